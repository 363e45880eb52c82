package com.nhn.android.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.util.Log;

import com.google.android.gms.location.LocationRequest;
import com.nhn.android.maps.maplib.NGeoPoint;
import com.nhn.android.maps.maplib.NMapConverter;
import com.norsania.mi.ocr.LogWriter;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 현재 위치 정보를 처리하기 위한 클래스이다.<br/><br/>
 * 
 * 현재 기기의 위치 정보를 구독함으로써 기기의 현재 위치를 리스너에 전달한다.
 * 기기에 GPS나 네트워크 위치 제공자가 활성화되어 있어야 한다.<br/><br/>
 * 
 * {@link #enableMyLocation(boolean)} 함수에 의해 기기의 현재 위치 정보 기능이 활성화되면, 주기적으로 현재 위치 정보를 받을 수 있게 되며
 * 기기 위치가 확인되면 {@link NMapLocationManager.OnLocationChangeListener interface}의 onLocationChanged 함수가 호출된다. <br/>
 * 현재 위치 정보 이용을 중지하려면 {@link #disableMyLocation()} 함수를 호출한다.<br/><br/>
 * 
 * 현재 위치 정보 기능이 활성화 되면 주기적으로 현재 위치를 감지하기 위해서 <code>android.permission.ACCESS_FINE_LOCATION</code>또는 <code>android.permission.ACCESS_COARSE_LOCATION</code> 권한이 application에 정의되어 있어야 한다.<br/><br/>
 * 
 * @see NMapLocationManager.OnLocationChangeListener 
 */
public class NMapLocationManager implements LocationListener {
	
	/**
	 * Enables diagnostic logging of location fixes.
	 */	
	private static boolean loggingEnabled = false; 
	/**
	 * Static, so the CSV header is written once per process, not once per manager instance.
	 */
	private static boolean headerWritten = false; 
	
	/**
	 * Selects provider-based heuristics instead of time-based ones when comparing fixes.
	 */
	private static boolean useProviderHeuristics = true;
	
	private Location lastKnownFix;  // copy of the last-known fix delivered when enabling
	private boolean fixIsRecent;    // true if lastKnownFix is recent	
	private boolean passiveUpdatesRemoved; // true once LocationManager updates were removed in favor of the fused provider
	private final List<OnLocationChangeListener> listeners = new LinkedList<OnLocationChangeListener>();
	private final LocationManager locationManager;
	private FusedLocationManager fusedManager;
	
	/**
	 * Listener that feeds fused-provider results into the same onLocationChanged(Location) path as
	 * LocationManager updates.
	 */
	private FusedLocationManager.OnLocationListener fusedListener = 
			new FusedLocationManager.OnLocationListener() {
				
				@Override
				public void onConnected(FusedLocationManager manager,
						Location location) {
					if (myLocationEnabled)
					{
						// Once the fused client connects, the LocationManager updates are dropped
						// so only one source delivers fixes. enableMyLocation clears the flag so
						// this happens again after each restart.
						if (!passiveUpdatesRemoved)
						{
							passiveUpdatesRemoved = true;
							locationManager.removeUpdates(NMapLocationManager.this);
						}
						
						if (location != null)
						{
							// With no last-known fix from enableMyLocation, the fused fix is
							// stored as the last-known fix instead, so it gets the same recency
							// check in isAccurateEnough.
							if (lastKnownFix != null)
							{
								NMapLocationManager.this.onLocationChanged(location);
							}
							else
							{
								long nowMS = Calendar.getInstance().getTime().getTime();
								acceptFix(location, nowMS);
							}
						}
					}
				}

				@Override
				public void onConnectionFailed(FusedLocationManager manager) {
				}

				@Override
				public void onDisconnected(FusedLocationManager manager) {
				}

				@Override
				public void onLocationChanged(FusedLocationManager manager,
						Location location) {
					if (myLocationEnabled && (location != null))
					{
						NMapLocationManager.this.onLocationChanged(location);
					}					
				}				
			};
	
    /**
     * Created on the constructing thread, which must have a Looper. The timeouts and the
     * out-of-area callback run on that thread.
     */
    private final Handler handler = new Handler();

	/** Runs when no location has been received within the timeout period. */   
    private final Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            // Fires only if no fix has been delivered since enabling. The first delivered fix
            // cancels it.
            if (!hasFirstFix && myLocationEnabled)
                notifyLocationUpdateTimeout();
        }
    };

    /** Runs when no accurate-enough location has been received within the start timeout period. */ 
    private final Runnable startTimeoutTask = new Runnable() {
        @Override
        public void run() {
            // Gives up waiting for an accurate start fix and delivers lastLocationFix, even if it
            // was rejected as too inaccurate.
            if (awaitingStartFix && myLocationEnabled) {
                awaitingStartFix = false;
                deliverLastFix();
            }
        }
    };

    /** Runs when location is outside supported region. */ 
    private final Runnable outOfAreaTask = new Runnable() {
        @Override
        public void run() {
            // Posted rather than called directly, so listeners hear about an unsupported area
            // outside the synchronized onLocationChanged.
            if (myLocation != null && myLocationEnabled) {
                notifyUnavailableArea(myLocation);
            }
        }
    };
	
    private volatile boolean myLocationEnabled = false;
    private volatile Location lastLocationFix = null;
    private long lastFixTime = 0; // device time when the last fix was accepted
    private volatile NGeoPoint myLocation = null;
	private volatile NGeoPoint previousLocation = null;
	private volatile boolean hasFirstFix = false;
    private volatile boolean awaitingStartFix = false;

    private long enableTime = 0L; // when enableMyLocation was called last
    private long updateIntervalMs = 1000L; // how often updates should be requested
    private float updateDistance  = 1.5f;    // tell location provider to notify if user moves this far (meters)
    private long startTimeoutMs   = 2000L; // how long to wait for an accurate first fix
    private float startAccuracy = 50.0f; // stop disregarding fixes if they are this many meters accurate

    /**
     * This interface is implemented by objects that intend to receive notifications when 
     * the location position has changed.
     * <br/><br/>
     * @see NMapLocationManager#setOnLocationChangeListener(OnLocationChangeListener)
     * @see NMapLocationManager#removeOnLocationChangeListener(OnLocationChangeListener)
     */
    public interface OnLocationChangeListener {

        /**
         * Notifies that location information has been changed.<br/><br/>
         * 
         * @param locationManager 현재 위치 정보를 처리하기 위한 NMapLocationManager 객채이다.<br/>
         * @param geoPoint 변경된 위치 정보에 대한 위도 경도 데이터(EPSG_4326)
         * @return boolean 리스너를 유지하려면 true, 제거하려면 false를 반환한다.
         */
        boolean onLocationChanged(NMapLocationManager locationManager, NGeoPoint geoPoint);

        /**
         * Notifies that the received location is outside the supported area.  
         *
         * @param locationManager 현재 위치 정보를 처리하기 위한 NMapLocationManager 객채이다.<br/>
         * @param geoPoint 수신된 위치 정보에 대한 위도 경도 데이터(EPSG_4326)
         */
        void onLocationUnavailableArea(NMapLocationManager locationManager, NGeoPoint geoPoint);

        /**
         * Notifies when no location has been received within timeout period.  
         *
         * @param locationManager 현재 위치 정보를 처리하기 위한 NMapLocationManager 객채이다.<br/>
         */
        void onLocationUpdateTimeout(NMapLocationManager locationManager);
    }

	/**
	 * This is the constructor.  
	 * @param context Context instance
	 */
	public NMapLocationManager(Context context) { 
		this(context, false);
	}	

	/**
	 * This constructor is used for programmatically enabling use of the Google Play Services
	 * @param bUseFused (true) use FusedLocation services,  (false) use Android LocationManager
	 */
	public NMapLocationManager(Context context, boolean bUseFused) {
		
		// May be null. enableMyLocation and disableMyLocation then do nothing.
		locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		
		if (bUseFused)
		{
			try 
			{
				// Referencing LocationRequest checks that the Google Play services classes are present.
				Parcelable.Creator<LocationRequest> locationRequestCreator = LocationRequest.CREATOR;
			    // If this fails, fusedManager stays null and only LocationManager updates are
			    // used.
			    fusedManager = new FusedLocationManager(context, fusedListener);
			}
			catch (Exception e)
			{
				Log.w("NMapLocationManager", "com.google.android.gms package does not found...");
			}
		}
	}
	
	/**
	 * Writes a location fix to the diagnostic log when logging is enabled.
	 */
	private void logLocation(Location location, int status)
	{
		// Status codes come from the call sites: -9 provider last-known, -8 last-known candidate,
		// -7 accepted as last-known, -3 received while disabled, -2 unsupported area, -1 not
		// better, 0 too inaccurate at start, 1 delivered.
		if (!loggingEnabled)
			return;

		// If it's the first-time, make sure header is written
		if (!headerWritten)
		{
			headerWritten = true;
			LogWriter.write("", "===========================");
			LogWriter.write("", "latitude,longitude,accuracy,provider,location time,current time,elapsed time,result");
		}
		
		long timeNowMS = Calendar.getInstance().getTime().getTime();
		// Fix time relative to the last enable. For example, a fix stamped 4500 ms after enabling
		// logs 4.5. Older last-known fixes give negative values.
		double secondsElapsed = (double) (location.getTime() - enableTime) / 1000.0;		
		StringBuilder sb = new StringBuilder();		
		sb.append(location.getLatitude()).append(",").append(location.getLongitude()).append(",");
		sb.append(location.getAccuracy()).append(",");
        sb.append(location.getProvider()).append(",");
        sb.append(LogWriter.formatTime(location.getTime(), "MM-dd HH:mm:ss")).append(",");
        sb.append(LogWriter.formatTime(timeNowMS, "MM-dd HH:mm:ss")).append(",");
        sb.append(secondsElapsed).append(",");
        sb.append(String.valueOf(status));
        LogWriter.write("", sb.toString());        
	}
	
    private class TimeComparator implements Comparator
    {
        @Override
        public int compare(Object o, Object o1)
        {
        	// Raw Comparator: the array being sorted may hold only Location objects.
        	return compareTimes((Location) o, (Location) o1);
        }

        public int compareTimes(Location a, Location b)
        {
            long aTime = a.getTime();
            long bTime = b.getTime();

            if (aTime < bTime)
                return -1;
            else if (bTime <= aTime)
                return 0;
            else
                return 1; 
        }
    }
	
    /**
     * Stores a copy of the given fix as the last-known fix, marks it recent if it is
     * at most 30 seconds old, and passes it on to {@link #onLocationChanged(Location)}.
     */
    private void acceptFix(Location location, long nowMS)
    {
    	logLocation(location, -7);
    	// The copy is what gets passed on below. isBetterLocation and isAccurateEnough recognise
    	// the last-known fix by identity with this object.
    	lastKnownFix = new Location(location);
        long ftime = location.getTime();
        // Recent means 0 to 30000 ms old. For example, now=100000 and fix=75000 gives 25000, so it
        // is recent. A fix stamped in the future never counts. The flag is only reset by
        // enableMyLocation.
        if (nowMS - ftime <= 30000 && nowMS >= ftime)
            fixIsRecent = true;
        onLocationChanged(lastKnownFix);
    }

    /**
     * Notifies listeners that location is in area that is not supported by NMapView.
     */
    private void notifyUnavailableArea(NGeoPoint location) {
        for (OnLocationChangeListener listener : listeners)
            listener.onLocationUnavailableArea(this, location);
    }

    /**
     * Notifies listeners that no location was received within timeout period. 
     */
    private void notifyLocationUpdateTimeout() {
        for (OnLocationChangeListener listener : listeners)
            listener.onLocationUpdateTimeout(this);
    }

    /**
     * 현재 위치를 위한 마지막 위치 데이터를 리스너로 전송합니다.
     * 초기화 기간 동안 정확한 위치를 받지 못했을 때 마지막 위치 데이터를 사용합니다.
     */
    private void deliverLastFix() {
        if (lastLocationFix != null)
            onLocationChanged(lastLocationFix);
    }

    
    /**
     * GPS 또는 네트워크 위치 제공자 중 활성화된 것이 있는지 확인한다.
     * @param context Context instance
     * @return 활성화된 GPS 또는 네트워크 위치 제공자가 있으면 true
     */ 
    public static boolean hasLocationProvider(Context context) {
        LocationManager locationManager =
            (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null)
            return false;

        List<String> providers = locationManager.getAllProviders();
        for (int i = 0, count = providers.size(); i < count; i++) {
            String provider = providers.get(i);
            // Only GPS and network count. Other providers, even when enabled, do not.
            if (locationManager.isProviderEnabled(provider) &&
                (provider.equals(LocationManager.GPS_PROVIDER) || provider.equals(LocationManager.NETWORK_PROVIDER))) {
                return true;
            }
        }
        return false;
    }
	
    /**
     * 현재 위치 동기화 서비스를 비활성화 한다.
     * 모든  location provider 를 제거 한다.[ GPS, NETWORK.. ]
     * 현재 위치는 초기화 되며, 현재 위치를 갖고 있는 flag, 지연시간 등의 상태도 초기화 된다.
     */ 
    public synchronized void disableMyLocation() {
        
    	if ((myLocationEnabled) && (locationManager != null)) {
            // The fused listener may already have removed these updates.
            if (!passiveUpdatesRemoved)
            {
            	locationManager.removeUpdates(this);
            }
            
            if (fusedManager != null) {
            	fusedManager.stop();
            }
            // lastLocationFix and lastKnownFix are kept here. enableMyLocation clears them on the
            // next start.
            myLocationEnabled = false;
            myLocation = null;
            previousLocation = null;
            hasFirstFix = false;

            handler.removeCallbacks(timeoutTask);
            awaitingStartFix = false;
            handler.removeCallbacks(startTimeoutTask);
        }
    }
    
    /**
     * 현재 위치 정보 수신을 활성화.
     * @param ignoreLastKnown true 이면 위치 제공자의 마지막 위치를 초기 위치로 사용하지 않는다.
     * @return 사용 가능한 location provider 가 있을 경우 true, 없을 경우 false
     */
    public synchronized boolean enableMyLocation(boolean ignoreLastKnown)
    {
    	// The branches further down handle repeated calls while already enabled: re-deliver the
    	// current fix, or restart the 15 s timeout.
    	if (!myLocationEnabled) 
    	{
    		if (locationManager == null)
    			return false;
    		
    		List<String> allProviders = locationManager.getAllProviders();
    		if (allProviders == null)
    			return false;
    		
    		if (allProviders.size() < 1) 
    			return false;
    		
    		// Current time, used to judge whether a last-known fix is recent
    		long nowMS = Calendar.getInstance().getTime().getTime();

    		// Last-known locations collected from the enabled providers
    		Location[] lastKnownLocations = new Location[allProviders.size()];
    		int lastKnownLocationsCount = 0;
    		
    		for (String provider : allProviders) 
    		{    			
    			boolean wasEnabled = locationManager.isProviderEnabled(provider);
    			if (provider.equals(LocationManager.GPS_PROVIDER) ||
    					provider.equals(LocationManager.NETWORK_PROVIDER)) 
    			{
    				// Track this provider
    				locationManager.requestLocationUpdates(provider, updateIntervalMs, updateDistance, this);  
    				
    				if (wasEnabled)
    				{
    					// Must be set before acceptFix runs further down, because
    					// onLocationChanged drops every fix while disabled.
    					myLocationEnabled = true;
    					
    					// Try to get last-known location for use as a comparator
    					Location lastKnown = locationManager.getLastKnownLocation(provider);   
    					if (lastKnown != null)
    						logLocation(lastKnown, -9);
    					
    					// Skip last-known locations when asked to ignore them
    					if ((lastKnown != null) && !ignoreLastKnown)
    					{
    						try
    						{
    							lastKnownLocations[lastKnownLocationsCount++] = lastKnown;
        					}
        					catch (Exception e)
        					{
        			        	Log.w("NMapLocationManager", "enableMyLocation: Couldn't get provider for " + provider);				        					
        					}
    					}    						
    				}
    			} 
    		}
    		
        	// No enabled GPS or network provider. The requests made in the loop are undone and the
        	// method returns false.
        	if (!myLocationEnabled) 
        	{
        		locationManager.removeUpdates(this);
        		
        		Log.w("NMapLocationManager", "enableMyLocation: None of the desired Location Providers are available.");
        	}
        	else
        	{
        		// Store the time updates were turned on
        		enableTime = Calendar.getInstance().getTime().getTime();
        		
        		// Expect to find an accurate fix soon
                awaitingStartFix = true;
                // Deliver the last fix if no accurate one arrives within the start timeout
                if (awaitingStartFix)
                    handler.postDelayed(startTimeoutTask, startTimeoutMs+3000L);
                
                
                // Do not accept previous readings
                lastLocationFix = null;
                // These resets must come before acceptFix further down, so the best last-known fix
                // is compared against nothing and always replaces it.
                lastFixTime = 0L;
                lastKnownFix = null;
                fixIsRecent = false;
                
                // Notify listeners if no fix arrives within 15 seconds
                handler.postDelayed(timeoutTask, 15000L);
            
                // Sort the known locations by fix time
                if (lastKnownLocationsCount > 0) {                
	                // Sorts only the filled part of the array. Unused slots past the count stay
	                // null.
	                Arrays.sort(lastKnownLocations, 0, lastKnownLocationsCount, new TimeComparator());
	                
	                // Keep the best of the known fixes
	                Location acceptableFix = null;
	                
	                // Evaluate all the known locations
	                for (int i=0; i<lastKnownLocationsCount; i++)
	                {
	                	Location location = lastKnownLocations[i];
	                	if (location != null) {
	                		logLocation(location, -8);
	                	}
	                	// The first candidate always wins against a null acceptableFix. Later ones
	                	// must beat it under isBetterLocation.
	                	if (isBetterLocation(location, acceptableFix))
	                		acceptableFix = location;
	                }
	                
	                // Deliver the best last-known fix
	                if (acceptableFix != null)
	                	acceptFix(acceptableFix, nowMS);
                }
                
                // If using the extra fused-provider
                if (fusedManager != null)
                {
    	        	// Lets the fused listener remove the LocationManager updates again once it
    	        	// connects.
    	        	passiveUpdatesRemoved = false;
    	            fusedManager.start();
                }
        	}
        }
        else if (isMyLocationFixed() && lastLocationFix != null) 
        {
            onLocationChanged(lastLocationFix);
        } 
        else if (! hasFirstFix) 
        {
            handler.removeCallbacks(timeoutTask);
            handler.postDelayed(timeoutTask, 15000L);
        }
        
        // False means no enabled GPS or network provider was found.
        return myLocationEnabled;
    }	
	
	/**
	 * GPS정보로부터 업데이트된 위치정보를 반환.
	 */
	public Location getLastLocationFix()
	{
		return lastLocationFix;
	}
	
	/**
	 * Returns the live list, not a copy. Changes made through it skip the duplicate check in
	 * setOnLocationChangeListener.
	 */
	public final synchronized List<OnLocationChangeListener> getLocationChangeListenrs() {
        return listeners;
    }

	/**
	 * 현재 지도상에 표시되는 현재 위치 정보. 현재 위치 정보를 사용할 수 없는경우 null.
	 * @return geo point(latitude and longitude)/확인되는 경도와 위도 <br/>
	 */
	public NGeoPoint getMyLocation() {
		return myLocation;
	}
	
	/**
	 * 현재 위치 정보가 업데이트 되기 전의 이전 위치 정보. 이전 위치값이 없으면 null.
	 * @return geo point(latitude and longitude)/확인되는 경도와 위도 <br/>
	 */
	public NGeoPoint getPreviousLocation() {
		return previousLocation;
	}
	
	/**
	 * Returns whether location position <code>geoPoint</code> is 
	 * the last-known location fix delivered when location updates were enabled. 
	 * @return <code>true</code> last-known location fix has
	 *         latitude and longitude equal to <code>geoPoint</code>
	 */
	public boolean isLastKnownLocation(NGeoPoint geoPoint) {
        // Exact double comparison. geoPoint must be non-null whenever a last-known fix exists.
        return lastKnownFix != null &&
               lastKnownFix.getLongitude() == geoPoint.longitude &&
               lastKnownFix.getLatitude() == geoPoint.latitude;
    }
	
	/** 
	 * 현재 위치 정보 기능의 사용 유무를 반환한다.
	 * @return(true) 사용 유무
	 * @see #enableMyLocation(boolean),
	 * 		#disableMyLocation()
	 */		
	public boolean isMyLocationEnabled() {
		return myLocationEnabled;
	}
	
	/** 
     * 현재지도 표시 위치에 대한 현재 위치값 유무를 확인한다.<br/><br/>
     * 이 function 는 {@link #getMyLocation} 을 호출한 후에 value 가 null 이 아닌지를 확인할 수 있다.
     * 
     * @return <code>true</code> 현재 위치가 새로운 위치값으로 업데이트 되었을 경우 true 반환
     * @see #getMyLocation()
     * @see #setOnLocationChangeListener(OnLocationChangeListener)  
     */
	public boolean isMyLocationFixed() {
		return myLocation != null;
	}	
	
	@Override
	public synchronized void onLocationChanged(Location location) 
	{
        if (!myLocationEnabled) 
        {
        	logLocation(location, -3);
            return;
        }
        
        // Disregard erroneous location values
        if (!NMapConverter.isValidLocation(location.getLongitude(), location.getLatitude()))
        {
        	Log.w("NMapLocationManager", "onLocationChanged: Invalid location=" + location.getLongitude() + ", " + location.getLatitude() + ", accuracy=" + location.getAccuracy());
        	// An out-of-area point replaces myLocation without updating previousLocation or
        	// notifying onLocationChanged listeners. hasFirstFix stays false, so the 15 s timeout
        	// can still fire.
        	myLocation = new NGeoPoint(location.getLongitude(), location.getLatitude());

        	handler.post(outOfAreaTask);
        	
        	logLocation(location, -2);
        	
        	return;
        }        	
        
        // Ignore fixes that are not better than the current one
        if (!isBetterLocation(location, lastLocationFix))
        {
        	logLocation(location, -1);
        	return;
        }
        
        // Set the last-known location fix
        lastLocationFix = location;
        long nowTime = Calendar.getInstance().getTime().getTime();
        // Device time of acceptance, not the fix timestamp. isBetterLocation measures staleness
        // from this.
        lastFixTime = nowTime;
        
        // Skip poor fixes during startup
        if (awaitingStartFix) { 
        	// Only during startup. After the first accurate fix, or the start timeout, every
        	// better fix is delivered.
        	if (!isAccurateEnough(location)) {
        		logLocation(location, 0);
        		return;
        	}
            awaitingStartFix = false;
            handler.removeCallbacks(startTimeoutTask);
        }

        if (!hasFirstFix) {
            hasFirstFix = true;
            handler.removeCallbacks(timeoutTask); // suppress timeout message          
        }

        // Copy into our objects
        previousLocation = myLocation;
        myLocation = new NGeoPoint(location.getLongitude(), location.getLatitude());
        
        // Removal goes through the iterator. A listener must return false instead of calling
        // removeOnLocationChangeListener from inside this callback, which would change the list
        // under the loop.
        for (Iterator<OnLocationChangeListener> it = listeners.iterator(); it.hasNext();) {
            boolean discard = !it.next().onLocationChanged(this, myLocation);
            if (discard)
                it.remove();
        }
        
    	logLocation(location, 1);
	}
	@Override
	public void onProviderDisabled(String provider) {}
	@Override
	public void onProviderEnabled(String provider) {}
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
	
	/**
	 * 이벤트 발생에 대한 {@link OnLocationChangeListener interface} 를 삭제한다.
	 * 
	 * @param listener 제거할 {@link NMapLocationManager.OnLocationChangeListener}
	 */
	public synchronized void removeOnLocationChangeListener(OnLocationChangeListener listener) {
		if(listeners.contains(listener))
			listeners.remove(listener);
	}
    
	/**
     * 현재 위치 정보를 수신하기 위하여 객체의 OnLocationChangeListener {@link NMapLocationManager.OnLocationChangeListener} 를 추가한다.<br/><br/>
     * {@link NMapLocationManager.OnLocationChangeListener#onLocationChanged(NMapLocationManager, NGeoPoint) onLocationChanged} 가 호출되면 핸들러 함수는 리스너를 제거하기 위해서 false 를 반환한다.<br/><br/>
     * 
     * @see NMapLocationManager.OnLocationChangeListener#onLocationChanged(NMapLocationManager, NGeoPoint)
     * @see NMapLocationManager.OnLocationChangeListener#onLocationUnavailableArea(NMapLocationManager, NGeoPoint)
     * @see #removeOnLocationChangeListener(OnLocationChangeListener)  
     */
    public synchronized void setOnLocationChangeListener(OnLocationChangeListener listener) {
    	// Adding the same listener twice has no effect.
    	if(!listeners.contains(listener))
    		listeners.add(listener);
    }    
	
    /**
     * Set accuracy used to determine when the first accurate fix occurs.  
     * @param accuracy Accuracy in meters.  Default value is 50.
     */
    public void setStartAccuracy(float accuracy) {
        startAccuracy = accuracy;
    }
    
    /**
     * 시작 시 정확한 위치를 기다리는 시간을 millisecond 단위로 설정한다.
     * @param ms 대기 시간(millisecond)
     */
    public void setStartTimeout(long ms) {
        // Used for the first delay at the next enable, and read live by isAccurateEnough.
        startTimeoutMs = ms;
    }
    
    /**
     * 주기적으로 위치를 확인하기 위해 함수 호출. 
     * 최소한 시간 간격과 객체사이를 서로 이동하여야 한다.
     * @param minTime 현재위치를 업데이트하려면 이 값을 millisecond 단위로 사용한다.  0값이면 가능한 빨리.
     * @param minDistance 현재위치를 업데이트하려면 이 값을 meter 단위로 사용한다.0값이면 가능한 빨리
     */
    public void setUpdateFrequency(long minTime, float minDistance)
    {
    	// LocationManager picks up new values only at the next enableMyLocation. The fused manager
    	// gets them now.
    	this.updateIntervalMs = minTime;
    	this.updateDistance = minDistance;

    	if (fusedManager != null)
    		fusedManager.setUpdateFrequency(updateIntervalMs, updateDistance);
    }

    /**
     * Determines whether one Location reading is better than the current Location fix.
     *
     * @param location  The new Location that you want to evaluate
     * @param currentBestLocation  The current Location fix, to which you want to compare the new one
     */
    private boolean isBetterLocation(Location location, Location currentBestLocation)
    {
        // A null fix is never better.
        if (location == null)
            return false;

        // Reset lastKnownFix, once myLocation is sent to listeners
        if (lastKnownFix != null && currentBestLocation != null)
        {
            if (lastKnownFix == currentBestLocation)
            {
                currentBestLocation = null;
            }
            else
            {
                lastKnownFix = null;
            }
        }

        // The same object counts as better. deliverLastFix relies on this to re-send
        // lastLocationFix.
        if (currentBestLocation == null || currentBestLocation == location)
        {
            return true;
        }

        // Always keep GPS readings when told to use them
    	if (useProviderHeuristics)
    	{
            // Always replace if new provider is better than all others
            if (location.getProvider().equals(LocationManager.GPS_PROVIDER))
            {
                // Any GPS fix replaces the current one, whatever its accuracy.
                return true;
            }

            // If the current fix was accepted over a minute ago, replace it
            if (lastFixTime > 0) {
            	long currentTime = Calendar.getInstance().getTime().getTime();
                // More than 60 s since the last fix was accepted, so it is stale and replaced.
                if (currentTime - lastFixTime > 60000)
                {
                    return true;
                }
            }
            
            // If the current best is a GPS and recent, don't replace it with any location
            if (currentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER) && lastFixTime > 0)
            {
            	long currentTime = Calendar.getInstance().getTime().getTime();
                // A GPS fix accepted less than 20 s ago is kept against non-GPS fixes.
                if (currentTime - lastFixTime < 20000)
                {
                    return false;
                }
            }	    		
            
            // If the accuracy is > 200m worse, don't replace
            float  maxAccuracyFactor = 200.0f;
            // Accuracy is a radius in meters, so a positive delta means the new fix is worse. For
            // example, new 250 and current 30 give 220, over the 200 limit, so the method ends by
            // returning false.
            float deltaAccuracy = location.getAccuracy() - currentBestLocation.getAccuracy();  
            if (deltaAccuracy <= maxAccuracyFactor)
            {
                // If the providers is the same, then allow replacement
                if (currentBestLocation.getProvider().equals(LocationManager.GPS_PROVIDER) 
                        || location.getProvider().equals(currentBestLocation.getProvider())
                        || lastFixTime <= 0)
                {
                    return true;
                }
                
                // If the new one is poorer, don't update, unless
                // the current best one is stale
            	long currentTime = Calendar.getInstance().getTime().getTime();
                // Between different providers within 20 s, only an equal or better accuracy
                // replaces.
                if (currentTime - lastFixTime < 20000)
                {
                    if (deltaAccuracy > 0)
                        return false;
                }
                return true;
            }

    	}
    	else
    	{
	        // This branch compares fix timestamps, apart from the 60 s staleness check against
	        // lastFixTime.
	        long timeDelta = location.getTime() - currentBestLocation.getTime();
	        boolean isSignificantlyNewer = timeDelta > 60 * 1000;
	        boolean isSignificantlyOlder = timeDelta < -60 * 1000;
	        boolean isNewer = timeDelta > 0;

	        // If it's been more than some time since the current location, use the new location
	        // because the user has likely moved.
	        if (lastFixTime > 0) {
	        	long nowMillis = Calendar.getInstance().getTime().getTime();
	            if (nowMillis - lastFixTime > 60 * 1000)
	                isSignificantlyNewer = true;
	        }
	        if (isSignificantlyNewer) {
	            return true;
	            // If the new location is more than some time older, don't use it
	        } else if (isSignificantlyOlder) {
	            return false;
	        }

	        // Check whether the new location fix is more or less accurate
	        int accuracyDelta = (int) (location.getAccuracy() - currentBestLocation.getAccuracy());
	        boolean isLessAccurate = accuracyDelta > 0;
	        boolean isMoreAccurate = accuracyDelta < 0;
	        boolean isSignificantlyLessAccurate = accuracyDelta > 200;

	        // Check if the old and new location are from the same provider
	        boolean isFromSameProvider = isSameProvider(location.getProvider(),
	                currentBestLocation.getProvider());

	        // Determine location quality using a combination of timeliness and accuracy
	        if (isMoreAccurate) {
	            return true;
	        } else if (isNewer && !isLessAccurate) {
	            return true;
	        } else if (isNewer && !isSignificantlyLessAccurate && isFromSameProvider) {
	            return true;
	        }
	        
    	}
        return false;
    }

    /**
     * Checks whether two providers are the same
     */
    private boolean isSameProvider(String provider1, String provider2) {
        if (provider1 == null) {
            return provider2 == null;
        }
        // Same provider OK
        if (provider1.equals(provider2)) {
            return true;
        }
        // GPS provider OK
        if (provider1.equals(LocationManager.GPS_PROVIDER)) {
            return true;
        }
        return false;
    }	
    
	/**
	 * Returns true is new fix is accurate enough to be used 
	 * as starting position.  
	 */
	private boolean isAccurateEnough(Location location) {
	    // The copied last-known fix is judged only if it was recent (at most 30 s old). Any other
	    // fix is always judged.
	    if (lastKnownFix != location || fixIsRecent) {
	    	// Within startAccuracy (50 m by default).
	    	if (location.getAccuracy() <= startAccuracy) {
	    		return true;
	    	} else {
				// See if a start timeout needs to be enabled for this provider
				if (enableTime > 0  && location.getAccuracy() <= 200) {
					long currentTime = Calendar.getInstance().getTime().getTime();
					long startTime = enableTime;
					long runningTime = currentTime - startTime;
					if (runningTime > 0 && runningTime < startTimeoutMs) {
						handler.removeCallbacks(startTimeoutTask); // reset timer 
						// Moves the start timeout to enableTime + startTimeoutMs. For example,
						// with 2000 ms and a fix 1200 ms after enabling, the timer is reposted for
						// 800 ms, replacing the +3000 ms delay.
						handler.postDelayed(startTimeoutTask, startTimeoutMs - runningTime);
					} else {
						return true;
					}
				}
			}
	    }
		return false;
	}	    
}
