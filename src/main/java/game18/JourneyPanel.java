/*
 * Shows a panel with the reward item's enhance line, a looping central sprite and, when a journey
 * starts, a staged animation that reveals an outline piece by piece. One state value drives
 * everything: 0 is idle, with both buttons drawn and taking input; 2 follows the open button's
 * packet and waits 80 ticks; 1 is the animation started by begin with kind 16 or 17. onReset
 * advances the tick counter and derives the segment sizes on each update, and draw reads them to
 * paint the pieces. When the 178-tick run ends, the panel returns to state 0, re-reads the reward
 * and shows the stored message.
 */
package game18;

public final class JourneyPanel extends CraftPanel {

    /**
     * Text passed to MainCanvas.showMessage when the animation finishes; begin sets it for every
     * kind, including kinds that start no animation.
     */
    private String message = "";
    /**
     * Item whose enchant and iconId lines are drawn; null hides both lines. It is set from the
     * local player's chatBubble entry "7" only when that item's enchantMode is 1.
     */
    private Item reward;
    /**
     * Vertical shift of the central sprite stack below the panel midpoint: 10 with pointer input,
     * 22 without.
     */
    private int textOffset = 0;
    /**
     * Button created with openChestLabel and 1, the case in onDrag that sends the request packet;
     * begin clears its hover flag and state.
     */
    private Button closeButton16;

    /**
     * Frame index per tick for the idle loop; its length of 21 is also the wrap point onReset uses
     * for states 0 and 2.
     */
    private int[] smallFrames;
    /**
     * Frame index per tick for the animation; its length of 178 sets the run's duration and the
     * ticks at which sparkles and finishing effects fire.
     */
    private int[] largeFrames;

    /**
     * 0 idle, 1 animating, 2 waiting after the open request; only state 0 draws the buttons and
     * accepts their input.
     */
    private int state15;
    /**
     * Ticks since the current loop or run began, used to index smallFrames or largeFrames; onReset
     * keeps it below the active array's length.
     */
    private int tick;

    /**
     * Revealed size in pixels of each outline piece while state15 is 1. onReset derives all of
     * them from tick, and draw skips any piece whose size is zero or negative.
     */
    private int topSegment;
    private int rightSegment;
    private int bottomRightSegment;
    private int bottomSegment;
    private int diagonalSegment;
    private int arcSegment;
    private int crossSegment;
    private int leftSegment;
    private int innerTopSegment;
    private int innerRightSegment;
    private int innerBottomSegment;

    public static JourneyPanel instance61;

