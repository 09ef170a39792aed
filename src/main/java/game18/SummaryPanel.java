/*
 * Shows one actor's details in a centred dialog: a name banner, an optional animated item, HP and
 * MP bars, an experience line and bar, a two-column grid of item slots, and the actor's sprite
 * with its shadow. The slot items come from the actor's chatBubble map, keyed by the slot index as
 * a decimal string. The constructor computes slotPositions once, and draw, onReset (tooltip
 * placement) and updateWidgets (tap hit tests) all read them. columnWidth is used as the selected
 * slot index, with -1 meaning no slot is selected. Selecting a slot resets hoverTicks, onReset
 * later places the tooltip, and draw shows it. The static selectedPokemon decides whether an
 * accept button exists, and that button's command sends a packet and removes the entry from the
 * market panel list.
 */
package game18;

/**
 * Summary panel for an actor: stats, equipped item slots and sprite.
 */
public final class SummaryPanel extends DialogPanel {

    /**
     * Actor whose stats, name, timers and chatBubble slot map are read by every method below.
     */
    private Actor pokemon;
    /** Width of the name banner */
    private int titleWidth = 120;
    /**
     * Counts onReset calls since the hovered item last changed; on the tenth call the tooltip is
     * placed and shown.
     */
    private int hoverTicks;
    /**
     * Top-left x,y of each slot, indexed by slot number, filled once by the constructor and never
     * moved afterwards.
     */
    private int[][] slotPositions;
    /**
     * Item in the selected slot; null when no slot is selected or the slot is empty, and then no
     * tooltip appears.
     */
    private Item hoveredIcon;
    /**
     * Tooltip position, computed in onReset and clamped to the screen margins.
     */
    private int tooltipX;
    private int tooltipY;
    /**
     * Gains 15 for each active status or buff timer found during the first onReset.
     */
    private int statusBonus;
    /**
     * Only the constructor turns this into panel height, so a later raise in onReset moves the
     * sprite down without growing the panel.
     */
    private int topPadding = 0; // height offset based on status/buff indicators
    private boolean tooltipShown = false;
    /**
     * False until the first onReset has copied the timers from the matching scene entity.
     */
    private boolean initialized = false;
    /** Entry that can be accepted from this panel */
    public static MessageEntry selectedPokemon;
    private Button indicatorWidget; // accept button, only present for the selected entry
    /**
     * Tick of the last frame advance of the displayed item's animation; frameIndex below is the
     * frame being shown.
     */
    private int lastFrameTick = 0;
    private int frameIndex = 0;

    /** Registers the class and resets its static state */
    static {
    	// Registration runs before cinitclone, so the selection is cleared when the class is first
    	// loaded.
    	Static.regClass(144);
        cinitclone();
    }
    
    /**
     * With the selection cleared, panels built later get no accept button.
     */
    public static void resetSelection() {
        // ========================================================================
        // METHOD: resetSelection
        // PURPOSE: Resets Panel State
        // ========================================================================
        selectedPokemon = null;
    }

    /** Initializes static state */
    public static void cinitclone() {
    	Class229.add(109);
        resetSelection();
    }

    /**
     * Same effect as resetSelection.
     */
    public static void clears() {
        // ========================================================================
        // METHOD: clears
        // PURPOSE: Clears Game State Variable
        // ========================================================================
        selectedPokemon = null;
    }

