/*
 * Shows a result panel that plays a timed drawing animation when result code 16 or 17 arrives,
 * then posts the stored message and lets the player close it or confirm. showMessage starts the
 * animation, update advances frame once per tick and derives from it the growing size of each
 * drawn piece, and render draws those pieces over the previous screen. The state field ties them
 * together: 0 is idle with working buttons, 1 is the animation, and 2 is an 80-tick wait after
 * confirming. In states 1 and 2 the buttons are neither drawn, updated nor activated.
 */
package game26;

public final class AnimatedResultPanel extends CraftPanel {

    /**
     * Static slot set to null by clears; nothing shown here assigns it.
     */
    public static AnimatedResultPanel instance115;

    static {
        // Runs when the class loads: registers it, then runs cinitclone.
        Static.regClass(131);
        cinitclone();
    }

    /**
     * Kept until a state 1 animation reaches its last frame, then posted through
     * PirateGame.postMessage.
     */
    private String message = "";
    /**
     * The item stored under key "7" in the current scene's itemMap, kept only when its displayMode
     * is 1; render prints its enchant level and flags while it is non-null.
     */
    private InventoryItem resultItem;
    /**
     * Vertical shift of the animation centre below the panel middle: 10 with pointer events, 22
     * without.
     */
    private int labelOffset = 0;

    /**
     * Only flags 16 and 17 restart the animation from frame 0 and record the flag as resultCode;
     * any other flag just replaces the message text.
     */
    public final void showMessage(byte flag, String message) {
        if (flag == 16 || flag == 17) {
            frame = 0;
            firstSegment = 0;
            secondSegment = 0;
            arcSize = 0;
            state = 1;
            resultCode = flag;
        }
        this.message = message;
        // Clears the confirm button's hover and press state whatever the flag.
        if (actionButton7 != null) {
            actionButton7.hovered = false;
            actionButton7.state = 0;
        }
    }

    public AnimatedResultPanel() {
        panelWidth = 150;
        // The extra 30 px hold the touch buttons; panelY below is computed from this full height.
        panelHeight = 160 + 30 + PirateGame.buttonBarHeight;

        panelX = LoopCanvas.centerX - panelWidth / 2;
        panelY = LoopCanvas.centerY - panelHeight / 2 - 5;

        labelOffset = 10;
        // Without pointer events the panel loses 30 px but keeps its top edge, so the centre moves
        // up 15 and the offset rises by 12; with a 20 px bar the centre goes from panelY+115 to
        // panelY+112.
        if (!PirateGame.hasPointerEvents) {
            panelHeight -= 30;
            labelOffset += 12;
        }

        buttons = new ObjectList();

        // The ids 0 and 1 come back to onRelease when the buttons are released.
        closeButton = new ActionButton(Strings.closeLabel, 0, this);
        actionButton7 = new ActionButton(Strings.confirmLabel, 1, this);
        buttons.add(closeButton);
        buttons.add(actionButton7);

        if (PirateGame.hasPointerEvents) {
            closeButton.setLayout(panelX + panelWidth / 2 + 60, panelY + 20, GameScreen.closeIcon, "");
            actionButton7.setLayout(panelX + panelWidth / 2, panelY + panelHeight - PirateGame.buttonBarHeight + 5, GameScreen.confirmIcon, "");

            touchCloseButton = closeButton;
            touchActionButton = actionButton7;
        } else {
            // In key mode positionWidget returns the placed button, which replaces the reference.
            closeButton = InterfaceDrawer.positionWidget(closeButton, 2);
            actionButton7 = InterfaceDrawer.positionWidget(actionButton7, 0);

            compactCloseButton = closeButton;
            compactActionButton = actionButton7;
        }

        InventoryItem item;
        // "" + (byte) 7 builds the key string "7".
        if ((item = (InventoryItem) GameScene2.current.itemMap.get("" + (byte) 7)) != null && item.displayMode == 1) {
            resultItem = item;
        }
    }

