/*
 * Builds request URLs on the server root from Tools.urlracine, fetches them through Tools.loadUrl
 * or Tools.loadpostUrl, and turns the JSON replies into model objects such as News, Source,
 * Comment, LiveTV, Country, Edition and Post. Most read methods run on the calling thread and let
 * network and JSON exceptions escape, so callers must call them off the main thread and handle
 * failures. The like, share, vote, account and banned-source calls start their own Thread, drop
 * any error and return nothing. Several requests add the user's country and language from
 * Tools.getucountry and Tools.getulangue, and the news feed also sends the banned-source list from
 * Source.bannedSourcesString.
 */
package com.LanroDor.data;

import android.content.Context;
import android.net.Uri;

import com.LanroDor.models.Cat;
import com.LanroDor.models.Comment;
import com.LanroDor.models.Country;
import com.LanroDor.models.Edition;
import com.LanroDor.models.LiveTV;
import com.LanroDor.models.News;
import com.LanroDor.models.Post;
import com.LanroDor.models.Source;
import com.LanroDor.models.User;
import com.LanroDor.tools.Tools;
import com.google.firebase.iid.FirebaseInstanceId;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static and keeps no state between calls; each takes a Context to resolve the
 * server root and the user's preferences.
 */
public class DAO {

    /**
     * Requests a page of news for the given type and search text, filtered by banned sources,
     * country and language, and passes the list already held by the caller as loadednews through
     * News.listTostring.
     */
    public static ArrayList<News> Loadnews(Context context, int type, ArrayList<News> newsold, String search) throws Exception { 
        // Only search goes through Uri.encode; the banned list and the loaded ids are appended
        // exactly as their helpers produce them.
        String urlParameters = "v2/loadnews.php?type="+type+"&bannedsources="+ Source.bannedSourcesString(context)+"&ucountry="+ Tools.getucountry(context).getIdcountry()+"&ulangue="+Tools.getulangue(context)+"&search="+Uri.encode(search)+"&loadednews="+News.listTostring(newsold);

        ArrayList<News> h=new ArrayList<>();
        String responseBody = Tools.loadUrl(Tools.urlracine(context) + urlParameters);

        // A body starting with "null" means the server has no items, so the empty list is returned
        // without parsing.
        if (responseBody.startsWith("null")) {
            return h;
        }
        if(responseBody!=null){
            // The body must be a JSON array of objects; a missing required key makes getInt or
            // getString throw JSONException, which aborts the whole call instead of skipping one
            // item.
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                News n=new News();
                n.setId(obj_temp.getInt("id"));
                n.setTitle(obj_temp.getString("titre"));
                n.setImage(obj_temp.getString("photo"));
                n.setTemps(obj_temp.getString("date"));
                n.setUrl(obj_temp.getString("linksource"));
                n.setLikes(obj_temp.getInt("tlike"));
                n.setTcomment(obj_temp.getInt("tcomment"));
                n.setTshare(obj_temp.getInt("tshare"));
                // The source part is optional: if name, logo or idsource is missing, setSource is
                // never reached and the news is still added with no source. The name value also
                // fills the source URL.
                try {
                    Source s = new Source();
                    s.setName(obj_temp.getString("name"));
                    s.setUrl(obj_temp.getString("name"));
                    s.setLogo(obj_temp.getString("logo"));
                    s.setId(obj_temp.getInt("idsource"));
                    n.setSource(s);
                }
                catch (Exception ignored){

                }
                h.add(n);
            }

        }
        return h;
    }


    /**
     * Loads news of one source id and category, passing last unchanged. This endpoint uses other
     * key names (title, img, ago, total_likes) than Loadnews, and its source fields are required,
     * so a missing sourcename or sourceimage fails the whole call.
     */
    public static ArrayList<News> Loadnewssource(Context context,String id,String cat,int last) throws Exception {
        ArrayList<News> h=new ArrayList<>();
        String url=Tools.urlracine(context)+"v1/loadnewssource.php?id="+id+"&cat="+cat+"&last="+last+"&ulangue="+Tools.getulangue(context)+"&ucountry="+ Tools.getucountry(context).getIdcountry();


        String responseBody = Tools.loadUrl(url);
        if (responseBody.startsWith("null")) {
            return h;
        }
        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);

                News n=new News();
                n.setId(obj_temp.getInt("id"));
                n.setTitle(obj_temp.getString("title"));
                n.setImage(obj_temp.getString("img"));
                n.setTemps(obj_temp.getString("ago"));
                n.setUrl(obj_temp.getString("url"));
                n.setLikes(obj_temp.getInt("total_likes"));
                n.setTcomment(obj_temp.getInt("total_comments"));
                n.setTshare(obj_temp.getInt("total_share"));
                Source s=new Source();
                s.setName(obj_temp.getString("sourcename"));
                s.setUrl(obj_temp.getString("sourcename"));
                s.setLogo(obj_temp.getString("sourceimage"));
                n.setSource(s);
                h.add(n);
            }

        }

        return h;
    }


    /**
     * Fetches one news item with its full text. The reply is a single JSON object, not an array,
     * and its id arrives as a string parsed with Integer.parseInt, so a non-numeric id throws
     * NumberFormatException.
     */
    public static News ReadNews(String id,Context context) throws Exception {
        String responseBody = Tools.loadUrl(Tools.urlracine(context)+"v3/detailsnewsdata.php?id="+id);

            JSONObject obj_temp=new JSONObject(responseBody);
                News n=new News();
                n.setId(Integer.parseInt(obj_temp.getString("id")));
                n.setTitle(obj_temp.getString("titre"));
                n.setImage(obj_temp.getString("photo"));
                n.setUrl(obj_temp.getString("linksource"));
                n.setText(obj_temp.getString("text_news"));
                n.setTemps(obj_temp.getString("date"));
                // Unlike the list calls, this source gets no id, and its URL is filled from the
                // name field.
                Source s = new Source();
                s.setName(obj_temp.getString("name"));
                s.setUrl(obj_temp.getString("name"));
                s.setLogo(obj_temp.getString("logo"));
                n.setSource(s);

        return  n;
    }


    /**
     * Returns items related to the given id as News objects, parsed like Loadnews except that id
     * is read as a string and parsed, and an optional text comes from texte2. A body that is not a
     * JSON array throws JSONException.
     */
    public static ArrayList<News> getRelatedJobs(Context context, int idjob) throws Exception {
        ArrayList<News> h=new ArrayList<>();
        String responseBody = Tools.loadUrl(Tools.urlracine(context)+"v3/getRelatedJobs.php?id="+idjob);
        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                News n=new News();
                n.setId(Integer.parseInt(obj_temp.getString("id")));
                n.setTitle(obj_temp.getString("titre"));
                n.setImage(obj_temp.getString("photo"));
                n.setTemps(obj_temp.getString("date"));
                n.setUrl(obj_temp.getString("linksource"));
                n.setLikes(obj_temp.getInt("tlike"));
                n.setTcomment(obj_temp.getInt("tcomment"));
                n.setTshare(obj_temp.getInt("tshare"));
                // texte2 is optional; when it is missing the text stays at whatever News holds by
                // default.
                try {
                    n.setText(obj_temp.getString("texte2"));
                }
                catch (Exception ignored){

                }
                try {
                    Source s = new Source();
                    s.setName(obj_temp.getString("name"));
                    s.setUrl(obj_temp.getString("name"));
                    s.setLogo(obj_temp.getString("logo"));
                    s.setId(obj_temp.getInt("idsource"));
                    n.setSource(s);
                }
                catch (Exception ignored){

                }
                h.add(n);
            }

        }
        return h;
    }

    /**
     * Parses the comment list for the given id: each Comment gets its text, age label, name, like
     * and dislike counts and id, plus the posting User built from id_u, username and userphoto.
     * Every key is required.
     */
    public static ArrayList<Comment> getJobComments(Context context, int id) throws Exception {
        ArrayList<Comment> h=new ArrayList<>();

        String responseBody = Tools.loadUrl(Tools.urlracine(context)+"v3/getJobComments.php?id="+id);
        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Comment ci=new Comment();
                ci.setComment(obj_temp.getString("texte"));
                ci.setAgo(obj_temp.getString("ago"));
                ci.setName(obj_temp.getString("name"));
                ci.setLikecomment(obj_temp.getInt("likes"));
                ci.setDislikecomment(obj_temp.getInt("dislikes"));
                ci.setId(obj_temp.getInt("id"));
                User u=new User();
                u.setId(obj_temp.getString("id_u"));
                u.setName(obj_temp.getString("username"));
                u.setPhoto(obj_temp.getString("userphoto"));
                ci.setUser(u);
                h.add(ci);
            }

        }
        return h;

    }

    /**
     * Sends a comment as a GET request on the calling thread; email, comment and username are
     * URI-encoded while newsid goes in as given. The reply is discarded, and exceptions from
     * loadUrl reach the caller.
     */
    public static void addComment(User user, String comment, String username, String newsid, Context context) throws Exception  {
        String urlParameters = "v3/addComment.php?email="+Uri.encode(user.getEmail())+"&comment="+Uri.encode(comment)+"&user="+Uri.encode(username)+"&news="+newsid;
        Tools.loadUrl(Tools.urlracine(context)+urlParameters);
    }

    /**
     * Lists all sources. The display name comes from sourcename while the URL field takes the name
     * key, a different mapping from the news endpoints.
     */
    public static ArrayList<Source> loadSources(Context context) throws Exception {
        ArrayList<Source> h=new ArrayList<>();
        String url=Tools.urlracine(context)+"v1/getsources.php";

        String responseBody = Tools.loadUrl(url);
        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Source s=new Source();
                s.setId(obj_temp.getInt("id"));
                s.setName(obj_temp.getString("sourcename"));
                s.setLogo(obj_temp.getString("logo"));
                s.setUrl(obj_temp.getString("name"));
                h.add(s);
            }

        }
        return h;
    }

    /**
     * Lists categories with id, name and logo; no user filter is sent.
     */
    public static ArrayList<Cat> loadcat(Context context) throws Exception {
        ArrayList<Cat> h=new ArrayList<>();


        String responseBody = Tools.loadUrl(Tools.urlracine(context)+"v1/getcats.php");
        if(responseBody!=null) {
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Cat c = new Cat();
                c.setId(obj_temp.getInt("id"));
                c.setName(obj_temp.getString("name"));
                c.setLogo(obj_temp.getString("logo"));
                h.add(c);
            }

        }
        return h;
    }
    

    /**
     * Registers the FCM token with the server on a new background thread; the method returns at
     * once and any load failure is dropped.
     */
    public static void addUser(String fcm, Context c) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String url=Tools.urlracine(c)+"v1/addUser.php?fcm="+fcm;
                try {
                    Tools.loadUrl(url);

                }
                catch (Exception ignored){

                }

            }
        };
        thread.start();
    }

    /**
     * Sends this device's FCM token together with the current banned-source string on a background
     * thread; load errors are ignored and nothing is returned.
     */
    public static void upBannedSources(Context c) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String fcm= FirebaseInstanceId.getInstance().getToken();
                String bannedS = Source.bannedSourcesString(c);
                String url=Tools.urlracine(c)+"v1/updateBannedSources.php?fcm="+fcm+"&banned="+bannedS;
                try {
                    Tools.loadUrl(url);

                }
                catch (Exception ignored){

                }
            }
        };
        thread.start();
    }

    /**
     * Reports a like of news id to the server on a background thread, ignoring reply and errors;
     * the local record of liked news is kept by DBS, which this method does not touch.
     */
    public static void likeNews(int id, Context c) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url=Tools.urlracine(c)+"v1/likeNews.php?news="+id;
                    Tools.loadUrl(url);

                }
                catch (Exception ignored){

                }
            }
        };
        thread.start();
    }
    /**
     * Same pattern as likeNews, reporting a share of news id.
     */
    public static void partagerNews(int id, Context c) {
        Thread thread = new Thread() {
            @Override
            public void run() {
                try {
                    String url=Tools.urlracine(c)+"v1/shareNews.php?news="+id;
                    Tools.loadUrl(url);

                }
                catch (Exception ignored){

                }
            }
        };
        thread.start();
    }

    /**
     * Loads live TV channels for a type and last value. Unlike the news loaders, a parse failure
     * is caught and printed, and the channels parsed before the error are still returned.
     */
    public static ArrayList<LiveTV> getLiveTv(Context context, int type, int last) throws Exception {
        
        ArrayList<LiveTV> h=new ArrayList<>();
        // This endpoint and the other live TV ones sit at the server root, without a v1, v2 or v3
        // prefix.
        String url=Tools.urlracine(context)+"loadlivetv.php?type="+type+"&last="+last;
        String responseBody = Tools.loadUrl(url);
        if(responseBody.startsWith("null")){
            return h;
        }


        if(responseBody!=null){
            try {
                JSONArray arr = new JSONArray(responseBody);
                for (int i = 0; i < arr.length(); i++) {
                    JSONObject obj_temp = arr.getJSONObject(i);

                    LiveTV z=new LiveTV();
                    z.setId(obj_temp.getInt("id"));
                    z.setNameTV(obj_temp.getString("nameTV"));
                    z.setImageTV(obj_temp.getString("photoTV"));
                    z.setDescription(obj_temp.getString("descriptionTV"));
                    z.setLinksource(obj_temp.getString("linksource"));
                    h.add(z);

                }

            } catch (Exception e) {
                e.printStackTrace();
            }


        }
        return h;
    }

    /**
     * Fetches one channel with its embed text, read from texte, and its comments. The base fields
     * are required; the comments array is optional, and a failure partway through keeps the
     * comments already added.
     */
    public static LiveTV getLiveTV(String id, Context context) throws Exception {
        String responseBody = Tools.loadUrl(Tools.urlracine(context)+"detailslivetv.php?id="+id);



            JSONObject obj_temp=new JSONObject(responseBody);
            LiveTV z=new LiveTV();
            z.setId(obj_temp.getInt("id"));
            z.setNameTV(obj_temp.getString("nameTV"));
            z.setImageTV(obj_temp.getString("photoTV"));
            z.setDescription(obj_temp.getString("descriptionTV"));
            z.setEmbedTV(obj_temp.getString("texte"));
            try {
                JSONArray cmts = obj_temp.getJSONArray("comments");
                for (int j = 0; j < cmts.length(); j++) {

                    JSONObject obj_temp3 = cmts.getJSONObject(j);
                    // These comments carry only text, age and name; no id, counts or user, unlike
                    // getJobComments.
                    Comment c = new Comment();

                    c.setComment(obj_temp3.getString("texte"));
                    c.setAgo(obj_temp3.getString("ago"));
                    c.setName(obj_temp3.getString("name"));
                    z.getComments().add(c);

                }
            }
            catch (Exception ignored){

            }


        return z;
    }

    /**
     * Like addComment but without the email; runs on the calling thread and discards the reply.
     */
    public static void addCommentLiveTV(String comment, String username, String newsid, Context context) throws Exception  {
        String urlParameters = "addCommentlivetv.php?comment="+Uri.encode(comment)+"&user="+Uri.encode(username)+"&news="+newsid;
        Tools.loadUrl(Tools.urlracine(context)+urlParameters);
    }

    /**
     * Returns the raw body without parsing; reading it is left to the caller.
     */
    public static String getcountry(Context context) throws  Exception {
        String urlParameters="getcountry.php";
        return Tools.loadUrl(Tools.urlracine(context)+urlParameters);
    }

    /**
     * Lists the countries of one edition; each Country carries its id, name, logo, code and a
     * language id.
     */
    public static ArrayList<Country> getCountries(Context context, int edition) throws Exception {
        String url=Tools.urlracine(context)+"v1/getCountries.php?edition="+edition;
        ArrayList<Country> h=new ArrayList<>();

        String responseBody = Tools.loadUrl(url);
        if(responseBody.startsWith("null")){
            return h;
        }

        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Country c=new Country();
                c.setIdcountry(obj_temp.getInt("id_country"));
                c.setCountryname(obj_temp.getString("country_name"));
                c.setCountrylogo(obj_temp.getString("country_logo"));
                c.setCountrycode(obj_temp.getString("country_code"));
                c.setCountrylangue(obj_temp.getInt("country_langue"));
                h.add(c);
            }

        }

        return h;
    }

    /**
     * Lists the available editions as Edition objects built from id_langue, langue_name and
     * langue_photo.
     */
    public static ArrayList<Edition> getLangues(Context context) throws Exception {
        ArrayList<Edition> h=new ArrayList<>();
        String url=Tools.urlracine(context)+"v1/getLangues.php";
        
        String responseBody = Tools.loadUrl(url);
        if(responseBody.startsWith("null")){
            return h;
        }

        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Edition e=new Edition();
                e.setId(obj_temp.getInt("id_langue"));
                e.setNameEdition(obj_temp.getString("langue_name"));
                e.setPhotoEdition(obj_temp.getString("langue_photo"));
                h.add(e);
            }

        }

        return h;
    }

    /**
     * Sends the account as a JSON POST body on a background thread. The FCM token falls back to ""
     * when its lookup throws, and a JSONException while building the body is printed while the
     * request still goes out with the fields put so far.
     */
    public static void createAccount(User user, Context c) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String fcm="";
                try {
                    fcm= FirebaseInstanceId.getInstance().getToken();
                }
                catch (Exception ignored){
                }
                String url_racine=Tools.urlracine(c);
                JSONObject data = new JSONObject();
                try{
                    data.put("fcm",fcm);
                    data.put("useremail",user.getEmail());
                    data.put("username",user.getName());
                    data.put("userphoto",user.getPhoto());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url=url_racine+"v2/createAccount.php";
                try {
                    Tools.loadpostUrl(url,data);
                } catch (Exception ignored) {
                }

            }
        };
        thread.start();
    }

    /**
     * Reports a vote on comment id in the background; liked and jaime are passed through as type
     * and plus without being checked here.
     */
    public static void likeComment(int id,int liked, int jaime,Context c) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String url=Tools.urlracine(c)+"v2/likeComment.php?comment="+id+"&type="+liked+"&plus="+jaime;
                try {
                     Tools.loadUrl(url);
                }
                catch (Exception ignored){

                }
            }
        };
        thread.start();
    }

    /**
     * Builds a JSON body of email, post text, country id and language id and sends it with
     * loadpostUrl; the call blocks until the reply is in.
     */
    public static void AddNewPost(User u, String text, Context context) throws Exception {
        Thread thread = new Thread() {
            @Override
            public void run() {
                String url_racine=Tools.urlracine(context);
                // Country and language are read when the call runs, so the post carries the
                // settings current at that moment.
                int ucountry=Tools.getucountry(context).getIdcountry();
                int ulangue=Tools.getulangue(context);
                JSONObject data = new JSONObject();
                try{
                    data.put("email",u.getEmail());
                    data.put("post",text);
                    data.put("country",ucountry);
                    data.put("langue",ulangue);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                String url=url_racine+"v3/addNewPost.php";
                String sent;
                try {
                    sent=Tools.loadpostUrl(url,data);
                } catch (Exception e) {
                    // Turning the exception into text lets the single check below treat a
                    // transport failure the same way as an error reply.
                    sent="Exception: "+e.getMessage();
                }
                // loadpostUrl answers a failure as "false : <code>" or "Exception: <message>". run()
                // is called on the caller's thread, so this reaches the caller.
                if(sent.startsWith("false : ") || sent.startsWith("Exception: ")){
                    throw new IllegalStateException(sent);
                }
            }
        };
        thread.run();
    }

    /**
     * Loads posts filtered by the user's current country and language; each Post gets its text,
     * time label and an author User that includes the author's email.
     */
    public static ArrayList<Post> getPosts(Context context) throws Exception {

        ArrayList<Post> ps=new ArrayList<>();
        String url=Tools.urlracine(context)+"v3/getPosts.php?country="+Tools.getucountry(context).getIdcountry()+"&langue="+Tools.getulangue(context);

        String responseBody = Tools.loadUrl(url);
        if(responseBody!=null){
            JSONArray arr = new JSONArray(responseBody);
            for (int i = 0; i < arr.length(); i++) {
                JSONObject obj_temp = arr.getJSONObject(i);
                Post p=new Post();
                p.setTextPost(obj_temp.getString("text_post"));
                p.setAgo(obj_temp.getString("time_post"));
                User u=new User();
                u.setId(obj_temp.getString("id_u"));
                u.setName(obj_temp.getString("username"));
                u.setPhoto(obj_temp.getString("userphoto"));
                u.setEmail(obj_temp.getString("useremail"));
                p.setUser(u);
                ps.add(p);
            }

        }
        return ps;
    }
}
