/*
 * Writes debug messages to logcat and to a single log file under DCIM/Camera/ActionShow on public
 * external storage. logTagged timestamps each message and appends it through appendToFile, while
 * overwriteLog and resetLogFile delete the file first so it holds only the new text. Every I/O
 * failure is printed and swallowed, so callers never see an exception.
 */
package sstore;

import android.os.Environment;
import android.util.Log;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * @category 日志工具类，静态方法,供app随时调用
 * 
 */
public class FileLogger {

	private static final String LOG_FILE_PATH = Environment.getExternalStoragePublicDirectory(
			Environment.DIRECTORY_DCIM) + "/Camera/ActionShow/ActionNow.log";

	private static final SimpleDateFormat TIME_FORMAT = new SimpleDateFormat(
			"yyyy-MM-dd HH:mm:ss");

	public static void logMessage(final String message) {
		logTagged(FileLogger.class.getSimpleName(), message);
	}

	public static void logTagged(final String tag, final String message) {
		Log.d(tag, message);
		
		final String timestamp = TIME_FORMAT.format(new Date());
		// For example, tag "Main" and message "ok" produce "<timestamp> ...TAG:Main... ok"
		// followed by CRLF.
		final String line = String.format("%s ...TAG:%s... %s\r\n", timestamp, tag, message);
		
		appendToFile(LOG_FILE_PATH, line);//追加
		
	}
	
	/**
	 * Wipes the file and leaves only the new message.
	 */
	public static void overwriteLog(String message){
		resetLogFile(LOG_FILE_PATH, message);
	}
	/**
	 * Opens the stream in append mode so earlier lines survive; a failed createNewFile is only
	 * printed, and the write is still attempted.
	 */
	private static void appendToFile(String filePathName, String message) {

		File file = new File(filePathName);

		if (!file.isFile()) {
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		BufferedWriter writer = null;
		try {
			writer = new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file, true)));
			writer.write(message);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (writer != null) {
				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * The message is written exactly as given, with no timestamp or line break added, unlike
	 * logTagged.
	 */
	public static void resetLogFile(String filePathName, String message) {
		File file = new File(filePathName);
		if (file.exists()) {
			file.delete();
		}
		try {
			file.createNewFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		appendToFile(filePathName, message);

	}
}
