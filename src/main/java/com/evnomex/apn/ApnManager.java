/*
 * Reads and changes the device's preferred mobile access point through the telephony carriers
 * provider, looking for an entry whose apn contains "net". ensureNetworkApn registers a
 * NetworkReceiver for connectivity changes once, then looks for a matching entry. With
 * WRITE_APN_SETTINGS granted it sets that entry as preferred; without it, it opens the system APN
 * settings. When nothing matches it posts a no-match tip. The context has to be assigned before
 * any method runs, and release unregisters the receiver.
 */
package com.evnomex.apn;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import com.evnomex.platform.platformLogo;

import java.util.List;

public class ApnManager {
    
    /**
     * The preferapn path holds the chosen entry; the carriers path lists every entry.
     */
    protected static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    protected static Uri carriersUri = Uri.parse("content://telephony/carriers");
    /**
     * Set by queryPreferApn from the _id column. ensureNetworkApn uses a local variable of the
     * same name instead.
     */
    private int apnId;
    protected List apnList;
    
    private String tag;
    
    Context context;
    
    /**
     * Non-null only while registered. Both release and NetworkReceiver clear it after
     * unregistering.
     */
    NetworkReceiver receiver;
    
    // 释放APN管理器
    public void release() {
        apnList = null;
        // The null check stops a second release, or a release after the receiver removed itself,
        // from unregistering twice.
        if (receiver != null) {
            context.unregisterReceiver(receiver);
            receiver = null;
        }
    }
    
    // 设置新的APN
    public boolean setPreferredApn(int id) {
        boolean ret = false;
        ContentResolver resolver = context.getContentResolver();
        ContentValues values = new ContentValues();
        // Writes apn_id into the preferapn row. The result is true whenever the follow-up query
        // returns a cursor, even an empty one, and false on SQLException.
        values.put("apn_id", id);
        
        try {
            resolver.update(preferApnUri, values, null, null);
            Cursor c = resolver.query(preferApnUri, new String[] { "name",
                    "apn"}, "_id=" + id, null, null);
            if (c != null) {
                ret = true;
                c.close();
            }
            
        } catch(SQLException e){
            e.printStackTrace();
        } 
        return ret;
    }
    
    // 获取 apn 信息
    public ApnInfo queryApnInfo()
    {
        ApnInfo apnInfo = new ApnInfo();
        
        Cursor c = context.getContentResolver().query(carriersUri, null, null, null, null);
        
        while (c != null && c.moveToNext()) {
            // Rows with a null current value are skipped. Each remaining row whose apn contains
            // "net" overwrites the result, so the last match wins.
            if(c.getString(c.getColumnIndex("current")) == null)
                continue;
            if(c.getString(c.getColumnIndex("apn")).indexOf("net") > -1)
            {
                Log.d(tag, c.getString(c.getColumnIndex("_id"))+"--->"+c.getString(c.getColumnIndex("apn"))+"--->"+c.getString(c.getColumnIndex("type"))+"--->"+c.getString(c.getColumnIndex("current"))+"--->"+ c.getString(c.getColumnIndex("name")));
                apnInfo.setId(c.getShort(c.getColumnIndex("_id")));
                apnInfo.setApn(c.getString(c.getColumnIndex("apn")));
                apnInfo.setType(c.getString(c.getColumnIndex("type")));
                apnInfo.setName(c.getString(c.getColumnIndex("name")));
            }
        }
        
        if (c != null)
            c.close();
        // When nothing matched, the ApnInfo is returned as constructed. ensureNetworkApn counts an
        // id above -1 as a match.
        return apnInfo;
    }
    
    /**
     * 获取当前 APN
     */
    public ApnInfo queryPreferApn() {
        // Stays null only when the query gives no cursor.
        ApnInfo preferInfo = null;
        
        String _id = "";
        String name = "";
        String apn = "";
        String type = "";
        
        ApnInfo apnInfo = new ApnInfo();
        Cursor c = context.getContentResolver().query(preferApnUri, null, null, null, null);
        if (c != null) {
            // The loop keeps the last row. With no rows, _id stays "", Integer.valueOf("") throws
            // NumberFormatException, and the catch shows the toast.
            while (c != null && c.moveToNext()) {
                _id = c.getString(c.getColumnIndex("_id"));
                name = c.getString(c.getColumnIndex("name"));
                apn = c.getString(c.getColumnIndex("apn")).toLowerCase();
                type = c.getString(c.getColumnIndex("type")).toLowerCase();
            }
            c.close();
            
            try {
                apnId = Integer.valueOf(_id);
            } catch(Exception e) {
                // A duration of 1 is Toast.LENGTH_LONG.
                Toast.makeText(context, "请配置好APN列表！", 1).show();
            }
            
            // The id is not copied into the returned info; it is kept only in the apnId field.
            apnInfo.setName(name);
            apnInfo.setApn(apn);
            apnInfo.setType(type);
            
            preferInfo = apnInfo;
        }
        return preferInfo;
    }
    
    // 判断apn参数，设置为指定"net"apn，进行游戏数据的交互
    public void ensureNetworkApn() {
        // 网络变化的监听器
        if(receiver == null) {
            receiver = new NetworkReceiver(this);
            IntentFilter filter = new IntentFilter("android.net.conn.CONNECTIVITY_CHANGE");
            context.registerReceiver(receiver, filter);
        }
        
        // apn参数获取，若获取得到最优apn_id，则进行 apn 切换
        ApnInfo apnInfo = queryApnInfo();
        int apnId = apnInfo.getId();
        if(apnId > -1)
        {
            // checkCallingOrSelfPermission returns 0 when granted and -1 when denied, which the
            // two branches test.
            int hasPermission = context.checkCallingOrSelfPermission("android.permission.WRITE_APN_SETTINGS");
            if(hasPermission == -1)// 没有权限，打开界面手动设置
            {
                Intent openSetting = new Intent(android.provider.Settings.ACTION_APN_SETTINGS);
                context.startActivity(openSetting);
                // Set to record that the APN settings screen was opened for manual setup.
                platformLogo.MANUAL_SET_APN = true;
            }
            else if(hasPermission == 0)// 有权限，程序自动设置
            {
                setPreferredApn(apnId);
            }
        }
        else {
            platformLogo.instance.postMessage(platformLogo.OPT_TIPS_NO_MATCH_NETWORK, 0, 0, null);
        }
    }

    
}
