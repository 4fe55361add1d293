package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DBS;

import java.io.Serializable;

/**
 * A news source. A banned (unfollowed) source is kept in DBS and left out of the feed.
 */
public class Source implements Serializable {
    private int id;
    private String name;
    private String url;
    private String logo;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public boolean isBanned(Context context) {
        return DBS.getInstance(context).isSourceBanned(getId());
    }

    public void banne(Context context) {
        DBS.getInstance(context).banneSource(this);
    }

    public void unbanne(Context context) {
        DBS.getInstance(context).unbanneSource(this);
    }

    /**
     * The banned sources' ids joined by commas, "" when there are none.
     */
    public static String bannedSourcesString(Context context) {
        String s = "";
        for (Source source : DBS.getInstance(context).bannedSources()) {
            s += (s.isEmpty() ? "" : ",") + source.getId();
        }
        return s;
    }
}
