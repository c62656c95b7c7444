/*
 * Hosts the main screen: a bottom navigation bar whose menu is inflated by user role, a fragment
 * container at R.id.container, and public goTo methods that swap the screen shown in it. Every
 * screen change replaces the container's fragment and adds the transaction to the back stack. The
 * home flag records whether the dashboard was the last screen shown, and onBackPressed reads it
 * together with the selected tab to choose between showing the dashboard and showing the exit
 * dialog. The activity is also a Tencent location listener that posts each reported position to
 * the server, and onCreate starts TrackingServices for delivery users who have tracking enabled.
 */
package com.ralrelin.activity

import android.app.ActivityManager
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.design.widget.BottomNavigationView
import android.util.Log
import android.widget.TextView
import com.ralrelin.R
import com.ralrelin.application.Json
import com.ralrelin.application.RService
import com.ralrelin.application.Session
import com.ralrelin.application.TrackingServices
import com.ralrelin.application.Utils
import com.ralrelin.fragment.C_A_Dashboard
import com.ralrelin.fragment.C_B_Customer
import com.ralrelin.fragment.C_C_Distributor
import com.ralrelin.fragment.C_D_Order_Fragment
import com.ralrelin.fragment.C_E_Product_Fragment
import com.ralrelin.fragment.C_F_MyProfile_Fragment
import com.ralrelin.fragment.C_G_Retailer_Fragment
import com.ralrelin.fragment.C_H_ProductRequest_Fragment
import com.ralrelin.fragment.C_I_DeliveryUserList_Fragment
import com.tencent.map.geolocation.TencentLocation
import com.tencent.map.geolocation.TencentLocationListener
import com.tencent.map.geolocation.TencentLocationManager
import com.tencent.map.geolocation.TencentLocationRequest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

class C_MainActivity : C_BaseActivity(), TencentLocationListener {

    /**
     * True while the dashboard is the screen last shown; set by the dashboard branch and by
     * onCreate, cleared by the profile branch and every goTo method, and read only by
     * onBackPressed.
     */
    var home=false;

    internal var listener: TencentLocationListener? = null
    internal var request: TencentLocationRequest? = null
    internal var locationManager: TencentLocationManager? = null
    private lateinit var textMessage: TextView
    /**
     * Gate for onLocationChanged: positions are posted only while this is 0; null or any other
     * value just prints the latitude.
     */
    internal var error: Int?=0

    /**
     * Handles only the dashboard and profile items, returning true for them; any other item id
     * falls through to false and leaves the container unchanged. Every assignment to
     * selectedItemId in this class is routed through this listener.
     */
    private val onNavigationItemSelectedListener = BottomNavigationView.OnNavigationItemSelectedListener { item ->
        when (item.itemId) {
            R.id.navigation_dashboard -> {
                home=true;

                // Session IDs are reset before the dashboard is built, so it starts from the
                // signed-in user's IDs.
                currentSessionForProfile()
                val fragment = C_A_Dashboard()
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                        .addToBackStack(fragment.tag)
                        .commit()

                return@OnNavigationItemSelectedListener true
            }
            R.id.navigation_profile -> {
                home=false;
                val fragment = C_F_MyProfile_Fragment()
                supportFragmentManager.beginTransaction()
                        .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                        .addToBackStack(fragment.tag)
                        .commit()

                return@OnNavigationItemSelectedListener true
            }

        }
        false
    }

    /**
     * status and reason are not checked. A null location skips the upload but still reaches the
     * print below. Example: with error at 0 and a location at 31.2, 121.5, the strings "31.2" and
     * "121.5" are sent along with the relation ID from Utils.
     */
    override fun onLocationChanged(location: TencentLocation?, status: Int, reason:String?) {

        if(error!=null && error==0) {
            if(location!=null) {
                println("********### 0  : "+location.latitude)

                // Report the current position to the server; the result is ignored
                RService.api().callWithoutProgress(this).setOrderLocation(location.latitude.toString(), location.longitude.toString(), Utils.getRelationID(this)).enqueue(object : Callback<Json> {
                    override fun onResponse(call: Call<Json>, response: Response<Json>) {
                    }
                    override fun onFailure(call: Call<Json>, throwable: Throwable) {
                    }

                })

            }
            println("********### 1  : "+location?.latitude)
        }
        else {
            println("********### 2  : "+location?.latitude)
        }
    }

    /**
     * Selecting the profile item runs the navigation listener, which shows C_F_MyProfile_Fragment
     * and clears home.
     */
    fun clickOnProfileBottomMenu(){
        val s =findViewById(R.id.nav_view) as BottomNavigationView
        s.selectedItemId=R.id.navigation_profile
    }

