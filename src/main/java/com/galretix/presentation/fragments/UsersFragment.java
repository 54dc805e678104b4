/*
 * Shows a paged, pull-to-refresh list of users filtered by the organisation and topic uuids passed
 * in its arguments, with a sort order picked from a dialog. onViewCreated binds views, creates the
 * presenter, reads the arguments, sets up the list and requests page 1. The presenter reports back
 * through showUsers, which appends a page, and through totalItems, which decides whether more
 * pages exist. The scroll listener then asks for later pages. Presenter lifecycle follows the
 * fragment: wakeUp on resume, sleep on pause, destroy on destroy.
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
import com.galretix.data.remote.responses.User;
import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.presentation.Iview.IViewUsers;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.UsersAdapter;
import com.galretix.presentation.base.BaseListFragment;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.UserListPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;

import timber.log.Timber;

public class UsersFragment extends BaseListFragment
    implements SwipeRefreshLayout.OnRefreshListener, IViewUsers, OnListItemClickListener {

  /**
   * Set by ButterKnife.bind in onViewCreated; it must be bound before the typeface is applied to
   * it a few lines later.
   */
  Button mSortButton;

  public static final String TAG = UsersFragment.class.getSimpleName();
  private static final String ORGANISATION_UUID = "organisation_id";
  private static final String TOPIC_UUID = "topic_uuid";
  private UserListPresenter usersPresenter;

  private UsersAdapter mAdapter;
  private EndlessRecyclerOnScrollListener mScrollListener;
  private ArrayList<User> mUsers = new ArrayList<>();
  /**
   * The empty defaults are kept when the arguments lack the key, and both values go unchanged to
   * every getUsers call.
   */
  private String mOrganisationUuid = "";
  private String mTopicUuid = "";

  /**
   * A null uuid is still stored under its key, so containsKey is true and the null replaces the
   * empty default.
   */
  public static UsersFragment newInstance(String organisationUuid, String topicUuid) {
    Bundle arguments = new Bundle();
    arguments.putString(ORGANISATION_UUID, organisationUuid);
    arguments.putString(TOPIC_UUID, topicUuid);
    UsersFragment fragment = new UsersFragment();
    fragment.setArguments(arguments);

    return fragment;
  }

  @Override public void onViewCreated(View view, Bundle savedInstanceState) {
    super.onViewCreated(view, savedInstanceState);
    ButterKnife.bind(this, view);
    setHasOptionsMenu(true);
    usersPresenter = new UserListPresenter(this);
    mDialogsDelegate = new DialogsDelegate(getActivity());
    // getArguments() is dereferenced without a check, so the fragment must be created with
    // arguments, as newInstance does.
    if (getArguments().containsKey(ORGANISATION_UUID)) {
      mOrganisationUuid = getArguments().getString(ORGANISATION_UUID);
    }

    if (getArguments().containsKey(TOPIC_UUID)) {
      mTopicUuid = getArguments().getString(TOPIC_UUID);
    }

    final Typeface lato = Typeface.createFromAsset(getContext().getAssets(), "fonts/Lato-Regular.ttf");
    mSortButton.setTypeface(lato);

    Timber.tag(TAG);

    initViews();
    // initViews must come first: showUsers, which answers this refresh, uses mAdapter, and
    // onRefresh resets mScrollListener.
    onRefresh();
  }

  @Override public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
    inflater.inflate(R.menu.empty_menu, menu);
  }

  @Override public void onResume() {
    super.onResume();
    if (usersPresenter != null) {
      usersPresenter.wakeUp();
    }
  }

  @Override public void onPause() {
    if (usersPresenter != null) {
      usersPresenter.sleep();
    }
    super.onPause();
  }

  @Override public void onDestroy() {
    if (usersPresenter != null) {
      usersPresenter.destroy();
    }
    super.onDestroy();
  }

  /**
   * The current mSort is passed in as the preselected option. Picking a position stores it as the
   * new sort and reloads from page 1.
   */
  void showSort() {
    mDialogsDelegate.showOptionsDialog(getString(R.string.sort_text), getResources().getStringArray(R.array.sort),
        mSort, new DialogInterface.OnClickListener() {
      @Override public void onClick(DialogInterface dialogInterface, int position) {
        mSort = position;
        onRefresh();
        dialogInterface.cancel();
        mDialogsDelegate.cancelAlertDialog();
      }
    }, null);
  }

  /**
   * Resets paging: the scroll listener's page count restarts, and mUsers becomes a fresh empty
   * list rather than being cleared. The adapter keeps its old list until the next showUsers hands
   * it the new one.
   */
  @Override public void onRefresh() {
    if (mScrollListener != null) {
      mScrollListener.reset();
    }
    mUsers = new ArrayList<>();
    mPage = 1;
    // A boolean resource picks the role filter: an empty role string when it is true,
    // "ROLE_MENTOR" otherwise. The same choice is repeated in onLoadMore.
    if (getResources().getBoolean(R.bool.show_identified_users)) {
      usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "");
    } else {
      usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "ROLE_MENTOR");
    }
  }

  @Override public void showUsers(UsersResponse response) {
    mNoDataScreenView.setVisibility(View.GONE);
    mRecyclerView.setVisibility(View.VISIBLE);
    // Pages accumulate in mUsers, and the adapter is always given the whole list, not just the new
    // page.
    mUsers.addAll(response.getUsers());
    mAdapter.updateList(mUsers);
  }

  @Override public void totalItems(int totalItems) {
    // For example, 20 users loaded of 45 total keeps paging on; once 45 are loaded it is false and
    // onLoadMore stops requesting.
    shouldGetNextPage = mUsers.size() < totalItems;
  }

  @Override public void errorUsersList() {
    Toast.makeText(getActivity(), getString(R.string.error_retrieving_mentors), Toast.LENGTH_SHORT).show();
  }

  @Override public void onItemClick(View view, int position) {
    // Clicks are ignored while refreshing, because mUsers may be the new empty list while the
    // adapter still shows old rows, so position could be out of range.
    if (mSwipeRefreshLayout.isRefreshing()) {
      return;
    }
    String uuid = mUsers.get(position).getUuid();
    // A null or empty uuid cannot open a user, so a generic error snackbar is shown instead.
    if (uuid != null && !uuid.isEmpty()) {
      Navigator.navigateToMentorActivity(getActivity(), uuid);
    } else {
      Snackbar.make(mRecyclerView, getString(R.string.generic_error), Snackbar.LENGTH_SHORT).show();
    }
  }

  private void initViews() {
    mSwipeRefreshLayout.setOnRefreshListener(this);
    setupSwipeRefreshLayout();

    // The adapter starts with the current mUsers list; after a refresh that reference is stale
    // until updateList supplies the new list.
    mAdapter = new UsersAdapter(getActivity(), mUsers);
    mAdapter.setOnListItemClickListener(this);

    final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL,
        false);
    mRecyclerView.setLayoutManager(linearLayoutManager);
    mRecyclerView.addItemDecoration(new LinearDividerDecoration(getActivity(), R.drawable.divider));
    // The wrapper animates items as they appear; updates still go through mAdapter, which stays
    // referenced separately.
    ScaleInAnimationAdapter animationAdapter = new ScaleInAnimationAdapter(mAdapter);
    mRecyclerView.setAdapter(animationAdapter);

    mScrollListener = new EndlessRecyclerOnScrollListener(linearLayoutManager) {
      @Override public void onLoadMore(int currentPage) {
        // No request is made when totalItems reported no further pages or a refresh is running.
        // This avoids appending a later page onto a list that is being rebuilt from page 1.
        if (shouldGetNextPage && !mSwipeRefreshLayout.isRefreshing()) {
          mPage = currentPage;
          if (getResources().getBoolean(R.bool.show_identified_users)) {
            usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "");
          } else {
            usersPresenter.getUsers(mLimit, mPage, mSort, mOrganisationUuid, mTopicUuid, "ROLE_MENTOR");
          }
        }
      }
    };

    mRecyclerView.addOnScrollListener(mScrollListener);
  }
}
