/*
 * Computes chart indicator series from the price series held in a PacketMemory: moving averages,
 * stochastic, MACD oscillator, sonar, RSI, parabolic SAR, disparity and Bollinger bands. A caller
 * sets the memory, m_nPacketTotSize, the function name and its parameters, and then calls
 * Calculate. Calculate dispatches by name through ProcessCoreFunc to one of the HTS_Basic_
 * routines, which writes into a Packet sized to m_nPacketTotSize and sets that packet's start
 * index to its first meaningful slot. Basic_Signal derives a second signal line from an already
 * computed packet. Double.MAX_VALUE marks an empty slot throughout; routines return -1 when a
 * size, start or period is out of range and 0 otherwise.
 */
package com.cyvera.corelib.control.chart.ParserCalc;

import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENDataParsingType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENMovingAvgCalcType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalEnums.ENPacketDataType;
import com.cyvera.corelib.control.chart.KernelCore.GlobalStructs;
import com.cyvera.corelib.control.chart.KernelCore.Packet;
import com.cyvera.corelib.control.chart.KernelCore.PacketMemory;

public class CalcFast
{
	public CalcFast()
	{

	}

	/**
	 * Always rewinds the shared start index. A full reset also drops the price memory and sets the
	 * bar count to zero, so the range checks in the calculation routines reject later calls until
	 * both are set again.
	 */
	public void InitCalc(boolean bTotInit)
	{
		m_nStartIndex = 0 ;
		if(bTotInit)
		{
			m_pPacketBasic = null ;
			m_nPacketTotSize = 0 ;
		}
	}

	public void SetPacketMemory(PacketMemory pPacket)
	{
		m_pPacketBasic = pPacket ;
	}

	public void SetCalcFunctionName(String strName)
	{
		m_strName = strName ;
	}

	/**
	 * Copies only the array references of the first nParamCnt entries into the fixed ten-slot
	 * array, so a count above ten throws ArrayIndexOutOfBoundsException.
	 */
	public void SetCalcInfoParam(int nParamCnt , GlobalStructs.ST_FUNCTION_PARAM[] lpParam)
	{
		for(int i=0;i<nParamCnt;i++)
		{
			m_lpFuncParams[i] = lpParam[i] ;
		}
	}

	/**
	 * Performs the same full reset as InitCalc(true).
	 */
	public void Calculator()
	{
		InitCalc(true);
	}
	private int m_nStartIndex ;
	private String m_strName ;
	private PacketMemory m_pPacketBasic = null;
	/**
	 * Ten parameter slots, filled by SetCalcInfoParam. ProcessCoreFunc reads slots 0 to 2 and
	 * Bollinger reads slots 0 and 1, so running a function before its slots are set dereferences
	 * null.
	 */
	private GlobalStructs.ST_FUNCTION_PARAM[]  m_lpFuncParams = new GlobalStructs.ST_FUNCTION_PARAM[10] ;

	/**
	 * Number of bars that every routine loops over; each output packet is reallocated to this
	 * length.
	 */
	public int m_nPacketTotSize ;

	/**
	 * Copies the whole raw series of dataType into pPacket and marks startIdx as its first valid
	 * slot. For example, with 100 bars a startIdx of 100 returns -1 and leaves pPacket untouched.
	 */
	public int Basic_StockEtc(ENPacketDataType dataType , Packet pPacket, int startIdx)
	{
		if(startIdx >= m_nPacketTotSize)
		{
			return -1;
		}

		pPacket.ReAllocPacket(m_nPacketTotSize,true) ;

		for(int i=0;i<m_nPacketTotSize;i++)
		{
			pPacket.SetValue(i, m_pPacketBasic.GetValue(dataType, i));
		}

		pPacket.SetStartIndex(startIdx) ;
		return 0 ;

	}

	/**
	 * "RSI" and "SS" take a simple moving average of pPacket. RSI uses a divider of 100, so values
	 * with two decimals are averaged as scaled integers and keep two decimals. "SN" uses the sonar
	 * signal EMA, and any other name falls back to Basic_EMA. If the chosen routine fails, the
	 * freshly allocated packet is returned as it stands.
	 */
	public Packet Basic_Signal(String strSignal , Packet pPacket , int nPeriod)
	{
		m_nStartIndex = 0 ;
		Packet pSignal = new Packet();
		pSignal.ReAllocPacket(m_nPacketTotSize,true) ;

		if(strSignal.equals("RSI") || strSignal.equals("SS"))
		{
			int nParam = 1 ;
			if(strSignal.equals("RSI"))
				nParam = 100 ;
			HTS_Basic_MovingAVG(pPacket, pSignal , nPeriod, pPacket.GetStartIndex(),nParam);
		}

		else if(strSignal.equals("SN"))
		{
			HTS_Basic_SornalSignal(pPacket,pSignal,nPeriod,pPacket.GetStartIndex());
		}

		else
		{
			Basic_EMA(pPacket,pSignal,nPeriod,m_nStartIndex);
		}
		return pSignal ;
	}

	/**
	 * Runs the function named by SetCalcFunctionName over all bars, starting from index 0.
	 */
	public Packet Calculate(ENDataParsingType nParseType ,int nDataStart,int nDataEnd)
	{
		m_nStartIndex = 0 ;
		return ProcessCoreFunc(m_strName);
	}

	//==========================================================================

