/*
 * Shows a centred dialog listing creature entries, such as rewards, received items or score
 * popups, and animates how they appear. setup picks the header style and buttons from the type
 * code, and sizes the box from the row text widths and the wrapped message. update runs once per
 * frame: it advances effects, grows or shrinks the box, reveals one row every ten frames, and for
 * type 21 runs a shake-then-reveal sprite sequence before input is allowed. draw reads the fields
 * setup filled in: x and y hold the box width and height, width and height hold its left and top.
 * Type 22 instead uses layoutItems and scrolls rows above an anchor character until it clears
 * GameCanvas2.tertiaryDialog.
 */
package game16;

public final class ChoiceDialog extends Dialog {

    /**
     * Type codes are stored in lineCount, which draw, update and handleInput read; codes 10 to 19
     * are header-colour variants, where type minus 10 becomes colorIndex.
     */
    public static final byte TYPE_REWARD_LIST = 0;
    public static final byte TYPE_SKILL_OVERFLOW = 1;
    public static final byte TYPE_SKILL_CHOICE = 2;
    public static final byte TYPE_BATCH_SELECTABLE = 3;
    public static final byte TYPE_UNIQUE_ITEM = 21;
    public static final byte TYPE_SCORE_LIST = 22;
    /**
     * Value 20 is at least TYPE_FLASH_EFFECT, so setup also sends it through the delayed-reveal
     * branch, but it never gets a colorIndex there.
     */
    public static final byte TYPE_MULTI_ITEM = 20;
    public static final byte TYPE_FLASH_EFFECT = 10;

    /**
     * setup compares this with Player2.enemies by key and category; a match with count above 1
     * adds the extra open-next button.
     */
    public static Item lastMenu;

    /**
     * Three colours per colorIndex, used for the outer, middle and inner header strips; the 18
     * entries cover colorIndex 0 to 5.
     */
    private static int[] palette;
    /**
     * Entries 0 and 1 are the outer band colours and entries 2 and 3 the inner fills;
     * paintPortraits alternates between each pair by row parity.
     */
    private static int[] buttonColors;

    static {
        // Runs once at class load, so the palettes exist before any dialog draws.
        Static.regClass(3);
        cinitclone();
    }

    public static void initPalettes() {
        palette = new int[]{-9426176, -7714290, -7714290, -10158080, -7602176, -4784128, -15400104, -14283131, -12574276, -9947390, -6662127, -3373778, -15727484, -15597386, -13035009, -16513215, -15657359, -15195190};
        buttonColors = new int[]{-1392245, -3563155, -863583, -2968700};
    }

    /**
     * Public so the palettes can be rebuilt after clears() has nulled them.
     */
    public static void cinitclone() {
        Loader.addValue(59);
        initPalettes();
    }

    /**
     * Rows shown by the dialog; their posY is reused as the scroll offset for type 22.
     */
    private Creature[] items21;
    /**
     * Character the type 22 popup is drawn above; only layoutItems sets it.
     */
    private Character2 anchor;
    /**
     * Caption drawn above the row list by paintItems.
     */
    private String message5;
    /**
     * A value of -1 selects the plain rounded header in draw; 0 or more indexes palette and the
     * animIcon frames.
     */
    private byte colorIndex;
    /**
     * Number of rows drawn so far; update raises it by one every ten frames for the delayed-reveal
     * types.
     */
    private int visibleCount;
    /**
     * Type 21 stage: 0 is the shaking strips, 1 a short still frame, 2 the interactive dialog.
     */
    private byte phase;
    private int frame;
    private SpriteFrames image;
    /**
     * Y of the first row, recorded while painting so update can place the sparkle effect on the
     * next row.
     */
    private int listTop;
    /**
     * Frames lived by a type 22 popup; it is closed at 200.
     */
    private int age;
    /**
     * Frames counted after every type 22 row has scrolled to posY 0 or more.
     */
    private int settleCount;
    /**
     * Pixels each type 22 row moves per frame.
     */
    private int scrollStep;
    private short sourceId;

