/*
 * Shows one character's details in a centred dialog: a name banner, an optional animated emblem,
 * level, HP and MP bars, a progress bar, a grid of item slots, info lines and a portrait. The
 * constructor sizes the dialog and fixes each slot's top-left corner. render draws everything in
 * one pass, and update runs a delayed hover popup plus a one-time copy of icon ids from a matching
 * scene entity. Key input (activateSelected) and pointer releases (updateHover) both move the
 * inherited field extraHeight, which here holds the selected slot index, with -1 meaning none.
 * Slot items are read from owner.chatBubble using the slot index as a string key.
 */
package game26;

public final class SlotMenuPanel extends Dialog {
    /**
     * Character whose fields, slot items and portrait are drawn; set once in the constructor.
     */
    private Character2 owner;
    /**
     * Width of the rounded name banner, also used to offset the close button from the dialog
     * centre.
     */
    private int titleWidth = 120;
    /**
     * Counts update calls while a slot item is selected and its popup is hidden; at 10 the popup
     * opens and the count restarts.
     */
    private int hoverTicks;
    /**
     * Top-left x and y of each slot, one pair per QuickDialScreen.slotCount entry, computed in the
     * constructor and used for drawing and pointer hit tests.
     */
    private int[][] slotPositions;
    /**
     * Item in the selected slot, or null when nothing is selected or the slot is empty; a non-null
     * value starts the popup timer.
     */
    private InventoryItem hoveredSlotItem;
    /**
     * Popup position, computed in update once the hover delay ends and kept inside the screen
     * margins.
     */
    private int popupX;
    private int popupY;
    /**
     * Sums 15 for each non-negative icon id found during the one-time entity scan in update.
     */
    private int pendingExtraHeight;
    /**
     * Extra vertical space that pushes the info lines and portrait down; set in the constructor
     * and only ever raised afterwards.
     */
    private int extraHeight8 = 0;
    private boolean popupVisible = false;
    /**
     * Stays false until the first update call performs the entity scan.
     */
    private boolean initialized = false;
    /**
     * Shared by all instances; a request whose sender matches the owner's name adds an accept
     * button.
     */
    public static ChatMessage selectedAnimal;
    private ActionButton helpButton;
    private int lastFrameTime = 0;
    /**
     * Current emblem animation frame, advanced in render when enough frame-counter ticks have
     * passed.
     */
    private int frameIndex16 = 0;

    static {
        // Runs once when the class loads; cinitclone then clears the shared selection.
        Static.regClass(144);
        cinitclone();
    }

    public static void resetSelected() {
        selectedAnimal = null;
    }

    public static void cinitclone() {
        Loader.addValue(109);
        resetSelected();
    }

