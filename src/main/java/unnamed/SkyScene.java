/*
 * Runs a scripted vertical-scroll scene held entirely in static state: a column region rising from
 * baseY (spanWidth wide, spanHeight tall) filled with upward-moving effect sprites, a band of
 * animated sea tiles along the bottom, falling cloud drops, and a strip of signs. reset (run
 * through the static initializer) builds empty lists and fixed frame and point tables, and
 * loadAssets then loads the sheets, fills every list, turns the stage points into world
 * coordinates and places the local player. update is meant to run once per tick before draw: it
 * moves and spawns sprites and drives the player through phases kept in
 * GameWorld.localPlayer.stepCount (0 walking the stage points, 1 idling at the top and sending
 * choice keys, 2 flung and falling, 3 walking the alternate points). setState switches phase from
 * outside, and clears nulls everything, so reset must run again before loadAssets.
 */
package unnamed;

/**
 * Every member is static, so there is only one scene; loadAssets calls clear on the lists, so
 * calling it after clears and before reset would hit null lists.
 */
public final class SkyScene {
   //初始化场景数据
   public static void reset() {
      // These two values only hold until loadAssets runs, because it recomputes them from its own
      // fixed 480 by 700 scene size.
      originX = 140;
      baseY = GameLoop.screenHeight - 100;
      pointIndex = 0;
      // Lists start empty here; loadAssets empties and refills all of them except signs, which it
      // only appends to.
      skyEffects = new ObjectList((byte)0);
      bushRows = new ObjectList((byte)0);
      leaves = new ObjectList((byte)0);
      sparks = new ObjectList((byte)0);
      waves = new ObjectList((byte)0);
      foam = new ObjectList((byte)0);
      drops = new ObjectList((byte)0);
      glints = new ObjectList((byte)0);
      signs = new ObjectList((byte)0);
      cloudImages = new GameImage[3];
      gotoImages = new GameImage[3];
      // bushFrames gives the sheet frame for each of the 7 columns in a bush row: column 0 uses
      // frame 0, columns 1 to 5 use frame 1 and column 6 uses frame 2, so both edges differ from
      // the middle.
      int[] frames = new int[7];
      frames[1] = 1;
      frames[2] = 1;
      frames[3] = 1;
      frames[4] = 1;
      frames[5] = 1;
      frames[6] = 2;
      bushFrames = frames;
      // topFrames is the base frame per column of the row at baseY - 24; draw adds 0 or 1 to it,
      // so column 6 alternates between frames 4 and 5.
      frames = new int[7];
      frames[1] = 2;
      frames[2] = 2;
      frames[3] = 2;
      frames[4] = 2;
      frames[5] = 2;
      frames[6] = 4;
      topFrames = frames;
      // Pairs of x and height above the ground; loadAssets stores y as screenHeight - 30 - height,
      // so {180, 90} becomes (180, 580).
      stagePoints = new int[][]{{180, 90}, {220, 120}, {200, 190}, {244, 270}, {184, 320}};
      // Used instead of stagePoints once setState(3) runs; {184, 600} becomes (184, 70).
      altStagePoints = new int[][]{{244, 420}, {184, 600}};
      secondStagePlayed = false;
      scrollLocked = false;
      tick = 0;
   }

   static {
      // Class loading runs cinitclone, which calls reset, so the lists and tables exist before any
      // other method runs.
      Static.regClass(61);
      cinitclone();
   }
   public static void cinitclone() {
      Loader.addValue(36);
      reset();
   }

