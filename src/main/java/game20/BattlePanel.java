/*
 * Base panel for the menu screens. It keeps per-panel layout, popup position and an idle
 * countdown, and provides static drawing helpers: an item tooltip whose overflowing text scrolls
 * by itself, a tiled frame, a column of entry icons and info cards. Panel geometry (panelTop,
 * panelWidth32, panelHeight31, rowHeight) and the tooltip scroll counters are static, so all
 * instances share them. initResources sets their defaults, the constructor derives the inner area
 * from them, and clears zeroes them. Subclasses fill in the empty hooks.
 */
package game20;

public class BattlePanel extends PanelRenderer {
   /**
    * Shown in the title bar by drawEntryList when this panel is the selected entry, except for
    * unitType 2.
    */
   public String label;
   public int state;
   /**
    * Chooses drawEntryList's icon (200+type, or 260+type with altIcons), highlight (230+type) and
    * which pending flag blinks.
    */
   public byte unitType = 0;
   public int unitLevel = 0;
   public static int panelY;
   public static int panelX;
   public static int panelWidth32;
   public static int panelHeight31;
   public static int panelTop;
   public static int rowHeight;
   private int defaultWidth;
   private int defaultHeight;
   public int popupX;
   public int popupY;
   public int extraSlot;
   public int innerX;
   public int innerY;
   public int innerWidth;
   public int innerHeight;
   public int maxRows;
   public int scrollOffset = 0;
   public byte hoverIndex = -1;
   public boolean idle = true;
   public boolean tallScreen = false;
   /**
    * Counts tickIdle calls since markActive; compared with idleLimit.
    */
   public byte idleTicks = 0;
   public static byte idleLimit;
   public static int sideX;
   public static int sideSlots;
   public static Picture[] frameImages;
   public static SpriteFrames spriteA;
   public static SpriteFrames spriteB;
   public static SpriteFrames spriteC;
   public static SpriteFrames spriteD;
   public static CountdownTimer countdownA;
   public static CountdownTimer countdownB;
   public static CountdownTimer countdownC;
   public static CountdownTimer countdownD;
   public static CountdownTimer countdownE;
   /**
    * Tooltip scroll position: text moves up by (shakeTicks*2)/3 px; -1 means not scrolling.
    * Static, so every tooltip drawn shares one scroll.
    */
   private static int shakeTicks;
   /**
    * Tooltip scroll phase: counts up to the start delay, then is set to -70 to hold the end of the
    * text before restarting.
    */
   private static int shakeTimer;
   private static int borderColor;
   private static int fillColor;
   public static int blinkTick;
   public static int extraCounter;

   public static void initResources(){
      // 0xc2 is 194, so the panel defaults to 225 x 194.
      panelHeight31 = 0xc2;
      panelWidth32 = 225;
      idleLimit = 0;
      countdownA = new CountdownTimer();
      countdownB = new CountdownTimer();
      countdownC = new CountdownTimer();
      countdownD = new CountdownTimer();
      countdownE = new CountdownTimer();
      shakeTicks = -1;
      borderColor = -9809615;
      fillColor = -399954;
      blinkTick = 0;
      extraCounter = 0;
   }

   static {
      Static.regClass(75);
      cinitclone();
   }

   public static void cinitclone() {
      IdRegistry.register(128);
      initResources();
   }

   /**
    * Reads panelX, panelTop and the panel size, so these statics must be set first. With width 225
    * and height 194: innerWidth 155, innerHeight 162, innerX = panelX + 112 - 77 + 10 = panelX +
    * 45.
    */
   public BattlePanel() {
         super();
         // Tall layout needs both a screen at least 300 px high and the MainCanvas flag.
         if(GameCanvas.screenHeight >= 300 && MainCanvas.tallScreen) {
            this.tallScreen = true;
         }

         // sideX is static, so each new panel rewrites it for all panels.
         sideX = GameCanvas.screenWidth - 77;
         sideSlots = 4;
         this.maxRows = 5;
         this.defaultWidth = 100;
         this.defaultHeight = 40;
         this.innerWidth = panelWidth32 - 70;
         this.innerHeight = panelHeight31 - 32;
         this.innerX = panelX + panelWidth32 / 2 - this.innerWidth / 2 + 10;
         this.innerY = panelTop + 32;
         // Replaces the 0 from initResources, so tickIdle needs 15 calls before idling.
         idleLimit = (byte)15;
      }

