/*
 * Holds memory slots in the Memory table, one row per slot, keyed by the slot index. save() writes
 * a slot with SQLite REPLACE, so saving to an index that already has a row overwrites that row,
 * and initialize() uses this to reset slots 0 to 9 to "0". Values are converted to the app number
 * format on write and back to locale format on read. The input mode, result mode and format are
 * stored as enum ordinals. getAll() returns the slots in index order, and getById() returns a
 * single slot.
 */
package com.renrania.calculator.casiofx.preferences.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.zenrolio.foundation.android.localization.LocaleNumberFormatter;
import com.renrania.calculator.casiofx.expression.AngleUnit;
import com.renrania.calculator.casiofx.expression.CalcMode;
import com.renrania.calculator.casiofx.pojo.MemoryItem;

import java.util.ArrayList;
import java.util.List;

public class MemoryTable {
    private final SQLiteDatabase database;

    public enum MemoryColumn {
        Id,
        Value,
        PrimaryMode,
        SecondaryMode,
        AngleUnit
    }

    public MemoryTable(SQLiteDatabase database) {
        this.database = database;
    }

    public List<MemoryItem> getAll() {
        String[] columns = {MemoryColumn.Value.toString(), MemoryColumn.PrimaryMode.toString(), MemoryColumn.SecondaryMode.toString(), MemoryColumn.AngleUnit.toString()};
        // Ascending Id puts slots in index order, so when only slots 0 to 9 exist, list position i
        // holds slot i.
        String sortOrder = MemoryColumn.Id + " ASC";
        Cursor cursor = this.database.query("Memory", columns, null, null, null, null, sortOrder);
        List<MemoryItem> items = new ArrayList<>();
        while (cursor.moveToNext()) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumn.Value.toString()));
            String valueLoc = LocaleNumberFormatter.getInstance().toLocaleFormat(value);
            CalcMode inputMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.PrimaryMode.toString())));
            CalcMode resultMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.SecondaryMode.toString())));
            AngleUnit angleUnit = AngleUnit.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.AngleUnit.toString())));
            MemoryItem item = new MemoryItem(valueLoc, inputMode, resultMode, angleUnit);
            items.add(item);
        }
        cursor.close();
        return items;
    }

    public MemoryItem getById(int id) {
        String[] columns = {MemoryColumn.Value.toString(), MemoryColumn.PrimaryMode.toString(), MemoryColumn.SecondaryMode.toString(), MemoryColumn.AngleUnit.toString()};
        String selection = MemoryColumn.Id + " = ?";
        String[] selectionArgs = {String.valueOf(id)};
        Cursor cursor = this.database.query("Memory", columns, selection, selectionArgs, null, null, null);
        // Stays null when no row has this id, for example getById(10) after only initialize() has
        // run, so callers must check for null.
        MemoryItem item = null;
        if (cursor.moveToFirst()) {
            String value = cursor.getString(cursor.getColumnIndexOrThrow(MemoryColumn.Value.toString()));
            String valueLoc = LocaleNumberFormatter.getInstance().toLocaleFormat(value);
            CalcMode inputMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.PrimaryMode.toString())));
            CalcMode resultMode = CalcMode.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.SecondaryMode.toString())));
            AngleUnit angleUnit = AngleUnit.fromOrdinal(cursor.getInt(cursor.getColumnIndexOrThrow(MemoryColumn.AngleUnit.toString())));
            item = new MemoryItem(valueLoc, inputMode, resultMode, angleUnit);
        }
        cursor.close();
        return item;
    }

    public void save(int index, MemoryItem item) {
        ContentValues values = new ContentValues();
        // The caller picks the Id, unlike History's AUTOINCREMENT key; REPLACE deletes any row
        // with the same Id and then inserts this one.
        values.put(MemoryColumn.Id.toString(), index);
        values.put(MemoryColumn.Value.toString(), LocaleNumberFormatter.getInstance().toAppFormat(item.getValue()));
        values.put(MemoryColumn.PrimaryMode.toString(), item.getInputMode().ordinal());
        values.put(MemoryColumn.SecondaryMode.toString(), item.getResultMode().ordinal());
        values.put(MemoryColumn.AngleUnit.toString(), item.getFormat().ordinal());
        this.database.replace("Memory", null, values);
    }

    /**
     * A newly created table has no rows, so getAll() returns an empty list until this or save()
     * has run.
     */
    public void initialize() {
        // Overwrites all ten slots whether or not they already hold values, because save()
        // replaces rows by Id.
        for (int i = 0; i < 10; i++) {
            save(i, new MemoryItem("0", CalcMode.NORMAL, CalcMode.NULL, AngleUnit.DEGREE));
        }
    }

    public static String getCreateTableSql() {
        // Id is a plain INTEGER PRIMARY KEY with no AUTOINCREMENT, because save() always supplies
        // it.
        return String.format("CREATE TABLE %s (%s INTEGER PRIMARY KEY, %s TEXT NOT NULL, %s INTEGER NOT NULL, %s INTEGER, %s INTEGER)", "Memory", MemoryColumn.Id, MemoryColumn.Value, MemoryColumn.PrimaryMode, MemoryColumn.SecondaryMode, MemoryColumn.AngleUnit);
    }

    public static String getDropTableSql() {
        return "DROP TABLE IF EXISTS Memory";
    }
}