    public ChoiceDialog() {
        // Starting at -1 keeps the plain header unless setup picks a colour.
        this.colorIndex = -1;
        this.message5 = "";
        this.anchor = null;
        this.visibleCount = 0;
        this.phase = 0;
        this.frame = 0;
    }

    /**
     * Prepares the dialog for reuse: it clears old effects, chooses caption, reveal mode and
     * buttons by type, then works out the box size and centres it. Layout has to come last because
     * height depends on rowHeight and the wrapped message.
     */
    public final void setup(byte type, String title, String message, Creature[] items, short senderId) {
        this.image = null;
        // lineCount carries the dialog type for every later frame.
        this.lineCount = type;
        this.items21 = items;
        this.title = title;
        this.sourceId = senderId;
        // Default row height; the reveal types raise it to 26 and type 20 to 44.
        this.rowHeight = 22;
        this.items.clear();
        this.font = Fonts.FontRenderer;
        this.frame = 0;
        reset();
        
        // A fresh list each time; the close button is appended after any type-specific button, so
        // it always comes last.
        this.buttons = new ItemList();
        
        // Reward and batch lists show every row at once.
        if (type == TYPE_REWARD_LIST || type == TYPE_BATCH_SELECTABLE) {
            this.message5 = UiText.RewardLabel;
            this.visibleCount = this.items21.length;
        } else if (type == TYPE_SKILL_OVERFLOW || type == TYPE_SKILL_CHOICE || type >= TYPE_FLASH_EFFECT) {
            this.rowHeight = 26;
            this.message5 = UiText.ReceivedLabel;
            this.visibleCount = 0;
            if (type >= TYPE_FLASH_EFFECT && type < 20) {
                // Example: type 13 gives colorIndex 3, so the header uses palette entries 9, 10
                // and 11.
                this.colorIndex = (byte) (type - TYPE_FLASH_EFFECT);
            }

            if (type == TYPE_SKILL_OVERFLOW) {
                boolean hasStack = false;
                if (lastMenu != null) {
                    // Looks for the stack matching lastMenu; the button appears only when more
                    // than one of that item is held.
                    for (int i = 0; i < Player2.enemies.size(); i++) {
                        Item item = (Item) Player2.enemies.get(i);
                        if (item.key == lastMenu.key && item.category == lastMenu.category) {
                            hasStack = item.count > 1;
                            break;
                        }
                    }
                }
                if (hasStack) {
                    Widget btn = new Widget(UiText.OpenNextButton, 11, this);
                    this.buttons.add(btn);
                }
            } else if (type == TYPE_UNIQUE_ITEM) {
                this.image = null;
                // Type 21 shows all rows at once; its animation comes from the sprite instead.
                this.visibleCount = this.items21.length;
                // The portrait can still be missing here; update retries every fifth frame while
                // phase is 0.
                Sprite frame = ImageLoader.load(this.sourceId, ImageLoader.portraitSheet, (short) 23000);
                if (frame != null && frame.image != null) {
                    this.image = new SpriteFrames(frame.image, 2);
                }
                // This effect belongs to the items list that draw paints during phases 0 and 1.
                SteeringAgent effect = GameState3.createFlashEffect(GameCanvas.centerX, GameCanvas.centerY);
                this.items.add(effect);
            }
        }

        Widget widget = new Widget(UiText.CloseButton, 10, this);
        this.buttons.add(widget);
        // The close button uses action code 10 and also acts as okButton.
        this.okButton = widget;
        
        String[] lines = null;
        // Example: a widest row 130 pixels wide gives 130 + 60 = 190, which replaces the 160
        // minimum.
        int rawWidth = 160; // Min width
        if (items != null) {
            for (int i = 0; i < items.length; i++) {
                String text = new StringBuffer().append(items[i].score).append(" ").append(items[i].name).toString();
                // Type 3 rows show only the name, without the score, and are measured the same way
                // here.
                if (items[i].type == 3) {
                    text = items[i].name;
                }
                int w = Fonts.smallFont.getWidth(text) + 60;
                if (w > rawWidth) {
                    rawWidth = w;
                }
            }
        }
        if (rawWidth > GameCanvas.screenWidth) {
            rawWidth = GameCanvas.screenWidth;
        }

        // Type 20 uses a fixed 190-pixel width that overrides the measured width and the screen
        // cap.
        if (type == TYPE_MULTI_ITEM) {
            rawWidth = 190;
            this.rowHeight = 44;
        }

        int height = 0;
        if (message != null && message.length() > 0) {
            // Wrapping leaves a 10-pixel margin on each side of the text; each wrapped line adds
            // lineHeight to the box height.
            lines = this.font.wrap(message, rawWidth - 20);
            height = lines.length;
        }

        this.labels = lines;
        // x holds the box width and y its height from here on.
        this.x = rawWidth;
        this.y = GameCanvas2.headerHeight + baseHeight + (this.rowHeight + Widget.defaultHeight) + GameCanvas2.lineHeight * height;

        if (this.items21 != null) {
            if (type == TYPE_BATCH_SELECTABLE) {
                // Batch rows are 50 pixels tall, however rowHeight is set.
                this.y += this.items21.length * 50;
                if (items != null) {
                    for (int i = 0; i < items.length; i++) {
                        // The loop leaves colorIndex set from the last item only; for example,
                        // status 502 gives colorIndex 2.
                        this.colorIndex = (byte) (items[i].status - 500);
                    }
                }
            } else if (type == TYPE_MULTI_ITEM) {
                // The height is replaced, not added to: rows of three plus one extra row, so 7
                // items give 7/3 + 1 = 3 rows, 132 pixels plus the default button height.
                this.y = Widget.defaultHeight + ((this.items21.length / 3) + 1) * this.rowHeight;
            } else {
                this.y += this.items21.length * this.rowHeight;
            }
        }

        // Limits colorIndex to the last animIcon frame so the header end caps always index a real
        // frame.
        if (!GameCanvas2.lowGraphic && this.colorIndex >= Draw.animIcon.frameCount) {
            this.colorIndex = (byte)(Draw.animIcon.frameCount - 1);
        }
        this.targetWidth = rawWidth;
        // The box starts 5 pixels wide, and grow() widens currentWidth toward targetWidth.
        this.currentWidth = 5;
        // width and height hold the top-left corner that centres the box on screen.
        this.width = GameCanvas.centerX - this.targetWidth / 2;
        this.height = GameCanvas.centerY - this.y / 2 - 5;
        layoutButtons(-2, false);
    }