    public JourneyPanel() {

        // Idle loop: ticks 0-6 leave frame 0, ticks 7-13 show frame 1 and ticks 14-20 show frame
        // 2, so each frame lasts 7 ticks.
        smallFrames = new int[21];
        smallFrames[7] = 1;
        smallFrames[8] = 1;
        smallFrames[9] = 1;
        smallFrames[10] = 1;
        smallFrames[11] = 1;
        smallFrames[12] = 1;
        smallFrames[13] = 1;
        smallFrames[14] = 2;
        smallFrames[15] = 2;
        smallFrames[16] = 2;
        smallFrames[17] = 2;
        smallFrames[18] = 2;
        smallFrames[19] = 2;
        smallFrames[20] = 2;

        // Ticks 0-62 repeat the idle pattern three times. From tick 63 the cycle speeds up: frames
        // 1, 2 and 0 hold 5, 4 and 4 ticks, then 3, 3 and 2, then 2, 2 and 1, and from tick 89 one
        // tick each up to tick 156. Ticks 157-177 return to 7 ticks per frame.
        largeFrames = new int[178];
        largeFrames[7] = 1;
        largeFrames[8] = 1;
        largeFrames[9] = 1;
        largeFrames[10] = 1;
        largeFrames[11] = 1;
        largeFrames[12] = 1;
        largeFrames[13] = 1;
        largeFrames[14] = 2;
        largeFrames[15] = 2;
        largeFrames[16] = 2;
        largeFrames[17] = 2;
        largeFrames[18] = 2;
        largeFrames[19] = 2;
        largeFrames[20] = 2;
        largeFrames[28] = 1;
        largeFrames[29] = 1;
        largeFrames[30] = 1;
        largeFrames[31] = 1;
        largeFrames[32] = 1;
        largeFrames[33] = 1;
        largeFrames[34] = 1;
        largeFrames[35] = 2;
        largeFrames[36] = 2;
        largeFrames[37] = 2;
        largeFrames[38] = 2;
        largeFrames[39] = 2;
        largeFrames[40] = 2;
        largeFrames[41] = 2;
        largeFrames[49] = 1;
        largeFrames[50] = 1;
        largeFrames[51] = 1;
        largeFrames[52] = 1;
        largeFrames[53] = 1;
        largeFrames[54] = 1;
        largeFrames[55] = 1;
        largeFrames[56] = 2;
        largeFrames[57] = 2;
        largeFrames[58] = 2;
        largeFrames[59] = 2;
        largeFrames[60] = 2;
        largeFrames[61] = 2;
        largeFrames[62] = 2;
        largeFrames[63] = 1;
        largeFrames[64] = 1;
        largeFrames[65] = 1;
        largeFrames[66] = 1;
        largeFrames[67] = 1;
        largeFrames[68] = 2;
        largeFrames[69] = 2;
        largeFrames[70] = 2;
        largeFrames[71] = 2;
        largeFrames[76] = 1;
        largeFrames[77] = 1;
        largeFrames[78] = 1;
        largeFrames[79] = 2;
        largeFrames[80] = 2;
        largeFrames[81] = 2;
        largeFrames[84] = 1;
        largeFrames[85] = 1;
        largeFrames[86] = 2;
        largeFrames[87] = 2;
        largeFrames[89] = 1;
        largeFrames[90] = 2;
        largeFrames[92] = 1;
        largeFrames[93] = 2;
        largeFrames[95] = 1;
        largeFrames[96] = 2;
        largeFrames[98] = 1;
        largeFrames[99] = 2;
        largeFrames[101] = 1;
        largeFrames[102] = 2;
        largeFrames[104] = 1;
        largeFrames[105] = 2;
        largeFrames[107] = 1;
        largeFrames[108] = 2;
        largeFrames[110] = 1;
        largeFrames[111] = 2;
        largeFrames[113] = 1;
        largeFrames[114] = 2;
        largeFrames[116] = 1;
        largeFrames[117] = 2;
        largeFrames[119] = 1;
        largeFrames[120] = 2;
        largeFrames[122] = 1;
        largeFrames[123] = 2;
        largeFrames[125] = 1;
        largeFrames[126] = 2;
        largeFrames[128] = 1;
        largeFrames[129] = 2;
        largeFrames[131] = 1;
        largeFrames[132] = 2;
        largeFrames[134] = 1;
        largeFrames[135] = 2;
        largeFrames[137] = 1;
        largeFrames[138] = 2;
        largeFrames[140] = 1;
        largeFrames[141] = 2;
        largeFrames[143] = 1;
        largeFrames[144] = 2;
        largeFrames[146] = 1;
        largeFrames[147] = 2;
        largeFrames[149] = 1;
        largeFrames[150] = 2;
        largeFrames[152] = 1;
        largeFrames[153] = 2;
        largeFrames[155] = 1;
        largeFrames[156] = 2;
        largeFrames[164] = 1;
        largeFrames[165] = 1;
        largeFrames[166] = 1;
        largeFrames[167] = 1;
        largeFrames[168] = 1;
        largeFrames[169] = 1;
        largeFrames[170] = 1;
        largeFrames[171] = 2;
        largeFrames[172] = 2;
        largeFrames[173] = 2;
        largeFrames[174] = 2;
        largeFrames[175] = 2;
        largeFrames[176] = 2;
        largeFrames[177] = 2;

        this.state15 = 0;
        this.tick = 0;

        this.topSegment = 0;
        this.rightSegment = 0;
        this.bottomRightSegment = 0;
        this.bottomSegment = 0;
        this.diagonalSegment = 0;
        this.arcSegment = 0;
        this.crossSegment = 0;
        this.leftSegment = 0;
        this.innerTopSegment = 0;
        this.innerRightSegment = 0;
        this.innerBottomSegment = 0;

        // The panel is 150 wide, and its height includes the top bar; panelX and panelY centre it,
        // with panelY raised 5 pixels.
        this.panelWidth26 = 150;
        this.panelHeight26 = 190 + MainCanvas.topBarHeight;

        this.panelX = GameCanvas.centerX - this.panelWidth26 / 2;
        this.panelY = GameCanvas.centerY - this.panelHeight26 / 2 - 5;
        this.textOffset = 10;

        // Without pointer events the panel is 30 pixels shorter and the sprite stack sits 12
        // pixels lower, giving a textOffset of 22.
        if (!MainCanvas.hasPointerEvents) {
            this.panelHeight26 -= 30;
            this.textOffset += 12;
        }

        // The numbers 0 and 1 passed to the buttons match the two cases handled in onDrag.
        this.children = new ObjectList();
        this.titleButton = new Button(UiText.closeLabel, 0, this);
        this.closeButton16 = new Button(UiText.openChestLabel, 1, this);
        this.children.add(this.titleButton);
        this.children.add(this.closeButton16);

        // With pointer input, titleButton (closeLabel) sits 60 pixels right of centre near the
        // top, and closeButton16 sits near the bottom edge; lowerWidget and topWidget refer to
        // them.
        if (MainCanvas.hasPointerEvents) {
            this.titleButton.configure(
                    this.panelX + this.panelWidth26 / 2 + 60,
                    this.panelY + 20, InfoPanel.fontPlain, "");
            this.closeButton16.configure(
                    this.panelX + this.panelWidth26 / 2,
                    this.panelY + this.panelHeight26 - MainCanvas.topBarHeight + 5,
                    InfoPanel.fontBold, "");
            this.lowerWidget = this.titleButton;
            this.topWidget = this.closeButton16;
        } else {
            // Without pointer input, each button gets slot 2 or 0 from positionWidget, and the
            // returned button replaces the field, so later draws and input use it.
            this.titleButton = PanelRenderer.positionWidget(this.titleButton, 2);
            this.closeButton16 = PanelRenderer.positionWidget(this.closeButton16, 0);
            this.rightWidget = this.titleButton;
            this.centerWidget = this.closeButton16;
        }

        // The reward stays null unless chatBubble entry "7" exists and has enchantMode 1.
        Item item;
        if ((item = (Item) GameScene.localPlayer.chatBubble.get("7")) != null
                && item.enchantMode == 1) {
            this.reward = item;
        }
    }

