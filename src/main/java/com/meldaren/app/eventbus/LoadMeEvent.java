/*
 * Event object carrying one int type fixed at construction.
 */
package com.meldaren.app.eventbus;

public class LoadMeEvent {
    private final int type;

    public LoadMeEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
