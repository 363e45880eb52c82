/*
 * Models an SMS outcome: a success message, error text, or timeout.
 */
package com.cyvera.corelib.security.sms

sealed class SmsResult{
    data class Success(val message: String) : SmsResult()
    data class Error(val error: String) : SmsResult()
    data object Timeout : SmsResult()
}
