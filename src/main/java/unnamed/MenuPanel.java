/*
 * A base menu panel plus a set of static drawing helpers for the game's panel screens, sharing
 * static layout values such as panelX, panelY, panelWidth53, panelHeight50 and rowHeight. An
 * instance's life runs like this: activate clears idle, then tick counts frames up to delayFrames,
 * marks the panel idle again and calls onClose. The remaining instance hooks are empty for
 * subclasses to fill. The item tooltip drawer keeps its auto-scroll state in static fields, so all
 * tooltips share one scroll position from frame to frame. Other helpers draw the framed panel, the
 * icon column of sub-panels with a blinking selection and badges, and the resource and stats
 * boxes, and they clamp popups onto the screen. initResources sets the static defaults and clears
 * zeroes them.
 */
package unnamed;

public class MenuPanel extends InterfaceRenderer {
    /**
     * Drawn as the panel title by drawEntryList when this entry is selected.
     */
    public String label;
    /**
     * Set by activate: 0 when the touch UI is ready, otherwise -1.
     */
    public int status;
    /**
     * drawEntryList uses this to pick icon keys 200+kind, 260+kind and 230+kind. Kind 2 suppresses
     * the title, and kinds 2, 3, 4 and 6 each have a badge condition.
     */
    public byte kind = 0;
    public int count = 0;
    public static int unusedA;
    public static int panelX;
    public static int panelWidth53;
    public static int panelHeight50;
    public static int panelY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int menuX;
    public int menuY;
    public int menuSpare;
    public int titleX;
    public int titleY;
    public int innerWidth;
    public int innerHeight;
    public int visibleRows;
    public int tick = 0;
    public byte selection = -1;
    /**
     * Kept false while tick's close countdown is running.
     */
    public boolean idle = true;
    public boolean compact = false;
    /**
     * A byte counter that tick compares against delayFrames.
     */
    public byte elapsed = 0;
    public static byte delayFrames;
    public static int sideX;
    public static int gap;
    public static GameImage[] icons;
    public static Animation imageSetA;
    public static Animation imageSetB;
    public static Animation imageSetC;
    public static Animation imageSetD;
    public static CountdownTimer bitmapA;
    public static CountdownTimer bitmapB;
    public static CountdownTimer bitmapC;
    public static CountdownTimer bitmapD;
    public static CountdownTimer bitmapE;
    /**
     * Shared by every tooltip draw. A value of -1 means no scrolling, with no clip or translation;
     * otherwise the body moves up by scrollStep*2/3 pixels.
     */
    private static int scrollStep;
    /**
     * A frame counter for the tooltip scroll: values from 0 up to the pause limit hold the text at
     * the top, and negative values from -70 hold it at the end.
     */
    private static int scrollDelay;
    private static int frameColor;
    private static int backColor;
    public static int blinkFrame;
    public static int spareB;

    public static void initResources() {
        // With these defaults the constructor derives innerWidth 155, innerHeight 162 and titleX
        // at panelX+45.
        MenuPanel.panelWidth53 = 225;
        MenuPanel.panelHeight50 = 194;
        // The constructor overwrites this with 15, so the close countdown becomes 15 ticks once
        // any panel exists.
        MenuPanel.delayFrames = 0;
        MenuPanel.bitmapA = new CountdownTimer();
        MenuPanel.bitmapB = new CountdownTimer();
        MenuPanel.bitmapC = new CountdownTimer();
        MenuPanel.bitmapD = new CountdownTimer();
        MenuPanel.bitmapE = new CountdownTimer();
        MenuPanel.scrollStep = -1;
        MenuPanel.frameColor = -9809615;
        MenuPanel.backColor = -399954;
        MenuPanel.blinkFrame = 0;
        MenuPanel.spareB = 0;
    }
    
