/*
 * Runs a dedicated message-loop thread that tracks outstanding requests and turns raw network
 * packets into callbacks. The make...Packet methods build outgoing requests as Packet2 objects,
 * and makePacketArray or makePacketBinary split these into fragments, frame them with a header and
 * optionally encrypt or LZO-compress them. Incoming bytes enter through procPacketData, which
 * posts them to this thread's Handler; processRecvPacket then decrypts or decompresses the body
 * and dispatches by command to handlers that reassemble fragments and post results to a
 * MessageDispatcher. Transaction requests occupy one of 256 slots indexed by request ID, while
 * real-time subscriptions are kept per BC code, and a one-second tick on the same thread expires
 * stale slots. initPacketManager must be called before any packet can be received, because the
 * Handler exists only once run has started.
 */
package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.lorvadex.mobilesafekey.constants.MobileSafeKeyError;
import com.lorvadex.secure.util.ByteUtils;
import com.selvetra.ks.KSException;
import com.whykeykey.briefsign.WKKException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class PacketManager extends Thread
{
	public static final String PACKET_MANAGER_THREAD_NAME = "Packet Manager Thread";
	private final String logTag = "PacketManager";	

	private Context context;
	private Handler handler;
	/**
	 * Receives every outcome this class reports as a Message: timeouts, responses, messages,
	 * system errors, release notices and real-time data. It is created in the constructor and not
	 * reassigned anywhere else in this class.
	 */
	private MessageDispatcher responseHandler;
	private MiddlewareHeader middlewareHeader;
	private CommandHeaderBuilder extraHeader;
	private RealHeaderBuilder sptAmnHeader;
	private ServiceHeader serviceHeader;
	
	/**
	 * Scratch output for decompressing received bodies. It is allocated at 6144 bytes when run
	 * starts, grown by processRecvPacket when a body needs more, and dropped when the loop ends.
	 * Only the packet thread touches it.
	 */
	private byte[] decompressBuffer;
	
	/**
	 * Where the round-robin slot search in getNextRequestTranIndex resumes. It stays within
	 * 1..255, so slot 0 is never handed out.
	 */
	private int nextTranIndex;
	/**
	 * One slot per request ID byte (0..255); a received packet's rqID & 0xFF indexes straight into
	 * this array. Slots are created lazily by getRequestTranItem and reused after
	 * initRequestItemInfo resets them.
	 */
	private RequestTranItem[] tranItems;
	private HashMap<String, RequestRealItem> realItems;	// BC코드 <-> 요청 데이터 리스트 매핑
	
	/**
	 * Gates the one-second timeout tick. While it is false, the tick stops rescheduling itself, so
	 * pending requests do not expire in the background.
	 */
	private boolean foreground;
	/**
	 * Records visibility and restarts or stops the timeout tick. Before run has created the
	 * Handler only the flag changes, and run posts the first tick itself.
	 */
	public void setForegroundState(boolean isForeground)
	{
		this.foreground = isForeground;
		if ( handler != null )
		{
			// Pending ticks are removed first because each tick reposts itself; without this,
			// repeated calls with true would start extra tick chains and check timeouts more than
			// once a second.
			handler.removeMessages(21);
			if ( foreground )
				handler.sendEmptyMessageDelayed(21, 1000);
		}
	}
	
	/**
	 * Sets up an idle manager with no Handler and no decompress buffer yet; run creates both later
	 * on the new thread. Request IDs start at 1.
	 */
	public PacketManager()
	{
		super(PACKET_MANAGER_THREAD_NAME);
		nextTranIndex = 1;
		tranItems = new RequestTranItem[256];
		realItems = new HashMap<String, RequestRealItem>(); 
		
		handler = null;
		responseHandler = new MessageDispatcher();
		middlewareHeader = new MiddlewareHeader();
		extraHeader = new CommandHeaderBuilder();
		sptAmnHeader = new RealHeaderBuilder();
		serviceHeader = new ServiceHeader();
		
		decompressBuffer = null;
		
		foreground = true;
		
		this.setPriority(Thread.MAX_PRIORITY);
	}
	
	/**
	 * Stores the Context that certificate signing uses later and starts the packet thread.
	 * Thread.start may run only once per instance, so a second call throws
	 * IllegalThreadStateException.
	 */
	public void initPacketManager(Context context)
	{
		this.context = context;
		start();		
	}
	
	/**
	 * Quitting the Looper ends Looper.loop in run, after which run cancels the tick and clears the
	 * Handler and the buffer, so later procPacketData calls are dropped. Before the loop starts
	 * the Handler is null and this does nothing.
	 */
	public void exitPacketManager()
	{
		if ( handler != null )
			handler.getLooper().quit();	
	}
	
	/**
	 * Resets every transaction slot whose callback is this same object (reference comparison). The
	 * reset goes through initRequestItemInfo, the same one releaseRequestTranItem uses.
	 */
	public void clearTranRequest(TranCallback tranCallback)
	{
		int reqItemCount = 256;
		for ( int i = 0; i < reqItemCount; i++ )
		{
			RequestTranItem reqItem = tranItems[i];
			if ( reqItem != null && reqItem.getTranDataLink() == tranCallback )	
				reqItem.initRequestItemInfo();
		}
	}
	
	/**
	 * Registers a new record for the BC code. An existing record for the same code is replaced
	 * without initRequestInfo being called on it.
	 */
	public RequestRealItem newRequestRealItem(String bcCode, int keyLength)
	{
		RequestRealItem reqItem = new RequestRealItem(keyLength);
		realItems.put(bcCode, reqItem); 

		return reqItem;		
	}
	
	public RequestRealItem getRequestRealItem(String bcCode)
	{
		if ( !realItems.containsKey(bcCode) )
			return null;
		
		return realItems.get(bcCode);
	}
	
	/**
	 * Resets the record with initRequestInfo before dropping the mapping; unknown codes are
	 * ignored.
	 */
	public void removeRequestRealItem(String bcCode)
	{
		if ( !realItems.containsKey(bcCode) )
			return;
		
		RequestRealItem reqItem = realItems.get(bcCode);
		if ( reqItem != null )
			reqItem.initRequestInfo();		
		
		realItems.remove(bcCode); 
	}
	
	/**
	 * Drops only records whose data-link set is empty, resetting each one first. Records that
	 * still have listeners stay registered.
	 */
	public void removeAllRequestRealItem()
	{
		Set<String> bcCodeSet = realItems.keySet();		
		if ( bcCodeSet != null )
		{
			Iterator<String> bcCodeIter = bcCodeSet.iterator();
			while ( bcCodeIter.hasNext() )
			{
				String bcCode = bcCodeIter.next();
				RequestRealItem reqItem = realItems.get(bcCode);
				if ( reqItem.isDataLinkEmpty() )
				{
					reqItem.initRequestInfo();
					// Removing through the iterator keeps the key-set iteration valid; calling
					// realItems.remove here would make the following next throw
					// ConcurrentModificationException.
					bcCodeIter.remove();
				}
			}
		}
	}
	
	/**
	 * Resets the record's request state but, unlike removeRequestRealItem, keeps it registered.
	 */
	public void initRequestRealItem(String bcCode)
	{
		if ( !realItems.containsKey(bcCode) )
			return;
			
		RequestRealItem reqItem = realItems.get(bcCode);
		reqItem.initRequestInfo();		
	}
	
	/**
	 * Removes one listener from the BC code's record. The record stays even if it becomes empty,
	 * and removeAllRequestRealItem can drop it later.
	 */
	public void clearRealRequest(String bcCode, RealCallback dataLink)
	{
		RequestRealItem reqItem = realItems.get(bcCode); 		
		if ( reqItem != null )
		{
			reqItem.clearRequestLink(dataLink);
		}
	}
	
	/**
	 * Discards every slot object, and getRequestTranItem recreates them on demand. Unlike
	 * releaseRequestTranItem, this runs no reset on the old items.
	 */
	public void initRequestTranItem()
	{
		for ( int i = 0; i < 256; i++ )
			tranItems[i] = null;
	}
	
	/**
	 * Synchronized so that callers do not interleave the search and the update of nextTranIndex.
	 * The returned slot is not marked busy here, so the caller must change its status before the
	 * slot counts as taken. A slot is free when it was never created or its status is 0. For
	 * example, with nextTranIndex 254, slot 254 busy and slot 255 free, it returns 255 and resets
	 * nextTranIndex to 1.
	 */
	public synchronized int getNextRequestTranIndex()
	{
		for ( int i = nextTranIndex; i < 256; i++ )
		{
			RequestTranItem reqItem = tranItems[i];
			if ( reqItem == null || reqItem.getRequestStatus() == 0 )
			{				
				nextTranIndex = i + 1;
				// Past 255 the cursor wraps to 1, not 0, which keeps slot 0 out of rotation.
				if ( nextTranIndex >= 256 )
					nextTranIndex = 1;
			
				return i;
			}
		}
		
		// The second pass covers the slots the first pass skipped, from 1 up to the old cursor.
		for ( int i = 1; i < nextTranIndex; i++ )
		{
			RequestTranItem reqItem = tranItems[i];
			if ( reqItem == null || reqItem.getRequestStatus() == 0 )
			{				
				nextTranIndex = i + 1;
				if ( nextTranIndex >= 256 )
					nextTranIndex = 1;
			
				return i;
			}
		}
		
		// All 255 usable slots are in use.
		return -1;		
	}
	
	/**
	 * Creates the slot object on first access, so any index 0..255 yields a non-null item;
	 * out-of-range indices give null.
	 */
	public RequestTranItem getRequestTranItem(int index)
	{
		if ( index < 0 || index >= 256 )
			return null;
		
		if ( tranItems[index] == null )
			tranItems[index] = new RequestTranItem();
		
		return tranItems[index];		
	}
	
	/**
	 * Resets a slot for reuse. It returns false for an out-of-range index or when the reset
	 * throws, and logs the exception instead of rethrowing it. Because it goes through
	 * getRequestTranItem, releasing an index that was never used creates an empty item there.
	 */
	public boolean releaseRequestTranItem(int reqIdx)
	{
		RequestTranItem item = getRequestTranItem(reqIdx);
		if ( item == null ) return false;
		
		try {
			item.initRequestItemInfo();
			return true;
		} catch (NullPointerException e) {
			AppLogger.w(logTag, "=== releaseRequestTranItem NullPointerException [" + e.getMessage() + "]");
		} catch (Exception e) {
			AppLogger.w(logTag, "=== releaseRequestTranItem Exception [" + e.getMessage() + "]");
		}
		
		return false;		
	}
	
	/**
	 * Hands received bytes to the packet thread, with cmd as msg.what and packetSize as arg1. The
	 * loop processes only what 11 (and 21 for its own tick), so other cmd values are dropped;
	 * before run creates the Handler, data is dropped too. The array is passed by reference, so
	 * the caller must not reuse it until it has been processed.
	 */
	public void procPacketData(int cmd, byte[] packetData, int packetSize)
	{
		if ( handler != null )
		{
			Message msgData = handler.obtainMessage(cmd, packetSize, 0, packetData);
			handler.sendMessage(msgData);
		}
	}
	
	/**
	 * Builds one release packet (command 66) per registered BC code, listing the keys that
	 * getDataKeySet puts into releaseDataSet. It then detaches those keys and empties the whole
	 * map. The records are not reset with initRequestInfo here.
	 */
	public Vector<Packet2> makeReleaseAllRealPacket()
	{
		Vector<Packet2> packetVec = new Vector<Packet2>();
		
		Set<String> bcCodeSet = realItems.keySet();		
		if ( bcCodeSet == null )
			return packetVec;
		
		for ( String bcCode : bcCodeSet )
		{
			RequestRealItem reqItem = realItems.get(bcCode);
			Vector<String> releaseDataSet = new Vector<String>();
			int contextSize = 0;
			// getDataKeySet fills releaseDataSet, and its return value becomes the per-key width
			// of the packet; contextSize stays 0 and is passed to both calls.
			Packet2 packet2Data = makeRequestRealPacket((byte)66, bcCode, reqItem.getDataKeySet(releaseDataSet, contextSize), releaseDataSet);			
			packetVec.add(packet2Data);				
			reqItem.removeDataLink(releaseDataSet, contextSize);
			releaseDataSet.removeAllElements();			
		}
		// Clearing the key-set view removes every mapping from realItems itself, so no
		// subscription survives this call.
		bcCodeSet.clear();
		return packetVec;
	}
	
	/**
	 * Wraps an already serialised command body without a TR header. The rqID byte keeps the low 8
	 * bits of packetID, so 257 becomes 1.
	 */
	public Packet2 makeRequestCommandPacket(int packetID, CommandRequest cmdRequest)
	{
		PacketHeaderBase headerBase = new PacketHeaderBase();
		headerBase.m_bRqID = (byte)(packetID&0xFF);
		headerBase.m_bCommand = cmdRequest.getCommand();

		byte bFlag = cmdRequest.getPacketFlag();
		byte bComp = bFlag;

		// Encryption (0x10) wins over compression (0x20): a flag of 0x30 yields 0x10, and 0x20
		// survives only when 0x10 is absent. Once either is chosen, the other input bits are
		// dropped.
		if ( ( bFlag & 0x10 ) != 0 )
			bComp = 0x10;

		if ( ( bComp & 0x20 ) != 0 )
			bComp = 0x20;

		// With encryption or compression chosen, bit 0 is clear and the header flag becomes 0x13
		// or 0x23. Other flags with bit 0 clear get bits 0 and 1 set (0x40 becomes 0x43). With bit
		// 0 set, the header flag stays as PacketHeaderBase initialised it.
		if ( ( bComp & 0x01 ) == 0 )
			headerBase.m_bPacketFlag = (byte)(bComp | 0x03);
		
		byte[] reqData = cmdRequest.getReqData();

		int reqDataLen = 0;
		if ( reqData != null ) reqDataLen = reqData.length;

		Packet2 packetData = new Packet2();
		// The real packet size is 4 larger than the header's size field, the same relation
		// buildPacket uses when it recomputes m_nPacketSize. A 100-byte body gives 129 and 125.
		packetData.m_nRealPacketSize = reqDataLen + 29;
		packetData.m_headerBase = headerBase;
		headerBase.m_nPacketSize = reqDataLen + 25;
		packetData.m_nDataSize = reqDataLen;
		packetData.m_szData = reqData;
				
		return packetData;
	}
	
	/**
	 * Builds a real-time request for one BC code with the given command (makeReleaseAllRealPacket
	 * passes 66). rqID is fixed at -1, byte 0xFF, instead of coming from a slot.
	 */
	public Packet2 makeRequestRealPacket(byte command, String bcCode, int keyLength, Vector<String> keySet)
	{
		PacketHeaderBase headerBase = new PacketHeaderBase();
		headerBase.m_bRqID = -1;
		headerBase.m_bCommand = command;
		headerBase.m_bPacketFlag = 0x03;
				
		// The body is 2 bytes of BC code, one byte 124, the keys at keyLength bytes each, and one
		// byte 59. For keyLength 6 and 3 keys, the keys take 18 bytes, the body is 22, the real
		// size 29 and the header size 25.
		int keyTotalLength = keyLength * keySet.size();
		int reqDataLen = 4 + keyTotalLength; 
		Packet2 packetData = new Packet2();
		packetData.m_nRealPacketSize = keyTotalLength + 11;
		headerBase.m_nPacketSize = keyTotalLength + 7;
		packetData.m_headerBase = headerBase;
		
		PacketBuffer packetBuffer = new PacketBuffer(reqDataLen);
		try
		{
			packetBuffer.setString(bcCode, 2);
			packetBuffer.setByte((byte)124);
			// With keyLength 0 the keys are skipped and the body is 4 bytes.
			if ( keyLength > 0 )
			{
				for ( int i = 0; i < keySet.size(); i++ )
				{
					String key = keySet.get(i);
					packetBuffer.setString(key, keyLength);								
				}	
			}	
			packetBuffer.setByte((byte)59);
		}
		catch ( UnsupportedEncodingException e )
		{
			// On an encoding failure the packet comes back with m_nResult -11 and no data set, so
			// callers should check m_nResult before sending.
			packetData.m_nResult = -11;
			return packetData;
		}		
		
		packetData.m_nDataSize = reqDataLen;
		packetData.m_szData = packetBuffer.getBuffer();
		return packetData;		
	}
	
	private void prepareFormHeader(FormDataHeader formDataHeader)
	{
		// nothing to prepare
	}
	
	/**
	 * Builds a transaction request (command 69). It holds a TR header, an optional data header
	 * chosen by getDataHeaderType, the request body and, when bit 0x08 of the TR flag survives, a
	 * signature over the data header and body. The header builders held in fields are reused, and
	 * each call overwrites their fields.
	 */
	public Packet2 makeRequestTransactionPacket(int packetID, TranDataRequest tranRequest)
	{
		PacketHeaderBase headerBase = new PacketHeaderBase();
		headerBase.m_bRqID = (byte)(packetID&0xFF);
		headerBase.m_bCommand = 69;

		byte bFlag = tranRequest.getPacketFlag();
		byte bComp = bFlag;

		if ( ( bFlag & 0x10 ) != 0 )
			bComp = 0x10;

		if ( ( bComp & 0x20 ) != 0 )
			bComp = 0x20;
		// Unlike makeRequestCommandPacket, this always sets bits 0 and 1, so an input of 0x01
		// becomes 0x03.
		headerBase.m_bPacketFlag = (byte)(bComp | 0x03);

		byte bDataHeaderType = tranRequest.getDataHeaderType();
		// hdrLength is the data-header size for the type. A size that is not positive means no
		// data header, and the TR header then records type 0 and size 0.
		int hdrLength = PacketUtil.getDataHeaderSize(bDataHeaderType);

		FormDataHeader formDataHeader = tranRequest.getFormDataHeader();		
		
		TrDataHeader trDataHeader = new TrDataHeader();
		trDataHeader.m_bTrFlag = tranRequest.getTrFlag();
		
		if ( hdrLength > 0 )
		{
			trDataHeader.m_bDataHeaderType = bDataHeaderType;
			trDataHeader.m_nDataHeaderSize = hdrLength;			
		}
		else
		{
			trDataHeader.m_bDataHeaderType = 0;
			trDataHeader.m_nDataHeaderSize = 0;
		}
		
		trDataHeader.m_strMedia = SystemUtil.getOrderMediaCode();
		
		// Without a form header the form number is 00000 and the server code 48. With one, 48 is
		// kept unless isDesSvrValid admits its m_bDesSvr.
		if ( formDataHeader != null )
		{
			trDataHeader.m_strFormNo = formDataHeader.m_strFormNo;
			trDataHeader.m_bSvrGubun = 48;
			
			if (formDataHeader.isDesSvrValid())
				trDataHeader.m_bSvrGubun = formDataHeader.m_bDesSvr;
		}
		else
		{
			trDataHeader.m_strFormNo = "00000";
			trDataHeader.m_bSvrGubun = 48;
		}

		// Data header types 1 and 2 send the fixed code COREA and type 6 sends INVTR. The
		// request's own code then goes into the middleware header (when a form header exists) or
		// the service header; other types send the request's code directly.
		if (bDataHeaderType == 1 ||
				bDataHeaderType == 2 )
		{
			trDataHeader.m_strTrCode = "COREA";
		}
		else if (bDataHeaderType == 6)
		{
			trDataHeader.m_strTrCode = "INVTR";
			// TR flag 4 has bit 0x08 clear, so type-6 requests are never signed below, whatever
			// flag the request carried.
			trDataHeader.m_bTrFlag = 4;
		}
		else
		{
			trDataHeader.m_strTrCode = tranRequest.getTrCode();
		}
		
		// build request data
		byte[] reqData = tranRequest.getReqData();
		int reqDataLen = 0;
		if ( reqData != null ) reqDataLen = reqData.length;
		
		Packet2 packetData = new Packet2();
		packetData.m_nRealPacketSize = hdrLength + 29 + reqDataLen;
		packetData.m_headerBase = headerBase;
		headerBase.m_nPacketSize = hdrLength + 25 + reqDataLen;
		// Sized for 22 bytes ahead of the data header (the signing step also starts reading at
		// offset 22), then hdrLength bytes of data header and the body. Any signature is appended
		// beyond this size.
		PacketBuffer packetBuffer = new PacketBuffer(hdrLength + 22 + reqDataLen);
		// The TR header is written first, and it is written again at the end if signing fails and
		// its flag bit is cleared.
		trDataHeader.getPacketBuilder(packetBuffer);
		
		if (bDataHeaderType == 1 )
		{
			if (formDataHeader != null)
			{
				prepareFormHeader(formDataHeader);

				middlewareHeader.m_strMiddlewareSrvCd = tranRequest.getTrCode();
				middlewareHeader.getPacketBuilder(packetBuffer);
			}
			else
			{
				// Without a form header the data-header area is filled with hdrLength bytes of 32,
				// so the body still starts at the expected offset.
				packetBuffer.setBytes((byte)32, hdrLength);
			}
		}
		else if ( bDataHeaderType == 2 )
		{
			if (formDataHeader != null)
			{
				prepareFormHeader(formDataHeader);

				middlewareHeader.m_strMiddlewareSrvCd = tranRequest.getTrCode();
				middlewareHeader.getPacketBuilder(packetBuffer);
				// Type 2 adds the extra command header directly after the middleware header.
				extraHeader.getPacketBuilder(packetBuffer);
			}
			else
			{
				packetBuffer.setBytes((byte)32, hdrLength);
			}
			
		}
		else if ( bDataHeaderType == 3 )
		{
			// Seconds since midnight, printed as 5 digits; 10:00:05 gives 36005.
			int nTimeValue = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 3600 + Calendar.getInstance().get(Calendar.MINUTE) * 60 + Calendar.getInstance().get(Calendar.SECOND);
				
			if ( SystemUtil.isPhoneNoValid() )
				sptAmnHeader.m_strSptAmnNo = String.format("%-15s%05d%2X00", "P" + SystemUtil.getPhoneNo(), nTimeValue, headerBase.m_bRqID);
			else
				sptAmnHeader.m_strSptAmnNo = String.format("%-15s%05d%2X00", SystemUtil.getRealDeviceId(), nTimeValue, headerBase.m_bRqID);

			if (sptAmnHeader.m_strSptAmnNo == null || sptAmnHeader.m_strSptAmnNo.length() <= 0)
				sptAmnHeader.m_strSptAmnNo = "";

			trDataHeader.m_strSptAmnNo = sptAmnHeader.m_strSptAmnNo;
			sptAmnHeader.m_strHtsUsrId = NetConstants.getUserID();
			sptAmnHeader.getPacketBuilder(packetBuffer);
		}
		else if (bDataHeaderType == 6)
		{
			int nTimeValue = Calendar.getInstance().get(Calendar.HOUR_OF_DAY) * 3600 + Calendar.getInstance().get(Calendar.MINUTE) * 60 + Calendar.getInstance().get(Calendar.SECOND);

			// Type 6 fills the service header with the TR code, the media code, the user ID and
			// the phone number in m_strPcIP, plus a request ID built the same way as for type 3.
			serviceHeader.m_strServiceCode = tranRequest.getTrCode();
			serviceHeader.m_strMediaCode = SystemUtil.getOrderMediaCode();
			serviceHeader.m_strHtsUsrId = NetConstants.getUserID();
			serviceHeader.m_strPcIP = SystemUtil.getPhoneNo();

			if ( SystemUtil.isPhoneNoValid() )
				serviceHeader.m_strSptAmnNo = String.format("%-15s%05d%2X00", "P" + SystemUtil.getPhoneNo(), nTimeValue, headerBase.m_bRqID);
			else
				serviceHeader.m_strSptAmnNo = String.format("%-15s%05d%2X00", SystemUtil.getRealDeviceId(), nTimeValue, headerBase.m_bRqID);

			if (TextUtils.isEmpty(serviceHeader.m_strSptAmnNo))
				serviceHeader.m_strSptAmnNo = "";

			serviceHeader.m_strExchangeType = tranRequest.getExchangeType();
			serviceHeader.getPacketBuilder(packetBuffer);
		}

		// The body follows the data header directly.
		if ( reqDataLen > 0 )
			packetBuffer.setBytes(reqData, reqDataLen);

		// Signing applies only while the TR flag still has bit 0x08. Every path that cannot
		// produce a signature clears that bit with & 0xF7, so the flag matches the absent
		// signature.
		if ( (trDataHeader.m_bTrFlag & 0x08) != 0 )
		{
			int cmpSignatureLen = 0;
			byte[] cmpSignature = null;
			
			// A signature is attempted only with a non-empty body and a logged-in user with
			// certificate login who has not skipped the certificate; otherwise the bit is cleared
			// below.
			if (reqDataLen > 0 && NetConstants.isLoginUser() && NetConstants.isCertLogin() && !NetConstants.isCertSkipped() )
			{
				// The signed bytes are everything after the 22-byte TR header: the data header
				// plus the body.
				byte[] packetDataForSig = packetBuffer.getBytes(22, hdrLength + reqDataLen);
				byte[] pkcsSig = new byte[512];

				KSException ksException = new KSException();
				// The login method picks the signer, and only the first matching branch runs. The
				// isFidoLogin branch decodes the hex key from getEtcPrivkey and keeps the raw
				// bytes that pkcs1Sign returns; a WKKException leaves the length at 0.
				if ( NetConstants.isFidoLogin() )
				{
					try
					{
						String signature = NetConstants.getEtcPrivkey();
						pkcsSig = HexUtil.decodeHex(signature.toCharArray());
						pkcsSig = PkcsSigner.getInstance().pkcs1Sign(packetDataForSig, pkcsSig);
						cmpSignatureLen = pkcsSig.length;
					} 
					catch (WKKException e)
					{
						cmpSignatureLen = 0;
					}
				}
				else if ( NetConstants.isPinLogin() )
				{
					// The isPinLogin branch signs through the auth library object of type 1. If
					// none is available, the bit is cleared at once.
					AuthClientApi authObj = AuthLibraryFactory.getInstance(1); 
					if ( authObj != null )
					{
						pkcsSig = authObj.compSignature(packetDataForSig);
						cmpSignatureLen = pkcsSig.length;
					}
					else
					{
						trDataHeader.m_bTrFlag &= 0xF7;
						pkcsSig = null;
					}
				}
				else if(NetConstants.isNHAuthLogin())
				{
					// The isNHAuthLogin branch accepts the Bundle only when its resultCode equals
					// the success code, and then keeps the bytes of the signature's hex-string
					// form.
					Bundle signResult = NHAuthManager.getInstance().signature(NHAuthManager.getInstance().getAuthKeyAlias(), "0", SystemUtil.getDeviceId(),packetDataForSig);
					if (TextUtils.equals(signResult.getString("resultCode"), MobileSafeKeyError.COMMON_SUCCESS.getCode())) {
						pkcsSig = ByteUtils.BytesToHexString(signResult.getByteArray("signature")).getBytes();
					} else {
						pkcsSig = null;
					}
					if (pkcsSig != null)
						cmpSignatureLen = pkcsSig.length;
				}
				else if ( NetConstants.isFinCertLogin() ) {
					try {
						String signature = NetConstants.getEtcPrivkey();
						pkcsSig = HexUtil.decodeHex(signature.toCharArray());
						pkcsSig = PkcsSigner.getInstance().pkcs1Sign(packetDataForSig, pkcsSig);
						// This branch also keeps the hex-string form rather than the raw
						// signature. Any exception leaves the length at 0.
						pkcsSig = ByteUtils.BytesToHexString(pkcsSig).getBytes();
						cmpSignatureLen = pkcsSig.length;
					} catch (WKKException wkkException) {
						AppLogger.d(logTag, "금융인증 signature 오류 " + wkkException.getLocalizedMessage());	
						cmpSignatureLen = 0;
					}
					catch (Exception e)
					{
						AppLogger.d(logTag, "금융인증 signature 오류" + e.getLocalizedMessage());	
						cmpSignatureLen = 0;
					}
				}else 
				{
					// The remaining certificate logins sign in the cloud store when it is
					// available and the login storage type is 1. Otherwise they sign with the
					// local certificate and the stored Context.
					int nTypeCertStorage = CloudCertManager.getTypeCertStorageLogin();
					if ( CloudCertManager.isAvailableCloud() && 1 == nTypeCertStorage )
					{
						pkcsSig = CloudCertManager.signPacketData(NetConstants.getCertDN(), packetDataForSig, NetConstants.getCertPwd());

						if (pkcsSig != null)
						{
							cmpSignatureLen = pkcsSig.length;
						}
					}
					else
					{
						pkcsSig = CertificateHelper.signPacketData(context, NetConstants.getCertDN(), packetDataForSig, NetConstants.getCertPwd(), ksException);
						if ( pkcsSig != null )
						{
							cmpSignatureLen = pkcsSig.length;
						}
					}
				}

				// A zero length from any branch means no signature, and the bit is cleared so the
				// header agrees.
				if ( cmpSignatureLen > 0 )
					cmpSignature = pkcsSig;
				else
				{
					trDataHeader.m_bTrFlag &= 0xF7;
					cmpSignatureLen = 0;
				}				
			}
			else
			{
				trDataHeader.m_bTrFlag &= 0xF7;
				cmpSignatureLen = 0;
			}
			
			// The signature is appended after the body, and both size fields grow by its length.
			if ( cmpSignature != null && cmpSignatureLen > 0 )
			{
				packetBuffer.append(cmpSignature, cmpSignatureLen);
				packetData.m_nRealPacketSize += cmpSignatureLen;
				headerBase.m_nPacketSize += cmpSignatureLen;
			}
			else
			{
				// The TR header was written at offset 0 before its flag bit was cleared, so it is
				// rewritten in place without 0x08.
				packetBuffer.seek(0, 0);
				trDataHeader.getPacketBuilder(packetBuffer);
			}
		}

		packetData.m_headerTR = trDataHeader;			
		
		// The data size is read back from the buffer after any signature has been appended.
		packetData.m_nDataSize = packetBuffer.getBufferLength();
		packetData.m_szData = packetBuffer.getBuffer();
		return packetData;
	}
	/**
	 * Frames the whole body as a single type-3 fragment whatever its size; makePacketArray is the
	 * path that splits large packets. Returns null when encryption fails.
	 */
	public byte[] makePacketBinary(Packet2 packetFrag)
	{
		return buildPacket((byte)3, packetFrag, 0, packetFrag.m_nDataSize);
	}
	
	/**
	 * Returns the framed byte arrays to send, in order. A fragment whose encryption fails is left
	 * out of the list.
	 */
	public ArrayList<byte[]> makePacketArray(Packet2 packetFrag)
	{
		ArrayList<byte[]> packetBytesArray = new ArrayList<byte[]>();

		// Packets of 3072 bytes or more are split into 3065-byte data pieces: type 1 first, type 2
		// for middle pieces, type 3 for the last. 7000 data bytes go out as 3065 (type 1), 3065
		// (type 2) and 870 (type 3). With 6130 bytes the second piece is already the last, so it
		// is type 3.
		if ( packetFrag.m_nRealPacketSize >= 3072 )
		{
			int fragDataSize = 3065;
			for ( int i = 0; i < packetFrag.m_nDataSize; i += fragDataSize )
			{
				byte[] buffer = null; 
				if ( i == 0 )
				{
					buffer = buildPacket((byte)1, packetFrag, i, fragDataSize);
				}
				else if ( i + fragDataSize < packetFrag.m_nDataSize )
				{
					buffer = buildPacket((byte)2, packetFrag, i, fragDataSize);
				}
				else
				{
					buffer = buildPacket((byte)3, packetFrag, i, packetFrag.m_nDataSize - i);
				}
				
				if (buffer != null)
					packetBytesArray.add(buffer);
			}				
		}
		else
		{
			// Smaller packets go out as a single type-3 fragment, as in makePacketBinary.
			byte[] buffer = buildPacket((byte)3, packetFrag, 0, packetFrag.m_nDataSize);
			
			if (buffer != null)
				packetBytesArray.add(buffer);
		}	
		
		return packetBytesArray;
	}
	
	/**
	 * Frames one fragment: an optionally encrypted or LZO-compressed slice, a header whose low
	 * flag nibble carries the fragment type, the data and a trailing byte 3. Encryption is checked
	 * first, so a flag with both bits only encrypts. The header object belongs to the Packet2 and
	 * is changed in place for every fragment.
	 */
	private byte[] buildPacket(byte pktFragFlag, Packet2 packetFrag, int srcStartPos, int fragDataSize)
	{
		byte[] buffer;
		byte[] srcData = packetFrag.m_szData;

		PacketHeaderBase hdrBase = packetFrag.m_headerBase;

		byte bFlag = hdrBase.m_bPacketFlag;

		if ( ( bFlag & 0x10 ) != 0 )
		{
			srcData = new byte[fragDataSize];
			System.arraycopy(packetFrag.m_szData, srcStartPos, srcData, 0, fragDataSize);
			byte[] encryptdata = SecureChannel.encryptPacketData(srcData);
			// A failed encryption yields null instead of an unencrypted fragment.
			if ( encryptdata == null )
				return null;

			srcData = encryptdata;
			fragDataSize = encryptdata.length;
			srcStartPos = 0;
		}
		else if ((bFlag & 0x20 ) != 0 )
		{
			srcData = new byte[fragDataSize];
			System.arraycopy(packetFrag.m_szData, srcStartPos, srcData, 0, fragDataSize);

			// The compressor output gets n + n/64 + 19 bytes of room, so a 3065-byte slice gets
			// 3131.
			byte[] cmpBuffer = new byte[fragDataSize + (fragDataSize/64) + 16 + 3];
			IntHolder outputLength = new IntHolder();
			int[] workMem = new int[50000];

			LzoCodec.lzo1x_1_compress(srcData, fragDataSize, cmpBuffer, outputLength, workMem);

			srcData = cmpBuffer;
			fragDataSize = outputLength.intValue();
			srcStartPos = 0;
		}

		// keep the upper flag bits and store the fragment type in the lower four
		hdrBase.m_bPacketFlag &= 0xF0;
		hdrBase.m_bPacketFlag |= pktFragFlag;

		// The total is header plus data plus the end byte, and the header's size field is that
		// total minus 4, as in the make...Packet methods.
		int packetSize = hdrBase.getHeaderSize();
		int totalPacketSize = fragDataSize+packetSize + 1;

		PacketBuffer packetBuffer = new PacketBuffer(totalPacketSize);
		hdrBase.m_nPacketSize = totalPacketSize - 4;
		hdrBase.getPacketBuilder(packetBuffer);
		if ( fragDataSize > 0 )
			packetBuffer.setBytes(srcData, srcStartPos, fragDataSize);
		// Every fragment ends with byte 3. The receive side leaves this byte out of the body
		// (getRemainDataSize() - 1) and appends it again after decrypting or decompressing.
		packetBuffer.setByte((byte)3);
		
		buffer = packetBuffer.getBuffer();
		return buffer;
	}	
	
	/////////////////////////////////////////////////////////////////////////////////////
	// transaction manager
	/////////////////////////////////////////////////////////////////////////////////////
	private void checkTimeouts()
	{
		// Runs on each one-second tick while in the foreground. Each slot whose checkTimeOut
		// reports expiry gets a REQUEST_TIMEOUT message (arg1 the slot index, obj its callback) if
		// it has a callback, and is released either way.
		for ( int i = 0; i < 256; i++ )
		{
			RequestTranItem reqItem = tranItems[i];
			if ( reqItem == null ) continue;
			
			if ( reqItem.checkTimeOut() )
			{
				if ( responseHandler != null && reqItem.getTranDataLink() != null )
				{
					Message msgData = responseHandler.obtainMessage(MessageDispatcher.REQUEST_TIMEOUT, i, 0, reqItem.getTranDataLink());
					responseHandler.sendMessage(msgData);											
				}
				
				releaseRequestTranItem(i);				
			}
		}
	}	
	
	/**
	 * Reassembles responses that carry no TR header (login, key setting, polling). The low nibble
	 * of the packet flag is the fragment type: 1 starts a response, 2 continues one, and 3 either
	 * ends one or forms a whole response alone. The status becomes 2 after the first fragment, 3
	 * after middle ones and 4 when complete; the last fragment posts RECEIVED_REQUESTDATA and
	 * frees the slot.
	 */
	private void handleTransactionBody(PacketHeaderBase recvHdrB, RequestTranItem reqItem, PacketBuffer packetBuffer)
	{
		if ( reqItem == null || packetBuffer.getRemainDataSize() < 1 ) return;
		
		TranResponse response = reqItem.getResponseData();
		byte packFrag = (byte)(recvHdrB.m_bPacketFlag & 0x0F);
		if ( packFrag == 1 )
		{
			response = createResponseData(reqItem, recvHdrB, null);
			int bodyPartSize = packetBuffer.getRemainDataSize() - 1;
			if ( bodyPartSize < 0 ) return;
			
			response.setData(packetBuffer.getBuffer(), packetBuffer.getBufferPos(), bodyPartSize);
			
			reqItem.setResponseData(response);
			reqItem.setRequestStatus((byte)2);
		}
		else if ( packFrag == 2 )
		{
			// Middle fragments are accepted only after a first fragment (status 2 or 3); otherwise
			// they are dropped without notice.
			if ( reqItem.getRequestStatus() == 2 ||
					reqItem.getRequestStatus() == 3 )
			{
				if ( response == null ) return;
				
				int bodyPartSize = packetBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 ) return;
				
				response.setData(packetBuffer.getBuffer(), packetBuffer.getBufferPos(), bodyPartSize);
				reqItem.setRequestStatus((byte)3);
			}
		}
		else if ( packFrag == 3 )
		{
			// A type-3 fragment continues a stored response only when the status is not 1. Status
			// 1 is treated as no fragment yet, so the packet is taken as a complete one-piece
			// response.
			if ( reqItem.getRequestStatus() != 1 && response != null )
			{
				int bodyPartSize = packetBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 ) return;
				
				response.setData(packetBuffer.getBuffer(), packetBuffer.getBufferPos(), bodyPartSize);
			}
			else
			{
				response = createResponseData(reqItem, recvHdrB, null);
				
				int bodyPartSize = packetBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 ) return;
				
				response.setData(packetBuffer.getBuffer(), packetBuffer.getBufferPos(), bodyPartSize);
				
				reqItem.setResponseData(response);				
			}

			reqItem.setRequestStatus((byte)4);

			response.setElapsedTime(SystemClock.uptimeMillis() - reqItem.getStartTick());
			if ( responseHandler != null && reqItem.getTranDataLink() != null )
			{
				// arg1 is the request ID as 0..255. The stored response is cleared after posting,
				// so the slot no longer holds it.
				Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_REQUESTDATA, recvHdrB.m_bRqID&0xFF, 0, response);
				responseHandler.sendMessage(msgData);

				// 불필요한 정보는 NULL로 설정
				reqItem.setResponseData(null);
			}

			// Unlike handleTransactionData, this path frees the slot as soon as the last fragment
			// arrives.
			releaseRequestTranItem(recvHdrB.m_bRqID&0xFF);
		}
	}

	/**
	 * Handles fragments like handleTransactionBody, but the first or only fragment starts with a
	 * TR header, a data header and a 16-byte block name ahead of the body. The slot is not
	 * released here; it stays at status 4 until handleTranEnd releases it.
	 */
	private void handleTransactionData(PacketHeaderBase recvHdrB, RequestTranItem reqItem, PacketBuffer recvPacketBuffer)
	{
		// Needs at least one byte beyond the end marker, while handleTransactionBody accepts the
		// marker alone.
		if ( reqItem == null || recvPacketBuffer.getRemainDataSize() <= 1 ) return;

		TranResponse response = reqItem.getResponseData();
		byte packFrag = (byte)(recvHdrB.m_bPacketFlag & 0x0F);

		if ( packFrag == 1 )
		{
			TrDataHeader recvHdrTR = new TrDataHeader(recvPacketBuffer);
			response = createResponseData(reqItem, recvHdrB, recvHdrTR);
			if (response.isDataHeaderTypeValid())
			{
				if ( recvHdrTR.m_nDataHeaderSize >= 0 )
				{
					// A declared data-header size larger than the whole buffer is not used; the
					// fixed size for the header type from PacketUtil is read instead.
					if ( recvHdrTR.m_nDataHeaderSize > recvPacketBuffer.getBufferLength() )
					{
						response.setDataHeader(recvPacketBuffer.getBytes(PacketUtil.getDataHeaderSize(response.getDataHeaderType())));
						response.setDataHeaderLength(PacketUtil.getDataHeaderSize(response.getDataHeaderType()));
					}
					else
					{
						response.setDataHeader(recvPacketBuffer.getBytes(recvHdrTR.m_nDataHeaderSize));
						response.setDataHeaderLength(recvHdrTR.m_nDataHeaderSize);
					}

					// For type 6, the service code inside the data header replaces the TR code
					// when it is present.
					if ( 6 == recvHdrTR.m_bDataHeaderType)
					{
						ServiceHeader serviceHeader = new ServiceHeader();
						serviceHeader.setPacketBytes(response.getDataHeader());
						if ( !TextUtils.isEmpty(serviceHeader.m_strServiceCode) )
							recvHdrTR.m_strTrCode = serviceHeader.m_strServiceCode;
					}
				}				
			}
			// The 16-byte block name follows the data header and is trimmed.
			response.setBlockName(recvPacketBuffer.getString(10 + 6).trim());

			int bodyPartSize = recvPacketBuffer.getRemainDataSize() - 1;
			if ( bodyPartSize < 0 ) return;

			response.setData(recvPacketBuffer.getBuffer(), recvPacketBuffer.getBufferPos(), bodyPartSize);

			reqItem.setResponseData(response);
			reqItem.setRequestStatus((byte)2);
		}
		else if ( packFrag == 2 )
		{
			if ( reqItem.getRequestStatus() == 2 ||
					reqItem.getRequestStatus() == 3 )
			{
				if ( response == null ) return;

				int bodyPartSize = recvPacketBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 ) return;

				response.setData(recvPacketBuffer.getBuffer(), recvPacketBuffer.getBufferPos(), bodyPartSize);
				reqItem.setRequestStatus((byte)3);
			}
		}
		else if ( packFrag == 3 )
		{
			if ( reqItem.getRequestStatus() != 1 && response != null )
			{
				int bodyPartSize = recvPacketBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 )
				{
					Log.e("PKB", logTag + " - LAST data length < 0");

					return;
				}
				
				response.setData(recvPacketBuffer.getBuffer(), recvPacketBuffer.getBufferPos(), bodyPartSize);				
			}
			else
			{
				// A one-piece response is parsed exactly like a type-1 fragment.
				TrDataHeader recvHdrTR = new TrDataHeader(recvPacketBuffer);
				response = createResponseData(reqItem, recvHdrB, recvHdrTR);
				if (response.isDataHeaderTypeValid())
				{
					if ( recvHdrTR.m_nDataHeaderSize >= 0 )
					{
						if ( recvHdrTR.m_nDataHeaderSize > recvPacketBuffer.getBufferLength() )
						{
							response.setDataHeader(recvPacketBuffer.getBytes(PacketUtil.getDataHeaderSize(response.getDataHeaderType())));
							response.setDataHeaderLength(PacketUtil.getDataHeaderSize(response.getDataHeaderType()));
						}
						else
						{
							response.setDataHeader(recvPacketBuffer.getBytes(recvHdrTR.m_nDataHeaderSize));
							response.setDataHeaderLength(recvHdrTR.m_nDataHeaderSize);
						}

						if ( 6 == recvHdrTR.m_bDataHeaderType)
						{
							ServiceHeader serviceHeader = new ServiceHeader();
							serviceHeader.setPacketBytes(response.getDataHeader());
							if ( !TextUtils.isEmpty(serviceHeader.m_strServiceCode) )
								recvHdrTR.m_strTrCode = serviceHeader.m_strServiceCode;
						}
					}
				}

				response.setBlockName(recvPacketBuffer.getString(10 + 6).trim());

				int bodyPartSize = recvPacketBuffer.getRemainDataSize() - 1;
				if ( bodyPartSize < 0 ) return;

				response.setData(recvPacketBuffer.getBuffer(), recvPacketBuffer.getBufferPos(), bodyPartSize);

				reqItem.setResponseData(response);
			}
			
			reqItem.setRequestStatus((byte)4);
			
			// When flag bit 0x40 is set, the body is LZO-decompressed once the whole response is
			// assembled. The output buffer is the original length times 1024 plus 3072, computed
			// in long so that a value beyond Integer.MAX_VALUE is rejected rather than wrapped; a
			// length of 10 gives 13312 bytes.
			if ( (recvHdrB.m_bPacketFlag & 0x40) != 0 && response.getDataLength() > 0 )
			{ 
				long nOrgBufferSize = (long)response.getHeaderTR().m_nOrgDataLength * 1024 + 3 * 1024;
				if ( response.getHeaderTR().m_nOrgDataLength < 0 || nOrgBufferSize > Integer.MAX_VALUE )
				{
					AppLogger.w(logTag, "=== processTransactionData invalid original length [" + response.getHeaderTR().m_nOrgDataLength + "]");
					return;
				}
				int nBufferSize = (int)nOrgBufferSize;
				byte[] szRecvData = response.getData();
				int nRealDataSize = response.getDataLength();
				byte[] decompressBuffer = new byte[nBufferSize];
				IntHolder outputLength = new IntHolder();
				try
				{
					// A non-zero result or an exception returns before anything is posted, so no
					// RECEIVED_REQUESTDATA message follows for this request.
					if ( LzoCodec.lzo1x_decompress(szRecvData, 0, nRealDataSize, decompressBuffer, outputLength) != 0 ) return;
					response.setData(decompressBuffer, outputLength.intValue());
				}
				catch (NullPointerException e)
				{
					AppLogger.w(logTag, "=== processTransactionData NullPointerException [" + e.getMessage() + "]");
					return;
				}				
				catch (Exception e)
				{
					AppLogger.w(logTag, "=== processTransactionData Exception [" + e.getMessage() + "]");
					return;
				}
			}
			
			response.setElapsedTime(SystemClock.uptimeMillis() - reqItem.getStartTick());
			if ( responseHandler != null && reqItem.getTranDataLink() != null )
			{
				Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_REQUESTDATA, recvHdrB.m_bRqID&0xFF, 0, response);
				responseHandler.sendMessage(msgData);
				
				// 불필요한 정보는 NULL로 설정
				reqItem.setResponseData(null);
			}
		}		
	}
	
	/**
	 * Turns a message packet into a TranMessage: a 5-byte code, then up to 80 bytes of text before
	 * the end marker, posted as RECEIVED_MESSAGEDATA. The slot is not released here.
	 */
	private void handleErrorResponse(PacketHeaderBase recvHdrB, RequestTranItem reqItem, PacketBuffer recvPacketBuffer)
	{
		if ( reqItem == null ) return;
				
		TranMessage tranMsg = new TranMessage();
		tranMsg.setRqID(recvHdrB.m_bRqID&0xFF);
		tranMsg.setTranDataLink(reqItem.getTranDataLink());
		tranMsg.setSystemError(false);

		String messageCode = recvPacketBuffer.getString(5);
		tranMsg.setMessageCode(messageCode);

		String message;
		if ( recvPacketBuffer.getRemainDataSize() - 1 <= 80 )
			message = recvPacketBuffer.getString(recvPacketBuffer.getRemainDataSize() - 1);
		else 
			message = recvPacketBuffer.getString(80);
		
		tranMsg.setMessage(message);

		if ( responseHandler != null && reqItem.getTranDataLink() != null )
		{
			Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_MESSAGEDATA, recvHdrB.m_bRqID, 0, tranMsg);
			responseHandler.sendMessage(msgData);
			
			// In ATS mode, code 00500 for a request whose stored TR header has data-header type 6
			// also posts an empty response marked with setForceEmpty, so a RECEIVED_REQUESTDATA
			// message follows the message data.
			if(AppConfig.isATS() && "00500".equals(messageCode) && reqItem.getPacketHeaderTR() != null && 
					6 == reqItem.getPacketHeaderTR().m_bDataHeaderType)
			{
				TranResponse response = reqItem.getResponseData();
				if(response == null)
					response = createResponseData(reqItem, recvHdrB, null);

				response.setForceEmpty(true);

				Message msgTemp = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_REQUESTDATA, recvHdrB.m_bRqID&0xFF, 0, response);
				responseHandler.sendMessage(msgTemp);
			}
		}		
	}
	/**
	 * Works like handleErrorResponse but reads the whole remaining text, sets the system-error
	 * flag and posts RECEIVED_SYSTEMERROR. The slot is released whether or not a callback exists.
	 */
	private void handleSystemError(PacketHeaderBase recvHdrB, RequestTranItem reqItem, PacketBuffer recvPacketBuffer)
	{
		if ( reqItem == null ) return;
		
		TranMessage tranMsg = new TranMessage();
		tranMsg.setRqID( recvHdrB.m_bRqID&0xFF);		
		tranMsg.setTranDataLink(reqItem.getTranDataLink());
		tranMsg.setSystemError(true);

		String messageCode = recvPacketBuffer.getString(5);
		tranMsg.setMessageCode(messageCode);

		String message = recvPacketBuffer.getString(recvPacketBuffer.getRemainDataSize() - 1);
		tranMsg.setMessage(message);

		if ( responseHandler != null && reqItem.getTranDataLink() != null )
		{
			Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_SYSTEMERROR, recvHdrB.m_bRqID&0xFF, 0, tranMsg);
			responseHandler.sendMessage(msgData);
			releaseRequestTranItem(recvHdrB.m_bRqID&0xFF);						
		}
		else
			releaseRequestTranItem(recvHdrB.m_bRqID&0xFF);		
	}	
	
	/**
	 * Final step of a transaction: notifies the callback with RECEIVED_RELEASEDATA, then frees the
	 * slot even when no callback is set.
	 */
	private void handleTranEnd(int reqIdx, RequestTranItem reqItem)
	{
		if ( reqItem == null ) return;
		
		if ( responseHandler != null && reqItem.getTranDataLink() != null )
		{
			Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_RELEASEDATA, reqIdx, 0, reqItem.getTranDataLink());
			responseHandler.sendMessage(msgData);											
		}		
			
		releaseRequestTranItem(reqIdx);		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// realtime manager
	/////////////////////////////////////////////////////////////////////////////////////
	private void handleRealData(PacketHeaderBase recvHdrB, PacketBuffer recvPacketBuffer)
	{
		// Walks a body made of records, each a 2-byte length, a 2-byte BC code, one index byte and
		// the payload, where the length counts everything after itself. Each record whose BC code
		// has listeners produces a RECEIVED_SISEDATA message carrying the data and the listener
		// map. A length of 0 or less stops the walk.
		int reqBufferSize = recvPacketBuffer.getRemainDataSize() - 1;
		int dataStartIdx = recvPacketBuffer.getBufferPos();
		while ( dataStartIdx < reqBufferSize )
		{
			int packetLen = recvPacketBuffer.getDataLength2();
			dataStartIdx += 2;
			if ( packetLen <= 0 )
				break;
			
			String bcCode = recvPacketBuffer.getStringNE(2);
			// The index byte is offset by 48: a byte of 49 gives data index 1.
			int dataIndex = ( recvPacketBuffer.getByte() & 0xFF ) - 48;
			
			if ( realItems.containsKey(bcCode) )
			{
				RequestRealItem reqItem = realItems.get(bcCode); 		
				if ( reqItem != null )
				{
					int dataBodyLength = packetLen - 3;
					
					DataLinkResult tranRespSet;
					HashMap<DataLink, Integer> dataLinkContainer = null;
					String key = null;
					// With no key length, every listener of the code gets the record. Otherwise
					// the key read from the record selects the listeners.
					if ( reqItem.m_nKeyLength <= 0 )
					{
						dataLinkContainer = reqItem.getDataLinkSet();
						key = "";
					}
					else
					{
						key = recvPacketBuffer.getStringNENM(reqItem.m_nKeyLength);
						dataLinkContainer = reqItem.getDataLinkSet(key);						
					}

					if ( dataLinkContainer != null )
					{
						if ( dataLinkContainer.size() > 0 )
						{
							tranRespSet = new DataLinkResult();
							RealDataPacket realData = new RealDataPacket();
							tranRespSet.m_setDataLink = dataLinkContainer;
							tranRespSet.m_dataResult = realData;	
							
							realData.setBcCode(bcCode);
							realData.setDataIndex(dataIndex);
							realData.setKeyLength(reqItem.m_nKeyLength);  //전체 코드에서 키코드를 추출함...
							realData.setKeyData(key);
							realData.setDataLength(dataBodyLength);
							realData.setData(recvPacketBuffer.getBytes(dataBodyLength));
							
							Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_SISEDATA, dataIndex, 0, tranRespSet);
							responseHandler.sendMessage(msgData);								
						}
					}                    
				}				
			}
			
			// The next record is found from the length field, not from how much was read, so a
			// record for an unknown code is skipped whole. With a length of 20, the position moves
			// 22 bytes past the start of the record.
			dataStartIdx += packetLen;
			recvPacketBuffer.setBufferPos(dataStartIdx);			
		}		
	}
	
	private void handleRealDataAlt(PacketHeaderBase recvHdrB, PacketBuffer recvPacketBuffer)
	{
		// Uses the same record walk and message as handleRealData, here for the push-data command.
		int reqBufferSize = recvPacketBuffer.getRemainDataSize() - 1;
		int dataStartIdx = recvPacketBuffer.getBufferPos();
		while ( dataStartIdx < reqBufferSize )
		{
			int packetLen = recvPacketBuffer.getDataLength2();
			dataStartIdx += 2;
			if ( packetLen <= 0 )
				break;
			
			String bcCode = recvPacketBuffer.getStringNE(2);
			int dataIndex = ( recvPacketBuffer.getByte() & 0xFF ) - 48;
			
			if ( realItems.containsKey(bcCode) )
			{
				RequestRealItem reqItem = realItems.get(bcCode);
				if ( reqItem != null )
				{
					int dataBodyLength = packetLen - 3;
					
					DataLinkResult resultDataLink;
					HashMap<DataLink, Integer> destLinkList = null;
					String dataKey = null;
					if ( reqItem.m_nKeyLength <= 0 )
					{
						destLinkList = reqItem.getDataLinkSet();
						dataKey = "";
					}
					else
					{
						dataKey = recvPacketBuffer.getStringNENM(reqItem.m_nKeyLength);
						destLinkList = reqItem.getDataLinkSet(dataKey);						
					}

					if ( destLinkList != null )
					{
						if ( destLinkList.size() > 0 )
						{
							resultDataLink = new DataLinkResult();							
							RealDataPacket realData = new RealDataPacket();
							
							resultDataLink.m_setDataLink = destLinkList;
							resultDataLink.m_dataResult = realData;	
							
							realData.setBcCode(bcCode);
							realData.setDataIndex(dataIndex);			
							realData.setKeyLength(reqItem.m_nKeyLength);  //전체 코드에서 키코드를 추출함...
							realData.setKeyData(dataKey);
							realData.setDataLength(dataBodyLength);
							
							byte[] realDataBody = recvPacketBuffer.getBytes(dataBodyLength);
							realData.setData(realDataBody);
							
							Message msgData = responseHandler.obtainMessage(MessageDispatcher.RECEIVED_SISEDATA, dataIndex, 0, resultDataLink);
							responseHandler.sendMessage(msgData);
						}
					}                    
				}				
			}
				
			dataStartIdx += packetLen;
			recvPacketBuffer.setBufferPos(dataStartIdx);
		}		
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// transaction manager util
	/////////////////////////////////////////////////////////////////////////////////////
	private TranResponse createResponseData(RequestTranItem reqItem, PacketHeaderBase recvHdrB, TrDataHeader recvHdrTR)
	{
		// Builds a fresh response bound to the slot's callback and the received headers. The data
		// header type and data mode come only from a TR header, with mode 2 when the TR flag
		// equals 32 and 1 otherwise.
		TranResponse respData = new TranResponse();
		respData.setRqID(recvHdrB.m_bRqID&0xFF);
		respData.setTranDataLink(reqItem.getTranDataLink());
		respData.initData();
		respData.setHeaderBase(recvHdrB);
		respData.setHeaderTR(recvHdrTR);

		if ( recvHdrTR != null )
		{
			respData.setDataHeaderType(recvHdrTR.m_bDataHeaderType);
			respData.setDataMode((recvHdrTR.m_bTrFlag == 32) ? 2 : 1);
		}

		return respData;
	}
	
	/////////////////////////////////////////////////////////////////////////////////////
	// main
	/////////////////////////////////////////////////////////////////////////////////////
	@Override
	public void run()
	{
		// Body of the packet thread: creates the Looper and Handler, starts the one-second tick
		// and blocks in Looper.loop until exitPacketManager quits it.
		Looper.prepare();
		
		this.decompressBuffer = new byte[6144];

		handler = new Handler()
		{
			@Override
			public void handleMessage(Message msg)
			{
				// What 11 carries received packets from procPacketData; what 21 is the timeout
				// tick, which reposts itself only while in the foreground.
				switch (msg.what) {
					case 11:
						byte[] packetBody = (byte[])msg.obj;
						int packetLength = msg.arg1;
						
						// Null or empty packets are ignored.
						if ( packetBody != null && packetLength > 0 )
							processRecvPacket(packetBody, packetLength);
						break;
						
					case 21:
						if ( foreground )
						{
							checkTimeouts();	
							sendEmptyMessageDelayed(21, 1000);
						}
						break;
				}
			}
		};
		// The first tick is posted unconditionally. If the app is already in the background, that
		// tick neither checks nor reposts, so the tick chain stops.
		handler.sendEmptyMessageDelayed(21, 1000);

		Looper.loop();
		
		// After the loop ends, the pending tick is dropped and the Handler cleared, so
		// procPacketData and setForegroundState no longer reach the thread.
		handler.removeMessages(21);
		
		decompressBuffer = null;		
		handler = null;
	}
	
	/**
	 * Parses the base header, restores the body by decrypting or decompressing it into a buffer
	 * that ends with byte 3 again, and dispatches by command. Non-real-time packets need an active
	 * slot for their request ID. Real-time packets bypass the slots and use RealPacketCodec
	 * instead of LZO.
	 */
	private void processRecvPacket(byte[] packetBody, int packetBodyLength)
	{
		PacketBuffer packetBuffer = new PacketBuffer(packetBody, packetBodyLength);

		PacketHeaderBase hdrBase = new PacketHeaderBase(packetBuffer);

		int reqIdx = hdrBase.m_bRqID&0xFF;
		RequestTranItem reqItem;

		if ( !PacketUtil.isRealData(hdrBase.m_bCommand) )
		{
			if ( reqIdx < 0 || reqIdx > 256 ) return;

			reqItem = tranItems[reqIdx];
			if ( reqItem == null ) return;

			// Any packet addressed to an existing slot calls resetAssignTime, even when the status
			// check below then drops it.
			reqItem.resetAssignTime();
			// Status 0 marks a free slot, so packets for a request that has been released are
			// discarded.
			if ( reqItem.getRequestStatus() == 0 ) return;

			if ( ( hdrBase.m_bPacketFlag & 0x10 ) != 0 )
			{
				int contentsLength = packetBuffer.getRemainDataSize() - 1;
				if ( contentsLength > 0 )
				{
					// Everything but the end marker is decrypted. The plaintext replaces the
					// buffer with a fresh end marker appended, and the read position returns to 0.
					byte[] decrypted = SecureChannel.decryptPacketData(packetBuffer.getBytes(contentsLength));
					if ( decrypted == null ) return;

					int decryptedLength = decrypted.length;
					byte[] packetData = new byte[decryptedLength + 1];
					System.arraycopy(decrypted, 0, packetData, 0, decryptedLength);
					// restore the end marker
					packetData[decryptedLength] = 3;
					packetBuffer.setBuffer(packetData, decryptedLength + 1);
					packetBuffer.setBufferPos(0);
					hdrBase.m_nPacketSize = decryptedLength + 2;
				}
			}

			// Checked after decryption, so a body with both bits is decrypted first and then
			// decompressed.
			if ( ( hdrBase.m_bPacketFlag & 0x20 ) != 0 )
			{
				int contentsLength = packetBuffer.getRemainDataSize() - 1;
				if ( contentsLength > 0 )
				{
					// The shared buffer grows to 100 times the compressed size when that is
					// larger; 500 compressed bytes make it 50000 bytes. It never shrinks while the
					// loop runs.
					int bufferSize = contentsLength * 100;
					if ( bufferSize > decompressBuffer.length )
						decompressBuffer = new byte[bufferSize];

					byte[] contents = packetBuffer.getBuffer();
					int contentsPos = packetBuffer.getBufferPos();
					IntHolder outputLength = new IntHolder();
					int result;
					try
					{
						result = LzoCodec.lzo1x_decompress(contents, contentsPos, contentsLength, decompressBuffer, outputLength);
					}
					catch (NullPointerException e)
					{
						AppLogger.w(logTag, "=== processRecvPacketData NullPointerException [" + e.getMessage() + "]");
						return;
					}
					catch (Exception e)
					{
						AppLogger.w(logTag, "=== processRecvPacketData Exception [" + e.getMessage() + "]");
						return;
					}

					if ( result != 0 ) return;

					int outLength = outputLength.intValue();
					// The output must leave one byte free for the end marker written next.
					if ( outLength < 0 || outLength >= decompressBuffer.length ) return;
					byte[] outBuffer = decompressBuffer;
					outBuffer[outLength] = 3;
					// The packet buffer now wraps the shared decompressBuffer itself, which the
					// next compressed packet overwrites.
					packetBuffer.setBuffer(outBuffer, outLength + 1);
					packetBuffer.setBufferPos(0);
					hdrBase.m_nPacketSize = outLength + 2;
				}
			}
		}
		else
		{
			if ( ( hdrBase.m_bPacketFlag & 0x20 ) != 0 )
			{
				int contentsLength = packetBuffer.getRemainDataSize() - 1;
				if ( contentsLength > 0 )
				{
					// Real-time bodies are expanded by RealPacketCodec. A result of 0 or less, or
					// one that leaves no room for the end marker, drops the packet.
					int outLength = RealPacketCodec.Uncompress(packetBuffer.getBuffer(), packetBuffer.getBufferPos(), decompressBuffer, contentsLength);
					if ( outLength <= 0 || outLength >= decompressBuffer.length ) return;

					byte[] outBuffer = decompressBuffer;
					outBuffer[outLength] = 3;
					packetBuffer.setBuffer(outBuffer, outLength + 1);
					packetBuffer.setBufferPos(0);
					hdrBase.m_nPacketSize = outLength + 2;
				}
			}

			// Real-time handlers do not use a slot.
			reqItem = null;
		}

		// When the test switch is on, a copy of the restored packet goes to tossPacket2Tester. For
		// an encrypted or compressed packet, the 6 header bytes are rebuilt in front of the
		// restored body.
		if ( NetSession.ms_isFormdeTest )
		{
			byte bFlag = hdrBase.m_bPacketFlag;
			int testLength;
			byte[] testPacket;
			if ( (bFlag & 0x20) != 0 || (bFlag & 0x10) != 0 )
			{
				// prepend the 6-byte header to the restored body
				testLength = packetBuffer.getBufferLength() + 6;
				testPacket = new byte[testLength];
				System.arraycopy(hdrBase.getPacketBuilder().getBuffer(), 0, testPacket, 0, 6);
				System.arraycopy(packetBuffer.getBuffer(), 0, testPacket, 6, packetBuffer.getBufferLength());
			}
			else
			{
				testLength = packetBuffer.getBufferLength();
				testPacket = new byte[testLength];
				System.arraycopy(packetBuffer.getBuffer(), 0, testPacket, 0, packetBuffer.getBufferLength());
			}
			// Byte 3 gets its top bit set, and bytes 1 and 2 receive the copy's length minus 4,
			// high byte first, so a 300-byte copy stores 296 as 1 and 40.
			testPacket[3] |= 0x80;
			testLength -= 4;
			testPacket[1] = (byte)(testLength / 256);
			testPacket[2] = (byte)(testLength % 256);
			NetSession.tossPacket2Tester(false, testPacket);
		}

		// Commands without a case are ignored.
		switch (hdrBase.m_bCommand)
		{
			case PacketUtil.PACKET_COMMAND_PUSH_DATA:
				handleRealDataAlt(hdrBase, packetBuffer);
				break;

			case PacketUtil.PACKET_COMMAND_SISE_DATA:
				handleRealData(hdrBase, packetBuffer);
				break;

			case PacketUtil.PACKET_COMMAND_TRANSACTION:
				handleTransactionData(hdrBase, reqItem, packetBuffer);
				break;

			case PacketUtil.PACKET_COMMAND_RELEASEDATA:
				handleTranEnd(reqIdx, reqItem);
				break;

			case PacketUtil.PACKET_COMMAND_LOGIN_DATA:
			case PacketUtil.PACKET_COMMAND_SET_KEY:
			case PacketUtil.PACKET_COMMAND_POLLING:
				handleTransactionBody(hdrBase, reqItem, packetBuffer);
				break;

			case PacketUtil.PACKET_COMMAND_MESSAGE_DATA:
				handleErrorResponse(hdrBase, reqItem, packetBuffer);
				break;

			case PacketUtil.PACKET_COMMAND_SYSTEM_ERROR:
				handleSystemError(hdrBase, reqItem, packetBuffer);
				break;

			default:
				break;
		}	
	}	
}
