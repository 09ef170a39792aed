package game18;

/**
 * One use of a skill or a scripted move: the skill id and the code of the move it plays, with
 * the values the caster copies in from the skill before it is started.
 */
public class Action {
   public short id;
   public short code;
   public byte kind;
   public short value;
   public short targetId;
   public short buildingId;
   public short ownerId;
   public short slot;
   public short spriteId;
   public short param;
   public int duration;
   public short effectId;
   public short cooldownId;
   public short manaCost;
   public short areaType;
   public short animId;
   public short cost;
   public int remaining;
   public int startX;
   public int startY;
   public ObjectList hits;
   public byte flag;
   public byte itemFlag;
   public boolean highlighted;
   public boolean isSpecial;
   public boolean repeatable = true;
   public int frame;
   public boolean locked;
   // Read by the BossStage that plays this action: its facing, effect id, effect parameter,
   // start time and movement mode.
   public byte heading;
   public int tickStart;
   public int weight;
   public long updateTime;
   public byte mode;

   static {
      Static.regClass(40);
      cinitclone();
   }

   /**
    * id is the skill (-1 or 9999 when there is none) and code the move that a Controller plays.
    */
   public Action(short id, short code) {
      this.id = id;
      this.code = code;
   }

   /**
    * Sets the kind of the action and the move and value it carries, e.g. kind 1 with move 46 for
    * skills used on oneself.
    */
   public final void configure(byte kind, short code, short value) {
      this.kind = kind;
      this.code = code;
      this.value = value;
   }

   /**
    * Starts the use over before another character's chase plays it: none of it has run yet.
    */
   public final void reset() {
      this.remaining = this.duration;
   }

   /**
    * Draws the skill's icon centred on x, y with frame as its overlay.
    */
   public final void draw(Canvas2D g, int x, int y, int frame) {
      Building.drawItem(g, x, y, this.id, (byte) frame);
   }

   public static void cinitclone() {
   }

   public static void clears() {
   }
}