    public SummaryPanel(Actor pokemon) {
        // ========================================================================
        // METHOD: constructor
        // PURPOSE: Builds The Pokemon Summary Panel
        // ========================================================================
        this.pokemon = pokemon;
        this.indicatorWidget = null;
        // The button list is rebuilt below, so buttons from an earlier layout are dropped first.
        items.clear();
        // Command id 1 is handled by onDrag as close.
        this.footerButton = new Button(UiText.closeLabel, 1, this);
        this.footerButton = PanelRenderer.positionWidget(footerButton, 2);
        // The accept button is added only when the selected entry's name is exactly equal to this
        // actor's name.
        if (selectedPokemon != null && selectedPokemon.name.compareTo(this.pokemon.name) == 0) {
            // Command id 2 is handled by onDrag as accept.
            this.indicatorWidget = new Button(UiText.acceptLabel, 2, this);
            this.indicatorWidget = PanelRenderer.positionWidget(indicatorWidget, 0);
            this.indicatorWidget = PanelRenderer.positionWidget(indicatorWidget, 1);
            this.leftWidget = indicatorWidget;
        }
        this.rightWidget = footerButton;
        this.width = 160;
        this.topPadding = 0;
        // extra vertical padding
        if (pokemon.height > 52) {
            this.topPadding += pokemon.height - 52;
        }
        if (pokemon.timerA > 0) {
            this.topPadding += 15;
        }
        this.height = 140;
        // The first 15 pixels of padding fit inside the base height of 140.
        if (topPadding > 15) {
            this.height += topPadding - 15;
        }
        // Centres the panel on the canvas, so it depends on the final height computed above.
        this.x = GameCanvas.centerX - width / 2;
        this.y = GameCanvas.centerY - height / 2;
        this.rowHeight = 27; // icon slot size
        this.slotPositions = new int[KeypadScreen.slotCount][];
        // With rowHeight 27 this is y + 35, so slot rows start at y + 22 once half a row is taken
        // off.
        int slotRowY = (y + rowHeight) - 7 + 15;
        // With width 160 this is x + 13, the left column; the right column sits 108 pixels further
        // right.
        int slotBaseX = (x + width / 6) - rowHeight / 2;
        // Slot j goes in column j % 2 and row j / 2. Slots 8 and 9 are lifted to row 3 plus a
        // quarter row (y + 109) and pulled 33 pixels inward, to x + 46 and x + 88, so they sit
        // between the two columns.
        for (int j = 0; j < slotPositions.length; j++) {
            slotPositions[j] = new int[2];
            if (j == 8) {
                slotPositions[j][0] = slotBaseX + j % 2 * ((width / 3 << 1) + 2) + (rowHeight * 5) / 4;
                slotPositions[j][1] = (slotRowY - rowHeight / 2) + (j / 2 * rowHeight) - rowHeight + rowHeight / 4;
            } else if (j == 9) {
                slotPositions[j][0] = slotBaseX + j % 2 * ((width / 3 << 1) + 2) - (rowHeight * 5) / 4;
                slotPositions[j][1] = (slotRowY - rowHeight / 2) + (j / 2 * rowHeight) - rowHeight + rowHeight / 4;
            } else {
                slotPositions[j][0] = slotBaseX + j % 2 * ((width / 3 << 1) + 2);
                slotPositions[j][1] = (slotRowY - rowHeight / 2) + (j / 2 * rowHeight);
            }
        }
        // With pointer input no slot starts selected and the buttons join items so updateWidgets
        // can feed them taps. Keypad mode instead adds 10 pixels of height and takes the hovered
        // item from the current columnWidth.
        if (MainCanvas.hasPointerEvents) {
            this.columnWidth = -1;
            this.footerButton.configure(
                (x + targetHeight / 2) + titleWidth / 2, y - 20 + 8,
                InfoPanel.fontSmall, "");
            items.add(footerButton);
            // second button only exists for the selected entry
            if (indicatorWidget != null) {
                this.indicatorWidget = PanelRenderer.positionWidget(indicatorWidget, 0);
                items.add(indicatorWidget);
            }
        } else {
            this.height += 10;
            this.tooltipShown = false;
            this.hoveredIcon = (Item)pokemon.chatBubble.get(columnWidth + "");
        }
        this.lowerWidget = footerButton;
        // Makes the first onReset sync the status and buff timers from the scene.
        this.initialized = false;
    }

