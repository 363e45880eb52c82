package com.lorvadex.mobileauth.command;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The mobile certificate starts only behind its licence check: without a licence, or without its parameters, it refuses. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MobileAuthTest {
	@Test
	public void initializeIsRefusedWithoutLicenceOrParameters() {
		Bundle unlicensed = MobileAuth.getInstance().initialize("app", "device-1", RuntimeEnvironment.getApplication());
		assertEquals("E0101", unlicensed.getString("resultCode"));

		Bundle missing = MobileAuth.getInstance().initialize("", "device-1", RuntimeEnvironment.getApplication());
		assertEquals("E0004", missing.getString("resultCode"));
	}
}
