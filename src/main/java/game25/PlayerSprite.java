/*
 * Draws and updates a mob of kind 2 that is registered with the friend list when built. The body
 * comes either from `drawStatic` (`initialType` 1) or from a vertical strip of frames cached by
 * `appearance` (`initialType` 0). `role` chooses the extras: roles 1 and 98 get a sprite
 * underneath, role 98 a flag above, and role 99 a map name instead of a label. `role` also decides
 * what a click does. `effectState` adds an overlay tile whose placement comes from a
 * `spriteOffsets` row that `findSpriteIndex` picks by appearance. A power marker is drawn for
 * index -993.
 */
package game25;

public final class PlayerSprite extends Mob {
   private byte initialType;
   private byte phaseOffset;
   private int frameRate = 7;
   private int offsetY = 0;
   private int offsetX = 0;
   private int tableIndex;
   public byte role = 0;
   /**
    * Each row holds an appearance id matched by `findSpriteIndex`, then an x offset, a y offset, a
    * tile group (times 3 gives the first tile index), and a bob amount added on odd animation
    * phases.
    */
   private static int[][] spriteOffsets;  // 31 entries of 5 ints
   private int lastFrameTick = 0;
   private int frameIndex = 0;

   /**
    * Rebuilt by `cinitclone` and set to null by `clears`. Drawing an effect overlay needs it
    * present.
    */
   public static void initSpriteTable() {
      spriteOffsets = new int[][] {
         {1, 8, -19, 0, 1}, {2, 2, -24, 1, 1}, {3, 8, -21, 1, 1}, {36, 10, -22, 3, 1},
         {35, -10, -23, 4, 1}, {34, 5, -20, 0, 1}, {33, -1, -22, 1, 1}, {32, -7, -25, 1, 1},
         {29, 6, -19, 3, 1}, {28, 8, -24, 4, 1}, {27, -8, -17, 2, 0}, {22, 4, -25, 0, 1},
         {21, 10, -20, 1, 1}, {20, 8, -22, 1, 1}, {19, -8, -12, 2, 0}, {18, 8, -20, 0, 1},
         {17, 0, -10, 2, 0}, {16, 8, -24, 3, 1}, {15, -8, -17, 2, 0}, {14, 10, -21, 4, 1},
         {13, -12, -17, 2, 0}, {12, 10, -25, 1, 1}, {11, -2, -23, 1, 1}, {10, -8, -17, 2, 0},
         {9, -2, -19, 1, 1}, {37, 7, -27, 3, 1}, {38, 4, -25, 4, 1}, {39, 6, -27, 1, 1},
         {60, 16, -10, 2, 0}, {59, 6, -22, 0, 1}, {58, 6, -22, 3, 1}
      };
   }

   public PlayerSprite(String name, String label, short index, short x, short y, byte tag, byte variant, byte type) {
      this.name = name;
      this.label = label;
      this.index = index;
      this.posX = x;
      this.posY = y;
      this.kind = 2;
      this.initialType = type;
      this.health = 100;
      this.maxHealth = 100;
      this.subState = 0;
      this.state = 0;
      // Registers the spawn point with the friend list.
      GameMain.friendList.register(x, y, tag, variant);
      // Adds a per-instance offset to the frame clock, so frame choice differs between sprites.
      this.phaseOffset = (byte)MathUtil.randomInt(7);
      this.labelStyle = 5;
      this.bobStep = 4;
      this.initDefaults();
   }

   /**
    * `offsetX` and `offsetY` set here only crop the icon in `drawIcon`. Appearances not listed
    * keep the offsets from any earlier call, while `frameRate` always goes back to 7 except for
    * 66, which animates at 12.
    */
   public final void setAppearance(byte appearance, byte frames) {
      this.appearance = appearance;
      this.frames = frames;
      this.frameRate = 7;
      if (this.appearance == 36) {
         this.offsetY = 12;
      } else if (this.appearance == 18) {
         this.offsetY = 18;
      } else if (this.appearance == 30) {
         this.offsetX = -8;
         this.offsetY = 3;
      } else if (this.appearance == 31) {
         this.offsetX = -10;
         this.offsetY = 13;
      } else if (this.appearance == 66) {
         this.labelOffset = 3;
         this.frameRate = 12;
      } else if (this.appearance == 68) {
         this.offsetY = 6;
      }
   }

