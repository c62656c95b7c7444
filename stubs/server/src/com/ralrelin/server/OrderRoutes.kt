/*
 * Part of the stand-in server (see AppServer.kt): customer orders and their delivery.
 */
package com.ralrelin.server

fun AppServer.orderRoutes() {
}
