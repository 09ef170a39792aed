/*
 * Shows a centred modal panel with a title, wrapped message lines and a list of Character2
 * entries, whose layout and animation depend on the byte spacing mode given at init. init sizes
 * and places the box and adds its buttons. draw paints the frame, the title banner, the text, the
 * entries, the effects and the buttons. onReset is the per-frame step: it advances the reveal
 * counters, steps and removes SteeringAgent effects, and drives closing. Mode 22 floats entries
 * upward above the anchor actor and clears MainCanvas.popup when done, while mode 21 plays a
 * portrait intro through phases 0, 1 and 2 before input is accepted.
 */
package game18;

public final class DialogBox extends DialogPanel
{
    private Character2[] options;
    private String caption;
    private Actor anchor;
    /**
     * Number of entries currently shown; paintOptions and paintGridOptions draw only indices below
     * it, and the reveal modes raise it by one every 10 frames.
     */
    private int optionCount;
    private int frame;
    /**
     * Screen y of the first entry row, recorded by paintOptions so onReset can place each reveal
     * effect on the next row.
     */
    private int listTop;
    /**
     * Upward movement per frame of each entry in mode 22.
     */
    private int scrollStep;
    /**
     * Frames counted in mode 22 once no entry has a negative y; 40 of them close the popup.
     */
    private int settledFrames;
    /**
     * Total frames in mode 22; reaching 200 closes the popup whatever the entries are doing.
     */
    private int lifeFrames;
    private short channel;
    private FrameSequence portrait;
    public static Item previousChoice;
    /**
     * -1 selects the default rounded title bar; 0 and above pick a colour triple in colorPalette
     * and a frame of textureSlot105.
     */
    private byte colorIndex;
    /**
     * Portrait intro state for mode 21: 0 plays the sliced animation, 1 holds the whole portrait,
     * 2 shows the dialog and accepts input.
     */
    private byte phase;
    /**
     * Read in triples (border, middle, inner) at colorIndex*3, so the 18 values cover colorIndex 0
     * to 5.
     */
    private static int[] colorPalette;
    /**
     * Indices 0 and 1 are the outer fills of the grid rows, alternating by row parity; indices 2
     * and 3 are the inner fills.
     */
    private static int[] buttonColors;
    private int[][] bobOffsets;
    
    static {
        Static.regClass(3);
        cinitclone();
    }
    
    /**
     * Must run before any banner or grid is drawn, because draw and paintGridOptions index these
     * arrays without null checks.
     */
    public static void initPalettes() {
        DialogBox.colorPalette = new int[] { -9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190 };
        DialogBox.buttonColors = new int[] { -1392245, -3563155, -863583, -2968700 };
    }
    
    public static void cinitclone() {
        Class229.add(59);
        initPalettes();
    }
    
    public DialogBox() {
        super();
        this.caption = "";
        this.anchor = null;
        this.optionCount = 0;
        this.colorIndex = -1;
        this.phase = 0;
        // Vertical offsets of the three portrait slices, one row per intro frame
        this.bobOffsets = new int[][] { { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 0, 0, 0 }, { 1, 0, -1 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 }, { -1, 0, 1 }, { 0, 0, 0 }, { 1, 0, -1 } };
    }
    
