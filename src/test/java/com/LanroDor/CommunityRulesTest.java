/*
 * Checks rules that models and tools keep on the device through the application context, with no
 * screen built. These are banned sources stored in DBS and their comma list, notification settings
 * with a caller's default, and the hour window Tools.cansendNotif reads from shared preferences.
 * Joda time is pinned to 10:30 so the window cases are fixed.
 */
package com.LanroDor;

import android.content.Context;
import android.preference.PreferenceManager;

import com.LanroDor.data.DBS;
import com.LanroDor.models.Setting;
import com.LanroDor.models.Source;
import com.LanroDor.tools.Tools;

import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class CommunityRulesTest extends Screens {

    private final Context app = RuntimeEnvironment.getApplication();

    /**
     * A bare Source with only an id and the name S plus that id, which is all the ban calls need
     * here.
     */
    private static Source source(int id) {
        Source s = new Source();
        s.setId(id);
        s.setName("S" + id);
        return s;
    }

    /** J15: a source is banned once, unbanned, and the banned ids are joined by commas. */
    @Test
    public void bannedSourcesAreKeptOnceAndJoined() {
        // No bans gives the empty string. Banning 1 twice stores it once, so two ids are kept, and
        // the later ban comes first in the list: 3,1.
        assertEquals("", Source.bannedSourcesString(app));
        source(1).banne(app);
        source(1).banne(app);
        source(3).banne(app);
        assertEquals(2, DBS.getInstance(app).bannedSources().size());
        assertEquals("3,1", Source.bannedSourcesString(app));
        source(3).unbanne(app);
        assertFalse(DBS.getInstance(app).isSourceBanned(3));
        assertTrue(source(1).isBanned(app));
        assertEquals("1", Source.bannedSourcesString(app));
    }

    /** J14, J16: the notifications setting is on by default, is kept, and an unknown id gives the default. */
    @Test
    public void notificationSettingDefaultsOnAndIsKept() {
        // An unknown id such as 99 returns whatever default is passed, true or false. Setting 5
        // sits at index 2, and once stored its value wins over the default.
        assertTrue(Setting.checkSetting(5, app, true));
        assertTrue(Setting.checkSetting(99, app, true));
        assertFalse(Setting.checkSetting(99, app, false));
        Setting five = Setting.getSettings(app).get(2);
        assertEquals(5, five.getId());
        five.updateCheck(false, app);
        assertFalse(Setting.checkSetting(5, app, true));
        assertFalse(Setting.getSettings(app).get(2).isCheck(app));
        five.updateCheck(true, app);
        assertTrue(Setting.checkSetting(5, app, false));
    }

    /**
     * Stores minTime and maxTime as 10 plus the offsets. commit writes them synchronously, so
     * cansendNotif sees them on the next line.
     */
    private boolean window(int start, int end) {
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putInt("minTime", 10 + start).putInt("maxTime", 10 + end).commit();
        return Tools.cansendNotif(app);
    }

    /** J16: cansendNotif allows the hours of the minTime..maxTime window, which may wrap past midnight. */
    @Test
    public void sendWindowFollowsCurrentHour() {
        // At 10:30: (0,1) gives 10 to 11 and allows. 11 to 12 and 8 to 9 don't. 11 to 10 wraps
        // past midnight but ends at 10, so it refuses. 10 to 9 and 12 to 11 wrap over 10:30 and
        // allow, as does 11 to 11. The finally block restores the system clock.
        DateTimeUtils.setCurrentMillisFixed(new DateTime().withTime(10, 30, 0, 0).getMillis());
        try {
            assertTrue(window(0, 1));
            assertFalse(window(1, 2));
            assertFalse(window(-2, -1));
            assertFalse(window(1, 0));
            assertTrue(window(0, -1));
            assertTrue(window(2, 1));
            assertTrue(window(1, 1));
        } finally {
            DateTimeUtils.setCurrentMillisSystem();
        }
    }
}
