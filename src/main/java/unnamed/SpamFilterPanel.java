/*
 * Keeps a static on/off list of seven message block categories, edited in a popup and checked by
 * isAllowed to decide whether a message of a given category from a given sender goes through.
 * isAllowed lets nothing through until initToggles creates the list, and again after clears
 * removes it. Rows are flipped by pointer clicks in updateHover or by keys in triggerWidget, and
 * the inherited spacing field serves as the selected row. Category 1 also checks the sender
 * against Hero.bagList, asking the server once for that list while ItemActionPanel.loaded is
 * unset.
 */
package unnamed;

// filters incoming spam messages based on user-configurable block rules
public final class SpamFilterPanel extends PopupWindow {
    /**
     * 1 means checked; a checked index 0 lets every category through, and any other checked index
     * blocks its own category.
     */
    private static int[] toggles;
    /**
     * Height in pixels of each drawn and clickable row (24).
     */
    private int rowHeight75;
    /**
     * Keeps isAllowed from sending its list request more than once until resetRequested or clears
     * runs.
     */
    public static boolean spamRequested;

    static {
        Static.regClass(4);
        SpamFilterPanel.cinitclone();
    }

    public static void resetRequested() {
        spamRequested = false;
    }

    public static void cinitclone() {
        Loader.addValue(124);
        SpamFilterPanel.resetRequested();
    }

    /**
     * Recreates toggles on every call, dropping earlier choices: index 0 off and indices 1 to 6
     * on.
     */
    public final void initToggles() {
        SpamFilterPanel.toggles = new int[7];
        for (int i = 0; i < SpamFilterPanel.toggles.length; ++i) {
            if (i != 0) {
                SpamFilterPanel.toggles[i] = 1;
            }
        }
        this.width = 180;
        this.maxWidth = this.width;
        this.rowHeight75 = 24;
        this.rowHeight = 26;
        if (this.width < 210) {
            this.rowHeight = 20;
        }
        this.height = 190;
        this.x = GameLoop.centerX - this.width / 2;
        this.y = GameLoop.centerY - this.height / 2 + 10;
        // With pointer input, padding 28 widens the highlight bar in drawWidgets.
        if (MainCanvas.hasPointerEvents) {
            this.padding = 28;
        }
        this.children = new ObjectList();
        Widget exit = new Widget(TextResources.textDone, 15, this);
        // Done button with command 15: an icon outside the top-right corner with pointer input,
        // otherwise a positioned soft-key widget.
        if (MainCanvas.hasPointerEvents) {
            exit.configure(this.x + this.width + 3, this.y - 5, MenuPanel.imageSetA, "");
            this.pvpIcons = exit;
        } else {
            exit = InterfaceRenderer.positionWidget(exit, 2);
            this.fireImages = exit;
        }
        this.children.add(exit);
    }

