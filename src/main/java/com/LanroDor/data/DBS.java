/*
 * Keeps per-device state in a local SQLite database: banned sources, liked news, on/off settings
 * and comment votes, one table each. One shared instance from getInstance holds a writable
 * database opened in the constructor, and every method queries it directly. Upgrades only re-run
 * the CREATE TABLE IF NOT EXISTS statements, so existing rows survive and missing tables are
 * added, but the columns of existing tables never change.
 */
package com.LanroDor.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.LanroDor.models.Setting;
import com.LanroDor.models.Source;

import java.util.ArrayList;

public class DBS extends SQLiteOpenHelper {

    public static  final String dbname="db";
    public static  final int dbversion=20;

    /**
     * Application context, used by checkSetting to load the Setting list.
     */
    public Context context;
    /**
     * Writable handle opened once in the constructor and shared by all methods.
     */
    SQLiteDatabase db;

    private static DBS mInstance=null;


    /**
     * Creates the shared instance on first call; later calls return it whatever Context they pass.
     */
    public static DBS getInstance(Context ctx) {


        // Use the application context, which will ensure that you
        // don't accidentally leak an Activity's context.
        if (mInstance == null) {
            mInstance = new DBS(ctx.getApplicationContext());
        }
        return mInstance;
    }

    /**
     * Opening the writable database here runs onCreate or onUpgrade at construction time, so the
     * first getInstance call does disk work.
     */
    public DBS(Context context) {
        super(context, dbname, null, dbversion);
        this.context=context.getApplicationContext();
        db = this.getWritableDatabase();
    }



    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS `BANNEDSOURCES` (`id`INTEGER PRIMARY KEY,`name`TEXT,`url`TEXT)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `LikeNews` (`id`INTEGER PRIMARY KEY)");
        db.execSQL("CREATE TABLE IF NOT EXISTS `UserData` (`id`INTEGER PRIMARY KEY, `uvalue`TEXT )");
        db.execSQL("CREATE TABLE IF NOT EXISTS `CommentLike` (`id`INTEGER PRIMARY KEY,`type`INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        onCreate(db);
    }



    /**
     * Inserts only when the id is not yet present, so banning the same source twice leaves one
     * row.
     */
    public void banneSource( Source s) {

            if(!isSourceBanned(s.getId()))
            {
                ContentValues Val=new ContentValues();
                Val.put("id",(s.getId()));
                Val.put("name",s.getName());
                Val.put("url",s.getUrl());

                db.insert("BANNEDSOURCES",null,Val);
            }


    }

    public void unbanneSource(Source s){
        db.execSQL("DELETE FROM BANNEDSOURCES WHERE id="+s.getId());
    }

    /**
     * True when a row with this id exists; the cursor is closed in finally even on the early
     * return.
     */
    public boolean isSourceBanned(int id){

        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM BANNEDSOURCES WHERE id= "+id, new String[] {});

            if (c.moveToNext()) {
                return  true;
            }
        } finally {
            c.close();
        }

        return false;
    }

    /**
     * Returns the banned sources with the highest id first; the id column is read as a string and
     * parsed back to int.
     */
    public  ArrayList<Source> bannedSources() {
        ArrayList<Source> sources = new ArrayList<>();
        Cursor c=null;
        try {


            String SELECT_QUERY_COMMON = "SELECT * FROM BANNEDSOURCES ORDER BY id DESC";

             c =db.rawQuery(SELECT_QUERY_COMMON, new String[]{});
            
            while(c.moveToNext()){
                Source s=new Source();

                s.setId(Integer.parseInt(c.getString(c.getColumnIndex("id"))));
                s.setName(c.getString(c.getColumnIndex("name")));
                s.setUrl(c.getString(c.getColumnIndex("url")));

                sources.add(s);
            }
            
        }
        
          finally {

            c.close();

        }

        return sources;
    }

    public boolean isNewsLiked(int id){

        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM LikeNews WHERE id= "+id, new String[] {});

            if (c.moveToNext()) {
                return  true;
            }
        } finally {
            c.close();
        }

        return false;
    }


    /**
     * Because id is the primary key, a second insert of the same id is rejected by SQLite with an
     * exception.
     */
    public void likeNews(int id){

            db.execSQL("INSERT INTO LikeNews (id) values ('"+id+"') ");

    }

    public void unlikeNews(int id){
            db.execSQL("DELETE FROM LikeNews WHERE id="+id);
    }

    /**
     * Stores the check state as "ok" or "ko"; db.insert returns -1 instead of throwing when the id
     * already exists, which is why updateSetting deletes first.
     */
    public void addSetting( Setting st) {
        ContentValues Val=new ContentValues();
        String value="ok";
        if(!st.getCheck())
            value="ko";
        Val.put("id",(st.getId()));
        Val.put("uvalue",value);


        db.insert("UserData",null,Val);

    }

    public void removeSetting(Setting st){
        db.execSQL("DELETE FROM UserData WHERE id="+st.getId());
    }
    public void updateSetting(Setting st){
        removeSetting(st);
        addSetting(st);
    }


    /**
     * Finds the Setting with this id among Setting.getSettings and returns its stored state,
     * falling back to that setting's own check value when nothing is stored; an unknown id or a
     * loading failure returns activeParDefaut. Example: id 3 stored as "ko" gives false even when
     * activeParDefaut is true.
     */
    public boolean checkSetting(int id,boolean activeParDefaut){
        try {
            ArrayList<Setting> settings = new ArrayList<>();
            settings.addAll(Setting.getSettings(context));
            for (int i = 0; i< settings.size(); i++) {
                if (settings.get(i).getId() == id) {
                    return isSettingActive(settings.get(i),  settings.get(i).getCheck());
                }
            }
        }
        catch (Exception ignored){

        }
        return activeParDefaut;

    }

    /**
     * Any stored value other than "ok" counts as off, and the first matching row decides.
     */
    public boolean isSettingActive(Setting st, boolean default0){
        Cursor c = null;
        try {

            c = db.rawQuery("SELECT * FROM UserData WHERE id= "+st.getId(), new String[] {});

            while (c.moveToNext()) {
                String value=  c.getString(c.getColumnIndexOrThrow("uvalue"));

                return  (value.equals("ok"));
            }
        }
        finally {

            c.close();

        }


        return default0;
    }


    /**
     * Likes and dislikes share one table keyed by comment id, type 1 for a like and 0 for a
     * dislike, so a comment holds at most one vote.
     */
    public boolean isCommentLiked(int id){
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM CommentLike WHERE type=1 AND id= "+id, new String[] {});

            if (c.moveToNext()) {
               return  true;
            }
        } finally {
            c.close();
        }

        return false;
    }
   
    public boolean isCommentDisliked(int id){
        Cursor c = null;
        try {
            c = db.rawQuery("SELECT * FROM CommentLike WHERE type=0 AND id= "+id, new String[] {});

            if (c.moveToNext()) {
                return  true;
            }
        } finally {
            c.close();
        }

        return false;
    }

    /**
     * A second vote on the same id fails on the primary key and is silently ignored, so switching
     * a vote needs unlikeComment first.
     */
    public void likeComment(int id,int like){

        try {
            db.execSQL("INSERT INTO CommentLike (id,type) values ('"+id+"','"+like+"') ");

        }
        catch (Exception ignored){

        }
    }

    /**
     * Removes the vote whatever its type.
     */
    public void unlikeComment(int id){
        db.execSQL("DELETE FROM CommentLike WHERE id="+id);
    }

}