    public MenuPanel() {
        // Compact layout applies only to screens at least 300 logical pixels tall that take
        // pointer input.
        if (GameLoop.screenHeight >= 300 && MainCanvas.hasPointerEvents) {
            this.compact = true;
        }
        // Static, and rewritten by every constructor from the current screenWidth, so the GameLoop
        // constructor must already have set the screen size.
        MenuPanel.sideX = GameLoop.screenWidth - 77;
        MenuPanel.gap = 4;
        this.visibleRows = 5;
        this.defaultWidth = 100;
        this.defaultHeight = 40;
        this.innerWidth = MenuPanel.panelWidth53 - 70;
        this.innerHeight = MenuPanel.panelHeight50 - 32;
        // This centres the inner area in the panel and then adds 10 px: 225/2 - 155/2 + 10 = 45
        // with the defaults.
        this.titleX = MenuPanel.panelX + MenuPanel.panelWidth53 / 2 - this.innerWidth / 2 + 10;
        this.titleY = MenuPanel.panelY + 32;
        MenuPanel.delayFrames = 15;
    }
    
    public void onEvent(final int n) {
    }
    
    /**
     * Starts the countdown that tick advances until onClose.
     */
    public void activate() {
        this.idle = false;
        if (MainCanvas.isTouchUiReady()) {
            this.status = 0;
        }
        else {
            this.status = -1;
        }
    }
    
    public void drawWidgets(final Painter painter) {
        super.drawWidgets(painter);
    }
    
    public void update() {
    }
    
    public void triggerWidget() {
        super.triggerWidget();
    }
    
    public void updateHover() {
        super.updateHover();
    }
    
    /**
     * The 100x40 defaults only matter when item is null, because drawItemSlotDetailed replaces the
     * size with the item's tooltip dimensions.
     */
    public final void drawItemSlot(final Painter painter, final Item item, final ObjectList list, final int n, final int n2, final boolean b, final Character character, final int n3) {
        drawItemSlotDetailed(painter, item, list, (byte)0, n, n2, this.defaultWidth, this.defaultHeight, b, character, n3);
    }
    
