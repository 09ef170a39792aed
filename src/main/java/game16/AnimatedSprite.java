/*
 * Places an animated object on the map from a ';'-separated definition and plays it frame by
 * frame. Its animation set comes from the shared SpriteData cache. On a cache miss, loadAnimSet
 * stores an empty placeholder and sends one request through PacketSender, and decodeAnimSet later
 * parses the received bytes into the same cache slot. Until the set has an image, tick keeps
 * re-reading the cache; once it has one, tick advances frames and applies the loop mode. paint
 * draws every part of the current frame's group, and only while playing is true.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimatedSprite extends GameObject {
   /**
    * This is the object held in the SpriteData cache. It may be an empty placeholder whose image
    * stays null until decodeAnimSet stores a real set under the same id.
    */
   private SpriteData animSet;
   private int loopCount = 0;
   private boolean playing = true;
   /**
    * tick reads loopLimit according to loopMode: a tick count for mode 0, whole seconds for mode
    * 2, and a one-in-N chance for mode 4.
    */
   private int loopMode;
   private int loopLimit;
   private long lastSwitchTime;
   private int triggerFrame = -1;
   private int triggerDelay = -1;
   private int retryCounter;

   static {
      Static.regClass(23);
      cinitclone();
   }

   public static void init() {
   }

   public static void cinitclone() {
      Loader.addValue(106);
      init();
   }

   // definition fields, separated by ';': type, template, tile x, tile y, offset x, offset y, loop mode, loop limit
   public AnimatedSprite(String definition) {
      this.kind = 1;
      String[] parts = Fonts.split(definition, ";");
      this.typeCode = Short.parseShort(parts[0]);
      this.templateId = Short.parseShort(parts[1]);
      // Tile columns and rows become pixels, so tile x 3 with a tile size of 16 gives posX 48. The
      // offsets stay in pixels.
      this.posX = TileMap.tileSize * Integer.parseInt(parts[2]);
      this.posY = TileMap.tileSize * Integer.parseInt(parts[3]);
      this.offsetX = Integer.parseInt(parts[4]);
      this.offsetY = Integer.parseInt(parts[5]);
      this.loopMode = Integer.parseInt(parts[6]);
      this.loopLimit = Integer.parseInt(parts[7]);
      this.width = 70;
      this.height = 70;
      // Depth follows the pixel row, so objects lower on the map get a larger depth.
      this.depth = this.posY;
      this.animSet = loadAnimSet(this.templateId);
      // Starts the mode 2 timer at creation, so the first pause is measured from now.
      this.lastSwitchTime = GameCanvas2.lastTimeMillis;
      this.playing = true;
   }

   public final void paint(Painter painter) {
      if (this.animSet != null && this.animSet.image != null && this.playing) {
         // indices maps the frame to a group. Each part of that group names a region in entries by
         // its zOrder written as a decimal string; parts with no region are skipped. The draw
         // position adds the object's position, its offset and the part's offset.
         short group = this.animSet.indices[this.frameIndex];
         int count = this.animSet.groups[group].parts.length;

         for (int i = 0; i < count; i++) {
            ByteRecord region;
            if ((region = (ByteRecord)this.animSet.entries.get(new StringBuffer().append(this.animSet.groups[group].parts[i].zOrder).toString())) != null) {
               painter.drawRegion(
                  this.animSet.image,
                  region.second,
                  region.third,
                  region.fourth,
                  region.fifth,
                  0,
                  this.posX + this.offsetX + this.animSet.groups[group].parts[i].offsetX,
                  this.posY + this.offsetY + this.animSet.groups[group].parts[i].offsetY,
                  0
               );
            }
         }
      }
   }

   public final void tick() {
      if (this.animSet == null || this.animSet.image == null) {
         // retry loading the animation set every 50 ticks
         this.retryCounter++;
         if (this.retryCounter > 50) {
            this.retryCounter = 0;
            // The cache already holds this id's placeholder, so no new request is sent. The call
            // only picks up a set that decodeAnimSet has stored since.
            this.animSet = loadAnimSet(this.templateId);
         }
      } else if (this.frameIndex < this.animSet.indices.length - 1) {
         this.frameIndex++;
      } else {
         // Reached on every tick while the last frame is showing. Modes not listed leave the last
         // frame in place.
         switch (this.loopMode) {
            case 0:
               // With loopLimit 3 the sprite is hidden for two ticks and restarts at frame 0 on
               // the third. A limit of 1 or less restarts on the first such tick.
               this.loopCount++;
               this.playing = false;
               if (this.loopCount >= this.loopLimit) {
                  this.loopCount = 0;
                  this.playing = true;
                  this.frameIndex = 0;
               }
               break;
            case 1:
               this.frameIndex = 0;
               break;
            case 2:
               this.playing = false;
               // Elapsed milliseconds are cut to whole seconds before the strict compare, so
               // loopLimit 2 needs at least 3000 ms. The check runs only when the canvas frame
               // counter is a multiple of 5.
               if (GameCanvas2.frameCounter % 5 == 0 && (GameCanvas2.lastTimeMillis - this.lastSwitchTime) / 1000L > this.loopLimit) {
                  this.lastSwitchTime = GameCanvas2.lastTimeMillis;
                  this.frameIndex = 0;
                  this.playing = true;
               }
               break;
            case 3:
               // The last frame stays shown and visible.
               return;
            case 4:
               // Restarts with a chance of one in loopLimit on each tick; a limit of 1 or less
               // always restarts. Otherwise the last frame stays.
               if (MathUtil.nextInt(this.loopLimit) == 0) {
                  this.frameIndex = 0;
                  if (this.triggerFrame >= 0 && MathUtil.nextInt(this.triggerDelay) == 0 && this.isTouchingPlayer()) {
                     break;
                  }

                  return;
               }
         }
      }
   }

   /**
    * Returns the cached set for the id. On a miss it caches an empty SpriteData first, so later
    * calls for the same id get the placeholder without sending another request.
    */
   private static SpriteData loadAnimSet(short id) {
      SpriteData result;
      if ((result = (SpriteData)SpriteData.cache.get(String.valueOf(id))) == null) {
         short requested = id;
         SpriteData created = new SpriteData();
         PacketSender.getInstance().sendShortAlt2(requested);
         result = created;
         SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), result);
      }

      return result;
   }

   /**
    * The layout is a short id, a short header length, that many header bytes, then all remaining
    * bytes. The header and the rest build the SpriteData, which is stored under the id in place of
    * any placeholder. An exception before the store returns null.
    */
   public static SpriteData decodeAnimSet(byte[] data) {
      SpriteData result = null;

      try {
         ByteArrayInputStream input = new ByteArrayInputStream(data);
         DataInputStream reader = new DataInputStream(input);
         short id = reader.readShort();
         byte[] header = new byte[reader.readShort()];
         reader.read(header);
         ByteArrayInputStream headerInput = new ByteArrayInputStream(header);
         DataInputStream headerReader = new DataInputStream(headerInput);
         byte[] rest = new byte[reader.available()];
         reader.read(rest);
         result = new SpriteData(headerReader, rest);
         SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), result);
      } catch (Exception e) {
      }

      return result;
   }

   public static void clears() {
   }
}
