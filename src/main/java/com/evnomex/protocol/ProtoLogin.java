/*
 * Holds the static metadata and the read interfaces for the twelve messages declared under
 * ProtoLogin: Account, Charge, Recharge, AccountAnswer, GameServer, ServerListAnswer, AccountReq,
 * VersionInfo, Authentication, VeriCodeReq, BindingConfirm and BindingConfirmAns. The static
 * initializer passes descriptorData, ProtoBasis's cq and a callback to cq.a. That callback,
 * assignDescriptors, stores the root cq and then fills one cg field and one dp field per message.
 * Those static fields are the only shared state, and they stay null until the callback runs. The
 * OrBuilder interfaces only declare getters, and many of them reuse ProtoBasis's Instruction and
 * eErrorCode types for Cmd and ErrCode.
 */
package com.evnomex.protocol;

import com.a.a.cg;
import com.a.a.cq;
import com.a.a.cr;
import com.a.a.cy;
import com.a.a.dp;
import com.a.a.el;
import com.evnomex.protocol.ProtoBasis.Instruction;
import com.evnomex.protocol.ProtoBasis.InstructionOrBuilder;
import com.evnomex.protocol.ProtoBasis.eErrorCode;

import java.util.List;

public final class ProtoLogin {
    /**
     * Each message gets one cg field and one dp field. All 24 are written only inside
     * assignDescriptors below and hold null before that.
     */
    static cg internal_static_com_evnomex_protocol_AccountAnswer_descriptor;
    static dp internal_static_com_evnomex_protocol_AccountAnswer_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_AccountReq_descriptor;
    static dp internal_static_com_evnomex_protocol_AccountReq_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_Account_descriptor;
    static dp internal_static_com_evnomex_protocol_Account_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_Authentication_descriptor;
    static dp internal_static_com_evnomex_protocol_Authentication_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_BindingConfirmAns_descriptor;
    static dp internal_static_com_evnomex_protocol_BindingConfirmAns_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_BindingConfirm_descriptor;
    static dp internal_static_com_evnomex_protocol_BindingConfirm_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_Charge_descriptor;
    static dp internal_static_com_evnomex_protocol_Charge_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_GameServer_descriptor;
    static dp internal_static_com_evnomex_protocol_GameServer_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_Recharge_descriptor;
    static dp internal_static_com_evnomex_protocol_Recharge_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_ServerListAnswer_descriptor;
    static dp internal_static_com_evnomex_protocol_ServerListAnswer_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_VeriCodeReq_descriptor;
    static dp internal_static_com_evnomex_protocol_VeriCodeReq_fieldAccessorTable;
    static cg internal_static_com_evnomex_protocol_VersionInfo_descriptor;
    static dp internal_static_com_evnomex_protocol_VersionInfo_fieldAccessorTable;
    /**
     * Root value handed to assignDescriptors. It is stored before any per-message field, so
     * getDescriptor() can be used while those fields are filled.
     */
    static cq descriptor;

    /**
     * Private and empty, so ProtoLogin cannot be instantiated from outside. Only its static
     * members and nested types are used.
     */
    private ProtoLogin() {
    }

    public static void registerAllExtensions(cy registry) {
    }

    /**
     * Returns the cq stored by assignDescriptors, and null before that assignment. That is why
     * assignDescriptors sets the field before it calls this method.
     */
    public static cq getDescriptor() {
        return descriptor;
    }

    /**
     * Getters for Authentication under the same five names, Cmd, ErrCode, SessionId, Uid and
     * Account, that are given to the dp built for Authentication at index 8. Account and Cmd also
     * have OrBuilder variants, typed AccountOrBuilder and ProtoBasis's InstructionOrBuilder.
     */
    public interface AuthenticationOrBuilder extends el {
        Account getAccount();

        AccountOrBuilder getAccountOrBuilder();

        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        eErrorCode getErrCode();

        String getSessionId();

        String getUid();

        boolean hasAccount();

        boolean hasCmd();

        boolean hasErrCode();

        boolean hasSessionId();

        boolean hasUid();
    }

    /**
     * Getters for VersionInfo. Its fifteen has/get names match, one for one, the fifteen strings
     * given to the VersionInfo dp. MajorVer, MinorVer and AppOrRes are int and IsCompulsive is
     * boolean. Every other field except Cmd and ErrCode is a String.
     */
    public interface VersionInfoOrBuilder extends el {
        String getActivityUrl();

        int getAppOrRes();

        String getAppUrl();

        String getChannel();

        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        eErrorCode getErrCode();

        String getHelpUrl();

