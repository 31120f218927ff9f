/*
 * Checks how the painter's ambient state decides which objects are drawn, and what the built-in
 * ambient screens draw. setUp builds a face of four white images, each limited to one ambient
 * mode, at design x 0, 100, 200 and 300. At ratio 2 these land at screen x 0, 50, 100 and 150, and
 * shownObjects samples the centre of each. Ambient is switched on through the painter and the mode
 * is chosen on its AmbientManager. Whole frames are then compared, so the calendar is fixed before
 * any frame is drawn.
 */
package dd.watchmaster.common.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AmbientTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private ClockWidgetPainter painter;
    /**
     * The painter's own manager, so modes and flags set here change the frames that painter draws.
     */
    private AmbientManager am;

    @Before
    public void setUp() throws Exception {
        // One object for each screen status, side by side.
        painter = Faces.painter(Faces.face(folder.getRoot(), "\"objects\":["
                + image(0, "amb_none") + "," + image(100, "amb_full") + "," + image(200, "amb_gray") + "," + image(300, "amb_time") + "]"));
        am = painter.getAmbientManager();
        // A fixed time makes repeated frames pixel-identical; tests later change only the hour or
        // minute. The month argument is a zero-based Calendar month.
        painter.setCalendar(Faces.at(2026, 11, 15, 10, 5));
    }

    /**
     * One white image 100 design px square, drawn only in the given mode; for example, left 300
     * covers screen x 150..200 after halving.
     */
    private static String image(int left, String mode) {
        return "{\"type\":\"image\",\"position\":[\"" + left + "\",\"0\",\"100\",\"100\"],\"ambientModes\":[\"" + mode + "\"],"
                + "\"resources\":{\"a\":\"white.png\"}}";
    }

    /**
     * Object i spans design x 100i..100i+100, which is screen 50i..50i+50, so x = 50i + 25 is its
     * centre; i = 3 samples x 175. Only an exact white pixel counts as shown.
     */
    private boolean[] shownObjects() throws Exception {
        Bitmap bmp = painter.getWidgetImage(Faces.SCREEN);
        boolean[] shown = new boolean[4];
        for (int i = 0; i < 4; i++) {
            shown[i] = bmp.getPixel(i * 50 + 25, 25) == Color.WHITE;
        }
        return shown;
    }

    /**
     * Copies the full 200x200 frame with stride 200, so two frames can be compared with
     * Arrays.equals.
     */
    private int[] screen() throws Exception {
        Bitmap bmp = painter.getWidgetImage(Faces.SCREEN);
        int[] pixels = new int[200 * 200];
        bmp.getPixels(pixels, 0, 200, 0, 0, 200, 200);
        return pixels;
    }

    @Test
    public void ambientModesChooseTheObjects() throws Exception {
        // Out of ambient, only the amb_none object is drawn.
        assertArrayEquals(new boolean[]{true, false, false, false}, shownObjects());
        // True here because one object lists amb_gray. After that object is removed below, the
        // same call reports false, so the answer follows the current object list.
        assertTrue(painter.getWidgetData().hasGrayAmbientStatus());
        // Turning ambient on before any mode is chosen shows the amb_full object.
        painter.setAmbientMode(true);
        assertArrayEquals(new boolean[]{false, true, false, false}, shownObjects());
        am.setAmbientMode(AmbientManager.Ambient.gray);
        assertArrayEquals(new boolean[]{false, false, true, false}, shownObjects());
        // normal_hour_min selects the amb_time object.
        am.setAmbientMode(AmbientManager.Ambient.normal_hour_min);
        assertArrayEquals(new boolean[]{false, false, false, true}, shownObjects());
        // Leaving ambient returns to the amb_none object whatever mode was last chosen.
        painter.setAmbientMode(false);
        assertArrayEquals(new boolean[]{true, false, false, false}, shownObjects());

        // Index 2 is the amb_gray image.
        painter.getWidgetData().getObjectList().remove(2);
        assertFalse(painter.getWidgetData().hasGrayAmbientStatus());
    }

    @Test
    public void simpleScreensDrawTheSetTime() throws Exception {
        painter.setAmbientMode(true);
        // Chooses a mode by name; the second argument is the fallback used when the name is
        // unknown.
        am.setAmbientMode("simple_digital", AmbientManager.Ambient.normal);
        int[] twelveHour = screen();
        am.setAmbientMode(AmbientManager.Ambient.simple_digital_24);
        // At 10:05 the 12-hour and 24-hour screens draw the same frame.
        assertArrayEquals(twelveHour, screen());
        painter.setCalendar(Faces.at(2026, 11, 15, 22, 5));
        int[] evening = screen();
        // At 22:05 the 24-hour screen differs, but the 12-hour screen below matches the 10:05
        // frame.
        assertFalse(Arrays.equals(twelveHour, evening));
        am.setAmbientMode(AmbientManager.Ambient.simple_digital);
        assertArrayEquals(twelveHour, screen());

        am.setAmbientMode(AmbientManager.Ambient.simple_analog);
        int[] analog = screen();
        // The analog screen changes when the minute moves from 05 to 35.
        painter.setCalendar(Faces.at(2026, 11, 15, 22, 35));
        assertFalse(Arrays.equals(analog, screen()));
    }

    @Test
    public void flagsReachTheScreenAndUnknownModesFallBack() throws Exception {
        painter.setAmbientMode(true);
        // An unknown name leaves the fallback mode in place.
        am.setAmbientMode("no_such_mode", AmbientManager.Ambient.simple_analog);
        assertEquals(AmbientManager.Ambient.simple_analog, am.getAmbient());
        int[] plain = screen();
        // Only the round flag changes between the two frames.
        am.setRound(true);
        int[] round = screen();
        assertFalse(Arrays.equals(plain, round));

        // With low-bit ambient on, every pixel must be pure black or white, with no blended edge
        // pixels.
        am.setLowBitAmbient(true);
        for (int pixel : screen()) {
            assertTrue(pixel == Color.BLACK || pixel == Color.WHITE);
        }
        // Burn-in protection, set before the screen is made: outlines only.
        am.setLowBitAmbient(false);
        am.setBurnInProtection(true);
        // The mode is set again after the flag, so the screen is rebuilt with burn-in protection.
        // The round flag is still on, and the result must have fewer than half the bright pixels
        // of the round frame.
        am.setAmbientMode(AmbientManager.Ambient.simple_analog);
        assertTrue(whitePixels(screen()) < whitePixels(round) / 2);
    }

    /**
     * Counts pixels with red above 128. On these black and white screens this counts the bright
     * pixels, and the 128 threshold also lets blended greys be judged.
     */
    private static int whitePixels(int[] pixels) {
        int count = 0;
        for (int pixel : pixels) {
            count += Color.red(pixel) > 128 ? 1 : 0;
        }
        return count;
    }
}
