/*
 * Runs a three-mode panel: mode 0 loops an idle sprite animation with the close and open buttons
 * shown and live, and pressing open sends an equip-slot request and enters mode 2. Mode 2 keeps
 * the idle loop but hides and ignores the buttons for 80 updates. showMessage with type 16 or 17
 * enters mode 1, a 178-frame sequence in which eleven sprite pieces grow in turn and particle
 * effects fire near the end, after which the reward is re-read and the stored message is shown as
 * a notice. update advances frame, lengths and timers, and drawWidgets only reads them, indexing
 * the current mode's step table with frame.
 */
package unnamed;

/**
 * Panel that plays an opening animation and shows the enhancement
 * of the item stored under key "7" of the local player.
 */
public final class Chat2
        extends Quest3 {
    public static Chat2 instance;
    /**
     * Text passed to showMessage, shown as a notice when the mode 1 sequence finishes.
     */
    private String message;
    /**
     * Item stored under key "7" with enhanceDisplayMode 1, read at construction and again at the
     * end of the sequence; while null the enhancement lines are not drawn.
     */
    private Item2 reward;
    /**
     * Extra vertical shift of the centre artwork: 10, or 22 without pointer events, where the
     * panel is also 30 pixels shorter.
     */
    private int yOffset;
    private Button openButton;
    /**
     * Per-frame row index into sprite 6 for modes 0 and 2; 21 entries, looped by update.
     */
    private int[] idleSteps;
    /**
     * Row indices for mode 1, 178 entries; its length also decides when the sequence ends and when
     * effects fire (length minus 50 and minus 20, so frames 128 and 158).
     */
    private int[] animSteps;
    /**
     * 0 is idle with buttons, 1 is the opening sequence, 2 is the wait after the open request with
     * buttons hidden.
     */
    private int mode;
    /**
     * Index into idleSteps or animSteps; reset to 0 whenever the current table runs out or mode 1
     * starts, so it stays inside the table being read.
     */
    private int frame;
    /**
     * Side lengths of the growing pieces, recomputed from frame on each update in mode 1; values
     * of zero or below are not drawn.
     */
    private int firstBarLength;
    private int secondBarLength;
    private int thirdBarLength;
    private int fourthBarLength;
    private int fifthBarLength;
    private int sixthBarLength;
    private int seventhBarLength;
    private int eighthBarLength;
    private int ninthBarLength;
    private int tenthBarLength;
    private int eleventhBarLength;

    public Chat2() {
        this.message = "";
        this.yOffset = 0;
        this.idleSteps = new int[] {
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1,
            1, 1, 1, 1, 2, 2, 2, 2, 2, 2,
            2
        };
        this.animSteps = new int[] {
            0, 0, 0, 0, 0, 0, 0, 1, 1, 1,
            1, 1, 1, 1, 2, 2, 2, 2, 2, 2,
            2, 0, 0, 0, 0, 0, 0, 0, 1, 1,
            1, 1, 1, 1, 1, 2, 2, 2, 2, 2,
            2, 2, 0, 0, 0, 0, 0, 0, 0, 1,
            1, 1, 1, 1, 1, 1, 2, 2, 2, 2,
            2, 2, 2, 1, 1, 1, 1, 1, 2, 2,
            2, 2, 0, 0, 0, 0, 1, 1, 1, 2,
            2, 2, 0, 0, 1, 1, 2, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
            1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
            0, 1, 2, 0, 1, 2, 0, 1, 2, 0,
            1, 2, 0, 1, 2, 0, 1, 2, 0, 1,
            2, 0, 1, 2, 0, 1, 2, 0, 0, 0,
            0, 0, 0, 0, 1, 1, 1, 1, 1, 1,
            1, 2, 2, 2, 2, 2, 2, 2
        };
        this.mode = 0;
        this.frame = 0;
        this.firstBarLength = 0;
        this.secondBarLength = 0;
        this.thirdBarLength = 0;
        this.fourthBarLength = 0;
        this.fifthBarLength = 0;
        this.sixthBarLength = 0;
        this.seventhBarLength = 0;
        this.eighthBarLength = 0;
        this.ninthBarLength = 0;
        this.tenthBarLength = 0;
        this.eleventhBarLength = 0;
        // The panel is 150 wide, centred horizontally, and sits 5 pixels above the vertical
        // centre.
        this.panelWidth55 = 150;
        this.panelHeight52 = 190 + GameState2.topBarHeight;
        this.panelX = Screen.centerX - this.panelWidth55 / 2;
        this.panelY = Screen.centerY - this.panelHeight52 / 2 - 5;
        this.yOffset = 10;
        if (!GameState2.hasPointerEvents) {
            this.panelHeight52 -= 30;
            this.yOffset += 12;
        }
        this.children = new ObjectList();
        // Ids 0 and 1 are the widgetId values handled in onRelease.
        this.closeButton = new Button(Strings.textClose, 0, this);
        this.openButton = new Button(Strings.textOpenVerb, 1, this);
        this.children.add(this.closeButton);
        this.children.add(this.openButton);
        if (GameState2.hasPointerEvents) {
            // Close sits 60 pixels right of centre near the top; open is centred just below the
            // panel body.
            this.closeButton.configure(this.panelX + this.panelWidth55 / 2 + 60, this.panelY + 20, Widget.imageSetD, "");
            this.openButton.configure(this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 - GameState2.topBarHeight + 5, Widget.imageSetC, "");
            this.pvpIcons = this.closeButton;
            this.confirmButton = this.openButton;
        } else {
            // positionWidget returns the widget to use, so the fields take its result before being
            // stored in the inherited slots.
            this.closeButton = Draw.positionWidget(this.closeButton, 2);
            this.openButton = Draw.positionWidget(this.openButton, 0);
            this.fireImages = this.closeButton;
            this.otherImages = this.openButton;
        }
        Item2 it;
        // Only an item with enhanceDisplayMode 1 becomes the reward; otherwise reward stays null.
        if ((it = (Item2)GameState3.localPlayer.equipment.lookup("7")) != null &&
                it.enhanceDisplayMode == 1) this.reward = it;
    }

    @Override
    public final void onRelease(int widgetId, int param) {
        switch (widgetId) {
            case 0: {
                // Close returns to the parent menu's own parent when nested, otherwise it closes
                // the chat panel.
                if (this.parentMenu != null) {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                    return;
                }
                GameState2.chatPanel.close();
                return;
            }
            case 1: {
                // After sending the request, mode 2 with stateTimer at 0 hides the buttons and
                // blocks input until update counts to 80 or showMessage starts the sequence.
                MessageSender.getInstance().sendEquipSlot((byte)15, (short)-1, (byte)0);
                this.mode = 2;
                this.stateTimer = 0;
                return;
            }
        }
    }

    @Override
    public final void drawWidgets(Graphics2 g) {
        // The parent menu is drawn first so this panel appears over it.
        if (this.parentMenu != null) this.parentMenu.drawWidgets(g);
        GameState2.translateView(g);
        Hud.drawStatusBar(g, Screen.centerX - 160, GameState3.hudOffsetY + 3);
        Draw.drawScrollBar(g, Screen.centerX - this.panelWidth55 / 2, this.panelY, this.panelWidth55, this.panelHeight52, Draw.skinId);

        if (this.reward != null) {
            Fonts.smallFont.drawText(g, Strings.textStrengthen + ": +" + this.reward.enhanceLevel, this.panelX + 10, this.panelY + 33, 0);
            Fonts.smallFont.drawText(g, Strings.textAuthor + this.reward.minLevel, this.panelX + 10, this.panelY + 33 + GameState2.lineHeight, 0);
        }

        // Sprites load on first draw; indices 0 to 7 are used below.
        if (Draw.lawSprites == null) Draw.loadSprites();

        g.drawImage(Draw.lawSprites[7], this.panelX + this.panelWidth55 / 2, this.panelY + 20, 3);
        g.drawImage(Draw.lawSprites[0], this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset, 3);

        // Each step value picks a 50-pixel-tall, 48-wide row of sprite 6; for example frame 8
        // gives idleSteps[8] = 1 and a source y of 50.
        if (this.mode == 0 || this.mode == 2) {
            // Idle animation
            g.drawRegion(Draw.lawSprites[6], 0, 50 * this.idleSteps[this.frame],
                         48, 50, 0, this.panelX + this.panelWidth55 / 2,
                         this.panelY + this.panelHeight52 / 2 + this.yOffset, 3);
        } else if (this.mode == 1) {
            // Opening animation; the growing pieces blink near the end
            if (this.frame < 115 || GameState2.frameCounter % 3 != 0) {
                // From frame 115 the pieces are skipped whenever frameCounter is a multiple of 3,
                // so they blink for the last 63 frames. Pieces 1 to 4 are quadrants of sprite 1,
                // each cut as a length-by-length square whose source and destination offsets keep
                // one corner fixed, so it grows outward as the length rises from 5 to 55.
                if (this.firstBarLength > 0) g.drawRegion(Draw.lawSprites[1], 0, 55 - this.firstBarLength, this.firstBarLength, this.firstBarLength, 0, this.panelX + this.panelWidth55 / 2 - 55, this.panelY + this.panelHeight52 / 2 + this.yOffset - this.firstBarLength, 0);
                if (this.secondBarLength > 0) g.drawRegion(Draw.lawSprites[1], 55, 0, this.secondBarLength, this.secondBarLength, 0, this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset - 55, 0);
                if (this.thirdBarLength > 0) g.drawRegion(Draw.lawSprites[1], 110 - this.thirdBarLength, 55, this.thirdBarLength, this.thirdBarLength, 0, this.panelX + this.panelWidth55 / 2 + 55 - this.thirdBarLength, this.panelY + this.panelHeight52 / 2 + this.yOffset, 0);
                if (this.fourthBarLength > 0) g.drawRegion(Draw.lawSprites[1], 55 - this.fourthBarLength, 110 - this.fourthBarLength, this.fourthBarLength, this.fourthBarLength, 0, this.panelX + this.panelWidth55 / 2 - this.fourthBarLength, this.panelY + this.panelHeight52 / 2 + this.yOffset + 55 - this.fourthBarLength, 0);

                // Piece 5 uses the full 90-pixel width of sprite 2 and reveals it downward as its
                // height grows to 90.
                if (this.fifthBarLength > 0) g.drawRegion(Draw.lawSprites[2], 0, 0, 90, this.fifthBarLength, 0, this.panelX + this.panelWidth55 / 2 - 45, this.panelY + this.panelHeight52 / 2 + this.yOffset - 45, 0);

                // Piece 6 grows from the top-left of sprite 3 up to 63; piece 7 then draws the
                // 2-pixel right and bottom edges of that 64-pixel area, each lengthening up to 64.
                if (this.sixthBarLength > 0) g.drawRegion(Draw.lawSprites[3], 0, 0, this.sixthBarLength, this.sixthBarLength, 0, this.panelX + this.panelWidth55 / 2 - 32, this.panelY + this.panelHeight52 / 2 + this.yOffset - 32, 0);
                if (this.seventhBarLength > 0) {
                    g.drawRegion(Draw.lawSprites[3], 62, 0, 2, this.seventhBarLength, 0, this.panelX + this.panelWidth55 / 2 + 32 - 2, this.panelY + this.panelHeight52 / 2 + this.yOffset - 32, 0);
                    g.drawRegion(Draw.lawSprites[3], 0, 62, this.seventhBarLength, 2, 0, this.panelX + this.panelWidth55 / 2 - 32, this.panelY + this.panelHeight52 / 2 + this.yOffset + 32 - 2, 0);
                }

                // Pieces 8 to 11 are the four 32-pixel quadrants of sprite 4, each growing from
                // its own fixed corner like pieces 1 to 4.
                if (this.eighthBarLength > 0) g.drawRegion(Draw.lawSprites[4], 32 - this.eighthBarLength, 0, this.eighthBarLength, this.eighthBarLength, 0, this.panelX + this.panelWidth55 / 2 - this.eighthBarLength, this.panelY + this.panelHeight52 / 2 + this.yOffset - 32, 0);
                if (this.ninthBarLength > 0) g.drawRegion(Draw.lawSprites[4], 0, 32, this.ninthBarLength, this.ninthBarLength, 0, this.panelX + this.panelWidth55 / 2 - 32, this.panelY + this.panelHeight52 / 2 + this.yOffset, 0);
                if (this.tenthBarLength > 0) g.drawRegion(Draw.lawSprites[4], 32, 64 - this.tenthBarLength, this.tenthBarLength, this.tenthBarLength, 0, this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset + 32 - this.tenthBarLength, 0);
                if (this.eleventhBarLength > 0) g.drawRegion(Draw.lawSprites[4], 64 - this.eleventhBarLength, 32 - this.eleventhBarLength, this.eleventhBarLength, this.eleventhBarLength, 0, this.panelX + this.panelWidth55 / 2 + 32 - this.eleventhBarLength, this.panelY + this.panelHeight52 / 2 + this.yOffset - this.eleventhBarLength, 0);
            }

            // The strip sprite is drawn over the pieces on every frame, including frames where the
            // pieces blink out.
            g.drawRegion(Draw.lawSprites[6], 0, 50 * this.animSteps[this.frame],
                         48, 50, 0, this.panelX + this.panelWidth55 / 2,
                         this.panelY + this.panelHeight52 / 2 + this.yOffset, 3);
        }

        // Sprite 5 is drawn over the centre in every mode.
        g.drawImage(Draw.lawSprites[5],
                     this.panelX + this.panelWidth55 / 2,
                     this.panelY + this.panelHeight52 / 2 + this.yOffset, 3);

        GameState2.translateView(g);

        for (int i = 0; i < this.effects.size(); ++i) {
            Effect3 ef;
            // Effects with zoom -1 are skipped here but stay in the list; update removes only
            // those marked locked.
            if ((ef = (Effect3)this.effects.get(i)).zoom == -1) continue;
            ef.render(g);
            ef.renderAt(g, 0, 0);
        }

        // Buttons appear only in mode 0, matching updateHover and triggerWidget, so hidden buttons
        // never react.
        if (this.mode == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                Button btn;
                (btn = (Button)this.children.get(i)).draw(g, btn.x, btn.y);
            }
        }
    }

    @Override
    public final void update() {
        if (this.parentMenu != null) this.parentMenu.update();
        // Each effect advances once per update; removing one shifts the rest left, so i steps back
        // to avoid skipping the next.
        for (int i = 0; i < this.effects.size(); ++i) {
            Effect3 ef;
            (ef = (Effect3)this.effects.get(i)).advance();
            if (ef.locked) { this.effects.remove(ef); --i; }
        }
        // Mode 2 lasts 80 updates unless showMessage switches to mode 1 first.
        if (this.mode == 2) {
            if (++this.stateTimer >= 80) this.mode = 0;
        }
        // frame is raised before the table checks, so a table of n entries is read at 0 to n-1 and
        // the update that reaches n resets it.
        ++this.frame;
        if (this.mode == 0 || this.mode == 2) {
            // Idle animation loop
            if (this.frame >= this.idleSteps.length) { this.frame = 0; return; }
        }
        else if (this.mode == 1) {
            // Opening animation
            this.firstBarLength = this.frame * 5; if (this.firstBarLength > 55) this.firstBarLength = 55;
            // Each piece starts once frame passes its offset and grows 5 per frame; offsets are
            // spaced so one piece is full as the next appears, e.g. piece 1 hits 55 at frame 11
            // and piece 2 becomes 5 at frame 12, and piece 5 runs from frame 45 to 62.
            this.secondBarLength = (this.frame - 11) * 5; if (this.secondBarLength > 55) this.secondBarLength = 55;
            this.thirdBarLength = (this.frame - 22) * 5; if (this.thirdBarLength > 55) this.thirdBarLength = 55;
            this.fourthBarLength = (this.frame - 33) * 5; if (this.fourthBarLength > 55) this.fourthBarLength = 55;
            this.fifthBarLength = (this.frame - 44) * 5; if (this.fifthBarLength > 90) this.fifthBarLength = 90;
            // Caps need not be multiples of 5: piece 6 reaches 65 at frame 72 and is clamped to
            // 63, the last frame before piece 7 turns positive.
            this.sixthBarLength = (this.frame - 59) * 5; if (this.sixthBarLength > 63) this.sixthBarLength = 63;
            this.seventhBarLength = (this.frame - 72) * 5; if (this.seventhBarLength > 64) this.seventhBarLength = 64;
            // Pieces 8 to 11 start 6 frames apart and clamp at 32 after 7 frames, so they overlap;
            // the last is full at frame 110.
            this.eighthBarLength = (this.frame - 85) * 5; if (this.eighthBarLength > 32) this.eighthBarLength = 32;
            this.ninthBarLength = (this.frame - 91) * 5; if (this.ninthBarLength > 32) this.ninthBarLength = 32;
            this.tenthBarLength = (this.frame - 97) * 5; if (this.tenthBarLength > 32) this.tenthBarLength = 32;
            this.eleventhBarLength = (this.frame - 103) * 5; if (this.eleventhBarLength > 32) this.eleventhBarLength = 32;
            // At frame 178 the sequence ends: frame and mode return to idle, the reward is re-read
            // so the new enhancement shows, and the stored message becomes a notice. Since frame
            // is now 0, the checks below do not fire on this update.
            if (this.frame >= this.animSteps.length) {
                this.fifthBarLength = this.secondBarLength = this.firstBarLength = this.frame = 0;
                this.mode = 0;
                Item2 it;
                if ((it = (Item2)GameState3.localPlayer.equipment.lookup("7")) != null && it.enhanceDisplayMode == 1) this.reward = it;
                GameState2.showNotice(this.message);
            }
            // Between frames 128 and 158, each frame divisible by 5 adds effect 10, that is at
            // 130, 135, 140, 145, 150 and 155.
            if (this.frame >= this.animSteps.length - 50 &&
                this.frame <= this.animSteps.length - 20 &&
                this.frame % 5 == 0) {
                // Start and end points are the same, the panel centre shifted 5 pixels down.
                this.addEffect((short)10, 0,
                               this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + 5,
                               this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + 5);
            }
            // At frame 158 the effects depend on the type stored by showMessage: 16 adds 79, 76
            // and 53, 17 adds 79 and 77; the second argument to effect 79 is 0 or 1 by type, plus
            // 2 when serverType is 1.
            if (this.frame == this.animSteps.length - 20) {
                if (this.state == 16) {
                    int convType = 0;
                    if (GameState2.serverType == 1) convType = 2;
                    this.addEffect((short)79, convType,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset);
                    this.addEffect((short)76, 0,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset);
                    this.addEffect((short)53, 0,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset);
                    return;
                }
                if (this.state == 17) {
                    int convType = 1;
                    if (GameState2.serverType == 1) convType = 3;
                    this.addEffect((short)79, convType,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset);
                    this.addEffect((short)77, 0,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset,
                                   this.panelX + this.panelWidth55 / 2, this.panelY + this.panelHeight52 / 2 + this.yOffset);
                }
            }
        }
    }

    @Override
    public final void updateHover() {
        // Only mode 0 updates button hover; in modes 1 and 2 the buttons keep their last state,
        // which showMessage clears on the open button.
        if (this.mode == 0 && this.children != null) {
            for (int i = 0; i < this.children.size(); ++i) {
                ((Button)this.children.get(i)).update();
            }
            return;
        }
    }

    @Override
    public final void triggerWidget() {
        // Base input handling runs only in mode 0, so widgets cannot be triggered during the
        // sequence or the wait.
        if (this.mode == 0) super.updateBase();
    }

    public final void showMessage(byte letterType, String message) {
        // Types 16 and 17 restart mode 1 from frame 0 and are kept in state for the effects at
        // frame 158; any other type only replaces the stored text, shown when the next sequence
        // ends.
        if (letterType == 16 || letterType == 17) {
            this.fifthBarLength = this.secondBarLength = this.firstBarLength = this.frame = 0;
            this.mode = 1;
            this.state = letterType;
        }
        this.message = message;
        // Clearing hover and state keeps the open button from looking pressed when mode 0 returns.
        if (this.openButton != null) {
            this.openButton.hovered = false;
            this.openButton.state = 0;
        }
    }

    static {
        Static.regClass(131);
        cinitclone();
    }

    public static void doNothing() {}

    public static void cinitclone() {
        Loader.addValue(102);
        doNothing();
    }

    public static void clears() {
        instance = null;
    }
}
