/*
 * Builds the order form for a product, checks what the buyer entered and submits it as a new
 * order. start() puts the prepared order and the server's order-form info into the Intent as JSON;
 * onCreate parses them back, builds the views, fills them from the server's defaults and then from
 * a saved draft. Each contact, rental, time and memo row appears only when a spuFilledList entry
 * reveals it and leaves an InputFilledTag on the row; the verifiers and getInputFiledList read
 * those tags and visibility flags. Visitors are edited in AddVisitorActivity and kept in
 * orderInfo.tourists. upOrder checks everything and sends CreateOrderApi, and a back press saves
 * the form as a draft.
 */
package com.braritia.seller.activity.product;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.MFBaseActivity;
import com.braritia.seller.activity.order.OrderDetailActivity;
import com.braritia.seller.activity.pay.PayActivity;
import com.braritia.seller.activity.person.AddressActivity;
import com.braritia.seller.activity.person.ContactActivity;
import com.braritia.seller.activity.user.LoginActivity;
import com.braritia.seller.api.product.CreateOrderApi;
import com.braritia.seller.apientity.person.AddressResEntity;
import com.braritia.seller.apientity.person.ContactResEntity;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.braritia.seller.apientity.product.CreateOrderResEntity;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.constant.UserConstant;
import com.braritia.seller.customview.ClearEditText;
import com.braritia.seller.customview.ObservableScrollView;
import com.braritia.seller.dialog.LoadingDialog;
import com.braritia.seller.dialog.ProductUseTimeDialog;
import com.braritia.seller.dialog.TipDialog;
import com.braritia.seller.helper.SaveOrderHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.OrderCacheInfo;
import com.braritia.seller.info.PayOrderEventMessage;
import com.braritia.seller.info.Visitor2Entity;
import com.braritia.seller.utils.MathUtils;
import com.braritia.seller.utils.StringUtils;
import com.ziyeyouhu.library.KeyboardTouchListener;
import com.ziyeyouhu.library.KeyboardUtil;

import java.lang.ref.WeakReference;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 下单界面
 */
public class SaveOrderActivity extends MFBaseActivity {
    
    /**
     * Main-thread handler kept in myHandler. It holds the activity only through a WeakReference,
     * so queued work does not keep a closed screen in memory. gotoErrorLocation posts its scroll
     * Runnables through it.
     */
    private static class MyHandler extends Handler {
        WeakReference<SaveOrderActivity> mWeakBanner;

        public MyHandler(SaveOrderActivity banner) {
            mWeakBanner = new WeakReference<SaveOrderActivity>(banner);
        }

        @Override
        public void handleMessage(Message msg) {
        }
    }

    /**
     * Stored as the View tag of each row that initFilledList reveals. group and attr_key come from
     * the server entry's filledGroup and filledValue and are copied into each submitted Filled
     * entry. optional decides whether an empty value is an error. Every verifier and
     * getInputFiledList first checks for this tag, so a row without one is never checked or
     * submitted.
     */
    private static class InputFilledTag {
        public String group;
        public String attr_key;
        public boolean optional;
        
        public InputFilledTag(String g, String k, boolean o){
            group = g;
            attr_key = k;
            optional = o;
        }
    }

    /**
     * Set as the tag of an address content TextView when an address is chosen or restored.
     * getInputFiledList, checkXxxAddress and saveInputInfo treat this tag, not the shown text, as
     * the sign that the address is filled in.
     */
    private static class AddressValueTag {
        public String province;
        public String city;
        public String address;

        public AddressValueTag(String p, String c, String a) {
            province = p;
            city = c;
            address = a;
        }

        /**
         * Joins the three parts with '|' after removing any '|' inside each part, so the result
         * always splits back into exactly three fields. For example province "Zhe|jiang", city
         * "Hangzhou", address "1 Road" gives "Zhejiang|Hangzhou|1 Road". A null part makes
         * replaceAll throw a NullPointerException.
         */
        public String getValue() {
            StringBuilder sb = new StringBuilder();
            sb.append(province.replaceAll("\\|", "")).append("|");
            sb.append(city.replaceAll("\\|", "")).append("|");
            sb.append(address.replaceAll("\\|", ""));
            return sb.toString();
        }
        
        @Override
        public String toString() {
            return getValue();
        }
    }

    /**
     * Checks the user before opening the screen. With no user info it shows the token error and
     * opens login. When isCheck() is true it only shows the auditing message and opens nothing.
     * Otherwise both entities go into the Intent as JSON strings under "responseBody" and
     * "orderInfo", which onCreate parses back, so the entity classes need not be Parcelable.
     */
    public static void start(Context con, GetCreateOrderInfoResEntity.ResponseBody response,
            CreateOrderReqEntity orderInfo, String secondLevel) {
        if (MerchantApplication.getInstance().getUserInfo() == null) {
            MerchantApplication.getInstance().toastMessage(R.string.token_error);
            LoginActivity.noLoginStart(con);
        }else if (MerchantApplication.getInstance().getUserInfo().isCheck()) {
            MerchantApplication.getInstance().toastMessage(R.string.home_user_auditing);
        }else{
            Intent intent = new Intent(con, SaveOrderActivity.class);
            intent.putExtra("responseBody", JSON.toJSONString(response));
            intent.putExtra("orderInfo", JSON.toJSONString(orderInfo));
            intent.putExtra("secondLevel", secondLevel);
            con.startActivity(intent);
        }
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the soft keyboard hidden when the screen opens, so that the first EditText taking
        // focus does not pop it up over the form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        String _responseBody = getIntent().getStringExtra("responseBody");
        String _orderInfo = getIntent().getStringExtra("orderInfo");
        secondLevel = getIntent().getStringExtra("secondLevel");
        // If either extra is missing the screen closes at once and no views are built. For this
        // reason httpUtils stays null, and onDestroy checks it before use.
        if (TextUtils.isEmpty(_responseBody) || TextUtils.isEmpty(_orderInfo)) {
            finish();
        } else {
            // The order of these calls matters. initData reveals rows from the server config
            // before initCacheInputInfo runs. updateContactsView writes only visible rows, and
            // cached visitors are restored only when layout_visitors is visible.
            // updateVisitorsHint comes last, so its count includes any tourists restored from the
            // draft.
            myHandler = new MyHandler(this);
            httpUtils = new HttpUtils("save_order");
            responseBody = JSON.parseObject(_responseBody, GetCreateOrderInfoResEntity.ResponseBody.class);
            orderInfo = JSON.parseObject(_orderInfo, CreateOrderReqEntity.class);
            setTopBarContentView(R.layout.activity_save_order);
            setTitle(R.string.save_order_title);
            setStatusBarColor(getResources().getColor(R.color.home_title_bar));
            topbarLineView.setVisibility(View.GONE);
            setupViews();
            initData();
            initCacheInputInfo();
            updateVisitorsHint();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // httpUtils is null when onCreate finished early because an extra was missing.
        if (httpUtils != null) {
            httpUtils.onDestroy();
        }
    }
    
    @Override
    protected void messageOnRecv(MessageActions.MessageEvent event) {
    	String action = event.getAction();
    	// Closes this screen whenever a "pay_end" event arrives. This includes the event sent by
    	// saveOrderRequestListener for orders that need no online payment. The loading dialog is
    	// dismissed first, so no dialog is left showing on a finishing activity.
    	if ("pay_end".equals(action)) {
    		if (loadingDialog != null) {
    			loadingDialog.dismiss();
    		}
    		
    		finish();
    	}
    }
    
    /**
     * Created in setupViews. onKeyDown uses it without a null check, so it must exist whenever key
     * events can reach the screen.
     */
    private KeyboardUtil keyboardUtil;
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Only the first down event of a back press (repeat count 0) is handled here. If the
    	// custom keyboard is showing, every keyboard layer is hidden and false is returned without
    	// calling the default handling. The press then only closes the keyboard and does not leave
    	// the screen or save the draft.
    	if (keyCode == KeyEvent.KEYCODE_BACK
    			&& event.getRepeatCount() == 0) {
    		// 自定义键盘显示时,返回键只收起键盘
    		if(keyboardUtil.isShow()) {
    			keyboardUtil.hideSystemKeyBoard();
    			keyboardUtil.hideAllKeyBoard();
    			keyboardUtil.hideKeyboardLayout();
    			return false;
    		}
    	}
    	return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        // Saves the draft before super finishes the activity, so the next visit for the same spuId
        // can restore it. It also sends "event_update_stock" to any listeners of MessageActions.
        saveInputInfo();
        MessageActions.send("event_update_stock");
        super.onBackPressed();
    }
    
