/*
 * Holds the app's static configuration: version, placeholder SDK identifiers, custom error codes,
 * file paths and the server endpoint URLs. All values are computed once, in declaration order,
 * when the class is first loaded. defaultHost reads a stored preference to pick the host, and each
 * URL built from baseUrl is that host plus a fixed path, so the host chosen at load time stays in
 * those URLs for the life of the process. Image paths likewise hang off imageDir, which is
 * resolved through ClipboardUtils at the same moment.
 */
package cn.tellazo.coupon.config;

import android.os.Environment;

import cn.tellazo.coupon.base.util.ClipboardUtils;
import cn.tellazo.coupon.base.util.PreferenceUtils;

/**
 * Static fields are set top to bottom, and baseUrl and imageDir are not compile-time constants, so
 * any field that uses them must be declared below them; declared above, it would read null and
 * give strings like "null/api/...". imageDir is not final, but reassigning it later does not
 * update tempImagePath, myCodePicPath or myShareGoodsPicPath, which copied its value at load.
 */
public class AppConfig {
    //应用当前版本号(例如：1.0，1.1，2.0....)
    public static String version = "2.1";
    //阿里联盟
    //阿里联盟申请的appid
    public static final String unionAppId = "YOUR_UNION_APP_ID";

    /**
     * Uses a fixed host literal rather than baseUrl, so this URL stays on the same host whatever
     * defaultHost returns.
     */
    public static final String qiniuUrl = "https://api-dev.example/v1/Communal/qiniu";

    //阿里妈妈的推广位
    public static final String alimamaPid = "YOUR_ALIMAMA_PID";

    //阿里百川合作者身份ID
    public static final String partnerId = "YOUR_PARTNER_ID";

    //自定义错误码
    public static final int errorCodeOne = 11250;
    public static final int errorCodeTwo = 33250;
    public static final int errorCodeThree = 2555;
    public static final int errorCodeFour = 20012;
    public static final int errorCodeFive = 20010;

    //log日志文件名称
    public static final String logFileName = "CouponLog.txt";

    //app内所有图片保存根目录
    public static String imageDir = ClipboardUtils.getRootDir() + "/image/";

    //app内部存储储存图片的路径
    public static String internalImageDir =
            Environment.getDataDirectory().getAbsolutePath() + "/cn.tellazo.coupon/image/";

    //临时图片路径
    public static String tempImagePath = imageDir + "temp.jpg";
    //生成的用户二维码图片保存路径
    public static final String myCodePicPath = imageDir + "myCodePic.png";
    //生成的好货推荐图片保存路径
    public static final String myShareGoodsPicPath = imageDir + "myShareGoodsPic.png";
    //app域名地址
    public static final String baseUrl = defaultHost();

    /**
     * Runs during class initialisation to set baseUrl, so PreferenceUtils must already be usable
     * when AppConfig is first touched. Putting the "test" literal first means a missing preference
     * just falls through to the other host instead of throwing. Calling this again later returns
     * the current preference, but baseUrl and the URL fields keep the load-time value, so a
     * switched environment only takes effect in a new process.
     */
    public static String defaultHost() {
        //摇一摇选择的环境(MainActivity): "test" 为测试服务器,其余为正式服务器
        if ("test".equals(PreferenceUtils.getString("ENVIROMENT"))) {
            return "https://api-dev.example";
        }
        return "https://www.coupon.example";
    }

    //注册
    public static final String urlRegister = baseUrl + "/api/login/reg";

    //绑定手机号
    public static final String urlBindPhone = baseUrl + "/api/login/bing_phone";
    /**
     * Built the same way as the other /api/login paths, so it follows whichever host baseUrl fixed
     * at load.
     */
    public static final String urlLoginIndex = baseUrl + "/api/login/index";

    //发送短信
    public static final String urlSendSms = baseUrl + "/api/login/sms_send";

    //密码重置
    public static final String urlResetPassword = baseUrl + "/api/login/reset_pwd";

    //检查ivcode或手机号
    public static final String urlCheckInviteCodeOrPhone = baseUrl + "/api/login/check_ivcode_or_phone";
    //检查手机号
    public static final String urlCheckPhone = baseUrl + "/api/login/check_phone";
    //验证短信验证码
    public static final String urlCheckSmsCode = baseUrl + "/api/login/check_sms_code";

    //首页
    public static final String urlIndex = baseUrl + "/api/index/index";
    //首页活动商品
    public static final String urlActivityGoods = baseUrl + "/api/index/activity_goods";
    //首页分类
    public static final String urlIndexCategories = baseUrl + "/api/index/cate";
    //首页分类详情
    public static final String urlCategoryGoods = baseUrl + "/api/index/cate_goods";


    //全部好货
    public static final String urlAllTimeBuy = baseUrl + "/api/recom/all_time_buy";
    //全部好货限时购商品
    public static final String urlTimeBuyGoods = baseUrl + "/api/recom/time_buy_goods";
    //全部好货官方活动
    public static final String urlOfficialBuy = baseUrl + "/api/recom/official_buy";
    //官方活动详情
    public static final String urlOfficialBuyDetail = baseUrl + "/api/recom/official_buy_detail";
    //超级视频购物
    public static final String urlVideoBuyCategories = baseUrl + "/api/recom/video_buy_cate";
    /**
     * Shares the /api/recom prefix with urlVideoBuyCategories just above; both pick up the host
     * from baseUrl.
     */
    public static final String urlVideoBuyGoods = baseUrl + "/api/recom/video_buy_goods";


