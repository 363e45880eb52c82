/*
 * Describes which kind of client is involved, with an optional Android-specific detail block.
 * Instances are made through the builder returned by builder(), whose concrete class is
 * ClientInfoImpl.Builder.
 */
package com.norsania.mi.ocr;

public abstract class ClientInfo {

    /**
     * Each constant carries a fixed numeric code: 0 for UNKNOWN and 23 for ANDROID_FIREBASE.
     */
    public enum ClientType {
        UNKNOWN(0),
        ANDROID_FIREBASE(23);

        private final int code;

        ClientType(int code) {
            this.code = code;
        }
    }

    public abstract static class Builder {
        public abstract ClientInfo build();

        public abstract Builder setAndroidClientInfo(AndroidClientInfo androidClientInfo);

        public abstract Builder setClientType(ClientType clientType);
    }

    public static Builder builder() {
        return new ClientInfoImpl.Builder();
    }

    public abstract AndroidClientInfo getAndroidClientInfo();

    public abstract ClientType getClientType();
}
