/*
 * Stand-in for the maker's utility library (com.ludashi.framework.utils), which no registry
 * serves. Written from this project's calls: only the members it uses.
 */
package com.ludashi.framework.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public final class FileUtils {
    public static boolean createDir(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }

    public static boolean deleteFile(File file) {
        return file != null && file.delete();
    }

    public static boolean copyFile(File from, File to) {
        try (InputStream in = new FileInputStream(from)) {
            return copy(in, to);
        } catch (IOException e) {
            return false;
        }
    }

    /** False when the asset is missing or cannot be written out. */
    public static boolean copyAssetToFile(Context context, String asset, String dest) {
        try (InputStream in = context.getAssets().open(asset)) {
            return copy(in, new File(dest));
        } catch (IOException e) {
            return false;
        }
    }

    private static boolean copy(InputStream in, File to) throws IOException {
        if (to.getParentFile() != null) {
            createDir(to.getParent());
        }
        try (OutputStream out = new FileOutputStream(to)) {
            byte[] buffer = new byte[16 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        return true;
    }

    /** The whole text, lines joined by newlines; "" when unreadable. */
    public static String readFileContent(File file) {
        StringBuilder sb = new StringBuilder();
        for (String line : readLines(file.getPath())) {
            sb.append(line).append('\n');
        }
        return sb.toString();
    }

    /** The trimmed text of the file at path; "" when unreadable. */
    public static String readPathContent(String path) {
        return readFileContent(new File(path)).trim();
    }

    /** Every line that starts with prefix. */
    public static List<String> findLines(String path, String prefix) {
        List<String> found = new ArrayList<>();
        for (String line : readLines(path)) {
            if (line.startsWith(prefix)) {
                found.add(line);
            }
        }
        return found;
    }

    /** The first line that starts with prefix, or "". */
    public static String findLine(String path, String prefix) {
        List<String> found = findLines(path, prefix);
        return found.isEmpty() ? "" : found.get(0);
    }

    private static List<String> readLines(String path) {
        List<String> lines = new ArrayList<>();
        try (BufferedReader reader = new BufferedReader(new FileReader(path))) {
            String line;
            while ((line = reader.readLine()) != null) {
                lines.add(line);
            }
        } catch (IOException ignore) {
        }
        return lines;
    }
}
