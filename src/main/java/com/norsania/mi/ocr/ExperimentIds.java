/*
 * A value type holding a clear and an encrypted byte array, built through its nested Builder.
 * equals and hashCode both depend on the arrays' contents, so equal instances hash alike. The
 * arrays are stored as passed, not copied, so changing them later changes equality and hash.
 */
package com.norsania.mi.ocr;

import java.util.Arrays;

final class ExperimentIds extends ExperimentIdsBase {
    private final byte[] clearBlob;
    private final byte[] encryptedBlob;

    @Override
    public boolean equals(Object obj) {
        boolean result =  false;
        if (obj != this) {
            if (obj instanceof ExperimentIdsBase) {
                ExperimentIdsBase that = (ExperimentIdsBase) obj;
                byte[] thisEncrypted;
                byte[] otherEncrypted;
                // Equality reaches any ExperimentIdsBase: the other object's fields are read
                // directly when it is an ExperimentIds, otherwise through its getters. Both blobs
                // must match by content, and two null blobs count as equal under Arrays.equals.
                if (Arrays.equals(this.clearBlob, that instanceof ExperimentIds ? ((ExperimentIds) that).clearBlob : that.getClearBlob())) {
                    thisEncrypted = this.encryptedBlob;
                    if (that instanceof ExperimentIds) {
                        otherEncrypted = ((ExperimentIds) that).encryptedBlob;
                    } else {
                        otherEncrypted = that.getEncryptedBlob();
                    }

                    if (Arrays.equals(thisEncrypted, otherEncrypted)) {
                        result = true;
                    }
                }
            }
        } else {
            result = true;
        }

        return result;
    }

    @Override
    public byte[] getClearBlob() {
        return this.clearBlob;
    }

    @Override
    public byte[] getEncryptedBlob() {
        return this.encryptedBlob;
    }

    @Override
    public int hashCode() {
        // Folds the two content hashes together with the 1000003 multiplier; a null array hashes
        // as 0, so an instance built without blobs still gets a stable value.
        int h = (Arrays.hashCode(this.clearBlob) ^ 1000003) * 1000003;
        return Arrays.hashCode(this.encryptedBlob) ^ h;
    }

    @Override
    public String toString() {
        return "ExperimentIds{clearBlob=" + Arrays.toString(this.clearBlob) + ", encryptedBlob=" + Arrays.toString(this.encryptedBlob) + "}";
    }

    private ExperimentIds(byte[] clearBlob, byte[] encryptedBlob) {
        this.clearBlob = clearBlob;
        this.encryptedBlob = encryptedBlob;
    }

    static final class Builder extends ExperimentIdsBase.Builder {
        private byte[] clearBlob;
        private byte[] encryptedBlob;

        Builder() {
        }

        /**
         * Fields never set on the builder stay null in the built instance, since nothing is
         * validated.
         */
        @Override
        public ExperimentIdsBase build() {
            return new ExperimentIds(this.clearBlob, this.encryptedBlob);
        }

        @Override
        public ExperimentIdsBase.Builder setClearBlob(byte[] clearBlob) {
            this.clearBlob = clearBlob;
            return this;
        }

        @Override
        public ExperimentIdsBase.Builder setEncryptedBlob(byte[] encryptedBlob) {
            this.encryptedBlob = encryptedBlob;
            return this;
        }
    }
}