   public final void draw(Painter painter) {
      if (this.role == 1 || this.role == 98) {
         // Drawn before the body and moved by the same `verticalSpeed / 10` bob, so it sits under
         // it.
         painter.drawSprite(Mob.sheet, this.posX + 1, this.posY - 3 - this.verticalSpeed / 10 + this.labelOffset, 3);
      }

      if (this.initialType == 1) {
         this.drawStatic(painter, 0);
      } else if (this.initialType == 0) {
         ImageWrapper frame;
         if ((frame = ImageCache.get(this.appearance, ImageCache.frameTable, (short)5000)).image != null) {
            // A `spriteWidth` of 0 marks the strip as not yet measured. Frame height is the strip
            // height divided by `frames`.
            if (this.spriteWidth == 0) {
               this.height = GameImage.scaledHeight(frame.image.image) / this.frames;
               this.spriteWidth = GameImage.scaledWidth(frame.image.image);
            }

            // The frame is `(phaseOffset + frameCounter / frameRate) % frames`. For example, phase
            // 3, counter 70 and rate 7 give 13 % 4 = 1 for 4 frames, so the source row starts at
            // one frame height. The region height adds `verticalSpeed / 10`, which trims up to
            // five rows while bobbing.
            painter.drawRegion(frame.image, 0, (this.phaseOffset + GameMain.frameCounter / this.frameRate) % this.frames * this.height, this.spriteWidth, this.height + this.verticalSpeed / 10, 0, this.posX, this.posY, 33);
         }

         if (this.role == 99) {
            int shift = 0;
            if (TileMap.modeFlag == 4) {
               shift = 3;
            }

            Fonts.defaultFont.drawText(painter, (new StringBuffer()).append(TileMap.getName(TileMap.counterA)).toString(), this.posX, this.posY - 22 - this.verticalSpeed / 10 - shift, 2);
         } else {
            ImageWrapper flag;
            int bounce;
            if (this.role == 98 && GameScreen.minimapFlag != null && (flag = ItemDefinition.findSprite(GameScreen.minimapFlag.spriteId)) != null && flag.image != null) {
               bounce = 0;
               // The flag hops 2 pixels sideways on odd animation phases.
               if ((this.phaseOffset + GameMain.frameCounter / this.frameRate) % 2 == 1) {
                  bounce = -2;
               }

               // -1 means the frame count has not been worked out yet.
               if (flag.frameCount == -1) {
                  flag.refreshFrameCount();
               }

               if (flag.frameCount <= 1) {
                  painter.drawSprite(flag.image, this.posX + bounce + 2, this.posY - 52, 3);
               } else {
                  int delay;
                  // hold the last frame longer before looping
                  if (this.frameIndex >= flag.frameCount - 1) {
                     delay = 15;
                  } else {
                     delay = 3;
                  }

                  // Advances one frame once more than `delay` ticks have passed. The absolute
                  // difference still advances if the counter has gone backwards.
                  if (MathUtil.abs(GameMain.frameCounter - this.lastFrameTick) > delay) {
                     ++this.frameIndex;
                     if (this.frameIndex >= flag.frameCount) {
                        this.frameIndex = 0;
                     }

                     this.lastFrameTick = GameMain.frameCounter;
                  }

                  // Frames are stacked vertically, each a square of the flag's width.
                  painter.drawRegion(flag.image, 0, this.frameIndex * flag.width, flag.width, flag.width, 0, this.posX + bounce + 2, this.posY - 52, 3);
               }
            }
         }

         if (this.effectState > 0) {
            Painter target = painter;
            if (this.effectState == 1) {
               // State 1 uses the group's first tile. For example, group 3 gives tile 9, and the y
               // position gains the row's bob amount on odd phases of `frameCounter / 7`.
               InterfacePanel.icon99.drawTile(0 + spriteOffsets[this.tableIndex][3] * 3, this.posX + spriteOffsets[this.tableIndex][1], this.posY + spriteOffsets[this.tableIndex][2] - 3 + (this.phaseOffset + GameMain.frameCounter / 7) % 2 * spriteOffsets[this.tableIndex][4], 0, 24, target);
            }

            if (this.effectState == 2) {
               // State 2 alternates the group's second and third tiles every 4 ticks. Group 3
               // gives tiles 10 and 11.
               InterfacePanel.icon99.drawTile(1 + GameMain.frameCounter / 4 % 2 + spriteOffsets[this.tableIndex][3] * 3, this.posX + spriteOffsets[this.tableIndex][1], this.posY + spriteOffsets[this.tableIndex][2] - 3 + (this.phaseOffset + GameMain.frameCounter / 7) % 2 * spriteOffsets[this.tableIndex][4], 0, 24, target);
            }
         }

         if (this.index == -993 && GameScreen.session.showPower) {
            InterfacePanel.icon118.drawFrame(2, this.posX, this.posY - this.height - 30, 0, 3, painter);
            painter.setColor(-16711822);
            painter.fillRect(this.posX + 20, this.posY - this.height - 30 - 3, 3, 7);
            painter.setColor(-196864);
            // The moving marker sits at `posX - 43 + powerValue` and is drawn only for values
            // below 87.
            if (GameScreen.session.powerValue < 87) {
               painter.fillRect(this.posX - 43 + GameScreen.session.powerValue, this.posY - this.height - 30 - 3, 1, 7);
            }
         }
      }

      if (this.role != 99 && this.role != 98) {
         this.drawLabel(painter, this.labelStyle, 0);
      }

   }

