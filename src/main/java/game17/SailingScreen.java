/*
 * Runs a request-and-reveal panel. Button 1 sends a packet and the screen waits; when setResult
 * passes a result of 16 or 17, a timed swirl animation plays around a centre sprite, result
 * effects are spawned, and the stored message is shown. A single phase field drives everything.
 * update advances frameCounter and the swirl sizes, paint draws from the same counter, and the
 * buttons are drawn, hovered and given input only while phase is 0. bestRecord is read from the
 * game state's card map when the screen is built and again when the animation ends. Steering
 * effects are advanced, pruned and drawn alongside.
 */
package game17;

public final class SailingScreen
        extends ItemGridPanel3 {
    public static SailingScreen instance53;

    private String message = "";
    /**
     * Card under key "7" with digitMode 1; it stays null if no such card exists and keeps its old
     * value when a later lookup finds none.
     */
    private Card bestRecord;
    /**
     * Vertical shift of the centre sprite below the panel middle: 10 with touch, 22 without.
     */
    private int contentOffsetY = 0;
    private Widget wideButton;
    // Sprite row (0..2) of the centre animation for each frame
    private int[] fastStepTable = new int[] { 0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2 };
    /**
     * Sprite row per frame while phase is 1. Its 178 entries set the animation length, so the
     * swirl start frames in update (up to 103) and the effect frames (length - 50 to length - 20)
     * depend on it.
     */
    private int[] slowStepTable = new int[] {
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,

            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,

            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
            1, 1, 1, 1, 1, 2, 2, 2, 2,

            0, 0, 0, 0, 1, 1, 1, 2, 2, 2,

            0, 0, 1, 1, 2, 2,

            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2,

            0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2
    };

    // 0 = idle, 1 = playing the result animation, 2 = waiting after a request
    private int phase = 0;
    /**
     * Indexes both step tables: it wraps at 21 in phases 0 and 2 and at 178 in phase 1, which is
     * why every switch into or out of phase 1 resets it to 0.
     */
    private int frameCounter = 0;
    /**
     * Side lengths in pixels of the revealed swirl pieces; each grows by 5 per frame from its own
     * start frame and is drawn only while above zero.
     */
    private int swirlPart0 = 0;
    private int swirlPart1 = 0;
    private int swirlPart2 = 0;
    private int swirlPart3 = 0;
    private int swirlPart4 = 0;
    private int swirlPart5 = 0;
    private int swirlPart6 = 0;
    private int swirlPart7 = 0;
    private int swirlPart8 = 0;
    private int swirlPart9 = 0;
    private int swirlPart10 = 0;

    /**
     * Centres a 150-wide panel slightly above the canvas middle. Without touch the panel is 30
     * pixels shorter and the sprite 12 pixels lower, and the buttons are placed by PanelRenderer
     * instead of by coordinates.
     */
    public SailingScreen() {
        panelWidth = 150;
        panelHeight = 190 + GameCanvas2.screenMargin;
        panelX = TouchGameCanvas.centerX - panelWidth / 2;
        panelY = TouchGameCanvas.centerY - panelHeight / 2 - 5;
        contentOffsetY = 10;
        if (!GameCanvas2.touchEnabled) {
            panelHeight -= 30;
            contentOffsetY += 12;
        }
        childControls = new ObjectList();
        primaryButton = new Widget(UiStrings.closeLabel, 0, this);
        wideButton = new Widget(UiStrings.openTabLabel, 1, this);
        childControls.add(primaryButton);
        childControls.add(wideButton);
        if (GameCanvas2.touchEnabled) {
            primaryButton.setup(panelX + panelWidth / 2 + 60, panelY + 20, HudPanel.frameRight, "");
            wideButton.setup(panelX + panelWidth / 2, panelY + panelHeight - GameCanvas2.screenMargin + 5, HudPanel.frameLeft, "");
            pvpIcons = primaryButton;
            secondaryWidget = wideButton;
        } else {
            primaryButton = PanelRenderer.positionWidget(primaryButton, 2);
            wideButton = PanelRenderer.positionWidget(wideButton, 0);
            fireImages = primaryButton;
            otherImages = wideButton;
        }

        Card card;
        // The best record is shown only when the card map holds key "7" with digitMode 1.
        if ((card = (Card)GameScreen.gameState.clipWidth.get("7")) != null &&
                card.digitMode == 1) {
            bestRecord = card;
        }
    }

    public final void onAction(int widgetId, int type) {
        switch (widgetId) {
            case 0:
                if (parent != null) {
                    parent.open(parent.parent);
                } else {
                    GameCanvas2.gameState.activate();
                }
                return;
            case 1:
                (PacketSender3.getInstance()).sendByteShortByteB((byte)15, (short)-1, (byte)0);
                phase = 2;
                stateTimer = 0;
                return;
        }
    }

    public final void paint(GraphicsWrapper g) {
        if (parent != null) {
            parent.paint(g);
        }
        GameCanvas2.resetTranslation(g);
        PvpScreen.drawInfoBar(g, TouchGameCanvas.centerX - 160, 3 + GameScreen.scrollOffset);

        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - panelWidth / 2, panelY, panelWidth,
                panelHeight, PanelRenderer.panelType);

        if (bestRecord != null) {
            Fonts.defaultFont.drawString(g,
                    new StringBuffer(String.valueOf(UiStrings.strengthenLabel)).append(": +").append(bestRecord.upgradeLevel).toString(),
                    panelX + 10, panelY + 33, 0);
            Fonts.defaultFont.drawString(g,
                    new StringBuffer(String.valueOf(UiStrings.authorLabel)).append(bestRecord.defense).toString(),
                    panelX + 10, panelY + 33 + GameCanvas2.lineHeight, 0);
        }

        // Panel images are loaded on the first paint; indices 0 to 7 of lawImages are used below.
        if (PanelRenderer.lawImages == null) {
            PanelRenderer.loadPanelImages();
        }
        g.drawImage(PanelRenderer.lawImages[7], panelX + panelWidth / 2, panelY + 20, 3);
        g.drawImage(PanelRenderer.lawImages[0], panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, 3);
        if (phase == 0 || phase == 2) {
            // Idle and waiting show a 48x50 cell of lawImages[6] chosen by row; at frame 8 the
            // table gives 1, so the source y is 50.
            g.drawRegion(PanelRenderer.lawImages[6], 0, 50 * fastStepTable[frameCounter], 48, 50, 0,
                    panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, 3);
        } else if (phase == 1) {
            // From frame 115 on, the swirl is skipped on every third global frame, so it flickers
            // until the animation ends.
            if (frameCounter < 115 || GameCanvas2.frameCounter % 3 != 0) {
                // Each 55-pixel quadrant of lawImages[1] is revealed as a square growing from one
                // corner; source and destination shift by the same size, so the uncovered part
                // stays in place as it grows.
                if (swirlPart0 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[1], 0, 55 - swirlPart0, swirlPart0, swirlPart0, 0, panelX +
                            panelWidth / 2 - 55, panelY + panelHeight / 2 + contentOffsetY - swirlPart0, 0);
                }
                if (swirlPart1 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[1], 55, 0, swirlPart1, swirlPart1, 0, panelX +
                            panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY - 55, 0);
                }
                if (swirlPart2 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[1], 110 - swirlPart2, 55, swirlPart2, swirlPart2, 0, panelX +
                            panelWidth / 2 + 55 - swirlPart2, panelY + panelHeight / 2 + contentOffsetY, 0);
                }
                if (swirlPart3 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[1], 55 - swirlPart3, 110 - swirlPart3, swirlPart3,
                            swirlPart3, 0, panelX + panelWidth / 2 - swirlPart3, panelY + panelHeight / 2 +
                                    contentOffsetY + 55 - swirlPart3, 0);
                }
                // lawImages[2] is revealed 90 pixels wide from the top down and reaches full
                // height (90) at frame 62.
                if (swirlPart4 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[2], 0, 0, 90, swirlPart4, 0, panelX +
                            panelWidth / 2 - 45, panelY + panelHeight / 2 + contentOffsetY - 45, 0);
                }
                // The 64-pixel lawImages[3] grows from its top-left corner up to 63 pixels;
                // swirlPart6 then fills in its last 2-pixel column and row.
                if (swirlPart5 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[3], 0, 0, swirlPart5, swirlPart5, 0, panelX +
                            panelWidth / 2 - 32, panelY + panelHeight / 2 + contentOffsetY - 32, 0);
                }
                if (swirlPart6 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[3], 62, 0, 2, swirlPart6, 0, panelX + panelWidth / 2 +
                            32 - 2, panelY + panelHeight / 2 + contentOffsetY - 32, 0);
                    g.drawRegion(PanelRenderer.lawImages[3], 0, 62, swirlPart6, 2, 0, panelX +
                            panelWidth / 2 - 32, panelY + panelHeight / 2 + contentOffsetY + 32 - 2, 0);
                }
                // The four 32-pixel quadrants of lawImages[4] follow one after another, each
                // growing from a corner the same way.
                if (swirlPart7 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[4], 32 - swirlPart7, 0, swirlPart7, swirlPart7, 0, panelX +
                            panelWidth / 2 - swirlPart7, panelY + panelHeight / 2 + contentOffsetY - 32, 0);
                }
                if (swirlPart8 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[4], 0, 32, swirlPart8, swirlPart8, 0, panelX +
                            panelWidth / 2 - 32, panelY + panelHeight / 2 + contentOffsetY, 0);
                }
                if (swirlPart9 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[4], 32, 64 - swirlPart9, swirlPart9, swirlPart9, 0, panelX +
                            panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY + 32 - swirlPart9, 0);
                }
                if (swirlPart10 > 0) {
                    g.drawRegion(PanelRenderer.lawImages[4], 64 - swirlPart10, 32 - swirlPart10, swirlPart10,
                            swirlPart10, 0, panelX + panelWidth / 2 + 32 - swirlPart10, panelY +
                                    panelHeight / 2 + contentOffsetY - swirlPart10, 0);
                }
            }
            // In phase 1 the centre cell comes from slowStepTable and is drawn over the swirl,
            // even on frames where the swirl is skipped.
            g.drawRegion(PanelRenderer.lawImages[6], 0, 50 * slowStepTable[frameCounter], 48, 50, 0,
                    panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, 3);
        }
        // lawImages[5] is drawn last in every phase, on top of the centre sprite.
        g.drawImage(PanelRenderer.lawImages[5], panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, 3);

        GameCanvas2.resetTranslation(g);
        for (int i = 0; i < effects.size(); i++) {
            Steering steer;
            // Effects whose speedLimit is -1 are still advanced in update but are not drawn.
            if ((steer = (Steering)effects.get(i)).speedLimit != -1) {
                steer.drawDebug(g);
                steer.drawDebugAt(g, 0, 0);
            }
        }

        // Buttons are hidden outside phase 0, so they are not shown while waiting or during the
        // animation.
        if (phase != 0 || childControls == null) {
            return;
        }
        for (int i = 0; i < childControls.size(); i++) {
            Widget btn;
            (btn = (Widget)childControls.get(i)).draw(g, btn.anchorX, btn.anchorY);
        }
    }

    public final void update() {
        if (parent != null) {
            parent.update();
        }
        // Removing a blocked effect moves the next one into slot i, so i is stepped back to avoid
        // skipping it.
        for (int i = 0; i < effects.size(); i++) {
            Steering steer;
            (steer = (Steering)effects.get(i)).advance();
            if (steer.blocked) {
                effects.remove(steer);
                i--;
            }
        }
        // The wait timer counts only in phase 2; after 80 updates without a result the screen
        // returns to idle.
        if (phase == 2 && ++stateTimer >= 80) {
            phase = 0;
        }
        ++frameCounter;
        if (phase == 0 || phase == 2) {
            // Wraps before paint indexes fastStepTable, whose last index is 20.
            if (frameCounter >= fastStepTable.length) {
                frameCounter = 0;
            }
        } else if (phase == 1) {
            // Example: at frame 12, swirlPart1 is (12 - 11) * 5 = 5, and it caps at 55 from frame
            // 22 on; before frame 12 it is zero or negative and is not drawn.
            swirlPart0 = frameCounter * 5;
            if (swirlPart0 > 55) {
                swirlPart0 = 55;
            }
            swirlPart1 = (frameCounter - 11) * 5;
            if (swirlPart1 > 55) {
                swirlPart1 = 55;
            }
            swirlPart2 = (frameCounter - 22) * 5;
            if (swirlPart2 > 55) {
                swirlPart2 = 55;
            }
            swirlPart3 = (frameCounter - 33) * 5;
            if (swirlPart3 > 55) {
                swirlPart3 = 55;
            }
            swirlPart4 = (frameCounter - 44) * 5;
            if (swirlPart4 > 90) {
                swirlPart4 = 90;
            }
            swirlPart5 = (frameCounter - 59) * 5;
            if (swirlPart5 > 63) {
                swirlPart5 = 63;
            }
            swirlPart6 = (frameCounter - 72) * 5;
            if (swirlPart6 > 64) {
                swirlPart6 = 64;
            }
            swirlPart7 = (frameCounter - 85) * 5;
            if (swirlPart7 > 32) {
                swirlPart7 = 32;
            }
            swirlPart8 = (frameCounter - 91) * 5;
            if (swirlPart8 > 32) {
                swirlPart8 = 32;
            }
            swirlPart9 = (frameCounter - 97) * 5;
            if (swirlPart9 > 32) {
                swirlPart9 = 32;
            }
            swirlPart10 = (frameCounter - 103) * 5;
            if (swirlPart10 > 32) {
                swirlPart10 = 32;
            }
            // At frame 178 the animation ends. The screen returns to idle, re-reads the best
            // record and shows the stored message. Only swirlPart0, 1 and 4 are cleared here and
            // in setResult.
            if (frameCounter >= slowStepTable.length) {
                frameCounter = 0;
                swirlPart0 = 0;
                swirlPart1 = 0;
                swirlPart4 = 0;
                phase = 0;
                Card card;
                if ((card = (Card)GameScreen.gameState.clipWidth.get("7")) != null &&
                        card.digitMode == 1) {
                    bestRecord = card;
                }
                GameCanvas2.showMessage(this.message);
            }
            // With 178 frames, this window is frames 128 to 158; the multiple-of-5 check spawns
            // effect 10 at frames 130, 135, 140, 145, 150 and 155, six in all.
            if (frameCounter >= slowStepTable.length - 50 && frameCounter <= slowStepTable.length - 20) {
                if (frameCounter % 5 == 0) {
                    addEffect((short) 10, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + 5, panelX + panelWidth / 2, panelY + panelHeight / 2 + 5);
                }
            }
            // At frame 158 the result kind chooses the effects. Kind 16 adds effect 79 with mode 0
            // (or 2 when worldServerMode is 1), plus 76 and 53. Kind 17 adds 79 with mode 1 (or
            // 3), plus 77. Any other kind adds nothing.
            if (frameCounter == slowStepTable.length - 20) {
                int mode;
                if (resultKind == 16) {
                    mode = 0;
                    if (GameCanvas2.worldServerMode == 1) {
                        mode = 2;
                    }
                    addEffect((short) 79, mode, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY);
                    addEffect((short) 76, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY);
                    addEffect((short) 53, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY);
                } else if (resultKind == 17) {
                    mode = 1;
                    if (GameCanvas2.worldServerMode == 1) {
                        mode = 3;
                    }
                    addEffect((short) 79, mode, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY);
                    addEffect((short) 77, 0, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY, panelX + panelWidth / 2, panelY + panelHeight / 2 + contentOffsetY);
                }
            }
        }
    }

    /**
     * Hover updates are suspended outside phase 0, matching the hidden buttons, and the inherited
     * updateWidgets is not called.
     */
    public final void updateWidgets() {
        if (phase != 0 || childControls == null) {
            return;
        }
        for (int i = 0; i < childControls.size(); i++) {
            ((Widget)childControls.get(i)).updateHover();
        }
    }

    /**
     * Base input handling runs only while idle.
     */
    public final void handleInput() {
        if (phase == 0) {
            super.updateBase();
        }
    }

    /**
     * Only results 16 and 17 restart the animation from frame 0. Any other value just stores the
     * message, which this class shows only when an animation ends, and leaves the phase unchanged.
     * The action button's hover and state are cleared in every case.
     */
    public final void setResult(byte res, String msg) {
        if (res == 16 || res == 17) {
            frameCounter = 0;
            swirlPart0 = 0;
            swirlPart1 = 0;
            swirlPart4 = 0;
            phase = 1;
            resultKind = res;
        }
        this.message = msg;
        if (wideButton != null) {
            wideButton.hovered = false;
            wideButton.state = 0;
        }
    }

    public static void doNothing() {
    }

    public static void initStatics() {
        Loader.addValue(102);
        doNothing();
    }

    public static void clearStatics() {
        instance53 = null;
    }

    static {
        Static.regClass(131);
        initStatics();
    }
}
