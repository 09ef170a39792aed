/*
 * Shows a centred dialog with one character's equipment: a name header, a headline with an
 * optionally animated icon, two stat rows, a level and bonus bar, the gear slots in a two-column
 * grid, and the character model. The constructor fixes the layout and the slot coordinates.
 * activateSlot handles keys and updateSlots handles touch releases; both change selectedIndex and
 * which gear is previewed. onShow counts calls until the detail box appears and, once, copies
 * badge values from a matching on-screen entity, while renderIfVisible draws everything. The
 * static selectedEntry, shared by every instance, decides whether an accept button is built and
 * what action 2 in onRelease sends and removes from the chat log.
 */
package game23;

public final class SlotPanel extends Dialog {

    static {
        Static.regClass(144);
        // Clears selectedEntry when the class is loaded.
        cinitclone();
    }

    /**
     * Shared by all instances and cleared by actions 0 and 1 in onRelease and by resetSelection
     * and clears. An entry whose title equals the shown character's name gets an accept button.
     */
    public static Notice selectedEntry;
    private Character2 player;
    private int titleWidth = 120;
    /**
     * Top-left x,y of each equipment slot, indexed by slot number; filled once in the constructor
     * and used for drawing, hit tests and placing the preview.
     */
    private int[][] slotPositions;
    private Widget helpButton;
    private Gear previewPanel;
    /**
     * Counts onShow calls while a preview is waiting; at 10 the detail box is shown and the count
     * restarts at 0.
     */
    private int pendingTicks;
    /**
     * Extra vertical room below the stats; it can enlarge the dialog and pushes the shadow and
     * model down.
     */
    private int extraHeight = 0;
    private int previewX;
    private int previewY;
    /**
     * Gets 15 added per badge found in onShow; it is never reset, since the badge copy runs once.
     */
    private int bonusHeight;
    private boolean previewVisible = false;
    /**
     * Frame counter value when the headline icon last advanced; blinkFrame is the frame currently
     * shown.
     */
    private int lastBlinkTime = 0;
    private int blinkFrame = 0;
    /**
     * False until onShow has searched once for a matching on-screen entity.
     */
    private boolean statsApplied = false;

    public static void resetSelection() {
        selectedEntry = null;
    }

    public static void cinitclone() {
        IntCollector.add(109);
        resetSelection();
    }

    public static void clears() {
        selectedEntry = null;
    }

