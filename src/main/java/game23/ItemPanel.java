/*
 * Draws the game's panels and tooltips: an item detail box with icons, symbol slots and attribute
 * rows that auto-scroll when they overflow, a stat HUD, a tiled frame, and an icon list with
 * blinking selection and badges. Layout comes from static fields shared by every instance and
 * every drawing method. initResources sets the panel size and colours, and clears zeroes
 * everything. Instances add two things: placement of a tooltip inside the screen, and an idle
 * countdown that activate starts and repeated tickIdle calls end after idleLimit ticks.
 */
package game23;

public class ItemPanel extends PanelRenderer {
    public String label;
    /**
     * Set by activate: 0 when touch input is allowed, -1 otherwise.
     */
    public int visibility;
    /**
     * Selects this panel's list icons: sprite id 200+kind (260+kind on small screens) and 230+kind
     * when selected. Kinds 2, 3, 4 and 6 can also show a badge.
     */
    public byte kind = 0;
    public int frameIndex = 0;
    public static int originX;
    public static int originY;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelTop;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int posX;
    public int posY;
    public int anchorX;
    public int buttonX;
    public int buttonY;
    public int innerWidth;
    public int innerHeight;
    public int speed;
    public int timer = 0;
    public byte pendingAction = -1;
    /**
     * True while the idle countdown is stopped. activate clears it, and tickIdle sets it again
     * after idleLimit ticks.
     */
    public boolean idle = true;
    public boolean enabled = false;
    public byte idleTicks = 0;
    /**
     * Shared by all instances; each constructor call sets it to 15.
     */
    public static byte idleLimit;
    /**
     * Static, so each new instance overwrites it for all panels.
     */
    public static int leftX;
    public static int gap;
    public static LoadedImage[] sprites;
    public static SpriteSheet headerFont;
    public static SpriteSheet bodyFont;
    public static SpriteSheet labelFont;
    public static SpriteSheet hintFont;
    public static CountdownTimer panelBackground;
    public static CountdownTimer frameBorder;
    public static CountdownTimer highlightBar;
    public static CountdownTimer shadowBar;
    public static CountdownTimer tileCache;
    /**
     * Scroll state for the single tooltip drawn by drawItemDetail. -1 means no scrolling and no
     * clip; otherwise the pixel shift is scrollOffset*2/3.
     */
    private static int scrollOffset;
    /**
     * Frame counter for that scroll. It counts up through the wait before scrolling and is set
     * negative for the pause at the end.
     */
    private static int scrollDelay;
    private static int frameColor;
    private static int fillColor;
    public static int animTick;
    public static int animPhase;

    static {
        Static.regClass(75);
        cinitclone();
    }

    public static void cinitclone() {
        IntCollector.add(128);
        initResources();
    }

    /**
     * Gives the default 225 by 194 panel. The constructor reads these values to size the inner
     * area; the static initializer runs this before any instance exists.
     */
    public static void initResources() {
        panelWidth = 225;
        panelHeight = 194;
        idleLimit = 0;
        panelBackground = new CountdownTimer();
        frameBorder = new CountdownTimer();
        highlightBar = new CountdownTimer();
        shadowBar = new CountdownTimer();
        tileCache = new CountdownTimer();
        scrollOffset = -1;
        frameColor = -9809615;
        fillColor = -399954;
        animTick = 0;
        animPhase = 0;
    }

    public ItemPanel() {
        // Touch features are enabled only on screens at least 300 logical pixels tall.
        if ((GameScreen.screenHeight >= 300) && GameCanvas.touchEnabled) {
            enabled = true;
        }
        this.leftX = GameScreen.screenWidth - 77;
        this.gap = 4;
        this.speed = 5;
        this.defaultWidth = 100;
        this.defaultHeight = 40;
        // With the default 225 by 194 panel, the inner area is 155 by 162.
        this.innerWidth = panelWidth - 70;
        this.innerHeight = panelHeight - 32;
        // Centres the inner area horizontally on the panel, offset by originY, then shifts it 10
        // pixels right.
        this.buttonX = originY + (panelWidth / 2) - (innerWidth / 2) + 10;
        this.buttonY = panelTop + 32;
        idleLimit = 15;
    }

