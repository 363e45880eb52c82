package com.selvetra.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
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

	private void put(String user, String resource) throws Exception {
		File dir = new File(folder.getRoot(), "yessign/USER/" + user);
		dir.mkdirs();
		try (InputStream in = getClass().getResourceAsStream("/certs/" + resource)) {
			Files.copy(in, new File(dir, "signCert.der").toPath());
		}
	}

	@Test
	public void dropsExpiredCertificatesFromTheChoice() throws Exception {
		put("cn=Hong", "valid.der");
		put("cn=Kim", "expired.der");

		Vector usable = KSCertificateLoader.FilterByExpiredTime(KSCertificateLoader.loadNPKICertificate(folder.getRoot()));
		assertEquals(1, usable.size());
		KSCertificate cert = (KSCertificate) usable.get(0);
		assertTrue(cert.getSubjectDn(), cert.getSubjectDn().contains("Hong Gildong"));
	}
}
