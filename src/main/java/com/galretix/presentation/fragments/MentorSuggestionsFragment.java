/*
 * Shows a pull-to-refresh list of mentor profiles loaded through a FavoritesPresenter, which
 * answers through the IViewMentors callbacks. Each resume wakes the presenter and restarts at page
 * 1. showMentors appends the returned rows to mMentors and pushes that list to the adapter, and
 * totalItems decides whether scrolling to the end may ask for another page. The presenter sleeps
 * on pause and is destroyed with the fragment. The first page is only requested when the
 * show_recommendations_view resource flag is true.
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

public class MentorSuggestionsFragment extends BaseListFragment implements SwipeRefreshLayout.OnRefreshListener, IViewMentors
        , OnListItemClickListener {


    /**
     * Used as the Timber tag in onViewCreated.
     */
    public static final String TAG = MentorSuggestionsFragment.class.getSimpleName();
    Drawable mNoFavsDrawable;
    private FavoritesPresenter favoritesPresenter;
    /**
     * Rows gathered across pages. onRefresh swaps in a fresh list, so the adapter keeps showing
     * the previous one until the next showMentors call hands the new one over.
     */
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    private MentorsAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mScrollListener;

    public MentorSuggestionsFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        Timber.tag(TAG);
        // Created once the view exists, so the null checks in the lifecycle methods below skip
        // work until a view has been made.
        favoritesPresenter = new FavoritesPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());
        initViews();

    }

    @Override
    public void onResume() {
        super.onResume();
        if (favoritesPresenter != null) {
            favoritesPresenter.wakeUp();
            // Every resume reloads from page 1, so coming back to the screen replaces what was
            // shown rather than extending it.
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
        if (favoritesPresenter != null) {
            favoritesPresenter.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> list) {
        // Logs the size of the received page at error level.
        Timber.e(list.size() + "");
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        // Appends rather than replaces: a page of 10 rows after a first page of 10 leaves 20 in
        // mMentors.
        mMentors.addAll(list);
        mAdapter.updateList(mMentors);
    }

    @Override
    public void totalItems(int total) {
        // Paging stays on only while fewer rows are held than the server total. For example, 20 of
        // 45 keeps it on, and 45 of 45 turns it off.
        shouldGetNextPage = mMentors.size() < total;
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
    }


    @Override
    public void onRefresh() {
        // The scroll listener counts its pages from 1 again, as mPage does.
        if (mScrollListener != null) mScrollListener.reset();
        mPage = 1;
        mMentors = new ArrayList<>();
        // With the flag false nothing is requested, and mMentors stays the new empty list.
        if(getContext().getResources().getBoolean(R.bool.show_recommendations_view)){
            favoritesPresenter.getRecommendations();
        }
    }

    @Override
    public void onItemClick(View item, int position) {
        // position indexes the adapter's rows, which still show the old list while a refresh loads.
        String mentorUUID = mAdapter.getItem(position).getUu_id();
        if (mentorUUID != null && !mentorUUID.isEmpty())
            Navigator.navigateToMentorActivity(getActivity(), mentorUUID);
        else {
            Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
        }

    }

    @Override
    public void showEmpty() {
        // Reuses the base empty screen, then puts the favorites title and text on it.
        super.showEmpty();
        mNoDataScreenView.setTitle(getString(R.string.favorites_empty_title));
        mNoDataScreenView.setText(getString(R.string.favorites_empty_text));
    }

    private void initViews() {

        setupSwipeRefreshLayout();
        mSwipeRefreshLayout.setOnRefreshListener(this);


        // The adapter starts with the initial mMentors list; later lists reach it only through
        // updateList.
        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnListItemClickListener(this);
        mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int currentPage) {
                // No page is requested while a pull-to-refresh is running, so a later page cannot
                // interleave with the page-1 reload. currentPage is counted by the scroll
                // listener, which onRefresh resets.
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    mPage = currentPage;
                    // Further pages are requested with getFavorites, using this page number and
                    // the base class's mLimit.
                    favoritesPresenter.getFavorites(mPage, mLimit);
                }
            }

        };
        mRecyclerView.addOnScrollListener(mScrollListener);

    }
}
