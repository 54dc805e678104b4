package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.CallLogsResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

/**
 * Paged call logs. showLogs comes before totalItems for each page.
 */
public interface IViewCallLogs extends BaseView {

    void showLogs(ArrayList<CallLogsResponse> list);

    void errorLogs();

    void totalItems(int total);
}
