/*
 * Holds one panel's layout, open state and auto-close timer, together with static helpers that
 * draw the panel UI. drawUnit draws an item card: the name with mark and socket icons, a row of
 * effect slots, and the attribute rows. drawFrame and drawPanel draw the tiled panel background.
 * drawPartyList draws one tab icon per member panel, and the two status-box methods draw a small
 * stat box. The scroll state for over-tall cards lives in the static fields shakeOffset and
 * shakeTimer, so every card drawn in a frame shares one scroll position.
 */
package game11;

public class InfoPanel extends InterfaceDrawer {
    public String name;
    public int status;
    /**
     * Tab type; drawPartyList adds it to icon id bases, and a few values enable the blinking
     * notice mark.
     */
    public byte kind = (byte)0;
    public int index = 0;
    public static int screenX;
    public static int panelX;
    public static int panelWidth;
    public static int panelHeight;
    public static int panelY;
    public static int rowHeight;
    private int defaultWidth;
    private int defaultHeight;
    public int popupX;
    public int popupY;
    public int titleX;
    public int buttonX;
    public int buttonY;
    public int innerWidth;
    public int innerHeight;
    public int slideSpeed;
    public int scroll = 0;
    public byte selected = -1;
    public boolean closed = true;
    public boolean wideLayout = false;
    public byte timer = (byte)0;
    /**
     * Static, so the value set by the latest constructor applies to every panel's updateTimer.
     */
    public static byte timerLimit;
    public static int originX;
    public static int iconSize;
    public static TileSheet[] tiles;
    public static Animation frameTop;
    public static Animation frameBottom;
    public static Animation frameLeft;
    public static Animation frameRight;
    public static Clock imageSet1;
    public static Clock imageSet2;
    public static Clock imageSet3;
    public static Clock imageSet4;
    public static Clock imageSet5;
    /**
     * Scroll step for overflowing cards; -1 means no scrolling and no clip. The pixel shift is two
     * thirds of this value.
     */
    private static int shakeOffset;
    /**
     * Counts draws. From 0 up to the threshold the card holds at the top; while negative, it holds
     * at the end before restarting.
     */
    private static int shakeTimer;
    private static int borderColor;
    private static int panelColor;
    public static int frameCounter;
    public static int tickCount;

    static {
        Static.regClass(75);
        cinitclone();
    }

