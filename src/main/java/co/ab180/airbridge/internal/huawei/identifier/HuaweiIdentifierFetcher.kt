/*
 * Reads a device OAID and its limit-ad-tracking flag by binding to a service in the HMS package.
 * request suspends until the bind callback resumes it with a result. It resumes with null when the
 * build is restricted or binding fails, and withTimeoutOrNull yields null if neither happens in
 * time. createBindIntent aims the bind at the service action inside servicePackage.
 */
package co.ab180.airbridge.internal.huawei.identifier

import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import co.ab180.airbridge.BuildConfig
import co.ab180.airbridge.internal.thirdparty.common.service.ReferrerFetcher
import co.ab180.airbridge.internal.util.resumeSafely
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withTimeoutOrNull

internal class HuaweiIdentifierFetcher(context: Context) :
    ReferrerFetcher<HuaweiIdentifierResult>(context) {

    companion object {

        private const val HUAWEI_PACKAGE = "com.huawei.hwid"
        private const val SERVICE_ACTION = "com.uodis.opendevice.OPENIDS_SERVICE"
        /**
         * After 10,000 ms request returns null, even if the service never calls back.
         */
        private const val TIMEOUT_MILLIS = 10_000L
    }

    override val servicePackage: String
        get() = HUAWEI_PACKAGE

    override val logTag: String
        get() = "Huawei/AdvertisingIdClient"

    override suspend fun request(): HuaweiIdentifierResult? =
        withTimeoutOrNull(TIMEOUT_MILLIS) {
            suspendCancellableCoroutine { cont ->
                // Resumes with null when binding is restricted or could not be started
                if (
                    BuildConfig.RESTRICTED ||
                    !this@HuaweiIdentifierFetcher.bindToService { binder ->
                        val rawInterface = IdServiceProxy(binder)
                        val result = HuaweiIdentifierResult(
                            oaid = rawInterface.getOaid(),
                            isLat = rawInterface.isLimitAdTrackingEnabled()
                        )
                        // The result arrives from the bind callback, not from the code that
                        // started the bind.
                        cont.resumeSafely(result)
                    }
                ) {
                    cont.resumeSafely(null)
                }
            }
        }

    override fun createBindIntent() =
        Intent(SERVICE_ACTION).apply {
            // Setting the package limits the intent so that only the HMS package can resolve the
            // action.
            setPackage(servicePackage)
        }

    override fun isHmsInstalled(): Boolean {
        val packageManager = context.packageManager
        return try {
            // The returned info is discarded, because only whether the lookup throws matters: a
            // missing package gives false.
            packageManager.getPackageInfo(HUAWEI_PACKAGE, PackageManager.GET_META_DATA)
            true
        } catch (exception: PackageManager.NameNotFoundException) {
            false
        }
    }
}