    public SlotPanel(Character2 character) {
        player = character;
        helpButton = null;
        rosterList.clear();
        closeButton = new Widget(GameText.closeLabel, 1, this);
        closeButton = PanelRenderer.positionSlot(closeButton, 2);
        // The accept button exists only when the shared entry's title matches this character's
        // name exactly.
        if (selectedEntry != null && selectedEntry.title.compareTo(player.name) == 0) {
            helpButton = new Widget(GameText.acceptLabel, 2, this);
            helpButton = PanelRenderer.positionSlot(helpButton, 0);
            helpButton = PanelRenderer.positionSlot(helpButton, 1);
            moveImages = helpButton;
        }
        fireImages = closeButton;
        width = 160;
        extraHeight = 0;
        // Example: bodyHeight 60 and one buff give extraHeight 8 + 15 = 23, so height becomes 140
        // + 8 = 148; the first 15 of extra room fits inside the base height.
        if (character.bodyHeight > 52) {
            extraHeight += character.bodyHeight - 52;
        }
        if (character.buffCount > 0) {
            extraHeight += 15;
        }
        height = 140;
        if (extraHeight > 15) {
            height += extraHeight - 15;
        }
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2;
        slotSize = 27;
        slotPositions = new int[Equipment.slotCount][];
        // With width 160 and slotSize 27, baseX = x + 26 - 13 = x + 13 and baseY = y + 35.
        int baseY = y + slotSize - 7 + 15;
        int baseX = x + width / 6 - slotSize / 2;
        // Even slots go in the left column and odd slots 108 pixels right ((53 << 1) + 2), and
        // each pair moves one 27-pixel row down; e.g. slot 5 sits at (x + 121, y + 76).
        for (int k = 0; k < slotPositions.length; k++) {
            slotPositions[k] = new int[2];
            // slots 8 and 9 are pulled out of the two-column grid
            if (k == 8) {
                // Slot 8 lands at (x + 46, y + 109), 33 pixels right of slot 6 and 6 lower; slot 9
                // mirrors it at (x + 88, y + 109), 33 left of slot 7.
                slotPositions[k][0] = baseX + k % 2 * ((width / 3 << 1) + 2) + slotSize * 5 / 4;
                slotPositions[k][1] = baseY - slotSize / 2 + k / 2 * slotSize - slotSize + slotSize / 4;
                continue;
            }
            if (k == 9) {
                slotPositions[k][0] = baseX + k % 2 * ((width / 3 << 1) + 2) - slotSize * 5 / 4;
                slotPositions[k][1] = baseY - slotSize / 2 + k / 2 * slotSize - slotSize + slotSize / 4;
                continue;
            }
            slotPositions[k][0] = baseX + k % 2 * ((width / 3 << 1) + 2);
            slotPositions[k][1] = baseY - slotSize / 2 + k / 2 * slotSize;
        }

        // Touch mode starts with no slot selected and puts the close button, plus the accept
        // button if built, in rosterList so updateSlots and renderIfVisible handle them. Otherwise
        // the dialog is 10 taller and the preview starts as the gear at the inherited
        // selectedIndex, hidden until onShow's delay ends.
        if (GameCanvas.touchEnabled) {
            selectedIndex = -1;
            closeButton.place(x + panelWidth / 2 + titleWidth / 2, y - 20 + 8, ItemPanel.headerFont, "");
            rosterList.add(closeButton);
            if (helpButton != null) {
                helpButton = PanelRenderer.positionSlot(helpButton, 0);
                rosterList.add(helpButton);
            }
        } else {
            height += 10;
            previewVisible = false;
            previewPanel = (Gear) player.gearMap.get(selectedIndex + "");
        }
        pvpIcons = closeButton;
        // Lets the first onShow call copy the badges.
        statsApplied = false;
    }

    /**
     * Actions 0 and 1 clear the shared entry and then reach the base handler; action 1 also closes
     * every dialog. Action 2 sends the entry id, removes that exact object from the chat log's
     * notice list by reference, and returns without the base handler. Any other action goes
     * straight to the base.
     */
    public final void onRelease(int action, int param) {
        switch (action) {
            case 0:
                selectedEntry = null;
                break;

            case 1:
                GameCanvas.closeAllDialogs();
                selectedEntry = null;
                break;

            case 2:
                if (selectedEntry != null) {
                    GameMessageSender.getInstance().sendByteShortByteReset((byte) 1, (short) selectedEntry.id, (byte) 0);
                    if (GameCanvas.chatLog.noticeList != null) {
                        for (int i = 0; i < GameCanvas.chatLog.noticeList.size(); i++) {
                            Notice notice;
                            // Removal stops at the first match, so the loop never continues over
                            // the shortened list.
                            if ((notice = (Notice) GameCanvas.chatLog.noticeList.get(i)) == selectedEntry) {
                                GameCanvas.chatLog.noticeList.remove(notice);
                                return;
                            }
                        }

                    }
                }
                return;
        }
        super.onRelease(action, param);
    }

