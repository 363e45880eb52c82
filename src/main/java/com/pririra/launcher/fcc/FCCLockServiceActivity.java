/*
 * Activity counterpart of the lock service: it arms a lock session from the lock data in its
 * launching intent, either at once or after a screen event. onCreate either registers an unlock
 * receiver for a close trigger, or reads the pending intent, start time and lock data and branches
 * on keyguard and screen state. A locked keyguard waits through a screen-on receiver, and a screen
 * that is off waits through a keyguard receiver. Otherwise launchLock runs and the activity
 * finishes. launchLock checks showDelayedDialog first, and static startLock and unregisterAll let
 * code holding the instance trigger the lock or drop the receivers.
 */
package com.pririra.launcher.fcc;

import android.app.Activity;
import android.app.KeyguardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.norsania.mi.ocr.Logger;

import java.text.SimpleDateFormat;

import ocs.ActivityKeyguardReceiver;
import ocs.ActivityScreenOnReceiver;
import ocs.ActivityUnlockReceiver;
import ocs.DelayDialog;
import ocs.DialogData;
import ocs.LabelCodec;
import ocs.LockData;
import ocs.LockFlag;
import ocs.LockSession;
import ocs.NameCodec;
import ocs.StringUtil;

public class FCCLockServiceActivity extends Activity {

	private boolean flagged = false;
	private LockData lockData = null;
	private long startTime;
	private Intent pendingIntent = null;
	
	private ActivityScreenOnReceiver screenOnReceiver = null;
	private ActivityKeyguardReceiver keyguardReceiver = null;
	private ActivityUnlockReceiver unlockReceiver = null;
	

	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		
		// All receiver fields are null on a new instance, so this call finds nothing to
		// unregister.
		this.unregisterReceivers();
		
