package com.rensalia.sdcancellove;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.rensalia.sdcancellove.Bean.SQL.BeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.HistoryBean;
import com.rensalia.sdcancellove.Bean.SQL.HistoryBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.JumpBeanSqlUtil;
import com.rensalia.sdcancellove.Bean.SQL.NameBean;
import com.rensalia.sdcancellove.Bean.SQL.TagBeanSqlUtil;

import org.junit.Test;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ListScreensTest extends AppTest {

    @Test
    public void tagsAreAddedEditedAndDeleted() throws Exception {
        editList(R.id.id_tag, TagBeanSqlUtil.getInstance());
    }

    @Test
    public void skipKeywordsAreAddedEditedAndDeleted() throws Exception {
        editList(R.id.id_jump, JumpBeanSqlUtil.getInstance());
    }

    // Both list screens: add two through the menu, refuse an empty entry, edit one, delete both
    private void editList(int button, BeanSqlUtil<?> sql) throws Exception {
        Activity screen = open(button);
        View empty = screen.findViewById(R.id.id_empty);
        GridView grid = screen.findViewById(R.id.id_gridview);
        assertEquals(View.VISIBLE, empty.getVisibility());
        for (String text : new String[]{"已关注", "", "互相关注"}) {
            menu(screen, R.id.id_title_bar);
            ((EditText) shadowOf(dialog()).getView()).setText(text);
            press(DialogInterface.BUTTON_POSITIVE);
        }
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        assertEquals(Arrays.asList("已关注", "互相关注"), names(sql.searchAll()));
        assertEquals(View.GONE, empty.getVisibility());

        View row = grid.getAdapter().getView(1, null, grid);
        choose(row, 0);
        ((EditText) shadowOf(dialog()).getView()).setText("已互关");
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals("已互关", ((TextView) row.findViewById(R.id.id_name)).getText().toString());
        assertEquals(Arrays.asList("已关注", "已互关"), names(sql.searchAll()));

        choose(grid.getAdapter().getView(0, null, grid), 1);
        assertEquals(Arrays.asList("已互关"), names(sql.searchAll()));
        choose(grid.getAdapter().getView(0, null, grid), 1);
        assertEquals(0, sql.searchAll().size());
        assertEquals(View.VISIBLE, empty.getVisibility());
    }

    // A row's tap opens its popup; then the item at that index is chosen
    private static void choose(View row, int which) {
        row.performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(which));
        idle();
    }

    private static List<String> names(List<? extends NameBean> beans) {
        List<String> names = new ArrayList<>();
        for (NameBean bean : beans) {
            names.add(bean.getName());
        }
        return names;
    }

    @Test
    public void historyRowsAreDeletedAndClearedOnConfirm() throws Exception {
        HistoryBeanSqlUtil history = HistoryBeanSqlUtil.getInstance();
        for (String name : new String[]{"小明", "小红", "小刚"}) {
            history.add(new HistoryBean(null, name, "2026-12-16 08:00:00"));
        }
        Activity screen = open(R.id.id_history);
        GridView grid = screen.findViewById(R.id.id_gridview);
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("小明", ((TextView) row.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("2026-12-16 08:00:00", ((TextView) row.findViewById(R.id.tv_detail)).getText().toString());

        row.findViewById(R.id.id_del).performClick();
        assertEquals(Arrays.asList("小红", "小刚"), names(history.searchAll()));
        assertEquals(2, grid.getAdapter().getCount());

        menu(screen, R.id.id_title_bar);
        press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, history.searchAll().size());
        menu(screen, R.id.id_title_bar);
        press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, history.searchAll().size());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.id_empty).getVisibility());
        assertFalse(grid.isShown());
    }
}
