package com.evnomex.apn;

/**
 * One row of the telephony carriers provider: its id, apn, type and name. The id stays -1 until
 * a row is found.
 */
public class ApnInfo {
    private int id = -1;
    private String apn;
    private String type;
    private String name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getApn() {
        return apn;
    }

    public void setApn(String apn) {
        this.apn = apn;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setName(String name) {
        this.name = name;
    }
}
