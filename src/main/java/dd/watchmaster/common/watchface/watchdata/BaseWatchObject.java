/*
 * Base for every watch-face object. Its values arrive as raw texts, either from a RawWatchObject
 * or a key/value section. setWatchData attaches the owning WatchData and builds the paint. Each
 * frame, drawProcess evaluates opacity and rect through WatchData.parseText, copies the custom
 * values, and lets the subclass fill in a DrawData. drawCanvas later draws from that DrawData.
 * create picks the concrete class from the raw type.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.graphics.Canvas;
import android.graphics.RectF;
import android.text.TextUtils;
import android.view.View;

import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * One object of a watch face. Its values are texts that may hold [date] and {formula} tokens,
 * evaluated by the WatchData each frame.
 */
public abstract class BaseWatchObject {

    /**
     * create maps each of these to a class, and image is the default branch.
     */
    public enum ObjectType {
        text, image, image_shadow, image_text, arc
    }

    public enum AmbientMode {
        amb_none, amb_full, amb_gray, amb_time
    }

    public enum Option {
        square, round, tapable
    }

    /**
     * Which of the WatchData's custom values (customColor, customOpacity, customFont) the object
     * follows.
     */
    public enum Custom {
        color, opacity, font
    }

    /**
     * The object turns like this hand of WatchData.getCalendar().
     */
    public enum ClockHand {
        hour, minute, second;

        /**
         * At 10:10:30.500 the hour angle is (10 + 10/60) × 30 = 305°, the minute angle is (10 +
         * 30/60) × 6 = 63°, and the second angle is 30.5 × 6 = 183°.
         */
        public float angle(Calendar cal) {
            switch (this) {
                case hour:
                    return (cal.get(Calendar.HOUR) + cal.get(Calendar.MINUTE) / 60f) * 30f;
                case minute:
                    return (cal.get(Calendar.MINUTE) + cal.get(Calendar.SECOND) / 60f) * 6f;
                default:
                    return (cal.get(Calendar.SECOND) + cal.get(Calendar.MILLISECOND) / 1000f) * 6f;
            }
        }
    }

    /**
     * Alignment of the object's content in its rect.
     */
    public enum Gravity {
        left, right, center_horizontal, top, bottom, center_vertical, center
    }

    /**
     * Letter case applied to a text after parsing.
     */
    public enum TextType {
        uppercase, lowercase, capitalize;

        public String apply(String text) {
            switch (this) {
                case uppercase:
                    return text.toUpperCase(Locale.US);
                case lowercase:
                    return text.toLowerCase(Locale.US);
                default:
                    // capitalize upper-cases only the first character and leaves the rest as it
                    // is, so "mON" becomes "MON".
                    return text.isEmpty() ? text : text.substring(0, 1).toUpperCase(Locale.US) + text.substring(1);
            }
        }
    }

    /**
     * The values one frame of an object is drawn with. equals and toString cover every field that
     * changes pixels: WatchData compares frames with equals and keys its bitmap cache with
     * toString.
     */
    public static class DrawData {
        public RectF rect;
        public float rotate;
        public float pivotX;
        public float pivotY;
        public int alpha;
        public String text;
        public String customColor;
        public float customOpacity;
        public String font;
        public float angle;
        public float thickness;
        public double translateX;
        public double translateY;

        @Override
        public boolean equals(Object o) {
            // Equality is the equality of toString, so two frames are equal exactly when every
            // listed field prints the same. Floats compare by their printed form.
            return o instanceof DrawData && toString().equals(o.toString());
        }

        @Override
        public int hashCode() {
            // Derived from toString, so it stays consistent with equals.
            return toString().hashCode();
        }

        @Override
        public String toString() {
            // A field that changes pixels but is left out of this string makes different frames
            // compare equal and share a cached bitmap.
            return rect + "|" + rotate + "|" + pivotX + "|" + pivotY + "|" + alpha + "|" + text + "|"
                    + customColor + "|" + customOpacity + "|" + font + "|" + angle + "|" + thickness + "|"
                    + translateX + "|" + translateY;
        }
    }

    protected String name;
    protected String[] position;
    protected String rotation;
    protected String opacity;
    /**
     * 0 means the hand angle is used unscaled. See rotateCanvas.
     */
    protected float clockHandMulti;
    protected String[] center;
    protected Custom[] custom;
    protected Gravity[] gravity;
    protected Option[] option;
    /**
     * When the section gives no list, this defaults to every mode.
     */
    AmbientMode[] ambientModes;
    protected ClockHand hand;
    protected String path;
    protected String timeZone;
    String functionKey;
    protected String customization;