    public static void initImages() {
        panelWidth = 225;
        panelHeight = 194;
        // Until a panel is constructed, this limit of 0 makes the first updateTimer call close an
        // open panel.
        timerLimit = 0;
        imageSet1 = new Clock();
        imageSet2 = new Clock();
        imageSet3 = new Clock();
        imageSet4 = new Clock();
        imageSet5 = new Clock();
        shakeOffset = -1;
        borderColor = -9809615;
        panelColor = -399954;
        frameCounter = 0;
        tickCount = 0;
    }
    public static void cinitclone() {
        IntList.add(128);
        initImages();
    }
    public InfoPanel() {
        // A wide layout needs both a tall screen of at least 300 pixels and pointer support.
        if (GameView.screenHeight >= 300 && MainCanvas.hasPointerEvents) {
            wideLayout = true;
        }
        originX = GameView.screenWidth - 77;
        iconSize = 4;
        slideSpeed = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default panel size of 225 by 194, the inner area is 155 by 162.
        innerWidth = panelWidth - 70;
        innerHeight = panelHeight - 32;
        // Centres the inner area in the panel and adds 10; with the default sizes this is panelX +
        // 45.
        buttonX = panelX + panelWidth / 2 - innerWidth / 2 + 10;
        buttonY = panelY + 32;
        timerLimit = (byte)15;
    }
    public void onIdle(int ticks) {
    }
    public void open() {
        closed = false;
        // status is 0 with the touch UI and -1 without it.
        if (MainCanvas.canShowTouchUi()) {
            status = 0;
        } else {
            status = -1;
        }
    }
    public void draw(Painter painter) {
        super.draw(painter);
    }
    public void onUpdate() {
    }
    public void triggerOption() {
        super.triggerOption();
    }
    public void updateHover() {
        super.updateHover();
    }
    /**
     * Centres a popup of the item's visible size on x, then clamps it to the screen. The left
     * limit of 8 is checked after the right one, so it wins when the cell is too wide. Example:
     * screen width 240, cell width 100, x 220 gives 170, then 170 + 100 > 236 pulls it back to
     * 136.
     */
    public final void placePopup(Item item, int x, int y) {
        int cellWidth = defaultWidth;
        int cellHeight = defaultHeight;
        if (item != null) {
            cellWidth = item.cellWidth;
            // The overflow part is hidden and scrolled, so only the visible height is used for
            // placement.
            cellHeight = item.cellHeight - item.overflow;
        }
        popupX = x - cellWidth / 2;
        if (popupX + cellWidth > GameView.screenWidth - 4) {
            popupX = GameView.screenWidth - cellWidth - 4;
        }
        if (popupX < 8) {
            popupX = 8;
        }
        popupY = y;
        if (popupY < panelY + MainCanvas.bottomBarHeight) {
            popupY = panelY + MainCanvas.bottomBarHeight;
        }
        // Checked after the top clamp, so on a short screen the bottom limit wins.
        if (popupY + cellHeight > GameView.screenHeight - MainCanvas.bottomBarHeight - 8) {
            popupY = GameView.screenHeight - MainCanvas.bottomBarHeight - cellHeight - 8;
        }
    }
    public void onUpdate2() {
    }
    public void onOpen() {
    }
    public void onLayout() {
    }
    public Button createMenu() {
        return null;
    }
    /**
     * Counts one tick per call while open. Once it reaches timerLimit the panel closes and
     * onClosed runs once; the next call resets the count. With a limit of 15, the 15th call closes
     * the panel.
     */
    public void updateTimer() {
        if (!closed) {
            timer++;
            if (timer >= timerLimit) {
                closed = true;
                onClosed();
            }
        } else {
            timer = (byte)0;
        }
    }
    public void onClosed() {
    }
    public void onSelect(short unused, byte unused2) {
    }
    public void setItems(ObjectList unused) {
    }
    public final void drawUnit(Painter painter, Item item, ObjectList list, int x, int y, boolean wideTextMode, Actor context, int contextLevel) {
        // Uses this panel's default cell size when item is null, and no column flags.
        drawUnit(painter, item, list, (byte)0, x, y, defaultWidth, defaultHeight, wideTextMode, context, contextLevel);
    }
    /**
     * Draws a 2-pixel-padded tab for the cell, then the card contents when item is not null. y
     * moves down as each section is drawn, and height shrinks to the space left for the attribute
     * rows. A null item resets the shared scroll state and leaves an empty tab.
     */
    public static void drawUnit(Painter painter, Item item, ObjectList list, byte colFlags, int x, int y, int defaultWidth, int defaultHeight, boolean wideTextMode, Actor context, int contextLevel) {
        int width = defaultWidth;
        int height = defaultHeight;
        if (item != null) {
            width = item.cellWidth;
            height = item.cellHeight - item.overflow;
            int overflow = item.overflow;
            // Cards with align of 0 or more wait 100 draws at the top before scrolling; the others
            // wait 40.
            int shakeThreshold = 40;
            if (item.align >= 0) {
                shakeThreshold = 100;
            }
            // Content taller than the cell scrolls slowly, pauses, then restarts
            if (overflow > 0) {
                if (shakeTimer >= shakeThreshold) {
                    shakeOffset++;
                } else if (shakeTimer >= 0) {
                    shakeOffset = 0;
                }
                // Scrolling stops once the shift passes the overflow plus half a line. Example:
                // with an overflow of 20 and a line height of 16, that is an offset of 44 (shift
                // 29 > 28). The timer then jumps to -70 and the offset stays frozen. Once the
                // timer climbs back to -10, 60 draws later, the card snaps back to the top.
                if (shakeOffset * 2 / 3 > overflow + MainCanvas.lineHeight / 2) {
                    if (shakeTimer > 0) {
                        shakeTimer = -70;
                    } else if (shakeTimer >= -10) {
                        shakeOffset = 0;
                        shakeTimer = 0;
                    }
                }
                shakeTimer++;
            } else {
                shakeOffset = -1;
                shakeTimer = 0;
            }
        } else {
            shakeOffset = -1;
            shakeTimer = 0;
        }
        drawTab(painter, x - 2, y - 2, width + 4, height + 4, (byte)1, 6);
        if (item == null) {
            return;
        }
        // stat records which icons sit beside the name: 1 for one icon, 2 for both. statDirection
        // moves the name sideways to leave room. A mark alone shifts the name 4 px right, sockets
        // alone shift it 4 px left, and with both it stays centred.
        int stat = 0;
        int statDirection = 0;
        if (item.marked == 1) {
            statDirection = 4;
            stat = 1;
        }
        
        //Item with 1 to 5 sockets
        if (item.socketCount > 0 && item.socketCount <= 5) {
        	if (item.marked == 1) {
        		statDirection = 0;
        		stat = 2;
        	} else {
        		statDirection = -4;
        		stat = 1;
        	}
        }
        //Draw item's text
        if (wideTextMode) {
            drawStyledText(painter, new StringBuffer(String.valueOf(item.displayName)).append(" ").append(GameText.levelShortLabel).append(".").append(item.rank).toString(), x + width / 2 + statDirection, y, 2, item.variant);
        } else if (item.wrapText == 1 && item.align >= 0 || item.variant == 9) {
            drawTextWithIcon(painter, item.displayName, x + width / 2 + statDirection, y, 7);
        } else {
            drawStyledText(painter, item.displayName, x + width / 2 + statDirection, y, 2, item.variant);
        }
        int textWidth = 0;
        // Reuses statDirection as the gap between the name and its icons: 8 px with both icons,
        // otherwise 4 px.
        if (stat > 0) {
            textWidth = Fonts.labelFont.stringWidth(item.displayName);
            if (stat == 2)
            	statDirection = 8;
            else
            	statDirection = MathUtil.abs(statDirection);
        }
        if (item.marked == 1) {
            painter.drawImage(menuIconB, x + width / 2 - textWidth / 2 - statDirection, y + 5, 3);
        }
        //Draw the socket icon next to the name
        if (item.socketCount > 0 && item.socketCount <= 5) {
        	// The socket icons form a strip of 15-pixel frames, one per count; 3 sockets selects
        	// the frame at y 30.
        	painter.drawRegion(menuIconC, 0, (item.socketCount -1) * 15, 15, 15, 0, x + width / 2 + textWidth / 2 + statDirection, y + 5, 3);
        }
        // Skip past the name line; wrapText adds a further 14-pixel icon row.
        y += MainCanvas.lineHeight;
        height -= MainCanvas.lineHeight;
        if (item.wrapText == 1) {
            painter.drawImage(menuIconD, x + width / 2, y + 4, 3);
            y += 14;
            height -= 14;
        }
        if (item.effectIds != null && item.extraRows > 0) {
            // Spaces the slots 22 px apart, centred on the cell; with 3 slots the offset is 22, so
            // they sit at centre -22, 0 and +22.
            int rowOffset = (item.extraRows - 1) * 22 / 2;
            for (int slot = 0; slot < item.extraRows; slot++) {
            	// The last tier slots use the second 20-pixel frame of tabIconA and the others use
            	// the first. With 3 slots and a tier of 1, only slot 2 uses the second frame.
            	if(slot >= item.extraRows - item.tier) {
            		painter.drawRegion(tabIconA, 0, 20, 20, 20, 0, x + width / 2 + slot * 22 - rowOffset, y + 10, 3);
            	} else {
            		painter.drawRegion(tabIconA, 0, 0, 20, 20, 0, x + width / 2 + slot * 22 - rowOffset, y + 10, 3);
            	}
            	
                Item2 effect;
                
                // A slot gets an effect icon only when effectIds has an entry for it and that
                // effect is loaded; other slots show only the frame.
                if (item.effectIds != null && slot <= item.effectIds.length - 1 && (effect = Item2.getOrCreate(item.effectIds[slot])).loaded) {
                    effect.drawIcon(painter, x + width / 2 + slot * 22 - rowOffset, y + 10, 20);
                }
            }
            y += 24;
            height -= 22;
        }
        if (shakeOffset >= 0) {
            // Clips to the rows area and shifts the content up by the scroll amount; the clip is
            // restored after the rows.
            painter.clipRect(x, y - 2, width, height);
            painter.translate(0, -(shakeOffset * 2 / 3));
        }
        for (int row = 0; row < item.attributes.size(); row++) {
            ItemBound attribute = (ItemBound)item.attributes.get(row);
            int indent = 0;
            FrameInfo alignIcon;
            // When align is above 0, the first row gets an alignment icon and its text is indented
            // 12 px.
            if (item.align > 0 && row == 0 && (alignIcon = ImageCache.getFrame((short)(400 + item.align), ImageCache.alignIconGroup, (short)4500)) != null && alignIcon.frame != null) {
                painter.drawImage(alignIcon.frame, x + 6, y + 5, 3);
                indent = 12;
            }
            // For type-105 items with a level, the second-to-last row always uses style 5.
            if (item.type == 105 && item.level > 0 && row == item.attributes.size() - 2) {
                InterfaceDrawer.fontForStyle(5).drawString(painter, attribute.toDisplayString(), x + indent + 4, y, 0);
            } else if (attribute.level >= ItemBound.highestBound) {
                // At the highest bound, a context whose auraLevel plus 100 reaches the attribute's
                // level turns the row to style 1.
                if (context != null && context.auraLevel + 100 >= attribute.level) {
                    InterfaceDrawer.fontForStyle(1).drawString(painter, attribute.toDisplayString(), x + indent + 4, y, 0);
                } else {
                    InterfaceDrawer.fontForStyle(attribute.type).drawString(painter, attribute.toDisplayString(), x + indent + 4, y, 0);
                }
            } else if (attribute.level == ItemBound.lowBound) {
                InterfaceDrawer.fontForStyle(attribute.type).drawString(painter, attribute.toDisplayString(), x + indent + width / 2, y, 2);
            } else if (attribute.level == ItemBound.midBound) {
                int bonusLevel = 0;
                // A positive contextLevel overrides the item's own level in the shown bonus.
                if (contextLevel > 0) {
                    bonusLevel = contextLevel;
                } else if (item != null) {
                    bonusLevel = item.level;
                }
                InterfaceDrawer.fontForStyle(attribute.type).drawString(painter, new StringBuffer(String.valueOf(attribute.toDisplayString())).append("+").append(bonusLevel).append(" ---").toString(), x + indent + width / 2, y, 2);
            } else if (attribute.level == ItemBound.highBound) {
                int attrLevel = 0;
                if (contextLevel > 0) {
                    attrLevel = contextLevel;
                } else if (item != null) {
                    attrLevel = item.level;
                }
                String text;
                // A negative tableIndex means the row shows its label as is; otherwise the text is
                // built from the attribute table.
                if (attribute.tableIndex < 0) {
                    text = attribute.label;
                } else {
                    text = Item.formatAttribute((short)attribute.tableIndex, attribute.value, attrLevel, item.level);
                }
                InterfaceDrawer.fontForStyle(attribute.type).drawString(painter, text, x + indent + 4, y, 0);
                // The comparison row with the same index is drawn after this text, 7 px past its
                // width measured in the style-6 font.
                if (list != null && row < list.size()) {
                    ItemBound compare = (ItemBound)list.get(row);
                    int compareX = InterfaceDrawer.fontForStyle(6).stringWidth(text) + 7;
                    InterfaceDrawer.fontForStyle(compare.type).drawString(painter, compare.label, x + compareX, y, 0);
                }
            } else {
                InterfaceDrawer.fontForStyle(attribute.type).drawString(painter, attribute.toDisplayString(), x + indent + 4, y, 0);
            }
            y += MainCanvas.lineHeight;
        }
        if (shakeOffset >= 0) {
            MainCanvas.restoreClip(painter);
        }
    }
    /**
     * Draws the trade header when there is extra space, otherwise the trade card and the status
     * box. The panel is then framed: frameStyle 0 uses drawFrame, and any other value uses
     * drawPanelFrame.
     */
    public static void drawPanel(Painter painter, int x, boolean status, byte frameStyle) {
        if (MainCanvas.extraSpace && ItemGrid.current.pendingKey != 118) {
            GameHud.paintTradeHeader(painter, GameView.centerX - 160, 3 + GameScene.hudOffsetY);
        } else {
            GameHud.paintTradeCard(painter, 3, 3 + GameScene.hudOffsetY, true, Fonts.FontRenderer);
            drawStatusBox(painter, GameView.screenWidth - 78, 4 + GameScene.hudOffsetY, status);
        }
        if (frameStyle == 0) {
            drawFrame(painter, x, panelY, panelWidth, panelHeight);
            return;
        }
        drawPanelFrame(painter, x, panelY, panelWidth, panelHeight, 0);
    }
    public static void drawFrame(Painter painter, int x, int panelY, int panelWidth, int panelHeight) {
        painter.setColor(panelColor);
        // Fills the background inset by 9 px on each side; the side tiles cover those edges.
        painter.fillRect(x + 9, panelY, panelWidth - 18, panelHeight);
        int offset = 0;
        // Tiles whole 40-pixel side pieces while one still fits. With a height of 194, tiles go at
        // 0, 40, 80 and 120, and the 34-pixel remainder is drawn at 160. A height of 200 gives
        // five whole tiles and no remainder.
        while (offset < panelHeight - 39) {
            // The left edge uses the mirrored tile; the right edge is anchored by its top-right
            // corner at x + panelWidth.
            painter.drawRegion(tiles[0], 0, 0, 20, 40, 2, x, panelY + offset, 0);
            painter.drawImage(tiles[0], x + panelWidth, panelY + offset, 24);
            offset += 40;
        }
        if (panelHeight % 40 != 0) {
            painter.drawRegion(tiles[0], 0, 0, 20, panelHeight % 40, 2, x, panelY + panelHeight - panelHeight % 40, 0);
            painter.drawRegion(tiles[0], 0, 0, 20, panelHeight % 40, 0, x + panelWidth, panelY + panelHeight - panelHeight % 40, 24);
        }
        painter.setColor(borderColor);
        painter.fillRect(x + 9, panelY - 1, panelWidth - 18, 1);
        painter.fillRect(x + 9, panelY + panelHeight, panelWidth - 18, 1);
        // Each corner is the same 9-by-3 piece with a different transform.
        painter.drawRegion(tiles[1], 0, 0, 9, 3, 3, x, panelY - 3, 0);
        painter.drawRegion(tiles[1], 0, 0, 9, 3, 1, x + panelWidth, panelY - 3, 24);
        painter.drawRegion(tiles[1], 0, 0, 9, 3, 2, x, panelY + panelHeight, 0);
        painter.drawRegion(tiles[1], 0, 0, 9, 3, 0, x + panelWidth, panelY + panelHeight, 24);
    }
    public static void drawPartyList(Painter painter, int x, ObjectList members, int selectedIndex) {
        x += 22;
        int titleY = panelY + 36;
        // If the member rows would run more than half a row past the panel bottom, the list is
        // centred vertically instead.
        if (members != null && titleY + members.size() * rowHeight > panelY + panelHeight + rowHeight / 2) {
            titleY = panelY + panelHeight / 2 - members.size() * rowHeight / 2 + rowHeight / 2;
        }
        painter.setColor(-2573687);
        // The title bar changes colour while the tab is active.
        if (BaseScreen2.isTabActive()) {
            painter.setColor(-805042);
        }
        painter.fillRoundRect(x + (panelWidth - 22) / 2 - panelWidth / 4 * 3 / 2, panelY + 7, panelWidth / 4 * 3, 16);
        if (members == null) {
            return;
        }
        FrameInfo icon;
        for (int i = 0; i < members.size(); i++) {
            InfoPanel member = (InfoPanel)members.get(i);
            short iconId = (short)(200 + member.kind);
            // Small screens use the icon set at 260 + kind instead of 200 + kind.
            if (MainCanvas.smallScreen) {
                iconId = (short)(260 + member.kind);
            }
            if ((icon = ImageCache.getFrame(iconId, ImageCache.tabIconGroup, (short)9000)) != null && icon.frame != null) {
                painter.drawImage(icon.frame, x, titleY + i * rowHeight, 3);
            }
            if (selectedIndex == i) {
                // The highlight icon stays on while the tab is active; otherwise it blinks,
                // showing 7 of every 16 frames.
                if (BaseScreen2.isTabActive() || frameCounter % 16 < 7) {
                    if ((icon = ImageCache.getFrame((short)(230 + member.kind), ImageCache.tabIconGroup, (short)9000)) != null && icon.frame != null) {
                        painter.drawImage(icon.frame, x, titleY + i * rowHeight, 3);
                    }
                }
                // Kind 2 shows no name in the title bar.
                if (member.kind != 2) {
                    if (BaseScreen2.isTabActive()) {
                        InterfaceDrawer.drawOutlinedText(painter, member.name, x + (panelWidth - 22) / 2, panelY + 9, 2, 6, 5);
                    } else {
                        Fonts.headerFont.drawString(painter, member.name, x + (panelWidth - 22) / 2, panelY + 9, 2);
                    }
                }
            }
            // Some kinds show a blinking notice mark when their condition holds, visible 8 of
            // every 10 frames.
            if ((member.kind == 2 && Hero2.reachRange > 0 || member.kind == 3 && Hero2.isDead || member.kind == 4 && EntryListView.refreshPending || member.kind == 6 && GameScene.selectedCount > 0) && MainCanvas.frameCounter % 10 < 8) {
                painter.drawImage(ItemActionPanel.newMarkImage, x + 10, titleY - 10 + i * rowHeight, 3);
            }
        }
    }
    /**
     * Rows are 13 px apart, separated by 1-pixel lines. showMoney draws two clan values and skips
     * each one while clanInfo is null. Otherwise the box shows four player values.
     */
    public static void drawStatusBox(Painter painter, int x, int y, boolean showMoney) {
        int topY = y;
        drawTab(painter, x, topY, 74, 54, (byte)1, 2);
        painter.setColor(-8690870);
        InterfaceDrawer.cachedFontM.drawIcon(0, x + 13, y + 7, 0, 3, painter);
        if (showMoney) {
            if (GameScene.localPlayer.clanInfo != null) {
                Fonts.valueFont.drawString(painter, formatFixed((long)GameScene.localPlayer.clanInfo.primaryValue), x + 20, y + 2, 0);
            }
        } else {
            Fonts.valueFont.drawString(painter, formatFixed(Hero2.lastSeenTime), x + 20, y + 2, 0);
        }
        y += 13;
        painter.fillRect(x + 5, y, 64, 1);
        InterfaceDrawer.cachedFontM.drawIcon(1, x + 13, y + 7, 0, 3, painter);
        if (showMoney) {
            if (GameScene.localPlayer.clanInfo != null) {
                Fonts.valueFont.drawString(painter, formatFixed((long)GameScene.localPlayer.clanInfo.secondaryValue), x + 20, y + 2, 0);
            }
        } else {
            Fonts.moveFont.drawString(painter, formatFixed((long)GameScene.localPlayer.moveDelay), x + 20, y + 2, 0);
        }
        y += 13;
        painter.fillRect(x + 5, y, 64, 1);
        if (!showMoney) {
            InterfaceDrawer.cachedFontM.drawIcon(7, x + 12, y + 7, 0, 3, painter);
            Fonts.idleFont.drawString(painter, formatFixed((long)GameScene.localPlayer.idleDelay), x + 20, y + 2, 0);
            y += 13;
            painter.fillRect(x + 5, y, 64, 1);
            InterfaceDrawer.cachedFontM.drawIcon(9, x + 12, y + 7, 0, 3, painter);
            Fonts.valueFont.drawString(painter, formatFixed((long)GameScene.localPlayer.turnCount), x + 20, y + 2, 0);
        }
    }
    /**
     * Always draws four player rows, ending with steps taken where drawStatusBox shows the turn
     * count.
     */
    public static void drawStatusBoxFull(Painter painter, int x, int y) {
        int topY = y;
        drawTab(painter, x, topY, 74, 54, (byte)1, 2);
        painter.setColor(-8690870);
        InterfaceDrawer.cachedFontM.drawIcon(0, x + 13, y + 7, 0, 3, painter);
        Fonts.valueFont.drawString(painter, formatFixed(Hero2.lastSeenTime), x + 20, y + 2, 0);
        y += 13;
        painter.fillRect(x + 5, y, 64, 1);
        InterfaceDrawer.cachedFontM.drawIcon(1, x + 13, y + 7, 0, 3, painter);
        Fonts.moveFont.drawString(painter, formatFixed((long)GameScene.localPlayer.moveDelay), x + 20, y + 2, 0);
        y += 13;
        painter.fillRect(x + 5, y, 64, 1);
        InterfaceDrawer.cachedFontM.drawIcon(7, x + 12, y + 7, 0, 3, painter);
        Fonts.idleFont.drawString(painter, formatFixed((long)GameScene.localPlayer.idleDelay), x + 20, y + 2, 0);
        y += 13;
        painter.fillRect(x + 5, y, 64, 1);
        InterfaceDrawer.cachedFontM.drawIcon(8, x + 12, y + 7, 0, 3, painter);
        Fonts.stepsFont.drawString(painter, formatFixed((long)GameScene.localPlayer.stepsTaken), x + 20, y + 2, 0);
    }
    /**
     * Zeroes every static field; the shake state ends at 0 rather than -1 until a card without
     * overflow resets it.
     */
    public static void clears() {
        screenX = 0;
        panelX = 0;
        panelWidth = 0;
        panelHeight = 0;
        panelY = 0;
        rowHeight = 0;
        timerLimit = (byte)0;
        originX = 0;
        iconSize = 0;
        tiles = null;
        frameTop = null;
        frameBottom = null;
        frameLeft = null;
        frameRight = null;
        imageSet1 = null;
        imageSet2 = null;
        imageSet3 = null;
        imageSet4 = null;
        imageSet5 = null;
        shakeOffset = 0;
        shakeTimer = 0;
        borderColor = 0;
        panelColor = 0;
        frameCounter = 0;
        tickCount = 0;
    }
}
