/*
 * Holds an entity's stats, position, flags and three item lists as public fields. The constructors
 * set only the type id and a few other fields and leave the rest at their defaults.
 */
package game16;

public final class Entity {
   public String name;
   public String description;
   public String caption;
   public int level;
   public int attack;
   public int defence;
   public int health;
   public int maxHealth;
   public int mana;
   public int speed;
   public int experience = 0;
   public int stamina = 20;
   public int posX;
   public int posY;
   public int extent;
   public short typeId;
   public short slot = -1;
   public byte visibility = 0;
   public byte state = 0;
   public byte priority = 0;
   /**
    * Every instance gets its own three lists, so entities never share them.
    */
   public ItemList stack = new ItemList((byte)0);
   public ItemList backlog = new ItemList((byte)0);
   public ItemList pending = new ItemList((byte)0);
   public short[] offsets = new short[5];

   public Entity() {
   }

   /**
    * The byte speed is widened into the int field. The name stays null.
    */
   public Entity(short typeId, short slot, byte speed) {
      this.typeId = typeId;
      this.slot = slot;
      this.speed = speed;
   }

   public Entity(short typeId, String name) {
      this.typeId = typeId;
      this.name = name;
      this.offsets = new short[5];
   }

   /**
    * Reads Player2's static maxStance, not this entity's fields. It is true only for 0, 1 or 2.
    */
   public static boolean isValidMode() {
      return Player2.maxStance == 0 || Player2.maxStance == 1 || Player2.maxStance == 2;
   }
}
