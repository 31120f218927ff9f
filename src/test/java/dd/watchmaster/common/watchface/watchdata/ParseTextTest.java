/*
 * Feeds token strings to WatchData.parseText. Square-bracket tokens become parts of the face's
 * calendar, and curly-brace tokens are evaluated as formulas over named variables and functions.
 * setTime fixes the calendar before each test. utc sets the static tempCalendar, which moonPhase
 * and text objects with a time zone read in place of the face's own calendar.
 */
package dd.watchmaster.common.watchface.watchdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.graphics.Rect;

import dd.watchmaster.common.watchface.Faces;

import java.util.Calendar;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ParseTextTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A bare WatchData with no JSON or painter is enough for parseText.
     */
    private final WatchData wd = new WatchData();

    @Before
    public void setTime() {
        // Tuesday, 15 December 2026, 09:05:07
        Calendar cal = Faces.at(2026, 11, 15, 9, 5);
        // Faces.at leaves seconds at 0, so the seconds are set afterwards.
        cal.set(Calendar.SECOND, 7);
        wd.setCalendar(cal);
    }

    /**
     * Changes shared static state that every WatchData sees.
     */
    private static void utc(String instant) {
        Calendar cal = Calendar.getInstance();
        cal.setTimeInMillis(java.time.Instant.parse(instant).toEpochMilli());
        WatchData.tempCalendar = cal;
    }

    @Test
    public void replacesDateTokens() {
        assertEquals("12/15", wd.parseText("[M1][M2]/[d1][d2]"));
        // At 09:05 the h, k and H hour tokens all print 09.
        assertEquals("09:05 09 09", wd.parseText("[h1][h2]:[m1][m2] [k1][k2] [H1][H2]"));
        // Day 15 gives 14 and 16, Tuesday is day 3 of the week counting Sunday as 1, and December
        // has 31 days.
        assertEquals("14 16 3 31", wd.parseText("[yesterday] [tomorrow] [week] [max_month]"));
        assertEquals("15th Tue, Dec 15", wd.parseText("[d][th] [EEE, MMM d]"));
        // Without a time zone on a text object, this token is left as written.
        assertEquals("[dual_time_city]", wd.parseText("[dual_time_city]"));

        // Hours of 1..24 show midnight as 24; the 11th to 13th take "th".
        wd.setCalendar(Faces.at(2026, 0, 12, 0, 5));
        assertEquals("01 24 12th", wd.parseText("[M1][M2] [k1][k2] [d][th]"));
        wd.setCalendar(Faces.at(2026, 0, 22, 0, 5));
        assertEquals("22nd", wd.parseText("[d][th]"));
    }

    @Test
    public void evaluatesFormulasWithVariablesAndFunctions() {
        // The arguments are the watch value, then the phone value;
        // {battery_status_watch}{battery_status_phone} prints 2 and 5 side by side as "25".
        wd.setBattery(42, 80);
        wd.setBatteryStatus(2, 5);
        assertEquals("42/80 1 25", wd.parseText("{battery_watch}/{battery_phone} {active} {battery_status_watch}{battery_status_phone}"));
        wd.setActive(false);
        // A watch status of 2 equals battery_charging, so eq gives 1.
        assertEquals("0 1", wd.parseText("{active} {eq(battery_status_watch,battery_charging)}"));
        // int truncates toward zero, so -2.7 becomes -2.
        assertEquals("1 0 2 -2 84 0.5 0", wd.parseText("{eq(2,2)} {neq(2,2)} {int(2.7)} {int(-2.7)} {rpm(2)} {animRound(1000,500)} {rand(1)}"));
        // Division is floating point: (42 + 1) / 2 - 13 = 21.5 - 13 = 8.5.
        assertEquals("8.5", wd.parseText("{(battery_watch+1)/2-13}"));

        // The moon's angle is 180 at full moon and 90 at first quarter: angle / 45 - 90.
        utc("2024-01-25T17:54:00Z");
        // The wd calendar is unchanged, so the result changes only through tempCalendar; 0.2 is
        // the allowed drift.
        assertEquals(-86, Double.parseDouble(wd.parseText("{moonPhase(8)}")), 0.2);
        utc("2024-01-18T03:52:00Z");
        assertEquals(-88, Double.parseDouble(wd.parseText("{moonPhase(8)}")), 0.2);
    }

    @Test
    public void textObjectsApplyTheirTimeZoneAndLetterCase() throws Exception {
        WatchData face = Faces.face(folder.getRoot(), "\"objects\":["
                + "{\"type\":\"text\",\"position\":[\"0\",\"0\",\"400\",\"100\"],\"textSize\":20,\"timeZone\":\"America/New_York\","
                + "\"text\":\"[dual_time_city] [dual_time_city_3letter] [HH:mm]\",\"textType\":[\"uppercase\"]}]");
        // Drawing a frame turns the raw objects into typed ones, so getObjectList holds the text
        // object.
        Faces.painter(face).getWidgetImage(new Rect(0, 0, 200, 200));
        utc("2026-12-15T00:05:00Z");
        Calendar shown = WatchData.tempCalendar;
        // 00:05 UTC is 19:05 in New York on the previous day. The uppercase text type applies to
        // the city names too.
        assertEquals("NEW YORK NEW 19:05", face.getObjectList().get(0).drawProcess().text);
        // The face's own time is left as it was.
        assertSame(shown, WatchData.tempCalendar);
    }
}
