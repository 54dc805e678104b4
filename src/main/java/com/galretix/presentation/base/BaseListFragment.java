package com.galretix.presentation.base;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galretix.R;
import com.galretix.data.remote.responses.error.ErrorType;
import com.galretix.presentation.customViewHelpers.NoDataScreenView;
import com.galretix.utils.Utils;
import com.galretix.utils.dialogs.DialogsDelegate;

/**
 * A paged, pull-to-refresh list on R.layout.layout_list. Holds the paging state and the BaseView
 * behaviour shared by the list fragments. The views are bound by BaseListFragment_ViewBinding
 * when a subclass calls ButterKnife.bind.
 */
public abstract class BaseListFragment extends Fragment implements BaseView {

    /**
     * Number of items requested per page.
     */
    private static final int PAGE_SIZE = 15;

    protected SwipeRefreshLayout mSwipeRefreshLayout;
    protected RecyclerView mRecyclerView;
    protected NoDataScreenView mNoDataScreenView;
    protected DialogsDelegate mDialogsDelegate;

    protected int mPage = 1;
    protected int mLimit = PAGE_SIZE;
    /**
     * Index into R.array.sort.
     */
    protected int mSort = 0;
    /**
     * True while the server reported more items than the list holds.
     */
    protected boolean shouldGetNextPage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Subclasses may replace it with their own after this call.
        mDialogsDelegate = new DialogsDelegate(getActivity());
    }

    protected void setupSwipeRefreshLayout() {
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary, R.color.colorPrimaryDark);
    }

    @Override
    public void setLoadingIndicator(boolean active) {
        mSwipeRefreshLayout.setRefreshing(active);
    }

    @Override
    public void showEmpty() {
        mNoDataScreenView.setVisibility(View.VISIBLE);
        mRecyclerView.setVisibility(View.GONE);
    }

    @Override
    public void showRequestError(ErrorType errorType, String title, String message) {
        if (isAdded()) {
            mDialogsDelegate.showError(title, message, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.cancel();
                    mDialogsDelegate.cancelAlertDialog();
                }
            });
        }
    }

    @Override
    public void unauthorized() {
        Utils.forceLogout(getActivity());
    }

    @Override
    public Context context() {
        return getActivity();
    }
}
