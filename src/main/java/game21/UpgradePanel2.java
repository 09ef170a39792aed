/*
 * Runs an item-upgrade screen. A scrollable grid of the player's bag sits on the left and a set of
 * upgrade slots sits on the right. The player picks bag items with keys or the pointer, and
 * actions go out through MessageSender. The constructor sizes the panel from the screen and calls
 * layoutSlots, which places the slots, builds the action widgets and allocates the static
 * slotItems array. Each tick advances scrolling, the item-card delay and the effect list, then
 * runs updateState: states 1 and 2 animate, state 3 finishes, then back to 0. paint draws
 * everything in a fixed layered order.
 */
package game21;

/**
 * Slot contents, recipes, cost tables, chance and stats are static, so every instance reads and
 * writes the same values; each layoutSlots call replaces slotItems for all of them.
 */
public class UpgradePanel2 extends BaseScreen {

    static {
        // Registration runs before cinitclone, so the class is marked with ClassInit before its
        // statics are reset.
        Static.regClass(125);
        cinitclone();
    }

    /**
     * Calls BaseScreen.handleHover directly, bypassing this class's override with its grid
     * hit-testing and the state check that skips input while animating.
     */
    public final void handleHoverBase() {
        super.handleHover();
    }

    /**
     * Calls BaseScreen.handleKeyPress directly, skipping the selection movement and handleShortcut
     * call of the override.
     */
    public final void handleKeyPressBase() {
        super.handleKeyPress();
    }

    /**
     * Calls BaseScreen.paint only, without the frame, grid, slots and effects drawn by this
     * class's paint.
     */
    public final void paintBase(Painter gfx) {
        super.paint(gfx);
    }

    /**
     * Start at 290 by 185 in the constructor and are shrunk to fit the screen; most other geometry
     * is derived from them.
     */
    public int panelWidth, panelHeight;
    /**
     * positionMenu centres the card on x, so the card's centre lands on the grid's left edge
     * before clamping. Vertically it sits under the selected row, in screen terms: with cellSize
     * 24, 6 columns and selectedIndex 13, row 2 gives gridY + 72 - scroll + 4.
     */
    public void scrollToSelected() {
        positionMenu(this.selectedItem, this.gridX, this.gridY + (this.selectedIndex / this.columns + 1) * this.cellSize - this.scrollBar.target + 4);
    }

    /**
     * cellSize is the side of one grid cell and one slot box; padding feeds the width left for the
     * slot area, panelWidth - 3*padding - gridWidth.
     */
    public int cellSize, originX, originY, padding;
    /**
     * selectedIndex is a position in inventory, and -1 means nothing is selected; columns is how
     * many whole cells fit across gridWidth.
     */
    public int selectedIndex = 0, gridX, gridY, gridWidth, gridHeight, columns;
    /**
     * Top-left of the item card, always kept at least 8 px inside the screen and above the bottom
     * header.
     */
    private int menuX, menuY;
    /**
     * One {x, y} top-left pair per slot box. In the circular layout entry 0 is the central target;
     * in the column layout the last entry is the result slot.
     */
    public int[][] slotPositions;

    /**
     * Set by tick once the selection has rested long enough; cleared by any scroll, new selection
     * or refresh.
     */
    public boolean menuVisible;
    /**
     * Its target field is the current vertical scroll offset in pixels; the grid is drawn shifted
     * up by it and pointer rows are computed with it added.
     */
    public SliderState scrollBar;

    /**
     * Runs from the static initializer and resets every shared static field to its starting value.
     */
    public static void cinitclone() {
        ClassInit.mark(104);
        resetStaticState();
    }

    public UpgradePanel2() {
    }

