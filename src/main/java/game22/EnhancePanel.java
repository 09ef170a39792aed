/*
 * Shows a popup with one creature's details: a title with its name, clan icon and name, two HP
 * bars, level or prestige progress, a grid of item slots read from the owner's chatBubble map
 * (keyed by slot index as text), status icons and its model. The constructor fixes the layout and
 * each slot's position, drawInfo paints from that layout, and reset, activateCurrent and
 * updateWidgets move the selected slot held in extraHeight (-1 means none) and time its tooltip.
 * The static selected message is shared across panels: when its name matches the creature, an
 * accept button is added, and pressing it sends that message's key and drops it from the crew
 * screen's request list.
 */
package game22;

public final class EnhancePanel extends PopupPanel {

    /**
     * Creature whose name, stats and slot items are drawn; its badge and emblem ids are
     * overwritten once in reset.
     */
    private Creature4 owner;
    /**
     * Width of the rounded title strip, also used to place the pointer-mode button at the strip's
     * right edge.
     */
    private int titleWidth;
    /**
     * Counts reset calls while a tooltip item waits to be shown; at 10 the tooltip appears and the
     * count restarts from zero.
     */
    private int pendingTicks;
    /**
     * Top-left corner of each slot, [slot][0] for x and [slot][1] for y, filled once in the
     * constructor.
     */
    private int[][] slotPositions;
    /**
     * Item in the selected slot; it is null when nothing is selected or the slot is empty.
     */
    private Item tooltip;
    private int tooltipX;
    private int tooltipY;
    /**
     * Sum of 15 for each of badgeId and emblemId that is non-negative, added only on the first
     * reset call.
     */
    private int extraHeight6;
    /**
     * Extra vertical room pushing the status icons and the model down; it can grow after
     * construction but the panel height is not recomputed.
     */
    private int extraSpace;
    private boolean tooltipShown;
    /**
     * Guards the one-time scan of WorldScreen.entities in reset.
     */
    private boolean initialized;
    public static Message selected;
    private ButtonWidget closeButton;
    /**
     * Frame counter value when animFrame last advanced.
     */
    private int lastFrameTime;
    private int animFrame;

    static {
        Static.regClass(144);
        // Clears selected when the class is first loaded, so no stale message enables the accept
        // button.
        cinitclone();
    }
    
    public static void resetSelected() {
        EnhancePanel.selected = null;
    }

    public static void cinitclone() {
        StaticRegistry.register(109);
        resetSelected();
    }
    
