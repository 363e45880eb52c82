/*
 * An immutable RecognitionRequest carrying one nullable product id, built through the nested
 * Builder, whose setter returns the builder for chaining. equals accepts any RecognitionRequest
 * and compares only the product-id accessor, counting two nulls as equal. hashCode and toString
 * derive from the same single field.
 */
package com.norsania.mi.ocr;

final class ExternalPRequestContext
extends RecognitionRequest {
    private final Integer originAssociatedProductId;

    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        }
        // Any RecognitionRequest subtype can compare equal here, since only
        // getOriginAssociatedProductId is consulted.
        if (object instanceof RecognitionRequest) {
            RecognitionRequest request = (RecognitionRequest)object;
            Integer productId = this.originAssociatedProductId;
            Integer otherProductId = request.getOriginAssociatedProductId();
            if (productId == null) {
                return otherProductId == null;
            }
            return productId.equals(otherProductId);
        }
        return false;
    }

    @Override
    public Integer getOriginAssociatedProductId() {
        return this.originAssociatedProductId;
    }

    @Override
    public int hashCode() {
        // A null id hashes as 0, giving 1000003. Otherwise the id's hash is XORed with 1000003, so
        // id 1 gives 1000002 and equal ids give equal hashes.
        Integer productId = this.originAssociatedProductId;
        if (productId == null) {
            productId = 0;
        } else {
            int hash = productId.hashCode();
            productId = hash;
        }
        return 1000003 ^ productId;
    }

    @Override
    public String toString() {
        return "ExternalPRequestContext{originAssociatedProductId=" + this.originAssociatedProductId + "}";
    }

    private ExternalPRequestContext(Integer originAssociatedProductId) {
        this.originAssociatedProductId = originAssociatedProductId;
    }

    static final class Builder
    extends RecognitionRequest.RequestBuilder {
        private Integer originAssociatedProductId;

        /**
         * build works even if the setter was never called; the request then carries a null id.
         */
        @Override
        public RecognitionRequest build() {
            return new ExternalPRequestContext(this.originAssociatedProductId);
        }

        @Override
        public RecognitionRequest.RequestBuilder setOriginAssociatedProductId(Integer originAssociatedProductId) {
            this.originAssociatedProductId = originAssociatedProductId;
            return this;
        }
    }
}
