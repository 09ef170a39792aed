/*
 * Plays a sprite animation placed on map tiles, whose frame data arrives asynchronously. The
 * constructor parses a semicolon definition and asks loadFrames for SpriteData. That data either
 * comes from the shared SpriteData.cache or is an empty placeholder cached while a request is
 * sent; parseAnimation later decodes the received bytes and stores the real data under the same
 * cache key. Each update call advances frameIndex by one and, at the last frame, applies the play
 * mode. While the data has no image, update periodically re-reads the cache. render draws every
 * part of the current frame, but only while playing is set.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class AnimationPlayer extends GameObject {
   private SpriteData spriteData;
   /**
    * Passes finished in mode 0 since the last restart; compared with loopLimit.
    */
   private int loopCount = 0;
   private boolean playing = true;
   private int playMode;
   /**
    * Meaning depends on playMode: updates to wait in mode 0, seconds to wait in mode 2, and in
    * mode 4 the odds of a restart (one in loopLimit per update).
    */
   private int loopLimit;
   /**
    * Time of the last restart in mode 2; it starts at construction, so the first wait also counts
    * from then.
    */
   private long lastTick;
   private int jumpTo = -1;
   private int jumpDelay = -1;
   /**
    * Updates spent without image data; reset to 0 at each reload attempt.
    */
   private int retryCount;
   public static void resetStatics() {
   }

   public static void cinitclone() {
      Loader.addValue(106);
      resetStatics();
   }

   // Definition format: spriteId;imageId;tileX;tileY;offsetX;offsetY;playMode;loopLimit
   public AnimationPlayer(String definition) {
      this.state33 = 1;
      String[] parts = Fonts.split(definition, ";");
      this.spriteId = Short.parseShort(parts[0]);
      this.imageId = Short.parseShort(parts[1]);
      // The definition gives tile coordinates, and multiplying by WorldMap.tileSize gives pixels;
      // e.g. tileX 3 with a tile size of 16 gives x = 48.
      this.x = Integer.parseInt(parts[2]) * WorldMap.tileSize;
      this.y = Integer.parseInt(parts[3]) * WorldMap.tileSize;
      this.offsetX = Integer.parseInt(parts[4]);
      this.offsetY = Integer.parseInt(parts[5]);
      this.playMode = Integer.parseInt(parts[6]);
      this.loopLimit = Integer.parseInt(parts[7]);
      this.width = 70;
      this.height = 70;
      // depth takes the pixel y, so objects lower on the map get a larger depth.
      this.depth = this.y;
      // This may be an empty placeholder; render and update both wait until it has an image.
      this.spriteData = loadFrames(this.imageId);
      this.lastTick = PirateGame.lastTimeMillis;
      this.playing = true;
   }

   public final void render(GraphicsWrapper g) {
      if(this.spriteData != null && this.spriteData.image != null && this.playing) {
         // indices maps the playback position to a frame number, so frames can repeat or be
         // reordered without duplicating frame data.
         short frame = this.spriteData.indices[this.frameIndex];
         int partCount = this.spriteData.frames[frame].parts.length;

         for(int i = 0; i < partCount; ++i) {
            FiveByteRecord region;
            // Each part names its image region by key; a part whose key has no entry in infoByKey
            // is skipped rather than drawn.
            if((region = (FiveByteRecord)this.spriteData.infoByKey.get(new StringBuffer().append(this.spriteData.frames[frame].parts[i].key).toString())) != null) {
               // The region lands at the object's position plus its offset plus the part's own
               // offset within the frame.
               g.drawRegion(this.spriteData.image, region.srcX, region.srcY, region.srcWidth, region.srcHeight, 0, this.x + this.offsetX + this.spriteData.frames[frame].parts[i].x, this.y + this.offsetY + this.spriteData.frames[frame].parts[i].y, 0);
            }
         }

      }
   }

   public final void update() {
      if(this.spriteData != null && this.spriteData.image != null) {
         // Reaching the final index triggers the mode handling; before that the index only
         // advances by one per call.
         if(this.frameIndex >= this.spriteData.indices.length - 1) {
            // What happens after the last frame depends on the play mode
            switch(this.playMode) {
            // Mode 1 loops straight back to frame 0.
            case 1:
               this.frameIndex = 0;
               break;
            case 2:
               // Mode 2 hides the animation and, only when the frame counter is a multiple of 5,
               // checks whether more than loopLimit whole seconds have passed. E.g. with loopLimit
               // 3 it restarts once 4 or more seconds have elapsed, then resets lastTick.
               this.playing = false;
               if(PirateGame.frameCounter % 5 == 0) {
                  long elapsedSeconds = (PirateGame.lastTimeMillis - this.lastTick) / 1000L;
                  if(elapsedSeconds > (long)this.loopLimit) {
                     this.lastTick = PirateGame.lastTimeMillis;
                     this.frameIndex = 0;
                     this.playing = true;
                  }
               }
               break;
            case 3:
            // Mode 3 and unknown modes stay on the last frame, still visible.
            default:
               break;
            case 4:
               // nextIntBelow returns 0 for a loopLimit of 1 or less, so such a limit restarts on
               // every update; with loopLimit 4 each update at the end restarts with a chance of
               // one in four.
               if(MathUtil.nextIntBelow(this.loopLimit) == 0) {
                  this.frameIndex = 0;
                  if(this.jumpTo >= 0 && MathUtil.nextIntBelow(this.jumpDelay) == 0 && this.isInView()) {
                     return;
                  }
               }
               break;
            case 0:
               // Mode 0 counts updates spent at the end with the animation hidden; e.g. loopLimit
               // 3 hides it for two updates, and on the third resets the count and plays from
               // frame 0.
               ++this.loopCount;
               this.playing = false;
               if(this.loopCount < this.loopLimit) {
                  return;
               }

               this.loopCount = 0;
               this.playing = true;
               this.frameIndex = 0;
            }

         } else {
            ++this.frameIndex;
         }
      } else {
         // Sprite data not available yet; request it again every 50 updates
         ++this.retryCount;
         if(this.retryCount > 50) {
            this.retryCount = 0;
            // The lookup returns whatever the cache now holds for imageId, so an entry replaced by
            // parseAnimation is picked up here; a placeholder still present comes back without a
            // new request.
            this.spriteData = loadFrames(this.imageId);
         }

      }
   }

   /**
    * Looks up the string form of imageId in SpriteData.cache. On a miss it sends one request and
    * caches an empty placeholder under that key, so later calls for the same id return the
    * placeholder without sending again.
    */
   private static SpriteData loadFrames(short imageId) {
      SpriteData sprite;
      if((sprite = (SpriteData)SpriteData.cache.get(String.valueOf(imageId))) == null) {
         short requestId = imageId;
         SpriteData placeholder = new SpriteData();
         PacketSender2.getInstance().sendShort7(requestId);
         sprite = placeholder;
         SpriteData.cache.put(new StringBuffer(String.valueOf(imageId)).toString(), sprite);
      }

      return sprite;
   }

   /**
    * Expects a short id, a short header length, that many header bytes, then the remaining bytes
    * as payload. The result replaces the cache entry under the id's string form, the same key
    * loadFrames uses. Returns null if decoding fails before the SpriteData is built.
    */
   public static SpriteData parseAnimation(byte[] data) {
      SpriteData sprite = null;

      try {
         ByteArrayInputStream input = new ByteArrayInputStream(data);
         DataInputStream dataInput;
         short id = (dataInput = new DataInputStream(input)).readShort();
         byte[] header = new byte[dataInput.readShort()];
         dataInput.read(header);
         ByteArrayInputStream headerBytes = new ByteArrayInputStream(header);
         DataInputStream headerInput = new DataInputStream(headerBytes);
         byte[] payload = new byte[dataInput.available()];
         dataInput.read(payload);
         sprite = new SpriteData(headerInput, payload);
         SpriteData.cache.put(new StringBuffer(String.valueOf(id)).toString(), sprite);
      } catch (Exception e) {
         ;
      }

      return sprite;
   }

   public static void clears() {
   }

   static {
      // Runs at class load, so cinitclone's work is done before the class is first used.
      Static.regClass(23);
      cinitclone();
   }
}
