/*
 * Shows one clan's ItemData in four stacked sections (info, stats, potential and description)
 * inside a drag-scrolled area. setBounds must run before drawPanel, because it picks the shared
 * fonts, measures label widths, wraps the description, sizes the DragScroller from the row count
 * and creates the three buttons. selectedIndex 0 to 3 chooses a section, and activateSlot and
 * updateScrollPosition keep the scroll offset and the focused button in step with it. Taps in
 * updateSlots and button activations end in onRelease, where event codes 1 to 4 send packets or
 * open a prompt dialog.
 */
package game19;

// Clan information panel with info, stats, potential and description sections.
public final class ClanInfoPanel extends ChatPanel {
   /**
    * Pixel width of each info label in labelFont, so each value is drawn just after its label.
    */
   private int[] columnOffsets;
   /**
    * Shared by all instances. It is set in setBounds and cleared in clearCaches, so setBounds must
    * run again after a cache clear before drawing.
    */
   private static Fonts labelFont;
   private static Fonts textFont;
   public ItemData info;
   private String[] descriptionLines;
   private MenuItem closeButton;
   private MenuItem donateButton;
   private MenuItem upgradeButton;
   /**
    * Stat row highlighted in the potential section. Key input keeps it between 0 and the last stat
    * index.
    */
   private int selectedItem = 0;
   private PromptDialog dialog;
   /**
    * Number of description lines, never below 2, used for both the scroll range and the
    * description frame height.
    */
   private int itemCount = 2;
   /**
    * lastTickTime and animFrame drive the large icon animation: the frame counter value at the
    * last frame step, and the frame currently shown.
    */
   private int lastTickTime = 0;
   private int animFrame = 0;
   // Scroll offsets, in rows, for each section.
   private int[] all_offset = new int[]{0, 4, 8, 16, 20, 20};

   static{
      Static.regClass(93);
      initValues();
   }

   public ClanInfoPanel(String objectName, ItemData container) {
      super(objectName, (byte)5);
      this.info = container;
   }

   public final void onRelease(int event, int value) {
      switch(event) {
      case 1:
         // Sends packet type 6 with value 1 and the currently highlighted stat index.
         PacketSender2.getInstance().sendMixedTyped((byte)6, "", 1, (byte)this.selectedItem);
         return;
      case 2:
         // The prompt's confirm item carries event 4 back to this panel. Case 4 then reads this
         // dialog, so case 2 must have run first.
         this.dialog = new PromptDialog();
         this.dialog.showPrompt(GameStrings.newGuildMessagePrompt, new MenuItem(GameStrings.notificationLabel, 4, this), false, GameStrings.guildAnnouncementLabel);
         GameMain.setMenu(this.dialog);
         return;
      case 3:
         PacketSender2.getInstance().sendMixedTyped((byte)13, "", 0, (byte)0);
         return;
      case 4:
         String text;
         // Only non-empty text is sent, as packet type 5. The screens are cleared either way.
         if((text = this.dialog.inputField.getText()).length() > 0) {
            PacketSender2.getInstance().sendMixedTyped((byte)5, text, 0, (byte)0);
         }
         GameMain.clearScreens();
         break;
      default:
         break;
      }
   }

   public final void setBounds(int left, int top, int width, int height, int inset, int rowHeight) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.inset = inset;
      // The row height argument is kept in gap. The rows actually drawn are 4 pixels taller than
      // the global row height.
      this.gap = rowHeight;
      this.rowHeight = GameMain.rowHeight + 4;
      labelFont = Fonts.boldFont;
      textFont = Fonts.wrapFont;
      this.columnOffsets = new int[GameStrings.guildInfoLabels.length];

      for(int i = 0; i < GameStrings.guildInfoLabels.length; ++i) {
         this.columnOffsets[i] = labelFont.measure(GameStrings.guildInfoLabels[i]);
      }

      this.descriptionLines = null;
      if(this.info != null) {
         this.setDescription(this.info.tag, width - 6);
      }

      // Counts the section headers plus all label, stat and description rows. For example, 8
      // labels, 5 stats and 3 description lines give 3 + 8 + 5 + 3 = 19 rows. At 24 pixels per
      // row, the scroll range is 19 * 24 + 5 - height.
      int rows = 2 + 1 + GameStrings.guildInfoLabels.length + GameStrings.statNames.length;
      this.itemCount = 2;
      if(this.descriptionLines != null) {
         this.itemCount = this.descriptionLines.length;
      }

      if(this.itemCount < 2) {
         this.itemCount = 2;
      }

