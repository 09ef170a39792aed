/*
 * Keeps seven per-channel block toggles in static state and lets the player flip them from a popup
 * list by keys or by taps. init creates the toggles and the layout, and it must run before the
 * popup is drawn or handled. renderWidgets, handleKeyPrimary and tickWidgets share the selected
 * row through the inherited extraHeight field. The static isBlocked reads the same toggles to
 * answer, per channel and sender, whether a message is blocked; sendSpamSetting stores one of the
 * toggles, and clears drops them all.
 */
package game12;

public final class SpamFilterMenu extends PopupDialog {

    // Per-category block toggles
    private static int[] toggles;

    // Spacing between menu rows
    private int rowSpacing;

    // Whether the request for channel 1 has already been sent
    public static boolean spamWarned;

    static {
        // Class setup runs cinitclone, which clears spamWarned.
        Static.regClass(4);
        cinitclone();
    }

    public static void resetSpamWarned() {
        spamWarned = false;
    }

    public static void cinitclone() {
        Loader.addValue(124);
        resetSpamWarned();
    }

    /**
     * Initializes the spam filter menu: all toggles but the first are on,
     * then sets up the layout and the done button.
     */
    public final void init() {
        // Toggle 0 starts off and toggles 1 to 6 start on; each call to init resets them, so
        // earlier choices are lost.
        toggles = new int[7];
        for (int i = 0; i < toggles.length; i++) {
            if (i != 0) {
                toggles[i] = 1;
            }
        }
        width = 180;
        maxWidth = width;
        rowSpacing = 24;
        rowHeight = 26;
        // With width fixed at 180, this check always lowers rowHeight to 20.
        if (width < 210) {
            rowHeight = 20;
        }
        height = 190;
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2 + 10;
        if (MainCanvas.touchEnabled) {
            padding = 28;
        }
        // A fresh list holds only the done button (code 15). Touch mode places it just outside the
        // top-right corner; key mode positions it with positionWidget and binds it to the centre
        // key.
        buttons = new ObjectList();
        MenuEntry closeButton = new MenuEntry(
                GameStrings.doneLabel, 15, this);
        if (MainCanvas.touchEnabled) {
            closeButton.configure(x + width + 3,
                    y - 5, ItemSlotPanel.fontSmall, "");
            lowerButton = closeButton;
        } else {
            closeButton = InterfaceRenderer.positionWidget(
                    closeButton, 2);
            centreButton = closeButton;
        }
        buttons.add(closeButton);
    }

    /**
     * Renders the spam block menu with category checkboxes and labels.
     * Highlights the currently selected category row.
     */
    public final void renderWidgets(CanvasPainter g) {
        MainCanvas.renderFrame(g);
        // Rows start half a row below y and step by rowSpacing, which is 24 pixels.
        int italicY = y + rowSpacing / 2;
        int italicX = x + 15;
        // The panel and the clip use currentWidth centred on the screen, and the clip limits only
        // the horizontal extent.
        InterfaceRenderer.drawPanel(g,
                GameScreen.centerX - currentWidth / 2,
                y - 7, currentWidth, height, 0);
        g.setClip(GameScreen.centerX - currentWidth / 2, 0,
                  currentWidth, GameScreen.screenHeight);
        // The highlight bar covers row extraHeight, so for row 2 it starts 48 pixels below the
        // first row's bar.
        if (MainCanvas.isTouchMode()) {
            g.setColor(-2458);
            g.fillRect(italicX + 3 - padding,
                    (italicY - rowSpacing / 4) - 1
                            + extraHeight * rowSpacing,
                    (width - 36) + (padding << 1),
                    rowSpacing);
        }
        // Rows follow GameStrings.blockOptions, and each index also reads toggles, so that list
        // must have no more than seven entries.
        for (int i = 0; i < GameStrings.blockOptions.length; i++) {
            Fonts.bodyFont.drawText(g, GameStrings.blockOptions[i],
                    italicX + 5 + 14, italicY, 0);
            g.drawRegion(
                    InterfaceRenderer.checkboxSprite,
                    0, 0, 20, 20, 0,
                    italicX + 5, italicY + 6, 3);
            // A toggle that is on draws checkbox state 2; one that is off draws state 1.
            if (toggles[i] == 1) {
                InterfaceRenderer.checkboxStates
                    .drawTexture(2,
                            italicX + 5, italicY + 5,
                            0, 3, g);
            } else {
                InterfaceRenderer.checkboxStates
                    .drawTexture(1,
                            italicX + 5, italicY + 5,
                            0, 3, g);
            }
            italicY += rowSpacing;
        }
        drawFooter(g);
        MainCanvas.renderFrame(g);
        if (buttons == null) {
            return;
        }
        for (int i = 0; i < buttons.size(); i++) {
            MenuEntry button = (MenuEntry) buttons.get(i);
            button.draw(g, button.x, button.y);
        }
    }

