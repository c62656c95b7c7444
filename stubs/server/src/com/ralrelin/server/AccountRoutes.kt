/*
 * Part of the stand-in server (see AppServer.kt): the profile, password, address, places, uploads and certificates.
 */
package com.ralrelin.server

fun AppServer.accountRoutes() {
}
