/*
 * Holds one order's fields as a mutable bean, plus two display fields, imageUrlForOrder and
 * tittleString, that are set separately from the order data. Getters and setters read and assign
 * without checks. Identity rests on id alone: equals and hashCode use only that value. So orders
 * can be deduplicated in sets or found in lists by id even when their other fields differ.
 */
package com.sydedex.chatuidemo.utils;

/**
 * 订单信息类
 *
 */
public class OrdersInfo {
	/**
	 * Stays 0 until setId is called, so two fresh instances are equal under equals and share a
	 * hash.
	 */
	private int id;
	private String OrderNo;
	private int MoneyType;//支付方式
	private int ProductType;//订单类型
	private String AddTime;
	private int State;//订单状态
	private String UserId;
	private String PostCode;
	private String Address;
	private String ShopId;
	private String Content;
	/**
	 * Money totals are doubles while ScoreSum is an int. Adding doubles such as 0.1 and 0.2 gives
	 * 0.30000000000000004, so any rounding for display is left to the caller.
	 */
	private double GoodsPriceSum;
	private double GoodsSalePriceSum;
	private int ScoreSum;
	private double RedProfitSum;
	/**
	 * GoodsCount is a double, so a count of two prints as 2.0 in toString.
	 */
	private double GoodsCount;
	private int OrderType;
	private int ProductId;
	private String Mobile;//手机号
	private String ReciveName;//收货人
	
	//附加信息****************************
	private String imageUrlForOrder;//关联源信息的images路径
	/**
	 * imageUrlForOrder and tittleString are left out of toString, equals and hashCode, so orders
	 * that differ only in these print the same and compare equal.
	 */
	private String tittleString;//产品名称
	
	
	/**
	 * The accessor names keep the lowercase field names, gettittleString and settittleString, so
	 * callers must use this exact spelling.
	 */
	public String gettittleString() {
		return tittleString;
	}
	public void settittleString(String tittlestring) {
		this.tittleString = tittlestring;
	}

	
	public String getimageUrlForOrder() {
		return imageUrlForOrder;
	}
	public void setimageUrlForOrder(String imageUrlForOrderm) {
		this.imageUrlForOrder = imageUrlForOrderm;
	}
	
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getOrderNo() {
		return OrderNo;
	}
	public void setOrderNo(String orderNo) {
		OrderNo = orderNo;
	}
	public int getMoneyType() {
		return MoneyType;
	}
	public void setMoneyType(int moneyType) {
		MoneyType = moneyType;
	}
	public int getProductType() {
		return ProductType;
	}
	public void setProductType(int productType) {
		ProductType = productType;
	}
	public String getAddTime() {
		return AddTime;
	}
	public void setAddTime(String addTime) {
		AddTime = addTime;
	}
	public int getState() {
		return State;
	}
	public void setState(int state) {
		State = state;
	}
	public String getUserId() {
		return UserId;
	}
	public void setUserId(String userId) {
		UserId = userId;
	}
	public String getPostCode() {
		return PostCode;
	}
	public void setPostCode(String postCode) {
		PostCode = postCode;
	}
	public String getAddress() {
		return Address;
	}
	public void setAddress(String address) {
		Address = address;
	}
	public String getShopId() {
		return ShopId;
	}
	public void setShopId(String shopId) {
		ShopId = shopId;
	}
	public String getContent() {
		return Content;
	}
	public void setContent(String content) {
		Content = content;
	}
	public double getGoodsPriceSum() {
		return GoodsPriceSum;
	}
	public void setGoodsPriceSum(double goodsPriceSum) {
		GoodsPriceSum = goodsPriceSum;
	}
	public double getGoodsSalePriceSum() {
		return GoodsSalePriceSum;
	}
	public void setGoodsSalePriceSum(double goodsSalePriceSum) {
		GoodsSalePriceSum = goodsSalePriceSum;
	}
	public int getScoreSum() {
		return ScoreSum;
	}
	public void setScoreSum(int scoreSum) {
		ScoreSum = scoreSum;
	}
	public double getRedProfitSum() {
		return RedProfitSum;
	}
	public void setRedProfitSum(double redProfitSum) {
		RedProfitSum = redProfitSum;
	}
	public double getGoodsCount() {
		return GoodsCount;
	}
	public void setGoodsCount(double goodsCount) {
		GoodsCount = goodsCount;
	}
	public int getOrderType() {
		return OrderType;
	}
	public void setOrderType(int orderType) {
		OrderType = orderType;
	}
	public int getProductId() {
		return ProductId;
	}
	public void setProductId(int productId) {
		ProductId = productId;
	}
	public String getMobile() {
		return Mobile;
	}
	public void setMobile(String mobile) {
		Mobile = mobile;
	}
	public String getReciveName() {
		return ReciveName;
	}
	public void setReciveName(String reciveName) {
		ReciveName = reciveName;
	}
	
	@Override
	public String toString() {
		return "OrdersInfo [id=" + id + ", OrderNo=" + OrderNo
				+ ", MoneyType=" + MoneyType + ", ProductType=" + ProductType
				+ ", AddTime=" + AddTime + ", State=" + State + ", UserId="
				+ UserId + ", PostCode=" + PostCode + ", Address=" + Address
				+ ", ShopId=" + ShopId + ", Content=" + Content
				+ ", GoodsPriceSum=" + GoodsPriceSum + ", GoodsSalePriceSum="
				+ GoodsSalePriceSum + ", ScoreSum=" + ScoreSum
				+ ", RedProfitSum=" + RedProfitSum + ", GoodsCount="
				+ GoodsCount + ", OrderType=" + OrderType + ", ProductId="
				+ ProductId + ", Mobile=" + Mobile + ", ReciveName="
				+ ReciveName + "]";
	}

	@Override
	public boolean equals(Object o) {
		// Equal only to another OrdersInfo with the same id, including a subclass instance. Null
		// or any other type gives false because instanceof fails.
		return o instanceof OrdersInfo && ((OrdersInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returning id keeps hashCode consistent with equals: equal ids give equal hashes, for
		// example id 42 hashes to 42.
		return id;
	}

	
	
	
	
	
	
}