    /**
     * Id 0 (close) returns to the previous screen, or to the main menu when there is none; id 1
     * (confirm) sends a request and starts the wait.
     */
    public final void onRelease(int id, int i) {
        switch (id) {
            case 0:
                if (previousScreen != null) {
                    previousScreen.enter(previousScreen.previousScreen);
                } else {
                    PirateGame.mainMenu.activate();
                }
                break;
            case 1:
                // State 2 shows the idle loop and hides the buttons; update returns to state 0
                // after 80 ticks unless showMessage starts an animation first.
                PacketSender2.getInstance().sendByteShortByte2((byte) 15, (short) -1, (byte) 0);
                state = 2;
                waitTicks = 0;
                break;
        }
    }
    private ActionButton actionButton7;
    /**
     * Twenty-one entries holding each of three sprite rows for 7 ticks; the row times 50 is the
     * source y of the 48x50 region cut from sprite 6.
     */
    private int[] idleFrames = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    /**
     * 178 entries; this length sets when the animation ends and when update spawns its effects.
     */
    private int[] animFrames = {0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
            1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
    /**
     * 0 idle, 1 animating, 2 waiting after confirm.
     */
    private int state;
    /**
     * Index into idleFrames or animFrames; update wraps it before render reads it.
     */
    private int frame;
    /**
     * Pixel sizes of the drawn pieces, recomputed by update each state 1 tick; a value at or below
     * zero means the piece is not drawn yet.
     */
    private int firstSegment;
    private int secondSegment;
    private int thirdSegment;
    private int fourthSegment;
    private int arcSize;
    private int innerArc;
    private int crossBars;
    private int cornerA;
    private int cornerB;
    private int cornerC;
    private int cornerD;

    /**
     * Draws the previous screen first, then the panel, the item stats, the centre sprites for the
     * current state, the effects, and in state 0 the buttons.
     */
    public final void render(GraphicsWrapper g
    ) {
        if (previousScreen != null) {
            previousScreen.render(g);
        }
        PirateGame.translateGraphics(g);

        PlayScreen.paintStatusBar(g, LoopCanvas.centerX - 160, 3 + GameScene2.topInset);

        InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - panelWidth / 2, panelY, panelWidth, panelHeight, InterfaceDrawer.panelFrameStyle);
if(resultItem!=null){
        Fonts.bodyFont.drawText(g, Strings.enchantLabel + ": +" + resultItem.enchantLevel, panelX + 10, panelY + 33, 0);
        Fonts.bodyFont.drawText(g, Strings.flagsLabel + resultItem.flags, panelX + 10, panelY + 33 + PirateGame.lineHeight, 0);

}
        // Sprites are loaded on first use.
        if (InterfaceDrawer.lawSprites == null) {
            InterfaceDrawer.loadPanelSprites();
        }

        g.drawImage(InterfaceDrawer.lawSprites[7], panelX + panelWidth / 2, panelY + 20, 3);

        g.drawImage(InterfaceDrawer.lawSprites[0], panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, 3);

        if (state == 0 || state == 2) {
            g.drawRegion(InterfaceDrawer.lawSprites[6], 0, 50 * idleFrames[frame], 48, 50, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, 3);
        } else {
            if (state == 1) {

                // From frame 115 on, the pieces are skipped whenever the global frame counter is a
                // multiple of 3, so they flicker while the spinner keeps drawing.
                if (frame < 115 || PirateGame.frameCounter % 3 != 0) {
                    if (firstSegment > 0) {
                        // Sprite 1 is split into four 55 px quadrants; each grows as a square of
                        // its current size from one corner of its quadrant, and source and
                        // destination are offset alike so the image does not slide.
                        g.drawRegion(InterfaceDrawer.lawSprites[1], 0, 55 - firstSegment, firstSegment, firstSegment, 0, panelX + panelWidth / 2 - 55, panelY + panelHeight / 2 + labelOffset - firstSegment, 0);
                    }

                    if (secondSegment > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[1], 55, 0, secondSegment, secondSegment, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset - 55, 0);

                    }
                    if (thirdSegment > 0) {

                        g.drawRegion(InterfaceDrawer.lawSprites[1], 110 - thirdSegment, 55, thirdSegment, thirdSegment, 0, panelX + panelWidth / 2 + 55 - thirdSegment, panelY + panelHeight / 2 + labelOffset, 0);

                    }

                    if (fourthSegment > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[1], 55 - fourthSegment, 110 - fourthSegment, fourthSegment, fourthSegment, 0, panelX + panelWidth / 2 - fourthSegment, panelY + panelHeight / 2 + labelOffset + 55 - fourthSegment, 0);

                    }

                    if (arcSize > 0) {
                        // The full 90 px width is drawn while the height grows down from the top
                        // of a 90 px box centred on the animation.
                        g.drawRegion(InterfaceDrawer.lawSprites[2], 0, 0, 90, arcSize, 0, panelX + panelWidth / 2 - 45, panelY + panelHeight / 2 + labelOffset - 45, 0);

                    }

                    if (innerArc > 0) {
                        // Grows as a square from the top-left corner of a 64 px box centred on the
                        // animation.
                        g.drawRegion(InterfaceDrawer.lawSprites[3], 0, 0, innerArc, innerArc, 0, panelX + panelWidth / 2 - 32, panelY + panelHeight / 2 + labelOffset - 32, 0);
                    }

                    if (crossBars > 0) {
                        // right edge grows downwards, bottom edge grows rightwards
                        g.drawRegion(InterfaceDrawer.lawSprites[3], 62, 0, 2, crossBars, 0, panelX + panelWidth / 2 + 32 - 2, panelY + panelHeight / 2 + labelOffset - 32, 0);
                        g.drawRegion(InterfaceDrawer.lawSprites[3], 0, 62, crossBars, 2, 0, panelX + panelWidth / 2 - 32, panelY + panelHeight / 2 + labelOffset + 32 - 2, 0);
                    }

                    // Four 32 px pieces of sprite 4, each anchored at a different edge of its
                    // quadrant, fill the box in turn.
                    if (cornerA > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[4], 32 - cornerA, 0, cornerA, cornerA, 0, panelX + panelWidth / 2 - cornerA, panelY + panelHeight / 2 + labelOffset - 32, 0);
                    }

                    if (cornerB > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[4], 0, 32, cornerB, cornerB, 0, panelX + panelWidth / 2 - 32, panelY + panelHeight / 2 + labelOffset, 0);
                    }

