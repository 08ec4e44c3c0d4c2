/*
 * File helpers for creating, hashing, checking, deleting and copying files. fileMd5 streams a file
 * through MD5 and hands the digest to bytesToHex, and checkFileMd5 compares that lowercase hex
 * with an expected string; md5 gives the same format for a string. createFile and copyAsset both
 * delete a regular file already at the target and create an empty one first. Most methods report
 * failure by returning false or null and logging, rather than by throwing.
 */
package sstore;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class AppFileUtils {
    private static final String TAG = "FileUtil";
    private static final boolean DEBUG = true;

    /**
     * 创建文件
     * <p/>
     * 包括所在的目录
     * 如果文件已存在，则会删除之前的文件
     *
     * @param file 文件名
     * @return 是否创建成功
     */
    public static boolean createFile(File file) {
        // getParentFile returns null for a path with no parent, such as "a.txt", so the file must
        // be given with a directory.
        File parent = file.getParentFile();
        if (!parent.isDirectory()) {
            // The mkdirs result is not checked; if the directory still can't be made,
            // createNewFile below throws and false is returned.
            parent.mkdirs();
        }

        boolean result = false;

        // Only a regular file is deleted; a directory at this path is left in place.
        if (file.isFile()) {
            file.delete();
        }
        try {
            // result becomes true whenever this call does not throw; its own boolean return, false
            // when the path already exists, is not consulted.
            file.createNewFile();
            result = true;
        } catch (IOException e) {
            Log.e(TAG, "", e);
        }

        return result;
    }

    /**
     * 创建文件
     * <p/>
     * 包括所在的目录
     * 如果文件已存在，则会删除之前的文件
     *
     * @param filename 文件名
     * @return 是否创建成功
     */
    public static boolean createFile(String filename) {

        return createFile(new File(filename));
    }

    /**
     * 将字符串md5
     *
     * @param input 输入字符串
     * @return md5后的字符串
     */
    public static String md5(String input) {
        String result = null;

        byte[] bytes;
        try {
            // Encoding as UTF-8 makes the hash independent of the platform default charset.
            byte[] bytesOfMessage = input.getBytes("UTF-8");
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            bytes = md5.digest(bytesOfMessage);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return result;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return result;
        }

        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Pads bytes below 0x10, which toHexString prints as one digit: 0x0A gives "a", so "0"
            // is added first to make "0a", keeping an MD5 result at 32 characters.
            if ((b & 0xFF) < 0x10) sb.append("0");
            sb.append(Integer.toHexString(b & 0xFF));
        }

        result = sb.toString();

        return result;
    }

    // 计算文件md5值的
    public static String fileMd5(File file) {

        FileInputStream in = null;
        String md5Str = null;
        try {
            in = new FileInputStream(file);
            MessageDigest digester = MessageDigest.getInstance("MD5");
            // Reads in 8 KB chunks so the whole file is never held in memory; read returns -1 at
            // end of file, which ends the loop.
            byte[] bytes = new byte[8192];
            int byteCount;
            while ((byteCount = in.read(bytes)) > 0) {
                digester.update(bytes, 0, byteCount);
            }
            byte[] bytes3 = digester.digest();
            md5Str = bytesToHex(bytes3);
        } catch (Exception ex) {
            // Any failure, such as a missing or unreadable file, leaves md5Str null.
            ex.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return md5Str;
    }


    /**
     * 将字节数组转为hex
     *
     * @param bytes hash之后的字节数组
     * @return hex表示的字符串
     */
    public static String bytesToHex(byte[] bytes) {

        char[] hexChars = new char[bytes.length * 2];
        char[] hexArray = {
                '0', '1', '2', '3', '4', '5', '6', '7',
                '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'
        };
        int v, index = 0;
        for (int j = 0; j < bytes.length; j++) {
            // The & 0xF is needed because the byte is sign-extended before the shift: byte 0xFF is
            // -1, -1 >>> 4 is 0x0FFFFFFF, masked to 15, giving 'f', and the low nibble gives
            // another 'f', so "ff".
            v = bytes[j] >>> 4 & 0xF;
            hexChars[index++] = hexArray[v];
            v = bytes[j] & 0xF;
            hexChars[index++] = hexArray[v];
        }

        return new String(hexChars);
    }

    /**
     * 验证文件的md5值是否一致
     *
     * @param file      文件
     * @param parsedMD5 解析到的md5字符串
     * @return 是否一致
     */
    public static boolean checkFileMd5(File file, String parsedMD5) {
        boolean result = true;

        // A null or empty expected hash throws instead of returning false.
        if (TextUtils.isEmpty(parsedMD5)) {
            throw new RuntimeException("md5 cannot be empty");
        }

        String fileMD5 = AppFileUtils.fileMd5(file);
        Log.d(TAG, String.format("file.md5=%s, parsed md5=%s", fileMD5, parsedMD5));

        // The comparison is case-sensitive against lowercase hex, so an uppercase expected value
        // doesn't match; a null fileMD5 from a read failure also gives false.
        if (!parsedMD5.equals(fileMD5)) {
            result = false;
        }

        return result;
    }

    /**
     * 检查文件是否存在
     *
     * @param targetFile 文件路径
     * @return 当路径对应的文件存在且大小大于0时才返回true
     */
    public static boolean isNonEmptyFile(File targetFile) {
        boolean result = false;

        // False for null, a directory, a missing path or a zero-length file.
        if (null != targetFile && targetFile.isFile() && 0 < targetFile.length()) {
            result = true;
        }

        return result;
    }
    
    /**
     * 检查文件是否存在
     *
     * @param targetFile 文件路径
     * @return 当路径对应的文件存在且大小大于0时才返回true
     */
    public static boolean isNonEmptyFile(String targetFile) {
        boolean result = false;

        // A null or empty path gives false without touching the file system.
        if (!TextUtils.isEmpty(targetFile)) {
            File file = new File(targetFile);
            if (file.isFile() && 0 < file.length()) {
                result = true;
            }
        }

        return result;
    }

    /**
     * 循环删除文件（包括文件和目录）
     *
     * @param path 文件路径
     */
    public static void deleteRecursive(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }

        File f = new File(path);
        if (f == null || !f.exists()) {
            return;
        }

        // A directory is emptied first, since File.delete removes a directory only when it is
        // empty.
        if (f.isDirectory()) {
            // 忽略 listFiles 抛出的空指针异常
            File[] files = null;
            try {
                files = f.listFiles();
            } catch (NullPointerException e) {
            }

            // listFiles serves only to test for children; the names from list are then joined onto
            // the path and each is deleted recursively.
            if (null != files && files.length > 0) {
                String[] list = f.list();
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        deleteRecursive(path + "//" + list[i]);
                    }
                }
            }
        }

        // Deletes the file or the now-emptied directory; a failure is ignored and nothing is
        // reported.
        f.delete();
    }

    /**
     * 循环删除文件（包括文件和目录）
     *
     * @param file 文件
     */
    public static void deleteRecursive(File file) {
        if (file == null || !file.exists()) {
            return;
        }

        // The absolute path is the base for each child path passed to the String overload, which
        // carries on the recursion.
        String path = file.getAbsolutePath();
        if (file.isDirectory()) {
            // 忽略 listFiles 抛出的空指针异常
            File[] files = null;
            try {
                files = file.listFiles();
            } catch (NullPointerException e) {
            }

            if (null != files && files.length > 0) {
                String[] list = file.list();
                if (list != null && list.length > 0) {
                    for (int i = 0; i < list.length; i++) {
                        deleteRecursive(path + "//" + list[i]);
                    }
                }
            }
        }

        file.delete();
    }

    /**
     * 复制Asset目录中的文件到
     * 指定路径
     *
     * @param context       上下文对象
     * @param assetFilename asset文件名
     * @param targetFile    目标文件
     * @return 是否复制成功
     */
    public static boolean copyAsset(Context context, String assetFilename, File targetFile) {
        boolean result = false;

        InputStream input = null;
        OutputStream output = null;

        // An existing regular file is replaced; the parent directory must already exist, else
        // createNewFile throws and false is returned, and mkParentDirs can prepare it.
        if (targetFile.isFile()) {
            targetFile.delete();
        }
        try {
            targetFile.createNewFile();
        } catch (IOException e) {
            Log.e(TAG, "", e);
            return result;
        }

        try {
            input = context.getAssets().open(assetFilename);
            output = new FileOutputStream(targetFile);

            // Copies in 1 KB chunks until read returns -1 at end of stream; on a read or write
            // failure the partly written target stays in place and false is returned.
            byte[] buffer = new byte[1024];
            int size = input.read(buffer);
            while (-1 != size) {
                output.write(buffer, 0, size);
                size = input.read(buffer);
            }
            output.flush();
            result = true;
        } catch (IOException e) {
            Log.e(TAG, "", e);
        } finally {
            // Each stream is closed in its own try, so a failure closing the output still lets the
            // input be closed.
            try {
                if (null != output) {
                    output.close();
                }
            } catch (IOException ignore) {

            }
            try {
                if (null != input) {
                    input.close();
                }
            } catch (IOException ignore) {

            }
        }

        return result;
    }

    /**
     * 复制Asset目录中的文件到
     * 指定路径
     *
     * @param context       上下文对象
     * @param assetFilename asset文件名
     * @param targetFile    目标文件
     * @return 是否复制成功
     */
    public static boolean copyAsset(Context context, String assetFilename, String targetFile) {
        return copyAsset(context, assetFilename, new File(targetFile));
    }

    /**
     * 创建父目录
     *
     * @param file 文件对象
     * @return 父目录是否存在或创建成功
     */
    public static boolean mkParentDirs(File file) {
        boolean result = false;

        // Same precondition as createFile: a path without a parent gives null here. Returns true
        // when the directory already exists or mkdirs creates it.
        File dir = file.getParentFile();
        if (!dir.isDirectory()) {
            result = dir.mkdirs();
        } else {
            result = true;
        }

        return result;
    }
}
