/*
 * Plain data holder for one live TV channel and the comments on it. Every field but the comments
 * list has a getter and a setter.
 */
package com.LanroDor.models;

import java.util.ArrayList;

public class LiveTV {
    private int id;
    private String nameTV;
    private String imageTV;
    private String description;
    private String linksource;
    private String embedTV;
    /**
     * Starts empty rather than null and has no setter. getComments hands out this list itself, so
     * callers add comments to it in place.
     */
    private ArrayList<Comment> comments = new ArrayList<>();

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameTV() {
        return nameTV;
    }

    public void setNameTV(String nameTV) {
        this.nameTV = nameTV;
    }

    public String getImageTV() {
        return imageTV;
    }

    public void setImageTV(String imageTV) {
        this.imageTV = imageTV;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLinksource() {
        return linksource;
    }

    public void setLinksource(String linksource) {
        this.linksource = linksource;
    }

    public String getEmbedTV() {
        return embedTV;
    }

    public void setEmbedTV(String embedTV) {
        this.embedTV = embedTV;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }
}