    /**
     * Fills and lays out the dialog for one mode. It resets the per-open state, chooses a caption
     * and how many entries start visible, builds the buttons, then derives width and height from
     * the entry text and the message lines and centres the box. The options array is used
     * unchecked in modes 0, 3 and 21, and onReset later reads options.length in modes 1, 2 and 10
     * to 20, so those modes need a non-null array.
     */
    public final void init(final byte spacing, final String titleText, final String s, final Character2[] options, final short channel) {
        this.portrait = null;
        this.spacing = spacing;
        this.options = options;
        this.titleText = titleText;
        this.channel = channel;
        this.rowHeight = 22;
        this.reserveItems.clear();
        this.font = Fonts.FontRenderer;
        this.frame = 0;
        this.clearDialog();
        this.items = new ObjectList();
        // Modes 0 and 3 show every entry at once.
        if (spacing == 0 || spacing == 3) {
            this.caption = UiText.rewardLabel;
            this.optionCount = this.options.length;
        }
        else if (spacing == 1 || spacing == 2 || spacing >= 10) {
            this.rowHeight = 26;
            this.caption = UiText.obtainedLabel;
            this.optionCount = 0;
            if (spacing >= 10 && spacing < 20) {
                // Modes 10 to 19 map directly to colorIndex 0 to 9; for example, 12 gives 2.
                this.colorIndex = (byte)(spacing - 10);
            }
            if (spacing == 1) {
                // In mode 1, an extra "open next" button is offered only when the player unit
                // matching previousChoice by code and category still has a stack above 1.
                boolean b = false;
                if (DialogBox.previousChoice != null) {
                    for (int i = 0; i < HeroUnit.playerUnits.size(); ++i) {
                        final Item item;
                        if ((item = (Item)HeroUnit.playerUnits.get(i)).code == DialogBox.previousChoice.code && item.category == DialogBox.previousChoice.category) {
                            b = (item.stack > 1);
                            break;
                        }
                    }
                }
                if (b) {
                    final Button button = new Button(UiText.openNextLabel, 11, (DialogPanel)this);
                    this.items.add(button);
                }
            }
            else if (spacing == 21) {
                this.portrait = null;
                // Mode 21 shows all entries immediately; only the portrait intro is animated.
                this.optionCount = this.options.length;
                final SpriteFrame spriteFrame;
                if ((spriteFrame = SpriteCache.getSprite(channel, SpriteCache.sprites23000, (short)23000)) != null && spriteFrame.image != null) {
                    // The portrait may not be cached yet; onReset retries the lookup every 5
                    // frames while phase 0 lasts.
                    this.portrait = new FrameSequence(spriteFrame.image, 2);
                }
                this.reserveItems.add(GameScene.createWarningEffect(GameCanvas.centerX, GameCanvas.centerY));
            }
        }
        // The close button is added after any "open next" button, so it is always the last item.
        this.footerButton = new Button(UiText.closeLabel, 10, (DialogPanel)this);
        this.items.add(this.footerButton);
        this.labels = null;
        // Width starts at 160 and grows to the widest entry text plus 60; an entry measuring 130
        // gives 190.
        this.width = 160;
        if (options != null) {
            for (int j = 0; j < options.length; ++j) {
                String string = new StringBuffer(String.valueOf(options[j].count)).append(" ").append(options[j].name).toString();
                if (options[j].kind == 3) {
                    string = options[j].name;
                }
                final int measureWidth;
                if ((measureWidth = Fonts.titleFont.measure(string)) + 60 > this.width) {
                    this.width = measureWidth + 60;
                }
            }
        }
        // The screen width caps the widening.
        if (this.width > GameCanvas.screenWidth) {
            this.width = GameCanvas.screenWidth;
        }
        if (spacing == 20) {
            // Mode 20 uses a fixed 190-wide grid with 44-pixel cells, whatever the text measured.
            this.width = 190;
            this.rowHeight = 44;
        }
        int length = 0;
        if (s != null && s.length() > 0) {
            // Wrapped to the width minus 20, matching the 10-pixel insets used when drawing.
            this.labels = this.font.wrapText(s, this.width - 20);
            length = this.labels.length;
        }
        this.height = DialogPanel.headerHeight + length * MainCanvas.lineHeight + (this.rowHeight + Button.BUTTON_HEIGHT);
        this.height += MainCanvas.topBarHeight;
        if (this.options != null) {
            if (spacing == 3) {
                // Mode 3 gives each entry a 50-pixel slot. The loop overwrites colorIndex on each
                // pass, so the last entry's spriteKind minus 500 wins; for example, 503 gives
                // colorIndex 3.
                this.height += this.options.length * 50;
                if (options != null) {
                    for (int k = 0; k < options.length; ++k) {
                        this.colorIndex = (byte)(options[k].spriteKind - 500);
                    }
                }
            }
            else if (spacing == 20) {
                // In mode 20, height is recomputed from scratch: one row per three entries plus
                // one, then a button. Nine entries give (3 + 1) * 44 = 176 plus the button height.
                this.height = (this.options.length / 3 + 1) * this.rowHeight + Button.BUTTON_HEIGHT;
            }
            else {
                this.height += this.options.length * this.rowHeight;
            }
        }
        // Keeps colorIndex within the frames of textureSlot105, which draw uses as banner end
        // caps.
        if (!MainCanvas.lowGraphic && this.colorIndex >= PanelRenderer.textureSlot105.frameCount) {
            this.colorIndex = (byte)(PanelRenderer.textureSlot105.frameCount - 1);
        }
        // draw uses targetHeight as the width of the fixed frames and currentHeight as the width
        // of the curved frame, which therefore starts 5 pixels wide.
        this.targetHeight = this.width;
        this.currentHeight = 5;
        this.x = GameCanvas.centerX - this.width / 2;
        // y is lifted 5 pixels above true vertical centre.
        this.y = GameCanvas.centerY - this.height / 2 - 5;
        this.layoutItems(-2, false);
    }
    
