/*
 * Holds payment order parameters as private String fields with setters only. BaseHelper reads the
 * fields by reflection, so each field name is the parameter key in both the JSON and the sorted
 * string. Renaming a field changes the request and the signed text. Declaration order does not
 * matter, because the keys are sorted, and fields left null or empty are omitted.
 */
package com.dalvomex.pay;

/**
 * 支付订单：字段名即支付接口的参数名，由 BaseHelper 读取
 */
public class PayOrder {

	private String busi_partner; // 商户业务类型
	private String no_order; // 商户订单号
	private String dt_order; // 商户订单时间，格式 yyyyMMddHHmmss
	private String name_goods; // 商品名称
	private String notify_url; // 服务器异步通知地址
	private String sign_type; // 签名方式
	private String valid_order; // 订单有效时间
	private String user_id; // 用户标识
	private String id_no; // 用户证件号码
	private String acct_name; // 银行账户姓名
	private String money_order; // 支付金额
	private String card_no; // 银行卡号
	private String risk_item; // 风险控制参数，json格式
	private String oid_partner; // 商户编号
	/**
	 * Like every other non-empty String field here, this is picked up by BaseHelper.sortParam and
	 * toJSONString.
	 */
	private String sign; // 签名

	public void setBusi_partner(String busi_partner) {
		this.busi_partner = busi_partner;
	}

	public void setNo_order(String no_order) {
		this.no_order = no_order;
	}

	public void setDt_order(String dt_order) {
		this.dt_order = dt_order;
	}

	public void setName_goods(String name_goods) {
		this.name_goods = name_goods;
	}

	public void setNotify_url(String notify_url) {
		this.notify_url = notify_url;
	}

	public void setSign_type(String sign_type) {
		this.sign_type = sign_type;
	}

	public void setValid_order(String valid_order) {
		this.valid_order = valid_order;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id;
	}

	public void setId_no(String id_no) {
		this.id_no = id_no;
	}

	public void setAcct_name(String acct_name) {
		this.acct_name = acct_name;
	}

	public void setMoney_order(String money_order) {
		this.money_order = money_order;
	}

	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}

	public void setRisk_item(String risk_item) {
		this.risk_item = risk_item;
	}

	public void setOid_partner(String oid_partner) {
		this.oid_partner = oid_partner;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
