/*
 * Walks a first launch from the splash through consent, the privacy page, the edition list and the
 * country list to MainActivity. Each screen is reached by tapping its visible text. The test then
 * checks the chosen country and language ids that Tools stored, and the job topic queued for the
 * chosen edition and country.
 */
package com.LanroDor;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.tools.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class OnboardingTest extends Screens {

    /** J1: first launch, consent, privacy, editions, countries, and the chosen country is kept. */
    @Test
    public void firstLaunchOnboardsByEditionAndCountry() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // With no stored country, the splash opens the consent screen first.
        Activity gdbr = next(splash, GdbrActivity.class);

        tap(gdbr.getWindow().getDecorView(), "Privacy policy");
        next(gdbr, PrivacyActivity.class);

        // The privacy page is opened over the consent screen, which stays in place. Continue is
        // therefore tapped on the same consent screen.
        tap(gdbr.getWindow().getDecorView(), "Continue");
        Activity editions = next(gdbr, LanguesActivity.class);
        RecyclerView list = editions.findViewById(R.id.recyclerviewList);
        assertTrue(rows(list), rows(list).contains("English"));

        tap(list, "English");
        Activity countries = next(editions, CountriesActivity.class);
        list = countries.findViewById(R.id.recyclerviewList);
        // Only the countries of the English edition are listed, as the server filters them by
        // edition.
        assertEquals("United Kingdom | \nUnited States | \n", rows(list));

        tap(list, "United Kingdom");
        next(countries, MainActivity.class);
        // United Kingdom is stored as country 3 with language 3.
        assertEquals(3, Tools.getucountry(countries).getIdcountry());
        assertEquals(3, Tools.getulangue(countries));
        // Firebase keeps the topic subscriptions that it has still to send in this store.
        String topics = countries.getSharedPreferences("com.google.android.gms.appid", 0).getAll().toString();
        // The queued topic name ends with the country and language ids, 3 and 3.
        assertTrue(topics, topics.contains("S!job_3_3"));
    }
}
