/*
 * Sends HTTP requests with OkHttp to one fixed URL and passes the outcome to a FormManager
 * callback on the main activity's UI thread. Plain GET, GET with headers and POST use this object
 * as the OkHttp Callback, which delivers the raw body text. enHeaderQueue uses its own callback,
 * which parses the body as JSON and merges the response headers into it. Callers set scriptForm
 * and both callback ids before enqueueing, because they are read only when the reply arrives.
 * Success or failure fires the matching id and then releases it, while an error while reading the
 * reply releases the response id without firing it.
 */
package com.norsania.mi.ocr

import android.text.TextUtils
import com.cyvera.corelib.form.FormManager
import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okhttp3.internal.http2.StreamResetException
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException

class WebApiHttpClient(private val url: String, private val okHttpClient: OkHttpClient) :
    Callback {
    private val logTag: String = "WebApiHttp"
    /**
     * Read on the UI thread when the reply arrives; if it is null, the result is dropped and
     * nothing is fired or released.
     */
    var scriptForm: FormManager? = null
    /**
     * Callback id fired with the reply wrapped as <<text>>; it starts at -1.
     */
    var responseListner: Int = -1
    /**
     * Callback id fired with the IOException message when the call fails.
     */
    var failureListner: Int = -1

    /**
     * GET that gives the form the JSON body and the response headers as one object.
     */
    fun enHeaderQueue() {
        val request = Request.Builder().url(url).build()

        okHttpClient.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                // OkHttp runs this on its own thread, so the form call is posted to the UI thread
                // and is skipped when there is no main activity.
                val activity = ResizeUtil.getMainActivity()
                if (activity != null) {
                    activity.runOnUiThread {
                        val listener = scriptForm
                        if (listener != null) {
                            listener.fireCallback(failureListner, "S", "<<" + e.message + ">>")
                            listener.releaseCallback(failureListner)
                        }
                    }
                }
            }

            override fun onResponse(call: Call, response: Response) {
                // The body is read and closed on the OkHttp thread, and runCatching keeps any read
                // error so getOrThrow rethrows it inside the try below.
                val bodyResult = runCatching { response.use { it.body?.string() } }
                val activity = ResizeUtil.getMainActivity()
                if (activity != null) {
                    activity.runOnUiThread {
                        val listener = scriptForm
                        if (listener != null) {
                            try {
                                var responseText =
                                    bodyResult.getOrThrow() // get response data from Response
                                // A null body becomes "", so the form is never handed null.
                                if (TextUtils.isEmpty(responseText)) responseText = ""
                                // A body that is not a JSON object falls back to an empty object,
                                // so headers are still delivered; for example, the body "[1,2]"
                                // yields only the headers.
                                var jsonResponse: JSONObject = try {
                                    JSONObject(responseText)
                                } catch (e: JSONException) {
                                    JSONObject()
                                }
                                if (response.headers != null) {
                                    // Each header overwrites a body field of the same name, and
                                    // for a header repeated with several values, the last one put
                                    // is kept.
                                    response.headers.forEach { (name, value) ->
                                        try {
                                            jsonResponse.put(name, value)
                                        } catch (e: JSONException) {
                                            AppLogger.w(logTag,
                                                "=== enHeaderqueue onResponse JSONException [" + e.message + "]"
                                            )
                                        }
                                    }
                                }
                                listener.fireCallback(
                                    responseListner,
                                    "S",
                                    "<<$jsonResponse>>"
                                )
                                listener.releaseCallback(responseListner)
                            } catch (e: StreamResetException) {
                                AppLogger.w(logTag,
                                    "=== enHeaderqueue onResponse StreamResetException [" + e.message + "]")
                                listener.releaseCallback(responseListner)
                            } catch (e: Exception) {
                                AppLogger.w(logTag, "=== enHeaderqueue onResponse Exception [" + e.message + "]")
                                listener.releaseCallback(responseListner)
                            }

                        }
                    }
                }
            }
        })
    }

    fun enqueue() {
        val request = Request.Builder().url(url).build()
        okHttpClient.newCall(request).enqueue(this)
    }

    /**
     * POST that sends the bytes unchanged, using the Content-Type header as the media type; an
     * absent or unparseable value gives null.
     */
    fun enqueuePost(headers: Map<String, String>, data: ByteArray) {
        val requestBuilder: Request.Builder = Request.Builder()
        requestBuilder.url(url)

        headers.forEach { (key, value) ->
            requestBuilder.header(key, value)
        }

        val contentType: MediaType? = headers["Content-Type"]?.toMediaTypeOrNull()
        requestBuilder.post(RequestBody.create(contentType, data))

        val request: Request = requestBuilder.build()
        okHttpClient.newCall(request).enqueue(this)
    }


    //////////////// Callback ////////////////
    override fun onFailure(call: Call, e: IOException) {
        // Fires the failure id with the IOException message wrapped in << >> and then releases it,
        // as in enHeaderQueue.
        val activity = ResizeUtil.getMainActivity()
        if (activity != null) {
            activity.runOnUiThread {
                val listener = scriptForm
                if (listener != null) {
            	    listener.fireCallback(failureListner, "S", "<<" + e.message + ">>")
                    listener.releaseCallback(failureListner)
                }
            }
        }
    }

    /**
     * Passes the body text through unchanged, with no JSON parsing or header merge, and turns a
     * null body into <<>>.
     */
    override fun onResponse(call: Call, response: Response) {
        val bodyResult = runCatching { response.use { it.body?.string() } }
        val activity = ResizeUtil.getMainActivity()
        if (activity != null) {
            activity.runOnUiThread {
                val listener = scriptForm
                if (listener != null) {
                    try {
                        var responseText = bodyResult.getOrThrow() // get response data from Response
                        if (TextUtils.isEmpty(responseText)) responseText = ""
                        listener.fireCallback(responseListner, "S", "<<$responseText>>")
                        listener.releaseCallback(responseListner)
                    } catch (e: StreamResetException) {
                        AppLogger.w(logTag, "=== onResponse StreamResetException [" + e.message + "]")
                        listener.releaseCallback(responseListner)
                    } catch (e: Exception) {
                        AppLogger.w(logTag, "=== onResponse Exception [" + e.message + "]")
                        listener.releaseCallback(responseListner)
                    }
                }
            }
        }
    }

    /**
     * GET with added request headers; each entry is set with header(), which replaces an earlier
     * value of the same name.
     */
    fun enqueue(headers: HashMap<String, String>) {
        val builder = Request.Builder()
        builder.url(url)
        for ((key, value) in headers) {
            builder.header(key, value)
        }
        val request = builder.build()
        okHttpClient.newCall(request).enqueue(this)
    }
}
