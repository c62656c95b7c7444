/*
 * Part of the stand-in server (see AppServer.kt): a retailer's orders to distributors.
 */
package com.ralrelin.server

fun AppServer.distributorRoutes() {
}
