/*
 * A modal dialog shows the protocol text from the dialog_protocol layout with cancel and confirm
 * buttons. Cancel only closes it. Confirm first notifies the optional OnDialogClickListener and
 * then cancels. In the content text, characters 22 to 30 are turned into a blue link that opens
 * AppProtocolActivity. ButterKnife must bind the views in the constructor before any of them are
 * used.
 */
package com.eltevio.lezhu.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.AppProtocolActivity;

public class AppProtocolDialog extends Dialog{

    @BindView(R.id.tv_cancel)
    TextView mTvCancel;
    @BindView(R.id.tv_confirm)
    TextView mTvConfirm;
    @BindView(R.id.tv_content)
    TextView mTvContetnt;

    private OnDialogClickListener onDialogClickListener;

    public AppProtocolDialog(@NonNull Context context) {
        super(context, R.style.dialog);
        View view = View.inflate(context, R.layout.dialog_protocol, null);
        setContentView(view);
        ButterKnife.bind(this, view);

        // dismiss() closes the dialog without firing an OnCancelListener, whereas the confirm path
        // uses cancel(), which does fire it.
        mTvCancel.setOnClickListener(v -> dismiss());
        mTvConfirm.setOnClickListener(v -> {
            // The listener is optional; it runs before cancel() so the callback still sees the
            // dialog open.
            if (null != onDialogClickListener)
            onDialogClickListener.confirm();
            cancel();
        });

        /* 设置特殊 Span */
        SpannableString styledText = new SpannableString(mTvContetnt.getText());
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                // The link opens the activity from the context passed to the constructor, with the
                // pay-protocol string as the "title" extra.
                Intent intent = new Intent(context, AppProtocolActivity.class);
                intent.putExtra("title",
                        context.getResources().getString(R.string.string_pay_protocol));
                context.startActivity(intent);
            }
        };
        // 22 and 30 are fixed character offsets into the layout's text; if that text is shorter
        // than 30 characters, setSpan throws IndexOutOfBoundsException.
        styledText.setSpan(clickableSpan, 22,
                30,
                0);

        /* 设置颜色 */
        styledText.setSpan(new ForegroundColorSpan(Color.parseColor("#52a3fd")),22, 30, 0);
        mTvContetnt.setText(styledText);
        // Without LinkMovementMethod the ClickableSpan would not receive taps.
        mTvContetnt.setMovementMethod(LinkMovementMethod.getInstance());
    }

    public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener) {
        this.onDialogClickListener = onDialogClickListener;
    }

    public interface OnDialogClickListener {

        void confirm();
    }
}
