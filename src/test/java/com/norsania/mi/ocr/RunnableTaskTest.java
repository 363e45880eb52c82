package com.norsania.mi.ocr;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** A task keeps both of its listeners, whichever is set first. */
public class RunnableTaskTest {
	@Test
	public void runListenerSetAfterTheTerminateListenerKeepsIt() {
		final List<String> seen = new ArrayList<>();
		RunnableTask task = new RunnableTask();
		task.setThreadTerminateListener(t -> seen.add("terminate"));
		task.setOnRunListener(() -> seen.add("run"));
		task.run();
		task.callThreadTerminateListener();
		assertEquals(Arrays.asList("run", "terminate"), seen);
	}
}
