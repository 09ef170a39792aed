/*
 * Draws the game's HUD: a bordered main panel, an icon menu list, stat boxes and item tooltip
 * cells, using static layout values, fonts and sprites shared by every instance. Instances act as
 * menu entries with a kind and a label, which the static drawList renders. Each instance also runs
 * an idle timer: activate restarts it, and tickIdle counts up to onIdleTimeout. The item cell
 * scrolls an overflowing effect list with static animation state, so all cells share one scroll
 * position. placeAt clamps a tooltip's position to the screen.
 */
package game25;

public class HudPanel extends InterfacePanel {
    public String label;
    public int status;
    public byte kind = 0;
    public int tick = 0;
    public static int zeroA;

    public static int originX;
    public static int width;
    public static int height;
    public static int originY;
    /**
     * Vertical distance between drawList entries; it also decides when the list must be
     * re-centred.
     */
    public static int rowHeight;

    private int defaultWidth;
    private int defaultHeight;
    public int posX;
    public int posY;
    public int anchorX;
    public int titleX;
    public int titleY;
    public int innerWidth;
    public int innerHeight;
    public int gap;
    public int pending = 0;
    public byte selectedIndex = -1;
    /**
     * False after activate; tickIdle sets it back once idleLimit ticks have passed.
     */
    public boolean idle = true;
    public boolean fullScreen = false;
    public byte idleTicks = 0;
    /**
     * Static, so the value set by the last constructed panel (15) holds for every instance;
     * initResources leaves it at 0 until a panel is built.
     */
    public static byte idleLimit;
    public static int rightX;
    public static int shadowSize;
    public static GameImage[] sprites;
    public static SpriteSheet normalFont;
    public static SpriteSheet boldFont;
    public static SpriteSheet titleFont;
    public static SpriteSheet smallFont;
    public static Countdown brushA, brushB, brushC, brushD, brushE;

    static { Static.regClass(75); cinitclone(); }

    /**
     * Resets the shared layout to a 225x194 panel and puts the item-cell scroll state at barFrame
     * -1, meaning no scrolling. It runs through cinitclone when the class is initialised.
     */
    public static void initResources() {
        width = 225;
        height = 194;
        idleLimit = 0;
        brushA = new Countdown();
        brushB = new Countdown();
        brushC = new Countdown();
        brushD = new Countdown();
        brushE = new Countdown();
        barFrame = -1;
        borderColor = -9809615;
        backColor = -399954;
        blinkFrame = 0;
        animTick = 0;
    }

    /**
     * Scroll step of the item cell's effect list. The pixel offset is barFrame*2/3, and -1 means
     * the list is not scrolled and no clip is set.
     */
    private static int barFrame;
    /**
     * Counts drawItemCell calls: upward from 0 during the pause at the top, and upward from -70
     * during the pause at the bottom.
     */
    private static int barTimer;
    private static int borderColor;
    private static int backColor;
    public static int blinkFrame;
    public static int animTick;

    public void onKeyAction(int keyCode) {
    }

    /**
     * Writes shared static layout as well as this instance's fields, so building any panel changes
     * rightX, shadowSize and idleLimit for all panels.
     */
    public HudPanel() {
        if (LoopCanvas.screenHeight >= 300 && GameMain.hasPointerEvents) {
            fullScreen = true;
        }
        rightX = LoopCanvas.screenWidth - 77;
        shadowSize = 4;
        gap = 5;
        defaultWidth = 100;
        defaultHeight = 40;
        // With the default 225x194 panel the inner area is 155x162, and titleX is originX + 112 -
        // 77 + 10 = originX + 45.
        innerWidth = width - 70;
        innerHeight = height - 32;
        titleX = originX + width / 2 - innerWidth / 2 + 10;
        titleY = originY + 32;
        idleLimit = 15;
    }

    /**
     * status 0 selects the touch UI and -1 key input. idleTicks is not reset here; it returns to 0
     * only through a tickIdle call made while idle.
     */
    public void activate() {
        idle = false;
        if (GameMain.canShowTouchUi()) {
            status = 0;
        } else {
            status = -1;
        }
    }

    public static void cinitclone() {
        IntRegistry.add(128);
        initResources();
    }

    public void paint(Painter painter) {
        super.paint(painter);
    }

    public void onTick() {
    }

    public void pressKeyButton() {
        super.pressKeyButton();
    }

    public void updateButtons() {
        super.updateButtons();
    }

