/*
 * Holds one watch face: the persisted description (raw objects, customs, functions, options, size)
 * plus runtime state such as battery, sensor and tap values. convertWatchObject turns rawObjects
 * into the drawable objects that draw, onSingleTap and getDefaultAmbientScreenStatus iterate. draw
 * asks each visible object for its DrawData, compares the result with the previous frame and
 * paints into an off-screen bitmap, optionally reusing pixels from an LRU cache keyed by the draw
 * data. It then copies that bitmap to the target canvas, clipped to an ellipse on round screens.
 * parseText replaces [date] tokens and evaluates {formula} parts with exp4j, custom functions and
 * runtime variables. The static calendar fields are shared by every instance, so callers should
 * call setContext and updateBoundIfNecessary before fonts, images or taps are used.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.os.BatteryManager;
import android.os.Build;
import android.support.v4.graphics.BitmapCompat;
import android.text.TextUtils;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.widget.Toast;

import com.bradsbrain.simpleastronomy.MoonPhaseFinder;
import com.google.gson.annotations.SerializedName;

import dd.watchmaster.common.watchface.ExpressionCache;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.objecthunter.exp4j.Expression;
import net.objecthunter.exp4j.ExpressionBuilder;

import org.apache.commons.lang3.StringUtils;
import org.parceler.Parcel;
import org.parceler.ParcelProperty;

/**
 * 하나의 widget을 관리하는 Class
 */
@Parcel
public class WatchData {

    /**
     * draw overwrites this with the current time on every call, so formulas evaluated during a
     * frame see that frame's time.
     */
    public static transient Calendar calendar;
    /**
     * When non-null, getCalendar returns this instead of calendar, for every instance, until
     * setCalendar(null) clears it.
     */
    public static transient Calendar tempCalendar;
    /**
     * Non-greedy, so "[HH]:[mm]" yields the groups "HH" and then "mm", not one group spanning both
     * brackets.
     */
    private static transient Pattern textPattern = Pattern.compile("\\[(.+?)]");
    /**
     * Captures the text between the nearest braces; "{1+2} of {3}" yields "1+2" and then "3".
     */
    private static transient Pattern patternFormula = Pattern.compile("\\{(.+?)}");
    // ScreenStatus
    public enum ScreenStatus {
        normal, amb_full, amb_gray, time_only;

        /**
         * A null array matches every status. Otherwise normal pairs with amb_none, amb_full with
         * amb_full, amb_gray with amb_gray and time_only with amb_time. An empty array matches
         * nothing and returns false.
         */
        public boolean contain(BaseWatchObject.AmbientMode[] ambientModes) {
            if (ambientModes != null) {
                for (BaseWatchObject.AmbientMode ambientMode : ambientModes) {
                    if (this == ScreenStatus.normal && ambientMode == BaseWatchObject.AmbientMode.amb_none) {
                        return true;
                    } else if (this == amb_full && ambientMode == BaseWatchObject.AmbientMode.amb_full) {
                        return true;
                    } else if (this == amb_gray && ambientMode == BaseWatchObject.AmbientMode.amb_gray) {
                        return true;
                    } else if (this == time_only && ambientMode == BaseWatchObject.AmbientMode.amb_time) {
                        return true;
                    }
                }
                return false;
            } else {
                return true;
            }
        }
    }

    // Watch Screen Shape
    public enum ScreenShape {
        square, round
    }

    /**
     * Used by getFont, for asset loading, and by startActivity; it stays null until setContext is
     * called.
     */
    private transient Context context;
    // Variable
    public String title;
    public String customColor;
    public String customFont;
    public String statusBarGravity;
    public String viewProtection;
    public String hotwordGravity;

    public int width;
    public int height;

    /**
     * Set by setActive(true); the formula variable time_screen_on is the number of milliseconds
     * since this moment.
     */
    public transient long timeScreenOn;
    /**
     * The sensor values are supplied from outside and substituted into formulas as sensor_compass,
     * sensor_step_counter and sensor_heart_rate.
     */
    public transient float sensorCompass;
    public transient int sensorStepCounter;
    public transient int sensorHeartRate;

    @Parcel
    public enum Option {
        fastforward,
        update_realtime
    }

    // Parcelable - Declared Variable
    // File Version
    int version = 3;
    // Watch Type
    String type = "clock";
    // List
    @ParcelProperty("path")
    transient String widgetPath;
    /**
     * Gson maps the JSON key "objects" onto this list. The drawable objects list below is
     * transient, so only the raw form is serialized.
     */
    @SerializedName("objects")
    public ArrayList<RawWatchObject> rawObjects = new ArrayList<>();
    /**
     * Rebuilt from rawObjects by convertWatchObject; draw, tap handling and resource listing all
     * read this list, not rawObjects.
     */
    public transient ArrayList<BaseWatchObject> objects = new ArrayList<>();
    public ArrayList<Custom> customs = new ArrayList<>();
    public ArrayList<Function> functions = new ArrayList<>();
    public List<Option> option;
    public float customOpacity = 1.0f;
    // Local Variable
    private transient int globalBatteryWatch, globalBatteryPhone; // battery
    private transient int globalBatteryStatusWatch, globalBatteryStatusPhone; // battery
    /**
     * Starts at 1 and is substituted for the formula variable "active"; setActive switches it
     * between 1 and 0.
     */
    private transient int globalActive = 1;
    /**
     * Caches Typeface and Bitmap objects by file name, with ":shadow" appended for alpha-only
     * variants. updateBoundIfNecessary clears it whenever the scale ratio changes.
     */
    public transient HashMap<String, Object> resources = new HashMap<>();
    /**
     * One SimpleDateFormat per pattern seen in parseText, created on first use and then reused.
     */
    public transient HashMap<String, SimpleDateFormat> dateFormatHashMap = new HashMap<>();
    public transient ScreenShape currentScreenShape = ScreenShape.round;
    public transient ScreenStatus currentScreenStatus = ScreenStatus.normal;
    public transient int timeScreenOnCount = 0;
    /**
     * Coordinates of the last tap that changed a custom, scaled to design units, and the number of
     * such taps; they are exposed to formulas as event_x, event_y and event_count.
     */
    private transient int eventX, eventY, eventCount = 0;
    private transient long eventTime;
    private transient int tapCount = 0;
    private transient boolean isLowBitAmbient = false;
    private transient String currentFunctionCustom = null;

