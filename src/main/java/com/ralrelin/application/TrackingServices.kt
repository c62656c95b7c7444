/*
 * Runs as an Android service that asks Tencent's location manager for a fix every 30 seconds and
 * sends each successful fix's latitude, longitude and relation ID through RService's API. onCreate
 * builds the Geocoder, GPSTracker and location request, stores the registration result in error,
 * then starts the initiation timer. onLocationChanged checks that stored result and the fix's own
 * code before each upload. Timer tasks run on background Timer threads and post work to mHandler,
 * and onDestroy stops the timers and both location sources. onBind returns null, so the service
 * can be started but not bound.
 */
package com.ralrelin.application

import android.app.Service
import android.content.Context
import android.content.Intent
import android.content.SharedPreferences
import android.location.Address
import android.location.Geocoder
import android.os.Handler
import android.os.IBinder
import android.util.Log
import android.view.View

import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest

import java.util.Locale
import java.util.Timer
import java.util.TimerTask
import java.util.concurrent.ScheduledExecutorService

import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/**
 * The service is its own TencentLocationListener, so registering listener, which onCreate sets to
 * this, sends fixes to onLocationChanged below.
 */
class TrackingServices : Service(), TencentLocationListener {

    internal var context: Context? = null
    internal var mStartMode: Int = 0
    internal var mBinder: IBinder? = null
    internal var mAllowRebind: Boolean = false // indicates whether onRebind should be used
    private lateinit var dateTimeFirst: String

    private var latitude: Double = 0.toDouble()
    private var longitude: Double = 0.toDouble()

    private var fromLatitude: Double = 0.toDouble()
    private var fromLongitude: Double = 0.toDouble()

    private var latitudeFirst: Double = 0.toDouble()
    private var longitudeFirst: Double = 0.toDouble()

    private var toLatitude: Double = 0.toDouble()
    private var toLongitude: Double = 0.toDouble()

    private var mTrackingInitiationTimer: Timer? = null
    private var mLiveTrackingTimer: Timer? = null
    private val mTimer: Timer? = null

    internal var counter: Int = 0

    internal var sharedPreferences: SharedPreferences? = null


    internal var listener: TencentLocationListener? = null
    internal var request: TencentLocationRequest? = null
    internal var locationManager: TencentLocationManager? = null

    internal var trackingStart: Boolean = false
    internal var firstTimeGetLocation: Boolean = false

    /**
     * The no-argument Handler binds to the looper of the thread that constructs the service, so
     * blocks posted from the Timer threads run there.
     */
    internal var mHandler = Handler()

    internal var secondLastLatitude: Double? = null
    internal var secondLastLongitude: Double? = null

    internal var lastLatitude: Double? = null
    internal var lastLongitude: Double? = null

    internal var gpsTracker: GPSTracker? = null
    /**
     * Starts at 0 and is replaced in onCreate by the registration result; a null result also
     * blocks every upload in onLocationChanged.
     */
    internal var error: Int? = 0
    internal var view: View? = null
    internal var addresses: List<Address>? = null

    internal var geocoder: Geocoder? = null
    internal var scheduleTaskExecutor: ScheduledExecutorService? = null

