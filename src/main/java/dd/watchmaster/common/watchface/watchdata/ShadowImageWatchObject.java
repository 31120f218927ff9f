/*
 * Draws an offset, blurred shadow of an image element. parse and the raw-object constructor read a
 * color and a shadow angle, distance and spread, all as strings. createPaint turns the color and
 * spread into a solid paint color and a blur filter. drawData converts the angle and distance into
 * a canvas offset, which drawCanvas applies before the inherited image drawing.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;

import java.util.HashMap;

public class ShadowImageWatchObject extends ImageWatchObject {
    private String shadowAngle;
    private String shadowDistance;
    private String shadowSpread;
    private String color;

    public ShadowImageWatchObject(HashMap<String, String> data) {
        super(data);
    }

    public ShadowImageWatchObject(RawWatchObject data) {
        super(data);
        color = data.color;
        shadowAngle = data.shadowAngle;
        shadowDistance = data.shadowDistance;
        shadowSpread = data.shadowSpread;
    }

    @Override
    public void parse(HashMap<String, String> data) {
        super.parse(data);

        // color keeps its earlier value when the key is absent, while the three shadow fields
        // become null.
        if(data.containsKey("color")) {
            color = data.get("color");
        }
        shadowAngle = data.get("shadow_angle");
        shadowDistance = data.get("shadow_distance");
        shadowSpread = data.get("shadow_spread");
    }

    @Override
    public void createPaint() {
        super.createPaint();
        // color and shadowSpread must hold parseable values by this point, because they are
        // converted here.
        paint.setColor(Color.parseColor(color));
        paint.setMaskFilter(new BlurMaskFilter(Float.valueOf(shadowSpread), BlurMaskFilter.Blur.SOLID));
    }

    @Override
    public void drawData(DrawData drawData, int alpha) {

        // The angle is in degrees and shifted by 270; e.g. angle 0 gives x = -distance and y = 0,
        // and angle 90 gives x = 0 and y = distance.
        double x = Double.valueOf(shadowDistance) * Math.sin((Double.valueOf(shadowAngle)+270) * (Math.PI / 180.0));

        double y = Double.valueOf(shadowDistance) * Math.cos((Double.valueOf(shadowAngle)+270) * (Math.PI / 180.0));


        // The offsets are divided by the watch ratio and stored on drawData for drawCanvas to use.
        drawData.translateX = x/ watchData.getRatio();
        drawData.translateY = y/ watchData.getRatio();

        rotateCanvas(drawData);
        // Unlike the parent, this does not apply custom color or opacity; only a positive alpha
        // changes the paint.
        if(alpha>0) {
        paint.setAlpha(alpha);
        }
        drawImage(drawData);
    }

    @Override
    protected void drawCanvas(Canvas canvas, DrawData drawData) {

        canvas.translate((float) drawData.translateX, (float) drawData.translateY);
        super.drawCanvas(canvas, drawData);
    }

    public String getShadowAngle() {
        return shadowAngle;
    }

    public String getShadowDistance() {
        return shadowDistance;
    }

    public String getShadowSpread() {
        return shadowSpread;
    }

    public String getColor() {
        return color;
    }

}
