/*
 * Runs a side-scrolling scene in one of two modes chosen by isAltMode, with all of its state kept
 * in static fields. Each tick, update moves the scroll, animates and spawns the sprite lists and
 * moves the player. Render then draws the tiles, sprites and player from that same state. In
 * normal mode, update also sends key choices and a timeout message through Network, and render
 * adds a timer bar, a slot row and direction markers. handleTap turns a pointer press into a
 * pressed key that update reads through isKeyPressed. initialize, which the static initializer
 * calls, creates the lists, and clears nulls them, so initialize must run again before render or
 * update.
 */
package game20;

public final class RunnerScene {
   /**
    * Eight pictures filled lazily by loadImages. Index 5 holds the b03 image, 6 holds animation
    * frames chosen by frameSequence, and 3 and 4 hold the body images picked by a body's index.
    */
   public static Picture[] tileImages;
   public static ObjectList frontSprites;
   public static ObjectList shadowSprites;
   public static ObjectList bodySprites;
   public static ObjectList dropSprites;
   public static ObjectList coins;
   public static int tickCount;
   public static int baseY;
   /**
    * Falls by scrollSpeed on every update. Only scrollX % 48 is used as the tile offset, so the
    * tiles wrap every 48 pixels; for example, -50 % 48 gives -2.
    */
   private static int scrollX;
   /**
    * Derived from scrollX with a 5/24 slope, which matches the 10 pixels per 48-pixel column that
    * render steps. Render uses only bobY % 10, a shift between -9 and 9.
    */
   private static int bobY;
   /**
    * Time allowed, in the same units as MainCanvas.lastTimeMillis, measured from startTime; update
    * and the timer bar both compare it with lastTimeMillis - startTime.
    */
   public static int deadline;
   /**
    * While positive, each render call only decrements it and draws nothing; restartDelay sets it
    * to 5.
    */
   private static int freezeFrames;
   /**
    * Number of update ticks to wait after sending the timeout message before it may be sent again.
    */
   public static int messageCooldown;
   public static long startTime;
   public static int spawnBaseY;
   public static int laneHeight;
   public static int scrollSpeed;
   /**
    * Five animation rows. A sprite's lifespan indexes this array, so lifespan must stay below 5
    * whenever the sprite is drawn, and each value picks a 48-pixel row of tileImages[6].
    */
   private static int[] frameSequence;
   public static boolean isAltMode;
   public static int groundY;
   /**
    * Ticks left before update may spawn another body; set to 70 after each spawn.
    */
   private static int spawnCooldown;

   static {
      Static.regClass(21);
      cinitclone();
   }

   public static void cinitclone() {
      ClassRegistry.regClass(89);
      initialize();
   }

   public static void initialize() {
      frontSprites = new ObjectList((byte)0);
      shadowSprites = new ObjectList((byte)0);
      bodySprites = new ObjectList((byte)0);
      dropSprites = new ObjectList((byte)0);
      coins = new ObjectList((byte)0);
      freezeFrames = 0;
      messageCooldown = 0;
      // Four fifths of the screen height, since the division runs before the shift: a height of
      // 320 gives 64 << 2 = 256.
      spawnBaseY = GameCanvas.screenHeight / 5 << 2;
      laneHeight = GameCanvas.screenWidth / 3;
      scrollSpeed = 6;
      frameSequence = new int[]{2, 0, 1, 2, 3};
      isAltMode = false;
      // The slot row and timer bar are drawn relative to this line, 20 pixels above the bottom
      // edge.
      groundY = GameCanvas.screenHeight - 20;
      spawnCooldown = 0;
   }

   /**
    * Always stores the phase on the local player. Phase 1 also spawns a body the same way update's
    * spawner does, phase 2 moves GameState.stage to 2 and resets the idle counter, and any other
    * value only sets the phase.
    */
   public static void setMode(byte b) {
      WorldScene.localPlayer.phase = b;
      if(b == 1) {
         Mover mover;
         (mover = new Mover()).damage = WorldScene.localPlayer.laneIndex;
         mover.x = GameCanvas.screenWidth + 48;
         // Places the body by lane below spawnBaseY. With spawnBaseY 256, lane 1, width 240 and
         // laneHeight 80: 256 - 48 + 24 - (160 / 48) * 10 = 202.
         mover.y = spawnBaseY - 48 + mover.damage * 24 - (GameCanvas.screenWidth - laneHeight) / 48 * 10;
         // The index picks tileImages[3 + index] when drawItem draws the body.
         mover.index = MathUtil.randomBelow(2);
         bodySprites.add(mover);
      } else if(b == 2) {
         GameState.stage = 2;
         WorldScene.localPlayer.idleCounter = 0;
      }

   }

