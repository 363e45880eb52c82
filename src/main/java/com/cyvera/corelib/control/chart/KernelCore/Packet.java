/*
 * Stores a growable series of double values in a backing array whose capacity grows in pages of
 * 512 slots, with a logical size kept separate from the array length. The appenders (Add, AddLast,
 * AddSameLast, AccumAdd) compute the new size and ask CheckPacketBoundary whether the page count
 * changed. If it did, they call ReAllocPacket to move into a larger array, then write the slot and
 * raise the size. Double.MAX_VALUE serves as the no-value marker: the checked double getters
 * return it on an empty packet or a bad index, the clearing constructor fills with it, and the
 * range min/max scans skip it. ClearPacket, Copy and CopyPacket rebuild the whole state at once.
 */
package com.cyvera.corelib.control.chart.KernelCore;

public class Packet {
	private int m_nMaxPacketIndex = -1;
	private int m_nMinPacketIndex = -1;

	/**
	 * m_nPacketSize is the logical count of values, m_nMaxPacketSize the capacity the paging logic
	 * has planned, and m_nCurPagingSize the number of 512-slot pages behind it.
	 */
	private int          m_nPacketSize=0, m_nMaxPacketSize = 256, m_nRealPacketSize = 0, m_nCurPagingSize = 0;
	private int          m_nStartIndex = 0, m_nEndIndex = -1;
	private int          m_nValidStartIndex = -1, m_nValidEndIndex = -1, m_nShiftXSize = 0;

	/**
	 * Cached extremes start at opposite infinities; only the range scans with bUpdate set, and
	 * CopyPacket, change them.
	 */
	private double       m_dMaxPacketValue = Double.NEGATIVE_INFINITY;
	private double       m_dMinPacketValue = Double.POSITIVE_INFINITY;

	private double[]     m_pDataList = null;

	private static final int PAGESIZE		= 512;
	private static final int PAGESIZE_BASE  = 1;

	public Packet() {
		InitPacket();
	}

	public Packet(double dValue) {
		InitPacket();
		// Capacity is exactly one slot while the page count stays 0, so the first Add sees a
		// page-count change and regrows to 512, copying this value.
		m_pDataList = new double[1];
		m_pDataList[0] = dValue;
		m_nMaxPacketSize = 1;
		m_nPacketSize = 1;
		m_nRealPacketSize = 0;
	}

	public Packet(int nSize,boolean bClear) {
		InitPacket();
		if (nSize > 0) {
			// AllocPacket sets the logical size to nSize, so the packet starts full; with bClear
			// every slot holds the Double.MAX_VALUE marker instead of 0.0.
			AllocPacket(nSize);
			if (bClear == true) {
				for (int i=0; i<nSize; i++)
					m_pDataList[i] = Double.MAX_VALUE;
			}
		}
	}

	/**
	 * Returns the backing array itself, whose length is the capacity and can exceed GetPacketSize.
	 */
	public double[] GetPacket() {
		return m_pDataList;
	}

	/**
	 * Leaves capacity and page count at 0, so the first append reports a page-count change and
	 * allocates.
	 */
	private void InitPacket() {
		m_pDataList = null;
		m_nMaxPacketIndex = -1;
		m_nMinPacketIndex = -1;
		m_dMaxPacketValue = Double.NEGATIVE_INFINITY;
		m_dMinPacketValue = Double.POSITIVE_INFINITY;
		m_nShiftXSize     = 0;
		m_nValidEndIndex  = -1;
		m_nValidStartIndex= -1;
		m_nStartIndex = 0;
		m_nEndIndex = -1;
		m_nRealPacketSize = 0;
		m_nCurPagingSize = 0;
		m_nMaxPacketSize = 0;
		m_nPacketSize = 0;
	}

	private void ResetPacket() {
		if (m_nPacketSize <= 0) {
			AllocPacketFirst();
			return;
		}
		ClearPacket();
		AllocPacketFirst();
	}

