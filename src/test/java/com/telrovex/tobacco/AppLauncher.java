package com.telrovex.tobacco;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.text.Html;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.telrovex.stubserver.StubServer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowView;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.BufferedReader;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Deque;
import java.util.List;

/**
 * Starts the app under Robolectric as a person would use it: the backend stand-in, then the manifest's
 * launcher activity with the real TobaccoApp; commands from standard input (see the README).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp") // a usual phone's screen
public class AppLauncher {

    public static void main(String[] args) {
        Result result = JUnitCore.runClasses(AppLauncher.class);
        result.getFailures().forEach(f -> System.err.println(f.getTrace()));
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private final Deque<ActivityController<? extends Activity>> stack = new ArrayDeque<>();
    /** How each activity of the stack was started (its intent and request code), in the same order. */
    private final Deque<IntentForResult> starts = new ArrayDeque<>();
    /** The last system screen started for a result, and the permission request the system still has to answer. */
    private IntentForResult systemScreen, permissionRequest;
    /** The network that `network off` took away. */
    private NetworkInfo network;
    private int toastsShown;

    @Test
    public void run() throws Exception {
        StubServer.start();
        ShadowEnvironment.addExternalDir("sdcard"); // a device always has its shared storage volume
        ShadowView.setUseRealViewAnimations(true); // a device steps view animations as it draws its frames
        ShadowView.setUseRealDrawTraversals(true);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        open(new IntentForResult(launch, -1, null));
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in, StandardCharsets.UTF_8));
        System.out.println("started " + current().getClass().getSimpleName() + "; commands: tree, click ID [N], item LIST_ID POSITION, "
                + "type ID TEXT, enter ID, link ID [N], pull ID, touch ID X Y [X2 Y2], back, grant, deny, result CODE [URI], wait MS, "
                + "network off|on, prop KEY VALUE, shot FILE.png, quit");
        printToasts();
        for (String line; (line = in.readLine()) != null; ) {
            String[] w = line.trim().split(" ", 3);
            try {
                switch (w[0]) {
                    case "quit": return;
                    case "tree": dump(root(), 0); break;
                    case "click": find(w[1], w.length > 2 ? Integer.parseInt(w[2]) : 0).performClick(); break;
                    case "item": item((RecyclerView) find(w[1], 0), Integer.parseInt(w[2])); break;
                    case "type": ((TextView) find(w[1], 0)).setText(w.length > 2 ? w[2] : ""); break;
                    case "enter": enter((TextView) find(w[1], 0)); break;
                    case "link": link((TextView) find(w[1], 0), w.length > 2 ? Integer.parseInt(w[2]) : 0); break;
                    case "pull": pull(find(w[1], 0)); break;
                    case "touch": touch(find(w[1], 0), w[2].split(" ")); break;
                    case "network": network("on".equals(w[1])); break;
                    case "back": back(); break;
                    case "grant": answerPermissions(true); break;
                    case "deny": answerPermissions(false); break;
                    case "result": result(Integer.parseInt(w[1]), w.length > 2 ? Uri.parse(w[2]) : null); break;
                    case "wait": waitFor(Long.parseLong(w[1])); break;
                    case "prop": System.setProperty(w[1], w.length > 2 ? w[2] : ""); break;
                    case "shot": shot(w[1]); break;
                    default: System.out.println("unknown command: " + w[0]);
                }
            } catch (RuntimeException e) {
                System.out.println("error: " + e);
            }
            settle();
            printToasts();
            if (current().isFinishing()) {
                System.out.println("the app closed");
                return;
            }
            System.out.println("> " + current().getClass().getSimpleName());
        }
    }

    private Activity current() {
        return stack.peek().get();
    }

    @SuppressWarnings("unchecked")
    private void open(IntentForResult start) throws ClassNotFoundException {
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(start.intent.getComponent().getClassName());
        if (!stack.isEmpty() && current().isFinishing()) {
            closeTop(false); // it finished as it started this one (the splash)
        } else if (!stack.isEmpty()) {
            stack.peek().pause().stop();
        }
        stack.push(AppTestSupport.launch(type, start.intent));
        starts.push(start);
        settle();
    }

    /**
     * Idles the main looper, follows into started activities and back out of finished ones (handing their
     * result to the activity below, as the system does); a system screen is printed and waits for an answer.
     */
    private void settle() throws ClassNotFoundException {
        for (int i = 0; i < 20; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            IntentForResult next = shadowOf(current()).getNextStartedActivityForResult();
            if (next != null) {
                shadowOf(current()).getNextStartedActivity(); // the same start, in the plain list
                if (next.intent.getComponent() != null) {
                    open(next);
                } else if (PackageManager.ACTION_REQUEST_PERMISSIONS.equals(next.intent.getAction())) {
                    permissionRequest = next;
                    System.out.println("permission request: " + Arrays.toString(next.intent.getStringArrayExtra(
                            PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)) + " (grant or deny)");
                } else {
                    if (next.requestCode >= 0) systemScreen = next;
                    System.out.println("system screen: " + next.intent.getAction() + " data " + next.intent.getData()
                            + " request code " + next.requestCode);
                }
            } else if (current().isFinishing() && stack.size() > 1) {
                closeTop(true);
                stack.peek().resume();
            } else {
                return;
            }
        }
    }

    /** Destroys the finished top activity and hands its result to the one below (brought back), as the system does. */
    private void closeTop(boolean reveal) {
        Activity done = stack.pop().pause().stop().destroy().get();
        IntentForResult start = starts.pop();
        if (stack.isEmpty()) return;
        if (reveal) stack.peek().restart();
        if (start.requestCode >= 0) {
            shadowOf(current()).receiveResult(start.intent, shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        }
    }

    /** Answers the pending permission request as the system's dialog does. */
    private void answerPermissions(boolean grant) {
        if (permissionRequest == null) throw new IllegalStateException("no permission request");
        String[] names = permissionRequest.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES);
        int[] results = new int[names.length];
        Arrays.fill(results, grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        if (grant) shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(names);
        else shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(names);
        Intent data = new Intent().putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, names)
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        IntentForResult request = permissionRequest;
        permissionRequest = null;
        shadowOf(current()).receiveResult(request.intent, Activity.RESULT_OK, data);
    }

    /** Answers the last system screen started for a result; an accepted Bluetooth request turns the adapter on. */
    private void result(int code, Uri uri) {
        if (systemScreen == null) throw new IllegalStateException("no system screen waits for a result");
        IntentForResult screen = systemScreen;
        systemScreen = null;
        if (code == Activity.RESULT_OK && BluetoothAdapter.ACTION_REQUEST_ENABLE.equals(screen.intent.getAction())) {
            shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        }
        shadowOf(current()).receiveResult(screen.intent, code, uri == null ? null : new Intent().setData(uri));
    }

    /** Runs the main looper for that much real time, the app's clock going on with it. */
    private static void waitFor(long millis) throws InterruptedException {
        long start = System.currentTimeMillis(), done = 0;
        while (done < millis) {
            Thread.sleep(Math.min(20, millis - done));
            long now = Math.min(millis, System.currentTimeMillis() - start);
            AppTestSupport.idleFor(now - done);
            done = now;
        }
    }

    /** Taps the list's row at that adapter position, scrolled into view. */
    private static void item(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppTestSupport.idleFor(100);
        RecyclerView.ViewHolder row = list.findViewHolderForAdapterPosition(position);
        if (row == null) throw new IllegalArgumentException("no row " + position);
        row.itemView.performClick();
    }

    /** The field's action key, as the keyboard sends it (the action its editor info asks for). */
    private static void enter(TextView field) {
        EditorInfo info = new EditorInfo();
        field.onCreateInputConnection(info).performEditorAction(info.imeOptions & EditorInfo.IME_MASK_ACTION);
    }

    /** Taps the nth (from 0) link of the text. */
    private static void link(TextView text, int n) {
        Spanned spanned = (Spanned) text.getText();
        ClickableSpan[] links = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        Arrays.sort(links, Comparator.comparingInt(spanned::getSpanStart));
        if (links.length <= n) throw new IllegalArgumentException("no link " + n);
        links[n].onClick(text);
    }

    /** Pulls the refresh layout down from near its top, as a swipe does. */
    private static void pull(View layout) {
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 8f;
        drag(layout, x, y, x, y + 300 * layout.getResources().getDisplayMetrics().density);
    }

    /** A tap at X Y (pixels from the view's top left), or a drag from there to X2 Y2. */
    private static void touch(View v, String[] at) {
        float[] p = new float[at.length];
        for (int i = 0; i < at.length; i++) p[i] = Float.parseFloat(at[i]);
        drag(v, p[0], p[1], at.length > 2 ? p[2] : p[0], at.length > 2 ? p[3] : p[1]);
    }

    /** A finger down at the first point of the view, moved to the second and lifted, through its window as the screen sends it. */
    private static void drag(View v, float x1, float y1, float x2, float y2) {
        int[] at = new int[2];
        v.getLocationInWindow(at);
        View window = v.getRootView();
        long down = SystemClock.uptimeMillis();
        int steps = x1 == x2 && y1 == y2 ? 0 : 10;
        window.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, at[0] + x1, at[1] + y1, 0));
        for (int i = 1; i <= steps; i++) {
            AppTestSupport.idleFor(16);
            window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE,
                    at[0] + x1 + (x2 - x1) * i / steps, at[1] + y1 + (y2 - y1) * i / steps, 0));
        }
        AppTestSupport.idleFor(50);
        window.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, at[0] + x2, at[1] + y2, 0));
    }

    /** The device's network going away (its active network gone) and coming back. */
    private void network(boolean on) {
        ConnectivityManager connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!on && connectivity.getActiveNetworkInfo() != null) network = connectivity.getActiveNetworkInfo();
        shadowOf(connectivity).setActiveNetworkInfo(on ? network : null);
    }

    /** Prints the text of each toast shown since the last command, as the screen shows it. */
    private void printToasts() {
        List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        for (; toastsShown < toasts.size(); toastsShown++) {
            System.out.println("toast: " + ReflectionHelpers.getField(shadowOf(toasts.get(toastsShown)), "text"));
        }
    }

    private void back() {
        Dialog dialog = dialog();
        if (dialog != null) dialog.onBackPressed();
        else current().onBackPressed();
    }

    private View root() {
        Dialog dialog = dialog();
        return dialog != null ? dialog.getWindow().getDecorView() : current().getWindow().getDecorView();
    }

    /** The dialog shown over the current activity (one of an activity below stays under it), or null. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) return null;
        Context owner = dialog.getContext();
        while (!(owner instanceof Activity) && owner instanceof ContextWrapper) owner = ((ContextWrapper) owner).getBaseContext();
        return owner == current() ? dialog : null;
    }

    /** The nth (from 0) view with that id shown on the screen (the app's, else the framework's: a dialog's button1). */
    private View find(String idName, int n) {
        int id = current().getResources().getIdentifier(idName, "id", current().getPackageName());
        if (id == 0) id = current().getResources().getIdentifier(idName, "id", "android");
        List<View> found = new ArrayList<>();
        if (id != 0) collect(root(), id, found);
        if (found.isEmpty() && id != 0) collect(current().getWindow().getDecorView(), id, found);
        if (found.size() <= n) throw new IllegalArgumentException("no view " + idName + (n > 0 ? " " + n : ""));
        return found.get(n);
    }

    private static void collect(View v, int id, List<View> found) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v.getId() == id && v.getGlobalVisibleRect(new Rect())) found.add(v); // not on a page off the screen
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), id, found);
        }
    }

    private void dump(View v, int depth) {
        if (v.getVisibility() != View.VISIBLE) return;
        StringBuilder s = new StringBuilder("  ".repeat(depth)).append(v.getClass().getSimpleName());
        if (v.getId() != View.NO_ID) {
            try {
                s.append(" #").append(v.getResources().getResourceEntryName(v.getId()));
            } catch (RuntimeException ignored) {
                // an id made at run time has no name
            }
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) s.append(" \"").append(((TextView) v).getText()).append('"');
        if (v instanceof WebView) s.append(' ').append(loaded((WebView) v));
        System.out.println(s);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), depth + 1);
        }
    }

    /** What a web view loaded: the text of its HTML, else its URL. */
    private static String loaded(WebView web) {
        ShadowWebView shadow = shadowOf(web);
        if (shadow.getLastLoadDataWithBaseURL() == null) return "url " + shadow.getLastLoadedUrl();
        return "\"" + Html.fromHtml(shadow.getLastLoadDataWithBaseURL().data, Html.FROM_HTML_MODE_COMPACT).toString().trim() + '"';
    }

    private void shot(String file) throws Exception {
        View v = root();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, v.getWidth()), Math.max(1, v.getHeight()), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("wrote " + file);
    }
}
