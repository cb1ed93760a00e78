package com.telrovex.tobacco.account;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.stubserver.StubServer;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.setting.activity.MyAccountActivity;
import com.telrovex.tobacco.module.setting.activity.PhoneLoginActivity;
import com.telrovex.tobacco.module.setting.activity.UpdatePhoneActivity;

import io.reactivex.plugins.RxJavaPlugins;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

public class AccountTest extends AppTestSupport {

    /**
     * String.valueOf turns a missing toast into the text "null", so the equals checks below
     * compare strings instead of throwing on null.
     */
    private static String toast() {
        return String.valueOf(ShadowToast.getTextOfLatestToast());
    }

    /** Clicks a view of the popup the stand-in put over the activity. */
    private static void clickPopup(Activity activity, int id) {
        // The popup's views are looked up through the activity window's decor view, not through
        // findViewById on the activity.
        activity.getWindow().getDecorView().findViewById(id).performClick();
        // A condition that already holds makes waitFor idle the main looper once and return, so
        // work posted by the click runs.
        waitFor(() -> true);
    }

    @Test
    public void loginWithSmsCode() {
        // Marks the user agreement as accepted before the login screen starts, as
        // AppTestSupport.login does too.
        SharedPreferencesUtil.setUserAgree(1);
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        TextView send = login.findViewById(R.id.btn_get_code);
        type(login, R.id.et_phone_number, "13900000211");
        // While the backend holds its answer, the button's state can be checked right after the
        // tap and before any reply is handled.
        whileHeld(() -> {
            click(login, R.id.btn_get_code);
            assertFalse(send.isClickable()); // no second code is asked for while the first is on its way
        });
        // The countdown text shows only once the server's answer has been handled; contentEquals
        // compares the CharSequence that getText returns.
        waitFor(() -> "60s".contentEquals(send.getText()));
        assertFalse(send.isClickable());
        // Moving the app's clock by 1000 ms takes one step off the countdown: 60s becomes 59s.
        idleFor(1000);
        assertEquals("59s", send.getText().toString());
        // After 60000 ms more the countdown is over, and the button gets back its label and its
        // clickability.
        idleFor(60000);
        assertEquals(login.getString(R.string.send_verification_code), send.getText().toString());
        assertTrue(send.isClickable());

        type(login, R.id.et_code, StubServer.lastCode("13900000211"));
        ((CheckBox) login.findViewById(R.id.cb_is_protocol)).setChecked(true);
        waitOutClickGuard();
        click(login, R.id.sure_update);
        // Success is seen as the screen finishing, after which the user and the login-load flag
        // are stored.
        waitFor(login::isFinishing);
        assertEquals("13900000211", SPTobaccoUtil.getUser().getPhonenumber());
        assertTrue(SharedPreferencesUtil.getLoginLoad());
    }

    @Test
    public void mistakesAreCaughtBeforeOrByTheServer() {
        SharedPreferencesUtil.setUserAgree(1);
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        click(login, R.id.btn_get_code);
        assertEquals(login.getString(R.string.phone_number_can_not_be_blank), toast());
        // Eleven digits starting with 12 are refused as a number, while the same digits starting
        // with 13 pass.
        type(login, R.id.et_phone_number, "12900000212");
        click(login, R.id.btn_get_code);
        assertEquals(login.getString(R.string.correct_number), toast());
        type(login, R.id.et_phone_number, "13900000212");
        type(login, R.id.et_code, "12345");
        waitOutClickGuard();
        click(login, R.id.sure_update);
        // Five digits fall short of the six the screen asks for.
        assertEquals(login.getString(R.string.verification_code_cannot_be_lower_than_6_digits), toast());
        type(login, R.id.et_code, "000000");
        waitOutClickGuard();
        click(login, R.id.sure_update);
        // The privacy checkbox is still unchecked, so the screen refuses before sending anything.
        assertEquals(login.getString(R.string.check_privacy_policy), toast());
        ((CheckBox) login.findViewById(R.id.cb_is_protocol)).setChecked(true);
        waitOutClickGuard();
        click(login, R.id.sure_update);
        // The server's refusal arrives from another thread, so its toast has to be waited for.
        waitFor(() -> toast().equals("验证码错误"));
        assertNull(SPTobaccoUtil.getUser());
        assertFalse(login.isFinishing());

        // The same checks on the phone-change screen need a logged-in user.
        User user = login("13900000213");
        UpdatePhoneActivity update = start(UpdatePhoneActivity.class);
        click(update, R.id.btn_get_code);
        assertEquals(update.getString(R.string.phone_number_can_not_be_blank), toast());
        // Ten digits are refused as a number.
        type(update, R.id.et_phone_number, "1390000022");
        click(update, R.id.btn_get_code);
        assertEquals(update.getString(R.string.correct_number), toast());
        type(update, R.id.et_phone_number, user.getPhonenumber());
        click(update, R.id.btn_get_code);
        assertEquals(update.getString(R.string.new_and_old_same), toast());
        // A new number equal to the current one is refused before any code is requested.
        assertNull(StubServer.lastCode(user.getPhonenumber()));
        type(update, R.id.et_phone_number, "13900000223");
        type(update, R.id.et_code, "123");
        click(update, R.id.sure_update);
        assertEquals(update.getString(R.string.verification_code_cannot_be_lower_than_6_digits), toast());
        type(update, R.id.et_code, "000000");
        click(update, R.id.sure_update);
        waitFor(() -> toast().equals("验证码错误"));
        // The wrong code leaves the stored phone number unchanged.
        assertEquals(user.getPhonenumber(), SPTobaccoUtil.getUser().getPhonenumber());
    }