	private boolean CheckBoundaryRange (int nIndex) {
		// Checks against the logical size, not the array length, so slots past GetPacketSize are
		// unreachable through the checked getters and setters.
		return ((nIndex >= 0) && nIndex  < m_nPacketSize) ? true : false;
	}

	private boolean CheckPacketBoundary(int nPacketSize) {
		// Pages are recomputed only when the request reaches capacity or the packet is empty.
		// Example: at 512 values with one page, a request for 513 gives 1 page plus 1 for the
		// remainder, so 2 pages and capacity 1024, and returns false. A request for 512 still
		// gives 1 page and returns true. False means m_nMaxPacketSize already holds the new target
		// and the caller must reallocate.
		if (nPacketSize >= m_nMaxPacketSize || m_nPacketSize == 0) {
			int nPage = nPacketSize / PAGESIZE;
			if (nPacketSize % PAGESIZE != 0)	nPage++;
			if (m_nCurPagingSize != nPage) {
				m_nCurPagingSize = nPage;
				m_nMaxPacketSize = nPage * PAGESIZE;
				return false;
			}
		}
		return true;
	}

	// Same paging check as above, using the current packet size.
	private boolean CheckPacketBoundary() {
		int nPacketSize = m_nPacketSize;
		if (nPacketSize >= m_nMaxPacketSize || nPacketSize == 0) {
			int nPage = nPacketSize / PAGESIZE;
			if (nPacketSize % PAGESIZE != 0)	nPage++;
			if (m_nCurPagingSize != nPage) {
				m_nCurPagingSize = nPage;
				m_nMaxPacketSize = nPage * PAGESIZE;
				return false;
			}
		}
		return true;
	}

	/**
	 * Leaves a zero-length array with capacity and page count at 0; the next append therefore sees
	 * a page-count change and allocates a full page.
	 */
	private void AllocPacketFirst() {
		DeletePacket();
		m_nCurPagingSize = 0;
		m_nMaxPacketSize = 0;
		AllocPacketMemory(-1);
		m_nRealPacketSize = 0;
		m_nPacketSize = 0;
		m_nValidEndIndex = -1;
		m_nValidStartIndex = -1;
		m_nStartIndex = 0;
		m_nEndIndex = -1;
	}

	private void AllocPacketMemory( int nSize ) {
		// A positive size allocates exactly that; anything else allocates m_nMaxPacketSize slots,
		// so callers set that field first.
		if (nSize > 0)	m_pDataList = new double[nSize];
		else			m_pDataList = new double[m_nMaxPacketSize];
	}

	public void ClearPacket() {
		try {
			if (m_pDataList != null) {
				m_pDataList = null;
			}
			m_nMaxPacketIndex = -1;
			m_nMinPacketIndex = -1;
			m_dMaxPacketValue = Double.NEGATIVE_INFINITY;
			m_dMinPacketValue = Double.POSITIVE_INFINITY;
		}
		catch (NullPointerException e) {
			System.out.println( e.getMessage() );
		}
		m_nValidStartIndex= -1;
		m_nStartIndex = 0;
		m_nEndIndex = -1;
		m_nRealPacketSize = 0;
		m_nCurPagingSize = 0;
		// Capacity returns to one page while the page count drops to 0 and the array is null, so
		// the next append's page check fails and a fresh array is allocated.
		m_nMaxPacketSize = PAGESIZE;
		m_nPacketSize = 0;
	}

