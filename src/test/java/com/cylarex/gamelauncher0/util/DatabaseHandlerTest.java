/*
 * Tests the games_escolhidos handler on a fresh database for each test. The assertions compare
 * names in the order the handler lists them, which matches insertion order.
 */
package com.cylarex.gamelauncher0.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseHandlerTest {
    /**
     * JUnit builds a new instance for each test, so every test gets its own handler.
     */
    private final DatabaseHandler db = new DatabaseHandler(RuntimeEnvironment.getApplication());

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (GamesEscolhidos game : db.getAllGamesEscolhidos()) {
            names.add(game.getName());
        }
        return names;
    }

    @Test
    public void storesListsGetsUpdatesAndDeletesPicks() {
        db.addGameEscolhido(new GamesEscolhidos("com.example.alpha"));
        db.addGameEscolhido(new GamesEscolhidos("com.example.beta"));
        // The same name inserted twice gives two rows; nothing enforces uniqueness.
        db.addGameEscolhido(new GamesEscolhidos("com.example.alpha"));
        db.addGameEscolhido(new GamesEscolhidos("com.example.gamma"));
        assertEquals(List.of("com.example.alpha", "com.example.beta", "com.example.alpha", "com.example.gamma"), names());
        assertEquals(4, db.getGamesEscolhidosCount());

        // The id is read from the list instead of assumed, so the test does not depend on how ids
        // are numbered.
        GamesEscolhidos beta = db.getAllGamesEscolhidos().get(1);
        GamesEscolhidos got = db.getGameEscolhido(beta.getID());
        assertEquals(beta.getID(), got.getID());
        assertEquals("com.example.beta", got.getName());

        got.setName("com.example.delta");
        // Returns the number of rows changed: one for an existing id.
        assertEquals(1, db.updateGameEscolhido(got));
        assertEquals("com.example.delta", db.getGameEscolhido(beta.getID()).getName());

        db.deleteGameEscolhido(got);
        // Removes both alpha rows at once; after the earlier delete by id removed delta, only
        // gamma is left.
        db.deleteTodosGameEscolhidoName(new GamesEscolhidos("com.example.alpha"));
        assertEquals(List.of("com.example.gamma"), names());
        assertEquals(1, db.getGamesEscolhidosCount());
    }

    @Test
    public void listingReleasesItsDatabase() {
        db.addGameEscolhido(new GamesEscolhidos("com.example.alpha"));
        SQLiteDatabase opened = db.getWritableDatabase();
        assertEquals(List.of("com.example.alpha"), names());
        // Listing closes the handle opened before it, so a caller must not keep a handle across a
        // call to getAllGamesEscolhidos.
        assertFalse(opened.isOpen());
    }

    @Test
    public void updateOfAMissingIdChangesNothing() {
        db.addGameEscolhido(new GamesEscolhidos("com.example.alpha"));
        // With no row at id 999, the update changes nothing and does not insert one.
        assertEquals(0, db.updateGameEscolhido(new GamesEscolhidos(999, "com.example.other")));
        assertEquals(List.of("com.example.alpha"), names());
    }

    @Test
    public void deleteByNameLeavesOtherNamesAndOtherCaseAlone() {
        db.addGameEscolhido(new GamesEscolhidos("com.example.alpha"));
        db.addGameEscolhido(new GamesEscolhidos("COM.EXAMPLE.ALPHA"));
        db.addGameEscolhido(new GamesEscolhidos("com.example.alphabet"));
        // Matching is by exact, case-sensitive equality, so the upper-case row and the longer name
        // survive.
        db.deleteTodosGameEscolhidoName(new GamesEscolhidos("com.example.alpha"));
        assertEquals(List.of("COM.EXAMPLE.ALPHA", "com.example.alphabet"), names());
    }
}
