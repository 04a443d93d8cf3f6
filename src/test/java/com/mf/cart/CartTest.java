/*
 * Drives the old cart. A scene screen lists tickets, and buying one opens an editor where the
 * visitor count and visitors are set. Confirming the editor puts the ticket into the order screen,
 * which checks the play date and submits to payment. The tests then read the saved order from the
 * backend. The cart lives in static lists on BuyOrderModel and BulkImportModel, so each test
 * starts by emptying them. Further tests cover show seats, real-name rules and a scene of another
 * supplier.
 */
package com.mf.cart;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.braritia.seller.R;
import com.mf.Old;
import com.mf.model.BulkImportModel;
import com.mf.model.BuyOrderModel;
import com.mf.ui.activity.BulkImportActivity;
import com.mf.ui.activity.ChooseSeatActivity;
import com.mf.ui.activity.orderprocess.AddPeopleActivity;
import com.mf.ui.activity.orderprocess.BuyOrderActivity;
import com.mf.ui.activity.orderprocess.PayActivity;
import com.mf.ui.activity.orderprocess.ScenicSpotInfoActivity;
import com.mf.ui.activity.orderprocess.SeatSelectionActtivity;
import com.mf.ui.activity.orderprocess.editorder.EOIShowActivity;
import com.mf.ui.activity.orderprocess.editorder.EOICiceroneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import backend.OrderMethods;
import host.Host;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The old version's cart: a scene's tickets, the ticket editor, the order, on to payment. */
@RunWith(RobolectricTestRunner.class)
public class CartTest {

    @Before
    public void emptyCart() {
        // The ticket lists and imported visitors are static, so clearing them keeps one test's
        // tickets out of the next.
        for (ArrayList<?> list : BuyOrderModel.ticketBeans) {
            list.clear();
        }
        BulkImportModel.touristInfos.clear();
    }

    /** The scene's screen as TicketActivity opens it, with its tickets loaded. */
    static Host scene(String user, String sceneId, String supplierId) throws Exception {
        Host host = Old.signIn(user);
        // The scene screen receives the scene id and the supplier id, and loads the tickets
        // itself.
        host.start(new Intent(RuntimeEnvironment.getApplication(), ScenicSpotInfoActivity.class)
                .putExtra("id", sceneId).putExtra("supplierId", supplierId));
        return host;
    }

    static void pickDate(Host host, Calendar day) {
        // The click opens a DatePickerDialog. The dialog's month is zero-based, like
        // Calendar.MONTH, so the fields pass straight across. The run gives the order screen time
        // to check the date.
        host.click(R.id.layout_scenic_date);
        DatePickerDialog dialog = (DatePickerDialog) host.dialog();
        dialog.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        host.run(200);
    }

