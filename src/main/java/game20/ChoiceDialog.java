/*
 * Shows a panel of Bullet entries in a layout chosen by a mode byte. The layouts are an instant
 * list (0, 3), a list revealed one row every ten ticks (1, 2, 10–19, where 10–19 also pick a
 * coloured title ribbon), a three-column icon grid (20), a shaking image that settles before the
 * panel appears (21), and lines that float upward over a Character (22). open or openAt fills the
 * fields and sizes the panel. tick then advances effects, reveal counters and animation phases,
 * and drawAll paints whatever that state allows. Mode 22 skips the panel, keys and buttons and
 * ends itself by clearing MainCanvas.popup. The static colour tables are built when the class
 * loads and dropped by clears.
 */
package game20;

public final class ChoiceDialog extends Dialog
{
    /**
     * Heading drawn above the item rows; open sets it only in modes 0–3 and 10 and above, so modes
     * 4–9 keep its previous value.
     */
    private String listLabel = "";
    /**
     * Entries for every layout; open in modes 0, 3 and 21 and openAt read its length without a
     * null check, so it must be non-null there.
     */
    private Bullet[] items;
    /**
     * -1 means no coloured ribbon; otherwise it selects the triplet palette[index*3] to
     * palette[index*3+2] and a frame of PanelRenderer.ribbonEnds. open does not reset it, so modes
     * that do not assign it keep its last value.
     */
    private byte colorIndex = -1;
    /**
     * How many leading entries are drawn; in modes 1, 2, 10–19 and 20 tick raises it by one every
     * ten ticks until it reaches items.length.
     */
    private int visibleCount = 0;
    /**
     * Y of the first item row, written by drawItems on each draw and read by tick to place the
     * reveal overlay on the row about to appear, so it is 0 before the first draw.
     */
    private int anchorY;
    /**
     * Sprite for mode 21 loaded from imageId; it may stay null while the frame is not ready, and
     * tick retries the load every fifth tick during phase 0.
     */
    private SpriteFrames image;
    private short imageId;
    /**
     * Character that mode 22 lines follow; set only by openAt and read without a null check.
     */
    private Character anchor = null;
    /**
     * Mode 21 stage: 0 plays the split-image shake for offsets.length ticks, 1 holds the whole
     * image for three ticks, 2 shows the panel and accepts input.
     */
    private byte phase = 0;
    /**
     * Shared counter that drives the mode 21 phases and offsets row, or the ten-tick reveal cycle
     * in other modes; open and each phase change reset it.
     */
    private int tick;
    /**
     * Ticks since mode 22 scrolling began; at 200 the popup is cleared however far the entries
     * have moved.
     */
    private int frameCounter;
    /**
     * Pixels each mode 22 entry moves per tick.
     */
    private int scrollSpeed;
    /**
     * Ticks counted since every mode 22 entry reached screenY 0; at 40 the popup is cleared.
     */
    private int settledTicks;
    /**
     * Item whose itemId and category mode 1 looks up in Hero.inventory to decide on the continue
     * button; when null no button is added.
     */
    public static Item lastOwner;
    private static int[] palette;
    /**
     * Four colours for the mode 20 grid bands: indices 0–1 are outer fills and 2–3 inner fills,
     * chosen by row parity.
     */
    private static int[] frameGroups;
    /**
     * Per-tick vertical shifts for the three strips of the mode 21 image, indexed [tick][strip].
     */
    private int[][] offsets;
    
    static {
        // Runs once when the class loads, so palette and frameGroups exist before any dialog
        // draws.
        Static.regClass(3);
        initClass();
    }
    
    /**
     * Rebuilds both colour tables; after clears it must run again before a ribbon or icon grid is
     * drawn, since drawAll and drawIconGrid index them directly.
     */
    public static void initTables() {
        // Three shades per ribbon colour: outer, middle, inner
        palette = new int[] {
            -9426176, -7714290, -7714290,
            -10158080, -7602176, -4784128,
            -15400104, -14283131, -12574276,
            -9947390, -6662127, -3373778,
            -15727484, -15597386, -13035009,
            -16513215, -15657359, -15195190
        };
        // Row 0 of the grid uses entries 0 and 2, row 1 uses entries 1 and 3.
        frameGroups = new int[] {
            -1392245, -3563155, -863583, -2968700
        };
    }
    
    /**
     * Registers id 59 and then builds the tables; called from the static block.
     */
    public static void initClass()
    {
        IdRegistry.register(59);
        initTables();
    }
    
