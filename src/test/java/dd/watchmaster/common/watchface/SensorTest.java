/*
 * Registers step, heart-rate, magnetic and accelerometer sensors in Robolectric's shadow
 * SensorManager before each test. It then builds faces with one text object that names a sensor
 * token. The tests check which sensors get listeners, when those listeners change, and how events
 * become values. listening reports whether any registered listener is attached to a sensor, and
 * send delivers a built event to that sensor's listeners. The last test drives WearSensorManager
 * directly to check stored daily steps.
 */
package dd.watchmaster.common.watchface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Looper;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.time.Duration;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSensorManager;

@RunWith(RobolectricTestRunner.class)
public class SensorTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Context context = RuntimeEnvironment.getApplication();
    private ShadowSensorManager sensors;
    private Sensor steps;
    private Sensor heart;
    private Sensor magnetic;
    private Sensor accelerometer;

    @Before
    public void addSensors() {
        // The shadow of the application's sensor service, which is the same service the code under
        // test gets from the context.
        sensors = shadowOf((SensorManager) context.getSystemService(Context.SENSOR_SERVICE));
        steps = add(Sensor.TYPE_STEP_COUNTER);
        heart = add(Sensor.TYPE_HEART_RATE);
        magnetic = add(Sensor.TYPE_MAGNETIC_FIELD);
        accelerometer = add(Sensor.TYPE_ACCELEROMETER);
    }

    private Sensor add(int type) {
        Sensor sensor = ShadowSensor.newInstance(type);
        sensors.addSensor(sensor);
        return sensor;
    }

    /**
     * members is appended after the objects array, so it must be empty or start with a comma; text
     * is inserted into the JSON unescaped.
     */
    private WatchData face(String text, String members) throws Exception {
        return Faces.face(folder.getRoot(), "\"objects\":[{\"type\":\"text\",\"position\":[\"0\",\"0\",\"400\",\"100\"],"
                + "\"textSize\":20,\"text\":\"" + text + "\"}]" + members);
    }

    private boolean listening(Sensor sensor) {
        for (SensorEventListener listener : sensors.getListeners()) {
            if (sensors.hasListener(listener, sensor)) {
                return true;
            }
        }
        return false;
    }

    private void send(Sensor sensor, float... values) {
        sensors.sendSensorEventToListeners(SensorEventBuilder.newBuilder(sensor, values).build(), sensor);
    }

    @Test
    public void countsStepsAndSensesHeartRateWhenRunning() throws Exception {
        WatchData wd = face("{sensor_step_counter}", "");
        // Building the painter alone registers listeners, and only for the sensor the text names.
        Faces.painter(wd);
        assertTrue(listening(steps));
        assertFalse(listening(heart) || listening(magnetic) || listening(accelerometer));
        send(steps, 1000);
        send(steps, 1012);
        // The count is measured from the first reading: 1012 - 1000 = 12.
        assertEquals("12", wd.parseText("{sensor_step_counter}"));

        wd = face("{sensor_heart_rate}", "");
        Faces.painter(wd);
        send(steps, 2000);
        send(steps, 2010);
        // After a rise of 10 steps the heart-rate sensor is still off; after a rise of 30 it is
        // listened to.
        assertFalse(listening(heart));
        send(steps, 2030);
        assertTrue(listening(heart));
        send(heart, 72);
        assertEquals("72", wd.parseText("{sensor_heart_rate}"));
        // After five seconds of main-looper time the heart-rate listener is removed again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertFalse(listening(heart));
    }

    @Test
    public void compassEasesAndAmbientDropsSensors() throws Exception {
        // update_realtime is a face-level option appended after the objects.
        WatchData wd = face("{sensor_compass}", ",\"option\":[\"update_realtime\"]");
        ClockWidgetPainter painter = Faces.painter(wd);
        send(accelerometer, 0, 0, 9.81f);
        send(magnetic, 20, 0, -40);
        // Gravity along z and a field along +x give a heading of 90.
        assertEquals(90, wd.sensorCompass, 0.01);
        send(magnetic, 0, -20, -40);
        painter.getWidgetImage(Faces.SCREEN);
        // The new field sets a target of 180, and each drawn frame moves a tenth of the remaining
        // gap: 90 + 0.1 × 90 = 99, then 99 + 0.1 × 81 = 107.1.
        assertEquals(99, wd.sensorCompass, 0.01);
        painter.getWidgetImage(Faces.SCREEN);
        assertEquals(107.1, wd.sensorCompass, 0.01);

        painter.setAmbientMode(true);
        // Ambient mode unregisters every listener.
        assertTrue(sensors.getListeners().isEmpty());
        painter.setAmbientMode(false);
        assertTrue(listening(magnetic) && listening(accelerometer));
        // Leaving ambient registers the compass sensors again, and the heading jumps straight to
        // its target of 180 without easing.
        assertEquals(180, wd.sensorCompass, 0.01);
    }

    @Test
    public void storesTheStepsOfADayWhenTheDayChanges() throws Exception {
        WatchData wd = face("{sensor_step_counter}", "");
        // No painter is used here, so the typed objects are built by hand before the manager reads
        // the face.
        wd.convertWatchObject();
        WearSensorManager manager = new WearSensorManager(context);
        manager.setWatchData(wd);
        send(steps, 100);
        send(steps, 150);
        manager.updateMinutes();
        manager.updateMinutes();
        assertEquals(50, context.getSharedPreferences("WearSensorManager", Context.MODE_PRIVATE).getLong("sensor_step_0", -1));
        // After the two updateMinutes calls, the 50 steps counted are stored under sensor_step_0
        // and the running count shown in the data string is back to 0.
        assertEquals("s: 0", manager.getDataString().split(", ")[1]);
    }
}
