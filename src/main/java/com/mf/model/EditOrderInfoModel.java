/*
 * Holds the ticket being edited and the ticket-type codes used by the order-editing screen; five
 * public constants give the type codes 1 to 5.
 */
package com.mf.model;

import com.mf.framework.base.BaseModel;
import com.mf.model.bean.TicketBean;
import com.mf.ui.activity.orderprocess.editorder.EditOrderInfoActivity;

public class EditOrderInfoModel extends BaseModel {

    public static final int TYPE_SCENIC = 1;

    public static final int TYPE_SHOW = 2;
    /**
     * 联票景区类型
     */
    public static final int TYPE_UNION_SCENIC = 3;
    /**
     * 联票演出类型
     */
    public static final int TYPE_UNION_SHOW = 4;
    /**
     * 联票景区演出类型
     */
    public static final int TYPE_UNION_SCENIC_SHOW = 5;

    private EditOrderInfoActivity activity;

    private TicketBean ticketBean;
    /**
     * Starts at 0, a value none of the type constants use, and getTickitType returns it as is.
     */
    private int tickitType = 0;



    public TicketBean getTicketBean() {
        return ticketBean;
    }

    public void setTicketBean(TicketBean ticketBean) {
        this.ticketBean = ticketBean;
    }

    public int getTickitType() {
        return tickitType;
    }

}
