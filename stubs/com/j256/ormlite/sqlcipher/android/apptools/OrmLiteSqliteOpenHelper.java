// Stand-in for the ORMLite-for-SQLCipher helper (com.j256.ormlite.sqlcipher.android.apptools), which is not
// published on Maven. It runs on ORMLite's plain Android helper; the password is not applied (see
// net.sqlcipher.database.SQLiteDatabase in stubs/).
package com.j256.ormlite.sqlcipher.android.apptools;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase.CursorFactory;

import com.j256.ormlite.support.ConnectionSource;

import net.sqlcipher.database.SQLiteDatabase;

public abstract class OrmLiteSqliteOpenHelper extends com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper {

    public OrmLiteSqliteOpenHelper(Context context, String databaseName, String password, CursorFactory factory,
                                   int databaseVersion) {
        super(context, databaseName, factory, databaseVersion);
    }

    public abstract void onCreate(SQLiteDatabase database, ConnectionSource connectionSource);

    public abstract void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion,
                                   int newVersion);

    @Override
    public final void onCreate(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource) {
        onCreate(new SQLiteDatabase(), connectionSource);
    }

    @Override
    public final void onUpgrade(android.database.sqlite.SQLiteDatabase database, ConnectionSource connectionSource,
                                int oldVersion, int newVersion) {
        onUpgrade(new SQLiteDatabase(), connectionSource, oldVersion, newVersion);
    }
}
