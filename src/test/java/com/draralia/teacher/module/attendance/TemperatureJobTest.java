/*
 * Drives the attendance list through a Bluetooth thermometer reading under Robolectric, using the
 * shadow Bluetooth adapter, scanner, device and GATT in place of hardware. setUp grants
 * permissions, enables the adapter, sets up the thermometer service and signs in before every
 * test, and each test then opens an attendance activity by class name. The main test answers the
 * connect prompt, hands a found device to every LE scan callback and builds the service and
 * notifying characteristic on the one GATT the app opened. It then simulates the connection,
 * pushes a reading through the GATT callback and checks the dialog, the stored attendance row and
 * the list row. The other tests check that the connect icon stops turning and that the thermometer
 * button prompts again.
 */
package com.draralia.teacher.module.attendance;

import static com.draralia.teacher.module.attendance.AttendanceTestSupport.*;
import static com.draralia.teacher.module.home.HomeTestSupport.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.draralia.teacher.R;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothDevice;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Job 2: a teacher takes a child's temperature from the attendance list with a Bluetooth
 * thermometer: connects it (the list's thermometer button), opens the child's temperature,
 * the thermometer's reading fills it in, and OK records it.
 */
@RunWith(RobolectricTestRunner.class)
public class TemperatureJobTest {

    /**
     * The main test builds its shadow GATT service and characteristic from these two UUIDs, so the
     * reading it delivers later travels through exactly these.
     */
    static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
    static final UUID READING = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

    private BluetoothAdapter adapter;

    @Before
    public void setUp() throws Exception {
        grantPermissions();
        // The adapter comes from the application's BluetoothManager, so the scanner callbacks and
        // remote device the test reads later belong to the same shadow adapter the app uses.
        adapter = ((BluetoothManager) RuntimeEnvironment.getApplication().getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
        // Bluetooth is enabled and the thermometer service set up before sign-in, so every test
        // opens its screen with Bluetooth already on.
        adapter.enable();
        thermometerService();
        logIn("ann");
    }

    @Test
    public void theThermometersReadingReachesTheChildsRowAndTheServer() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        ExpandableListView rows = list.findViewById(R.id.lv_attendance);
        // The class list loads asynchronously; waitFor polls until the seeded child's name appears
        // before any row is tapped.
        waitFor("the class list", () -> listText(rows).contains("Emma Goh"));

        // connect the thermometer: the button asks, "Yes" starts looking for it
        tap(list, R.id.ib_refresh);
        AlertDialog ask = latestAlert();
        assertEquals("Connect the Bluetooth thermometer?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Running the looper lets the app start its scans, so the scanner's callbacks exist when
        // they are read below.
        idle();

        // the thermometer (an MN583) is found, connects and offers its reading
        BluetoothDevice thermometer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(thermometer).setName("MN583_0001");
        // The registered callbacks are copied into a fresh list, so the loop walks a fixed
        // snapshot even if delivering results makes the app change its scans.
        List<ScanCallback> scans = new ArrayList<>(shadowOf(adapter.getBluetoothLeScanner()).getScanCallbacks());
        // The app must register one scan callback for each kind of thermometer it supports, four
        // in all.
        assertEquals("one scan per kind of thermometer", 4, scans.size());
        for (ScanCallback scan : scans) {
            // Every callback receives the same result, with a null scan record and an RSSI of -50,
            // so the device name set just above is the only detail that sets this device apart.
            scan.onScanResult(android.bluetooth.le.ScanSettings.CALLBACK_TYPE_ALL_MATCHES, new ScanResult(thermometer, null, -50, 0));
        }
        idle();
        List<BluetoothGatt> gatts = shadowOf(thermometer).getBluetoothGatts();
        // Although four callbacks saw the device, the app must have opened exactly one GATT
        // connection to it.
        assertEquals(1, gatts.size());
        BluetoothGatt gatt = gatts.get(0);
        BluetoothGattService service = new BluetoothGattService(SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic reading = new BluetoothGattCharacteristic(READING,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        service.addCharacteristic(reading);
        // The service is made discoverable and notification is allowed before the connection
        // change is simulated, so both are in place by the time the app reacts to STATE_CONNECTED.
        shadowOf(gatt).addDiscoverableService(service);
        shadowOf(gatt).allowCharacteristicNotification(reading);
        shadowOf(thermometer).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
        idle();
        // The thermometer button becoming visible again is the screen's sign that the connection
        // is up.
        waitFor("the list shows the thermometer connected", () -> list.findViewById(R.id.ib_refresh).getVisibility() == View.VISIBLE);

        // Emma's temperature: the dialog opens, the thermometer measures 36.5 (0x016d tenths)
        tap(childRow(rows, "Emma Goh").findViewById(R.id.relative_temp));
        AlertDialog dialog = latestAlert();
        TextView shown = dialog.findViewById(R.id.tv_temperature);
        // The value is set on the characteristic object first, because onCharacteristicChanged
        // hands over the characteristic itself and the app reads the bytes from it.
        reading.setValue(new byte[]{(byte) 0xff, 0x01, 0x6d, 0x00});
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, reading);
        // The dialog must show the decoded value, 36.5, before OK is tapped; tapping earlier would
        // store whatever the field held at that moment.
        waitFor("the reading in the dialog", () -> "36.5".equals(shown.getText().toString()));
        tap(dialog.findViewById(R.id.text_ok));

        // Saving goes through the server, so the test polls the store until a row for student 102
        // appears.
        waitFor("the temperature stored", () -> !rows("attendances", "student", 102).isEmpty());
        JsonObject record = rows("attendances", "student", 102).get(0);
        // The reading is recorded with attendance_type 2, and the temperature is stored as the
        // string "36.5".
        assertEquals(2, record.get("attendance_type").getAsInt());
        assertEquals("36.5", record.get("temperature").getAsString());
        waitFor("Emma's row shows it", () -> shownText(childRow(rows, "Emma Goh")).contains("36.5℃"));
        // Student 101 must get no attendance row: the reading lands only on the row whose dialog
        // was open.
        assertTrue(rows("attendances", "student", 101).isEmpty());
    }

    @Test
    public void theConnectIconStopsTurningOnceTheThermometerConnects() {
        Activity list = open(screen("com.draralia.teacher.module.attendance.AttendanceActivity"));
        tap(list, R.id.ib_refresh);
        latestAlert().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // The ACL_CONNECTED broadcast stands for the device link coming up once the connect prompt
        // has been accepted.
        list.sendBroadcast(new android.content.Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        View icon = list.findViewById(R.id.iv_connect);
        // The rotation is sampled after one second of looper time and again after a further
        // second; equal values mean the icon has stopped animating.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        float turned = icon.getRotation();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
        assertEquals(turned, icon.getRotation(), 0f);
    }

    @Test
    public void afterADisconnectTheThermometerButtonOffersToConnectAgain() {
        // The same button behaviour is checked on the interset attendance activity, which the test
        // also opens by class name.
        Activity list = open(screen("com.draralia.teacher.module.attendance.interset.IntersetAttendanceActivity"));
        list.sendBroadcast(new android.content.Intent(BluetoothDevice.ACTION_ACL_CONNECTED));
        idle();
        // With the link reported as connected, the first tap must raise no dialog; only the second
        // tap brings the connect prompt back.
        tap(list, R.id.ib_refresh);
        assertEquals(null, latestAlert());
        tap(list, R.id.ib_refresh);
        AlertDialog ask = latestAlert();
        assertTrue("no connect prompt", ask != null);
        assertEquals("Connect the Bluetooth thermometer?", ((TextView) ask.findViewById(android.R.id.message)).getText().toString());
    }
}
