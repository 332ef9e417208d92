/*
 * Stores one user's profile, their partner settings in the ObjReq_ fields, and display data such
 * as nickname and photo, as a Serializable bean that can be passed whole. Every field is read and
 * written through plain getters and setters with no checks. Identity is the UserId string: equals
 * and hashCode both go through String.valueOf. So a null UserId is handled as the text "null"
 * rather than throwing.
 */
package com.sydedex.chatuidemo.utils;

import java.io.Serializable;

/**
 * 择偶信息
 *
 */
public class PartnerInfo implements Serializable{

	/**
	 * With no serialVersionUID declared, Java derives one from the class structure. Adding or
	 * removing a field changes it, and data serialized before the change may then fail to
	 * deserialize.
	 */
	private String NickName;//用户昵称
	private String Photo;//头像
	private String Birthday;//出生日期
	/**
	 * Height, Region, Degree, Sex and the other int attributes below are plain numbers. Nothing
	 * here maps them to labels or checks their range, and unset ones read as 0.
	 */
	private int Height;//身高
	private int Region;//地区
	private int Degree;//学历
	private int Sex;//性别
	private String UserId;
	private int Salary;
	private int HaveChildren;
	private int HaveHouse;
	private int HaveCar;
	private int Smoke;
	private int Drink;
	private int HouseHold;
	private int CookLevel;
	private int LifeCustom;
	private int WorkCustom;
	private int Appearance;

	/**
	 * The two birth bounds are strings, unlike the other ObjReq_ values, so no date format or
	 * min-before-max order is enforced.
	 */
	private String ObjReq_minBirth;
	private String ObjReq_maxBirth;
	private int ObjReq_height;
	private int ObjReq_degree	;
	private int ObjReq_haveHouse;
	private int ObjReq_salary;
	
	
	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public int getSalary() {
		return Salary;
	}

	public void setSalary(int salary) {
		Salary = salary;
	}

	public int getHaveChildren() {
		return HaveChildren;
	}

	public void setHaveChildren(int haveChildren) {
		HaveChildren = haveChildren;
	}

	public int getHaveHouse() {
		return HaveHouse;
	}

	public void setHaveHouse(int haveHouse) {
		HaveHouse = haveHouse;
	}

	public int getHaveCar() {
		return HaveCar;
	}

	public void setHaveCar(int haveCar) {
		HaveCar = haveCar;
	}

	public int getSmoke() {
		return Smoke;
	}

	public void setSmoke(int smoke) {
		Smoke = smoke;
	}

	public int getDrink() {
		return Drink;
	}

	public void setDrink(int drink) {
		Drink = drink;
	}

	public int getDegree() {
		return Degree;
	}

	public void setDegree(int degree) {
		Degree = degree;
	}

	public int getHouseHold() {
		return HouseHold;
	}

	public void setHouseHold(int houseHold) {
		HouseHold = houseHold;
	}

	public int getCookLevel() {
		return CookLevel;
	}

	public void setCookLevel(int cookLevel) {
		CookLevel = cookLevel;
	}

	public int getLifeCustom() {
		return LifeCustom;
	}

	public void setLifeCustom(int lifeCustom) {
		LifeCustom = lifeCustom;
	}

	public int getWorkCustom() {
		return WorkCustom;
	}

	public void setWorkCustom(int workCustom) {
		WorkCustom = workCustom;
	}

	public int getAppearance() {
		return Appearance;
	}

	public void setAppearance(int appearance) {
		Appearance = appearance;
	}

	public String getObjReq_minBirth() {
		return ObjReq_minBirth;
	}

	public void setObjReq_minBirth(String objReq_minBirth) {
		ObjReq_minBirth = objReq_minBirth;
	}

	public String getObjReq_maxBirth() {
		return ObjReq_maxBirth;
	}

	public void setObjReq_maxBirth(String objReq_maxBirth) {
		ObjReq_maxBirth = objReq_maxBirth;
	}

	public int getObjReq_height() {
		return ObjReq_height;
	}

	public void setObjReq_height(int objReq_height) {
		ObjReq_height = objReq_height;
	}

	public int getObjReq_degree() {
		return ObjReq_degree;
	}

	public void setObjReq_degree(int objReq_degree) {
		ObjReq_degree = objReq_degree;
	}

	public int getObjReq_haveHouse() {
		return ObjReq_haveHouse;
	}

	public void setObjReq_haveHouse(int objReq_haveHouse) {
		ObjReq_haveHouse = objReq_haveHouse;
	}

	public int getObjReq_salary() {
		return ObjReq_salary;
	}

	public void setObjReq_salary(int objReq_salary) {
		ObjReq_salary = objReq_salary;
	}



	public String getNickName() {
		return NickName;
	}

	public void setNickName(String nickName) {
		NickName = nickName;
	}

	public String getPhoto() {
		return Photo;
	}

	public void setPhoto(String photo) {
		Photo = photo;
	}

	public String getBirthday() {
		return Birthday;
	}

	public void setBirthday(String birthday) {
		Birthday = birthday;
	}

	public int getHeight() {
		return Height;
	}

	public void setHeight(int height) {
		Height = height;
	}

	public int getRegion() {
		return Region;
	}

	public void setRegion(int region) {
		Region = region;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	@Override
	public String toString() {
		// Lists every field, so a logged instance includes the nickname, photo path and birthday.
		return "PartnerInfo [UserId=" + UserId + ", Salary=" + Salary
				+ ", HaveChildren=" + HaveChildren + ", HaveHouse=" + HaveHouse
				+ ", HaveCar=" + HaveCar + ", Smoke=" + Smoke + ", Drink="
				+ Drink + ", HouseHold=" + HouseHold + ", CookLevel="
				+ CookLevel + ", LifeCustom=" + LifeCustom + ", WorkCustom="
				+ WorkCustom + ", Appearance=" + Appearance
				+ ", ObjReq_minBirth=" + ObjReq_minBirth + ", ObjReq_maxBirth="
				+ ObjReq_maxBirth + ", ObjReq_height=" + ObjReq_height
				+ ", ObjReq_degree=" + ObjReq_degree + ", ObjReq_haveHouse="
				+ ObjReq_haveHouse + ", ObjReq_salary=" + ObjReq_salary
				+ ", NickName=" + NickName + ", Photo=" + Photo + ", Birthday="
				+ Birthday + ", Height=" + Height + ", Region=" + Region
				+ ", Sex=" + Sex + ", Degree=" + Degree + "]";
	}

	@Override
	public boolean equals(Object o) {
		// Both ids pass through String.valueOf, so two instances with a null UserId are equal. A
		// null UserId also equals one holding the text "null". Other fields are ignored.
		return o instanceof PartnerInfo && String.valueOf(UserId).equals(String.valueOf(((PartnerInfo) o).UserId));
	}

	@Override
	public int hashCode() {
		// Uses the same String.valueOf form as equals, so equal objects always share a hash, as
		// HashSet and HashMap require.
		return String.valueOf(UserId).hashCode();
	}

	
}
