/*
 * Goes from the home's search icon to SearchActivity and checks its hot keys, its live preview as
 * text is typed, and the paged SearchResultActivity. It then checks that the query that reached
 * the result page is kept as history on the next start, and that clearing the history hides the
 * history section. Every wait polls through Catalog.until, because the hot keys, the preview and
 * the results all load asynchronously.
 */
package com.braritia.seller.catalog;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.activity.home.SearchActivity;
import com.braritia.seller.activity.home.SearchResultActivity;
import com.braritia.seller.activity.product.ProductDetailActivity;
import com.braritia.seller.customview.FlowLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Search with its hot keys and history, and the paged result page. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Catalog.demoInHangzhou();
    }

    @Test
    public void searchPreviewsPagesRemembersAndOpensAProduct() throws Exception {
        host.start(MainActivity.class);
        Catalog.loaded(host);
        host.click(R.id.iv_search);
        assertTrue(host.waitFor(SearchActivity.class, 1000));
        Catalog.until(host, () -> ((FlowLayout) host.find(R.id.hot_words_layout)).getChildCount() > 0);
        assertEquals(5, ((FlowLayout) host.find(R.id.hot_words_layout)).getChildCount()); // Hangzhou's keys
        // No search has run in this demo state yet, so the history block starts hidden.
        assertEquals(View.GONE, host.find(R.id.rl_search_history).getVisibility());

        ListView preview = (ListView) host.find(R.id.lv_result);
        host.type(R.id.hot_words_edit, "西湖");
        Catalog.until(host, () -> Catalog.rows(preview) > 0);
        assertEquals(7, Catalog.rows(preview));
        // With 7 matches, the row holding "see more" stays hidden.
        assertEquals(View.GONE, ((View) host.find(R.id.tv_see_more).getParent()).getVisibility());

        host.type(R.id.hot_words_edit, "杭州"); // every product there, of both suppliers
        // The test waits for exactly 10 rather than more than 0, because the 7 rows left over from
        // 西湖 would already meet a looser condition.
        Catalog.until(host, () -> Catalog.rows(preview) == 10);
        assertEquals(10, Catalog.rows(preview));
        host.click(R.id.tv_see_more);
        assertTrue(host.waitFor(SearchResultActivity.class, 1000));
        Catalog.loaded(host);
        ListView results = (ListView) host.find(R.id.lv_products);
        assertEquals(15, Catalog.rows(results));
        Catalog.scrollToEnd(host, results);
        // The results page starts at 15 and reaches 30 after one load-more.
        assertEquals(30, Catalog.rows(results));

        results.performItemClick(null, 0, 0);
        assertTrue(host.waitFor(ProductDetailActivity.class, 1000));

        // the history is kept for the next search
        host.start(SearchActivity.class);
        // A fresh SearchActivity reads the stored history, which holds only 杭州, so typing 西湖 alone
        // added no entry.
        ListView history = (ListView) host.find(R.id.lv_history);
        assertEquals(1, Catalog.rows(history));
        assertEquals("杭州", ((TextView) history.getAdapter().getView(0, null, history).findViewById(R.id.tv_item)).getText().toString());
        // Once cleared, the history is hidden again on the next start.
        host.click(R.id.iv_clear_history);
        host.start(SearchActivity.class);
        assertEquals(View.GONE, host.find(R.id.rl_search_history).getVisibility());
    }
}
