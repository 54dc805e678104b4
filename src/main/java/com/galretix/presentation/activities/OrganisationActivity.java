/*
 * Displays one organisation. onCreate binds views, sets up the toolbar and asks
 * OrganisationPresenter for the organisation. The presenter answers through showOrganisation or
 * through the loading and error callbacks. The presenter is woken in onResume, put to sleep in
 * onPause and destroyed in onDestroy, following the activity's lifecycle.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.galretix.R;
import com.galretix.data.remote.responses.Organization;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewOrganisation;
import com.galretix.presentation.presenters.OrganisationPresenter;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

/**
 * Shows one organisation, loaded by OrganisationPresenter from the ORGANISATION_UUID extra.
 */
public class OrganisationActivity extends AppCompatActivity implements IViewOrganisation {

  /**
   * Intent extra key holding the organisation's uuid. onCreate passes whatever it finds, null
   * included, to the presenter.
   */
  public static final String ORGANISATION_UUID = "organisation_uuid";

  Toolbar mToolbar;
  TextView mOrganisationName;
  TextView mOrganisationDescription;
  ImageView mOrganisationLogo;

  private OrganisationPresenter mPresenter;
  private DialogsDelegate mDialogsDelegate;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_organisation);
    // Fills mToolbar and the other view fields, so it has to run before setSupportActionBar uses
    // mToolbar.
    ButterKnife.bind(this);
    mDialogsDelegate = new DialogsDelegate(this);
    setSupportActionBar(mToolbar);
    if (getSupportActionBar() != null) {
      getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
    mPresenter = new OrganisationPresenter(this);
    mPresenter.getOrganisation(getIntent().getStringExtra(ORGANISATION_UUID));
  }

  @Override
  protected void onResume() {
    super.onResume();
    mPresenter.wakeUp();
  }

  @Override
  protected void onPause() {
    // Sleep comes before super.onPause, mirroring onResume, where wakeUp comes after super.
    mPresenter.sleep();
    super.onPause();
  }

  @Override
  protected void onDestroy() {
    // The presenter is released before super.onDestroy, the reverse of the creation order in
    // onCreate.
    mPresenter.destroy();
    super.onDestroy();
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    if (item.getItemId() == android.R.id.home) {
      finish();
    }
    // Returns true for every item, home or not, so each selection counts as handled here.
    return true;
  }

  @Override
  public void showOrganisation(Organization organisation) {
    setTitle(organisation.getName());
    mOrganisationName.setText(organisation.getName());
    mOrganisationDescription.setText(organisation.getDescription());
    // Each call loads both fonts from assets again. The names must match files under assets/fonts.
    mOrganisationName.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Semibold.ttf"));
    mOrganisationDescription.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf"));
    // A null logo URL becomes an empty string before reaching Glide. The placeholder and the error
    // image both use the organisation placeholder drawable.
    String logoUrl = organisation.getLogoUrl() != null ? organisation.getLogoUrl() : "";
    Glide.with(this).load(logoUrl).error(R.drawable.ic_organisation_placeholder)
        .placeholder(R.drawable.ic_organisation_placeholder)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .into(mOrganisationLogo);
  }

  @Override
  public void setLoadingIndicator(boolean active) {
    if (active) {
      mDialogsDelegate.showProgressDialog();
    } else {
      mDialogsDelegate.hideProgressDialog();
    }
  }

  /**
   * An empty result changes nothing on this screen.
   */
  @Override
  public void showEmpty() {
  }

  @Override
  public void showRequestError(ErrorType errorType, String title, String message) {
    // No dialog is shown once the activity is finishing.
    if (!isFinishing()) {
      mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
        @Override
        public void onClick(DialogInterface dialogInterface, int i) {
          // Both the dialog passed in and the one DialogsDelegate tracks are cancelled.
          dialogInterface.cancel();
          mDialogsDelegate.cancelAlertDialog();
        }
      });
    }
  }

  @Override
  public void unauthorized() {
    // A rejected session hands off to Utils.forceLogout with this activity as context.
    Utils.forceLogout(this);
  }

  @Override
  public Context context() {
    return this;
  }
}
