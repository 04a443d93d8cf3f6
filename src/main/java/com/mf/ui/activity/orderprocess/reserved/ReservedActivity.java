/*
 * Ticket booking screen: it reads a product passed as JSON in the launching intent and shows its
 * summary. The user then picks a visit date, ticket counts per type, optional seats,
 * ticket-collector details, per-visitor details and a memo, and ReservedModel validates and saves
 * the order. initData runs getInitData first because initViewData and getDataType read
 * productInfo; the ticket-type rows built by initDataType are read back by index in getTypes, and
 * reflashAllPrice recomputes the total from them after every counter change. orderDate and seats
 * are the shared booking state: when the chosen date changes, held seats are released through
 * model.clearOrderInfo and the list is emptied. ID scans, seat selection and the calendar report
 * back through onActivityResult, while voice input fills its field directly in a callback.
 */
package com.mf.ui.activity.orderprocess.reserved;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mf.common.exocr.idcard.CaptureActivity;
import com.mf.common.xunfei.XFResultListener;
import com.mf.common.xunfei.XFVoiceUtil;
import com.mf.framework.base.BaseActivity;
import com.mf.framework.httprequest.MyHttp;
import com.mf.model.PayModel;
import com.mf.model.ReservedModel;
import com.mf.model.bean.ProductBean;
import com.mf.model.bean.ProductTypeBean;
import com.mf.ui.activity.orderprocess.SeatSelectionActtivity;
import com.mf.ui.myview.CountEditView;
import com.mf.ui.myview.calendarselector.CalendarSelectorActivity;
import com.mf.util.DisplayUtil;
import com.mf.util.GsonUtil;
import com.mf.util.IdcardUtils;
import com.mf.util.TextUtil;
import com.mf.util.ToastUtil;
import com.mf.util.UMUtils;
import com.mf.util.VerifyCheck;
import com.mf.util.ViewUtil;
import com.braritia.seller.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ReservedActivity extends BaseActivity {

    /**
     * Request codes that onActivityResult uses to tell the ID scanner, seat picker and calendar
     * results apart; they must stay distinct.
     */
    protected static int INTENT_REQUEST_CAMERA = 1;
    protected static int INTENT_REQUEST_SEATS = 2;
    protected static int INTENT_REQUEST_DATE = 3;

    /**
     * Gates the product-info panel in onClick; initView sets it to true.
     */
    protected Boolean flag;// 是否允许显示产品信息
    protected TextView textView_all_price;// 总价钱
    protected ReservedModel model;

    // 基础布局
    protected RelativeLayout layout_base_product_info;// 产品信息
    protected LinearLayout layout_base_date_single, layout_base_date_double, layout_base_product_type, layout_base_reserved_people, layout_base_buy_people, layout_base_memo;

    SimpleDateFormat sdf_yyyy_MM_dd = new SimpleDateFormat("yyyy-MM-dd");
    ScrollView scrollView_base = null, scrollView_peoples = null;
    TextView tv_today = null, tv_tomorrow = null, tv_after_tomorrow = null, tv_other = null;// 日期

    protected ProductBean productInfo;
    /**
     * Chosen visit date as yyyy-MM-dd, null until the user picks one; upOrder and seat selection
     * refuse to proceed without it, and comparing a new choice against it decides whether held
     * seats must be released.
     */
    protected String orderDate;// 用来判断日期是否有变化
    /**
     * Ticket types in the same order as the rows in layout_type; getTypes relies on that index
     * match to copy counter values back.
     */
    protected ArrayList<ProductTypeBean> listData_type = new ArrayList<>();// 产品列表
    /**
     * Selected seats; stays null unless initDataType finds a product that needs seat selection, so
     * each clear of it is guarded by a null check.
     */
    protected ArrayList<String> seats;

    protected ImageView imageView_icon, imageView_delete_all;// 产品图片、删除游客
    protected LinearLayout layout_type;
    protected LinearLayout layout_peoples;

    // 产品信息
    protected LinearLayout layout_product_info = null;
    protected TextView textView_info_title = null;
    protected RelativeLayout layout_play_info = null;
    protected ScrollView scrollView_play_info = null;

    //双日期
    protected boolean isDouble = false;
    /**
     * Second date returned by the calendar and sent back to it on the next open, together with
     * isDouble.
     */
    protected String outDate;
    protected TextView textView_date_double_content;

    // 子产品选座
    protected RelativeLayout layout_child_product = null;

    /**
     * Looks up the views used later; it must run before initListener and initData, which use these
     * fields without null checks.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_reserved);
        flag = true;
        // 获取布局id
        layout_base_product_info = (RelativeLayout) findViewById(R.id.layout_base_product_info);
        layout_base_date_single = (LinearLayout) findViewById(R.id.layout_base_date_single);
        layout_base_date_double = (LinearLayout) findViewById(R.id.layout_base_date_double);
        layout_base_product_type = (LinearLayout) findViewById(R.id.layout_base_product_type);
        layout_base_reserved_people = (LinearLayout) findViewById(R.id.layout_base_reserved_people);
        layout_base_buy_people = (LinearLayout) findViewById(R.id.layout_base_buy_people);
        layout_base_memo = (LinearLayout) findViewById(R.id.layout_base_memo);

        layout_product_info = (LinearLayout) findViewById(R.id.layout_product_info);
        textView_info_title = (TextView) findViewById(R.id.textView_info_title);
        layout_play_info = (RelativeLayout) findViewById(R.id.layout_play_info);
        scrollView_play_info = (ScrollView) findViewById(R.id.scrollView_play_info);

        tv_today = (TextView) findViewById(R.id.textView_date_today);
        tv_tomorrow = (TextView) findViewById(R.id.textView_date_tomorrow);
        tv_after_tomorrow = (TextView) findViewById(R.id.textView_date_after_tomorrow);
        tv_other = (TextView) findViewById(R.id.textView_date_other);

        layout_type = (LinearLayout) findViewById(R.id.layout_type);
        layout_peoples = (LinearLayout) findViewById(R.id.layout_peoples);
        imageView_delete_all = (ImageView) findViewById(R.id.imageView_delete_all);

        scrollView_base = (ScrollView) findViewById(R.id.scrollView_base);
        imageView_icon = (ImageView) findViewById(R.id.imageView_icon);
        scrollView_peoples = (ScrollView) findViewById(R.id.scrollView_peoples);

        textView_all_price = (TextView) findViewById(R.id.textView_all_price);

        layout_child_product = (RelativeLayout) findViewById(R.id.layout_child_product);
        textView_date_double_content = (TextView) findViewById(R.id.textView_date_double_content);
    }

    @Override
    protected void initListener() {
        setBackListener(this);
        setClickListener(tv_today);
        setClickListener(tv_tomorrow);
        setClickListener(tv_after_tomorrow);
        setClickListener(tv_other);
        setClickListener(layout_product_info);
        setClickListener(R.id.layout_play_info_content);
        // 触摸时隐藏软键盘
        scrollView_base.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A touch on the outer scroll view closes the soft keyboard for the focused field;
                // flag 2 is InputMethodManager.HIDE_NOT_ALWAYS, and returning false lets the
                // scroll view still handle the gesture.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 2);
                    }
                }
                return false;
            }
        });
        scrollView_peoples.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Asks the outer scroll view not to intercept this gesture so the nested visitor
                // list can scroll itself; returning false keeps normal handling.
                v.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });

        // 领取方式
        View edit_name = findViewById(R.id.editText_collection_name_input);
        View edit_phone = findViewById(R.id.editText_collection_phone);
        View edit_idcard = findViewById(R.id.editText_collection_idcard);
        // The collector fields get freshly generated ids, so their layout ids no longer resolve
        // afterwards; getReceivePeople therefore finds them by child position, and the scan result
        // finds them by these new ids.
        edit_name.setId(ViewUtil.getViewId());
        edit_phone.setId(ViewUtil.getViewId());
        edit_idcard.setId(ViewUtil.getViewId());

        View view_camera = findViewById(R.id.imageView_collection_qr);
        // The scan button carries the target field ids in keyed tags; onClickListener_camera
        // forwards them to the scanner so the result can be written back into exactly these
        // fields.
        view_camera.setTag(R.id.reserved_name_view, edit_name.getId());
        view_camera.setTag(R.id.reserved_idcard_view, edit_idcard.getId());
        view_camera.setOnClickListener(onClickListener_camera);

        View view_phone = findViewById(R.id.imageView_collection_phone);
        // Voice buttons carry their target EditText as the plain tag, which onClickListener_voice
        // fills with the recognised text.
        view_phone.setTag(edit_phone);
        view_phone.setOnClickListener(onClickListener_voice);

        View view_idcard = findViewById(R.id.imageView_collection_idcard);
        view_idcard.setTag(edit_idcard);
        view_idcard.setOnClickListener(onClickListener_voice);

        // Each field's tag is the shared error label that its focus listener writes to when
        // validation fails on focus loss.
        edit_name.setTag(findViewById(R.id.textView_reserved_error_info));
        edit_name.setOnFocusChangeListener(onFocusChangeListener_name);
        edit_phone.setTag(findViewById(R.id.textView_reserved_error_info));
        edit_phone.setOnFocusChangeListener(onFocusChangeListener_phone);
        edit_idcard.setTag(findViewById(R.id.textView_reserved_error_info));
        edit_idcard.setOnFocusChangeListener(onFocusChangeListener_idcard);

        // 备注
        setClickListener(R.id.textView_memo_title);
        // 提交订单
        setClickListener(R.id.button_up_order);
    }

    /**
     * Order matters: getInitData fills productInfo, which initViewData and getDataType read;
     * getDataType only starts loading the ticket types, whose rows are built later by
     * initDataType.
     */
    @Override
    protected void initData() {
        getInitData();
        initViewData();
        initDate();
        getDataType();
    }

    // 获取传递的参数
    protected void getInitData() {
        // Deserializes the product the caller put under the "json" extra into productInfo.
        String json = getIntent().getStringExtra("json");
        productInfo = GsonUtil.getModel(json, new TypeToken<ProductBean>() {
        }.getType());
    }

    // 设置背景图片以及基础数据
    protected void initViewData() {
        setTitleName(productInfo.getSceneName());
        textView_info_title.setText(productInfo.getProductInfoName());
        MyHttp.getimageLoad().loadImage(this, imageView_icon, productInfo.getImageAddress(), R.mipmap.default_jingqu, R.mipmap.default_jingqu);
        ((TextView) findViewById(R.id.textView_product_name)).setText(productInfo.getProductInfoName());
        ((TextView) findViewById(R.id.textView_product_sale_price)).setText("￥" + productInfo.getSceneMinPrice() + "起");
        ((TextView) findViewById(R.id.textView_product_market_price)).setText("￥" + productInfo.getSceneMarketPrice());
        ((TextView) findViewById(R.id.textView_product_market_price)).getPaint().setStrikeThruText(true);

        // 领取方式
        View layout_collection_name = findViewById(R.id.layout_collection_name);
        View layout_collection_phone = findViewById(R.id.layout_collection_phone);
        View layout_collection_idcard = findViewById(R.id.layout_collection_idcard);
        View view_collection_line_name = findViewById(R.id.view_collection_line_name);
        View view_collection_line_phone = findViewById(R.id.view_collection_line_phone);
        View view_collection_line_idcard = findViewById(R.id.view_collection_line_idcard);
        // gainType chooses which collector fields are shown: "0" keeps only the phone, "1" name
        // and phone, "2" phone and ID card, "3" all three. upOrder validates only rows that stay
        // visible, so this also decides which fields are required.
        if (productInfo.getGainType().equals("0")) {
            layout_collection_name.setVisibility(View.GONE);
            layout_collection_idcard.setVisibility(View.GONE);
            view_collection_line_name.setVisibility(View.GONE);
            view_collection_line_idcard.setVisibility(View.GONE);
        } else if (productInfo.getGainType().equals("1")) {
            layout_collection_idcard.setVisibility(View.GONE);
            view_collection_line_idcard.setVisibility(View.GONE);
        } else if (productInfo.getGainType().equals("2")) {
            layout_collection_name.setVisibility(View.GONE);
            view_collection_line_name.setVisibility(View.GONE);
        } else if (productInfo.getGainType().equals("3")) {

        }
        // 游客群信息
        findViewById(R.id.layout_peoples_title).setVisibility(View.GONE);
        // The visitor list stays hidden until the first counter increment for a product with
        // isUnique 1 (see onAdd).
        findViewById(R.id.scrollView_peoples).setVisibility(View.GONE);
    }

    // 获取日期格式
    protected void initDate() {
        SimpleDateFormat sdf = new SimpleDateFormat("MM月dd日");
        Date date = null;
        try {
            // Formatting and reparsing drops the time of day, so date is today's local midnight;
            // the next two buttons use that instant plus 86,400,000 ms per day, e.g. midnight +
            // 172,800,000 ms for the day after tomorrow.
            date = sdf_yyyy_MM_dd.parse(sdf_yyyy_MM_dd.format(new Date()));// 当前日期
        } catch (ParseException e) {
            e.printStackTrace();
        }
        tv_today.setText("今天\r\n" + sdf.format(date));
        // The tag holds the yyyy-MM-dd string that onClick copies into orderDate; the visible text
        // shows a label plus MM月dd日.
        tv_today.setTag(sdf_yyyy_MM_dd.format(date));
        tv_tomorrow.setText("明天\r\n" + sdf.format(new Date(date.getTime() + (long) (1 * 86400000))));
        tv_tomorrow.setTag(sdf_yyyy_MM_dd.format(new Date(date.getTime() + (long) (1 * 86400000))));
        tv_after_tomorrow.setText("后天\r\n" + sdf.format(new Date(date.getTime() + (long) (2 * 86400000))));
        tv_after_tomorrow.setTag(sdf_yyyy_MM_dd.format(new Date(date.getTime() + (long) (2 * 86400000))));
        // The fourth button has no tag; it opens the calendar instead.
        tv_other.setText("其他");
    }

    // 获取具体产品票种信息
    protected void getDataType() {
        // Creates the model used for loading types, saving the order and releasing seats;
        // clearOrderInfo and the date handlers call it, so it must exist before those run.
        model = new ReservedModel(this);
        model.getProductInfo(productInfo.getScienicId(), productInfo.getSupplierId(), productInfo.getProductInfoId());
    }

    /**
     * Stores the loaded ticket types and builds one row each in list order, which getTypes and
     * reflashAllPrice depend on. Seat selection is offered only when proCategory is "2" and the
     * first type's flag is set, and only then is seats created.
     */
    public void initDataType(ArrayList<ProductTypeBean> listData_type) {
        this.listData_type = listData_type;
        // 是否需要选座
        if (productInfo.getProCategory().equals("2") && listData_type != null && listData_type.size() > 0 && listData_type.get(0).isFlag()) {
            layout_child_product.setVisibility(View.VISIBLE);
            setClickListener(R.id.textView_child_product_select_seat);
            seats = new ArrayList<>();
        }
        for (ProductTypeBean productTypeBean : listData_type) {
            View view = getLayoutInflater().inflate(R.layout.item_reserved_type, null);
            LinearLayout layout_name = (LinearLayout) view.findViewById(R.id.layout_type_name);
            TextView tv_type_name = (TextView) view.findViewById(R.id.textView_type_name);
            TextView tv_type_price = (TextView) view.findViewById(R.id.textView_type_price);
            TextView tv_type_info = (TextView) view.findViewById(R.id.textView_type_info);
            CountEditView countEditView = (CountEditView) view.findViewById(R.id.countEditView_type);

            tv_type_name.setText(productTypeBean.getProductName());
            tv_type_price.setText("￥" + productTypeBean.getPayAmount());
            tv_type_info.setText(productTypeBean.getRemark());
            countEditView.setOnCountChangeListener(onCountChangeListener);
            // The name row's tag is its description text, which the click handler shows or hides
            // while swapping the arrow icon.
            layout_name.setTag(tv_type_info);
            layout_name.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    View view = (View) v.getTag();
                    if (view.getVisibility() == View.VISIBLE) {
                        view.setVisibility(View.GONE);
                        // setCompoundDrawables needs explicit bounds, hence setBounds to the
                        // drawable's own minimum size.
                        Drawable nav_up = getResources().getDrawable(R.mipmap.down_up);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        tv_type_name.setCompoundDrawables(null, null, nav_up, null);
                    } else {
                        view.setVisibility(View.VISIBLE);
                        Drawable nav_up = getResources().getDrawable(R.mipmap.up_up);
                        nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                        tv_type_name.setCompoundDrawables(null, null, nav_up, null);
                    }
                }
            });

            layout_type.addView(view);
        }
    }

    /**
     * Shared by every counter row; both callbacks end by recomputing the total.
     */
    protected CountEditView.OnCountChangeListener onCountChangeListener = new CountEditView.OnCountChangeListener() {

        @Override
        public void onSubtract(int count, int minCount, int maxCount) {
            UMUtils.UMEventCount(ReservedActivity.this, "mf_cut_visitor");
            reflashAllPrice();
        }

        @Override
        public void onAdd(int count, int minCount, int maxCount) {
            // For products with isUnique 1 each increment within the maximum adds one visitor
            // form; the first one also reveals the list and wires the delete-all toggle.
            // Decrements leave forms in place; a form is removed only through its own delete icon.
            if (productInfo.getIsUnique() == 1 && count <= maxCount) {
                if (findViewById(R.id.layout_peoples_title).getVisibility() != View.VISIBLE) {//第一次出现
                    findViewById(R.id.layout_peoples_title).setVisibility(View.VISIBLE);
                    findViewById(R.id.scrollView_peoples).setVisibility(View.VISIBLE);
                    imageView_delete_all.setOnClickListener(ReservedActivity.this);
                }
                addPeoples();
                UMUtils.UMEventCount(ReservedActivity.this, "mf_cut_visitor");
            }
            reflashAllPrice();
        }
    };

    //是否可以编辑
    protected void isPeoplesEdit(boolean isEdit) {
        // Shows or hides the delete icon on every visitor form and records the state in
        // imageView_delete_all's tag, which addPeoples reads so new forms match and onClick flips.
        for (int i = 0; i < layout_peoples.getChildCount(); i++) {
            View v_delete = layout_peoples.getChildAt(i).findViewById(R.id.imageView_delete);
            if (isEdit) {
                v_delete.setVisibility(View.VISIBLE);
            } else {
                v_delete.setVisibility(View.GONE);
            }
        }
        imageView_delete_all.setTag(isEdit);
    }

    @Override
    public void onClick(View v) {
        // Click handler for the views registered with setClickListener; it dispatches on view id.
        switch (v.getId()) {
            case R.id.button_up_order:
                upOrder();
                break;
            case R.id.layout_left_title_bar:
                // Releases order state held by the model before leaving, as onBackPressed also
                // does.
                clearOrderInfo();
                finish();
                break;
            case R.id.layout_product_info:
                if (flag) {
                    HashMap<String, String[]> map = createProductInfoData();
                    showProductInfo(map);
                }
                break;
            case R.id.textView_child_product_select_seat:
                // Seats can only be chosen for a specific date; orderDate is empty until a date
                // button or the calendar sets it.
                if(orderDate ==null || orderDate.equals("") ){
                    showToast("请选择日期");
                    return;
                }
                int num = 0;
                for (ProductTypeBean productTypeBean : getTypes()) {
                    num += Integer.parseInt(productTypeBean.getProductCount());
                }
                Intent intent = new Intent(ReservedActivity.this, SeatSelectionActtivity.class);
                // The seat picker receives its input as one JSON string: the date, the first
                // type's product id, show details, the seats already held as selectedSeats and an
                // empty lockSeats list.
                HashMap<String, Object> params = new HashMap<>();
                params.put("date",orderDate);
                params.put("productId",getTypes().get(0).getProductId());
                params.put("scienicId",productInfo.getScienicId());
                params.put("sceneName",productInfo.getSceneName());
                params.put("screenings",productInfo.getScreenings());
                params.put("area",productInfo.getArea());
                params.put("selectedSeats",seats);
                params.put("lockSeats",new ArrayList<String>());
                intent.putExtra("json",GsonUtil.getJson(params));
                startActivityForResult(intent, INTENT_REQUEST_SEATS);
                break;
            case R.id.textView_date_today:
                // Highlights the chosen button in red and greys the others; buttons that are not
                // clickable keep their current colour.
                tv_today.setTextColor(Color.RED);
                if (tv_tomorrow.isClickable()) {
                    tv_tomorrow.setTextColor(Color.GRAY);
                }
                if (tv_after_tomorrow.isClickable()) {
                    tv_after_tomorrow.setTextColor(Color.GRAY);
                }
                if (tv_other.isClickable()) {
                    tv_other.setTextColor(Color.GRAY);
                }
                String date_today = v.getTag().toString();
                // Only a real change of date releases held seats through the model and empties the
                // list before storing the new date; tapping the same day again keeps the seats.
                if(!date_today.equals(orderDate)){
                    if(seats!=null){
                        model.clearOrderInfo(getProductInfo(), seats);
                        seats.clear();
                    }
                    orderDate = date_today;
                }
                break;
            case R.id.textView_date_tomorrow:
                if (tv_today.isClickable()) {
                    tv_today.setTextColor(Color.GRAY);
                }
                tv_tomorrow.setTextColor(Color.RED);
                if (tv_after_tomorrow.isClickable()) {
                    tv_after_tomorrow.setTextColor(Color.GRAY);
                }
                if (tv_other.isClickable()) {
                    tv_other.setTextColor(Color.GRAY);
                }
                String date_tomorrow = v.getTag().toString();
                if(!date_tomorrow.equals(orderDate)){
                    if(seats!=null){
                        model.clearOrderInfo(getProductInfo(), seats);
                        seats.clear();
                    }
                    orderDate = date_tomorrow;
                }
                break;
            case R.id.textView_date_after_tomorrow:
                if (tv_today.isClickable()) {
                    tv_today.setTextColor(Color.GRAY);
                }
                if (tv_tomorrow.isClickable()) {
                    tv_tomorrow.setTextColor(Color.GRAY);
                }
                tv_after_tomorrow.setTextColor(Color.RED);
                if (tv_other.isClickable()) {
                    tv_other.setTextColor(Color.GRAY);
                }
                String date_after_tomorrow = v.getTag().toString();
                if(!date_after_tomorrow.equals(orderDate)){
                    if(seats!=null){
                        model.clearOrderInfo(getProductInfo(), seats);
                        seats.clear();
                    }
                    orderDate = date_after_tomorrow;
                }
                break;
            case R.id.textView_date_other://日历
                // The calendar gets the current visit and out dates plus isDouble; its answer
                // arrives in onActivityResult under INTENT_REQUEST_DATE.
                if (layout_play_info.getVisibility() == View.VISIBLE) {
                    layout_play_info.setVisibility(View.GONE);
                }
                Intent intent_date = new Intent(ReservedActivity.this, CalendarSelectorActivity.class);
                intent_date.putExtra(CalendarSelectorActivity.ORDER_DAY,orderDate);
                intent_date.putExtra(CalendarSelectorActivity.OUT_DAY,outDate);
                intent_date.putExtra("ISDOUBLE",isDouble);
                startActivityForResult(intent_date, INTENT_REQUEST_DATE);
                break;
            case R.id.imageView_delete_all:
                // Flips edit mode; an untouched tag is null and counts as off, so the first tap
                // turns deletion on.
                isPeoplesEdit(imageView_delete_all.getTag() == null ? true : !(boolean) imageView_delete_all.getTag());
                break;
            case R.id.textView_memo_title:
                View view = findViewById(R.id.layout_memo_content);
                TextView tv_memo = (TextView) findViewById(R.id.textView_memo_title);
                if (view.getVisibility() == View.VISIBLE) {
                    view.setVisibility(View.GONE);
                    Drawable nav_up = getResources().getDrawable(R.mipmap.down_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_memo.setCompoundDrawables(null, null, nav_up, null);
                } else {
                    view.setVisibility(View.VISIBLE);
                    // Scrolling is posted so it runs after the newly shown memo area is laid out;
                    // an immediate fullScroll would not yet reach it.
                    scrollView_base.post(new Runnable() {
                        @Override
                        public void run() {
                            scrollView_base.fullScroll(ScrollView.FOCUS_DOWN);

                        }
                    });

                    Drawable nav_up = getResources().getDrawable(R.mipmap.up_up);
                    nav_up.setBounds(0, 0, nav_up.getMinimumWidth(), nav_up.getMinimumHeight());
                    tv_memo.setCompoundDrawables(null, null, nav_up, null);
                }
                break;
            case R.id.layout_play_info_content:
                hideProductInfo();
                break;
            case R.id.imageView_collection_qr:// 打开身份证扫描界面
                Intent scanIntent = new Intent(ReservedActivity.this, CaptureActivity.class);
                startActivityForResult(scanIntent, INTENT_REQUEST_CAMERA);
                break;
        }
    }

    // 提交订单
    protected void upOrder() {
        View layout_collection_name = findViewById(R.id.layout_collection_name);
        View layout_collection_phone = findViewById(R.id.layout_collection_phone);
        View layout_collection_idcard = findViewById(R.id.layout_collection_idcard);
        // Checks run in order and stop at the first failure with a toast: collector name in
        // Chinese, ID card present and valid, phone format, memo under 500 characters, then a
        // chosen date. Each collector check applies only while its row is visible.
        HashMap<String, String> receivePeople = getReceivePeople();

        if (!TextUtil.isChinese(receivePeople.get("name")) && layout_collection_name.getVisibility() == View.VISIBLE) {
            showToast("取票人姓名请输入中文");
            return;
        }
        if (TextUtils.isEmpty(receivePeople.get("idcard")) && layout_collection_idcard.getVisibility() == View.VISIBLE) {
            showToast("请输入取票人身份证号");
            return;
        }
        if (!TextUtils.isEmpty(receivePeople.get("idcard")) && layout_collection_idcard.getVisibility() == View.VISIBLE) {
            String isRightCard = "";
            try {
                isRightCard = IdcardUtils.IDCardValidate(receivePeople.get("idcard"));
            } catch (ParseException e1) {
                e1.printStackTrace();
                isRightCard = "身份证号码有误，请重新输入";
            }
            // IDCardValidate returns an empty string for a valid number; any other text, or a
            // parse failure, rejects it.
            if (!isRightCard.equals("")) {
                showToast("取票人身份证号不正确");
                return;
            }
        }
        if (!VerifyCheck.isMobilePhoneVerify(receivePeople.get("phone")) && layout_collection_phone.getVisibility() == View.VISIBLE) {
            showToast("取票人手机号格式错误");
            return;
        }

        // 备注信息
        String memo = ((EditText) findViewById(R.id.editText_memo)).getText().toString();
        // A memo of exactly 500 characters is already rejected; 499 passes.
        if (memo.length() >= 500) {
            showToast("备注字数超出500，请重新输入");
            return;
        }

        if(orderDate ==null || orderDate.equals("") ){
            showToast("请选择日期");
            return;
        }

        // The model performs the remaining checks and returns a code; 2 to 8 map to the toasts
        // below, and any other value shows nothing here.
        int result = model.saveGuideOrder(getProductInfo(), getTypes(), getReceivePeople(), getPeoples(),seats);
        switch (result) {
            case 2:
                showToast("购买的票数为0，不能下单");
                break;
            case 3:
                showToast("所填游客数量与所选数量不一致");
                break;
            case 4:
                showToast("购票人姓名只支持中文");
                break;
            case 5:
                showToast("购票人有不正确的身份证号");
                break;
            case 6:
                showToast("购票人有不正确的手机号");
                break;
            case 7:
                showToast("所选演艺票座位数量与所买票数不一致");
                break;
            case 8:
                showToast("有重复的购票人身份证");
                break;
        }
    }

    /**
     * 增加游客信息
     */
    protected void addPeoples() {
        // Inflates one visitor form and wires it like the collector block; the delete icon follows
        // the current edit mode from the delete-all tag, hidden when the tag is unset.
        View view = getLayoutInflater().inflate(R.layout.item_reserved_people, null);
        boolean isEdit = imageView_delete_all.getTag() == null ? false : (boolean) imageView_delete_all.getTag();
        View v_delete = view.findViewById(R.id.imageView_delete);
        // The delete icon keeps its whole form as tag so the click removes exactly that row.
        v_delete.setTag(view);
        v_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                layout_peoples.removeView((View) v.getTag());
            }
        });

        if(isEdit){
            v_delete.setVisibility(View.VISIBLE);
        }else{
            v_delete.setVisibility(View.GONE);
        }

        View edit_name = view.findViewById(R.id.editText_name_content);
        View edit_phone = view.findViewById(R.id.editText_phone_content);
        View edit_idcard = view.findViewById(R.id.editText_idcard_content);
        // Every form is inflated from the same layout, so their ids repeat and findViewById would
        // return the first match; fresh ids let the scan result reach this form's own fields.
        edit_name.setId(ViewUtil.getViewId());
        edit_phone.setId(ViewUtil.getViewId());
        edit_idcard.setId(ViewUtil.getViewId());

        View v_name = view.findViewById(R.id.imageView_qr);
        v_name.setTag(R.id.reserved_name_view, edit_name.getId());
        v_name.setTag(R.id.reserved_idcard_view, edit_idcard.getId());
        v_name.setOnClickListener(onClickListener_camera);
        View v_phone_voice = view.findViewById(R.id.imageView_phone_voice);
        v_phone_voice.setTag(edit_phone);
        v_phone_voice.setOnClickListener(onClickListener_voice);
        View v_idcard_voice = view.findViewById(R.id.imageView_idcard_voice);
        v_idcard_voice.setTag(edit_idcard);
        v_idcard_voice.setOnClickListener(onClickListener_voice);

        layout_peoples.addView(view);
        // Error labels are per form here, unlike the shared label of the collector block.
        edit_name.setTag(view.findViewById(R.id.textView_error_info));
        edit_name.setOnFocusChangeListener(onFocusChangeListener_name);
        edit_phone.setTag(view.findViewById(R.id.textView_error_info));
        edit_phone.setOnFocusChangeListener(onFocusChangeListener_phone);
        edit_idcard.setTag(view.findViewById(R.id.textView_error_info));
        edit_idcard.setOnFocusChangeListener(onFocusChangeListener_idcard);

        // Each input in a form stops the outer scroll view from intercepting the touch so the
        // nested visitor list keeps the gesture.
        edit_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        edit_phone.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        edit_idcard.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        v_name.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        v_phone_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
        v_idcard_voice.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                scrollView_peoples.getParent().requestDisallowInterceptTouchEvent(true);
                return false;
            }
        });
    }

    /**
     * 产品有效期问题信息
     */
    protected HashMap<String, String[]> createProductInfoData() {
        // Builds three titled sections for the info panel, each holding a one-element array;
        // values come from productInfo and may be empty strings.
        HashMap<String, String[]> map = new HashMap<>();
        String endTime = "";
        if (productInfo.getHourNode() != null && !productInfo.getHourNode().equals("")) {
            endTime += productInfo.getHourNode();
            // Hour and minute are zero-padded to two digits: hourNode "9" with minutesNode "5"
            // gives "09:05", hour "18" with no minute gives "18:00", and no hour leaves endTime
            // empty.
            endTime = endTime.length() < 2 ? "0" + endTime : endTime;
            String minutesNode = "00";
            if (productInfo.getMinutesNode() != null && !productInfo.getMinutesNode().equals("")) {
                minutesNode = productInfo.getMinutesNode();
            }
            minutesNode = minutesNode.length() < 2 ? "0" + minutesNode : minutesNode;
            endTime += ":" + minutesNode;
        }
        String playtimeStr = "";
        // Play time is built only when mode, unit and amount are all present: mode "0" with
        // playtime "2" and unit "3" reads 首检后2小时; other modes or units add no prefix or suffix.
        if (productInfo.getPlaytimeMode() != null && !productInfo.getPlaytimeMode().equals("") && productInfo.getPlaytimeUnit() != null && !productInfo.getPlaytimeUnit().equals("") && productInfo.getPlaytime() != null && !productInfo.getPlaytime().equals("")) {
            if (productInfo.getPlaytimeMode().equals("0")) {
                playtimeStr += "首检后";
            } else if (productInfo.getPlaytimeMode().equals("1")) {
                playtimeStr += "游玩时间后";
            }
            playtimeStr += productInfo.getPlaytime();
            if (productInfo.getPlaytimeUnit().equals("3")) {
                playtimeStr += "小时";
            } else if (productInfo.getPlaytimeUnit().equals("4")) {
                playtimeStr += "天";
            }
        }


        String scienInfo = productInfo.getRemarks();

        // HashMap iteration order, not insertion order, decides the order in which showProductInfo
        // displays these sections.
        map.put("产品介绍", new String[]{scienInfo});
        map.put("游玩时长", new String[]{playtimeStr});
        map.put("当日最后购买时间", new String[]{endTime});
        return map;
    }

    /**
     * Fills the panel's single LinearLayout, reusing views from earlier opens. Section i has its
     * title at index 3i and its value list at 3i+1, with a divider before every title after the
     * first, so n sections make 3n-1 children.
     */
    public void showProductInfo(HashMap<String, String[]> map) {
        layout_play_info.setVisibility(View.VISIBLE);
        LinearLayout layout = (LinearLayout) scrollView_play_info.getChildAt(0);
        int i = 0;
        for (Map.Entry<String, String[]> entry : map.entrySet()) {
            String key = entry.getKey();
            TextView textView_title = null;
            // Worked check: after three sections there are 8 children and 8/3 + 8%3 - 1 = 3, so
            // titles 0 to 2 are reused; on a first open the count is 0, the result is -1, and a
            // divider (unless first) and a new title are appended.
            if (layout.getChildCount() / 3 + layout.getChildCount() % 3 - 1 > i) {
                textView_title = (TextView) layout.getChildAt(i * 3);
            } else {
                if (layout.getChildCount() > 0) {
                    View view = new View(this);
                    view.setBackgroundColor(Color.parseColor("#80ffffff"));
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 1);
                    params.setMargins(DisplayUtil.dip2px(5, this), DisplayUtil.dip2px(5, this), DisplayUtil.dip2px(5, this), DisplayUtil.dip2px(5, this));
                    layout.addView(view, params);
                }

                textView_title = new TextView(this);
                textView_title.setTextColor(Color.parseColor("#222222"));
                textView_title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
                textView_title.setPadding(DisplayUtil.dip2px(10, this), 0, DisplayUtil.dip2px(10, this), 0);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                layout.addView(textView_title);
            }
            if (textView_title != null) {
                textView_title.setText(key);
            }
            LinearLayout layout_child = null;
            // Same idea for the value list: with 8 children 7/3 + 7%3 = 3 reuses lists 0 to 2;
            // right after a new title is appended the expression equals i, so a fresh list is
            // created.
            if ((layout.getChildCount() - 1) / 3 + (layout.getChildCount() - 1) % 3 > i) {
                layout_child = (LinearLayout) layout.getChildAt(i * 3 + 1);
            } else {
                layout_child = new LinearLayout(this);
                layout_child.setPadding(DisplayUtil.dip2px(20, this), 0, DisplayUtil.dip2px(20, this), 0);
                layout_child.setOrientation(LinearLayout.VERTICAL);
                layout.addView(layout_child);
            }
            if (layout_child != null) {
                String[] values = entry.getValue();
                int j = 0;
                for (String str : values) {
                    TextView textView = null;
                    if (layout_child.getChildCount() > j) {
                        textView = (TextView) layout_child.getChildAt(j);
                    } else {
                        textView = new TextView(this);
                        textView.setTextColor(Color.parseColor("#555555"));
                        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                        layout_child.addView(textView);
                    }
                    if (textView != null) {
                        // Each value is rendered through Html.fromHtml, so markup in the remarks
                        // is interpreted rather than shown.
                        textView.setText(Html.fromHtml(str));
                    }
                    j++;
                }
            }
            i++;
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Scanner result: both name and number must be present; the field ids come back in the
        // result, and 0 means no target, so that field is not written.
        if (requestCode == INTENT_REQUEST_CAMERA && resultCode == RESULT_OK) {
            String name = data.getStringExtra("name");
            String idcard = data.getStringExtra("cardnum");
            int nameId = data.getIntExtra("nameId", 0);
            int idcardId = data.getIntExtra("idcardId", 0);

            if (TextUtils.isEmpty(name) || TextUtils.isEmpty(idcard)) {
                ToastUtil.showToast("扫描信息失败，请重新扫描");
                return;
            }
            if (nameId != 0) {
                EditText et_name = (EditText) findViewById(nameId);
                et_name.setText(name);
            }
            if (idcardId != 0) {
                EditText et_idcard = (EditText) findViewById(idcardId);
                et_idcard.setText(idcard);
            }
        }else if(requestCode == INTENT_REQUEST_SEATS && resultCode == RESULT_OK){
            // The seat picker returns its full selection, which replaces seats; a null result
            // keeps the previous list.
            ArrayList json = data.getParcelableArrayListExtra("json");
            if(json!=null){
                seats = json;
            }
        }
        if (resultCode == RESULT_OK && requestCode == INTENT_REQUEST_DATE) {
            // Calendar result: shown in the double-date text; outside CommonReservedActivity a
            // changed date releases held seats like the date buttons do, then becomes orderDate.
            // The quick buttons turn grey and the calendar button red.
            String orderDateStr = data.getStringExtra(CalendarSelectorActivity.ORDER_DAY);
            outDate=data.getStringExtra(CalendarSelectorActivity.OUT_DAY);
            textView_date_double_content.setText(orderDateStr);
            if(!orderDateStr.equals(orderDate) && !(this instanceof CommonReservedActivity)){
                if(seats!=null){
                    model.clearOrderInfo(getProductInfo(), seats);
                    seats.clear();
                }
                orderDate = orderDateStr;
            }
            if (tv_today.isClickable()) {
                tv_today.setTextColor(Color.GRAY);
            }
            if (tv_tomorrow.isClickable()) {
                tv_tomorrow.setTextColor(Color.GRAY);
            }
            if (tv_after_tomorrow.isClickable()) {
                tv_after_tomorrow.setTextColor(Color.GRAY);
            }
            tv_other.setTextColor(Color.RED);
            return;
        }
    }

    public void hideProductInfo() {
        layout_play_info.setVisibility(View.GONE);
    }

    // 提交订单返回
    public void upOrderResult(String orderId, float cPaidAmount, float avaBalance) {
        // Starts payment for a saved order through PayModel with its id and the amount to pay.
        new PayModel(this).pay(orderId, cPaidAmount, true);
    }

    // 输入校验、语音及扫描监听器

    protected View.OnFocusChangeListener onFocusChangeListener_name = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Validates only on focus loss: a non-Chinese name shows the message in the field's
            // tagged label, a valid one hides it with INVISIBLE so the layout keeps its space.
            String name = ((EditText) v).getText().toString();
            TextView tv = (TextView) v.getTag();
            if (!hasFocus && !TextUtil.isChinese(name)) {
                tv.setText("游客姓名只支持中文名");
                tv.setVisibility(View.VISIBLE);
            } else if (!hasFocus) {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    };
    protected View.OnFocusChangeListener onFocusChangeListener_phone = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String phone = ((EditText) v).getText().toString();
            TextView tv = (TextView) v.getTag();
            // Same pattern for phone numbers, using the input_mobile_right string.
            if (!hasFocus && !VerifyCheck.isMobilePhoneVerify(phone)) {
                tv.setText(R.string.input_mobile_right);
                tv.setVisibility(View.VISIBLE);
            } else if (!hasFocus) {
                tv.setVisibility(View.INVISIBLE);
            }
        }
    };
    protected View.OnFocusChangeListener onFocusChangeListener_idcard = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            String idcard = ((EditText) v).getText().toString();
            // Empty ID fields are not checked on focus loss; gaining focus on the collector field,
            // recognised by its shared error label, records an analytics event instead.
            if (!hasFocus && !TextUtils.isEmpty(idcard)) {
                String isRightCard = "";
                try {
                    isRightCard = IdcardUtils.IDCardValidate(idcard);
                } catch (ParseException e1) {
                    e1.printStackTrace();
                    isRightCard = "身份证号码有误，请重新输入";
                }
                TextView tv = (TextView) v.getTag();
                if (!isRightCard.equals("")) {
                    tv.setText(isRightCard);
                    tv.setVisibility(View.VISIBLE);
                } else {
                    tv.setVisibility(View.INVISIBLE);
                }
            } else if (hasFocus && v.getTag() == findViewById(R.id.textView_reserved_error_info)) {
                UMUtils.UMEventCount(ReservedActivity.this, "mf_order_to_pay");
            }
        }
    };

    protected View.OnClickListener onClickListener_voice = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UMUtils.UMEventCount(ReservedActivity.this, "mf_speech_record");
            // The recognised text replaces the whole content of the EditText stored in the
            // button's tag.
            XFVoiceUtil.voice2String(ReservedActivity.this, new XFResultListener() {
                @Override
                public void onResult(String json, int id) {
                    EditText editText = (EditText) v.getTag();
                    editText.setText(json);
                }
            });
        }
    };
    protected View.OnClickListener onClickListener_camera = new View.OnClickListener() {
        @Override
        public void onClick(final View v) {
            UMUtils.UMEventCount(ReservedActivity.this, "mf_scan_id_card");
            Intent scanIntent = new Intent(ReservedActivity.this, CaptureActivity.class);
            // Sends the two field ids stored on the button; they are Integers, as set in
            // initListener and addPeoples.
            scanIntent.putExtra("nameId", (Integer) v.getTag(R.id.reserved_name_view));
            scanIntent.putExtra("idcardId", (Integer) v.getTag(R.id.reserved_idcard_view));
            startActivityForResult(scanIntent, INTENT_REQUEST_CAMERA);
        }
    };

    /**
     * 获得游客群
     */
    protected ArrayList<HashMap<String, String>> getPeoples() {
        // isUnique 2 uses the collector as the only visitor; 1 reads each visitor form; any other
        // value gives an empty list.
        ArrayList<HashMap<String, String>> list = new ArrayList<>();
        if (productInfo.getIsUnique() == 2) {
            list.add(getReceivePeople());
        } else if (productInfo.getIsUnique() == 1) {
            for (int i = 0; i < layout_peoples.getChildCount(); i++) {
                RelativeLayout baseLayout = (RelativeLayout) layout_peoples.getChildAt(i);

                // Inputs are found by position because addPeoples replaced their ids: children 1,
                // 3 and 5 of the form, child 1 of each; reordering item_reserved_people breaks
                // this.
                EditText et_name = (EditText) ((RelativeLayout) baseLayout.getChildAt(1)).getChildAt(1);
                EditText et_phone = (EditText) ((RelativeLayout) baseLayout.getChildAt(3)).getChildAt(1);
                EditText et_idcard = (EditText) ((RelativeLayout) baseLayout.getChildAt(5)).getChildAt(1);
                String name = et_name.getText().toString();
                String phone = et_phone.getText().toString();
                String idcard = et_idcard.getText().toString();
                // A form with any blank field is left out of the list without a message.
                if (name.equals("") || phone.equals("") || idcard.equals("")) {
                    continue;
                }
                HashMap<String, String> map = new HashMap<String, String>();
                map.put("name", name);
                map.put("phone", phone);
                map.put("idcard", idcard);
                list.add(map);
            }
        }
        return list;
    }

    /**
     * 获取领取人
     */
    protected HashMap<String, String> getReceivePeople() {
        // Fields are reached by position since initListener replaced their ids: children 0, 2 and
        // 4 of layout_collection_all, child 1 of each. Values are returned even when their row is
        // hidden.
        RelativeLayout baseLayout = (RelativeLayout) findViewById(R.id.layout_collection_all);
        EditText et_name = (EditText) ((RelativeLayout) baseLayout.getChildAt(0)).getChildAt(1);
        EditText et_phone = (EditText) ((RelativeLayout) baseLayout.getChildAt(2)).getChildAt(1);
        EditText et_idcard = (EditText) ((RelativeLayout) baseLayout.getChildAt(4)).getChildAt(1);
        String name = et_name.getText().toString();
        String phone = et_phone.getText().toString();
        String idcard = et_idcard.getText().toString();
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("name", name);
        map.put("phone", phone);
        map.put("idcard", idcard);
        return map;
    }

    /**
     * 获取预订的产品信息
     */
    private ProductBean getProductInfo() {
        // Writes the current date and memo into the shared productInfo on each call, so callers
        // pass the latest values.
        productInfo.setBuyDate(orderDate);
        String memo = ((EditText) findViewById(R.id.editText_memo)).getText().toString();
        productInfo.setMemo(memo);
        return productInfo;
    }

    /**
     * 获取所选票种的数量
     */
    protected ArrayList<ProductTypeBean> getTypes() {
        // Copies each counter's value into the matching list entry as a string, relying on rows
        // and list sharing one order.
        for (int i = 0; i < layout_type.getChildCount(); i++) {
            CountEditView cev = (CountEditView) layout_type.getChildAt(i).findViewById(R.id.countEditView_type);
            listData_type.get(i).setProductCount(String.valueOf(cev.getCount()));
        }
        return listData_type;
    }

    /**
     * URL-decodes with UTF-8, e.g. "a%20b+c" becomes "a b c"; on an encoding failure the input
     * comes back unchanged.
     */
    protected String str2utf8(String str) {
        try {
            str = URLDecoder.decode(str, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 重新设置所有的价格
     */
    protected void reflashAllPrice() {
        // Sums price times count per type: types priced "50.5" ×2 and "30" ×1 give 131.0, shown as
        // ￥131.0. A non-numeric price or count throws.
        float allPrice = 0;
        ArrayList<ProductTypeBean> types = getTypes();
        for (int i = 0; i < types.size(); i++) {
            ProductTypeBean type = types.get(i);
            allPrice += Float.parseFloat(type.getPayAmount()) * Integer.parseInt(type.getProductCount());
        }
        textView_all_price.setText("￥" + allPrice);
    }

    @Override
    public void onBackPressed() {
        // Back navigation also releases order state, after the default handling has started
        // finishing the screen.
        super.onBackPressed();
        clearOrderInfo();
    }

    protected void clearOrderInfo() {
        // seats may be null here when the product has no seat selection.
        model.clearOrderInfo(getProductInfo(), seats);
    }
}