   public void onSelect(int index) {
   }

   /**
    * Restarts the idle countdown; state becomes 0 for pointer input and -1 otherwise.
    */
   public void markActive() {
         this.idle = false;
         if(MainCanvas.usesPointerInput()) {
            this.state = 0;
         } else if(this.state != -1) {
            this.state = -1;
         }
      }

   public void drawAll(Painter painter) {
         super.drawAll(painter);
      }

   public void tick() {
   }

   public void activateShortcut() {
         super.activateShortcut();
      }

   public void updateHover() {
         super.updateHover();
      }

   /**
    * Uses mode 0 and this panel's 100 x 40 default size, which only matters when item is null.
    */
   public final void drawItemTooltip(Painter painter, Item item, ObjectList compareLines, int x, int y, boolean showRank, Character viewer, int levelOverride) {
      drawItemTooltip(painter, item, compareLines, (byte)0, x, y, this.defaultWidth, this.defaultHeight, showRank, viewer, levelOverride);
   }

   /**
    * With an item, its width and its height minus scrollOffset replace the given size, so the box
    * is shorter than the text by the overflow.
    */
   public static void drawItemTooltip(Painter painter, Item item, ObjectList compareLines, byte mode, int x, int y, int width, int height, boolean showRank, Character viewer, int levelOverride) {
      int textWidth = 0;
      int overflow;
      // Overflowing lines scroll up after a delay, pause at the end, then start over
      if(item != null) {
         width = item.width;
         height = item.height - item.scrollOffset;
         overflow = item.scrollOffset;
         int delay = 40;
         if(item.locked >= 0) {
            delay = 100;
         }

         // Scroll cycle: shakeTicks stays 0 for delay calls (40, or 100 when locked >= 0), then
         // grows by one per call. Once the shift passes overflow plus half a line, the timer jumps
         // to -70 and the text holds. When the timer climbs back to -10 both counters reset. For
         // example, overflow 30 and lineHeight 14 give a limit of 37, first passed at shakeTicks
         // 57 (57*2/3 = 38).
         if(overflow > 0) {
            if(shakeTimer >= delay) {
               ++shakeTicks;
            } else if(shakeTimer >= 0) {
               shakeTicks = 0;
            }

            if((shakeTicks << 1) / 3 > overflow + MainCanvas.lineHeight / 2) {
               if(shakeTimer > 0) {
                  shakeTimer = -70;
               } else if(shakeTimer >= -10) {
                  shakeTicks = 0;
                  shakeTimer = 0;
               }
            }

            ++shakeTimer;
         } else {
            shakeTicks = -1;
            shakeTimer = 0;
         }
      } else {
         shakeTicks = -1;
         shakeTimer = 0;
      }

      // The frame is drawn before the null check, so an empty slot still shows a frame of the
      // given size.
      PanelRenderer.drawSlotFrame(painter, x - 2, y - 2, width + 4, height + 4, (byte)1, 6);
      if(item == null) {
         return;
      }

      // Badges: isNew only shifts the name +4, a stage 1..5 only shifts it -4, and both keep it
      // centred with badge mode 2.
      int badgeMode = 0;
      int badgeShift = 0;
      if(item.isNew == 1) {
         badgeShift = 4;
         badgeMode = 1;
      }

      if(item.stage > 0 && item.stage <= 5) {
         if(item.isNew == 1) {
            badgeShift = 0;
            badgeMode = 2;
         } else {
            badgeShift = -4;
            badgeMode = 1;
         }
      }

      // Titles with a rank read "name abbrev.rank". The name is outlined in the subtype colour
      // unless subtype is 9, or it has a subtitle with locked >= 0; then the shadow style is used.
      if(showRank) {
         String title = new StringBuffer(String.valueOf(item.displayName)).append(" ").append(GameText.levelAbbrev).append(".").append(item.rank).toString();
         PanelRenderer.drawTextOutline(painter, title, x + width / 2 + badgeShift, y, 2, item.subtype);
      } else if((item.hasSubtitle != 1 || item.locked < 0) && item.subtype != 9) {
         PanelRenderer.drawTextOutline(painter, item.displayName, x + width / 2 + badgeShift, y, 2, item.subtype);
      } else {
         PanelRenderer.drawTextWithShadow(painter, item.displayName, x + width / 2 + badgeShift, y, 7);
      }

      // textWidth stays 0 without badges. Afterwards badgeShift becomes the gap between the text
      // edge and a badge: 8 when both badges show, 4 for one.
      if(badgeMode > 0) {
         textWidth = Fonts.nameFont.textWidth(item.displayName);
         if(badgeMode == 2) {
            badgeShift = 8;
         } else {
            badgeShift = MathUtil.abs(badgeShift);
         }
      }

      if(item.isNew == 1) {
         painter.drawImage(PanelRenderer.sprite50, x + width / 2 - textWidth / 2 - badgeShift, y + 5, 3);
      }

      if(item.stage > 0 && item.stage <= 5) {
         // The stage sheet is a vertical strip of 15 x 15 frames; frame stage-1 starts at y
         // (stage-1)*15.
         painter.drawRegion(PanelRenderer.sprite51, 0, (item.stage - 1) * 15, 15, 15, 0, x + width / 2 + textWidth / 2 + badgeShift, y + 5, 3);
      }

      // lineY and clipHeight follow the body area still left below the title.
      int lineY = y + MainCanvas.lineHeight;
      int clipHeight = height - MainCanvas.lineHeight;
      if(item.hasSubtitle == 1) {
         painter.drawImage(PanelRenderer.sprite52, x + width / 2, lineY + 4, 3);
         lineY += 14;
         clipHeight -= 14;
      }

      if(item.icons != null && item.hasTitle > 0) {
         // Centres hasTitle slots spaced 22 px. With 3 slots the offset is 22, so they sit at
         // centre-22, centre and centre+22.
         int iconsOffset = (item.hasTitle - 1) * 22;
         iconsOffset /= 2;

         for(int slot = 0; slot < item.hasTitle; ++slot) {
            // The last durability slots use the lower 20 px frame of sprite31.
            if(slot >= item.hasTitle - item.durability) {
               painter.drawRegion(PanelRenderer.sprite31, 0, 20, 20, 20, 0, x + width / 2 + slot * 22 - iconsOffset, lineY + 10, 3);
            } else {
               painter.drawRegion(PanelRenderer.sprite31, 0, 0, 20, 20, 0, x + width / 2 + slot * 22 - iconsOffset, lineY + 10, 3);
            }

            if(item.icons != null && slot <= item.icons.length - 1) {
               Item2 icon;
               // An icon is drawn only once its Item2 has fromServer set.
               if((icon = Item2.getOrCreate(item.icons[slot])).fromServer) {
                  icon.drawItem(painter, x + width / 2 + slot * 22 - iconsOffset, lineY + 10, 20);
               }
            }
         }

         lineY += 24;
         clipHeight -= 22;
      }

      // While scrolling, the body is clipped to the box and shifted up. The same test after the
      // loop guards the MainCanvas.paint call that follows the lines.
      if(shakeTicks >= 0) {
         painter.setClipRect(x, lineY - 2, width, clipHeight);
         painter.translate(0, -((shakeTicks << 1) / 3));
      }

      for(int index = 0; index < item.lines.size(); ++index) {
         LabelEntry entry = (LabelEntry)item.lines.get(index);
         int indent = 0;
         FrameRef bonusIcon;
         // When locked > 0, the first line gets an icon loaded by id locked+400 and is indented 12
         // px.
         if(item.locked > 0 && index == 0 && (bonusIcon = ImageLoader.load((short)(item.locked + 400), ImageLoader.spriteCache, (short)4500)) != null && bonusIcon.sprite != null) {
            painter.drawImage(bonusIcon.sprite, x + 6, lineY + 5, 3);
            indent = 12;
         }

         // The format is chosen by entry.level against LabelEntry's thresholds. For category 105
         // with level > 0, the next-to-last line is forced to font 5.
         if(item.category == 105 && item.level > 0 && index == item.lines.size() - 2) {
            PanelRenderer.getFont(5).drawText(painter, entry.describe(), x + indent + 4, lineY, 0);
         } else if(entry.level >= LabelEntry.maxValue) {
            // Lines at or above maxValue switch to font 1 when the viewer's skillPower + 100
            // reaches the line's level.
            if(viewer != null && viewer.skillPower + 100 >= entry.level) {
               PanelRenderer.getFont(1).drawText(painter, entry.describe(), x + indent + 4, lineY, 0);
            } else {
               PanelRenderer.getFont(entry.kind).drawText(painter, entry.describe(), x + indent + 4, lineY, 0);
            }
         } else if(entry.level == LabelEntry.midValue) {
            PanelRenderer.getFont(entry.kind).drawText(painter, entry.describe(), x + indent + width / 2, lineY, 2);
         } else if(entry.level == LabelEntry.lowValue) {
            int level = 0;
            // A positive levelOverride takes priority over the item's own level.
            if(levelOverride > 0) {
               level = levelOverride;
            } else if(item != null) {
               level = item.level;
            }

            PanelRenderer.getFont(entry.kind).drawText(painter, new StringBuffer(String.valueOf(entry.describe())).append("+").append(level).append(" ---").toString(), x + indent + width / 2, lineY, 2);
         } else if(entry.level == LabelEntry.highValue) {
            int level = 0;
            if(levelOverride > 0) {
               level = levelOverride;
            } else if(item != null) {
               level = item.level;
            }

            String text;
            // A negative refIndex means the stored text is used as is; otherwise the stat is
            // formatted from the reference and levels.
            if(entry.refIndex < 0) {
               text = entry.text;
            } else {
               text = Item.formatStat((short)entry.refIndex, entry.itemId, level, item.level);
            }

            PanelRenderer.getFont(entry.kind).drawText(painter, text, x + indent + 4, lineY, 0);
            if(compareLines != null && index < compareLines.size()) {
               LabelEntry compareEntry = (LabelEntry)compareLines.get(index);
               // The compare text starts 7 px after this line's text, measured in font 6 whatever
               // font drew it.
               int textEnd = PanelRenderer.getFont(6).textWidth(text) + 7;
               PanelRenderer.getFont(compareEntry.kind).drawText(painter, compareEntry.text, x + textEnd, lineY, 0);
            }
         } else {
            PanelRenderer.getFont(entry.kind).drawText(painter, entry.describe(), x + indent + 4, lineY, 0);
         }

         // Every line moves down one lineHeight, whichever format drew it.
         lineY += MainCanvas.lineHeight;
      }

      if(shakeTicks >= 0) {
         MainCanvas.paint(painter);
      }

   }

