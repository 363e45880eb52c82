/*
 * Reads the Galaxy Store install referrer through a GalaxyStoreFetcher and maps it to a
 * GalaxyStoreReferrer. A ReferrerHolder built from the private factory supplies the fetch result
 * through get() and is released by close(). request() runs on the IO dispatcher and returns null
 * when there is no result, no referral key, or any exception is thrown.
 */
package co.ab180.airbridge.internal.referrer

import android.content.Context
import co.ab180.airbridge.internal.provider.common.fetcher.ReferrerFetcher
import co.ab180.airbridge.internal.provider.galaxystore.installreferrer.GalaxyStoreFetchResult
import co.ab180.airbridge.internal.provider.galaxystore.installreferrer.GalaxyStoreFetcher
import co.ab180.airbridge.internal.scrapper.model.GalaxyStoreReferrer
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class GalaxyStoreInstallReferrerRunner(
    context: Context
) : Runner<GalaxyStoreReferrer> {
    private val fetcher = ReferrerHolder(GalaxyStoreFetcherFactory(context))

    override fun close() {
        fetcher.close()
    }

    override suspend fun request(): GalaxyStoreReferrer? = withContext(Dispatchers.IO) {
        try {
            val galaxyResult = fetcher.get() ?: return@withContext null
            // referrer() returns referral key or null
            val referralKey = galaxyResult.referrer()
                ?: return@withContext null

            val clickTimestampMillis = galaxyResult.clickTimestamp()
            val installBeginTimestampMillis = galaxyResult.installBeginTimestamp()

            GalaxyStoreReferrer(
                referralKey,
                clickTimestampMillis,
                installBeginTimestampMillis
            )
        } catch (e: Exception) {
            null
        }
    }

    /**
     * A function type, so ReferrerHolder is given a way to build the fetcher rather than a fetcher
     * instance; it keeps the Context passed to the runner for that purpose.
     */
    private class GalaxyStoreFetcherFactory(private val context: Context) :
        () -> ReferrerFetcher<GalaxyStoreFetchResult> {
        override fun invoke(): ReferrerFetcher<GalaxyStoreFetchResult> = GalaxyStoreFetcher(context)
    }
}
