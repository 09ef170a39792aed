/*
 * Builds, animates and draws a reward dialog whose layout and behaviour are chosen by the mode
 * stored in depth. setup sizes and centres the panel, picks a caption and ribbon colour, and adds
 * the buttons. setupAt instead attaches reward lines to a character and logs each one. Each frame,
 * clearState advances burst effects and the mode's animation: it reveals rows one by one, steps
 * the box-opening phases, or scrolls lines upward until they time out. drawOverlay then paints
 * from the same visibleCount, step and phase fields. Input is ignored in mode 22, and in mode 21
 * until phase 2.
 */
package game14;

/**
 * Reward dialog. Depending on `depth`, the same class shows a reward list,
 * a box-opening animation (21), a reward wheel grid (20) or reward lines
 * floating above a character (22).
 */
public final class ChoiceDialog extends MessageBox {

    // Ribbon colors, 3 per color index
    private static int[] palette;
    /**
     * Four colours used only by drawGrid: indices 0 and 1 are the outer row fills, alternating by
     * row, and 2 and 3 are the matching inner fills.
     */
    private static int[] accentPalette;
    /**
     * Rewards for the current mode; drawing reads damage, name, kind, fontStyle, colorCode and
     * posY from each entry.
     */
    private Bullet[] items;
    private String caption;
    private Character anchor;
    /**
     * How many leading rewards are drawn; set to the full length in modes 0, 3 and 21, otherwise
     * raised by one every ten update steps.
     */
    private int visibleCount;
    /**
     * Update counter: in mode 21 phase 0 it indexes frames, and in the reveal modes step % 10
     * times bursts and reveals.
     */
    private int step;
    /**
     * Y of the first reward row, recorded by drawItems so clearState can place a burst on the row
     * about to appear.
     */
    private int listTop;
    /**
     * Pixels each floating line rises per update in mode 22: 3, or 4 when there are five or more
     * rewards.
     */
    private int scrollSpeed;
    /**
     * Updates counted after every line has reached posY 0 in mode 22; at 40 the overlay is closed.
     */
    private int idleFrames;
    /**
     * Total updates in mode 22; at 200 the overlay is closed whatever the lines are doing.
     */
    private int ageFrames;
    /**
     * Passed to SpriteLoader with frame 23000 to fetch the mode 21 box image.
     */
    private short zoneId;
    /**
     * Box image for mode 21; stays null if loading fails, and clearState retries the load every
     * five steps.
     */
    private Animation sprite;
    /**
     * Shared across dialogs; mode 1 compares its typeId and category with owned items to decide
     * whether to offer the open-next button.
     */
    public static Item lastSelected = null;
    /**
     * Selects a colour triple in palette and a frame in ribbonIcons for the header ribbon; a
     * negative value means the plain rounded header.
     */
    private byte colorIndex;
    /**
     * Mode 21 stage: 0 shows the shaking box, 1 shows the opened sprite frame, 2 shows the normal
     * panel and accepts input.
     */
    private byte phase;
    // Vertical offsets of the three sprite columns for each opening frame
    private int[][] frames;

    static {
        // Runs once at class load, so the palettes exist before any dialog is drawn.
        Static.regClass(3);
        initClasses();
    }

    /**
     * Allocates fresh arrays each call; clears() nulls them, so this must run again before a
     * ribbon or grid is drawn. palette holds six colour triples (18 values).
     */
    public static void initPalettes() {
        palette = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
        accentPalette = new int[]{-1392245, -3563155, -863583, -2968700};
    }

    public static void initClasses() {
        Loader.add(59);
        initPalettes();
    }

