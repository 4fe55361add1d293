/*
 * Base activity that applies the app language from LangHelper and Tools at two points.
 * attachBaseContext wraps the incoming context before it is attached, and onCreate applies the
 * language again.
 */
package com.LanroDor;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.LanroDor.tools.LangHelper;
import com.LanroDor.tools.Tools;

public class CustomAppCompact extends AppCompatActivity {
    private Context getActivity() {
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Tools.setLangue(getActivity());
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The wrapped context returned by LangHelper becomes the base, so resources resolve
        // through it.
        super.attachBaseContext(LangHelper.onAttach(newBase));
        Tools.setLangue(newBase);
    }

    @Override
    public void applyOverrideConfiguration(Configuration overrideConfiguration) {
        if (overrideConfiguration != null) {
            // Take the base context's configuration but keep the requested ui mode
            try {
                int uiMode = overrideConfiguration.uiMode;
                // setTo overwrites every field with the base context's configuration, so uiMode is
                // saved first and restored on the next line.
                overrideConfiguration.setTo(getBaseContext().getResources().getConfiguration());
                overrideConfiguration.uiMode = uiMode;
            } catch (Exception ex) {
            }
        }
        super.applyOverrideConfiguration(overrideConfiguration);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
