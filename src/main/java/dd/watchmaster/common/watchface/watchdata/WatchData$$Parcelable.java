/*
 * Writes a WatchData and its nested objects into an Android Parcel and reads them back through the
 * Parceler wrapper interface. writeToParcel and the parcel constructor are the entry points.
 * writeWatchData, writeRawWatchObject, writeCustom and writeFunction lay out fields in a fixed
 * sequence, and the matching read methods consume them in exactly the same order. A nullable
 * object is preceded by an int flag (-1 for null, 1 for present). A list, array or map is preceded
 * by its size, or -1 for null. Enum values travel as their name strings, so a field added, removed
 * or reordered on one side only shifts every later read.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.ParcelWrapper;

public class WatchData$$Parcelable
    implements Parcelable, ParcelWrapper<WatchData>
{

    /**
     * The wrapped instance, which may be null; getParcel returns this same reference.
     */
    private WatchData watchData$$0;
    /**
     * Android locates the Parcelable factory through a public static field that must be named
     * CREATOR.
     */
    public static final Creator$$4 CREATOR = new Creator$$4();

    /**
     * Restores the wrapped object from a parcel written by writeToParcel, reading the presence
     * flag first and only then the body.
     */
    public WatchData$$Parcelable(Parcel parcel$$3) {
        WatchData watchData$$5;
        // -1 means writeToParcel saw a null WatchData, and no body follows; any other value means
        // a readWatchData body comes next.
        int int$$4 = parcel$$3 .readInt();
        if (int$$4 == -1) {
            watchData$$5 = null;
        } else {
            WatchData watchData$$6;
            watchData$$6 = readWatchData(parcel$$3);
            watchData$$5 = watchData$$6;
        }
        watchData$$0 = watchData$$5;
    }

    /**
     * Wraps an existing instance without copying it, ready for writeToParcel.
     */
    public WatchData$$Parcelable(WatchData watchData$$7) {
        watchData$$0 = watchData$$7;
    }

    @Override
    public void writeToParcel(Parcel parcel$$8, int flags) {
        // Writes the presence flag first so the parcel constructor can tell a null wrapper from an
        // empty WatchData.
        if (watchData$$0 == null) {
            parcel$$8 .writeInt(-1);
        }
        else {
            parcel$$8 .writeInt(1);
            writeWatchData(watchData$$0, parcel$$8, flags);
        }
    }

    @Override
    public int describeContents() {
        // Zero, because the layout holds only primitives and strings and no file descriptors.
        return 0;
    }

    @Override
    public WatchData getParcel() {
        return watchData$$0;
    }

    /**
     * Consumes no bytes, mirroring writeFunction, which writes none; a Function is marked in the
     * parcel only by the 1 flag its caller writes, and it comes back as a freshly constructed
     * default.
     */
    private Function readFunction(Parcel parcel$$9) {
        Function function$$1;
        function$$1 = new Function();
        return function$$1;
    }

    /**
     * Reads one Custom in the exact order writeCustom wrote it: path, custom, extra, icon,
     * description, childList, position, title, value, key.
     */
    private Custom readCustom(Parcel parcel$$10) {
        Custom custom$$1;
        custom$$1 = new Custom();
        custom$$1 .path = parcel$$10 .readString();
        String customize$$0 = parcel$$10 .readString();
        // A null name stays null; any other string must match a Custom.Customize constant, or
        // Enum.valueOf throws IllegalArgumentException.
        custom$$1 .custom = ((customize$$0 == null) ? null : ((Custom.Customize) Enum.valueOf(Custom.Customize.class, customize$$0)));
        int int$$2 = parcel$$10 .readInt();
        HashMap<String,String> map$$2;
        // Any negative count is taken as null, although the writer only ever writes -1; a count of
        // 0 yields an empty map, not null.
        if (int$$2 < 0) {
            map$$2 = null;
        }
        else      {
            map$$2 = (new HashMap<String,String>());
            for (int int$$3=0; int$$3<int$$2; int$$3++) {
                String string$$2;
                string$$2 = parcel$$10 .readString();
                String string$$1;
                string$$1 = parcel$$10 .readString();
                // Pairs arrive key first, then value; if a key were repeated, the later value
                // would replace the earlier one in the HashMap.
                map$$2 .put(string$$2, string$$1);
            }
        }
        custom$$1 .extra = map$$2;
        custom$$1 .icon = parcel$$10 .readString();
        custom$$1 .description = parcel$$10 .readString();
        int int$$4 = parcel$$10 .readInt();
        ArrayList<Custom> arraylist$$1;
        if (int$$4 < 0) {
            arraylist$$1 = null;
        }
        else      {
            arraylist$$1 = (new ArrayList<Custom>());
            for (int int$$5=0; int$$5<int$$4; int$$5++) {
                Custom custom$$3;
                // Each child carries its own presence flag, so null entries keep their slots; for
                // example, a list [a, null] was written as 2, 1, a-body, -1.
                int int$$6 = parcel$$10 .readInt();
                if (int$$6 == -1) {
                    custom$$3 = null;
                }
                else {
                    Custom custom$$2;
                    // Nested children recurse back into readCustom, one call per nesting level of
                    // childList.
                    custom$$2 = readCustom(parcel$$10);
                    custom$$3 = custom$$2;
                }
                arraylist$$1 .add(custom$$3);
            }
        }
        custom$$1 .childList = arraylist$$1;
        // position is a primitive int, so it has no null flag.
        custom$$1 .position = parcel$$10 .readInt();
        custom$$1 .title = parcel$$10 .readString();
        custom$$1 .value = parcel$$10 .readString();
        custom$$1 .key = parcel$$10 .readString();
        return custom$$1;
    }

    /**
     * Reads one RawWatchObject in the exact order writeRawWatchObject wrote it. Strings, a float,
     * ints, two String arrays, a map and five enum lists are interleaved, so this sequence and the
     * writer's must change together.
     */
    private RawWatchObject readRawWatchObject(Parcel parcel$$15) {
        RawWatchObject rawwatchobject$$1;
        rawwatchobject$$1 = new RawWatchObject();
        rawwatchobject$$1 .shadowDistance = parcel$$15 .readString();
        rawwatchobject$$1 .color = parcel$$15 .readString();
        rawwatchobject$$1 .thickness = parcel$$15 .readString();
        rawwatchobject$$1 .customization = parcel$$15 .readString();
        String objecttype$$0 = parcel$$15 .readString();
        rawwatchobject$$1 .type = ((objecttype$$0 == null) ? null : ((BaseWatchObject.ObjectType) Enum.valueOf(BaseWatchObject.ObjectType.class, objecttype$$0)));
        // clockHandMulti and textSize are primitives written without a null flag, so they are read
        // with readFloat and readInt.
        rawwatchobject$$1 .clockHandMulti = parcel$$15 .readFloat();
        rawwatchobject$$1 .path = parcel$$15 .readString();
        rawwatchobject$$1 .angle = parcel$$15 .readString();
        rawwatchobject$$1 .text = parcel$$15 .readString();
        rawwatchobject$$1 .functionKey = parcel$$15 .readString();
        rawwatchobject$$1 .shadowSpread = parcel$$15 .readString();
        String clockhand$$0 = parcel$$15 .readString();
        rawwatchobject$$1 .hand = ((clockhand$$0 == null) ? null : ((BaseWatchObject.ClockHand) Enum.valueOf(BaseWatchObject.ClockHand.class, clockhand$$0)));
        rawwatchobject$$1 .textSize = parcel$$15 .readInt();
        rawwatchobject$$1 .rotation = parcel$$15 .readString();
        int int$$9 = parcel$$15 .readInt();
        String[] string$$5;
        // A negative length restores a null center array; otherwise the array has exactly the
        // written length, and individual elements may be null strings.
        if (int$$9 < 0) {
            string$$5 = null;
        }
        else      {
            string$$5 = (new String[int$$9]);
            for (int int$$10=0; int$$10<int$$9; int$$10++) {
                String string$$4;
                string$$4 = parcel$$15 .readString();
                string$$5 [int$$10] = string$$4;
            }
        }
        rawwatchobject$$1 .center = string$$5;
        int int$$11 = parcel$$15 .readInt();
        ArrayList<BaseWatchObject.Custom> arraylist$$2;
        if (int$$11 < 0) {
            arraylist$$2 = null;
        }
        else      {
            arraylist$$2 = (new ArrayList<BaseWatchObject.Custom>());
            for (int int$$12=0; int$$12<int$$11; int$$12++) {
                BaseWatchObject.Custom custom$$4;
                String customname$$0 = parcel$$15 .readString();
                // An enum list element is a name string with no separate flag; a null name becomes
                // a null element, so a list [null] round-trips as one null entry.
                custom$$4 = ((customname$$0 == null) ? null : ((BaseWatchObject.Custom) Enum.valueOf(BaseWatchObject.Custom.class, customname$$0)));
                arraylist$$2 .add(custom$$4);
            }
        }
        rawwatchobject$$1 .custom = arraylist$$2;
        // resources is a map with the same size-then-pairs layout as Custom.extra.
        int int$$13 = parcel$$15 .readInt();
        HashMap<String,String> map$$4;
        if (int$$13 < 0) {
            map$$4 = null;
        }
        else      {
            map$$4 = (new HashMap<String,String>());
            for (int int$$14=0; int$$14<int$$13; int$$14++) {
                String string$$7;
                string$$7 = parcel$$15 .readString();
                String string$$6;
                string$$6 = parcel$$15 .readString();
                map$$4 .put(string$$7, string$$6);
            }
        }
        rawwatchobject$$1 .resources = map$$4;
        rawwatchobject$$1 .timeZone = parcel$$15 .readString();
        int int$$15 = parcel$$15 .readInt();
        ArrayList<BaseWatchObject.TextType> arraylist$$3;
        if (int$$15 < 0) {
            arraylist$$3 = null;
        }
        else      {
            arraylist$$3 = (new ArrayList<BaseWatchObject.TextType>());
            for (int int$$16=0; int$$16<int$$15; int$$16++) {
                BaseWatchObject.TextType texttype$$1;
                String texttypename$$0 = parcel$$15 .readString();
                texttype$$1 = ((texttypename$$0 == null) ? null : ((BaseWatchObject.TextType) Enum.valueOf(BaseWatchObject.TextType.class, texttypename$$0)));
                arraylist$$3 .add(texttype$$1);
            }
        }
        rawwatchobject$$1 .textType = arraylist$$3;
        // version and the other ints here are read in place between strings; moving one shifts
        // every field after it.
        rawwatchobject$$1 .version = parcel$$15 .readInt();
        rawwatchobject$$1 .shadowAngle = parcel$$15 .readString();
        int int$$17 = parcel$$15 .readInt();
        ArrayList<BaseWatchObject.Gravity> arraylist$$4;
        if (int$$17 < 0) {
            arraylist$$4 = null;
        }
        else      {
            arraylist$$4 = (new ArrayList<BaseWatchObject.Gravity>());
            for (int int$$18=0; int$$18<int$$17; int$$18++) {
                BaseWatchObject.Gravity gravity$$1;
                String gravityname$$0 = parcel$$15 .readString();
                gravity$$1 = ((gravityname$$0 == null) ? null : ((BaseWatchObject.Gravity) Enum.valueOf(BaseWatchObject.Gravity.class, gravityname$$0)));
                arraylist$$4 .add(gravity$$1);
            }
        }
        rawwatchobject$$1 .gravity = arraylist$$4;
        rawwatchobject$$1 .name = parcel$$15 .readString();
        int int$$19 = parcel$$15 .readInt();
        String[] string$$10;
        if (int$$19 < 0) {
            string$$10 = null;
        }
        else      {
            string$$10 = (new String[int$$19]);
            for (int int$$20=0; int$$20<int$$19; int$$20++) {
                String string$$9;
                string$$9 = parcel$$15 .readString();
                string$$10 [int$$20] = string$$9;
            }
        }
        // position uses the same length-prefixed String[] layout as center.
        rawwatchobject$$1 .position = string$$10;
        rawwatchobject$$1 .opacity = parcel$$15 .readString();
        int int$$21 = parcel$$15 .readInt();
        ArrayList<BaseWatchObject.AmbientMode> arraylist$$5;
        if (int$$21 < 0) {
            arraylist$$5 = null;
        }
        else      {
            arraylist$$5 = (new ArrayList<BaseWatchObject.AmbientMode>());
            for (int int$$22=0; int$$22<int$$21; int$$22++) {
                BaseWatchObject.AmbientMode ambientmode$$1;
                String ambientmodename$$0 = parcel$$15 .readString();
                ambientmode$$1 = ((ambientmodename$$0 == null) ? null : ((BaseWatchObject.AmbientMode) Enum.valueOf(BaseWatchObject.AmbientMode.class, ambientmodename$$0)));
                arraylist$$5 .add(ambientmode$$1);
            }
        }
        rawwatchobject$$1 .ambientModes = arraylist$$5;
        rawwatchobject$$1 .font = parcel$$15 .readString();
        int int$$23 = parcel$$15 .readInt();
        ArrayList<BaseWatchObject.Option> arraylist$$6;
        if (int$$23 < 0) {
            arraylist$$6 = null;
        }
        else      {
            arraylist$$6 = (new ArrayList<BaseWatchObject.Option>());
            for (int int$$24=0; int$$24<int$$23; int$$24++) {
                BaseWatchObject.Option option$$1;
                String optionname$$0 = parcel$$15 .readString();
                option$$1 = ((optionname$$0 == null) ? null : ((BaseWatchObject.Option) Enum.valueOf(BaseWatchObject.Option.class, optionname$$0)));
                arraylist$$6 .add(option$$1);
            }
        }
        rawwatchobject$$1 .option = arraylist$$6;
        return rawwatchobject$$1;
    }

    /**
     * new WatchData() runs the field initializers first. Each list field is then overwritten with
     * the decoded value, so a -1 count leaves the field null rather than empty. Transient fields
     * such as objects, resources and widgetPath keep their initializer values.
     */
    private WatchData readWatchData(Parcel parcel$$25) {
        WatchData watchdata$$1;
        watchdata$$1 = new WatchData();
        int int$$26 = parcel$$25 .readInt();
        ArrayList<Function> arraylist$$7;
        if (int$$26 < 0) {
            arraylist$$7 = null;
        }
        else      {
            arraylist$$7 = (new ArrayList<Function>());
            for (int int$$27=0; int$$27<int$$26; int$$27++) {
                Function function$$4;
                // Each Function entry has its own presence flag, even though readFunction consumes
                // nothing after it.
                int int$$28 = parcel$$25 .readInt();
                if (int$$28 == -1) {
                    function$$4 = null;
                }
                else {
                    Function function$$3;
                    function$$3 = readFunction(parcel$$25);
                    function$$4 = function$$3;
                }
                arraylist$$7 .add(function$$4);
            }
        }
        watchdata$$1 .functions = arraylist$$7;
        // The field order continues: customOpacity, type, title, version, statusBarGravity,
        // customColor, customFont, rawObjects, width, customs, hotwordGravity, viewProtection,
        // height, option.
        watchdata$$1 .customOpacity = parcel$$25 .readFloat();
        watchdata$$1 .type = parcel$$25 .readString();
        watchdata$$1 .title = parcel$$25 .readString();
        watchdata$$1 .version = parcel$$25 .readInt();
        watchdata$$1 .statusBarGravity = parcel$$25 .readString();
        watchdata$$1 .customColor = parcel$$25 .readString();
        watchdata$$1 .customFont = parcel$$25 .readString();
        int int$$31 = parcel$$25 .readInt();
        ArrayList<RawWatchObject> arraylist$$8;
        if (int$$31 < 0) {
            arraylist$$8 = null;
        }
        else      {
            arraylist$$8 = (new ArrayList<RawWatchObject>());
            for (int int$$32=0; int$$32<int$$31; int$$32++) {
                RawWatchObject rawwatchobject$$3;
                int int$$33 = parcel$$25 .readInt();
                if (int$$33 == -1) {
                    rawwatchobject$$3 = null;
                }
                else {
                    RawWatchObject rawwatchobject$$2;
                    // A present raw object is decoded by readRawWatchObject, whose whole body lies
                    // between this flag and the next entry's flag.
                    rawwatchobject$$2 = readRawWatchObject(parcel$$25);
                    rawwatchobject$$3 = rawwatchobject$$2;
                }
                arraylist$$8 .add(rawwatchobject$$3);
            }
        }
        watchdata$$1 .rawObjects = arraylist$$8;
        watchdata$$1 .width = parcel$$25 .readInt();
        int int$$36 = parcel$$25 .readInt();
        ArrayList<Custom> arraylist$$9;
        if (int$$36 < 0) {
            arraylist$$9 = null;
        }
        else      {
            arraylist$$9 = (new ArrayList<Custom>());
            for (int int$$37=0; int$$37<int$$36; int$$37++) {
                Custom custom$$5;
                int int$$38 = parcel$$25 .readInt();
                if (int$$38 == -1) {
                    custom$$5 = null;
                }
                else {
                    Custom custom$$0;
                    // Top-level customs reuse readCustom, so their nested childList decoding is
                    // identical.
                    custom$$0 = readCustom(parcel$$25);
                    custom$$5 = custom$$0;
                }
                arraylist$$9 .add(custom$$5);
            }
        }
        watchdata$$1 .customs = arraylist$$9;
        watchdata$$1 .hotwordGravity = parcel$$25 .readString();
        watchdata$$1 .viewProtection = parcel$$25 .readString();
        watchdata$$1 .height = parcel$$25 .readInt();
        int int$$39 = parcel$$25 .readInt();
        ArrayList<WatchData.Option> arraylist$$10;
        if (int$$39 < 0) {
            arraylist$$10 = null;
        }
        else      {
            arraylist$$10 = (new ArrayList<WatchData.Option>());
            for (int int$$40=0; int$$40<int$$39; int$$40++) {
                WatchData.Option option$$2;
                String optionname$$1 = parcel$$25 .readString();
                // WatchData.Option values travel as their names, like the other enum lists.
                option$$2 = ((optionname$$1 == null) ? null : ((WatchData.Option) Enum.valueOf(WatchData.Option.class, optionname$$1)));
                arraylist$$10 .add(option$$2);
            }
        }
        watchdata$$1 .option = arraylist$$10;
        return watchdata$$1;
    }

    /**
     * Writes nothing for a Function; its presence is recorded only by the flag its caller writes,
     * and readFunction consumes nothing to match.
     */
    private void writeFunction(Function function$$5, Parcel parcel$$41, int flags) {
    }

    /**
     * Writes one Custom; the order of these writes defines the layout readCustom expects.
     */
    private void writeCustom(Custom custom$$6, Parcel parcel$$42, int flags) {
        parcel$$42 .writeString(custom$$6 .path);
        // Enums are written by name(), so renaming a constant breaks reading of data written under
        // the old name.
        parcel$$42 .writeString(((custom$$6 .custom == null) ? null : custom$$6 .custom .name()));
        // -1 marks a null map; an empty map writes 0 and reads back as an empty HashMap.
        if (custom$$6 .extra == null) {
            parcel$$42 .writeInt(-1);
        }
        else {
            parcel$$42 .writeInt(custom$$6 .extra .size());
            // Entries go out in the map's own iteration order; the reader rebuilds a HashMap, so
            // only the key-to-value pairs survive, not the order.
            for (Map.Entry<String,String> stringstringentry$$2 : custom$$6 .extra .entrySet()){
                parcel$$42 .writeString(stringstringentry$$2 .getKey());
                parcel$$42 .writeString(stringstringentry$$2 .getValue());
            }
        }
        parcel$$42 .writeString(custom$$6 .icon);
        parcel$$42 .writeString(custom$$6 .description);
        if (custom$$6 .childList == null) {
            parcel$$42 .writeInt(-1);
        }
        else {
            // The size is written before the elements, and each element then writes its own 1 or
            // -1 flag.
            parcel$$42 .writeInt(custom$$6 .childList .size());
            for (Custom custom$$8 : custom$$6 .childList){
                if (custom$$8 == null) {
                    parcel$$42 .writeInt(-1);
                }
                else {
                    parcel$$42 .writeInt(1);
                    // Recursion writes a child's full body, including its own children, before the
                    // next sibling's flag.
                    writeCustom(custom$$8, parcel$$42, flags);
                }
            }
        }
        parcel$$42 .writeInt(custom$$6 .position);
        parcel$$42 .writeString(custom$$6 .title);
        parcel$$42 .writeString(custom$$6 .value);
        parcel$$42 .writeString(custom$$6 .key);
    }

    /**
     * Writes one RawWatchObject; this sequence must match readRawWatchObject field for field.
     */
    private void writeRawWatchObject(RawWatchObject rawwatchobject$$4, Parcel parcel$$48, int flags) {
        parcel$$48 .writeString(rawwatchobject$$4 .shadowDistance);
        parcel$$48 .writeString(rawwatchobject$$4 .color);
        parcel$$48 .writeString(rawwatchobject$$4 .thickness);
        parcel$$48 .writeString(rawwatchobject$$4 .customization);
        parcel$$48 .writeString(((rawwatchobject$$4 .type == null) ? null : rawwatchobject$$4 .type .name()));
        // The float and int fields go out raw with no null flag, because primitives cannot be
        // null.
        parcel$$48 .writeFloat(rawwatchobject$$4 .clockHandMulti);
        parcel$$48 .writeString(rawwatchobject$$4 .path);
        parcel$$48 .writeString(rawwatchobject$$4 .angle);
        parcel$$48 .writeString(rawwatchobject$$4 .text);
        parcel$$48 .writeString(rawwatchobject$$4 .functionKey);
        parcel$$48 .writeString(rawwatchobject$$4 .shadowSpread);
        parcel$$48 .writeString(((rawwatchobject$$4 .hand == null) ? null : rawwatchobject$$4 .hand .name()));
        parcel$$48 .writeInt(rawwatchobject$$4 .textSize);
        parcel$$48 .writeString(rawwatchobject$$4 .rotation);
        // For arrays, the length is written first, then each element through writeString, which
        // accepts null elements.
        if (rawwatchobject$$4 .center == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .center .length);
            String[] arr$$1;
            // arr$$1 and arr$$2 refer to the same array; the loop just writes its elements in
            // index order.
            String[] arr$$2 = arr$$1 = rawwatchobject$$4 .center;
            int len$$1 = arr$$1 .length;
            for (int i$$1$$ = 0; i$$1$$ <len$$1; i$$1$$ ++ ) {
                String string$$14 = arr$$2 [i$$1$$];
                parcel$$48 .writeString(string$$14);
            }
        }
        if (rawwatchobject$$4 .custom == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            // For each enum list, the size is followed by one name string per element, or a null
            // string for a null element.
            parcel$$48 .writeInt(rawwatchobject$$4 .custom .size());
            for (BaseWatchObject.Custom custom$$9 : rawwatchobject$$4 .custom){
                parcel$$48 .writeString(((custom$$9 == null) ? null : custom$$9 .name()));
            }
        }
        if (rawwatchobject$$4 .resources == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .resources .size());
            for (Map.Entry<String,String> stringstringentry$$3 : rawwatchobject$$4 .resources .entrySet()){
                parcel$$48 .writeString(stringstringentry$$3 .getKey());
                parcel$$48 .writeString(stringstringentry$$3 .getValue());
            }
        }
        parcel$$48 .writeString(rawwatchobject$$4 .timeZone);
        if (rawwatchobject$$4 .textType == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .textType .size());
            for (BaseWatchObject.TextType texttype$$2 : rawwatchobject$$4 .textType){
                parcel$$48 .writeString(((texttype$$2 == null) ? null : texttype$$2 .name()));
            }
        }
        // version is written in the middle of the record, and its position here fixes where
        // readRawWatchObject reads it.
        parcel$$48 .writeInt(rawwatchobject$$4 .version);
        parcel$$48 .writeString(rawwatchobject$$4 .shadowAngle);
        if (rawwatchobject$$4 .gravity == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .gravity .size());
            for (BaseWatchObject.Gravity gravity$$2 : rawwatchobject$$4 .gravity){
                parcel$$48 .writeString(((gravity$$2 == null) ? null : gravity$$2 .name()));
            }
        }
        parcel$$48 .writeString(rawwatchobject$$4 .name);
        if (rawwatchobject$$4 .position == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .position .length);
            String[] arr$$4;
            String[] arr$$5 = arr$$4 = rawwatchobject$$4 .position;
            int len$$4 = arr$$4 .length;
            for (int i$$4$$ = 0; i$$4$$ <len$$4; i$$4$$ ++ ) {
                String string$$15 = arr$$5 [i$$4$$];
                parcel$$48 .writeString(string$$15);
            }
        }
        parcel$$48 .writeString(rawwatchobject$$4 .opacity);
        if (rawwatchobject$$4 .ambientModes == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .ambientModes .size());
            for (BaseWatchObject.AmbientMode ambientmode$$2 : rawwatchobject$$4 .ambientModes){
                parcel$$48 .writeString(((ambientmode$$2 == null) ? null : ambientmode$$2 .name()));
            }
        }
        parcel$$48 .writeString(rawwatchobject$$4 .font);
        if (rawwatchobject$$4 .option == null) {
            parcel$$48 .writeInt(-1);
        }
        else {
            parcel$$48 .writeInt(rawwatchobject$$4 .option .size());
            for (BaseWatchObject.Option option$$2 : rawwatchobject$$4 .option){
                parcel$$48 .writeString(((option$$2 == null) ? null : option$$2 .name()));
            }
        }
    }

    /**
     * Writes the persisted WatchData fields in the order readWatchData consumes them. Fields not
     * written here, such as objects, resources, widgetPath and the runtime counters, are not
     * carried across.
     */
    private void writeWatchData(WatchData watchdata$$3, Parcel parcel$$53, int flags) {
        if (watchdata$$3 .functions == null) {
            parcel$$53 .writeInt(-1);
        }
        else {
            parcel$$53 .writeInt(watchdata$$3 .functions .size());
            for (Function function$$6 : watchdata$$3 .functions){
                // Null list entries are kept as a -1 flag, so the list size and element positions
                // survive the round trip.
                if (function$$6 == null) {
                    parcel$$53 .writeInt(-1);
                }
                else {
                    parcel$$53 .writeInt(1);
                    writeFunction(function$$6, parcel$$53, flags);
                }
            }
        }
        // customOpacity, width, height and version are primitives and are written without flags.
        parcel$$53 .writeFloat(watchdata$$3 .customOpacity);
        parcel$$53 .writeString(watchdata$$3 .type);
        parcel$$53 .writeString(watchdata$$3 .title);
        parcel$$53 .writeInt(watchdata$$3 .version);
        parcel$$53 .writeString(watchdata$$3 .statusBarGravity);
        parcel$$53 .writeString(watchdata$$3 .customColor);
        parcel$$53 .writeString(watchdata$$3 .customFont);
        if (watchdata$$3 .rawObjects == null) {
            parcel$$53 .writeInt(-1);
        }
        else {
            parcel$$53 .writeInt(watchdata$$3 .rawObjects .size());
            for (RawWatchObject rawwatchobject$$5 : watchdata$$3 .rawObjects){
                if (rawwatchobject$$5 == null) {
                    parcel$$53 .writeInt(-1);
                }
                else {
                    parcel$$53 .writeInt(1);
                    // Each non-null raw object's full body follows its 1 flag directly.
                    writeRawWatchObject(rawwatchobject$$5, parcel$$53, flags);
                }
            }
        }
        parcel$$53 .writeInt(watchdata$$3 .width);
        if (watchdata$$3 .customs == null) {
            parcel$$53 .writeInt(-1);
        }
        else {
            parcel$$53 .writeInt(watchdata$$3 .customs .size());
            for (Custom custom$$7 : watchdata$$3 .customs){
                if (custom$$7 == null) {
                    parcel$$53 .writeInt(-1);
                }
                else {
                    parcel$$53 .writeInt(1);
                    writeCustom(custom$$7, parcel$$53, flags);
                }
            }
        }
        parcel$$53 .writeString(watchdata$$3 .hotwordGravity);
        parcel$$53 .writeString(watchdata$$3 .viewProtection);
        parcel$$53 .writeInt(watchdata$$3 .height);
        // option is a List and may be null, in which case only -1 is written.
        if (watchdata$$3 .option == null) {
            parcel$$53 .writeInt(-1);
        }
        else {
            parcel$$53 .writeInt(watchdata$$3 .option .size());
            for (WatchData.Option option$$3 : watchdata$$3 .option){
                parcel$$53 .writeString(((option$$3 == null) ? null : option$$3 .name()));
            }
        }
    }

    /**
     * The factory Android calls to rebuild the wrapper on the receiving side.
     */
    public static final class Creator$$4 implements Parcelable.Creator<WatchData$$Parcelable> {

        @Override
        public WatchData$$Parcelable createFromParcel(Parcel parcel$$2) {
            // Delegates to the parcel constructor, which decodes the whole WatchData.
            return new WatchData$$Parcelable(parcel$$2);
        }

        @Override
        public WatchData$$Parcelable[] newArray(int size) {
            // Returns an array of the requested length with every slot null.
            return new WatchData$$Parcelable[size] ;
        }

    }

}
