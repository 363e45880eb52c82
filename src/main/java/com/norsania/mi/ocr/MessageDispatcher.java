/*
 * Routes Handler messages by their what code to one handler per code. Each handler takes the
 * target data link from the message object and calls the matching callback on it. arg1 carries an
 * index, which the release and timeout paths pass to the link. The object in msg.obj must have the
 * type the code expects, or the cast throws. Exceptions from link callbacks are printed and
 * swallowed, so one failing link does not stop the handler. Real-time data goes to every link in a
 * result's map while the processing flag is raised.
 */
package com.norsania.mi.ocr;

import android.os.Handler;
import android.os.Message;

import com.cyvera.corelib.net.session.NetStateReceiver;

import java.util.HashMap;
import java.util.Set;

/**
 * Handler that passes received transaction and real-time data messages on to their data links.
 */

public class MessageDispatcher extends Handler {
	public static final int RECEIVED_REQUESTDATA = 1;
	public static final int RECEIVED_MESSAGEDATA = 2;
	public static final int RECEIVED_SYSTEMERROR = 3;
	public static final int RECEIVED_RELEASEDATA = 4;
	public static final int RECEIVED_SISEDATA = 6;
	public static final int REQUEST_TIMEOUT = 11;

	/**
	 * True only while onSiseDataReceived is looping over links; isRealProcessing reports it.
	 */
	private boolean processing = false;

	@Override
	public void handleMessage(Message msg) {
		int i_Type = msg.what;

		switch (i_Type) {
		case RECEIVED_REQUESTDATA:
			onRequestDataReceived(msg.arg1, (TranResponse) msg.obj);
			break;

		case RECEIVED_MESSAGEDATA:
			onMessageDataReceived(msg.arg1, (TranMessage) msg.obj);
			break;

		case RECEIVED_SYSTEMERROR:
			onSystemErrorReceived(msg.arg1, (TranMessage) msg.obj);
			break;

		case RECEIVED_RELEASEDATA:
			onReleaseDataReceived(msg.arg1, (TranDataLink) msg.obj);
			break;

		case RECEIVED_SISEDATA:
			onSiseDataReceived((DataLinkResult) msg.obj);
			break;

		case REQUEST_TIMEOUT:
			onRequestTimeout(msg.arg1, msg.arg2, (TranDataLink) msg.obj);
			break;

		// Codes without a case, such as 5, are ignored.
		default:
			break;
		}
	}

	public boolean isRealProcessing() {
		return processing;
	}

	public void onMessageDataReceived(int i_Index, TranMessage tran) {
		// A null message, or one with no data link, is dropped without a callback.
		if (null == tran)
			return;

		TranDataLink dataLink = tran.getTranDataLink();
		if (null == dataLink)
			return;

		try {
			dataLink.onMessageData(tran);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRequestDataReceived(int i_Index, TranResponse response) {
		if (null == response)
			return;

		TranDataLink dataLink = response.getTranDataLink();
		if (null == dataLink)
			return;

		try {
			dataLink.onRequestData(response);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSystemErrorReceived(int i_Index, TranMessage tran) {
		if (null == tran)
			return;

		TranDataLink dataLink = tran.getTranDataLink();
		if (null == dataLink)
			return;

		try {
			dataLink.onSystemError(tran);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onReleaseDataReceived(int i_Index, TranDataLink dataLink) {
		if (null == dataLink)
			return;

		try {
			dataLink.onReleaseData(i_Index);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onRequestTimeout(int i_Index, int reserved, TranDataLink dataLink) {
		if (null == dataLink)
			return;

		try {
			dataLink.onRequestTimeout(i_Index);
			// The timeout is reported to NetStateReceiver only after the link's own handler
			// returns normally; if that handler throws, this call is skipped.
			NetStateReceiver.setNetStateTimeout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void onSiseDataReceived(DataLinkResult dataLinkResult) {
		if (null == dataLinkResult)
			return;

		final HashMap<DataLink, Integer> m_setDataLink = dataLinkResult.m_setDataLink;
		// Nothing is dispatched when the link map is null or empty, or when there is no result
		// object.
		if (null == m_setDataLink || m_setDataLink.size() <= 0)
			return;
		if (null == dataLinkResult.m_dataResult)
			return;

		processing = true;

		// Iterates over the keys of a copied map, so a callback that changes
		// dataLinkResult.m_setDataLink cannot disturb this loop.
		final Set<DataLink> linkSet = (new HashMap<DataLink, Integer>(dataLinkResult.m_setDataLink)).keySet();
		for (DataLink dataLink : linkSet) {
			if (null == dataLink)
				continue;

			// The same result object is reused for every link and retargeted to the current link
			// just before that link's callback.
			dataLinkResult.m_dataResult.setRealDataLink(dataLink);
			try {
				dataLink.onDataReceived(dataLinkResult.m_dataResult);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		processing = false;

	}
}
