/*
 * Shows a collapsible order section built from one inflated layout: a title row, a date row and a
 * swipe-enabled list of tickets. initNoScrollListViewData picks which date row to show and stores
 * one shared listener. It then loads the list and forwards item creation, item clicks and
 * swipe-menu clicks to that listener. Tapping the scenic date opens a picker whose result is
 * checked against the list items before it is stored. Deleting the last item hides the whole view.
 */
package com.mf.ui.myview;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.DatePicker;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mf.framework.base.MyBaseAdapter;
import com.mf.framework.swipemenulistview.SwipeMenu;
import com.mf.framework.swipemenulistview.SwipeMenuCreator;
import com.mf.framework.swipemenulistview.SwipeMenuItem;
import com.mf.framework.swipemenulistview.SwipeMenuListView;
import com.mf.model.bean.TicketBean;
import com.mf.util.OperationUtil;
import com.braritia.seller.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;

public class DownExpandView extends LinearLayout implements OnClickListener {
    /**
     * These constants select the date row in initNoScrollListViewData; TYPE_UNION matches no case
     * there, so neither date row is made visible.
     */
    public static final int TYPE_SCENIC = 1;
    public static final int TYPE_SHOW = 2;
    public static final int TYPE_UNION = 3;

    private Context context;
    private RelativeLayout titleLayout;
    private LinearLayout contentLayout;
    private FrameLayout dateLayout;
    /**
     * Selected scenic date, starting at the current moment; getScenicCalendar and
     * getCanStartCalendar both return this same object, so changes by callers affect what the
     * picker opens on.
     */
    private Calendar scenicCalendar = Calendar.getInstance(Locale.CHINA);
    private NoScrollListView noScrollListView;
    private OnContentListener onContentListener;

    public DownExpandView(Context context) {
        super(context);
        this.context = context;
        init(null);
    }

