/*
 * Checked exception whose getMessage returns only its own message field, which stays null under
 * the no-argument constructor.
 */
package com.seltavel.cloud;

public class InvalidInputException extends Exception {

	public String message;
	
	public InvalidInputException() {
	}
	
	public InvalidInputException(String message) {
		this.message = message;
	}
	
	@Override
	public String getMessage() {
		return message;
	}
}