      rows += this.itemCount;
      this.scrollBar = new DragScroller(left, top, width, height, rows * this.rowHeight + 1 + 4 - height, true);
      this.selectedIndex = 0;
      // Buttons are recreated on each call. Their codes 1, 2 and 3 match the cases in onRelease.
      this.donateButton = new MenuItem(GameStrings.addPointsTitle, 1, this);
      this.closeButton = new MenuItem(GameStrings.notificationLabel, 2, this);
      this.upgradeButton = new MenuItem(GameStrings.upgradeButtonLabel, 3, this);
   }

   public final void setDescription(String markup, int width) {
      // Relies on textFont, which setBounds assigns before calling this.
      this.descriptionLines = textFont.wrap(markup, width);
   }

   public final void drawPanel(ScreenGraphics g) {
      g.setClip(this.left - this.inset, this.top - 2, this.width + (this.inset << 1), this.height + 2);
      g.translate(0, -this.scrollBar.target);
      int y = this.top;
      int x = this.left + 2;
      // The info section frame is four rows high and is highlighted when section 0 is selected.
      // Each header strip is drawn twice, left and right of centre, the second copy with transform
      // 2.
      drawFrame(g, (byte)3, (byte)-1, 0, this.rowHeight << 2, y, this.selectedIndex == 0);
      g.drawRegion(UiRenderer.headerImage, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(UiRenderer.headerImage, 0, 0, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.plainFont.draw(g, GameStrings.infoTitle, x + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;

      int row;
      for(row = 0; row < 3; ++row) {
         labelFont.draw(g, GameStrings.guildInfoLabels[row], x, y, 0);
         if(row == 0) {
            // Reads info without a null check, so info must be set before the panel is drawn.
            textFont.draw(g, this.info.label, x + this.columnOffsets[row], y, 0);
         } else if(row == 1) {
            textFont.draw(g, this.info.description, x + this.columnOffsets[row], y, 0);
         } else {
            SpriteSlot ic;
            if(row == 2 && (ic = Item2.findLargeIcon(this.info.slot)) != null && ic.sprite != null) {
               // A scale of -1 means the frame count has not been computed yet.
               if(ic.scale == -1) {
                  ic.refreshScale();
               }

               if(ic.scale <= 1) {
                  // One frame or fewer is drawn as a still image. Otherwise the sprite holds
                  // square frames stacked vertically, spriteWidth pixels each.
                  g.drawImage(ic.sprite, x + this.columnOffsets[row] + 11, y + 4, 3);
               } else {
                  // Hold the last frame longer before the animation restarts.
                  int speed;
                  if(this.animFrame >= ic.scale - 1) {
                     speed = 15;
                  } else {
                     speed = 3;
                  }

                  // Example with scale 4: frames 0 to 2 each last just over 3 ticks, and frame 3
                  // lasts just over 15 ticks before the animation wraps to 0. abs keeps the
                  // animation stepping even if the frame counter goes back below lastTickTime.
                  if(MathUtil.abs(GameMain.frameCounter - this.lastTickTime) > speed) {
                     ++this.animFrame;
                     if(this.animFrame >= ic.scale) {
                        this.animFrame = 0;
                     }

                     this.lastTickTime = GameMain.frameCounter;
                  }

                  g.drawRegion(ic.sprite, 0, this.animFrame * ic.spriteWidth, ic.spriteWidth, ic.spriteWidth, 0, x + this.columnOffsets[row] + 11, y + 4, 3);
               }
            }
         }

         y += this.rowHeight;
      }

      drawFrame(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, y, this.selectedIndex == 1);
      g.drawRegion(UiRenderer.headerImage, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(UiRenderer.headerImage, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.plainFont.draw(g, GameStrings.statsLabel, x + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;
      if(this.info.quality > 0 && Hero.hudRows == 0) {
         if(UiRenderer.levelUpAnim == null) {
            // Loaded once into a static field shared with the renderer and reused afterwards.
            UiRenderer.levelUpAnim = Loader.load("/interface/clanlevelup.png", 12, 12);
         }

         // Advances one frame every 3 ticks and cycles through all frames of the strip.
         UiRenderer.levelUpAnim.drawFrame(GameMain.frameCounter / 3 % UiRenderer.levelUpAnim.frameCount, x + (this.width / 5 << 1) - 8, y + 5, 0, 3, g);
      }

      for(row = 3; row < 7; ++row) {
         labelFont.draw(g, GameStrings.guildInfoLabels[row], x, y, 0);
         int n;
         if(row == 3) {
            if(this.info.quality == 2 && Hero.hudRows == 0) {
               // Each stat row has two columns. The second starts at twice a fifth of the width,
               // for example x + 80 when the width is 200.
               textFont.draw(g, GameStrings.rebirthLabel, x + (this.width / 5 << 1), y, 0);
            } else {
               labelFont.draw(g, GameStrings.xpPrefix, x + (this.width / 5 << 1), y, 0);
               n = labelFont.measure(GameStrings.xpPrefix);
               textFont.draw(g, this.info.count + "/" + this.info.maxCount, x + (this.width / 5 << 1) + n, y, 0);
            }

            textFont.draw(g, this.info.level + "", x + this.columnOffsets[row], y, 0);
         } else if(row == 4) {
            textFont.draw(g, this.info.power + "/" + this.info.defense, x + this.columnOffsets[row], y, 0);
            labelFont.draw(g, GameStrings.activityLabel, x + (this.width / 5 << 1), y, 0);
            n = labelFont.measure(GameStrings.activityLabel);
            textFont.draw(g, this.info.durability + "", x + (this.width / 5 << 1) + n, y, 0);
         } else if(row == 5) {
            labelFont.draw(g, GameStrings.rebirthColon, x + (this.width / 5 << 1), y, 0);
            n = labelFont.measure(GameStrings.rebirthColon);
            textFont.draw(g, this.info.element + "", x + (this.width / 5 << 1) + n, y, 0);
            textFont.draw(g, this.info.weight + "", x + this.columnOffsets[row], y, 0);
         } else if(row == 6) {
            textFont.draw(g, this.info.rating + "", x + this.columnOffsets[row], y, 0);
            labelFont.draw(g, GameStrings.beriLabel + ": ", x + (this.width / 5 << 1), y, 0);
            n = labelFont.measure(GameStrings.beriLabel + ": ");
            textFont.draw(g, this.info.rarity + "", x + (this.width / 5 << 1) + n, y, 0);
         }

         y += this.rowHeight;
      }

      drawFrame(g, (byte)0, (byte)-1, 0, this.rowHeight * (GameStrings.statNames.length + 1), y, this.selectedIndex == 2);
      g.drawRegion(UiRenderer.headerImage, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(UiRenderer.headerImage, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.plainFont.draw(g, GameStrings.potentialLabel, x + this.width / 2, y + 3, 2);
      row = 0;
      // row is reused here as the point icon frame: 1 when free points exist, otherwise 0.
      if(this.info.freePoints > 0) {
         Fonts.valueFont.draw(g, "+" + this.info.freePoints, x + this.width - 2, y + 3, 1);
         row = 1;
      }

      y += this.rowHeight + 2;

      for(int i = 0; i < GameStrings.statNames.length; ++i) {
         labelFont.draw(g, GameStrings.statNames[i], x + 55, y, 1);
         StatBar.drawStatRow(g, (byte)103, this.info.ranges[i], this.info.minX, x + 59, y + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
         if(Hero.hudRows == 0) {
            g.drawRegion(UiRenderer.pointIcons, 0, row * 12, 12, 12, 0, x + this.width - 10, y + 6, 3);
            // Blinks the selected stat by drawing icon frame 0 over it on 3 of every 10 frames.
            if(this.selectedIndex == 2 && GameMain.frameCounter % 10 > 6 && i == this.selectedItem) {
               g.drawRegion(UiRenderer.pointIcons, 0, 0, 12, 12, 0, x + this.width - 10, y + 6, 3);
            }
         }

         y += this.rowHeight;
      }

      // Frame height is itemCount + 1 rows, so always at least three rows even for a short
      // description.
      drawFrame(g, (byte)1, (byte)-1, 0, this.rowHeight * (this.itemCount + 1), y, this.selectedIndex == 3);
      g.drawRegion(UiRenderer.headerImage, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(UiRenderer.headerImage, 0, 40, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.plainFont.draw(g, GameStrings.guildInfoLabels[7], x + this.width / 2, y + 3, 2);
      y += this.rowHeight + 3;
      if(this.descriptionLines != null) {
         for(int line = 0; line < this.descriptionLines.length; ++line) {
            textFont.draw(g, this.descriptionLines[line], x + 2, y, 0);
            y += this.rowHeight;
         }
      }

      // The superclass draws last, so its output lands on top of the sections.
      super.drawPanel(g);
   }

   public final void reset() {
      this.scrollBar.applyMomentum();
   }

   // Handles taps on the description, stats and potential sections.
   public final void updateSlots() {
      this.scrollBar.updateY();
      if(GameMain.pointerReleased && GameMain.isPointerInside(this.left, this.top, this.width, this.height)) {
         // Hit areas are first computed in content coordinates, then shifted by top minus the
         // scroll offset to match the screen. This one starts after the info, stats and potential
         // rows and covers the description.
         int y = (GameStrings.guildInfoLabels.length + 1 + GameStrings.statNames.length + 1) * this.rowHeight;
         if(GameMain.isTapInside(this.left, y - this.scrollBar.target + this.top, this.width, (this.itemCount + 1) * this.rowHeight) && (Hero.hudRows == 0 || Hero.hudRows == 1)) {
            this.closeButton.activate();
            GameMain.pointerReleased = false;
         }
         y = 4 * this.rowHeight;
         // These checks read the local player's clan stats, not the shown info.
         if(GameMain.isTapInside(this.left, y - this.scrollBar.target + this.top, this.width, 5 * this.rowHeight) && Hero.hudRows == 0 && GameView.localPlayer.clanStats.quality > 0) {
            this.upgradeButton.activate();
            GameMain.pointerReleased = false;
         }
         y = (GameStrings.guildInfoLabels.length + 2) * this.rowHeight;
         if(GameMain.isTapInside(this.left, y - this.scrollBar.target + this.top, this.width, GameStrings.statNames.length * this.rowHeight) && GameView.localPlayer.clanStats.freePoints > 0 && Hero.hudRows == 0) {
            int index;
            // Row from the press position. For example, a press 50 pixels below the area top with
            // 24-pixel rows gives index 2. Packet type 6 is sent only for an index inside the stat
            // list.
            if((index = (GameMain.pressY - (y - this.scrollBar.target + this.top)) / this.rowHeight) >= 0 && index < GameStrings.statNames.length) {
               PacketSender2.getInstance().sendMixedTyped((byte)6, "", 1, (byte)index);
            }

            GameMain.pointerReleased = false;
         }
      }

   }

   public final void activateSlot() {
      int oldSelectedIndex = this.selectedIndex;
      // In the potential section with free points, up and down walk the stat rows. Moving past the
      // first or last row moves to the neighbouring section instead.
      if(this.selectedIndex == 2 && Hero.hudRows == 0 && this.info.freePoints > 0) {
         if(GameMain.keyPressed[2]) {
            GameMain.clearKey(2);
            if(this.selectedItem > 0) {
               --this.selectedItem;
            } else {
               --this.selectedIndex;
               this.updateScrollPosition();
            }
         } else if(GameMain.keyPressed[8]) {
            GameMain.clearKey(8);
            if(this.selectedItem < GameStrings.statNames.length - 1) {
               ++this.selectedItem;
            } else {
               ++this.selectedIndex;
               this.updateScrollPosition();
            }
         }
      } else {
         if(GameMain.keyPressed[2]) {
            GameMain.clearKey(2);
            if(this.selectedIndex > 0) {
               --this.selectedIndex;
            }
         } else if(GameMain.keyPressed[8]) {
            GameMain.clearKey(8);
            // Outside that case, the keys move between sections 0 and 3 and stop at the ends.
            if(this.selectedIndex < 3) {
               ++this.selectedIndex;
            }
         }

         if(oldSelectedIndex != this.selectedIndex) {
            this.updateScrollPosition();
         }
      }

      // Focus is chosen again only when the section changed. If no rule matches, the previous
      // focus is cleared and nothing is focused.
      if(oldSelectedIndex != this.selectedIndex) {
         this.focused = null;
         if(this.selectedIndex == 2 && GameView.localPlayer.clanStats.freePoints > 0 && Hero.hudRows == 0) {
            this.focused = this.donateButton;
         } else if(this.selectedIndex == 1 && GameView.localPlayer.clanStats.quality > 0 && Hero.hudRows == 0) {
            this.focused = this.upgradeButton;
         } else if(this.selectedIndex == 3 && (Hero.hudRows == 0 || Hero.hudRows == 1)) {
            this.focused = this.closeButton;
         }
      }

      super.activateSlot();
   }

   // Scrolls to the selected section.
   private void updateScrollPosition() {
      int y = 0;
      if(this.selectedIndex >= 0 && this.selectedIndex < this.all_offset.length) {
         // Puts the section start a quarter of the view height below the top edge. For example,
         // section 1 with 24-pixel rows and height 160 gives 4 * 24 - 40 = 56. Section 0 always
         // goes to the top and section 3 to the end of the scroll range.
         y = this.all_offset[this.selectedIndex] * this.rowHeight - this.height / 4;
      }

      if(this.selectedIndex == 0) {
         y = 0;
      }

      if(this.selectedIndex == 3){
         y = this.scrollBar.maxPosition;
      }

      this.scrollBar.setPosition(y);
   }

   public static void init(){
   }

   public static void initValues(){
      IntRegistry.addValue(90);
      init();
   }

   public static void clearCaches(){
      // The fonts are chosen again in setBounds, which must run before the next draw.
      labelFont=null;
      textFont=null;
   }
}
