/*
 * Serializes a RawWatchObject to and from an Android Parcel, one field at a time.
 * writeRawWatchObject and readRawWatchObject must handle the fields in exactly the same order and
 * with the same encodings, because the parcel carries no field names. Strings and numbers are
 * written directly and enums by their name. Arrays, lists and the resources map are each prefixed
 * with their size, with -1 standing for null. The wrapped object itself is preceded by a -1 or 1
 * flag so that a null RawWatchObject survives the round trip, and CREATOR rebuilds the wrapper
 * through the Parcel constructor.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.parceler.ParcelWrapper;

import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.AmbientMode;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.ClockHand;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Custom;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Gravity;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.ObjectType;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.Option;
import dd.watchmaster.common.watchface.watchdata.BaseWatchObject.TextType;

public class RawWatchObject$$Parcelable implements Parcelable, ParcelWrapper<dd.watchmaster.common.watchface.watchdata.RawWatchObject> {

	/**
	 * The wrapped object; it may be null, which writeToParcel encodes as -1.
	 */
	private RawWatchObject rawWatchObject$$0;

	public RawWatchObject$$Parcelable(Parcel parcel$$2) {
		RawWatchObject rawWatchObject$$4;
		// Reads the null flag written by writeToParcel; any value other than -1 means a full
		// object follows.
		if (parcel$$2.readInt() == -1) {
			rawWatchObject$$4 = null;
		} else {
			rawWatchObject$$4 = readRawWatchObject(parcel$$2);
		}
		rawWatchObject$$0 = rawWatchObject$$4;
	}

	/**
	 * Holds the given object as is, without copying it, until writeToParcel flattens it.
	 */
	public RawWatchObject$$Parcelable(RawWatchObject rawWatchObject$$2) {
		rawWatchObject$$0 = rawWatchObject$$2;
	}

	@Override
	public int describeContents() {
		// Only strings, ints and floats are written, so no special content flags are reported.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel parcel$$0, int flags) {
		if (rawWatchObject$$0 == null) {
			parcel$$0.writeInt(-1);
		} else {
			parcel$$0.writeInt(1);
			writeRawWatchObject(rawWatchObject$$0, parcel$$0, flags);
		}
	}

	/**
	 * The order of the writes here defines the parcel layout; adding, removing or reordering a
	 * write needs the matching change in readRawWatchObject, or every later field is read out of
	 * step.
	 */
	private void writeRawWatchObject(RawWatchObject rawWatchObject$$1, Parcel parcel$$1, int flags) {
		parcel$$1.writeString(rawWatchObject$$1.shadowDistance);
		parcel$$1.writeString(rawWatchObject$$1.color);
		parcel$$1.writeString(rawWatchObject$$1.thickness);
		parcel$$1.writeString(rawWatchObject$$1.customization);
		// Enums are written as their constant name and null as a null string; a name that the
		// reading side lacks makes Enum.valueOf throw IllegalArgumentException.
		parcel$$1.writeString(rawWatchObject$$1.type == null ? null : rawWatchObject$$1.type.name());
		parcel$$1.writeFloat(rawWatchObject$$1.clockHandMulti);
		parcel$$1.writeString(rawWatchObject$$1.path);
		parcel$$1.writeString(rawWatchObject$$1.angle);
		parcel$$1.writeString(rawWatchObject$$1.text);
		parcel$$1.writeString(rawWatchObject$$1.functionKey);
		parcel$$1.writeString(rawWatchObject$$1.shadowSpread);
		parcel$$1.writeString(rawWatchObject$$1.hand == null ? null : rawWatchObject$$1.hand.name());
		parcel$$1.writeInt(rawWatchObject$$1.textSize);
		parcel$$1.writeString(rawWatchObject$$1.rotation);
		// The size prefix tells null (-1) apart from an empty array (0); the elements then follow
		// in order.
		if (rawWatchObject$$1.center == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.center.length);
			for (String string$$0 : rawWatchObject$$1.center) {
				parcel$$1.writeString(string$$0);
			}
		}
		if (rawWatchObject$$1.custom == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.custom.size());
			for (Custom custom$$0 : rawWatchObject$$1.custom) {
				// Null list elements are written as null strings, so the list length is kept.
				parcel$$1.writeString(custom$$0 == null ? null : custom$$0.name());
			}
		}
		if (rawWatchObject$$1.resources == null) {
			parcel$$1.writeInt(-1);
		} else {
			// The map is flattened as its size followed by alternating key and value strings, in
			// the map's iteration order.
			parcel$$1.writeInt(rawWatchObject$$1.resources.size());
			for (Map.Entry<String, String> stringStringEntry : rawWatchObject$$1.resources.entrySet()) {
				parcel$$1.writeString(stringStringEntry.getKey());
				parcel$$1.writeString(stringStringEntry.getValue());
			}
		}
		parcel$$1.writeString(rawWatchObject$$1.timeZone);
		if (rawWatchObject$$1.textType == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.textType.size());
			for (TextType textType$$0 : rawWatchObject$$1.textType) {
				parcel$$1.writeString(textType$$0 == null ? null : textType$$0.name());
			}
		}
		parcel$$1.writeInt(rawWatchObject$$1.version);
		parcel$$1.writeString(rawWatchObject$$1.shadowAngle);
		if (rawWatchObject$$1.gravity == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.gravity.size());
			for (Gravity gravity$$0 : rawWatchObject$$1.gravity) {
				parcel$$1.writeString(gravity$$0 == null ? null : gravity$$0.name());
			}
		}
		parcel$$1.writeString(rawWatchObject$$1.name);
		if (rawWatchObject$$1.position == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.position.length);
			for (String string$$1 : rawWatchObject$$1.position) {
				parcel$$1.writeString(string$$1);
			}
		}
		parcel$$1.writeString(rawWatchObject$$1.opacity);
		if (rawWatchObject$$1.ambientModes == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.ambientModes.size());
			for (AmbientMode ambientMode$$0 : rawWatchObject$$1.ambientModes) {
				parcel$$1.writeString(ambientMode$$0 == null ? null : ambientMode$$0.name());
			}
		}
		parcel$$1.writeString(rawWatchObject$$1.font);
		if (rawWatchObject$$1.option == null) {
			parcel$$1.writeInt(-1);
		} else {
			parcel$$1.writeInt(rawWatchObject$$1.option.size());
			for (Option option$$0 : rawWatchObject$$1.option) {
				parcel$$1.writeString(option$$0 == null ? null : option$$0.name());
			}
		}
	}

	private RawWatchObject readRawWatchObject(Parcel parcel$$3) {
		// Builds a fresh object with its field initialisers applied, then overwrites each field
		// from the parcel, including resources and version.
		RawWatchObject rawWatchObject$$3 = new RawWatchObject();
		rawWatchObject$$3.shadowDistance = parcel$$3.readString();
		rawWatchObject$$3.color = parcel$$3.readString();
		rawWatchObject$$3.thickness = parcel$$3.readString();
		rawWatchObject$$3.customization = parcel$$3.readString();
		String string$$2 = parcel$$3.readString();
		// Enum.valueOf throws IllegalArgumentException if the name is not a constant of
		// ObjectType.
		rawWatchObject$$3.type = string$$2 == null ? null : Enum.valueOf(ObjectType.class, string$$2);
		rawWatchObject$$3.clockHandMulti = parcel$$3.readFloat();
		rawWatchObject$$3.path = parcel$$3.readString();
		rawWatchObject$$3.angle = parcel$$3.readString();
		rawWatchObject$$3.text = parcel$$3.readString();
		rawWatchObject$$3.functionKey = parcel$$3.readString();
		rawWatchObject$$3.shadowSpread = parcel$$3.readString();
		String string$$3 = parcel$$3.readString();
		rawWatchObject$$3.hand = string$$3 == null ? null : Enum.valueOf(ClockHand.class, string$$3);
		rawWatchObject$$3.textSize = parcel$$3.readInt();
		rawWatchObject$$3.rotation = parcel$$3.readString();
		int int$$2 = parcel$$3.readInt();
		String[] string$$11;
		// Any negative size is read as null; zero gives an empty array, not null.
		if (int$$2 < 0) {
			string$$11 = null;
		} else {
			string$$11 = new String[int$$2];
			for (int int$$1 = 0;int$$1 < int$$2;int$$1++) {
				string$$11[int$$1] = parcel$$3.readString();
			}
		}
		rawWatchObject$$3.center = string$$11;
		int int$$3 = parcel$$3.readInt();
		ArrayList<Custom> arrayList$$0;
		if (int$$3 < 0) {
			arrayList$$0 = null;
		} else {
			arrayList$$0 = new ArrayList<Custom>();
			for (int int$$4 = 0;int$$4 < int$$3;int$$4++) {
				String string$$5 = parcel$$3.readString();
				// A null string becomes a null element, mirroring the write side.
				arrayList$$0.add(string$$5 == null ? null : Enum.valueOf(Custom.class, string$$5));
			}
		}
		rawWatchObject$$3.custom = arrayList$$0;
		int int$$5 = parcel$$3.readInt();
		HashMap<String, String> stringStringHashMap$$0;
		if (int$$5 < 0) {
			stringStringHashMap$$0 = null;
		} else {
			// Pairs are put back in parcel order; when writeRawWatchObject wrote them, the keys
			// are distinct, so no pair overwrites another.
			stringStringHashMap$$0 = new HashMap<String, String>();
			for (int int$$6 = 0;int$$6 < int$$5;int$$6++) {
				String string$$6 = parcel$$3.readString();
				String string$$7 = parcel$$3.readString();
				stringStringHashMap$$0.put(string$$6, string$$7);
			}
		}
		rawWatchObject$$3.resources = stringStringHashMap$$0;
		rawWatchObject$$3.timeZone = parcel$$3.readString();
		int int$$7 = parcel$$3.readInt();
		ArrayList<TextType> arrayList$$1;
		if (int$$7 < 0) {
			arrayList$$1 = null;
		} else {
			arrayList$$1 = new ArrayList<TextType>();
			for (int int$$8 = 0;int$$8 < int$$7;int$$8++) {
				String string$$8 = parcel$$3.readString();
				arrayList$$1.add(string$$8 == null ? null : Enum.valueOf(TextType.class, string$$8));
			}
		}
		rawWatchObject$$3.textType = arrayList$$1;
		// Replaces the default of 1 set by the field initialiser with the value from the parcel.
		rawWatchObject$$3.version = parcel$$3.readInt();
		rawWatchObject$$3.shadowAngle = parcel$$3.readString();
		int int$$9 = parcel$$3.readInt();
		ArrayList<Gravity> arrayList$$2;
		if (int$$9 < 0) {
			arrayList$$2 = null;
		} else {
			arrayList$$2 = new ArrayList<Gravity>();
			for (int int$$10 = 0;int$$10 < int$$9;int$$10++) {
				String string$$9 = parcel$$3.readString();
				arrayList$$2.add(string$$9 == null ? null : Enum.valueOf(Gravity.class, string$$9));
			}
		}
		rawWatchObject$$3.gravity = arrayList$$2;
		rawWatchObject$$3.name = parcel$$3.readString();
		int int$$11 = parcel$$3.readInt();
		String[] string$$12;
		if (int$$11 < 0) {
			string$$12 = null;
		} else {
			string$$12 = new String[int$$11];
			for (int int$$14 = 0;int$$14 < int$$11;int$$14++) {
				string$$12[int$$14] = parcel$$3.readString();
			}
		}
		rawWatchObject$$3.position = string$$12;
		rawWatchObject$$3.opacity = parcel$$3.readString();
		int int$$12 = parcel$$3.readInt();
		ArrayList<AmbientMode> arrayList$$3;
		if (int$$12 < 0) {
			arrayList$$3 = null;
		} else {
			arrayList$$3 = new ArrayList<AmbientMode>();
			for (int int$$13 = 0;int$$13 < int$$12;int$$13++) {
				String string$$10 = parcel$$3.readString();
				arrayList$$3.add(string$$10 == null ? null : Enum.valueOf(AmbientMode.class, string$$10));
			}
		}
		rawWatchObject$$3.ambientModes = arrayList$$3;
		rawWatchObject$$3.font = parcel$$3.readString();
		int int$$13 = parcel$$3.readInt();
		ArrayList<Option> arrayList$$4;
		if (int$$13 < 0) {
			arrayList$$4 = null;
		} else {
			arrayList$$4 = new ArrayList<Option>();
			for (int int$$0 = 0;int$$0 < int$$13;int$$0++) {
				String string$$4 = parcel$$3.readString();
				arrayList$$4.add(string$$4 == null ? null : Enum.valueOf(Option.class, string$$4));
			}
		}
		rawWatchObject$$3.option = arrayList$$4;
		return rawWatchObject$$3;
	}

	@Override
	public dd.watchmaster.common.watchface.watchdata.RawWatchObject getParcel() {
		return rawWatchObject$$0;
	}

	/**
	 * Android looks up this static CREATOR field to rebuild instances; createFromParcel hands the
	 * parcel to the Parcel constructor.
	 */
	public static final RawWatchObject$$Parcelable.Creator$$3 CREATOR = new RawWatchObject$$Parcelable.Creator$$3();
	public static final class Creator$$3 implements Parcelable.Creator<RawWatchObject$$Parcelable> {


		@Override
		public dd.watchmaster.common.watchface.watchdata.RawWatchObject$$Parcelable createFromParcel(Parcel parcel$$4) {
			return new dd.watchmaster.common.watchface.watchdata.RawWatchObject$$Parcelable(parcel$$4);
		}

		@Override
		public dd.watchmaster.common.watchface.watchdata.RawWatchObject$$Parcelable[] newArray(int size) {
			// Allocates an array of nulls of the requested size for the framework to fill.
			return new dd.watchmaster.common.watchface.watchdata.RawWatchObject$$Parcelable[size];
		}
	}
}
