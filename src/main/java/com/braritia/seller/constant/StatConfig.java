/*
 * Holds the analytics counters as constant two-element string arrays, grouped by page through the
 * prefix before the first underscore. In every entry, element 0 is a key spelled exactly like the
 * field name, and element 1 is a Chinese label naming the page in brackets and the event being
 * counted. The class has no methods, so anything that reads these pairs must take index 0 for the
 * key and index 1 for the description.
 */
package com.braritia.seller.constant;

public class StatConfig {

    /**
     * Home page group: total page views, the wallet, orders and "mine" tabs of the navigation bar,
     * carousel, icon and hot-recommendation clicks, then the per-category icon counters, location,
     * messages and search.
     */
    public static final String[] Shouye_pv = new String[] { "Shouye_pv", "【首页】总PV（请求数）" };

    public static final String[] Shouye_qianbao = new String[] { "Shouye_qianbao", "【首页】导航条-钱包单击总次数" };

    public static final String[] Shouye_dingdan = new String[] { "Shouye_dingdan", "【首页】导航条-订单单击总次数" };

    public static final String[] Shouye_wode = new String[] { "Shouye_wode", "【首页】导航条-我的单击总次数" };

    public static final String[] Shouye_lunbotu = new String[] { "Shouye_lunbotu", "【首页】轮播图点击总次数" };

    /**
     * Counts clicks on any home page icon, while the entries that follow split those clicks by
     * category.
     */
    public static final String[] Shouye_icon = new String[] { "Shouye_icon", "【首页】icon点击总次数" };

    public static final String[] Shouye_rementj = new String[] { "Shouye_rementj", "【首页】热门推荐点击总次数" };

    /**
     * Category icons, in order: scenic spots, performances, one-day tours, local specialties,
     * food, transport shuttle, travel photography and novelties.
     */
    public static final String[] Shouye_icon_jingqu = new String[] { "Shouye_icon_jingqu", "【首页】icon景区分类点击次数" };

    public static final String[] Shouye_icon_yanyi = new String[] { "Shouye_icon_yanyi", "【首页】icon演艺分类点击次数" };

    public static final String[] Shouye_icon_yiriyou = new String[] { "Shouye_icon_yiriyou", "【首页】icon一日游分类点击次数" };

    public static final String[] Shouye_icon_techan = new String[] { "Shouye_icon_techan", "【首页】icon特产分类点击次数" };

    public static final String[] Shouye_icon_meishi = new String[] { "Shouye_icon_meishi", "【首页】icon美食分类点击次数" };

    public static final String[] Shouye_icon_jiaotongjb = new String[] { "Shouye_icon_jiaotongjb", "【首页】icon交通接驳分类点击次数" };

    public static final String[] Shouye_icon_lvpai = new String[] { "Shouye_icon_lvpai", "【首页】icon旅拍分类点击次数" };

    public static final String[] Shouye_icon_xinqi = new String[] { "Shouye_icon_xinqi", "【首页】icon新奇分类点击次数" };

    public static final String[] Shouye_dingwei = new String[] { "Shouye_dingwei", "【首页】定位击总次数" };

    public static final String[] Shouye_xiaoxi = new String[] { "Shouye_xiaoxi", "【首页】消息单击总次数" };

    public static final String[] Shouye_shousuo = new String[] { "Shouye_shousuo", "【首页】搜索单击总次数" };

    /**
     * The list page has a single counter, its total page views.
     */
    public static final String[] Liebiao_pv = new String[] { "Liebiao_pv", "【列表页】总页面PV" };

    /**
     * Order-filling page: total page views, plus and minus button clicks, the "next" button of
     * step one and the "book" button of step two.
     */
    public static final String[] Tiandan_pv = new String[] { "Tiandan_pv", "【填单页】总PV" };

    public static final String[] Tiandan_jiajianhao = new String[] { "Tiandan_jiajianhao", "【填单页】加号/减号 点击总次数" };

    public static final String[] Tiandan_xiayibu = new String[] { "Tiandan_xiayibu", "【填单页】(第一步)下一步点击次数" };