   public static void loadAssets() {
      // The scene uses its own size rather than the device screen: baseY becomes 580, so the
      // column spans x 140 to 310 and y 76 to 580.
      screenHeight = 700;
      screenWidth = 480;
      originX = 140;
      baseY = screenHeight - 120;
      spanWidth = 170;
      spanHeight = 504;
      starSheet = new Animation(GameImage.loadScaled("/bg/eff_sky0.png"), 24, 24);
      bushSheet = new Animation(GameImage.loadScaled("/bg/eff_sky1.png"), 24, 24);
      birdSheet = new Animation(GameImage.loadScaled("/bg/eff_sky2.png"), 36, 32);
      topSheet = new Animation(GameImage.loadScaled("/bg/eff_sky3.png"), 24, 24);
      sparkSheet = new Animation(GameImage.loadScaled("/bg/eff_sky4.png"), 24, 24);
      waveSheet = new Animation(GameImage.loadScaled("/bg/sea1.png"), 24, 24);
      foamSheet = new Animation(GameImage.loadScaled("/bg/sea2.png"), 24, 24);
      new Animation(GameImage.loadScaled("/bg/redline6.png"), 48, 48);

      // Images load by index as cloud0..cloud2 and goto0..goto2; a drop's width picks its cloud
      // image and a sign's width picks its goto image.
      for(int i = 0; i < cloudImages.length; ++i) {
         cloudImages[i] = GameImage.loadScaled(new StringBuffer("/bg/cloud").append(i).append(".png").toString());
      }

      for(int i = 0; i < gotoImages.length; ++i) {
         gotoImages[i] = GameImage.loadScaled(new StringBuffer("/bg/goto").append(i).append(".png").toString());
      }

      Mover item;
      Mover mover;
      Mover partner;
      skyEffects.clear();

      // Two rising columns run along the left and right edges, one pair per 24 px: spanHeight / 24
      // = 21, so i runs 0 to 21 and adds 44 movers.
      for(int i = 0; i <= spanHeight / 24; ++i) {
         mover = new Mover(originX + 1, baseY - 24 - i * 24);
         // frameCount is passed as the fourth draw argument, so the left column uses 2 and the
         // right uses 0.
         mover.frameCount = 2;
         // A random starting stepCount spreads the animation phase, since draw shows frame
         // stepCount / 2 % frameCount.
         mover.stepCount = MathUtil.randomBelow(starSheet.frameCount << 1);
         mover.velocityY = -8;
         skyEffects.add(mover);
         partner = new Mover(originX - 1 + spanWidth, baseY - 24 - i * 24);
         partner.frameCount = 0;
         partner.stepCount = MathUtil.randomBelow(starSheet.frameCount << 1);
         partner.velocityY = -8;
         skyEffects.add(partner);
      }

      bushRows.clear();

      // The row count comes from GameLoop.screenHeight, not the scene height. Width 0 marks these
      // rows as permanent: update wraps them back to the bottom, while rows spawned later with
      // width 1 are removed.
      for(int i = 0; i < GameLoop.screenHeight / 60; ++i) {
         item = new Mover(originX + 12, baseY - 15);
         if(i > 0) {
            // The first row sits at baseY - 15; each later row moves up another 80 px per index
            // plus a random extra below 40.
            item.y -= i * 80 + MathUtil.randomBelow(40);
         }

         item.width = 0;
         item.velocityY = -8;
         bushRows.add(item);
      }

      leaves.clear();

      Mover leaf;
      for(int i = 0; i < GameLoop.screenHeight / 60; ++i) {
         // Sprites are scattered 24 px past each side of the column and anywhere in its height,
         // each rising at its own speed; update removes them above the top instead of wrapping
         // them.
         leaf = new Mover(originX - 24 + MathUtil.randomBelow(spanWidth + 48), baseY - 15 - MathUtil.randomBelow(spanHeight));
         leaf.width = 0;
         leaf.velocityY = -MathUtil.randomRange(7, 12);
         leaves.add(leaf);
      }

      sparks.clear();

      // Twelve sparks start 40 px below baseY, and the x offset decides the behaviour by thirds of
      // spanWidth + 36 = 206, so 68 per third. Offsets under 68 drift right, offsets above 136 use
      // width 1 and frameCount 2 with a random nonzero drift, and the middle third drifts left
      // with width 0.
      for(int i = 0; i < 12; ++i) {
         leaf = new Mover(originX - 24 + MathUtil.randomBelow(spanWidth + 48), baseY + 40);
         if(leaf.x - originX < (spanWidth + 36) / 3) {
            leaf.width = 1;
            leaf.frameCount = 0;
            leaf.velocityX = 2;
         } else if(leaf.x - originX > ((spanWidth + 36) / 3 << 1)) {
            leaf.width = 1;
            leaf.frameCount = 2;
            leaf.velocityX = MathUtil.randomNonZero(2);
         } else {
            leaf.width = 0;
            leaf.frameCount = 0;
            leaf.velocityX = -2;
         }

         // At 7 px per tick from baseY + 40, update removes a spark once it passes baseY - 24,
         // which takes 10 ticks, and its frame ramps up and back down over those ticks.
         leaf.velocityY = -7;
         sparks.add(leaf);
      }

      waves.clear();

      // Waves form a tile grid that starts two 24 px tiles left of originX: 140 / 24 = 5, minus 2,
      // gives x = 72. Rows begin at baseY / 24 * 24 = 576. The column count uses GameMap.tileSize,
      // while positions step by 24.
      for(int col = 0; col < spanWidth / GameMap.tileSize + 5; ++col) {
         mover = new Mover((originX / 24 - 2) * 24 + col * 24, baseY / 24 * 24);
         // For waves, width is an animation counter: draw shows frame width / 2 only while it is
         // below waveSheet.frameCount. A random start, up to twice (frameCount + 1), lets some
         // tiles begin hidden.
         mover.width = MathUtil.randomBelow(waveSheet.frameCount + 1 << 1);
         // About one tile in five gets 0 instead of 2 as its draw argument. update re-rolls this
         // each time the counter restarts.
         mover.frameCount = MathUtil.randomBelow(5) == 0?0:2;
         waves.add(mover);
         partner = new Mover((originX / 24 - 2) * 24 + col * 24, (baseY / 24 + 1) * 24);
         partner.width = MathUtil.randomBelow(waveSheet.frameCount + 1 << 1);
         partner.frameCount = MathUtil.randomBelow(5) == 0?0:2;
         waves.add(partner);
         // A third row below is added for every column except the first and last. A row above is
         // added only for columns 1 and 2 and for columns from spanWidth / tileSize onward.
         if(col != 0 && col != spanWidth / GameMap.tileSize + 4) {
            item = new Mover((originX / 24 - 2) * 24 + col * 24, (baseY / 24 + 2) * 24);
            item.width = MathUtil.randomBelow(waveSheet.frameCount + 1 << 1);
            item.frameCount = MathUtil.randomBelow(5) == 0?0:2;
            waves.add(item);
            if(col <= 2 || col >= spanWidth / GameMap.tileSize) {
               Mover topRow = new Mover((originX / 24 - 2) * 24 + col * 24, (baseY / 24 - 1) * 24);
               topRow.width = MathUtil.randomBelow(waveSheet.frameCount + 1 << 1);
               topRow.frameCount = MathUtil.randomBelow(5) == 0?0:2;
               waves.add(topRow);
            }
         }
      }

      foam.clear();

      // Foam covers the full scene width and the bottom 160 px. Its width counter starts below 14,
      // because draw shows a cell only while width / 2 is under 7.
      for(int col = 0; col <= screenWidth / GameMap.tileSize; ++col) {
         for(int row = 0; row <= 160 / GameMap.tileSize; ++row) {
            Mover cell = new Mover(col * GameMap.tileSize, screenHeight - 160 + row * GameMap.tileSize);
            cell.width = MathUtil.randomBelow(14);
            // startFrame 0 draws a waveSheet frame, and 1 to 5 draw a foamSheet frame. frameCount
            // 0 becomes draw argument 2, and 1 to 4 become 0.
            cell.startFrame = MathUtil.randomBelow(6);
            cell.frameCount = MathUtil.randomBelow(5);
            cell.velocityX = 0;
            cell.velocityY = 0;
            foam.add(cell);
         }
      }

      drops.clear();
      glints.clear();
      // Converts each stage point into a world target. With screenHeight 700, the five points end
      // at y 580, 550, 480, 400 and 350, so the walk climbs upward.
      scrollPoints = new int[stagePoints.length][2];

      for(int i = 0; i < stagePoints.length; ++i) {
         scrollPoints[i] = new int[2];
         scrollPoints[i][0] = stagePoints[i][0];
         scrollPoints[i][1] = screenHeight - 30 - stagePoints[i][1];
      }

      // The signs form three rows. Width 0 has 11 signs at 45 px spacing with y = 100, width 1 has
      // 6 at 86 px with y = 89, and width 2 has 7 at 70 px with y = 80. Width is also the
      // gotoImages index.
      for(int i = 0; i <= 10; ++i) {
         item = new Mover(i * 45, screenHeight - 30 - 550 - 20);
         item.width = 0;
         signs.add(item);
      }

      for(int i = 0; i <= 5; ++i) {
         item = new Mover(i * 86, screenHeight - 30 - 550 - 6 - 25);
         item.width = 1;
         signs.add(item);
      }

      for(int i = 0; i <= 6; ++i) {
         item = new Mover(i * 70, screenHeight - 30 - 550 - 20 - 20);
         item.width = 2;
         signs.add(item);
      }

      MainCanvas.tradePanel.teamList = null;
      pointIndex = 0;
      // The player starts near the lower left at (50, 670) and walks toward the first scroll
      // point, with targetSet marking that a target is present.
      GameWorld.localPlayer.setTile(2, 2);
      GameWorld.localPlayer.posX = 50;
      GameWorld.localPlayer.posY = screenHeight - 30;
      GameWorld.localPlayer.moveSpeed = 2;
      GameWorld.localPlayer.facing = 2;
      // A fresh PlayerSprite copies the player's id, position, facing and parts, and setState(2)
      // later clears its effects26 list.
      GameWorld.localPlayer.mount = new PlayerSprite(GameWorld.localPlayer.id, GameWorld.localPlayer.posX, GameWorld.localPlayer.posY, (byte)GameWorld.localPlayer.facing);
      GameWorld.localPlayer.mount.setParts(GameWorld.localPlayer.parts, GameWorld.localPlayer.partsMode);
      GameWorld.localPlayer.targetX = scrollPoints[pointIndex][0];
      GameWorld.localPlayer.targetY = scrollPoints[pointIndex][1];
      GameWorld.localPlayer.targetSet = true;
      MenuPanel2.cachedSprites.cameraX = 0;
      MenuPanel2.cachedSprites.cameraY = 0;
      // The camera receives the scene size minus the device screen size and the player position
      // minus the screen centre.
      MenuPanel2.cachedSprites.setBounds(screenWidth - GameLoop.screenWidth, screenHeight - GameLoop.screenHeight, GameWorld.localPlayer.posX - GameLoop.centerX, GameWorld.localPlayer.posY - GameLoop.centerY);
      secondStagePlayed = false;
      scrollLocked = false;
      tick = 0;
      difficulty = 0;
      // score and startTime feed the timer bar in draw, which shows score minus the time elapsed
      // since startTime.
      GameScene.score = 0;
      GameScene.startTime = 0L;
   }

