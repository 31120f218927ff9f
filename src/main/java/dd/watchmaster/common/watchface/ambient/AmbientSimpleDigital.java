/*
 * Formats the calendar's time in digits and draws it centred on the canvas. The text size is a
 * quarter of the canvas width.
 */
package dd.watchmaster.common.watchface.ambient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import dd.watchmaster.common.watchface.AmbientManager;
import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * The time of WatchData.getCalendar() in digits, centred: h:mm, or HH:mm for simple_digital_24.
 */
public class AmbientSimpleDigital extends AmbientScreen {

    public AmbientSimpleDigital(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        String pattern = type == AmbientManager.Ambient.simple_digital_24 ? "HH:mm" : "h:mm";
        // Locale.US fixes the digits and separator whatever the device locale.
        String time = new SimpleDateFormat(pattern, Locale.US).format(WatchData.getCalendar().getTime());
        Paint paint = createPaint(0);
        paint.setTextSize(canvas.getWidth() / 4f);
        paint.setTextAlign(Paint.Align.CENTER);
        // ascent is negative and descent positive, so subtracting their average moves the baseline
        // down just enough to centre the glyphs vertically. On a 320-pixel canvas the text size is
        // 80.
        float y = canvas.getHeight() / 2f - (paint.ascent() + paint.descent()) / 2;
        canvas.drawText(time, canvas.getWidth() / 2f, y, paint);
    }
}