    public final void renderIfVisible(ScaledGraphics g) {
        GameCanvas.applyCamera(g);
        int y1 = y + 4;
        int x1 = x + width / 2;
        // The frame reaches 32 above y to hold the title bar and name, and 5 beyond each side.
        drawPanel(g, x - 5, y - 32, panelWidth + 10, height + 44);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(x + width / 2 - titleWidth / 2, y - 20, titleWidth, 16);
        PanelRenderer.drawOutlinedText(g, player.name, x + panelWidth / 2, y - 18, 2, 6, 5);
        // Everything up to the widgets is clipped to the dialog body.
        g.setClip(GameScreen.centerX - panelWidth / 2, y, panelWidth, height);
        y1 += 4;
        SpriteInfo spriteinfo;
        if (player.headline != null && (spriteinfo = Item.lookupIcon(player.headline.iconId)) != null && spriteinfo.image != null) {
            // The icon's x is the centre minus half the headline text's width.
            int iconOffset = -Fonts.bodyFont.measureWidth(player.headline.text) / 2;
            // scale is used as the frame count of a vertical strip; -1 means it has not been
            // computed yet.
            if (spriteinfo.scale == -1) {
                spriteinfo.updateScale();
            }
            if (spriteinfo.scale <= 1) {
                g.drawImage(spriteinfo.image, x + width / 2 + iconOffset, y1, 3);
            } else {
                // hold the last frame longer before the animation restarts
                int frameDelay = 3;
                if (blinkFrame >= spriteinfo.scale - 1) {
                    frameDelay = 15;
                }
                // Example with 4 frames: frames 0 to 2 advance after more than 3 frame-counter
                // ticks, frame 3 waits more than 15, then the index wraps to 0.
                if (TrigMath.abs(GameCanvas.frameCount - lastBlinkTime) > frameDelay) {
                    blinkFrame++;
                    if (blinkFrame >= spriteinfo.scale) {
                        blinkFrame = 0;
                    }
                    lastBlinkTime = GameCanvas.frameCount;
                }
                // Frames are square, spriteinfo.width on each side, stacked vertically, so frame n
                // starts at y = n * width.
                g.drawRegion(spriteinfo.image, 0, blinkFrame * spriteinfo.width, spriteinfo.width, spriteinfo.width, 0, x + width / 2 + iconOffset, y1, 3);
            }
            Fonts.bodyFont.drawText(g, player.headline.text, x + width / 2 + 9, y1 - 6, 2);
        }
        y1 += 15;
        // A levelValue of 100 switches to the capped values and the other icon.
        g.drawImage(player.levelValue == 100 ? PvpScreen.fullIcon : PvpScreen.baseIcon, x1 - 47 + 7, y1, 0);
        PvpScreen.drawStatRow(g, (byte) 1, player.rowAValue, player.rowAMax, x1 - 47 + 18, y1, 0, 9, 66, 0, false, 0, false, player.rowAExtra);
        y1 += 11;
        PvpScreen.drawStatRow(g, (byte) 2, player.rowBValue, player.rowBMax, x1 - 47 + 18, y1, 0, 9, 66, 0, false, 0, false, 0);
        y1 += 9;
        int barWidth;
        if (player.levelValue == 100) {
            // Bonus is kept in tenths. Example: 57 prints "5,7%", and the bar is 57 / 10 * 65 /
            // 100 = 3 pixels.
            Fonts.statFont.drawText(g, player.cappedValue + " + " + player.cappedBonus / 10 + "," + player.cappedBonus % 10 + "%", x1 - 47 + 20, y1, 0);
            y1 += 10;
            barWidth = player.cappedBonus / 10 * 65 / 100;
        } else {
            Fonts.statFont.drawText(g, player.levelValue + " + " + player.levelBonus / 10 + "," + player.levelBonus % 10 + "%", x1 - 47 + 20, y1, 0);
            y1 += 10;
            barWidth = player.levelBonus / 10 * 65 / 100;
        }
        g.setColor(0xff133213);
        // This is a 65-pixel track. A bonus of 1000 tenths fills it (100 * 65 / 100), and the
        // tenths digit never changes the width.
        g.fillRect(x1 - 47 + 18, y1, 65, 2);
        if (barWidth > 0) {
            g.setColor(0xff359f2e);
            g.fillRect(x1 - 47 + 18, y1, barWidth, 2);
        }
        // Four white ticks at 13-pixel steps split the track into five equal parts.
        for (int mark = 1; mark < 5; mark++) {
            g.setColor(0xffffffff);
            g.fillRect(x1 - 47 + 18 + mark * 13, y1, 1, 2);
        }

        for (int slot = 0; slot < Equipment.slotCount; slot++) {
            // Slots 8 and 9 get no corner frame, so they show only when gear is there.
            if (slot < 8) {
                PanelRenderer.drawCornerFrame(g, slotPositions[slot][0] - 1, slotPositions[slot][1] - 1, slotSize - 2, slotSize - 2, (byte) 0, 3);
            }
            Gear gear;
            // Gear is keyed by the slot number as a string.
            if ((gear = (Gear) player.gearMap.get(slot + "")) != null) {
                gear.drawFrame(g, slotPositions[slot][0] + slotSize / 2 - 1, slotPositions[slot][1] + slotSize / 2 - 1, slotSize - 3);
                gear.drawSelected(g, slotPositions[slot][0] + slotSize / 2 - 1, slotPositions[slot][1] + slotSize / 2 - 1, slotSize);
            }
            // The selected slot gets a two-pixel white outline.
            if (selectedIndex == slot) {
                g.setColor(0xffffffff);
                g.drawRect(slotPositions[slot][0], slotPositions[slot][1], slotSize - 4, slotSize - 4);
                g.drawRect(slotPositions[slot][0] + 1, slotPositions[slot][1] + 1, slotSize - 6, slotSize - 6);
            }
        }

        // Shadow and model follow the last stat row, pushed down by extraHeight, which onShow may
        // raise.
        player.drawShadow(g, y1 + 26 + extraHeight, x1);
        y1 += 50 + extraHeight;
        player.drawModel(g, x1, y1, true);
        GameCanvas.applyCamera(g);
        if (rosterList != null) {
            for (int index = 0; index < rosterList.size(); index++) {
                Widget widget;
                (widget = (Widget) rosterList.get(index)).draw(g, widget.x, widget.y);
            }

        }
        super.drawBackground(g);
        // The gear detail is drawn last so it overlaps the slots and widgets.
        if (previewVisible && previewPanel != null) {
            ItemPanel.drawItemDetail(g, previewPanel, null, (byte) 0, previewX, previewY, previewPanel.panelWidth, previewPanel.panelHeight, false, player, 0);
        }
    }