   public static void render(Painter painter) {
      if(freezeFrames > 0) {
         --freezeFrames;
      } else {
         if(isAltMode) {
            if(MainCanvas.overlay != null) {
               MainCanvas.overlay.paint(painter);
            }

            if(tileImages == null) {
               loadImages();
            }

            // Two extra columns cover the up to 48 pixels that the scroll offset shifts the row; a
            // width of 240 gives 7 columns.
            int columns = GameCanvas.screenWidth / 48 + 2;
            int offsetX = 0 + scrollX % 48;
            int offsetY = baseY + bobY % 10;

            for(int col = 0; col < columns; ++col) {
               // In alt mode each column sits 10 pixels lower than the one before it, so the
               // ground slopes downward to the right.
               painter.drawRegion(tileImages[2], 0, 0, 48, 128, 2, offsetX + col * 48, offsetY - 128 + col * 10, 0);
            }

            // Running counter shared across every column and row. frame % 3 * 24 picks one of
            // three 24-pixel source offsets in tileImages[5], so neighbouring ground tiles cycle
            // through the variants.
            int frame = 0;

            for(int col = 0; col < columns; ++col) {
               painter.drawRegion(tileImages[5], frame % 3 * 24, 0, 48, 24, 0, offsetX + col * 48, offsetY + col * 10 - 6, 0);

               // Stacks enough 24-pixel tiles below the top tile to reach the screen bottom: a
               // height of 320 with offsetY 200 in column 0 gives 126 / 24 = 5, so rows 0 to 5 are
               // drawn.
               for(int row = 0; row <= (GameCanvas.screenHeight - offsetY + col * 10 + 6) / 24; ++row) {
                  ++frame;
                  painter.drawRegion(tileImages[5], frame % 3 * 24, 0, 48, 24, 0, offsetX + col * 48, offsetY + col * 10 - 6 + (row + 1) * 24, 0);
               }

               ++frame;
            }

            for(int i = 0; i < frontSprites.size(); ++i) {
               Mover sprite = (Mover)frontSprites.get(i);
               // Each sprite's index picks a 24-pixel row, and the sprite is drawn bottom-aligned
               // at offsetY + y so it moves with the scroll.
               painter.drawRegion(tileImages[7], 0, sprite.index * 24, 24, 24, 0, offsetX + sprite.x, offsetY + sprite.y - 24, 0);
            }

            for(int i = 0; i < shadowSprites.size(); ++i) {
               Mover sprite = (Mover)shadowSprites.get(i);
               // Only flipped sprites are visible. Their position adds the radius, speed,
               // hitPoints and maxHitPoints offsets that updateFront advances.
               if(sprite.flipped) {
                  painter.drawRegion(tileImages[7], 0, sprite.index * 24, 24, 24, 0, sprite.radius + sprite.x + sprite.hitPoints, sprite.speed + sprite.y + sprite.maxHitPoints, 0);
               }
            }

            for(int i = 0; i < coins.size(); ++i) {
               Mover coin = (Mover)coins.get(i);
               // Coins use radius and speed as their scroll displacement, and their lifespan picks
               // the animation row.
               painter.drawRegion(tileImages[6], 0, frameSequence[coin.lifespan] * 48, 48, 48, 0, coin.x + coin.radius, coin.y + coin.speed - 3, 33);
            }

            // In alt mode the player is drawn last, over every sprite.
            WorldScene.localPlayer.drawAll(painter);
         } else {
            if(tileImages == null) {
               loadImages();
            }

            if(MainCanvas.overlay != null) {
               MainCanvas.overlay.paint(painter);
            }

            int columns = GameCanvas.screenWidth / 48 + 2;
            int offsetX = 0 + scrollX % 48;
            int offsetY = baseY + bobY % 10;

            for(int col = 0; col < columns; ++col) {
               // Unlike alt mode, normal mode raises each column by 10 pixels, so the ground
               // slopes upward to the right.
               painter.drawImage(tileImages[2], offsetX + col * 48, offsetY - 128 - col * 10, 0);
            }

            int frame = 0;

            for(int col = 0; col < columns; ++col) {
               painter.drawRegion(tileImages[5], frame % 3 * 24, 0, 48, 24, 0, offsetX + col * 48, offsetY - col * 10 - 6, 0);

               for(int row = 0; row <= (GameCanvas.screenHeight - offsetY + col * 10 + 6) / 24; ++row) {
                  ++frame;
                  painter.drawRegion(tileImages[5], frame % 3 * 24, 0, 48, 24, 0, offsetX + col * 48, offsetY - col * 10 - 6 + (row + 1) * 24, 0);
               }

               ++frame;
            }

            for(int i = 0; i < frontSprites.size(); ++i) {
               Mover sprite = (Mover)frontSprites.get(i);
               painter.drawRegion(tileImages[0], 0, sprite.index * 24, 24, 24, 0, offsetX + sprite.x, offsetY + sprite.y - 24, 0);
            }

            for(int i = 0; i < shadowSprites.size(); ++i) {
               Mover sprite = (Mover)shadowSprites.get(i);
               if(sprite.flipped) {
                  painter.drawRegion(tileImages[1], 0, sprite.index * 24, 24, 24, 0, sprite.radius + sprite.x + sprite.hitPoints, sprite.speed + sprite.y + sprite.maxHitPoints, 0);
               }
            }

            // bodies on lanes behind the player are drawn before it, the rest after it
            for(int i = 0; i < bodySprites.size(); ++i) {
               Mover body;
               if((body = (Mover)bodySprites.get(i)).damage < WorldScene.localPlayer.targetLane) {
                  drawItem(painter, body);
               }
            }

            for(int i = 0; i < coins.size(); ++i) {
               Mover coin = (Mover)coins.get(i);
               painter.drawRegion(tileImages[6], 0, frameSequence[coin.lifespan] * 48, 48, 48, 0, coin.x + coin.radius, coin.y + coin.speed - 3, 33);
            }

            WorldScene.localPlayer.drawAll(painter);

            for(int i = 0; i < bodySprites.size(); ++i) {
               Mover body;
               // The >= test means a body on the player's own target lane is drawn over the
               // player.
               if((body = (Mover)bodySprites.get(i)).damage >= WorldScene.localPlayer.targetLane) {
                  drawItem(painter, body);
               }
            }

            for(int i = 0; i < dropSprites.size(); ++i) {
               Mover drop = (Mover)dropSprites.get(i);
               // Drops are drawn at their own x and y, without the scroll offsets, because update
               // moves them by their own velocity.
               painter.drawRegion(tileImages[6], 0, frameSequence[drop.lifespan] * 48, 48, 48, 0, drop.x, drop.y, 33);
            }

            // The timer bar and slot row appear only while PacketHandlers.slots is set.
            if(PacketHandlers.slots != null) {
               painter.setColor(0);
               // One-pixel border around the bar that drawBar draws at centerX - 40, groundY - 20.
               painter.drawRect(GameCanvas.centerX - 40 - 1, groundY - 20 - 1, 81, 8);
               int remaining;
               // Remaining time is the deadline minus the elapsed time. It is clamped to 0 only
               // when stepCounter is 1; in any other case a negative value is passed to drawBar as
               // it is.
               if((remaining = (int)(deadline - (MainCanvas.lastTimeMillis - startTime))) <= 0 && WorldScene.localPlayer.stepCounter == 1) {
                  remaining = 0;
               }

               BattleScreen.drawBar(painter, (byte)1, remaining, deadline, GameCanvas.centerX - 40, groundY - 20, 0, 7, 80, 4, false, 0, false, 0);
               // Centers the row on centerX: 5 slots of size 16 with centerX 120 give 120 - 2 * 16
               // = 88, and slot i is drawn at 88 + i * 16.
               int startX = GameCanvas.centerX - PacketHandlers.slots.length / 2 * BattleScreen.slotIconSize;
               int count = PacketHandlers.slots.length;

               for(int slot = 0; slot < count; ++slot) {
                  // Picks the left, middle or right segment of slotFrame. With a single slot, the
                  // slot == 0 test wins, so it gets the left segment.
                  int frameX = BattleScreen.slotIconSize;
                  if(slot == 0) {
                     frameX = 0;
                  } else if(slot == count - 1) {
                     frameX = BattleScreen.slotIconSize << 1;
                  }

                  painter.drawRegion(PanelRenderer.slotFrame, frameX, 0, BattleScreen.slotIconSize, BattleScreen.slotIconSize, 0, startX + slot * BattleScreen.slotIconSize - BattleScreen.slotIconSize / 2, groundY - BattleScreen.slotIconSize / 2, 0);
                  painter.drawImage(PacketHandlers.slots[slot], startX + slot * BattleScreen.slotIconSize, groundY, 3);
                  // Every slot up to and including selectedSlot gets a check mark; update
                  // increments selectedSlot each time it sends a key choice.
                  if(slot <= GameState.selectedSlot) {
                     painter.drawRegion(PanelRenderer.slotCheck, 0, 0, BattleScreen.slotIconSize, BattleScreen.slotIconSize, 0, startX + slot * BattleScreen.slotIconSize - BattleScreen.slotIconSize / 2, groundY - BattleScreen.slotIconSize / 2, 0);
                  }
               }
            }

            if(MainCanvas.showMarkers) {
               painter.drawImage(BattleScreen.moveImages[0], BattleScreen.centerX, BattleScreen.centerY, 3);

               for(int direction = 0; direction < 4; ++direction) {
                  // Only the direction whose directionOrder entry matches selectedTarget is
                  // highlighted, and only while highlightTimer counts down from the value
                  // handleTap set.
                  if(BattleScreen.highlightTimer > 0 && WorldScene.hudRenderer.directionOrder[direction] == BattleScreen.selectedTarget) {
                     BattleScreen.drawMoveIcon(painter, direction);
                  }
               }
            }
         }
      }

   }

