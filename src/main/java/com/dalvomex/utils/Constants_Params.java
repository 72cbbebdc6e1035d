/*
 * Collects the request and response field names used as keys in API parameters. Keys are
 * case-sensitive strings, and several constants share one value. ORDER_STATUS and STATUS are both
 * status. ORDER_TOTALPAY and TOTALPAY are both totalPay. ORDER_NO and ORDERNO are both orderNo.
 * ORDER_EARNINGPAY and EARNINGPAY are both earningPay. Changing one of a pair therefore changes
 * nothing for code that uses the other.
 */
package com.dalvomex.utils;

/**
 * 访问接口的Key
 * 
 */
public class Constants_Params {

	/**
	 * 设备类型，iOS或者Android
	 */
	public static final String DEVICE_TYPE = "osType";
	/**
	 * App的版本号
	 */
	public static final String APIVERSION = "apiVersion";
	/**
	 * session从服务器获得cookie后保存到本地，以后传递时使用
	 */
	public static final String COOKIE = "cookie";
	/**
	 * 验证码
	 */
	public static final String SECURITY_CODE = "captcha";
	/**
	 * 签名类型
	 */
	public static final String SIGN_TYPE = "sign_type";
	/**
	 * 用户的Id
	 */
	public static final String ID = "id";
	/**
	 * A separate key from id above; each endpoint reads only the spelling it expects.
	 */
	public static final String UID = "uid";
	/**
	 * 昵称
	 */
	public static final String NICKNAME = "nickName";
	/**
	 * 密码
	 */
	public static final String PASSWORD = "password";
	/**
	 * 手机号
	 */
	public static final String MOBILE = "mobile";
	/**
	 * 头像
	 */
	public static final String AVATAR = "avatar";
	/**
	 * 个性签名
	 */
	public static final String INTRODUCE = "introduce";
	/**
	 * 公司
	 */
	public static final String COMPANY = "company";
	/**
	 * 证件号
	 */
	public static final String IDNUMBER = "idNumber";
	/**
	 * 生日
	 */
	public static final String BIRTHDAY = "birthday";
	/**
	 * 性别
	 */
	public static final String SEX = "sex";
	/**
	 * 0代表普通，1代表待审核，2代表通过，3代表拒绝，4代表阻止
	 */
	public static final String STATUS = "status";
	/**
	 * Uses snake case, unlike the camel-case keys nearby; the exact spelling is what gets sent.
	 */
	public static final String STATUSID = "status_id";
	/**
	 * state：传入 LAT为纬度,LNG为经度。；
	 */
	public static final String LAT = "lat";
	public static final String LNG = "lng";
	/**
	 * 目标Id，FRIENDID为好友的Id
	 */
	public static final String TARGET_ID = "target_uid";
	/**
	 * Key for a friend's id, distinct from target_uid above.
	 */
	public static final String FRIENDID = "friendId";
	/**
	 * 段子的Id
	 */
	public static final String TUCAO = "tucao";
	/**
	 * 段子内容
	 */
	public static final String CONTENT = "content";
	/**
	 * 推荐
	 */
	public static final String RECOMMEND = "recommend";
	/**
	 * 提交时间戳
	 */
	public static final String TIMESTAMP = "timestamp";

	/**
	 * 订单列表
	 */
	public static final String ORDER_TOTALPAY = "totalPay"; // 累计打赏
	/**
	 * The trailing notes describe the order-list fields; ORDER_TOTALPAY above shares its value
	 * with TOTALPAY below.
	 */
	public static final String ORDER_DT = "order_dt"; // 订单时间
	public static final String ORDER_STATUS = "status"; // 订单状态
	public static final String ORDER_END_DT = "order_end_dt"; // 订单结束时间
	public static final String ORDER_EARNINGPAY = "earningPay"; // 收益
	public static final String ORDER_NO = "orderNo"; // 订单号
	public static final String PAGE_OFFSET = "pageOffset"; // 页码
	public static final String PAGE_SIZE = "pageSize"; // 页的大小

	/**
	 * 总金额
	 */
	public static final String AMOUNT = "amount";
	/**
	 * 帐号名
	 */
	public static final String ACCTNAME = "acctName";
	/**
	 * Bank-card fields; the two keys differ only by their flag and number suffixes.
	 */
	public static final String FLAGCARD = "flagCard";
	public static final String CARDNO = "cardNo";
	/**
	 * 红包
	 */
	public static final String EARNINGS = "earnings";
	/**
	 * Same value as ORDER_TOTALPAY, so either constant produces an identical key.
	 */
	public static final String TOTALPAY = "totalPay";
	public static final String DTORDER = "dtOrder";
	public static final String ORDERNO = "orderNo";
	public static final String EARNINGPAY = "earningPay";
	public static final String INFOORDER = "infoOrder";
	public static final String NOORDER = "noOrder";
	public static final String MONEYORDER = "moneyOrder";
	public static final String COMMENT = "comment";

	/**
	 * Snake-case bank keys; the camel-case group below spells similar fields differently, for
	 * example bank_code versus bankCode.
	 */
	public static final String CITY_CODE = "city_code";
	public static final String BANK_CODE = "bank_code";
	public static final String BRABANK_NAME = "brabank_name";
	/**
	 * productId here versus productID at PRODUCTID; they differ only in letter case, so they are
	 * distinct keys.
	 */
	public static final String PRODUCT_ID = "productId";
	public static final String IMAGE_URL = "image_url";

	public static final String BRANKNAME = "brabankName";
	public static final String BRANKCODE = "bankCode";
	public static final String CITYCODE = "cityCode";
	public static final String CARDNUMBER = "cardNumber";
	public static final String PRODUCTID = "productID";

	public static final String NAME = "name";

}
