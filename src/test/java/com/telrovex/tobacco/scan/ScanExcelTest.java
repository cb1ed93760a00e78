/*
 * Drives the barcode scan screen and the spreadsheet import screen under Robolectric, checking
 * which activity each starts, which toasts it shows and what ends up in the local database. Scan
 * tests write a generated EAN-13 picture, put its path in the QRCodeView.IMAGE_PROPERTY system
 * property and then start the scan screen; runUntil advances the app clock until the screen
 * reacts, and detail reads back the TobaccoBean the detail screen was started with. Import tests
 * write a one-sheet workbook with xlsx, list its path through the MediaFiles provider registered
 * under the MediaStore authority, and tap its row. MediaFiles.paths is static and shared by every
 * test, so each import test clears it before starting the screen.
 */
package com.telrovex.tobacco.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.module.main.LocalExcelActivity;
import com.telrovex.tobacco.module.scancode.ScanCodeModelingActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoDetailActivity;

import org.apache.poi.ss.usermodel.Row;
import org.apache.poi.xssf.usermodel.XSSFWorkbook;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import cn.bingoogolapple.qrcode.core.QRCodeView;

/** Barcode scan (camera stand-in and album) and Excel import, logged out and in. */
public class ScanExcelTest extends AppTestSupport {

    /**
     * The tests encode only the first 12 digits and expect all 13 back from the scan, so the last
     * digit here has to be the EAN-13 check digit of the first twelve.
     */
    private static final String KNOWN = "6901002810014";

    /** Stands in for the system's MediaStore files table: the DATA column of the listed paths. */
    public static class MediaFiles extends ContentProvider {
        /**
         * Static so the test can fill it before Robolectric creates the provider instance; it
         * keeps its contents from one test to the next until cleared.
         */
        static final List<String> paths = new ArrayList<>();

        @Override public boolean onCreate() { return true; }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri, projection, selection, arguments and order are all ignored, so every query
            // returns every listed path, in the order added, as a single DATA column.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Files.FileColumns.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        /**
         * The remaining operations change nothing: getType and insert answer null, and delete and
         * update report zero rows.
         */
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, ContentValues values) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** An EAN-13 barcode picture (12 digits: zxing adds the check digit). */
    private static File barcode(String code) throws Exception {
        // The size asked for is 400 by 160; the image below takes its dimensions from the matrix
        // instead of repeating these numbers.
        BitMatrix m = new EAN13Writer().encode(code, BarcodeFormat.EAN_13, 400, 160);
        BufferedImage image = new BufferedImage(m.getWidth(), m.getHeight(), BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < m.getWidth(); x++)
            for (int y = 0; y < m.getHeight(); y++) image.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
        // The file goes to the system temp directory and is not deleted here; only its path or
        // contents are handed on.
        File file = File.createTempFile("ean", ".png");
        ImageIO.write(image, "png", file);
        return file;
    }

