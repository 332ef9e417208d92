/*
 * Holds one flight's number, price, city codes and times as Strings, and implements Serializable
 * so it can be passed whole. Nothing is parsed or checked. Price and the times stay text, so any
 * arithmetic or time comparison needs the caller to convert them first.
 */
package com.sydedex.chatuidemo.db.entity;

public class Flight implements java.io.Serializable {
    /**
     * A field named Flight inside the class Flight is legal because Java keeps field names and
     * type names apart.
     */
    private String Flight;
    private String Price;
    private String DepartCityCode;
    private String ArriveCityCode;
    private String TakeOffTime;
    private String ArriveTime;
    private String Rernote;

    @Override
    public String toString() {
        // Lists all seven fields, each as the raw string it holds.
        return "Flight [Flight=" + Flight + ", Price=" + Price
                + ", DepartCityCode=" + DepartCityCode + ", ArriveCityCode="
                + ArriveCityCode + ", TakeOffTime=" + TakeOffTime
                + ", ArriveTime=" + ArriveTime + ", Rernote=" + Rernote + "]";
    }

    public String getFlight() {
        return Flight;
    }

    public void setFlight(String flight) {
        // The parameter flight differs from the field Flight only in case, which is what lets the
        // assignment work without "this."; the other setters rely on the same difference.
        Flight = flight;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String price) {
        Price = price;
    }

    public String getDepartCityCode() {
        return DepartCityCode;
    }

    public void setDepartCityCode(String departCityCode) {
        DepartCityCode = departCityCode;
    }

    public String getArriveCityCode() {
        return ArriveCityCode;
    }

    public void setArriveCityCode(String arriveCityCode) {
        ArriveCityCode = arriveCityCode;
    }

    public String getTakeOffTime() {
        return TakeOffTime;
    }

    public void setTakeOffTime(String takeOffTime) {
        TakeOffTime = takeOffTime;
    }

    public String getArriveTime() {
        return ArriveTime;
    }

    public void setArriveTime(String arriveTime) {
        ArriveTime = arriveTime;
    }

    public String getRernote() {
        return Rernote;
    }

    public void setRernote(String rernote) {
        Rernote = rernote;
    }
}
