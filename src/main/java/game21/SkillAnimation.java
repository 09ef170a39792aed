/*
 * Plays a skill effect whose frame layout and sprite sheet arrive separately. loadSkill looks up
 * the skill id in the shared skillCache and, on a miss, inserts an empty entry and sends a
 * request. parseSkillPack later fills that entry's frame data and image. parseData then splits
 * each frame's positions into a front list (state 0) and a back list and reads the frame order
 * into sequence. advanceFrame walks sequence by the play mode chosen from the duration, and the
 * four draw methods render the current frame's front or back list.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SkillAnimation {

   /**
    * An index into animations, not into sequence. In play mode 3 the value -1 means hidden between
    * loops.
    */
   private byte currentFrame;
   private byte sequenceIndex;
   /**
    * Holds one ListPair per frame: left holds positions with state 0, right holds all others.
    */
   private ObjectList animations = new ObjectList();
   /**
    * Source rectangles on the sprite sheet, indexed by each position's posZ.
    */
   private FrameTable[] parts;
   /**
    * parseData fills only slots 0, 1 and 3.
    */
   private byte[][] segments = new byte[4][];
   private byte[] sequence;
   private byte[] offsets = new byte[4];
   /**
    * Seconds to wait between loops in play mode 3. Zero or less restarts at once.
    */
   private byte loopDelay;
   private boolean loaded;
   public short skillId = 0;
   /**
    * Shared by all instances and keyed by the skill id as a decimal string.
    */
   public static KeyValueTable skillCache;
   /**
    * Modes 0 and 1 set finished at the end of the sequence and wrap to its start. Mode 2 loops
    * until endTime. Mode 3 hides the effect between loops.
    */
   private byte playMode = 0;
   private int offsetX;
   private int offsetY;
   public byte variant;
   /**
    * The smallest absolute posY over all parsed positions. A value of 50 or more moves kind-62
    * drawings up 8 pixels.
    */
   private int level = 0;
   public boolean finished;
   private long lastLoopTime;
   /**
    * The deadline for mode 2, in System.currentTimeMillis terms.
    */
   private long endTime;

   public SkillAnimation(short id, int duration) {
      this.offsets = new byte[4];
      this.skillId = 3;
      // A duration of -1 selects mode 3 and 0 selects mode 1. Any other value selects mode 2,
      // ending that many milliseconds from now.
      if(duration == -1) {
         this.playMode = 3;
      } else if(duration == 0) {
         this.playMode = 1;
      } else {
         this.playMode = 2;
         this.endTime = System.currentTimeMillis() + (long)duration;
      }

      this.loadSkill();
   }

   public SkillAnimation(short id, int duration, byte variant, byte loopDelay) {
      this.offsets = new byte[4];
      // Uses the same mode choice as the constructor above. It also stores variant unchanged and
      // the loopDelay that mode 3 reads.
      this.skillId = id;
      this.variant = variant;
      this.loopDelay = loopDelay;
      if(duration == -1) {
         this.playMode = 3;
      } else if(duration == 0) {
         this.playMode = 1;
      } else {
         this.playMode = 2;
         this.endTime = System.currentTimeMillis() + (long)duration;
      }

      this.loadSkill();
   }

   /**
    * Stores the position that drawAtOffset and drawSecondaryAtOffset read, and plays in mode 1.
    */
   public SkillAnimation(short id, int x, int y) {
      this.offsets = new byte[4];
      this.skillId = id;
      this.offsetX = x;
      this.offsetY = y;
      this.playMode = 1;
      this.loadSkill();
   }

   /**
    * The layout in read order is: a signed byte part count; per part, one skipped byte and four
    * unsigned bytes; a short frame count; per frame, a byte position count and per position two
    * shorts and three bytes; an unsigned byte sequence length with one short per entry; one
    * skipped byte; three byte-length-prefixed arrays; and three offset bytes. Any exception stops
    * parsing and keeps whatever was built so far.
    */
   private void parseData(byte[] data) {
      if(data == null) {
         return;
      }

      DataInputStream in = null;

      try {
         // Clearing first means a reparse replaces the frame list instead of appending to it.
         this.animations.clear();
         this.parts = null;
         in = new DataInputStream(new ByteArrayInputStream(data));
         byte partCount;
         // The count is a signed byte, so a value above 127 reads as negative here. That makes the
         // array allocation throw and ends parsing.
         this.parts = new FrameTable[partCount = in.readByte()];

         int i;
         for(i = 0; i < partCount; ++i) {
            in.readUnsignedByte();
            this.parts[i] = new FrameTable(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
         }

         int minY = 10000;
         short frameCount = in.readShort();

         // A negative position count read below makes its frame's inner loop run zero times, so
         // that frame has empty lists.
         for(int frame = 0; frame < frameCount; ++frame) {
            byte posCount = in.readByte();
            ObjectList front = new ObjectList();
            ObjectList back = new ObjectList();

            for(int j = 0; j < posCount; ++j) {
               Position pos;
               (pos = new Position(in.readShort(), in.readShort(), in.readByte())).tier = in.readByte();
               pos.state = in.readByte();
               // State 0 sends the position to the front list, drawn by draw and drawAtOffset. Any
               // other state sends it to the back list, drawn by the Secondary methods.
               if(pos.state == 0) {
                  front.add(pos);
               } else {
                  back.add(pos);
               }

               // Example: positions at posY -30, 12 and -70 leave level at 12.
               if(MathUtil.abs(pos.posY) < minY) {
                  minY = MathUtil.abs(pos.posY);
               }
            }

            this.animations.add(new ListPair(front, back));
         }

         this.level = minY;
         short sequenceLength = (short)in.readUnsignedByte();
         this.sequence = new byte[sequenceLength];

         for(short k = 0; k < sequenceLength; ++k) {
            // Each entry is a short on the stream, but only its low byte is kept as the frame
            // index.
            this.sequence[k] = (byte)in.readShort();
         }

         in.readByte();
         byte segmentLength;
         // Segment lengths are signed bytes, and a negative one throws before loaded is set.
         this.segments[0] = new byte[segmentLength = in.readByte()];

         int length;
         for(length = 0; length < segmentLength; ++length) {
            this.segments[0][length] = in.readByte();
         }

         this.segments[1] = new byte[segmentLength = in.readByte()];

         for(length = 0; length < segmentLength; ++length) {
            this.segments[1][length] = in.readByte();
         }

         this.segments[3] = new byte[segmentLength = in.readByte()];

         for(length = 0; length < segmentLength; ++length) {
            this.segments[3][length] = in.readByte();
         }

         // loaded is set before the offset bytes are read, so a stream that ends there still
         // counts as loaded.
         this.loaded = true;

         try {
            this.offsets[0] = (byte)(this.segments[0].length - 7);
            this.offsets[1] = (byte)(this.segments[1].length - 7);
            this.offsets[2] = (byte)(this.segments[3].length - 7);
            this.offsets[3] = (byte)(this.segments[3].length - 7);
         } catch (Exception e) {

         }

         this.offsets[0] = in.readByte();
         this.offsets[1] = in.readByte();
         this.offsets[2] = in.readByte();
         // The fourth offset repeats the third.
         this.offsets[3] = this.offsets[2];
      } catch (Exception e) {
         return;
      } finally {
         try {
    		  in.close();
          } catch (Exception e) {
          }
         
      }

   }

   /**
    * The request is sent only when the entry is first created. Later calls find the empty entry
    * and just check whether data has arrived.
    */
   private void loadSkill() {
      ImageCacheEntry entry;
      if((entry = (ImageCacheEntry)skillCache.get(this.skillId + "")) == null) {
         entry = new ImageCacheEntry();
         skillCache.put(this.skillId + "", entry);
         MessageSender.getInstance().sendZeroByteShortAlt(this.skillId);
      }

      if(entry != null && entry.data != null) {
         entry.lastAccess = MainCanvas.lastTickTime / 1000L;
         this.parseData(entry.data);
         // loaded is set even if parseData stopped early, so ensureLoaded never reparses a partial
         // layout.
         this.loaded = true;
      }

   }

   /**
    * Returns false on the call that performs the load, even when it succeeds. Drawing and
    * advancing therefore start on the next call.
    */
   private boolean ensureLoaded() {
      if(this.loaded) {
         return true;
      } else {
         this.loadSkill();
         return false;
      }
   }

   /**
    * Draws the current frame's front list, offsetting each position by x and y.
    */
   public final void draw(Painter g, int x, int y, int kind) {
      if(!this.ensureLoaded()) {
         return;
      }

      // Mode 3 sets currentFrame to -1 between loops to hide the effect.
      if(this.playMode == 3 && this.currentFrame == -1) {
         return;
      }

      // Skips drawing when a sequence entry names a frame the data did not define.
      if(this.currentFrame >= this.animations.size()) {
         return;
      }

      ListPair pair = (ListPair)this.animations.get(this.currentFrame);

      try {
         ObjectList positions = pair.left;

         for(int i = 0; i < positions.size(); ++i) {
            Position pos = (Position)positions.get(i);
            FrameTable part = this.parts[pos.posZ];
            SpriteImage image;
            // Every part comes from this skill's single sprite sheet. If the sheet is not yet
            // decoded, the part is skipped.
            if((image = this.getImage()) == null || image.image == null) {
               continue;
            }

            short posX = pos.posX;
            int srcW = part.srcW;
            int srcH = part.srcH;
            short srcX = part.srcX;
            short srcY = part.srcY;
            // Clamps the source rectangle to the scaled sheet. An origin past the edge resets to
            // 0, then the size is trimmed. For example, width 100 with srcX 90 and srcW 20 gives
            // srcW 10.
            if(srcX > SpriteImage.scaledWidth(image.image)) {
               srcX = 0;
            }

            if(srcY > SpriteImage.scaledHeight(image.image)) {
               srcY = 0;
            }

            if(srcX + srcW > SpriteImage.scaledWidth(image.image)) {
               srcW = SpriteImage.scaledWidth(image.image) - srcX;
            }

            if(srcY + srcH > SpriteImage.scaledHeight(image.image)) {
               srcH = SpriteImage.scaledHeight(image.image) - srcY;
            }

            int yAdjust = 0;
            // Kind 62 with a level of 50 or more shifts every part up 8 pixels.
            if(kind == 62) {
               if(this.level >= 50) {
                  yAdjust = 0 - 8;
               }
            }

            // Tier 1 passes transform 2 to drawRegion; any other tier passes 0.
            g.drawRegion(image, srcX, srcY, srcW, srcH, pos.tier == 1?2:0, x + posX, y + pos.posY + yAdjust, 0);
         }

      } catch (Exception e) {
         e.printStackTrace();
         (new StringBuffer(" loi tai e  ")).append(this.skillId);
      }
   }

   /**
    * Works like draw, but uses the stored offsetX and offsetY and has no kind adjustment. Only the
    * third constructor sets that offset; otherwise it is 0, 0.
    */
   public final void drawAtOffset(Painter g) {
      if(!this.ensureLoaded()) {
         return;
      }

      if(this.playMode == 3 && this.currentFrame == -1) {
         return;
      }

      if(this.currentFrame >= this.animations.size()) {
         return;
      }

      ListPair pair = (ListPair)this.animations.get(this.currentFrame);

      try {
         ObjectList positions = pair.left;

         for(int i = 0; i < positions.size(); ++i) {
            Position pos = (Position)positions.get(i);
            FrameTable part = this.parts[pos.posZ];
            SpriteImage image;
            if((image = this.getImage()) == null || image.image == null) {
               continue;
            }

            short posX = pos.posX;
            int srcW = part.srcW;
            int srcH = part.srcH;
            short srcX = part.srcX;
            short srcY = part.srcY;
            if(srcX > SpriteImage.scaledWidth(image.image)) {
               srcX = 0;
            }

            if(srcY > SpriteImage.scaledHeight(image.image)) {
               srcY = 0;
            }

            if(srcX + srcW > SpriteImage.scaledWidth(image.image)) {
               srcW = SpriteImage.scaledWidth(image.image) - srcX;
            }

            if(srcY + srcH > SpriteImage.scaledHeight(image.image)) {
               srcH = SpriteImage.scaledHeight(image.image) - srcY;
            }

            g.drawRegion(image, srcX, srcY, srcW, srcH, pos.tier == 1?2:0, this.offsetX + posX, this.offsetY + pos.posY, 0);
         }

      } catch (Exception e) {
         e.printStackTrace();
         (new StringBuffer(" loi tai e  ")).append(this.skillId);
      }
   }

   /**
    * The back-list counterpart of draw. Exceptions here are ignored without printing.
    */
   public final void drawSecondary(Painter g, int x, int y, int kind) {
      if(!this.ensureLoaded()) {
         return;
      }

      if(this.playMode == 3 && this.currentFrame == -1) {
         return;
      }

      if(this.currentFrame >= this.animations.size()) {
         return;
      }

      ListPair pair = (ListPair)this.animations.get(this.currentFrame);

      try {
         ObjectList positions = pair.right;

         for(int i = 0; i < positions.size(); ++i) {
            Position pos = (Position)positions.get(i);
            FrameTable part = this.parts[pos.posZ];
            SpriteImage image;
            if((image = this.getImage()) == null || image.image == null) {
               continue;
            }

            short posX = pos.posX;
            int srcW = part.srcW;
            int srcH = part.srcH;
            short srcX = part.srcX;
            short srcY = part.srcY;
            if(srcX > SpriteImage.scaledWidth(image.image)) {
               srcX = 0;
            }

            if(srcY > SpriteImage.scaledHeight(image.image)) {
               srcY = 0;
            }

            if(srcX + srcW > SpriteImage.scaledWidth(image.image)) {
               srcW = SpriteImage.scaledWidth(image.image) - srcX;
            }

            if(srcY + srcH > SpriteImage.scaledHeight(image.image)) {
               srcH = SpriteImage.scaledHeight(image.image) - srcY;
            }

            int yAdjust = 0;
            if(kind == 62) {
               if(this.level >= 50) {
                  yAdjust = 0 - 8;
               }
            }

            g.drawRegion(image, srcX, srcY, srcW, srcH, pos.tier == 1?2:0, x + posX, y + pos.posY + yAdjust, 0);
         }

      } catch (Exception e) {
      }
   }

   /**
    * The back-list counterpart of drawAtOffset.
    */
   public final void drawSecondaryAtOffset(Painter g) {
      if(!this.ensureLoaded()) {
         return;
      }

      if(this.playMode == 3 && this.currentFrame == -1) {
         return;
      }

      if(this.currentFrame >= this.animations.size()) {
         return;
      }

      ListPair pair = (ListPair)this.animations.get(this.currentFrame);

      try {
         ObjectList positions = pair.right;

         for(int i = 0; i < positions.size(); ++i) {
            Position pos = (Position)positions.get(i);
            FrameTable part = this.parts[pos.posZ];
            SpriteImage image;
            if((image = this.getImage()) == null || image.image == null) {
               continue;
            }

            short posX = pos.posX;
            int srcW = part.srcW;
            int srcH = part.srcH;
            short srcX = part.srcX;
            short srcY = part.srcY;
            if(srcX > SpriteImage.scaledWidth(image.image)) {
               srcX = 0;
            }

            if(srcY > SpriteImage.scaledHeight(image.image)) {
               srcY = 0;
            }

            if(srcX + srcW > SpriteImage.scaledWidth(image.image)) {
               srcW = SpriteImage.scaledWidth(image.image) - srcX;
            }

            if(srcY + srcH > SpriteImage.scaledHeight(image.image)) {
               srcH = SpriteImage.scaledHeight(image.image) - srcY;
            }

            g.drawRegion(image, srcX, srcY, srcW, srcH, pos.tier == 1?2:0, this.offsetX + posX, this.offsetY + pos.posY, 0);
         }

      } catch (Exception e) {
      }
   }

   /**
    * Refreshes the cache entry's lastAccess on every call, which happens once per drawn part. If
    * the entry is gone from skillCache this throws, and the draw methods' try blocks catch it.
    */
   private SpriteImage getImage() {
      ImageCacheEntry entry;
      (entry = (ImageCacheEntry)skillCache.get(this.skillId + "")).lastAccess = MainCanvas.lastTickTime / 1000L;
      return entry.image;
   }

   /**
    * Reads a short skill id, a frame block prefixed by a short length, and treats every remaining
    * byte as image data. Only an entry already created by loadSkill is filled; otherwise null is
    * returned. The whole pack is still saved under a name built from the id.
    */
   public static ImageCacheEntry parseSkillPack(byte[] pack) {
      ImageCacheEntry entry = null;

      try {
         ByteArrayInputStream bytes = new ByteArrayInputStream(pack);
         DataInputStream in;
         short id = (in = new DataInputStream(bytes)).readShort();
         byte[] frameData = new byte[in.readShort()];
         in.read(frameData);
         byte[] imageData = new byte[in.available()];
         in.read(imageData);
         // Filling the entry here lets the next ensureLoaded call on any instance with this id
         // parse the data.
         if((entry = (ImageCacheEntry)skillCache.get(id + "")) != null) {
            entry.data = frameData;
            entry.image = SpriteImage.fromBytes(imageData);
            entry.lastAccess = MainCanvas.lastTickTime / 1000L;
         }

         try {
            MathUtil.saveFile("DataSkillEff".concat(String.valueOf(id)), pack);
         } catch (Exception e) {
             e.printStackTrace();
         }
      } catch (Exception e) {
         // An exception returns whatever entry was found, which may have its data set but its
         // image unchanged.
         return entry;
      }

      return entry;
   }

   /**
    * Steps once through sequence per call according to playMode. currentFrame starts at 0 (frame 0
    * of animations) and sequenceIndex starts at 0. The first call therefore shows sequence entry
    * 1.
    */
   public final void advanceFrame() {
      if(!this.ensureLoaded()) {
         return;
      }

      if(this.animations.size() <= 0) {
         return;
      }

      try {
         switch(this.playMode) {
         case 0:
            // Modes 0 and 1 behave alike. With a sequence of length 3, the index goes 1, 2, then
            // wraps to 0 and sets finished, and playback keeps cycling.
            ++this.sequenceIndex;
            if(this.sequenceIndex >= this.sequence.length) {
               this.finished = true;
               this.sequenceIndex = 0;
            }

            this.currentFrame = this.sequence[this.sequenceIndex];
            return;
         case 1:
            ++this.sequenceIndex;
            if(this.sequenceIndex >= this.sequence.length) {
               this.sequenceIndex = 0;
               this.finished = true;
            }

            this.currentFrame = this.sequence[this.sequenceIndex];
            return;
         case 2:
            ++this.sequenceIndex;
            if(this.sequenceIndex >= this.sequence.length) {
               this.sequenceIndex = 0;
            }

            // Mode 2 keeps looping and only flags finished once the deadline has passed.
            if(this.endTime - System.currentTimeMillis() < 0L) {
               this.finished = true;
            }

            this.currentFrame = this.sequence[this.sequenceIndex];
            return;
         case 3:
            // looping: restart after loopDelay seconds, hidden in between
            if(this.sequenceIndex <= this.sequence.length) ++this.sequenceIndex;
            // Example with length 4 and loopDelay 2: the index reaches 4, which hides the frame,
            // then 5, where it stops growing. Once 2000 ms have passed since lastLoopTime, it
            // resets to 0. lastLoopTime starts at 0, so the first restart is immediate.
            if(this.sequenceIndex > this.sequence.length) {
               if(this.loopDelay > 0) {
                  if(System.currentTimeMillis() - this.lastLoopTime > (long)(this.loopDelay * 1000)) {
                     this.lastLoopTime = System.currentTimeMillis();
                     this.sequenceIndex = 0;
                  }
               } else {
                  this.sequenceIndex = 0;
               }
            }

            if(this.sequenceIndex < this.sequence.length) {
               this.currentFrame = this.sequence[this.sequenceIndex];
               return;
            }

            this.currentFrame = -1;
            return;
         }
      } catch (Exception e) {
         return;
      }
   }

   /**
    * After this, constructors throw until initCache runs again, because loadSkill reads
    * skillCache.
    */
   public static void clears() {
      skillCache = null;
   }

   static {
      Static.regClass(65);
      cinitclone();
   }

   public static void initCache() {
      skillCache = new KeyValueTable();
      new KeyValueTable();
   }

   public static void cinitclone() {
      InitTracker.mark(131);
      initCache();
   }

}