    /**
     * Assumes creature, its name and its chatBubble are non-null, since each is dereferenced here.
     */
    public EnhancePanel(Creature4 creature) {
        this.titleWidth = 120;
        this.tooltipShown = false;
        this.initialized = false;
        this.lastFrameTime = 0;
        this.extraSpace = 0;
        this.animFrame = 0;
        this.owner = creature;
        this.closeButton = null;
        this.items.clear();
        // The close-labelled button uses action id 1, which handleDrag answers by closing all
        // screens.
        this.button = new ButtonWidget(GameTextTable.closeLabel, 1, this);
        this.button = InterfaceDrawer.positionWidget(this.button, 2);
        // The accept button (id 2) exists only when a selected message carries exactly this
        // creature's name.
        if (EnhancePanel.selected != null && EnhancePanel.selected.name.compareTo(creature.name) == 0) {
            this.closeButton = new ButtonWidget(GameTextTable.acceptLabel, 2, this);
            this.closeButton = InterfaceDrawer.positionWidget(this.closeButton, 0);
            this.closeButton = InterfaceDrawer.positionWidget(this.closeButton, 1);
            this.moveImages = this.closeButton;
        }
        this.fireImages = this.button;
        this.width = 160;
        this.extraSpace = 0;
        // Tall models and staged creatures need more room; for example height 60 and stage 1 give
        // extraSpace 8 + 15 = 23, so the panel becomes 140 + 8 = 148 high.
        if (creature.height > 52) {
            this.extraSpace += creature.height - 52;
        }
        if (creature.stage > 0) {
            this.extraSpace += 15;
        }
        this.height = 140;
        if (this.extraSpace > 15) {
            this.height += this.extraSpace - 15;
        }
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2;
        this.rowHeight = 27;
        this.slotPositions = new int[SlotPanel.slotCount][];
        final int y = this.y + this.rowHeight - 7 + 15;
        // With width 160 and rowHeight 27 the grid starts at this.x + 26 - 13 = this.x + 13, and
        // the first row's top sits at this.y + 35 - 13 = this.y + 22.
        final int x = this.x + this.width / 6 - this.rowHeight / 2;
        for (int i = 0; i < this.slotPositions.length; ++i) {
            this.slotPositions[i] = new int[2];
            // slots 8 and 9 are shifted inwards and up between the two columns
            if (i == 8) {
                // Even slots form the left column and odd slots the right one, 108 px further
                // right; for slot 8, 27 * 5 / 4 = 33 moves it right, and the row term gives this.y
                // + 22 + 108 - 27 + 6 = this.y + 109, 6 px below the top of slot 6.
                this.slotPositions[i][0] = x + (i % 2) * ((this.width / 3 << 1) + 2) + this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = y - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            }
            else if (i == 9) {
                // Slot 9 starts in the right column and moves 33 px left, landing 42 px right of
                // slot 8 on the same height.
                this.slotPositions[i][0] = x + (i % 2) * ((this.width / 3 << 1) + 2) - this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = y - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            }
            else {
                this.slotPositions[i][0] = x + (i % 2) * ((this.width / 3 << 1) + 2);
                this.slotPositions[i][1] = y - this.rowHeight / 2 + i / 2 * this.rowHeight;
            }
        }
        if (MainCanvas.hasPointerEvents) {
            // With pointer input the panel starts with no slot selected and its buttons go into
            // items, which drawInfo draws and updateWidgets polls.
            this.extraHeight = -1;
            this.button.configure(this.x + this.maxWidth / 2 + this.titleWidth / 2, this.y - 20 + 8, GamePanel.buttonA, "");
            this.items.add(this.button);
            if (this.closeButton != null) {
                this.closeButton = InterfaceDrawer.positionWidget(this.closeButton, 0);
                this.items.add(this.closeButton);
            }
        }
        else {
            // Key-driven panels get 10 px more height and preload the item of the current
            // selection so its tooltip can time in.
            this.height += 10;
            this.tooltipShown = false;
            this.tooltip = (Item)creature.chatBubble.get(new StringBuffer().append(this.extraHeight).toString());
        }
        this.pvpIcons = this.button;
        this.initialized = false;
    }
    
    public final void handleDrag(final int n, final int n2) {
        switch (n) {
            case 0: {
                EnhancePanel.selected = null;
                break;
            }
            case 1: {
                MainCanvas.closeAllScreens();
                EnhancePanel.selected = null;
                break;
            }
            case 2: {
                if (EnhancePanel.selected != null) {
                    // Reports the selected message's key, then removes that exact object, compared
                    // by identity, from the crew screen's request list.
                    PacketSender3.getInstance().sendByteShortByte((byte)1, (short)EnhancePanel.selected.key, (byte)0);
                    if (MainCanvas.crewScreen.requests != null) {
                        for (int i = 0; i < MainCanvas.crewScreen.requests.size(); ++i) {
                            final Message message;
                            if ((message = (Message)MainCanvas.crewScreen.requests.get(i)) == EnhancePanel.selected) {
                                MainCanvas.crewScreen.requests.remove(message);
                                return;
                            }
                        }
                        return;
                    }
                }
                // Action 2 returns without reaching super.handleDrag; actions 0, 1 and unknown ids
                // fall through to it.
                return;
            }
            default: {
                break;
            }
        }
        super.handleDrag(n, n2);
    }

