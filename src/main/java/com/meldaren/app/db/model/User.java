/*
 * Holds a user's name, which only the constructor sets.
 */
package com.meldaren.app.db.model;

public class User {
    private String name;

    public User(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
