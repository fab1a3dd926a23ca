// Stand-in for SQLCipher's net.sqlcipher.database.SQLiteDatabase (android-database-sqlcipher). Its native
// libraries cannot load on the JVM, so the database is Android's plain SQLite underneath and no passphrase
// is applied. Only the members the app calls.
package net.sqlcipher.database;

import android.content.Context;

public class SQLiteDatabase {
    /** SQLCipher loads its native libraries here; plain SQLite needs nothing. */
    public static void loadLibs(Context context) {
    }
}
