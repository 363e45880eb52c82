package com.seltavel.cloud;

/**
 * 무효한 {@link Config#apiKey}, {@link Config#appId}, {@link Config#customerId} 인 경우
 */
public class InvalidLicenseException extends Exception {

}
