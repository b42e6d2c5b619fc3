/*
 * One dashboard tile: an id, its label, an int drawable reference and a color string, all set once
 * by the constructor.
 */
package com.app.bharat.Model;

public class DashboardModel {
    public int itemId;
    public String text;
    public int drawable;
    public String color;

    public DashboardModel(int itemId, String text, int drawable, String color) {
        this.itemId = itemId;
        this.text = text;
        this.drawable = drawable;
        this.color = color;
    }
}