    /**
     * Copies the user ID and role ID returned by Utils into Session; called on each dashboard
     * selection and each back press.
     */
    fun currentSessionForProfile(){

        Session.setUserID(this, Utils.getUserID(this))

        Session.setRoleID(this,Utils.getRoleID(this))
    }

    /**
     * super pops the top back-stack entry first; every screen change here adds one. If the
     * dashboard was last shown and its tab is still selected, the dashboard tab is selected again,
     * which through the listener pushes a fresh C_A_Dashboard, and then Utils.exitDialog is shown.
     * In every other case the dashboard tab is selected, which shows the dashboard and sets home
     * to true.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        currentSessionForProfile()
        if(home && findViewById(R.id.nav_view) as BottomNavigationView!=null) {
            if ((findViewById(R.id.nav_view) as BottomNavigationView).selectedItemId == R.id.navigation_dashboard) {
                (findViewById(R.id.nav_view) as BottomNavigationView).selectedItemId = R.id.navigation_dashboard
                Utils.exitDialog(this, this)
            } else {
                (findViewById(R.id.nav_view) as BottomNavigationView).selectedItemId = R.id.navigation_dashboard
            }
        } else{
            (findViewById(R.id.nav_view) as BottomNavigationView).selectedItemId = R.id.navigation_dashboard
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        // The title is set after setContentView so it overrides the one Utils.resetActivityTitle
        // set in the base onCreate.
        getSupportActionBar()?.setTitle(getString(R.string.app_name))

        // Every listed role inflates the same menu; a user matching none of these checks gets a
        // bar with no items.
        if (Utils.isRetailer(this@C_MainActivity)) {
            (findViewById(R.id.nav_view) as BottomNavigationView).inflateMenu(R.menu.bottom_nav_menu)
        } else if (Utils.isCustomer(this@C_MainActivity)) {
            (findViewById(R.id.nav_view) as BottomNavigationView).inflateMenu(R.menu.bottom_nav_menu)
        } else if (Utils.isCustomer_DG(this@C_MainActivity)) {
            (findViewById(R.id.nav_view) as BottomNavigationView).inflateMenu(R.menu.bottom_nav_menu)
        } else if (Utils.isCustomer_HQ(this@C_MainActivity)) {
            (findViewById(R.id.nav_view) as BottomNavigationView).inflateMenu(R.menu.bottom_nav_menu)
        } else if (Utils.isDelivery(this@C_MainActivity)) {
        (findViewById(R.id.nav_view) as BottomNavigationView).inflateMenu(R.menu.bottom_nav_menu)
    }

        (findViewById(R.id.nav_view) as BottomNavigationView).setOnNavigationItemSelectedListener(onNavigationItemSelectedListener)
        // The first dashboard is shown directly rather than through the listener, so Session IDs
        // are not reset at startup.
        home=true;
        var fragment = C_A_Dashboard()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()

        // Starts the service only when the profile's trackingStatus is "Y"; a null profile or
        // status makes the equals check false. The running check prevents starting it again on
        // each recreation.
        if (Utils.isDelivery(this@C_MainActivity)){
            var userIn = Session.getUserProfile(this@C_MainActivity)
            if(userIn?.trackingStatus.equals("Y") && !isMyServiceRunning(TrackingServices::class.java)) {
                startService(Intent(baseContext, TrackingServices::class.java))
            }
        }

    }

    /**
     * Refreshes the header labels from the stored profile on each resume. The name goes into
     * txt_username_type for the five roles checked. The company is shown for retailers and cleared
     * for every other role. A null or empty name or company leaves its label unchanged. Both views
     * are looked up as nullable, and a missing view is skipped.
     */
    override fun onResume() {
        super.onResume()
        if (Session.getUserProfile(this@C_MainActivity) != null){
            if (Session.getUserProfile(this@C_MainActivity)?.name != null && Session.getUserProfile(this@C_MainActivity)?.name.toString().length > 0){
                if (Utils.isRetailer(this@C_MainActivity)) {
                    val txt_username_type = findViewById(R.id.txt_username_type) as TextView?
                    if (txt_username_type != null)
                    txt_username_type.text = Session.getUserProfile(this@C_MainActivity)?.name.toString()
                } else if (Utils.isCustomer(this@C_MainActivity)) {
                    val txt_username_type = findViewById(R.id.txt_username_type) as TextView?
                    if (txt_username_type != null)
                        txt_username_type.text = Session.getUserProfile(this@C_MainActivity)?.name.toString()
                } else if (Utils.isDelivery(this@C_MainActivity)) {
                    val txt_username_type = findViewById(R.id.txt_username_type) as TextView?
                    if (txt_username_type != null)
                        txt_username_type.text = Session.getUserProfile(this@C_MainActivity)?.name.toString()
                } else if (Utils.isCustomer_HQ(this@C_MainActivity)) {
                    val txt_username_type = findViewById(R.id.txt_username_type) as TextView?
                    if (txt_username_type != null)
                        txt_username_type.text = Session.getUserProfile(this@C_MainActivity)?.name.toString()
                } else if (Utils.isCustomer_DG(this@C_MainActivity)) {
                    val txt_username_type = findViewById(R.id.txt_username_type) as TextView?
                    if (txt_username_type != null)
                        txt_username_type.text = Session.getUserProfile(this@C_MainActivity)?.name.toString()
                }
            }
            if (Session.getUserProfile(this@C_MainActivity)?.company != null && Session.getUserProfile(this@C_MainActivity)?.company.toString().length > 0){
                if (Utils.isRetailer(this@C_MainActivity)) {
                    val txt_username_company = findViewById(R.id.txt_username_company) as TextView?
                    if (txt_username_company != null)
                        txt_username_company.text = Session.getUserProfile(this@C_MainActivity)?.company.toString()
                } else {
                    val txt_username_company = findViewById(R.id.txt_username_company) as TextView?
                    if (txt_username_company != null)
                        txt_username_company.text = ""
                }
            }
        }
    }

