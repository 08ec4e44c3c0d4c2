/*
 * Downloads an HLS stream into a cache directory and rewrites its playlist so that each run of
 * media segments between discontinuity or end-list tags becomes one numbered .ts file.
 * downloadM3U8 fetches the playlist, following the chosen variant of a master playlist, makes its
 * URIs absolute, saves it as origin.bak and returns the summed duration. start then walks that
 * copy line by line, appending segment bytes to the current file through downloadSegment and
 * writing index.m3u8. After each handled line the state (line, file number, accumulated seconds,
 * byte offset) goes to DownloadStatus, which ensureContinue uses to skip handled lines or wipe old
 * output; results reach the listeners as info and error codes.
 */
package com.yixia.weibo.sdk.download;

import com.yixia.weibo.sdk.util.Crypto;
import com.yixia.weibo.sdk.util.IOUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.RandomAccessFile;
import java.net.URL;
import java.net.URLConnection;

import sstore.DownloadStatus;
import sstore.SegmentFileFilter;

public class HLSDownloader extends VideoDownloader {

	private static final String LINE_SEPRATOR = "\n";
	private static final String M3U8_INDEX = "index.m3u8";
	private static final String M3U8_ORIGIN = "origin.bak";
	/**
	 * Connect and read timeouts in milliseconds for the playlist request; downloadSegment uses the
	 * same values as literals.
	 */
	private static final int TIME_OUT_CONN = 3000;
	private static final int TIME_OUT_READ = 5000;
	/**
	 * This is the retry budget for network failures. Each retry runs as another pass of a loop, so
	 * the call stack does not grow with failed attempts.
	 */
	private static final int TIME_OUT_TRY_COUNT = 8192;
	/**
	 * Cache directory holding origin.bak, index.m3u8 and the numbered .ts files, and the place
	 * DownloadStatus.load reads from.
	 */
	private String mRoot;
	private String mUrl;
	private OnInfoListener mOnInfoListener;
	private OnErrorListener mOnErrorListener;
	/**
	 * Loaded from mRoot in the constructor, so a new downloader for the same root picks up earlier
	 * progress.
	 */
	private DownloadStatus mStatus;

	protected static HLSDownloader newInstance(String url, String root,
			OnInfoListener onInfoListener, OnErrorListener onErrorListener) {
		return new HLSDownloader(url, root, onInfoListener, onErrorListener);
	}

	private HLSDownloader(String url, String root,
			OnInfoListener onInfoListener, OnErrorListener onErrorListener) {
		this.mUrl = url;
		this.mRoot = root;
		this.mOnInfoListener = onInfoListener;
		this.mOnErrorListener = onErrorListener;
		// 缓存目录
		File dir = new File(mRoot);
		if (!dir.exists()) {
			dir.mkdirs();
		}
		mStatus = DownloadStatus.load(mRoot);
	}

	/**
	 * Emits 100 before any network work. A negative duration from downloadM3U8 is passed straight
	 * to onError, so -201, -202 and -203 reach the listener unchanged.
	 */
	public void start() {
		onInfo(100, 0);
		long duration = downloadM3U8(mUrl, TIME_OUT_TRY_COUNT);
		if (duration >= 0) {
			BufferedReader origin = null;
			BufferedWriter index = null;
			try {
				boolean allDone = true;
				origin = new BufferedReader(new FileReader(new File(mRoot,
						M3U8_ORIGIN)));
				// Must run before the index is opened: on a fresh start it deletes old segment
				// files and index.m3u8, otherwise it moves origin past the lines already handled.
				ensureContinue(origin);
				// Opened in append mode so a resumed run continues the index written so far.
				index = new BufferedWriter(new FileWriter(new File(mRoot,
						M3U8_INDEX), true));
				String line = null;
				// i is the number of the .ts file being filled, x the whole seconds collected in
				// it and offset its current byte length.
				int i = mStatus.getIndex();
				int x = mStatus.getDuration();
				long offset = mStatus.getOffset();
				String segmentFileName = null;
				while (!Thread.currentThread().isInterrupted()
						&& ((line = origin.readLine()) != null)) {
					if (line.startsWith("#EXT-X-DISCONTINUITY")
							|| line.startsWith("#EXT-X-ENDLIST")) {
						// When a marker closes the current file, one #EXTINF entry with its summed
						// seconds is written for it; a run with zero seconds gets no entry but
						// still uses up a file number.
						if (x > 0) {
							index.write("#EXTINF:" + x + ",");
							index.write(LINE_SEPRATOR);
							index.write(i + ".ts");
							index.write(LINE_SEPRATOR);
						}
						i++;
						index.write(line);
						index.write(LINE_SEPRATOR);
						// Starts the next file: seconds and offset are reset to 0 and saved with
						// the new file number.
						mStatus.save(line, i, x = 0, offset = 0);
					} else if (line.startsWith("#EXTINF:")) {
						// Example: #EXTINF:9.8,title splits to 9.8, which is truncated to 9 and
						// added to x.
						x += (int) Float.parseFloat(line.split(":")[1]
								.split(",")[0]);
						mStatus.updateSegment(duration,
								(int) Float.parseFloat(line.split(":")[1]
										.split(",")[0]));
						mStatus.save(line, i, x, offset);
					} else if (line.startsWith("#EXT-X-TARGETDURATION")) {
						// The source target duration is replaced by the playlist's total seconds,
						// since a merged file can be longer than any single source segment.
						index.write("#EXT-X-TARGETDURATION:" + duration);
						index.write(LINE_SEPRATOR);
						mStatus.save(line, i, x, offset);
					} else if (line.startsWith("#")) {
						index.write(line);
						index.write(LINE_SEPRATOR);
						mStatus.save(line, i, x, offset);
					} else {
						// Every segment line before the next marker writes into the same i.ts, and
						// the returned file length becomes the offset for the next segment.
						segmentFileName = mRoot + "/" + i + ".ts";
						if ((offset = downloadSegment(line, segmentFileName,
								offset, TIME_OUT_TRY_COUNT)) <= 0) {
							allDone = false;
							onError((int) offset, 0);
							break;
						}
						mStatus.save(line, i, x, offset);
					}
					index.flush();
				}
				// 如果文件已下载完毕
				if (Thread.currentThread().isInterrupted()) {
					onError(-203, 0);
				} else if (allDone) {
					onInfo(103, 0);
				}
			} catch (IOException e) {
				onError(-202, 0);
				e.printStackTrace();
			} finally {
				IOUtils.closeSilently(index);
				IOUtils.closeSilently(origin);
			}
		} else {
			onError((int) duration, 0);
		}
	}

