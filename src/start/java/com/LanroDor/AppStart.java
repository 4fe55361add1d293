package com.LanroDor;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DBS;
import com.google.firebase.FirebaseApp;
import com.google.firebase.messaging.FirebaseMessaging;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.ThreadPoolExecutor;

import apiserver.ApiServer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start here: it runs the API server from stubs/ with its seed data, points the app at
 * it, starts the launcher activity SplashActivity under Robolectric, follows each activity that a
 * screen starts and prints what each screen shows, until the app rests.
 * Run it with: mvn -q test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        ApiServer server = host();
        try {
            Activity screen = Robolectric.buildActivity(SplashActivity.class).setup().get();
            while (screen != null) {
                settle();
                System.out.println(describe(screen));
                Intent next = shadowOf(screen).getNextStartedActivity();
                screen = next == null ? null : open(next);
            }
        } finally {
            server.stop();
        }
    }

    /**
     * Does what the host does before the app runs: a fresh device state, Firebase started (as
     * FirebaseInitProvider would), and the API server from stubs/ set as the app's base URL.
     */
    public static ApiServer host() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        forget(DBS.class, "mInstance");
        forget(FirebaseMessaging.class, "store");
        forget(Class.forName("com.google.firebase.messaging.TopicsStore"), "topicsStoreWeakReference");
        FirebaseApp.clearInstancesForTest();
        FirebaseApp.initializeApp(app);
        ApiServer server = new ApiServer(0);
        PreferenceManager.getDefaultSharedPreferences(app).edit().putString("urlracine", server.baseUrl()).commit();
        return server;
    }

    /** Drops a singleton that a run before this one left, as a fresh process would not have it. */
    private static void forget(Class<?> owner, String field) throws Exception {
        Field f = owner.getDeclaredField(field);
        f.setAccessible(true);
        f.set(null, null);
    }

    @SuppressWarnings("unchecked")
    public static Activity open(Intent intent) throws Exception {
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(c, intent).setup().get();
    }

    /**
     * Runs the main looper until the app's background tasks are done and nothing is left to run.
     */
    public static void settle() throws InterruptedException {
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncTask.THREAD_POOL_EXECUTOR;
        int quiet = 0;
        for (int i = 0; i < 500 && quiet < 5; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            boolean busy = pool.getActiveCount() > 0 || !pool.getQueue().isEmpty();
            quiet = busy ? 0 : quiet + 1;
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The screen's class, then the texts that it shows, each list's rows on a line of their own.
     */
    public static String describe(Activity screen) {
        return "== " + screen.getClass().getSimpleName() + "\n" + describe(screen.getWindow().getDecorView());
    }

    public static String describe(View view) {
        StringBuilder out = new StringBuilder();
        texts(view, out);
        return out.toString();
    }

    private static void texts(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(((TextView) view).getText()).append(" | ");
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                texts(group.getChildAt(i), out);
                if (view instanceof RecyclerView) {
                    out.append("\n");
                }
            }
        }
    }
}
