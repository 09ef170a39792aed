/*
 * Runs a chest-opening dialog showing the reward item's enhancement level and craft value, a
 * layered chest image, and close and claim buttons. Claim sends a request packet and enters a
 * waiting state that lasts up to 80 ticks. A showResult of type 16 or 17 starts a 178-tick opening
 * animation in which eleven shard sizes grow by 5 px a tick to reveal pieces of the sprite layers,
 * and effects spawn near the end. tick advances the frame counter and shard sizes, and drawAll
 * reads them. Buttons are drawn, and take input, only in the idle state, which the animation
 * returns to before showing the stored message.
 */
package game20;

public final class JourneyResultPanel extends UpgradePanel {

    public static JourneyResultPanel instance;
    private String message = "";
    /**
     * Set only when equipment key "7" holds an item whose levelMod is 1; while it is null the two
     * stat lines are not drawn.
     */
    private Item reward;
    private int contentOffsetY = 0;
    private ActionButton claimButton;
    /**
     * Per-tick row index into a strip of 50 px rows: seven ticks each of rows 0, 1 and 2, so the
     * idle loop repeats every 21 ticks.
     */
    private int[] idleFrames = new int[21];
    /**
     * Row index per tick for the opening animation; its length of 178 sets how many ticks the
     * animation lasts.
     */
    private int[] animFrames = new int[178];
    /**
     * 0 is idle with buttons shown, 1 plays the opening animation, and 2 waits after a claim
     * request.
     */
    private int animState;
    private int frame;
    /**
     * Reveal sizes in pixels that tick computes from frame; they are negative before their start
     * tick, and drawAll draws each one only when it is above zero.
     */
    private int shard1;
    private int shard2;
    private int shard3;
    private int shard4;
    private int shard5;
    private int shard6;
    private int shard7;
    private int shard8;
    private int shard9;
    private int shard10;
    private int shard11;

    static {
        Static.regClass(131);
        cinitclone();
    }

