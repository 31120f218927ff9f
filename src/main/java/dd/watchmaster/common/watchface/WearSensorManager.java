/*
 * Feeds step count, heart rate and compass heading into the sensor fields of a WatchData.
 * setWatchData scans the face's objects for text or rotation expressions that name each sensor and
 * registers only the listeners needed. More than 25 steps within one clock minute starts a short
 * heart-rate reading, which a main-looper handler stops after HEART_SENSING_DURATION. Entering
 * ambient mode unregisters everything and leaving it runs setWatchData again. updateRealtime eases
 * the drawn compass towards the latest reading, and updateMinutes saves and clears the step count
 * when the weekday changes.
 */
package dd.watchmaster.common.watchface;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import dd.watchmaster.common.watchface.watchdata.BaseWatchObject;
import dd.watchmaster.common.watchface.watchdata.TextImageWatchObject;
import dd.watchmaster.common.watchface.watchdata.TextWatchObject;
import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.util.Calendar;

public class WearSensorManager {
  private final SharedPreferences pref;
  private final SensorManager mSensorManager;
  public int lastMinStep;
  /**
   * -1 means no heading yet, so the first computed heading is published directly.
   */
  private float mCompassLast = -1.0f;
  private float mCompassCurrent;
  private long mStepLast;
  private int mStepCounter;
  private boolean mStepSensorEnabled;
  private boolean mHeartSensorEnabled;
  private boolean mMagneticSensorEnabled;
  private WatchData watchData;
  private final Sensor mStepCounterSensor;
  private final Sensor mMagneticSensor;
  private final Sensor mAccelerometerSensor;
  private int lastDayOfWeek;
  private final Sensor mHeartRateSensor;

  @TargetApi(Build.VERSION_CODES.KITKAT_WATCH)
  public WearSensorManager(Context context) {
    pref = context.getSharedPreferences(getClass().getSimpleName(), Context.MODE_PRIVATE);
    mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    // The heart-rate sensor is looked up only when BODY_SENSORS is granted; otherwise it stays
    // null and registerHeartRate does nothing.
    mHeartRateSensor = context.getPackageManager().checkPermission(Manifest.permission.BODY_SENSORS, context.getPackageName()) == PackageManager.PERMISSION_GRANTED ?
        mSensorManager.getDefaultSensor(Sensor.TYPE_HEART_RATE) : null;
    mStepCounterSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
    mMagneticSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
    mAccelerometerSensor = mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
  }

