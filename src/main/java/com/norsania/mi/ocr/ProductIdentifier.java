/*
 * Abstract source of a product id; withProductId returns a FixedProductId built around the given
 * value.
 */
package com.norsania.mi.ocr;

public abstract class ProductIdentifier {

    public abstract Integer getProductId();

    public static ProductIdentifier withProductId(Integer productId) {
        return new FixedProductId(productId);
    }
}
