/*
 * Shows a booking sheet for one product: after a sale-end check it lays out up to four usable
 * visit dates and show dates, one row per SKU with price-group tiles and a quantity counter, and a
 * seat-picking row for each group of SKUs that need seats. Picking a visit date resets every row,
 * masks SKUs that are closed that day and requests stock, and the stock reply caps each counter.
 * Picking a price tile applies its price group to every unmasked SKU at once. Seat choices come
 * back through a message event and are stored on the matching ronda and region group. Pressing
 * next builds the order, checks counts and seats locally, sends it to the server for checking and
 * then opens the order-saving screen.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.Color;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.VolleyError;
import com.lorlalia.http.BaseRequest;
import com.lorlalia.http.HttpUtils;
import com.braritia.seller.MerchantApplication;
import com.braritia.seller.R;
import com.braritia.seller.activity.product.SaveOrderActivity;
import com.braritia.seller.activity.product.SeatActivity;
import com.braritia.seller.api.product.CheckOrderInfoApi;
import com.braritia.seller.api.product.GetSpuStockListApi;
import com.braritia.seller.apientity.product.CheckOrderInfoReqEntity;
import com.braritia.seller.apientity.product.CheckOrderInfoResEntity;
import com.braritia.seller.apientity.product.CreateOrderReqEntity;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity.ResponseBody.ProductDateList;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity.ResponseBody.Sku;
import com.braritia.seller.apientity.product.GetCreateOrderInfoResEntity.ResponseBody.Sku.StrategyList;
import com.braritia.seller.apientity.product.GetSpuStockListReqEntity;
import com.braritia.seller.apientity.product.GetSpuStockListResEntity;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.constant.MessageActions;
import com.braritia.seller.constant.StatConfig;
import com.braritia.seller.customview.CountEditView;
import com.braritia.seller.customview.FlowLayout;
import com.braritia.seller.dialog.ProductReservationDateDilaog.ChoiseListener;
import com.braritia.seller.helper.SaveOrderHelper;
import com.braritia.seller.helper.StatHelper;
import com.braritia.seller.info.WeidianSeatResultInfo;
import com.braritia.seller.info.WeidianSeatResultInfo.Seat;
import com.braritia.seller.utils.DateUtil;
import com.braritia.seller.utils.DeviceUtils;
import com.braritia.seller.utils.StringUtils;

import java.util.Calendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class ProductReservationDialog extends BaseProductReservationDialog {
    /**
     * Colour and background triples shared by date tiles and price tiles: the normal pair for
     * selectable tiles, the noEnable pair for unusable ones and the choise pair for the current
     * pick.
     */
    private final int normalColor = Color.parseColor("#666666");
    private final int noEnableColor = Color.parseColor("#cccccc");
    private final int choiseColor = Color.parseColor("#ffa801");
    private final int normalBg = R.drawable.reserved_date_bg;
    private final int noEnableBg = R.drawable.reserved_date_no_select_bg;
    private final int choiseBg = R.drawable.reserved_date_select_bg;
    /**
     * Order-creation data passed to show(). Its first SKU supplies the rules used for the whole
     * product: whether a play date is needed, the buy limits, the sale end time and, in next(),
     * how many strategies there are.
     */
    private GetCreateOrderInfoResEntity.ResponseBody responseBody;
    private LinearLayout productsLayout;
    /**
     * Visit-date tiles in slot order today, tomorrow, after tomorrow, other; updateDateViews walks
     * this list to set text and colours.
     */
    private List<TextView> dateTextViewList = new LinkedList<TextView>();
    private TextView tv_advance;
    private TextView tv_today;
    private TextView tv_tomorrow;
    private TextView tv_after_tomorrow;
    private TextView tv_other;
    private View dateView;
    /**
     * Show-date tiles, given the same DateTag objects slot for slot as the visit-date tiles by
     * initDateViews.
     */
    private List<TextView> seeDateTextViewList = new LinkedList<TextView>();
    private TextView tv_see_today;
    private TextView tv_see_tomorrow;
    private TextView tv_see_after_tomorrow;
    private TextView tv_see_other;
    private View seeDateView;
    private TextView titleTv;
    /**
     * Real today to today+3, computed from the app clock. The first three give getDateTitle its
     * labels; the tiles themselves carry these tags only when there are no usable dates, and
     * otherwise carry tags that follow the usable dates.
     */
    private DateTag todayDateTag;
    private DateTag tomorrowDateTag;
    private DateTag afterTomorrowDateTag;
    private DateTag otherDateTag;
    private String scenicId;
    private String spuId;
    private String supplierId;
    private String secondLevel;
    private String name;
    private String reservation;
    /**
     * Read from the first SKU in setUpViews. When false, the visit-date row is hidden, orderDate
     * stays null and stock is requested once with no date.
     */
    private boolean isNeedPlaytime;
    /**
     * Chosen visit and show dates as yyyy-MM-dd strings; null until a tile or calendar day is
     * picked.
     */
    private String orderDate;
    private String seeDate;
    /**
     * Every SKU row: seat-group rows first, in HashMap iteration order, then the rows without
     * seats. Rebuilt by initSkus.
     */
    private List<SkuItem> allSkuItems;
    /**
     * groupId of the chosen price tile, shared by all SKU rows. It is cleared on every visit-date
     * change, so a price must be picked again afterwards.
     */
    private String strategyGroupId;
    /**
     * One entry per distinct ronda+region key among SKUs that need seats; rebuilt by initSkus.
     */
    private List<SeatTag> seatTags;
    private ProductReservationDateDilaog productReservationDateDilaog;
    /**
     * Created in show only after setup succeeds. It carries both the stock request and the
     * order-check request, and dismiss destroys it.
     */
    private HttpUtils httpUtils;
    private LoadingDialog loadingDialog;
    private LayoutInflater layoutInflater;
    /**
     * Registered in show and unregistered in dismiss. select_seat carries the seat picker's result
     * as JSON, which is stored on the first seat group whose ronda and region both match and is
     * dropped if no group matches. pay_end closes the dialog, and event_update_stock reloads stock
     * for the current visit date.
     */
    protected MessageActions.MessageEventReceive messageCallback = new MessageActions.MessageEventReceive() {

        @Override
        public void onMessageEvent(MessageActions.MessageEvent event) {
            if ("select_seat".equals(event.getAction())) {
                WeidianSeatResultInfo resultInfo = JSON.parseObject(event.getParam().toString(),
                        WeidianSeatResultInfo.class);
                for (SeatTag seatTag : seatTags) {
                    if (resultInfo.ronda.equals(seatTag.ronda) && resultInfo.region.equals(seatTag.region)) {
                        // Replaces any earlier pick for this group; the seat text below shows the
                        // new count.
                        seatTag.choiseSeats = resultInfo.seats;
                        break;
                    }
                }
                updateSeatText();
            } else if ("pay_end".equals(event.getAction())) {
                dismiss();
            }else if ("event_update_stock".equals(event.getAction())) {
            	updateStock(orderDate);
            }
        }
    };

    /**
     * The inflater is kept for the SKU, seat and price rows that are built later in initSkus.
     */
    public ProductReservationDialog(Context context) {
        super(context);
        layoutInflater = LayoutInflater.from(getContext());

        setContentView(R.layout.dialog_product_reservation);
    }

    /**
     * Looks up the title, the close and next buttons and both date rows. Each date tile is
     * registered for clicks so that baseDialogOnClick receives it, and is added to its list in
     * slot order.
     */
    @Override
    protected void initViews() {
        titleTv = (TextView) bindView(R.id.textView_name);

        setOnClickListener(R.id.iv_close);
        setOnClickListener(R.id.tv_next);

        // 时间选择
        dateView = bindView(R.id.layout_base_date_single);
        tv_advance = (TextView) dateView.findViewById(R.id.tv_advance);
        tv_today = (TextView) setOnClickListener(dateView, R.id.tv_date_today);
        tv_tomorrow = (TextView) setOnClickListener(dateView, R.id.tv_date_tomorrow);
        tv_after_tomorrow = (TextView) setOnClickListener(dateView, R.id.tv_date_after_tomorrow);
        tv_other = (TextView) setOnClickListener(dateView, R.id.tv_date_other);
        dateTextViewList.add(tv_today);
        dateTextViewList.add(tv_tomorrow);
        dateTextViewList.add(tv_after_tomorrow);
        dateTextViewList.add(tv_other);

        // 演出日期
        seeDateView = bindView(R.id.layout_see_date);
        tv_see_today = (TextView) setOnClickListener(seeDateView, R.id.tv_see_date_today);
        tv_see_tomorrow = (TextView) setOnClickListener(seeDateView, R.id.tv_see_date_tomorrow);
        tv_see_after_tomorrow = (TextView) setOnClickListener(seeDateView, R.id.tv_see_date_after_tomorrow);
        tv_see_other = (TextView) setOnClickListener(seeDateView, R.id.tv_see_date_other);
        seeDateTextViewList.add(tv_see_today);
        seeDateTextViewList.add(tv_see_tomorrow);
        seeDateTextViewList.add(tv_see_after_tomorrow);
        seeDateTextViewList.add(tv_see_other);

        productsLayout = (LinearLayout) bindView(R.id.layout_type);
    }

    /**
     * Besides closing, this cancels pending requests and unregisters the event callback, so late
     * seat results and stock events no longer reach the dialog.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        httpUtils.onDestroy();
        MessageActions.unregister(messageCallback);
    }

    /**
     * Each date tile carries a DateTag. A tag that holds a date selects that date directly. The
     * other tile's tag holds a null date when the remaining usable dates don't fit a single slot;
     * that tile then opens the calendar picker.
     */
    @Override
    protected void baseDialogOnClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                dismiss();
                break;
            case R.id.tv_next:
                next();
                break;
            case R.id.tv_date_today: {
                DateTag dateTag = (DateTag) v.getTag();
                orderDateChange(dateTag.yyyymmdd, dateTag.week);
                break;
            }
            case R.id.tv_date_tomorrow: {
                DateTag dateTag = (DateTag) v.getTag();
                orderDateChange(dateTag.yyyymmdd, dateTag.week);
                break;
            }
            case R.id.tv_date_after_tomorrow: {
                DateTag dateTag = (DateTag) v.getTag();
                orderDateChange(dateTag.yyyymmdd, dateTag.week);
                break;
            }
            case R.id.tv_date_other: {
                DateTag dateTag = (DateTag) v.getTag();
                // A null or empty date marks the calendar mode set up by initDateViews. The picker
                // opens on the current orderDate and reports the chosen day back as milliseconds.
                if (TextUtils.isEmpty(dateTag.yyyymmdd)) {
                    showProductReservationDateDilaog(new ChoiseListener() {

                        @Override
                        public void choise(int year, int monthOfYear, int dayOfMonth
                                , long timeMilliSecond, int week) {
                            // The picker's time is turned back into yyyy-MM-dd so it compares
                            // equal to tile tags, and its week value is passed on for the
                            // weekly-closure check.
                            orderDateChange(DateUtil.formatDate(timeMilliSecond, "yyyy-MM-dd"), week);
                        }

                    }, orderDate);
                } else {
                    orderDateChange(dateTag.yyyymmdd, dateTag.week);
                }
                break;
            }
            // Show-date tiles only change seeDate and drop picked seats; prices, counts and stock
            // stay as they are.
            case R.id.tv_see_date_today: {
                DateTag dateTag = (DateTag) v.getTag();
                seeDateChange(dateTag.yyyymmdd);
                break;
            }
            case R.id.tv_see_date_tomorrow: {
                DateTag dateTag = (DateTag) v.getTag();
                seeDateChange(dateTag.yyyymmdd);
                break;
            }
            case R.id.tv_see_date_after_tomorrow: {
                DateTag dateTag = (DateTag) v.getTag();
                seeDateChange(dateTag.yyyymmdd);
                break;
            }
            case R.id.tv_see_date_other: {
                DateTag dateTag = (DateTag) v.getTag();
                if (TextUtils.isEmpty(dateTag.yyyymmdd)) {
                    showProductReservationDateDilaog(new ChoiseListener() {

                        @Override
                        public void choise(int year, int monthOfYear, int dayOfMonth
                                , long timeMilliSecond, int week) {
                            seeDateChange(DateUtil.formatDate(timeMilliSecond, "yyyy-MM-dd"));
                        }

                    }, seeDate);
                } else {
                    seeDateChange(dateTag.yyyymmdd);
                }
                break;
            }
        }
    }

    /**
     * The plain show() does nothing, so the dialog can appear only through the parameterised show
     * below, which loads its data first.
     */
    @Override
    @Deprecated
    public void show() {
        // do nothing
    }

    /**
     * Entry point. It refuses to open when the first SKU's sale has ended, and it shows a toast
     * instead of the dialog when no usable date exists. On success it clears the save-order cache,
     * records a page-view statistic, registers for events and, when no play date is needed, loads
     * stock at once.
     */
    public void show(GetCreateOrderInfoResEntity.ResponseBody responseBody, String reservation
            , String name, String scenicId, String spuId, String supplierId, String secondLevel) {
        long ctime = MerchantApplication.getInstance().getCurrentTimeMillis();
        long saleEndTime = DateUtil.getDate(responseBody.skuList.get(0).saleEndDate, "yyyy-MM-dd HH:mm:ss");
        // Only a positive saleEndTime that lies before the current app time blocks opening; a zero
        // or negative value is treated as having no end.
        if (saleEndTime > 0 && ctime > saleEndTime) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_shelves_tip);
            return;
        }
        // These fields must be set before setUpViews, which reads responseBody, reservation and
        // name.
        this.responseBody = responseBody;
        this.secondLevel = secondLevel;
        this.name = name;
        this.scenicId = scenicId;
        this.spuId = spuId;
        this.reservation = reservation;
        this.supplierId = supplierId;

        // The HTTP helper and the event registration below are set up only on this success path.
        if (!setUpViews()) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_no_usedate_tip);
        } else {
            httpUtils = new HttpUtils("checkOrderRelevant");

            SaveOrderHelper.clearCache();
            // Gives focus to the window's root view, as the price and date handlers also do.
            getWindow().getDecorView().requestFocus();
            StatHelper.clickEvent(StatConfig.Tiandan_pv);

            MessageActions.register(messageCallback);

            // When a play date is needed, orderDateChange requests stock once a date is picked.
            // Otherwise this single dateless request covers all SKUs.
            if(!isNeedPlaytime){
            	updateStock(null);
            }

            super.show();
        }
    }

    /**
     * Returns false only when a date row is needed and productDateList has no entry with state 0;
     * in that case the rows are neither shown nor built.
     */
    private boolean setUpViews() {
        tv_advance.setText(reservation);
        titleTv.setText(name);

        isNeedPlaytime = responseBody.skuList.get(0).apiProductRuleModel.isNeedPlayDate;
            // Usable dates are the entries with state 0. They feed both date rows, which share
            // their tiles' tags.
            if (isNeedPlaytime || responseBody.isShowCombination) {
                int count = responseBody.productDateList.size();
                List<ProductDateList> useDates = new LinkedList<ProductDateList>();
                for (int i = 0; i < count; i++) {
                    ProductDateList dateList = responseBody.productDateList.get(i);
                    if (dateList.state == 0) {
                        useDates.add(dateList);
                    }
                }
                if (useDates.isEmpty()) {
                    return false;
                } else {
                    initDateViews(useDates);
                }
            }

            // Tiles are coloured against orderDate, so no tile is marked as chosen until a date is
            // picked.
            if (isNeedPlaytime) {
                dateView.setVisibility(View.VISIBLE);
                updateDateViews(dateTextViewList, tv_other, orderDate);
            } else {
                dateView.setVisibility(View.GONE);
            }

            // The show-date row is visible only for combination products, and gotoSelectSeat and
            // next() then demand a show date.
            if (responseBody.isShowCombination) {
                seeDateView.setVisibility(View.VISIBLE);
                updateDateViews(seeDateTextViewList, tv_see_other, seeDate);
            } else {
                seeDateView.setVisibility(View.GONE);
            }

            // SKU rows are built after the date rows so that masking by date happens later, in
            // orderDateChange.
            initSkus();
        return true;
    }

    /**
     * Fills the four slots from the usable dates in list order and removes each date from the list
     * as it is placed. Slot one always gets the first usable date. Each later slot is that date
     * plus one, two or three days; it is enabled only when the next unused usable date starts with
     * that day, and is otherwise shown disabled while the date waits for the next slot. Once the
     * list runs out, the remaining slots are hidden. Example with usable days D, D+1, D+3: slot
     * two holds D+1 enabled, slot three holds D+2 disabled, and D+3 goes into the other slot
     * directly.
     */
    protected void initDateViews(List<ProductDateList> useDates) {
        // These four tags follow the real calendar from the app clock and carry week -1.
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(MerchantApplication.getInstance().getCurrentTimeMillis());
        String yyyymmdd = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        String mmdd = DateUtil.formatDate(calendar.getTime(), "MM月dd日");
        todayDateTag = new DateTag(yyyymmdd, mmdd, -1);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        yyyymmdd = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        mmdd = DateUtil.formatDate(calendar.getTime(), "MM月dd日");
        tomorrowDateTag = new DateTag(yyyymmdd, mmdd, -1);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        yyyymmdd = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        mmdd = DateUtil.formatDate(calendar.getTime(), "MM月dd日");
        afterTomorrowDateTag = new DateTag(yyyymmdd, mmdd, -1);

        calendar.add(Calendar.DAY_OF_MONTH, 1);
        yyyymmdd = DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd");
        mmdd = DateUtil.formatDate(calendar.getTime(), "MM月dd日");
        otherDateTag = new DateTag(yyyymmdd, mmdd, -1);

        // With no usable date, the first three tiles show the real calendar days disabled and the
        // other tile is hidden.
        if (useDates.isEmpty()) {
            tv_today.setVisibility(View.VISIBLE);
            tv_today.setEnabled(false);
            tv_today.setTag(todayDateTag);
            tv_see_today.setVisibility(View.VISIBLE);
            tv_see_today.setEnabled(false);
            tv_see_today.setTag(todayDateTag);

            tv_tomorrow.setVisibility(View.VISIBLE);
            tv_tomorrow.setEnabled(false);
            tv_tomorrow.setTag(tomorrowDateTag);
            tv_see_tomorrow.setVisibility(View.VISIBLE);
            tv_see_tomorrow.setEnabled(false);
            tv_see_tomorrow.setTag(tomorrowDateTag);

            tv_after_tomorrow.setVisibility(View.VISIBLE);
            tv_after_tomorrow.setEnabled(false);
            tv_after_tomorrow.setTag(afterTomorrowDateTag);
            tv_see_after_tomorrow.setVisibility(View.VISIBLE);
            tv_see_after_tomorrow.setEnabled(false);
            tv_see_after_tomorrow.setTag(afterTomorrowDateTag);

            tv_other.setVisibility(View.INVISIBLE);
            tv_other.setTag(otherDateTag);
            tv_other.setEnabled(false);
            tv_see_other.setVisibility(View.INVISIBLE);
            tv_see_other.setTag(otherDateTag);
            tv_see_other.setEnabled(false);
        } else {
            DateTag dateTag;
            boolean canUse;

            // The first usable date always goes in the first slot, whatever day it falls on.
            ProductDateList useDate = useDates.remove(0);

            String date = useDate.date;
            // Any time part after the first space is cut off before parsing, and the calendar
            // moves to that day, so later slots count on from it rather than from today.
            int dateFlag = date.indexOf(" ");
            if (dateFlag != -1) {
                date = date.substring(0, dateFlag).trim();
            }
            calendar.setTimeInMillis(DateUtil.getDate(date, "yyyy-MM-dd"));
            dateTag = new DateTag(DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd")
                    , DateUtil.formatDate(calendar.getTime(), "MM月dd日")
                    , useDate.week);
            tv_today.setVisibility(View.VISIBLE);
            tv_today.setEnabled(true);
            tv_today.setTag(dateTag);
            tv_see_today.setVisibility(View.VISIBLE);
            tv_see_today.setEnabled(true);
            tv_see_today.setTag(dateTag);

            // Hidden slots are also disabled, so they can't be clicked and updateDateViews skips
            // them.
            if (useDates.isEmpty()) {
                tv_tomorrow.setVisibility(View.INVISIBLE);
                tv_tomorrow.setEnabled(false);
                tv_see_tomorrow.setVisibility(View.INVISIBLE);
                tv_see_tomorrow.setEnabled(false);
                tv_after_tomorrow.setVisibility(View.INVISIBLE);
                tv_after_tomorrow.setEnabled(false);
                tv_see_after_tomorrow.setVisibility(View.INVISIBLE);
                tv_see_after_tomorrow.setEnabled(false);
                tv_other.setVisibility(View.INVISIBLE);
                tv_other.setEnabled(false);
                tv_see_other.setVisibility(View.INVISIBLE);
                tv_see_other.setEnabled(false);
            } else {
                // The next usable date is only looked at here; it is removed only when it equals
                // this slot's day, and otherwise it stays for the next slot.
                useDate = useDates.get(0);
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                dateTag = new DateTag(DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd")
                        , DateUtil.formatDate(calendar.getTime(), "MM月dd日")
                        , useDate.week);
                // startsWith lets a date that carries a time part match a yyyy-MM-dd day.
                canUse = useDate.date.startsWith(dateTag.yyyymmdd);
                if (canUse) {
                    useDates.remove(0);
                }
                tv_tomorrow.setVisibility(View.VISIBLE);
                tv_tomorrow.setEnabled(canUse);
                tv_tomorrow.setTag(dateTag);
                tv_see_tomorrow.setVisibility(View.VISIBLE);
                tv_see_tomorrow.setEnabled(canUse);
                tv_see_tomorrow.setTag(dateTag);

                if (useDates.isEmpty()) {
                    tv_after_tomorrow.setVisibility(View.INVISIBLE);
                    tv_after_tomorrow.setEnabled(false);
                    tv_see_after_tomorrow.setVisibility(View.INVISIBLE);
                    tv_see_after_tomorrow.setEnabled(false);
                    tv_other.setVisibility(View.INVISIBLE);
                    tv_other.setEnabled(false);
                    tv_see_other.setVisibility(View.INVISIBLE);
                    tv_see_other.setEnabled(false);
                } else {
                    useDate = useDates.get(0);
                    calendar.add(Calendar.DAY_OF_MONTH, 1);
                    dateTag = new DateTag(DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd")
                            , DateUtil.formatDate(calendar.getTime(), "MM月dd日")
                            , useDate.week);
                    canUse = useDate.date.startsWith(dateTag.yyyymmdd);
                    if (canUse) {
                        useDates.remove(0);
                    }
                    tv_after_tomorrow.setVisibility(View.VISIBLE);
                    tv_after_tomorrow.setEnabled(canUse);
                    tv_after_tomorrow.setTag(dateTag);
                    tv_see_after_tomorrow.setVisibility(View.VISIBLE);
                    tv_see_after_tomorrow.setEnabled(canUse);
                    tv_see_after_tomorrow.setTag(dateTag);

                    // This is the last chance to place the remaining dates; whatever is left is
                    // reached through the other tile.
                    if (useDates.isEmpty()) {
                        tv_other.setVisibility(View.INVISIBLE);
                        tv_other.setEnabled(false);
                        tv_see_other.setVisibility(View.INVISIBLE);
                        tv_see_other.setEnabled(false);
                    } else {
                        useDate = useDates.get(0);
                        calendar.add(Calendar.DAY_OF_MONTH, 1);
                        dateTag = new DateTag(DateUtil.formatDate(calendar.getTime(), "yyyy-MM-dd")
                                , DateUtil.formatDate(calendar.getTime(), "MM月dd日")
                                , useDate.week);
                        // more dates left, or no direct next day: let the user pick from the calendar
                        if (useDates.size() > 1 || !useDate.date.startsWith(dateTag.yyyymmdd)) {
                            // A null date makes the click handler open the calendar and makes
                            // updateDateViews show the other-day title instead of a date.
                            dateTag = new DateTag(null, null, -1);
                        }
                        // Unlike the middle slots, the other tile is always enabled whenever any
                        // usable date remains.
                        tv_other.setVisibility(View.VISIBLE);
                        tv_other.setEnabled(true);
                        tv_other.setTag(dateTag);
                        tv_see_other.setVisibility(View.VISIBLE);
                        tv_see_other.setEnabled(true);
                        tv_see_other.setTag(dateTag);
                    }
                }
            }

        }
    }

    /**
     * Returns the today, tomorrow or after-tomorrow label when day equals that real calendar day,
     * and null otherwise. It reads the tags built in initDateViews, so it must not run before
     * them.
     */
    private String getDateTitle(String day) {
        String title;
        if (todayDateTag.yyyymmdd.equals(day)) {
            title = getContext().getString(R.string.product_reservation_today_tip);
        } else if (tomorrowDateTag.yyyymmdd.equals(day)) {
            title = getContext().getString(R.string.product_reservation_tomorrow_tip);
        } else if (afterTomorrowDateTag.yyyymmdd.equals(day)) {
            title = getContext().getString(R.string.product_reservation_after_tomorrow_tip);
        } else {
            title = null;
        }
        return title;
    }

    /**
     * Tiles that hold a concrete date show an optional bold title above the month-day label and
     * are coloured as chosen, normal or disabled. When the other tile is in calendar mode, it is
     * highlighted only if no concrete tile matched day, and then it shows that day's month and
     * day.
     */
    private void updateDateViews(List<TextView> dateList, TextView tv_other, String day) {
        // Stays true until an enabled tile whose date equals day is found.
        boolean isOtherDate = true;
        for (TextView dateTv : dateList) {
            // Hidden tiles keep stale tags, so they are skipped.
            if (dateTv.getVisibility() == View.VISIBLE) {
                DateTag dateTag = (DateTag) dateTv.getTag();
                if (dateTag != null && !TextUtils.isEmpty(dateTag.yyyymmdd)) {
                    String title = getDateTitle(dateTag.yyyymmdd);
                    if (TextUtils.isEmpty(title)) {
                        dateTv.setText(dateTag.mmdd);
                    } else {
                        StringBuilder dateInfo = new StringBuilder("<b>").append(title).append("</b>");
                        dateInfo.append("<br>").append(dateTag.mmdd);
                        dateTv.setText(Html.fromHtml(dateInfo.toString()));
                    }
                    if (dateTv.isEnabled()) {
                        if (dateTag.yyyymmdd.equals(day)) {
                            dateTv.setTextColor(choiseColor);
                            dateTv.setBackgroundResource(choiseBg);
                            isOtherDate = false;
                        } else {
                            dateTv.setTextColor(normalColor);
                            dateTv.setBackgroundResource(normalBg);
                        }
                    } else {
                        dateTv.setTextColor(noEnableColor);
                        dateTv.setBackgroundResource(noEnableBg);
                    }
                }

            }
        }

        // An other tile that holds a concrete date was already handled in the loop above, since it
        // is part of dateList.
        DateTag dateTag = (DateTag) tv_other.getTag();
        if (dateTag != null && TextUtils.isEmpty(dateTag.yyyymmdd)) {
            String title = getContext().getString(R.string.product_reservation_other_day_tip);
            // Example: a yyyy-MM-dd day splits on '-' into year, month and day, and parts one and
            // two fill the product_reservation_other_day string. A day without three parts is
            // shown unchanged.
            if (isOtherDate && !TextUtils.isEmpty(day)) {
                String[] s = day.split("-");
                if (s.length > 2) {
                    day = getContext().getString(R.string.product_reservation_other_day, s[1], s[2]);
                }
                StringBuilder dateInfo = new StringBuilder("<b>").append(title).append("</b>");
                dateInfo.append("<br>").append(day);
                tv_other.setTextColor(choiseColor);
                tv_other.setBackgroundResource(choiseBg);
                tv_other.setText(Html.fromHtml(dateInfo.toString()));
            } else {
                tv_other.setText(title);
                tv_other.setTextColor(normalColor);
                tv_other.setBackgroundResource(normalBg);
            }
        }
    }

    /**
     * Rebuilds the SKU area from scratch. Seat SKUs are grouped by ronda+region, and each group's
     * rows are followed by its seat row and a divider; then each SKU without seats gets one row
     * and a divider. seatTags and allSkuItems are replaced, so any earlier choices are dropped.
     */
    private void initSkus() {
        seatTags = new LinkedList<SeatTag>();

        /** 移除所有 **/
        productsLayout.removeAllViews();

        /** 初始化所有数据 **/
        allSkuItems = new LinkedList<SkuItem>();
        List<Sku> noSeatSkus = new LinkedList<Sku>();
        Map<String, List<Sku>> hasSeatSkus = new HashMap<String, List<Sku>>();
        for (Sku sku : responseBody.skuList) {
            if (sku.apiProductRuleModel.isNeedSeleteSeat) {
                // The key is the plain concatenation of ronda and region, and groups come out in
                // HashMap iteration order, not in list order.
                String ronda = sku.ronda + sku.region;
                List<Sku> skus = hasSeatSkus.get(ronda);
                if (skus == null) {
                    skus = new LinkedList<Sku>();
                    hasSeatSkus.put(ronda, skus);
                }
                skus.add(sku);
            } else {
                noSeatSkus.add(sku);
            }
        }

        Set<String> keys = hasSeatSkus.keySet();
        for (String key : keys) {
            List<SkuItem> seatItems = new LinkedList<SkuItem>();

            List<Sku> skus = hasSeatSkus.get(key);
            int size = skus.size();
            for (int i = 0; i < size; i++) {
                Sku sku = skus.get(i);
                SkuItem skuItem = initSku(sku);
                allSkuItems.add(skuItem);
                seatItems.add(skuItem);
            }

            // The seat row is added after initSku has already added the group's SKU rows, so it
            // appears below them.
            View seatView = layoutInflater.inflate(R.layout.dialog_product_reservation_seat, productsLayout, false);
            SeatTag seatTag = new SeatTag(seatView, seatItems);
            seatTags.add(seatTag);
            // The tag lets the shared click listener find its group.
            seatTag.textView_seat_count.setTag(seatTag);
            seatTag.textView_seat_count.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SeatTag seatTag = (SeatTag) v.getTag();
                    gotoSelectSeat(seatTag);
                }
            });
            productsLayout.addView(seatView);
            addSkuLine();
        }

        // Rows without seats get no seat row; each is only followed by a divider.
        int size = noSeatSkus.size();
        for (int i = 0; i < size; i++) {
            Sku sku = noSeatSkus.get(i);
            allSkuItems.add(initSku(sku));
            addSkuLine();
        }

        productsLayout.requestFocus();

        // Shows a zero seat count on each seat row, since no seats are picked yet.
        updateSeatText();
    }

    /**
     * Masked groups ignore the click. The seat picker opens only after a visit date (when needed),
     * a show date (when that row is visible) and a price group are chosen, and at least one priced
     * ticket is counted. The result comes back later as the select_seat event.
     */
    private void gotoSelectSeat(SeatTag seatTag) {
        if (seatTag.view_mask.getVisibility() != View.VISIBLE) {
            if (isNeedPlaytime && StringUtils.isEmpty(orderDate)) {
                MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_date_tip);
            } else if (seeDateView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(seeDate)) {
                MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_see_date_tip);
            } else if (strategyGroupId == null) {
                MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_price_tip);
            } else {
                // Only rows with a chosen price count. For example, counts 2 and 1 on priced rows
                // give 3 seats to pick.
                int selectCount = 0;
                for (SkuItem skuItem : seatTag.skuItems) {
                    if (skuItem.choisePriceItem == null) {
                        continue;
                    }
                    selectCount += skuItem.countView.getCount();
                }
                if (selectCount <= 0) {
                    MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_count_tip);
                } else {
                    Sku sku = seatTag.skuItems.get(0).skuProductsBean;
                    // The show date takes precedence over the visit date when it is set.
                    String showDate = StringUtils.isEmpty(seeDate) ? orderDate : seeDate;
                    // The group's first SKU supplies the sku id, ronda and region for the picker
                    // URL.
                    String url = GlobalConstant.getSeatUrl(selectCount, supplierId, scenicId, sku.skuId, name, showDate, sku.region, sku.ronda);
                    SeatActivity.start(getContext(), url);
                }
            }
        }
    }

    /**
     * Adds a 1dp divider, inset 12dp on both sides, below the last row added to productsLayout.
     */
    private void addSkuLine() {
        // 添加line
        View line = new View(getContext());
        // 设置line的颜色
        line.setBackgroundColor(Color.parseColor("#eeeeee"));
        // 设置line布局参数
        LinearLayout.LayoutParams lineParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                DeviceUtils.dip2px(getContext(), 1));
        lineParam.leftMargin = DeviceUtils.dip2px(getContext(), 12);
        lineParam.rightMargin = lineParam.leftMargin;
        productsLayout.addView(line, lineParam);
    }

    /**
     * Adds the SKU row to productsLayout at once, names it from the ronda, region and SKU names
     * joined without separators, and wires up the counter and price tiles.
     */
    private SkuItem initSku(final Sku sku) {
        View itemView = layoutInflater.inflate(R.layout.dialog_product_reservation_sku, productsLayout, false);
        productsLayout.addView(itemView);

        SkuItem skuItem = new SkuItem(itemView, sku);

        StringBuilder name = new StringBuilder();
        if (!TextUtils.isEmpty(sku.rondaName)) {
            name.append(sku.rondaName);
        }
        if (!TextUtils.isEmpty(sku.regionName)) {
            name.append(sku.regionName);
        }
        if (!TextUtils.isEmpty(sku.skuName)) {
            name.append(sku.skuName);
        }
        skuItem.tv_type_name.setText(name.toString());

        skuItem.countView.setTag(skuItem);
        // Decides whether a new count is accepted. Zero is always accepted. Any other count needs
        // an unmasked row, a visit date when one is needed, and a chosen price. With a single
        // price tile the tile is clicked on the user's behalf, which also sets strategyGroupId for
        // every row; with several tiles a toast asks for a price and the count is refused.
        skuItem.countView.setChangedListener(new CountEditView.OnCountChangedListener() {
            @Override
            public boolean onChangedListener(CountEditView countView, int count) {
                boolean isChangeCount = false;
                SkuItem skuItem = (SkuItem) countView.getTag();
                if (count == 0) {
                	isChangeCount = true;
                } else if (skuItem.view_mask.getVisibility() != View.VISIBLE) {
                    if (isNeedPlaytime && StringUtils.isEmpty(orderDate)) {
                        MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_date_tip);
                    } else {
                        if (skuItem.choisePriceItem == null) {
                            if (skuItem.priceItems.size() > 1) {
                                MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_price_tip);
                            } else {
                                skuItem.priceItems.get(0).priceView.performClick();
                                isChangeCount = true;
                            }
                        } else {
                            isChangeCount = true;
                        }
                    }
                }
                return isChangeCount;
            }
        });

        // priceItems is filled after the listener is attached; the listener reads it only later,
        // when the count changes.
        skuItem.priceItems = initSkuPrice(skuItem.priceFlowLayout, sku.strategyList, skuItem);

        return skuItem;
    }

    /**
     * Each strategy becomes a tile whose width is a quarter of the dialog width, added to the
     * row's flow layout.
     */
    private List<SkuItem.PriceItem> initSkuPrice(ViewGroup priceLayout
            , List<StrategyList> strategyLists, SkuItem skuItem) {
        List<SkuItem.PriceItem> priceItems = new LinkedList<SkuItem.PriceItem>();
        int priceItemWidth = getDialogParams().width / 4;
        for (StrategyList strategyList : strategyLists) {
            View view = layoutInflater.inflate(R.layout.dialog_product_reservation_sku_price, priceLayout, false);
            ViewGroup.LayoutParams viewParam = view.getLayoutParams();
            viewParam.width = priceItemWidth;
            view.setLayoutParams(viewParam);
            priceLayout.addView(view, viewParam);

            SkuItem.PriceItem priceItem = new SkuItem.PriceItem(view, strategyList, skuItem);
            // A lone price on a product with no visit date is drawn as chosen from the start, but
            // choisePriceItem stays null until the tile is clicked.
            if (strategyLists.size() == 1 && !isNeedPlaytime) {
                priceItem.priceView.setBackgroundResource(choiseBg);
                priceItem.priceTv.setTextColor(choiseColor);
                priceItem.priceDescTv.setTextColor(choiseColor);
            }
            priceItems.add(priceItem);

            priceItem.priceView.setTag(priceItem);
            // A click picks a price group for all rows, not just this one. Rows that have a tile
            // with that groupId get it chosen; unmasked rows without one lose their choice and
            // drop to a count of zero; masked rows are left alone. Clicking the tile that is
            // already chosen does nothing, so a choice can't be undone this way. Example: row A
            // offers g1 and g2 and row B only g1; clicking A's g2 chooses g2 on A and zeroes B.
            priceItem.priceView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    SkuItem.PriceItem priceItem = (SkuItem.PriceItem) v.getTag();
                    if (priceItem.skuItem.view_mask.getVisibility() != View.VISIBLE) {
                        if (isNeedPlaytime && StringUtils.isEmpty(orderDate)) {
                            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_date_tip);
                        } else {
                            getWindow().getDecorView().requestFocus();

                            if (priceItem.skuItem.choisePriceItem != priceItem) {
                                strategyGroupId = priceItem.strategyList.groupId;
                                for (SkuItem item : allSkuItems) {
                                	if(item.view_mask.getVisibility() != View.VISIBLE){
                                		boolean isChoise = false;
                                		for (SkuItem.PriceItem priceItem1 : item.priceItems) {
                                			if (priceItem1.strategyList.groupId.equals(strategyGroupId)) {
                                				isChoise = true;
                                				
                                				priceItem1.skuItem.choisePriceItem = priceItem1;
                                				
                                				priceItem1.priceView.setEnabled(true);
                                				priceItem1.priceView.setBackgroundResource(choiseBg);
                                				priceItem1.priceTv.setTextColor(choiseColor);
                                				priceItem1.priceDescTv.setTextColor(choiseColor);
                                			} else {
                                				priceItem1.priceView.setEnabled(true);
                                				priceItem1.priceView.setBackgroundResource(normalBg);
                                				priceItem1.priceTv.setTextColor(normalColor);
                                				priceItem1.priceDescTv.setTextColor(normalColor);
                                			}
                                		}
                                		// A row with no tile in the chosen group can't be ordered
                                		// at this price, so its quantity is cleared.
                                		if(!isChoise){
                                			item.choisePriceItem = null;
                                			item.countView.setCount(0);
                                		}
                                	}
                                }
                            }
                        }
                    }
                }
            });
        }
        return priceItems;
    }

    /**
     * Runs only when day differs from orderDate. It resets the price group, every row's price and
     * count, and every seat group's seats. A row is then masked when the date is outside its use
     * range, starts with an entry in closeDateList, or its week is in closeWeek; masked rows
     * accept no count. Finally the date row and seat texts are redrawn and stock is requested for
     * the new day. It shares the dialog's lock with the stock reply.
     */
    private synchronized void orderDateChange(String day, int week) {
        if(!day.equals(orderDate)) {
            getWindow().getDecorView().requestFocus();

            orderDate = day;

            strategyGroupId = null;

            // The day in milliseconds, compared with each row's parsed use range; a bound of zero
            // or less counts as open.
            long ctime = DateUtil.getDate(orderDate, "yyyy-MM-dd");
            for (SkuItem item : allSkuItems) {
                item.choisePriceItem = null;
                item.countView.setCount(0);

                // 判断是否是关闭日期
                boolean isColoseDay = false;
                // An entry matches when it starts with the day, so entries that carry a time part
                // still match.
                if (item.skuProductsBean.closeDateList != null) {
                    for (String coloseDate : item.skuProductsBean.closeDateList) {
                        if (coloseDate.startsWith(orderDate)) {
                            isColoseDay = true;
                            break;
                        }
                    }
                }
                // 判断是否是周关闭日期
                boolean isColoseWeek;
                // week comes from the tile's DateTag or from the picker; tags computed from the
                // clock carry -1.
                if (item.skuProductsBean.closeWeek != null && item.skuProductsBean.closeWeek.contains(week)) {
                    isColoseWeek = true;
                } else {
                    isColoseWeek = false;
                }

                // Example: a useStartDate after the chosen day masks the row, shows the not-usable
                // text and caps the counter at 0.
                if ((item.useStartDate > 0 && item.useStartDate > ctime)
                        || (item.useEndDate > 0 && ctime > item.useEndDate)
                        || isColoseDay
                        || isColoseWeek) {
                    item.tv_stock.setText(R.string.product_reservation_item_no_use);
                    item.tv_stock.setVisibility(View.VISIBLE);
                    item.tv_stock.setTextColor(Color.GRAY);
                    item.view_mask.setVisibility(View.VISIBLE);
                    item.countView.setEnabled(false);
                    item.countView.setMaxCount(0);
                } else {
                    item.tv_stock.setText(null);
                    item.view_mask.setVisibility(View.GONE);
                    item.countView.setEnabled(true);
                    // Unmasked rows start without a cap; the stock reply narrows it later.
                    item.countView.setMaxCount(Integer.MAX_VALUE);
                }


                for (SkuItem.PriceItem priceItem : item.priceItems) {
                    if (item.view_mask.getVisibility() == View.VISIBLE) {
                        priceItem.priceView.setEnabled(false);
                        priceItem.priceView.setBackgroundResource(noEnableBg);
                        priceItem.priceTv.setTextColor(noEnableColor);
                        priceItem.priceDescTv.setTextColor(noEnableColor);
                    } else {
                        // A row with a single price shows it as chosen, as initSkuPrice does. The
                        // real choice is made when the counter or the tile is used.
                        if (item.priceItems.size() == 1) {
                            priceItem.priceView.setEnabled(true);
                            priceItem.priceView.setBackgroundResource(choiseBg);
                            priceItem.priceTv.setTextColor(choiseColor);
                            priceItem.priceDescTv.setTextColor(choiseColor);
                        } else {
                            priceItem.priceView.setEnabled(true);
                            priceItem.priceView.setBackgroundResource(normalBg);
                            priceItem.priceTv.setTextColor(normalColor);
                            priceItem.priceDescTv.setTextColor(normalColor);
                        }
                    }
                }
            }

            // Seats were picked for the old date, so they are dropped. A group is masked only when
            // all of its rows are masked.
            for (SeatTag seatTag : seatTags) {
            	seatTag.choiseSeats = null;
            	boolean isAllMasked = true;
            	for (SkuItem item : seatTag.skuItems) {
            		if(item.view_mask.getVisibility() != View.VISIBLE){
            			isAllMasked = false;
            			break;
            		}
            	}
            	if(isAllMasked){
            		seatTag.view_mask.setVisibility(View.VISIBLE);
            	} else {
            		seatTag.view_mask.setVisibility(View.GONE);
            	}
            }

            updateDateViews(dateTextViewList, tv_other, orderDate);
            updateSeatText();

            // The reply is discarded if orderDate changes again before it arrives.
            updateStock(orderDate);
        }
    }

    /**
     * Changing the show date keeps prices and counts but drops all picked seats, which belong to
     * the old show date.
     */
    private void seeDateChange(String day) {
        if(!day.equals(seeDate)) {
            seeDate = day;

            updateDateViews(seeDateTextViewList, tv_see_other, seeDate);
            for (SeatTag seatTag : seatTags) {
                seatTag.choiseSeats = null;
            }
            updateSeatText();
        }
    }

    /**
     * Writes each group's picked-seat count, wrapped in the chosen colour, into the seat hint
     * string and renders it as HTML. It does nothing before initSkus has built the groups.
     */
    private void updateSeatText() {
        if (seatTags == null || seatTags.isEmpty()) {
            return;
        }
        int color = choiseColor;
        for (SeatTag seatTag : seatTags) {
            String text = StringUtils.getStringColor(String.valueOf(seatTag.getSeatCount()), color);
            text = getContext().getString(R.string.product_reservation_seat_hint, text);
            seatTag.textView_seat_count.setText(Html.fromHtml(text));
        }
    }

    /**
     * The picker is built once with the responseBody present at that time and is then reused. A
     * request made while it is open is ignored. choiseDay marks the current pick.
     */
    private synchronized void showProductReservationDateDilaog(ChoiseListener choiseListener, String choiseDay) {
        if (productReservationDateDilaog == null) {
            productReservationDateDilaog = new ProductReservationDateDilaog(getContext(), responseBody);
        }
        if (productReservationDateDilaog.isShowing()) {
            return;
        }
        productReservationDateDilaog.show(choiseListener, choiseDay);
    }

    /**
     * Tag on each date tile. yyyymmdd holds the day as yyyy-MM-dd, or null on the other tile when
     * it opens the calendar; mmdd is the month-day label; week is passed to orderDateChange and is
     * -1 for tags computed from the clock.
     */
    private static class DateTag {
        public String yyyymmdd;
        public String mmdd;
        public int week;

        public DateTag(String yyyymmdd, String mmdd, int week) {
            this.yyyymmdd = yyyymmdd;
            this.mmdd = mmdd;
            this.week = week;
        }
    }

    /**
     * One seat-picking row for the SKUs that share a ronda and region. ronda and region are taken
     * from the first SKU and matched against select_seat results and order products. choiseSeats
     * is null until seats are picked and is cleared on any date change.
     */
    private static class SeatTag {
        public View seatView;
        public TextView textView_seat_count;
        public View view_mask;
        public List<SkuItem> skuItems;
        public List<Seat> choiseSeats;
        public String ronda;
        public String region;

        public SeatTag(View seatView, List<SkuItem> skuItems) {
            this.seatView = seatView;
            this.skuItems = skuItems;

            this.textView_seat_count = (TextView) seatView.findViewById(R.id.textView_seat_count);
            view_mask = seatView.findViewById(R.id.view_mask);
            view_mask.setVisibility(View.GONE);

            Sku sku = skuItems.get(0).skuProductsBean;
            ronda = sku.ronda;
            region = sku.region;
        }

        public int getSeatCount() {
            return choiseSeats == null ? 0 : choiseSeats.size();
        }
    }

    /**
     * One SKU row. choisePriceItem is the chosen price tile or null. A visible view_mask means the
     * row is unusable on the chosen visit date. useStartDate and useEndDate are the SKU's use
     * range in milliseconds.
     */
    private static class SkuItem {
        public TextView tv_type_name;
        public FlowLayout priceFlowLayout;
        public CountEditView countView;
        public View view_mask;

        public TextView tv_stock;

        public List<PriceItem> priceItems;
        public View itemView;
        public Sku skuProductsBean;
        public PriceItem choisePriceItem;

        public long useStartDate;
        public long useEndDate;

        public SkuItem(View itemView, Sku skuProductsBean) {
            this.itemView = itemView;
            this.skuProductsBean = skuProductsBean;

            tv_type_name = (TextView) itemView.findViewById(R.id.tv_name);
            priceFlowLayout = (FlowLayout) itemView.findViewById(R.id.fll_prices);
            countView = (CountEditView) itemView.findViewById(R.id.countEditView_type);
            countView.clearFocus();
            view_mask = itemView.findViewById(R.id.view_mask);
            tv_stock = (TextView) itemView.findViewById(R.id.tv_stock);
            tv_stock.setText(null);
            view_mask.setVisibility(View.GONE);

            // Parsed once from yyyy-MM-dd strings; orderDateChange compares them with each chosen
            // day.
            useStartDate = DateUtil.getDate(skuProductsBean.useStartDate, "yyyy-MM-dd");
            useEndDate = DateUtil.getDate(skuProductsBean.useEndDate, "yyyy-MM-dd");
        }

        /**
         * One price tile. It links back to its row so the click handler can reach the row and,
         * through allSkuItems, every other row.
         */
        private static class PriceItem {
            public View priceView;
            public TextView priceTv;
            public TextView priceDescTv;
            public StrategyList strategyList;
            public SkuItem skuItem;

            public PriceItem(View view, StrategyList strategyList, SkuItem skuItem) {
                this.strategyList = strategyList;
                this.skuItem = skuItem;
                priceView = view.findViewById(R.id.ll_price);
                priceTv = (TextView) priceView.findViewById(R.id.tv_price);
                priceDescTv = (TextView) priceView.findViewById(R.id.tv_price_dess);

                // Builds the price as the ¥ sign at 10dp followed by the formatted amount at 15dp,
                // all in bold. Span bounds come from the lengths of the sign and the amount.
                Context context = MerchantApplication.getInstance();
                StringBuilder sb = new StringBuilder();
                String sign = "¥";
                String text = StringUtils.priceFormat(strategyList.advicePriceVal);
                sb.append(sign).append(text);
                SpannableString ss = new SpannableString(sb.toString());
                // 设置货币符号尺寸
                ss.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(context, 10)),
                        0, sign.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置金额尺寸
                ss.setSpan(new AbsoluteSizeSpan(DeviceUtils.dip2px(context, 15)),
                        sign.length(), sign.length() + text.length(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                // 设置金额粗体
                ss.setSpan(new StyleSpan(android.graphics.Typeface.BOLD), 0,
                        sign.length() + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                priceTv.setText(ss);

                // payType 2 shows the product_reservation_no_pay text; every other value shows the
                // online-pay text.
                if (strategyList.payType == 2) {
                    priceDescTv.setText(R.string.product_reservation_no_pay);
                } else {
                    priceDescTv.setText(R.string.product_reservation_online_pay);
                }
            }
        }
    }

    /**
     * Puts every row with a positive count into the order, checks the total against the first
     * SKU's buy limits and each seat group's seats, and splits the picked seats among the
     * products. When a check fails it tells the user and returns null.
     */
    private CreateOrderReqEntity getOrderInfo() {
        CreateOrderReqEntity orderInfo = new CreateOrderReqEntity();
        orderInfo.travelDate = orderDate;
        orderInfo.showDate = seeDate;
        orderInfo.scenicId = scenicId;
        orderInfo.spuId = spuId;
        orderInfo.supplierId = supplierId;
        orderInfo.products = new LinkedList<CreateOrderReqEntity.Product>();
        int count = 0;
        List<CreateOrderReqEntity.Product> needSeatPoducts = new LinkedList<CreateOrderReqEntity.Product>();
        for (SkuItem item : allSkuItems) {
            int num = item.countView.getCount();
            if (num > 0) {
                count += num;
                CreateOrderReqEntity.Product product = new CreateOrderReqEntity.Product();
                product.productId = item.skuProductsBean.skuId;
                product.productNum = num;

                // The product's strategy is the one in the chosen price group; if none matches,
                // strategyId is left unset.
                for (StrategyList strategyList : item.skuProductsBean.strategyList) {
                    if (strategyList.groupId.equals(strategyGroupId)) {
                        product.strategyId = strategyList.strategyId;
                        break;
                    }
                }
                if (item.skuProductsBean.apiProductRuleModel.isNeedSeleteSeat) {
                    product.ronda = item.skuProductsBean.ronda;
                    product.region = item.skuProductsBean.region;
                    needSeatPoducts.add(product);
                }
                orderInfo.products.add(product);
            }
        }

        // A total of zero means nothing was ordered, so the user is asked to choose a quantity.
        if (count <= 0) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_count_tip);
            orderInfo = null;
        } else {
            // The limits apply only when max is positive. Example: with min 2 and max 5, a total
            // of 6 shows the range tip and returns null.
            int max = responseBody.skuList.get(0).apiProductRuleModel.buyMaxNum;
            int min = responseBody.skuList.get(0).apiProductRuleModel.buyMinNum;
            if (max > 0 && !(count >= min && count <= max)) {
                String tip = getContext().getString(R.string.product_reservation_common_count_error_tip, String.valueOf(min), String.valueOf(max));
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setMessage(tip);
                tipDialog.setOkBtnText(R.string.iknow_btn, null);
                tipDialog.show();
                return null;
            }

            // A group's ticket total must equal its picked seats exactly. With 3 tickets and 2
            // seats the seat-count tip is shown; with tickets but no pick at all, the choose-seat
            // tip is shown instead.
            for (SeatTag seatTag : seatTags) {
                int c = 0;
                for (SkuItem skuItem : seatTag.skuItems) {
                    c += skuItem.countView.getCount();
                }
                List<Seat> seats = seatTag.choiseSeats;
                if (c > 0 && seats == null) {
                    MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_seat_tip);
                    return null;
                }
                int s = seats == null ? 0 : seats.size();
                if (s != c) {
                    MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_seat_count_tip);
                    return null;
                }

                // Seats are handed out in picked order across the group's products. Counts 2 and 1
                // with seats s1, s2, s3 give s1 and s2 to the first product and s3 to the second.
                // index is shared within the group, so no seat is used twice.
                int index = 0;
                for (CreateOrderReqEntity.Product product : needSeatPoducts) {
                    if (seatTag.ronda.equals(product.ronda) && seatTag.region.equals(product.region)) {
                        product.seatNames = new LinkedList<String>();
                        product.seats = new LinkedList<String>();
                        for (int i = 0; i < product.productNum; i++) {
                            Seat seat = seats.get(index);
                            product.seatNames.add(seat.num);
                            product.seats.add(seat.id);
                            index++;
                        }
                    }
                }
            }
        }
        return orderInfo;
    }

    /**
     * Taps are ignored while a check is in flight. It validates the visit date, the show date and
     * the price choice, then builds the order and sends each product's count, strategy and seat
     * ids for server checking. CheckOrderRelevantRequestListener carries on from the reply.
     */
    private synchronized void next() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            return;
        }
        if (isNeedPlaytime && TextUtils.isEmpty(orderDate)) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_date_tip);
        } else if (seeDateView.getVisibility() == View.VISIBLE && TextUtils.isEmpty(seeDate)) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_see_date_tip);
        } else if (responseBody.skuList.get(0).strategyList.size() > 1 && strategyGroupId == null) {
            MerchantApplication.getInstance().toastMessage(R.string.product_reservation_choise_price_tip);
        } else {
            CreateOrderReqEntity orderInfo = getOrderInfo();
            if (orderInfo == null) {
                return;
            }
            StatHelper.clickEvent(StatConfig.Tiandan_xiayibu);
            if (loadingDialog == null) {
                loadingDialog = new LoadingDialog(getContext());
            }
            loadingDialog.show();

            CheckOrderInfoReqEntity relevantReqEntity = new CheckOrderInfoReqEntity();
            relevantReqEntity.supplierId = orderInfo.supplierId;
            relevantReqEntity.spuId = spuId;
            relevantReqEntity.travelDate = orderInfo.travelDate;
            relevantReqEntity.showDate = orderInfo.showDate;
            relevantReqEntity.merchInfos = new LinkedList<CheckOrderInfoReqEntity.MerchInfo>();
            for (CreateOrderReqEntity.Product product : orderInfo.products) {
                CheckOrderInfoReqEntity.MerchInfo merchInfo = new CheckOrderInfoReqEntity.MerchInfo();
                merchInfo.num = product.productNum;
                merchInfo.skuId = product.productId;
                merchInfo.strategyId = product.strategyId;
                merchInfo.seats = product.seats;
                relevantReqEntity.merchInfos.add(merchInfo);
            }

            // The listener keeps orderInfo so that a passed check opens the save screen with this
            // same order.
            CheckOrderInfoApi api = new CheckOrderInfoApi(new CheckOrderRelevantRequestListener(orderInfo));
            api.setReqEntity(relevantReqEntity);
            httpUtils.asynchronizedRequest(api);
        }
    }

    /**
     * Handles the order-check reply. Every outcome closes the loading dialog. A refused check
     * shows the server's message and reloads stock for the current date; a passed check opens
     * SaveOrderActivity; a network error only shows a toast.
     */
    private class CheckOrderRelevantRequestListener implements BaseRequest.RequestListener<CheckOrderInfoResEntity> {

        private CreateOrderReqEntity orderInfo;

        public CheckOrderRelevantRequestListener(CreateOrderReqEntity orderInfo) {
            this.orderInfo = orderInfo;
        }

        @Override
        public void onResponseInThread(CheckOrderInfoResEntity response) {
        }

        @Override
        public void onResponse(CheckOrderInfoResEntity response) {
            loadingDialog.dismiss();
            if (!response.isSuccess()) {
                TipDialog tipDialog = new TipDialog(getContext());
                tipDialog.setMessage(response.message);
                tipDialog.setOkBtnText(R.string.iknow_btn, null);
                tipDialog.show();

                updateStock(orderDate);
            } else {
                SaveOrderActivity.start(getContext(), responseBody, orderInfo, secondLevel);
            }
        }

        @Override
        public void onRequestError(VolleyError error) {
            loadingDialog.dismiss();
            MerchantApplication.getInstance().toastMessage(R.string.net_work_error_tip);
        }

    }

    /**
     * Requests stock for the SPU on date, which is null when no visit date is needed, and caps
     * each unmasked row's counter from the reply. Failed responses and network errors leave the
     * rows unchanged.
     */
    private void updateStock(final String date) {
        final GetSpuStockListReqEntity reqEntity = new GetSpuStockListReqEntity();
        reqEntity.playDate = date;
        reqEntity.spuId = spuId;

        GetSpuStockListApi getSpuStockListApi;
        getSpuStockListApi = new GetSpuStockListApi(new BaseRequest.RequestListener<GetSpuStockListResEntity>() {

            @Override
            public void onResponseInThread(GetSpuStockListResEntity response) {
            }

            @Override
            public void onResponse(GetSpuStockListResEntity response) {
                if (response.isSuccess()) {
                    // Takes the same lock as orderDateChange, so a reply is not applied while a
                    // date change is resetting the rows.
                    synchronized (ProductReservationDialog.this) {
                        // ignore results for a date that is no longer selected
                        if (orderDate != null && !orderDate.equals(date)) {
                            return;
                        }
                        // Masked rows keep their not-usable text and their cap of 0.
                        for (SkuItem item : allSkuItems) {
                            if (item.view_mask.getVisibility() == View.VISIBLE) {
                                continue;
                            }
                            List<GetSpuStockListResEntity.ResponseBody> body = response.responseBody;
                            for (GetSpuStockListResEntity.ResponseBody responseBody : body) {
                                if (item.skuProductsBean.skuId.equals(responseBody.skuId)) {
                                    // Caps follow the remaining stock. Unlimited removes the cap
                                    // and the label. Zero or less marks the row sold out with a
                                    // cap of 0. From 1 to 10, the exact remainder is shown in red;
                                    // for example, 7 gives a cap of 7. Above 10, a grey over-10
                                    // label is shown and the cap is the stock number.
                                    if (responseBody.unlimited) {
                                        item.countView.setMaxCount(Integer.MAX_VALUE);
                                        item.tv_stock.setText(null);
                                    } else if (responseBody.num <= 0) {
                                        item.tv_stock.setTextColor(Color.RED);
                                        item.tv_stock.setText("已售罄");
                                        item.countView.setMaxCount(0);
                                    } else if (responseBody.num <= 10) {
                                        item.tv_stock.setTextColor(Color.RED);
                                        item.tv_stock.setText("库存仅剩" + responseBody.num);
                                        item.countView.setMaxCount(responseBody.num);
                                    } else {
                                        item.tv_stock.setTextColor(Color.GRAY);
                                        item.tv_stock.setText("库存>10");
                                        item.countView.setMaxCount(responseBody.num);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                }
            }

            @Override
            public void onRequestError(VolleyError error) {
            }
        });
        getSpuStockListApi.setReqEntity(reqEntity);
        httpUtils.asynchronizedRequest(getSpuStockListApi);
    }
}
