/*
 * Shows a fixed-size panel with a layered centre image, a close button and an open button, and
 * plays a staged reveal animation when told to. Pressing open sends a request and puts the panel
 * into a waiting state (2), which falls back to idle (0) after 80 ticks unless showMessage with
 * phase 16 or 17 first starts the animation state (1). Each tick, update advances frame and
 * recomputes the spark sizes, and drawOverlay only reads them, so update is what keeps frame
 * inside the table being indexed. When the animation ends, the panel returns to idle, rereads item
 * "7" and shows the stored message. Buttons are drawn and take input only in state 0.
 */
package game14;

public final class ProgressPanel extends BuildingPanel {
    public static ProgressPanel instance;

    /**
     * Vertical shift of the centre image below the panel middle: 10 on touch screens and 22
     * otherwise, set in the constructor.
     */
    private int offsetY = 0;

    private Button confirmButton4;
    /**
     * Set only when the session item map holds entry "7" with status 1; a later lookup that fails
     * leaves the previous value in place.
     */
    private Item bonus2;
    /**
     * Text stored by showMessage; it reaches GameCanvas.showInfo only when an animation run
     * finishes, not when it is stored.
     */
    private String message3 = "";
    // sprite row per tick while idle
    private int[] idleFrames;
    // sprite row per tick while the opening animation plays
    private int[] animFrames;
    /**
     * 0 = idle with live buttons, 1 = reveal animation, 2 = waiting after the open press; states 0
     * and 2 share the idle frame table.
     */
    private int state;
    /**
     * Tick counter: in states 0 and 2 it indexes idleFrames and wraps at 21; in state 1 it indexes
     * animFrames, and reaching 178 ends the run.
     */
    private int frame;
    /**
     * Revealed size in pixels of each spark piece; update sets each one to (frame - start) * 5
     * with a per-piece cap, and drawOverlay skips values of 0 or less, so the pieces appear one
     * after another.
     */
    private int sparkLen1;
    private int sparkLen2;
    private int sparkLen3;
    private int sparkLen4;
    private int sparkLen5;
    private int sparkLen6;
    private int sparkLen7;
    private int sparkLen8;
    private int sparkLen9;
    private int sparkLen10;
    private int sparkLen11;

    static {
        Static.regClass(131);
        cinitclone();
    }

