/*
 * Single callback through which a presenter hands a loaded organisation to its screen.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.Organization;
import com.galretix.presentation.base.BaseView;

public interface IViewOrganisation extends BaseView {

    void showOrganisation(Organization organisation);
}
