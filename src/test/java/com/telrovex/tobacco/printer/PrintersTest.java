/*
 * Drives the printer screens against the Bluetooth devices listed in the printer.stub.devices
 * system property. Robolectric shadows control adapter state, location providers and permission
 * grants. Before each test the device list is set, any link and user-disconnect flag are dropped,
 * Bluetooth is turned on and both location providers are enabled; after it the link is closed.
 * Saved printers live in SharedPreferencesUtil as a JSON list plus the current name and address.
 * Tests read the link through AppUtil.isBluetoothConnected and the main screen's printer icon, and
 * row and waitLinked poll for views and links that appear asynchronously.
 */
package com.telrovex.tobacco.printer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.PermissionUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.sdk.BluetoothUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.BlueTooch;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.printer.activity.MyPrinterActivity;
import com.telrovex.tobacco.module.printer.activity.PrinterConnectionActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

/** Printers: saved list, search, connect, disconnect, delete and reconnect, against the stand-in printer. */
public class PrintersTest extends AppTestSupport {
    /**
     * A and B are the two 66DC printers, and T is a printer with another name prefix; all three
     * show up in a search.
     */
    static final String A = "DC:0D:30:66:DC:01", B = "DC:0D:30:66:DC:02", T = "DC:0D:30:95:00:01";

    @Before
    public void printers() {
        // Each entry is name=address. Four devices are advertised, and the phone among them is
        // left out of the search list.
        System.setProperty("printer.stub.devices", "66DC-0001=" + A + ",66DC-0002=" + B + ",Phone-X=AA:BB:CC:00:00:01,tm95n-a1=" + T);
        // A link or a user-disconnect left by another test is dropped.
        AppUtil.setDisconnectFromUser(false);
        BluetoothUtil.getInstance().closeConnection();
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        gps(true);
    }

    @After
    public void dropLink() {
        BluetoothUtil.getInstance().closeConnection();
        System.clearProperty("printer.stub.devices");
    }

    static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    static void grant() {
        // Grants the app's Bluetooth permission set, as a user answering yes would.
        shadowOf(app()).grantPermissions(PermissionUtils.BLUETOOTH_PERMISSION);
    }

