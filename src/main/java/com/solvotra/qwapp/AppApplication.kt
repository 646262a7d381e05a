/*
 * Publishes the Application instance globally; reading app before onCreate throws.
 */
package com.solvotra.qwapp

import android.app.Application

class AppApplication : Application() {
    companion object {
        lateinit var app: AppApplication
    }

    override fun onCreate() {
        super.onCreate()
        app = this
    }
}
