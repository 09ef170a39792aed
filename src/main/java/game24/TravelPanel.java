/*
 * Shows an upgrade panel with confirm and close buttons, and plays an animation driven by a
 * three-phase state machine. Confirm (action 1) sends a request and enters phase 2, which falls
 * back to idle after 80 updates unless showResult arrives with code 16 or 17 and starts the
 * phase-1 animation. During that animation, update advances the frame each tick and recomputes how
 * far each overlay layer has grown, and paint draws those layers around one centre point. When the
 * animation ends, the panel returns to idle, re-reads the bonus item and shows the stored result
 * message. Buttons are drawn and take input only while idle.
 */
package game24;

public final class TravelPanel extends UpgradePanel2 {

    public static TravelPanel instance;
    private String resultMessage = "";
    private Item bonusItem;
    private int contentOffsetY = 0;
    private ActionButton confirmButton;
    // Sprite row per frame while idle and while the upgrade animation plays
    private int[] idleFrames;
    /**
     * One entry per update of the animation: slow seven-frame steps, then shorter ones, then
     * one-frame steps, ending slow. Its length sets when the sparkles, the result effects and the
     * end of the animation happen.
     */
    private int[] upgradeFrames;
    // 0 = idle, 1 = upgrade animation running, 2 = waiting for the server reply
    private int phase;
    private int frame;
    /**
     * Side lengths in pixels of the four revealed quarters of the 110-pixel overlay; each grows 5
     * per frame up to 55.
     */
    private int quarterTopLeft;
    private int quarterTopRight;
    private int quarterBottomRight;
    private int quarterBottomLeft;
    /**
     * Rows shown of the 90-pixel ring (up to 90). squareSize and squareEdge size the 64-pixel
     * square and its two 2-pixel edge strips. The inner fields size the four 32-pixel quarters of
     * the inner layer.
     */
    private int ringHeight;
    private int squareSize;
    private int squareEdge;
    private int innerTop;
    private int innerLeft;
    private int innerBottom;
    private int innerRight;

    static {
        Static.regClass(131);
        cinitclone();
    }

