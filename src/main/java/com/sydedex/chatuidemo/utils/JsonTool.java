/*
 * Converts server JSON text into entity objects and turns entity objects back into request data.
 * The list parsers share one pattern: the list is created before the try, so on a JSONException
 * the stack trace is printed and the entries completed before the error are returned. The
 * user-detail and partner parsers fill a single object instead, and the user-detail one returns
 * null on failure. The user-detail pair works as a round trip: the parser puts placeholder text in
 * place of "null" text, and getUserDetailJsonReq turns that placeholder back into empty text.
 * Order parsing also looks up each order's product through OrdersNotPayFragment.
 */
package com.sydedex.chatuidemo.utils;

import com.sydedex.chatuidemo.activity.account.OrdersNotPayFragment;
import com.sydedex.chatuidemo.db.entity.Citiy;
import com.sydedex.chatuidemo.db.entity.DetailUserInfo;
import com.sydedex.chatuidemo.db.entity.Province;
import com.sydedex.chatuidemo.db.entity.Region;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonTool {
    /**
     *
     * @param res 返回值
     * @return 返回list链表
     */
    public static List<Province> getProvinces(String res){
        // Expects a top-level JSON array whose elements each carry the keys "id", "Code", "Name"
        // and "ShortName". Key case matters, so "id" is lower case and the others start with a
        // capital.
        List<Province> provinces = new ArrayList<Province>();
        try {
            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Province province = new Province();
                province.setId(object.getInt("id"));
                province.setCode(object.getInt("Code"));
                province.setName(object.getString("Name"));
                province.setShortName(object.getString("ShortName"));
                provinces.add(province);
            }
            return provinces;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The list here is the same list returned inside the try. After an error it holds only the
        // provinces read before the failing element.
        return provinces;
    }


    /**
     * 依据json数据中只包含城市和地区
     * @param res
     * @return
     */
    public static List<Citiy> getCitiys(String res){
        // Each city element must also carry a "regions" array. If that key is missing,
        // getJSONArray throws, and the list stops at the cities read before this one.
        List<Citiy> citiys = new ArrayList<Citiy>();
        try {
            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                Citiy citiy = new Citiy();
                citiy.setId(object.getInt("id"));
                citiy.setCode(object.getInt("Code"));
                citiy.setName(object.getString("Name"));
                citiy.setShortName(object.getString("ShortName"));
                JSONArray regions = object.getJSONArray("regions");
                // Region errors are caught inside getReginsFromArray, so a bad region cuts short
                // only this city's region list and the outer loop carries on.
                List<Region> reginlist = getReginsFromArray(regions);
                citiy.setRegions(reginlist);
                citiys.add(citiy);
            }
            return citiys;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return citiys;
    }

    /**
     * Reads the same four keys as a province. A failing element ends the loop and returns the
     * regions read before it.
     */
    private static List<Region> getReginsFromArray(JSONArray regions) {
        List<Region> regionList = new ArrayList<Region>();
        try {
            for (int i = 0; i < regions.length(); i++){
                JSONObject object = regions.getJSONObject(i);
                Region region = new Region();
                region.setId(object.getInt("id"));
                region.setCode(object.getInt("Code"));
                region.setName(object.getString("Name"));
                region.setShortName(object.getString("ShortName"));
                regionList.add(region);
            }
            return regionList;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return regionList;
    }

    /**
     * 将json数据存储到DetailUserInfo对象
     * @param res
     * @return
     */
    public static DetailUserInfo getUserInfoFromJson(String res){
        // Unlike the list parsers, any missing key or wrong type returns null rather than a partly
        // filled object, so callers must check for null.
        DetailUserInfo userInfo = new DetailUserInfo();
        try {
            JSONObject jsonObject = new JSONObject(res);
            userInfo.setUserId(jsonObject.getString("UserId"));
            // Degree, Sex, Animal, Nation, Region, AffectionState, HomeRegion, Weight, BodyType,
            // Religion, CurrJob and JobState must be readable as ints. Height is read as a string.
            userInfo.setDegree(jsonObject.getInt("Degree"));

            userInfo.setSchool(jsonObject.getString("School"));
            userInfo.setNickName(jsonObject.getString("NickName"));
            userInfo.setSdf(jsonObject.getString("Sdf"));
            userInfo.setSex(jsonObject.getInt("Sex"));
            userInfo.setBirthDay(jsonObject.getString("BirthDay"));
            userInfo.setAnimal(jsonObject.getInt("Animal"));
            userInfo.setNation(jsonObject.getInt("Nation"));
            userInfo.setRegion(jsonObject.getInt("Region"));
            userInfo.setToken(jsonObject.getString("Token"));
            userInfo.setAffectionState(jsonObject.getInt("AffectionState"));

            // Only Interest, FavoriteCity, RegularyLivingCity, WR, RecentBusiness, WhatNeed and
            // WhatJob swap the text "null" for the placeholder. Other string fields keep "null" as
            // it is.
            if (jsonObject.getString("Interest").equals("null")){
                userInfo.setInterest("未填写");
            }else {
                userInfo.setInterest(jsonObject.getString("Interest"));
            }

            if (jsonObject.getString("FavoriteCity").equals("null")){
                userInfo.setFavoriteCity("未填写");
            }else {
                userInfo.setFavoriteCity(jsonObject.getString("FavoriteCity"));
            }
            userInfo.setHomeRegion(jsonObject.getInt("HomeRegion"));
            if (jsonObject.getString("RegularyLivingCity").equals("null")){
                userInfo.setRegularyLivingCity("未填写");
            }else {
                userInfo.setRegularyLivingCity(jsonObject.getString("RegularyLivingCity"));
            }

            if (jsonObject.getString("WR").equals("null")){
                userInfo.setWR("未填写");
            }else {
                userInfo.setWR(jsonObject.getString("WR"));
            }
            userInfo.setUserName(jsonObject.getString("UserName"));
            userInfo.setWeight(jsonObject.getInt("Weight"));
            userInfo.setBodyType(jsonObject.getInt("BodyType"));
            userInfo.setReligion(jsonObject.getInt("Religion"));
            userInfo.setCurrJob(jsonObject.getInt("CurrJob"));
            userInfo.setJobState(jsonObject.getInt("JobState"));
            if (jsonObject.getString("RecentBusiness").equals("null")){
                userInfo.setRecentBusiness("未填写");
            }else {
                userInfo.setRecentBusiness(jsonObject.getString("RecentBusiness"));
            }

            if (jsonObject.getString("WhatNeed").equals("null")){
                userInfo.setWhatNeed("未填写");
            }else {
                userInfo.setWhatNeed(jsonObject.getString("WhatNeed"));
            }

            if (jsonObject.getString("WhatJob").equals("null")){
                userInfo.setWhatJob("未填写");
            }else {
                userInfo.setWhatJob(jsonObject.getString("WhatJob"));
            }

            userInfo.setHeight(jsonObject.getString("Height"));
            userInfo.setBGImage(jsonObject.getString("BGImage"));
            userInfo.setAddTime(jsonObject.getString("AddTime"));
            // When Photo is the text "null", the setter is skipped and the object keeps whatever
            // default DetailUserInfo gives it.
            if (!jsonObject.getString("Photo").equals("null")){
                userInfo.setPhoto(jsonObject.getString("Photo"));
            }
            return userInfo;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 通过request的格式传入json数据
     * @param userInfo
     * @return
     */
    public static RequestParams getUserDetailJsonReq(DetailUserInfo userInfo){
        RequestParams reqInformation = new RequestParams();
        // Placeholder text stored by the parser for empty fields is sent back here as empty text.
        reqInformation.put("UserId", userInfo.getUserId());
        // UserName, BGImage, AddTime and Photo are read by getUserInfoFromJson but are not put
        // into this request.
        reqInformation.put("Degree", userInfo.getDegree());
        reqInformation.put("School", userInfo.getSchool());
        reqInformation.put("NickName", userInfo.getNickName());
        reqInformation.put("Sdf", userInfo.getSdf());
        reqInformation.put("Sex", userInfo.getSex());
        reqInformation.put("BirthDay", userInfo.getBirthDay());
        reqInformation.put("Animal" , userInfo.getAnimal());
        reqInformation.put("Nation", userInfo.getNation());
        reqInformation.put("Region", userInfo.getRegion());
        reqInformation.put("Token", userInfo.getToken());
        reqInformation.put("AffectionState" , userInfo.getAffectionState());
        reqInformation.put("Interest", withoutPlaceholder(userInfo.getInterest()));
        reqInformation.put("FavoriteCity", withoutPlaceholder(userInfo.getFavoriteCity()));
        reqInformation.put("HomeRegion", userInfo.getHomeRegion());
        reqInformation.put("RegularyLivingCity", withoutPlaceholder(userInfo.getRegularyLivingCity()));
        reqInformation.put("WR", withoutPlaceholder(userInfo.getWR()));
        reqInformation.put("Weight", userInfo.getWeight());
        reqInformation.put("BodyType", userInfo.getBodyType());
        reqInformation.put("Religion", userInfo.getReligion());
        reqInformation.put("CurrJob", userInfo.getCurrJob());
        reqInformation.put("JobState", userInfo.getJobState());
        reqInformation.put("RecentBusiness", withoutPlaceholder(userInfo.getRecentBusiness()));
        reqInformation.put("WhatNeed", withoutPlaceholder(userInfo.getWhatNeed()));
        reqInformation.put("WhatJob", withoutPlaceholder(userInfo.getWhatJob()));
        reqInformation.put("Height", userInfo.getHeight());
        return reqInformation;
    }

    /**
     * The match is exact, so "未填写" becomes "" while any other text, including null, passes through
     * unchanged.
     */
    private static String withoutPlaceholder(String value) {
        return "未填写".equals(value) ? "" : value;
    }

    /**
     *简历json请求
     * @param personalResumeInfo
     * @return
     */
    public static RequestParams getPersonalResumeInfoJsonReq(PersonalResumeInfo personalResumeInfo){
        // The request key is "Birthday", while getPersonInfo reads "BirthDay" from responses.
        RequestParams reqInformation = new RequestParams();
        reqInformation.put("id",personalResumeInfo.getId());
        reqInformation.put("UserId",personalResumeInfo.getUserId());
        reqInformation.put("Title", personalResumeInfo.getTitle());
        reqInformation.put("RealName", personalResumeInfo.getRealName());
        reqInformation.put("Sex", personalResumeInfo.getSex());
        reqInformation.put("Birthday", personalResumeInfo.getBrithday());
        reqInformation.put("Degree", personalResumeInfo.getDegree());
        reqInformation.put("Tel", personalResumeInfo.getTel());
        reqInformation.put("WorkExp", personalResumeInfo.getWorkExp());
        reqInformation.put("JobExpect", personalResumeInfo.getJobExpect());
        reqInformation.put("SalaryExpect", personalResumeInfo.getSalaryExpect());
        reqInformation.put("SelfAppraise", personalResumeInfo.getSelfAppraise());
        reqInformation.put("AddTime", personalResumeInfo.getAddTime());
        return reqInformation;
    }

    /**
     * 解析个人简历后返回
     * @param res
     * @return
     */
    public static List<PersonalResumeInfo> getPersonInfo(String res){
        // Reads only id, Title, RealName, Sex, BirthDay, Degree, WorkExp and AddTime. Fields such
        // as UserId or Tel stay at their defaults, so a parsed resume is not a complete input for
        // getPersonalResumeInfoJsonReq.
        List<PersonalResumeInfo> personInfos = new ArrayList<PersonalResumeInfo>();
        try {
            JSONArray array = new JSONArray(res);
            for (int i = 0; i < array.length(); i++) {
                PersonalResumeInfo personalResumeInfo = new PersonalResumeInfo();
                JSONObject object = array.getJSONObject(i);
                personalResumeInfo.setId(object.getInt("id"));
                personalResumeInfo.setTitle(object.getString("Title"));
                personalResumeInfo.setRealName(object.getString("RealName"));
                personalResumeInfo.setSex(object.getInt("Sex"));
                personalResumeInfo.setBrithday(object.getString("BirthDay"));
                personalResumeInfo.setDegree(object.getInt("Degree"));
                personalResumeInfo.setWorkExp(object.getInt("WorkExp"));
                personalResumeInfo.setAddTime(object.getString("AddTime"));
                personInfos.add(personalResumeInfo);
            }
            return personInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return personInfos;
    }

    /**
     * 解析职业信息，将json解析为jobinfo对象
     * @param res
     * @return
     */
    public static List<JobInfo> getJobInfo(String res){
        // Each element needs all eight keys. Salary and Region must be readable as ints, or that
        // element and every later one are lost.
        List<JobInfo> jobInfos = new ArrayList<JobInfo>();
        try {
            JSONArray array = new JSONArray(res);
            for (int i = 0; i < array.length(); i++) {
                JobInfo jobInfo = new JobInfo();
                JSONObject object = array.getJSONObject(i);
                jobInfo.setId(object.getInt("id"));
                jobInfo.setTitle(object.getString("Title"));
                jobInfo.setCompanyName(object.getString("CompanyName"));
                jobInfo.setContackPerson(object.getString("ContackPerson"));
                jobInfo.setTel(object.getString("Tel"));
                jobInfo.setSalary(object.getInt("Salary"));
                jobInfo.setRegion(object.getInt("Region"));
                jobInfo.setAddTime(object.getString("AddTime"));
                jobInfos.add(jobInfo);
            }
            return jobInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jobInfos;
    }

    /**
     * 创建request
     * @param partnerInfo
     * @return
     */
    public static RequestParams getPartnerInfoJsonReq(PartnerInfo partnerInfo){
        // Every field of PartnerInfo is sent under the same key that getPartnerFromJson reads
        // back.
        RequestParams reqInformation = new RequestParams();
        reqInformation.put("UserId", partnerInfo.getUserId());
        reqInformation.put("Appearance", partnerInfo.getAppearance());
        reqInformation.put("Salary", partnerInfo.getSalary());
        reqInformation.put("HaveChildren", partnerInfo.getHaveChildren());
        reqInformation.put("HaveHouse", partnerInfo.getHaveHouse());
        reqInformation.put("HaveCar", partnerInfo.getHaveCar());
        reqInformation.put("Smoke", partnerInfo.getSmoke());
        reqInformation.put("Drink", partnerInfo.getDrink());
        reqInformation.put("HouseHold", partnerInfo.getHouseHold());
        reqInformation.put("CookLevel", partnerInfo.getCookLevel());
        reqInformation.put("LifeCustom", partnerInfo.getLifeCustom());
        reqInformation.put("WorkCustom", partnerInfo.getWorkCustom());
        reqInformation.put("ObjReq_minBirth", partnerInfo.getObjReq_minBirth());
        reqInformation.put("ObjReq_maxBirth", partnerInfo.getObjReq_maxBirth());
        reqInformation.put("ObjReq_height", partnerInfo.getObjReq_height());
        reqInformation.put("ObjReq_degree", partnerInfo.getObjReq_degree());
        reqInformation.put("ObjReq_haveHouse", partnerInfo.getObjReq_haveHouse());
        reqInformation.put("ObjReq_salary", partnerInfo.getObjReq_salary());
        return reqInformation;
    }

    /**
     * 解析伴侣标准
     * @param res
     * @return
     */
    public static PartnerInfo getPartnerFromJson(String res){
        // On failure this returns the partly filled object, not null. Fields set before the
        // failing key keep their values, and the rest stay at their defaults.
        PartnerInfo partnerInfo = new PartnerInfo();
        try {
            JSONObject object = new JSONObject(res);
            partnerInfo.setUserId(object.getString("UserId"));
            partnerInfo.setSalary(object.getInt("Salary"));
            partnerInfo.setHaveChildren(object.getInt("HaveChildren"));
            partnerInfo.setHaveHouse(object.getInt("HaveHouse"));
            partnerInfo.setHaveCar(object.getInt("HaveCar"));
            partnerInfo.setSmoke(object.getInt("Smoke"));
            partnerInfo.setDrink(object.getInt("Drink"));
            partnerInfo.setHouseHold(object.getInt("HouseHold"));
            partnerInfo.setCookLevel(object.getInt("CookLevel"));
            partnerInfo.setLifeCustom(object.getInt("LifeCustom"));
            partnerInfo.setWorkCustom(object.getInt("WorkCustom"));
            partnerInfo.setAppearance(object.getInt("Appearance"));
            // The two birth bounds are strings, while the other criteria must be readable as ints.
            partnerInfo.setObjReq_minBirth(object.getString("ObjReq_minBirth"));
            partnerInfo.setObjReq_maxBirth(object.getString("ObjReq_maxBirth"));
            partnerInfo.setObjReq_height(object.getInt("ObjReq_height"));
            partnerInfo.setObjReq_degree(object.getInt("ObjReq_degree"));
            partnerInfo.setObjReq_haveHouse(object.getInt("ObjReq_haveHouse"));
            partnerInfo.setObjReq_salary(object.getInt("ObjReq_salary"));
            return partnerInfo;
        }catch (JSONException e){
            e.printStackTrace();
        }
        return partnerInfo;
    }

    /**
     * Sends the same eight keys that getAddressInfo reads from responses.
     */
    public static RequestParams getAddressInfoJsonReq(AddressListInfo addressListInfo){
        RequestParams reqInformation = new RequestParams();
        reqInformation.put("id",addressListInfo.getId());
        reqInformation.put("Name", addressListInfo.getName());
        reqInformation.put("City", addressListInfo.getCity());
        reqInformation.put("Address", addressListInfo.getAddress());
        reqInformation.put("Post", addressListInfo.getPost());
        reqInformation.put("Phone", addressListInfo.getPhone());
        reqInformation.put("Mobile", addressListInfo.getMobile());
        reqInformation.put("UserName", addressListInfo.getUserName());
        return reqInformation;
    }
    public static List<AddressListInfo> getAddressInfo(String res){

        // Each element needs every key read below. A missing one ends the list at the addresses
        // completed before it.
        List<AddressListInfo> addressInfos = new ArrayList<AddressListInfo>();
        try {
            JSONArray jsonArray = new JSONArray(res);
            for (int i = 0; i < jsonArray.length(); i++) {
                AddressListInfo addressListInfo = new AddressListInfo();
                JSONObject object = jsonArray.getJSONObject(i);
                addressListInfo.setId(object.getInt("id"));
                addressListInfo.setName(object.getString("Name"));
                addressListInfo.setCity(object.getString("City"));
                addressListInfo.setAddress(object.getString("Address"));
                addressListInfo.setPost(object.getString("Post"));
                addressListInfo.setPhone(object.getString("Phone"));
                addressListInfo.setMobile(object.getString("Mobile"));
                addressListInfo.setUserName(object.getString("UserName"));
                addressInfos.add(addressListInfo);
            }
            return addressInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return addressInfos;
    }

    public static String getOrdersInfoJsonReq(OrdersInfo ordersInfo){
        // Builds JSON text instead of RequestParams. If any put throws a JSONException, for
        // example for a non-finite double, null is returned rather than a partial body.
        JSONObject reqInformation = new JSONObject();
        try {
            reqInformation.put("id",ordersInfo.getId());
            reqInformation.put("OrderNo", ordersInfo.getOrderNo());
            reqInformation.put("MoneyType", ordersInfo.getMoneyType());
            reqInformation.put("ProductType", ordersInfo.getProductType());
            reqInformation.put("AddTime", ordersInfo.getAddTime());
            reqInformation.put("State", ordersInfo.getState());
            reqInformation.put("UserId", ordersInfo.getUserId());
            reqInformation.put("PostCode", ordersInfo.getPostCode());
            reqInformation.put("Address", ordersInfo.getAddress());
            reqInformation.put("ShopId", ordersInfo.getShopId());
            reqInformation.put("Content", ordersInfo.getContent());
            reqInformation.put("GoodsPriceSum", ordersInfo.getGoodsPriceSum());
            reqInformation.put("GoodsSalePriceSum", ordersInfo.getGoodsSalePriceSum());
            reqInformation.put("ScoreSum", ordersInfo.getScoreSum());
            reqInformation.put("RedProfitSum", ordersInfo.getRedProfitSum());
            reqInformation.put("GoodsCount", ordersInfo.getGoodsCount());
            reqInformation.put("OrderType", ordersInfo.getOrderType());
            reqInformation.put("ProductId", ordersInfo.getProductId());
            reqInformation.put("Mobile", ordersInfo.getMobile());
            reqInformation.put("ReciveName", ordersInfo.getReciveName());
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
        return reqInformation.toString();
    }

    public static List<OrdersInfo> getOrdersInfo(String res){
        // Each element costs one call to OrdersNotPayFragment.getProductModelSync, so the work
        // grows with the number of orders.
        List<OrdersInfo> ordersInfos = new ArrayList<OrdersInfo>();
        try {
            JSONArray array = new JSONArray(res);
            for (int i = 0; i < array.length(); i++) {
                OrdersInfo ordersInfo = new OrdersInfo();
                JSONObject object = array.getJSONObject(i);
                ordersInfo.setId(object.getInt("id"));
                ordersInfo.setOrderNo(object.getString("OrderNo"));
                ordersInfo.setMoneyType(object.getInt("MoneyType"));
                ordersInfo.setProductType(object.getInt("ProductType"));
                ordersInfo.setAddTime(object.getString("AddTime"));
                ordersInfo.setState(object.getInt("State"));
                ordersInfo.setUserId(object.getString("UserId"));
                ordersInfo.setPostCode(object.getString("PostCode"));
                ordersInfo.setAddress(object.getString("Address"));
                ordersInfo.setShopId(object.getString("ShopId"));
                ordersInfo.setContent(object.getString("Content"));
                // The three money sums are read as doubles, while ScoreSum and GoodsCount must be
                // readable as ints.
                ordersInfo.setGoodsPriceSum(object.getDouble("GoodsPriceSum"));
                ordersInfo.setGoodsSalePriceSum(object.getDouble("GoodsSalePriceSum"));
                ordersInfo.setScoreSum(object.getInt("ScoreSum"));
                ordersInfo.setRedProfitSum(object.getDouble("RedProfitSum"));
                ordersInfo.setGoodsCount(object.getInt("GoodsCount"));
                ordersInfo.setOrderType(object.getInt("OrderType"));
                ordersInfo.setProductId(object.getInt("ProductId"));
                //查询产品详情，取得图片url和标题
                String producturl = "http://api.shop.example/v1/KaixinShop/GetProdDetail/" + object.getInt("ProductId");
                // Only JSONException is caught in this method, so any other exception raised by
                // the lookup propagates to the caller.
                ordersInfo.setimageUrlForOrder(OrdersNotPayFragment.getProductModelSync(producturl).getSmallImg());
                // The title comes from the static productDetail field rather than from the value
                // returned above. It relies on getProductModelSync having stored the result of this
                // same lookup just before.
                ordersInfo.settittleString(OrdersNotPayFragment.productDetail.getTitle());
                ordersInfo.setMobile(object.getString("Mobile"));
                ordersInfo.setReciveName(object.getString("ReciveName"));
                // An order is added only after all of its keys are read, so a failing element is
                // never added half filled.
                ordersInfos.add(ordersInfo);
            }
            return ordersInfos;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return ordersInfos;
    }
}
