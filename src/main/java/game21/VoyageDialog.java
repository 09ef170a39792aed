/*
 * Runs a panel over the previous screen that loops an idle animation and sends a request when its
 * confirm button is pressed. Once begin is called with kind 16 or 17, it plays a longer staged
 * animation. The state22 field drives all of this: tick advances the shared frame counter and,
 * while animating, grows eleven reveal sizes that paint uses to uncover parts of the central
 * images. Near the end tick adds effects, then it returns to idle and shows the message begin
 * stored. Widgets are drawn and take input only while idle.
 */
package game21;

public final class VoyageDialog extends UpgradePanel2 {

    public static VoyageDialog instance83;
    private String message = "";
    private Item rewardItem;
    /**
     * Vertical shift of the central image stack below the panel's middle: 10, or 22 without
     * pointer events.
     */
    private int labelOffset = 0;
    private Widget confirmButton;
    /**
     * Per-frame row of the strip in lawPanelImages[6]. Row r is the 50 px tall band at y = 50 * r,
     * and the array length sets the loop's frame count.
     */
    private int[] idleRows;
    /**
     * Uses the same row scheme for the animation. Its length of 178 also fixes the end frame and
     * the effect timing in tick.
     */
    private int[] activeRows;
    // 0 = idle, 1 = opening animation, 2 = waiting after the request was sent
    private int state22 = 0;
    private int frame = 0;
    /**
     * revealPart1 to revealPart11 are pixel sizes that grow 5 px per tick while animating. paint
     * draws a part only while its size is above zero.
     */
    private int revealPart1 = 0;
    private int revealPart2 = 0;
    private int revealPart3 = 0;
    private int revealPart4 = 0;
    private int revealPart5 = 0;
    private int revealPart6 = 0;
    private int revealPart7 = 0;
    private int revealPart8 = 0;
    private int revealPart9 = 0;
    private int revealPart10 = 0;
    private int revealPart11 = 0;

    static {
        Static.regClass(131);
        initClass();
    }