	/**
	 * Command 0 clears the selection, and command 1 also closes all panels; both then fall through
	 * to the parent handler. Command 2 always returns without calling the parent handler.
	 */
	public final void onDrag(int keyCode, int unused) {
        // ========================================================================
        // METHOD: onDrag
        // PURPOSE: Button Command Handler
        // ========================================================================
        switch (keyCode) {
            case 0:
                selectedPokemon = null;
                break;
            case 1: // UiText.closeLabel
                MainCanvas.closeAll();
                selectedPokemon = null;
                break;
            case 2: // UiText.acceptLabel
                if (selectedPokemon != null) {
                    // The short cast keeps only the low 16 bits of the entry id.
                    OutgoingPackets.getInstance().sendByteShortByte((byte)1,
                        (short)selectedPokemon.id, (byte)0);
                    // The entry is matched by identity, not by name; only the first match is
                    // removed before returning.
                    if (MainCanvas.marketPanel.items != null) {
                        for (int j = 0; j < MainCanvas.marketPanel.items.size(); j++) {
                            MessageEntry entry;
                            if ((entry = (MessageEntry)MainCanvas.marketPanel.items.get(j)) == selectedPokemon) {
                                MainCanvas.marketPanel.items.remove(entry);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
            default:
                break;
        }
        super.onDrag(keyCode, unused);
    }

    public final void draw(Canvas2D g) {
        // ========================================================================
        // METHOD: draw
        // PURPOSE: Render The Panel
        // ========================================================================
        MainCanvas.resetClipToScreen(g);
        int labelY = y + 4;
        int centerX = x + width / 2;
        InfoPanel.drawFrame(g, x - 5, y - 32,
            targetHeight + 10, height + 44);
        // draw pokemon name banner
        g.setColor(-805042);
        // The banner is centred, running from x + 20 to x + 140 for width 160 and titleWidth 120.
        g.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20,
            titleWidth, 16);
        PanelRenderer.drawGlowText(g, pokemon.name,
            x + targetHeight / 2, y - 18, 2, 6, 5);
        // Everything up to the sprite is clipped to a band starting at y and height tall.
        g.setClip(GameCanvas.centerX - targetHeight / 2, y, targetHeight, height);
        labelY += 4;
        // draw item icon above pokemon
        SpriteFrame item;
        if (pokemon.displayItem != null &&
            (item = GameItem.loadImage(pokemon.displayItem.code)) != null &&
            item.image != null)
        {
            // The icon is shifted left by half the item name's width, and the name is drawn 9
            // pixels right of centre.
            int textOffset = -Fonts.labelFont.measure(pokemon.displayItem.name) / 2;
            // A frameCount of -1 makes the image load before its frames are used.
            if (item.frameCount == -1) {
                item.load();
            }
            // animate if multiple frames
            if (item.frameCount > 1) {
                // A frame advances once more than 3 ticks have passed, but the last frame is held
                // for more than 15 ticks. Using the absolute difference means a tick counter that
                // jumps backwards also advances the frame.
                int speed = 3;
                if (frameIndex >= item.frameCount - 1) {
                    speed = 15;
                }
                if (Trig.abs(MainCanvas.tickCounter - lastFrameTick) > speed) {
                    frameIndex++;
                    if (frameIndex >= item.frameCount) {
                        frameIndex = 0;
                    }
                    lastFrameTick = MainCanvas.tickCounter;
                }
                // Frames are stacked vertically as squares of frameWidth, so frame n starts at y =
                // n * frameWidth.
                g.drawRegion(item.image, 0,
                    frameIndex * item.frameWidth, item.frameWidth,
                    item.frameWidth, 0, x + width / 2 + textOffset, labelY, 3);
            } else {
                g.drawImage(item.image, x + width / 2 + textOffset,
                    labelY, 3);
            }
            Fonts.labelFont.drawText(g, pokemon.displayItem.name,
                x + width / 2 + 9, labelY - 6, 2);
        }
        labelY += 15;
        // level icon
        ScalableImage levelIcon;
        // Level 100 selects a different icon here and shows prestige and extraExp instead of level
        // and exp below.
        if (pokemon.level == 100) {
            levelIcon = MapScreen.ratingIcon;
        } else {
            levelIcon = MapScreen.goldIcon;
        }
        g.drawImage(levelIcon, centerX - 47 + 7, labelY, 0);
        MapScreen.drawItemBar(g, (byte)1,
            pokemon.hp, pokemon.maxHp, centerX - 47 + 18, labelY,
            0, 9, 66, 0, false, 0, false, pokemon.barStyle);
        labelY += 11;
        MapScreen.drawItemBar(g, (byte)2,
            pokemon.mp, pokemon.maxMp, centerX - 47 + 18, labelY,
            0, 9, 66, 0, false, 0, false, 0);
        labelY += 9;
        int expWidth;
        if (pokemon.level == 100) {
            // Experience is held in tenths of a percent. For example, 537 prints as "53,7%" and
            // fills 53*65/100 = 34 pixels of the 65-pixel bar.
            Fonts.FontRenderer.drawText(g,
                pokemon.prestige + " + " + pokemon.extraExp / 10 + "," +
                pokemon.extraExp % 10 + "%", centerX - 47 + 20, labelY, 0);
            labelY += 10;
            // The tenths are dropped before scaling, so 537 and 530 both give 34 pixels.
            expWidth = pokemon.extraExp / 10 * 65 / 100;
        } else {
            Fonts.FontRenderer.drawText(g,
                pokemon.level + " + " + pokemon.exp / 10 + "," +
                pokemon.exp % 10 + "%", centerX - 47 + 20, labelY, 0);
            labelY += 10;
            expWidth = pokemon.exp / 10 * 65 / 100;
        }
        // EXP bar
        g.setColor(-15519213);
        // Dark 65-pixel track under the experience text; the fill is drawn only when at least one
        // pixel is earned.
        g.fillRect(centerX - 47 + 18, labelY, 65, 2);
        if (expWidth > 0) {
            g.setColor(-13263058);
            g.fillRect(centerX - 47 + 18, labelY, expWidth, 2);
        }
        // Four one-pixel white marks at 13-pixel steps split the bar into five equal parts.
        for (int k = 1; k < 5; k++) {
            g.setColor(-1);
            g.fillRect(centerX - 47 + 18 + k * 13, labelY, 1, 2);
        }
        // item slots in two columns
for (int slotIdx = 0; slotIdx < KeypadScreen.slotCount; slotIdx++) {

    // ---------------------------------------------------------
    // SLOT BACKGROUND BOX
    // PURPOSE: Draw box frame only for slots before slot 8
    // ---------------------------------------------------------
    if (slotIdx < 8) {
        // Only slots 0 to 7 get a background box; slots 8 and 9 show nothing when empty.
        PanelRenderer.drawFramedBox(
            g,
            slotPositions[slotIdx][0] - 1,     // X
            slotPositions[slotIdx][1] - 1,     // Y
            rowHeight - 2,                     // WIDTH
            rowHeight - 2,                     // HEIGHT
            (byte)0,
            3
        );
    }

    // ---------------------------------------------------------
    // ITEM RETRIEVAL
    // PURPOSE: Fetch the item assigned to this slot
    // NOTES:
    //   • chatBubble stores items keyed by slot index string.
    // ---------------------------------------------------------
    Item slotItem = (Item)pokemon.chatBubble.get(String.valueOf(slotIdx));

    // Both calls centre the item 12 pixels into the slot.
    if (slotItem != null) {

        // ---------------------------------------------------------
        // ITEM FRAME DRAW
        // PURPOSE: Render item’s inner frame
        // ---------------------------------------------------------
        slotItem.drawFrame(
            g,
            slotPositions[slotIdx][0] + rowHeight / 2 - 1,   // X CENTER
            slotPositions[slotIdx][1] + rowHeight / 2 - 1,   // Y CENTER
            rowHeight - 3
        );

        // ---------------------------------------------------------
        // ITEM ICON DRAW
        // PURPOSE: Render sprite icon
        // ---------------------------------------------------------
        slotItem.drawSelected(
            g,
            slotPositions[slotIdx][0] + rowHeight / 2 - 1,   // X
            slotPositions[slotIdx][1] + rowHeight / 2 - 1,   // Y
            rowHeight                                        // size basis
        );
    }

    // ---------------------------------------------------------
    // SELECTION CURSOR OVERLAY
    // PURPOSE: Draw a rectangle outline around the currently selected slot
    // NOTES:
    //   • columnWidth = current selected item slot
    //   • Draws on top of the item graphics.
    // ---------------------------------------------------------
    if (columnWidth == slotIdx) {
        // Two nested outlines, 23 and 21 pixels, mark the selected slot on top of its item.
        g.setColor(-1);   // white highlight outline

        // outer outline
        g.drawRect(
            slotPositions[slotIdx][0],
            slotPositions[slotIdx][1],
            rowHeight - 4,
            rowHeight - 4
        );

        // inner outline
        g.drawRect(
            slotPositions[slotIdx][0] + 1,
            slotPositions[slotIdx][1] + 1,
            rowHeight - 6,
            rowHeight - 6
        );
    }
}

        // draw pokemon shadow + idle frame
        pokemon.drawShadowAt(g, labelY + 26 + topPadding, x + width / 2);
        // The shadow is drawn before the sprite so the sprite covers it, and both shift down by
        // topPadding.
        labelY += 50 + topPadding;
        pokemon.draw(g, x + width / 2, labelY, true);
        // Buttons and the tooltip are drawn after this, so they are not cut by the content clip.
        MainCanvas.resetClipToScreen(g);
        // draw buttons
        if (items != null) {
            for (int l = 0; l < items.size(); l++) {
                Button btn;
                (btn = (Button)items.get(l)).draw(g, btn.posX, btn.posY);
            }
        }
        drawWidgets(g);
        // The tooltip is drawn last so it overlays the slots and the buttons.
        if (tooltipShown && hoveredIcon != null) {
            InfoPanel.drawCardDetail(g, hoveredIcon, null, (byte)0,
                tooltipX, tooltipY, hoveredIcon.width,
                hoveredIcon.height, false, pokemon, 0);
        }
    }

    public final void onReset() {
        // ========================================================================
        // METHOD: onReset
        // PURPOSE: Per-Frame Update (Tooltip Delay And Status Sync)
        // ========================================================================
        if (hoveredIcon != null && !tooltipShown) {
            // Counting runs only while an item is hovered and its tooltip is not yet shown.
            hoverTicks++;
            if (hoverTicks >= 10) {
                tooltipShown = true;
                Item hoverItem = hoveredIcon;
                // The card is centred under the selected slot, starting at the slot's bottom edge.
                int centerX = slotPositions[columnWidth][0] + rowHeight / 2;
                int bottomY = slotPositions[columnWidth][1] + rowHeight;
                int cardW = 100;
                int cardH = 40;
                Item item;
                if ((item = hoverItem) != null) {
                    cardW = item.width;
                    cardH = item.height;
                }
                // Clamped to an 8-pixel margin on both sides; on a 240-wide screen a 100-wide card
                // under x 220 starts at 170, then moves to 132.
                this.tooltipX = centerX - cardW / 2;
                if (tooltipX + cardW > GameCanvas.screenWidth - 8) {
                    this.tooltipX = GameCanvas.screenWidth - cardW - 8;
                }
                if (tooltipX < 8) {
                    this.tooltipX = 8;
                }
                this.tooltipY = bottomY;
                // The bottom limit also leaves room for the top bar's height.
                if (tooltipY + cardH > GameCanvas.screenHeight - MainCanvas.topBarHeight - 8) {
                    this.tooltipY = GameCanvas.screenHeight - MainCanvas.topBarHeight - cardH - 8;
                }
                if (tooltipY < 8) {
                    this.tooltipY = 8;
                }
            }
        }
        // Runs once: copies the timers from the first visible scene entity of kind 0 with the same
        // name. If both timers are at or above 0, statusBonus becomes 30, which would raise a
        // padding of 23 to 30.
        if (!initialized) {
            this.initialized = true;
            for (int j = 0; j < GameScene.entities.size(); j++) {
                Actor entity;
                if ((entity = (Actor)GameScene.entities.get(j)) != null
                    && !entity.offScreen && entity.kind == 0
                    && entity.name.compareTo(pokemon.name) == 0) {
                    pokemon.statusTimer = entity.statusTimer;
                    pokemon.buffTimer = entity.buffTimer;
                    // recalculate padding offset with status/buff icons
                    if (pokemon.statusTimer >= 0) {
                        statusBonus += 15;
                    }
                    if (pokemon.buffTimer >= 0) {
                        statusBonus += 15;
                    }
                    if (statusBonus > topPadding) {
                        this.topPadding = statusBonus;
                    }
                    // After a match this call returns without running the parent onReset.
                    return;
                }
            }
        }
        super.onReset();
    }

    public final void activateSelected() {
        // ========================================================================
        // METHOD: activateSelected
        // PURPOSE: Handle Selection State And Transitions
        // ========================================================================
        boolean changed = false;
        // Kept so the selection can be restored when slots 8 and 9 are both empty.
        int prevOption = columnWidth;
        // The first direction press with nothing selected selects slot 0. The held keys are
        // cleared before the move checks below read them.
        if (columnWidth == -1 && (MainCanvas.isActionHeld(0) || MainCanvas.isActionHeld(2) ||
            MainCanvas.isActionHeld(1) || MainCanvas.isActionHeld(3)))
        {
            this.columnWidth = 0;
            MainCanvas.clearHeldKeys();
            changed = true;
        }
        // Left and right step through the index order, so moving right from the left column goes
        // to the right-hand neighbour, and from the right column to the next row's left slot. Up
        // and down move two indices, but only while staying in range.
        if (MainCanvas.isActionHeld(0)) {
            // item slots left
            columnWidth--;
            MainCanvas.releaseAction(0);
            changed = true;
        } else if (MainCanvas.isActionHeld(2)) {
            // item slots right
            columnWidth++;
            MainCanvas.releaseAction(2);
            changed = true;
        } else if (MainCanvas.isActionHeld(1)) {
            // item slots up
            if (columnWidth >= 2) {
                columnWidth -= 2;
            }
            MainCanvas.releaseAction(1);
            changed = true;
        } else if (MainCanvas.isActionHeld(3)) {
            // item slots down
            if (columnWidth < KeypadScreen.slotCount - 2) {
                columnWidth += 2;
            }
            MainCanvas.releaseAction(3);
            changed = true;
        }
        if (changed) {
            // slots 8 and 9 are only selectable when filled; fall back to the other one
            if (columnWidth == 8) {
                if ((Item)pokemon.chatBubble.get(columnWidth + "") == null) {
                    if ((Item)pokemon.chatBubble.get("9") == null) {
                        this.columnWidth = prevOption;
                        return;
                    }
                    this.columnWidth = 9;
                }
            } else if (columnWidth == 9) {
                if ((Item)pokemon.chatBubble.get(columnWidth + "") == null) {
                    if ((Item)pokemon.chatBubble.get("8") == null) {
                        this.columnWidth = prevOption;
                        return;
                    }
                    this.columnWidth = 8;
                }
            }
            // deselect if out of bounds
            if (columnWidth < 0 || columnWidth >= KeypadScreen.slotCount) {
                this.columnWidth = -1;
                this.tooltipShown = false;
                this.hoveredIcon = null;
            } else if (prevOption != columnWidth) {
                this.tooltipShown = false;
                this.hoverTicks = 0;
                this.hoveredIcon = (Item)pokemon.chatBubble.get(columnWidth + "");
            }
        }
        super.activateSelected();
    }

    public final void updateWidgets() {
        // ========================================================================
        // METHOD: updateWidgets
        // PURPOSE: Update Buttons And Handle Taps
        // ========================================================================
        if (items != null) {
            // Buttons see the input before the slot hit test below.
            for (int i = 0; i < items.size(); i++) {
                ((Button)items.get(i)).handleInput();
            }
        }
        if (MainCanvas.pointerTapped) {
            boolean deselect = true;
            for (int slot = 0; slot < KeypadScreen.slotCount; slot++) {
                // A tap is tested against the slots in index order. Slots 8 and 9 take part only
                // when the shown player's matching slot holds an item; an empty one is skipped.
                if ((slot != 8 && slot != 9) || (Item)pokemon.chatBubble.get(String.valueOf(slot)) != null) {
                    // The hit area starts 2 pixels up and left of the slot and is rowHeight
                    // square; the first slot hit in index order wins.
                    if (!MainCanvas.isClickedIn(
                        slotPositions[slot][0] - 2,
                        slotPositions[slot][1] - 2,
                        rowHeight, rowHeight))
                    {
                        continue;
                    }
                    // select slot
                    deselect = false;
                    // Tapping the already selected slot keeps the running tooltip delay.
                    if (slot != columnWidth) {
                        this.columnWidth = slot;
                        this.hoveredIcon = (Item)pokemon.chatBubble.get(columnWidth + "");
                        this.tooltipShown = false;
                        this.hoverTicks = 0;
                    }
                    // A tap on a slot is consumed here. A tap outside all slots clears the
                    // selection and stays set for the parent's updateWidgets.
                    MainCanvas.pointerTapped = false;
                    break;
                }
            }
            if (deselect) {
                this.hoveredIcon = null;
                this.tooltipShown = false;
                this.columnWidth = -1;
            }
        }
        super.updateWidgets();
    }
}
