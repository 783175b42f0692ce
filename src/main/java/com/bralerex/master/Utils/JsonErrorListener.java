package com.bralerex.master.Utils;

/**
 * Called by reportJsonError, and only while the debug preference is enabled.
 */
public interface JsonErrorListener {
	/**
	 * 接收 Json 解析错误信息
	 * @param info
	 */
	void onJsonError(JsonErrorInfo info);
}
