/*
 * Started service that runs a lock session from the lock data in its start intent, either at once
 * or after a screen event. onStartCommand either registers an extra receiver for a close trigger,
 * or reads the pending intent, start time and lock data and chooses a path from keyguard and
 * screen state. A locked keyguard waits through a screen-on receiver, and a screen that is off
 * waits through a screen-off receiver. Otherwise sendLock runs and the service stops. Before
 * starting the session, sendLock asks showDelayedDialog whether enough time has passed to show a
 * delay dialog instead. Static startLock and unregisterAll let code holding the instance drive it.
 */
package com.pririra.launcher.fcc;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.PowerManager;

import com.norsania.mi.ocr.Logger;

import java.text.SimpleDateFormat;

import ocs.DelayDialog;
import ocs.DialogData;
import ocs.LockData;
import ocs.LockFlag;
import ocs.LockSession;
import ocs.NameCodec;
import ocs.ServiceExtraReceiver;
import ocs.ServiceScreenOffReceiver;
import ocs.ServiceScreenOnReceiver;
import ocs.StringUtil;
import ocs.TagCodec;

public class FCCLockService extends Service {

	private boolean flagged = false;
	private LockData lockData = null;
	private long startTime;
	private Intent pendingIntent = null;
	
	private ServiceScreenOnReceiver screenOnReceiver = null;
	private ServiceScreenOffReceiver screenOffReceiver = null;
	private ServiceExtraReceiver extraReceiver = null;
	

	@Override
	public IBinder onBind( Intent intent ) {
		// The service is used only by starting it: returning null refuses binding.
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		
		this.unregisterReceivers();
	}
	
	@Override
	public void onDestroy() {
		this.unregisterReceivers();
		
		super.onDestroy();
	}

	@SuppressLint( "NewApi" )
	@Override
	public int onStartCommand( Intent intent, int flags, int startId ) {
		if ( intent != null ) {
			Bundle b = intent.getExtras();

			if ( b != null ) {
				// A true close-trigger extra selects the receiver-only path and leaves the lock
				// fields untouched.
				boolean extraCloseTrigger = b.getBoolean( TagCodec.decode( "" ), false );
				if ( extraCloseTrigger ) {
					// トリガー Receiverの登録.
					this.extraReceiver = new ServiceExtraReceiver( this, null );
					IntentFilter filter = new IntentFilter( NameCodec.decode( "" ) );
					this.registerReceiver( this.extraReceiver, filter );
				}
				else {
					this.pendingIntent = intent.getParcelableExtra( TagCodec.decode( "" ) );
					this.startTime = intent.getLongExtra( NameCodec.decode( "" ), 0 );
					
					lockData = (LockData) intent.getSerializableExtra( TagCodec.decode( "" ) );

					if ( lockData != null ) {
						// キーガードと画面の状態によって処理を切り分ける.
						try {
							Context c = this.getApplicationContext();
							KeyguardManager km = (KeyguardManager)c.getSystemService( NameCodec.decode( "" ) );
							Boolean kmFlag = km.inKeyguardRestrictedInputMode();
							PowerManager pm = (PowerManager)c.getSystemService( TagCodec.decode( "" ) );
							// From Lollipop on, isInteractive takes the place of isScreenOn; both
							// tell whether the device is awake for the user.
							Boolean pmFlag = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP ? pm.isScreenOn() : pm.isInteractive();

							// Receivers from an earlier start command are cleared here, so this
							// path leaves at most one screen receiver registered.
							this.unregisterReceivers();

							byte sURF = lockData.getFlags();
							// The flag is set when any of the C, A or SC bits is present, the same
							// rule the other lock classes apply.
							if ( (sURF & LockFlag.C.byteValue()) != 0 || (sURF & LockFlag.A.byteValue()) != 0 || (sURF & LockFlag.SC.byteValue()) != 0 ) {
								this.flagged = true;
							}
							else {
								this.flagged = false;
							}

							// Keyguard state is tested before screen state. A locked keyguard with
							// the screen off therefore still takes the screen-on path.
							if ( kmFlag ) {
								// キーガードでロック中の場合.
								this.screenOnReceiver = new ServiceScreenOnReceiver( this, null );
								IntentFilter filter = new IntentFilter( NameCodec.decode( "" ) );
								this.registerReceiver( this.screenOnReceiver, filter );
							}
							else if ( !pmFlag ) {
								// 画面OFFの場合.
								this.screenOffReceiver = new ServiceScreenOffReceiver( this, null );
								IntentFilter filter = new IntentFilter( TagCodec.decode( "" ) );
								this.registerReceiver( this.screenOffReceiver, filter );
							}
							else {
								this.sendLock();
								// Stopping leads to onDestroy, which unregisters any receivers
								// still held.
								this.stopSelf();
							}
						} catch ( Exception e ) {
							;
						}
					}
				}
			}
		}
		
		// START_STICKY asks the system to recreate the service after it is killed. A recreation
		// with a null intent skips all the work above.
		return START_STICKY;
	}
	
