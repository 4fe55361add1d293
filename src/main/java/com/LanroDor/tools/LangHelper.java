/*
 * Saves a chosen language in the default shared preferences and applies it to a Context. setLocale
 * stores and applies the language in one step. onAttach reads the stored choice back and applies
 * it again, so setLocale is called once and onAttach on each later context.
 */
package com.LanroDor.tools;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.preference.PreferenceManager;

import java.util.Locale;

/**
 * Sets the app's locale and keeps the chosen language, so that each screen's base context is
 * configured with it.
 */
public class LangHelper {
    private static final String SELECTED_LANGUAGE = "Locale.Helper.Selected.Language";

    public static Context onAttach(Context context) {
        // With nothing saved, the context is returned untouched and the system language applies.
        String lang = PreferenceManager.getDefaultSharedPreferences(context).getString(SELECTED_LANGUAGE, null);
        return lang == null ? context : setLocale(context, lang);
    }

    public static Context setLocale(Context context, String language) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putString(SELECTED_LANGUAGE, language);
        editor.apply();

        Locale locale = new Locale(language);
        // This changes the JVM-wide default, which also affects formatting outside this context.
        Locale.setDefault(locale);
        Resources res = context.getResources();
        Configuration config = new Configuration(res.getConfiguration());
        config.setLocale(locale);
        // A right-to-left language such as "ar" also flips the layout direction.
        config.setLayoutDirection(locale);
        res.updateConfiguration(config, res.getDisplayMetrics());
        // updateConfiguration has already changed the given context's resources in place; the
        // returned context carries the new configuration as well.
        return context.createConfigurationContext(config);
    }
}
