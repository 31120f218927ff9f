/*
 * Checks that JSON-loaded raw objects convert to typed watch objects and back without losing
 * fields. It also checks that faces, single raw objects and options survive Android Parcels
 * through the Parceler classes. The remaining tests cover the face's resource, info and image
 * queries, and image objects built from key-value sections. convertWatchObject builds the typed
 * list from rawObjects, and convertRawObject rebuilds rawObjects from it. throughParcel writes a
 * Parcelable and reads it back.
 */
package dd.watchmaster.common.watchface.watchdata;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Color;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

import dd.watchmaster.common.watchface.Faces;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.parceler.Parcels;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WatchDataTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private final Gson gson = new Gson();

    /**
     * The read needs setDataPosition(0) to start from the beginning, and the parcel is recycled
     * only after the copy has been read out.
     */
    private static Parcelable throughParcel(Parcelable parcelable) {
        Parcel parcel = Parcel.obtain();
        parcel.writeParcelable(parcelable, 0);
        parcel.setDataPosition(0);
        Parcelable back = parcel.readParcelable(WatchDataTest.class.getClassLoader());
        parcel.recycle();
        return back;
    }

    @Test
    public void convertsEveryTypeToObjectsAndBack() throws Exception {
        WatchData wd = Faces.face(folder.getRoot(), Faces.ALL_TYPES);
        // Object order follows ALL_TYPES. The hand is a plain ImageWatchObject, while image_shadow
        // maps to its own class.
        wd.convertWatchObject();
        Class<?>[] classes = {ImageWatchObject.class, ShadowImageWatchObject.class, TextWatchObject.class,
                TextImageWatchObject.class, ArcWatchObject.class, ImageWatchObject.class};
        for (int i = 0; i < classes.length; i++) {
            assertSame(classes[i], wd.getObjectList().get(i).getClass());
        }

        // Rebuilding the raw list keeps the text, size, customization, the arc values as strings,
        // and the hand.
        wd.convertRawObject();
        BaseWatchObject.ObjectType[] types = {BaseWatchObject.ObjectType.image, BaseWatchObject.ObjectType.image_shadow,
                BaseWatchObject.ObjectType.text, BaseWatchObject.ObjectType.image_text, BaseWatchObject.ObjectType.arc,
                BaseWatchObject.ObjectType.image};
        for (int i = 0; i < types.length; i++) {
            assertEquals(types[i], wd.rawObjects.get(i).type);
        }
        RawWatchObject text = wd.rawObjects.get(2);
        assertEquals("{battery_watch}", text.text);
        assertEquals(50, text.textSize);
        assertEquals("c1", text.customization);
        assertEquals("90", wd.rawObjects.get(4).angle);
        assertEquals("20", wd.rawObjects.get(4).thickness);
        assertEquals(BaseWatchObject.ClockHand.minute, wd.rawObjects.get(5).hand);
        // An absent ambient mode list means every mode.
        assertEquals(Arrays.asList(BaseWatchObject.AmbientMode.values()), wd.rawObjects.get(0).ambientModes);
    }

    @Test
    public void parcelsFaceObjectAndOption() throws Exception {
        // Adds a title, custom colour, option, a custom with a child list and an extra map, and
        // one function after the objects.
        WatchData wd = Faces.face(folder.getRoot(), Faces.ALL_TYPES
                + ",\"title\":\"T\",\"customColor\":\"#FF0000\",\"option\":[\"update_realtime\"],"
                + "\"customs\":[{\"key\":\"style\",\"custom\":\"object\",\"position\":1,\"extra\":{\"a\":\"b\"},"
                + "\"childList\":[{\"key\":\"c1\"},{\"key\":\"c2\"}]}],\"functions\":[{\"key\":\"f\"}]");
        wd.convertWatchObject();
        wd.convertRawObject();

        // Two routes are checked: the WatchData$$Parcelable class used directly, and Parcels.wrap
        // with unwrap. Lists are compared by their Gson JSON.
        WatchData back = ((WatchData$$Parcelable) throughParcel(new WatchData$$Parcelable(wd))).getParcel();
        WatchData unwrapped = Parcels.unwrap(throughParcel(Parcels.wrap(wd)));
        for (WatchData other : new WatchData[]{back, unwrapped}) {
            assertEquals(gson.toJson(wd.rawObjects), gson.toJson(other.rawObjects));
            assertEquals(gson.toJson(wd.customs), gson.toJson(other.customs));
            assertEquals("T", other.title);
            assertEquals("#FF0000", other.customColor);
            assertEquals(400, other.width);
            assertEquals(wd.option, other.option);
            assertEquals(1, other.functions.size());
            // A parcelled copy can still build typed objects; index 4 is the arc.
            other.convertWatchObject();
            assertSame(ArcWatchObject.class, other.getObjectList().get(4).getClass());
        }

        RawWatchObject raw = wd.rawObjects.get(1);
        assertEquals(gson.toJson(raw), gson.toJson(((RawWatchObject$$Parcelable) throughParcel(new RawWatchObject$$Parcelable(raw))).getParcel()));
        assertEquals(WatchData.Option.fastforward, ((WatchData$Option$$Parcelable) throughParcel(new WatchData$Option$$Parcelable(WatchData.Option.fastforward))).getParcel());
        // Wrapping null comes back as null.
        assertNull(((WatchData$$Parcelable) throughParcel(new WatchData$$Parcelable((WatchData) null))).getParcel());
    }

    @Test
    public void tellsResourcesInfoFontAndImages() throws Exception {
        WatchData wd = Faces.face(folder.getRoot(), Faces.ALL_TYPES);
        // Drawing a frame is what loads the objects and images queried below.
        Faces.painter(wd).getWidgetImage(Faces.SCREEN);
        // Files are listed in object order with duplicates kept: red.png appears for both the
        // image and the shadow, and the text and arc add nothing.
        assertEquals(Arrays.asList("red.png", "red.png", "one.png", "two.png", "bar.png"), wd.getAllResourceFileList());
        assertEquals("# Widget file Info\ntype=clock\nmin_widget_version=3", wd.getInfoIni());
        assertEquals(3, WatchData.getVersion());

        BaseWatchObject image = wd.getObjectList().get(0);
        // Cached, and scaled down by the ratio 400 / 200.
        assertSame(wd.getImage(image, "red.png"), wd.getImage(image, "red.png"));
        assertEquals(50, wd.getImage(image, "red.png").getWidth());
        // The same file requested for the shadow object has RGB 0; the mask drops alpha, so only
        // the colour is checked.
        assertEquals(0, wd.getImage(wd.getObjectList().get(1), "red.png").getPixel(1, 1) & 0xFFFFFF);
        // A font file that is missing gives null.
        assertNull(wd.getFont("missing.ttf"));
    }

    @Test
    public void buildsImageObjectsFromKeyValueSections() throws Exception {
        // resource is a comma list of name=file entries. An entry with no '=' maps to itself, so
        // "hand" maps to "hand".
        HashMap<String, String> data = new HashMap<>();
        data.put("resource", "bg=a.png,hand");
        data.put("position", "0,0,10,20");
        data.put("option", "tapable,round");
        data.put("ambient_mode", "amb_full");
        data.put("function_key", "f1");
        ImageWatchObject image = new ImageWatchObject(data);
        Map<String, String> expected = new HashMap<>();
        expected.put("bg", "a.png");
        expected.put("hand", "hand");
        assertEquals(expected, image.getResources());
        assertArrayEquals(new String[]{"0", "0", "10", "20"}, image.getPosition());
        assertArrayEquals(new BaseWatchObject.Option[]{BaseWatchObject.Option.tapable, BaseWatchObject.Option.round}, image.getOption());
        assertArrayEquals(new BaseWatchObject.AmbientMode[]{BaseWatchObject.AmbientMode.amb_full}, image.getAmbientModes());
        assertEquals("f1", image.getFunctionKey());

        // The shadow object reads the same image keys plus its own colour and shadow keys, all
        // kept as strings.
        data.put("color", "#112233");
        data.put("shadow_angle", "90");
        data.put("shadow_distance", "4");
        data.put("shadow_spread", "2");
        ShadowImageWatchObject shadow = new ShadowImageWatchObject(data);
        assertEquals(expected, shadow.getResources());
        assertEquals("#112233", shadow.getColor());
        assertEquals("90", shadow.getShadowAngle());
        assertEquals("4", shadow.getShadowDistance());
        assertEquals("2", shadow.getShadowSpread());

        // An image object with no resource entry draws nothing, from a section or from JSON.
        data.remove("resource");
        WatchData wd = Faces.face(folder.getRoot(), "\"objects\":[{\"type\":\"image\",\"position\":[\"0\",\"0\",\"10\",\"20\"]}]");
        wd.convertWatchObject();
        wd.add(new ImageWatchObject(data));
        // Neither image has a resource, so the pixel inside both boxes stays black.
        assertEquals(Color.BLACK, Faces.painter(wd).getWidgetImage(Faces.SCREEN).getPixel(2, 2));
    }
}
