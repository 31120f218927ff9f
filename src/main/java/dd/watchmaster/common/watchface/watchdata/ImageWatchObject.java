/*
 * Draws one bitmap-backed watch-face element. parse turns a comma-separated "resource" attribute
 * into a key-to-file map, and createPaint prepares a filtering paint. drawData applies the
 * customisation color and opacity to that paint and rotates the canvas. drawCanvas fetches one
 * image from watchData and scales it to the height of the element's rectangle. The resources map
 * is state shared by drawCanvas and the accessors, and paint has no null check, so createPaint has
 * to run before drawData or drawCanvas.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;

import dd.watchmaster.common.Cons;

import java.util.HashMap;

public class ImageWatchObject extends BaseWatchObject {

    /**
     * Transient, so Java serialization leaves it out; createPaint rebuilds it.
     */
    protected transient Paint paint;

    protected HashMap<String, String> resources;

    public ImageWatchObject(HashMap<String, String> data) {
        super(data);
    }

    public ImageWatchObject(RawWatchObject data) {
        super(data);
        // Shares the raw object's map reference rather than copying it, so later changes to either
        // map are seen by both.
        resources = data.resources;
    }

    @Override
    public void createPaint() {
        // Bitmap filtering smooths the scaling done in drawCanvas; anti-aliasing is added only
        // when the watch is not in low-bit ambient mode.
        paint = new Paint(Paint.FILTER_BITMAP_FLAG);
        if (!watchData.isLowBitAmbient()) {
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void parse(HashMap<String, String> data) {
        super.parse(data);

        // Creates the map only when it is missing, so parsed entries are added to any map already
        // set instead of replacing it.
        if (resources == null) {
            resources = new HashMap<>();
        }
        if (data.containsKey("resource")) {
            Cons.log("ressss " + data.get("resource"));
            // Comma-separated "key=file" entries; a bare name maps to itself
            final String[] file = data.get("resource").split(",");
            Cons.log("ressss " + file.length);
            for(String s :file){
                // Example: "bg=face.png,hand" yields bg→face.png and hand→hand; with "a=b=c" only
                // b is kept as the value.
                String[] fileData = s.split("=");
                Cons.log("fileData "+fileData.length+" "+fileData[0]);
                if(fileData.length>1){
                    resources.put(fileData[0],fileData[1]);
                }else {
                    resources.put(fileData[0],fileData[0]);
                }
            }
        }
        // An empty map only prints a stack trace; parsing still completes normally.
        if (resources.size()<1) {
            try {
                throw new Exception();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void drawData(DrawData drawData, int alpha) {
        // Custom options are applied in list order; color tints the paint with a multiply filter
        // of the chosen color, or clears the tint when no custom color is set.
        if (custom != null) {
            for (Custom cus : custom) {
                if (cus.equals(Custom.color)) {
                    if(!TextUtils.isEmpty(watchData.customColor)) {
                        paint.setColorFilter(new LightingColorFilter(Color.parseColor(watchData.customColor), 1));
                    }else {
                        paint.setColorFilter(null);
                    }
                } else if (cus.equals(Custom.opacity)) {
                    // Example: a customOpacity of 0.5 gives 127.5, which the int cast turns into
                    // 127.
                    paint.setAlpha((int) (255 * watchData.customOpacity));
                }
            }
        }
        // A positive alpha argument overrides the customised opacity; zero or less leaves the
        // paint's current alpha as it is.
        if (alpha > 0) {
            paint.setAlpha(alpha);
        }
        rotateCanvas(drawData);

        drawImage(drawData);
    }

    /**
     * Does nothing here; drawData calls it as its final step.
     */
    protected void drawImage(DrawData drawData) {
    }

    @Override
    protected void drawCanvas(Canvas canvas, DrawData drawData) {
        super.drawCanvas(canvas, drawData);
        // Only one file is drawn, none without entries; with several entries, the one picked
        // follows HashMap iteration order.
        Bitmap bitmap = resources == null || resources.isEmpty() ? null
                : watchData.getImage(this, resources.values().toArray(new String[resources.size()])[0]);

        if (bitmap != null) {
            RectF dst = new RectF(0, 0, bitmap.getWidth(), bitmap.getHeight());

            // Width and height are divided by the same factor, so the image fills the rect height
            // and keeps its aspect ratio; e.g. a 200x100 bitmap in a rect 50 high gives a ratio of
            // 2 and a 100x50 destination.
            float scaleRatio = 0;
            float scaleRatio2 = bitmap.getHeight() / getRect().height();

            if (scaleRatio < scaleRatio2) {
                scaleRatio = scaleRatio2;
            }
            dst.right = (int) (dst.right / scaleRatio);
            dst.bottom = (int) (dst.bottom / scaleRatio);


            // Moves the scaled image so its top-left corner sits on the rect's top-left corner.
            dst.offset(getRect().left, getRect().top);

            canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()), dst, paint);
        }
    }

    public HashMap<String, String> getResources() {
        return resources;
    }

    public void setResources(HashMap<String, String> resources) {
        this.resources = resources;
    }
}