    //搜索
    public static final String urlGoodsSearch = baseUrl + "/api/goods/goods_search";
    /**
     * Lives under /api/index, not /api/goods like the search URL above it, although both are
     * listed under the search heading.
     */
    public static final String urlHotGoods = baseUrl + "/api/index/hot_goods";


    //商品详情
    public static final String urlGoodsDetail = baseUrl + "/api/goods/goodsDetail";
    /**
     * Sibling of urlGoodsDetail under /api/goods; the path is appended to baseUrl as is, so its
     * spelling must match the server route exactly.
     */
    public static final String urlGoodsUrlConvert = baseUrl + "/api/goods/goods_url_convert";

    //收藏
    public static final String urlFavorite = baseUrl + "/api/goods/favorite";

    //查看用户多个权益
    public static final String urlUserPower = baseUrl + "/api/user/user_power";

    //查看搜索历史
    public static final String urlSearchHistory = baseUrl + "/api/goods/search_history";

    //热门商品分类
    public static final String urlHotGoodsCategories = baseUrl + "/api/user/hot_goods_cate";

    //用户中心
    public static final String urlUserIndex = baseUrl + "/api/user/index";
    //订单
    public static final String urlOrderIndex = baseUrl + "/api/order/index";
    //我的页面
    public static final String urlMyProfile = baseUrl + "/api/user/my";
    //常见问题
    public static final String urlFaq = baseUrl + "/api/user/often_problem";
    //团队分类
    public static final String urlTeamCategories = baseUrl + "/api/user/team_cate";
    //团队列表
    public static final String urlTeamList = baseUrl + "/api/user/team_list";

    //收藏的商品
    public static final String urlMyGoodsFavorite = baseUrl + "/api/user/my_goods_favorite";

    //收益记录
    public static final String urlIncomeDetail = baseUrl + "/api/user/income_detaiL";
    //保存用户提现账号
    public static final String urlSaveAccount = baseUrl + "/api/cash/acount_save";

    //设置支付密码
    public static final String urlSetPayPassword = baseUrl + "/api/user/set_paypwd";
    //申请提现首页
    public static final String urlCashIndex = baseUrl + "/api/cash/index";
    //用户申请取现
    public static final String urlCashSave = baseUrl + "/api/cash/save";
    //检测支付密码是否正确
    public static final String urlCheckPayPassword = baseUrl + "/api/cash/check_pay_pwd";
    //用户保存常用字段
    public static final String urlUserCommonField = baseUrl + "/api/user/comfield";

    //生成二维码html页面
    public static final String urlUserQrCode = baseUrl + "/api/user/user_qr.html";
    //生成分享图片
    public static final String urlViewSave = baseUrl + "/api/user/view_save";
    //登出
    public static final String urlLogout = baseUrl + "/api/login/loggot";

    //消息中心
    public static final String urlMessageIndex = baseUrl + "/api/message/index";

    //收益排行
    public static final String urlIncomeRank = baseUrl + "/api/user/income_rank";
    //团队用户详情
    public static final String urlTeamUserDetail = baseUrl + "/api/user/team_user_detail";


    //调用财富商学院默认数据
    public static final String urlRichIndex = baseUrl + "/api/rich/index?";


    //检查提现账号
    public static final String urlCheckAccount = baseUrl + "/api/cash/acount_check";

    //保存用户信息
    public static final String urlSaveUserInfo = baseUrl + "/api/user/userinfo_save";

    //上传device_token
    public static final String urlUpdateDeviceToken = baseUrl + "/api/message/update_device_token";
    //收益分享
    public static final String urlIncomeShare = baseUrl + "/api/user/income_share";
    /**
     * The only URL here under the /api/thirld_tk prefix; the segment is sent exactly as spelled,
     * so editing it changes the request path.
     */
    public static final String urlFqGoods = baseUrl + "/api/thirld_tk/fq_goods";
    //商品分享
    public static final String urlGoodsShare = baseUrl + "/api/goods/goods_share";
    //商学院
    public static final String urlBusinessSchool = baseUrl + "/api/rich/business_school";
    //全部课程列表
    public static final String urlBusinessSchoolList = baseUrl + "/api/rich/business_school_list";
    //新人课程
    public static final String urlNewUserCourse = baseUrl + "/api/rich/new_user_course";

    //提现申请记录
    public static final String urlCashRecord = baseUrl + "/api/cash/record";
    //保存用户备注
    public static final String urlSaveChildRemark = baseUrl + "/api/user/child_remark_save";

    //接口前缀
    public static final String urlPrefix = "" + baseUrl;

    //获取分享链接
    public static final String urlShare = baseUrl + "/api/user/share";

    //获取App相关的IO数据
    public static final String urlAppFunctionIo = baseUrl + "/api/common/app_function_io";
    //获取七牛token
    public static final String urlQiniuToken = baseUrl + "/api/common/getQiniuToken";
}
