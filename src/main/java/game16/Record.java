/*
 * Plain record with an owner id, a stage range, an item id and reply text, plus a shared table of
 * quit codes filled when the class loads.
 */
package game16;

public final class Record
{
    public byte ownerId;
    public short fromStage;
    public short toStage;
    public short itemId;
    public String replyText;
    public static String[] quitCodes;
    
    public Record(final byte kind) {
        // Reply text starts empty, never null.
        this.replyText = "";
        this.ownerId = kind;
    }
    
    public static void clears() {
        // initCodes must run again before quitCodes is read.
        Record.quitCodes = null;
    }
    
    static {
        Static.regClass(22);
        cinitclone();
    }
    
    public static void cinitclone() {
        Loader.addValue(9);
        initCodes();
    }

    public static void initCodes() {
        Record.quitCodes = new String[] { "aa", "bb", "cc", "dd", "ee", "ff", "gg", "hh", "jj" };
    }

}
