// Stand-in for NewbieGuide (com.app.hubert.guide 2.x): one guide page: its layout over a dimmed screen with the highlighted views left clear, gone when a click view is clicked.
package com.app.hubert.guide.model;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class GuidePage {

    private final List<View> mHighLights = new ArrayList<>();
    private final List<int[]> mHighLightSizes = new ArrayList<>();
    private int mLayoutRes;
    private int[] mClickIds = new int[0];
    private boolean mEverywhereCancelable = true;
    private Animation mEnterAnimation;
    private Animation mExitAnimation;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** Leaves the view clear as a rounded rectangle (the only shape offered) with corner radius round, grown by padding. */
    public GuidePage addHighLight(View view, HighLight.Shape shape, int round, int padding) {
        mHighLights.add(view);
        mHighLightSizes.add(new int[]{round, padding});
        return this;
    }

    public GuidePage setLayoutRes(int layoutRes, int... clickIds) {
        mLayoutRes = layoutRes;
        mClickIds = clickIds;
        return this;
    }

    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        mEverywhereCancelable = everywhereCancelable;
        return this;
    }

    public GuidePage setEnterAnimation(Animation enterAnimation) {
        mEnterAnimation = enterAnimation;
        return this;
    }

    public GuidePage setExitAnimation(Animation exitAnimation) {
        mExitAnimation = exitAnimation;
        return this;
    }

    /** Puts the page over the parent; when it is clicked away, removes it and runs onDismissed (used by the guide's Builder). */
    public void show(final ViewGroup parent, final Runnable onDismissed) {
        final GuideLayout layout = new GuideLayout(parent.getContext());
        LayoutInflater.from(parent.getContext()).inflate(mLayoutRes, layout, true);
        View.OnClickListener dismiss = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mExitAnimation != null) {
                    // A view removed while animating is still drawn until its animation ends.
                    layout.startAnimation(mExitAnimation);
                }
                parent.removeView(layout);
                onDismissed.run();
            }
        };
        for (int id : mClickIds) {
            View clickView = layout.findViewById(id);
            if (clickView != null) {
                clickView.setOnClickListener(dismiss);
            }
        }
        if (mEverywhereCancelable) {
            layout.setOnClickListener(dismiss);
        }
        parent.addView(layout, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mEnterAnimation != null) {
            layout.startAnimation(mEnterAnimation);
        }
    }

    /** Dims the screen except the highlighted views and takes every touch. */
    private class GuideLayout extends FrameLayout {

        private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path mPath = new Path();
        private final int[] mOrigin = new int[2];
        private final int[] mLocation = new int[2];

        GuideLayout(Context context) {
            super(context);
            setWillNotDraw(false);
            setClickable(true);
            mPaint.setColor(0xB3000000);
            mPath.setFillType(Path.FillType.EVEN_ODD);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            mPath.reset();
            mPath.addRect(0, 0, getWidth(), getHeight(), Path.Direction.CW);
            getLocationInWindow(mOrigin);
            for (int i = 0; i < mHighLights.size(); i++) {
                View view = mHighLights.get(i);
                if (view == null || !view.isShown()) {
                    continue;
                }
                int round = mHighLightSizes.get(i)[0];
                int padding = mHighLightSizes.get(i)[1];
                view.getLocationInWindow(mLocation);
                float left = mLocation[0] - mOrigin[0] - padding;
                float top = mLocation[1] - mOrigin[1] - padding;
                mPath.addRoundRect(new RectF(left, top, left + view.getWidth() + 2 * padding,
                        top + view.getHeight() + 2 * padding), round, round, Path.Direction.CW);
            }
            canvas.drawPath(mPath, mPaint);
        }
    }
}
