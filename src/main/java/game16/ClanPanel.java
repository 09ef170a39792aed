/*
 * Shows one clan record as a scrolling panel of four sections: info (name, description and an
 * animated preview), stats, attribute bars and a wrapped notice. layout must run before painting
 * or input: it caches fonts, measures label widths, wraps the notice and sizes the scrollbar. The
 * section index in selected (0 to 3) drives highlighting, scrolling and which action widget takes
 * focus. Keys and pointer taps end in activate, which sends packets through PacketSender or opens
 * the notice dialog.
 */
package game16;

public final class ClanPanel extends ChatLine {
    /**
     * Pixel width of each crew label, used as the x offset of the value drawn after it; filled in
     * layout.
     */
    private int[] columnX;
    /**
     * Shared font caches set by every layout call and cleared by clears; setWrappedText relies on
     * textRenderer already being set.
     */
    private static Fonts labelRenderer;
    private static Fonts textRenderer;
    public Entity clan;
    private String[] wrappedLines;
    private Widget exitItem;
    private Widget boostItem;
    private Widget donateItem;
    /**
     * Index into UiText.AttributeNames of the attribute chosen in section 2; action 1 sends it as
     * its byte argument.
     */
    private int selectedPerk = 0;
    private Dialog dialog;
    /**
     * Rows reserved for the notice, never fewer than 2 even with no notice text.
     */
    private int sectionCount = 2;
    /**
     * Frame counter at the last preview frame change; animFrame holds the current frame index.
     */
    private int lastTick = 0;
    private int animFrame = 0;
    /**
     * Row at which each section starts, indexed by selected and used by scrollToSelection; e.g.
     * stats start at row 4, matching the 4 * rowStep used in onEnter.
     */
    private int[] rowHeights = new int[]{0, 4, 8, 16, 20, 20};

    static {
        // Loading the class registers it with Static and, through cinitclone, adds value 90 to
        // Loader.
        Static.regClass(93);
        cinitclone();
    }

    public ClanPanel(String title, Entity clan) {
        super(title, (byte) 5);
        this.clan = clan;
    }

    public final void activate(int action, int extra) {
        // Codes 1, 2 and 3 come from boostItem, exitItem and donateItem built in layout; code 4
        // comes from the widget inside the dialog that code 2 opens.
        switch (action) {
            case 1:
                PacketSender.getInstance().sendTypedItem((byte) 6, "", 1, (byte) this.selectedPerk);
                return;
            case 2:
                this.dialog = new Dialog();
                // The dialog's widget calls back with action 4, which reads this dialog's input
                // field, so action 4 relies on action 2 having set dialog.
                this.dialog.showSingle(UiText.EnterCrewNoticeMsg, new Widget(UiText.NoticeTitle, 4, this), false, UiText.CrewNoticeTitle);
                GameCanvas2.setActiveDialog(this.dialog);
                return;
            case 3:
                PacketSender.getInstance().sendTypedItem((byte) 13, "", 0, (byte) 0);
                return;
            case 4:
                String notice;
                // An empty notice is not sent, but the dialogs close either way.
                if ((notice = this.dialog.inputField.getText()).length() > 0) {
                    PacketSender.getInstance().sendTypedItem((byte) 5, notice, 0, (byte) 0);
                }

                GameCanvas2.closeAllDialogs();
            default:
        }
    }

    public final void layout(int left, int top, int width, int height, int padding, int margin) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = margin;
        // Each row is four pixels taller than a text line, and every section offset in paint and
        // onEnter is built from this step.
        this.rowStep = GameCanvas2.lineHeight + 4;
        labelRenderer = Fonts.labelRenderer;
        textRenderer = Fonts.textRenderer;
        this.columnX = new int[UiText.CrewLabels.length];

        for (int i = 0; i < UiText.CrewLabels.length; ++i) {
            this.columnX[i] = labelRenderer.width(UiText.CrewLabels[i]);
        }