    public final void drawInfo(final Painter painter) {
        MainCanvas.resetClip(painter);
        int n = this.y + 4;
        final int n2 = this.x + this.width / 2;
        // The frame extends 5 px beyond each side, 32 px above the content to hold the title, and
        // 12 px below it.
        this.drawFrame(painter, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.width / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
        InterfaceDrawer.drawTextShadow8(painter, this.owner.name, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
        painter.setClip(GameCanvas.centerX - this.maxWidth / 2, this.y, this.maxWidth, this.height);
        n += 4;
        Object o;
        // The clan icon is drawn only when a sprite and its image both exist; n3 shifts it left by
        // half the clan name's width.
        if (this.owner.clan != null && (o = Item2.getSprite(this.owner.clan.iconId)) != null && ((Sprite4)o).image != null) {
            final int n3 = -Fonts.smallFont.stringWidth(this.owner.clan.name) / 2;
            if (((Sprite4)o).ratio == -1) {
                ((Sprite4)o).refreshSizeAndRatio();
            }
            // A ratio of 1 or less is a single image; a larger ratio is a vertical strip of that
            // many square frames, each width px tall.
            if (((Sprite4)o).ratio <= 1) {
                painter.drawImage(((Sprite4)o).image, this.x + this.width / 2 + n3, n, 3);
            }
            else {
                int n4;
                // Each frame holds for more than 3 counter ticks and the last frame for more than
                // 15; for a ratio of 4, frames 0 to 2 flip quickly, frame 3 pauses, then it wraps
                // to 0.
                if (this.animFrame >= ((Sprite4)o).ratio - 1) {
                    n4 = 15;
                }
                else {
                    n4 = 3;
                }
                // The absolute difference also lets the frame advance when lastFrameTime is ahead
                // of frameCounter.
                if (MathUtils.abs(MainCanvas.frameCounter - this.lastFrameTime) > n4) {
                    ++this.animFrame;
                    if (this.animFrame >= ((Sprite4)o).ratio) {
                        this.animFrame = 0;
                    }
                    this.lastFrameTime = MainCanvas.frameCounter;
                }
                painter.drawRegion(((Sprite4)o).image, 0, this.animFrame * ((Sprite4)o).width, ((Sprite4)o).width, ((Sprite4)o).width, 0, this.x + this.width / 2 + n3, n, 3);
            }
            Fonts.smallFont.drawString(painter, this.owner.clan.name, this.x + this.width / 2 + 9, n - 6, 2);
        }
        n += 15;
        // Level 100 swaps in the max-level badge and, below, prestige in place of level.
        if (this.owner.level == 100) {
            o = GameMapScreen.maxLevelBadge;
        }
        else {
            o = GameMapScreen.levelBadge;
        }
        painter.drawImage((Picture)o, n2 - 47 + 7, n, 0);
        GameMapScreen.drawPanelBar(painter, (byte)1, this.owner.hp, this.owner.hpCap, n2 - 47 + 18, n, 0, 9, 66, 0, false, 0, false, this.owner.hpExtra);
        n += 11;
        // The second bar shows startHp out of baseHpCap with no extra part.
        GameMapScreen.drawPanelBar(painter, (byte)2, this.owner.startHp, this.owner.baseHpCap, n2 - 47 + 18, n, 0, 9, 66, 0, false, 0, false, 0);
        n += 9;
        int n4;
        // Progress is stored in tenths of a percent. For example, 473 prints as "47,3%" and fills
        // 47*65/100 = 30 px of the bar.
        if (this.owner.level == 100) {
            final StringBuffer sb = new StringBuffer();
            sb.append(this.owner.prestige);
            sb.append(" + ");
            sb.append(this.owner.prestigeProgress / 10);
            sb.append(",");
            sb.append(this.owner.prestigeProgress % 10);
            sb.append("%");
            Fonts.numberFont.drawString(painter, sb.toString(), n2 - 47 + 20, n, 0);
            n += 10;
            n4 = this.owner.prestigeProgress / 10 * 65 / 100;
        }
        else {
            final StringBuffer sb2 = new StringBuffer();
            sb2.append(this.owner.level);
            sb2.append(" + ");
            sb2.append(this.owner.levelProgress / 10);
            sb2.append(",");
            sb2.append(this.owner.levelProgress % 10);
            sb2.append("%");
            Fonts.numberFont.drawString(painter, sb2.toString(), n2 - 47 + 20, n, 0);
            n += 10;
            n4 = this.owner.levelProgress / 10 * 65 / 100;
        }
        // Dark 65 px track, green fill, then white marks at 13, 26, 39 and 52 px that split it
        // into five parts.
        painter.setColor(-15519213);
        painter.fillRect(n2 - 47 + 18, n, 65, 2);
        if (n4 > 0) {
            painter.setColor(-13263058);
            painter.fillRect(n2 - 47 + 18, n, n4, 2);
        }
        for (int i = 1; i < 5; ++i) {
            painter.setColor(-1);
            painter.fillRect(n2 - 47 + 18 + i * 13, n, 1, 2);
        }
        for (int j = 0; j < SlotPanel.slotCount; ++j) {
            // Only the first eight slots get a frame; slots 8 and 9 show just their item, if any.
            if (j < 8) {
                InterfaceDrawer.drawSlotFrame(painter, this.slotPositions[j][0] - 1, this.slotPositions[j][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte)0, 3);
            }
            final Item item;
            if ((item = (Item)this.owner.chatBubble.get(String.valueOf(j))) != null) {
                item.drawIcon(painter, this.slotPositions[j][0] + this.rowHeight / 2 - 1, this.slotPositions[j][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
                item.drawOverlay(painter, this.slotPositions[j][0] + this.rowHeight / 2 - 1, this.slotPositions[j][1] + this.rowHeight / 2 - 1, this.rowHeight);
            }
            // The selected slot gets a double white outline, 23 and 21 px wide.
            if (this.extraHeight == j) {
                painter.setColor(-1);
                painter.drawRect(this.slotPositions[j][0], this.slotPositions[j][1], this.rowHeight - 4, this.rowHeight - 4);
                painter.drawRect(this.slotPositions[j][0] + 1, this.slotPositions[j][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
            }
        }
        this.owner.drawStatusIcons(painter, n + 26 + this.extraSpace, n2);
        this.owner.drawModel(painter, n2, n + 50 + this.extraSpace, true);
        // Buttons and the tooltip are drawn after the clip is cleared so they can extend past the
        // content area.
        MainCanvas.resetClip(painter);
        int k = 0;
        if (this.items != null) {
            while (k < this.items.size()) {
                ((ButtonWidget)this.items.get(k)).drawButton(painter, ((ButtonWidget)this.items.get(k)).posX, ((ButtonWidget)this.items.get(k)).posY);
                ++k;
            }
        }
        super.drawFlash(painter);
        if (this.tooltipShown) {
            // The tooltip comes last so it covers the slots and the model.
            if (this.tooltip != null) {
                GamePanel.drawItemInfo(painter, this.tooltip, (String)null, (byte)0, this.tooltipX, this.tooltipY, this.tooltip.cellWidth, this.tooltip.cellHeight, false, this.owner, 0);
            }
        }
    }

    public final void reset() {
        // Relies on extraHeight being a valid slot index whenever tooltip is set, since it indexes
        // slotPositions.
        if (this.tooltip != null && !this.tooltipShown && ++this.pendingTicks >= 10) {
            final Item tooltip = this.tooltip;
            final int n = this.slotPositions[this.extraHeight][0] + this.rowHeight / 2;
            final int n2 = this.slotPositions[this.extraHeight][1] + this.rowHeight;
            final int n3 = n;
            this.tooltipShown = true;
            this.pendingTicks = 0;
            int cellWidth = 100;
            int cellHeight = 40;
            if (tooltip != null) {
                cellWidth = tooltip.cellWidth;
                cellHeight = tooltip.cellHeight;
            }
            // keep the tooltip inside the screen, above the footer
            this.tooltipX = n3 - cellWidth / 2;
            if (this.tooltipX + cellWidth > GameCanvas.screenWidth - 8) {
                this.tooltipX = GameCanvas.screenWidth - cellWidth - 8;
            }
            if (this.tooltipX < 8) {
                this.tooltipX = 8;
            }
            this.tooltipY = n2;
            if (this.tooltipY + cellHeight > GameCanvas.screenHeight - MainCanvas.footerHeight - 8) {
                this.tooltipY = GameCanvas.screenHeight - MainCanvas.footerHeight - cellHeight - 8;
            }
            if (this.tooltipY < 8) {
                this.tooltipY = 8;
            }
        }
        if (!this.initialized) {
            this.initialized = true;
            for (int i = 0; i < WorldScreen.entities.size(); ++i) {
                final Creature4 creature4;
                // Finds a live entity of kind 0 with the owner's name to copy its badge and emblem
                // ids.
                if ((creature4 = (Creature4)WorldScreen.entities.get(i)) != null && !creature4.removed && creature4.kind == 0 && creature4.name.compareTo(this.owner.name) == 0) {
                    this.owner.badgeId = creature4.badgeId;
                    this.owner.emblemId = creature4.emblemId;
                    if (this.owner.badgeId >= 0) {
                        this.extraHeight6 += 15;
                    }
                    if (this.owner.emblemId >= 0) {
                        this.extraHeight6 += 15;
                    }
                    // extraSpace only grows; with both ids set, 30 replaces a smaller constructor
                    // value such as 23.
                    if (this.extraHeight6 > this.extraSpace) {
                        this.extraSpace = this.extraHeight6;
                    }
                    // A match ends the call early, so super.reset is skipped on that first call;
                    // with no match it still runs.
                    return;
                }
            }
        }
        super.reset();
    }

    public final void activateCurrent() {
        boolean b = false;
        final int extraHeight = this.extraHeight;
        // With no selection, the first direction press selects slot 0 and clears the pressed keys.
        if (this.extraHeight == -1 && (MainCanvas.isGroupPressed(0) || MainCanvas.isGroupPressed(2) || MainCanvas.isGroupPressed(1) || MainCanvas.isGroupPressed(3))) {
            b = true;
            this.extraHeight = 0;
            MainCanvas.clearKeyPressed();
        }
        // Group 0 and group 2 step one slot back and forward; group 1 and group 3 step one row of
        // two, but only while that stays inside the grid.
        if (MainCanvas.isGroupPressed(0)) {
            this.extraHeight--;
            b = true;
            MainCanvas.clearGroup(0);
        }
        else if (MainCanvas.isGroupPressed(2)) {
            this.extraHeight++;
            b = true;
            MainCanvas.clearGroup(2);
        }
        else if (MainCanvas.isGroupPressed(1)) {
            if (this.extraHeight >= 2) {
                this.extraHeight -= 2;
            }
            b = true;
            MainCanvas.clearGroup(1);
        }
        else if (MainCanvas.isGroupPressed(3)) {
            if (this.extraHeight < SlotPanel.slotCount - 2) {
                this.extraHeight += 2;
            }
            b = true;
            MainCanvas.clearGroup(3);
        }
        if (b) {
            // An empty slot 8 or 9 hands the selection to its filled neighbour; if both are empty
            // the previous selection is restored and super.activateCurrent is skipped. For
            // example, slot 7 plus group 2 reaches 8, which jumps to 9 when only 9 holds an item.
            if (this.extraHeight == 8) {
                if ((Item)this.owner.chatBubble.get(new StringBuffer().append(this.extraHeight).toString()) == null) {
                    if ((Item)this.owner.chatBubble.get("9") == null) {
                        this.extraHeight = extraHeight;
                        return;
                    }
                    this.extraHeight = 9;
                }
            }
            else if (this.extraHeight == 9 && (Item)this.owner.chatBubble.get(new StringBuffer().append(this.extraHeight).toString()) == null) {
                if ((Item)this.owner.chatBubble.get("8") == null) {
                    this.extraHeight = extraHeight;
                    return;
                }
                this.extraHeight = 8;
            }
            // Stepping outside 0 to slotCount - 1, such as below slot 0, clears the selection and
            // the tooltip.
            if (this.extraHeight >= 0 && this.extraHeight < SlotPanel.slotCount) {
                if (extraHeight != this.extraHeight) {
                    // pendingTicks is not reset here, so the new slot's tooltip delay continues
                    // from the count already reached.
                    this.tooltipShown = false;
                    this.tooltip = (Item)this.owner.chatBubble.get(new StringBuffer().append(this.extraHeight).toString());
                }
            }
            else {
                this.extraHeight = -1;
                this.tooltipShown = false;
                this.tooltip = null;
            }
        }
        super.activateCurrent();
    }

    public final void updateWidgets() {
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); ++i) {
                ((ButtonWidget)this.items.get(i)).updateInput();
            }
        }
        // A click on a slot selects it and consumes the click; a click that hits no slot clears
        // the selection.
        if (MainCanvas.pointerClicked) {
            boolean b = true;
            int j = 0;
            while (j < SlotPanel.slotCount) {
                // Slot 8 or 9 is skipped when the owner's slot is empty.
                if ((j == 8 || j == 9) && (Item)this.owner.chatBubble.get(String.valueOf(j)) == null) {
                    ++j;
                    continue;
                }
                // The hit area starts 2 px up and left of the slot corner and is rowHeight (27 px)
                // square.
                if (MainCanvas.pointerClickHit(this.slotPositions[j][0] - 2, this.slotPositions[j][1] - 2, this.rowHeight, this.rowHeight)) {
                    b = false;
                    // Clicking the already selected slot keeps its tooltip state, so a shown
                    // tooltip stays up.
                    if (j != this.extraHeight) {
                        this.extraHeight = j;
                        this.tooltip = (Item)this.owner.chatBubble.get(new StringBuffer().append(this.extraHeight).toString());
                        this.tooltipShown = false;
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }
                ++j;
            }
            if (b) {
                this.tooltip = null;
                this.tooltipShown = false;
                this.extraHeight = -1;
            }
        }
        super.updateWidgets();
    }

    /**
     * Has the same effect as resetSelected: the next panel shows no accept button until selected
     * is set again.
     */
    public static void clears() {
        EnhancePanel.selected = null;
    }
}