    public ProgressPanel() {
        // Idle table of 21 ticks: row 0 for ticks 0–6, row 1 for 7–13, row 2 for 14–20, and
        // entries left unset stay 0. drawOverlay multiplies the row by 50 to get the source y in
        // sprite 6, e.g. frame 10 gives row 1 and source y 50.
        int[] idle = new int[21];
        idle[7] = 1;
        idle[8] = 1;
        idle[9] = 1;
        idle[10] = 1;
        idle[11] = 1;
        idle[12] = 1;
        idle[13] = 1;
        idle[14] = 2;
        idle[15] = 2;
        idle[16] = 2;
        idle[17] = 2;
        idle[18] = 2;
        idle[19] = 2;
        idle[20] = 2;
        this.idleFrames = idle;

        // The animation table repeats the 21-tick idle cycle three times (ticks 0–62), then
        // switches rows faster and faster, down to a 0/1/2 step every tick from 88 to 156, and
        // ends with one more 21-tick cycle (157–177). Its length of 178 is the end test in update,
        // and the projectile timing there uses length - 50 and length - 20, so changing the length
        // moves those effects too.
        int[] anim = new int[178];
        anim[7] = 1;
        anim[8] = 1;
        anim[9] = 1;
        anim[10] = 1;
        anim[11] = 1;
        anim[12] = 1;
        anim[13] = 1;
        anim[14] = 2;
        anim[15] = 2;
        anim[16] = 2;
        anim[17] = 2;
        anim[18] = 2;
        anim[19] = 2;
        anim[20] = 2;
        anim[28] = 1;
        anim[29] = 1;
        anim[30] = 1;
        anim[31] = 1;
        anim[32] = 1;
        anim[33] = 1;
        anim[34] = 1;
        anim[35] = 2;
        anim[36] = 2;
        anim[37] = 2;
        anim[38] = 2;
        anim[39] = 2;
        anim[40] = 2;
        anim[41] = 2;
        anim[49] = 1;
        anim[50] = 1;
        anim[51] = 1;
        anim[52] = 1;
        anim[53] = 1;
        anim[54] = 1;
        anim[55] = 1;
        anim[56] = 2;
        anim[57] = 2;
        anim[58] = 2;
        anim[59] = 2;
        anim[60] = 2;
        anim[61] = 2;
        anim[62] = 2;
        anim[63] = 1;
        anim[64] = 1;
        anim[65] = 1;
        anim[66] = 1;
        anim[67] = 1;
        anim[68] = 2;
        anim[69] = 2;
        anim[70] = 2;
        anim[71] = 2;
        anim[76] = 1;
        anim[77] = 1;
        anim[78] = 1;
        anim[79] = 2;
        anim[80] = 2;
        anim[81] = 2;
        anim[84] = 1;
        anim[85] = 1;
        anim[86] = 2;
        anim[87] = 2;
        anim[89] = 1;
        anim[90] = 2;
        anim[92] = 1;
        anim[93] = 2;
        anim[95] = 1;
        anim[96] = 2;
        anim[98] = 1;
        anim[99] = 2;
        anim[101] = 1;
        anim[102] = 2;
        anim[104] = 1;
        anim[105] = 2;
        anim[107] = 1;
        anim[108] = 2;
        anim[110] = 1;
        anim[111] = 2;
        anim[113] = 1;
        anim[114] = 2;
        anim[116] = 1;
        anim[117] = 2;
        anim[119] = 1;
        anim[120] = 2;
        anim[122] = 1;
        anim[123] = 2;
        anim[125] = 1;
        anim[126] = 2;
        anim[128] = 1;
        anim[129] = 2;
        anim[131] = 1;
        anim[132] = 2;
        anim[134] = 1;
        anim[135] = 2;
        anim[137] = 1;
        anim[138] = 2;
        anim[140] = 1;
        anim[141] = 2;
        anim[143] = 1;
        anim[144] = 2;
        anim[146] = 1;
        anim[147] = 2;
        anim[149] = 1;
        anim[150] = 2;
        anim[152] = 1;
        anim[153] = 2;
        anim[155] = 1;
        anim[156] = 2;
        anim[164] = 1;
        anim[165] = 1;
        anim[166] = 1;
        anim[167] = 1;
        anim[168] = 1;
        anim[169] = 1;
        anim[170] = 1;
        anim[171] = 2;
        anim[172] = 2;
        anim[173] = 2;
        anim[174] = 2;
        anim[175] = 2;
        anim[176] = 2;
        anim[177] = 2;
        this.animFrames = anim;

        this.state = 0;
        this.frame = 0;
        this.sparkLen1 = 0;
        this.sparkLen2 = 0;
        this.sparkLen3 = 0;
        this.sparkLen4 = 0;
        this.sparkLen5 = 0;
        this.sparkLen6 = 0;
        this.sparkLen7 = 0;
        this.sparkLen8 = 0;
        this.sparkLen9 = 0;
        this.sparkLen10 = 0;
        this.sparkLen11 = 0;

        // The panel is 150 wide, centred horizontally and placed 5 px above the vertical centre;
        // its height includes the top bar.
        this.width = 150;
        this.height = 190 + GameCanvas.topBarHeight;
        this.x = GameLoopCanvas.centerX - this.width / 2;
        this.y = GameLoopCanvas.centerY - this.height / 2 - 5;

        this.offsetY = 10;
        // Without a touch screen the panel is 30 px shorter and the centre image sits 12 px lower
        // (offsetY 22).
        if (!GameCanvas.touchScreen) {
            this.height -= 30;
            this.offsetY += 12;
        }

        this.children = new ObjectList();
        // The ids 0 and 1 given here are the values onPress switches on.
        this.statusButton = new Button(TextResources.Close, 0, this);
        this.confirmButton4 = new Button(TextResources.OpenLabel, 1, this);
        this.children.add(this.statusButton);
        this.children.add(this.confirmButton4);

        // On touch screens, close sits 60 px right of the centre near the top and open is centred
        // at the bottom edge. Otherwise positionTab places them in tab slots 2 and 0 and returns
        // the button that is kept.
        if (GameCanvas.touchScreen) {
            this.statusButton.setLayout(this.x + this.width / 2 + 60, this.y + 20, InfoPanel.buttonD,
                    "");
            this.confirmButton4.setLayout(this.x + this.width / 2, this.y + this.height - GameCanvas.topBarHeight + 5,
                    InfoPanel.buttonC, "");
            this.pvpIcons = this.statusButton;
            this.altButton = this.confirmButton4;
        } else {
            this.statusButton = WidgetRenderer.positionTab(this.statusButton, 2);
            this.confirmButton4 = WidgetRenderer.positionTab(this.confirmButton4, 0);
            this.fireImages = this.statusButton;
            this.otherImages = this.confirmButton4;
        }

        // The strengthen header appears only when this lookup succeeds, and it is repeated when an
        // animation finishes.
        Item c;
        if ((c = (Item) GameScene2.session.itemMap.getItem("7")) != null && c.status == 1) {
            this.bonus2 = c;
        }
    }

