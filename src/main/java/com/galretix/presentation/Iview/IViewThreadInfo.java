/*
 * Callbacks for thread details: a permission check, creating or saving the thread, and uploading
 * its image. Each success callback is paired with a failure callback.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewThreadInfo extends BaseView {

    void hasPermission();

    void doesNotHavePermission();

    void createThreadSuccess();

    void createThreadFail();

    void saveThreadSuccess();

    void saveThreadFail();

    void imageUploadSuccess(String imageIdentifier);

    void imageUploadFail(String message);
}
