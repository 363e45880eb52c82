package com.cyvera.corelib.control.chart.KernelCore;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/**
 * The chart's column store: a date and value pair added to a date-and-close store lands in its
 * date and close rows.
 */
public class PacketMemoryTest {

	@Test
	public void dateValuePairIsStoredInTheDateAndCloseRows() {
		PacketMemory packets = new PacketMemory();
		packets.SetPacketStructType(GlobalEnums.ENPacketStructType.GE_PACKET_STRUCT_DT_CLOSE);

		assertEquals(1, packets.AddDateValue(20240102, 71500));
		assertEquals(2, packets.AddDateValue(20240103, 72100));

		assertEquals(20240103, packets.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_DATETIME, 1), 0);
		assertEquals(71500, packets.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 0), 0);
		assertEquals(72100, packets.GetValue(GlobalEnums.ENPacketDataType.GE_PACKET_CORE_CLOSE, 1), 0);
	}
}
