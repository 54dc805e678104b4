/*
 * Shows the user's message threads in a refreshable list, loaded through a MessageThreadsPresenter
 * that answers with showThreads. Each resume wakes the presenter and reloads, and each result
 * replaces the whole list, with no paging. Tapping a row opens that thread, and the options menu's
 * new-thread item opens recipient selection.
 */
package com.galretix.presentation.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.local.model.MessageThread;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.presentation.Iview.IViewThreads;
import com.galretix.presentation.adapters.MessageThreadsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.MessageThreadsPresenter;
import com.galretix.utils.Navigator;

import java.util.ArrayList;
import java.util.List;

public class MessageThreadsFragment extends BaseListFragment implements IViewThreads, SwipeRefreshLayout.OnRefreshListener {

    Drawable mNoFavsDrawable;
    private ArrayList<ThreadsResponse.Thread> mThreads = new ArrayList<>();
    private MessageThreadsAdapter mMessageThreadsAdapter;
    private MessageThreadsPresenter mPresenter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Registers for the options menu, so that onCreateOptionsMenu below is called.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The views are set up before the presenter exists. No load is requested until onResume
        // calls onRefresh.
        initViews();
        mPresenter = new MessageThreadsPresenter(this);

    }

    @Override
    public void onResume() {
        super.onResume();
        if(mPresenter != null) {
            mPresenter.wakeUp();
            onRefresh();
        }
    }
    @Override
    public void onPause() {
        if(mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
            mPresenter.removeListener();
        }
        super.onDestroy();
    }

    @Override
    public void showMessages(ArrayList<MessageThread> messageThreads) {

    }

    @Override
    public void showThreads(List<ThreadsResponse.Thread> threads) {
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataScreenView.setVisibility(View.GONE);
        // Each result builds a new list, so the adapter and the click handler index the same
        // complete set. For example, 3 threads followed by a result of 2 leaves 2 rows, not 5.
        mThreads = new ArrayList<>();
        mThreads.addAll(threads);
        mMessageThreadsAdapter.updateAdapter(mThreads);
    }
    @Override
    public void onRefresh() {
        // There is no page state to reset; each call fetches the thread list as a whole.
        mPresenter.getThreadsNew();
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.chat_history_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        switch (itemId) {
            case R.id.new_thread_item:
                Navigator.navigateToThreadRecipientsActivity(getActivity(),null);
                break;
        }
        // Returns true for every item id, not only new_thread_item, so every selection is reported
        // as handled.
        return true;
    }

    private void initViews() {
        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        // The adapter gets the initial mThreads; later lists arrive through updateAdapter.
        mMessageThreadsAdapter = new MessageThreadsAdapter(mThreads, getActivity());
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.chat_divider));
        mRecyclerView.setLayoutManager(llm);
        mRecyclerView.setAdapter(mMessageThreadsAdapter);
        mMessageThreadsAdapter.setOnClickListener(new OnListItemClickListener() {
            @Override
            public void onItemClick(View item, int position) {
                // mThreads is the list last passed to updateAdapter, so position matches the row
                // tapped.
                ThreadsResponse.Thread thread = mThreads.get(position);
                Navigator.navigateToThreadActivity(getActivity(), thread);
            }
        });
    }


}
