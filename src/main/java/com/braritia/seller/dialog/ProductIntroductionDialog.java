/*
 * Bottom dialog that shows a product's rich-text introduction followed by a vertical column of
 * images loaded through Glide. The constructor derives the image height and spacing from the
 * screen before setting the layout. show(info, images) renders the text, rebuilds the image column
 * from scratch and only then opens the dialog. The no-argument show is overridden to do nothing,
 * so the dialog opens only with content.
 */
package com.braritia.seller.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.braritia.seller.R;
import com.braritia.seller.constant.GlobalConstant;
import com.braritia.seller.utils.DeviceUtils;
import com.zzhoujay.richtext.RichText;

import java.util.List;

public class ProductIntroductionDialog extends BaseBottomDialog{
    private LinearLayout linearLayout;
    private RequestManager mRequestManager;
    private int itemHegith;
    private int topMargin;
    private TextView tv_jianjie;

    public ProductIntroductionDialog(Context context,RequestManager requestManager) {
        super(context);
        this.mRequestManager = requestManager;
        DisplayMetrics dm = getContext().getResources()
                .getDisplayMetrics();
        // Each image is 45% of the screen width tall. On a 1080 px wide screen that is 1080*45/100
        // = 486 px.
        itemHegith = dm.widthPixels*45/100;
        topMargin = DeviceUtils.dip2px(context,10);
        setContentView(R.layout.dialog_product_introduction);
    }

    @Override
    protected void initViews() {
        setOnClickListener(R.id.iv_down_back);
        linearLayout = (LinearLayout) bindView(R.id.ll_content);
        tv_jianjie = (TextView) bindView(R.id.tv_jianjie);

    }

    @Override
    protected void baseDialogOnClick(View view) {
        switch (view.getId()){
            case R.id.iv_down_back:
                dismiss();
                break;
        }
    }

    /**
     * Left empty on purpose, so the dialog can only be opened through show(info, images).
     */
    @Override
    @Deprecated
    public void show() {}



    private ImageView createItemView(){
        ImageView imageView = new ImageView(getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return imageView;
    }



    public void show(String info,List<String> images) {
        if(!TextUtils.isEmpty(info)) {
            // RichText renders the markup into the text view. Null or empty info clears the text,
            // so text from an earlier call does not remain.
            RichText.from(info).into(tv_jianjie);
        }else{
            tv_jianjie.setText("");
        }
        // Clears the images from the previous call. Without this, repeated shows would keep
        // appending to the column.
        linearLayout.removeAllViews();

        // images must not be null, because size() is called on it directly. An empty list shows
        // only the text.
        int count = images.size();
        for(int i=0;i<count;i++){
            ImageView itemView = createItemView();

            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHegith);
            layoutParams.topMargin = topMargin;
            linearLayout.addView(itemView,layoutParams);
            // Each image ID becomes a URL through GlobalConstant.getImageUrl. A loading
            // placeholder is shown until Glide fills the view, and both source and transformed
            // results go to disk cache.
            mRequestManager
                    .load(GlobalConstant.getImageUrl(images.get(i)))
                    .placeholder(R.drawable.product_onloading)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(itemView);
        }
        super.show();
    }
}
