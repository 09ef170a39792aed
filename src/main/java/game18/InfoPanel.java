/*
 * Item info panel type that holds shared panel layout, fonts, palettes and sprites as statics,
 * plus per-instance menu geometry, focus and idle state. Its static drawing routines cover item
 * cards, the panel frame, a vertical tab list and two stat boxes. Card drawing keeps its
 * auto-scroll state in the static scrollTicks and scrollPhase, so every card drawn through
 * drawCardDetail advances one shared scroll. Instances count idle ticks after activate and call
 * onIdleTimeout when idleLimit is reached. initResources, run from the static initializer, sets
 * the panel size and colours; resetStatics clears every static.
 */
package game18;

public class InfoPanel extends PanelRenderer {

    // ================================================================
    // Static layout
    // ================================================================
    public static int baseX;
    public static int panelX;
    public static int panelWidth22;
    public static int panelHeight22;
    public static int panelY;
    public static int rowHeight;

    private int defaultWidth;
    private int defaultHeight;

    // ================================================================
    // Instance layout
    // ================================================================
    public int menuX;       // left edge of context menu
    public int menuY;       // top edge of context menu
    public int spare;
    public int titleX;      // left edge of content region
    public int contentY;    // content top Y
    public int innerWidth;  // content width
    public int innerHeight; // content height

    // ================================================================
    // Scroll / input state
    // ================================================================
    public int focusIndex;
    public int scrollStep;

    public int scrollOffset = 0;
    public byte pendingAction = -1;
    public boolean idle = true;                   // auto-dismiss idle state
    public boolean compact = false;
    public byte idleTicks = 0;                    // idle tick counter
    public static byte idleLimit;                 // ticks until idle timeout

    // ================================================================
    // Layout / resources
    // ================================================================
    public static int screenRight;
    public static int padding;
    public static ScalableImage[] sprites;
    public static FrameSequence fontSmall;
    public static FrameSequence fontLarge;
    public static FrameSequence fontBold;
    public static FrameSequence fontPlain;
    public static CountdownTimer normalPalette;
    public static CountdownTimer activePalette;
    public static CountdownTimer disabledPalette;
    public static CountdownTimer highlightPalette;
    public static CountdownTimer shadowPalette;
    public String label;  // popup item label

    // ================================================================
    // Panel kind / scroll / animation state
    // ================================================================
    public byte kind = 0;
    public int slot = 0;

    /**
     * Scroll ticks of the card being drawn. The value -1 means no scrolling; otherwise the pixel
     * offset is scrollTicks * 2 / 3.
     */
    private static int scrollTicks;
    /**
     * Frame counter for card scrolling. It counts up from 0 through the wait before scrolling, and
     * is set to -70 to hold at the bottom.
     */
    private static int scrollPhase;
    private static int borderColor;
    private static int fillColor;
    public static int blinkTick;
    public static int flashTick;
    public InfoPanel() {
        // Compact mode applies only on screens at least 300 pixels tall that report pointer
        // events.
        if (GameCanvas.screenHeight >= 300 && MainCanvas.hasPointerEvents) {
            this.compact = true;
        }
        // screenRight, padding and idleLimit are statics, so every new instance rewrites them; the
        // idleLimit of 15 replaces the 0 set by initResources.
        screenRight = GameCanvas.screenWidth - 77;
        padding = 4;
        this.scrollStep = 5;
        this.defaultWidth = 100;
        this.defaultHeight = 40;
        // Inner region derived from the panel size. With 225 by 194, panelX 0 and panelY 0,
        // innerWidth is 155 and innerHeight 162. titleX is 45 (0 + 112 - 77 + 10) and contentY is
        // 32.
        this.innerWidth = panelWidth22 - 70;
        this.innerHeight = panelHeight22 - 32;
        this.titleX = panelX + panelWidth22 / 2 - this.innerWidth / 2 + 10;
        this.contentY = panelY + 32;
        idleLimit = 15;
    }

    public void handleAction(int action) {
    }

    public void activate() {
        // Clearing idle lets tickIdle start counting. With a keyboard, focus starts on the first
        // entry; without one, focusIndex -1 leaves nothing focused.
        this.idle = false;
        if (MainCanvas.keyboardAvailable()) {
            this.focusIndex = 0;
        } else {
            this.focusIndex = -1;
        }
    }

