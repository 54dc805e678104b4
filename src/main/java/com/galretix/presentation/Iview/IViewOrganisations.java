/*
 * View contract for a screen that displays the organisations handed to it by its presenter.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.Organization;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewOrganisations extends BaseView {
  void showOrganisations(ArrayList<Organization> organisations);
}
