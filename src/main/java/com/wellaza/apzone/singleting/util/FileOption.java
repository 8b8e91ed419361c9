/*
 * Loads a whole raw resource as UTF-8 text, closing the stream even when reading or decoding
 * throws.
 */
package com.wellaza.apzone.singleting.util;

import android.content.Context;

import java.io.InputStream;

public class FileOption {

	/** 读取raw资源文件的文本，读取失败返回null */
	public static String readRawFileData(Context context, int rawId) {
		try {
			InputStream in = context.getResources().openRawResource(rawId);
			try {
				return new String(in.readAllBytes(), "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		}
	}
}