    /**
     * Processes D-pad and action keys to navigate and toggle category blocks.
     * Up/down moves selection, action key toggles the selected block.
     */
    public final void handleKeyPrimary() {
        // Keys 1 and 3 move the selected row up and down, clamped to 0 through 6 without wrapping;
        // key 5 flips the selected toggle.
        if (MainCanvas.isKeyDown(1)) {
            if (extraHeight > 0) {
                extraHeight--;
            }
            MainCanvas.consumeKey(1);
        } else if (MainCanvas.isKeyDown(3)) {
            if (extraHeight < toggles.length - 1) {
                extraHeight++;
            }
            MainCanvas.consumeKey(3);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            if (toggles[extraHeight] == 1) {
                toggles[extraHeight] = 0;
            } else {
                toggles[extraHeight] = 1;
            }
        }
    }

    /**
     * Checks touch input against the toggle rows. Toggles the corresponding
     * block setting and shows its description when a row is tapped.
     */
    public final void tickWidgets() {
        // Rows are hit-tested from y + 5 in 24-pixel steps, width - 25 wide. A hit flips that
        // toggle, clears pointerClicked so the tap is not handled again, shows the row's
        // description, selects the row, and returns before the base tick.
        int rowY = y + 5;
        int rowX = x;
        for (int i = 0; i < toggles.length; i++) {
            if (MainCanvas.inRect(rowX + 5, rowY,
                    width - 25, rowSpacing)) {
                if (toggles[i] == 1) {
                    toggles[i] = 0;
                } else {
                    toggles[i] = 1;
                }
                MainCanvas.pointerClicked = false;
                setToast(
                        GameStrings.blockDescriptions[i]);
                extraHeight = i;
                return;
            }
            rowY += rowSpacing;
        }
        super.tickWidgets();
    }

    /**
     * Checks whether a given chat channel is blocked based on the player's
     * spam filter settings. Returns false if toggles are not yet initialized.
     */
    public static boolean isBlocked(int channel,
            String sender) {
        // Before init, or for a channel outside 0 to 6, nothing is blocked.
        if (toggles == null) {
            return false;
        }
        if (channel < 0 || channel >= toggles.length) {
            return false;
        }
        // With toggle 0 on, every channel is blocked; otherwise a channel whose own toggle is on
        // is allowed.
        if (toggles[0] == 1) {
            return true;
        }
        if (toggles[channel] == 1) {
            return false;
        }
        // With its toggle off, channel 1 allows only senders found in Player2.memberList once
        // ShopPanel.initialized is true. Before that it blocks and sends one request, and
        // spamWarned keeps it to one request until cleared.
        if (channel == 1) {
            if (ShopPanel.initialized) {
                for (int i = 0;
                        i < Player2.memberList.size(); i++) {
                    if (((ChatMessage) Player2.memberList
                            .get(i)).sender.compareTo(
                                    sender) == 0) {
                        return false;
                    }
                }
                return true;
            }
            if (!spamWarned) {
                MessageSender.getInstance()
                    .sendByteInt((byte) 2, 0);
                spamWarned = true;
            }
            return true;
        }
        // Since toggles only ever hold 0 or 1, this returns true; channel 0 also ends here when
        // toggle 0 is off.
        return toggles[channel] == 0;
    }

    /**
     * Stores the last toggle under the "SUB_SPAM" key.
     */
    public static void sendSpamSetting() {
        if (toggles == null) {
            return;
        }
        // Only the last toggle, index 6, is written, as a single byte.
        byte[] data = new byte[1];
        data[0] = (byte) toggles[toggles.length - 1];
        MathUtil.saveFile("SUB_SPAM", data);
    }

    /**
     * After clears, isBlocked returns false for everything until init runs again, and the
     * channel-1 request may be sent again.
     */
    public static void clears() {
        toggles = null;
        spamWarned = false;
    }
}