    /**
     * Builds the buttons and layout. With height 70 and extraInfo > 0, extraHeight8 = 18 + 15 =
     * 33, so the dialog height becomes 140 + (33 - 15) = 158.
     */
    public SlotMenuPanel(Character2 character) {
        this.owner = character;
        this.helpButton = null;
        this.widgets.clear();

        this.actionButton = new ActionButton(Strings.closeLabel, 1, this);
        this.actionButton = InterfaceDrawer.positionWidget(this.actionButton, 2);

        // The accept button is created only when the pending request's sender compares equal to
        // the owner's name.
        if (selectedAnimal != null && selectedAnimal.sender.compareTo(this.owner.name) == 0) {
            this.helpButton = new ActionButton(Strings.acceptLabel, 2, this);
            this.helpButton = InterfaceDrawer.positionWidget(this.helpButton, 0);
            this.helpButton = InterfaceDrawer.positionWidget(this.helpButton, 1);
            this.moveImages = this.helpButton;
        }

        this.fireImages = this.actionButton;
        this.width = 160;
        this.extraHeight8 = 0;

        if (character.height > 52) {
            this.extraHeight8 += character.height - 52;
        }
        if (character.extraInfo > 0) {
            this.extraHeight8 += 15;
        }

        this.height = 140;
        // The first 15 pixels of extra space fit in the base height; only the excess grows the
        // dialog.
        if (this.extraHeight8 > 15) {
            this.height += this.extraHeight8 - 15;
        }

        this.posX = LoopCanvas.centerX - this.width / 2;
        this.posY = LoopCanvas.centerY - this.height / 2;
        this.rowHeight = 27;

        // With width 160 and rowHeight 27, slots form two columns at posX+13 and posX+121, with
        // rows starting at posY+22 and stepping down by 27.
        this.slotPositions = new int[QuickDialScreen.slotCount][];
        int slotTopY = this.posY + this.rowHeight - 7 + 15;
        int slotLeftX = this.posX + this.width / 6 - this.rowHeight / 2;

        for (int slotIndex = 0; slotIndex < this.slotPositions.length; ++slotIndex) {
            this.slotPositions[slotIndex] = new int[2];
            // Slot 8 is moved 33 pixels right of the left column and one row up, landing at
            // posX+46, posY+109, so it sits between the columns under the last regular row.
            if (slotIndex == 8) {
                this.slotPositions[slotIndex][0] = slotLeftX + slotIndex % 2 * ((this.width / 3 << 1) + 2)
                        + this.rowHeight * 5 / 4;
                this.slotPositions[slotIndex][1] = slotTopY - this.rowHeight / 2
                        + slotIndex / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
                continue;
            }
            // Slot 9 mirrors slot 8: it is moved 33 pixels left of the right column to posX+88 on
            // the same y, posY+109.
            if (slotIndex == 9) {
                this.slotPositions[slotIndex][0] = slotLeftX + slotIndex % 2 * ((this.width / 3 << 1) + 2)
                        - this.rowHeight * 5 / 4;
                this.slotPositions[slotIndex][1] = slotTopY - this.rowHeight / 2
                        + slotIndex / 2 * this.rowHeight - this.rowHeight + this.rowHeight / 4;
                continue;
            }
            this.slotPositions[slotIndex][0] = slotLeftX + slotIndex % 2 * ((this.width / 3 << 1) + 2);
            this.slotPositions[slotIndex][1] = slotTopY - this.rowHeight / 2 + slotIndex / 2 * this.rowHeight;
        }

        // On pointer devices the dialog starts with no slot selected and the buttons go into
        // widgets, where updateHover and render handle them.
        if (PirateGame.hasPointerEvents) {
            this.extraHeight = -1;
            this.actionButton.setLayout(this.posX + this.targetWidth / 2 + this.titleWidth / 2,
                    this.posY - 20 + 8, GameScreen.fontSmall, "");
            this.widgets.add(this.actionButton);

            if (this.helpButton != null) {
                this.helpButton = InterfaceDrawer.positionWidget(this.helpButton, 0);
                this.widgets.add(this.helpButton);
            }
        } else {
            // Without pointer events the dialog grows by 10 and preloads the item for the current
            // extraHeight value, so the popup timer can start at once.
            this.height += 10;
            this.popupVisible = false;
            this.hoveredSlotItem = (InventoryItem) this.owner.chatBubble
                    .get(String.valueOf(this.extraHeight));
        }

        this.defaultButton = this.actionButton;
        this.initialized = false;
    }

