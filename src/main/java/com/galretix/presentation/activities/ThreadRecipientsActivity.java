/*
 * Lets the user pick chat recipients as chips, either to start a new conversation (no thread uuid
 * extra) or to change the members of an existing thread (uuid extra present). Typing in the chips
 * input asks the presenter to search. Results come back through showSearchSuggestions, are
 * filtered and listed in the recycler view, where a tap turns one into a chip. When a thread uuid
 * is given, onResume asks for the current members, which showMentors adds as chips and records as
 * the original set. The OK item, visible while at least one chip is selected, either opens a
 * private or group thread or posts the new member list.
 */
package com.galretix.presentation.activities;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.data.events.BaseEvent;
import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.data.remote.responses.ThreadsResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.Iview.IViewThreadRecipients;
import com.galretix.presentation.adapters.OnListItemClickListener;
import com.galretix.presentation.adapters.SearchAdapter;
import com.galretix.presentation.customViewHelpers.LinearDividerDecoration;
import com.galretix.presentation.presenters.ThreadRecipientsPresenter;
import com.galretix.utils.Navigator;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;
import com.orhanobut.hawk.Hawk;
import com.pchmn.materialchips.ChipsInput;
import com.pchmn.materialchips.model.ChipInterface;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThreadRecipientsActivity  extends AppCompatActivity implements IViewThreadRecipients, OnListItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.chips_input)
    ChipsInput chipsInput;

    @BindView(R.id.recycler_view_items_list)
    RecyclerView mRecyclerViewSearchItems;

    /**
     * Intent extra key for the thread uuid; when absent the screen composes a new message, when
     * present it edits that thread's members.
     */
    public static final String THREAD_UUID   = "thread_uuid";

    private Typeface LatoRegular;
    private Typeface LatoHeavy;
    private SearchAdapter mSearchAdapter;
    /**
     * Suggestions on screen; the adapter is built on this same list instance and onItemClick
     * indexes it by adapter position, so it must always match what the adapter shows.
     */
    private ArrayList<SearchResponse> mSearchSuggestions = new ArrayList<>();
    /**
     * uuids of members loaded by showMentors, without the current user; on OK they are compared
     * with the selected chips to tell added members from removed ones.
     */
    private ArrayList<String> mOriginalUserUuids = new ArrayList<>();
    private LinearLayoutManager mLinearLayoutManager;
    private ThreadRecipientsPresenter mPresenter;
    private DialogsDelegate mDialogsDelegate;
    private String mThreadUuid;
    /**
     * Stays null until onCreateOptionsMenu runs; updateOkButton checks for that because chip
     * listeners can fire before the menu exists.
     */
    private MenuItem menuItemOk;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_thread_recipients);
        ButterKnife.bind(this);

        LatoRegular = Typeface.createFromAsset(getAssets(), "fonts/Lato-Regular.ttf");
        LatoHeavy = Typeface.createFromAsset(getAssets(), "fonts/Lato-Heavy.ttf");

        mPresenter = new ThreadRecipientsPresenter(this);

        // Must be read before setToolbar, which picks the title from whether this is null.
        mThreadUuid = getIntent().getStringExtra(THREAD_UUID);

        mPresenter = new ThreadRecipientsPresenter(this);
        mDialogsDelegate = new DialogsDelegate(this);

        setToolbar();
        setupViews();
        setupRecyclerView();

        ArrayList<ChipInterface> filterable_list = new ArrayList<>();

        // With an empty filterable list the chips input has nothing of its own to filter;
        // suggestions come only from the presenter search shown in the recycler view.
        chipsInput.setFilterableList(filterable_list);

        chipsInput.addChipsListener(new ChipsInput.ChipsListener() {
            @Override
            public void onChipAdded(ChipInterface chipInterface, int i) {
                updateOkButton();
            }

            @Override
            public void onChipRemoved(ChipInterface chipInterface, int i) {
                updateOkButton();
            }

            @Override
            public void onTextChanged(CharSequence charSequence) {
                // Any non-empty text starts a search; clearing the text sends no request and
                // leaves the previous suggestions showing.
                if(charSequence.length() >= 1) {
                    mPresenter.search(charSequence.toString());
                }
            }
        });
    }

    private void setToolbar(){
        mToolbar.setTitle("");
        // New-message title when there is no thread uuid, add-members title otherwise.
        String title = getString(mThreadUuid == null ? R.string.chat_new_message_title : R.string
                .chat_add_members_button);

        mToolbarTitle.setText(title.toUpperCase());
        mToolbarTitle.setTypeface(LatoHeavy);
        setSupportActionBar(mToolbar);


        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_ok_back, menu);

        menuItemOk = menu.findItem(R.id.menu_button_ok);
        updateOkButton();

        return true;
    }

    /**
     * Chip count decides visibility: 0 selected hides OK, 1 or more shows it.
     */
    private void updateOkButton(){
        if (menuItemOk != null){
            menuItemOk.setVisible(chipsInput.getSelectedChipList().size() > 0);
        }
    }

    public void onResume() {
        super.onResume();
        if (mPresenter != null) {
            // The presenter is woken before the member request so it can deliver showMentors.
            mPresenter.wakeUp();

            if (mThreadUuid != null) {
                mPresenter.getThreadMembers(mThreadUuid);
            }
        }

        // Registered here and unregistered in onPause, so events are received only while the
        // screen is in the foreground.
        EventBus.getDefault().register(this);
    }

    @Override
    public void updateSuccess() {
        onBackPressed();
    }

    @Override
    public void showMentors(ArrayList<ProfileResponse> responses) {
        // Adds the existing members as chips one per tick
        new CountDownTimer(10000L, 10L) {

            // Position of the next member to add; the timer ticks every 10 ms for at most 10 s,
            // and cancel stops it once all members are handled, e.g. 3 members are added on ticks
            // one to three and the fourth tick cancels.
            int index = 0;
            public void onTick(long millisUntilFinished) {
                if (index < responses.size()) {
                    // The current user (uuid read from Hawk, empty string if unset) is skipped, so
                    // they never become a chip or an original member; each chip uses the uuid as
                    // both id and info, and the OK handler reads info.
                    if (!responses.get(index).getUu_id().equals(Hawk.get("galretix_user_uuid", ""))) {
                        mOriginalUserUuids.add(responses.get(index).getUu_id());
                        chipsInput.addChip(responses.get(index).getUu_id(),
                                Uri.parse(""),
                                responses.get(index).getUsername(),
                                responses.get(index).getUu_id());
                    }
                    index++;
                } else{
                    cancel();
                }
            }

            public void onFinish() {
            }
        }.start();
    }

    /**
     * Keeps only results whose type is 3 that are neither the current user nor already a chip
     * (matched by chip id), then refills the shared list in place and refreshes the adapter.
     * Example: A (type 3), B (type 1) and C (type 3, already a chip) leave only A.
     */
    @Override
    public void showSearchSuggestions(ArrayList<SearchResponse> suggestions) {
        mSearchSuggestions.clear();

        ArrayList<SearchResponse> newSuggestions = new ArrayList<>();
        for (SearchResponse suggestion: suggestions) {

            if (suggestion.getType() == 3){

                if (!suggestion.getUu_id().equals(Hawk.get("galretix_user_uuid", ""))){

                    boolean alreadyInUse = false;

                    for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                        if (suggestion.getUu_id().equals(chipsInput.getSelectedChipList().get(i).getId())){
                            alreadyInUse = true;
                            break;
                        }
                    }

                    if (!alreadyInUse) {
                        newSuggestions.add(suggestion);
                    }
                }
            }
        }

        mSearchSuggestions.addAll(newSuggestions);
        // The list is made visible even when filtering leaves nothing.
        mRecyclerViewSearchItems.setVisibility(View.VISIBLE);
        mSearchAdapter.updateAdapter(mSearchSuggestions);

    }

    @Override
    public void showPrivateThread(ThreadsResponse.Thread thread) {
        // This screen closes first, then the returned private thread opens.
        this.onBackPressed();

        Navigator.navigateToThreadActivity(this, thread);
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any other item, including the up arrow, just finishes the screen.
        if (item.getItemId() == R.id.menu_button_ok) {

            if (mThreadUuid == null) {

                // Exactly one recipient asks the presenter for a private thread with that uuid;
                // the answer arrives in showPrivateThread.
                if (chipsInput.getSelectedChipList().size() == 1){
                    mPresenter.getPrivateThread(chipsInput.getSelectedChipList().get(0).getInfo());
                }
                else if (chipsInput.getSelectedChipList().size() > 0){

                    String[] selectedUuids = new String[chipsInput.getSelectedChipList().size()];
                    StringBuilder selectedNames = new StringBuilder();

                    for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {

                        selectedUuids[i] = chipsInput.getSelectedChipList().get(i).getInfo();
                        // A separator goes before every label but the first, e.g. labels Ann and
                        // Bob give "Ann, Bob".
                        if (i > 0){
                            selectedNames.append(", ");
                        }
                        selectedNames.append(chipsInput.getSelectedChipList().get(i).getLabel());
                    }

                    // Several recipients open the thread info screen with no thread uuid, the
                    // joined names and the selected uuids.
                    Navigator.navigateToThreadInfoActivity(this, null, selectedNames.toString(), null, selectedUuids);
                }
            }
            else{
                // Selected uuids that were not among the loaded members.
                ArrayList<String> newUuids = new ArrayList<>();
                for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                    if (!mOriginalUserUuids.contains(chipsInput.getSelectedChipList().get(i).getInfo())){
                        newUuids.add(chipsInput.getSelectedChipList().get(i).getInfo());
                    }
                }

                // Loaded members whose uuid no selected chip carries any more.
                ArrayList<String> removeUuids = new ArrayList<>();
                for (String uuid : mOriginalUserUuids){
                    boolean found = false;
                    for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                        if (uuid.equals(chipsInput.getSelectedChipList().get(i).getInfo())){
                            found = true;
                            break;
                        }
                    }
                    if (!found){
                        removeUuids.add(uuid);
                    }
                }

                // Selected members plus the current user in the last slot
                String[] selectedUuids = new String[chipsInput.getSelectedChipList().size() + 1];

                for (int i = 0; i < chipsInput.getSelectedChipList().size(); i++) {
                    selectedUuids[i] = chipsInput.getSelectedChipList().get(i).getInfo();
                }

                selectedUuids[selectedUuids.length - 1] = Hawk.get("galretix_user_uuid", "");

                // Example: with chips X and Y the presenter receives the thread uuid and [X, Y,
                // current user].
                mPresenter.postThreadMembers(mThreadUuid, selectedUuids);
            }

        } else {
            finish();
        }
        return true;
    }

    /**
     * The presenter sleeps before super.onPause, then the EventBus registration from onResume is
     * undone.
     */
    public void onPause() {

        if (mPresenter != null) {
            mPresenter.sleep();
        }

        super.onPause();

        EventBus.getDefault().unregister(this);
    }

    public void onDestroy() {
        if (mPresenter != null)
            mPresenter.destroy();
        super.onDestroy();
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        // Tapping the dialog button cancels the dialog and clears the delegate's reference to it.
        mDialogsDelegate.showError(title, message,  new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
                mDialogsDelegate.cancelAlertDialog();
            }
        });
    }

    @Override
    public void setLoadingIndicator(boolean active) {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void updateFail() {

    }

    @Override
    public void onItemClick(View v, int position) {
        // position indexes mSearchSuggestions, the same list the adapter draws, so it matches the
        // tapped row.
        SearchResponse searchResponse = mSearchSuggestions.get(position);


        // The result title becomes the chip label and its uuid the chip id and info, matching
        // chips made in showMentors.
        chipsInput.addChip(searchResponse.getUu_id(),
                Uri.parse(""),
                searchResponse.getTitle(),
                searchResponse.getUu_id());

        // Clearing the suggestions hides the chosen person until the next search.
        mSearchSuggestions.clear();
        mRecyclerViewSearchItems.setVisibility(View.VISIBLE);
        mSearchAdapter.updateAdapter(mSearchSuggestions);
    }

    private void setupRecyclerView() {

        // The adapter receives mSearchSuggestions itself, so later in-place changes to that list
        // plus updateAdapter refresh the rows.
        mSearchAdapter = new SearchAdapter(mSearchSuggestions, this);
        mSearchAdapter.setItemsOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        mRecyclerViewSearchItems.setLayoutManager(linearLayoutManager);

        mRecyclerViewSearchItems.addItemDecoration(new LinearDividerDecoration(this, R.drawable.divider));

        mRecyclerViewSearchItems.setAdapter(mSearchAdapter);

    }

    private void setupViews() {
        mLinearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mLinearLayoutManager.setSmoothScrollbarEnabled(true);
    }

    @Override
    public Context context() {
        // The presenter receives this activity as its context.
        return this;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageReceivedEvent(BaseEvent baseEvent){

    }

}
