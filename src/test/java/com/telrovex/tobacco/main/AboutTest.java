/*
 * Checks the About screen under Robolectric: its title, the website row's view intent, both
 * hotline rows with their bottom dialog and dial intents, cancelling that dialog, and the two
 * licence rows that open ServiceAgreementActivity with type 1 and 2. Each click is checked through
 * the next started activity intent, which is consumed as it is read, so every assertion sees only
 * the intent from its own click.
 */
package com.telrovex.tobacco.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.dialog.ContactUsBottomDialog;
import com.telrovex.tobacco.module.setting.activity.AboutUsActivity;
import com.telrovex.tobacco.module.setting.activity.ServiceAgreementActivity;

import org.junit.Test;

/** J12: About's website, the two hotlines and the two licence rows. */
public class AboutTest extends AppTestSupport {

    @Test
    public void websiteHotlinesAndLicences() {
        AboutUsActivity about = start(AboutUsActivity.class);
        assertEquals(about.getString(R.string.about_us), ((TextView) about.findViewById(R.id.tvTitle)).getText().toString());
        click(about, R.id.official_website);
        Intent site = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, site.getAction());
        assertEquals("http://www.company.example", site.getDataString());

        // Parallel arrays read by index: row i must show hotline text i and dial number i as a
        // tel: URI.
        int[] rows = {R.id.rl_contact, R.id.rl_contact_us};
        int[] texts = {R.string.service_hotline_one, R.string.service_hotline_us};
        String[] numbers = {"tel:13800000000", "tel:4000-000-000"};
        for (int i = 0; i < 2; i++) {
            click(about, rows[i]);
            // MainScreenTest.popup finds the dialog among the decor view's children and returns
            // null if none is attached.
            ContactUsBottomDialog dialog = MainScreenTest.popup(about, ContactUsBottomDialog.class);
            assertEquals(about.getString(texts[i]), ((TextView) dialog.findViewById(R.id.call_number)).getText().toString());
            dialog.findViewById(R.id.call_phone).performClick();
            // The call button closes the dialog before the dial intent is read.
            assertFalse(dialog.isShow());
            Intent dial = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals(numbers[i], dial.getDataString());
        }
        // Cancelling must close the dialog and start nothing; the null check holds because every
        // earlier intent was already consumed.
        click(about, R.id.rl_contact);
        ContactUsBottomDialog dialog = MainScreenTest.popup(about, ContactUsBottomDialog.class);
        dialog.findViewById(R.id.cancel_call).performClick();
        assertFalse(dialog.isShow());
        assertNull(shadowOf(about).getNextStartedActivity());

        click(about, R.id.user_license1);
        Intent licence = shadowOf(about).getNextStartedActivity();
        assertEquals(ServiceAgreementActivity.class.getName(), licence.getComponent().getClassName());
        // 0 is the default passed to getIntExtra, so a missing type extra fails the check.
        assertEquals(1, licence.getIntExtra("type", 0));
        click(about, R.id.user_license2);
        assertEquals(2, shadowOf(about).getNextStartedActivity().getIntExtra("type", 0));
    }
}