    public JourneyResultPanel() {
        // Java zero-fills new arrays, so every index not set here selects row 0.
        this.idleFrames[7] = 1;
        this.idleFrames[8] = 1;
        this.idleFrames[9] = 1;
        this.idleFrames[10] = 1;
        this.idleFrames[11] = 1;
        this.idleFrames[12] = 1;
        this.idleFrames[13] = 1;
        this.idleFrames[14] = 2;
        this.idleFrames[15] = 2;
        this.idleFrames[16] = 2;
        this.idleFrames[17] = 2;
        this.idleFrames[18] = 2;
        this.idleFrames[19] = 2;
        this.idleFrames[20] = 2;
        this.animFrames[7] = 1;
        this.animFrames[8] = 1;
        this.animFrames[9] = 1;
        this.animFrames[10] = 1;
        this.animFrames[11] = 1;
        this.animFrames[12] = 1;
        this.animFrames[13] = 1;
        this.animFrames[14] = 2;
        this.animFrames[15] = 2;
        this.animFrames[16] = 2;
        this.animFrames[17] = 2;
        this.animFrames[18] = 2;
        this.animFrames[19] = 2;
        this.animFrames[20] = 2;
        this.animFrames[28] = 1;
        this.animFrames[29] = 1;
        this.animFrames[30] = 1;
        this.animFrames[31] = 1;
        this.animFrames[32] = 1;
        this.animFrames[33] = 1;
        this.animFrames[34] = 1;
        this.animFrames[35] = 2;
        this.animFrames[36] = 2;
        this.animFrames[37] = 2;
        this.animFrames[38] = 2;
        this.animFrames[39] = 2;
        this.animFrames[40] = 2;
        this.animFrames[41] = 2;
        this.animFrames[49] = 1;
        this.animFrames[50] = 1;
        this.animFrames[51] = 1;
        this.animFrames[52] = 1;
        this.animFrames[53] = 1;
        this.animFrames[54] = 1;
        this.animFrames[55] = 1;
        this.animFrames[56] = 2;
        this.animFrames[57] = 2;
        this.animFrames[58] = 2;
        this.animFrames[59] = 2;
        this.animFrames[60] = 2;
        this.animFrames[61] = 2;
        this.animFrames[62] = 2;
        this.animFrames[63] = 1;
        this.animFrames[64] = 1;
        this.animFrames[65] = 1;
        this.animFrames[66] = 1;
        this.animFrames[67] = 1;
        this.animFrames[68] = 2;
        this.animFrames[69] = 2;
        this.animFrames[70] = 2;
        this.animFrames[71] = 2;
        this.animFrames[76] = 1;
        this.animFrames[77] = 1;
        this.animFrames[78] = 1;
        this.animFrames[79] = 2;
        this.animFrames[80] = 2;
        this.animFrames[81] = 2;
        this.animFrames[84] = 1;
        this.animFrames[85] = 1;
        this.animFrames[86] = 2;
        this.animFrames[87] = 2;
        this.animFrames[89] = 1;
        this.animFrames[90] = 2;
        this.animFrames[92] = 1;
        this.animFrames[93] = 2;
        this.animFrames[95] = 1;
        this.animFrames[96] = 2;
        this.animFrames[98] = 1;
        this.animFrames[99] = 2;
        this.animFrames[101] = 1;
        this.animFrames[102] = 2;
        this.animFrames[104] = 1;
        this.animFrames[105] = 2;
        this.animFrames[107] = 1;
        this.animFrames[108] = 2;
        this.animFrames[110] = 1;
        this.animFrames[111] = 2;
        this.animFrames[113] = 1;
        this.animFrames[114] = 2;
        this.animFrames[116] = 1;
        this.animFrames[117] = 2;
        this.animFrames[119] = 1;
        this.animFrames[120] = 2;
        this.animFrames[122] = 1;
        this.animFrames[123] = 2;
        this.animFrames[125] = 1;
        this.animFrames[126] = 2;
        this.animFrames[128] = 1;
        this.animFrames[129] = 2;
        this.animFrames[131] = 1;
        this.animFrames[132] = 2;
        this.animFrames[134] = 1;
        this.animFrames[135] = 2;
        this.animFrames[137] = 1;
        this.animFrames[138] = 2;
        this.animFrames[140] = 1;
        this.animFrames[141] = 2;
        this.animFrames[143] = 1;
        this.animFrames[144] = 2;
        this.animFrames[146] = 1;
        this.animFrames[147] = 2;
        this.animFrames[149] = 1;
        this.animFrames[150] = 2;
        this.animFrames[152] = 1;
        this.animFrames[153] = 2;
        this.animFrames[155] = 1;
        this.animFrames[156] = 2;
        this.animFrames[164] = 1;
        this.animFrames[165] = 1;
        this.animFrames[166] = 1;
        this.animFrames[167] = 1;
        this.animFrames[168] = 1;
        this.animFrames[169] = 1;
        this.animFrames[170] = 1;
        this.animFrames[171] = 2;
        this.animFrames[172] = 2;
        this.animFrames[173] = 2;
        this.animFrames[174] = 2;
        this.animFrames[175] = 2;
        this.animFrames[176] = 2;
        this.animFrames[177] = 2;
        this.animState = 0;
        this.frame = 0;
        this.shard1 = 0;
        this.shard2 = 0;
        this.shard3 = 0;
        this.shard4 = 0;
        this.shard5 = 0;
        this.shard6 = 0;
        this.shard7 = 0;
        this.shard8 = 0;
        this.shard9 = 0;
        this.shard10 = 0;
        this.shard11 = 0;
        this.width = 150;
        // Narrow screens lose 30 px of height and push the chest 12 px lower, giving a
        // contentOffsetY of 22 instead of 10.
        this.height = 190 + MainCanvas.bottomMargin;
        this.panelX = GameCanvas.centerX - this.width / 2;
        this.panelY = GameCanvas.centerY - this.height / 2 - 5;
        this.contentOffsetY = 10;
        if (!MainCanvas.wideScreen) {
            this.height -= 30;
            this.contentOffsetY += 12;
        }
        this.children = new ObjectList();
        // Action ids 0 and 1 select the branches in onMouseUp.
        this.closeButton = new ActionButton(GameText.closeLabel, 0, this);
        this.claimButton = new ActionButton(GameText.openChestLabel, 1, this);
        this.children.add(this.closeButton);
        this.children.add(this.claimButton);
        // Wide screens place the close button 60 px right of the center line and the claim button
        // centered near the bottom; narrow screens use placeWidget slots 2 and 0 and bind the
        // buttons to the soft keys.
        if (MainCanvas.wideScreen) {
            this.closeButton.setup(this.panelX + this.width / 2 + 60,
                    this.panelY + 20, BattlePanel.closeIcon, "");
            this.claimButton
                    .setup(this.panelX + this.width / 2, this.panelY
                            + this.height - MainCanvas.bottomMargin + 5,
                            BattlePanel.claimIcon, "");
            this.primaryButton = this.closeButton;
            this.secondaryButton = this.claimButton;
        } else {
            this.closeButton = PanelRenderer.placeWidget(this.closeButton, 2);
            this.claimButton = PanelRenderer.placeWidget(this.claimButton, 0);
            this.leftButton = this.closeButton;
            this.rightButton = this.claimButton;
        }
        Item item;
        // Same rule as after the animation: the reward is taken only from key "7" and only when
        // levelMod is 1.
        if ((item = (Item) WorldScene.localPlayer.equipment.lookup("7")) != null
                && item.levelMod == 1) {
            this.reward = item;
        }
    }