    /**
     * Sets up a type 22 score popup: it logs a header line and one line per row to the world map,
     * then stacks the rows below zero so update can scroll them into view.
     */
    public final void layoutItems(byte type, String title, String message, Creature[] items, short senderId, Character2 anchor) {
        this.image = null;
        this.lineCount = type;
        this.items21 = items;
        this.title = title;
        this.sourceId = senderId;
        this.anchor = anchor;
        this.scrollStep = 3;
        // Lists of five or more move 4 pixels a frame, so they settle sooner.
        if (this.items21.length >= 5) {
            this.scrollStep = 4;
        }
        GameCanvas2.worldMap.addEntry(UiText.SuperBossTitle, "", new StringBuffer().append("-- ").append(message).append(" --").toString(), (byte)1, false, 0);
        for (int i = 0; i < this.items21.length; i++) {
            Creature character = this.items21[i];
            // Rows start 24 pixels apart at negative offsets; with step 3, row 2 at -48 reaches 0
            // after 16 frames.
            character.posY = 0 - i * 24;
            String text = new StringBuffer().append(character.score).append(" ").append(character.name).toString();
            if (character.type == 3) {
                text = character.name;
            }
            GameCanvas2.worldMap.addEntry(UiText.SuperBossTitle, "", text, (byte)1, false, 5);
        }
    }