    public final void onShow() {
        // Runs on every call: once a preview gear is set and hidden, the 10th call shows it.
        if (previewPanel != null && !previewVisible) {
            pendingTicks++;
            if (pendingTicks >= 10) {
                previewVisible = true;
                pendingTicks = 0;
                Gear gear = previewPanel;
                // The box is centred under the selected slot, then clamped to an 8-pixel margin,
                // right edge before left. A box too wide for the screen therefore ends up pinned
                // at 8. Example: a screen 240 wide, a box 100 wide and anchorX 220 give 170, and
                // since 270 > 232 the box moves to 132.
                int anchorX = slotPositions[selectedIndex][0] + slotSize / 2;
                int anchorY = slotPositions[selectedIndex][1] + slotSize;
                int left = anchorX;
                Gear shown = gear;
                int boxWidth = 100;
                int boxHeight = 40;
                if (shown != null) {
                    boxWidth = shown.panelWidth;
                    boxHeight = shown.panelHeight;
                }
                // keep the detail box inside the screen margins
                this.previewX = left - boxWidth / 2;
                if (this.previewX + boxWidth > GameScreen.screenWidth - 8) {
                    this.previewX = GameScreen.screenWidth - boxWidth - 8;
                }
                if (this.previewX < 8) {
                    this.previewX = 8;
                }
                this.previewY = anchorY;
                // The bottom limit also leaves room for the status bar.
                if (this.previewY + boxHeight > GameScreen.screenHeight - GameCanvas.statusBarHeight - 8) {
                    this.previewY = GameScreen.screenHeight - GameCanvas.statusBarHeight - boxHeight - 8;
                }
                if (this.previewY < 8) {
                    this.previewY = 8;
                }
            }
        }
        // Only the first call searches the entities. A visible type-0 entity with the same name
        // supplies both badges, each non-negative badge adds 15 to bonusHeight, and extraHeight
        // only grows to match it. The height set in the constructor is not recomputed, so only the
        // shadow and model move.
        if (!statsApplied) {
            statsApplied = true;
            for (int i = 0; i < GameScreen2.entities.size(); i++) {
                Character2 vis;
                if ((vis = (Character2) GameScreen2.entities.get(i)) != null && !vis.offscreen && vis.type == 0 && vis.name.compareTo(player.name) == 0) {
                    player.topBadge = vis.topBadge;
                    player.bottomBadge = vis.bottomBadge;
                    if (player.topBadge >= 0) {
                        bonusHeight += 15;
                    }
                    if (player.bottomBadge >= 0) {
                        bonusHeight += 15;
                    }
                    if (bonusHeight > extraHeight) {
                        extraHeight = bonusHeight;
                    }
                    // The call that finds the match returns before super.onShow.
                    return;
                }
            }

        }
        super.onShow();
    }

