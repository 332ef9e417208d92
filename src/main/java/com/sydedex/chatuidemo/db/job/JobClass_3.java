package com.sydedex.chatuidemo.db.job;

/**
 * 三级分类
 *
 */
public class JobClass_3 extends BaseJobClass {
}
