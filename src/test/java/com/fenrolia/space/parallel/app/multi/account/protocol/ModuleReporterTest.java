/*
 * Checks how the module reporter hands a server answer back to each reported module, and that an
 * empty module list sends no request. Probe is a module named probe that records each onResult
 * call as 'success:moduleResult'. The answer helper sets a fixed response, reports one fresh
 * Probe, waits for its first result and returns the list.
 */
package com.fenrolia.space.parallel.app.multi.account.protocol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fenrolia.space.parallel.app.multi.account.TestSupport;
import com.fenrolia.space.parallel.app.multi.account.TestSupport.LocalServer;

import okhttp3.mockwebserver.MockResponse;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ModuleReporterTest {
    /** A module that keeps what it is told. */
    static final class Probe implements ReportableModule {
        /**
         * Filled by onResult and read on the test thread once waitFor sees it non-empty.
         */
        final List<String> results = new ArrayList<>();

        @Override
        public String getModuleName() {
            // The key the probe's result is taken from under modules in the server answer.
            return "probe";
        }

        @Override
        public JSONObject getModuleData() {
            return new JSONObject();
        }

        @Override
        public boolean onResult(boolean success, JSONObject moduleResult) {
            results.add(success + ":" + moduleResult);
            return true;
        }
    }

    @Before
    public void setUp() throws Exception {
        TestSupport.resetApp();
    }

    private static List<String> answer(String body) throws Exception {
        // Replaces the shared handler, so each call serves only its own body.
        LocalServer.handler = request -> new MockResponse().setBody(body);
        Probe probe = new Probe();
        ModuleReporter.getInstance().reportModules(Arrays.asList(probe));
        TestSupport.waitFor(() -> !probe.results.isEmpty());
        return probe.results;
    }

    @Test
    public void onlyErrnoZeroCountsAsSuccess() throws Exception {
        // With errno 0, the probe gets its own object from under modules. With errno 3, or with no
        // errno at all, onResult is called with false and null, even though the probe's object is
        // present.
        assertEquals("true:{\"ok\":1}", answer("{\"errno\":0,\"modules\":{\"probe\":{\"ok\":1}}}").get(0));
        assertEquals("false:null", answer("{\"errno\":3,\"modules\":{\"probe\":{\"ok\":1}}}").get(0));
        assertEquals("false:null", answer("{\"modules\":{\"probe\":{\"ok\":1}}}").get(0));
    }

    @Test
    public void emptyListSendsNothing() throws Exception {
        // postModules returns null for an empty list, and no request reaches the endpoint.
        assertNull(ModuleReporter.postModules(new ArrayList()));
        assertTrue(LocalServer.find("/intf/index").isEmpty());
    }
}
