/*
 * A clickable menu button that holds a label, an optional icon and a background, draws itself each
 * frame, and turns pointer taps inside its hit box into a menu command. It is set up by a
 * constructor, then by configure and one of the icon setters, while the mode setters choose how
 * the label is drawn. Per frame, a draw method counts down the press timer, picks the background
 * frame from state and draws box or sprite plus label. The input methods set state and hovered and
 * call performAction, which sends menuCode and menuParam to the first available owner. The sizes
 * and mode codes are static fields shared by every button.
 */
package game18;

public final class Button {
    public String label;   // display text
    /**
     * Filled only by wrapText; drawLabel reads it in wrap mode without a null check, so wrapText
     * must come first.
     */
    public String[] lines;    // wrapped lines
    public Callback action;   // callback
    public PanelRenderer screen;        // parent screen
    public int menuCode;
    public int menuParam;
    /**
     * Also used as the background frame index, so a sequence needs at least two frames for hover
     * to show.
     */
    public int state;      // 0=normal, 1=hover
    public boolean hovered;
    public int indent;
    // Sprite fields
    private int spriteCount;
    private int spriteBase;
    private int spriteIndex;          // vertical offset of the icon
    public FrameSequence spriteFrames;
    /**
     * Set to 5 by performAction and decremented once per draw call, so the box keeps pulsing for
     * five frames after a press.
     */
    public int timer;          // cooldown timer
    public int spriteWidth;
    private int spriteHeight;
    /**
     * Measured when an icon is set, not when the label changes later, so configure with a new
     * label leaves the old width.
     */
    private int labelWidth;
    public int posX;
    public int posY;
    /**
     * Set by configure and used by the hit tests, not by drawBox, which sizes from BUTTON_WIDTH.
     */
    public int width;
    private int height;
    /**
     * Background frames from configure; when null a rounded box is drawn instead.
     */
    private FrameSequence spriteFrames2;
    public static int BUTTON_WIDTH;
    public static int BUTTON_HEIGHT;
    public static int BUTTON_HEIGHT_TALL;
    /**
     * Holds 0 for plain text or one of the MODE values; compared by value, so the MODE fields must
     * be initialised first.
     */
    private byte displayMode;
    private static byte MODE_TEXT_WRAP;
    private static byte MODE_HIDDEN;
    private static byte MODE_HIGHLIGHT;
    private static byte MODE_FLOAT;
    private boolean blinking;
    public boolean showNewBadge;
    public boolean isActive;
    public boolean animInLobby;
    private Fonts font;
    public Item iconItem;
    private short iconTextureId;

    // Countdown timer
    private CountdownTimer countdown;

    private boolean dirty;

    // Click region used in MODE_FLOAT
    private int regionX;
    private int regionY;
    private int regionW;
    private int regionH;

    static {
        // The class initialiser runs cinitclone, which calls initDefaults, so sizes and mode codes
        // are set before any button is built.
        Static.regClass(60);
        cinitclone();

    }

    public static void initDefaults() {
        // With these defaults, wrapped text gets 66 px (70 - 4) and a wrapped button is 46 px tall
        // instead of 30.
        BUTTON_WIDTH = 70;
        BUTTON_HEIGHT = 30;
        BUTTON_HEIGHT_TALL = 46;
        MODE_TEXT_WRAP = 1;
        MODE_HIDDEN = 3;
        MODE_HIGHLIGHT = 4;
        MODE_FLOAT = 2;
    }

    public static void cinitclone() {
        Class229.add(130);
        initDefaults();
    }

    public Button(String text) {

        // A negative position means unplaced: hasPosition is false, and draw uses the caller's
        // coordinates.
        posX = -1;
        posY = -1;
        menuParam = -1;
        displayMode = 0;
        hovered = false;
        indent = 0;

        spriteIndex = 0;
        isActive = false;
        blinking = false;
        showNewBadge = false;
        animInLobby = false;
        iconTextureId = -1;
        countdown = new CountdownTimer();
        dirty = false;
        label = text;
        action = null;
    }

