/*
 * Immutable row for the options list: every field is set in the constructor and only read after
 * that.
 */
package com.LanroDor.pops;

/**
 * One row of PopMoreOptionPosts: id 1 hides, 2 reports, 0 cancels (see OptionPostAdapter).
 */
public class OptionPosts {
    private int id;
    /**
     * A drawable resource id.
     */
    private int icon;
    private String title;
    private String description;
    /**
     * PopMoreOptionPosts passes 0 for all three rows it builds.
     */
    private int type;

    public OptionPosts(int id, int icon, String title, String description, int type) {
        this.id = id;
        this.icon = icon;
        this.title = title;
        this.description = description;
        this.type = type;
    }

    public int getId() {
        return id;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getType() {
        return type;
    }
}
