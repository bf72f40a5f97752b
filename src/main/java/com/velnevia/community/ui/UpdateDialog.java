/*
 * Shows an app update prompt from a custom layout and ties its two buttons to the Baidu update
 * SDK. The constructor builds the views before creating ApkUpdater. updateContent must be called
 * before a confirm press, since it sets the download URL along with the title and message. Confirm
 * starts the APK download and reports CONFIRM_UPDATE, the other button reports LATER_UPDATE, and
 * every click dismisses the dialog.
 */
package com.velnevia.community.ui;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.baidu.kirin.KirinConfig;
import com.baidu.kirin.PostChoiceListener;
import com.baidu.kirin.StatUpdateAgent;
import com.velnevia.community.R;
import com.velnevia.community.presenter.ApkUpdater;
import com.velnevia.community.ui.contract.EmptyMarker;

public class UpdateDialog extends Dialog implements View.OnClickListener, EmptyMarker {

    View contentView;
    TextView titleView;
    TextView messageView;
    ApkUpdater updateManager;
    PostChoiceListener listener;

    public UpdateDialog(Context context, PostChoiceListener listener) {
        super(context, R.style.dialog_transparent);
        // Must run before updateContent, which writes into titleView and messageView.
        initViews();
        updateManager = new ApkUpdater(this);
        this.listener = listener;
    }
    public void initViews () {
        // Makes the dialog full width with its height fitting its content, centered on screen.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setGravity(Gravity.CENTER);
        getWindow().setAttributes(lp);

        // Cancelling by an outside tap or Back dismisses the dialog without calling
        // postUserChoice.
        this.setCanceledOnTouchOutside(true);
        this.setCancelable(true);

        contentView = LayoutInflater.from(getContext()).inflate(R.layout.view_version_update, null);
        titleView = (TextView) contentView.findViewById(R.id.text_title);
        messageView = (TextView) contentView.findViewById(R.id.text_message);
        // Only these two buttons get this listener, so onClick sees only their ids.
        contentView.findViewById(R.id.button_positive).setOnClickListener(this);
        contentView.findViewById(R.id.button_nagative).setOnClickListener(this);

        setContentView(contentView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public void updateContent (String version, String topic, String content, String downloadUrl) {
        updateManager.setApkUrl(downloadUrl);
        // Version and topic are joined with no separator; for example "2.1" and "New" give
        // "2.1New".
        titleView.setText(version + topic);
        messageView.setText(content);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.button_positive) {
            // The download and the report both use the application context, not the dialog's.
            updateManager.downloadApk(getContext()
                    .getApplicationContext());
            StatUpdateAgent.postUserChoice(getContext()
                    .getApplicationContext(), KirinConfig.CONFIRM_UPDATE, listener);
        } else if (v.getId() == R.id.button_nagative) {
            StatUpdateAgent.postUserChoice(getContext()
                    .getApplicationContext(), KirinConfig.LATER_UPDATE, listener);
        }
        // Dismisses after either button, once the report call has been made.
        dismiss();
    }
}
