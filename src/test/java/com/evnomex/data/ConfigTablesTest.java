/*
 * The tests work the ConfigManager table getters and the lookups they return, such as by id, by
 * enum number, by level, or as format templates. Before each test, file reads go through an
 * AssetReader over the app's assets, and the static configReady and resourceDir fields point at
 * the bundled gmres folder. The ConfigManager singleton is cleared so each test gets a fresh
 * instance. downloadedDir switches those statics to a temporary folder of written CSV files, and
 * tearDown switches them back so no test leaks the switch.
 */
package com.evnomex.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import backend.AssetReader;
import engine.ActivityHolder;

import com.evnomex.activity.UnionTechnologyActivity;
import com.evnomex.data.table.JobInfo;
import com.evnomex.data.table.ResourceTable;
import com.evnomex.data.table.ResourceVersion;
import com.evnomex.data.table.SkillTechTable;
import com.evnomex.data.table.StringTable;
import com.evnomex.game.ResourceAmount;
import com.evnomex.protocol.ProtoBasis;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Each kind of table read from its shipped file in assets/gmres, through the lookup its callers make. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTablesTest {

    @Rule
    public TemporaryFolder download = new TemporaryFolder();

    private ConfigManager config;

    @Before
    public void bundledTables() {
        // File reads in the tables go through this reader over the Robolectric app's assets.
        ActivityHolder.files = new AssetReader(RuntimeEnvironment.getApplication().getAssets());
        bundled();
        // Cleared before getInstance so a ConfigManager left by an earlier test is not reused.
        ConfigManager.instance = null;
        config = ConfigManager.getInstance();
    }

    @After
    public void backToBundled() {
        bundled();
        ConfigManager.instance = null;
    }

    private static void bundled() {
        ConfigManager.configReady = false;
        ConfigManager.resourceDir = "gmres";
    }

    /**
     * Arguments come in pairs of file name and content, so an odd count throws
     * ArrayIndexOutOfBoundsException; with no arguments the folder is left empty. Each file is
     * written as UTF-8 with a leading U+FEFF byte-order mark. newFolder fails if it is called
     * twice in one test.
     */
    private void downloadedDir(String... files) throws Exception {
        File dir = download.newFolder("gmres");
        for (int i = 0; i < files.length; i += 2) {
            Files.write(new File(dir, files[i]).toPath(), ("\uFEFF" + files[i + 1]).getBytes(StandardCharsets.UTF_8));
        }
        ConfigManager.configReady = true;
        ConfigManager.resourceDir = dir.getPath();
    }

    @Test
    public void versionCheckReadsTheBundledThenTheDownloadedVersionOfItsPlatform() throws Exception {
        // The bundled file gives gameVersion 1; after the switch, the same lookup reads 2 and 7
        // from the written file.
        assertEquals(1, config.getVersionConfig(true).getByPlatform("android").gameVersion);
        downloadedDir("Versioncfg.csv", "platform,loginVersion,gameVersion\nandroid,2,7\n");
        ResourceVersion downloaded = config.getVersionConfig(true).getByPlatform("android");
        assertEquals(2, downloaded.loginVersion);
        assertEquals(7, downloaded.gameVersion);
    }

    @Test
    public void rowsNamedByProtocolEnumsAreKeyedByTheEnumNumber() {
        // Rows are looked up with the protobuf enums' _VALUE int constants.
        assertEquals("Resources", config.getMaterialTable(false).getMaterial(ProtoBasis.eTradableMaterial.TM_RES_VALUE).name);
        ResourceTable donate = config.getDonateTable(false);
        assertEquals(1, donate.getResType(ProtoBasis.eResType.GOLD_VALUE).amount);
        assertEquals("Chariot", donate.getForcesBranch(ProtoBasis.eForcesBranch.TANK_VALUE).name);
        SkillTechTable skills = config.getCityDefenceTable(false);
        assertEquals("Persuasion", skills.getSkill(ProtoBasis.eSkill.PERSUASION_VALUE).name);
        assertEquals("tech_defence", skills.getTech(ProtoBasis.eTech.TECH_DEFENCE_VALUE).imageName);
        assertEquals("at_marksmanship", skills.getAllianceTech(ProtoBasis.eAllianceTech.AT_MARKSMANSHIP_VALUE).imageName);
    }

    @Test
    public void entriesAreFoundByTheirIdAndJobRewardsByTheItemTable() {
        JobInfo job = config.getJobTable(false).get(1);
        assertEquals("Sword", job.rewards.get(0).name);
        assertEquals("sword", job.rewards.get(0).iconName);
        // A delta of 0 makes the comparison of this floating-point amount exact.
        assertEquals(100, job.resourceReward.copper, 0);
        assertEquals("Shake item", config.getCityTable(false).getCity(1).specialties.get(0).name);
        assertEquals("Chapter 1 section 2", config.getGateTable(false).getGate(1, 2).name);
    }

    @Test
    public void levelTablesGiveTheRowOfALevelWithItsColumnsInOrder() {
        ResourceAmount cost = config.getBarracksCostTable(false).get(2);
        assertEquals(200, cost.copper, 0);
        assertEquals(120, cost.time, 0);
        assertEquals(2000, config.getBuildingLevelTable(false).get(2).populationCap);
        assertEquals(40, config.getArrowTowerLevels(false).getStats(2).attack);
        assertEquals(2, config.getUpgradeConfig(false).upgradeQueueLimit);
    }

    @Test
    public void textTemplatesCarryThePlaceholdersTheirCallersFill() {
        StringTable strings = config.getStringTable(false);
        // Placeholders are filled with String.replace, because String.format with %b would print
        // true for any non-null argument instead of the text.
        assertEquals("Abandon Land 1?", strings.getString("playerAbandonTip").replace("%1$b", "Land 1"));
        assertEquals("Our Archer fired at the enemy Footman: 12 killed", strings.getString("battledesc1")
                .replace("%1$b", "Archer").replace("%2$b", "Footman").replace("%3$b", "12"));
    }

    @Test
    public void reportTemplatesTakeTheArgumentTypesTheirCallersFormatWith() {
        // These templates do go through String.format, so each specifier must match the argument
        // type given (int or String) in order; a mismatch throws IllegalFormatConversionException.
        assertEquals("Resources found: 120", String.format(config.getExploreTable(false).getItem(1).value, 120));
        assertEquals("Treasure chest found: Sword", String.format(config.getExploreTable(false).getItem(3).value, "Sword"));
        assertEquals("Gift received: people 3 friend Liu Bei item Sword",
                String.format(config.getMissionConfigTable(false).getItem(2).value, 3, "Liu Bei", "Sword"));
        assertEquals("Resources received: people 3 friend Liu Bei amount 500",
                String.format(config.getMissionConfigTable(false).getItem(3).value, 3, "Liu Bei", 500));
    }

    @Test
    public void everyAllianceTechHasATableRowUpToItsMaxLevel() {
        // Types 0 to 9 are checked; the missing-row test shows that type 10 has no row. For each
        // type, the file named by getTechCsvPath must hold a row at that tech's maxLevel.
        for (int type = 0; type < 10; type++) {
            int maxLevel = config.getCityDefenceTable(false).getAllianceTech(type).maxLevel;
            assertNotNull(config.getTechAdvanceTable(UnionTechnologyActivity.getTechCsvPath(type)).getLevel(maxLevel));
        }
    }

    @Test
    public void schemeHoldersListTheirSchemesInFileOrderAndById() {
        VipSchemeHolder vip = config.getVipSchemes(false);
        assertEquals(2, vip.schemes.size());
        assertEquals(2592000, vip.getScheme(2).duration);
        assertEquals(55, config.getChargeTable(false).getScheme(2).goldCount);
    }

    @Test
    public void aMissingRowOrFileGivesNoEntryForTheCallerToFallBackOn() throws Exception {
        // An id with no row gives null rather than an exception; after switching to an empty
        // folder, the error table has no rows at all.
        assertNull(config.getErrorConfig(false).getItem(99999));
        assertNull(config.getCityDefenceTable(false).getAllianceTech(10));
        downloadedDir();
        assertNull(config.getErrorConfig(true).getItem(1));
    }
}
