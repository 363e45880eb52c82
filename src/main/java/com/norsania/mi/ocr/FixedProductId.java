package com.norsania.mi.ocr;

/**
 * ProductIdentifier for one given product id.
 */
final class FixedProductId extends ProductIdentifier {
    private final Integer productId;

    FixedProductId(Integer productId) {
        this.productId = productId;
    }

    @Override
    public Integer getProductId() {
        return productId;
    }
}