    @Override
    protected void baseActivityViewOnClick(View clickView) {
        switch (clickView.getId()) {
            // Each picker is opened with its own request code, and onActivityResult uses that code
            // to route the result to the right view.
            case R.id.imageView_contacts_to_tip:
                ContactActivity.start(this, true, CONTACT_REQUEST);
                break;
            case R.id.layout_address_go:
                // TYPE_COME_IN results fill the start address, TYPE_COME_OUT results fill the
                // arrival address and TYPE_RECEIVER results fill the delivery address.
                AddressActivity.start(this, AddressActivity.TYPE_COME_IN, true, ADDRESS_IN_REQUEST);
                break;
            case R.id.layout_address_arrive:
                AddressActivity.start(this, AddressActivity.TYPE_COME_OUT, true, ADDRESS_OUT_REQUEST);
                break;
            case R.id.layout_address_delivery:
                AddressActivity.start(this, AddressActivity.TYPE_RECEIVER, true, ADDRESS_DELIVERY_REQUEST);
                break;
            case R.id.layout_car_date:
                showCarTimeDialog();
                break;
            case R.id.layout_use_time:
                showUseTimeDialog();
                break;
            case R.id.layout_visitors:
                {
                    // Builds one Visitor2Entity form for each visitor the order needs, copies the
                    // required-field flags from the sku rules, pre-fills the forms from
                    // orderInfo.tourists and passes them to AddVisitorActivity. The first sku's
                    // passengerFilledType decides the mode for the whole order.
                    ArrayList<Visitor2Entity> formEntities = new ArrayList<Visitor2Entity>();
                    GetCreateOrderInfoResEntity.ResponseBody.Sku sku = responseBody.skuList.get(0);
                    // Type 3 makes a single form for the first sku and fills it from the first
                    // stored tourist, whatever product that tourist belongs to.
                    if (sku.apiProductRuleModel.passengerFilledType == 3) {
                        // 每个产品填充一个出行人信息(只用一本护照)
                        Visitor2Entity e = new Visitor2Entity();
                        e.productId = sku.skuId;
                        e.skuName = sku.skuName;
                        e.isIdcard = sku.apiProductRuleModel.touristIdnum;
                        e.isName = sku.apiProductRuleModel.touristName;
                        e.isOther = sku.apiProductRuleModel.touristOthers;
                        e.isPinyin = sku.apiProductRuleModel.touristPy;
                        if (orderInfo.tourists != null && orderInfo.tourists.size() > 0) {
                            CreateOrderReqEntity.Tourist tourist = orderInfo.tourists.get(0);
                            e.name = tourist.tourist;
                            e.idcard = tourist.idcardNo;
                            e.other = tourist.remark;
                            e.pinyin = tourist.touristSpell;
                        }
                        formEntities.add(e);
                    } else if (sku.apiProductRuleModel.passengerFilledType == 2) {
                        // 每个产品填充多个出行人信息(多人多本护照)
                        for (CreateOrderReqEntity.Product product : orderInfo.products) {
                            // 根据产品行程套餐查询sku
                            GetCreateOrderInfoResEntity.ResponseBody.Sku v1Sku = getSkuById(product.productId);
                            // The shown package name joins rondaName, regionName and skuName with
                            // no separator, skipping empty parts. For example "Tour A", "" and
                            // "Adult" give "Tour AAdult". getSkuById must find the product's sku
                            // here, because its result is used without a null check.
                            StringBuilder _skuName = new StringBuilder();
                            if (!TextUtils.isEmpty(v1Sku.rondaName)) {
                                _skuName.append(v1Sku.rondaName);
                            }

                            if (!TextUtils.isEmpty(v1Sku.regionName)) {
                                _skuName.append(v1Sku.regionName);
                            }

                            if (!TextUtils.isEmpty(v1Sku.skuName)) {
                                _skuName.append(v1Sku.skuName);
                            }
                             //某个行程套餐购买n个
                            List<CreateOrderReqEntity.Tourist> orderToruist = getOrderToruist(orderInfo,
                                    product.productId);
                            // Stored tourists for this product are matched by position, so the
                            // i-th form gets the i-th tourist. With productNum 3 and two stored
                            // tourists, forms 0 and 1 are pre-filled and form 2 is blank. Stored
                            // tourists beyond productNum are not shown.
                            for (int i = 0; i < product.productNum; i++) {
                                Visitor2Entity e = new Visitor2Entity();
                                e.productId = v1Sku.skuId;
                                e.skuName = _skuName.toString();
                                e.isIdcard = v1Sku.apiProductRuleModel.touristIdnum;
                                e.isName = v1Sku.apiProductRuleModel.touristName;
                                e.isOther = v1Sku.apiProductRuleModel.touristOthers;
                                e.isPinyin = v1Sku.apiProductRuleModel.touristPy;

                                if (orderToruist != null && orderToruist.size() > i) {
                                    // 当前订单有参与人
                                    CreateOrderReqEntity.Tourist d = orderToruist.get(i);
                                    e.name = d.tourist;
                                    e.idcard = d.idcardNo;
                                    e.other = d.remark;
                                    e.pinyin = d.touristSpell;
                                }
                                formEntities.add(e);
                            }
                        }
                    } else {
                        // Any other passengerFilledType leaves the switch without opening the
                        // visitor screen. initData also hides layout_visitors in that case.
                        break;
                    }
                    
                    // The supplier id, travel date and filled type are passed along with the
                    // forms, and the result comes back under VISITOR_REQUEST.
                    AddVisitorActivity.start(this, orderInfo.supplierId, orderInfo.travelDate,
                            sku.apiProductRuleModel.passengerFilledType, formEntities, VISITOR_REQUEST);
                }
                break;
            case R.id.button_buy:
                upOrder();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results other than RESULT_OK, such as a cancel, are ignored. Each OK branch reads its
        // extra from data without a null check.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CONTACT_REQUEST:
                    // 获取选择的联系人
                    ContactResEntity.Contact contact = data.getParcelableExtra(ContactActivity.EXTRA_SELECT_CONTACT);
                    updateContactsView(contact.name, contact.nameEn, contact.phoneNumber, contact.idNumber, contact.email);
                    break;
                case ADDRESS_IN_REQUEST:
                    // 获取选择的出发地址
                    AddressResEntity.Address address = data.getParcelableExtra(AddressActivity.EXTRA_ADDRESS);
                    updateToAddress(address.province, address.city, address.address);
                    break;
                case ADDRESS_OUT_REQUEST:
                    // 获取选择的目的地址
                    AddressResEntity.Address address2 = data.getParcelableExtra(AddressActivity.EXTRA_ADDRESS);
                    updateArriveAddress(address2.province, address2.city, address2.address);
                    break;
                case ADDRESS_DELIVERY_REQUEST:
                    // 获取选择的收货地址
                    AddressResEntity.Address address3 = data.getParcelableExtra(AddressActivity.EXTRA_ADDRESS);
                    updateDeliveryAddress(address3.province, address3.city, address3.address);
                    break;
                case VISITOR_REQUEST:
                    List<Visitor2Entity> visitorInfos = data.getParcelableArrayListExtra(AddVisitorActivity.EXTRA_FORM_ENTITY);
                    if (visitorInfos != null) {
                        // The returned list replaces orderInfo.tourists as a whole and keeps the
                        // returned order. checkVisitor later needs its size to equal the needed
                        // count exactly. If the extra is missing, the earlier tourists are kept
                        // and the hint is not refreshed.
                        orderInfo.tourists = new LinkedList<CreateOrderReqEntity.Tourist>();
                        for (Visitor2Entity visitorEntity : visitorInfos) {
                            CreateOrderReqEntity.Tourist n = new CreateOrderReqEntity.Tourist();
                            n.productId = visitorEntity.productId;
                            n.tourist = visitorEntity.name;
                            n.idcardNo = visitorEntity.idcard;
                            n.remark = visitorEntity.other;
                            n.touristSpell = visitorEntity.pinyin;
                            orderInfo.tourists.add(n);
                        }
                        
                        updateVisitorsHint();
                    }
                    break;
            }
        }
    }

    /**
     * Request codes passed to the pickers. They must stay distinct for onActivityResult to route
     * results correctly.
     */
    private static final int CONTACT_REQUEST = 0x01;
    private static final int ADDRESS_IN_REQUEST = 0x02;
    private static final int ADDRESS_OUT_REQUEST = 0x03;
    private static final int ADDRESS_DELIVERY_REQUEST = 0x04;
    private static final int VISITOR_REQUEST = 0x05;
    private GetCreateOrderInfoResEntity.ResponseBody responseBody;
    private CreateOrderReqEntity orderInfo;
    private LoadingDialog loadingDialog;
    private MyHandler myHandler;
    private HttpUtils httpUtils;
    private ObservableScrollView scrollView;
    /**
     * Last vertical scroll offset, updated by the scroll listener. gotoErrorLocation adds it to a
     * view's window position to get a scroll target.
     */
    private int scrollViewTop;
    private String secondLevel;
    /**
     * Set in initData from the strategy of each product in turn, so the last product in
     * orderInfo.products decides it. The value 2 marks an order that needs no online payment. It
     * makes upOrder ask for confirmation and sends the success path to order detail instead of
     * payment.
     */
    private int payType;

    /**
     * Shows msg in a dialog that cannot be cancelled by touch or back. It has one OK button with
     * no listener, so OK only closes the dialog.
     */
    private void alertMsg(String msg) {
        TipDialog alertDialog = new TipDialog(this);
        alertDialog.setTitle(R.string.save_order_msg_tip_title);
        alertDialog.setMessage(msg);
        alertDialog.setCancelable(false);
        alertDialog.setOkBtnText(R.string.iknow_btn, null);
        alertDialog.show();
    }

    private TextView textView_product_name;
    private TextView textView_product_type;
    private TextView textView_product_date;
    private TextView textView_product_seat;
    private TextView textView_all_price;

    // 联系人信息
    private View layout_contacts;
    private View layout_contacts_name;
    private View layout_contacts_phonetic;
    private View layout_contacts_phone;
    private View layout_contacts_idcard;
    private View layout_contacts_email;
    private EditText editText_contacts_name;
    private EditText editText_contacts_phonetic;
    private EditText editText_contacts_phone;
    private EditText editText_contacts_idcard;
    private EditText editText_contacts_email;
    private TextView textView_error_name;
    private TextView textView_error_phonetic;
    private TextView textView_error_phone;
    private TextView textView_error_idcard;
    private TextView textView_error_email;

    // 出行人
    private View layout_visitors;
    private TextView textView_visitors;

    // 租车信息
    private View layout_car_info;
    private View layout_address_go;
    private View layout_address_arrive;
    private View layout_car_date;
    private View layout_Flight;
    private View layout_Train;
    private View layout_address_delivery;
    private TextView textView_address_go_content;
    private TextView textView_address_arrive_content;
    private TextView textView_address_delivery_content;
    private TextView textView_car_date_content;
    private EditText editText_Flight;
    private EditText editText_Train;
    private TextView textView_error_Flight;
    private TextView textView_error_Train;
    /**
     * Last picked car time, 0 until a time is picked. It is written into the draft, and
     * initCacheInputInfo treats 0:00 as not set.
     */
    private int carHour;
    private int carMinute;

    // 使用时间
    private View layout_use_time;
    private TextView textView_use_time_content;
    
    //备注
    private View layout_memo;
    private ClearEditText editText_memo;

    // 输入框失去焦点监听,焦点监听只能检查某些输入框,处理不常变化的输入内容
    private View.OnFocusChangeListener onFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Checks a field only when it loses focus, and only the text inputs are handled.
            // Address and time rows are checked when they are set or when the order is submitted.
            if (!hasFocus) {
                if (v != null) {
                    switch (v.getId()) {
                    case R.id.editText_contacts_name:
                        contactNameVerify();
                        break;
                    case R.id.editText_contacts_phonetic:
                        contactPhoneticVerify();
                        break;
                    case R.id.editText_contacts_idcard:
                        contactIdcardVerify();
                        break;
                    case R.id.editText_contacts_phone:
                        contactPhoneVerify();
                        break;
                    case R.id.editText_contacts_email:
                        contactEmailVerify();
                        break;
                    case R.id.editText_Flight:
                        flightVerify();
                        break;
                    case R.id.editText_Train:
                        trainVerify();
                        break;
                    default:
                        break;
                    }
                }
            }
        }
    };

    private TextView textView_error_delivery;
    private TextView textView_error_address_go;
    private TextView textView_error_address_arrive;
    private TextView textView_error_car_date;
    private TextView textView_error_use_time;
    /**
     * Last picked use time, handled in the same way as carHour and carMinute: saved to the draft,
     * and 0:00 counts as not set.
     */
    private int useHour;
    private int useMinute;
    
    private void setupViews() {
        // Keeps scrollViewTop in step with the scroll position so error scrolling can turn window
        // coordinates into scroll coordinates.
        scrollView = bindView(R.id.sv);
        scrollView.setScrollViewListener(new ObservableScrollView.ScrollViewListener() {
            @Override
            public void onScrollChanged(ScrollView scrollView, int x, int y, int oldx, int oldy) {
                scrollViewTop = y;
            }
        });
        // 产品信息
        View product_info_view = bindView(R.id.layout_product_info);
        textView_product_name = bindView(product_info_view, R.id.textView_product_name);
        textView_product_date = bindView(product_info_view, R.id.textView_product_date);
        textView_product_type = bindView(product_info_view, R.id.textView_product_type);
        textView_product_seat = bindView(product_info_view, R.id.textView_product_seat);

        // 联系人信息
        layout_contacts = bindView(R.id.layout_contacts);
        layout_contacts_name = bindView(R.id.layout_contacts_name);
        setOnClickListener(R.id.imageView_contacts_to_tip);
        layout_contacts_phonetic = bindView(R.id.layout_contacts_phonetic);
        layout_contacts_phone = bindView(R.id.layout_contacts_phone);
        layout_contacts_idcard = bindView(R.id.layout_contacts_idcard);
        layout_contacts_email = bindView(R.id.layout_contacts_email);
        editText_contacts_name = bindView(R.id.editText_contacts_name);
        // Each setFilters call replaces any filters set in the layout with a single length limit,
        // so typing past the limit is blocked rather than reported.
        editText_contacts_name.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.CONTACT_NAME_MAX_LENGTH) });
        editText_contacts_phonetic = bindView(R.id.editText_contacts_phonetic);
        editText_contacts_phonetic.setFilters(new InputFilter[] { new InputFilter.LengthFilter(64) });
        editText_contacts_phone = bindView(R.id.editText_contacts_phone);
        editText_contacts_phone.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.PHONE_MAX_LENGTH) });
        editText_contacts_idcard = bindView(R.id.editText_contacts_idcard);
        editText_contacts_idcard.setFilters(new InputFilter[] { new InputFilter.LengthFilter(18) });
        editText_contacts_email = bindView(R.id.editText_contacts_email);
        editText_contacts_email.setFilters(new InputFilter[] { new InputFilter.LengthFilter(50) });
        // 错误提示
        textView_error_name = bindView(R.id.textView_error_name);
        textView_error_phonetic = bindView(R.id.textView_error_phonetic);
        textView_error_phone = bindView(R.id.textView_error_phone);
        textView_error_idcard = bindView(R.id.textView_error_idcard);
        textView_error_email = bindView(R.id.textView_error_email);
        // 默认都不显示
        layout_contacts.setVisibility(View.GONE);
        // Every contact row starts hidden, and initFilledList reveals only the rows named in the
        // server config. Error labels are set INVISIBLE, not GONE, so they keep their space and
        // showing one does not move the rows below it.
        layout_contacts_name.setVisibility(View.GONE);
        layout_contacts_phonetic.setVisibility(View.GONE);
        layout_contacts_phone.setVisibility(View.GONE);
        layout_contacts_idcard.setVisibility(View.GONE);
        layout_contacts_email.setVisibility(View.GONE);
        textView_error_name.setVisibility(View.INVISIBLE);
        textView_error_phonetic.setVisibility(View.INVISIBLE);
        textView_error_phone.setVisibility(View.INVISIBLE);
        textView_error_idcard.setVisibility(View.INVISIBLE);
        textView_error_email.setVisibility(View.INVISIBLE);

        // 出行人
        layout_visitors = setOnClickListener(R.id.layout_visitors);
        textView_visitors = (TextView) bindView(R.id.textView_visitors);
        layout_visitors.setVisibility(View.GONE);

        // 租车信息
        layout_car_info = bindView(R.id.layout_car_info);
        layout_address_go = setOnClickListener(R.id.layout_address_go);
        layout_address_arrive = setOnClickListener(R.id.layout_address_arrive);
        layout_car_date = setOnClickListener(R.id.layout_car_date);
        layout_Flight = bindView(R.id.layout_Flight);
        layout_Train = bindView(R.id.layout_Train);
        layout_address_delivery = setOnClickListener(R.id.layout_address_delivery);
        textView_address_go_content = bindView(R.id.textView_address_go_content);
        textView_address_arrive_content = bindView(R.id.textView_address_arrive_content);
        textView_car_date_content = bindView(R.id.textView_car_date_content);
        editText_Flight = bindView(R.id.editText_Flight);
        editText_Flight.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.FLIGHT_MAX_LENGTH) });
        editText_Train = (EditText) bindView(R.id.editText_Train);
        editText_Train.setFilters(new InputFilter[] { new InputFilter.LengthFilter(UserConstant.TRAIN_MAX_LENGTH) });
        textView_address_delivery_content = bindView(R.id.textView_address_delivery_content);

        // 使用时间
        layout_use_time = setOnClickListener(R.id.layout_use_time);
        textView_use_time_content = bindView(R.id.textView_use_time_content);
        
        // 备注
        layout_memo = bindView(R.id.layout_remark);
        editText_memo = bindView(R.id.editText_memo);
        editText_memo.setClearVisiable(false);

        // 租车错误提示
        textView_error_delivery = bindView(R.id.textView_error_delivery);
        textView_error_address_go = bindView(R.id.textView_error_address_go);
        textView_error_address_arrive = bindView(R.id.textView_error_address_arrive);
        textView_error_car_date = bindView(R.id.textView_error_car_date);
        textView_error_use_time = bindView(R.id.textView_error_use_time);
        textView_error_Flight = bindView(R.id.textView_error_Flight);
        textView_error_Train = bindView(R.id.textView_error_Train);
        // 设置错误提示的默认状态都是消失
        textView_error_delivery.setVisibility(View.INVISIBLE);
        textView_error_address_go.setVisibility(View.INVISIBLE);
        textView_error_address_arrive.setVisibility(View.INVISIBLE);
        textView_error_car_date.setVisibility(View.INVISIBLE);
        textView_error_use_time.setVisibility(View.INVISIBLE);
        textView_error_Flight.setVisibility(View.INVISIBLE);
        textView_error_Train.setVisibility(View.INVISIBLE);
        // 租车信息模版默认都不显示
        layout_car_info.setVisibility(View.GONE);
        // The rental rows start hidden as well. A hidden row is skipped by every verifier and by
        // getInputFiledList, so it can never block submission.
        layout_address_go.setVisibility(View.GONE);
        layout_address_arrive.setVisibility(View.GONE);
        layout_car_date.setVisibility(View.GONE);
        layout_Flight.setVisibility(View.GONE);
        layout_Train.setVisibility(View.GONE);
        layout_address_delivery.setVisibility(View.GONE);
        layout_use_time.setVisibility(View.GONE);

        textView_all_price = (TextView) bindView(R.id.textView_all_price);
        setOnClickListener(R.id.button_buy);

        editText_contacts_name.setOnFocusChangeListener(onFocusChangeListener);
        editText_contacts_phonetic.setOnFocusChangeListener(onFocusChangeListener);
        editText_contacts_phone.setOnFocusChangeListener(onFocusChangeListener);
        editText_contacts_idcard.setOnFocusChangeListener(onFocusChangeListener);
        editText_contacts_email.setOnFocusChangeListener(onFocusChangeListener);
        editText_Flight.setOnFocusChangeListener(onFocusChangeListener);
        editText_Train.setOnFocusChangeListener(onFocusChangeListener);
        
        ViewGroup rootView = (ViewGroup) findViewById(R.id.rl_root);       
        // Attaches the library's custom keyboard to the root layout and the scroll view. The other
        // inputs are registered with it through setOtherEdittext, and only the ID card field opens
        // it on touch through a KeyboardTouchListener.
        keyboardUtil = new KeyboardUtil(this, rootView, scrollView);       
        keyboardUtil.setOtherEdittext(editText_contacts_name, editText_contacts_phonetic, editText_contacts_phone, editText_contacts_email, editText_Flight, editText_Train);
        
        editText_contacts_idcard.setOnTouchListener(new KeyboardTouchListener(keyboardUtil,4,-1));
    }
    
    /**
     * Fills the product summary, reveals rows from the server config, applies default contact and
     * addresses, sets the memo hint, decides whether the visitor row shows and lists the chosen
     * seats.
     */
    private void initData() {
        // 产品名称
        textView_product_name.setText(responseBody.productName);
        // 产品日期处理
        String buyDate;
		// An empty travel date is replaced by the "no date" text and is not left blank.
		if (TextUtils.isEmpty(orderInfo.travelDate)) {
			buyDate = getString(R.string.save_order_no_buy_date);
		} else {
            buyDate = orderInfo.travelDate;
        }
		// secondLevel "100" or "200" uses the play-time label. Any other value, including null,
		// uses the use-time label.
		if ("100".equals(secondLevel) || "200".equals(secondLevel)) {
			textView_product_date.setText(getString(R.string.save_order_play_time, buyDate));
		}else {
			textView_product_date.setText(getString(R.string.save_order_use_time, buyDate));
        }
        // 产品费用处理,要计算总费用,和显示产品套餐名称和数量,需要遍历多个套餐,如果有的话
        float allPrice = 0.0f;
        // 套餐名称
        StringBuilder product_types = new StringBuilder();
        // For each product, looks up its sku and the chosen strategy and adds advicePriceVal times
        // productNum to the total. For example 99.5 × 2 plus 10 × 1 gives 209.0. The sku and the
        // strategy must both be found, because both results are used without null checks.
        // advicePriceVal must parse as a float.
        for (CreateOrderReqEntity.Product p : orderInfo.products) {
            // 根据产品行程套餐查询sku
            GetCreateOrderInfoResEntity.ResponseBody.Sku v1Sku = getSkuById(p.productId);
            // 根据策略去查询策略
            GetCreateOrderInfoResEntity.ResponseBody.Sku.StrategyList v1Strategy = getStrategyById(v1Sku,
                    p.strategyId);
            //保存payType
            payType = v1Strategy.payType;
            // 产品总价
            allPrice = MathUtils.sum(allPrice,
                    MathUtils.multiply(Float.valueOf(v1Strategy.advicePriceVal), p.productNum));

            // Packages are separated by a space and each one ends with "x" and its count. For
            // example "Adult" ×2 and "Child" ×1 give "Adultx2 Childx1".
            if (product_types.length() > 0) {
                product_types.append(" ");
            }

            if (!TextUtils.isEmpty(v1Sku.rondaName)) {
                product_types.append(v1Sku.rondaName);
            }

            if (!TextUtils.isEmpty(v1Sku.regionName)) {
                product_types.append(v1Sku.regionName);
            }

            if (!TextUtils.isEmpty(v1Sku.skuName)) {
                product_types.append(v1Sku.skuName);
            }
            product_types.append("x").append(p.productNum);
        }

        // Float sums can pick up tiny errors, so the total is rounded half-up to two decimals. For
        // example a sum that lands at 209.00499 is shown as 209.0 before priceFormat formats it.
        allPrice = new BigDecimal(allPrice).setScale(2, BigDecimal.ROUND_HALF_UP).floatValue();
        textView_product_type.setText(getString(R.string.save_order_product_types, product_types.toString()));
        textView_all_price.setText("¥"+StringUtils.priceFormat(String.valueOf(allPrice)));
        
        // 显示默认字段
        if (responseBody.spuFilledList != null) {
            // This must run before the default contact below is applied, because
            // updateContactsView fills only the rows this loop makes visible.
            for (GetCreateOrderInfoResEntity.ResponseBody.SpuFilledList bean : responseBody.spuFilledList) {
                initFilledList(bean);
            }
        }
        
        // 优先显示默认联系人
        if (responseBody.contacts != null) {
            // The server's contact is copied in only when it is flagged as the default.
            if (responseBody.contacts.isDefault) {
                updateContactsView(responseBody.contacts.name,
                		responseBody.contacts.nameEn,
                		responseBody.contacts.phoneNumber,
                		responseBody.contacts.idNumber,
                        responseBody.contacts.email);
            }
        }
        
        // Only default addresses are applied. Type "1" fills the start address, "2" the arrival
        // address and "3" the delivery address, and other types are ignored. The text and tag are
        // set even if that row stays hidden.
        if (responseBody.addressList != null) {
            for (GetCreateOrderInfoResEntity.ResponseBody.Address addressListBean : responseBody.addressList) {
                if (addressListBean.isDefault) {
                    if ("1".equals(addressListBean.type)) {
                        updateToAddress(addressListBean.province, addressListBean.city, addressListBean.address);
                    }else if ("2".equals(addressListBean.type)) {
                        updateArriveAddress(addressListBean.province, addressListBean.city, addressListBean.address);
                    }else if ("3".equals(addressListBean.type)) {
                        updateDeliveryAddress(addressListBean.province, addressListBean.city, addressListBean.address);
                    }
                }
            }
        }
        
        // 租车信息
        layout_car_info.setVisibility(View.VISIBLE);
        
        // 备注
        layout_memo.setVisibility(View.VISIBLE);
        // An empty default remark falls back to the built-in hint string.
        if (TextUtils.isEmpty(responseBody.defaultRemarks)) {
            editText_memo.setHint(R.string.save_order_remark_hint);
        }else {
            editText_memo.setHint(responseBody.defaultRemarks);
        }
        
        // 出行人信息
        GetCreateOrderInfoResEntity.ResponseBody.Sku sku = responseBody.skuList.get(0);
        // The first sku's rule decides for the whole order. Types 2 and 3 need visitor details,
        // and every other type hides the row, which makes checkVisitor pass.
        if (sku.apiProductRuleModel.passengerFilledType == 2 || sku.apiProductRuleModel.passengerFilledType == 3) {
            layout_visitors.setVisibility(View.VISIBLE);
        } else {
            layout_visitors.setVisibility(View.GONE);
        }
        
        // 产品座位号是添加时选择的
        StringBuilder seatStringBuilder = new StringBuilder();
        // Seat names from every product are joined with commas in product order. The seat line is
        // hidden when no product has any seats.
        for (CreateOrderReqEntity.Product oe : orderInfo.products) {
            if (oe.seatNames != null) {
                for (String seatName : oe.seatNames) {
                    if (seatStringBuilder.length() > 0) {
                        seatStringBuilder.append(",");
                    }
                    
                    seatStringBuilder.append(seatName);
                }
            }
        }
        
        if (seatStringBuilder.length() > 0) {
            textView_product_seat.setText(getString(R.string.save_order_seat, seatStringBuilder.toString()));
            textView_product_seat.setVisibility(View.VISIBLE);
        }else {
            textView_product_seat.setVisibility(View.GONE);
        }
    }

    /**
     * 提交订单
     */
    private synchronized void upOrder() {
        //防止重复提交
        if (loadingDialog != null && loadingDialog.isShowing()) {
            // While the loading dialog is showing a request is in flight, so further taps on buy
            // are ignored.
            return;
        }
        
        // Every check runs first only so that all error labels show at once. Their results are not
        // used here. getContact and getInputFiledList run the checks again and stop at the first
        // failure, scrolling to it.
        contactNameVerify();
        contactPhoneticVerify();
        contactIdcardVerify();
        contactPhoneVerify();
        contactEmailVerify();
        checkDeliveryAddress();
        checkAddressArrive();
        checkGoAddress();
        checkCarDate();
        checkUseTime();
        flightVerify();
        trainVerify();

        // getContact returns null on the first invalid contact field, after it has already
        // scrolled to that field's error.
        CreateOrderReqEntity.Contactee contactee = getContact();
        if (contactee == null) {
            return;
        }
        
        orderInfo.contactee = contactee;
        // The contactee is set before the visitor check. checkVisitor shows its own message for
        // the exact problem, and this line only scrolls the visitor row into view.
        if (!checkVisitor()) {
            gotoErrorLocation(layout_visitors);
            return;
        }
        
        // A null result means a required rental or time field is empty. The error is already shown
        // and scrolled to, so the order is not sent.
        List<CreateOrderReqEntity.Filled> inputFileds = getInputFiledList();
        if (inputFileds == null) {
            return;
        }
        
        orderInfo.filleds = inputFileds;
        String memo = editText_memo.getText().toString().trim();
        // The trimmed memo must be shorter than 500 characters, so 499 is the longest accepted. At
        // 500 or more the order is not sent.
        if (memo.length()>=500) {
        	alertMsg(getString(R.string.save_order_remark_error_tip, String.valueOf(500)));
        	return;
		}
        orderInfo.remark = memo;
        // The dialog is created once and reused. Its isShowing state is what blocks a second
        // submit.
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        StatHelper.clickEvent(StatConfig.Tiandan_yuding);
        
        // For payType 2 the buyer confirms first. Cancel only closes the dialog, and OK sends the
        // request. The isShowing check inside stops a second tap on OK from sending twice.
        if (payType == 2) {
        	//不需要在线支付的，跳到订单详情页面
        	TipDialog tipDialog = new TipDialog(this);
        	tipDialog.setMessage(R.string.save_order_no_needPayment_tip);
        	tipDialog.setCancelBtnText(R.string.cancel_btn,null);
        	tipDialog.setOkBtnText(R.string.ok_btn, new TipDialog.AlertClickListener() {
				@Override
				public void click(TipDialog dialog, View v) {
					if (!loadingDialog.isShowing()) {
		                loadingDialog.show();
		                CreateOrderApi createOrderApi = new CreateOrderApi(saveOrderRequestListener);
		                createOrderApi.setReqEntity(orderInfo);
		                httpUtils.asynchronizedRequest(createOrderApi);
		            }
				}
			});
        	tipDialog.setCancelable(false);
        	tipDialog.show();
		}else{
			// Otherwise the request is sent at once, and the result arrives on
			// saveOrderRequestListener.
			loadingDialog.show();
            CreateOrderApi createOrderApi = new CreateOrderApi(saveOrderRequestListener);
            createOrderApi.setReqEntity(orderInfo);
            httpUtils.asynchronizedRequest(createOrderApi);
		}
    }

    /**
     * Scrolls so that errLayout sits just below the top bar. The work is posted so that it runs
     * after the error labels made visible in this pass have been laid out.
     */
    private void gotoErrorLocation(final View errLayout) {
        myHandler.post(new Runnable() {
            @Override
            public void run() {
                int[] lo=new int[2];
                errLayout.getLocationInWindow(lo);
                // Turns the window position into a scroll position. For example window y 900,
                // scroll 300, status bar 60 and top bar 120 give 900 + 300 − 60 − 120 − 50 = 970.
                // A negative result is clamped to 0.
                int y = lo[1]+scrollViewTop-getStatusBarHeight()-topBarView.getHeight()-50;
                if (y<0) {
                    y=0;
                }
                scrollView.scrollTo(0, y);
            }
        });
    }

    /**
     * Checks and reads the contact fields in the fixed order name, spelling, ID card, phone,
     * email. The first failure scrolls to its error label and returns null. Hidden or untagged
     * rows pass their check, so their text, usually empty, is still copied into the contactee.
     */
    private CreateOrderReqEntity.Contactee getContact() {
        CreateOrderReqEntity.Contactee contactee = new CreateOrderReqEntity.Contactee();
        boolean is_true;
        is_true = contactNameVerify();
        if (is_true) {
            contactee.contactee = editText_contacts_name.getText().toString().trim();
        } else {
            gotoErrorLocation(textView_error_name);
            return null;
        }
        
        is_true = contactPhoneticVerify();
        if (is_true) {
            contactee.contacteeSpell = editText_contacts_phonetic.getText().toString().trim();
        } else {
            gotoErrorLocation(textView_error_phonetic);
            return null;
        }

        is_true = contactIdcardVerify();
        if (is_true) {
            contactee.idcardNo = editText_contacts_idcard.getText().toString().trim();
        } else {
            gotoErrorLocation(textView_error_idcard);
            return null;
        }
        
        is_true = contactPhoneVerify();
        if (is_true) {
            contactee.contactMobile = editText_contacts_phone.getText().toString().trim();
        } else {
            gotoErrorLocation(textView_error_phone);
            return null;
        }
        
        is_true = contactEmailVerify();
        if (is_true) {
            contactee.email = editText_contacts_email.getText().toString().trim();
        } else {
            gotoErrorLocation(textView_error_email);
            return null;
        }
        
        return contactee;
    }
    
    /**
     * 从界面获取租车下单filled信息
     * @return 必填项缺失时返回null
     */
    private List<CreateOrderReqEntity.Filled> getInputFiledList() {
        // Collects rental and time entries in a fixed order: delivery, start, arrival, car time,
        // use time, flight, train. For each visible, tagged row, a filled value adds an entry and
        // an empty optional row is skipped. An empty required row shows its error, scrolls to it
        // and returns null, dropping the entries gathered so far. When no row is visible the
        // result is an empty list, not null.
        List<CreateOrderReqEntity.Filled> filleds = new LinkedList<CreateOrderReqEntity.Filled>();
        
        // 租车
        // 送车地址
        if (layout_address_delivery.getVisibility() == View.VISIBLE) {
            if (layout_address_delivery.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_delivery.getTag();
                // An address counts as filled only when its content view carries an
                // AddressValueTag. The text alone is not checked.
                Object address = textView_address_delivery_content.getTag();
                if (address instanceof AddressValueTag) {
                    AddressValueTag addressValueTag = (AddressValueTag) address;
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = addressValueTag.getValue();
                    textView_error_delivery.setVisibility(View.INVISIBLE);
                } else {
                    // layout_address_delivery 为空
                    if (!inputFilledTag.optional) {
                        textView_error_delivery.setVisibility(View.VISIBLE);
                        gotoErrorLocation(textView_error_delivery);
                        return null;
                    }
                }
            }
        }

        if (layout_address_go.getVisibility() == View.VISIBLE) {
            if (layout_address_go.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_go.getTag();
                Object address = textView_address_go_content.getTag();
                if (address instanceof AddressValueTag) {
                    AddressValueTag addressValueTag = (AddressValueTag) address;
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = addressValueTag.getValue();
                    textView_error_address_go.setVisibility(View.INVISIBLE);
                } else {
                    if (!inputFilledTag.optional) {
                        textView_error_address_go.setVisibility(View.VISIBLE);
                        gotoErrorLocation(textView_error_address_go);
                        return null;
                    }
                }
            }
        }
        
        // 到
        if (layout_address_arrive.getVisibility() == View.VISIBLE) {
            if (layout_address_arrive.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_arrive.getTag();
                Object address = textView_address_arrive_content.getTag();
                if (address instanceof AddressValueTag) {
                    AddressValueTag addressValueTag = (AddressValueTag) address;
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = addressValueTag.getValue();
                    textView_error_address_arrive.setVisibility(View.INVISIBLE);
                } else {
                    if (!inputFilledTag.optional) {
                        textView_error_address_arrive.setVisibility(View.VISIBLE);
                        gotoErrorLocation(textView_error_address_arrive);
                        return null;
                    }
                }
            }
        }
        
        // 取车时间
        if (layout_car_date.getVisibility() == View.VISIBLE) {
            if (layout_car_date.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_car_date.getTag();
                // Time rows are judged by their shown text. updateCarTime and updateUseTime write
                // that text.
                String carTime = textView_car_date_content.getText().toString().trim();
                if (!TextUtils.isEmpty(carTime)) {
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = carTime;
                    textView_error_car_date.setVisibility(View.INVISIBLE);
                } else {
                    if (!inputFilledTag.optional) {
                        textView_error_car_date.setVisibility(View.VISIBLE);
                        gotoErrorLocation(textView_error_car_date);
                        return null;
                    }
                }
            }
        }
        
        // 使用时间
        if (layout_use_time.getVisibility() == View.VISIBLE) {
            if (layout_use_time.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_use_time.getTag();
                String useTime = textView_use_time_content.getText().toString().trim();
                if (!TextUtils.isEmpty(useTime)) {
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = useTime;
                    textView_error_use_time.setVisibility(View.INVISIBLE);
                } else {
                    if (!inputFilledTag.optional) {
                        textView_error_use_time.setVisibility(View.VISIBLE);
                        gotoErrorLocation(textView_error_use_time);
                        return null;
                    }
                }
            }
        }
        
        // 航班
        if (layout_Flight.getVisibility() == View.VISIBLE) {
            if (layout_Flight.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_Flight.getTag();
                String flight = editText_Flight.getText().toString().trim();
                if (!TextUtils.isEmpty(flight)) {
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = flight;
                    textView_error_Flight.setVisibility(View.INVISIBLE);
                } else {
                    // flightVerify shows the flight error label, and the scroll then brings it
                    // into view. trainVerify below does the same for the train field.
                    if (!inputFilledTag.optional){
                        flightVerify();
                        gotoErrorLocation(textView_error_Flight);
                        return null;
                    }
                }
            }
        }
        
        // 火车
        if (layout_Train.getVisibility() == View.VISIBLE) {
            if (layout_Train.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_Train.getTag();
                String train = editText_Train.getText().toString().trim();
                if (!TextUtils.isEmpty(train)) {
                    CreateOrderReqEntity.Filled filled = new CreateOrderReqEntity.Filled();
                    filleds.add(filled);
                    filled.attr_key = inputFilledTag.attr_key;
                    filled.group = inputFilledTag.group;
                    filled.attr_value = train;
                    textView_error_Train.setVisibility(View.INVISIBLE);
                } else {
                    if (!inputFilledTag.optional) {
                        trainVerify();
                        gotoErrorLocation(textView_error_Train);
                        return null;
                    }
                }
            }
        }

        return filleds;
    }

    /**
     * Returns at most count cached tourists whose productId matches, in cache order. For example
     * count 2 and a cache of [A(p1), B(p2), C(p1), D(p1)] for p1 give [A, C]. It returns null when
     * the cache has no tourists and an empty list when none match. productId must not be null.
     */
    private List<CreateOrderReqEntity.Tourist> getCahceToruist(OrderCacheInfo cache, String productId, int count) {
        if (cache.visitorInfoList != null && !cache.visitorInfoList.isEmpty()) {
            List<CreateOrderReqEntity.Tourist> list = new LinkedList<CreateOrderReqEntity.Tourist>();
            for (CreateOrderReqEntity.Tourist d : cache.visitorInfoList) {
                if (productId.equals(d.productId)) {
                    list.add(d);
                    // Stops as soon as count matches are found, so extra cached tourists for the
                    // same product are not restored.
                    if (list.size() == count) {
                        return list;
                    }
                }
            }
            
            return list;
        } else {
            return null;
        }
    }

    /**
     * Unlike getCahceToruist this has no limit and returns every tourist of the product. It
     * returns null when the order has no tourists.
     */
    private List<CreateOrderReqEntity.Tourist> getOrderToruist(CreateOrderReqEntity orderInfo, String productId) {
        if (orderInfo.tourists != null && !orderInfo.tourists.isEmpty()) {
            List<CreateOrderReqEntity.Tourist> list = new LinkedList<CreateOrderReqEntity.Tourist>();
            for (CreateOrderReqEntity.Tourist d : orderInfo.tourists) {
                if (productId.equals(d.productId)) {
                    list.add(d);
                }
            }
            
            return list;
        } else {
            return null;
        }
    }

    /**
     * sku对应套餐
     * @param skuId
     * @return
     */
    private GetCreateOrderInfoResEntity.ResponseBody.Sku getSkuById(String skuId) {
        // Linear search of the response's skus. It returns null when no sku matches, and skuId
        // must not be null because equals is called on it.
        for (GetCreateOrderInfoResEntity.ResponseBody.Sku v1sku : responseBody.skuList) {
            if (skuId.equals(v1sku.skuId)) {
                return v1sku;
            }
        }

        return null;
    }

    /**
     * 套餐对应的策略
     * 
     * @param sku
     * @param strategyId
     * @return
     */
    private GetCreateOrderInfoResEntity.ResponseBody.Sku.StrategyList getStrategyById(
            GetCreateOrderInfoResEntity.ResponseBody.Sku sku, String strategyId) {
        // Linear search of the sku's strategies by id. It returns null when none matches, and
        // strategyId must not be null.
        for (GetCreateOrderInfoResEntity.ResponseBody.Sku.StrategyList v1Strategy : sku.strategyList) {
            if (strategyId.equals(v1Strategy.strategyId)) {
                return v1Strategy;
            }
        }

        return null;
    }

    private void initCacheInputInfo() {
        // Any exception while restoring stops the rest of the restore without a message and falls
        // through to the field checks below. Those checks run after a full or partial restore, so
        // restored invalid values show their errors at once. When there is no draft, or the draft
        // belongs to another spuId, the method returns before the checks, so a fresh form shows no
        // errors.
        try {
            OrderCacheInfo cache = SaveOrderHelper.getCacheInputInfo();
            // 检查产品是否一致
            if (cache != null && orderInfo.spuId.equals(cache.spuid)) {
                // 恢复联系人
                updateContactsView(
                        cache.contactee,
                        cache.contactSpelling,
                        cache.contactMobile,
                        cache.buyCard,
                		cache.contactEmail);
                // 参与人
                if (cache.visitorInfoList != null && layout_visitors.getVisibility() == View.VISIBLE) {
                    // Cached tourists replace any tourists that came with the Intent. This happens
                    // only when the visitor row is visible and the draft holds a tourist list,
                    // which may be empty.
                    orderInfo.tourists = new LinkedList<CreateOrderReqEntity.Tourist>();

                    GetCreateOrderInfoResEntity.ResponseBody.Sku sku = responseBody.skuList.get(0);
                    // Type 2 restores up to productNum tourists for each product. Type 3 restores
                    // a single tourist for the first product.
                    if (sku.apiProductRuleModel.passengerFilledType == 2) {
                        // 每个产品填充多个出行人信息(多人多本护照)
                        for (CreateOrderReqEntity.Product product: orderInfo.products) {
                            // 某个行程套餐购买n个
                            List<CreateOrderReqEntity.Tourist> toruist = getCahceToruist(cache, product.productId, product.productNum);
                            if (toruist != null) {
                                orderInfo.tourists.addAll(toruist);
                            }
                        }
                    } else if (sku.apiProductRuleModel.passengerFilledType == 3) {
                        // 每个产品填充一个出行人信息(只用一本护照)
                        CreateOrderReqEntity.Product product = orderInfo.products.get(0);
                        List<CreateOrderReqEntity.Tourist> toruist = getCahceToruist(cache, product.productId, 1);
                        if (toruist != null) {
                            orderInfo.tourists.addAll(toruist);
                        }
                    }
                }

                // 租车信息
                if (cache.startAddress != null) {
                    updateToAddress(cache.startAddress.province, cache.startAddress.city, cache.startAddress.address);
                }
                
                if (cache.endAddress != null) {
                    updateArriveAddress(cache.endAddress.province, cache.endAddress.city, cache.endAddress.address);
                }
                
                if (cache.receiptAddress != null) {
                    updateDeliveryAddress(cache.receiptAddress.province, cache.receiptAddress.city, cache.receiptAddress.address);
                }
                
                // A time of exactly 0:00 is treated as not set, so a picked midnight is not
                // restored.
                if (cache.carHour > 0 || cache.carMinute > 0) {
                    updateCarTime(cache.carHour, cache.carMinute);
                }
                
                if (cache.useHour > 0 || cache.useMinute > 0) {
                    updateUseTime(cache.useHour, cache.useMinute);
                }

                // Flight and train text are restored every time. A null value from the draft
                // leaves the field empty.
                editText_Flight.setText(cache.flightNumber);
                editText_Train.setText(cache.trainNumber);
                if (!StringUtils.isEmpty(cache.remark)) {
                    editText_memo.setText(cache.remark);
                }
            } else {
                return;
            }
        } catch (Exception e) {
        }

        // 检查一次，让错误提示不再隐藏
        contactNameVerify();
        contactPhoneticVerify();
        contactIdcardVerify();
        contactPhoneVerify();
        contactEmailVerify();
        flightVerify();
        trainVerify();
    }
    
    /**
     * 保存填写的下单信息
     */
    private void saveInputInfo() {
        // Takes a snapshot of the current inputs, tagged with the order's spuId so
        // initCacheInputInfo restores it only for the same product. Any exception drops the
        // snapshot without a message.
        try {
            OrderCacheInfo cache = new OrderCacheInfo();
            cache.spuid = orderInfo.spuId;

            // 联系人
            cache.contactee = editText_contacts_name.getText().toString().trim();
            cache.contactSpelling = editText_contacts_phonetic.getText().toString().trim();
            cache.buyCard = editText_contacts_idcard.getText().toString().trim();
            cache.contactMobile = editText_contacts_phone.getText().toString().trim();
            cache.contactEmail = editText_contacts_email.getText().toString().trim();
            Object address = textView_address_go_content.getTag();
            if (address instanceof AddressValueTag) {
                AddressValueTag addressValueTag = (AddressValueTag) address;
                cache.startAddress = new OrderCacheInfo.Address();
                cache.startAddress.province = addressValueTag.province;
                cache.startAddress.city = addressValueTag.city;
                cache.startAddress.address = addressValueTag.address;
            }
            address = textView_address_arrive_content.getTag();
            if (address instanceof AddressValueTag) {
                AddressValueTag addressValueTag = (AddressValueTag) address;
                cache.endAddress = new OrderCacheInfo.Address();
                cache.endAddress.province = addressValueTag.province;
                cache.endAddress.city = addressValueTag.city;
                cache.endAddress.address = addressValueTag.address;
            }
            address = textView_address_delivery_content.getTag();
            if (address instanceof AddressValueTag) {
                AddressValueTag addressValueTag = (AddressValueTag) address;
                cache.receiptAddress = new OrderCacheInfo.Address();
                cache.receiptAddress.province = addressValueTag.province;
                cache.receiptAddress.city = addressValueTag.city;
                cache.receiptAddress.address = addressValueTag.address;
            }

            cache.carHour = carHour;
            cache.carMinute = carMinute;
            cache.useHour = useHour;
            cache.useMinute = useMinute;
            cache.flightNumber = editText_Flight.getText().toString().trim();
            cache.trainNumber = editText_Train.getText().toString().trim();
            cache.remark = editText_memo.getText().toString().trim();

            // The draft stores orderInfo.tourists itself, including tourists that came with the
            // Intent and were never edited.
            cache.visitorInfoList = orderInfo.tourists;

            SaveOrderHelper.saveCacheInputInfo(cache);
        } catch (Exception e) {
        }
    }

    /**
     * Returns true when the visitor row is hidden. Otherwise the number of tourists must equal the
     * needed number exactly, and each tourist must pass its sku's field rules. On failure it shows
     * a toast or alert and returns false.
     */
    private boolean checkVisitor() {
        if (layout_visitors.getVisibility() == View.VISIBLE) {
            int need = 0;// 需要的出行人数
            int input = 0;// 实际填写的出行人数
            // Type 2 needs one tourist per unit bought. For example products with productNum 2 and
            // 1 need 3. Every other type needs exactly 1.
            GetCreateOrderInfoResEntity.ResponseBody.Sku sku = responseBody.skuList.get(0);
            if (sku.apiProductRuleModel.passengerFilledType == 2) {
                // 每个产品填充多个出行人信息(多人多本护照)
                for (CreateOrderReqEntity.Product p : orderInfo.products) {
                    need += p.productNum;
                }
            } else {
                need = 1;
            }

            // 根据出行人类型,检查信息是否合规
            input = orderInfo.tourists == null ? 0 : orderInfo.tourists.size();
            // A count mismatch in either direction fails with the count toast. Two tourists where
            // three are needed fail, and so do four.
            if (need == input) {
                // Each tourist is checked against the rules of its own sku, found by productId, so
                // that sku must exist. Fields are checked in the order name, ID card, spelling,
                // other, and the first failure stops the check.
                for (int i = 0; i < need; ++i) {
                    CreateOrderReqEntity.Tourist tourist = orderInfo.tourists.get(i);
                    GetCreateOrderInfoResEntity.ResponseBody.Sku currentSku = getSkuById(tourist.productId);
                    String tipName = null;
                    // For type 2 skus the joined package name goes into the message, so the buyer
                    // knows which package's visitor is wrong. Other types use the single-visitor
                    // messages.
                    if (currentSku.apiProductRuleModel.passengerFilledType == 2) {
                        StringBuilder _skuName = new StringBuilder();
                        if (!TextUtils.isEmpty(currentSku.rondaName)) {
                            _skuName.append(currentSku.rondaName);
                        }

                        if (!TextUtils.isEmpty(currentSku.regionName)) {
                            _skuName.append(currentSku.regionName);
                        }

                        if (!TextUtils.isEmpty(currentSku.skuName)) {
                            _skuName.append(currentSku.skuName);
                        }
                        tipName = _skuName.toString();
                    }
                    
                    if (currentSku.apiProductRuleModel.touristName) {
                        // 有姓名
                        if (!UserConstant.checkConstactName(tourist.tourist)) {
                            if (TextUtils.isEmpty(tipName)) {
                                alertMsg(getString(R.string.save_order_one_visitors_name_error));
                            } else {
                                alertMsg(getString(R.string.save_order_visitors_name_error, tipName));
                            }
                            
                            return false;
                        }
                    }
                    
                    if (currentSku.apiProductRuleModel.touristIdnum) {
                        // 有身份证
                        if (!StringUtils.IDCardValidate(tourist.idcardNo)) {
                            if (TextUtils.isEmpty(tipName)) {
                                alertMsg(getString(R.string.save_order_one_visitors_card_error));
                            } else {
                                alertMsg(getString(R.string.save_order_visitors_card_error, tipName));
                            }
                            
                            return false;
                        }
                    }
                    
                    if (currentSku.apiProductRuleModel.touristPy) {
                        // 有拼音
                        if (!UserConstant.checkVisitorSpell(tourist.touristSpell)) {
                            if (TextUtils.isEmpty(tipName)) {
                                alertMsg(getString(R.string.save_order_one_visitors_spell_error));
                            } else {
                                alertMsg(getString(R.string.save_order_visitors_spell_error, tipName));
                            }
                            
                            return false;
                        }
                    }
                    
                    if (currentSku.apiProductRuleModel.touristOthers) {
                        // 其它
                        if (!UserConstant.checkVisitorOther(tourist.remark)) {
                            if (TextUtils.isEmpty(tipName)) {
                                alertMsg(getString(R.string.save_order_one_visitors_other_error));
                            } else {
                                alertMsg(getString(R.string.save_order_visitors_other_error, tipName));
                            }
                            
                            return false;
                        }
                    }
                }
            } else {
                MerchantApplication.getInstance().toastMessage(getString(R.string.save_order_visitors_count_error));
                return false;
            }
        }
        
        // Reached when the row is hidden or when every tourist has passed every check.
        return true;
    }
    
    /**
     * 处理下单整体信息的默认字段
     * @param skuFilled
     */
    private void initFilledList(GetCreateOrderInfoResEntity.ResponseBody.SpuFilledList skuFilled) {
        // The server's filledValue becomes attr_key. In gainType, keys "0", "1", "2", "4" and "5"
        // reveal the phone, name, ID card, spelling and email rows. In orderFilled, keys "0" to
        // "6" reveal delivery, start, arrival, car time, use time, flight and train. Unknown
        // groups or keys change nothing. A required row gets "*" added to its label and a "must"
        // hint. A repeated key adds another "*", and the later entry's tag replaces the earlier
        // one.
        InputFilledTag inputFilledTag = new InputFilledTag(skuFilled.filledGroup, skuFilled.filledValue,
                skuFilled.optional);
        // 游客相关
        if ("gainType".equals(inputFilledTag.group)) {
            // Contact Information
            if ("0".equals(inputFilledTag.attr_key)) {
                // The contact section becomes visible together with its first revealed row. The
                // tag set here is what the contact verifier later reads.
                layout_contacts.setVisibility(View.VISIBLE);
                layout_contacts_phone.setVisibility(View.VISIBLE);
                layout_contacts_phone.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_contacts_phone.setHint(R.string.save_order_contacts_phone_optional_hint);
                }else {
                	// The label is looked up again each time and "*" is added to its current text,
                	// so the mark builds up if this runs more than once for a row.
                	TextView lableTv = bindView(R.id.textView_contacts_phone);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_contacts_phone.setHint(R.string.save_order_contacts_phone_must_hint);
                }
            }else if ("1".equals(inputFilledTag.attr_key)) {
                layout_contacts.setVisibility(View.VISIBLE);
                layout_contacts_name.setVisibility(View.VISIBLE);
                layout_contacts_name.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_contacts_name.setHint(R.string.save_order_contacts_name_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_contacts_name);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_contacts_name.setHint(R.string.save_order_contacts_name_must_hint);
                }
            }else if ("2".equals(inputFilledTag.attr_key)) {
                layout_contacts.setVisibility(View.VISIBLE);
                layout_contacts_idcard.setVisibility(View.VISIBLE);
                layout_contacts_idcard.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_contacts_idcard.setHint(R.string.save_order_contacts_idcard_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_contacts_idcard);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_contacts_idcard.setHint(R.string.save_order_contacts_idcard_must_hint);
                }
            }else if ("4".equals(inputFilledTag.attr_key)) {
                layout_contacts.setVisibility(View.VISIBLE);
                layout_contacts_phonetic.setVisibility(View.VISIBLE);
                layout_contacts_phonetic.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_contacts_phonetic.setHint(R.string.save_order_contacts_nameen_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_contacts_phonetic);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_contacts_phonetic.setHint(R.string.save_order_contacts_nameen_must_hint);
                }
            }else if ("5".equals(inputFilledTag.attr_key)) {
                layout_contacts.setVisibility(View.VISIBLE);
                layout_contacts_email.setVisibility(View.VISIBLE);
                layout_contacts_email.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_contacts_email.setHint(R.string.save_order_contacts_email_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_contacts_email);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_contacts_email.setHint(R.string.save_order_contacts_email_must_hint);
                }
            }
        }else if ("orderFilled".equals(inputFilledTag.group)) {
            // Car Information
            if ("0".equals(inputFilledTag.attr_key)) {
                //送车地址
                layout_car_info.setVisibility(View.VISIBLE);
                // Any rental entry also shows the car info section that holds the row.
                layout_address_delivery.setVisibility(View.VISIBLE);
                layout_address_delivery.setTag(inputFilledTag);
                if (!inputFilledTag.optional) {
                    TextView lableTv = bindView(R.id.textView_address_delivery_title);
					lableTv.setText(lableTv.getText().toString() + "*");
                }
            }else if ("1".equals(inputFilledTag.attr_key)) {
                //起点
                layout_car_info.setVisibility(View.VISIBLE);
                layout_address_go.setVisibility(View.VISIBLE);
                layout_address_go.setTag(inputFilledTag);
                if (!inputFilledTag.optional) {
                    TextView lableTv = bindView(R.id.textView_address_go_title);
					lableTv.setText(lableTv.getText().toString() + "*");
                }
            }else if ("2".equals(inputFilledTag.attr_key)) {
                //终点
                layout_car_info.setVisibility(View.VISIBLE);
                layout_address_arrive.setVisibility(View.VISIBLE);
                layout_address_arrive.setTag(inputFilledTag);
                if (!inputFilledTag.optional) {
                    TextView lableTv = bindView(R.id.textView_address_arrive_title);
					lableTv.setText(lableTv.getText().toString() + "*");
                }
            }else if ("3".equals(inputFilledTag.attr_key)) {
                //取车时间
                layout_car_info.setVisibility(View.VISIBLE);
                layout_car_date.setVisibility(View.VISIBLE);
                layout_car_date.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    textView_car_date_content.setHint(R.string.save_order_car_time_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_car_date);
					lableTv.setText(lableTv.getText().toString() + "*");
                    textView_car_date_content.setHint(R.string.save_order_car_time_must_hint);
                }
            }else if ("4".equals(inputFilledTag.attr_key)) {
                //使用时间
                layout_car_info.setVisibility(View.VISIBLE);
                layout_use_time.setVisibility(View.VISIBLE);
                layout_use_time.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    textView_use_time_content.setHint(R.string.save_order_use_time_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_use_time);
					lableTv.setText(lableTv.getText().toString() + "*");
                    textView_use_time_content.setHint(R.string.save_order_use_time_must_hint);
                }
            }else if ("5".equals(inputFilledTag.attr_key)) {
                //航班号
                layout_car_info.setVisibility(View.VISIBLE);
                layout_Flight.setVisibility(View.VISIBLE);
                layout_Flight.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_Flight.setHint(R.string.save_order_flight_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_Flight);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_Flight.setHint(R.string.save_order_flight_must_hint);
                }
            }else if ("6".equals(inputFilledTag.attr_key)) {
                //火车号
                layout_car_info.setVisibility(View.VISIBLE);
                layout_Train.setVisibility(View.VISIBLE);
                layout_Train.setTag(inputFilledTag);
                if (inputFilledTag.optional) {
                    editText_Train.setHint(R.string.save_order_train_optional_hint);
                }else {
                    TextView lableTv = bindView(R.id.textView_Train);
					lableTv.setText(lableTv.getText().toString() + "*");
                    editText_Train.setHint(R.string.save_order_train_must_hint);
                }
            }
        }
    }

    /**
     * 刷新联系人信息
     * @param name
     * @param nameEn
     * @param phoneNumber
     * @param idNumber
     * @param email
     */
    private void updateContactsView(String name, String nameEn, String phoneNumber, String idNumber,String email) {
        // Only visible rows are written, and their error labels are cleared. Values for hidden
        // rows are dropped. A null value leaves the field empty, because TextView shows null text
        // as empty.
        if (layout_contacts_name.getVisibility() == View.VISIBLE) {
            textView_error_name.setVisibility(View.INVISIBLE);
            editText_contacts_name.setText(name);
        }
        
        if (layout_contacts_phonetic.getVisibility() == View.VISIBLE) {
            textView_error_phonetic.setVisibility(View.INVISIBLE);
            editText_contacts_phonetic.setText(nameEn);
        }

        if (layout_contacts_phone.getVisibility() == View.VISIBLE) {
            textView_error_phone.setVisibility(View.INVISIBLE);
            editText_contacts_phone.setText(phoneNumber);
        }
        
        if (layout_contacts_idcard.getVisibility() == View.VISIBLE) {
            textView_error_idcard.setVisibility(View.INVISIBLE);
            editText_contacts_idcard.setText(idNumber);
        }
        
        if (layout_contacts_email.getVisibility() == View.VISIBLE){
        	textView_error_email.setVisibility(View.INVISIBLE);
        	editText_contacts_email.setText(email);
        }
    }

    /**
     * 刷新出发地信息
     * @param province
     * @param city
     * @param fullAddress
     */
    private void updateToAddress(String province, String city, String fullAddress) {
        // The shown text joins the parts with no separators. The AddressValueTag keeps the three
        // parts apart for submission and for the draft. A null part shows as "null" in the text.
        textView_address_go_content.setText(province+city + fullAddress);
        textView_address_go_content.setTag(new AddressValueTag(province, city, fullAddress));
        textView_error_address_go.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 刷新目的地信息
     * @param province
     * @param city
     * @param fullAddress
     */
    private void updateArriveAddress(String province, String city, String fullAddress) {
        textView_address_arrive_content.setText(province+city + fullAddress);
        textView_address_arrive_content.setTag(new AddressValueTag(province, city, fullAddress));
        textView_error_address_arrive.setVisibility(View.INVISIBLE);
    }
    
    /**
     * 刷新送车地址信息
     * @param province
     * @param city
     * @param fullAddress
     */
    private void updateDeliveryAddress(String province, String city, String fullAddress) {
        textView_address_delivery_content.setText(province+city + fullAddress);
        textView_address_delivery_content.setTag(new AddressValueTag(province, city, fullAddress));
        textView_error_delivery.setVisibility(View.INVISIBLE);
    }

    /**
     * Shows how many visitors are complete and how many are still missing. Nothing changes while
     * the row is hidden.
     */
    private void updateVisitorsHint() {
        if (layout_visitors.getVisibility() == View.VISIBLE) {
            int need = 0;// 需要的出行人数
            int input = 0;// 实际填写的出行人数
            GetCreateOrderInfoResEntity.ResponseBody.Sku sku = responseBody.skuList.get(0);
            if (sku.apiProductRuleModel.passengerFilledType == 2) {
                // 每个产品填充多个出行人信息(多人多本护照)
                for (CreateOrderReqEntity.Product p : orderInfo.products) {
                    need += p.productNum;
                }
            } else {
                need = 1;
            }

            // 统计信息填写完整的出行人
            if (orderInfo.tourists != null) {
                for (CreateOrderReqEntity.Tourist v : orderInfo.tourists) {
                    // Each && binds before ||, so each clause reads "field required by the first
                    // sku and empty". A tourist counts as complete only when none of its required
                    // fields is empty. The first sku's flags apply to every tourist.
                    boolean empty = (sku.apiProductRuleModel.touristIdnum && StringUtils.isEmpty(v.idcardNo)
                            || sku.apiProductRuleModel.touristName && StringUtils.isEmpty(v.tourist)
                            || sku.apiProductRuleModel.touristOthers && StringUtils.isEmpty(v.remark) || sku.apiProductRuleModel.touristPy
                            && StringUtils.isEmpty(v.touristSpell));

                    if (!empty) {
                        ++input;
                    }
                }
            }

            String strFormat = null;
            // When some tourists are complete, both the complete count and the remaining count are
            // shown. For example need 3 with 2 complete shows "2" and "1". When none are complete,
            // only the needed count is shown. The numbers are colored through HTML that
            // Html.fromHtml renders.
            if (input > 0) {
                String input_str = StringUtils.getStringColor(String.valueOf(input), 0xffff0000);
                String un_need_str = StringUtils.getStringColor(String.valueOf(need - input), 0xffff0000);
                strFormat = getString(R.string.save_order_need_visitors_hint2, input_str, un_need_str);
            } else {
                String need_str = StringUtils.getStringColor(String.valueOf(need), 0xffff0000);
                strFormat = getString(R.string.save_order_need_visitors_hint, need_str);
            }

            textView_visitors.setText(Html.fromHtml(strFormat));
        }
    }
    
    /**
     * 刷新选择的取车时间
     * @param hour
     * @param minute
     */
    private void updateCarTime(int hour, int minute) {
        // Stores the picked time for the draft and shows it zero-padded. For example 9 and 5 give
        // "09:05", and 14 and 30 give "14:30". The error label is cleared because a time now
        // exists.
        carHour = hour;
        carMinute = minute;
        String timeText = null;
        if (hour < 10) {
            timeText = "0" + hour;
        }else {
            timeText = String.valueOf(hour);
        }
        timeText += ":";
        if (minute < 10) {
            timeText += "0" + minute;
        }else {
            timeText += String.valueOf(minute);
        }
        
        textView_car_date_content.setText(timeText);
        // The text is also stored as the tag. getInputFiledList and checkCarDate read the text,
        // not this tag.
        textView_car_date_content.setTag(timeText);
        textView_error_car_date.setVisibility(View.INVISIBLE);
    }

    private void showCarTimeDialog() {
        // The picker opens at the last picked time, which is 0:00 before any pick, together with
        // the response's checkin start and end times. Its result goes back through updateCarTime.
        ProductUseTimeDialog dialog = new ProductUseTimeDialog(SaveOrderActivity.this, new ProductUseTimeDialog.OnResultListener() {
            @Override
            public void onResult(int hour, int minute) {
                updateCarTime(hour, minute);
            }
        });
        dialog.setTitle(R.string.save_order_use_time_tip);
        // The car-time picker uses the same title string as the use-time picker.
        dialog.show(carHour, carMinute, responseBody.checkinStartTime, responseBody.checkinEndTime);
    }
    /**
     * 刷新选择的使用时间
     * @param hour
     * @param minute
     */
    private void updateUseTime(int hour, int minute) {
        // Same formatting as updateCarTime, but for the use-time row and its own fields.
        useHour = hour;
        useMinute = minute;
        String timeText = null;
        if (hour < 10) {
            timeText = "0" + hour;
        }else {
            timeText = String.valueOf(hour);
        }
        timeText += ":";
        if (minute < 10) {
            timeText += "0" + minute;
        }else {
            timeText += String.valueOf(minute);
        }
        
        textView_use_time_content.setText(timeText);
        textView_use_time_content.setTag(timeText);
        textView_error_use_time.setVisibility(View.INVISIBLE);
    }

    private void showUseTimeDialog() {
        ProductUseTimeDialog dialog = new ProductUseTimeDialog(SaveOrderActivity.this, new ProductUseTimeDialog.OnResultListener() {
            @Override
            public void onResult(int hour, int minute) {
                updateUseTime(hour, minute);
            }
        });
        dialog.setTitle(R.string.save_order_use_time_tip);
        // The use-time picker receives the same checkin start and end times as the car-time
        // picker.
        dialog.show(useHour, useMinute, responseBody.checkinStartTime, responseBody.checkinEndTime);
    }

    /**
     * Returns true for a hidden row, an untagged row or an empty optional field. An empty required
     * field fails. Any non-empty name must pass checkConstactName, even when the field is
     * optional. The error label is shown or hidden to match the result.
     */
    private boolean contactNameVerify() {
        boolean verify = true;
        if (layout_contacts_name.getVisibility() == View.VISIBLE) {
            if (layout_contacts_name.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_contacts_name.getTag();
                String name = editText_contacts_name.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    if (!inputFilledTag.optional) {
                        verify = false;
                    } 
                }else {
                    // Unlike the other contact checks, this one never changes the error text, so
                    // the name label always shows the text from the layout.
                    verify = UserConstant.checkConstactName(name);
                }
            }
        }
        
        if (verify) {
            textView_error_name.setVisibility(View.INVISIBLE);
        } else {
            textView_error_name.setVisibility(View.VISIBLE);
        }
        
        return verify;
    }

    /**
     * Same structure as contactNameVerify. The error text depends on the cause: an empty required
     * field gets the empty message, and non-English input gets the Chinese-characters message.
     */
    private boolean contactPhoneticVerify() {
    	boolean verify = true;
    	if (layout_contacts_phonetic.getVisibility() == View.VISIBLE) {
            if (layout_contacts_phonetic.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_contacts_phonetic.getTag();
                String phonetic = editText_contacts_phonetic.getText().toString().trim();
                if (TextUtils.isEmpty(phonetic)) {
                    if (!inputFilledTag.optional) {
                        verify = false;
                        // The message is set before the visibility change below, so a label that
                        // becomes visible already shows the right cause.
                        textView_error_phonetic.setText(R.string.visitor_pinyin_empty_err);
                    } 
                }else {
                	verify = StringUtils.isEnglish(phonetic);
                	if (!verify) {
						textView_error_phonetic.setText(R.string.enname_chinese_err);
					}
                }
            }
        }
    	if (verify) {
    		textView_error_phonetic.setVisibility(View.INVISIBLE);
    	}else {
    		textView_error_phonetic.setVisibility(View.VISIBLE);
    	}
    	return verify;
	}
    
    /**
     * An empty required ID card gets the "must" message. A non-empty value that fails
     * IDCardValidate gets the invalid-card message, even when the field is optional.
     */
    private boolean contactIdcardVerify() {
        boolean verify = true;
        if (layout_contacts_idcard.getVisibility() == View.VISIBLE) {
            if (layout_contacts_idcard.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_contacts_idcard.getTag();
                String idcard = editText_contacts_idcard.getText().toString().trim();
                if (TextUtils.isEmpty(idcard)) {
                    if (!inputFilledTag.optional) {
                        verify = false;
                        textView_error_idcard.setText(R.string.save_order_contacts_idcard_must_hint);
                    } 
                }else {
                    verify = StringUtils.IDCardValidate(idcard);
                    if (!verify) {
                        textView_error_idcard.setText(R.string.visitor_idcard_error);
                    }
                }
            }
        }
        
        if (verify) {
            textView_error_idcard.setVisibility(View.INVISIBLE);
        } else {
            textView_error_idcard.setVisibility(View.VISIBLE);
        }
        
        return verify;
    }
    
    /**
     * An empty required phone gets the "must" message. A non-empty value that fails
     * isMobilePhoneVerify gets the format error.
     */
    private boolean contactPhoneVerify() {
        boolean verify = true;
        if (layout_contacts_phone.getVisibility() == View.VISIBLE) {
            if (layout_contacts_phone.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_contacts_phone.getTag();
                String phone = editText_contacts_phone.getText().toString().trim();
                if (TextUtils.isEmpty(phone)) {
                    if (!inputFilledTag.optional) {
                        verify = false;
                        textView_error_phone.setText(R.string.save_order_contacts_phone_must_hint);
                    } 
                }else {
                    verify = StringUtils.isMobilePhoneVerify(phone);
                    if (!verify) {
                        textView_error_phone.setText(R.string.save_order_contacts_phone_error);
                    }
                }
            }
        }
        
        if (verify) {
            textView_error_phone.setVisibility(View.INVISIBLE);
        } else {
            textView_error_phone.setVisibility(View.VISIBLE);
        }
        
        return verify;
    }
    

    /**
     * An empty required email gets the "must" message. A non-empty value that fails isEmail gets
     * the format error.
     */
    private boolean contactEmailVerify() {
    	boolean verify = true;
    	if (layout_contacts_email.getVisibility() == View.VISIBLE) {
            if (layout_contacts_email.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_contacts_email.getTag();
                String email = editText_contacts_email.getText().toString().trim();
                if (TextUtils.isEmpty(email)) {
                    if (!inputFilledTag.optional) {
                        verify = false;
                        textView_error_email.setText(R.string.save_order_contacts_email_must_hint);
                    } 
                }else {
                	verify = StringUtils.isEmail(email);
                	if (!verify) {
						textView_error_email.setText(R.string.save_order_contacts_email_error);
					}
                }
            }
        }
    	if (verify) {
    		textView_error_email.setVisibility(View.INVISIBLE);
    	}else {
    		textView_error_email.setVisibility(View.VISIBLE);
    	}
    	return verify;
	}
    
    /**
     * 检查送车地址是否填写
     */
    private void checkDeliveryAddress() {
        // Only shows the error, never hides it. The label is hidden again by updateDeliveryAddress
        // or when getInputFiledList accepts the row. The same holds for the other address and time
        // checks.
        if (layout_address_delivery.getVisibility() == View.VISIBLE) {
            if (layout_address_delivery.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_delivery.getTag();
                Object address = textView_address_delivery_content.getTag();
                // Here an address counts as missing only when the tag is null, whereas
                // getInputFiledList requires an AddressValueTag.
                if (address == null && !inputFilledTag.optional) {
                    // layout_address_delivery 为空
                    textView_error_delivery.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * 检查出发地址是否填写
     */
    private void checkGoAddress() {
        if (layout_address_go.getVisibility() == View.VISIBLE) {
            if (layout_address_go.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_go.getTag();
                Object address = textView_address_go_content.getTag();
                if (address == null && !inputFilledTag.optional) {
                    // layout_address_go 为空
                    textView_error_address_go.setVisibility(View.VISIBLE);
                }
            }
        }
    }
        
    /**
     * 检查目的地址是否填写
     */
    private void checkAddressArrive() {
        if (layout_address_arrive.getVisibility() == View.VISIBLE) {
            if (layout_address_arrive.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_address_arrive.getTag();
                Object address = textView_address_arrive_content.getTag();
                if (address == null && !inputFilledTag.optional) {
                    // layout_address_arrive 为空
                    textView_error_address_arrive.setVisibility(View.VISIBLE);
                }
            }
        }
    }
    
    /**
     * 检查取车时间是否填写
     */
    private void checkCarDate() {
        // The car time counts as missing when its text is empty. Only updateCarTime sets that
        // text.
        if (layout_car_date.getVisibility() == View.VISIBLE) {
            if (layout_car_date.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_car_date.getTag();
                String carTime = textView_car_date_content.getText().toString().trim();
                if (TextUtils.isEmpty(carTime)) {
                    if (!inputFilledTag.optional) {
                        textView_error_car_date.setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }
    
    /**
     * 检查使用时间是否填写
     */
    private void checkUseTime() {
        // Works like checkCarDate, for the use-time row.
        if (layout_use_time.getVisibility() == View.VISIBLE) {
            if (layout_use_time.getTag() instanceof InputFilledTag) {
                InputFilledTag inputFilledTag = (InputFilledTag) layout_use_time.getTag();
                String useTime = textView_use_time_content.getText().toString().trim();
                if (TextUtils.isEmpty(useTime)) {
                    if (!inputFilledTag.optional) {
                        textView_error_use_time.setVisibility(View.VISIBLE);
                    } 
                }
            }
        }
    }
    
    /**
     * 检查航班
     * @return
     */
    private boolean flightVerify() {
        // Unlike the contact checks, this does not check visibility. Only the presence of a tag
        // decides, and the tag is null or an InputFilledTag, since only initFilledList sets it. A
        // missing required flight fails, and every other case hides the error.
        boolean verify = true;
        // The cast assumes the tag is null or an InputFilledTag. Any other tag type would throw a
        // ClassCastException.
        InputFilledTag inputFilledTag = (InputFilledTag) layout_Flight.getTag();
        if (inputFilledTag != null) {
            String flight = editText_Flight.getText().toString().trim();
            if (!inputFilledTag.optional && TextUtils.isEmpty(flight)) {
                verify = false;
                textView_error_Flight.setVisibility(View.VISIBLE);
            }else {
                textView_error_Flight.setVisibility(View.INVISIBLE);
    		}
        }
        
        return verify;
    }
    
    /**
     * 检查火车
     * @return
     */
    private boolean trainVerify() {
        // Works like flightVerify, for the train field and its error label.
        boolean verify = true;
        InputFilledTag inputFilledTag = (InputFilledTag) layout_Train.getTag();
        if (inputFilledTag != null) {
            String train = editText_Train.getText().toString().trim();
            if (!inputFilledTag.optional && TextUtils.isEmpty(train)) {
                verify = false;
                textView_error_Train.setVisibility(View.VISIBLE);
			}else {
				textView_error_Train.setVisibility(View.INVISIBLE);
			}
        }
        
        return verify;
    }

    /**
     * Handles the result of the create-order request sent by upOrder.
     */
    private BaseRequest.RequestListener<CreateOrderResEntity> saveOrderRequestListener = new BaseRequest.RequestListener<CreateOrderResEntity>() {
        @Override
        public void onResponseInThread(CreateOrderResEntity response) {
        }

        @Override
        public void onResponse(CreateOrderResEntity response) {
            // The dialog is dismissed first, which clears upOrder's double-submit guard so a
            // failed order can be sent again.
            loadingDialog.dismiss();
            if (response.isSuccess() && response.responseBody != null) {
                // Orders that need no online payment open order detail and send "pay_end" with the
                // new order id, which other screens can act on. Other orders open payment with the
                // order id and total amount, plus whether needConfirm equals 2.
                if (payType == 2) {
                	// 跳转订单详情
                    OrderDetailActivity.start(SaveOrderActivity.this, response.responseBody.orderId);
                    MessageActions.send("pay_end", new PayOrderEventMessage(response.responseBody.orderId, true));
    			}else{
    				 // 跳转支付
                    PayActivity.start(SaveOrderActivity.this, response.responseBody.orderId, response.responseBody.totalAmount,
                    		response.responseBody.needConfirm == 2);
    			}
                
                // The form closes only on success, so saveInputInfo does not run and the draft is
                // not overwritten with this order.
                finish();
            }else {
                // On failure the server's message is shown and the form stays filled in for
                // another try.
                alertMsg(response.message);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            // A network error shows a toast and clears the loading dialog, so buy can be tapped
            // again.
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
            loadingDialog.dismiss();
        }
    };
}
