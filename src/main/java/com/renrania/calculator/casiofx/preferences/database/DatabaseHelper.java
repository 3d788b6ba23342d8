/*
 * Opens the calculator's SQLite database and owns its schema. A new database gets the History and
 * Memory tables. A version change drops every table and the AppSettings keys, then builds the
 * tables again, empty.
 */
package com.renrania.calculator.casiofx.preferences.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.renrania.calculator.casiofx.preferences.AppSettings;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHelper extends SQLiteOpenHelper {
    public DatabaseHelper(Context context) {
        // Raising this version number makes every existing database run onUpgrade, which erases
        // history, memory and stored settings.
        super(context, "scientific_calculator.db", null, 30);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        List<String> statements = new ArrayList<>();
        statements.add(HistoryTable.getCreateTableSql());
        statements.add(MemoryTable.getCreateTableSql());
        // The tables are created empty; no memory rows are written here.
        executeStatements(db, statements);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // drop all old tables and stored settings, then recreate from scratch
        db.execSQL("DROP TABLE IF EXISTS state");
        db.execSQL("DROP TABLE IF EXISTS history");
        List<String> statements = new ArrayList<>();
        statements.add(HistoryTable.getDropTableSql());
        statements.add(MemoryTable.getDropTableSql());
        executeStatements(db, statements);
        // AppSettings.init() must have run before this point, or getInstance() throws and the
        // upgrade fails.
        AppSettings.getInstance().clearAll();
        // Reusing onCreate keeps upgraded databases and fresh ones on the same schema.
        onCreate(db);
    }

    private void executeStatements(SQLiteDatabase db, List<String> statements) {
        for (String sql : statements) {
            db.execSQL(sql);
        }
    }
}
