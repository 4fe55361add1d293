/*
 * Holds an edition's id, name and photo; a new instance starts with id 3 and empty strings, so the
 * getters return null only after a setter stores null.
 */
package com.LanroDor.models;

public class Edition {
    private int id=3;
    private String nameEdition="";
    private String photoEdition="";

    public Edition() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getNameEdition() {
        return nameEdition;
    }

    public void setNameEdition(String nameEdition) {
        this.nameEdition = nameEdition;
    }

    public String getPhotoEdition() {
        return photoEdition;
    }

    public void setPhotoEdition(String photoEdition) {
        this.photoEdition = photoEdition;
    }
}
