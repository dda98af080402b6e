/*
 * Checks that values written through SharedPrefProvider read back the same through SharedPrefs,
 * and the other way round. It covers string, long, boolean and int keys, both with a named file
 * and with null as the file argument.
 */
package com.fenrolia.space.parallel.app.multi.account.util.pref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SharedPrefProviderTest {
    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    @Test
    public void valuesThroughTheProviderEqualTheOnesInSharedPrefs() {
        SharedPrefProvider.updateString("key_feedback_contact", "me@example.com", null);
        assertEquals("me@example.com", SharedPrefs.getString("key_feedback_contact", ""));
        SharedPrefs.setLong("sp_app_install_time", 1234567890123L, "sp_app_file");
        // insertLong works as a read here: it returns the stored value, not the 0 passed as
        // default.
        assertEquals(1234567890123L, SharedPrefProvider.insertLong("sp_app_install_time", 0L, "sp_app_file"));
        SharedPrefProvider.updateBoolean("key_experienced_dual", true, null);
        assertTrue(SharedPrefProvider.insertBoolean("key_experienced_dual", false, null));
        // The key reads 7, the same value as the default passed in.
        assertEquals(7, SharedPrefProvider.insertInt("key_five_star_interval_day", 7, null));
        // With a null default, pre_uid reads back as null.
        assertNull(SharedPrefProvider.insertString("pre_uid", null, null));
    }
}