    /**
     * Passes the default 100x40 size; drawItemCell replaces it with the item's own size when an
     * item is given.
     */
    public final void drawItem(Painter painter, Item item, ObjectList skillInfos, int x, int y, boolean usePreviewLevel, Mob mob, int levelOverride) {
        drawItemCell(painter, item, skillInfos, (byte) 0, x, y, defaultWidth, defaultHeight, usePreviewLevel, mob, levelOverride);
    }

    /**
     * Draws one item tooltip from the top down: the panel, the name line with bound and level
     * marks, an optional badge, a socket row, then one line per effect. y and height are moved
     * past each part, so the effect list gets whatever space is left.
     */
    public static void drawItemCell(Painter painter, Item item, ObjectList list, byte mode, int x, int y, int width, int height, boolean usePreviewLevel, Mob mob, int levelOverride) {
        int offsetX = 0;
        int scroll = 0;
        if (item != null) {
            width = item.lineWidth;
            height = item.textHeight - item.scrollOffset;
            scroll = item.scrollOffset;
            // Number of calls to pause at the top before scrolling starts: 40, or 100 for items
            // with slotCount >= 0.
            int threshold = 40;
            if (item.slotCount >= 0) {
                threshold = 100;
            }

            // auto-scroll the effect list when it does not fit, pausing at both ends
            if (scroll > 0) {
                // barFrame stays 0 until barTimer reaches the threshold, then grows by one per
                // call.
                if (barTimer >= threshold) {
                    ++barFrame;
                } else if (barTimer >= 0) {
                    barFrame = 0;
                }

                // The end is reached once the offset barFrame*2/3 passes scroll plus half a line.
                // For example, with scroll 30 and a 12-px line the limit is 36, first exceeded at
                // barFrame 56 (112/3 = 37). barTimer then jumps to -70 and barFrame freezes for
                // about 60 calls, until barTimer reaches -10 and both values restart from 0.
                if ((barFrame << 1) / 3 > scroll + GameMain.lineHeight / 2) {
                    if (barTimer > 0) {
                        barTimer = -70;
                    } else if (barTimer >= -10) {
                        barFrame = 0;
                        barTimer = 0;
                    }
                }

                ++barTimer;
            } else {
                // Nothing to scroll: -1 turns off the clip and translation applied before the
                // effect list.
                barFrame = -1;
                barTimer = 0;
            }
        } else {
            barFrame = -1;
            barTimer = 0;
        }

        // The background panel extends 2 px beyond the content area on every side.
        InterfacePanel.drawPanel(painter, x - 2, y - 2, width + 4, height + 4, (byte) 1, 6);
        int markType = 0;
        // markType 1 means one mark beside the name and 2 means both. offsetX moves the name away
        // from a single mark: +4 for the bound icon on the left, -4 for the level icon on the
        // right, and 0 when both marks flank it.
        if (item.isBound == 1) {
            offsetX = 4;
            markType = 1;
        }

        if (item.requiredLevel > 0 && item.requiredLevel <= 5) {
            if (item.isBound == 1) {
                offsetX = 0;
                markType = 2;
            } else {
                offsetX = -4;
                markType = 1;
            }
        }

        // Three name styles: with the preview level appended and coloured by slot; a fixed style 7
        // for badged items with slotCount >= 0 or for slot 9; otherwise plain and coloured by
        // slot.
        if (usePreviewLevel) {
            InterfacePanel.drawColoredText(painter, item.displayName + " " + GameText.levelAbbrev + "." + item.range, x + width / 2 + offsetX, y, 2, item.slot);
        } else if (item.hasBadge == 1 && item.slotCount >= 0 || item.slot == 9) {
            InterfacePanel.drawStyledText(painter, item.displayName, x + width / 2 + offsetX, y, 7);
        } else {
            InterfacePanel.drawColoredText(painter, item.displayName, x + width / 2 + offsetX, y, 2, item.slot);
        }

        int nameWidth = 0;
        // Marks sit just outside the measured name: 8 px away when both are shown, 4 px for a
        // single one. For example, at x 0 with width 100, a 40-px name and both marks, the name
        // spans 30..70, the bound icon centres at 22 and the level icon at 78.
        if (markType > 0) {
            nameWidth = Fonts.measureFont.measureWidth(item.displayName);
            if (markType == 2) {
                offsetX = 8;
            } else {
                offsetX = MathUtil.abs(offsetX);
            }
        }

        if (item.isBound == 1) {
            painter.drawSprite(InterfacePanel.boundIcon, x + width / 2 - nameWidth / 2 - offsetX, y + 5, 3);
        }

        if (item.requiredLevel > 0 && item.requiredLevel <= 5) {
            // levelIcons is a vertical strip of 15x15 icons, one per level from 1 to 5, so level 3
            // reads the row starting at y 30.
            painter.drawRegion(InterfacePanel.levelIcons, 0, (item.requiredLevel - 1) * 15, 15, 15, 0, x + width / 2 + nameWidth / 2 + offsetX, y + 5, 3);
        }

        y += GameMain.lineHeight;
        height -= GameMain.lineHeight;
        // The badge takes a 14-px row under the name.
        if (item.hasBadge == 1) {
            painter.drawSprite(InterfacePanel.badgeIcon, x + width / 2, y + 4, 3);
            y += 14;
            height -= 14;
        }

        int index;
        if (item.glyphCodes != null && item.hasSubtitle > 0) {
            // Half the width of the socket row, which centres sockets placed 22 px apart: three
            // sockets give startX 22 and centres at -22, 0 and +22 from the middle.
            int startX = (item.hasSubtitle - 1) * 22 / 2;

            for (index = 0; index < item.hasSubtitle; ++index) {
                // The last agility sockets use the second icon of the strip (source y 20); the
                // others use the first.
                if (index >= item.hasSubtitle - item.agility) {
                    painter.drawRegion(InterfacePanel.socketIcons, 0, 20, 20, 20, 0, x + width / 2 + index * 22 - startX, y + 10, 3);
                } else {
                    painter.drawRegion(InterfacePanel.socketIcons, 0, 0, 20, 20, 0, x + width / 2 + index * 22 - startX, y + 10, 3);
                }

                ItemDefinition definition;
                // A glyph is drawn only for an index inside glyphCodes, and only once its
                // definition is loaded.
                if (item.glyphCodes != null && index <= item.glyphCodes.length - 1 && (definition = ItemDefinition.lookup(item.glyphCodes[index])).loaded) {
                    definition.drawIcon(painter, x + width / 2 + index * 22 - startX, y + 10, 20);
                }
            }

            y += 24;
            height -= 22;
        }

        // While scrolling, the painter is clipped to the area left for effects and the drawing is
        // shifted up by the scroll offset.
        if (barFrame >= 0) {
            painter.setClip(x, y - 2, width, height);
            painter.translate(0, -((barFrame << 1) / 3));
        }

        for (index = 0; index < item.effects.size(); ++index) {
            SkillInfo info = (SkillInfo) item.effects.get(index);
            int iconOffset = 0;
            SpriteFrame frame;
            // Only the first effect line of an item with slotCount > 0 gets the slot icon (id
            // slotCount + 400), which pushes that line's text 12 px to the right.
            if (item.slotCount > 0 && index == 0 && (frame = ImageCache.getSpriteFrame((short) (item.slotCount + 400), ImageCache.iconCache, (short) 4500)) != null && frame.image != null) {
                painter.drawSprite(frame.image, x + 6, y + 5, 3);
                iconOffset = 12;
            }

            // The style is chosen in this order. The second-to-last effect of a kind 105 item with
            // a level uses style 5. Levels at or above SkillInfo.rangeEnd use style 1 when the
            // mob's power plus 100 reaches the level, and the effect's own style otherwise. The
            // exact rangeMid, rangeLow and rangeHigh levels get their own layouts, and anything
            // else is left-aligned in its own style.
            if (item.kind == 105 && item.level > 0 && index == item.effects.size() - 2) {
                InterfacePanel.fontByStyle(5).drawText(painter, info.describe(), x + iconOffset + 4, y, 0);
            } else if (info.level >= SkillInfo.rangeEnd) {
                if (mob != null && mob.power + 100 >= info.level) {
                    InterfacePanel.fontByStyle(1).drawText(painter, info.describe(), x + iconOffset + 4, y, 0);
                } else {
                    InterfacePanel.fontByStyle(info.typeCode).drawText(painter, info.describe(), x + iconOffset + 4, y, 0);
                }
            } else if (info.level == SkillInfo.rangeMid) {
                InterfacePanel.fontByStyle(info.typeCode).drawText(painter, info.describe(), x + iconOffset + width / 2, y, 2);
            } else if (info.level == SkillInfo.rangeLow) {
                // A positive levelOverride takes precedence over the item's own level.
                int level = 0;
                if (levelOverride > 0) {
                    level = levelOverride;
                } else if (item != null) {
                    level = item.level;
                }

                InterfacePanel.fontByStyle(info.typeCode).drawText(painter, info.describe() + "+" + level + " ---", x + iconOffset + width / 2, y, 2);
            } else if (info.level == SkillInfo.rangeHigh) {
                int level = 0;
                if (levelOverride > 0) {
                    level = levelOverride;
                } else if (item != null) {
                    level = item.level;
                }

                String text;
                // A negative index means the stored name is shown as it is; otherwise
                // Item.describeItem builds the text.
                if (info.index < 0) {
                    text = info.name;
                } else {
                    text = Item.describeItem((short) info.index, info.id, level, item.level);
                }

                InterfacePanel.fontByStyle(info.typeCode).drawText(painter, text, x + iconOffset + 4, y, 0);
                // An entry of list at the same index is drawn right after this text, positioned by
                // the text's width in style 6 plus 7 px.
                if (list != null && index < list.size()) {
                    SkillInfo extra = (SkillInfo) list.get(index);
                    int textWidth = InterfacePanel.fontByStyle(6).measure(text) + 7;
                    InterfacePanel.fontByStyle(extra.typeCode).drawText(painter, extra.name, x + textWidth, y, 0);
                }
            } else {
                InterfacePanel.fontByStyle(info.typeCode).drawText(painter, info.describe(), x + iconOffset + 4, y, 0);
            }

            y += GameMain.lineHeight;
        }

        // GameMain.applyCameraOffset is called only when the clip and translation were set before
        // the list.
        if (barFrame >= 0) {
            GameMain.applyCameraOffset(painter);
        }
    }

