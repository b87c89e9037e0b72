/*
 * Singleton front end that checks Bluetooth LE support and state, keeps a map of broadcast keys,
 * and binds BeaconService. Once the service is connected, it hands over the key map and the
 * background mode. Callers get the instance through getInstance, register keys with
 * addBroadcastKey, and call startService, which checks the hardware before binding; stopService
 * releases the binding. The key map and background mode are pushed to the service when it connects
 * and again on every later change, so settings made before or after binding both reach it. The
 * scan timings are static volatile fields, so every instance setter changes one shared value that
 * is visible across threads.
 */
package com.midarel.beacon.kit;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.IBinder;

import java.util.HashMap;

public class MidarelBeaconManager {
	
	static final String TAG = MidarelBeaconManager.class.getSimpleName();
	/**
	 * Sdk version
	 */
	public static final String SDK_VERSION = "4.1.1";

    /**
     * Default scan timings. They are static and volatile, so a setter call on any instance
     * replaces the value read everywhere in the package.
     */
    static volatile long foregroundScanPeriod = 1100l;

    static volatile long foregroundBetweenScanPeriod = 0l;

    static volatile long backgroundScanPeriod =  1100l;

    static volatile long backgroundBetweenScanPeriod = 10000l;

    static volatile long updateBeaconPeriod = 1000l;

    static volatile long outOfRangeDelay = 8000;

    /**
     * Remembered here so it can be applied to the service when the binding completes.
     */
    boolean backgroundMode;
	// Singleton
	private static MidarelBeaconManager instance;
	/**
	 * Maps a 4-character key id to 14 key bytes. This same map object is handed to the service,
	 * and writes to it happen while holding its monitor.
	 */
	HashMap<String, byte[]> broadcastKeyMap;
	Context context = null;
	BeaconService beaconService = null;
	private BeaconManagerListener beaconManagerListener;
	/**
	 * Cached by startService(). bindBeaconService and startService(Intent) read this cached value
	 * rather than querying the adapter again.
	 */
	private boolean bluetoothEnabled;
	
	// Service bound state
    // 0= not ready, 1 = service is ready not bound, 2 = service bound
    // 3 = waiting callback
	int serviceState = 0;
    /**
     * Replaced by every bind call. The default set in the constructor does nothing on either
     * callback.
     */
    BeaconServiceBoundListener beaconServiceBoundListener;
	/**
	 * Tracks serviceState from the binding callbacks. On connect, it pushes the current key map
	 * and background mode to the service.
	 */
	private ServiceConnection serviceConnection = new ServiceConnection() {
		
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// not ready
			serviceState = 0;
		}
		
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
            // service bound
			serviceState = 2;
            beaconServiceBoundListener.onSuccess();

			BeaconService.BeaconServiceV4Binder binder = (BeaconService.BeaconServiceV4Binder) service;
			beaconService = binder.getService();

