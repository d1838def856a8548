/*
 * Parcelable creator that rebuilds a zzad holding a Status. It loops up to an end position
 * obtained from SafeParcelReader, builds the entry whose header maps to 1 with Status.CREATOR and
 * hands every other header back to the reader.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.location.zzad;

public final class StatusResponseCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.G(parcel);
        Status status = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.y(parcel);
            if (SafeParcelReader.u(header) != 1) {
                SafeParcelReader.F(parcel, header);
            } else {
                // If several entries match, the last one wins; if none matches, status stays null.
                status = SafeParcelReader.n(parcel, header, Status.CREATOR);
            }
        }
        SafeParcelReader.t(parcel, end);
        return new zzad(status);
    }

    @Override
    public final Object[] newArray(int i) {
        // Array element type is zzad to match what createFromParcel returns.
        return new zzad[i];
    }
}