  private int mHeartRate;
  private SensorEventListener mMagneticSensorListener = new SensorEventListener() {
    private float[] mOrientation = new float[3];
    private float[] mR = new float[9];
    private float[] mGravity;
    private float[] mMagnetic;

    @Override
    public void onSensorChanged(SensorEvent event) {
      switch (event.sensor.getType()) {
        case Sensor.TYPE_ACCELEROMETER:
          // Copies are kept because the framework may reuse an event's values array.
          mGravity = event.values.clone();
          break;
        case Sensor.TYPE_MAGNETIC_FIELD:
          mMagnetic = event.values.clone();
          break;
        default:
          return;
      }
      // A heading needs at least one accelerometer reading and one magnetic reading.
      if (mGravity == null || mMagnetic == null) {
        return;
      }

      SensorManager.getRotationMatrix(mR, null, mGravity, mMagnetic);
      SensorManager.getOrientation(mR, mOrientation);
      float azimuthInRadians = mOrientation[0];
      // Azimuth comes in from minus pi to pi; adding 360 and taking the remainder maps it to 0 to
      // 360, for example -90 degrees becomes 270.
      float azimuthInDegrees = (float) (Math.toDegrees(azimuthInRadians) + 360) % 360;

      // Mirrors the direction, for example an azimuth of 90 gives 270.
      mCompassCurrent = 360 - azimuthInDegrees;
      // Only the first heading is published here; later ones reach sensorCompass through
      // updateCompass.
      if (mCompassLast == -1.0f) {
        mCompassLast = mCompassCurrent;
        watchData.sensorCompass = mCompassCurrent;
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
  };


  public int lastMin = -1;

  private SensorEventListener mStepCounterListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      // The step counter reports a running total, so only differences between events are counted.
      float steps = sensorEvent.values[0];
      int stepInt = (int) steps;
      Calendar calendar = Calendar.getInstance();

      // The first event only sets the baseline: for example totals of 1000 then 1012 add 12 to
      // mStepCounter.
      if (mStepLast == 0) {
        mStepLast = stepInt;
      } else {
        long increased = stepInt - mStepLast;
        mStepCounter += increased;
        mStepLast = stepInt;
      }


      // Published only when the raw total is above zero.
      if (0.0 < steps) {
        watchData.sensorStepCounter = mStepCounter;
      }

      int currentMin = calendar.get(Calendar.MINUTE);
      if (lastMin == -1) {
        lastMin = currentMin;
      }
      // Within one minute, more than 25 steps since the minute began starts a heart-rate reading:
      // for example lastMinStep 100 and mStepCounter 126 give 26. A new minute moves the baseline
      // instead.
      if (lastMin == currentMin) {
        if (mStepCounter - lastMinStep > RUNNING_STEP_PER_MIN) { // this not walk
          registerHeartRate();
        }
      } else {
        lastMin = currentMin;
        lastMinStep = mStepCounter;
      }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
  };
  private static final int RUNNING_STEP_PER_MIN = 25;
  /**
   * Posts to the main looper; message 0 ends a heart-rate reading after HEART_SENSING_DURATION.
   */
  Handler timeOutHandler = new Handler(Looper.getMainLooper(), new Handler.Callback() {
    @Override
    public boolean handleMessage(Message message) {
      // heart sensor still active after the sensing duration: deactivate it
      if (0 < mStartHeartRateSensor) {
        unregisterHeartRateSensor();
      }
      return false;
    }
  });
  /**
   * One minute in milliseconds.
   */
  private static final long MIN_HEART_SENSING_DELAY = 60 * 1000;
  private static final long HEART_SENSING_DURATION = 5000;
  private long mLastHeartRateSensing;
  private long mStartHeartRateSensor;

  public void registerHeartRate() {
    // sense heart rate for a short while, at most once per minimum delay
    if (mHeartSensorEnabled && System.currentTimeMillis() - mLastHeartRateSensing > MIN_HEART_SENSING_DELAY && mHeartRateSensor != null) {
      // A nonzero start time marks a running reading, which the timeout handler checks.
      mStartHeartRateSensor = System.currentTimeMillis();
      mSensorManager.registerListener(mHeartRateListener, mHeartRateSensor, SensorManager.SENSOR_DELAY_NORMAL);
      timeOutHandler.sendEmptyMessageDelayed(0, HEART_SENSING_DURATION);
    }
  }

  private SensorEventListener mHeartRateListener = new SensorEventListener() {
    @Override
    public void onSensorChanged(SensorEvent sensorEvent) {
      float rate = sensorEvent.values[0];
      // Readings of zero or below leave the last heart rate in place.
      if (0 < rate) {
        mHeartRate = (int) rate;
        watchData.sensorHeartRate = mHeartRate;
      }

    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int i) {

    }
  };

  public void unregisterHeartRateSensor() {
    if (mHeartRateSensor != null) {
      // Cancels any pending timeout so that a stop already done is not repeated.
      timeOutHandler.removeMessages(0);
      mSensorManager.unregisterListener(mHeartRateListener);
      // After one reading, heart sensing stays off until setWatchData runs again, for example when
      // ambient mode ends.
      mHeartSensorEnabled = false;
      mStartHeartRateSensor = 0;
      // Starts the one-minute gap before the next reading is allowed.
      mLastHeartRateSensing = System.currentTimeMillis();
    }
  }

  public void setWatchData(WatchData watchData) {
    this.watchData = watchData;
    // Each flag is set by a substring match on the face's expressions, done by needSensor.
    mStepSensorEnabled = needSensor("sensor_step_counter");
    mHeartSensorEnabled = needSensor("sensor_heart_rate");
    if (mHeartSensorEnabled) {
      // Heart rate needs the step listener, because step bursts are what trigger a heart reading.
      mStepSensorEnabled = true;
    }
    mMagneticSensorEnabled = needSensor("sensor_compass");
    if (mStepSensorEnabled) {
      mSensorManager.registerListener(mStepCounterListener, mStepCounterSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
    if (mMagneticSensorEnabled) {
      mSensorManager.registerListener(mMagneticSensorListener, mMagneticSensor, SensorManager.SENSOR_DELAY_NORMAL);
      mSensorManager.registerListener(mMagneticSensorListener, mAccelerometerSensor, SensorManager.SENSOR_DELAY_NORMAL);
    }
  }

  public void unregisterAll() {
    // The null check skips unregistering on devices that have no step counter.
    if (mStepSensorEnabled && mStepCounterSensor != null) {
      mSensorManager.unregisterListener(mStepCounterListener);
      mStepSensorEnabled = false;
    }
    if (mHeartSensorEnabled) {
      unregisterHeartRateSensor();
    }

    if (mMagneticSensorEnabled) {
      mSensorManager.unregisterListener(mMagneticSensorListener);
      mMagneticSensorEnabled = false;
    }
  }

  /**
   * Matches the name as a substring of the text of TextWatchObject and TextImageWatchObject items,
   * or of the rotation of any object; the first match returns true.
   */
  private boolean needSensor(String sensor) {
    for (BaseWatchObject object : watchData.getObjectList()) {
      String target = null;
      if (object instanceof TextWatchObject) {
        target = ((TextWatchObject) object).getText();
      } else if (object instanceof TextImageWatchObject) {
        target = ((TextImageWatchObject) object).getText();
      }
      if (!TextUtils.isEmpty(target) && target.contains(sensor)) {
        return true;
      }
      if (!TextUtils.isEmpty(object.getRotation()) && object.getRotation().contains(sensor)) {
        return true;
      }
    }
    return false;
  }

  /**
   * lastDayOfWeek starts at 0, which no Calendar weekday (1 to 7) matches, so the first call
   * writes the count under sensor_step_0 and clears it.
   */
  public void updateMinutes() {
    if (mStepSensorEnabled) {
      int dayOfWeek = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
      if (lastDayOfWeek != dayOfWeek) {
        pref.edit().putLong("sensor_step_" + lastDayOfWeek, mStepCounter).commit();
        lastDayOfWeek = dayOfWeek;
        mStepCounter = 0;
      }
    }
  }

  public void onAmbientModeChanged(boolean inAmbientMode) {
    if (!inAmbientMode) {
      // Re-registers the needed listeners, then snaps the eased heading to the latest reading so
      // it does not swing from a stale value.
      setWatchData(watchData);
      mCompassLast = mCompassCurrent;
      if (watchData != null) {
        watchData.sensorCompass = mCompassLast;
      }
    } else {
      unregisterAll();
    }
  }

  public void updateRealtime() {
    if (mMagneticSensorEnabled) {
      updateCompass();
    }
  }

  public void updateCompass() {
    // Without the update_realtime option the raw heading is shown at once.
    if (watchData.hasOption(WatchData.Option.update_realtime)) {
      float min = Math.min(mCompassCurrent, mCompassLast);
      float max = Math.max(mCompassCurrent, mCompassLast);
      // Each frame moves a tenth of the gap the short way round. Example: last 350, current 10
      // gives diff1 20, diff2 340 and move 2, so last goes to 352.
      float diff1 = (min + 360) - max;
      float diff2 = max - min;
      float move = Math.min(diff1, diff2) / 10;

      // When diff1 is larger, the direct gap is the short way; otherwise the path crosses 0/360
      // and the value wraps.
      if (diff1 > diff2) {
        if (mCompassCurrent > mCompassLast) {
          mCompassLast += move;
        } else {
          mCompassLast -= move;
        }
      } else {
        if (mCompassCurrent < mCompassLast) {
          mCompassLast += move;
          // Wrapping clamps to 0 or 359 instead of carrying the remainder, so 359.5 plus 2 becomes
          // 0.
          if (mCompassLast > 359) {
            mCompassLast = 0;
          }
        } else {
          mCompassLast -= move;
          if (mCompassLast < 0) {
            mCompassLast = 359;
          }
        }
      }
      watchData.sensorCompass = mCompassLast;
    } else {
      watchData.sensorCompass = mCompassCurrent;
    }
  }

  /**
   * Summarizes heart rate, step count, steps this minute against the threshold, and the shown and
   * raw compass values.
   */
  public String getDataString() {
    return "h: " + mHeartRate + ", s: " + mStepCounter + ", " + (mStepCounter - lastMinStep) + " > " + RUNNING_STEP_PER_MIN + ", c: " + watchData.sensorCompass + " c: " + mCompassCurrent;
  }

}