    static void gps(boolean on) {
        // Switches the GPS and network providers on or off together.
        LocationManager lm = (LocationManager) app().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, on);
        shadowOf(lm).setProviderEnabled(LocationManager.NETWORK_PROVIDER, on);
    }

    /** Two saved printers, A the current one. */
    static void saved() {
        // The list is stored as JSON of BlueTooch entries, and the name and address set after it
        // make A the current printer.
        SharedPreferencesUtil.setPrinterList(JSON.toJSONString(Arrays.asList(
                new BlueTooch("66DC-0001", A, "", -50), new BlueTooch("66DC-0002", B, "", -50))));
        SharedPreferencesUtil.setBluetoothName("66DC-0001");
        SharedPreferencesUtil.setBluetoothAddress(A);
    }

    static View row(Activity activity, int position) {
        RecyclerView rv = activity.findViewById(R.id.rv_recycler_view);
        // Waits until the RecyclerView has a holder at that adapter position.
        waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    static String status(Activity activity, int position) {
        return ((TextView) row(activity, position).findViewById(R.id.tv_connection_status)).getText().toString();
    }

    static void waitLinked(boolean linked) {
        if (linked) {
            waitFor(AppUtil::isBluetoothConnected);
        } else {
            // No link may come: give a pending connect time to arrive.
            long end = System.currentTimeMillis() + 1500;
            while (System.currentTimeMillis() < end) waitFor(() -> true);
            assertFalse(AppUtil.isBluetoothConnected());
        }
    }

    static int icon(MainActivity main) {
        // Returns the resource id the printer icon's drawable was made from, which tells the
        // connected and disconnected images apart.
        return shadowOf(((ImageView) main.findViewById(R.id.printer_list)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void savedListShowsAddTileFirstAndTheLinkReconnectedAtStart() {
        grant();
        saved();
        MainActivity main = start(MainActivity.class);
        // Starting the main screen relinks the current saved printer with no user action.
        waitLinked(true);
        waitFor(() -> icon(main) == R.mipmap.printer_connected);

        click(main, R.id.printer_list);
        MyPrinterActivity printers = next(main, MyPrinterActivity.class);
        // Position 0 is the add tile with its device part hidden. Saved printers follow from
        // position 1: A connected with a break button, and B not connected with a connect button.
        assertEquals(View.VISIBLE, row(printers, 0).findViewById(R.id.ll_add_printer).getVisibility());
        assertEquals(View.GONE, row(printers, 0).findViewById(R.id.ll_device).getVisibility());
        assertEquals("66DC-0001", ((TextView) row(printers, 1).findViewById(R.id.tv_device_name)).getText().toString());
        assertEquals(printers.getString(R.string.connected), status(printers, 1));
        assertEquals(View.VISIBLE, row(printers, 1).findViewById(R.id.btn_break).getVisibility());
        assertEquals(printers.getString(R.string.not_connected), status(printers, 2));
        assertEquals(View.VISIBLE, row(printers, 2).findViewById(R.id.btn_connect).getVisibility());
    }

    @Test
    public void searchFiltersByNameKeepsOneRowPerAddressAndConnectsTheTappedPrinter() {
        // No printers are saved, so the found printer later becomes the whole saved list.
        grant();
        MyPrinterActivity printers = start(MyPrinterActivity.class);
        row(printers, 0).findViewById(R.id.ll_add_printer).performClick();
        PrinterConnectionActivity search = next(printers, PrinterConnectionActivity.class);
        RecyclerView found = search.findViewById(R.id.rv_recycler_view);
        SmartRefreshLayout refresh = search.findViewById(R.id.srl_smart_refresh_layout);
        // Four advertised devices give three rows because the phone is dropped, and the refresh
        // keeps running while the search goes on.
        waitFor(() -> found.getAdapter().getItemCount() == 3);
        assertTrue(refresh.isRefreshing());
        // Another sighting of the same printers adds no row; the phone is never listed.
        click(search, R.id.btn_search_again);
        waitFor(() -> true);
        assertEquals(3, found.getAdapter().getItemCount());
        StringBuilder names = new StringBuilder();
        // Each row's label is the name, a space and the address, in advertised order.
        for (int i = 0; i < 3; i++) names.append(((TextView) row(search, i).findViewById(R.id.blueName)).getText()).append(';');
        assertEquals("66DC-0001 " + A + ";66DC-0002 " + B + ";tm95n-a1 " + T + ";", names.toString());
        // After 15 s of idle time the search has ended and the refresh indicator stops.
        idleFor(15000);
        assertFalse(refresh.isRefreshing());

        // Tapping a found printer shows a connecting dialog, links it, saves it as current and
        // closes the search screen.
        row(search, 0).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        waitFor(search::isFinishing);
        assertTrue(AppUtil.isBluetoothConnected());
        assertEquals("66DC-0001", SharedPreferencesUtil.getBluetoothName());
        assertEquals(A, SharedPreferencesUtil.getBluetoothAddress());
        List<BlueTooch> list = JSON.parseArray(SharedPreferencesUtil.getPrinterList(), BlueTooch.class);
        assertEquals(1, list.size());
        assertEquals(A, list.get(0).getAdress());
    }

    @Test
    public void breakStopsTheLinkAndDeletingTheCurrentPrinterForgetsIt() {
        grant();
        saved();
        MyPrinterActivity printers = start(MyPrinterActivity.class);
        waitLinked(true);
        // Break drops the link and marks the disconnect as the user's own; a later test shows this
        // mark stops automatic relinking.
        row(printers, 1).findViewById(R.id.btn_break).performClick();
        waitFor(() -> !AppUtil.isBluetoothConnected());
        assertTrue(AppUtil.isDisconnectFromUser());
        waitFor(() -> printers.getString(R.string.not_connected).equals(status(printers, 1)));

        // Connect on the same row relinks and clears that mark.
        row(printers, 1).findViewById(R.id.btn_connect).performClick();
        waitLinked(true);
        assertFalse(AppUtil.isDisconnectFromUser());

        // Deleting the current printer takes the confirm in the decor view. It unlinks, clears the
        // stored address to an empty string and leaves B as the only saved printer, now at
        // position 1.
        row(printers, 1).findViewById(R.id.iv_delete_device).performClick();
        printers.getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        waitFor(() -> !AppUtil.isBluetoothConnected());
        assertEquals("", SharedPreferencesUtil.getBluetoothAddress());
        List<BlueTooch> list = JSON.parseArray(SharedPreferencesUtil.getPrinterList(), BlueTooch.class);
        assertEquals(1, list.size());
        assertEquals(B, list.get(0).getAdress());
        waitFor(() -> "66DC-0002".contentEquals(((TextView) row(printers, 1).findViewById(R.id.tv_device_name)).getText()));
    }

    @Test
    public void storedPrinterFollowsBluetoothUnlessTheUserDisconnected() {
        grant();
        saved();
        // The user broke the link: neither a new start nor Bluetooth coming back links it again.
        AppUtil.setDisconnectFromUser(true);
        MainActivity main = start(MainActivity.class);
        waitLinked(false);
        // Nor does the printers screen: with Bluetooth on it asks for nothing.
        MyPrinterActivity printers = start(MyPrinterActivity.class);
        assertNull(shadowOf(printers).getNextStartedActivityForResult());
        waitLinked(false);
        // A Bluetooth-on broadcast sent while the user-disconnect mark is set still links nothing.
        bluetooth(BluetoothAdapter.STATE_ON);
        waitLinked(false);

        AppUtil.setDisconnectFromUser(false);
        // Once the mark is cleared, the same broadcast links stored printer A and the icon turns
        // connected. Turning Bluetooth off then unlinks it and switches the icon back.
        bluetooth(BluetoothAdapter.STATE_ON);
        waitFor(() -> AppUtil.isBluetoothConnected() && icon(main) == R.mipmap.printer_connected);
        bluetooth(BluetoothAdapter.STATE_OFF);
        waitFor(() -> !AppUtil.isBluetoothConnected() && icon(main) == R.mipmap.printer_disconnected);
    }

    @Test
    public void aSavedPrinterTappedWithBluetoothOffIsTheOneLinkedOnceItIsOn() {
        grant();
        saved();
        // Bluetooth starts off, so tapping B's connect button asks the system to enable it.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false);
        MyPrinterActivity printers = start(MyPrinterActivity.class);
        row(printers, 2).findViewById(R.id.btn_connect).performClick();
        waitFor(() -> true);
        Intent enable = null;
        // Drains every started activity and keeps the last, which must be the enable request.
        for (Intent started; (started = shadowOf(printers).getNextStartedActivity()) != null; ) enable = started;
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, enable.getAction());
        // The system's answer: Bluetooth is on.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        // Delivering RESULT_OK for that request links B, the printer tapped while Bluetooth was
        // off, rather than the current A.
        shadowOf(printers).receiveResult(enable, Activity.RESULT_OK, null);
        waitLinked(true);
        assertEquals(B, SharedPreferencesUtil.getBluetoothAddress());
    }

    static void bluetooth(int state) {
        // Sends the adapter state broadcast with the given state in EXTRA_STATE.
        app().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED).putExtra(BluetoothAdapter.EXTRA_STATE, state));
    }

    @Test
    public void addTileAsksForGpsThenExplainsTheBluetoothPermission() {
        // No permission is granted here, so the add tile goes through the location step and then
        // the permission step.
        MyPrinterActivity printers = start(MyPrinterActivity.class);
        // With location off, tapping the add tile asks to turn it on, and confirming opens the
        // system location settings.
        gps(false);
        row(printers, 0).performClick();
        printers.getWindow().getDecorView().findViewById(R.id.tv_confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(printers).getNextStartedActivity().getAction());

        gps(true);
        row(printers, 0).performClick();
        // With location on and no permission, an explanation dialog comes first, and cancel ends
        // with the permission-failed toast.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(printers.getString(R.string.cancel), dialog.getButton(DialogInterface.BUTTON_NEGATIVE).getText().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitFor(() -> true);
        assertEquals(printers.getString(R.string.bluetooth_permission_fail), ShadowToast.getTextOfLatestToast());

        row(printers, 0).performClick();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(printers.getString(R.string.sure), dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        // Sure requests the permissions; the system's grant is simulated by granting them and
        // calling onRequestPermissionsResult directly.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shadowOf(printers).getLastRequestedPermission() != null);
        // The system's answer: granted.
        grant();
        int code = shadowOf(printers).getLastRequestedPermission().requestCode;
        String[] asked = shadowOf(printers).getLastRequestedPermission().requestedPermissions;
        // A new int array is all zeros, which equals PackageManager.PERMISSION_GRANTED for every
        // permission asked.
        int[] results = new int[asked.length];
        printers.onRequestPermissionsResult(code, asked, results);
        waitFor(() -> true);
        // Once the permissions are granted, the search screen opens.
        next(printers, PrinterConnectionActivity.class);
    }
}
