/*
 * Holds the fields of one save record. The shared static state table is created at class load
 * through cinitclone and set to null by clears.
 */
package game15;

public final class SaveData
{
  public String label;
  public byte[] payload;
  public byte mode;
  public byte[] digest;
  public short flags;
  public ObjectList options = new ObjectList((byte) 0);

  public static KeyedTable state;

  public static void createState()
  {
    state = new KeyedTable();
  }

  public static void cinitclone()
  {
    IntList.add(137);
    createState();
  }

  public static void clears() { state = null; }

  static { Static.regClass(37);
    cinitclone();
  }
}
