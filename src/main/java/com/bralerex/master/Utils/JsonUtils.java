/*
 * Wraps one shared Gson instance and checks the type with JsonTypeValidator before each
 * conversion, so a bad model class fails at once. Parse failures are logged and passed to
 * reportJsonError, which sends the parsed details to the registered JsonErrorListener when a debug
 * preference is on.
 */
package com.bralerex.master.Utils;

import android.preference.PreferenceManager;

import com.bralerex.master.PokemonApplocation;

import java.lang.reflect.Type;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@SuppressWarnings("unchecked")
public class JsonUtils {
	
	private static final com.google.gson.Gson gson;
	private static final com.google.gson.JsonParser jsonParser;
	private static JsonErrorListener errorListener;
	
	static {
		gson = new com.google.gson.Gson();
		jsonParser = new com.google.gson.JsonParser();
	}

	public static void setErrorListener(JsonErrorListener listener) {
		errorListener = listener;
	}
	
	public static <T extends JsonInterface> T fromJson(String json, Class<T> clazz) {
        // Validation runs outside the try, so an invalid class throws to the caller, while a parse
        // failure returns null.
        JsonTypeValidator.validateType(clazz);
		T t =  null;
		try {
			t = gson.fromJson(json, clazz);
		} catch (Exception e) {
			reportJsonError(json, e);
			e.printStackTrace();
		}
		return t;
	}
	
	public static String toJson(Object obj, Type type) {
        JsonTypeValidator.validateType(type);
		String json = null;
		try {
			// The type argument is only validated; Gson serializes obj by its runtime class.
			json = gson.toJson(obj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json;
	}
	
	/**
	 * 调试用函数，上报JSON反序列化异常位置
	 * @param json
	 * @param e
	 */
	public static void reportJsonError(String json, Exception e) {
		if (PreferenceManager.getDefaultSharedPreferences(PokemonApplocation.getInstance()).getBoolean("pref_show_json_toast", false)) {
			String message = e.getMessage();
			String regex = "java.lang.IllegalStateException: Expected (a )*(\\w+) but was (\\w+)(?: at line (\\d+) column (\\d+))*";
			Matcher matcher = Pattern.compile(regex).matcher(message);
			JsonErrorInfo info = new JsonErrorInfo();
			info.message = message;
			if (matcher.find()) {
				String[] matches = new String[matcher.groupCount()];
				for (int i = 0; i < matches.length; ++i) {
					matches[i] = matcher.group(i + 1);
				}
				info.expected = matches[1];
				info.actual = matches[2];
				if (matcher.groupCount() > 4) {
					try {
						int position = Integer.parseInt(matches[4]);
						info.position = position;
						String failJson = json.substring(0, position);
						Pattern pattern = Pattern.compile("\"(\\w+)\":");
						Matcher m = pattern.matcher(failJson);
						while (m.find()) {
							info.key = m.group(m.groupCount());
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			}
			if (errorListener != null)
				errorListener.onJsonError(info);
		}
	}
	
}
