/*
 * Shows the shared list layout with nothing bound or loaded into it. The fragment only inflates
 * the view and attaches no data.
 */
package com.galretix.presentation.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.R;

public class CampaignsFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {


        return inflater.inflate(R.layout.layout_list, container, false);
    }
}
