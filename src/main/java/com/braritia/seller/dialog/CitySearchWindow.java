/*
 * Drop-down suggestion list of places shown under an anchor view. Callers feed it items through
 * refreshTipView, which copies them into the shared list, rebuilds the adapter, and shows or hides
 * the popup depending on whether any items remain. Tapping a row dismisses the popup and passes
 * that item's province and city to the listener.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.braritia.seller.R;
import com.braritia.seller.adapter.ViewHolderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CitySearchWindow extends PopupWindow {
    /**
     * This backing list is reused across refreshes, and the adapter built in refreshTipView reads
     * from this same instance.
     */
    private List<Item> datas = new ArrayList<>();

    private Context context;

    private ItemClickListener itemClickListener;

    private ListView tipLv;

    private View anchorView;

    public CitySearchWindow(Context context, View anchorView, ItemClickListener itemClickListener) {
        super();
        this.context = context;
        this.anchorView = anchorView;
        this.itemClickListener = itemClickListener;


        View v = LayoutInflater.from(context).inflate(R.layout.dialog_search_city, null);
        setContentView(v);
        // -1 equals MATCH_PARENT, so the popup is as wide as its parent.
        setWidth(-1);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        // Because the popup is not focusable, focus stays in the window beneath while the list
        // updates, and outside touches still dismiss it through the transparent background.
        setFocusable(false);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(0));
        setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        tipLv = (ListView) v.findViewById(R.id.tip_lv);
        tipLv.setDividerHeight(0);
        tipLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (parent.getAdapter() != null) {
                    dismiss();
                    Item city = (Item) parent.getAdapter().getItem(position);
                    CitySearchWindow.this.itemClickListener.click(city.province, city.city);
                }
            }
        });
    }

    public void refreshTipView(List<Item> items) {
        // The list is cleared first, so a null argument empties it, and that then dismisses a
        // showing popup.
        datas.clear();
        if (items != null) {
            datas.addAll(items);
        }

        ViewHolderAdapter<Item> viewHolderAdapter = new ViewHolderAdapter<Item>(context,
                R.layout.all_city_item_layout, datas) {
            @Override
            protected void setItemViewData(ViewHolder viewHolder, Item item) {
                TextView textView = (TextView) viewHolder.obtainView(R.id.tv_city);
                // An item with a null or empty city shows its province instead.
                if (TextUtils.isEmpty(item.city)) {
                    textView.setText(item.province);
                } else {
                    textView.setText(item.city);
                }
            }
        };
        tipLv.setAdapter(viewHolderAdapter);

        // The popup is shown only when it is hidden and has items, and hidden only when it is
        // empty and visible, so repeated refreshes never re-anchor a popup already on screen.
        if (datas.isEmpty()) {
            if (isShowing()) {
                dismiss();
            }
        } else if (!isShowing()) {
            showAsDropDown(anchorView);
        }
    }

    public static class Item {
        private String province;
        private String city;

        public Item(String province, String city) {
            this.province = province;
            this.city = city;
        }
    }


    public interface ItemClickListener {
        void click(String province, String city);
    }

}
