/*
 * Tests how the main screen picks its city: from the device's location, turned into a place by a
 * shadowed geocoder, or on the city screen, by search or by a hot province. setUp signs in as
 * demo. deviceIsInHangzhou gives the GPS provider a last known fix, and PlaceGeocoder names every
 * fix Hangzhou, so the home list loads Hangzhou products. After the city changes, the test checks
 * that the main screen, still open behind, follows it.
 */
package com.braritia.seller.catalog;

import android.app.Activity;
import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.home.ChoiseCityActivity;
import com.braritia.seller.activity.home.MainActivity;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.customview.HomeListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;


import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The city, from the device's location or chosen on the city screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = CityTest.PlaceGeocoder.class)
public class CityTest {
    private final Host host = new Host();

    /** The device's geocoder: names the place of any fix as Hangzhou. */
    @Implements(Geocoder.class)
    public static class PlaceGeocoder {
        @Implementation
        protected static boolean isPresent() {
            // Answering true makes the geocoder count as available on this device.
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // The coordinates are ignored; one address is returned, with the province as admin
            // area and the city as locality.
            Address address = new Address(Locale.CHINA);
            address.setAdminArea("浙江省");
            address.setLocality("杭州市");
            address.setAddressLine(0, "浙江省杭州市西湖区");
            List<Address> list = new ArrayList<>();
            list.add(address);
            return list;
        }
    }

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    private static void deviceIsInHangzhou() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(30.25);
        fix.setLongitude(120.16);
        fix.setTime(System.currentTimeMillis());
        // The provider must be enabled as well as hold a last known fix for the location to be
        // offered.
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
    }

    private String text(int id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    @Test
    public void locatedHomeThenAnotherCityFromTheSearch() throws Exception {
        deviceIsInHangzhou();
        host.start(MainActivity.class);
        Catalog.loaded(host);
        ListView hots = ((HomeListView) host.find(R.id.lv_pagehome)).getListView();
        // The hot rows arrive from the backend after the screen loads, so the test waits until any
        // show.
        Catalog.until(host, () -> Catalog.rows(hots) > 0);
        assertEquals("杭州市", MerchantApplication.getInstance().getLocation().city);
        assertEquals(15, Catalog.rows(hots));
        // The main screen is kept because the city screen takes the front, and the main screen is
        // checked again after the city screen closes.
        Activity main = host.front;

        host.click(R.id.tv_location);
        assertTrue(host.waitFor(ChoiseCityActivity.class, 1000));
        Catalog.loaded(host);
        assertEquals("浙江省", text(R.id.tv_location)); // the current-location entry
        // The city screen shows 4 hot cities and, leaving out the list's headers, 8 cities.
        assertEquals(4, ((FlowLayout) host.find(R.id.flow_hot_citys)).getChildCount());
        ListView citys = (ListView) host.find(R.id.lv_citys);
        assertEquals(8, citys.getAdapter().getCount() - citys.getHeaderViewsCount());

        host.type(R.id.et_search, "nan");
        // The search tips show in a popup window, not in the screen's views, so their list is
        // reached through Robolectric's latest popup.
        ListView tips = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tip_lv);
        assertEquals(1, tips.getAdapter().getCount());
        // Clicking the only tip for "nan" sets Nanjing as the location and finishes the city
        // screen.
        tips.performItemClick(null, 0, 0);
        assertTrue(host.front.isFinishing());
        assertEquals("南京市", MerchantApplication.getInstance().getLocation().city);

        // the home follows: no product of this supplier there
        Catalog.until(host, () -> main.findViewById(R.id.tv_nohot).getVisibility() == View.VISIBLE);
        assertEquals("南京市", ((TextView) main.findViewById(R.id.tv_location)).getText().toString());
        // The same hot list object on the main screen is emptied, and the no-hot view shows
        // instead.
        assertEquals(0, Catalog.rows(hots));
    }

    @Test
    public void noLocationOpensTheCityScreenWhereAHotProvinceIsChosen() throws Exception {
        // This test gives the device no fix, so the main screen opens the city screen by itself.
        host.start(MainActivity.class);
        assertTrue(host.waitFor(ChoiseCityActivity.class, 6000));
        Catalog.loaded(host);
        // Running 5.5 s of the main thread's clock lets the city screen's own attempt to locate
        // fail and show its failure text.
        host.run(5500); // its own try to locate fails too
        assertEquals("定位失败", text(R.id.tv_location));
        host.find(R.id.tv_location).performClick(); // nothing located: nothing chosen
        assertTrue(host.isFront(ChoiseCityActivity.class));

        ((FlowLayout) host.find(R.id.flow_hot_citys)).getChildAt(1).performClick();
        // The second hot entry sets Jiangsu as the province and leaves the city empty.
        assertEquals("江苏省", MerchantApplication.getInstance().getLocation().province);
        assertEquals("", MerchantApplication.getInstance().getLocation().city);
    }
}
