/*
 * Runs the search, community posts, settings, sources, push and live TV flows in Robolectric
 * against the test server held in server. Screens are built and settled. The test then checks
 * their lists, toasts, dialogs and started intents, together with what DBS, Setting, Tools and
 * User keep on the device and the requests the server logged. The country set by country(a, b)
 * before a screen is built picks the data that comes back; country 4, for example, has no posts.
 * Stopping the server makes the next call fail, which is how the failure paths are reached.
 */
package com.LanroDor;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.SearchView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DAO;
import com.LanroDor.data.DBS;
import com.LanroDor.models.LiveTV;
import com.LanroDor.models.News;
import com.LanroDor.models.Setting;
import com.LanroDor.models.User;
import com.LanroDor.pops.pop_privacy;
import com.LanroDor.pops.showRating;
import com.LanroDor.pops.showpopcomment;
import com.LanroDor.tools.Tools;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CommunityTest extends Screens {

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Joins the described titlenews view of each attached row and skips rows without one. Only
     * laid-out children count, so tests that need every result run on a tall screen.
     */
    private static String titles(RecyclerView list) {
        StringBuilder out = new StringBuilder();
        for (int i = 0; i < list.getChildCount(); i++) {
            View t = list.getChildAt(i).findViewById(R.id.titlenews);
            if (t != null) {
                out.append(AppStart.describe(t));
            }
        }
        return out.toString();
    }

    /**
     * Submits q as if typed and confirmed, then waits for the search to finish.
     */
    private static void search(Activity s, String q) throws Exception {
        ((SearchView) s.findViewById(R.id.searchView)).setQuery(q, true);
        AppStart.settle();
    }

    /** J11: search in Arabic and with spaces, with no match, and more on scroll. */
    @Test
    @Config(qualifiers = "w400dp-h3000dp")
    public void searchShowsServerMatches() throws Exception {
        // Country 1 serves Arabic news. The Arabic query must show its two matches and reach the
        // server at most twice.
        country(1, 1);
        Activity s = Robolectric.buildActivity(SearchACtivity.class).setup().get();
        RecyclerView list = s.findViewById(R.id.recyclerviewList);
        search(s, "مهندس");
        assertEquals("مطلوب مهندس برمجيات | مطلوب مهندس مدني | ", titles(list));
        long asked = server.requests().stream().filter(r -> r.contains("search=مهندس")).count();
        assertTrue("asked " + asked, asked <= 2);
        // After the country changes, a query containing a space must still list these seven titles
        // in this order.
        country(3, 3);
        search(s, "engineer wanted");
        assertEquals("Quality engineer wanted | Senior engineer wanted in Bristol | Data engineer wanted remote | "
                + "Senior engineer wanted in Leeds | Electrical engineer wanted | Civil engineer wanted for bridge works | "
                + "Senior engineer wanted in London | ", titles(list));
        // A query with no match shows the empty view, and the next matching query hides it again.
        search(s, "zzz");
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_results).getVisibility());
        search(s, "wanted");
        assertEquals(View.GONE, s.findViewById(R.id.no_results).getVisibility());
        // Scrolling to the last item fetches another page that adds the night nurse title. This
        // query reaches the server three times in all.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        AppStart.settle();
        assertTrue(titles(list), titles(list).contains("Night nurse wanted"));
        assertEquals(3, server.requests().stream().filter(r -> r.contains("search=wanted")).count());
    }

    /** J11: a new query drops what an earlier query, or its next page, still brings. */
    @Test
    public void searchDropsResultsOfAnEarlierQuery() throws Exception {
        country(3, 3);
        Activity s = Robolectric.buildActivity(SearchACtivity.class).setup().get();
        SearchView field = s.findViewById(R.id.searchView);
        RecyclerView list = s.findViewById(R.id.recyclerviewList);
        // Both queries are set back to back while the test holds the server's monitor, so the
        // first may still be unanswered when the second is made. Only the later, empty query may
        // decide the screen.
        synchronized (server) {
            field.setQuery("engineer wanted", true);
            field.setQuery("zzz", true);
        }
        AppStart.settle();
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_results).getVisibility());
        search(s, "wanted");
        // The same holds when the empty query is set while the next page of the earlier one is
        // still loading; that page must not replace the empty result.
        whileNextPageLoads(list, () -> field.setQuery("zzz", true));
        assertEquals(View.VISIBLE, s.findViewById(R.id.no_results).getVisibility());
    }

    /** J12: community posts, none for country 4, refresh (also during the first load), header and footer buttons. */
    @Test
    public void postsShowServerPostsAndButtonsOpenScreens() throws Exception {
        country(3, 3);
        Activity p = Robolectric.buildActivity(PostsActivity.class).setup().get();
        AppStart.settle();
        RecyclerView list = p.findViewById(R.id.recyclerviewList);
        String shown = rows(list);
        assertEquals("Sara Adams | 30 minutes ago | Any tips for engineering interviews? | \nOmar Haddad | 5 hours ago | "
                + "Hiring two drivers in Leeds | \nSara Adams | 2 days ago | Thanks to this great community | \n", shown);
        assertEquals(View.GONE, p.findViewById(R.id.no_posts).getVisibility());
        // Pull to refresh must show the same three rows and cause a second getPosts request for
        // country 3 and language 3.
        pull(p.getWindow().getDecorView());
        assertEquals(shown, rows(list));
        assertEquals(2, server.requests().stream().filter(r -> r.startsWith("v3/getPosts.php?country=3&langue=3")).count());
        // refreshAll runs on a fresh screen inside the server lock, so it overlaps the first load.
        // The list must still hold three posts, not a doubled list.
        synchronized (server) {
            p = Robolectric.buildActivity(PostsActivity.class).setup().get();
            ((PostsActivity) p).refreshAll();
        }
        AppStart.settle();
        assertEquals(3, ((RecyclerView) p.findViewById(R.id.recyclerviewList)).getAdapter().getItemCount());
        // Parallel arrays: the view at ids[i] must start to[i]. Each click's intent is taken off
        // the queue before the next click.
        int[] ids = {R.id.textsearch, R.id.setting, R.id.btnsetting, R.id.textsettings, R.id.cats, R.id.btncats,
                R.id.text_home, R.id.btnlive, R.id.applogo};
        Class<?>[] to = {SearchACtivity.class, SettingActivity.class, SettingActivity.class, SettingActivity.class,
                MainActivity.class, MainActivity.class, MainActivity.class, NewPost.class, LanguesActivity.class};
        for (int i = 0; i < ids.length; i++) {
            p.findViewById(ids[i]).performClick();
            assertEquals(to[i].getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
        }
        country(4, 3);
        p = Robolectric.buildActivity(PostsActivity.class).setup().get();
        AppStart.settle();
        assertEquals(View.VISIBLE, p.findViewById(R.id.no_posts).getVisibility());
    }

    /** J13: UGC terms until accepted; publish signed in sends and lists the post, or stays if it fails, else asks to sign in. */
    @Test
    public void newPostAsksTermsThenPublishes() throws Exception {
        country(3, 3);
        Activity n = Robolectric.buildActivity(NewPost.class).setup().get();
        // The first NewPost shows the user content terms as a pop_privacy fragment under the empty
        // tag. Accepting closes it and records acceptance, so the next NewPost shows no dialog.
        assertTrue(n.getFragmentManager().findFragmentByTag("") instanceof pop_privacy);
        View d = dialog(n);
        assertNotNull(d);
        tap(d, "I accept");
        assertNull(dialog(n));
        assertTrue(Tools.isUGCDone(app(), false));
        n = Robolectric.buildActivity(NewPost.class).setup().get();
        assertNull(dialog(n));
        // Publishing with no stored user opens showpopcomment instead of sending.
        n.findViewById(R.id.publish).performClick();
        AppStart.settle();
        assertTrue(n.getFragmentManager().findFragmentByTag("") instanceof showpopcomment);
        User u = new User();
        u.setName("Sara Adams");
        u.setEmail("sara@example.com");
        // With a user stored, publishing sends the text in addNewPost and opens PostsActivity with
        // the new post first, dated Just now.
        User.setUser(app(), u);
        n = Robolectric.buildActivity(NewPost.class).setup().get();
        ((EditText) n.findViewById(R.id.post)).setText("Looking for a welder");
        n.findViewById(R.id.publish).performClick();
        assertTrue(request("v3/addNewPost.php").contains("post=Looking for a welder"));
        Activity p = next(n, PostsActivity.class);
        assertTrue(rows(p.findViewById(R.id.recyclerviewList)).startsWith("Sara Adams | Just now | Looking for a welder"));

        // With the server down, publishing shows the not-sent toast and starts no activity, so the
        // writer stays on NewPost.
        server.stop();
        n = Robolectric.buildActivity(NewPost.class).setup().get();
        ((EditText) n.findViewById(R.id.post)).setText("Second post");
        n.findViewById(R.id.publish).performClick();
        AppStart.settle();
        assertEquals("Not sent, try again", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(n).getNextStartedActivity());
    }

    /** J14: each settings row opens its screen, rating opens the store, the notifications switch is kept. */
    @Test
    @Config(qualifiers = "w400dp-h2000dp")
    public void settingsRowsOpenScreensAndSwitchIsKept() throws Exception {
        Activity s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        View root = s.getWindow().getDecorView();
        // Parallel arrays: tapping the row labelled rows[i] must start to[i]. The tall screen
        // keeps every row laid out for tap.
        String[] rows = {"Sources", "Privacy policy", "User content policy", "Contact us", "Change country"};
        Class<?>[] to = {ListSourcesActivity.class, PrivacyActivity.class, UGCActivity.class, AboutusActivity.class,
                LanguesActivity.class};
        for (int i = 0; i < rows.length; i++) {
            tap(root, rows[i]);
            assertEquals(to[i].getName(), shadowOf(s).getNextStartedActivity().getComponent().getClassName());
        }
        // Rate the app opens showRating. Its Rate button starts a view intent on the store page
        // and records the review as done.
        tap(root, "Rate the app");
        assertTrue(s.getFragmentManager().findFragmentByTag("") instanceof showRating);
        tap(dialog(s), "Rate");
        Intent store = shadowOf(s).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.emirates.job", store.getDataString());
        assertTrue(Tools.isReviewDone(app(), false));
        // The notifications switch writes setting 5 at once. A new SettingActivity must read it
        // back unchecked, and clicking there turns it on again.
        View sw = find(root, v -> v.getId() == R.id.setting_switch);
        sw.performClick();
        assertFalse(Setting.checkSetting(5, app(), true));
        s = Robolectric.buildActivity(SettingActivity.class).setup().get();
        sw = find(s.getWindow().getDecorView(), v -> v.getId() == R.id.setting_switch);
        assertFalse(((SwitchCompat) sw).isChecked());
        sw.performClick();
        assertTrue(Setting.checkSetting(5, app(), true));
    }

    /** J15: sources listed; unfollowing one is kept, sent and left out of the feed. */
    @Test
    public void unfollowedSourceIsKeptSentAndLeftOut() throws Exception {
        country(3, 3);
        Activity s = Robolectric.buildActivity(ListSourcesActivity.class).setup().get();
        AppStart.settle();
        RecyclerView list = s.findViewById(R.id.recyclerviewList);
        assertEquals("Jobs Daily | jobsdaily | \nCareer Post | careerpost | \nWork Wire | workwire | \n", rows(list));
        // Unfollow on the first source bans id 1 in DBS, swaps in the follow button and sends the
        // banned list, which ends in banned=1.
        list.getChildAt(0).findViewById(R.id.unfollow).performClick();
        assertTrue(DBS.getInstance(app()).isSourceBanned(1));
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.follow).getVisibility());
        assertTrue(request("v1/updateBannedSources.php").endsWith("banned=1"));
        // Follow lifts the ban, and unfollowing again leaves source 1 banned for the feed call
        // below.
        list.getChildAt(0).findViewById(R.id.follow).performClick();
        assertFalse(DBS.getInstance(app()).isSourceBanned(1));
        list.getChildAt(0).findViewById(R.id.unfollow).performClick();
        // Loadnews is called on the test thread and returns the first page directly. Its request
        // carries bannedsources=1, and none of its ten items comes from source 1.
        List<News> feed = DAO.Loadnews(app(), 0, new ArrayList<>(), "");
        assertTrue(request("v2/loadnews.php").contains("bannedsources=1&"));
        assertEquals(10, feed.size());
        for (News n : feed) {
            assertTrue(n.getSource().getId() != 1);
        }
    }

    /**
     * Builds a push for the given country and news 25, with title, text, link, picture and logo on
     * the test server. "x" is only the builder's to argument.
     */
    private RemoteMessage push(String country) {
        Map<String, String> m = new HashMap<>();
        m.put("country", country);
        m.put("id", "25");
        m.put("title", "Junior engineer trainee scheme");
        m.put("message", "New job");
        m.put("link", server.baseUrl() + "site/news/25");
        m.put("picture", server.baseUrl() + "img/n25.png");
        m.put("logo", server.baseUrl() + "img/src1.png");
        return new RemoteMessage.Builder("x").setData(m).build();
    }

    /** J16: a push for the stored country opens the article; other country or switched off posts none; token sent. */
    @Test
    public void pushPostsNotificationForStoredCountry() throws Exception {
        country(3, 3);
        MyFirebaseMessagingService svc = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
        NotificationManager nm = (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The stored country is 3. A push for 4 posts nothing, while a push for 3 posts one
        // notification whose tap intent opens DetailsActivity with id 25.
        svc.onMessageReceived(push("4"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        svc.onMessageReceived(push("3"));
        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(1, all.size());
        Intent open = shadowOf(all.get(0).contentIntent).getSavedIntent();
        assertEquals(DetailsActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("25", open.getStringExtra("id"));
        // After cancelling that notification, switching setting 5 off must block the next push for
        // country 3. A new token is then sent to the server in addUser.
        nm.cancelAll();
        for (Setting st : Setting.getSettings(app())) {
            if (st.getId() == 5) {
                st.updateCheck(false, app());
            }
        }
        svc.onMessageReceived(push("3"));
        assertEquals(0, shadowOf(nm).getAllNotifications().size());
        svc.onNewToken("tok");
        assertNotNull(request("v1/addUser.php?fcm=tok"));
    }

    /** J18: live TV list, details, comment and country reach the server. */
    @Test
    public void liveTvCallsReturnServerData() throws Exception {
        // getLiveTv with 0, 0 returns both channels and with 0, 2 one. A comment added to channel
        // 1 comes back first in its details, ahead of the existing one, and getcountry returns GB.
        List<LiveTV> tv = DAO.getLiveTv(app(), 0, 0);
        assertEquals("Career Channel", tv.get(0).getNameTV());
        assertEquals("Jobs TV", tv.get(1).getNameTV());
        assertEquals(1, DAO.getLiveTv(app(), 0, 2).size());
        DAO.addCommentLiveTV("Great live", "Nadia", "1", app());
        LiveTV t = DAO.getLiveTV("1", app());
        assertEquals("Jobs TV", t.getNameTV());
        assertEquals("Great live", t.getComments().get(0).getComment());
        assertEquals("Nadia", t.getComments().get(0).getName());
        assertEquals("Nice show", t.getComments().get(1).getComment());
        assertEquals("GB", DAO.getcountry(app()));
    }
}