    /**
     * Sets up the floating mode, which mirrors each entry into the chat panel. Each entry starts
     * below the visible band at y = -24*i, so entry i appears once onReset has added enough
     * scrollStep to reach 0; with step 3, entry 2 needs 16 frames. options must be non-null, since
     * its length is read directly.
     */
    public final void initWithAnchor(final byte spacing, final String titleText, final String s, final Character2[] options, final short channel, final Actor anchor) {
        this.portrait = null;
        this.spacing = spacing;
        this.options = options;
        this.titleText = titleText;
        this.channel = channel;
        this.anchor = anchor;
        this.scrollStep = 3;
        // Lists of five or more entries move faster so the last one reaches the band sooner.
        if (this.options.length >= 5) {
            this.scrollStep = 4;
        }
        MainCanvas.chatPanel.addOrSelectTab(UiText.superBossLabel, "", new StringBuffer("-- ").append(s).append(" --").toString(), (byte)1, false, 0);
        for (int i = 0; i < options.length; ++i) {
            final Character2 option;
            (option = options[i]).y = 0 - i * 24;
            String string = new StringBuffer(String.valueOf(option.count)).append(" ").append(option.name).toString();
            if (option.kind == 3) {
                string = option.name;
            }
            MainCanvas.chatPanel.addOrSelectTab(UiText.superBossLabel, "", string, (byte)1, false, 5);
        }
    }
    
