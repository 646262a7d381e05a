/*
 * Builds one shared Retrofit instance lazily and hands out API proxies from it. On first use,
 * createApi calls init, which builds an OkHttp client that logs bodies and stamps an App-Agent
 * header on every request. Token paths also get an encrypted device id; all other requests get an
 * Authorization header. resetUrl clears the instance so the next createApi rebuilds it from the
 * current Constant.BASE_HOST, and both methods lock the companion so the two cannot interleave.
 */
package com.solvotra.qwapp.network

import android.os.Build
import com.solvotra.qwapp.AppApplication
import com.solvotra.qwapp.Constant
import com.solvotra.qwapp.manager.UserInfoManager
import com.zhusx.core.debug.LogUtil
import com.zhusx.core.utils._Base64
import com.zhusx.core.utils._Encryptions
import com.zhusx.core.utils._Systems
import java.net.URLEncoder
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import retrofit2.Retrofit
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

class Retrofits {
    companion object {
        /**
         * Null until the first createApi and again after resetUrl; only touched under the
         * companion's lock.
         */
        private var retrofit: Retrofit? = null

        /**
         * Proxies bind to the instance that exists at call time, so proxies made before resetUrl
         * keep the old client and base URL.
         */
        @Synchronized fun <T> createApi(clazz: Class<T>): T {
            if (retrofit == null) {
                init()
            }
            return retrofit!!.create(clazz)
        }

        private fun init() {
            val builder = OkHttpClient().newBuilder()

            val loggingInterceptor = HttpLoggingInterceptor { message ->
                if (LogUtil.DEBUG) LogUtil.e(message)
            }
            // BODY level reads full bodies, but lines reach the log only while LogUtil.DEBUG is
            // set.
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY)

            val client = builder.addInterceptor(loggingInterceptor)
                .addInterceptor { chain ->
                    val time = System.currentTimeMillis()
                    val original = chain.request()
                    val builder = original.newBuilder()

                    // Any path containing "token/" anywhere, not only as a prefix, takes the
                    // device-id branch.
                    val path = original.url().encodedPath()
                    val key = "YOUR_AES_KEY_16B"
                    val id = _Systems.getUUID(AppApplication.app)
                    // The device UUID is AES-encrypted in ECB mode with PKCS5 padding and
                    // hex-encoded, then the hex string's bytes are Base64-encoded.
                    val result = _Encryptions.encodeHex(_Encryptions.Symmetry.AES_ECB_PKCS5, key, id)
                    val base64 = _Base64.encode(result.toByteArray())

                    // Token requests carry the encrypted device id; all others send the Authorization header
                    if (path.contains("token/")) {
                        "platform=android,package_name=com.example.ys,app_store_name=ys-vivo,models=${URLEncoder.encode(Build.MODEL)},software_version=${Build.VERSION.SDK_INT},version=4.6.1,uuid=${base64},timestamp=${time}".also {
                            builder.addHeader("App-Agent", it)
                            LogUtil.e(it)
                        }
                    } else {
                        ("platform=android,package_name=com.example.ys,app_store_name=ys-vivo,models=${
                            URLEncoder.encode(
                                Build.MODEL
                            )
                        }" + ",software_version=${Build.VERSION.SDK_INT},version=4.6.1,timestamp=${
                            time
                        }").also { 
                            builder.addHeader("App-Agent", it)
                        }

                        // With no stored token the header is still sent, with an empty value.
                        val token = UserInfoManager.token?.token ?: ""
                        builder.addHeader("Authorization", token)

                    }
                    chain.proceed(builder.build())
                }
                .build()

            // Retrofit uses the first converter that accepts a type, so scalar types such as
            // String are handled before the Gson-based factory sees them.
            retrofit = Retrofit.Builder()
                .client(client)
                .addConverterFactory(ScalarsConverterFactory.create())
                .addConverterFactory(CustomGsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(Constant.BASE_HOST)
                .build()
        }

        @Synchronized fun resetUrl() {
            retrofit = null 
        }
    }
}
