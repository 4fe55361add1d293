/*
 * Builds the settings list once in onCreate: a profile entry first, then the rows from
 * Setting.getSettings. SettingsAdapter shows them in a vertical list.
 */
package com.LanroDor;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.SettingsAdapter;
import com.LanroDor.models.Setting;

import java.util.ArrayList;

/**
 * The profile card (a Setting of view type 1) followed by the settings rows.
 */
public class SettingActivity extends CustomAppCompact {
    /**
     * Filled once per activity instance, so a recreated screen starts again from empty.
     */
    private ArrayList<Setting> myDataset = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        RecyclerView recyclerviewList = findViewById(R.id.recyclerviewList);

        // Added first, so position 0 holds the profile entry and the settings rows start at
        // position 1.
        Setting profile = new Setting();
        profile.setViewType(1);
        myDataset.add(profile);
        myDataset.addAll(Setting.getSettings(this));

        recyclerviewList.setLayoutManager(new LinearLayoutManager(this));
        recyclerviewList.setAdapter(new SettingsAdapter(myDataset, this));
    }
}
