/*
 * Shows one GameObject2 as a scrollable ChatBox panel with four boxed sections, drawn top to
 * bottom in render. The first holds name, title and an animated sprite; the second holds four
 * two-column stat rows; the third holds one progress bar per Strings.statNames entry; the fourth
 * holds the wrapped description. setBounds must run before render, because it caches the fonts,
 * measures label widths, wraps the description and sizes the Scroller2. Pointer releases in
 * updateHover and key presses in activateSelected lead to three ActionButtons, whose ids 1 to 3
 * come back to onRelease, along with id 4 from the prompt dialog's button.
 */
package game26;

public final class ClanPanel extends ChatBox {
   /**
    * Pixel width of each Strings.iceInfoLabels entry in labelFont, so each value starts just after
    * its label.
    */
   private int[] labelOffsets;
   /**
    * Both fonts are copied from Fonts in setBounds and set to null by clears.
    */
   private static Fonts labelFont;
   private static Fonts valueFont;
   /**
    * render reads its fields with no null check, so it must be set before the panel is drawn, even
    * though setBounds accepts null.
    */
   public GameObject2 clan;
   private String[] messageLines;
   private ActionButton closeAction;
   private ActionButton donateAction;
   private ActionButton upgradeAction;
   /**
    * Index into Strings.statNames of the highlighted bar in section 2; onRelease sends it as the
    * byte argument of command 6.
    */
   private int selectedItem = 0;
   /**
    * Kept so that onRelease case 4 can read the text typed into the prompt it opened.
    */
   private PromptDialog dialog;
   /**
    * Number of description rows reserved in the scroll height and in the fourth box, never less
    * than 2.
    */
   private int itemCount = 2;
   /**
    * Frame-counter value at the last frame advance of the row-2 sprite; levelFrame is the frame
    * now shown.
    */
   private int lastLevelTick;
   private int levelFrame;
   /**
    * Start row of each section, used by scrollToSelection; index 0 is left at the array default of
    * 0.
    */
   private int[] rowWeights;

   static {
      Static.regClass(93);
      cinitclone();
   }

   public ClanPanel(String title, GameObject2 clan) {
      super(title, (byte)5);
      this.lastLevelTick = 0;
      this.levelFrame = 0;
      int[] weights;
      (weights = new int[6])[1] = 4;
      weights[2] = 8;
      weights[3] = 16;
      weights[4] = 20;
      weights[5] = 20;
      this.rowWeights = weights;
      this.clan = clan;
   }

   /**
    * Handles the button ids given in setBounds (1 to 3) and in case 2 (id 4); case 4 falls through
    * into an empty default.
    */
   public final void onRelease(int id, int arg) {
      switch(id) {
      case 1:
         PacketSender2.getInstance().sendCommand((byte)6, "", 1, (byte)this.selectedItem);
         return;
      case 2:
         this.dialog = new PromptDialog();
         // The new button carries id 4 and this panel as its target, so its press comes back into
         // case 4 below.
         this.dialog.configure(Strings.newIceAnnouncementPrompt, new ActionButton(Strings.notificationLabel, 4, this), false, Strings.iceAnnouncementLabel);
         PirateGame.openDialog(this.dialog);
         return;
      case 3:
         PacketSender2.getInstance().sendCommand((byte)13, "", 0, (byte)0);
         return;
      case 4:
         String text;
         // Empty text sends nothing, but the dialogs are closed either way.
         if((text = this.dialog.inputField.getText()).length() > 0) {
            PacketSender2.getInstance().sendCommand((byte)5, text, 0, (byte)0);
         }

         PirateGame.closeAllDialogs();
      default:
      }
   }

