/*
 * Builds a centred dialog for one ChatEntry and handles its buttons. The constructor picks which
 * action buttons to show from the panel kind and the entry's hueMode and hueShift, puts the close
 * button last, and fixes where the owner text goes. drawPanel paints the screen behind it first.
 * It then draws either a tiled frame with fixed decorations (no pointer events) or one prebuilt
 * sprite, followed by the buttons and the owner text. activateSlot moves a keyboard selection over
 * the buttons and activates it. onDrag dispatches on the widget ids given at construction, sending
 * messages keyed by the entry's key.
 */
package game13;

public final class CalendarPanel extends LayoutPanel {
    /**
     * Source of the key sent by the message cases of onDrag and of the owner whose text is drawn.
     */
    private ChatEntry screen;
    
    /**
     * Five widgets are built with ids -1 to 3, matching the cases of onDrag, but only close and at
     * most one other are added to buttons.
     */
    private Widget closeButton;
    private Widget firstButton;
    private Widget secondButton;
    private Widget thirdButton;
    private Widget fourthButton;
    
    private ObjectList buttons;
    private int selectedButton;
    /**
     * Baseline y of the owner text, relative to the panel origin; set once in the constructor.
     */
    private int textY;

    // registers the class and sets up its static state
    static {
        Static.regClass(108);
        cinitclone();
    }

    /**
     * Panel size comes from PanelPainter's shared size and is centred on the screen centre. entry
     * and entry.owner are dereferenced unconditionally, so neither may be null.
     */
    public CalendarPanel(byte kind, ChatEntry entry) {
        super(kind);
        this.buttons = new ObjectList();
        this.screen = entry;
        this.width = PanelPainter.panelWidth;
        this.height = PanelPainter.panelHeight;
        this.originX = GameScreen2.centerX - this.width / 2;
        this.originY = GameScreen2.centerY - this.height / 2;
        this.selectedButton = 0;
        this.closeButton = new Widget(GameStrings.close, -1, this);
        this.firstButton = new Widget(GameStrings.receive, 0, this);
        this.secondButton = new Widget(GameStrings.cancel, 1, this);
        this.thirdButton = new Widget(GameStrings.confirm, 2, this);
        this.fourthButton = new Widget(GameStrings.delete, 3, this);
        this.buttons.clear();
        // Kind 1 gets receive; kinds 4 and 5 with hueMode 0 get cancel; otherwise kind 4 with
        // hueMode 1 gets confirm and kind 5 with hueShift 1 gets delete; any other case shows only
        // close. For example, kind 5 with hueMode 2 and hueShift 1 picks delete, while kind 5 with
        // hueMode 0 and hueShift 1 picks cancel.
        if (kind == 1) {
            this.buttons.add(this.firstButton);
        } else if (kind != 5 && kind != 4 || entry.hueMode != 0) {
            if (kind == 4 && entry.hueMode == 1) {
                this.buttons.add(this.thirdButton);
            } else if (kind == 5 && entry.hueShift == 1) {
                this.buttons.add(this.fourthButton);
            }
        } else {
            this.buttons.add(this.secondButton);
        }

        // Close always comes last. layoutItems(ObjectList) places the row at the bottom of the
        // screen, not of the panel.
        this.buttons.add(this.closeButton);
        this.layoutItems(this.buttons);
        // The owner text is measured only when it has not been yet; textY is always computed.
        // It centres the text between 7/31 and 3/5 of the height: height 155 and
        // textHeight 40 give 35 + (93 - 35) / 2 + 20 - 7 = 77.
        if (entry.owner.textHeight == 0) {
            entry.owner.measureText();
        }
        this.textY = this.height * 7 / 31 + (this.height * 3 / 5 - this.height * 7 / 31) / 2 + this.screen.owner.textHeight / 2 - 7;
        // Taller owner text is moved three pixels further up.
        if (this.screen.owner.textHeight > 52) {
            --this.textY;
            --this.textY;
            --this.textY;
        }

    }

