// Stand-in for Banner 1.x (com.youth.banner:banner:1.4.10): listener.OnBannerListener.
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
