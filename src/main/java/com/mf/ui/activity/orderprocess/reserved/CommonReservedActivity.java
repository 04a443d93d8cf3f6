/*
 * Generic booking screen for a product passed in as JSON in the "json" extra. initView shows the
 * two-date row and hides the single-date, buyer and traveller sections. getDataType turns the
 * product's variants into ticket rows whose count buttons refresh the total price. Tapping the
 * date row opens CalendarSelectorActivity, and the chosen dates return through onActivityResult.
 * upOrder checks the visible inputs in a fixed order, then hands the product, counts and contact
 * to CommonReservedModel. Subclasses change headings per category.
 */
package com.mf.ui.activity.orderprocess.reserved;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.reflect.TypeToken;
import com.mf.framework.httprequest.MyHttp;
import com.mf.model.CommonReservedModel;
import com.mf.model.bean.CommonProductBean;
import com.mf.model.bean.CommonProductTypeBean;
import com.mf.model.bean.ProductTypeBean;
import com.mf.ui.myview.CountEditView;
import com.mf.ui.myview.calendarselector.CalendarSelectorActivity;
import com.mf.util.GsonUtil;
import com.mf.util.IdcardUtils;
import com.mf.util.LogUtil;
import com.mf.util.TextUtil;
import com.mf.util.UMUtils;
import com.mf.util.VerifyCheck;
import com.braritia.seller.R;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;

public class CommonReservedActivity extends ReservedActivity {
    /**
     * Parsed in getInitData. getProductInfo later writes the chosen dates and memo onto this same
     * object, so what gets submitted is this instance.
     */
    protected CommonProductBean productInfo; //产品信息
    protected TextView textView_date_double_title; //预定时间描述
    protected TextView textView_title_product_type; //票种描述
    /**
     * Created in getDataType; upOrder calls saveGuideOrder on it, so getDataType must have run
     * before an order is submitted.
     */
    protected CommonReservedModel model;
    protected TextView textView_memo_info; //备注说明