    @Override
    public final void draw(final Canvas2D canvas2D) {
        if (this.spacing == 22) {
            for (int i = 0; i < this.options.length; ++i) {
                final Character2 option;
                // Only entries with y from 0 up to 119 are drawn; since y grows each frame and is
                // subtracted from the anchor y, entries rise and disappear 120 pixels up.
                if ((option = this.options[i]).y >= 0 && option.y < 120) {
                    if (option.kind == 99) {
                        canvas2D.drawImage(PanelRenderer.iconSprite15, this.anchor.x, this.anchor.y - 52 - option.y, 3);
                        // kind 99 entries print as a space, the count and the name with no space
                        // between count and name.
                        PanelRenderer.fontForStyle(option.nameColor).drawText(canvas2D, new StringBuffer(" ").append(option.count).append(option.name).toString(), this.anchor.x + 14, this.anchor.y - 56 - option.y, 0);
                    }
                    else {
                        option.draw(canvas2D, this.anchor.x, this.anchor.y - 52 - option.y);
                        String s;
                        if (option.kind == 3) {
                            s = option.name;
                        }
                        else {
                            s = new StringBuffer(String.valueOf(option.count)).append(" ").append(option.name).toString();
                        }
                        PanelRenderer.drawStringWithBorder(canvas2D, s, this.anchor.x + 15, this.anchor.y - 56 - option.y, 0, option.nameColor);
                    }
                }
            }
        }
        else {
            MainCanvas.resetClipToScreen(canvas2D);
            if (this.spacing == 21 && (this.phase == 0 || this.phase == 1)) {
                for (int j = 0; j < this.reserveItems.size(); ++j) {
                    final SteeringAgent steeringAgent;
                    if ((steeringAgent = (SteeringAgent)this.reserveItems.get(j)).pauseTicks == -1) {
                        // Only effects paused with pauseTicks -1 show during the intro; the others
                        // appear after the panel is revealed.
                        steeringAgent.paintAt(canvas2D, 0, 0);
                    }
                }
                this.paintPortrait(canvas2D);
                MainCanvas.resetClipToScreen(canvas2D);
            }
            else {
                if (this.spacing == 21) {
                    // Mode 21's frame is inflated by 4 pixels on every side around the fixed
                    // width.
                    PanelRenderer.drawFrameBgC(canvas2D, GameCanvas.centerX - this.targetHeight / 2 - 4, this.y - 4, this.targetHeight + 8, this.height + 8);
                    MainCanvas.resetClipToScreen(canvas2D);
                }
                else if (this.spacing == 2 || this.spacing == 3 || (this.spacing >= 10 && this.spacing <= 19)) {
                    PanelRenderer.drawFrameBgB(canvas2D, GameCanvas.centerX - this.targetHeight / 2, this.y, this.targetHeight, this.height);
                    MainCanvas.resetClipToScreen(canvas2D);
                }
                else {
                    PanelRenderer.drawCurvedFrame(canvas2D, GameCanvas.centerX - this.currentHeight / 2, this.y, this.currentHeight, this.height, 0);
                    MainCanvas.resetClipToScreen(canvas2D);
                    // The clip limits everything after this to the curved frame's current width,
                    // so contents appear as that width grows.
                    canvas2D.setClip(GameCanvas.centerX - this.currentHeight / 2, 0, this.currentHeight, GameCanvas.screenHeight);
                }
                if (this.spacing == 21) {
                    canvas2D.setColor(-1267638);
                    canvas2D.fillRect(this.x + this.width / 2 - 45, this.y + 13, 90, 16);
                    canvas2D.setColor(-6221);
                    canvas2D.fillRect(this.x + this.width / 2 - 45, this.y + 14, 90, 14);
                    canvas2D.setColor(-1826);
                    canvas2D.fillRect(this.x + this.width / 2 - 45, this.y + 17, 90, 8);
                    // The same 16x16 icon caps both ends of the banner; the right copy uses
                    // transform 2.
                    canvas2D.drawRegion(PanelRenderer.iconSprite53, 0, 0, 16, 16, 0, this.x + this.width / 2 - 45 - 15, this.y + 11 + 2, 0);
                    canvas2D.drawRegion(PanelRenderer.iconSprite53, 0, 0, 16, 16, 2, this.x + this.width / 2 + 45 - 1, this.y + 11 + 2, 0);
                }
                else if (this.spacing == 20) {
                    if (PanelRenderer.unusedSprites62 == null) {
                        // Mode 20's images load lazily on first draw.
                        loadButtonImages();
                    }
                    canvas2D.setColor(-6325937);
                    canvas2D.fillRect(this.x + this.width / 2 - 60, this.y + 13, 120, 16);
                    canvas2D.setColor(-4418715);
                    canvas2D.fillRect(this.x + this.width / 2 - 60, this.y + 14, 120, 14);
                    canvas2D.drawRegion(PanelRenderer.unusedSprites62[0], 0, 0, 16, 16, 0, this.x + this.width / 2 - 60 - 15, this.y + 11 + 2, 0);
                    canvas2D.drawRegion(PanelRenderer.unusedSprites62[0], 0, 0, 16, 16, 2, this.x + this.width / 2 + 60 - 1, this.y + 11 + 2, 0);
                }
                else if (this.colorIndex < 0 || MainCanvas.lowGraphic) {
                    canvas2D.setColor(-805042);
                    canvas2D.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
                }
                else {
                    // For example, colorIndex 2 reads palette entries 6, 7 and 8 for three nested
                    // rectangles, each inset by one pixel.
                    canvas2D.setColor(DialogBox.colorPalette[this.colorIndex * 3]);
                    canvas2D.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
                    canvas2D.setColor(DialogBox.colorPalette[this.colorIndex * 3 + 1]);
                    canvas2D.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
                    canvas2D.setColor(DialogBox.colorPalette[this.colorIndex * 3 + 2]);
                    canvas2D.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
                    PanelRenderer.textureSlot105.drawFrame(this.colorIndex, this.x + 15, this.y + 11 + 10, 0, 3, canvas2D);
                    PanelRenderer.textureSlot105.drawFrame(this.colorIndex, this.x + 15 + (this.width - 28), this.y + 11 + 10, 2, 3, canvas2D);
                }
                PanelRenderer.drawGlowText(canvas2D, this.titleText, this.x + this.width / 2, this.y + 15, 2, 6, 5);
                // Text starts 10 pixels below the top bar; each line then advances by
                // MainCanvas.lineHeight, so the entries begin under the last line.
                int n = this.y + MainCanvas.topBarHeight + 10;
                if (this.labels != null) {
                    for (int k = 0; k < this.labels.length; ++k) {
                        // In mode 0, the first line acts as a centred heading in the title font.
                        if (k == 0 && this.spacing == 0) {
                            Fonts.titleFont.drawText(canvas2D, this.labels[k], this.x + this.width / 2, n, 2);
                        }
                        else {
                            this.font.drawText(canvas2D, this.labels[k], this.x + 15, n, 0);
                        }
                        n += MainCanvas.lineHeight;
                    }
                }
                if (this.options != null) {
                    if (this.spacing == 20) {
                        this.paintGridOptions(canvas2D, n);
                    }
                    else {
                        this.paintOptions(canvas2D, n);
                    }
                }
                for (int l = 0; l < this.reserveItems.size(); ++l) {
                    final SteeringAgent steeringAgent;
                    // Effects not held at -1 are drawn above the contents, so reveal sparkles
                    // cover the rows they mark.
                    if ((steeringAgent = (SteeringAgent)this.reserveItems.get(l)).pauseTicks != -1) {
                        steeringAgent.paint(canvas2D);
                        steeringAgent.paintAt(canvas2D, 0, 0);
                    }
                }
                if (this.items != null) {
                    for (int buttonIndex = 0; buttonIndex < this.items.size(); ++buttonIndex) {
                        final Button button;
                        (button = (Button)this.items.get(buttonIndex)).draw(canvas2D, button.posX, button.posY);
                    }
                }
            }
        }
    }
    
