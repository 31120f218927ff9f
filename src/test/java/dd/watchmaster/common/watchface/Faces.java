/*
 * Shared fixtures for the rendering tests. face rewrites five solid-colour PNGs into the folder on
 * every call. It then parses the given JSON members into a 400x400 WatchData with Gson and points
 * the face at that folder. painter binds a face to the Robolectric application, and at builds
 * exact calendars. Tests place objects in design coordinates and read pixels at half those values
 * from frames drawn into SCREEN.
 */
package dd.watchmaster.common.watchface;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;

import org.robolectric.RuntimeEnvironment;

import com.google.gson.Gson;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;

/**
 * Test faces: a 400x400 design read by Gson, its images solid PNGs in a folder, drawn into a
 * 200x200 rect (ratio 2).
 */
public final class Faces {
    /**
     * Half the 400 design width, so design x 300 maps to screen x 150.
     */
    public static final Rect SCREEN = new Rect(0, 0, 200, 200);

    /**
     * One object of each type: red image, its green shadow 20 px to the left, the watch battery
     * as text, "12" as yellow and magenta digit images, a blue quarter arc, and a white minute
     * hand turning round (50, 150).
     */
    public static final String ALL_TYPES = "\"objects\":["
            + "{\"type\":\"image\",\"position\":[\"0\",\"0\",\"100\",\"100\"],\"resources\":{\"bg\":\"red.png\"}},"
            + "{\"type\":\"image_shadow\",\"position\":[\"300\",\"0\",\"100\",\"100\"],\"resources\":{\"s\":\"red.png\"},"
            + "\"color\":\"#00FF00\",\"shadowDistance\":\"40\",\"shadowAngle\":\"0\",\"shadowSpread\":\"1\"},"
            + "{\"type\":\"text\",\"position\":[\"0\",\"120\",\"200\",\"60\"],\"text\":\"{battery_watch}\",\"textSize\":50,"
            + "\"color\":\"#FFFFFF\",\"customization\":\"c1\"},"
            + "{\"type\":\"image_text\",\"position\":[\"200\",\"120\",\"200\",\"60\"],\"text\":\"12\","
            + "\"resources\":{\"1\":\"one.png\",\"2\":\"two.png\"}},"
            + "{\"type\":\"arc\",\"position\":[\"200\",\"200\",\"200\",\"200\"],\"angle\":\"90\",\"thickness\":\"20\",\"color\":\"#0000FF\"},"
            + "{\"type\":\"image\",\"position\":[\"95\",\"220\",\"10\",\"80\"],\"center\":[\"100\",\"300\"],\"hand\":\"minute\","
            + "\"resources\":{\"h\":\"bar.png\"}}]";

    /**
     * Static helpers only; never instantiated.
     */
    private Faces() {
    }

    /** A face of the given JSON members, its widget path a folder of the test images. */
    public static WatchData face(File folder, String members) throws IOException {
        // The sizes match the objects that use them: bar.png is 10x80 like the minute-hand box,
        // and each digit is 20x30.
        image(folder, "red.png", 100, 100, Color.RED);
        image(folder, "white.png", 100, 100, Color.WHITE);
        image(folder, "bar.png", 10, 80, Color.WHITE);
        image(folder, "one.png", 20, 30, Color.YELLOW);
        image(folder, "two.png", 20, 30, Color.MAGENTA);
        // members is spliced in after width and height, so it must be one or more JSON members
        // without braces, such as "\"objects\":[...]" followed by further members after a comma.
        WatchData wd = new Gson().fromJson("{\"width\":400,\"height\":400," + members + "}", WatchData.class);
        // Resource names such as red.png are resolved against this folder.
        wd.setWidgetPath(folder.getAbsolutePath());
        return wd;
    }

    public static ClockWidgetPainter painter(WatchData wd) {
        return new ClockWidgetPainter(RuntimeEnvironment.getApplication(), wd);
    }

    public static Calendar at(int year, int month, int day, int hour, int minute) {
        // clear() drops the current time's leftover fields, including milliseconds, so equal
        // arguments give equal calendars. The month is zero-based (11 is December) and seconds are
        // 0.
        Calendar cal = Calendar.getInstance();
        cal.clear();
        cal.set(year, month, day, hour, minute, 0);
        return cal;
    }

    private static void image(File folder, String name, int width, int height, int color) throws IOException {
        // Each file is a fully opaque single colour; PNG is lossless, so the colour is kept
        // exactly.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        try (FileOutputStream out = new FileOutputStream(new File(folder, name))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
