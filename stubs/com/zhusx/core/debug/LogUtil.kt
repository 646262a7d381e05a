// Stand-in for com.zhusx.core's LogUtil, which no registry here serves.
package com.zhusx.core.debug

import android.util.Log

object LogUtil {
    const val DEBUG = true

    fun e(message: String) = Log.e("LogUtil", message)
}
