/*
 * Runs the sign-in screen as a scripted chat: bot lines are added to a reversed message list, and
 * the user types a nickname in a bottom input. On start it reads a stored magic login token
 * through Hawk. With a token it asks LoginPresenter for a magic login and keeps the input hidden;
 * without one, or when that login fails, it shows the input and the first welcome line. The
 * presenter answers through the IViewLogin callbacks. A successful login plays a timed series of
 * bot lines whose last step reveals the Get Started button, which opens MainActivity.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputFilter;
import android.text.InputType;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnTextChanged;

import com.google.firebase.iid.FirebaseInstanceId;
import com.galretix.R;
import com.galretix.data.local.model.Message;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.LoginResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.services.ChatService;
import com.galretix.data.remote.services.UserService;
import com.galretix.presentation.Iview.IViewLaunch;
import com.galretix.presentation.Iview.IViewLogin;
import com.galretix.presentation.adapters.MessagesAdapter;
import com.galretix.presentation.base.BaseObserver;
import com.galretix.presentation.presenters.LoginPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;

public class LoginActivity extends AppCompatActivity implements IViewLogin {

    @BindView(R.id.chat_recycler_view) RecyclerView mMessagesRecyclerView;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.toolbar) Toolbar mToolbar;
    /**
     * Made visible by the last step of either bot series; a click opens MainActivity.
     */
    @BindView(R.id.get_started_button) Button mGetStartedButton;
    /**
     * Clicking this container submits the nickname; it is shown only on the normal login path.
     */
    @BindView(R.id.container_send) View mContainerSend;
    @BindView(R.id.login_input) EditText mLoginInput;
    /**
     * Shows the typed length against the 25-character cap.
     */
    @BindView(R.id.max_characters_info) TextView mMaxCharacters;

    private LoginPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    private MessagesAdapter mMessagesAdapter;

    private String mToken;
    private UserService mUserService;
    private ChatService mChatService;
    /** The bot line sequences, stopped when the screen is destroyed. */
    private final CompositeDisposable mBotMessages = new CompositeDisposable();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Binds after setContentView so the ids resolve; setupViews relies on the views bound
        // here.
        ButterKnife.bind(this);

        mPresenter = new LoginPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);
        // Must run before checkMagicLogin, because startNormalLogin adds to mMessagesAdapter,
        // which setupViews creates.
        setupViews();

        Typeface fontButton = Typeface.createFromAsset(getAssets(), "fonts/Lato-Black.ttf");
        mGetStartedButton.setTypeface(fontButton);
        // Keeps the nickname input hidden while a magic login is tried; startNormalLogin shows it
        // again.
        mContainerSend.setVisibility(View.GONE);

        mToken = FirebaseInstanceId.getInstance().getToken();
        mUserService = new HeippaRetrofitApi().getUserService();
        mChatService = new HeippaRetrofitApi().getChatService();

        checkMagicLogin();
    }

    private void checkMagicLogin() {
        // Hawk returns null for a key that was never stored, which selects the normal path.
        String magicLoginToken = Hawk.get("magic_login_token");
        if (magicLoginToken != null) {
            mPresenter.magicLogin(magicLoginToken);
        } else {
            startNormalLogin();
        }
    }

    private void startNormalLogin() {
        // Reached both at first start and after a failed magic login, so it also has to reveal the
        // input.
        mContainerSend.setVisibility(View.VISIBLE);
        // Uses the same sender and type values (1 and 3) as the other bot lines; the empty strings
        // fill the author and image slots.
        Message message = createMessage(getString(R.string.welcome_anonymous_message_1), "", 1, 0, System.currentTimeMillis(), "", 3);
        mMessagesAdapter.updateAdapterSingleItem(message);
        // With the reversed layout, adapter position 0 sits at the bottom edge of the list.
        mMessagesRecyclerView.smoothScrollToPosition(0);
    }

    private void setupViews() {
        // Plain text with the person-name variation, capped at 25 characters by the filter below.
        // watchTextLength uses the same 25, so change both together.
        mLoginInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PERSON_NAME);
        mLoginInput.setHint(getString(R.string.welcome_nickname_placeholder));
        mLoginInput.setFilters(new InputFilter[]{new InputFilter.LengthFilter(25)});
        Typeface fontLatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        mLoginInput.setTypeface(fontLatoRegular);

        // Starts the counter at 0 of 25 before any typing.
        mMaxCharacters.setText(String.format(getString(R.string.max_characters_info), 0, 25));
        mMaxCharacters.setTypeface(fontLatoRegular);

        mToolbar.setTitle("");
        mToolbarTitle.setText(getString(R.string.start_welcome_title));
        Typeface fontToolbar = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        mToolbarTitle.setTypeface(fontToolbar);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            // Shows the up arrow; onOptionsItemSelected closes the screen when it is tapped.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }

        ArrayList<Message> messages = new ArrayList<>();
        mMessagesAdapter = new MessagesAdapter(messages, "", this, true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Reversed so position 0 is drawn at the bottom, chat-style; every scroll in this class
        // targets position 0.
        linearLayoutManager.setReverseLayout(true);
        mMessagesRecyclerView.setLayoutManager(linearLayoutManager);
        // The RecyclerView holds the fading wrapper, while updates go to mMessagesAdapter
        // directly; each new item fades in over 500 ms.
        AlphaInAnimationAdapter animationAdapter = new AlphaInAnimationAdapter(mMessagesAdapter);
        animationAdapter.setDuration(500);
        mMessagesRecyclerView.setAdapter(animationAdapter);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, the up arrow included, closes the screen; returning true marks the click
        // handled.
        supportFinishAfterTransition();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            mPresenter.wakeUp();
        }
    }

    @Override
    public void onPause() {
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        // Without this, a series still inside its 500 ms delays would post steps to the main
        // thread after the views are gone.
        mBotMessages.dispose();
        super.onDestroy();
    }

    @Override
    public void onLoginSuccess() {
        // The series reads the input text at once, so the nickname is captured before the input
        // and keyboard go away.
        addBotMessages();
        mContainerSend.setVisibility(View.GONE);
        Utils.hideKeyboard(this, mLoginInput);
    }

    @Override
    public void onMagicLoginSuccess() {
        // The magic path never showed the input, so only the bot lines are added.
        addMagicLoginBotMessages();
    }

    @Override
    public void usernameCharacterError() {
        Snackbar.make(mMessagesRecyclerView, getString(R.string.username_character_length), Snackbar.LENGTH_SHORT).show();
    }

    @OnTextChanged(R.id.login_input)
    void watchTextLength(CharSequence s) {
        mMaxCharacters.setText(String.format(getString(R.string.max_characters_info), s.length(), 25));
    }

    @Override
    public void onLoginError() {
        // Connectivity is checked when the error arrives, to choose between the network message
        // and the general service message.
        if (!Utils.isNetworkConnected(context())) {
            mDialogsDelegate.showError(null, getString(R.string.message_error_network),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            // Dismissing either dialog also hides the progress indicator.
                            setLoadingIndicator(false);
                        }
                    });
        } else {
            mDialogsDelegate.showError(null, getString(R.string.message_error_service),
                    new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            mDialogsDelegate.cancelAlertDialog();
                            setLoadingIndicator(false);
                        }
                    });
        }
    }

    @Override
    public void onMagicLoginError(){
        // Falls back to nickname entry, as if no token had been stored.
        startNormalLogin();
    }

    @Override
    public void onTokenSuccess() {

    }


    @Override
    public void usernameError() {
        Snackbar.make(mMessagesRecyclerView, getString(R.string.username_required), Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mDialogsDelegate.showProgressDialog();
        } else {
            mDialogsDelegate.hideProgressDialog();
        }
    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showRequestError(ErrorType errorType, String titleMessage, String bodyMessage) {
        mDialogsDelegate.showError(titleMessage, bodyMessage, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public Context context() {
        return this;
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @OnClick(R.id.get_started_button)
    void start() {
        // Opens MainActivity, passing ACTION_SEARCH as its action argument.
        Navigator.navigateToMainActivity(LoginActivity.this, MainActivity.ACTION_SEARCH);
    }

    @OnClick(R.id.container_send)
    void authenticate() {
        // Sends the raw, untrimmed text; no check is made here.
        mPresenter.authenticate(mLoginInput.getText().toString());
    }

    private class MagicLoginObserver extends BaseObserver<LoginResponse, IViewLaunch> {

        MagicLoginObserver(IViewLaunch view) {
            super(view);
        }

        @Override
        public void onNext(LoginResponse response) {
            super.onNext(response);
        }
    }

    private void addMagicLoginBotMessages() {
        // One message passes through a chain of steps. Each delay(500) moves the emission 500 ms
        // later onto RxJava's computation scheduler, so each following observeOn brings it back to
        // the main thread before views are touched. Timeline: the welcome line with the stored
        // username at about 0 ms, the second line at 500, the third at 1000, and the button at
        // 1500.
        mBotMessages.add(Observable.just(createMessage(String.format(getString(R.string.welcome_magiclogin_message_1),
                new Object[]{Hawk.get("galretix_user_username")}), "", 1, 0, System.currentTimeMillis(), "", 3))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // Only this first step shows the emitted message; the later steps ignore
                        // it and build their own line.
                        mMessagesAdapter.updateAdapterSingleItem(message);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_magiclogin_message_2), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_magiclogin_message_3), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // Last step: no new line, just a scroll and the Get Started button.
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                        mGetStartedButton.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe());
    }

    private void addBotMessages() {
        // Same chain as the magic series, with two more bot lines. The typed nickname is echoed
        // with sender 0 and type 1 at about 0 ms, then bot lines follow at 500, 1000, 1500 and
        // 2000 ms, and the button at 2500 ms. The text is read when addBotMessages is called, not
        // when the echo is shown.
        mBotMessages.add(Observable.just(createMessage(mLoginInput.getText().toString(), "", 0, 0, System.currentTimeMillis(), "", 1))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        mMessagesAdapter.updateAdapterSingleItem(message);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_anonymous_message_2), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_anonymous_message_3), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_anonymous_message_4), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        Message botMessage = createMessage(getString(R.string.welcome_anonymous_message_5), "", 1, 0, System.currentTimeMillis(), "", 3);
                        mMessagesAdapter.updateAdapterSingleItem(botMessage);
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                    }
                })
                .delay(500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Consumer<Message>() {
                    @Override
                    public void accept(Message message) throws Exception {
                        // The final step reveals the button that leads to MainActivity.
                        mMessagesRecyclerView.smoothScrollToPosition(0);
                        mGetStartedButton.setVisibility(View.VISIBLE);
                    }
                })
                .subscribe());
    }

    /**
     * Passes its arguments to the Message constructor in the same order, keeping the many call
     * sites short.
     */
    private Message createMessage(String text, String author, int sender, int status, long dateTime, String image, int type) {
        return new Message(text, author, sender, status, dateTime, image, type);
    }
}
