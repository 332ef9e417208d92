/*
 * Models a first-level job category that holds its second-level categories as a list; toString
 * shows only that list.
 */
package com.sydedex.chatuidemo.db.job;

import java.util.List;

/**
 * 一级分类
 *
 */
public class JobClass_1 extends BaseJobClass {
	private List<JobClass_2> class_2s;

	@Override
	public String toString() {
		return "JobClass_1 [class_2s=" + class_2s + "]";
	}

	public List<JobClass_2> getClass_2s() {
		return class_2s;
	}

	public void setClass_2s(List<JobClass_2> class_2s) {
		this.class_2s = class_2s;
	}
}
