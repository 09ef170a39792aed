/*
 * Builds a centred dialog for one chat item with a close button and at most one action button,
 * chosen from the panel kind and the item's alignment and layer. The chosen action is sent through
 * PacketSender3. On key devices the frame is assembled from tiles, strips and sprites; with
 * pointer events a single panel image replaces it. The owner's header, status and counter are
 * drawn last, at the statusY computed in the constructor. Keys move hover across the buttons and
 * key 5 activates; pointers go through each button's updateInput.
 */
package game25;

public final class WorldMapPanel extends ButtonRow {

    private ChatItem session;
    private Widget backButton;
    private Widget firstButton;
    private Widget secondButton;
    private Widget thirdButton;
    private Widget fourthButton;
    private ObjectList buttons;
    private int selectedButton;
    private int statusY;

    public static void resetStatics() {
    }

    public static void cinitclone() {
        ClassRegistry.require(103);
        WorldMapPanel.resetStatics();
    }

    public WorldMapPanel(final byte kind, final ChatItem session) {
        super(kind);
        this.buttons = new ObjectList();
        this.session = session;
        this.width = InterfacePanel.smallHeight;
        this.height = InterfacePanel.largeHeight;
        this.originX = LoopCanvas.centerX - this.width / 2;
        this.originY = LoopCanvas.centerY - this.height / 2;
        this.selectedButton = 0;
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.firstButton = new Widget(GameText.receiveLabel, 0, this);
        this.secondButton = new Widget(GameText.destroyLabel, 1, this);
        this.thirdButton = new Widget(GameText.receiveRewardLabel, 2, this);
        this.fourthButton = new Widget(GameText.deleteLabel, 3, this);
        this.buttons.clear();
        // The else-if chain picks at most one button, and the first match wins. Kind 1 gets id 0;
        // kind 4 or 5 with alignment 0 gets id 1; kind 4 with alignment 1 gets id 2; kind 5 with
        // layer 1 gets id 3 only when its alignment is not 0. Close is added last, so it takes the
        // right column when an action button exists.
        if (kind == 1) {
            this.buttons.add(this.firstButton);
        } else if ((kind == 5 || kind == 4) && session.alignment == 0) {
            this.buttons.add(this.secondButton);
        } else if (kind == 4 && session.alignment == 1) {
            this.buttons.add(this.thirdButton);
        } else if (kind == 5 && session.layer == 1) {
            this.buttons.add(this.fourthButton);
        }
        this.buttons.add(this.backButton);
        // layoutRow pins the buttons near the screen bottom rather than the panel bottom, and both
        // buttons share one y.
        this.layoutRow(this.buttons);
        // measure() runs only when backColor is 0 here; statusY is always set. It reads backColor
        // after measure(). With height 155 the band runs 35 to 93, giving 35 + 29 + backColor/2 -
        // 7, so backColor 40 gives 77. Above 52 it moves up 3 more.
        if (this.session.owner.backColor == 0) {
            this.session.owner.measure();
        }
        this.statusY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.session.owner.backColor / 2 - 7;
        if (this.session.owner.backColor > 52) {
            this.statusY -= 3;
        }
    }

    @Override
    public final void onRelease(final int actionId, final int param) {
        switch (actionId) {
            case -1: {
                ItemPageScreen.instance.open(GameMain.chatPanel);
                break;
            }
            case 0: {
                // Actions 0 to 2 send their request and then close the chat panel. Action 3 sends
                // with kind fixed at 5 and leaves the panel open. Every request narrows chatId to
                // a short.
                PacketSender3.getInstance().sendByteShortE((byte) 2, (short) this.session.chatId);
                GameMain.chatPanel.close();
                break;
            }
            case 1: {
                PacketSender3.getInstance().sendWantedAction(this.kind, (short) this.session.chatId, (byte) 1);
                GameMain.chatPanel.close();
                break;
            }
            case 2: {
                PacketSender3.getInstance().sendWantedAction(this.kind, (short) this.session.chatId, (byte) 2);
                GameMain.chatPanel.close();
                break;
            }
            case 3: {
                PacketSender3.getInstance().sendWantedAction((byte) 5, (short) this.session.chatId, (byte) 3);
                break;
            }
        }
    }

