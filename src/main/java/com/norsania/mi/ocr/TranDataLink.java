/*
 * Listener for transaction data events: received packets, messages, responses, releases, system
 * errors and request timeouts.
 */
package com.norsania.mi.ocr;

public interface TranDataLink
		{
	void onRecvPacket(int nDataCount, int nTotalLen);
	void onMessageData(TranMessage msg);
	void onRequestData(TranResponse response);
	void onReleaseData(int nDataCount);
	void onSystemError(TranMessage msg);
	void onRequestTimeout(int nTimeout);
		}
