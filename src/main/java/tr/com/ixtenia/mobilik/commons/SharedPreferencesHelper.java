/*
 * Stores and reads login and session values as strings or a boolean in one private preferences
 * file named "ShortCutPrefs", reached through the application instance, so every method needs that
 * instance to exist. Each setter writes one key with apply, which updates memory at once and saves
 * to disk in the background, so a following getter already sees the new value. String getters
 * return an empty string, and isSmsLogin returns false, when the key was never written.
 */
package tr.com.ixtenia.mobilik.commons;

import android.content.Context;
import android.content.SharedPreferences;

import tr.com.ixtenia.mobilik.MobilIkApplication;

public class SharedPreferencesHelper {
    public static void setBsnoFlag(String bsnoFlag){
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("bsnoFlag", bsnoFlag);
        editor.apply();
    }

    public static String getBsnoFlag(){
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("bsnoFlag", "");
    }

    /**
     * Read back by getSessionId; an empty string there means no session id was stored.
     */
    public static void setSessionId(String sessionId){
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("sessionID", sessionId);
        editor.apply();
    }

    public static String getSessionId(){
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("sessionID", "");
    }

    /**
     * The checkbox state is stored as text, not a boolean, so callers must compare against the
     * same text they saved; an unset value reads as empty.
     */
    public static void  setCheckBox(String check){
         SharedPreferences.Editor editor =
                 MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
         editor.putString("checkBox", check);
         editor.apply();
    }

    public static String getCheckBox(){
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs",Context.MODE_PRIVATE)
                .getString("checkBox","");
    }

    /**
     * The phone number and the tel value are kept under separate keys, "phone_number" and "tel",
     * so setting one does not change the other.
     */
    public static void  setPhoneNumber(String number){
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("phone_number", number);
        editor.apply();
    }

    public static String getPhoneNumber(){
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs",Context.MODE_PRIVATE)
                .getString("phone_number","");
    }

    /**
     * Pairs with setMobileId through the shared key "mobileId".
     */
    public static String getMobilId() {
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("mobileId", "");
    }

    public static void setMobileId(String mobil_id) {
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("mobileId", mobil_id);
        editor.apply();
    }

    /**
     * Kept under the key "password" in the same file; getPassword returns empty when it was never
     * set.
     */
    public static void setPassword(String password) {
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("password", password);
        editor.apply();
    }

    public static String getPassword() {
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("password", "");
    }

    public static void setChangePassword(String change_password) {
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("change_password", change_password);
        editor.apply();
    }

    public static String getChangePassword() {
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("change_password", "");
    }

    /**
     * Uses getBoolean, so the key must have been written by SetSmsLogin; a string stored under the
     * same key would make this throw ClassCastException.
     */
    public static boolean isSmsLogin() {
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getBoolean("isSmsLogin", false);
    }

    /**
     * The Boolean is unboxed for putBoolean, so passing null throws NullPointerException.
     */
    public static void SetSmsLogin(Boolean  isSmsLogin) {
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putBoolean("isSmsLogin", isSmsLogin);
        editor.apply();
    }

    public static void SetTel(String Tel) {
        SharedPreferences.Editor editor =
                MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE).edit();
        editor.putString("tel", Tel);
        editor.apply();
    }

    public static String getTel() {
        return MobilIkApplication.getInstance().getSharedPreferences("ShortCutPrefs", Context.MODE_PRIVATE)
                .getString("tel", "");
    }
}