    public final void activateSlot() {
        boolean flag = false;
        int previous = selectedIndex;
        // With nothing selected, any movement key first selects slot 0 and clears the keys.
        if (selectedIndex == -1 && (GameCanvas.isMoveKeyDown(0) || GameCanvas.isMoveKeyDown(2) || GameCanvas.isMoveKeyDown(1) || GameCanvas.isMoveKeyDown(3))) {
            selectedIndex = 0;
            GameCanvas.clearKeys();
            flag = true;
        }
        // Keys 0 and 2 step one slot with no bounds check. Keys 1 and 3 move two slots, one grid
        // row, and leave the selection unchanged at the top or bottom.
        if (GameCanvas.isMoveKeyDown(0)) {
            selectedIndex--;
            GameCanvas.releaseMoveKey(0);
            flag = true;
        } else if (GameCanvas.isMoveKeyDown(2)) {
            selectedIndex++;
            GameCanvas.releaseMoveKey(2);
            flag = true;
        } else if (GameCanvas.isMoveKeyDown(1)) {
            if (selectedIndex >= 2) {
                selectedIndex -= 2;
            }
            GameCanvas.releaseMoveKey(1);
            flag = true;
        } else if (GameCanvas.isMoveKeyDown(3)) {
            if (selectedIndex < Equipment.slotCount - 2) {
                selectedIndex += 2;
            }
            GameCanvas.releaseMoveKey(3);
            flag = true;
        }
        if (flag) {
            // slots 8 and 9 can only be selected when filled; fall back to the other one
            if (selectedIndex == 8) {
                // Example: from 7 a step forward gives 8. If slot 8 is empty but 9 holds gear, the
                // selection becomes 9. If both are empty it stays at 7, and the method returns
                // without super.activateSlot.
                if ((Gear) player.gearMap.get(selectedIndex + "") == null) {
                    if ((Gear) player.gearMap.get("9") == null) {
                        selectedIndex = previous;
                        return;
                    }
                    selectedIndex = 9;
                }
            } else if (selectedIndex == 9 && (Gear) player.gearMap.get(selectedIndex + "") == null) {
                if ((Gear) player.gearMap.get("8") == null) {
                    selectedIndex = previous;
                    return;
                }
                selectedIndex = 8;
            }
            // Stepping past either end drops both the selection and the preview. A real change
            // loads the new slot's gear and hides the box, so onShow's delay runs again.
            if (selectedIndex < 0 || selectedIndex >= Equipment.slotCount) {
                selectedIndex = -1;
                previewVisible = false;
                previewPanel = null;
            } else if (previous != selectedIndex) {
                previewVisible = false;
                previewPanel = (Gear) player.gearMap.get(selectedIndex + "");
            }
        }
        super.activateSlot();
    }

    public final void updateSlots() {
        if (rosterList != null) {
            for (int i = 0; i < rosterList.size(); i++) {
                ((Widget) rosterList.get(i)).update();
            }

        }
        // On a release, the first slot whose box, shifted 2 up and left, contains the point is
        // selected and the release is consumed. A release on no slot clears the selection and the
        // preview.
        if (GameCanvas.releaseActive) {
            boolean flag = true;
            for (int j = 0; j < Equipment.slotCount; j++) {
                // An empty slot 8 or 9 in the shown character's gear is skipped.
                if ((j == 8 || j == 9) && (Gear) player.gearMap.get(String.valueOf(j)) == null) {
                    continue;
                }
                if (GameCanvas.isPressed(slotPositions[j][0] - 2, slotPositions[j][1] - 2, slotSize, slotSize)) {
                    flag = false;
                    // Tapping the slot that is already selected leaves an open preview as it is.
                    if (j != selectedIndex) {
                        selectedIndex = j;
                        previewPanel = (Gear) player.gearMap.get(selectedIndex + "");
                        previewVisible = false;
                    }
                    GameCanvas.releaseActive = false;
                    break;
                }
            }

            if (flag) {
                previewPanel = null;
                previewVisible = false;
                selectedIndex = -1;
            }
        }
        super.updateSlots();
    }
}
