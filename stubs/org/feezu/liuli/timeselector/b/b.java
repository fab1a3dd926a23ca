// Stand-in for TimeSelector (org.feezu.liuli:timeselector): utils.TextUtil. The app calls it only under its
// obfuscated name (b.b, with a = isEmpty), so the stand-in keeps those names.
package org.feezu.liuli.timeselector.b;

public class b {

    /** isEmpty */
    public static boolean a(String str) {
        return str == null || str.length() == 0;
    }
}
