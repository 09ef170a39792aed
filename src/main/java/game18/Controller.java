package game18;

import java.io.DataInputStream;
import java.util.Hashtable;

/**
 * Plays the frames of an action's move on a character. The frame list of each move comes from
 * the server (data type 97) and is kept in records under the move's code.
 */
public class Controller {
   public static Hashtable records;
   private short code;
   private byte[] frames;
   private int index;

   static {
      Static.regClass(42);
      cinitclone();
   }

   public Controller() {
   }

   public Controller(Action action, Actor actor) {
      this(action, actor, null);
   }

   /**
    * A move with no frame list yet ends at the first nextFrame. Another character's strike (kind 0)
    * applies its targets' damage and hp left, as the local hero applies his own.
    */
   public Controller(Action action, Actor actor, ObjectList targets) {
      Controller record = (Controller)records.get(String.valueOf(action.code));
      if(record != null) {
         this.frames = record.frames;
      }
      if(action.kind == 0 && actor != GameScene.localPlayer && targets != null) {
         BossStage.applyDamage(targets, actor, true);
      }
   }

   public final Controller forLevel(short code) {
      this.code = code;
      return this;
   }

   /**
    * A move that is not known yet is kept as a placeholder and asked for once; loadRecords
    * replaces the placeholder.
    */
   public static void register(Controller controller) {
      if(records.get(String.valueOf(controller.code)) == null) {
         records.put(String.valueOf(controller.code), controller);
         OutgoingPackets.getInstance().sendByteShortE((byte)97, controller.code);
      }
   }

   /**
    * One record: short code, byte count, then count frame numbers.
    */
   public static void loadRecords(DataInputStream input) {
      try {
         Controller record = new Controller().forLevel(input.readShort());
         record.frames = new byte[input.readByte()];
         input.readFully(record.frames);
         records.put(String.valueOf(record.code), record);
         input.close();
      } catch(Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The next frame of the move, or -1 once all are played.
    */
   public final int nextFrame() {
      return this.frames != null && this.index < this.frames.length ? this.frames[this.index++] : -1;
   }

   /**
    * Cancels the move: the next nextFrame returns -1.
    */
   public final void onReset() {
      this.frames = null;
   }

   public static void cinitclone() {
      records = new Hashtable();
   }

   public static void clears() {
      records = null;
   }
}
