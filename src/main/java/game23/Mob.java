/*
 * Draws and animates a map character of type 2. Its body is drawn either through renderSimple or
 * by cutting a frame from a vertical strip of animation frames chosen by its action. state25 picks
 * a variant: 1 adds a marker icon and the small icon from renderIcon. 98 shows an item icon above
 * the body and makes interaction depend on a clan check. 99 shows a TileMap value overhead and,
 * while targeted, sends a message every 100 frames. markerType adds a bobbing marker placed by the
 * spriteTable row that findTableIndex matches to the action.
 */
package game23;

public final class Mob extends Character2 {
   private byte renderMode;
   /**
    * A random offset from TrigMath.randomBelow(7), set at construction and added to the frame
    * counter so mobs with the same action do not animate in step.
    */
   private byte phase;
   private int animSpeed;
   private int spriteY;
   private int spriteOffsetX;
   /**
    * The row of spriteTable for this action, set by findTableIndex. It stays 0 when no row
    * matches.
    */
   private int tableIndex;
   public byte state25;
   // rows: action, offset x, offset y, marker frame group, bob factor
   private static int[][] spriteTable;
   private int lastTick;
   private int frameIndex13;

   /**
    * Only the listed actions set crop offsets for renderIcon; other actions keep the offsets
    * already set. Every call first resets animSpeed to 7.
    */
   public final void setAction(byte action, byte frames) {
      this.action = action;
      this.actionParam = frames;
      this.animSpeed = 7;
      if(this.action == 36) {
         this.spriteY = 12;
      } else if(this.action == 18) {
         this.spriteY = 18;
      } else if(this.action == 30) {
         this.spriteOffsetX = -8;
         this.spriteY = 3;
      } else if(this.action == 31) {
         this.spriteOffsetX = -10;
         this.spriteY = 13;
      } else if(this.action == 66) {
         this.labelOffsetY = 3;
         this.animSpeed = 12;
      } else if(this.action == 68) {
         this.spriteY = 6;
      }

   }

