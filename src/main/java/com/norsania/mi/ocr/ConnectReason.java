/*
 * Records one network snapshot per instance: mobile and WiFi flags plus the WiFi SSID and BSSID.
 * Process-wide static fields hold the current connect reason, signal strengths and counters.
 * getRequiredReconnect compares this snapshot with a newer one and returns a NET_CONNECT_REASON
 * code. The WiFi and mobile strengths it reads are static, so its result depends on the last
 * setWifiStrength call or assignment.
 */
package com.norsania.mi.ocr;

import android.net.wifi.WifiManager;

public class ConnectReason {
    public static final int NET_CONNECT_REASON_3GWEAK = 2;
    public static final int NET_CONNECT_REASON_CLOSED = 1;
    public static final int NET_CONNECT_REASON_FAILED_POLLING = 8;
    /**
     * NONE is the idle value: isConnecting reports true for any other reason code.
     */
    public static final int NET_CONNECT_REASON_NONE = -1;
    public static final int NET_CONNECT_REASON_NONETWORK = 7;
    public static final int NET_CONNECT_REASON_NORMAL = 0;
    public static final int NET_CONNECT_REASON_SWITCHINGWIFI = 4;
    public static final int NET_CONNECT_REASON_TO3G = 6;
    public static final int NET_CONNECT_REASON_TOWIFI = 5;
    public static final int NET_CONNECT_REASON_WIFIWEAK = 3;
    public static final int WIFI_RSSI_LEVEL_MAX = 10;
    public static final int WIFI_RSSI_LEVEL_MIN = 3;
    public static final int _3G_SIGNAL_STRENGTH_MIN = 5;
    public static final int _3G_SIGNAL_STRENGTH_NONE = 99;
    public static int ms_n3GStrength = 0;
    /**
     * Starts at NONE, so isConnecting stays false until setConnectReason stores another code.
     */
    public static int ms_nConnectReason = -1;
    public static int ms_nReconnect = 0;
    public static int ms_nTimeoutCount = 0;
    public static int ms_nWifiStrength = 0;
    public boolean m_isConnection3G = false;
    public boolean m_isConnectionWifi = false;
    public String m_strWifiBSSID = null;
    public String m_strWifiSSID = "";

    public static int getConnectReason() {
        return ms_nConnectReason;
    }

    public static boolean isConnecting() {
        return ms_nConnectReason != NET_CONNECT_REASON_NONE;
    }

    public static void resetConnectReason() {
        ms_nConnectReason = NET_CONNECT_REASON_NONE;
    }

    public static void setConnectReason(int nReason) {
        ms_nConnectReason = nReason;
    }

    public static void setWifiStrength(int nRSSI) {
        // With 10 levels, calculateSignalLevel yields 0 to 9, which getRequiredReconnect compares against
        // WIFI_RSSI_LEVEL_MIN (3).
        ms_nWifiStrength = WifiManager.calculateSignalLevel(nRSSI, WIFI_RSSI_LEVEL_MAX);
    }

    public String getNetStateText() {
        // Mobile is checked first, so a snapshot with both flags set is labelled "Mobile".
        if (this.m_isConnection3G) {
            return "Mobile";
        }
        if (this.m_isConnectionWifi) {
            return "WiFi[" + this.m_strWifiSSID + "]";
        }
        // Fallback label for a snapshot with neither connection flag set.
        return "알 수 없음";
    }

    public int getRequiredReconnect(ConnectReason reason, boolean bMonitorCheck) {
        // Returns NONE when the other snapshot has no connection but this one has one. Every later
        // branch can therefore assume the other snapshot is connected, or that neither snapshot
        // is.
        if (!(reason.m_isConnectionWifi || reason.m_isConnection3G || !(this.m_isConnectionWifi || this.m_isConnection3G))) {
            return NET_CONNECT_REASON_NONE;
        }
        if (this.m_isConnectionWifi) {
            if (reason.m_isConnectionWifi) {
                // A null BSSID on either side, even on both, counts as a change of access point.
                if (this.m_strWifiBSSID == null && reason.m_strWifiBSSID == null) {
                    return NET_CONNECT_REASON_SWITCHINGWIFI;
                }
                if (reason.m_strWifiBSSID == null && this.m_strWifiBSSID != null) {
                    return NET_CONNECT_REASON_SWITCHINGWIFI;
                }
                if (this.m_strWifiBSSID == null && reason.m_strWifiBSSID != null) {
                    return NET_CONNECT_REASON_SWITCHINGWIFI;
                }
                // Both BSSIDs are non-null by this point, so equals cannot throw.
                if (!this.m_strWifiBSSID.equals(reason.m_strWifiBSSID)) {
                    return NET_CONNECT_REASON_SWITCHINGWIFI;
                }
                // With the same access point, a weak signal only matters when bMonitorCheck is
                // set. For example, a level of 3 is not above WIFI_RSSI_LEVEL_MIN and gives
                // WIFIWEAK, while a level of 4 gives NONE.
                if (!bMonitorCheck || ms_nWifiStrength > WIFI_RSSI_LEVEL_MIN) {
                    return NET_CONNECT_REASON_NONE;
                }
                return NET_CONNECT_REASON_WIFIWEAK;
            }
            // reason must be 3G here, because the no-connection case returned at the top.
            return NET_CONNECT_REASON_TO3G;
        } else if (this.m_isConnection3G) {
            if (reason.m_isConnectionWifi) {
                return NET_CONNECT_REASON_TOWIFI;
            }
            if (reason.m_isConnection3G) {
                // The mobile strength must exceed 5. A value of 5 or less gives 3GWEAK when
                // bMonitorCheck is set.
                if (!bMonitorCheck || ms_n3GStrength > _3G_SIGNAL_STRENGTH_MIN) {
                    return NET_CONNECT_REASON_NONE;
                }
                return NET_CONNECT_REASON_3GWEAK;
            }
            return NET_CONNECT_REASON_NONETWORK;
        } else if (reason.m_isConnection3G) {
            return NET_CONNECT_REASON_TO3G;
        } else {
            if (reason.m_isConnectionWifi) {
                return NET_CONNECT_REASON_TOWIFI;
            }
            return NET_CONNECT_REASON_NONE;
        }
    }

    public boolean is3GConnected() {
        // Reports false when both flags are set, because WiFi takes precedence.
        return !this.m_isConnectionWifi && this.m_isConnection3G;
    }

    public boolean isNetworkAvailable() {
        return this.m_isConnection3G || this.m_isConnectionWifi;
    }

    @Override
    public String toString() {
        return "NetEnv\n" + "Mobile(" + (this.m_isConnection3G ? "Y" : "N") + ") \n" + "Wifi(" + (this.m_isConnectionWifi ? "Y" : "N") + ") (" + this.m_strWifiSSID + ")(" + this.m_strWifiBSSID + ")\n";
    }
}
