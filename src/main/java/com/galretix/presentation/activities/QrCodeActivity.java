/*
 * Shows a QR code image built from a string passed in the intent, along with a title, an info text
 * and a toolbar heading taken from the same intent. onCreate reads the extras first, then binds
 * the views, sets up the toolbar and fonts, and finally renders the code. The close button, the
 * toolbar home button and Back all finish the activity.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;

import net.glxn.qrgen.android.QRCode;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

public class QrCodeActivity extends AppCompatActivity {

  private static final String TAG = QrCodeActivity.class.getSimpleName();
  /**
   * Intent extra keys read in onCreate; a missing or null extra leaves the matching field null.
   */
  public static final String TOOLBAR_STRING = "toolbar_string";
  public static final String QR_CODE_STRING = "qr_code_string";
  public static final String TITLE_STRING = "title_string";
  public static final String INFO_STRING = "info_string";


  private String toolbar;
  private String title;
  private String info;
  private String qrCodeString;

  private Typeface LatoBold;
  private Typeface LatoRegular;
  private Typeface LatoHeavy;

  Toolbar mToolbar;
  TextView mToolbarTitle;
  ImageView qrCodeImage;
  TextView titleTextView;
  TextView infoTextView;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    Context ctx = this.getApplicationContext();
    // Loads osmdroid's shared configuration from the default shared preferences before the layout
    // is set.
    Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

    setContentView(R.layout.activity_qr_code);

    if (this.getIntent().hasExtra(TOOLBAR_STRING) &&
        this.getIntent().getStringExtra(TOOLBAR_STRING) != null) {
      toolbar = this.getIntent().getStringExtra(TOOLBAR_STRING);
    }

    if (this.getIntent().hasExtra(QR_CODE_STRING) &&
        this.getIntent().getStringExtra(QR_CODE_STRING) != null) {
      qrCodeString = this.getIntent().getStringExtra(QR_CODE_STRING);
    }

    if (this.getIntent().hasExtra(TITLE_STRING) &&
        this.getIntent().getStringExtra(TITLE_STRING) != null) {
      title = this.getIntent().getStringExtra(TITLE_STRING);
    }

    if (this.getIntent().hasExtra(INFO_STRING) &&
        this.getIntent().getStringExtra(INFO_STRING) != null) {
      info = this.getIntent().getStringExtra(INFO_STRING);
    }

    Timber.tag(TAG);
    // ButterKnife.bind fills the view fields through QrCodeActivity_ViewBinding. It must come
    // after setContentView and before any of those fields are used, or they are still null.
    ButterKnife.bind(this);

    setToolbar();

    LatoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
    LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

    titleTextView.setTypeface(LatoBold);
    infoTextView.setTypeface(LatoRegular);

    // QRCode.from encodes qrCodeString, and bitmap renders it at the library's default size.
    qrCodeImage.setImageBitmap(QRCode.from(qrCodeString).bitmap());
    titleTextView.setText(title);
    infoTextView.setText(info);
  }

  /**
   * Called by the view binding when the close view is tapped.
   */
  void closeQr(View view) {
    onBackPressed();
  }

  @Override
  public boolean onCreateOptionsMenu(Menu menu) {
    return true;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      this.onBackPressed();
    }

    return super.onOptionsItemSelected(item);
  }

  @Override
  public void onResume() {
    super.onResume();
  }

  @Override
  public void onBackPressed() {
    // Finishes directly without calling super, so Back, home and close all end the activity the
    // same way.
    this.finish();
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
  }

  private void setToolbar() {
    // The built-in title is blanked so that only the custom mToolbarTitle text shows.
    mToolbar.setTitle("");
    mToolbarTitle.setText(toolbar);
    mToolbarTitle.setTypeface(LatoHeavy);
    this.setSupportActionBar(mToolbar);
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }
}
