/*
 * Declares an activity that adds nothing to AppCompatActivity's default behavior.
 */
package com.ralrelin.activity

import android.support.v7.app.AppCompatActivity

class D_Map_Activity : AppCompatActivity() {

}
