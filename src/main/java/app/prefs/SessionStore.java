/*
 * Keeps user and account settings in the app's default SharedPreferences under fixed string keys.
 * Each static setter opens its own editor, writes its values and calls apply, so memory updates at
 * once while the disk write happens later with no result reported. Getters fall back to defaults
 * for absent keys: null for the user name, empty text for other strings, 0 for the farm id. The
 * instance field is an editor for a separate private file named session.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.ui.support.AppContext;

public final class SessionStore {

	public final SharedPreferences.Editor editor;

	public SessionStore(Context context) {
		// Changes made through this editor are stored only when the caller commits or applies it.
		this.editor = context.getSharedPreferences("session", Context.MODE_PRIVATE).edit();
	}

	/**
	 * Returns null, not an empty string, when no user name has been saved, so callers must check
	 * for null.
	 */
	public static String getUserName(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserName", null);
	}

	/**
	 * Reads the same UserName key as getUserName, so both always return the same value, null
	 * included.
	 */
	public static String getUserId(Context context) {
		// The user id is the stored user name: recordings are uploaded under audio/<user name>/.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserName", null);
	}

	/**
	 * Passing null here removes the UserName key, so getUserName returns null again.
	 */
	public static void setUserName(Context context, String userName) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("UserName", userName);
		editor.apply();
	}

	public static void setAdminDetails(Context context, String adminName, String adminPhone) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();

		// Both values go into one editor, so the single apply below writes them together.
		edit.putString("adminName", adminName);
		edit.putString("adminPhone", adminPhone);

		edit.apply();
	}

	public static void setPassword(Context context, String password) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("Password", password);
		editor.apply();
	}

	public static void setApiKey(Context context, String apiKey) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putString("ApiKey", apiKey);
		edit.apply();
	}

	public static String getApiKey(Context context) {
		// An empty result means the key is absent or an empty API key was saved; callers cannot
		// tell which.
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ApiKey", "");
	}

	public static String getUserCategory(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("UserCategory", "");
	}

	public static void setUserCategory(AppContext appContext, String userCategory) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		editor.putString("UserCategory", userCategory);
		editor.apply();
	}

	public static void setDefaultFarmId(Context context, int defaultFarmId) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putInt("defaultFarmId", defaultFarmId);
		edit.apply();
	}

	/**
	 * Yields 0 when no farm id was stored; getInt throws ClassCastException if the key holds
	 * another type.
	 */
	public static int getDefaultFarmId(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getInt("defaultFarmId", 0);
	}

	public static String getFcmTopics(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("fcmTopics", "");
	}

	/**
	 * Stores 0 instead of removing the key, so any reader of lastChecked gets 0 whatever default
	 * it passes.
	 */
	public static void resetLastChecked(Context context) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(context).edit();
		edit.putLong("lastChecked", 0L);
		edit.apply();
	}

	public static void setUserIndian(AppContext appContext, boolean isUserIndian) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		edit.putBoolean("isUserIndian", isUserIndian);
		edit.apply();
	}

	public static void setReferalCode(Context context, String referalCode) {
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		editor.putString("ReferalCode", referalCode);
		editor.apply();
	}

	public static void setClientId(AppContext appContext, String clientId) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		edit.putString("ClientID", clientId);
		edit.apply();
	}

	public static String getReferalCode(Context context) {
		return PreferenceManager.getDefaultSharedPreferences(context).getString("ReferalCode", "");
	}

	/**
	 * The flag is kept as a string, not a boolean, so readers must use getString for
	 * productVisible.
	 */
	public static void setProductVisible(AppContext appContext, String productVisible) {
		SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(appContext).edit();
		edit.putString("productVisible", productVisible);
		edit.apply();
	}
}