    //Functions
    private static ArrayList<net.objecthunter.exp4j.function.Function> formulaList = new ArrayList<>();

    static {
        // Registered with two arguments, period and offset, and forwards to the static animRound
        // below.
        net.objecthunter.exp4j.function.Function animRound = new net.objecthunter.exp4j.function.Function("animRound", 2) {
            @Override
            public double apply(double... args) {
                return animRound(args[0], args[1]);
            }
        };

        formulaList.add(animRound);

        // Compares with exact double equality: eq(1, 1) gives 1, while eq(0.1+0.2, 0.3) gives 0.
        net.objecthunter.exp4j.function.Function eq = new net.objecthunter.exp4j.function.Function("eq", 2) {
            @Override
            public double apply(double... args) {
                return (args[0] == args[1]) ? 1 : 0;
            }
        };

        formulaList.add(eq);

        // The opposite of eq: 0 when the arguments are exactly equal, otherwise 1.
        net.objecthunter.exp4j.function.Function neq = new net.objecthunter.exp4j.function.Function("neq", 2) {
            @Override
            public double apply(double... args) {
                return (args[0] == args[1]) ? 0 : 1;
            }
        };

        formulaList.add(neq);

        net.objecthunter.exp4j.function.Function rpm = new net.objecthunter.exp4j.function.Function("rpm", 1) {
            @Override
            public double apply(double... args) {
                return rpm(args[0]);
            }
        };

        formulaList.add(rpm);

        // Registered under the name "int"; the cast truncates toward zero, so int(-2.7) is -2 and
        // int(2.7) is 2.
        net.objecthunter.exp4j.function.Function in = new net.objecthunter.exp4j.function.Function("int", 1) {
            @Override
            public double apply(double... args) {
                return (int) args[0];
            }
        };

        formulaList.add(in);

        net.objecthunter.exp4j.function.Function moonPhase = new net.objecthunter.exp4j.function.Function("moonPhase", 1) {
            @Override
            public double apply(double... args) {
                return moonPhase(args[0]);
            }
        };

        formulaList.add(moonPhase);

        // Returns a whole number from 0 up to, but not including, the truncated argument.
        net.objecthunter.exp4j.function.Function rand = new net.objecthunter.exp4j.function.Function("rand", 1) {
            @Override
            public double apply(double... args) {
                return rand(args[0]);
            }
        };

        formulaList.add(rand);

    }

    /**
     * Shared decode options for getImage: 32-bit ARGB pixels, without dithering.
     */
    private static BitmapFactory.Options bitmapOptions = new BitmapFactory.Options();

    static {
        bitmapOptions.inPreferredConfig = Bitmap.Config.ARGB_8888;
        bitmapOptions.inDither = false;
    }

    public WatchData() {
    }

    /**
     * RawWatchObject 에서 WatchObject 로 Convert 한다.
     */
    public void convertWatchObject() {
        // The list is cleared first, so repeated calls do not duplicate objects. Entries keep
        // rawObjects order, which is also the drawing order, and rawObjects must be non-null.
        this.objects.clear();
        for (RawWatchObject rawWatchObject : this.rawObjects) {
            this.objects.add(rawWatchObject.convert());
        }
    }

    /**
     * WatchObject 에서 RawWatchObject 로 Convert 한다.
     */
    public void convertRawObject() {
        // This is the reverse of convertWatchObject and is needed before saving, because objects
        // added through add exist only in objects.
        this.rawObjects.clear();
        for (BaseWatchObject obj : this.objects) {
            this.rawObjects.add(RawWatchObject.convert(obj));
        }
    }

    /*************************************************************************************/
    /**
     * ScreenShape 를 설정한다.
     * @param currentScreenShape
     */
    public void setCurrentScreenShape(ScreenShape currentScreenShape) {
        this.currentScreenShape = currentScreenShape;
    }

    /*************************************************************************************/
    /**
     * Version 을 가져온다.
     * @return
     */
    public static int getVersion() {
        // Reads the field initializer, 3, from a fresh instance, never the version of a loaded
        // face.
        return new WatchData().version;
    }

    /**
     * IniFile 의 정보를 가져온다.
     * @return
     */
    public String getInfoIni() {
        // With default values this yields the lines "type=clock" and "min_widget_version=3" under
        // the header line.
        return "# Widget file Info\n" +
                "type=" + this.type + "\n" +
                "min_widget_version=" + this.version;
    }

    /*************************************************************************************/
    /**
     * Bitmap 의 Buffer
     */
    transient Bitmap localBitmap;
    /**
     * The bitmap, canvas and paint are created together on the first draw after drawCacheInit and
     * reused for every frame after that.
     */
    transient Canvas localCanvas;
    transient Paint localPaint;
    /**
     * Starts true so the first frame always paints. setCurrentScreenStatus and drawCacheInit set
     * it again, and draw clears it at the end.
     */
    private transient boolean forceDraw = true;
    private transient boolean useBitmapCache = true;
    /**
     * The previous frame's (object, DrawData) pairs, compared element by element to detect change.
     */
    private transient ArrayList<Pair<BaseWatchObject, BaseWatchObject.DrawData>> oldDrawList = null;
    private transient ByteBufferLruCache bitmapLruCache = new ByteBufferLruCache();

    /**
     * Budget is counted in KB as one twelfth of the maximum heap. A 256 MB heap gives 262144 / 12
     * = 21845 KB, and a 400x400 ARGB_8888 frame is 640000 bytes, or 625 KB, so about 34 frames
     * fit.
     */
    private class ByteBufferLruCache extends LruCache<String, Buffer> {

        public ByteBufferLruCache() {
            super((int) ((Runtime.getRuntime().maxMemory()) / 1024 / 12));

        }

        @TargetApi(Build.VERSION_CODES.KITKAT)
        @Override
        protected int sizeOf(String key, Buffer value) {
            // Counts whole KB to match the budget's units; a buffer under 1024 bytes counts as 0.
            return value.capacity() / 1024;
        }

    }

