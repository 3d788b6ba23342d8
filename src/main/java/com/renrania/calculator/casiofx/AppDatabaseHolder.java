/*
 * Keeps one process-wide holder for a writable SQLite database opened through DatabaseHelper. init
 * must run before getInstance, which throws IllegalStateException until then. Each init call
 * builds a new holder and opens the database again, replacing the earlier one.
 */
package com.renrania.calculator.casiofx;

import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.renrania.calculator.casiofx.preferences.database.DatabaseHelper;

public class AppDatabaseHolder {

    private static AppDatabaseHolder instance = null;

    private Context context;
    private SQLiteDatabase database;

    private AppDatabaseHolder() {
    }

    public synchronized static AppDatabaseHolder getInstance() {
        if (instance == null) {
            throw new IllegalStateException("not initialized");
        }
        return instance;
    }

    public static void init(Application context) {
        instance = new AppDatabaseHolder(context);
    }

    public AppDatabaseHolder(Application context) {
        this.context = context;
        // getWritableDatabase runs on the calling thread, so init blocks until the database is
        // open.
        database = new DatabaseHelper(this.context).getWritableDatabase();
    }


    public SQLiteDatabase getDatabase() {
        return this.database;
    }

}
