package kr.co.zenvenix.vguard2;

/**
 * 필수 퍼미션이 부여되어 있지 않은 경우 발생하는 예외
 */
public class EssentialPermissionException extends Exception {
    /**
     * Thrown when a required permission has not been granted; the message is passed straight to
     * Exception.
     */
    public EssentialPermissionException(String message) {
        super(message);
    }
}