	public boolean CopyPacket(Packet pSource) {
		ClearPacket();
		if (pSource==null)
			return false;
		int nPacketSize = pSource.m_nPacketSize;
		if (nPacketSize <= 0)
			return false;

		// The new array takes the larger of the source's size and capacity; only the used slots
		// are copied.
		AllocPacketMemory(Math.max(nPacketSize, pSource.m_nMaxPacketSize));
		if (nPacketSize!=0) {
			System.arraycopy(pSource.GetPacket(), 0, m_pDataList, 0, nPacketSize);
		}
		// m_nRealPacketSize is not copied and stays at the 0 set by ClearPacket.
		m_nShiftXSize		= pSource.m_nShiftXSize;
		m_nValidEndIndex	= pSource.m_nValidEndIndex;
		m_nValidStartIndex	= pSource.m_nValidStartIndex;
		m_nStartIndex		= pSource.m_nStartIndex;
		m_nEndIndex			= pSource.m_nEndIndex;
		m_nMaxPacketIndex	= pSource.m_nMaxPacketIndex;
		m_nMinPacketIndex	= pSource.m_nMinPacketIndex;
		m_dMaxPacketValue	= pSource.m_dMaxPacketValue;
		m_dMinPacketValue	= pSource.m_dMinPacketValue;
		m_nCurPagingSize	= pSource.m_nCurPagingSize;
		m_nMaxPacketSize	= pSource.m_nMaxPacketSize;
		m_nPacketSize		= pSource.m_nPacketSize;

		return true;
	}
	public void DeletePacket() {
		try {
			if (m_pDataList != null) {
				m_pDataList = null;
			}
		}
		catch (NullPointerException e) {
			System.out.println( e.getMessage() );
		}
	}
	public int	 GetEndIndex(){
		return m_nEndIndex;
	}

	public double GetFirstValue() {
		if (m_nPacketSize > 0 && m_pDataList != null)
			return m_pDataList[0];

		return Double.MAX_VALUE;
	}
	/**
	 * nIndex counts from the end starting at 1: with 5 values, 1 reads index 4 and 2 reads index
	 * 3; the guard checks only for a non-empty packet, so nIndex must lie in 1..size.
	 */
	public double GetLastFromIndexValue(int nIndex) {
		if (m_nPacketSize >0 && m_pDataList != null)
			return m_pDataList[m_nPacketSize-nIndex];

		return Double.MAX_VALUE;
	}

	public double GetLastPrePrevValue() {
		// Reads index size-3, so callers need at least three values; the guard checks only for a
		// non-empty packet.
		if (m_nPacketSize > 0 && m_pDataList != null)
			return m_pDataList[m_nPacketSize-3];

		return Double.MAX_VALUE;
	}

	public double GetLastPrevValue() {
		// Reads index size-2, so callers need at least two values.
		if (m_nPacketSize >0 && m_pDataList != null)
			return m_pDataList[m_nPacketSize-2];

		return Double.MAX_VALUE;
	}

	public double GetLastValue() {
		if (m_nPacketSize >0 && m_pDataList != null)
			return m_pDataList[m_nPacketSize-1];

		return Double.MAX_VALUE;
	}

	public long GetLongValue(int nIndex) {
		if (CheckBoundaryRange(nIndex) && m_pDataList != null)
			return (long)m_pDataList[nIndex];

		return Long.MAX_VALUE;
	}

	public double GetMaxMinValueIndex(double dIndex, double dMax, int nLeftIndex, int nRightIndex) {
		// Returns the span of the cached extremes, which stay infinite until a scan with bUpdate
		// has stored them.
		return m_dMaxPacketValue - m_dMinPacketValue;
	}
	public double GetMaxValue(int nLeftIndex, int nRightIndex, boolean bUpdate){      // ex) nLeft : 1, nRight : 4
		double d = Double.NEGATIVE_INFINITY;
		// Both ends are inclusive and marker entries are skipped; example: [3, MAX_VALUE, 7, 5]
		// over 0..3 gives 7. A rejected range leaves the cache untouched, while a range of only
		// markers returns NEGATIVE_INFINITY and, with bUpdate, caches it.
		if (nLeftIndex >= 0 && m_nPacketSize > 0 && nRightIndex < m_nPacketSize) {
			boolean bInit = true;
			for (int i=nLeftIndex; i<=nRightIndex; i++) {
				double dValue = m_pDataList[i];
				if (dValue != Double.MAX_VALUE) {
					if (bInit == true) {
						d = dValue;
						bInit = false;
					} else
						d = Math.max(d, dValue);
				}
			}
			if (bUpdate == true) {
				m_dMaxPacketValue = d;
			}
		}
		return d;
	}

