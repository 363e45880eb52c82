package com.pririra.launcher;

/**
 * The launcher server's services: each names an entry of the service table (LauncherApiData)
 * and the request that LauncherNetworkInterface sends.
 */
public enum LauncherServiceType {
    NONE,
    REGISTRATION,
    ACK,
    ACK_ONLY,
    SERVICE,
    DELETE,
    DELETE_ONLY,
    SVCAGREE,
    VALID,
    FEEDBACK,
    PAY_KEY
}
