/*
 * Work that runs for a ProgressableTask, which is passed in to it, plus a callback for cancelling.
 */
package com.auto.vcarguard.utils;

import java.io.IOException;

/**
 * 服务器请求异步 接口
 * 
 *
 */

public interface ProgressableRunnable {
	public void run(ProgressableTask task) throws IOException, Exception;
	public void onCancel();
}
