/*
 * Shows a search screen that sends the typed query to a SearchPresenter one page at a time and
 * lists the results in a RecyclerView. The generated binding sends text changes to watchTextLength
 * and editor actions to setActionSearch. Both call emptyList, so each new query starts again from
 * page 1. The presenter answers through the IViewSearch callbacks: showSearchSuggestions refills
 * mSearchSuggestions, and totalItems decides whether scrolling to the end may fetch another page.
 * The presenter is woken, put to sleep and destroyed in step with onResume, onPause and onDestroy,
 * and tapping a result opens a screen chosen by the result's type.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galretix.R;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewSearch;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SearchAdapter;
import com.galretix.presentation.customViewHelpers.EndlessRecyclerOnScrollListener;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.SearchPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

import java.util.ArrayList;

public class SearchActivity extends AppCompatActivity implements IViewSearch, OnListItemClickListener {


    @BindView(R.id.search_text)
    EditText mSearchView;

    @BindView(R.id.close_search)
    ImageButton mCloseSearchButton;

    @BindView(R.id.search_progressbar)
    ProgressBar mSearchProgressBar;

    @BindView(R.id.recycler_view_search_items)
    RecyclerView mRecyclerViewSearchItems;
    private SearchAdapter mSearchAdapter;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private SearchPresenter mPresenter;
    private EndlessRecyclerOnScrollListener mScrollListener;
    /**
     * Set by totalItems; while it is false, onLoadMore requests nothing more.
     */
    private boolean shouldGetNextPage;
    /**
     * Page sent with the next search. It is reset to 1 for each new query and moved forward by the
     * scroll listener.
     */
    private int mPage = 1;
    /**
     * Number of items asked for per page.
     */
    public static final int LIMIT = 15;
    private DialogsDelegate mDialogsDelegate;

    /**
     * Kept as one instance and refilled in place. onItemClick indexes into it by adapter position,
     * so it must match what the adapter shows.
     */
    private ArrayList<SearchResponse> mSearchSuggestions = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);

        // Binding must come before the toolbar, recycler and font setup below, because they use
        // the bound views.
        ButterKnife.bind(this);
        mPresenter = new SearchPresenter(this);

        mDialogsDelegate = new DialogsDelegate(this);

        mToolbar.setTitle("");
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        // Also creates mScrollListener, which emptyList relies on.
        setupRecyclerView();

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");
        mSearchView.setTypeface(LatoRegular);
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

        // The presenter is paused before the superclass pause runs.
        if (mPresenter != null) {
            mPresenter.sleep();
        }
        super.onPause();
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public void onDestroy() {
        if (mPresenter != null) {
            mPresenter.destroy();
        }
        super.onDestroy();
    }

    /*
     ****************************************** View interface ****************************************** */

    @Override
    public void showSearchSuggestions(ArrayList<SearchResponse> suggestions) {
        // The list is cleared first, so the items shown are exactly the suggestions passed in this
        // call.
        mSearchSuggestions.clear();
        mSearchSuggestions.addAll(suggestions);

        mRecyclerViewSearchItems.setVisibility(View.VISIBLE);
        mSearchAdapter.updateAdapter(mSearchSuggestions);
    }

    @Override
    public void totalItems(int items) {
        // Example: with 15 suggestions shown and a total of 40, another page may be loaded; with
        // 40 of 40, onLoadMore stops asking.
        shouldGetNextPage = mSearchSuggestions.size() < items;
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        if (active) {
            mSearchProgressBar.setVisibility(View.VISIBLE);
        } else {
            mSearchProgressBar.setVisibility(View.GONE);
        }
    }

    @Override
    public void showEmpty() {
        mRecyclerViewSearchItems.setVisibility(View.GONE);
        Toast.makeText(this, getString(R.string.nothing_found_search), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // The dialog button cancels the clicked dialog and also tells the delegate to drop its own
        // alert.
        mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    /*
     ****************************************** Class methods **************************************** */

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item, including the home-up arrow, hides the keyboard and closes the screen.
        Utils.hideKeyboard(this, mSearchView);
        finish();

        return super.onOptionsItemSelected(item);
    }

    /**
     * Called on every text change and resets paging before anything else. For example, "ab" only
     * resets paging, while "abc" also sends a search for page 1.
     */
    void watchTextLength(CharSequence s) {
        emptyList();

        // Search only if the free text is longer than two characters.
        if (s.length() > 2) {
            mPresenter.search(mPage, LIMIT, s.toString());
        }
    }

    /**
     * Only the search action sends a query, but every action resets paging and hides the keyboard.
     * Returning true marks the action as consumed.
     */
    boolean setActionSearch(int actionId) {

        emptyList();

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            mPresenter.search(mPage, LIMIT, mSearchView.getText().toString());
        }

        Utils.hideKeyboard(this, mSearchView);

        return true;
    }

    @OnClick(R.id.close_search)
    void closeSearch() {

        emptyList();
        // Clearing the text fires the watcher again, which resets paging once more and sends no
        // search for the empty string.
        mSearchView.setText("");
    }

    /**
     * Puts paging back to page 1 and resets the scroll listener, so the next scroll to the end
     * counts from the start.
     */
    private void emptyList() {
        mPage = 1;
        mScrollListener.reset();
    }

    private void setupRecyclerView() {
        mSearchAdapter = new SearchAdapter(mSearchSuggestions, this);
        mSearchAdapter.setItemsOnClickListener(this);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mRecyclerViewSearchItems.setLayoutManager(layoutManager);
        mRecyclerViewSearchItems.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));
        mRecyclerViewSearchItems.setAdapter(mSearchAdapter);
        // Stored in mScrollListener so emptyList can reset it. onLoadMore takes the page number
        // the listener reports and requests that page with the current text.
        mRecyclerViewSearchItems.addOnScrollListener(mScrollListener = new EndlessRecyclerOnScrollListener(layoutManager) {

            @Override
            public void onLoadMore(int current_page) {
                if (shouldGetNextPage) {
                    mPage = current_page;
                    mPresenter.search(mPage, LIMIT, mSearchView.getText().toString());
                }
            }
        });
    }

    /*
     ********************************** In Place implementation ********************************** */

    @Override
    public void onItemClick(View view, int position) {
        // The position comes from the adapter and indexes mSearchSuggestions directly.
        SearchResponse searchResponse = mSearchSuggestions.get(position);

        // Type 1 is a group, type 2 a topic, anything else a mentor.
        int type = searchResponse.getType();
        if (type == 1) {
            Navigator.navigateToOrganisationActivity(this, searchResponse.getUu_id());
        } else if (type == 2) {
            Navigator.navigateToTopicActivity(this, searchResponse.getTitle(), String.valueOf(searchResponse.getId()));
        } else {
            Navigator.navigateToMentorActivity(this, searchResponse.getUu_id());
        }
        Utils.hideKeyboard(this, mSearchView);
    }

    @Override
    public Context context() {
        // Returns the activity itself as the Context the view interface asks for.
        return this;
    }
}
