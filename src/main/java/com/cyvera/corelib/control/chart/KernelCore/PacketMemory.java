/*
 * Holds up to nine parallel rows of double values indexed by record position, and the current
 * struct type decides in AllocPacketMemory which rows exist. Append, insert and shift methods
 * write one record across the rows. Capacity grows in pages of PAGING_SIZE: CheckPacketBoundary
 * first records the new page count and capacity, then ReAllocPacket copies the rows into arrays of
 * that length. m_nPacketSize counts committed records, and a write with the real-one flag false
 * lands in the slot just past them without being counted, so the next write there replaces it.
 * Readers return Double.MAX_VALUE or null for an empty store, an absent row or an out-of-range
 * index, and the min/max scans skip MAX_VALUE slots and can cache their result per row.
 */
package com.cyvera.corelib.control.chart.KernelCore;

public class PacketMemory
{
	/**
	 * Records per page; e.g. 600 records need 2 pages, so the rows get 1024 slots.
	 */
	private final static int PAGING_SIZE = 512;
	
	/**
	 * Number of committed records; every range-checked read and update accepts indexes 0 to
	 * m_nPacketSize-1 only.
	 */
	private int				m_nPacketSize;
	/**
	 * Pages currently allocated; CheckPacketBoundary compares its page count against this to
	 * decide whether the rows must be reallocated.
	 */
	private int				m_nCurPagingSize;
	/**
	 * Row length in slots, normally m_nCurPagingSize times PAGING_SIZE; ClearPacket sets it to one
	 * page while setting the page count to 0.
	 */
	private int				m_nMaxPacketSize;
	/**
	 * Nine row slots, one per data field; a slot is null when the struct type does not use it, and
	 * loops over all nine skip null slots.
	 */
	private double			m_pDataList[][];
	
	/**
	 * Touched only by its setter, its getter and the resets, which set it to -1.
	 */
	private int				m_nValidStartIndex;
	private int				m_nValidEndIndex;
	
	/**
	 * m_nEndIndex is also set by each append and insert to the slot last written.
	 */
	private int				m_nStartIndex;
	private int				m_nEndIndex;
	
	/**
	 * Per-row cache of the last min/max scan run with bStoreMinMaxValue; -1 and the infinities
	 * mean no result has been stored since the last reset.
	 */
	private int				m_nMaxPacketIndex[];
	private int				m_nMinPacketIndex[];
	private double			m_dMaxPacketValue[];
	private double			m_dMinPacketValue[];
	

	private GlobalEnums.ENPacketStructType m_enPacketStruct;
	private GlobalEnums.ENPacketDataType   m_enPacketDataType;
	
	/**
	 * Supplies the record structs returned by the Basic getters.
	 */
	GlobalStructs m_gStructs = null;


	/**
	 * Starts with all row slots null and zero capacity; the first append allocates one page for
	 * the current struct type.
	 */
	public PacketMemory()
	{
		InitPacket(true);
	}
	
	/**
	 * Pre-allocates in_nPreAllocSize committed, zero-filled records; zero or a negative value
	 * leaves the store as the default constructor does.
	 */
	public PacketMemory(int in_nPreAllocSize)
	{
		InitPacket(true);
		
		if(in_nPreAllocSize <= 0)
			return;
		
		AllocPacket(in_nPreAllocSize);
	}
	
	/**
	 * Writes in_dDataValue into one row at slot m_nPacketSize and counts it only when in_bRealOne
	 * is true, so a false call leaves a tail value that the next Add replaces. Returns the size
	 * after the call.
	 */
	public int Add(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue, boolean in_bRealOne)
	{
		
		int nPacketSize1 = m_nPacketSize+1;
		
		// Growth is checked when the record will be counted, when the tail slot is past capacity,
		// or when the row has no array yet. E.g. with 511 records and one page, nPacketSize1 = 512
		// still fits in one page and nothing moves; at 512 records, 513 needs two pages and the
		// rows are copied into 1024-slot arrays.
		if ( in_bRealOne || m_nPacketSize >= m_nMaxPacketSize || m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			if (!CheckPacketBoundary(nPacketSize1))
				ReAllocPacket(m_nMaxPacketSize, true);
		}
		
		// m_nEndIndex points at the slot being written, one past the last committed record.
		m_nEndIndex = m_nPacketSize;
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nEndIndex] = in_dDataValue;

		if ( in_bRealOne )
			m_nPacketSize++;			
	    
