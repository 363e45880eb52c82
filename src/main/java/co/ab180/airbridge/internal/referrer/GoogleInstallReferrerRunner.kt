/*
 * Reads the Google Play install referrer through a GoogleInstallReferrerFetcher held by a
 * ReferrerHolder and maps it to a GoogleInstallReferrer. request() runs on the IO dispatcher and
 * returns null when there is no result, no referrer string, or any exception is thrown. close()
 * releases the holder.
 */
package co.ab180.airbridge.internal.referrer

import android.content.Context
import co.ab180.airbridge.internal.provider.common.fetcher.ReferrerFetcher
import co.ab180.airbridge.internal.provider.google.installreferrer.GoogleInstallReferrerFetcher
import co.ab180.airbridge.internal.provider.google.installreferrer.GoogleInstallReferrerResult
import co.ab180.airbridge.internal.scrapper.model.GoogleInstallReferrer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GoogleInstallReferrerRunner(
    context: Context
) : Runner<GoogleInstallReferrer> {
    private val fetcher = ReferrerHolder(GoogleInstallReferrerFetcherFactory(context))

    override fun close() {
        fetcher.close()
    }

    override suspend fun request(): GoogleInstallReferrer? = withContext(Dispatchers.IO) {
        try {
            val referrerResult = fetcher.get() ?: return@withContext null
            val installReferrer = referrerResult.installReferrer()
                ?: return@withContext null

            // Client-side and server-side click and install-begin timestamps are passed through as
            // returned, in seconds as their names state, with no unit conversion here.
            val clickTimestampSeconds = referrerResult.referrerClickTimestampSeconds()
            val installBeginTimestampSeconds = referrerResult.installBeginTimestampSeconds()
            val clickTimestampServerSeconds = referrerResult.referrerClickTimestampServerSeconds()
            val installBeginTimestampServerSeconds = referrerResult.installBeginTimestampServerSeconds()

            // Arguments follow this order: client click, client install begin, server click,
            // server install begin, then the instant flag and install version. Keep this order in
            // line with the GoogleInstallReferrer constructor.
            GoogleInstallReferrer(
                installReferrer,
                clickTimestampSeconds,
                installBeginTimestampSeconds,
                clickTimestampServerSeconds,
                installBeginTimestampServerSeconds,
                referrerResult.googlePlayInstant(),
                referrerResult.installVersion()
            )
        } catch (e: Exception) {
            null
        }
    }

    private class GoogleInstallReferrerFetcherFactory(private val context: Context) :
        () -> ReferrerFetcher<GoogleInstallReferrerResult> {
        override fun invoke(): ReferrerFetcher<GoogleInstallReferrerResult> =
            GoogleInstallReferrerFetcher(context)
    }
}