   public static void draw(Painter g) {
      // Layers are painted back to front. The order is sea fill, shop widgets, foam, waves, rear
      // clouds, sign band, column body and sprites, the player, glints, front clouds, front signs,
      // and then the HUD.
      g.setColor(-12410121);
      g.fillRect(0, screenHeight - 200, screenWidth, 200);
      if(MainCanvas.shopPanelA != null) {
         MainCanvas.shopPanelA.drawWidgets(g);
      }

      int i;
      Mover item;
      for(i = 0; i < foam.size(); ++i) {
         item = (Mover)foam.get(i);
         // A foam cell disappears once its counter passes 13, and stays hidden until update
         // restarts it at random.
         if(item.width / 2 < 7) {
            if(item.startFrame == 0) {
               waveSheet.draw(item.width / 2, item.x, item.y, item.frameCount == 0?2:0, 0, g);
            } else {
               foamSheet.draw((3 + item.width / 2) % foamSheet.frameCount, item.x, item.y, item.frameCount == 0?2:0, 0, g);
            }
         }
      }

      for(i = 0; i < waves.size(); ++i) {
         item = (Mover)waves.get(i);
         if(item.width / 2 < waveSheet.frameCount) {
            waveSheet.draw(item.width / 2, item.x, item.y, item.frameCount, 0, g);
         }
      }

      for(i = 0; i < drops.size(); ++i) {
         item = (Mover)drops.get(i);
         // Drops with frameCount 1 to 3, about three in four, are drawn here behind the column.
         // Those with 0 are drawn after the player.
         if(item.frameCount != 0) {
            g.drawImage(cloudImages[item.width], item.x, item.y, 3);
         }
      }

      // The sign band and signs only appear in phase 3, and the band lies across y = screenHeight
      // - 640 = 60 over the camera's x.
      if(GameWorld.localPlayer.stepCount == 3) {
         g.setColor(-2492417);
         g.fillRect(MenuPanel2.cachedSprites.cameraX, screenHeight - 30 - 550 - 60, GameLoop.screenWidth, 40);

         for(i = 0; i < signs.size(); ++i) {
            item = (Mover)signs.get(i);
            if(item.width == 0 && (item.x + 25 > MenuPanel2.cachedSprites.cameraX || item.x - 25 < MenuPanel2.cachedSprites.cameraX + GameLoop.screenWidth)) {
               g.drawImage(gotoImages[0], item.x, item.y, 0);
            }
         }
      }

      g.setColor(-11221251);
      // The body stops 24 px short of baseY, leaving room for the tile row drawn just after it at
      // baseY - 24.
      g.fillRect(originX + 3, baseY - spanHeight, spanWidth - 6, spanHeight - 24);

      for(i = 0; i < 7; ++i) {
         // frameCounter / 2 % 2 flips between 0 and 1 every two frames, animating each column
         // between two neighbouring frames.
         topSheet.draw(topFrames[i] + MainCanvas.frameCounter / 2 % 2, originX + 1 + i * 24, baseY - 24, 0, 0, g);
      }

      for(i = 0; i < skyEffects.size(); ++i) {
         item = (Mover)skyEffects.get(i);
         starSheet.draw(item.stepCount / 2 % starSheet.frameCount, item.x, item.y, item.frameCount, 3, g);
      }

      for(i = 0; i < bushRows.size(); ++i) {
         item = (Mover)bushRows.get(i);

         for(int col = 0; col < 7; ++col) {
            bushSheet.draw(bushFrames[col], item.x + col * 24, item.y, 0, 3, g);
         }
      }

      for(i = 0; i < leaves.size(); ++i) {
         item = (Mover)leaves.get(i);
         birdSheet.draw(item.stepCount / 2 % birdSheet.frameCount, item.x, item.y, 0, 3, g);
      }

      for(i = 0; i < sparks.size(); ++i) {
         item = (Mover)sparks.get(i);
         // The sheet is split into rows of four frames. width selects the row and startFrame the
         // frame within it, so width 1 with startFrame 3 shows frame 7.
         sparkSheet.draw((item.width << 2) + item.startFrame, item.x, item.y, item.frameCount, 3, g);
      }

      // The player is painted after the column sprites but before glints and front clouds, so
      // those overlap the player.
      GameWorld.localPlayer.paintWorld(g);

      for(i = 0; i < glints.size(); ++i) {
         item = (Mover)glints.get(i);
         sparkSheet.draw((item.width << 2) + item.startFrame, item.x, item.y, item.frameCount, 3, g);
      }

      for(i = 0; i < drops.size(); ++i) {
         item = (Mover)drops.get(i);
         if(item.frameCount == 0) {
            g.drawImage(cloudImages[item.width], item.x, item.y, 3);
         }
      }

      if(GameWorld.localPlayer.stepCount == 3) {
         for(i = 0; i < signs.size(); ++i) {
            item = (Mover)signs.get(i);
            if(item.width != 0 && (item.x + 45 > MenuPanel2.cachedSprites.cameraX || item.x - 45 < MenuPanel2.cachedSprites.cameraX + GameLoop.screenWidth)) {
               g.drawImage(gotoImages[item.width], item.x, item.y, 0);
            }
         }
      }

      // Everything after this call is HUD, placed from GameLoop.centerX and GameScene.boardBottom
      // rather than scene coordinates.
      MainCanvas.translateView(g);
      if(PacketHandlers.options != null) {
         g.setColor(0);
         g.drawRect(GameLoop.centerX - 40 - 1, GameScene.boardBottom - 20 - 1, 81, 8);
         // remaining is score minus the elapsed time. For example, score 10000, startTime 5000 and
         // lastFrameTime 8000 give 7000. It is clamped to 0 only in phase 1, so in other phases a
         // negative value reaches drawValueBox.
         int remaining = (int)(GameScene.score - (MainCanvas.lastFrameTime - GameScene.startTime));
         if(remaining <= 0 && GameWorld.localPlayer.stepCount == 1) {
            remaining = 0;
         }

         GameScreen.drawValueBox(g, (byte)1, remaining, GameScene.score, GameLoop.centerX - 40, GameScene.boardBottom - 20, 0, 7, 80, 4, false, 0, false, 0);
         Painter painter = g;
         // Cells are centred by starting options.length / 2 cells left of centre. Five options
         // give offsets -2 to +2 cells, while four give -2 to +1, leaving even counts half a cell
         // left.
         int startX = GameLoop.centerX - PacketHandlers.options.length / 2 * GameScreen.cellStep;
         int count = PacketHandlers.options.length;

         for(int index = 0; index < count; ++index) {
            int frameX;
            // 首尾格子使用不同的边框帧
            if(index == 0) {
               frameX = 0;
            } else if(index == count - 1) {
               frameX = GameScreen.cellStep << 1;
            } else {
               frameX = GameScreen.cellStep;
            }

            painter.drawRegion(InterfaceRenderer.uiSprite22, frameX, 0, GameScreen.cellStep, GameScreen.cellStep, 0, startX + index * GameScreen.cellStep - GameScreen.cellStep / 2, GameScene.boardBottom - GameScreen.cellStep / 2, 0);
            painter.drawImage(PacketHandlers.options[index], startX + index * GameScreen.cellStep, GameScene.boardBottom, 3);
            // Cells up to Hero.lockedTarget get the uiSprite11 overlay. update raises lockedTarget
            // by one for each choice key sent in phase 1.
            if(index <= Hero.lockedTarget) {
               painter.drawRegion(InterfaceRenderer.uiSprite11, 0, 0, GameScreen.cellStep, GameScreen.cellStep, 0, startX + index * GameScreen.cellStep - GameScreen.cellStep / 2, GameScene.boardBottom - GameScreen.cellStep / 2, 0);
            }
         }
      }

      // On pointer devices the move pad is drawn. A direction icon is highlighted only while
      // selectTimer runs, and update counts it down.
      if(MainCanvas.hasPointerEvents) {
         g.drawImage(GameScreen.moveImages[0], GameScreen.originX, GameScreen.originY, 3);

         for(i = 0; i < 4; ++i) {
            if(GameScreen.selectTimer > 0 && GameWorld.minimapView.directionIds[i] == GameScreen.selectedId) {
               GameScreen.drawMoveIcon(g, i);
            }
         }
      }

   }

