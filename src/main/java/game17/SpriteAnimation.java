/*
 * A timed map animation placed from a definition string, with frames drawn from a sheet held in
 * the shared SpriteData cache. If the sheet is not cached yet, an empty placeholder is stored and
 * a request packet goes out. parseSheet later decodes the reply and puts the real sheet under the
 * same key. Until that happens, update re-reads the cache every 51 calls. Once the sheet's image
 * is present, update steps the frame and applies the play mode at the last frame, and paint draws
 * every part of the current frame while ready is set.
 */
package game17;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation extends WorldObject {
   private SpriteData sheet;
   private int loopCount = 0;
   private boolean ready = true;
   private int playMode;
   private int loopLimit;
   private long lastTime;
   private int triggerStart = -1;
   private int triggerChance = -1;
   private int retryCounter;

   public static void initStatics() {
   }

   // definition fields are separated by ';'
   public SpriteAnimation(String definition) {
      // Expects at least eight fields: sprite id, image id, tile x and y, pixel offsets x and y,
      // play mode and loop limit. Fewer fields or a non-number throws. Tile coordinates become
      // pixels, and depth takes the pixel y.
      super.type2 = 1;
      String[] parts = Fonts.split(definition, ";");
      super.spriteId = Short.parseShort(parts[0]);
      super.imageId = Short.parseShort(parts[1]);
      this.x = Integer.parseInt(parts[2]) * MapRegion.tileSize;
      this.y = Integer.parseInt(parts[3]) * MapRegion.tileSize;
      super.offsetX = Integer.parseInt(parts[4]);
      super.offsetY = Integer.parseInt(parts[5]);
      this.playMode = Integer.parseInt(parts[6]);
      this.loopLimit = Integer.parseInt(parts[7]);
      super.width = 70;
      super.height = 70;
      super.depth = this.y;
      this.sheet = loadSheet(super.imageId);
      this.lastTime = GameCanvas2.lastUpdateMillis;
      this.ready = true;
   }

   public final void paint(GraphicsWrapper g) {
      if(this.sheet != null && this.sheet.extra != null) {
         if(this.ready) {
            // indices maps the frame to a part group. Each part's key is looked up as a string in
            // records, and parts without a region are skipped. A part is drawn at the object
            // position plus its offset plus the part's own offset.
            short group = this.sheet.indices[super.frame];
            int partCount = this.sheet.groups[group].parts.length;
            Palette region = null;

            for(int i = 0; i < partCount; ++i) {
               if((region = (Palette)this.sheet.records.get(new StringBuffer().append(this.sheet.groups[group].parts[i].key).toString())) != null) {
                  g.drawRegion(this.sheet.extra, region.green, region.blue, region.alpha, region.shade, 0, this.x + super.offsetX + this.sheet.groups[group].parts[i].x, this.y + super.offsetY + this.sheet.groups[group].parts[i].y, 0);
               }
            }

            return;
         }
      }

   }

   public final void update() {
      if(this.sheet != null && this.sheet.extra != null) {
         // on the last frame the play mode decides whether and when to restart
         if(super.frame >= this.sheet.indices.length - 1) {
            switch(this.playMode) {
            // Each call on the last frame counts one loop while hiding the frame. With a loop
            // limit of 3, two calls draw nothing, and the third restarts at frame 0.
            case 0:
               ++this.loopCount;
               this.ready = false;
               if(this.loopCount >= this.loopLimit) {
                  this.loopCount = 0;
                  this.ready = true;
                  super.frame = 0;
               }

               return;
            case 1:
               super.frame = 0;
               return;
            case 2:
               this.ready = false;
               // Checked only on every fifth frame counter. Integer division means a limit of 3
               // waits until at least 4000 ms have passed since the last restart.
               if(GameCanvas2.frameCounter % 5 == 0 && (GameCanvas2.lastUpdateMillis - this.lastTime) / 1000L > (long)this.loopLimit) {
                  this.lastTime = GameCanvas2.lastUpdateMillis;
                  super.frame = 0;
                  this.ready = true;
               }

               return;
            case 3:
               // Holds on the last frame.
               return;
            case 4:
               // Restarts with a one-in-loopLimit chance per call, and the sequence otherwise
               // stays on the last frame.
               if(MathUtil.randomBelow(this.loopLimit) == 0) {
                  super.frame = 0;
                  if(this.triggerStart < 0 || MathUtil.randomBelow(this.triggerChance) != 0 || !this.isVisible()) {
                     return;
                  }
               }
            default:
            }
         } else {
            ++super.frame;
         }
      } else if(++this.retryCounter > 50) {
         this.retryCounter = 0;
         this.sheet = loadSheet(super.imageId);
      }

   }

   private static SpriteData loadSheet(short id) {
      SpriteData data;
      // not cached yet: request it and cache an empty placeholder meanwhile
      if((data = (SpriteData)SpriteData.cache.get(String.valueOf(id))) == null) {
         short requestId = id;
         SpriteData placeholder = new SpriteData();
         PacketSender3.getInstance().sendShortC(requestId);
         data = placeholder;
         // The placeholder fills the slot, so later lookups find it and send no further request.
         SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), data);
      }

      return data;
   }

   public static SpriteData parseSheet(byte[] bytes) {
      Object result = null;

      try {
         ByteArrayInputStream input = new ByteArrayInputStream(bytes);
         DataInputStream data = new DataInputStream(input);
         // Reads the layout as a short id, a short header length, that many header bytes, and then
         // the rest as image bytes. Any exception returns null and caches nothing, while success
         // replaces the placeholder under the decimal id.
         short id = data.readShort();
         byte[] header = new byte[data.readShort()];
         data.read(header);
         ByteArrayInputStream headerInput = new ByteArrayInputStream(header);
         DataInputStream headerData = new DataInputStream(headerInput);
         byte[] image = new byte[data.available()];
         data.read(image);
         result = new SpriteData(headerData, image);
         SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), result);
      } catch (Exception e) {
         ;
      }

      return (SpriteData)result;
   }

   public static void clears() {
   }

   static {
      Static.regClass(23);
      cinitclone();
   }

   public static void cinitclone() {
      Loader.addValue(106);
      initStatics();
   }
}
