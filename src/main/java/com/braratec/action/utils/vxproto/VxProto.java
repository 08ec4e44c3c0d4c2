/*
 * A Java holder for one native protocol instance: create stores a native handle, addPublicKey,
 * buildRequest and parseResponse pass it to the native calls, and destroy releases it. Each public
 * call checks the handle first, so calls before create or after destroy return ERROR_NULL_HANDLE
 * or the shared EMPTY_BYTES without reaching native code.
 */
package com.braratec.action.utils.vxproto;

/** 提供 VxProto 的 JNI 本地绑定封装。 */
public class VxProto {
	public static final String VERSION = "vxproto-1.0.3";

	/**
	 * Of these codes, only ERROR_NULL_HANDLE is returned by the Java code in this class.
	 */
	public static final int RESULT_OK = 0;
	public static final int ERROR_NULL_HANDLE = -1;
	public static final int ERROR_INVALID_ARG = -2;
	public static final int ERROR_BUFFER_SMALL = -3;
	public static final int ERROR_KEY = -4;
	public static final int ERROR_FORMAT = -5;
	public static final int ERROR_CRYPTO = -6;
	public static final int ERROR_NOT_SUPPORTED = -7;
	public static final int ERROR_TIMEOUT = -8;
	public static final byte[] EMPTY_BYTES = new byte[0];

	private long nativeHandle;

	/**
	 * Passes 0 as the session count.
	 */
	public boolean create(String uuid) {
		// A second create while a handle exists keeps the old instance and returns true, whatever
		// uuid or session count is passed.
		if (nativeHandle == 0) {
			nativeHandle = ntVxCreate(uuid, 0);
			return nativeHandle != 0;
		}
		return true;
	}

	public boolean create(String uuid, int numSessions) {
		if (nativeHandle == 0) {
			nativeHandle = ntVxCreate(uuid, numSessions);
			return nativeHandle != 0;
		}
		return true;
	}

	public void destroy() {
		if (nativeHandle != 0) {
			ntVxDestroy(nativeHandle);
			// Reset to zero so a repeat destroy is skipped and create can build a new instance.
			nativeHandle = 0;
		}
	}

	public int addPublicKey(int keyId, byte[] publicKey, byte[] signKey) {
		return nativeHandle == 0 ? ERROR_NULL_HANDLE : ntVxAddPublicKey(nativeHandle, keyId, publicKey, signKey);
	}

	public byte[] buildRequest(byte[] payload, int[] sessionId) {
		return nativeHandle == 0 ? EMPTY_BYTES : ntVxBuildRequest(nativeHandle, payload, sessionId);
	}

	public byte[] parseResponse(byte[] packet, int[] sessionId) {
		return nativeHandle == 0 ? EMPTY_BYTES : ntVxParseResponse(nativeHandle, packet, sessionId);
	}

	/** JNI: 创建原生 VxProto 实例。 */
	private native long ntVxCreate(String uuid, int numSessions);

	/** JNI: 销毁原生 VxProto 实例。 */
	private native void ntVxDestroy(long handle);

	/** JNI: 添加公钥。 */
	private native int ntVxAddPublicKey(long handle, int endpoint, byte[] publicKey, byte[] signKey);

	/** JNI: 构造请求包。 */
	private native byte[] ntVxBuildRequest(long handle, byte[] payload, int[] sessionId);

	/** JNI: 解析响应包。 */
	private native byte[] ntVxParseResponse(long handle, byte[] packet, int[] sessionId);
}
