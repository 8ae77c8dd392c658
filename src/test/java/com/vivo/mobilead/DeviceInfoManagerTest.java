package com.vivo.mobilead;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.vivo.mobilead.model.VCustomController;
import com.vivo.mobilead.util.DeviceInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceInfoManagerTest {
    private final DeviceInfoManager manager = DeviceInfoManager.getInstance();

    @Before
    public void setUp() throws Exception {
        SdkInitTest.freshSdk();
        manager.loadConfig(new VCustomController() {
            @Override
            public boolean isCanUseLocation() {
                return false;
            }
        });
    }

    @Test
    public void hostControllerDecidesWhileTheServerSetsNoBit() {
        manager.saveTertiaryMode(3903, 0);
        assertFalse(manager.isLocationAllowed());
        assertTrue(manager.isApplistAllowed());
        assertTrue(manager.isTypeTenAllowed());
    }

    @Test
    public void serverMaskOverridesTheHostController() {
        int locationBit = 1 << 4;
        manager.saveTertiaryMode(locationBit, locationBit);
        assertTrue(manager.isLocationAllowed());

        int applistBit = 1 << 2;
        manager.saveTertiaryMode(0, applistBit);
        assertFalse(manager.isApplistAllowed());
        assertFalse(manager.isLocationAllowed());
    }
}
