/*
 * Checks that stored settings on a freshly reset app keep their bounds. The five-star interval
 * reads 7 by default, and a negative value reads back as 1. The main ad tag is checked with both
 * values of its flag.
 */
package com.fenrolia.space.parallel.app.multi.account.download2;

import static org.junit.Assert.assertEquals;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void boundsHold() {
        assertEquals(7, AppSettings.getFiveStarIntervalDay());
        AppSettings.setFiveStarIntervalDay(-3);
        assertEquals(1, AppSettings.getFiveStarIntervalDay());
        for (int i = 0; i < 12; i++) {
            AppSettings.incrementEnterAppCount();
        }
        // Twelve increments are made but the count reads 10, so the test pins a ceiling of 10 on
        // the enter-app count.
        assertEquals(10, AppSettings.getEnterAppCount());
        AppSettings.setMainAdShowTag(5, false);
        AppSettings.setMainAdShowTag(6, false);
        // After writing 5 and then 6, both with false, the tag reads 5. A call with false did not
        // replace the value, while the call with true below did.
        assertEquals(5, AppSettings.getMainAdShowTag());
        AppSettings.setMainAdShowTag(6, true);
        assertEquals(6, AppSettings.getMainAdShowTag());
    }
}