    public Button(String text, int menu) {
        posX = -1;
        posY = -1;
        menuParam = -1;
        displayMode = 0;
        hovered = false;
        indent = 0;

        spriteIndex = 0;
        isActive = false;
        blinking = false;
        showNewBadge = false;
        animInLobby = false;
        iconTextureId = -1;
        countdown = new CountdownTimer();
        dirty = false;
        label = text;
        // The byte cast wraps values outside -128..127, so 200 becomes -56; only the four-argument
        // constructor stores the code unchanged.
        menuCode = (byte) menu;
    }

    public Button(String text, int menu,
            PanelRenderer owner) {
        posX = -1;
        posY = -1;
        menuParam = -1;
        displayMode = 0;
        hovered = false;
        indent = 0;

        spriteIndex = 0;
        isActive = false;
        blinking = false;
        showNewBadge = false;
        animInLobby = false;
        iconTextureId = -1;
        countdown = new CountdownTimer();
        dirty = false;
        label = text;
        menuCode = (byte) menu;
        screen = owner;
    }

    public Button(String text, int menu, int menuType, PanelRenderer owner) {
        posX = -1;
        posY = -1;
        menuParam = -1;
        displayMode = 0;
        hovered = false;
        indent = 0;

        spriteIndex = 0;
        isActive = false;
        blinking = false;
        showNewBadge = false;
        animInLobby = false;
        iconTextureId = -1;
        countdown = new CountdownTimer();
        dirty = false;
        label = text;
        menuCode = menu;
        menuParam = menuType;
        screen = owner;
    }

    public final void wrapText() {
        // Wrapping into wrap mode also makes configure choose the tall height and drawBox the tall
        // box, so call this before configure.
        lines = Fonts.statusFont.wrapText(label, BUTTON_WIDTH - 4);
        displayMode = MODE_TEXT_WRAP;
    }

    public final void setAccentMode() {
        displayMode = MODE_HIGHLIGHT;
    }

    public final void setShadowMode() {
        displayMode = MODE_HIDDEN;
    }

    /**
     * The argument is ignored; any call returns the label to plain drawing.
     */
    public final void setPlainMode(byte enabled) {
        displayMode = 0;
    }

    public final void startBlinking() {
        blinking = true;
    }

    public final void setFont(Fonts f) {
        font = f;
    }

    public final void showMessage(int time) {
        // While seconds is positive, drawLabel shows the formatted time in place of the label and
        // ticks the countdown once per draw.
        countdown.setSeconds(time);
    }

    public final void setSpriteId(short imgId) {
        // A texture id sets a fixed 20x20 icon raised by 4 px, but only drawSprite draws it;
        // drawLabel draws only frame or item icons.
        iconTextureId = imgId;
        spriteWidth = 20;
        spriteHeight = 20;
        spriteIndex = 4;
        if (MainCanvas.smallScreen) {
            labelWidth = Fonts.smallFont.measure(label);
        } else {
            labelWidth = Fonts.statusFont.measure(label);
        }
    }

    public final void setGraphic(Item item) {
        iconItem = item;
        spriteWidth = 20;
        spriteHeight = 20;
        spriteIndex = 4;
        if (MainCanvas.smallScreen) {
            labelWidth = Fonts.smallFont.measure(label);
        } else {
            labelWidth = Fonts.statusFont.measure(label);
        }
    }

    public final void setSpriteWithFrames(FrameSequence frames, int count,
            int base, int vertMod) {
        spriteFrames = frames;
        spriteWidth = spriteFrames.frameWidth;
        spriteHeight = spriteFrames.frameHeight;
        spriteIndex = vertMod;
        spriteCount = count;
        spriteBase = base;
        if (MainCanvas.smallScreen) {
            labelWidth = Fonts.smallFont.measure(label);
        } else {
            labelWidth = Fonts.statusFont.measure(label);
        }
    }

    public final void setRegion(int x, int y, int w, int h) {
        regionX = x;
        regionY = y;
        regionW = w;
        regionH = h;
        // Float mode tests taps against this region alone, never sets hover, and drawBox draws no
        // background.
        displayMode = MODE_FLOAT;
    }

    public final void setSprite(FrameSequence frames) {
        spriteFrames = frames;
        spriteWidth = spriteFrames.frameWidth;
        spriteHeight = spriteFrames.frameHeight;
        // Cycles every frame of the sequence from frame 0.
        spriteCount = spriteFrames.frameCount;
        spriteBase = 0;
        if (MainCanvas.smallScreen) {
            labelWidth = Fonts.smallFont.measure(label);
        } else {
            labelWidth = Fonts.statusFont.measure(label);
        }
    }