        this.wrappedLines = null;
        if (this.clan != null) {
            // The notice is wrapped 6 pixels narrower than the panel; with no clan, nothing is
            // wrapped and the notice stays empty.
            this.setWrappedText(this.clan.caption, width - 6);
        }

        // Labels, three section headers and the attribute rows, followed by the notice lines.
        int rows = UiText.CrewLabels.length + 3 + UiText.AttributeNames.length;
        this.sectionCount = 2;
        if (this.wrappedLines != null) {
            this.sectionCount = this.wrappedLines.length;
        }

        if (this.sectionCount < 2) {
            this.sectionCount = 2;
        }

        rows += this.sectionCount;
        // The scroll range is the content height plus 5 pixels minus the visible height; e.g. 30
        // rows at step 16 in a 300-pixel panel give 185.
        this.scrollBar = new Slider(left, top, width, height, rows * this.rowStep + 5 - height, true);
        this.selected = 0;
        // Each widget passes its action code back to activate on this panel.
        this.boostItem = new Widget(UiText.AddPointsTitle, 1, this);
        this.exitItem = new Widget(UiText.NoticeTitle, 2, this);
        this.donateItem = new Widget(UiText.UpgradeLabel, 3, this);
    }

    public final void setWrappedText(String text, int maxWidth) {
        this.wrappedLines = textRenderer.wrap(text, maxWidth);
    }

    public final void paint(Painter g) {
        g.setClip(this.left - this.padding, this.top - 2, this.width + (this.padding << 1), this.height + 2);
        g.translate(0, -this.scrollBar.target);
        int y = this.top;
        int x = this.left + 2;
        // Each section draws a background block spanning its header and rows, highlighted when it
        // is selected. Its header is made of two 51-pixel halves of a button image meeting at the
        // centre, the second drawn with transform 2.
        this.drawSection(g, (byte) 3, (byte) -1, 0, this.rowStep << 2, y, this.selected == 0);
        g.drawRegion(Draw.buttonImage, 0, 0, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(Draw.buttonImage, 0, 0, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
        Fonts.titleFont.draw(g, UiText.InfoTitle, x + this.width / 2, y + 3, 2);
        y += this.rowStep + 2;

        Sprite preview;
        int delay;
        // Crew label rows 0 to 2 show name, description and the preview found for the clan's slot;
        // paint reads clan without a null check, so clan must be set.
        for (int row = 0; row < 3; ++row) {
            labelRenderer.draw(g, UiText.CrewLabels[row], x, y, 0);
            if (row == 0) {
                textRenderer.draw(g, this.clan.name, x + this.columnX[row], y, 0);
            } else if (row == 1) {
                textRenderer.draw(g, this.clan.description, x + this.columnX[row], y, 0);
            } else if (row == 2 && (preview = ItemTemplate.findPreview(this.clan.slot)) != null && preview.image != null) {
                // A ratio of -1 means not yet computed; otherwise ratio is the number of frames
                // stacked vertically in the image, each width by width pixels.
                if (preview.ratio == -1) {
                    preview.updateRatio();
                }

                if (preview.ratio <= 1) {
                    g.drawImage(preview.image, x + this.columnX[row] + 11, y + 4, 3);
                } else {
                    // Each frame holds for more than 3 ticks and the last for more than 15, then
                    // the index wraps to 0; e.g. ratio 4 shows frames 0, 1 and 2 briefly and
                    // pauses on 3.
                    if (this.animFrame >= preview.ratio - 1) {
                        delay = 15;
                    } else {
                        delay = 3;
                    }

                    if (MathUtil.abs(GameCanvas2.frameCounter - this.lastTick) > delay) {
                        ++this.animFrame;
                        if (this.animFrame >= preview.ratio) {
                            this.animFrame = 0;
                        }

                        this.lastTick = GameCanvas2.frameCounter;
                    }

                    g.drawRegion(preview.image, 0, this.animFrame * preview.width, preview.width, preview.width, 0, x + this.columnX[row] + 11, y + 4, 3);
                }
            }

            y += this.rowStep;
        }

        // The stats block is five rows tall: its header plus crew label rows 3 to 6.
        this.drawSection(g, (byte) 0, (byte) -1, 0, this.rowStep * 5, y, this.selected == 1);
        g.drawRegion(Draw.buttonImage, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(Draw.buttonImage, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
        Fonts.titleFont.draw(g, UiText.StatsTitle, x + this.width / 2, y + 3, 2);
        y += this.rowStep + 2;
        // A level-up icon animates beside the second column when visibility is positive and
        // maxStance is 0. Its image loads once on first need, and it advances one frame every 3
        // ticks.
        if (this.clan.visibility > 0 && Player2.maxStance == 0) {
            if (Draw.clanLevelImage == null) {
                Draw.clanLevelImage = ImageLoader2.load("/interface/clanlevelup.png", 12, 12);
            }

            Draw.clanLevelImage.drawFrame(GameCanvas2.frameCounter / 3 % Draw.clanLevelImage.height, x + (this.width / 5 << 1) - 8, y + 5, 0, 3, g);
        }

        int labelWidth;
        // Stats rows use a second column at two fifths of the width (e.g. x + 80 for width 200),
        // with each value drawn after its measured label.
        for (int row = 3; row < 7; ++row) {
            labelRenderer.draw(g, UiText.CrewLabels[row], x, y, 0);
            if (row == 3) {
                // With visibility 2 and maxStance 0, a title text replaces the health/maxHealth
                // readout.
                if (this.clan.visibility == 2 && Player2.maxStance == 0) {
                    textRenderer.draw(g, UiText.RebirthTitle, x + (this.width / 5 << 1), y, 0);
                } else {
                    labelRenderer.draw(g, UiText.XpLabel, x + (this.width / 5 << 1), y, 0);
                    labelWidth = labelRenderer.width(UiText.XpLabel);
                    textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.health)).append("/").append(this.clan.maxHealth).toString(), x + (this.width / 5 << 1) + labelWidth, y, 0);
                }

                textRenderer.draw(g, new StringBuffer().append(this.clan.level).toString(), x + this.columnX[row], y, 0);
            } else if (row == 4) {
                textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.attack)).append("/").append(this.clan.defence).toString(), x + this.columnX[row], y, 0);
                labelRenderer.draw(g, UiText.ActivityLabel, x + (this.width / 5 << 1), y, 0);
                labelWidth = labelRenderer.width(UiText.ActivityLabel);
                textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.extent)).toString(), x + (this.width / 5 << 1) + labelWidth, y, 0);
            } else if (row == 5) {
                labelRenderer.draw(g, UiText.RebirthLabel, x + (this.width / 5 << 1), y, 0);
                labelWidth = labelRenderer.width(UiText.RebirthLabel);
                textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.state)).toString(), x + (this.width / 5 << 1) + labelWidth, y, 0);
                textRenderer.draw(g, new StringBuffer().append(this.clan.mana).toString(), x + this.columnX[row], y, 0);
            } else if (row == 6) {
                textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.posX)).toString(), x + this.columnX[row], y, 0);
                labelRenderer.draw(g, new StringBuffer(String.valueOf(UiText.BeriCurrency)).append(": ").toString(), x + (this.width / 5 << 1), y, 0);
                labelWidth = labelRenderer.width(new StringBuffer(String.valueOf(UiText.BeriCurrency)).append(": ").toString());
                textRenderer.draw(g, new StringBuffer(String.valueOf(this.clan.posY)).toString(), x + (this.width / 5 << 1) + labelWidth, y, 0);
            }

            y += this.rowStep;
        }

        this.drawSection(g, (byte) 0, (byte) -1, 0, this.rowStep * (UiText.AttributeNames.length + 1), y, this.selected == 2);
        g.drawRegion(Draw.buttonImage, 0, 20, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(Draw.buttonImage, 0, 20, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
        Fonts.titleFont.draw(g, UiText.WhiteGreenLabel, x + this.width / 2, y + 3, 2);
        // A positive experience shows +experience in the header and switches every check icon to
        // the second 12-pixel frame.
        int checkFrame = 0;
        if (this.clan.experience > 0) {
            Fonts.numberFont.draw(g, new StringBuffer("+").append(this.clan.experience).toString(), x + this.width - 2, y + 3, 1);
            checkFrame = 1;
        }

        y += this.rowStep + 2;

        for (int i = 0; i < UiText.AttributeNames.length; ++i) {
            labelRenderer.draw(g, UiText.AttributeNames[i], x + 55, y, 1);
            GameScreen2.drawPlayerCard(g, (byte) 103, this.clan.offsets[i], this.clan.stamina, x + 59, y + 1, (byte) 0, (byte) 10, this.width - 80, (byte) 0, false, (byte) 0, false, 0);
            if (Player2.maxStance == 0) {
                g.drawRegion(Draw.checkImage, 0, checkFrame * 12, 12, 12, 0, x + this.width - 10, y + 6, 3);
                // While section 2 is selected, the chosen attribute blinks back to frame 0 on 3 of
                // every 10 frames (remainders 7 to 9).
                if (this.selected == 2 && GameCanvas2.frameCounter % 10 > 6 && i == this.selectedPerk) {
                    g.drawRegion(Draw.checkImage, 0, 0, 12, 12, 0, x + this.width - 10, y + 6, 3);
                }
            }

            y += this.rowStep;
        }

        // The notice block is sectionCount + 1 rows tall, matching the rows added in layout.
        this.drawSection(g, (byte) 1, (byte) -1, 0, this.rowStep * (this.sectionCount + 1), y, this.selected == 3);
        g.drawRegion(Draw.buttonImage, 0, 40, 51, 20, 0, this.left + this.width / 2 - 51, y + 1, 0);
        g.drawRegion(Draw.buttonImage, 0, 40, 51, 20, 2, this.left + this.width / 2, y + 1, 0);
        Fonts.titleFont.draw(g, UiText.CrewLabels[7], x + this.width / 2, y + 3, 2);
        y += this.rowStep + 3;
        if (this.wrappedLines != null) {
            for (int i = 0; i < this.wrappedLines.length; ++i) {
                textRenderer.draw(g, this.wrappedLines[i], x + 2, y, 0);
                y += this.rowStep;
            }
        }

        super.paint(g);
    }

    public final void onTick() {
        this.scrollBar.applySpring();
    }

    public final void onUpdate() {
        int previous = this.selected;
        // Inside section 2 with positive experience and maxStance 0, up and down first move
        // between attributes. They leave the section, and scroll at once, only when pressed past
        // the first or last attribute.
        if (this.selected == 2 && Player2.maxStance == 0 && this.clan.experience > 0) {
            if (GameCanvas2.keyHeld[2]) {
                GameCanvas2.clearHeldKey(2);
                if (this.selectedPerk > 0) {
                    --this.selectedPerk;
                } else {
                    --this.selected;
                    this.scrollToSelection();
                }
            } else if (GameCanvas2.keyHeld[8]) {
                GameCanvas2.clearHeldKey(8);
                if (this.selectedPerk < UiText.AttributeNames.length - 1) {
                    ++this.selectedPerk;
                } else {
                    ++this.selected;
                    this.scrollToSelection();
                }
            }
        } else {
            // Elsewhere the keys move between sections 0 and 3, scrolling only when the section
            // changed.
            if (GameCanvas2.keyHeld[2]) {
                GameCanvas2.clearHeldKey(2);
                if (this.selected > 0) {
                    --this.selected;
                }
            } else if (GameCanvas2.keyHeld[8]) {
                GameCanvas2.clearHeldKey(8);
                if (this.selected < 3) {
                    ++this.selected;
                }
            }

            if (previous != this.selected) {
                this.scrollToSelection();
            }
        }

        // Focus goes to the new section's widget only when its condition holds, otherwise to none;
        // these checks read the player's own clan, not the clan shown.
        if (previous != this.selected) {
            this.focused = null;
            ClanPanel panel;
            if ((panel = this).selected == 2 && GameScene2.playerState.clan.experience > 0 && Player2.maxStance == 0) {
                panel.focused = panel.boostItem;
            } else if (panel.selected == 1 && GameScene2.playerState.clan.visibility > 0 && Player2.maxStance == 0) {
                panel.focused = panel.donateItem;
            } else if (panel.selected == 3 && (Player2.maxStance == 0 || Player2.maxStance == 1)) {
                panel.focused = panel.exitItem;
            }
        }

        super.onUpdate();
    }

    public final void onEnter() {
        this.scrollBar.updateTick();
        if (GameCanvas2.pointerClicked && GameCanvas2.isPointerInside(this.left, this.top, this.width, this.height)) {
            // Tap areas are counted in rows from the content top and shifted by the scroll target.
            // The notice starts after the crew labels, the attribute rows and two extra rows; the
            // stats area starts at row 4 and spans 5 rows.
            int offset = (UiText.CrewLabels.length + 1 + UiText.AttributeNames.length + 1) * this.rowStep;
            if (GameCanvas2.isPointerHit(this.left, offset - this.scrollBar.target + this.top, this.width, (this.sectionCount + 1) * this.rowStep) && (Player2.maxStance == 0 || Player2.maxStance == 1)) {
                this.exitItem.activate();
                // Clearing pointerClicked marks the tap as handled for code that checks the flag
                // afterwards.
                GameCanvas2.pointerClicked = false;
            }

            offset = 4 * this.rowStep;
            if (GameCanvas2.isPointerHit(this.left, offset - this.scrollBar.target + this.top, this.width, 5 * this.rowStep) && Player2.maxStance == 0 && GameScene2.playerState.clan.visibility > 0) {
                this.donateItem.activate();
                GameCanvas2.pointerClicked = false;
            }

            offset = (UiText.CrewLabels.length + 2) * this.rowStep;
            if (GameCanvas2.isPointerHit(this.left, offset - this.scrollBar.target + this.top, this.width, UiText.AttributeNames.length * this.rowStep) && GameScene2.playerState.clan.experience > 0 && Player2.maxStance == 0) {
                int attribute;
                // The tapped attribute is the pointer's distance below the section top divided by
                // rowStep; e.g. 40 pixels at step 16 gives attribute 2. Results out of range send
                // nothing.
                if ((attribute = (GameCanvas2.pointerY - (offset - this.scrollBar.target + this.top)) / this.rowStep) >= 0 && attribute < UiText.AttributeNames.length) {
                    PacketSender.getInstance().sendTypedItem((byte) 6, "", 1, (byte) attribute);
                }

                GameCanvas2.pointerClicked = false;
            }
        }

    }

    // Scrolls so the selected section is visible; the last section scrolls to the bottom.
    private void scrollToSelection() {
        int offset = 0;
        if (this.selected >= 0 && this.selected < this.rowHeights.length) {
            // Places the section start a quarter of the panel height below the top; e.g. section 1
            // at row 4 with step 16 and height 200 gives 64 - 50 = 14.
            offset = this.rowHeights[this.selected] * this.rowStep - this.height / 4;
        }

        // Section 0 goes to the very top, since its formula would give a negative offset.
        if (this.selected == 0) {
            offset = 0;
        }

        if (this.selected == 3) {
            offset = this.scrollBar.maxValue;
        }

        this.scrollBar.setValue(offset);
    }

    public static void initStatics() {
    }

    public static void cinitclone() {
        Loader.addValue(90);
        initStatics();
    }

    /**
     * Drops the cached fonts; the next layout call sets them again.
     */
    public static void clears() {
        labelRenderer = null;
        textRenderer = null;
    }
}
