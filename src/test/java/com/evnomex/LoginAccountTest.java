/*
 * Builds Account messages through LoginManager on Robolectric's application and checks what they
 * carry, then round-trips a saved server list through GameServerList. loginAccount fills the
 * AccountInfo in a fixed order: device fields from initAccountInfo first, then the name, the
 * encoded password and empty nickname and extra info.
 */
package com.evnomex;

import static org.junit.Assert.assertEquals;

import android.os.Build;

import com.evnomex.game.GameServerList;
import com.evnomex.protocol.ProtoLogin;
import com.evnomex.util.PasswordEncoder;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Account message the login screen sends, filled the way platformLogin fills it, and the saved
 * list of servers played on that it offers.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginAccountTest {

    /**
     * Each test gets its own temporary folder, removed afterwards, to hold the saved server list.
     */
    @Rule
    public TemporaryFolder home = new TemporaryFolder();

    @Before
    public void freshLoginManager() {
        // Dropping the static LoginManager keeps a manager from an earlier test from carrying over
        // into this one.
        LoginManager.instance = null;
    }

    private ProtoLogin.Account loginAccount(String accountName, String password) {
        AccountInfo info = LoginManager.getInstance().initAccountInfo(RuntimeEnvironment.getApplication());
        info.account = accountName;
        // The password goes in already encoded, as the lower-case MD5 hex digest PasswordEncoder
        // produces.
        info.password = PasswordEncoder.encode(password);
        info.nickName = "";
        info.extInfo = "";
        return LoginManager.getInstance().buildAccount(info);
    }

    @Test
    public void accountCarriesTheAccountNameAndTheMd5OfThePassword() {
        ProtoLogin.Account account = loginAccount("PTMUC4711", "PTMUC000000");

        assertEquals("PTMUC4711", account.getName());
        // The expected password is the 32-digit hex digest of "PTMUC000000", not the plain text.
        assertEquals("1d9197e5ceca3099ba78fbc4466f939a", account.getPassword());
    }

    @Test
    public void accountIsBuiltWithTheDeviceFieldsAndEveryUnsetFieldEmpty() {
        ProtoLogin.Account account = loginAccount("PTMUC4711", "PTMUC000000");

        assertEquals(Build.MODEL, account.getPhoneModel());
        assertEquals(Build.MANUFACTURER, account.getPhoneManufacturer());
        // Fields loginAccount never sets come out as empty strings.
        assertEquals("", account.getEmail());
        assertEquals("", account.getUid());
    }

    @Test
    public void aServerPickedFromTheSavedListIsMarkedAndTheOthersStaySaved() throws Exception {
        File saved = home.newFile("serverlist.csv");
        // Two rows, with the names one and two in the second column.
        Files.write(saved.toPath(), "1,one,,one.example,9000,1\n2,two,,two.example,9000,0\n".getBytes(StandardCharsets.UTF_8));
        GameServerList servers = new GameServerList();
        servers.loadFile(saved.getPath());
        // Marks the entry named two, then writes the whole list back over the same file.
        servers.setSelected(servers.findCachedByName("two"));
        servers.saveToFile(saved.getPath());

        GameServerList again = new GameServerList();
        again.loadFile(saved.getPath());
        // A fresh list read from the saved file still holds both servers, with two selected.
        assertEquals(2, again.getCachedCount());
        assertEquals("two", again.getSelected().name);
    }
}
