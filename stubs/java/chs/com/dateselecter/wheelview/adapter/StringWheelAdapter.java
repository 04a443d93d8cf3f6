// Replacement for the dateselecter WheelView library: only what this program calls.
package chs.com.dateselecter.wheelview.adapter;

import android.content.Context;

import java.util.List;

/**
 * The entries of a list, read live, so the list may change in place before notifyDataSetChanged.
 */
public class StringWheelAdapter extends AbstractWheelTextAdapter {
    private List<?> items;

    public StringWheelAdapter(Context context, List<?> items) {
        super(context);
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    protected CharSequence getItemText(int index) {
        return String.valueOf(items.get(index));
    }
}
