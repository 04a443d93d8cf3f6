/*
 * Fills in SaveOrderActivity as the booking dialog would start it. orderForm() gets the SPU's
 * order info from the backend through GetCreateOrderInfoApi and passes it with a one-SKU order as
 * JSON extras. The car test checks the prefilled contact, addresses and price, and that a car time
 * is required. It also checks that the time, flight and remark survive leaving and reopening the
 * form, and that booking leads to PayActivity with those values on the order's detail. The second
 * test uses a product without online payment: an empty contact name blocks booking, and confirming
 * opens the order's detail.
 */
package com.braritia.seller.order;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import chs.com.dateselecter.wheelview.WheelView;

import com.alibaba.fastjson.JSON;
import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.activity.product.SaveOrderActivity;
import com.braritia.seller.api.product.GetCreateOrderInfoApi;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.braritia.seller.apientity.product.GetCreateOrderInfoReqEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import host.Host;

import static org.junit.Assert.assertTrue;

/** The order form: contact, addresses, car time, flight, remark, cached inputs, and where a booked order goes. */
@RunWith(RobolectricTestRunner.class)
public class SaveOrderTest {
    private final Host host = new Host();

    @Before
    public void setUp() throws Exception {
        Backend.signedIn("demo");
    }

    /** The order form of one SKU as the booking dialog opens it (SaveOrderActivity.start). */
    static Activity orderForm(Host host, String spuId, String skuId, int count, String date) throws Exception {
        GetCreateOrderInfoReqEntity req = new GetCreateOrderInfoReqEntity();
        req.spuId = spuId;
        req.supplierId = "2001";
        CreateOrderReqEntity order = new CreateOrderReqEntity();
        order.supplierId = "2001";
        order.spuId = spuId;
        order.travelDate = date;
        CreateOrderReqEntity.Product product = new CreateOrderReqEntity.Product();
        product.productId = skuId;
        // The strategy id is the SKU id plus "-1", the same pattern Orders.order uses.
        product.strategyId = skuId + "-1";
        product.productNum = count;
        order.products = new ArrayList<>();
        order.products.add(product);
        // Both extras are JSON strings built with fastjson, and secondLevel is "400".
        Activity form = host.start(new Intent(RuntimeEnvironment.getApplication(), SaveOrderActivity.class)
                .putExtra("responseBody", JSON.toJSONString(Backend.send(GetCreateOrderInfoApi::new, req).responseBody))
                .putExtra("orderInfo", JSON.toJSONString(order)).putExtra("secondLevel", "400"));
        // Runs 300 ms so the form has laid out its fields before the test reads the screen.
        host.run(300);
        return form;
    }

    private boolean shown(int id) {
        return host.find(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void aCarTransferIsFilledInCachedAndGoesToPayment() throws Exception {
        String date = OrderRulesTest.day(3);
        Activity form = orderForm(host, "P5024", "P5024-1", 1, date);
        String screen = host.screen();
        assertTrue(screen, screen.contains("王小明") && screen.contains("13900000001") && screen.contains("浙江省杭州市文三路100号东门")
                && screen.contains("浙江省杭州市灵隐寺停车场") && screen.contains("¥150"));

        host.click(R.id.button_buy);
        // Buying before a car time is chosen shows the car-date error and keeps the form in front.
        assertTrue(shown(R.id.textView_error_car_date));
        assertTrue(host.isFront(SaveOrderActivity.class));

        // Wheel indexes 10 and 30 show as "10:30" once the form is reopened.
        host.click(R.id.layout_car_date);
        ((WheelView) host.find(R.id.wv_hour)).setCurrentItem(10);
        ((WheelView) host.find(R.id.wv_minute)).setCurrentItem(30);
        host.click(R.id.confirm_button);
        host.type(R.id.editText_Flight, "CA1701");
        host.type(R.id.editText_memo, "到达后电话联系");
        // Leaving and reopening the form for the same SPU, SKU and date must bring back the time,
        // flight and remark typed above.
        form.onBackPressed();
        form = orderForm(host, "P5024", "P5024-1", 1, date);
        screen = host.screen();
        assertTrue(screen, screen.contains("10:30") && screen.contains("CA1701") && screen.contains("到达后电话联系"));

        host.click(R.id.button_buy);
        assertTrue(Orders.front(host, PayActivity.class));
        // PayActivity gets the new order's id in the "EXTRA_ORDER_ID" extra, which is used to open
        // its detail.
        Orders.openDetail(host, host.front.getIntent().getStringExtra("EXTRA_ORDER_ID"));
        screen = host.screen();
        assertTrue(screen, screen.contains("CA1701") && screen.contains("到达后电话联系") && screen.contains("10:30")
                && screen.contains("浙江省杭州市灵隐寺停车场") && screen.contains("立即支付"));
    }

    @Test
    public void anOrderWithoutOnlinePaymentNeedsItsContactAndOpensItsDetail() throws Exception {
        // Travels in two days, or in three when that day is a Monday, because the product is
        // closed on Mondays.
        String date = OrderRulesTest.day(OrderRulesTest.isMonday(2) ? 3 : 2); // closed on Mondays
        orderForm(host, "P5028", "P5028-1", 1, date);
        // Clears the prefilled contact name so booking must fail with the name error.
        host.type(R.id.editText_contacts_name, "");
        host.click(R.id.button_buy);
        assertTrue(shown(R.id.textView_error_name));

        host.type(R.id.editText_contacts_name, "赵六");
        host.click(R.id.button_buy);
        // The product needs no online payment, so buying first asks for confirmation instead of
        // opening PayActivity.
        assertTrue(host.screen(), host.screen().contains("该产品无需在线支付，确定提交订单吗？"));
        host.click(R.id.btn_ok);
        assertTrue(Orders.front(host, OrderDetailActivity.class));
        // shows waits for the loaded detail to show the new contact name; it must also offer
        // "申请退款" (apply for refund).
        assertTrue(host.screen(), Orders.shows(host, "赵六") && host.screen().contains("申请退款"));
    }
}
