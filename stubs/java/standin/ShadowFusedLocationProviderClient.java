/*
 * Stand-in for the device's location service (Google Play services' fused location), which is not
 * installed under Robolectric: a plain replacement, not Play services. It gives the app's
 * FusedLocationProviderClient.getLastLocation() the device's last known GPS location, which the run
 * sets as a device's GPS would (shadowOf(locationManager).simulateLocation(location)), through the
 * Task the app listens on; null while the device has none, a failed Task without the permission.
 * Register it with @Config(shadows = ShadowFusedLocationProviderClient.class).
 */
package standin;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class ShadowFusedLocationProviderClient {

    @Implementation
    protected Task<Location> getLastLocation() {
        LocationManager device = (LocationManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.LOCATION_SERVICE);
        try {
            return Tasks.forResult(device.getLastKnownLocation(LocationManager.GPS_PROVIDER));
        } catch (SecurityException e) {
            return Tasks.forException(e);
        }
    }
}
