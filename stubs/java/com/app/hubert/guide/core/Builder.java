// Stand-in for NewbieGuide (com.app.hubert.guide 2.x): shows a guide's pages one after another over the activity, once per label unless told to always show.
package com.app.hubert.guide.core;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.view.ViewGroup;

import com.app.hubert.guide.model.GuidePage;

import java.util.ArrayList;
import java.util.List;

public class Builder {

    private static final String PREFERENCES = "NewbieGuide";

    private final Activity mActivity;
    private final List<GuidePage> mPages = new ArrayList<>();
    private String mLabel;
    private boolean mAlwaysShow;

    public Builder(Activity activity) {
        mActivity = activity;
    }

    public Builder setLabel(String label) {
        mLabel = label;
        return this;
    }

    public Builder alwaysShow(boolean alwaysShow) {
        mAlwaysShow = alwaysShow;
        return this;
    }

    public Builder addGuidePage(GuidePage page) {
        mPages.add(page);
        return this;
    }

    public void show() {
        SharedPreferences preferences = mActivity.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
        // A missing label is used as the preferences key here, unlike NewbieGuide, whose show()
        // throws an IllegalArgumentException when no label was set.
        if (mPages.isEmpty() || (!mAlwaysShow && preferences.getBoolean(mLabel, false))) {
            return;
        }
        preferences.edit().putBoolean(mLabel, true).apply();
        showPage(0);
    }

    private void showPage(final int index) {
        mPages.get(index).show((ViewGroup) mActivity.getWindow().getDecorView(), new Runnable() {
            @Override
            public void run() {
                if (index + 1 < mPages.size()) {
                    showPage(index + 1);
                }
            }
        });
    }
}
