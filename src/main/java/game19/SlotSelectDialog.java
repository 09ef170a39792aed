/*
 * Runs a character inspection dialog. The constructor sizes the panel from the target's hit height
 * and weapon type, and lays out equipment cell coordinates in two columns. It adds an accept
 * button only when the static selectedUnit has the target's name. Each tick, reset times the item
 * tooltip and, once, copies buff and debuff timers from the matching on-screen entity.
 * activateSlot and updateSlots move the focused slot, kept in padding with -1 meaning none, by
 * keys or by pointer. drawPanel renders from those same fields.
 */
package game19;

/**
 * Dialog that shows a character's held item, stats, level progress and equipment slots.
 */
public final class SlotSelectDialog extends DialogWidget {
    /**
     * Width of the rounded title strip behind the name; also used to place the close button in
     * pointer mode.
     */
    private int titleWidth;
    /**
     * Ticks counted in reset while an item is focused but its tooltip is hidden; at 10 the tooltip
     * opens and the count restarts.
     */
    private int hoverDelay;
    private Character target;
    /**
     * Top-left x and y of each equipment cell, indexed by slot number, filled once in the
     * constructor and shared by drawing, hit testing and tooltip placement.
     */
    private int[][] slotPositions;
    /**
     * Item in the focused slot or null; previewX and previewY are computed once, when the tooltip
     * opens.
     */
    private Item previewItem;
    private int previewX;
    private int previewY;
    /**
     * Grows by 15 for each buff or debuff timer found non-negative during the one-time entity scan
     * in reset.
     */
    private int bonusHeight;
    /**
     * Vertical space added above the portrait and figure, first from hit height and weapon, later
     * raised to bonusHeight if that is larger.
     */
    private int extraRows;
    private boolean previewShown;
    /**
     * Makes the entity scan in reset run only once per dialog instance.
     */
    private boolean listChecked;
    /**
     * Shared by all instances; a name match with the target adds the accept button, and action 2
     * sends this contact's key.
     */
    public static Contact selectedUnit;
    private MenuItem extraButton;
    /**
     * Frame counter value at the last animation step of a multi-frame held item icon; blinkFrame
     * is the frame currently shown.
     */
    private int lastBlinkTime;
    private int blinkFrame;

    public static void clearSelectedUnit() {
        selectedUnit = null;
    }

    /**
     * Called from the static initializer, so selectedUnit starts null once the class is set up.
     */
    public static void cinitclone() {
        InitTracker.mark(109);
        clearSelectedUnit();
    }

