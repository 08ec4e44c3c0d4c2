// Stand-in for the yixia VCamera SDK's file helpers (the SDK is not served): path joining, reading,
// deleting and an existence check, as its callers use them.
package com.yixia.weibo.sdk.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public final class FileUtils {

    private FileUtils() {
    }

    /** Joins the parts with exactly one separator between them: ("a/", "/b", "c") gives "a/b/c". */
    public static String concatPath(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            if (part == null || part.length() == 0) {
                continue;
            }
            if (sb.length() == 0) {
                sb.append(part);
                continue;
            }
            boolean endsWithSep = sb.charAt(sb.length() - 1) == File.separatorChar;
            boolean startsWithSep = part.charAt(0) == File.separatorChar;
            if (endsWithSep && startsWithSep) {
                sb.append(part, 1, part.length());
            } else if (!endsWithSep && !startsWithSep) {
                sb.append(File.separatorChar).append(part);
            } else {
                sb.append(part);
            }
        }
        return sb.toString();
    }

    /** Reads a UTF-8 text file; lines are joined with '\n'. Returns null when it can't be read. */
    public static StringBuilder readFile(File file) {
        if (file == null || !file.isFile()) {
            return null;
        }
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));
            String line;
            while ((line = reader.readLine()) != null) {
                if (sb.length() > 0) {
                    sb.append('\n');
                }
                sb.append(line);
            }
            return sb;
        } catch (IOException e) {
            return null;
        } finally {
            IOUtils.closeSilently(reader);
        }
    }

    /** Deletes a file, or a folder with everything in it. */
    public static boolean deleteFile(String path) {
        return path != null && deleteFile(new File(path));
    }

    private static boolean deleteFile(File file) {
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteFile(child);
                }
            }
        }
        return file.delete();
    }

    public static boolean checkFile(File file) {
        return file != null && file.exists();
    }
}
