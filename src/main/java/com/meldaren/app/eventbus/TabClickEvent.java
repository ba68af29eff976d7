/*
 * Event object carrying one int type fixed at construction.
 */
package com.meldaren.app.eventbus;

public class TabClickEvent {
    private final int type;

    public TabClickEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
