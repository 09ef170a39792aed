/*
 * Shows a popup for one notice, centred with the size from PanelRenderer. It offers at most one
 * action button picked from the screen kind and the notice's priority and repeat fields, then a
 * close button. Buttons go in a row near the screen bottom through layoutRow, and the constructor
 * fixes titleY from the notice anchor's measured height for drawing. The widget ids given at
 * construction come back to onRelease, which sends the matching request through GameMessageSender.
 * Rendering draws a tiled frame without touch input or one panel sprite with it, then the buttons
 * and the anchor's image, title and count.
 */
package game23;

/**
 * Popup for a notice, with action buttons chosen by the notice kind.
 */
public final class GameMenuScreen extends ButtonLayoutBase {

    private Notice host;
    private Widget exitButton;
    private Widget firstButton;
    private Widget secondButton;
    private Widget thirdButton;
    private Widget fourthButton;
    private ObjectList      buttons       = new ObjectList();
    private int  selectedButton;
    private int  titleY;

public GameMenuScreen(byte kind, Notice notice) {
        super(kind);
        host = notice;
        width  = PanelRenderer.boxWidth;
        height = PanelRenderer.boxHeight;
        originX   = GameScreen.centerX - width / 2;
        originY   = GameScreen.centerY - height / 2;
        selectedButton = 0;
        // The second constructor argument is each button's id, reported to onRelease: -1 close, 0
        // receive, 1 cancel, 2 claim reward, 3 delete.
        exitButton     = new Widget(Strings.closeLabel, -1, this);
        firstButton  = new Widget(Strings.receiveLabel, 0, this);
        secondButton     = new Widget(Strings.cancelLabel, 1, this);
        thirdButton     = new Widget(Strings.claimRewardLabel, 2, this);
        fourthButton     = new Widget(Strings.deleteLabel, 3, this);
        buttons.clear();
        // The branches are checked in order, so only the first match adds a button. For example,
        // kind 5 with priority 0 gets cancel even when repeat is 1. Kind 4 with priority 1 gets
        // claim reward. Kinds not matched show close only.
        if (kind == 1) {
            buttons.add(firstButton);
        } else if ((kind == 5 || kind == 4) && notice.priority == 0) {
            buttons.add(secondButton);
        } else if (kind == 4 && notice.priority == 1) {
            buttons.add(thirdButton);
        } else if (kind == 5 && notice.repeat == 1) {
            buttons.add(fourthButton);
        }
        // Close is always added last, so with two buttons the action button takes the left column
        // and close the right.
        buttons.add(exitButton);
        layoutRow(buttons);
        // The anchor is measured only when still unmeasured; titleY is always set.
        if (host.anchor.anchorHeight == 0) {
            host.anchor.measure();
        }
        // titleY centres the anchor between height*7/31 and height*3/5, shifted by half the anchor
        // height. Example: height 155 gives 35 and 93, so a midpoint of 35 + 29 = 64, and an
        // anchor height of 40 then gives 64 + 20 - 7 = 77.
        titleY    = (height * 7 / 31) + ((height * 3 / 5) - (height * 7 / 31)) / 2 + host.anchor.anchorHeight / 2 - 7;
        // 52 is the height of the light box drawn at height*7/31, and taller anchors are raised 3
        // more pixels.
        if (host.anchor.anchorHeight > 52) {
            titleY -= 3;
        }
    }

    public final void onRelease(int keyCode, int eventData) {
        switch (keyCode) {
            case -1:
                // Close opens ItemPageView.instance.
                ItemPageView.instance.open(GameCanvas.stateManager);
                break;
            case 0:
                // Receive sends message type 2 with the notice id cut to a short, then closes the
                // state manager's screen.
                GameMessageSender.getInstance().sendByteShortD((byte) 2, (short) host.id);
                GameCanvas.stateManager.close();
                break;
            case 1:
                // Cancel and claim send this screen's kind, the id and action 1 or 2, then close.
                GameMessageSender.getInstance().sendWantedAction(kind, (short) host.id, (byte) 1);
                GameCanvas.stateManager.close();
                break;
            case 2:
                GameMessageSender.getInstance().sendWantedAction(kind, (short) host.id, (byte) 2);
                GameCanvas.stateManager.close();
                break;
            case 3:
                // Delete always sends kind 5 with action 3 and, unlike the other actions, leaves
                // the screen open.
                GameMessageSender.getInstance().sendWantedAction((byte) 5, (short) host.id, (byte) 3);
                break;
        }
    }

