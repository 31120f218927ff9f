/*
 * Draws an arc that grows clockwise from 12 o'clock. Each frame, drawData evaluates the angle and
 * thickness texts, sets the paint's colour, alpha and stroke width, and records the rotation.
 * drawCanvas then rotates the canvas and draws the arc. The paint is shared by both steps, so
 * drawData must run before drawCanvas.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

/**
 * Draws a stroked arc of angle degrees and thickness width inside the object's rect, from 12
 * o'clock, turned by the rotation.
 */
public class ArcWatchObject extends BaseWatchObject {
    /**
     * Transient, so Gson skips it. It is built by createPaint when setWatchData runs.
     */
    protected transient Paint paint;

    private String angle;
    private String thickness;
    private String color;

    public ArcWatchObject(RawWatchObject data) {
        super(data);
        angle = data.angle;
        thickness = data.thickness;
        color = data.color;
    }

    @Override
    public void createPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        if (!watchData.isLowBitAmbient()) {
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void drawData(DrawData drawData, int alpha) {
        drawData.angle = parseValue(angle);
        // Thickness is given in design pixels and converted to screen pixels by the ratio, just
        // like the rect.
        drawData.thickness = parseValue(thickness) / watchData.getRatio();
        paint.setColor(TextUtils.isEmpty(color) ? Color.WHITE : Color.parseColor(color));
        // alpha is 0 when the object has no opacity text. The colour's own alpha, already set by
        // setColor above, then stays.
        if (alpha > 0) {
            paint.setAlpha(alpha);
        }
        paint.setStrokeWidth(drawData.thickness);
        rotateCanvas(drawData);
    }

    @Override
    protected void drawCanvas(Canvas canvas, DrawData drawData) {
        super.drawCanvas(canvas, drawData);
        RectF oval = new RectF(drawData.rect);
        // A stroke is centred on its path, so insetting by half the thickness keeps the whole
        // stroke inside the rect. A 100-pixel rect with thickness 10 gives a 90-pixel oval.
        oval.inset(drawData.thickness / 2, drawData.thickness / 2);
        // -90° is 12 o'clock, and a positive sweep goes clockwise. useCenter is false, so no wedge
        // lines are drawn to the centre.
        canvas.drawArc(oval, -90, drawData.angle, false, paint);
    }

    public String getAngle() {
        return angle;
    }

    public String getThickness() {
        return thickness;
    }

    public String getColor() {
        return color;
    }
}
