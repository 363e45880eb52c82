package com.norsania.mi.ocr;

/**
 * The secure channel under the name the login, order and packet code uses; its members are in
 * {@link SecureChannelManager}.
 */
public class SecureChannel extends SecureChannelManager {
}