    /**
     * Writes an .xlsx under the app's files dir, overwriting any earlier file of that name. Row 0
     * holds one header cell; each array becomes one row below it with every cell stored as text,
     * so a price such as "20" is a string cell.
     */
    private static File xlsx(String name, String[]... rows) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
        try (XSSFWorkbook book = new XSSFWorkbook(); FileOutputStream out = new FileOutputStream(file)) {
            book.createSheet().createRow(0).createCell(0).setCellValue("条形码");
            for (int r = 0; r < rows.length; r++) {
                // r + 1 keeps the data rows below the header row.
                Row row = book.getSheetAt(0).createRow(r + 1);
                for (int c = 0; c < rows[r].length; c++) row.createCell(c).setCellValue(rows[r][c]);
            }
            book.write(out);
        }
        return file;
    }

    /** Lets the app's clock run on (the camera takes a picture every 300 ms) until the condition holds. */
    private static void runUntil(BooleanSupplier condition) throws InterruptedException {
        // At most 1000 rounds of 100 ms app time, that is 100 s on the app clock; the short real
        // sleep gives work on other threads real time to progress between clock steps.
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            idleFor(100);
            Thread.sleep(15);
        }
        // Runs after the loop either way, so hitting the round limit fails the test instead of
        // letting it carry on.
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** The tobacco the scan screen opened the detail screen with, in scan mode. */
    private static TobaccoBean detail(Activity scan) throws InterruptedException {
        // peek leaves the intent queued; getNextStartedActivity on the next line then takes it
        // off, so a later detail call waits for a new start.
        runUntil(() -> shadowOf(scan).peekNextStartedActivity() != null);
        Intent intent = shadowOf(scan).getNextStartedActivity();
        assertEquals(TobaccoDetailActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra(TobaccoDetailActivity.EXTRA_SCAN_FLAG, false));
        return (TobaccoBean) intent.getSerializableExtra(TobaccoDetailActivity.EXTRA_TOBACCO_DETAIL);
    }

    /**
     * Stores a bean with only a barcode and a name in the local database and hands back the same
     * object, whose id the tests compare with the scanned result.
     */
    private static TobaccoBean local(String code, String name) {
        TobaccoBean bean = new TobaccoBean();
        bean.setBarCode(code);
        bean.setCigaretteName(name);
        DbManager.put(TobaccoBean.class, bean);
        return bean;
    }

    /** The scan screen as MainActivity's scan button starts it, the camera permission granted. */
    private static ScanCodeModelingActivity scanScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before start, because the activity is created inside start and would otherwise
        // meet a missing camera permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        return start(ScanCodeModelingActivity.class, new Intent(app, ScanCodeModelingActivity.class).putExtra("type", 0));
    }

    /** Answers the confirm popup that shows the given text. */
    private static void answer(Activity activity, int contentRes, boolean confirm) {
        View decor = activity.getWindow().getDecorView();
        // The popup may appear some time after the tap, so this waits until tv_content is visible
        // and holds exactly the requested string, not just any popup text.
        waitFor(() -> {
            TextView content = decor.findViewById(R.id.tv_content);
            return content != null && content.isShown() && activity.getString(contentRes).contentEquals(content.getText());
        });
        // Kept so the wait after the click can see this popup close; otherwise a second answer
        // call could match the old popup still on screen.
        View content = decor.findViewById(R.id.tv_content);
        decor.findViewById(confirm ? R.id.tv_confirm : R.id.tv_cancel).performClick();
        waitFor(() -> !content.isShown());
    }

    private static void tapRow(Activity activity, int position) {
        RecyclerView list = activity.findViewById(R.id.rv_excel_list);
        // A view holder exists only once the list has loaded and laid out that position, so it
        // must be waited for before the click.
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void scanOpensDetailLocalCopyFirstAndFlashlightToggles() throws Exception {
        assumeStore();
        // Encodes the first 12 digits; the screen must read back all 13 of KNOWN.
        System.setProperty(QRCodeView.IMAGE_PROPERTY, barcode(KNOWN.substring(0, 12)).getPath());
        ScanCodeModelingActivity scan = scanScreen();
        TobaccoBean bean = detail(scan);
        assertEquals(KNOWN, bean.getBarCode());
        // With no local copy, the bean comes back public, with the name held for this code rather
        // than a locally saved one.
        assertEquals("中华(硬)", bean.getCigaretteName());
        assertTrue(bean.isPublic());

        // Each tap flips the selected state of the flashlight button: on after the first, off
        // after the second.
        click(scan, R.id.img_btn_flashlight);
        assertTrue(scan.findViewById(R.id.img_btn_flashlight).isSelected());
        click(scan, R.id.img_btn_flashlight);
        assertFalse(scan.findViewById(R.id.img_btn_flashlight).isSelected());

        // Logged out, a copy in the local list is opened instead of the server's record.
        long id = local(KNOWN, "我的中华").getId();
        // A new scan screen reads the same picture, since the system property is still set; this
        // time the local copy must win.
        bean = detail(scanScreen());
        assertEquals(id, bean.getId());
        assertEquals("我的中华", bean.getCigaretteName());
        assertFalse(bean.isPublic());
    }

    @Test
    public void unknownCodeGoesOnScanningAndRepeatsWithin2sAreDropped() throws Exception {
        // A 12-digit code with no record, so each read should end in the empty-result toast rather
        // than a detail screen.
        System.setProperty(QRCodeView.IMAGE_PROPERTY, barcode("690999999999").getPath());
        ScanCodeModelingActivity scan = scanScreen();
        String empty = scan.getString(R.string.tobacco_scan_empty);
        runUntil(() -> ShadowToast.shownToastCount() == 1);
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        // Uptime at the first toast; the second identical toast must come at least 2000 ms later
        // on the app clock, even though the picture is read every 300 ms.
        long first = SystemClock.uptimeMillis();
        runUntil(() -> ShadowToast.shownToastCount() == 2);
        assertEquals(empty, ShadowToast.getTextOfLatestToast());
        assertTrue(SystemClock.uptimeMillis() - first >= 2000);
        // An unknown code never starts the detail screen.
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void albumPictureIsDecodedAndLookedUp() throws Exception {
        assumeStore();
        // Cleared so no camera picture is left over from another test; the only codes here come
        // from the album.
        System.clearProperty(QRCodeView.IMAGE_PROPERTY);
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO,
                Manifest.permission.READ_MEDIA_AUDIO);
        ScanCodeModelingActivity scan = scanScreen();
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Uri blank = Uri.parse("content://media/external/images/media/8");
        // An all-black picture (a new BufferedImage starts with every pixel zero) with no barcode
        // in it, for the failing case.
        File none = File.createTempFile("blank", ".png");
        ImageIO.write(new BufferedImage(200, 100, BufferedImage.TYPE_INT_RGB), "png", none);
        // The resolver hands out this barcode file's stream when the app opens the photo uri, and
        // the blank file's stream for the second uri.
        shadowOf(app.getContentResolver()).registerInputStream(photo, new FileInputStream(barcode("690100351014")));
        shadowOf(app.getContentResolver()).registerInputStream(blank, new FileInputStream(none));

        click(scan, R.id.iv_photo_album);
        Intent pick = shadowOf(scan).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(photo));
        // 690100351014 plus its check digit 2 gives 6901003510142, so the decoded picture was
        // looked up by its full code.
        assertEquals("6901003510142", detail(scan).getBarCode());

        click(scan, R.id.iv_photo_album);
        pick = shadowOf(scan).getNextStartedActivity();
        shadowOf(scan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(blank));
        // An undecodable picture ends in the scan-error toast.
        waitFor(() -> scan.getString(R.string.tobacco_scan_error).equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Opens the import screen with the file as the one spreadsheet the MediaStore lists. */
    private static LocalExcelActivity openExcel(File file) {
        MediaFiles.paths.clear();
        MediaFiles.paths.add(file.getPath());
        // Registered under MediaStore's authority so the screen's media query lands in MediaFiles
        // and sees the single path added above.
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("sdcard");
        return start(LocalExcelActivity.class);
    }

    @Test
    public void excelLoggedOutOverwritesStoredBarcodeAndOffersModel() throws Exception {
        assumeStore();
        long stored = local("6900000000101", "旧名").getId();
        // Columns are barcode, name, maker and price; the fourth becomes the retail price, as the
        // check on the second row shows. The first row reuses the stored code.
        File file = xlsx("import.xlsx", new String[]{"6900000000101", "新名", "厂", "20"},
                new String[]{"6900000000102", "新烟", "厂", "30"});
        LocalExcelActivity excel = openExcel(file);
        tapRow(excel, 0);
        assertEquals("import.xlsx", ((TextView) excel.findViewById(R.id.name)).getText().toString());
        // The first row clashes with the stored record, so the screen asks before overwriting it;
        // confirming lets the import go ahead.
        answer(excel, R.string.excel_import_cover_local_tip, true);
        waitFor(() -> excel.getString(R.string.import_success).equals(ShadowToast.getTextOfLatestToast()));
        TobaccoBean over = DbManager.queryTobaccoByCode("6900000000101");
        // Same id as before: the local record is updated in place, not duplicated.
        assertEquals(stored, over.getId());
        assertEquals("新名", over.getCigaretteName());
        assertEquals(30.0, DbManager.queryTobaccoByCode("6900000000102").getRetailPrice(), 0);

        // The download button opens a fixed address with ACTION_VIEW.
        click(excel, R.id.tv_download_excel);
        Intent view = shadowOf(excel).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://tobacco.example:7007/prod-api/profile/tobacco/modelyancao1.0.xlsx", view.getDataString());
    }

    @Test
    public void excelRepeatedRowsAskTwiceCancelSavesNothingLastRowWins() throws Exception {
        assumeStore();
        local("6900000000201", "旧名");
        // The first row clashes with a stored code, and the second and third repeat one code
        // inside the file, so two prompts come up.
        File file = xlsx("repeat.xlsx", new String[]{"6900000000201", "改名", "厂", "20"},
                new String[]{"6900000000202", "甲", "厂", "30"}, new String[]{"6900000000202", "乙", "厂", "31"});
        LocalExcelActivity excel = openExcel(file);
        tapRow(excel, 0);
        answer(excel, R.string.excel_import_cover_tip, true);
        // Declining the second prompt aborts the whole import: the new code is not saved and the
        // stored name is unchanged.
        answer(excel, R.string.excel_import_cover_local_tip, false);
        assertNull(DbManager.queryTobaccoByCode("6900000000202"));
        assertEquals("旧名", DbManager.queryTobaccoByCode("6900000000201").getCigaretteName());

        tapRow(excel, 0);
        answer(excel, R.string.excel_import_cover_tip, true);
        answer(excel, R.string.excel_import_cover_local_tip, true);
        // After both prompts are confirmed, the repeated code is stored exactly once, holding the
        // values of its last row.
        int count = 0;
        for (TobaccoBean t : DbManager.queryAll(TobaccoBean.class)) if (t.getBarCode().equals("6900000000202")) count++;
        assertEquals(1, count);
        assertEquals("乙", DbManager.queryTobaccoByCode("6900000000202").getCigaretteName());
        assertEquals("改名", DbManager.queryTobaccoByCode("6900000000201").getCigaretteName());
    }

    @Test
    public void excelLoggedInFromPickerGoesToMyServerList() throws Exception {
        assumeStore();
        User user = login("13900000711");
        File file = xlsx("mine.xlsx", new String[]{"6900000000304", "私烟", "厂", "25"},
                new String[]{"6900000000314", "私烟二", "厂", "26"});
        // No paths are listed, so the file can only come from the picker.
        MediaFiles.paths.clear();
        Robolectric.setupContentProvider(MediaFiles.class, MediaStore.AUTHORITY);
        ShadowEnvironment.addExternalDir("sdcard");
        LocalExcelActivity excel = start(LocalExcelActivity.class);
        waitFor(() -> excel.findViewById(R.id.tv_import_from_local) != null);
        click(excel, R.id.tv_import_from_local);
        Intent get = shadowOf(excel).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, get.getAction());
        // The picked file comes back as a file uri in the result data.
        shadowOf(excel).receiveResult(get, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        waitFor(() -> excel.getString(R.string.import_success).equals(ShadowToast.getTextOfLatestToast()));
        // Logged in, the import does not go into the local database.
        assertNull(DbManager.queryTobaccoByCode("6900000000304"));
        assertTrue("the picked file is the user's own and stays", file.exists());

        // Scanned while logged in, the imported code is the user's own record.
        System.setProperty(QRCodeView.IMAGE_PROPERTY, barcode("690000000030").getPath());
        TobaccoBean bean = detail(scanScreen());
        assertEquals("私烟", bean.getCigaretteName());
        // The record found belongs to the logged-in user and is not public.
        assertEquals(user.getUserId(), bean.getUserId());
        assertFalse(bean.isPublic());
    }
}
