package com.galretix.presentation.Iview;

import com.galretix.presentation.base.BaseView;

/**
 * Thread settings report only through the BaseView methods.
 */
public interface IViewThreadSettings extends BaseView {
}
