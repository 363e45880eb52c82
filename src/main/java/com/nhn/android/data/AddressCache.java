/*
 * Caches resolved socket addresses keyed by host and port, so repeated lookups skip resolution
 * through DnsResolver; getAddress fills the cache and removeAddress drops an entry.
 */
package com.nhn.android.data;

import java.net.InetSocketAddress;
import java.util.ArrayList;

public class AddressCache {

	private final ArrayList<CachedAddress> cache;

	public AddressCache() {
		this.cache = new ArrayList<CachedAddress>();
	}

	/**
	 * Scans for an exact host and port match. On a miss it resolves a new entry and returns null
	 * if the host did not resolve. It stores the entry only while fewer than 32 are held, so a
	 * 33rd new host is returned but never cached.
	 */
	public InetSocketAddress getAddress(String host, int port) {
		boolean isFound = false;
		int size = cache.size();
		CachedAddress addr = null;
		for (int i = 0; i < size; ++i) {
			addr = cache.get(i);
			if (host.equals(addr.host) && (port == addr.port)) {
				isFound = true;
				break;
			}
		}

		if (isFound == true) {
			return addr.address;
		}

		addr = new CachedAddress(host, port);
		if (addr.address.getAddress() == null) {
			return null;
		}

		// keep at most 32 cached addresses
		if (size < 32) {
			cache.add(addr);
		}

		return addr.address;
	}

	public void removeAddress(String hostName, int port) {
		if ((hostName == null) || (port < 0)) {
			return;
		}
		int size = cache.size();
		CachedAddress addr;
		for (int i = 0; i < size; ++i) {
			addr = cache.get(i);
			if (hostName.equals(addr.host) && (port == addr.port)) {
				cache.remove(i);
				break;
			}
		}
	}

	public class CachedAddress {

		public InetSocketAddress address;
		public String host;
		public int port;

		public CachedAddress(String host, int port) {
			this.address = new InetSocketAddress(DnsResolver.resolve(host), port);
			this.host = host;
			this.port = port;
		}
	}

}