   public static void update() {
      ++tick;
      // Difficulty steps only at these exact ticks, so the drop chance 1 / (30 - difficulty) goes
      // from 1/30 to 1/20, then 1/15, then 1/10.
      if(tick == 2000) {
         difficulty = 10;
      } else if(tick == 2500) {
         difficulty = 15;
      } else if(tick == 3500) {
         difficulty = 20;
      }

      int i;
      Mover item;
      for(i = 0; i < skyEffects.size(); ++i) {
         item = (Mover)skyEffects.get(i);
         item.y += item.velocityY;
         ++item.stepCount;
         // The top is baseY - spanHeight = 76, and an edge sprite passing it reappears at baseY -
         // 24, so these columns loop forever.
         if(item.y < baseY - spanHeight) {
            item.y = baseY - 24;
         }
      }

      for(i = 0; i < bushRows.size(); ++i) {
         item = (Mover)bushRows.get(i);
         item.y += item.velocityY;
         ++item.stepCount;
         if(item.y < baseY - spanHeight) {
            if(item.width == 0) {
               item.y = baseY - 15;
            } else {
               bushRows.removeAt(i);
               // Stepping i back after removeAt keeps the element that shifts into slot i from
               // being skipped; the same pattern is used in every removal loop below.
               --i;
            }
         }
      }

      for(i = 0; i < leaves.size(); ++i) {
         item = (Mover)leaves.get(i);
         item.y += item.velocityY;
         ++item.stepCount;
         if(item.y < baseY - spanHeight) {
            leaves.removeAt(i);
            --i;
         }
      }

      for(i = 0; i < sparks.size(); ++i) {
         item = (Mover)sparks.get(i);
         item.y += item.velocityY;
         item.x += item.velocityX;
         ++item.stepCount;
         // stepCount 1 to 3 gives frames 1 to 3, 4 to 6 hold frame 3, 7 to 9 give 2, 1 and 0, and
         // later ticks give 0, so each spark brightens then fades.
         if(item.stepCount < 4) {
            item.startFrame = item.stepCount;
         } else if(item.stepCount <= 6) {
            item.startFrame = 3;
         } else if(item.stepCount > 6 && item.stepCount < 10) {
            item.startFrame = 9 - item.stepCount;
         } else {
            item.startFrame = 0;
         }

         if(item.y < baseY - 24) {
            sparks.removeAt(i);
            --i;
         }
      }

      for(i = 0; i < waves.size(); ++i) {
         item = (Mover)waves.get(i);
         ++item.width;
         // A wave tile restarts only after its animation has run past the last frame and a 1 in 4
         // roll succeeds, which leaves random idle gaps between ripples.
         if(item.width / 2 >= waveSheet.frameCount && MathUtil.randomBelow(4) == 0) {
            item.width = 0;
            item.frameCount = MathUtil.randomBelow(5) == 0?0:2;
         }
      }

      for(i = 0; i < foam.size(); ++i) {
         item = (Mover)foam.get(i);
         ++item.width;
         // Each restart also re-rolls the foam cell's sheet choice and draw argument, with a 1 in
         // 10 chance per tick.
         if(item.width / 2 >= waveSheet.frameCount && MathUtil.randomBelow(10) == 0) {
            item.width = 0;
            item.startFrame = MathUtil.randomBelow(6);
            item.frameCount = MathUtil.randomBelow(5);
         }
      }

      for(i = 0; i < drops.size(); ++i) {
         Mover drop = (Mover)drops.get(i);
         drop.step();
         // A drop is dropped once it is more than 50 px left of the camera or 15 px below the
         // bottom of the view.
         if(drop.x < MenuPanel2.cachedSprites.cameraX - 50 || drop.y > MenuPanel2.cachedSprites.cameraY + GameLoop.screenHeight + 15) {
            drops.removeAt(i);
            --i;
         }
      }

      // Per tick there is a 1 in 20 chance of a temporary bush row with width 1, a 1 in 5 chance
      // of a new bird near the bottom, and a 1 in 3 chance of 2 to 4 sparks. Spawned sparks drift
      // at 1 px, not 2.
      if(MathUtil.randomBelow(20) == 0) {
         item = new Mover(originX + 18, baseY - 15);
         item.width = 1;
         item.velocityY = -MathUtil.randomRange(6, 10);
         bushRows.add(item);
      }

      if(MathUtil.randomBelow(5) == 0) {
         item = new Mover(originX + 18 + MathUtil.randomBelow(spanWidth - 36), baseY - 15 - MathUtil.randomBelow(10));
         item.width = 0;
         item.velocityY = -MathUtil.randomRange(7, 12);
         leaves.add(item);
      }

      if(MathUtil.randomBelow(3) == 0) {
         i = MathUtil.randomRange(2, 4);

         for(int j = 0; j < i; ++j) {
            item = new Mover(originX - 24 + MathUtil.randomBelow(spanWidth + 48), baseY + 40);
            if(item.x - originX < (spanWidth + 36) / 3) {
               item.width = 1;
               item.frameCount = 0;
               item.velocityX = 1;
            } else if(item.x - originX > ((spanWidth + 36) / 3 << 1)) {
               item.width = 1;
               item.frameCount = 2;
               item.velocityX = MathUtil.randomNonZero(2);
            } else {
               item.width = 0;
               item.frameCount = 0;
               item.velocityX = -1;
            }

            item.velocityY = -7;
            sparks.add(item);
         }
      }

      // Drops start only after tick 1000, just above the camera at a random x across the screen.
      // They fall 2 px per tick and drift left by 0 or 1; frameCount 0, one drop in four, puts a
      // drop in front.
      if(tick > 1000 && MathUtil.randomBelow(30 - difficulty) == 0) {
         item = new Mover();
         item.x = MenuPanel2.cachedSprites.cameraX + 10 + MathUtil.randomBelow(GameLoop.screenWidth);
         item.y = MenuPanel2.cachedSprites.cameraY - 10;
         item.velocityX = -MathUtil.randomBelow(2);
         item.velocityY = 2;
         item.width = MathUtil.randomBelow(3);
         item.frameCount = MathUtil.randomBelow(4);
         drops.add(item);
      }

      if(GameWorld.localPlayer.stepCount == 0) {
         // Reaching within 10 px of the current point on both axes advances pointIndex, and the
         // length check keeps the array index valid. After the last point the player stops and
         // enters phase 1, while other points become the next target. Arriving at the first point
         // sets secondStagePlayed and changes the tile.
         if(pointIndex < scrollPoints.length && MathUtil.abs(GameWorld.localPlayer.posX - scrollPoints[pointIndex][0]) < 10 && MathUtil.abs(GameWorld.localPlayer.posY - scrollPoints[pointIndex][1]) < 10) {
            ++pointIndex;
            if(pointIndex >= scrollPoints.length) {
               GameWorld.localPlayer.velX = 0;
               GameWorld.localPlayer.velY = 0;
               GameWorld.localPlayer.stepCount = 1;
            } else {
               setStageTarget();
               if(pointIndex == 1) {
                  secondStagePlayed = true;
                  GameWorld.localPlayer.setTile(4, 4);
               }
            }
         }
      } else if(GameWorld.localPlayer.stepCount == 1) {
         // At the top the player wanders. Once within 4 px of the target, a 1 in 25 roll picks a
         // new x of originX + 20 plus a value below 94, keeping it inside the column, while
         // targetY stays the same.
         if(MathUtil.abs(GameWorld.localPlayer.posX - GameWorld.localPlayer.targetX) < 4 && MathUtil.abs(GameWorld.localPlayer.posY - GameWorld.localPlayer.targetY) < 4 && MathUtil.randomBelow(25) == 0) {
            GameWorld.localPlayer.targetX = originX + 20 + MathUtil.randomBelow(spanWidth - 76);
         }
      } else if(GameWorld.localPlayer.stepCount == 3) {
         if(pointIndex < scrollPoints.length && MathUtil.abs(GameWorld.localPlayer.posX - scrollPoints[pointIndex][0]) < 10 && MathUtil.abs(GameWorld.localPlayer.posY - scrollPoints[pointIndex][1]) < 10) {
            ++pointIndex;
            // After the last alternate point no new target is set, but the player stays in phase
            // 3.
            if(pointIndex < scrollPoints.length) {
               setStageTarget();
            }
         }

         // The camera's minY is held at screenHeight - 615 = 85, and scrollLocked stops the follow
         // call below from moving it again.
         if(MenuPanel2.cachedSprites.minY <= screenHeight - 30 - 540 - 45) {
            MenuPanel2.cachedSprites.minY = screenHeight - 30 - 540 - 45;
            scrollLocked = true;
         }
      }

      if(GameWorld.localPlayer.stepCount == 1) {
         // Only one choice key is handled per tick, checked in the order 1, 2, 3, 0. The key is
         // sent as action 3, cleared so it fires once, and counted in Hero.lockedTarget.
         if(MainCanvas.isSkillKeyHeld(1)) {
            MessageSender.getInstance().sendPairAction((byte)3, (byte)1);
            MainCanvas.clearSkillKeys(1);
            ++Hero.lockedTarget;
         } else if(MainCanvas.isSkillKeyHeld(2)) {
            MessageSender.getInstance().sendPairAction((byte)3, (byte)2);
            MainCanvas.clearSkillKeys(2);
            ++Hero.lockedTarget;
         } else if(MainCanvas.isSkillKeyHeld(3)) {
            MessageSender.getInstance().sendPairAction((byte)3, (byte)3);
            MainCanvas.clearSkillKeys(3);
            ++Hero.lockedTarget;
         } else if(MainCanvas.isSkillKeyHeld(0)) {
            MessageSender.getInstance().sendPairAction((byte)3, (byte)0);
            MainCanvas.clearSkillKeys(0);
            ++Hero.lockedTarget;
         }
      }

      Hero player = GameWorld.localPlayer;
      // Until mount3 is active, the players are scanned from the end for the one whose id equals
      // the key of the first equipList entry, and its parts and icon are copied. active15 becomes
      // true only when mount3 was created in this pass and both parts and icon existed.
      if(Hero.mount3 == null || !Hero.mount3.active15) {
         for(int index = GameWorld.players.size() - 1; index >= 0; --index) {
            Character other = (Character)GameWorld.players.get(index);
            if(Hero.equipList.size() > 0 && ((MessageEntry)Hero.equipList.get(0)).key == other.id) {
               boolean complete = true;
               if(Hero.mount3 == null) {
                  Hero.mount3 = new PlayerSprite(other.id, other.posX, other.posY, (byte)other.facing);
               } else {
                  complete = false;
               }

               if(other.parts != null) {
                  Hero.mount3.setParts(other.parts, other.partsMode);
               } else {
                  complete = false;
               }

               if(other.icon != null) {
                  Hero.mount3.iconId = other.icon.iconIndex;
               } else {
                  complete = false;
               }

               Hero.mount3.active15 = complete;
            }
         }
      }

      if(Hero.mount3 != null) {
         if(Hero.mount3 != null) {
            Hero.mount3.moveTo(player.posX, player.posY, 0, (byte)player.facing);
         }

         // Vertical movement clears the trail. Outside phase 2, effects are added every 8th frame,
         // on a 1 in 4 roll with mirrored facing, and every 6th frame.
         if(player.velY != 0) {
            Hero.mount3.resetEffects();
         }

         if(player.stepCount != 2) {
            if(MainCanvas.frameCounter % 8 == 0) {
               Hero.mount3.addEffect(player.posX, player.posY, -1, (byte)player.facing, -3);
            }

            if(MathUtil.randomBelow(4) == 0) {
               Hero.mount3.addEffect(player.posX, player.posY, 0, (byte)(player.facing == 0?2:0), -3);
            }

            if(MainCanvas.frameCounter % 6 == 0) {
               Hero.mount3.addEffect(player.posX, player.posY, 2, (byte)player.facing, -3);
            }
         }

         Hero.mount3.tickEffects();
      }

      if(player.stepCount == 0) {
         player.chooseDirection();
         player.posY += player.velY;
         player.posX += player.velX;
      } else if(player.stepCount == 1) {
         player.chooseDirection();
         player.posY += player.velY;
         player.posX += player.velX;
      } else if(player.stepCount == 2) {
         player.posY += player.velY;
         player.posX += player.velX;
         if(player.velY < 10) {
            ++player.velY;
         }
      } else if(player.stepCount == 3) {
         player.chooseDirection();
         player.posY += player.velY;
         player.posX += player.velX;
      }

      if(!scrollLocked) {
         // The camera keeps the player centred horizontally and two thirds down the screen.
         MenuPanel2.cachedSprites.follow(GameWorld.localPlayer.posX - GameLoop.screenWidth / 2, GameWorld.localPlayer.posY - (GameLoop.screenHeight / 3 << 1));
      }

      player.updateBlink();
      player.updateBubbles();
      player.updateStatus();
      MenuPanel2.cachedSprites.update();
      if(GameScreen.selectTimer > 0) {
         --GameScreen.selectTimer;
      }

   }

