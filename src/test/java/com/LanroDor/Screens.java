package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.Predicate;

import apiserver.ApiServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the job tests share: the host set up as the start does it (AppStart.host), and ways to
 * follow screens and tap views as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class Screens {
    protected ApiServer server;

    @Before
    public void startHost() throws Exception {
        server = AppStart.host();
    }

    @After
    public void stopHost() {
        server.stop();
    }

    /** The screen that from started, checked to be of the expected class, opened and settled. */
    protected static Activity next(Activity from, Class<?> expected) throws Exception {
        AppStart.settle();
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started from " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        Activity screen = AppStart.open(intent);
        AppStart.settle();
        return screen;
    }

    /** Taps the first visible view under root whose text is text, as a touch there would. */
    protected static void tap(View root, String text) throws Exception {
        View v = find(root, x -> x instanceof TextView && text.contentEquals(((TextView) x).getText()));
        assertNotNull("no view shows " + text, v);
        while (!v.isClickable() && v.getParent() instanceof View) {
            v = (View) v.getParent();
        }
        v.performClick();
        AppStart.settle();
    }

    protected static View find(View root, Predicate<View> match) {
        if (root.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (match.test(root)) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), match);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The texts of a list's laid-out rows, one string a row. */
    protected static String rows(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.append(AppStart.describe(list.getChildAt(i))).append("\n");
        }
        return out.toString();
    }
}
