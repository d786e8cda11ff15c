/*
 * Centered dialog that shows a message from the dialog_show_rewarded_ads layout. The constructor
 * inflates the layout and sets the message text. onCreate attaches the view and sizes the window,
 * and show does nothing when the activity is missing or finishing.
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

public class RewardedAdDialog extends Dialog {
    private Activity activity;
    View contentView;
    private TextView messageView;

    public RewardedAdDialog(Activity activity, String message) {
        super(activity);
        this.activity = activity;

        // Inflated without a parent, so the layout's root size params are not applied; onCreate
        // sets the window size instead.
        contentView = getLayoutInflater().inflate(R.layout.dialog_show_rewarded_ads, null, false);
        TextView tvWatch = contentView.findViewById(R.id.tv_watch);
        TextView tvNoThanks = contentView.findViewById(R.id.tv_no_thanks);
        ImageView iconView = contentView.findViewById(R.id.iv_icon);
        messageView = contentView.findViewById(R.id.tv_message);

        messageView.setText(message);
        init();
    }

    private void init() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!(activity == null || activity.isFinishing())) {
            int width = ScreenUtils.getScreenWidth(activity);
            setContentView(contentView);
            // The width is 90% of the screen, so 1080 px gives 972, and the int cast truncates any
            // fraction; the height wraps the content.
            getWindow().setLayout((int) (width * 0.9f), ViewGroup.LayoutParams.WRAP_CONTENT);

            getWindow().setGravity(Gravity.CENTER);
            setCancelable(true);
            // The back key can dismiss the dialog, but a touch outside it cannot.
            setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void show() {
        // Returns for a null or finishing activity, whose window can no longer take the dialog.
        if (activity == null || activity.isFinishing())
            return;

        super.show();
    }
}
