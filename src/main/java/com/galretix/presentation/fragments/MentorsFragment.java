/*
 * Lists mentors, or identified users when the show_identified_users resource flag is true. The
 * list is filtered by an organisation and a topic passed through newInstance, and ordered by a
 * sort choice picked in a dialog. A MentorListPresenter loads pages and calls back showMentors,
 * which appends to mMentors, and totalItems, which turns endless scrolling on or off. The first
 * view creation, pull-to-refresh and every sort change all go through onRefresh, which restarts at
 * page 1. Resuming only wakes the presenter and does not reload.
 */
package com.galretix.presentation.fragments;

import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.widget.Button;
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
import com.galretix.presentation.presenters.MentorListPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import timber.log.Timber;

public class MentorsFragment extends BaseListFragment implements  SwipeRefreshLayout.OnRefreshListener, IViewMentors
        , OnListItemClickListener {


    public static final String TAG = MentorsFragment.class.getSimpleName();
    /**
     * Argument keys written by newInstance and read back in onViewCreated.
     */
    private static final String ORGANISATION_UUID = "organisation_id";
    private static final String TOPIC_ID = "topic_id";
    private ArrayList<ProfileResponse> mMentors = new ArrayList<>();
    /**
     * Empty unless an argument supplies a value. Both ids are passed unchanged to every presenter
     * request.
     */
    private String mOrganisationUuid = "";
    private String mTopicID = "";
    private MentorsAdapter mAdapter;
    private EndlessRecyclerOnScrollListener mScrollListener;
    private MentorListPresenter mentorsPresenter;

    Button mSortButton;

    /**
     * Passing null still stores the key, so onViewCreated then sets the field to null instead of
     * keeping the empty default.
     */
    public static MentorsFragment newInstance(String organisationUuid, String topicId) {
        Bundle args = new Bundle();
        args.putString(ORGANISATION_UUID, organisationUuid);
        args.putString(TOPIC_ID, topicId);
        MentorsFragment mentorsFragment = new MentorsFragment();
        mentorsFragment.setArguments(args);
        return mentorsFragment;
    }

    public MentorsFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        setHasOptionsMenu(true);
        mentorsPresenter = new MentorListPresenter(this);
        mDialogsDelegate = new DialogsDelegate(getActivity());
        // getArguments() is read without a null check, so the fragment is expected to come from
        // newInstance, which always sets arguments.
        if (getArguments().containsKey(ORGANISATION_UUID)) {
            mOrganisationUuid = getArguments().getString(ORGANISATION_UUID);
        }
        if (getArguments().containsKey(TOPIC_ID)) {
            mTopicID = getArguments().getString(TOPIC_ID);
        }
        // mSortButton is filled by ButterKnife.bind above, so this line must come after it. The
        // font is loaded from assets each time a view is created.
        mSortButton.setTypeface(Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf"));
        Timber.tag(TAG);
        initViews();
        // Loading starts here, once per view. onResume below only wakes the presenter.
        onRefresh();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.empty_menu, menu);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mentorsPresenter != null) {
            mentorsPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (mentorsPresenter != null) {
            mentorsPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mentorsPresenter != null) {
            mentorsPresenter.destroy();
        }
        super.onDestroy();
    }

    /**
     * Offers the R.array.sort entries, passing the current mSort. The chosen index becomes mSort
     * and triggers a reload from page 1, then both the dialog and the delegate's alert are closed.
     */
    void showSort() {
        mDialogsDelegate.showOptionsDialog(getString(R.string.sort_text), getResources().getStringArray(R.array.sort),
                mSort, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mSort = which;
                        onRefresh();
                        dialog.cancel();
                        mDialogsDelegate.cancelAlertDialog();
                    }
                }, null);
    }

    @Override
    public void onRefresh() {
        // Resetting the scroll listener restarts its page count, matching mPage = 1.
        if (mScrollListener != null) {
            mScrollListener.reset();
        }
        // A new list rather than clear(): the adapter keeps the old one until showMentors passes
        // this list in through updateList.
        mMentors = new ArrayList<>();
        mPage = 1;
        // The same flag is checked in onLoadMore, so every page of one load comes from the same
        // endpoint with the same sort and filters.
        if (getResources().getBoolean(R.bool.show_identified_users)) {
            mentorsPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
        } else {
            mentorsPresenter.getMentors(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
        }
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> mentors) {
        mNoDataScreenView.setVisibility(View.GONE);
        mRecyclerView.setVisibility(View.VISIBLE);
        mMentors.addAll(mentors);
        mAdapter.updateList(mMentors);

    }

    @Override
    public void totalItems(int total) {
        // For example, with 10 rows held and a total of 10, no further page is requested.
        shouldGetNextPage = mMentors.size() < total;
    }

    @Override
    public void errorMentorsList() {
        Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onItemClick(View item, int position) {
        // Clicks during a refresh are ignored. Otherwise position indexes mMentors, the list last
        // handed to the adapter.
        if (!mSwipeRefreshLayout.isRefreshing()) {
            String mentorUUID = mMentors.get(position).getUu_id();
            if (mentorUUID != null && !mentorUUID.isEmpty())
                Navigator.navigateToMentorActivity(getActivity(), mentorUUID);
            else {
                Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
            }
        }
    }

    private void initViews() {
        mSwipeRefreshLayout.setOnRefreshListener(this);
        setupSwipeRefreshLayout();
        mAdapter = new MentorsAdapter(getActivity(), mMentors);
        mAdapter.setOnListItemClickListener(this);
        LinearLayoutManager llm = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(llm);

        mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
        // The animation adapter wraps mAdapter; the click listener stays on the inner adapter,
        // where it was set above.
        ScaleInAnimationAdapter alphaAdapter = new ScaleInAnimationAdapter(mAdapter);
        mRecyclerView.setAdapter(alphaAdapter);

        mScrollListener = new EndlessRecyclerOnScrollListener(llm) {
            @Override
            public void onLoadMore(int current_page) {
                if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
                    // current_page is the scroll listener's count, which the reset in onRefresh
                    // restarts at 1.
                    mPage = current_page;
                    if (getResources().getBoolean(R.bool.show_identified_users)) {
                        mentorsPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
                    } else {
                        mentorsPresenter.getMentors(mLimit, mPage, mSort, mOrganisationUuid, mTopicID);
                    }
                }
            }
        };
        mRecyclerView.addOnScrollListener(mScrollListener);
    }
}