   public static void drawHeader(Painter painter, int x, boolean transformMode, byte style) {
      // Compact HUD shows only the top bar unless the current inventory panel's pressedKey is 118.
      // Otherwise the info panel and a card 78 px from the right edge are drawn.
      if(MainCanvas.useCompactHud && InventoryPanel.current.pressedKey != 118) {
         BattleScreen.drawTopBar(painter, GameCanvas.centerX - 160, 3 + WorldScene.uiOffsetY);
      } else {
         BattleScreen.drawInfoPanel(painter, 3, 3 + WorldScene.uiOffsetY, true, Fonts.FontRenderer);
         drawInfoCard(painter, GameCanvas.screenWidth - 78, 4 + WorldScene.uiOffsetY, transformMode);
      }

      // Style 0 uses the tiled drawFrame; any other style uses drawFramedPanel.
      if(style == 0) {
         drawFrame(painter, x, panelTop, panelWidth32, panelHeight31);
      } else {
         PanelRenderer.drawFramedPanel(painter, x, panelTop, panelWidth32, panelHeight31, 0);
      }

   }

   public static void drawFrame(Painter painter, int x, int y, int width, int height) {
      painter.setColor(fillColor);
      // The fill leaves 9 px on each side for the tiled edge pieces.
      painter.fillRect(x + 9, y, width - 18, height);

      // Whole 40 px tiles are drawn while at least 40 px remain. For height 194, tiles go at 0,
      // 40, 80 and 120, covering 160 px; the remaining 34 px are drawn by the height % 40 step
      // below.
      for(int offset = 0; offset < height - 39; offset += 40) {
         painter.drawRegion(frameImages[0], 0, 0, 20, 40, 2, x, y + offset, 0);
         painter.drawImage(frameImages[0], x + width, y + offset, 24);
      }

      if(height % 40 != 0) {
         painter.drawRegion(frameImages[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
         painter.drawRegion(frameImages[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
      }

      painter.setColor(borderColor);
      painter.fillRect(x + 9, y - 1, width - 18, 1);
      painter.fillRect(x + 9, y + height, width - 18, 1);

      // Four 9 x 3 corner pieces from frameImages[1], each with its own transform, cap the ends of
      // the border lines.
      painter.drawRegion(frameImages[1], 0, 0, 9, 3, 3, x, y - 3, 0);
      painter.drawRegion(frameImages[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
      painter.drawRegion(frameImages[1], 0, 0, 9, 3, 2, x, y + height, 0);
      painter.drawRegion(frameImages[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
   }

   public static void drawEntryList(Painter painter, int x, ObjectList entries, int selected) {
      // The icon column sits 22 px in from x, starting 36 px below panelTop.
      x += 22;
      int rowY = panelTop + 36;
      // If the rows would pass the bottom by more than half a row, the list is centred instead.
      // With rowHeight 30 and 6 entries: 216 > 209, so rowY = panelTop + 97 - 90 + 15 = panelTop +
      // 22.
      if(entries != null && rowY + entries.size() * rowHeight > panelTop + panelHeight31 + rowHeight / 2) {
         rowY = panelTop + panelHeight31 / 2 - entries.size() * rowHeight / 2 + rowHeight / 2;
      }

      painter.setColor(-2573687);
      if(ScreenState.isActiveSelected()) {
         painter.setColor(-805042);
      }

      // The title bar is 3/4 of the panel width (225/4*3 = 168), centred over the width left after
      // the 22 px shift.
      painter.fillRoundRect(x + (panelWidth32 - 22) / 2 - panelWidth32 / 4 * 3 / 2, panelTop + 7, panelWidth32 / 4 * 3, 16);
      // The bar is drawn even when there are no entries.
      if(entries == null) {
         return;
      }

      for(int index = 0; index < entries.size(); ++index) {
         BattlePanel panel = (BattlePanel)entries.get(index);
         short iconId = (short)(200 + panel.unitType);
         if(MainCanvas.altIcons) {
            iconId = (short)(260 + panel.unitType);
         }

         FrameRef icon;
         if((icon = ImageLoader.load(iconId, ImageLoader.iconCache, (short)9000)) != null && icon.sprite != null) {
            painter.drawImage(icon.sprite, x, rowY + index * rowHeight, 3);
         }

         if(selected == index) {
            FrameRef highlight;
            // The selection highlight stays on while the active selection is chosen; otherwise it
            // shows 7 of every 16 blinkTick steps.
            if((ScreenState.isActiveSelected() || blinkTick % 16 < 7) && (highlight = ImageLoader.load((short)(230 + panel.unitType), ImageLoader.iconCache, (short)9000)) != null && highlight.sprite != null) {
               painter.drawImage(highlight.sprite, x, rowY + index * rowHeight, 3);
            }

            if(panel.unitType != 2) {
               if(ScreenState.isActiveSelected()) {
                  PanelRenderer.drawTextWithOutline(painter, panel.label, x + (panelWidth32 - 22) / 2, panelTop + 9, 2, 6, 5);
               } else {
                  Fonts.bodyFont.drawText(painter, panel.label, x + (panelWidth32 - 22) / 2, panelTop + 9, 2);
               }
            }
         }

         // Blinking flag on entries that have something pending
         if((panel.unitType == 2 && Hero.closeRange > 0 || panel.unitType == 3 && Hero.isBusy || panel.unitType == 4 && CatalogPanel.refreshPending || panel.unitType == 6 && WorldScene.selectedCount > 0) && MainCanvas.frameCounter % 10 < 8) {
            painter.drawImage(FriendsPanel.flagIcon, x + 10, rowY - 10 + index * rowHeight, 3);
         }
      }
   }

   /**
    * Draws a 74 x 54 card whose rows are 13 px apart with 1 px divider lines. transformMode shows
    * the transformInfo costs, skipped while transformInfo is null. Otherwise it shows game time,
    * the crew values and two more rows.
    */
   public static void drawInfoCard(Painter painter, int x, int y, boolean transformMode) {
      int rowY = y;
      PanelRenderer.drawSlotFrame(painter, x, y, 74, 54, (byte)1, 2);
      painter.setColor(-8690870);
      PanelRenderer.texture80.draw(0, x + 13, y + 7, 0, 3, painter);
      if(transformMode) {
         if(WorldScene.localPlayer.transformInfo != null) {
            Fonts.boldFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.transformInfo.cost), x + 20, y + 2, 0);
         }
      } else {
         Fonts.boldFont.drawText(painter, PanelRenderer.formatFixed(Hero.gameTime), x + 20, y + 2, 0);
      }

      rowY += 13;
      painter.fillRect(x + 5, rowY, 64, 1);
      PanelRenderer.texture80.draw(1, x + 13, rowY + 7, 0, 3, painter);
      if(transformMode) {
         if(WorldScene.localPlayer.transformInfo != null) {
            Fonts.boldFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.transformInfo.enhanceCost), x + 20, rowY + 2, 0);
         }
      } else {
         Fonts.smallFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.joinCrewValue), x + 20, rowY + 2, 0);
      }

      rowY += 13;
      painter.fillRect(x + 5, rowY, 64, 1);
      if(!transformMode) {
         PanelRenderer.texture80.draw(7, x + 12, rowY + 7, 0, 3, painter);
         Fonts.labelFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.crewInviteValue), x + 20, rowY + 2, 0);
         rowY += 13;
         painter.fillRect(x + 5, rowY, 64, 1);
         PanelRenderer.texture80.draw(9, x + 12, rowY + 7, 0, 3, painter);
         Fonts.boldFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.transformEnhanceValue), x + 20, rowY + 2, 0);
      }

   }

   /**
    * Same card layout, always with four rows; the last row shows transformValue with texture frame
    * 8.
    */
   public static void drawInfoCard(Painter painter, int x, int y) {
      int rowY = y;
      PanelRenderer.drawSlotFrame(painter, x, y, 74, 54, (byte)1, 2);
      painter.setColor(-8690870);
      PanelRenderer.texture80.draw(0, x + 13, y + 7, 0, 3, painter);
      Fonts.boldFont.drawText(painter, PanelRenderer.formatFixed(Hero.gameTime), x + 20, y + 2, 0);
      rowY += 13;
      painter.fillRect(x + 5, rowY, 64, 1);
      PanelRenderer.texture80.draw(1, x + 13, rowY + 7, 0, 3, painter);
      Fonts.smallFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.joinCrewValue), x + 20, rowY + 2, 0);
      rowY += 13;
      painter.fillRect(x + 5, rowY, 64, 1);
      PanelRenderer.texture80.draw(7, x + 12, rowY + 7, 0, 3, painter);
      Fonts.labelFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.crewInviteValue), x + 20, rowY + 2, 0);
      rowY += 13;
      painter.fillRect(x + 5, rowY, 64, 1);
      PanelRenderer.texture80.draw(8, x + 12, rowY + 7, 0, 3, painter);
      Fonts.valueFont.drawText(painter, PanelRenderer.formatFixed((long)WorldScene.localPlayer.transformValue), x + 20, rowY + 2, 0);
   }

   /**
    * After markActive, counts calls; on reaching idleLimit it sets idle and fires onIdleExpired
    * once. While idle the counter stays at 0.
    */
   public void tickIdle() {
         if(!this.idle) {
            ++this.idleTicks;
            if(this.idleTicks >= idleLimit) {
               this.idle = true;
               this.onIdleExpired();
            }
         } else {
            this.idleTicks = 0;
         }

      }

   public void onIdleExpired() {
   }

   /**
    * Centres the popup on the anchor and clamps it to the screen. Example: screen width 240, width
    * 100, anchorX 220 gives 170; 270 > 236, so popupX becomes 136.
    */
   public final void placePopup(Item item, int anchorX, int anchorY) {
      int width = this.defaultWidth;
      int height = this.defaultHeight;
      if(item != null) {
         width = item.width;
         height = item.height - item.scrollOffset;
      }

      this.popupX = anchorX - width / 2;
      if(this.popupX + width > GameCanvas.screenWidth - 4) {
         this.popupX = GameCanvas.screenWidth - width - 4;
      }

      // The left clamp comes after the right one, so it wins when the popup is wider than the
      // screen.
      if(this.popupX < 8) {
         this.popupX = 8;
      }

      this.popupY = anchorY;
      if(this.popupY < panelTop + MainCanvas.bottomMargin) {
         this.popupY = panelTop + MainCanvas.bottomMargin;
      }

      // The bottom clamp comes last, so it overrides the top limit on short screens.
      if(this.popupY + height > GameCanvas.screenHeight - MainCanvas.bottomMargin - 8) {
         this.popupY = GameCanvas.screenHeight - MainCanvas.bottomMargin - height - 8;
      }

   }

   public void onLayoutChanged() {
   }

   public void onShow() {
   }

   public void onHide() {
   }

   public ActionButton getActionButton() {
      return null;
   }

   public void onItemChanged(short id, byte kind) {
   }

   public void setEntries(ObjectList entries) {
   }

   /**
    * Unlike initResources, this sets shakeTicks to 0 rather than -1.
    */
   public static void clears() {
         panelY = 0;
         panelX = 0;
         panelWidth32 = 0;
         panelHeight31 = 0;
         panelTop = 0;
         rowHeight = 0;
         idleLimit = 0;
         sideX = 0;
         sideSlots = 0;
         frameImages = null;
         spriteA = null;
         spriteB = null;
         spriteC = null;
         spriteD = null;
         countdownA = null;
         countdownB = null;
         countdownC = null;
         countdownD = null;
         countdownE = null;
         shakeTicks = 0;
         shakeTimer = 0;
         borderColor = 0;
         fillColor = 0;
         blinkTick = 0;
         extraCounter = 0;
      }
}
