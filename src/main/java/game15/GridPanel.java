/*
 * A popup showing one character's details: a name header, the worn item with an optionally
 * animated icon, rank icon, two stat rows, a rate bar, a grid of item slots, and the character's
 * body drawn below the grid. The inherited spacing field holds the selected slot index, with -1
 * meaning none, and both handleKeys and updateHover move it. Changing the selection resets a tick
 * counter that reset advances, so an item card appears only after a short delay. When the shared
 * selected3 entry's title matches the owner's name, an accept widget is added, and action 2 sends
 * that entry's id and removes it from the shop scene's list.
 */
package game15;

public final class GridPanel extends Popup
{
    /**
     * Character whose data is drawn; its items map is keyed by the slot index written as a decimal
     * string.
     */
    private Character2 owner;
    private int titleWidth;
    /**
     * Counts reset calls since the selected slot changed; the tooltip appears when it reaches 10.
     */
    private int hoverTicks;
    /**
     * Top-left x,y of each slot, computed once in the constructor and read by paint, reset and
     * updateHover.
     */
    private int[][] slotPositions;
    private ItemTemplate hoverTooltip;
    private int tooltipX;
    private int tooltipY;
    /**
     * Grows by 15 for each buff or debuff level found during the one-time player scan in reset.
     */
    private int extraRows;
    /**
     * Vertical offset added below the grid before the name line and body are drawn; set in the
     * constructor and possibly raised in reset.
     */
    private int extraHeight4;
    private boolean tooltipShown;
    /**
     * Makes the player-list scan in reset run only once per panel.
     */
    private boolean initialized;
    /**
     * Shared across all panels; cleared by actions 0 and 1 and by resetSelected and clearSelected.
     */
    public static ChatEntry selected3;
    private Widget hintWidget;
    /**
     * Frame counter value when the icon animation last advanced; works with frameIndex.
     */
    private int lastFrameTime;
    private int frameIndex;
    
    /**
     * Runs once when the class loads, so selected3 is null before any panel is built.
     */
    static
    {
    	Static.regClass(144);
    	initStatics();
    }
    
    public static void resetSelected()
    {
        selected3 = null;
    }
    
    public static void initStatics()
    {
        IntList.add(109);
        resetSelected();
    }
    
    public GridPanel(final Character2 character) {
        super();
        this.titleWidth = 120;
        this.extraHeight4 = 0;
        this.tooltipShown = false;
        this.initialized = false;
        this.lastFrameTime = 0;
        this.frameIndex = 0;
        this.owner = character;
        this.hintWidget = null;
        this.components.reset();
        this.okButton = new Widget(GameStrings.closeLabel, 1, this);
        this.okButton = PanelRenderer.placeWidget(this.okButton, 2);
        // The accept widget exists only when the selected entry's title equals the owner's name
        // exactly.
        if (GridPanel.selected3 != null && GridPanel.selected3.title.compareTo(this.owner.name) == 0) {
            this.hintWidget = new Widget(GameStrings.acceptLabel, 2, this);
            this.hintWidget = PanelRenderer.placeWidget(this.hintWidget, 0);
            this.hintWidget = PanelRenderer.placeWidget(this.hintWidget, 1);
            this.primaryWidget = this.hintWidget;
        }
        this.secondaryWidget = this.okButton;
        this.width = 160;
        this.extraHeight4 = 0;
        // Only the part of extraHeight4 above 15 enlarges the panel: bonusValue 60 gives 8, a
        // pending count adds 15 for 23, so height becomes 140 + 8 = 148.
        if (character.bonusValue > 52) {
            this.extraHeight4 += character.bonusValue - 52;
        }
        if (character.pendingCount > 0) {
            this.extraHeight4 += 15;
        }
        this.height = 140;
        if (this.extraHeight4 > 15) {
            this.height += this.extraHeight4 - 15;
        }
        this.x = GameScreen2.centerX - this.width / 2;
        this.y = GameScreen2.centerY - this.height / 2;
        this.rowHeight = 27;
        // Slots form two columns, even indexes left and odd right, with slots 8 and 9 pulled
        // inward. With width 160 and rowHeight 27: left = x+13 and the column step is 53*2+2 =
        // 108, so slot 0 is at (x+13, y+22), slot 7 at (x+121, y+103), slot 8 at (x+46, y+109) and
        // slot 9 at (x+88, y+109).
        this.slotPositions = new int[SlotScreen.slotCount][];
        final int top = this.y + this.rowHeight - 7 + 15;
        final int left = this.x + this.width / 6 - this.rowHeight / 2;
        for (int i = 0; i < this.slotPositions.length; ++i) {
            this.slotPositions[i] = new int[2];
            if (i == 8) {
                this.slotPositions[i][0] = left + i % 2 * ((this.width / 3 << 1) + 2) + this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = top - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            }
            else if (i == 9) {
                this.slotPositions[i][0] = left + i % 2 * ((this.width / 3 << 1) + 2) - this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = top - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            }
            else {
                this.slotPositions[i][0] = left + i % 2 * ((this.width / 3 << 1) + 2);
                this.slotPositions[i][1] = top - this.rowHeight / 2 + i / 2 * this.rowHeight;
            }
        }
        // On touch screens nothing starts selected and the close button sits at the right end of
        // the title pill; otherwise the panel is 10 pixels taller and the item under the current
        // spacing value is loaded for the delayed tooltip.
        if (GameMain.touchEnabled) {
            this.spacing = -1;
            this.okButton.configure(this.x + this.maxWidth / 2 + this.titleWidth / 2, this.y - 20 + 8, ItemPanel.headerFont, "");
            this.components.add(this.okButton);
            if (this.hintWidget != null) {
                this.hintWidget = PanelRenderer.placeWidget(this.hintWidget, 0);
                this.components.add(this.hintWidget);
            }
        }
        else {
            this.height += 10;
            this.tooltipShown = false;
            this.hoverTooltip = (ItemTemplate)character.items.get(new StringBuffer().append(this.spacing).toString());
        }
        this.slotWidget3 = this.okButton;
        this.initialized = false;
    }
    
