/*
 * Drives the font screen under Robolectric: each test starts FontActivity, waits for its list to
 * hold the fonts, clicks buttons on rows and then checks which buttons show, the files in the
 * app's dfonts folder, the stored font preferences and the activity result. The helpers build on
 * one another: row forces a layout pass so the list creates child rows to search, and download
 * clicks a row's download button and waits until its delete button shows. The files folder and
 * SharedPreferencesUtil carry state from step to step, so the first test's order matters:
 * download, select, reopen, delete, then reset to the default.
 */
package com.telrovex.tobacco.font;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.module.printer.bean.Font;
import com.telrovex.tobacco.module.printer.utils.FontUtil;
import com.telrovex.tobacco.module.setting.activity.FontActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Font management against the backend's typeface list and its font files. */
public class FontTest extends AppTestSupport {

    /**
     * Font names as rows show them; the file on disk is the name plus an extension, for example
     * MONO + ".ttf".
     */
    private static final String MONO = "DejaVuSansMono", SERIF = "DejaVuSerif-Bold";

    /**
     * Folder under the app's files dir where font files land; tests read it to check downloads and
     * write into it to seed local fonts.
     */
    private static File dir() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "dfonts");
    }

    /** The list's row for the font, once the server's list has been merged in. */
    private static View row(Activity fonts, String name) {
        RecyclerView list = fonts.findViewById(R.id.rv_recycler_view);
        View[] found = new View[1];
        waitFor(() -> {
            // Each poll measures and lays out the list at a fixed 1080 x 2000 so its adapter binds
            // items as child views; rows that arrive after a server reply can only be found after
            // such a pass.
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            list.layout(0, 0, 1080, 2000);
            for (int i = 0; i < list.getChildCount(); i++) {
                View v = list.getChildAt(i);
                // Matches the tv_font text exactly; if two children match, the later one wins, and
                // a row laid out below the 2000-pixel height is never found.
                if (name.equals(((TextView) v.findViewById(R.id.tv_font)).getText().toString())) found[0] = v;
            }
            // Polling goes on until the row is found and the adapter holds at least two items.
            return found[0] != null && list.getAdapter().getItemCount() >= 2;
        });
        return found[0];
    }

    /**
     * Only VISIBLE counts as shown, so INVISIBLE and GONE both read as hidden; findViewById also
     * checks the view itself, which lets a window's decor view be passed in.
     */
    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static List<String> names(List<Font> fonts) {
        List<String> names = new ArrayList<>();
        for (Font f : fonts) names.add(f.getName());
        return names;
    }

    /**
     * The progress bar must show at once after the click, before any reply; the delete button
     * becoming visible marks completion, after which the progress bar must be hidden again.
     */
    private static void download(Activity fonts, String name) throws Exception {
        View row = row(fonts, name);
        row.findViewById(R.id.btnDownload).performClick();
        assertTrue(shown(row, R.id.psv_progressBar1));
        waitFor(() -> shown(row, R.id.btnDelete));
        assertFalse(shown(row, R.id.psv_progressBar1));
    }

    @Test
    public void downloadTwoSelectOneDeleteOneDefault() throws Exception {
        FontActivity fonts = start(FontActivity.class);
        download(fonts, MONO);
        download(fonts, SERIF);
        File mono = new File(dir(), MONO + ".ttf");
        assertTrue(mono.isFile());
        // 343140 bytes is the full size of the served file, so a partly written file fails here.
        assertEquals(343140, mono.length());
        // Exactly two entries means no leftover partial file sits next to the two finished fonts.
        assertEquals(2, dir().list().length);
        List<Font> all = FontUtil.loadAllFont(fonts);
        // Three entries after two downloads means loadAllFont returns one entry beyond the
        // downloaded files.
        assertEquals(3, all.size());
        assertTrue(names(all).containsAll(Arrays.asList(MONO, SERIF)));
        assertNotNull(FontUtil.createTypeface(MONO));

        // Tapping a downloaded row selects it: the name and the bare file name, not a full path,
        // are stored, and the screen finishes with RESULT_OK for its caller.
        row(fonts, MONO).performClick();
        assertEquals(MONO, SharedPreferencesUtil.getFontUsedName());
        assertEquals(MONO + ".ttf", SharedPreferencesUtil.getFontUsedPath());
        assertEquals(Activity.RESULT_OK, shadowOf(fonts).getResultCode());
        assertTrue(fonts.isFinishing());

        // A fresh activity must read the stored choice back: the used row carries the tick and
        // hides its delete button.
        FontActivity fonts2 = start(FontActivity.class);
        View used = row(fonts2, MONO);
        assertTrue(shown(used, R.id.iv_select_font));
        assertFalse(shown(used, R.id.btnDelete));
        assertFalse(shown(fonts2.getWindow().getDecorView(), R.id.iv_select_font));
        View serif = row(fonts2, SERIF);
        serif.findViewById(R.id.btnDelete).performClick();
        // The row is looked up again on each poll because the list may bind a new view for SERIF
        // after the delete, leaving the old reference stale.
        waitFor(() -> shown(row(fonts2, SERIF), R.id.btnDownload));
        assertFalse(new File(dir(), SERIF + ".ttf").exists());

        // Choosing the default clears both stored values to empty strings and returns an empty
        // FONT_STRING extra rather than none.
        click(fonts2, R.id.rl_default_font);
        assertEquals("", SharedPreferencesUtil.getFontUsedName());
        assertEquals("", SharedPreferencesUtil.getFontUsedPath());
        assertEquals("", shadowOf(fonts2).getResultIntent().getStringExtra(FontActivity.FONT_STRING));
        assertTrue(fonts2.isFinishing());
    }

    @Test
    public void localFontsMergeByNamePartialsLeftOutNoNetworkSaysSo() throws Exception {
        // Seeds the folder before the screen starts: one file named like a server font, one
        // local-only .otf font, and a .ttf.kalle file that must be left out of the list; the
        // one-byte contents show the list goes by file names alone.
        dir().mkdirs();
        Files.write(new File(dir(), MONO + ".ttf").toPath(), new byte[]{1});
        Files.write(new File(dir(), "Mine.otf").toPath(), new byte[]{1});
        Files.write(new File(dir(), SERIF + ".ttf.kalle").toPath(), new byte[]{1});
        FontActivity fonts = start(FontActivity.class);
        // the two local fonts, then the server's list merged in: the downloaded one matched by name, the other added
        waitFor(() -> ((RecyclerView) fonts.findViewById(R.id.rv_recycler_view)).getAdapter().getItemCount() == 3);
        View mono = row(fonts, MONO);
        assertTrue(shown(mono, R.id.btnDelete));
        assertTrue(shown(row(fonts, "Mine"), R.id.btnDelete));
        View serif = row(fonts, SERIF);
        // SERIF exists only on the server here, so its row offers download; the .kalle file did
        // not count as having it.
        assertTrue(shown(serif, R.id.btnDownload));

        ConnectivityManager cm = (ConnectivityManager) fonts.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the download click fails at once: a toast carries the network
        // error text and the row keeps its download button.
        shadowOf(cm).setActiveNetworkInfo(null);
        serif.findViewById(R.id.btnDownload).performClick();
        assertEquals(fonts.getString(R.string.http_exception_network), ShadowToast.getTextOfLatestToast());
        assertTrue(shown(serif, R.id.btnDownload));
    }

    @Test
    public void leavingTheScreenCancelsTheDownloadAndDropsThePartialFile() throws Exception {
        // Built through a controller instead of start so the test can drive pause, stop and
        // destroy itself.
        ActivityController<FontActivity> controller = Robolectric.buildActivity(FontActivity.class).setup();
        FontActivity fonts = controller.get();
        File partial = new File(dir(), SERIF + ".ttf.kalle");
        // The property is set only around this download and cleared in finally so it cannot reach
        // other tests.
        System.setProperty("stubserver.file.pause", "100");
        try {
            row(fonts, SERIF).findViewById(R.id.btnDownload).performClick();
            // A growing .kalle file shows the download has begun and is still running when the
            // screen goes away.
            waitFor(() -> partial.length() > 0);
            fonts.finish();
            controller.pause().stop().destroy();
            // Destroying the screen must cancel the download and remove the partial file.
            waitFor(() -> !partial.exists());
        } finally {
            System.clearProperty("stubserver.file.pause");
        }
        // Another 500 ms gives a download that kept running time to write the final .ttf, which
        // the next assert would catch.
        idleFor(500);
        assertFalse(new File(dir(), SERIF + ".ttf").exists());
        assertFalse(partial.exists());
    }
}
