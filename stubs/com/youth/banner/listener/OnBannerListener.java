// Stand-in for the banner library 1.x tap listener (com.youth.banner.listener.OnBannerListener).
package com.youth.banner.listener;

public interface OnBannerListener {
    /** Called with the position of the tapped page. */
    void OnBannerClick(int position);
}
