/*
 * Returns Retrofit's stock Gson converter factory, with default Gson settings.
 */
package com.solvotra.qwapp.network

import retrofit2.converter.gson.GsonConverterFactory

object CustomGsonConverterFactory {
    fun create() = GsonConverterFactory.create()
}
