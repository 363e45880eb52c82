package com.nhn.android.data;

import java.net.InetAddress;
import java.net.UnknownHostException;

/**
 * Looks up a host name and gives its address as text; a name that can't be looked up comes back
 * as it is, so the socket address built from it stays unresolved.
 */
public class DnsResolver {

	public static String resolve(String host) {
		try {
			return InetAddress.getByName(host).getHostAddress();
		} catch (UnknownHostException e) {
			return host;
		}
	}
}
