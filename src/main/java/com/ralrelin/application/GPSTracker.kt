/*
 * Holds the newest device location for callers that read it as latitude and longitude.
 * Construction calls getLocation at once, which registers this object as a listener on each
 * enabled provider and takes the newer of the providers' last known locations. onLocationChanged
 * then replaces the value with every later update. Updates keep arriving until stopUsingGPS
 * unregisters the listener.
 */
package com.ralrelin.application

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Looper

/**
 * Keeps the latest device location from the GPS and network providers. Starts from the last known
 * location and updates as new fixes arrive. Without location permission it stays at 0.0, 0.0.
 */
class GPSTracker(private val mContext: Context) : LocationListener {

    private var location: Location? = null
    private var locationManager: LocationManager? = null

    init {
        getLocation()
    }

    /**
     * Every call registers again and re-reads the last known locations. A disabled provider is
     * skipped, and a thrown exception is printed, which leaves the previous value in place and
     * returns it.
     */
    fun getLocation(): Location? {
        try {
            locationManager = mContext.getSystemService(Context.LOCATION_SERVICE) as LocationManager?
            val manager = locationManager ?: return location
            for (provider in arrayOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)) {
                if (!manager.isProviderEnabled(provider)) {
                    continue
                }
                manager.requestLocationUpdates(provider, MIN_TIME, MIN_DISTANCE, this, Looper.getMainLooper())
                val last = manager.getLastKnownLocation(provider)
                // Keeps the newer of the two by time: a stored location from time 2000 is replaced
                // by one from 3000, but not by one from 1500.
                if (last != null && (location == null || last.time > location!!.time)) {
                    location = last
                }
            }
        } catch (e: SecurityException) {
            e.printStackTrace()
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return location
    }

    fun getLatitude(): Double {
        return location?.latitude ?: 0.0
    }

    fun getLongitude(): Double {
        return location?.longitude ?: 0.0
    }

    fun stopUsingGPS() {
        locationManager?.removeUpdates(this)
    }

    override fun onLocationChanged(location: Location) {
        this.location = location
    }

    override fun onStatusChanged(provider: String, status: Int, extras: Bundle?) {
    }

    override fun onProviderEnabled(provider: String) {
    }

    override fun onProviderDisabled(provider: String) {
    }

    companion object {
        /**
         * Ten seconds and ten metres are the least time and distance asked for between updates.
         */
        private const val MIN_TIME = 10000L
        private const val MIN_DISTANCE = 10f
    }
}
