/*
 * Reads an order serial number and a latitude/longitude pair from the launching intent. It then
 * loads a server page in a WebView, with those three values packed into a JSON-style "data" query
 * parameter. The WebViewClient shows a progress dialog when a page load starts and hides it when
 * the load finishes. Back navigation finishes the activity.
 */
package com.ralrelin.activity

import android.graphics.Bitmap
import android.os.Bundle
import android.webkit.WebView
import android.webkit.WebViewClient
import com.ralrelin.R
import com.ralrelin.application.Constants
import com.ralrelin.application.Utils

class Webview_Map_Activity : C_BaseActivity() {
    var mOrderSrNo: String = ""
    var mLatitude: String = ""
    var mLongitude: String = ""

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        // back button
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setTitle(getString(R.string.l_track_order))

        // Each extra is kept only when it is present and non-empty; otherwise its field stays ""
        // and goes into the URL as an empty quoted value.
        if (intent.getStringExtra("OrderSrNo") != null && intent.getStringExtra("OrderSrNo").length > 0) {
            mOrderSrNo = intent.getStringExtra("OrderSrNo")
            println("****** 1 :: $mOrderSrNo")
        }
        if (intent.getStringExtra("Latitude") != null && intent.getStringExtra("Latitude").length > 0) {
            mLatitude = intent.getStringExtra("Latitude")
            println("****** 2 :: $mLatitude")
        }
        if (intent.getStringExtra("Longitude") != null && intent.getStringExtra("Longitude").length > 0) {
            mLongitude = intent.getStringExtra("Longitude")
            println("****** 3 :: $mLongitude")
        }

        var webView = findViewById<WebView>(R.id.webView_Map)!!
        // The client is set before loadUrl, so the first page load already triggers the show and
        // hide calls for the progress dialog.
        webView.webViewClient = object : WebViewClient() {

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)   // Page Started
                Utils.showProgressDialog(this@Webview_Map_Activity, true)
            }

            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)    // Page Finished
                Utils.hideProgressDialog()
            }

        }
        webView.settings.javaScriptEnabled = true
        // Values are inserted as they are; for example OrderSrNo "12", Latitude "1.5" and
        // Longitude "2.5" give data={"OrderSrNo":"12","current_lat":"1.5","current_lng":"2.5"}.
        webView.loadUrl(Constants.SERVER_URL + "bridgerice/qqmap.php?data={\"OrderSrNo\":" + "\"" + mOrderSrNo + "\""
                + ",\"current_lat\":" + "\"" + mLatitude + "\"" + ",\"current_lng\":" + "\"" + mLongitude + "\"" + "}")
    }

    // back button
    override fun onSupportNavigateUp(): Boolean {
        // finish() closes the screen before super is asked to handle the up navigation.
        this.finish()
        return super.onSupportNavigateUp()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

}
