/*
 * An immutable value type holding a network type and a mobile subtype, either of which may be
 * null. The constructor is private, so instances come only from the nested Builder. equals and
 * hashCode both use the two fields, so equal values hash alike.
 */
package com.norsania.mi.ocr;

final class NetworkConnectionInfo extends BaseNetworkConnectionInfo {

    private final NetworkType networkType;
    private final MobileSubtype mobileSubtype;

    @Override
    public NetworkType getNetworkType() {
        return networkType;
    }

    @Override
    public MobileSubtype getMobileSubtype() {
        return mobileSubtype;
    }

    @Override
    public String toString() {
        return "NetworkConnectionInfo{"
                + "networkType=" + networkType
                + ", "
                + "mobileSubtype=" + mobileSubtype
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Accepts any BaseNetworkConnectionInfo, not just this class, and compares through its
        // getters; two nulls count as equal.
        if (o instanceof BaseNetworkConnectionInfo) {
            BaseNetworkConnectionInfo that = (BaseNetworkConnectionInfo) o;
            return ((this.networkType == null) ? (that.getNetworkType() == null)
                    : this.networkType.equals(that.getNetworkType()))
                    && ((this.mobileSubtype == null) ? (that.getMobileSubtype() == null)
                    : this.mobileSubtype.equals(that.getMobileSubtype()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field step multiplies by 1000003 and then XORs in the field hash, with null
        // counting as 0. With both fields null the result is 1000003 × 1000003 = 1000006000009,
        // which wraps in int arithmetic to -721379959.
        int h$ = 1;
        h$ *= 1000003;
        h$ ^= (networkType == null) ? 0 : this.networkType.hashCode();
        h$ *= 1000003;
        h$ ^= (mobileSubtype == null) ? 0 : this.mobileSubtype.hashCode();
        return h$;
    }

    private NetworkConnectionInfo(NetworkType networkType, MobileSubtype mobileSubtype) {
        this.networkType = networkType;
        this.mobileSubtype = mobileSubtype;
    }

    /**
     * The setters return this for chaining. build passes on whatever was set, including null for
     * fields never set, and makes a new instance on each call.
     */
    static final class Builder extends BaseNetworkConnectionInfo.Builder {
        private NetworkType networkType;
        private MobileSubtype mobileSubtype;

        @Override
        public BaseNetworkConnectionInfo build() {
            return new NetworkConnectionInfo(
                    this.networkType,
                    this.mobileSubtype);
        }

        @Override
        public BaseNetworkConnectionInfo.Builder setMobileSubtype(BaseNetworkConnectionInfo.MobileSubtype mobileSubtype) {
            this.mobileSubtype = mobileSubtype;
            return this;
        }

        @Override
        public BaseNetworkConnectionInfo.Builder setNetworkType(BaseNetworkConnectionInfo.NetworkType networkType) {
            this.networkType = networkType;
            return this;
        }
    }
}