    /**
     * In phase 0, the portrait is cut into three vertical strips, each shifted by that frame's
     * bobOffsets row plus a random shake, with an overlay drawn after the middle strip. Nothing is
     * drawn until the portrait is loaded or once frame passes the table. In phase 1, frame 1 of
     * the portrait is drawn whole and centred.
     */
    private void paintPortrait(final Canvas2D canvas2D) {
        if (this.phase == 0) {
            final int frame;
            if (this.portrait == null || (frame = this.frame) >= this.bobOffsets.length) {
                return;
            }
            int shakeX = 0;
            int shakeY = 0;
            // Shake the portrait harder as the intro goes on
            if (this.frame >= 10 && this.frame < 24) {
                shakeX = Trig.randomNonZero(2);
                shakeY = Trig.randomNonZero(2);
            }
            else if (this.frame >= 24) {
                shakeX = Trig.randomNonZero(3);
                shakeY = Trig.randomNonZero(2);
            }
            for (int i = 0; i < 3; ++i) {
                canvas2D.drawRegion(this.portrait.source, i % 3 * this.portrait.frameWidth / 3, 0, this.portrait.frameWidth / 3, this.portrait.frameHeight, 0, GameCanvas.centerX - this.portrait.frameWidth / 2 + i % 3 * (this.portrait.frameWidth / 3) + shakeX, GameCanvas.centerY - this.portrait.frameHeight / 2 + this.bobOffsets[frame][i % 3] + shakeY, 0);
                if (i == 1) {
                    // The overlay frame cycles with the intro frame modulo its frame count.
                    PanelRenderer.textureSlot114.drawFrame(this.frame % PanelRenderer.textureSlot114.frameCount, GameCanvas.centerX + shakeX, GameCanvas.centerY + shakeY, 0, 3, canvas2D);
                }
            }
        }
        else {
            if (this.phase == 1 && this.portrait != null) {
                this.portrait.drawFrame(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, canvas2D);
            }
        }
    }
    
