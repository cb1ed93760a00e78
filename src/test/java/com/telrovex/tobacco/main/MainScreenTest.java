/*
 * Covers the main screen after consent: the tab radio buttons and the ViewPager2 keep in step both
 * ways, Home's two list entries start TobaccoListActivity with and without the batch-print extra,
 * and the scan button either opens the scan screen when the camera is granted or, after refusals,
 * shows a confirm popup leading to the app's settings page. A @Before step stores consent and a
 * version code before each test starts the screen. The popup helper is shared with other tests for
 * finding XPopup views over an activity.
 */
package com.telrovex.tobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.lxj.xpopup.core.BasePopupView;
import com.lxj.xpopup.impl.ConfirmPopupView;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.scancode.ScanCodeModelingActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J2: the main screen's pages, Home's entries and the scan button. */
public class MainScreenTest extends AppTestSupport {

    @Before
    public void agreed() {
        // Written before each test's start call, so both values are in place when MainActivity is
        // created.
        SharedPreferencesUtil.setUserAgree(1);
        SharedPreferencesUtil.setCurrentVersionCode(11); // no update dialog over the screen
    }

    /** The last popup of the given class shown over the activity, or null. */
    static <T extends BasePopupView> T popup(Activity activity, Class<T> type) {
        // Only direct children of the decor view are searched, from the last one back, so the most
        // recently added matching popup is returned when several are stacked.
        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        for (int i = decor.getChildCount() - 1; i >= 0; i--) {
            if (type.isInstance(decor.getChildAt(i))) return type.cast(decor.getChildAt(i));
        }
        return null;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void pagesFollowTabsAndSwipeAndHomeOpensTheLists() {
        MainActivity main = start(MainActivity.class);
        ViewPager2 pager = main.findViewById(R.id.viewpager);
        click(main, R.id.radio_setting);
        // The Settings tab maps to page 1, and the title in the window follows the page.
        assertEquals(1, pager.getCurrentItem());
        assertEquals(main.getString(R.string.setting), text(main.getWindow().getDecorView(), R.id.tv_title));
        pager.setCurrentItem(0, false); // a swipe back to Home
        // Changing the page without a click must also check the matching radio button, so the link
        // runs both ways.
        assertTrue(((RadioButton) main.findViewById(R.id.radio_home_page)).isChecked());
        assertEquals(main.getString(R.string.page_home), text(main.getWindow().getDecorView(), R.id.tv_title));
        pager.setCurrentItem(1, false);
        assertTrue(((RadioButton) main.findViewById(R.id.radio_setting)).isChecked());

        // Home must be shown again before its entries can be clicked.
        click(main, R.id.radio_home_page);
        click(main, R.id.tobacco_list);
        Intent plain = shadowOf(main).getNextStartedActivity();
        assertEquals(TobaccoListActivity.class.getName(), plain.getComponent().getClassName());
        // Both entries open the same screen; only EXTRA_BATCH_PRINT, read as false when absent,
        // tells them apart.
        assertFalse(plain.getBooleanExtra(TobaccoListActivity.EXTRA_BATCH_PRINT, false));
        click(main, R.id.tobacco_batch_print);
        Intent batch = shadowOf(main).getNextStartedActivity();
        assertEquals(TobaccoListActivity.class.getName(), batch.getComponent().getClassName());
        assertTrue(batch.getBooleanExtra(TobaccoListActivity.EXTRA_BATCH_PRINT, false));
    }

    @Test
    public void scanOpensTheScanScreenWithTheCameraPermission() {
        // Granting before start lets the click open the scan screen directly, with no permission
        // request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.btn_sacan);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(ScanCodeModelingActivity.class.getName(), intent.getComponent().getClassName());
        // -1 as the default makes a missing type extra fail, since 0 is expected.
        assertEquals(0, intent.getIntExtra("type", -1));
    }

    /** The user refuses the camera for good: DialogUtils.showConfirmDialog offers the settings page. */
    @Test
    public void cameraRefusedForGoodOffersTheSettingsPage() {
        MainActivity main = start(MainActivity.class);
        // Two rounds of the same refusal: round 0 cancels the popup and round 1 confirms it, so
        // the settings intent is read only after the loop.
        for (int round = 0; round < 2; round++) {
            click(main, R.id.btn_sacan);
            ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
            assertEquals(Manifest.permission.CAMERA, request.requestedPermissions[0]);
            // The test feeds the denial back itself, since Robolectric only records the permission
            // request.
            main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                    new int[]{PackageManager.PERMISSION_DENIED});
            shadowOf(main).clearNextStartedActivities(); // the system's permission screen
            // The popup may appear after queued work, so the test polls for it.
            waitFor(() -> popup(main, ConfirmPopupView.class) != null);
            ConfirmPopupView dialog = popup(main, ConfirmPopupView.class);
            assertEquals(main.getString(R.string.permission_request), text(dialog, R.id.tv_title));
            assertEquals(main.getString(R.string.camera_permission_do_not_ask_again), text(dialog, R.id.tv_content));
            assertEquals(main.getString(R.string.cancel), text(dialog, R.id.tv_cancel));
            assertEquals(main.getString(R.string.do_setting), text(dialog, R.id.tv_confirm));
            dialog.findViewById(round == 0 ? R.id.tv_cancel : R.id.tv_confirm).performClick();
            assertFalse(dialog.isShow());
            if (round == 0) {
                // Cancelling shows the camera failure toast and starts nothing.
                assertEquals(main.getString(R.string.camera_permission_fail), ShadowToast.getTextOfLatestToast());
                assertNull(shadowOf(main).getNextStartedActivity());
            }
        }
        Intent settings = shadowOf(main).getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent targets this app's own details page through a package: URI.
        assertEquals("package:" + main.getPackageName(), settings.getDataString());
    }
}
