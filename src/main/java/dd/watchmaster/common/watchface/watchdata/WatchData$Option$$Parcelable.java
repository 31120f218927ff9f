/*
 * Wraps one WatchData.Option constant for parceling by writing only its name() as a string. A null
 * option is written as a null string and read back as null. Reading uses Enum.valueOf, so a name
 * that matches no constant throws IllegalArgumentException. The nested Creator$$5 rebuilds the
 * wrapper through the parcel constructor.
 */
package dd.watchmaster.common.watchface.watchdata;

import android.os.Parcel;
import android.os.Parcelable;

import org.parceler.ParcelWrapper;

public class WatchData$Option$$Parcelable
    implements Parcelable, ParcelWrapper<WatchData.Option>
{

    private WatchData.Option option$$0;
    public static final Creator$$5 CREATOR = new Creator$$5();

    public WatchData$Option$$Parcelable(Parcel parcel$$1) {
        WatchData.Option option$$2;
        String optionname$$0 = parcel$$1 .readString();
        // An empty or unknown name is not null, so it reaches Enum.valueOf and throws.
        option$$2 = ((optionname$$0 == null) ? null : ((WatchData.Option) Enum.valueOf(WatchData.Option.class, optionname$$0)));
        option$$0 = option$$2;
    }

    public WatchData$Option$$Parcelable(WatchData.Option option$$3) {
        option$$0 = option$$3;
    }

    @Override
    public void writeToParcel(Parcel parcel$$4, int flags) {
        // The write mirrors the parcel constructor: a single string, with no presence flag.
        parcel$$4 .writeString(((option$$0 == null) ? null : option$$0 .name()));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public WatchData.Option getParcel() {
        return option$$0;
    }

    public static final class Creator$$5 implements Parcelable.Creator<WatchData$Option$$Parcelable> {

        @Override
        public WatchData$Option$$Parcelable createFromParcel(Parcel parcel$$0) {
            return new WatchData$Option$$Parcelable(parcel$$0);
        }

        @Override
        public WatchData$Option$$Parcelable[] newArray(int size) {
            return new WatchData$Option$$Parcelable[size] ;
        }

    }

}