   public final void renderIfVisible(ScaledGraphics g) {
      SpriteInfo sprite;
      if(this.state25 == 1 || this.state25 == 98) {
         g.drawImage(Character2.markerIcon, this.x + 1, this.y - 3 - this.verticalSpeed / 10 + this.labelOffsetY, 3);
      }

      if(this.renderMode == 1) {
         this.renderSimple(g, 0);
      } else if(this.renderMode == 0) {
         // The strip stacks actionParam frames vertically. The frame size is measured only while
         // bodyWidth is 0, so a 120-pixel-tall image with 4 frames gives bodyHeight 30.
         sprite = SpriteCache.getSprite(this.action, SpriteCache.mobSprites, (short)5000);
         if(sprite.image != null) {
            if(this.bodyWidth == 0) {
               this.bodyHeight = LoadedImage.scaledHeight(sprite.image.image) / this.actionParam;
               this.bodyWidth = LoadedImage.scaledWidth(sprite.image.image);
            }

            // The frame is (phase + frameCount / animSpeed) % actionParam. Phase 3 at frame count
            // 70 with speed 7 gives 13 % 4 = 1, which is source y 30 for 30-pixel frames. The
            // height of the cut changes with the bob offset verticalSpeed / 10.
            g.drawRegion(sprite.image, 0, (this.phase + GameCanvas.frameCount / this.animSpeed) % this.actionParam * this.bodyHeight, this.bodyWidth, this.bodyHeight + this.verticalSpeed / 10, 0, this.x, this.y, 33);
         }

         if(this.state25 == 99) {
            byte lift = 0;
            if(TileMap.pathMode == 4) {
               lift = 3;
            }

            Fonts.overheadFont.drawText(g, new StringBuffer().append(TileMap.isUnitStep(TileMap.cycleCounter)).toString(), this.x, this.y - 22 - this.verticalSpeed / 10 - lift, 2);
         } else if(this.state25 == 98 && GameWorld.soundState != null) {
            sprite = Item.lookupLargeIcon(GameWorld.soundState.itemId);
            if(sprite != null && sprite.image != null) {
               byte bob = 0;
               if((this.phase + GameCanvas.frameCount / this.animSpeed) % 2 == 1) {
                  bob = -2;
               }

               // A scale of -1 means not yet measured. After updateScale, it is the number of
               // square frames, each the icon's width on a side, in the icon's vertical strip, and
               // 1 or less means a still image.
               if(sprite.scale == -1) {
                  sprite.updateScale();
               }

               if(sprite.scale <= 1) {
                  g.drawImage(sprite.image, this.x + bob + 2, this.y - 52, 3);
               } else {
                  int frameDelay;
                  // The last frame waits more than 15 frames before advancing, the others more
                  // than 3. With 4 frames, frames 0 to 2 advance quickly, frame 3 lingers, then
                  // the index wraps to 0. The absolute difference keeps this moving even if the
                  // frame counter goes backwards.
                  if(this.frameIndex13 >= sprite.scale - 1) {
                     frameDelay = 15;
                  } else {
                     frameDelay = 3;
                  }

                  if(TrigMath.abs(GameCanvas.frameCount - this.lastTick) > frameDelay) {
                     ++this.frameIndex13;
                     if(this.frameIndex13 >= sprite.scale) {
                        this.frameIndex13 = 0;
                     }

                     this.lastTick = GameCanvas.frameCount;
                  }

                  g.drawRegion(sprite.image, 0, this.frameIndex13 * sprite.width, sprite.width, sprite.width, 0, this.x + bob + 2, this.y - 52, 3);
               }
            }
         }

         // Marker type 1 draws frame group * 3 and holds it. Type 2 alternates between group * 3 +
         // 1 and group * 3 + 2 every 4 frames. Both use the row's x and y offsets and drop by the
         // bob factor on odd 7-frame beats.
         if(this.markerType > 0) {
            if(this.markerType == 1) {
               PanelRenderer.markerSheet.drawFrame(0 + spriteTable[this.tableIndex][3] * 3, this.x + spriteTable[this.tableIndex][1], this.y + spriteTable[this.tableIndex][2] - 3 + (this.phase + GameCanvas.frameCount / 7) % 2 * spriteTable[this.tableIndex][4], 0, 24, g);
            }

            if(this.markerType == 2) {
               PanelRenderer.markerSheet.drawFrame(1 + GameCanvas.frameCount / 4 % 2 + spriteTable[this.tableIndex][3] * 3, this.x + spriteTable[this.tableIndex][1], this.y + spriteTable[this.tableIndex][2] - 3 + (this.phase + GameCanvas.frameCount / 7) % 2 * spriteTable[this.tableIndex][4], 0, 24, g);
            }
         }

         if(this.id == -993 && GameWorld.localPlayer.showTopUp) {
            PanelRenderer.textFormat118.draw(2, this.x, this.y - this.bodyHeight - 30, 0, 3, g);
            g.setColor(-16711822);
            g.fillRect(this.x + 20, this.y - this.bodyHeight - 30 - 3, 3, 7);
            g.setColor(-196864);
            if(GameWorld.localPlayer.topUpProgress < 87) {
               g.fillRect(this.x - 43 + GameWorld.localPlayer.topUpProgress, this.y - this.bodyHeight - 30 - 3, 1, 7);
            }
         }
      }

      if(this.state25 != 99 && this.state25 != 98) {
         this.renderBody(g, this.bodyPart, 0);
      }

   }

