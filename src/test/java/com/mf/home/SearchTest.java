package com.mf.home;

import android.view.MotionEvent;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.customview.SideBar;
import com.mf.Old;
import com.mf.ui.activity.MFLoginActivity;
import com.mf.ui.activity.TicketedDetailsActivity;
import com.mf.ui.activity.sortlistview.sortlistview.ScenicSearchActivity;
import com.mf.ui.activity.sortlistview.sortlistview.SortModel;
import com.mf.util.SharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ScenicSearchActivity, from the home's search box, on queryScenes. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {

    private static List<String> names(ListView list) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            names.add(item instanceof SortModel ? ((SortModel) item).sceneName : (String) item);
        }
        return names;
    }

    @Test
    @Config(qualifiers = "h800dp") // room for the list below five history rows
    public void searchListsTheScenesByPinyinAndKeepsTheLastFive() throws Exception {
        Host host = HomeTest.signIn("浙江省,杭州市");
        SharedPreferencesUtil.saveString("history", "西湖游船#灵隐寺飞来峰#六和塔#岳王庙#不存在的景区");
        host.click(R.id.rl_search);
        assertTrue(host.isFront(ScenicSearchActivity.class));
        ListView list = (ListView) host.find(R.id.country_lvcountry);
        assertTrue(host.until(() -> list.getAdapter() != null, 5000));
        // person01's supplier 2001: its 20 scenes, by the first letter of their pinyin
        List<String> names = names(list);
        assertEquals(20, names.size());
        assertEquals(Arrays.asList("杭州动物园", "杭州乐园", "杭州植物园", "河坊街", "九溪烟树"), names.subList(0, 5));
        assertEquals("浙江省博物馆", names.get(18));

        // the side bar (letters H J L N Q S X Y Z) moves the list to a letter
        SideBar bar = (SideBar) host.find(R.id.sidrbar);
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, bar.getHeight() * 6.5f / 9, 0));
        assertEquals("X", ((TextView) host.find(R.id.dialog)).getText().toString());
        assertEquals(names.indexOf("西湖游船"), list.getSelectedItemPosition());

        // a history entry no longer in the list
        ListView history = (ListView) host.find(R.id.history);
        history.performItemClick(null, 4, 4);
        assertEquals("当前历史记录已失效", ShadowToast.getTextOfLatestToast());

        // the pinyin filter, a pick: the product screen, and the history keeps the last five, newest first
        host.click(R.id.rl_search);
        host.type(R.id.filter_edit, "hangzhou");
        assertEquals(Arrays.asList("杭州动物园", "杭州乐园", "杭州植物园"), names(list));
        list.performItemClick(null, 0, 0);
        host.run(200);
        assertTrue(host.isFront(TicketedDetailsActivity.class));
        assertEquals("S1005", host.front.getIntent().getStringExtra("productId"));
        assertEquals("1", host.front.getIntent().getStringExtra("typeValue"));
        assertEquals(Arrays.asList("杭州动物园", "西湖游船", "灵隐寺飞来峰", "六和塔", "岳王庙"), names(history));
    }

    @Test
    public void searchWithoutSignInGoesToLogin() throws Exception {
        Host host = Old.start(ScenicSearchActivity.class);
        assertTrue(host.waitFor(MFLoginActivity.class, 5000));
    }
}