    public final void configure(int x, int y,
            FrameSequence frames, String label) {
        this.label = label;
        posX = x;
        posY = y;
        spriteFrames2 = frames;
        if (spriteFrames2 != null) {
            // Size follows the background frames but never drops below 28, so 20x40 frames give a
            // 28x40 button.
            width = spriteFrames2.frameWidth;
            height = spriteFrames2.frameHeight;
            if (width < 28) {
                width = 28;
            }
            if (height < 28) {
                height = 28;
                return;
            }
        } else {
            // Without frames the size comes from the statics: 70x30 by default, or 70x46 once
            // wrapText has set wrap mode.
            width = BUTTON_WIDTH;
            height = BUTTON_HEIGHT;
            if (displayMode == MODE_TEXT_WRAP) {
                height = BUTTON_HEIGHT_TALL;
            }
        }
    }

    public final void performAction() {
        // Restarts the press pulse before the command is sent.
        timer = 5;
        if (action == null) {
            if (screen != null) {
                // Owners are tried in a fixed order: own screen, then popup, then the game screen
                // when its flag is set, then dialog, then the current screen.
                screen.onDrag(menuCode, menuParam);
            } else if (MainCanvas.popup != null) {
                MainCanvas.popup.onClick(menuCode, menuParam);
                MainCanvas.pointerTapped = false;
                MainCanvas.clearHeldKeys();
                MainCanvas.clearPointerState();
                // The popup path clears pointer and key state itself; the game screen, dialog and
                // current-screen paths return without clearing it.
                return;
            } else if (GameScreen.dirty) {
                GameScreen.getInstance().onClick(menuCode, menuParam);
                return;
            } else if (MainCanvas.dialog != null) {
                MainCanvas.dialog.onClick(menuCode, menuParam);
                return;
            } else {
                MainCanvas.currentScreen.onClick(menuCode, menuParam);
                return;
            }
        }
        // Reached when a callback is set or the owning screen handled the command; pending tap and
        // held keys are dropped so one tap is not seen twice.
        MainCanvas.pointerTapped = false;
        MainCanvas.clearHeldKeys();
        MainCanvas.clearPointerState();
    }

    public final void draw(Canvas2D g, int x, int y) {
        if (timer > 0) {
            timer--;
        }
        int frame = state;
        if (animInLobby && state == 0) {
            // An idle lobby button alternates frames every 8 ticks: ticks 0-7 give frame 0, ticks
            // 8-15 give frame 1.
            frame = MainCanvas.tickCounter / 8 % 2;
        }
        // A placed button ignores x and y and draws at its own position.
        if (hasPosition()) {
            if (spriteFrames2 != null) {
                spriteFrames2.drawFrame(frame, posX, posY, 0, 3, g);
            } else {
                drawBox(g, posX, posY);
            }
            // The label is drawn 6 px above the background centre.
            drawText(g, posX, posY - 6);
            return;
        }
        if (spriteFrames2 != null) {
            spriteFrames2.drawFrame(frame, x, y, 0, 3, g);
        } else {
            drawBox(g, x, y);
        }
        drawText(g, x, y - 6);
    }

    public final void drawFrame(Canvas2D g) {
        int frame;
        if (timer > 0) {
            timer--;
        }
        frame = state;
        if (animInLobby && state == 0) {
            frame = MainCanvas.tickCounter / 8 % 2;
        }
        if (frame == 0) {
            // Frame 0 draws the sprite, so spriteFrames2 must be set; any other frame draws a
            // 52x20 box centred on the position.
            spriteFrames2.drawFrame(frame, posX, posY, 0, 3, g);
        } else {
            int box = 0;
            if (hovered || timer > 0) {
                // The pulse style follows tickCounter mod 20: below 4 gives 0, below 8 gives 1,
                // else 2, so tick 27 (remainder 7) gives style 1.
                if (MainCanvas.tickCounter % 20 < 4) {
                    box = 0;
                } else if (MainCanvas.tickCounter % 20 < 8) {
                    box = 1;
                } else {
                    box = 2;
                }
            }
            PanelRenderer.drawRoundedBox(g, posX - 26, posY - 10, 52, 20,
                    box);
        }
        drawText(g, posX, posY - 6);
    }