    public void draw(Canvas2D g) {
        super.draw(g);
    }

    public void onReset() {
    }

    public void activateSelected() {
        super.activateSelected();
    }

    public void updateWidgets() {
        super.updateWidgets();
    }
    public final void drawCard(Canvas2D g, Item item, ObjectList comparison, int x, int y, boolean highlight, Actor flashTarget, int enchantLevel) {
        // Passes scroll area 0 and the default 100 by 40 size; drawCardDetail replaces that size
        // with the item's own when the item is not null.
        drawCardDetail(g, item, comparison, (byte) 0, x, y, this.defaultWidth, this.defaultHeight, highlight, flashTarget, enchantLevel);
    }

    /**
     * Draws a framed card at (x, y). It has a title with optional mark and bonus icons, an
     * optional bound icon, a row of badge icons, then one line per attribute, clipped and scrolled
     * when the item's overflow is positive. With a null item, only the empty frame at the given
     * size is drawn and the scroll state is reset.
     */
    public static void drawCardDetail(Canvas2D g, Item item, ObjectList comparison, byte scrollArea, int x, int y, int width, int height, boolean highlight, Actor flashTarget, int enchantLevel) {
        if (item != null) {
            width = item.width;
            height = item.height - item.overflow;
            // Scroll state machine, run once per call. scrollPhase counts up, and scrollTicks
            // grows only after the phase reaches waitFrames (100 for typeKey >= 0, else 40). Each
            // 3 calls then move the text up 2 pixels.
            if (item.overflow > 0) {
                int waitFrames;
                if (scrollPhase >= (waitFrames = item.typeKey >= 0 ? 100 : 40)) {
                    scrollTicks++;
                } else if (scrollPhase >= 0) {
                    scrollTicks = 0;
                }
                // When the offset passes overflow plus half a line, the phase jumps to -70 and
                // scrollTicks is held while the phase climbs. At -10 both reset to 0 and the wait
                // starts again. For example, with overflow 30 and lineHeight 16, the end comes at
                // scrollTicks 59, since 59 * 2 / 3 = 39 > 38.
                if (((scrollTicks << 1) / 3) > item.overflow + MainCanvas.lineHeight / 2) {
                    if (scrollPhase > 0) {
                        scrollPhase = -70;
                    } else if (scrollPhase >= -10) {
                        scrollPhase = scrollTicks = 0;
                    }
                }
                scrollPhase++;
            } else {
                // -1 turns off the clip and translate applied to the attribute lines below.
                scrollTicks = -1;
                scrollPhase = 0;
            }
        } else {
            scrollTicks = -1;
            scrollPhase = 0;
        }
        // The frame sits 2 pixels outside the card on every side and is drawn even for a null
        // item.
        PanelRenderer.drawFramedBox(g, x - 2, y - 2, width + 4, height + 4, (byte) 1, 6);
        if (item == null) {
            return;
        }
        int starOffset = 0;
        int iconCount = 0;
        // Title shift for the icons. A mark alone moves the name 4 right, with the mark on its
        // left. A bonus of 1 to 5 alone moves it 4 left, with the bonus icon on its right. With
        // both, the name stays centred with an icon on each side.
        if (item.hasMark == 1) {
            starOffset = 4;
            iconCount = 1;
        }
        if (item.bonus > 0 && item.bonus <= 5) {
            if (item.hasMark == 1) {
                starOffset = 0;
                iconCount = 2;
            } else {
                starOffset = -4;
                iconCount = 1;
            }
        }
        if (highlight) {
            // Highlighted cards append the level label and the stock to the name.
            PanelRenderer.drawStringStyled(g, item.displayName + " " + UiText.levelLabel + "." + item.stock, x + width / 2 + starOffset, y, 2, item.variant);
        } else if (item.typeKey >= 0 && item.isBound == 1 || item.variant == 9) {
            PanelRenderer.drawShadowText(g, item.displayName, x + width / 2 + starOffset, y, 7);
        } else {
            PanelRenderer.drawStringStyled(g, item.displayName, x + width / 2 + starOffset, y, 2, item.variant);
        }
        int starShift = starOffset;
        int nameWidth = 0;
        if (iconCount > 0) {
            nameWidth = Fonts.labelFont.measure(item.displayName);
            // Gap between the name and its icons: 8 with two icons, otherwise the 4 of the shift.
            starShift = iconCount == 2 ? 8 : Trig.abs(starOffset);
        }
        if (item.hasMark == 1) {
            g.drawImage(PanelRenderer.iconSprite50, x + width / 2 - nameWidth / 2 - starShift, y + 5, 3);
        }
        if (item.bonus > 0 && item.bonus <= 5) {
            // The bonus picks a 15 by 15 cell from a vertical strip; bonus 3 reads the cell at y
            // 30.
            g.drawRegion(PanelRenderer.iconSprite51, 0, (item.bonus - 1) * 15, 15, 15, 0, x + width / 2 + nameWidth / 2 + starShift, y + 5, 3);
        }
        // The body starts one text line below the title; the bound icon takes a further 14 pixels
        // from it.
        int contentHeight = height - MainCanvas.lineHeight;
        int contentY = y + MainCanvas.lineHeight;
        if (item.isBound == 1) {
            g.drawImage(PanelRenderer.iconSprite52, x + width / 2, contentY + 4, 3);
            contentHeight -= 14;
            contentY += 14;
        }
        if (item.effects != null && item.hasBadge > 0) {
            // Badges are 22 pixels apart and centred. For 3 badges, offsetX is 22, giving
            // positions -22, 0 and +22 from the card centre.
            int offsetX = (item.hasBadge - 1) * 22 / 2;
            for (int index = 0; index < item.hasBadge; ++index) {
                // The last flagA badges use the lower 20-pixel cell of iconSprite31, and the rest
                // use the upper cell.
                if (index >= item.hasBadge - item.flagA) {
                    g.drawRegion(PanelRenderer.iconSprite31, 0, 20, 20, 20, 0, x + width / 2 + index * 22 - offsetX, contentY + 10, 3);
                } else {
                    g.drawRegion(PanelRenderer.iconSprite31, 0, 0, 20, 20, 0, x + width / 2 + index * 22 - offsetX, contentY + 10, 3);
                }
                GameItem effect;
                // An effect icon is drawn only for indexes inside the effects array and only when
                // its GameItem is loaded.
                if (item.effects != null && index <= item.effects.length - 1
                        && (effect = GameItem.getById(item.effects[index])).loaded) {
                    effect.drawIcon(g, x + width / 2 + index * 22 - offsetX, contentY + 10, 20);
                }
            }
            // The badge row takes 22 pixels off the clip height but moves the content down 24.
            contentHeight -= 22;
            contentY += 24;
        }
        if (scrollTicks >= 0) {
            // Clips to the body and shifts up by the scroll offset. The resetClipToScreen call
            // after the loop keeps later drawing from being clipped or shifted.
            g.setClip(x, contentY - 2, width, contentHeight);
            g.translate(0, -((scrollTicks << 1) / 3));
        }
        for (int k = 0; k < item.attributes.size(); k++) {
            ItemEntry attr = (ItemEntry) item.attributes.get(k);
            int attrX = 0;
            SpriteFrame itemIcon;
            // Only the first attribute of an item with a positive typeKey gets sprite typeKey +
            // 400 from the 4500 set, which indents its text by 12.
            if (item.typeKey > 0 && k == 0
                    && (itemIcon = SpriteCache.getSprite((short) (item.typeKey + 400), SpriteCache.sprites4500, (short) 4500)) != null
                    && itemIcon.image != null) {
                g.drawImage(itemIcon.image, x + 6, contentY + 5, 3);
                attrX = 12;
            }
            // For category 105 with a positive enchant, the second-to-last attribute is drawn in
            // style 5 ahead of every level rule.
            if (item.category == 105 && item.enchant > 0 && k == item.attributes.size() - 2) {
                PanelRenderer.fontForStyle(5).drawText(g, attr.describe(), x + attrX + 4, contentY, 0);
            } else if (attr.level >= ItemEntry.thresholdE) {
                if (flashTarget != null && flashTarget.spawnTick + 100 >= attr.level) {
                    PanelRenderer.fontForStyle(1).drawText(g, attr.describe(), x + attrX + 4, contentY, 0);
                } else {
                    PanelRenderer.fontForStyle(attr.category).drawText(g, attr.describe(), x + attrX + 4, contentY, 0);
                }
            } else if (attr.level == ItemEntry.thresholdB) {
                PanelRenderer.fontForStyle(attr.category).drawText(g, attr.describe(), x + attrX + width / 2, contentY, 2);
            } else if (attr.level == ItemEntry.thresholdC) {
                // A positive enchantLevel argument overrides the item's own enchant.
                int enchant = enchantLevel > 0 ? enchantLevel : item != null ? item.enchant : 0;
                PanelRenderer.fontForStyle(attr.category).drawText(g, attr.describe() + "+" + enchant + " ---", x + attrX + width / 2, contentY, 2);
            } else if (attr.level == ItemEntry.thresholdD) {
                String valueStr;
                int enchant = enchantLevel > 0 ? enchantLevel : item != null ? item.enchant : 0;
                // A negative index means fixed text instead of a formatted attribute.
                if (attr.index < 0) {
                    valueStr = attr.text;
                } else {
                    valueStr = Item.formatAttribute((short) attr.index, attr.value, enchant, item.enchant);
                }
                PanelRenderer.fontForStyle(attr.category).drawText(g, valueStr, x + attrX + 4, contentY, 0);
                // comparison is read at the same index as attributes. Its text starts 7 pixels
                // past the value, whose width is measured in style 6.
                if (comparison != null && k < comparison.size()) {
                    ItemEntry diff = (ItemEntry) comparison.get(k);
                    int diffX = x + attrX + 4 + PanelRenderer.fontForStyle(6).measure(valueStr) + 7;
                    PanelRenderer.fontForStyle(diff.category).drawText(g, diff.text, diffX, contentY, 0);
                }
            } else {
                PanelRenderer.fontForStyle(attr.category).drawText(g, attr.describe(), x + attrX + 4, contentY, 0);
            }
            contentY += MainCanvas.lineHeight;
        }
        if (scrollTicks >= 0) {
            MainCanvas.resetClipToScreen(g);
        }
    }
    /**
     * In compact layout outside input mode 118, only the header at centre minus 160 is drawn.
     * Otherwise the trade card goes at the left and the 74-wide stats box sits 4 pixels from the
     * right edge. Variant 0 draws the sprite frame with style as its x; any other variant uses
     * drawPanelFrame.
     */
    public static void drawPanel(Canvas2D g, int style, boolean showExtra, byte variant) {
        if (MainCanvas.compactLayout && ItemGridMenu.current.inputMode != 118) {
            MapScreen.renderPvpHeader(g, GameCanvas.centerX - 160, 3 + GameScene.panelOffsetY);
        } else {
            MapScreen.renderTradeCard(g, 3, 3 + GameScene.panelOffsetY, true, Fonts.FontRenderer);
            drawStatsPanel(g, GameCanvas.screenWidth - 78, 4 + GameScene.panelOffsetY, showExtra);
        }
        if (variant == 0) {
            drawFrame(g, style, InfoPanel.panelY, InfoPanel.panelWidth22, InfoPanel.panelHeight22);
            return;
        }
        PanelRenderer.drawPanelFrame(g, style, InfoPanel.panelY, InfoPanel.panelWidth22, InfoPanel.panelHeight22, 0);
    }
    /**
     * Fills the inside 9 pixels in from each side, then tiles the 20 by 40 side sprite down both
     * edges, mirrored on the left. The loop draws only whole tiles, and the remainder is drawn as
     * a partial tile. For height 194, tiles go at 0, 40, 80 and 120, then a 34-pixel piece at 160.
     */
    public static void drawFrame(Canvas2D g, int x, int y, int width, int height) {
        g.setColor(InfoPanel.fillColor);
        g.fillRect(x + 9, y, width - 18, height);
        for (int i = 0; i < height - 39; i += 40) {
            g.drawRegion(InfoPanel.sprites[0], 0, 0, 20, 40, 2, x, y + i, 0);
            g.drawImage(InfoPanel.sprites[0], x + width, y + i, 24);
        }
        if (height % 40 != 0) {
            g.drawRegion(InfoPanel.sprites[0], 0, 0, 20, height % 40, 2, x, y + height - height % 40, 0);
            g.drawRegion(InfoPanel.sprites[0], 0, 0, 20, height % 40, 0, x + width, y + height - height % 40, 24);
        }
        // One-pixel border lines go above and below, then the same 9 by 3 corner piece is drawn in
        // four transforms at the corners.
        g.setColor(InfoPanel.borderColor);
        g.fillRect(x + 9, y - 1, width - 18, 1);
        g.fillRect(x + 9, y + height, width - 18, 1);
        g.drawRegion(InfoPanel.sprites[1], 0, 0, 9, 3, 3, x, y - 3, 0);
        g.drawRegion(InfoPanel.sprites[1], 0, 0, 9, 3, 1, x + width, y - 3, 24);
        g.drawRegion(InfoPanel.sprites[1], 0, 0, 9, 3, 2, x, y + height, 0);
        g.drawRegion(InfoPanel.sprites[1], 0, 0, 9, 3, 0, x + width, y + height, 24);
    }
    // Draws the vertical tab list; the selected tab blinks and shows its label
    public static void drawPlayerList(Canvas2D g, int x, ObjectList items, int selected) {
        x += 22;
        int startY;
        // Rows start 36 pixels below panelY. If they would end more than half a row below the
        // panel, they are centred on the panel instead. For panelY 0, height 194, rowHeight 30 and
        // 6 items: 216 > 209, so startY becomes 97 - 90 + 15 = 22. A null list counts as 0 rows
        // here, so items is not dereferenced.
        if ((startY = InfoPanel.panelY + 36) + (items == null ? 0 : items.size()) * InfoPanel.rowHeight > InfoPanel.panelY + InfoPanel.panelHeight22 + InfoPanel.rowHeight / 2) {
            startY = InfoPanel.panelY + InfoPanel.panelHeight22 / 2 - items.size() * InfoPanel.rowHeight / 2 + InfoPanel.rowHeight / 2;
        }
        g.setColor(-2573687);
        if (Screen.isSlotSelected()) {
            g.setColor(-805042);
        }
        // Label bar three quarters of the panel width, centred over the list area; for width 225
        // it is 56 * 3 = 168 wide.
        g.fillRoundRect(x + (InfoPanel.panelWidth22 - 22) / 2 - InfoPanel.panelWidth22 / 4 * 3 / 2, InfoPanel.panelY + 7, InfoPanel.panelWidth22 / 4 * 3, 16);
        if (items == null) {
            return;
        }
        for (int i = 0; i < items.size(); ++i) {
            SpriteFrame sprite;
            InfoPanel item = (InfoPanel) items.get(i);
            // Sprite ids in the 9000 set: 200 + kind normally, 260 + kind on small screens, and
            // 230 + kind for the selected overlay.
            short frameId = (short) (200 + item.kind);
            if (MainCanvas.smallScreen) {
                frameId = (short) (260 + item.kind);
            }
            if ((sprite = SpriteCache.getSprite(frameId, SpriteCache.sprites9000, (short) 9000)) != null && sprite.image != null) {
                g.drawImage(sprite.image, x, startY + i * InfoPanel.rowHeight, 3);
            }
            if (selected == i) {
                // The selected overlay blinks, showing for 7 of every 16 ticks, and stays on while
                // a slot is selected.
                if (Screen.isSlotSelected() || InfoPanel.blinkTick % 16 < 7) {
                    frameId = (short) (230 + item.kind);
                    if ((sprite = SpriteCache.getSprite(frameId, SpriteCache.sprites9000, (short) 9000)) != null && sprite.image != null) {
                        g.drawImage(sprite.image, x, startY + i * InfoPanel.rowHeight, 3);
                    }
                }
                // Kind 2 shows no label.
                if (item.kind != 2) {
                    if (Screen.isSlotSelected()) {
                        PanelRenderer.drawGlowText(g, item.label, x + (InfoPanel.panelWidth22 - 22) / 2, InfoPanel.panelY + 9, 2, 6, 5);
                    } else {
                        Fonts.smallFont.drawText(g, item.label, x + (InfoPanel.panelWidth22 - 22) / 2, InfoPanel.panelY + 9, 2);
                    }
                }
            }
            // Alert marker for kinds 2, 3, 4 and 6 while their condition holds, shown for 8 of
            // every 10 ticks.
            if (item.kind == 2 && HeroUnit.attackCooldown > 0 || item.kind == 3 && HeroUnit.isLoaded || item.kind == 4 && ListPanel.flagged || item.kind == 6 && GameScene.readyCount > 0) {
                if (MainCanvas.tickCounter % 10 < 8) {
                    g.drawImage(MarketPanel.markerImage, x + 10, startY + i * InfoPanel.rowHeight - 10, 3);
                }
            }
        }
    }