   /**
    * The caller must make sure pointIndex is still below scrollPoints.length.
    */
   public static void setStageTarget() {
      GameWorld.localPlayer.targetX = scrollPoints[pointIndex][0];
      GameWorld.localPlayer.targetY = scrollPoints[pointIndex][1];
      GameWorld.localPlayer.targetSet = true;
   }

   public static void setState(byte state) {
      GameWorld.localPlayer.stepCount = state;
      // Phase 2 flings the player up and left, clears the mount's effects and locks scrolling. It
      // also drops three glints near the player, which draw paints but update never moves.
      if(state == 2) {
         GameWorld.localPlayer.velY = -12;
         GameWorld.localPlayer.velX = -8;
         GameWorld.localPlayer.mount.effects26.clear();
         scrollLocked = true;

         for(int i = 0; i < 3; ++i) {
            Mover mover = new Mover();
            mover.x = GameWorld.localPlayer.posX + MathUtil.randomNonZero(15);
            mover.y = GameWorld.localPlayer.posY + MathUtil.randomNonZero(5);
            glints.add(mover);
         }
      } else if(state == 3) {
         // Phase 3 restarts the walk on the alternate points, converted in the same way as in
         // loadAssets, and aims the player at the first of them.
         pointIndex = 0;
         scrollPoints = new int[altStagePoints.length][2];

         for(int i = 0; i < altStagePoints.length; ++i) {
            scrollPoints[i] = new int[2];
            scrollPoints[i][0] = altStagePoints[i][0];
            scrollPoints[i][1] = screenHeight - 30 - altStagePoints[i][1];
         }

         GameWorld.localPlayer.targetX = scrollPoints[pointIndex][0];
         GameWorld.localPlayer.targetY = scrollPoints[pointIndex][1];
      }

   }
   /**
    * Nulls or zeroes all scene state. Only reset rebuilds the lists and tables, so update, draw or
    * loadAssets must not run before it.
    */
   public static void clears() {
      originX = 0;
      baseY = 0;
      spanWidth = 0;
      spanHeight = 0;
      pointIndex = 0;
      screenHeight = 0;
      screenWidth = 0;
      skyEffects = null;
      bushRows = null;
      leaves = null;
      sparks = null;
      waves = null;
      foam = null;
      drops = null;
      glints = null;
      signs = null;
      starSheet = null;
      bushSheet = null;
      birdSheet = null;
      topSheet = null;
      sparkSheet = null;
      waveSheet = null;
      foamSheet = null;
      cloudImages = null;
      gotoImages = null;
      bushFrames = null;
      topFrames = null;
      stagePoints = null;
      scrollPoints = null;
      altStagePoints = null;
      secondStagePlayed = false;
      scrollLocked = false;
      tick = 0;
      difficulty = 0;
   }