    public final void drawAt(Canvas2D g, int x, int y) {
        if (timer > 0) {
            timer--;
        }
        int frame = state;
        if (animInLobby && state == 0) {
            frame = MainCanvas.tickCounter / 8 % 2;
        }
        // Unlike draw, always uses the given coordinates, even for a placed button.
        if (spriteFrames2 != null) {
            spriteFrames2.drawFrame(frame, x, y, 0, 3, g);
        } else {
            drawBox(g, x, y);
        }
        drawLabel(g, x, y - 6);
    }

    public final void drawText(Canvas2D g, int x, int y) {
        drawLabel(g, x, y);
    }

    private void drawLabel(Canvas2D g, int x, int y) {
        // A blinking label is hidden when tickCounter mod 20 is 16 to 19, four ticks in every
        // twenty.
        if (blinking && MainCanvas.tickCounter % 20 > 15) {
            return;
        }
        if (displayMode == MODE_TEXT_WRAP) {
            int lineCount = lines.length;
            for (int i = 0; i < lineCount; ++i) {
                if (lineCount == 3) {
                    // Three lines use a step of 92/7 = 13 after a shift of 46/7*2 = 12, giving
                    // offsets -12, +1 and +14 from y.
                    PanelRenderer.drawStringStyled(g, lines[i], x, y - BUTTON_HEIGHT_TALL / 7 * (lineCount - 1) + i * ((BUTTON_HEIGHT_TALL << 1) / 7), 2, (byte) 0);
                    continue;
                }
                // Other counts use 46/5 = 9 and 92/5 = 18, so two lines sit at y-9 and y+9 and one
                // line at y.
                PanelRenderer.drawStringStyled(g, lines[i], x, y - BUTTON_HEIGHT_TALL / 5 * (lineCount - 1) + i * ((BUTTON_HEIGHT_TALL << 1) / 5), 2, (byte) 0);
            }
            return;
        }
        int iconOffset = 0;
        if (spriteFrames != null) {
            // The icon centre sits half the label width left of x, and the text moves right by
            // half the icon width, keeping the pair near centre.
            spriteFrames.drawFrame(spriteBase + MainCanvas.tickSlow % spriteCount, x - labelWidth / 2 - 1, y + spriteHeight / 2 - 1 - spriteIndex, 0, 3, g);
            iconOffset = spriteWidth / 2 + 1;
        } else if (iconItem != null) {
            iconItem.drawItemLevel(g, x - labelWidth / 2 - 1, y + spriteHeight / 2 - 1 - spriteIndex, 0, (byte) 7);
            // 20 marks an item icon whose real size is unknown; once its texture has loaded the
            // scaled width is used instead.
            if (spriteWidth == 20 && iconItem.getIconTexture() != null && iconItem.getIconTexture().image != null) {
                spriteWidth = ScalableImage.getScaledWidth(iconItem.getIconTexture().image.image);
                if (spriteWidth == 20) {
                    // A scaled width of exactly 20 is stored as 21 so the check above does not run
                    // again on every draw.
                    spriteWidth = 21;
                }
            }
            iconOffset = spriteWidth / 2 + 1;
        }
        String displayText = label;
        if (countdown.seconds > 0) {
            displayText = CountdownTimer.formatTime(countdown.seconds);
            countdown.tick();
        }
        // Each non-plain mode picks its own text style: 1 for highlight, 6 for hidden, 5 for
        // float.
        if (displayMode == MODE_HIGHLIGHT) {
            PanelRenderer.drawStringStyled(g, displayText, x + iconOffset, y, 2, (byte) 1);
            return;
        }
        if (displayMode == MODE_HIDDEN) {
            PanelRenderer.drawStringStyled(g, displayText, x + iconOffset, y, 2, (byte) 6);
            return;
        }
        if (displayMode == MODE_FLOAT) {
            PanelRenderer.drawStringStyled(g, displayText, x + iconOffset, y, 2, (byte) 5);
            return;
        }
        // Plain labels use the small font on small screens and text style 0 otherwise.
        if (MainCanvas.smallScreen) {
            Fonts.smallFont.drawText(g, displayText, x + iconOffset, y, 2);
            return;
        }
        PanelRenderer.drawStringStyled(g, displayText, x + iconOffset, y, 2, (byte) 0);
    }