	Packet ProcessCoreFunc(String strFuncName)
	{

		// Names must match exactly. An unknown name, or a routine that returns -1, yields the new
		// Packet as it stands, because the return codes are not checked.
		Packet p = new Packet();
		int nStartIdx = m_nStartIndex ;
		if(strFuncName.equals("Disparity"))
		{
			HTS_Basic_Disparity(p,(int)m_lpFuncParams[0].dValue,nStartIdx);
			return p;
		}

		else if(strFuncName.equals("MACD OSC"))
		{
			HTS_Basic_MACD_OCS(p,ENPacketDataType.GE_PACKET_CORE_CLOSE,(int)m_lpFuncParams[0].dValue ,
					(int)m_lpFuncParams[1].dValue, (int)m_lpFuncParams[2].dValue,nStartIdx);
			return p;
		}

		else  if(strFuncName.equals("SONAR"))
		{
			HTS_Basic_Sonar(p,ENPacketDataType.GE_PACKET_CORE_CLOSE,(int)m_lpFuncParams[0].dValue,nStartIdx);
			return p ;
		}

		else  if(strFuncName.equals("RSI"))
		{
			HTS_Basic_RSI(p ,(int)m_lpFuncParams[0].dValue,nStartIdx);
			return p ;
		}

		else  if(strFuncName.equals("파라볼릭"))
		{
			// Both parameters are percentages that HTS_Basic_PSAR divides by 100.
			HTS_Basic_PSAR(p, m_lpFuncParams[0].dValue, m_lpFuncParams[1].dValue
					, nStartIdx);
			return p ;
		}

		else  if(strFuncName.equals("Stochastic Slow"))
		{
			HTS_Basic_StochasticSlow(p, (int)m_lpFuncParams[0].dValue , (int)m_lpFuncParams[1].dValue
					, (int)m_lpFuncParams[2].dValue, ENMovingAvgCalcType.GE_MA_CALC_SIMPLE, nStartIdx);

			return p ;
		}

		return p ;
	}
	/**
	 * Simple moving average computed backward from the last bar with a sliding window sum. Values
	 * are multiplied by nDivider and rounded to a long before being divided back, so a divider of
	 * 100 keeps two decimals. Unlike the other overloads, it does not reallocate markerPacket, so
	 * the caller must size it. Every slot is read before it is written, which lets srcPacket and
	 * markerPacket be the same packet, as HTS_Basic_StochasticSlow relies on.
	 */
	public int HTS_Basic_MovingAVG(Packet srcPacket, Packet markerPacket ,  int nCycle , int nDataStart,int nDivider)
	{
		int i = 0 , nAvgStart =0 ;

		long nAvgOld=0;
		long nTmp = 0 ;


		nAvgStart = nDataStart;

		boolean bDataExsist = false;

		if ( nCycle <= 0 || m_nPacketTotSize <= 0 )
			return -1;

		if ( nAvgStart >= m_nPacketTotSize )
			return -1 ;

		if (  srcPacket == null || nCycle >= m_nPacketTotSize || srcPacket.GetPacketSize() <= 0 )
			return -1;

		// Start Data 유무 탐색
		for ( i = nAvgStart; i < m_nPacketTotSize ; i++ )
		{
			// Leading empty slots are skipped, and the first filled slot becomes the earliest
			// window start.
			if ( srcPacket.GetValue(i) != Double.MAX_VALUE )
			{
				bDataExsist = true;
				nAvgStart 	= i;
				break;
			}
		}

		if ( bDataExsist == false )
			return -1 ;


		double dwLastIdx = 0;
		double  dLastItem=0;
		double dLast=0;

		// Seeds the sum with the last nCycle values, which is the window ending at the final bar.
		for ( i = m_nPacketTotSize -1 ; i >= m_nPacketTotSize -nCycle ; i-- )
		{
			dLast += srcPacket.GetValue(i) * (double)nDivider ;// -- (*)i
		}

		if ( nCycle != 0 )
			nAvgOld  = (long)(dLast / nCycle) ; // --- (1) 대상값

		dwLastIdx 	= m_nPacketTotSize -1 ;
		dLastItem = srcPacket.GetValue((int)dwLastIdx)*(double)nDivider ;

		// 맨끝 평균 Update
		markerPacket.SetValue(m_nPacketTotSize -1,(double)nAvgOld / nDivider);

		// 역순으로 이동평균 구함.
		// i 는 평균의 시작점 Index를 이미함...
		for ( i = m_nPacketTotSize - nCycle - 1; i >= nAvgStart ; i-- )
		{

			// Each step adds the value at i and removes the value that was the previous window's
			// last item, so the window becomes i to i+nCycle-1 and its average is written at that
			// last index. With values 10,20,30,40,50 and nCycle 2: the seed sum is 90 and gives 45
			// at index 4; then 70 gives 35 at index 3, 50 gives 25 at index 2, and 30 gives 15 at
			// index 1.
			if ( i + nCycle < m_nPacketTotSize )
			{
				dLast = dLast + srcPacket.GetValue(i) *nDivider  - dLastItem;  //(2)= [(1) + (**)] - (*)

				dwLastIdx   = (double)(i+nCycle - 1);
				dLastItem   = srcPacket.GetValue((int)dwLastIdx) * nDivider ;  // --- (**) i+nCycle-1

				nTmp = (nCycle != 0) ? (long)(0.5 + dLast /  nCycle) : 0; //(3)
				markerPacket.SetValue((int)dwLastIdx, (double)nTmp / nDivider);

			}
		}

		// The first full window ends nCycle-1 bars after the first filled slot.
		markerPacket.SetStartIndex(nAvgStart + nCycle - 1);
		return 0 ;
	}