    /**
     * Geometry must be fixed before layoutSlots runs, because the slot positions are computed from
     * originX, originY, gridWidth, panelWidth and cellSize.
     */
    public UpgradePanel2(byte panelType, int slotCount) {
        this.type = panelType;
        // Holds the same list object as PlayerData.bagItems, so the grid shows bag changes without
        // copying.
        this.inventory = PlayerData.bagItems;
        // Also published in the static currentType, where code without the instance can read it.
        currentType = this.type;
        this.state = 0;
        this.padding = 10;
        this.panelWidth = 290;
        this.panelHeight = 185;
        this.cellSize = 24;
        // Pointer devices get larger cells, which changes how many columns fit.
        if (MainCanvas.hasPointerEvents) {
            this.cellSize = 28;
        }
        if (this.panelWidth > GameCanvas.screenWidth) {
            this.panelWidth = GameCanvas.screenWidth;
        }
        // Vertical room excludes the header height twice, once above the panel and once below it.
        if (this.panelHeight > GameCanvas.screenHeight - (MainCanvas.headerHeight << 1)) {
            this.panelHeight = GameCanvas.screenHeight - (MainCanvas.headerHeight << 1);
        }
        this.originX = GameCanvas.centerX - this.panelWidth / 2;
        // Centred on the screen, then pushed down 5 px; the title strip is later drawn 17 px above
        // originY.
        this.originY = GameCanvas.centerY - this.panelHeight / 2 + 5;
        this.gridWidth = this.panelWidth / 2;
        // Rounds the grid down to whole cells. With width 290: 145 % 24 = 1 gives 144 and 6
        // columns; with 28-px cells 145 % 28 = 5 gives 140 and 5 columns.
        this.gridWidth -= this.gridWidth % this.cellSize;
        // With the default sizes this is 185 - 30 - 5 = 150 px of visible rows.
        this.gridHeight = this.panelHeight - this.padding * 3 - 5;
        this.columns = this.gridWidth / this.cellSize;
        // Centres the grid on the panel's left quarter and then shifts it 15 px right; with 290
        // and 144 this is originX + 15.
        this.gridX = this.originX + this.panelWidth / 4 - this.gridWidth / 2 + 15;
        this.gridY = this.originY + this.panelHeight / 2 - this.gridHeight / 2;
        // Total content height minus visible height. With bagCapacity 40 and 6 columns, (39/6 + 1)
        // = 7 rows give 168 - 150 = 18 px of scroll. It goes negative when every row fits.
        int maxScroll = ((PlayerData.bagCapacity - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
        this.scrollBar = new SliderState(this.gridX, this.gridY, this.gridWidth, this.gridHeight, maxScroll, true);
        // The second Widget argument is the action id that arrives in onRelease: -1 leaves the
        // screen, 2 sends message 8, 3 opens the left menu.
        this.topButton = new Widget(TextResources.ExitLabel, -1, this);
        this.closeButton = new Widget(TextResources.ClearLabel, 2, this);
        this.backButton = new Widget(TextResources.MenuLabel, 3, this);
        if (MainCanvas.hasPointerEvents) {
            // Puts the close icon just right of the 120-px title strip centred at the panel top.
            this.topButton.configure(this.originX + this.panelWidth / 2 + 60, this.originY - 15 + 10 + 8, CardPanel.closeIcon, "");
            this.widgets.add(this.topButton);
            // Types 18 and 22 never position or add closeButton. Types 6 and 21 position it but
            // leave it out of the drawn widgets.
            if (panelType != 18 && panelType != 22) {
                PanelRenderer.positionComponent(this.closeButton, 2);
                if (panelType != 6 && panelType != 21) {
                    this.widgets.add(this.closeButton);
                }
                if (MainCanvas.isVirtualKeysAllowed()) {
                    pvpIcons = this.topButton;
                    // bottomButton is only created inside layoutSlots, so pvpBars receives null
                    // here; the check after layoutSlots fills it in.
                    pvpBars = this.bottomButton;
                }
            } else if (MainCanvas.isVirtualKeysAllowed()) {
                pvpIcons = this.topButton;
                pvpBars = this.bottomButton;
            }
        } else {
            // Without a pointer there is no icon, so the exit label is joined with the upgrade
            // label as text.
            this.topButton.text = new StringBuffer(String.valueOf(TextResources.ExitLabel)).append(" ").append(TextResources.UpgradeLabel).toString();
            fireImages = this.backButton;
            moveImages = this.bottomButton;
        }
        // Left edge of the status line drawn by drawStatus, 4 px right of the grid.
        this.priceX = this.gridX + this.gridWidth + 4;
        // Creates primaryButton and bottomButton, fills slotPositions and allocates slotItems,
        // which every paint and input method indexes afterwards.
        layoutSlots(panelType, slotCount);
        if (MainCanvas.hasPointerEvents && MainCanvas.isVirtualKeysAllowed() && pvpBars == null) {
            pvpBars = this.bottomButton;
        }
        if (panelType == 20) {
            this.bottomButton.text = TextResources.ExchangeLabel;
        }
    }

    public final void selectInputMode() {
        MainCanvas.inputMode = 2;
    }

    /**
     * Falls back to a 100 by 50 card when item is null. For the x case, with screen width 240,
     * width 100 and x 220: 220 - 50 = 170 overflows 232, so menuX becomes 132. The left clamp runs
     * last, so a card wider than the screen sticks to the left margin.
     */
    public final void positionMenu(Item item, int x, int y) {
        int width = 100;
        int height = 50;
        if (item != null) {
            width = item.textWidth;
            height = item.height;
        }
        this.menuX = x - width / 2;
        if (this.menuX + width > GameCanvas.screenWidth - 8) {
            this.menuX = GameCanvas.screenWidth - width - 8;
        }
        if (this.menuX < 8) {
            this.menuX = 8;
        }
        this.menuY = y;
        // The bottom limit leaves room for the bottom header as well as the 8-px margin.
        if (this.menuY + height > GameCanvas.screenHeight - MainCanvas.headerHeight - 8) {
            this.menuY = GameCanvas.screenHeight - MainCanvas.headerHeight - height - 8;
        }
        if (this.menuY < 8) {
            this.menuY = 8;
        }
    }

    /**
     * Advances one frame: the screen underneath, scrolling and the card delay, flying effects, the
     * pulse of the effect sprite, the base screen and finally the upgrade state machine.
     */
    public void tick() {
        if (this.previous != null) {
            this.previous.tick();
        }
        // The scroll target is sampled before and after applyVelocity, so any scroll movement this
        // frame, or an active drag, hides the card.
        int i = this.scrollBar.target;
        this.scrollBar.applyVelocity();
        if (this.scrollBar.target != i || this.scrollBar.active) {
            this.menuVisible = false;
        } else if (this.selectedItem != null) {
            // the item card appears after the selection has rested for a while
            if (!this.menuVisible) {
                // Counts only while a selection exists and the card is hidden; once the card
                // shows, the counter is held at 0, so the next hide starts the delay afresh.
                hoverTicks = (byte) (hoverTicks + 1);
                if (hoverTicks >= CardPanel.maxHideTicks) {
                    this.menuVisible = true;
                    this.scrollToSelected();
                }
            } else {
                hoverTicks = 0;
            }
        }
        // Removing a finished effect shifts later ones down, so the index steps back to avoid
        // skipping the next effect.
        for (int j = 0; j < this.effects.size(); j++) {
            Seeker effect = (Seeker) this.effects.get(j);
            effect.step();
            if (effect.blocked) {
                this.effects.remove(effect);
                j--;
            }
        }

        // Only while animating. A new pulse may start only when pulseTick is 0, with
        // MathUtil.randomInt(7) below 3. It lasts three times (1 + randomInt(2)) ticks; if that
        // call gives 1 the pulse runs 6 ticks.
        if (state != 0) {
            if (pulseTick == 0 && MathUtil.randomInt(7) < 3) {
                pulsing = true;
                pulseDuration = (1 + MathUtil.randomInt(2)) * 3;
            }
            if (pulsing) {
                pulseTick++;
            }

            // When not pulsing, pulseTick is 0 and pulseDuration at least 0, so this only keeps
            // both at rest.
            if (pulseTick >= pulseDuration) {
                pulsing = false;
                pulseTick = 0;
            }
        }

        // updateState runs after the base tick and after effects stepped, so effects it adds are
        // first stepped on the next frame.
        super.tick();
        updateState();
    }

    /**
     * Item last picked in the grid; onRelease actions 0, 4, 11 and the quantity prompts act on it,
     * and it is not cleared when a later pick finds no item.
     */
    public Item selectedItem;
    /**
     * Its text and actionParam switch between put-in (1) and take-out (0) in selectItem, depending
     * on whether the item already sits in a non-target slot.
     */
    public Widget primaryButton;
    public Widget topButton;
    public Widget bottomButton;
    public Widget extraButton;
    private Widget closeButton;
    public Widget backButton;

    /**
     * Index 0 holds the target item; the length always equals slotPositions.length, since
     * layoutSlots allocates both together.
     */
    public static Item[] slotItems;
    /**
     * Indexed by the target's level in buildRecipeSlots; each entry's materials rows give id,
     * count and variant.
     */
    public static SaveSlot[] recipes;
    /**
     * Holds the BossAttacks objects made by addEffect, stepped in tick and cast to Seeker there
     * and in drawEffects.
     */
    public ObjectList effects = new ObjectList((byte) 0);
    public String title = "";

    public String statusText = "";
    /**
     * 0 means idle, when key and hover input are handled and the grid is drawn; any other value
     * blocks input and draws the pulsing effect sprite.
     */
    public int state = 0;
    /**
     * Counts frames inside the current state and is reset on each state change.
     */
    public int stateTimer = 0;
    /**
     * Non-zero hides the selection rectangle in drawGrid.
     */
    public int selectionLocked = 0;
    public int priceX;
    public byte type;
    /**
     * Indexed by the target item's level; drawStatus shows the value divided by 10 as the rate
     * and, with a second item, divided by multiplier as the bonus.
     */
    public static short[] upgradeCosts;
    public static short[] upgradeLimits;
    public static byte currentType;
    public AnimatedSprite effectIcon;
    public static UpgradePanel2 instance;
    private PromptDialog promptDialog;
    public ObjectList inventory = new ObjectList();

    /**
     * Layers from bottom to top: previous screen, frame, grid or effect sprite, backdrop, effects
     * with idleTicks -1, background hook, slots, status, widgets, item card, base screen, HUD
     * frame, overlay hook, remaining effects.
     */
    public void paint(Painter gfx) {
        if (this.previous != null) {
            this.previous.paint(gfx);
        }
        MainCanvas.resetClip(gfx);
        drawFrame(gfx);
        // Type 22 draws neither the grid nor the sprite while animating.
        if (state == 0) {
            drawGrid(gfx);
        } else if (type != 22) {
            if (effectIcon == null) {
                // Loaded on first use and kept for later frames, in 58 by 50 frames.
                effectIcon = new AnimatedSprite(SpriteImage.loadFromResource("/interface/effupgrade.png"), 58, 50);
            }
            // Outside a pulse pulseTick is 0, so the sprite rests on frame 0; during a pulse it
            // steps one frame per tick, wrapping by frameCount.
            effectIcon.draw(pulseTick % effectIcon.frameCount, gridX + gridWidth / 2 + 10, gridY + gridHeight / 2, 0, 3, gfx);
        }
        MainCanvas.resetClip(gfx);
        MainGameScreen.drawBackdrop(gfx, -MainGameScreen.cameraX + 8, -MainGameScreen.cameraY + 3);

        drawEffects(gfx, -1);
        drawBackground(gfx);
        drawSlots(gfx);
        drawStatus(gfx);
        if (this.widgets != null) {
            if (MainCanvas.isNoDialogOpen()) {
                // Widgets are skipped entirely while a dialog is open.
                for (int j = 0; j < this.widgets.size(); j++) {
                    Widget widget = (Widget) this.widgets.get(j);
                    widget.draw(gfx, widget.posX, widget.posY);
                }
            }
        }

        // The card is drawn only when idle, so it never covers the animation.
        if (menuVisible && state == 0 && selectedItem != null) {
            CardPanel.drawItemCardFull(gfx, selectedItem, null, (byte) 0, menuX, menuY, selectedItem.textWidth, selectedItem.height, false, null, 0);
        }

        super.paint(gfx);
        MainGameScreen.drawHudFrame(gfx, GameCanvas.centerX - MainGameScreen.sidePanelWidth / 2, 0 + BattleScreen.hudOffset, true, 0);

        drawOverlay(gfx);
        drawEffects(gfx, 0);
    }

    /**
     * Types 20 and 18 draw the same stat box with different headings: type 20 shows percentBonus,
     * type 18 shows chance. Type 15 shows chance once a target is placed. Others show the level
     * rate: cost 450 with multiplier 15 reads "45% + 30%" when slot 1 is filled.
     */
    public void drawStatus(Painter g) {
        if (type == 20) {
            Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(TextResources.RateLabel)).append(percentBonus).append("%").toString(), priceX, gridY, 0);

            // The box sits 20 px right of the grid and 20 px above the grid's bottom edge, with
            // width taken from the game's side panel.
            int boxX = gridX + gridWidth + 20;
            int boxY = gridY + gridHeight - 20;
            PanelRenderer.drawThemedBox(g, boxX, boxY, MainGameScreen.sidePanelWidth - 50, 30, (byte) 1, 4);

            boxY += 9;
            // Frames 0 and 1 sit side by side on the first row and frame 7 on a second row 15 px
            // lower; texts are placed beside each icon.
            PanelRenderer.statIcons.draw(0, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
            PanelRenderer.statIcons.draw(1, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
            PanelRenderer.statIcons.draw(7, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);

            // statA and statC use the compact number format and statB the decimal one.
            Fonts.statFontA.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(statA)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth - 4, boxY - 5, 0);
            Fonts.statFontB.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatDecimal(statB)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth + 45, boxY - 5, 0);
            Fonts.statFontC.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(statC)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
        } else if (type == 18) {
            Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(TextResources.LevelDownLabel)).append(chance).append("%").toString(), priceX, gridY, 0);

