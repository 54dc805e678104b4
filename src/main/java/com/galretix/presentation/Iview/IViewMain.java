/*
 * View contract for the main screen, which displays an unread message count.
 */
package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

public interface IViewMain extends BaseView {

  public void showUnreadMessagesCounter(long unreadMessagesCount);
}
