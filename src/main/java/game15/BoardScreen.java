/*
 * Shows a centred dialog for one ChatEntry on top of the screen linked as next, with a row of
 * buttons chosen in the constructor from kind and the entry's alignment and fontStyle. The
 * constructor takes the panel size from PanelRenderer, builds the buttons, lays them out through
 * layoutCards and derives infoY for the owner's info block. paint draws the screen below, then
 * either a tiled frame or one touch-mode image, and then the buttons and owner details. handleKeys
 * moves focus across the button list and fires the focused button, and onRelease turns a button id
 * into a PacketSender2 call or a return to AuctionListPanel.
 */
package game15;

public final class BoardScreen extends CardLayoutPanel {
    /**
     * Supplies the entryId sent with every request, and the owner whose name, count and info block
     * paint draws.
     */
    private ChatEntry session;
    private Widget closeButton;
    private Widget actionButton;
    private Widget selectButton;
    private Widget moreButton;
    private Widget exitButton;
    private ObjectList buttons;
    /**
     * Index into buttons of the keyboard-focused button, passed through PanelRenderer.clampIndex
     * against the last index in handleKeys.
     */
    private int buttonIndex;
    /**
     * Y of the owner info block relative to originY, computed once in the constructor and read by
     * paint.
     */
    private int infoY;
    static {
        Static.regClass(108);
        staticInit();
    }
    
    public BoardScreen(byte kind, ChatEntry session) {
        super(kind);
        buttons = new ObjectList();
        this.session = session;
        width = PanelRenderer.panelWidth;
        height = PanelRenderer.panelHeight;
        // paint translates by originX and originY, so its frame coordinates are relative to this
        // top-left corner.
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;
        buttonIndex = 0;
        // The numbers -1 to 3 passed here are the ids that onRelease switches on.
        closeButton = new Widget(GameStrings.closeLabel, -1, this);
        actionButton = new Widget(GameStrings.receiveLabel, 0, this);
        selectButton = new Widget(GameStrings.cancelLabel, 1, this);
        moreButton = new Widget(GameStrings.claimRewardLabel, 2, this);
        exitButton = new Widget(GameStrings.deleteLabel, 3, this);
        // At most one action button is added, taken from the first case that matches: kind 1 gives
        // receive, kind 4 or 5 with alignment 0 gives cancel, kind 4 with alignment 1 gives claim
        // reward, and kind 5 with fontStyle 1 gives delete only when alignment is not 0. Close is
        // always appended last, so the list holds one or two buttons.
        buttons.clear();
        if (kind == 1) {
            buttons.add(actionButton);
        } else if ((kind == 5 || kind == 4) && session.alignment == 0) {
            buttons.add(selectButton);
        } else if (kind == 4 && session.alignment == 1) {
            buttons.add(moreButton);
        } else if (kind == 5 && session.fontStyle == 1) {
            buttons.add(exitButton);
        }
        buttons.add(closeButton);
        layoutCards(buttons);
        // The owner is refreshed only when its height is still 0; infoY is always computed.
        if (session.owner.height == 0) {
            session.owner.refresh();
        }
        // The owner block is placed at the middle of the band from height*7/31 to height*3/5, plus
        // half the owner height. For height 124 and owner height 40 this gives 28 + (74 - 28) / 2
        // + 20 - 7 = 64.
        infoY = height * 7 / 31 + (height * 3 / 5 - height * 7 / 31) / 2 + session.owner.height / 2 - 7;
        // Owners taller than the 52-pixel band that paint fills at height*7/31 are lifted 3 more
        // pixels, so owner height 60 gives 28 + 23 + 30 - 7 - 3 = 71.
        if (session.owner.height > 52) {
            infoY -= 3;
        }
    }
    
    public final void onRelease(int id, int type) {
        switch (id) {
            case -1:
                AuctionListPanel.instance.show(GameMain.hud);
                return;
            case 0:
                // Receive sends byte tag 2 and the entry id narrowed to a short, so ids outside
                // the short range wrap in this cast.
                PacketSender2.getInstance().sendByteShortF((byte)2, (short)session.entryId);
                GameMain.hud.dismiss();
                return;
            case 1:
                // Cancel and claim reward send the same request with the current kind and an
                // action byte of 1 or 2.
                PacketSender2.getInstance().sendWanted(kind, (short)session.entryId, (byte)1);
                GameMain.hud.dismiss();
                return;
            case 2:
                PacketSender2.getInstance().sendWanted(kind, (short)session.entryId, (byte)2);
                GameMain.hud.dismiss();
                return;
            case 3:
                // Delete is only added when kind is 5, so the literal 5 here equals kind.
                PacketSender2.getInstance().sendWanted((byte)5, (short)session.entryId, (byte)3);
                return;
            default:
                return;
        }
    }
    