    /**
     * Id 0 calls openFrom on the parent, passing the parent's parent, or activates gameState when
     * there is no parent. Id 1 sends the request packet and enters state 2 with timer 0, which
     * hides the buttons until onReset has counted 80 updates. Other ids do nothing.
     */
    public final void onDrag(int buttonId, int extra) {
        switch (buttonId) {
        case 0:
            if (this.parent != null) {
                this.parent.openFrom(this.parent.parent);
            } else {
                MainCanvas.gameState.activate();
            }
            break;
        case 1:
            OutgoingPackets.getInstance().sendByteShortByteAlt(
                    (byte) 15, (short) -1, (byte) 0);
            this.state15 = 2;
            this.timer = 0;
            break;
        }
    }

    /**
     * Paints the parent first so this panel overlays it. Then come the frame, the reward lines,
     * the central sprite stack for the current state and the live effects, with the buttons last
     * and only in state 0.
     */
    public final void draw(Canvas2D g) {
        if (this.parent != null) {
            this.parent.draw(g);
        }

        // Resetting the clip keeps any clip left by the parent's drawing from cutting off this
        // panel.
        MainCanvas.resetClipToScreen(g);
        MapScreen.renderPvpHeader(g, GameCanvas.centerX - 160,
                3 + GameScene.panelOffsetY);
        PanelRenderer.drawCurvedFrame(g,
                GameCanvas.centerX - this.panelWidth26 / 2,
                this.panelY, this.panelWidth26, this.panelHeight26,
                PanelRenderer.activeStyle);

        // Both lines start at x+10; the second sits one lineHeight below the first, which is at
        // y+33.
        if (this.reward != null) {
            Fonts.font10.drawText(g,
                    new StringBuffer(String.valueOf(UiText.enhanceLabel)).append(": +")
                            .append(this.reward.enchant).toString(),
                    this.panelX + 10, this.panelY + 33, 0);

            Fonts.font10.drawText(g,
                    new StringBuffer(String.valueOf(UiText.craftedByLabel))
                            .append(this.reward.iconId).toString(),
                    this.panelX + 10, this.panelY + 33 + MainCanvas.lineHeight,
                    0);
        }

        // The sprite table loads on the first draw; every lawSprites index below depends on it.
        if (PanelRenderer.lawSprites == null) {
            PanelRenderer.loadPanelSprites();
        }

        g.drawImage(PanelRenderer.lawSprites[7], this.panelX + this.panelWidth26 / 2,
                this.panelY + 20, 3);

        g.drawImage(PanelRenderer.lawSprites[0],
                this.panelX + this.panelWidth26 / 2,
                this.panelY + this.panelHeight26 / 2 + this.textOffset,
                3);

        // In states 0 and 2 the idle frame is cut from lawSprites[6] as a 48x50 region starting at
        // y = 50 * frame; at tick 15, smallFrames gives 2, so the region starts at y 100.
        if (this.state15 == 0 || this.state15 == 2) {
            g.drawRegion(PanelRenderer.lawSprites[6], 0,
                    50 * this.smallFrames[this.tick], 48, 50, 0,
                    this.panelX + this.panelWidth26 / 2,
                    this.panelY + this.panelHeight26 / 2 + this.textOffset,
                    3);
        } else if (this.state15 == 1) {
            // Outline pieces are drawn on every call until tick 115. After that they are skipped
            // whenever the global tickCounter is a multiple of 3, so they flicker for the last 63
            // ticks of the run.
            if (this.tick < 115
                    || MainCanvas.tickCounter % 3 != 0) {

                // Each 55-pixel piece of lawSprites[1] grows from a fixed corner. This one is
                // anchored 55 pixels left of centre and grows up and right; the next three are
                // anchored 55 above, 55 right of and 55 below centre, so the outline is traced
                // clockwise. Source and destination offsets move together, so the image stays in
                // place and only its visible area grows.
                if (this.topSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[1], 0,
                            55 - this.topSegment, this.topSegment,
                            this.topSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - 55,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - this.topSegment,
                            0);
                }

                if (this.rightSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[1], 55, 0,
                            this.rightSegment, this.rightSegment, 0,
                            this.panelX + this.panelWidth26 / 2,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - 55,
                            0);
                }

                // Example: at tick 25, bottomRightSegment is (25-22)*5 = 15, so the 15x15 area at
                // source x 95, y 55 is drawn with its right edge 55 pixels right of centre.
                if (this.bottomRightSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[1],
                            110 - this.bottomRightSegment, 55,
                            this.bottomRightSegment, this.bottomRightSegment,
                            0,
                            this.panelX + this.panelWidth26 / 2 + 55 - this.bottomRightSegment,
                            this.panelY + this.panelHeight26 / 2 + this.textOffset,
                            0);
                }

