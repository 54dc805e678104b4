/*
 * Loads one organisation by its identifier and shows it. The request runs on a new thread and an
 * anonymous Observer receives the result on the main thread. onNext shows the organisation or,
 * when the response or its organisation is null, a generic error built from string resources.
 * Failures go to RetrofitResponseHandler, and completion hides the loading indicator.
 */
package com.galretix.presentation.presenters;

import com.galretix.R;
import com.galretix.data.remote.HeippaRetrofitApi;
import com.galretix.data.remote.responses.OrganizationResponse;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.data.remote.responses.error.RetrofitResponseHandler;
import com.galretix.data.remote.services.OrganisationService;
import com.galretix.presentation.Iview.IViewOrganisation;
import com.galretix.presentation.base.BasePresenter;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * Presenter owning the logic for the organisation view.
 */
public class OrganisationPresenter extends BasePresenter<IViewOrganisation> {
    private final OrganisationService mService = new HeippaRetrofitApi().getOrganisationService();

    public OrganisationPresenter(IViewOrganisation view) {
        super(view);
    }

    public void getOrganisation(String uu_id) {
        getView().setLoadingIndicator(true);
        mService.getOrganization(uu_id)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .safeSubscribe(new Observer<OrganizationResponse>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        /* do nothing */
                    }

                    @Override
                    public void onNext(OrganizationResponse organizationResponse) {
                        // Both the response and its organisation must be present; either being
                        // null falls to the generic error.
                        if (organizationResponse != null && organizationResponse.getOrganization() != null) {
                            getView().showOrganisation(organizationResponse.getOrganization());
                        } else {
                            getView().showRequestError(ErrorType.UNEXPECTED, getView().context().getString(R.string.error), getView().context().getString(R.string.generic_error));
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        // Request failures, such as network or HTTP errors, are turned into view
                        // errors by the shared handler rather than here.
                        new RetrofitResponseHandler().errorHandle(getView(), throwable);
                    }

                    @Override
                    public void onComplete() {
                        // The indicator is hidden only on completion, after onNext has already
                        // updated the view.
                        getView().setLoadingIndicator(false);
                    }
                });
    }
}