    @Override
    protected void initView()
    {
        super.initView();
        flag = false;
        // upOrder only requires dates while layout_base_date_double is visible, so these
        // visibility choices decide which checks apply; subclasses may hide the row again.
        layout_base_date_single.setVisibility(View.GONE);
        layout_base_date_double.setVisibility(View.VISIBLE);
        layout_base_buy_people.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.textView_reserved_title)).setText("联系人");

        // The memo heading view is looked up by the textView_memo_title id; subclasses overwrite
        // its prompt per category.
        textView_memo_info = (TextView) findViewById(R.id.textView_memo_title);
        textView_date_double_title = ((TextView) findViewById(R.id.textView_date_double_title));
        textView_title_product_type = (TextView) findViewById(R.id.textView_title_product_type);
        textView_memo_info.setText("如果您有其他需求，请在此说明");
    }

    @Override
    protected void initListener() {
        super.initListener();
        // onClick below handles exactly these two ids, plus whatever the inherited handler covers.
        setClickListener(R.id.layout_base_date_double);
        setClickListener(R.id.layout_product_info); //详细信息
    }

    @Override
    protected void getInitData() {
        // Deserialised with a TypeToken into CommonProductBean; every later step reads
        // productInfo, so this must run first.
        String json = getIntent().getStringExtra("json");
        productInfo = GsonUtil.getModel(json, new TypeToken<CommonProductBean>() {
        }.getType());
        LogUtil.v("");
    }

    @Override
    protected void initViewData() {
        setTitleName(productInfo.getName());
        textView_info_title.setText(productInfo.getName());
        // The photo value is appended to a fixed image-service path, and default_jingqu is passed
        // for both fallback-image arguments.
        MyHttp.getimageLoad().loadImage(this, imageView_icon,
                "http://pic.image-host.example/imageService/ImageServlet/" + productInfo.getPhotos(),
                R.mipmap.default_jingqu, R.mipmap.default_jingqu);
        ((TextView) findViewById(R.id.textView_product_name)).setText(productInfo.getName());
        ((TextView) findViewById(R.id.textView_product_sale_price)).setText("￥" + productInfo.getAdvicePrice() + "起");
        ((TextView) findViewById(R.id.textView_product_market_price)).setText("￥" + productInfo.getMarketPrice());
        ((TextView) findViewById(R.id.textView_product_market_price)).getPaint().setStrikeThruText(true);
        View layout_collection_name = findViewById(R.id.layout_collection_name);
        View layout_collection_phone = findViewById(R.id.layout_collection_phone);
        View layout_collection_idcard = findViewById(R.id.layout_collection_idcard);
        View view_collection_line_name = findViewById(R.id.view_collection_line_name);
        View view_collection_line_phone = findViewById(R.id.view_collection_line_phone);
        View view_collection_line_idcard = findViewById(R.id.view_collection_line_idcard);
        // Hiding the ID-card row also switches off upOrder's ID checks, because each of them
        // requires this row to be visible.
        layout_collection_idcard.setVisibility(View.GONE);
        view_collection_line_idcard.setVisibility(View.GONE);
        // The traveller section is hidden, which matches getPeoples returning null.
        findViewById(R.id.layout_peoples_title).setVisibility(View.GONE);
        findViewById(R.id.scrollView_peoples).setVisibility(View.GONE);
    }

    /**
     * 获取票种信息
     */
    @Override
    protected void getDataType() {
        model = new CommonReservedModel(this);
        ArrayList<ProductTypeBean> listData_ty = new ArrayList<>();
        ArrayList<CommonProductTypeBean> list = productInfo.getList();
        // Each variant becomes one ticket row. Its productId is kept, advicePrice becomes
        // payAmount, parameterName becomes the name and inventory becomes the remark. For example,
        // a variant named "成人" priced 100 shows as "成人" / "￥100" with its inventory as info text.
        // An empty list builds no rows.
        for (CommonProductTypeBean bean : list) {
            ProductTypeBean productTypeBean = new ProductTypeBean();
            productTypeBean.setProductId(bean.getProductId());
            productTypeBean.setPayAmount(bean.getAdvicePrice());
            productTypeBean.setProductName(bean.getParameterName());
            productTypeBean.setRemark(bean.getInventory());
            listData_ty.add(productTypeBean);
        }
        initDataType(listData_ty);
    }

    /**
     * 设置票种信息
     */
    @Override
    public void initDataType(final ArrayList<ProductTypeBean> listData_type) {
        // Stored in the inherited field before the rows are built.
        this.listData_type = listData_type;
        for (ProductTypeBean productTypeBean : listData_type) {
            // Inflated without a parent and appended to layout_type; nothing clears layout_type,
            // so a second call would add a duplicate set of rows.
            View view = getLayoutInflater().inflate(R.layout.item_reserved_type, null);
            final LinearLayout layout_name = (LinearLayout) view.findViewById(R.id.layout_type_name);
            TextView tv_type_name = (TextView) view.findViewById(R.id.textView_type_name);
            TextView tv_type_price = (TextView) view.findViewById(R.id.textView_type_price);
            TextView tv_type_info = (TextView) view.findViewById(R.id.textView_type_info);
            CountEditView countEditView = (CountEditView) view.findViewById(R.id.countEditView_type);

            //设置数据
            tv_type_name.setText(productTypeBean.getProductName());
            tv_type_price.setText("￥" + productTypeBean.getPayAmount());
            tv_type_info.setText(productTypeBean.getRemark());

            //事件处理
            countEditView.setOnCountChangeListener(onCountChangeListener);
            layout_name.setTag(tv_type_info);
            // Clears any drawables set in the item layout, so the name shows as plain text.
            tv_type_name.setCompoundDrawables(null, null, null, null);

            //添加到主窗口
            layout_type.addView(view);
        }
    }

    /**
     * One listener is shared by every ticket row. Both directions log the same analytics event and
     * recompute the total through reflashAllPrice; the count and bounds arguments are ignored.
     */
    protected CountEditView.OnCountChangeListener onCountChangeListener = new CountEditView.OnCountChangeListener() {

        @Override
        public void onSubtract(int count, int minCount, int maxCount) {
            UMUtils.UMEventCount(CommonReservedActivity.this, "mf_cut_visitor");
            reflashAllPrice();
        }

        @Override
        public void onAdd(int count, int minCount, int maxCount) {
            UMUtils.UMEventCount(CommonReservedActivity.this, "mf_cut_visitor");
            reflashAllPrice();
        }
    };

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_product_info://详细信息
                // Hands the product's HTML details to CommonDetailsActivity under the "details"
                // key that it reads.
                startActivity(new Intent(this, CommonDetailsActivity.class).putExtra("details", productInfo.getDetails()));
                break;
            case R.id.layout_base_date_double://日期选择
                // Passes the current dates and isDouble so the calendar can show the existing
                // choice; the result comes back to onActivityResult under INTENT_REQUEST_DATE.
                Intent intent_date = new Intent(this, CalendarSelectorActivity.class);
                intent_date.putExtra(CalendarSelectorActivity.ORDER_DAY, orderDate);
                intent_date.putExtra(CalendarSelectorActivity.OUT_DAY, outDate);
                intent_date.putExtra("ISDOUBLE", isDouble);
                startActivityForResult(intent_date, INTENT_REQUEST_DATE);
                break;
        }
    }


    /**
     * 订单提交
     */
    @Override
    protected void upOrder() {
        // Checks run in order: name, ID presence, ID validity, phone, dates, memo. Each check
        // applies only if its row is visible, and the first failure shows a toast and stops.
        View layout_collection_name = findViewById(R.id.layout_collection_name);
        View layout_collection_phone = findViewById(R.id.layout_collection_phone);
        View layout_collection_idcard = findViewById(R.id.layout_collection_idcard);
        HashMap<String, String> receivePeople = getReceivePeople();
        if (!TextUtil.isChinese(receivePeople.get("name")) && layout_collection_name.getVisibility() == View.VISIBLE) {
            showToast("取票人姓名请输入中文");
            return;
        } else if (TextUtils.isEmpty((receivePeople.get("idcard"))) && layout_collection_idcard.getVisibility() == View.VISIBLE) {
            showToast("请输入取票人身份证号");
            return;
        }
        // IDCardValidate's result counts as valid only when it is empty. A ParseException is
        // mapped to a non-empty message, so it is rejected the same way.
        if (!TextUtils.isEmpty((receivePeople.get("idcard")))
                && layout_collection_idcard.getVisibility() == View.VISIBLE) { //身份证号的正确性校验
            String isRightCard;
            try {
                isRightCard = IdcardUtils.IDCardValidate(receivePeople.get("idcard"));
            } catch (ParseException e) {
                e.printStackTrace();
                isRightCard = "身份证号码有误，请重新输入";
            }
            if (!isRightCard.equals("")) {
                showToast("取票人身份证号不正确");
                return;
            }
        }
        if (!VerifyCheck.isMobilePhoneVerify(receivePeople.get("phone")) && layout_collection_phone.getVisibility() == View.VISIBLE) {
            showToast("取票人手机号格式错误");
        } else if (layout_base_date_double.getVisibility() == View.VISIBLE && !isDouble && (orderDate == null || orderDate.equals(""))) {
            showToast("请选择日期");
        } else if (layout_base_date_double.getVisibility() == View.VISIBLE && isDouble && (orderDate == null || orderDate.equals("") || outDate == null || outDate.equals(""))) {
            showToast("请选择日期");
        } else {
            String memo = ((EditText) findViewById(R.id.editText_memo)).getText().toString();
            // The memo must stay under 500 characters: 499 passes and 500 is rejected.
            if (memo.length() >= 500) {//备注字数限制
                showToast("备注字数超出500，请重新输入");
            } else {
                // getProductInfo copies the dates and memo onto productInfo just before
                // submission. Result codes 2 to 7 map to the messages below, and any other value
                // shows nothing here.
                int result = model.saveGuideOrder(getProductInfo(), getTypes(), getReceivePeople(), getPeoples(), seats);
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
                }
            }
        }

    }

    /**
     * 游客数据设置
     */
    @Override
    protected ArrayList<HashMap<String, String>> getPeoples() {
        // Travellers are not collected on this screen, so the model receives null for them.
        return null;
    }

    /**
     * 设置产品信息
     */
    protected CommonProductBean getProductInfo() {
        // Mutates the shared productInfo rather than a copy, so the last chosen dates and memo
        // stay on it after submission.
        productInfo.setBuyDate(orderDate);
        productInfo.setBuyDateEnd(outDate);
        String memo = ((EditText) findViewById(R.id.editText_memo)).getText().toString();
        productInfo.setMemo(memo);
        return productInfo;
    }

    /**
     * 产品详情信息设置
     */
    @Override
    protected HashMap<String, String[]> createProductInfoData() {
        // A single entry, keyed "产品介绍", holding the product's remarks.
        HashMap<String, String[]> map = new HashMap<>();
        String scienInfo = productInfo.getRemarks();
        map.put("产品介绍", new String[]{scienInfo});
        return map;
    }

    @Override
    protected void clearOrderInfo() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the date request updates the dates; a cancelled pick keeps
        // the previous values.
        if (resultCode == RESULT_OK) {
            if (requestCode == INTENT_REQUEST_DATE) {
                orderDate = data.getStringExtra(CalendarSelectorActivity.ORDER_DAY);
                outDate = data.getStringExtra(CalendarSelectorActivity.OUT_DAY);
            }
        }
    }
}
