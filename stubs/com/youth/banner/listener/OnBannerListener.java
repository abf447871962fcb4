// Stand-in for Banner 1.4 (com.youth.banner): called with the position of the tapped image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
