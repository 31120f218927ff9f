/*
 * Draws faces through ClockWidgetPainter and checks pixel colours at points traced from the design
 * layout, halved to the 200x200 screen. It also checks that frames are reused when nothing
 * changes. resetTime clears the static WatchData.tempCalendar, which every WatchData shares, so a
 * time left by another test cannot leak in. pixels copies one rectangle for whole-region
 * comparisons.
 */
package dd.watchmaster.common.watchface;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.Bitmap;
import android.graphics.Color;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrawTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Before
    public void resetTime() {
        // Static state: without this reset a calendar set by another test would stay in effect.
        WatchData.tempCalendar = null;
    }

    /**
     * Uses stride = width, so the array holds only the rows of the requested rectangle, packed one
     * after another.
     */
    private static int[] pixels(Bitmap bmp, int x, int y, int width, int height) {
        int[] pixels = new int[width * height];
        bmp.getPixels(pixels, 0, width, x, y, width, height);
        return pixels;
    }

    @Test
    public void drawsEveryObjectTypeWhereItStandsAndFromTheCache() throws Exception {
        ClockWidgetPainter painter = Faces.painter(Faces.face(folder.getRoot(), Faces.ALL_TYPES));
        painter.setCalendar(Faces.at(2026, 11, 15, 10, 0));
        painter.setBatteryLevel(42);
        Bitmap bmp = painter.getWidgetImage(Faces.SCREEN);

        // The red image at design 0..100 covers screen 0..50.
        assertEquals(Color.RED, bmp.getPixel(25, 25));
        // The image_shadow object at screen x 150..200 draws its green shadow 20 px to the left,
        // spanning x 130..180. So x 135 is green and x 190 is background.
        assertEquals(Color.GREEN, bmp.getPixel(135, 25));
        assertEquals(Color.BLACK, bmp.getPixel(190, 25));
        // The "12" digit images fall inside the image_text box at screen y 60..90.
        assertEquals(Color.YELLOW, bmp.getPixel(110, 75));
        assertEquals(Color.MAGENTA, bmp.getPixel(130, 75));
        // The arc box is screen 100..200 with its centre at (150, 150). The 90-degree arc covers
        // (182, 118), up and to the right, but not (118, 182), down and to the left.
        assertEquals(Color.BLUE, bmp.getPixel(182, 118));
        assertEquals(Color.BLACK, bmp.getPixel(118, 182));
        // The hand pivots at design (100, 300), which is screen (50, 150). At minute 0 the bar
        // runs up from y 150 to y 110, so (50, 120) is white.
        assertEquals(Color.WHITE, bmp.getPixel(50, 120));
        assertEquals(Color.BLACK, bmp.getPixel(80, 150));
        int[] first = pixels(bmp, 0, 0, 200, 200);
        // This band holds the battery text (design y 120..180) and the digit images.
        int[] text = pixels(bmp, 0, 60, 200, 30);

        painter.setCalendar(Faces.at(2026, 11, 15, 10, 15));
        painter.setBatteryLevel(7);
        bmp = painter.getWidgetImage(Faces.SCREEN);
        // At minute 15 the hand has turned a quarter and points right, covering (80, 150) and
        // leaving (50, 120).
        assertEquals(Color.BLACK, bmp.getPixel(50, 120));
        assertEquals(Color.WHITE, bmp.getPixel(80, 150));
        // The battery falling from 42 to 7 changes the text band.
        assertFalse(Arrays.equals(text, pixels(bmp, 0, 60, 200, 30)));

        // Nothing changed: the frame stands; back to the first values: the cached frame.
        assertArrayEquals(pixels(bmp, 0, 0, 200, 200), pixels(painter.getWidgetImage(Faces.SCREEN), 0, 0, 200, 200));
        painter.setCalendar(Faces.at(2026, 11, 15, 10, 0));
        painter.setBatteryLevel(42);
        // Restoring the first time and battery must give back exactly the first frame.
        assertArrayEquals(first, pixels(painter.getWidgetImage(Faces.SCREEN), 0, 0, 200, 200));
    }

    @Test
    public void followsShapeAndCustomColorOpacityAndFont() throws Exception {
        // From left to right and top to bottom, the four objects are: an image shown only on
        // square screens, an image tinted by customColor, an image faded by customOpacity, and
        // text drawn in customFont.
        WatchData wd = Faces.face(folder.getRoot(), "\"objects\":["
                + "{\"type\":\"image\",\"position\":[\"0\",\"0\",\"100\",\"100\"],\"option\":[\"square\"],\"resources\":{\"a\":\"white.png\"}},"
                + "{\"type\":\"image\",\"position\":[\"200\",\"0\",\"100\",\"100\"],\"custom\":[\"color\"],\"resources\":{\"a\":\"white.png\"}},"
                + "{\"type\":\"image\",\"position\":[\"0\",\"200\",\"100\",\"100\"],\"custom\":[\"opacity\"],\"resources\":{\"a\":\"white.png\"}},"
                + "{\"type\":\"text\",\"position\":[\"200\",\"200\",\"200\",\"100\"],\"text\":\"Ag\",\"textSize\":80,\"custom\":[\"font\"]}]");
        // Puts a TrueType file in the face folder under the relative name that customFont uses.
        Files.copy(Paths.get("/usr/share/fonts/truetype/dejavu/DejaVuSerif-Bold.ttf"), folder.getRoot().toPath().resolve("serif.ttf"));
        wd.customColor = "#FF0000";
        wd.customOpacity = 0.5f;
        ClockWidgetPainter painter = Faces.painter(wd);
        Bitmap bmp = painter.getWidgetImage(Faces.SCREEN);
        // The face is not yet square, so the square-only image is not drawn.
        assertEquals(Color.BLACK, bmp.getPixel(25, 25));
        // The white image is tinted by customColor "#FF0000".
        assertEquals(Color.rgb(255, 0, 1), bmp.getPixel(125, 25));
        // White at opacity 0.5 over black gives red near 127; the tolerance of 1 allows for
        // rounding.
        assertEquals(127, Color.red(bmp.getPixel(25, 125)), 1);
        int[] plainFont = pixels(bmp, 100, 100, 100, 50);

        wd.customFont = "serif.ttf";
        // The fields are changed on the same WatchData, and the same painter's next frame picks
        // them up: the square-only image appears and the text glyphs change.
        wd.setCurrentScreenShape(WatchData.ScreenShape.square);
        bmp = painter.getWidgetImage(Faces.SCREEN);
        assertEquals(Color.WHITE, bmp.getPixel(25, 25));
        assertFalse(Arrays.equals(plainFont, pixels(bmp, 100, 100, 100, 50)));
    }
}
