/*
 * Part of the stand-in server (see AppServer.kt): products, product requests and approvals.
 */
package com.ralrelin.server

fun AppServer.productRoutes() {
}