    public void onFrame(int frame) {
    }

    /**
     * Clearing idle starts the countdown that tickIdle runs.
     */
    public void activate() {
        idle = false;
        if (GameCanvas.isTouchAllowed()) {
            this.visibility = 0;
        } else {
            this.visibility = -1;
        }
    }

    public void renderIfVisible(ScaledGraphics graphics) {
        super.renderIfVisible(graphics);
    }

    public void onShow() {
    }

    public void activateSlot() {
        super.activateSlot();
    }

    public void updateSlots() {
        super.updateSlots();
    }

    /**
     * Passes the 100 by 40 default size, which drawItemDetail keeps only when item is null;
     * otherwise the item's own size replaces it.
     */
    public final void drawItem(ScaledGraphics graphics, Gear item, ObjectList list, int x, int y, boolean detailed, Character2 player, int levelOverride) {
        drawItemDetail(graphics, item, list, (byte) 0, x, y, defaultWidth, defaultHeight, detailed, player, levelOverride);
    }

    /**
     * Each call advances the auto-scroll one step, and the scroll state is static and shared by
     * every caller. It should therefore be called once per frame for the tooltip being shown;
     * drawing another overflowing item in the same frame advances it twice.
     */
    public static void drawItemDetail(ScaledGraphics graphics, Gear item, ObjectList list, byte mode, int x, int y, int width, int height, boolean detailed, Character2 player, int levelOverride) {
        int threshold;
        if (item != null) {
            width = item.panelWidth;
            height = item.panelHeight - item.overflow;
            int overflow = item.overflow;
            // Items with a tier of zero or more wait 100 frames before scrolling; others wait 40.
            threshold = 40;
            if (item.tier >= 0) {
                threshold = 100;
            }
            // Auto-scrolls overflowing attribute rows: wait, scroll, pause at the end, then start over.
            if (overflow > 0) {
                if (scrollDelay >= threshold) {
                    scrollOffset++;
                } else if (scrollDelay >= 0) {
                    scrollOffset = 0;
                }
                // Scrolling stops once the shift passes the overflow plus half a line. With
                // overflow 20 and lineHeight 16 the limit is 28, first exceeded when scrollOffset
                // is 44 (88/3 = 29).
                if (((scrollOffset << 1) / 3) > overflow + (GameCanvas.lineHeight / 2)) {
                    // The first time past the end, scrollDelay jumps to -70 and the offset is
                    // held. The delay then climbs back, and at -10 both the offset and the delay
                    // reset so the wait starts again, giving about 60 frames of pause.
                    if (scrollDelay > 0) {
                        scrollDelay = -70;
                    } else if (scrollDelay >= -10) {
                        scrollOffset = 0;
                        scrollDelay = 0;
                    }
                }
                scrollDelay++;
            } else {
                // No overflow: -1 turns off the clip and translation below.
                scrollOffset = -1;
                scrollDelay = 0;
            }
        } else {
            scrollOffset = -1;
            scrollDelay = 0;
        }
        // The frame extends 2 pixels beyond the content on every side. With no item, only the
        // empty frame is drawn.
        PanelRenderer.drawCornerFrame(graphics, x - 2, y - 2, width + 4, height + 4, (byte) 1, 6);
        if (item == null) {
            return;
        }
        int sideIcons = 0;
        int iconOffset = 0;
        // Makes room for icons beside the title. A mark alone moves the title 4 pixels right, a
        // region icon alone moves it 4 pixels left, and with both the title stays centred with an
        // icon on each side.
        if (item.marked == 1) {
            iconOffset = 4;
            sideIcons = 1;
        }
        if ((item.region > 0) && (item.region <= 5)) {
            if (item.marked == 1) {
                iconOffset = 0;
                sideIcons = 2;
            } else {
                iconOffset = -4;
                sideIcons = 1;
            }
        }
        String title;
        if (detailed) {
            // Detailed titles append the level label, a dot and the item's cooldown to the name.
            title = new StringBuffer(String.valueOf(item.displayName)).append(" ").append(GameText.levelAbbrLabel).append(".").append(item.cooldown).toString();
            PanelRenderer.drawBoxedText(graphics, title, x + (width / 2) + iconOffset, y, 2, item.column);
        } else if (((item.hasTitle == 1) && (item.tier >= 0)) || (item.column == 9)) {
            PanelRenderer.drawTextAtStyle(graphics, item.displayName, x + (width / 2) + iconOffset, y, 7);
        } else {
            PanelRenderer.drawBoxedText(graphics, item.displayName, x + (width / 2) + iconOffset, y, 2, item.column);
        }
        // After the title, iconOffset becomes each icon's gap from the name's edge: 8 with two
        // icons, 4 with one. indent is the name's width in the bold font, and half of it is
        // applied on each side.
        int indent = 0;
        if (sideIcons > 0) {
            indent = Fonts.boldFont.stringWidth(item.displayName);
            if (sideIcons == 2) {
                iconOffset = 8;
            } else {
                iconOffset = TrigMath.abs(iconOffset);
            }
        }
        if (item.marked == 1) {
            graphics.drawImage(PanelRenderer.sprite50, x + (width / 2) - (indent / 2) - iconOffset, y + 5, 3);
        }
        if ((item.region > 0) && (item.region <= 5)) {
            // Region values 1 to 5 pick 15-pixel rows of sprite51, row region-1.
            graphics.drawRegion(PanelRenderer.sprite51, 0, (item.region - 1) * 15, 15, 15, 0, x + (width / 2) + (indent / 2) + iconOffset, y + 5, 3);
        }
        int rowY = y + GameCanvas.lineHeight;
        int innerH = height - GameCanvas.lineHeight;
        // The title marker takes a 14-pixel band below the name, shrinking the space left for
        // attribute rows.
        if (item.hasTitle == 1) {
            graphics.drawImage(PanelRenderer.sprite52, x + (width / 2), rowY + 4, 3);
            rowY += 14;
            innerH -= 14;
        }
        if ((item.symbols != null) && (item.extraRows > 0)) {
            // Slots are 22 pixels apart and centred: with 3 slots, symbolOffset is 22, so the
            // centres sit at -22, 0 and +22 from the middle.
            int symbolOffset = (((item.extraRows - 1) * 22) / 2);
            for (int symbolIndex = 0; symbolIndex < item.extraRows; symbolIndex++) {
                // The last flagA slots use the lower 20-pixel frame of sprite31; the others use
                // the upper one.
                if (symbolIndex >= (item.extraRows - item.flagA)) {
                    graphics.drawRegion(PanelRenderer.sprite31, 0, 20, 20, 20, 0, x + (width / 2) + ((symbolIndex * 22)) - symbolOffset, rowY + 10, 3);
                } else {
                    graphics.drawRegion(PanelRenderer.sprite31, 0, 0, 20, 20, 0, x + (width / 2) + ((symbolIndex * 22)) - symbolOffset, rowY + 10, 3);
                }
                Item symbolItem;
                // An icon is drawn only for slots with a symbol entry whose Item is loaded. Slots
                // beyond the symbols array stay empty.
                if ((item.symbols != null) && (symbolIndex <= item.symbols.length - 1)) {
                    symbolItem = Item.getItem(item.symbols[symbolIndex]);
                    if (symbolItem.loaded) {
                        symbolItem.drawIcon(graphics, x + (width / 2) + ((symbolIndex * 22)) - symbolOffset, rowY + 10, 20);
                    }
                }
            }
            rowY += 24;
            innerH -= 22;
        }
        // The clip keeps scrolled rows inside the space left under the header. The translation
        // uses the same two-thirds shift that the end test above measures.
        if (scrollOffset >= 0) {
            graphics.setClip(x, rowY - 2, width, innerH);
            graphics.translate(0, -((scrollOffset << 1) / 3));
        }
        for (int attrIndex = 0; attrIndex < item.attributes.size(); attrIndex++) {
            Attribute attr = (Attribute) item.attributes.get(attrIndex);
            int nameOffset = 0;
            SpriteInfo sprite;
            // The first attribute of an item with a positive tier gets a tier icon (sprite id 400
            // plus tier), and its text moves 12 pixels right.
            if ((item.tier > 0) && (attrIndex == 0)) {
                if ((sprite = SpriteCache.lookup((short) (400 + item.tier), SpriteCache.hudSprites, (short) 4500)) != null) {
                    if (sprite.image != null) {
                        graphics.drawImage(sprite.image, x + 6, rowY + 5, 3);
                        nameOffset = 12;
                    }
                }
            }
            // Enhanced items of type 105 draw their second-to-last attribute in style 5.
            if ((item.type == 105) && (item.enhanceLevel > 0) && (attrIndex == (item.attributes.size() - 2))) {
                PanelRenderer.styleFor(5).drawText(graphics, attr.describe(), x + nameOffset + 4, rowY, 0);
            } else if (attr.level >= Attribute.boundHigh) {
                // Uses the attribute's own style unless a player is given whose lastHitTime plus
                // 100 is at least attr.level; that case switches to style 1.
                if ((player == null) || (player.lastHitTime + 100) < attr.level) {
                    PanelRenderer.styleFor(attr.kind).drawText(graphics, attr.describe(), x + nameOffset + 4, rowY, 0);
                } else {
                    PanelRenderer.styleFor(1).drawText(graphics, attr.describe(), x + nameOffset + 4, rowY, 0);
                }
            } else if (attr.level == Attribute.boundLowNear) {
                PanelRenderer.styleFor(attr.kind).drawText(graphics, attr.describe(), x + nameOffset + (width / 2), rowY, 2);
            } else if (attr.level == Attribute.boundMid) {
                int levelValue = 0;
                // A positive levelOverride wins over the item's enhanceLevel: an override of 3 on
                // a +5 item shows +3.
                if (levelOverride > 0) {
                    levelValue = levelOverride;
                } else if (item != null) {
                    levelValue = item.enhanceLevel;
                }
                title = new StringBuffer(String.valueOf(attr.describe())).append("+").append(levelValue).append(" ---").toString();
                PanelRenderer.styleFor(attr.kind).drawText(graphics, title, x + nameOffset + (width / 2), rowY, 2);
            } else if (attr.level == Attribute.boundHighNear) {
                int levelValue = 0;
                if (levelOverride > 0) {
                    levelValue = levelOverride;
                } else if (item != null) {
                    levelValue = item.enhanceLevel;
                }
                // A negative index means the attribute carries ready-made text. Otherwise the line
                // is built from the index, value and levels.
                if (attr.index < 0) {
                    title = attr.text;
                } else {
                    title = Gear.describeItem((short) attr.index, attr.value, levelValue, item.enhanceLevel);
                }
                PanelRenderer.styleFor(attr.kind).drawText(graphics, title, x + nameOffset + 4, rowY, 0);
                // When a comparison list is given, its entry at the same position is drawn after
                // this line, at this line's width in style 6 plus 7 pixels.
                if ((list != null) && (attrIndex < list.size())) {
                    Attribute other = (Attribute) list.get(attrIndex);
                    int offsetX = PanelRenderer.styleFor(6).stringWidth(title) + 7;
                    PanelRenderer.styleFor(other.kind).drawText(graphics, other.text, x + offsetX, rowY, 0);
                }
            } else {
                PanelRenderer.styleFor(attr.kind).drawText(graphics, attr.describe(), x + nameOffset + 4, rowY, 0);
            }
            rowY += GameCanvas.lineHeight;
        }
        // applyCamera runs only when the clip and translation above were applied.
        if (scrollOffset >= 0) {
            GameCanvas.applyCamera(graphics);
        }
    }