        boolean getIsCompulsive();

        int getMajorVer();

        int getMinorVer();

        String getPkgUrl();

        String getPlatformDesc();

        String getRechargeNotifyUrl();

        String getTempCredentialUrl();

        String getTokenCredentialUrl();

        boolean hasActivityUrl();

        boolean hasAppOrRes();

        boolean hasAppUrl();

        boolean hasChannel();

        boolean hasCmd();

        boolean hasErrCode();

        boolean hasHelpUrl();

        boolean hasIsCompulsive();

        boolean hasMajorVer();

        boolean hasMinorVer();

        boolean hasPkgUrl();

        boolean hasPlatformDesc();

        boolean hasRechargeNotifyUrl();

        boolean hasTempCredentialUrl();

        boolean hasTokenCredentialUrl();
    }

    /**
     * Getters for AccountReq: a Cmd and a nested Account, matching the two strings given to the
     * AccountReq dp. The Account here is the same type that AuthenticationOrBuilder exposes.
     */
    public interface AccountReqOrBuilder extends el {
        Account getAccount();

        AccountOrBuilder getAccountOrBuilder();

        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        boolean hasAccount();

        boolean hasCmd();
    }

    /**
     * Getters for ServerListAnswer: Cmd, ErrCode and a repeated Servers field. Servers can be read
     * by index through getServers(i) or getServersOrBuilder(i), with getServersCount() giving the
     * size. It can also be read whole through the two list getters.
     */
    public interface ServerListAnswerOrBuilder extends el {
        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        eErrorCode getErrCode();

        GameServer getServers(int i);

        int getServersCount();

        List<GameServer> getServersList();

        GameServerOrBuilder getServersOrBuilder(int i);

        List<? extends GameServerOrBuilder> getServersOrBuilderList();

        boolean hasCmd();

        boolean hasErrCode();
    }

    /**
     * Getters for one GameServer, the element type of Servers in ServerListAnswer and
     * AccountAnswer and the type of Account's FirstServer. Id, Port and BusyDegree are int and
     * IsNew is boolean. Name, Ipv4, DomainName, Url and ActivityUrl are strings.
     */
    public interface GameServerOrBuilder extends el {
        String getActivityUrl();

        int getBusyDegree();

        String getDomainName();

        int getId();

        String getIpv4();

        boolean getIsNew();

        String getName();

        int getPort();

        String getUrl();

        boolean hasActivityUrl();

        boolean hasBusyDegree();

        boolean hasDomainName();

        boolean hasId();

        boolean hasIpv4();

        boolean hasIsNew();

        boolean hasName();

        boolean hasPort();

        boolean hasUrl();
    }

    /**
     * Getters for AccountAnswer, matching the nine strings given to its dp. Servers has the same
     * indexed, count and list access as in ServerListAnswerOrBuilder. UserId is an int, IsDebut a
     * boolean, and Name, SessionKey, EmailBounded and PhoneNoBounded are strings.
     */
    public interface AccountAnswerOrBuilder extends el {
        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        String getEmailBounded();

        eErrorCode getErrCode();

        boolean getIsDebut();

        String getName();

        String getPhoneNoBounded();

        GameServer getServers(int i);

        int getServersCount();

        List<GameServer> getServersList();

        GameServerOrBuilder getServersOrBuilder(int i);

        List<? extends GameServerOrBuilder> getServersOrBuilderList();

        String getSessionKey();

        int getUserId();

        boolean hasCmd();

        boolean hasEmailBounded();

        boolean hasErrCode();

        boolean hasIsDebut();

        boolean hasName();

        boolean hasPhoneNoBounded();

        boolean hasSessionKey();

        boolean hasUserId();
    }

    /**
     * Getters for Account, the largest message here, which is nested in both AccountReq and
     * Authentication. Charges is repeated, with index, count and list access like Servers
     * elsewhere, and FirstServer nests one GameServer. SignupTime is the only long and Id the only
     * int; every other scalar is a String.
     */
    public interface AccountOrBuilder extends el {
        String getAuthCode();

        String getChannel();

        String getClientVersion();

        Charge getCharges(int i);

        int getChargesCount();

        List<Charge> getChargesList();

        ChargeOrBuilder getChargesOrBuilder(int i);

        List<? extends ChargeOrBuilder> getChargesOrBuilderList();

        String getEmail();

        GameServer getFirstServer();

        GameServerOrBuilder getFirstServerOrBuilder();

        int getId();

        String getIdCardNo();

        String getName();

        String getPassword();

        String getPhoneImei();

        String getPhoneMac();

        String getPhoneManufacturer();

