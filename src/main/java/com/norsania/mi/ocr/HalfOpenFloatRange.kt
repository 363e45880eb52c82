package com.norsania.mi.ocr

/**
 * A half-open float range, left-inclusive and right-exclusive.
 * This range contains values x for which (start <= x < endExclusive).
 */
internal class HalfOpenFloatRange(
    override val start: Float,
    override val endExclusive: Float,
) : OpenEndRange<Float> {

    override fun contains(value: Float): Boolean = value >= start && value < endExclusive

    override fun equals(other: Any?): Boolean =
        other is HalfOpenFloatRange &&
            (isEmpty() && other.isEmpty() ||
                start == other.start && endExclusive == other.endExclusive)

    /**
     * Every empty range hashes to -1, matching equals, which treats any two empty ranges as equal.
     */
    override fun hashCode(): Int =
        if (isEmpty()) -1 else 31 * start.hashCode() + endExclusive.hashCode()

    /**
     * Written as a negation so a NaN bound also makes the range empty, as does start equal to
     * endExclusive.
     */
    override fun isEmpty(): Boolean = !(start < endExclusive)

    override fun toString(): String = "$start..<$endExclusive"
}