    public SlotSelectDialog(Character target) {
        this.titleWidth = 120;
        this.hoverDelay = 0;
        this.bonusHeight = 0;
        this.extraRows = 0;
        this.previewShown = false;
        this.listChecked = false;
        this.lastBlinkTime = 0;
        this.blinkFrame = 0;
        this.target = target;
        this.extraButton = null;
        // Emptied first so only the buttons added below in pointer mode are drawn and updated.
        this.children.clear();
        // Close button
        this.mainButton = new MenuItem(GameStrings.closeLabel, 1, this);
        this.mainButton = UiRenderer.positionSlot(this.mainButton, 2);
        // Optional accept button on the left, shown only if the target is the selected unit
        if ((selectedUnit != null) && (selectedUnit.name.compareTo(target.name) == 0)) {
            this.extraButton = new MenuItem(GameStrings.acceptLabel, 2, this);
            this.extraButton = UiRenderer.positionSlot(this.extraButton, 0);
            this.extraButton = UiRenderer.positionSlot(this.extraButton, 1);
            this.leftButton = this.extraButton;
        }
        this.rightButton = this.mainButton;
        this.x = 160;
        this.extraRows = 0;
        // Example: hitHeight 60 with weaponType 1 gives extraRows 8 + 15 = 23, so y becomes 140 +
        // 8 = 148.
        if (target.hitHeight > 52) {
            this.extraRows += target.hitHeight - 52;
        }
        if (target.weaponType > 0) {
            this.extraRows += 15;
        }
        this.y = 140;
        if (this.extraRows > 15) {
            this.y += this.extraRows - 15;
        }
        // Used afterwards as the panel's left and top edges; division binds first, so with x 160
        // the left edge is centerX - 80.
        this.width = MainCanvas.centerX - this.x / 2;
        this.height = MainCanvas.centerY - this.y / 2;
        // Two-column grid of equipment slots; slots 8 and 9 are shifted inward
        this.rowHeight = 27;
        // Even slot indexes go in the left column and odd ones in the right, with row i / 2.
        this.slotPositions = new int[PinEntryScreen.keyCount][];
        int baseRow = this.height + this.rowHeight - 7 + 15;
        int baseCol = this.width + this.x / 6 - this.rowHeight / 2;
        for (int i = 0; i < this.slotPositions.length; i++) {
            this.slotPositions[i] = new int[2];
            if (i == 8) {
                // With x 160 the column step is 2 + (53 << 1) = 108; slot 8 is moved right by 27 *
                // 5 / 4 = 33 and up by 27 - 6 = 21, and slot 9 is moved left by 33 at the same
                // height.
                this.slotPositions[i][0] = baseCol + i % 2 * (2 + (this.x / 3 << 1)) + this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = baseRow - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else if (i == 9) {
                this.slotPositions[i][0] = baseCol + i % 2 * (2 + (this.x / 3 << 1)) - this.rowHeight * 5 / 4;
                this.slotPositions[i][1] = baseRow - this.rowHeight / 2 + i / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
            } else {
                this.slotPositions[i][0] = baseCol + i % 2 * (2 + (this.x / 3 << 1));
                this.slotPositions[i][1] = baseRow - this.rowHeight / 2 + i / 2 * this.rowHeight;
            }
        }
        // With a pointer, no slot starts focused and the buttons join children for tap handling;
        // with keys only, the panel is 10 pixels taller and the preview is loaded from the slot
        // named by the inherited padding.
        if (GameMain.hasPointer) {
            this.padding = -1;
            this.mainButton.setLayout(this.width + this.maxWidth / 2 + this.titleWidth / 2, this.height - 20 + 8, HudScreen.fontRegular, "");
            this.children.add(this.mainButton);
            if (this.extraButton != null) {
                this.extraButton = UiRenderer.positionSlot(this.extraButton, 0);
                this.children.add(this.extraButton);
            }
        } else {
            this.y += 10;
            this.previewShown = false;
            this.previewItem = (Item) target.equipSlots.get("" + this.padding);
        }
        this.currentButton = this.mainButton;
        this.listChecked = false;
    }

    @Override
    public final void onRelease(int actionId, int keyCode) {
        // Action 0 clears selectedUnit and then runs the base handling; 1 also clears all screens
        // first; 2 returns without reaching the base handling.
        switch (actionId) {
            case 0:
                selectedUnit = null;
                break;
            case 1:
                GameMain.clearScreens();
                selectedUnit = null;
                break;
            case 2:
                if (selectedUnit != null) {
                    // Sends byte 1, the contact key as a short, and byte 0, then removes that same
                    // contact object from the pending list, stopping at the first match found.
                    PacketSender2.getInstance().sendByteShortByte((byte) 1, (short) selectedUnit.key, (byte) 0);
                    if (GameMain.tabStrip.pendingList != null) {
                        for (int i = 0; i < GameMain.tabStrip.pendingList.size(); i++) {
                            Contact c;
                            if ((c = (Contact) GameMain.tabStrip.pendingList.get(i)) == selectedUnit) {
                                GameMain.tabStrip.pendingList.remove(c);
                                return;
                            }
                        }
                    }
                }
                return;
        }
        super.onRelease(actionId, keyCode);
    }

    @Override
    public final void drawPanel(ScreenGraphics g) {
        // The scene is painted under the panel here and again after the portrait.
        GameMain.paintScene(g);
        // draw inspection panel
        int sideY = this.height + 4;
        int portraitX = this.width + this.x / 2;
        drawBackground(g, this.width - 5, this.height - 32, this.maxWidth + 10, this.y + 44);
        // title strip
        g.setColor(-805042);
        g.fillRoundRect(this.width + this.x / 2 - this.titleWidth / 2, this.height - 20, this.titleWidth, 16);
        UiRenderer.drawTextEdged(g, this.target.name, this.width + this.maxWidth / 2, this.height - 18, 2, 6, 5);
        // Clips drawing to the panel content area below the title strip, with the clip height
        // taken from y.
        g.setClip(MainCanvas.centerX - this.maxWidth / 2, this.height, this.maxWidth, this.y);
        sideY += 4;
        // draw held item icon (+ name)
        ItemIcon icon;
        if ((this.target.heldItem != null) && ((icon = Item2.findIcon(this.target.heldItem.iconId)) != null) && (icon.sprite != null)) {
            int nameOffset = -Fonts.nameFont.stringWidth(this.target.heldItem.name) / 2;
            // A scale of -1 triggers refreshScale before the value is read; a scale above 1 is
            // used as a count of square frames stacked vertically in the sprite.
            if (icon.scale == -1) {
                icon.refreshScale();
            }
            if (icon.scale <= 1) {
                g.drawImage(icon.sprite, this.width + this.x / 2 + nameOffset, sideY, 3);
            } else {
                // The last frame stays up for more than 15 ticks and the others for more than 3;
                // with scale 4, frames 0 to 2 advance quickly, frame 3 lingers, then the index
                // wraps to 0.
                int frameDelay = (this.blinkFrame >= icon.scale - 1) ? 15 : 3;
                if (MathUtil.abs(GameMain.frameCounter - this.lastBlinkTime) > frameDelay) {
                    this.blinkFrame++;
                    if (this.blinkFrame >= icon.scale) {
                        this.blinkFrame = 0;
                    }
                    this.lastBlinkTime = GameMain.frameCounter;
                }
                g.drawRegion(icon.sprite, 0, this.blinkFrame * icon.spriteWidth, icon.spriteWidth, icon.spriteWidth, 0, this.width + this.x / 2 + nameOffset, sideY, 3);
            }
            // item name text
            Fonts.nameFont.drawString(g, this.target.heldItem.name, this.width + this.x / 2 + 9, sideY - 6, 2);
        }
        sideY += 15;
        // HP bar
        GameImage levelIcon;
        // Level 100 shows the gold icon; any other level shows the coin icon.
        if (this.target.levelNumber == 100) {
            levelIcon = PlayScreen.goldIcon;
        } else {
            levelIcon = PlayScreen.coinIcon;
        }
        g.drawImage(levelIcon, portraitX - 47 + 7, sideY, 0);
        PlayScreen.drawStatRow(g, (byte) 1, this.target.maxHp, this.target.hpBarFrame, portraitX - 47 + 18, sideY, 0, 9, 66, 0, false, 0, false, this.target.bonusValue);
        sideY += 11;
        // EN bar
        PlayScreen.drawStatRow(g, (byte) 2, this.target.energy, this.target.maxEnergy, portraitX - 47 + 18, sideY, 0, 9, 66, 0, false, 0, false, 0);
        sideY += 9;
        // level + next-up progress bar
        int pctWidth;
        // At level 100 the text and bar use levelBonus and levelPercent instead of levelNumber and
        // nextPercent. Percent values are in tenths: 457 prints "45,7%" and fills 457 / 10 * 65 /
        // 100 = 29 pixels of the 65-pixel track.
        if (this.target.levelNumber == 100) {
            Fonts.FontRenderer.drawString(g, "" + this.target.levelBonus + " + " + this.target.levelPercent / 10 + "," + this.target.levelPercent % 10 + "%", portraitX - 47 + 20, sideY, 0);
            sideY += 10;
            pctWidth = this.target.levelPercent / 10 * 65 / 100;
        } else {
            Fonts.FontRenderer.drawString(g, "" + this.target.levelNumber + " + " + this.target.nextPercent / 10 + "," + this.target.nextPercent % 10 + "%", portraitX - 47 + 20, sideY, 0);
            sideY += 10;
            pctWidth = this.target.nextPercent / 10 * 65 / 100;
        }
        // progress bar track
        g.setColor(-15519213);
        g.fillRect(portraitX - 47 + 18, sideY, 65, 2);
        if (pctWidth > 0) {
            g.setColor(-13263058);
            g.fillRect(portraitX - 47 + 18, sideY, pctWidth, 2);
        }
        // 4 tick marks
        for (int tk = 1; tk < 5; tk++) {
            g.setColor(-1);
            g.fillRect(portraitX - 47 + 18 + tk * 13, sideY, 1, 2);
        }
        // draw equipment slot cells
        for (int col = 0; col < PinEntryScreen.keyCount; col++) {
            // Only slots below 8 get a bordered cell; slots 8 and 9 draw only their item when one
            // is equipped.
            if (col < 8) {
                UiRenderer.drawBorderedBox(g, this.slotPositions[col][0] - 1, this.slotPositions[col][1] - 1, this.rowHeight - 2, this.rowHeight - 2, (byte) 0, 3);
            }
            Item it;
            if ((it = (Item) this.target.equipSlots.get(String.valueOf(col))) != null) {
                it.drawSprite(g, this.slotPositions[col][0] + this.rowHeight / 2 - 1, this.slotPositions[col][1] + this.rowHeight / 2 - 1, this.rowHeight - 3);
                it.drawSelected(g, this.slotPositions[col][0] + this.rowHeight / 2 - 1, this.slotPositions[col][1] + this.rowHeight / 2 - 1, this.rowHeight);
            }
            // Two nested white rectangles outline the focused slot; none is drawn while padding is
            // -1.
            if (this.padding == col) {
                g.setColor(-1);
                g.drawRect(this.slotPositions[col][0], this.slotPositions[col][1], this.rowHeight - 4, this.rowHeight - 4);
                g.drawRect(this.slotPositions[col][0] + 1, this.slotPositions[col][1] + 1, this.rowHeight - 6, this.rowHeight - 6);
            }
        }
        // portrait draw
        this.target.drawPortrait(g, sideY + 26 + this.extraRows, portraitX);
        int entityY = sideY + (50 + this.extraRows);
        this.target.drawFrame(g, this.width + this.x / 2, entityY, true);
        GameMain.paintScene(g);
        // draw action buttons
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                MenuItem ct;
                (ct = (MenuItem) this.children.get(i)).drawAt(g, ct.posX, ct.posY);
            }
        }
        super.drawMessage(g);
        // tooltip preview for the focused item
        if (this.previewShown && (this.previewItem != null)) {
            HudScreen.drawItemCell(g, this.previewItem, null, (byte) 0, this.previewX, this.previewY, this.previewItem.panelWidth, this.previewItem.panelHeight, false, this.target, 0);
        }
    }

    // tick
    @Override
    public final void reset() {
        // The tooltip waits for 10 calls on the same focused item; moving focus resets
        // previewShown, which starts the wait again.
        if ((this.previewItem != null) && !this.previewShown) {
            this.hoverDelay++;
            if (this.hoverDelay >= 10) {
                this.previewShown = true;
                this.hoverDelay = 0;
                Item it = this.previewItem;
                // The tooltip is anchored below the focused cell and centered on it, then clamped
                // to an 8-pixel margin. With screen width 240, width 100 and dx 220, x goes from
                // 170 to 132. The left clamp runs last, so it wins when the panel is wider than
                // the screen.
                int dx = this.slotPositions[this.padding][0] + this.rowHeight / 2;
                int dy = this.slotPositions[this.padding][1] + this.rowHeight;
                int n = dx;
                int w = 100;
                int h = 40;
                if (it != null) {
                    w = it.panelWidth;
                    h = it.panelHeight;
                }
                this.previewX = n - w / 2;
                if (this.previewX + w > MainCanvas.screenWidth - 8) {
                    this.previewX = MainCanvas.screenWidth - w - 8;
                }
                if (this.previewX < 8) {
                    this.previewX = 8;
                }
                this.previewY = dy;
                // The bottom limit also leaves out the top bar height.
                if (this.previewY + h > MainCanvas.screenHeight - GameMain.topBarHeight - 8) {
                    this.previewY = MainCanvas.screenHeight - GameMain.topBarHeight - h - 8;
                }
                if (this.previewY < 8) {
                    this.previewY = 8;
                }
            }
        }
        // Looks for the first listed entity still on screen with type 0 and the target's name. Its
        // timers are copied onto the target. The early return skips the base reset on that tick.
        if (!this.listChecked) {
            this.listChecked = true;
            for (int i = 0; i < GameView.entities.size(); i++) {
                Character en;
                if (((en = (Character) GameView.entities.get(i)) != null) && !en.leftScreen && (en.type == 0) && (en.name.compareTo(this.target.name) == 0)) {
                    this.target.buffTimer = en.buffTimer;
                    this.target.debuffTimer = en.debuffTimer;
                    if (this.target.buffTimer >= 0) {
                        this.bonusHeight += 15;
                    }
                    if (this.target.debuffTimer >= 0) {
                        this.bonusHeight += 15;
                    }
                    if (this.bonusHeight > this.extraRows) {
                        this.extraRows = this.bonusHeight;
                    }
                    return;
                }
            }
        }
        super.reset();
    }

    @Override
    public final void activateSlot() {
        boolean moved = false;
        int oldPadding = this.padding;
        // The first directional press with nothing focused moves focus to slot 0 and clears
        // pressed keys before the move checks below.
        if (this.padding == -1 && (GameMain.isActionDown(0) || GameMain.isActionDown(2) || GameMain.isActionDown(1) || GameMain.isActionDown(3))) {
            this.padding = 0;
            GameMain.clearPressedKeys();
            moved = true;
        }
        if (GameMain.isActionDown(0)) {
            // Actions 0 and 2 step by one slot; 1 and 3 step by a row of two, but only while the
            // result stays inside the grid.
            this.padding--;
            GameMain.clearAction(0);
            moved = true;
        } else if (GameMain.isActionDown(2)) {
            this.padding++;
            GameMain.clearAction(2);
            moved = true;
        } else if (GameMain.isActionDown(1)) {
            if (this.padding >= 2) {
                this.padding -= 2;
            }
            GameMain.clearAction(1);
            moved = true;
        } else if (GameMain.isActionDown(3)) {
            if (this.padding < PinEntryScreen.keyCount - 2) {
                this.padding += 2;
            }
            GameMain.clearAction(3);
            moved = true;
        }
        if (moved) {
            // also check for slots 8/9 (extra)
            if (this.padding == 8) {
                if ((Item) this.target.equipSlots.get("" + this.padding) == null) {
                    if ((Item) this.target.equipSlots.get("9") == null) {
                        this.padding = oldPadding;
                        return;
                    }
                    this.padding = 9;
                }
            } else if (this.padding == 9) {
                if ((Item) this.target.equipSlots.get("" + this.padding) == null) {
                    if ((Item) this.target.equipSlots.get("8") == null) {
                        this.padding = oldPadding;
                        return;
                    }
                    this.padding = 8;
                }
            }
            // refresh preview
            if ((this.padding >= 0) && (this.padding < PinEntryScreen.keyCount)) {
                if (oldPadding != this.padding) {
                    this.previewShown = false;
                    this.previewItem = (Item) this.target.equipSlots.get("" + this.padding);
                }
            } else {
                this.padding = -1;
                this.previewShown = false;
                this.previewItem = null;
            }
        }
        super.activateSlot();
    }

    @Override
    public final void updateSlots() {
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((MenuItem) this.children.get(i)).updateInput();
            }
        }
        // Each release is tested against every cell; the first hit focuses that slot and reloads
        // the preview only when the slot changed.
        if (GameMain.pointerReleased) {
            boolean clicked = true;
            for (int i = 0; i < PinEntryScreen.keyCount; i++) {
                // slots 8 and 9 are skipped when the target has nothing equipped there
                if ((i == 8) || (i == 9)) {
                    if ((Item) this.target.equipSlots.get(String.valueOf(i)) == null) {
                        continue;
                    }
                }
                // The hit square is rowHeight wide, starting 2 pixels up and left of the cell
                // origin.
                if (GameMain.isReleaseInside(this.slotPositions[i][0] - 2, this.slotPositions[i][1] - 2, this.rowHeight, this.rowHeight)) {
                    clicked = false;
                    if (i != this.padding) {
                        this.padding = i;
                        this.previewItem = (Item) this.target.equipSlots.get("" + this.padding);
                        this.previewShown = false;
                    }
                    // The release is consumed here, so the base updateSlots does not see it.
                    GameMain.pointerReleased = false;
                    break;
                }
            }
            // Reached when no slot was hit, including when only an empty slot 8 or 9 was skipped,
            // so focus and preview are cleared.
            if (clicked) {
                this.previewItem = null;
                this.previewShown = false;
                this.padding = -1;
            }
        }
        super.updateSlots();
    }

    public static void clears() {
        selectedUnit = null;
    }

    static {
        // Registers class id 144, then runs cinitclone so selectedUnit starts cleared.
        Static.regClass(144);
        cinitclone();
    }
}
