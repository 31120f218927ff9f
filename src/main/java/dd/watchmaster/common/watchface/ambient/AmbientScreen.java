/*
 * Base for the screens drawn in ambient mode. A caller sets the type, burn-in, low-bit and round
 * flags through the setters, then calls onDraw. Subclasses read these flags when they draw, mostly
 * through createPaint. Because the paint is built on each draw, a flag change takes effect on the
 * next frame.
 */
package dd.watchmaster.common.watchface.ambient;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import dd.watchmaster.common.watchface.AmbientManager;

/**
 * A simple screen drawn in ambient mode instead of the face, white on black. Low-bit ambient
 * draws without anti-aliasing; burn-in protection draws outlines and thin strokes instead of
 * filled areas.
 */
public abstract class AmbientScreen {
    protected final Context context;
    /**
     * Only some subclasses read this, for example to choose the digital 12- or 24-hour pattern.
     */
    protected AmbientManager.Ambient type;
    protected boolean burnInProtection;
    protected boolean lowBitAmbient;
    protected boolean round;

    public AmbientScreen(Context context) {
        this.context = context;
    }

    public void setType(AmbientManager.Ambient type) {
        this.type = type;
    }

    public void setBurnInProtection(boolean burnInProtection) {
        this.burnInProtection = burnInProtection;
    }

    public void setLowBitAmbient(boolean lowBitAmbient) {
        this.lowBitAmbient = lowBitAmbient;
    }

    public void setRound(boolean round) {
        this.round = round;
    }

    /**
     * A white paint that follows the flags: filled areas become outlines of this stroke width
     * under burn-in protection.
     */
    protected Paint createPaint(float strokeWidth) {
        // With burn-in protection the given stroke width is ignored and a fixed width of 1 is
        // used. So createPaint(0) gives a filled paint normally, and a 1-pixel outline under
        // burn-in protection.
        Paint paint = new Paint();
        paint.setColor(Color.WHITE);
        paint.setAntiAlias(!lowBitAmbient);
        paint.setStyle(burnInProtection ? Paint.Style.STROKE : Paint.Style.FILL);
        paint.setStrokeWidth(burnInProtection ? 1 : strokeWidth);
        return paint;
    }

    public abstract void onDraw(Canvas canvas);
}
