/*
 * Parses a job-category response into flat code/name records, then builds a three-level tree from
 * them. solveJob calls getBaseJobClasses and sorts each record by the trailing zeros of its code.
 * Multiples of 1,000,000 become level-one roots, other multiples of 1000 become level-two
 * children, and the rest become level-three children. Parents are found by truncating the code, so
 * a child is attached only if its parent appeared earlier in the input.
 */
package com.sydedex.chatuidemo.utils;

import com.sydedex.chatuidemo.db.job.BaseJobClass;
import com.sydedex.chatuidemo.db.job.JobClass_1;
import com.sydedex.chatuidemo.db.job.JobClass_2;
import com.sydedex.chatuidemo.db.job.JobClass_3;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JobJsonTool {

	/**
	 * If a JSONException occurs, the entries read before it are kept and the fixed entry below is
	 * still appended, so the returned list is never empty.
	 */
	public static List<BaseJobClass> getBaseJobClasses(String res) {
		List<BaseJobClass> baseJobClasses = new ArrayList<BaseJobClass>();
		try {
			JSONObject jsonObject = new JSONObject(res);
			JSONArray array = jsonObject.getJSONArray("data");
			for (int i = 0; i < array.length(); i++) {
				JSONObject object = array.getJSONObject(i);
				int code = object.getInt("code");
				String name = object.getString("name");
				BaseJobClass baseJobClass = new BaseJobClass();
				baseJobClass.setCode(code);
				baseJobClass.setName(name);
				baseJobClasses.add(baseJobClass);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		BaseJobClass baseJobClass = new BaseJobClass();
		// Traced through solveJob, 15005002 is not a multiple of 1000, so it lands at level three
		// under 15005000 within 15000000, and it is dropped if those are absent.
		baseJobClass.setCode(15005002);
		baseJobClass.setName("钟点工");
		baseJobClasses.add(baseJobClass);
		return baseJobClasses;
	}
	  
	/**
	 * 找到所有一级字段，并将二级、三级挂到对应的上级下
	 * @param res
	 * @return
	 */
	public static List<JobClass_1> solveJob(String res){
		 List<BaseJobClass> baseJobClasses=getBaseJobClasses(res);
		 List<JobClass_1> jobClass_1s=new ArrayList<JobClass_1>();
		 for (BaseJobClass baseJobClass : baseJobClasses) {
			// The level-one test must run first, because every multiple of 1,000,000 would also
			// pass the level-two test.
			int code=baseJobClass.getCode();
			String name=baseJobClass.getName();
			// 一级
			if (code%1000000==0) {
				JobClass_1 jobClass_1=new JobClass_1();
				jobClass_1.setCode(code);
				jobClass_1.setName(name);
				jobClass_1s.add(jobClass_1);
				continue;
			}
			// 二级
			if (code%1000==0) {
				JobClass_2 jobClass_2=new JobClass_2();
				jobClass_2.setCode(code);
				jobClass_2.setName(name);
				
				// For example, 12034000 gives field 12000000; the child is added to every
				// level-one entry with that code, and it is dropped if none has been seen yet.
				int field = code/1000000*1000000;
				for (int i = 0; i < jobClass_1s.size(); i++) {
					if(jobClass_1s.get(i).getCode()==field){
						List<JobClass_2> jobClass_2s=jobClass_1s.get(i).getClass_2s();
						if (jobClass_2s==null) {
							jobClass_1s.get(i).setClass_2s(new ArrayList<JobClass_2>());
						}
						jobClass_1s.get(i).getClass_2s().add(jobClass_2);
					}
				}
				continue;
			}
			
			// 三级
			
			JobClass_3 jobClass_3=new JobClass_3();
			jobClass_3.setCode(code);
			jobClass_3.setName(name);
			
			int field=code/1000000*1000000;
			// For example, 12034005 gives field 12000000 and level2 12034000.
			int level2=code/1000*1000;
			
			for (int i = 0; i < jobClass_1s.size(); i++) {
				if (jobClass_1s.get(i).getCode()==field && jobClass_1s.get(i).getClass_2s()!=null) {
					// A matched level-one entry with no level-two list is skipped. As
					// with level two, parents must appear earlier in the input.
					for (int j = 0; j < jobClass_1s.get(i).getClass_2s().size(); j++) {
						if (jobClass_1s.get(i).getClass_2s().get(j).getCode()==level2) {
							List<JobClass_3> jobClass_3s=jobClass_1s.get(i).getClass_2s().get(j).getClass_3s();
							if (jobClass_3s==null) {
								jobClass_1s.get(i).getClass_2s().get(j).setClass_3s(new ArrayList<JobClass_3>());
							}
							jobClass_1s.get(i).getClass_2s().get(j).getClass_3s().add(jobClass_3);
						}
					}
					
				}
			}
			
		}
		return jobClass_1s;
	}
}