    public VoyageDialog() {
        // In the idle loop, frames 0 to 6 use row 0, frames 7 to 13 row 1 and frames 14 to 20 row
        // 2, after which tick wraps back to frame 0.
        idleRows = new int[21];
        idleRows[7] = 1;
        idleRows[8] = 1;
        idleRows[9] = 1;
        idleRows[10] = 1;
        idleRows[11] = 1;
        idleRows[12] = 1;
        idleRows[13] = 1;
        idleRows[14] = 2;
        idleRows[15] = 2;
        idleRows[16] = 2;
        idleRows[17] = 2;
        idleRows[18] = 2;
        idleRows[19] = 2;
        idleRows[20] = 2;
        // Frames 0 to 62 repeat the 21-frame idle cycle three times. The cycles then shorten until
        // frames 88 to 156 step through rows 0, 1 and 2 every three frames, and frames 157 to 177
        // end with one more 21-frame cycle. For example, frame 100 gives row 0, 101 row 1 and 102
        // row 2.
        activeRows = new int[178];
        activeRows[7] = 1;
        activeRows[8] = 1;
        activeRows[9] = 1;
        activeRows[10] = 1;
        activeRows[11] = 1;
        activeRows[12] = 1;
        activeRows[13] = 1;
        activeRows[14] = 2;
        activeRows[15] = 2;
        activeRows[16] = 2;
        activeRows[17] = 2;
        activeRows[18] = 2;
        activeRows[19] = 2;
        activeRows[20] = 2;
        activeRows[28] = 1;
        activeRows[29] = 1;
        activeRows[30] = 1;
        activeRows[31] = 1;
        activeRows[32] = 1;
        activeRows[33] = 1;
        activeRows[34] = 1;
        activeRows[35] = 2;
        activeRows[36] = 2;
        activeRows[37] = 2;
        activeRows[38] = 2;
        activeRows[39] = 2;
        activeRows[40] = 2;
        activeRows[41] = 2;
        activeRows[49] = 1;
        activeRows[50] = 1;
        activeRows[51] = 1;
        activeRows[52] = 1;
        activeRows[53] = 1;
        activeRows[54] = 1;
        activeRows[55] = 1;
        activeRows[56] = 2;
        activeRows[57] = 2;
        activeRows[58] = 2;
        activeRows[59] = 2;
        activeRows[60] = 2;
        activeRows[61] = 2;
        activeRows[62] = 2;
        activeRows[63] = 1;
        activeRows[64] = 1;
        activeRows[65] = 1;
        activeRows[66] = 1;
        activeRows[67] = 1;
        activeRows[68] = 2;
        activeRows[69] = 2;
        activeRows[70] = 2;
        activeRows[71] = 2;
        activeRows[76] = 1;
        activeRows[77] = 1;
        activeRows[78] = 1;
        activeRows[79] = 2;
        activeRows[80] = 2;
        activeRows[81] = 2;
        activeRows[84] = 1;
        activeRows[85] = 1;
        activeRows[86] = 2;
        activeRows[87] = 2;
        activeRows[89] = 1;
        activeRows[90] = 2;
        activeRows[92] = 1;
        activeRows[93] = 2;
        activeRows[95] = 1;
        activeRows[96] = 2;
        activeRows[98] = 1;
        activeRows[99] = 2;
        activeRows[101] = 1;
        activeRows[102] = 2;
        activeRows[104] = 1;
        activeRows[105] = 2;
        activeRows[107] = 1;
        activeRows[108] = 2;
        activeRows[110] = 1;
        activeRows[111] = 2;
        activeRows[113] = 1;
        activeRows[114] = 2;
        activeRows[116] = 1;
        activeRows[117] = 2;
        activeRows[119] = 1;
        activeRows[120] = 2;
        activeRows[122] = 1;
        activeRows[123] = 2;
        activeRows[125] = 1;
        activeRows[126] = 2;
        activeRows[128] = 1;
        activeRows[129] = 2;
        activeRows[131] = 1;
        activeRows[132] = 2;
        activeRows[134] = 1;
        activeRows[135] = 2;
        activeRows[137] = 1;
        activeRows[138] = 2;
        activeRows[140] = 1;
        activeRows[141] = 2;
        activeRows[143] = 1;
        activeRows[144] = 2;
        activeRows[146] = 1;
        activeRows[147] = 2;
        activeRows[149] = 1;
        activeRows[150] = 2;
        activeRows[152] = 1;
        activeRows[153] = 2;
        activeRows[155] = 1;
        activeRows[156] = 2;
        activeRows[164] = 1;
        activeRows[165] = 1;
        activeRows[166] = 1;
        activeRows[167] = 1;
        activeRows[168] = 1;
        activeRows[169] = 1;
        activeRows[170] = 1;
        activeRows[171] = 2;
        activeRows[172] = 2;
        activeRows[173] = 2;
        activeRows[174] = 2;
        activeRows[175] = 2;
        activeRows[176] = 2;
        activeRows[177] = 2;
        // The panel is 150 px wide and 190 + headerHeight tall, centered horizontally and 5 px
        // above the canvas center. With centerX 160, originX is 160 - 75 = 85.
        panelWidth42 = 150;
        panelHeight40 = 190 + MainCanvas.headerHeight;
        originX = GameCanvas.centerX - panelWidth42 / 2;
        originY = GameCanvas.centerY - panelHeight40 / 2 - 5;
        labelOffset = 10;
        // Without pointer events the panel is 30 px shorter and the image stack sits 12 px lower.
        if (!MainCanvas.hasPointerEvents) {
            panelHeight40 = panelHeight40 - 30;
            labelOffset = labelOffset + 12;
        }
        widgets = new ObjectList();
        topButton = new Widget(TextResources.CloseLabel, 0, this);
        confirmButton = new Widget(TextResources.OpenChestLabel, 1, this);
        widgets.add(topButton);
        widgets.add(confirmButton);
        // Pointer devices place the close button 60 px right of the panel center near the top, and
        // the confirm button centered near the bottom. Otherwise PanelRenderer positions both, and
        // they go into fireImages and otherImages.
        if (MainCanvas.hasPointerEvents) {
            topButton.configure(originX + panelWidth42 / 2 + 60, originY + 20, CardPanel.hintFont, "");
            confirmButton.configure(originX + panelWidth42 / 2, originY + panelHeight40 - MainCanvas.headerHeight + 5, CardPanel.smallFont, "");
            pvpIcons = topButton;
            wideConfirmButton = confirmButton;
        } else {
            topButton = PanelRenderer.positionComponent(topButton, 2);
            confirmButton = PanelRenderer.positionComponent(confirmButton, 0);
            fireImages = topButton;
            otherImages = confirmButton;
        }
        Item item;
        // rewardItem is set only if the local player's clipWidth entry under key "7" exists and
        // has displayMode 1. Otherwise it stays null and paint skips its two text rows.
        if ((item = (Item) BattleScreen.localPlayer.clipWidth.get("7")) != null && item.displayMode == 1) {
            rewardItem = item;
        }
    }