    public final void drawSprite(Canvas2D g, int x, int y, int anchor,
            boolean bold) {
        // If no label text, don't draw
        if (label == null) {
            return;
        }

        int textXOffset = 0;

        if (spriteFrames != null) {
            // Anchor 2 centres icon and text like drawLabel; anchor 0 puts the icon centre half
            // its width right of x and starts the text 6 px past the icon.
            if (anchor == 2) {
                spriteFrames.drawFrame(spriteBase + MainCanvas.tickSlow % spriteCount,
                        x - labelWidth / 2 - 1, y + spriteHeight / 2 - 1 - spriteIndex, 0, 3, g);
                textXOffset = spriteWidth / 2 + 1;
            } else if (anchor == 0) {
                spriteFrames.drawFrame(spriteBase + MainCanvas.tickSlow % spriteCount,
                        x + spriteWidth / 2, y + spriteHeight / 2 - 1 - spriteIndex, 0, 3, g);
                textXOffset = spriteWidth + 6;
            }
        } else if (iconItem != null) {
            if (anchor == 2) {
                iconItem.drawItemLevel(g, x - labelWidth / 2 - 1,
                        y + spriteHeight / 2 - 1 - spriteIndex, 0, (byte) 7);
                textXOffset = spriteWidth / 2 + 1;
            } else if (anchor == 0) {
                iconItem.drawItemLevel(g, x + spriteWidth / 2,
                        y + spriteHeight / 2 - 1 - spriteIndex, 0, (byte) 7);
                textXOffset = spriteWidth + 6;
            }
        } else if (iconTextureId > 0) {
            // Draw icon by texture ID
            SpriteFrame icon = GameItem.loadImage(iconTextureId);
            if (icon != null && icon.image != null) {
                if (anchor == 2) {
                    g.drawImage(icon.image,
                            x - labelWidth / 2 - 1,
                            y + spriteHeight / 2 - 1 - spriteIndex,
                            3);
                    textXOffset = spriteWidth / 2 + 1;
                } else if (anchor == 0) {
                    g.drawImage(icon.image,
                            x + spriteWidth / 2,
                            y + spriteHeight / 2 - 1 - spriteIndex,
                            3);
                    textXOffset = spriteWidth + 6;
                }
            }
        }

        // Draw label text after the icon
        if (MainCanvas.smallScreen) {
            // The small-screen and bold paths return here, so the badge below shows only for the
            // custom or status font.
            Fonts.FontRenderer.drawText(g, label, x + textXOffset, y - 1, anchor);
            return;
        }
        if (bold) {
            Fonts.titleFont.drawText(g, label, x + textXOffset, y - 1, anchor);
            return;
        }
        if (font != null) {
            font.drawText(g, label, x + textXOffset, y - 1, anchor);
        } else {
            Fonts.statusFont.drawText(g, label, x + textXOffset, y - 1, anchor);
        }

        // Blinking badge next to the label
        if (showNewBadge && GameScene.readyCount > 0 && MainCanvas.tickCounter % 10 < 8) {
            int textWidth = Fonts.statusFont.measure(label);
            g.drawImage(MarketPanel.markerImage,
                    x + textWidth / 2 + 4, y, 3);
        }
    }

    public final void draw(Canvas2D g, int x, int y, byte frame) {
        // The caller picks the frame: a frame value of 5 with base 2 and three frames gives frame
        // 2 + 5 % 3 = 4.
        spriteFrames.drawFrame(spriteBase + frame % spriteCount, x, y, 0, 3, g);
    }

    public final void handleInput() {
        if (MainCanvas.hasPointerEvents) {
            this.handleInputOffset(0);
        }
    }