    /**
     * Draws the caption, a framed box for all rows (skipped in mode 3), and the first optionCount
     * entries. In mode 3, entries are centred in 50-pixel slots; otherwise an icon sits at x+28
     * and text at x+43, one rowHeight per row.
     */
    private void paintOptions(final Canvas2D canvas2D, final int listTop) {
        this.font.drawText(canvas2D, this.caption, this.x + 15, listTop, 0);
        if (this.spacing != 3) {
            PanelRenderer.drawFramedBox(canvas2D, this.x + 10, listTop + this.rowHeight / 2 + 5, this.width - 20, this.options.length * this.rowHeight, (byte)0, 4);
        }
        int n = listTop + this.rowHeight;
        // Stored every draw because onReset places each reveal effect relative to this value.
        this.listTop = n;
        for (int i = 0; i < this.optionCount; ++i) {
            // Guards against optionCount exceeding the array length.
            if (i < this.options.length) {
                final Character2 option = this.options[i];
                if (this.spacing == 3) {
                    option.draw(canvas2D, this.x + this.width / 2, n + 16);
                    n += 50;
                }
                else {
                    if (option.kind == 99) {
                        canvas2D.drawImage(PanelRenderer.iconSprite15, this.x + 28, n + this.rowHeight / 4 + 1, 3);
                        PanelRenderer.fontForStyle(option.nameColor).drawText(canvas2D, new StringBuffer(" ").append(option.count).append(option.name).toString(), this.x + 42, n, 0);
                    }
                    else {
                        option.draw(canvas2D, this.x + 28, n + this.rowHeight / 4);
                        String s = new StringBuffer(String.valueOf(option.count)).append(" ").append(option.name).toString();
                        if (option.kind == 3) {
                            s = option.name;
                        }
                        PanelRenderer.drawStringWithBorder(canvas2D, s, this.x + 43, n, 0, option.nameColor);
                    }
                    n += this.rowHeight;
                }
            }
        }
    }
    