		Intent intent = this.getIntent();
		if ( intent != null ) {
			Bundle b = intent.getExtras();
			if ( b != null ) {
				boolean extraCloseTrigger = b.getBoolean( NameCodec.decode( "" ), false );
				// The close-trigger path only registers the unlock receiver; the lock fields keep
				// their defaults.
				if ( extraCloseTrigger ) {
					// トリガー Receiverの登録.
					this.unlockReceiver = new ActivityUnlockReceiver( this, null );
					IntentFilter filter = new IntentFilter( LabelCodec.decode( "" ) );
					this.registerReceiver( this.unlockReceiver, filter );
				}
				else {
					this.pendingIntent = intent.getParcelableExtra( NameCodec.decode( "" ) );
					// The start time falls back to 0 when the extra is missing, which later turns
					// off the delay dialog.
					this.startTime = intent.getLongExtra( LabelCodec.decode( "" ), 0 );
					
					this.lockData = (LockData) intent.getSerializableExtra( NameCodec.decode( "" ) );
					if ( this.lockData != null ) {
						// キーガードと画面の状態によって処理を切り分ける.
						try {
							Context c = this.getApplicationContext();
							KeyguardManager km = (KeyguardManager)c.getSystemService( LabelCodec.decode( "" ) );
							Boolean kmFlag = km.inKeyguardRestrictedInputMode();
							PowerManager pm = (PowerManager)c.getSystemService( NameCodec.decode( "" ) );
							// Below Lollipop the screen-on state comes from isScreenOn, and from
							// Lollipop on from isInteractive.
							Boolean pmFlag = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? pm.isScreenOn() : pm.isInteractive();

							// Clearing receivers here keeps this branch to a single screen-related
							// receiver.
							this.unregisterReceivers();

							byte sURF = lockData.getFlags();
							// Any one of the C, A or SC bits makes the flag true; it is passed to
							// every LockSession.start call.
							if ( (sURF & LockFlag.C.byteValue()) != 0 || (sURF & LockFlag.A.byteValue()) != 0 || (sURF & LockFlag.SC.byteValue()) != 0 ) {
								this.flagged = true;
							}
							else {
								this.flagged = false;
							}

							// The keyguard check wins over screen state, so a locked device with
							// the screen off waits for screen-on.
							if ( kmFlag ) {
								// キーガードでロック中の場合.
								this.screenOnReceiver = new ActivityScreenOnReceiver( this, null );
								IntentFilter filter = new IntentFilter( LabelCodec.decode( "" ) );
								this.registerReceiver( this.screenOnReceiver, filter );
							}
							else if ( !pmFlag ) {
								// 画面OFFの場合.
								this.keyguardReceiver = new ActivityKeyguardReceiver( this, null );
								IntentFilter filter = new IntentFilter( NameCodec.decode( "" ) );
								this.registerReceiver( this.keyguardReceiver, filter );
							}
							else {
								this.launchLock();
								// Finishing leads to onDestroy, which releases any receivers.
								this.finish();
							}
						} catch ( Exception e ) {
							;
						}
					}
				}
			}
		}
	}
	
	@Override
	public void onDestroy() {
		this.unregisterReceivers();
		
		super.onDestroy();
	}
	
	/**
	 * Each field is nulled after unregistering, so later calls skip it. An exception aborts the
	 * remaining steps and is ignored.
	 */
	private void unregisterReceivers() {
		try {
			if ( this.screenOnReceiver != null ) {
				this.unregisterReceiver( this.screenOnReceiver );
				this.screenOnReceiver = null;
			}
			if ( this.keyguardReceiver != null ) {
				this.unregisterReceiver( this.keyguardReceiver );
				this.keyguardReceiver = null;
			}
			if ( this.unlockReceiver != null ) {
				this.unregisterReceiver( this.unlockReceiver );
				this.unlockReceiver = null;
			}
		} catch ( Exception e ) {
			;
		}
	}
	
	
	public static void startLock( FCCLockServiceActivity targetService ) {
		targetService.launchLock();
	}

	/**
	 * The lock starts only when no delay dialog was shown. The type picks among three
	 * LockSession.start overloads, and an unmatched type starts nothing. Any exception is
	 * swallowed.
	 */
	private void launchLock() {
		Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) );
		try {
			LockSession cb = new LockSession( this, this.pendingIntent, lockData.getName() );
			if ( lockData != null ) {
				if ( !this.showDelayedDialog() ) {
					if ( lockData.getType().equalsIgnoreCase( LabelCodec.decode( "" ) ) ) {
						cb.start( lockData.getDeviceAddress(), lockData.getDeviceKey(), lockData.getDeviceCode(), null, flagged, lockData.getOptions() );
					}
					else if ( lockData.getType().equalsIgnoreCase( NameCodec.decode( "" ) ) ) {
						// Under the second type, a matching subtype adds the access code to the
						// device id.
						if ( lockData.getSubType().equalsIgnoreCase( LabelCodec.decode( "" ) ) ) {
							cb.start( lockData.getDeviceId(), lockData.getAccessCode(), flagged, null, lockData.getOptions() );
						}
						else {
							cb.start( lockData.getDeviceId(), flagged, null, lockData.getOptions() );
						}
					}
				}
			}
		} catch ( Exception e ) {
			;
		}
	}
	
	/**
	 * Receiverの停止.
	 */
	public static void unregisterAll( FCCLockServiceActivity targetService ) {
		targetService.unregisterReceivers();
	}
	
	
	private boolean showDelayedDialog() {
		boolean isDialogShow = false;
		
		Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) );
		
		// A missing pending intent or a start time that is not positive means the delay cannot be
		// judged, so no dialog is shown.
		if ( (this.pendingIntent == null) || !(this.startTime > 0) ) {
			return isDialogShow;
		}
		
		String alarmDate = this.pendingIntent.getStringExtra( LabelCodec.decode( "" ) );
		
		String modifiedDate = lockData.getModifiedDate();
		String period = lockData.getPeriod();

		Logger.d( NameCodec.decode( "" ), LabelCodec.decode( "" ) + alarmDate );
		Logger.d( NameCodec.decode( "" ), LabelCodec.decode( "" ) + modifiedDate );
		Logger.d( NameCodec.decode( "" ), LabelCodec.decode( "" ) + period );
		
		// An empty date or period leaves the caller to start the lock instead.
		if ( StringUtil.isEmpty( alarmDate ) || StringUtil.isEmpty( modifiedDate ) || StringUtil.isEmpty( period ) )
			return isDialogShow;
		
		SimpleDateFormat sdf = new SimpleDateFormat( NameCodec.decode( "" ) );
		try {
			long adtl = sdf.parse( alarmDate ).getTime();
			long modl = sdf.parse( modifiedDate ).getTime();
			// The period is seconds scaled to milliseconds. A parse failure here or in the dates
			// is caught below and yields false.
			long perl = Long.parseLong( period ) * 1000;
			
			if ( !(perl > 0) )
				return isDialogShow;
			
			Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) + adtl );
			Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) + modl );
			Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) + perl );
			
			// For example, a period of 120 gives 120000 ms, and a modified date 20000 ms after the
			// alarm date leaves 100000 ms. A start 90000 ms ago falls short, so no dialog is shown
			// and the lock runs.
			long delayPeriod = perl - (modl - adtl);
			Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) + delayPeriod );
			
			long delayMSec = System.currentTimeMillis() - this.startTime;
			Logger.d( LabelCodec.decode( "" ), NameCodec.decode( "" ) + delayMSec );
			
			if ( delayMSec >= delayPeriod ) {
				DialogData bdd = new DialogData( this );
				// An empty lock name uses a fixed decoded title instead.
				if ( StringUtil.isEmpty( lockData.getName() ) ) {
					bdd.setTitle( LabelCodec.decode( "" ) );
				}
				else {
					bdd.setTitle( lockData.getName() );
				}
				bdd.setMessage( NameCodec.decode( "" ) );
				
				this.showDialog( bdd );
				
				isDialogShow = true;
			}
		} catch ( Exception e ) {
			Logger.printStackTrace( e );
		}
		
		return isDialogShow;
	}
	
	
	/**
	 * The dialog is built with the pending intent along with the title and message.
	 */
	private void showDialog( DialogData bdd ) {
		DelayDialog bdc = new DelayDialog( this, bdd, this.pendingIntent );
		bdc.show();
	}
}