	/**
	 * Same backward sliding average, but it reads the dataType series from the price memory and
	 * reallocates markerPacket first.
	 */
	public int HTS_Basic_MovingAVG(GlobalEnums.ENPacketDataType dataType , Packet markerPacket ,  int nCycle , int nDataStart,int nDivider)
	{
		int i = 0 , nAvgStart =0 ;

		long nAvgOld=0;
		long nTmp = 0 ;


		nAvgStart = nDataStart;

		boolean bDataExsist = false;

		if ( nCycle <= 0 || m_nPacketTotSize <= 0 )
			return -1;

		if ( nAvgStart >= m_nPacketTotSize )
			return -1 ;

		if ( nCycle >= m_nPacketTotSize )
			return -1;

		markerPacket.ReAllocPacket(m_nPacketTotSize,true);

		// Start Data 유무 탐색
		for ( i = nAvgStart; i < m_nPacketTotSize ; i++ )
		{
			if ( m_pPacketBasic.GetValue(dataType,i) != Double.MAX_VALUE )
			{
				bDataExsist = true;
				nAvgStart 	= i;
				break;
			}
		}

		if ( bDataExsist == false )
			return -1 ;


		double dwLastIdx = 0;
				double  dLastItem=0;
				double dLast=0;

		for ( i = m_nPacketTotSize -1 ; i >= m_nPacketTotSize -nCycle ; i-- )
		{
			dLast += m_pPacketBasic.GetValue(dataType,i)  * (double)nDivider ;// -- (*)i
		}

		if ( nCycle != 0 )
			nAvgOld  = (long)(dLast / nCycle) ; // --- (1) 대상값

		dwLastIdx 	= m_nPacketTotSize -1 ;
		dLastItem = m_pPacketBasic.GetValue(dataType,(int)dwLastIdx)*(double)nDivider ;

		// 맨끝 평균 Update
		markerPacket.SetValue(m_nPacketTotSize -1,(double)nAvgOld / nDivider);

		// 역순으로 이동평균 구함.
		// i 는 평균의 시작점 Index를 이미함...
		for ( i = m_nPacketTotSize - nCycle - 1; i >= nAvgStart ; i-- )
		{
			if ( i + nCycle < m_nPacketTotSize )
			{
				dLast = dLast + m_pPacketBasic.GetValue(dataType,i) *nDivider  - dLastItem;  //(2)= [(1) + (**)] - (*)

				dwLastIdx   = (double)(i+nCycle - 1);
				dLastItem   = m_pPacketBasic.GetValue(dataType,(int)dwLastIdx) * nDivider ;  // --- (**) i+nCycle-1

				nTmp = (nCycle != 0) ? (long)(0.5 + dLast /  nCycle) : 0; //(3)
				markerPacket.SetValue((int)dwLastIdx, (double)nTmp / nDivider);
			}
		}

		markerPacket.SetStartIndex(nAvgStart + nCycle - 1);
		return 0 ;
	}

	/**
	 * Same algorithm without a divider: every average is stored as a whole number. The final-bar
	 * average is truncated and the others are rounded half up.
	 */
	public int HTS_Basic_MovingAVG(Packet markerPacket , int nCycle , GlobalEnums.ENPacketDataType dataType , int nDataStart)
	{
		int i = 0 , nAvgStart =0 ;

		long nAvgOld=0;
		long nTmp = 0 ;


		nAvgStart = nDataStart;

		boolean bDataExsist = false;

		if ( nCycle <= 0 || m_nPacketTotSize <= 0 )
			return -1;

		if ( nAvgStart >= m_nPacketTotSize )
			return -1 ;

		if ( nCycle >= m_nPacketTotSize )
			return -1;

		markerPacket.ReAllocPacket(m_nPacketTotSize,true);

		// Start Data 유무 탐색
		for ( i = nAvgStart; i < m_nPacketTotSize ; i++ )
		{
			if ( m_pPacketBasic.GetValue(dataType,i) != Double.MAX_VALUE )
			{
				bDataExsist = true;
				nAvgStart 	= i;
				break;
			}
		}

		if ( bDataExsist == false )
			return -1 ;


		double dwLastIdx = 0;
		double  dLastItem=0;
		double dLast=0;

		for ( i = m_nPacketTotSize -1 ; i >= m_nPacketTotSize -nCycle ; i-- )
		{
			dLast += m_pPacketBasic.GetValue(dataType,i) ;
		}

		if ( nCycle != 0 )
			nAvgOld  = (long)(dLast / nCycle) ;

		dwLastIdx 	= m_nPacketTotSize -1 ;
		dLastItem = m_pPacketBasic.GetValue(dataType,(int)dwLastIdx) ;

		// 맨끝 평균 Update
		markerPacket.SetValue(m_nPacketTotSize -1, nAvgOld);

		// 역순으로 이동평균 구함.
		for ( i = m_nPacketTotSize - nCycle - 1; i >= nAvgStart ; i-- )
		{
			if ( i + nCycle < m_nPacketTotSize )
			{
				dLast = dLast + m_pPacketBasic.GetValue(dataType,i) - dLastItem;

				dwLastIdx   = (double)(i+nCycle - 1);
				dLastItem   = m_pPacketBasic.GetValue(dataType,(int)dwLastIdx) ;

				nTmp = (nCycle != 0) ? (long)(0.5 + dLast /  nCycle) : 0;
				markerPacket.SetValue((int)dwLastIdx, nTmp);
			}
		}

		markerPacket.SetStartIndex(nAvgStart + nCycle - 1);
		return 0 ;
	}



	/**
	 * Fast stochastic %K over windows of nDay bars. IsValidVarPeriod requires at least one bar
	 * past the window.
	 */
	private int HTS_Basic_StochasticFast(Packet pPacket , int nDay ,int nDataStart)
	{

		if(!IsValidVarPeriod(nDataStart,nDay))
			return -1 ;

		pPacket.ReAllocPacket(m_nPacketTotSize,true);

		int i = 0 ;
		long nTmp1 = 0, nTmp2=0 , nTmp3=0, nTmp4=0;


		int nDataStartIdx = 0 ;
		nDataStartIdx = nDataStart ;

		for( i = nDataStartIdx ; i <  m_nPacketTotSize ; i++ )
		{
			pPacket.SetValue(i,Double.MAX_VALUE);
		}

		// Store Data Init.
		for ( i = nDataStartIdx +nDay -1; i < m_nPacketTotSize ; i++ )
		{
			// Highest high and lowest low are truncated to whole numbers before use.
			nTmp2  = (long)(this.HTS_dibMax(ENPacketDataType.GE_PACKET_CORE_HIGH, i - nDay +1 , i+1,false,0));  // 고가 Max
			nTmp3  = (long)(this.HTS_dibMin(ENPacketDataType.GE_PACKET_CORE_LOW, i - nDay +1 , i+1,false,0)) ; // 저가 Min

			nTmp1  = nTmp2 - nTmp3 ;

			// Rounded %K; for example, a high of 120, a low of 100 and a close of 115 give
			// 15*100/20+0.5, which truncates to 75. A flat window gives 0 instead of dividing by
			// zero.
			nTmp4  = nTmp1    == 0  ?  0 :  (long)((m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE,i ) - nTmp3)*100/(double)(nTmp1) + 0.5) ;
			pPacket.SetValue(i, nTmp4) ;

		}
		pPacket.SetStartIndex(nDataStartIdx +nDay -1 );

