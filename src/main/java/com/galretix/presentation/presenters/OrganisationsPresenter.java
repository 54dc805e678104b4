/*
 * Reads the organisation list put into the intent under MentorOrganisationsActivity.ORGANISATIONS
 * and hands it to the view, or shows the empty state instead.
 */
package com.galretix.presentation.presenters;

import android.content.Intent;

import com.galretix.data.remote.responses.Organization;
import com.galretix.presentation.Iview.IViewOrganisations;
import com.galretix.presentation.activities.MentorOrganisationsActivity;
import com.galretix.presentation.base.BasePresenter;

import java.util.ArrayList;

/**
 * Shows the organisations a mentor belongs to. They come with the intent, so no request is made.
 */
public class OrganisationsPresenter extends BasePresenter<IViewOrganisations> {

    public OrganisationsPresenter(IViewOrganisations view) {
        super(view);
    }

    public void getOrganisations(Intent intent) {
        ArrayList<Organization> organisations =
                intent.getParcelableArrayListExtra(MentorOrganisationsActivity.ORGANISATIONS);
        // A missing extra gives null, which is treated the same as an empty list, so the view gets
        // exactly one of the two calls.
        if (organisations == null || organisations.isEmpty()) {
            getView().showEmpty();
        } else {
            getView().showOrganisations(organisations);
        }
    }
}
