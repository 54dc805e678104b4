/*
 * Shows the organisations linked to a mentor. onCreate takes the toolbar title from the intent
 * extras and creates an OrganisationsPresenter, and every onResume wakes the presenter and asks it
 * for organisations using the launching intent. The presenter answers through the
 * IViewOrganisations callbacks. showOrganisations builds a fresh adapter for the list, showEmpty
 * swaps the list for a no-data view, setLoadingIndicator drives the pull-to-refresh spinner and
 * showRequestError opens an error dialog. An unauthorized callback forces a logout.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.OrganisationsAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.presentation.presenters.OrganisationsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

public class MentorOrganisationsActivity extends AppCompatActivity implements IViewOrganisations {

  /**
   * Intent extra key for the toolbar title; onCreate reads it through getExtras(), so the activity
   * must be started with extras that contain it.
   */
  public static final String MENTOR_NAME = "mentor_name";

  public static final String ORGANISATIONS = "organisations";

  public NoDataScreenView mNoDataScreenView;
  public RecyclerView mRecyclerView;
  public SwipeRefreshLayout mSwipeRefreshLayout;

  /**
   * Filled by ButterKnife.bind together with the public view fields and mNoFavoritesDrawable.
   */
  Toolbar mToolbar;

  Drawable mNoFavoritesDrawable;
  private OrganisationsPresenter mPresenter;
  private DialogsDelegate mDialogsDelegate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.layout_mentor_organisations);
    // Must come after setContentView, because the views are looked up in the inflated layout, and
    // before mToolbar is used below.
    ButterKnife.bind(this);
    mDialogsDelegate = new DialogsDelegate(this);
    mToolbar.setTitle(getIntent().getExtras().getString(MENTOR_NAME));
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    // Created last, once the views it may call back into are bound.
    mPresenter = new OrganisationsPresenter(this);
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();
    // Every menu item is reported as handled by returning true, but only the up arrow closes the
    // screen.
    if (id == android.R.id.home) {
      finish();
    }
    return true;
  }

  @Override
  public void unauthorized() {
    Utils.forceLogout(this);
  }

  @Override
  public Context context() {
    return this;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // wakeUp runs before each request, so the list is fetched again every time the screen returns
    // to the front.
    mPresenter.wakeUp();
    mPresenter.getOrganisations(getIntent());
  }

  @Override
  public void showOrganisations(final ArrayList<Organization> organisations) {
    OrganisationsAdapter adapter = new OrganisationsAdapter(organisations, this);
    adapter.setItemsOnClickListener(new OnListItemClickListener() {
      @Override
      public void onItemClick(View view, int position) {
        // Indexes the list this adapter was built with, so a tap opens the organisation whose uuid
        // sits at that position.
        Navigator.navigateToOrganisationActivity(context(), organisations.get(
            position).getUuid());
      }
    });
    RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
    // The layout manager and adapter are replaced on each delivery.
    mRecyclerView.setLayoutManager(layoutManager);
    // Each resume shows the list again; the divider is added only the first time.
    if (mRecyclerView.getItemDecorationCount() == 0) {
      mRecyclerView.addItemDecoration(
          new LinearDividerDecoration(this, R.drawable.divider));
    }
    mRecyclerView.setAdapter(adapter);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    mSwipeRefreshLayout.setRefreshing(active);
  }

  @Override
  public void showEmpty() {
    // The no-data view replaces the list: it becomes visible and the list is removed from layout.
    mNoDataScreenView.setVisibility(View.VISIBLE);
    mRecyclerView.setVisibility(View.GONE);
    mNoDataScreenView.setTitle(getString(R.string.no_organisations));
    mNoDataScreenView.setImage(mNoFavoritesDrawable);
  }

  @Override
  public void showRequestError(ErrorType errorType, String title, String message) {
    // Skips the dialog while the activity is finishing, so a late request failure does not try to
    // show a dialog on a closing screen.
    if (!isFinishing()) {
      mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // Closes both the dialog that was clicked and the one the delegate tracks.
          dialogInterface.cancel();
          mDialogsDelegate.cancelAlertDialog();
        }
      });
    }
  }
}
