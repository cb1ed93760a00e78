/*
 * Exercises the print screen end to end. It links a Bluetooth printer, ticks two tobaccos in the
 * batch list, opens PrintActivity and presses print from its settings popup. The printer's
 * received bytes, read through StandInPrinter.received(), are cut at a count taken before each job
 * by tail and split into labels by labels. They are then compared row for row with bitmaps the
 * test draws itself through label and expectedRows. The printer.stub.status system property sets
 * what the printer reports, and closePrinter clears it and drops the link after every test.
 */
package com.telrovex.tobacco.printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.view.ViewGroup;
import android.graphics.Color;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.feasycom.spp.controler.StandInPrinter;
import com.lxj.xpopup.impl.LoadingPopupView;
import com.telrovex.common.util.AppUtil;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.module.edit.activity.LabelEditActivity;
import com.telrovex.tobacco.module.edit.activity.PrintActivity;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;
import com.telrovex.tobacco.module.printer.core.BasePrinter;
import com.telrovex.tobacco.module.printer.element.TextElement;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;
import com.telrovex.tobacco.module.tobacco.fragment.TobaccoListFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class PrintTest extends AppTestSupport {
    /**
     * Name and address of the printer that connectPrinter links.
     */
    private static final String NAME = "66DC-0001", ADDRESS = "DC:0D:30:66:DC:01";

    @After
    public void closePrinter() {
        // Clears any printer status a test set so it does not carry into later tests.
        System.clearProperty("printer.stub.status");
        AppUtil.closeBluetoothConnect();
    }

    /** Links the stand-in printer the way the printer list does, after dropping a link left by an earlier test. */
    private static void connectPrinter() throws InterruptedException {
        // The adapter is reported on first. The earlier link is closed and given 200 ms to wind
        // down. The user-disconnect flag is cleared because, as PrintersTest shows, that flag
        // keeps a stored printer from relinking.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        AppUtil.closeBluetoothConnect();
        Thread.sleep(200);
        AppUtil.setDisconnectFromUser(false);
        AppUtil.connectBluetooth(NAME, ADDRESS);
        BasePrinter.resetCurrentPrinter();
        // Returns only once AppUtil reports the link up, so callers can print straight away.
        waitFor(AppUtil::isBluetoothConnected);
    }

    /** Picks the first two public tobaccos in the batch list and opens the print screen with them. */
    private static PrintActivity openPrint() throws InterruptedException {
        assumeStore();
        // A fresh install: no template chosen yet, so the print screen asks the server for the default.
        connectPrinter();
        TobaccoListActivity list = start(TobaccoListActivity.class,
                new android.content.Intent().putExtra(TobaccoListActivity.EXTRA_BATCH_PRINT, true));
        // The public list is the fragment tagged f0. Waiting for more than one row makes sure the
        // two rows ticked below exist.
        TobaccoListFragment pub = (TobaccoListFragment) list.getSupportFragmentManager().findFragmentByTag("f0");
        waitFor(() -> pub.getAllData().size() > 1);
        RecyclerView rows = pub.getView().findViewById(R.id.rv_tobacco_list);
        // Ticks the checkboxes of the first two rows, so tv_print opens the print screen with two
        // tobaccos.
        for (int i = 0; i < 2; i++) {
            rows.getChildAt(i).findViewById(R.id.check_select).performClick();
        }
        click(list, R.id.tv_print);
        PrintActivity print = next(list, PrintActivity.class);
        // A drawable on the preview is taken as the sign that the template has loaded and the
        // screen is ready.
        waitFor(() -> ((ImageView) print.findViewById(R.id.imgPreview)).getDrawable() != null);
        return print;
    }

    /** Opens the print settings from "next step"; the popup is a view in the decor view. */
    private static TextView setting(Activity a, int id) {
        // The settings are a popup added to the decor view. btnNextStep is pressed only when
        // btnPrint is not there yet, so repeat calls reuse the open popup instead of pressing next
        // step again.
        if (a.getWindow().getDecorView().findViewById(R.id.btnPrint) == null) {
            click(a, R.id.btnNextStep);
        }
        TextView v = a.getWindow().getDecorView().findViewById(id);
        assertNotNull(v);
        return v;
    }

    @SuppressWarnings("unchecked")
    private static List<TobaccoBean> tobaccos(PrintActivity a) {
        // Reads the tobaccos straight from the screen's list adapter; tests use this order when
        // drawing the expected labels.
        return ((BaseQuickAdapter<TobaccoBean, ?>) ((RecyclerView) a.findViewById(R.id.rvTobacco)).getAdapter()).getData();
    }

    /** Splits label data into labels, each the list of its dot rows; checks each header's row count. */
    private static List<List<byte[]>> labels(byte[] s) {
        List<List<byte[]>> labels = new ArrayList<>();
        // Each label starts with 0x1D 0x76. Bytes 2 and 3 hold the row count, low byte first, and
        // byte 6 holds the row width in bytes; rows start 14 bytes in. For example, 0x40 0x01 in
        // bytes 2 and 3 gives 64 | 256 = 320 rows.
        for (int i = 0; i < s.length; i++) {
            assertEquals(0x1D, s[i]);
            assertEquals(0x76, s[i + 1]);
            int rows = (s[i + 2] & 0xFF) | (s[i + 3] & 0xFF) << 8, width = s[i + 6] & 0xFF;
            List<byte[]> label = new ArrayList<>();
            byte[] last = null;
            // Row codes run until 0x0C ends the label. 0x16 is followed by width bytes of one
            // literal row, which also becomes the row to repeat.
            for (i += 14; s[i] != 0x0C; ) {
                if (s[i] == 0x16) {
                    label.add(last = Arrays.copyOfRange(s, i + 1, i + 1 + width));
                    i += 1 + width;
                    continue;
                }
                // 0x15 n adds n blank rows of width zero bytes, and 0x98 n adds n more copies of
                // the last literal row. Any other code fails the assertion below.
                byte[] repeat = s[i] == 0x15 ? new byte[width] : last;
                assertTrue(s[i] == 0x15 || s[i] == (byte) 0x98);
                for (int n = s[i + 1] & 0xFF; n > 0; n--) {
                    label.add(repeat);
                }
                // Each run code takes two bytes. When the inner loop stops on 0x0C, the outer
                // loop's i++ steps past it onto the next label's header.
                i += 2;
            }
            // The header's row count must match the rows decoded, so a cut-off label fails here;
            // whole relies on this to tell a label still arriving.
            assertEquals(rows, label.size());
            labels.add(label);
        }
        return labels;
    }

    /** The dot rows of a tobacco's label drawn the way the printer draws it: black dots are set bits. */
    private static List<byte[]> expectedRows(PrintActivity a, TobaccoBean tobacco, float upDown, float leftRight) {
        // Draws the tobacco's label at print scale with the given offsets and packs each pixel row
        // into bytes, most significant bit first, the same layout as the decoded rows.
        Bitmap b = label(a, tobacco).getPrintBitmap(upDown, leftRight);
        List<byte[]> rows = new ArrayList<>();
        for (int y = 0; y < b.getHeight(); y++) {
            // Rows are padded to whole bytes: a 100-pixel-wide bitmap gives (100 + 7) / 8 = 13
            // bytes.
            byte[] row = new byte[(b.getWidth() + 7) / 8];
            for (int x = 0; x < b.getWidth(); x++) {
                if (dark(b.getPixel(x, y))) {
                    // Pixel x sets bit 7 - x % 8 of byte x / 8. For x = 10, byte 1 is ORed with
                    // 0x80 >> 2 = 0x20.
                    row[x / 8] |= (byte) (0x80 >> (x % 8));
                }
            }
            rows.add(row);
        }
        return rows;
    }

    private static boolean dark(int c) {
        // A pixel counts as a dot when it is at least half opaque and its channel sum is below
        // 384. Mid grey 128,128,128 sums to 384 and stays blank, while 127,127,127 sums to 381 and
        // prints.
        return Color.alpha(c) >= 128 && Color.red(c) + Color.green(c) + Color.blue(c) < 384;
    }

    /**
     * Counts dots over the whole bitmap with the same threshold as dark, so preview and print
     * bitmaps are measured alike.
     */
    private static int darkDots(Bitmap b) {
        int n = 0;
        for (int x = 0; x < b.getWidth(); x++) {
            for (int y = 0; y < b.getHeight(); y++) {
                if (dark(b.getPixel(x, y))) n++;
            }
        }
        return n;
    }

    /** The tobacco's label as the print screen builds it, with the screen's price switches. */
    private static Label label(PrintActivity a, TobaccoBean tobacco) {
        // Rebuilds the label from the tobacco's own template. The JSON template content gives one
        // TextElement per ElementMode, and updateContent fills them from the tobacco. The three
        // price flags are copied from the screen's switches so the drawn bitmap matches what was
        // printed.
        TemplateBean t = tobacco.getTemplateBean();
        Label label = new Label(a, t.getId(), t.getTemplateName(), t.getTemplateWidth(), t.getTemplateHeight(),
                t.getTemplateBackgroundImage(), t.getIsTwoTone(), null);
        for (ElementMode mode : JSON.parseArray(t.getTemplateContent(), ElementMode.class)) {
            label.elements.add(new TextElement(a, label, mode));
        }
        label.updateContent(tobacco);
        label.isPrintPrice = ((CompoundButton) a.findViewById(R.id.swShowPrintPrice)).isChecked();
        label.isShowDimeCent = ((CompoundButton) a.findViewById(R.id.swShowDimeCent)).isChecked();
        label.isShowTemporaryPrice = ((CompoundButton) a.findViewById(R.id.swTemporaryPrice)).isChecked();
        return label;
    }

    @Test
    public void printsEveryTobaccoAndCopyRowForRow() throws Exception {
        PrintActivity print = openPrint();
        // Counts the bytes the printer already holds, so tail(before) reads only this job.
        int before = StandInPrinter.received().length;
        // Two copies of each of two tobaccos should give four labels.
        setting(print, R.id.editCount).setText("2");
        // The largest downward shift pushes the price across the label's bottom edge.
        setting(print, R.id.editUpDownOffset).setText("-10");
        setting(print, R.id.btnPrint).performClick();
        // The latest dialog is the print progress, and its closing marks the job as done.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
        List<List<byte[]>> labels = labels(tail(before));
        assertEquals(4, labels.size());
        List<TobaccoBean> tobaccos = tobaccos(print);
        assertEquals(2, tobaccos.size());
        // Copies of one tobacco are adjacent: i / 2 maps labels 0 and 1 to the first tobacco and
        // labels 2 and 3 to the second. The screen's -10 is matched by drawing with an up/down
        // argument of 10.
        for (int i = 0; i < 4; i++) {
            List<byte[]> expected = expectedRows(print, tobaccos.get(i / 2), 10, 0);
            assertEquals(expected.size(), labels.get(i).size());
            for (int y = 0; y < expected.size(); y++) {
                assertArrayEquals("label " + i + " row " + y, expected.get(y), labels.get(i).get(y));
            }
        }
        // With no offset, the printed band holds every dot of the preview (price shown) drawn at the head's scale.
        for (TobaccoBean tobacco : tobaccos) {
            Label label = label(print, tobacco);
            label.isPrintPrice = true;
            // Scales the preview to 11.8 pixels per millimetre, so a 40 mm label gives
            // round(472.0) = 472 pixels. The printed count may differ by preview / 50, so a
            // preview of 5000 dots allows 100 either way.
            int preview = darkDots(label.getPreviewBitmap(Math.round(label.widthMM * 11.8f), true));
            assertEquals(tobacco.getCigaretteName(), preview, darkDots(label.getPrintBitmap(0, 0)), preview / 50);
        }
    }

    @Test
    public void settingsBoundsAnswerWithTheirTipsAndPassingValuesAreStored() throws Exception {
        PrintActivity print = openPrint();
        // Each row fills the five fields in the order of fields below, presses print and expects
        // the toast named in column six. Column seven, where set, is the value the out-of-range
        // offset field is reset to.
        String[][] rejected = {
                // up/down, left/right, first page, last page, copies; the tip; what the field shows after
                {"11", "0", "1", "2", "1", "recovered_max", "10"},
                {"0", "-10.5", "1", "2", "1", "recovered_min", "-10"},
                {"0", "", "1", "2", "1", "recovered_default", "0"},
                {"0", "-", "1", "2", "1", "recovered_default", "0"}, // a negative offset begun
                {"0", "0", "3", "2", "1", "print_page_range_start_error", null},
                {"0", "0", "1", "3", "1", "print_page_range_end_error", null},
                {"0", "0", "2", "1", "1", "print_page_range_start_end_error", null},
                {"0", "0", "1", "2", "251", "print_count_over_tip", null}, // 2 x 251 > 500
        };
        int[] fields = {R.id.editUpDownOffset, R.id.editLeftRightOffset, R.id.editPageStart, R.id.editPageEnd, R.id.editCount};
        for (String[] row : rejected) {
            for (int f = 0; f < fields.length; f++) setting(print, fields[f]).setText(row[f]);
            setting(print, R.id.btnPrint).performClick();
            // The string is looked up by its resource name, so the table holds names rather than
            // ids. The name is also the failure message.
            assertEquals(row[5], print.getString(print.getResources().getIdentifier(row[5], "string", print.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
            if (row[6] != null) {
                // Only the recovered_max row edits the up/down field, and the other recovery rows
                // edit left/right, so that is the field checked for them.
                assertEquals(row[6], setting(print, row[5].equals("recovered_max") ? R.id.editUpDownOffset : R.id.editLeftRightOffset).getText().toString());
            }
        }
        setting(print, R.id.editUpDownOffset).setText("9.9");
        // The plus and minus buttons step the typed value by 0.1, and at a bound they answer with
        // a tip instead of moving.
        print.getWindow().getDecorView().findViewById(R.id.imgUpDownOffsetAdd).performClick();
        assertEquals("10.0", setting(print, R.id.editUpDownOffset).getText().toString()); // 9.9 + 0.1 exactly
        print.getWindow().getDecorView().findViewById(R.id.imgUpDownOffsetAdd).performClick();
        assertEquals(print.getString(R.string.reached_max_tip), ShadowToast.getTextOfLatestToast());
        // The minus button reads a lone minus sign as 0, so one step gives -0.1.
        setting(print, R.id.editLeftRightOffset).setText("-");
        print.getWindow().getDecorView().findViewById(R.id.imgLeftRightOffsetSub).performClick();
        assertEquals("-0.1", setting(print, R.id.editLeftRightOffset).getText().toString());
        // Copies stop at 1: the minus button tips and leaves the field unchanged.
        setting(print, R.id.editCount).setText("1");
        print.getWindow().getDecorView().findViewById(R.id.imgNumberSub).performClick();
        assertEquals(print.getString(R.string.reached_min_tip), ShadowToast.getTextOfLatestToast());
        assertEquals("1", setting(print, R.id.editCount).getText().toString());

        // Values inside the bounds are already stored in preferences when the click returns.
        setting(print, R.id.editUpDownOffset).setText("1.5");
        setting(print, R.id.editLeftRightOffset).setText("-0.3");
        setting(print, R.id.btnPrint).performClick();
        assertEquals(1.5f, SharedPreferencesUtil.getTopOffset(), 0);
        assertEquals(-0.3f, SharedPreferencesUtil.getLeftOffset(), 0);
        // Waits for this job to finish before closePrinter drops the link.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void printerFaultsShowTheirMessageAndCarryOnPrintsTheRest() throws Exception {
        PrintActivity print = openPrint();
        // Each pair is a status the printer reports and the name of the string resource the fault
        // dialog should show for it.
        String[][] faults = {{"paper-out", "is_not_detected"}, {"cover-open", "print_head_on"}}; // a 300 dpi 66DC
        for (String[] fault : faults) {
            System.setProperty("printer.stub.status", fault[0]);
            waitOutClickGuard();
            setting(print, R.id.btnPrint).performClick();
            // Waits until the latest dialog has btn_confirm, which is how the fault dialog is
            // recognised.
            waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm) != null);
            android.app.Dialog dialog = ShadowDialog.getLatestDialog();
            int message = print.getResources().getIdentifier(fault[1], "string", print.getPackageName());
            assertEquals(print.getString(message), ((TextView) dialog.findViewById(R.id.back_message)).getText().toString());
            // Paper out is only dismissed with cancel, and the loop then tries the next fault on
            // the same screen.
            if (fault[0].equals("paper-out")) {
                dialog.findViewById(R.id.btn_cancel).performClick();
                continue;
            }
            // The fault is cleared before carrying on so the resumed job can complete.
            System.setProperty("printer.stub.status", "ok");
            int before = StandInPrinter.received().length;
            dialog.findViewById(R.id.btn_confirm).performClick();
            waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
            List<List<byte[]>> labels = labels(tail(before));
            // After carrying on, one or two labels are accepted, and only the last is checked: the
            // second tobacco drawn with no offset.
            assertTrue(labels.size() >= 1 && labels.size() <= 2);
            List<byte[]> last = expectedRows(print, tobaccos(print).get(1), 0, 0);
            for (int y = 0; y < last.size(); y++) {
                assertArrayEquals("row " + y, last.get(y), labels.get(labels.size() - 1).get(y));
            }
        }
    }

    @Test
    public void cancelStopsAHeldJobAndALostPrinterOffersToCarryOn() throws Exception {
        PrintActivity print = openPrint();
        int before = StandInPrinter.received().length;
        System.setProperty("printer.stub.status", "pause"); // the printer holds the job before its first label
        setting(print, R.id.btnPrint).performClick();
        // Right after the click the latest dialog is the progress dialog, whose tv_cancel stops
        // the held job.
        android.app.Dialog progress = ShadowDialog.getLatestDialog();
        progress.findViewById(R.id.tv_cancel).performClick();
        assertFalse(progress.isShowing());
        System.setProperty("printer.stub.status", "ok");
        waitOutClickGuard(); // also time for a cancelled job to send anything
        waitFor(() -> true);
        // Not one byte from the cancelled job reached the printer.
        assertEquals(before, StandInPrinter.received().length);

        System.setProperty("printer.stub.status", "pause");
        setting(print, R.id.btnPrint).performClick();
        android.app.Dialog held = ShadowDialog.getLatestDialog();
        // The print thread is captured before the link drops so the test can later wait for it to
        // end.
        Thread job = BasePrinter.getCurrentPrinter().getPrintThread();
        Thread.sleep(300); // the job is held, asking the paused printer
        AppUtil.closeBluetoothConnect(); // the link drops mid-job
        // The progress dialog is replaced by the offline dialog once the dropped link is noticed.
        waitFor(() -> ShadowDialog.getLatestDialog() != held);
        assertFalse(held.isShowing());
        android.app.Dialog offline = ShadowDialog.getLatestDialog();
        assertEquals(print.getString(R.string.printer_offline), ((TextView) offline.findViewById(R.id.back_message)).getText().toString());
        job.join(5000); // the user reconnects once the dropped job has ended
        System.setProperty("printer.stub.status", "ok");
        connectPrinter();
        offline.findViewById(R.id.btn_confirm).performClick();
        // The wait ends when the progress closes and the data since before holds exactly two whole
        // labels. whole returns -1 while the second label is partial, so the wait keeps polling
        // instead of failing.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && whole(tail(before)) == 2);
        assertEquals(2, labels(tail(before)).size());
    }

    @Test
    public void loggedInOnAFreshInstallTheDefaultTemplateIsShownAndPrinted() throws Exception {
        assumeStore();
        SharedPreferencesUtil.setUserAgree(1);
        // A stored version of 11 matches the server's record, so no update dialog opens over the
        // main screen.
        SharedPreferencesUtil.setCurrentVersionCode(11);
        click(start(MainActivity.class), R.id.radio_setting); // the Settings page stores the default's id
        // Id 1 is the default template, stored once the Settings page has loaded.
        waitFor(() -> SharedPreferencesUtil.getSelectTemplateId() == 1);
        login("13900000811");
        PrintActivity print = openPrint();
        // The second tobacco carries the default template named here.
        assertEquals("标准价签", tobaccos(print).get(1).getTemplateBean().getTemplateName());
        int before = StandInPrinter.received().length;
        setting(print, R.id.btnPrint).performClick();
        // Only checks that the job ends with two whole labels.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && whole(tail(before)) == 2);
    }

    @Test
    public void aChosenTemplateSinceDeletedEndsTheLoadingAndTheJobOfAPageWithout() throws Exception {
        assumeStore();
        connectPrinter();
        // With type 2 and id 999 chosen, the first screen gets one tobacco with no template of its
        // own, and its loading popup must still close.
        SharedPreferencesUtil.setSelectTemplateType(2);
        SharedPreferencesUtil.setSelectTemplateId(999); // a local template, deleted since it was chosen
        // The ids tie tobaccos to template rows: 901 gets the copy stored below, and 902 has none.
        TobaccoBean own = new TobaccoBean(), plain = new TobaccoBean();
        own.setId(901);
        own.setCigaretteName("中华(硬)");
        plain.setId(902);
        plain.setCigaretteName("玉溪(软)");
        PrintActivity none = start(PrintActivity.class, new android.content.Intent().putExtra("TobaccoBeans", new ArrayList<>(Arrays.asList(plain))));
        waitFor(() -> !loading(none));

        // The first tobacco has its own copy of a template; the second's page fails while printing, and the job ends.
        TemplateBean copy = new TemplateBean(0, "副本", 40, 30, "template/background1.png", "0");
        // Empty JSON content gives a template with no elements.
        copy.setTemplateContent("[]");
        // The copy is bound to tobacco 901 through its tobacco id and saved in the local database.
        copy.setTobaccoId(901);
        DbManager.put(TemplateBean.class, copy);
        PrintActivity print = start(PrintActivity.class, new android.content.Intent().putExtra("TobaccoBeans", new ArrayList<>(Arrays.asList(own, plain))));
        waitFor(() -> ((ImageView) print.findViewById(R.id.imgPreview)).getDrawable() != null);
        setting(print, R.id.btnPrint).performClick();
        // The test passes once the progress dialog closes; nothing else about the ended job is
        // checked.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * True while a LoadingPopupView is among the decor view's direct children; deeper views are
     * not searched.
     */
    private static boolean loading(Activity a) {
        ViewGroup decor = (ViewGroup) a.getWindow().getDecorView();
        for (int i = 0; i < decor.getChildCount(); i++) {
            if (decor.getChildAt(i) instanceof LoadingPopupView) return true;
        }
        return false;
    }

    @Test
    public void changeAndModifyTemplateOpenTheirScreensAndAnAcceptedChangeReloads() throws Exception {
        PrintActivity print = openPrint();
        // The first tobacco starts on template 1.
        assertEquals(1, tobaccos(print).get(0).getTemplateBean().getId());
        click(print, R.id.btnChangeTemplate);
        ShadowActivity.IntentForResult change = shadowOf(print).getNextStartedActivityForResult();
        assertEquals(TemplateListActivity.class.getName(), change.intent.getComponent().getClassName());
        assertTrue(change.intent.getBooleanExtra("is_print_activity", false));
        // The template list does not run. The test stores its choice itself, returns RESULT_OK to
        // the screen, and then waits for the second tobacco to take template 2.
        SharedPreferencesUtil.setSelectTemplateId(2); // what the template list stores as the new default
        shadowOf(print).receiveResult(change.intent, Activity.RESULT_OK, null);
        waitFor(() -> tobaccos(print).get(1).getTemplateBean() != null && tobaccos(print).get(1).getTemplateBean().getId() == 2);

        click(print, R.id.btnModifyTemplate);
        ShadowActivity.IntentForResult edit = shadowOf(print).getNextStartedActivityForResult();
        assertEquals(LabelEditActivity.class.getName(), edit.intent.getComponent().getClassName());
        // The editor is opened for a result with the screen's own request code. It gets the first
        // tobacco and the template now chosen.
        assertEquals(PrintActivity.EDIT_TEMPLATE_REQUEST_CODE, edit.requestCode);
        TobaccoBean selected = (TobaccoBean) edit.intent.getSerializableExtra("tobaccoBean");
        assertEquals(tobaccos(print).get(0).getBarCode(), selected.getBarCode());
        assertEquals(2, ((TemplateBean) edit.intent.getSerializableExtra("templateBean")).getId());
    }

    /** How many labels the data holds, or -1 while the last one is still arriving. */
    private static int whole(byte[] data) {
        // labels() fails an assertion or runs past the end while the last label is incomplete, and
        // either failure becomes -1 for polling loops.
        try {
            return labels(data).size();
        } catch (AssertionError | ArrayIndexOutOfBoundsException e) {
            return -1;
        }
    }

    private static byte[] tail(int from) {
        // Copies from index from to the end, so with from equal to the current length the result
        // is empty.
        byte[] all = StandInPrinter.received();
        return Arrays.copyOfRange(all, from, all.length);
    }
}
