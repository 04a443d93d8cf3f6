/*
 * Checks the catalogue rules of the backend replacement by calling its methods directly as the
 * demo account, on a fresh store per test from Backend.Fresh: paging with a short last page, empty
 * results for a place without products, refusals with error codes, per-day stock, and closed
 * weekdays. failure() turns the expected ApiException into its code and fails the test if the
 * method answers instead.
 */
package com.braritia.seller.catalog;

import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.Backend;

import org.junit.Test;

import backend.BackendServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The catalogue's rules in the backend replacement: pages, empty lists, suppliers, stock. */
public class CatalogRulesTest extends Backend.Fresh {
    private String failure(String method, String request) {
        try {
            call(method, request);
        } catch (BackendServer.ApiException e) {
            return e.code;
        }
        // fail throws an AssertionError, so the return after it is never reached.
        fail(method + " answered");
        return null;
    }

    @Test
    public void listsComeInPagesAndTheLastOneIsShort() {
        String hz = "\"targetSupplierId\":\"2001\",\"province\":\"浙江省\",\"city\":\"杭州市\"";
        // Category 1 in Hangzhou holds 17 products; at 15 a page, page 2 has 17 - 15 = 2 records
        // and page 3 has none.
        JSONObject list = call("product/getProductList", "{" + hz + ",\"productCategory\":\"1\",\"pageNo\":2,\"pageSize\":15}");
        assertEquals(17, list.getIntValue("total"));
        assertEquals(2, list.getJSONArray("records").size());
        assertEquals(0, call("product/getProductList", "{" + hz + ",\"productCategory\":\"1\",\"pageNo\":3,\"pageSize\":15}")
                .getJSONArray("records").size());
        JSONObject hots = call("home/getHots", "{" + hz + ",\"currentPage\":2,\"pageSize\":15}");
        // The hot list pages by currentPage and reports totalPage; 2 pages of 15 with 3 on the
        // second fits 18 hots.
        assertEquals(2, hots.getIntValue("totalPage"));
        assertEquals(3, hots.getJSONArray("list").size());
    }

    @Test
    public void aPlaceWithoutProductsHasEmptyListsAndASceneWithoutThemNoData() {
        String lhasa = "{\"targetSupplierId\":\"2001\",\"province\":\"西藏自治区\",\"city\":\"拉萨市\",\"currentPage\":1,\"productCategory\":\"1\",\"pageNo\":1}";
        // Lhasa has no products of this supplier, so the hot, icon and product lists are all empty
        // rather than refused.
        assertEquals(0, call("home/getHots", lhasa).getIntValue("totalPage"));
        assertEquals(0, call("home/getIcons", lhasa).getJSONArray("list").size());
        assertEquals(0, call("product/getProductList", lhasa).getJSONArray("records").size());
        // A scene without products is refused with 20033, the same code expected below for another
        // supplier's product.
        assertEquals("20033", failure("product/getSpuListByScence", "{\"scenicId\":\"S1012\",\"targetSupplierId\":\"2001\"}"));
        // another supplier's product, or a supplier that is not the user's
        assertEquals("20033", failure("product/getSpuDetail", "{\"spuId\":\"P5032\",\"supplierId\":\"2001\"}"));
        assertEquals("10001", failure("home/getIcons", "{\"targetSupplierId\":\"2003\",\"province\":\"浙江省\"}"));
    }

    @Test
    public void stockIsTakenPerDayAndGivenBack() {
        assertEquals(50, server.products.stock("P5001-1", "2030-05-01"));
        // Taking 48 of 50 leaves 2, so taking 3 more is refused and leaves 2. Stock is kept per
        // date, so 2030-05-02 still has 50, and giving the 48 back restores 50.
        assertTrue(server.products.takeStock("P5001-1", "2030-05-01", 48));
        assertFalse(server.products.takeStock("P5001-1", "2030-05-01", 3));
        assertEquals(2, server.products.stock("P5001-1", "2030-05-01"));
        assertEquals(50, server.products.stock("P5001-1", "2030-05-02"));
        server.products.giveBackStock("P5001-1", "2030-05-01", 48);
        assertEquals(50, server.products.stock("P5001-1", "2030-05-01"));
        assertEquals(Integer.MAX_VALUE, server.products.stock("P5033-1", null)); // unlimited
    }

    @Test
    public void aSkuClosedOnMondaysClosesTheProductsMondays() {
        for (Object o : server.products.productDates("P5028")) {
            JSONObject day = (JSONObject) o;
            // Each day's state must be 1 exactly when its week is 1 and 0 otherwise; the date is
            // the assertion message, so a failure names the day.
            assertEquals(day.getString("date"), day.getIntValue("week") == 1 ? 1 : 0, day.getIntValue("state"));
        }
    }
}
