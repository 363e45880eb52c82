package com.norsania.mi.ocr

import java.io.File

/**
 * Every overload ends in the last create, which wraps the migrations in a single init task and
 * swaps a null corruptionHandler for a no-op handler. Each call without a scope builds a new scope
 * with a SupervisorJob, so one failed child does not cancel the others. No overload here ever
 * cancels that scope. File-based overloads wrap the file in FileStorage and run on Dispatchers.IO.
 * Storage-based overloads use DispatcherProvider.ioDispatcher() instead. produceFile is handed to
 * FileStorage and is not called here.
 */
public object DataStoreFactory {
    /**
     * Create a [DataStore] based on a [FileStorage].
     *
     * @param serializer [DataStore]uses [Serializer] to serialize data as [T] object into file
     * @param produceFile the file [DataStore] read and write data
     */
    public fun <T> create(
        serializer: Serializer<T>,
        produceFile: () -> File
    ): DataStore<T> = create(
        serializer = serializer,
        corruptionHandler = null,
        migrations = listOf(),
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = produceFile
    )

    /**
     * Create a [DataStore] based on a [FileStorage].
     *
     * @param serializer [DataStore]uses [Serializer] to serialize data as [T] object into file
     * @param corruptionHandler that handles corruption during deserialization
     * @param produceFile the file [DataStore] read and write data
     */
    public fun <T> create(
        serializer: Serializer<T>,
        corruptionHandler: CorruptionHandler<T>?,
        produceFile: () -> File
    ): DataStore<T> = create(
        serializer = serializer,
        corruptionHandler = corruptionHandler,
        migrations = listOf(),
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = produceFile
    )

    /**
     * Create a [DataStore] based on a [FileStorage] with migrations applied to the [DataStore]
     *
     * @param serializer [DataStore]uses [Serializer] to serialize data as [T] object into file
     * @param corruptionHandler that handles corruption during deserialization
     * @param migrations to be applied to [DataStore]
     * @param produceFile the file [DataStore] read and write data
     */
    public fun <T> create(
        serializer: Serializer<T>,
        corruptionHandler: CorruptionHandler<T>?,
        migrations: List<DataMigration<T>>,
        produceFile: () -> File
    ): DataStore<T> = create(
        serializer = serializer,
        corruptionHandler = corruptionHandler,
        migrations = migrations,
        scope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile = produceFile
    )

    /**
     * Create a [DataStore] based on a [FileStorage] with migrations applied to the [DataStore]
     *
     * @param serializer [DataStore]uses [Serializer] to serialize data as [T] object into file
     * @param corruptionHandler that handles corruption during deserialization
     * @param migrations to be applied to [DataStore]
     * @param produceFile the file [DataStore] read and write data
     * @param scope the scope the [DataStore] runs in
     */
    public fun <T> create(
        serializer: Serializer<T>,
        corruptionHandler: CorruptionHandler<T>? = null,
        migrations: List<DataMigration<T>> = listOf(),
        scope: CoroutineScope = CoroutineScope(Dispatchers.IO + SupervisorJob()),
        produceFile: () -> File
    ): DataStore<T> = create(
        FileStorage(serializer, produceFile = produceFile),
        corruptionHandler,
        migrations,
        scope
    )

    /**
     * Create a [DataStore] with no migrations applied to the [DataStore]
     *
     * @param storage a [Storage] that knows how to read/write [T].
     */
    public fun <T> create(
        storage: Storage<T>
    ): DataStore<T> = create(
        storage,
        null,
        listOf(),
        CoroutineScope(DispatcherProvider.ioDispatcher() + SupervisorJob()),
    )

    /**
     * Create a [DataStore] with no migrations applied to the [DataStore]
     *
     * @param storage a [Storage] that knows how to read/write [T].
     * @param corruptionHandler that handles corruption during deserialization
     */
    public fun <T> create(
        storage: Storage<T>,
        corruptionHandler: CorruptionHandler<T>?
    ): DataStore<T> = create(
        storage,
        corruptionHandler,
        listOf(),
        CoroutineScope(DispatcherProvider.ioDispatcher() + SupervisorJob()),
    )

    /**
     * Create a [DataStore] with migrations applied to the [DataStore]
     *
     * @param storage a [Storage] that knows how to read/write [T].
     * @param corruptionHandler that handles corruption during deserialization
     * @param migrations to be applied to [DataStore]
     */
    public fun <T> create(
        storage: Storage<T>,
        corruptionHandler: CorruptionHandler<T>?,
        migrations: List<DataMigration<T>>
    ): DataStore<T> = create(
        storage,
        corruptionHandler,
        migrations,
        CoroutineScope(DispatcherProvider.ioDispatcher() + SupervisorJob()),
    )

    /**
     * Create a [DataStore] with migrations applied to the [DataStore]
     *
     * @param storage a [Storage] that knows how to read/write [T].
     * @param corruptionHandler that handles corruption during deserialization; a no-op handler is used when null
     * @param migrations to be applied to [DataStore]
     * @param scope the scope the [DataStore] runs in
     */
    public fun <T> create(
        storage: Storage<T>,
        corruptionHandler: CorruptionHandler<T>? = null,
        migrations: List<DataMigration<T>> = listOf(),
        scope: CoroutineScope = CoroutineScope(DispatcherProvider.ioDispatcher() + SupervisorJob()),
    ): DataStore<T> = DataStoreImpl(
        storage = storage,
        initTasksList = listOf(MigrationInitializer.getInitializer(migrations)),
        corruptionHandler = corruptionHandler ?: NoOpCorruptionHandler(),
        scope = scope
    )
}