    @Override
    public final void onRelease(final int action, final int extra) {
        // Actions 0 and 1 fall through to the superclass after clearing selected3; action 2 always
        // returns without it.
        switch (action) {
            case 0: {
                GridPanel.selected3 = null;
                break;
            }
            case 1: {
                GameMain.closeAllPopups();
                GridPanel.selected3 = null;
                break;
            }
            case 2:
                if (GridPanel.selected3 != null) {
                    PacketSender2.getInstance().sendByteShortByte((byte)1, (short)GridPanel.selected3.entryId, (byte)0);
                    if (GameMain.shopScene.source != null) {
                    	ChatEntry entry;
                        // Entries are matched by identity, and the loop returns right after
                        // removing so no index is skipped.
                        for (int i = 0; i < GameMain.shopScene.source.size(); ++i) {
                            if ((entry = (ChatEntry)GameMain.shopScene.source.get(i)) == GridPanel.selected3) {
                                GameMain.shopScene.source.remove(entry);
                                return;
                            }
                        }
                        return;
                    }
                }
                return;
        }
        super.onRelease(action, extra);
    }
    
    public final void paint(final Painter painter) {
        GameMain.applyCamera(painter);
        final int rowY = this.y + 4;
        final int midX = this.x + this.width / 2;
        // Background first, then the title pill and name, then a clip to the panel body so content
        // below cannot spill over the header.
        this.drawBackground(painter, this.x - 5, this.y - 32, this.maxWidth + 10, this.height + 44);
        painter.setColor(-805042);
        painter.fillRoundRect(this.x + this.width / 2 - this.titleWidth / 2, this.y - 20, this.titleWidth, 16);
        PanelRenderer.drawOutlinedText(painter, this.owner.name, this.x + this.maxWidth / 2, this.y - 18, 2, 6, 5);
        painter.setClip(GameScreen2.centerX - this.maxWidth / 2, this.y, this.maxWidth, this.height);
        int curY = rowY + 4;
        SpriteHandle sprite;
        // The worn item is drawn only when its icon and the icon's image both exist.
        if (this.owner.wornItem != null && (sprite = ItemDef.lookupIcon(this.owner.wornItem.iconId)) != null && sprite.image != null) {
            final int nameOffset = -Fonts.smallFont.getWidth(this.owner.wornItem.name) / 2;
            // A scale of -1 means the frame count has not been computed yet; it is filled in
            // lazily here.
            if (sprite.scale == -1) {
                sprite.updateScale();
            }
            if (sprite.scale <= 1) {
                painter.drawImage(sprite.image, this.x + this.width / 2 + nameOffset, curY, 3);
            }
            else {
            	int delay;
                // The scale is used as a frame count: frames are stacked vertically as
                // sprite.width squares and drawRegion picks the one at frameIndex * width. With
                // scale 4, frames 0 to 2 advance once the counter difference exceeds 3, while
                // frame 3 waits until it exceeds 15 before wrapping to 0.
                if (this.frameIndex >= sprite.scale - 1) {
                    delay = 15;
                }
                else {
                    delay = 3;
                }
                if (MathUtil.abs(GameMain.frameCounter - this.lastFrameTime) > delay) {
                    ++this.frameIndex;
                    if (this.frameIndex >= sprite.scale) {
                        this.frameIndex = 0;
                    }
                    this.lastFrameTime = GameMain.frameCounter;
                }
                painter.drawRegion(sprite.image, 0, this.frameIndex * sprite.width, sprite.width, sprite.width, 0, midX + nameOffset, curY, 3);
            }
            Fonts.smallFont.drawText(painter, this.owner.wornItem.name, midX + 9, curY - 6, 2);
        }
        curY += 15;
        ScaledImage icon;
        // Rank 100 shows the max-rank icon with baseRate and rateBonus; any other rank shows the
        // rank with rateValue.
        if (this.owner.rank == 100) {
            icon = GameScreen.maxRankIcon;
        }
        else {
            icon = GameScreen.rankIcon;
        }
        painter.drawImage(icon, midX - 47 + 7, curY, 0);
        GameScreen.drawStatRow(painter, (byte)1, this.owner.hpCurrent, this.owner.hpMax, midX - 47 + 18, curY, 0, 9, 66, 0, false, 0, false, this.owner.hpBonus);
        curY += 11;
        GameScreen.drawStatRow(painter, (byte)2, this.owner.mpCurrent, this.owner.mpMax, midX - 47 + 18, curY, 0, 9, 66, 0, false, 0, false, 0);
        curY += 9;
        int fillWidth;
        if (this.owner.rank == 100) {
            // The bonus is in tenths of a percent printed with a comma: 457 reads "45,7%", and the
            // bar fill is 45 * 70 / 100 = 31 pixels.
            Fonts.fontRenderer.drawText(painter, new StringBuffer().append(this.owner.baseRate).append(" + ").append(this.owner.rateBonus / 10).append(",").append(this.owner.rateBonus % 10).append("%").toString(), midX - 47 + 20, curY, 0);
            curY += 10;
            fillWidth = this.owner.rateBonus / 10 * 70 / 100;
        }
        else {
            Fonts.fontRenderer.drawText(painter, new StringBuffer().append(this.owner.rank).append(" + ").append(this.owner.rateValue / 10).append(",").append(this.owner.rateValue % 10).append("%").toString(), midX - 47 + 20, curY, 0);
            curY += 10;
            fillWidth = this.owner.rateValue / 10 * 70 / 100;
        }
        // Dark 65-pixel track, then the fill over it when positive.
        painter.setColor(-15519213);
        painter.fillRect(midX - 47 + 18, curY, 65, 2);
        if (fillWidth > 0) {
            painter.setColor(-13263058);
            painter.fillRect(midX - 47 + 18, curY, fillWidth, 2);
        }
        // Four 1-pixel white marks at offsets 13, 26, 39 and 52 split the track into five equal
        // parts.
        for (int tick = 1; tick < 5; ++tick) {
            painter.setColor(-1);
            painter.fillRect(midX - 47 + 18 + tick * 13, curY, 1, 2);
        }
        for (int slot = 0; slot < SlotScreen.slotCount; ++slot) {
            // Only slots 0 to 7 get a frame; slots 8 and 9 show just their item when present.
            if (slot < 8) {
                PanelRenderer.drawFrame(painter, this.slotPositions[slot][0] - 1, this.slotPositions[slot][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte)0, 3);
            }
            ItemTemplate item;
            if ((item = (ItemTemplate)this.owner.items.get(String.valueOf(slot))) != null) {
                item.draw(painter, this.slotPositions[slot][0] + this.rowHeight / 2 - 1, this.slotPositions[slot][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
                item.drawMarked(painter, this.slotPositions[slot][0] + this.rowHeight / 2 - 1, this.slotPositions[slot][1] + this.rowHeight / 2 - 1, this.rowHeight);
            }
            // The selected slot gets a double white outline just inside its frame.
            if (this.spacing == slot) {
                painter.setColor(-1);
                painter.drawRect(this.slotPositions[slot][0], this.slotPositions[slot][1], this.rowHeight - 4, this.rowHeight - 4);
                painter.drawRect(this.slotPositions[slot][0] + 1, this.slotPositions[slot][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
            }
        }
        // Both the name line and the body are pushed down by extraHeight4 so buff rows fit above
        // them.
        this.owner.drawNameLine(painter, curY + 26 + this.extraHeight4, midX);
        final int statsY = curY + (50 + this.extraHeight4);
        this.owner.drawBody(painter, midX, statsY, true);
        GameMain.applyCamera(painter);
        Widget widget;
        if (this.components != null) {
            for (int i = 0; i < this.components.size(); ++i) {
                (widget = (Widget)this.components.get(i)).drawAt(painter, widget.posX, widget.posY);
            }
        }
        super.paintChildren(painter);
        // The item card is drawn last so it overlays the slots and widgets.
        if (this.tooltipShown && this.hoverTooltip != null) {
            ItemPanel.drawItemCard(painter, this.hoverTooltip, null, (byte)0, this.tooltipX, this.tooltipY, this.hoverTooltip.width, this.hoverTooltip.height, false, this.owner, 0);
        }
    }
    
    public final void reset() {
        // Whenever hoverTooltip is non-null, spacing must index a valid slot, since the anchor is
        // read from slotPositions. On the tenth counted call the card is anchored at the slot's
        // horizontal centre and bottom edge.
        if (this.hoverTooltip != null && !this.tooltipShown && ++this.hoverTicks >= 10) {
            this.tooltipShown = true;
            this.updateTooltipPos(this.hoverTooltip, this.slotPositions[this.spacing][0] + this.rowHeight / 2, this.slotPositions[this.spacing][1] + this.rowHeight);
        }
        // Looks for a living type-0 player with the owner's exact name and copies its buff and
        // debuff levels; each level of 0 or more adds 15 pixels. On a match the method returns
        // early, skipping super.reset for that call; with no match the flag stays set and the scan
        // is not retried.
        if (!this.initialized) {
            this.initialized = true;
            for (int i = 0; i < GameScreen3.players.size(); ++i) {
                Character2 character;
                if ((character = (Character2)GameScreen3.players.get(i)) != null && !character.dead && character.type == 0 && character.name.compareTo(this.owner.name) == 0) {
                    this.owner.debuffLevel = character.debuffLevel;
                    this.owner.buffLevel = character.buffLevel;
                    if (this.owner.debuffLevel >= 0) {
                        this.extraRows += 15;
                    }
                    if (this.owner.buffLevel >= 0) {
                        this.extraRows += 15;
                    }
                    if (this.extraRows > this.extraHeight4) {
                        this.extraHeight4 = this.extraRows;
                    }
                    return;
                }
            }
        }
        super.reset();
    }
    
    // Places the tooltip card centred below the anchor, kept inside the screen margins.
    private void updateTooltipPos(final ItemTemplate tooltip, final int anchorX, final int anchorY) {
        // Without a tooltip a 100 by 40 card is assumed. Example: anchor x 230, card width 100 and
        // screen width 240 give 180, which overflows 232, so x becomes 132.
        int cardWidth = 100;
        int cardHeight = 40;
        if (tooltip != null) {
            cardWidth = tooltip.width;
            cardHeight = tooltip.height;
        }
        this.tooltipX = anchorX - cardWidth / 2;
        if (this.tooltipX + cardWidth > GameScreen2.screenWidth - 8) {
            this.tooltipX = GameScreen2.screenWidth - cardWidth - 8;
        }
        if (this.tooltipX < 8) {
            this.tooltipX = 8;
        }
        this.tooltipY = anchorY;
        // The bottom limit leaves room for the bottom bar as well as the 8-pixel margin.
        if (this.tooltipY + cardHeight > GameScreen2.screenHeight - GameMain.bottomBarHeight - 8) {
            this.tooltipY = GameScreen2.screenHeight - GameMain.bottomBarHeight - cardHeight - 8;
        }
        if (this.tooltipY < 8) {
            this.tooltipY = 8;
        }
    }
    
    public final void handleKeys() {
        boolean handled = false;
        final int slotSpacing = this.spacing;
        // A first direction press with nothing selected picks slot 0 and clears key states before
        // the step checks below.
        if (this.spacing == -1 && (GameMain.isDirectionHeld(0) || GameMain.isDirectionHeld(2) || GameMain.isDirectionHeld(1) || GameMain.isDirectionHeld(3))) {
            this.spacing = 0;
            GameMain.clearKeyStates();
            handled = true;
        }
        // Directions 0 and 2 step one slot; 1 and 3 step a row of two, and only when the result
        // stays in range.
        if (GameMain.isDirectionHeld(0)) {
            --this.spacing;
            GameMain.releaseDirection(0);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(2)) {
            ++this.spacing;
            GameMain.releaseDirection(2);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(1)) {
            if (this.spacing >= 2) {
                this.spacing -= 2;
            }
            GameMain.releaseDirection(1);
            handled = true;
        }
        else if (GameMain.isDirectionHeld(3)) {
            if (this.spacing < SlotScreen.slotCount - 2) {
                this.spacing += 2;
            }
            GameMain.releaseDirection(3);
            handled = true;
        }
        if (handled) {
            // Landing on an empty slot 8 or 9 jumps to the other one; if both are empty the move
            // is undone and the method returns without calling super.handleKeys. Example: from
            // slot 6 a direction 3 press reaches 8, and with 8 empty but 9 filled the selection
            // ends on 9.
            if (this.spacing == 8) {
                if ((ItemTemplate)this.owner.items.get(new StringBuffer().append(this.spacing).toString()) == null) {
                    if ((ItemTemplate)this.owner.items.get("9") == null) {
                        this.spacing = slotSpacing;
                        return;
                    }
                    this.spacing = 9;
                }
            }
            else if (this.spacing == 9 && (ItemTemplate)this.owner.items.get(new StringBuffer().append(this.spacing).toString()) == null) {
                if ((ItemTemplate)this.owner.items.get("8") == null) {
                    this.spacing = slotSpacing;
                    return;
                }
                this.spacing = 8;
            }
            // Stepping past either end, such as slot 0 with direction 0, clears the selection and
            // the tooltip. A real change reloads the item and restarts the 10-tick delay.
            if (this.spacing >= 0 && this.spacing < SlotScreen.slotCount) {
                if (slotSpacing != this.spacing) {
                    this.tooltipShown = false;
                    this.hoverTicks = 0;
                    this.hoverTooltip = (ItemTemplate)this.owner.items.get(new StringBuffer().append(this.spacing).toString());
                }
            }
            else {
                this.spacing = -1;
                this.tooltipShown = false;
                this.hoverTooltip = null;
            }
        }
        super.handleKeys();
    }
    
    public final void updateHover() {
        if (this.components != null) {
            for (int i = 0; i < this.components.size(); ++i) {
                ((Widget)this.components.get(i)).updateInput();
            }
        }
        // The hit area is the slot grown by 2 pixels up and left, rowHeight square. A hit consumes
        // the release flag; a release outside every slot clears the selection and tooltip.
        if (GameMain.pointerReleased) {
            // Stays 1 until a slot is hit, marking a release that missed every slot.
            int i = 1;
            for (int j = 0; j < SlotScreen.slotCount; ++j) {
                // Slot 8 or 9 is skipped when the owner has nothing there.
                if ((j == 8 || j == 9) && this.owner.items.get(String.valueOf(j)) == null) {
                    continue;
                }
                if (GameMain.isPointerHeldInRect(this.slotPositions[j][0] - 2, this.slotPositions[j][1] - 2, this.rowHeight, this.rowHeight)) {
                    i = 0;
                    if (j != this.spacing) {
                        this.spacing = j;
                        this.hoverTooltip = (ItemTemplate)this.owner.items.get(new StringBuffer().append(this.spacing).toString());
                        this.tooltipShown = false;
                        this.hoverTicks = 0;
                    }
                    GameMain.pointerReleased = false;
                    break;
                }
            }
            if (i != 0) {
                this.hoverTooltip = null;
                this.tooltipShown = false;
                this.spacing = -1;
            }
        }
        super.updateHover();
    }
    
    /**
     * Same effect as resetSelected.
     */
    public static void clearSelected() {
        GridPanel.selected3 = null;
    }
}
