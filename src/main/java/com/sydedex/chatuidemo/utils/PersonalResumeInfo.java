/*
 * A holder for one résumé whose identity is its id alone; equals and hashCode ignore all other
 * fields.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One résumé.
 */
public class PersonalResumeInfo {
	private int id;
	private String UserId;
	private String Title;
	private String RealName;
	/**
	 * Sex, Degree, WorkExp, JobExpect and SalaryExpect are stored as ints and stay 0 until set;
	 * nothing here turns them into text.
	 */
	private int Sex;
	/**
	 * Brithday and AddTime are plain strings; no date parsing or checking happens here.
	 */
	private String Brithday;
	private int Degree;
	private int WorkExp;
	private String Tel;
	private int JobExpect;
	private int SalaryExpect;
	private String SelfAppraise;
	private String AddTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUserId() {
		return UserId;
	}

	public void setUserId(String userId) {
		UserId = userId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getRealName() {
		return RealName;
	}

	public void setRealName(String realName) {
		RealName = realName;
	}

	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	public String getBrithday() {
		return Brithday;
	}

	public void setBrithday(String brithday) {
		Brithday = brithday;
	}

	public int getDegree() {
		return Degree;
	}

	public void setDegree(int degree) {
		Degree = degree;
	}

	public int getWorkExp() {
		return WorkExp;
	}

	public void setWorkExp(int workExp) {
		WorkExp = workExp;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public int getJobExpect() {
		return JobExpect;
	}

	public void setJobExpect(int jobExpect) {
		JobExpect = jobExpect;
	}

	public int getSalaryExpect() {
		return SalaryExpect;
	}

	public void setSalaryExpect(int salaryExpect) {
		SalaryExpect = salaryExpect;
	}

	public String getSelfAppraise() {
		return SelfAppraise;
	}

	public void setSelfAppraise(String selfAppraise) {
		SelfAppraise = selfAppraise;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	@Override
	public boolean equals(Object o) {
		// Two résumés with id 3 are equal even when their names differ; null, or any object that
		// is not a PersonalResumeInfo, is never equal.
		return o instanceof PersonalResumeInfo && ((PersonalResumeInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, so equal résumés share a hash code and a HashSet keeps one résumé
		// per id.
		return id;
	}

	@Override
	public String toString() {
		// Lists every field, including the full self-appraisal text.
		return "PersonalResumeInfo [id=" + id + ", UserId=" + UserId + ", Title=" + Title
				+ ", RealName=" + RealName + ", Sex=" + Sex + ", Brithday=" + Brithday
				+ ", Degree=" + Degree + ", WorkExp=" + WorkExp + ", Tel=" + Tel
				+ ", JobExpect=" + JobExpect + ", SalaryExpect=" + SalaryExpect
				+ ", SelfAppraise=" + SelfAppraise + ", AddTime=" + AddTime + "]";
	}

}
