/*
 * A plain mutable holder that the database handler takes in and hands back. The tests build it
 * from a name alone, leaving id at 0, both to insert a row and to delete rows by name.
 */
package com.cylarex.gamelauncher0.util;

/**
 * One row of table games_escolhidos: the row id and a chosen game's package name.
 */
public class GamesEscolhidos {
    private int id;
    private String name;

    public GamesEscolhidos() {
    }

    public GamesEscolhidos(String name) {
        this.name = name;
    }

    public GamesEscolhidos(int id, String name) {
        this.id = id;
        this.name = name;
    }

    public int getID() {
        return this.id;
    }

    public void setID(int id) {
        this.id = id;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
