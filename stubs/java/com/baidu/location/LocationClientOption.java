// Stand-in for the Baidu location SDK's LocationClientOption: how a LocationClient is to locate.
package com.baidu.location;

public class LocationClientOption {
    private boolean openGps;
    private String coorType = "gcj02";
    private String addrType = "";
    private int scanSpan;

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    public String getAddrType() {
        return addrType;
    }

    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    public int getScanSpan() {
        return scanSpan;
    }

    /** Milliseconds between reports the SDK would make (the stand-in reports once per start()). */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }
}