			if (beaconService != null) {
				beaconService.setBroadcastKeyMap(broadcastKeyMap);
				 beaconService.setBackgroundMode(backgroundMode);
			}
			
		}
	};
	
	/**
	 * Private, so getInstance is the only way to create an instance. The key map is created once
	 * here and kept for the instance's lifetime.
	 */
	private MidarelBeaconManager(Context context) {
		this.context = context;

		// Share broadcast key map with BeaconService
		broadcastKeyMap = new HashMap<String, byte[]>();

        beaconServiceBoundListener = new BeaconServiceBoundListener() {
            @Override
            public void onError(Object object) {

            }

            @Override
            public void onSuccess() {

            }
        };
	}

	/**
	 * Check whether the device supports BLE
	 * 
	 * @return true for supported
	 */
	public boolean isBLESupported() {
		// Without a context, the check reports unsupported instead of failing.
		if (context != null) {
			return context.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE);
		}
		return false;
	}

	/**
	 * Check bluetooth enabled
	 *
	 * @return true for enabled
	 */
	public boolean isBluetoothEnabled() {
		boolean enabled = false;
		if (null != context) {
			BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
			BluetoothAdapter bluetoothAdapter = bluetoothManager.getAdapter();
	        enabled = bluetoothAdapter.isEnabled();
		}
		return enabled;
	}

    /**
     * Returns an instance of <code>MidarelBeaconManager</code> for your application we can use
     *
     * @param context
     *            the <code>Context</code> for your Application
     * @return the singleton instance of <code>MidarelBeaconManager</code>, or null if context is null
     */
    public static MidarelBeaconManager getInstance(Context context) {
        // A null context yields null and leaves any existing instance untouched.
        if (context == null) {
            return null;
        }
        // Only the first non-null context is kept; contexts passed on later calls are ignored.
        if (instance == null) {
            instance = new MidarelBeaconManager(context);
        }

        return instance;
    }
	
	/**
	 * States 2 (bound) and 3 (bind pending) make repeated calls do nothing. Otherwise it either
	 * reports an error through the listener or asks the system to bind, creating the service if
	 * needed; the key map also travels as an intent extra under KEY_MAP.
	 */
	private void bindBeaconService(BeaconServiceBoundListener beaconServiceBoundListener) {
        MidarelUtils.checkNotNull(beaconServiceBoundListener,"beaconServiceBoundListener is null");
        this.beaconServiceBoundListener = beaconServiceBoundListener;
		if (serviceState != 3 && serviceState != 2) {
            if (!bluetoothEnabled){
                beaconServiceBoundListener.onError("bluetooth is not enabled");
            }else {
                // Set before bindService, so a second call made while the connection callback is
                // outstanding will not bind again.
                serviceState = 3;
                Intent intent = new Intent();
                intent.setClass(context, BeaconService.class);
                intent.putExtra("KEY_MAP", broadcastKeyMap);
                context.bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
            }
		}
	}

	/**
	 * Start BeaconService
	 * @throws Exception when Bluetooth is not supported or not enabled
	 * 
	 */
	public void startService() throws Exception {
        // Support is checked first, then the enabled state is cached, because bindBeaconService
        // relies on that cached flag.
        if (! isBLESupported()) {
			throw new Exception("BluetoothIsNotSupport");
		}
        bluetoothEnabled = isBluetoothEnabled();
        if (! bluetoothEnabled) {
			throw new Exception("BluetoothIsNotEnabled");
        }
        // Passes the current listener, which after construction is the no-op one.
        bindBeaconService(beaconServiceBoundListener);
	}

    /**
     * Start BeaconService
     *
     * @param intent
     * @throws Exception when Bluetooth is not enabled
     *
     */
    protected void startService(Intent intent) throws Exception {
        // Relies on bluetoothEnabled from an earlier startService() call; before any such call the
        // flag is false and this throws.
        if (! bluetoothEnabled) {
            throw new Exception("BluetoothIsNotEnabled");
        }
        if (null != context){
            context.startService(intent);
        }

    }
	
	private void unbindBeaconService() {
		// Only a completed binding is released; in state 0 or 3 nothing happens. Moving to state 1
		// lets a later bind proceed.
		if (serviceState == 2) {
            serviceState = 1;
            context.unbindService(serviceConnection);
		}
	}
	
	/**
	 * Stop BeaconService
	 */
	public void stopService() {
		unbindBeaconService();
	}
	
	protected BeaconManagerListener getBeaconManagerListener() {
		return beaconManagerListener;
	}

	/**
	 * Set beacon manager listener
	 * @param beaconManagerListener
	 * 
	 */
	public void setBeaconManagerListener(
			BeaconManagerListener beaconManagerListener) {
		this.beaconManagerListener = beaconManagerListener;
	}

    private final static char[] hexChars = {'0','1','2','3','4','5','6','7','8','9','a','b','c','d','e','f'};
    /**
     * hexValues[i] equals i, so the index found by getHexCharValue is already the digit value.
     */
    private final static byte[] hexValues = {0,1,2,3,4,5,6,7,8,9,0xa,0xb,0xc,0xd,0xe,0xf};

    /**
     * Turns each pair of hex characters into one byte, high digit first; for example "3f" gives
     * 0x3F. Null or empty input returns null, and an odd length throws.
     */
    private byte[] hexStringToBytes(String value) {
        if (value == null || value.length() == 0) return null;
        if (value.length() % 2 !=0 ) {
            throw new RuntimeException();
        }
        byte[] result = new byte[value.length()/2];
        char[] chars = value.toCharArray();
        for (int i = 0 ; i < value.length(); i+= 2) {
            result[i/2] = (byte)((hexValues[getHexCharValue(chars[i])] << 4) | hexValues[getHexCharValue(chars[i+1])]);
        }
        return result;
    }

    /**
     * Linear search through the lowercase table, returning the position of the match.
     */
    private int getHexCharValue(char c) {
        int index = 0;
        for (char ci : hexChars) {
            if (c == ci) return index;
            index++;
        }
        return 0;
    }


    /**
     * Add broadcast key
     * @param encodedKey
     * @return true if key is added
     */
	public boolean addBroadcastKey(String encodedKey) {

        int length = 0;

        if (   encodedKey != null ) {
            length = encodedKey.length();

            // A 40-character key is stored as it is.
            if (40 == length ) {		// Plaintext broadcast key
			    storeBroadcastKey(encodedKey);
                return true;
            } else if (90 == length){	// Encrypted broadcast key
                // The first two characters are dropped before decryption. The decrypted text holds
                // the 40-character key followed by a hex count of seconds.
                String ekeyString = encodedKey.substring(2, length);
                String saltBase64DecryptedKeyString =  MidarelUtils.decrypt_AES_256(ekeyString, "password");
                if (saltBase64DecryptedKeyString != null) {
                	// The hex suffix is read as epoch seconds and multiplied by 1000 to compare
                	// with currentTimeMillis. A key past that moment is rejected and the method
                	// returns false.
                	Long expirationSeconds = Long.valueOf(Integer.parseInt(saltBase64DecryptedKeyString
                			.substring(40, saltBase64DecryptedKeyString.length()), 16));
                	long currentTimeMillis = System.currentTimeMillis();
                	if (currentTimeMillis <= expirationSeconds * 1000) {
                        storeBroadcastKey(saltBase64DecryptedKeyString.substring(0, 40));
                        return true;
                	}
                }
            }

        }
        // Null input, any other length, a failed decryption or an expired key all end here.
        return false;
    }

    /**
     * Characters 0-27 become the 14 key bytes and characters 28-31 become the key id; anything
     * after character 31 is ignored. A key with an id already present replaces the old bytes, and
     * a bound service is handed the map again.
     */
    private void storeBroadcastKey(String plainTextKey) {
		byte[] hexBytes;

		synchronized (broadcastKeyMap) {
			hexBytes = hexStringToBytes(plainTextKey.substring(0, 28));
			String keyId = plainTextKey.substring(28, 32);

			if (broadcastKeyMap != null) {
				broadcastKeyMap.put(keyId, hexBytes);
			}
			if (beaconService != null) {
				beaconService.setBroadcastKeyMap(broadcastKeyMap);
			}
		}
	}

	/**
	 * Writes the static field, so the new value applies to every user of the class, not just this
	 * instance.
	 */
	public void setBackgroundBetweenScanPeriod(long backgroundBetweenScanPeriod) {
		MidarelBeaconManager.backgroundBetweenScanPeriod = backgroundBetweenScanPeriod;
	}

	/**
	 * Set whether using background mode
	 * @param backgroundMode A Boolean.
	 * 
	 */
	public void setBackgroundMode(boolean backgroundMode) {
		// Stored so a later connection applies it, and pushed at once if a service is already
		// bound.
		this.backgroundMode = backgroundMode;
		if (beaconService != null) {
			beaconService.setBackgroundMode(backgroundMode);
		}
	}

    public void setBackgroundScanPeriod(long backgroundScanPeriod) {
        MidarelBeaconManager.backgroundScanPeriod = backgroundScanPeriod;
    }

    public void setForegroundBetweenScanPeriod(long foregroundBetweenScanPeriod) {
        MidarelBeaconManager.foregroundBetweenScanPeriod = foregroundBetweenScanPeriod;
    }

    public void setForegroundScanPeriod(long foregroundScanPeriod) {
        MidarelBeaconManager.foregroundScanPeriod = foregroundScanPeriod;
    }

    protected void setUpdateBeaconPeriod(long updateBeaconPeriod) {
        MidarelBeaconManager.updateBeaconPeriod = updateBeaconPeriod;
    }
}
