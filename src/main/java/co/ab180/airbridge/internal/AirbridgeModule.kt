/*
 * Sets up the SDK's internal components in a dependency scope and manages their lifecycle.
 * initialize opens the scope with the Application, Context and AirbridgeOption, sets the log
 * level, and calls start when the SDK is enabled. start binds every component in one module,
 * installs it, then runs one-time setup. stop closes the components bound as Closeable and
 * uninstalls the module so that a later start can rebuild it. All three share moduleScope, so
 * initialize must run before start or stop.
 */
package co.ab180.airbridge.internal

import android.app.Application
import android.content.Context
import co.ab180.airbridge.AirbridgeOption
import co.ab180.airbridge.internal.attribution.Attribution
import co.ab180.airbridge.internal.attribution.AttributionImpl
import co.ab180.airbridge.internal.attribution.AttributionService
import co.ab180.airbridge.internal.attribution.AttributionServiceImpl
import co.ab180.airbridge.internal.event.Clock
import co.ab180.airbridge.internal.event.ClockImpl
import co.ab180.airbridge.internal.event.EventRecorder
import co.ab180.airbridge.internal.event.EventRecorderImpl
import co.ab180.airbridge.internal.event.PacketSender
import co.ab180.airbridge.internal.event.PacketSenderApi
import co.ab180.airbridge.internal.event.PacketStore
import co.ab180.airbridge.internal.event.PacketStoreApi
import co.ab180.airbridge.internal.event.Signature
import co.ab180.airbridge.internal.event.SignatureImpl
import co.ab180.airbridge.internal.repository.EventRepository
import co.ab180.airbridge.internal.repository.EventRepositoryImpl
import co.ab180.airbridge.internal.repository.database.EventDatabase
import co.ab180.airbridge.internal.repository.helper.DatabaseHelper
import co.ab180.airbridge.internal.repository.helper.DatabaseHelperImpl
import co.ab180.airbridge.internal.migration.DatabaseMigrator
import co.ab180.airbridge.internal.signature.SdkSignature
import co.ab180.airbridge.internal.deeplink.DeepLink
import co.ab180.airbridge.internal.deeplink.DeepLinkApi
import co.ab180.airbridge.internal.deeplink.DeepLinkHandler
import co.ab180.airbridge.internal.deeplink.DeepLinkStore
import co.ab180.airbridge.internal.di.Module
import co.ab180.airbridge.internal.di.Scope
import co.ab180.airbridge.internal.di.Scopes
import co.ab180.airbridge.internal.di.alsoBind
import co.ab180.airbridge.internal.di.module
import java.io.Closeable
import java.util.concurrent.atomic.AtomicBoolean

internal class AirbridgeModule : SdkModule {

    private lateinit var moduleScope: Scope
    /**
     * Holds the module installed by start; it is null before the first start and after stop.
     */
    private var sdkModule: Module? = null
    /**
     * Makes initializeOnce run its body at most once per instance, even across repeated start and
     * stop cycles.
     */
    private val initialized = AtomicBoolean(false)

    // Runs only on the first start of the SDK
    private fun initializeOnce() {
        // getAndSet flips the flag atomically, so if two calls race, only the one that reads false
        // goes on.
        if (initialized.getAndSet(true)) return

        val option = moduleScope.resolve<AirbridgeOption>()

        // Wipes all rows of the event table before the migration runs, so stored packets are
        // dropped instead of migrated.
        if (option.isResetEventBufferEnabled) {
            val database = moduleScope.resolve<EventDatabase>()
            val db = database.writableDatabase
            db.delete("event", null, null)
            db.close()
            Logger.debug("Clear event packet storage")
        }

        // DatabaseHelper comes from the module built in start, so this call only works after that
        // module is installed.
        DatabaseMigrator.migrate(
            appContext = moduleScope.resolve<Context>(),
            databaseHelper = moduleScope.resolve<DatabaseHelper>(),
            upgradeVersion = "4.7.0",
        )

        if (option.isSDKSignatureSecretEnabled) {
            SdkSignature.setSecret(option.secretId, option.secretKey)
        }
    }

    override fun start() {
        val option = moduleScope.resolve<AirbridgeOption>()

        // The Attribution binding captures the option resolved at the top of this call.
        sdkModule = module {
            bind<EventRecorder> { EventRecorderImpl() }
            bind<DatabaseHelper> { DatabaseHelperImpl() }
            bind<EventDatabase> { EventDatabase(resolve<Context>()) }
            bind<EventRepository> { EventRepositoryImpl(resolve<EventDatabase>()) }
            bind<AttributionService> { AttributionServiceImpl() }
            bind<Attribution> { AttributionImpl(option.name, option.token, resolve<AttributionService>()) }
            bind<Signature> { SignatureImpl() }
            // alsoBind also registers the component under its Api type and under Closeable, which
            // is how stop finds it through getAll<Closeable>().
            bind<PacketSender> { PacketSender() }.alsoBind(PacketSenderApi::class, Closeable::class)
            bind<Clock> { ClockImpl() }
            bind<PacketStore> { PacketStore() }.alsoBind(PacketStoreApi::class, Closeable::class)
            bind<Storage> { StorageImpl() }
            bind<NetworkService> { NetworkService() }.alsoBind(NetworkServiceApi::class, Closeable::class)
            bind<Config> { ConfigImpl() }
            bind<DeviceInfo> { DeviceInfo() }.alsoBind(DeviceInfoApi::class, Closeable::class)
            bind<Session> { Session() }.alsoBind(SessionApi::class, Closeable::class)
            bind<Tracker> { Tracker() }.alsoBind(TrackerApi::class, Closeable::class)
            bind<Receiver> { Receiver() }.alsoBind(ReceiverApi::class, Closeable::class)
            bind<DeepLink> { DeepLink() }.alsoBind(DeepLinkApi::class, Closeable::class)
            bind<DeepLinkHandler> { DeepLinkHandler() }.alsoBind(DeepLinkStore::class, Closeable::class)
        }

        sdkModule?.let { moduleScope.install(it) }
        // Must follow install, because initializeOnce resolves EventDatabase and DatabaseHelper
        // from the new module.
        initializeOnce()
    }

    override fun stop() {
        // Closes the components before their module is removed, while they can still be resolved.
        moduleScope.getAll<Closeable>().forEach { it.close() }
        sdkModule?.let { moduleScope.remove(it) }
        // Clearing the field keeps a second stop from removing the module again.
        sdkModule = null
    }

    override fun initialize(
        application: Application,
        option: AirbridgeOption
    ) {
        // The scope starts with only the platform context and the option; start adds the
        // components.
        moduleScope = Scopes.open {
            install(
                module {
                    bind<Application> { application }
                    bind<Context> { application }
                },
                module {
                    bind<AirbridgeOption> { option }
                },
            )
        }

        Logger.logLevel = option.logLevel.androidLogLevel

        // When the SDK is disabled, the scope stays open with no components and nothing is tracked
        // until start is called.
        if (option.isSdkEnabled) {
            start()
        }
    }

}