   private static void drawItem(Painter painter, Mover item) {
      if(tileImages == null) {
         loadImages();
      }

      // The body image comes from tileImages[3 + index], so index must be 0 or 1 to stay within
      // the images the body uses.
      painter.drawImage(tileImages[3 + item.index], item.x + item.radius, item.y + item.speed + 10, 33);
      // Alternates between rows 2 and 3 every three frames: frameCounter 0 to 2 gives row 2, and 3
      // to 5 gives row 3.
      painter.drawRegion(tileImages[6], 0, (2 + MainCanvas.frameCounter / 3 % 2) * 48, 48, 48, 0, item.x + item.radius - 24 + 6, item.y + item.speed + 14, 33);
      if(item.flipped) {
         // update clears flipped once lifespan reaches 5, so frameSequence[lifespan] stays in
         // range here; each step moves the frame 3 pixels right.
         painter.drawRegion(tileImages[6], 0, frameSequence[item.lifespan] * 48, 48, 48, 0, item.x + item.radius - 24 + item.lifespan * 3, item.y + item.speed + 14, 33);
      }

   }

   private static void loadImages() {
      tileImages = new Picture[8];

      for(int i = 0; i < tileImages.length; ++i) {
         if(i == 5) {
            tileImages[i] = Picture.loadResource("/bg/b03.png");
         } else {
            // Index 0 yields "/bg/redline0.png", and the same pattern holds for every index except
            // 5.
            tileImages[i] = Picture.loadResource((new StringBuffer("/bg/redline")).append(i).append(".png").toString());
         }
      }

   }

