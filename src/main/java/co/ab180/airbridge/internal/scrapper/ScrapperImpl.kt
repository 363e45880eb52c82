/*
 * Collects app, device, network and install-referrer values from three injected data sources and
 * the SDK settings, and packs them into the models used for event bodies and device info.
 * createDeviceInfo calls getDeviceUUID and reads the same advertising identifier and scrapper
 * config that getDeviceUUID passes on. clearCache forwards to the network data source only.
 */
package co.ab180.airbridge.internal.scrapper

import co.ab180.airbridge.internal.di.inject
import co.ab180.airbridge.internal.mapper.toLocationInfo
import co.ab180.airbridge.internal.mapper.toScreenInfo
import co.ab180.airbridge.internal.network.model.AppInfo
import co.ab180.airbridge.internal.network.model.ConnectionType
import co.ab180.airbridge.internal.network.model.DeviceInfo
import co.ab180.airbridge.internal.network.model.NetworkInfo
import co.ab180.airbridge.internal.settings.SdkSettings
import co.ab180.airbridge.internal.util.DeviceType
import co.ab180.airbridge.internal.util.smallTextSize
import co.ab180.airbridge.internal.util.toTimeZoneString

internal class ScrapperImpl(
) : Scrapper {
    /**
     * Every dependency comes from the inject delegate, so nothing needs to be passed to the
     * constructor.
     */
    private val sdkSettings: SdkSettings by inject()
    private val eventDataSource: EventDataSource by inject()
    private val appDataSource: AppDataSource by inject()
    private val networkDataSource: NetworkDataSource by inject()

    override suspend fun getPushToken(): String? = appDataSource.getPushToken()

    /**
     * Reads the settings each time, so a token changed in the settings shows up on the next call.
     */
    override fun getDeviceToken(): String? = sdkSettings.deviceToken

    /**
     * Passes the primary ad id, the scrapper config value, the device token and the analytics flag
     * to createDeviceUUID. The first three may be null, for example when no advertising identifier
     * is available.
     */
    override suspend fun getDeviceUUID(): String = smallTextSize.createDeviceUUID(
        networkDataSource.fetchAdvertisingIdentifier()?.adId,
        networkDataSource.fetchScrapperConfig()?.value,
        getDeviceToken(),
        sdkSettings.isAnalyticsEnabled
    )

    /**
     * The version code is converted to a string here; the app name and version are passed through
     * as they are.
     */
    override suspend fun getAppInfo(): AppInfo = AppInfo(
        appDataSource.getAppName(),
        appDataSource.getVersionCode().toString(),
        appDataSource.getAppVersion()
    )

    override fun clearCache() {
        networkDataSource.clearCache()
    }

    /**
     * One flag gates all four referrer and timestamp lookups. When it is false, those fields are
     * null and none of the fetches run. appLaunch is always filled from the app data source.
     */
    override suspend fun createEventBodyPart(
        shouldFetchInstallReferrer: Boolean,
        facebookAppId: String?
    ): OverlappedItemHolder =
        OverlappedItemHolder(
            googleInstallReferrer = if (shouldFetchInstallReferrer) {
                eventDataSource.fetchGoogleInstallReferrer()
            } else {
                null
            },
            huaweiInstallReferrer = if (shouldFetchInstallReferrer) {
                eventDataSource.fetchHuaweiInstallReferrer()
            } else {
                null
            },
            galaxyStoreReferrer = if (shouldFetchInstallReferrer) {
                eventDataSource.fetchGalaxyStoreReferrer()
            } else {
                null
            },
            eventTimestamp = if (shouldFetchInstallReferrer) {
                // facebookAppId is used only for this lookup and is passed on even when it is
                // null.
                eventDataSource.fetchEventTimestamp(facebookAppId)
            } else {
                null
            },
            appLaunch = appDataSource.getTimestamp()
        )

    /**
     * cellular and wifi are derived from a single connection type, so any other type leaves both
     * false. An empty alias map becomes null. The time zone and the screen info both come from
     * getScreen, which is called twice.
     */
    override suspend fun createDeviceInfo(
        locationCollectionEnabled: Boolean,
        deviceAlias: Map<String, String>,
        iabtcf: Map<String, Any>
    ): DeviceInfo = DeviceInfo(
        advertisingIdentifier = getDeviceUUID(),
        trackingAuthorized = sdkSettings.isAnalyticsEnabled,
        deviceToken = sdkSettings.deviceToken,
        adId = networkDataSource.fetchAdvertisingIdentifier()?.adId,
        limitAdTracking = networkDataSource.fetchAdvertisingIdentifier()?.isLimited,
        secondaryAdId = networkDataSource.fetchAdvertisingIdentifierInfo()?.adId,
        secondaryLimitAdTracking = networkDataSource.fetchAdvertisingIdentifierInfo()?.isLimited,
        fingerprint = networkDataSource.fetchScrapperConfig()?.value,
        fingerprintVersion = networkDataSource.fetchScrapperConfig()?.version,
        deviceModel = appDataSource.getDeviceModel(),
        deviceManufacturer = appDataSource.getDeviceManufacturer(),
        deviceType = DeviceType.getDeviceType(),
        deviceBrand = appDataSource.getDeviceBrand(),
        osName = "Android",
        osVersion = appDataSource.getOSVersion(),
        carrierName = appDataSource.getCarrierName(),
        locale = appDataSource.getLanguage(),
        timeZone = appDataSource.getScreen().timeZone.toTimeZoneString(),
        screen = appDataSource.getScreen().toScreenInfo(),
        network = NetworkInfo(
            operatorCode = appDataSource.getNetworkOperator(),
            networkSubtype = appDataSource.getNetworkSubtype(),
            networkTypeName = appDataSource.getNetworkTypeName(),
            cellular = appDataSource.getConnectionType() == ConnectionType.MOBILE,
            wifi = appDataSource.getConnectionType() == ConnectionType.WIFI,
            roaming = appDataSource.isRoaming()
        ),
        location = if (locationCollectionEnabled) {
            // A location is read only when collection is enabled. A missing location still gives
            // null.
            appDataSource.getLocation()?.toLocationInfo()
        } else {
            null
        },
        aliases = deviceAlias.takeIf { it.isNotEmpty() },
        iabtcf = iabtcf
    )
}