   /**
    * Draws the name plate, badges, name and info unless GameWorld.isSuppressed(0) holds, this mob
    * is the current target drawn in mode 0, or state25 is 98 or 99.
    */
   public final void renderBody(ScaledGraphics g, byte nameStyle, int mode) {
      if(!GameWorld.isSuppressed((byte)0)) {
         if(GameWorld.target == null || GameWorld.target != this || mode != 0) {
            if(this.state25 != 99 && this.state25 != 98) {
               int stateOffset = 0;
               if(this.state == 4) {
                  stateOffset = 5;
               }

               byte barHeight = 18;
               int labelY = this.y - this.jumpHeight - this.bodyHeight - barHeight + stateOffset;
               // Names up to 51 pixels use one 51-pixel plate. Wider names get 4-pixel end caps
               // and a middle tiled in 40-pixel pieces, with the last piece holding the remainder.
               // For nameWidth 100, (100 - 8) / 40 = 2, so pieces 0 and 1 are 40 wide and piece 2
               // is 12.
               if(this.nameWidth > 51) {
                  g.drawRegion(PanelRenderer.sprite22, 0, 2, 4, barHeight - 5, 0, this.x - this.nameWidth / 2 + 2, labelY + 6, 3);
                  g.drawRegion(PanelRenderer.sprite22, 47, 2, 4, barHeight - 5, 0, this.x + this.nameWidth / 2 - 2, labelY + 6, 3);
                  int lastSegment = (this.nameWidth - 8) / 40;

                  for(int segment = 0; segment <= (this.nameWidth - 8) / 40; ++segment) {
                     if(segment == lastSegment) {
                        g.drawRegion(PanelRenderer.sprite22, 4, 2, (this.nameWidth - 8) % 40, barHeight - 5, 0, this.x - this.nameWidth / 2 + 4 + 20 + segment * 40 - 20 + (this.nameWidth - 8) % 40 / 2, labelY + 6, 3);
                     } else {
                        g.drawRegion(PanelRenderer.sprite22, 4, 2, 40, barHeight - 5, 0, this.x - this.nameWidth / 2 + 4 + 20 + segment * 40, labelY + 6, 3);
                     }
                  }
               } else {
                  g.drawRegion(PanelRenderer.sprite22, 0, 2, 51, barHeight - 5, 0, this.x, labelY + 6, 3);
               }

               // When a badge follows, the badge icon shifts 10 to the left and pushes the badge
               // 20 to the right; with no icon, the badge sits at x. The badge shows in 12 of
               // every 14 frames, so it blinks.
               int iconX = this.x;
               if(this.badgeId > 0) {
                  iconX -= 10;
               }

               if(this.badgeIcon >= 0) {
                  PanelRenderer.badgeIconSheet.draw(this.badgeIcon, iconX, this.y - this.bodyHeight - 30, 0, 3, g);
                  iconX += 20;
               } else {
                  iconX = this.x;
               }

               if(this.badgeId > 0 && GameCanvas.frameCount % 14 < 12) {
                  PanelRenderer.badgeSheet.draw(this.badgeId, iconX, this.y - this.bodyHeight - 31, 0, 3, g);
               }

               if(mode == 1) {
                  PanelRenderer.drawOutlinedText(g, this.name, this.x, labelY, 2, nameStyle, 7);
               } else {
                  PanelRenderer.drawTextWithStyle(g, this.name, this.x, labelY, 2, nameStyle);
               }

               this.drawInfo(g);
            }
         }
      }
   }

   /**
    * Draws only for state 1. renderMode 1 uses the equipment pieces. Anything else crops at most
    * 18 by 18 pixels from the strip, centred plus spriteOffsetX and starting at row spriteY.
    */
   public final void renderIcon(ScaledGraphics g, int px, int py, int style) {
      if(this.state25 == 1) {
         if(this.renderMode == 1) {
            Character2.drawEquipment(g, this.weapon, this.hat, this.shield, px, py + 38, style);
         } else {
            SpriteInfo sprite = SpriteCache.getSprite(this.action, SpriteCache.mobSprites, (short)5000);
            if(sprite.image != null) {
               if(this.bodyWidth == 0) {
                  this.bodyHeight = LoadedImage.scaledHeight(sprite.image.image) / this.actionParam;
                  this.bodyWidth = LoadedImage.scaledWidth(sprite.image.image);
               }

               int iconHeight = 18;
               int iconWidth = 18;
               if(iconHeight > this.bodyHeight) {
                  iconHeight = this.bodyHeight;
               }

               if(iconWidth > this.bodyWidth) {
                  iconWidth = this.bodyWidth;
               }

               g.drawRegion(sprite.image, this.bodyWidth / 2 - iconWidth / 2 + this.spriteOffsetX, this.spriteY, iconWidth, iconHeight, 0, px, py, 3);
            }
         }
      }
   }

   /**
    * Moves verticalSpeed by steps of 4. About one call in 40 picks a random direction, but the
    * limits override it: the step turns down above 0 and up below -50. Starting from 0, the value
    * stays between -52 and 4. Mob -119 never bobs.
    */
   public final void updateAnim() {
      if(this.id != -119) {
         if(TrigMath.randomBelow(40) == 0) {
            if(TrigMath.randomBelow(2) == 0) {
               this.bobStep = 4;
            } else {
               this.bobStep = -4;
            }
         }

         if(this.verticalSpeed > 0 && this.bobStep > 0) {
            this.bobStep = -4;
         } else if(this.verticalSpeed < -50 && this.bobStep < 0) {
            this.bobStep = 4;
         }

         this.verticalSpeed += this.bobStep;
      }
   }

   /**
    * Bobbing runs only in path mode 4. A targeted state-99 mob sends its message whenever the
    * frame count is a multiple of 100.
    */
   public final void onShow() {
      this.updateState();
      this.tickEffects(this.tickCounter);
      if(TileMap.pathMode == 4) {
         this.updateAnim();
      }

      if(GameWorld.target != null && GameWorld.target == this && this.state25 == 99 && GameCanvas.frameCount % 100 == 0) {
         GameMessageSender.getInstance().sendEmptyAction3();
      }

   }

