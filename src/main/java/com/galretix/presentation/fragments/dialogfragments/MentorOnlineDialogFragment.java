/*
 * Shows a dialog that lets a mentor set an online or offline status and reports the chosen button
 * to a caller-supplied listener. newInstance puts the current status in the arguments and hands
 * the listener over through setDialogClickListener before showing. onCreateDialog then builds the
 * layout and passes it to a DialogsDelegate, which creates the returned dialog. Each status button
 * forwards its own view id, so the listener tells the choices apart by R.id.set_online or
 * R.id.set_offline.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import butterknife.ButterKnife;

import com.galretix.R;
import com.galretix.presentation.adapters.OnCustomViewClickListener;
import com.galretix.utils.dialogs.DialogsDelegate;

public class MentorOnlineDialogFragment extends DialogFragment {

    public static final String IS_ONLINE = "isOnline";
    private static final String TAG = MentorOnlineDialogFragment.class.getSimpleName();
    /**
     * Not kept in the arguments bundle. It exists only on the instance that newInstance
     * configured.
     */
    private OnCustomViewClickListener mOnClickListener;
    private DialogsDelegate mDelegate;

    public static void newInstance(FragmentManager fragmentManager,
                                   OnCustomViewClickListener onClickListener, boolean isOnline) {
        Bundle bundle = new Bundle();
        MentorOnlineDialogFragment generalDialog = new MentorOnlineDialogFragment();
        bundle.putBoolean(IS_ONLINE, isOnline);
        generalDialog.setArguments(bundle);
        generalDialog.setCancelable(true);
        generalDialog.setDialogClickListener(onClickListener);
        generalDialog.show(fragmentManager, TAG);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Created here and kept in a field because the click handlers below close the dialog
        // through this same delegate.
        mDelegate = new DialogsDelegate(getActivity());
        Bundle bundle = getArguments();
        // Defaults to false when the key is missing, which leaves the offline button unwired.
        boolean isMentorOnline = bundle.getBoolean(IS_ONLINE,false);
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.layout_mentor_online,
                null);
        Button onlineBtn = ButterKnife.findById(view, R.id.set_online);
        Button offlineBtn = ButterKnife.findById(view, R.id.set_offline);
        onlineBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mOnClickListener.onItemClick(view.getId());
                mDelegate.cancelAlertDialog();
            }
        });
        // The offline button is made visible and given a listener only when the mentor is already
        // online. Otherwise it keeps the layout's own visibility and has no click handler.
        if (isMentorOnline) {
            offlineBtn.setVisibility(View.VISIBLE);
            offlineBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mOnClickListener.onItemClick(view.getId());
                    mDelegate.cancelAlertDialog();
                }
            });
        }
        // The delegate builds the dialog from the status title, this layout and the cancel and ok
        // labels. The callback passed here only cancels through the delegate, so a status change
        // comes only from the two layout buttons.
        return mDelegate.showCustomDialog(getString(R.string.status_title), view,
                getString(android.R.string.cancel),
                getString(android.R.string.ok), false,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        mDelegate.cancelAlertDialog();

                    }
                });
    }

    protected void setDialogClickListener(OnCustomViewClickListener onItemClickListener) {
        mOnClickListener = onItemClickListener;
    }
}