    public final void handleInputOffset(int offsetY) {
        if (MainCanvas.hasPointerEvents) {
            if (displayMode == MODE_FLOAT) {
                if (MainCanvas.isClickedIn(regionX, regionY, regionW, regionH)) {
                    this.performAction();
                    MainCanvas.pointerTapped = false;
                    state = 0;
                }
                return;
            }
            int hitWidth = width;
            if (indent > 0) {
                // Each indent level narrows the hit box by 6 px, matching the narrower box that
                // drawBox draws.
                hitWidth -= indent * 6;
            }
            if (MainCanvas.pointerPressed || MainCanvas.pointerDragging) {
                // The hit box adds 5 px on each side: width 70 with indent 2 gives 58, tested from
                // posX-34 across 68 px.
                if (MainCanvas.isPointerIn(posX - hitWidth / 2 - 5, posY - offsetY - height / 2 - 5, hitWidth + 10, height + 10)) {
                    state = 1;
                    this.hovered = true;

                } else {
                    state = 0;
                    this.hovered = false;
                }
            } else if (!MainCanvas.isKeyInputEnabled()) {
                this.hovered = false;
                state = 0;
            }
            if (MainCanvas.isClickedIn(posX - hitWidth / 2 - 5, posY - offsetY - height / 2 - 5, hitWidth + 10, height + 10)) {
                this.performAction();
                // The tap is consumed and state reset so the button does not stay highlighted
                // after firing.
                MainCanvas.pointerTapped = false;
                state = 0;
            }
        }
    }

    public final void handleInputAt(int x, int y) {
        int width1 = width;
        if (indent > 0) {
            width1 -= indent * 6;
        }
        if (MainCanvas.pointerPressed && !MainCanvas.pointerDragging) {
            // A fixed 30 px tall box starting 15 px above y is used here, not the configured
            // height.
            if (MainCanvas.isPointerIn(x - width1 / 2 - 5, y - 10 - 5, width1 + 10, 30)) {
                state = 1;
                this.hovered = true;

            } else {
                state = 0;
                this.hovered = false;
            }
        } else if (!MainCanvas.isKeyInputEnabled() || MainCanvas.pointerDragging) {
            this.hovered = false;
            state = 0;
        }
        if (MainCanvas.isClickedIn(x - width1 / 2 - 5, y - 10 - 5, width1 + 10, 30)) {

            this.performAction();
            MainCanvas.pointerTapped = false;
            state = 0;
        }
    }

    public final void updateHover(int offsetX) {
        if (hasPosition()) {
            if (MainCanvas.pointerPressed || MainCanvas.pointerDragging) {
                // Pads by 3 px and moves the box left by offsetX; only state changes, hovered is
                // left alone.
                if (MainCanvas.isPointerIn(posX - width / 2 - 3 - offsetX, posY - height / 2 - 3, width + 6, height + 6)) {
                    state = 1;
                    return;
                }
                state = 0;
                return;
            }
            state = 0;
        }
    }

    private void drawBox(Canvas2D g, int x, int y) {
        if (displayMode == MODE_FLOAT) {
            return;
        }
        int h = 24;
        // The box uses BUTTON_WIDTH rather than the configured width, so it ignores background
        // frame size.
        int w = BUTTON_WIDTH - 2;
        if (indent > 0) {
            w -= 6 * indent;
        }
        if (displayMode == MODE_TEXT_WRAP) {
            h = BUTTON_HEIGHT_TALL;
        } else if (h > BUTTON_HEIGHT) {
            h = BUTTON_HEIGHT;
        }
        int dbStyle = 0;
        if (hovered || timer > 0) {
            if (MainCanvas.tickCounter % 20 < 4) {
                dbStyle = 0;
            } else if (MainCanvas.tickCounter % 20 < 8) {
                dbStyle = 1;
            } else {
                dbStyle = 2;
            }
        }
        PanelRenderer.drawRoundedBox(g, x - w / 2, y - h / 2, w, h, dbStyle);
    }


    public final boolean hasPosition() {
        // Zero counts as placed, so only negative coordinates mean unplaced.
        if (posX >= 0 && posY >= 0) {
            return true;
        }
        return false;
    }

    public static void clears() {
        // After this every mode code equals plain mode 0, so initDefaults must run again before
        // buttons are drawn.
        BUTTON_WIDTH = 0;
        BUTTON_HEIGHT = 0;
        BUTTON_HEIGHT_TALL = 0;
        MODE_TEXT_WRAP = 0;
        MODE_HIDDEN = 0;
        MODE_HIGHLIGHT = 0;
        MODE_FLOAT = 0;
    }
}
