/*
 * Base panel that shares one screen layout through statics: a 225x194 panel, frame images, two
 * colours, and one tooltip scroll state used by every tooltip. Instances hold their own popup
 * position and a readiness countdown. start() clears ready, tick() counts up to timeout, and
 * onTimeout() fires once. The static routines draw the tiled panel frame, a vertical list of panel
 * icons with a title bar, the stat boxes, and item tooltips whose attribute list scrolls
 * automatically when it is taller than the visible area. initResources sets the shared values at
 * class load, and clears() zeroes them. The empty hooks are for subclasses.
 */
package game24;

public class InfoPanel extends InterfaceDrawer {
    /**
     * Drawn in the title bar by drawPlayerList when this entry is selected, unless kind is 2.
     */
    public String label;
    public int status;
    /**
     * Chooses this entry's sprites in drawPlayerList (200+kind, 260+kind, 230+kind for the
     * highlight) and which notice badge applies.
     */
    public byte kind = 0;
    public int tickCount = 0;
    public static int frameX;
    public static int panelLeft;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelTop;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int popupX;
    public int popupY;
    public int anchorX;
    public int titleX;
    public int titleY;
    public int buttonWidth;
    public int buttonHeight;
    public int speed;
    public int offset = 0;
    public byte selectedIndex = -1;
    public boolean ready = true;
    public boolean legacyMode = false;
    /**
     * Counts ticks while ready is false. It is a byte, so timeout must stay below 128 for the
     * countdown to complete.
     */
    public byte timer = 0;
    /**
     * Shared by all panels. It is 0 at class load and is set to 15 by every constructor.
     */
    public static byte timeout;
    public static int infoX;
    public static int padding;
    public static LoadedImage[] frameImages;
    public static SpriteSheet skinLeft;
    public static SpriteSheet skinRight;
    public static SpriteSheet skinTop;
    public static SpriteSheet skinBottom;
    public static CountdownTimer textBuffer1;
    public static CountdownTimer textBuffer2;
    public static CountdownTimer textBuffer3;
    public static CountdownTimer textBuffer4;
    public static CountdownTimer textBuffer5;
    /**
     * -1 means no scrolling is active. Otherwise it is a frame count, and the drawn pixel offset
     * is offset * 2 / 3.
     */
    private static int scrollOffset;
    /**
     * Counts tooltip frames. Positive values time the pause at the top. Values from -70 up to -10
     * time the pause at the bottom.
     */
    private static int scrollDelay;
    private static int borderColor;
    private static int fillColor;
    /**
     * Drives the selected-icon blink in drawPlayerList, which is visible while blinkTick % 16 is
     * below 7.
     */
    public static int blinkTick;
    public static int frameTick;

    public static void initResources() {
        panelWidth = 225;
        panelHeight = 194;
        timeout = 0;
        textBuffer1 = new CountdownTimer();
        textBuffer2 = new CountdownTimer();
        textBuffer3 = new CountdownTimer();
        textBuffer4 = new CountdownTimer();
        textBuffer5 = new CountdownTimer();
        // Starts with no scroll active until a tooltip with overflow is drawn.
        scrollOffset = -1;
        borderColor = -9809615;
        fillColor = -399954;
        blinkTick = 0;
        frameTick = 0;
    }

    public static void cinitclone() {
        ClassInit.ensure(128);
        initResources();
    }

    static {
        Static.regClass(75);
        cinitclone();
    }

    public InfoPanel() {
        // Legacy mode needs both a screen at least 300 px tall and the Game flag.
        if (GameScreen.screenHeight >= 300 && Game.legacyLayout) {
            this.legacyMode = true;
        }
        // These statics are overwritten by every construction, so the last panel built sets them
        // for all.
        InfoPanel.infoX = GameScreen.screenWidth - 77;
        InfoPanel.padding = 4;
        this.speed = 5;
        this.defaultWidth = 100;
        this.defaultHeight = 40;
        // With the default panel size this gives 155 x 162.
        this.buttonWidth = InfoPanel.panelWidth - 70;
        this.buttonHeight = InfoPanel.panelHeight - 32;
        // With the default sizes, 225 / 2 - 155 / 2 + 10 = 112 - 77 + 10, so the title sits 45 px
        // right of panelLeft.
        this.titleX = InfoPanel.panelLeft + InfoPanel.panelWidth / 2 - this.buttonWidth / 2 + 10;
        this.titleY = InfoPanel.panelTop + 32;
        InfoPanel.timeout = 15;
    }

