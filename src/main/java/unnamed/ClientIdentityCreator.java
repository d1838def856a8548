/*
 * Rebuilds a ClientIdentity from a Parcel by reading tagged fields until the position returned by
 * SafeParcelReader.G, keeping field 1 as the int and field 2 as the string.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.ClientIdentity;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ClientIdentityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.G(parcel);
        int i = 0;
        String str = null;
        // Fields may arrive in any order; ids other than 1 and 2 go to SafeParcelReader.F with
        // their header, and absent fields leave i at 0 and str null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.y(parcel);
            int fieldId = SafeParcelReader.u(header);
            if (fieldId == 1) {
                i = SafeParcelReader.A(parcel, header);
            } else if (fieldId != 2) {
                SafeParcelReader.F(parcel, header);
            } else {
                str = SafeParcelReader.o(parcel, header);
            }
        }
        SafeParcelReader.t(parcel, end);
        return new ClientIdentity(i, str);
    }

    @Override
    public final Object[] newArray(int i) {
        return new ClientIdentity[i];
    }
}
