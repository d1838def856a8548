/*
 * Binder interface for a location service: getting a Location for a source string, sending zzo and
 * updating zzbf requests, checking location settings with the result passed to a SettingsCallback,
 * and switching a mode on or off.
 */
package unnamed;

import android.location.Location;
import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.location.zzbf;
import com.google.android.gms.internal.location.zzo;
import com.google.android.gms.location.LocationSettingsRequest;

public interface LocationService extends IInterface {
   Location getLocation(String source) throws RemoteException;

   void sendRequest(zzo request) throws RemoteException;

   void checkSettings(LocationSettingsRequest request, SettingsCallback callback, String source) throws RemoteException;

   void updateRequest(zzbf request) throws RemoteException;

   void setMode(boolean enabled) throws RemoteException;
}
