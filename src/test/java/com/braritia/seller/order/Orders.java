package com.braritia.seller.order;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.braritia.seller.Backend;
import com.braritia.seller.R;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.api.BaseApi;
import com.braritia.seller.api.product.CreateOrderApi;
import com.braritia.seller.api.user.LoginApi;
import com.braritia.seller.apientity.BaseReqEntity;
import com.braritia.seller.apientity.BaseResEntity;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.braritia.seller.apientity.product.CreateOrderResEntity;
import com.braritia.seller.apientity.user.LoginReqEntity;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;
import java.util.function.Function;

import host.Host;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Signs in as demo and books through the program's own request classes, for the order tests. */
class Orders {
    static void signIn() throws Exception {
        Backend.pointAppAtIt();
        LoginReqEntity req = new LoginReqEntity();
        req.username = "demo";
        req.password = "123456";
        assertTrue(send(LoginApi::new, req).isSuccess());
    }

    /** Sends the request with the Api class made for the listener, and waits for its answer. */
    static <T extends BaseResEntity> T send(Function<Backend.Answer<T>, BaseApi<T>> api, BaseReqEntity req) throws Exception {
        Backend.Answer<T> answer = new Backend.Answer<>();
        BaseApi<T> request = api.apply(answer);
        request.setReqEntity(req);
        return Backend.send(request, answer).response;
    }

    /** The text of the app's latest toast. */
    static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.tv_toast_msg)).getText().toString();
    }

    /**
     * Runs the program until the condition holds, for at most 10 s of real time: the backend
     * answers on other threads, in real time, while the host's clock runs faster.
     */
    static boolean until(Host host, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                return false;
            }
            host.run(50);
            Thread.sleep(20);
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

    /**
     * Hands the result of a screen that finished back to the screen that started it for a result,
     * as Android does (the host only starts screens), and brings the caller to the front.
     */
    static void returnResult(Host host, Activity caller, Activity finished) throws InterruptedException {
        assertTrue(until(host, finished::isFinishing));
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        host.front = caller;
        host.run(500);
    }

    /** An unpaid order of the West Lake boat: adults in two days. */
    static CreateOrderResEntity.ResponseBody bookBoat(int adults) throws Exception {
        return bookBoat(adults, OrderRulesTest.day(2));
    }

    static CreateOrderResEntity.ResponseBody bookBoat(int adults, String date) throws Exception {
        CreateOrderReqEntity req = new CreateOrderReqEntity();
        req.supplierId = "2001";
        req.spuId = "P5001";
        req.travelDate = date;
        req.contactee = new CreateOrderReqEntity.Contactee();
        req.contactee.contactee = "王小明";
        req.contactee.contactMobile = "13900001111";
        CreateOrderReqEntity.Product p = new CreateOrderReqEntity.Product();
        p.productId = "P5001-1";
        p.strategyId = "P5001-1-1";
        p.productNum = adults;
        req.products = new ArrayList<>();
        req.products.add(p);
        CreateOrderResEntity res = send(CreateOrderApi::new, req);
        assertTrue(res.message, res.isSuccess());
        return res.responseBody;
    }
}
