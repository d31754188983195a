/*
 * Immutable holder of three int values, fixed in the constructor and only read back through
 * getters.
 */
package com.ixtelix.concealed.models;

public class AboutItem {
    private final int thumb;
    private final int  title;
    private final int  des;

    public AboutItem(int thumb , int title , int des) {
        this.thumb = thumb;
        this.title = title;
        this.des = des;
    }

    public int getThumb() {
        return thumb;
    }

    public int getTitle() {
        return title;
    }

    public int getDes() {
        return des;
    }
}
