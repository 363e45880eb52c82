/*
 * Mutable packet record holding a result code, two sizes, two headers and the data bytes; the
 * constructor sets every field to zero or null.
 */
package com.norsania.mi.ocr;

public class Packet2 {
	public int m_nResult;
	public int m_nRealPacketSize;
	public PacketHeaderBase m_headerBase;
	public TrDataHeader m_headerTR;
	
	public int m_nDataSize;
	public byte[] m_szData;
	
	public Packet2() {
		m_nResult = 0;
		m_nRealPacketSize = 0;
		m_headerBase = null;
		m_headerTR = null;
		m_nDataSize = 0;
		m_szData = null;
	}
}
