/*
 * Keeps a static table of message-blocking flags that the dialog edits and isSpamBlocked consults.
 * initialize allocates the flags with index 0 off and the rest on, lays out the dialog and adds a
 * done button. Keys move a cursor stored in extraHeight and toggle the row under it; a pointer
 * toggles the row it hits. saveSpamFlags persists only the last flag, and clears drops the table
 * so nothing is blocked until the next initialize.
 */
package game20;

public final class SpamOptionsScreen extends Dialog {
    /**
     * Shared by every instance and by isSpamBlocked; it stays null until initialize runs. A value
     * of 1 means the option is ticked.
     */
    private static int[] spamFlags;
    private int optionRowHeight;
    public static boolean warned;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void resetWarned() {
        warned = false;
    }

    public static void cinitclone() {
        IdRegistry.register(124);
        resetWarned();
    }

    public final void initialize() {
        // Every call to initialize replaces the flags, so earlier choices are reset to flag 0 off
        // and all others on.
        spamFlags = new int[7];

        int i;
        for(i = 0; i < spamFlags.length; ++i) {
            if (i != 0) {
                spamFlags[i] = 1;
            }
        }

        this.width = 180;
        this.targetWidth = this.width;
        this.optionRowHeight = 24;
        this.rowHeight = 26;
        // The width is fixed at 180, which is below 210, so rowHeight always ends up as 20 here.
        if (this.width < 210) {
            this.rowHeight = 20;
        }

        this.height = 190;
        this.left = GameCanvas.centerX - this.width / 2;
        this.top = GameCanvas.centerY - this.height / 2 + 10;
        if (MainCanvas.mobileLayout) {
            this.borderSize = 28;
        }

        this.children = new ObjectList();
        ActionButton doneButton = new ActionButton(GameText.doneLabel, 15, this);
        if (MainCanvas.mobileLayout) {
            doneButton.setup(this.left + this.width + 3, this.top - 5, BattlePanel.popupIcon, "");
            this.primaryWidget = doneButton;
        } else {
            doneButton = PanelRenderer.placeWidget(doneButton, 2);
            this.centerButton = doneButton;
        }

        this.children.add(doneButton);
    }

    public final void drawAll(Painter g) {
        MainCanvas.beginDraw(g);
        int rowY = this.top + this.optionRowHeight / 2;
        int rowX = this.left + 15;
        PanelRenderer.drawPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.top - 7, this.currentWidth, this.height, 0);
        g.setClipRect(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
        if (MainCanvas.usesPointerInput()) {
            g.setColor(-2458);
            // The highlight bar follows the cursor row: its y position moves by extraHeight × 24.
            g.fillRect(rowX + 3 - this.borderSize, rowY - this.optionRowHeight / 4 - 1 + this.extraHeight * this.optionRowHeight, this.width - 36 + (this.borderSize << 1), this.optionRowHeight);
        }

        int i = 0;

        while(true) {
            // One row is drawn per block option, and each row reads spamFlags[i], so there must be
            // no more options than flags.
            if (i >= GameText.blockOptions.length) {
                break;
            }

            int boxX = rowX + 5;
            GameFont.regularFont.drawText(g, GameText.blockOptions[i], boxX + 14, rowY, 0);
            g.drawRegion(PanelRenderer.checkboxSprite, 0, 0, 20, 20, 0, boxX, rowY + 6, 3);
            if (spamFlags[i] == 1) {
                PanelRenderer.checkMarkSprites.draw(2, boxX, rowY + 5, 0, 3, g);
            } else {
                PanelRenderer.checkMarkSprites.draw(1, boxX, rowY + 5, 0, 3, g);
            }

            rowY += this.optionRowHeight;
            ++i;
        }

        this.drawCheckboxes(g);
        MainCanvas.beginDraw(g);
        if (this.children != null) {
            for(i = 0; i < this.children.size(); ++i) {
                ActionButton button;
                (button = (ActionButton)this.children.get(i)).draw(g, button.anchorX, button.anchorY);
            }

        }
    }

    public final void activateShortcut() {
        // Keys 1 and 3 move the cursor, clamped to rows 0 through 6 with no wraparound. Key 5
        // flips the flag under the cursor.
        if (MainCanvas.isKeyDown(1)) {
            if (this.extraHeight > 0) {
                --this.extraHeight;
            }

            MainCanvas.consumeKey(1);
        } else if (MainCanvas.isKeyDown(3)) {
            if (this.extraHeight < spamFlags.length - 1) {
                ++this.extraHeight;
            }

            MainCanvas.consumeKey(3);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKey(5);
            if (spamFlags[this.extraHeight] == 1) {
                spamFlags[this.extraHeight] = 0;
            } else {
                spamFlags[this.extraHeight] = 1;
            }
        }

    }

    public final void updateHover() {
        int rowY = this.top + 5;
        int rowX = this.left;

        // Rows start at top + 5 and are 24 pixels apart; with top 100, row 2 spans y 153 to 177.
        // The first row hit is toggled, its description is shown, the cursor moves to it and the
        // pointer release is consumed. The method then returns without running the base hover
        // handling.
        for(int i = 0; i < spamFlags.length; ++i) {
            if (MainCanvas.isPointerIn(rowX + 5, rowY, this.width - 25, this.optionRowHeight)) {
                if (spamFlags[i] == 1) {
                    spamFlags[i] = 0;
                } else {
                    spamFlags[i] = 1;
                }

                MainCanvas.pointerReleased = false;
                this.drawDropBar(GameText.blockDescriptions[i]);
                this.extraHeight = i;
                return;
            }

            rowY += this.optionRowHeight;
        }

        super.updateHover();
    }

    /**
     * Types outside 0–6, or a null table, are never blocked. Example: with flags {0, 0, 1, ...}, a
     * type 1 message from a sender not in Hero.stashItemsB is blocked while ShopScreen.loaded is
     * true.
     */
    public static boolean isSpamBlocked(int type, String senderName) {
        if (spamFlags == null) {
            return false;
        } else if (type >= 0 && type < spamFlags.length) {
            // flag 0 blocks every type
            if (spamFlags[0] == 1) {
                return true;
            } else if (spamFlags[type] == 1) {
                return false;
            } else {
                if (type == 1) {
                    // When ShopScreen.loaded is false, type 1 is blocked, and a one-time notice
                    // packet is sent, guarded by warned.
                    if (ShopScreen.loaded) {
                        for(int i = 0; i < Hero.stashItemsB.size(); ++i) {
                            if (((SocialEntry)Hero.stashItemsB.get(i)).name.compareTo(senderName) == 0) {
                                return false;
                            }
                        }

                        return true;
                    }

                    if (!warned) {
                        PacketSender2.getInstance().sendByteInt((byte)2, 0);
                        warned = true;
                    }

                    return true;
                } else if (spamFlags[type] == 0) {
                    return true;
                } else {
                    return false;
                }
            }
        } else {
            return false;
        }
    }

    public static void saveSpamFlags() {
        if (spamFlags == null) {
            return;
        } else {
            byte[] data;
            (data = new byte[1])[0] = (byte)spamFlags[spamFlags.length - 1];
            MathUtil.writeBytes("SUB_SPAM", data);
        }
    }

    public static void clears() {
        // After this, isSpamBlocked returns false until initialize runs again.
        spamFlags = null;
        warned = false;
    }
}
