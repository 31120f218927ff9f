/*
 * Builds a face with red and white images stacked in one place and tied to the children of the
 * custom "style". A tapable object over them runs a function that changes that custom, and a
 * second tapable object runs a function that starts an activity. Taps are given in screen
 * coordinates, and the tapped object's function decides the effect. One frame is drawn before
 * tapping.
 */
package dd.watchmaster.common.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TapTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void tapRunsTheFunctionsOfTheTappedObject() throws Exception {
        WatchData wd = Faces.face(folder.getRoot(), "\"objects\":["
                + "{\"type\":\"image\",\"position\":[\"0\",\"0\",\"100\",\"100\"],\"customization\":\"red\",\"resources\":{\"a\":\"red.png\"}},"
                + "{\"type\":\"image\",\"position\":[\"0\",\"0\",\"100\",\"100\"],\"customization\":\"white\",\"resources\":{\"a\":\"white.png\"}},"
                + "{\"type\":\"image\",\"position\":[\"0\",\"0\",\"100\",\"100\"],\"option\":[\"tapable\"],\"functionKey\":\"swap\",\"resources\":{\"a\":\"bar.png\"}},"
                + "{\"type\":\"image\",\"position\":[\"200\",\"200\",\"100\",\"100\"],\"option\":[\"tapable\"],\"functionKey\":\"open\",\"resources\":{\"a\":\"bar.png\"}}],"
                + "\"customs\":[{\"key\":\"style\",\"childList\":[{\"key\":\"red\"},{\"key\":\"white\"}]}],"
                + "\"functions\":[{\"key\":\"swap\",\"changeCustom\":\"white\"},"
                + "{\"key\":\"open\",\"packageName\":\"com.example\",\"className\":\"com.example.Settings\"}]");
        ClockWidgetPainter painter = Faces.painter(wd);
        painter.getWidgetImage(Faces.SCREEN);

        // Beside every object: only counted.
        wd.onSingleTap(190, 10, 0);
        assertEquals(View.VISIBLE, wd.getObjectList().get(0).visible);
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // tap_count counts every tap, including one that hits no object.
        assertEquals("1", wd.parseText("{tap_count}"));

        // Screen (25, 25) is design (50, 50), inside the swap object.
        wd.onSingleTap(25, 25, 0);
        assertEquals(View.GONE, wd.getObjectList().get(0).visible);
        assertEquals(View.VISIBLE, wd.getObjectList().get(1).visible);
        // changeCustom "white" moves the style custom to child 1, which hides the red image and
        // shows the white one.
        assertEquals(1, wd.customs.get(0).position);
        // event_count counts taps on tapable objects only. event_x is in design units: screen x 25
        // is reported as 50.
        assertEquals("1 50", wd.parseText("{event_count} {event_x}"));

        // Screen (125, 125) is design (250, 250), inside the open object at 200..300.
        wd.onSingleTap(125, 125, 0);
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.example.Settings", started.getComponent().getClassName());
        // The started intent carries only FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, started.getFlags());
    }
}
