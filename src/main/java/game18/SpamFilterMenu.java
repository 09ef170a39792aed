/*
 * Lets the player switch seven message filters on and off, and answers through canSend whether a
 * message of a given type from a given sender passes. The flags live in a static array shared by
 * every instance: init creates it, the menu rows toggle it by tap or by key, and clears drops it.
 * Flag 0 lets every type through, while each other flag blocks its own type; type 1 adds rules
 * based on the sell list.
 */
package game18;

public final class SpamFilterMenu
extends DialogPanel {
    
    /**
     * One entry per filter, with 1 meaning on. It is null until init runs and again after clears,
     * and while null canSend rejects every type.
     */
    private static int[] spamFlags;
    private int rowHeight39;
    /**
     * Ensures the type-1 warning packet in canSend goes out only once until it is reset.
     */
    public static boolean spamWarned;

    public static void resetState6() {
        SpamFilterMenu.spamWarned = false;
    }

    public static void cinitclone() {
        Class229.add(124);
        resetState6();
    }

    public final void init() {
        
        // Starts with flag 0 off and flags 1 to 6 on, so canSend at first rejects types 1 to 6 and
        // accepts type 0.
        SpamFilterMenu.spamFlags = new int[7];
        for (int i = 0; i < SpamFilterMenu.spamFlags.length; ++i) {
            if (i != 0) {
                SpamFilterMenu.spamFlags[i] = 1;
            }
        }

        this.width = 180;
        this.targetHeight = this.width;
        this.rowHeight39 = 24;
        this.rowHeight = 26;

        // With the fixed width of 180 this branch is always taken, leaving rowHeight at 20.
        if (this.width < 210) {
            this.rowHeight = 20;
        }

        this.height = 190;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2 + 10;

        if (MainCanvas.hasPointerEvents) {
            this.padding = 28;
        }

        this.items = new ObjectList();

        Button doneButton = new Button(UiText.doneLabel, 15, this);

        // Pointer mode places the done button just outside the top-right corner; keyboard mode
        // binds it to the right softkey.
        if (MainCanvas.hasPointerEvents) {
            doneButton.configure(this.x + this.width + 3, this.y - 5, InfoPanel.fontSmall, "");
            this.lowerWidget = doneButton;
        }
        else {
            doneButton = PanelRenderer.positionWidget(doneButton, 2);
            this.rightWidget = doneButton;
        }

        this.items.add(doneButton);
    }

    public final void draw(final Canvas2D g) {

        MainCanvas.resetClipToScreen(g);
        int dy = this.y + this.rowHeight39 / 2;
        int dx = this.x + 15;

        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - this.currentHeight / 2, this.y - 7, this.currentHeight, this.height, 0);
        g.setClip(GameCanvas.centerX - this.currentHeight / 2, 0, this.currentHeight, GameCanvas.screenHeight);

        if (MainCanvas.keyboardAvailable()) {

            final int rowY = dy - this.rowHeight39 / 4 - 1;
            final int rowWidth = this.width - 36;
            final int rowX = dx + 3;
            
            // highlight the row under the keyboard cursor
            g.setColor(0xFFFFF666);
            // columnWidth holds the selected row, so the box is shifted down by that many rows of
            // rowHeight39.
            g.drawRect(rowX - this.padding, rowY + this.columnWidth * this.rowHeight39, rowWidth + (this.padding << 1), this.rowHeight39);

        }

        // Reads spamFlags by option index, so blockOptions must not have more than seven entries.
        // The checkbox shows frame 2 when the flag is 1 and frame 1 otherwise.
        for (int i = 0; i < UiText.blockOptions.length; ++i) {

            final int cx = dx + 5;

            Fonts.statusFont.drawText(g, UiText.blockOptions[i], cx + 14, dy, 0);
            g.drawRegion(PanelRenderer.iconSprite31, 0, 0, 20, 20, 0, cx, dy + 6, 0x1 | 0x2);

            if (SpamFilterMenu.spamFlags[i] == 1) {
                PanelRenderer.textureSlot74.drawFrame(2, cx, dy + 5, 0, 0x1 | 0x2, g);
            }
            else {
                PanelRenderer.textureSlot74.drawFrame(1, cx, dy + 5, 0, 0x1 | 0x2, g);
            }

            dy += this.rowHeight39;

        }

        drawCaption(g);

        MainCanvas.resetClipToScreen(g);

        if (this.items != null) {

            for (int i = 0; i < this.items.size(); ++i) {

                final Button item = (Button) this.items.get(i);
                item.draw(g, item.posX, item.posY);

            }

        }
    }
    
    /**
     * Up and down move the selected row between 0 and 6 without wrapping, and the select key
     * toggles that row's flag.
     */
    public final void activateSelected() {

        if (MainCanvas.isActionHeld(1)) {

            if (this.columnWidth > 0) {
                --this.columnWidth;
            }
            
            MainCanvas.releaseAction(1);

        }
        else if (MainCanvas.isActionHeld(3)) {
            
            if (this.columnWidth < SpamFilterMenu.spamFlags.length - 1) {
                ++this.columnWidth;
            }

            MainCanvas.releaseAction(3);
        }
        else if (MainCanvas.keyHeld[5]) {
            
            MainCanvas.releaseHeldKey(5);

            if (SpamFilterMenu.spamFlags[this.columnWidth] == 1) {
                SpamFilterMenu.spamFlags[this.columnWidth] = 0;
            }
            else {
                SpamFilterMenu.spamFlags[this.columnWidth] = 1;
            }
        }
    
    }

    public final void updateWidgets() {

        int cy = this.y + 5;
        int cx = this.x;

        for (int i = 0; i < SpamFilterMenu.spamFlags.length; ++i) {

            // Rows are hit-tested 24 pixels apart, starting at y + 5. A hit toggles the flag,
            // consumes the tap, shows the row's description and selects the row, then returns
            // before the base widget update, so the done button is not checked for that tap.
            if (MainCanvas.isClickedIn(cx + 5, cy, this.width - 25, this.rowHeight39)) {

                if (SpamFilterMenu.spamFlags[i] == 1) {
                    SpamFilterMenu.spamFlags[i] = 0;
                }
                else {
                    SpamFilterMenu.spamFlags[i] = 1;
                }

                MainCanvas.pointerTapped = false;
                this.setCaption(UiText.blockDescriptions[i]);
                this.columnWidth = i;
                return;
            }

            cy += this.rowHeight39;
        }

        super.updateWidgets();

    }

    /**
     * Checks run in order: a missing array or an out-of-range type rejects, flag 0 accepts every
     * type, and the type's own flag rejects.
     */
    public static boolean canSend(final int type, final String senderName) {

        if (SpamFilterMenu.spamFlags == null) {
            return false;
        }

        if (type < 0 || type >= SpamFilterMenu.spamFlags.length) {
            return false;
        }

        if (SpamFilterMenu.spamFlags[0] == 1) {
            return true;
        }

        if (SpamFilterMenu.spamFlags[type] == 1) {
            return false;
        }
        
        // For type 1 with its flag off: when ShopScreen.instance2 is set, a sender whose name
        // matches an entry of HeroUnit.sellList is rejected; otherwise the message passes, and the
        // warning packet is sent only on the first such call.
        if (type == 1) {

            if (ShopScreen.instance2) {

                for (int i = 0; i < HeroUnit.sellList.size(); ++i) {

                    if (((MessageEntry) HeroUnit.sellList.get(i)).name.compareTo(senderName) == 0) {
                        return false;
                    }

                }

                return true;
            }
            else {

                if (!SpamFilterMenu.spamWarned) {
                    OutgoingPackets.getInstance().sendByteInt((byte)2, 0);
                    SpamFilterMenu.spamWarned = true;
                }
                return true;
            }
        }

        if (SpamFilterMenu.spamFlags[type] == 0) {
            return true;
        }

        return false;
    }

    public static void saveSpamState() {

        if (SpamFilterMenu.spamFlags == null) {
            return;
        }

        // Only the last flag, index 6, is saved, as a single byte.
        final byte[] data = { (byte)SpamFilterMenu.spamFlags[SpamFilterMenu.spamFlags.length - 1] };
        Trig.writeFile("SUB_SPAM", data);

    }

    public static void clears() {
        SpamFilterMenu.spamFlags = null;
        SpamFilterMenu.spamWarned = false;
    }

    static {
        Static.regClass(4);
        cinitclone();
    }
}
