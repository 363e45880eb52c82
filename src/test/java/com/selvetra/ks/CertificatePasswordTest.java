package com.selvetra.ks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.norsania.mi.ocr.CertificateHelper;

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

/** The certificate password check: the stored private key (PBES2, SEED-CBC) opens only with its own password. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CertificatePasswordTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private void put(File dir, String resource, String name) throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/certs/" + resource)) {
			Files.copy(in, new File(dir, name).toPath());
		}
	}

	@Test
	public void acceptsOnlyTheKeysOwnPassword() throws Exception {
		File dir = new File(folder.getRoot(), "yessign/USER/cn=Hong");
		dir.mkdirs();
		put(dir, "valid.der", "signCert.der");
		put(dir, "signPri.key", "signPri.key");
		Vector found = KSCertificateLoader.loadNPKICertificate(folder.getRoot());
		assertEquals(1, found.size());
		KSCertificate cert = (KSCertificate) found.get(0);

		assertTrue(CertificateHelper.requestIsValidPassword(cert, "abc12345!"));
		assertFalse(CertificateHelper.requestIsValidPassword(cert, "abc12345?"));
	}
}