	public double GetMaxValue() {
		return m_dMaxPacketValue;
	}

	public int GetMaxValueIndex() {
		return m_nMaxPacketIndex;
	}

	public double GetMinValue(int nLeftIndex, int nRightIndex, boolean bUpdate) {
		double d = Double.POSITIVE_INFINITY;
		// Mirrors the max scan: markers are skipped and a range of only markers yields
		// POSITIVE_INFINITY.
		if (nLeftIndex >= 0 && m_nPacketSize > 0 && nRightIndex < m_nPacketSize) {
			boolean bInit = true;
			for (int i=nLeftIndex; i<=nRightIndex; i++) {
				double dValue = m_pDataList[i];
				if (dValue != Double.MAX_VALUE) {
					if (bInit == true) {
						d = dValue;
						bInit = false;
					} else
						d = Math.min(d,dValue);
				}
			}
			if (bUpdate == true) {
				m_dMinPacketValue = d;
			}
		}
		return d;
	}

	public double GetMinValue() {
		return m_dMinPacketValue;
	}

	public int GetMinValueIndex() {
		return m_nMinPacketIndex;
	}

	public int GetPacketSize() {
		return m_nPacketSize;
	}

	public double GetReverseValue(int nIndex) {
		// Index 0 is the last value: with 5 values, nIndex 1 reads index 3.
		if ((nIndex >= 0)&&
				(nIndex < m_nPacketSize)&&
				(m_pDataList != null))
			return m_pDataList[m_nPacketSize-1-nIndex];

		return Double.MAX_VALUE;
	}

	public int GetStartIndex() {
		return m_nStartIndex;
	}

	public double GetValue(int nIndex) {
		if (CheckBoundaryRange(nIndex) && m_pDataList != null)
			return m_pDataList[nIndex];

		return Double.MAX_VALUE;
	}

	public Packet Copy(double[] dData, int nDataSize) {
		ClearPacket();
		// A negative count means copy the whole array.
		if (nDataSize < 0) {
			nDataSize = dData.length;
		}
		if (nDataSize > 0 && dData != null) {
			AllocPacketMemory(nDataSize);

			System.arraycopy(dData, 0, m_pDataList, 0, nDataSize);
			int nEndValue = nDataSize - 1;
			m_nValidEndIndex  = nEndValue;
			m_nValidStartIndex = 0;
			m_nStartIndex      = 0;
			m_nEndIndex				= nEndValue;
			m_nPacketSize         = nDataSize;
		}

		return this;

	}

	/**
	 * With bCopy and existing values, the old array's full length is copied to the front of the
	 * new one and the logical size is left alone. Otherwise AllocPacket replaces the array and
	 * sets the logical size to nSize, which the appenders overwrite right after.
	 */
	public void ReAllocPacket(int nSize, boolean bCopy) {
		if (nSize <= 0) {
			ClearPacket();
			return ;
		} else if (nSize == m_nPacketSize) {
			return ;
		}

		if (bCopy == true && m_nPacketSize != 0) {
			double [] dPacket = new double[nSize];
			double [] dData = m_pDataList;
			System.arraycopy(m_pDataList, 0, dPacket, 0, dData.length );
			DeletePacket();
			m_pDataList = dPacket;
		} else {
			AllocPacket(nSize);
		}
	}

	public void SetEndIndex(int nIndex) {
		m_nEndIndex = nIndex;
	}

	public boolean SetLastPrevValue(double dVal) {
		if (m_nPacketSize >0 && m_pDataList != null) {
			m_pDataList[m_nPacketSize-1] = dVal;
			return true;
		}
		return false;
	}

	public boolean SetLastValue(double dVal) {
		if (m_nPacketSize > 0 && m_pDataList != null) {
			m_pDataList[m_nPacketSize-1] = dVal;
			return true;
		}
		return false;
	}

	public void SetPacketSize(int nSize) {
		// Changes only the count; the array is not resized, so the value must stay within the
		// backing array's length.
		m_nPacketSize = nSize;
	}

