package com.selvetra.ks;

import android.os.Environment;

/**
 * Where certificates are kept: the root of the shared storage, under which the NPKI / GPKI folders lie.
 */
public interface CertPaths {

	String STORAGE_ROOT = Environment.getExternalStorageDirectory().getAbsolutePath();

	/** The same root, under the name KSCertificateManager reads. */
	String rootDir = STORAGE_ROOT;
}