    /**
     * Transient, so Gson skips it. It must be set through setWatchData before any value is
     * evaluated.
     */
    protected transient WatchData watchData;
    /**
     * Switched between VISIBLE and GONE by Custom.updateCustomVisibility.
     */
    public int visible = View.VISIBLE;

    public BaseWatchObject(HashMap<String, String> data) {
        parse(data);
    }

    public BaseWatchObject(RawWatchObject data) {
        name = data.name;
        position = data.position;
        rotation = data.rotation;
        opacity = data.opacity;
        clockHandMulti = data.clockHandMulti;
        center = data.center;
        // Absent lists become empty arrays, except ambient modes, which default to all modes.
        custom = toArray(data.custom, new Custom[0]);
        gravity = toArray(data.gravity, new Gravity[0]);
        option = toArray(data.option, new Option[0]);
        ambientModes = toArray(data.ambientModes, AmbientMode.values());
        hand = data.hand;
        path = data.path;
        timeZone = data.timeZone;
        functionKey = data.functionKey;
        customization = data.customization;
    }

    /**
     * The list as an array; an absent list gives the fallback.
     */
    protected static <T> T[] toArray(List<T> list, T[] absent) {
        // Arrays.copyOf(absent, 0) gives an empty array of the right element type, so List.toArray
        // allocates a new array of that type with the list's size.
        return list == null ? absent : list.toArray(Arrays.copyOf(absent, 0));
    }

    /**
     * Reads the object from a key/value section; lists are comma-separated.
     */
    public void parse(HashMap<String, String> data) {
        name = data.get("name");
        position = split(data.get("position"));
        rotation = data.get("rotation");
        opacity = data.get("opacity");
        // A non-numeric value throws NumberFormatException, and the object is left partly filled.
        clockHandMulti = data.containsKey("clock_hand_multi") ? Float.parseFloat(data.get("clock_hand_multi")) : 0;
        center = split(data.get("center"));
        custom = enums(Custom.class, data.get("custom"), new Custom[0]);
        gravity = enums(Gravity.class, data.get("gravity"), new Gravity[0]);
        option = enums(Option.class, data.get("option"), new Option[0]);
        ambientModes = enums(AmbientMode.class, data.get("ambient_mode"), AmbientMode.values());
        // Surrounding spaces are trimmed. An unknown hand name throws IllegalArgumentException.
        hand = data.containsKey("hand") ? ClockHand.valueOf(data.get("hand").trim()) : null;
        path = data.get("path");
        timeZone = data.get("time_zone");
        functionKey = data.get("function_key");
        customization = data.get("customization");
    }

    private static String[] split(String value) {
        // Entries are not trimmed here. parseValue trims only the evaluated result.
        return value == null ? null : value.split(",");
    }

    protected static <T extends Enum<T>> T[] enums(Class<T> type, String value, T[] absent) {
        if (value == null) {
            return absent;
        }
        String[] names = value.split(",");
        // Copying the fallback to names.length yields an array of the enum's runtime type. Every
        // slot is then overwritten. "round, tapable" gives [round, tapable].
        T[] result = Arrays.copyOf(absent, names.length);
        for (int i = 0; i < names.length; i++) {
            result[i] = Enum.valueOf(type, names[i].trim());
        }
        return result;
    }

    /**
     * Builds the object class that the raw object's type names.
     */
    public static BaseWatchObject create(RawWatchObject data) {
        switch (data.type) {
            case text:
                return new TextWatchObject(data);
            case image_shadow:
                return new ShadowImageWatchObject(data);
            case image_text:
                return new TextImageWatchObject(data);
            case arc:
                return new ArcWatchObject(data);
            default:
                return new ImageWatchObject(data);
        }
    }

    /**
     * The paint is created here and not in the constructor, because createPaint reads watchData,
     * for example its low-bit flag.
     */
    public void setWatchData(WatchData watchData) {
        this.watchData = watchData;
        createPaint();
    }

    public abstract void createPaint();

    /**
     * Fills the frame's values in: paint state, text and rotation.
     */
    public abstract void drawData(DrawData drawData, int alpha);

    public boolean hasOption(Option opt) {
        return has(option, opt);
    }

    protected boolean hasCustom(Custom cus) {
        return has(custom, cus);
    }

    protected boolean hasGravity(Gravity one) {
        return has(gravity, one);
    }

    private static <T> boolean has(T[] values, T one) {
        // A null array counts as containing nothing.
        return values != null && Arrays.asList(values).contains(one);
    }

    /**
     * The point, in screen pixels, lies in the object's rect.
     */
    public boolean contains(int x, int y) {
        // The rect is evaluated anew, so the hit area follows the current token values and ratio.
        return getRect().contains(x, y);
    }