    public void setUseBitmapCache(boolean useBitmapCache) {
        this.useBitmapCache = useBitmapCache;
    }

    /**
     * Recycles the bitmap so the next draw recreates it at the canvas's current size, and forces a
     * full repaint. Pixel buffers already stored in the LRU cache are kept.
     */
    public synchronized void drawCacheInit() {
        forceDraw = true;
        oldDrawList = null;
        if (localBitmap != null) {
            localBitmap.recycle();
            localBitmap = null;
        }
        localCanvas = null;
    }


    /**
     * Canvas 에 그린다.
     * @param originCanvas
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public synchronized void draw(Canvas originCanvas, boolean respectShape) {
        // 현재 시간을 가져온다.
        calendar = Calendar.getInstance();

        // Bitmap 을 그린다.
        if (localCanvas == null) { // Bitmap, Canvas 는 한번만 만든다.
            // The bitmap takes its size from the canvas of the first draw; it is recreated only
            // after drawCacheInit, which updateBoundIfNecessary triggers when the ratio changes.
            localBitmap = Bitmap.createBitmap(originCanvas.getWidth(), originCanvas.getHeight(), Bitmap.Config.ARGB_8888);
            localCanvas = new Canvas(localBitmap);
            localPaint = new Paint(Paint.FILTER_BITMAP_FLAG);
            localPaint.setDither(false);
        }

        // 보이는 object 의 DrawData 를 모은다. (sb 는 bitmap cache 의 key)
        ArrayList<Pair<BaseWatchObject, BaseWatchObject.DrawData>> drawList = new ArrayList<>();
        // Every object appends a tab, drawn or not, so the key records positions as well as
        // content. With three objects where only the second yields "A", the key is "\tA\t\t".
        StringBuffer sb = new StringBuffer();
        for (BaseWatchObject obj : this.getObjectList()) {
            // The same three checks as onSingleTap: ambient status, screen shape and the object's
            // own visibility.
            if (this.getScreenVisibility(obj) && this.getShapeVisibility(obj) && obj.visible == View.VISIBLE) {
                BaseWatchObject.DrawData drawData;
                // An object whose drawProcess returns null is left out of both the draw list and
                // the cache key.
                if ((drawData = obj.drawProcess()) != null) {
                    drawList.add(new Pair<>(obj, drawData));
                    sb.append(drawData.toString());
                }
            }
            sb.append("\t");
        }

        // 그려질 데이터가 update 되었는지 안되었는지 체크 한다.
        boolean draw = false;
        // A repaint is needed on the first frame, when the number of drawn objects changes, or
        // when caching is off; otherwise it depends on the DrawData comparison below.
        if (oldDrawList == null || oldDrawList.size() != drawList.size() || !useBitmapCache) {
            draw = true;
        } else {
            for (int i = 0; i < drawList.size(); i++) {
                if (!drawList.get(i).second.equals(oldDrawList.get(i).second)) {
                    draw = true;
                    break;
                }
            }
        }

        // 또는 그려져야 하는지 체크한다.
        if (forceDraw || draw || respectShape) {
            // On a key miss the frame is painted and a copy of its pixels is stored. On a hit the
            // stored pixels are copied back, so an identical scene is never drawn twice while it
            // stays cached.
            if (useBitmapCache) {
                Buffer cachedBuffer;
                if ((cachedBuffer = bitmapLruCache.get(sb.toString())) == null) {
                    // The cache path fills with opaque black, while the non-cache path below
                    // clears to transparent.
                    localCanvas.drawColor(Color.BLACK);
                    for (int i = 0; i < drawList.size(); i++) {
                        // save and restore isolate any transform or clip an object applies, so it
                        // cannot leak into later objects.
                        localCanvas.save();
                        drawList.get(i).first.drawCanvas(localCanvas, drawList.get(i).second);
                        localCanvas.restore();
                    }
                    // The buffer is sized to the bitmap's full allocation, so copyPixelsToBuffer
                    // has room for every pixel.
                    ByteBuffer newBuffer = ByteBuffer.allocate(BitmapCompat.getAllocationByteCount(localBitmap));
                    localBitmap.copyPixelsToBuffer(newBuffer);
                    bitmapLruCache.put(sb.toString(), newBuffer);
                } else {
                    // The copy into this buffer advanced its position, so it is rewound before
                    // copyPixelsFromBuffer reads from it.
                    cachedBuffer.position(0);
                    localBitmap.copyPixelsFromBuffer(cachedBuffer);
                }
            } else {
                localCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                for (int i = 0; i < drawList.size(); i++) {
                    localCanvas.save();
                    drawList.get(i).first.drawCanvas(localCanvas, drawList.get(i).second);
                    localCanvas.restore();
                }
            }
        }
        // Updated on every call, even when nothing was repainted, so the next comparison is
        // against this frame.
        oldDrawList = drawList;

        // Custom ScreenShape 일 경우
        if (respectShape && currentScreenShape != ScreenShape.square) { // ScreenShape 가 Square 가 아닌 경우 (Round)
            // Inside this branch respectShape is true, so this test passes on every call.
            if (forceDraw || draw || respectShape) { // 그려질 게 없으면 패스한다
                // Shader 를 생성해서 Bitmap 에 저장해 놓은 image 를 set
                BitmapShader shader = new BitmapShader(localBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                Paint paint = new Paint();
                // Anti
                paint.setAntiAlias(true);
                paint.setShader(shader);
                // drawRoundRect with radii of half the width and half the height draws an ellipse;
                // for a 320x320 canvas the radii are 160, giving a circle.
                RectF rect = new RectF(0.0f, 0.0f, originCanvas.getWidth(), originCanvas.getHeight());
                // rect CLEAR
                if (forceDraw || !respectShape) {
                    // With respectShape true here, the target is cleared only on a forced draw,
                    // before the shaped image is drawn over it.
                    originCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                }
                // 그려준다.
                originCanvas.drawRoundRect(rect, originCanvas.getWidth() / 2, originCanvas.getHeight() / 2, paint);
            }
        } else {
            // Square 이거나 Shape 를 따르지 않는 경우
            if (forceDraw || draw || respectShape) {
                // Clears the target on a forced frame, or when shape is not respected, before the
                // whole bitmap is copied on top.
                if (forceDraw || !respectShape) {
                    originCanvas.drawColor(Color.BLACK, PorterDuff.Mode.CLEAR);
                }
                // localBitmap 을 OriginCanvas 에 그려준다.
                originCanvas.drawBitmap(localBitmap, 0, 0, localPaint);
            }
        }
        // A forced repaint lasts exactly one frame.
        forceDraw = false;
    }

    /**
     * An object marked square is hidden on round screens, and one marked round is hidden on square
     * screens; an object with neither option shows on both.
     */
    private boolean getShapeVisibility(BaseWatchObject obj) {
        boolean visibility = true;
        switch (currentScreenShape) {
            case round:
                if (obj.hasOption(BaseWatchObject.Option.square)) {
                    visibility = false;
                }
                break;
            case square:
                if (obj.hasOption(BaseWatchObject.Option.round)) {
                    visibility = false;
                }
                break;
        }
        return visibility;
    }