   public final void setBounds(int left, int top, int width, int height, int indent, int padding) {
      this.left = left;
      this.top = top;
      this.width = width;
      this.height = height;
      this.indent = indent;
      this.padding = padding;
      // Every row in render, updateHover and scrollToSelection uses this height, 4 px taller than
      // a text line.
      this.rowHeight = PirateGame.lineHeight + 4;
      labelFont = Fonts.labelFont;
      valueFont = Fonts.valueFont;
      this.labelOffsets = new int[Strings.iceInfoLabels.length];

      for(int i = 0; i < Strings.iceInfoLabels.length; ++i) {
         this.labelOffsets[i] = labelFont.stringWidth(Strings.iceInfoLabels[i]);
      }

      this.messageLines = null;
      if(this.clan != null) {
         this.setMessage(this.clan.description, width - 6);
      }

      // Scroll height counts every info label, every stat name, three more rows and the
      // description rows; e.g. 8 labels and 5 stats give 16 fixed rows, and with itemCount 2,
      // rowHeight 20 and height 200 the range is 18*20+5-200 = 165.
      int fixedRows = Strings.iceInfoLabels.length + 3 + Strings.statNames.length;
      this.itemCount = 2;
      if(this.messageLines != null) {
         this.itemCount = this.messageLines.length;
      }

      // A description of zero or one line still reserves two rows.
      if(this.itemCount < 2) {
         this.itemCount = 2;
      }

      int rows = fixedRows + this.itemCount;
      this.scrollBar = new Scroller2(left, top, width, height, rows * this.rowHeight + 5 - height, true);
      this.selectedIndex = 0;
      // The ids 1, 2 and 3 select the matching cases in onRelease.
      this.donateAction = new ActionButton(Strings.addPointsButtonLabel, 1, this);
      this.closeAction = new ActionButton(Strings.notificationLabel, 2, this);
      this.upgradeAction = new ActionButton(Strings.upgradeLabel2, 3, this);
   }

   /**
    * Uses valueFont, so it only works after setBounds has set that font.
    */
   public final void setMessage(String text, int maxWidth) {
      this.messageLines = valueFont.wrap(text, maxWidth);
   }