    /**
     * A value text evaluated through WatchData.parseText and read as a number.
     */
    protected float parseValue(String value) {
        // A result that is not a number throws NumberFormatException.
        return Float.parseFloat(watchData.parseText(value).trim());
    }

    /**
     * This frame's values, or null when the object is fully transparent.
     */
    public DrawData drawProcess() {
        // alpha stays 0 when there is no opacity text, and subclasses read 0 as "leave the paint's
        // alpha". Opacity "0.5" gives (int) 127.5 = 127. A value of 0 or less skips the frame
        // entirely.
        int alpha = 0;
        if (!TextUtils.isEmpty(opacity)) {
            float value = parseValue(opacity);
            if (value <= 0) {
                return null;
            }
            alpha = (int) (255 * value);
        }
        DrawData drawData = new DrawData();
        drawData.rect = getRect();
        drawData.alpha = alpha;
        // The custom values are copied into the frame so that changing a customization changes the
        // frame's string, its equality and its cache key.
        if (hasCustom(Custom.color)) {
            drawData.customColor = watchData.customColor;
        }
        if (hasCustom(Custom.opacity)) {
            drawData.customOpacity = watchData.customOpacity;
        }
        if (hasCustom(Custom.font)) {
            drawData.font = watchData.customFont;
        }
        // The rect is set before the subclass runs, because rotateCanvas uses it for the default
        // pivot.
        drawData(drawData, alpha);
        return drawData;
    }

    /**
     * Puts the rotation (rotation value plus the hand's angle) and its pivot (the center, else the
     * rect's centre) into the frame's values.
     */
    public void rotateCanvas(DrawData drawData) {
        float rotate = TextUtils.isEmpty(rotation) ? 0 : parseValue(rotation);
        if (hand != null) {
            // A multiplier of 0 counts as 1. A minute hand with multiplier 2 at 10:10:30 adds 126°
            // to the rotation value.
            rotate += hand.angle(WatchData.getCalendar()) * (clockHandMulti == 0 ? 1 : clockHandMulti);
        }
        drawData.rotate = rotate;
        if (center != null && center.length > 1) {
            // center is in design pixels like position, so it is scaled the same way. Fewer than
            // two entries fall back to the rect's centre.
            drawData.pivotX = parseValue(center[0]) / watchData.getRatio();
            drawData.pivotY = parseValue(center[1]) / watchData.getRatio();
        } else {
            drawData.pivotX = drawData.rect.centerX();
            drawData.pivotY = drawData.rect.centerY();
        }
    }

    protected void drawCanvas(Canvas canvas, DrawData drawData) {
        // Only rotates. Subclasses call this first and then draw into the rotated canvas.
        canvas.rotate(drawData.rotate, drawData.pivotX, drawData.pivotY);
    }

    /**
     * The object's rect in screen pixels: position (left, top, width, height in the face's design
     * pixels) divided by the WatchData's ratio.
     */
    public RectF getRect() {
        // position "40,60,100,50" with ratio 2 gives left 20, top 30, right 70, bottom 55. At
        // least four entries are required.
        float ratio = watchData.getRatio();
        float left = parseValue(position[0]) / ratio;
        float top = parseValue(position[1]) / ratio;
        return new RectF(left, top, left + parseValue(position[2]) / ratio, top + parseValue(position[3]) / ratio);
    }

    /**
     * Where content of this width starts in the rect, by the horizontal gravity.
     */
    protected float alignX(RectF rect, float width) {
        // right takes precedence over centring, and left is the default. For a rect spanning
        // 20–120 and width 40: right gives 80, centre gives 50, and otherwise 20.
        if (hasGravity(Gravity.right)) {
            return rect.right - width;
        }
        if (hasGravity(Gravity.center_horizontal) || hasGravity(Gravity.center)) {
            return rect.centerX() - width / 2;
        }
        return rect.left;
    }

    public String getName() {
        return name;
    }

    public String[] getPosition() {
        return position;
    }

    public String getRotation() {
        return rotation;
    }

    public String getOpacity() {
        return opacity;
    }

    public float getClockHandMulti() {
        return clockHandMulti;
    }

    public String[] getCenter() {
        return center;
    }

    public Custom[] getCustom() {
        return custom;
    }

    public Gravity[] getGravity() {
        return gravity;
    }

    public Option[] getOption() {
        return option;
    }

    public AmbientMode[] getAmbientModes() {
        return ambientModes;
    }

    public ClockHand getHand() {
        return hand;
    }

    public String getPath() {
        return path;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getFunctionKey() {
        return functionKey;
    }

    public String getCustomization() {
        return customization;
    }
}
