/*
 * Holds one scene row: its name, its sort initial, and the id and type passed on to the details
 * screen.
 */
package com.mf.ui.activity.sortlistview.sortlistview;

public class SortModel {


    public String sceneName;  //名字


    public String initial;   //拼音首字母

    public String province;
    public String city;
    /**
     * Defaults to "", so findType can return it without a null check.
     */
    public String type = "";

    public String imageurl;
    public String sceneId;
    public String sceneLevel;
    public String supplierId;
}
