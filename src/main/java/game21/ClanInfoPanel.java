/*
 * Shows one clan's data as a vertically scrolling panel with four stacked sections: name, link and
 * icon; numeric stats; stat points with bars; and the wrapped description. setBounds must run
 * before paint, because it sets the shared fonts, label offsets, wrapped lines, slider range and
 * the three action widgets. Keys and taps pick a section (selectedIndex 0 to 3) and, in the points
 * section, one stat. The widgets call back into onRelease with codes 1 to 3, and code 2 opens an
 * input dialog whose confirm widget returns code 4.
 */
package game21;

public final class ClanInfoPanel extends MenuEntry {
   /**
    * X offset of each CrewInfoLabels value, equal to the smallFont width of its label so the value
    * starts right after the label text; filled in setBounds.
    */
   private int[] columnOffsets;
   /**
    * Shared by every instance, copied from Fonts in setBounds and nulled by clearCaches, so paint
    * needs a setBounds call after any clearCaches.
    */
   private static Fonts smallFont;
   private static Fonts textFont;
   public ActorData clanInfo;
   /**
    * Description wrapped to width - 6 pixels; stays null when clanInfo is null, and then paint
    * draws no description lines.
    */
   private String[] wrappedLines;
   private Widget inviteButton;
   private Widget donateButton;
   private Widget upgradeButton;
   /**
    * Index into StatNames of the highlighted stat; it is the payload byte sent by action 1 and the
    * row that blinks in paint.
    */
   private int selectedItem = 0;
   private Dialog popup;
   /**
    * Number of description rows, never below 2; sizes the last section's background in paint and
    * its tap area in handleHover.
    */
   private int memberRowCount = 2;
   /**
    * Frame counter value at the icon's last frame change; with blinkFrame it drives the
    * multi-frame icon animation.
    */
   private int lastBlinkTick = 0;
   private int blinkFrame = 0;
   /**
    * Indexed by selectedIndex in updateScroll; each value is multiplied by rowHeight to get the
    * scroll target for that section.
    */
   private int[] rowHeights = new int[]{0, 4, 8, 16, 20, 20};

   static {
      Static.regClass(93);
      initStatics();
   }

   public ClanInfoPanel(String title, ActorData clanInfo) {
      super(title, (byte)5);
      this.clanInfo = clanInfo;
   }

   @Override
   public final void onRelease(int action, int unused) {
      switch(action) {
         case 1:
            MessageSender.getInstance().sendTypedPayload((byte)6, "", 1, (byte)this.selectedItem);
            return;
         case 2:
            this.popup = new Dialog();
            this.popup.showInput(TextResources.GuildAnnouncementPrompt, new Widget(TextResources.NotificationLabel, 4, this), false, TextResources.GuildAnnouncementLabel);
            MainCanvas.setDialog(this.popup);
            return;
         case 3:
            MessageSender.getInstance().sendTypedPayload((byte)13, "", 0, (byte)0);
            return;
         case 4:
            String text;
            // An empty announcement sends nothing, but the dialogs are closed either way.
            if ((text = this.popup.inputField.getText()).length() > 0) {
               MessageSender.getInstance().sendTypedPayload((byte)5, text, 0, (byte)0);
            }

            MainCanvas.closeAllDialogs();
            break;
      }

   }

