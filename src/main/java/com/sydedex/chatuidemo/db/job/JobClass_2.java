/*
 * Models a second-level job category that holds its third-level categories as a list; toString
 * shows only that list.
 */
package com.sydedex.chatuidemo.db.job;

import java.util.List;

/**
 * 二级分类
 *
 */
public class JobClass_2 extends BaseJobClass {
	private List<JobClass_3> class_3s;

	@Override
	public String toString() {
		return "JobClass_2 [class_3s=" + class_3s + "]";
	}

	public List<JobClass_3> getClass_3s() {
		return class_3s;
	}

	public void setClass_3s(List<JobClass_3> class_3s) {
		this.class_3s = class_3s;
	}
}
