/*
 * Holds a watch-face element as plain public fields, in the form that RawWatchObject$$Parcelable
 * writes field by field. convert(BaseWatchObject) flattens a live element into this form: it first
 * copies the shared attributes and then those of the element's concrete type. convert() builds a
 * live element back through BaseWatchObject.create. Fields that an element's type does not use
 * keep their defaults: null, zero, the empty resources map, or version 1.
 */
package dd.watchmaster.common.watchface.watchdata;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.parceler.Parcel;

import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.AmbientMode;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.ClockHand;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Custom;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Gravity;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.ObjectType;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Option;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.TextType;

@Parcel
public class RawWatchObject {

    public String name;
    public ObjectType type;
    public String position[];
    public String opacity;
    public String rotation;
    public float clockHandMulti;
    public String center[];
    public String color;
    public String font;
    public int textSize;
    public String angle;
    public String text;
    public ClockHand hand;
    /**
     * Starts as an empty map, so a new object begins with empty rather than null resources;
     * convert may replace it with the element's own map.
     */
    public HashMap<String, String> resources = new HashMap<>();
    public String customization;
    public String timeZone;
    public String shadowDistance;
    public String shadowSpread;
    public String shadowAngle;
    public String path;
    public String thickness;
    public String functionKey;
    /**
     * Defaults to 1; neither convert method sets it.
     */
    public int version = 1;

    public List<AmbientMode> ambientModes;
    public List<Custom> custom;
    public List<Gravity> gravity;
    public List<Option> option;
    public List<TextType> textType;


    public static RawWatchObject convert(BaseWatchObject object) {
        RawWatchObject data = new RawWatchObject();

        data.name = object.getName();
        data.position = object.getPosition();
        data.rotation = object.getRotation();
        data.clockHandMulti = object.getClockHandMulti();
        data.center = object.getCenter();
        data.opacity = object.getOpacity();
        // Arrays.asList wraps each array as a fixed-size list backed by that array, not a copy.
        data.custom = Arrays.asList(object.getCustom());
        data.gravity = Arrays.asList(object.getGravity());
        data.option = Arrays.asList(object.getOption());
        data.ambientModes = Arrays.asList(object.getAmbientModes());
        data.hand = object.getHand();
        data.path = object.getPath();
        data.timeZone = object.getTimeZone();
        data.functionKey = object.getFunctionKey();
        data.customization = object.getCustomization();

        // The instanceof checks run one after another rather than as an else-if chain, so for a
        // subclass every matching block runs and the last one sets type; a ShadowImageWatchObject
        // first gets image and its resources, then image_shadow with its shadow fields.
        if (object instanceof TextWatchObject) {
            data.type = ObjectType.text;
            data.text = ((TextWatchObject) object).getText();
            data.textSize = ((TextWatchObject) object).getTextSize();
            data.font = ((TextWatchObject) object).getFont();
            data.color = ((TextWatchObject) object).getColor();
            data.textType = Arrays.asList(((TextWatchObject) object).getTextType());
            // The map reference is shared with the element, not copied.
            data.resources = ((TextWatchObject) object).getResources();
        }
        if (object instanceof ImageWatchObject) {
            data.type = ObjectType.image;
            data.resources = ((ImageWatchObject) object).getResources();
        }
        if (object instanceof ShadowImageWatchObject) {
            data.type = ObjectType.image_shadow;
            data.color = ((ShadowImageWatchObject) object).getColor();
            data.shadowAngle = ((ShadowImageWatchObject) object).getShadowAngle();
            data.shadowDistance = ((ShadowImageWatchObject) object).getShadowDistance();
            data.shadowSpread = ((ShadowImageWatchObject) object).getShadowSpread();
        }
        if (object instanceof TextImageWatchObject) {
            data.type = ObjectType.image_text;
            data.text = ((TextImageWatchObject) object).getText();
            data.textType = Arrays.asList(((TextImageWatchObject) object).getTextType());
            data.resources = ((TextImageWatchObject) object).getResources();
        }
        if (object instanceof ArcWatchObject) {
            data.type = ObjectType.arc;
            data.angle = ((ArcWatchObject) object).getAngle();
            data.thickness = ((ArcWatchObject) object).getThickness();
            data.color = ((ArcWatchObject) object).getColor();
        }

        return data;
    }


    public BaseWatchObject convert() {
        // BaseWatchObject.create receives this raw object and decides which concrete element to
        // build.
        return BaseWatchObject.create(this);
    }

}
