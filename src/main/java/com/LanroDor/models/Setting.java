/*
 * Builds and stores the entries of a settings menu. Each entry has an id, a type, an icon, a
 * title, a target activity class and a check flag. getSettings refills one shared static list with
 * seven entries in a fixed order. The type 1 entries carry an activity class, and the single type
 * 2 entry, notifications, has none and starts checked. isCheck reads the flag from DBS and falls
 * back to the in-memory value, while updateCheck writes a new value there.
 */
package com.LanroDor.models;

import android.content.Context;

import com.LanroDor.AboutusActivity;
import com.LanroDor.LanguesActivity;
import com.LanroDor.ListSourcesActivity;
import com.LanroDor.PrivacyActivity;
import com.LanroDor.R;
import com.LanroDor.SupportusActivity;
import com.LanroDor.UGCActivity;
import com.LanroDor.data.DBS;

import java.util.ArrayList;

public class Setting {
    /**
     * Shared by all callers. Each getSettings call clears and refills this same list object, so a
     * list returned earlier changes with it.
     */
    private static ArrayList<Setting> settings=new ArrayList<>();

    private int id=0;
    private int type=0;
    private int icon=0;

    public boolean isCheck(Context context) {
        try {
            // The in-memory flag is passed to DBS with the entry, and it is returned alone if DBS
            // throws.
            return DBS.getInstance(context).isSettingActive(this,check);
        } catch (Exception e){
            return check;
        }
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    /**
     * Returns only the field, with no DBS lookup, unlike isCheck.
     */
    public boolean getCheck(){
        return this.check;
    }

    private int ViewType=0;
    /**
     * Null for entries that name no activity, such as the notifications entry.
     */
    private Class classGo=null;
    private boolean check=true;

    public int getViewType() {
        return ViewType;
    }

    public void setViewType(int viewType) {
        ViewType = viewType;
    }

    public Class getClassGo() {
        return classGo;
    }

    public void setClassGo(Class classGo) {
        this.classGo = classGo;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }


    /**
     * The Context is needed to read the titles from string resources.
     */
    public static ArrayList<Setting> getSettings(Context context){

        settings.clear();

        Setting m1=new Setting();
        m1.setId(1);
        m1.setCheck(false);
        m1.setType(1);
        m1.setTitle(context.getResources().getString(R.string.sources));
        m1.setIcon(R.drawable.ic_sources);
        m1.setClassGo(ListSourcesActivity.class);

        Setting m2=new Setting();
        m2.setId(2);
        m2.setCheck(false);
        m2.setType(1);
        m2.setTitle(context.getResources().getString(R.string.rate_the_app));
        m2.setIcon(R.drawable.ic_supportus);
        m2.setClassGo(SupportusActivity.class);

        Setting m3=new Setting();
        m3.setId(3);
        m3.setCheck(false);
        m3.setType(1);
        m3.setTitle(context.getResources().getString(R.string.privacy_policy));
        m3.setIcon(R.drawable.ic_privacy);
        m3.setClassGo(PrivacyActivity.class);

        Setting m4=new Setting();
        m4.setId(4);
        m4.setCheck(false);
        m4.setType(1);
        m4.setTitle(context.getResources().getString(R.string.contact_us));
        m4.setIcon(R.drawable.ic_information);
        m4.setClassGo(AboutusActivity.class);

        // The only type 2 entry; it starts checked and has no classGo.
        Setting m5=new Setting();
        m5.setId(5);
        m5.setCheck(true);
        m5.setType(2);
        m5.setTitle(context.getResources().getString(R.string.notifications));
        m5.setIcon(R.drawable.bell);

        Setting m6=new Setting();
        m6.setId(6);
        m6.setCheck(false);
        m6.setType(1);
        m6.setTitle(context.getResources().getString(R.string.ugc_policy));
        m6.setIcon(R.drawable.ic_privacy);
        m6.setClassGo(UGCActivity.class);

        Setting m7=new Setting();
        m7.setId(7);
        m7.setCheck(false);
        m7.setType(1);
        m7.setTitle(context.getResources().getString(R.string.change_country));
        m7.setIcon(R.drawable.countries);
        m7.setClassGo(LanguesActivity.class);


        // The order of these adds, not the ids, sets the list order: 7, 1, 5, 2, 3, 6, 4.
        settings.add(m7);
        settings.add(m1);
        settings.add(m5);
        settings.add(m2);
        settings.add(m3);
        settings.add(m6);
        settings.add(m4);


        return settings;
    }

    public void updateCheck(boolean flag,Context context){
        // The flag is set before updateSetting, so DBS receives this object with the new value.
        setCheck(flag);
        DBS.getInstance(context).updateSetting(this);
    }

    /**
     * Looks a setting up by id without building a Setting. For example, checkSetting(5, context,
     * true) returns what DBS reports, or true if DBS throws.
     */
    public static boolean checkSetting(int idSetting, Context context,Boolean check){
        boolean flag;

        try {
            flag = DBS.getInstance(context).checkSetting(idSetting,check);
        } catch (Exception e){
            flag=check;
        }

        return flag;
    }

}
