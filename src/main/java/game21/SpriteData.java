/*
 * Parses a binary sprite description from a stream and pairs it with an image decoded from a
 * separate byte array. The description holds keyed five-byte records, frames made of positioned
 * parts and a table of short indices. The static cache is created during class setup and set to
 * null by clears.
 */
package game21;

import java.io.DataInputStream;
import java.util.Hashtable;

public final class SpriteData {
  public static Hashtable cache;
  public Hashtable entriesByKey;
  public SpriteFrame[] frames;
  public short[] indices;
  public SpriteImage decoder;

  static {
    Static.regClass(43);
    cinitclone();
  }

  public static void initCache() {
    cache = new Hashtable();
  }

  public static void cinitclone() {
    Loader.register(72);
    initCache();
  }

  public SpriteData() {
    this.entriesByKey = new Hashtable();
  }

  public SpriteData(DataInputStream input, byte[] data) {
    this.entriesByKey = new Hashtable();
    this.readData(input);
    // The image is decoded after parsing and does not depend on the stream contents.
    this.decoder = SpriteImage.fromBytes(data);
  }

  private void readData(DataInputStream input) {
    try {
      // readByte is signed, so a count byte of 0x80 or more reads as negative and the loop adds
      // nothing.
      int n = input.readByte();
      for (int i = 0; i < n; ++i) {
        ByteQuintet r = new ByteQuintet(
          input.readByte(),
          input.readByte(),
          input.readByte(),
          input.readByte(),
          input.readByte()
        );
        // The key is the decimal text of the first byte, so first = 5 gives "5"; a duplicate first
        // byte replaces the earlier record.
        this.entriesByKey.put(new StringBuffer().append(r.first).toString(), r);
      }
      int m = input.readShort();
      this.frames = new SpriteFrame[m];
      for (int j = 0; j < m; ++j) {
        // Each part takes five bytes: two shorts and then one byte.
        int k = input.readByte();
        this.frames[j] = new SpriteFrame();
        this.frames[j].parts = new PositionData[k];
        for (int l = 0; l < k; ++l) {
          this.frames[j].parts[l] = new PositionData();
          this.frames[j].parts[l].width = input.readShort();
          this.frames[j].parts[l].height = input.readShort();
          this.frames[j].parts[l].layer = input.readByte();
        }
      }
      int p = input.readShort();
      this.indices = new short[p];
      for (int q = 0; q < p; ++q) {
        this.indices[q] = input.readShort();
      }
      // two trailing bytes are read and discarded
      input.readByte();
      input.readByte();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public static void clears() {
    cache = null;
  }
}
