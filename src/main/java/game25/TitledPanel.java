/*
 * Builds a fixed 160 by 120 dialog centred on the canvas, showing one chat item's context-menu
 * label under an info title, with a single close button. The button has action -1, and releasing
 * it opens the auction screen on the chat panel. While GameMain.canShowTouchUi() is true,
 * directions move a hover highlight across the buttons, and key 5 activates the selected one.
 * Pointer input reaches each button through updateInput.
 */
package game25;

public final class TitledPanel extends ButtonRow {

    private ChatItem session;
    private Widget backButton;
    private ObjectList buttons;
    private int selectedIndex;

    public static void resetStatics() {
    }

    public static void cinitclone() {
        ClassRegistry.require(116);
        TitledPanel.resetStatics();
    }

    public TitledPanel(final byte kind, final ChatItem session) {
        super(kind);
        this.buttons = new ObjectList();
        this.session = session;
        this.width = 160;
        this.height = 120;
        this.originX = LoopCanvas.centerX - this.width / 2;
        this.originY = LoopCanvas.centerY - this.height / 2;
        this.selectedIndex = 0;
        this.backButton = new Widget(GameText.closeLabel, -1, this);
        this.buttons.add(this.backButton);
        // With anchor 0 and one button, layoutRowAt centres it at originX + 80, which is centerX.
        // Its y sits defaultHeight/2 + 3 above the panel bottom.
        this.layoutRowAt(0, this.buttons);
        // Wraps the text "count name" to 160 - 20 - 32 - 15 = 93 pixels and stores it on the
        // item's context menu. session is dereferenced here, so it must be non-null even though
        // paint checks for null.
        session.contextMenu.wrappedText = Fonts.wrapFont.wrap(new StringBuffer().append(session.contextMenu.count).append(" ").append(session.contextMenu.name).toString(), this.width - 20 - 32 - 15);
    }

    @Override
    public final void onRelease(final int actionId, final int param) {
        switch (actionId) {
            case -1: {
                AuctionScreen.instance.open(GameMain.chatPanel);
                break;
            }
        }
    }

    @Override
    public final void paint(final Painter g) {
        if (this.menuPanel != null) {
            this.menuPanel.paint(g);
        }
        final Painter canvas = g;
        GameMain.applyCameraOffset(canvas);
        InterfacePanel.drawPanel(canvas, this.originX, this.originY, this.width, this.height, 0);
        canvas.setColor(-805042);
        // A 16-pixel bar, 10 pixels in from each side, behind the title drawn at originY + 18.
        canvas.fillRoundRect(this.originX + 10, this.originY + 16, this.width - 20, 16);
        InterfacePanel.drawTitle(canvas, GameText.infoLabel, this.originX + this.width / 2, this.originY + 18, 2, 6, 5);
        InterfacePanel.drawBanner(canvas, this.originX + 10, this.originY + 40, this.width - 20, 32, (byte) 0, 4);
        if (this.session != null) {
            GameMain.applyCameraOffset(canvas);
            this.session.contextMenu.drawLabel(canvas, this.originX + 10, this.originY + 40);
        }
        GameMain.applyCameraOffset(g);
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final Widget button;
                (button = (Widget) this.buttons.get(i)).drawAtOrigin(g, button.originX, button.originY);
            }
        }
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

    @Override
    public final void pressKeyButton() {
        if (this.buttons != null) {
            final int size = this.buttons.size();
            if (GameMain.canShowTouchUi() && size > 0) {
                // Directions 0 and 2 step the selection and clamp it to the button range. Hover is
                // then set on the selected button alone, and only when the index actually changed.
                final int selectedIndex = this.selectedIndex;
                if (GameMain.isDirectionHeld(0)) {
                    --this.selectedIndex;
                    GameMain.clearDirectionKeys(0);
                } else if (GameMain.isDirectionHeld(2)) {
                    ++this.selectedIndex;
                    GameMain.clearDirectionKeys(2);
                }
                this.selectedIndex = InterfacePanel.clampIndex(this.selectedIndex, size - 1, false);
                if (selectedIndex != this.selectedIndex && GameMain.canShowTouchUi()) {
                    for (int i = 0; i < size; ++i) {
                        final Widget g;
                        (g = (Widget) this.buttons.get(i)).hovered = false;
                        if (i == this.selectedIndex) {
                            g.hovered = true;
                        }
                    }
                }
            }
        }
        // Key 5 is consumed first, so one tap triggers one activation. The size check keeps the
        // index inside the list.
        if (GameMain.keyTapped[5]) {
            GameMain.clearKeyTapped(5);
            if (this.buttons != null && this.selectedIndex < this.buttons.size()) {
                ((Widget) this.buttons.get(this.selectedIndex)).activate();
            }
        }
        super.pressSideButtons();
    }

    @Override
    public final void onTick() {
        super.onTick();
        if (this.menuPanel != null) {
            this.menuPanel.onTick();
        }
    }

    public static void clears() {
    }

    static {
        Static.regClass(109);
        cinitclone();
    }
}
