/*
 * Keeps an Android context, and on initialize passes the app's private files directory path to
 * native code through registerFolder; the constructor alone does no native work.
 */
package com.lorvadex.secure.map;

import android.content.Context;

public class MAPAgent {

	private static final String TAG = "MAPAgent";

	private Context context;

	private String m_strPersoPath;

	private native void register(MAPAgent atp);

	private native void unregister();

	private native void registerFolder(String folder);

	public MAPAgent(Context context) {
		this.context = context;
	}

	@Override
	public final void finalize() {

	}

	public final void initialize() {
		m_strPersoPath = context.getFilesDir().getAbsolutePath();
		registerFolder(m_strPersoPath);
	}

}
