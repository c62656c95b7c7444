/*
 * Declares an empty interface with no members to implement.
 */
package com.ralrelin.contract

interface C_Order_Contract {
}
