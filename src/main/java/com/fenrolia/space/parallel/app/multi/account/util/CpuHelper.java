/*
 * Reads /proc/cpuinfo, /sys/devices/system/cpu and build properties to report a core count, a
 * dotted CPU signature, a model name, the top core frequency and a hardware name. Core counts come
 * from two sources, the processor lines and the cpuN directories, and callers take the larger.
 * getCpuDescription parses five per-core fields into parallel lists, then either formats the first
 * entry or deduplicates and sorts whole cores through CpuCoreInfo and CpuCoreComparator. Its
 * result is cached in a static field. Frequencies are gathered per core by queryCoreFrequencies
 * and reduced to a maximum by MaxFrequencyReducer.
 */
package com.fenrolia.space.parallel.app.multi.account.util;

import android.os.Build;
import android.text.TextUtils;
import android.util.Pair;

import com.ludashi.framework.utils.FileUtils;
import com.ludashi.framework.utils.SystemPropertyLookup;
import com.ludashi.framework.utils.collection.ValueProcessor;
import com.ludashi.framework.utils.log.Logger;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class CpuHelper {
    /**
     * Accepts names that are exactly "cpu" plus one digit, so cpu0 to cpu9 match while cpufreq,
     * cpuidle and cpu10 do not.
     */
    static final class CpuDirFilter implements FileFilter {
        @Override
        public final boolean accept(File paramFile) {
            return Pattern.matches("cpu[0-9]", paramFile.getName());
        }
    }

    /**
     * Signature built by getCpuDescription. It is only refilled while empty, so a non-empty value
     * is reused for the life of the process.
     */
    private static String cachedCpuDescription;
    private static int processorCount = 0;

    private static String cpuInfoPath = "/proc/cpuinfo";
    static String curFreqSuffix = "/cpufreq/scaling_cur_freq";
    static String maxFreqSuffix = "/cpufreq/cpuinfo_max_freq";
    static String minFreqSuffix = "/cpufreq/cpuinfo_min_freq";

    /**
     * Counts cpuN directories. If the listing fails, including listFiles returning null, the
     * exception is swallowed and the default of 1 is returned; an empty listing gives 0.
     */
    public static int countCpuCores() {
        java.io.FileFilter filter;
        int cores = 1;
        try {
            filter = new com.fenrolia.space.parallel.app.multi.account.util.CpuHelper.CpuDirFilter();
            cores = new File("/sys/devices/system/cpu/").listFiles(filter).length;
        } catch (Exception ignore) {
        }
        return cores;
    }

    /**
     * Counts lines of /proc/cpuinfo that contain lowercase "processor" and end in a digit, such as
     * "processor : 3". Returns 0 when the file is empty or unreadable.
     */
    private static int countProcessorLines() {
        String info = "";
        if (!TextUtils.isEmpty(cpuInfoPath)) {
            info = FileUtils.readFileContent(new File(cpuInfoPath));
        }
        int count = 0;
        if (!TextUtils.isEmpty(info)) {
            // Flag 8 is Pattern.MULTILINE, which lets ^ and $ match at each line break so every
            // matching line is counted separately.
            Pattern p = Pattern.compile("^.*processor.*\\d$", 8);
            Matcher m = p.matcher(info);
            while (m.find()) {
                count++;
            }
        }

        return count;
    }

    /**
     * Trims, lowercases and drops one leading 0x, so " 0xD03" becomes "d03". Null or empty input
     * comes back unchanged.
     */
    private static String normalizeHexValue(String s) {
        if (!TextUtils.isEmpty(s)) {
            s = s.trim().toLowerCase();
            if (s.startsWith("0x"))
                s = s.substring(2);
        }
        return s;
    }

    public static String getCpuDescription() {
        if (TextUtils.isEmpty(cachedCpuDescription)) {
            // The two counts can disagree, so the larger one is used; on x86 only this count is
            // reported.
            int cores = Math.max(countProcessorLines(), countCpuCores());
            if (DeviceIdentity.isX86Device()) {
                cachedCpuDescription = String.valueOf(cores);
            } else {
                try {
                    // Each list holds the matching lines for one field. The order of the five
                    // lists is fixed and read back by index below.
                    List<List<String>> features = Arrays.asList(
                            FileUtils.findLines(cpuInfoPath, "CPU implementer"),
                            FileUtils.findLines(cpuInfoPath, "CPU architecture"),
                            FileUtils.findLines(cpuInfoPath, "CPU variant"),
                            FileUtils.findLines(cpuInfoPath, "CPU part"),
                            FileUtils.findLines(cpuInfoPath, "CPU revision"));
                    List<List<String>> real_features = new ArrayList<List<String>>();
                    for (List<String> sl : features) {
                        List<String> real_sl = new ArrayList<String>();
                        // Each line maps to one entry, empty when it has no value after the colon,
                        // so indexes stay in step across the five lists.
                        for (String s : sl) {
                            if (!TextUtils.isEmpty(s)) {
                                String[] state = s.split(":");
                                if (state.length > 1) {
                                    real_sl.add(normalizeHexValue(state[1]));
                                    continue;
                                }
                            }
                            real_sl.add("");
                        }
                        real_features.add(real_sl);
                    }
                    boolean aligned;
                    int i;
                    aligned = true;
                    // The lists count as aligned only if all five have the same length; otherwise
                    // index i could refer to different cores in different lists.
                    for (i = 1; i < real_features.size(); i++) {
                        if (real_features.get(i).size() != real_features.get(i - 1).size()) {
                            aligned = false;
                            break;
                        }
                    }
                    List<String> implementers = real_features.get(0);
                    List<String> architectures = real_features.get(1);
                    List<String> variants = real_features.get(2);
                    List<String> parts = real_features.get(3);
                    List<String> revisions = real_features.get(4);
                    // With mismatched lists or a single entry, only the first line of each field
                    // is used. If a field is missing entirely, get(0) throws and the catch below
                    // falls back to the core count.
                    if (!aligned || implementers.size() == 1) {
                        String implement = implementers.get(0);
                        String architecture = architectures.get(0);

                        // A part value holding two codes joined by & is split into two halves.
                        // Variant and revision are split the same way, or copied into both halves
                        // when they have no &.
                        if (parts.get(0).contains("&")) {
                            String[] te = parts.get(0).split("&");
                            // The left half already lost its 0x prefix in normalizeHexValue, so
                            // only a trim is needed, while the right half still carries its own
                            // prefix. Example: "0xd03 & 0xd09" became "d03 & 0xd09", giving "d03"
                            // and "d09".
                            String partFirst = te[0].trim();
                            String partSecond = normalizeHexValue(te[1]);
                            te = variants.get(0).split("&");
                            String variantFirst = "", variantSecond = "";
                            if (te.length > 1) {
                                variantFirst = te[0].trim();
                                variantSecond = normalizeHexValue(te[1]);
                            } else {
                                variantFirst = variantSecond = te[0].trim();
                            }

                            te = revisions.get(0).split("&");
                            String revisionFirst = "", revisionSecond = "";
                            if (te.length > 1) {
                                revisionFirst = te[0].trim();
                                revisionSecond = normalizeHexValue(te[1]);
                            } else {
                                revisionFirst = revisionSecond = te[0].trim();
                            }

                            // The larger part string goes first, and the variant and revision
                            // pairs follow the same order. With 8 cores, implementer 41, parts d03
                            // and d09, variant 1, revision 4 and architecture 8, the result is
                            // "8.41.d09&d03.1&1.4&4.8".
                            if (partFirst.compareTo(partSecond) > 0) {
                                cachedCpuDescription = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s",
                                        cores, implement, partFirst, partSecond, variantFirst, variantSecond,
                                        revisionFirst, revisionSecond, architecture);
                            } else {
                                cachedCpuDescription = String.format("%d.%s.%s&%s.%s&%s.%s&%s.%s",
                                        cores, implement, partSecond, partFirst, variantSecond, variantFirst,
                                        revisionSecond, revisionFirst, architecture);
                            }

                        } else {
                            String partCode = parts.get(0).trim();
                            String variantCode = variants.get(0).trim();
                            String revisionCode = revisions.get(0).trim();
                            cachedCpuDescription = String.format("%d.%s.%s.%s.%s.%s",
                                    cores, implement, partCode, variantCode, revisionCode, architecture);
                        }
                    } else {
                        // Identical cores collapse in the HashSet through CpuCoreInfo.equals, so
                        // eight cores of two kinds leave two entries.
                        Set collection = new HashSet<CpuCoreInfo>();
                        for (i = 0; i < parts.size(); i++) {
                            CpuCoreInfo ci = new CpuCoreInfo();
                            ci.architecture = architectures.get(i);
                            ci.implementer = implementers.get(i);
                            ci.part = parts.get(i);
                            ci.variant = variants.get(i);
                            ci.revision = revisions.get(i);
                            collection.add(ci);
                        }
                        List coreInfos = new ArrayList<CpuCoreInfo>(collection);
                        // Sorting by part descending makes the joined string independent of
                        // HashSet iteration order whenever the parts differ.
                        Collections.sort(coreInfos, new CpuCoreComparator());
                        String variantsJoined = "", partsJoined = "", revisionsJoined = "";
                        // Joins the variant, part and revision of each distinct core with &, in
                        // sorted order; parts d05 and d0a yield "d0a&d05".
                        for (i = 0; i < coreInfos.size(); i++) {
                            if (i == 0) {
                                variantsJoined = ((CpuCoreInfo) coreInfos.get(i)).variant;
                                partsJoined = ((CpuCoreInfo) coreInfos.get(i)).part;
                                revisionsJoined = ((CpuCoreInfo) coreInfos.get(i)).revision;
                            } else {
                                variantsJoined += "&" + ((CpuCoreInfo) coreInfos.get(i)).variant;
                                partsJoined += "&" + ((CpuCoreInfo) coreInfos.get(i)).part;
                                revisionsJoined += "&" + ((CpuCoreInfo) coreInfos.get(i)).revision;
                            }
                        }

                        // With no entries the cache stays unset, so the next call parses again.
                        if (coreInfos.size() > 0) {
                            // Implementer and architecture are taken from the first sorted core
                            // only.
                            CpuCoreInfo ci = (CpuCoreInfo) coreInfos.get(0);
                            cachedCpuDescription = String.format("%d.%s.%s.%s.%s.%s",
                                    cores, ci.implementer, partsJoined, variantsJoined, revisionsJoined,
                                    ci.architecture);
                        }
                    }
                } catch (Throwable e) {
                    // Any parse failure, such as a missing field or a part with nothing after &,
                    // yields just the core count.
                    cachedCpuDescription = String.valueOf(cores);
                    Logger.logError("CPUHelper", e);
                }
            }
        }
        return cachedCpuDescription;
    }

    /**
     * Builds "(cores)name". The name comes from the Processor field, or from the model name field
     * on SM-N910 models, when Processor is empty, or when it mentions neither ARM nor aarch64.
     */
    public static String getCpuModelName() {
        long cores = Math.max(countProcessorLines(), countCpuCores());

        String name = null;
        // The assignment inside the condition runs only when the model check fails, so on SM-N910
        // name stays null until the model name is read.
        if (Build.MODEL.startsWith("SM-N910") || TextUtils.isEmpty(name = readCpuInfoField("Processor"))
            || (!name.contains("ARM")) && !name.contains("aarch64") ) {
            name = readCpuInfoField("model name");
        }

        if (!TextUtils.isEmpty(name)) {
            // Narrows the name to "ARM", one character and digits, case-insensitive; "ARMv7
            // Processor rev 1" becomes "ARMv7". Names without such a run are kept whole.
            Pattern p = Pattern.compile("(ARM.\\d+)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(name);
            if (m.find()) {
                name = m.group(1);
            }
        } else {
            name = "";
        }

        // A core count of 0 prints as 1, so a system with no readable counts still gives "(1)"
        // plus the name.
        return String.format("(%d)%s", (cores == 0 ? 1 : cores), name);
    }

    /**
     * Passes (path, max frequency) pairs for cpu0 to cpu9 to processor, or null when the directory
     * is missing or empty. Cores that cannot be read or parsed are skipped.
     */
    private static Object queryCoreFrequencies(ValueProcessor processor) {
        File dir = new File("/sys/devices/system/cpu");
        if (!dir.exists()) {
            return processor.process(null);
        }
        File[] files = dir.listFiles(new CpuDirFilter());
        if (files == null || files.length <= 0) {
            return processor.process(null);
        }
        // Raw list of Pair(absolute cpuN path, frequency) handed to the processor.
        List result = new ArrayList();
        for (File f : files) {
            String p = f.getAbsolutePath();
            try {
                // A core whose max-frequency file is missing or not a plain integer is skipped
                // rather than failing the whole query.
                int frequency = Integer.parseInt(FileUtils.readPathContent(p + maxFreqSuffix));
                result.add(new Pair(p, frequency));
            } catch (Throwable ignore) {
            }
        }
        return processor.process(result);
    }

    /**
     * Returns the highest cpuinfo_max_freq across cores in MHz. Those files hold kHz, so 2016000
     * becomes 2016.
     */
    public static long getCpuFrequencyMhz() {
        long result = (Integer) queryCoreFrequencies(new MaxFrequencyReducer());
        // With no readable frequency, the BogoMIPS figure is used instead, truncated to an int:
        // "BogoMIPS : 38.40" gives 38. A non-numeric value throws NumberFormatException to the
        // caller.
        if (result == 0) {
            String bogo = FileUtils.findLine(cpuInfoPath, "BogoMIPS");
            int frequency = 0;
            if (!TextUtils.isEmpty(bogo)) {
                int start = bogo.indexOf(':');
                if (start >= 0) {
                    frequency = (int) Float.parseFloat(bogo.substring(start + 1).trim());
                }
            }
            result = frequency;
        } else {
            result = result / 1000;
        }
        return result;
    }

    /**
     * On x86 the name comes from CpuInfo. Otherwise it combines the Hardware field with a board
     * platform as "hardware(platform)", or uses either part alone.
     */
    public static String getHardwareName() {
        String hardwareName = "";
        if (DeviceIdentity.isX86Device()) {
            hardwareName = CpuInfo.getCpuName();
        } else {
            StringBuilder sb = new StringBuilder();

            String h = readCpuInfoField("Hardware");
            // A Hardware value containing Build.MODEL is dropped.
            if (Build.MODEL != null && h.contains(Build.MODEL)) {
                h = null;
            }
            if (h != null) {
                sb.append(h);
            }

            h = null;
            // ro.chipname from build.prop is read only on samsung devices with no Hardware field.
            // In every other case, or when that line is missing, the ro.board.platform line is
            // used.
            if (!"samsung".equalsIgnoreCase(Build.BRAND) || !TextUtils.isEmpty(readCpuInfoField("Hardware"))
                    || TextUtils.isEmpty(h = FileUtils.findLine("/system/build.prop", "ro.chipname"))) {
                h = FileUtils.findLine("/system/build.prop", "ro.board.platform");
            }
            if (!TextUtils.isEmpty(h)) {
                // Keeps the text after '=' of the build.prop line; a line with no value becomes
                // null and falls through to the system property.
                String[] state = h.split("=");
                if (state.length > 1) {
                    h = state[1].trim();
                } else {
                    h = null;
                }
            }
            if (TextUtils.isEmpty(h)) {
                h = SystemPropertyLookup.getProperty("ro.board.platform", "");
            }
            if (Build.MODEL != null && h.contains(Build.MODEL)) {
                h = null;
            }
            if (!TextUtils.isEmpty(h)) {
                // The platform is bracketed only when a hardware name is already present, so "hw"
                // and "plat" give "hw(plat)".
                if (TextUtils.isEmpty(sb)) {
                    sb.append(h);
                } else {
                    sb.append('(').append(h).append(')');
                }
            }

            hardwareName = sb.toString();
        }

        return hardwareName;
    }

    /**
     * Returns the trimmed text after the first colon of the line FileUtils.findLine returns for
     * prefix, keeping any later colons in the value. Returns "" when no line is found.
     */
    private static String readCpuInfoField(String prefix) {
        String result = "";
        String raw = FileUtils.findLine(cpuInfoPath, prefix);
        if (!TextUtils.isEmpty(raw)) {
            result = raw.split(":", 2)[1].trim();
        }
        return result;
    }
}
