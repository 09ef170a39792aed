/*
 * Plays a sprite animation made of parts cut from one sheet image, with the data kept in a shared
 * cache. On a cache miss, load stores an empty CacheSlot and sends a request; loadEffect later
 * fills that slot from a packet. Once the slot holds data, parse turns it into frame rectangles,
 * per-step part lists and a step order, and sets the loaded flag that the draw methods check.
 * advance moves through the step order according to the play mode chosen at construction. draw and
 * drawOverlay paint the current step's two part lists.
 */
package game22;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class SpriteAnimation2 {

   /**
    * Shared by all instances and keyed by the animation id written as a decimal string.
    */
   public static ObjectMap cache;
   /**
    * One Pair per step: first holds parts with group 0, which draw paints; second holds all other
    * parts, which drawOverlay paints.
    */
   private ObjectList sequences;
   private Frame[] frameDefs;
   private byte[][] frameSeqs;
   private byte frameIndex;
   private byte[] offsets;
   private byte currentFrame;
   public short id;
   private byte loopSeconds;
   /**
    * Step indexes into sequences, in the order advance walks them.
    */
   private byte[] sequence;
   private boolean loaded;
   /**
    * Modes 0 and 1 cycle and set finished at each wrap. Mode 2 cycles until expireTime. Mode 3
    * cycles with a hidden gap and an optional delay between rounds.
    */
   private byte playMode;
   private int offsetX;
   private int offsetY;
   public byte layer;
   /**
    * Smallest absolute part y found by parse, tested by the kind 62 shift.
    */
   private int level;
   public boolean finished;
   private long expireTime;
   private long lastLoopTime;

   static {
      Static.regClass(65);
      cinitclone();
   }

   public static void setDefaults() {
      cache = new ObjectMap();
      new ObjectMap();
   }

   public static void cinitclone() {
      IntList.add(131);
      setDefaults();
   }

   /**
    * A duration of -1 selects mode 3 and 0 selects mode 1. Any other value selects mode 2, which
    * sets finished once that many milliseconds have passed. load runs at once, so data already in
    * the cache makes the instance drawable immediately.
    */
   public SpriteAnimation2(short animId, int duration) {
      sequences = new ObjectList();
      frameSeqs = new byte[4][];
      offsets = new byte[4];
      id = 0;
      playMode = 0;
      level = 0;
      id = 3;
      if(duration == -1) {
         playMode = 3;
      } else if(duration == 0) {
         playMode = 1;
      } else {
         playMode = 2;
         expireTime = System.currentTimeMillis() + (long)duration;
      }

      load();
   }

   /**
    * Same mode choice as above, plus a draw layer and, for mode 3, a delay in whole seconds
    * between rounds.
    */
   public SpriteAnimation2(short animId, int duration, byte drawLayer, byte loopDelay) {
      sequences = new ObjectList();
      frameSeqs = new byte[4][];
      offsets = new byte[4];
      id = 0;
      playMode = 0;
      level = 0;
      id = animId;
      layer = drawLayer;
      loopSeconds = loopDelay;
      if(duration == -1) {
         playMode = 3;
      } else if(duration == 0) {
         playMode = 1;
      } else {
         playMode = 2;
         expireTime = System.currentTimeMillis() + (long)duration;
      }

      load();
   }

   /**
    * Mode 1 animation anchored at a fixed point, which the no-argument draw and drawOverlay use
    * instead of caller coordinates.
    */
   public SpriteAnimation2(short animId, int x, int y) {
      sequences = new ObjectList();
      frameSeqs = new byte[4][];
      offsets = new byte[4];
      id = 0;
      playMode = 0;
      level = 0;
      id = animId;
      offsetX = x;
      offsetY = y;
      playMode = 1;
      load();
   }

   /**
    * Reads the fields in this order: frame records, steps with their parts, the step order, three
    * byte-counted lists, then three offset bytes. A read failure stops parsing and keeps whatever
    * was filled so far. The stream is closed in finally.
    */
   private void parse(byte[] data) {
      if(data == null) {
         return;
      }
      DataInputStream in = null;

      try {
         // Clearing first stops a second parse from adding to the steps of an earlier one.
         sequences.clear();
         frameDefs = null;
         in = new DataInputStream(new ByteArrayInputStream(data));
         byte frameCount = in.readByte();
         frameDefs = new Frame[frameCount];

         for(int i = 0; i < frameCount; ++i) {
            Frame[] frames = frameDefs;
            // the first byte of each frame record is skipped
            in.readUnsignedByte();
            // Each Frame is built from four values in the range 0 to 255.
            frames[i] = new Frame(in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte(), in.readUnsignedByte());
         }

         int minY = 10000;
         short sequenceCount = in.readShort();

         for(int i = 0; i < sequenceCount; ++i) {
            byte partCount = in.readByte();
            ObjectList front = new ObjectList();
            ObjectList back = new ObjectList();

            for(int j = 0; j < partCount; ++j) {
               // Each part is two shorts and a byte, followed by a flags byte and a group byte.
               Position part = new Position(in.readShort(), in.readShort(), in.readByte());
               part.flags = in.readByte();
               part.group = in.readByte();
               if(part.group == 0) {
                  front.add(part);
               } else {
                  back.add(part);
               }

               // Tracks the smallest absolute y across every part of every step: parts at y -60
               // and 55 leave 55.
               if(MathUtils.abs(part.y) < minY) {
                  minY = MathUtils.abs(part.y);
               }
            }

            sequences.add(new Pair(front, back));
         }

         level = minY;
         // The step-order length is an unsigned byte; each entry is read as a short but only its
         // low byte is kept.
         short stepCount = (short)in.readUnsignedByte();
         sequence = new byte[stepCount];

         for(int i = 0; i < stepCount; ++i) {
            sequence[i] = (byte)in.readShort();
         }

         in.readByte();
         byte count = in.readByte();
         frameSeqs[0] = new byte[count];

         for(int i = 0; i < count; ++i) {
            frameSeqs[0][i] = in.readByte();
         }

         count = in.readByte();
         frameSeqs[1] = new byte[count];

         for(int i = 0; i < count; ++i) {
            frameSeqs[1][i] = in.readByte();
         }

         count = in.readByte();
         // The third list goes into slot 3; this method leaves slot 2 unset.
         frameSeqs[3] = new byte[count];

         for(int i = 0; i < count; ++i) {
            frameSeqs[3][i] = in.readByte();
         }

         loaded = true;

         try {
            offsets[0] = (byte)(frameSeqs[0].length - 7);
            offsets[1] = (byte)(frameSeqs[1].length - 7);
            offsets[2] = (byte)(frameSeqs[3].length - 7);
            offsets[3] = (byte)(frameSeqs[3].length - 7);
         } catch (Exception e) {
         }
         offsets[0] = in.readByte();
         offsets[1] = in.readByte();
         offsets[2] = in.readByte();
         offsets[3] = offsets[2];
      } catch (Exception e) {
      } finally {
         try {
            in.close();
         } catch (Exception e) {
         }
      }

   }

   /**
    * Only the first instance to miss sends the request; later instances find the placeholder slot.
    * Parsing waits until loadEffect has stored data in that slot.
    */
   private void load() {
      CacheSlot slot;
      if((slot = (CacheSlot)cache.get((new StringBuffer()).append(id).toString())) == null) {
         slot = new CacheSlot();
         cache.put((new StringBuffer()).append(id).toString(), slot);
         PacketSender3.getInstance().sendZeroShort2(id);
      }

      if(slot != null && slot.data != null) {
         slot.lastUsed = MainCanvas.lastTimeMillis / 1000L;
         parse(slot.data);
         loaded = true;
      }

   }

   /**
    * Returns false on any call that began unloaded, even if that call's load succeeds, so the
    * caller skips this tick and retries next time.
    */
   private boolean ensureLoaded() {
      if(loaded) {
         return true;
      } else {
         load();
         return false;
      }
   }

   /**
    * Draws the current step's front parts at the caller's point plus each part's x and y.
    */
   public final void draw(Painter g, int x, int y, int kind) {
      if(!ensureLoaded()) {
         return;
      }
      if(playMode == 3 && currentFrame == -1) {
         return;
      }
      if(currentFrame >= sequences.size()) {
         return;
      }
      Pair pair = (Pair)sequences.get(currentFrame);
      try {
         ObjectList parts = pair.first;

         for(int i = 0; i < parts.size(); ++i) {
            Frame frame = frameDefs[((Position)parts.get(i)).z];
            Picture picture;
            if((picture = getImage()) != null && picture.image != null) {
               short partX = ((Position)parts.get(i)).x;
               int w = frame.width;
               int h = frame.height;
               short srcX = frame.sheetX;
               short srcY = frame.sheetY;
               // Keeps the source rectangle inside the scaled image. An origin past the edge
               // restarts at 0, and an overlong width is cut: image width 100, sheetX 90 and width
               // 20 draws 10 pixels.
               if(srcX > Picture.scaledWidth(picture.image)) {
                  srcX = 0;
               }

               if(srcY > Picture.scaledHeight(picture.image)) {
                  srcY = 0;
               }

               if(srcX + w > Picture.scaledWidth(picture.image)) {
                  w = Picture.scaledWidth(picture.image) - srcX;
               }

               if(srcY + h > Picture.scaledHeight(picture.image)) {
                  h = Picture.scaledHeight(picture.image) - srcY;
               }

               // kind 62 is raised by 8 pixels when the top offset is at least 50
               int yShift = 0;
               if(kind == 62 && level >= 50) {
                  yShift = -8;
               }
               // Part flag 1 passes transform 2; any other flag passes 0.
               g.drawRegion(picture, srcX, srcY, w, h, ((Position)parts.get(i)).flags == 1 ? 2 : 0, x + partX, y + ((Position)parts.get(i)).y + yShift, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         (new StringBuffer()).append(" loi tai e  ").append(id);
      }
   }

   /**
    * Uses the same clipping, placed at the fixed-point offsets and without the kind 62 shift.
    */
   public final void draw(Painter g) {
      if(!ensureLoaded()) {
         return;
      }

      if(playMode == 3 && currentFrame == -1) {
         return;
      }
      if(currentFrame >= sequences.size()) {
         return;
      }

      Pair pair = (Pair)sequences.get(currentFrame);

      try {
         ObjectList parts;
         for(int i = 0; i < (parts = pair.first).size(); ++i) {
            Frame frame = frameDefs[((Position)parts.get(i)).z];
            Picture picture;
            if((picture = getImage()) != null && picture.image != null) {
               short partX = ((Position)parts.get(i)).x;
               int w = frame.width;
               int h = frame.height;
               short srcX = frame.sheetX;
               short srcY = frame.sheetY;
               if(srcX > Picture.scaledWidth(picture.image)) {
                  srcX = 0;
               }

               if(srcY > Picture.scaledHeight(picture.image)) {
                  srcY = 0;
               }

               if(srcX + w > Picture.scaledWidth(picture.image)) {
                  w = Picture.scaledWidth(picture.image) - srcX;
               }

               if(srcY + h > Picture.scaledHeight(picture.image)) {
                  h = Picture.scaledHeight(picture.image) - srcY;
               }

               g.drawRegion(picture, srcX, srcY, w, h, ((Position)parts.get(i)).flags == 1 ? 2 : 0, offsetX + partX, offsetY + ((Position)parts.get(i)).y, 0);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
         (new StringBuffer()).append(" loi tai e  ").append(id);
      }
   }

   /**
    * Draws the current step's non-front parts with the same clipping and kind 62 shift as draw,
    * but ignores failures without printing them.
    */
   public final void drawOverlay(Painter g, int x, int y, int kind) {
      if(!ensureLoaded()) {
         return;
      }
      if(playMode == 3 && currentFrame == -1) {
         return;
      }
      if(currentFrame >= sequences.size()) {
         return;
      }
      Pair pair = (Pair)sequences.get(currentFrame);

      try {
         ObjectList parts = pair.second;

         for(int i = 0; i < parts.size(); ++i) {
            Frame frame = frameDefs[((Position)parts.get(i)).z];
            Picture picture;
            if((picture = getImage()) != null && picture.image != null) {
               short partX = ((Position)parts.get(i)).x;
               int w = frame.width;
               int h = frame.height;
               short srcX = frame.sheetX;
               short srcY = frame.sheetY;
               if(srcX > Picture.scaledWidth(picture.image)) {
                  srcX = 0;
               }

               if(srcY > Picture.scaledHeight(picture.image)) {
                  srcY = 0;
               }

               if(srcX + w > Picture.scaledWidth(picture.image)) {
                  w = Picture.scaledWidth(picture.image) - srcX;
               }

               if(srcY + h > Picture.scaledHeight(picture.image)) {
                  h = Picture.scaledHeight(picture.image) - srcY;
               }

               int yShift = 0;
               if(kind == 62 && level >= 50) {
                  yShift = -8;
               }
               g.drawRegion(picture, srcX, srcY, w, h, ((Position)parts.get(i)).flags == 1 ? 2 : 0, x + partX, y + ((Position)parts.get(i)).y + yShift, 0);
            }
         }
      } catch (Exception e) {
      }

   }

   /**
    * Fixed-point version of drawOverlay, placed at offsetX and offsetY.
    */
   public final void drawOverlay(Painter g) {
      if(!ensureLoaded()) {
         return;
      }

      if(playMode == 3 && currentFrame == -1) {
         return;
      }
      if(currentFrame >= sequences.size()) {
         return;
      }
      Pair pair = (Pair)sequences.get(currentFrame);
      try {
         ObjectList parts = pair.second;
         for(int i = 0; i < parts.size(); ++i) {
            Frame frame = frameDefs[((Position)parts.get(i)).z];
            Picture picture;
            if((picture = getImage()) != null && picture.image != null) {
               short partX = ((Position)parts.get(i)).x;
               int w = frame.width;
               int h = frame.height;
               short srcX = frame.sheetX;
               short srcY = frame.sheetY;

               if(srcX > Picture.scaledWidth(picture.image)) {
                  srcX = 0;
               }

               if(srcY > Picture.scaledHeight(picture.image)) {
                  srcY = 0;
               }

               if(srcX + w > Picture.scaledWidth(picture.image)) {
                  w = Picture.scaledWidth(picture.image) - srcX;
               }

               if(srcY + h > Picture.scaledHeight(picture.image)) {
                  h = Picture.scaledHeight(picture.image) - srcY;
               }

               g.drawRegion(picture, srcX, srcY, w, h, ((Position)parts.get(i)).flags == 1 ? 2 : 0, offsetX + partX, offsetY + ((Position)parts.get(i)).y, 0);
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Needs the slot that load put in the cache for this id. Each call refreshes that slot's
    * last-use second.
    */
   private Picture getImage() {
      CacheSlot slot = (CacheSlot)cache.get((new StringBuffer()).append(id).toString());
      slot.lastUsed = MainCanvas.lastTimeMillis / 1000L;
      return slot.image;
   }

   /**
    * Packet layout: a short id, a short length, that many animation bytes, then the rest as the
    * sheet image. Only a slot that load already created receives the data. Returns the slot found,
    * or null if there is none. The raw packet is also saved under DataSkillEff followed by the id.
    */
   public static CacheSlot loadEffect(byte[] packet) {
      CacheSlot slot = null;
      ByteArrayInputStream bytes;
      DataInputStream in;

      try {
         bytes = new ByteArrayInputStream(packet);
         short effectId = (in = new DataInputStream(bytes)).readShort();
         byte[] animData = new byte[in.readShort()];
         in.read(animData);
         byte[] imageData = new byte[in.available()];
         in.read(imageData);
         if((slot = (CacheSlot)cache.get(new StringBuffer(String.valueOf(effectId)).toString())) != null) {
            slot.data = animData;
            slot.image = Picture.loadFromBytes(imageData);
            slot.lastUsed = MainCanvas.lastTimeMillis / 1000L;
         }

         try {
            MathUtils.saveBytes("DataSkillEff".concat(String.valueOf(effectId)), packet);
         } catch (Exception e) {
            e.printStackTrace();
         }
      } catch (Exception e) {
      }
      return slot;
   }

   /**
    * Takes one step per call; does nothing until loaded or when there are no steps.
    */
   public final void advance() {
      if(!ensureLoaded()) {
         return;
      }
      if(sequences.size() <= 0) {
         return;
      }
      try {
         switch (playMode) {
            case 0:
               ++frameIndex;
               // Wraps to step 0 and sets finished each time the end is passed, then keeps
               // playing.
               if (frameIndex >= sequence.length) {
                  finished = true;
                  frameIndex = 0;
               }

               currentFrame = sequence[frameIndex];
               break;
            case 1:
               ++frameIndex;
               if (frameIndex >= sequence.length) {
                  frameIndex = 0;
                  finished = true;
               }

               currentFrame = sequence[frameIndex];
               break;
            case 2:
               ++frameIndex;
               if (frameIndex >= sequence.length) {
                  frameIndex = 0;
               }

               // Keeps cycling and sets finished once the deadline has passed.
               if (expireTime - System.currentTimeMillis() < 0L) {
                  finished = true;
               }

               currentFrame = sequence[frameIndex];
               break;
            case 3:
               // Example with 4 steps: index 3 becomes 4 and currentFrame becomes -1, so nothing
               // is drawn. The next call makes the index 5 and restarts at 0 if the delay has
               // passed; otherwise the index stays at 5. lastLoopTime starts at 0, so the first
               // restart is immediate.
               if (frameIndex <= sequence.length) {
                  ++frameIndex;
               }
               if (frameIndex > sequence.length) {
                  // restart only after the loop delay has passed
                  if (loopSeconds > 0) {
                     if (System.currentTimeMillis() - lastLoopTime > loopSeconds * 1000) {
                        lastLoopTime = System.currentTimeMillis();
                        frameIndex = 0;
                     }
                  } else {
                     frameIndex = 0;
                  }
               }

               if (frameIndex < sequence.length) {
                  currentFrame = sequence[frameIndex];
               } else {
                  currentFrame = -1;
               }
               break;
            default:
               break;
         }
      } catch (Exception e) {
      }
   }

   public static void clears() {
      cache = null;
   }
}