   /**
    * Nothing is drawn while `isBlocked(0)` holds, or for the current target unless `mode` is
    * non-zero. `state` 4 lowers the label by 5 pixels.
    */
   public final void drawLabel(Painter painter, byte style, int mode) {
      if (!GameScreen.isBlocked((byte)0)) {
         if (GameScreen.target == null || GameScreen.target != this || mode != 0) {
            if (this.role != 99 && this.role != 98) {
               int lift = 0;
               if (this.state == 4) {
                  lift = 5;
               }

               int labelY = this.posY - this.verticalOffset - this.height - 18 + lift;
               int drawX;
               // Wide labels are built from two 4-pixel end caps and 40-pixel middle strips, with
               // the last strip cut to the remainder. For a width of 100, (100 - 8) / 40 = 2, so
               // full strips land at `posX - 26` and `posX + 14` and a 12-pixel strip lands at
               // `posX + 40`.
               if (this.labelWidth > 51) {
                  painter.drawRegion(InterfacePanel.slotImage22, 0, 2, 4, 13, 0, this.posX - this.labelWidth / 2 + 2, labelY + 6, 3);
                  painter.drawRegion(InterfacePanel.slotImage22, 47, 2, 4, 13, 0, this.posX + this.labelWidth / 2 - 2, labelY + 6, 3);
                  int lastSegment = (this.labelWidth - 8) / 40;

                  for(int segment = 0; segment <= (this.labelWidth - 8) / 40; ++segment) {
                     if (segment == lastSegment) {
                        int remainder = (this.labelWidth - 8) % 40;
                        painter.drawRegion(InterfacePanel.slotImage22, 4, 2, (this.labelWidth - 8) % 40, 13, 0, this.posX - this.labelWidth / 2 + 4 + 20 + segment * 40 - 20 + remainder / 2, labelY + 6, 3);
                     } else {
                        painter.drawRegion(InterfacePanel.slotImage22, 4, 2, 40, 13, 0, this.posX - this.labelWidth / 2 + 4 + 20 + segment * 40, labelY + 6, 3);
                     }
                  }
               } else {
                  painter.drawRegion(InterfacePanel.slotImage22, 0, 2, 51, 13, 0, this.posX, labelY + 6, 3);
               }

               int iconX = this.posX;
               Painter target;
               // With a secondary icon, the primary shifts to `posX - 10` and the secondary to
               // `posX + 10`. Without a primary, the reset puts the secondary back at `posX`.
               if (this.secondaryIcon > 0) {
                  iconX -= 10;
               }

               if (this.primaryIcon >= 0) {
                  drawX = iconX;
                  target = painter;
                  InterfacePanel.icon88.drawFrame(this.primaryIcon, drawX, this.posY - this.height - 30, 0, 3, target);
                  iconX += 20;
               } else {
                  iconX = this.posX;
               }

               // The secondary icon blinks, showing for 12 of every 14 ticks.
               if (this.secondaryIcon > 0 && GameMain.frameCounter % 14 < 12) {
                  drawX = iconX;
                  target = painter;
                  InterfacePanel.icon69.drawFrame(this.secondaryIcon, drawX, this.posY - this.height - 31, 0, 3, target);
               }

               if (mode == 1) {
                  InterfacePanel.drawText(painter, this.name, this.posX, labelY, 2, style, 7);
               } else {
                  InterfacePanel.drawText(painter, this.name, this.posX, labelY, 2, style);
               }

               this.drawNameplate(painter);
            }
         }
      }
   }