    /**
     * Draws a 3-column grid in mode 20. Each full row of three gets alternating fills, side images
     * and a marker cut from image 4 at 17 pixels per row. Each cell gets a background and, once
     * revealed and if spriteKind is not negative, its icon and count. Rows are sized by
     * options.length / 3, so a partial last row gets cells but no row background.
     */
    private void paintGridOptions(final Canvas2D canvas2D, final int listTop) {
        if (PanelRenderer.unusedSprites62 == null) {
            loadButtonImages();
        }
        for (int i = 0; i < this.options.length / 3; ++i) {
            canvas2D.setColor(DialogBox.buttonColors[0 + i % 2]);
            canvas2D.fillRect(this.x + this.width / 2 - 50, listTop + i * this.rowHeight, 100, 36);
            canvas2D.setColor(DialogBox.buttonColors[2 + i % 2]);
            canvas2D.fillRect(this.x + this.width / 2 - 49, listTop + i * this.rowHeight + 1, 98, 34);
            canvas2D.drawRegion(PanelRenderer.unusedSprites62[1 + i % 2], 0, 0, 36, 36, 0, this.x + this.width / 2 - 80, listTop + i * this.rowHeight, 0);
            canvas2D.drawRegion(PanelRenderer.unusedSprites62[1 + i % 2], 0, 36, 36, 36, 0, this.x + this.width / 2 + 80 - 36, listTop + i * this.rowHeight, 0);
            canvas2D.drawRegion(PanelRenderer.unusedSprites62[4], 0, i * 17, 13, 17, 0, this.x + this.width / 2 - 70, listTop + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }
        for (int j = 0; j < this.options.length; ++j) {
            // Columns sit at centre - rowHeight, centre and centre + rowHeight. With rowHeight 44,
            // entry 4 is column 1, row 1, so cellX is the centre and cellY is listTop + 22 + 44 -
            // 4 = listTop + 62.
            final int cellX = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (j % 3);
            final int cellY = listTop + this.rowHeight / 2 + this.rowHeight * (j / 3) - 4;
            // The cell background alternates between the two 30-pixel halves of image 3 by row
            // parity.
            canvas2D.drawRegion(PanelRenderer.unusedSprites62[3], 0, j / 3 % 2 * 30, 30, 30, 0, cellX, cellY, 3);
            if (j < this.optionCount && this.options[j].spriteKind >= 0) {
                if (this.options[j].kind == 99) {
                    canvas2D.drawImage(PanelRenderer.iconSprite15, cellX, cellY - 3, 3);
                }
                else {
                    this.options[j].draw(canvas2D, cellX, cellY - 3);
                }
                PanelRenderer.fontForStyle(this.options[j].nameColor).drawText(canvas2D, new StringBuffer(String.valueOf(this.options[j].count)).toString(), cellX - 1, cellY + 3, 0);
            }
        }
    }
    
    /**
     * Loads five images whose path ends in the index 0 to 4; draw and paintGridOptions call it
     * only when the array is still null.
     */
    private static void loadButtonImages() {
        PanelRenderer.unusedSprites62 = new ScalableImage[5];
        for (int i = 0; i < PanelRenderer.unusedSprites62.length; ++i) {
            PanelRenderer.unusedSprites62[i] = ScalableImage.loadResource(new StringBuffer("/interface/diavongquay").append(i).append(".png").toString());
        }
    }
    
    @Override
    public final void onReset() {
        // Steps every effect and drops arrived ones; i is decremented after a removal so the
        // element that shifts into slot i is not skipped.
        for (int i = 0; i < this.reserveItems.size(); ++i) {
            final SteeringAgent steeringAgent;
            (steeringAgent = (SteeringAgent)this.reserveItems.get(i)).step();
            if (steeringAgent.arrived) {
                this.reserveItems.remove(steeringAgent);
                --i;
            }
        }
        if (this.spacing == 22) {
            ++this.lifeFrames;
            if (this.options != null) {
                boolean b = true;
                for (int j = 0; j < this.options.length; ++j) {
                    final Actor actor = this.options[j];
                    // An entry stops at no limit; it simply keeps rising and leaves the drawn band
                    // at y 120.
                    actor.y += this.scrollStep;
                    if (actor.y < 0) {
                        b = false;
                    }
                }
                // settledFrames only advances once every entry has y of 0 or more. With five
                // entries at step 4, the last starts at -96 and reaches 0 on frame 24, so the
                // popup closes on about frame 63, within the 200-frame cap.
                if (b && ++this.settledFrames >= 40) {
                    MainCanvas.popup = null;
                }
            }
            else {
                MainCanvas.popup = null;
            }
            if (this.lifeFrames >= 200) {
                MainCanvas.popup = null;
            }
            return;
        }
        // While closing, only the shrink runs; input, widgets and reveals pause.
        if (this.closing) {
            this.shrink();
            return;
        }
        this.updateGrowth();
        if (MainCanvas.keyboardAvailable()) {
            this.activateSelected();
        }
        this.updateWidgets();
        if (this.spacing == 21) {
            ++this.frame;
            if (this.phase == 0) {
                // Phase 0 lasts one frame per bobOffsets row (38), then phase 1 holds for 3 frames
                // before input opens in phase 2.
                if (this.frame >= this.bobOffsets.length) {
                    this.phase = 1;
                    this.frame = 0;
                }
                final SpriteFrame spriteFrame;
                if (this.frame % 5 == 0 && this.portrait == null && (spriteFrame = SpriteCache.getSprite(this.channel, SpriteCache.sprites23000, (short)23000)) != null && spriteFrame.image != null) {
                    this.portrait = new FrameSequence(spriteFrame.image, 2);
                }
            }
            else if (this.phase == 1 && this.frame >= 3) {
                this.phase = 2;
            }
        }
        else if (this.spacing == 1 || this.spacing == 2 || (this.spacing >= 10 && this.spacing <= 19)) {
            if (this.optionCount < this.options.length) {
                ++this.frame;
                // Each reveal takes 10 frames: the effect spawns at frame 2 of the cycle on the
                // row the next entry will fill, and the entry appears at frame 0 of the next
                // cycle; entry 0 gets its effect at frame 2 and shows at frame 10.
                if (this.frame % 10 == 2) {
                    this.reserveItems.add(GameScene.createSimpleEffect((short)53, this.x + 30, this.listTop + this.optionCount * this.rowHeight, (byte)0));
                }
                if (this.frame % 10 == 0) {
                    ++this.optionCount;
                }
            }
        }
        else if (this.spacing == 20 && this.optionCount < this.options.length) {
            ++this.frame;
            if (this.frame % 10 == 2) {
                final int cellX = this.x + this.width / 2 - this.rowHeight + this.rowHeight * (this.optionCount % 3);
                // The cell centre follows paintGridOptions' formula, taking the list top as y +
                // topBarHeight + 10.
                final int cellY = this.y + MainCanvas.topBarHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.optionCount / 3) - 4;
                this.reserveItems.add(GameScene.createSimpleEffect((short)53, cellX, cellY, (byte)0));
            }
            if (this.frame % 10 == 0) {
                ++this.optionCount;
            }
        }
    }
    
