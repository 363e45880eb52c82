/*
 * Checked exception that carries no message, code or other state.
 */
package com.seltavel.cloud;

public class CancelException extends Exception {

}