    /**
     * Id -1 reopens the item picker. Ids 0 to 2 send an action for the entry and dismiss the
     * client state. Id 3 sends an action with kind fixed at 5 and leaves the state open. The key
     * is cast to short, so only its low 16 bits are sent.
     */
    public final void onDrag(int buttonId, int arg) {
        switch (buttonId) {
            case -1:
                ItemPickerView.instance.openWith(GameScreen3.clientState);
                return;
            case 0:
                MessageSender.getInstance().sendByteShortF((byte) 2, (short) this.screen.key);
                GameScreen3.clientState.dismiss();
                return;
            case 1:
                MessageSender.getInstance().sendWantedAction(this.kind, (short) this.screen.key, (byte) 1);
                GameScreen3.clientState.dismiss();
                return;
            case 2:
                MessageSender.getInstance().sendWantedAction(this.kind, (short) this.screen.key, (byte) 2);
                GameScreen3.clientState.dismiss();
                return;
            case 3:
                MessageSender.getInstance().sendWantedAction((byte) 5, (short) this.screen.key, (byte) 3);
                return;
            default:
        }
    }

    public final void drawPanel(GfxContext gfx) {
        if (this.previous != null) {
            this.previous.drawPanel(gfx);
        }

        GameScreen3.setupViewport(gfx);
        // oy is reused as the button loop index below and reloaded before the text is drawn.
        int tx = this.originX;	/* originX */
        int oy = this.originY;	/* originY */
        if (!GameScreen3.hasPointerEvents) {
            int w = this.width;
            int h = this.height;
            int x2 = tx;
            GfxContext canvas = gfx;
            gfx.translate(x2, oy);
            // right and bottom are where the right and bottom borders start, 30 pixels in from the
            // far edges. With width 180, right is 150 and interior tiles go at x 30, 60, 90 and
            // 120.
            int right = w - 0x1e;
            int bottom = h - 0x1e;
            // tileIndex carries on across rows instead of restarting, wrapping at the end of
            // panelTiles.
            int tileIndex = 0;

            int x;
            int y;
            for (y = 0x1e; y < bottom; y += 0x1e) {
                for (x = 0x1e; x < right; x += 0x1e) {
                    canvas.drawImage(PanelPainter.panelTiles[tileIndex], x, y, 0);
                    ++tileIndex;
                    if (tileIndex >= PanelPainter.panelTiles.length) {
                        tileIndex = 0;
                    }
                }
            }

            int iconIndex = 0;
            int iconX = 0x1e;

            // The top and bottom rows both advance by the scaled width of the top piece, so they
            // stay aligned even though they use different arrays.
            while (iconX < right) {
                canvas.drawImage(PanelPainter.iconSprites[iconIndex], iconX, bottom, 0);
                canvas.drawImage(PanelPainter.iconSprites2[iconIndex], iconX, 0, 0);
                iconX += SizedImage.scaledWidth(PanelPainter.iconSprites2[iconIndex].image);
                ++iconIndex;
                if (iconIndex >= PanelPainter.iconSprites2.length) {
                    iconIndex = 0;
                }
            }

            int sideIndex = 0;
            int sideY = 0x1e;

            // The left and right sides advance by the scaled height of the left piece.
            while (sideY < bottom) {
                canvas.drawImage(PanelPainter.tile32Sprites[sideIndex], 0, sideY, 0);
                canvas.drawImage(PanelPainter.tile31Sprites[sideIndex], right, sideY, 0);
                sideY += SizedImage.scaledHeight(PanelPainter.tile32Sprites[sideIndex].image);
                ++sideIndex;
                if (sideIndex >= PanelPainter.tile32Sprites.length) {
                    sideIndex = 0;
                }
            }

            // Corners are drawn last, so they cover the ends of the edge runs.
            canvas.drawImage(PanelPainter.panelCornerSprites[3], right, bottom, 0);
            canvas.drawImage(PanelPainter.panelCornerSprites[2], 0, bottom, 0);
            canvas.drawImage(PanelPainter.panelCornerSprites[1], right, 0, 0);
            canvas.drawImage(PanelPainter.panelCornerSprites[0], 0, 0, 0);
            canvas.translate(-x2, -oy);
            GfxContext g2 = gfx;
            gfx.translate(tx, oy);
            g2.drawImage(PanelPainter.cachedSprite128, this.width / 2, this.height * 4 / 31, 3);
            // Each pair fills a rectangle, then a second one shifted one pixel right and down and
            // two pixels shorter.
            g2.setColor(-3757444);
            g2.fillRect(15, this.height * 7 / 31, this.width - 30, 52);
            g2.fillRect(15, 100, this.width - 32, 16);
            g2.setColor(-5995930);
            g2.fillRect(16, this.height * 7 / 31 + 1, this.width - 30, 50);
            g2.fillRect(16, 101, this.width - 32, 14);
            g2.drawImage(PanelPainter.dialogSprites[13], this.width / 2, 94, 3);
            g2.drawImage(PanelPainter.dialogSprites[14], 23, 130, 3);
            g2.drawImage(PanelPainter.dialogSprites[16], 7, 93, 0);
            g2.drawRegion(PanelPainter.dialogSprites[16], 0, 0, 6, 46, 2, this.width - 13, 93, 0);
            g2.drawImage(PanelPainter.dialogSprites[15], 102, 145, 3);
            g2.drawImage(PanelPainter.dialogSprites[17], 48, 144, 3);
            gfx.translate(-tx, -oy);
        } else {
            gfx.drawImage(PanelPainter.durabilityWarningSprite, tx, oy, 0);
        }

        // Buttons are drawn untranslated because layoutItems gave them absolute screen positions.
        if (this.buttons != null) {
            for (oy = 0; oy < this.buttons.size(); ++oy) {
                Widget btn;
                (btn = (Widget) this.buttons.get(oy)).render(gfx, btn.posX, btn.posY);
            }
        }

        if (this.screen != null && this.screen.owner != null) {
            tx = this.originX;
            oy = this.originY;
            int w = this.width;
            gfx.translate(tx, oy);
            this.screen.owner.draw(gfx, w / 2, this.textY, false);
            PanelPainter.drawOutlinedText(gfx, this.screen.owner.headerText, w / 2, 103, 2, 0, 8);
            ItemDefinition.drawStackCount(gfx, this.screen.owner.stackCount, w / 2 + 4);
            gfx.translate(-tx, -oy);
        }

    }

