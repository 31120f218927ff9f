/*
 * Renders a watch face from WatchData into an off-screen bitmap sized to the requested bounds. In
 * ambient mode it either has WatchData draw with a reduced screen status or hands the canvas to
 * AmbientManager. Construction converts the data into its object list if that list is empty, links
 * each object back to the data, and attaches a sensor manager to the same data. Each
 * getWidgetImage call refreshes the bounds and realtime sensor values, reuses the bitmap while the
 * bounds stay equal, and chooses a screen status before drawing. setAmbientMode keeps the painter
 * flag, the sensors, the data's activity and its screen status in step.
 */
package dd.watchmaster.common.watchface;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;

import dd.watchmaster.common.watchface.watchdata.BaseWatchObject;
import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.util.Calendar;

public class ClockWidgetPainter{
  public Paint debugPaint;
  public Paint debugText;
  private transient boolean debug = false;

  private Rect oldRect = null;
  private WatchData widgetData;
  private Bitmap bmp;
  private Canvas canvas;
  private final AmbientManager am;
  private boolean inAmbientMode;
  private final WearSensorManager sensorManager;

  public ClockWidgetPainter(Context context, WatchData widgetData) {
    this.widgetData = widgetData;
    objectInit();

    debugPaint = new Paint();
    debugPaint.setStrokeWidth(3);
    debugPaint.setStyle(Paint.Style.STROKE);
    debugPaint.setColor(Color.TRANSPARENT);

    debugText = new Paint();
    debugText.setTextSize(15);
    debugText.setAntiAlias(true);
    debugText.setColor(Color.WHITE);
    am = new AmbientManager(context);

    sensorManager = new WearSensorManager(context);
    sensorManager.setWatchData(widgetData);
    widgetData.setContext(context);
  }

  private void objectInit() {
    // The conversion runs only when the list is null or empty; an existing list is kept as is.
    if (widgetData.getObjectList() == null || widgetData.getObjectList().size() < 1) {
      widgetData.convertWatchObject();
    }
    for (BaseWatchObject base : widgetData.getObjectList()) {
      base.setWatchData(widgetData);
    }
  }

  public WatchData getWidgetData() {
    return widgetData;
  }


  public Bitmap getWidgetImage(Rect clipBound) throws Exception {
    widgetData.updateBoundIfNecessary(clipBound);
    sensorManager.updateRealtime();
    if (bmp == null) {
      // The bitmap matches the clip size; for example 320 by 320 at four bytes per pixel is
      // 409,600 bytes.
      bmp = Bitmap.createBitmap(clipBound.width(), clipBound.height(), Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bmp);
      oldRect = clipBound;
    } else if (!clipBound.equals(oldRect)) {
      bmp = Bitmap.createBitmap(clipBound.width(), clipBound.height(), Bitmap.Config.ARGB_8888);
      canvas = new Canvas(bmp);
      oldRect = clipBound;
    }

    AmbientManager.Ambient ma = am.getAmbient();
    // isVisible returns true here, so the full face is drawn whenever the watch is not in ambient
    // mode or the ambient choice is normal; in ambient mode that face uses amb_full.
    if( !isInAmbientMode() || !isVisible() || ma.equals(AmbientManager.Ambient.normal)) {
      WatchData.ScreenStatus currentStatus;
      if (isInAmbientMode())
        currentStatus = WatchData.ScreenStatus.amb_full;
      else
        currentStatus = WatchData.ScreenStatus.normal;
      widgetData.setCurrentScreenStatus(currentStatus);
      widgetData.draw(canvas, false);
    } else {
      // normal_hour_min and gray reuse the watch face with a reduced status; the simple modes go
      // to AmbientManager.
      switch (ma) {
        case normal_hour_min:
          widgetData.setCurrentScreenStatus(WatchData.ScreenStatus.time_only);
          widgetData.draw(canvas,false);
          break;
        case gray:
          widgetData.setCurrentScreenStatus(WatchData.ScreenStatus.amb_gray);
          widgetData.draw(canvas, false);
          break;
        default:
          // CLEAR wipes the bitmap to transparent whatever the color, removing the previous frame
          // before AmbientManager paints black.
          canvas.drawColor( Color.BLACK, PorterDuff.Mode.CLEAR );
          am.draw(canvas);
      }
    }
    if (debug) {
      canvas.drawRect(new Rect(0, 0, canvas.getWidth()-1, canvas.getHeight()-1), debugPaint);
    }
    return bmp;
  }

  public void setCalendar(Calendar cal) {
    widgetData.tempCalendar = cal;
  }

  public void setBatteryLevel(int batteryLevel) {
    // The same level is passed for both arguments of setBattery.
    widgetData.setBattery(batteryLevel,batteryLevel);
  }

  public void setBatteryStatus(int pluggedState ) {
    widgetData.setBatteryStatus(pluggedState,pluggedState);
  }


  public void setAmbientMode(boolean inAmbientMode) {
    this.inAmbientMode = inAmbientMode;
    sensorManager.onAmbientModeChanged(inAmbientMode);

    // The data is marked inactive for as long as the watch is in ambient mode.
    widgetData.setActive(!inAmbientMode);
    if( inAmbientMode ) {
      // The field is set directly; most paths of getWidgetImage set the status again on the next
      // frame.
      widgetData.currentScreenStatus = WatchData.ScreenStatus.amb_full;
    } else {
      widgetData.currentScreenStatus = WatchData.ScreenStatus.normal;
    }
  }

  public boolean isInAmbientMode() {
    return inAmbientMode;
  }
  public boolean isVisible(){
    return true;
  }
  public AmbientManager getAmbientManager() {
    return am;
  }
}
