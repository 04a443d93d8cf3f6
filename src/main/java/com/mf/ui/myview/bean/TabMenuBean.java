/*
 * Holds the label, icon resource, icon size, text size and fragment class for one tab menu entry.
 * One constructor builds a text-only tab and the other adds an image and its width and height. The
 * int textSize passed to either constructor is stored as a float.
 */
package com.mf.ui.myview.bean;

import android.support.v4.app.Fragment;

public class TabMenuBean {
    private String text;
    private int image;
    private float imageW, imageH;
    private float textSize;
    private Class fragmentName;


    /**
     * Text-only entry: image stays 0 and imageW and imageH stay 0.0, since this constructor never
     * assigns them.
     */
    public TabMenuBean(String text, int textSize, Class fragmentCls) {
        super();
        this.text = text;
        this.textSize = textSize;
        fragmentName = fragmentCls;
    }

    public TabMenuBean(String text, int image, float imageW, float imageH, int textSize, Class fragmentCls) {
        super();
        this.text = text;
        this.image = image;
        this.imageW = imageW;
        this.imageH = imageH;
        this.textSize = textSize;
        fragmentName = fragmentCls;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        // Stores an empty string instead of the given text while no fragment class is set, so
        // setFragmentCls must run before setText for the label to stick.
        if(fragmentName == null){
            this.text = "";
        }else{
            this.text = text;
        }
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public float getImageW() {
        return imageW;
    }

    public void setImageW(float imageW) {
        this.imageW = imageW;
    }

    public float getImageH() {
        return imageH;
    }

    public void setImageH(float imageH) {
        this.imageH = imageH;
    }

    public float getTextSize() {
        return textSize;
    }

    public void setTextSize(float textSize) {
        this.textSize = textSize;
    }

    /**
     * The raw Class held in fragmentName is returned typed as Class<Fragment> without a check, so
     * whatever class a constructor received comes back here.
     */
    public Class<Fragment> getFragmentCls() {
        return fragmentName;
    }

    public void setFragmentCls(Class<Fragment> fragmentCls) {
        this.fragmentName = fragmentCls;
    }

}
