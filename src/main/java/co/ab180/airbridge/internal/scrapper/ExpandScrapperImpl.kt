/*
 * Gathers install-referrer details and advertising identifiers from the Galaxy Store, Huawei,
 * Google and Meta sources. For each fetch it opens a new runner, awaits its request and maps the
 * response into a shared ReferrerDetails or AdvertisingIdInfo value. The context and options come
 * from the inject delegate, and every fetch reads the same context. Each runner is closed by use
 * once its request returns or throws. The fetches do not depend on one another, so they can be
 * called in any order.
 */
package co.ab180.airbridge.internal.scrapper

import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.common.AdvertisingIdInfo
import co.ab180.airbridge.common.ReferrerDetails
import co.ab180.airbridge.internal.di.inject
import co.ab180.airbridge.internal.referrer.GalaxyStoreInstallReferrerRunner
import co.ab180.airbridge.internal.referrer.GoogleIdentifierRunner
import co.ab180.airbridge.internal.referrer.GoogleInstallReferrerRunner
import co.ab180.airbridge.internal.referrer.HuaweiIdentifierRunner
import co.ab180.airbridge.internal.referrer.HuaweiInstallReferrerRunner
import co.ab180.airbridge.internal.scrapper.runner.MetaInstallReferrerRunner

internal class ExpandScrapperImpl : ExpandScrapper {
    private val context: Context by inject()
    private val options: AirbridgeOption by inject()

    /**
     * A missing response ends the call with null. Otherwise the three referrer fields are copied
     * unchanged, and the Huawei and Google referrer fetches below follow the same pattern.
     */
    override suspend fun fetchGalaxyStoreInstallReferrerDetails(): ReferrerDetails? {
        val referrerResponse =
            GalaxyStoreInstallReferrerRunner(context).use { runner -> runner.request() } ?: return null
        return ReferrerDetails(
            installReferrer = referrerResponse.installReferrer,
            referrerClickTimestamp = referrerResponse.referrerClickTimestamp,
            installBeginTimestamp = referrerResponse.installBeginTimestamp
        )
    }

    override suspend fun fetchHuaweiInstallReferrerDetails(): ReferrerDetails? {
        val referrerResponse =
            HuaweiInstallReferrerRunner(context).use { runner -> runner.request() } ?: return null
        return ReferrerDetails(
            installReferrer = referrerResponse.installReferrer,
            referrerClickTimestamp = referrerResponse.referrerClickTimestamp,
            installBeginTimestamp = referrerResponse.installBeginTimestamp
        )
    }

    /**
     * This never returns null. A missing response becomes an empty advertising id with
     * limit-ad-tracking false, so callers see the same result for an absent response as for an
     * empty id.
     */
    override suspend fun fetchHuaweiAdvertisingIdInfo(): AdvertisingIdInfo {
        val adIdInfoResponse =
            HuaweiIdentifierRunner(context).use { runner -> runner.request() }
        return AdvertisingIdInfo(
            advertisingId = adIdInfoResponse?.advertisingId ?: "",
            isLimitAdTrackingEnabled = adIdInfoResponse?.isLimitAdTrackingEnabled ?: false
        )
    }

    /**
     * The fallbacks for a missing response are the same as in the Huawei identifier fetch above.
     */
    override suspend fun fetchGoogleAdvertisingIdInfo(): AdvertisingIdInfo {
        val adIdInfoResponse =
            GoogleIdentifierRunner(context).use { runner -> runner.request() }
        return AdvertisingIdInfo(
            advertisingId = adIdInfoResponse?.advertisingId ?: "",
            isLimitAdTrackingEnabled = adIdInfoResponse?.isLimitAdTrackingEnabled ?: false
        )
    }

    override suspend fun fetchGoogleInstallReferrerDetails(): ReferrerDetails? {
        val referrerResponse =
            GoogleInstallReferrerRunner(context).use { runner -> runner.request() } ?: return null
        return ReferrerDetails(
            installReferrer = referrerResponse.installReferrer,
            referrerClickTimestamp = referrerResponse.referrerClickTimestamp,
            installBeginTimestamp = referrerResponse.installBeginTimestamp
        )
    }

    /**
     * The runner is built with the facebookAppId from options. A null result returns null, while a
     * missing referrer or timestamp falls back to an empty string or 0.
     */
    override suspend fun fetchMetaInstallReferrerDetails(): ReferrerDetails? {
        val metaInstallReferrerResult =
            MetaInstallReferrerRunner(context, options.facebookAppId).use { runner -> runner.request() }
                ?: return null

        // A non-null error is thrown as a plain Exception rather than returned as null, so callers
        // must handle both outcomes.
        metaInstallReferrerResult.error?.let { throw Exception(it) }

        // The Meta referrer carries a single timestamp, used for both click and install begin.
        return ReferrerDetails(
            installReferrer = metaInstallReferrerResult.installReferrer ?: "",
            referrerClickTimestamp = metaInstallReferrerResult.timestamp ?: 0,
            installBeginTimestamp = metaInstallReferrerResult.timestamp ?: 0
        )
    }
}