   public static void update() {
      if(isAltMode) {
         if(MainCanvas.overlay != null) {
            MainCanvas.overlay.update();
         }

         // scrollX is decremented first, and bobY is taken from the new value: a scrollX of -24
         // gives a bobY of -5.
         bobY = (scrollX -= scrollSpeed) * 5 / 24;
         updateBack();
         updateFront();
         if(MathUtil.randomBelow(10) == 0) {
            Mover coin;
            (coin = new Mover()).x = 0 + MathUtil.randomBelow(GameCanvas.screenWidth);
            // The integer division runs first, so x = 100 gives baseY + 4 * 5 = baseY + 20, which
            // puts the coin on the slope.
            coin.y = baseY + coin.x / 24 * 5;
            coins.add(coin);
         }

         for(int i = 0; i < coins.size(); ++i) {
            Mover coin = (Mover)coins.get(i);
            coin.radius -= scrollSpeed;
            // radius tracks the scroll distance and speed follows it on the same 5/24 slope: a
            // radius of -48 gives a speed of -10.
            coin.speed = coin.radius * 5 / 24;
            if(MainCanvas.frameCounter % 2 == 0) {
               ++coin.lifespan;
            }

            if(coin.lifespan >= frameSequence.length) {
               coins.remove(coin);
               // Stepping i back keeps the element that shifted into slot i from being skipped.
               --i;
            }
         }

         Hero player;
         (player = WorldScene.localPlayer).velocityX = 3;
         if(MainCanvas.frameCounter % 10 == 0 && MathUtil.randomBelow(4) == 0) {
            if(player.velocityY == 0) {
               player.velocityY = 1;
            } else {
               player.velocityY = 0;
            }
         }

         player.posY += player.velocityY;
         player.posX += player.velocityX;
         if(player.effects != null) {
            // Each effects call is guarded by its own null check. The effect is moved first, then
            // emissions fire at different rates (every 8th frame, a 1 in 4 chance with facing 0
            // swapped to 2 and any other facing to 0, every 6th frame), and it snaps to its target
            // last.
            player.effects.moveTo(player.posX, player.posY, 0, (byte)player.facing);
         }

         if(player.effects != null && player.velocityY != 0) {
            player.effects.offsetTarget();
         }

         if(player.effects != null && MainCanvas.frameCounter % 8 == 0) {
            player.effects.emit(player.posX, player.posY, -1, (byte)player.facing, -3);
         }

         if(player.effects != null && MathUtil.randomBelow(4) == 0) {
            player.effects.emit(player.posX, player.posY, 0, (byte)(player.facing == 0?2:0), -3);
         }

         if(player.effects != null && MainCanvas.frameCounter % 6 == 0) {
            player.effects.emit(player.posX, player.posY, 2, (byte)player.facing, -3);
         }

         if(player.effects != null) {
            player.effects.snapToTarget3();
         }

         player.updateEmoteState();
         player.canUseSkill(player.flag);
         // Changing the stage to 22 keeps this send from repeating on later ticks.
         if(GameState.stage == 12 && player.posX > GameCanvas.screenWidth - 50) {
            Network.getInstance().sendByteByteB((byte)2, (byte)0);
            GameState.stage = 22;
         }
      } else {
         if(MainCanvas.overlay != null) {
            MainCanvas.overlay.update();
         }

         if(BattleScreen.highlightTimer > 0) {
            --BattleScreen.highlightTimer;
         }

         // The sign is reversed from alt mode to match the upward slope: a scrollX of -24 gives a
         // bobY of 5.
         bobY = -((scrollX -= scrollSpeed) * 5) / 24;
         updateBack();
         updateFront();

         for(int i = 0; i < dropSprites.size(); ++i) {
            Mover drop;
            (drop = (Mover)dropSprites.get(i)).move();
            if(MainCanvas.frameCounter % 2 == 0) {
               ++drop.lifespan;
            }

            if(drop.lifespan >= frameSequence.length) {
               dropSprites.remove(drop);
               --i;
            }
         }

         for(int i = 0; i < coins.size(); ++i) {
            Mover coin = (Mover)coins.get(i);
            coin.radius -= scrollSpeed;
            coin.speed = -(coin.radius * 5) / 24;
            if(MainCanvas.frameCounter % 2 == 0) {
               ++coin.lifespan;
            }

            if(coin.lifespan >= frameSequence.length) {
               coins.remove(coin);
               --i;
            }
         }

         if(spawnCooldown > 0) {
            --spawnCooldown;
         } else if(MathUtil.randomBelow(80) == 0 && GameState.stage == 0) {
            spawnCooldown = 70;
            Mover body;
            (body = new Mover()).damage = WorldScene.localPlayer.laneIndex;
            body.x = GameCanvas.screenWidth + 48;
            body.y = spawnBaseY - 48 + body.damage * 24 - (GameCanvas.screenWidth - laneHeight) / 48 * 10;
            body.index = MathUtil.randomBelow(2);
            bodySprites.add(body);
         }

         for(int i = 0; i < bodySprites.size(); ++i) {
            Mover body = (Mover)bodySprites.get(i);
            body.radius -= scrollSpeed;
            body.speed = -(body.radius * 5) / 24;
            // While flipped, lifespan advances every third frame and flipped clears at 5. While
            // not flipped, each tick has a 1 in 4 chance to restart the animation at lifespan 0.
            if(body.flipped) {
               if(MainCanvas.frameCounter % 3 == 0) {
                  ++body.lifespan;
                  if(body.lifespan >= frameSequence.length) {
                     body.flipped = false;
                  }
               }
            } else if(MathUtil.randomBelow(4) == 0) {
               body.lifespan = 0;
               body.flipped = true;
            }

            // Removes the body once it has scrolled more than screenWidth + 72 pixels: with width
            // 240 and speed 6, radius first drops below -312 after 53 ticks.
            if(body.radius < -(GameCanvas.screenWidth + 72)) {
               bodySprites.remove(body);
               --i;
            }
         }

         WorldScene.localPlayer.updateMovement();
         // Keys are checked in the order 1, 2, 3, 0, and at most one choice is sent per tick. The
         // key is consumed, so the same press is not sent twice.
         if(MainCanvas.isKeyPressed(1)) {
            Network.getInstance().sendByteByteB((byte)0, (byte)1);
            MainCanvas.consumeKey(1);
            ++GameState.selectedSlot;
         } else if(MainCanvas.isKeyPressed(2)) {
            Network.getInstance().sendByteByteB((byte)0, (byte)2);
            MainCanvas.consumeKey(2);
            ++GameState.selectedSlot;
         } else if(MainCanvas.isKeyPressed(3)) {
            Network.getInstance().sendByteByteB((byte)0, (byte)3);
            MainCanvas.consumeKey(3);
            ++GameState.selectedSlot;
         } else if(MainCanvas.isKeyPressed(0)) {
            Network.getInstance().sendByteByteB((byte)0, (byte)0);
            MainCanvas.consumeKey(0);
            ++GameState.selectedSlot;
         }

         // During stage 1 or 11, each tick has a 1 in 3 chance to add a drop near the player that
         // inherits the player's velocity.
         if((GameState.stage == 1 || GameState.stage == 11) && MathUtil.randomBelow(3) == 0) {
            Mover drop;
            (drop = new Mover()).x = WorldScene.localPlayer.posX + 10 + MathUtil.randomNonZero(30);
            drop.y = WorldScene.localPlayer.posY + 18 + MathUtil.randomNonZero(4);
            drop.velocityX = WorldScene.localPlayer.velocityX;
            drop.velocityY = WorldScene.localPlayer.velocityY;
            dropSprites.add(drop);
         }

         if(MathUtil.randomBelow(10) == 0) {
            Mover coin;
            (coin = new Mover()).x = 0 + MathUtil.randomBelow(GameCanvas.screenWidth);
            // Mirrors the alt-mode coin placement but subtracts, so coins follow the upward slope.
            coin.y = baseY - coin.x / 24 * 5;
            coins.add(coin);
         }

         if(WorldScene.localPlayer.phase == 0) {
            // While the cooldown runs, the deadline check is skipped. Once time is up, the timeout
            // message is sent at most once every 40 ticks.
            if(messageCooldown > 0) {
               --messageCooldown;
               return;
            }

            if(deadline - (MainCanvas.lastTimeMillis - startTime) <= 0L) {
               Network.getInstance().sendByteByteB((byte)0, (byte)10);
               messageCooldown = 40;
            }
         }
      }

   }

