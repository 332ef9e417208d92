/*
 * Carries one appointment: its type, state, times, content, distance and address, plus a list of
 * per-user records. The outer class and the inner record class both implement Serializable, so an
 * appointment and its list can be written out or passed on as one object graph. There is no logic
 * beyond getters, setters and toString. Because no serialVersionUID is declared, the runtime
 * derives one from the class structure, so adding or removing a field makes previously serialized
 * instances unreadable.
 */
package com.sydedex.chatuidemo.db.entity;

import java.io.Serializable;
import java.util.List;

public class Appointment implements Serializable {
    private int id;
    private String DataType;
    private int DateState;
    private String AddTime;
    private String MeetingTime;
    private String Business_id;
    private String ObjectType;
    private String PayType;
    private String DateContent;
    private String UserId;
    private int distance;
    private String address;


    /**
     * This field shares its name with the inner class AppointmentRecords; Java keeps type and
     * field names apart, so both can exist. The list is null until setAppointmentRecords is
     * called.
     */
    private List<AppointmentRecords> AppointmentRecords;

    @Override
    public String toString() {
        // The string covers every field except address.
        return "Appointment [id=" + id + ", DataType=" + DataType
                + ", DateState=" + DateState + ", AddTime=" + AddTime
                + ", MeetingTime=" + MeetingTime + ", Business_id="
                + Business_id + ", ObjectType=" + ObjectType + ", PayType="
                + PayType + ", DateContent=" + DateContent + ", UserId="
                + UserId + ", distance=" + distance + ", AppointmentRecords="
                + AppointmentRecords + "]";
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getDataType() {
        return DataType;
    }

    public void setDataType(String dataType) {
        // Works without "this." because the parameter dataType differs in case from the field
        // DataType; the other capitalised setters rely on the same difference, and renaming a
        // parameter to match its field would turn the line into a self-assignment.
        DataType = dataType;
    }

    public int getDateState() {
        return DateState;
    }

    public void setDateState(int dateState) {
        DateState = dateState;
    }

    public String getAddTime() {
        return AddTime;
    }

    public void setAddTime(String addTime) {
        AddTime = addTime;
    }

    public String getMeetingTime() {
        return MeetingTime;
    }

    public void setMeetingTime(String meetingTime) {
        MeetingTime = meetingTime;
    }

    public String getBusiness_id() {
        return Business_id;
    }

    public void setBusiness_id(String business_id) {
        Business_id = business_id;
    }

    public String getObjectType() {
        return ObjectType;
    }

    public void setObjectType(String objectType) {
        ObjectType = objectType;
    }

    public String getPayType() {
        return PayType;
    }

    public void setPayType(String payType) {
        PayType = payType;
    }

    public String getDateContent() {
        return DateContent;
    }

    public void setDateContent(String dateContent) {
        DateContent = dateContent;
    }

    public String getUserId() {
        return UserId;
    }

    public void setUserId(String userId) {
        UserId = userId;
    }

    public int getDistance() {
        return distance;
    }

    public void setDistance(int distance) {
        this.distance = distance;
    }

    public List<AppointmentRecords> getAppointmentRecords() {
        return AppointmentRecords;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show up
     * here.
     */
    public void setAppointmentRecords(
            List<AppointmentRecords> appointmentRecords) {
        AppointmentRecords = appointmentRecords;
    }

    /**
     * A non-static inner class, so each instance holds a hidden reference to an enclosing
     * Appointment and can only be created through one, as outer.new AppointmentRecords().
     * Serializing a record therefore also serializes that enclosing appointment.
     */
    public class AppointmentRecords implements Serializable {
        private int id;
        /**
         * An int, so it reads as 0 until setIsEntered is called.
         */
        private int IsEntered;
        private String UserId;

        @Override
        public String toString() {
            return "AppointmentRecords [id=" + id + ", IsEntered="
                    + IsEntered + ", UserId=" + UserId + "]";
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getIsEntered() {
            return IsEntered;
        }

        public void setIsEntered(int isEntered) {
            IsEntered = isEntered;
        }

        public String getUserId() {
            return UserId;
        }

        public void setUserId(String userId) {
            UserId = userId;
        }
    }
}
