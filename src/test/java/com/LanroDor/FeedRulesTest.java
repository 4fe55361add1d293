/*
 * Checks three feed rules directly, without opening any screen. Timetool.ago is checked at the
 * edges of its ranges, with seconds or milliseconds and in both its long and short forms.
 * News.listTostring is checked on the id list sent to the server.
 * EndlessRecyclerViewScrollListener is driven through a scripted series of list sizes and scroll
 * positions, and the test records each page it asks for.
 */
package com.LanroDor;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.LanroDor.models.News;
import com.LanroDor.tools.EndlessRecyclerViewScrollListener;
import com.LanroDor.tools.Timetool;
import com.LanroDor.tools.myStaggeredGridLayoutManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedRulesTest {

    /** J17: Timetool's range edges, seconds or milliseconds in. */
    @Test
    public void timetoolRangeEdges() {
        Context c = RuntimeEnvironment.getApplication();
        long now = System.currentTimeMillis();
        String s = "";
        // Negative offsets are times in the future. Traced: 70 s ahead gives the empty string that
        // opens the expected text, 30 s ahead reads "Just now", 49 minutes stays in minutes, 50
        // minutes already reads as one hour, and 47 hours is still "Yesterday" while 48 is "2 days
        // ago".
        for (long ago : new long[]{-70, -30, 49 * 60, 50 * 60, 89 * 60, 90 * 60, 47 * 3600, 48 * 3600}) {
            s += Timetool.ago(now / 1000 - ago, c, false) + "|";
        }
        assertEquals("|Just now|49 minutes ago|1 hour ago|1 hour ago|1 hours ago|Yesterday|2 days ago|", s);
        // The same instant given in milliseconds, not seconds, must read the same as a seconds
        // value.
        assertEquals("3 hours ago", Timetool.ago(now - 3 * 3600 * 1000, c, false));
        // The last argument true asks for the short form, here "3h".
        assertEquals("3h", Timetool.ago(now / 1000 - 3 * 3600, c, true));
        assertEquals("", Timetool.ago(0, c, false));
    }

    /** J3: the ids of loaded news go to the server joined by commas. */
    @Test
    public void listTostringJoinsIds() {
        ArrayList<News> list = new ArrayList<>();
        // An empty list joins to an empty string, with no trailing comma.
        assertEquals("", News.listTostring(list));
        for (int id : new int[]{12, 0, 30}) {
            News n = new News();
            n.setId(id);
            list.add(n);
        }
        // The null inserted at index 1 is left out of the result, while id 0 is kept.
        list.add(1, null);
        assertEquals("12,0,30", News.listTostring(list));
    }

    /** J3, J4: one page asked for at a time near the end, again once the list grew, afresh after it shrank. */
    @Test
    public void endlessListenerAsksOncePerPage() {
        Activity a = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(a);
        // One vertical column, so rows follow adapter positions in order.
        myStaggeredGridLayoutManager lm = new myStaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        list.setLayoutManager(lm);
        // Kept in an array so the anonymous adapter reads the size each step sets.
        int[] size = {20};
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup p, int t) {
                View v = new View(a);
                v.setLayoutParams(new ViewGroup.LayoutParams(-1, 100));
                return new RecyclerView.ViewHolder(v) {
                };
            }

            public void onBindViewHolder(RecyclerView.ViewHolder h, int i) {
            }

            public int getItemCount() {
                return size[0];
            }
        });
        a.setContentView(list);
        ArrayList<String> calls = new ArrayList<>();
        // The listener is never added to the list, so each step below calls onScrolled itself.
        EndlessRecyclerViewScrollListener l = new EndlessRecyclerViewScrollListener(lm) {
            public void onLoadMore(int page, int total) {
                calls.add(page + ":" + total);
            }
        };
        // Each step is {item count, position to scroll to, or -1 for none}. Traced against the
        // expected calls: 20 items with row 19 shown asks page 1 once, and the repeat of that step
        // asks nothing. Growing to 30 asks page 2, and a view at the top asks nothing. After the
        // list empties, 10 items ask page 1 again. Shrinking to 5 asks nothing, and 8 asks page 1.
        for (int[] step : new int[][]{{20, 0}, {20, 19}, {20, 19}, {30, 29}, {40, 0}, {0, -1}, {10, 9}, {5, 4}, {8, 7}}) {
            size[0] = step[0];
            list.getAdapter().notifyDataSetChanged();
            if (step[1] >= 0) {
                list.scrollToPosition(step[1]);
            }
            // Runs the pending layout so the scroll position has taken effect before the listener
            // reads the layout manager.
            shadowOf(Looper.getMainLooper()).idle();
            l.onScrolled(list, 0, 0);
        }
        assertEquals(Arrays.asList("1:20", "2:30", "1:10", "1:8"), calls);
    }
}