   /**
    * Animates the shadow sprites that render draws only while flipped. A flip starts with a 1 in
    * 100 chance. While flipped, index advances every third tick and hitPoints falls by 3, with
    * maxHitPoints following on the 5/24 slope; after 8 ticks hitPoints is -24, which gives 5. When
    * index reaches 7 it wraps to 0 and either restarts the flip or stops.
    */
   private static void updateFront() {
      for(int i = 0; i < shadowSprites.size(); ++i) {
         Mover sprite = (Mover)shadowSprites.get(i);
         ++sprite.frameCount;
         // A sprite on its first tick has its offsets reset to baseY.
         if(sprite.frameCount == 1) {
            sprite.radius = 0;
            sprite.speed = baseY;
            sprite.hitPoints = 0;
            sprite.maxHitPoints = 0;
         }

         if(sprite.flipped) {
            if(sprite.frameCount % 3 == 0) {
               ++sprite.index;
            }

            sprite.hitPoints -= 3;
            sprite.maxHitPoints = -(sprite.hitPoints * 5) / 24;
         } else if(MathUtil.randomBelow(100) == 0) {
            sprite.flipped = true;
            sprite.radius = 0;
            sprite.speed = baseY;
            sprite.hitPoints = 0;
            sprite.maxHitPoints = 0;
         }

         if(sprite.index >= 7) {
            sprite.index = 0;
            if(MathUtil.randomBelow(100) == 0) {
               sprite.flipped = true;
               sprite.radius = 0;
               sprite.speed = baseY;
               sprite.hitPoints = 0;
               sprite.maxHitPoints = 0;
            } else {
               sprite.flipped = false;
            }
         }
      }

   }

