/*
 * Activity with no layout that takes a pending intent, lock data and start time from its launching
 * intent and derives a flag from the lock data. It stays open only while its trigger receiver is
 * registered. Code holding the instance reads that state through the static accessors and can drop
 * the receiver through unregisterScreen; onDestroy drops it as well.
 */
package com.pririra.launcher.fcc;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import ocs.EmptyActivityReceiver;
import ocs.ExtraCodec;
import ocs.KeyCodec;
import ocs.LockData;
import ocs.LockFlag;

public class FCCEmptyActivity extends Activity {

	private boolean flagged = false;
	private LockData lockData = null;
	private long startTime;
	private Intent pendingIntent = null;
	
	private EmptyActivityReceiver receiver = null;
	
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// On a fresh instance the receiver field is still null, so this call finds nothing to
		// unregister.
		this.unregisterReceiver2();
		
		Intent intent = this.getIntent();

		if ( intent != null ) {
			this.pendingIntent = intent.getParcelableExtra( ExtraCodec.decode( "" ) );
			this.lockData = (LockData) intent.getSerializableExtra( KeyCodec.decode( "" ) );
			// The start time falls back to 0 when the extra is absent.
			this.startTime = intent.getLongExtra( ExtraCodec.decode( "" ), 0 );
			
			if ( this.lockData != null ) {
				byte sURF = this.lockData.getFlags();
				// The flag is true when any one of the C, A or SC bits is set in the flag byte;
				// for example, a byte with only A set gives true.
				if ( (sURF & LockFlag.C.byteValue()) != 0 || (sURF & LockFlag.A.byteValue()) != 0 || (sURF & LockFlag.SC.byteValue()) != 0 ) {
					this.flagged = true;
				}
				else {
					this.flagged = false;
				}
				
				// Trigger Receiverの登録.
				this.receiver = new EmptyActivityReceiver( this, null );
				IntentFilter filter = new IntentFilter( KeyCodec.decode( "" ) );
				this.registerReceiver( this.receiver, filter );
			}
		}

		// A receiver is created only when lock data was present. Without an intent or without lock
		// data, the activity finishes at once.
		if ( this.receiver == null ) {
			this.finish();
		}
	}

	@Override
	public void onDestroy() {
		this.unregisterReceiver2();
		
		super.onDestroy();
	}

	public static Intent getPendingIntent( FCCEmptyActivity activity ) {
		return activity.pendingIntent;
	}

	public static LockData getLockData( FCCEmptyActivity activity ) {
		return activity.lockData;
	}

	public static void unregisterScreen( FCCEmptyActivity activity ) {
		activity.unregisterReceiver2();
	}

	public static boolean isFlagged( FCCEmptyActivity activity ) {
		return activity.flagged;
	}

	public static long getStartTime( FCCEmptyActivity activity ) {
		return activity.startTime;
	}

	private void unregisterReceiver2() {
		try {
			// Nulling the field after unregistering makes repeat calls from onDestroy or
			// unregisterScreen do nothing. Any exception thrown while unregistering is ignored.
			if ( this.receiver != null ) {
				this.unregisterReceiver( this.receiver );
				this.receiver = null;
			}
		} catch ( Exception e ) {
			;
		}
	}
}
