package sound.com.carhorns.utils;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;

import com.github.anastr.speedviewlib.AwesomeSpeedometer;

/**
 * Moves the gauge to each GPS fix's speed. Without the location permission no updates are asked
 * for, and the gauge stays at 0.
 */
public class Speedometer implements LocationListener {

    private AwesomeSpeedometer speedView;

    public Speedometer(Context context, AwesomeSpeedometer speedView) {
        this.speedView = speedView;
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, this);
        } catch (SecurityException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Location speed is in metres per second, and 1 m/s is 3.6 km/h.
        speedView.speedTo(location.getSpeed() * 3.6f);
    }
}
