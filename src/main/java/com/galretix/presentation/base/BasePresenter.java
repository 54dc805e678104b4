package com.galretix.presentation.base;

/**
 * Holds the view a presenter drives. The view is set before the subclass's field initialisers
 * run, so they may already call getView().
 */
public abstract class BasePresenter<V extends BaseView> {

    private final V mView;

    public BasePresenter(V view) {
        mView = view;
    }

    public V getView() {
        return mView;
    }

    /**
     * Called from the view's onResume. Nothing to do here; presenters override as needed.
     */
    public void wakeUp() {
    }

    /**
     * Called from the view's onPause.
     */
    public void sleep() {
    }

    /**
     * Called from the view's onDestroy. The presenter stays usable afterwards.
     */
    public void destroy() {
    }
}