    /**
     * Fills PanelRenderer.wheelImages with five pictures whose resource paths end in the index 0
     * to 4; drawAll and drawIconGrid call it lazily when the array is still null.
     */
    private static void loadIcons()
    {
        PanelRenderer.wheelImages = new Picture[5];
        for (int i = 0; i < PanelRenderer.wheelImages.length; i++)
        {
            PanelRenderer.wheelImages[i] = Picture.loadResource("/interface/diavongquay" + i + ".png");
        }
    }
    
    
    /**
     * Each instance builds its own offsets table.
     */
    public ChoiceDialog() {
        // 38 rows, one per tick of mode 21 phase 0, give the shifts for the left, middle and right
        // thirds. The first 18 rows hold each pattern for two ticks and later rows mostly change
        // every tick, so the wobble speeds up. Its length also decides when phase 0 ends.
        offsets = new int[][] { {-1, 0, 1},
                                {-1, 0, 1},
                                new int[3],
                                new int[3],
                                {1, 0, -1},
                                {1, 0, -1},
                                {-1, 0, 1},
                                {-1, 0, 1},
                                new int[3],
                                new int[3],
                                {1, 0, -1},
                                {1, 0, -1},
                                {-1, 0, 1},
                                {-1, 0, 1},
                                new int[3],
                                new int[3],
                                {1, 0, -1},
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1},
                                new int[3],
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1},
                                {-1, 0, 1},
                                new int[3],
                                {1, 0, -1}
                             };
    }
    
    /**
     * Prepares one of the panel modes. It stores the entries, picks row height and reveal start by
     * mode, adds buttons, then sizes and centres the panel. Width starts at 160, grows to the
     * widest entry text plus 60 and is capped at the screen width. Height sums message lines,
     * title margin, one button, one row, bottom margin and the item rows.
     */
    public final void open(byte mode, String title, String message, Bullet[] list, short imageId)
    {
        // Cleared first so a sprite from an earlier mode 21 showing is never drawn in another
        // mode.
        image = null;
        
        this.alignMode = mode;
        this.items = list;
        this.title = title;
        this.imageId = imageId;
        
        this.rowHeight = 22;
        // Drops effects left from a previous showing; tick and drawAll iterate this list.
        this.buffer.clear();
        this.font = Fonts.FontRenderer;
        
        this.tick = 0;
        
        reset();
        // A fresh list each time, and order matters because activateShortcut selects by index: in
        // mode 1 with a continue button that button is index 0 and close is index 1.
        this.children = new ObjectList();
        
        
        // Instant modes: all entries are visible from the first frame.
        if (mode == 0 || mode == 3)
        {
            this.listLabel = GameText.rewardLabel;
            this.visibleCount = this.items.length;
        }
        else if (mode == 1 || mode == 2 || mode >= 10)
        {
            // These modes start with nothing visible and use taller rows; mode 21 sets
            // visibleCount back to all entries below, and mode 20 reveals grid slots instead of
            // rows.
            this.rowHeight = 26;
            this.listLabel = GameText.receivedLabel;
            this.visibleCount = 0;
            
            if (mode >= 10 && mode < 20)
            {
                // Mode 13, for example, selects colour 3, the fourth palette triplet.
                this.colorIndex = (byte) (mode - 10);
            }
            
            if (mode == 1)
            {
                boolean hasMore = false;
                if (lastOwner != null)
                {
                    for (int i = 0; i < Hero.inventory.size(); ++i)
                    {
                        Item owned;
                        // Only the first inventory item with the same itemId and category is
                        // checked; the button appears when its count is above one.
                        if ((owned = (Item) Hero.inventory.get(i)).itemId == lastOwner.itemId && owned.category == lastOwner.category)
                        {
                            hasMore = owned.count > 1;
                            break;
                        }
                    }
                }
                
                if (hasMore)
                {
                    ActionButton continueButton = new ActionButton(GameText.continueOpenLabel, 11, this);
                    this.children.add(continueButton);
                }
            }
            else
            {
                // Reached for mode 2 and for modes 10 and above.
                if (mode == 21)
                {
                    this.image = null;
                    this.visibleCount = this.items.length;
                    FrameRef frame;
                    // The sprite may not be ready yet; tick retries the load every fifth tick in
                    // phase 0.
                    if ((frame = ImageLoader.getFrame(this.imageId, ImageLoader.defaultSet, (short) 23000)) != null && frame.sprite != null)
                    {
                        this.image = new SpriteFrames(frame.sprite, 2);
                    }
                    
                    // drawAll shows effects with delay -1 only in mode 21's phases 0 and 1, and
                    // all other effects over the panel.
                    this.buffer.add(WorldScene.createOverlay(GameCanvas.centerX, GameCanvas.centerY));
                }
                
                
            }
        }
        
        // The close button is always added after any continue button.
        this.closeButton = new ActionButton(GameText.closeLabel, 10, this);
        this.children.add(this.closeButton);
        this.labels = null;
        
        // left holds the panel width here, not a coordinate; 160 is the minimum.
        this.left = 160;
        
        String text;
        if (list != null)
        {
            for (int i = 0; i < list.length; ++i)
            {
                // Width is measured on the same text drawAll renders: rank, a space and the label,
                // or the label alone for iconType 3. Example: text 140 pixels wide gives 200,
                // which replaces 160.
                text = new StringBuffer(String.valueOf(list[i].rank)).append(" ").append(list[i].label).toString();
                
                if (list[i].iconType == 3)
                {
                    text = list[i].label;
                }
                
                int textWidth;
                if ((textWidth = Fonts.labelFont.measureWidth(text)) + 60 > this.left)
                {
                    this.left = textWidth + 60;
                }
            }
        }
        
        if (this.left > GameCanvas.screenWidth)
        {
            this.left = GameCanvas.screenWidth;
        }
        
        // The grid uses a fixed width of 190 and 44-pixel rows whatever the text width.
        if (mode == 20)
        {
            this.left = 190;
            this.rowHeight = 44;
        }
        
        int lineCount = 0;
        if (message != null && message.length() > 0)
        {
            // Wrapped to the panel width less 20 so lines fit the 15-pixel left inset used when
            // drawing.
            this.labels = this.font.wrap(message, this.left - 20);
            lineCount = this.labels.length;
        }
        
        // top holds the panel height, which the frame drawing uses as such. Example: two message
        // lines add 2 * bottomCutoff to the title margin, one button height and one row.
        this.top = MainCanvas.bottomCutoff * lineCount + Dialog.titleMargin + (ActionButton.defaultHeight + this.rowHeight);
        this.top += MainCanvas.bottomMargin;
        
        if (this.items != null)
        {
            if (mode == 3)
            {
                // drawItems steps 50 pixels per entry in mode 3, so the height grows by the same
                // amount.
                this.top += this.items.length * 50;
                if (list != null)
                {
                    for (int i = 0; i < list.length; ++i)
                    {
                        // Each pass overwrites colorIndex, so the last entry wins: a colorCode of
                        // 502 gives colour 2.
                        this.colorIndex = (byte) (list[i].colorCode - 500);
                    }
                }
            }
            else if (mode == 20)
            {
                // Replaces the height rather than adding to it: one row per three entries plus
                // one, and a button. Example: 9 entries give (3 + 1) * 44 = 176 plus the button
                // height, and 10 entries give the same because integer division drops the
                // remainder.
                this.top = (this.items.length / 3 + 1) * this.rowHeight + ActionButton.defaultHeight;
            }
            else
            {
                this.top += this.items.length * this.rowHeight;
            }
        }
        
        // Keeps colorIndex inside the ribbon sprite's frames; with low graphics the ribbon branch
        // in drawAll is not taken, so no clamp is needed there.
        if (!MainCanvas.lowGraphic && this.colorIndex >= PanelRenderer.ribbonEnds.frameCount)
        {
            this.colorIndex = (byte) (PanelRenderer.ribbonEnds.frameCount - 1);
        }
        
        this.width = this.left;
        // bgW is the width drawPanel and the clip use in the default modes; it starts at 5.
        this.bgW = 5;
        // Centres the panel on screen, with offsetY raised 5 pixels above true centre.
        this.offsetX = GameCanvas.centerX - this.left / 2;
        this.offsetY = GameCanvas.centerY - this.top / 2 - 5;
        this.alignRight(-2, false);
    }
    
    /**
     * Sets up the floating-line layout that drawAll and tick handle for mode 22. No panel sizing
     * or buttons happen here. The message and each entry line are also written to the chat log.
     * items and anchor must be non-null.
     */
    public final void openAt(byte mode, String title, String message, Bullet[] list, short imageId, Character anchor)
    {
        this.image = null;
        this.alignMode = mode;
        this.items = list;
        this.title = title;
        this.imageId = imageId;
        this.anchor = anchor;
        // Five or more entries scroll at 4 pixels per tick instead of 3.
        this.scrollSpeed = 3;
        if (this.items.length >= 5)
        {
            this.scrollSpeed = 4;
        }
        
        MainCanvas.chatLog.addMessage(GameText.superBossLabel, "", new StringBuffer("-- ").append(message).append(" --").toString(), (byte) 1, false, 0);
        
        for (int i = 0; i < this.items.length; ++i)
        {
            Bullet entry;
            (entry = this.items[i]).screenY = 0 - i * 24;
            // Same text format as the panel, with iconType 3 logging the label alone.
            String line = new StringBuffer(String.valueOf(entry.rank)).append(" ").append(entry.label).toString();
            if (entry.iconType == 3)
            {
                line = entry.label;
            }
            
            MainCanvas.chatLog.addMessage(GameText.superBossLabel, "", line, (byte) 1, false, 5);
        }
    }
    
    /**
     * Paints the current state. Apart from the clip and base anchor, the only state it changes is
     * anchorY, set through drawItems, and the wheel images, loaded on first use.
     */
    public final void drawAll(Painter g)
    {
        String text;
        // Each entry is drawn only while its screenY is 0 to 119, at anchor.screenY - 52 -
        // screenY, so it rises as tick raises screenY and disappears 120 pixels up.
        if (this.alignMode == 22)
        {
            for (int i = 0; i < this.items.length; ++i)
            {
                Bullet entry;
                if ((entry = this.items[i]).screenY >= 0 && entry.screenY < 120)
                {
                    if (entry.iconType == 99)
                    {
                        g.drawImage(PanelRenderer.specialIcon, this.anchor.screenX, this.anchor.screenY - 52 - entry.screenY, 3);
                        // Special entries show a space, the rank and the label, with no separator
                        // between rank and label.
                        PanelRenderer.getFont(entry.fontId).drawText(g, new StringBuffer(" ").append(entry.rank).append(entry.label).toString(), this.anchor.screenX + 14, this.anchor.screenY - 56 - entry.screenY, 0);
                    }
                    else
                    {
                        entry.drawAt(g, this.anchor.screenX, this.anchor.screenY - 52 - entry.screenY);
                        text = new StringBuffer(String.valueOf(entry.rank)).append(" ").append(entry.label).toString();
                        if (entry.iconType == 3)
                        {
                            text = entry.label;
                        }
                        PanelRenderer.drawStyledText(g, text, this.anchor.screenX + 15, this.anchor.screenY - 56 - entry.screenY, 0, entry.fontId);
                    }
                    
                }
            }
        }
        else
        {
            MainCanvas.setBaseAnchor(g);
            
            // While mode 21 is in phase 0 or 1, only the delay -1 effects and the image are drawn;
            // the panel, text and buttons wait for phase 2.
            if (this.alignMode == 21 && (this.phase == 0 || this.phase == 1))
            {
                for (int i = 0; i < this.buffer.size(); ++i)
                {
                    SteeringBehaviour effect;
                    if ((effect = (SteeringBehaviour) this.buffer.get(i)).delay == -1)
                    {
                        effect.drawAt(g, 0, 0);
                    }
                }
                
                drawSlotGrid(g);
                MainCanvas.setBaseAnchor(g);
                return;
            }
            
            if (this.alignMode == 21)
            {
                PanelRenderer.drawGreenFrame(g, GameCanvas.centerX - this.width / 2 - 4, this.offsetY - 4, this.width + 8, this.top + 8);
                MainCanvas.setBaseAnchor(g);
            }
            else if (this.alignMode != 2 && this.alignMode != 3 && (this.alignMode < 10 || this.alignMode > 19))
            {
                // Every mode reaching here except 2, 3, 10–19 and 21 uses a bgW-wide panel and
                // clips drawing horizontally to it.
                PanelRenderer.drawPanel(g, GameCanvas.centerX - this.bgW / 2, this.offsetY, this.bgW, this.top, 0);
                MainCanvas.setBaseAnchor(g);
                g.setClipRect(GameCanvas.centerX - this.bgW / 2, 0, this.bgW, GameCanvas.screenHeight);
            }
            else
            {
                PanelRenderer.drawBlueFrame(g, GameCanvas.centerX - this.width / 2, this.offsetY, this.width, this.top);
                MainCanvas.setBaseAnchor(g);
            }
            
            Painter g2 = g;
            if (this.alignMode == 21)
            {
                g2.setColor(-1267638);
                g2.fillRect(this.offsetX + this.left / 2 - 45, this.offsetY + 13, 90, 16);
                g2.setColor(-6221);
                g2.fillRect(this.offsetX + this.left / 2 - 45, this.offsetY + 14, 90, 14);
                g2.setColor(-1826);
                g2.fillRect(this.offsetX + this.left / 2 - 45, this.offsetY + 17, 90, 8);
                // Caps sit at both ends of the 90-pixel band; the right one draws the same region
                // with transform 2.
                g2.drawRegion(PanelRenderer.titleCap, 0, 0, 16, 16, 0, this.offsetX + this.left / 2 - 45 - 15, this.offsetY + 11 + 2, 0);
                g2.drawRegion(PanelRenderer.titleCap, 0, 0, 16, 16, 2, this.offsetX + this.left / 2 + 45 - 1, this.offsetY + 11 + 2, 0);
            }
            else if (this.alignMode == 20)
            {
                // The wheel pictures are loaded on the first mode 20 draw.
                if (PanelRenderer.wheelImages == null)
                {
                    loadIcons();
                }
                
                g2.setColor(-6325937);
                g2.fillRect(this.offsetX + this.left / 2 - 60, this.offsetY + 13, 120, 16);
                g2.setColor(-4418715);
                g2.fillRect(this.offsetX + this.left / 2 - 60, this.offsetY + 14, 120, 14);
                g2.drawRegion(PanelRenderer.wheelImages[0], 0, 0, 16, 16, 0, this.offsetX + this.left / 2 - 60 - 15, this.offsetY + 11 + 2, 0);
                g2.drawRegion(PanelRenderer.wheelImages[0], 0, 0, 16, 16, 2, this.offsetX + this.left / 2 + 60 - 1, this.offsetY + 11 + 2, 0);
            }
            else if (this.colorIndex >= 0 && !MainCanvas.lowGraphic)
            {
                // Three nested rectangles, each inset one pixel, use the colour's three palette
                // entries: colorIndex 2 reads palette[6], [7] and [8].
                g2.setColor(palette[this.colorIndex * 3]);
                g2.fillRect(this.offsetX + 16, this.offsetY + 11, this.left - 30, 20);
                g2.setColor(palette[this.colorIndex * 3 + 1]);
                g2.fillRect(this.offsetX + 17, this.offsetY + 12, this.left - 32, 18);
                g2.setColor(palette[this.colorIndex * 3 + 2]);
                g2.fillRect(this.offsetX + 18, this.offsetY + 13, this.left - 34, 16);
                PanelRenderer.ribbonEnds.draw(this.colorIndex, this.offsetX + 15, this.offsetY + 11 + 10, 0, 3, g2);
                PanelRenderer.ribbonEnds.draw(this.colorIndex, this.offsetX + 15 + (this.left - 28), this.offsetY + 11 + 10, 2, 3, g2);
            }
            else
            {
                g2.setColor(-805042);
                g2.fillRoundRect(this.offsetX + 10, this.offsetY + 12, this.left - 20, 16);
            }
            
            PanelRenderer.drawTextWithOutline(g, this.title, this.offsetX + this.left / 2, this.offsetY + 15, 2, 6, 5);
            
            // Content starts below the title; tick's mode 20 overlay position assumes this same
            // start.
            int y = this.offsetY + MainCanvas.bottomMargin + 10;
            
            if (this.labels != null)
            {
                for (int i = 0; i < this.labels.length; ++i)
                {
                    // In mode 0 the first message line is centred in labelFont as a heading.
                    if (i == 0 && this.alignMode == 0)
                    {
                        Fonts.labelFont.drawText(g, this.labels[i], this.offsetX + this.left / 2, y, 2);
                    }
                    else
                    {
                        this.font.drawText(g, this.labels[i], this.offsetX + 15, y, 0);
                    }
                    y += MainCanvas.bottomCutoff;
                }
            }
            
            if (this.items != null)
            {
                if (this.alignMode == 20)
                {
                    this.drawIconGrid(g, y);
                }
                else
                {
                    this.drawItems(g, y);
                }
            }
            
            // Effects whose delay is not -1 are drawn over the content; those with delay -1 appear
            // only in the mode 21 early-phase branch.
            for (int i = 0; i < this.buffer.size(); ++i)
            {
                SteeringBehaviour effect;
                if ((effect = (SteeringBehaviour) this.buffer.get(i)).delay != -1)
                {
                    effect.draw(g);
                    effect.drawAt(g, 0, 0);
                }
            }
            
            if (this.children != null)
            {
                // Each button is drawn at its own anchor.
                for (int i = 0; i < this.children.size(); ++i)
                {
                    ActionButton button;
                    (button = (ActionButton) this.children.get(i)).draw(g, button.anchorX, button.anchorY);
                }
            }
            
        }
    }
    
    /**
     * Animates the mode 21 image. In phase 0 it cuts the image into three vertical strips, shifts
     * each by offsets[tick] and jitters all by the same shake, with a spin frame over the centre.
     * In phase 1 it draws frame 1 whole. Nothing is drawn while image is null.
     */
    private void drawSlotGrid(Painter g)
    {
        int row;
        if (this.phase == 0)
        {
            if (this.image != null && (row = this.tick) < this.offsets.length)
            {
                int shakeX;
                int shakeY = shakeX = 0;
                // No shake for the first 10 ticks; from tick 24 on, the horizontal shake uses a
                // larger argument.
                if (this.tick >= 10 && this.tick < 24)
                {
                    shakeX = MathUtil.randomNonZero(2);
                    shakeY = MathUtil.randomNonZero(2);
                }
                else if (this.tick >= 24)
                {
                    shakeX = MathUtil.randomNonZero(3);
                    shakeY = MathUtil.randomNonZero(2);
                }
                
                for (int part = 0; part < 3; ++part)
                {
                    // Strip part covers source x part * width / 3; for a 90-pixel image, strip 2
                    // starts at source x 60 and is placed 60 pixels right of the image's left
                    // edge.
                    g.drawRegion(this.image.image, part % 3 * this.image.width / 3, 0, this.image.width / 3, this.image.height, 0, GameCanvas.centerX - this.image.width / 2 + part % 3 * (this.image.width / 3) + shakeX, GameCanvas.centerY - this.image.height / 2 + this.offsets[row][part % 3] + shakeY, 0);
                    // Drawn after the middle strip, so the spin frame covers the left and middle
                    // strips but lies under the right one.
                    if (part == 1)
                    {
                        // tick modulo the frame count cycles the spin animation.
                        PanelRenderer.spinFrames.draw(this.tick % PanelRenderer.spinFrames.frameCount, GameCanvas.centerX + shakeX, GameCanvas.centerY + shakeY, 0, 3, g);
                    }
                }
            }
        }
        else if (this.phase == 1 && this.image != null)
        {
            this.image.draw(1, GameCanvas.centerX, GameCanvas.centerY, 0, 3, g);
        }
        
    }
    
    /**
     * Draws the list layout from the given y and records anchorY for tick.
     */
    private void drawItems(Painter g, int top)
    {
        int y;
        
        this.font.drawText(g, this.listLabel, this.offsetX + 15, top, 0);
        if (this.alignMode != 3)
        {
            // The slot frame spans all entries, not only visible ones, so its size stays fixed
            // while rows are revealed.
            PanelRenderer.drawSlotFrame(g, this.offsetX + 10, top + this.rowHeight / 2 + 5, this.left - 20, this.items.length * this.rowHeight, (byte) 0, 4);
        }
        
        y = top + this.rowHeight;
        // tick places the next reveal overlay at anchorY + visibleCount * rowHeight.
        this.anchorY = y;
        for (int i = 0; i < this.visibleCount; ++i)
        {
            Bullet entry;
            // Guards against visibleCount exceeding items.length.
            if (i < this.items.length)
            {
                entry = this.items[i];
                
                if (this.alignMode == 3)
                {
                    // Mode 3 centres each entry and steps 50 pixels, matching the height open
                    // reserved.
                    entry.drawAt(g, this.offsetX + this.left / 2, y + 16);
                    y += 50;
                }
                else
                {
                    if (entry.iconType == 99)
                    {
                        g.drawImage(PanelRenderer.specialIcon, this.offsetX + 28, y + this.rowHeight / 4 + 1, 3);
                        PanelRenderer.getFont(entry.fontId).drawText(g, new StringBuffer(" ").append(entry.rank).append(entry.label).toString(), this.offsetX + 42, y, 0);
                    }
                    else
                    {
                        entry.drawAt(g, this.offsetX + 28, y + this.rowHeight / 4);
                        String text = new StringBuffer(String.valueOf(entry.rank)).append(" ").append(entry.label).toString();
                        if (entry.iconType == 3)
                        {
                            text = entry.label;
                        }
                        
                        PanelRenderer.drawStyledText(g, text, this.offsetX + 43, y, 0, entry.fontId);
                    }
                    
                    y += this.rowHeight;
                }
            }
            
        }
    }
    
    /**
     * Draws the mode 20 grid: a band for each full row of three, then a slot for every entry in
     * three columns rowHeight apart. An entry and its rank appear only in revealed slots whose
     * colorCode is not negative.
     */
    private void drawIconGrid(Painter g, int top)
    {
        if (PanelRenderer.wheelImages == null)
        {
            loadIcons();
        }
        
        // items.length / 3 truncates, so a trailing partial row gets slots but no band or side
        // pieces.
        for (int row = 0; row < this.items.length / 3; ++row)
        {
            g.setColor(frameGroups[0 + row % 2]);
            g.fillRect(this.offsetX + this.left / 2 - 50, top + row * this.rowHeight, 100, 36);
            g.setColor(frameGroups[2 + row % 2]);
            g.fillRect(this.offsetX + this.left / 2 - 49, top + row * this.rowHeight + 1, 98, 34);
            // Both side pieces come from one picture, the top 36 pixels on the left and the next
            // 36 on the right, alternating pictures 1 and 2 by row.
            g.drawRegion(PanelRenderer.wheelImages[1 + row % 2], 0, 0, 36, 36, 0, this.offsetX + this.left / 2 - 80, top + row * this.rowHeight, 0);
            g.drawRegion(PanelRenderer.wheelImages[1 + row % 2], 0, 36, 36, 36, 0, this.offsetX + this.left / 2 + 80 - 36, top + row * this.rowHeight, 0);
            // A 13x17 strip per row from picture 4, taken at source y = row * 17.
            g.drawRegion(PanelRenderer.wheelImages[4], 0, row * 17, 13, 17, 0, this.offsetX + this.left / 2 - 70, top + row * this.rowHeight + this.rowHeight / 2 - 5, 3);
        }
        
        for (int i = 0; i < this.items.length; ++i)
        {
            // With rowHeight 44 the columns sit at the panel centre minus 44, the centre and plus
            // 44; entry 4 lands in the middle column of row 1.
            int x = this.offsetX + this.left / 2 - this.rowHeight + this.rowHeight * (i % 3);
            int y = top + this.rowHeight / 2 + this.rowHeight * (i / 3) - 4;
            // The slot background alternates between the top and lower 30-pixel regions of picture
            // 3 by row parity.
            g.drawRegion(PanelRenderer.wheelImages[3], 0, i / 3 % 2 * 30, 30, 30, 0, x, y, 3);
            Bullet entry;
            if (i < this.visibleCount && (entry = this.items[i]).colorCode >= 0)
            {
                if (entry.iconType == 99)
                {
                    g.drawImage(PanelRenderer.specialIcon, x, y - 3, 3);
                }
                else
                {
                    entry.drawAt(g, x, y - 3);
                }
                PanelRenderer.getFont(entry.fontId).drawText(g, new StringBuffer(String.valueOf(entry.rank)).toString(), x - 1, y + 3, 0);
            }
        }
    }
    
    /**
     * Per-frame update. It advances and prunes effects, then handles either mode 22 scrolling and
     * self-closing or the closing slide. Otherwise it runs the opening slide and input, then the
     * mode 21 phases or the ten-tick reveal cycle.
     */
    public final void tick()
    {
        for (int i = 0; i < this.buffer.size(); ++i)
        {
            SteeringBehaviour effect;
            (effect = (SteeringBehaviour) this.buffer.get(i)).advance();
            if (effect.hidden)
            {
                this.buffer.remove(effect);
                // Steps back after removal so the element shifted into slot i is not skipped.
                --i;
            }
        }
        
        if (this.alignMode == 22)
        {
            ++this.frameCounter;
            
            if (this.items != null)
            {
                // Stays true only when every entry has reached screenY 0 or more.
                boolean allShown = true;
                
                for (int i = 0; i < this.items.length; ++i)
                {
                    Bullet entry;
                    (entry = this.items[i]).screenY += this.scrollSpeed;
                    
                    if (entry.screenY < 0)
                    {
                        allShown = false;
                    }
                }
                
                // Example with five entries at speed 4: the last starts at -96 and reaches 0 on
                // the 24th tick, and settledTicks hits 40 on the 63rd tick, clearing the popup.
                // The 200-tick limit below ends it even if entries never settle.
                if (allShown)
                {
                    ++this.settledTicks;
                    if (this.settledTicks >= 40)
                    {
                        MainCanvas.popup = null;
                    }
                }
            }
            else
            {
                // With a null list the popup is cleared on the first tick.
                MainCanvas.popup = null;
            }
            
            if (this.frameCounter >= 200)
            {
                MainCanvas.popup = null;
            }
            
            return;
        }
        
        // While closing, no input, reveal or animation work runs.
        if (this.closing)
        {
            this.slideClose();
            return;
        }
        
        this.slideOpen();
        
        // Key shortcuts are checked only when pointer input is in use.
        if (MainCanvas.usesPointerInput())
        {
            this.activateShortcut();
        }
        
        this.updateHover();
        
        FrameRef frame;
        if (this.alignMode == 21)
        {
            ++this.tick;
            if (this.phase == 0)
            {
                // After offsets.length (38) ticks phase 0 ends, so drawSlotGrid never reads past
                // the last offsets row.
                if (this.tick >= this.offsets.length)
                {
                    this.phase = 1;
                    this.tick = 0;
                }
                
                // Retries the load on every fifth tick while image is null; the tick that succeeds
                // returns early.
                if (this.tick % 5 == 0 && this.image == null && (frame = ImageLoader.getFrame(this.imageId, ImageLoader.defaultSet, (short) 23000)) != null && frame.sprite != null)
                {
                    this.image = new SpriteFrames(frame.sprite, 2);
                    return;
                }
            }
            else if (this.phase == 1 && this.tick >= 3)
            {
                // Phase 1 lasts until tick 3, after which the panel, buttons and input are
                // enabled.
                this.phase = 2;
                return;
            }
        }
        else
        {
            // In the reveal modes, tick 2 of each ten adds an overlay on the next row and tick 10
            // reveals it: ticks 2 and 10 for row 0, then 12 and 20 for row 1.
            if (this.alignMode == 1 || this.alignMode == 2 || this.alignMode >= 10 && this.alignMode <= 19)
            {
                if (this.visibleCount < this.items.length)
                {
                    ++this.tick;
                    if (this.tick % 10 == 2)
                    {
                        this.buffer.add(WorldScene.createOverlayAt((short) 53, this.offsetX + 30, this.anchorY + this.visibleCount * this.rowHeight, (byte) 0));
                    }
                    
                    if (this.tick % 10 == 0)
                    {
                        ++this.visibleCount;
                        return;
                    }
                }
                
            }
            else if (this.alignMode == 20 && this.visibleCount < this.items.length)
            {
                ++this.tick;
                if (this.tick % 10 == 2)
                {
                    // Mirrors drawIconGrid's slot position for index visibleCount, with the grid
                    // starting at offsetY + bottomMargin + 10 as it does when there are no message
                    // lines.
                    int x = this.offsetX + this.left / 2 - this.rowHeight + this.rowHeight * (this.visibleCount % 3);
                    int y = this.offsetY + MainCanvas.bottomMargin + 10 + this.rowHeight / 2 + this.rowHeight * (this.visibleCount / 3) - 4;
                    this.buffer.add(WorldScene.createOverlayAt((short) 53, x, y, (byte) 0));
                }
                
                if (this.tick % 10 == 0)
                {
                    ++this.visibleCount;
                    return;
                }
            }
        }
        
    }
    
    
    /**
     * Moves the selection among children with keys 0 and 2 and activates the selected button on
     * key 5. It does nothing in mode 22, or in mode 21 before phase 2.
     */
    public final void activateShortcut()
    {
        if (this.alignMode == 22)
        {
            return;
        }
        else if (this.alignMode == 21 && this.phase != 2)
        {
            return;
        }
        
        int previousIndex = this.selectedIndex;
        int buttonCount = this.children.size();
        
        if (MainCanvas.isKeyDown(0))
        {
            --this.selectedIndex;
            MainCanvas.clearKey(0);
        }
        else if (MainCanvas.isKeyDown(2))
        {
            ++this.selectedIndex;
            MainCanvas.clearKey(2);
        }
        
        // The upper bound passed is buttonCount - 1, the last button index.
        this.selectedIndex = PanelRenderer.clampOrWrap(this.selectedIndex, buttonCount - 1, false);
        
        if (previousIndex != this.selectedIndex && MainCanvas.usesPointerInput())
        {
            // A button with an empty label cannot stay selected, so the selection falls back to
            // button 0.
            if (((ActionButton) this.children.get(this.selectedIndex)).label.length() <= 0)
            {
                this.selectedIndex = 0;
            }
            
            // Exactly one button ends up hovered.
            for (int i = 0; i < buttonCount; ++i)
            {
                ActionButton button = (ActionButton) this.children.get(i);
                if (i == this.selectedIndex)
                {
                    button.hovered = true;
                }
                else
                {
                    button.hovered = false;
                }
                
            }
            
        }
        
        if (MainCanvas.keyPressed[5])
        {
            MainCanvas.consumeKeyPress(5);
            // The key press is consumed before the index is checked against the list size.
            if (this.children != null && this.selectedIndex < this.children.size())
            {
                ((ActionButton) this.children.get(this.selectedIndex)).activate();
                return;
            }
        }
        
    }
    
    /**
     * Uses the same guards as activateShortcut, so Dialog's hover handling is skipped in mode 22
     * and in mode 21 before phase 2.
     */
    public final void updateHover()
    {
        if (this.alignMode == 22)
        {
            return;
        }
        else if (this.alignMode == 21 && this.phase != 2)
        {
            return;
        }
        
        super.updateHover();
    }
    
    /**
     * Drops the static state; initTables must run again before a ribbon or icon grid is drawn, and
     * mode 1 offers no continue button until lastOwner is set.
     */
    public static void clears()
    {
        lastOwner = null;
        palette = null;
        frameGroups = null;
    }
    
}
