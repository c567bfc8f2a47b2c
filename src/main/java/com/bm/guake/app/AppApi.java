package com.bm.guake.app;

/**
 * 服务器地址与接口路径
 * <p>
 * Endpoint constants are paths relative to BASE_URL; HttpRequest puts BASE_URL in front when the
 * request is sent, so they follow any later change of the address. The *_XY constants are whole
 * page URLs, loaded by WebviewActivity as given; setBaseIp rebuilds them.
 */
public class AppApi {

    /** 服务器地址，含协议和末尾的 "/"，例如 "http://127.0.0.1:8080/" */
    public static String BASE_IP = "http://127.0.0.1:8080/";
    /** 接口根路径 */
    public static String BASE_URL = BASE_IP + "guake/api/";

    // ---------------- H5 页面 ----------------
    /** 呱币说明 */
    public static String GB_XY = h5("gb.html");
    /** 积分说明 */
    public static String JF_XY = h5("jf.html");
    /** 推广协议 */
    public static String JZ_XY = h5("jz.html");
    /** 呱客幸运免单协议 */
    public static String MD_XY = h5("md.html");
    /** 注册协议 */
    public static String REG_XY = h5("reg.html");
    /** 商家入驻协议 */
    public static String SJRZ_XY = h5("sjrz.html");
    /** 优惠券说明 */
    public static String YHQ_XY = h5("yhq.html");

    // ---------------- 用户 ----------------
    /** 登录（手机号+验证码/密码，或微信/QQ） */
    public static final String LOGIN = "user/login";
    /** 登录验证码 */
    public static final String VERIFY_CODE = "user/verifyCode";
    /** 第三方登录绑定手机的验证码 */
    public static final String LOGIN_CAPTCHA_CODE = "user/loginCaptchaCode";
    /** 第三方登录绑定手机 */
    public static final String BIND_PHONE = "user/bindPhone";
    /** 绑定微信/QQ */
    public static final String BIND_WECHAT_QQ = "user/bindWechatQq";
    /** 修改密码的验证码 */
    public static final String CAPTCHA_CODE = "user/captchaCode";
    /** 修改登录密码 */
    public static final String UPDATA_PSW_LOGIN = "user/updatePassword";
    /** 修改支付密码 */
    public static final String UPDATA_PAY_PSW = "user/updatePayPassword";
    /** 更换手机号的验证码 */
    public static final String UPDATA_PHONE_CODE = "user/updatePhoneCode";
    /** 更换手机号 */
    public static final String UPDATA_PHONE = "user/updatePhone";
    /** 修改个人资料 */
    public static final String UPDATA_USERINFO = "user/updateInfo";
    /** 个人信息 */
    public static final String MY_USERINFO = "user/info";
    /** 我的二维码 */
    public static final String MY_QRCODE = "user/qrcode";
    /** 上传图片 */
    public static final String UPLOAD_IMG = "upload/img";
    /** 版本更新 */
    public static final String VERSION = "app/version";

    // ---------------- 首页 / 附近 ----------------
    /** 首页 */
    public static final String HOME_INFO = "home/info";
    /** 附近 */
    public static final String NEARBY_INFO = "home/nearbyInfo";
    /** 附近分类店铺 */
    public static final String NEARBY_CATEGORY_STORE = "home/nearbyCategoryStore";
    /** 分类店铺 */
    public static final String CATEGORY_STORE = "home/categoryStore";
    /** 分类轮播图 */
    public static final String SLIDESSHOW_BANNER = "home/slideshowBanner";
    /** 搜索 */
    public static final String SOUSUO_INFO = "home/search";
    /** 首页红包 */
    public static final String READ_PACKET = "redpacket/read";
    /** 领取优惠券（摇一摇） */
    public static final String RECEIVE_QUAN = "redpacket/receiveCoupon";
    /** 领取红包 */
    public static final String RECEIVE_REDPACKET = "redpacket/receive";

    // ---------------- 店铺 ----------------
    /** 店铺详情 */
    public static final String SHOP_DETAIL = "shop/detail";
    /** 扫码店铺 */
    public static final String CUSTOM_SHOP_BY_ID = "shop/byId";
    /** 套餐详情 */
    public static final String GROUPSINGLE = "shop/groupSingle";
    /** 收藏/取消收藏 */
    public static final String ADD_COLLECT = "shop/collect";
    /** 收藏列表 */
    public static final String COLLECT_LIST = "shop/collectList";
    /** 足迹 */
    public static final String SHOP_FOOT_PRINT = "shop/footprint";

