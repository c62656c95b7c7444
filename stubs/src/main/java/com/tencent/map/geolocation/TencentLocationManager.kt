// Stand-in for the Tencent location SDK's manager: forwards Android LocationManager fixes from
// the enabled GPS and network providers to a TencentLocationListener.
package com.tencent.map.geolocation

import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.os.Looper

/**
 * Unlike the Tencent SDK, which does its own positioning, this stub registers one forwarder per
 * listener with Android's LocationManager on the caller's looper (or the main one), and
 * removeUpdates unregisters it. The forwarder's provider status callbacks are empty, so a listener
 * hears only fixes, each reported with ERROR_OK.
 */
class TencentLocationManager private constructor(context: Context) {

    private val locationManager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private val forwarders = HashMap<TencentLocationListener, LocationListener>()

    // Returns ERROR_OK when updates started, or the reason they could not.
    fun requestLocationUpdates(request: TencentLocationRequest?, listener: TencentLocationListener?): Int {
        if (request == null || listener == null) return ERROR_BAD_ARGUMENT
        val providers = listOf(LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER)
            .filter { locationManager.isProviderEnabled(it) }
        if (providers.isEmpty()) return ERROR_NO_PROVIDER

        removeUpdates(listener)
        val looper = Looper.myLooper() ?: Looper.getMainLooper()
        val forwarder = object : LocationListener {
            override fun onLocationChanged(location: Location) {
                listener.onLocationChanged(TencentLocation(location), ERROR_OK, "OK")
            }

            @Deprecated("Deprecated in Java")
            override fun onStatusChanged(provider: String?, status: Int, extras: Bundle?) {
            }

            override fun onProviderEnabled(provider: String) {
            }

            override fun onProviderDisabled(provider: String) {
            }
        }
        try {
            for (provider in providers) {
                locationManager.requestLocationUpdates(provider, request.intervalMillis, 0f, forwarder, looper)
            }
            if (request.cacheAllowed) {
                val cached = providers.mapNotNull { locationManager.getLastKnownLocation(it) }.maxByOrNull { it.time }
                if (cached != null) Handler(looper).post { forwarder.onLocationChanged(cached) }
            }
        } catch (e: SecurityException) {
            locationManager.removeUpdates(forwarder)
            return ERROR_NO_PERMISSION
        }
        forwarders[listener] = forwarder
        return ERROR_OK
    }

    fun removeUpdates(listener: TencentLocationListener?) {
        val forwarder = forwarders.remove(listener) ?: return
        locationManager.removeUpdates(forwarder)
    }

    companion object {
        const val ERROR_OK = 0
        const val ERROR_BAD_ARGUMENT = 1
        const val ERROR_NO_PERMISSION = 2
        const val ERROR_NO_PROVIDER = 3

        private var instance: TencentLocationManager? = null

        @JvmStatic
        @Synchronized
        fun getInstance(context: Context?): TencentLocationManager {
            val existing = instance
            if (existing != null) return existing
            val appContext = requireNotNull(context) { "context is null" }.applicationContext
            return TencentLocationManager(appContext).also { instance = it }
        }
    }
}
