package com.ralrelin

import android.Manifest
import android.content.pm.PackageManager
import com.ralrelin.activity.A_SplashActivity
import com.ralrelin.activity.B_LoginActivity
import com.ralrelin.application.Utils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

class ShellTest : AppTest() {
    private val permissions = arrayOf(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_PHONE_STATE)

    @Test
    fun splashAsksForPermissionsThenOpensLogin() {
        val splash = launch(A_SplashActivity::class.java).get()
        val asked = shadowOf(splash).lastRequestedPermission
        assertEquals(Utils.REQUEST_ID_MULTIPLE_PERMISSIONS, asked.requestCode)
        assertTrue(asked.requestedPermissions.toList().containsAll(permissions.toList()))

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*permissions)
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
            IntArray(asked.requestedPermissions.size) { PackageManager.PERMISSION_GRANTED })
        follow(splash, B_LoginActivity::class.java)
        assertTrue(splash.isFinishing)
    }
}
