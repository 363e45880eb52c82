/*
 * Turns a Huawei advertising identifier fetch into an AdvertisingIdentifier or null. request()
 * takes a HuaweiIdentifierResult from the ReferrerHolder and keeps it only when advertisingId()
 * passes StringValidator.isValid. close() releases the holder.
 */
package co.ab180.airbridge.internal.referrer

import android.content.Context
import co.ab180.airbridge.internal.provider.common.fetcher.ReferrerFetcher
import co.ab180.airbridge.internal.provider.huawei.identifier.HuaweiIdentifierFetcher
import co.ab180.airbridge.internal.provider.huawei.identifier.HuaweiIdentifierResult
import co.ab180.airbridge.internal.scrapper.model.AdvertisingIdentifier
import co.ab180.airbridge.internal.util.StringValidator

internal class HuaweiIdentifierRunner(
    context: Context
) : Runner<AdvertisingIdentifier> {
    private val fetcher = ReferrerHolder(HuaweiIdentifierFetcherFactory(context))

    override fun close() {
        fetcher.close()
    }

    /**
     * Runs on the caller's dispatcher with no try/catch, so an exception from fetcher.get()
     * reaches the caller. advertisingId() is read twice: once for the check and once for the
     * result.
     */
    override suspend fun request(): AdvertisingIdentifier? {
        val result: HuaweiIdentifierResult? = fetcher.get()
        return if (result != null && StringValidator.isValid(result.advertisingId())) {
            AdvertisingIdentifier(
                result.advertisingId(),
                result.limitAdTrackingEnabled()
            )
        } else {
            null
        }
    }

    private class HuaweiIdentifierFetcherFactory(private val context: Context) :
        () -> ReferrerFetcher<HuaweiIdentifierResult> {
        override fun invoke(): ReferrerFetcher<HuaweiIdentifierResult> =
            HuaweiIdentifierFetcher(context)
    }
}