   @Override
   public final void setBounds(int x, int y, int width, int height, int margin, int fontHeight) {
      this.x = x;
      this.y = y;
      this.width = width;
      this.height = height;
      this.margin = margin;
      this.fontHeight = fontHeight;
      // Panel rows are 4 pixels taller than the canvas row height, and every offset in paint and
      // handleHover uses this value.
      this.rowHeight = MainCanvas.rowHeight + 4;
      smallFont = Fonts.smallFont;
      textFont = Fonts.textFont;
      this.columnOffsets = new int[TextResources.CrewInfoLabels.length];

      for (int i = 0; i < TextResources.CrewInfoLabels.length; i++) {
         this.columnOffsets[i] = smallFont.measure(TextResources.CrewInfoLabels[i]);
      }

      this.wrappedLines = null;
      if (this.clanInfo != null) {
         this.setWrappedText(this.clanInfo.description, width - 6);
      }

      int rowCount = TextResources.CrewInfoLabels.length + 3 + TextResources.StatNames.length;
      int textRows = 2;
      if (this.wrappedLines != null) {
         textRows = this.wrappedLines.length;
      }

      // A short or empty description still reserves two rows, so the last section keeps a minimum
      // height.
      if (textRows < 2) {
         textRows = 2;
      }

      rowCount += textRows;
      this.memberRowCount = textRows;
      this.scroll = new SliderState(this.x, this.y, this.width, this.height, rowCount * this.rowHeight + 5 - this.height, true);
      this.selectedIndex = 0;
      // Action codes 1, 2 and 3 given here are the cases onRelease switches on.
      this.donateButton = new Widget(TextResources.AddPointsTitle, 1, this);
      this.inviteButton = new Widget(TextResources.NotificationLabel, 2, this);
      this.upgradeButton = new Widget(TextResources.UpgradeButton, 3, this);
   }

   public final void setWrappedText(String text, int maxWidth) {
      this.wrappedLines = textFont.wrap(text, maxWidth);
   }