    @Override
    public final void onMouseUp(int actionId, int extra) {
        switch (actionId) {
            case 0:
                // Passes the previous screen's own predecessor so the screen chain behind it stays
                // intact.
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                } else {
                    MainCanvas.mainScreen.activate();
                }

                return;
            case 1:
                // State 2 hides the buttons and blocks input until showResult starts the animation
                // or tick counts stateTimer up to 80 from this reset.
                PacketSender2.getInstance().sendByteShortByteB((byte) 15, (short) -1, (byte) 0);
                this.animState = 2;
                this.stateTimer = 0;
                return;
        }
    }

    @Override
    public final void drawAll(Painter graphics) {
        if (this.previous != null) {
            this.previous.drawAll(graphics);
        }

        MainCanvas.drawBackdrop(graphics);
        BattleScreen.drawTopBar(graphics, GameCanvas.centerX - 160, 3 + WorldScene.uiOffsetY);
        // The x position is computed from centerX rather than read from panelX; it gives the same
        // value the constructor stored.
        PanelRenderer.drawPanel(graphics, GameCanvas.centerX - this.width / 2, this.panelY,
                this.width, this.height, PanelRenderer.panelStyle);
        if (this.reward != null) {
            Fonts.smallFont
                    .drawText(
                            graphics,
                            GameText.enhanceLabel + ": +" + this.reward.level,
                            this.panelX + 10,
                            this.panelY + 33,
                            0);
            Fonts.smallFont.drawText(graphics, GameText.craftLabel + this.reward.power,
                    this.panelX + 10, this.panelY + 33 + MainCanvas.lineHeight, 0);
        }

        // The sprites are loaded lazily before any index into lawSprites is read.
        if (PanelRenderer.lawSprites == null) {
            PanelRenderer.loadSprites();
        }

        graphics.drawImage(PanelRenderer.lawSprites[7], this.panelX + this.width / 2,
                this.panelY + 20, 3);
        graphics.drawImage(PanelRenderer.lawSprites[0], this.panelX + this.width / 2,
                this.panelY + this.height / 2 + this.contentOffsetY, 3);
        // States 0 and 2 take their row from idleFrames; for example, frame 14 maps to row 2, so
        // the 48x50 region starts at y = 100.
        if (this.animState == 0 || this.animState == 2) {
            graphics
                    .drawRegion(
                            PanelRenderer.lawSprites[6],
                            0,
                            50 * this.idleFrames[this.frame],
                            48,
                            50,
                            0,
                            this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY,
                            3);
        } else if (this.animState == 1) {
            // Shards blink during the last frames of the opening animation
            if (this.frame < 115 || MainCanvas.frameCounter % 3 != 0) {
                // Quadrant of the 110x110 image whose left and bottom edges stay fixed, so it
                // grows right and up; it is the first of four shards that sweep the quadrants one
                // after another.
                if (this.shard1 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[1], 0, 55 - this.shard1,
                            this.shard1, this.shard1, 0, this.panelX + this.width / 2 - 55,
                            this.panelY + this.height / 2 + this.contentOffsetY - this.shard1, 0);
                }

                // This quadrant keeps its top-left corner fixed and grows right and down.
                if (this.shard2 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[1], 55, 0, this.shard2,
                            this.shard2, 0, this.panelX + this.width / 2, this.panelY + this.height
                            / 2 + this.contentOffsetY - 55, 0);
                }

                // The right and top edges stay fixed here, so this quadrant grows left and down.
                if (this.shard3 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[1], 110 - this.shard3, 55,
                            this.shard3, this.shard3, 0, this.panelX + this.width / 2 + 55
                            - this.shard3, this.panelY + this.height / 2 + this.contentOffsetY, 0);
                }

                // The right and bottom edges stay fixed here, so this quadrant grows left and up.
                if (this.shard4 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[1], 55 - this.shard4,
                            110 - this.shard4, this.shard4, this.shard4, 0, this.panelX
                            + this.width / 2 - this.shard4, this.panelY + this.height / 2
                            + this.contentOffsetY + 55 - this.shard4, 0);
                }

                // Reveals a 90 px wide layer from its top edge downward, one 5 px strip per tick.
                if (this.shard5 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[2], 0, 0, 90, this.shard5, 0,
                            this.panelX + this.width / 2 - 45, this.panelY + this.height / 2
                            + this.contentOffsetY - 45, 0);
                }

                // A square growing from the top-left corner of the 64x64 layer, capped at 63.
                if (this.shard6 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[3], 0, 0, this.shard6,
                            this.shard6, 0, this.panelX + this.width / 2 - 32, this.panelY
                            + this.height / 2 + this.contentOffsetY - 32, 0);
                }

                // Two 2 px strips grow along the right column and the bottom row of the same
                // layer, each capped at 64.
                if (this.shard7 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[3], 62, 0, 2, this.shard7, 0,
                            this.panelX + this.width / 2 + 32 - 2, this.panelY + this.height / 2
                            + this.contentOffsetY - 32, 0);
                    graphics.drawRegion(PanelRenderer.lawSprites[3], 0, 62, this.shard7, 2, 0,
                            this.panelX + this.width / 2 - 32, this.panelY + this.height / 2
                            + this.contentOffsetY + 32 - 2, 0);
                }

                // Upper-left quadrant of the 64x64 layer; its right edge stays on the center line,
                // so it grows leftward.
                if (this.shard8 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[4], 32 - this.shard8, 0,
                            this.shard8, this.shard8, 0, this.panelX + this.width / 2 - this.shard8,
                            this.panelY + this.height / 2 + this.contentOffsetY - 32, 0);
                }

                // Lower-left quadrant, growing from its top-left corner.
                if (this.shard9 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[4], 0, 32, this.shard9,
                            this.shard9, 0, this.panelX + this.width / 2 - 32, this.panelY
                            + this.height / 2 + this.contentOffsetY, 0);
                }

                // Lower-right quadrant; its bottom edge stays fixed, so it grows upward.
                if (this.shard10 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[4], 32, 64 - this.shard10,
                            this.shard10, this.shard10, 0, this.panelX + this.width / 2, this.panelY
                            + this.height / 2 + this.contentOffsetY + 32 - this.shard10, 0);
                }

                // Upper-right quadrant, growing from its bottom-right corner toward the center.
                if (this.shard11 > 0) {
                    graphics.drawRegion(PanelRenderer.lawSprites[4], 64 - this.shard11,
                            32 - this.shard11, this.shard11, this.shard11, 0, this.panelX
                            + this.width / 2 + 32 - this.shard11, this.panelY + this.height / 2
                            + this.contentOffsetY - this.shard11, 0);
                }
            }

            // The chest sprite is drawn over the shards on every animation tick, with its row
            // taken from animFrames.
            graphics.drawRegion(
                    PanelRenderer.lawSprites[6],
                    0,
                    50 * this.animFrames[this.frame],
                    48,
                    50,
                    0,
                    this.panelX + this.width / 2,
                    this.panelY + this.height / 2 + this.contentOffsetY,
                    3);
        }

        // This overlay is drawn at the chest center in every state.
        graphics.drawImage(PanelRenderer.lawSprites[5], this.panelX + this.width / 2,
                this.panelY + this.height / 2 + this.contentOffsetY, 3);
        // Effects and buttons are painted after this second backdrop pass, so it does not cover
        // them.
        MainCanvas.drawBackdrop(graphics);
        for (int i = 0; i < this.effects.size(); ++i) {
            SteeringBehaviour effect;
            // Effects with delay -1 are skipped here but are still advanced in tick.
            if ((effect = (SteeringBehaviour) this.effects.get(i)).delay != -1) {
                effect.draw(graphics);
                effect.drawAt(graphics, 0, 0);
            }
        }

        ActionButton button;
        if (this.animState == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                button = (ActionButton) this.children.get(i);
                button.draw(graphics, button.anchorX, button.anchorY);
            }
        }

    }

    @Override
    public final void tick() {
        // The screen underneath keeps ticking while this dialog is open.
        if (this.previous != null) {
            this.previous.tick();
        }

        for (int i = 0; i < this.effects.size(); ++i) {
            SteeringBehaviour effect;
            (effect = (SteeringBehaviour) this.effects.get(i)).advance();
            // Removing during a forward scan shifts later items down; stepping i back keeps the
            // next effect from being skipped.
            if (effect.hidden) {
                this.effects.remove(effect);
                --i;
            }
        }

        // If no result arrives, the wait times out after 80 ticks and returns to idle.
        if (this.animState == 2) {
            ++this.stateTimer;
            if (this.stateTimer >= 80) {
                this.animState = 0;
            }
        }

        // frame advances in every state, and each state wraps it at the length of its own table.
        ++this.frame;
        int variant;
        if (this.animState == 0 || this.animState == 2) {
            if (this.frame >= this.idleFrames.length) {
                this.frame = 0;
            }
        } else if (this.animState == 1) {
            // Each shard's size is 5 times the ticks since its start, clamped; shard1 is 15 at
            // frame 3 and reaches 55 at frame 11, and shard2 starts after frame 11, so it is 5 at
            // frame 12.
            this.shard1 = this.frame * 5;
            if (this.shard1 > 55) {
                this.shard1 = 55;
            }

            this.shard2 = (this.frame - 11) * 5;
            if (this.shard2 > 55) {
                this.shard2 = 55;
            }

            this.shard3 = (this.frame - 22) * 5;
            if (this.shard3 > 55) {
                this.shard3 = 55;
            }

            this.shard4 = (this.frame - 33) * 5;
            if (this.shard4 > 55) {
                this.shard4 = 55;
            }

            // Start ticks 44, 59, 72, 85, 91, 97 and 103 stagger the remaining layers; shard5
            // fills its 90 px at frame 62 and shard11 caps at 32 by frame 110, before blinking
            // begins at 115.
            this.shard5 = (this.frame - 44) * 5;
            if (this.shard5 > 90) {
                this.shard5 = 90;
            }

            this.shard6 = (this.frame - 59) * 5;
            if (this.shard6 > 63) {
                this.shard6 = 63;
            }

            this.shard7 = (this.frame - 72) * 5;
            if (this.shard7 > 64) {
                this.shard7 = 64;
            }

            this.shard8 = (this.frame - 85) * 5;
            if (this.shard8 > 32) {
                this.shard8 = 32;
            }

            this.shard9 = (this.frame - 91) * 5;
            if (this.shard9 > 32) {
                this.shard9 = 32;
            }

            this.shard10 = (this.frame - 97) * 5;
            if (this.shard10 > 32) {
                this.shard10 = 32;
            }

            this.shard11 = (this.frame - 103) * 5;
            if (this.shard11 > 32) {
                this.shard11 = 32;
            }

            // At frame 178 the animation ends: state returns to idle, the reward is read again and
            // the stored message is shown. Only shards 1, 2 and 5 are zeroed here; the others are
            // not drawn outside state 1 and are recomputed from frame on the next run.
            if (this.frame >= this.animFrames.length) {
                this.frame = 0;
                this.shard1 = 0;
                this.shard2 = 0;
                this.shard5 = 0;
                this.animState = 0;
                Item item;
                if ((item = (Item) WorldScene.localPlayer.equipment.lookup("7")) != null
                        && item.levelMod == 1) {
                    this.reward = item;
                }

                MainCanvas.showMessage(this.message);
            }

            // With a length of 178 this fires at every multiple of 5 from 128 to 158, which is
            // frames 130 through 155: six effects.
            if (this.frame >= this.animFrames.length - 50
                    && this.frame <= this.animFrames.length - 20 && this.frame % 5 == 0) {
                this
                        .addEffect(
                                (short) 10,
                                0,
                                this.panelX + this.width / 2,
                                this.panelY + this.height / 2 + 5,
                                this.panelX + this.width / 2,
                                this.panelY + this.height / 2 + 5);
            }

            // At frame 158 the burst depends on the result type stored in showResult: type 16 adds
            // three effects with variant 0, or 2 when ipWorldFlag is 1, and type 17 adds two with
            // variant 1, or 3.
            if (this.frame == this.animFrames.length - 20) {
                if (this.state == 16) {
                    variant = 0;
                    if (MainCanvas.ipWorldFlag == 1) {
                        variant = 2;
                    }

                    this.addEffect((short) 79, variant, this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY, this.panelX
                            + this.width / 2, this.panelY + this.height / 2 + this.contentOffsetY);
                    this.addEffect((short) 76, 0, this.panelX + this.width / 2, this.panelY
                            + this.height / 2 + this.contentOffsetY, this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY);
                    this.addEffect((short) 53, 0, this.panelX + this.width / 2, this.panelY
                            + this.height / 2 + this.contentOffsetY, this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY);
                } else if (this.state == 17) {
                    variant = 1;
                    if (MainCanvas.ipWorldFlag == 1) {
                        variant = 3;
                    }

                    this.addEffect((short) 79, variant, this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY, this.panelX
                            + this.width / 2, this.panelY + this.height / 2 + this.contentOffsetY);
                    this.addEffect((short) 77, 0, this.panelX + this.width / 2, this.panelY
                            + this.height / 2 + this.contentOffsetY, this.panelX + this.width / 2,
                            this.panelY + this.height / 2 + this.contentOffsetY);
                }
            }
        }

    }

    @Override
    public final void updateHover() {
        // Hover and press handling is skipped while the buttons are hidden.
        if (this.animState == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((ActionButton) this.children.get(i)).handleInput();
            }
        }

    }

    @Override
    public final void processInput() {
        // Input is only handled while no animation is running
        if (this.animState == 0) {
            super.processDefaultInput();
        }
    }

    @Override
    public final void showResult(byte resultType, String text) {
        // Only types 16 and 17 restart the animation from frame 0; their type is kept for the
        // burst at frame 158. Within this class the message is shown only when the animation
        // finishes.
        if (resultType == 16 || resultType == 17) {
            this.frame = 0;
            this.shard1 = 0;
            this.shard2 = 0;
            this.shard5 = 0;
            this.animState = 1;
            this.state = resultType;
        }

        this.message = text;
        // Resets the claim button's hover and state flags.
        if (this.claimButton != null) {
            this.claimButton.hovered = false;
            this.claimButton.state = 0;
        }

    }

    public static void initStaticFields() {
    }

    public static void cinitclone() {
        StaticInit.load(102);
        initStaticFields();
    }

    /**
     * Drops the shared instance reference.
     */
    public static void clears() {
        instance = null;
    }

}
