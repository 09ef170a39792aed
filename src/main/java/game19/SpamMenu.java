/*
 * A settings panel of seven on/off block flags, kept in a static array and shown as a checkbox
 * list beside GameStrings.blockOptions, toggled by keys or taps. isAllowed reads the same flags to
 * decide whether a message of a category from a sender gets through. init must run first: until it
 * does, isAllowed returns false and saveSpamFlags writes nothing. clears drops the flags and the
 * warning state.
 */
package game19;

public final class SpamMenu extends DialogWidget {
    /**
     * Index 0 is a pass-everything switch; for the other indices 1 means blocked. Static so
     * isAllowed works without a panel.
     */
    private static int[] spamFlags;
    private int rowHeight44;

    /**
     * Ensures the category-1 request in isAllowed is sent at most once until it is reset.
     */
    public static boolean warnedSpam;

    public static void resetWarned() {
        warnedSpam = false;
    }

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void cinitclone() {
        IntRegistry.addValue(124);
        resetWarned();
    }

    public final void init() {
        // Each init overwrites earlier choices: flag 0 off, all others on.
        spamFlags = new int[7];
        for (int i = 0; i < spamFlags.length; ++i) {
            if (i != 0) {
                spamFlags[i] = 1;
            }
        }

        x = 180;
        maxWidth = x;
        rowHeight44 = 24;
        rowHeight = 26;
        // With x fixed at 180, rowHeight always ends up 20.
        if (x < 210) {
            rowHeight = 20;
        }
        y = 190;
        width = MainCanvas.centerX - x / 2;
        height = MainCanvas.centerY - y / 2 + 10;
        if (GameMain.hasPointer) {
            marginY = 28;
        }
        children = new ObjectList();
        MenuItem doneButton = new MenuItem(GameStrings.doneLabel, 15, this);
        if (GameMain.hasPointer) {
            doneButton.setLayout(width + x + 3, height - 5, HudScreen.fontRegular, "");
            pvpIcons = doneButton;
        } else {
            doneButton = UiRenderer.positionSlot(doneButton, 2);
            fireImages = doneButton;
        }
        children.add(doneButton);
    }

    /**
     * Only the last flag is saved, as one byte under "SUB_SPAM".
     */
    public static void saveSpamFlags() {
        if (spamFlags == null) {
            return;
        }
        byte[] bytes = new byte[1];
        bytes[0] = (byte) spamFlags[spamFlags.length - 1];
        MathUtil.writeFile("SUB_SPAM", bytes);
    }

    public final void drawPanel(ScreenGraphics g) {
        GameMain.paintOverlays(g);
        int top = height + rowHeight44 / 2;
        int left = width + 15;
        UiRenderer.drawScrollBar(g, MainCanvas.centerX - panelWidth28 / 2, height - 7, panelWidth28, y, 0);
        g.setClip(MainCanvas.centerX - panelWidth28 / 2, 0, panelWidth28, MainCanvas.screenHeight);
        // padding serves as the selected row index, so the highlight drops by padding *
        // rowHeight44.
        if (GameMain.usesVirtualKeys()) {
            // highlight the selected row
            int rowTop = top - rowHeight44 / 4 - 1;
            int highlightWidth = x - 36;
            int highlightTop = rowTop;
            int highlightLeft = left + 3;
            ScreenGraphics target = g;
            target.setColor(-2458);
            target.fillRect(highlightLeft - this.marginY, highlightTop + this.padding * this.rowHeight44, highlightWidth + (this.marginY << 1), this.rowHeight44);
        }
        // blockOptions must not have more entries than spamFlags, since each row indexes the
        // flags.
        for (int row = 0; row < GameStrings.blockOptions.length; row++) {
            int boxX = left + 5;
            (labelFont)
                .drawText(g, GameStrings.blockOptions[row], boxX + 14, top, 0);
            g.drawRegion(UiRenderer.sprite31, 0, 0, 20, 20, 0, boxX,
                    top + 6, 3);
            // Checkbox frame 2 marks a set flag, frame 1 a cleared one.
            if (spamFlags[row] == 1) {
                UiRenderer.fontSet74.drawCheckbox(2, boxX, top + 5, 0,
                        3, g);
            } else {
                UiRenderer.fontSet74.drawCheckbox(1, boxX, top + 5, 0,
                        3, g);
            }
            top += rowHeight44;
        }
        drawMessage(g);
        GameMain.paintOverlays(g);
        if (children != null) {
            for (int index = 0; index < children.size(); ++index) {
                MenuItem menuitem;
                (menuitem = (MenuItem) children.get(index)).drawAt(g, menuitem.posX, menuitem.posY);
            }
        }
    }

    /**
     * The cursor moves between 0 and 6 with no wraparound, and key 5 toggles the flag under it.
     */
    public final void activateSlot() {
        if (GameMain.isActionDown(1)) {
            if (padding > 0) {
                --padding;
            }
            GameMain.clearAction(1);
            return;
        }

        if (GameMain.isActionDown(3)) {
            if (padding < spamFlags.length - 1) {
                ++padding;
            }
            GameMain.clearAction(3);
            return;
        }

        if (GameMain.keyPressed[5]) {
            GameMain.clearKey(5);
            if (spamFlags[padding] == 1) {
                spamFlags[padding] = 0;
            } else {
                spamFlags[padding] = 1;
            }
        }

    }

    /**
     * Rows are hit-tested 24 px apart from height + 5. A tap toggles that row, shows its
     * description, moves the cursor to it and consumes the release so base handling does not see
     * it.
     */
    public final void updateSlots() {
        int top = height + 5;
        int left = width;
        for (int row = 0; row < spamFlags.length; ++row) {

            if (GameMain.isReleaseInside(left + 5, top, x - 25, rowHeight44)) {
                if (spamFlags[row] == 1) {
                    spamFlags[row] = 0;
                } else {
                    spamFlags[row] = 1;
                }

                GameMain.pointerReleased = false;
                setMessage(GameStrings.blockDescriptions[row]);
                padding = row;
                return;
            }
            top += rowHeight44;
        }

        super.updateSlots();
    }

    /**
     * Example with flags {0, 1, 0, ...}: category 1 is blocked and category 2 passes. Category 1
     * with its flag off blocks a sender named in hiddenItems when needsRefresh is set; otherwise
     * it requests the list once and lets the message through.
     */
    public static boolean isAllowed(int category, String senderName) {
        if (spamFlags == null) {
            return false;
        }
        if (category < 0 || category >= spamFlags.length) {
            return false;
        }

        // flag 0 set lets everything through
        if (spamFlags[0] == 1) {
            return true;
        }

        if (spamFlags[category] == 1) {
            return false;
        } else if (category == 1) {
            if (FriendListPage.needsRefresh) {
                for (int j = 0; j < Hero.hiddenItems.size(); j++) {
                    if (((Contact) Hero.hiddenItems.get(j)).name.compareTo(senderName) == 0) {
                        return false;
                    }
                }
            } else {
                if (!warnedSpam) {
                    (PacketSender2.getInstance()).sendByteInt((byte) 2, 0);
                    warnedSpam = true;
                }
            }
            return true;
        } else if (spamFlags[category] == 0) {
            return true;
        }
        return false;
    }

    /**
     * After this call, isAllowed returns false until init runs again.
     */
    public static void clears() {
        spamFlags = null;
        warnedSpam = false;
    }
}