    /**
     * Draws an item tooltip at (n, n2). It shows the name line with a bound icon and a tier icon
     * beside it, an optional separator sprite, a row of header slots with effect icons, and then
     * the body lines, which are clipped and auto-scrolled when tooltipOffset shows they overflow.
     * b2 appends a level suffix to the name, character enables the power-level colouring, and a
     * positive n5 overrides the enhancement number.
     */
    public static void drawItemSlotDetailed(final Painter painter, final Item item, final ObjectList list, final byte b, final int n, int n2, int n3, int n4, final boolean b2, final Character character, final int n5) {
        if (item != null) {
            n3 = item.tooltipWidth;
            // tooltipOffset is the overflow height, so the visible box excludes it and scrolling
            // reveals it.
            n4 = item.tooltipHeight - item.tooltipOffset;
            final int tooltipOffset = item.tooltipOffset;
            // The frames to wait before scrolling starts: 40, or 100 when the item has a sprite.
            int scrollPause = 40;
            if (item.spriteIndex >= 0) {
                scrollPause = 100;
            }
            // Auto-scroll the tooltip body when its text is taller than the visible area
            if (tooltipOffset > 0) {
                // While scrollDelay is between 0 and the pause limit the step stays at 0; after
                // that it rises by one each frame; while scrollDelay is negative the step is
                // frozen.
                if (MenuPanel.scrollDelay >= scrollPause) {
                    ++MenuPanel.scrollStep;
                }
                else if (MenuPanel.scrollDelay >= 0) {
                    MenuPanel.scrollStep = 0;
                }
                // The end is reached when the offset passes the overflow plus half a line. With an
                // overflow of 30 and a lineHeight of 16, that is once step*2/3 exceeds 38. The
                // delay then jumps to -70 and climbs back, and at -10 both values reset, so the
                // text rests at the bottom for about 60 frames and then returns to the top.
                if ((MenuPanel.scrollStep << 1) / 3 > tooltipOffset + MainCanvas.lineHeight / 2) {
                    if (MenuPanel.scrollDelay > 0) {
                        MenuPanel.scrollDelay = -70;
                    }
                    else if (MenuPanel.scrollDelay >= -10) {
                        MenuPanel.scrollStep = 0;
                        MenuPanel.scrollDelay = 0;
                    }
                }
                ++MenuPanel.scrollDelay;
            }
            else {
                MenuPanel.scrollStep = -1;
                MenuPanel.scrollDelay = 0;
            }
        }
        else {
            MenuPanel.scrollStep = -1;
            MenuPanel.scrollDelay = 0;
        }
        // The frame extends 2 px beyond the content on every side.
        InterfaceRenderer.drawSlotFrame(painter, n - 2, n2 - 2, n3 + 4, n4 + 4, (byte)1, 6);
        int n6 = 0;
        int iconShift = 0;
        int n7 = 0;
        // iconShift moves the centred name to make room for its icons: 4 px right when only the
        // bound icon shows, 4 px left when only the tier icon shows, and no shift when both show,
        // in which case each icon sits 8 px out from the name.
        if (item.isBound == 1) {
            iconShift = 4;
            n6 = 1;
        }
        if (item.requiredTier > 0 && item.requiredTier <= 5) {
            if (item.isBound == 1) {
                iconShift = 0;
                n6 = 2;
            }
            else {
                iconShift = -4;
                n6 = 1;
            }
        }
        if (b2) {
            InterfaceRenderer.drawTextStyled(painter, new StringBuffer(String.valueOf(item.displayName)).append(" ").append(TextResources.textLevelShort).append(".").append(item.maxDurability).toString(), n + n3 / 2 + iconShift, n2, 2, item.sellType);
        }
        else if (item.isSeparator == 1 && item.spriteIndex >= 0 || item.sellType == 9) {
            InterfaceRenderer.drawFancyText(painter, item.displayName, n + n3 / 2 + iconShift, n2, 7);
        }
        else {
            InterfaceRenderer.drawTextStyled(painter, item.displayName, n + n3 / 2 + iconShift, n2, 2, item.sellType);
        }
        // n6 counts the icons to place, and n7 becomes the name width, so the icons flank the text
        // at centre ± n7/2 ± iconShift.
        if (n6 > 0) {
            n7 = Fonts.itemNameFont.stringWidth(item.displayName);
            if (n6 == 2) {
                iconShift = 8;
            }
            else {
                iconShift = MathUtil.abs(iconShift);
            }
        }
        if (item.isBound == 1) {
            painter.drawImage(InterfaceRenderer.uiSprite50, n + n3 / 2 - n7 / 2 - iconShift, n2 + 5, 3);
        }
        if (item.requiredTier > 0 && item.requiredTier <= 5) {
            // Tier icons sit in a column of 15x15 cells, one row per tier; tier 3 reads from y 30.
            painter.drawRegion(InterfaceRenderer.uiSprite51, 0, (item.requiredTier - 1) * 15, 15, 15, 0, n + n3 / 2 + n7 / 2 + iconShift, n2 + 5, 3);
        }
        // n8 is the running y of the body and n9 the height left for it; the name line uses up one
        // lineHeight.
        int n8 = n2 + MainCanvas.lineHeight;
        int n9 = n4 - MainCanvas.lineHeight;
        if (item.isSeparator == 1) {
            painter.drawImage(InterfaceRenderer.uiSprite52, n + n3 / 2, n8 + 4, 3);
            n8 += 14;
            n9 -= 14;
        }
        if (item.effectCodes != null && item.hasHeader > 0) {
            // n6 is reused as half the span of the slot row. Slots are 22 px apart, so three slots
            // give n6 = 22 and centres at -22, 0 and +22.
            n6 = (item.hasHeader - 1) * 22 / 2;
            for (int n10 = 0; n10 < item.hasHeader; ++n10) {
                // The last category slots use the second sprite cell at y 20; with hasHeader 4 and
                // category 1, only slot 3 does.
                if (n10 >= item.hasHeader - item.category) {
                    painter.drawRegion(InterfaceRenderer.uiSprite31, 0, 20, 20, 20, 0, n + n3 / 2 + n10 * 22 - n6, n8 + 10, 3);
                }
                else {
                    painter.drawRegion(InterfaceRenderer.uiSprite31, 0, 0, 20, 20, 0, n + n3 / 2 + n10 * 22 - n6, n8 + 10, 3);
                }
                ItemDefinition item2;
                // An effect icon is drawn only when its index is within effectCodes and its
                // definition has fromServer set.
                if (item.effectCodes != null && n10 <= item.effectCodes.length - 1) {
                    item2 = ItemDefinition.getItem(item.effectCodes[n10]);
                    if (item2.fromServer) {
                        item2.draw(painter, n + n3 / 2 + n10 * 22 - n6, n8 + 10, 20);
                    }
                }
            }
            n8 += 24;
            n9 -= 22;
        }
        // Clips to the body box and shifts drawing up by the scroll offset. This is paired with
        // the MainCanvas.translateView call after the loop, which runs under the same condition.
        if (MenuPanel.scrollStep >= 0) {
            painter.setClip(n, n8 - 2, n3, n9);
            painter.translate(0, -((MenuPanel.scrollStep << 1) / 3));
        }
        for (int i = 0; i < item.lines.size(); ++i, n8 += MainCanvas.lineHeight) {
            final MenuEntry entry = (MenuEntry)item.lines.get(i);
            int n11 = 0;
            CachedImage cachedImage;
            // Only the first line gets the item's sprite, taken from spriteCache under key
            // spriteIndex+400, and that line's text is then indented 12 px.
            if (item.spriteIndex > 0 && i == 0) {
                cachedImage = ImageCache.get((short)(item.spriteIndex + 400), ImageCache.spriteCache, (short)4500);
                if (cachedImage != null && cachedImage.image != null) {
                    painter.drawImage(cachedImage.image, n + 6, n8 + 5, 3);
                    n11 = 12;
                }
            }
            // For category2 105 items with an enhancement, the second-to-last line is always drawn
            // in style 5, ahead of the level-based cases below.
            if (item.category2 == 105 && item.enhanceLevel > 0 && i == item.lines.size() - 2) {
                InterfaceRenderer.fontForStyle(5).drawText(painter, entry.describe(), n + n11 + 4, n8, 0);
            }
            else if (entry.level >= MenuEntry.highB) {
                // Lines at or above highB use style 1 when the character's powerLevel plus 100
                // reaches the line's level, and otherwise use the line's own style.
                if (character != null && character.powerLevel + 100 >= entry.level) {
                    InterfaceRenderer.fontForStyle(1).drawText(painter, entry.describe(), n + n11 + 4, n8, 0);
                }
                else {
                    InterfaceRenderer.fontForStyle(entry.kind).drawText(painter, entry.describe(), n + n11 + 4, n8, 0);
                }
            }
            else if (entry.level == MenuEntry.lowB) {
                InterfaceRenderer.fontForStyle(entry.kind).drawText(painter, entry.describe(), n + n11 + n3 / 2, n8, 2);
            }
            else if (entry.level == MenuEntry.lowC) {
                // n2 is reused as the enhancement number shown: n5 if positive, otherwise the
                // item's enhanceLevel.
                n2 = 0;
                if (n5 > 0) {
                    n2 = n5;
                }
                else if (item != null) {
                    n2 = item.enhanceLevel;
                }
                InterfaceRenderer.fontForStyle(entry.kind).drawText(painter, new StringBuffer(String.valueOf(entry.describe())).append("+").append(n2).append(" ---").toString(), n + n11 + n3 / 2, n8, 2);
            }
            else if (entry.level == MenuEntry.highA) {
                n2 = 0;
                if (n5 > 0) {
                    n2 = n5;
                }
                else if (item != null) {
                    n2 = item.enhanceLevel;
                }
                String s;
                // A negative groupIndex means the entry's own label is shown as is, with no group
                // lookup.
                if (entry.groupIndex < 0) {
                    s = entry.label;
                }
                else {
                    s = Item.getItemLabel((short)entry.groupIndex, entry.value, n2, item.enhanceLevel);
                }
                InterfaceRenderer.fontForStyle(entry.kind).drawText(painter, s, n + n11 + 4, n8, 0);
                if (list != null) {
                    if (i < list.size()) {
                        final MenuEntry extra = (MenuEntry)list.get(i);
                        // The matching entry from list goes right after s, measured in style 6
                        // with a 7 px gap.
                        final int n12 = InterfaceRenderer.fontForStyle(6).stringWidth(s) + 7;
                        InterfaceRenderer.fontForStyle(extra.kind).drawText(painter, extra.label, n + n12, n8, 0);
                    }
                }
            }
            else {
                InterfaceRenderer.fontForStyle(entry.kind).drawText(painter, entry.describe(), n + n11 + 4, n8, 0);
            }
        }
        if (MenuPanel.scrollStep >= 0) {
            MainCanvas.translateView(painter);
        }
    }
    
