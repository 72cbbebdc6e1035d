/*
 * Holds the app's fixed strings: an image cache path under external storage, payment result codes,
 * two API roots and the endpoint addresses built on them. Every address in URL is a root from
 * CONSTANT with one path segment appended. As compile-time constants, these addresses are inlined
 * into the classes that use them, so changing a root needs those callers rebuilt.
 * NetUtils.toServer can still replace scheme, host and port when a request is sent.
 * IMAGE_CACHE_DIR, unlike the rest, is computed when the class loads. ORDLIST_PATH and MYORDERLIST
 * hold the same address.
 */
package com.dalvomex.utils;

import android.os.Environment;

/**
 * 访问接口的URL
 */
public class Constants {

    /**
     * 图片缓存地址
     */
    public static final String IMAGE_CACHE_DIR = Environment
            .getExternalStorageDirectory() + "/dalvomex_";

    /**
     * 连连支付
     */
    public static class LIANPAY {
        /**
         * Base for integer ids in this group; RQF_PAY is derived from it.
         */
        public static final int BASE_ID = 0;
        /**
         * Evaluates to 1, that is BASE_ID 0 plus one; changing BASE_ID shifts it too.
         */
        public static final int RQF_PAY = BASE_ID + 1;
        /**
         *  连连支付返回码成功
         */
        public static final String RET_CODE_SUCCESS = "0000";
        /**
         * Return codes are kept as strings like the success code, so compare them with equals. As
         * numbers, the success code's leading zeros would be lost.
         */
        public static final String RET_CODE_PROCESS = "2008";

        /**
         * 交易成功
         */
        public final static String RESULT_PAY_SUCCESS = "SUCCESS";
        /**
         * 支付处理中
         */
        public final static String RESULT_PAY_PROCESSING = "PROCESSING";
    }

    /**
     * 接口根地址
     *
     */
    public final class CONSTANT {
        /**
         * Root for every address in URL except the three built on HTTP_DISCOVER. CONSTANT and URL
         * are inner, not static, classes. Under Java before 16 they can hold static fields only
         * when each is a compile-time constant, so a computed static field added here would not
         * compile.
         */
        public static final String HTTP = "https://203.0.113.10:3000/apiv1/users";
        /**
         * Root used only by UPLOADNEARBY_PATH, NEARBYPEOPLE_PATH and EVENTLIST_PATH.
         */
        public static final String HTTP_DISCOVER = "https://203.0.113.10:3000/apiv1/discover";
        /**
         * 本地存储资料路径
         */
        public static final String HEADPATH = "/person_image.png";
    }

    /**
     * 地址
     *
     */
    public final class URL {
        /**
         * 开启验证码
         */
        public static final String SECURITY_CODE_PATH = CONSTANT.HTTP
                + "/captcha";

        /**
         * 检测孵化是否已经存在
         */
        public static final String CHECK_PATH = CONSTANT.HTTP + "/check";

        /**
         * 注册
         */
        public static final String REG_PATH = CONSTANT.HTTP + "/reg";

        /**
         * 登陆
         */
        public static final String LOGIN_PATH = CONSTANT.HTTP + "/login";

        /**
         * 绑定孵化器和 老板等信息
         */
        public static final String VERIFYID_PATH = CONSTANT.HTTP + "/verifyid";

        /**
         * 访问过我的人
         */
        public static final String SEEME_PATH = CONSTANT.HTTP + "/seeme";

        /**
         * 上传资料
         */
        public static final String EDITPROFILE_PATH = CONSTANT.HTTP
                + "/editprofile";

        /**
         * 修改密码
         */
        public static final String MODIFYPWD_PATH = CONSTANT.HTTP
                + "/modifypwd";

        /**
         * 发表段子
         */
        public static final String TUCAO_PATH = CONSTANT.HTTP + "/tucao";
        /**
         * 我的订单列表
         */
        public static final String ORDLIST_PATH = CONSTANT.HTTP + "/myorderlist";

        /**
         * 好友列表
         */
        public static final String FRIENDLIST_PATH = CONSTANT.HTTP
                + "/friendlist";


