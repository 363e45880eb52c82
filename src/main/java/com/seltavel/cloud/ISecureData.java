/*
 * Contract for an object that returns and accepts data as byte arrays.
 */
package com.seltavel.cloud;

public interface ISecureData {
	byte[] getData(byte[]bQuiz);
	byte[] setData(byte[]dataIn);
}
