// Stand-in for the Tencent location SDK's TencentLocation: the coordinates of one Android
// LocationManager fix.
package com.tencent.map.geolocation

import android.location.Location

// Callers read both location.latitude and location.getLatitude(), so each value has a property
// and a method; the properties' JVM getters are renamed to avoid a clash.
class TencentLocation internal constructor(private val fix: Location) {

    val latitude: Double
        @JvmName("latitudeValue") get() = fix.latitude

    val longitude: Double
        @JvmName("longitudeValue") get() = fix.longitude

    fun getLatitude(): Double = fix.latitude

    fun getLongitude(): Double = fix.longitude
}
