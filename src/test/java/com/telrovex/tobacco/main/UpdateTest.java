/*
 * Drives the app's update check from the main screen against the server's package record, which
 * reports version 11 named 1.1.0. Each test agrees to the user terms, may seed the stored version
 * code, starts MainActivity and waits for the settings page's red dot before looking for an
 * UpdateDialog popup. The stored version code decides whether the dialog appears, and the dialog's
 * buttons decide what code gets stored.
 */
package com.telrovex.tobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.dialog.UpdateDialog;
import com.telrovex.tobacco.module.main.MainActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J3: the update check against the server's package record (versionNo 11, "1.1.0"). */
public class UpdateTest extends AppTestSupport {

    /**
     * Waits for the remind dot on the settings page, which the second test expects even when no
     * dialog follows. It gives waitFor one more pass, then returns the UpdateDialog popup, or null
     * when none opened.
     */
    private static UpdateDialog dialogAfterCheck(MainActivity main) {
        View dot = SettingTest.settings(main).findViewById(R.id.remind_red);
        waitFor(() -> dot.getVisibility() == View.VISIBLE);
        waitFor(() -> true);
        return MainScreenTest.popup(main, UpdateDialog.class);
    }

    @Test
    public void newerVersionShowsDotAndDialogWhoseButtonsWork() {
        SharedPreferencesUtil.setUserAgree(1);
        MainActivity main = start(MainActivity.class);
        UpdateDialog dialog = dialogAfterCheck(main);
        assertTrue(dialog.isShow());
        assertEquals(main.getString(R.string.new_version) + "1.1.0", ((TextView) dialog.findViewById(R.id.version_name)).getText().toString());
        assertTrue(((TextView) dialog.findViewById(R.id.update)).getText().toString().contains("双色价签"));

        // Renew opens the download address with ACTION_VIEW but leaves the dialog up.
        dialog.findViewById(R.id.renew).performClick();
        Intent view = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/", view.getDataString());
        assertTrue(dialog.isShow());

        // Close hides the dialog without storing the server's version, so the stored code stays 1.
        dialog.findViewById(R.id.close).performClick();
        assertFalse(dialog.isShow());
        assertEquals(1, SharedPreferencesUtil.getCurrentVersionCode());

        // the check row asks again: the version is still above the stored one
        SettingTest.settings(main).findViewById(R.id.check_updates).performClick();
        waitFor(() -> MainScreenTest.popup(main, UpdateDialog.class) != null);
        UpdateDialog again = MainScreenTest.popup(main, UpdateDialog.class);
        // Refuse is the button that records the server's 11 as the stored version.
        again.findViewById(R.id.refuse).performClick();
        assertFalse(again.isShow());
        assertEquals(11, SharedPreferencesUtil.getCurrentVersionCode());
    }

    @Test
    public void versionAtTheStoredOneShowsOnlyTheDot() {
        SharedPreferencesUtil.setUserAgree(1);
        SharedPreferencesUtil.setCurrentVersionCode(10);
        MainActivity main = start(MainActivity.class);
        assertTrue(dialogAfterCheck(main).isShow()); // 11 > 10

        // With 11 stored, a new start shows the dot only, so dialogAfterCheck returns null.
        SharedPreferencesUtil.setCurrentVersionCode(11);
        MainActivity later = start(MainActivity.class);
        assertNull(dialogAfterCheck(later));
    }
}
