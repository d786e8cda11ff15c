/*
 * Centered status dialog built from the dialog_scaling_status layout, with one OK view and a
 * message line. The constructor inflates the view and fills in the message. The chained setters
 * setOkListener and setCancelListener put a click handler on the OK view that closes the dialog
 * and then notifies the listener. onCreate sizes the window to 90% of screen width, and show does
 * nothing when the activity is missing or finishing.
 */
package com.dorvivio.android.font.nat.script.views;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dorvivio.android.font.nat.script.R;
import com.dorvivio.android.font.nat.script.utils.ScreenUtils;

public class ScalingStatusDialog extends Dialog {
    private Activity activity;
    View contentView;

    private TextView messageView;
    private TextView okButton;

    public ScalingStatusDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;

        contentView = getLayoutInflater().inflate(R.layout.dialog_scaling_status, null, false);
        okButton = contentView.findViewById(R.id.tv_okay);
        ImageView iconView = contentView.findViewById(R.id.iv_icon);
        messageView = contentView.findViewById(R.id.tv_message);

        messageView.setText(message);
        init();
    }

    private void init() {
    }

    /**
     * The dialog is dismissed before the listener runs, so the listener can open another dialog
     * without this one still showing.
     */
    private void handleOkClick(OnPrimaryClickListener l, View view) {
        dismiss();
        l.onClick(view);
    }

    private void handleCancelClick(OnSecondaryClickListener l, View view) {
        dismiss();
        // The listener receives okButton, which is also the view that was clicked.
        l.onClick(okButton);
    }

    public ScalingStatusDialog setOkListener(final OnPrimaryClickListener l) {
        // okButton holds a single click listener, so a later call to setCancelListener replaces
        // this one, and the reverse is also true.
        okButton.setOnClickListener(view -> handleOkClick(l, view));
        return this;
    }

    public ScalingStatusDialog setCancelListener(final OnSecondaryClickListener l) {
        okButton.setOnClickListener(view -> handleCancelClick(l, view));
        return this;
    }

    public interface OnPrimaryClickListener {
        void onClick(View view);
    }

    public interface OnSecondaryClickListener {
        void onClick(View view);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(activity == null || activity.isFinishing())) {
            int width = ScreenUtils.getScreenWidth(activity);
            setContentView(contentView);
            // A 1080 px wide screen gives a 972 px window; the height follows the content.
            getWindow().setLayout((int) (width * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);

            getWindow().setGravity(Gravity.CENTER);
            setCancelable(true);
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void show() {
        // Returns without showing when the activity is null or finishing, the same condition
        // onCreate checks before setting up the view.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        super.show();
    }

}
