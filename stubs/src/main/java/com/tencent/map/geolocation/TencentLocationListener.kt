// Stand-in for the Tencent location SDK's listener: receives the fixes TencentLocationManager
// forwards from Android's LocationManager.
package com.tencent.map.geolocation

interface TencentLocationListener {

    fun onLocationChanged(location: TencentLocation?, error: Int, reason: String?)

    fun onStatusUpdate(name: String?, status: Int, desc: String?)
}
