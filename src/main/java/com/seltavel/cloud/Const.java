/*
 * Names the production and test server hosts of the cloud certificate service.
 */
package com.seltavel.cloud;

public class Const {

	public static final String CloudNPKIServerHost = "cert.dalronia.com";
	
	public static final String CloudNPKIServerHostTest = "twas.dalronia.com";
	
}
