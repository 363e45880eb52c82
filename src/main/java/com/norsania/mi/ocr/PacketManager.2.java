package com.norsania.mi.ocr;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

import com.selvetra.ks.KSException;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

public class PacketManager extends Thread
{
	public static final String PACKET_MANAGER_THREAD_NAME = "Packet Manager Thread";

	private Context context;
	
	private int requestIndex;
	private RequestTranItem[] requestTranItems;
	private HashMap<String, RequestRealItem> requestRealItems;
	private Handler handler;
	private MessageDispatcher tranHandler;
	private MiddlewareHeader tranHeaderBuilder;
	private CommandHeaderBuilder commandHeaderBuilder;
	private RealHeaderBuilder realHeaderBuilder;

	private byte[] decompressBuffer;
	private boolean foreground;

	public PacketManager ()
	{
		super (PACKET_MANAGER_THREAD_NAME);

		this.requestIndex = 1; // request Index (Request ID) 0는 오류

		this.requestTranItems = new RequestTranItem[256]; // 조회 전송 영역
		this.requestRealItems = new HashMap<String, RequestRealItem> (); // 실시간 처리 영역
		this.handler = null; // Thread Handler 객체
		this.tranHandler = new MessageDispatcher ();
		this.tranHeaderBuilder = new MiddlewareHeader (); // 조회 전용 구조체
		this.commandHeaderBuilder = new CommandHeaderBuilder (); // 조회 전용 구조체
		this.realHeaderBuilder = new RealHeaderBuilder (); // 실명확인 전용 구조체

		this.decompressBuffer = null;

		this.foreground = true;

		setPriority (Thread.MAX_PRIORITY);
	}

	private void applyFormHeader (FormDataHeader formdta)
	{
	}

	// 전송할 바이너리(전송패킷) 만들기(패킷 분할에 따른 헤더 처리)
	// 본 함수는 패킷 분할 전송을 위한 패킷 바이너리 생성 알고리즘이다.
	private byte[] buildPacket (byte PacketFlag, Packet2 packet, int loc, int iDataSize)
	{
		byte[] btmp = null, bdta = packet.m_szData;
		PacketHeaderBase ph = packet.m_headerBase;
		if ((ph.m_bPacketFlag & 0x10) != 0) // 암호화 패킷
		{
			btmp = new byte[iDataSize];
			System.arraycopy (bdta, loc, btmp, 0, iDataSize);
			bdta = SecureChannel.encryptPacketData (btmp);
			if (bdta == null)
				return null;
			iDataSize = bdta.length; // 암호화된 데이터 크기
			loc = 0; // 전송 패킷 복사시 Source Loaction 은 무조건 0이다.
		}
		else if ((ph.m_bPacketFlag & 0x20) != 0) // 압축 패킷
		{
			// 임시 영역에 담는다.
			btmp = new byte[iDataSize];
			System.arraycopy (bdta, loc, btmp, 0, iDataSize);
			// 임시 영역 압축 및 압축파일 담기
			int[] wrkmem = new int[50000]; // 50,000 고정
			bdta = new byte[(iDataSize / 64) + iDataSize + 19]; // 압축영역 복사
			IntHolder lenholder = new IntHolder ();
			Lzo.lzo1x_1_compress (btmp, iDataSize, bdta, lenholder, wrkmem);

			// 압축 사이즈 교체
			iDataSize = lenholder.intValue ();
			// Source Loaction 은 무조건 0이다.
			loc = 0;
		}

		// Set PacketFlag
		ph.m_bPacketFlag = (byte) ((ph.m_bPacketFlag & 0xF0) | PacketFlag); // Packet MSB 4비트 건들지 말고, 하위 4비트로 초기화하라.

		// Set PacketSize
		int ipksize = iDataSize + ph.getHeaderSize (); // Data Size + Header Size
		PacketBuffer packetBuilder = new PacketBuffer (ipksize + 1); // 1 = size(STX)
		ph.m_nPacketSize = ipksize - 3; // 3 = size(Start Tx + Size), Footer 크기는 포함되지 않음.
		ph.getPacketBuilder (packetBuilder);
		if (iDataSize > 0)
		{
			packetBuilder.setBytes (bdta, loc, iDataSize);
		}
		packetBuilder.setByte ((byte) 3); // 패킷 끝부분 ETX문자 설정.

		return packetBuilder.getBuffer ();
	}

	// 수신시 조회응답에 대한 실제 메모리 할당 함수
	private TranResponse createResponse (RequestTranItem riTr, PacketHeaderBase ph, TrDataHeader ph_t)
	{
		TranResponse tRes = new TranResponse ();
		tRes.setRqID (ph.m_bRqID & 0xff);
		tRes.setTranDataLink (riTr.getTranDataLink ());
		tRes.initData ();

		tRes.setHeaderBase (ph);
		tRes.setHeaderTR (ph_t);

		if (ph_t != null)
		{
			tRes.setDataHeaderType (ph_t.m_bDataHeaderType);
			tRes.setDataMode (ph_t.m_bTrFlag == 32 ? 2 : 1);
		}

		return tRes;
	}

	// Thread handler 안에서 수행
	// 사용중인 RequestTranItem 들에 대한 시간초과 체크
	private void checkTimeouts ()
	{
		RequestTranItem riTr;

		for (int i = 0; i < 256; i++) // RequestID: 0~255
		{
			riTr = requestTranItems[i];

			if (riTr == null)
				continue;

			if (riTr.checkTimeOut ())
			{
				// 시간 초과된 패킷정보에 대해 삭제 처리 하고,
				// DataLink에 대해 MessageHandler에 '삭제'사실을 통지한다.

				if (tranHandler != null) // MainHandler가 있다면
				{
					if (riTr.getTranDataLink () != null)
					{
						final Message msg = tranHandler.obtainMessage (11, i, 0, riTr.getTranDataLink ());
						tranHandler.sendMessage (msg);
					}
				}
				releaseRequestTranItem (i);
			}
		}
	}

