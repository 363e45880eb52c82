/*
 * Builds an immutable REQ_REG_DEVICE request answered by DeviceIdResponse. Four values come from
 * RegisterDeviceRequestBuilder, while platform, deviceInfo and deviceDetail are fixed strings.
 * ipAddress is looked up from the host's network interfaces by findLocalIpAddress each time a
 * request is constructed. publicKey and autoConnect name @ValueConverter classes.
 */
package com.seltavel.cloud.request;

import com.seltavel.cloud.converter.BooleanYnConverter;
import com.seltavel.cloud.converter.HexBytesConverter;
import com.seltavel.cloud.converter.JsonName;
import com.seltavel.cloud.converter.ValueConverter;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

@RequestType("REQ_REG_DEVICE")
public class RegisterDeviceRequest extends ApiRequest<DeviceIdResponse> {
    private static final String PLATFORM_ANDROID = "android";

    @JsonName("os")
    private final String platform = PLATFORM_ANDROID;

    /**
     * Field initializers run before the constructor body, so every new request does its own
     * interface scan; the value is an empty string when no address is found or the scan fails.
     */
    @JsonName("ip")
    private final String ipAddress = findLocalIpAddress();

    @JsonName("device_info")
    private final String deviceInfo = "app";

    @JsonName("device_detail_info")
    private final String deviceDetail = "App";

    @JsonName("user_id")
    private final String userId;

    @JsonName("auto_connect")
    @ValueConverter(BooleanYnConverter.class)
    private final boolean autoConnect;

    @JsonName("pub_key")
    @ValueConverter(HexBytesConverter.class)
    private final byte[] publicKey;

    @JsonName("auth_type")
    private final int authType;

    /**
     * Returns the first non-loopback address in the order in which the interfaces and their
     * addresses are listed, and that address may be IPv4 or IPv6; it returns an empty string when
     * there is none or when a SocketException is thrown.
     */
    public static String findLocalIpAddress() {
        try {
            return Collections.list(NetworkInterface.getNetworkInterfaces())
                    .stream()
                    .flatMap(ni -> Collections.list(ni.getInetAddresses()).stream())
                    .filter(address -> !address.isLoopbackAddress())
                    .map(InetAddress::getHostAddress)
                    .map(s -> {
                        // drop the IPv6 scope suffix ("%iface")
                        var indexOfPercent = s.indexOf('%');
                        // For example, fe80::1%wlan0 has its percent sign at index 7, so the
                        // substring is fe80::1; an address with no percent sign is returned
                        // unchanged.
                        if (indexOfPercent < 0) {
                            return s;
                        }
                        return s.substring(0, indexOfPercent);
                    })
                    .findFirst()
                    .orElse("");
        } catch (SocketException e) {
            return "";
        }
    }

    /**
     * authType is an int passed as given, and the builder leaves it at 0 when setAuthType is not
     * called.
     */
    public RegisterDeviceRequest(final String userId, final boolean autoConnect, final byte[] publicKey, final int authType) {

        this.userId = userId;
        this.autoConnect = autoConnect;
        this.publicKey = publicKey;
        this.authType = authType;
    }

    public static class RegisterDeviceRequestBuilder {
        private String userId;
        private boolean autoConnect;
        private byte[] publicKey;
        private int authType;

        public RegisterDeviceRequestBuilder() {
        }

        public RegisterDeviceRequestBuilder setAuthType(int authType) {
            this.authType = authType;
            return this;
        }

        public RegisterDeviceRequestBuilder setUserId(String userId) {
            this.userId = userId;
            return this;
        }

        public RegisterDeviceRequestBuilder setAutoConnect(boolean autoConnect) {
            this.autoConnect = autoConnect;
            return this;
        }

        public RegisterDeviceRequestBuilder setPublicKey(byte[] publicKey) {
            this.publicKey = publicKey;
            return this;
        }

        public RegisterDeviceRequest build() {
            return new RegisterDeviceRequest(this.userId, this.autoConnect, this.publicKey, this.authType);
        }

        @Override
        public String toString() {
            // publicKey prints as decimal byte values, or as null when unset.
            return "RegisterDeviceRequest.RegisterDeviceRequestBuilder(userId=" + this.userId + ", autoConnect=" + this.autoConnect + ", publicKey=" + java.util.Arrays.toString(this.publicKey) + ", authType=" + this.authType + ")";
        }
    }
}