		return 0 ;
	}

	/**
	 * Slow stochastic: computes %K over nKCycle bars, then smooths it in place with an nC2-bar
	 * simple average.
	 */
	private int HTS_Basic_StochasticSlow(Packet pPacket ,int nKCycle, int nC2 ,int nC3 , GlobalEnums.ENMovingAvgCalcType nType, int nDataStart )
	{
		if(m_nPacketTotSize <= 0 ||
				nDataStart >= m_nPacketTotSize || nC3 >= m_nPacketTotSize  || nKCycle >= m_nPacketTotSize  || nC2 >= m_nPacketTotSize)
			return -1;

		int i = 0 ;
		long nTmp1 = 0, nTmp2=0 , nTmp3=0, nTmp4=0;


		int nDataStartIdx = 0 ;

		nDataStartIdx = nDataStart ;

		// Slots from nDataStart on are first marked empty, so the smoothing's start search skips
		// bars that have no %K.
		pPacket.ReAllocPacket(m_nPacketTotSize,true);

		for( i = nDataStartIdx ; i <  m_nPacketTotSize ; i++ )
		{
			pPacket.SetValue(i,Double.MAX_VALUE);
		}


		// Store Data Init.
		for ( i = nDataStartIdx +nKCycle -1; i < m_nPacketTotSize ; i++ )
		{
			nTmp2  = (long)(this.HTS_dibMax(ENPacketDataType.GE_PACKET_CORE_HIGH,i - nKCycle + 1, i+1 , false , 0));   //10: 고가 Max
			nTmp3  = (long)(this.HTS_dibMin(ENPacketDataType.GE_PACKET_CORE_LOW,i - nKCycle + 1, i +1 , false , 0)); // 11: 저가 Min

			nTmp1  = nTmp2 - nTmp3 ;
			nTmp4  = nTmp1  == 0  ? 0 : (long)((m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE, i) - nTmp3)*100/(double)(nTmp1 )+ 0.5) ;   //15: 현재 종가
			pPacket.SetValue(i, nTmp4); // KRing

		}

		pPacket.SetStartIndex(nDataStartIdx +nKCycle -1 );

		// Uses a divider of 1, so smoothed values are whole numbers. The call moves the start
		// index forward by nC2-1 bars.
		HTS_Basic_MovingAVG(pPacket, pPacket, nC2, pPacket.GetStartIndex(),1);

		return 0 ;

	}

	/**
	 * Oscillator equals the MACD line minus its signal line, written from the later of the two
	 * start indexes. With slow 26 and signal 9 from index 0, MACD starts at 25 and the signal at
	 * 33, so the oscillator starts at 33.
	 */
	public int HTS_Basic_MACD_OCS(Packet pPacket , GlobalEnums.ENPacketDataType dataType ,  int nFastCycle, int nSlowCycle , int nSignalCycle , int nDataStart)
	{
		int i , nStartIdx ;
		i = nStartIdx = 0 ;


		if(m_nPacketTotSize <= 0 ||
				nDataStart >= m_nPacketTotSize || nFastCycle >= m_nPacketTotSize  || nSlowCycle >= m_nPacketTotSize || nSignalCycle >= m_nPacketTotSize)
			return -1;


		pPacket.ReAllocPacket(m_nPacketTotSize,true);

		Packet pPacketMACD = new Packet();
		pPacketMACD.ReAllocPacket(m_nPacketTotSize,true);

		Packet pPacketSMA = new Packet();
		pPacketSMA.ReAllocPacket(m_nPacketTotSize,true);

		HTS_Basic_MACDMA(nSignalCycle,nFastCycle,nSlowCycle,pPacketMACD,pPacketSMA,nDataStart);

		nStartIdx = Math.max(pPacketMACD.GetStartIndex(), pPacketSMA.GetStartIndex());

		for(i=nStartIdx;i<m_nPacketTotSize;i++)
		{
			pPacket.SetValue(i ,(pPacketMACD.GetValue(i)- pPacketSMA.GetValue(i)));
		}

		pPacket.SetStartIndex(nStartIdx);

		return 0;
	}

	/**
	 * Fills the MACD line and its signal line. Both are seeded with simple means and then updated
	 * as exponential averages with the factor 2/(n+1); for example, 26 bars gives 2/27. Seeding is
	 * keyed to absolute bar indexes, which line up with the nDataStart of 0 that ProcessCoreFunc
	 * passes.
	 */
	private int HTS_Basic_MACDMA(int nSignalCycle , int nFastCycle, int nSlowCycle ,Packet pPacketMACD,Packet pPacketSMA , int nDataStart)
	{
		int i , nStartIdx= 0 ;
		double nTemp1 = 0 ;
		if(m_nPacketTotSize < nSlowCycle)
		{
			return -1 ;
		}

		double nExponent_slow = 2.0/(nSlowCycle + 1.0);
		double nExponent_Tri =2.0/ (nSignalCycle + 1.0);
		double nExponent_fast = 2.0/ (nFastCycle + 1.0);

		Packet pPacketClose = new Packet();
		pPacketClose.Copy(m_pPacketBasic.GetPacket(ENPacketDataType.GE_PACKET_CORE_CLOSE), -1);

		nStartIdx = nDataStart ;
		double fastMA = 0.0;
		double slowMA = 0.0;
		double SigMa = 0.0;

		double sum_slow = 0;
		double sum_fast = 0;


		//////STEP1:MACD Calc///////

		for(i=nStartIdx;i<m_nPacketTotSize;i++)
		{
			// Seed phase: the slow sum covers bars 0 to nSlowCycle-1 and the fast sum covers only
			// the last nFastCycle of them. With 26 and 12, that is bars 14 to 25.
			if(i<nSlowCycle)
			{
				sum_slow += pPacketClose.GetValue(i);

				if(i >= nSlowCycle - nFastCycle)
				{
					sum_fast += pPacketClose.GetLongValue(i);
				}

				fastMA = sum_fast/nFastCycle; //fastEMA 계산
				slowMA = sum_slow/nSlowCycle; //slowEMA 계산

				// The first MACD value appears at the last seed bar and also starts the signal
				// seed sum.
				if(i==nSlowCycle-1)
				{
					nTemp1 = fastMA - slowMA ;
					if(i<m_nPacketTotSize)
						pPacketMACD.SetValue(i, Math.round(nTemp1));
					SigMa += nTemp1/nSignalCycle ;
				}
			}

			else
			{
				// After seeding, both averages move toward the close by their smoothing factor.
				fastMA += nExponent_fast * ((float)pPacketClose.GetLongValue(i)-fastMA);
				slowMA += nExponent_slow * ((float)pPacketClose.GetLongValue(i)-slowMA);

				nTemp1 = fastMA -slowMA ;

				if(i<m_nPacketTotSize)
					pPacketMACD.SetValue(i, Math.round(nTemp1));

				// The signal line is the simple mean of the first nSignalCycle MACD values,
				// written at nSignalCycle+nSlowCycle-2 (33 for 9 and 26), and after that it is an
				// exponential average.
				if(i<nSignalCycle +nSlowCycle -1)
				{
					SigMa += nTemp1/nSignalCycle ;

					if(i == nSignalCycle+nSlowCycle -2)
					{
						if(i<m_nPacketTotSize)
							pPacketSMA.SetValue(i, Math.round(SigMa));
					}
				}
				else
				{
					SigMa += nExponent_Tri *(nTemp1 - SigMa);

					if(i>=nDataStart)
					{
						if(i<m_nPacketTotSize)
							pPacketSMA.SetValue(i, Math.round(SigMa));
					}
				}
			}

			if(pPacketMACD.GetValue(i) != 0)
			{
				double val = pPacketSMA.GetValue(i);
				int nSign = val >0 ? 1 : val == 0 ?0 :-1;
			}
		}

		pPacketMACD.SetStartIndex(Math.max(nDataStart, nSlowCycle - 1));
		pPacketSMA.SetStartIndex(Math.max(nDataStart, nSignalCycle + nSlowCycle - 2));

		return 0 ;
	}

	/**
	 * Exponential average seeded with the source value at the later of nDataStart and the source's
	 * start index. The factor is 2/(nCycle+1); for example, 9 bars gives 0.2, and a previous value
	 * of 100 with a price of 110 gives 102.
	 */
	private int Basic_EMA(Packet p,Packet markerPacket,int nCycle , int nDataStart)
	{
		if(p== null)
		{
			return -1 ;
		}

		nDataStart = Math.max(nDataStart,p.GetStartIndex());

		if(p.GetPacketSize()<=0 || !IsValidVarPeriod(nDataStart,nCycle))
		{
			return -1 ;
		}

		int i = 0;

		markerPacket.ReAllocPacket(m_nPacketTotSize,true);

		// Store Data Init.
		double 	nC1 = 2.0/(nCycle+1.0);
		double 	nC2 = 1.0 -nC1;
		double	dYesterday_MA = p.GetValue(nDataStart) ;

		markerPacket.SetValue(nDataStart,dYesterday_MA);

		for ( i = nDataStart + 1; i < m_nPacketTotSize ; i++ )
		{
			double dPrice = p.GetValue(i);
				
			// An empty source slot yields an empty output slot, which makes the next step restart.
			if(dPrice == Double.MAX_VALUE)
			{
				markerPacket.SetValue(i, Double.MAX_VALUE);
				continue;
			}
			double dYesterdayEMAValue = markerPacket.GetValue(i-1);
			double d;
			if(dYesterdayEMAValue != Double.MAX_VALUE)
			{
				
				d = nC1* dPrice +   nC2 * dYesterdayEMAValue ; // nC1 * 종가 + (1-nC1)*어제 지수
			}
			else
			{
				// After an empty slot the average restarts from the price itself.
				d = dPrice;
			}
			
	
			markerPacket.SetValue(i,d);
		}
		
		// Values exist from nDataStart, but the start index is pushed nCycle-1 bars later as a
		// warm-up.
		markerPacket.SetStartIndex(nDataStart + nCycle -1);
		
		return 0 ;
	}

	/**
	 * Minimum of the series over [from, to). It skips empty slots, and when bOptional is set it
	 * also skips values equal to dOptional.
	 */
	private double HTS_dibMin( GlobalEnums.ENPacketDataType packetIndex,int from ,	int to , boolean bOptional , double dOptional)
	{
		double dMin , dTmp ;
		int i;
		dMin = Double.MAX_VALUE ;

		// Without an optional exclusion, only empty slots are excluded.
		if (bOptional == false)
		{
			bOptional = true ;
			dOptional = Double.MAX_VALUE;
		}
		for ( i = from  ; i <  to ; i++ )
		{
			dMin = m_pPacketBasic.GetValue(packetIndex,i);
			if ( dMin != dOptional && dMin != Double.MAX_VALUE )
				break;
		}
		// No usable value in the range: returns the last value read, which is Double.MAX_VALUE in
		// the default mode. An empty range also returns Double.MAX_VALUE.
		if ( i== to )
			return dMin ;

		for (  ; i < to ; i++ )
		{
			dTmp  = m_pPacketBasic.GetValue (packetIndex,i) ;
			if ( dTmp != Double.MAX_VALUE  )
			{
				if ( bOptional == false || dTmp != dOptional )
				{
					if ( dTmp < dMin )
						dMin = dTmp ;
				}
			}
		}
		
	
		return dMin;
	}

	/**
	 * Maximum counterpart of HTS_dibMin with the same rules. The Double.MAX_VALUE start value is
	 * replaced by the first usable value before any comparison, so it never wins.
	 */
	private double HTS_dibMax( GlobalEnums.ENPacketDataType packetIndex, int from ,	int to, boolean bOptional  , double dOptional )
	{
		double dMax , dTmp ;
		int i ;

		dMax = Double.MAX_VALUE ;
		if (bOptional == false)
		{
			bOptional = true ;
			dOptional = Double.MAX_VALUE;
		}

		for (i = from;i< to ; i++)
		{
			dMax = m_pPacketBasic.GetValue(packetIndex,i);

			if ( dMax != dOptional && dMax != Double.MAX_VALUE )
				break;
		}
		if ( i==to )
			return dMax ;

		for (  ; i < to ; i++)
		{
			dTmp =  m_pPacketBasic.GetValue(packetIndex,i) ;
			if ( dTmp != Double.MAX_VALUE )
			{
				if ( bOptional == false || dTmp != dOptional )
				{
					if ( dTmp > dMax )
						dMax = dTmp ;
				}
			}
		}

		return dMax;
	}

	boolean IsValidVarPeriod(int nStartIndex, int nPeriod)
	{
		// The window must end strictly before the last bar. With 20 bars and a start of 0, a
		// period of 19 passes and a period of 20 fails.
		if(m_nPacketTotSize<=0 || nStartIndex >= m_nPacketTotSize || nPeriod > m_nPacketTotSize || nPeriod + nStartIndex >= m_nPacketTotSize)
			return false;
		else
			return true;
	}

	/**
	 * Parabolic SAR. dAF holds the SAR value, dCAF the current acceleration and dEP the extreme
	 * point; output values are whole numbers.
	 */
	private int HTS_Basic_PSAR(Packet pPacket , double dAFValue , double dMaxAFValue , int nDataStart)
	{
		boolean bClimb = false;
		boolean bFall  = false;

		double dEP = 0.0;
		double dAF = 0.0;	// SAR
		double dCAF = 0.0;
		double dTmp = 0.0;
		int i = 0;

		if ( m_nPacketTotSize <= 0 || nDataStart >= m_nPacketTotSize )
			return -1;

		pPacket.ReAllocPacket(m_nPacketTotSize,true);
		// For example, inputs of 2 and 20 become a step of 0.02 and a cap of 0.2.
		dMaxAFValue /= 100.0;
		dAFValue /= 100.0;

		dTmp  = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,nDataStart) ;//17고가
		dTmp  = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,nDataStart) ; //18: 저가

		// Finds the first bar whose close differs from the previous close. A rise starts an
		// uptrend with SAR at that bar's low and EP at its high, and a fall is the mirror case. If
		// every close is flat, neither flag is set and the main loop writes nothing.
		for ( i=nDataStart+1;i< m_nPacketTotSize-1;i++)
		{
			dTmp  = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE,i) - m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE,i-1) ; // 15:현재종가
			if ( dTmp  > 0.0 )
			{
				dEP = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) ;
				pPacket.SetValue(i,m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i));
				dAF = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) ;
				bClimb = true ;
				bFall = false ;
				break;
			}

			else if ( dTmp  < 0.0 )
			{
				dEP = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) ;
				pPacket.SetValue(i,m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i));
				dAF = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) ;
				bClimb = false ;
				bFall = true ;
				break;
			}
		}

		// The first step uses dAFValue as its acceleration, and later reversals reset it to
		// dAFValue too.
		dCAF = dAFValue ;

		for ( i+=1;i< m_nPacketTotSize;i++)
		{
			// Reversal test: in an uptrend the SAR crossing above the low flips the trend, and in
			// a downtrend the SAR crossing below the high flips it.
			if ( bClimb == true && dAF > m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) )
			{
				// 하락 반전: SAR 은 직전 극점, 극점은 현재 저가
				dTmp = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) ;
				dCAF = dAFValue ;
				dAF = dEP ;
				bFall = true ;
				dEP = dTmp ;
				bClimb = false;
			}
			else if ( bFall == true && dAF< m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) )
			{
				// 상승 반전: SAR 은 직전 극점, 극점은 현재 고가
				dTmp = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) ;
				dCAF = dAFValue ;
				dAF = dEP ;
				bFall = false;
				dEP = dTmp ;
				bClimb = true ;
			}
			else
			{
				// Calculate SAR.
				dAF = dAF + dCAF * ( dEP - dAF) ;
				if ( bClimb == true )
				{
					if ( dEP < m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) )
					{
						dEP = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_HIGH,i) ;
						dCAF = dCAF + dAFValue;
					}
				}
				else if ( bFall == true )
				{
					if ( dEP > m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) )
					{
						dEP = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_LOW,i) ;
						dCAF = dCAF + dAFValue ;
					}
				}

				// The cap is applied only on non-reversal bars; a reversal resets the acceleration
				// to the step.
				if ( dCAF > dMaxAFValue )
					dCAF = dMaxAFValue ;
			}

			pPacket.SetValue(i,(long)(dAF + 0.5 ));
		}

		pPacket.SetStartIndex(nDataStart+2) ;
		return 0 ;
	}

	/**
	 * RSI with Wilder smoothing, stored with two decimals.
	 */
	private int HTS_Basic_RSI(Packet pPacket , int nPeriod , int nDataStart)
	{

		if(!IsValidVarPeriod(nDataStart,nPeriod))
			return -1 ;

		pPacket.ReAllocPacket(m_nPacketTotSize,true);


		double []darData = new double[m_nPacketTotSize] ;
		long nRSI = 0 ;
		double dUpCandleAvg = 0 , dDownCandleAvg=0;
		double dUpCandleSum = 0 , dDownCandleSum=0;

		double dCandle = 0 ;
		int i ;



		// Slot i holds the close-to-close change from bar i-1 to bar i.
		for ( i = nDataStart+1; i < m_nPacketTotSize ; i++ )
		{
			darData[i] = m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE, i) - m_pPacketBasic.GetValue(ENPacketDataType.GE_PACKET_CORE_CLOSE,i-1);//15:현재 종가
		}

		// The first averages are plain means of the first nPeriod changes. IsValidVarPeriod keeps
		// this loop inside the array.
		for ( i = nDataStart +1; i < nDataStart + nPeriod+1 ; i++ )
		{
			dCandle = darData[i] ;
			if ( dCandle > 0 )
				dUpCandleSum += dCandle;

			else
			dDownCandleSum +=(dCandle * -1.0);
		}


		{
			double period = nPeriod ;
			dUpCandleAvg = dUpCandleSum/period ;
			dDownCandleAvg = dDownCandleSum/period;


		}

		for (  i = nDataStart + 1 + nPeriod -1 ; i < m_nPacketTotSize; i++ )
		{

			if ( i > nDataStart + 1 + nPeriod -1 )
			{
				dCandle = darData[i];
				if ( dCandle > 0 )
				{
					// These sums are reused to hold only the current bar's gain and loss.
					dUpCandleSum = dCandle;
					dDownCandleSum = 0 ;
				}
				else if ( dCandle < 0 )
				{
					dDownCandleSum =dCandle * -1.0 ;
					dUpCandleSum = 0 ;
				}
				else
				{
					dDownCandleSum = 0 ;
					dUpCandleSum = 0 ;
				}

				// avg = (avg*(n-1) + current)/n; for example, with n 14, an average of 2 and a
				// gain of 4 give (26+4)/14, about 2.14.
				dUpCandleAvg = ( (dUpCandleAvg * (double)(nPeriod-1) + dUpCandleSum) / (double)nPeriod) ;
				dDownCandleAvg =( (dDownCandleAvg * (double)(nPeriod-1) + dDownCandleSum) / (double)nPeriod) ;

			}
			// Computed in hundredths and rounded: up 3 and down 1 give 7500, stored as 75.00. When
			// both averages are zero, the result is 0.
			nRSI = (dUpCandleAvg + dDownCandleAvg) == 0 ? 0: (long)(0.5 + (dUpCandleAvg * 10000)/(dUpCandleAvg+dDownCandleAvg));
			pPacket.SetValue(i, (double)nRSI/(double)100);
		}

		pPacket.SetStartIndex(nDataStart + 1 + nPeriod - 1);
		return 0 ;
	}

	/**
	 * Sonar: the percent change of a rounded exponential average against its value nPeriod bars
	 * earlier, stored with two decimals.
	 */
	private int HTS_Basic_Sonar(Packet pPacket , GlobalEnums.ENPacketDataType dataType , int nPeriod , int nDataStart)
	{
		if(!IsValidVarPeriod(nDataStart,nPeriod))
			return -1 ;

		pPacket.ReAllocPacket(m_nPacketTotSize,true);

		long []narEMA = new long[m_nPacketTotSize] ;
		double dExponent = 2.0/(nPeriod + 1);
		double dEMA = 0.0;
		double dSum = 0.0;
		int i ;

		// 지수이동평균 산출
		for ( i = nDataStart; i < m_nPacketTotSize ; i++ )
		{
			// As in the MACD routine, the seed mean uses absolute indexes 0 to nPeriod-1.
			if ( i < nPeriod )
			{
				dSum += m_pPacketBasic.GetValue(dataType, i);
				if ( i == nPeriod - 1 )
				{
					dEMA = dSum / nPeriod ;
					narEMA[i] = (long)(0.5 + dEMA);
				}
			}
			else
			{
				dEMA += (m_pPacketBasic.GetValue(dataType, i) - dEMA) * dExponent ;
				narEMA[i] = (long)(0.5 + dEMA);
			}
		}

		// nPeriod 이전 지수이동평균 대비 변화율
		int nStartIdx = nPeriod * 2 + nDataStart - 1 ;
		// The first bar whose comparison bar has an average: with nPeriod 10 and start 0, bar 19
		// is compared with bar 9.
		for ( i = nStartIdx; i < m_nPacketTotSize ; i++ )
		{
			long nPrev = narEMA[i - nPeriod] ;
			if ( nPrev != 0 )
			{
				// Change in hundredths of a percent: 105 against 100 gives 500, stored as 5.00. An
				// earlier value of zero gives 0.
				long nRatio = Math.round((float)(narEMA[i] - nPrev) * 10000.0 / (float)nPrev);
				if ( i < m_nPacketTotSize )
					pPacket.SetValue(i, nRatio / 100.0);
			}
			else if ( i < m_nPacketTotSize )
			{
				pPacket.SetValue(i, 0.0);
			}
		}

		pPacket.SetStartIndex(nStartIdx);
		return 0 ;
	}

	/**
	 * Signal line for sonar: an exponential average of pPacket, seeded with the mean of the
	 * nPeriod values from nDataStart and kept in hundredths. pSignal must already be sized, as
	 * Basic_Signal does.
	 */
	private int HTS_Basic_SornalSignal(Packet pPacket , Packet pSignal , int nPeriod , int nDataStart)
	{
		if ( nPeriod <= 0 || m_nPacketTotSize <= 0 || nDataStart >= m_nPacketTotSize || pPacket == null
				|| nPeriod >= m_nPacketTotSize || pPacket.GetPacketSize() <= 0 )
			return -1 ;

		double dExponent = 2.0/(nPeriod + 1);
		double dEMA = 0.0;
		double dSum = 0.0;

		for ( int i = nDataStart; i < m_nPacketTotSize ; i++ )
		{
			int nEndIdx = nDataStart + nPeriod ;
			if ( i < nEndIdx )
			{
				dSum += pPacket.GetValue(i) * 100.0 ;
				if ( i == nEndIdx - 1 )
				{
					dEMA = dSum / (float)nPeriod ;
					pSignal.SetValue(i, Math.round(dEMA) / 100.0);
				}
			}
			else
			{
				dEMA += ((float)(pPacket.GetValue(i) * 100.0) - dEMA) * dExponent ;
				pSignal.SetValue(i, Math.round(dEMA) / 100.0);
			}
		}

		pSignal.SetStartIndex(nDataStart + nPeriod - 1);
		return 0 ;
	}

	private int HTS_Basic_RatioFactor(Packet PacketMidVal, Packet PacketRatio,GlobalEnums.ENPacketDataType eType ,int nDataStart )
	{
		long nVal=0;
		for(int i=0; i<m_nPacketTotSize; i++ ) {
			// Bars that are empty in either series are skipped and keep whatever PacketRatio held.
			if( PacketMidVal.GetValue(i) == Double.MAX_VALUE || m_pPacketBasic.GetValue(eType,i) == Double.MAX_VALUE)
				continue;

			// Close as a percent of its average, with two decimals: a close of 105 against an
			// average of 100 gives 10500, stored as 105.00. An average of zero gives 0.
			nVal 		= PacketMidVal.GetValue(i)!=0 ? (long)(0.5 + (10000.0  * m_pPacketBasic.GetValue(eType,i)) / PacketMidVal.GetValue(i)) : 0;
			PacketRatio.SetValue(i,(double)nVal / 100.0);
		}
		return 0 ;
	}

	/**
	 * Disparity: a whole-number simple average of closes, followed by the close-to-average
	 * percentage.
	 */
	public int HTS_Basic_Disparity(Packet pPacket , int nPeriod , int nDataStart)
	{

		if(nPeriod <= 0 || m_nPacketTotSize <=0 || nDataStart >= m_nPacketTotSize || nPeriod >= m_nPacketTotSize)
			return -1 ;

		pPacket.ReAllocPacket(m_nPacketTotSize,true);
		Packet pAvgData = new Packet();
		pAvgData.AllocPacket(m_nPacketTotSize);

		HTS_Basic_MovingAVG(pAvgData, nPeriod,ENPacketDataType.GE_PACKET_CORE_CLOSE,nDataStart);
		HTS_Basic_RatioFactor(pAvgData,pPacket,ENPacketDataType.GE_PACKET_CORE_CLOSE,nDataStart);

		pPacket.SetStartIndex(nDataStart + nPeriod -1) ;

		return 0 ;
	}


	/**
	 * Bollinger bands over a period taken from parameter slot 0. Parameter slot 1, divided by 100,
	 * is the standard-deviation multiplier, so 200 gives 2. All three outputs are whole numbers,
	 * and the first band appears at bar nPeriod-1.
	 */
	public int	HTS_Basic_Bollinger (Packet pMarkerBlock ,Packet pPacketBollUp,Packet pPacketBollDn)
	{
		m_nStartIndex = 0 ;

		int		nPeriod				= (int)m_lpFuncParams[0].dValue;			/*Day 볼린져 밴드 기간*/
		double	nEnvelopePer		= m_lpFuncParams[1].dValue/100.0;	/*엔벨로프의 %*/


		double	dB1=0 ;
		int     i;

		pMarkerBlock.ReAllocPacket(m_nPacketTotSize,true);
		pPacketBollUp.ReAllocPacket(m_nPacketTotSize,true);
		pPacketBollDn.ReAllocPacket(m_nPacketTotSize,true);

		double dBollSum =0, dBollSqSum =0 ;
		double	dwBollAvg=0 ;

		Packet	pPktClose = new Packet();
		pPktClose.Copy(m_pPacketBasic.GetPacket(ENPacketDataType.GE_PACKET_CORE_CLOSE),m_pPacketBasic.GetPacketSize());

		// 이동평균선 산출

		for (i=m_nStartIndex; i < m_nPacketTotSize ; i++ )
		{
			// The first nPeriod-1 bars only build the running sum and sum of squares.
			if (i < m_nStartIndex + nPeriod -1 )
			{
				double dClose = pPktClose.GetValue(i);
				dBollSum += dClose;
				dBollSqSum += dClose * dClose;
			}
			else
			{
				double dClose = pPktClose.GetValue(i);
				double dSum = dBollSum + dClose ;
				double dSqSum = dBollSqSum + dClose * dClose ;

				dwBollAvg = dSum / (double)nPeriod ;	// 볼린져 밴드 평균값
				// Population deviation sqrt((Σx² - (Σx)²/n)/n). With closes 1, 2, 3 this is
				// sqrt(2/3), about 0.816, so a multiplier of 2 gives bands of 4 and 0 around a
				// middle of 2 after rounding.
				dB1= Math.sqrt((dSqSum - dSum*dSum/ (double)nPeriod) / (double)nPeriod)*nEnvelopePer ;

				pPacketBollUp.SetValue(i, (long)(dwBollAvg + dB1 + 0.5));
				pPacketBollDn.SetValue(i, (long)(dwBollAvg - dB1 + 0.5));
				pMarkerBlock.SetValue(i , (long)(dwBollAvg + 0.5)) ;

				// Removing the oldest close keeps the sums at nPeriod-1 values for the next bar.
				double dFirst = pPktClose.GetValue(i - nPeriod +1) ;
				dBollSum = dSum - dFirst ;
				dBollSqSum = dSqSum - dFirst * dFirst ;
			}

		}

		return 0 ;
	}

}