    /**
     * Paints the dialog each frame. Type 22 draws only its rising rows; type 21 before phase 2
     * draws only the sprite; every other case draws frame, header, title, labels, rows, effects
     * and then buttons.
     */
    public final void draw(Painter g) {
        if (this.lineCount == 22) {
            for (int i = 0; i < this.items21.length; i++) {
                Creature character = this.items21[i];
                // Only offsets 0 to 119 are drawn, so rows appear at the anchor and vanish 120
                // pixels above it.
                if (character.posY >= 0 && character.posY < 120) {
                    if (character.type == 99) {
                        // Type 99 rows draw the gold icon, with the score and name joined without
                        // a space.
                        g.drawImage(Draw.goldIcon, this.anchor.posX, this.anchor.posY - 52 - character.posY, 3);
                        Draw.getFont(character.fontId).drawText(g, new StringBuffer().append(" ").append(character.score).append(character.name).toString(), this.anchor.posX + 14, this.anchor.posY - 56 - character.posY, 0);
                    } else {
                        character.drawAt(g, this.anchor.posX, this.anchor.posY - 52 - character.posY);
                        String text = new StringBuffer().append(character.score).append(" ").append(character.name).toString();
                        if (character.type == 3) {
                            text = character.name;
                        }
                        Draw.drawTextWithFont(g, text, this.anchor.posX + 15, (this.anchor.posY - 56) - character.posY, 0, character.fontId);
                    }
                }
            }
            return;
        }
        GameCanvas2.setClipToScreen(g);
        
        // During the sprite sequence only effects in group -1 and the sprite are drawn; the box
        // and buttons wait for phase 2.
        if (this.lineCount == TYPE_UNIQUE_ITEM && (this.phase == 0 || this.phase == 1)) {
            for (int j = 0; j < this.items.size(); j++) {
                SteeringAgent effect = (SteeringAgent) this.items.get(j);
                if (effect.group == -1) {
                    effect.drawOverlay(g, 0, 0);
                }
            }
            paintSprite(g);
            GameCanvas2.setClipToScreen(g);
            return;
        }
        if (this.lineCount == TYPE_UNIQUE_ITEM) {
            // Type 21 gets a rounded box with a 4-pixel margin around the full target size.
            Draw.drawRoundBox(g, GameCanvas.centerX - this.targetWidth / 2 - 4, this.height - 4, this.targetWidth + 8, this.y + 8);
            GameCanvas2.setClipToScreen(g);
        } else if (this.lineCount == TYPE_SKILL_CHOICE || this.lineCount == TYPE_BATCH_SELECTABLE || (this.lineCount >= TYPE_FLASH_EFFECT && this.lineCount <= 19)) {
            Draw.drawButtonFrame(g, GameCanvas.centerX - this.targetWidth / 2, this.height, this.targetWidth, this.y);
            GameCanvas2.setClipToScreen(g);
        } else {
            // Other types draw at currentWidth, and the clip stops content from spilling out while
            // the box is still opening.
            Draw.drawFrame(g, GameCanvas.centerX - this.currentWidth / 2, this.height, this.currentWidth, this.y, 0);
            GameCanvas2.setClipToScreen(g);
            g.setClip(GameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, GameCanvas.screenHeight);
        }

        Painter painter = g;
        // Type 21 has a fixed 90-pixel ribbon header; ribbonCap is drawn at both ends, with
        // transform 0 on the left and 2 on the right.
        if (this.lineCount == 21) {
            painter.setColor(-1267638);
            painter.fillRect(this.width + this.x / 2 - 45, this.height + 13, 90, 16);
            painter.setColor(-6221);
            painter.fillRect(this.width + this.x / 2 - 45, this.height + 14, 90, 14);
            painter.setColor(-1826);
            painter.fillRect(this.width + this.x / 2 - 45, this.height + 17, 90, 8);
            painter.drawRegion(Draw.ribbonCap, 0, 0, 16, 16, 0, (this.width + this.x / 2 - 45) - 15, this.height + 11 + 2, 0);
            painter.drawRegion(Draw.ribbonCap, 0, 0, 16, 16, 2, (this.width + this.x / 2 + 45) - 1, this.height + 11 + 2, 0);
        } else if (this.lineCount == 20) {
            // decorImages loads lazily on first use by type 20.
            if (Draw.decorImages == null) {
                loadSprites();
            }
            painter.setColor(-6325937);
            painter.fillRect(this.width + this.x / 2 - 60, this.height + 13, 120, 16);
            painter.setColor(-4418715);
            painter.fillRect(this.width + this.x / 2 - 60, this.height + 14, 120, 14);
            painter.drawRegion(Draw.decorImages[0], 0, 0, 16, 16, 0, (this.width + this.x / 2 - 60) - 15, this.height + 11 + 2, 0);
            painter.drawRegion(Draw.decorImages[0], 0, 0, 16, 16, 2, (this.width + this.x / 2 + 60) - 1, this.height + 11 + 2, 0);
        } else if (this.colorIndex >= 0 && !GameCanvas2.lowGraphic) {
            // Three nested strips, each one pixel smaller per side; colorIndex 2 uses palette
            // entries 6, 7 and 8.
            painter.setColor(palette[this.colorIndex * 3]);
            painter.fillRect(this.width + 16, this.height + 11, this.x - 30, 20);
            painter.setColor(palette[this.colorIndex * 3 + 1]);
            painter.fillRect(this.width + 17, this.height + 12, this.x - 32, 18);
            painter.setColor(palette[this.colorIndex * 3 + 2]);
            painter.fillRect(this.width + 18, this.height + 13, this.x - 34, 16);
            Draw.animIcon.drawFrame(this.colorIndex, this.width + 15, this.height + 11 + 10, 0, 3, painter);
            Draw.animIcon.drawFrame(this.colorIndex, this.width + 15 + (this.x - 28), this.height + 11 + 10, 2, 3, painter);
        } else {
            painter.setColor(-805042);
            painter.fillRoundRect(this.width + 10, this.height + 12, this.x - 20, 16);
        }

        Draw.drawTitle(g, this.title, this.width + this.x / 2, this.height + 15, 2, 6, 5);

        // Message lines start below the header; on a reward list the first line is centred in the
        // small font.
        int i = this.height + GameCanvas2.headerHeight + 10;
        if (this.labels != null) {
            for (int index = 0; index < this.labels.length; index++) {
                if (index == 0 && this.lineCount == TYPE_REWARD_LIST) {
                    Fonts.smallFont.drawText(g, this.labels[index], this.width + this.x / 2, i, 2);
                } else {
                    this.font.drawText(g, this.labels[index], this.width + 15, i, 0);
                }
                i += GameCanvas2.lineHeight;
            }
        }

        if (this.items21 != null) {
            // Type 20 uses a three-column grid; the others use a vertical list.
            if (this.lineCount == TYPE_MULTI_ITEM) {
                paintPortraits(g, i);
            } else {
                paintItems(g, i);
            }
        }

        for (int j = 0; j < this.items.size(); j++) {
            SteeringAgent agent = (SteeringAgent) this.items.get(j);
            // Effects other than group -1 draw on top of the content with their background first.
            if (agent.group != -1) {
                agent.drawBackground(g);
                agent.drawOverlay(g, 0, 0);
            }
        }

        if (this.buttons != null) {
            for (int k = 0; k < this.buttons.size(); k++) {
                Widget menu = (Widget) this.buttons.get(k);
                menu.draw(g, menu.posX, menu.posY);
            }
        }
    }

