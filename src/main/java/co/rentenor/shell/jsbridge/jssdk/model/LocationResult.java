/*
 * Write-only holder with setters only; any field never set stays 0.
 */
package co.rentenor.shell.jsbridge.jssdk.model;

/**
 * A location fix as the page gets it in locationCallback.
 */
public class LocationResult {
    private double latitude;
    private double longitude;
    /**
     * float, unlike the two double coordinates.
     */
    private float accuracy;

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }
}