	public void SetStartIndex(int nIndex) {
		m_nStartIndex = nIndex;
	}

	public boolean SetValue(int nIndex, double dVal) {
		if (CheckBoundaryRange(nIndex) && m_pDataList != null) {
			m_pDataList[nIndex] = dVal;
			return true;
		}
		return false;
	}

	public boolean Update(int nIndex, double dVal){
		if (CheckBoundaryRange(nIndex) && m_pDataList != null) {
			m_pDataList[nIndex] = dVal;
			return true;
		}
		return false;
	}

	public boolean UpdateAdd(int nIndex, double dVal) {
		if (CheckBoundaryRange(nIndex) && m_pDataList != null) {
			m_pDataList[nIndex] = m_pDataList[nIndex] + dVal;
			return true;
		}
		return false;
	}

	public boolean UpdateAll(double dVal) {
		if (m_nPacketSize > 0 && m_pDataList != null) {
			for (int i=0; i<m_nPacketSize; i++) {
				m_pDataList[i] = dVal;
			}
			return true;
		}
		return false;
	}

	public boolean UpdatePrev(double dVal) {
		// Needs two values and writes the second-to-last slot.
		if (m_nPacketSize > 1 && m_pDataList != null) {
			m_pDataList[m_nPacketSize-2] = dVal;
			return true;
		}
		return false;
	}

	public boolean UpdateSum(double dVal, int nIndex) {
		if (m_nPacketSize > 0 && m_pDataList != null) {
			// A negative index targets the last value; a non-negative one is used as given and
			// must be below the array length.
			if (nIndex < 0) {
				m_pDataList[m_nPacketSize-1] =  m_pDataList[m_nPacketSize-1] + dVal;
			} else {
				m_pDataList[nIndex] = m_pDataList[nIndex] + dVal;
			}
			return true;
		}
		return false;
	}

	public int Add(double dVal) {
		// Example from an empty Packet(): size 1 moves the page count from 0 to 1, and
		// ReAllocPacket(512, true) allocates through AllocPacket. The size written below then
		// replaces the 512 that AllocPacket set.
		int nPacketSize = m_nPacketSize + 1;
		if (!CheckPacketBoundary(nPacketSize))
			ReAllocPacket(m_nMaxPacketSize, true);
		int nIndex = nPacketSize - 1;
		m_nEndIndex = nIndex;
		m_pDataList[nIndex] = dVal;
		m_nPacketSize = nPacketSize;
		return nPacketSize;
	}

	public void AddLast() {

		int nPacketSize = m_nPacketSize + 1;
		if (!CheckPacketBoundary(nPacketSize))
			ReAllocPacket(m_nMaxPacketSize, true);
		// The new slot repeats the previous last value; on an empty packet it gets the
		// Double.MAX_VALUE marker.
		double dValue = 0.;
		int nIndex = nPacketSize - 1;
		if (nIndex > 0) {
			dValue = m_pDataList[nIndex - 1];
		} else {
			dValue = Double.MAX_VALUE;
		}
		m_nEndIndex = nIndex;
		m_pDataList[nIndex] = dValue;
		m_nPacketSize = nPacketSize;
	}

	public int AddSameLast() {
		int nPacketSize = m_nPacketSize + 1;

		if(!CheckPacketBoundary(nPacketSize))
			ReAllocPacket(m_nMaxPacketSize, true);
		int nIndex = nPacketSize - 1;
		m_nEndIndex = nIndex;
		// Same duplication as AddLast, but the new size is returned.
		double dValue = 0.;
		if (nIndex > 0) {
			dValue = m_pDataList[nIndex - 1];
		} else {
			dValue = Double.MAX_VALUE;
		}

		m_pDataList[nIndex] = dValue;
		m_nPacketSize = nPacketSize;

		return m_nPacketSize;
	}
	public int AddShift(double dValue,boolean bShift) {
		int nPacketSize = m_nPacketSize;
		if (nPacketSize > 0 && m_pDataList != null) {
			double[] dData = new double[nPacketSize];
			System.arraycopy(m_pDataList, 0, dData, 0, nPacketSize);
			// The size is unchanged and the last slot always receives dValue. With bShift false,
			// [1,2,3] and 9 give [2,3,9]; with bShift true the values slide toward the end before
			// the last slot is overwritten, giving [1,1,9].
			if(bShift)
				System.arraycopy(dData, 0, m_pDataList, 1, m_nPacketSize-1);
			else
				System.arraycopy(dData, 1, m_pDataList, 0, m_nPacketSize-1);
			m_pDataList[m_nPacketSize-1] = dValue;

			return m_nPacketSize;
		}
		return -1;
	}


