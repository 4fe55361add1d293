/*
 * The four fields round-trip through a single JSON string: setUser builds it and getUser parses it
 * back. id and photo are optional when reading; name and email are required.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.tools.Tools;

import org.json.JSONObject;

import java.io.Serializable;

/**
 * The signed-in user. It is kept as JSON under Tools.setuser, so it outlives a restart;
 * getUser returns null when nobody is signed in.
 */
public class User implements Serializable {
    private String id;
    private String name;
    private String email;
    private String photo;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public static User getUser(Context context) {
        try {
            // An empty or unparsable saved string throws here and lands in the catch, which is how
            // "nobody signed in" comes out as null.
            JSONObject o = new JSONObject(Tools.getuser(context));
            User u = new User();
            u.setId(o.optString("id"));
            // getString throws when the key is missing. JSONObject.put drops null values, so a
            // user saved with a null name reads back as null. A null id or photo reads back as ""
            // through optString.
            u.setName(o.getString("name"));
            u.setEmail(o.getString("email"));
            u.setPhoto(o.optString("photo"));
            return u;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Keeps the user as the signed-in one; null signs out.
     */
    public static void setUser(Context context, User user) {
        // Stays "" for a null user, so signing out stores a string that getUser cannot parse.
        String s = "";
        try {
            if (user != null) {
                s = new JSONObject().put("id", user.getId()).put("name", user.getName())
                        .put("email", user.getEmail()).put("photo", user.getPhoto()).toString();
            }
        } catch (Exception e) {
        }
        Tools.setuser(s, context);
    }
}
