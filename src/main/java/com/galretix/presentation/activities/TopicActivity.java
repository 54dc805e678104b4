/*
 * Shows the mentors for one topic. onCreate reads the topic id and name from the launching intent,
 * titles the toolbar with the name, and asks Navigator to place a MentorsFragment for that id into
 * the mentors container. Without a topic id the activity closes at once.
 */
package com.galretix.presentation.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.fragments.MentorsFragment;
import com.galretix.utils.Navigator;

public class TopicActivity extends AppCompatActivity {

    public static final String TOPIC_ID = "topic_id";
    public static final String TOPIC_NAME = "topic_name";
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_topic);
        ButterKnife.bind(this);

        // Only the id is checked, so a missing name still proceeds and is formatted as the text
        // null in the title.
        if (getIntent().hasExtra(TOPIC_ID)) {
            String topicName = getIntent().getStringExtra(TOPIC_NAME);
            String topicId = getIntent().getStringExtra(TOPIC_ID);
            setToolbar(String.format(getString(R.string.topic_title), topicName));

            Navigator.loadFragment(R.id.mentors_list_topic,
                    getSupportFragmentManager(),
                    MentorsFragment.newInstance("", topicId),
                    false, topicId);
        } else {
            finish();
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Any menu item closes the activity, the up arrow included.
        finish();
        return super.onOptionsItemSelected(item);
    }

    private void setToolbar(String title) {
        mToolbar.setTitle(title);
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null)
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }
}
