/*
 * Maps server error codes to localized messages held in two static tables, one keyed by Integer
 * and one by String. Init fills each table once from string resources. Init must run before either
 * lookup, because the tables are only created there. A lookup falls back to the print_server_error
 * string when a code has no entry or its message is empty. Looking up Integer code 3 also sends a
 * TIME_OUT broadcast.
 */
package cn.com.zennelia.szgs.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import cn.com.zennelia.szgs.R;

import java.util.HashMap;

public class ErrorcodeUtil {
	/**
	 * Holds Integer codes -2 to 5, with no entry for 0. Init fills it once and every caller shares
	 * it.
	 */
	private static HashMap<Integer, String> map;
	private static HashMap<String, String> errormap;

	public static String getErrorMsg(Integer errcode, Context context) {

		// errcode is unboxed for this comparison, so it must not be null. For code 3, a broadcast
		// with action TIME_OUT and extra time_out=true goes out before the message is returned, so
		// receivers for that action run on every lookup of 3.
		if (errcode == 3) {
			Intent intent = new Intent();
			Bundle bundle = new Bundle();
			bundle.putBoolean("time_out", true);
			intent.putExtras(bundle);
			intent.setAction("TIME_OUT");
			context.sendBroadcast(intent);
		}
		// For example, errcode 0 has no entry, so map.get returns null and the method returns the
		// print_server_error text.
		return StringUtil.isEmpty(map.get(errcode)) ? context
				.getString(R.string.print_server_error) : map.get(errcode);
	}

	/**
	 * Keys are text such as "-101", so a code must be passed in its exact form. "101" has no entry
	 * and yields the print_server_error text.
	 */
	public static String getErrorCodeMsg(String errorcode, Context context) {
		return StringUtil.isEmpty(errormap.get(errorcode)) ? context
				.getString(R.string.print_server_error) : errormap
				.get(errorcode);
	}

	public static void Init(Context context) {
		// The null checks mean only the first call fills the tables, using that call's context. A
		// later call under another locale keeps the earlier strings.
		if (map == null) {
			map = new HashMap<Integer, String>();
			map.put(-2, context.getString(R.string.code7));
			map.put(-1, context.getString(R.string.code6));
			map.put(1, context.getString(R.string.code1));
			map.put(2, context.getString(R.string.code2));
			map.put(3, context.getString(R.string.code3));
			map.put(4, context.getString(R.string.code4));
			map.put(5, context.getString(R.string.code5));

		}

		if (errormap == null) {
			errormap = new HashMap<String, String>();
			errormap.put("-1", context.getString(R.string.error_code1));
			errormap.put("-2", context.getString(R.string.error_code2));
			errormap.put("-101", context.getString(R.string.error_code101));
			errormap.put("-102", context.getString(R.string.error_code102));
			errormap.put("-103", context.getString(R.string.error_code103));
			errormap.put("-104", context.getString(R.string.error_code104));
			errormap.put("-105", context.getString(R.string.error_code105));
			errormap.put("-501", context.getString(R.string.error_code501));
			errormap.put("-502", context.getString(R.string.error_code502));
			errormap.put("-503", context.getString(R.string.error_code503));
			errormap.put("-504", context.getString(R.string.error_code504));
			errormap.put("-505", context.getString(R.string.error_code505));
			errormap.put("-506", context.getString(R.string.error_code506));
			errormap.put("-507", context.getString(R.string.error_code507));
			errormap.put("-509", context.getString(R.string.error_code509));

			errormap.put("-701", context.getString(R.string.error_code701));
			errormap.put("-702", context.getString(R.string.error_code702));

		}
	}
}