    /**
     * On tall screens, unless ItemGridPanel's pressedKey is 118, only the PvP summary is drawn, at
     * centerX - 160. Otherwise the summary is drawn at the left and the character panel 78 pixels
     * in from the right edge. Mode 0 then draws the plain tiled frame; any other mode draws the
     * tabbed panel.
     */
    public static void drawHud(ScaledGraphics graphics, int x, boolean compact, byte mode) {
        boolean compactView = compact;
        ScaledGraphics target = graphics;
        if (GameCanvas.tallScreen && (ItemGridPanel.instance.pressedKey != 118)) {
            PvpScreen.draw(target, (GameScreen.centerX - 160), 3 + GameScreen2.menuYOffset);
        } else {
            PvpScreen.draw(target, 3, 3 + GameScreen2.menuYOffset, true, Fonts.FontRenderer);
            drawCharacterPanel(target, (GameScreen.screenWidth - 78), 4 + GameScreen2.menuYOffset, compactView);
        }
        if (mode == 0) {
            drawFrame(graphics, x, panelTop, panelWidth, panelHeight);
            return;
        }
        PanelRenderer.drawPanelWithTabs(graphics, x, panelTop, panelWidth, panelHeight, 0);
    }

    public static void drawFrame(ScaledGraphics graphics, int x, int y, int width, int height) {
        graphics.setColor(fillColor);
        graphics.fillRect(x + 9, y, width - 18, height);
        // Side pieces tile in 40-pixel steps while a whole tile fits. A height of 194 draws tiles
        // at 0, 40, 80 and 120, and the remaining 34 pixels are drawn as a cut tile at offset 160.
        for (int offset = 0; offset < height - 39; offset += 40) {
            graphics.drawRegion(sprites[0], 0, 0, 20, 40, 2, x, y + offset, 0);
            graphics.drawImage(sprites[0], x + width, y + offset, 24);
        }
        if ((height % 40) != 0) {
            graphics.drawRegion(sprites[0], 0, 0, 20, height % 40, 2, x, ((y + height) - (height % 40)), 0);
            graphics.drawRegion(sprites[0], 0, 0, 20, height % 40, 0, x + width, ((y + height) - (height % 40)), 24);
        }
        // Draws 1-pixel top and bottom border lines, then 9 by 3 corner pieces from sprites[1]
        // with four transforms.
        graphics.setColor(frameColor);
        graphics.fillRect(x + 9, y - 1, width - 18, 1);
        graphics.fillRect(x + 9, y + height, width - 18, 1);
        graphics.drawRegion(sprites[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        graphics.drawRegion(sprites[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
        graphics.drawRegion(sprites[1], 0, 0, 9, 3, 2, x, y + height, 0);
        graphics.drawRegion(sprites[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
    }

    public static void drawItemList(ScaledGraphics graphics, int x, ObjectList items, int selectedIndex) {
        int listY;
        x += 22;
        listY = panelTop + 36;
        // A list that would run more than half a row past the panel bottom is centred instead. Top
        // 0, height 194, rowHeight 30 and 6 items give 216 > 209, so listY = 97 - 90 + 15 = 22.
        if ((items != null) && (listY + (items.size() * rowHeight) > (panelTop + panelHeight + rowHeight / 2))) {
            listY = (panelTop + (panelHeight / 2)) - ((items.size() * rowHeight) / 2) + rowHeight / 2;
        }
        graphics.setColor(-2573687);
        if (Screen2.hasActiveFlag()) {
            graphics.setColor(-805042);
        }
        // A header bar three quarters of the panel width, centred over the area right of the
        // 22-pixel icon column.
        graphics.fillRoundRect(x + ((panelWidth - 22) / 2) - (((panelWidth / 4) * 3) / 2), panelTop + 7, (panelWidth / 4) * 3, 16);
        if (items == null) {
            return;
        }
        for (int index = 0; index < items.size(); index++) {
            ItemPanel panel = (ItemPanel) items.get(index);
            SpriteInfo info;
            short spriteId = (short) (200 + panel.kind);
            // Small screens use a separate icon set: ids 260 plus kind instead of 200 plus kind.
            if (GameCanvas.smallScreen) {
                spriteId = (short) (260 + panel.kind);
            }
            if ((info = SpriteCache.lookup(spriteId, SpriteCache.iconSprites, (short) 9000)) != null) {
                if (info.image != null) {
                    graphics.drawImage(info.image, x, listY + (index * rowHeight), 3);
                }
            }
            if (selectedIndex == index) {
                SpriteInfo info2;
                // The selection highlight blinks, shown 7 of every 16 animTick steps, unless the
                // active flag keeps it on.
                if (Screen2.hasActiveFlag() || ((animTick % 16) < 7)) {
                    if ((info2 = SpriteCache.lookup((short) (230 + panel.kind), SpriteCache.iconSprites, (short) 9000)) != null) {
                        if (info2.image != null) {
                            graphics.drawImage(info2.image, x, listY + (index * rowHeight), 3);
                        }
                    }
                }
                // Kind 2 shows no header label when selected.
                if (panel.kind != 2) {
                    if (Screen2.hasActiveFlag()) {
                        PanelRenderer.drawOutlinedText(graphics, panel.label, x + ((panelWidth - 22) / 2), panelTop + 9, 2, 6, 5);
                    } else {
                        Fonts.plainFont.drawText(graphics, panel.label, x + ((panelWidth - 22) / 2), panelTop + 9, 2);
                    }
                }
            }
            // Four kinds show a badge when their condition holds; it blinks, visible 8 of every 10
            // frames.
            if ((((panel.kind == 2) && (Player2.superRank > 0))
                    || ((panel.kind == 3) && Player2.highRank)
                    || ((panel.kind == 4) && InventoryListPanel.confirmPending)
                    || ((panel.kind == 6) && (GameScreen2.selectedCount > 0)))
                    && ((GameCanvas.frameCount % 10) < 8)) {
                graphics.drawImage(ContactListPanel.badgeImage, x + 10, (listY - 10) + (index * rowHeight), 3);
            }
        }
    }

    /**
     * Draws a 74 by 54 stat box with 13-pixel rows split by 1-pixel lines. Compact mode shows two
     * transferInfo values, skipping each while transferInfo is null; full mode shows four player
     * values.
     */
    public static void drawCharacterPanel(ScaledGraphics graphics, int x, int y, boolean compact) {
        int rowY = y;
        PanelRenderer.drawCornerFrame(graphics, x, y, 74, 54, (byte) 1, 2);
        graphics.setColor(-8690870);
        PanelRenderer.textFormat80.drawTile(0, x + 13, y + 7, 0, 3, graphics);
        if (compact) {
            if (GameScreen2.localPlayer.transferInfo != null) {
                Fonts.numberFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.transferInfo.enhanceValue), x + 20, y + 2, 0);
            }
        } else {
            Fonts.numberFont.drawText(graphics, PanelRenderer.formatScaled(Player2.rubySpent), x + 20, y + 2, 0);
        }
        rowY += 13;
        graphics.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textFormat80.drawTile(1, x + 13, rowY + 7, 0, 3, graphics);
        if (compact) {
            if (GameScreen2.localPlayer.transferInfo != null) {
                Fonts.numberFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.transferInfo.upgradeValue), x + 20, rowY + 2, 0);
            }
        } else {
            Fonts.valueFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.crewValue), x + 20, rowY + 2, 0);
        }
        rowY += 13;
        graphics.fillRect(x + 5, rowY, 64, 1);
        if (!compact) {
            PanelRenderer.textFormat80.drawTile(7, x + 12, rowY + 7, 0, 3, graphics);
            Fonts.statFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.guildValue), x + 20, rowY + 2, 0);
            rowY += 13;
            graphics.fillRect(x + 5, rowY, 64, 1);
            PanelRenderer.textFormat80.drawTile(9, x + 12, rowY + 7, 0, 3, graphics);
            Fonts.numberFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.transferValue), x + 20, rowY + 2, 0);
        }
    }

    /**
     * Same box as drawCharacterPanel in full mode, but the fourth row shows bonusValue under tile
     * 8.
     */
    public static void drawEquipPanel(ScaledGraphics graphics, int x, int y) {
        int rowY = y;
        PanelRenderer.drawCornerFrame(graphics, x, y, 74, 54, (byte) 1, 2);
        graphics.setColor(-8690870);
        PanelRenderer.textFormat80.drawTile(0, x + 13, y + 7, 0, 3, graphics);
        Fonts.numberFont.drawText(graphics, PanelRenderer.formatScaled(Player2.rubySpent), x + 20, y + 2, 0);
        rowY += 13;
        graphics.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textFormat80.drawTile(1, x + 13, rowY + 7, 0, 3, graphics);
        Fonts.valueFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.crewValue), x + 20, rowY + 2, 0);
        rowY += 13;
        graphics.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textFormat80.drawTile(7, x + 12, rowY + 7, 0, 3, graphics);
        Fonts.statFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.guildValue), x + 20, rowY + 2, 0);
        rowY += 13;
        graphics.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textFormat80.drawTile(8, x + 12, rowY + 7, 0, 3, graphics);
        Fonts.titleFont.drawText(graphics, PanelRenderer.formatScaled((long) GameScreen2.localPlayer.bonusValue), x + 20, rowY + 2, 0);
    }

    public void onEvent(short eventId, byte eventType) {
    }

    public void onPause() {
    }

    public void onEnter() {
    }

    public void onExit() {
    }

    public Widget getOverlay() {
        return null;
    }

    public void onItemsChanged(ObjectList items) {
    }

    /**
     * Centres the panel on x, then keeps it 4 pixels from the right edge and at least 8 from the
     * left; the left limit wins on narrow screens. Screen 240, width 150 and x 220 give 145,
     * pulled back to 86.
     */
    public final void positionAt(Gear item, int x, int y) {
        int width = defaultWidth;
        int height = defaultHeight;
        if (item != null) {
            width = item.panelWidth;
            height = item.panelHeight - item.overflow;
        }
        this.posX = x - (width / 2);
        if ((this.posX + width) > GameScreen.screenWidth - 4) {
            this.posX = (GameScreen.screenWidth - width) - 4;
        }
        if (this.posX < 8) {
            this.posX = 8;
        }
        this.posY = y;
        // The top stops below the status bar under panelTop. The bottom check runs second, so it
        // wins when the two limits conflict.
        if (this.posY < (panelTop + GameCanvas.statusBarHeight)) {
            this.posY = panelTop + GameCanvas.statusBarHeight;
        }
        if (this.posY + height > GameScreen.screenHeight - GameCanvas.statusBarHeight - 8) {
            this.posY = (GameScreen.screenHeight - GameCanvas.statusBarHeight) - height - 8;
        }
    }

    public void onIdleTimeout() {
    }

    /**
     * Each call while not idle counts one tick. At idleLimit (15 once an instance exists), the
     * panel goes idle and onIdleTimeout fires once. Calls while idle keep the counter at 0, so the
     * next activate starts a full count.
     */
    public void tickIdle() {
        if (!idle) {
            idleTicks++;
            if (idleTicks >= idleLimit) {
                this.idle = true;
                onIdleTimeout();
                return;
            }
            return;
        }
        idleTicks = 0;
    }

    /**
     * Zeroes and nulls all static state. cinitclone restores the defaults, but sprites must be
     * assigned again before drawFrame can draw.
     */
    public static void clears() {
        originX = 0;
        originY = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelTop = 0;
        rowHeight = 0;
        idleLimit = 0;
        leftX = 0;
        gap = 0;
        sprites = null;
        headerFont = null;
        bodyFont = null;
        labelFont = null;
        hintFont = null;
        panelBackground = null;
        frameBorder = null;
        highlightBar = null;
        shadowBar = null;
        tileCache = null;
        scrollOffset = 0;
        scrollDelay = 0;
        frameColor = 0;
        fillColor = 0;
        animTick = 0;
        animPhase = 0;
    }
}