                if (this.bottomSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[1],
                            55 - this.bottomSegment, 110 - this.bottomSegment,
                            this.bottomSegment, this.bottomSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - this.bottomSegment,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset + 55 - this.bottomSegment,
                            0);
                }

                // This 90-pixel-wide piece is wiped in from the top; only its height follows
                // diagonalSegment.
                if (this.diagonalSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[2], 0, 0, 90,
                            this.diagonalSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - 45,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - 45,
                            0);
                }

                // Grows from the top-left corner of a 64x64 area, 32 pixels left of and above
                // centre. Its cap of 63 leaves the last row and column to the cross strips.
                if (this.arcSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[3], 0, 0,
                            this.arcSegment, this.arcSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - 32,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - 32,
                            0);
                }

                // Two 2-pixel strips of lawSprites[3]: a column at source x 62 grows downward and
                // a row at source y 62 grows rightward, both reaching 64 at the cap.
                if (this.crossSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[3], 62, 0, 2,
                            this.crossSegment, 0,
                            this.panelX + this.panelWidth26 / 2 + 32 - 2,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - 32,
                            0);
                    g.drawRegion(PanelRenderer.lawSprites[3], 0, 62,
                            this.crossSegment, 2, 0,
                            this.panelX + this.panelWidth26 / 2 - 32,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset + 32 - 2,
                            0);
                }

                // The four 32-pixel pieces of lawSprites[4] repeat the corner-anchored growth
                // around the centre. This one is anchored 32 above centre and grows left and down;
                // the next three are anchored 32 left of, 32 below and 32 right of centre.
                if (this.leftSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[4], 32 - this.leftSegment,
                            0, this.leftSegment, this.leftSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - this.leftSegment,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - 32,
                            0);
                }

                if (this.innerTopSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[4], 0, 32,
                            this.innerTopSegment, this.innerTopSegment, 0,
                            this.panelX + this.panelWidth26 / 2 - 32,
                            this.panelY + this.panelHeight26 / 2 + this.textOffset,
                            0);
                }

                if (this.innerRightSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[4], 32,
                            64 - this.innerRightSegment, this.innerRightSegment,
                            this.innerRightSegment, 0,
                            this.panelX + this.panelWidth26 / 2,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset + 32 - this.innerRightSegment,
                            0);
                }

                if (this.innerBottomSegment > 0) {
                    g.drawRegion(PanelRenderer.lawSprites[4],
                            64 - this.innerBottomSegment, 32 - this.innerBottomSegment,
                            this.innerBottomSegment, this.innerBottomSegment, 0,
                            this.panelX + this.panelWidth26 / 2 + 32 - this.innerBottomSegment,
                            this.panelY + this.panelHeight26 / 2
                                    + this.textOffset - this.innerBottomSegment,
                            0);
                }

            }

            // The animated sprite follows largeFrames; tick is at most 177 here because onReset
            // resets it once it reaches 178.
            g.drawRegion(PanelRenderer.lawSprites[6], 0,
                    50 * this.largeFrames[this.tick], 48, 50, 0,
                    this.panelX + this.panelWidth26 / 2,
                    this.panelY + this.panelHeight26 / 2 + this.textOffset,
                    3);
        }

        // lawSprites[5] is drawn last at the same centre, over the outline and the animated frame.
        g.drawImage(PanelRenderer.lawSprites[5],
                this.panelX + this.panelWidth26 / 2,
                this.panelY + this.panelHeight26 / 2 + this.textOffset,
                3);
        MainCanvas.resetClipToScreen(g);

        // Effects whose pauseTicks is -1 are not painted, but onReset still steps them.
        for (int i = 0; i < this.effects.size(); i++) {
            SteeringAgent effect;
            if ((effect = (SteeringAgent) this.effects.get(i)).pauseTicks != -1) {
                effect.paint(g);
                effect.paintAt(g, 0, 0);
            }
        }

        // Buttons are hidden in states 1 and 2, matching updateWidgets and activateSelected, which
        // also act only in state 0.
        if (this.state15 == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                Button button;
                (button = (Button) this.children.get(i)).draw(g,
                        button.posX, button.posY);
            }
        }

    }

    /**
     * Per-tick update: runs the parent's update, steps the effects, counts the state-2 wait and
     * advances tick. During the animation it also derives the segment sizes and adds effects at
     * fixed ticks.
     */
    public final void onReset() {
        if (this.parent != null) {
            this.parent.onReset();
        }

        // Arrived effects are removed in place; the i-- makes sure the element that shifted into
        // slot i is not skipped.
        for (int i = 0; i < this.effects.size(); i++) {
            SteeringAgent effect;
            (effect = (SteeringAgent) this.effects.get(i)).step();
            if (effect.arrived) {
                this.effects.remove(effect);
                i--;
            }
        }

        // The timer only advances in state 2, which ends after 80 updates unless begin switches to
        // state 1 first.
        if (this.state15 == 2 && ++this.timer >= 80) {
            this.state15 = 0;
        }

        ++this.tick;

        // States 0 and 2 share the 21-tick idle loop; on tick 21 it wraps to 0 and the update
        // ends.
        if (this.state15 == 0 || this.state15 == 2) {
            if (this.tick >= this.smallFrames.length) {
                this.tick = 0;
                return;
            }
        } else if (this.state15 == 1) {

            // Each size grows 5 pixels per tick from its own start tick and is capped at its
            // piece's full size. The start ticks are 0, 11, 22, 33, 44, 59, 72, 85, 91, 97 and
            // 103. For example, rightSegment first turns positive at tick 12 (5) and reaches 55 at
            // tick 22, the tick after which bottomRightSegment starts.
            this.topSegment = this.tick * 5;
            if (this.topSegment > 55) {
                this.topSegment = 55;
            }
            this.rightSegment = (this.tick - 11) * 5;
            if (this.rightSegment > 55) {
                this.rightSegment = 55;
            }
            this.bottomRightSegment = (this.tick - 22) * 5;
            if (this.bottomRightSegment > 55) {
                this.bottomRightSegment = 55;
            }
            this.bottomSegment = (this.tick - 33) * 5;
            if (this.bottomSegment > 55) {
                this.bottomSegment = 55;
            }
            this.diagonalSegment = (this.tick - 44) * 5;
            // The diagonal piece reaches 90 at tick 62, overlapping the arc, which is already 5 at
            // tick 60.
            if (this.diagonalSegment > 90) {
                this.diagonalSegment = 90;
            }
            this.arcSegment = (this.tick - 59) * 5;
            // Caps that are not multiples of 5 clip the last step: arcSegment is 60 at tick 71,
            // then 65 is cut to 63 at tick 72. crossSegment is cut from 65 to 64 at tick 85 in the
            // same way.
            if (this.arcSegment > 63) {
                this.arcSegment = 63;
            }
            this.crossSegment = (this.tick - 72) * 5;
            if (this.crossSegment > 64) {
                this.crossSegment = 64;
            }
            this.leftSegment = (this.tick - 85) * 5;
            if (this.leftSegment > 32) {
                this.leftSegment = 32;
            }
            this.innerTopSegment = (this.tick - 91) * 5;
            if (this.innerTopSegment > 32) {
                this.innerTopSegment = 32;
            }
            this.innerRightSegment = (this.tick - 97) * 5;
            if (this.innerRightSegment > 32) {
                this.innerRightSegment = 32;
            }
            this.innerBottomSegment = (this.tick - 103) * 5;
            if (this.innerBottomSegment > 32) {
                this.innerBottomSegment = 32;
            }

            // The run ends when tick reaches 178: tick and every segment go back to 0, and state 0
            // brings the buttons back. The checks below then see tick 0 and fire nothing.
            if (this.tick >= this.largeFrames.length) {
                this.tick = 0;
                this.topSegment = 0;
                this.rightSegment = 0;
                this.diagonalSegment = 0;
                this.bottomRightSegment = this.bottomSegment = this.arcSegment = this.crossSegment = this.leftSegment = this.innerTopSegment = this.innerRightSegment = this.innerBottomSegment = 0;
                this.state15 = 0;
                // The reward is re-read so the enhance line shows the item as it is after the
                // journey. If no match is found, no enhance line is shown.
                this.reward = null;
                Item item;
                if ((item = (Item) GameScene.localPlayer.chatBubble.get("7")) != null
                        && item.enchantMode == 1) {
                    this.reward = item;
                }

                // The message stored by begin is shown once per finished run.
                MainCanvas.showMessage(this.message);
            }

            // Sparkles fire on every 5th tick from 128 to 158. That gives six type-10 effects, at
            // ticks 130 to 155, centred 5 pixels below the panel midpoint.
            if (this.tick >= this.largeFrames.length - 50
                    && this.tick <= this.largeFrames.length - 20
                    && this.tick % 5 == 0) {
                this.addEffect((short) 10, 0,
                        this.panelX + this.panelWidth26 / 2,
                        this.panelY + this.panelHeight26 / 2 + 5,
                        this.panelX + this.panelWidth26 / 2,
                        this.panelY + this.panelHeight26 / 2 + 5);
            }

            // At tick 158 the closing effects depend on the kind passed to begin, which is kept in
            // state; any other value adds nothing.
            if (this.tick == this.largeFrames.length - 20) {
                if (state == 16) {

                    // Kind 16 adds effect 79 with variant 0, or 2 when serverVariant is 1,
                    // followed by effects 76 and 53.
                    int variant = 0;
                    if (MainCanvas.serverVariant == 1) {
                        variant = 2;
                    }

                    addEffect((short) 79, variant,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset);

                    this.addEffect((short) 76, 0,
                            this.panelX + this.panelWidth26 / 2,
                            this.panelY + this.panelHeight26 / 2 + this.textOffset,
                            this.panelX + this.panelWidth26 / 2,
                            this.panelY + this.panelHeight26 / 2 + this.textOffset);
                    addEffect((short) 53, 0,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset);

                } else if (state == 17) {

                    // Kind 17 adds effect 79 with variant 1, or 3 when serverVariant is 1,
                    // followed by effect 77.
                    int variant = 1;
                    if (MainCanvas.serverVariant == 1) {
                        variant = 3;
                    }

                    addEffect((short) 79, variant,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset);

                    addEffect((short) 77, 0,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset,
                            panelX + panelWidth26 / 2,
                            panelY + panelHeight26 / 2 + textOffset);
                }
            }
        }
    }

    public final void updateWidgets() {
        // Buttons take input only in state 0, so presses during the wait or the animation are
        // ignored.
        if (this.state15 == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                ((Button) this.children.get(i)).handleInput();
            }

        }
    }

    public final void activateSelected() {
        // The base update runs only in state 0.
        if (this.state15 == 0) {
            super.updateBase();
        }
    }

    /** Start journey animation. */
    public final void begin(byte state15, String message) {
        // Only kinds 16 and 17 start a run: tick restarts at 0, state15 becomes 1 and the kind is
        // kept in state for the tick-158 effects.
        if (state15 == 16 || state15 == 17) {
            this.tick = 0;
            this.topSegment = 0;
            this.rightSegment = 0;
            this.diagonalSegment = 0;
            this.state15 = 1;
            this.state = state15;
        }

        // The message is stored for every kind, including kinds that start no run.
        this.message = message;

        // Resets the open button's hover flag and its state to 0.
        if (this.closeButton16 != null) {
            this.closeButton16.hovered = false;
            this.closeButton16.state = 0;
        }
    }

    public static void noopInit() {
    }

    /**
     * During class initialization, registers 102 with Class229 and then runs the empty noopInit.
     */
    public static void cinitclone() {
        Class229.add(102);
        noopInit();
    }

    public static void clears() {
        instance61 = null;
    }

    static {
        // Class initialization registers 131 with Static, then runs cinitclone.
        Static.regClass(131);
        cinitclone();
    }
}
