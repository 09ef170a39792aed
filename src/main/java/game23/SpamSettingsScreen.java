/*
 * Holds seven global block flags for incoming messages and lets the player toggle them in a
 * checklist dialog. The flags live in a static array, so isSpamBlocked reads the choices of the
 * last dialog even after it closes. Until initOptions runs, or after clears, the array is null and
 * nothing is blocked. Flag 0 blocks everything, and the other flags each allow one message type
 * when set. For type 1, a cleared flag still lets roster members through.
 */
package game23;

public final class SpamSettingsScreen extends Dialog {
    public static boolean spamNoticeSent;
    /**
     * A value of 1 means checked; initOptions checks every flag except index 0.
     */
    private static int[] spamOptions;
    private int rowHeight;

    static {
        Static.regClass(4);
        cinitclone();
    }

    public static void resetSpamNotice() {
        spamNoticeSent = false;
    }

    public static void cinitclone() {
        IntCollector.add(124);
        resetSpamNotice();
    }

    public final void initOptions() {
        spamOptions = new int[7];

        for (int i = 0; i < spamOptions.length; ++i) {
            if (i != 0) {
                spamOptions[i] = 1;
            }
        }

        this.width = 180;
        this.innerWidth = this.width;
        this.rowHeight = 24;
        this.buttonY = 26;
        // The width is 180, so buttonY always ends up as 20 here.
        if (this.width < 210) {
            this.buttonY = 20;
        }

        this.height = 190;
        this.x = GameScreen.centerX - this.width / 2;
        this.y = GameScreen.centerY - this.height / 2 + 10;
        if (GameCanvas.touchEnabled) {
            this.gap = 28;
        }

        this.widgets = new ObjectList();
        Widget doneButton;
        doneButton = new Widget(GameText.doneLabel, 15, this);
        if (GameCanvas.touchEnabled) {
            doneButton.place(this.x + this.width + 3, this.y - 5, ItemPanel.headerFont, "");
            this.lowerRightSlot = doneButton;
        } else {
            doneButton = PanelRenderer.positionSlot(doneButton, 2);
            this.rightSlot = doneButton;
        }

        this.widgets.add(doneButton);
    }

    public final void renderIfVisible(ScaledGraphics graphics) {
        GameCanvas.applyCamera(graphics);
        int rowY = this.y + this.rowHeight / 2;
        int left = this.x + 15;
        PanelRenderer.drawScrollPanel(graphics, GameScreen.centerX - this.panelWidth / 2, this.y - 7, this.panelWidth, this.height, 0);
        graphics.setClip(GameScreen.centerX - this.panelWidth / 2, 0, this.panelWidth, GameScreen.screenHeight);
        if (GameCanvas.isTouchAllowed()) {
            int highlightY = rowY - this.rowHeight / 4 - 1;
            int highlightWidth = this.width - 36;
            int highlightX = left + 3;
            ScaledGraphics g = graphics;
            g.setColor(-2458);
            g.fillRect(highlightX - this.gap, highlightY + this.selectedRow * this.rowHeight, highlightWidth + (this.gap << 1), this.rowHeight);
        }

        // Rows follow GameText.blockOptions but read spamOptions, so that list must not be longer
        // than seven entries.
        for (int i = 0; i < GameText.blockOptions.length; ++i) {
            int boxX = left + 5;
            Fonts.regular.draw(graphics, GameText.blockOptions[i], boxX + 14, rowY, 0);
            graphics.drawRegion(PanelRenderer.checkboxSprite, 0, 0, 20, 20, 0, boxX, rowY + 6, 3);
            if (spamOptions[i] == 1) {
                PanelRenderer.checkIcons.draw(2, boxX, rowY + 5, 0, 3, graphics);
            } else {
                PanelRenderer.checkIcons.draw(1, boxX, rowY + 5, 0, 3, graphics);
            }

            rowY += this.rowHeight;
        }

        this.drawFooter(graphics);
        GameCanvas.applyCamera(graphics);
        if (this.widgets != null) {
            for (int i = 0; i < this.widgets.size(); ++i) {
                Widget widget;
                (widget = (Widget) this.widgets.get(i)).draw(graphics, widget.x, widget.y);
            }
        }

    }

    public final void activateSlot() {
        // Keys 1 and 3 move the selected row without wrapping; key 5 flips the selected row's
        // flag.
        if (GameCanvas.isMoveKeyDown(1)) {
            if (this.selectedRow > 0) {
                --this.selectedRow;
            }

            GameCanvas.releaseMoveKey(1);
        } else if (GameCanvas.isMoveKeyDown(3)) {
            if (this.selectedRow < spamOptions.length - 1) {
                ++this.selectedRow;
            }

            GameCanvas.releaseMoveKey(3);
        } else if (GameCanvas.keyTyped[5]) {
            GameCanvas.clearKeyTyped(5);
            if (spamOptions[this.selectedRow] == 1) {
                spamOptions[this.selectedRow] = 0;
            } else {
                spamOptions[this.selectedRow] = 1;
            }
        }

    }

    public final void updateSlots() {
        int rowY = this.y + 5;
        int left = this.x;

        // Rows start 5 pixels below the top. A press flips that row's flag, shows its description
        // and returns early, so the base class does not also handle the press in the same frame.
        for (int i = 0; i < spamOptions.length; rowY += this.rowHeight) {
            if (GameCanvas.isPressed(left + 5, rowY, this.width - 25, this.rowHeight)) {
                if (spamOptions[i] == 1) {
                    spamOptions[i] = 0;
                } else {
                    spamOptions[i] = 1;
                }

                GameCanvas.releaseActive = false;
                this.showDescription(GameText.blockDescriptions[i]);
                this.selectedRow = i;
                return;
            }

            ++i;
        }

        super.updateSlots();
    }

    /**
     * Checks a message of the given type from the given sender against the flags; unknown types
     * and the unset array block nothing. For example, with flag 0 and flag 1 both cleared, a type
     * 1 message from a roster member passes and one from anyone else is blocked.
     */
    public static boolean isSpamBlocked(int type, String sender) {
        if (spamOptions == null) {
            return false;
        } else if (type >= 0 && type < spamOptions.length) {
            // The block-all flag takes precedence over every per-type setting.
            if (spamOptions[0] == 1) {
                return true;
            } else if (spamOptions[type] == 1) {
                return false;
            } else if (type == 1) {
                // only roster members get through; the roster is requested once if not loaded yet
                if (RecordListView.ready) {
                    for (int i = 0; i < Player2.roster.size(); ++i) {
                        if (((Notice) Player2.roster.get(i)).title.compareTo(sender) == 0) {
                            return false;
                        }
                    }

                    return true;
                } else {
                    if (!spamNoticeSent) {
                        GameMessageSender.getInstance().sendByteInt((byte) 2, 0);
                        spamNoticeSent = true;
                    }

                    return true;
                }
            } else if (spamOptions[type] == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public static void sendSpamSettings() {
        if (spamOptions == null) {
            return;
        }
        // Only the last flag is stored, under the SUB_SPAM resource.
        TrigMath.saveResource("SUB_SPAM", new byte[]{(byte) spamOptions[spamOptions.length - 1]});
    }

    public static void clears() {
        spamOptions = null;
        spamNoticeSent = false;
    }
}
