/*
 * A BaseArea that also holds its list of Citiy entries, null until setCitiys is called.
 */
package com.sydedex.chatuidemo.db.entity;

import java.util.List;

public class Province  extends BaseArea{
    private List<Citiy> citiys;

    public List<Citiy> getCitiys() {
        return citiys;
    }

    public void setCitiys(List<Citiy> citiys) {
        this.citiys = citiys;
    }
}