    /**
     * Objects with no ambient modes are always shown; objects that list modes are hidden while
     * currentScreenStatus is null.
     */
    private boolean getScreenVisibility(BaseWatchObject obj) {
        if (obj.getAmbientModes() == null) {
            return true;
        }
        if (currentScreenStatus != null) {
            return currentScreenStatus.contain(obj.getAmbientModes());
        } else {
            return false;
        }
    }

    /**************************************************************************************/
    /**
     * bound 가 update 한다.
     * @param bounds
     */
    private float ratio;

    public void updateBoundIfNecessary(Rect bounds) {
        // This is design width over actual width: a 400-wide design in 320-wide bounds gives 1.25.
        // The field starts at 0, so the first call always resets the draw cache. Images loaded at
        // another ratio are dropped, to be scaled again.
        float ratio = (float) this.getWidth() / (float) bounds.width();
        // An exact float comparison; repeated calls with the same bounds leave the caches
        // untouched.
        if (ratio != this.ratio) {
            this.ratio = ratio;
            // Cached fonts are dropped along with the bitmaps and are reloaded lazily on their
            // next use.
            resources.clear();
            drawCacheInit();
        }
    }

    /**
     * ratio 가져온다.
     * @return
     */
    public float getRatio() {
        // Returns 0 until updateBoundIfNecessary has run; getImage scales only when the ratio is
        // above 1.
        return this.ratio;
    }

    /**
     * width 를 가져온다.
     * @return
     */
    public int getWidth() {
        return this.width;
    }

    /**
     * height 를 가져온다.
     * @return
     */
    public int getHeight() {
        return this.height;
    }

    /**
     * WatchObject 를 가져온다.
     * @return
     */
    public ArrayList<BaseWatchObject> getObjectList() {
        return this.objects;
    }

    /**
     * Object 를 추가한다.
     * @param object
     */
    public void add(BaseWatchObject object) {
        // Adds only to objects; call convertRawObject before persisting so rawObjects includes the
        // new entry.
        this.objects.add(object);
    }

    /**
     * Path 를 설정한다.
     * @param path
     */
    public void setWidgetPath(String path) {
        // The directory that getImage and getFont read files from; it is not written by the parcel
        // wrapper.
        this.widgetPath = path;
    }

    /**
     * Path 를 가져온다.
     * @return
     */
    public String getWidgetPath() {
        return this.widgetPath;
    }

    /**
     * Context 를 설정한다.
     * @param context
     */
    public void setContext(Context context) {
        this.context = context;
    }
    /**************************************************************************************/
    /**
     * 폰트 파일명을 가지고 Typeface 리턴
     * @param fontFileName
     * @return
     */
    public Typeface getFont(String fontFileName) {
        // Bundled assets under "font/" are tried first, then the widget directory. If both throw,
        // null is stored, and because the lookup treats null as a miss, loading is attempted again
        // on the next call.
        Typeface typeface = (Typeface) this.resources.get(fontFileName);
        if (typeface == null) {
            try {
                // Requires setContext to have been called first.
                typeface = Typeface.createFromAsset(this.context.getAssets(), "font/" + fontFileName);
            } catch (Exception e) {
                try {
                    typeface = Typeface.createFromFile(this.getWidgetPath() + "/" + fontFileName);
                } catch (Exception e1) {
                    e.printStackTrace();
                    e1.printStackTrace();
                }
            }
            this.resources.put(fontFileName, typeface);
        }
        return typeface;
    }

