/*
 * Shows a full-screen dialog that renders either a web page or an HTML string in a WebView under a
 * title, with two buttons that both cancel it. The static entry points put the title and either a
 * URL or content into the arguments bundle and show the fragment under TAG. onCreateDialog reads
 * that bundle back and builds the view, and onStart stretches the window once it exists.
 */
package com.galretix.presentation.fragments.dialogfragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galretix.R;

public class InfoWebViewDialogFragment extends DialogFragment {
    /**
     * Argument keys. The URL and content are stored with putSerializable but read with getString,
     * which returns them because the stored values are Strings.
     */
    private static final String URL_FILE = "url";
    private static final String TITLE = "title";
    private static final String TAG = InfoWebViewDialogFragment.class.getSimpleName();
    private static final String CONTENT = "content";


    /**
     * Only the URL key is set here, so onCreateDialog takes the loadUrl branch.
     */
    public static void newInstance(FragmentManager fragmentManager, String url,
                                   String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(URL_FILE, url);
        bundle.putString(TITLE, title);

        InfoWebViewDialogFragment generalDialog = new InfoWebViewDialogFragment();
        generalDialog.setArguments(bundle);
        generalDialog.setCancelable(true);
        generalDialog.show(fragmentManager, TAG);
    }

    /**
     * Only the content key is set here, so onCreateDialog renders the string as HTML instead of
     * fetching a page.
     */
    public static void newInstanceWithContent(FragmentManager fragmentManager, String content,
                                              String title) {
        Bundle bundle = new Bundle();
        bundle.putSerializable(CONTENT, content);
        bundle.putString(TITLE, title);

        InfoWebViewDialogFragment generalDialog = new InfoWebViewDialogFragment();
        generalDialog.setArguments(bundle);
        generalDialog.setCancelable(true);
        generalDialog.show(fragmentManager, TAG);
    }

    @Override
    public void onStart() {
        super.onStart();
        if (getDialog() != null && getDialog().getWindow() != null) {
            // The dialog's window exists once super.onStart has run. MATCH_PARENT in both
            // directions makes the dialog fill the screen instead of wrapping its layout.
            getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
        Bundle arguments = getArguments();
        String title = arguments.getString(TITLE);

        View dialogLayout = LayoutInflater.from(getActivity()).inflate
                (R.layout.layout_webview_dialog, null);

        WebView webView = ButterKnife.findById(dialogLayout, R.id.webView);
        String url = arguments.getString(URL_FILE);
        String content = arguments.getString(CONTENT);
        // A URL wins over content. If neither key was set, the WebView is left empty.
        if (url != null) {
            webView.loadUrl(arguments.getString(URL_FILE));
        } else if (content != null) {
            // Empty base and history URLs are passed, and the content is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL("", content, "text/html", "UTF-8", "");
        }

        TextView titleTxt = ButterKnife.findById(dialogLayout, R.id.webView_title);
        titleTxt.setText(title);

        ImageButton cancelImageBtn = ButterKnife.findById(dialogLayout, R.id.close_webView);
        Button okBtn = ButterKnife.findById(dialogLayout, R.id.ok_button);

        // One listener serves both the close icon and the OK button, so either one cancels the
        // dialog.
        View.OnClickListener cancelClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().cancel();
            }
        };

        cancelImageBtn.setOnClickListener(cancelClick);
        okBtn.setOnClickListener(cancelClick);
        webView.getSettings().setJavaScriptEnabled(false);

        builder.setView(dialogLayout);
        // The builder's own title is cleared because the title is shown in the layout's TextView.
        builder.setTitle(null);

        return builder.create();
    }

}
