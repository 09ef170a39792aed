/*
 * Runs a chest-opening panel: while idle it loops a short strip animation and offers close and
 * open buttons, and pressing open sends a request and waits. start, given state 16 or 17, plays a
 * longer reveal in which eleven pieces grow in sequence, then blink, spawn effects and end by
 * showing the stored message. reset is the per-tick update that advances frame, the pieces and the
 * effects, while paint only draws from those values. state10 decides which animation table frame
 * indexes and whether buttons and keys respond, and lastResult mirrors inventory entry "7", read
 * at construction and again at the end of each reveal.
 */
package game15;

public final class MiniGameScreen extends Workshop {


    public static MiniGameScreen instance38;

    private String message4 = "";
    /**
     * Inventory item under key "7" when its mode is 1; paint shows its level and bonus, and null
     * hides both lines.
     */
    private ItemTemplate lastResult;
    /**
     * Vertical shift of the chest drawing: 10 on touch screens, 22 otherwise.
     */
    private int labelOffset = 0;

    private Widget confirmButton;

    /**
     * Frame-to-row tables for the animated strip, where each value picks a 50-pixel-tall row of
     * lawParts[6]. restPattern has 21 entries (seven frames per row) and drives the idle loop;
     * flashPattern has 178 and drives the reveal, and its length sets when the closing effects
     * fire.
     */
    private int[] restPattern;
    private int[] flashPattern;

    // 0=idle, 1=opening animation, 2=request sent
    private int state10;
    /**
     * Index into restPattern or flashPattern, advanced once per reset call and wrapped there so
     * paint never reads past either table.
     */
    private int frame;

    // sizes of the 11 reveal pieces drawn while opening
    private int stripe1 = 0;
    private int stripe2 = 0;
    private int stripe3 = 0;
    private int stripe4 = 0;
    private int stripe5 = 0;
    private int stripe6 = 0;
    private int stripe7 = 0;
    private int stripe8 = 0;
    private int stripe9 = 0;
    private int stripe10 = 0;
    private int stripe11 = 0;

    static {
        Static.regClass(131);
        cinitclone();
    }

    public MiniGameScreen() {
        restPattern = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
        flashPattern = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
                1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
                0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };

        state10 = 0;
        frame = 0;
        stripe1 = 0;
        stripe2 = 0;
        stripe3 = 0;
        stripe4 = 0;
        stripe5 = 0;
        stripe6 = 0;
        stripe7 = 0;
        stripe8 = 0;
        stripe9 = 0;
        stripe10 = 0;
        stripe11 = 0;
        width = 150;
        // Height leaves room for one text line under the chest, and without touch it drops 30
        // pixels, e.g. lineHeight 15 gives 205 on touch and 175 otherwise.
        height = 190 + GameMain.lineHeight;
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2 - 5;
        labelOffset = 10;
        if (!GameMain.touchEnabled) { height = height - 30; labelOffset = labelOffset + 12; }
        children = new ObjectList();
        titleButton = new Widget(GameStrings.closeLabel, 0, this);

        confirmButton = new Widget(GameStrings.openChestLabel, 1, this);

        children.add(titleButton);
        children.add(confirmButton);
        if (GameMain.touchEnabled) {
            // Touch layout: close button 60 pixels right of center near the top, open button
            // centered one line above the panel's bottom edge.
            titleButton.configure(originX + width/2 + 60, originY + 20, ItemPanel.hintFont, "");

            confirmButton.configure(originX + width/2, originY + height - GameMain.lineHeight + 5, ItemPanel.titleFont, "");
            closeWidgetTouch = titleButton;
            chestWidgetTouch = confirmButton;
        } else {titleButton = PanelRenderer.placeWidget(titleButton, 2); closeWidget = titleButton;

            // Without touch, PanelRenderer repositions both buttons (slots 2 and 0), and they are
            // registered as the key-driven close and chest widgets.
            confirmButton = PanelRenderer.placeWidget(confirmButton, 0); chestWidget = confirmButton;}