    /**
     * Action 0, from the close button, re-enters the previous screen with that screen's own back
     * link, or activates the game state when there is no previous screen.
     */
    public final void onRelease(int actionKey, int posX) {
        switch (actionKey) {
            case 0:
                if (previous != null) {
                    previous.enter(previous.previous);
                    return;
                }
                MainCanvas.gameState.activate();
                break;
            case 1:
                // Action 1 sends the request and moves to state 2 with a fresh timer. Widgets are
                // then hidden and ignore input until tick's 80-tick timeout returns to idle or
                // begin starts the animation.
                MessageSender.getInstance().sendByteShortByteAlt((byte) 15, (short) -1, (byte) 0);
                state22 = 2;
                stateTimer = 0;
                break;
        }
    }

    @Override
    public final void paint(Painter painter) {
        if (previous != null) {
            previous.paint(painter);
        }
        MainCanvas.resetClip(painter);
        Hud.drawHud(painter, GameCanvas.centerX - 160, 3 + BattleScreen.hudOffset);
        PanelRenderer.drawPaperPanel(painter, GameCanvas.centerX - panelWidth42 / 2, originY, panelWidth42, panelHeight40, PanelRenderer.paperPanelStyle);
        if (rewardItem != null) {
            // With level 5 the first row ends in ": +5". The second row, one rowHeight lower, is
            // CraftedByPrefix followed by the item's speed.
            Fonts.boldFont.draw(painter, new StringBuffer(String.valueOf(TextResources.EnhanceLabel)).append(": +").append(rewardItem.level).toString(), originX + 10, originY + 33, 0);
            Fonts.boldFont.draw(painter, new StringBuffer(String.valueOf(TextResources.CraftedByPrefix)).append(rewardItem.speed).toString(), originX + 10, originY + 33 + MainCanvas.rowHeight, 0);
        }
        if (PanelRenderer.lawPanelImages == null) {
            PanelRenderer.loadPanelImages();
        }
        painter.drawImage(PanelRenderer.lawPanelImages[7], originX + panelWidth42 / 2, originY + 20, 3);
        painter.drawImage(PanelRenderer.lawPanelImages[0], originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, 3);
        if (state22 == 0 || state22 == 2) {
            painter.drawRegion(PanelRenderer.lawPanelImages[6], 0, 50 * idleRows[frame], 48, 50, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, 3);
        } else if (state22 == 1) {
            // Near the end of the animation the revealed parts blink
            if (frame >= 115 && MainCanvas.frameCounter % 3 == 0) {
            } else {
                // Parts 1 to 4 uncover the four 55 px quadrants of image 1 around the center.
                // Source and destination shift together by the part's size, with destinations
                // computed as top-left corners. As a result, each square grows from the midpoint
                // of a different side of the 110 px area.
                if (revealPart1 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[1], 0, 55 - revealPart1, revealPart1, revealPart1, 0, originX + panelWidth42 / 2 - 55, originY + panelHeight40 / 2 + labelOffset - revealPart1, 0);
                }
                if (revealPart2 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[1], 55, 0, revealPart2, revealPart2, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset - 55, 0);
                }
                if (revealPart3 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[1], 110 - revealPart3, 55, revealPart3, revealPart3, 0, originX + panelWidth42 / 2 + 55 - revealPart3, originY + panelHeight40 / 2 + labelOffset, 0);
                }
                if (revealPart4 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[1], 55 - revealPart4, 110 - revealPart4, revealPart4, revealPart4, 0, originX + panelWidth42 / 2 - revealPart4, originY + panelHeight40 / 2 + labelOffset + 55 - revealPart4, 0);
                }
                if (revealPart5 > 0) {
                    // Part 5 shows image 2 at its full 90 px width, growing downward from 45 px
                    // above the center until it is 90 px tall.
                    painter.drawRegion(PanelRenderer.lawPanelImages[2], 0, 0, 90, revealPart5, 0, originX + panelWidth42 / 2 - 45, originY + panelHeight40 / 2 + labelOffset - 45, 0);
                }
                if (revealPart6 > 0) {
                    // Part 6 grows image 3 as a square from its top-left corner, up to 63 px. Part
                    // 7 then extends its right column and bottom row as 2 px strips, up to 64.
                    painter.drawRegion(PanelRenderer.lawPanelImages[3], 0, 0, revealPart6, revealPart6, 0, originX + panelWidth42 / 2 - 32, originY + panelHeight40 / 2 + labelOffset - 32, 0);
                }
                if (revealPart7 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[3], 62, 0, 2, revealPart7, 0, originX + panelWidth42 / 2 + 32 - 2, originY + panelHeight40 / 2 + labelOffset - 32, 0);
                    painter.drawRegion(PanelRenderer.lawPanelImages[3], 0, 62, revealPart7, 2, 0, originX + panelWidth42 / 2 - 32, originY + panelHeight40 / 2 + labelOffset + 32 - 2, 0);
                }
                if (revealPart8 > 0) {
                    // Parts 8 to 11 uncover the four 32 px quadrants of image 4 the same way as
                    // parts 1 to 4. Each grows from the midpoint of a different side of its 64 px
                    // area.
                    painter.drawRegion(PanelRenderer.lawPanelImages[4], 32 - revealPart8, 0, revealPart8, revealPart8, 0, originX + panelWidth42 / 2 - revealPart8, originY + panelHeight40 / 2 + labelOffset - 32, 0);
                }
                if (revealPart9 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[4], 0, 32, revealPart9, revealPart9, 0, originX + panelWidth42 / 2 - 32, originY + panelHeight40 / 2 + labelOffset, 0);
                }
                if (revealPart10 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[4], 32, 64 - revealPart10, revealPart10, revealPart10, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset + 32 - revealPart10, 0);
                }
                if (revealPart11 > 0) {
                    painter.drawRegion(PanelRenderer.lawPanelImages[4], 64 - revealPart11, 32 - revealPart11, revealPart11, revealPart11, 0, originX + panelWidth42 / 2 + 32 - revealPart11, originY + panelHeight40 / 2 + labelOffset - revealPart11, 0);
                }
            }
            // The strip is drawn on blink frames too, so only the reveal parts flicker.
            painter.drawRegion(PanelRenderer.lawPanelImages[6], 0, 50 * activeRows[frame], 48, 50, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, 3);
        }
        painter.drawImage(PanelRenderer.lawPanelImages[5], originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, 3);
        MainCanvas.resetClip(painter);
        for (int i = 0; i < effects.size(); i++) {
            Seeker seeker;
            // Effects whose idleTicks is -1 stay in the list but are not drawn.
            if ((seeker = (Seeker) this.effects.get(i)).idleTicks != -1) {
                seeker.draw(painter);
                seeker.drawAt(painter, 0, 0);
            }
        }
        if (state22 == 0 && widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                Widget widget;
                (widget = (Widget) this.widgets.get(i)).draw(painter, widget.posX, widget.posY);
            }
        }
    }

    @Override
    public final void tick() {
        if (previous != null) {
            previous.tick();
        }
        for (int i = 0; i < effects.size(); i++) {
            Seeker seeker;
            (seeker = (Seeker) effects.get(i)).step();
            // Blocked effects are removed, and i steps back so the element shifted into slot i is
            // not skipped.
            if (seeker.blocked) {
                effects.remove(seeker);
                i--;
            }
        }
        // Without a begin call, the wait ends after 80 ticks. frame keeps running meanwhile, so
        // the idle loop carries on from where it was.
        if (state22 == 2) {
            stateTimer++;
            if (stateTimer >= 80) {
                state22 = 0;
            }
        }
        frame = frame + 1;
        if (state22 == 0 || state22 == 2) {
            if (frame >= idleRows.length) {
                frame = 0;
                return;
            }
        } else if (state22 == 1) {
            // Each part is (frame - start) * 5, capped at its full size and negative before its
            // start frame. The start frames are 0, 11, 22, 33, 44, 59, 72, 85, 91, 97 and 103. For
            // example, part 2 is 5 at frame 12 and reaches its cap of 55 at frame 22. Part 11, the
            // last, is capped at 32 from frame 110, before the blinking starts at frame 115.
            revealPart1 = frame * 5;
            if (revealPart1 > 55) {
                revealPart1 = 55;
            }
            revealPart2 = (frame - 11) * 5;
            if (revealPart2 > 55) {
                revealPart2 = 55;
            }
            revealPart3 = (frame - 22) * 5;
            if (revealPart3 > 55) {
                revealPart3 = 55;
            }
            revealPart4 = (frame - 33) * 5;
            if (revealPart4 > 55) {
                revealPart4 = 55;
            }
            revealPart5 = (frame - 44) * 5;
            if (revealPart5 > 90) {
                revealPart5 = 90;
            }
            revealPart6 = (frame - 59) * 5;
            if (revealPart6 > 63) {
                revealPart6 = 63;
            }
            revealPart7 = (frame - 72) * 5;
            if (revealPart7 > 64) {
                revealPart7 = 64;
            }
            revealPart8 = (frame - 85) * 5;
            if (revealPart8 > 32) {
                revealPart8 = 32;
            }
            revealPart9 = (frame - 91) * 5;
            if (revealPart9 > 32) {
                revealPart9 = 32;
            }
            revealPart10 = (frame - 97) * 5;
            if (revealPart10 > 32) {
                revealPart10 = 32;
            }
            revealPart11 = (frame - 103) * 5;
            if (revealPart11 > 32) {
                revealPart11 = 32;
            }
            // Frame 178 ends the animation: the counter restarts in idle, rewardItem is re-read as
            // in the constructor, and begin's message is shown. Because frame is back at 0,
            // neither effect check below fires on this tick.
            if (frame >= activeRows.length) {
                frame = 0;
                revealPart1 = 0;
                revealPart2 = 0;
                revealPart5 = 0;
                state22 = 0;
                Item item;
                if ((item = (Item) BattleScreen.localPlayer.clipWidth.get("7")) != null && item.displayMode == 1) {
                    rewardItem = item;
                }
                MainCanvas.showMessage(message);
            }
            // With 178 frames, this adds effect 10 at frames 130, 135 and so on up to 155, six in
            // all, placed 5 px below the panel's middle.
            if (frame >= activeRows.length - 50 && frame <= activeRows.length - 20 && frame % 5 == 0) {
                addEffect((short) 10, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + 5, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + 5);
            }
            // Frame 158 adds a burst that depends on the kind given to begin. Kind 16 adds effects
            // 79, 76 and 53, and kind 17 adds 79 and 77. worldMode 1 moves effect 79's variant
            // from 0 or 1 to 2 or 3.
            if (frame == activeRows.length - 20) {
                if (state == 16) {
                    int variant = 0;
                    if (MainCanvas.worldMode == 1) {
                        variant = 2;
                    }
                    addEffect((short) 79, variant, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset);
                    addEffect((short) 76, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset);
                    addEffect((short) 53, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset);
                    return;
                }
                if (state == 17) {
                    int variant = 1;
                    if (MainCanvas.worldMode == 1) {
                        variant = 3;
                    }
                    addEffect((short) 79, variant, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset);
                    addEffect((short) 77, 0, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset, originX + panelWidth42 / 2, originY + panelHeight40 / 2 + labelOffset);
                }
            }
        }
    }

    @Override
    public final void handleHover() {
        if (state22 == 0 && widgets != null) {
            for (int i = 0; i < widgets.size(); i++) {
                ((Widget) widgets.get(i)).updateInput();
            }
        }
    }

    @Override
    public final void handleKeyPress() {
        // Keys are handled only while idle, so they are ignored during the animation and the wait.
        if (state22 == 0) {
            super.tickBase();
        }
    }

    public final void begin(byte kind, String stateCode) {
        // Only kinds 16 and 17 restart the animation. They zero frame and every reveal size, and
        // store the kind in state for tick's frame-158 burst. Other kinds leave the current state
        // as it is.
        if (kind == 16 || kind == 17) {
            frame = 0;
            revealPart1 = 0;
            revealPart2 = 0;
            revealPart5 = 0;
            revealPart3 = revealPart4 = revealPart6 = revealPart7 = revealPart8 = revealPart9 = revealPart10 = revealPart11 = 0;
            state22 = 1;
            state = kind;
        }
        // The message is replaced on every call and is shown when the animation next ends.
        message = stateCode;
        if (confirmButton != null) {
            confirmButton.hovered = false;
            confirmButton.state = 0;
        }
    }

    public static void initStatics() {
    }

    public static void initClass() {
        Loader.load(102);
        initStatics();
    }

    public static void clearStatics() {
        instance83 = null;
    }
}