    /**
     * Stat box of 13-pixel rows split by 1-pixel lines in the colour set here. With showOffer it
     * shows the local player's displayItem money and points, skipped when displayItem is null.
     * Otherwise it shows the time count and height offset plus two more rows.
     */
    public static void drawStatsPanel(Canvas2D g, int x, int y, boolean showOffer) {
        int rowY = y;
        PanelRenderer.drawFramedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        PanelRenderer.textureSlot80.drawFrame(0, x + 13, y + 7, 0, 3, g);
        if (showOffer) {
            if (GameScene.localPlayer.displayItem != null) {
                Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.displayItem.money), x + 20, y + 2, 0);
            }
        } else {
            Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal(HeroUnit.timeCount), x + 20, y + 2, 0);
        }
        rowY += 13;
        g.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textureSlot80.drawFrame(1, x + 13, rowY + 7, 0, 3, g);
        if (showOffer) {
            if (GameScene.localPlayer.displayItem != null) {
                Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.displayItem.points), x + 20, rowY + 2, 0);
            }
        } else {
            Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.heightOffset), x + 20, rowY + 2, 0);
        }
        rowY += 13;
        g.fillRect(x + 5, rowY, 64, 1);
        if (!showOffer) {
            PanelRenderer.textureSlot80.drawFrame(7, x + 12, rowY + 7, 0, 3, g);
            Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.spareO), x + 20, rowY + 2, 0);
            rowY += 13;
            g.fillRect(x + 5, rowY, 64, 1);
            PanelRenderer.textureSlot80.drawFrame(9, x + 12, rowY + 7, 0, 3, g);
            Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.spareQ), x + 20, rowY + 2, 0);
        }
    }

    /**
     * Same box, but always with four rows: the first three match drawStatsPanel without showOffer,
     * and the last uses frame 8 and spareAO.
     */
    public static void drawResourcePanel(Canvas2D g, int x, int y) {
        int rowY = y;
        PanelRenderer.drawFramedBox(g, x, y, 74, 54, (byte) 1, 2);
        g.setColor(-8690870);
        PanelRenderer.textureSlot80.drawFrame(0, x + 13, y + 7, 0, 3, g);
        Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal(HeroUnit.timeCount), x + 20, y + 2, 0);
        rowY += 13;
        g.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textureSlot80.drawFrame(1, x + 13, rowY + 7, 0, 3, g);
        Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.heightOffset), x + 20, rowY + 2, 0);
        rowY += 13;
        g.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textureSlot80.drawFrame(7, x + 12, rowY + 7, 0, 3, g);
        Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.spareO), x + 20, rowY + 2, 0);
        rowY += 13;
        g.fillRect(x + 5, rowY, 64, 1);
        PanelRenderer.textureSlot80.drawFrame(8, x + 12, rowY + 7, 0, 3, g);
        Fonts.smallFont.drawText(g, PanelRenderer.formatDecimal((long) GameScene.localPlayer.spareAO), x + 20, rowY + 2, 0);
    }

    // ================================================================
    // Idle timeout
    // ================================================================

    public void tickIdle() {
        // While active, counts ticks and, on reaching idleLimit, sets idle and calls onIdleTimeout
        // once; while idle, it holds the count at 0. Starting from 0 with idleLimit 15, the
        // timeout fires on the 15th counted tick; with 0, it fires on the first.
        if (!this.idle) {
            this.idleTicks++;
            if (this.idleTicks >= InfoPanel.idleLimit) {
                this.idle = true;
                this.onIdleTimeout();
                return;
            }
        } else {
            this.idleTicks = 0;
        }
    }

    public void onIdleTimeout() {
    }

    // Positions the menu around (cx, cy), clamped to the screen
    public final void placeNear(Item item, int cx, int cy) {
        // Width and height follow the item, as in drawCardDetail. Horizontally the box is centred
        // on cx, pulled in to 4 pixels from the right, then kept at least 8 from the left, so the
        // left limit wins for a box wider than the screen. For screen 240, width 100 and cx 220,
        // menuX goes from 170 to 136. Vertically the top sits at cy, kept below panelY plus the
        // top bar, then above the bottom margin, which wins when both apply.
        int pw = this.defaultWidth;
        int ph = this.defaultHeight;
        if (item != null) { pw = item.width; ph = item.height - item.overflow; }
        this.menuX = cx - pw / 2;
        if (this.menuX + pw > GameCanvas.screenWidth - 4) {
            this.menuX = GameCanvas.screenWidth - pw - 4;
        }
        if (this.menuX < 8) {
            this.menuX = 8;
        }
        this.menuY = cy;
        if (this.menuY < InfoPanel.panelY + MainCanvas.topBarHeight) {
            this.menuY = InfoPanel.panelY + MainCanvas.topBarHeight;
        }
        if (this.menuY + ph > GameCanvas.screenHeight - MainCanvas.topBarHeight - 8) {
            this.menuY = GameCanvas.screenHeight - MainCanvas.topBarHeight - ph - 8;
        }
    }

    public void onDismiss() {
    }

    public void onSelect(short tileX, byte tileY) {
    }

    public void onRefresh() {
    }

    public void onReset2() {
    }

    public Button getOverlay() {
        return null;
    }

    public void onListChanged(ObjectList objects) {
    }
    /**
     * Sets the 225 by 194 panel size, new palette timers, the colours and the tick counters.
     * scrollTicks -1 keeps the first card unscrolled. idleLimit is set to 0 here and raised to 15
     * by each constructor.
     */
    public static void initResources() {
        InfoPanel.panelWidth22 = 225;
        InfoPanel.panelHeight22 = 194;
        InfoPanel.idleLimit = 0;
        InfoPanel.normalPalette = new CountdownTimer();
        InfoPanel.activePalette = new CountdownTimer();
        InfoPanel.disabledPalette = new CountdownTimer();
        InfoPanel.highlightPalette = new CountdownTimer();
        InfoPanel.shadowPalette = new CountdownTimer();
        InfoPanel.scrollTicks = -1;
        InfoPanel.borderColor = -9809615;
        InfoPanel.fillColor = -399954;
        InfoPanel.blinkTick = 0;
        InfoPanel.flashTick = 0;
    }

    /**
     * Zeroes or nulls every static; scrollTicks becomes 0 here rather than the -1 set by
     * initResources.
     */
    public static void resetStatics() {
        InfoPanel.baseX = 0;
        InfoPanel.panelX = 0;
        InfoPanel.panelWidth22 = 0;
        InfoPanel.panelHeight22 = 0;
        InfoPanel.panelY = 0;
        InfoPanel.rowHeight = 0;
        InfoPanel.idleLimit = 0;
        InfoPanel.screenRight = 0;
        InfoPanel.padding = 0;
        InfoPanel.sprites = null;
        InfoPanel.fontSmall = null;
        InfoPanel.fontLarge = null;
        InfoPanel.fontBold = null;
        InfoPanel.fontPlain = null;
        InfoPanel.normalPalette = null;
        InfoPanel.activePalette = null;
        InfoPanel.disabledPalette = null;
        InfoPanel.highlightPalette = null;
        InfoPanel.shadowPalette = null;
        InfoPanel.scrollTicks = 0;
        InfoPanel.scrollPhase = 0;
        InfoPanel.borderColor = 0;
        InfoPanel.fillColor = 0;
        InfoPanel.blinkTick = 0;
        InfoPanel.flashTick = 0;
    }

    /**
     * Runs from the static initializer after Static.regClass(75).
     */
    public static void initStatics() {
        Class229.add(128);
        initResources();
    }

    static {
        Static.regClass(75);
        initStatics();
    }
}