        ItemTemplate item;
        // Read up front so the panel shows the last result before any opening.
        if ((item = (ItemTemplate)GameScreen3.localPlayer.inventory.get("7")) != null && item.mode == 1) {
            lastResult = item;
        }
    }

    public final void onRelease(final int id, final int n) {
        switch (id) {
            case 0: {
                if (next != null) {
                    next.linkTo(next.next);
                } else {
                    GameMain.hud.goBack();
                }
                break;
            }
            case 1: {
                // Sends the open request, then enters state 2, which hides the buttons while the
                // reply is awaited; if start is not called within 80 ticks, reset drops back to
                // idle.
                PacketSender2.getInstance().sendByteShortByteC((byte)15, (short)(-1), (byte)0);
                state10 = 2;
                stateTimer = 0;
                break;
            }
        }
    }

    public final void paint(final Painter g) {
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);

        PainterUtil.translate(g, GameScreen2.centerX - 160, 3 + GameScreen3.topOffset);
        PanelRenderer.drawPaperPanel(g, GameScreen2.centerX - width/2, originY, width, height, PanelRenderer.activeStyle);

        if (lastResult != null) {
            Fonts.smallFont.drawTextAligned(g, GameStrings.enhanceLabel + ": +" + lastResult.level, originX + 10, originY + 33, 0);
            Fonts.smallFont.drawTextAligned(g, GameStrings.craftPrefix + lastResult.bonus, originX + 10, originY + 33 + GameMain.fontLineHeight, 0);
        }
        // Panel images are loaded on first paint, since every image drawn below comes from
        // lawParts.
        if (PanelRenderer.lawParts == null) {
            PanelRenderer.loadPanelImages();
        }

        g.drawImage(PanelRenderer.lawParts[7], originX + width / 2, originY + 20, 3);

        // Layers from back to front: base image lawParts[0], then the animated strip or reveal
        // pieces, then lawParts[5] on top, all centered on the same point.
        g.drawImage(PanelRenderer.lawParts[0], originX + width / 2, originY + height / 2 + labelOffset, 3);
        if (state10 == 0 || state10 == 2) {
            // Idle and waiting both show the looping strip, e.g. frame 9 reads restPattern[9] = 1
            // and draws source rows 50 to 99.
            g.drawRegion(PanelRenderer.lawParts[6], 0, 50 * this.restPattern[this.frame], 48, (int) 50, 0, originX + width / 2, originY + height / 2 + labelOffset, 3);
        } else if (state10 == 1) {
            // pieces blink once the frame passes 115
            if (this.frame < 115 || GameMain.tickCount % 3 != 0) {
                // Stripes 1 to 4 each reveal one 55-pixel quarter of lawParts[1] as a growing
                // square anchored at a different corner; sizes of 0 or below are skipped, so a
                // piece appears only after its start frame.
                if (this.stripe1 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[1], 0, 55 - this.stripe1, this.stripe1, this.stripe1, 0, originX + width / 2 - 55, originY + height / 2 + labelOffset - this.stripe1, 0);
                }
                if (this.stripe2 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[1], 55, 0, this.stripe2, this.stripe2, 0, originX + width / 2, originY + height / 2 + labelOffset - 55, 0);
                }
                if (this.stripe3 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[1], 110 - this.stripe3, 55, this.stripe3, this.stripe3, 0, originX + width / 2 + 55 - this.stripe3, originY + height / 2 + labelOffset, 0);
                }
                if (this.stripe4 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[1], 55 - this.stripe4, 110 - this.stripe4, this.stripe4, this.stripe4, 0, originX + width / 2 - this.stripe4, originY + height / 2 + labelOffset + 55 - this.stripe4, 0);
                }
                if (this.stripe5 > 0) {
                    // Piece 5 uncovers lawParts[2] top-down, 90 pixels wide and stripe5 rows tall.
                    g.drawRegion(PanelRenderer.lawParts[2], 0, 0, 90, this.stripe5, 0, originX + width / 2 - 45, originY + height / 2 + labelOffset - 45, 0);
                }
                if (this.stripe6 > 0) {
                    // Pieces 6 and 7 build lawParts[3]: a square growing from its top-left corner
                    // up to 63, then 2-pixel strips along the right and bottom edges, growing to
                    // 64, that complete it.
                    g.drawRegion(PanelRenderer.lawParts[3], 0, 0, this.stripe6, this.stripe6, 0, originX + width / 2 - 32, originY + height / 2 + labelOffset - 32, 0);
                }
                if (this.stripe7 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[3], 62, 0, 2, this.stripe7, 0, originX + width / 2 + 32 - 2, originY + height / 2 + labelOffset - 32, 0);
                    g.drawRegion(PanelRenderer.lawParts[3], 0, 62, this.stripe7, 2, 0, originX + width / 2 - 32, originY + height / 2 + labelOffset + 32 - 2, 0);
                }
                if (this.stripe8 > 0) {
                    // Pieces 8 to 11 reveal the four 32-pixel quarters of lawParts[4] in the same
                    // growing-square way, each from a different corner.
                    g.drawRegion(PanelRenderer.lawParts[4], 32 - this.stripe8, 0, this.stripe8, this.stripe8, 0, originX + width / 2 - this.stripe8, originY + height / 2 + labelOffset - 32, 0);
                }
                if (this.stripe9 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[4], 0, 32, this.stripe9, this.stripe9, 0, originX + width / 2 - 32, originY + height / 2 + labelOffset, 0);
                }
                if (this.stripe10 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[4], 32, 64 - this.stripe10, this.stripe10, this.stripe10, 0, originX + width / 2, originY + height / 2 + labelOffset + 32 - this.stripe10, 0);
                }
                if (this.stripe11 > 0) {
                    g.drawRegion(PanelRenderer.lawParts[4], 64 - this.stripe11, 32 - this.stripe11, this.stripe11, this.stripe11, 0, originX + width / 2 + 32 - this.stripe11, originY + height / 2 + labelOffset - this.stripe11, 0);
                }
            }
            // The strip is drawn from flashPattern on every tick of the reveal, even when the
            // pieces blink off.
            g.drawRegion(PanelRenderer.lawParts[6], 0, 50 * this.flashPattern[this.frame], 48, (int) 50, 0, originX + width / 2, originY + height / 2 + labelOffset, 3);
        }
        g.drawImage(PanelRenderer.lawParts[5], originX + width / 2, originY + height / 2 + labelOffset, 3);
        GameMain.applyCamera(g);
        int i;
        for (i = 0; i < this.effects.size(); ++i) {
            final Steering steer;
            // Effects whose offsetX is -1 are not drawn but are still advanced in reset.
            if ((steer = (Steering) this.effects.get(i)).offsetX != -1) {
                steer.draw(g);
                steer.drawAt(g, 0, 0);
            }
        }
        // Buttons are drawn only while idle, so they are hidden during the reveal and while
        // waiting for the server.
        if (state10 == 0 && this.children != null) {
            for (i = 0; i < this.children.size(); ++i) {
                final Widget b8;
                (b8 = (Widget) this.children.get(i)).drawAt(g, b8.posX, b8.posY);
            }
        }
    }

    /**
     * Acts as the per-tick update: frame, the stripes, the wait timer and the effects that paint
     * reads are all advanced here.
     */
    public final void reset() {
        if (next != null) {
            next.reset();
        }
        for (int i = 0; i < effects.size(); i = i + 1) {
            final Steering trailEffect = (Steering) effects.get(i);
            trailEffect.advance();
            if (trailEffect.blocked) {
                // Stepping i back after a removal keeps the element that shifted into slot i from
                // being skipped.
                effects.remove(trailEffect);
                --i;
            }
        }
        if (state10 == 2) {
            ++stateTimer;
            // Waiting times out after 80 ticks and returns to idle.
            if (stateTimer >= 80) {
                state10 = 0;
            }
        }
        ++this.frame;
        if (state10 == 0 || state10 == 2) {
            // In idle and waiting, frame wraps at 21 so restPattern is never over-read.
            if(this.frame >= this.restPattern.length) {
                this.frame = 0;
            }
        }  else  if (state10 == 1) {
            // Each stripe grows 5 pixels per frame from its own start frame and is capped at its
            // piece size, staying negative (not drawn) before that, e.g. stripe2 starts at frame
            // 11 and reaches 55 at frame 22 as stripe1 finishes; stripe11 starts at 103 and caps
            // at frame 110, before blinking begins at 115.
            stripe1 = frame*5;
            if (stripe1 > 55) stripe1 = 55;


            stripe2 = (frame-11)*5;
            if (stripe2 > 55) stripe2 = 55;

            stripe3 = (frame-22)*5;
            if (stripe3 > 55) stripe3= 55;

            stripe4 = (frame-33)*5;
            if (stripe4 > 55) stripe4 = 55;

            this.stripe5 = (this.frame - 44)*5;
            if (stripe5 > 90) stripe5 = 90;

            this.stripe6 = (this.frame - 59)*5;
            if (stripe6 > 63) stripe6 = 63;

            this.stripe7 = (this.frame - 72)*5;
            if (stripe7 > 64) stripe7 = 64;

            stripe8 = (frame-85)*5;
            if (stripe8 > 32) stripe8 = 32;

            stripe9 = (frame-91)*5;
            if (stripe9 > 32) stripe9 = 32;

            stripe10 = (frame-97)*5;
            if (stripe10 > 32) stripe10 = 32;

            stripe11 = (frame-103)*5;
            if (stripe11 > 32) stripe11 = 32;

            // At frame 178 the reveal ends: frame wraps to 0, the state returns to idle,
            // lastResult is re-read from the inventory, and the message given to start is shown.
            if (this.frame >= this.flashPattern.length) { this.frame = 0; this.stripe1 = 0; this.stripe2 = 0; this.stripe5 = 0; state10 = 0;
                ItemTemplate item;
                if ((item = (ItemTemplate)GameScreen3.localPlayer.inventory.get("7")) != null && item.mode == 1) {
                    lastResult = item;
                }
                GameMain.showMessage(this.message4); }
            // Between frames 128 and 158, effect 10 fires on each multiple of 5, that is frames
            // 130, 135 up to 155: six effects in all.
            if (this.frame >= this.flashPattern.length - 50 && this.frame <= this.flashPattern.length - 20 && this.frame % 5 == 0) {

                this.addEffect((short)10, 0, originX + width / 2, originY + height / 2 + 5, originX + width / 2, originY + height / 2 + 5);
            }
            // At frame 158 a final burst plays, chosen by the state passed to start: 16 adds
            // effects 79, 76 and 53, 17 adds 79 and 77, and worldMode 1 raises effect 79's level
            // by 2.
            if (this.frame == this.flashPattern.length - 20) {
                if (state == 16) {
                    int level = 0;
                    if (GameMain.worldMode == 1) {
                        level = 2;
                    }
                    this.addEffect((short)79, level, originX + width / 2, originY + height / 2 + labelOffset, originX + width / 2, originY + height / 2 + labelOffset);
                    this.addEffect((short)76, 0, originX + width / 2, originY + height / 2 + labelOffset, originX + width / 2, originY + height / 2 + labelOffset);
                    this.addEffect((short)53, 0, originX + width / 2, originY + height / 2 + labelOffset, originX + width / 2, originY + height / 2 + labelOffset);
                } else if (state == 17) {
                    int level = 1;
                    if (GameMain.worldMode == 1) {
                        level = 3;
                    }
                    this.addEffect((short)79, level, originX + width / 2, originY + height / 2 + labelOffset, originX + width / 2, originY + height / 2 + labelOffset);
                    this.addEffect((short)77, 0, originX + width / 2, originY + height / 2 + labelOffset, originX + width / 2, originY + height / 2 + labelOffset);
                }

            }
        }
    }


    public final void updateHover() {
        // Button input is ignored outside the idle state, matching when paint shows the buttons.
        if (state10 == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Widget)this.children.get(i)).updateInput();
            }
        }
    }

    public final void handleKeys() {
        // Base key handling likewise runs only while idle.
        if (state10 == 0) {
            super.updateBase();
        }
    }


    /**
     * Only states 16 and 17 start the reveal, restarting frame at 0; any other value only replaces
     * the stored message and clears the open button's hover and state.
     */
    public final void start(final byte state, final String message4) {
        if (state == 16 || state == 17) {

            this.frame = 0;
            this.stripe1 = 0;
            this.stripe2 = 0;
            this.stripe5 = 0;

            state10 = 1;
            this.state = state;
        }

        this.message4 = message4;
        if (this.confirmButton != null) {
            this.confirmButton.hovered = false;
            this.confirmButton.state = 0;
        }
    }

    public static void doNothing() {
    }

    public static void cinitclone() {
        IntList.add((int)102);
        doNothing();
    }
    public static void clears(){instance38=null;}
}
