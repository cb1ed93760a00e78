/*
 * Walks the app's first start: the splash shows a consent dialog after its fade-in; agreeing
 * stores consent and opens MainActivity with two pages; cancelling finishes without storing it, so
 * the dialog returns on the next launch; and the two links in the dialog text open the agreement
 * screen, which loads its text into a WebView. Every test goes through launch, which idles past
 * the fade-in before any dialog is looked for.
 */
package com.telrovex.tobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.viewpager2.widget.ViewPager2;

import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.main.SplashActivity;
import com.telrovex.tobacco.module.setting.activity.ServiceAgreementActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J1: splash, privacy consent and the two agreements. */
public class StartTest extends AppTestSupport {

    /** Starts the splash as the launcher does and lets its 1500 ms fade-in end. */
    private static SplashActivity launch() {
        SplashActivity splash = start(SplashActivity.class);
        // 1600 ms covers the 1500 ms fade-in with 100 ms to spare.
        idleFor(1600);
        return splash;
    }

    @Test
    public void firstLaunchAgreeOpensMainWithTwoTabs() {
        SplashActivity splash = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.btn_confirm).performClick();
        // Agreeing stores 1 and finishes the splash; next then yields the main screen it started.
        assertEquals(1, SharedPreferencesUtil.getUserAgree());
        assertTrue(splash.isFinishing());
        MainActivity main = next(splash, MainActivity.class);
        // Two pages, matching the Home and Settings radio labels checked below.
        assertEquals(2, ((ViewPager2) main.findViewById(R.id.viewpager)).getAdapter().getItemCount());
        assertEquals(main.getString(R.string.page_home), ((TextView) main.findViewById(R.id.radio_home_page)).getText().toString());
        assertEquals(main.getString(R.string.setting), ((TextView) main.findViewById(R.id.radio_setting)).getText().toString());

        // consent is stored: the next launch goes straight to the main screen, with no dialog
        ShadowDialog.reset();
        SplashActivity again = launch();
        // The reset above cleared the recorded dialog, so null here proves this launch showed
        // none.
        assertNull(ShadowDialog.getLatestDialog());
        assertTrue(again.isFinishing());
        assertEquals(MainActivity.class.getName(), shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void cancelClosesAndAsksAgain() {
        SplashActivity splash = launch();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_cancel).performClick();
        // Cancel finishes the splash without starting anything and leaves consent at 0.
        assertTrue(splash.isFinishing());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertEquals(0, SharedPreferencesUtil.getUserAgree());
        // Reset before relaunching so the dialog checked next comes from the new launch.
        ShadowDialog.reset();
        launch();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void agreementLinksShowServerTexts() {
        SplashActivity splash = launch();
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.back_message);
        // Spans come back in text order; the first is expected to open type 1 and the second type
        // 2.
        ClickableSpan[] links = ((Spanned) message.getText()).getSpans(0, message.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        String[] titles = {splash.getString(R.string.public_user_license_agreement2), splash.getString(R.string.privacy_policy2)};
        String[] texts = {"用户服务协议", "隐私政策"};
        for (int type = 1; type <= 2; type++) {
            links[type - 1].onClick(message);
            links[type - 1].onClick(message); // a second tap within 500 ms opens nothing more
            // One intent and then none confirms the repeated tap was dropped.
            Intent intent = shadowOf(splash).getNextStartedActivity();
            assertNull(shadowOf(splash).getNextStartedActivity());
            assertEquals(type, intent.getIntExtra("type", 0));
            // The captured intent starts the agreement screen so it receives the same type extra.
            ServiceAgreementActivity page = start(ServiceAgreementActivity.class, intent);
            assertEquals(titles[type - 1], ((TextView) page.findViewById(R.id.tvTitle)).getText().toString());
            WebView web = page.findViewById(R.id.wv_WebView);
            // The text loads asynchronously, so the test waits until loadDataWithBaseURL has been
            // called before checking it holds the expected text.
            waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data.contains(texts[type - 1]));
        }
        // Following the links leaves the splash open.
        assertFalse(splash.isFinishing());
    }
}
