/*
 * Checks, against local MockWebServer instances, which headers Retrofits adds to requests and that
 * it follows a changed base host.
 */
package com.solvotra.qwapp.network

import com.solvotra.qwapp.Constant
import com.solvotra.qwapp.manager.TokenBean
import com.solvotra.qwapp.manager.UserInfoManager
import okhttp3.mockwebserver.MockResponse
import okhttp3.mockwebserver.MockWebServer
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import retrofit2.Call
import retrofit2.http.GET

interface Api {
    @GET("token/get") fun token(): Call<TokenBean>
    @GET("user") fun user(): Call<String>
}

@RunWith(RobolectricTestRunner::class)
class RetrofitsTest {
    /**
     * Responses are served in the order given, one per request, and the tests expect resetUrl to
     * make later apis use the new BASE_HOST.
     */
    private fun serve(vararg bodies: String) = MockWebServer().apply {
        bodies.forEach { enqueue(MockResponse().setBody(it)) }
        Constant.BASE_HOST = url("/").toString()
        Retrofits.resetUrl()
    }

    private val api get() = Retrofits.createApi(Api::class.java)

    @Test fun tokenCallThenAuthorizedCall() {
        val server = serve("{\"token\":\"t1\"}", "{}", "ok")
        UserInfoManager.token = api.token().execute().body()
        api.token().execute()
        assertEquals("ok", api.user().execute().body())
        val requests = List(3) { server.takeRequest() }
        val ids = requests.map { Regex("uuid=(.+?),").find(it.getHeader("App-Agent"))?.groupValues?.get(1) }
        // Example: ids x, x, null passes, meaning both token calls share one uuid and the user
        // call has none.
        assertEquals(listOf(ids[1]!!, ids[1], null), ids)
        assertEquals(listOf(null, null, "t1"), requests.map { it.getHeader("Authorization") })
    }

    @Test fun emptyAuthorizationThenNewHost() {
        // The token is a process-wide singleton, so the value left by the other test must be
        // cleared first.
        UserInfoManager.token = null
        val old = serve("a")
        assertEquals("a", api.user().execute().body())
        assertEquals("", old.takeRequest().getHeader("Authorization"))
        serve("b")
        assertEquals("b", api.user().execute().body())
    }
}