   /**
    * Only role 1 gets an icon. Strip sprites give a crop of at most 18 by 18 from the first frame,
    * centered horizontally and moved by the offsets from `setAppearance`.
    */
   public final void drawIcon(Painter painter, int x, int y, int anchor) {
      if (this.role == 1) {
         if (this.initialType == 1) {
            Mob.drawFrame(painter, this.iconId, this.iconX, this.iconY, x, y + 38, anchor);
         } else {
            ImageWrapper frame;
            if ((frame = ImageCache.get(this.appearance, ImageCache.frameTable, (short)5000)).image != null) {
               if (this.spriteWidth == 0) {
                  this.height = GameImage.scaledHeight(frame.image.image) / this.frames;
                  this.spriteWidth = GameImage.scaledWidth(frame.image.image);
               }

               int iconHeight = 18;
               int iconWidth = 18;
               if (18 > this.height) {
                  iconHeight = this.height;
               }

               if (18 > this.spriteWidth) {
                  iconWidth = this.spriteWidth;
               }

               painter.drawRegion(frame.image, this.spriteWidth / 2 - iconWidth / 2 + this.offsetX, this.offsetY, iconWidth, iconHeight, 0, x, y, 3);
            }

         }
      }
   }

   /**
    * Index -119 never bobs. Otherwise `verticalSpeed` moves by `bobStep` each tick and turns back
    * above 0 or below -50, so it ranges from about -54 to 4. The random flip occasionally turns it
    * early.
    */
   public final void updateBob() {
      if (this.index == -119) {
         return;
      } else {
         if (MathUtil.randomInt(40) == 0) {
            if (MathUtil.randomInt(2) == 0) {
               this.bobStep = 4;
            } else {
               this.bobStep = -4;
            }
         }

         if (this.verticalSpeed > 0 && this.bobStep > 0) {
            this.bobStep = -4;
         } else if (this.verticalSpeed < -50 && this.bobStep < 0) {
            this.bobStep = 4;
         }

         this.verticalSpeed += this.bobStep;
      }
   }

   public final void onTick() {
      this.updateState();
      this.tickShade(this.shade);
      if (TileMap.modeFlag == 4) {
         this.updateBob();
      }

      // While this role-99 sprite is the target, status is requested once every 100 frames.
      if (GameScreen.target != null && GameScreen.target == this && this.role == 99 && GameMain.frameCounter % 100 == 0) {
         PacketSender3.getInstance().requestStatus();
      }

   }

   /**
    * For role 98, a flag owned by the player's own clan sends the target packet, and any other
    * flag opens a dialog about that flag. Roles 1 and 2 interact locally, and every other role
    * sends the target packet.
    */
   public final void onClick() {
      if (this.role == 98) {
         if (GameScreen.minimapFlag != null) {
            if (GameScreen.session.clan != null) {
               (new StringBuffer()).append("vao day 222222222 clan=").append(GameScreen.session.clan.clanId).append("  ").append(GameScreen.minimapFlag.clanId);
            }
            if (GameScreen.session.clan != null && GameScreen.session.clan.clanId == GameScreen.minimapFlag.clanId) {
               PacketSender3.getInstance().sendTargetShort(this.index);
            } else {
               Dialog dialog;
               (dialog = new Dialog()).openFor(GameScreen.minimapFlag);
               GameMain.setDialog(dialog);
            }
         }
      } else if (this.role != 2 && this.role != 1) {
         PacketSender3.getInstance().sendTargetShort(this.index);
      } else {
         this.handleInteract();
      }

   }

   public final Widget getHandler() {
      return GameScreen.menuCancelAll;
   }

   /**
    * When at most one player is nearby, acts as if clicked and restarts the list timer.
    */
   public final void checkIdle() {
      if (BattleScreen.nearbyPlayers.size() <= 1) {
         this.onAction(2);
         BattleScreen.listTimer = 0;
      }

   }

   public final void onAction(int action) {
      if (action == 2) {
         this.onClick();
      }

   }

   /**
    * Reports `role`, not the `kind` field set to 2.
    */
   public final int getKind() {
      return this.role;
   }

   /**
    * Takes the first row whose appearance matches. When no row matches, `tableIndex` keeps its
    * previous value, which is 0 at first.
    */
   public final void findSpriteIndex() {
      if (this.effectState == 1 || this.effectState == 2) {
         for(int i = 0; i < spriteOffsets.length; ++i) {
            if (this.appearance == spriteOffsets[i][0]) {
               this.tableIndex = i;
               break;
            }
         }

      }
   }

   public static void clears() {
      spriteOffsets = (int[][])null;
   }

   static {
      // On class load, registers with `Static` and then builds the offset table.
      Static.regClass(0);
      cinitclone();
   }

   public static void cinitclone() {
      IntRegistry.add(26);
      initSpriteTable();
   }
}