    @Override
    public final void paint(final Painter g) {
        if (this.menuPanel != null) {
            this.menuPanel.paint(g);
        }
        GameMain.applyCameraOffset(g);
        final int originX = this.originX;
        final int originY = this.originY;
        final int left = originX;
        final int top = originY;
        final Painter canvas = g;
        if (!GameMain.hasPointerEvents) {
            final int panelWidth = this.width;
            final int panelHeight = this.height;
            final int frameWidth = panelWidth;
            final int frameX = left;
            canvas.translate(frameX, top);
            // rightEdge and bottomEdge are 30 pixels in from the far sides, and fill cells step by
            // 30 up to them. With width 160, rightEdge is 130, so fill columns start at 30, 60, 90
            // and 120.
            final int rightEdge = frameWidth - 30;
            final int bottomEdge = panelHeight - 30;
            // tiled frame: fill, top/bottom edges, left/right edges, then corners
            int index = 0;
            // index carries on across rows instead of resetting. The fill pattern therefore shifts
            // from row to row whenever the row length is not a multiple of frameFillTiles.length.
            for (int j = 30; j < bottomEdge; j += 30) {
                for (int i = 30; i < rightEdge; i += 30) {
                    canvas.drawSprite(InterfacePanel.frameFillTiles[index], i, j, 0);
                    if (++index >= InterfacePanel.frameFillTiles.length) {
                        index = 0;
                    }
                }
            }
            int number = 0;
            int k = 30;
            while (k < rightEdge) {
                canvas.drawSprite(InterfacePanel.frameBottomTiles[number], k, bottomEdge, 0);
                canvas.drawSprite(InterfacePanel.frameTopTiles[number], k, 0, 0);
                // Edges advance by each tile's scaled size rather than a fixed 30. Top and bottom
                // share one index wrapped by frameTopTiles.length, and left and right share one
                // wrapped by frameLeftTiles.length. frameBottomTiles and frameRightTiles must
                // therefore be at least as long as those arrays.
                k += GameImage.scaledWidth(InterfacePanel.frameTopTiles[number].image);
                if (++number >= InterfacePanel.frameTopTiles.length) {
                    number = 0;
                }
            }
            number = 0;
            int l = 30;
            while (l < bottomEdge) {
                canvas.drawSprite(InterfacePanel.frameLeftTiles[number], 0, l, 0);
                canvas.drawSprite(InterfacePanel.frameRightTiles[number], rightEdge, l, 0);
                l += GameImage.scaledHeight(InterfacePanel.frameLeftTiles[number].image);
                if (++number >= InterfacePanel.frameLeftTiles.length) {
                    number = 0;
                }
            }
            canvas.drawSprite(InterfacePanel.frameCorners[3], rightEdge, bottomEdge, 0);
            canvas.drawSprite(InterfacePanel.frameCorners[2], 0, bottomEdge, 0);
            canvas.drawSprite(InterfacePanel.frameCorners[1], rightEdge, 0, 0);
            canvas.drawSprite(InterfacePanel.frameCorners[0], 0, 0, 0);
            // canvas and g are the same Painter, so this undo and the next translate cancel out.
            // Drawing up to the matching undo uses panel-local coordinates.
            canvas.translate(-frameX, -top);
            g.translate(left, top);
            // height << 2 is height * 4. For height 155 the header sits at y 20, and the first box
            // starts at y 35 and is 52 high.
            g.drawSprite(InterfacePanel.headerImage, this.width / 2, (this.height << 2) / 31, 3);
            g.setColor(-3757444);
            // Each box is filled in the outer colour, then in the inner colour one pixel lower and
            // to the right. This leaves a one-pixel edge of the outer colour on the top, left and
            // bottom.
            g.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
            g.fillRect(15, 100, this.width - 32, 16);
            g.setColor(-5995930);
            g.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
            g.fillRect(16, 101, this.width - 32, 14);
            g.drawSprite(InterfacePanel.dialogImages[13], this.width / 2, 94, 3);
            g.drawSprite(InterfacePanel.dialogImages[14], 23, 130, 3);
            g.drawSprite(InterfacePanel.dialogImages[16], 7, 93, 0);
            g.drawRegion(InterfacePanel.dialogImages[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
            g.drawSprite(InterfacePanel.dialogImages[15], 102, 145, 3);
            g.drawSprite(InterfacePanel.dialogImages[17], 48, 144, 3);
            g.translate(-left, -top);
        } else {
            g.drawSprite(InterfacePanel.panelImage, left, top, 0);
        }
        if (this.buttons != null) {
            for (int i2 = 0; i2 < this.buttons.size(); ++i2) {
                final Widget button;
                (button = (Widget)this.buttons.get(i2)).drawAtOrigin(g, button.originX, button.originY);
            }
        }
        final int headerX = this.originX;
        final int headerY = this.originY;
        final int width = this.width;
        if (this.session != null && this.session.owner != null) {
            // Header parts use panel-local coordinates. The owner's header goes at width/2 and
            // statusY, and the status text at y 103, inside the strip filled from y 100 to 116 on
            // key devices.
            g.translate(headerX, headerY);
            this.session.owner.drawHeader(g, width / 2, this.statusY, false);
            InterfacePanel.drawTitle(g, this.session.owner.status, width / 2, 103, 2, 0, 8);
            ItemDefinition2.drawCounter(g, this.session.owner.extraLabel, width / 2 + 4);
            g.translate(-headerX, -headerY);
        }
    }

    @Override
    public final void onTick() {
        if (this.menuPanel != null) {
            this.menuPanel.onTick();
        }
        super.onTick();
    }

    @Override
    public final void pressKeyButton() {
        if (this.buttons != null) {
            final int size = this.buttons.size();
            if (GameMain.canShowTouchUi() && size > 0) {
                // The hover handling matches TitledPanel: directions 0 and 2 step selectedButton
                // within the list, and hover moves only when the clamped index changed.
                final int selectedButton = this.selectedButton;
                if (GameMain.isDirectionHeld(0)) {
                    --this.selectedButton;
                    GameMain.clearDirectionKeys(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    ++this.selectedButton;
                    GameMain.clearDirectionKeys(2);
                }
                this.selectedButton = InterfacePanel.clampIndex(this.selectedButton, size - 1, false);
                if (selectedButton != this.selectedButton && GameMain.canShowTouchUi()) {
                    for (int i = 0; i < size; ++i) {
                        final Widget g;
                        (g = (Widget) this.buttons.get(i)).hovered = false;
                        if (i == this.selectedButton) {
                            g.hovered = true;
                        }
                    }
                }
            }
        }
        // Key 5 is consumed before activating, so one tap triggers one action.
        if (GameMain.keyTapped[5]) {
            GameMain.clearKeyTapped(5);
            if (this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((Widget) this.buttons.get(this.selectedButton)).activate();
            }
        }
        super.pressSideButtons();
    }

    @Override
    public final void updateButtons() {
        super.updateButtons();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }
    }

    public static void clears() {
    }

    static {
        Static.regClass(108);
        cinitclone();
    }
}