    public final void paint(Painter g) {
        // The underlying screen is painted first so that this dialog is drawn over it.
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);
        if (!GameMain.touchEnabled) {
            // tiled dialog frame: fill, top/bottom edges, left/right edges, corners
            g.translate(originX, originY);
            // Tiles start 30 pixels in from the top-left, and w and h mark where the right and
            // bottom edges and corners are drawn.
            int w = width - 30;
            int h = height - 30;
            int idx = 0;
            {
                // Fill tiles sit on a fixed 30-pixel grid and are taken from fillTiles in turn,
                // going back to the first after the last.
                for (int y = 30; y < h; y += 30) {
                    for (int x = 30; x < w; x += 30) {
                        g.drawImage(PanelRenderer.fillTiles[idx], x, y, 0);
                        idx = idx + 1;
                        if (idx >= PanelRenderer.fillTiles.length) {
                            idx = 0;
                        }
                    }
                }
            }
            idx = 0;
            // The top and bottom edges both advance by the scaled width of the current top tile,
            // so they share tile widths and stop at the first step that reaches w.
            for (int x = 30; x < w; ) {
                g.drawImage(PanelRenderer.bottomEdgeTiles[idx], x, h, 0);
                g.drawImage(PanelRenderer.topEdgeTiles[idx], x, 0, 0);
                x += ScaledImage.scaledWidth(PanelRenderer.topEdgeTiles[idx].image);
                idx = idx + 1;
                if (idx >= PanelRenderer.topEdgeTiles.length) {
                    idx = 0;
                }
            }
            idx = 0;
            // The left and right edges advance by the scaled heights of the left tiles, in the
            // same way.
            for (int y = 30; y < h; ) {
                g.drawImage(PanelRenderer.leftEdgeTiles[idx], 0, y, 0);
                g.drawImage(PanelRenderer.rightEdgeTiles[idx], w, y, 0);
                y += ScaledImage.scaledHeight(PanelRenderer.leftEdgeTiles[idx].image);
                idx = idx + 1;
                if (idx >= PanelRenderer.leftEdgeTiles.length) {
                    idx = 0;
                }
            }
            // Corners are drawn after the edges, so they cover the edge ends.
            g.drawImage(PanelRenderer.cornerTiles[3], w, h, 0);
            g.drawImage(PanelRenderer.cornerTiles[2], 0, h, 0);
            g.drawImage(PanelRenderer.cornerTiles[1], w, 0, 0);
            g.drawImage(PanelRenderer.cornerTiles[0], 0, 0, 0);
            g.translate(-originX, -originY);
            g.translate(originX, originY);
            g.drawImage(PanelRenderer.headerImage, width / 2, height * 4 / 31, 3);
            // Each bar is filled in the lighter colour first and then in the darker colour one
            // pixel in, which leaves a light outline.
            g.setColor(0xFFC6AA7C);
            g.fillRect(15, height * 7 / 31, width - 30, 52);
            g.fillRect(15, 100, width - 32, 16);
            g.setColor(0xFFA48266);
            g.fillRect(16, height * 7 / 31 + 1, width - 30, 50);
            g.fillRect(16, 101, width - 32, 14);
            g.drawImage(PanelRenderer.dialogParts[13], width / 2, 94, 3);
            g.drawImage(PanelRenderer.dialogParts[14], 23, 130, 3);
            g.drawImage(PanelRenderer.dialogParts[16], 7, 93, 0);
            g.drawRegion(PanelRenderer.dialogParts[16], 0, 0, 6, 46, 2, width - 13, 93, 0);
            g.drawImage(PanelRenderer.dialogParts[15], 102, 145, 3);
            g.drawImage(PanelRenderer.dialogParts[17], 48, 144, 3);
            g.translate(-originX, -originY);
        } else {
            g.drawImage(PanelRenderer.touchPanelImage, originX, originY, 0);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget)buttons.get(i);
                button.drawAt(g, button.posX, button.posY);
            }
        }
        // The owner block is drawn in panel-relative coordinates, centred horizontally, with infoY
        // from the constructor and the name at a fixed y of 103.
        if (session != null && session.owner != null) {
            g.translate(originX, originY);
            session.owner.paintInfo(g, width / 2, infoY, false);
            PanelRenderer.drawOutlinedText(g, session.owner.name, width / 2, 103, 2, 0, 8);
            ItemDef2.drawCount(g, session.owner.count, width / 2 + 4);
            g.translate(-originX, -originY);
        }
        
    }
    
    public final void reset() {
        // The screen underneath is stepped before this screen's own reset.
        if (next != null) {
            next.reset();
        }
        super.reset();
    }

    public final void handleKeys() {
        int previousIndex;
        int buttonCount;
        // Focus moves only when GameMain.canUseTouch() is true. Direction 0 steps back and
        // direction 2 steps forward, and each is released so that one hold moves one place. With
        // cancel and close at index 0, direction 2 gives index 1, so close becomes hovered and
        // cancel does not.
        if (buttons != null) {
            buttonCount = buttons.size();
            if (GameMain.canUseTouch() && buttonCount > 0) {
                previousIndex = buttonIndex;
                if (GameMain.isDirectionHeld(0)) {
                    buttonIndex--;
                    GameMain.releaseDirection(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    buttonIndex++;
                    GameMain.releaseDirection(2);
                }
                buttonIndex = PanelRenderer.clampIndex(buttonIndex, buttonCount - 1, false);
                // The hovered flags are rewritten only when the clamped index differs from the
                // index before the keys were read.
                if (previousIndex != buttonIndex && GameMain.canUseTouch()) {
                    for (int i = 0; i < buttonCount; i++) {
                        Widget button = (Widget)buttons.get(i);
                        if (i == buttonIndex) {
                            button.hovered = true;
                        } else {
                            button.hovered = false;
                        }
                    }
                }
            }
        }
        // Key 5 is cleared before the focused button is activated, and the size check skips
        // activation when the index is past the end of the list.
        if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (buttons != null && buttonIndex < buttons.size()) {
                ((Widget)buttons.get(buttonIndex)).activate();
            }
        }
        processInput();
    }
    
    public final void updateHover() {
        // Each button gets updateInput after the base class hover pass.
        super.updateHover();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget)buttons.get(i)).updateInput();
            }
        }
    }

    public static void initStatics() {
    }

    /**
     * Runs from the static block when the class loads; both statics hooks are empty in this class.
     */
    public static void staticInit() {
        InitTracker.mark(103);
        initStatics();
    }
    
    public static void clearStatics() {
    }
    
}
