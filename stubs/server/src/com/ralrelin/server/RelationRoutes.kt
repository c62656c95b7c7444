/*
 * Part of the stand-in server (see AppServer.kt): relations and delivery users.
 */
package com.ralrelin.server

fun AppServer.relationRoutes() {
}
