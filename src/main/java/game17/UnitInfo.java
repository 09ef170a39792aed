/*
 * Data record for a unit or item, holding text, stats, three flag bytes, three lists and five
 * shorts. Each constructor sets only the ids and kind, or the id and name. isModeValid returns
 * true only when Player2.cfgB is 0, 1 or 2.
 */
package game17;

public final class UnitInfo {
   public String name;
   public String description;
   public String model;
   public int weight;
   public int cost;
   public int attack;
   public int defence;
   public int strength;
   public int hits;
   public int kind;
   public int xp = 0;
   public int maxHp = 20;
   public int level;
   public int price;
   public int count;
   public short typeId;
   public short modelId = -1;
   public byte wieldFlag = 0;
   public byte stackFlag = 0;
   public byte tradeFlag = 0;
   public ObjectList frontSlot = new ObjectList((byte)0);
   public ObjectList backSlot = new ObjectList((byte)0);
   public ObjectList sideSlot = new ObjectList((byte)0);
   public short[] offsets = new short[5];

   public UnitInfo() {
   }

   public UnitInfo(short typeId, short modelId, byte kind) {
      this.typeId = typeId;
      this.modelId = modelId;
      this.kind = kind;
   }

   public UnitInfo(short typeId, String name) {
      this.typeId = typeId;
      this.name = name;
      this.offsets = new short[5];
   }

   public static boolean isModeValid() {
      return Player2.cfgB != 0 && Player2.cfgB != 1 && Player2.cfgB != 2?false:true;
   }
}
