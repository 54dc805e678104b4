/*
 * Lists the user's favorite mentors in pages, reloading on pull-to-refresh and on each resume and
 * loading more on scroll. The fragment is the view for FavoritesPresenter. It calls getFavorites,
 * and the presenter answers through showMentors, totalItems, errorMentorsList and showEmpty. The
 * presenter is woken, put to sleep and destroyed along with the fragment's lifecycle. Pages build
 * up in mMentors, and a tap opens the chosen mentor's screen.
 */
package com.galretix.presentation.fragments;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.Iview.IViewMentors;
import com.galretix.presentation.adapters.MentorsAdapter;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.FavoritesPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import timber.log.Timber;

public class FavoriteMentorsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewMentors, OnListItemClickListener {

    public static final String TAG = FavoriteMentorsFragment.class.getSimpleName();

    private MentorsAdapter mAdapter;
    private FavoritesPresenter favoritesPresenter;
    /**
     * Holds the rows from all pages loaded since the last refresh. onRefresh replaces it with a
     * new list.
     */
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private EndlessRecyclerOnScrollListener mScrollListener;
    Drawable mNoFavsDrawable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Timber.tag(TAG);
        favoritesPresenter = new FavoritesPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());

        initViews();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The refresh runs only once onViewCreated has created the presenter, and every resume
        // then reloads from page 1.
        if (favoritesPresenter != null) {
            favoritesPresenter.wakeUp();
            onRefresh();
        }
    }

    @Override
    public void onPause() {
        if (favoritesPresenter != null) {
            favoritesPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The presenter is destroyed here, after the sleep in onPause. The null check covers a
        // fragment destroyed before its view was created.
        if (favoritesPresenter != null) {
            favoritesPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> response) {
        Timber.e(response.size() + "");
        // Each page is appended to the held list and the whole list goes to the adapter, so after
        // a refresh the adapter switches to the new list here.
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mMentors.addAll(response);
        mAdapter.updateList(mMentors);
    }

    @Override
    public void totalItems(int totalItems) {
        // With 10 mentors held and 25 in total, more pages may load. Once the held count reaches
        // the total, scrolling stops requesting.
        shouldGetNextPage = (mMentors.size() < totalItems);
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 with an empty list, and the scroll listener's page count with it. The
        // adapter gets the new list on the next showMentors.
        if (mScrollListener != null) mScrollListener.reset();
        mPage = 1;
        mMentors = new ArrayList<>();
        favoritesPresenter.getFavorites(mPage, mLimit);
    }

    @Override
    public void onItemClick(View v, int pos) {
        // pos indexes the adapter's rows, which still show the old list while a refresh loads.
        String uu_id = mAdapter.getItem(pos).getUu_id();
        // A missing or empty id leaves no mentor to open, so a generic error snackbar is shown
        // instead.
        if (uu_id == null || uu_id.isEmpty()) {
            Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
        } else {
            Navigator.navigateToMentorActivity(getActivity(), uu_id);
        }
    }

    @Override
    public void showEmpty() {
        // The base empty state is applied first, then its title and text are replaced with the
        // favorites wording.
        super.showEmpty();
        mNoDataScreenView.setTitle(getString(R.string.favorites_empty_title));
        mNoDataScreenView.setText(getString(R.string.favorites_empty_text));
    }

    private void initViews() {
        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnListItemClickListener(this);
        // A page is fetched only while more rows exist and no pull-to-refresh is running. The page
        // number comes from the scroll listener.
        mScrollListener = new EndlessRecyclerOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = currentPage;
                    favoritesPresenter.getFavorites(mPage, mLimit);
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }
}
