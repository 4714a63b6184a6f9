/*
 * Checks AdsManager and AccountManager against the real application set up by AppTestBase. It
 * covers credential storage with a file fallback, invite code and channel storage, the info files
 * written to the external files directory, seeding of the audience file, the six-hour config
 * cache, and ad place lookup.
 */
package com.bralazo.block.clear;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.bralazo.block.clear.account.AccountManager;
import com.bralazo.block.clear.ads.AdsManager;
import com.bralazo.block.clear.ads.bean.AdPlaceBean;
import com.bralazo.block.clear.model.InviteData;
import com.bralazo.block.clear.utils.FileIOUtils;
import com.bralazo.block.clear.utils.SPUtils;

import org.junit.Test;

import java.io.File;

public class AdsManagerTest extends AppTestBase {

    @Test
    public void registerCredentialIsStoredAndReadBackFromFileWhenPreferenceIsEmpty() {
        // Setting the credential must store it somewhere besides the preference, because reading
        // still works after the preference is emptied.
        AccountManager.setRegisterCredential("{\"uid\":\"u1\",\"uuid\":\"d1\"}");
        assertEquals("u1", AccountManager.getRegisterCredential().getUid());

        // Clearing the preference to "" forces getRegisterCredential to fall back to its file
        // copy.
        SPUtils.getInstance().put(AccountManager.KEY_REGISTER_CREDENTIAL, "");
        assertEquals("d1", AccountManager.getRegisterCredential().getUuid());
    }

    @Test
    public void storesInviteCodeChannelAndUserInfo() {
        AdsManager.setInviteCode("FIRST");
        // The second code is ignored, so only the first invite code sticks.
        AdsManager.setInviteCode("SECOND");
        assertEquals("FIRST", AdsManager.getInviteCode());
        AdsManager.setChannel("store");
        assertEquals("store", AdsManager.getChannel());

        // Both info files are written under the external files directory, which is where readFile
        // looks.
        AdsManager.saveUserChannelInfo("store|campaign");
        assertEquals("store|campaign", readFile("user_channel_info"));
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("cn");
        AdsManager.saveUserCountryInfo();
        assertEquals("cn", readFile("user_country_info"));
        InviteData inviteData = new InviteData();
        inviteData.setInviteCode("FIRST");
        inviteData.setChannel("store");
        AdsManager.writePrivateInviteData(inviteData);
        // The expected JSON lists channel before inviteCode, so the exact string depends on that
        // key order.
        assertEquals("{\"channel\":\"store\",\"inviteCode\":\"FIRST\"}", readFile("private_invite_data"));
    }

    @Test
    public void initAdsConfigSeedsTheAudienceFileOnlyWhenItIsMissingOrEmpty() {
        // BaseApplication.onCreate already ran initAdsConfig, so the audience file starts out as a
        // copy of the bundled audience.json asset.
        assertEquals(bundledConfig(), readFile("audience"));
        File audience = new File(app.getExternalFilesDir(null), "audience");
        FileIOUtils.writeFileFromString(audience, "{\"ads\":[]}");
        // A non-empty file is left as it is.
        AdsManager.initAdsConfig();
        assertEquals("{\"ads\":[]}", readFile("audience"));

        // An empty file counts as missing and is seeded again.
        FileIOUtils.writeFileFromString(audience, "");
        AdsManager.initAdsConfig();
        assertEquals(bundledConfig(), readFile("audience"));
    }

    @Test
    public void cachedConfigIsValidForSixHoursAfterItWasSaved() {
        // A new application has no cached config, so the check is false.
        assertFalse(AdsManager.checkAdsConfigValid());
        AdsManager.setAdsConfig(bundledConfig());
        assertTrue(AdsManager.checkAdsConfigValid());
        // Moving the saved time back seven hours puts it past the six-hour limit.
        SPUtils.getInstance().put("key_ads_config_cache_time", System.currentTimeMillis() - 7 * 3600 * 1000L);
        assertFalse(AdsManager.checkAdsConfigValid());
    }

    @Test
    public void placeLookupTakesFirstMatchAndFallsBackToBundledConfig() {
        // Two places share the id start; the lookup returns the first one in the list.
        AdsManager.setAdsConfig(config(place("start", 1, "splash:first"), place("start", 1, "splash:second")));
        assertEquals("first", AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_START).getAdSources().get(0).getAdPlaceID());
        assertNull(AdsManager.getAdPlaceBeanById("unknown"));

        // Unparsable cached JSON makes the lookup fall back to the bundled config, whose switch
        // place's first source has the placement id switch_int.
        SPUtils.getInstance().put("key_ads_config", "{broken");
        assertEquals("switch_int", AdsManager.getAdPlaceBeanById(AdPlaceBean.PLACE_SWITCH).getAdSources().get(0).getAdPlaceID());
    }
}
