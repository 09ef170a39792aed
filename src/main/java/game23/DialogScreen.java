/*
 * Shows a fixed 160 by 120 box centred on the screen, drawn over the previous screen, with a
 * notice's detail text and one close button. The constructor sets the box, lays out the button
 * through layoutItems and writes wrapped text into the notice's detail object, which the render
 * step then draws. Each frame, activateSlot moves the keyboard selection and activates the chosen
 * button on key 5. Widget ids reach onRelease, where -1 from the close button opens the shared
 * AuctionListPanel.
 */
package game23;

/**
 * Info dialog for a notice, with a close button.
 */
public final class DialogScreen extends ButtonLayoutBase {

    private Notice owner;
    private Widget closeButton;
    private ObjectList      buttons     = new ObjectList();
    private int  selectedButton;

public DialogScreen(byte idx, Notice notice) {
        super(idx);
        owner = notice;
        width  = 160;
        height = 120;
        // Box size is set before the origin and before layoutItems, because both read width and
        // height.
        originX  = GameScreen.centerX - width / 2;
        originY  = GameScreen.centerY - height / 2;
        selectedButton = 0;
        closeButton = new Widget(Strings.closeLabel, -1, this);
        buttons.add(closeButton);
        layoutItems(0, buttons);
        // The wrapped text is stored on the notice's detail, not on this screen. Its width is 160
        // - 20 - 32 - 15 = 93, and the text is the amount, a space, then the name.
        notice.detail.wrapText = Fonts.wrap.wrap(new StringBuffer(String.valueOf(notice.detail.amount)).append(" ").append(notice.detail.name).toString(), this.width - 20 - 32 - 15);
    }

    public final void onRelease(int keyCode, int eventData) {
        switch (keyCode) {
            // -1 is the id given to closeButton. Releasing it opens AuctionListPanel.instance on
            // the state manager.
            case -1:
				AuctionListPanel.instance.open(GameCanvas.stateManager);
				break;
        }
    }

    public final void renderIfVisible(ScaledGraphics g) {
        // The screen underneath is drawn first so this box appears over it.
        if (previous != null) previous.renderIfVisible(g);
        GameCanvas.applyCamera(g);
        PanelRenderer.drawScrollPanel(g, originX, originY, width, height, 0);
        g.setColor(0xfff3b74e);
        g.fillRoundRect(originX + 10, originY + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(g, Strings.infoLabel, originX + width / 2, originY + 18, 2, 6, 5);
        PanelRenderer.drawCornerFrame(g, originX + 10, originY + 40, width - 20, 32, (byte) 0, 4);
        if (owner != null) {
            GameCanvas.applyCamera(g);
            owner.detail.drawText(g, originX + 10, originY + 40);
        }
        GameCanvas.applyCamera(g);
        if (buttons != null) {
            for (int it = 0; it < buttons.size(); it++) {
                Widget btn = (Widget) buttons.get(it);
                btn.draw(g, btn.x, btn.y);
            }
        }
    }

    public final void updateSlots() {
        super.updateSlots();
        if (buttons != null) {
            for (int it = 0; it < buttons.size(); it++) {
                Widget w = (Widget) buttons.get(it);
                w.update();
            }
        }
    }

    public final void activateSlot() {
        if (buttons != null) {
            int nbt = buttons.size();
            // Only move keys 0 and 2 change the selection. The new index is bounded by clampIndex
            // against nbt - 1, and with the single close button nbt - 1 is 0.
            if (GameCanvas.isTouchAllowed() && nbt > 0) {
                int currentBtn = selectedButton;
                if (GameCanvas.isMoveKeyDown(0)) {
                    selectedButton--;
                    GameCanvas.releaseMoveKey(0);
                } else if (GameCanvas.isMoveKeyDown(2)) {
                    selectedButton++;
                    GameCanvas.releaseMoveKey(2);
                }
                selectedButton = PanelRenderer.clampIndex(selectedButton, nbt - 1, false);
                // Hover flags are rewritten only when the index changed, leaving exactly the
                // selected button hovered.
                if (currentBtn != selectedButton && GameCanvas.isTouchAllowed()) {
                    for (int it = 0; it < nbt; it++) {
                        Widget w = (Widget) buttons.get(it);
                        if (it == selectedButton) w.hovered = true;
                        else   w.hovered = false;
                    }
                }
            }
        }
        if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            // The size check keeps key 5 from reading past the list.
            if (buttons != null && selectedButton < buttons.size()) {
                Widget w = (Widget) buttons.get(selectedButton);
                w.activate();
            }
        }
        refreshFocus();
    }

    public final void onShow() {
        super.onShow();
        // The previous screen is also told it was shown, after this one, so the layer underneath
        // keeps running.
        if (previous != null) previous.onShow();
    }

    public static void initStatics() {
    }

    /**
     * initClass registers a number with IntCollector and runs initStatics. The static block below
     * makes both registrations once, when the class loads.
     */
    public static void initClass() {
        IntCollector.add(116);
        initStatics();
    }

    public static void clearStatics() {
    }

    static {
        Static.regClass(109);
        initClass();
    }
}
