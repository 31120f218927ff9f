/*
 * Renders text with images: each character of the parsed text is looked up in the resources and
 * drawn as an image scaled to the rect's height. The images are laid side by side, and the row is
 * placed by horizontal gravity. Two passes over the characters are needed, one to measure the
 * total width for alignment and one to draw.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.RectF;

/**
 * Draws the parsed text as one image per character, in a row scaled to the rect's height and
 * aligned by gravity. Its resources map each character to the image file.
 */
public class TextImageWatchObject extends ImageWatchObject {
    private String text;
    private TextType[] textType;

    public TextImageWatchObject(RawWatchObject data) {
        super(data);
        text = data.text;
        textType = toArray(data.textType, new TextType[0]);
    }

    @Override
    public void drawData(DrawData drawData, int alpha) {
        // Letter-case rules apply in list order to the evaluated text, so the resource lookup sees
        // the final characters.
        String result = watchData.parseText(text);
        for (TextType type : textType) {
            result = type.apply(result);
        }
        drawData.text = result;
        // The image object's own frame values, including paint and rotation, are filled in after
        // the text is stored.
        super.drawData(drawData, alpha);
    }

    @Override
    protected void drawCanvas(Canvas canvas, DrawData drawData) {
        // Only the rotation of the base: the parent's single image is not drawn.
        canvas.rotate(drawData.rotate, drawData.pivotX, drawData.pivotY);
        RectF rect = drawData.rect;
        // A character with no resource entry, or whose image is null, leaves a null slot. It takes
        // no width and is skipped when drawing.
        Bitmap[] bitmaps = new Bitmap[drawData.text.length()];
        float width = 0;
        for (int i = 0; i < bitmaps.length; i++) {
            String file = resources.get(String.valueOf(drawData.text.charAt(i)));
            if (file != null && (bitmaps[i] = watchData.getImage(this, file)) != null) {
                // Each image keeps its aspect ratio at the rect's height. A 20×40 image in a
                // 60-pixel-high rect is 30 pixels wide.
                width += bitmaps[i].getWidth() * rect.height() / bitmaps[i].getHeight();
            }
        }
        float x = alignX(rect, width);
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                float w = bitmap.getWidth() * rect.height() / bitmap.getHeight();
                // The whole bitmap is scaled into its slot, and x advances by that slot's width.
                canvas.drawBitmap(bitmap, new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight()),
                        new RectF(x, rect.top, x + w, rect.bottom), paint);
                x += w;
            }
        }
    }

    public String getText() {
        return text;
    }

    public TextType[] getTextType() {
        return textType;
    }
}
