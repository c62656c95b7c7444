package com.ralrelin

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.BitmapDrawable
import android.net.Uri
import android.support.v4.app.Fragment
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.test.platform.app.InstrumentationRegistry
import com.ralrelin.activity.C_MainActivity
import com.ralrelin.fragment.C_A_Dashboard
import com.ralrelin.server.Row
import com.theartofdev.edmodo.cropper.CropImageActivity
import org.junit.Assert.assertEquals
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

class ProfileTest : AppTest() {

    private fun shown(main: C_MainActivity): Fragment? = main.supportFragmentManager.findFragmentById(R.id.container)

    private fun visible(root: View, vararg ids: Int): List<Int> = ids.filter { root.findViewById<View>(it).isShown }

    private fun text(root: View, id: Int): String = root.findViewById<TextView>(id).text.toString()

    /** The loaded dashboard: its view once the role's count panel is shown. */
    private fun dashboard(main: C_MainActivity, panel: Int): View = waitFor("dashboard") {
        (shown(main) as? C_A_Dashboard)?.view?.takeIf { it.findViewById<View>(panel).isShown }
    }

    /** Opens the dashboard afresh, taps [tile] once the role's [panel] is loaded and names the screen it opened. */
    private fun opens(panel: Int, tile: Int): String {
        val main = launch(C_MainActivity::class.java).get()
        dashboard(main, panel).findViewById<View>(tile).performClick()
        return waitFor("screen") {
            shadowOf(main).nextStartedActivity?.let { it.component!!.className.substringAfterLast('.') + " " + it.getStringExtra("Flag") }
                ?: shown(main)?.takeIf { it !is C_A_Dashboard }?.javaClass?.simpleName
        }
    }

    private val menus = intArrayOf(R.id.ll_customer_menu, R.id.ll_distributor_menu, R.id.ll_delivery_user_menu,
        R.id.ll_order_menu, R.id.ll_product_master_menu, R.id.ll_wholesaler_menu, R.id.ll_product_request_menu,
        R.id.ll_wholesaler_menu2)

    @Test
    fun dashboardShowsEachRoleItsCountsMenusAndTiles() {
        var main = login("retailer")
        var view = dashboard(main, R.id.ll_retailer_dashboard)
        assertEquals("Retailer User", text(view, R.id.txt_roleName))
        assertEquals(listOf("1", "1", "1"), listOf(R.id.txt_product_count, R.id.txt_customer_count,
            R.id.txt_delivery_user_count).map { text(view, it) })
        assertEquals(listOf(R.id.ll_customer_menu, R.id.ll_distributor_menu, R.id.ll_delivery_user_menu, R.id.ll_order_menu,
            R.id.ll_product_master_menu), visible(view, *menus))
        assertEquals(listOf("C_C_Distributor", "C_B_Customer", "C_I_DeliveryUserList_Fragment",
            "D_Order_NASD_RetailerActivity Submitted"),
            listOf(R.id.ll_product, R.id.ll_customer, R.id.ll_delivery_user, R.id.ll_new_order)
                .map { opens(R.id.ll_retailer_dashboard, it) })

        main = login("customer")
        view = dashboard(main, R.id.ll_customer_dashboard)
        assertEquals("Customer User", text(view, R.id.txt_roleName))
        assertEquals("1", text(view, R.id.txt_retailer_count))
        assertEquals(listOf(R.id.ll_order_menu, R.id.ll_product_request_menu, R.id.ll_wholesaler_menu2), visible(view, *menus))
        assertEquals("My Wholesaler", text(view, R.id.txt_wholesaler_title2))
        assertEquals(listOf("C_G_Retailer_Fragment", "D_Order_NASD_RetailerActivity Active",
            "D_Order_NASD_RetailerActivity Delivered", "C_H_ProductRequest_Fragment"),
            listOf(R.id.ll_retailer, R.id.ll_active_order, R.id.ll_delivered_order, R.id.ll_product_request)
                .map { opens(R.id.ll_customer_dashboard, it) })

        for ((login, role) in listOf("customerdg" to "Customer District Group", "customerhq" to "Customer Head Quarter")) {
            main = login(login)
            view = dashboard(main, R.id.ll_customer_dg_dashboard)
            assertEquals(role, text(view, R.id.txt_roleName))
            assertEquals("1", text(view, R.id.txt_customer_dg_count))
            assertEquals(listOf(R.id.ll_order_menu, R.id.ll_product_request_menu, R.id.ll_wholesaler_menu2), visible(view, *menus))
        }

        main = login("delivery")
        view = dashboard(main, R.id.ll_delivery_dashboard)
        assertEquals("Delivery User", text(view, R.id.txt_roleName))
        assertEquals("1", text(view, R.id.txt_delivery_retailer_count))
        assertEquals(listOf(R.id.ll_order_menu, R.id.ll_wholesaler_menu), visible(view, *menus))
        assertEquals("My Wholesaler", text(view, R.id.txt_wholesaler_title))
        assertEquals(listOf("C_G_Retailer_Fragment", "D_Order_NASD_RetailerActivity New",
            "D_Order_NASD_RetailerActivity Accepted", "D_Order_NASD_RetailerActivity Active"),
            listOf(R.id.ll_delivery_retailer, R.id.ll_delivery_new_order,
                R.id.ll_delivery_accepted_order, R.id.ll_delivery_active_order)
                .map { opens(R.id.ll_delivery_dashboard, it) })
    }
}
