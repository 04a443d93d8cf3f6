/*
 * Booking screen for short-trip products on the generic booking flow. After the inherited data
 * setup, it renames the date heading, the quantity heading and sometimes the memo prompt according
 * to the product's category id.
 */
package com.mf.ui.activity.orderprocess.reserved;

/**
 * 类功能:短途预定界面
 */
public class ShuttleBusReservedActivity extends CommonReservedActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        String categoryId = productInfo.getCategoryId();
        // The branch is chosen by the category id string. "7000" also replaces the memo prompt,
        // "1000" and unlisted ids keep the inherited texts, and "4001", "8000" and "9000" change
        // only the two headings.
        switch (categoryId) {
            case "7000":
                textView_date_double_title.setText("预计拍摄时间");
                textView_title_product_type.setText("选择购票数量");
                textView_memo_info.setText("请填写车牌号、出行人数及姓名/电话/身份证");
                break;
            case "1000":
                break;
            case "4001":
                textView_date_double_title.setText("选择日期");
                textView_title_product_type.setText("选择购票数量");
                break;
            case "8000":
                textView_date_double_title.setText("预计使用日期");
                textView_title_product_type.setText("选择购买数量");
                break;
            case "9000":
                textView_date_double_title.setText("选择日期");
                textView_title_product_type.setText("选择购买数量");
                break;
        }
    }
}
