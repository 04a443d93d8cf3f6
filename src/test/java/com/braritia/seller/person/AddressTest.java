/*
 * Checks the address screens and the address API for person01. The first test adds, edits,
 * defaults and deletes a drop-off address through the screens. The second picks an address for an
 * order, from the list or from a place search. The third sends requests straight to the server to
 * check its rules. The addresses helper reads the stored list back, so the steps on screen are
 * also checked against the server. Screens answer through results, so a screen that starts another
 * is kept in a variable and handed the finished screen's result by pickCity or
 * Person.returnResult.
 */
package com.braritia.seller.person;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.AddressCityActivity;
import com.braritia.seller.activity.ChoiseAddressActivity;
import com.braritia.seller.activity.person.AddressActivity;
import com.braritia.seller.activity.person.EditAddressActivity;
import com.braritia.seller.api.general.SearchAddressApi;
import com.braritia.seller.api.person.AddressApi;
import com.braritia.seller.api.person.AddressCreateApi;
import com.braritia.seller.api.person.AddressDefApi;
import com.braritia.seller.api.person.AddressDelApi;
import com.braritia.seller.apientity.general.SearchAddressReqEntity;
import com.braritia.seller.apientity.general.SearchAddressResEntity;
import com.braritia.seller.apientity.person.AddressCreateReqEntity;
import com.braritia.seller.apientity.person.AddressDefReqEntity;
import com.braritia.seller.apientity.person.AddressDelReqEntity;
import com.braritia.seller.apientity.person.AddressReqEntity;
import com.braritia.seller.apientity.person.AddressResEntity;
import com.braritia.seller.customview.LoadmoreAndRefreshListView;
import com.braritia.seller.info.CityEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Addresses of the three types: list, add, edit, default, delete, and picking one for an order. */
@RunWith(RobolectricTestRunner.class)
public class AddressTest {
    /**
     * A new Host for each test method, because JUnit makes a new instance for each one.
     */
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        // Every test here runs as person01, the account whose addresses the screens list.
        Backend.signedIn("person01");
    }

    /**
     * Reads the first page of one type, up to 20 addresses. Type 2 is the drop-off list and type 1
     * the pick-up list, as the server-rules test's comment shows.
     */
    private static List<AddressResEntity.Address> addresses(int type) throws Exception {
        AddressReqEntity req = new AddressReqEntity();
        req.pageNO = 1;
        req.pageSize = 20;
        req.type = type;
        req.customer = "1202";
        return Backend.send(AddressApi::new, req).responseBody.addressList;
    }

    /**
     * The list is looked up again on each call, because the screen in front changes between steps.
     */
    private ListView list() {
        return ((LoadmoreAndRefreshListView) host.find(R.id.lv_refresh)).getListView();
    }

    /** Picks the city on AddressCityActivity and hands it back to the screen that asked. */
    private void pickCity(Activity asking, String city) {
        // The city screen has to be in front before its list is read.
        assertTrue(host.waitFor(AddressCityActivity.class, 5000));
        AddressCityActivity cities = (AddressCityActivity) host.front;
        ExpandableListView view = (ExpandableListView) host.find(R.id.elv_cities);
        ExpandableListAdapter adapter = view.getExpandableListAdapter();
        // The groups arrive after the screen opens, so the host runs in steps of 100, at most 50
        // times, until at least one group is there.
        for (int i = 0; i < 50 && adapter.getGroupCount() == 0; i++) {
            host.run(100);
        }
        // Every child whose city equals the name is clicked; a name that matches no child clicks
        // nothing.
        for (int g = 0; g < adapter.getGroupCount(); g++) {
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                if (((CityEntity.Item) adapter.getChild(g, c)).city.equals(city)) {
                    cities.onChildClick(view, null, g, c, 0);
                }
            }
        }
        // The chosen city goes back to the screen that asked for it.
        Person.returnResult(host, cities, asking);
    }

    @Test
    public void addEditMakeDefaultAndDeleteADropOffAddress() throws Exception {
        // The drop-off list starts empty for this account.
        Activity addresses = Person.openCommonInfo(host, R.id.tv_comeout, AddressActivity.class);
        assertTrue(Person.waitForText(host, "暂无下车地址"));

        host.click(R.id.tr_address_create);
        assertTrue(host.waitFor(EditAddressActivity.class, 5000));
        Activity edit = host.front;
        host.click(R.id.tv_save); // the city and the detail are required
        assertTrue(host.screen().contains("请选择城市") && host.screen().contains("请输入详细地址"));
        host.click(R.id.tv_city);
        // The edit screen is passed in so that the picked city is handed back to it.
        pickCity(edit, "杭州市");
        host.type(R.id.et_detail, "灵隐寺停车场");
        host.type(R.id.et_post_code, "310013");
        host.click(R.id.tv_save);
        assertEquals("添加成功", Backend.toast(host, "添加成功"));
        // Once the new address is handed back, the list must show its detail.
        Person.returnResult(host, edit, addresses);
        assertTrue(Person.waitForText(host, "灵隐寺停车场"));

        // tapInRow draws each row with the list's adapter and clicks the edit area of the row that
        // shows this detail.
        Person.tapInRow(host, list().getAdapter(), list(), "灵隐寺停车场", R.id.rl_item_edit);
        assertTrue(host.waitFor(EditAddressActivity.class, 5000));
        // The edit screen opens filled with the saved province and city.
        assertTrue(host.screen().contains("浙江省 杭州市"));
        host.type(R.id.et_detail, "灵隐寺东停车场");
        host.click(R.id.tv_save);
        assertEquals("修改成功", Backend.toast(host, "修改成功"));
        // host.front here is the edit screen that the tap opened.
        Person.returnResult(host, host.front, addresses);
        assertTrue(Person.waitForText(host, "灵隐寺东停车场"));

        Person.tapInRow(host, list().getAdapter(), list(), "灵隐寺东停车场", R.id.rl_item_default);
        assertEquals("已设为默认", Backend.toast(host, "已设为默认"));
        // The only drop-off address must now be the default on the server.
        assertTrue(addresses(2).get(0).isDefault);

        Person.tapInRow(host, list().getAdapter(), list(), "灵隐寺东停车场", R.id.rl_item_delete);
        assertEquals("删除成功", Backend.toast(host, "删除成功"));
        // After the delete the server holds no drop-off address, and the screen shows its empty
        // text again.
        assertEquals(0, addresses(2).size());
        assertTrue(host.screen().contains("暂无下车地址"));
    }

    @Test
    public void orderPicksAnAddressFromTheListOrFromTheSearch() throws Exception {
        // With SelectAddress set, tapping a row ends the screen with that address as its result.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddressActivity.class);
        intent.putExtra("AddressType", AddressActivity.TYPE_COME_IN);
        intent.putExtra("SelectAddress", true);
        Activity addresses = host.start(intent);
        assertTrue(Person.waitForText(host, "北山街50号门口"));
        list().performItemClick(null, 0, 0);
        AddressResEntity.Address picked = shadowOf(addresses).getResultIntent().getParcelableExtra(AddressActivity.EXTRA_ADDRESS);
        // Row 0 is the address with id 4006.
        assertEquals(4006, picked.id);

        // a place found by the search
        addresses = host.start(intent);
        // A second copy is started with the same intent, and tv_content on it opens the place
        // search.
        host.click(R.id.tv_content);
        assertTrue(host.waitFor(ChoiseAddressActivity.class, 5000));
        Activity search = host.front;
        // Typing the keyword runs the search. The first result is tapped and handed back to the
        // address screen.
        host.type(R.id.et_address_name, "灵隐");
        assertTrue(Person.waitForText(host, "法云弄1号"));
        ListView results = (ListView) host.find(R.id.lv_results);
        results.performItemClick(null, 0, 0);
        Person.returnResult(host, search, addresses);
        // tv_location confirms the searched place, and the result puts its province, city and
        // address together.
        host.click(R.id.tv_location);
        picked = shadowOf(addresses).getResultIntent().getParcelableExtra(AddressActivity.EXTRA_ADDRESS);
        assertEquals("浙江省 杭州市 法云弄1号", picked.province + " " + picked.city + " " + picked.address);
    }

    @Test
    public void addressRulesOfTheServer() throws Exception {
        AddressCreateReqEntity create = new AddressCreateReqEntity();
        create.type = 2;
        create.address = "断桥";
        // With no city the server refuses with the city message, before it looks at anything else.
        assertEquals("请选择城市", Backend.send(AddressCreateApi::new, create).message);
        create.province = "浙江省";
        create.city = "杭州市";
        create.postcode = "3100";
        // Once a city is given, a 4-digit postcode gets 10001 and an empty one is accepted with
        // 10000.
        assertEquals("10001", Backend.send(AddressCreateApi::new, create).code);
        create.postcode = "";
        assertEquals("10000", Backend.send(AddressCreateApi::new, create).code);

        // the default of the drop-off list leaves the pick-up list's default as it is
        AddressDefReqEntity def = new AddressDefReqEntity();
        // The drop-off list holds only the address just created, as the delete below leaves it
        // empty.
        def.addressId = addresses(2).get(0).id;
        assertEquals("10000", Backend.send(AddressDefApi::new, def).code);
        assertTrue(addresses(2).get(0).isDefault);
        // Setting the drop-off default leaves the pick-up list's first address still marked as
        // default.
        assertTrue(addresses(1).get(0).isDefault);

        // demo's address can't be deleted, not even together with one's own
        AddressDelReqEntity del = new AddressDelReqEntity();
        // 4001 is demo's address. The request with both ids fails as a whole with 10003, and the
        // own id alone is still deleted afterwards.
        del.addressIds = def.addressId + ",4001";
        assertEquals("10003", Backend.send(AddressDelApi::new, del).code);
        del.addressIds = String.valueOf(def.addressId);
        assertEquals("10000", Backend.send(AddressDelApi::new, del).code);
        assertEquals(0, addresses(2).size());

        // the search keeps to the city it is given, a page at a time
        SearchAddressReqEntity search = new SearchAddressReqEntity();
        // In 南京市 the keyword 站 matches one record only.
        search.keywords = "站";
        search.city = "南京市";
        search.pageNum = 1;
        search.pageSize = 20;
        SearchAddressResEntity.ResponseBody found = Backend.send(SearchAddressApi::new, search).responseBody;
        assertEquals(1, found.totalRecord);
        assertEquals("南京站", found.resultList.get(0).name);
        search.keywords = "杭州";
        search.city = "杭州市";
        // Three matches at 2 per page give 2 pages, and page 2 holds the remaining one.
        search.pageNum = 2;
        search.pageSize = 2;
        found = Backend.send(SearchAddressApi::new, search).responseBody;
        assertEquals(3, found.totalRecord);
        assertEquals(2, found.totalPage);
        assertEquals(1, found.resultList.size());
    }
}
