package com.LanroDor;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.LanroDor.models.Country;
import com.LanroDor.tools.Tools;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;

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

    /** Stores the user's country and language as CountryAdapter does. */
    protected static Context country(int id, int langue) {
        Context app = RuntimeEnvironment.getApplication();
        Country c = new Country();
        c.setIdcountry(id);
        Tools.setucountry(c, app);
        Tools.setulangue(langue, app);
        return app;
    }

    /** The first request the server received that starts with prefix, waited for; null if none came. */
    protected String request(String prefix) throws Exception {
        for (int i = 0; i < 100; i++) {
            for (String r : server.requests()) {
                if (r.startsWith(prefix)) {
                    return r;
                }
            }
            Thread.sleep(50);
        }
        return null;
    }

    /** The window of the dialog that the screen shows, or null when none shows. */
    protected static View dialog(Activity a) throws Exception {
        AppStart.settle();
        DialogFragment d = (DialogFragment) a.getFragmentManager().findFragmentByTag("");
        return d == null || d.getDialog() == null || !d.getDialog().isShowing() ? null : d.getDialog().getWindow().getDecorView();
    }

    /** Scrolls list to its end and runs action while the server holds its answers, so the next page is still loading. */
    protected void whileNextPageLoads(RecyclerView list, Runnable action) throws Exception {
        synchronized (server) {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idle();
            action.run();
        }
        AppStart.settle();
    }

    /** Pulls to refresh the SwipeRefreshLayout under root, as a pull gesture ends in its listener. */
    protected static void pull(View root) throws Exception {
        Field f = SwipeRefreshLayout.class.getDeclaredField("mListener");
        f.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) f.get(root.findViewById(R.id.swipeRefreshLayout))).onRefresh();
        AppStart.settle();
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
