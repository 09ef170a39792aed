/*
 * Builds a tile map from a stream: a table of five-byte records, groups of positioned tiles and a
 * list of short indexes, with the tile set made separately from a byte array. Each count comes
 * before the entries it describes, so the reads must follow the stream's layout exactly.
 */
package game25;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class TileMap {
  public static Hashtable cache;
  public Hashtable records = new Hashtable();
  public TileGroup groups[];
  public short[] indexes;
  public TileSet tileSet;

  static
  {
    Static.regClass(43);
    cinitclone();
  }

  public static void initTable() { cache = new Hashtable(); }

  public static void cinitclone()
  {
    IntRegistry.add(72);
    initTable();
  }

  public TileMap() {}

  public TileMap(DataInputStream stream, byte data[])
  {
    readRecords(stream);
    tileSet = TileSet.fromBytes(data);
  }

  private void readRecords(DataInputStream stream)
  {
    try
    {
      // Counts here are signed bytes, so 128 or more reads as negative: this loop then runs zero
      // times, while a negative tile count throws when its array is made.
      byte recordCount = stream.readByte();
      for(int i = 0; i < recordCount; i++)
      {
        TileRecord record = new TileRecord(stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte(), stream.readByte());
        // Records are keyed by the decimal text of their id, so a repeated id replaces the earlier
        // record.
        records.put((new StringBuffer()).append(record.id).toString(), record);
      }

      short count = stream.readShort();
      groups = new TileGroup[count];
      for(int j = 0; j < count; j++)
      {
        byte tileCount = stream.readByte();
        groups[j] = new TileGroup();
        groups[j].tiles = new Tile[tileCount];
        for(int k = 0; k < tileCount; k++)
        {
          groups[j].tiles[k] = new Tile();
          groups[j].tiles[k].x = stream.readShort();
          groups[j].tiles[k].y = stream.readShort();
          groups[j].tiles[k].flags = stream.readByte();
        }
      }

      count = stream.readShort();
      indexes = new short[count];
      for(int l = 0; l < count; l++)
        indexes[l] = stream.readShort();
      // two trailing bytes are read and ignored
      stream.readByte();
      stream.readByte();
    }
    catch(Exception e)
    {
      // After a failure, fields read so far keep their values, later ones stay null, and the
      // constructor still builds the tile set.
      e.printStackTrace();
    }
    return;
  }

  public static void clears() { cache = null; }
}
