/*
 * Robolectric tests that drive the tobacco list, detail and new-tobacco screens through real view
 * clicks, then check the outcome three ways: the rows on screen, the latest toast, and the rows in
 * DbManager's local store. The private helpers at the top find the list's two pages, read the
 * visible names, type into dialogs and build beans, so each test reads as a sequence of user
 * steps. Tests without login work purely on the local store. Tests that call login first expect
 * the private list to live on the server instead, so they wait on asynchronous answers rather than
 * asserting right away. Each test calls assumeStore before touching DbManager.
 */
package com.telrovex.tobacco.tobacco;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.module.edit.activity.PrintActivity;
import com.telrovex.tobacco.module.main.MainActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoDetailActivity;
import com.telrovex.tobacco.module.tobacco.activity.TobaccoListActivity;
import com.telrovex.tobacco.module.tobacco.fragment.TobaccoListFragment;

import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Tobacco lists (public, private local and on the server), search, detail edits, create, copy, delete, batch. */
public class TobaccoTest extends AppTestSupport {

    /** The list's pages: 0 public, 1 private (ViewPager2 tags its fragments "f" + position). */
    private static TobaccoListFragment page(TobaccoListActivity a, int i) {
        // The cast gives null when that page has not been created yet, which is why privatePage
        // switches the radio before looking it up.
        return (TobaccoListFragment) a.getSupportFragmentManager().findFragmentByTag("f" + i);
    }

    private static RecyclerView rows(TobaccoListFragment f) {
        return f.getView().findViewById(R.id.rv_tobacco_list);
    }