		return m_nPacketSize;
	}

	/**
	 * Appends a copy of the row's last committed value, or Double.MAX_VALUE when the store is
	 * empty so that the min/max scans skip it. The copy is counted only when in_bRealOne is true,
	 * and growth is checked only then or when the row is absent.
	 */
	public void AddLast(GlobalEnums.ENPacketDataType in_enPacketDataType, boolean in_bRealOne) {
		
		int nPacketSize1 = m_nPacketSize+1;
		
		if ( in_bRealOne || m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			if (!CheckPacketBoundary(nPacketSize1))
				ReAllocPacket(m_nMaxPacketSize, true);
		}

		double dPrev = Double.MAX_VALUE;
		if (m_nPacketSize>0)
		{
			dPrev = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize-1];
		}

		m_nEndIndex = m_nPacketSize;
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nEndIndex] = dPrev;					
		
		if (in_bRealOne)
		{
			m_nPacketSize++;			
		}
		
	}

	/**
	 * Performs the same writes as AddLast, but returns the size after the call.
	 */
	public int AddSameLast(GlobalEnums.ENPacketDataType in_enPacketDataType, boolean in_bRealOne)
	{
		int nPacketSize1 = m_nPacketSize+1;
		
		if ( in_bRealOne || m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			if (!CheckPacketBoundary(nPacketSize1))
				ReAllocPacket(m_nMaxPacketSize, true);
		}

		double dPrev = Double.MAX_VALUE;
		m_nEndIndex = m_nPacketSize;
		if (m_nPacketSize>0)
		{
			dPrev = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize-1];
		}

		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nEndIndex] = dPrev;					
		
		if (in_bRealOne)
		{
			m_nPacketSize++;			
		}
		
		return m_nPacketSize;
		
	}

	/**
	 * Appends one counted record holding a datetime plus a value in the m_enPacketDataType row,
	 * which InitPacket sets to CLOSE; both rows must exist for the current struct type. Returns
	 * the new size.
	 */
	public int AddDateValue(double in_dDateTime, double in_dDataValue) {
		int nPacketSize1 = m_nPacketSize+1;
		
		if ( !CheckPacketBoundary(nPacketSize1) )
		{
			ReAllocPacket( m_nMaxPacketSize, true );
		}
		
		
		m_nEndIndex = m_nPacketSize;

		m_pDataList[GlobalEnums.ChangeDataIndex(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME)][m_nEndIndex]	= in_dDateTime;
		m_pDataList[GlobalEnums.ChangeDataIndex(m_enPacketDataType)][m_nEndIndex]	= in_dDataValue;

	    
		return ++m_nPacketSize;			
	}
	
	/**
	 * Returns the live row array in slot 0, which is null under struct types that do not allocate
	 * it, such as CLOSE; its length is the capacity, not the record count.
	 */
	public double[] GetFirstDataList()
	{
		return m_pDataList[0];
	}

	/**
	 * Appends one counted record by copying field nI of the struct into row nI for each row that
	 * exists; fields for absent rows are ignored. Returns the new size.
	 */
	public int AddBasic( GlobalStructs.ST_PACKET_COREDATA in_pFPStructData )
	{

		
		int nPacketSize1 = m_nPacketSize+1;
		
		if ( !CheckPacketBoundary(nPacketSize1) )
		{
			ReAllocPacket( m_nMaxPacketSize, true );
		}
		
		
		m_nEndIndex = m_nPacketSize;

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
			{
				m_pDataList[nI][m_nEndIndex]	= in_pFPStructData.dValueList[nI];
			}
		}

		return ++m_nPacketSize;			
	}

	/**
	 * Appends a counted record that repeats the last record in each existing row, or writes
	 * Double.MAX_VALUE in each row when the store is empty.
	 */
	public void AddLastBasic() {
		int nPacketSize1 = m_nPacketSize+1;
		
		if ( !CheckPacketBoundary(nPacketSize1) )
		{
			ReAllocPacket( m_nMaxPacketSize, true );
		}
		
		m_nEndIndex = m_nPacketSize;
		
		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
			{
				double dPrev = Double.MAX_VALUE;
				if (m_nPacketSize>0)
				{
					dPrev = m_pDataList[nI][m_nPacketSize-1];
				}

				m_pDataList[nI][m_nEndIndex]	= dPrev;					
			}
		}

		m_nPacketSize++;			
		
	}


	/**
	 * Inserts a record at in_nIndex and moves later records up one slot; 0 to m_nPacketSize is
	 * accepted, and the upper end appends through AddBasic. E.g. size 3, index 1: slots 1-2 move
	 * to 2-3, the struct goes into slot 1, the size becomes 4 and m_nEndIndex 3.
	 */
	public boolean InsertBasic(int in_nIndex, GlobalStructs.ST_PACKET_COREDATA in_pFPStructData)
	{
		if (!(in_nIndex>=0&&in_nIndex<=m_nPacketSize))
			return false;

		if (in_nIndex==m_nPacketSize)
		{
			AddBasic(in_pFPStructData);
			return true;
		}

		int nPacketSize1 = m_nPacketSize+1;

		// Growth runs before the shift so that slot m_nPacketSize exists to receive the last moved
		// value.
		if ( !CheckPacketBoundary(nPacketSize1) )
			ReAllocPacket( m_nMaxPacketSize, true );
		
		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
			{
				// System.arraycopy treats overlapping source and destination as if copied through
				// a temporary array, so the upward move loses no value.
				System.arraycopy(m_pDataList[nI], in_nIndex, m_pDataList[nI], in_nIndex+1, m_nPacketSize-in_nIndex);
				m_pDataList[nI][in_nIndex]	= in_pFPStructData.dValueList[nI];
			}
		}

		m_nEndIndex = m_nPacketSize;
		
		m_nPacketSize=nPacketSize1;
		
		return true;

	}

	/**
	 * Writes a new value into the last slot without changing the size, after sliding the row by
	 * one slot. With bFirstShift false, slots 1..n-1 move down to 0..n-2, so [a,b,c,d] becomes
	 * [b,c,d,x]. Returns -1 when the store is empty or the row is absent.
	 */
	public int AddShift(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue, boolean bFirstShift)
	{
		
		if (m_nPacketSize>0&&m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] != null)
		{
			// The snapshot keeps the source values intact while the row is rewritten.
			double [] dValueList = new double[m_nPacketSize];
			
			System.arraycopy(m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)], 0, dValueList, 0, m_nPacketSize); 
						
			// With bFirstShift true, slots 0..n-2 move up to 1..n-1 and the last slot is then
			// overwritten, so [a,b,c,d] becomes [a,a,b,x].
			if (bFirstShift)
			{
				System.arraycopy(dValueList, 0, m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)], 1, m_nPacketSize-1);
				
			}
			else
			{
				System.arraycopy(dValueList, 1, m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)], 0, m_nPacketSize-1);
			}		
			
			m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize-1] = in_dDataValue;
			
			return m_nPacketSize;
		}
				 
		return -1;	    
	}


	/**
	 * Applies the AddShift slide to each existing row and writes the struct's fields into the last
	 * slot. An empty store is left unchanged and its size is returned, not -1.
	 */
	public int AddShiftBasic(GlobalStructs.ST_PACKET_COREDATA in_pFPStructData, boolean bFirstShift)
	{
		if (m_nPacketSize<=0)
		{
			return m_nPacketSize;
		}		

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
			{
				double [] dValueList = new double[m_nPacketSize];
				
				System.arraycopy(m_pDataList[nI], 0, dValueList, 0, m_nPacketSize); 
							
				if (bFirstShift)
				{
					System.arraycopy(dValueList, 0, m_pDataList[nI], 1, m_nPacketSize-1);
					
				}
				else
				{
					System.arraycopy(dValueList, 1, m_pDataList[nI], 0, m_nPacketSize-1);
				}		
				
				m_pDataList[nI][m_nPacketSize-1]	= in_pFPStructData.dValueList[nI];
			}
		}

		return (m_nPacketSize);	
		
	}

	/**
	 * Slides each existing row as AddShiftBasic does, then writes the former last record back into
	 * the last slot; does nothing when the store is empty.
	 */
	public void AddShiftLastBasic(boolean bFirstShift) {
		if (m_nPacketSize>0)
		{
			// The last record is read before any row moves, because the bFirstShift path
			// overwrites the last slot. With bFirstShift false, [a,b,c,d] becomes [b,c,d,d]; with
			// true, it becomes [a,a,b,d].
			GlobalStructs.ST_PACKET_COREDATA pFPStructData = GetLastBasic();
			for( int nI = 0; nI < 9; nI++ )
			{
				if ( m_pDataList[nI] != null )
				{
					double [] dValueList = new double[m_nPacketSize];
					
					System.arraycopy(m_pDataList[nI], 0, dValueList, 0, m_nPacketSize); 
								
					if (bFirstShift)
					{
						System.arraycopy(dValueList, 0, m_pDataList[nI], 1, m_nPacketSize-1);
						
					}
					else
					{
						System.arraycopy(dValueList, 1, m_pDataList[nI], 0, m_nPacketSize-1);
					}		
					
					m_pDataList[nI][m_nPacketSize-1]	= pFPStructData.dValueList[nI];
				}
			}
			
			return;
		}

	}


	/**
	 * Accepts indexes of committed records only, 0 to m_nPacketSize-1; the indexed Update and
	 * UpdateAdd use it.
	 */
	boolean CheckBoundaryRange( int in_nIndex )
	{
		if( in_nIndex < 0 || in_nIndex >= m_nPacketSize ) 
			return false;
				
		return true;
	}
	
	/**
	 * Drops every row array and resets the caches and indexes; an empty store returns at once, so
	 * nothing is reset then, and m_nValidEndIndex is never reset here. Afterwards the capacity
	 * reads as one page while the page count is 0, so the next append still sees a page change and
	 * reallocates.
	 */
	public void ClearPacket()
	{
		if ( m_nPacketSize <= 0 )
			return;
		
		try
		{
			// The catch covers cache arrays that are null; the index fields below are reset either
			// way.
			for( int nI = 0; nI < 9; nI++ )
			{
				if ( m_pDataList[nI] != null )
					m_pDataList[nI] = null;
				
				m_nMaxPacketIndex[nI] = -1;
				m_nMinPacketIndex[nI] = -1;
				
				m_dMaxPacketValue[nI] = Double.NEGATIVE_INFINITY;
				m_dMinPacketValue[nI] = Double.POSITIVE_INFINITY;     	
			}
		}
		catch(NullPointerException e) 
		{        
            System.out.println(e.getMessage());
		}    
		
		m_nValidStartIndex	= -1;
		m_nStartIndex		= 0;
		m_nEndIndex			= -1;
		m_nCurPagingSize	= 0;
		m_nMaxPacketSize	= PAGING_SIZE;
		m_nPacketSize		= 0;
	}
	
	/**
	 * Overwrites the last committed value of one row; returns false when the store is empty or the
	 * row is absent.
	 */
	public boolean Update(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( m_nPacketSize <= 0 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1] = in_dDataValue; 	
		return true;
	}
	
	/**
	 * Adds to the last committed value in place, e.g. a stored 10 plus 2.5 stores 12.5.
	 */
	public boolean UpdateAdd(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( m_nPacketSize <= 0 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1] = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1] + in_dDataValue; 	
		return true;
	}
	
	/**
	 * Adds in_dValue to one slot and returns the new value, where a negative index means the last
	 * committed record. Double.MAX_VALUE is returned for an empty store or an absent row.
	 */
	public double UpdateSum(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dValue, int in_nIndex)
	{
		if ( m_nPacketSize <= 0 || m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return Double.MAX_VALUE;
		}
		
		if ( in_nIndex < 0 )
		{
			m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1] = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1] + in_dValue; 	
			return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1];
		}
		
		// A non-negative index is not checked against m_nPacketSize, so it must lie within the row
		// array.
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex] = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex] + in_dValue; 	
		
		return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex];
	}
	
	/**
	 * Sets every committed slot of the row to one value; slots past m_nPacketSize keep their
	 * values.
	 */
	public boolean UpdateAll(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( m_nPacketSize <= 0 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		
		for ( int nJ = 0; nJ < m_nPacketSize; nJ++ )
		{
			m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][nJ] = in_dDataValue; 	
		}
		
			
		return true;
	}
	
	/**
	 * Overwrites the second-to-last record, so at least two records are required.
	 */
	public boolean UpdatePrev(GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( m_nPacketSize <= 1 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 2] = in_dDataValue;
		
		return true;
	}
	
	/**
	 * The indexed forms accept only committed indexes, checked through CheckBoundaryRange.
	 */
	public boolean Update(int in_nIndex, GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( CheckBoundaryRange( in_nIndex ) == false || 
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		   	    	
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex] = in_dDataValue;
	    return true;
	}
	
	public boolean UpdateAdd(int in_nIndex, GlobalEnums.ENPacketDataType in_enPacketDataType, double in_dDataValue)
	{
		if ( CheckBoundaryRange( in_nIndex ) == false || 
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return false;
		}
		   	    	
		m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex] = m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex] + in_dDataValue;
	    return true;
	}

	/**
	 * Overwrites the last committed record in each existing row from the struct's fields.
	 */
	public boolean UpdateBasic( GlobalStructs.ST_PACKET_COREDATA in_pFPStructData )
	{
		if ( m_nPacketSize <= 0 ) 
			return false;

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				m_pDataList[nI][m_nPacketSize - 1]	= in_pFPStructData.dValueList[nI];
		}

		return true;
	}

	/**
	 * Does the same for the second-to-last record, and so needs two records.
	 */
	public boolean UpdatePrevBasic( GlobalStructs.ST_PACKET_COREDATA in_pFPStructData )
	{
		if ( m_nPacketSize <= 1 ) 
			return false;

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				m_pDataList[nI][m_nPacketSize - 2]	= in_pFPStructData.dValueList[nI];
		}

		return true;
	}

	/**
	 * Does the same for any committed index; returns false outside 0 to m_nPacketSize-1.
	 */
	public boolean UpdateBasic( int in_nIndex, GlobalStructs.ST_PACKET_COREDATA in_pFPStructData )
	{
		if ( in_nIndex < 0 ||
			 in_nIndex >= m_nPacketSize )
		{
			return false;
		}		

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
			{
				m_pDataList[nI][in_nIndex]	= in_pFPStructData.dValueList[nI];
			}
		}

		return true;
	}

	/**
	 * Returns the last committed value, or Double.MAX_VALUE, the same no-data marker the min/max
	 * scans skip.
	 */
	public double GetLastValue(GlobalEnums.ENPacketDataType in_enPacketDataType)
	{
		if ( m_nPacketSize <= 0 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return Double.MAX_VALUE;
		}

		return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 1];
	}

	/**
	 * Fills a struct from m_gStructs with the last record; entries for absent rows keep whatever
	 * AllocPacketCoreData set. Returns null when the store is empty.
	 */
	public GlobalStructs.ST_PACKET_COREDATA GetLastBasic()
	{
		if ( m_nPacketSize <= 0 )
			return null;
		
		GlobalStructs.ST_PACKET_COREDATA pFPStructData = m_gStructs.AllocPacketCoreData();	

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				pFPStructData.dValueList[nI]	= m_pDataList[nI][m_nPacketSize - 1];
		}

		return pFPStructData;
	} 
	
	/**
	 * Does the same with the record in slot 0.
	 */
	public GlobalStructs.ST_PACKET_COREDATA GetFirstBasic()
	{
		if ( m_nPacketSize <= 0 )
			return null;
		
		GlobalStructs.ST_PACKET_COREDATA pFPStructData = m_gStructs.AllocPacketCoreData();
		
		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				pFPStructData.dValueList[nI]	= m_pDataList[nI][0]; 
		}
		
		return pFPStructData;
	} 
	
	/**
	 * Returns the value in slot 0, or Double.MAX_VALUE when the store is empty or the row is
	 * absent.
	 */
	public double GetFirstValue(GlobalEnums.ENPacketDataType in_enPacketDataType)
	{
		if ( m_nPacketSize <= 0 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return Double.MAX_VALUE;
		}

		return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][0];
	}

	/**
	 * Returns the second-to-last value; Double.MAX_VALUE unless there are at least two records.
	 */
	public double GetLastPrevValue(GlobalEnums.ENPacketDataType in_enPacketDataType)
	{
		if ( m_nPacketSize <= 1 ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null )
		{
			return Double.MAX_VALUE;
		}

		return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][m_nPacketSize - 2];
	}

	/**
	 * Builds a struct for any committed index; returns null outside 0 to m_nPacketSize-1.
	 */
	public GlobalStructs.ST_PACKET_COREDATA GetBasic(int in_nRequestIndex)
	{
		if ( in_nRequestIndex < 0 ||
			 in_nRequestIndex >= m_nPacketSize )
		{
			return null;
		}		 

		GlobalStructs.ST_PACKET_COREDATA pFPStructData = m_gStructs.AllocPacketCoreData();	

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				pFPStructData.dValueList[nI]	= m_pDataList[nI][in_nRequestIndex];
		}

		return pFPStructData;
	}

	
	/**
	 * Builds a struct for the second-to-last record; returns null unless there are at least two
	 * records.
	 */
	public GlobalStructs.ST_PACKET_COREDATA GetLastPrevBasic()
	{
		if ( m_nPacketSize <= 1 ) 
			return null;

		GlobalStructs.ST_PACKET_COREDATA pFPStructData = m_gStructs.AllocPacketCoreData();	

		for( int nI = 0; nI < 9; nI++ )
		{
			if ( m_pDataList[nI] != null )
				pFPStructData.dValueList[nI]	= m_pDataList[nI][m_nPacketSize - 2];
		}

		return pFPStructData;
	}
	
	/**
	 * Range-checked single read; each failed check yields Double.MAX_VALUE.
	 */
	public double GetValue(GlobalEnums.ENPacketDataType in_enPacketDataType, int in_nIndex)
	{
		if ( in_nIndex < 0 ||  
			 in_nIndex >= m_nPacketSize ||
			 m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] == null ) 
			return Double.MAX_VALUE;

		return (m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)][in_nIndex]);	    
	}  

	/**
	 * Returns the index cached by the last GetMaxValue call with bStoreMinMaxValue true; it is -1
	 * after a reset or when that scan found no value.
	 */
	public final int GetMaxIndex(GlobalEnums.ENPacketDataType in_enPacketDataType) {
		return (m_nMaxPacketIndex[GlobalEnums.ChangeDataIndex(in_enPacketDataType)]);
	}

	/**
	 * Scans from start to end inclusive, where a negative end means the last record, and skips
	 * Double.MAX_VALUE slots. The first value found is taken unconditionally and later ones only
	 * if strictly greater, so ties keep the earliest index: [3, MAX, 7, 7] gives 7 at index 2.
	 * Returns negative infinity when the range is rejected or holds only MAX_VALUE.
	 */
	public double GetMaxValue(int in_nStartIndex, int in_nEndIndex, GlobalEnums.ENPacketDataType in_enPacketDataType, boolean bStoreMinMaxValue) {
		double dMaxValue = Double.NEGATIVE_INFINITY;
		int nFirst = 1;
		int nIndex = -1;

		// A rejected range returns before the cache is touched, even when bStoreMinMaxValue is
		// set.
		if ( in_nStartIndex < 0 ||
			 m_nPacketSize <= 0 ||
			 in_nEndIndex   >= m_nPacketSize ) 
		{
			return dMaxValue;
		}		

		if ( in_nEndIndex < 0 )
			 in_nEndIndex = m_nPacketSize - 1;

		int enChageDataIndex = GlobalEnums.ChangeDataIndex(in_enPacketDataType);
	
		for ( int nK = in_nStartIndex; nK <= in_nEndIndex; nK++ ) 
		{
			double dPrice =  m_pDataList[enChageDataIndex][nK];

			if ( dPrice == Double.MAX_VALUE ) 
				continue;
				
			if ( nFirst == 1 ) 
				nFirst = 0;
			else 
				if ( !(dPrice > dMaxValue) ) 
					continue;

			dMaxValue = dPrice;
			nIndex = nK;
		}

		// When requested, the result and its index replace the cache read by GetMaxIndex and
		// GetMaxValue(type); a scan that finds nothing stores -1 and negative infinity.
		if (bStoreMinMaxValue)
		{
			m_nMaxPacketIndex[enChageDataIndex]	= nIndex;
			m_dMaxPacketValue[enChageDataIndex]	= dMaxValue;
		}

		return (dMaxValue);
	}

	public final int GetMinIndex(GlobalEnums.ENPacketDataType in_enPacketDataType) {
		return (m_nMinPacketIndex[GlobalEnums.ChangeDataIndex(in_enPacketDataType)]);
	}

	/**
	 * Runs the same scan for the minimum, except that a first value of 0 sets the index but not
	 * the minimum. That leaves positive infinity, so any later value replaces it: [0, 5, 3] gives
	 * 3 at index 2, [0, 0] gives 0 at index 1, and [0] alone gives positive infinity with index 0.
	 * Only the first non-skipped value is treated this way; a later 0 beats any positive minimum.
	 */
	public double GetMinValue(int in_nStartIndex, int in_nEndIndex, GlobalEnums.ENPacketDataType in_enPacketDataType, boolean bStoreMinMaxValue) {
		 double dMinValue = Double.POSITIVE_INFINITY;
		 int nFirst = 1;
		 int nIndex = -1;
		 
		 if (in_nStartIndex < 0 ||
			 m_nPacketSize <= 0 ||
			 in_nEndIndex  >= m_nPacketSize ) 
		 {
			 return dMinValue;
		 }		

		 if ( in_nEndIndex < 0 )
			 in_nEndIndex = m_nPacketSize - 1;

		 
		 int enChageDataIndex = GlobalEnums.ChangeDataIndex(in_enPacketDataType);
		 
		 for ( int nK = in_nStartIndex; nK <= in_nEndIndex; nK++) 
		 {
			 double dPrice =  m_pDataList[enChageDataIndex][nK];
		
			 if ( dPrice == Double.MAX_VALUE ) 
				continue;
	
			 if ( nFirst == 1 ) 
			 {
				nFirst = 0;
				nIndex = nK;
				if ( dPrice != 0 ) 
					dMinValue = dPrice;
			 } 
			 else if ( dPrice < dMinValue )
			 {
				 nIndex   =  nK;
				 dMinValue = dPrice;
			 } 
			 else 
				continue;   
		 }

		 if (bStoreMinMaxValue)
		 {
			 m_nMinPacketIndex[enChageDataIndex]	= nIndex;
			 m_dMinPacketValue[enChageDataIndex]	= dMinValue;
		 }

		 return (dMinValue);
	}
	
	/**
	 * -1 tells the caller that the row does not exist for the current struct type; every existing
	 * row shares the one record count.
	 */
	public final int GetPacketSize(GlobalEnums.ENPacketDataType in_enPacketDataType)
	{
		if (m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)] != null)
			return (m_nPacketSize);
		else
			return (-1);
	}
	
	/**
	 * bAlloc creates the helper objects and the cache arrays and sets the struct type and the data
	 * type that AddDateValue writes to CLOSE.
	 * Every path recreates the nine row slots empty and resets all indexes.
	 */
	private void InitPacket(boolean bAlloc)
	{
		if (bAlloc)
		{
			m_gStructs = new GlobalStructs();
			
			m_enPacketStruct   = GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE;
			m_enPacketDataType = GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE;
			
			if ( m_nMaxPacketIndex == null )
				m_nMaxPacketIndex  = new int[9];
			
			if ( m_nMinPacketIndex == null )	
				m_nMinPacketIndex  = new int[9];
			
			if ( m_dMaxPacketValue == null )
				m_dMaxPacketValue  = new double[9];
			
			if ( m_dMinPacketValue == null )
				m_dMinPacketValue  = new double[9];
		}
		
		// The outer array is rebuilt, so no row survives; rows are created later by
		// AllocPacketMemory.
		m_pDataList = new double[9][];
		
		for( int nI = 0; nI < 9; nI++ ) 
		{
			m_nMaxPacketIndex[nI] = -1;
			m_nMinPacketIndex[nI] = -1;
			
			m_dMaxPacketValue[nI] = Double.NEGATIVE_INFINITY;
			m_dMinPacketValue[nI] = Double.POSITIVE_INFINITY;            		
		}
		
		m_nValidStartIndex	= -1;
		m_nValidEndIndex	= -1;
		m_nStartIndex		= 0;
		m_nEndIndex			= -1;
		m_nCurPagingSize	= 0;
		// Zero capacity makes the first append's boundary check report a page change and allocate.
		m_nMaxPacketSize	= 0;
		m_nPacketSize		= 0;
	}
	
	/**
	 * Applies the same rule as the overload below to the current size instead of a requested one:
	 * e.g. size 1024 with capacity 1024 needs 2 pages, so it returns true if 2 pages are already
	 * recorded.
	 */
	private boolean CheckPacketBoundary()
	{
		if ( m_nPacketSize >= m_nMaxPacketSize ||
			m_nPacketSize == 0 ) 
		{	
			int nNewPageSize = m_nPacketSize / PAGING_SIZE;
			if (m_nPacketSize % PAGING_SIZE !=0)
			{
				nNewPageSize++;
			}
			
			if (m_nCurPagingSize == nNewPageSize)
				return true;
			else 
			{
				m_nCurPagingSize = nNewPageSize;			
				m_nMaxPacketSize = m_nCurPagingSize * PAGING_SIZE;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Pages are the ceiling of nNewPacketSize over PAGING_SIZE, so 512 needs 1 page and 513 needs
	 * 2. When that count differs from m_nCurPagingSize, it records the new count and capacity and
	 * returns false, and the caller must then call ReAllocPacket with the new m_nMaxPacketSize.
	 * While records exist and nNewPacketSize is below capacity, it returns true without computing.
	 */
	private boolean CheckPacketBoundary(int nNewPacketSize)
	{
		if ( nNewPacketSize >= m_nMaxPacketSize ||
			m_nPacketSize == 0 ) 
		{	
			int nNewPageSize = nNewPacketSize / PAGING_SIZE;
			if (nNewPacketSize % PAGING_SIZE !=0)
			{
				nNewPageSize++;
			}
			
			if (m_nCurPagingSize == nNewPageSize)
				return true;
			else 
			{
				m_nCurPagingSize = nNewPageSize;			
				m_nMaxPacketSize = m_nCurPagingSize * PAGING_SIZE;
				return false;
			}
		}
		
		return true;
	}
	
	/**
	 * Nulls every row slot but keeps the outer array so that new rows can be assigned right after;
	 * the capacity fields are not touched.
	 */
	private void DeletePacket()
	{
		if ( m_pDataList == null )
			return;
		
		try
		{
			for( int nI = 0; nI < 9; nI++ )
			{
				if ( m_pDataList[nI] != null )
					m_pDataList[nI] = null;
			}
		}
		catch( NullPointerException e )
		{
			
		}
	}
	
	/**
	 * Sizes storage for in_nPreAllocSize records and marks them all committed. E.g. 1000 gives 2
	 * pages, 1024-slot rows and size 1000, with slots zero-filled by Java array creation.
	 */
	private void AllocPacket(int in_nPreAllocSize)
	{
		// From the constructor the store is empty, so ClearPacket returns at once.
		ClearPacket();
		
		if(in_nPreAllocSize <= 0)
			return;
		
		int nSize = Math.max(0, in_nPreAllocSize / PAGING_SIZE);
		if (in_nPreAllocSize % PAGING_SIZE !=0)
		{
			nSize++;
		}

		nSize = Math.max(1, nSize);
		
		m_nPacketSize		= in_nPreAllocSize;
		m_nCurPagingSize	= nSize;
		m_nMaxPacketSize	= m_nCurPagingSize * PAGING_SIZE;
		
		// Passing -1 makes AllocPacketMemory use m_nMaxPacketSize as the row length.
		AllocPacketMemory(-1);
	}
	
	/**
	 * Creates zero-filled rows for the slots the current struct type uses, at in_nAllocIndex slots
	 * when positive, else at m_nMaxPacketSize. It only assigns and never clears, so slots the type
	 * does not use keep any array they had, and used slots lose their old data.
	 */
	private void AllocPacketMemory(int in_nAllocIndex)
	{
		int		nAllocIndex = -1;
		if (in_nAllocIndex > 0)
			nAllocIndex = in_nAllocIndex;
		else
			nAllocIndex = m_nMaxPacketSize;
		
		// CLOSE uses slot 4; DT_CLOSE adds slot 0; DT_CLOSE_VOLUME adds slot 5. The O_H_L_C family
		// uses slots 0 to 4, and each longer variant adds the next slot, up to 8 for the _VAL
		// variant. Any other type allocates nothing.
		if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE)
		{
			m_pDataList[4]	= new double[nAllocIndex];
		}
		else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE)
		{
			m_pDataList[0]	= new double[nAllocIndex];
			m_pDataList[4]	= new double[nAllocIndex];
		}
		else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE_VOLUME)
		{
			m_pDataList[0]	= new double[nAllocIndex];
			m_pDataList[4]	= new double[nAllocIndex];
			m_pDataList[5]	= new double[nAllocIndex];
		}
		else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C
		|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V
		|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
		|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
		|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)
		{
			m_pDataList[0]	= new double[nAllocIndex];
			m_pDataList[1]	= new double[nAllocIndex];
			m_pDataList[2]	= new double[nAllocIndex];
			m_pDataList[3]	= new double[nAllocIndex];
			m_pDataList[4]	= new double[nAllocIndex];					
			
			if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)			
				m_pDataList[5]	= new double[nAllocIndex];
			
			if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)
				m_pDataList[6]	= new double[nAllocIndex];
			
			if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
				|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)
				m_pDataList[7]	= new double[nAllocIndex];
			
			if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)
				m_pDataList[8]	= new double[nAllocIndex];					
		}
	}
	
	/**
	 * Switches the struct type and starts empty with zero-length rows of the new type; a non-empty
	 * store is cleared first so that the caches reset too.
	 */
	private void ResetPacket ( GlobalEnums.ENPacketStructType in_enPacketStruct )
	{
		m_enPacketStruct = in_enPacketStruct;
		
		if ( m_nPacketSize <= 0 )
			AllocPacketFirst();
		else 
		{
			ClearPacket();
			AllocPacketFirst();
		}
	}

	/**
	 * Returns the cached maximum from the last storing GetMaxValue scan, or negative infinity if
	 * there is none.
	 */
	public final double GetMaxValue(GlobalEnums.ENPacketDataType in_enPacketDataType) {
			return m_dMaxPacketValue[GlobalEnums.ChangeDataIndex(in_enPacketDataType)];
	}

	public final double GetMinValue(GlobalEnums.ENPacketDataType in_enPacketDataType) {
		return m_dMinPacketValue[GlobalEnums.ChangeDataIndex(in_enPacketDataType)];
	}
	
	public final int GetPacketSize() {
		return m_nPacketSize;
	}

	public int GetStartIndex() {
		return m_nStartIndex;
	}

	public int GetEndIndex() {
		return m_nEndIndex;
	}

	public int GetValidStartIndex() {
		return m_nValidStartIndex;
	}

	public int GetValidEndIndex() {
		return m_nValidEndIndex;
	}
	
	public GlobalEnums.ENPacketStructType GetPacketStructType() {
		return m_enPacketStruct;
	}

	/**
	 * These setters store values without checks or side effects on the rows.
	 */
	public void SetStartIndex(int in_nStartIndex) {
		m_nStartIndex = in_nStartIndex;
	}

	public void SetValidStartIndex(int in_nValidStartIndex) {
		m_nValidStartIndex = in_nValidStartIndex;
	}

	public void SetEndIndex(int in_nEndIndex) {
		m_nEndIndex = in_nEndIndex;
	}

	public void SetValidEndIndex(int in_nValidEndIndex) {
		m_nValidEndIndex = in_nValidEndIndex;
	}
	
	/**
	 * Changes the count only and does not resize the rows, so the value must stay within the row
	 * length for later reads and writes.
	 */
	public void SetPacketSize(int in_nPacketSize) {
		m_nPacketSize = in_nPacketSize;
	}
	
	/**
	 * With records present, allocates the new type's rows at capacity and then puts back every old
	 * row array. Existing data is kept, new rows start at zero, and old rows that the type does
	 * not use remain too. With no records, only the type changes, and the rows follow it at the
	 * next allocation.
	 */
	public void SetPacketStructType(GlobalEnums.ENPacketStructType in_enPacketStructType) {
		m_enPacketStruct	= in_enPacketStructType;
		
		if ( m_nPacketSize > 0 )
		{
			double [][] pOldList = m_pDataList;
			m_pDataList = new double[9][];
			AllocPacketMemory(-1);
			for( int nI = 0; nI < 9; nI++ )
			{
				if ( pOldList[nI] != null )
					m_pDataList[nI] = pOldList[nI];
			}
		}
	}
	
	/**
	 * Returns the live row array, or null if the row is absent; writes by the caller go straight
	 * into storage, and the array's length is the capacity.
	 */
	public double[] GetPacket(GlobalEnums.ENPacketDataType in_enPacketDataType) {
		return m_pDataList[GlobalEnums.ChangeDataIndex(in_enPacketDataType)];
	}
	
	/**
	 * With capacity 0, AllocPacketMemory makes zero-length rows. These mark which rows exist, so
	 * GetPacketSize returns 0, not -1, and the first append still reallocates because the page
	 * count differs.
	 */
	private void AllocPacketFirst()
	{
		DeletePacket();
		
		m_nCurPagingSize = 0;
		m_nMaxPacketSize = 0;
		AllocPacketMemory(-1);
		m_nPacketSize  = 0;

		m_nValidEndIndex	= -1;
		m_nValidStartIndex	= -1;
		m_nStartIndex		= 0;
		m_nEndIndex			= -1;
	}
	
	/**
	 * Resizes the rows to in_nSize slots. Zero or less clears the store, a size equal to
	 * m_nPacketSize does nothing, and without bDiffSave or with no records the rows are rebuilt
	 * empty. Otherwise each row of the current struct type is copied in full into a new array,
	 * which requires in_nSize to be at least the old row length.
	 */
	private void ReAllocPacket(int in_nSize, boolean bDiffSave)
	{
		if ( in_nSize <= 0 ) 
		{
			ClearPacket();
			return;
		}
		
		// in_nSize is compared with the record count, not with the capacity.
		if ( in_nSize != m_nPacketSize ) 
		{
			if ( bDiffSave == false ||
				 m_nPacketSize == 0 ) 
			{
				DeletePacket();
				AllocPacketMemory(in_nSize);
				return;
			}
			
			// The copies are taken before DeletePacket, which nulls the slots they read from.
			if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_CLOSE)
			{
				double [] dValueList = new double[in_nSize];
				System.arraycopy(m_pDataList[4], 0, dValueList, 0, m_pDataList[4].length);
				DeletePacket();
				m_pDataList[4] = dValueList;			
			}
			else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE)
			{
				double [] dValueList0 = new double[in_nSize];
				System.arraycopy(m_pDataList[0], 0, dValueList0, 0, m_pDataList[0].length);
				
				double [] dValueList4 = new double[in_nSize];
				System.arraycopy(m_pDataList[4], 0, dValueList4, 0, m_pDataList[4].length);
				DeletePacket();
				m_pDataList[0] = dValueList0;			
				m_pDataList[4] = dValueList4;			
				
			}
			else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE_VOLUME)
			{
				double [] dValueList0 = new double[in_nSize];
				System.arraycopy(m_pDataList[0], 0, dValueList0, 0, m_pDataList[0].length);
				
				double [] dValueList4 = new double[in_nSize];
				System.arraycopy(m_pDataList[4], 0, dValueList4, 0, m_pDataList[4].length);

				double [] dValueList5 = new double[in_nSize];
				System.arraycopy(m_pDataList[5], 0, dValueList5, 0, m_pDataList[5].length);
				
				DeletePacket();
				
				m_pDataList[0] = dValueList0;			
				m_pDataList[4] = dValueList4;			
				m_pDataList[5] = dValueList5;			
				
			}
			else if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C
					|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V
					|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
					|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
					|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL
					)
			{
				double [] dValueList0 = new double[in_nSize];
				System.arraycopy(m_pDataList[0], 0, dValueList0, 0, m_pDataList[0].length);
				
				double [] dValueList4 = new double[in_nSize];
				System.arraycopy(m_pDataList[4], 0, dValueList4, 0, m_pDataList[4].length);

				double [] dValueList1 = new double[in_nSize];
				System.arraycopy(m_pDataList[1], 0, dValueList1, 0, m_pDataList[1].length);

				double [] dValueList2 = new double[in_nSize];
				System.arraycopy(m_pDataList[2], 0, dValueList2, 0, m_pDataList[2].length);

				double [] dValueList3 = new double[in_nSize];
				System.arraycopy(m_pDataList[3], 0, dValueList3, 0, m_pDataList[3].length);
				
				double [] dValueList5 = null;
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)			
				{
					dValueList5 = new double[in_nSize];
					System.arraycopy(m_pDataList[5], 0, dValueList5, 0, m_pDataList[5].length);
				}
				
				double [] dValueList6 = null;
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)				
				{
					dValueList6 = new double[in_nSize];
					System.arraycopy(m_pDataList[6], 0, dValueList6, 0, m_pDataList[6].length);
				}
				
				double [] dValueList7 = null;
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)				
				{
					dValueList7 = new double[in_nSize];
					System.arraycopy(m_pDataList[7], 0, dValueList7, 0, m_pDataList[7].length);
				}
				
				double [] dValueList8 = null;
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)
				{
					dValueList8 = new double[in_nSize];
					System.arraycopy(m_pDataList[8], 0, dValueList8, 0, m_pDataList[8].length);
				}
				
				// DeletePacket empties all nine slots, so only the rows of the current type are
				// put back.
				DeletePacket();
				m_pDataList[0] = dValueList0;
				m_pDataList[4] = dValueList4;			
				m_pDataList[1] = dValueList1;			
				m_pDataList[2] = dValueList2;			
				m_pDataList[3] = dValueList3;
				
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL	)			
					m_pDataList[5] = dValueList5;				

				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)				
					m_pDataList[6] = dValueList6;
				
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I
						|| m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)				
					m_pDataList[7] = dValueList7;
				
				if (m_enPacketStruct == GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_O_H_L_C_V_A_I_VAL)
					m_pDataList[8] = dValueList8;
			}			
		}
	}	
}
