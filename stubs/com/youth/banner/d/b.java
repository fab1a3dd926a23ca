// Stand-in for Banner 1.x (com.youth.banner:banner:1.4.10): listener.OnBannerListener. The app names it
// only in its obfuscated form (d.b, with a = OnBannerClick), so the stand-in keeps those names.
package com.youth.banner.d;

public interface b {

    /** OnBannerClick */
    void a(int position);
}
