// Stand-in for youth Banner (com.youth.banner 1.4.x): told which page was clicked.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
