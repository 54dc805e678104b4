/*
 * Hosts two tabs in a view pager, a chat thread list and the call log list, with tab titles taken
 * from string resources.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.adapters.ViewPagerAdapter;

public class ConversationsFragment extends Fragment {
    public static final String TAG = ConversationsFragment.class.getSimpleName();

    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_pager, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);
        // The child fragment manager is used because the pages are nested inside this fragment.
        // Tab order follows addFragment order, so chat comes first and calls second.
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new MessageThreadsFragment(), getString(R.string.chat));
        adapter.addFragment(new CallLogsFragment(), getString(R.string.calls));
        viewPager.setAdapter(adapter);
        tabLayout.setTabMode(TabLayout.MODE_FIXED);
        // setupWithViewPager builds the tabs from the adapter's page titles, so it must run after
        // the adapter is set.
        tabLayout.setupWithViewPager(viewPager);
    }
}