            int boxX = gridX + gridWidth + 20;
            int boxY = gridY + gridHeight - 20;
            PanelRenderer.drawThemedBox(g, boxX, boxY, MainGameScreen.sidePanelWidth - 50, 30, (byte) 1, 4);

            boxY += 9;
            PanelRenderer.statIcons.draw(0, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY, 0, 3, g);
            PanelRenderer.statIcons.draw(1, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 + 45, boxY, 0, 3, g);
            PanelRenderer.statIcons.draw(7, boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth / 2 - 3, boxY + 15, 0, 3, g);

            Fonts.statFontA.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(statA)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth - 4, boxY - 5, 0);
            Fonts.statFontB.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatDecimal(statB)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth + 45, boxY - 5, 0);
            Fonts.statFontC.drawText(g, new StringBuffer(" ").append(PanelRenderer.formatCompact(statC)).toString(), boxX + MainGameScreen.sidePanelOffset + PanelRenderer.statIcons.frameWidth - 4, boxY - 5 + 15, 0);
        } else if (type == 15 && slotItems[0] != null) {
            Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(TextResources.LevelDownLabel)).append(chance).append("%").toString(), priceX, gridY, 0);
        } else if (slotItems[0] != null && slotItems[0].level < upgradeCosts.length) {
            if (slotItems[1] != null) {
                Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(TextResources.RateLabel)).append(upgradeCosts[slotItems[0].level] / 10).append("% + ").append(upgradeCosts[slotItems[0].level] / multiplier).append("%").toString(), priceX, gridY, 0);
            } else {
                Fonts.valueFont.drawText(g, new StringBuffer(String.valueOf(TextResources.RateLabel)).append(upgradeCosts[slotItems[0].level] / 10).append("%").toString(), priceX, gridY, 0);
            }
        }
    }

    /**
     * Hook with an empty body here, drawn after the low effects and before the slots.
     */
    public void drawBackground(Painter g) {
    }

    /**
     * Hook with an empty body here, drawn after the HUD frame and before the top effect layer.
     */
    public void drawOverlay(Painter g) {
    }

    /**
     * Chooses which items drawGrid dims: 0 dims nothing, 1 to 5 apply the rules there. The
     * constructor path sets 1 for type 22.
     */
    public byte filterMode = 0;

    public void drawFrame(Painter g) {
        // The panel reaches 17 px above originY to hold the title strip.
        PanelRenderer.drawPaperPanel(g, originX, originY - 17, panelWidth, panelHeight + 17, 0);

        PanelRenderer.drawThemedBox(g, gridX, gridY, gridWidth, gridHeight, (byte) 0, 3);
        g.setColor(-2573687);
        // A 120 by 16 strip centred at the panel top, with the title text drawn over it.
        g.fillRoundRect(originX + panelWidth / 2 - 60, originY - 15 + 10, 120, 16);
        PanelRenderer.drawOutlinedText(g, title, originX + panelWidth / 2, originY - 15 + 12, 2, 6, 5);

        if (type == 15 || type == 18 || type == 22) {
            // Both images load together on first use, so checking cornerImage alone is enough.
            if (cornerImage == null) {
                cornerImage = SpriteImage.loadFromResource("/interface/u_hoavan.png");
                ringImage = SpriteImage.loadFromResource("/interface/u_tron.png");
            }

            // The same 35-px region is drawn with transforms 0 to 3, one per corner of the panel;
            // the ring image is centred on slot 0.
            g.drawRegion(cornerImage, 0, 0, 35, 35, 0, originX + panelWidth - 35 - 10, originY + panelHeight - 35 - 10, 0);
            g.drawRegion(cornerImage, 0, 0, 35, 35, 1, originX + panelWidth - 35 - 10, originY - 5, 0);
            g.drawRegion(cornerImage, 0, 0, 35, 35, 2, originX + 10, originY + panelHeight - 35 - 10, 0);
            g.drawRegion(cornerImage, 0, 0, 35, 35, 3, originX + 10, originY - 5, 0);
            g.drawImage(ringImage, slotPositions[0][0] + this.cellSize / 2, slotPositions[0][1] + this.cellSize / 2, 3);
        }

        if (type == 21) {
            ImageRef render;
            // Draws the current craft entry's sprite just above slot 0, only when SpriteCache
            // already holds its image.
            if ((render = SpriteCache.get(CraftPanel.current.index, (short) 0)) != null && render.image != null) {
                g.drawImage(render.image, slotPositions[0][0] + this.cellSize / 2, slotPositions[0][1] - cellSize / 6, 33);
            }

            // The warning font marks the label when CraftPanel.current's itemList has entries.
            if (CraftPanel.current.itemList.size() > 0) {
                Fonts.warningFont.drawText(g, CraftPanel.current.label, slotPositions[0][0] + this.cellSize / 2, this.gridY, 0x2);
            } else {
                Fonts.valueFont.drawText(g, CraftPanel.current.label, slotPositions[0][0] + this.cellSize / 2, this.gridY, 0x2);
            }

            if (slotItems[0] != null && slotItems[0].description != null) {
                String[] wrappedLines;
                // Wraps the target's description to 120 px. One line is centred under slot 0, two
                // lines straddle that point, and lines past the second are not drawn.
                if ((wrappedLines = Fonts.FontRenderer.wrapText(slotItems[0].description, 120)).length == 1) {
                    Fonts.FontRenderer.drawText(g, slotItems[0].description, slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4, 0x2);
                } else if (wrappedLines.length > 1) {
                    Fonts.FontRenderer.drawText(g, wrappedLines[0], slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 - 5, 0x2);
                    Fonts.FontRenderer.drawText(g, wrappedLines[1], slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize * 5 / 4 + 5, 0x2);
                }
            }
        }
    }

    /**
     * Boxes are always drawn; an item is drawn only while its isUsable flag is false. updateState
     * sets that flag when an item's effect launches, so it vanishes from its box.
     */
    public void drawSlots(Painter g) {
        for (int j = 0; j < this.slotPositions.length; j++) {
            PanelRenderer.drawThemedBox(g, this.slotPositions[j][0], this.slotPositions[j][1], this.cellSize, this.cellSize, (byte) 1, 3);
            if (slotItems[j] != null && !slotItems[j].isUsable) {
                slotItems[j].drawSprite(g, slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.cellSize - 1);
                // Type 20 hides an item through its visible flag instead and draws it with its
                // count through drawDetailed.
                if (type == 20) {
                    if (slotItems[j].visible) {
                        slotItems[j].drawDetailed(g, slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.cellSize, slotItems[j].variant, slotItems[j].count);
                    }
                } else {
                    slotItems[j].drawWithCount(g, slotPositions[j][0] + this.cellSize / 2, this.slotPositions[j][1] + this.cellSize / 2, this.cellSize, slotItems[j].variant);
                }
            }
        }
        // Hook drawn after all slots, with an empty body here.
        drawExtra(g);
    }

    public void drawExtra(Painter g) {
    }

    /**
     * With layer 0, every effect whose idleTicks is 0 or more is drawn. Layer -1 draws only those
     * at -1, under the slots.
     */
    public final void drawEffects(Painter g, int layer) {
        for (int j = 0; j < this.effects.size(); j++) {
            Seeker effect = (Seeker) this.effects.get(j);
            // An effect whose idleTicks is below -1 matches neither branch and is not drawn in
            // either layer.
            if (layer == 0 && effect.idleTicks >= 0) {
                effect.draw(g);
            } else if (layer == -1 && effect.idleTicks == -1) {
                effect.draw(g);
            }
        }
    }

    /**
     * Frames the selection has rested; compared with CardPanel.maxHideTicks in tick.
     */
    private byte hoverTicks = 0;
    /**
     * Doubles as the effect sprite's frame index during a pulse.
     */
    public int pulseTick = 0;
    private int pulseDuration = 0;
    private boolean pulsing = false;
    /**
     * setButtons may replace this list with the one it receives, so the fixed buttons it adds then
     * go into the caller's list.
     */
    public ObjectList widgets = new ObjectList();
    /**
     * For type 18, selectItem sets chance to maxTime minus timeBase.
     */
    public int timeBase = 0;
    public int counter = 0;
    public SpriteImage cornerImage, ringImage;

    /**
     * Draws in grid-relative coordinates: the clip covers the grid interior and the origin moves
     * to the grid corner and up by the scroll offset. paint calls MainCanvas.resetClip afterwards.
     */
    public void drawGrid(Painter g) {
        g.setClip(this.gridX - 1, this.gridY + 1, this.gridWidth + 2, this.gridHeight - 1);
        g.translate(this.gridX, this.gridY);
        g.translate(0, -this.scrollBar.target);

        // Item k sits at column k % columns and row k / columns; with 6 columns and cellSize 24, k
        // = 14 is centred at (60, 60) before scrolling.
        for (int k = 0; k < this.inventory.size(); k++) {
            Item item;
            // Type-3 items get an extra drawSprite under the normal drawItem.
            if ((item = (Item) this.inventory.get(k)).type == 3) {
                item.drawSprite(g, k % this.columns * this.cellSize + this.cellSize / 2, k / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);
            }
            item.drawItem(g, k % this.columns * this.cellSize + this.cellSize / 2, k / this.columns * this.cellSize + this.cellSize / 2, this.cellSize);

            // drawSelection places the in-slot marker near the cell's bottom-left corner.
            drawSelection(g, k % this.columns * this.cellSize + 3, k / this.columns * this.cellSize + this.cellSize - 2, item);
            drawItemOverlay(g, item, k % this.columns * this.cellSize + this.cellSize / 2, k / this.columns * this.cellSize + this.cellSize / 2);

            int itemX = k % this.columns * this.cellSize + this.cellSize / 2;
            int itemY = k / this.columns * this.cellSize + this.cellSize / 2;

            int overlayX = itemX;

            Item filtered = item;
            Painter painter = g;

            // items that the current filter mode does not accept are dimmed
            int dimmed = 0;

            // Mode 1: type -8 is never dimmed. Other items stay bright only if type 4 with an id
            // in 44–79, 221–226, 241–270, 362–373 or 493–517.
            if (this.filterMode == 1) {
                if (filtered.type == -8) {
                    dimmed = 0;
                } else if (filtered.type != 4 || (filtered.id < 44) || (filtered.id > 79 && filtered.id < 221) || (filtered.id > 226 && filtered.id < 241) || (filtered.id > 270 && filtered.id < 362) || (filtered.id > 373 && filtered.id < 493) || (filtered.id > 517)) {
                    dimmed = 1;
                }
            } else if (this.filterMode != 2) {
                if (this.filterMode == 3) {
                    if (filtered.type == -8) {
                        dimmed = 0;
                    } else if (filtered.type != 3) {
                        dimmed = 1;
                    }
                } else if (this.filterMode == 4) {
                    if (filtered.type != 3 && (filtered.type != 4 || (filtered.id != 323 && filtered.id != 339))) {
                        dimmed = 1;
                    }
                } else if (this.filterMode == 5) {
                    if (filtered.type != 3 && (filtered.type != 4 || filtered.id != 457)) {
                        dimmed = 1;
                    }
                }
            } else if (filtered.type == -8) {
                dimmed = 0;
            } else if (filtered.type != 4) {
                if (filtered.type != 3) {
                    dimmed = 1;
                }
            } else if (filtered.id < 44 || (filtered.id > 79 && filtered.id < 221) || (filtered.id > 226 && filtered.id < 241) || (filtered.id > 270 && filtered.id < 362 && filtered.id != 324 && filtered.id != 325 && filtered.id != 326) || (filtered.id > 373)) {
                dimmed = 1;
            }

            if (dimmed != 0) {
                painter.drawRegion(PanelRenderer.disabledCellImage, 0, 0, this.cellSize, this.cellSize, 0, overlayX, itemY, 0x3);
            }

            // The selection frame is hidden while selectionLocked is non-zero; on screens that are
            // not small a second inner frame thickens it.
            if (this.selectedIndex == k && this.selectionLocked == 0) {
                g.setColor(-1);
                g.drawRect(k % this.columns * this.cellSize + 1, k / this.columns * this.cellSize + 1, this.cellSize - 2, this.cellSize - 2);
                if (!MainCanvas.smallScreen) {
                    g.drawRect(k % this.columns * this.cellSize + 2, k / this.columns * this.cellSize + 2, this.cellSize - 4, this.cellSize - 4);
                }
            }
        }

        // Pads the last row with disabled cells: with capacity 40 and 6 columns, 40 % 6 = 4, so
        // cells 40 and 41 are covered.
        if (PlayerData.bagCapacity % this.columns != 0) {
            for (int k = PlayerData.bagCapacity; k < PlayerData.bagCapacity + (this.columns - PlayerData.bagCapacity % this.columns); k++) {
                g.drawRegion(PanelRenderer.disabledCellImage, 0, 0, this.cellSize - 1, this.cellSize - 1, 0, k % this.columns * this.cellSize + 1, k / this.columns * this.cellSize + 1, 0);
            }
        }
        g.setColor(-2701384);

        // Draws columns - 1 vertical separators, each as tall as all rows of the bag capacity.
        for (int k = 0; k < this.columns - 1; k++) {
            g.fillRect((k + 1) * this.cellSize, 1, 1, this.cellSize * ((PlayerData.bagCapacity - 1) / this.columns + 1));
        }

        // Draws rows + 1 horizontal lines, one above each row plus one closing the bottom edge.
        for (int k = 0; k <= (PlayerData.bagCapacity - 1) / this.columns + 1; k++) {
            g.fillRect(1, k * this.cellSize, this.gridWidth - 1, 1);
        }
    }

    /**
     * Marks a bag item that matches any slot but the last two by id and type. Each matching slot
     * draws the marker again at the same point.
     */
    public void drawSelection(Painter g, int x, int y, Item item) {
        for (int k = 0; k < slotItems.length - 2; k++) {
            if (slotItems[k] != null && slotItems[k].id == item.id && slotItems[k].type == item.type) {
                g.drawImage(PanelRenderer.inSlotMarker, x, y, 36);
            }
        }
    }

    public void drawItemOverlay(Painter g, Item item, int x, int y) {
    }

    /**
     * action is the id of the Widget that was released. Ids 0, 4 and 11 send the same selection
     * requests through three senders; 1, 5 and 12 send the upgrade request. These match the button
     * ids layoutSlots gives type 15, type 18 and the other circular types. Ids 13 and 14 reach the
     * default branch.
     */
    public void onRelease(int action, int value) {
        switch (action) {
            case -1:
                if (this.previous != null) {
                    // Returning re-enters the previous screen with its own predecessor, so the
                    // chain behind it stays intact.
                    this.previous.enter(this.previous.previous);
                } else {
                    MainCanvas.gameState.goBack();
                }
                break;
            case 0:
                if (selectedItem != null) {
                    // The first byte depends on the item kind: 4 for type 3, 5 for consumable type
                    // 7, 6 for type 7 of subtype 3; value is passed on as the last byte.
                    if (selectedItem.type == 3) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 4, selectedItem.id, (byte) 0);
                    } else if (selectedItem.type == 7 && selectedItem.isConsumable()) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 5, selectedItem.id, (byte) value);
                    } else if (selectedItem.type == 7 && selectedItem.subtype == 3) {
                        MessageSender.getInstance().sendByteShortByteAlt((byte) 6, selectedItem.id, (byte) value);
                    }
                }
                break;
            case 1:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.UpgradeItemPrompt);
                } else {
                    MessageSender.getInstance().sendByteShortByteAlt((byte) 1, slotItems[0].id, (byte) 0);
                }
                break;
            case 2:
                MessageSender.getInstance().sendByteShortByteAlt((byte) 8, (short) 0, (byte) 0);
                break;
            case 3:
                ObjectList list = new ObjectList();
                list.add(this.closeButton);
                list.add(this.topButton);
                // Opens the left menu listing closeButton and topButton.
                MainCanvas.leftPanel.openPanel(list, 2, TextResources.UpgradeLabel);
                break;
            case 4:
                if (selectedItem != null) {
                    if (selectedItem.type == 3) {
                        MessageSender.getInstance().sendByteShortTwoBytes((byte) 4, selectedItem.id, (byte) 0, (byte) 0);
                    } else if (selectedItem.type == 7 && selectedItem.isConsumable()) {
                        MessageSender.getInstance().sendByteShortTwoBytes((byte) 5, selectedItem.id, (byte) value, (byte) 1);
                    } else if (selectedItem.type == 7 && selectedItem.subtype == 3) {
                        // For subtype 3 a zero value sends at once; any other value opens a
                        // quantity prompt whose confirm button carries action 6.
                        if (value == 0) {
                            MessageSender.getInstance().sendByteShortTwoBytes((byte) 6, selectedItem.id, (byte) 0, (byte) 0);
                        } else {
                            promptDialog = new PromptDialog();
                            Widget confirmButton = new Widget(TextResources.PutInLabel, 6, this);
                            promptDialog.setup(TextResources.QuantityPrompt, confirmButton, false, selectedItem.displayName);
                            MainCanvas.openDialog(promptDialog);
                        }
                    } else if (selectedItem.type == 7 && selectedItem.subtype == 7) {
                        MessageSender.getInstance().sendByteShortTwoBytes((byte) 14, selectedItem.id, (byte) value, (byte) 1);
                    }
                }
                break;
            case 5:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.UpgradeItemPrompt);
                } else {
                    MessageSender.getInstance().sendByteShortTwoBytes((byte) 1, slotItems[0].id, (byte) 0, (byte) 0);
                }
                break;
            case 6:
                if (selectedItem != null) {
                    int amount;
                    try {
                        // A negative or unparsable entry becomes 1. The amount is then cast to a
                        // byte, so 200 is sent as -56.
                        if ((amount = Integer.parseInt(promptDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignored) {
                        amount = 1;
                    }
                    MessageSender.getInstance().sendByteShortTwoBytes((byte) 6, selectedItem.id, (byte) 1, (byte) amount);
                }
                MainCanvas.closeDialog();
                break;
            case 7:
                if (selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(promptDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignored) {
                        amount = 1;
                    }
                    MessageSender.getInstance().sendUpgradeDial((byte) 5, selectedItem.id, (byte) 1, (byte) amount);
                }
                MainCanvas.closeDialog();
                break;
            case 8:
                if (selectedItem != null) {
                    int amount;
                    try {
                        if ((amount = Integer.parseInt(promptDialog.inputField.getText())) < 0) {
                            amount = 1;
                        }
                    } catch (Exception ignored) {
                        amount = 1;
                    }

                    MessageSender.getInstance().sendUpgradeDial((byte) 6, selectedItem.id, (byte) 1, (byte) amount);
                }
                MainCanvas.closeDialog();
                break;
            case 10:
                // Sends the id and type of the last slot, the result slot of the column layout.
                MessageSender.getInstance().sendByteShortByteShortAlt((byte) 20, slotItems[slotItems.length - 1].id, slotItems[slotItems.length - 1].type, (short) 0);
                break;
            case 11:
                if (selectedItem != null) {
                    if (selectedItem.type == 3) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 4, selectedItem.id, (byte) 0, (byte) 0);
                    } else if (selectedItem.type == 7 && selectedItem.isConsumable()) {
                        if (value == 0) {
                            MessageSender.getInstance().sendUpgradeDial((byte) 5, selectedItem.id, (byte) 0, (byte) 0);
                        } else {
                            // Consumables and subtype-3 items open a quantity prompt whose confirm
                            // ids 7 and 8 send through sendUpgradeDial with 5 and 6.
                            promptDialog = new PromptDialog();
                            Widget confirmButton = new Widget(TextResources.PutInLabel, 7, this);
                            promptDialog.setup(TextResources.QuantityPrompt, confirmButton, false, selectedItem.displayName);
                            MainCanvas.openDialog(promptDialog);
                        }
                    } else if (selectedItem.type == 7 && selectedItem.subtype == 3) {
                        if (value == 0) {
                            MessageSender.getInstance().sendUpgradeDial((byte) 6, selectedItem.id, (byte) 0, (byte) 0);
                        } else {
                            promptDialog = new PromptDialog();
                            Widget confirmButton = new Widget(TextResources.PutInLabel, 8, this);
                            promptDialog.setup(TextResources.QuantityPrompt, confirmButton, false, selectedItem.displayName);
                            MainCanvas.openDialog(promptDialog);
                        }
                    } else if (selectedItem.type == 7 && selectedItem.subtype == 7) {
                        MessageSender.getInstance().sendUpgradeDial((byte) 14, selectedItem.id, (byte) value, (byte) 1);
                    }
                }
                break;
            case 12:
                if (slotItems[0] == null) {
                    MainCanvas.showMessage(TextResources.UpgradeItemPrompt);
                } else {
                    MessageSender.getInstance().sendUpgradeDial((byte) 1, slotItems[0].id, (byte) 0, (byte) 0);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Groups 0 and 2 move by one cell and groups 1 and 3 by a row. Up needs a row above, and down
     * needs an index below size - columns: with 20 items and 6 columns, 13 moves to 19 but 14
     * stays. Left and right are bounded only later by refreshSelection.
     */
    public void handleKeyPress() {
        if (this.state != 0) {
            return;
        }
        boolean flag = false;
        if (MainCanvas.isGroupPressed(0)) {
            this.selectedIndex--;
            MainCanvas.clearGroup(0);
            flag = true;
        } else if (MainCanvas.isGroupPressed(2)) {
            this.selectedIndex++;
            MainCanvas.clearGroup(2);
            flag = true;
        } else if (MainCanvas.isGroupPressed(1)) {
            if (this.selectedIndex >= this.columns) {
                this.selectedIndex -= this.columns;
            }
            MainCanvas.clearGroup(1);
            flag = true;
        } else if (MainCanvas.isGroupPressed(3)) {
            if (this.selectedIndex < this.inventory.size() - this.columns) {
                this.selectedIndex += this.columns;
            }
            MainCanvas.clearGroup(3);
            flag = true;
        }

        if (flag) {
            this.refreshSelection();
        }

        // Base key handling and handleShortcut run even when no arrow was pressed.
        super.handleKeyPress();
        this.handleShortcut();
    }

    /**
     * Records the item at selectedIndex and sets the put-in or take-out state of primaryButton.
     * Returns the item's secondary options as button widgets. For types 15 and 18 it also computes
     * chance. Type 20 records the item and returns no options.
     */
    public ObjectList selectItem() {
        ObjectList options = null;
        Item item;
        if ((item = (Item) this.inventory.get(this.selectedIndex)) != null) {
            if (type == 20) {
                selectedItem = item;
                return null;
            }
            selectedItem = item;
            primaryButton.text = TextResources.PutInLabel;
            primaryButton.actionParam = 1;
            // hasSlotItem ignores slot 0, so an item placed as the target still shows put-in.
            if (hasSlotItem(selectedItem.id, selectedItem.type)) {
                primaryButton.text = TextResources.TakeOutLabel;
                primaryButton.actionParam = 0;
            }

        }
        if (selectedItem != null) {
            options = selectedItem.getSecondaryOptions();
        }

        if (type == 15 || type == 18) {
            // A target at level 10, or for type 18 at level 0, shows chance 0.
            if (slotItems[0] != null && (slotItems[0].level == 10 || (this.type == 18 && slotItems[0].level == 0))) {
                chance = 0;
            } else if (type == 18) {
                chance = maxTime - timeBase;
                if (slotItems[3] != null) {
                    chance -= 20;
                }
            } else {
                // Type 15 starts at 80 and loses 15 per count in slot 2 plus 20 for slot 3, capped
                // at 80. Count 3 with slot 3 gives 65 and chance 15; count 5 with slot 3 gives 95,
                // capped, so chance 0.
                int penalty = 0;
                if (slotItems[2] != null) {
                    penalty = slotItems[2].count * 15;
                }
                if (slotItems[3] != null) {
                    penalty += 20;
                }
                if (penalty > 80) {
                    penalty = 80;
                }
                chance = 80 - penalty;
            }
        }

        return options;
    }

    public void handleHover() {
        if (this.state != 0) {
            return;
        }
        this.scrollBar.sampleMain();
        if (MainCanvas.isClickInArea(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
            // Column from x plus row from y with scroll added. With gridX 40, cellSize 24, 6
            // columns, scroll 18 and pointer (100, gridY + 30): column 60/24 = 2, row 48/24 = 2,
            // index 14.
            int index = ((MainCanvas.pointerX - this.gridX) / this.cellSize) + (MainCanvas.pointerY - this.gridY + this.scrollBar.target) / this.cellSize * this.columns;
            int count = this.inventory.size();
            // A touch on empty cells clears the selection and card and leaves only the fixed
            // buttons.
            if (index < 0 || index >= count) {
                this.menuVisible = false;
                this.selectedIndex = -1;
                setButtons(null);
            } else {
                MainCanvas.pointerTapped = false;
                // tapping the selected item again triggers its primary action
                if (this.selectedIndex == index) {
                    if (this.selectedItem != null) {
                        // Only these item kinds get the second-tap action: type 3, type 7 that is
                        // consumable or of subtype 3 or 7, and type-4 ids 457, 323 and 339.
                        if (this.selectedItem.type == 3 || (this.selectedItem.type == 7 && (this.selectedItem.isConsumable() || this.selectedItem.subtype == 3 || this.selectedItem.subtype == 7)) || (this.selectedItem.type == 4 && (this.selectedItem.id == 457 || this.selectedItem.id == 323 || this.selectedItem.id == 339))) {
                            if (this.primaryButton != null) {
                                this.primaryButton.activate();
                            }
                        }
                    }

                } else {
                    // A new cell hides the card so the rest delay in tick starts again for the new
                    // item.
                    this.menuVisible = false;
                    this.selectedIndex = index;
                    setButtons(selectItem());
                }
            }
        }

        if (this.widgets != null) {
            // Every widget gets its input update each hover frame, even when the touch was outside
            // the grid.
            for (int i = 0; i < this.widgets.size(); i++) {
                ((Widget) this.widgets.get(i)).updateInput();
            }
        }

        super.handleHover();
    }

    // Clamps the selection, scrolls it into view and refreshes the action buttons.
    public void refreshSelection() {
        this.menuVisible = false;
        // PanelRenderer.clamp is called with inventory.size() - 1, so arrow moves past either end
        // come back inside the list.
        this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, this.inventory.size() - 1, false);
        if (MainCanvas.isVirtualKeysAllowed()) {
            // Aims the scroll so the selected row's bottom sits half a panel height above the view
            // top: index 13, 6 columns, cellSize 24 and height 185 give 72 - 92 = -20.
            this.scrollBar.setPosition((this.selectedIndex / this.columns + 1) * cellSize - this.panelHeight / 2);
        }
        // Only a non-negative index reaches selectItem, which reads inventory at that index.
        if (this.selectedIndex >= 0) {
            setButtons(selectItem());
        }
    }

    /**
     * Rebuilds the action buttons from an item's options plus the fixed buttons for the panel
     * type. With a pointer, the first two options are placed in component positions 1 and 2; with
     * keys, they become the two soft keys. The fixed buttons are applied afterwards, so where both
     * set the same field the fixed button wins.
     */
    public void setButtons(ObjectList buttons) {
        this.moveImages = null;
        this.otherImages = null;
        // The old list is emptied before the pointer branch may swap in the new list.
        this.widgets.clear();

        if (buttons != null) {
            if (MainCanvas.hasPointerEvents) {
                this.widgets = buttons;
                for (int i = 0; i < this.widgets.size(); i++) {
                    Widget widget = (Widget) this.widgets.get(i);
                    if (i == 0) {
                        widget = PanelRenderer.positionComponent(widget, 1);
                        pvpBars = widget;
                    }
                    if (i == 1) {
                        pvpIcons = PanelRenderer.positionComponent(widget, 2);
                    }
                }
            } else {
                for (int j = 0; j < buttons.size(); j++) {
                    Widget widget = (Widget) buttons.get(j);
                    if (j == 0) {
                        this.otherImages = widget;
                    }
                    if (j == 1) {
                        this.moveImages = widget;
                    }
                }
            }
        }

        // Type 20 keeps only topButton as a widget. Types 18 and 22 also show only topButton and
        // put bottomButton on the fire key. Other types show top, bottom and close buttons.
        if (MainCanvas.hasPointerEvents) {
            if (type == 20) {
                widgets.add(topButton);
                this.moveImages = bottomButton;
                if (MainCanvas.isVirtualKeysAllowed()) {
                    pvpIcons = topButton;
                    rightWidget = bottomButton;
                }
            } else if (type != 18 && type != 22) {
                widgets.add(this.topButton);
                widgets.add(this.bottomButton);
                Widget cancelButton = this.getCloseButton();
                if (cancelButton != null) {
                    this.widgets.add(cancelButton);
                }

                if (MainCanvas.isVirtualKeysAllowed()) {
                    pvpIcons = topButton;
                    rightWidget = bottomButton;
                }
            } else {
                this.widgets.add(this.topButton);
                this.fireImages = this.bottomButton;
                if (MainCanvas.isVirtualKeysAllowed()) {
                    pvpIcons = topButton;
                    rightWidget = bottomButton;
                }
            }
        } else if (type == 20) {
            this.moveImages = this.bottomButton;
        } else {
            this.fireImages = this.backButton;
            this.moveImages = this.bottomButton;
        }
    }

    public Widget getCloseButton() {
        return closeButton;
    }

    /**
     * Starts at slot 1, so the target in slot 0 never counts as placed.
     */
    public boolean hasSlotItem(short id, byte type) {
        for (int j = 1; j < slotItems.length; j++) {
            if (slotItems[j] != null && slotItems[j].id == id && slotItems[j].type == type) {
                return true;
            }
        }
        return false;
    }

    /**
     * A negative slotCount builds the circular layout with its title, filter and buttons chosen by
     * type. Otherwise slotCount input slots go in columns of three with one extra result slot.
     * Either way slotItems is reallocated to match and the selection is refreshed.
     */
    public void layoutSlots(byte type, int slotCount) {
        // Centre of the free area right of the grid, plus 10 px; with width 290, gridWidth 144 and
        // padding 10 the area is 116 px, so this is originX + 212.
        int firstX = (originX + gridWidth + ((panelWidth - (padding * 3) - gridWidth) / 2)) + 10;
        int firstY = (originY + (panelHeight / 2)) - (cellSize / 2) - 10;
        if (slotCount < 0) {
            // slots arranged on a circle around the central slot
            int angle = 270;
            int radius;
            // Radius is half the free width minus 20 (58 - 20 = 38 with the defaults), but never
            // below one cell.
            if ((radius = (panelWidth - (padding * 3) - gridWidth) / 2 - 20) < cellSize) {
                radius = cellSize;
            }

            title = TextResources.EnhanceLabel;
            int defaultSlots = 5;
            // Five slots by default, six for types 15 and 22, seven for type 18; the extra types
            // also move the ring down a quarter cell.
            slotPositions = new int[5][2];
            if (type == 15) {
                int extraSlots = 6;
                slotPositions = new int[6][2];
                firstY += cellSize / 4;
                title = TextResources.SuperEnhanceLabel;
            }
            if (type == 18) {
                int extraSlots = 7;
                slotPositions = new int[extraSlots][2];
                firstY += cellSize / 4;
                title = TextResources.DialEnhanceLabel;
            }
            if (type == 22) {
                int extraSlots = 6;
                slotPositions = new int[extraSlots][2];
                firstY += cellSize / 4;
                title = TextResources.FashionUpgradeLabel;
                filterMode = 1;
                selectedIndex = -1;
            }
            slotPositions[0][0] = firstX;
            slotPositions[0][1] = firstY;

            if (type == 22) {
                angle = 180;
            }
            // Slots 1 onwards are spaced evenly from the start angle, 270 or 180 for type 22: five
            // slots step 90 degrees, six step 72, seven step 60. Types 18 and 22 swap sine and
            // cosine, which mirrors the ring across the diagonal. The trig result is divided by
            // 1000.
            for (int j = 1; j < slotPositions.length; j++) {
                if (type != 18 && type != 22) {
                    slotPositions[j][0] = firstX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    slotPositions[j][1] = firstY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                } else {
                    slotPositions[j][0] = firstX + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                    slotPositions[j][1] = firstY + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                }
                angle += 360 / (slotPositions.length - 1);
            }
            // Default ids 0 and 1; types 15, 18 and 22 replace both buttons with ids 4/5, 11/12
            // and 13/14.
            this.primaryButton = new Widget(TextResources.PutInLabel, 0, this);
            this.bottomButton = new Widget(TextResources.UpgradeLabel, 1, this);
            if (type == 15) {
                this.primaryButton = new Widget(TextResources.PutInLabel, 4, this);
                this.bottomButton = new Widget(TextResources.UpgradeLabel, 5, this);
            }

            if (type == 18) {
                primaryButton = new Widget(TextResources.PutInLabel, 0xB, this);
                bottomButton = new Widget(TextResources.UpgradeLabel, 0xC, this);
            }
            if (type == 22) {
                primaryButton = new Widget(TextResources.PutInLabel, 13, this);
                bottomButton = new Widget(TextResources.UpgradeLabel, 14, this);
            }
            // Only circular types other than 18 and 22, and only on pointer devices, show the
            // upgrade button as a widget, centred under slot 0 near the panel bottom.
            if (type != 18 && type != 22 && MainCanvas.hasPointerEvents) {
                bottomButton.configure(
                        slotPositions[0][0] + cellSize / 2,
                        (originY + panelHeight) - (Widget.defaultBoxHeight / 2) - 10,
                        null, bottomButton.text);
                widgets.add(bottomButton);
            }

            if (!MainCanvas.hasPointerEvents) {
                fireImages = backButton;
                moveImages = bottomButton;
            }
        } else {
            // slots arranged in columns of three, result slot on the right
            int startX = originX + gridWidth + (panelWidth - (padding * 3) - gridWidth) / 6 + 5;
            int startY = (originY + panelHeight / 2) - cellSize / 2 - 5;
            int count = slotCount + 1;
            slotPositions = new int[count][2];

            int mod = slotCount % 2;
            int baseY;

            // Up to three inputs are centred on the panel's middle; more inputs start one step
            // above startY. Two inputs (even) start one step above middle minus 5.
            if (slotCount <= 3) {
                if (mod == 0) {
                    baseY = ((originY + panelHeight / 2) - 5 - (slotCount / 2) * (cellSize + cellSize / 4));
                } else {
                    baseY = (startY - (slotCount / 2) * (cellSize + cellSize / 4));
                }
            } else {
                baseY = startY - (cellSize + cellSize / 4);
            }

            for (int j = 0; j < slotPositions.length; j++) {
                slotPositions[j][0] = startX + (j / 3) * (cellSize + cellSize / 4);
                slotPositions[j][1] = baseY + (j % 3) * (cellSize + cellSize / 4);
                // The last entry leaves the column pattern and moves to the result position: with
                // a 116-px free width, 116/6 = 19 shifted left by 2 gives 76 px right of startX.
                if (j == slotPositions.length - 1) {
                    slotPositions[slotPositions.length - 1][0] = startX + ((panelWidth - (padding * 3) - gridWidth) / 6 << 2);
                    slotPositions[slotPositions.length - 1][1] = startY;
                }
            }
            // The column layout has one button, id 10, which sends the result slot's item.
            this.bottomButton = new Widget(TextResources.UpgradeLabel, 10, this);
            moveImages = bottomButton;
        }

        if (MainCanvas.hasPointerEvents && MainCanvas.isVirtualKeysAllowed()) {
            pvpBars = this.bottomButton;
        }
        // A new array empties every slot for all instances, since slotItems is static.
        slotItems = new Item[slotPositions.length];
        if (this.selectedIndex >= 0) {
            this.refreshSelection();
        }
    }

    /**
     * In updateState, the next slot to scan for a launch; reset to 1 after each run, or to 0 for
     * type 20, whose target is the last slot.
     */
    public int nextSlot = 1;
    /**
     * Timer value at which the current phase may advance; compared against stateTimer.
     */
    public int nextTick;

    /**
     * Hides the card and refreshes the selection. Then for slots 1 and 2 it looks up the bag's
     * type-7 item of the same id. Where some remain, it sends the same put-in requests that
     * onRelease uses for consumables (5) and subtype-3 items (6).
     */
    public void applyUpgradeEffects() {
        this.menuVisible = false;
        this.refreshSelection();
        Item[] items = slotItems;
        Item scrollItem;
        if (items[1] != null && (scrollItem = Item.findByTypeAndId((byte) 7, items[1].id, this.inventory)) != null && scrollItem.count > 0) {
            MessageSender.getInstance().sendByteShortByteAlt((byte) 5, scrollItem.id, (byte) 1);
        }

        Item dialItem;
        if (items[2] != null && (dialItem = Item.findByTypeAndId((byte) 7, items[2].id, this.inventory)) != null && dialItem.count > 0) {
            MessageSender.getInstance().sendByteShortByteAlt((byte) 6, dialItem.id, (byte) 1);
        }
    }

    /**
     * Refills slots 3 onwards with the materials of the recipe for the target's level. Row [0] is
     * the template id, [1] the needed count, and [2] the variant, where -1 matches any. Frame 5
     * marks a material the bag holds enough of, frame 6 one it lacks or holds too few of.
     */
    public final void buildRecipeSlots() {
        if (slotItems[0] == null) {
            return;
        }
        SaveSlot recipe = recipes[slotItems[0].level];
        for (int i = 3; i < slotItems.length; i++) {
            slotItems[i] = null;
        }
        int slot = 3;
        for (int j = 0; j < recipe.materials.length; j++) {
            // Templates are keyed by the material id written as a decimal string.
            Item template = (ItemTemplate) Item.templates.get(new StringBuffer().append(recipe.materials[j][0]).toString());
            if (slotItems[0].variant == recipe.materials[j][2] || recipe.materials[j][2] == -1) {
                int frame = 5;
                Item owned;
                if ((owned = Item.findByTypeAndId((byte) 7, recipe.materials[j][0], this.inventory)) == null || owned.count < recipe.materials[j][1]) {
                    frame = 6;
                }
                Item material = new Item((byte) 7, template.id, template.imageId, recipe.materials[j][1], (byte) frame, (byte) 0);
                slotItems[slot] = material;
                slot++;
            }
        }
    }

    /**
     * States 1 and 2 launch one flying effect from each filled slot to the target, then end with
     * state-specific effects and move to state 3. State 3 waits 20 ticks, shows statusText,
     * returns to idle and sends the follow-up for the panel type.
     */
    public void updateState() {
        if (state == 1 || state == 2) {
            stateTimer++;
            spawnEffects();
            // Work happens only on every fifth frame of the state, so nextTick is also only
            // checked at those frames.
            if (stateTimer % 5 == 0) {
                if (this.nextSlot < slotItems.length) {
                    // After 50 ticks any slots not yet launched are skipped, so a run with no
                    // filled slots left still ends.
                    if (stateTimer > 50) {
                        this.nextSlot = slotItems.length;
                    }
                    if (type == 20) {
                        for (int i = this.nextSlot; i < slotItems.length - 1; i++) {
                            if (slotItems[i] != null) {
                                this.addEffect((short) 75, 0, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[slotItems.length - 1][0] + this.cellSize / 2, this.slotPositions[slotItems.length - 1][1] + this.cellSize / 2);
                                slotItems[i].visible = false;
                                this.nextSlot = (i + 1);
                                // Sets the finish wait to the launch time plus 11 plus a
                                // width-based amount: with a 116-px free area, (58 - 15)/5 = 8, so
                                // 19 ticks after this launch.
                                this.nextTick = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                                break;
                            }
                        }
                    } else {
                        for (int i = this.nextSlot; i < slotItems.length; i++) {
                            if (slotItems[i] != null) {
                                this.addEffect((short) 75, 0, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                                // Setting isUsable makes drawSlots stop drawing the item, so it
                                // seems to leave its box with the effect.
                                slotItems[i].isUsable = true;
                                this.nextSlot = i + 1;
                                this.nextTick = this.stateTimer + 11 + ((this.panelWidth - this.padding * 3 - this.gridWidth) / 2 - 15) / 5;
                                break;
                            }
                        }
                    }
                } else if (stateTimer >= this.nextTick) {
                    // State 1 adds effects 79, 76 and 53; state 2 adds 79 and 77. The variant of
                    // 79 is 0 or 1, raised by 2 when MainCanvas.worldMode is 1.
                    if (state == 1) {
                        int i = 0;
                        if (MainCanvas.worldMode == 1) {
                            i = 2;
                        }
                        if (type == 20) {
                            this.addEffect((short) 79, i, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 76, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                        this.addEffect((short) 53, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                    } else if (state == 2) {
                        int i = 1;
                        if (MainCanvas.worldMode == 1) {
                            i = 3;
                        }
                        if (type == 20) {
                            this.addEffect((short) 79, i, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][0] + this.cellSize / 2, this.slotPositions[this.slotPositions.length - 1][1] + this.cellSize / 2);
                        } else {
                            this.addEffect((short) 79, i, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                            this.addEffect((short) 77, 0, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2, this.slotPositions[0][0] + this.cellSize / 2, this.slotPositions[0][1] + this.cellSize / 2);
                        }
                    }
                    state = 3;
                    stateTimer = 0;
                    nextTick = 20;
                }
            }
        } else if (state == 3) {
            stateTimer++;
            // The wait is 20 ticks, set when state 3 was entered.
            if (stateTimer >= nextTick) {
                state = 0;
                nextTick = 0;
                stateTimer = 0;
                this.nextSlot = 1;
                MainCanvas.showMessage(statusText);
                if (type == 20) {
                    nextSlot = 0;
                    // Type 20 keeps its slots: each count but the result slot's is reread from the
                    // bag, or set to 0 when the item is gone, and all are shown again.
                    for (int i = 0; i < slotItems.length - 1; i++) {
                        Item item;
                        if ((item = Item.findByTypeAndId(slotItems[i].type, slotItems[i].id, inventory)) != null) {
                            slotItems[i].count = item.count;
                        } else {
                            slotItems[i].count = 0;
                        }
                        slotItems[i].visible = true;
                    }
                    return;
                }
                // Types 18 and 15 send a follow-up with the target id through their own senders
                // and then empty every slot. Type 12 sends nothing. Any other type sends message 4
                // and replays the slot 1 and 2 put-ins.
                if (type == 18) {
                    MessageSender.getInstance().sendUpgradeDial((byte) 4, slotItems[0].id, (byte) 0, (byte) 0);
                    for (int i = 0; i < slotItems.length; i++) {
                        slotItems[i] = null;
                    }
                } else if (type == 15) {
                    MessageSender.getInstance().sendByteShortTwoBytes((byte) 4, slotItems[0].id, (byte) 0, (byte) 0);
                    for (int i = 0; i < slotItems.length; i++) {
                        slotItems[i] = null;
                    }
                } else if (type != 12) {
                    MessageSender.getInstance().sendByteShortByteAlt((byte) 4, slotItems[0].id, (byte) 0);
                    applyUpgradeEffects();
                }
            }
        }
    }

    /**
     * Adds looping effects while animating, with nothing for type 20. Circular types 15, 18 and 22
     * add effect 154 at the target on frames 0 and 5 of every 15. Others send effect 73 on frame 0
     * and 74 on frame 5 from each ring slot to the next; with five slots: 1 to 2, 2 to 3, 3 to 4,
     * 4 back to 1.
     */
    public final void spawnEffects() {
        if (type == 20) {
            return;
        }
        if (type == 15 || type == 18 || type == 22) {
            if (MainCanvas.frameCounter % 15 == 0 || MainCanvas.frameCounter % 15 == 5) {
                addEffect((short) 154, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
            }
        } else {
            if (MainCanvas.frameCounter % 15 == 0) {
                for (int i = 1; i < slotPositions.length; i++) {
                    if (i == slotPositions.length - 1) {
                        addEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                    } else {
                        addEffect((short) 73, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
                    }
                }
            }
            if (MainCanvas.frameCounter % 15 == 5) {
                for (int i = 1; i < slotPositions.length; i++) {
                    if (i == slotPositions.length - 1) {
                        addEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2);
                    } else {
                        addEffect((short) 74, i - 1, slotPositions[i][0] + cellSize / 2, slotPositions[i][1] + cellSize / 2, slotPositions[i + 1][0] + cellSize / 2, slotPositions[i + 1][1] + cellSize / 2);
                    }
                }
            }
        }
    }

    /**
     * Every effect starts at (x, y) with (x2, y2) as its second point; callers pass the same point
     * twice for effects that stay in place.
     */
    public final void addEffect(short id, int variant, int x, int y, int x2, int y2) {
        BossAttacks effect = new BossAttacks(id, (byte) variant, x, y, x2, y2, (byte) 0, null);
        effects.add(effect);
    }

    /**
     * A second animation sequence, for crafting-like types, that uses different state meanings
     * from updateState: 1 and 3 animate, 2 and 4 finish after 20 ticks. The first frame launches
     * the slot-1 item into slot 0, empties slot 1 and sets the wait.
     */
    public final void updateCraft() {
        if (state == 1 || state == 3) {
            stateTimer++;
            if (nextTick == 0) {
                int x = this.slotPositions[0][0] + this.cellSize / 2;
                int y = this.slotPositions[0][1] + this.cellSize / 2;
                BossAttacks effect = new BossAttacks((short) 30, (byte) 0, x, y, 1000, (byte) 0, null);
                this.effects.add(effect);
                addEffect((short) 75, 0, slotPositions[1][0] + cellSize / 2, slotPositions[1][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                slotItems[1] = null;
                // With a 116-px free width, (116/6 << 2) = 76 and 76/5 = 15, so the result comes
                // 26 ticks after launch.
                nextTick = stateTimer + 11 + ((panelWidth - padding * 3 - gridWidth) / 6 << 2) / 5;
                return;
            }
            if (stateTimer >= nextTick) {
                // For types 8, 9 and 13, state 3 plays effects 79 and 77 and skips 53, while state
                // 1 plays 79 and 76 before the shared 53. Other types play only 53. All then enter
                // state 2.
                if (type == 8 || type == 9 || type == 13) {
                    if (state != 1) {
                        if (state == 3) {
                            int i = 1;
                            if (MainCanvas.worldMode == 1) {
                                i = 3;
                            }
                            addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                            addEffect((short) 77, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                        }
                        state = 2;
                        stateTimer = 0;
                        nextTick = 0;
                        return;
                    }
                    int i = 0;
                    if (MainCanvas.worldMode == 1) {
                        i = 2;
                    }
                    addEffect((short) 79, i, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                    addEffect((short) 76, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                }
                addEffect((short) 53, 0, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2, slotPositions[0][0] + cellSize / 2, slotPositions[0][1] + cellSize / 2);
                state = 2;
                stateTimer = 0;
                nextTick = 0;
                return;
            }
        } else if (state == 2 || state == 4) {
            stateTimer++;
            if (stateTimer >= 20) {
                // The state is saved before it is reset, because the type 10 and 11 branch depends
                // on whether the finish came from state 4.
                int heldState = state;
                state = 0;
                stateTimer = 0;
                nextTick = 0;
                MainCanvas.showMessage(statusText);
                // Types 8 and 13 just empty the two slots. Type 9 first replays the slot put-ins
                // and sends message 9 with the target's id and type.
                if (type == 8 || type == 13) {
                    slotItems[0] = null;
                    slotItems[1] = null;
                    return;
                }
                if (type == 9) {
                    applyUpgradeEffects();
                    if (slotItems[0] != null) {
                        MessageSender.getInstance().sendByteShortByteShortAlt((byte) 9, slotItems[0].id, slotItems[0].type, (short) 1);
                    }
                    slotItems[0] = null;
                    slotItems[1] = null;
                    return;
                }
                if (slotItems[0] != null) {
                    Item item;
                    // The follow-up is sent only while the bag still holds the target. Types 10
                    // and 11 resend only after state 4. Others resend while the item's hasBadge
                    // exceeds its effectIds length. In every other case the target slot is
                    // emptied.
                    if ((item = Item.findByTypeAndId(slotItems[0].type, slotItems[0].id, inventory)) != null) {
                        if (type == 10 || type == 11) {
                            if (item != null && heldState == 4) {
                                MessageSender.getInstance().sendBytesWithMinusOne(type, (byte) 1, slotItems[0].id, slotItems[0].type, (short) 1);
                                return;
                            }
                            slotItems[0] = null;
                            return;
                        }
                        if (item.effectIds != null && item.hasBadge > item.effectIds.length) {
                            MessageSender.getInstance().sendBytesWithMinusOne(type, (byte) 1, slotItems[0].id, slotItems[0].type, (short) 1);
                            return;
                        }
                        slotItems[0] = null;
                        return;
                    }
                    slotItems[0] = null;
                }
            }
        }
    }

    /**
     * Computed by selectItem for types 15 and 18 and shown by drawStatus.
     */
    private static int chance;
    public static int percentBonus;
    public int maxTime = 0;
    public static int statA;
    public static int statB;
    public static int statC;

    /**
     * Values shown in the stat box that drawStatus draws for types 18 and 20.
     */
    public static void setStats(int bonus, int a, int b, int c) {
        percentBonus = bonus;
        statA = a;
        statB = b;
        statC = c;
    }

    /**
     * Divisor for the second rate in drawStatus; starts at 1 after resetStaticState.
     */
    public static int multiplier;

    /**
     * Restores the starting statics: currentType -1, multiplier 1, and everything else null or 0;
     * instance is left as it is.
     */
    public static void resetStaticState() {
        slotItems = null;
        recipes = null;
        upgradeCosts = null;
        upgradeLimits = null;
        currentType = -1;
        multiplier = 1;
        chance = 0;
        percentBonus = 0;
        statA = 0;
        statB = 0;
        statC = 0;
    }

    /**
     * Unlike resetStaticState, sets currentType and multiplier to 0 and also drops the static
     * instance reference.
     */
    public static void clears() {
        slotItems = null;
        recipes = null;
        upgradeCosts = null;
        upgradeLimits = null;
        currentType = 0;
        instance = null;
        multiplier = 0;
        chance = 0;
        percentBonus = 0;
        statA = 0;
        statB = 0;
        statC = 0;
    }
}
