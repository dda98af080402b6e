/*
 * Checks CpuHelper's summary of a cpuinfo text and its fallback for the hardware name. The cpuinfo
 * helper sets the ABI property to an ARM value and writes the text to a temp file. By reflection,
 * it points the private static cpuInfoPath at that file and clears cachedCpuDescription, so each
 * test reads its own text rather than a cached answer. The core helper builds one processor block
 * with a given part.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CpuHelperTest {
    /** Points CpuHelper at a cpuinfo text on an ARM device and drops its cached answer. */
    private static void cpuinfo(String text) throws Exception {
        ShadowSystemProperties.override("ro.product.cpu.abi", "arm64-v8a");
        File file = File.createTempFile("cpuinfo", "");
        Files.write(file.toPath(), text.getBytes("UTF-8"));
        for (String name : new String[]{"cpuInfoPath", "cachedCpuDescription"}) {
            Field field = CpuHelper.class.getDeclaredField(name);
            field.setAccessible(true);
            // Only cpuInfoPath gets the file path; the cached description is set to null.
            field.set(null, name.equals("cpuInfoPath") ? file.getPath() : null);
        }
    }

    private static String core(int index, String part) {
        return "processor\t: " + index + "\nCPU implementer\t: 0x41\nCPU architecture: 8\nCPU variant\t: 0x0\n"
                + "CPU part\t: " + part + "\nCPU revision\t: 4\n\n";
    }

    @Test
    public void distinctCoreTypesAreJoinedLargerPartFirst() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            text.append(core(i, i < 6 ? "0xd03" : "0xd09"));
        }
        cpuinfo(text.toString());
        // Ten cores, six 0xd03 and four 0xd09. The expected string is the core count 10,
        // implementer 41, the parts with the larger one first, then variants, revisions and
        // architecture 8, with the 0x prefix dropped and each pair joined by &.
        assertEquals("10.41.d09&d03.0&0.4&4.8", CpuHelper.getCpuDescription());
    }

    @Test
    public void oneLineWithTwoPartsIsSplit() throws Exception {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < 10; i++) {
            text.append("processor\t: ").append(i).append('\n');
        }
        text.append("CPU implementer\t: 0x41\nCPU architecture: 8\nCPU variant\t: 0x0 & 0x1\n"
                + "CPU part\t: 0xd03 & 0xd09\nCPU revision\t: 4\n");
        cpuinfo(text.toString());
        // One block lists two variants and two parts separated by ' & '. Variant 0x0 pairs with
        // d03 and 0x1 with d09, so putting d09 first gives variants 1&0.
        assertEquals("10.41.d09&d03.1&0.4&4.8", CpuHelper.getCpuDescription());
    }

    @Test
    public void emptyHardwareValueFallsBackToThePlatform() throws Exception {
        // A Hardware line with nothing after the colon counts as no value, so the
        // ro.board.platform property is returned instead.
        cpuinfo(core(0, "0xd03") + "Hardware\t:\n");
        ShadowSystemProperties.override("ro.board.platform", "kona");
        assertEquals("kona", CpuHelper.getHardwareName());
    }
}
