package com.seltavel.cloud;

/**
 * Thrown when the user has not signed up.
 */
public class NonmemberException extends Exception {

	// 미가입자일 때 발생하는 예외
}
