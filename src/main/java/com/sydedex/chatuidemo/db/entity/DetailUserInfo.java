/*
 * Holds one user's profile: identity and login fields, personal details, job information and image
 * references. The class implements Serializable, so a whole profile can be written out or passed
 * between components as one object. It contains only getters, setters and toString, and nothing
 * checks or converts the values. Because no serialVersionUID is declared, the runtime derives one
 * from the class structure, so any added or removed field makes earlier serialized profiles
 * unreadable.
 */
package com.sydedex.chatuidemo.db.entity;

import java.io.Serializable;

public class DetailUserInfo implements Serializable {
    private String UserId;
    /**
     * Int fields such as Degree, Sex and Region start at 0 and String fields start at null, so for
     * an int an unset field cannot be told apart from one explicitly set to 0.
     */
    private int Degree;
    private String School;
    private String NickName;
    private String Sdf;
    private int Sex;
    /**
     * Height is stored as a String while Weight is an int, so code that compares or validates the
     * two has to treat them differently.
     */
    private String Height;
    private String BirthDay;
    private int Animal;
    private int Nation;
    private int Region;
    private String AddTime;
    /**
     * Kept as a plain field like the rest, and toString includes it in its output.
     */
    private String Token;
    private int AffectionState;
    private String Interest;
    private String FavoriteCity;
    private int HomeRegion;
    private String RegularyLivingCity;
    private String WR;
    private int Weight;
    private int BodyType;
    private int Religion;
    private int CurrJob;
    private int JobState;
    private String RecentBusiness;
    private String WhatNeed;
    private String WhatJob;
    private String BGImage;
    /**
     * Photo and BGImage are plain Strings; nothing in this class loads or decodes the images they
     * refer to.
     */
    private String Photo;
    private String UserName;

    public String getPhoto() {
        return Photo;
    }

    public void setPhoto(String photo) {
        Photo = photo;
    }

    public String getBGImage() {
        return BGImage;
    }

    /**
     * The parameter bGImage differs in case from the field BGImage, which is what lets the
     * assignment work without "this."; renaming the parameter to BGImage would make it assign the
     * parameter to itself.
     */
    public void setBGImage(String bGImage) {
        BGImage = bGImage;
    }

    public String getUserId() {

        return UserId;
    }

    public String getUserName() {
        return UserName;
    }

    public void setUserName(String userName) {
        UserName = userName;
    }

    /**
     * Like the other capitalised setters, this depends on the parameter userId and the field
     * UserId differing only in the first letter.
     */
    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getDegree() {
        return Degree;
    }

    public void setDegree(int degree) {
        Degree = degree;
    }

    public String getSchool() {
        return School;
    }

    public void setSchool(String school) {
        School = school;
    }

    public String getNickName() {
        return NickName;
    }

    public void setNickName(String nickName) {
        NickName = nickName;
    }

    public String getSdf() {
        return Sdf;
    }

    public void setSdf(String sdf) {
        Sdf = sdf;
    }

    public int getSex() {
        return Sex;
    }

    public void setSex(int sex) {
        Sex = sex;
    }

    public String getBirthDay() {
        return BirthDay;
    }

    public void setBirthDay(String birthDay) {
        BirthDay = birthDay;
    }

    public int getAnimal() {
        return Animal;
    }

    public void setAnimal(int animal) {
        Animal = animal;
    }

    public int getNation() {
        return Nation;
    }

    public void setNation(int nation) {
        Nation = nation;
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

    public String getToken() {
        return Token;
    }

    public void setToken(String token) {
        Token = token;
    }

    public int getAffectionState() {
        return AffectionState;
    }

    public void setAffectionState(int affectionState) {
        AffectionState = affectionState;
    }

    public String getInterest() {
        return Interest;
    }

    public void setInterest(String interest) {
        Interest = interest;
    }

    public String getFavoriteCity() {
        return FavoriteCity;
    }

    public void setFavoriteCity(String favoriteCity) {
        FavoriteCity = favoriteCity;
    }

    public int getHomeRegion() {
        return HomeRegion;
    }

    public void setHomeRegion(int homeRegion) {
        HomeRegion = homeRegion;
    }

    public String getRegularyLivingCity() {
        return RegularyLivingCity;
    }

    public void setRegularyLivingCity(String regularyLivingCity) {
        RegularyLivingCity = regularyLivingCity;
    }

    public String getWR() {
        return WR;
    }

    /**
     * The parameter wR is distinct from the field WR only by case, so the assignment reaches the
     * field.
     */
    public void setWR(String wR) {
        WR = wR;
    }

    public int getWeight() {
        return Weight;
    }

    public void setWeight(int weight) {
        Weight = weight;
    }

    public int getBodyType() {
        return BodyType;
    }

    public void setBodyType(int bodyType) {
        BodyType = bodyType;
    }

    public int getReligion() {
        return Religion;
    }

    public void setReligion(int religion) {
        Religion = religion;
    }

    public int getCurrJob() {
        return CurrJob;
    }

    public void setCurrJob(int currJob) {
        CurrJob = currJob;
    }

    public int getJobState() {
        return JobState;
    }

    public void setJobState(int jobState) {
        JobState = jobState;
    }

    public String getRecentBusiness() {
        return RecentBusiness;
    }

    public void setRecentBusiness(String recentBusiness) {
        RecentBusiness = recentBusiness;
    }

    public String getWhatNeed() {
        return WhatNeed;
    }

    public void setWhatNeed(String whatNeed) {
        WhatNeed = whatNeed;
    }

    public String getWhatJob() {
        return WhatJob;
    }

    public void setWhatJob(String whatJob) {
        WhatJob = whatJob;
    }

    public String getHeight() {
        return Height;
    }

    /**
     * Takes any String unchanged; no unit or format is enforced here.
     */
    public void setHeight(String height) {
        Height = height;
    }

    @Override
    public String toString() {
        // Prints every field except Photo, so two profiles that differ only in Photo give the same
        // text.
        return "DetailUserInfo [UserId=" + UserId + ", Degree=" + Degree
                + ", School=" + School + ", NickName=" + NickName + ", Sdf="
                + Sdf + ", Sex=" + Sex + ", Height=" + Height + ", BirthDay="
                + BirthDay + ", Animal=" + Animal + ", Nation=" + Nation
                + ", Region=" + Region + ", AddTime=" + AddTime + ", Token="
                + Token + ", AffectionState=" + AffectionState + ", Interest="
                + Interest + ", FavoriteCity=" + FavoriteCity + ", HomeRegion="
                + HomeRegion + ", RegularyLivingCity=" + RegularyLivingCity
                + ", WR=" + WR + ", Weight=" + Weight + ", BodyType="
                + BodyType + ", Religion=" + Religion + ", CurrJob=" + CurrJob
                + ", JobState=" + JobState + ", RecentBusiness="
                + RecentBusiness + ", WhatNeed=" + WhatNeed + ", WhatJob="
                + WhatJob + ", BGImage=" + BGImage + ", UserName=" + UserName
                + "]";
    }

}
