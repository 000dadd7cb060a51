package com.evnomex;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.evnomex.protocol.ProtoLogin;
import com.evnomex.util.PasswordEncoder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Account message the login screen sends, filled the way platformLogin fills it.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {

    @Before
    public void freshLoginManager() {
        LoginManager.instance = null;
    }

    private ProtoLogin.Account loginAccount(String accountName, String password) {
        AccountInfo info = LoginManager.getInstance().initAccountInfo(RuntimeEnvironment.getApplication());
        info.account = accountName;
        info.password = PasswordEncoder.encode(password);
        info.nickName = "";
        info.extInfo = "";
        return LoginManager.getInstance().buildAccount(info);
    }

    @Test
    public void accountCarriesTheAccountNameAndTheMd5OfThePassword() {
        ProtoLogin.Account account = loginAccount("PTMUC4711", "PTMUC000000");

        assertEquals("PTMUC4711", account.getName());
        assertEquals("1d19a8c1be39335dc6909095d86c0a21", account.getPassword());
    }

    @Test
    public void accountIsBuiltWithTheDeviceFieldsAndEveryUnsetFieldEmpty() {
        ProtoLogin.Account account = loginAccount("PTMUC4711", "PTMUC000000");

        assertEquals(Build.MODEL, account.getPhoneModel());
        assertEquals(Build.MANUFACTURER, account.getPhoneManufacturer());
        assertEquals("", account.getEmail());
        assertEquals("", account.getUid());
    }
}