    @Test
    public void localDataIsUploadedAfterLogin() throws Exception {
        // Skips the test where ObjectBox's native library cannot load.
        assumeStore();
        ActivityController<MainActivity> main = launch(MainActivity.class, null);
        // The row with an empty name is the one the server refuses, and it stays in the table
        // afterwards.
        TobaccoBean nameless = tobacco("6901028000002", "");
        for (TobaccoBean t : new TobaccoBean[]{tobacco("6901028000001", "本地一"), nameless, tobacco("6901028000003", "本地三")}) {
            DbManager.put(TobaccoBean.class, t);
        }
        File preview = new File(main.get().getFilesDir(), "preview.png");
        // The preview file only has to exist; a few bytes with a PNG signature are enough.
        Files.write(preview.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        DbManager.put(TemplateBean.class, template("有预览", preview.getPath()));
        // This template points at a file that is never written, yet it still uploads, only without
        // an image.
        DbManager.put(TemplateBean.class, template("无预览", new File(main.get().getFilesDir(), "gone.png").getPath()));

        User user = login("13900000214");
        // The template table empties once the upload has been handled.
        waitFor(() -> DbManager.queryAll(TemplateBean.class).isEmpty());
        assertTrue(ShadowToast.showedToast("上传个人卷烟2条,失败1条"));
        waitFor(() -> ShadowToast.showedToast("上传个人模板2条,失败0条"));
        assertEquals(1, DbManager.queryAll(TobaccoBean.class).size());
        assertEquals(nameless.getBarCode(), DbManager.queryAll(TobaccoBean.class).get(0).getBarCode());

        // Asks the backend directly which templates it now holds for this user.
        JSONArray mine = JSON.parseObject(get("app/privateTemplate/list?pageNum=1&pageSize=10", user)).getJSONArray("data");
        assertEquals(2, mine.size());
        for (int i = 0; i < 2; i++) {
            String image = mine.getJSONObject(i).getString("templatePreviewImage");
            // Only the template whose preview exists gets a stored image path starting with
            // "upload/".
            assertEquals(mine.getJSONObject(i).getString("templateName").equals("有预览"), image != null && image.startsWith("upload/"));
        }

        // The row the server refused is sent again at the next start; once both tables are empty the
        // flag is cleared, and the start after that uploads nothing.
        DbManager.delete(TobaccoBean.class, DbManager.queryAll(TobaccoBean.class));
        launch(MainActivity.class, null);
        waitFor(() -> !SharedPreferencesUtil.getLoginLoad());
        ShadowToast.reset();
        launch(MainActivity.class, null);
        Thread.sleep(500); // time for an answer, had anything been sent
        waitFor(() -> true);
        assertEquals(0, ShadowToast.shownToastCount());
    }

    @Test
    public void failedPreviewUploadsEndInOneMessageAndUploadedTemplatesClearTheFlag() throws Exception {
        assumeStore();
        List<Throwable> undelivered = new ArrayList<>();
        // Collects errors that RxJava could not deliver; the finally block resets the plugins so
        // later tests keep the default handler.
        RxJavaPlugins.setErrorHandler(undelivered::add);
        try {
            ActivityController<MainActivity> main = launch(MainActivity.class, null);
            // The refused row keeps the login-load flag set, so the next start of MainActivity
            // tries the upload again.
            DbManager.put(TobaccoBean.class, tobacco("6901028000005", "")); // the server refuses it: the flag stays
            login("13900000217");
            waitFor(() -> ShadowToast.showedToast("上传个人卷烟0条,失败1条"));
            assertTrue(SharedPreferencesUtil.getLoginLoad());
            for (String name : new String[]{"甲", "乙"}) {
                File preview = new File(main.get().getFilesDir(), name + ".png");
                Files.write(preview.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
                DbManager.put(TemplateBean.class, template(name, preview.getPath()));
            }

            // Offline at the next start both preview uploads fail: one message, and the second failure is dropped.
            ConnectivityManager cm = (ConnectivityManager) main.get().getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = cm.getActiveNetworkInfo();
            // No active network makes both preview uploads fail at the next start.
            shadowOf(cm).setActiveNetworkInfo(null);
            ShadowToast.reset();
            launch(MainActivity.class, null);
            waitFor(() -> ShadowToast.showedToast("上传失败: " + main.get().getString(R.string.http_exception_network)));
            waitFor(() -> true);
            // The second failure must neither show a second toast nor reach RxJava's global error
            // handler.
            assertEquals(new ArrayList<>(), undelivered);
            // Templates that failed to upload stay in the store.
            assertEquals(2, DbManager.queryAll(TemplateBean.class).size());

            // Back online with only templates left: once they are uploaded the flag is cleared.
            shadowOf(cm).setActiveNetworkInfo(network);
            DbManager.delete(TobaccoBean.class, DbManager.queryAll(TobaccoBean.class));
            launch(MainActivity.class, null);
            waitFor(() -> ShadowToast.showedToast("上传个人模板2条,失败0条"));
            assertTrue(DbManager.queryAll(TemplateBean.class).isEmpty());
            // With the tobacco table emptied and the templates uploaded, the flag is cleared.
            assertFalse(SharedPreferencesUtil.getLoginLoad());
        } finally {
            RxJavaPlugins.reset();
        }
    }

    @Test
    public void logoutAndAccountDeletion() {
        User first = login("13900000215");
        MyAccountActivity account = start(MyAccountActivity.class);
        assertEquals(first.getPhonenumber(), ((TextView) account.findViewById(R.id.my_phone)).getText().toString());
        click(account, R.id.ll_logout);
        // Logging out ends the screen with RESULT_OK and clears both the stored user and the flag.
        clickPopup(account, R.id.tv_confirm);
        waitFor(account::isFinishing);
        assertNull(SPTobaccoUtil.getUser());
        assertFalse(SharedPreferencesUtil.getLoginLoad());
        assertEquals(Activity.RESULT_OK, shadowOf(account).getResultCode());

        User again = login("13900000215");
        // Logging in again with the same number gets back the same user id.
        assertEquals(first.getUserId(), again.getUserId());
        MyAccountActivity deleting = start(MyAccountActivity.class);
        click(deleting, R.id.logout_prompt);
        // The test expects tapping tv_confirm on the deletion popup to leave the screen open, and
        // tapping tv_cancel to end it with the user cleared.
        clickPopup(deleting, R.id.tv_confirm);
        assertFalse(deleting.isFinishing());
        click(deleting, R.id.logout_prompt);
        clickPopup(deleting, R.id.tv_cancel);
        waitFor(deleting::isFinishing);
        assertNull(SPTobaccoUtil.getUser());
        assertFalse(SharedPreferencesUtil.getLoginLoad());
        // After deletion, the same number logs in as a user with a new id.
        assertNotEquals(first.getUserId(), login("13900000215").getUserId());
    }

    @Test
    public void changePhone() {
        login("13900000216");
        MyAccountActivity account = start(MyAccountActivity.class);
        click(account, R.id.my_phone);
        // Tapping the phone number starts the phone-change screen; next checks its class and
        // starts it.
        UpdatePhoneActivity update = next(account, UpdatePhoneActivity.class);
        type(update, R.id.et_phone_number, "13900000226");
        click(update, R.id.btn_get_code);
        waitFor(() -> StubServer.lastCode("13900000226") != null);
        type(update, R.id.et_code, StubServer.lastCode("13900000226"));
        click(update, R.id.sure_update);
        waitFor(update::isFinishing);
        // A successful change finishes both screens, and the stored user carries the new number.
        assertTrue(account.isFinishing());
        assertEquals("13900000226", SPTobaccoUtil.getUser().getPhonenumber());
    }

    private static TobaccoBean tobacco(String code, String name) {
        TobaccoBean t = new TobaccoBean();
        t.setBarCode(code);
        t.setCigaretteName(name);
        // Each test row has a retail price of 20; an empty name makes a row the server refuses.
        t.setRetailPrice(20);
        return t;
    }

    private static TemplateBean template(String name, String preview) {
        TemplateBean t = new TemplateBean();
        t.setTemplateName(name);
        t.setTemplateWidth(40);
        t.setTemplateHeight(30);
        // A 40 by 30 template whose content is an empty JSON array.
        t.setTemplateContent("[]");
        t.setTemplatePreviewImage(preview);
        return t;
    }

    /** What the backend holds for the user, asked directly. */
    private static String get(String path, User user) throws Exception {
        // Sends the user's token in the Authorization header, the way the app's own requests
        // identify the user.
        HttpURLConnection c = (HttpURLConnection) new URL("https://api.example:7007/prod-api/" + path).openConnection();
        c.setRequestProperty("Authorization", user.getToken());
        try (InputStream in = c.getInputStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
