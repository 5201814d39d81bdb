/*
 * Shows a modal dialog with a web view loading a fixed help page on a transparent window
 * background. Outside taps do not dismiss it; the close view cancels it.
 */
package com.eltevio.lezhu.weight;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.webkit.WebView;

import com.eltevio.lezhu.R;

public class FaceDialog {

    public static void show(Context context) {
        View inflate = View.inflate(context, R.layout.dialog_face_content, null);
        WebView webView = (WebView) inflate.findViewById(R.id.webView_dialog);
        webView.loadUrl("http://h5.helpsite.example/help/app_renlian.html");

        final Dialog dialog = new Dialog(context);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT ));
        dialog.setContentView(inflate);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
        inflate.findViewById(R.id.iv_X).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.cancel();
            }
        });
    }
}
