package com.braritia.seller.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.api.product.CreateOrderApi;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.braritia.seller.apientity.product.CreateOrderResEntity;

import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import host.Host;

import static org.junit.Assert.assertTrue;

/** Runs the order screens and books through the program's own request classes, for the order tests. */
class Orders {
    /**
     * Runs the program until the condition holds, for at most 10 s of real time: the backend
     * answers on other threads, in real time, while the host's clock runs faster.
     */
    static boolean until(Host host, BooleanSupplier condition) throws InterruptedException {
        if (!host.until(condition, 10000)) {
            return false;
        }
        host.run(50);
        return true;
    }

    /** Runs the program until a screen of that type is in front. */
    static boolean front(Host host, Class<? extends Activity> type) throws InterruptedException {
        return until(host, () -> host.isFront(type));
    }

    /** Runs the program until the screen or its dialog shows the text. */
    static boolean shows(Host host, String text) throws InterruptedException {
        return until(host, () -> host.screen().contains(text));
    }

    /** The order's detail screen, loaded, as OrderDetailActivity.start opens it. */
    static Activity openDetail(Host host, String orderId) throws InterruptedException {
        Activity detail = host.start(new Intent(RuntimeEnvironment.getApplication(), OrderDetailActivity.class)
                .putExtra(OrderDetailActivity.EXTRA_ORDER_ID, orderId));
        assertTrue(until(host, () -> ((TextView) detail.findViewById(R.id.tv_order_num)).getText().length() > 0));
        return detail;
    }

    /** Once the screen has finished, hands its result back to the caller and brings that to the front. */
    static void returnResult(Host host, Activity caller, Activity finished) throws InterruptedException {
        assertTrue(until(host, finished::isFinishing));
        host.returnResult(finished, caller);
        host.run(500);
    }

    /** An unpaid order of the West Lake boat: adults in two days. */
    static CreateOrderResEntity.ResponseBody bookBoat(int adults) throws Exception {
        return bookBoat(adults, OrderRulesTest.day(2));
    }

    static CreateOrderResEntity.ResponseBody bookBoat(int adults, String date) throws Exception {
        CreateOrderResEntity res = Backend.send(CreateOrderApi::new, order("P5001", adults, date));
        assertTrue(res.message, res.isSuccess());
        return res.responseBody;
    }

    /** An order of supplier 2001's SPU: that many of its first SKU at its first price, for the day. */
    static CreateOrderReqEntity order(String spuId, int num, String date) {
        CreateOrderReqEntity req = new CreateOrderReqEntity();
        req.supplierId = "2001";
        req.spuId = spuId;
        req.travelDate = date;
        req.contactee = new CreateOrderReqEntity.Contactee();
        req.contactee.contactee = "王小明";
        req.contactee.contactMobile = "13900001111";
        CreateOrderReqEntity.Product p = new CreateOrderReqEntity.Product();
        p.productId = spuId + "-1";
        p.strategyId = spuId + "-1-1";
        p.productNum = num;
        req.products = new ArrayList<>();
        req.products.add(p);
        return req;
    }
}
