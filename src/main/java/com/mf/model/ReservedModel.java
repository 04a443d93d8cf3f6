package com.mf.model;

import android.text.TextUtils;

import com.mf.model.bean.ProductBean;
import com.mf.model.bean.ProductTypeBean;
import com.mf.model.bean.UpOrderBean;
import com.mf.ui.activity.orderprocess.reserved.ReservedActivity;
import com.mf.util.IdcardUtils;
import com.mf.util.TextUtil;
import com.mf.util.VerifyCheck;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

/**
 * 景区/演出预约单: the ticket types come from getProductInfo and the release of seats from
 * clearOrderInfo, as for CommonReservedModel; saveGuideOrder checks the visitors and seats, then
 * sends the order.
 */
public class ReservedModel extends CommonReservedModel {

    public ReservedModel(ReservedActivity context) {
        super(context);
    }

    /**
     * Returns 1 when sent, else 2 no tickets, 3 visitors not as many as tickets, 4 a visitor's
     * name not Chinese, 5 a wrong ID number, 6 a wrong phone number, 7 seats not as many as show
     * tickets, 8 an ID number twice. With isUnique 1 every ticket has its own visitor.
     */
    public int saveGuideOrder(
            ProductBean p,
            ArrayList<ProductTypeBean> types,
            HashMap<String, String> receivePeople,
            ArrayList<HashMap<String, String>> peoples,
            ArrayList<String> seat
    ) {
        int count = 0;
        for (ProductTypeBean type : types) {
            count += Integer.parseInt(type.getProductCount());
        }
        if (count == 0) {
            return 2;
        }
        if (p.getIsUnique() == 1) {
            if (peoples.size() != count) {
                return 3;
            }
            HashSet<String> cards = new HashSet<>();
            for (HashMap<String, String> people : peoples) {
                if (!TextUtil.isChinese(people.get("name"))) {
                    return 4;
                }
                try {
                    if (!"".equals(IdcardUtils.IDCardValidate(people.get("idcard")))) {
                        return 5;
                    }
                } catch (ParseException e) {
                    return 5;
                }
                if (!VerifyCheck.isMobilePhoneVerify(people.get("phone"))) {
                    return 6;
                }
                if (!cards.add(people.get("idcard").toUpperCase())) {
                    return 8;
                }
            }
        }
        if (seat != null && seat.size() != count) {
            return 7;
        }

        UpOrderBean upOrderBean = new UpOrderBean();
        ArrayList<UpOrderBean.Ticket> tickets = new ArrayList<>();
        BigDecimal allPrice = BigDecimal.ZERO;
        // tickets counted so far: the index of the next visitor and of the next seat
        int done = 0;
        for (ProductTypeBean type : types) {
            int num = Integer.parseInt(type.getProductCount());
            if (num == 0) {
                continue;
            }
            // one ticket per visitor, or one for all with the receiver as contact
            int each = p.getIsUnique() == 1 ? 1 : num;
            for (int i = 0; i < num; i += each) {
                HashMap<String, String> people = p.getIsUnique() == 1 ? peoples.get(done) : receivePeople;
                UpOrderBean.Ticket ticket = upOrderBean.new Ticket();
                ticket.setContactee(people.get("name"));
                ticket.setContactMobile(people.get("phone"));
                ticket.setBuyCard(people.get("idcard"));
                ticket.setProductNum(String.valueOf(each));
                ticket.setPrice(type.getPayAmount());
                ticket.setProductId(type.getProductId());
                ticket.setProductName(type.getProductName());
                ticket.setBuyDate(p.getBuyDate());
                if (seat != null) {
                    ticket.setSeat(TextUtils.join(",", seat.subList(done, done + each)));
                    ticket.setShowTime(p.getBuyDate());
                    ticket.setArea(p.getArea());
                    ticket.setMatchs(p.getScreenings());
                }
                ticket.setChannelId(p.getChannelId());
                ticket.setSupplierId(p.getSupplierId());
                tickets.add(ticket);
                done += each;
            }
            allPrice = allPrice.add(new BigDecimal(type.getPayAmount().trim()).multiply(BigDecimal.valueOf(num)));
        }

        HashMap<String, Object> param = new HashMap<>();
        param.put("method", UpOrderBean.getMethod());
        param.put("cPaidAmount", String.valueOf(allPrice.doubleValue()));
        param.put("groupin", "0");
        param.put("tickets", tickets);
        param.put("contactee", receivePeople.get("name"));
        param.put("contactMobile", receivePeople.get("phone"));
        param.put("buyCard", receivePeople.get("idcard"));
        param.put("scienicId", p.getScienicId());
        param.put("productInfoId", p.getProductInfoId());
        param.put("buyDate", p.getBuyDate());
        param.put("proType", p.getProCategory());
        param.put("channelId", p.getChannelId());
        param.put("supplierId", p.getSupplierId());
        param.put("remark", p.getMemo());
        request(baseActivity, "http://api.ticketapp.example/appapi/bapi", param, "saveList");
        return 1;
    }
}
