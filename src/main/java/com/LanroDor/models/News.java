/*
 * Holds one news article: display fields, counters, and lists of comments and related articles.
 * viewType marks what a row is; LastNews uses 1 for blank ad slots. The static methods pass loads
 * straight to DAO. The instance methods store this article's like state in DBS, keyed by its id.
 * listTostring turns a list into its ids joined by commas.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;

import java.io.Serializable;
import java.util.ArrayList;

public class News implements Serializable {
    private Cat cat;

    private int id;
    private String title;
    private String image;
    private String text;
    private Source source;
    private String url;
    private int vues = 0;
    private String temps;

    /**
     * 0 marks a real article; LastNews.putAds creates blank News with 1 as ad slots.
     */
    private int viewType = 0;
    /**
     * Kept apart from viewType; neither field is read by the other.
     */
    private int type = 0;

    private int likes = 0;
    private int tcomment = 0;
    private int tshare = 0;

    /**
     * Both lists start empty, so their getters are non-null unless a setter stores null.
     */
    private ArrayList<Comment> comments = new ArrayList<>();
    private ArrayList<News> related = new ArrayList<>();

    public News() {

    }

    public Cat getCat() {
        return cat;
    }

    public void setCat(Cat cat) {
        this.cat = cat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Source getSource() {
        return source;
    }

    public void setSource(Source source) {
        this.source = source;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getVues() {
        return vues;
    }

    public void setVues(int vues) {
        this.vues = vues;
    }

    public String getTemps() {
        return temps;
    }

    public void setTemps(String temps) {
        this.temps = temps;
    }


    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public ArrayList<Comment> getComments() {
        return comments;
    }

    public int getLikes() {
        return likes;
    }

    public void setLikes(int likes) {
        this.likes = likes;
    }

    public int getTcomment() {
        return tcomment;
    }

    public void setTcomment(int tcomment) {
        this.tcomment = tcomment;
    }

    public int getTshare() {
        return tshare;
    }

    public void setTshare(int tshare) {
        this.tshare = tshare;
    }

    public void setComments(ArrayList<Comment> comments) {
        this.comments = comments;
    }

    public ArrayList<News> getRelated() {
        return related;
    }

    public void setRelated(ArrayList<News> related) {
        this.related = related;
    }


    public static ArrayList<News> getNewsList(Context context, int type, ArrayList<News> MyFeeds, String search) throws Exception {
        // MyFeeds and search are passed through unchanged, and exceptions from the load reach the
        // caller.
        return DAO.Loadnews(context, type, MyFeeds, search);
    }
    public static ArrayList<News> getNewsSource(Context context, String idsource, String cat ,int last) throws Exception {
        return DAO.Loadnewssource(context, idsource, cat ,last);
    }

    public static News getNews(String id, Context context) throws Exception {
        return DAO.ReadNews(id, context);
    }


    /**
     * Only the DBS record changes; the likes counter in this object stays as it was.
     */
    public void DbLikeNews(Context context) {
        DBS.getInstance(context).likeNews(getId());
    }

    public void DbDisLikeNews(Context context) {
        DBS.getInstance(context).unlikeNews(getId());
    }

    public boolean DbIsNewsLiked(Context context) {
        return DBS.getInstance(context).isNewsLiked(getId());
    }

    /**
     * Example: ids 4, 9 and 12 give "4,9,12", and an empty list gives "". Ad slots have id 0, so a
     * LastNews list of item 4, an ad and item 9 gives "4,0,9". A null element throws, and the
     * catch skips it.
     */
    public static String listTostring(ArrayList<News> MyFeeds) {
        String s = "";
        for (News n : MyFeeds) {
            try {
                // Testing for an empty string keeps a comma off the front.
                if (s.isEmpty()) {
                    s += n.getId();
                } else {
                    s += "," + n.getId();
                }
            } catch (Exception e) {
            }
        }

        return s;
    }
}
