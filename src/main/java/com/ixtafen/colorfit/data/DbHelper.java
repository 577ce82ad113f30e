/*
 * Opens the app's SQLite database at the DaoMaster schema version and creates every table through
 * DaoMaster when the database is first made; onUpgrade does nothing.
 */
package com.ixtafen.colorfit.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.ixtafen.colorfit.dao.DaoMaster;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context) {
        super(context, "colorfit.db", null, DaoMaster.SCHEMA_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        DaoMaster.createAllTables(db, false);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
