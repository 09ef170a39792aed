/*
 * Holds a record's byte arrays, flags, label and count, with a list per instance and one shared
 * table that class loading creates and clears() drops.
 */
package unnamed;

public final class CacheRecord
{
  public byte[] header;
  public byte[] data;
  public byte flags;
  public String label;
  public short count;
  public ObjectList buffer;
  public static ObjectTable cache;

  public CacheRecord()
  {
    this.buffer = new ObjectList((byte)0);
  }

  public static void initCache()
  {
    cache = new ObjectTable();
  }

  public static void cinitclone() {
    Loader.addValue(137);
    initCache();
  }

  public static void clears()
  {
    cache = null;
  }

  static
  {
    Static.regClass(37);
    cinitclone();
  }
}