    @Override
    public void onPress(int button, int unused) {
        // Close returns to the parent's own parent through parent.show; with no parent it enters
        // the game state instead.
        switch (button) {
            case 0:
                if (this.parent != null) {
                    this.parent.show(this.parent.parent);
                } else {
                    GameCanvas.gameState.enter();
                }
                break;
            case 1:
                // Sends the open request as byte 15, short -1, byte 0, then leaves idle, which
                // hides the buttons and blocks further presses until showMessage or the 80-tick
                // timeout in update changes state.
                PacketSender2.getInstance().sendByteShortByteB((byte) 15, (short) -1, (byte) 0);
                this.state = 2;
                this.phaseTimer = 0;
                break;
            default:
                break;
        }
    }

    @Override
    public void drawOverlay(final Painter painter) {
        // The parent is drawn first so this panel is layered over it.
        if (this.parent != null) {
            this.parent.drawOverlay(painter);
        }

        GameCanvas.applyCamera(painter);
        GameScreen.paintPlayerBar(painter, GameLoopCanvas.centerX - 160, 3 + GameScene2.hudOffset);
        WidgetRenderer.drawPanelBorder(painter, GameLoopCanvas.centerX - this.width / 2, this.y, this.width,
                this.height, WidgetRenderer.activeFrameKind);
        final Painter painter2 = painter;
        // Two text lines at x + 10: the enhance level at y + 33, then the bonus one lineHeight
        // lower.
        if (this.bonus2 != null) {
            Fonts.outlineFont.drawText(painter2,
                    new StringBuffer(String.valueOf(TextResources.Strengthen)).append(": +")
                            .append(this.bonus2.enhanceLevel).toString(),
                    this.x + 10, this.y + 33, 0);
            Fonts.outlineFont.drawText(painter2,
                    new StringBuffer(String.valueOf(TextResources.AuthorLabel)).append(this.bonus2.bonus)
                            .toString(),
                    this.x + 10, this.y + 33 + GameCanvas.lineHeight, 0);
        }

        // Panel sprites load on first use; indexes 0 to 7 of lawSprites are drawn below.
        if (WidgetRenderer.lawSprites == null) {
            WidgetRenderer.loadPanelImages();
        }

        // Layer order: sprite 7 near the top, sprite 0 as the base at the centre, the animated
        // layer, then sprite 5 over it. With anchor 3 a position is the image centre; with anchor
        // 0 the code computes the piece's top-left corner.
        painter.drawImage(WidgetRenderer.lawSprites[7], this.x + this.width / 2, this.y + 20, 3);
        painter.drawImage(WidgetRenderer.lawSprites[0], this.x + this.width / 2, this.y + this.height / 2 + this.offsetY,
                3);

        // Waiting uses the idle cycle too, so the image keeps moving while the request is pending;
        // each row is a 48×50 region.
        if (this.state == 0 || this.state == 2) {
            painter.drawRegion(WidgetRenderer.lawSprites[6],
                    0,
                    50 * this.idleFrames[this.frame],
                    48,
                    50,
                    0,
                    this.x + this.width / 2,
                    this.y + this.height / 2 + this.offsetY,
                    3);
        } else if (this.state == 1) {
            // sparks blink during the last ticks of the animation
            if (this.frame < 115 || GameCanvas.frameCount % 3 != 0) {
                // Sprite 1 is treated as a 110 px square whose top-left sits at centre - 55; each
                // piece's source offset equals its offset inside that square, so pieces line up.
                // sparkLen1 grows from the left edge upward from the middle line, e.g. len 20
                // copies source (0, 35) 20×20 to (cx - 55, cy - 20). From frame 115 on, the
                // enclosing test skips this whole spark layer on each canvas frame divisible by 3.
                if (this.sparkLen1 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[1],
                            0,
                            55 - this.sparkLen1,
                            this.sparkLen1,
                            this.sparkLen1,
                            0,
                            this.x + this.width / 2 - 55,
                            this.y + this.height / 2 + this.offsetY - this.sparkLen1,
                            0);
                }
                // Top-right quadrant, growing right and down from its top-left corner.
                if (this.sparkLen2 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[1],
                            55,
                            0,
                            this.sparkLen2,
                            this.sparkLen2,
                            0,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY - 55,
                            0);
                }
                // Bottom-right quadrant, growing leftward from the right edge and downward from
                // the middle line.
                if (this.sparkLen3 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[1],
                            110 - this.sparkLen3,
                            55,
                            this.sparkLen3,
                            this.sparkLen3,
                            0,
                            this.x + this.width / 2 + 55 - this.sparkLen3,
                            this.y + this.height / 2 + this.offsetY,
                            0);
                }
                // Bottom-left quadrant, growing from the bottom edge, anchored on the vertical
                // centre line.
                if (this.sparkLen4 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[1],
                            55 - this.sparkLen4,
                            110 - this.sparkLen4,
                            this.sparkLen4,
                            this.sparkLen4,
                            0,
                            this.x + this.width / 2 - this.sparkLen4,
                            this.y + this.height / 2 + this.offsetY + 55 - this.sparkLen4,
                            0);
                }
                // Sprite 2, 90 px wide at centre - 45, is revealed top to bottom: full width,
                // height sparkLen5.
                if (this.sparkLen5 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[2],
                            0,
                            0,
                            90,
                            this.sparkLen5,
                            0,
                            this.x + this.width / 2 - 45,
                            this.y + this.height / 2 + this.offsetY - 45,
                            0);
                }
                // Sprite 3 is a 64 px square at centre - 32; this square grows from its top-left
                // corner up to 63.
                if (this.sparkLen6 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[3],
                            0,
                            0,
                            this.sparkLen6,
                            this.sparkLen6,
                            0,
                            this.x + this.width / 2 - 32,
                            this.y + this.height / 2 + this.offsetY - 32,
                            0);
                }
                // Two 2 px strips, the right column and the bottom row of sprite 3, each sparkLen7
                // long, trace its remaining edges.
                if (this.sparkLen7 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[3],
                            62,
                            0,
                            2,
                            this.sparkLen7,
                            0,
                            this.x + this.width / 2 + 32 - 2,
                            this.y + this.height / 2 + this.offsetY - 32,
                            0);
                    painter.drawRegion(WidgetRenderer.lawSprites[3],
                            0,
                            62,
                            this.sparkLen7,
                            2,
                            0,
                            this.x + this.width / 2 - 32,
                            this.y + this.height / 2 + this.offsetY + 32 - 2,
                            0);
                }
                // Sprite 4 is split into quadrants like sprite 1, but it is 64 px at centre - 32
                // and each piece is capped at 32.
                if (this.sparkLen8 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[4],
                            32 - this.sparkLen8,
                            0,
                            this.sparkLen8,
                            this.sparkLen8,
                            0,
                            this.x + this.width / 2 - this.sparkLen8,
                            this.y + this.height / 2 + this.offsetY - 32,
                            0);
                }
                if (this.sparkLen9 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[4],
                            0,
                            32,
                            this.sparkLen9,
                            this.sparkLen9,
                            0,
                            this.x + this.width / 2 - 32,
                            this.y + this.height / 2 + this.offsetY,
                            0);
                }
                if (this.sparkLen10 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[4],
                            32,
                            64 - this.sparkLen10,
                            this.sparkLen10,
                            this.sparkLen10,
                            0,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY + 32 - this.sparkLen10,
                            0);
                }
                if (this.sparkLen11 > 0) {
                    painter.drawRegion(WidgetRenderer.lawSprites[4],
                            64 - this.sparkLen11,
                            32 - this.sparkLen11,
                            this.sparkLen11,
                            this.sparkLen11,
                            0,
                            this.x + this.width / 2 + 32 - this.sparkLen11,
                            this.y + this.height / 2 + this.offsetY - this.sparkLen11,
                            0);
                }
            }
            // The animated row is drawn even on skipped blink frames, so only the sparks flicker.
            painter.drawRegion(WidgetRenderer.lawSprites[6],
                    0,
                    50 * this.animFrames[this.frame],
                    48,
                    50,
                    0,
                    this.x + this.width / 2,
                    this.y + this.height / 2 + this.offsetY,
                    3);
        }

        painter.drawImage(WidgetRenderer.lawSprites[5], this.x + this.width / 2, this.y + this.height / 2 + this.offsetY,
                3);

        // Projectiles get the camera applied again after the panel drawing.
        GameCanvas.applyCamera(painter);
        for (int i = 0; i < this.projectiles.size(); ++i) {
            SteeringAgent agent;
            // Agents with pathLength -1 are skipped; the others are drawn twice, by draw and by
            // drawAt at 0, 0.
            if ((agent = (SteeringAgent) this.projectiles.get(i)).pathLength != -1) {
                agent.draw(painter);
                agent.drawAt(painter, 0, 0);
            }
        }

        if (this.state == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Button b;
                (b = (Button) this.children.get(i)).draw(painter, b.x, b.y);
            }
        }
    }

    @Override
    public void update() {
        // The parent keeps updating underneath while this panel is open.
        if (this.parent != null) {
            this.parent.update();
        }
        for (int i = 0; i < this.projectiles.size(); ++i) {
            SteeringAgent agent;
            (agent = (SteeringAgent) this.projectiles.get(i)).updateFacing();
            if (agent.blocked) {
                this.projectiles.remove(agent);
                --i;
            }
        }

        // The waiting state times out after 80 ticks and returns to idle with buttons.
        if (this.state == 2) {
            ++this.phaseTimer;
            if (this.phaseTimer >= 80) {
                this.state = 0;
            }
        }

        ++this.frame;
        if (this.state == 0 || this.state == 2) {
            if (this.frame >= this.idleFrames.length) {
                this.frame = 0;
            }
        } else if (this.state == 1) {
            // Staggered starts: sparkLen2 = (frame - 11) * 5 is -30 at frame 5 (hidden), 5 at
            // frame 12 and capped at 55 from frame 22. The timeline is: sprite 1 quadrants over
            // frames 1–11, 12–22, 23–33 and 34–44; sprite 2 over 45–62; sprite 3 over 60–72, then
            // its edges over 73–85; sprite 4 quadrants reach 32 at frames 92, 98, 104 and 110.
            this.sparkLen1 = this.frame * 5;
            if (this.sparkLen1 > 55) {
                this.sparkLen1 = 55;
            }
            this.sparkLen2 = (this.frame - 11) * 5;
            if (this.sparkLen2 > 55) {
                this.sparkLen2 = 55;
            }
            this.sparkLen3 = (this.frame - 22) * 5;
            if (this.sparkLen3 > 55) {
                this.sparkLen3 = 55;
            }
            this.sparkLen4 = (this.frame - 33) * 5;
            if (this.sparkLen4 > 55) {
                this.sparkLen4 = 55;
            }
            this.sparkLen5 = (this.frame - 44) * 5;
            if (this.sparkLen5 > 90) {
                this.sparkLen5 = 90;
            }
            this.sparkLen6 = (this.frame - 59) * 5;
            if (this.sparkLen6 > 63) {
                this.sparkLen6 = 63;
            }
            this.sparkLen7 = (this.frame - 72) * 5;
            if (this.sparkLen7 > 64) {
                this.sparkLen7 = 64;
            }
            this.sparkLen8 = (this.frame - 85) * 5;
            if (this.sparkLen8 > 32) {
                this.sparkLen8 = 32;
            }
            this.sparkLen9 = (this.frame - 91) * 5;
            if (this.sparkLen9 > 32) {
                this.sparkLen9 = 32;
            }
            this.sparkLen10 = (this.frame - 97) * 5;
            if (this.sparkLen10 > 32) {
                this.sparkLen10 = 32;
            }
            this.sparkLen11 = (this.frame - 103) * 5;
            if (this.sparkLen11 > 32) {
                this.sparkLen11 = 32;
            }

            // This end test runs before the draw, so animFrames is never read at index 178. Only
            // sparkLen1, 2 and 5 are zeroed here; the others are not drawn outside state 1.
            if (this.frame >= this.animFrames.length) {
                this.frame = 0;
                this.sparkLen1 = 0;
                this.sparkLen2 = 0;
                this.sparkLen5 = 0;
                this.state = 0;
                Item c;
                if ((c = (Item) GameScene2.session.itemMap.getItem("7")) != null && c.status == 1) {
                    this.bonus2 = c;
                }
                GameCanvas.showInfo(this.message3);
            }
            // Between frames 128 and 158, each multiple of 5 (130, 135 … 155, six in all) spawns
            // effect 10 at the panel centre plus 5, without offsetY. After the reset above, frame
            // is 0, so this does not fire on the final tick.
            if (this.frame >= this.animFrames.length - 50 && this.frame <= this.animFrames.length - 20
                    && this.frame % 5 == 0) {
                this.addProjectile((short) 10,
                        0,
                        this.x + this.width / 2,
                        this.y + this.height / 2 + 5,
                        this.x + this.width / 2,
                        this.y + this.height / 2 + 5);
            }
            // Fires once at frame 158; the phase from showMessage picks the effects, and worldType
            // 1 switches the first effect's type from 0/1 to 2/3.
            if (this.frame == this.animFrames.length - 20) {
                if (this.phase == 16) {
                    int type = 0;
                    if (GameCanvas.worldType == 1) {
                        type = 2;
                    }
                    this.addProjectile((short) 79, type, this.x + this.width / 2, this.y + this.height / 2 + this.offsetY,
                            this.x + this.width / 2, this.y + this.height / 2 + this.offsetY);
                    this.addProjectile((short) 76,
                            0,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY);
                    this.addProjectile((short) 53,
                            0,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY);
                } else if (this.phase == 17) {
                    int type = 1;
                    if (GameCanvas.worldType == 1) {
                        type = 3;
                    }
                    this.addProjectile((short) 79, type, this.x + this.width / 2, this.y + this.height / 2 + this.offsetY,
                            this.x + this.width / 2, this.y + this.height / 2 + this.offsetY);
                    this.addProjectile((short) 77,
                            0,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY,
                            this.x + this.width / 2,
                            this.y + this.height / 2 + this.offsetY);
                }
            }
        }
    }

    @Override
    public void handleSlotClicks() {
        // Buttons respond only in idle, which matches when they are drawn.
        if (this.state == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Button) this.children.get(i)).updateMouse();
            }
        }
    }

    @Override
    public void activateSlot() {
        // updateBase is suppressed while waiting or animating.
        if (this.state == 0) {
            super.updateBase();
        }
    }

    /**
     * Phases 16 and 17 restart the animation from frame 0; any other phase changes no state. The
     * message is stored for every phase and is shown only when the next animation finishes. The
     * confirm button's hover and state are cleared so it is not left highlighted when the buttons
     * return.
     */
    public void showMessage(final byte phase, final String message) {
        if (phase == 16 || phase == 17) {
            this.frame = 0;
            this.sparkLen1 = 0;
            this.sparkLen2 = 0;
            this.sparkLen5 = 0;
            this.state = 1;
            this.phase = phase;
        }
        this.message3 = message;
        if (this.confirmButton4 != null) {
            this.confirmButton4.hovered = false;
            this.confirmButton4.state = 0;
        }
    }

    public static void initStatics() {
    }

    /**
     * Runs ClassInitializer.init(102) before initStatics, which is empty.
     */
    public static void cinitclone() {
        ClassInitializer.init(102);
        initStatics();
    }

    /**
     * Drops only the static instance; instance fields are untouched.
     */
    public static void clears() {
        ProgressPanel.instance = null;
    }
}
