package com.selvetra.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.cyvera.mugsmart.StandIn;

import java.util.Vector;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The certificate choice (the fingerprint certificate manager's list) drops expired certificates from those found
 * in the NPKI folders; the listing itself: CertManageTest.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificateListTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void dropsExpiredCertificatesFromTheChoice() throws Exception {
		StandIn.storeCertificate(folder.getRoot(), "cn=Hong", "valid.der", null);
		StandIn.storeCertificate(folder.getRoot(), "cn=Kim", "expired.der", null);

		Vector usable = KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.loadNPKICertificate(folder.getRoot()));
		assertEquals(1, usable.size());
		KSCertificate cert = (KSCertificate) usable.get(0);
		assertTrue(cert.getSubjectDn(), cert.getSubjectDn().contains("Hong Gildong"));
	}

	@Test
	public void keepsACertificateValidPast2049() throws Exception {
		// its notAfter, 1 January 2051, is a GeneralizedTime with a four-digit year
		StandIn.storeCertificate(folder.getRoot(), "cn=Lee", "longterm.der", null);
		assertEquals(1, KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.loadNPKICertificate(folder.getRoot())).size());
	}
}
