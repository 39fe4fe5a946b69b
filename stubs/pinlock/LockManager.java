// Stand-in for LolliPin's LockManager (not on Maven Central): the PIN, SHA-256 hashed, in the default SharedPreferences.
package pinlock;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.security.MessageDigest;

public class LockManager {
    private final SharedPreferences prefs;

    public LockManager(Context context) {
        prefs = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public boolean isAppLockEnabled() {
        return prefs.contains("PASSCODE");
    }

    public void disableAppLock() {
        prefs.edit().remove("PASSCODE").remove("ALGORITHM").apply();
    }

    void setPin(String pin) {
        prefs.edit().putString("PASSCODE", hash(pin)).putString("ALGORITHM", "SHA256").apply();
    }

    boolean checkPin(String pin) {
        return hash(pin).equals(prefs.getString("PASSCODE", null));
    }

    /**
     * Hashes the bare PIN with no salt, unlike LolliPin, which mixes a stored salt into the hash.
     */
    private static String hash(String pin) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(pin.getBytes("UTF-8"))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