    /**
     * Button 0 only clears the shared request, and button 1 also closes all dialogs; both then
     * fall through to the superclass. Button 2 always returns early and never reaches the
     * superclass.
     */
    public final void onRelease(int buttonId, int x) {
        switch (buttonId) {
            case 0:
                selectedAnimal = null;
                break;
            case 1:
                PirateGame.closeAllDialogs();
                selectedAnimal = null;
                break;
            case 2:
                if (selectedAnimal != null) {
                    // Accepting sends the request's message id, then removes that exact request
                    // object from the local player's pending list, stopping at the first match.
                    PacketSender2.getInstance().sendByteShortByte((byte) 1,
                            (short) selectedAnimal.messageId, (byte) 0);

                    if (PirateGame.localPlayer.pendingRequests != null) {
                        for (int i = 0; i < PirateGame.localPlayer.pendingRequests.size(); ++i) {
                            ChatMessage chatMessage;
                            if ((chatMessage = (ChatMessage) PirateGame.localPlayer.pendingRequests.get(i))
                                    == selectedAnimal) {
                                PirateGame.localPlayer.pendingRequests.remove(chatMessage);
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
        super.onRelease(buttonId, x);
    }

    /**
     * Draw order matters: background, banner and name come first, then clipped content, then
     * widgets and children, and the hover popup last so it lies on top.
     */
    public final void render(GraphicsWrapper graphics) {
        PirateGame.translateGraphics(graphics);

        int cursorY = this.posY + 4;
        int centerX = this.posX + this.width / 2;

        this.drawBackground(graphics, this.posX - 5, this.posY - 32, this.targetWidth + 10,
                this.height + 44);

        graphics.setColor(-805042);
        graphics.fillRoundRect(this.posX + this.width / 2 - this.titleWidth / 2,
                this.posY - 20, this.titleWidth, 16);

        InterfaceDrawer.drawOutlinedText(graphics, this.owner.name,
                this.posX + this.targetWidth / 2, this.posY - 18, 2, 6, 5);

        // Clips to the dialog body so the emblem, bars and slots cannot spill over the banner
        // drawn above it.
        graphics.setClip(LoopCanvas.centerX - this.targetWidth / 2, this.posY,
                this.targetWidth, this.height);

        cursorY += 4;

        ModelRef modelRef;
        if (this.owner.emblem != null
                && (modelRef = Item.findSprite(this.owner.emblem.spriteId)) != null
                && modelRef.model != null) {
            int nameOffset = -Fonts.labelFont.stringWidth(this.owner.emblem.label) / 2;
            // A scale of -1 marks the value as not yet computed; otherwise scale is the frame
            // count of the emblem sheet.
            if (modelRef.scale == -1) {
                modelRef.updateScale();
            }

            if (modelRef.scale <= 1) {
                graphics.drawImage(modelRef.model, this.posX + this.width / 2 + nameOffset,
                        cursorY, 3);
            } else {
                // Frames are stacked vertically, each a square of model width. With scale 4,
                // frames 0 to 2 each last more than 3 counter ticks and the last frame holds for
                // more than 15, which gives a pause before the loop restarts.
                int delay;
                if (this.frameIndex16 >= modelRef.scale - 1) {
                    delay = 15;
                } else {
                    delay = 3;
                }

                // Uses the absolute difference, so a change of the frame counter in either
                // direction counts toward the delay.
                if (MathUtil.abs(PirateGame.frameCounter - this.lastFrameTime) > delay) {
                    ++this.frameIndex16;
                    if (this.frameIndex16 >= modelRef.scale) {
                        this.frameIndex16 = 0;
                    }
                    this.lastFrameTime = PirateGame.frameCounter;
                }

                graphics.drawRegion(modelRef.model, 0, this.frameIndex16 * modelRef.width,
                        modelRef.width, modelRef.width, 0,
                        this.posX + this.width / 2 + nameOffset, cursorY, 3);
            }

            Fonts.labelFont.drawString(graphics, this.owner.emblem.label,
                    this.posX + this.width / 2 + 9, cursorY - 6, 2);
        }

        cursorY += 15;

        ImageHolder image;
        // Level 100 switches both the icon and the progress text to the mastery values.
        if (this.owner.level == 100) {
            image = PlayScreen.masteryIcon;
        } else {
            image = PlayScreen.levelIcon;
        }

        graphics.drawImage(image, centerX - 47 + 7, cursorY, 0);

        PlayScreen.drawStatBar(graphics, (byte) 1, this.owner.hp, this.owner.maxHp,
                centerX - 47 + 18, cursorY, 0, 9, 66, 0, false, 0, false,
                this.owner.hpShield);

        cursorY += 11;

        PlayScreen.drawStatBar(graphics, (byte) 2, this.owner.mp, this.owner.maxMp,
                centerX - 47 + 18, cursorY, 0, 9, 66, 0, false, 0, false, 0);

        cursorY += 9;

        int barFillWidth;
        if (this.owner.level == 100) {
            // Percentages are stored in tenths: a masteryPercent of 457 prints as "45,7%" and
            // fills 45 * 70 / 100 = 31 pixels.
            Fonts.FontRenderer.drawString(graphics, this.owner.masteryLevel + " + "
                    + this.owner.masteryPercent / 10 + "," + this.owner.masteryPercent % 10 + "%",
                    centerX - 47 + 20, cursorY, 0);
            cursorY += 10;
            barFillWidth = this.owner.masteryPercent / 10 * 70 / 100;
        } else {
            Fonts.FontRenderer.drawString(graphics, this.owner.level + " + "
                    + this.owner.levelPercent / 10 + "," + this.owner.levelPercent % 10 + "%",
                    centerX - 47 + 20, cursorY, 0);
            cursorY += 10;
            barFillWidth = this.owner.levelPercent / 10 * 70 / 100;
        }

        graphics.setColor(-15519213);
        graphics.fillRect(centerX - 47 + 18, cursorY, 65, 2);

        if (barFillWidth > 0) {
            graphics.setColor(-13263058);
            graphics.fillRect(centerX - 47 + 18, cursorY, barFillWidth, 2);
        }

        // Four white one-pixel marks 13 pixels apart split the 65-pixel bar into five equal
        // segments.
        for (int tick = 1; tick < 5; ++tick) {
            graphics.setColor(-1);
            graphics.fillRect(centerX - 47 + 18 + tick * 13, cursorY, 1, 2);
        }

        // Only the first eight slots get a frame; slots 8 and 9 show their item, if any, without
        // one.
        for (int slotIndex = 0; slotIndex < QuickDialScreen.slotCount; ++slotIndex) {
            if (slotIndex < 8) {
                InterfaceDrawer.drawFrame(graphics, this.slotPositions[slotIndex][0] - 1,
                        this.slotPositions[slotIndex][1] - 1, this.rowHeight - 2,
                        this.rowHeight - 2, (byte) 0, 3);
            }

            InventoryItem slotItem;
            if ((slotItem = (InventoryItem) this.owner.chatBubble
                    .get(String.valueOf(slotIndex))) != null) {
                // Both item draws use the slot's centre, (x + rowHeight/2 - 1, y + rowHeight/2 -
                // 1), so the item is centred in its frame.
                slotItem.drawDurability(graphics,
                        this.slotPositions[slotIndex][0] + this.rowHeight / 2 - 1,
                        this.slotPositions[slotIndex][1] + this.rowHeight / 2 - 1,
                        this.rowHeight - 3);
                slotItem.drawSelected(graphics,
                        this.slotPositions[slotIndex][0] + this.rowHeight / 2 - 1,
                        this.slotPositions[slotIndex][1] + this.rowHeight / 2 - 1,
                        this.rowHeight);
            }

            // The selected slot gets a double white outline, with two rectangles nested one pixel
            // apart.
            if (this.extraHeight == slotIndex) {
                graphics.setColor(-1);
                graphics.drawRect(this.slotPositions[slotIndex][0],
                        this.slotPositions[slotIndex][1], this.rowHeight - 4,
                        this.rowHeight - 4);
                graphics.drawRect(this.slotPositions[slotIndex][0] + 1,
                        this.slotPositions[slotIndex][1] + 1, this.rowHeight - 6,
                        this.rowHeight - 6);
            }
        }

        // The info lines and portrait move down by extraHeight8, which may grow after the first
        // update, so the layout can shift between frames.
        this.owner.drawInfoLines(graphics, cursorY + 26 + this.extraHeight8,
                this.posX + this.width / 2);

        cursorY += 50 + this.extraHeight8;
        this.owner.drawPortrait(graphics, this.posX + this.width / 2, cursorY, true);
        PirateGame.translateGraphics(graphics);

        if (this.widgets != null) {
            for (int widgetIndex = 0; widgetIndex < this.widgets.size(); ++widgetIndex) {
                ActionButton actionButton;
                (actionButton = (ActionButton) this.widgets.get(widgetIndex)).draw(graphics,
                        actionButton.x, actionButton.y);
            }
        }

        super.drawChildren(graphics);
        if (this.popupVisible && this.hoveredSlotItem != null) {
            // The popup uses its item's own width and height at the position clamped in update.
            GameScreen.drawCardContents(graphics, this.hoveredSlotItem, null, (byte) 0,
                    this.popupX, this.popupY, this.hoveredSlotItem.width,
                    this.hoveredSlotItem.height, false, this.owner, 0);
        }
    }

    /**
     * Runs the hover popup delay, then on the first call only scans the scene once before falling
     * through to the superclass.
     */
    public final void update() {
        Character2 other;

        if (this.hoveredSlotItem != null && !this.popupVisible) {
            ++this.hoverTicks;
            if (this.hoverTicks >= 10) {
                this.popupVisible = true;
                this.hoverTicks = 0;
                InventoryItem item = this.hoveredSlotItem;
                // The popup hangs from the bottom centre of the selected slot.
                int anchorX = this.slotPositions[this.extraHeight][0] + this.rowHeight / 2;
                int anchorY = this.slotPositions[this.extraHeight][1] + this.rowHeight;
                int anchorX2 = anchorX;
                InventoryItem popupItem = item;
                int popupWidth = 100;
                int popupHeight = 40;
                if (popupItem != null) {
                    popupWidth = popupItem.width;
                    popupHeight = popupItem.height;
                }

                // The popup is clamped to an 8-pixel screen margin. With screenWidth 240, width
                // 100 and anchor 220, x starts at 170; since 270 > 232 it moves to 132.
                this.popupX = anchorX2 - popupWidth / 2;
                if (this.popupX + popupWidth > LoopCanvas.screenWidth - 8) {
                    this.popupX = LoopCanvas.screenWidth - popupWidth - 8;
                }
                if (this.popupX < 8) {
                    this.popupX = 8;
                }

                this.popupY = anchorY;
                // The bottom limit also subtracts the top bar height, so the popup stays above
                // that area.
                if (this.popupY + popupHeight > LoopCanvas.screenHeight
                        - PirateGame.topBarHeight - 8) {
                    this.popupY = LoopCanvas.screenHeight - PirateGame.topBarHeight
                            - popupHeight - 8;
                }
                if (this.popupY < 8) {
                    this.popupY = 8;
                }
            }
        }

        if (!this.initialized) {
            this.initialized = true;

            // Copies icon ids from the first visible type-0 entity whose name matches the owner's.
            // The flag is set before the loop, so the scan runs only once even when nothing
            // matches.
            for (int entityIndex = 0; entityIndex < GameScene2.entities.size(); ++entityIndex) {
                if ((other = (Character2) GameScene2.entities.get(entityIndex)) != null
                        && !other.offScreen && other.type == 0
                        && other.name.compareTo(this.owner.name) == 0) {
                    this.owner.firstIconId = other.firstIconId;
                    this.owner.secondIconId = other.secondIconId;

                    if (this.owner.firstIconId >= 0) {
                        this.pendingExtraHeight += 15;
                    }
                    if (this.owner.secondIconId >= 0) {
                        this.pendingExtraHeight += 15;
                    }

                    if (this.pendingExtraHeight > this.extraHeight8) {
                        this.extraHeight8 = this.pendingExtraHeight;
                    }
                    // Returning here skips super.update for the tick on which a match was found.
                    return;
                }
            }
        }

        super.update();
    }

    /**
     * Moves the slot selection with the four direction groups: 0 and 2 step by one, while 1 and 3
     * step by two, one row in the two-column grid.
     */
    public final void activateSelected() {
        boolean changed = false;
        int previous = this.extraHeight;

        // With nothing selected, any direction first selects slot 0 and clears the keys before the
        // direction checks below.
        if (this.extraHeight == -1
                && (PirateGame.isMoveGroupHeld(0) || PirateGame.isMoveGroupHeld(2)
                || PirateGame.isMoveGroupHeld(1) || PirateGame.isMoveGroupHeld(3))) {
            this.extraHeight = 0;
            PirateGame.clearKeys();
            changed = true;
        }

        if (PirateGame.isMoveGroupHeld(0)) {
            --this.extraHeight;
            PirateGame.releaseMoveGroup(0);
            changed = true;
        } else if (PirateGame.isMoveGroupHeld(2)) {
            ++this.extraHeight;
            PirateGame.releaseMoveGroup(2);
            changed = true;
        } else if (PirateGame.isMoveGroupHeld(1)) {
            // Moving up or down changes the index only when the target row exists, but the key is
            // still consumed and counted as a change.
            if (this.extraHeight >= 2) {
                this.extraHeight -= 2;
            }
            PirateGame.releaseMoveGroup(1);
            changed = true;
        } else if (PirateGame.isMoveGroupHeld(3)) {
            if (this.extraHeight < QuickDialScreen.slotCount - 2) {
                this.extraHeight += 2;
            }
            PirateGame.releaseMoveGroup(3);
            changed = true;
        }

        if (changed) {
            // Landing on an empty slot 8 jumps to slot 9. If both are empty, the old selection is
            // restored and the method returns without calling super.activateSelected. Slot 9 works
            // the same way in reverse.
            if (this.extraHeight == 8) {
                if ((InventoryItem) this.owner.chatBubble
                        .get(String.valueOf(this.extraHeight)) == null) {
                    if ((InventoryItem) this.owner.chatBubble.get("9") == null) {
                        this.extraHeight = previous;
                        return;
                    }
                    this.extraHeight = 9;
                }
            } else if (this.extraHeight == 9) {
                if ((InventoryItem) this.owner.chatBubble
                        .get(String.valueOf(this.extraHeight)) == null) {
                    if ((InventoryItem) this.owner.chatBubble.get("8") == null) {
                        this.extraHeight = previous;
                        return;
                    }
                    this.extraHeight = 8;
                }
            }

            // Stepping outside 0 to slotCount-1 clears the selection; for example, pressing group
            // 0 while on slot 0 gives -1.
            if (this.extraHeight >= 0 && this.extraHeight < QuickDialScreen.slotCount) {
                // The popup is hidden and the item reloaded only when the index actually changed,
                // so repeated presses at an edge keep the popup open.
                if (previous != this.extraHeight) {
                    this.popupVisible = false;
                    this.hoveredSlotItem = (InventoryItem) this.owner.chatBubble
                            .get(String.valueOf(this.extraHeight));
                }
            } else {
                this.extraHeight = -1;
                this.popupVisible = false;
                this.hoveredSlotItem = null;
            }
        }

        super.activateSelected();
    }

    /**
     * Updates each widget, then turns a pointer release into a slot selection.
     */
    public final void updateHover() {
        if (this.widgets != null) {
            for (int widgetIndex = 0; widgetIndex < this.widgets.size(); ++widgetIndex) {
                ((ActionButton) this.widgets.get(widgetIndex)).update();
            }
        }

        if (PirateGame.pointerReleased) {
            boolean isEmptySlot = true;

            // Slots 8 and 9 are skipped when empty in the owner's chatBubble. A release that
            // hits no slot clears the selection.
            for (int i = 0; i < QuickDialScreen.slotCount; ++i) {
                if ((i == 8 || i == 9)
                        && (InventoryItem) this.owner.chatBubble
                        .get(String.valueOf(i)) == null) {
                    continue;
                }

                // Each hit box starts 2 pixels up and to the left of the slot corner and is
                // rowHeight pixels square; the first slot hit wins and the release is consumed.
                if (PirateGame.isPointerHeldIn(this.slotPositions[i][0] - 2,
                        this.slotPositions[i][1] - 2, this.rowHeight, this.rowHeight)) {
                    isEmptySlot = false;
                    if (i != this.extraHeight) {
                        this.extraHeight = i;
                        this.hoveredSlotItem = (InventoryItem) this.owner.chatBubble
                                .get(String.valueOf(this.extraHeight));
                        this.popupVisible = false;
                    }
                    PirateGame.pointerReleased = false;
                    break;
                }
            }

            // A release that hits no slot clears the selection and hides the popup.
            if (isEmptySlot) {
                this.hoveredSlotItem = null;
                this.popupVisible = false;
                this.extraHeight = -1;
            }
        }

        super.updateHover();
    }

    /**
     * Has the same effect as resetSelected.
     */
    public static void clears() {
        selectedAnimal = null;
    }
}
