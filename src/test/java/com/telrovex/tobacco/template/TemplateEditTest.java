/*
 * Exercises the template list and the label editor under Robolectric: listing public and private
 * templates, setting the default and deleting from a row's menu, saving edited labels logged in
 * and out, and editing elements on the LabelView. Tab 0 is the public list and tab 1 the private
 * one; helpers switch tabs through the radio buttons, find each tab's TemplateFragment by the tag
 * "f" plus the tab number, and reach rows through its RecyclerView. In the menu, item1 opens the
 * editor, item2 (followed by tv_confirm) sets the default, and item3 deletes. The last test checks
 * price formatting, name splitting and BigDecimalUtils arithmetic with no screen.
 */
package com.telrovex.tobacco.template;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.telrovex.common.util.BigDecimalUtils;
import com.telrovex.common.util.SharedPreferencesUtil;
import com.telrovex.tobacco.AppTestSupport;
import com.telrovex.tobacco.R;
import com.telrovex.tobacco.database.bean.TemplateBean;
import com.telrovex.tobacco.database.bean.TobaccoBean;
import com.telrovex.tobacco.database.manager.DbManager;
import com.telrovex.tobacco.module.edit.activity.LabelEditActivity;
import com.telrovex.tobacco.module.printer.element.Element;
import com.telrovex.tobacco.module.printer.element.mode.ElementMode;
import com.telrovex.tobacco.module.printer.label.Label;
import com.telrovex.tobacco.module.printer.utils.FontUtil;
import com.telrovex.tobacco.module.printer.view.LabelView;
import com.telrovex.tobacco.module.template.activity.TemplateListActivity;
import com.telrovex.tobacco.module.template.fragment.TemplateFragment;
import com.telrovex.tobacco.util.StringUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

public class TemplateEditTest extends AppTestSupport {

    /**
     * Returns the adapter's data list itself, so the waits that call this again see rows loaded
     * later.
     */
    private static List<TemplateBean> rows(TemplateListActivity list, int tab) {
        TemplateFragment f = (TemplateFragment) list.getSupportFragmentManager().findFragmentByTag("f" + tab);
        return f.getTemplateAdapter().getData();
    }