    /**
     * Compares the fully qualified class name with each running service that ActivityManager
     * reports and returns true at the first match, false once the list is exhausted.
     */
    private fun isMyServiceRunning(serviceClass: Class<*>): Boolean {
        val manager = getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        for (service in manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.name == service.service.className) {
                Log.i ("Service status", "Running")
                return true
            }
        }
        Log.i ("Service status", "Not running")
        return false
    }

    /**
     * Shows the profile as the profile tab does, but leaves the selected tab and the Session IDs
     * unchanged.
     */
    fun goToRetailerProfile(){
        home=false;
        val fragment = C_F_MyProfile_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Pushes C_I_DeliveryUserList_Fragment and clears home; the selected tab stays as it is.
     */
    fun goToRetailerDeliveryUserList(){
        home=false;
        val fragment = C_I_DeliveryUserList_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Pushes C_E_Product_Fragment without touching the navigation bar.
     */
    fun goToRetailerProductMaster(){
        home=false;
        val fragment=C_E_Product_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()

    }

    /**
     * Pushes C_C_Distributor without touching the navigation bar.
     */
    fun goToRetailerDistributor(){
        home=false;
        val fragment=C_C_Distributor()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Shows the same order screen as goToOrderFragment but leaves the selected tab unchanged.
     */
    fun goToOrderList(){
        home=false;
        val fragment=C_D_Order_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container, fragment, fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Pushes C_B_Customer without touching the navigation bar.
     */
    fun goToRetailerCustomer(){
        home=false;
        val fragment=C_B_Customer()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container,fragment,fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Selecting navigation_retailer runs the navigation listener first. The listener has no branch
     * for that item and returns false, so only the transaction below replaces the fragment.
     */
    fun goToRetailerUserList(){
        home=false;
        val s= findViewById(R.id.nav_view) as BottomNavigationView
        s.selectedItemId=R.id.navigation_retailer

        val fragment=C_G_Retailer_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container,fragment,fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Same steps as goToRetailerUserList, here for the product request item and
     * C_H_ProductRequest_Fragment.
     */
    fun goToProductRequest(){
        home=false;
        val s= findViewById(R.id.nav_view) as BottomNavigationView
        s.selectedItemId=R.id.navigation_product_request

        val fragment=C_H_ProductRequest_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container,fragment,fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Same steps as goToRetailerUserList, here for the order item and C_D_Order_Fragment.
     */
    fun goToOrderFragment(){
        home=false;
        val s= findViewById(R.id.nav_view) as BottomNavigationView
        s.selectedItemId=R.id.navigation_order

        val fragment=C_D_Order_Fragment()
        supportFragmentManager.beginTransaction()
                .replace(R.id.container,fragment,fragment.javaClass.simpleName)
                .addToBackStack(fragment.tag)
                .commit()
    }

    /**
     * Status changes reported by the location provider are ignored.
     */
    override fun onStatusUpdate(p0: String?, p1: Int, p2: String?) {


    }
}
