/*
 * Runs a bound Android service that looks for one of a fixed list of Bluetooth LE thermometers
 * through the fastble BleManager, connects to it and reports its temperature readings to a single
 * registered ScanCallback. connectDevice hands each BtDevice to BleManager.scanNameAndConnect with
 * its own GattCallback. That callback posts small runnables to the main thread and, for the
 * connected device, calls onGattReady. onGattReady, onServiceReady and onCharacteristicReady then
 * narrow the GATT tree by UUID prefix, store the matches in fields and subscribe to notifications,
 * whose payloads are parsed into temperature strings. gatt, gattCharacteristic and
 * connectedDeviceName are shared by these steps, so each connectDevice call clears the GATT fields
 * first.
 */
package com.draralia.teacher.module.attendance.service;

import android.app.Service;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.Log;

import androidx.annotation.RequiresApi;

import com.clj.fastble.BleManager;
import com.clj.fastble.conn.BleCharacterCallback;
import com.clj.fastble.exception.BleException;
import com.clj.fastble.utils.HexUtil;
import com.draralia.teacher.model.BtDevice;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class BlueToothService extends Service {

    /**
     * Most events reach the listener on the main thread through runOnMainThread. onConnectError,
     * onTemperature and the onScanReset inside connectDevice are called directly from their source
     * instead, on whatever thread that is.
     */
    public static interface ScanCallback {
        void onScanStart();

        void onScanStop();

        void onScanReset();

        void onScanFinished();

        void onDeviceFound();

        void onConnectError();

        /**
         * tem is the reading as text, such as 36.5; it is not turned into a number here.
         */
        void onTemperature(String tem);

        void onDeviceConnected();
    }

    /**
     * Set through setConnectCallback; onDisconnected is fired only from DisconnectedRunnable,
     * after scanCallback.onScanStart.
     */
    public static interface ConnectCallback {
        void onDisconnected();
    }

    /**
     * A client bound in the same process casts the IBinder from onBind to this type and calls
     * getService to reach this instance directly.
     */
    public class LocalBinder extends Binder {
        public BlueToothService getService() {
            return BlueToothService.this;
        }
    }

    public LocalBinder binder = new LocalBinder();

    /**
     * Every bind gets the same LocalBinder, whatever the intent.
     */
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    /**
     * Runs once before any client binds, so bleManager and the device list already exist when a
     * client first calls into the service.
     */
    public void onCreate() {
        this.bleManager = new BleManager(this);
        // Supported thermometers: device name, service UUID prefix, characteristic UUID prefix
        BtDevice btDevice1 = new BtDevice("MN583_", "0000fff0", "0000fff1");
        BtDevice btDevice2 = new BtDevice("LYCWY-", "0000ffe0", "0000ffe4");
        BtDevice btDevice3 = new BtDevice("BF4030", "000018f0", "00002af0");
        BtDevice btDevice4 = new BtDevice("8806", "0000fff0", "0000fff1");
        // The list order is the order in which scanDevices starts connection attempts.
        this.devices.add(btDevice1);
        this.devices.add(btDevice2);
        this.devices.add(btDevice3);
        this.devices.add(btDevice4);
    }

    /**
     * Every public method except disconnect dereferences bleManager without a check, so none of
     * them may run after this.
     */
    public void onDestroy() {
        super.onDestroy();
        this.bleManager = null;
        this.scanCallback = null;
        this.connectCallback = null;
    }

    /**
     * The system calls onUnbind once all clients have unbound, so scanning and BleManager's GATT
     * connection stop when the last client leaves. The super result is false, so onRebind is not
     * requested.
     */
    public boolean onUnbind(Intent intent) {
        cancelScan();
        return super.onUnbind(intent);
    }

    /**
     * Unlike stopScan, which only stops the scan, this also closes the GATT connection held inside
     * BleManager.
     */
    public void cancelScan() {
        Log.e("BlueToothService", "cancelScan");
        this.bleManager.cancelScan();
        this.bleManager.closeBluetoothGatt();
    }

    /**
     * Closes the stored gatt but keeps the reference and does not disconnect first; disconnect
     * does the full teardown.
     */
    public void closeGatt() {
        if (this.gatt != null)
            this.gatt.close();
    }

    /**
     * Tears down both connection handles: the gatt stored by onGattReady is disconnected, closed
     * and cleared, then the one inside BleManager is closed. Each step is skipped when its object
     * is null, as after onDestroy or an earlier call.
     */
    public void disconnect() {
        if (this.gatt != null) {
            this.gatt.disconnect();
            this.gatt.close();
            this.gatt = null;
        }
        if (this.bleManager != null) {
            this.bleManager.closeBluetoothGatt();
        }

    }

    /**
     * Closes only BleManager's GATT connection; the gatt field and any running scan are left as
     * they are.
     */
    public void disconnectAll() {
        this.bleManager.closeBluetoothGatt();
    }

    public boolean isBluetoothEnabled() {
        return this.bleManager.isBlueEnable();
    }

    public void enableBluetooth() {
        this.bleManager.enableBluetooth();
    }

    private void logError(String message) {
        Log.e("BlueToothService", message);
    }

    public void setConnectCallback(ConnectCallback callback) {
        this.connectCallback = callback;
    }

    public void setScanCallback(ScanCallback callback) {
        this.scanCallback = callback;
    }

    /**
     * Drops the references without closing them, so closeGatt can no longer reach a handle dropped
     * here.
     */
    private void clearGatt() {
        this.gatt = null;
        this.gattCharacteristic = null;
    }

    /**
     * First resets the listener through onScanReset on the calling thread. It then asks BleManager
     * to scan for a device advertising this name for up to 20000 ms and connect when it is found;
     * the boolean is passed to fastble unchanged. Each call gets a new GattCallback bound to
     * btDevice, which is how later events know which UUID prefixes to use.
     */
    public void connectDevice(BtDevice btDevice) {
        clearGatt();
        if (BlueToothService.this.scanCallback != null) {
            BlueToothService.this.scanCallback.onScanReset();
        }
        this.bleManager.scanNameAndConnect(btDevice.getDevice_Name(), 20000L, false, new GattCallback(this, btDevice));
    }

    public void stopScan() {
        this.bleManager.cancelScan();
    }

    /**
     * Starts a connection attempt for each known device in list order, without waiting for any of
     * them to finish. GattCallback.onServicesDiscovered uses connectedDeviceName so that only the
     * matching callback sets up notifications. onScanReset then fires once more, on the main
     * thread.
     */
    public void scanDevices() {
        logError("scanDevice: ");
        Iterator<BtDevice> iterator = this.devices.iterator();
        while (iterator.hasNext()) {
            connectDevice(iterator.next());
        }
        runOnMainThread(new Runnable() {
            @Override
            public void run() {
                if (BlueToothService.this.scanCallback != null)
                    BlueToothService.this.scanCallback.onScanReset();
            }
        });
    }

    /**
     * Saves the flag with commit, which writes it before returning. It then starts scanning when
     * the flag is true, or cancels scanning and closes BleManager's GATT when it is false.
     */
    public void setBluetoothPermission(boolean isLock) {
        SharedPreferences.Editor editor = getSharedPreferences("BlueTooth", MODE_PRIVATE).edit();
        editor.putBoolean("BlueToothPermission", isLock);
        editor.commit();
        if (isLock) {
            scanDevices();
        } else {
            cancelScan();
        }
    }

    /**
     * Runs the task inline when already on the main thread; otherwise it posts the task to the
     * main-looper handler, where it runs later in post order. The package's runnable classes are
     * all run through here.
     */
    final void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        this.handler.post(runnable);
    }

    /**
     * Stores gatt and picks the first discovered service whose UUID text starts with the device's
     * eight-character service prefix. When none matches, nothing further happens and no
     * notifications start.
     */
    @RequiresApi(api = 18)
    public void onGattReady(BluetoothGatt gatt, BtDevice device) {
        Log.e("BlueToothService", "setBluetoothGatt: ");
        this.gatt = gatt;
        Iterator<BluetoothGattService> iterator = gatt.getServices().iterator();
        while (iterator.hasNext()) {
            BluetoothGattService bluetoothGattService = iterator.next();
            if (bluetoothGattService.getUuid().toString().toLowerCase().startsWith(device.getService_Name())) {
                onServiceReady(bluetoothGattService, device);
                break;
            }
        }

    }

    /**
     * Does the same search one level down: the first characteristic of the chosen service whose
     * UUID starts with the device's characteristic prefix is handed on. With no match,
     * gattCharacteristic is not set.
     */
    @RequiresApi(api = 18)
    public void onServiceReady(BluetoothGattService service, BtDevice btDevice) {
        Log.e("BlueToothService", "setBluetoothGattService: ");
        this.gattService = service;
        Iterator<BluetoothGattCharacteristic> iterator = service.getCharacteristics().iterator();
        while (iterator.hasNext()) {
            BluetoothGattCharacteristic characteristic = iterator.next();
            if (characteristic.getUuid().toString().toLowerCase().startsWith(btDevice.getCharacteristic_Name())) {
                onCharacteristicReady(characteristic);
                break;
            }
        }
    }


    /**
     * The field must be set before the runnable runs, because NotificationRunnable reads the
     * field, not this argument. When called off the main thread, the subscription happens only
     * once the main thread reaches the posted task.
     */
    public void onCharacteristicReady(BluetoothGattCharacteristic characteristic) {
        Log.e("BlueToothService", "setCharacteristic: ");
        this.gattCharacteristic = characteristic;
        runOnMainThread(new NotificationRunnable(this));
    }

    /**
     * Subscribes to notifications on gattCharacteristic and turns each payload into a temperature
     * string for scanCallback.onTemperature.
     */
    private class NotificationRunnable implements Runnable {

        final BlueToothService service;

        NotificationRunnable(BlueToothService bleConnectService) {
            this.service = bleConnectService;
        }

        @RequiresApi(api = 18)
        public void run() {
            // Names the characteristic to fastble by its service's UUID text and its own UUID
            // text. onFailure and onInitiatedResult are empty, so a failed subscription reaches no
            // callback.
            bleManager.notify(gattCharacteristic.getService().getUuid().toString(),
                    gattCharacteristic.getUuid().toString(), new BleCharacterCallback() {

                        @Override
                        public void onFailure(BleException bleException) {

                        }

                        public void onInitiatedResult(boolean result) {

                        }

                        // Needs connectedDeviceName set by ConnectedRunnable. LYCWY- values are
                        // read as raw text; all others go through HexUtil.encodeHex and are parsed below as hex
                        // digits.
                        public void onSuccess(BluetoothGattCharacteristic characteristic) {
                            // Readings come as text containing "T:" or as hex frames starting with "ff" or "d5"
                            String str = connectedDeviceName.equals("LYCWY-") ?
                                    new String(characteristic.getValue())
                                    : String.valueOf(HexUtil.encodeHex(characteristic.getValue()));
                            // Takes the four characters after the first T:, so T:36.5 gives 36.5.
                            // Fewer than four characters after the marker throw
                            // StringIndexOutOfBoundsException.
                            if (str.contains("T:")) {
                                String tem = str.substring(str.indexOf("T:") + 2, str.indexOf("T:") + 6);
                                Log.e("BlueToothService", "tem is " + tem);
                                temperatures.size();
                                if (BlueToothService.this.scanCallback != null) {
                                    BlueToothService.this.scanCallback.onTemperature(tem);
                                }
                            }
                            // Expects eight hex digits (four bytes), where digits 2 to 5 are a
                            // big-endian value in tenths: ff016d00 gives 0x016d = 365, times 0.1 =
                            // 36.5.
                            if (str.startsWith("ff") && str.length() == 8) {
                                String tem = String.valueOf((double) Integer.parseInt(str.substring(2, 6), 16) * 0.1D);
                                // Cuts the double's text to four characters, so a value printed as
                                // 36.700000000000003 becomes 36.7.
                                if (tem.length() > 4) {
                                    tem = tem.substring(0, 4);
                                }
                                Log.e("BlueToothService", "tem is " + tem);
                                if (BlueToothService.this.scanCallback != null) {
                                    BlueToothService.this.scanCallback.onTemperature(tem);
                                }
                            } else if (str.startsWith("d5") && str.length() == 18) {
                                // Expects eighteen hex digits (nine bytes), where digits 12 to 15
                                // hold the tenths value as high byte times 256 plus low byte: 016d
                                // gives 1 * 256 + 109 = 365, then 365 / 10.0 = 36.5.
                                int i = Integer.parseInt(str.substring(12, 16).substring(0, 2), 16) * 256;
                                int k = Integer.parseInt(str.substring(12, 16).substring(2, 4), 16);
                                String tem = String.valueOf((double) (i + k) / 10.0D);
                                Log.e("BlueToothService", "tem is " + tem);
                                if (BlueToothService.this.scanCallback != null) {
                                    BlueToothService.this.scanCallback.onTemperature(tem);
                                }
                            }

                        }
                    });
        }
    }

    private BleManager bleManager;
    /**
     * Set by onCharacteristicReady and cleared by clearGatt; NotificationRunnable reads it when it
     * runs.
     */
    private BluetoothGattCharacteristic gattCharacteristic;
    private BluetoothGattService gattService;
    /**
     * Set by onGattReady and released only through disconnect or closeGatt.
     */
    private BluetoothGatt gatt;
    /**
     * Bound to the main looper, so runOnMainThread's posts run on the UI thread whichever thread
     * created the service.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * deviceName and deviceAddress hold the device most recently reported to any
     * GattCallback.onFoundDevice.
     */
    String deviceName;
    String deviceAddress;
    /**
     * Name of the device whose connection last succeeded, set on the main thread by
     * ConnectedRunnable. It selects how payloads are decoded and which GattCallback wires up the
     * GATT.
     */
    String connectedDeviceName;
    /**
     * Package-private so the runnables in this package can fire events; there is a single
     * listener, replaced by each setScanCallback call.
     */
    BlueToothService.ScanCallback scanCallback = null;
    BlueToothService.ConnectCallback connectCallback = null;
    /**
     * Filled once in onCreate and iterated by scanDevices.
     */
    private List<BtDevice> devices = new ArrayList();
    private List<Float> temperatures = new ArrayList();
}