    /**
     * In phase 0 the portrait is split into three vertical strips, each shifted by that frame's
     * offsets row, plus jitter from MathUtil.nextNonZero whose arguments grow at frames 10 and 24.
     * Phase 1 shows sprite frame 1 whole.
     */
    private void paintSprite(Painter g) {
        if (this.phase == 0) {
            int frameIndex = this.frame;
            // The length check keeps the frame index inside offsets.
            if (this.image != null && frameIndex < offsets.length) {
                int dx = 0;
                int dy = 0;
                if (this.frame >= 10 && this.frame < 24) {
                    dx = MathUtil.nextNonZero(2);
                    dy = MathUtil.nextNonZero(2);
                } else if (this.frame >= 24) {
                    dx = MathUtil.nextNonZero(3);
                    dy = MathUtil.nextNonZero(2);
                }

                for (int col = 0; col < 3; col++) {
                    g.drawRegion(this.image.texture, 
                        (col % 3) * this.image.frameWidth / 3, 
                        0, 
                        this.image.frameWidth / 3, 
                        this.image.frameHeight, 
                        0, 
                        GameCanvas.centerX - this.image.frameWidth / 2 + (col % 3) * (this.image.frameWidth / 3) + dx, 
                        GameCanvas.centerY - this.image.frameHeight / 2 + offsets[frameIndex][col % 3] + dy, 
                        0);
                    
                    if (col == 1) {
                        // Sparkles are drawn after the middle strip, so the right strip covers
                        // them.
                        Draw.sparkles.drawFrame(this.frame % Draw.sparkles.frameCount, GameCanvas.centerX + dx, GameCanvas.centerY + dy, 0, 3, g);
                    }
                }
            }
        } else if (this.phase == 1 && this.image != null) {
            this.image.draw(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, g);
        }
    }

