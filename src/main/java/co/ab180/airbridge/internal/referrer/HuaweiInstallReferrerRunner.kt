/*
 * Obtains the Huawei install referrer first through a HuaweiInstallReferrerFetcher held by a
 * ReferrerHolder. If that yields null, it queries the Huawei app market content provider instead.
 * Both paths run on the IO dispatcher, turn any exception into null, and build a
 * HuaweiInstallReferrer from a referrer string and two timestamps. close() releases only the
 * holder.
 */
package co.ab180.airbridge.internal.referrer

import android.content.Context
import android.net.Uri
import co.ab180.airbridge.internal.provider.common.fetcher.ReferrerFetcher
import co.ab180.airbridge.internal.scrapper.model.HuaweiInstallReferrer
import co.ab180.airbridge.internal.thirdparty.huawei.installreferrer.HuaweiInstallReferrerFetcher
import co.ab180.airbridge.internal.thirdparty.huawei.installreferrer.ReferrerDetails
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class HuaweiInstallReferrerRunner(
    context: Context
) : Runner<HuaweiInstallReferrer> {
    private val referrerFetcher = ReferrerHolder(HuaweiInstallReferrerFetcherFactory(context))
    /**
     * Stored as the application context for the content-provider query; the fetcher factory
     * receives the context as originally passed.
     */
    private val context: Context = context.applicationContext

    override fun close() {
        referrerFetcher.close()
    }

    // Falls back to the app market content provider when the service yields nothing
    override suspend fun request(): HuaweiInstallReferrer? =
        withContext(Dispatchers.IO) {
            getReferrerByAidl()
                ?: getReferrerByContentResolver()
        }

    private suspend fun getReferrerByAidl(): HuaweiInstallReferrer? =
        withContext(Dispatchers.IO) {
            try {
                val referrerDetails =
                    referrerFetcher.get() ?: return@withContext null
                // A result without a referrer string counts as no result, so request() moves on to
                // the content provider. Integer division truncates, so 1234567 ms becomes 1234 s.
                val installReferrer = referrerDetails.installReferrer
                    ?: return@withContext null

                // Millisecond timestamps are converted to seconds; missing values become 0
                HuaweiInstallReferrer(
                    installReferrer,
                    referrerDetails.referrerClickTimestampMillis?.div(1000L) ?: 0L,
                    referrerDetails.installBeginTimestampMillis?.div(1000L) ?: 0L
                )
            } catch (e: Exception) {
                null
            }
        }

    private suspend fun getReferrerByContentResolver(): HuaweiInstallReferrer? =
        withContext(Dispatchers.IO) {
            val uri = Uri.parse("content://com.huawei.appmarket.commondata/item/5")
            // The package name goes into the selectionArgs position of query(), not the projection
            // position.
            val projection = arrayOf(context.packageName)

            try {
                context.contentResolver.query(uri, null, null, projection, null)
                    ?.use { cursor ->
                        cursor.moveToFirst()
                        // Columns 0 to 2 are read as the referrer, the click timestamp and the
                        // install-begin timestamp. A null timestamp becomes 0, while a non-numeric
                        // one makes toLong() throw, which the catch turns into null. A null cursor
                        // also gives null.
                        HuaweiInstallReferrer(
                            cursor.getString(0),
                            cursor.getString(1)?.toLong() ?: 0L,
                            cursor.getString(2)?.toLong() ?: 0L
                        )
                    }
            } catch (e: Exception) {
                null
            }
        }

    private class HuaweiInstallReferrerFetcherFactory(private val context: Context) :
        () -> ReferrerFetcher<ReferrerDetails> {
        override fun invoke(): ReferrerFetcher<ReferrerDetails> =
            HuaweiInstallReferrerFetcher(context)
    }
}
