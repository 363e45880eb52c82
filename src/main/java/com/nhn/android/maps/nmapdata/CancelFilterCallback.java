/*
 * Receives a list of queued HTTP sessions and marks matching ones canceled, scanning from the last
 * session to the first. Set the filter first with setRequestKey, setRequestType or cancel.
 * callbackFunc then applies it and stops after the first marked session, unless cancel was called
 * or keepAlive was given.
 */
package com.nhn.android.maps.nmapdata;

import com.nhn.android.data.HttpSession;
import com.norsania.mi.ocr.Preconditions;

import java.util.Vector;

/**
 * Flags queued HTTP sessions through their canceled field by request key, request type, or all
 * at once.
 */
class CancelFilterCallback extends MapDataRequest {
	private boolean keepAlive;
	private boolean cancelled;
	/**
	 * A value of -1 turns the key test off; cancelType works the same way.
	 */
	private int cancelKey = -1;
	private int cancelType = -1;

	public void cancel()
	{
		cancelled = true;
	}
	
	public void setRequestType(int type, boolean keepAlive)
	{
		cancelType = type;
		this.keepAlive = keepAlive;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public void callbackFunc(Object stream, int reason, int state) {

		if (!Preconditions.checkNotNull(stream))
			return;

		Vector<HttpSession> sessionList = (Vector<HttpSession>)stream;
		
		for(int i=sessionList.size() - 1; i>=0; i--)
		{
			HttpSession session = sessionList.get(i);
			// Sessions without a callback are skipped, since the key and type tests both read from
			// it.
			if (session.callback == null)
				continue;
			
			if (applyFilter(session))
			{
				// stop after the first match unless cancelling all or keeping on
				if (!cancelled && !keepAlive)
					break;
			}            	
		}
	}
	
	@Override
	public boolean isCancelRequest()
	{
		return true;
	}

	public void setRequestKey(int key, boolean keepAlive)
	{
		cancelKey = key;

		this.keepAlive = keepAlive;
	}	

	/**
	 * Also returns true for a session that was already canceled before this pass, so such a
	 * session counts as a match too.
	 */
	private boolean applyFilter(HttpSession session) {
		
		if (cancelled)
		{
			session.canceled = true;
		}

		if (cancelKey != -1 && session.callback.getRequestKey() == cancelKey)
		{
			session.canceled = true;
		}

		if (cancelType != -1 && session.callback.getRequestType() == cancelType)
		{
			session.canceled = true;
		}

		return session.canceled ;
		
	}
}