   /**
    * Content is laid out in unscrolled coordinates; the translate by -targetOffset scrolls it, and
    * y grows section by section.
    */
   public final void render(GraphicsWrapper g) {
      g.setClip(this.left - this.indent, this.top - 2, this.width + (this.indent << 1), this.height + 2);
      g.translate(0, -this.scrollBar.targetOffset);
      int startY = this.top;
      int x = this.left + 2;
      // First box spans four rows (header plus three info rows) and is highlighted when section 0
      // is selected.
      this.drawBox(g, (byte)3, (byte)-1, 0, this.rowHeight << 2, startY, this.selectedIndex == 0);
      // Each section header draws the same 51x20 piece twice, one to each side of the centre, the
      // second with transform 2.
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, startY + 1, 0);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 0, 51, 20, 2, this.left + this.width / 2, startY + 1, 0);
      Fonts.smallFont.draw(g, Strings.infoTitleLabel, x + this.width / 2, startY + 3, 2);
      int y = startY + (this.rowHeight + 2);

      int span;
      ModelRef sprite;
      int row;
      int item;
      for(row = 0; row < 3; ++row) {
         labelFont.draw(g, Strings.iceInfoLabels[row], x, y, 0);
         if(row == 0) {
            valueFont.draw(g, this.clan.name, x + this.labelOffsets[row], y, 0);
         } else if(row == 1) {
            valueFont.draw(g, this.clan.title, x + this.labelOffsets[row], y, 0);
         } else if(row == 2 && (sprite = Item.findAltSprite(this.clan.parentId)) != null && sprite.model != null) {
            // A scale of -1 is filled in by updateScale before it is used as the frame count.
            if(sprite.scale == -1) {
               sprite.updateScale();
            }

            // For more than one frame, the frames are stacked as width-by-width squares, and frame
            // n starts at y = n * width.
            if(sprite.scale <= 1) {
               g.drawImage(sprite.model, x + this.labelOffsets[row] + 11, y + 4, 3);
            } else {
               // the last frame is held longer than the others
               if(this.levelFrame >= sprite.scale - 1) {
                  span = 15;
               } else {
                  span = 3;
               }

               // The frame advances once more than span ticks have passed; abs copes with the
               // counter running backwards. With scale 4, frames 0 to 2 show for about 4 ticks
               // each and frame 3 for about 16, then it wraps to 0.
               if(MathUtil.abs(PirateGame.frameCounter - this.lastLevelTick) > span) {
                  ++this.levelFrame;
                  if(this.levelFrame >= sprite.scale) {
                     this.levelFrame = 0;
                  }

                  this.lastLevelTick = PirateGame.frameCounter;
               }

               g.drawRegion(sprite.model, 0, this.levelFrame * sprite.width, sprite.width, sprite.width, 0, x + this.labelOffsets[row] + 11, y + 4, 3);
            }
         }

         y += this.rowHeight;
      }

      this.drawBox(g, (byte)0, (byte)-1, 0, this.rowHeight * 5, y, this.selectedIndex == 1);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.smallFont.draw(g, Strings.shipNumberLabel, x + this.width / 2, y + 3, 2);
      y += this.rowHeight + 2;
      // The level-up animation loads once on first need and is cached in InterfaceDrawer.font95.
      if(this.clan.type > 0 && Player.maxGold == 0) {
         if(InterfaceDrawer.font95 == null) {
            InterfaceDrawer.font95 = ImageLoader.load("/interface/clanlevelup.png", 12, 12);
         }

         // The frame advances every 3 ticks and wraps through all frames of the image.
         item = PirateGame.frameCounter / 3 % InterfaceDrawer.font95.frameCount;
         row = y + 5;
         InterfaceDrawer.font95.drawFrame(item, x + (this.width / 5 << 1) - 8, row, 0, 3, g);
      }

      // Rows 3 to 6 have two columns: the left value sits after its label, and the right column
      // starts at 2/5 of the width (width 200 gives 80).
      for(row = 3; row < 7; ++row) {
         labelFont.draw(g, Strings.iceInfoLabels[row], x, y, 0);
         if(row == 3) {
            // When clan.type is 2 and Player.maxGold is 0, rebirthLabel replaces the
            // maxDamage/defense pair.
            if(this.clan.type == 2 && Player.maxGold == 0) {
               valueFont.draw(g, Strings.rebirthLabel, x + (this.width / 5 << 1), y, 0);
            } else {
               labelFont.draw(g, Strings.xpPrefix, x + (this.width / 5 << 1), y, 0);
               span = labelFont.stringWidth(Strings.xpPrefix);
               valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.maxDamage)).append("/").append(this.clan.defense).toString(), x + (this.width / 5 << 1) + span, y, 0);
            }

            valueFont.draw(g, new StringBuffer().append(this.clan.level).toString(), x + this.labelOffsets[row], y, 0);
         } else if(row == 4) {
            valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.experience)).append("/").append(this.clan.minDamage).toString(), x + this.labelOffsets[row], y, 0);
            labelFont.draw(g, Strings.activityPrefix, x + (this.width / 5 << 1), y, 0);
            span = labelFont.stringWidth(Strings.activityPrefix);
            valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.size)).toString(), x + (this.width / 5 << 1) + span, y, 0);
         } else if(row == 5) {
            labelFont.draw(g, Strings.rebirthPrefix, x + (this.width / 5 << 1), y, 0);
            span = labelFont.stringWidth(Strings.rebirthPrefix);
            valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.rarity)).toString(), x + (this.width / 5 << 1) + span, y, 0);
            valueFont.draw(g, new StringBuffer().append(this.clan.speed).toString(), x + this.labelOffsets[row], y, 0);
         } else if(row == 6) {
            valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.cost)).toString(), x + this.labelOffsets[row], y, 0);
            labelFont.draw(g, new StringBuffer(String.valueOf(Strings.beriLabel)).append(": ").toString(), x + (this.width / 5 << 1), y, 0);
            span = labelFont.stringWidth(new StringBuffer(String.valueOf(Strings.beriLabel)).append(": ").toString());
            valueFont.draw(g, new StringBuffer(String.valueOf(this.clan.x)).toString(), x + (this.width / 5 << 1) + span, y, 0);
         }

         y += this.rowHeight;
      }

      // Third box covers a header plus one row per stat name.
      this.drawBox(g, (byte)0, (byte)-1, 0, this.rowHeight * (Strings.statNames.length + 1), y, this.selectedIndex == 2);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.smallFont.draw(g, Strings.potentialLabel, x + this.width / 2, y + 3, 2);
      // row is reused as the uiSprite38 frame: 1 when count is positive, next to the "+count"
      // text, otherwise 0.
      row = 0;
      if(this.clan.count > 0) {
         Fonts.accentFont.draw(g, new StringBuffer("+").append(this.clan.count).toString(), x + this.width - 2, y + 3, 1);
         row = 1;
      }

      y += this.rowHeight + 2;

      for(item = 0; item < Strings.statNames.length; ++item) {
         labelFont.draw(g, Strings.statNames[item], x + 55, y, 1);
         PlayScreen.drawProgressBar(g, (byte)103, this.clan.slotIndices[item], this.clan.capacity, x + 59, y + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
         if(Player.maxGold == 0) {
            g.drawRegion(InterfaceDrawer.uiSprite38, 0, row * 12, 12, 12, 0, x + this.width - 10, y + 6, 3);
            // The selected bar blinks by drawing frame 0 over its icon while frameCounter % 10 is
            // 7, 8 or 9.
            if(this.selectedIndex == 2 && PirateGame.frameCounter % 10 > 6 && item == this.selectedItem) {
               g.drawRegion(InterfaceDrawer.uiSprite38, 0, 0, 12, 12, 0, x + this.width - 10, y + 6, 3);
            }
         }

         y += this.rowHeight;
      }

      // Fourth box holds its header plus itemCount rows; its title is iceInfoLabels[7], so that
      // array needs at least 8 entries.
      this.drawBox(g, (byte)1, (byte)-1, 0, this.rowHeight * (this.itemCount + 1), y, this.selectedIndex == 3);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
      g.drawRegion(InterfaceDrawer.uiSprite37, 0, 40, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
      Fonts.smallFont.draw(g, Strings.iceInfoLabels[7], x + this.width / 2, y + 3, 2);
      y += this.rowHeight + 3;
      if(this.messageLines != null) {
         for(item = 0; item < this.messageLines.length; ++item) {
            valueFont.draw(g, this.messageLines[item], x + 2, y, 0);
            y += this.rowHeight;
         }
      }

      // The base class draws after the panel content, on top of it.
      super.render(g);
   }

   public final void update() {
      this.scrollBar.applySpring();
   }

   /**
    * Hit zones use content-space row offsets minus targetOffset plus top, and each hit sets
    * pointerReleased to false to mark the release as handled.
    */
   public final void updateHover() {
      this.scrollBar.updateTrackingPrimary();
      if(PirateGame.pointerReleased && PirateGame.isPointerAt(this.left, this.top, this.width, this.height)) {
         // The description section starts after all labels, all stats and two more rows; e.g. 8
         // labels, 5 stats and rowHeight 20 give 300.
         int area = (Strings.iceInfoLabels.length + 1 + Strings.statNames.length + 1) * this.rowHeight;
         if(PirateGame.isPointerInside(this.left, area - this.scrollBar.targetOffset + this.top, this.width, (this.itemCount + 1) * this.rowHeight) && (Player.maxGold == 0 || Player.maxGold == 1)) {
            this.closeAction.activate();
            PirateGame.pointerReleased = false;
         }

         // The second section starts 4 rows down and is 5 rows high, matching the boxes in render.
         area = 4 * this.rowHeight;
         if(PirateGame.isPointerInside(this.left, area - this.scrollBar.targetOffset + this.top, this.width, 5 * this.rowHeight) && Player.maxGold == 0 && GameScene2.session.playerClan.type > 0) {
            this.upgradeAction.activate();
            PirateGame.pointerReleased = false;
         }

         // Stat bars start after all labels plus 2 rows; checks here read
         // GameScene2.session.playerClan, not this.clan.
         area = (Strings.iceInfoLabels.length + 2) * this.rowHeight;
         if(PirateGame.isPointerInside(this.left, area - this.scrollBar.targetOffset + this.top, this.width, Strings.statNames.length * this.rowHeight) && GameScene2.session.playerClan.count > 0 && Player.maxGold == 0) {
            int row;
            // Pointer y is turned into a bar index and sent only if it falls in 0 to
            // statNames.length-1.
            if((row = (PirateGame.pointerY - (area - this.scrollBar.targetOffset + this.top)) / this.rowHeight) >= 0 && row < Strings.statNames.length) {
               PacketSender2.getInstance().sendCommand((byte)6, "", 1, (byte)row);
            }

            PirateGame.pointerReleased = false;
         }
      }

   }

   /**
    * Key indices 2 and 8 move between sections 0 to 3. Inside section 2, when it has points to
    * spend, they first step selectedItem through the bars and leave the section only from the
    * first or last bar.
    */
   public final void activateSelected() {
      int previous = this.selectedIndex;
      if(this.selectedIndex == 2 && Player.maxGold == 0 && this.clan.count > 0) {
         if(PirateGame.keyHit[2]) {
            PirateGame.clearKeyHit(2);
            if(this.selectedItem > 0) {
               --this.selectedItem;
            } else {
               --this.selectedIndex;
               this.scrollToSelection();
            }
         } else if(PirateGame.keyHit[8]) {
            PirateGame.clearKeyHit(8);
            if(this.selectedItem < Strings.statNames.length - 1) {
               ++this.selectedItem;
            } else {
               ++this.selectedIndex;
               this.scrollToSelection();
            }
         }
      } else {
         if(PirateGame.keyHit[2]) {
            PirateGame.clearKeyHit(2);
            if(this.selectedIndex > 0) {
               --this.selectedIndex;
            }
         } else if(PirateGame.keyHit[8]) {
            PirateGame.clearKeyHit(8);
            if(this.selectedIndex < 3) {
               ++this.selectedIndex;
            }
         }

         if(previous != this.selectedIndex) {
            this.scrollToSelection();
         }
      }

      // On a section change, activeButton is set to the button allowed in the new section, or
      // stays null.
      if(previous != this.selectedIndex) {
         this.activeButton = null;
         if(this.selectedIndex == 2 && GameScene2.session.playerClan.count > 0 && Player.maxGold == 0) {
            this.activeButton = this.donateAction;
         } else if(this.selectedIndex == 1 && GameScene2.session.playerClan.type > 0 && Player.maxGold == 0) {
            this.activeButton = this.upgradeAction;
         } else if(this.selectedIndex == 3 && (Player.maxGold == 0 || Player.maxGold == 1)) {
            this.activeButton = this.closeAction;
         }
      }

      // Called after activeButton is chosen, so the base class sees the new button.
      super.activateSelected();
   }

   /**
    * Places the section's start row a quarter of the view below the top; e.g. section 2 with
    * rowHeight 20 and height 200 gives 8*20-50 = 110. Section 0 always goes to the top and section
    * 3 to maxOffset.
    */
   private void scrollToSelection() {
      int offset = 0;
      if(this.selectedIndex >= 0 && this.selectedIndex < this.rowWeights.length) {
         offset = this.rowWeights[this.selectedIndex] * this.rowHeight - this.height / 4;
      }

      if(this.selectedIndex == 0) {
         offset = 0;
      }

      if(this.selectedIndex == 3) {
         offset = this.scrollBar.maxOffset;
      }

      this.scrollBar.setOffset(offset);
   }

   public static void initStatics() {
   }

   public static void cinitclone() {
      Loader.addValue(90);
      initStatics();
   }

   /**
    * Once the fonts are cleared, setBounds must run again before render or setMessage.
    */
   public static void clears() {
      labelFont = null;
      valueFont = null;
   }
}