    @Test
    public void ticketGoesThroughEditorAndOrderToPayment() throws Exception {
        Host host = scene("person01", "S1001", "2001");
        Activity spot = host.front;
        // Waits up to 10 seconds for the ticket list to load.
        assertTrue(host.screen(), host.until(() -> host.screen().contains("西湖游船门票(成人票)"), 10000));
        assertTrue(host.screen(), host.screen().contains("需提前1天购票"));

        host.click(R.id.button_buy); // the first row: 成人票 at 55, one visitor for all
        assertTrue(host.screen(), host.waitFor(EOICiceroneActivity.class, 3000));
        Activity editor = host.front;
        ViewGroup counter = (ViewGroup) host.find(R.id.countEditView_scenic_people_count);
        // Two clicks on the counter's second child raise the count, and the saved order has 2
        // units. At 55 each, the total reads 110.0.
        counter.getChildAt(1).performClick();
        counter.getChildAt(1).performClick();
        host.click(R.id.layout_add_single);
        assertTrue(host.waitFor(AddPeopleActivity.class, 3000));
        Activity people = host.front;
        host.type(R.id.editText_add_people_name, "张三");
        host.type(R.id.editText_add_people_phone, "13900000001");
        // The title bar's right button saves the visitor; returnResult then brings it back to the
        // editor.
        host.click(R.id.textView_right_title_bar);
        host.returnResult(people, editor);
        assertTrue(host.screen(), host.screen().contains("游客（1人）"));
        // Confirming the editor sends the ticket back to the scene screen, which opens the order
        // screen.
        host.click(R.id.textView_right_title_bar);
        host.returnResult(editor, spot);

        assertTrue(host.waitFor(BuyOrderActivity.class, 3000));
        assertTrue(host.screen(), host.until(() -> host.screen().contains("总额：￥110.0"), 5000));
        Activity buy = host.front;
        // After adding more, the scene opens again, and buying the same ticket is refused.
        host.click(R.id.layout_add); // 继续添加: the scene again, where the same ticket is refused
        assertTrue(host.until(() -> host.screen().contains("西湖游船门票(成人票)"), 10000));
        host.click(R.id.button_buy);
        assertEquals("该门票已在订单列表中，不可重复添加！", ShadowToast.getTextOfLatestToast());
        // Acts on the order screen again, which is the screen that checks the play date.
        host.front = buy;
        Calendar day = Calendar.getInstance(); // the play date: from tomorrow (1 day ahead)
        pickDate(host, day);
        // Today is refused because the ticket must be bought one day ahead, and the toast names
        // the earliest allowed date.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().endsWith("或之后的日期！"));
        // Two days ahead passes the check and becomes the order's travel date.
        day.add(Calendar.DATE, 2);
        pickDate(host, day);
        host.click(R.id.button_up_order);
        assertTrue(host.screen(), host.until(() -> host.isFront(PayActivity.class), 10000));

        // The order is read back by the id that PayActivity was opened with.
        OrderMethods.Order order = Old.order(host.front.getIntent().getStringExtra("orderId"));
        assertEquals("1202", order.uid);
        assertEquals("张三", order.contactee);
        assertEquals("P5001-1", order.lines.get(0).skuId);
        assertEquals(2, order.lines.get(0).units.size());
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(day.getTime()), order.travelDate);
        host.front = buy; // back on the order, whose tickets went on to payment
        // Once its tickets have gone to payment, the order screen refuses a second submit with the
        // missing-visitor toast.
        host.click(R.id.button_up_order);
        assertEquals("存在没有添加游客的门票，请添加游客！", ShadowToast.getTextOfLatestToast());
    }

    /** A show ticket: its seats from the seat page, through the show editor into the order. */
    @Test
    public void showTicketTakesItsSeatsToTheOrder() throws Exception {
        // agency01 books here, through the show tab of the scene.
        Host host = scene("agency01", "S1010", "2001");
        Activity spot = host.front;
        assertTrue(host.until(() -> host.screen().contains("演艺门票"), 10000));
        ((ViewGroup) host.find(R.id.tabMenuView)).getChildAt(1).performClick();
        // The show tickets appear only after the second tab is selected.
        assertTrue(host.until(() -> host.screen().contains("宋城千古情演出票(A区)"), 5000));
        host.click(R.id.button_buy);
        assertTrue(host.waitFor(ChooseSeatActivity.class, 3000));
        Activity choose = host.front;
        // btn opens the seat page for the show ticket.
        host.click(R.id.btn);
        assertTrue(host.waitFor(SeatSelectionActtivity.class, 3000));
        Activity seats = host.front;
        WebView page = (WebView) host.find(R.id.webView);
        for (String seat : new String[]{"A-5-7", "A-5-8"}) { // the page's picks, as its navigations
            shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, "http://seat/add/" + seat);
        }
        host.click(R.id.button_ok);
        // Results are handed back in turn: from the seat page to ChooseSeatActivity, then from it
        // to the scene screen, which opens the show editor.
        host.returnResult(seats, choose);
        host.returnResult(choose, spot);
        assertTrue(host.waitFor(EOIShowActivity.class, 3000));
        Activity editor = host.front;
        assertTrue(host.screen(), host.screen().contains("已选2个座位"));
        host.click(R.id.layout_add_single);
        Activity people = host.front;
        host.type(R.id.editText_add_people_name, "王五");
        host.type(R.id.editText_add_people_phone, "13900000003");
        host.click(R.id.textView_right_title_bar);
        host.returnResult(people, editor);
        host.click(R.id.textView_right_title_bar);
        host.returnResult(editor, spot);

        assertTrue(host.waitFor(BuyOrderActivity.class, 3000));
        // Waits up to 5 seconds for the order total.
        assertTrue(host.screen(), host.until(() -> host.screen().contains("总额：￥560.0"), 5000));
        host.click(R.id.button_up_order);
        assertTrue(host.screen(), host.until(() -> host.isFront(PayActivity.class), 10000));
        OrderMethods.Order order = Old.order(host.front.getIntent().getStringExtra("orderId"));
        // The second unit carries the second seat picked.
        assertEquals("A-5-8", order.lines.get(0).units.get(1).seat);
    }

    /** A real-name ticket (isUnique 1): as many visitors as tickets, each with an ID number. */
    @Test
    public void realNameTicketWantsAVisitorATicket() throws Exception {
        Host host = scene("person01", "S1001", "2001");
        assertTrue(host.until(() -> host.screen().contains("西湖游船门票(成人票)"), 10000));
        ListView list = (ListView) host.find(R.id.listView);
        // The row is built by position, and its name is checked first, so a reordered list fails
        // here instead of booking the wrong ticket.
        View row = list.getAdapter().getView(2, null, list); // 西湖游船实名票(成人票)
        assertEquals("西湖游船实名票(成人票)", ((TextView) row.findViewById(R.id.textView_name)).getText().toString());
        row.findViewById(R.id.button_buy).performClick();
        assertTrue(host.waitFor(EOICiceroneActivity.class, 3000));
        Activity editor = host.front;
        ViewGroup counter = (ViewGroup) host.find(R.id.countEditView_scenic_people_count);
        // The count is raised twice, but only one visitor is added. That gap is why confirming the
        // editor is refused below.
        counter.getChildAt(1).performClick();
        counter.getChildAt(1).performClick();
        host.click(R.id.layout_add_single);
        Activity people = host.front;
        host.type(R.id.editText_add_people_name, "李四");
        host.type(R.id.editText_add_people_phone, "13900000002");
        host.click(R.id.textView_right_title_bar);
        // Saving without an ID number is refused, and the screen stays open for the ID to be
        // typed.
        assertEquals("请填写完整信息", ShadowToast.getTextOfLatestToast()); // the ID number is wanted
        host.type(R.id.editText_add_people_idcard, "11010519491231002X");
        host.click(R.id.textView_right_title_bar);
        host.returnResult(people, editor);
        host.click(R.id.layout_add_single); // the same ID number again, its x in lower case
        people = host.front;
        host.type(R.id.editText_add_people_name, "李四");
        host.type(R.id.editText_add_people_phone, "13900000002");
        host.type(R.id.editText_add_people_idcard, "11010519491231002x");
        host.click(R.id.textView_right_title_bar);
        host.returnResult(people, editor);
        // The lower-case x still counts as the same ID, so the second visitor is refused.
        assertEquals("该身份证号已预订该票！", ShadowToast.getTextOfLatestToast());
        host.click(R.id.textView_right_title_bar);
        assertEquals("添加的游客数量与所选的游客数不一致！", ShadowToast.getTextOfLatestToast());
        host.click(R.id.layout_add_all); // 批量导入 offers the visitors entered in this booking
        assertTrue(host.waitFor(BulkImportActivity.class, 3000));
        // Bulk import lists the visitor saved earlier in this booking, with name, phone, ID type
        // and number.
        assertTrue(host.screen(), host.screen().contains("李四 | 13900000002 | 身份证 | 11010519491231002X"));
    }

    /** The scene's tickets are those of the supplier asked for: none of another's scene (20033). */
    @Test
    public void sceneOfAnotherSupplierHasNoTickets() throws Exception {
        Host host = scene("person01", "S1014", "2001");
        // The scene belongs to another supplier, so the load ends in the no-data toast, and the
        // heading of scene tickets never appears.
        assertTrue(host.until(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()), 10000));
        assertTrue(host.screen(), !host.screen().contains("景点门票"));
    }
}