    private static View row(TemplateListActivity list, int tab, int position) {
        // Switching tabs first makes sure that page exists and is laid out before its list is
        // searched.
        click(list, tab == 0 ? R.id.radio_public : R.id.radio_private);
        idleFor(1000);
        View page = list.getSupportFragmentManager().findFragmentByTag("f" + tab).getView();
        RecyclerView rv = page.findViewById(R.id.rv_template_list);
        // findViewHolderForAdapterPosition only finds rows that are bound, so the list scrolls
        // there and idles before the lookup.
        rv.scrollToPosition(position);
        idleFor(500);
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Opens a row's menu (DialogBottomList) and taps one of its items. */
    private static void menu(TemplateListActivity list, int tab, int position, int item) {
        // The tap opens the bottom list; the idle lets it appear before the item is looked up and
        // clicked.
        row(list, tab, position).performClick();
        idleFor(500);
        click(list, item);
    }

    private static TemplateListActivity openList(int publicRows, int privateRows) {
        TemplateListActivity list = start(TemplateListActivity.class);
        // Both tabs load on their own, so this waits until each reaches its expected count.
        waitFor(() -> rows(list, 0).size() == publicRows && rows(list, 1).size() == privateRows);
        return list;
    }

    private static LabelEditActivity openEditor(TemplateListActivity list, int tab, int position) {
        menu(list, tab, position, R.id.item1);
        waitFor(() -> shadowOf(list).peekNextStartedActivity() != null);
        LabelEditActivity edit = next(list, LabelEditActivity.class);
        // Returns only after labelView is visible, so callers can touch the label and its controls
        // straight away.
        waitFor(() -> edit.findViewById(R.id.labelView).getVisibility() == View.VISIBLE);
        return edit;
    }

    private static void touch(View v, int action, float x, float y) {
        // Down time and event time are the same instant, with meta state 0; one event per call.
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
    }

    /** The elements as template JSON, decimals cut to 0.001 mm (a float px-mm round trip is exact only so far). */
    private static String modes(Label label) {
        List<ElementMode> modes = new ArrayList<>();
        for (Element e : label.elements) {
            modes.add(new ElementMode(e));
        }
        // Keeps the dot and three digits and drops the rest, with no rounding: "12.3456789"
        // becomes "12.345".
        return JSON.toJSONString(modes).replaceAll("(\\.\\d{3})\\d+", "$1");
    }

    @Test
    public void listsTemplatesAndMenuSetsDefaultAndDeletesLocally() throws Exception {
        assumeStore();
        TemplateBean mine = new TemplateBean(0, "本地模板", 60, 30, "template/background1.png", "0");
        File preview = new File(RuntimeEnvironment.getApplication().getFilesDir(), "mine.png");
        // A few bytes are enough: the test only checks at the end that this file still exists.
        Files.write(preview.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G'});
        mine.setTemplateContent("[]");
        mine.setTemplatePreviewImage(preview.getPath());
        TemplateBean other = new TemplateBean(0, "本地模板2", 60, 30, "template/background1.png", "0");
        DbManager.put(TemplateBean.class, mine);
        DbManager.put(TemplateBean.class, other);
        // Three public templates, plus the two local ones just stored on the private tab.
        TemplateListActivity list = openList(3, 2);
        // no default yet: the first public template becomes it, shown first and highlighted
        assertEquals(1, SharedPreferencesUtil.getSelectTemplateId());
        assertEquals(View.VISIBLE, row(list, 0, 0).findViewById(R.id.template_default).getVisibility());
        assertEquals(View.VISIBLE, row(list, 1, 0).findViewById(R.id.locality).getVisibility());

        // Making the third public template the default stores id 3 with type 1 and moves it to the
        // top of the list.
        menu(list, 0, 2, R.id.item2);
        click(list, R.id.tv_confirm);
        assertEquals(3, SharedPreferencesUtil.getSelectTemplateId());
        assertEquals(1, SharedPreferencesUtil.getSelectTemplateType());
        waitFor(() -> rows(list, 0).get(0).getId() == 3);

        // The order of the two local rows is not fixed, so the position of mine is chosen from the
        // loaded data.
        menu(list, 1, rows(list, 1).get(0).getId() == mine.getId() ? 0 : 1, R.id.item2);
        click(list, R.id.tv_confirm);
        assertEquals(mine.getId(), SharedPreferencesUtil.getSelectTemplateId());
        // A private default is stored with type 2.
        assertEquals(2, SharedPreferencesUtil.getSelectTemplateType());
        // the default comes first and cannot be deleted; the other one can
        assertEquals(mine.getId(), rows(list, 1).get(0).getId());
        menu(list, 1, 0, R.id.item3);
        // Deleting the default is refused with a toast and leaves it in the database; the
        // non-default row is deleted from it.
        assertEquals(list.getString(R.string.default_no_delete), ShadowToast.getTextOfLatestToast());
        menu(list, 1, 1, R.id.item3);
        assertNull(DbManager.queryById(TemplateBean.class, other.getId()));
        assertNotNull(DbManager.queryById(TemplateBean.class, mine.getId()));
        waitFor(() -> rows(list, 1).size() == 1);

        // Logged out and with no tobacco, a save stores nothing: the template keeps its preview.
        LabelEditActivity edit = openEditor(list, 1, 0);
        click(edit, R.id.btnOk);
        assertTrue(edit.isFinishing());
        assertTrue(preview.exists());
    }

    @Test
    public void duplicateSwitchTakesTheTobaccosTemplateWithItsSplitAndColourMode() {
        assumeStore();
        TemplateListActivity list = openList(3, 0);
        // Template 1 is opened in the editor and template 3 is the one the tobacco carries; the
        // switch below changes between them.
        TemplateBean plain = null, split = null;
        for (TemplateBean t : rows(list, 0)) {
            if (t.getId() == 1) plain = t;
            if (t.getId() == 3) split = t;
        }
        TobaccoBean tobacco = new TobaccoBean();
        tobacco.setId(78);
        tobacco.setPublic(true);
        tobacco.setCigaretteName("中华(硬)");
        tobacco.setTemplateBean(split);
        LabelEditActivity edit = start(LabelEditActivity.class, new Intent(list, LabelEditActivity.class)
                .putExtra("templateBean", plain).putExtra("tobaccoBean", tobacco));
        waitFor(() -> edit.findViewById(R.id.labelView).getVisibility() == View.VISIBLE);
        LabelView view = edit.findViewById(R.id.labelView);
        CompoundButton splitName = edit.findViewById(R.id.switchSplitName);
        // The editor starts in one colour; switching on the tobacco's template turns on both the
        // split name and two-colour mode, and switching off restores both.
        assertFalse(view.isTwoColor());
        click(edit, R.id.switchDuplicateTemplate);
        assertTrue(splitName.isChecked());
        assertTrue(view.isTwoColor());
        click(edit, R.id.switchDuplicateTemplate);
        assertFalse(splitName.isChecked());
        assertFalse(view.isTwoColor());
    }

    @Test
    public void savingAddsAPrivateTemplateThenUpdatesItInPlace() {
        assumeStore();
        // Logged in, saving goes through the server flow, so the private copy gets a server-side
        // preview path.
        login("13900000410");
        TemplateListActivity list = openList(3, 0);
        LabelEditActivity edit = openEditor(list, 0, 1);
        click(edit, R.id.btnOk);
        waitFor(edit::isFinishing);

        TemplateListActivity again = openList(3, 1);
        TemplateBean saved = rows(again, 1).get(0);
        // The private copy records the public template it came from, here id 2, the second public
        // row.
        assertEquals(2, saved.getPublicTemplateId());
        assertTrue(saved.getTemplatePreviewImage().startsWith("upload/"));

        // editing the private template saves over it: no second copy
        LabelEditActivity second = openEditor(again, 1, 0);
        // One font-size step changes the content, so the second save can be told apart from the
        // first.
        click(second.findViewById(R.id.seekbarFontSize), R.id.iv_add);
        click(second, R.id.btnOk);
        waitFor(second::isFinishing);
        TemplateListActivity third = openList(3, 1);
        TemplateBean updated = rows(third, 1).get(0);
        // Same id with different content: the save overwrote the private template.
        assertEquals(saved.getId(), updated.getId());
        assertNotEquals(saved.getTemplateContent(), updated.getTemplateContent());

        // logged in, the default goes to the server; a private one can then be deleted
        menu(third, 1, 0, R.id.item2);
        click(third, R.id.tv_confirm);
        // The default is set asynchronously, so the test waits for the type to change rather than
        // checking at once.
        waitFor(() -> SharedPreferencesUtil.getSelectTemplateType() == 2);
        assertEquals(saved.getId(), SharedPreferencesUtil.getSelectTemplateId());
        // Making a public template the default again frees the private one, which can then be
        // deleted.
        menu(third, 0, 0, R.id.item2);
        click(third, R.id.tv_confirm);
        waitFor(() -> SharedPreferencesUtil.getSelectTemplateType() == 1);
        menu(third, 1, 0, R.id.item3);
        waitFor(() -> rows(third, 1).isEmpty());
    }

    /**
     * Clicks a child of any view, such as the iv_add inside a seekbar widget, then idles 100 ms so
     * the change takes effect.
     */
    private static void click(View parent, int id) {
        parent.findViewById(id).performClick();
        idleFor(100);
    }

    @Test
    public void editorSelectsDragsRestylesSplitsAndPreviews() {
        assumeStore();
        TemplateListActivity list = openList(3, 0);
        LabelEditActivity edit = openEditor(list, 0, 0);
        LabelView view = edit.findViewById(R.id.labelView);
        Label label = view.getLabel();
        Element producer = label.findElementById(2);
        // Pressing 2 px inside the element's top-left corner makes the touch land on it.
        float x = producer.leftPx + 2, y = producer.topPx + 2, left = producer.leftPx, top = producer.topPx;
        // A press, a 10 by 5 px move and a release select the element and shift it by exactly that
        // amount.
        touch(view, MotionEvent.ACTION_DOWN, x, y);
        touch(view, MotionEvent.ACTION_MOVE, x + 10, y + 5);
        touch(view, MotionEvent.ACTION_UP, x + 10, y + 5);
        assertTrue(producer.isSelected);
        assertEquals(left + 10, producer.leftPx, 0.01);
        assertEquals(top + 5, producer.topPx, 0.01);

        // One step on each seekbar: the font index goes up by one and the stroke width reaches
        // 0.1.
        int index = producer.fontIndex;
        click(edit.findViewById(R.id.seekbarFontSize), R.id.iv_add);
        click(edit.findViewById(R.id.seekbarBold), R.id.iv_add);
        assertEquals(index + 1, producer.fontIndex);
        assertEquals(0.1f, producer.strokeWidth, 0.001);

        // The font dialog lists one entry for each font FontUtil loads.
        click(edit, R.id.tvFontName);
        RecyclerView fonts = edit.getWindow().getDecorView().findViewById(R.id.recyclerView);
        assertEquals(FontUtil.loadAllFont(edit).size(), fonts.getAdapter().getItemCount());

        // Splitting puts the bracketed part in a new element 8; switching off removes it and
        // restores the full name in element 1.
        click(edit, R.id.switchSplitName);
        assertEquals("中华", label.findElementById(1).content);
        assertEquals("(硬)", label.findElementById(8).content);
        click(edit, R.id.switchSplitName);
        assertNull(label.findElementById(8));
        assertEquals("中华(硬)", label.findElementById(1).content);

        click(edit, R.id.btnPrintPreview);
        TextView title = edit.getWindow().getDecorView().findViewById(R.id.tvPrintPreviewTitle);
        assertEquals(edit.getString(R.string.one_tone_print_preview), title.getText().toString());

        // the label's JSON round trip: its template gives back the same elements
        TemplateBean bean = label.convertToTemplate(false, null);
        Label[] back = new Label[1];
        Label.createLabelByTemplate(edit, bean, new Label.createLabelListener() {
            @Override
            public void createSuccess(Label l) {
                back[0] = l;
            }

            @Override
            public void createFail(Exception e) {
            }
        });
        waitFor(() -> back[0] != null);
        // The rebuilt label gets the original scale so its pixel positions can be compared.
        back[0].setScaleAndInitElement(label.getScale());
        assertEquals(modes(label), modes(back[0]));

        // logged out with no tobacco nothing is stored, yet the screen closes
        click(edit, R.id.btnOk);
        assertTrue(edit.isFinishing());
        assertTrue(DbManager.queryAllTemplate().isEmpty());
    }

    @Test
    public void offlineSaveForAPublicTobaccoStoresItsCopyOrANewDefault() {
        assumeStore();
        TemplateListActivity list = openList(3, 0);
        // The second public template, which the tobacco carries as its own.
        TemplateBean template = rows(list, 0).get(1);
        TobaccoBean tobacco = new TobaccoBean();
        tobacco.setId(77);
        tobacco.setPublic(true);
        tobacco.setCigaretteName("红塔山(经典)");
        tobacco.setRetailPrice(23);
        tobacco.setTemplateBean(template);
        // the extras PrintActivity sends
        Intent intent = new Intent(list, LabelEditActivity.class)
                .putExtra("templateBean", template).putExtra("tobaccoBean", tobacco)
                .putExtra("isShowDimeCent", true).putExtra("isShowTemporaryPrice", true)
                .putExtra("temporaryPrice", "").putExtra("type", 1);

        LabelEditActivity edit = start(LabelEditActivity.class, intent);
        waitFor(() -> edit.findViewById(R.id.labelView).getVisibility() == View.VISIBLE);
        // With the tobacco's template switched on, the name element shows the tobacco's name.
        click(edit, R.id.switchDuplicateTemplate);
        assertEquals("红塔山(经典)", ((LabelView) edit.findViewById(R.id.labelView)).getLabel().findElementById(1).content);
        click(edit, R.id.btnOk);
        assertTrue(edit.isFinishing());
        // Saving offline for a public tobacco stores a copy keyed by the tobacco id, pointing back
        // to its template through parentId; the default stays id 1.
        TemplateBean copy = DbManager.queryTemplateByTobacco(77);
        assertEquals(template.getId(), copy.getParentId());
        // the copy keeps the template's own texts, not the tobacco's
        assertTrue(copy.getTemplateContent().contains("玉溪(软)"));
        assertTrue(!copy.getTemplateContent().contains("红塔山"));
        assertEquals(1, SharedPreferencesUtil.getSelectTemplateId());

        // Saved again without the switch, the edit becomes a new private default: type 2 with an
        // id other than 1.
        LabelEditActivity plain = start(LabelEditActivity.class, intent);
        waitFor(() -> plain.findViewById(R.id.labelView).getVisibility() == View.VISIBLE);
        click(plain, R.id.btnOk);
        assertTrue(plain.isFinishing());
        assertEquals(2, SharedPreferencesUtil.getSelectTemplateType());
        assertNotEquals(1, SharedPreferencesUtil.getSelectTemplateId());
    }

    @Test
    public void priceNameAndArithmeticRules() {
        // Formatting is idempotent: formatting an already formatted price, with or without dime
        // and cent, changes nothing.
        for (String price : new String[]{"23.5", "45.0", "12.345", "100", "0.00", "7.005"}) {
            for (boolean dimeCent : new boolean[]{true, false}) {
                String once = StringUtil.getFormatPrice(price, dimeCent);
                assertEquals(once, StringUtil.getFormatPrice(once, dimeCent));
            }
        }
        // With dime and cent a price gets two decimals; without it, a whole price loses ".0"; an
        // empty price stays empty.
        assertEquals("23.50", StringUtil.getFormatPrice("23.5", true));
        assertEquals("45", StringUtil.getFormatPrice("45.0", false));
        assertEquals("", StringUtil.getFormatPrice("", true));

        // Each name splits into at least two parts that join back to the original, for half-width
        // and full-width brackets, no bracket and the empty string.
        for (String name : new String[]{"中华(硬)", "芙蓉王（软蓝）", "黄鹤楼", "", "(细)支"}) {
            String[] parts = StringUtil.splitTobaccoName(name);
            assertTrue(parts.length >= 2);
            assertEquals(name, parts[0] + parts[1]);
        }
        assertEquals("芙蓉王", StringUtil.splitTobaccoName("芙蓉王（软蓝）")[0]);

        // Delta 0 requires the exact float nearest to each decimal result.
        assertEquals(0.3f, BigDecimalUtils.add(0.1f, 0.2f), 0f);
        assertEquals(1.1f, BigDecimalUtils.sub(3.3f, 2.2f), 0f);
        assertEquals(2.4f, BigDecimalUtils.mul(0.8f, 3f), 0f);
        assertEquals(35.4f, BigDecimalUtils.mul(3f, 11.8f), 0f);
        assertEquals(3f, BigDecimalUtils.div(35.4f, 11.8f), 0f);
        // The float-and-double subtraction is checked against the double 29.5, again with no
        // tolerance.
        assertEquals(29.5, BigDecimalUtils.sub(31.3f, 1.8), 0);
    }
}