	// TRAN_DATA, PD_TR_RESPONSE_DATA, packet data 처리
	private void handleTranData (PacketHeaderBase ph, RequestTranItem riTr, PacketBuffer packetReader)
	{
		if (riTr == null || packetReader.getRemainDataSize () < 1)
			return;

		TranResponse tRes = riTr.getResponseData ();
		byte customFlag = (byte) (ph.m_bPacketFlag & 0x0F);

		if (customFlag == 1) // 일반 패킷
		{
			// 매번 새로운 메모리를 할당한다.
			tRes = createResponse (riTr, ph, null);

			// '전송제어 1바이트'는 제외함(-1)
			int size = packetReader.getRemainDataSize () - 1;
			if (size < 0)
				return;

			tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);

			riTr.setResponseData (tRes); // For Multi Packet
			riTr.setRequestStatus ((byte) 2);
		}
		else if (customFlag == 2) // 분할 패킷이고 중간 패킷이다.
		{
			// 기존 상태가 수신중이었다면 상태는 변함이 없다.

			if ((riTr.getRequestStatus () != 2 && riTr.getRequestStatus () != 3)
					|| riTr.getResponseData () == null)
			{
				// 첫 수신의 중간 패킷이 아닌 경우(중간 패킷이 먼저 수신되는 경우)는 무시한다.
			}
			else
			{
				// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
				// Data							: 데이터
				// Message Item Cnt				: 1<전송제어> ( 0x03 )
				// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

				// '전송제어 1바이트'는 제외함(-1)
				int size = packetReader.getRemainDataSize () - 1;
				if (size < 0)
					return;

				tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);

				riTr.setRequestStatus ((byte) 3);
			}
		}
		else if (customFlag == 3) // 분할 패킷이고 마지막 패킷이다.
		{
			if (riTr.getRequestStatus () != 1 && tRes != null)
			{
				// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
				// Data							: 데이터
				// Message Item Cnt				: 1<전송제어> ( 0x03 )
				// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

				// '전송제어 1바이트'는 제외함(-1)
				int size = packetReader.getRemainDataSize () - 1;
				if (size < 0)
					return;
				tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);
			}
			else
			{
				// 매번 새로운 메모리를 할당한다.
				tRes = createResponse (riTr, ph, null);

				// '전송제어 1바이트'는 제외함(-1)
				int size = (packetReader.getRemainDataSize () - 1);
				if (size < 0)
					return;
				tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);

				riTr.setResponseData (tRes); // For Single Packet
			}

			// 서비스 완전 종료
			riTr.setRequestStatus ((byte) 4);

			// elapsed time
			tRes.setElapsedTime (SystemClock.uptimeMillis () - riTr.getStartTick ());

			// 대체 Message Handler가 존재한다면, 모든 데이터가 재조립 되어야 한다.
			if (tranHandler != null && riTr.getTranDataLink () != null)
			{
				final Message msg = tranHandler.obtainMessage (1, ph.m_bRqID & 0xff, 0, tRes);
				tranHandler.sendMessage (msg);

				// Send한 객체는 안드로이드가 알아서 지워야 한다.
				riTr.setResponseData (null);
			}

			releaseRequestTranItem (ph.m_bRqID & 0xff);
		}

		return;
	}

	// PD_TR_ERROR Data Handling
	private void handleTranError (PacketHeaderBase ph, RequestTranItem riTr, PacketBuffer packetReader)
	{
		if (riTr == null)
			return;

		TranMessage errMsg = new TranMessage ();
		errMsg.setRqID (ph.m_bRqID & 0xff);
		errMsg.setTranDataLink (riTr.getTranDataLink ());
		errMsg.setSystemError (false);

		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
		// Data							: 데이터
		// Message Item Cnt				: 1<전송제어> ( 0x03 )
		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

		errMsg.setMessageCode (packetReader.getString (5)); // code(5)

		// '전송제어 1바이트'는 제외함(-1)
		errMsg.setMessage (packetReader.getString (packetReader.getRemainDataSize () - 1)); // msg

		if (tranHandler != null && riTr.getTranDataLink () != null)
		{
			final Message msg = tranHandler.obtainMessage (2, ph.m_bRqID, 0, errMsg);
			tranHandler.sendMessage (msg);
		}

		return;
	}

	private void processReceived (byte[] plain, int plainlen)
	{
		int lxindex = 0;
		byte[] btmp = null, bdta = null;

		PacketBuffer packetReader = new PacketBuffer (plain, plainlen);
		PacketHeaderBase ph = new PacketHeaderBase (packetReader);
		RequestTranItem riTr = null;

		int ixRqID = (ph.m_bRqID & 0xff); // RequestID 에 대한 원래 값.

		if (!PacketUtil.isRealData (ph.m_bCommand))
		{
			if (ixRqID < 0 || ixRqID > 256)
				return;

			riTr = requestTranItems[ixRqID];
			if (riTr == null)
				return;

			riTr.resetAssignTime ();

			// 이미 disable 된 RQ ID 는 무시한다.
			if (riTr.getRequestStatus () == 0)
				return;

			int UnpackedSize = 0;
			IntHolder destLen;

			if ((ph.m_bPacketFlag & 0x10) != 0) // 암호화에 따른 복호화
			{
				UnpackedSize = packetReader.getRemainDataSize () - 1;
				if (UnpackedSize > 0)
				{
					// Footer 1 byte 뺀 만큼 복사
					btmp = packetReader.getBytes (UnpackedSize);
					byte[] dDta = SecureChannel.decryptPacketData (btmp);
					if (dDta == null)
						return;

					// Attach Packet End
					bdta = new byte[dDta.length + 1]; // 1, Packet End
					System.arraycopy (dDta, 0, bdta, 0, dDta.length);
					bdta[dDta.length] = 3; // 패킷 끝부분 ETX문자 설정.

					// 패킷 버퍼에 복호화된 data 로 교체
					packetReader.setBuffer (bdta, bdta.length); // Set Data Buffer
																// (Append Packet
																// End)
					packetReader.setBufferPos (0); // Start Pos

					// 패킷의 길이도 재설정
					ph.m_nPacketSize = dDta.length + 2;
				}
			}

			if ((ph.m_bPacketFlag & 0x20) != 0) // 압축에 대한 압축해제
			{
				UnpackedSize = packetReader.getRemainDataSize () - 1;
				if (UnpackedSize > 0)
				{
					// 수신의 100 배가 에러 사이즈
					int errsize = UnpackedSize * 100;

					// Decompress 메모리 초과시 메모리 재할당
					if (errsize > decompressBuffer.length)
					{
						decompressBuffer = null;
						decompressBuffer = new byte[errsize];
					}

					// Decompress
					destLen = new IntHolder ();
					lxindex = 0;

					try
					{
						lxindex = Lzo.lzo1x_decompress (packetReader.getBuffer(), packetReader.getBufferPos(), UnpackedSize, decompressBuffer, destLen);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}

					if (lxindex != 0)
						return;

					// Increase Buffer
					UnpackedSize = destLen.intValue ();
					if (UnpackedSize < 0 || UnpackedSize >= decompressBuffer.length)
						return;
					decompressBuffer[UnpackedSize] = 3; // 패킷 끝부분 ETX문자 설정.
					
					packetReader.setBuffer (decompressBuffer, UnpackedSize + 1); // Decompress 버퍼를 사용한다.
					packetReader.setBufferPos (0); // Start Pos

					ph.m_nPacketSize = UnpackedSize + 2;
				}
			}
		} // 일반 조회 분석인 경우
		else
		// real처리인 경우
		{
			if ((ph.m_bPacketFlag & 0x20) != 0) // 압축에 대한 압축해제
			{
				int realSize = packetReader.getRemainDataSize () - 1;
				if (realSize > 0)
				{
					// Decompress
					int cIndex;
					try
					{
						cIndex = Decompressor.Uncompress (packetReader.getBuffer(), packetReader.getBufferPos(), decompressBuffer, realSize);
					}
					catch (Exception e)
					{
						e.printStackTrace();
						return;
					}
					if (cIndex <= 0 || cIndex >= decompressBuffer.length)
						return;

					decompressBuffer[cIndex] = 3; // 패킷 끝 부분 설정
					
					packetReader.setBuffer (decompressBuffer, cIndex + 1);
					packetReader.setBufferPos (0);

					ph.m_nPacketSize = cIndex + 2;
				}
			}
		}

		// DEBUG CODE
		if (NetSession.ms_isFormdeTest)
		{
			int tmplen = 0;

			if ((ph.m_bPacketFlag & 0x20) != 0
					|| (ph.m_bPacketFlag & 0x10) != 0)
			{
				btmp = new byte[packetReader.getBufferLength () + 6];
				System.arraycopy (ph.getPacketBuilder ().getBuffer (), 0, btmp, 0, 6);
				System.arraycopy (packetReader.getBuffer (), 0, btmp, 6, packetReader.getBufferLength ());
				tmplen = btmp.length;
			}
			else
			{
				tmplen = packetReader.getBufferLength ();
				btmp = new byte[tmplen];
				System.arraycopy (packetReader.getBuffer (), 0, btmp, 0, packetReader.getBufferLength ());
			}

			btmp[3] |= 0x80; // STX + size = 3, 0x80 설정
			btmp[1] = (byte) ((tmplen - 4) / 256); // 자기 자신 + Footer 는 Size
													// Field 에서 제외됨.
			btmp[2] = (byte) ((tmplen - 4) % 256); // 자기 자신 + Footer 는 Size
													// Field 에서 제외됨.
			NetSession.tossPacket2Tester (false, btmp);
		}

		switch (ph.m_bCommand)
		{
			// REAL Data
			case 68:
				handleRealPacket (ph, packetReader);
				break;

			case 73:
				handleRealData (ph, packetReader);
				break;

			// TRAN Data
			case 79:
			case 88:
				handleTranData (ph, riTr, packetReader);
				break;

			// TRAN Error
			case 81:
				handleSystemError (ph, riTr, packetReader);
				break;
			case 80:
				handleTranError (ph, riTr, packetReader);
				break;

			case 69:
				handleTranResponse2 (ph, riTr, packetReader); // 조회 응답.
				break;

			case 70:
				handleTranAbort (ixRqID, riTr);
				break;
		}
	}

	// PD_TR_ABORT Data Handling
	private void handleTranAbort (final int rqId, final RequestTranItem riTr)
	{
		if (riTr == null)
			return;
		if (tranHandler != null && riTr.getTranDataLink () != null)
		{
			Message msg = tranHandler.obtainMessage (4, rqId, 0, riTr.getTranDataLink ());
			tranHandler.sendMessage (msg);
		}

		this.releaseRequestTranItem (rqId); // 중단이므로 RequestTranItem 처리가 필요하다.
	}

	// PD_REAL_PACKET Data Handling
	private void handleRealPacket (PacketHeaderBase ph, PacketBuffer packetReader)
	{
		String szObjCode;
		int ixDataLen = 0, iDataIndex = 0;

		// ixDataLength 가 유효한 값을 갖기 전까지 반복
		int size = packetReader.getRemainDataSize () - 1;
		int index = packetReader.getBufferPos ();

		while (index < size)
		{
			ixDataLen = packetReader.getDataLength2 (); // 데이터 길이
			index = index + 2;
			if (ixDataLen <= 0)
				break;

			szObjCode = packetReader.getStringNE (2); // 2 고정

			// DataIndex : 0 ~ 8
			iDataIndex = ((packetReader.getByte () & 0xff) - 48); // 서비스 구분코드

			if (szObjCode != null && (szObjCode.equals ("rc") || szObjCode.equals ("rh") || szObjCode.equals ("rp")))
				szObjCode = szObjCode.toUpperCase (); // 비정규 REAL 구분코드 변화

			if (requestRealItems.containsKey (szObjCode))
			{
				RequestRealItem riReal = requestRealItems.get (szObjCode);
				if (riReal != null) // 유효 실시간 구분코드
				{
					// Send Message 기회 체크
					//
					// 1. DataLink 가 빈값이거나
					// 2. KeySize 가 0 이 아닌데, KeyLink 에 RealKey 가 없다면, Send Msg 를 스킵함
					// 3. 아니라면, DLR 을 다 채워서 Send Msg

					int calcDataLen = ixDataLen - 3;
					String realKey = "";
					HashMap<RealCallback, Integer> dataLink = null;

					// RealKey Size 가 0 보다 크고,
					if (riReal.m_nKeyLength > 0)
					{
						// RealKey 받아서,
						realKey = packetReader.getStringNENM (riReal.m_nKeyLength); // Not Numeric Msg Field
																					// 받는다
						dataLink = riReal.getDataLinkSet (realKey);
					}
					else
					{
						dataLink = riReal.getDataLinkSet ();
					}

					if (dataLink != null && dataLink.size () > 0)
					{
						// DataLinkResult class 합성체 사용
						DataLinkResult dlr = new DataLinkResult ();
						RealDataPacket rdPac = new RealDataPacket ();

						dlr.m_setDataLink = dataLink;
						dlr.m_dataResult = rdPac;

						rdPac.setBcCode (szObjCode);
						rdPac.setDataIndex (iDataIndex);
						rdPac.setKeyLength (riReal.m_nKeyLength);
						rdPac.setKeyData (realKey);
						rdPac.setDataLength (calcDataLen);
						rdPac.setData (packetReader.getBytes (calcDataLen)); // 전송할 데이터

						// 데이터 전송.
						final Message msg = tranHandler.obtainMessage (6, iDataIndex, 0, dlr);
						tranHandler.sendMessage (msg);
					}
				}
			}

			index += ixDataLen;
			packetReader.setBufferPos (index);
		} // end while

		return;
	}

	// PD_REAL_DATA Data Handling
	private void handleRealData (PacketHeaderBase ph, PacketBuffer packetReader)
	{
		String szObjCode;

		int ixDataLen = 0, iDataIndex = 0;

		int size = packetReader.getRemainDataSize () - 1;
		int index = packetReader.getBufferPos ();
		while (index < size)
		{
			ixDataLen = packetReader.getDataLength2 (); // 데이터 길이
			index = index + 2;
			if (ixDataLen <= 0)
				break;

			szObjCode = packetReader.getStringNE (2); // 2 고정
			// DataIndex : 0 ~ 8
			iDataIndex = ((packetReader.getByte () & 0xff) - 48); // 서비스 구분코드

			if (requestRealItems.containsKey (szObjCode))
			{
				RequestRealItem riReal = requestRealItems.get (szObjCode);

				if (riReal != null) // 유효 실시간 구분코드
				{
					int calcDataLen = ixDataLen - 3;
					String realKey = "";
					HashMap<RealCallback, Integer> dataLink = null;

					if (riReal.m_nKeyLength > 0)
					{
						realKey = packetReader.getStringNENM (riReal.m_nKeyLength);
						dataLink = riReal.getDataLinkSet (realKey);
					}
					else
					{
						dataLink = riReal.getDataLinkSet ();
					}

					if (dataLink != null && dataLink.size () > 0)
					{
						// DataLinkResult class 합성체 사용
						DataLinkResult dlr = new DataLinkResult ();
						RealDataPacket rdPac = new RealDataPacket ();

						dlr.m_setDataLink = dataLink;
						dlr.m_dataResult = rdPac;

						rdPac.setBcCode (szObjCode);
						rdPac.setDataIndex (iDataIndex);
						rdPac.setKeyLength (riReal.m_nKeyLength);
						rdPac.setKeyData (realKey);
						rdPac.setDataLength (calcDataLen);
						rdPac.setData (packetReader.getBytes (calcDataLen)); // 전송할 데이터

						// 데이터 전송.
						final Message msg = tranHandler.obtainMessage (6, iDataIndex, 0, dlr);
						tranHandler.sendMessage (msg);
					}
				}
			}

			index += ixDataLen;
			packetReader.setBufferPos (index);
		} // end while

		return;
	}

	private void handleTranResponse2 (PacketHeaderBase ph, RequestTranItem riTr, PacketBuffer packetReader)
	{
		if (riTr == null || packetReader.getRemainDataSize () <= 1)
			return;

		TranResponse tRes = riTr.getResponseData ();
		byte customFlag = (byte) (ph.m_bPacketFlag & 0x0F); // 분할 정보 비트

		// 단일 또는 첫번째 패킷인 경우
		if (customFlag == 1)
		{
			TrDataHeader trHeader = new TrDataHeader (packetReader);

			tRes = createResponse (riTr, ph, trHeader);

			// DataHeaderType 지정...
			if (tRes.isDataHeaderTypeValid ())
			{
				if (trHeader.m_nDataHeaderSize >= 0)
				{
					if (trHeader.m_nDataHeaderSize > packetReader.getBufferLength ())
					{
						// Data Header 길이는 패킷 길이를 초과할 수 없다.
						tRes.setDataHeader (packetReader.getBytes (PacketUtil.getDataHeaderSize (tRes
								.getDataHeaderType ())));
						tRes.setDataHeaderLength (PacketUtil.getDataHeaderSize (tRes.getDataHeaderType ()));
					}
					else
					{
						tRes.setDataHeader (packetReader.getBytes (trHeader.m_nDataHeaderSize));
						tRes.setDataHeaderLength (trHeader.m_nDataHeaderSize);
					}
				}
			}

			// 블록이름 16자리
			tRes.setBlockName (packetReader.getString (16).trim ()); // Trailing spaces 제거 (양방향)

			// 전송할 전체 데이터 길이.
			int size = packetReader.getRemainDataSize () - 1; // 전송제어 빼기
			if (size < 0)
				return;
			tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);

			riTr.setResponseData (tRes);
			riTr.setRequestStatus ((byte) 2);

			return;
		}

		// 중간 패킷
		if (customFlag == 2)
		{
			// 기존 상태가 수신중이었다면 상태는 변함이 없다.
			if ((riTr.getRequestStatus () != 2 && riTr.getRequestStatus () != 3)
					|| riTr.getResponseData () == null)
			{
				// 첫 수신의 중간 패킷이 아닌 경우(중간 패킷이 먼저 수신되는 경우)는 무시한다.
				return;
			}

			// Message Item Cnt 1
			// '전송제어 1바이트'는 처리함(-1)
			int size = packetReader.getRemainDataSize () - 1;
			if (size < 0)
				return;

			tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);
			riTr.setRequestStatus ((byte) 3);
			return;
		}

		// 최종 패킷
		if (customFlag == 3)
		{
			if (riTr.getRequestStatus () != 1 && tRes != null)
			{
				// Message Item Cnt 1
				// '전송제어 1바이트'는 처리함(-1)
				int size = packetReader.getRemainDataSize () - 1;
				if (size < 0)
					return;
				tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);
			}
			else
			{
				final TrDataHeader trHeader = new TrDataHeader (packetReader);

				tRes = createResponse (riTr, ph, trHeader);

				// DataHeaderType 지정...
				if (tRes.isDataHeaderTypeValid ())
				{
					if (trHeader.m_nDataHeaderSize >= 0)
					{
						if (trHeader.m_nDataHeaderSize > packetReader.getBufferLength ())
						{
							// Data Header 길이는 패킷 길이를 초과할 수 없다.
							tRes.setDataHeader (packetReader.getBytes (PacketUtil.getDataHeaderSize (tRes
									.getDataHeaderType ())));
							tRes.setDataHeaderLength (PacketUtil.getDataHeaderSize (tRes.getDataHeaderType ()));
						}
						else
						{
							tRes.setDataHeader (packetReader.getBytes (trHeader.m_nDataHeaderSize));
							tRes.setDataHeaderLength (trHeader.m_nDataHeaderSize);
						}
					}
				}

				// 블록이름 16자리
				tRes.setBlockName (packetReader.getString (16).trim ()); // Trailing spaces 제거

				// 전송할 전체 데이터 길이.
				// '전송제어 1바이트'는 제외함(-1)
				int size = packetReader.getRemainDataSize () - 1; // 전송제어 빼기
				if (size < 0)
					return;
				tRes.setData (packetReader.getBuffer (), packetReader.getBufferPos (), size);

				riTr.setResponseData (tRes); // For Single Packet
			}

			// 서비스 완전 종료
			riTr.setRequestStatus ((byte) 4);

			// 수신 데이터 전체가 압축된 경우 압축 해제
			if ((ph.m_bPacketFlag & 0x40) != 0
					&& tRes.getDataLength () > 0)
			{
				final int TEMP_BUFFER_SIZE_GAP = 1024 * 3;
				final int orgDataLength = tRes.getHeaderTR ().m_nOrgDataLength;
				if (orgDataLength < 0 || orgDataLength > (Integer.MAX_VALUE - TEMP_BUFFER_SIZE_GAP) / 1024)
					return;
				final int DECOMPRESS_ERR_SIZE = orgDataLength * 1024
						+ TEMP_BUFFER_SIZE_GAP;

				final byte[] osrc = tRes.getData ();
				final int nosrcLen = tRes.getDataLength ();
				final byte[] obuf = new byte[DECOMPRESS_ERR_SIZE];
				IntHolder oBufLen = new IntHolder ();

				try
				{
					int lxindex = Lzo.lzo1x_decompress (osrc, 0, nosrcLen, obuf, oBufLen);

					if (lxindex != 0)
					{
						return;
					}

					tRes.setData (obuf, oBufLen.intValue ());
				}
				catch (Exception e)
				{
					return;
				}
			}

			// elapsed time
			tRes.setElapsedTime (SystemClock.uptimeMillis () - riTr.getStartTick ());

			// 대체 Message Handler가 존재한다면, 모든 데이터가 재조립 되어야 한다.
			if (tranHandler != null && riTr.getTranDataLink () != null)
			{
				final Message msg = tranHandler.obtainMessage (1, ph.m_bRqID & 0xff, 0, tRes);
				tranHandler.sendMessage (msg);

				// Send한 객체는 안드로이드가 알아서 지워야 한다.
				riTr.setResponseData (null);
			}
		}

		return;
	}


	// PD_SYSERROR Data Handling
	private void handleSystemError (PacketHeaderBase ph, RequestTranItem riTr, PacketBuffer packetReader)
	{
		if (riTr == null)
			return;

		TranMessage errMsg = new TranMessage ();
		errMsg.setRqID (ph.m_bRqID & 0xff);
		errMsg.setTranDataLink (riTr.getTranDataLink ());
		errMsg.setSystemError (true);

		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||
		// Data							: 데이터
		// Message Item Cnt				: 1<전송제어> ( 0x03 )
		// ||||||||||||||||||||||||||||||||||||||||||||||||||||||||||

		errMsg.setMessageCode (packetReader.getString (5)); // code(5)

		// '전송제어 1바이트'는 제외함(-1)
		errMsg.setMessage (packetReader.getString (packetReader.getRemainDataSize () - 1)); // 메시지

		if (tranHandler != null && riTr.getTranDataLink () != null)
		{
			final Message msg = tranHandler.obtainMessage (3, ph.m_bRqID & 0xff, 0, errMsg);
			tranHandler.sendMessage (msg);

			releaseRequestTranItem (ph.m_bRqID & 0xff);
		}
		else
			releaseRequestTranItem (ph.m_bRqID & 0xff);

		return;
	}

	public void clearRealRequest (String szObjCode, RealCallback target)
	{
		RequestRealItem tRequestRealItem = requestRealItems.get (szObjCode);
		if (tRequestRealItem != null)
		{
			tRequestRealItem.clearRequestLink (target);
		}
	}

	public void clearTranRequest (TranCallback target)
	{
		RequestTranItem ri = null;
		for (int i = 0; i < 256; i++)
		{
			ri = requestTranItems[i];
			if (ri != null && ri.getTranDataLink () == target)
			{
				ri.initRequestItemInfo ();	// Clear해야 중복 처리로 문제 없다.
			}
		}
	}

	public void exitPacketManager ()
	{
		if (handler != null)
		{
			handler.getLooper ().quit ();
		}
	}

	public synchronized int getNextRequestTranIndex ()
	{
		// 비어 있는 요청 인덱스를 찾아 반환한다.

		int ti = requestIndex;
		RequestTranItem riTr = null;

		// Find Empty Request Entry Info (RequestIndex ~ MAX)
		while (ti < 256)
		{
			riTr = requestTranItems[ti];
			if (riTr == null || riTr.getRequestStatus () == 0)
			{
				requestIndex = ti + 1;
				if (requestIndex >= 256)
				{
					requestIndex = 1;
				}
				return ti;
			}
			else
				++ti;
		}

		// Find Empty Request Entry Info (1 ~ RequestIndex)
		ti = 1;
		while (ti < requestIndex)
		{
			riTr = requestTranItems[ti];
			if (riTr == null || riTr.getRequestStatus () == 0)
			{
				requestIndex = ti + 1;
				if (requestIndex >= 256)
				{
					requestIndex = 1;
				}
				return ti;
			}
			else
				++ti;
		}

		return -1;
	}

	public RequestRealItem getRequestRealItem (String szObjItem)
	{
		if (!requestRealItems.containsKey (szObjItem))
			return null;
		else
			return requestRealItems.get (szObjItem);
	}

	public RequestTranItem getRequestTranItem (int iRqID)
	{
		if (iRqID < 0 || iRqID >= 256)
			return null;

		if (requestTranItems[iRqID] == null)
			requestTranItems[iRqID] = new RequestTranItem ();

		return requestTranItems[iRqID];
	}

	public void initPacketManager (Context context)
	{
		this.context = context;
		this.start ();
	}

	public void initRequestRealItem (String szObjCode)
	{
		if (!requestRealItems.containsKey (szObjCode))
			return;

		RequestRealItem tmpRealItem = requestRealItems.get (szObjCode);
		tmpRealItem.initRequestInfo ();
	}

	public void initRequestTranItem ()
	{
		for (int i = 0; i < 256; i++)
		{
			requestTranItems[i] = null;
		}
	}

	public ArrayList<byte[]> makePacketArray (Packet2 packet)
	{
		ArrayList<byte[]> alTrPacket = new ArrayList<byte[]> ();	// 전송할 패킷 컨테이너

		if (packet.m_nRealPacketSize >= 0x0C00) // LENGTH 가 3KB 이상...
		{
			// 패킷 분할 양을 구한다.
			for (int i = 0; i < packet.m_nDataSize;)
			{
				// 첫번째 분할
				if (i == 0)
				{
					byte[] tmpPacket;
					tmpPacket = buildPacket ((byte) 1, packet, i, 3065);
					if (tmpPacket != null)
						alTrPacket.add (tmpPacket);
				}
				// 중간 분할
				else if (i + 3065 < packet.m_nDataSize)
				{
					byte[] tmpPacket = buildPacket ((byte) 2, packet, i, 3065);
					if (tmpPacket != null)
						alTrPacket.add (tmpPacket);
				}
				// 마지막 분할
				else
				{
					byte[] tmpPacket = buildPacket ((byte) 3, packet, i, (packet.m_nDataSize - i));
					if (tmpPacket != null)
						alTrPacket.add (tmpPacket);
				}
				// 다음 분할영역 지정.
				i += 3065;
			}
		}
		else
		{
			byte[] tmpPacket = buildPacket ((byte) 3, packet, 0, packet.m_nDataSize);
			if (tmpPacket != null)
				alTrPacket.add (tmpPacket);
		}

		return alTrPacket;
	}
	
	public byte[] makePacketBinary (Packet2 packet)
	{
		return buildPacket ((byte) 3, packet, 0, packet.m_nDataSize); // FINAL로 일괄 전송한다.
	}

	public Vector<Packet2> makeReleaseAllRealPacket ()
	{
		Vector<Packet2> arPacket = new Vector<Packet2> ();

		Set<String> rKeys = requestRealItems.keySet ();
		if (rKeys == null)
			return arPacket;

		int keyLen = 0;
		for (String realKey : rKeys)
		{
			RequestRealItem rri = requestRealItems.get (realKey);

			Vector<String> dataKeyVector = new Vector<String> ();	// RealKey 값 보유벡터
			Vector<String> RTSRKVector = new Vector<String> ();		// RealGBL 이 2, 4 가 아닌 키
			Vector<String> NRTSRKVector = new Vector<String> ();	// RealGBL 이 2 또는 4 인 키

			keyLen = rri.getDataKeySet (dataKeyVector, 0);

			Iterator<String> keys = dataKeyVector.iterator ();

			String tmp = null;
			int level;
			while (keys.hasNext ())
			{
				tmp = keys.next ();
				level = LinkData.getRealGBL (tmp);
				if ( level == 2 ||
					 level == 4  )
					NRTSRKVector.add (tmp);
				else
					RTSRKVector.add (tmp);
			}

			if (RTSRKVector.size () > 0)
				arPacket.add (makeRequestRealPacket ((byte) 66, realKey, keyLen, RTSRKVector));

			if (NRTSRKVector.size () > 0)
			{
				String realKeyLower = realKey.toLowerCase ();
				arPacket.add (makeRequestRealPacket ((byte) 66, realKeyLower, keyLen, NRTSRKVector));
			}

			rri.removeDataLink (dataKeyVector, 0);

			dataKeyVector.removeAllElements ();
			RTSRKVector.removeAllElements ();
			NRTSRKVector.removeAllElements ();
		}

		rKeys.clear ();

		return arPacket;
	}
	
	// 일련번호 할당을 요구하는 packet
	public Packet2 makeRequestCommandPacket (int reqNo, CommandRequest drc)
	{
		PacketHeaderBase ph = new PacketHeaderBase ();

		byte[] btmp = null;
		int dataLen = 0;

		// 1. Set Header
		ph.m_bRqID = (byte) (reqNo & 0xff);
		ph.m_bCommand = drc.getCommand ();

		// 암호화. 압축 처리
		byte transState = drc.getPacketFlag ();
		if ((transState & 0x10) != 0)
			transState = (byte) 0x10;

		if ((transState & 0x20) != 0)
			transState = (byte) 0x20;

		// 전송제어 비트가 없을 때만 플래그를 반영한다.
		if ((transState & 0x01) == 0)
			ph.m_bPacketFlag = (byte) (transState | 0x03);

		btmp = drc.getReqData ();
		if (btmp != null)
			dataLen = btmp.length; // 전송 데이터 길이.

		final Packet2 packet = new Packet2 ();
		packet.m_nRealPacketSize = dataLen + 29;
		packet.m_headerBase = ph;
		ph.m_nPacketSize = dataLen + 25;
		packet.m_nDataSize = dataLen; // 전송제어 데이터 길이.
		packet.m_szData = btmp;

		return packet;
	}

	public Packet2 makeRequestRealPacket (
			byte PacketCommand, String szObjIndex, int iKeyLength, Vector<String> dataKeySet)
	{
		PacketHeaderBase ph = new PacketHeaderBase ();

		// 1. Set Header
		ph.m_bRqID = -1;
		ph.m_bCommand = PacketCommand;
		ph.m_bPacketFlag = (byte) 3;

		int kLen = dataKeySet.size () * iKeyLength;

		int dataLen = kLen + 4;

		final Packet2 packet = new Packet2 ();
		packet.m_nRealPacketSize = kLen + 11;
		packet.m_headerBase = ph;
		ph.m_nPacketSize = kLen + 7;

		PacketBuffer realBuilder = new PacketBuffer (dataLen);
		try
		{
			realBuilder.setString (szObjIndex, 2); // 코드 길이 2
			realBuilder.setByte ((byte) 124);

			if (iKeyLength > 0)
			{
				for (int i = 0; i < dataKeySet.size (); i++)
				{
					realBuilder.setString (dataKeySet.get (i), iKeyLength);
				}
			}
			realBuilder.setByte ((byte) 59);
		}
		catch (UnsupportedEncodingException e)
		{
			packet.m_nResult = -11;
			return packet;
		}

		packet.m_nDataSize = dataLen;
		packet.m_szData = realBuilder.getBuffer ();

		return packet;
	}

	// 일련번호 할당을 요구하는 packet
	public Packet2 makeRequestTransactionPacket (int reqNo, TranDataRequest drc)
	{
		// 조회요청 데이터 헤더는 옵션중에 선택사항으로, 조회전문 길이에 포함된다.

		PacketHeaderBase ph = new PacketHeaderBase ();

		byte[] btmp = null;
		int dataLen = 0;

		// 1. Set Header
		ph.m_bRqID = (byte) (reqNo & 0xff);
		ph.m_bCommand = 69;

		// 암호화. 압축 처리
		byte transState = drc.getPacketFlag ();
		if ((transState & 0x10) != 0)
			transState = (byte) 0x10;

		if ((transState & 0x20) != 0)
			transState = (byte) 0x20;

		ph.m_bPacketFlag = (byte) (transState | 0x03); // 전송제어 + 해당 변경정보를 반영함.

		// 2. Set data
		/*	TrDataHeader */
		byte dataHeaderType = drc.getDataHeaderType ();
		int dataHeaderLen = PacketUtil.getDataHeaderSize (dataHeaderType);
		FormDataHeader formDataHeader = drc.getFormDataHeader ();

		// 2.1. Make TrDataHeader
		final TrDataHeader trHeader = new TrDataHeader ();

		if (dataHeaderLen > 0)
		{
			trHeader.m_bDataHeaderType = dataHeaderType;
			trHeader.m_nDataHeaderSize = dataHeaderLen;
		}
		else
		{
			trHeader.m_bDataHeaderType = 0;
			trHeader.m_nDataHeaderSize = 0;
		}

		trHeader.m_bTrFlag = drc.getTrFlag ();

		trHeader.m_strMedia = SystemUtil.getOrderMediaCode (); // 매체코드 설정

		if (formDataHeader != null)
		{
			byte vSvrGubun = 0;
			boolean check = formDataHeader.isDesSvrValid ();
			if (check)
				vSvrGubun = formDataHeader.m_bDesSvr;
			else
				vSvrGubun = '0';

			trHeader.m_bSvrGubun = vSvrGubun;
			trHeader.m_strFormNo = formDataHeader.m_strFormNo;
		}
		else
		{
			trHeader.m_bSvrGubun = '0';
			trHeader.m_strFormNo = "00000";
		}

		// Middleware 인 경우, COREA 로 Tran Code 교체
		if (dataHeaderType == 1 || dataHeaderType == 2)
			trHeader.m_strTrCode = "COREA";
		else
			trHeader.m_strTrCode = drc.getTrCode ();

		btmp = drc.getReqData ();
		if (btmp != null)
			dataLen = btmp.length; // 전송 데이터 길이.

		final Packet2 packet = new Packet2 ();
		packet.m_nRealPacketSize = dataHeaderLen + dataLen + 29;
		packet.m_headerBase = ph;
		ph.m_nPacketSize = dataHeaderLen + dataLen + 25;
		int totSize = dataHeaderLen + 22 + dataLen;

		PacketBuffer trBuilder = new PacketBuffer (totSize);

		// Tran Code, TrDataHeader Length 전송.
		trHeader.getPacketBuilder (trBuilder);

		if (dataHeaderType == 1)
		{
			if (formDataHeader != null)
			{
				applyFormHeader (formDataHeader);
				tranHeaderBuilder.m_strMiddlewareSrvCd = drc.getTrCode (); // 실제 조회번호
				tranHeaderBuilder.getPacketBuilder (trBuilder);
			}
			else
				trBuilder.setBytes (
						(byte) 32, dataHeaderLen);
		}
		else if (dataHeaderType == 2)
		{
			if (formDataHeader != null)
			{
				applyFormHeader (formDataHeader);
				tranHeaderBuilder.m_strMiddlewareSrvCd = drc.getTrCode (); // 실제 조회번호
				tranHeaderBuilder.getPacketBuilder (trBuilder);

				commandHeaderBuilder.getPacketBuilder (trBuilder);
			}
			else
				trBuilder.setBytes ((byte) 32, dataHeaderLen);
		}
		else if (dataHeaderType == 3)
		{
			// 실명확인입력시 도입
			if (SystemUtil.isPhoneNoValid ())
				realHeaderBuilder.m_strSptAmnNo = "P" + SystemUtil.getPhoneNo ();
			else
				realHeaderBuilder.m_strSptAmnNo = SystemUtil.getRealDeviceId ();

			String tmpSptAmnNo = realHeaderBuilder.m_strSptAmnNo;
			if (tmpSptAmnNo == null || tmpSptAmnNo.length () <= 0)
				realHeaderBuilder.m_strSptAmnNo = "";

			realHeaderBuilder.m_strHtsUsrId = NetConstants.getUserID ();
			realHeaderBuilder.getPacketBuilder (trBuilder);
		}

		if (dataLen > 0)
			trBuilder.setBytes (btmp, dataLen);

		//////////////////////////////////////////
		// ******** 인증서 처리 부분 ******** //
		//////////////////////////////////////////
		if ((trHeader.m_bTrFlag & 8) != 0)
		{
			byte[] signedData = null;
			int signedDataSize = 0;
			if ((dataLen > 0) && (NetConstants.isLoginUser ()) && (NetConstants.isCertLogin ()) && (! NetConstants.isCertSkipped()))
			{
				byte[] bTmp = trBuilder.getBytes (22, dataHeaderLen + dataLen);
				
				int certStorageType = CloudCertManager.getTypeCertStorageLogin ();
				if (CloudCertManager.isAvailableCloud () && certStorageType == 1)
				{
					signedData = CloudCertManager.signPacketData (NetConstants.getCertDN (), bTmp, NetConstants.getCertPwd ());
				}
				else
				{
					KSException e = new KSException ();
					signedData = CertificateHelper.signPacketData (context, NetConstants.getCertDN (), bTmp, NetConstants.getCertPwd (), e);
				}

				if ((signedData == null) || (signedData.length <= 0))
				{
					(signedData != null ? Integer.valueOf (signedData.length) : "Null").toString ();
					trHeader.m_bTrFlag &= ~8;
					signedDataSize = 0;
				}
				else
				{
					// signedData 길이
					signedDataSize = signedData.length;
				}
			}
			else 
			{
				// 인증서없이 조회가 가능한 화면을 위해 서명 플래그를 해제한다.
				trHeader.m_bTrFlag &= ~8;
				signedDataSize = 0;
			}

			if (signedData != null && signedDataSize > 0)
			{
				// 서명 데이터를 덧붙이고 크기를 늘린다.
				trBuilder.append (signedData, signedDataSize);
				packet.m_nRealPacketSize += signedDataSize;
				ph.m_nPacketSize += signedDataSize;
			}
			else
			{
				// 서명 플래그가 해제된 헤더를 다시 기록한다.
				trBuilder.seek (0, 0);
				trHeader.getPacketBuilder (trBuilder);
			}
		}

		packet.m_nDataSize = trBuilder.getBufferLength ();
		packet.m_szData = trBuilder.getBuffer ();

		return packet;
	}

	public RequestRealItem newRequestRealItem (String szObjCode, int keySize)
	{
		RequestRealItem tmpRealItem = new RequestRealItem (keySize);
		requestRealItems.put (szObjCode, tmpRealItem);

		return tmpRealItem;
	}

	// Handler로 수신 데이터 처리를 넘긴다.

	public void procPacketData (int command, byte[] plain, int plainlen)
	{
		if (handler != null)
		{
			Message msg = handler.obtainMessage (command, plainlen, 0, plain);
			handler.sendMessage (msg);
		}
	}

	public boolean releaseRequestTranItem (int id)
	{
		RequestTranItem tmpTranIten = getRequestTranItem (id);
		if (tmpTranIten == null)
			return false;
		try
		{
			// 기본적으로 request id 는 DataLink 와 연동되므로, 이를 리셋한다.
			tmpTranIten.initRequestItemInfo ();
		}
		catch (Exception e)
		{
			return false;
		}
		return true;
	}

	public void removeAllRequestRealItem ()
	{
		RequestRealItem aRequestRealItem = null;

		Set<String> rKeys = requestRealItems.keySet ();
		if (rKeys == null)
			return;

		Iterator<String> keyIterator = rKeys.iterator ();
		while (keyIterator.hasNext ())
		{
			String realKey = keyIterator.next ();
			aRequestRealItem = requestRealItems.get (realKey);

			if (aRequestRealItem.isDataLinkEmpty ())
			{
				aRequestRealItem.initRequestInfo ();
				keyIterator.remove ();
			}
			// 데이터링크가 존재하면 여기서 삭제가 불가함.
		}
	}

	public void removeRequestRealItem (String szObjItem)
	{
		if (!requestRealItems.containsKey (szObjItem))
			return;

		RequestRealItem tmpRealItem = requestRealItems.get (szObjItem);
		if (tmpRealItem != null)
			tmpRealItem.initRequestInfo ();

		requestRealItems.remove (szObjItem);
	}

	// Main Thread 에서 객체가 생성된 이후, DataManager Thread 가 가동됨.

	@Override
	public void run ()
	{
		try
		{
			// 진입 직후 Prepare() 호출 위치.
			Looper.prepare ();
		}
		catch (RuntimeException e)
		{
			e.getMessage ();
		}
		catch (Exception e)
		{
			e.getMessage ();
		}

		decompressBuffer = new byte[6144];

		// interval Thread Handler
		handler = new Handler ()
		{
			@Override
			public void handleMessage (Message msg)
			{
				switch (msg.what)
				{
					case 11: // 수신 패킷 처리
						byte[] tmp = (byte[]) msg.obj;
						int plainlen = msg.arg1;
						if (tmp != null && plainlen > 0)
							processReceived (tmp, plainlen);
						break;

					case 21: // 시간초과 체크 타이머
						if (foreground)
						{
							checkTimeouts ();
							sendEmptyMessageDelayed (21, 1000L);
						}
						break;
				}
			}
		};

		handler.sendEmptyMessageDelayed (21, 1000L);

		try
		{
			Looper.loop ();
		}
		catch (RuntimeException e)
		{
			e.getMessage ();
		}
		catch (Exception e)
		{
			e.getMessage ();
		}

		// Looper Exit 후 처리
		if (handler != null)
			handler.removeMessages (21);

		handler = null;

		decompressBuffer = null;
	}

    public void setForegroundState (boolean state)
	{
		foreground = state;
		if (handler != null)
		{
			handler.removeMessages (21);
			if (foreground) handler.sendEmptyMessageDelayed (21, 1000L);
		}
	}
}