    public void onEvent(final int n) {
    }

    public void start() {
        // Clearing ready starts the tick() countdown. status records whether the game was paused
        // at that moment (0) or not (-1).
        this.ready = false;
        if (Game.isPaused()) {
            this.status = 0;
        }
        else {
            this.status = -1;
        }
    }

    public void drawWidgets(final Painter graphics) {
        super.drawWidgets(graphics);
    }

    public void reset() {
    }

    public void activateSlot() {
        super.activateSlot();
    }

    public void drawArrows() {
        super.drawArrows();
    }

    public final void drawTooltip(final Painter graphics, final Item component, final ObjectList list, final int n, final int n2, final boolean b, final Character character, final int n3) {
        // Passes the instance's 100x40 defaults, but the component's own size replaces them inside
        // drawItemTooltip.
        drawItemTooltip(graphics, component, list, (byte)0, n, n2, this.defaultWidth, this.defaultHeight, b, character, n3);
    }

    public static void drawItemTooltip(final Painter graphics, final Item component, final ObjectList list, final byte b, final int n, final int n2, int width, int height, final boolean b2, final Character character, final int n3) {
        // The visible height excludes overflowHeight, which is the part reached only by scrolling.
        if (component != null) {
            width = component.width;
            height = component.height - component.overflowHeight;
            final int overflowHeight = component.overflowHeight;
            // Frames to hold at the top before scrolling starts: 40 normally, or 100 when the item
            // has an icon.
            int n4 = 40;
            if (component.iconIndex >= 0) {
                n4 = 100;
            }
            // auto-scroll the attribute list when it does not fit
            if (overflowHeight > 0) {
                // Scroll state machine, advanced once per call. While scrollDelay is below the
                // hold threshold and not negative, the offset stays at 0. After that it grows by
                // one per frame. At the bottom scrollDelay is set to -70, and the offset freezes
                // until the delay climbs back to -10, when both reset. For example, with an
                // overflow of 30 and a lineHeight of 12 the limit is 36 px, so scrolling stops at
                // offset 56 (56 * 2 / 3 = 37).
                if (InfoPanel.scrollDelay >= n4) {
                    ++InfoPanel.scrollOffset;
                }
                else if (InfoPanel.scrollDelay >= 0) {
                    InfoPanel.scrollOffset = 0;
                }
                if ((InfoPanel.scrollOffset << 1) / 3 > overflowHeight + Game.lineHeight / 2) {
                    if (InfoPanel.scrollDelay > 0) {
                        InfoPanel.scrollDelay = -70;
                    }
                    else if (InfoPanel.scrollDelay >= -10) {
                        InfoPanel.scrollOffset = 0;
                        InfoPanel.scrollDelay = 0;
                    }
                }
                ++InfoPanel.scrollDelay;
            }
            else {
                // No overflow, so scrolling is switched off and the next overflowing item starts
                // from a fresh hold.
                InfoPanel.scrollOffset = -1;
                InfoPanel.scrollDelay = 0;
            }
        }
        else {
            InfoPanel.scrollOffset = -1;
            InfoPanel.scrollDelay = 0;
        }
        // The frame sits 2 px outside the content box on every side.
        drawSlotFrame(graphics, n - 2, n2 - 2, width + 4, height + 4, (byte)1, 6);
        int n5 = 0;
        int n6 = 0;
        // n6 shifts the title sideways and n5 counts the side icons. Style icon only gives +4 and
        // one icon. Rank only gives -4 and one icon. Both gives 0 and two icons.
        if (component.iconStyle == 1) {
            n6 = 4;
            n5 = 1;
        }
        // Ranks outside 1..5 get no rank icon and no title shift.
        if (component.rank > 0 && component.rank <= 5) {
            if (component.iconStyle == 1) {
                n6 = 0;
                n5 = 2;
            }
            else {
                n6 = -4;
                n5 = 1;
            }
        }
        // With b2 set, the title also shows the level label and the item's detail after the name.
        if (b2) {
            drawTextGlow(graphics, String.valueOf(component.displayName) + " " + GameTexts.levelLabel + "." + component.detail, n + width / 2 + n6, n2, 2, component.textStyle);
        }
        else if ((component.hasHeader == 1 && component.iconIndex >= 0) || component.textStyle == 9) {
            drawTextShadowed(graphics, component.displayName, n + width / 2 + n6, n2, 7);
        }
        else {
            drawTextGlow(graphics, component.displayName, n + width / 2 + n6, n2, 2, component.textStyle);
        }
        int n7 = 0;
        // The icons are placed just outside the measured name width, 8 px out when there are two
        // icons or 4 px out when there is one.
        if (n5 > 0) {
            n7 = Fonts.measureFont.stringWidth(component.displayName);
            if (n5 == 2) {
                n6 = 8;
            }
            else {
                n6 = MathUtil.abs(n6);
            }
        }
        if (component.iconStyle == 1) {
            graphics.drawImage(InterfaceDrawer.styleIcon, n + width / 2 - n7 / 2 - n6, n2 + 5, 3);
        }
        if (component.rank > 0 && component.rank <= 5) {
            // Rank icons are 15x15 cells stacked vertically, so rank 3 reads from y 30.
            graphics.drawRegion(InterfaceDrawer.rankIcons, 0, (component.rank - 1) * 15, 15, 15, 0, n + width / 2 + n7 / 2 + n6, n2 + 5, 3);
        }
        // n8 is the drawing cursor, one line below the title. n9 is the visible height still left
        // for the scrolling area.
        int n8 = n2 + Game.lineHeight;
        int n9 = height - Game.lineHeight;
        if (component.hasHeader == 1) {
            graphics.drawImage(InterfaceDrawer.headerIcon, n + width / 2, n8 + 4, 3);
            n8 += 14;
            n9 -= 14;
        }
        if (component.gemIds != null && component.gemCount > 0) {
            // Centres the row of 22 px slots. Three gems give n10 = 22, so they land at -22, 0 and
            // +22 from the centre.
            final int n10 = (component.gemCount - 1) * 22 / 2;
            for (int i = 0; i < component.gemCount; ++i) {
                // The last unlockedGems slots use the frame at source y 20, and the others use y
                // 0.
                if (i >= component.gemCount - component.unlockedGems) {
                    graphics.drawRegion(InterfaceDrawer.gemSlots, 0, 20, 20, 20, 0, n + width / 2 + i * 22 - n10, n8 + 10, 3);
                }
                else {
                    graphics.drawRegion(InterfaceDrawer.gemSlots, 0, 0, 20, 20, 0, n + width / 2 + i * 22 - n10, n8 + 10, 3);
                }
                // An icon is drawn only where gemIds has an entry for the slot and that template
                // has loaded.
                if (component.gemIds != null && i <= component.gemIds.length - 1) {
                    final ItemTemplate itemTemplate = ItemTemplate.getItem(component.gemIds[i]);
                    if (itemTemplate.loaded) {
                        itemTemplate.drawIcon(graphics, n + width / 2 + i * 22 - n10, n8 + 10, 20);
                    }
                }
            }
            n8 += 24;
            n9 -= 22;
        }
        // While scrolling, drawing is clipped to the visible attribute area and shifted up by
        // offset * 2 / 3.
        if (InfoPanel.scrollOffset >= 0) {
            graphics.setClip(n, n8 - 2, width, n9);
            graphics.translate(0, -((InfoPanel.scrollOffset << 1) / 3));
        }
        for (int j = 0; j < component.attributes.size(); ++j) {
            final MenuEntry menuEntry = (MenuEntry)component.attributes.get(j);
            int n11 = 0;
            // Only the first row gets the item icon (sprite iconIndex + 400). When the icon is
            // drawn, that row's text is indented 12 px.
            if (component.iconIndex > 0 && j == 0) {
                final ImageData image;
                if ((image = Sprites.getImage((short)(component.iconIndex + 400), Sprites.itemSet, (short)4500)) != null && image.image != null) {
                    graphics.drawImage(image.image, n + 6, n8 + 5, 3);
                    n11 = 12;
                }
            }
            // For kind 105 items with a level, the second-to-last row is drawn in font 5
            // regardless of its own kind.
            if (component.kind == 105 && component.level > 0 && j == component.attributes.size() - 2) {
                InterfaceDrawer.getFont(5).drawString(graphics, menuEntry.getLabel(), n + n11 + 4, n8, 0);
            }
            else if (menuEntry.level >= MenuEntry.requirementCode) {
                // Requirement rows switch to font 1 when the character's selfTime plus 100 reaches
                // the row's level value.
                if (character != null && character.selfTime + 100 >= menuEntry.level) {
                    InterfaceDrawer.getFont(1).drawString(graphics, menuEntry.getLabel(), n + n11 + 4, n8, 0);
                }
                else {
                    InterfaceDrawer.getFont(menuEntry.kind).drawString(graphics, menuEntry.getLabel(), n + n11 + 4, n8, 0);
                }
            }
            else {
                if (menuEntry.level == MenuEntry.centeredCode) {
                    InterfaceDrawer.getFont(menuEntry.kind).drawString(graphics, menuEntry.getLabel(), n + n11 + width / 2, n8, 2);
                }
                else if (menuEntry.level == MenuEntry.upgradeCode) {
                    int n12 = 0;
                    // The level shown is n3 when positive, otherwise the item's own level. For
                    // example, n3 0 with level 7 draws label "+7 ---".
                    if (n3 > 0) {
                        n12 = n3;
                    }
                    else if (component != null) {
                        n12 = component.level;
                    }
                    InterfaceDrawer.getFont(menuEntry.kind).drawString(graphics, String.valueOf(menuEntry.getLabel()) + "+" + n12 + " ---", n + n11 + width / 2, n8, 2);
                }
                else if (menuEntry.level == MenuEntry.effectCode) {
                    int n13 = 0;
                    if (n3 > 0) {
                        n13 = n3;
                    }
                    else if (component != null) {
                        n13 = component.level;
                    }
                    String s;
                    // A negative itemIndex means the row carries literal text instead of an effect
                    // to describe.
                    if (menuEntry.itemIndex < 0) {
                        s = menuEntry.text;
                    }
                    else {
                        s = Item.describeEffect((short)menuEntry.itemIndex, menuEntry.itemId, n13, component.level);
                    }
                    InterfaceDrawer.getFont(menuEntry.kind).drawString(graphics, s, n + n11 + 4, n8, 0);
                    // The row with the same index in list is drawn to the right of this row's
                    // text, offset by that text's width in font 6 plus 7 px.
                    if (list != null && j < list.size()) {
                        final MenuEntry menuEntry2 = (MenuEntry)list.get(j);
                        final int n14 = InterfaceDrawer.getFont(6).stringWidth(s) + 7;
                        InterfaceDrawer.getFont(menuEntry2.kind).drawString(graphics, menuEntry2.text, n + n14, n8, 0);
                    }
                }
                else {
                    InterfaceDrawer.getFont(menuEntry.kind).drawString(graphics, menuEntry.getLabel(), n + n11 + 4, n8, 0);
                }
            }
            // Each row advances one lineHeight, including rows hidden by the clip.
            n8 += Game.lineHeight;
        }
        if (InfoPanel.scrollOffset >= 0) {
            Game.drawHud(graphics);
        }
    }

