/*
 * Loads the sample face from its JSON file with Gson, renders it once at a fixed clock time and
 * battery level into a 320-pixel square, then switches the same painter to a round simple-analog
 * ambient screen and renders again. Each bitmap is saved as a PNG under target/example. Both
 * images come from one painter, so the ambient image shows the same time and face as the first.
 */
package dd.watchmaster.example;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;

import com.google.gson.Gson;

import dd.watchmaster.common.watchface.AmbientManager;
import dd.watchmaster.common.watchface.ClockWidgetPainter;
import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Draws example/face as a caller does: reads the face, draws it, then its ambient screen. Run with
 * `mvn -B -Pexample test`; Robolectric is the Android host here.
 */
@RunWith(RobolectricTestRunner.class)
public class FaceExample {

    @Test
    public void drawFace() throws Exception {
        File folder = new File("example/face");
        WatchData face;
        try (Reader reader = new FileReader(new File(folder, "face.json"))) {
            face = new Gson().fromJson(reader, WatchData.class);
        }
        // The face's folder is given as an absolute path, so the painter does not depend on the
        // working directory once the face is loaded.
        face.setWidgetPath(folder.getAbsolutePath());

        Context context = RuntimeEnvironment.getApplication();
        ClockWidgetPainter painter = new ClockWidgetPainter(context, face);
        Calendar time = Calendar.getInstance();
        time.set(2026, Calendar.DECEMBER, 15, 10, 10, 30);
        painter.setCalendar(time);
        painter.setBatteryLevel(75);

        Rect screen = new Rect(0, 0, 320, 320);
        File out = new File("target/example");
        // The output folder must exist before FileOutputStream opens a file in it, or the write
        // fails with an IOException.
        out.mkdirs();
        write(painter.getWidgetImage(screen), new File(out, "face.png"));

        // Ambient mode is switched on first, and the ambient type and shape are set next, so the
        // second image is drawn by the ambient screen.
        painter.setAmbientMode(true);
        painter.getAmbientManager().setAmbientMode(AmbientManager.Ambient.simple_analog);
        painter.getAmbientManager().setRound(true);
        write(painter.getWidgetImage(screen), new File(out, "ambient.png"));
    }

    private static void write(Bitmap bitmap, File file) throws IOException {
        try (FileOutputStream stream = new FileOutputStream(file)) {
            // PNG is lossless, so Android ignores the quality value of 100 for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        System.out.println("wrote " + file.getAbsolutePath());
    }
}
