/*
 * Stores and reads single int, long, boolean and string values in one private SharedPreferences
 * file, so a key written by a put method is visible to the matching getter. Each put and remove
 * opens that file, edits one key and commits synchronously. The plain getters return 0, false or
 * an empty string for a null context or a missing key. clear wipes the whole file through
 * EditorCompat, which prefers the asynchronous apply and falls back to commit.
 */
package com.calsalia.baseproject.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Reason: SharedPrefrences helper class.
 * 
 */
public class SPUtils {

	/**
	 * Used by every method, so all keys share one file; reading a key with a getter of a different
	 * type than it was stored with throws ClassCastException.
	 */
	private static final String spCacheName = "sp_cache";

	/**
	 * Int Type.
	 * 
	 * @param context
	 * @param key
	 * @param val
	 */
	public static void putInt(Context context, String key, int val) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putInt(key, val);
			// commit writes to disk before returning, blocking the calling thread, so a getter
			// called right after sees the new value.
			editor.commit();
		}
	}

	/**
	 * Int Type.
	 * 
	 * @param context
	 * @param key
	 */
	public static int getInt(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			// A key that was never written yields 0, which cannot be told apart from a stored 0.
			return sp.getInt(key, 0);
		}
		return 0;
	}

	/**
	 * Long Type.
	 * 
	 * @param context
	 * @param key
	 * @param val
	 */
	public static void putLong(Context context, String key, long val) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putLong(key, val);
			editor.commit();
		}
	}

	/**
	 * Long Type.
	 * 
	 * @param context
	 * @param key
	 */
	public static long getLong(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			return sp.getLong(key, 0);
		}
		return 0;
	}

	/**
	 * Boolean Type.
	 * 
	 * @param context
	 * @param key
	 * @param val
	 */
	public static void putBoolean(Context context, String key, boolean val) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putBoolean(key, val);
			editor.commit();
		}
	}

	/**
	 * Boolean Type.
	 * 
	 * @param context
	 * @param key
	 */
	public static boolean getBoolean(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			return sp.getBoolean(key, false);
		}
		return false;
	}

	/**
	 * Boolean Default Type.
	 *
	 * @param context
	 * @param key
	 */
	public static boolean getBooleanDefaultTrue(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			// Differs from getBoolean only in the default: an absent key reads as true, so a flag
			// starts enabled until putBoolean stores false.
			return sp.getBoolean(key, true);
		}
		return false;
	}

	/**
	 * String Type.
	 * 
	 * @param context
	 * @param key
	 * @param val
	 */
	public static void putString(Context context, String key, String val) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.putString(key, val);
			editor.commit();
		}
	}

	/**
	 * String Type.
	 * 
	 * @param context
	 * @param key
	 */
	public static String getString(Context context, String key) {
		if (context == null)
			return "";
		SharedPreferences sp = context.getSharedPreferences(spCacheName,
				Context.MODE_PRIVATE);
		// A missing key returns the empty string rather than null; putString with a null value
		// removes the key, so it also reads back as empty.
		return sp.getString(key, "");
	}

	/**
	 * Remove the key info.
	 * 
	 * @param context
	 * @param key
	 */
	public static void remove(Context context, String key) {
		if (context != null) {
			SharedPreferences sp = context.getSharedPreferences(spCacheName,
					Context.MODE_PRIVATE);
			SharedPreferences.Editor editor = sp.edit();
			editor.remove(key);
			editor.commit();
		}

	}

	/**
	 * Removes every key in the shared file, including keys written by any other caller of this
	 * class.
	 */
	public static void clear(Context context) {

		SharedPreferences sp = context.getSharedPreferences(spCacheName,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.clear();
		// Goes through EditorCompat instead of committing directly, so the disk write may finish
		// after this method returns.
		EditorCompat.applyOrCommit(editor);
	}

	/**
	 * Picks apply or commit at run time by reflection.
	 */
	private static class EditorCompat {
		/**
		 * Looked up once, when EditorCompat is first used; null means the platform Editor has no
		 * apply method.
		 */
		private static final Method applyMethod = lookupApplyMethod();
		private static Method lookupApplyMethod() {
			try {
				return SharedPreferences.Editor.class.getMethod("apply");
			} catch (NoSuchMethodException unused) {
				// fall through
			}
			return null;
		}

		public static void applyOrCommit(final SharedPreferences.Editor editor) {
			try {
				if (applyMethod != null) {
					// apply updates the in-memory values at once and writes to disk
					// asynchronously, reporting no failure.
					applyMethod.invoke(editor);
					return;
				}
			} catch (IllegalArgumentException | IllegalAccessException | InvocationTargetException ignored) {
				// fall through
			}
			// Reached when apply is unavailable or its reflective call threw; commit then writes
			// synchronously.
			editor.commit();
		}
	}

}