    /** The names the list shows on screen, each checked against the row data at its position. */
    private static List<String> shown(TobaccoListFragment f) {
        RecyclerView rv = rows(f);
        // Gives the list a moment to lay out its rows before the children are read; otherwise the
        // count could be stale.
        idleFor(100);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView name = row.findViewById(R.id.tv_tobacco_name);
            // Children without a name view are skipped rather than failing the check.
            if (name == null) continue;
            // Matches each visible row to the adapter data by its adapter position, not by its
            // child index, so a scrolled list is still compared row for row.
            assertEquals(f.getAllData().get(rv.getChildAdapterPosition(row)).getCigaretteName(), name.getText().toString());
            names.add(name.getText().toString());
        }
        return names;
    }

    private static void search(TobaccoListActivity a, String key) {
        type(a, R.id.et_search, key);
        ((TextView) a.findViewById(R.id.et_search)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static void popupClick(Activity a, int id) {
        a.getWindow().getDecorView().findViewById(id).performClick();
        // Gives the popup's click handler and anything it triggers a moment to run before the
        // caller asserts.
        idleFor(100);
    }

    /** Taps a field of the detail screen and confirms its input dialog with this text. */
    private static void edit(TobaccoDetailActivity d, int field, String text) {
        click(d, field);
        ((TextView) d.getWindow().getDecorView().findViewById(R.id.editContent)).setText(text);
        popupClick(d, R.id.tvConfirm);
    }

    private static TobaccoBean bean(String code, String name) {
        TobaccoBean b = new TobaccoBean();
        b.setBarCode(code);
        b.setCigaretteName(name);
        // A fixed price of 20 lets editAndDeleteLocalTobacco check that rejected price edits leave
        // the stored value at 20.
        b.setRetailPrice(20);
        return b;
    }

    private static TobaccoBean stored(String code) {
        // Gives null once no row has the barcode; editAndDeleteLocalTobacco relies on this after a
        // delete.
        return DbManager.queryTobaccoByCode(code);
    }

    private static TobaccoDetailActivity openRow(TobaccoListActivity a, TobaccoListFragment f, int position) {
        rows(f).getChildAt(position).performClick();
        // The tapped row is expected to open the detail screen, which next returns for further
        // steps.
        return next(a, TobaccoDetailActivity.class);
    }

    /** Fills 新增卷烟's form with a name and a barcode and saves it. */
    private static TobaccoDetailActivity create(TobaccoListActivity list, String name, String code) {
        // subImg is the list's add control; createLocalTobaccoWithDuplicateBarcode reaches the
        // same form through rightTitle.
        click(list, R.id.subImg);
        TobaccoDetailActivity form = next(list, TobaccoDetailActivity.class);
        type(form, R.id.et_tobacco_name, name);
        type(form, R.id.et_tobacco_code, code);
        click(form, R.id.btn_save_new_tobacco);
        return form;
    }

    private static TobaccoListFragment privatePage(TobaccoListActivity a) {
        // The private page is looked up only after the radio switches to it, since page 1 may not
        // exist before then.
        click(a, R.id.radio_private);
        return page(a, 1);
    }

    private static void sleep(long millis) {
        try {
            // Real time, not scheduler time, so a background answer from the server can arrive.
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            // Turns an interruption into a test failure, so callers need no throws clause.
            throw new AssertionError(e);
        }
    }

    @Test
    public void publicCatalogueSearchAndRefresh() {
        assumeStore();
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment pub = page(list, 0);
        // The public catalogue is expected to load 36 entries in this environment; later tests
        // also wait for that count before using the page.
        waitFor(() -> pub.getAllData().size() == 36);
        assertTrue(shown(pub).size() > 0);

        search(list, "中华");
        // Searching by name narrows the list to the three entries that contain it, and each
        // visible name is checked to contain the key.
        waitFor(() -> pub.getAllData().size() == 3);
        for (String name : shown(pub)) assertTrue(name, name.contains("中华"));
        search(list, "6901002810014");
        // A full barcode narrows the list to exactly one entry.
        waitFor(() -> pub.getAllData().size() == 1);
        assertEquals(Arrays.asList("中华(硬)"), shown(pub));

        // The search box's clear control lists everything again; so does a pull.
        TextView box = list.findViewById(R.id.et_search);
        // Only an ACTION_UP is sent, at 2 pixels from the box's right edge and 2 from its top,
        // where the clear control sits.
        box.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, box.getWidth() - 2, 2, 0));
        waitFor(() -> pub.getAllData().size() == 36);
        ((SmartRefreshLayout) pub.getView().findViewById(R.id.srl_smart_refresh_layout)).autoRefresh();
        idleFor(100);
        // After the pull finishes the full 36 entries are back, and the first visible row must
        // still match the first data entry.
        waitFor(() -> pub.getAllData().size() == 36);
        assertEquals(pub.getAllData().get(0).getCigaretteName(), shown(pub).get(0));
    }

    @Test
    public void localPrivateListInPinyinOrder() {
        assumeStore();
        for (String[] t : new String[][]{{"111", "中华"}, {"222", "玉溪"}, {"333", "白沙"}, {"444", "黄鹤楼"}}) {
            // Four distinct barcodes go straight into the local store before the screen opens, so
            // the private page has them from its first load.
            DbManager.put(TobaccoBean.class, bean(t[0], t[1]));
        }
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment mine = privatePage(list);
        waitFor(() -> mine.getAllData().size() == 4);
        List<String> names = new ArrayList<>();
        for (TobaccoBean b : mine.getAllData()) names.add(b.getCigaretteName());
        // Pinyin order puts bai, huang, yu and zhong in that sequence, whatever order the rows
        // were stored in.
        assertEquals(Arrays.asList("白沙", "黄鹤楼", "玉溪", "中华"), names);
        // Only as many rows as fit on screen are compared, as a prefix of the sorted names.
        assertEquals(names.subList(0, shown(mine).size()), shown(mine));
        // The locality marker is visible on rows from the device's store;
        // serverPrivateListCopyCreateEditDelete checks that it is gone for server rows.
        assertEquals(View.VISIBLE, rows(mine).getChildAt(0).findViewById(R.id.locality).getVisibility());

        // "22" matches only the barcode "222", while "黄" matches only by name.
        search(list, "22");
        assertEquals(Arrays.asList("玉溪"), shown(mine));
        search(list, "黄");
        assertEquals(Arrays.asList("黄鹤楼"), shown(mine));

        // Recreated, as on a rotation, the screen keeps both pages with their own lists (the main screen
        // is below it, as when the user opened it).
        start(MainActivity.class);
        ActivityController<TobaccoListActivity> turned = launch(TobaccoListActivity.class, null);
        // After the recreate, turned.get gives the new activity, so the test takes fresh
        // references to it and its pages rather than reusing the old ones.
        turned.recreate();
        TobaccoListActivity again = turned.get();
        TobaccoListFragment mineAgain = privatePage(again);
        waitFor(() -> mineAgain.getAllData().size() == 4);
        search(again, "白");
        assertEquals(Arrays.asList("白沙"), shown(mineAgain));
        click(again, R.id.radio_public);
        // The public page must still load on the recreated screen once it is selected.
        waitFor(() -> page(again, 0).getAllData().size() == 36);
    }

    @Test
    public void editAndDeleteLocalTobacco() {
        assumeStore();
        DbManager.put(TobaccoBean.class, bean("6900000000017", "红塔山"));
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment mine = privatePage(list);
        waitFor(() -> mine.getAllData().size() == 1);
        TobaccoDetailActivity detail = openRow(list, mine, 0);
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_save_local).getVisibility());

        // Four invalid inputs are tried in turn: a blank name, an empty barcode, a price with
        // three decimals, and 10000, which is over the maximum. Each one must show its own toast.
        edit(detail, R.id.tv_tobacco_name, "  ");
        assertEquals(detail.getString(R.string.tobacco_name_empty), toast());
        edit(detail, R.id.tv_tobacco_code, "");
        assertEquals(detail.getString(R.string.tobacco_code_empty), toast());
        edit(detail, R.id.tv_tobacco_price, "12.345");
        assertEquals(detail.getString(R.string.tobacco_price_2_decimal), toast());
        edit(detail, R.id.tv_tobacco_price, "10000");
        assertEquals(detail.getString(R.string.tobacco_price_max), toast());
        // None of the rejected edits may reach the store.
        assertEquals("红塔山", stored("6900000000017").getCigaretteName());
        assertEquals(20, stored("6900000000017").getRetailPrice(), 0);

        // 9999.99 is accepted, so the upper limit lies between it and 10000. Each accepted edit is
        // saved at once, with no separate save step.
        edit(detail, R.id.tv_tobacco_price, "9999.99");
        edit(detail, R.id.tv_tobacco_name, "红塔山(软)");
        click(detail, R.id.tv_tobacco_level);
        RecyclerView levels = detail.getWindow().getDecorView().findViewById(R.id.recyclerView);
        idleFor(100);
        // The level list's child at index 2 stores level 2 and shows its label.
        levels.getChildAt(2).performClick();
        TobaccoBean saved = stored("6900000000017");
        assertEquals(9999.99, saved.getRetailPrice(), 0);
        assertEquals("红塔山(软)", saved.getCigaretteName());
        assertEquals(2, saved.getCigaretteLevel());
        assertEquals("二类", ((TextView) detail.findViewById(R.id.tv_tobacco_level)).getText().toString());

        click(detail, R.id.btn_delete);
        popupClick(detail, R.id.tv_confirm);
        // Confirming the delete removes the row and closes the detail screen.
        assertEquals(null, stored("6900000000017"));
        assertTrue(detail.isFinishing());
    }

    @Test
    public void createLocalTobaccoWithDuplicateBarcode() {
        assumeStore();
        TobaccoListActivity list = start(TobaccoListActivity.class);
        click(list, R.id.subImg);
        TobaccoDetailActivity form = next(list, TobaccoDetailActivity.class);
        click(form, R.id.btn_save_new_tobacco);
        // An empty form fails on the name first, and the barcode is only checked once a name is
        // given.
        assertEquals(form.getString(R.string.tobacco_name_empty), toast());
        type(form, R.id.et_tobacco_name, "娇子(宽窄)");
        click(form, R.id.btn_save_new_tobacco);
        assertEquals(form.getString(R.string.tobacco_code_empty), toast());
        type(form, R.id.et_tobacco_code, "6901028000017");
        type(form, R.id.et_tobacco_price, "16.5");
        click(form, R.id.btn_save_new_tobacco);
        assertEquals(16.5, stored("6901028000017").getRetailPrice(), 0);
        // A new tobacco with no level chosen is stored at level 0.
        assertEquals(0, stored("6901028000017").getCigaretteLevel());
        assertTrue(form.isFinishing());

        click(list, R.id.rightTitle);
        TobaccoDetailActivity again = next(list, TobaccoDetailActivity.class);
        type(again, R.id.et_tobacco_name, "娇子(新)");
        type(again, R.id.et_tobacco_code, "6901028000017");
        click(again, R.id.btn_save_new_tobacco);
        // A barcode that is already stored does not save straight away; it opens a confirm dialog
        // asking to overwrite.
        assertEquals(again.getString(R.string.cover_confirm),
                ((TextView) again.getWindow().getDecorView().findViewById(R.id.tv_content)).getText().toString());
        popupClick(again, R.id.tv_confirm);
        // Confirming the overwrite replaces the existing row instead of adding a second one.
        assertEquals(1, DbManager.queryAll(TobaccoBean.class).size());
        assertEquals("娇子(新)", stored("6901028000017").getCigaretteName());
    }

    @Test
    public void copyPublicTobaccoToLocalList() {
        assumeStore();
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment pub = page(list, 0);
        waitFor(() -> pub.getAllData().size() == 36);
        TobaccoDetailActivity detail = openRow(list, pub, 0);
        String code = ((TextView) detail.findViewById(R.id.tv_tobacco_code)).getText().toString();
        // A public entry's detail offers copy-to-local rather than delete.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_save_local).getVisibility());
        assertEquals(View.GONE, detail.findViewById(R.id.btn_delete).getVisibility());
        click(detail, R.id.btn_save_local);
        assertEquals(detail.getString(R.string.save_success), toast());
        assertEquals(pub.getAllData().get(0).getCigaretteName(), stored(code).getCigaretteName());
        // The copy is the user's own now: delete replaces save, and an edit on the same screen is kept.
        assertEquals(View.VISIBLE, detail.findViewById(R.id.btn_delete).getVisibility());
        edit(detail, R.id.tv_tobacco_price, "29.50");
        // The text "29.50" is stored as the number 29.5.
        assertEquals(29.5, stored(code).getRetailPrice(), 0);

        TobaccoDetailActivity again = openRow(list, pub, 0);
        click(again, R.id.btn_save_local);
        // Copying the same public entry again raises the overwrite prompt, and confirming leaves
        // one row.
        popupClick(again, R.id.tv_confirm);
        assertEquals(1, DbManager.queryAll(TobaccoBean.class).size());
    }

    @Test
    public void serverPrivateListCopyCreateEditDelete() {
        assumeStore();
        login("13900000311");
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment pub = page(list, 0), mine = privatePage(list);
        waitFor(() -> pub.getAllData().size() == 36);
        TobaccoDetailActivity detail = openRow(list, pub, 1);
        // The public bean is kept so that its barcode and price can be compared with the server's
        // copy later.
        TobaccoBean copied = pub.getAllData().get(1);
        click(detail, R.id.btn_save_local);
        waitFor(() -> detail.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        // The copy's edits go out with id 0: the server updates this user's tobacco with that barcode.
        ShadowToast.reset();
        edit(detail, R.id.tv_tobacco_price, "26.8");
        waitFor(() -> detail.getString(R.string.save_success).equals(toast()));
        // A copy deleted on the same screen leaves the server's list: the add's answer gave it its id.
        TobaccoDetailActivity deleted = openRow(list, pub, 2);
        click(deleted, R.id.btn_save_local);
        waitFor(() -> deleted.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);
        click(deleted, R.id.btn_delete);
        popupClick(deleted, R.id.tv_confirm);

        // Copying row 1 a second time meets the server's duplicate, and its overwrite restores the
        // public price.
        TobaccoDetailActivity again = openRow(list, pub, 1);
        click(again, R.id.btn_save_local);
        // The server's duplicate message offers an overwrite, sent with id 0 too.
        waitFor(() -> again.getWindow().getDecorView().findViewById(R.id.tv_content) != null);
        assertEquals(again.getString(R.string.cover_confirm),
                ((TextView) again.getWindow().getDecorView().findViewById(R.id.tv_content)).getText().toString());
        popupClick(again, R.id.tv_confirm);
        waitFor(() -> again.findViewById(R.id.btn_delete).getVisibility() == View.VISIBLE);

        TobaccoDetailActivity form = create(list, "利群(新版)", "6901028075015");
        waitFor(form::isFinishing);
        // The same barcode again from 新增卷烟: 覆盖 closes the form, and the update's answer finds it closed.
        TobaccoDetailActivity cover = create(list, "利群(硬)", "6901028075015");
        waitFor(() -> cover.getWindow().getDecorView().findViewById(R.id.tv_content) != null);
        popupClick(cover, R.id.tv_confirm);
        // Confirming 覆盖 closes the form at once; the server's answer arrives afterwards, so the
        // test sleeps and idles before it checks anything.
        assertTrue(cover.isFinishing());
        sleep(1000);
        idleFor(100);

        // An empty search lists all of the user's server rows.
        search(list, "");
        waitFor(() -> mine.getAllData().size() == 2);
        assertEquals(View.GONE, rows(mine).getChildAt(0).findViewById(R.id.locality).getVisibility());
        assertEquals(0, DbManager.queryAll(TobaccoBean.class).size());
        // The server's order is not fixed, so the created row's index is found by its barcode.
        int at = mine.getAllData().get(0).getBarCode().equals("6901028075015") ? 0 : 1;
        assertEquals(copied.getBarCode(), mine.getAllData().get(1 - at).getBarCode());
        // The price matches the public entry rather than the earlier 26.8 edit, because the
        // overwrite at 308 replaced it.
        assertEquals(copied.getRetailPrice(), mine.getAllData().get(1 - at).getRetailPrice(), 0); // overwritten
        assertEquals("利群(硬)", mine.getAllData().get(at).getCigaretteName());
        TobaccoDetailActivity own = openRow(list, mine, at);
        // The server refuses the copy's barcode for a second tobacco, and says so.
        ShadowToast.reset();
        edit(own, R.id.tv_tobacco_code, copied.getBarCode());
        waitFor(() -> own.getString(R.string.without_repetition).equals(toast()));
        ShadowToast.reset();
        // The code is set back before the price edit, so the price is saved under this row's own
        // barcode.
        edit(own, R.id.tv_tobacco_code, "6901028075015");
        edit(own, R.id.tv_tobacco_price, "18.8");
        waitFor(() -> own.getString(R.string.save_success).equals(toast()));
        search(list, "6901028075015");
        // Waits until the search shows the single row with its new price.
        waitFor(() -> mine.getAllData().size() == 1 && mine.getAllData().get(0).getRetailPrice() == 18.8);

        TobaccoDetailActivity gone = openRow(list, mine, 0);
        click(gone, R.id.btn_delete);
        popupClick(gone, R.id.tv_confirm);
        sleep(1000);
        search(list, "");
        // One server row remains after the delete.
        waitFor(() -> mine.getAllData().size() == 1);
    }

    @Test
    public void onlineCreateOverALocalDuplicateWaitsForTheServerAndOverwritesThere() {
        assumeStore();
        login("13900000312");
        TobaccoListActivity list = start(TobaccoListActivity.class);
        TobaccoListFragment mine = privatePage(list);
        TobaccoDetailActivity form = create(list, "黄山(红)", "6901028118019");
        waitFor(form::isFinishing);
        // A row from before the login, which the server refused, holds the same barcode on the device.
        DbManager.put(TobaccoBean.class, bean("6901028118019", "黄山(旧)"));

        TobaccoDetailActivity cover = create(list, "黄山(新)", "6901028118019");
        // While the server's answer is held back, confirming the local overwrite must not close
        // the form.
        whileHeld(() -> {
            popupClick(cover, R.id.tv_confirm);
            assertFalse(cover.isFinishing()); // the add is still on its way
        });
        // The server has the barcode too: its overwrite is offered, and taken.
        waitFor(() -> cover.getWindow().getDecorView().findViewById(R.id.tv_content) != null);
        popupClick(cover, R.id.tv_confirm);
        waitFor(cover::isFinishing);
        sleep(1000);
        search(list, "6901028118019");
        waitFor(() -> mine.getAllData().size() == 1 && "黄山(新)".equals(mine.getAllData().get(0).getCigaretteName()));
    }

    @Test
    public void batchSelectionAndPrint() {
        assumeStore();
        List<TobaccoBean> many = new ArrayList<>();
        // "69" followed by 1000 to 1500 gives 501 distinct barcodes, one more than the selection
        // limit.
        for (int i = 0; i < 501; i++) many.add(bean("69" + (1000 + i), "烟" + i));
        DbManager.put(TobaccoBean.class, many);
        TobaccoListActivity list = start(TobaccoListActivity.class,
                new Intent().putExtra(TobaccoListActivity.EXTRA_BATCH_PRINT, true));
        TobaccoListFragment pub = page(list, 0);
        waitFor(() -> pub.getAllData().size() == 36);
        click(list, R.id.tv_print);
        // Printing with nothing selected only shows a toast.
        assertEquals(list.getString(R.string.select_tobacco_empty), toast());

        // In batch mode a row tap ticks its box instead of opening the detail.
        rows(pub).getChildAt(0).performClick();
        assertTrue(((CheckBox) rows(pub).getChildAt(0).findViewById(R.id.check_select)).isChecked());
        click(list, R.id.tv_print);
        Intent print = shadowOf(list).getNextStartedActivity();
        assertEquals(PrintActivity.class.getName(), print.getComponent().getClassName());
        // PrintActivity receives the chosen beans as a serializable list under "TobaccoBeans".
        List<?> beans = (List<?>) print.getSerializableExtra("TobaccoBeans");
        assertEquals(1, beans.size());

        TobaccoListFragment mine = privatePage(list);
        waitFor(() -> mine.getAllData().size() == 501);
        click(list, R.id.cb_select_all_private);
        assertEquals(list.getString(R.string.tobacco_select_max), toast());
        // Select-all stops at 500 of the 501 rows and shows the limit toast.
        assertEquals(500, mine.getSelectedData().size());
        RecyclerView rv = rows(mine);
        // Position 500 is the 501st row, the one select-all left unticked.
        rv.scrollToPosition(500);
        idleFor(100);
        View last = rv.getLayoutManager().findViewByPosition(500);
        ShadowToast.reset();
        // Tapping it at the limit leaves it unticked and shows the limit toast again.
        last.performClick();
        assertFalse(((CheckBox) last.findViewById(R.id.check_select)).isChecked());
        assertEquals(list.getString(R.string.tobacco_select_max), toast());
        click(list, R.id.tv_print);
        assertEquals(500, ((List<?>) shadowOf(list).getNextStartedActivity().getSerializableExtra("TobaccoBeans")).size());

        click(list, R.id.tv_print_batch);
        // After tv_print_batch the print label's count reads 0.
        assertEquals(list.getString(R.string.print) + " (0)", ((TextView) list.findViewById(R.id.tv_print)).getText().toString());
    }
}
