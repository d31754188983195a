package com.ixtelix.concealed.models;

/**
 * Immutable holder of one feature row: a drawable id, a title and a description.
 */
public class ArabiFeature {
    private final int img;
    private final String title;
    private final String des;

    public ArabiFeature(int img, String title, String des) {
        this.img = img;
        this.title = title;
        this.des = des;
    }

    public int getImg() {
        return img;
    }

    public String getTitle() {
        return title;
    }

    public String getDes() {
        return des;
    }
}
