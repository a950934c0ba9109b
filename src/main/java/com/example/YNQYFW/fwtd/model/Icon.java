/*
 * Immutable: all three values come from the constructor, and only getters read them afterwards.
 */
package com.example.YNQYFW.fwtd.model;

/**
 * One cell of the department grid: an icon resource, the cell's index and its label.
 */
public class Icon {
    private int iconRes;
    private int id;
    private String iName;

    public Icon(int iconRes, int id, String iName) {
        this.iconRes = iconRes;
        this.id = id;
        this.iName = iName;
    }

    public int getIconRes() {
        return iconRes;
    }

    public int getId() {
        return id;
    }

    public String getiName() {
        return iName;
    }
}
