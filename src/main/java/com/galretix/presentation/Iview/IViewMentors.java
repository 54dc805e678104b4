package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

/**
 * Paged mentor list. showMentors comes before totalItems for each page.
 */
public interface IViewMentors extends BaseView {

    void showMentors(ArrayList<ProfileResponse> mentors);

    void totalItems(int total);

    void errorMentorsList();
}