    public final void renderIfVisible(ScaledGraphics g) {
        if (previous != null) {
            previous.renderIfVisible(g);
        }
        GameCanvas.applyCamera(g);
        if (!GameCanvas.touchEnabled) {
            // tiled frame: fill, top/bottom and left/right edges, then corners
            g.translate(originX, originY);
            // ex and ey are where the right and bottom 30-pixel border strips start. Example:
            // width 160 gives ex = 130, so fill columns sit at 30, 60, 90 and 120. The tile index
            // keeps cycling through fillTiles across rows instead of restarting each row.
            int ex = width - 30;
            int ey = height - 30;
            int ti = 0;
            for (int ty = 30; ty < ey; ty += 30) {
                for (int tx = 30; tx < ex; tx += 30) {
                    g.drawImage(PanelRenderer.fillTiles[ti], tx, ty, 0);
                    ti++;
                    if (ti >= PanelRenderer.fillTiles.length) {
                        ti = 0;
                    }
                }
            }
            ti = 0;
            int tx = 30;
            // Top and bottom edges step by the scaled width of the current top tile, so both edges
            // use the same tile sequence and spacing. The sides below step by the left tile's
            // scaled height.
            while (tx < ex) {
                g.drawImage(PanelRenderer.bottomEdgeTiles[ti], tx, ey, 0);
                g.drawImage(PanelRenderer.topEdgeTiles[ti], tx, 0, 0);
                tx += LoadedImage.scaledWidth(PanelRenderer.topEdgeTiles[ti].image);
                ti++;
                if (ti >= PanelRenderer.topEdgeTiles.length) {
                    ti = 0;
                }
            }
            ti = 0;
            int ty = 30;
            while (ty < ey) {
                g.drawImage(PanelRenderer.leftEdgeTiles[ti], 0, ty, 0);
                g.drawImage(PanelRenderer.rightEdgeTiles[ti], ex, ty, 0);
                ty += LoadedImage.scaledHeight(PanelRenderer.leftEdgeTiles[ti].image);
                ti++;
                if (ti >= PanelRenderer.leftEdgeTiles.length) {
                    ti = 0;
                }
            }
            // Corners are drawn after the edges so they cover the edge ends.
            g.drawImage(PanelRenderer.cornerTiles[3], ex, ey, 0);
            g.drawImage(PanelRenderer.cornerTiles[2], 0,  ey, 0);
            g.drawImage(PanelRenderer.cornerTiles[1], ex, 0,  0);
            g.drawImage(PanelRenderer.cornerTiles[0], 0,  0,  0);
            g.translate(-originX, -originY);
            g.translate(originX, originY);
            g.drawImage(PanelRenderer.headerSprite, width / 2, height * 4 / 31, 3);
            g.setColor(0xffc6aa7c);
            // A light 52-pixel box with a darker 50-pixel inset forms a one-pixel rim behind the
            // anchor image. The pair at y 100 does the same for the strip where the title is drawn
            // at y 103.
            g.fillRect(15, height * 7 / 31, width - 30, 52);
            g.fillRect(15, 100, width - 32, 16);
            g.setColor(0xffa48266);
            g.fillRect(16, height * 7 / 31 + 1, width - 30, 50);
            g.fillRect(16, 101, width - 32, 14);
            g.drawImage(PanelRenderer.sideSprites[13], width / 2, 94, 3);
            g.drawImage(PanelRenderer.sideSprites[14], 23, 130, 3);
            g.drawImage(PanelRenderer.sideSprites[16], 7, 93, 0);
            g.drawRegion(PanelRenderer.sideSprites[16], 0, 0, 6, 46, 2, width - 13, 93, 0);
            g.drawImage(PanelRenderer.sideSprites[15], 102, 145, 3);
            g.drawImage(PanelRenderer.sideSprites[17], 48, 144, 3);
            g.translate(-originX, -originY);
        } else {
            // With touch input, one prebuilt sprite replaces the whole tiled frame and its
            // decorations.
            g.drawImage(PanelRenderer.touchPanelSprite, originX, originY, 0);
        }
        if (buttons != null) {
            for (int it = 0; it < buttons.size(); it++) {
                Widget b = (Widget) buttons.get(it);
                b.draw(g, b.x, b.y);
            }
        }
        // Anchor content is drawn in box-local coordinates: the image at titleY, the title at y
        // 103 and the count just right of centre.
        if (host != null && host.anchor != null) {
            g.translate(originX, originY);
            host.anchor.draw(g, width / 2, titleY, false);
            PanelRenderer.drawOutlinedText(g, host.anchor.titleText, width / 2, 103, 2, 0, 8);
            ItemDef.drawCount(g, host.anchor.count, width / 2 + 4);
            g.translate(-originX, -originY);
        }
    }

    public final void onShow() {
        if (previous != null) {
            previous.onShow();
        }
        super.onShow();
    }

    public final void activateSlot() {
        if (buttons != null) {
            int bs = buttons.size();
            // Works like the dialog: move keys 0 and 2 step the selection, bounded by clampIndex
            // at bs - 1, and key 5 activates the selected button.
            if (GameCanvas.isTouchAllowed() && bs > 0) {
                int old = selectedButton;
                if (GameCanvas.isMoveKeyDown(0)) {
                    selectedButton--;
                    GameCanvas.releaseMoveKey(0);
                } else if (GameCanvas.isMoveKeyDown(2)) {
                    selectedButton++;
                    GameCanvas.releaseMoveKey(2);
                }
                selectedButton = PanelRenderer.clampIndex(selectedButton, bs - 1, false);
                if (old != selectedButton && GameCanvas.isTouchAllowed()) {
                    for (int it = 0; it < bs; it++) {
                        Widget b = (Widget) buttons.get(it);
                        if (it == selectedButton) {
                            b.hovered = true;
                        } else {
                            b.hovered = false;
                        }
                    }
                }
            }
        }
        if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            if (buttons != null && selectedButton < buttons.size()) {
                Widget b = (Widget) buttons.get(selectedButton);
                b.activate();
            }
        }
        refreshFocus();
    }

    public final void updateSlots() {
        super.updateSlots();
        if (buttons != null) {
            for (int it = 0; it < buttons.size(); it++) {
                Widget b = (Widget) buttons.get(it);
                b.update();
            }
        }
    }

    public static void initStatics() {
    }

    /**
     * initClass registers a number and runs initStatics. The static block runs both once, at class
     * load.
     */
    public static void initClass() {
        IntCollector.add(103);
        initStatics();
    }

    public static void clearStatics() {
    }

    static {
        Static.regClass(108);
        initClass();
    }
}
