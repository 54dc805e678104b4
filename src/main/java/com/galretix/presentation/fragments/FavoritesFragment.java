/*
 * Shows the favorites screen as a view pager with a tab for the user's favorite mentors. When the
 * show_recommendations_view resource is true, a second tab shows mentor suggestions.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.adapters.ViewPagerAdapter;

public class FavoritesFragment extends Fragment {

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
        // Declaring an options menu lets onCreateOptionsMenu add the empty_menu resource to the
        // host's menu while this fragment shows.
        setHasOptionsMenu(true);
        ViewPagerAdapter adapter = new ViewPagerAdapter(getChildFragmentManager());
        adapter.addFragment(new FavoriteMentorsFragment(), getString(R.string.favorites_my_tab));
        if (getContext().getResources().getBoolean(R.bool.show_recommendations_view)) {
            adapter.addFragment(new MentorSuggestionsFragment(), getString(R.string.favorites_recommendations_tab));
        }

        viewPager.setAdapter(adapter);
        tabLayout.setupWithViewPager(viewPager);
        // With only the favorites page the strip would hold a single tab, so it is hidden. The
        // same resource flag read above decides this.
        if (!getContext().getResources().getBoolean(R.bool.show_recommendations_view)) {
            tabLayout.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.empty_menu, menu);
    }


}
