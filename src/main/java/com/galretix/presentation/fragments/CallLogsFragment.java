/*
 * Shows the user's call history as a paged list that reloads on pull-to-refresh or on resume and
 * loads more pages on scroll. The fragment is the view for CallLogsPresenter. It asks for a page
 * with getCallLogs, and the presenter answers through showLogs, totalItems and errorLogs. Loaded
 * logs build up in mLogs, which goes to the adapter after each page, and totalItems decides
 * whether scrolling may fetch more. Tapping a row opens a dialog to call the user back or chat,
 * with checks on the user's availability.
 */
package com.galretix.presentation.fragments;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.presentation.Iview.IViewCallLogs;
import com.galretix.presentation.adapters.CallLogsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.presenters.CallLogsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import timber.log.Timber;

public class CallLogsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewCallLogs, OnListItemClickListener {

    public DialogsDelegate mDialogsDelegate;
    public NoDataScreenView mNoDataScreenView;
    public SwipeRefreshLayout mSwipeRefreshLayout;
    public RecyclerView mRecyclerView;
    Button mSortButton;
    private CallLogsAdapter mAdapter;
    private CallLogsPresenter mPresenter;
    private EndlessRecyclerOnScrollListener mScrollListener;
    /**
     * Holds the rows loaded so far across pages. onRefresh swaps in a new empty list, so the
     * adapter keeps showing the previous list until the first page arrives.
     */
    private ArrayList<CallLogsResponse> mLogs = new ArrayList<>();

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Binding must come before initViews, which uses the bound swipe layout, recycler view and
        // sort button.
        ButterKnife.bind(this, view);
        mPresenter = new CallLogsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());
        initViews();

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    private void initViews() {
        // The sort button bound from the shared list layout is hidden on this screen.
        mSortButton.setVisibility(View.GONE);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupSwipeRefreshLayout();
        mAdapter = new CallLogsAdapter(mLogs, getActivity());
        mAdapter.setOnClickListener(this);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);
        // A page is requested only while totalItems has said more rows exist and no
        // pull-to-refresh is running. This stops a scroll during a refresh from appending a page
        // to the list being rebuilt.
        mScrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = currentPage;
                    mPresenter.getCallLogs(mPage, mLimit);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The presenter is woken before onRefresh sends its request, and each resume reloads the
        // list from page 1.
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
        Timber.e("refresh");
        onRefresh();
    }

    @Override
    public void onPause() {
        mPresenter.sleep();
        super.onPause();
    }

    @Override
    public void onRefresh() {
        // Clears the loaded rows and starts again at page 1. The null check covers a call made
        // before initViews has created the listener.
        if (mScrollListener != null) mScrollListener.reset();
        mLogs = new ArrayList<>();
        mPage = 1;
        mPresenter.getCallLogs(mPage, mLimit);
    }

    @Override
    public void showLogs(ArrayList<CallLogsResponse> list) {
        // When a page arrives, the empty-data view is hidden and the list shown, and the page is
        // appended to the earlier ones rather than replacing them.
        mRecyclerView.setVisibility(View.VISIBLE);
        mNoDataScreenView.setVisibility(View.GONE);
        mLogs.addAll(list);
        mAdapter.updateAdapter(mLogs);
    }

    @Override
    public void errorLogs() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_logs), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void totalItems(int totalItems) {
        // Compares the rows held, not the rows in the last page. With 20 loaded and a total of 45,
        // more pages may load; at 45 of 45, scrolling stops requesting.
        shouldGetNextPage = mLogs.size() < totalItems;
    }

    @Override
    public void onItemClick(View v, int pos) {
        // Taps are ignored while refreshing or when no rows are loaded, because pos indexes mLogs
        // and that list may be empty or being replaced.
        if (!mSwipeRefreshLayout.isRefreshing() && mLogs != null && mLogs.size() > 0) {
            final CallLogsResponse log = mLogs.get(pos);
            // The dialog uses the username as its title, and its message holds the call direction
            // and the upper-cased status.
            mDialogsDelegate.showAlert(log.getUsername()
                    , Utils.capSentences(log.getDirection()) + " call status was " + log.getStatus().toUpperCase()
                    , getString(R.string.call_back)
                    , getString(R.string.chat)
                    , getString(android.R.string.cancel)
                    , true, true
                    , new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Timber.e(log.is_available_for_chat() + "");
                            switch (which) {
                                // The positive button starts a call back and the negative button
                                // opens chat. Any other button only closes the dialog below.
                                case DialogInterface.BUTTON_POSITIVE:
                                    // Mentors can only be called back when online or available for calls
                                    if (log.getRoles() != null && log.getRoles().size() > 0 && log.getRoles().contains("ROLE_MENTOR")) {
                                        // A mentor is blocked only when both offline and
                                        // unavailable for calls. An offline mentor who is
                                        // available for calls is still called, and users without
                                        // the mentor role are always called.
                                        if (!log.isOnline() && !log.is_available_for_call()) {
                                            Toast.makeText(getActivity(), getString(R.string.cant_call_user), Toast.LENGTH_SHORT).show();
                                        } else {
                                            Navigator.navigateToCallActivity(getActivity(), log.getUsername(), log.getUu_id());
                                        }
                                    } else {
                                        Navigator.navigateToCallActivity(getActivity(), log.getUsername(), log.getUu_id());
                                    }
                                    break;
                                case DialogInterface.BUTTON_NEGATIVE:
                                    // Chat opens only when the log marks the user available for
                                    // chat, whatever their role.
                                    if (log.is_available_for_chat()) {
                                        Navigator.navigateToMessageActivity(getActivity(), log.getUu_id(), log.getUsername(), log.getImage_url());
                                    } else {
                                        Toast.makeText(getActivity(), getString(R.string.cant_chat_user), Toast.LENGTH_SHORT).show();
                                    }
                                    break;
                            }
                            // Runs after every button, so the dialog closes whether an action
                            // started or a toast was shown.
                            mDialogsDelegate.cancelAlertDialog();
                        }
                    });

        }
    }
}
