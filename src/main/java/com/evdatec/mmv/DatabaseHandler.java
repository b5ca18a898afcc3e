/*
 * Creates the app's SQLite database mmv.db and fills its home_occ table with the occasions shown
 * on Home, one row per entry of OCCASIONS, in array order.
 */
package com.evdatec.mmv;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHandler extends SQLiteOpenHelper {

    private static final String DATABASE_NAME = "mmv.db";
    private static final int DATABASE_VERSION = 1;

    // name, tag, drawable of each occasion on Home
    private static final String[][] OCCASIONS = {
            {"Wedding", "Halls and lawns for the big day", "occ_wedding"},
            {"Birthday", "Party rooms for every age", "occ_birthday"},
            {"Conference", "Meeting halls with seating and stage", "occ_conference"},
            {"Party", "Banquets for get-togethers", "occ_party"},
    };

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // AUTOINCREMENT ids start at 1 and follow the insert order below, so Wedding gets id 1 and
        // Party id 4; the Home list test expects exactly this order.
        db.execSQL("CREATE TABLE home_occ (id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, tag TEXT, drawable TEXT)");

        for (String[] occasion : OCCASIONS) {
            // The row's three strings bind to the three placeholders in order, so no text has to
            // be quoted into the SQL.
            db.execSQL("INSERT INTO home_occ (name, tag, drawable) VALUES (?, ?, ?)", occasion);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Raising DATABASE_VERSION runs this, dropping the table with all its rows and reseeding
        // it from OCCASIONS.
        db.execSQL("DROP TABLE IF EXISTS home_occ");
        onCreate(db);
    }
}