    public static void drawPanel(final Painter graphics, final int n, final boolean b, final byte b2) {
        // In compact mode the player header is centred, unless lastKey is 118. In that case, or
        // outside compact mode, the name tag goes at the left and the stats box at the right edge.
        if (Game.compactMode && ItemGrid.current.lastKey != 118) {
            MapScreen.renderPlayerHeader(graphics, GameScreen.centerX - 160, 3 + GameScene.panelOffsetY);
        }
        else {
            MapScreen.renderNameTag(graphics, 3, 3 + GameScene.panelOffsetY, true, Fonts.FontRenderer);
            drawStatsMenu(graphics, GameScreen.screenWidth - 78, 4 + GameScene.panelOffsetY, b);
        }
        // A b2 of 0 selects the tiled frame below. Any other value uses drawPanelFrame.
        if (b2 == 0) {
            drawFrame(graphics, n, InfoPanel.panelTop, InfoPanel.panelWidth, InfoPanel.panelHeight);
        }
        else {
            drawPanelFrame(graphics, n, InfoPanel.panelTop, InfoPanel.panelWidth, InfoPanel.panelHeight, 0);
        }
    }

    public static void drawFrame(final Painter graphics, int i, final int n, final int n2, final int n3) {
        graphics.setColor(InfoPanel.fillColor);
        // The fill is inset 9 px on each side so that it sits between the two edge strips.
        graphics.fillRect(i + 9, n, n2 - 18, n3);
        // The sides are tiled from 40 px tiles while a full tile fits, then one partial tile
        // covers the rest. For a height of 194 that means tiles at 0, 40, 80 and 120, then 34 px
        // at 160.
        for (int j = 0; j < n3 - 39; j += 40) {
            graphics.drawRegion(InfoPanel.frameImages[0], 0, 0, 20, 40, 2, i, n + j, 0);
            graphics.drawImage(InfoPanel.frameImages[0], i + n2, n + j, 24);
        }
        if (n3 % 40 != 0) {
            graphics.drawRegion(InfoPanel.frameImages[0], 0, 0, 20, n3 % 40, 2, i, n + n3 - n3 % 40, 0);
            graphics.drawRegion(InfoPanel.frameImages[0], 0, 0, 20, n3 % 40, 0, i + n2, n + n3 - n3 % 40, 24);
        }
        graphics.setColor(InfoPanel.borderColor);
        // 1 px border lines just above and just below the panel, followed by the four 9x3 corner
        // pieces drawn with different transforms.
        graphics.fillRect(i + 9, n - 1, n2 - 18, 1);
        graphics.fillRect(i + 9, n + n3, n2 - 18, 1);
        graphics.drawRegion(InfoPanel.frameImages[1], 0, 0, 9, 3, 3, i, n - 3, 0);
        graphics.drawRegion(InfoPanel.frameImages[1], 0, 0, 9, 3, 1, i + n2, n - 3, 24);
        graphics.drawRegion(InfoPanel.frameImages[1], 0, 0, 9, 3, 2, i, n + n3, 0);
        graphics.drawRegion(InfoPanel.frameImages[1], 0, 0, 9, 3, 0, i + n2, n + n3, 24);
    }