    /**
     * Rows come from TextResources.arrayBlockOptions, which must have no more entries than
     * toggles, since row i reads toggles[i].
     */
    @Override
    public final void drawWidgets(Painter g) {
        MainCanvas.translateView(g);
        int y0 = this.y + this.rowHeight75 / 2;
        int textX = this.x + 15;
        InterfaceRenderer.drawScrollBar(g, GameLoop.centerX - this.currentWidth / 2, this.y - 7, this.currentWidth, this.height, 0);
        g.setClip(GameLoop.centerX - this.currentWidth / 2, 0, this.currentWidth, GameLoop.screenHeight);
        // The highlight bar sits on the selected row, spacing times 24 pixels down.
        if (MainCanvas.isTouchUiReady()) {
            g.setColor(0xFFFFF666 | 0x0);
            g.fillRect(textX + 3 - this.padding, y0 - this.rowHeight75 / 4 - 1 + this.spacing * this.rowHeight75, this.width - 36 + (this.padding << 1), this.rowHeight75);
        }
        for (int i = 0; i < TextResources.arrayBlockOptions.length; ++i) {
            int iconX = textX + 5;
            Fonts.defaultFont.drawText(g, TextResources.arrayBlockOptions[i], iconX + 14, y0, 0);
            g.drawRegion(InterfaceRenderer.uiSprite31, 0, 0, 20, 20, 0, iconX, y0 + 6, 3);
            // Glyph 2 marks a checked row and glyph 1 an unchecked one.
            if (SpamFilterPanel.toggles[i] == 1) {
                InterfaceRenderer.glyphSet74.drawGlyph(2, iconX, y0 + 5, 0, 3, g);
            } else {
                InterfaceRenderer.glyphSet74.drawGlyph(1, iconX, y0 + 5, 0, 3, g);
            }
            y0 += this.rowHeight75;
        }
        this.drawToast(g);
        MainCanvas.translateView(g);
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Widget button = (Widget)this.children.get(i);
                button.draw(g, button.x, button.y);
            }
        }
    }

    /**
     * Keys 1 and 3 move the selection between 0 and 6 and stop at the ends without wrapping; key 5
     * flips the selected toggle.
     */
    @Override
    public final void triggerWidget() {
        if (MainCanvas.isSkillKeyHeld(1)) {
            if (this.spacing > 0) {
                --this.spacing;
            }
            MainCanvas.clearSkillKeys(1);
        } else if (MainCanvas.isSkillKeyHeld(3)) {
            if (this.spacing < SpamFilterPanel.toggles.length - 1) {
                ++this.spacing;
            }
            MainCanvas.clearSkillKeys(3);
        } else if (MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            if (SpamFilterPanel.toggles[this.spacing] == 1) {
                SpamFilterPanel.toggles[this.spacing] = 0;
            } else {
                SpamFilterPanel.toggles[this.spacing] = 1;
            }
        }
    }

    /**
     * Hit rows start at y + 5 and are 24 pixels tall. A click flips that row, uses up the click,
     * shows the row's description as a toast, selects it and skips the base hover handling.
     */
    @Override
    public final void updateHover() {
        int y0 = this.y + 5;
        int textX = this.x;
        for (int i = 0; i < SpamFilterPanel.toggles.length; ++i) {
            if (MainCanvas.isClickedIn(textX + 5, y0, this.width - 25, this.rowHeight75)) {
                if (SpamFilterPanel.toggles[i] == 1) {
                    SpamFilterPanel.toggles[i] = 0;
                } else {
                    SpamFilterPanel.toggles[i] = 1;
                }
                MainCanvas.pointerClicked = false;
                this.setToast(TextResources.arrayBlockDescriptions[i]);
                this.spacing = i;
                return;
            }
            y0 += this.rowHeight75;
        }
        super.updateHover();
    }

    /**
     * Checks run in order: a null list or an out-of-range s refuses; a checked index 0 allows
     * everything; a checked toggle for s refuses. With the defaults from initToggles, only
     * category 0 is allowed.
     */
    public static boolean isAllowed(int s, String from) {
        if (SpamFilterPanel.toggles == null) {
            return false;
        }
        if (s >= 0 && s < SpamFilterPanel.toggles.length) {
            if (SpamFilterPanel.toggles[0] == 1) {
                return true;
            }
            if (SpamFilterPanel.toggles[s] == 1) {
                return false;
            }
            // Category 1 with its toggle off: once the list is loaded, senders named in
            // Hero.bagList are refused; before that, one request is sent and messages are allowed
            // meanwhile.
            if (s == 1) {
                if (ItemActionPanel.loaded == true) {
                    for (int i = 0; i < Hero.bagList.size(); ++i) {
                        if (((MessageEntry)Hero.bagList.get(i)).name.compareTo(from) == 0) {
                            return false;
                        }
                    }
                    return true;
                }
                if (SpamFilterPanel.spamRequested == false) {
                    MessageSender.getInstance().sendByteInt((byte)2, 0);
                    SpamFilterPanel.spamRequested = true;
                    return true;
                }
                return true;
            } else {
                if (SpamFilterPanel.toggles[s] == 0) {
                    return true;
                }
                return false;
            }
        }
        return false;
    }

    /**
     * Saves only the last toggle (index 6) as one byte under SUB_SPAM, and does nothing before
     * initToggles.
     */
    public static void saveSettings() {
        if (SpamFilterPanel.toggles == null) {
            return;
        }
        byte[] data = new byte[1];
        data[0] = (byte)SpamFilterPanel.toggles[SpamFilterPanel.toggles.length - 1];
        MathUtil.writeFile("SUB_SPAM", data);
    }

    /**
     * Dropping the list makes isAllowed refuse everything, and resetting the flag lets the list be
     * requested again.
     */
    public static void clears() {
        SpamFilterPanel.toggles = null;
        SpamFilterPanel.spamRequested = false;
    }
}
