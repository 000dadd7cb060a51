/*
 * Holds one shared account record, filled with device details the first time it is initialized,
 * and turns any account record into a login protocol message. initAccountInfo runs the device
 * initialization before it reads DeviceInfo. buildAccount copies each field of the record it is
 * given, plus the client version, into a built message.
 */
package com.evnomex;

import android.content.Context;
import android.util.Log;

import com.evnomex.data.table.NetClient;
import com.evnomex.device.DeviceInfo;
import com.evnomex.device.DeviceInit;
import com.evnomex.game.GameConfig;
import com.evnomex.protocol.ProtoLogin;

public class LoginManager {
    
    /**
     * Created on the first getInstance call and returned on every later call.
     */
    public static LoginManager instance = null;
    private AccountInfo accountInfo = null;
    
    private NetClient loginClient = null;
    
    // getter
    public AccountInfo getAccountInfo() {
        return accountInfo;
    }
    
    public static LoginManager getInstance() { 
        if (instance == null) {
            instance = new  LoginManager(); 
        } 
        return instance; 
    }
    
    // 首次调用时创建账号信息并填入设备信息
    public AccountInfo initAccountInfo(Context contx) {
        // Only the first call builds the record. Later calls return the same object and ignore the
        // context they are given.
        if (accountInfo == null) {
            accountInfo = new AccountInfo(this);
            
            // DeviceInfo is only read after this initialization, so it has to come before the
            // copies below.
            DeviceInit.init(contx);
            
            accountInfo.phoneModel = DeviceInfo.model;
            // 分辨率
            int resW = GameConfig.screenWidth;
            int resH = GameConfig.screenHeight;
            // For example, a width of 1280 and a height of 720 give "1280*720".
            accountInfo.phoneResolution = String.valueOf(resW) + "*" + String.valueOf(resH);
            Log.i("gamelog", "device resolution -----> error:" + accountInfo.phoneResolution);
            
            accountInfo.phoneOs = DeviceInfo.os;
            accountInfo.phoneManufacturer = DeviceInfo.manufacturer;
            accountInfo.phoneImei = DeviceInfo.imei;
            accountInfo.phoneMac = DeviceInfo.mac;
        }
        
        return accountInfo;
    }
    
    /**
     * Reads from the record passed in, not from the stored one. The client version is the build's
     * versionCode as text, so 15 becomes "15".
     */
    public ProtoLogin.Account buildAccount(AccountInfo info) {
        ProtoLogin.Account.Builder acc = ProtoLogin.Account.newBuilder();
        
        acc.setId(info.id);
        acc.setName(info.account);
        acc.setPassword(info.password);
        acc.setEmail(info.email);
        acc.setIdCardNo(info.idCardNo);
        acc.setPlatform(info.platform);
        acc.setUid(info.uid);
        acc.setAuthCode(info.authCode);
        acc.setChannel(info.channel);
        acc.setPhoneNo(info.phoneNo);
        acc.setPhoneModel(info.phoneModel);
        acc.setPhoneResolution(info.phoneResolution);
        acc.setPhoneOs(info.phoneOs);
        acc.setPhoneManufacturer(info.phoneManufacturer);
        acc.setPhoneImei(info.phoneImei);
        acc.setPhoneMac(info.phoneMac);
        acc.setClientVersion(Integer.toString(GameConfig.versionCode));
        
        return acc.build();
    }
    
}