    public static final String[] Tiandan_yuding = new String[] { "Tiandan_yuding", "【填单页】(第二步)预定点击次数" };

    /**
     * Product group page: page views, clicks on the booking button, the lucky-cat button, the
     * introduction, the booking notes and the top image.
     */
    public static final String[] Chanpinzu_pv = new String[] { "Chanpinzu_pv", "【产品组页】总PV" };

    public static final String[] Chanpinzu_yuding = new String[] { "Chanpinzu_yuding", "【产品组页】预订按钮点击总次数" };

    public static final String[] Chanpinzu_zhaocaimao = new String[] { "Chanpinzu_zhaocaimao", "【产品组页】招财猫点击总次数" };

    public static final String[] Chanpinzu_chakanjj = new String[] { "Chanpinzu_chakanjj", "【产品组页】查看简介点击总次数" };

    public static final String[] Chanpinzu_yudingxz = new String[] { "Chanpinzu_yudingxz", "【产品组页】预订须知点击总次数" };

    public static final String[] Chanpinzu_tupian = new String[] { "Chanpinzu_tupian", "【产品组页】顶部图片点击总次数" };

    /**
     * Sharing: page views, then click and success counts for WeChat chat and for Moments, plus
     * copy-link and QR-code saves.
     */
    public static final String[] Fenxiang_pv = new String[] { "Fenxiang_pv", "【分享】总PV" };

    public static final String[] Fenxiang_weixin = new String[] { "Fenxiang_weixin", "【分享】微信分享点击次数" };

    public static final String[] Fenxiang_weixin_success = new String[] { "Fenxiang_weixin_success", "【分享】微信分享成功次数" };

    public static final String[] Fenxiang_pengyouq = new String[] { "Fenxiang_pengyouq", "【分享】朋友圈分享点击次数" };

    /**
     * Its label counts Moments shares without the word "success" that the WeChat success label
     * carries.
     */
    public static final String[] Fenxiang_pengyouq_success = new String[] { "Fenxiang_pengyouq_success", "【分享】朋友圈分享次数" };

    public static final String[] Fenxiang_fuzhi = new String[] { "Fenxiang_fuzhi", "【分享】复制链接保存次数" };

    public static final String[] Fenxiang_erweimbc = new String[] { "Fenxiang_erweimbc", "【分享】二维码保存次数" };

    /**
     * Checkout: clicks on the WeChat and Alipay payment choices, followed by total page views.
     */
    public static final String[] Jiesuan_weixin = new String[] { "Jiesuan_weixin", "【结算】第三方支付方式点击次数【微信】" };

    public static final String[] Jiesuan_zhifubao = new String[] { "Jiesuan_zhifubao", "【结算】第三方支付方式点击次数【支付宝】" };

    public static final String[] Jiesuan_pv = new String[] { "Jiesuan_pv", "【结算】总PV" };

    /**
     * Order details page: refund requests, buy again, customer service and calls to the contact
     * person.
     */
    public static final String[] Dingdanxq_shenqingtk = new String[] { "Dingdanxq_shenqingtk", "【订单详情页】申请退款总点击次数" };

    public static final String[] Dingdanxq_zaicigm = new String[] { "Dingdanxq_zaicigm", "【订单详情页】再次购买总点击次数" };

    public static final String[] Dingdanxq_kefu = new String[] { "Dingdanxq_kefu", "【订单详情页】【客服】单击次数" };

    public static final String[] Dingdanxq_lianxiren_dianhua = new String[] { "Dingdanxq_lianxiren_dianhua", "【订单详情页】【联系人】拨打电话" };

    /**
     * Personal centre: the customer service, help and about-us icons, then the profile, settings,
     * my shop, frequent information and help-and-feedback buttons.
     */
    public static final String[] Gerenzx_bibeigj_kefu = new String[] { "Gerenzx_bibeigj_kefu", "【个人中心】icon【客服】单击次数" };

    public static final String[] Gerenzx_bibeigj_bangzhu = new String[] { "Gerenzx_bibeigj_bangzhu", "【个人中心】icon【帮助】单击次数" };