    public ChoiceDialog() {
        this.caption = "";
        this.anchor = null;
        this.visibleCount = 0;
        this.colorIndex = (byte) -1;
        this.phase = (byte) 0;
        // 38 rows, one per phase 0 step, each giving the vertical pixel offset of the left, middle
        // and right sprite column. The outer columns move opposite each other by one pixel, first
        // in a six-step cycle and later in a three-step cycle.
        this.frames = new int[][]{new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3], new int[]{1, 0, -1}, new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3], new int[]{1, 0, -1}, new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[]{-1, 0, 1}, new int[3], new int[3], new int[]{1, 0, -1}, new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}, new int[3], new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}, new int[]{-1, 0, 1}, new int[3], new int[]{1, 0, -1}};
    }

    /**
     * Must be called before each showing: it resets items, buttons, size and position for the
     * given mode. Later drawing and updating rely on visibleCount, rowHeight and colorIndex as set
     * here.
     */
    public final void setup(byte mode, String title, String message, Bullet[] rewards, short zoneId) {
        this.sprite = null;
        this.depth = mode;
        this.items = rewards;
        this.title = title;
        this.zoneId = zoneId;
        this.rowHeight = 22;
        // Drops bursts and markers left from a previous showing, so they are not advanced or drawn
        // again.
        this.pendingItems.removeAll();
        this.font = Fonts.FontRenderer;
        this.step = 0;
        reset();
        this.children = new ObjectList();
        // Modes 0 and 3 show every reward at once, with no reveal animation.
        if (mode == 0 || mode == 3) {
            this.caption = TextResources.RewardLabel ;
            this.visibleCount = rewards.length;
        } else if (mode == 1 || mode == 2 || mode >= 10) {
            // Reveal modes use taller 26 px rows and start with no rewards visible; clearState
            // adds them one at a time.
            this.rowHeight = 26;
            this.caption = TextResources.ReceivedLabel ;
            this.visibleCount = 0;
            if (mode >= 10 && mode < 20) {
                // Modes 10 to 19 map to colour indices 0 to 9, e.g. mode 12 gives index 2; the
                // clamp further down limits this to the available ribbon frames.
                this.colorIndex = (byte) (mode - 10);
            }
            if (mode == 1) {
                // offer to open the next one while more of the same item remain
                boolean hasMore = false;
                // Finds the first owned entity with the same typeId and category as lastSelected;
                // the button appears only if more than one of it remains. Every entity is cast to
                // Item.
                if (lastSelected != null) {
                    int i = 0;
                    while (true) {
                        if (i >= LocalPlayer.entities.size()) {
                            break;
                        }
                        Item owned = (Item) LocalPlayer.entities.get(i);
                        if ((owned.typeId == lastSelected.typeId) && owned.category == lastSelected.category) {
                            hasMore = owned.count > 1;
                            break;
                        } else {
                            i++;
                        }
                    }
                }
                if (hasMore) {
                    // Button ids 11 (open next) and 10 (close) are passed with this dialog to the
                    // Button constructor.
                    Button openNextButton = new Button(TextResources.OpenNext, 11, this);
                    this.children.add(openNextButton);
                }
            } else if (mode == 21) {
                this.sprite = null;
                // All rewards count as visible at once, but drawOverlay shows the panel only after
                // the opening reaches phase 2; a failed sprite load here is retried by clearState.
                this.visibleCount = rewards.length;
                SpriteFrame frame = SpriteLoader.loadFrame(zoneId, SpriteLoader.bankId, (short) 23000);
                if (frame != null && frame.image != null) {
                    this.sprite = new Animation(frame.image, 2);
                }
                // The marker starts at the screen centre, where the box animation is drawn.
                this.pendingItems.add(GameScene2.createMarker(GameLoopCanvas.centerX, GameLoopCanvas.centerY));
            }
        }
        this.closeButton = new Button(TextResources.Close, 10, this);
        this.children.add(this.closeButton);
        this.labels = null;
        // Width starts at 160 and grows to the widest reward text plus 60, e.g. text measuring 130
        // px gives 190; it is then capped at the screen width.
        this.width = 160;
        if (rewards != null) {
            for (int i2 = 0; i2 < rewards.length; i2++) {
                // Same text format as drawItems: damage, a space, then name; kind 3 shows only the
                // name.
                String text = rewards[i2].damage + " " + rewards[i2].name ;
                if (rewards[i2].kind == 3) {
                    text = rewards[i2].name ;
                }
                int measureWidth = Fonts.labelFont.measureWidth(text);
                if (measureWidth + 60 > this.width) {
                    this.width = measureWidth + 60;
                }
            }
        }
        if (this.width > GameLoopCanvas.screenWidth) {
            this.width = GameLoopCanvas.screenWidth;
        }
        // The grid ignores the measured width and uses a fixed 190 px width and 44 px rows.
        if (mode == 20) {
            this.width = 190;
            this.rowHeight = 44;
        }
        int lineCount = 0;
        if (message != null && message.length() > 0) {
            // Wrapped 20 px narrower than the panel to leave side margins.
            this.labels = this.font.wrapText(message, this.width - 20);
            lineCount = this.labels.length;
        }
        // Message lines, extra space, one button and one caption row, plus the top bar; reward
        // rows are added below.
        this.height = lineCount * GameCanvas.lineHeight + this.extraHeight + Button.defaultHeight + this.rowHeight;
        this.height += GameCanvas.topBarHeight;
        if (rewards != null) {
            if (mode == 3) {
                // 50 px per reward, matching the row step drawItems uses in mode 3.
                this.height += rewards.length * 50;
                if (rewards != null) {
                    for (int i4 = 0; i4 < rewards.length; i4++) {
                        // Each pass overwrites colorIndex, so the last reward's colorCode minus
                        // 500 decides the ribbon, e.g. 502 gives 2.
                        this.colorIndex = (byte) (rewards[i4].colorCode - 500);
                    }
                }
            } else if (mode == 20) {
                // Replaces the whole height: length / 3 + 1 rows, e.g. 7 rewards give 3 rows of 44
                // px plus one button height.
                this.height = Button.defaultHeight + ((rewards.length / 3) + 1) * this.rowHeight;
            } else {
                this.height += rewards.length * this.rowHeight;
            }
        }
        // Keeps colorIndex within the ribbon icon frames when the full graphics are in use.
        if (!GameCanvas.lowGraphic && this.colorIndex >= Gfx.ribbonIcons.frameCount) {
            this.colorIndex = (byte) (Gfx.ribbonIcons.frameCount - 1);
        }
        // currentWidth starts at 5 below the full target width; the default panel style draws and
        // clips to currentWidth.
        this.targetWidth = this.width;
        this.currentWidth = 5;
        // Centred on screen, with y shifted 5 px upward.
        this.x = GameLoopCanvas.centerX - (this.width / 2);
        this.y = (GameLoopCanvas.centerY - (this.height / 2)) - 5;
        layoutButtons(-2, false);
    }

    /**
     * Mode 22 entry point: lines float up from the anchor instead of a panel. Each reward is also
     * logged through loginScreen, after a header entry.
     */
    public final void setupAt(byte mode, String title, String header, Bullet[] rewards, short zoneId, Character anchor) {
        Bullet reward;
        this.sprite = null;
        this.depth = mode;
        this.items = rewards;
        this.title = title;
        this.zoneId = zoneId;
        this.anchor = anchor;
        this.scrollSpeed = 3;
        if (this.items.length >= 5) {
            this.scrollSpeed = 4;
        }
        GameCanvas.loginScreen.addEntry(TextResources.SuperBoss , "", "-- " + header + " --", (byte) 1, false, 0);
        for (int i = 0; i < this.items.length; i++) {
            (reward = this.items[i]).posY = 0 - (i * 24);
            String text = reward.damage + " " + reward.name ;
            if (reward.kind == 3) {
                text = reward.name ;
            }
            GameCanvas.loginScreen.addEntry(TextResources.SuperBoss , "", text, (byte) 1, false, 5);
        }
    }

    public final void drawOverlay(Painter graphics) {
        // Lines are drawn only while posY is in 0 to 119; y is anchor.posY - 52 - posY, so a
        // growing posY moves them upward.
        if (this.depth == 22) {
            for (int i = 0; i < this.items.length; i++) {
                Bullet reward = this.items[i];
                if (reward.posY >= 0 && reward.posY < 120) {
                    // Kind 99 uses the special icon and joins damage and name with no space, in
                    // the font for its fontStyle.
                    if (reward.kind == 99) {
                        graphics.drawImage(Gfx.specialItemIcon, this.anchor.posX, (this.anchor.posY - 52) - reward.posY, 3);
                        String text = " " + reward.damage + reward.name ;
                        Gfx.getFontByStyle(reward.fontStyle).drawText(graphics, text, this.anchor.posX + 14, (this.anchor.posY - 56) - reward.posY, 0);
                    } else {
                        reward.drawAt(graphics, this.anchor.posX, (this.anchor.posY - 52) - reward.posY);
                        String text = reward.damage + " " + reward.name ;
                        if (reward.kind == 3) {
                            text = reward.name ;
                        }
                        Gfx.drawHaloText(graphics, text, this.anchor.posX + 15, (this.anchor.posY - 56) - reward.posY, 0, reward.fontStyle);
                    }
                }
            }
            return;
        }
        GameCanvas.applyCamera(graphics);
        // While the box is opening, only markers with pathLength -1 and the box sprite are drawn,
        // with no panel or text.
        if (this.depth == 21 && (this.phase == 0 || this.phase == 1)) {
            for (int i2 = 0; i2 < this.pendingItems.size(); i2++) {
                SteeringAgent agent = (SteeringAgent) this.pendingItems.get(i2);
                if (agent.pathLength == -1) {
                    agent.drawAt(graphics, 0, 0);
                }
            }
            drawFrame(graphics);
            GameCanvas.applyCamera(graphics);
            return;
        } else if (this.depth == 21) {
            // Backgrounds by mode: an opened box uses style C with a 4 px margin, and modes 2, 3
            // and 10 to 19 use style B at full width.
            Gfx.drawBackgroundC(graphics, (GameLoopCanvas.centerX - (this.targetWidth / 2)) - 4, this.y - 4, this.targetWidth + 8, this.height + 8);
            GameCanvas.applyCamera(graphics);
        } else if (this.depth == 2 || this.depth == 3 || (this.depth >= 10 && this.depth <= 19)) {
            Gfx.drawBackgroundB(graphics, GameLoopCanvas.centerX - (this.targetWidth / 2), this.y, this.targetWidth, this.height);
            GameCanvas.applyCamera(graphics);
        } else {
            // Modes 0, 1 and 20 draw a border at currentWidth and clip to it over the full screen
            // height, so the contents appear as the width grows.
            Gfx.drawPanelBorder(graphics, GameLoopCanvas.centerX - (this.currentWidth / 2), this.y, this.currentWidth, this.height, 0);
            GameCanvas.applyCamera(graphics);
            graphics.setClip(GameLoopCanvas.centerX - (this.currentWidth / 2), 0, this.currentWidth, GameLoopCanvas.screenHeight);
        }
        Painter canvas = graphics;
        if (this.depth == 21) {
            canvas.setColor(-1267638);
            canvas.fillRect((this.x + (this.width / 2)) - 45, this.y + 13, 90, 16);
            canvas.setColor(-6221);
            canvas.fillRect((this.x + (this.width / 2)) - 45, this.y + 14, 90, 14);
            canvas.setColor(-1826);
            canvas.fillRect((this.x + (this.width / 2)) - 45, this.y + 17, 90, 8);
            // The same 16×16 cap region is drawn at both ends of the 90 px bar, the right one with
            // transform 2.
            canvas.drawRegion(Gfx.ribbonCap, 0, 0, 16, 16, 0, (((this.x + (this.width / 2)) - 45) - 15) + 0, ((this.y + 11) + 2) + 0, 0);
            canvas.drawRegion(Gfx.ribbonCap, 0, 0, 16, 16, 2, ((this.x + (this.width / 2)) + 45) - 1, ((this.y + 11) + 2) + 0, 0);
        } else if (this.depth == 20) {
            if (Gfx.wheelImages == null) {
                loadButtonImages();
            }
            canvas.setColor(-6325937);
            canvas.fillRect((this.x + (this.width / 2)) - 60, this.y + 13, 120, 16);
            canvas.setColor(-4418715);
            canvas.fillRect((this.x + (this.width / 2)) - 60, this.y + 14, 120, 14);
            canvas.drawRegion(Gfx.wheelImages[0], 0, 0, 16, 16, 0, (((this.x + (this.width / 2)) - 60) - 15) + 0, ((this.y + 11) + 2) + 0, 0);
            canvas.drawRegion(Gfx.wheelImages[0], 0, 0, 16, 16, 2, ((this.x + (this.width / 2)) + 60) - 1, ((this.y + 11) + 2) + 0, 0);
        } else if (this.colorIndex >= 0 && !GameCanvas.lowGraphic) {
            // Three nested rectangles, each inset by 1 px, take the outer, middle and inner
            // colours of the selected triple.
            canvas.setColor(palette[this.colorIndex * 3]);
            canvas.fillRect(this.x + 16, this.y + 11, this.width - 30, 20);
            canvas.setColor(palette[(this.colorIndex * 3) + 1]);
            canvas.fillRect(this.x + 17, this.y + 12, this.width - 32, 18);
            canvas.setColor(palette[(this.colorIndex * 3) + 2]);
            canvas.fillRect(this.x + 18, this.y + 13, this.width - 34, 16);
            Gfx.ribbonIcons.drawFrame(this.colorIndex, this.x + 15 + 0, ((this.y + 11) + 10) + 0, 0, 3, canvas);
            Gfx.ribbonIcons.drawFrame(this.colorIndex, ((this.x + 15) + (this.width - 28)) + 0, ((this.y + 11) + 10) + 0, 2, 3, canvas);
        } else {
            canvas.setColor(-805042);
            canvas.fillRoundRect(this.x + 10, this.y + 12, this.width - 20, 16);
        }
        Gfx.drawOutlinedText(graphics, this.title , this.x + (this.width / 2), this.y + 15, 2, 6, 5);
        // Content starts 10 px below the top bar; in mode 0 only the first message line is centred
        // in labelFont.
        int rowY = this.y + GameCanvas.topBarHeight + 10;
        if (this.labels != null) {
            for (int i4 = 0; i4 < this.labels.length; i4++) {
                if (i4 == 0 && this.depth == 0) {
                    Fonts.labelFont.drawText(graphics, this.labels[i4], this.x + (this.width / 2), rowY, 2);
                } else {
                    this.font.drawText(graphics, this.labels[i4], this.x + 15, rowY, 0);
                }
                rowY += GameCanvas.lineHeight;
            }
        }
        if (this.items != null) {
            if (this.depth == 20) {
                drawGrid(graphics, rowY);
            } else {
                drawItems(graphics, rowY);
            }
        }
        // Only markers still moving (pathLength not -1) are drawn here; stopped ones are drawn
        // only during the mode 21 opening.
        for (int i5 = 0; i5 < this.pendingItems.size(); i5++) {
            SteeringAgent agent = (SteeringAgent) this.pendingItems.get(i5);
            if (agent.pathLength != -1) {
                agent.draw(graphics);
                agent.drawAt(graphics, 0, 0);
            }
        }
        if (this.children != null) {
            for (int i6 = 0; i6 < this.children.size(); i6++) {
                Button button = (Button) this.children.get(i6);
                button.draw(graphics, button.x, button.y);
            }
        }
    }

    /**
     * Phase 0 splits the sprite into three vertical columns, each offset by frames[step]. Nothing
     * is drawn while the sprite is null or step is past the table.
     */
    private void drawFrame(Painter g) {
        if (this.phase == 0) {
            int frame;
            if (this.sprite != null && (frame = this.step) < this.frames.length) {
                // the sprite shakes harder as the opening goes on
                int shakeX = 0;
                int shakeY = 0;
                // Shake starts at step 10 and widens horizontally from step 24.
                if (this.step >= 10 && this.step < 24) {
                    shakeX = TrigMath.randomNonZero(2);
                    shakeY = TrigMath.randomNonZero(2);
                } else if (this.step >= 24) {
                    shakeX = TrigMath.randomNonZero(3);
                    shakeY = TrigMath.randomNonZero(2);
                }
                for (int i = 0; i < 3; i++) {
                    g.drawRegion(this.sprite.rawImage, ((i % 3) * this.sprite.frameWidth) / 3, 0, this.sprite.frameWidth / 3, this.sprite.frameHeight, 0, ((GameLoopCanvas.centerX - (this.sprite.frameWidth / 2)) + ((i % 3) * (this.sprite.frameWidth / 3))) + shakeX, (GameLoopCanvas.centerY - (this.sprite.frameHeight / 2)) + this.frames[frame][i % 3] + shakeY, 0);
                    // The effect is drawn after the middle column, so it covers the left and
                    // middle columns but lies under the right one.
                    if (i == 1) {
                        Gfx.openEffect.drawFrame(this.step % Gfx.openEffect.frameCount, GameLoopCanvas.centerX + shakeX, GameLoopCanvas.centerY + shakeY, 0, 3, g);
                    }
                }
                return;
            }
        } else if (this.phase == 1 && this.sprite != null) {
            // Phase 1 draws frame 1 of the sprite at the screen centre.
            this.sprite.draw(1, GameLoopCanvas.centerX, GameLoopCanvas.centerY, 0, 3, g);
        }
    }

    /**
     * Draws the caption and then the visible rows; outside mode 3, the bordered box is sized for
     * all rewards, not just the visible ones.
     */
    private void drawItems(Painter g, int top) {
        this.font.drawText(g, this.caption , this.x + 15, top, 0);
        if (this.depth != 3) {
            Gfx.drawBorderedBox(g, this.x + 10, top + (this.rowHeight / 2) + 5, this.width - 20, this.items.length * this.rowHeight, (byte) 0, 4);
        }
        int rowY = top + this.rowHeight;
        this.listTop = rowY;
        // Stops at visibleCount or the array length, whichever is smaller.
        for (int i3 = 0; i3 < this.visibleCount && i3 < this.items.length; i3++) {
            Bullet reward = this.items[i3];
            if (this.depth == 3) {
                reward.drawAt(g, this.x + (this.width / 2), rowY + 16);
                rowY += 50;
            } else if (reward.kind == 99) {
                g.drawImage(Gfx.specialItemIcon, this.x + 28, rowY + (this.rowHeight / 4) + 1, 3);
                String text = " " + reward.damage + reward.name ;
                Gfx.getFontByStyle(reward.fontStyle).drawText(g, text, this.x + 42, rowY, 0);
                rowY += this.rowHeight;
            } else {
                reward.drawAt(g, this.x + 28, rowY + (this.rowHeight / 4));
                String text = reward.damage + " " + reward.name ;
                if (reward.kind == 3) {
                    text = reward.name ;
                }
                Gfx.drawHaloText(g, text, this.x + 43, rowY, 0, reward.fontStyle);
                rowY += this.rowHeight;
            }
        }
    }

    /**
     * Three cells per row; cell x is centre - rowHeight + rowHeight × column, so with 44 px rows
     * the columns sit at centre - 44, centre and centre + 44.
     */
    private void drawGrid(Painter g, int top) {
        if (Gfx.wheelImages == null) {
            loadButtonImages();
        }
        // Banded backgrounds are drawn only for full rows of three, e.g. 7 rewards give 2 banded
        // rows while all 7 cells are drawn.
        for (int i2 = 0; i2 < this.items.length / 3; i2++) {
            g.setColor(accentPalette[0 + (i2 % 2)]);
            g.fillRect((this.x + (this.width / 2)) - 50, top + (i2 * this.rowHeight), 100, 36);
            g.setColor(accentPalette[2 + (i2 % 2)]);
            g.fillRect((this.x + (this.width / 2)) - 49, top + (i2 * this.rowHeight) + 1, 98, 34);
            g.drawRegion(Gfx.wheelImages[1 + (i2 % 2)], 0, 0, 36, 36, 0, (this.x + (this.width / 2)) - 80, top + (i2 * this.rowHeight), 0);
            g.drawRegion(Gfx.wheelImages[1 + (i2 % 2)], 0, 36, 36, 36, 0, ((this.x + (this.width / 2)) + 80) - 36, top + (i2 * this.rowHeight), 0);
            // wheelImages[4] is a vertical strip of 17 px tall regions, one per row.
            g.drawRegion(Gfx.wheelImages[4], 0, i2 * 17, 13, 17, 0, (this.x + (this.width / 2)) - 70, (top + (i2 * this.rowHeight) + (this.rowHeight / 2)) - 5, 3);
        }
        for (int i3 = 0; i3 < this.items.length; i3++) {
            int cellX = (this.x + (this.width / 2)) - this.rowHeight + (this.rowHeight * (i3 % 3));
            int cellY = (top + (this.rowHeight / 2) + (this.rowHeight * (i3 / 3))) - 4;
            // The cell background alternates between two 30 px regions by row parity.
            g.drawRegion(Gfx.wheelImages[3], 0, (i3 / 3) % 2 * 30, 30, 30, 0, cellX, cellY, 3);
            if (i3 < this.visibleCount) {
                Bullet reward = this.items[i3];
                // A reward with a negative colorCode leaves only the empty cell.
                if (reward.colorCode >= 0) {
                    if (reward.kind == 99) {
                        g.drawImage(Gfx.specialItemIcon, cellX, cellY - 3, 3);
                    } else {
                        reward.drawAt(g, cellX, cellY - 3);
                    }
                    Gfx.getFontByStyle(reward.fontStyle).drawText(g, reward.damage + "", cellX - 1, cellY + 3, 0);
                }
            }
        }
    }

    private static void loadButtonImages() {
        // Loaded on first use by either grid or ribbon drawing; five images, indexed 0 to 4, with
        // the index appended to the path.
        Gfx.wheelImages = new SpriteImage[5];
        for (int i = 0; i < Gfx.wheelImages.length; i++) {
            Gfx.wheelImages[i] = SpriteImage.loadResource("/interface/diavongquay" + i + ".png");
        }
    }

    /**
     * Per-frame update: it advances every burst and removes those that report blocked, stepping i
     * back so the next entry is not skipped.
     */
    public final void clearState() {
        for (int i = 0; i < this.pendingItems.size(); i++) {
            SteeringAgent agent = (SteeringAgent) this.pendingItems.get(i);
            agent.advance();
            if (agent.blocked) {
                this.pendingItems.remove(agent);
                i--;
            }
        }
        // Mode 22 closes the overlay when there are no items, 40 updates after every line reaches
        // 0, or after 200 updates. E.g. 5 lines at speed 4: the last line reaches 0 at update 24,
        // and the overlay closes at update 63.
        if (this.depth == 22) {
            this.ageFrames++;
            if (this.items != null) {
                boolean allVisible = true;
                for (int i2 = 0; i2 < this.items.length; i2++) {
                    Bullet reward = this.items[i2];
                    reward.posY += this.scrollSpeed;
                    if (reward.posY < 0) {
                        allVisible = false;
                    }
                }
                if (allVisible) {
                    this.idleFrames++;
                    if (this.idleFrames >= 40) {
                        GameCanvas.overlayScreen = null;
                    }
                }
            } else {
                GameCanvas.overlayScreen = null;
            }
            if (this.ageFrames >= 200) {
                GameCanvas.overlayScreen = null;
                return;
            }
            return;
        }
        // While closing, only the shrink runs; reveals and phases pause.
        if (this.closing) {
            shrinkWindow();
            return;
        }
        growWindow();
        if (GameCanvas.canUseTouch()) {
            activateSlot();
        }
        handleSlotClicks();
        // Phase 0 lasts until step reaches the 38 frames, then phase 1 lasts 3 steps before phase
        // 2. The sprite load is retried whenever step is a multiple of 5.
        if (this.depth == 21) {
            this.step++;
            if (this.phase == 0) {
                if (this.step >= this.frames.length) {
                    this.phase = (byte) 1;
                    this.step = 0;
                }
                if (this.step % 5 == 0 && this.sprite == null) {
                    SpriteFrame frame = SpriteLoader.loadFrame(this.zoneId, SpriteLoader.bankId, (short) 23000);
                    if (frame != null && frame.image != null) {
                        this.sprite = new Animation(frame.image, 2);
                        return;
                    }
                    return;
                }
                return;
            } else if (this.phase == 1 && this.step >= 3) {
                this.phase = (byte) 2;
                return;
            } else {
                return;
            }
        } else if (this.depth == 1 || this.depth == 2 || (this.depth >= 10 && this.depth <= 19)) {
            if (this.visibleCount < this.items.length) {
                this.step++;
                // Within each 10-step cycle, a burst appears at step 2 on the row about to be
                // revealed, and the row shows at step 10.
                if (this.step % 10 == 2) {
                    this.pendingItems.add(GameScene2.spawnBurst((short) 53, this.x + 30, this.listTop + (this.visibleCount * this.rowHeight), (byte) 0));
                }
                if (this.step % 10 == 0) {
                    this.visibleCount++;
                    return;
                }
                return;
            }
            return;
        } else if (this.depth != 20 || this.visibleCount >= this.items.length) {
            return;
        } else {
            this.step++;
            if (this.step % 10 == 2) {
                // Same timing for the grid; the burst position repeats drawGrid's cell formula
                // with top = y + topBar + 10.
                this.pendingItems.add(GameScene2.spawnBurst((short) 53, this.x + (this.width / 2) + ((-this.rowHeight) + (this.rowHeight * (this.visibleCount % 3))), (this.y + GameCanvas.topBarHeight + 10 + (this.rowHeight / 2) + (this.rowHeight * (this.visibleCount / 3))) - 4, (byte) 0));
            }
            if (this.step % 10 == 0) {
                this.visibleCount++;
                return;
            }
            return;
        }
    }

    /**
     * Direction 0 moves the selection back and direction 2 forward, clamped to the button range.
     * Landing on a button with an empty label resets the choice to 0, and key 5 activates the
     * selected button.
     */
    public final void activateSlot() {
        if (this.depth == 22) {
            return;
        }
        // In mode 21 buttons respond only once the panel is shown in phase 2.
        if (this.depth != 21 || this.phase == 2) {
            int previous = this.selectedIndex;
            int size = this.children.size();
            if (GameCanvas.isDirectionHeld(0)) {
                this.selectedIndex--;
                GameCanvas.clearDirectionKeys(0);
            } else if (GameCanvas.isDirectionHeld(2)) {
                this.selectedIndex++;
                GameCanvas.clearDirectionKeys(2);
            }
            this.selectedIndex = Gfx.clampIndex(this.selectedIndex, size - 1, false);
            if (previous != this.selectedIndex && GameCanvas.canUseTouch()) {
                if (((Button) this.children.get(this.selectedIndex)).label.length() <= 0) {
                    this.selectedIndex = 0;
                }
                for (int i2 = 0; i2 < size; i2++) {
                    Button button = (Button) this.children.get(i2);
                    if (i2 == this.selectedIndex) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
            }
            if (GameCanvas.keyHeldStates[5]) {
                GameCanvas.clearKeyState(5);
                if (this.children != null && this.selectedIndex < this.children.size()) {
                    ((Button) this.children.get(this.selectedIndex)).activate();
                }
            }
        }
    }

    public final void handleSlotClicks() {
        // Uses the same gating as activateSlot before delegating click handling to the superclass.
        if (this.depth != 22) {
            if (this.depth != 21 || this.phase == 2) {
                super.handleSlotClicks();
            }
        }
    }

    /**
     * Nulls the shared state; initPalettes must run again before another ribbon or grid is drawn.
     */
    public static void clears() {
        lastSelected = null;
        palette = null;
        accentPalette = null;
    }
}
