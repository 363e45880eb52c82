/*
 * Turns a Google advertising identifier fetch into an AdvertisingIdentifier or null. request()
 * takes a GoogleIdentifierResult from the ReferrerHolder and keeps it only when advertisingId()
 * passes StringValidator.isValid. close() releases the holder.
 */
package co.ab180.airbridge.internal.referrer

import android.content.Context
import co.ab180.airbridge.internal.provider.common.fetcher.ReferrerFetcher
import co.ab180.airbridge.internal.provider.google.identifier.GoogleIdentifierFetcher
import co.ab180.airbridge.internal.provider.google.identifier.GoogleIdentifierResult
import co.ab180.airbridge.internal.scrapper.model.AdvertisingIdentifier
import co.ab180.airbridge.internal.util.StringValidator

internal class GoogleIdentifierRunner(
    context: Context
) : Runner<AdvertisingIdentifier> {
    private val fetcher = ReferrerHolder(GoogleIdentifierFetcherFactory(context))

    override fun close() {
        fetcher.close()
    }

    /**
     * Runs on the caller's dispatcher with no try/catch, so an exception from fetcher.get()
     * reaches the caller. advertisingId() is read twice: once for the check and once for the
     * result.
     */
    override suspend fun request(): AdvertisingIdentifier? {
        val result: GoogleIdentifierResult? = fetcher.get()
        return if (result != null && StringValidator.isValid(result.advertisingId())) {
            AdvertisingIdentifier(
                result.advertisingId(),
                result.limitAdTrackingEnabled()
            )
        } else {
            null
        }
    }

    private class GoogleIdentifierFetcherFactory(private val context: Context) :
        () -> ReferrerFetcher<GoogleIdentifierResult> {
        override fun invoke(): ReferrerFetcher<GoogleIdentifierResult> =
            GoogleIdentifierFetcher(context)
    }
}