    /**
     * 이미지 파일명을 가지고 Bitmap 리턴 (Image를 리사이징해서 가져온다.)
     * @param fileName
     * @return
     */
    public Bitmap getImage(BaseWatchObject obj, String fileName) {
        Bitmap bitmap;
        // Shadow images keep only their alpha channel and are cached under a separate ":shadow"
        // key, so one file can serve both as an image and as a shadow.
        if (obj instanceof ShadowImageWatchObject) {
            bitmap = (Bitmap) this.resources.get(fileName + ":shadow");
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(this.getWidgetPath() + "/" + fileName, bitmapOptions);
                bitmap = bitmap.extractAlpha();
                // ratio 가 있을 경우 resize 한다.
                if (ratio > 1) {
                    // Scales down only when the design is larger than the bounds. With ratio 1.25,
                    // a 500x300 image becomes 400x240; Math.max keeps at least one pixel per side.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, (int) (bitmap.getWidth() / ratio)),
                            Math.max(1, (int) (bitmap.getHeight() / ratio)),
                            true);
                }
                this.resources.put(fileName + ":shadow", bitmap);
            }
        } else {
            bitmap = (Bitmap) this.resources.get(fileName);
            if (bitmap == null) {
                bitmap = BitmapFactory.decodeFile(this.getWidgetPath() + "/" + fileName, bitmapOptions);
                // ratio 가 있을 경우 resize 한다.
                if (ratio > 1) {
                    // Ordinary images follow the same scaling rule; when the ratio is 1 or less,
                    // they keep their file size.
                    bitmap = Bitmap.createScaledBitmap(bitmap,
                            Math.max(1, (int) (bitmap.getWidth() / ratio)),
                            Math.max(1, (int) (bitmap.getHeight() / ratio)),
                            true);
                }
                this.resources.put(fileName, bitmap);
            }
        }
        return bitmap;
    }

    /**
     * WatchData 의 모든 resource 파일 List String 형태로 return
     * @return
     */
    public ArrayList<String> getAllResourceFileList() {
        // Collects the file names held in each object's resources map. The first matching
        // instanceof test wins, other object types add nothing, and duplicate names are kept.
        ArrayList<String> list = new ArrayList<String>();
        for (BaseWatchObject obj : this.getObjectList()) {
            HashMap<String, String> resources = null;
            if (obj instanceof TextImageWatchObject) {
                resources = ((TextImageWatchObject) obj).getResources();
            } else if (obj instanceof ImageWatchObject) {
                resources = ((ImageWatchObject) obj).getResources();
            } else if (obj instanceof TextWatchObject) {
                resources = ((TextWatchObject) obj).getResources();
            }
            if (resources != null) {
                for (String val : resources.values()) {
                    list.add(val);
                }
            }
        }
        return list;
    }

    /**************************************************************************************/
    /**
     * 현재 시간 가져옴
     * @return
     */
    public static Calendar getCalendar() {
        // Precedence: tempCalendar, then the per-frame calendar, then a fresh one. The returned
        // instance is shared, and parseText shifts it briefly.
        return tempCalendar != null ? tempCalendar : (calendar != null ? calendar : Calendar.getInstance());
    }

    /**
     * title 을 가져온다.
     * @return
     */
    public String getTitle() {
        return title;
    }

    /**
     * 워치, 폰 배터리 참조
     * @param watchBattery
     * @param phoneBattery
     */
    public void setBattery(int watchBattery, int phoneBattery) {
        // The battery levels are substituted into formulas as battery_watch and battery_phone.
        globalBatteryWatch = watchBattery;
        globalBatteryPhone = phoneBattery;
    }

    /**
     * 워치, 폰 배터리 상태 참조 (charging,full,discharging)
     * @param watchBattery
     * @param phoneBattery
     */
    public void setBatteryStatus(int watchBattery, int phoneBattery) {
        // These status codes can be compared in formulas with battery_charging, battery_full and
        // battery_discharging, which expand to the BatteryManager constants.
        globalBatteryStatusPhone = phoneBattery;
        globalBatteryStatusWatch = watchBattery;
    }

    /**
     * 워치상태 참조(간편보기인지 아닌지)
     * @param status
     */
    public void setActive(boolean status) {
        // Becoming active records the screen-on time and count. Either change resets the draw
        // cache, so the next frame repaints in full.
        globalActive = status ? 1 : 0;
        if (status) {
            timeScreenOn = System.currentTimeMillis();
            timeScreenOnCount++;
        }
        this.drawCacheInit();
    }

    /**
     * 워치에 표현되는 시간을 설정한다.
     * @param cal
     */
    public void setCalendar(Calendar cal) {
        // A static field, so this pins the displayed time for every WatchData; passing null
        // returns to live time.
        WatchData.tempCalendar = cal;
    }

    /**
     * option 을 가지고 있는지 확인한다.
     */
    public boolean hasOption(Option opt) {
        // A null option list counts as having no options.
        if (this.option != null) {
            for (Option one : this.option) {
                if (one.equals(opt)) {
                    return true;
                }
            }
        }
        return false;
    }


    /**
     * 스크린 status 설정 (Normal, Ambient, LowBitAmbient)
     * @param currentScreenStatus
     */
    public void setCurrentScreenStatus(ScreenStatus currentScreenStatus) {
        // forceDraw is set only on a real change, so repeating the same status costs no extra
        // repaint.
        if (this.currentScreenStatus != currentScreenStatus) {
            forceDraw = true;
        }
        this.currentScreenStatus = currentScreenStatus;
    }

    /**
     * Gray ambient 를 지원하는지 확인한다.
     * @return
     */
    public boolean hasGrayAmbientStatus() {
        // True as soon as any object accepts the gray ambient mode, by the rule in
        // getDefaultAmbientScreenStatus.
        return getDefaultAmbientScreenStatus() == ScreenStatus.amb_gray;
    }

    /**
     * 기본 ambient ScreenStatus 를 가져온다.
     * @return
     */
    public ScreenStatus getDefaultAmbientScreenStatus() {
        // ambientModes 의 최대 값을 set 한다.
        for (BaseWatchObject obj : this.getObjectList()) {
            // contain returns true for a null array, so any object that lists no ambient modes
            // also makes this return amb_gray; amb_full is returned only when every object lists
            // modes without amb_gray, or when the list is empty.
            if (ScreenStatus.amb_gray.contain(obj.ambientModes)) { // Gray 가 지원된다면 Max
                return ScreenStatus.amb_gray;
            }
        }
        return ScreenStatus.amb_full;
    }

    /**
     * tap 이벤트를 처리한다.
     * @param x
     * @param y
     * @param eventTime
     */
    public void onSingleTap(int x, int y, long eventTime) {
        // Counts every tap, including ones that hit nothing; formulas read the count as tap_count.
        tapCount++;
        ArrayList<BaseWatchObject> tappedObjects = new ArrayList<>();
        // 모든 Object 에 대하여
        for (BaseWatchObject obj : this.getObjectList()) {
            // Uses the same visibility rules as draw, so hidden objects cannot be tapped. Because
            // objects are drawn in list order, the last hit is the topmost one.
            if (this.getScreenVisibility(obj) && this.getShapeVisibility(obj) && obj.visible == View.VISIBLE) {
                // 지정된 Tapable 이고, 좌표가 포함되어 진다면
                if (obj.hasOption(BaseWatchObject.Option.tapable) && obj.contains(x, y)) {
                    // tappedObjects 를 추가한다.
                    tappedObjects.add(obj);
                }
            }
        }

        // tappedObjects 가 있다면
        if (tappedObjects.size() > 0) {
            // 마지막 Object function 을 실행하다.
            executeObjectFunction(tappedObjects.get(tappedObjects.size() - 1), x, y);
        }
    }

    /**
     * function 을 실행한다.
     * @param obj
     * @param x
     * @param y
     */
    private void executeObjectFunction(BaseWatchObject obj, int x, int y) {
        // 모든 function 을 가져와서
        for (Function function : this.functions) {
            // function 의 key 와 obj 의 function key 가 같다면
            if (TextUtils.equals(obj.functionKey, function.getKey())) {
                // change custom 이 있을 경우 //
                // 해당 function 의 custom change 가 있다면
                if (!TextUtils.isEmpty(function.getChangeCustom())) {
                    // custom 을 설정한다.
                    this.currentFunctionCustom = function.getChangeCustom();
                    // time 을 설정한다.
                    this.eventTime = System.currentTimeMillis();
                    // 터치xy
                    this.eventX = (int) (x * this.ratio);
                    // Tap coordinates are scaled by ratio into design units: with ratio 1.25, a
                    // tap at x = 160 is stored as 200.
                    this.eventY = (int) (y * this.ratio);
                    // Only taps that change a custom are counted here; these feed event_count and
                    // restart event_time.
                    eventCount++;
                    // Applies the function's changeCustom value to the face's custom visibility.
                    Custom.updateCustomVisibility(this, null, this.currentFunctionCustom);
                }

                // classname 이 있을 경우 //
                if (!TextUtils.isEmpty(function.getClassName())) {
                    Intent intent = new Intent();
                    // Builds an explicit intent for the given package and class. Every function
                    // whose key matches runs, not just the first.
                    intent.setClassName(function.getPackageName(), function.getClassName());
                    startActivity(intent);
                }

                // action 이 있을 경우 //
                if (!TextUtils.isEmpty(function.getAction())) {
                    // A function may carry a class, an action or both; each non-empty one starts
                    // its own activity.
                    startActivity(new Intent(function.getAction()));
                }
            }
        }
    }

    /**
     * 액티비티를 실행한다.
     * @param intent
     */
    private void startActivity(Intent intent) {
        if (intent != null) {
            try {
                // NEW_TASK is required when starting an activity from a context that is not an
                // Activity.
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // Only a missing activity is caught and reported with a short toast; other
                // exceptions propagate to the caller.
                Toast.makeText(context, "Not Found Activity !!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Bitmap 을 가져온다.
     * @return
     */
    public Bitmap getLocalBitmap() {
        // Null before the first draw and after drawCacheInit.
        return localBitmap;
    }

    /**
     * LowBitAmbient 인지 확인한다.
     * @return
     */
    public boolean isLowBitAmbient() {
        return isLowBitAmbient;
    }

    /**
     * LowBitAmbient 를 설정한다.
     * @param isLowBitAmbient
     */
    public void setIsLowBitAmbient(boolean isLowBitAmbient) {
        this.isLowBitAmbient = isLowBitAmbient;
    }

    /**
     * text 의 [날짜 형식] 과 {수식} 을 값으로 바꾼다.
     * @param text
     * @return
     */
    public String parseText(String text) {
        SimpleDateFormat formatter;
        // The bracket check skips the regex entirely for text with no date tokens.
        if (text.contains("[")) {
            Matcher matches = textPattern.matcher(text);
            // The matcher scans the original string while text is rebuilt; each replace swaps
            // every occurrence of a token at once.
            while (matches.find()) {
                String subDate = matches.group(1);
                int day;
                if (subDate.equals("th")) {
                    // Uses the day of the month: the 21st gives "st" and the 23rd gives "rd".
                    day = WatchData.getCalendar().get(Calendar.DATE);
                    // The 11th to 13th take "th" whatever their last digit.
                    switch (day > 10 && day < 14 ? 0 : day % 10) {
                        case 1:
                            text = text.replace("[th]", "st");
                            break;
                        case 2:
                            text = text.replace("[th]", "nd");
                        case 3:
                            text = text.replace("[th]", "rd");
                            break;
                        default:
                            text = text.replace("[th]", "th");
                            break;
                    }
                } else if (subDate.equals("dual_time_city") || subDate.equals("dual_time_city_3letter")) {
                    // dual time city 는 치환하지 않는다.
                } else if (subDate.equals("week")) {
                    // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday.
                    text = text.replace("[week]", String.valueOf(WatchData.getCalendar().get(Calendar.DAY_OF_WEEK)));
                } else if (subDate.equals("max_month")) {
                    // The number of days in the current month, for example 30 in April.
                    text = text.replace("[max_month]", String.valueOf(WatchData.getCalendar().getActualMaximum(Calendar.DAY_OF_MONTH)));
                } else if (subDate.equals("yesterday")) {
                    // Shifts the shared calendar back one day and then forward again, so it ends
                    // unchanged; on the 1st of March the result is 28 or 29.
                    WatchData.getCalendar().add(Calendar.DATE, -1);
                    day = WatchData.getCalendar().get(Calendar.DAY_OF_MONTH);
                    WatchData.getCalendar().add(Calendar.DATE, 1);
                    text = text.replace("[yesterday]", String.valueOf(day));
                } else if (subDate.equals("tomorrow")) {
                    WatchData.getCalendar().add(Calendar.DATE, 1);
                    day = WatchData.getCalendar().get(Calendar.DAY_OF_MONTH);
                    WatchData.getCalendar().add(Calendar.DATE, -1);
                    text = text.replace("[tomorrow]", String.valueOf(day));

                } else if (subDate.equals("d1")) {
                    // The day is zero-padded to two digits; on the 7th, "07" gives d1 "0" and d2
                    // "7".
                    text = text.replace("[d1]", String.format("%02d", WatchData.getCalendar().get(Calendar.DAY_OF_MONTH)).substring(0, 1));
                } else if (subDate.equals("d2")) {
                    text = text.replace("[d2]", String.format("%02d", WatchData.getCalendar().get(Calendar.DAY_OF_MONTH)).substring(1, 2));
                } else if (subDate.equals("h1")) {
                    // HOUR runs from 0 to 11, and a padded "00" becomes "12": at 3 pm h1 is "0"
                    // and h2 is "3", and at noon they are "1" and "2".
                    text = text.replace("[h1]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR)).replace("00", "12").substring(0, 1));
                } else if (subDate.equals("h2")) {
                    text = text.replace("[h2]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR)).replace("00", "12").substring(1, 2));
                } else if (subDate.equals("k1")) {
                    // Hours run 1..24: HOUR_OF_DAY's "00" at midnight becomes "24".
                    text = text.replace("[k1]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR_OF_DAY)).replace("00", "24").substring(0, 1));
                } else if (subDate.equals("k2")) {
                    text = text.replace("[k2]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR_OF_DAY)).replace("00", "24").substring(1, 2));
                } else if (subDate.equals("H1")) {
                    // H1 and H2 use the 0 to 23 hour with no remapping, so midnight gives "0" and
                    // "0".
                    text = text.replace("[H1]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR_OF_DAY)).substring(0, 1));
                } else if (subDate.equals("H2")) {
                    text = text.replace("[H2]", String.format("%02d", WatchData.getCalendar().get(Calendar.HOUR_OF_DAY)).substring(1, 2));
                } else if (subDate.equals("M1")) {
                    // MONTH is zero-based, hence the +1: March is 2 + 1, giving "03".
                    text = text.replace("[M1]", String.format("%02d", WatchData.getCalendar().get(Calendar.MONTH) + 1).substring(0, 1));
                } else if (subDate.equals("M2")) {
                    text = text.replace("[M2]", String.format("%02d", WatchData.getCalendar().get(Calendar.MONTH) + 1).substring(1, 2));
                } else if (subDate.equals("m1")) {
                    text = text.replace("[m1]", String.format("%02d", WatchData.getCalendar().get(Calendar.MINUTE)).substring(0, 1));
                } else if (subDate.equals("m2")) {
                    text = text.replace("[m2]", String.format("%02d", WatchData.getCalendar().get(Calendar.MINUTE)).substring(1, 2));
                } else {
                    // basic (custom type data)
                    if (dateFormatHashMap.containsKey(subDate)) {
                        // Any other token is used as a SimpleDateFormat pattern with Locale.US, so
                        // "[EEE]" gives an English day name such as "Mon"; an invalid pattern
                        // makes the constructor throw IllegalArgumentException.
                        formatter = dateFormatHashMap.get(subDate);
                    } else {
                        formatter = new SimpleDateFormat(subDate, Locale.US);
                        dateFormatHashMap.put(subDate, formatter);
                    }
                    text = text.replace("[" + subDate + "]", formatter.format(WatchData.getCalendar().getTime()));
                }
            }
        }

        // {formula} 를 계산한 값으로 바꾼다.
        if (text.contains("{")) {
            Matcher matchesFormula = patternFormula.matcher(text);
            while (matchesFormula.find()) {
                String formula = matchesFormula.group(1);
                // Each brace group is evaluated on its own; its result replaces every identical
                // occurrence of that group.
                String result = String.valueOf(parseFormula(formula));
                // Whole results lose their ".0", so 3.0 is shown as "3", while 2.5 stays "2.5".
                if (result.endsWith(".0")) {
                    result = result.replace(".0", "");
                }
                text = text.replace("{" + formula + "}", result);
            }
        }
        return text;
    }

    /**
     * 변수를 값으로 바꾼 뒤 수식을 계산한다.
     * @param formula
     * @return
     */
    private double parseFormula(String formula) {
        // An empty or null formula evaluates to 0 without reaching exp4j.
        double result;
        if (TextUtils.isEmpty(formula)) {
            result = 0;
        } else {
            // preCalc first folds integer tokens such as "millis/100%60" into literal numbers,
            // before the names below are replaced.
            formula = preCalc(formula);

            // Names are replaced as plain text, in this order. Longer names that contain shorter
            // ones come first: sensor_step_counter_distance before sensor_step_counter, and
            // time_screen_on_count before time_screen_on. The distance is steps times 0.006, so
            // 1000 steps gives 6.0.
            String evalFormula = formula
                    .replace("millis", String.valueOf(WatchData.getCalendar().getTimeInMillis()))
                    .replace("pi", String.valueOf(Math.PI))
                    .replace("active", String.valueOf(globalActive))
                    .replace("battery_phone", String.valueOf(globalBatteryPhone))
                    .replace("battery_watch", String.valueOf(globalBatteryWatch))
                    .replace("sensor_step_counter_distance", String.valueOf(sensorStepCounter * 0.006))
                    .replace("sensor_step_counter", String.valueOf(sensorStepCounter))
                    .replace("sensor_heart_rate", String.valueOf(sensorHeartRate))
                    .replace("sensor_compass", String.valueOf(sensorCompass))
                    .replace("time_screen_on_count", String.valueOf(timeScreenOnCount))
                    .replace("time_screen_on", String.valueOf(System.currentTimeMillis() - timeScreenOn))
                    .replace("event_time", String.valueOf(System.currentTimeMillis() - eventTime))
                    .replace("event_x", String.valueOf(eventX))
                    .replace("event_y", String.valueOf(eventY))
                    .replace("event_count", String.valueOf(eventCount))
                    .replace("tap_count", String.valueOf(tapCount))
                    .replace("battery_status_phone", String.valueOf(globalBatteryStatusPhone))
                    .replace("battery_status_watch", String.valueOf(globalBatteryStatusWatch))
                    .replace("battery_charging", String.valueOf(BatteryManager.BATTERY_STATUS_CHARGING))
                    .replace("battery_full", String.valueOf(BatteryManager.BATTERY_STATUS_FULL))
                    .replace("battery_discharging", String.valueOf(BatteryManager.BATTERY_STATUS_DISCHARGING));

            // The cache is keyed by the fully substituted string, so a formula with changing
            // inputs such as millis is new each time, and only repeated identical strings reuse a
            // result.
            if (ExpressionCache.getInstance().get(evalFormula) != null) {
                result = ExpressionCache.getInstance().get(evalFormula);
            } else {
                // formulaList makes animRound, eq, neq, rpm, int, moonPhase and rand callable
                // inside the expression.
                Expression e = new ExpressionBuilder(evalFormula).functions(formulaList).build();
                result = e.evaluate();
                ExpressionCache.getInstance().put(evalFormula, result);
            }
        }
        return result;
    }

    /**
     * Expression 을 만들기 전에 하는 사전 연산 작업
     * @param formula
     * @return
     */
    private String preCalc(String formula) {
        // Evaluates these patterns with long integer arithmetic, before exp4j sees doubles. With
        // millis = 1234567, "millis/100%60" becomes 1234567 / 100 = 12345, and 12345 % 60 = 45.
        String token = "millis/100%";
        // The "%" form must run before the plain "millis/" token, which is its prefix. The number
        // is read after the first occurrence only, and every occurrence with that same number is
        // replaced.
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod, String.valueOf(WatchData.getCalendar().getTimeInMillis() / 100 % mod));
        }

        token = "millis/";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            // Integer division truncates: millis 1234567 with "millis/1000" becomes 1234.
            formula = formula.replace(token + mod, String.valueOf(WatchData.getCalendar().getTimeInMillis() / mod));
        }

        token = "event_time/100%";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            // event_time counts milliseconds since the last tap that changed a custom, and it
            // folds the same way as millis.
            formula = formula.replace(token + mod, String.valueOf((System.currentTimeMillis() - eventTime) / 100 % mod));
        }

        token = "event_time/";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod, String.valueOf((System.currentTimeMillis() - eventTime) / mod));
        }

        token = "time_screen_on/100%";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            // time_screen_on counts milliseconds since setActive(true) last ran.
            formula = formula.replace(token + mod, String.valueOf((System.currentTimeMillis() - timeScreenOn) / 100 % mod));
        }

        token = "time_screen_on/";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod, String.valueOf((System.currentTimeMillis() - timeScreenOn) / mod));
        }

        token = "cos(";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            // Only an integer argument in radians is folded, so "cos(0)" becomes 1.0. With a
            // non-integer argument the literal does not match, and the call is left for exp4j.
            formula = formula.replace(token + mod + ")", String.valueOf(Math.cos(mod)));
        }

        token = "animRound(";
        if (formula.contains(token)) {
            // Both arguments are read from the text after the token: "animRound(1000,0)+1" gives
            // [1000, 0], and the literal "animRound(1000,0)" is replaced with its value.
            int[] mod = extractIntArray(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod[0] + "," + mod[1] + ")", String.valueOf(animRound(mod[0], mod[1])));
        }

        token = "rpm(";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            // rpm, moonPhase and rand follow the same pattern: an integer literal argument is
            // computed here, and any other argument is left for the registered exp4j function.
            formula = formula.replace(token + mod + ")", String.valueOf(rpm(mod)));
        }

        token = "moonPhase(";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod + ")", String.valueOf(moonPhase(mod)));
        }

        token = "rand(";
        if (formula.contains(token)) {
            int mod = extractInt(formula, formula.indexOf(token) + token.length());
            formula = formula.replace(token + mod + ")", String.valueOf(rand(mod)));
        }

        return formula;
    }

    /**
     * Produces a triangle wave between 0 and 1 with the given period in milliseconds, and offset
     * shifts the phase. With period 1000, time 2300 is in an even period, so the result is (1000 −
     * 300) / 1000 = 0.7; time 3300 is in an odd period, so it is 0.3.
     */
    private static double animRound(double period, double offset) {
        long time = WatchData.getCalendar().getTimeInMillis() + (long) offset;
        if (time / (long) period % 2 == 0) {
            return ((period - (time % period)) / period);
        } else {
            return (((time % period)) / period);
        }
    }

    /**
     * rpm
     * @param rpm
     * @return
     */
    private static double rpm(double rpm) {
        // Gives a rotation angle from the milliseconds elapsed within the current minute: at 15 s
        // with rpm 1 it is 0.25 × 360 = 90 degrees, and with rpm 2 it is 180.
        return (WatchData.getCalendar().getTimeInMillis() % 60000) / 60000.0 * 360.0 * rpm;
    }

    /**
     * 달의 위상 각도를 partition 단위로 나눈 값
     * @param partition
     * @return
     */
    private static double moonPhase(double partition) {
        // Divides the angle from getMoonAngle into steps of 360/partition and subtracts 90. For
        // partition 8 the step is 45, so an angle of 180 gives 4 − 90 = −86.
        double div = (360.0 / partition);
        return (MoonPhaseFinder.getMoonAngle(WatchData.getCalendar()) / div) - 90;
    }

    /**
     * 0 이상 max 미만의 난수
     * @param max
     * @return
     */
    private static double rand(double max) {
        // A new Random on each call; the argument is truncated, so 6.9 gives a value from 0 to 5.
        return new Random().nextInt((int) max);
    }

    /**
     * fromIndex 부터 이어지는 숫자를 int 로 읽는다.
     * @param s
     * @param fromIndex
     * @return
     */
    private static int extractInt(String s, int fromIndex) {
        // Reads consecutive decimal digits from fromIndex, stopping at the first non-digit or the
        // end, or when one more digit would overflow. It builds the value as a negative number and
        // negates it at the end. Tracing "123)" gives −1, −12, −123, then stops at ')' and returns
        // 123. A leading '-' is not a digit, so "-5" reads as 0.
        final int limit = Integer.MIN_VALUE / 10;
        int result = 0, c, index = fromIndex;
        do {
            c = Character.digit(s.charAt(index++), 10);
            if ((c < 0) || (result < limit)) {
                break;
            }
            int next = result * 10 - c;
            if (next > result) { // overflow
                break;
            }
            result = next;
        } while (index < s.length());
        return -result;
    }

    /**
     * Splits everything after fromIndex at commas and reads each part's leading digits.
     * "100,50)*2" gives [100, 50], and any further commas later in the formula add extra entries.
     */
    private static int[] extractIntArray(String s, int fromIndex) {
        String[] parts = StringUtils.substring(s, fromIndex).split(",");
        int[] result = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = extractInt(parts[i], 0);
        }
        return result;
    }
}
