/*
 * Plain data holder for one post: its text, the ago text kept as given, and the author.
 */
package com.LanroDor.models;

public class Post {
    private String textPost;
    private String ago;
    /**
     * Stays null until setUser is called.
     */
    private User user;

    public String getTextPost() {
        return textPost;
    }

    public void setTextPost(String textPost) {
        this.textPost = textPost;
    }

    public String getAgo() {
        return ago;
    }

    public void setAgo(String ago) {
        this.ago = ago;
    }

    public User getUser() {
        return user;
    }

    public void setUser(User user) {
        this.user = user;
    }
}
