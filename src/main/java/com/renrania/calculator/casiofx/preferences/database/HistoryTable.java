/*
 * Records past calculations in the History table of a database that the caller supplies. insert()
 * converts the expression and result to the app number format and stores the input mode, result
 * mode and format as enum ordinals. It then trims the table to the 50 newest rows. getAll() reads
 * rows newest first, turning the text back into locale format and the ordinals back into enums,
 * and clear() empties the table.
 */
package com.renrania.calculator.casiofx.preferences.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.pojo.HistoryItem;

import java.util.ArrayList;
import java.util.List;

public class HistoryTable {
    private final SQLiteDatabase database;

    /**
     * Constant names serve as column names through toString(), both in queries and in
     * getCreateTableSql(), so renaming a constant changes the schema and no longer matches tables
     * already on disk.
     */
    public enum HistoryColumn {
        Id,
        Input,
        Output,
        PrimaryMode,
        SecondaryMode,
        AngleUnit
    }

    public HistoryTable(SQLiteDatabase database) {
        this.database = database;
    }

    public void insert(HistoryItem historyItem) {
        ContentValues values = new ContentValues();
        values.put(HistoryColumn.Input.toString(), LocaleNumberFormatter.getInstance().toAppFormat(historyItem.getExpression()));
        values.put(HistoryColumn.Output.toString(), LocaleNumberFormatter.getInstance().toAppFormat(historyItem.getResult()));
        // Ordinals are stored, so reordering the CalcMode or AngleUnit constants changes what
        // existing rows decode to.
        values.put(HistoryColumn.PrimaryMode.toString(), historyItem.getInputMode().ordinal());
        values.put(HistoryColumn.SecondaryMode.toString(), historyItem.getResultMode().ordinal());
        values.put(HistoryColumn.AngleUnit.toString(), historyItem.getFormat().ordinal());
        this.database.insert("History", null, values);
        // keep only the 50 newest entries
        while (getCount() > 50) {
            // After one insert into a full table the count is 51, so this runs once and leaves 50;
            // each pass costs a count query plus a select and a delete.
            deleteOldest();
        }
    }

    public List<HistoryItem> getAll() {
        String[] columns = {HistoryColumn.Input.toString(), HistoryColumn.Output.toString(), HistoryColumn.PrimaryMode.toString(), HistoryColumn.SecondaryMode.toString(), HistoryColumn.AngleUnit.toString()};
        // Id comes from AUTOINCREMENT, so sorting it in descending order gives the newest entry
        // first.
        Cursor cursor = this.database.query("History", columns, null, null, null, null, HistoryColumn.Id + " DESC");
        List<HistoryItem> historyItems = new ArrayList<>();
        while (cursor.moveToNext()) {
            String query = cursor.getString(cursor.getColumnIndexOrThrow(HistoryColumn.Input.toString()));
            String queryLoc = LocaleNumberFormatter.getInstance().toLocaleFormat(query);
            String output = cursor.getString(cursor.getColumnIndexOrThrow(HistoryColumn.Output.toString()));
            String outputLoc = LocaleNumberFormatter.getInstance().toLocaleFormat(output);
            CalcMode inputMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryColumn.PrimaryMode.toString())));
            CalcMode resultMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryColumn.SecondaryMode.toString())));
            AngleUnit angleUnit = AngleUnit.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(HistoryColumn.AngleUnit.toString())));
            HistoryItem historyItem = new HistoryItem(queryLoc, outputLoc, inputMode, resultMode, angleUnit);
            historyItems.add(historyItem);
        }
        cursor.close();
        return historyItems;
    }

    public void clear() {
        this.database.delete("History", null, null);
    }

    /**
     * COUNT(*) always yields exactly one row, so moveToFirst() finds it even when the table is
     * empty.
     */
    private int getCount() {
        Cursor cursor = this.database.rawQuery("SELECT COUNT(*) FROM History", null);
        cursor.moveToFirst();
        int count = cursor.getInt(0);
        cursor.close();
        return count;
    }

    private void deleteOldest() {
        String orderBy = HistoryColumn.Id + " ASC";
        String[] columns = {HistoryColumn.Id.toString()};
        Cursor cursor = this.database.query("History", columns, null, null, null, null, orderBy);
        // With no rows there is nothing to delete, and the method only closes the cursor.
        if (cursor.moveToFirst()) {
            long id = cursor.getLong(cursor.getColumnIndex(HistoryColumn.Id.toString()));
            this.database.delete("History", HistoryColumn.Id + "=" + id, null);
        }
        cursor.close();
    }

    public static String getCreateTableSql() {
        // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows, so the smallest Id
        // stays the oldest entry, which is the one deleteOldest() removes. Input, Output and
        // PrimaryMode are NOT NULL, so a row with a null in any of them is rejected.
        return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY AUTOINCREMENT, %s TEXT NOT NULL, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s INTEGER, %s INTEGER)", "History", HistoryColumn.Id, HistoryColumn.Input, HistoryColumn.Output, HistoryColumn.PrimaryMode, HistoryColumn.SecondaryMode, HistoryColumn.AngleUnit);
    }

    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS History";
    }
}