    /**
     * Draws the caption and a panel sized for every row, then only the first visibleCount rows, so
     * unrevealed slots stay empty.
     */
    private void paintItems(Painter g, int yOffset) {
        int currentY = yOffset;
        this.font.drawText(g, this.message5, this.width + 15, currentY, 0);
        
        if (this.lineCount != TYPE_BATCH_SELECTABLE) {
            Draw.drawPanel(g, this.width + 10, currentY + this.rowHeight / 2 + 5, this.x - 20, this.items21.length * this.rowHeight, (byte)0, 4);
        }
        
        currentY += this.rowHeight;
        // Stored for update, which places the reveal effect at listTop + visibleCount * rowHeight.
        this.listTop = currentY;

        for (int i = 0; i < this.visibleCount; i++) {
            if (i < this.items21.length) {
                Creature character = this.items21[i];
                if (this.lineCount == TYPE_BATCH_SELECTABLE) {
                    // Batch rows draw the creature centred and step 50 pixels, with no text.
                    character.drawAt(g, this.width + this.x / 2, currentY + 16);
                    currentY += 50;
                } else {
                    if (character.type == 99) {
                        g.drawImage(Draw.goldIcon, this.width + 28, currentY + this.rowHeight / 4 + 1, 3);
                        Draw.getFont(character.fontId).drawText(g, new StringBuffer().append(" ").append(character.score).append(character.name).toString(), this.width + 42, currentY, 0);
                    } else {
                        character.drawAt(g, this.width + 28, currentY + this.rowHeight / 4);
                        String text = new StringBuffer().append(character.score).append(" ").append(character.name).toString();
                        if (character.type == 3) {
                            text = character.name;
                        }
                        Draw.drawTextWithFont(g, text, this.width + 43, currentY, 0, character.fontId);
                    }
                    currentY += this.rowHeight;
                }
            }
        }
    }

