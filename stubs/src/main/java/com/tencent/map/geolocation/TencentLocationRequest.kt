// Stand-in for the Tencent location SDK's request: the update interval and whether a cached
// (last known) fix may be delivered at once.
package com.tencent.map.geolocation

class TencentLocationRequest private constructor() {

    internal var intervalMillis: Long = 10000L
        private set
    internal var cacheAllowed: Boolean = false
        private set

    fun setInterval(interval: Long): TencentLocationRequest {
        intervalMillis = interval
        return this
    }

    // Fixes carry coordinates only, so every level gives the same result.
    @Suppress("UNUSED_PARAMETER")
    fun setRequestLevel(level: Int): TencentLocationRequest = this

    fun setAllowCache(allowCache: Boolean): TencentLocationRequest {
        cacheAllowed = allowCache
        return this
    }

    companion object {
        const val REQUEST_LEVEL_GEO = 0

        @JvmStatic
        fun create(): TencentLocationRequest = TencentLocationRequest()
    }
}