   /**
    * Animates the front sprites. A flip starts with a 1 in 5 chance, and index advances every
    * third tick while flipped. When index reaches 7 it wraps to 0 and continues with a 1 in 3
    * chance, so index stays within the seven 24-pixel rows render uses.
    */
   private static void updateBack() {
      for(int i = 0; i < frontSprites.size(); ++i) {
         Mover sprite = (Mover)frontSprites.get(i);
         ++sprite.frameCount;
         if(sprite.flipped) {
            if(sprite.frameCount % 3 == 0) {
               ++sprite.index;
            }
         } else if(MathUtil.randomBelow(5) == 0) {
            sprite.flipped = true;
         }

         if(sprite.index >= 7) {
            sprite.index = 0;
            if(MathUtil.randomBelow(3) == 0) {
               sprite.flipped = true;
            } else {
               sprite.flipped = false;
            }
         }
      }

   }

   public static void handleTap() {
      // The hit area is a square of side 4 * moveRadius centered on the marker center.
      if(MainCanvas.pointerPressed && MainCanvas.isPointerInside(BattleScreen.centerX - 2 * BattleScreen.moveRadius, BattleScreen.centerY - 2 * BattleScreen.moveRadius, BattleScreen.moveRadius << 2, BattleScreen.moveRadius << 2)) {
         int angle = MathUtil.atan2(MainCanvas.pointerX - BattleScreen.centerX, MainCanvas.pointerY - BattleScreen.centerY);
         int direction;
         // The angle is sorted into four 90-wide bands: 90 maps to direction 3, 180 to 0, 270 to
         // 2, and anything at or below 45 or above 315 to 1.
         if(angle > 45 && angle <= 135) {
            direction = 3;
         } else if(angle > 135 && angle <= 225) {
            direction = 0;
         } else if(angle > 225 && angle <= 315) {
            direction = 2;
         } else {
            direction = 1;
         }

         // Clears other pressed keys and consumes the pointer press before marking the chosen key.
         // update then reads that key through isKeyPressed, and render highlights the direction
         // for 3 ticks.
         MainCanvas.clearKeyPressed();
         MainCanvas.pointerHandled = true;
         MainCanvas.pointerPressed = false;
         BattleScreen.selectedTarget = WorldScene.hudRenderer.directionOrder[direction];
         BattleScreen.highlightTimer = 3;
         MainCanvas.keyPressed[BattleScreen.selectedTarget] = true;
      }

   }

   public static void restartDelay() {
      PacketHandlers.initLayout(true);
      // Stops render from drawing for the next 5 calls.
      freezeFrames = 5;
   }

   /**
    * Resets every static field and nulls the lists and images, so initialize must run before
    * render or update is used again.
    */
   public static void clears() {
      tileImages = null;
      frontSprites = null;
      shadowSprites = null;
      bodySprites = null;
      dropSprites = null;
      coins = null;
      tickCount = 0;
      baseY = 0;
      scrollX = 0;
      bobY = 0;
      deadline = 0;
      freezeFrames = 0;
      messageCooldown = 0;
      startTime = 0L;
      spawnBaseY = 0;
      laneHeight = 0;
      scrollSpeed = 0;
      frameSequence = null;
      isAltMode = false;
      groundY = 0;
      spawnCooldown = 0;
   }
}
