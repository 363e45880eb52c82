/*
 * Exposes a MapBuilder's values as a live collection: size, lookups, iteration and removals go to
 * the backing map, so changes through either side show in the other. Adding is rejected, since a
 * bare value has no key.
 */
package com.norsania.mi.ocr

import kotlin.collections.builders.MapBuilder

internal class MapValuesCollection<V>(
    val backing: MapBuilder<*, V>
) : AbstractMutableCollection<V>(), MutableValueCollection {

    override fun add(element: V): Boolean = throw UnsupportedOperationException()

    override fun addAll(elements: Collection<V>): Boolean = throw UnsupportedOperationException()

    override fun clear() {
        backing.clear()
    }

    override fun contains(element: V): Boolean = backing.containsValue(element)

    override val size: Int
        get() = backing.size

    override fun isEmpty(): Boolean = backing.isEmpty()

    override fun iterator(): MutableIterator<V> = backing.valuesIterator()

    override fun remove(element: V): Boolean = backing.removeValue(element)

    /**
     * Checked first so a read-only map fails even when nothing would be removed, as with an empty
     * argument.
     */
    override fun removeAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.removeAll(elements)
    }

    override fun retainAll(elements: Collection<V>): Boolean {
        backing.checkIsMutable()
        return super.retainAll(elements)
    }

}
