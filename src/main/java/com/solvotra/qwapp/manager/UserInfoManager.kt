/*
 * Holds the current token globally; null means no token is set.
 */
package com.solvotra.qwapp.manager

class TokenBean(val token: String)

object UserInfoManager {
    var token: TokenBean? = null
}