    /**
     * Paints the surroundings of the main panel, then the panel itself. When the extra layout is
     * off or the last menu key was 118, the info card goes top-left and the stat header top-right;
     * otherwise a single top bar starts 160 px left of centre. Style 0 gives the tiled border, and
     * any other style gives InterfacePanel.drawFrame.
     */
    public static void drawDialog(Painter painter, int x, boolean showTransfer, byte style) {
        boolean transfer = showTransfer;
        Painter target = painter;
        if (!GameMain.extraLayout || ItemMenu.instance.lastKey == 118) {
            BattleScreen.paintInfoCard(target, 3, 3 + GameScreen.panelOffset, true, Fonts.FontRenderer);
            drawHeader(target, LoopCanvas.screenWidth - 78, 4 + GameScreen.panelOffset, transfer);
        } else {
            BattleScreen.paintTopBar(target, LoopCanvas.centerX - 160, 3 + GameScreen.panelOffset);
        }

        if (style == 0) {
            drawPanelBorder(painter, x, originY, width, height);
        } else {
            InterfacePanel.drawFrame(painter, x, originY, width, height, 0);
        }
    }

    /**
     * Fills the body inset 9 px on each side, then tiles 20x40 edge pieces from sprites[0] down
     * both sides: the left side is transformed, and the right side is anchored to x + w. Finally
     * it draws 1-px top and bottom lines and four 9x3 corner pieces from sprites[1].
     */
    public static void drawPanelBorder(Painter painter, int x, int y, int w, int h) {
        painter.setColor(backColor);
        painter.fillRect(x + 9, y, w - 18, h);

        int offset;
        // Only whole 40-px tiles are placed here. For h 194 that means offsets 0, 40, 80 and 120;
        // the cropped pieces that follow draw the remaining 34 px below 160.
        for (offset = 0; offset < h - 40 + 1; offset += 40) {
            painter.drawRegion(sprites[0], 0, 0, 20, 40, 2, x, y + offset, 0);
            painter.drawSprite(sprites[0], x + w, y + offset, 24);
        }

        if (h % 40 != 0) {
            painter.drawRegion(sprites[0], 0, 0, 20, h % 40, 2, x, y + h - h % 40, 0);
            painter.drawRegion(sprites[0], 0, 0, 20, h % 40, 0, x + w, y + h - h % 40, 24);
        }

        painter.setColor(borderColor);
        painter.fillRect(x + 9, y - 1, w - 18, 1);
        painter.fillRect(x + 9, y + h, w - 18, 1);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 1, x + w, y - 3, 24);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 2, x, y + h, 0);
        painter.drawRegion(sprites[1], 0, 0, 9, 3, 0, x + w, y + h, 24);
    }

    /**
     * Draws panel entries as a vertical icon menu 22 px in from x, with a title bar showing the
     * selected entry's label and a blinking flag on entries that have something pending.
     */
    public static void drawList(Painter painter, int x, ObjectList entries, int selected) {
        x += 22;
        int top = originY + 36;
        // A list taller than the panel is re-centred on it. For example, with height 194,
        // rowHeight 30 and seven entries, 36 + 210 exceeds 194 + 15, so top becomes originY + 97 -
        // 105 + 15 = originY + 7.
        if (top + entries.size() * rowHeight > originY + height + rowHeight / 2) {
            top = originY + height / 2 - entries.size() * rowHeight / 2 + rowHeight / 2;
        }

        painter.setColor(-2573687);
        if (BaseScreen.isHighlighted()) {
            painter.setColor(-805042);
        }

        // The title bar is three quarters of the panel width, centred on the area right of the
        // icons: for width 225 it is 168 px wide and starts 101 - 84 = 17 px right of x.
        painter.fillRoundRect(x + (width - 22) / 2 - width / 4 * 3 / 2, originY + 7, width / 4 * 3, 16);
        if (entries != null) {
            for (int index = 0; index < entries.size(); ++index) {
                HudPanel entry = (HudPanel) entries.get(index);

                SpriteFrame frame;
                short iconId = (short) (200 + entry.kind);
                // Small screens use a second icon set, 260 + kind instead of 200 + kind.
                if (GameMain.smallScreen) {
                    iconId = (short) (260 + entry.kind);
                }

                if ((frame = ImageCache.getSpriteFrame(iconId, ImageCache.spriteCache, (short) 9000)) != null && frame.image != null) {
                    painter.drawSprite(frame.image, x, top + index * rowHeight, 3);
                }

                if (selected == index) {
                    // The selection overlay (230 + kind) stays on while highlighted; otherwise it
                    // blinks, shown for 7 of every 16 blinkFrame values.
                    if ((BaseScreen.isHighlighted() || blinkFrame % 16 < 7) && (frame = ImageCache.getSpriteFrame((short) (230 + entry.kind), ImageCache.spriteCache, (short) 9000)) != null && frame.image != null) {
                        painter.drawSprite(frame.image, x, top + index * rowHeight, 3);
                    }

                    // Entries of kind 2 show no label in the title bar.
                    if (entry.kind != 2) {
                        if (BaseScreen.isHighlighted()) {
                            InterfacePanel.drawStyledLabel(painter, entry.label, x + (width - 22) / 2, originY + 9, 2, 6, 5);
                        } else {
                            Fonts.smallFont.drawText(painter, entry.label, x + (width - 22) / 2, originY + 9, 2);
                        }
                    }
                }

                // The flag appears on kind 2 when Player.pendingSkillCount is positive, on kind 3
                // when Player.hasPendingSkill is set, on kind 4 while ListPanel.busy is set, and
                // on kind 6 when GameScreen.selectedCount is positive. It is visible for 8 of
                // every 10 frames.
                if ((entry.kind == 2 && Player.pendingSkillCount > 0 || entry.kind == 3 && Player.hasPendingSkill || entry.kind == 4 && ListPanel.busy || entry.kind == 6 && GameScreen.selectedCount > 0) && GameMain.frameCounter % 10 < 8) {
                    painter.drawSprite(ItemInventoryPanel.flagImage, x + 10, top - 10 + index * rowHeight, 3);
                }
            }

        }
    }

    /**
     * Stacks four 13-px rows in a 74x54 box, each an icon and a value, separated by 1-px lines:
     * the ruby count, then the session's applyLabel, inviteLabel and transformLabel, each in its
     * own font.
     */
    public static void drawSummary(Painter painter, int x, int y) {
        int rowY = y;

        InterfacePanel.drawPanel(painter, x, y, 74, 54, (byte) 1, 2);
        painter.setColor(-8690870);
        InterfacePanel.statIcons.drawIcon(0, x + 13, y + 7, 0, 3, painter);
        Fonts.boldFont.drawText(painter, InterfacePanel.formatNumber(Player.rubyCount), x + 20, y + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        InterfacePanel.statIcons.drawIcon(1, x + 13, rowY + 7, 0, 3, painter);
        Fonts.normalFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.applyLabel), x + 20, rowY + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        InterfacePanel.statIcons.drawIcon(7, x + 12, rowY + 7, 0, 3, painter);
        Fonts.valueFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.inviteLabel), x + 20, rowY + 2, 0);
        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        InterfacePanel.statIcons.drawIcon(8, x + 12, rowY + 7, 0, 3, painter);
        Fonts.titleFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.transformLabel), x + 20, rowY + 2, 0);
    }

    /**
     * Uses the same box as drawSummary. With showTransfer it shows only the transfer id and rate,
     * and leaves those rows empty when the session has no transferInfo. Without it, the rows show
     * the ruby count, applyLabel, inviteLabel and strengthenLabel.
     */
    public static void drawHeader(Painter painter, int x, int y, boolean showTransfer) {
        int rowY = y;

        InterfacePanel.drawPanel(painter, x, y, 74, 54, (byte) 1, 2);
        painter.setColor(-8690870);
        InterfacePanel.statIcons.drawIcon(0, x + 13, y + 7, 0, 3, painter);
        if (showTransfer) {
            if (GameScreen.session.transferInfo != null) {
                Fonts.boldFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.transferInfo.transferId), x + 20, y + 2, 0);
            }
        } else {
            Fonts.boldFont.drawText(painter, InterfacePanel.formatNumber(Player.rubyCount), x + 20, y + 2, 0);
        }

        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        InterfacePanel.statIcons.drawIcon(1, x + 13, rowY + 7, 0, 3, painter);
        if (showTransfer) {
            if (GameScreen.session.transferInfo != null) {
                Fonts.boldFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.transferInfo.transferRate), x + 20, rowY + 2, 0);
            }
        } else {
            Fonts.normalFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.applyLabel), x + 20, rowY + 2, 0);
        }

        rowY += 13;
        painter.fillRect(x + 5, rowY, 64, 1);
        if (!showTransfer) {
            InterfacePanel.statIcons.drawIcon(7, x + 12, rowY + 7, 0, 3, painter);
            Fonts.valueFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.inviteLabel), x + 20, rowY + 2, 0);
            rowY += 13;
            painter.fillRect(x + 5, rowY, 64, 1);
            InterfacePanel.statIcons.drawIcon(9, x + 12, rowY + 7, 0, 3, painter);
            Fonts.boldFont.drawText(painter, InterfacePanel.formatDecimal((long) GameScreen.session.strengthenLabel), x + 20, rowY + 2, 0);
        }

    }

    /**
     * Each call counts one tick. After activate, the idleLimit-th call (the 15th once a panel is
     * built) marks the panel idle and calls onIdleTimeout once; calls made while idle keep
     * idleTicks at 0.
     */
    public void tickIdle() {
        if (!idle) {
            ++idleTicks;
            if (idleTicks >= idleLimit) {
                idle = true;
                onIdleTimeout();
            }
        } else {
            idleTicks = 0;
        }
    }

    public void onIdleTimeout() {
    }

    /**
     * Centres a box of the item's size, or the 100x40 default, on x and keeps it on screen.
     */
    public final void placeAt(Item item, int x, int y) {
        int w = defaultWidth;
        int h = defaultHeight;
        if (item != null) {
            w = item.lineWidth;
            h = item.textHeight - item.scrollOffset;
        }

        posX = x - w / 2;
        // The right edge is clamped first and the left edge after, so a box wider than the screen
        // starts at 8. For example, on a 240-px screen a 100-px box at x 220 starts at 170, which
        // passes the 236 limit, so it moves to 136.
        if (posX + w > LoopCanvas.screenWidth - 4) {
            posX = LoopCanvas.screenWidth - w - 4;
        }

        if (posX < 8) {
            posX = 8;
        }

        posY = y;
        // The bottom clamp runs last, so when the two vertical limits conflict the box keeps its
        // bottom margin.
        if (posY < originY + GameMain.headerHeight) {
            posY = originY + GameMain.headerHeight;
        }

        if (posY + h > LoopCanvas.screenHeight - GameMain.headerHeight - 8) {
            posY = LoopCanvas.screenHeight - GameMain.headerHeight - h - 8;
        }

    }

    public void onLayout() {}

    public void onClose() {}

    public void onOpen() {}

    public Widget createMenu() {
        return null;
    }

    public void setItems(ObjectList list) {}

    public void onEvent(short type, byte param) {}

    /**
     * Resets only static state; fields of existing instances keep their values.
     */
    public static void clears() {
        zeroA = 0;
        originX = 0;
        width = 0;
        height = 0;
        originY = 0;
        rowHeight = 0;
        idleLimit = 0;
        rightX = 0;
        shadowSize = 0;
        sprites = null;
        normalFont = null;
        boldFont = null;
        titleFont = null;
        smallFont = null;
        brushA = null;
        brushB = null;
        brushC = null;
        brushD = null;
        brushE = null;
        barFrame = 0;
        barTimer = 0;
        borderColor = 0;
        backColor = 0;
        blinkFrame = 0;
        animTick = 0;
    }
}
