/*
 * Connects SMS Retriever results to a form. startSmsRetriever creates a coroutine scope on the
 * main dispatcher and launches a collector on NHSmsReceiver.smsEvent. It then starts the Play
 * services retriever. Each collected event becomes a form trigger event: success carries a
 * six-digit code, and every other case carries a failure reason. Construction calls
 * addSmsEventObserver while scope is still null, so collecting begins only once startSmsRetriever
 * has created the scope. cancel drops the form manager, so setFormManager must be called again
 * before a later start can reach a form.
 */
package com.cyvera.corelib.security.sms

import android.content.Context
import com.norsania.mi.ocr.AppLogger
import com.norsania.mi.ocr.AppSignatureHelper
import com.norsania.mi.ocr.AppUtil2
import com.google.android.gms.auth.api.phone.SmsRetriever
import com.cyvera.corelib.form.FormManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch

/**
 * NHSmsHelper manages observing SMS events using a SharedFlow and provides
 * functionality to start and cancel the SMS retriever.
 */
class NHSmsHelper(private var formManager: FormManager?) {

    /**
     * Null until startSmsRetriever creates it, and reset to null by cancel.
     */
    private var scope: CoroutineScope? = null
    /**
     * Non-null only while a collector was launched; startSmsRetriever checks it to avoid adding a
     * second collector.
     */
    private var observerJob: Job? = null

    init {
        addSmsEventObserver()
    }

    /**
     * Observes the shared flow from the NHSmsReceiver and forwards the events back to
     * the formManager.
     */
    @Suppress("TooGenericExceptionCaught")
    private fun addSmsEventObserver() {
        // This catch only covers exceptions thrown while launching; errors inside the collecting
        // coroutine surface through the coroutine, not here.
        try {
            observerJob = scope?.launch {
                // Collecting a shared flow never completes, so this job runs until the scope or
                // job is cancelled.
                NHSmsReceiver.smsEvent.collect { event ->
                    when (event) {
                        is SmsResult.Success -> {
                            // For example, "Your code is 123456." yields "123456".
                            val authCode = parseVerificationCode(event.message)
                            if (authCode.isNotEmpty()) {
                                formManager?.postTriggerEvent("Form", "OnSmsReceivedSuccess", authCode)
                            } else {
                                formManager?.postTriggerEvent("Form", "OnSmsReceivedFailed", "Cannot find the authentication code.")
                            }
                        }
                        is SmsResult.Error -> {
                            formManager?.postTriggerEvent("Form", "OnSmsReceivedFailed", event.error)
                        }
                        is SmsResult.Timeout -> {
                            formManager?.postTriggerEvent("Form", "OnSmsReceivedFailed", "Timeout")
                        }
                    }
                }
            }
        } catch (e: Exception) {
            AppLogger.w(LOG_TAG, "=== addSmsEventObserver Exception [$e]")
            cancel()
        }
    }

    /**
     * Cancels ongoing SMS observation and clears the coroutine scope.
     */
    fun cancel() {
        // Cancelling the scope also cancels the collector, which is its child; the fields are set
        // to null so the next start builds a fresh scope and collector.
        scope?.cancel()
        scope = null

        observerJob?.cancel()
        observerJob = null

        // After this, events and task listeners post nothing until setFormManager supplies a form
        // manager again.
        formManager = null
        AppLogger.d(LOG_TAG, "=== NHSmsHelper observation canceled.")
    }

    fun setFormManager(formManager: FormManager?) {
        this.formManager = formManager
    }

    /**
     * Starts the SMS Retriever, observes SMS events, and logs the result.
     */
    fun startSmsRetriever() {
        // Without a main activity it returns without creating a scope or posting any event.
        val activity = AppUtil2.getMainActivity() ?: return

        // The scope and collector survive between starts, so repeated calls reuse them instead of
        // stacking collectors.
        if (scope == null) {
            scope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
        }
        if (observerJob == null) {
            addSmsEventObserver()
        }

        val task = SmsRetriever.getClient(activity)
            .startSmsRetriever()
        task.addOnSuccessListener {
            AppLogger.d(LOG_TAG, "=== SMS Retriever API successfully started.")
            formManager?.postTriggerEvent("Form", "OnSmsRetrieverStart", "")
        }
        // The error is posted before cancel because cancel clears formManager.
        task.addOnFailureListener {
            AppLogger.e(LOG_TAG, "=== Error starting SMS Retriever API. [$it]")
            formManager?.postTriggerEvent("Form", "OnSmsRetrieverError", "Error starting SMS Retriever API. [$it]")
            cancel()
        }
    }

    companion object {
        const val LOG_TAG = "LOG_TAG"

        /**
         * Parses the message to extract a verification code.
         * This implementation uses a regex to find the first sequence of 6 consecutive digits.
         */
        @Suppress("TooGenericExceptionCaught")
        fun parseVerificationCode(text: String): String {
            return try {
                // Takes the first six digits anywhere, even inside a longer run: "1234567" gives
                // "123456", and fewer than six digits give "".
                val matchResult = Regex("(\\d{6})").find(text)
                matchResult?.value ?: ""
            } catch (e: Exception) {
                AppLogger.w(LOG_TAG, "=== parseVerificationCode Exception [$e]")
                ""
            }
        }

        /**
         * Retrieves the app signature.
         */
        @JvmStatic
        @Suppress("TooGenericExceptionCaught")
        fun getAppSignature(context: Context): String {
            // Returns the first signature, or an empty string if there is none or the lookup
            // throws.
            return try {
                val appSignatures = AppSignatureHelper(context).getAppSignatures()
                appSignatures.firstOrNull().orEmpty()
            } catch (e: Exception) {
                AppLogger.e(LOG_TAG, "=== getAppSignature Exception [$e]")
                ""
            }
        }
    }
}
