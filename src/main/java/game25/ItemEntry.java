package game25;

public class ItemEntry {
  public byte kind;

  public short itemId;

  public short count;

  public short slot;

  public boolean stackable = false;

  public ItemEntry(byte kind, short itemId, short count, short slot) {
    this.kind = kind;
    this.itemId = itemId;
    this.count = count;
    this.slot = slot;
  }

  public ItemEntry() {}
}
