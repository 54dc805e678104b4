/*
 * Connects SearchActivity's views and listeners and later removes them. Fields are looked up by id
 * and cast to their types, and three views also get listeners. A debounced click on the close
 * button calls closeSearch, editor actions on the search text go to setActionSearch, and every
 * text change goes to watchTextLength. The clicked view, the edited view and the text watcher are
 * stored here because unbind must detach those same listeners. A second unbind throws because
 * target is already null.
 */
package com.galretix.presentation.activities;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galretix.R;

public class SearchActivity_ViewBinding implements Unbinder {
  private SearchActivity target;

  private View closeButtonView;

  private View searchTextView;
  private TextWatcher searchTextWatcher;

  public SearchActivity_ViewBinding(SearchActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public SearchActivity_ViewBinding(final SearchActivity target, View source) {
    this.target = target;

    View view;
    target.mSearchProgressBar = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'mSearchProgressBar'", ProgressBar.class);
    target.mRecyclerViewSearchItems = Utils.findRequiredViewAsType(source, R.id.recycler_view_search_items, "field 'mRecyclerViewSearchItems'", RecyclerView.class);
    // The uncast View is kept so the click listener can be attached to it, while the field
    // receives the typed button.
    view = Utils.findRequiredView(source, R.id.close_search, "field 'mCloseSearchButton' and method 'closeSearch'");
    target.mCloseSearchButton = Utils.castView(view, R.id.close_search, "field 'mCloseSearchButton'", ImageButton.class);
    closeButtonView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick burst of taps does not run
    // closeSearch several times.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.closeSearch();
      }
    });
    view = Utils.findRequiredView(source, R.id.search_text, "field 'mSearchView', method 'setActionSearch', and method 'watchTextLength'");
    target.mSearchView = Utils.castView(view, R.id.search_text, "field 'mSearchView'", EditText.class);
    searchTextView = view;
    ((TextView) view).setOnEditorActionListener(new TextView.OnEditorActionListener() {
      @Override
      public boolean onEditorAction(TextView p0, int p1, KeyEvent p2) {
        // Passes on the activity's result, which is always true, so the text view treats every
        // editor action as handled.
        return target.setActionSearch(p1);
      }
    });
    // Kept in a field because removeTextChangedListener in unbind needs this same instance. Only
    // onTextChanged does any work.
    searchTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.watchTextLength(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(searchTextWatcher);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    SearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSearchProgressBar = null;
    target.mRecyclerViewSearchItems = null;
    target.mCloseSearchButton = null;
    target.mSearchView = null;
    target.mToolbar = null;

    // Listeners are removed from the stored views so they stop calling into the activity after
    // unbinding.
    closeButtonView.setOnClickListener(null);
    closeButtonView = null;
    ((TextView) searchTextView).setOnEditorActionListener(null);
    ((TextView) searchTextView).removeTextChangedListener(searchTextWatcher);
    searchTextWatcher = null;
    searchTextView = null;
  }
}
