/*
 * Shows a centered dialog for one ChatMessage over whatever screen opened it, drawing that message
 * owner's figure, name and gold. The constructor picks at most one action button from the dialog
 * kind and the message's tint flags, always adds Close last, lays the buttons along the bottom of
 * the canvas and precomputes where the owner is drawn. Key input moves selectedIndex across the
 * shown buttons. onRelease turns a button id into a packet sent through PacketSender2, or into a
 * return to BoardListScreen. render and update first forward to previousScreen, so the screen
 * beneath keeps drawing and ticking.
 */
package game26;

public final class BoardScreen
extends LayoutPanel {

    /**
     * Its owner supplies the rows, name and gold that render draws, and its messageId goes with
     * every packet this dialog sends.
     */
    private ChatMessage match;
    private ActionButton closeButton;
    private ActionButton firstButton;
    private ActionButton secondButton;
    private ActionButton thirdButton;
    private ActionButton fourthButton;
    /**
     * These are the buttons actually shown, in left-to-right order. selectedIndex indexes this
     * list, not the button ids.
     */
    private ObjectList buttons;
    private int selectedIndex;
    /**
     * This is the y of the owner's figure relative to the panel top. The constructor computes it
     * once from height and owner.rows.
     */
    private int infoY;

    static {
        // Registers the class and then runs its static setup through cinitclone.
        Static.regClass(108);
        cinitclone();
    }

    /**
     * by becomes kind and also selects the action button. chatMessage and its owner must both be
     * non-null, because both are dereferenced below.
     */
    public BoardScreen(byte by, ChatMessage chatMessage) {
        super(by);
        this.buttons = new ObjectList();
        this.match = chatMessage;
        this.width = InterfaceDrawer.panelWidth;
        this.height = InterfaceDrawer.panelHeight;
        this.x = LoopCanvas.centerX - this.width / 2;
        this.y = LoopCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        // The ids -1 to 3 given here are the values onRelease switches on. All five buttons are
        // built, but only the ones added to buttons are laid out, drawn and reachable.
        this.closeButton = new ActionButton(Strings.closeLabel, -1, this);
        this.firstButton = new ActionButton(Strings.receiveLabel, 0, this);
        this.secondButton = new ActionButton(Strings.destroyLabel, 1, this);
        this.thirdButton = new ActionButton(Strings.receiveRewardLabel, 2, this);
        this.fourthButton = new ActionButton(Strings.deleteLabel, 3, this);
        this.buttons.clear();
        // The branches are tried in order. Kind 5 with tintA 0 therefore shows Destroy even when
        // tintB is 1, and Delete appears only for kind 5 with tintA not 0 and tintB 1. Kinds or
        // flags that match no branch get only Close.
        if (by == 1) {
            this.buttons.add(this.firstButton);
        } else if ((by == 5 || by == 4) && chatMessage.tintA == 0) {
            this.buttons.add(this.secondButton);
        } else if (by == 4 && chatMessage.tintA == 1) {
            this.buttons.add(this.thirdButton);
        } else if (by == 5 && chatMessage.tintB == 1) {
            this.buttons.add(this.fourthButton);
        }
        this.buttons.add(this.closeButton);
        // All buttons share one y near the canvas bottom. With two buttons, the action button sits
        // left of center and Close sits right of it.
        this.layoutBottomRow(this.buttons);
        // The owner is refreshed only when it has no rows; infoY is always computed.
        // With height 155 and 40 rows: 35 + (93 - 35) / 2 + 20 - 7 = 77. More than 52
        // rows lifts it by 3.
        if (chatMessage.owner.rows == 0) {
            chatMessage.owner.refresh();
        }
        this.infoY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.match.owner.rows / 2 - 7;
        if (this.match.owner.rows > 52) {
            this.infoY -= 3;
        }
    }

    @Override
    public final void onRelease(int n, int n2) {
        // Case 1 can only be reached for kinds 4 and 5, and case 2 only for kind 4, so this.kind
        // carries that value. Case 3 passes 5 directly, which equals kind because Delete is only
        // added for kind 5.
        switch (n) {
            case -1: {
                // Close does not simply pop the dialog. It enters BoardListScreen on the dialog
                // stack.
                BoardListScreen.instance.enter(PirateGame.dialogStack);
                break;
            }
            case 0: {
                // The message id is cast to short, so ids outside the short range wrap before
                // sending.
                PacketSender2.getInstance().sendReceiveAction((byte)2, (short)this.match.messageId);
                PirateGame.dialogStack.close();
                break;
            }
            case 1: {
                PacketSender2.getInstance().sendWantedAction(this.kind, (short)this.match.messageId, (byte)1);
                PirateGame.dialogStack.close();
                break;
            }
            case 2: {
                PacketSender2.getInstance().sendWantedAction(this.kind, (short)this.match.messageId, (byte)2);
                PirateGame.dialogStack.close();
                break;
            }
            case 3: {
                PacketSender2.getInstance().sendWantedAction((byte)5, (short)this.match.messageId, (byte)3);
            }
        }
    }

    @Override
    public final void render(GraphicsWrapper graphicsWrapper) {
        // The screen beneath is drawn first so this dialog overlays it.
        if (this.previousScreen != null) {
            this.previousScreen.render(graphicsWrapper);
        }
        PirateGame.translateGraphics(graphicsWrapper);
        // Without pointer events the frame is assembled from tiles. With them, a single prebuilt
        // panelImage is drawn at the panel origin.
        if (!PirateGame.hasPointerEvents) {
            // tiled frame: inner fill, edges, then corners
            graphicsWrapper.translate(this.x, this.y);
            // Tiling starts 30 px inside each side. For a width of 160, innerWidth is 130 and fill
            // columns land at x = 30, 60, 90 and 120.
            int innerWidth = this.width - 30;
            int innerHeight = this.height - 30;
            // tile walks panelFill in row order and wraps to 0, so a fill array shorter than the
            // grid simply repeats.
            int tile = 0;
            for (int row = 30; row < innerHeight; row += 30) {
                for (int column = 30; column < innerWidth; column += 30) {
                    graphicsWrapper.drawImage(InterfaceDrawer.panelFill[tile], column, row, 0);
                    ++tile;
                    if (tile >= InterfaceDrawer.panelFill.length) {
                        tile = 0;
                    }
                }
            }
            int edge = 0;
            int edgeX = 30;
            // The top and bottom edges share one index. Both advance by the scaled width of the
            // current top piece, so pieces of mixed widths still butt together.
            while (edgeX < innerWidth) {
                graphicsWrapper.drawImage(InterfaceDrawer.panelBottom[edge], edgeX, innerHeight, 0);
                graphicsWrapper.drawImage(InterfaceDrawer.panelTop[edge], edgeX, 0, 0);
                edgeX += ImageHolder.scaledWidth(InterfaceDrawer.panelTop[edge].image);
                ++edge;
                if (edge >= InterfaceDrawer.panelTop.length) {
                    edge = 0;
                }
            }
            int sideEdge = 0;
            int edgeY = 30;
            // The side edges advance by the scaled height of the left piece, and the right piece
            // reuses that step.
            while (edgeY < innerHeight) {
                graphicsWrapper.drawImage(InterfaceDrawer.panelLeft[sideEdge], 0, edgeY, 0);
                graphicsWrapper.drawImage(InterfaceDrawer.panelRight[sideEdge], innerWidth, edgeY, 0);
                edgeY += ImageHolder.scaledHeight(InterfaceDrawer.panelLeft[sideEdge].image);
                ++sideEdge;
                if (sideEdge >= InterfaceDrawer.panelLeft.length) {
                    sideEdge = 0;
                }
            }
            // Corners are drawn last so they cover the ends of the edge strips.
            graphicsWrapper.drawImage(InterfaceDrawer.panelCorners[3], innerWidth, innerHeight, 0);
            graphicsWrapper.drawImage(InterfaceDrawer.panelCorners[2], 0, innerHeight, 0);
            graphicsWrapper.drawImage(InterfaceDrawer.panelCorners[1], innerWidth, 0, 0);
            graphicsWrapper.drawImage(InterfaceDrawer.panelCorners[0], 0, 0, 0);
            graphicsWrapper.translate(-this.x, -this.y);
            graphicsWrapper.translate(this.x, this.y);
            // The content box top uses 7/31 of the panel height, the same term that infoY starts
            // from.
            graphicsWrapper.drawImage(InterfaceDrawer.panelHeader, this.width / 2, this.height * 4 / 31, 3);
            graphicsWrapper.setColor(-3757444);
            // The second colour's fills are inset one pixel, leaving a one-pixel rim of the first
            // colour on the left, top and bottom.
            graphicsWrapper.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
            graphicsWrapper.fillRect(15, 100, this.width - 32, 16);
            graphicsWrapper.setColor(-5995930);
            graphicsWrapper.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
            graphicsWrapper.fillRect(16, 100 + 1, this.width - 32, 16 - 2);
            graphicsWrapper.drawImage(InterfaceDrawer.profileSprites[13], this.width / 2, 70 + 24, 3);
            graphicsWrapper.drawImage(InterfaceDrawer.profileSprites[14], 6 + 17, 100 + 30, 3);
            graphicsWrapper.drawImage(InterfaceDrawer.profileSprites[16], 7, 100 - 7, 0);
            graphicsWrapper.drawRegion(InterfaceDrawer.profileSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
            graphicsWrapper.drawImage(InterfaceDrawer.profileSprites[15], 51 + 51, 94 + 51, 3);
            graphicsWrapper.drawImage(InterfaceDrawer.profileSprites[17], 47 + 1, 93 + 51, 3);
            graphicsWrapper.translate(-this.x, -this.y);
        } else {
            graphicsWrapper.drawImage(InterfaceDrawer.panelImage, this.x, this.y, 0);
        }
        // Buttons draw at the positions that layoutBottomRow set in the constructor.
        if (this.buttons != null) {
            int n7 = 0;
            while (n7 < this.buttons.size()) {
                ActionButton actionButton;
                (actionButton = (ActionButton)this.buttons.get(n7)).draw(graphicsWrapper, actionButton.x, actionButton.y);
                ++n7;
            }
        }
        int n2 = this.x;
        int n = this.y;
        int n8 = this.width;
        // Owner content is drawn in panel-local coordinates by translating to the panel origin and
        // back afterwards. The name is centered at half the width; the gold is drawn four pixels
        // right of that.
        if (this.match != null && this.match.owner != null) {
            graphicsWrapper.translate(n2, n);
            this.match.owner.render(graphicsWrapper, n8 / 2, this.infoY, false);
            InterfaceDrawer.drawOutlinedText(graphicsWrapper, this.match.owner.name, n8 / 2, 111 - 8, 2, 0, 8);
            ItemDefinition.drawGoldAmount(graphicsWrapper, this.match.owner.gold, n8 / 2 + 4);
            graphicsWrapper.translate(-n2, -n);
        }
    }

    @Override
    public final void update() {
        // The screen beneath is updated before this panel's own update, the reverse of
        // PlayerCard's order.
        if (this.previousScreen != null) {
            this.previousScreen.update();
        }
        super.update();
    }

    @Override
    public final void activateSelected() {
        if (this.buttons != null) {
            int n = this.buttons.size();
            // Move group 0 steps the selection left and group 2 steps it right, and each group is
            // released after it is read.
            if (PirateGame.isInputEnabled() && n > 0) {
                int n2 = this.selectedIndex;
                if (PirateGame.isMoveGroupHeld(0)) {
                    --this.selectedIndex;
                    PirateGame.releaseMoveGroup(0);
                } else if (PirateGame.isMoveGroupHeld(2)) {
                    ++this.selectedIndex;
                    PirateGame.releaseMoveGroup(2);
                }
                // The index is clamped against the last index, n - 1. Hover flags are rewritten
                // only when the index actually changed; otherwise the initial hover set by the
                // layout stays.
                this.selectedIndex = InterfaceDrawer.clamp(this.selectedIndex, n - 1, false);
                if (n2 != this.selectedIndex && PirateGame.isInputEnabled()) {
                    int n3 = 0;
                    while (n3 < n) {
                        ActionButton actionButton = (ActionButton)this.buttons.get(n3);
                        if (n3 == this.selectedIndex) {
                            actionButton.hovered = true;
                        } else {
                            actionButton.hovered = false;
                        }
                        ++n3;
                    }
                }
            }
        }
        // Key 5 is cleared and then triggers the selected button. The size check keeps the index
        // inside the list.
        if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
            }
        }
        // Pending input is cleared on every call, whether or not anything was handled.
        this.clearInput();
    }

    @Override
    public final void updateHover() {
        super.updateHover();
        // Each button gets its own update after the base hover handling.
        if (this.buttons != null) {
            int n = 0;
            while (n < this.buttons.size()) {
                ((ActionButton)this.buttons.get(n)).update();
                ++n;
            }
        }
    }

    public static void resetStatics() {
    }

    public static void cinitclone() {
        // Runs ClassInit with this class's id and then resetStatics, which holds nothing here.
        ClassInit.run(103);
        resetStatics();
    }

    public static void clears() {
    }
}