        /**
         * Built on the users root like the documented entries, so it ends in
         * /apiv1/users/mystatus.
         */
        public static final String MYSTATUS = CONSTANT.HTTP + "/mystatus";
        /**
         * 查询用户状态By Account
         */
        public static final String CODEQUERY = CONSTANT.HTTP + "/codequery";
        /**
         * Built on the users root; its path ends in /totalpay.
         */
        public static final String TOTALPAY = CONSTANT.HTTP + "/totalpay";
        /**
         * Resolves to the users root followed by /updatecardno.
         */
        public static final String UPDATECARDNO = CONSTANT.HTTP + "/updatecardno";
        /**
         * 根据银行卡信息创建连连支付的签约
         */
        public static final String CARDANDPAY = CONSTANT.HTTP + "/cardandpay";

        /**
         * Built on the users root, not the discover root, despite listing products.
         */
        public static final String PRODUCTLIST = CONSTANT.HTTP + "/productlist";
        /**
         * Built on the users root; its path ends in /createorder.
         */
        public static final String CREATEORDER = CONSTANT.HTTP + "/createorder";
        /**
         * lianpay/查询绑卡
         */
        public static final String BANKCARDQUERY = CONSTANT.HTTP + "/bankcardquery";
        /**
         * 查询支持的银行
         */
        public static final String SUPPORTBANKQUERY = CONSTANT.HTTP + "/supportbankquery";


        /**
         * 上传附近的人信息
         */
        public static final String UPLOADNEARBY_PATH = CONSTANT.HTTP_DISCOVER
                + "/uploadnearby";

        /**
         * 附近的人
         */
        public static final String NEARBYPEOPLE_PATH = CONSTANT.HTTP_DISCOVER
                + "/findnearby";

        /**
         * 获取活动列表
         */
        public static final String EVENTLIST_PATH = CONSTANT.HTTP_DISCOVER
                + "/activity";

        /**
         * 修改手机号
         */
        public static final String MODIFYMOBILE_PATH = CONSTANT.HTTP
                + "/modifyMobile";

        /**
         * 好友详情
         */
        public static final String FRIENDDETAIL = CONSTANT.HTTP + "/frienddetail";

        /**
         * 搜索
         */
        public static final String SEARCH = CONSTANT.HTTP
                + "/search";

        /**
         * 产品订单列表
         */
        public static final String PRODUCTDERLIST = CONSTANT.HTTP + "/productorderlist";


        /**
         * 我的三天赚的订单列表
         */
        public static final String MYORDERLIST = CONSTANT.HTTP + "/myorderlist";


        /**
         * 三天赚的状态
         */
        public static final String UPDATEORDERSTATUS = CONSTANT.HTTP+"/updateorderstatus";


        /**
         * 上传图片
         */
        public static final String QINIU = CONSTANT.HTTP+"/qiniu";


        /**
         * 检查版本更新
         */
        public static final String CHECKUPDATE_PATH = CONSTANT.HTTP+"/checkupdate";


        /**
         * 产品的详情
         */
        public static final String PRODUCTDETAIL = CONSTANT.HTTP+"/productdetail";


        /**
         * 收益Ranking 路径
         */
        public static final String EARNSORT_RANKING_PATH = CONSTANT.HTTP+"/earnsort";


        /**
         * 打赏Ranking 路径
         */
        public static final String AWARDSORT_RANKING_PATH = CONSTANT.HTTP+"/awardsort";


        /**
         * 发布状态
         */
        public static final String PUBLISHSTATUS = CONSTANT.HTTP+"/publishstatus";

        /**
         * 点赞
         */
        public static final String LIKE = CONSTANT.HTTP+"/like";

        /**
         * 添加好友
         */
        public static final String ADDFRIEND = CONSTANT.HTTP+"/addfriend";

        /**
         * 评论
         */
        public static final String COMMENT_PATH = CONSTANT.HTTP+"/comment";

        /**
         * 查询银行卡的银行编号
         */
        public static final String BANKCODE = CONSTANT.HTTP+"/bankcode";

    }
}
