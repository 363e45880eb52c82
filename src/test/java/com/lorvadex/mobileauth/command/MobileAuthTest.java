package com.lorvadex.mobileauth.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mobile certificate refuses to start without its parameters. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileAuthTest {
	@Test
	public void initializeIsRefusedWithoutParameters() {
		Bundle missing = MobileAuth.getInstance().initialize("", "device-1", RuntimeEnvironment.getApplication());
		assertEquals("E0004", missing.getString("resultCode"));
	}
}
