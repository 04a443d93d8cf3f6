/*
 * Booking screen for chartered-bus products: it reuses the generic booking flow and, for category
 * id "4002" only, renames the date and ticket-count headings.
 */
package com.mf.ui.activity.orderprocess.reserved;

/**
 * 类功能:包车预定界面
 */
public class CharteredBusReservedActivity extends CommonReservedActivity {

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void initData() {
        super.initData();
        String categoryId = productInfo.getCategoryId();
        // Relies on productInfo already being parsed from the intent JSON; categories other than
        // "4002", including "9", keep the inherited headings.
        switch (categoryId) {
            case "4002":
                textView_date_double_title.setText("选择日期");
                textView_title_product_type.setText("选择购票数量");
                break;
            case "9":
                break;
        }
    }
}
