/*
 * Connects a ProfileActivity to its layout. The constructor looks up each view by id, stores it in
 * the activity's fields, attaches click listeners and text watchers that forward to activity
 * methods, and reads four string arrays from resources. The views that carry listeners, and the
 * watcher objects, are also kept in this object's own fields, because unbind needs those same
 * instances to detach them. unbind may run only once; it clears the activity's view fields and
 * detaches every listener.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.res.Resources;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class ProfileActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind and is null afterwards, which is how a second unbind is
   * detected.
   */
  private ProfileActivity target;

  /**
   * Kept only so unbind can remove the click listener from this same view.
   */
  private View view2131296749;

  private View view2131296751;

  /**
   * The exact watcher instance is stored because removeTextChangedListener matches by instance; a
   * new watcher would not detach the one added here.
   */
  private TextWatcher view2131296751TextWatcher;

  private View view2131296748;

  private View view2131296750;

  private View view2131296747;

  private TextWatcher view2131296747TextWatcher;

  private View view2131296534;

  private TextWatcher view2131296534TextWatcher;

  private View view2131296296;

  public ProfileActivity_ViewBinding(ProfileActivity target) {
    // Binds against the window's decor view, so every id below must be found somewhere in the
    // activity's whole view tree.
    this(target, target.getWindow().getDecorView());
  }

  public ProfileActivity_ViewBinding(final ProfileActivity target, View source) {
    this.target = target;

    View view;
    // Each findRequired call throws if the id is missing from source or the view has another type,
    // so a layout change that drops or retypes a view fails here at bind time rather than later.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    view = Utils.findRequiredView(source, R.id.user_image, "field 'mUserImage' and method 'changeProfileImage'");
    target.mUserImage = Utils.castView(view, R.id.user_image, "field 'mUserImage'", ImageView.class);
    view2131296749 = view;
    // DebouncingOnClickListener ignores taps that follow another in quick succession, so a double
    // tap calls changeProfileImage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.changeProfileImage();
      }
    });
    target.mEditButton = Utils.findRequiredViewAsType(source, R.id.edit_button, "field 'mEditButton'", TextView.class);
    view = Utils.findRequiredView(source, R.id.user_name, "field 'mUserNameTextInputEditText' and method 'checkEditUsername'");
    target.mUserNameTextInputEditText = Utils.castView(view, R.id.user_name, "field 'mUserNameTextInputEditText'", TextInputEditText.class);
    view2131296751 = view;
    // onTextChanged fires for every edit, including text the activity sets itself after binding,
    // so checkEditUsername receives the whole current text each time, not just the changed part.
    view2131296751TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.checkEditUsername(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296751TextWatcher);
    view = Utils.findRequiredView(source, R.id.user_gender, "field 'mUserGender' and method 'selectUserGender'");
    target.mUserGender = Utils.castView(view, R.id.user_gender, "field 'mUserGender'", Button.class);
    view2131296748 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectUserGender();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_language, "field 'mUserLanguage' and method 'selectUserLanguage'");
    target.mUserLanguage = Utils.castView(view, R.id.user_language, "field 'mUserLanguage'", Button.class);
    view2131296750 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.selectUserLanguage();
      }
    });
    view = Utils.findRequiredView(source, R.id.user_bio, "field 'mUserBio' and method 'checkEditBio'");
    target.mUserBio = Utils.castView(view, R.id.user_bio, "field 'mUserBio'", EditText.class);
    view2131296747 = view;
    view2131296747TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.checkEditBio(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296747TextWatcher);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'mScrollView'", NestedScrollView.class);
    target.mTopicsTitle = Utils.findRequiredViewAsType(source, R.id.topics_title, "field 'mTopicsTitle'", TextView.class);
    target.addNewTopicButton = Utils.findRequiredViewAsType(source, R.id.add_new_topic, "field 'addNewTopicButton'", ImageButton.class);
    // Uses the same watcher pattern as the user name field: every change to the new topic text is
    // passed in full to topicNameTextChanged.
    view = Utils.findRequiredView(source, R.id.new_topic_name, "field 'mNewTopicName' and method 'topicNameTextChanged'");
    target.mNewTopicName = Utils.castView(view, R.id.new_topic_name, "field 'mNewTopicName'", TextInputEditText.class);
    view2131296534 = view;
    view2131296534TextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence text, int start, int before, int count) {
        target.topicNameTextChanged(text);
      }

      @Override
      public void beforeTextChanged(CharSequence text, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable editable) {
      }
    };
    ((TextView) view).addTextChangedListener(view2131296534TextWatcher);
    target.mProfileTopicsListView = Utils.findRequiredViewAsType(source, R.id.profile_topics_list, "field 'mProfileTopicsListView'", RecyclerView.class);
    target.mSearchTopicsListView = Utils.findRequiredViewAsType(source, R.id.new_topics_list, "field 'mSearchTopicsListView'", RecyclerView.class);
    target.mNewTopicCardView = Utils.findRequiredViewAsType(source, R.id.new_topic_card, "field 'mNewTopicCardView'", CardView.class);
    target.mProfileUserNameTextInputLayout = Utils.findRequiredViewAsType(source, R.id.user_name_input_layout, "field 'mProfileUserNameTextInputLayout'", TextInputLayout.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'mToolbarTitle'", TextView.class);
    target.mAccountTitle = Utils.findRequiredViewAsType(source, R.id.account_title, "field 'mAccountTitle'", TextView.class);
    // This view is not stored in the activity; only its clicks are wired, and addTopic receives
    // the clicked view.
    view = Utils.findRequiredView(source, R.id.add_new_topic_layout, "method 'addTopic'");
    view2131296296 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.addTopic(clicked);
      }
    });
    // The arrays are read once from source's context, so they reflect that context's configuration
    // at bind time.
    Context context = source.getContext();
    Resources res = context.getResources();
    target.mGenderStrings = res.getStringArray(R.array.gender);
    target.mGenderKeys = res.getStringArray(R.array.gender_keys);
    target.mLanguageStrings = res.getStringArray(R.array.language_name);
    target.mLanguageKeys = res.getStringArray(R.array.language_key);
  }

  @Override
  public void unbind() {
    // The target is copied and cleared first, so a second unbind finds null and throws instead of
    // touching the views again.
    ProfileActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be released even if the activity object outlives its
    // layout.
    target.mToolbar = null;
    target.mUserImage = null;
    target.mEditButton = null;
    target.mUserNameTextInputEditText = null;
    target.mUserGender = null;
    target.mUserLanguage = null;
    target.mUserBio = null;
    target.mScrollView = null;
    target.mTopicsTitle = null;
    target.addNewTopicButton = null;
    target.mNewTopicName = null;
    target.mProfileTopicsListView = null;
    target.mSearchTopicsListView = null;
    target.mNewTopicCardView = null;
    target.mProfileUserNameTextInputLayout = null;
    target.mToolbarTitle = null;
    target.mAccountTitle = null;

    // The anonymous listeners and watchers hold the activity through the captured target, so they
    // are detached before the views are dropped; otherwise any view still referenced elsewhere
    // would keep the activity reachable.
    view2131296749.setOnClickListener(null);
    view2131296749 = null;
    ((TextView) view2131296751).removeTextChangedListener(view2131296751TextWatcher);
    view2131296751TextWatcher = null;
    view2131296751 = null;
    view2131296748.setOnClickListener(null);
    view2131296748 = null;
    view2131296750.setOnClickListener(null);
    view2131296750 = null;
    ((TextView) view2131296747).removeTextChangedListener(view2131296747TextWatcher);
    view2131296747TextWatcher = null;
    view2131296747 = null;
    ((TextView) view2131296534).removeTextChangedListener(view2131296534TextWatcher);
    view2131296534TextWatcher = null;
    view2131296534 = null;
    view2131296296.setOnClickListener(null);
    view2131296296 = null;
  }
}
