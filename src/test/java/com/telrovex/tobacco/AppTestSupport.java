package com.telrovex.tobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.blankj.utilcode.util.Utils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.stubserver.StubServer;
import com.telrovex.tobacco.bean.User;
import com.telrovex.tobacco.data.SPTobaccoUtil;
import com.telrovex.tobacco.database.ObjectBox;
import com.telrovex.tobacco.module.setting.activity.PhoneLoginActivity;

import org.junit.After;
import org.junit.Assume;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * What the job tests share: the backend stand-in in-process, the real TobaccoApp (from the manifest),
 * waiting for answers that arrive from background threads, and the app's own login screen.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class AppTestSupport {

    /** What launch started; destroyed after each test, as the system would, so none stays subscribed. */
    private static final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startBackend() {
        StubServer.start();
        // A new process initialises blankj's Utils through the library's file provider; under Robolectric its
        // static keeps the first test's Application (whose package manager ActivityUtils asks) unless set again.
        Utils.init(RuntimeEnvironment.getApplication());
    }

    @After
    public void destroyActivities() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
        launched.clear();
    }

    /** Runs the main looper until the condition holds (HTTP and device answers come from other threads). */
    public static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting");
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** ClickUtils drops a second tap on the same button within 800 ms of wall-clock time: waits that out. */
    public static void waitOutClickGuard() {
        try {
            Thread.sleep(800);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** Lets the app's clock run on, running what falls due. */
    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /**
     * Starts the activity and lets its first frame be drawn. A device launches it in one message of the
     * main thread, so no server answer is handled before that frame: the backend holds them meanwhile.
     */
    public static <T extends Activity> ActivityController<T> launch(Class<T> type, Intent intent) {
        List<ActivityController<T>> controller = new ArrayList<>();
        whileHeld(() -> controller.add(Robolectric.buildActivity(type, intent).setup()));
        launched.add(controller.get(0));
        idleFor(50);
        return controller.get(0);
    }

    /** Runs the step while the backend holds its answers (released even when the step fails). */
    public static void whileHeld(Runnable step) {
        System.setProperty("stubserver.hold", "true");
        try {
            step.run();
        } finally {
            System.clearProperty("stubserver.hold");
        }
    }

    public static <T extends Activity> T start(Class<T> type, Intent intent) {
        return launch(type, intent).get();
    }

    public static <T extends Activity> T start(Class<T> type) {
        return start(type, null);
    }

    /** Starts the activity that the given one started last, checking its class. */
    public static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no activity started", intent);
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return start(type, intent);
    }

    public static void click(Activity activity, int id) {
        View v = activity.findViewById(id);
        assertNotNull("no view " + activity.getResources().getResourceEntryName(id), v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /** Opens the local ObjectBox store; its native library exists for x86_64 Linux only. */
    public static void assumeStore() {
        try {
            ObjectBox.get();
        } catch (Throwable e) {
            Assume.assumeNoException("ObjectBox's native library does not load here", e);
        }
    }

    /** Logs in through the app's own login screen with the code the backend stand-in sent. */
    public static User login(String phone) {
        SharedPreferencesUtil.setUserAgree(1);
        PhoneLoginActivity login = start(PhoneLoginActivity.class);
        type(login, R.id.et_phone_number, phone);
        click(login, R.id.btn_get_code);
        waitFor(() -> StubServer.lastCode(phone) != null);
        type(login, R.id.et_code, StubServer.lastCode(phone));
        ((CheckBox) login.findViewById(R.id.cb_is_protocol)).setChecked(true);
        waitOutClickGuard();
        click(login, R.id.sure_update);
        waitFor(() -> SPTobaccoUtil.getUser() != null);
        return SPTobaccoUtil.getUser();
    }
}
