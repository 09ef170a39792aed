/*
 * Shows a fixed 160 by 120 dialog, centred on screen, that describes a ChatEntry's extraData and
 * has a single close button. The constructor wraps the extraData name and value into text stored
 * on that object. paint draws the panel, an info header bar, a 32-pixel frame, the extraData
 * detail and the button. handleKeys and updateHover route input to the button, and releasing it
 * shows InfoListPanel over GameMain.hud.
 */
package game15;

public final class InfoScreen extends CardLayoutPanel {
    private ChatEntry info;
    private Widget closeButton;
    private ObjectList buttons;
    private int buttonIndex;
    static {
        Static.regClass(109);
        staticInit();
    }
    
    /**
     * info and info.extraData are dereferenced here, so neither may be null, although paint does
     * check info.
     */
    public InfoScreen(byte kind, ChatEntry info) {
        super(kind);
        buttons = new ObjectList();
        this.info = info;
        width = 160;
        height = 120;
        originX = GameScreen2.centerX - width / 2;
        originY = GameScreen2.centerY - height / 2;
        buttonIndex = 0;
        closeButton = new Widget(GameStrings.closeLabel, -1, this);
        buttons.add(closeButton);
        // Offset 0 places the single close button centred at the bottom of the panel.
        layoutCardsAt(0, buttons);
        // The wrap width is 160 - 20 - 32 - 15 = 93 pixels. The result is written onto the shared
        // extraData object rather than kept here, and nothing in this class rebuilds it later.
        info.extraData.wrappedText = Fonts.wrapFont.wrapText(info.extraData.name + " " + info.extraData.value, width - 20 - 32 - 15);
    }
    
    public final void onRelease(int id, int type) {
        switch (id) {
        // -1 is the id given to closeButton in the constructor; every other id is ignored.
        case -1:
            InfoListPanel.instance.show(GameMain.hud);
            break;
        }
    }
    
    public final void paint(Painter g) {
        if (next != null) {
            next.paint(g);
        }
        GameMain.applyCamera(g);
        PanelRenderer.drawPaperPanel(g, originX, originY, width, height, 0);
        g.setColor(0xFFF3B74E);
        // The header bar and the detail frame both sit 10 pixels inside each side, which is the 20
        // taken off the width.
        g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(g, GameStrings.infoLabel, originX + width / 2, originY + 18, 2, 6, 5);
        PanelRenderer.drawFrame(g, originX + 10, originY + 40, width - 20, 32, (byte)0, 4);
        if (info != null) {
            GameMain.applyCamera(g);
            info.extraData.drawDetail(g, originX + 10, originY + 40);
        }
        
        GameMain.applyCamera(g);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget)buttons.get(i);
                button.drawAt(g, button.posX, button.posY);
            }
        }
    }

    public final void updateHover() {
        super.updateHover();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget)buttons.get(i)).updateInput();
            }
        }
    }
    
    public final void handleKeys() {
        int previousIndex;
        int buttonCount;
        if (buttons != null) {
            buttonCount = buttons.size();
            // With only one button, the bound given to clampIndex is 0.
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
        // Key 5 is cleared first, and then the focused button is activated.
        if (GameMain.keyState[5]) {
            GameMain.clearKeyStateAt(5);
            if (buttons != null && buttonIndex < buttons.size()) {
                ((Widget)buttons.get(buttonIndex)).activate();
            }
        }
        processInput();
    }

    public final void reset() {
        // This screen's own reset runs before the screen underneath, the reverse of the order in
        // BoardScreen.
        super.reset();
        if (next != null) {
            next.reset();
        }
    }

    public static void initStatics() {
    }

    public static void staticInit() {
        InitTracker.mark(116);
        initStatics();
    }
    
    public static void clearStatics() {
    }
    
}
