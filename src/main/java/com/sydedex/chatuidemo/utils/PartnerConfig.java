package com.sydedex.chatuidemo.utils;

/**
 * 支付宝支付参数
 *
 */
public class PartnerConfig {
	//商户PID
		public static final String PARTNER = "";
		//商户收款账号
		public static final String SELLER = "";
		//商户私钥
		public static final String RSA_PRIVATE = "";
		//支付宝公钥
		public static final String RSA_ALIPAY_PUBLIC = "";
		
		//支付宝插件名称
		public final static String ALIPAY_PLUGIN_NAME = "alipay_plugin_20120428msp.apk";
}