    /**
     * Draws one banded row per full three items, with decor side pieces and a row marker, then a
     * slot for every item that shows the creature and score once revealed.
     */
    private void paintPortraits(Painter g, int yOffset) {
        if (Draw.decorImages == null) {
            loadSprites();
        }

        // Band colours alternate by row parity, and decorImages[4] gives a 13x17 marker slice
        // chosen by row.
        for (int i = 0; i < this.items21.length / 3; i++) {
            g.setColor(buttonColors[0 + i % 2]);
            g.fillRect(this.width + this.x / 2 - 50, yOffset + i * this.rowHeight, 100, 36);
            g.setColor(buttonColors[2 + i % 2]);
            g.fillRect(this.width + this.x / 2 - 49, yOffset + i * this.rowHeight + 1, 98, 34);
            g.drawRegion(Draw.decorImages[1 + i % 2], 0, 0, 36, 36, 0, this.width + this.x / 2 - 80, yOffset + i * this.rowHeight, 0);
            g.drawRegion(Draw.decorImages[1 + i % 2], 0, 36, 36, 36, 0, this.width + this.x / 2 + 80 - 36, yOffset + i * this.rowHeight, 0);
            g.drawRegion(Draw.decorImages[4], 0, i * 17, 13, 17, 0, this.width + this.x / 2 - 70, yOffset + i * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }

        for (int i = 0; i < this.items21.length; i++) {
            // Cells are rowHeight apart around the centre; item 4 falls in column 1, row 1, so its
            // x is the box centre and its y is yOffset + 22 + 44 - 4.
            int x = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (i % 3);
            int y = yOffset + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;
            g.drawRegion(Draw.decorImages[3], 0, i / 3 % 2 * 30, 30, 30, 0, x, y, 3);
            // A negative status leaves the slot empty even after it is revealed.
            if (i < this.visibleCount && this.items21[i].status >= 0) {
                if (this.items21[i].type == 99) {
                    g.drawImage(Draw.goldIcon, x, y - 3, 3);
                } else {
                    this.items21[i].drawAt(g, x, y - 3);
                }
                Draw.getFont(this.items21[i].fontId).drawText(g, new StringBuffer().append(this.items21[i].score).toString(), x - 1, y + 3, 0);
            }
        }
    }

    /**
     * Loads five scaled interface images into the shared Draw.decorImages, which types 20 and
     * paintPortraits index from 0 to 4.
     */
    private static void loadSprites() {
        Draw.decorImages = new ScaledImage[5];
        for (int index = 0; index < Draw.decorImages.length; index++) {
            Draw.decorImages[index] = ScaledImage.loadScaled(new StringBuffer().append("/interface/diavongquay").append(index).append(".png").toString());
        }
    }

    /**
     * Per-frame step. It advances effects, then either scrolls and times out a type 22 popup, or
     * runs the box animation, input and reveal timers for the other types.
     */
    public final void update() {
        int i;
        SteeringAgent agent;
        for (i = 0; i < this.items.size(); i = i + 1) {
            (agent = (SteeringAgent)this.items.get(i)).advance();
            if (agent.finished) {
                this.items.remove(agent);
                // Stepping back after a removal keeps the next effect from being skipped.
                i = i - 1;
            }
        }
        
        if (this.lineCount == TYPE_SCORE_LIST) {
            this.age = i = this.age + 1;
            if (this.items21 != null) {
                boolean allSettled = true;
                for (i = 0; i < this.items21.length; i++) {
                    Character2 character;
                    (character = this.items21[i]).posY += this.scrollStep;
                    if (character.posY < 0) {
                        allSettled = false;
                    }
                }
                // Once every row has offset 0 or more, 40 more frames pass before the popup
                // closes.
                if (allSettled) {
                    if (++this.settleCount >= 40) {
                        GameCanvas2.tertiaryDialog = null;
                    }
                }
            } else {
                // A popup with no rows closes on its first frame.
                GameCanvas2.tertiaryDialog = null;
            }
            if (this.age >= 200) {
                GameCanvas2.tertiaryDialog = null;
            }
        } else {
            if (this.closing) {
                // While closing, the dialog only shrinks; input and reveal stop.
                shrink();
                return;
            } else {
                grow();
            }
            if (GameCanvas2.canUseTouch()) {
                handleInput();
            }
            
            updateContent();
            
            if (this.lineCount == TYPE_UNIQUE_ITEM) {
                this.frame = i = this.frame + 1;
                if (this.phase == 0) {
                    // Phase 0 lasts one frame per offsets row, 38 frames, then phase 1 restarts
                    // the counter.
                    if (this.frame >= offsets.length) {
                        this.phase = 1;
                        this.frame = 0;
                    }
                    // Retries the portrait load every fifth frame until it arrives.
                    if (this.frame % 5 == 0 && this.image == null) {
                        Sprite frame;
                        if ((frame = ImageLoader.load(this.sourceId, ImageLoader.portraitSheet, (short) 23000)) != null && frame.image != null) {
                            this.image = new SpriteFrames(frame.image, 2);
                            return;
                        }
                    }
                } else if (this.phase == 1) {
                    // Phase 1 holds for three frames, then phase 2 lets handleInput and
                    // updateContent run.
                    if (this.frame >= 3) {
                        this.phase = 2;
                        return;
                    }
                }
            } else {
                if (this.lineCount == TYPE_SKILL_OVERFLOW || this.lineCount == TYPE_SKILL_CHOICE || (this.lineCount >= TYPE_FLASH_EFFECT && this.lineCount <= 19)) {
                    if (this.visibleCount < this.items21.length) {
                        this.frame = i = this.frame + 1;
                        // A reveal effect spawns at frame 2 of each ten-frame cycle and the row
                        // appears at frame 10, so three rows are all shown at frame 30.
                        if (this.frame % 10 == 2) {
                            agent = GameState3.createOverlayEffect((short) 53, this.width + 30, this.listTop + this.visibleCount * this.rowHeight, (byte) 0);
                            this.items.add(agent);
                        }
                        if (this.frame % 10 == 0) {
                            this.visibleCount = i = this.visibleCount + 1;
                            return;
                        }
                    }
                } else if (this.lineCount == TYPE_MULTI_ITEM && this.visibleCount < this.items21.length) {
                    this.frame = i = this.frame + 1;
                    if (this.frame % 10 == 2) {
                        // Cell centre formula matching paintPortraits, measured from the top of
                        // the content area.
                        i = this.width + this.x / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                        int y = this.height + GameCanvas2.headerHeight + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                        agent = GameState3.createOverlayEffect((short) 53, i, y, (byte) 0);
                        this.items.add(agent);
                    }
                    if (this.frame % 10 == 0) {
                        this.visibleCount = i = this.visibleCount + 1;
                        return;
                    }
                }
            }
        }
    }

    /**
     * Moves the selection with the up and down keys and activates it with key 5; score popups and
     * type 21 before phase 2 ignore input.
     */
    public final void handleInput() {
        if (this.lineCount == TYPE_SCORE_LIST) {
            return;
        }
        if (this.lineCount == TYPE_UNIQUE_ITEM && this.phase != 2) {
            return;
        }
        int oldSelected = this.selectedButton;
        int btnCount = this.buttons.size();
        
        if (!GameCanvas2.isDirectionKeyHeld(0)) {
            if (GameCanvas2.isDirectionKeyHeld(2)) {
                this.selectedButton++;
                // Clearing the key makes one press move the selection by only one step.
                GameCanvas2.clearDirectionKeys(2);
            }
        } else {
            this.selectedButton--;
            GameCanvas2.clearDirectionKeys(0);
        }

        this.selectedButton = Draw.clamp(this.selectedButton, btnCount - 1, false);
        
        if (oldSelected != this.selectedButton && GameCanvas2.canUseTouch()) {
            // A button with empty text can't be selected, so the selection falls back to the first
            // button.
            if (((Widget) this.buttons.get(this.selectedButton)).text.length() <= 0) {
                this.selectedButton = 0;
            }
            // Exactly one button, the selected one, is marked hovered.
            for (int loopIndex = 0; loopIndex < btnCount; loopIndex++) {
                Widget menu = (Widget) this.buttons.get(loopIndex);
                if (loopIndex == this.selectedButton) {
                    menu.hovered = true;
                } else {
                    menu.hovered = false;
                }
            }
        }
        
        if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if (this.buttons != null && this.selectedButton < this.buttons.size()) {
                ((Widget) this.buttons.get(this.selectedButton)).activate();
            }
        }
    }

