/*
 * View contract for the profile screen. It adds callbacks for topic search suggestions, the loaded
 * profile, file upload and save results, a name error and permission outcomes to those of
 * BaseView.
 */
package com.galretix.presentation.Iview;

import com.galretix.data.remote.responses.ProfileResponse;
import com.galretix.data.remote.responses.Topic;
import com.galretix.presentation.base.BaseView;

import java.util.ArrayList;

public interface IViewProfile extends BaseView {
  void showSearchTopicsSuggestions(ArrayList<Topic> searchList);

  void showUserProfile(ProfileResponse profile);

  void fileUploadedSuccessfully(int fileUploadId);

  void onProfileSaveSuccess(boolean completed);

  void onProfileNameError();

  void hasPermission();

  void doesNotHavePermission();
}
