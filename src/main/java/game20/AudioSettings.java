/*
 * Keeps global sound and music flags: class loading registers the class and sets both true,
 * resetDefaults sets both true and clears sets both false.
 */
package game20;

/**
 * User preferences for in-game audio.
 */
public final class AudioSettings {


    public static boolean soundEnabled;
    public static boolean musicEnabled;


     public static void cinitclone() {
    	Mem.register(39);
       resetDefaults();

    } public static void resetDefaults() {
       musicEnabled = soundEnabled = true;
    } public static void clears() {
       musicEnabled = soundEnabled = false;
    }
    static { Static.regClass(63); cinitclone(); }
}
