// Stand-in for the ORMLite-for-SQLCipher OpenHelperManager (not published on Maven): hands on to ORMLite's
// plain Android OpenHelperManager, which keeps one helper per process with a use count.
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;

public class OpenHelperManager {

    public static <T extends OrmLiteSqliteOpenHelper> T getHelper(Context context, Class<T> openHelperClass) {
        return com.j256.ormlite.android.apptools.OpenHelperManager.getHelper(context, openHelperClass);
    }

    public static void releaseHelper() {
        com.j256.ormlite.android.apptools.OpenHelperManager.releaseHelper();
    }
}