    override fun onCreate() {
        super.onCreate()
        context = applicationContext
        gpsTracker = GPSTracker(this)

        geocoder = Geocoder(this, Locale("en", "US"))


        request = TencentLocationRequest.create()
        // Asks for a fix every 30000 ms, which is 30 seconds, and allows cached fixes.
        request?.setInterval(30000L)
        request?.setRequestLevel(TencentLocationRequest.REQUEST_LEVEL_GEO)
        request?.setAllowCache(true)
        listener = this
        locationManager = TencentLocationManager.getInstance(context)
        // requestLocationUpdates returns an int code where 0 means the listener was registered;
        // both the branch below and onLocationChanged test it.
        error = locationManager?.requestLocationUpdates(request, listener)
        if (this.error != null && (this.error ?: 0) == (0)) {
            println("********### 1 Success  : ")
        } else {
            println("********### 2 Faild : ")

        }
        // Exceptions from timer setup are printed and swallowed, so onCreate still finishes and
        // the location updates stay registered.
        try {
            startTrackingInitiationTimer()
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Tracking Initiation Timer
     */
    fun startTrackingInitiationTimer() {
        try {
            if (this.mTrackingInitiationTimer != null) {
                this.mTrackingInitiationTimer!!.cancel()
            } else {
                // recreate new
                this.mTrackingInitiationTimer = Timer()
            }
            // schedule task
            this.mTrackingInitiationTimer!!.scheduleAtFixedRate(TrackingInitiationTimer(), 0,
                    TrackingInitiationTimerDelay.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Each run only posts a debug log through mHandler; the distance check the log names is not
     * done here.
     */
    internal inner class TrackingInitiationTimer : TimerTask() {

        override fun run() {
            mHandler.post {
                Log.d("********1)RunService", "Check distance is grater 10 meter or not")
            }
        }
    }

    /**
     * Live Tracking Timer
     */
    fun startLiveTrackingTimer() {
        try {
            if (this.mLiveTrackingTimer != null) {
                this.mLiveTrackingTimer!!.cancel()
            } else {
                // recreate new
                this.mLiveTrackingTimer = Timer()
            }
            // schedule task
            this.mLiveTrackingTimer!!.scheduleAtFixedRate(LiveTrackingTimer(), 0, LiveTrackingTimerDelay.toLong())
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    /**
     * Logs directly on the Timer thread, then posts an empty block to mHandler.
     */
    internal inner class LiveTrackingTimer : TimerTask() {

        override fun run() {
            Log.d("********2)RunService", "Check the distance is continue less than 10 meter or not till 5 minutes")
            mHandler.post {
            }
        }
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {

        // Defers to the Service default, so the intent and its extras are not read.
        return super.onStartCommand(intent, flags, startId)
    }

    override fun onBind(intent: Intent): IBinder? {
        return null
    }

    override fun onUnbind(intent: Intent): Boolean {
        // With mAllowRebind at its initial false, the system does not call onRebind when a client
        // binds again.
        return mAllowRebind
    }

    override fun onRebind(intent: Intent) {

    }

    override fun onDestroy() {

        super.onDestroy()
        // Both timers are cancelled so their background threads stop with the service, and
        // both location listeners are removed so no fix reaches it after that.
        if (mTrackingInitiationTimer != null) {
            mTrackingInitiationTimer!!.cancel()
        }

        if (mLiveTrackingTimer != null) {
            mLiveTrackingTimer!!.cancel()
        }
        locationManager?.removeUpdates(listener)
        gpsTracker?.stopUsingGPS()

    }

    override fun onLocationChanged(tencentLocation: TencentLocation?, error: Int, reason: String?) {

        // this.error is the registration result stored in onCreate and error is this fix's own
        // result; a fix is uploaded only when both are 0.
        if (this.error != null && this.error == (0) && error == (0)) {
            if (tencentLocation != null) {
                // The coordinates go as strings, along with the ID from Utils.getRelationID. Both
                // callbacks are empty, so neither the server's reply nor a failed request is acted
                // on.
                RService.api().callWithoutProgress(this).setOrderLocation(tencentLocation.getLatitude().toString(), tencentLocation.getLongitude().toString(), Utils.getRelationID(this)).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {

                    }

                    override fun onFailure(call: Call<Json>, t: Throwable) {

                    }
                })
            }
            // This log runs for every fix that passes the code check, even a null one, which
            // prints the text null.
            System.out.println("********### 1  : ".plus(tencentLocation?.getLatitude()))
        } else {
            System.out.println("********### 2  : ".plus(tencentLocation?.getLatitude()))
        }
    }

    public override fun onStatusUpdate(name: String?, status: Int, reason: String?) {
        // do nothing
    }
    /**
     * Methods for getting current location
     */
    private fun getCurrentLocation() {
        // Sends GPSTracker's coordinates through the same API call used for Tencent fixes. It
        // needs onCreate to have set context first, because context!! throws while context is
        // null.
        RService.api().callWithoutProgress(context!!).setOrderLocation(gpsTracker?.getLatitude().toString(), gpsTracker?.getLongitude().toString(), Utils.getRelationID(context!!)).enqueue(object : Callback<Json> {
            override fun onResponse(call: Call<Json>, response: Response<Json>) {

            }

            override fun onFailure(call: Call<Json>, t: Throwable) {

            }
        })
    }

    companion object {
        /**
         * Both delays are in milliseconds: 30000 is 30 seconds, the same as the location request
         * interval set in onCreate.
         */
        val notify = 100000
        val TrackingInitiationTimerDelay = 30000
        val LiveTrackingTimerDelay = 30000

    }
}