    public static void drawPlayerList(final Painter graphics, int i, final ObjectList list, final int n) {
        i += 22;
        int n2 = InfoPanel.panelTop + 36;
        // Rows start 36 px below the panel top. If they would overrun the bottom by more than half
        // a row, they are centred instead. For example, 7 rows of 30 in a 194 panel start at
        // panelTop + 97 - 105 + 15 = panelTop + 7.
        if (n2 + list.size() * InfoPanel.rowHeight > InfoPanel.panelTop + InfoPanel.panelHeight + InfoPanel.rowHeight / 2) {
            n2 = InfoPanel.panelTop + InfoPanel.panelHeight / 2 - list.size() * InfoPanel.rowHeight / 2 + InfoPanel.rowHeight / 2;
        }
        graphics.setColor(-2573687);
        if (MenuScreen.hasActiveFlag()) {
            graphics.setColor(-805042);
        }
        // Title bar three quarters of the panel width (225 / 4 * 3 = 168), centred over the list
        // area.
        graphics.fillRoundRect(i + (InfoPanel.panelWidth - 22) / 2 - InfoPanel.panelWidth / 4 * 3 / 2, InfoPanel.panelTop + 7, InfoPanel.panelWidth / 4 * 3, 16);
        if (list == null) {
            return;
        }
        for (int i2 = 0; i2 < list.size(); ++i2) {
            final InfoPanel infoPanel = (InfoPanel)list.get(i2);
            short n3 = (short)(200 + infoPanel.kind);
            // The alternate icon set offsets sprite ids by 260 instead of 200.
            if (Game.useAltIcons) {
                n3 = (short)(260 + infoPanel.kind);
            }
            final ImageData image;
            if ((image = Sprites.getImage(n3, Sprites.effectSet, (short)9000)) != null && image.image != null) {
                graphics.drawImage(image.image, i, n2 + i2 * InfoPanel.rowHeight, 3);
            }
            if (n == i2) {
                final ImageData image2;
                // The highlight blinks, shown 7 of every 16 blinkTick values, unless the active
                // flag is set, in which case it stays on.
                if ((MenuScreen.hasActiveFlag() || InfoPanel.blinkTick % 16 < 7) && (image2 = Sprites.getImage((short)(230 + infoPanel.kind), Sprites.effectSet, (short)9000)) != null && image2.image != null) {
                    graphics.drawImage(image2.image, i, n2 + i2 * InfoPanel.rowHeight, 3);
                }
                if (infoPanel.kind != 2) {
                    if (MenuScreen.hasActiveFlag()) {
                        InterfaceDrawer.drawOutlinedText(graphics, infoPanel.label, i + (InfoPanel.panelWidth - 22) / 2, InfoPanel.panelTop + 9, 2, 6, 5);
                    }
                    else {
                        Fonts.plainFont.drawString(graphics, infoPanel.label, i + (InfoPanel.panelWidth - 22) / 2, InfoPanel.panelTop + 9, 2);
                    }
                }
            }
            // blinking badge on tabs that have something new
            if (((infoPanel.kind == 2 && Player.tabTwoNotices > 0) || (infoPanel.kind == 3 && Player.tabThreeNotice) || (infoPanel.kind == 4 && ItemMenuPanel.pending) || (infoPanel.kind == 6 && GameScene.selectedItemCount > 0)) && Game.frameCounter % 10 < 8) {
                graphics.drawImage(CardListPanel.badgeImage, i + 10, -10 + n2 + i2 * InfoPanel.rowHeight, 3);
            }
        }
    }

