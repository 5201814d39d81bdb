/*
 * Shows a draggable floating button over other apps through WindowManager; it is added in onCreate
 * and removed in onDestroy. The window type depends on the SDK level and on whether
 * SYSTEM_ALERT_WINDOW is granted. The touch listener moves the window by rewriting the shared
 * wmParams, and it uses the system touch slop to tell a drag from a tap. Only a tap reaches the
 * click listener, which opens OpenDoorActivity when a "user-mark" value is stored, or shows a
 * login prompt and opens LoginActivity otherwise.
 */
package com.eltevio.lezhu.Service;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.eltevio.lezhu.R;
import com.eltevio.lezhu.activity.LoginActivity;
import com.eltevio.lezhu.activity.OpenDoorActivity;
import com.eltevio.lezhu.util.LogUtils;
import com.eltevio.lezhu.util.SPUtil;
import com.eltevio.lezhu.util.ToastUtil;

/**
 * 悬浮框的服务
 */
public class FloatViewService extends Service {
    private static final String TAG = "FloatViewService";
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private ImageButton mFloatView;
    private LinearLayout mFloatLayout;

    /**
     * System touch slop in pixels, read in createFloatView and used as the drag threshold on each
     * axis.
     */
    public static int scaledTouchSlop;

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        LogUtils.i("onCreate");

        createFloatView();
    }

    @SuppressLint("InflateParams")
    private void createFloatView() {

        scaledTouchSlop = ViewConfiguration.get(getApplicationContext()).getScaledTouchSlop();

        wmParams = new WindowManager.LayoutParams();
        mWindowManager = (WindowManager) getApplication().getSystemService(getApplication().WINDOW_SERVICE);

        // 设置window type
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {

            // On N and above TYPE_PHONE is used without any check; below N the permission check
            // picks between TYPE_PHONE and TYPE_TOAST.
            wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;

        } else {

            String pkg = getPackageName();
            boolean pp = PackageManager.PERMISSION_GRANTED == getPackageManager().checkPermission(Manifest.permission.SYSTEM_ALERT_WINDOW, pkg);
            if (pp) {

                wmParams.type = WindowManager.LayoutParams.TYPE_PHONE;
            } else {

                wmParams.type = WindowManager.LayoutParams.TYPE_TOAST;
            }
        }


        wmParams.format = PixelFormat.RGBA_8888;
        // FLAG_NOT_FOCUSABLE keeps key input with the app underneath, while touches on the button
        // still reach it.
        wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        wmParams.gravity = Gravity.LEFT | Gravity.TOP;

        int width = mWindowManager.getDefaultDisplay().getWidth();
        int height = mWindowManager.getDefaultDisplay().getHeight();
        // The offsets count from the top-left because gravity is LEFT|TOP; a 1080x1920 display
        // gives x=780, y=1420.
        wmParams.x = width - 300;
        wmParams.y = height - 500;

        wmParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        wmParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;

        mFloatLayout = (LinearLayout) LayoutInflater.from(getApplication()).inflate(R.layout.float_view, null);
        mWindowManager.addView(mFloatLayout, wmParams);
        mFloatView = (ImageButton) mFloatLayout.findViewById(R.id.ib_float);
        // Measuring with UNSPECIFIED specs fills in getMeasuredWidth/Height, which the touch
        // listener uses to centre the button under the finger.
        mFloatLayout.measure(View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));


        mFloatView.setOnTouchListener(new View.OnTouchListener() {
            // x and y hold the window position computed at ACTION_DOWN, the reference for deciding
            // whether the finger has dragged.
            int x;
            int y;
            boolean isClick = false;

            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                int[] location = new int[2];
                mFloatView.getLocationOnScreen(location);

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        // Raw screen coordinates minus half the button size, with a further 75
                        // pixels taken off vertically, using the same formula as ACTION_MOVE so
                        // the two positions are comparable.
                        x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                        y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 75;
                        isClick = false;
                        // Returning false lets the ImageButton's own handling see the down event,
                        // which the click listener depends on.
                        return false;
                    case MotionEvent.ACTION_MOVE:
                        wmParams.x = (int) event.getRawX() - mFloatView.getMeasuredWidth() / 2;
                        wmParams.y = (int) event.getRawY() - mFloatView.getMeasuredHeight() / 2 - 75;

                        LogUtils.e("move", wmParams.x + "------" + x + "------------" + wmParams.y + "---------" + y + "---" + scaledTouchSlop);
                        // The window is moved only once the offset reaches the slop on either
                        // axis. With a slop of 8 and a down x of 500, a move to 505 leaves the
                        // window in place and a move to 510 moves it. wmParams is rewritten either
                        // way, and ACTION_UP compares against it.
                        if ((Math.abs(Math.abs(wmParams.x) - Math.abs(x)) >= scaledTouchSlop) || (Math.abs(Math.abs(wmParams.y) - Math.abs(y)) >= scaledTouchSlop)) {
                            mWindowManager.updateViewLayout(mFloatLayout, wmParams);
                        }

                        return true;
                    case MotionEvent.ACTION_UP:

                        // Within the slop on both axes, isClick stays false, so the up event is
                        // not consumed and the button's click fires. After a drag it returns true,
                        // which consumes the up event and suppresses the click.
                        if ((Math.abs(Math.abs(wmParams.x) - Math.abs(x)) < scaledTouchSlop) && (Math.abs(Math.abs(wmParams.y) - Math.abs(y)) < scaledTouchSlop)) {
                            isClick = false;
                        } else {
                            isClick = true;
                        }
                        LogUtils.e("isClick", Math.abs(wmParams.x) - Math.abs(x) + "-----------------------------" + Math.abs(wmParams.x) + "---------" + Math.abs(x) + scaledTouchSlop + "--------");
                        return isClick;

                }

                // Other actions, such as ACTION_CANCEL, are left unconsumed.
                return false;
            }

        });

        mFloatView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A stored "user-mark" that is not the empty string counts as logged in; a missing
                // key defaults to "".
                boolean user_mark = !String.valueOf(SPUtil.get(FloatViewService.this.getApplicationContext(), "user-mark", "")).equals("");

                if (user_mark) {
                    Intent intent = new Intent(FloatViewService.this.getApplicationContext(), OpenDoorActivity.class);
                    // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a
                    // service, not from an activity.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }else{
                    ToastUtil.showShort(FloatViewService.this.getApplicationContext(), "您还没登录，请先登录！");

                    Intent intent = new Intent(FloatViewService.this.getApplicationContext(), LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }
        });


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // 移除悬浮窗口
        if (mFloatLayout != null) {
            mWindowManager.removeView(mFloatLayout);

        }
    }
}
