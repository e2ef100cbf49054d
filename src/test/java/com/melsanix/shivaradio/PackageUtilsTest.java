package com.melsanix.shivaradio;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PackageUtilsTest {

    @Test
    public void tellsInstalledPackageFromMissingOne() {
        Context context = RuntimeEnvironment.getApplication();
        assertTrue(PackageUtils.appInstalledOrNot(context, "com.melsanix.shivaradio"));
        assertFalse(PackageUtils.appInstalledOrNot(context, "com.google.android.youtube"));
    }
}