        String getPhoneModel();

        String getPhoneNo();

        String getPhoneOs();

        String getPhoneResolution();

        String getPlatform();

        long getSignupTime();

        String getUid();

        boolean hasAuthCode();

        boolean hasChannel();

        boolean hasClientVersion();

        boolean hasEmail();

        boolean hasFirstServer();

        boolean hasId();

        boolean hasIdCardNo();

        boolean hasName();

        boolean hasPassword();

        boolean hasPhoneImei();

        boolean hasPhoneMac();

        boolean hasPhoneManufacturer();

        boolean hasPhoneModel();

        boolean hasPhoneNo();

        boolean hasPhoneOs();

        boolean hasPhoneResolution();

        boolean hasPlatform();

        boolean hasSignupTime();

        boolean hasUid();
    }

    /**
     * Getters for BindingConfirmAns: Cmd, ErrCode and a NewPwd string.
     */
    public interface BindingConfirmAnsOrBuilder extends el {
        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        eErrorCode getErrCode();

        String getNewPwd();

        boolean hasCmd();

        boolean hasErrCode();

        boolean hasNewPwd();
    }

    /**
     * Getters for VeriCodeReq, matching the Cmd, UserName and Binding strings given to its dp.
     * UserName and Binding are both strings.
     */
    public interface VeriCodeReqOrBuilder extends el {
        String getBinding();

        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        String getUserName();

        boolean hasBinding();

        boolean hasCmd();

        boolean hasUserName();
    }

    /**
     * Getters for BindingConfirm, matching the Cmd, UserName and VeriCode strings given to its dp.
     */
    public interface BindingConfirmOrBuilder extends el {
        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        String getUserName();

        String getVeriCode();

        boolean hasCmd();

        boolean hasUserName();

        boolean hasVeriCode();
    }

    /**
     * Getters for a Charge, the element type of Account's repeated Charges and the type of
     * Recharge's ChargeRecord. Id and PlayerId are long, GoodsCount is int, and OriginalMoney and
     * OrderMoney are double. OrderSerial, Uin and WhichChannel are strings.
     */
    public interface ChargeOrBuilder extends el {
        int getGoodsCount();

        long getId();

        double getOrderMoney();

        String getOrderSerial();

        double getOriginalMoney();

        long getPlayerId();

        String getUin();

        String getWhichChannel();

        boolean hasGoodsCount();

        boolean hasId();

        boolean hasOrderMoney();

        boolean hasOrderSerial();

        boolean hasOriginalMoney();

        boolean hasPlayerId();

        boolean hasUin();

        boolean hasWhichChannel();
    }

    /**
     * Getters for Recharge: a Cmd and one nested Charge named ChargeRecord, the two names given to
     * the Recharge dp.
     */
    public interface RechargeOrBuilder extends el {
        Charge getChargeRecord();

        ChargeOrBuilder getChargeRecordOrBuilder();

        Instruction getCmd();

        InstructionOrBuilder getCmdOrBuilder();

        boolean hasChargeRecord();

        boolean hasCmd();
    }

