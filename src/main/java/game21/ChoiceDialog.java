/*
 * Builds, animates and draws a centered panel that lists a set of items under a title, with its
 * layout and behavior chosen by a byte kind. init sizes the panel from item labels and the wrapped
 * message, picks a list label and header tier, and adds a close button (plus an extra button for
 * kind 1). initWithAnchor instead sets up kind 22, where items float upward above a character and
 * are echoed to the chat box. Each tick steps the effect sprites, then either scrolls kind 22
 * items until it clears MainCanvas.topDialog, or grows the panel, reads input and reveals items on
 * a ten-frame cadence. Static color tables are filled at class load and released by clears.
 */
package game21;

public final class ChoiceDialog extends Dialog {
   /**
    * Three colors per header tier, for the outer, middle and inner rectangle, read at tier * 3;
    * the 18 entries cover six tiers.
    */
   private static int[] tierColors;
   /**
    * Card grid row colors: entries 0 and 1 fill the outer rectangle and entries 2 and 3 the inner
    * one, picked by row parity.
    */
   private static int[] rowColors;
   private Item[] units;
   private String listLabel = "";
   /**
    * A negative tier means no tier header, so paint falls back to the plain rounded header bar.
    */
   private byte tier = -1;
   /**
    * Reveal stage for kind 21: 0 draws the jittering sliced portrait, 1 the whole portrait, and 2
    * lets key and hover input through.
    */
   private byte phase = 0;
   public static ItemStack lastChoice;
   /**
    * Count of leading units that paint draws; animated kinds start at 0 and tick raises it by one
    * per reveal.
    */
   private int visibleCount = 0;
   private int frame;
   /**
    * Y of the first list row, recorded by paintUnits so tick can place the sparkle beside the next
    * row to be revealed.
    */
   private int listTop;
   /**
    * Pixels per tick that kind 22 items rise.
    */
   private int scrollSpeed;
   /**
    * Ticks counted once every kind 22 item has reached posY >= 0; at 40 the dialog closes.
    */
   private int settleFrames;
   /**
    * Total kind 22 ticks; at 200 the dialog closes whether or not the items settled.
    */
   private int ageFrames;
   private short sessionId;
   private AnimatedSprite portrait;
   /**
    * Character above which kind 22 items are drawn; set only by initWithAnchor.
    */
   private Character anchor = null;
   // Vertical offsets of the three portrait slices, one row per animation frame
   private int[][] slotOffsets;

