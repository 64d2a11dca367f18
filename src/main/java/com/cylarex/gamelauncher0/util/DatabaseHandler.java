/*
 * Stores chosen games in an SQLite table of an integer id and package-name text, via
 * SQLiteOpenHelper, which creates the table on first open. The activities use only three methods.
 * addGameEscolhido inserts one row per call without checking for an existing name.
 * getAllGamesEscolhidos returns every row. deleteTodosGameEscolhidoName removes all rows with a
 * given name. Each method obtains the database itself, so callers simply create a handler and call
 * it.
 */
package com.cylarex.gamelauncher0.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

public class DatabaseHandler extends SQLiteOpenHelper {
    private static final String DATABASE_NAME = "game_launcher_fileh";
    private static final int DATABASE_VERSION = 1;
    private static final String KEY_ID = "id";
    private static final String KEY_NAME = "name";
    private static final String TABLE_GAMES = "games_escolhidos";

    public DatabaseHandler(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // INTEGER PRIMARY KEY makes id the rowid, so SQLite assigns it when an insert leaves it
        // out.
        db.execSQL("CREATE TABLE games_escolhidos(id INTEGER PRIMARY KEY,name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping and recreating discards every stored game; this runs only when DATABASE_VERSION
        // is raised above the version on disk.
        db.execSQL("DROP TABLE IF EXISTS games_escolhidos");
        onCreate(db);
    }

    public void addGameEscolhido(GamesEscolhidos gameEscolhido) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        // Only the name is written and the name column is not unique, so repeated adds create
        // duplicate rows.
        values.put("name", gameEscolhido.getName());
        db.insert(TABLE_GAMES, null, values);
        db.close();
    }

    GamesEscolhidos getGameEscolhido(int id) {
        SQLiteDatabase db = getReadableDatabase();
        Cursor cursor = db.query(TABLE_GAMES, new String[]{"id", "name"}, "id=?", new String[]{String.valueOf(id)}, null, null, null, null);
        if (cursor != null) {
            cursor.moveToFirst();
        }
        GamesEscolhidos gameEscolhido = new GamesEscolhidos(Integer.parseInt(cursor.getString(0)), cursor.getString(1));
        cursor.close();
        return gameEscolhido;
    }

    public List<GamesEscolhidos> getAllGamesEscolhidos() {
        List<GamesEscolhidos> gameEscolhidoList = new ArrayList<>();
        // SELECT * returns columns in table order, so index 0 is id and index 1 is name; an empty
        // table yields an empty list.
        Cursor cursor = getWritableDatabase().rawQuery("SELECT  * FROM games_escolhidos", null);
        if (cursor.moveToFirst()) {
            do {
                GamesEscolhidos gameEscolhido = new GamesEscolhidos();
                gameEscolhido.setID(Integer.parseInt(cursor.getString(0)));
                gameEscolhido.setName(cursor.getString(1));
                gameEscolhidoList.add(gameEscolhido);
            } while (cursor.moveToNext());
        }
        cursor.close();
        // Closes the helper's open database after the read.
        close();
        return gameEscolhidoList;
    }

    public int updateGameEscolhido(GamesEscolhidos gameEscolhido) {
        SQLiteDatabase db = getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("name", gameEscolhido.getName());
        return db.update(TABLE_GAMES, values, "id = ?", new String[]{String.valueOf(gameEscolhido.getID())});
    }

    public void deleteTodosGameEscolhidoName(GamesEscolhidos gameEscolhido) {
        SQLiteDatabase db = getWritableDatabase();
        // Matches the name exactly and removes every matching row, duplicates included.
        db.delete(TABLE_GAMES, "name = ?", new String[]{String.valueOf(gameEscolhido.getName())});
        db.close();
    }

    public void deleteGameEscolhido(GamesEscolhidos gameEscolhido) {
        SQLiteDatabase db = getWritableDatabase();
        db.delete(TABLE_GAMES, "id = ?", new String[]{String.valueOf(gameEscolhido.getID())});
        db.close();
    }

    public int getGamesEscolhidosCount() {
        // Counts rows, so duplicates of one name count separately.
        Cursor cursor = getReadableDatabase().rawQuery("SELECT  * FROM games_escolhidos", null);
        int count = cursor.getCount();
        cursor.close();
        return count;
    }
}
