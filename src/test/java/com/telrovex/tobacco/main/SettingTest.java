/*
 * Checks the Settings tab of the main screen: main stores consent and a version code, starts
 * MainActivity and taps the Settings tab; settings finds the SettingFragment's view among the
 * activity's fragments; opened taps a row and returns the class name of the screen it started. One
 * test checks the version label, the logged-out text, the default-font label, the template preview
 * and where six rows lead; the other logs in first and checks the phone number and the account
 * screen.
 */
package com.telrovex.tobacco.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.main.LocalExcelActivity;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.main.fragment.SettingFragment;
import com.telrovex.tobacco.module.printer.activity.MyPrinterActivity;
import com.telrovex.tobacco.module.setting.activity.AboutUsActivity;
import com.telrovex.tobacco.module.setting.activity.FontActivity;
import com.telrovex.tobacco.module.setting.activity.MyAccountActivity;
import com.telrovex.tobacco.module.setting.activity.PhoneLoginActivity;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;

import org.junit.Test;

/** J2: the Settings tab opens its screens and shows the version and the default template. */
public class SettingTest extends AppTestSupport {

    private static MainActivity main() {
        // Consent and a version code are stored before start, as in MainScreenTest.
        SharedPreferencesUtil.setUserAgree(1);
        SharedPreferencesUtil.setCurrentVersionCode(11);
        MainActivity main = start(MainActivity.class);
        click(main, R.id.radio_setting);
        return main;
    }

    /**
     * Package-visible for other tests; throws instead of returning null so a missing page fails
     * with a clear message.
     */
    static View settings(MainActivity main) {
        for (Object f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof SettingFragment) return ((SettingFragment) f).getView();
        }
        throw new AssertionError("no settings page");
    }

    private static String opened(MainActivity main, int row) {
        settings(main).findViewById(row).performClick();
        // Each call consumes one started intent, so rows can be checked one after another without
        // earlier intents in the way.
        return shadowOf(main).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void rowsOpenTheirScreensAndThePageShowsVersionAndDefaultTemplate() {
        // A selected template type and id are stored before start so the page has a default
        // template to preview.
        SharedPreferencesUtil.setSelectTemplateType(1);
        SharedPreferencesUtil.setSelectTemplateId(2);
        MainActivity main = main();
        View page = settings(main);
        assertEquals("V1.0.0", ((TextView) page.findViewById(R.id.version)).getText().toString());
        assertEquals(main.getString(R.string.click_login), ((TextView) page.findViewById(R.id.login_phone)).getText().toString());
        assertEquals(main.getString(R.string.default_font), ((TextView) page.findViewById(R.id.fontManagement)).getText().toString());
        ImageView preview = page.findViewById(R.id.iv_template_preview);
        // The preview arrives asynchronously, so the test waits for a drawable before checking its
        // size.
        waitFor(() -> preview.getDrawable() != null);
        // the server's preview2.png (52 x 38 mm) fitted into the 96 x 56 view, not the error shape
        assertEquals(56, preview.getDrawable().getIntrinsicHeight());

        assertEquals(PhoneLoginActivity.class.getName(), opened(main, R.id.ll_click_login));
        assertEquals(MyPrinterActivity.class.getName(), opened(main, R.id.printer_list));
        assertEquals(TemplateListActivity.class.getName(), opened(main, R.id.template_setting));
        assertEquals(FontActivity.class.getName(), opened(main, R.id.rl_font_management));
        assertEquals(LocalExcelActivity.class.getName(), opened(main, R.id.rl_excel_import));
        assertEquals(AboutUsActivity.class.getName(), opened(main, R.id.about_us));
    }

    @Test
    public void loggedInRowShowsThePhoneAndOpensTheAccount() {
        assumeStore();
        login("13900000111");
        MainActivity main = main();
        // With a stored login the row shows the phone number in place of the click-to-login text
        // and opens the account screen rather than phone login.
        assertEquals("13900000111", ((TextView) settings(main).findViewById(R.id.login_phone)).getText().toString());
        assertEquals(MyAccountActivity.class.getName(), opened(main, R.id.ll_click_login));
    }
}
