/*
 * Shows a checklist of block options whose states live in a static int array. The static isBlocked
 * query and saveSpamFlags read that same array. initLayout creates seven flags, the first off and
 * the rest on. Until it runs, or after clears, isBlocked returns false. Keys move a row cursor
 * stored in extraHeight and toggle that row with key 5. Pointer taps toggle the tapped row and
 * show its description. For type 1, isBlocked also checks the sender against
 * PlayerUnit.unusedListB once ShopPanel2 is loaded, and otherwise asks the server once.
 */
package game21;

public final class SpamBlockScreen extends Dialog {
    /**
     * One entry per option: 1 means checked and 0 means unchecked. It is static, so it outlives
     * the dialog instance.
     */
    private static int[] spamFlags;
    private int rowSpacing;
    /**
     * Makes the server request in isBlocked happen at most once until reset.
     */
    public static boolean warned = false;

    static {
        Static.regClass(4);
        initStatics();
    }

    public static void resetWarned() {
        warned = false;
    }

    public static void initStatics() {
        Loader.load(124);
        resetWarned();
    }

    public final void initLayout() {
        // A new array each time discards any earlier choices.
        spamFlags = new int[7];

        for (int index = 0; index < spamFlags.length; ++index) {
            if (index != 0) spamFlags[index] = 1;
        }

        this.width = 180;
        this.targetWidth = this.width;
        this.rowSpacing = 24;
        this.rowHeight = 26;
        // Width is fixed at 180 just above, so rowHeight always ends as 20.
        if (this.width < 210) this.rowHeight = 20;

        this.height = 190;
        this.x = GameCanvas.centerX - this.width / 2;
        this.y = GameCanvas.centerY - this.height / 2 + 10;
        if (MainCanvas.hasPointerEvents) this.margin = 28;

        this.components = new ObjectList();
        Widget doneButton = new Widget(TextResources.DoneLabel, 15, this);
        // Pointer devices put Done just past the dialog's top-right corner. Key devices place it
        // through PanelRenderer and bind it to the right soft key.
        if (MainCanvas.hasPointerEvents) {
            doneButton.configure(this.x + this.width + 3, this.y - 5, CardPanel.titleFont, "");
            this.mainButton = doneButton;
        } else {
            doneButton = PanelRenderer.positionComponent(doneButton, 2);
            this.rightButton = doneButton;
        }

        this.components.add(doneButton);
    }

    public final void paint(Painter g) {
        MainCanvas.resetClip(g);
        int rowY = this.y + this.rowSpacing / 2;
        int left = this.x + 15;
        PanelRenderer.drawPaperPanel(g, GameCanvas.centerX - this.currentWidth / 2, this.y - 7, this.currentWidth, this.height, 0);
        g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
        int index;
        // Highlights the cursor row. With rowSpacing 24 and cursor 2, the bar's top is 55 pixels
        // below this.y.
        if (MainCanvas.isVirtualKeysAllowed()) {
            int highlightX = left - this.margin;
            g.setColor(-2458);
            g.fillRect(highlightX + 3, rowY + this.extraHeight * this.rowSpacing - this.rowSpacing / 4 - 1, this.width - 36 + (this.margin << 1), this.rowSpacing);
        }

        // The loop runs over the label list but indexes spamFlags too, so there can be no more
        // labels than flags.
        for (index = 0; index < TextResources.BlockOptionLabels.length; ++index) {
            Fonts.labelFont.drawText(g, TextResources.BlockOptionLabels[index], left + 5 + 14, rowY, 0);
            g.drawRegion(PanelRenderer.spareSprite31, 0, 0, 20, 20, 0, left + 5, rowY + 6, 3);
            // Checkbox frame 2 marks an on flag and frame 1 an off flag.
            if (spamFlags[index] == 1) {
                PanelRenderer.spareTexture74.drawCheckbox(2, left + 5, rowY + 5, 0, 3, g);
            } else {
                PanelRenderer.spareTexture74.drawCheckbox(1, left + 5, rowY + 5, 0, 3, g);
            }

            rowY += this.rowSpacing;
        }

        this.drawMessage(g);
        MainCanvas.resetClip(g);
        if (this.components != null) {
            for (index = 0; index < this.components.size(); ++index) {
                Widget widget;
                (widget = (Widget) this.components.get(index)).draw(g, widget.posX, widget.posY);
            }

        }
    }