	private boolean showDelayedDialog() {
		boolean isDialogShow = false;
		
		Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) );
		
		// Without a pending intent and a positive start time, no delay can be judged, so the
		// method reports that no dialog was shown.
		if ( (this.pendingIntent == null) || !(this.startTime > 0) ) {
			return isDialogShow;
		}
		
		String alarmDate = this.pendingIntent.getStringExtra( NameCodec.decode( "" ) );
		
		String modifiedDate = lockData.getModifiedDate();
		String period = lockData.getPeriod();
		
		Logger.d( TagCodec.decode( "" ), NameCodec.decode( "" ) + alarmDate );
		Logger.d( TagCodec.decode( "" ), NameCodec.decode( "" ) + modifiedDate );
		Logger.d( TagCodec.decode( "" ), NameCodec.decode( "" ) + period );
		
		// If any of the three strings is empty, nothing can be computed and the caller goes on to
		// start the lock.
		if ( StringUtil.isEmpty( alarmDate ) || StringUtil.isEmpty( modifiedDate ) || StringUtil.isEmpty( period ) )
			return isDialogShow;
		
		SimpleDateFormat sdf = new SimpleDateFormat( TagCodec.decode( "" ) );
		try {
			long adtl = sdf.parse( alarmDate ).getTime();
			long modl = sdf.parse( modifiedDate ).getTime();
			// The period is read as seconds and turned into milliseconds. A non-numeric period, or
			// a date the format cannot parse, throws; the exception is caught below and the method
			// returns false.
			long perl = Long.parseLong( period ) * 1000;
			
			if ( !(perl > 0) )
				return isDialogShow;
			
			Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) + adtl );
			Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) + modl );
			Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) + perl );
			
			// The delay is the period minus how far the modified date lies after the alarm date. A
			// period of 60 gives 60000 ms; a modified date 10000 ms after the alarm date leaves
			// 50000 ms; a start 55000 ms ago meets that, so the dialog is shown.
			long delayPeriod = perl - (modl - adtl);
			Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) + delayPeriod );
			
			long delayMSec = System.currentTimeMillis() - this.startTime;
			Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) + delayMSec );
			
			if ( delayMSec >= delayPeriod ) {
				DialogData bdd = new DialogData( this );
				// An empty lock name falls back to a fixed decoded title.
				if ( StringUtil.isEmpty( lockData.getName() ) ) {
					bdd.setTitle( NameCodec.decode( "" ) );
				}
				else {
					bdd.setTitle( lockData.getName() );
				}
				bdd.setMessage( TagCodec.decode( "" ) );
				
				this.showDialog( bdd );
				
				isDialogShow = true;
			}
		} catch ( Exception e ) {
			Logger.printStackTrace( e );
		}
		
		return isDialogShow;
	}
	
	private void unregisterReceivers() {
		try {
			if ( this.screenOnReceiver != null ) {
				this.unregisterReceiver( this.screenOnReceiver );
				this.screenOnReceiver = null;
			}
			if ( this.screenOffReceiver != null ) {
				this.unregisterReceiver( this.screenOffReceiver );
				this.screenOffReceiver = null;
			}
			if ( this.extraReceiver != null ) {
				this.unregisterReceiver( this.extraReceiver );
				this.extraReceiver = null;
			}
		} catch ( Exception e ) {
			;
		}
	}
	
	public static void startLock( FCCLockService targetService ) {
		targetService.sendLock();
	}
	
	/**
	 * The session starts only when showDelayedDialog returns false. The lock type selects one of
	 * three LockSession.start overloads, and a type matching neither decoded value starts nothing.
	 * Exceptions are swallowed, so callers get no signal of failure.
	 */
	private void sendLock() {
		Logger.d( NameCodec.decode( "" ), TagCodec.decode( "" ) );
		try {
			LockSession cb = new LockSession( this, this.pendingIntent, lockData.getName() );
			if ( lockData != null ) {
				if ( !this.showDelayedDialog() ) {
					if ( lockData.getType().equalsIgnoreCase( NameCodec.decode( "" ) ) ) {
						cb.start( lockData.getDeviceAddress(), lockData.getDeviceKey(), lockData.getDeviceCode(), null, flagged, lockData.getOptions() );
					}
					else if ( lockData.getType().equalsIgnoreCase( TagCodec.decode( "" ) ) ) {
						// Under the second type, the subtype decides whether an access code is
						// passed along with the device id.
						if ( lockData.getSubType().equalsIgnoreCase( NameCodec.decode( "" ) ) ) {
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
	public static void unregisterAll( FCCLockService targetService ) {
		targetService.unregisterReceivers();
	}
	
	
	/**
	 * The dialog receives the pending intent together with the title and message data.
	 */
	private void showDialog( DialogData bdd ) {
		DelayDialog bdc = new DelayDialog( this, bdd, this.pendingIntent );
		bdc.show();
	}
}