   /**
    * The table has 38 rows, so phase 0 lasts 38 frames; the outer slices move in opposite
    * directions while the middle one stays put, changing every two frames for the first 18 rows
    * and every frame after that.
    */
   public ChoiceDialog() {
      this.slotOffsets = new int[][]{
         {-1, 0, 1},
         {-1, 0, 1},
         {0, 0, 0},
         {0, 0, 0},
         {1, 0, -1},
         {1, 0, -1},
         {-1, 0, 1},
         {-1, 0, 1},
         {0, 0, 0},
         {0, 0, 0},
         {1, 0, -1},
         {1, 0, -1},
         {-1, 0, 1},
         {-1, 0, 1},
         {0, 0, 0},
         {0, 0, 0},
         {1, 0, -1},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1},
         {0, 0, 0},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1},
         {-1, 0, 1},
         {0, 0, 0},
         {1, 0, -1}
      };
   }

   /**
    * Must run before tick and paint, since both read units, visibleCount and the layout set here.
    * Kinds 0 and 3 show every unit at once under the reward label; kinds 1, 2 and 10 and above
    * start with none visible and reveal them over time. Kinds 10 to 19 also set the header tier to
    * kind - 10, so kind 12 gives tier 2.
    */
   public final void init(final byte kind , String title , String message , Item[] units , final short sessionId) {
        this.portrait = null;
        this.kind = kind;
        this.units = units;
        this.title = title;
        this.sessionId = sessionId;
        this.rowHeight = 22;
        this.effects.clear();
        this.font = Fonts.FontRenderer;
        this.frame = 0;
        this.reset();
        this.components = new ObjectList();
        if (kind != 0 && kind != 3) {
            if (kind == 1 || kind == 2 || kind >= 10) {
                this.rowHeight = 26;
                this.listLabel = TextResources.ReceivedPrefix;
                this.visibleCount = 0;
                if (kind >= 10 && kind < 20) {
                    this.tier = (byte)(kind - 10);
                }

                // For kind 1, an extra button is offered only when lastChoice matches a stack in
                // PlayerUnit.allEntities by id and type and that stack holds more than one; the
                // search stops at the first match.
                if (kind == 1) {
                    boolean needAddItem = false;
                    if (lastChoice != null) {
                        for (int i = 0; i < PlayerUnit.allEntities.size(); ++i) {
                            ItemStack item = (ItemStack)PlayerUnit.allEntities.get(i);
                            if (item.id == lastChoice.id && item.type == lastChoice.type) {
                                if (item.count > 1) {
                                    needAddItem = true;
                                }
                                break;
                            }
                        }
                    }

                    if (needAddItem) {
                        // Action code 11 tells this widget apart from the close button, which uses
                        // 10.
                        Widget button = new Widget(TextResources.OpenNextLabel, 11, this);
                        this.components.add(button);
                    }
                } else if (kind == 21) {
                    this.portrait = null;
                    this.visibleCount = this.units.length;
                    ImageRef imageRef = SpriteCache.getImageData(this.sessionId, SpriteCache.imageTable, (short)23000);
                    if (imageRef != null && imageRef.image != null) {
                        this.portrait = new AnimatedSprite(imageRef.image, 2);
                    }

                    this.effects.add(BattleScreen.createHealthBarSprite(GameCanvas.centerX, GameCanvas.centerY));
                }
            }
        } else {
            this.listLabel = TextResources.RewardPrefix;
            this.visibleCount = this.units.length;
        }

        // The close button is added after any kind 1 button, so it is always the last component.
        this.cancelButton = new Widget(TextResources.CloseLabel, 10, this);
        this.components.add(this.cancelButton);
        this.textLines = null;
        this.width = 160;
        // Width grows to fit the widest "level name" label plus 60 px for icon and margins; type 3
        // items show the name alone. A 130 px label gives width 190.
        if (units != null) {
            for (int i = 0; i < units.length; ++i) {
                String name = new StringBuffer(String.valueOf(units[i].level)).append(" ").append(units[i].name).toString();
                if (units[i].type == 3) {
                    name = units[i].name;
                }

                int nameWidth = Fonts.labelFont.textWidth(name);
                if (nameWidth + 60 > this.width) {
                    this.width = nameWidth + 60;
                }
            }
        }

        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }

        // The card grid gets a fixed width and a 44 px row, applied after the screen-width clamp.
        if (kind == 20) {
            this.width = 190;
            this.rowHeight = 44;
        }

        int textLineCount = 0;
        if (message != null && message.length() > 0) {
            // Wrapping at width - 20 leaves a 10 px margin on each side.
            this.textLines = this.font.wrapText(message, this.width - 20);
            textLineCount = this.textLines.length;
        }

        // Base height: wrapped text rows, padding, one button box and one row for the list label,
        // then the header.
        this.height = MainCanvas.rowHeight * textLineCount + Dialog.padding + (Widget.defaultBoxHeight + this.rowHeight);
        this.height += MainCanvas.headerHeight;
        if (this.units != null) {
            // Kind 3 uses 50 px per unit for large icons, and the tier comes from value - 500 of
            // the last unit, since each pass overwrites it; a value of 503 gives tier 3.
            if (kind == 3) {
                this.height += this.units.length * 50;
                if (units != null) {
                    for (int i = 0; i < units.length; ++i) {
                        this.tier = (byte)(units[i].value - 500);
                    }
                }
            } else if (kind == 20) {
                // Kind 20 replaces the accumulated height with units.length / 3 + 1 grid rows plus
                // the button box, so 9 units at 44 px give 176 plus the box.
                this.height = this.units.length / 3 + 1;
                this.height *= this.rowHeight;
                this.height += Widget.defaultBoxHeight;
            } else {
                this.height += this.units.length * this.rowHeight;
            }
        }

        // Tier is capped at the last badge frame only when graphics are full; in low graphics
        // paint never draws a tier header.
        if (!MainCanvas.lowGraphic && this.tier >= PanelRenderer.tierBadges.frameCount) {
            this.tier = (byte)(PanelRenderer.tierBadges.frameCount - 1);
        }

        this.panelWidth = this.width;
        // The paper panel and its clip in paint use barWidth rather than width.
        this.barWidth = 5;
        // Centered on the canvas, lifted 5 px above true center.
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2 - 5;
        this.layoutButtons(-2, false);
    }

   /**
    * Kind 22 draws only the floating item labels above the anchor, kind 21 in phases 0 and 1 draws
    * only the portrait and its effects, and all other cases draw the full panel with header, text,
    * units, effects and widgets.
    */
   public final void paint(Painter g) {
      int i;
      if (this.kind == 22) {
         for(i = 0; i < this.units.length; ++i) {
            Item mountNpc = this.units[i];
            // Only items that have risen between 0 and 119 px are drawn; items still waiting
            // (negative posY) or risen further stay hidden.
            if (mountNpc.posY >= 0 && mountNpc.posY < 120) {
               if (mountNpc.type == 99) {
                  g.drawImage(PanelRenderer.specialItemIcon, this.anchor.posX, this.anchor.posY - 52 - mountNpc.posY, 3);
                  PanelRenderer.getFont(mountNpc.style)
                     .drawText(
                        g,
                        new StringBuffer(" ").append(mountNpc.level).append(mountNpc.name).toString(),
                        this.anchor.posX + 14,
                        this.anchor.posY - 56 - mountNpc.posY,
                        0
                     );
               } else {
                  mountNpc.drawIcon(g, this.anchor.posX, this.anchor.posY - 52 - mountNpc.posY);
                  String label = new StringBuffer(String.valueOf(mountNpc.level)).append(" ").append(mountNpc.name).toString();
                  if (mountNpc.type == 3) {
                     label = mountNpc.name;
                  }

                  PanelRenderer.drawEmbossedText(g, label, this.anchor.posX + 15, this.anchor.posY - 56 - mountNpc.posY, 0, mountNpc.style);
               }
            }
         }
      } else {
         MainCanvas.resetClip(g);
         // Effects are split into two passes: those with idleTicks == -1 are drawn here under the
         // portrait, and the rest later over the panel.
         if (this.kind == 21 && (this.phase == 0 || this.phase == 1)) {
            for(i = 0; i < this.effects.size(); ++i) {
               Seeker effect = (Seeker)this.effects.get(i);
               if (effect.idleTicks == -1) {
                  effect.drawAt(g, 0, 0);
               }
            }

            this.paintSlots(g);
            MainCanvas.resetClip(g);
         } else {
            if (this.kind == 21) {
               // The green border sits 4 px outside the panel on every side.
               PanelRenderer.drawGreenBorder(g, GameCanvas.centerX - this.panelWidth / 2 - 4, this.y - 4, this.panelWidth + 8, this.height + 8);
               MainCanvas.resetClip(g);
            } else if (this.kind == 2 || this.kind == 3 || this.kind >= 10 && this.kind <= 19) {
               PanelRenderer.drawBlueBorder(g, GameCanvas.centerX - this.panelWidth / 2, this.y, this.panelWidth, this.height);
               MainCanvas.resetClip(g);
            } else {
               // The clip narrows later drawing to the bar's width, so panel contents show only
               // inside the bar.
               PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.barWidth / 2, this.y, this.barWidth, this.height, 0);
               MainCanvas.resetClip(g);
               g.setClip(GameCanvas.centerX - this.barWidth / 2, 0, this.barWidth, GameCanvas.screenHeight);
            }

            if (this.kind == 21) {
               g.setColor(-1267638);
               g.fillRect(this.x + this.width / 2 - 45, this.y + 13, 90, 16);
               g.setColor(-6221);
               g.fillRect(this.x + this.width / 2 - 45, this.y + 14, 90, 14);
               g.setColor(-1826);
               g.fillRect(this.x + this.width / 2 - 45, this.y + 17, 90, 8);
               // The same cap image is drawn at both ends of the 90 px bar, with transform 2 on
               // the right end.
               g.drawRegion(PanelRenderer.bannerCapImage, 0, 0, 16, 16, 0, this.x + this.width / 2 - 45 - 15, this.y + 11 + 2, 0);
               g.drawRegion(PanelRenderer.bannerCapImage, 0, 0, 16, 16, 2, this.x + this.width / 2 + 45 - 1, this.y + 11 + 2, 0);
            } else if (this.kind == 20) {
               // Card images are loaded on first use and then kept in PanelRenderer.
               if (PanelRenderer.cardImages == null) {
                  loadCardImages();
               }

               g.setColor(-6325937);
               g.fillRect(this.x + this.width / 2 - 60, this.y + 13, 120, 16);
               g.setColor(-4418715);
               g.fillRect(this.x + this.width / 2 - 60, this.y + 14, 120, 14);
               g.drawRegion(PanelRenderer.cardImages[0], 0, 0, 16, 16, 0, this.x + this.width / 2 - 60 - 15, this.y + 11 + 2, 0);
               g.drawRegion(PanelRenderer.cardImages[0], 0, 0, 16, 16, 2, this.x + this.width / 2 + 60 - 1, this.y + 11 + 2, 0);
            } else if (this.tier >= 0 && !MainCanvas.lowGraphic) {
               // Three nested rectangles, each 1 px smaller on every side, take the tier's three
               // colors, with the tier badge drawn at both ends.
               g.setColor(tierColors[this.tier * 3]);
               g.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
               g.setColor(tierColors[this.tier * 3 + 1]);
               g.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
               g.setColor(tierColors[this.tier * 3 + 2]);
               g.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
               PanelRenderer.tierBadges.draw(this.tier, this.x + 15, this.y + 11 + 10, 0, 3, g);
               PanelRenderer.tierBadges.draw(this.tier, this.x + 15 + (this.width - 28), this.y + 11 + 10, 2, 3, g);
            } else {
               g.setColor(-805042);
               g.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
            }

            PanelRenderer.drawOutlinedText(g, this.title, this.x + this.width / 2, this.y + 15, 2, 6, 5);
            int currentY = this.y + MainCanvas.headerHeight + 10;
            if (this.textLines != null) {
               for(int line = 0; line < this.textLines.length; ++line) {
                  // For kind 0 the first text line is centered in the label font; every other line
                  // is left-aligned.
                  if (line == 0 && this.kind == 0) {
                     Fonts.labelFont.drawText(g, this.textLines[line], this.x + this.width / 2, currentY, 2);
                  } else {
                     this.font.drawText(g, this.textLines[line], this.x + 15, currentY, 0);
                  }

                  currentY += MainCanvas.rowHeight;
               }
            }

            if (this.units != null) {
               if (this.kind == 20) {
                  this.paintCardSlots(g, currentY);
               } else {
                  this.paintUnits(g, currentY);
               }
            }

            // Effects with idleTicks other than -1 are drawn both with draw and with drawAt, over
            // the panel contents.
            for(i = 0; i < this.effects.size(); ++i) {
               Seeker effect = (Seeker)this.effects.get(i);
               if (effect.idleTicks != -1) {
                  effect.draw(g);
                  effect.drawAt(g, 0, 0);
               }
            }

            if (this.components != null) {
               for(i = 0; i < this.components.size(); ++i) {
                  Widget widget = (Widget)this.components.get(i);
                  widget.draw(g, widget.posX, widget.posY);
               }

            }
         }
      }
   }

   /**
    * In phase 0 the portrait is split into three vertical slices, each shifted by its slotOffsets
    * entry for the current frame plus a shared jitter from frame 10 onward, wider horizontally
    * from frame 24. At frame 4, row {1, 0, -1} moves the left slice down 1 px and the right slice
    * up 1 px. Phase 1 draws sprite frame 1 whole and centered.
    */
   private void paintSlots(Painter g) {
      int xx;
      int yy;
      if (this.phase == 0) {
         // Returning here stops the slotOffsets lookup from going past the table and skips drawing
         // until the portrait has loaded.
         if (this.portrait == null || this.frame >= this.slotOffsets.length) {
            return;
         }

         xx = 0;
         yy = 0;
         if (this.frame >= 10 && this.frame < 24) {
            xx = MathUtil.randomNonZero(2);
            yy = MathUtil.randomNonZero(2);
         } else if (this.frame >= 24) {
            xx = MathUtil.randomNonZero(3);
            yy = MathUtil.randomNonZero(2);
         }

         for(int slice = 0; slice < 3; ++slice) {
            g.drawRegion(
               this.portrait.image,
               slice % 3 * this.portrait.frameWidth / 3,
               0,
               this.portrait.frameWidth / 3,
               this.portrait.frameHeight,
               0,
               GameCanvas.centerX - this.portrait.frameWidth / 2 + slice % 3 * (this.portrait.frameWidth / 3) + xx,
               GameCanvas.centerY - this.portrait.frameHeight / 2 + this.slotOffsets[this.frame][slice % 3] + yy,
               0
            );
            // The sparkle is drawn after the middle slice, so it sits above the first two slices
            // and below the third.
            if (slice == 1) {
               PanelRenderer.slotSparkle.draw(this.frame % PanelRenderer.slotSparkle.frameCount, GameCanvas.centerX + xx, GameCanvas.centerY + yy, 0, 3, g);
            }
         }
      } else if (this.phase == 1 && this.portrait != null) {
         this.portrait.draw(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, g);
      }

   }

   /**
    * The themed box is sized for all units, not only the visible ones, so it keeps its size while
    * rows are revealed. Kind 3 has no box and steps 50 px per icon. The loop runs to visibleCount
    * but also checks units.length.
    */
   private void paintUnits(Painter g, int currentY) {
      this.font.drawText(g, this.listLabel, this.x + 15, currentY, 0);
      if (this.kind != 3) {
         PanelRenderer.drawThemedBox(g, this.x + 10, currentY + this.rowHeight / 2 + 5, this.width - 20, this.units.length * this.rowHeight, (byte)0, 4);
      }

      currentY += this.rowHeight;
      this.listTop = currentY;

      for(int i = 0; i < this.visibleCount; ++i) {
         if (i < this.units.length) {
            Item unit = this.units[i];
            if (this.kind == 3) {
               unit.drawIcon(g, this.x + this.width / 2, currentY + 16);
               currentY += 50;
            } else {
               if (unit.type == 99) {
                  g.drawImage(PanelRenderer.specialItemIcon, this.x + 28, currentY + this.rowHeight / 4 + 1, 3);
                  PanelRenderer.getFont(unit.style).drawText(g, new StringBuffer(" ").append(unit.level).append(unit.name).toString(), this.x + 42, currentY, 0);
               } else {
                  unit.drawIcon(g, this.x + 28, currentY + this.rowHeight / 4);
                  String label = new StringBuffer(String.valueOf(unit.level)).append(" ").append(unit.name).toString();
                  if (unit.type == 3) {
                     label = unit.name;
                  }

                  PanelRenderer.drawEmbossedText(g, label, this.x + 43, currentY, 0, unit.style);
               }

               currentY += this.rowHeight;
            }
         }
      }

   }

   /**
    * Units fill a three-column grid whose columns sit at -rowHeight, 0 and +rowHeight from the
    * panel center. At rowHeight 44, slot 4 is in column 1 and row 1, so it is drawn at the center
    * x and at yy = currentY + 22 + 44 - 4 = currentY + 62. Row backgrounds are drawn for
    * units.length / 3 full rows, in colors and images that alternate by row parity.
    */
   private void paintCardSlots(Painter g, int currentY) {
      int row;
      int slot;
      if (PanelRenderer.cardImages == null) {
         loadCardImages();
      }

      for(row = 0; row < this.units.length / 3; ++row) {
         g.setColor(rowColors[0 + row % 2]);
         g.fillRect(this.x + this.width / 2 - 50, currentY + row * this.rowHeight, 100, 36);
         g.setColor(rowColors[2 + row % 2]);
         g.fillRect(this.x + this.width / 2 - 49, currentY + row * this.rowHeight + 1, 98, 34);
         g.drawRegion(PanelRenderer.cardImages[1 + row % 2], 0, 0, 36, 36, 0, this.x + this.width / 2 - 80, currentY + row * this.rowHeight, 0);
         g.drawRegion(PanelRenderer.cardImages[1 + row % 2], 0, 36, 36, 36, 0, this.x + this.width / 2 + 80 - 36, currentY + row * this.rowHeight, 0);
         // Each row takes its own 17 px high strip of image 4, picked by row index.
         g.drawRegion(PanelRenderer.cardImages[4], 0, row * 17, 13, 17, 0, this.x + this.width / 2 - 70, currentY + row * this.rowHeight + this.rowHeight / 2 - 5, 3);
      }

      for(slot = 0; slot < this.units.length; ++slot) {
         int xx = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (slot % 3);
         int yy = currentY + this.rowHeight / 2 + this.rowHeight * (slot / 3) - 4;
         // The empty slot frame is drawn for every slot, with its 30 px tile picked by row parity;
         // a revealed unit with a negative value keeps the slot empty.
         g.drawRegion(PanelRenderer.cardImages[3], 0, slot / 3 % 2 * 30, 30, 30, 0, xx, yy, 3);
         if (slot < this.visibleCount) {
            Item unit;
            if ((unit = this.units[slot]).value >= 0) {
               if (unit.type == 99) {
                  g.drawImage(PanelRenderer.specialItemIcon, xx, yy - 3, 3);
               } else {
                  unit.drawIcon(g, xx, yy - 3);
               }

               PanelRenderer.getFont(unit.style).drawText(g, new StringBuffer(String.valueOf(unit.level)).toString(), xx - 1, yy + 3, 0);
            }
         }
      }

   }

   /**
    * Fills the shared PanelRenderer.cardImages with five images numbered 0 to 4, so later dialogs
    * reuse them.
    */
   private static void loadCardImages() {
      PanelRenderer.cardImages = new SpriteImage[5];

      for(int i = 0; i < PanelRenderer.cardImages.length; ++i) {
         String fileName = new StringBuffer("/interface/diavongquay").append(i).append(".png").toString();
         PanelRenderer.cardImages[i] = SpriteImage.loadFromResource(fileName);
      }

   }

   public final void tick() {
      int i;
      for(i = 0; i < this.effects.size(); ++i) {
         Seeker effect;
         (effect = (Seeker)this.effects.get(i)).step();
         if (effect.blocked) {
            this.effects.remove(effect);
            // Stepping back one index keeps the loop from skipping the effect that moved into the
            // removed slot.
            --i;
         }
      }

      // Every kind 22 item rises scrollSpeed per tick, and the list counts as settled once no posY
      // is negative. With five items at speed 4, the last starts at -96 and reaches 0 on tick 24,
      // and settleFrames hits 40 on tick 63, closing the dialog.
      if (this.kind == 22) {
         ++this.ageFrames;
         if (this.units != null) {
            boolean settled = true;

            for(i = 0; i < this.units.length; ++i) {
               Character unit;
               (unit = this.units[i]).posY += this.scrollSpeed;
               if (unit.posY < 0) {
                  settled = false;
               }
            }

            if (settled) {
               ++this.settleFrames;
               if (this.settleFrames >= 40) {
                  MainCanvas.topDialog = null;
               }
            }
         } else {
            MainCanvas.topDialog = null;
         }

         if (this.ageFrames >= 200) {
            MainCanvas.topDialog = null;
         }

      } else if (this.closing) {
         this.shrink();
      } else {
         this.grow();
         if (MainCanvas.isVirtualKeysAllowed()) {
            this.handleKeyPress();
         }

         this.handleHover();
         // Kind 21 runs 38 frames of phase 0, resets frame to 0, holds phase 1 for three frames,
         // then enters phase 2, where input is accepted.
         if (this.kind == 21) {
            ++this.frame;
            if (this.phase == 0) {
               if (this.frame >= this.slotOffsets.length) {
                  this.phase = 1;
                  this.frame = 0;
               }

               if (this.frame % 5 == 0 && this.portrait == null) {
                  ImageRef imageRef = SpriteCache.getImageData(this.sessionId, SpriteCache.imageTable, (short)23000);
                  if (imageRef != null && imageRef.image != null) {
                     this.portrait = new AnimatedSprite(imageRef.image, 2);
                  }
               }
            } else if (this.phase == 1 && this.frame >= 3) {
               this.phase = 2;
            }
         } else if (this.kind != 1 && this.kind != 2 && (this.kind < 10 || this.kind > 19)) {
            // For the card grid, a sparkle is spawned at the next slot when frame % 10 == 2, and
            // the slot is revealed at frame % 10 == 0, eight ticks later. Its y starts at y +
            // headerHeight + 10, the start that paint uses when there are no text lines.
            if (this.kind == 20 && this.visibleCount < this.units.length) {
               ++this.frame;
               int ex;
               int ey;
               if (this.frame % 10 == 2) {
                  ex = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                  ey = this.y + MainCanvas.headerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                  this.effects.add(BattleScreen.createEffect((short)53, ex, ey, (byte)0));
               }

               if (this.frame % 10 == 0) {
                  ++this.visibleCount;
               }
            }
         } else if (this.visibleCount < this.units.length) {
            ++this.frame;
            if (this.frame % 10 == 2) {
               this.effects.add(BattleScreen.createEffect((short)53, this.x + 30, this.listTop + this.visibleCount * this.rowHeight, (byte)0));
            }

            if (this.frame % 10 != 0) {
               return;
            }

            ++this.visibleCount;
         }

      }
   }

   /**
    * Input is ignored for kind 22 and for kind 21 before phase 2. Group 0 moves the selection back
    * and group 2 forward, with the index clamped to the component range. When the selection
    * changes and lands on a widget with empty text, it falls back to index 0, and only that widget
    * is marked hovered. Key 5 activates the selected widget.
    */
   public final void handleKeyPress() {
      if (this.kind == 22) {
      } else if (this.kind != 21 || this.phase == 2) {
         int lastSelected = this.selectedIndex;
         int size = this.components.size();
         if (MainCanvas.isGroupPressed(0)) {
            --this.selectedIndex;
            MainCanvas.clearGroup(0);
         } else if (MainCanvas.isGroupPressed(2)) {
            ++this.selectedIndex;
            MainCanvas.clearGroup(2);
         }

         this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, size - 1, false);
         if (lastSelected != this.selectedIndex && MainCanvas.isVirtualKeysAllowed()) {
            if (((Widget)this.components.get(this.selectedIndex)).text.length() <= 0) {
               this.selectedIndex = 0;
            }

            for(int j = 0; j < size; ++j) {
               Widget widget = (Widget)this.components.get(j);
               if (j == this.selectedIndex) {
                  widget.hovered = true;
               } else {
                  widget.hovered = false;
               }
            }
         }

         if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (this.components != null && this.selectedIndex < this.components.size()) {
               Widget selected = (Widget)this.components.get(this.selectedIndex);
               selected.activate();
            }
         }

      }
   }

   /**
    * Hover uses the same gating as key input, so the portrait reveal of kind 21 cannot be clicked
    * through.
    */
   public final void handleHover() {
      if (this.kind == 22) {
      } else if (this.kind != 21 || this.phase == 2) {
         super.handleHover();
      }
   }

   /**
    * Sets up kind 22 without computing any panel layout. Items start 24 px apart below their start
    * point, so they appear one after another as they rise; five or more items rise at 4 px per
    * tick instead of 3. The message and each item label are also posted to the chat box.
    */
   public final void initWithAnchor(byte kind , String title, final String string, final Item[] items, final short sessionId, final Character anchor) {
      this.portrait = null;
      this.kind = kind;
      this.units = items;
      this.title = title;
      this.sessionId = sessionId;
      this.anchor = anchor;
      this.scrollSpeed = 3;
      if (this.units.length >= 5) {
         this.scrollSpeed = 4;
      }

      MainCanvas.chatBox.addChatMessage(TextResources.SuperBossLabel, "", new StringBuffer("-- ").append(string).append(" --").toString(), (byte)1, false, 0);

      for(int i = 0; i < this.units.length; ++i) {
         Item item = this.units[i];
         item.posY = 0 - i * 24;
         String name = new StringBuffer(String.valueOf(item.level)).append(" ").append(item.name).toString();
         if (item.type == 3) {
            name = item.name;
         }

         MainCanvas.chatBox.addChatMessage(TextResources.SuperBossLabel, "", name, (byte)1, false, 5);
      }

   }

   /**
    * Must run before any tier header or card grid is painted, since paint indexes these tables
    * directly.
    */
   public static void initColors() {
      tierColors = new int[]{
         -9426176,
         -7714290,
         -7714290,
         -10158080,
         -7602176,
         -4784128,
         -15400104,
         -14283131,
         -12574276,
         -9947390,
         -6662127,
         -3373778,
         -15727484,
         -15597386,
         -13035009,
         -16513215,
         -15657359,
         -15195190
      };
      rowColors = new int[]{-1392245, -3563155, -863583, -2968700};
   }

   public static void cinitclone() {
      Loader.register(59);
      initColors();
   }

   /**
    * Releases the shared tables and lastChoice; initColors must run again before those colors are
    * painted.
    */
   public static void clears() {
      lastChoice = null;
      tierColors = null;
      rowColors = null;
   }

   static {
      Static.regClass(3);
      cinitclone();
   }
}
