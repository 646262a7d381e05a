/*
 * Holds a mutable base URL, which the tests repoint at local servers.
 */
package com.solvotra.qwapp

object Constant {
    var BASE_HOST = "https://api.example.com/"
}
