/*
 * Orders Element2 items so every PinnedItem sorts after all others and two pinned items compare
 * equal. Unpinned pairs compare by getSortKey, or, when a strategy is set, by applying it to the
 * context and the pair. Both arguments must be Element2, or the casts throw ClassCastException.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;
import java.util.Comparator;

final class OrderComparator implements Comparator {
    final Context2 context;
    final OrderingStrategy rule;

    OrderComparator(OrderingStrategy orderingStrategy, Context2 context) {
        this.rule = orderingStrategy;
        this.context = context;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        Element2 element = (Element2) obj;
        Element2 element2 = (Element2) obj2;
        // Pinned versus unpinned gives 1, unpinned versus pinned -1, so pinned items collect at
        // the end.
        if (element instanceof PinnedItem) {
            return !(element2 instanceof PinnedItem) ? 1 : 0;
        } else if (element2 instanceof PinnedItem) {
            return -1;
        } else {
            OrderingStrategy orderingStrategy = this.rule;
            // The strategy's result is converted by ComparisonUtil.toNumber and narrowed with an
            // int cast; its sign decides the order.
            return orderingStrategy == null ? element.getSortKey().compareTo(element2.getSortKey()) : (int) ComparisonUtil.toNumber(orderingStrategy.apply(this.context, Arrays.asList(new Element2[]{element, element2})).getValue());
        }
    }
}