    public final void reset() {
        if (this.previous != null) {
            this.previous.reset();
        }

        super.reset();
    }

    /**
     * Move keys 0 and 2 step the selection and are cleared, so one press moves once. Hover flags
     * are rewritten only when the clamped index changed. Key 5 is cleared and then activates the
     * selected widget.
     */
    public final void activateSlot() {
        if (this.buttons != null) {
            int n = this.buttons.size();
            if (GameScreen3.isLayoutVisible() && n > 0) {
                int old = this.selectedButton;

                if (GameScreen3.isMoveKeyHeld(0)) {
                    --this.selectedButton;
                    GameScreen3.clearMoveKeys(0);
                } else if (GameScreen3.isMoveKeyHeld(2)) {
                    ++this.selectedButton;
                    GameScreen3.clearMoveKeys(2);
                }

                // Clamp selection
                this.selectedButton = PanelPainter.clampIndex(this.selectedButton, n - 1, false);

                // Update hover states
                if (old != this.selectedButton && GameScreen3.isLayoutVisible()) {
                    for (int i = 0; i < n; ++i) {
                        Widget b = (Widget) this.buttons.get(i);
                        if (i == this.selectedButton) {
                            b.hovered = true;
                        } else {
                            b.hovered = false;
                        }
                    }
                }
            }
        }

        if (GameScreen3.keyPressed[5]) {
            GameScreen3.clearKeyHold(5);
            if (this.buttons != null) {
                if (this.selectedButton < this.buttons.size()) {
                    Widget b = (Widget) this.buttons.get(this.selectedButton);
                    b.activate();
                }
            }
        }

        this.updateInputState();
    }

    public final void drawSlotIcons() {
        super.drawSlotIcons();
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                ((Widget) this.buttons.get(i)).updateInput();
            }
        }

    }

    public static void initStatics() {}

    /**
     * Runs from the static initializer after class registration; initStatics has nothing to set.
     */
    public static void cinitclone() {
        ClassInit.enter(103);
        initStatics();
    }

    public static void clears() {}
}
