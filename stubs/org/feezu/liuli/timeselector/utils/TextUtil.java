// Stand-in for TimeSelector (org.feezu.liuli:timeselector): utils.TextUtil.
package org.feezu.liuli.timeselector.utils;

public class TextUtil {

    public static boolean isEmpty(String str) {
        return str == null || str.length() == 0;
    }
}
