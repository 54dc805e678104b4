/*
 * Scans attendee QR codes with the camera and checks each one in to the session named in the
 * intent through a remote call. onQRCodeRead drops a repeat of the last accepted code. For any
 * other code it stops the camera, shows the scanning state, plays a notification sound and calls
 * sessionCheckin. The response arrives on the main thread and picks one of three result screens,
 * each of which posts a camera restart three seconds later through mHandler. The camera runs
 * between onResume and onPause, and the latest check-in subscription is disposed in onDestroy.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.dlazaro66.qrcodereaderview.QRCodeReaderView;
import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.SessionCheckinResponse;
import com.galretix.data.remote.services.ScheduleService;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import org.osmdroid.config.Configuration;

import timber.log.Timber;

public class QrScanActivity extends AppCompatActivity
    implements QRCodeReaderView.OnQRCodeReadListener {

  private static final String TAG = QrScanActivity.class.getSimpleName();

  /**
   * Intent extra key for the session id; if the extra is absent or null, sessionUuid stays null
   * and is still passed to every check-in.
   */
  public static final String SESSION_UUID = "session_uuid";

  QRCodeReaderView mQrCodeReaderView;
  Toolbar mToolbar;
  TextView mToolbarTitle;
  TextView resultText;
  TextView statusText;
  TextView usernameText;
  ProgressBar progressBar;
  ImageView userImage;
  ImageView resultImage;

  private String sessionUuid;
  /**
   * Last code accepted for check-in. It is only ever overwritten, never cleared, so the same code
   * read again later in this activity's life is ignored.
   */
  private String previousQrCode;
  private Typeface LatoBold;
  private Typeface LatoRegular;
  private Typeface LatoHeavy;

  //Networking
  private ScheduleService mService;
  /**
   * Only the most recent check-in subscription is held, so onDestroy can dispose just that one.
   */
  private Disposable mCheckin;
  /**
   * Runs the camera restarts after a shown result; they are dropped on pause, as onResume starts the
   * camera again.
   */
  private final Handler mHandler = new Handler();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    mService = new HeippaRetrofitApi().getScheduleService();

    Context ctx = this.getApplicationContext();
    Configuration.getInstance().load(ctx, PreferenceManager.getDefaultSharedPreferences(ctx));

    setContentView(R.layout.activity_qr_scan);

    if (this.getIntent().hasExtra(SESSION_UUID) &&
        this.getIntent().getStringExtra(SESSION_UUID) != null) {
      sessionUuid = this.getIntent().getStringExtra(SESSION_UUID);
    }

    Timber.tag(TAG);
    ButterKnife.bind(this);

    setToolbar();

    LatoBold = Typeface.createFromAsset(getAssets(), "fonts/Lato-Bold.ttf");
    LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
    LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

    resultText.setTypeface(LatoBold);
    usernameText.setTypeface(LatoBold);
    statusText.setTypeface(LatoBold);

    // Decoded codes arrive in onQRCodeRead, because the activity itself is the listener.
    mQrCodeReaderView.setOnQRCodeReadListener(this);

    // Use this function to enable/disable decoding
    mQrCodeReaderView.setQRDecodingEnabled(true);
    // Use this function to change the autofocus interval
    mQrCodeReaderView.setAutofocusInterval(2000L);
    // Use this function to enable/disable Torch
    mQrCodeReaderView.setTorchEnabled(true);

    // Use this function to set back camera preview
    mQrCodeReaderView.setBackCamera();

    // Starting state: the spinner and scanning status are shown, and every result view stays
    // hidden until a response arrives.
    statusText.setText(getString(R.string.qrscan_status_scanning));

    progressBar.setVisibility(View.VISIBLE);
    statusText.setVisibility(View.VISIBLE);

    usernameText.setVisibility(View.GONE);
    userImage.setVisibility(View.GONE);
    resultText.setVisibility(View.GONE);
    resultImage.setVisibility(View.GONE);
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
    // The camera starts on every resume and stops on pause. It is stopped on each accepted scan and
    // restarted after a result is shown.
    mQrCodeReaderView.startCamera();
  }

  @Override
  public void onBackPressed() {
    this.finish();
  }

  @Override
  public void onPause() {
    super.onPause();
    // Passing null removes every pending callback and message on this handler, so any delayed
    // camera restart is cancelled.
    mHandler.removeCallbacksAndMessages(null);
    mQrCodeReaderView.stopCamera();
  }

  @Override
  public void onDestroy() {
    if (mCheckin != null) {
      // Disposing stops a late response from calling the show methods on the views of a destroyed
      // activity.
      mCheckin.dispose();
    }
    super.onDestroy();
  }

  private void setToolbar() {
    mToolbar.setTitle("");
    mToolbarTitle.setText(getString(R.string.session_scan_title).toUpperCase());
    mToolbarTitle.setTypeface(LatoHeavy);
    this.setSupportActionBar(mToolbar);
    if (this.getSupportActionBar() != null) {
      this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
  }

  @Override
  public void onQRCodeRead(String text, PointF[] points) {
    // A repeated read of the last accepted code returns early, without stopping the camera or
    // changing the screen.
    if (text.equals(previousQrCode)) {
      return;
    } else {
      progressBar.setVisibility(View.VISIBLE);
      statusText.setVisibility(View.VISIBLE);

      usernameText.setVisibility(View.GONE);
      userImage.setVisibility(View.GONE);
      resultText.setVisibility(View.GONE);
      resultImage.setVisibility(View.GONE);
    }
    previousQrCode = text;
    // The camera is stopped so no further code is read while this check-in is pending; the show
    // method that handles the result restarts it three seconds after displaying it.
    mQrCodeReaderView.stopCamera();

    // Any failure to fetch or play the notification sound is only printed; the check-in below runs
    // either way.
    try {
      Uri notification = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
      Ringtone ringtone = RingtoneManager.getRingtone(getApplicationContext(), notification);
      ringtone.play();
    } catch (Exception e) {
      e.printStackTrace();
    }

    sessionCheckin(text);
  }

  /**
   * Shown when the request fails outright: the invalid message and fail icon, with no user
   * details.
   */
  public void showQrGenericError() {
    resultText.setText(getString(R.string.qrscan_result_invalid));
    resultImage.setImageResource(R.drawable.qr_fail);

    progressBar.setVisibility(View.GONE);
    statusText.setVisibility(View.GONE);

    usernameText.setVisibility(View.GONE);
    userImage.setVisibility(View.GONE);

    resultImage.setVisibility(View.VISIBLE);
    resultText.setVisibility(View.VISIBLE);

    // The camera restarts 3000 ms later on the main thread, so the result stays on screen for
    // three seconds. previousQrCode is not reset, so the same code is still skipped.
    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mQrCodeReaderView.startCamera();
      }
    }, 3000);
  }

  public void showQrError(int errorCode, String username, String imageUrl) {
    progressBar.setVisibility(View.GONE);
    statusText.setVisibility(View.GONE);

    // The error code picks the message and icon: 2 gives the no-reservation message with the fail
    // icon, 3 gives the already-used message with the warning icon, and any other code, such as 1,
    // gives the invalid message with the fail icon.
    if (errorCode == 2) {
      resultText.setText(getString(R.string.qrscan_result_no_reservation));
      resultImage.setImageResource(R.drawable.qr_fail);
    } else if (errorCode == 3) {
      resultText.setText(getString(R.string.qrscan_result_used));
      resultImage.setImageResource(R.drawable.qr_warning);
    } else {
      resultText.setText(getString(R.string.qrscan_result_invalid));
      resultImage.setImageResource(R.drawable.qr_fail);
    }

    resultImage.setVisibility(View.VISIBLE);
    resultText.setVisibility(View.VISIBLE);

    // The user name and photo are each shown only when the response includes them; a null hides
    // that view.
    if (username != null) {
      usernameText.setText(username);
      usernameText.setVisibility(View.VISIBLE);
    } else {
      usernameText.setVisibility(View.GONE);
    }

    if (imageUrl != null) {
      // The placeholder shows at once; Glide keeps it if the load fails and caches the fetched
      // image on disk with DiskCacheStrategy.ALL.
      userImage.setImageResource(R.drawable.ic_user_placeholder);

      Glide.with(this).load(imageUrl).asBitmap().error(R.drawable.ic_user_placeholder)
          .placeholder(R.drawable.ic_user_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(
          userImage);
      userImage.setVisibility(View.VISIBLE);
    } else {
      userImage.setVisibility(View.GONE);
    }

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mQrCodeReaderView.startCamera();
      }
    }, 3000);
  }

  /**
   * Shows the success message and icon, with both the user name and photo views made visible.
   */
  public void showQrSuccess(String username, String imageUrl) {
    resultText.setText(getString(R.string.qrscan_result_success));
    resultImage.setImageResource(R.drawable.qr_success);

    usernameText.setText(username);

    userImage.setImageResource(R.drawable.ic_user_placeholder);

    Glide.with(this).load(imageUrl).asBitmap().error(R.drawable.ic_user_placeholder)
        .placeholder(R.drawable.ic_user_placeholder).diskCacheStrategy(DiskCacheStrategy.ALL).into(
        userImage);

    progressBar.setVisibility(View.GONE);
    statusText.setVisibility(View.GONE);

    resultImage.setVisibility(View.VISIBLE);
    resultText.setVisibility(View.VISIBLE);

    usernameText.setVisibility(View.VISIBLE);
    userImage.setVisibility(View.VISIBLE);

    mHandler.postDelayed(new Runnable() {
      @Override
      public void run() {
        mQrCodeReaderView.startCamera();
      }
    }, 3000);
  }

  public void sessionCheckin(String attendeeUuid) {
    // The request runs on a new thread and its callbacks are delivered on the main thread, so
    // onNext and onError may touch views directly.
    mService.sessionCheckin(sessionUuid, attendeeUuid).observeOn(AndroidSchedulers.mainThread())
        .subscribeOn(Schedulers.newThread())
        .subscribeWith(new Observer<SessionCheckinResponse>() {

          @Override
          public void onNext(SessionCheckinResponse value) {
            // A response counts as a failure when isSuccess is false; its error code, name and
            // image URL are passed on for display.
            if (!value.isSuccess()) {
              showQrError(value.getErrorCode(), value.getUsername(), value.getImageUrl());
            } else {
              showQrSuccess(value.getUsername(), value.getImageUrl());
            }
          }

          @Override
          public void onError(Throwable e) {
            showQrGenericError();
          }

          @Override
          public void onComplete() {
          }

          @Override
          public void onSubscribe(Disposable d) {
            // Stores the subscription as soon as it starts, replacing any earlier one, so
            // onDestroy disposes the latest request.
            mCheckin = d;
          }
        });
  }
}
