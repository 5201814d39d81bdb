/*
 * Builds a modal loading dialog in code: a spinner above a white label on a translucent dark box,
 * inside a transparent window. The constructor is private, so createDialog sets up every instance
 * the same way.
 */
package com.eltevio.lezhu.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 网络请求中的加载对话框
 */
public class NetworkDialog extends Dialog {

    private NetworkDialog(Context context) {
        super(context);
    }

    public static NetworkDialog createDialog(Context context) {
        NetworkDialog dialog = new NetworkDialog(context);
        // The no-title feature has to be requested before setContentView adds content. Padding is
        // 20 dp, which is 60 px at density 3.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        int padding = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setGravity(Gravity.CENTER);
        layout.setPadding(padding, padding, padding, padding);
        layout.setBackgroundColor(Color.parseColor("#CC333333"));
        layout.addView(new ProgressBar(context));
        TextView message = new TextView(context);
        message.setText("加载中...");
        message.setTextColor(Color.WHITE);
        layout.addView(message);
        dialog.setContentView(layout);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Touches outside do not dismiss it, but back still cancels it because setCancelable keeps
        // its default.
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }
}
