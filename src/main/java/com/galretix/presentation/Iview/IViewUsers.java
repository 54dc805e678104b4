package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.UsersResponse;
import com.galretix.presentation.base.BaseView;

/**
 * Paged user list. showUsers comes before totalItems for each page.
 */
public interface IViewUsers extends BaseView {

    void showUsers(UsersResponse response);

    void totalItems(int total);

    void errorUsersList();
}
