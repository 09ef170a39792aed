/*
 * A modal box for one SocialEntry. It offers at most one action button plus a close button. The
 * constructor picks the action from the screen kind and the entry's mode and channel, then lays
 * the buttons out and computes where the owner's info goes. Each frame, drawWidgets paints the
 * parent, the frame, the buttons and the owner's info, while activateSlot and drawArrows handle
 * key and pointer input. reset(int,int) switches over the same ids (-1 to 3) that the constructor
 * gives the buttons, sending the matching message with the entry's key.
 */
package game24;

public final class GameBoardScreen
extends ItemRowScreen {
    /**
     * Supplies the key sent by reset(int,int) and the owner whose info, title and level are drawn.
     */
    private SocialEntry game;
    private ActionButton closeButton;
    private ActionButton playButton;
    private ActionButton optionsButton;
    private ActionButton shopButton;
    private ActionButton quitButton;
    /**
     * Holds the chosen action button, if any, followed by closeButton, so the action always sits
     * at index 0 and close is last.
     */
    private ObjectList buttons = new ObjectList();
    /**
     * Index into buttons of the focused button, moved by keys 0 and 2 in activateSlot.
     */
    private int selectedIndex;
    /**
     * Vertical offset of the owner's info from originY, fixed once in the constructor.
     */
    private int titleY;

    public GameBoardScreen(byte by, SocialEntry socialEntry) {
        super(by);
        this.game = socialEntry;
        this.width = InterfaceDrawer.boxWidth;
        this.height = InterfaceDrawer.boxHeight;
        this.originX = GameScreen.centerX - this.width / 2;
        this.originY = GameScreen.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.closeButton = new ActionButton(GameTexts.closeLabel, -1, this);
        this.playButton = new ActionButton(GameTexts.receiveLabel, 0, this);
        this.optionsButton = new ActionButton(GameTexts.cancelLabel, 1, this);
        this.shopButton = new ActionButton(GameTexts.claimRewardLabel, 2, this);
        this.quitButton = new ActionButton(GameTexts.deleteLabel, 3, this);
        this.buttons.clear();
        // Branches are tried in order. Kind 1 gets playButton. Kind 4 or 5 with mode 0 gets
        // optionsButton. Kind 4 with mode 1 gets shopButton. Kind 5 with channel 1 gets
        // quitButton. Any other case gets only the close button. E.g. kind 5, mode 1, channel 1
        // fails the second test (mode isn't 0) and the third (kind isn't 4), so it gets
        // quitButton.
        if (by == 1) {
            this.buttons.add(this.playButton);
        } else if ((by == 5 || by == 4) && socialEntry.mode == 0) {
            this.buttons.add(this.optionsButton);
        } else if (by == 4 && socialEntry.mode == 1) {
            this.buttons.add(this.shopButton);
        } else if (by == 5 && socialEntry.channel == 1) {
            this.buttons.add(this.quitButton);
        }
        this.buttons.add(this.closeButton);
        // layoutItems puts every button on one line near the bottom of the screen, not of this
        // box.
        this.layoutItems(this.buttons);
        // The info is laid out only while infoHeight is still 0; titleY is always set. E.g.
        // height 155, infoHeight 40: 35 + (93 - 35)/2 + 20 - 7 = 77.
        if (this.game.owner.infoHeight == 0) {
            this.game.owner.layoutInfo();
        }
        this.titleY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.game.owner.infoHeight / 2 - 7;
        // Info taller than 52, the height of the band filled at height*7/31 in drawWidgets, is
        // moved up 3 more pixels.
        if (this.game.owner.infoHeight > 52) {
            this.titleY -= 3;
        }
    }

    @Override
    public final void reset(int n2, int n3) {
        // Ids -1 and 0 to 2 finish by reopening or reactivating Game.activeMenu. Id 3 always sends
        // kind 5 instead of this.kind and does not call Game.activeMenu.activate(). The key is
        // cast to short, so a key of 40000 goes out as -25536.
        switch (n2) {
            case -1: {
                PagedItemScreen.instance.openFrom(Game.activeMenu);
                return;
            }
            case 0: {
                MessageSender.getInstance().sendByteShort7((byte)2, (short)this.game.key);
                Game.activeMenu.activate();
                return;
            }
            case 1: {
                MessageSender.getInstance().sendWantedAction(this.kind, (short)this.game.key, (byte)1);
                Game.activeMenu.activate();
                return;
            }
            case 2: {
                MessageSender.getInstance().sendWantedAction(this.kind, (short)this.game.key, (byte)2);
                Game.activeMenu.activate();
                return;
            }
            case 3: {
                MessageSender.getInstance().sendWantedAction((byte)5, (short)this.game.key, (byte)3);
                break;
            }
        }
    }

    @Override
    public final void drawWidgets(Painter painter) {
        // The parent is drawn first, so this box appears on top of the screen it was opened over.
        if (this.parent != null) {
            this.parent.drawWidgets(painter);
        }
        Game.drawBackground(painter);
        int n2 = this.originX;
        int n3 = this.originY;
        // With Game.backMode a single compactFrame image stands in for the whole tiled frame and
        // its decorations.
        if (!Game.backMode) {
            // tiled frame: fill, then edges, then corners
            painter.translate(n2, n3);
            // n4 and n5 are where the right and bottom border tiles start, 30 in from each edge.
            // E.g. width 200 and height 155 give n4 170 and n5 125. Fill tiles then go at x 30 to
            // 150 and y 30 to 90 in 30-pixel steps, 15 in all, cycling through frameFillTiles.
            int n4 = this.width - 30;
            int n5 = this.height - 30;
            int n6 = 0;
            for (int n7 = 30; n7 < n5; n7 += 30) {
                for (int n8 = 30; n8 < n4; n8 += 30) {
                    painter.drawImage(InterfaceDrawer.frameFillTiles[n6], n8, n7, 0);
                    ++n6;
                    if (n6 >= InterfaceDrawer.frameFillTiles.length) {
                        n6 = 0;
                    }
                }
            }
            int n9 = 0;
            int n10 = 30;
            // Each step advances by the tile's own scaled width, so tiles of different widths stay
            // packed. frameBottomTiles is indexed with the same counter, which wraps on
            // frameTopTiles.length.
            while (n10 < n4) {
                painter.drawImage(InterfaceDrawer.frameBottomTiles[n9], n10, n5, 0);
                painter.drawImage(InterfaceDrawer.frameTopTiles[n9], n10, 0, 0);
                n10 += LoadedImage.scaledWidth(InterfaceDrawer.frameTopTiles[n9].image);
                ++n9;
                if (n9 >= InterfaceDrawer.frameTopTiles.length) {
                    n9 = 0;
                }
            }
            int n11 = 0;
            int n12 = 30;
            while (n12 < n5) {
                painter.drawImage(InterfaceDrawer.frameLeftTiles[n11], 0, n12, 0);
                painter.drawImage(InterfaceDrawer.frameRightTiles[n11], n4, n12, 0);
                n12 += LoadedImage.scaledHeight(InterfaceDrawer.frameLeftTiles[n11].image);
                ++n11;
                if (n11 >= InterfaceDrawer.frameLeftTiles.length) {
                    n11 = 0;
                }
            }
            // Corners are drawn after the edges so they cover the ends of the edge runs.
            painter.drawImage(InterfaceDrawer.frameCorners[3], n4, n5, 0);
            painter.drawImage(InterfaceDrawer.frameCorners[2], 0, n5, 0);
            painter.drawImage(InterfaceDrawer.frameCorners[1], n4, 0, 0);
            painter.drawImage(InterfaceDrawer.frameCorners[0], 0, 0, 0);
            painter.translate(-n2, -n3);
            painter.translate(n2, n3);
            // (height << 2) / 31 is height*4/31, e.g. 20 for height 155.
            painter.drawImage(InterfaceDrawer.frameHeader, this.width / 2, (this.height << 2) / 31, 3);
            painter.setColor(-3757444);
            // Each band is filled in the first colour, then refilled one pixel in with the second,
            // leaving a one-pixel outline.
            painter.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
            painter.fillRect(15, 100, this.width - 32, 16);
            painter.setColor(-5995930);
            painter.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
            painter.fillRect(16, 101, this.width - 32, 14);
            painter.drawImage(InterfaceDrawer.boxSprites[13], this.width / 2, 94, 3);
            painter.drawImage(InterfaceDrawer.boxSprites[14], 23, 130, 3);
            painter.drawImage(InterfaceDrawer.boxSprites[16], 7, 93, 0);
            painter.drawRegion(InterfaceDrawer.boxSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
            painter.drawImage(InterfaceDrawer.boxSprites[15], 102, 145, 3);
            painter.drawImage(InterfaceDrawer.boxSprites[17], 48, 144, 3);
            painter.translate(-n2, -n3);
        } else {
            painter.drawImage(InterfaceDrawer.compactFrame, n2, n3, 0);
        }
        if (this.buttons != null) {
            int n = 0;
            while (n < this.buttons.size()) {
                ActionButton actionButton;
                actionButton = (ActionButton)this.buttons.get(n);
                actionButton.drawAt(painter, actionButton.posX, actionButton.posY);
                ++n;
            }
        }
        // Info is drawn after the buttons with the origin moved to the box, so titleY and y 103
        // are box-relative.
        int infoX = this.originX;
        int infoY = this.originY;
        int infoWidth = this.width;
        if (this.game != null && this.game.owner != null) {
            painter.translate(infoX, infoY);
            this.game.owner.drawInfo(painter, infoWidth / 2, this.titleY, false);
            InterfaceDrawer.drawOutlinedText(painter, this.game.owner.title, infoWidth / 2, 103, 2, 0, 8);
            IconDefinition.drawNumber(painter, this.game.owner.level, infoWidth / 2 + 4);
            painter.translate(-infoX, -infoY);
        }
    }

    /**
     * The parent is advanced first, then this screen through super.reset().
     */
    public final void reset() {
        if (this.parent != null) {
            this.parent.reset();
        }
        super.reset();
    }

    @Override
    public final void activateSlot() {
        if (this.buttons != null) {
            int n2;
            int n3;
            n3 = this.buttons.size();
            // Navigation runs only while input is enabled and there is at least one button. Key 0
            // moves left, key 2 moves right, and clampIndex bounds the index by n3 - 1.
            if (Game.isInputEnabled() && n3 > 0) {
                n2 = this.selectedIndex;
                if (Game.wasPressed(0)) {
                    --this.selectedIndex;
                    Game.consumeKey(0);
                } else if (Game.wasPressed(2)) {
                    ++this.selectedIndex;
                    Game.consumeKey(2);
                }
                this.selectedIndex = InterfaceDrawer.clampIndex(this.selectedIndex, n3 - 1, false);
                // Hover flags are rewritten only when the index actually moved, so exactly the
                // selected button ends hovered.
                if (n2 != this.selectedIndex && Game.isInputEnabled()) {
                    n2 = 0;
                    while (n2 < n3) {
                        ActionButton actionButton = (ActionButton)this.buttons.get(n2);
                        if (n2 == this.selectedIndex) {
                            actionButton.hovered = true;
                        } else {
                            actionButton.hovered = false;
                        }
                        ++n2;
                    }
                }
            }
        }
        // Key 5 is cleared even when no button is selected, so a stale press isn't replayed on a
        // later frame.
        if (Game.keyDown[5]) {
            Game.clearKey(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((ActionButton)this.buttons.get(this.selectedIndex)).activate();
            }
        }
        this.updateScroll();
    }

    @Override
    public final void drawArrows() {
        // After the base handling, each button runs its own updateInput.
        super.drawArrows();
        if (this.buttons != null) {
            int n2 = 0;
            while (n2 < this.buttons.size()) {
                ActionButton actionButton;
                actionButton = (ActionButton)this.buttons.get(n2);
                actionButton.updateInput();
                ++n2;
            }
        }
    }

    public static void clears() {
    }

    static {
        // Registers the class ids and then runs resetStatics, which has nothing to reset here.
        Static.regClass(108);
        GameBoardScreen.cinitclone();
    }

    public static void resetStatics() {
    }

    public static void cinitclone() {
        IntegerRegistry.register(103);
        GameBoardScreen.resetStatics();
    }
}
