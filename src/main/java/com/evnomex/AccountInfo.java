/*
 * Holds one account's login and device details as public fields, each starting as an empty string,
 * or 0 for id, rather than null. Every instance is tied to the LoginManager given when it is
 * built.
 */
package com.evnomex;

public class AccountInfo {

    final LoginManager manager;

    public int id = 0;
    public String account = "";
    public String password = "";
    public String nickName = "";
    public String extInfo = "";
    public String email = "";
    public String idCardNo = "";
    public String platform = "";
    public String uid = "";
    public String authCode = "";
    public String channel = "";
    public String phoneNo = "";
    public String phoneModel = "";
    public String phoneResolution = "";
    public String phoneOs = "";
    public String phoneManufacturer = "";
    public String phoneImei = "";
    public String phoneMac = "";

    AccountInfo(LoginManager manager) {
        this.manager = manager;
    }
}
