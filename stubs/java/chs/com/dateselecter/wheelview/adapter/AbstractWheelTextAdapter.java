// Replacement for the dateselecter WheelView library: only what this program calls.
package chs.com.dateselecter.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;

/**
 * Items of a wheel, shown as text in one color.
 */
public abstract class AbstractWheelTextAdapter {
    private int textColor = 0xFF585858;
    private DataSetObservable observable = new DataSetObservable();

    protected AbstractWheelTextAdapter(Context context) {
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);

    /** The text the wheel draws for the item at index. */
    public CharSequence getItemLabel(int index) {
        return getItemText(index);
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        observable.notifyChanged();
    }

    public void notifyDataSetChanged() {
        observable.notifyChanged();
    }

    public void registerDataSetObserver(DataSetObserver observer) {
        observable.registerObserver(observer);
    }

    public void unregisterDataSetObserver(DataSetObserver observer) {
        observable.unregisterObserver(observer);
    }
}