    /**
     * Draws the top area, which is either the status bar or the info card with the stats box 78 px
     * from the right edge, and then the panel frame at x n. A b2 of 0 selects drawFrame, and any
     * other value selects InterfaceRenderer.drawPanelFrame.
     */
    public static void drawMenu(Painter painter, final int n, final boolean b, final byte b2) {
        final boolean b3 = b;
        final Painter painter2 = painter;
        if (MainCanvas.extraTopSpace && ItemGridPanel2.activeInstance.lastKey != 118) {
            GameScreen.drawStatusBar(painter2, GameLoop.centerX - 160, 3 + GameWorld.topOffset);
        }
        else {
            GameScreen.drawInfoCard(painter2, 3, 3 + GameWorld.topOffset, true, Fonts.FontRenderer);
            drawStatsPanel(painter2, GameLoop.screenWidth - 78, 4 + GameWorld.topOffset, b3);
        }
        if (b2 == 0) {
            drawFrame(painter, n, MenuPanel.panelY, MenuPanel.panelWidth53, MenuPanel.panelHeight50);
        }
        else {
            InterfaceRenderer.drawPanelFrame(painter, n, MenuPanel.panelY, MenuPanel.panelWidth53, MenuPanel.panelHeight50, 0);
        }
    }
    
    /**
     * Fills the area inside the 9 px side borders with backColor and tiles 20x40 side sprites down
     * both edges. Any leftover height gets one partial tile. With a height of 194 the loop draws
     * at offsets 0, 40, 80 and 120, and a 34 px remainder follows at offset 160.
     */
    public static void drawFrame(final Painter painter, final int n, final int n2, final int n3, final int n4) {
        int i = 0;
        painter.setColor(MenuPanel.backColor);
        painter.fillRect(n + 9, n2, n3 - 18, n4);
        while (i < n4 - 39) {
            painter.drawRegion(MenuPanel.icons[0], 0, 0, 20, 40, 2, n, n2 + i, 0);
            painter.drawImage(MenuPanel.icons[0], n + n3, n2 + i, 24);
            i += 40;
        }
        if (n4 % 40 != 0) {
            painter.drawRegion(MenuPanel.icons[0], 0, 0, 20, n4 % 40, 2, n, n2 + n4 - n4 % 40, 0);
            painter.drawRegion(MenuPanel.icons[0], 0, 0, 20, n4 % 40, 0, n + n3, n2 + n4 - n4 % 40, 24);
        }
        painter.setColor(MenuPanel.frameColor);
        // Adds 1 px top and bottom rules in frameColor, then places the 9x3 corner cap at each of
        // the four corners with a different transform for each.
        painter.fillRect(n + 9, n2 - 1, n3 - 18, 1);
        painter.fillRect(n + 9, n2 + n4, n3 - 18, 1);
        painter.drawRegion(MenuPanel.icons[1], 0, 0, 9, 3, 3, n, n2 - 3, 0);
        painter.drawRegion(MenuPanel.icons[1], 0, 0, 9, 3, 1, n + n3, n2 - 3, 24);
        painter.drawRegion(MenuPanel.icons[1], 0, 0, 9, 3, 2, n, n2 + n4, 0);
        painter.drawRegion(MenuPanel.icons[1], 0, 0, 9, 3, 0, n + n3, n2 + n4, 24);
    }
    
