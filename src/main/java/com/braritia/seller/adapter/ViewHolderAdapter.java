/*
 * Provides a BaseAdapter that inflates one item layout, reuses recycled views through a ViewHolder
 * stored as the view's tag, and hands the binding of each position to subclasses through
 * setItemViewData. Subclasses reach the data only through getDatas, which returns the caller's own
 * list reference.
 */
package com.braritia.seller.adapter;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class ViewHolderAdapter<T> extends BaseAdapter {
    protected Context context;
    protected LayoutInflater layoutInflater;
    private int itemLayout;
    private List<T> datas;

    public ViewHolderAdapter(Context context, int itemLayout, List<T> datas) {
        this.context = context;
        this.itemLayout = itemLayout;
        this.datas = datas;
        this.layoutInflater = LayoutInflater.from(context);
    }

    public final List<T> getDatas() {
        return datas;
    }

    @Override
    public final int getCount() {
        // A null list counts as zero rows.
        return getDatas() == null ? 0 : getDatas().size();
    }

    @Override
    public final Object getItem(int i) {
        // Positions at or past the end return null instead of throwing.
        return getCount() > i ? getDatas().get(i) : null;
    }

    @Override
    public final long getItemId(int i) {
        return i;
    }


    @Override
    public final View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            //所有参数建议全部带入
            view = layoutInflater.inflate(itemLayout, viewGroup, false);
            // This hook runs only when a view is first inflated, not on reuse, so one-time setup
            // of a row belongs there.
            itemViewCreate(view);
            viewHolder = new ViewHolder(view);
        } else {
            // A recycled view carries the holder that the ViewHolder constructor stored as its
            // tag, so lookups cached earlier are reused.
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.setPostion(i);
        setItemViewData(viewHolder, getDatas().get(i));
        return view;

    }

    protected void itemViewCreate(View view) {
    }

    protected abstract void setItemViewData(ViewHolder viewHolder, T t);

    public static class ViewHolder {
        private SparseArray<View> views = new SparseArray<>();
        private View convertView;
        private int postion;

        public ViewHolder(View convertView) {
            this.convertView = convertView;
            convertView.setTag(this);
        }

        public void setPostion(int postion) {
            this.postion = postion;
        }

        public int getPostion() {
            return postion;
        }

        public View getConvertView() {
            return convertView;
        }


        /**
         * Each id is searched with findViewById once per row view and then served from the cache.
         * The cast is unchecked, so a mismatched target type fails where the result is assigned.
         */
        public <T extends View> T obtainView(int resId) {
            View view = views.get(resId);
            if (view == null) {
                view = convertView.findViewById(resId);
                views.put(resId, view);
            }
            return (T) view;
        }
    }
}