    public final void handleKeyPress() {
        // Groups 1 and 3 move the cursor without wrapping, so it stays within 0 to 6.
        if (MainCanvas.isGroupPressed(1)) {
            if (this.extraHeight > 0) --this.extraHeight;
            MainCanvas.clearGroup(1);
        } else if (MainCanvas.isGroupPressed(3)) {
            if (this.extraHeight < spamFlags.length - 1) ++this.extraHeight;
            MainCanvas.clearGroup(3);
        } else if (MainCanvas.keyPressed[5]) {
            MainCanvas.clearKeyAt(5);
            // Key 5 flips the flag under the cursor.
            if (spamFlags[this.extraHeight] == 1) {
                spamFlags[this.extraHeight] = 0;
            } else {
                spamFlags[this.extraHeight] = 1;
            }
        }
    }

    /**
     * Hit rows start 5 pixels below the dialog top. The first row hit is toggled, its tap is
     * consumed and its description shown, and the method returns. Base hover handling runs only
     * when no row was hit.
     */
    public final void handleHover() {
        int rowY = this.y + 5;
        int left = this.x;

        for (int index = 0; index < spamFlags.length; ++index) {
            if (MainCanvas.isClickInArea(left + 5, rowY, this.width - 25, this.rowSpacing)) {
                if (spamFlags[index] == 1) {
                    spamFlags[index] = 0;
                } else {
                    spamFlags[index] = 1;
                }

                MainCanvas.pointerTapped = false;
                this.setMessage(TextResources.BlockOptionDescriptions[index]);
                this.extraHeight = index;
                return;
            }

            rowY += this.rowSpacing;
        }

        super.handleHover();
    }

    /**
     * Returns true when a message of this type from this sender should be blocked. A null array or
     * an out-of-range type returns false.
     */
    public static boolean isBlocked(int type, String senderName) {
        int index;
        if (spamFlags == null) {
            return false;
        } else if (type >= 0 && type < spamFlags.length) {
            // A set first flag blocks every type
            if (spamFlags[0] == 1) {
                return true;
            } else if (spamFlags[type] == 1) {
                return false;
            } else {
                // For type 1 with its flag off, a loaded list blocks every sender not found in
                // PlayerUnit.unusedListB. Before loading, it blocks and sends one sendByteInt type
                // 2 request.
                if (type == 1) {
                    if (ShopPanel2.loaded) {
                        for (index = 0; index < PlayerUnit.unusedListB.size(); ++index) {
                            if (((SocialEntry) PlayerUnit.unusedListB.get(index)).name.compareTo(senderName) == 0) {
                                return false;
                            }
                        }

                        return true;
                    } else {
                        if (!warned) {
                            MessageSender.getInstance().sendByteInt((byte) 2, 0);
                            warned = true;
                        }

                        return true;
                    }
                } else {
                    // The flag is not 1 here, so the result is true when it is 0.
                    return spamFlags[type] == 0;
                }
            }
        } else {
            return false;
        }
    }

    public static void saveSpamFlags() {
        if (spamFlags == null) return;
        // Only the last flag is persisted
        byte[] data;
        (data = new byte[1])[0] = (byte) spamFlags[spamFlags.length - 1];
        // Written under the name SUB_SPAM.
        MathUtil.saveFile("SUB_SPAM", data);
    }

    /**
     * Dropping the flags makes isBlocked return false and saveSpamFlags do nothing until
     * initLayout runs again.
     */
    public static void clears() {
        spamFlags = null;
        warned = false;
    }
}