    /**
     * Draws the column of sub-panel icons 22 px right of n, with the title pill above it. The list
     * starts at panelY+36 but is centred on the panel middle if it would overrun the bottom by
     * more than half a row. For example, with panelY 0, rowHeight 40 and 6 entries, 276 > 214, so
     * it starts at 97 - 120 + 20 = -3. n2 is the selected index.
     */
    public static void drawEntryList(final Painter painter, int n, final ObjectList list, final int n2) {
        n += 22;
        int n3 = MenuPanel.panelY + 36;
        if (n3 + list.size() * MenuPanel.rowHeight > MenuPanel.panelY + MenuPanel.panelHeight50 + MenuPanel.rowHeight / 2) {
            n3 = MenuPanel.panelY + MenuPanel.panelHeight50 / 2 - list.size() * MenuPanel.rowHeight / 2 + MenuPanel.rowHeight / 2;
        }
        painter.setColor(-2573687);
        if (MenuPanel2.isActiveSet()) {
            painter.setColor(-805042);
        }
        // The pill is three quarters of the panel width, 168 px for a width of 225, centred over
        // the column.
        painter.fillRoundRect(n + (MenuPanel.panelWidth53 - 22) / 2 - MenuPanel.panelWidth53 / 4 * 3 / 2, MenuPanel.panelY + 7, MenuPanel.panelWidth53 / 4 * 3, 16);
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); ++i) {
            final MenuPanel menuPanel = (MenuPanel)list.get(i);
            short n4 = (short)(200 + menuPanel.kind);
            // Smaller icon variants are used on small screens, but the highlight key stays at
            // 230+kind either way.
            if (MainCanvas.smallScreen) {
                n4 = (short)(260 + menuPanel.kind);
            }
            CachedImage cachedImage = ImageCache.get(n4, ImageCache.iconCache, (short)9000);
            if (cachedImage != null && cachedImage.image != null) {
                painter.drawImage(cachedImage.image, n, n3 + i * MenuPanel.rowHeight, 3);
            }
            if (n2 == i) {
                // With MenuPanel2 active the highlight is steady; otherwise it shows for 7 of
                // every 16 blinkFrame values.
                if (MenuPanel2.isActiveSet() || MenuPanel.blinkFrame % 16 < 7) {
                    cachedImage = ImageCache.get((short)(230 + menuPanel.kind), ImageCache.iconCache, (short)9000);
                    if (cachedImage != null && cachedImage.image != null) {
                        painter.drawImage(cachedImage.image, n, n3 + i * MenuPanel.rowHeight, 3);
                    }
                }
                if (menuPanel.kind != 2) {
                    if (MenuPanel2.isActiveSet()) {
                        InterfaceRenderer.drawOutlinedText(painter, menuPanel.label, n + (MenuPanel.panelWidth53 - 22) / 2, MenuPanel.panelY + 9, 2, 6, 5);
                    }
                    else {
                        Fonts.labelFont.drawText(painter, menuPanel.label, n + (MenuPanel.panelWidth53 - 22) / 2, MenuPanel.panelY + 9, 2);
                    }
                }
            }
            // Each badge condition is tied to one entry kind, and a badge shows on 8 of every 10
            // frames.
            if ((menuPanel.kind == 2 && Hero.pathLimit > 0 || menuPanel.kind == 3 && Hero.gameOver || menuPanel.kind == 4 && SelectionPanel.dirty || menuPanel.kind == 6 && GameWorld.pendingCount > 0) && MainCanvas.frameCounter % 10 < 8) {
                painter.drawImage(ActionBarWindow.badgeIcon, n + 10, n3 - 10 + i * MenuPanel.rowHeight, 3);
            }
        }
    }
    
    /**
     * Four rows 13 px apart in a 74x54 frame: timeLag, gold, experience and rubies, each with its
     * glyph and a divider.
     */
    public static void drawSummary(final Painter painter, final int n, final int n2) {
        int n3 = n2;
        InterfaceRenderer.drawSlotFrame(painter, n, n2, 74, 54, (byte)1, 2);
        painter.setColor(-8690870);
        InterfaceRenderer.glyphSet80.drawGlyph(0, n + 13, n2 + 7, 0, 3, painter);
        Fonts.valueFont.drawText(painter, InterfaceRenderer.formatAmount(Hero.timeLag), n + 20, n2 + 2, 0);
        n3 += 13;
        painter.fillRect(n + 5, n3, 64, 1);
        InterfaceRenderer.glyphSet80.drawGlyph(1, n + 13, n3 + 7, 0, 3, painter);
        Fonts.captionFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.goldAmount), n + 20, n3 + 2, 0);
        n3 += 13;
        painter.fillRect(n + 5, n3, 64, 1);
        InterfaceRenderer.glyphSet80.drawGlyph(7, n + 12, n3 + 7, 0, 3, painter);
        Fonts.titleFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.expAmount), n + 20, n3 + 2, 0);
        n3 += 13;
        painter.fillRect(n + 5, n3, 64, 1);
        InterfaceRenderer.glyphSet80.drawGlyph(8, n + 12, n3 + 7, 0, 3, painter);
        Fonts.headerFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.rubyAmount), n + 20, n3 + 2, 0);
    }
    
    /**
     * When b is true it shows only two rows, the statsInfo gain and loss amounts, skipping their
     * text if statsInfo is null. When b is false it shows timeLag, gold, experience and points.
     */
    public static void drawStatsPanel(final Painter painter, final int n, final int n2, final boolean b) {
        int n3 = n2;
        InterfaceRenderer.drawSlotFrame(painter, n, n2, 74, 54, (byte)1, 2);
        painter.setColor(-8690870);
        InterfaceRenderer.glyphSet80.drawGlyph(0, n + 13, n2 + 7, 0, 3, painter);
        if (b) {
            if (GameWorld.localPlayer.statsInfo != null) {
                Fonts.valueFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.statsInfo.gainAmount), n + 20, n2 + 2, 0);
            }
        }
        else {
            Fonts.valueFont.drawText(painter, InterfaceRenderer.formatAmount(Hero.timeLag), n + 20, n2 + 2, 0);
        }
        n3 += 13;
        painter.fillRect(n + 5, n3, 64, 1);
        InterfaceRenderer.glyphSet80.drawGlyph(1, n + 13, n3 + 7, 0, 3, painter);
        if (b) {
            if (GameWorld.localPlayer.statsInfo != null) {
                Fonts.valueFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.statsInfo.lossAmount), n + 20, n3 + 2, 0);
            }
        }
        else {
            Fonts.captionFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.goldAmount), n + 20, n3 + 2, 0);
        }
        n3 += 13;
        painter.fillRect(n + 5, n3, 64, 1);
        if (!b) {
            InterfaceRenderer.glyphSet80.drawGlyph(7, n + 12, n3 + 7, 0, 3, painter);
            Fonts.titleFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.expAmount), n + 20, n3 + 2, 0);
            n3 += 13;
            painter.fillRect(n + 5, n3, 64, 1);
            InterfaceRenderer.glyphSet80.drawGlyph(9, n + 12, n3 + 7, 0, 3, painter);
            Fonts.valueFont.drawText(painter, InterfaceRenderer.formatAmount(GameWorld.localPlayer.pointAmount), n + 20, n3 + 2, 0);
        }
    }
    
    /**
     * Centres the popup on n and then clamps it 4 px from the right edge and 8 px from the left;
     * the left clamp runs last, so it wins for very wide popups. With screenWidth 240, width 155
     * and n 200, x goes from 122 to 81. Vertically the bottom clamp runs last, so it overrides the
     * top one.
     */
    public final void layoutPopup(final Item item, final int n, final int n2) {
        int n3 = this.defaultWidth;
        int n4 = this.defaultHeight;
        if (item != null) {
            n3 = item.tooltipWidth;
            n4 = item.tooltipHeight - item.tooltipOffset;
        }
        this.menuX = n - n3 / 2;
        if (this.menuX + n3 > GameLoop.screenWidth - 4) {
            this.menuX = GameLoop.screenWidth - n3 - 4;
        }
        if (this.menuX < 8) {
            this.menuX = 8;
        }
        this.menuY = n2;
        if (this.menuY < MenuPanel.panelY + MainCanvas.topBarHeight) {
            this.menuY = MenuPanel.panelY + MainCanvas.topBarHeight;
        }
        if (this.menuY + n4 > GameLoop.screenHeight - MainCanvas.topBarHeight - 8) {
            this.menuY = GameLoop.screenHeight - MainCanvas.topBarHeight - n4 - 8;
        }
    }

    public void tick() {
        // Counts frames only while active; after delayFrames ticks it goes idle and calls onClose
        // once, and while idle the counter stays at 0.
        if (!this.idle) {
            ++this.elapsed;
            if (this.elapsed >= MenuPanel.delayFrames) {
                this.idle = true;
                this.onClose();
            }
        }
        else {
            this.elapsed = 0;
        }
    }
    
    /**
     * The lifecycle and command hooks below are empty here for subclasses to override.
     */
    public void onClose() {
    }
    
    public void onPause() {
    }
    
    public void onFocusLost() {
    }
    
    public void onFocusGained() {
    }
    
    public Widget getSubMenu() {
        return null;
    }
    
    public void setItems(final ObjectList list) {
    }
    
    public void onCommand(final short n, final byte b) {
    }
    
    /**
     * Returns every static field to zero or null, including those set by the constructor and by
     * initResources.
     */
    public static void clears() {
        MenuPanel.unusedA = 0;
        MenuPanel.panelX = 0;
        MenuPanel.panelWidth53 = 0;
        MenuPanel.panelHeight50 = 0;
        MenuPanel.panelY = 0;
        MenuPanel.rowHeight = 0;
        MenuPanel.delayFrames = 0;
        MenuPanel.sideX = 0;
        MenuPanel.gap = 0;
        MenuPanel.icons = null;
        MenuPanel.imageSetA = null;
        MenuPanel.imageSetB = null;
        MenuPanel.imageSetC = null;
        MenuPanel.imageSetD = null;
        MenuPanel.bitmapA = null;
        MenuPanel.bitmapB = null;
        MenuPanel.bitmapC = null;
        MenuPanel.bitmapD = null;
        MenuPanel.bitmapE = null;
        MenuPanel.scrollStep = 0;
        MenuPanel.scrollDelay = 0;
        MenuPanel.frameColor = 0;
        MenuPanel.backColor = 0;
        MenuPanel.blinkFrame = 0;
        MenuPanel.spareB = 0;
    }
    
    static {
        Static.regClass(75);
        cinitclone();
    }
    
    public static void cinitclone() {
        // Run from the static initializer, so the defaults from initResources are in place before
        // any instance is built.
        Loader.addValue(128);
        initResources();
    }
}