    static {
        // Passed to cq.a with an array holding only ProtoBasis's cq. ProtoBasis also declares the
        // Instruction and eErrorCode types used here. Nothing else in this class reads
        // descriptorData.
        String[] descriptorData = new String[]{"",
                "",
                "",
                "",
                "",
                "",
                ""};
        // The assigner stores the built file descriptor and resolves each message's descriptor and accessor table.
        cq.a(descriptorData, new cq[]{ProtoBasis.getDescriptor()}, new cr() {
            @Override
            public cy assignDescriptors(cq root) {
                // Must come first, because every later line reads the root back through
                // getDescriptor(), which would return null without this assignment.
                ProtoLogin.descriptor = root;
                // Positions 0 to 11 of the list from d() are read in a fixed order: Account,
                // Charge, Recharge, AccountAnswer, GameServer, ServerListAnswer, AccountReq,
                // VersionInfo, Authentication, VeriCodeReq, BindingConfirm, BindingConfirmAns.
                // Each element is cast to cg, which throws ClassCastException if it is not one.
                // Putting a message in between means shifting every later index.
                ProtoLogin.internal_static_com_evnomex_protocol_Account_descriptor = (cg) ProtoLogin.getDescriptor().d().get(0);
                // Pairs Account's cg with a string array and with Account.class and
                // Account.Builder.class. The named strings, such as Name, Password and Charges,
                // are getter names from AccountOrBuilder.
                ProtoLogin.internal_static_com_evnomex_protocol_Account_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_Account_descriptor, new String[]{"", "Name", "Password", "Email", "FirstServer", "SignupTime", "", "Charges", "Platform", "Uid", "AuthCode", "Channel", "PhoneNo", "PhoneModel", "PhoneResolution", "PhoneOs", "PhoneManufacturer", "PhoneImei", "PhoneMac", "ClientVersion"}, Account.class, Account.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_Charge_descriptor = (cg) ProtoLogin.getDescriptor().d().get(1);
                ProtoLogin.internal_static_com_evnomex_protocol_Charge_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_Charge_descriptor, new String[]{"", "", "GoodsCount", "OriginalMoney", "OrderMoney", "PlayerId", "OrderSerial", "WhichChannel"}, Charge.class, Charge.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_Recharge_descriptor = (cg) ProtoLogin.getDescriptor().d().get(2);
                ProtoLogin.internal_static_com_evnomex_protocol_Recharge_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_Recharge_descriptor, new String[]{"Cmd", "ChargeRecord"}, Recharge.class, Recharge.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_AccountAnswer_descriptor = (cg) ProtoLogin.getDescriptor().d().get(3);
                ProtoLogin.internal_static_com_evnomex_protocol_AccountAnswer_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_AccountAnswer_descriptor, new String[]{"Cmd", "ErrCode", "Name", "UserId", "SessionKey", "IsDebut", "Servers", "EmailBounded", "PhoneNoBounded"}, AccountAnswer.class, AccountAnswer.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_GameServer_descriptor = (cg) ProtoLogin.getDescriptor().d().get(4);
                ProtoLogin.internal_static_com_evnomex_protocol_GameServer_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_GameServer_descriptor, new String[]{"", "Name", "Ipv4", "Port", "IsNew", "BusyDegree", "DomainName", "Url", "ActivityUrl"}, GameServer.class, GameServer.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_ServerListAnswer_descriptor = (cg) ProtoLogin.getDescriptor().d().get(5);
                ProtoLogin.internal_static_com_evnomex_protocol_ServerListAnswer_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_ServerListAnswer_descriptor, new String[]{"Cmd", "ErrCode", "Servers"}, ServerListAnswer.class, ServerListAnswer.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_AccountReq_descriptor = (cg) ProtoLogin.getDescriptor().d().get(6);
                ProtoLogin.internal_static_com_evnomex_protocol_AccountReq_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_AccountReq_descriptor, new String[]{"Cmd", "Account"}, AccountReq.class, AccountReq.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_VersionInfo_descriptor = (cg) ProtoLogin.getDescriptor().d().get(7);
                // Fifteen names in the order shown, which is not the alphabetical order in which
                // VersionInfoOrBuilder declares the same getters.
                ProtoLogin.internal_static_com_evnomex_protocol_VersionInfo_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_VersionInfo_descriptor, new String[]{"Cmd", "ErrCode", "MajorVer", "MinorVer", "PkgUrl", "PlatformDesc", "IsCompulsive", "AppOrRes", "HelpUrl", "ActivityUrl", "RechargeNotifyUrl", "TempCredentialUrl", "TokenCredentialUrl", "AppUrl", "Channel"}, VersionInfo.class, VersionInfo.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_Authentication_descriptor = (cg) ProtoLogin.getDescriptor().d().get(8);
                ProtoLogin.internal_static_com_evnomex_protocol_Authentication_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_Authentication_descriptor, new String[]{"Cmd", "ErrCode", "SessionId", "Uid", "Account"}, Authentication.class, Authentication.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_VeriCodeReq_descriptor = (cg) ProtoLogin.getDescriptor().d().get(9);
                ProtoLogin.internal_static_com_evnomex_protocol_VeriCodeReq_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_VeriCodeReq_descriptor, new String[]{"Cmd", "UserName", "Binding"}, VeriCodeReq.class, VeriCodeReq.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirm_descriptor = (cg) ProtoLogin.getDescriptor().d().get(10);
                ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirm_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirm_descriptor, new String[]{"Cmd", "UserName", "VeriCode"}, BindingConfirm.class, BindingConfirm.Builder.class);
                ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirmAns_descriptor = (cg) ProtoLogin.getDescriptor().d().get(11);
                ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirmAns_fieldAccessorTable = new dp(ProtoLogin.internal_static_com_evnomex_protocol_BindingConfirmAns_descriptor, new String[]{"Cmd", "ErrCode", ""}, BindingConfirmAns.class, BindingConfirmAns.Builder.class);
                // Returns null, so no cy goes back to cq.a. The callback's only effect is setting
                // the static fields above.
                return null;
            }
        });
    }
}