   /**
    * In state 98, the local player's clan is compared with the clan of GameWorld.soundState. A
    * match sends this id; otherwise a dialog for that item opens, and with no item nothing
    * happens. States 1 and 2 use the default action, and all other states send this id.
    */
   public final void interact() {
      if(this.state25 == 98) {
         if(GameWorld.soundState != null) {
            new StringBuffer("vao day 222222222 clan=").append(GameWorld.localPlayer.clan != null ? GameWorld.localPlayer.clan.clanId : -1).append("  ").append(GameWorld.soundState.clanId);
            if(GameWorld.localPlayer.clan != null && GameWorld.localPlayer.clan.clanId == GameWorld.soundState.clanId) {
               GameMessageSender.getInstance().sendStatsShort(this.id);
            } else {
               Dialog dialog = new Dialog();
               dialog.setTarget(GameWorld.soundState);
               GameCanvas.setDialog(dialog);
            }
         }

      } else {
         if(this.state25 != 2 && this.state25 != 1) {
            GameMessageSender.getInstance().sendStatsShort(this.id);
            return;
         }

         this.performDefaultAction();
      }
   }

   public final Button getHud() {
      return GameWorld.menuSpeedAlt;
   }

   public final void checkIdle() {
      if(PvpScreen.pendingCount.size() <= 1) {
         this.handleEvent(2);
         PvpScreen.pendingSlot = 0;
      }
   }

   public final void handleEvent(int event) {
      if(event == 2) {
         this.interact();
      }

   }

   public final int getType() {
      return this.state25;
   }

   /**
    * Takes the first row whose action matches, and only for marker types 1 and 2.
    */
   public final void findTableIndex() {
      if(this.markerType == 1 || this.markerType == 2) {
         for(int row = 0; row < spriteTable.length; ++row) {
            if(this.action == spriteTable[row][0]) {
               this.tableIndex = row;
               return;
            }
         }

      }
   }

   static {
      // The table is built when the class loads. After clears sets it to null, marker drawing and
      // findTableIndex need initSpriteTable to run again.
      Static.regClass(0);
      cinitclone();
   }

   public Mob(String name, String guild, short id, short x, short y, byte areaType, byte areaFlag, byte renderMode) {
      this.animSpeed = 7;
      this.spriteY = 0;
      this.spriteOffsetX = 0;
      this.state25 = 0;
      this.lastTick = 0;
      this.frameIndex13 = 0;
      this.name = name;
      this.guild = guild;
      this.id = id;
      this.x = x;
      this.y = y;
      this.type = 2;
      this.renderMode = renderMode;
      this.health = 100;
      this.maxHealth = 100;
      this.level = 0;
      this.state = 0;
      GameCanvas.loginScreen.registerMob(x, y, areaType, areaFlag);
      this.phase = (byte)TrigMath.randomBelow(7);
      this.bodyPart = 5;
      this.bobStep = 4;
      this.computeNameWidth();
   }

   /**
    * Every row with marker group 2 has bob factor 0, so those markers do not bob.
    */
   public static void initSpriteTable() {
      spriteTable = new int[][]{{1, 8, -19, 0, 1}, {2, 2, -24, 1, 1}, {3, 8, -21, 1, 1}, {36, 10, -22, 3, 1}, {35, -10, -23, 4, 1}, {34, 5, -20, 0, 1}, {33, -1, -22, 1, 1}, {32, -7, -25, 1, 1}, {29, 6, -19, 3, 1}, {28, 8, -24, 4, 1}, {27, -8, -17, 2, 0}, {22, 4, -25, 0, 1}, {21, 10, -20, 1, 1}, {20, 8, -22, 1, 1}, {19, -8, -12, 2, 0}, {18, 8, -20, 0, 1}, {17, 0, -10, 2, 0}, {16, 8, -24, 3, 1}, {15, -8, -17, 2, 0}, {14, 10, -21, 4, 1}, {13, -12, -17, 2, 0}, {12, 10, -25, 1, 1}, {11, -2, -23, 1, 1}, {10, -8, -17, 2, 0}, {9, -2, -19, 1, 1}, {37, 7, -27, 3, 1}, {38, 4, -25, 4, 1}, {39, 6, -27, 1, 1}, {60, 16, -10, 2, 0}, {59, 6, -22, 0, 1}, {58, 6, -22, 3, 1}};
   }

   public static void cinitclone() {
      IntCollector.add(26);
      initSpriteTable();
   }

   public static void clears() {
      spriteTable = null;
   }
}