    @Override
    public final void activateSelected() {
        if (this.spacing == 22) {
            return;
        }
        if (this.spacing == 21 && this.phase != 2) {
            return;
        }
        final int selectedIndex = this.selectedIndex;
        final int size = this.items.size();
        if (MainCanvas.isActionHeld(0)) {
            --this.selectedIndex;
            MainCanvas.releaseAction(0);
        }
        else if (MainCanvas.isActionHeld(2)) {
            ++this.selectedIndex;
            MainCanvas.releaseAction(2);
        }
        // Selection is kept within the item range before it is used to index the item list.
        this.selectedIndex = PanelRenderer.clamp(this.selectedIndex, size - 1, false);
        if (selectedIndex != this.selectedIndex && MainCanvas.keyboardAvailable()) {
            // Landing on a button with an empty label sends the selection back to the first item.
            if (((Button)this.items.get(this.selectedIndex)).label.length() <= 0) {
                this.selectedIndex = 0;
            }
            // Exactly one button is marked hovered: the selected one.
            for (int i = 0; i < size; ++i) {
                final Button button = (Button)this.items.get(i);
                if (i == this.selectedIndex) {
                    button.hovered = true;
                }
                else {
                    button.hovered = false;
                }
            }
        }
        if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Button)this.items.get(this.selectedIndex)).performAction();
            }
        }
    }
    
    @Override
    public final void updateWidgets() {
        if (this.spacing == 22) {
            return;
        }
        if (this.spacing == 21 && this.phase != 2) {
            return;
        }
        super.updateWidgets();
    }
    
    /**
     * Releases the static state; initPalettes must run again before any banner or grid is drawn.
     */
    public static void clears() {
        DialogBox.previousChoice = null;
        DialogBox.colorPalette = null;
        DialogBox.buttonColors = null;
    }
}
