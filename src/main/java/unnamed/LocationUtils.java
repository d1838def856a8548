package unnamed;

import android.content.Context;
import android.location.LocationManager;

public final class LocationUtils {

  /**
   * locationRequest is not used; only the enabled state of the GPS and network providers is
   * checked, not whether a fix is available.
   */
  public static boolean isLocationEnabled(Object locationRequest, Context ctx) {
    LocationManager locationManager =
        (LocationManager) ctx.getSystemService(Context.LOCATION_SERVICE);

    //Location is available when either the GPS or the network provider is enabled
    boolean gps_enabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER) ;
    boolean network_enabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

    return gps_enabled || network_enabled;
  }
}
