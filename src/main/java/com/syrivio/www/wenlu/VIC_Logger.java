/*
 * Wraps the five android.util.Log levels behind the static isDebug switch; each method forwards to
 * the same-named Log call only while isDebug is true, which starts out false.
 */
package com.syrivio.www.wenlu;

import android.util.Log;

/**
 * 打印日志工具
 */
public class VIC_Logger
{
	//日志开关
	private static boolean isDebug;

	public static void  e(String tag, String msg){
		if(isDebug){
			Log.e(tag, msg);
		}
	}
	public static void  w(String tag, String msg){
		if(isDebug){
			Log.w(tag, msg);
		}
	}
	public static void  i(String tag, String msg){
		if(isDebug){
			Log.i(tag, msg);
		}
	}
	public static void  d(String tag, String msg){
		if(isDebug){
			Log.d(tag, msg);
		}
	}
	public static void  v(String tag, String msg){
		if(isDebug){
			Log.v(tag, msg);
		}
	}
}
