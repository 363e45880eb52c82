package com.seltavel.cloud;

/**
 * 변경할 새 비밀번호(PIN)가 문제 있을 때, 발생하는 예외 입니다.
 * 
 * @see InvalidPinException#INVALID_PIN_LENGTH
 * @see InvalidPinException#INVALID_PWD_REPEATED_SAME_CHARS
 * @see InvalidPinException#INVALID_PWD_CONSECUTIVE_LETTERS
 * @see InvalidPinException#getCode()
 * 
 */
public class InvalidPinException extends Exception {
	/**<b>Length of pin code is invaild(10001)</b><br/>
	 *<p> 비밀번호(PIN) 길이 오류 발생 시 </p>
	 *
	 */
	public static final int INVALID_PIN_LENGTH = 10001;
	/**<b>Password must not consist of repeating or sequential characters(10002)</b><br/>
	 *<p> 같은 문자를 반복한 비밀번호인 경우 </p>
	 *
	 */
	public static final int INVALID_PWD_REPEATED_SAME_CHARS = 10002;
	/**<b>Password must not consist of consecutive letters(10003)</b><br/>
	 *<p> 연속된 문자로 이루어진 비밀번호인 경우 </p>
	 */
	public static final int INVALID_PWD_CONSECUTIVE_LETTERS = 10003;
	/**
	 * The value is one of the INVALID_* constants above.
	 */
	public final int code;

	public InvalidPinException(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
