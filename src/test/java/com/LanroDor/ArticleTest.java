/*
 * Drives the article screen and the screens next to it in Robolectric against the test server held
 * in server. Each test builds an activity and waits for pending work with AppStart.settle. It then
 * checks views, toasts, dialogs, the marks DBS keeps on the device and the request paths the
 * server logged. Most tests open news 25 under country(3, 3), either by tapping its feed row or
 * from an intent built by hand. Requests are read back through await, which polls because they may
 * be logged after the triggering call returns.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.LanroDor.data.DBS;
import com.LanroDor.models.User;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ArticleTest extends Screens {
    /**
     * Title of news 25. The same string goes into the hand-built article intent, picks the feed
     * row to tap and is expected on the details and site pages.
     */
    private static final String T25 = "Junior engineer trainee scheme";

    /**
     * Calls country(3, 3) before the activity is built so its first load already uses them, and
     * settles before any view is read.
     */
    private static Activity main() throws Exception {
        country(3, 3);
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        AppStart.settle();
        return main;
    }

    /**
     * Opens DetailsActivity for news 25 without going through the feed. The intent carries its id,
     * title, picture and site link on the test server, plus Notif set to ok; the back-press test
     * relies on this intent.
     */
    private Activity article() throws Exception {
        country(3, 3);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), DetailsActivity.class);
        i.putExtra("id", "25").putExtra("titre", T25).putExtra("photo", server.baseUrl() + "img/n25.png")
                .putExtra("link", server.baseUrl() + "site/news/25").putExtra("Notif", "ok");
        Activity a = AppStart.open(i);
        AppStart.settle();
        return a;
    }

    /**
     * Polls the server log up to 100 times, 50 ms apart, so for about five seconds at most. It
     * returns the requests starting with prefix as soon as at least n are there, or what it has
     * after the last poll. The list is sorted, so callers compare it in alphabetical order, not
     * send order. With n = 0 the loop ends after its first poll, 50 ms in, which is how a test
     * checks that nothing was sent.
     */
    private List<String> await(String prefix, int n) throws Exception {
        List<String> r = null;
        for (int i = 0; i < 100 && (r == null || r.size() < n); i++) {
            Thread.sleep(50);
            r = server.requests().stream().filter(s -> s.startsWith(prefix)).sorted().collect(Collectors.toList());
        }
        return r;
    }

    /**
     * Returns a direct child of the list, a whole row rather than a view inside it, whose
     * described text contains text. The parent check keeps nested matches out so that findViewById
     * works on the row.
     */
    private static View row(RecyclerView list, String text) {
        return find(list, v -> v.getParent() == list && AppStart.describe(v).contains(text));
    }

    /**
     * The view with this id must be a TextView or the cast throws.
     */
    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /** J5: a feed row opens the article with its body, related news and comments; zoom; go to site. */
    @Test
    public void articleShowsNewsCommentsAndSite() throws Exception {
        Activity main = main();
        tap(main.findViewById(R.id.container), T25);
        // The tap on the feed row must start DetailsActivity, and next hands that activity back so
        // its views can be read.
        Activity details = next(main, DetailsActivity.class);
        View screen = details.getWindow().getDecorView();
        assertEquals(T25, text(screen, R.id.titreview));
        assertEquals("Jobs Daily", text(screen, R.id.sourcename));
        assertEquals("1 minute ago", text(screen, R.id.ago));
        WebView desc = details.findViewById(R.id.desc);
        // The body reaches the WebView as HTML data rather than as a URL, so the shadow's last
        // loaded data carries the markup exactly as served.
        assertEquals("<p><b>Apply</b> today.</p>", shadowOf(desc).getLastLoadData().data);
        // Related news and comments each come from their own list. rows flattens a list so a
        // substring can be checked.
        String related = rows(details.findViewById(R.id.recyclerviewListreleated));
        assertTrue(related, related.contains("Quality engineer wanted"));
        String comments = rows(details.findViewById(R.id.recyclerview_comment));
        assertTrue(comments, comments.contains("Sara Adams | Great opportunity"));

        // One plus raises the text zoom from the WebView default of 100 to 110. Two minus then
        // give 100 and 90, so each menu item moves it by 10.
        shadowOf(details).clickMenuItem(R.id.fontsizePlus);
        assertEquals(110, desc.getSettings().getTextZoom());
        shadowOf(details).clickMenuItem(R.id.fontsizeMoins);
        shadowOf(details).clickMenuItem(R.id.fontsizeMoins);
        assertEquals(90, desc.getSettings().getTextZoom());

        // The site button opens Loadpage, which must load the link extra that the article was
        // opened with and show the same title.
        tap(screen, "Read on the site");
        Activity page = next(details, Loadpage.class);
        assertEquals(server.baseUrl() + "site/news/25", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        assertEquals(T25, ((TextView) page.findViewById(R.id.titre)).getText().toString());
    }

    /** An interstitial that answers show as the ad network does, after show returns. */
    private static class Interstitial extends InterstitialAd {
        /**
         * When set, show reports only a failure instead of a shown-then-dismissed ad.
         */
        boolean fails;
        /**
         * Filled by setFullScreenContentCallback. show reads it inside the posted task, so the
         * activity must set it before show runs or the task throws a NullPointerException.
         */
        FullScreenContentCallback callback;

        @Override
        public void setFullScreenContentCallback(FullScreenContentCallback callback) {
            this.callback = callback;
        }

        @Override
        public void show(Activity activity) {
            // The callbacks are posted to the main looper rather than called inline, so they run
            // only after show has returned and the looper runs again. Shown and dismissed arrive
            // in one task.
            new Handler(Looper.getMainLooper()).post(() -> {
                if (fails) {
                    callback.onAdFailedToShowFullScreenContent(new AdError(0, "not ready", "test"));
                } else {
                    callback.onAdShowedFullScreenContent();
                    callback.onAdDismissedFullScreenContent();
                }
            });
        }
    }

    /** J5: back leaves the article again after its interstitial was shown, and when it fails to show. */
    @Test
    public void backLeavesArticleAroundInterstitial() throws Exception {
        Interstitial ad = new Interstitial();
        // The fake goes into the static InterstitialAd.fill. The finally block clears it because a
        // static field would otherwise carry it into later tests in the same JVM.
        InterstitialAd.fill = ad;
        try {
            Activity details = article();
            // With an ad that shows, the first back press must end in MainActivity being started
            // while the article is not finishing. Only the second back press finishes it.
            details.onBackPressed();
            next(details, MainActivity.class);
            assertFalse(details.isFinishing());
            details.onBackPressed();
            assertTrue(details.isFinishing());

            // Second round on a fresh article: the ad now fails to show, and back must still lead
            // to MainActivity.
            ad.fails = true;
            details = article();
            details.onBackPressed();
            next(details, MainActivity.class);
        } finally {
            InterstitialAd.fill = null;
        }
    }

    /** J5: an article that can't be loaded stops the spinner and says so. */
    @Test
    public void articleLoadFailureIsShown() throws Exception {
        // The server is stopped before the article loads, so its request fails. The loading view
        // must end GONE with the no-connection toast.
        server.stop();
        Activity details = article();
        assertEquals(View.GONE, details.findViewById(R.id.loading).getVisibility());
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
    }

    /** J6: a comment is sent and listed when signed in, or kept in the field if it fails; otherwise the sign-in dialog opens. */
    @Test
    public void commentNeedsSignInThenReachesServerAndList() throws Exception {
        Activity details = article();
        ((EditText) details.findViewById(R.id.comment)).setText("Hello there");
        // With no user stored, Send opens the sign-in dialog. The n = 0 await confirms that no
        // addComment request followed.
        tap(details.getWindow().getDecorView(), "Send");
        assertTrue(AppStart.describe(dialog(details)).contains("Sign in to comment and post"));
        assertTrue(await("v3/addComment", 0).isEmpty());

        // A user stored on the device is enough to send. The logged request carries email, text,
        // name and news id, with its spaces shown unencoded.
        User u = new User();
        u.setEmail("sara@example.com");
        u.setName("Sara Adams");
        User.setUser(details, u);
        tap(details.getWindow().getDecorView(), "Send");
        assertEquals("[v3/addComment.php?email=sara@example.com&comment=Hello there&user=Sara Adams&news=25]",
                await("v3/addComment", 1).toString());
        String comments = rows(details.findViewById(R.id.recyclerview_comment));
        assertTrue(comments, comments.contains("Sara Adams | Hello there"));

        // With the server down, the failed send must keep the new text in the field for another
        // try and add no row.
        server.stop();
        EditText field = details.findViewById(R.id.comment);
        field.setText("Second thought");
        tap(details.getWindow().getDecorView(), "Send");
        assertEquals("Not sent, try again", ShadowToast.getTextOfLatestToast());
        assertEquals("Second thought", field.getText().toString());
        comments = rows(details.findViewById(R.id.recyclerview_comment));
        assertFalse(comments, comments.contains("Second thought"));
    }

    /** J7: the sign-in dialog refuses empty fields, keeps the user, creates the account; logout forgets. */
    @Test
    public void signInKeepsUserAndLogoutForgets() throws Exception {
        Activity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        AppStart.settle();
        RecyclerView list = settings.findViewById(R.id.recyclerviewList);
        // Settings starts with no stored user, so its list offers Log in.
        tap(list, "Log in");
        View pop = dialog(settings);
        // Sign in with both fields empty shows a toast and stores no user.
        tap(pop, "Sign in");
        assertEquals("Enter your name and your email", ShadowToast.getTextOfLatestToast());
        assertNull(User.getUser(settings));

        ((EditText) pop.findViewById(R.id.name)).setText("Lina Park");
        ((EditText) pop.findViewById(R.id.email)).setText("lina@example.com");
        tap(pop, "Sign in");
        // The user is read through the application context rather than the settings activity, so
        // the stored user is not tied to that screen. A createAccount call with the email must
        // follow.
        assertEquals("lina@example.com", User.getUser(RuntimeEnvironment.getApplication()).getEmail());
        List<String> sent = await("v2/createAccount.php", 1);
        assertTrue(sent.toString(), sent.get(0).contains("useremail=lina@example.com"));
        // The first row now pairs the user's name with Log out. After Log out, no user is stored
        // and the row reads Log in again.
        assertTrue(rows(list), rows(list).startsWith("Lina Park | Log out | \n"));

        tap(list, "Log out");
        assertNull(User.getUser(settings));
        assertTrue(rows(list), rows(list).startsWith("Log in | \n"));
    }

    /** J8: like, dislike, un-dislike on one comment: one vote at a time, counts, colours, device, server; each row votes from its own state. */
    @Test
    public void commentVotesMoveBetweenLikeAndDislike() throws Exception {
        Activity details = article();
        // The test votes on comment 2, "Is it remote?", which starts at one like and one dislike,
        // as the first click shows.
        View row = row(details.findViewById(R.id.recyclerview_comment), "Is it remote?");
        DBS db = DBS.getInstance(details);
        int on = details.getColor(R.color.colorPrimary);
        int off = details.getColor(R.color.grey_20);
        TextView likes = row.findViewById(R.id.count_like);
        TextView dislikes = row.findViewById(R.id.count_dislike);

        // Like: the counts go from 1 and 1 to 2 and 1. The like count takes the primary colour,
        // the dislike count stays grey, and DBS marks comment 2 liked.
        row.findViewById(R.id.like_btn).performClick();
        assertEquals("2 1", likes.getText() + " " + dislikes.getText());
        assertEquals(on, likes.getCurrentTextColor());
        assertEquals(off, dislikes.getCurrentTextColor());
        assertTrue(db.isCommentLiked(2));

        // Dislike on a liked comment moves the vote rather than adding one. Likes fall to 1,
        // dislikes rise to 2, the colours swap, and DBS keeps only the dislike.
        row.findViewById(R.id.dislike_btn).performClick();
        assertEquals("1 2", likes.getText() + " " + dislikes.getText());
        assertEquals(off, likes.getCurrentTextColor());
        assertEquals(on, dislikes.getCurrentTextColor());
        assertTrue(db.isCommentDisliked(2) && !db.isCommentLiked(2));

        // A second dislike takes that vote back to 1 and 1, with the dislike count grey again and
        // neither mark left in DBS.
        row.findViewById(R.id.dislike_btn).performClick();
        assertEquals("1 1", likes.getText() + " " + dislikes.getText());
        assertEquals(off, dislikes.getCurrentTextColor());
        assertFalse(db.isCommentDisliked(2) || db.isCommentLiked(2));
        // There is one likeComment call per count change: the like added and removed under type=1,
        // and the dislike added and removed under type=2. await sorts them, so each type's plus=0
        // is listed before its plus=1 whatever the send order.
        assertEquals("[v2/likeComment.php?comment=2&type=1&plus=0, v2/likeComment.php?comment=2&type=1&plus=1, "
                + "v2/likeComment.php?comment=2&type=2&plus=0, v2/likeComment.php?comment=2&type=2&plus=1]",
                await("v2/likeComment", 4).toString());

        // Comment 2 is liked again, then comment 1 is liked from its own row. Its count reaches 4
        // and both stay liked, so each row votes from its own marks.
        row.findViewById(R.id.like_btn).performClick();
        View first = row(details.findViewById(R.id.recyclerview_comment), "Great opportunity");
        first.findViewById(R.id.like_btn).performClick();
        assertEquals("4", text(first, R.id.count_like));
        assertEquals(on, ((TextView) first.findViewById(R.id.count_like)).getCurrentTextColor());
        assertTrue(db.isCommentLiked(1) && db.isCommentLiked(2));
        // The comment=1 prefix leaves out comment 2's fifth call. The first like on comment 1 goes
        // out as type=1&plus=0.
        assertTrue(await("v2/likeComment.php?comment=1", 1).contains("v2/likeComment.php?comment=1&type=1&plus=0"));
    }

    /** J9: a news like counts once, share opens the chooser and is counted; missing share apps say so. */
    @Test
    public void newsLikeCountsOnceAndShareReachesServer() throws Exception {
        Activity main = main();
        RecyclerView list = main.findViewById(R.id.recyclerviewList);
        View row = row(list, T25);
        // Two clicks on the like icon leave the count at 5 and exactly one likeNews request in the
        // log.
        row.findViewById(R.id.likeicon).performClick();
        row.findViewById(R.id.likeicon).performClick();
        assertEquals("5", text(row, R.id.tlike));
        assertTrue(DBS.getInstance(main).isNewsLiked(25));
        // Share must both start a chooser intent and log shareNews for news 25.
        row.findViewById(R.id.shareicon).performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(main).getNextStartedActivity().getAction());
        assertEquals("[v1/shareNews.php?news=25]", await("v1/shareNews", 1).toString());
        assertEquals("[v1/likeNews.php?news=25]", await("v1/likeNews", 1).toString());

        tap(list, T25);
        Activity details = next(main, DetailsActivity.class);
        // checkActivities(true) makes startActivity throw when nothing installed can take the
        // intent. This sends both share menu items to their not-installed toasts.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(details).clickMenuItem(R.id.whatsapp);
        assertEquals("WhatsApp is not installed", ShadowToast.getTextOfLatestToast());
        shadowOf(details).clickMenuItem(R.id.fbshare);
        assertEquals("Facebook is not installed", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens the row's more menu, settles, and taps option in the dialog that appears. It then
     * checks that no fragment with the empty tag is left and returns the adapter's item count
     * afterwards.
     */
    private static int option(Activity a, RecyclerView list, String row, String option) throws Exception {
        row(list, row).findViewById(R.id.more).performClick();
        AppStart.settle();
        tap(dialog(a), option);
        assertNull(a.getFragmentManager().findFragmentByTag(""));
        return list.getAdapter().getItemCount();
    }

    /** J10: "more" on a news row or a post: hide and report remove the item, cancel only closes. */
    @Test
    public void moreOptionsHideReportOrCancel() throws Exception {
        Activity main = main();
        RecyclerView list = main.findViewById(R.id.recyclerviewList);
        String before = rows(list);
        int n = list.getAdapter().getItemCount();
        // Cancel must leave both the count and the rows unchanged. Hide then removes news 25 and
        // Report removes the next row, so the list now begins with the news after them.
        assertEquals(n, option(main, list, T25, "Cancel"));
        assertEquals(before, rows(list));
        assertEquals(n - 1, option(main, list, T25, "Hide"));
        assertFalse(rows(list), rows(list).contains(T25));
        assertEquals(n - 2, option(main, list, "Quality engineer wanted", "Report"));
        assertTrue(rows(list), rows(list).startsWith("Tax adviser for small firm"));

        // The same menu on community posts: hiding one of the three posts leaves two.
        Activity posts = Robolectric.buildActivity(PostsActivity.class).setup().get();
        AppStart.settle();
        list = posts.findViewById(R.id.recyclerviewList);
        assertEquals(2, option(posts, list, "Hiring two drivers", "Hide"));
        assertFalse(rows(list), rows(list).contains("Hiring two drivers"));
    }
}
