/*
 * Holds two record types for indicator logic and packet data. ST_FUNCTION_PARAM pairs a name with
 * a value that starts at Double.MAX_VALUE, the same number as GD_NAVALUE_DOUBLE.
 * ST_PACKET_COREDATA is an inner class with a private constructor, so it is created only through
 * AllocPacketCoreData on a GlobalStructs instance.
 */
package com.cyvera.corelib.control.chart.KernelCore;

public class GlobalStructs {
	/* 지표 로직의 기본 정의 --------------------------------------------------------------------------- */
	public static class ST_FUNCTION_PARAM {
		public String strName;
		public double dValue = Double.MAX_VALUE;

		public static ST_FUNCTION_PARAM AllocFunction() {
			return new ST_FUNCTION_PARAM();
		}
	} /* End of ST_FUNCTION_PARAM */

	public ST_FUNCTION_PARAM AllocFunctionParam() {
		return new ST_FUNCTION_PARAM();
	}

	public class ST_PACKET_COREDATA {
		private void AllocMemory() {
			this.dValueList = new double[GlobalDefines.GD_PACKET_CORE_SIZE];
		}

		private void init() {
			for (int i = 0; i < GlobalDefines.GD_PACKET_CORE_SIZE; i++)
				this.dValueList[i] = Double.MAX_VALUE;
		}

		// Default Constructor
		private ST_PACKET_COREDATA() {
			this.dValueList = null;

			// AllocMemory must run before init, because init fills all GD_PACKET_CORE_SIZE slots
			// of the array that AllocMemory creates.
			AllocMemory();
			init();
		}

		public double[] dValueList;
	} /* end of class ST_PACKET_COREDATA */

	public ST_PACKET_COREDATA AllocPacketCoreData() {
		return new ST_PACKET_COREDATA();
	}
}
