// Stand-in for FastBle's BleManager (com.clj.fastble:FastBleLib 1.x), which is not served here;
// two of the library's own classes (data.ScanResult, utils.BleLog) sit in src/main/java. It works through
// Android's Bluetooth LE API: scanNameAndConnect scans for a device whose name contains the given
// name, connects its GATT and reports each step to the BleGattCallback; notify subscribes to a
// characteristic and passes its changes to the BleCharacterCallback.
package com.clj.fastble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.clj.fastble.utils.BleLog;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.conn.BleGattCallback;
import com.clj.fastble.data.ScanResult;
import com.clj.fastble.exception.BleException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class BleManager {

    private static final String TAG = "BleManager";
    private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

    private final Context context;
    private final BluetoothAdapter bluetoothAdapter;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<NameScan> scans = new ArrayList<>();
    private final List<BluetoothGatt> gatts = new ArrayList<>();
    private final Map<String, BleCharacterCallback> notifyCallbacks = new HashMap<>();

    public BleManager(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        bluetoothAdapter = manager != null ? manager.getAdapter() : null;
    }

    public boolean isBlueEnable() {
        return bluetoothAdapter != null && bluetoothAdapter.isEnabled();
    }

    public void enableBluetooth() {
        if (bluetoothAdapter != null) {
            bluetoothAdapter.enable();
        }
    }

    public void disableBluetooth() {
        if (bluetoothAdapter != null && bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.disable();
        }
    }

    /**
     * Scans up to timeOut ms for a device whose name contains deviceName, then connects to it.
     * Returns false when scanning cannot start (the callback also gets onConnectError).
     */
    public boolean scanNameAndConnect(String deviceName, long timeOut, boolean autoConnect, BleGattCallback callback) {
        if (!isBlueEnable()) {
            callback.onConnectError(new BleException(BleException.ERROR_CODE_BLUETOOTH_NOT_ENABLE, "Bluetooth not enable!"));
            return false;
        }
        BluetoothLeScanner scanner = bluetoothAdapter.getBluetoothLeScanner();
        if (scanner == null) {
            callback.onConnectError(new BleException(BleException.ERROR_CODE_SCAN_FAILED, "Bluetooth LE scanner unavailable"));
            return false;
        }
        NameScan scan = new NameScan(scanner, deviceName, autoConnect, callback);
        try {
            scanner.startScan(scan);
        } catch (SecurityException e) {
            callback.onConnectError(new BleException(BleException.ERROR_CODE_SCAN_FAILED, e.getMessage()));
            return false;
        }
        scans.add(scan);
        handler.postDelayed(scan.timeout, timeOut);
        return true;
    }

    /** Stops every scan still looking for its device. */
    public void cancelScan() {
        for (NameScan scan : new ArrayList<>(scans)) {
            scan.stop();
        }
    }

    public void closeBluetoothGatt() {
        for (BluetoothGatt gatt : new ArrayList<>(gatts)) {
            try {
                gatt.disconnect();
                gatt.close();
            } catch (SecurityException e) {
                BleLog.w(TAG, "closeBluetoothGatt: " + e.getMessage());
            }
        }
        gatts.clear();
        notifyCallbacks.clear();
    }

    /**
     * Turns on notifications of a characteristic of a connected device; its changes go to
     * callback.onSuccess.
     */
    public boolean notify(String uuidService, String uuidNotify, BleCharacterCallback callback) {
        for (int i = gatts.size() - 1; i >= 0; i--) {
            BluetoothGatt gatt = gatts.get(i);
            BluetoothGattService service = gatt.getService(UUID.fromString(uuidService));
            BluetoothGattCharacteristic characteristic = service == null ? null
                    : service.getCharacteristic(UUID.fromString(uuidNotify));
            if (characteristic == null) {
                continue;
            }
            boolean ok;
            try {
                ok = gatt.setCharacteristicNotification(characteristic, true);
                BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
                if (ok && descriptor != null) {
                    descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                    gatt.writeDescriptor(descriptor);
                }
            } catch (SecurityException e) {
                ok = false;
            }
            if (ok) {
                notifyCallbacks.put(characteristic.getUuid().toString(), callback);
            } else {
                callback.onFailure(new BleException(BleException.ERROR_CODE_GATT, "notify operation failed"));
            }
            callback.onInitiatedResult(ok);
            return ok;
        }
        callback.onFailure(new BleException(BleException.ERROR_CODE_OTHER, "this characteristic not support notify!"));
        callback.onInitiatedResult(false);
        return false;
    }

    /** One scanNameAndConnect call: its scan, its timeout and then its connection. */
    private class NameScan extends ScanCallback {
        final BluetoothLeScanner scanner;
        final String deviceName;
        final boolean autoConnect;
        final BleGattCallback callback;
        final Runnable timeout = new Runnable() {
            @Override
            public void run() {
                stop();
                callback.onConnectError(new BleException(BleException.ERROR_CODE_NOT_FOUND_DEVICE, "Not Found Device Exception Occurred!"));
            }
        };

        NameScan(BluetoothLeScanner scanner, String deviceName, boolean autoConnect, BleGattCallback callback) {
            this.scanner = scanner;
            this.deviceName = deviceName;
            this.autoConnect = autoConnect;
            this.callback = callback;
        }

        void stop() {
            handler.removeCallbacks(timeout);
            scans.remove(this);
            try {
                scanner.stopScan(this);
            } catch (RuntimeException e) {
                BleLog.w(TAG, "stopScan: " + e.getMessage());
            }
        }

        @Override
        public void onScanResult(int callbackType, android.bluetooth.le.ScanResult result) {
            BluetoothDevice device = result.getDevice();
            String name = null;
            try {
                name = device.getName();
            } catch (SecurityException ignored) {
            }
            if (name == null && result.getScanRecord() != null) {
                name = result.getScanRecord().getDeviceName();
            }
            // Any name that contains deviceName matches. FastBle's scanNameAndConnect wants the
            // exact name, and its scanfuzzyNameAndConnect is the one that matches part of a name.
            if (name == null || !name.contains(deviceName) || !scans.contains(this)) {
                return;
            }
            stop();
            callback.onFoundDevice(new ScanResult(device, result.getRssi(),
                    result.getScanRecord() != null ? result.getScanRecord().getBytes() : null,
                    result.getTimestampNanos()));
            connect(device);
        }

        @Override
        public void onScanFailed(int errorCode) {
            stop();
            callback.onConnectError(new BleException(BleException.ERROR_CODE_SCAN_FAILED, "scan failed: " + errorCode));
        }

        private void connect(BluetoothDevice device) {
            try {
                BluetoothGatt gatt = device.connectGatt(context, autoConnect, new GattBridge(callback));
                if (gatt != null) {
                    callback.onConnecting(gatt, BluetoothGatt.GATT_SUCCESS);
                } else {
                    callback.onConnectError(new BleException(BleException.ERROR_CODE_GATT, "connectGatt failed"));
                }
            } catch (SecurityException e) {
                callback.onConnectError(new BleException(BleException.ERROR_CODE_GATT, e.getMessage()));
            }
        }
    }

    /** Turns the platform's GATT events into the BleGattCallback's and the notify callbacks'. */
    private class GattBridge extends BluetoothGattCallback {
        final BleGattCallback callback;

        GattBridge(BleGattCallback callback) {
            this.callback = callback;
        }

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                if (!gatts.contains(gatt)) {
                    gatts.add(gatt);
                }
                callback.onConnectSuccess(gatt, status);
                try {
                    // Services are discovered here on every connect. With FastBle the caller
                    // starts discovery itself, usually from onConnectSuccess.
                    gatt.discoverServices();
                } catch (SecurityException e) {
                    BleLog.w(TAG, "discoverServices: " + e.getMessage());
                }
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                boolean wasConnected = gatts.remove(gatt);
                BleException exception = new BleException(BleException.ERROR_CODE_GATT, "Gatt Exception Occurred! status " + status);
                if (wasConnected) {
                    callback.onDisConnected(gatt, status, exception);
                } else {
                    callback.onConnectError(exception);
                }
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            callback.onServicesDiscovered(gatt, status);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
            BleCharacterCallback notifyCallback = notifyCallbacks.get(characteristic.getUuid().toString());
            if (notifyCallback != null) {
                notifyCallback.onSuccess(characteristic);
            }
            callback.onCharacteristicChanged(gatt, characteristic);
        }
    }
}