   /**
    * Left edge of the column region in scene coordinates, and the start of its effect rows.
    */
   private static int originX;
   /**
    * Ground line of the column. Sprites rise from just above it and are recycled or removed at
    * baseY - spanHeight.
    */
   private static int baseY;
   private static int spanWidth;
   private static int spanHeight;
   /**
    * Index of the scroll point the player is heading for. update advances it, and setState(3)
    * restarts it at 0.
    */
   private static int pointIndex;
   /**
    * Scene size set by loadAssets, separate from the GameLoop screen size used for camera sizing.
    */
   private static int screenHeight;
   private static int screenWidth;
   private static ObjectList skyEffects;
   private static ObjectList bushRows;
   private static ObjectList leaves;
   private static ObjectList sparks;
   private static ObjectList waves;
   /**
    * In these lists Mover fields are reused. width serves as an animation counter or variant
    * index, frameCount as a draw argument or layer flag, and startFrame as a frame or sheet
    * selector.
    */
   private static ObjectList foam;
   private static ObjectList drops;
   private static ObjectList glints;
   private static ObjectList signs;
   private static Animation starSheet;
   private static Animation bushSheet;
   private static Animation birdSheet;
   private static Animation topSheet;
   private static Animation sparkSheet;
   private static Animation waveSheet;
   private static Animation foamSheet;
   private static GameImage[] cloudImages;
   private static GameImage[] gotoImages;
   private static int[] bushFrames;
   private static int[] topFrames;
   private static int[][] stagePoints;
   /**
    * World-coordinate targets for the current walk, built from stagePoints in loadAssets or from
    * altStagePoints in setState(3).
    */
   private static int[][] scrollPoints;
   private static int[][] altStagePoints;
   public static boolean secondStagePlayed;
   /**
    * When true, update stops the camera following the player. setState(2) and the phase 3 camera
    * clamp set it.
    */
   public static boolean scrollLocked;
   /**
    * Counts update calls since reset or loadAssets, gating drop spawning after 1000 and the
    * difficulty steps.
    */
   private static int tick;
   private static int difficulty;
}