    public static void drawStatsMenu(final Painter graphics, final int n, final int n2, final boolean b) {
        int n3 = n2;
        // Rows are 13 px apart with 1 px separators inside a 74x54 box.
        drawSlotFrame(graphics, n, n2, 74, 54, (byte)1, 2);
        graphics.setColor(-8690870);
        InterfaceDrawer.statIcons.drawFrame(0, n + 13, n2 + 7, 0, 3, graphics);
        // With b set, only two rows are drawn, and their values appear only when the session has a
        // transferEnhance. Otherwise all four rows are drawn.
        if (b) {
            if (GameScene.session.transferEnhance != null) {
                Fonts.valueFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.transferEnhance.enhanceValue), n + 20, n2 + 2, 0);
            }
        }
        else {
            Fonts.valueFont.drawString(graphics, InterfaceDrawer.formatFraction(Player.mainStatValue), n + 20, n2 + 2, 0);
        }
        n3 += 13;
        graphics.fillRect(n + 5, n3, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(1, n + 13, n3 + 7, 0, 3, graphics);
        if (b) {
            if (GameScene.session.transferEnhance != null) {
                Fonts.valueFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.transferEnhance.enhanceBonus), n + 20, n3 + 2, 0);
            }
        }
        else {
            Fonts.labelFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.joinCrewId), n + 20, n3 + 2, 0);
        }
        n3 += 13;
        graphics.fillRect(n + 5, n3, 64, 1);
        if (!b) {
            InterfaceDrawer.statIcons.drawFrame(7, n + 12, n3 + 7, 0, 3, graphics);
            Fonts.smallFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.inviteCrewId), n + 20, n3 + 2, 0);
            n3 += 13;
            graphics.fillRect(n + 5, n3, 64, 1);
            InterfaceDrawer.statIcons.drawFrame(9, n + 12, n3 + 7, 0, 3, graphics);
            Fonts.valueFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.transferEnhanceValue), n + 20, n3 + 2, 0);
        }
    }

    /**
     * Always draws four rows. The fourth shows transformValue with icon 8 instead of the transfer
     * value.
     */
    public static void drawCompactStatsMenu(final Painter graphics, final int n, final int n2) {
        int n3 = n2;
        drawSlotFrame(graphics, n, n2, 74, 54, (byte)1, 2);
        graphics.setColor(-8690870);
        InterfaceDrawer.statIcons.drawFrame(0, n + 13, n2 + 7, 0, 3, graphics);
        Fonts.valueFont.drawString(graphics, InterfaceDrawer.formatFraction(Player.mainStatValue), n + 20, n2 + 2, 0);
        n3 += 13;
        graphics.fillRect(n + 5, n3, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(1, n + 13, n3 + 7, 0, 3, graphics);
        Fonts.labelFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.joinCrewId), n + 20, n3 + 2, 0);
        n3 += 13;
        graphics.fillRect(n + 5, n3, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(7, n + 12, n3 + 7, 0, 3, graphics);
        Fonts.smallFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.inviteCrewId), n + 20, n3 + 2, 0);
        n3 += 13;
        graphics.fillRect(n + 5, n3, 64, 1);
        InterfaceDrawer.statIcons.drawFrame(8, n + 12, n3 + 7, 0, 3, graphics);
        Fonts.titleFont.drawString(graphics, InterfaceDrawer.formatFraction(GameScene.session.transformValue), n + 20, n3 + 2, 0);
    }

    public void tick() {
        // A panel that is not ready counts up until the timer reaches timeout, then becomes ready
        // and calls onTimeout exactly once. A ready panel keeps its timer at 0. If timeout is 0,
        // the first tick already fires.
        if (!this.ready) {
            ++this.timer;
            if (this.timer >= InfoPanel.timeout) {
                this.ready = true;
                this.onTimeout();
            }
        }
        else {
            this.timer = 0;
        }
    }

    public void onTimeout() {
    }

    public final void placePopup(final Item c, final int n, final int n2) {
        int width = this.defaultWidth;
        int height = this.defaultHeight;
        if (c != null) {
            width = c.width;
            height = c.height - c.overflowHeight;
        }
        // Centres the popup on n. For example, on a 240 px screen with width 100 and n 220, the
        // position is 170 before clamping and 136 after.
        this.popupX = n - width / 2;
        if (this.popupX + width > GameScreen.screenWidth - 4) {
            this.popupX = GameScreen.screenWidth - width - 4;
        }
        // The left clamp runs after the right one, so a popup wider than the screen sticks to x 8.
        if (this.popupX < 8) {
            this.popupX = 8;
        }
        this.popupY = n2;
        if (this.popupY < InfoPanel.panelTop + Game.edgeMargin) {
            this.popupY = InfoPanel.panelTop + Game.edgeMargin;
        }
        // The bottom clamp runs last, so it wins over the top clamp when the popup is taller than
        // the space between them.
        if (this.popupY + height > GameScreen.screenHeight - Game.edgeMargin - 8) {
            this.popupY = GameScreen.screenHeight - Game.edgeMargin - height - 8;
        }
    }

    public void onOpen() {
    }

    public void onInput(final short n, final byte b) {
    }

    public void onCancel() {
    }

    public void onConfirm() {
    }

    public ButtonObject createView() {
        return null;
    }

    public void onItemsChanged(final ObjectList list) {
    }

    /**
     * Zeroes or nulls every static. Note that scrollOffset becomes 0 here rather than the -1 set
     * by initResources.
     */
    public static void clears() {
        InfoPanel.frameX = 0;
        InfoPanel.panelLeft = 0;
        InfoPanel.panelWidth = 0;
        InfoPanel.panelHeight = 0;
        InfoPanel.panelTop = 0;
        InfoPanel.rowHeight = 0;
        InfoPanel.timeout = 0;
        InfoPanel.infoX = 0;
        InfoPanel.padding = 0;
        InfoPanel.frameImages = null;
        InfoPanel.skinLeft = null;
        InfoPanel.skinRight = null;
        InfoPanel.skinTop = null;
        InfoPanel.skinBottom = null;
        InfoPanel.textBuffer1 = null;
        InfoPanel.textBuffer2 = null;
        InfoPanel.textBuffer3 = null;
        InfoPanel.textBuffer4 = null;
        InfoPanel.textBuffer5 = null;
        InfoPanel.scrollOffset = 0;
        InfoPanel.scrollDelay = 0;
        InfoPanel.borderColor = 0;
        InfoPanel.fillColor = 0;
        InfoPanel.blinkTick = 0;
        InfoPanel.frameTick = 0;
    }
}
