/*
 * Follows the news feed as a user would. Each test stores a country and language, opens
 * MainActivity or the category screen, and compares the adapter's rows with the answers of the
 * ApiServer that Screens starts. It also compares the request strings that server logged. The
 * tests cover launch routing, banned sources, ads, pull-to-refresh, paging on scroll, a refresh
 * that lands while a page is still loading, the offline retry panel, and relative times.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.adapters.NewsAdapter;
import com.LanroDor.fragments.LastNews;
import com.LanroDor.models.News;
import com.LanroDor.models.Source;
import com.LanroDor.tools.Timetool;
import com.LanroDor.tools.Tools;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class FeedTest extends Screens {

    /**
     * Settling after opening lets the first page's request answer and bind before a test reads the
     * list.
     */
    private static Activity main(Context app) throws Exception {
        Activity main = AppStart.open(new Intent(app, MainActivity.class));
        AppStart.settle();
        return main;
    }

    /**
     * Writes the dataset as it is held, not as laid out: a row of view type 1 prints as "ad", any
     * other row prints its id, and every entry ends with a comma.
     */
    private static String ids(RecyclerView list) {
        StringBuilder s = new StringBuilder();
        for (News n : ((NewsAdapter) list.getAdapter()).mDataset) {
            s.append(n.getViewType() == 1 ? "ad" : n.getId()).append(",");
        }
        return s.toString();
    }

    private static void scrollToEnd(RecyclerView list) throws Exception {
        // Showing the last position is what leads the feed's scroll listener to ask for the next
        // page. The settle then waits for that page.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
    }

    private long count(String request) {
        // Counts only exact matches against the server's log, whose entries are the path, "?" and
        // the decoded query.
        return server.requests().stream().filter(request::equals).count();
    }

    /** J2: a returning user goes straight to MainActivity, in the stored language. */
    @Test
    public void returningLaunchOpensMainInStoredLanguage() throws Exception {
        // A stored country and language send SplashActivity past onboarding. Language 1 is
        // expected to give an Arabic locale.
        country(1, 1);
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        Activity main = next(splash, MainActivity.class);
        assertTrue(splash.isFinishing());
        assertEquals("ar", main.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    /** J3: the feed leaves banned sources out, has ads, reloads on pull and pages on scroll. */
    @Test
    public void feedShowsNewsRefreshesAndPages() throws Exception {
        Context app = country(3, 3);
        Source banned = new Source();
        banned.setId(1);
        // Banning source 1 before the launch means each feed request carries bannedsources=1, as
        // the counted request shows.
        banned.banne(app);
        Activity main = main(app);
        View frag = main.findViewById(R.id.container);
        RecyclerView list = frag.findViewById(R.id.recyclerviewList);
        // Ten news ids, newest first, which is one server page, with two ad rows among them.
        String page1 = "24,23,ad,21,20,18,ad,17,15,14,12,11,";
        assertEquals(page1, ids(list));
        assertTrue(rows(list), rows(list).startsWith("Quality engineer wanted | Work Wire | 5 minutes ago"));

        pull(frag);
        assertEquals(page1, ids(list));
        // A pull asks the first page afresh with an empty loadednews. So the same exact request
        // appears twice: once at launch and once for the pull.
        assertEquals(2, count("v2/loadnews.php?type=0&bannedsources=1&ucountry=3&ulangue=3&search=&loadednews="));

        scrollToEnd(list);
        assertEquals(page1 + "9,8,ad,6,5,3,ad,2,", ids(list));
        // Three feed requests in all, because the scroll's page lists the loaded ids and so
        // differs from the counted string.
        assertEquals(3, server.requests().stream().filter(r -> r.startsWith("v2/loadnews.php")).count());
    }

    /** J3: a refresh drops the page still loading, and the feed's view made again shows each news once. */
    @Test
    public void feedRefreshAndNewViewShowEachNewsOnce() throws Exception {
        Activity main = main(country(3, 3));
        RecyclerView list = main.findViewById(R.id.recyclerviewList);
        String page1 = ids(list);
        FragmentManager fm = ((AppCompatActivity) main).getSupportFragmentManager();
        LastNews feed = (LastNews) fm.findFragmentById(R.id.container);
        // The server is held while the next page is requested and the refresh runs. Afterwards the
        // list must equal the first page, so the held page must not be appended.
        whileNextPageLoads(list, feed::refreshAll);
        assertEquals(page1, ids(list));

        // Detaching and attaching rebuilds the fragment's view from its kept state. Each id must
        // then still appear once.
        fm.beginTransaction().detach(feed).commitNow();
        fm.beginTransaction().attach(feed).commitNow();
        AppStart.settle();
        assertEquals(page1, ids(main.findViewById(R.id.recyclerviewList)));
    }

    /** J3: with the server down the no-internet panel shows and its button retries. */
    @Test
    public void feedWithServerDownShowsRetry() throws Exception {
        Context app = country(3, 3);
        // Stopping the server before the launch makes the first load fail, which shows the
        // no-internet panel.
        server.stop();
        Activity main = main(app);
        assertEquals(View.VISIBLE, main.findViewById(R.id.nointernet).getVisibility());
        tap(main.findViewById(R.id.nointernet), "Retry");
        // Retry starts MainActivity anew; next fails if no screen was started.
        next(main, MainActivity.class);
    }

    /** J4: a category, the last in the bar and tapped without scrolling, opens its news, pages by last id and refreshes, also while a page loads. */
    @Test
    @Config(qualifiers = "w400dp")
    public void categoryOpensItsNewsPagesAndRefreshes() throws Exception {
        Activity main = main(country(3, 3));
        tap(main.findViewById(R.id.recyclerviewCats), "Engineering");
        Activity cat = next(main, NewssourceActivity.class);
        RecyclerView list = cat.findViewById(R.id.recyclerviewList);
        // Ten news of category 1 plus an ad row, ids falling by two.
        String page1 = "25,ad,24,22,20,18,16,14,12,10,8,";
        assertEquals(page1, ids(list));

        scrollToEnd(list);
        assertEquals(page1 + "ad,6,4,2,", ids(list));
        // The next page is asked by the last id shown, 8, so the server returns only lower ids: 6,
        // 4, 2.
        assertEquals(1, count("v1/loadnewssource.php?id=null&cat=1&last=8&ulangue=3&ucountry=3"));

        pull(cat.getWindow().getDecorView());
        assertEquals(page1, ids(list));
        // A refresh asks with last=0 again, the same request as the first load, so it is counted
        // twice.
        assertEquals(2, count("v1/loadnewssource.php?id=null&cat=1&last=0&ulangue=3&ucountry=3"));

        whileNextPageLoads(list, ((NewssourceActivity) cat)::refreshAll);
        assertEquals(page1, ids(list));
    }

    /** J17: relative times read now, minutes, hours, yesterday, days; a language code sets its locale. */
    @Test
    public void relativeTimesAndLanguage() {
        Context app = RuntimeEnvironment.getApplication();
        // Seconds, which Timetool.ago takes as well as milliseconds.
        long now = System.currentTimeMillis() / 1000;
        String s = "";
        for (long ago : new long[]{0, 5 * 60, 3 * 3600, 25 * 3600, 3 * 86400}) {
            s += Timetool.ago(now - ago, app, false) + "|";
        }
        assertEquals("Just now|5 minutes ago|3 hours ago|Yesterday|3 days ago|", s);
        // Language 2 is stored and applied to the app's resources, which must then use French.
        Tools.setulangue(2, app);
        Tools.setLangue(app);
        assertEquals("fr", app.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