    /**
     * Holds back the base dialog's content update for score popups and for type 21 until its
     * sprite sequence ends.
     */
    public final void updateContent() {
        if (this.lineCount == TYPE_SCORE_LIST) {
            return;
        }
        if (this.lineCount == TYPE_UNIQUE_ITEM && this.phase != 2) {
            return;
        }
        super.updateContent();
    }

    /**
     * Frees the shared statics; initPalettes must run again before any coloured header is drawn.
     */
    public static void clears() {
        lastMenu = null;
        palette = null;
        buttonColors = null;
    }

    /**
     * Per-frame vertical offsets for the left, middle and right strips in phase 0; the middle
     * strip never moves, and the row count sets how long phase 0 lasts.
     */
    private int[][] offsets = new int[][]{
        {-1, 0, 1},
        {-1, 0, 1},
        {0, 0, 0},
        {0, 0, 0},
        {1, 0, -1},
        {1, 0, -1},
        {-1, 0, 1},
        {-1, 0, 1},
        {0, 0, 0},
        {0, 0, 0},
        {1, 0, -1},
        {1, 0, -1},
        {-1, 0, 1},
        {-1, 0, 1},
        {0, 0, 0},
        {0, 0, 0},
        {1, 0, -1},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1},
        {0, 0, 0},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1},
        {-1, 0, 1},
        {0, 0, 0},
        {1, 0, -1}
    };
}
