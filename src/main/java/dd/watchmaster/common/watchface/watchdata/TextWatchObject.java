/*
 * Draws text evaluated from tokens in a rect. Each frame, drawData resolves the text, size,
 * colour, alpha and typeface onto the shared paint and records the rotation. drawCanvas then
 * places the baseline by vertical gravity and the start by horizontal gravity. With a time zone,
 * evaluation runs against a shifted calendar that is put into WatchData.tempCalendar and always
 * restored afterwards.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Draws the parsed text in the object's rect, aligned by gravity, following the watch's custom
 * color, opacity and font where asked.
 */
public class TextWatchObject extends BaseWatchObject {
    /**
     * Transient, so Gson skips it. It is built by createPaint and reused every frame, so drawData
     * must run before drawCanvas.
     */
    protected transient Paint paint;

    private String text;
    /**
     * In design pixels. Size 40 with ratio 2 gives 20-pixel text.
     */
    private int textSize;
    private String font;
    private String color;
    private TextType[] textType;
    private HashMap<String, String> resources;

    public TextWatchObject(RawWatchObject data) {
        super(data);
        text = data.text;
        textSize = data.textSize;
        font = data.font;
        color = data.color;
        textType = toArray(data.textType, new TextType[0]);
        resources = data.resources;
    }

    @Override
    public void createPaint() {
        paint = new Paint();
        if (!watchData.isLowBitAmbient()) {
            paint.setAntiAlias(true);
        }
    }

    @Override
    public void drawData(DrawData drawData, int alpha) {
        drawData.text = parseText();
        paint.setTextSize(textSize / watchData.getRatio());
        // Colour precedence: the watch's custom colour when this object follows it and it is set,
        // then the object's own colour, then white. An unparseable colour text throws
        // IllegalArgumentException.
        if (hasCustom(Custom.color) && !TextUtils.isEmpty(watchData.customColor)) {
            paint.setColor(Color.parseColor(watchData.customColor));
        } else if (!TextUtils.isEmpty(color)) {
            paint.setColor(Color.parseColor(color));
        } else {
            paint.setColor(Color.WHITE);
        }
        // setColor above also resets the alpha every frame. Custom opacity is applied next, and a
        // positive object opacity then overrides it.
        if (hasCustom(Custom.opacity)) {
            paint.setAlpha((int) (255 * watchData.customOpacity));
        }
        if (alpha > 0) {
            paint.setAlpha(alpha);
        }
        // The chosen font name goes into the frame, so a font change alters the cache key. A null
        // typeface means the default.
        String fontName = hasCustom(Custom.font) && !TextUtils.isEmpty(watchData.customFont) ? watchData.customFont : font;
        paint.setTypeface(TextUtils.isEmpty(fontName) ? null : watchData.getFont(fontName));
        drawData.font = fontName;
        rotateCanvas(drawData);
    }

    /**
     * The text with its tokens evaluated and its letter case applied. With a time zone, the dual
     * time city tokens become that zone's city and the times are that zone's.
     */
    private String parseText() {
        String result;
        if (TextUtils.isEmpty(timeZone)) {
            result = watchData.parseText(text);
        } else {
            TimeZone zone = TimeZone.getTimeZone(timeZone);
            // "Europe/Paris" gives the city "Paris" and the three-letter form "PAR". Underscores
            // become spaces.
            String city = timeZone.substring(timeZone.lastIndexOf('/') + 1).replace('_', ' ');
            Calendar saved = WatchData.tempCalendar;
            Calendar zoned = (Calendar) WatchData.getCalendar().clone();
            // The instant is shifted by the difference between the zone's offset and the
            // calendar's own offset. With +1 h against -5 h it moves 6 hours ahead, so the
            // calendar's fields read the zone's wall time.
            long millis = zoned.getTimeInMillis();
            // Shifted so that the local fields read the zone's wall time.
            zoned.setTimeInMillis(millis + zone.getOffset(millis) - zoned.getTimeZone().getOffset(millis));
            WatchData.tempCalendar = zoned;
            try {
                // The city tokens are replaced on parseText's result, after the other tokens are
                // evaluated.
                result = watchData.parseText(text)
                        .replace("[dual_time_city_3letter]", city.substring(0, Math.min(3, city.length())).toUpperCase(Locale.US))
                        .replace("[dual_time_city]", city);
            } finally {
                // Restoring in finally means the shifted calendar never reaches later objects,
                // even if evaluation throws.
                WatchData.tempCalendar = saved;
            }
        }
        for (TextType type : textType) {
            result = type.apply(result);
        }
        return result;
    }

    @Override
    protected void drawCanvas(Canvas canvas, DrawData drawData) {
        super.drawCanvas(canvas, drawData);
        RectF rect = drawData.rect;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        float y;
        // ascent is negative. Top gravity, the default, puts the glyph tops at rect.top, and
        // bottom gravity keeps the descenders above rect.bottom.
        if (hasGravity(Gravity.bottom)) {
            y = rect.bottom - metrics.descent;
        } else if (hasGravity(Gravity.center_vertical) || hasGravity(Gravity.center)) {
            y = rect.centerY() - (metrics.ascent + metrics.descent) / 2;
        } else {
            y = rect.top - metrics.ascent;
        }
        // The measured width lets alignX right-align or centre the text.
        canvas.drawText(drawData.text, alignX(rect, paint.measureText(drawData.text)), y, paint);
    }

    public String getText() {
        return text;
    }

    public int getTextSize() {
        return textSize;
    }

    public String getFont() {
        return font;
    }

    public String getColor() {
        return color;
    }

    public TextType[] getTextType() {
        return textType;
    }

    public HashMap<String, String> getResources() {
        return resources;
    }
}