	/**
	 * Returns the sum of the #EXTINF durations in whole seconds, or -201 once every network retry
	 * is spent, -202 for other failures or a master playlist with no usable variant, and -203 when
	 * the thread is interrupted. A network exception decrements count and repeats the loop, and
	 * every other outcome leaves through the final break.
	 */
	private long downloadM3U8(String url, int count) {
		long result = -201;
		while (count > 0) {
			StringBuilder sb = new StringBuilder();
			BufferedReader in = null;
			InputStream ins = null;
			BufferedWriter writer = null;
			try {
				URLConnection urlConnection = new URL(url).openConnection();
				urlConnection.setConnectTimeout(TIME_OUT_CONN);
				urlConnection.setReadTimeout(TIME_OUT_READ);
				ins = urlConnection.getInputStream();
				in = new BufferedReader(new InputStreamReader(ins));
				// origin.bak is truncated here even when the response turns out to be a master
				// playlist; in that case the recursive call writes it again.
				writer = new BufferedWriter(new FileWriter(new File(mRoot,
						M3U8_ORIGIN)));
				result = 0;
				String line = null;
				while (!Thread.currentThread().isInterrupted()
						&& (line = in.readLine()) != null) {
					if (!line.startsWith("#")) {
						// URI lines are made absolute against the playlist URL so origin.bak can
						// be used later without it.
						line = fixRelativePath(url, line);
					}
					sb.append(line).append(LINE_SEPRATOR);
					if (line.startsWith("#EXTINF:")) {
						result += (int) Float.parseFloat(line.split(":")[1]
								.split(",")[0]);
					}
				}
				if (Thread.currentThread().isInterrupted()) {
					result = -203;
				} else if (sb.indexOf("#EXT-X-STREAM-INF:") >= 0) { // 多码率M3U8
					String m3u8 = null;
					int bandwidth = 0;
					String[] lines = sb.toString().split(LINE_SEPRATOR);
					for (int i = 0; i < lines.length; i++) {
						line = lines[i];
						// The bound on i ensures a URI line follows the tag before lines[i + 1] is
						// read.
						if (line.startsWith("#EXT-X-STREAM-INF:")
								&& i < lines.length - 1) {
							int current = 0;
							for (char c : line.split("BANDWIDTH=")[1]
									.toCharArray()) {
								if (Character.isDigit(c)) {
									current = current * 10 + c;
								} else {
									break;
								}
							}
							if (current > bandwidth) {
								bandwidth = current;
								m3u8 = lines[i + 1];
							}
						}
					}
					if (m3u8 != null) {
						result = downloadM3U8(fixRelativePath(url, m3u8),
								count);
					} else {
						result = -202;
					}
				} else {
					// Only a media playlist is saved, and its MD5 goes into the status so
					// ensureContinue can see that a playlist was fetched.
					writer.write(sb.toString());
					writer.flush();
					mStatus.setMd5(Crypto.md5(sb.toString()));
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (Thread.currentThread().isInterrupted()) {
					result = -203;
				} else if (NetworkException.isNetworkException(e)) {
					result = -201;
					count--;
					continue;
				} else {
					result = -202;
				}
			} finally {
				IOUtils.closeSilently(writer);
				IOUtils.closeSilently(in);
				IOUtils.closeSilently(ins);
			}
			break;
		}
		return result;
	}

	/**
	 * Returns the file's length after writing, which start uses as the next offset, or the same
	 * negative codes and retry rules as downloadM3U8. Bytes are written from offset on, so earlier
	 * segments of the same merged file stay in place.
	 */
	private long downloadSegment(String url, String file, long offset, int count) {
		long result = -201;
		while (count > 0) {
			RandomAccessFile out = null;
			BufferedInputStream in = null;
			try {
				URLConnection urlConnection = new URL(url).openConnection();
				urlConnection.setConnectTimeout(3000);
				urlConnection.setReadTimeout(5000);
				double total = 0;
				try {
					// An unknown length of -1, or an exception, leaves total at or below zero,
					// which turns off the fraction scaling below.
					total = urlConnection.getContentLength();
				} catch (Exception e1) {
					e1.printStackTrace();
				}
				in = new BufferedInputStream(urlConnection.getInputStream());
				out = new RandomAccessFile(file, "rw");
				if (offset > 0) {
					out.seek(offset);
				}
				int current = 0;
				int received = 0;
				int nread = 0;
				byte[] buffer = new byte[8 * 1024];
				int cur = 0;
				double segment = mStatus.getPartialProgress();
				long startTime = System.currentTimeMillis();
				while (!Thread.currentThread().isInterrupted()
						&& (nread = in.read(buffer)) != -1) {
					current += nread;
					received += nread;
					// Reports on every 12th read, since cur counts from 0 to 11 before the test
					// passes and is then reset; with full 8 KiB reads that is one report per 96
					// KiB.
					if (cur++ > 10) {
						long duration = System.currentTimeMillis() - startTime;
						if (duration > 0) {
							// Code 102 carries bytes per second since this attempt began: 98304
							// bytes in 500 ms gives 196608.
							onInfo(102, (int) (received * 1000L / duration));
						}
						cur = 0;
						if (total > 0) {
							// The partial progress is scaled by the fraction received. The full
							// partial progress is scaled each time, so the scaling does not
							// compound across reports.
							segment = mStatus.getPartialProgress() * (current / total);
						}
						// Code 101 is a percentage: 100 times the saved overall progress plus this
						// segment's share.
						onInfo(101,
								(int) (100 * (mStatus.getProgress() + segment)));
					}
					out.write(buffer, 0, nread);
				}
				if (Thread.currentThread().isInterrupted()) {
					result = -203;
				} else {
					// out.length() covers the whole file, including bytes from earlier segments of
					// the same merged file.
					result = out.length();
				}
			} catch (Exception e) {
				e.printStackTrace();
				if (Thread.currentThread().isInterrupted()) {
					result = -203;
				} else if (NetworkException.isNetworkException(e)) {
					result = -201;
					count--;
					continue;
				} else {
					result = -202;
				}
			} finally {
				IOUtils.closeSilently(out);
				IOUtils.closeSilently(in);
			}
			break;
		}
		return result;
	}

	/**
	 * Without a saved MD5, or with no handled lines, the download counts as new: files accepted by
	 * SegmentFileFilter and index.m3u8 are deleted. Otherwise getLineCount lines of origin are
	 * read and dropped so that start resumes at the next unhandled line.
	 */
	private void ensureContinue(BufferedReader origin) throws IOException {
		// 如果文件未进行过任何下载
		// 将清理掉已有文件，重新开始下载
		if (mStatus.getMd5() == null || mStatus.getLineCount() <= 0) {
			File dir = new File(mRoot);
			File[] files = dir.listFiles(new SegmentFileFilter(this));
			for (File file : files) {
				file.delete();
			}
			File index = new File(mRoot, M3U8_INDEX);
			if (index.exists()) {
				index.delete();
			}
		} else {
			int i = 0;
			while (i < mStatus.getLineCount()) {
				origin.readLine();
				i++;
			}
		}
	}

	/**
	 * Listeners are optional; with a null listener both helpers do nothing.
	 */
	private void onError(int what, int extra) {
		if (mOnErrorListener != null) {
			mOnErrorListener.onError(what, extra);
		}
	}

	private void onInfo(int what, int extra) {
		if (mOnInfoListener != null) {
			mOnInfoListener.onInfo(what, extra);
		}
	}

	private String fixRelativePath(String path, String resource) {
		String newPath = "";
		if (resource.startsWith("http://")
				|| resource.startsWith("https://")) {
			newPath = resource;
		} else if (resource.startsWith("/")) {
			int index = path.indexOf('/', path.indexOf("://") + 3);
			newPath = path.substring(0, index) + resource;
		} else {
			newPath = path.substring(0, path.lastIndexOf('/') + 1) + resource;
		}
		return newPath;
	}

}
