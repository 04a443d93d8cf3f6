/*
 * Checks booking, payment, refund and listing rules by calling backend methods directly, with no
 * activity involved. The test inherits call, server and the demo user from Backend.Fresh. Refusals
 * come back as BackendServer.ApiException, and refused() turns them into their message. Dates are
 * built relative to today, so the same checks hold on any run. The tests lean on seed orders such
 * as O1001001, O1001002, O1001013, O1001021 and O1001023, and on the stock of the products they
 * book.
 */
package com.braritia.seller.order;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.braritia.seller.Backend;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import backend.BackendServer;
import backend.OrderMethods;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

/** The rules the order screens rest on, on a backend of their own: stock, limits, IDs, amounts, refunds, states. */
public class OrderRulesTest extends Backend.Fresh {
    /** The failure message of the call. */
    private String refused(String method, String json) {
        // Returns the ApiException's message when the call is refused.
        try {
            call(method, json);
        } catch (BackendServer.ApiException e) {
            return e.getMessage();
        }
        // fail throws, so the return after it only satisfies the compiler.
        fail(method + " was not refused");
        return null;
    }

    /**
     * Formats today plus the given number of days as yyyy-MM-dd. For example, day(-1) is
     * yesterday, and Calendar rolls the date across month ends.
     */
    static String day(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /**
     * Builds fastjson's lenient JSON, with single quotes and bare keys, for one SKU of P5001 with
     * a fixed contact. An empty date produces the "choose a date" refusal.
     */
    private static String boat(String date, int adults) {
        return "{supplierId:'2001',spuId:'P5001',travelDate:'" + date + "',contactee:{contactee:'王小明',contactMobile:'13900001111'},"
                + "products:[{productId:'P5001-1',productNum:" + adults + ",strategyId:'P5001-1-1'}]}";
    }

    private int stock(String spuId, String date, int sku) {
        // Calls the stock handler directly as the demo user, then turns the result into a
        // JSONArray and reads the num of the entry at the given index.
        Object list = server.methods.get("product/getSpuStockList").handle(JSON.parseObject("{spuId:'" + spuId + "',playDate:'" + date + "'}"), demo);
        return ((JSONArray) JSON.toJSON(list)).getJSONObject(sku).getIntValue("num");
    }

    private double balance() {
        // Reads the available balance, which the payment and refund tests compare before and
        // after.
        return call("settlement/getAccountInfo", "{}").getDoubleValue("balanceOfAvailable");
    }

    @Test
    public void buyLimitsDatesAndStockAreKeptAndOrdersUseTheStockUp() {
        String date = day(3);
        // The allowed quantity is 1 to 20, so 21 is refused.
        assertEquals("购买数量需在1-20之间", refused("order/checkOrderInfo",
                "{supplierId:'2001',spuId:'P5001',travelDate:'" + date + "',merchInfos:[{skuId:'P5001-1',strategyId:'P5001-1-1',num:21}]}"));
        assertEquals("请选择出行日期", refused("order/createOrder", boat("", 1)));
        // Past dates are refused, as are dates too far ahead: 40 days out is refused.
        assertEquals("出行日期" + day(-1) + "不可预订", refused("order/createOrder", boat(day(-1), 1)));
        assertEquals("出行日期" + day(40) + "不可预订", refused("order/createOrder", boat(day(40), 1)));

        for (int i = 0; i < 3; i++) {
            call("order/createOrder", boat(date, 15));
        }
        // Three orders of 15 take 45 of the day's stock and leave 5. The next day keeps its full
        // 50.
        assertEquals(5, stock("P5001", date, 0));
        assertEquals(50, stock("P5001", day(4), 0));
        // The refusal names what remains, and booking exactly those 5 then sells the day out.
        assertEquals("成人票库存不足，仅剩5张", refused("order/createOrder", boat(date, 6)));
        call("order/createOrder", boat(date, 5));
        assertEquals("成人票已售罄", refused("order/checkOrderInfo",
                "{supplierId:'2001',spuId:'P5001',travelDate:'" + date + "',merchInfos:[{skuId:'P5001-1',strategyId:'P5001-1-1',num:1}]}"));

        // the restaurant is closed on Mondays
        int monday = 0;
        // The loop counts forward from 0 (today) to the next Monday, so it stops within 6 steps.
        while (!isMonday(monday)) {
            monday++;
        }
        // P5028 has no stock on a Monday, and checking that day is refused.
        assertEquals(0, stock("P5028", day(monday), 0));
        assertEquals("双人餐在" + day(monday) + "不可用", refused("order/checkOrderInfo", "{supplierId:'2001',spuId:'P5028',travelDate:'"
                + day(monday) + "',merchInfos:[{skuId:'P5028-1',strategyId:'P5028-1-1',num:1}]}"));
    }

    static boolean isMonday(int fromToday) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, fromToday);
        return c.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
    }

    @Test
    public void showSeatsMustMatchTheTicketsAndBeFree() {
        // The template takes the travel date, the show date and the seat list, in that order. Seat
        // codes read area-row-seat, so A-3-5 is 区A, row 3, seat 5.
        String seats = "{supplierId:'2001',spuId:'P5019',travelDate:'%s',showDate:'%s',merchInfos:[{skuId:'P5019-1',strategyId:'P5019-1-1',num:2,seats:[%s]}]}";
        assertEquals("请为19:30场A区A区选择2个座位", refused("order/checkOrderInfo", String.format(seats, day(3), day(3), "'A-1-1'")));
        // Two tickets need exactly two seats, and every seat must exist.
        assertEquals("座位A-9-1不存在", refused("order/checkOrderInfo", String.format(seats, day(3), day(3), "'A-1-1','A-9-1'")));
        // the seed order O1001001 holds A区3排4-7座 of that show
        assertEquals("座位A区3排5座已售出，请重新选座", refused("order/checkOrderInfo", String.format(seats, day(3), day(3), "'A-1-1','A-3-5'")));
        // The same seats are accepted on the show one day later, so a seat's sale counts only for
        // its own date.
        call("order/checkOrderInfo", String.format(seats, day(4), day(4), "'A-1-1','A-3-5'"));
    }

    @Test
    public void idNumbersAreCheckedOneByOne() {
        assertNull(OrderMethods.idError("330106198503120028"));
        // Each rule has its own message: the check digit, an impossible birth date (the 30th of
        // February), a length of 17 instead of 18, and an unknown region code.
        assertEquals("身份证号码校验位错误", OrderMethods.idError("330106198503120027"));
        assertEquals("身份证号码出生日期错误", OrderMethods.idError("330106198502300020"));
        assertEquals("身份证号码格式错误", OrderMethods.idError("33010619850312002"));
        assertEquals("身份证号码地区码错误", OrderMethods.idError("990106198503120020"));

        // 330106198503120028 travels with seed order O1001002 in five days
        JSONObject answer = call("order/checkIdCard", "{supplierId:'2001',playDate:'" + day(5) + "',param:{'P5023-1':"
                + "['330106198503120028','110105197901010033','110105197901010033','330106198503120027']}}");
        // Only problem numbers are returned, each mapped to its message. The repeated number
        // appears once, and the valid number that already holds a booking that day is flagged.
        assertEquals("{\"330106198503120028\":\"该身份证当日已预订此产品\",\"110105197901010033\":\"身份证号码重复\","
                + "\"330106198503120027\":\"身份证号码校验位错误\"}", answer.toJSONString());
        // On the next day the same number passes and the result is an empty object, so the booking
        // clash is per date.
        assertEquals("{}", call("order/checkIdCard", "{supplierId:'2001',playDate:'" + day(6) + "',param:{'P5023-1':['330106198503120028']}}").toJSONString());
    }

    @Test
    public void theTotalIsPaidFromTheBalanceOnlyWhenItCoversIt() {
        String created = "{supplierId:'2001',spuId:'P5001',travelDate:'" + day(2) + "',contactee:{contactee:'王小明',contactMobile:'13900001111'},"
                + "products:[{productId:'P5001-1',productNum:2,strategyId:'P5001-1-1'},{productId:'P5001-2',productNum:1,strategyId:'P5001-2-1'}]}";
        JSONObject order = call("order/createOrder", created);
        // Two of the first SKU and one of the second total 140.
        assertEquals(140.0, order.getDoubleValue("totalAmount"), 0);
        String id = order.getString("orderId");
        double before = balance();

        // The order amount must equal the total; the refusal quotes 140.00.
        assertEquals("订单金额有误，应付¥140.00", refused("pay/payOrder", "{orderId:'" + id + "',orderAmount:120,balance:120}"));
        // A balance of 100 does not cover 140, so a payment type is required.
        assertEquals("请选择支付方式", refused("pay/payOrder", "{orderId:'" + id + "',orderAmount:140,balance:100}"));
        JSONObject third = call("pay/payOrder", "{orderId:'" + id + "',orderAmount:140,balance:100,type:'ALIPAYMOBILE'}");
        // The third party pays the rest, 140 minus 100, which is 40.00, and this call leaves the
        // balance unchanged.
        assertEquals("40.00", third.getString("thirdPayMoney"));
        assertTrue(third.getString("aliPaySign").contains(id));
        assertEquals(before, balance(), 0.001);

        // A balance that covers the whole 140 leaves 0 for a third party, takes 140 from the
        // balance and moves the order to status 10.
        assertEquals("0", call("pay/payOrder", "{orderId:'" + id + "',orderAmount:140,balance:140}").getString("thirdPayMoney"));
        assertEquals(before - 140, balance(), 0.001);
        assertEquals(10, call("order/getOrderDetailByReseller", "{orderId:'" + id + "'}").getIntValue("order_status"));
        assertEquals("140.00", call("order/paymentDetails", "{orderId:'" + id + "'}").getString("appRebatePay"));
        // A paid order cannot be paid again.
        assertEquals("订单不是待支付状态", refused("pay/payOrder", "{orderId:'" + id + "',orderAmount:140,balance:140}"));
    }

    @Test
    public void onlyUnusedTicketsOfPaidOrdersAreRefundedAndTheirMoneyGoesBack() {
        // Unpaid O1001021 and O1001003 are both refused a refund, and asking for 11 from O1001013
        // exceeds what can still be refunded.
        assertEquals("订单当前状态不可退款", refused("settlement/refundMoney", "{orderId:'O1001021',tickets:[{merchId:'O1001021-1',productNum:1}]}"));
        assertEquals("订单当前状态不可退款", refused("settlement/refundMoney", "{orderId:'O1001003',tickets:[{merchId:'O1001003-1-1',productNum:1}]}"));
        assertEquals("成人票可退数量不足", refused("settlement/refundMoney", "{orderId:'O1001013',tickets:[{merchId:'O1001013-1',productNum:11}]}"));
        double before = balance();

        // by quantity, then by voucher
        call("settlement/refundMoney", "{orderId:'O1001013',orderStatus:10,tickets:[{merchId:'O1001013-1',productNum:8}]}");
        // Refunding 8 by quantity records refund_num 8 and keeps status 10. The balance rises by
        // 160, which is 20 a ticket.
        JSONObject detail = call("order/getOrderDetailByReseller", "{orderId:'O1001013'}");
        assertEquals(8, detail.getIntValue("refund_num"));
        assertEquals(10, detail.getIntValue("order_status"));
        assertEquals(before + 160, balance(), 0.001);
        // Voucher -1-1 can no longer be refunded after the refund by quantity.
        assertEquals("票O1001013-1-1已使用或已退", refused("settlement/refundMoney", "{orderId:'O1001013',tickets:[{merchId:'O1001013-1-1',productNum:1}]}"));
        call("settlement/refundMoney", "{orderId:'O1001013',tickets:[{merchId:'O1001013-1-9',productNum:1},{merchId:'O1001013-1-10',productNum:1}]}");
        // Two more vouchers add 40, again 20 each, making 200 in all, and the order moves to
        // status 30.
        assertEquals(30, call("order/getOrderDetailByReseller", "{orderId:'O1001013'}").getIntValue("order_status"));
        assertEquals(before + 200, balance(), 0.001);
    }

    @Test
    public void listsShowTheUsersOrdersByStateAPageAtATimeAndCancelUnpaidOnesInTime() throws Exception {
        JSONObject all = call("order/getOrdersByReseller", "{orderState:'',currentPage:2,pageSize:10}");
        // Page 2 of size 10 holds 2 orders, so with 2 pages there are 12 orders in all.
        assertEquals(2, all.getIntValue("totalPage"));
        assertEquals(2, all.getJSONArray("records").size());

        // O1001023 waited 30 minutes for its payment: cancelled, its tickets back in stock
        JSONArray unpaid = call("order/getOrdersByReseller", "{orderState:'1',currentPage:1,pageSize:10}").getJSONArray("records");
        // Only O1001021 is still unpaid, because the expired O1001023 has been cancelled.
        assertEquals(1, unpaid.size());
        JSONObject o = unpaid.getJSONObject(0);
        assertEquals("O1001021", o.getString("orderId"));
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Subtracts the server's current time from the cancel time, and expects 24 to 25 minutes
        // to remain.
        long left = time.parse(o.getString("cancelTime")).getTime() - time.parse(all.getString("currentServerTime")).getTime();
        assertTrue(left > 24 * 60000 && left <= 25 * 60000);
        assertEquals(20, call("order/getOrderDetailByReseller", "{orderId:'O1001023'}").getIntValue("order_status"));
        // Cancelling O1001023 moved it to status 20 and returned its tickets, so P5003 is back to
        // 50.
        assertEquals(50, stock("P5003", day(2), 0));

        JSONArray refunded = call("order/getOrdersByReseller", "{orderState:'30',currentPage:1,pageSize:10}").getJSONArray("records");
        assertEquals("O1001006", refunded.getJSONObject(0).getString("orderId"));
        // State 30 lists 2 refunded orders, with O1001006 first.
        assertEquals(2, refunded.size());
        // The detail of O1002001 is refused with 订单不存在.
        assertEquals("订单不存在", refused("order/getOrderDetailByReseller", "{orderId:'O1002001'}"));
    }
}