	public void AddShiftLast(boolean bShift) {
		if (m_nPacketSize > 0 && m_pDataList != null) {
			// The last value is saved before shifting and written back, so with bShift false
			// [1,2,3] becomes [2,3,3].
			double dValue = GetLastValue();
			int nPacketSize = m_nPacketSize;
			double[] dData = new double[nPacketSize];
			System.arraycopy(m_pDataList, 0, dData, 0, nPacketSize);
			if(bShift)
				System.arraycopy(dData, 0, m_pDataList, 1, m_nPacketSize-1);
			else
				System.arraycopy(dData, 1, m_pDataList, 0, m_nPacketSize-1);

			m_pDataList[m_nPacketSize-1] = dValue;
		}
	}

	public int AddShiftSameLast() {
		if (m_nPacketSize <= 0) {
			return -1;
		}
		// AddLast grows the size by one with a copy of the last value, then everything slides one
		// slot toward the start: [1,2,3] becomes [2,3,3,3] and 4 is returned.
		AddLast();
		int nPacketSize = m_nPacketSize;
		double[] dData = new double[nPacketSize];
		System.arraycopy(m_pDataList, 0, dData, 0, nPacketSize);
		System.arraycopy(dData, 1, m_pDataList, 0, m_nPacketSize-1);

		return m_nPacketSize;
	}

	public boolean Update(double dValue) {
		if (m_nPacketSize > 0 && m_pDataList != null) {
			m_pDataList[m_nPacketSize-1] = dValue;
			return true;
		}
		return false;
	}

	public boolean UpdateAdd(double dValue) {
		if (m_nPacketSize>0 && m_pDataList != null) {
			m_pDataList[m_nPacketSize-1] = m_pDataList[m_nPacketSize-1]+ dValue;
			return true;
		}
		return false;
	}

	public void AllocPacket(int nSize) {
		// A matching logical size keeps the current array and its values.
		if (nSize == m_nPacketSize)
			return;
		ClearPacket();
		// Rounds up to whole pages, at least one: 700 is 1 page plus 1 for the remainder, giving
		// capacity 1024, while 0 still gets one page of 512.
		int nAddSize = Math.max(0, nSize / PAGESIZE);
		if (nSize % PAGESIZE != 0)	nAddSize++;
		int nMult = Math.max(PAGESIZE_BASE, nAddSize);

		m_nPacketSize = nSize;
		m_nCurPagingSize = nMult;
		m_nMaxPacketSize = nMult * PAGESIZE;

		AllocPacketMemory(-1);
	}

	public void AccumAdd(double dVac) {
		int nPacketSize = m_nPacketSize + 1;

		if(!CheckPacketBoundary(nPacketSize))
			ReAllocPacket(m_nMaxPacketSize, true);

		int nIndex = nPacketSize - 1;
		m_nEndIndex = nIndex;

		// Adds to whatever the slot already holds; a slot from a fresh allocation holds 0.0, so it
		// then just receives dVac.
		m_pDataList[nIndex] += dVac;

		m_nPacketSize = nPacketSize;
	}

	/**
	 * This counter is separate from the logical size; it is only incremented here and reset to 0
	 * by InitPacket, AllocPacketFirst, ClearPacket and the single-value constructor.
	 */
	public int AddRealPacketSize(){
		return ++m_nRealPacketSize;
	}
}
