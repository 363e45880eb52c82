/*
 * Receives the SMS_RETRIEVED broadcast, turns its status and message into an SmsResult, and
 * publishes it on a flow that NHSmsHelper collects. goAsync keeps the broadcast alive while an IO
 * coroutine emits. The finally block releases it even if emission throws.
 */
package com.cyvera.corelib.security.sms

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.google.android.gms.common.api.CommonStatusCodes
import com.google.android.gms.common.api.Status
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class NHSmsReceiver : BroadcastReceiver() {

    private val job = SupervisorJob()
    private val scope = CoroutineScope(Dispatchers.IO + job)

    override fun onReceive(context: Context, intent: Intent) {
        // Broadcasts with any other action are ignored.
        if ("com.google.android.gms.auth.api.phone.SMS_RETRIEVED" != intent.action) return
        val pendingResult = goAsync()
        scope.launch {
            try {
                // Null extras emit nothing, but the pending result is still finished.
                val extras = intent.extras
                if (extras != null) {
                    val status = extras.get("com.google.android.gms.auth.api.phone.EXTRA_STATUS") as? Status
                    // A missing status gives a null code, which falls to the else branch as "SMS
                    // Retriever failed with status code: null".
                    when (val statusCode = status?.statusCode) {
                        CommonStatusCodes.SUCCESS -> {
                            val sms = extras.get("com.google.android.gms.auth.api.phone.EXTRA_SMS_MESSAGE") as? String
                            if (sms.isNullOrEmpty()) {
                                smsEventFlow.emit(SmsResult.Error("SMS message is null or empty."))
                            } else {
                                smsEventFlow.emit(SmsResult.Success(sms))
                            }
                        }
                        CommonStatusCodes.TIMEOUT -> smsEventFlow.emit(SmsResult.Timeout)
                        else -> smsEventFlow.emit(SmsResult.Error("SMS Retriever failed with status code: $statusCode"))
                    }
                }
            } finally {
                pendingResult.finish()
            }
        }
    }

    companion object {
        const val LOG_TAG = "NHSmsReceiver"
        /**
         * With no replay or buffer, emit waits until every current collector receives the event,
         * and events emitted with no collector are dropped. A message arriving before NHSmsHelper
         * starts collecting is therefore lost. The flow lives in the companion, so all receiver
         * instances share it.
         */
        private val smsEventFlow = MutableSharedFlow<SmsResult>()
        val smsEvent
            get() = smsEventFlow
    }
}
