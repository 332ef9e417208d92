/*
 * A holder for one job posting whose identity is its id alone: equals and hashCode ignore every
 * other field.
 */
package com.sydedex.chatuidemo.utils;

/**
 * One job posting. Two postings with the same id are equal, so a refetched page can replace its old rows.
 */
public class JobInfo {
	private int id;
	private String Title;
	private String CompanyName;
	private String ContackPerson;
	private String Tel;
	/**
	 * Salary and Region are ints and stay 0 until set.
	 */
	private int Salary;
	private int Region;
	/**
	 * AddTime is kept as text and never parsed.
	 */
	private String AddTime;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getCompanyName() {
		return CompanyName;
	}

	public void setCompanyName(String companyName) {
		CompanyName = companyName;
	}

	public String getContackPerson() {
		return ContackPerson;
	}

	public void setContackPerson(String contackPerson) {
		ContackPerson = contackPerson;
	}

	public String getTel() {
		return Tel;
	}

	public void setTel(String tel) {
		Tel = tel;
	}

	public int getSalary() {
		return Salary;
	}

	public void setSalary(int salary) {
		Salary = salary;
	}

	public int getRegion() {
		return Region;
	}

	public void setRegion(int region) {
		Region = region;
	}

	public String getAddTime() {
		return AddTime;
	}

	public void setAddTime(String addTime) {
		AddTime = addTime;
	}

	@Override
	public boolean equals(Object o) {
		// Two postings with id 7 are equal even if their titles differ, so a HashSet keeps only
		// the first one added.
		return o instanceof JobInfo && ((JobInfo) o).id == id;
	}

	@Override
	public int hashCode() {
		// Returns the id itself, so equal postings always share a hash code, as HashMap and
		// HashSet require.
		return id;
	}

	@Override
	public String toString() {
		// Lists every field, for logging.
		return "JobInfo [id=" + id + ", Title=" + Title + ", CompanyName=" + CompanyName
				+ ", ContackPerson=" + ContackPerson + ", Tel=" + Tel + ", Salary=" + Salary
				+ ", Region=" + Region + ", AddTime=" + AddTime + "]";
	}

}