                    if (cornerC > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[4], 32, 64 - cornerC, cornerC, cornerC, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset + 32 - cornerC, 0);
                    }

                    if (cornerD > 0) {
                        g.drawRegion(InterfaceDrawer.lawSprites[4], 64 - cornerD, 32 - cornerD, cornerD, cornerD, 0, panelX + panelWidth / 2 + 32 - cornerD, panelY + panelHeight / 2 + labelOffset - cornerD, 0);

                    }
                }

                // The spinner frame is drawn on every state 1 frame, including those where the
                // pieces flicker out.
                g.drawRegion(InterfaceDrawer.lawSprites[6], 0, 50 * animFrames[frame], 48, 50, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, 3);

            }

        }
        // Sprite 5 goes on top of every centre layer in every state.
        g.drawImage(InterfaceDrawer.lawSprites[5], panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, 3);

        PirateGame.translateGraphics(g);
        // Effects with lifetime -1 are not painted, although update still moves them.
        for (int i = 0; i < effects.size(); i++) {
            Unit unit = ((Unit) effects.get(i));
            if (unit.lifetime != -1) {
                unit.paint(g);
                unit.paintAt(g, 0, 0);
            }
        }

        if (state == 0 && buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton actionButton;
                actionButton = (ActionButton) buttons.get(i);
                actionButton.draw(g, actionButton.x, actionButton.y);
            }
        }
    }

    /**
     * Ticks the previous screen and the effects, then advances frame and, in state 1, every piece
     * size and the timed events.
     */
    public final void update() {
        if (previousScreen != null) {
            previousScreen.update();
        }

        for (int i = 0; i < effects.size(); i++) {
            Unit unit = (Unit) effects.get(i);
            unit.move();
            if (unit.expired) {
                // The index steps back so that the element shifted into this slot is not skipped.
                effects.remove(unit);
                i--;
            }
        }

        if (state == 2) {
            ++waitTicks;
            if (waitTicks >= 80) {
                state = 0;
            }
        }
        // frame is incremented before the wrap checks, so render never indexes past a table.
        frame++;
        if (state == 0 || state == 2) {
            if (frame >= idleFrames.length) {
                frame = 0;
            }
            return;
        }

        if (state == 1) {
            // Each piece grows 5 px per tick from its own start frame and stops at its cap: the
            // second starts after frame 11 and is full (55) at frame 22, the arc runs from 45 to
            // 62 (90), innerArc caps at 63 at frame 72, and cornerD is full at frame 110.
            if ((firstSegment = 5 * frame) > 55) {
                firstSegment = 55;
            }

            if ((secondSegment = 5 * (frame - 11)) > 55) {
                secondSegment = 55;
            }

            if ((thirdSegment = 5 * (frame - 22)) > 55) {
                thirdSegment = 55;
            }

            if ((fourthSegment = 5 * (frame - 33)) > 55) {
                fourthSegment = 55;
            }

            if ((arcSize = 5 * (frame - 44)) > 90) {
                arcSize = 90;
            }

            if ((innerArc = 5 * (frame - 59)) > 63) {
                innerArc = 63;
            }

            if ((crossBars = 5 * (frame - 72)) > 64) {
                crossBars = 64;
            }

            if ((cornerA = 5 * (frame - 85)) > 32) {
                cornerA = 32;
            }

            if ((cornerB = 5 * (frame - 91)) > 32) {
                cornerB = 32;
            }

            if ((cornerC = 5 * (frame - 97)) > 32) {
                cornerC = 32;
            }

            if ((cornerD = 5 * (frame - 103)) > 32) {
                cornerD = 32;
            }

            // At frame 178 the animation ends: back to idle, the item is read again and the stored
            // message is posted.
            if (frame >= animFrames.length) {
                frame = 0;
                firstSegment = 0;
                secondSegment = 0;
                arcSize = 0;
                state = 0;
                InventoryItem item;
                if ((item = (InventoryItem) GameScene2.current.itemMap.get("" + (byte) 7)) != null && item.displayMode == 1) {
                    resultItem = item;
                }
                PirateGame.postMessage(message);
            }

            // This covers frames 128 to 158; the multiples of 5 are 130 to 155, which gives six
            // spawns of effect 10.
            if (frame >= animFrames.length - 50 && frame <= animFrames.length - 20 && frame % 5 == 0) {
                addEffect((short) 10, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 5, panelX + panelWidth / 2, panelY + panelHeight / 2 + 5);
            }

            // At frame 158 code 16 adds three effects and code 17 two; isAltServer selects the
            // variant of effect 79.
            if (frame == animFrames.length - 20) {
                if (resultCode == 16) {
                    addEffect((short) 79, PirateGame.isAltServer == 1 ? 2 : 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset);
                    addEffect((short) 76, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset);
                    addEffect((short) 53, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset);
                } else if (resultCode == 17) {
                    addEffect((short) 79, PirateGame.isAltServer == 1 ? 3 : 1, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset);
                    addEffect((short) 77, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset, panelX + panelWidth / 2, panelY + panelHeight / 2 + labelOffset);
                }

            }
        }

    }

    /**
     * Buttons get hover updates only while idle.
     */
    public final void updateHover() {
        if (state == 0 && buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((ActionButton) buttons.get(i)).update();
            }

            return;
        }
    }

    /**
     * Base activation runs only while idle, so no button fires during the animation or the wait.
     */
    public final void activateSelected() {
        if (state == 0) {
            super.callBaseUpdate();
        }

    }

    public static void doNothing() {
    }

    /**
     * Runs from the static block: records id 102 and calls the empty doNothing.
     */
    public static void cinitclone() {
        InitTracker.record(102);
        doNothing();
    }

    /**
     * Drops the static instance reference.
     */
    public static void clears() {
        instance115 = null;
    }

}
