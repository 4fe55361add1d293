/*
 * Renders a settings list in a RecyclerView where each Setting's view type picks the layout: type
 * 1 becomes a login/profile header, and any other value becomes a row with an icon, a title and a
 * switch. Binding reads the current user and each setting's stored check state through the
 * context. Clicks on a row go through clickAction, which either opens a dialog or an activity (row
 * type 1) or flips the stored check state together with the switch (row type 2). Logout clears the
 * user and rebinds every item, so the header redraws in its logged-out form.
 */
package com.LanroDor.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.R;
import com.LanroDor.models.Setting;
import com.LanroDor.models.User;
import com.LanroDor.pops.showRating;
import com.LanroDor.pops.showpopcomment;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * SettingsAdapter
 * usage to show settings in RecyclerView
 */
public class SettingsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Backing list, indexed by position in getItemViewType and onBindViewHolder; getItemCount
     * treats null as an empty list.
     */
    private ArrayList<Setting> mDataset;
    /**
     * Used for the user lookup, stored check state, Picasso and starting dialogs and activities;
     * the login and rating paths cast it to Activity to reach its fragment manager.
     */
    private Context context;

    // Row info
    public static class myViewHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView title;
        public SwitchCompat setting_switch;
        public myViewHolder(View v) {
            super(v);
            icon = v.findViewById(R.id.icon);
            title = v.findViewById(R.id.title);
            setting_switch = v.findViewById(R.id.setting_switch);
        }
    }

    // login/profile
    public static class infoViewHolder extends RecyclerView.ViewHolder {
        public Button login, logout;
        public TextView username;
        public ImageView userphoto;
        public infoViewHolder(View v) {
            super(v);
            login = v.findViewById(R.id.login);
            logout = v.findViewById(R.id.logout);
            username = v.findViewById(R.id.username);
            userphoto = v.findViewById(R.id.userphoto);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // The setting itself decides its layout, and onCreateViewHolder and onBindViewHolder both
        // compare this value with 1, so the holder cast always matches the inflated layout.
        return mDataset.get(position).getViewType();
    }

    public SettingsAdapter(ArrayList<Setting> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View v;
        // Type 1 maps to the profile header, and every other value falls back to the regular row
        // layout.
        if(viewType == 1){
            v = inflater.inflate(R.layout.setting_profile, parent, false);
            return new infoViewHolder(v);
        }else{
            v = inflater.inflate(R.layout.setting_row, parent, false);
            return new myViewHolder(v);
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, int position) {
        final Setting gridItem = mDataset.get(position);
        if(viewHolder != null){
            if(gridItem.getViewType() == 1){
                final infoViewHolder holder = (infoViewHolder) viewHolder;
                User user = null;
                try {
                    // Any exception while reading the stored user is swallowed, and the header
                    // then shows as logged out.
                    user = User.getUser(context);
                }catch (Exception e){}
                // Both branches set all three visibilities because a recycled holder keeps
                // whatever the previous bind left.
                if(user == null){
                    // login: not logged
                    holder.username.setVisibility(View.GONE);
                    holder.login.setVisibility(View.VISIBLE);
                    holder.logout.setVisibility(View.GONE);
                }else{
                    // login: logged
                    holder.username.setVisibility(View.VISIBLE);
                    holder.login.setVisibility(View.GONE);
                    holder.logout.setVisibility(View.VISIBLE);
                    try {
                        // Photo and name are guarded separately, so a failure in one still lets
                        // the other show.
                        Picasso.with(context).load(user.getPhoto()).into(holder.userphoto);
                    }catch (Exception e){}
                    try {
                        holder.username.setText(user.getName());
                    }catch (Exception e){}
                }
                holder.login.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        showpopcomment pop = new showpopcomment();
                        pop.adapter = SettingsAdapter.this;
                        pop.show(((Activity)context).getFragmentManager(), "");
                    }
                });
                holder.logout.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        // Clearing the stored user and then rebinding every item makes the header
                        // take the logged-out branch on its next bind.
                        User.setUser(context, null);
                        notifyDataSetChanged();
                    }
                });
            }else{
                final myViewHolder holder = (myViewHolder) viewHolder;
                // check row info
                holder.icon.setImageResource(gridItem.getIcon());
                holder.title.setText(gridItem.getTitle());
                // The switch is set from the stored value on every bind, so a recycled row never
                // keeps a stale checked state.
                if(gridItem.isCheck(context)){
                    holder.setting_switch.setChecked(true);
                }else{
                    holder.setting_switch.setChecked(false);
                }
                // Row type 1 is a link and hides its switch; any other type shows it.
                if(gridItem.getType() == 1){
                    holder.setting_switch.setVisibility(View.GONE);
                }else{
                    holder.setting_switch.setVisibility(View.VISIBLE);
                }

                // Detect row/switch click
                holder.title.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        clickAction(view, gridItem, holder.setting_switch);
                    }
                });
                // The title and the switch share one handler, so tapping either runs the same
                // action.
                holder.setting_switch.setOnClickListener(new View.OnClickListener(){
                    @Override
                    public void onClick(View view) {
                        clickAction(view, gridItem, holder.setting_switch);
                    }
                });
            }
        }
    }

    /**
     * For row type 1, id 2 opens the rating dialog and any other id starts the activity class the
     * setting names, with failures swallowed. For row type 2, the stored check is flipped and
     * copied to the switch. Any other type does nothing.
     */
    private void clickAction(View view, Setting item, SwitchCompat switchCompat){
        if(item.getType() == 1){
            // link to other activity (Use ID of Setting Object)
            int newsID = item.getId();
            try {
                if (newsID == 2) {
                    // rate us
                    showRating pop = new showRating();
                    pop.show(((Activity)context).getFragmentManager(), "");
                }else{
                    // get intent, and navigate next class
                    Intent i = new Intent(context, item.getClassGo());
                    context.startActivity(i);
                }
            }catch (Exception e){}
        }else if(item.getType() == 2){
            // toggle checked status of the item, and show it in the UI
            if(item.isCheck(context)){
                // The new value comes from the stored state, not from the switch. A switch tap has
                // already flipped it, so setting it again leaves it as the user sees it. A title
                // tap then ends in the same state, e.g. stored true becomes false and the switch
                // is unchecked.
                item.updateCheck(false, context);
                switchCompat.setChecked(false);
            }else{
                item.updateCheck(true, context);
                switchCompat.setChecked(true);
            }
        }
    }

    @Override
    public int getItemCount() {
        if(mDataset == null)
            return 0;
        return mDataset.size();
    }
}
