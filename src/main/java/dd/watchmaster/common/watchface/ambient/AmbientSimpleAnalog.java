/*
 * Draws twelve hour dots and two rectangular hands, scaled from the canvas size. One unit, a
 * fortieth of the radius, sets the dot size, the inset and the hand widths. Each hand is drawn by
 * rotating the canvas about the centre inside a save/restore pair.
 */
package dd.watchmaster.common.watchface.ambient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;

import dd.watchmaster.common.watchface.watchdata.WatchData;

import java.util.Calendar;

/**
 * Hour and minute hands of the time of WatchData.getCalendar() from the centre, with hour marks
 * on a circle when round, on the square's edge otherwise.
 */
public class AmbientSimpleAnalog extends AmbientScreen {

    public AmbientSimpleAnalog(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        float radius = Math.min(cx, cy);
        // On a 320×320 canvas: cx = cy = 160, radius = 160 and unit = 4. The dots then have radius
        // 6 and sit 148 pixels out when round.
        float unit = radius / 40;
        Paint paint = createPaint(unit);

        for (int hour = 0; hour < 12; hour++) {
            // Hour 0 lies at the top: sin 0 and cos -1 put the dot straight above the centre,
            // because screen y grows downward. With a square face at hour 1 (30°), sin is 0.5 and
            // cos is -0.866, so reach is 148 / 0.866 ≈ 170.9 and the dot sits 148 pixels above the
            // centre, on the inset edge.
            double angle = Math.toRadians(hour * 30);
            double sin = Math.sin(angle);
            double cos = -Math.cos(angle);
            // On a square the mark sits where the ray meets the edge.
            double reach = (radius - 3 * unit) / (round ? 1 : Math.max(Math.abs(sin), Math.abs(cos)));
            canvas.drawCircle((float) (cx + sin * reach), (float) (cy + cos * reach), 1.5f * unit, paint);
        }

        Calendar cal = WatchData.getCalendar();
        float minute = cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f;
        // Calendar.HOUR runs 0–11, so 12 o'clock gives 0°. At 10:10:30 the minute is 10.5 (63°)
        // and the hour is 10.175 (305.25°).
        float hour = cal.get(Calendar.HOUR) + minute / 60f;
        drawHand(canvas, paint, cx, cy, hour * 30, radius * 0.5f, 1.5f * unit);
        drawHand(canvas, paint, cx, cy, minute * 6, radius * 0.8f, unit);
    }

    private void drawHand(Canvas canvas, Paint paint, float cx, float cy, float degrees, float length, float halfWidth) {
        // save/restore keeps each hand's rotation from carrying over to the next hand or to later
        // drawing.
        canvas.save();
        canvas.rotate(degrees, cx, cy);
        // The unrotated hand points straight up from the centre and has a short tail of halfWidth
        // below it. It is then turned clockwise by degrees.
        canvas.drawRect(cx - halfWidth, cy - length, cx + halfWidth, cy + halfWidth, paint);
        canvas.restore();
    }
}