    public DownExpandView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init(attrs);
    }

    public DownExpandView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init(attrs);
    }


    /**
     * findViewById works on this view only because the inflated layout has already been added. The
     * scenic date row and the tip icon are wired to onClick, and the title is set only when the
     * expandTitle attribute is present.
     */
    private void init(AttributeSet attrs) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_buy_order, null, false);
        addView(view);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_title);
        contentLayout = (LinearLayout) findViewById(R.id.layout_content);
        dateLayout = (FrameLayout) findViewById(R.id.layout_date);
        noScrollListView = (NoScrollListView) findViewById(R.id.noScrollListView);
        dateLayout.findViewById(R.id.layout_scenic_date).setOnClickListener(this);
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.DownExpandView);
        String expandTitleStr = array.getString(R.styleable.DownExpandView_expandTitle);
        array.recycle();
        if (expandTitleStr != null) {
            setTitle(expandTitleStr);
        }
        titleLayout.findViewById(R.id.imageView_tip).setOnClickListener(this);
    }

    /**
     * mouth is a zero-based Calendar month; 1 is added for display, so 0 is shown as 1月.
     */
    private void setScenicDateString(int year, int mouth, int day) {
        TextView textView_scenic_date = (TextView) dateLayout.findViewById(R.id.textView_scenic_date);
        textView_scenic_date.setText(year + "年" + (mouth + 1) + "月" + day + "日");
    }

    private void setShowDateString(int year, int mouth, int day) {
        TextView textView_scenic_date = (TextView) dateLayout.findViewById(R.id.textView_show_date);
        textView_scenic_date.setText(year + "年" + (mouth + 1) + "月" + day + "日");
    }

    /**
     * Copies only year, month and day, keeping the stored time of day, and passes the zero-based
     * month on to the label.
     */
    public void setScenicDate(Calendar calendar) {
        scenicCalendar.set(Calendar.YEAR, calendar.get(Calendar.YEAR));
        scenicCalendar.set(Calendar.MONTH, calendar.get(Calendar.MONTH));
        scenicCalendar.set(Calendar.DAY_OF_MONTH, calendar.get(Calendar.DAY_OF_MONTH));
        setScenicDateString(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * Takes a one-based month and converts it once: month 3 becomes MONTH 2, which
     * setScenicDateString shows as 3月.
     */
    public void setScenicDate(int year, int month, int day) {
        scenicCalendar.set(Calendar.YEAR, year);
        scenicCalendar.set(Calendar.MONTH, month - 1);
        scenicCalendar.set(Calendar.DAY_OF_MONTH, day);
        setScenicDateString(year, month - 1, day);
    }

    /**
     * Makes the show-date row visible and puts the string in as given, with no date parsing.
     */
    public void setShowDate(String date) {
        dateLayout.findViewById(R.id.layout_show_date).setVisibility(VISIBLE);
        TextView textView_show_date = (TextView) findViewById(R.id.textView_show_date);
        textView_show_date.setText(date);
    }

    /**
     * Must run before the scenic picker or the swipe menu is used, since their handlers read the
     * list adapter and the listener stored here. The listener passed replaces any set earlier
     * through setOnContentListener.
     */
    public void initNoScrollListViewData(ArrayList<TicketBean> list, int type, OnContentListener listener) {
        switch (type) {
            case DownExpandView.TYPE_SCENIC:
                dateLayout.findViewById(R.id.layout_scenic_date).setVisibility(VISIBLE);
                // Refreshes the label so the scenic row shows the current scenicCalendar as soon
                // as it appears.
                setScenicDateString(scenicCalendar.get(Calendar.YEAR), scenicCalendar.get(Calendar.MONTH), scenicCalendar.get(Calendar.DAY_OF_MONTH));
                break;
            case DownExpandView.TYPE_SHOW:
                dateLayout.findViewById(R.id.layout_show_date).setVisibility(VISIBLE);
                break;
        }
        onContentListener = listener;
        noScrollListView.initGridView(list, R.layout.item_buy_order_content_item);
        noScrollListView.getAdapter().setOnCreateItemListener(new MyBaseAdapter.OnCreateItemListener() {
            @Override
            public void onCreateItem(int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder) {
                if (onContentListener != null) {
                    onContentListener.onCreate(DownExpandView.this, position, convertView, parent, data, holder);
                }
            }
        });
        noScrollListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (onContentListener != null) {
                    onContentListener.onItemClick(DownExpandView.this, parent, view, position, id);
                }
            }
        });
        // The creator adds a single delete entry to each row's swipe menu, and clicks on it are
        // forwarded through onMenuItemClickListener.
        noScrollListView.setMenuCreator(creator);
        noScrollListView.setOnMenuItemClickListener(onMenuItemClickListener);
    }


    /**
     * After removal, the whole section is hidden once the adapter is missing or holds no items.
     */
    public void delete(int index) {
        if (noScrollListView != null) {
            noScrollListView.delete(index);
        }
        if (noScrollListView.getAdapter() == null || noScrollListView.getAdapter().getCount() <= 0) {
            setVisibility(View.GONE);
        }
    }

    public void delete(Object item) {
        if (noScrollListView != null) {
            noScrollListView.delete(item);
        }
        if (noScrollListView.getAdapter() == null || noScrollListView.getAdapter().getCount() <= 0) {
            setVisibility(View.GONE);
        }
    }

    /**
     * Re-submits the adapter's current item list, so edits made to those items are shown again.
     */
    public void reflashList() {
        reflashList(noScrollListView.getAdapter().getItems());
    }

    public void reflashList(ArrayList<TicketBean> list) {
        noScrollListView.updata(list);
    }


    public Calendar getScenicCalendar() {
        return scenicCalendar;
    }

    public Calendar getCanStartCalendar() {
        return scenicCalendar;
    }

    public NoScrollListView getNoScrollListView() {
        return noScrollListView;
    }

    /**
     * Handles only the ids wired in init or through setClickable: the tip icon toggles the content
     * area, the scenic date row opens the picker, and textView_to_info is forwarded to the
     * listener.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_tip:
                if (contentLayout.getVisibility() == VISIBLE) {
                    contentLayout.setVisibility(GONE);
                } else {
                    contentLayout.setVisibility(VISIBLE);
                }
                break;
            case R.id.layout_scenic_date:
                // The picker opens on the stored scenic date and reports back to the date-set
                // listener below.
                new DatePickerDialog(context, listener, scenicCalendar.get(Calendar.YEAR), scenicCalendar.get(Calendar.MONTH), scenicCalendar.get(Calendar.DAY_OF_MONTH)).show();
                break;
            case R.id.textView_to_info:
                if (onContentListener != null) {
                    onContentListener.onClick(v);
                }
                break;
        }
    }

    /**
     * Sends a caller's view to onClick; that click does something only if the view's id is one of
     * the handled ones, such as textView_to_info.
     */
    public void setClickable(View view) {
        if (view != null) {
            view.setOnClickListener(this);
        }
    }

    public void setTitle(String title) {
        TextView tv_title_name = (TextView) titleLayout.findViewById(R.id.textView_title_name);
        tv_title_name.setText(title);
    }

    public void setTitle(int res_title) {
        TextView tv_title_name = (TextView) titleLayout.findViewById(R.id.textView_title_name);
        tv_title_name.setText(res_title);
    }


    public void setCheckDate(String checkDateStr) {
        TextView tv_check_date = (TextView) contentLayout.findViewById(R.id.textView_check_date);
        tv_check_date.setText(checkDateStr);
    }


    /**
     * onScenicDate gets true with a confirmation text for an accepted date, or false with the
     * error found by the date check.
     */
    public interface OnContentListener {
        void onCreate(DownExpandView downExpandView, int position, View convertView, ViewGroup parent, Object data, MyBaseAdapter.ViewHolder holder);

        void onItemClick(DownExpandView downExpandView, AdapterView<?> parent, View view, int position, long id);

        void onClick(View view);

        void onScenicDate(boolean isAvailable, Calendar c, String error);

        void onMenuItemClick(DownExpandView downExpandView, int position, SwipeMenu menu, int index);
    }

    public void setOnContentListener(OnContentListener onContentListener) {
        this.onContentListener = onContentListener;
    }

    /**
     * The picked date is checked against the ticket list. A non-null value under the false key
     * counts as rejection and is passed on unchanged. Otherwise the date is stored and shown
     * before the listener hears true. Without a listener nothing is stored.
     */
    private DatePickerDialog.OnDateSetListener listener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker datePicker, int year, int month, int dayOfMonth) {
            // c keeps the current time of day; only year, month and day come from the picker.
            Calendar c = Calendar.getInstance();
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            c.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            HashMap<Boolean, String> map = OperationUtil.playDateVerify(noScrollListView.getAdapter().getItems(), c);
            String error = map.get(false);
            if (error != null && onContentListener != null) {
                onContentListener.onScenicDate(false, c, error);
            } else if (onContentListener != null) {
                setScenicDate(c);
                onContentListener.onScenicDate(true, c, "时间可用！");
            }
        }
    };

    /**
     * Each row's menu gets one delete entry, 90 dp wide, labelled 删除.
     */
    SwipeMenuCreator creator = new SwipeMenuCreator() {

        @Override
        public void create(SwipeMenu menu) {
            SwipeMenuItem deleteItem = new SwipeMenuItem(context);
            deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9,
                    0x3F, 0x25)));
            deleteItem.setWidth(noScrollListView.dp2px(90));
            deleteItem.setTitle("删除");
            deleteItem.setTitleColor(Color.WHITE);
            deleteItem.setTitleSize(20);
            menu.addMenuItem(deleteItem);
        }
    };
    /**
     * Passes this view along with the row position and menu index, so one listener can serve
     * several sections.
     */
    private SwipeMenuListView.OnMenuItemClickListener onMenuItemClickListener = new SwipeMenuListView.OnMenuItemClickListener() {
        @Override
        public void onMenuItemClick(int position, SwipeMenu menu, int index) {
            if (onContentListener != null) {
                onContentListener.onMenuItemClick(DownExpandView.this, position, menu, index);
            }
        }
    };
}