    // ---------------- 评价 ----------------
    /** 店铺评价列表 */
    public static final String COMMENT_LIST = "comment/list";
    /** 评价及回复列表 */
    public static final String COMMENT_LIST_DETAIL = "comment/detailList";
    /** 评价订单 */
    public static final String ADD_COMMENT = "comment/add";
    /** 回复评价 */
    public static final String REPLY_COMMENT = "comment/reply";

    // ---------------- 支付 ----------------
    /** 余额、呱币、优惠券 */
    public static final String BALANCE_GB = "pay/balance";
    /** 购买套餐 */
    public static final String GROUP_PAY = "pay/group";
    /** 到店买单 */
    public static final String SHOP_PAY = "pay/shop";
    /** 充值呱币 */
    public static final String CHONGZHI_GB = "pay/rechargeCoin";

    // ---------------- 订单 ----------------
    /** 订单列表 */
    public static final String ORDER_LIST = "order/list";
    /** 订单详情 */
    public static final String ORDER_DETAIL = "order/detail";
    /** 退款 */
    public static final String ORDER_REFUND = "order/refund";
    /** 订单返券 */
    public static final String SHOW_ORDER_COUPON = "order/coupon";

    // ---------------- 我的 ----------------
    /** 优惠券列表 */
    public static final String COUPON_LIST = "coupon/list";
    /** 优惠券汇总 */
    public static final String COUPON_DETAIL = "coupon/detail";
    /** 免单券列表 */
    public static final String NO_SINGLE_LIST = "coupon/freeList";
    /** 我的粉丝 */
    public static final String MY_FANS = "fans/list";
    /** 粉丝消费 */
    public static final String FANS_CONSUMPTION = "fans/consumption";
    /** 我的积分 */
    public static final String MY_INTEGRAL = "integral/list";
    /** 我的呱币 */
    public static final String SEARCH_GB = "coin/list";
    /** 公告 */
    public static final String GONGGAO_NOTICE = "notice/public";
    /** 个人消息 */
    public static final String MY_MSG_NOTICE = "notice/personal";
    /** 意见反馈列表 */
    public static final String FEEDBACK_LIST = "feedback/list";
    /** 提交意见反馈 */
    public static final String ADD_FEEDBACK = "feedback/add";
    /** 兼职信息 */
    public static final String JOBBYSYS = "job/info";
    /** 申请兼职 */
    public static final String APPLY_JOBBYSYS = "job/apply";
    /** 商家入驻状态 */
    public static final String SEARCH_SHOPIN = "merchant/info";
    /** 商家入驻申请 */
    public static final String STORE_APPLY = "merchant/apply";
    /** 数据字典（分类、返券比例） */
    public static final String DICTIONARY = "merchant/dictionary";
    /** 查询业务员 */
    public static final String SEARCH_SALESMAN = "merchant/salesman";
    /** 省市区 */
    public static final String GET_CITY = "area/list";

    // ---------------- 钱包 / 银行卡 ----------------
    /** 收益走势 */
    public static final String WALLET_PROFITCHART = "wallet/profitChart";
    /** 交易记录 */
    public static final String WALLET_JIAOYI = "wallet/records";
    /** 按日期查询交易记录 */
    public static final String WALLET_HISTORY_JIAOYI = "wallet/historyRecords";
    /** 提现 */
    public static final String WALLET_WITHDRAWTO = "wallet/withdraw";
    /** 银行卡列表 */
    public static final String SEARCH_BANK = "bank/list";
    /** 识别银行卡 */
    public static final String VERIFY_BANK = "bank/verify";
    /** 绑定银行卡 */
    public static final String BIND_BANK = "bank/bind";
    /** 删除银行卡 */
    public static final String DELETE_BANK = "bank/delete";

    /**
     * Points the app at another server: BASE_IP (as "http://ip:port/"), BASE_URL and the page
     * URLs are all rebuilt from it.
     */
    public static void setBaseIp(String baseIp) {
        BASE_IP = baseIp;
        BASE_URL = BASE_IP + "guake/api/";
        GB_XY = h5("gb.html");
        JF_XY = h5("jf.html");
        JZ_XY = h5("jz.html");
        MD_XY = h5("md.html");
        REG_XY = h5("reg.html");
        SJRZ_XY = h5("sjrz.html");
        YHQ_XY = h5("yhq.html");
    }

    private static String h5(String page) {
        return BASE_IP + "guake/h5/" + page;
    }
}
