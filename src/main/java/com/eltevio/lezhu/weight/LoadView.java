/*
 * Shows a loading icon, inflated from loading_view into this FrameLayout. StartLoading makes the
 * icon visible, spins and pulses it, and posts a 10-second timeout on a shared Handler that hides
 * it. StopLoading plays a shrink-and-fade animation and hides the icon when that ends.
 * closeLoadingAnim clears the icon's animation, and cancels both sets once both have been created.
 */
package com.eltevio.lezhu.weight;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.eltevio.lezhu.R;

@SuppressLint("AppCompatCustomView")
public class LoadView extends FrameLayout {

    private Context mContext;
    private ImageView mLvLoading;
    private AnimationSet mEndanimationSet;
    private AnimationSet mStartAnimationSet;
    private View loadingView;
    /**
     * Holds the pending 10-second timeout; StartLoading clears it before posting a new one.
     */
    private Handler mHandler = new Handler();

    public LoadView(Context context) {
        super(context);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public LoadView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public LoadView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        LayoutInflater.from(context).inflate(R.layout.loading_view, this, true);
        mLvLoading = (ImageView) findViewById(R.id.iv_loading);
    }

    private void startLoadingAnim() {
        // One full turn about the icon's centre every 400 ms, repeating without end.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(400);
        rotateAnimation.setRepeatCount(Animation.INFINITE);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.3f);
        alphaAnimation.setDuration(400);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        // REVERSE makes the alpha swing 1.0 to 0.3 and back instead of jumping back to full.
        alphaAnimation.setRepeatMode(Animation.REVERSE);

        mStartAnimationSet = new AnimationSet(true);
        mStartAnimationSet.addAnimation(rotateAnimation);
        mStartAnimationSet.addAnimation(alphaAnimation);

        mStartAnimationSet.setFillAfter(true);
        mLvLoading.startAnimation(mStartAnimationSet);
    }

    private void endLoadingAnim() {
        // The running loading animation is cleared so the exit animation starts from the icon's
        // plain state.
        mLvLoading.clearAnimation();
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0f, 1.0f, 0f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(400);

        AlphaAnimation alphaAnimation = new AlphaAnimation(1.0f, 0.0f);
        // The fade finishes at 300 ms, but the set ends with its longest member, the 400 ms scale.
        alphaAnimation.setDuration(300);

        mEndanimationSet = new AnimationSet(true);
        mEndanimationSet.addAnimation(scaleAnimation);
        mEndanimationSet.addAnimation(alphaAnimation);

        mLvLoading.startAnimation(mEndanimationSet);
        mEndanimationSet.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // Once the exit animation ends, the icon is hidden and left with no animation
                // attached.
                mLvLoading.setVisibility(View.GONE);
                mLvLoading.clearAnimation();
                mEndanimationSet.cancel();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public void StartLoading() {
        if (mLvLoading != null) {
            mLvLoading.setVisibility(VISIBLE);
            startLoadingAnim();
            // Dropping any earlier timeout means a repeated call restarts the full 10000 ms
            // window.
            mHandler.removeCallbacksAndMessages(null);
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    // After 10 seconds the icon is hidden if it is still showing; the animation
                    // set itself is not cancelled here.
                    if (mLvLoading.getVisibility() == VISIBLE) {
                        mLvLoading.setVisibility(GONE);
                    }
                }
            }, 10000);
        }
    }

    public void StopLoading() {
        if (mLvLoading != null) {
            endLoadingAnim();
        }
    }

    public void closeLoadingAnim() {
        if (mLvLoading != null) mLvLoading.clearAnimation();
        // Both sets exist only after StartLoading and StopLoading have each run at least once.
        if (mStartAnimationSet != null && mEndanimationSet != null) {
            mStartAnimationSet.cancel();
            mEndanimationSet.cancel();
            mEndanimationSet.setAnimationListener(null);
        }
    }
}