    public static final String[] Gerenzx_bibeigj_guanyuwomen = new String[] { "Gerenzx_bibeigj_guanyuwomen", "【个人中心】icon【关于我们】单击次数" };

    public static final String[] Gerenzx_gerenzhiliao = new String[] { "Gerenzx_gerenzhiliao", "【个人中心】个人资料按钮点击总次数" };

    public static final String[] Gerenzx_shezhi = new String[] { "Gerenzx_shezhi", "【个人中心】设置按钮点击总次数" };

    public static final String[] Gerenzx_wodeweidian = new String[] { "Gerenzx_wodeweidian", "【个人中心】我的微店按钮点击总次数" };

    public static final String[] Gerenzx_changyongxinxi = new String[] { "Gerenzx_changyongxinxi", "【个人中心】常用信息按钮点击总次数" };

    public static final String[] Gerenzx_bangzhuyufankui = new String[] { "Gerenzx_bangzhuyufankui", "【个人中心】帮助与反馈按钮点击总次数" };

    /**
     * Settings: version check, profile and clear cache, then the frequent-information items for
     * contacts, shipping, pick-up and drop-off addresses, and the change-password entry, which
     * shares the same key prefix.
     */
    public static final String[] Shezhi_banbenjc = new String[] { "Shezhi_banbenjc", "【设置】版本检测 点击次数" };

    public static final String[] Shezhi_gerenzl = new String[] { "Shezhi_gerenzl", "【设置】个人资料 点击次数" };

    public static final String[] Shezhi_qingchuhc = new String[] { "Shezhi_qingchuhc", "【设置】清除缓存 点击次数" };

    public static final String[] Shezhi_changyongxx_lianxir = new String[] { "Shezhi_changyongxx_lianxir", "【设置】常用联系人 点击总次数" };

    public static final String[] Shezhi_changyongxx_shouhuo = new String[] { "Shezhi_changyongxx_shouhuo", "【设置】常用收货地址 点击总次数" };

    public static final String[] Shezhi_changyongxx_shangche = new String[] { "Shezhi_changyongxx_shangche", "【设置】常用上车地址 点击总次数" };

    public static final String[] Shezhi_changyongxx_xiache = new String[] { "Shezhi_changyongxx_xiache", "【设置】常用下车地址 点击总次数" };

    public static final String[] Shezhi_changyongxx_xiugaimima = new String[] { "Shezhi_changyongxx_xiugaimima", "【设置】修改密码 点击总次数" };

    /**
     * Step-two order page: returning from adding a tourist, the "modify now" and "back to previous
     * page" choices in a dialog, the scan button and the voice icon.
     */
    public static final String[] Xiadanye2_youke_fanhui = new String[] { "Xiadanye2_youke_fanhui", "【下单页】添加游客返回点击次数" };

    public static final String[] Xiadanye2_youke_xiugai = new String[] { "Xiadanye2_youke_xiugai", "【下单页】弹框中的马上修改点击次数" };

    public static final String[] Xiadanye2_youke_fhshangye = new String[] { "Xiadanye2_youke_fhshangye", "【下单页】弹框中的返回上一页点击次数" };

    public static final String[] Xiadanye2_youke_saomiao = new String[] { "Xiadanye2_youke_saomiao", "【下单页】扫描点击次数" };

    public static final String[] Xiadanye2_youke_yuyin = new String[] { "Xiadanye2_youke_yuyin", "【下单页】语音icon点击次数" };

    /**
     * Tourist information edits on the order details page.
     */
    public static final String[] Dingdan_xq_youkexg = new String[] { "Dingdan_xq_youkexg", "【订单详情页】游客信息修改点击次数" };

    /**
     * The key uses the order-details prefix, but the label places this counter on the order page.
     */
    public static final String[] Dingdan_xq_qitaxg = new String[] { "Dingdan_xq_qitaxg", "【下单页】其他信息点击次数" };

    /**
     * Edit clicks on the profile page.
     */
    public static final String[] Geren_xiugaizl = new String[] { "Geren_xiugaizl", "【个人资料】修改资料点击次数" };
}
