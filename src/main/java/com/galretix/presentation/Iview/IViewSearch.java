/*
 * Callbacks for a list of search suggestions and a separate total result count.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.SearchResponse;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewSearch extends BaseView {

    void showSearchSuggestions(ArrayList<SearchResponse> suggestions);

    void totalItems(int total);
}