    public TravelPanel() {
        this.idleFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
        this.upgradeFrames = new int[]{
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0,
                1, 1, 1, 2, 2, 2, 0, 0,
                1, 1, 2, 2, 0,
                1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
                1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
                1, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
        this.phase = 0;
        this.frame = 0;
        this.quarterTopLeft = 0;
        this.quarterTopRight = 0;
        this.quarterBottomRight = 0;
        this.quarterBottomLeft = 0;
        this.ringHeight = 0;
        this.squareSize = 0;
        this.squareEdge = 0;
        this.innerTop = 0;
        this.innerLeft = 0;
        this.innerBottom = 0;
        this.innerRight = 0;
        this.width = 150;
        // The panel's height includes the button bar.
        this.height = 190 + Game.buttonBarHeight;
        this.originX = GameScreen.centerX - (this.width / 2);
        this.originY = (GameScreen.centerY - (this.height / 2)) - 5;
        this.contentOffsetY = 10;
        // The narrow layout is 30 pixels shorter and moves the centre art 12 more pixels down, so
        // contentOffsetY becomes 22.
        if (!Game.wideLayout) {
            this.height -= 30;
            this.contentOffsetY += 12;
        }
        this.children = new ObjectList();
        this.closeButton = new ActionButton(GameTexts.close, 0, this);
        this.confirmButton = new ActionButton(GameTexts.confirm, 1, this);
        this.children.add(this.closeButton);
        this.children.add(this.confirmButton);
        if (Game.wideLayout) {
            this.closeButton.setLabel(this.originX + (this.width / 2) + 60, this.originY + 20, InfoPanel.WIDE_MOD, "");
            this.confirmButton.setLabel(this.originX + (this.width / 2), (this.originY + this.height) - Game.buttonBarHeight + 5, InfoPanel.WIDE_PAD, "");
            this.wideCloseWidget = this.closeButton;
            this.wideConfirmWidget = this.confirmButton;
        } else {
            // placeWidget returns the widget to keep, so the field is reassigned with its result.
            this.closeButton = InterfaceDrawer.placeWidget(this.closeButton, 2);
            this.confirmButton = InterfaceDrawer.placeWidget(this.confirmButton, 0);
            this.narrowCloseWidget = this.closeButton;
            this.narrowConfirmWidget = this.confirmButton;
        }
        // The bonus lines are shown only for buff "7" with status 1; the same check repeats when
        // an animation ends.
        Item item = (Item) GameScene.player.buffs.lookup("7");
        if (item != null && item.status == 1) {
            this.bonusItem = item;
        }
    }

    @Override
    public void onAction(int id, int type) {
        switch (id) {
            case 0:
                if (this.parent != null) {
                    this.parent.openFrom(this.parent.parent);
                    return;
                } else {
                    Game.mainScreen.show();
                    return;
                }
            case 1:
                // Entering phase 2 hides the buttons and blocks input until showResult starts the
                // animation or update's 80-tick timeout returns to idle.
                MessageSender.getInstance().sendByteShortByte2((byte) 15, (short) -1, (byte) 0);
                this.phase = 2;
                this.timer = 0;
                return;
            default:
                return;
        }
    }

    @Override
    public void paint(Painter g2) {
        if (this.parent != null) {
            this.parent.paint(g2);
        }
        Game.resetClip(g2);
        MapScreen.renderPlayerHeader(g2, GameScreen.centerX - 160, 3 + GameScene.headerY);
        InterfaceDrawer.drawPanel(g2, GameScreen.centerX - (this.width / 2), this.originY, this.width, this.height, InterfaceDrawer.paperIndex);
        if (this.bonusItem != null) {
            Fonts.regular.drawString(g2, new StringBuffer(String.valueOf(GameTexts.bonusLabel)).append(": +").append(this.bonusItem.bonus).toString(), this.originX + 10, this.originY + 33, 0);
            Fonts.regular.drawString(g2, new StringBuffer(String.valueOf(GameTexts.countLabel)).append(this.bonusItem.count).toString(), this.originX + 10, this.originY + 33 + Game.lineHeight, 0);
        }
        if (InterfaceDrawer.lawSprites == null) {
            InterfaceDrawer.loadLawSprites();
        }
        // All the centre art is anchored at the panel's horizontal middle and at height/2 +
        // contentOffsetY.
        g2.drawImage(InterfaceDrawer.lawSprites[7], this.originX + (this.width / 2), this.originY + 20, 3);
        g2.drawImage(InterfaceDrawer.lawSprites[0], this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, 3);
        if (this.phase == 0 || this.phase == 2) {
            // Each sprite row is 50 pixels high, so idle row 2 reads source y 100; phase 2 keeps
            // the idle cycle running.
            g2.drawRegion(InterfaceDrawer.lawSprites[6], 0, 50 * this.idleFrames[this.frame], 48, 50, 0, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, 3);
        } else if (this.phase == 1) {
            // Near the end of the animation the overlay blinks
            if (this.frame < 115 || Game.tick % 3 != 0) {
                // The quarters open clockwise: top-left grows from its lower-left corner,
                // top-right from its upper-left, bottom-right from its upper-right, and
                // bottom-left from its lower-right.
                if (this.quarterTopLeft > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[1], 0, 55 - this.quarterTopLeft, this.quarterTopLeft, this.quarterTopLeft, 0, (this.originX + (this.width / 2)) - 55, ((this.originY + (this.height / 2)) + this.contentOffsetY) - this.quarterTopLeft, 0);
                }
                if (this.quarterTopRight > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[1], 55, 0, this.quarterTopRight, this.quarterTopRight, 0, this.originX + (this.width / 2), ((this.originY + (this.height / 2)) + this.contentOffsetY) - 55, 0);
                }
                if (this.quarterBottomRight > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[1], 110 - this.quarterBottomRight, 55, this.quarterBottomRight, this.quarterBottomRight, 0, ((this.originX + (this.width / 2)) + 55) - this.quarterBottomRight, (this.originY + (this.height / 2)) + this.contentOffsetY, 0);
                }
                if (this.quarterBottomLeft > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[1], 55 - this.quarterBottomLeft, 110 - this.quarterBottomLeft, this.quarterBottomLeft, this.quarterBottomLeft, 0, (this.originX + (this.width / 2)) - this.quarterBottomLeft, ((this.originY + (this.height / 2)) + this.contentOffsetY + 55) - this.quarterBottomLeft, 0);
                }
                // The ring is uncovered from the top down, 90 pixels wide.
                if (this.ringHeight > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[2], 0, 0, 90, this.ringHeight, 0, (this.originX + (this.width / 2)) - 45, ((this.originY + (this.height / 2)) + this.contentOffsetY) - 45, 0);
                }
                if (this.squareSize > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[3], 0, 0, this.squareSize, this.squareSize, 0, (this.originX + (this.width / 2)) - 32, ((this.originY + (this.height / 2)) + this.contentOffsetY) - 32, 0);
                }
                // Two 2-pixel strips grow along the square's right edge (downwards) and bottom
                // edge (rightwards).
                if (this.squareEdge > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[3], 62, 0, 2, this.squareEdge, 0, ((this.originX + (this.width / 2)) + 32) - 2, ((this.originY + (this.height / 2)) + this.contentOffsetY) - 32, 0);
                    g2.drawRegion(InterfaceDrawer.lawSprites[3], 0, 62, this.squareEdge, 2, 0, (this.originX + (this.width / 2)) - 32, ((this.originY + (this.height / 2)) + this.contentOffsetY + 32) - 2, 0);
                }
                if (this.innerTop > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[4], 32 - this.innerTop, 0, this.innerTop, this.innerTop, 0, (this.originX + (this.width / 2)) - this.innerTop, ((this.originY + (this.height / 2)) + this.contentOffsetY) - 32, 0);
                }
                if (this.innerLeft > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[4], 0, 32, this.innerLeft, this.innerLeft, 0, (this.originX + (this.width / 2)) - 32, (this.originY + (this.height / 2)) + this.contentOffsetY, 0);
                }
                if (this.innerBottom > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[4], 32, 64 - this.innerBottom, this.innerBottom, this.innerBottom, 0, this.originX + (this.width / 2), ((this.originY + (this.height / 2)) + this.contentOffsetY + 32) - this.innerBottom, 0);
                }
                if (this.innerRight > 0) {
                    g2.drawRegion(InterfaceDrawer.lawSprites[4], 64 - this.innerRight, 32 - this.innerRight, this.innerRight, this.innerRight, 0, ((this.originX + (this.width / 2)) + 32) - this.innerRight, ((this.originY + (this.height / 2)) + this.contentOffsetY) - this.innerRight, 0);
                }
            }
            // The animated frame is drawn after the overlays, so it stays on top of them.
            g2.drawRegion(InterfaceDrawer.lawSprites[6], 0, 50 * this.upgradeFrames[this.frame], 48, 50, 0, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, 3);
        }
        g2.drawImage(InterfaceDrawer.lawSprites[5], this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, 3);
        Game.resetClip(g2);
        // Effects with offsetAngle -1 stay in the list but are not drawn.
        for (int i2 = 0; i2 < this.effects.size(); i2++) {
            Steering d0 = (Steering) this.effects.get(i2);
            if (d0.offsetAngle != -1) {
                d0.draw(g2);
                d0.drawAt(g2, 0, 0);
            }
        }
        if (this.phase == 0 && this.children != null) {
            for (int i3 = 0; i3 < this.children.size(); i3++) {
                ActionButton g0 = (ActionButton) this.children.get(i3);
                g0.drawAt(g2, g0.posX, g0.posY);
            }
        }
    }

    @Override
    public void update() {
        if (this.parent != null) {
            this.parent.update();
        }
        for (int i2 = 0; i2 < this.effects.size(); i2++) {
            Steering d0 = (Steering) this.effects.get(i2);
            d0.advance();
            if (d0.destroyed) {
                // Stepping the index back keeps the element that slid into the removed slot from
                // being skipped.
                this.effects.remove(d0);
                i2--;
            }
        }
        if (this.phase == 2) {
            this.timer++;
            // For example, a confirm with no reply returns to idle after 80 updates.
            if (this.timer >= 80) {
                this.phase = 0;
            }
        }
        // The frame counts up in every phase; while idle or waiting it wraps at 21, the length of
        // idleFrames.
        this.frame++;
        if (this.phase == 0 || this.phase == 2) {
            if (this.frame >= this.idleFrames.length) {
                this.frame = 0;
            }
        } else if (this.phase == 1) {
            // Each layer waits for the one before it to fill, because the values are recomputed
            // from frame on every update. The top-left quarter reaches 55 at frame 11, the next
            // quarter starts at 12, the ring fills over frames 45 to 62, and the square starts at
            // 60. Before a layer's start frame its value is negative, and paint's > 0 checks skip
            // it.
            this.quarterTopLeft = this.frame * 5;
            if (this.quarterTopLeft > 55) {
                this.quarterTopLeft = 55;
            }
            this.quarterTopRight = (this.frame - 11) * 5;
            if (this.quarterTopRight > 55) {
                this.quarterTopRight = 55;
            }
            this.quarterBottomRight = (this.frame - 22) * 5;
            if (this.quarterBottomRight > 55) {
                this.quarterBottomRight = 55;
            }
            this.quarterBottomLeft = (this.frame - 33) * 5;
            if (this.quarterBottomLeft > 55) {
                this.quarterBottomLeft = 55;
            }
            this.ringHeight = (this.frame - 44) * 5;
            if (this.ringHeight > 90) {
                this.ringHeight = 90;
            }
            this.squareSize = (this.frame - 59) * 5;
            if (this.squareSize > 63) {
                this.squareSize = 63;
            }
            this.squareEdge = (this.frame - 72) * 5;
            if (this.squareEdge > 64) {
                this.squareEdge = 64;
            }
            this.innerTop = (this.frame - 85) * 5;
            if (this.innerTop > 32) {
                this.innerTop = 32;
            }
            this.innerLeft = (this.frame - 91) * 5;
            if (this.innerLeft > 32) {
                this.innerLeft = 32;
            }
            this.innerBottom = (this.frame - 97) * 5;
            if (this.innerBottom > 32) {
                this.innerBottom = 32;
            }
            this.innerRight = (this.frame - 103) * 5;
            if (this.innerRight > 32) {
                this.innerRight = 32;
            }
            // When the animation ends the panel goes back to idle and shows the stored message;
            // this class calls showMessage only here.
            if (this.frame >= this.upgradeFrames.length) {
                this.frame = 0;
                this.quarterTopLeft = 0;
                this.quarterTopRight = 0;
                this.ringHeight = 0;
                this.phase = 0;
                Item item = (Item) GameScene.player.buffs.lookup("7");
                if (item != null && item.status == 1) {
                    this.bonusItem = item;
                }
                Game.showMessage(this.resultMessage);
            }
            // Sparkle effect 10 is added on every frame divisible by 5 between 50 and 20 frames
            // before the end.
            if (this.frame >= this.upgradeFrames.length - 50 && this.frame <= this.upgradeFrames.length - 20) {
                int length = this.frame;
                if (length % 5 == 0) {
                    addEffect((short) 10, 0, this.originX + (this.width / 2), this.originY + (this.height / 2) + 5, this.originX + (this.width / 2), this.originY + (this.height / 2) + 5);
                }
            }
            // Twenty frames before the end, the result code chooses the burst: 16 adds effects 79,
            // 76 and 53, and 17 adds 79 and 77. Graphics mode 1 raises the variant of effect 79 by
            // 2.
            if (this.frame == this.upgradeFrames.length - 20) {
                if (this.state == 16) {
                    int i3 = 0;
                    if (Game.graphicsMode == 1) {
                        i3 = 2;
                    }
                    addEffect((short) 79, i3, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY);
                    addEffect((short) 76, 0, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY);
                    addEffect((short) 53, 0, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY);
                } else if (this.state == 17) {
                    int i4 = 1;
                    if (Game.graphicsMode == 1) {
                        i4 = 3;
                    }
                    addEffect((short) 79, i4, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY);
                    addEffect((short) 77, 0, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY, this.originX + (this.width / 2), (this.originY + (this.height / 2)) + this.contentOffsetY);
                }
            }
        }
    }

    @Override
    public void handleInput() {
        // Button input is ignored outside idle, so a second confirm cannot be sent while waiting
        // or animating.
        if (this.phase == 0 && this.children != null) {
            for (int i2 = 0; i2 < this.children.size(); i2++) {
                ((ActionButton) this.children.get(i2)).updateInput();
            }
        }
    }

    @Override
    public void handlePointer() {
        if (this.phase == 0) {
            super.handleDefaultPointer();
        }
    }

    public void showResult(byte b2, String str) {
        // Only codes 16 and 17 start the animation; any other code just stores the message and
        // leaves the phase as it is, so a pending phase 2 still ends by timeout.
        if (b2 == 16 || b2 == 17) {
            this.frame = 0;
            this.quarterTopLeft = 0;
            this.quarterTopRight = 0;
            this.ringHeight = 0;
            this.phase = 1;
            this.state = b2;
        }
        this.resultMessage = str;
        // Clears the confirm button's pressed look so that it appears unpressed when the buttons
        // return at idle.
        if (this.confirmButton != null) {
            this.confirmButton.hovered = false;
            this.confirmButton.state = 0;
        }
    }

    public static void initStatics() {}

    public static void cinitclone() {
        StaticInit.reserve(102);
        initStatics();
    }

    public static void clears() {
        instance = null;
    }

}