   @Override
   public final void paint(Painter painter) {
      // Content is drawn at absolute y from this.y and shifted up by the scroll target. Sections
      // follow in a fixed order, each advancing rowY, and handleHover's hit areas assume these
      // positions.
      painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
      painter.translate(0, -this.scroll.target);
      int top = this.y;
      int left = this.x + 2;
      drawRow(painter, (byte)3, (byte)-1, 0, this.rowHeight << 2, top, this.selectedIndex == 0);
      // The 51-pixel header strip is drawn left and right of the centre line, with the right copy
      // using transform 2, to form one header. Source y 0, 20 or 40 selects the strip for each
      // section.
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 0, 51, 20, 0, this.x + this.width / 2 - 51, top + 1, 0);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 0, 51, 20, 2, this.x + this.width / 2, top + 1, 0);
      Fonts.titleFont.draw(painter, TextResources.InfoTitle, left + this.width / 2, top + 3, 2);
      int rowY = top + (this.rowHeight + 2);

      for(int i = 0; i < 3; i++) {
         smallFont.draw(painter, TextResources.CrewInfoLabels[i], left, rowY, 0);
         if (i == 0) {
            textFont.draw(painter, this.clanInfo.label, left + this.columnOffsets[i], rowY, 0);
         } else if (i == 1) {
            textFont.draw(painter, this.clanInfo.url, left + this.columnOffsets[i], rowY, 0);
         } else {
            ImageRef icon;
            // A scale of -1 makes the icon compute its scale first. A scale of 1 or less is drawn
            // as a single image; a larger scale is treated as a frame count, with square frames of
            // icon.width stacked vertically.
            if (i == 2 && (icon = Item2.getSmallIconInfo(this.clanInfo.parentId)) != null && icon.image != null) {
               if (icon.scale == -1) {
                  icon.refreshScaled();
               }

               if (icon.scale <= 1) {
                  painter.drawImage(icon.image, left + this.columnOffsets[i] + 11, rowY + 4, 3);
               } else {
                  // Animated icon: the last frame is held longer before looping
                  int delay;
                  if (this.blinkFrame >= icon.scale - 1) {
                     delay = 15;
                  } else {
                     delay = 3;
                  }

                  // abs keeps the animation going if the frame counter jumps backwards. Example
                  // with scale 4: frames 0 to 2 change once the counter is more than 3 ahead, and
                  // frame 3 stays until it is more than 15 ahead, then wraps to 0.
                  if (MathUtil.abs(MainCanvas.frameCounter - this.lastBlinkTick) > delay) {
                     this.blinkFrame++;
                     if (this.blinkFrame >= icon.scale) {
                        this.blinkFrame = 0;
                     }

                     this.lastBlinkTick = MainCanvas.frameCounter;
                  }

                  painter.drawRegion(icon.image, 0, this.blinkFrame * icon.width, icon.width, icon.width, 0, left + this.columnOffsets[i] + 11, rowY + 4, 3);
               }
            }
         }

         rowY += this.rowHeight;
      }

      drawRow(painter, (byte)0, (byte)-1, 0, this.rowHeight * 5, rowY, this.selectedIndex == 1);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 20, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
      Fonts.titleFont.draw(painter, TextResources.StatsLabel, left + this.width / 2, rowY + 3, 2);
      rowY += this.rowHeight + 2;
      // The level-up animation appears only when flagA is positive and the local clan rank is 0.
      // It is loaded once into a static field shared through PanelRenderer, and its height is used
      // as the frame count, stepping every 3 frames.
      if (this.clanInfo.flagA > 0 && PlayerUnit.clanRank == 0) {
         if (PanelRenderer.levelUpAnimation == null) {
            PanelRenderer.levelUpAnimation = Renderer.loadImage("/interface/clanlevelup.png", 12, 12);
         }

         PanelRenderer.levelUpAnimation.drawFrame(MainCanvas.frameCounter / 3 % PanelRenderer.levelUpAnimation.height, left + (this.width / 5 << 1) - 8, rowY + 5, 0, 3, painter);
      }

      int labelWidth;
      // Rows 3 to 6 of CrewInfoLabels. Each has a value at its label offset and a second column at
      // two fifths of the width (width 200 gives x = left + 80).
      for(int row = 3; row < 7; row++) {
         smallFont.draw(painter, TextResources.CrewInfoLabels[row], left, rowY, 0);
         if (row == 3) {
            // When flagA is 2 and the rank is 0, the rebirth label replaces the defense/speed
            // pair; the hp value is drawn in both cases.
            if (this.clanInfo.flagA == 2 && PlayerUnit.clanRank == 0) {
               textFont.draw(painter, TextResources.RebirthLabel, left + (this.width / 5 << 1), rowY, 0);
            } else {
               smallFont.draw(painter, TextResources.XpPrefix, left + (this.width / 5 << 1), rowY, 0);
               labelWidth = smallFont.measure(TextResources.XpPrefix);
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.defense)).append("/").append(this.clanInfo.speed).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
            }

            textFont.draw(painter, (new StringBuffer()).append(this.clanInfo.hp).toString(), left + this.columnOffsets[row], rowY, 0);
         } else {
            if (row == 4) {
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.maxHp)).append("/").append(this.clanInfo.attack).toString(), left + this.columnOffsets[row], rowY, 0);
               smallFont.draw(painter, TextResources.ActivityPrefix, left + (this.width / 5 << 1), rowY, 0);
               labelWidth = smallFont.measure(TextResources.ActivityPrefix);
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.maxMana)).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
            } else if (row == 5) {
               smallFont.draw(painter, TextResources.RebirthPrefix, left + (this.width / 5 << 1), rowY, 0);
               labelWidth = smallFont.measure(TextResources.RebirthPrefix);
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.flagB)).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
               textFont.draw(painter, (new StringBuffer()).append(this.clanInfo.x).toString(), left + this.columnOffsets[row], rowY, 0);
            } else if (row == 6) {
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.gold)).toString(), left + this.columnOffsets[row], rowY, 0);
               smallFont.draw(painter, new StringBuffer(String.valueOf(TextResources.BerryCurrencyLabel)).append(": ").toString(), left + (this.width / 5 << 1), rowY, 0);
               labelWidth = smallFont.measure(new StringBuffer(String.valueOf(TextResources.BerryCurrencyLabel)).append(": ").toString());
               textFont.draw(painter, new StringBuffer(String.valueOf(this.clanInfo.mana)).toString(), left + (this.width / 5 << 1) + labelWidth, rowY, 0);
            }
         }

         rowY += this.rowHeight;
      }

      drawRow(painter, (byte)0, (byte)-1, 0, this.rowHeight * (TextResources.StatNames.length + 1), rowY, this.selectedIndex == 2);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 20, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 20, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
      Fonts.titleFont.draw(painter, TextResources.PotentialLabel, left + this.width / 2, rowY + 3, 2);
      // With unspent points (exp > 0), the "+exp" count is shown and iconRow selects the second
      // 12-pixel strip of the point icon.
      int iconRow = 0;
      if (this.clanInfo.exp > 0) {
         Fonts.accentFont.draw(painter, new StringBuffer("+").append(this.clanInfo.exp).toString(), left + this.width - 2, rowY + 3, 1);
         iconRow = 1;
      }

      rowY += this.rowHeight + 2;

      for(int stat = 0; stat < TextResources.StatNames.length; stat++) {
         smallFont.draw(painter, TextResources.StatNames[stat], left + 55, rowY, 1);
         MainGameScreen.drawStatRow(painter, (byte)103, this.clanInfo.statValues[stat], this.clanInfo.cooldown, left + 59, rowY + 1, 0, 10, this.width - 80, 0, false, 0, false, 0);
         if (PlayerUnit.clanRank == 0) {
            painter.drawRegion(PanelRenderer.pointIconSprite, 0, iconRow * 12, 12, 12, 0, left + this.width - 10, rowY + 6, 3);
            // The selected stat's icon is overlaid with the first strip on 3 of every 10 frames
            // (frameCounter % 10 of 7, 8 or 9), which makes it blink.
            if (this.selectedIndex == 2 && MainCanvas.frameCounter % 10 > 6 && stat == this.selectedItem) {
               painter.drawRegion(PanelRenderer.pointIconSprite, 0, 0, 12, 12, 0, left + this.width - 10, rowY + 6, 3);
            }
         }

         rowY += this.rowHeight;
      }

      drawRow(painter, (byte)1, (byte)-1, 0, this.rowHeight * (this.memberRowCount + 1), rowY, this.selectedIndex == 3);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 40, 51, 20, 0, this.x + this.width / 2 - 51, rowY + 1, 0);
      painter.drawRegion(PanelRenderer.sectionHeaderSprite, 0, 40, 51, 20, 2, this.x + this.width / 2, rowY + 1, 0);
      Fonts.titleFont.draw(painter, TextResources.CrewInfoLabels[7], left + this.width / 2, rowY + 3, 2);
      rowY += this.rowHeight + 3;
      if (this.wrappedLines != null) {
         for(int line = 0; line < this.wrappedLines.length; line++) {
            textFont.draw(painter, this.wrappedLines[line], left + 2, rowY, 0);
            rowY += this.rowHeight;
         }
      }

      super.paint(painter);
   }

   @Override
   public final void tick() {
      this.scroll.applyVelocity();
   }

   @Override
   public final void handleHover() {
      this.scroll.sampleMain();
      if (MainCanvas.pointerTapped && MainCanvas.isPointerInArea(this.x, this.y, this.width, this.height)) {
         // Tap areas are turned into screen coordinates by subtracting the scroll target, and each
         // match clears pointerTapped to mark the tap used. The three checks are still evaluated
         // in turn. Permissions come from the local player's clan data, not from clanInfo.
         int sectionTop = (TextResources.CrewInfoLabels.length + 1 + TextResources.StatNames.length + 1) * this.rowHeight;
         if (MainCanvas.wasPointerInArea(this.x, sectionTop - this.scroll.target + this.y, this.width, (this.memberRowCount + 1) * this.rowHeight) && (PlayerUnit.clanRank == 0 || PlayerUnit.clanRank == 1)) {
            this.inviteButton.activate();
            MainCanvas.pointerTapped = false;
         }

         sectionTop = 4 * this.rowHeight;
         if (MainCanvas.wasPointerInArea(this.x, sectionTop - this.scroll.target + this.y, this.width, 5 * this.rowHeight) && PlayerUnit.clanRank == 0 && BattleScreen.localPlayer.clanData.flagA > 0) {
            this.upgradeButton.activate();
            MainCanvas.pointerTapped = false;
         }

         sectionTop = (TextResources.CrewInfoLabels.length + 2) * this.rowHeight;
         if (MainCanvas.wasPointerInArea(this.x, sectionTop - this.scroll.target + this.y, this.width, TextResources.StatNames.length * this.rowHeight) && BattleScreen.localPlayer.clanData.exp > 0 && PlayerUnit.clanRank == 0) {
            int statIndex;
            // The stat index is the tap's offset into the stat rows divided by rowHeight; with
            // rowHeight 20, a tap 45 pixels below the first stat row gives index 2. A tap here
            // sends the payload directly, without changing selectedItem.
            if ((statIndex = (MainCanvas.pointerY - (sectionTop - this.scroll.target + this.y)) / this.rowHeight) >= 0 && statIndex < TextResources.StatNames.length) {
               MessageSender.getInstance().sendTypedPayload((byte)6, "", 1, (byte)statIndex);
            }

            MainCanvas.pointerTapped = false;
         }
      }

   }

   @Override
   public final void handleKeyPress() {
      int previous = this.selectedIndex;
      // Inside the stats section the keys move between single stats first
      if (this.selectedIndex == 2 && PlayerUnit.clanRank == 0 && this.clanInfo.exp > 0) {
         if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (this.selectedItem > 0) {
               this.selectedItem--;
            } else {
               this.selectedIndex--;
               this.updateScroll();
            }
         } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            if (this.selectedItem < TextResources.StatNames.length - 1) {
               this.selectedItem++;
            } else {
               this.selectedIndex++;
               this.updateScroll();
            }
         }
      } else {
         if (MainCanvas.keyPressed[2]) {
            MainCanvas.clearKeyAt(2);
            if (this.selectedIndex > 0) {
               this.selectedIndex--;
            }
         } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.clearKeyAt(8);
            if (this.selectedIndex < 3) {
               this.selectedIndex++;
            }
         }

         if (previous != this.selectedIndex) {
            this.updateScroll();
         }
      }

      // On any section change, the section's widget becomes otherImages: donate for points,
      // upgrade for stats when flagA is positive, invite for the description when the rank is 0 or
      // 1. Otherwise it is cleared.
      if (previous != this.selectedIndex) {
         this.otherImages = null;
         if (this.selectedIndex == 2 && BattleScreen.localPlayer.clanData.exp > 0 && PlayerUnit.clanRank == 0) {
            this.otherImages = this.donateButton;
         } else if (this.selectedIndex == 1 && BattleScreen.localPlayer.clanData.flagA > 0 && PlayerUnit.clanRank == 0) {
            this.otherImages = this.upgradeButton;
         } else if (this.selectedIndex == 3 && (PlayerUnit.clanRank == 0 || PlayerUnit.clanRank == 1)) {
            this.otherImages = this.inviteButton;
         }
      }

      super.handleKeyPress();
   }

   private void updateScroll() {
      // Places the selected section a quarter of the screen below the top. Example: section 2,
      // rowHeight 20, height 160 gives 8 * 20 - 40 = 120. Section 0 is forced to the top and
      // section 3 to the end of the range.
      int target = 0;
      if (this.selectedIndex >= 0 && this.selectedIndex < this.rowHeights.length) {
         target = this.rowHeights[this.selectedIndex] * this.rowHeight - this.height / 4;
      }

      if (this.selectedIndex == 0) {
         target = 0;
      }

      if (this.selectedIndex == 3) {
         target = this.scroll.maxPosition;
      }

      this.scroll.setPosition(target);
   }

   public static void emptyInit() {
   }

   public static void initStatics() {
      Loader.loadResource(90);
      emptyInit();
   }

   /**
    * Drops the font references; setBounds must run again before the next paint.
    */
   public static void clearCaches() {
      smallFont = null;
      textFont = null;
   }
}
