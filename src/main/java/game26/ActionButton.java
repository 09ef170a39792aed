/*
 * An on-screen button that keeps a label, an optional icon (animation, inventory sprite or item
 * id), a layout box and a pressed state. Each frame an update method tests the pointer against the
 * box, sets state and hovered, and on a held press calls activate. activate sends actionId and
 * actionParam to the first available target and then clears input. The draw methods count down
 * cooldown, choose a background frame from state, draw a sprite or slot frame, and hand the text
 * to drawText. Static sizes and style codes are set at class load and zeroed by clears.
 */
package game26;

public final class ActionButton {
    public String label;
    public String[] labelLines;
    public Listener listener;
    public InterfaceDrawer menu;
    public int actionId;
    /**
     * Passed with actionId to onPress/onRelease; stays -1 unless the four-argument constructor
     * supplies a value.
     */
    public int actionParam = -1;
    public boolean hovered = false;
    public int indentLevel = 0;
    /**
     * Modulus for the animated icon frame in drawText, drawBox and drawIcon, so it must be nonzero
     * before any icon is drawn. setIcon and setIconWithOffset set it.
     */
    private int iconFrames;
    private int iconFrameOffset;
    /**
     * activate sets it to 5 and each draw call lowers it by one. While it is positive the slot
     * frame keeps its highlighted animation, as if hovered.
     */
    public int cooldown;
    public Animation iconSprite;
    private Animation backgroundSprite;
    public int iconWidth;
    private int iconHeight;
    private int labelWidth;
    public int boxWidth;
    private int boxHeight;
    /**
     * x and y at -1 mean the button has no position yet: isPositioned is false and draw uses its
     * fallback coordinates.
     */
    public int x = -1;
    public int y = -1;
    /**
     * 1 while the pointer is over the box, else 0. The draw methods use it as the background frame
     * index.
     */
    public int state;
    public static int defaultWidth;
    public static int defaultHeight;
    public static int tallHeight;
    /**
     * Compared against the static style codes; 0 is the plain centred style.
     */
    private byte style = 0;
    private static byte styleWrapped;
    private static byte styleClickArea;
    private static byte styleRight;
    private static byte styleLeft;
    private boolean blinking = false;
    public boolean badged = false;
    public boolean selectable = false;
    public boolean autoToggle = false;
    private Fonts font;
    public InventoryItem spriteAttachment;
    /**
     * drawBox draws an item image only when this is positive, so the default of -1 means no item.
     */
    private short itemId = -1;
    /**
     * While its seconds are positive, drawText shows the formatted remaining time instead of the
     * label and ticks it once per call.
     */
    private Countdown scroller = new Countdown();
    private boolean pressed = false;
    
    /**
     * The click rectangle is tested only when style is styleClickArea; otherwise the hit box comes
     * from x, y, boxWidth and boxHeight.
     */
    private int clickX;
    private int clickY;
    private int clickWidth;
    private int clickHeight;
    
    /**
     * Subtracted from the icon's vertical centre to lift it relative to the text baseline; 4 for
     * item and sprite icons.
     */
    private int baselineOffset = 0;
    
    static {
        // Runs once at class load, so the sizes and style codes are set before any button is
        // built.
        game26.Static.regClass(60);
        initStatics();
    }
    
    /**
     * The style codes are distinct and nonzero, so a style of 0 stays the plain style.
     */
    public static void initDefaults() {
        defaultWidth = 70;
        defaultHeight = 30;
        tallHeight = 46;
        styleWrapped = 1;
        styleClickArea = 2;
        styleRight = 3;
        styleLeft = 4;
    }
    
    public static void initStatics() {
        Loader.addValue(130);
        initDefaults();
    }
    
    /**
     * actionId keeps its default of 0.
     */
    public ActionButton(String label) {
        this.label = label;
        this.listener = null;
    }
    
    public ActionButton(String label, int actionId) {
        this.label = label;
        // The cast to byte wraps values above 127, for example 200 becomes -56; the four-argument
        // constructor stores actionId without the cast.
        this.actionId = (byte) actionId;
    }
    
    public ActionButton(String label, int actionId, InterfaceDrawer menu) {
        this.label = label;
        this.actionId = (byte) actionId;
        this.menu = menu;
    }
    
    public ActionButton(String label, int actionId, int param, InterfaceDrawer menu) {
        this.label = label;
        this.actionId = actionId;
        this.actionParam = param;
        this.menu = menu;
    }
    
    /**
     * Wraps to defaultWidth - 4, i.e. 66 pixels with the defaults. It must run before setLayout,
     * because setLayout only picks tallHeight when style is already styleWrapped.
     */
    public final void wrapLabel() {
        this.labelLines = Fonts.defaultFont.wrap(this.label, defaultWidth - 4);
        this.style = styleWrapped;
    }
    
    public final void setLeftAligned() {
        this.style = styleLeft;
    }
    
    public final void setRightAligned() {
        this.style = styleRight;
    }
    
    /**
     * The argument is not used; the style always returns to plain.
     */
    public final void resetStyle(byte ignored) {
        this.style = 0;
    }
    
    public final void startBlinking() {
        this.blinking = true;
    }
    
    public final void setFont(Fonts f) {
        this.font = f;
    }
    
    public final void setScrollDuration(int seconds) {
        this.scroller.setSeconds(seconds);
    }
    
    /**
     * Uses a fixed 20x20 icon slot. labelWidth is measured with the font drawText will use, so the
     * icon can sit just left of the centred text.
     */
    public final void setItem(short id) {
        this.itemId = id;
        this.iconWidth = 20;
        this.iconHeight = 20;
        this.baselineOffset = 4;
        if (PirateGame.smallScreen) {
            this.labelWidth = Fonts.smallFont.width(this.label);
        } else {
            this.labelWidth = Fonts.defaultFont.width(this.label);
        }
    }
    
    public final void setSprite(InventoryItem item) {
        this.spriteAttachment = item;
        this.iconWidth = 20;
        this.iconHeight = 20;
        this.baselineOffset = 4;
        if (PirateGame.smallScreen) {
            this.labelWidth = Fonts.smallFont.width(this.label);
        } else {
            this.labelWidth = Fonts.defaultFont.width(this.label);
        }
    }
    
    /**
     * Switching to styleClickArea also stops the slot frame from being drawn by the private
     * drawBox.
     */
    public final void setClickArea(int x, int y, int w, int h) {
        this.clickX = x;
        this.clickY = y;
        this.clickWidth = w;
        this.clickHeight = h;
        this.style = styleClickArea;
    }
    
    /**
     * Uses every frame of the animation and leaves baselineOffset unchanged.
     */
    public final void setIcon(Animation anim) {
        this.iconSprite = anim;
        this.iconWidth = this.iconSprite.frameWidth;
        this.iconHeight = this.iconSprite.frameHeight;
        this.iconFrames = this.iconSprite.frameCount;
        this.iconFrameOffset = 0;
        
        if (PirateGame.smallScreen) {
            this.labelWidth = Fonts.smallFont.width(this.label);
        } else {
            this.labelWidth = Fonts.defaultFont.width(this.label);
        }
    }
    
    public final void setIconWithOffset(Animation anim, int frames, int frameOffset, int offset) {
        this.iconSprite = anim;
        this.iconWidth = this.iconSprite.frameWidth;
        this.iconHeight = this.iconSprite.frameHeight;
        this.baselineOffset = offset;
        this.iconFrames = frames;
        this.iconFrameOffset = frameOffset;
        
        if (PirateGame.smallScreen) {
            this.labelWidth = Fonts.smallFont.width(this.label);
        } else {
            this.labelWidth = Fonts.defaultFont.width(this.label);
        }
    }
    
    /**
     * With a background, each side is raised to at least 28, e.g. a 20x40 sprite gives a 28x40
     * box. Without one, the box takes the default size, and tallHeight for wrapped labels.
     */
    public final void setLayout(int x, int y, Animation bg, String label) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.backgroundSprite = bg;
        
        if (this.backgroundSprite != null) {
            this.boxWidth = this.backgroundSprite.frameWidth;
            this.boxHeight = this.backgroundSprite.frameHeight;
            if (this.boxWidth < 28) {
                this.boxWidth = 28;
            }
            if (this.boxHeight < 28) {
                this.boxHeight = 28;
            }
        } else {
            this.boxWidth = defaultWidth;
            this.boxHeight = defaultHeight;
            if (this.style == styleWrapped) {
                this.boxHeight = tallHeight;
            }
        }
    }
    
    /**
     * Only when listener is null is the action routed: to menu if set, otherwise the first of
     * currentDialog, a pending main screen reset, overlayDialog and finally mainScreen.
     */
    public final void activate() {
        this.cooldown = 5;
        
        if (this.listener == null) {
            if (this.menu == null) {
                if (PirateGame.currentDialog != null) {
                    PirateGame.currentDialog.onPress(this.actionId, this.actionParam);
                    // Only this early-return branch clears input itself; the reset, overlay and
                    // main screen branches return with input untouched.
                    PirateGame.pointerReleased = false;
                    PirateGame.clearKeys();
                    PirateGame.clearPointer();
                    return;
                }
                if (MainScreen.pendingReset) {
                    MainScreen.getInstance().onPress(this.actionId, this.actionParam);
                    return;
                }
                if (PirateGame.overlayDialog != null) {
                    PirateGame.overlayDialog.onPress(this.actionId, this.actionParam);
                    return;
                }
                PirateGame.mainScreen.onPress(this.actionId, this.actionParam);
                return;
            } else {
                this.menu.onRelease(this.actionId, this.actionParam);
            }
        }
        
        // Reached after the menu branch or when a listener is set; in the second case activate
        // only starts the cooldown and clears input.
        PirateGame.pointerReleased = false;
        PirateGame.clearKeys();
        PirateGame.clearPointer();
    }
    
    /**
     * Draws at the button's own position once setLayout has given it one, otherwise at the
     * fallback. Text goes 6 pixels above the centre.
     */
    public final void draw(GraphicsWrapper g, int fallbackX, int fallbackY) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        
        int frameNum = this.state;
        
        if (this.autoToggle && this.state == 0) {
            // With autoToggle and no hover, the frame alternates every 8 ticks: frameCounter 0 to
            // 7 gives 0, 8 to 15 gives 1.
            frameNum = PirateGame.frameCounter / 8 % 2;
        }
        
        if (this.isPositioned()) {
            if (this.backgroundSprite != null) {
                this.backgroundSprite.drawFrame(frameNum, this.x, this.y, 0, 3, g);
            } else {
                this.drawBox(g, this.x, this.y);
            }
            this.drawText(g, this.x, this.y - 6);
            return;
        }
        
        if (this.backgroundSprite != null) {
            this.backgroundSprite.drawFrame(frameNum, fallbackX, fallbackY, 0, 3, g);
        } else {
            this.drawBox(g, fallbackX, fallbackY);
        }
        this.drawText(g, fallbackX, fallbackY - 6);
    }
    
    /**
     * backgroundSprite must be non-null when the frame is 0. Otherwise a 52x20 slot frame centred
     * on x, y is drawn.
     */
    public final void drawAtPosition(GraphicsWrapper g) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        
        int frameNum = this.state;
        
        if (this.autoToggle && this.state == 0) {
            frameNum = PirateGame.frameCounter / 8 % 2;
        }
        
        if (frameNum == 0) {
            this.backgroundSprite.drawFrame(frameNum, this.x, this.y, 0, 3, g);
        } else {
            int frame = 0;
            // Highlight cycle over 20 ticks: remainders 0 to 3 give frame 0, 4 to 7 give frame 1,
            // 8 to 19 give frame 2. Idle buttons stay on 0.
            if (this.hovered || this.cooldown > 0) {
                if (PirateGame.frameCounter % 20 < 4) {
                    frame = 0;
                } else if (PirateGame.frameCounter % 20 < 8) {
                    frame = 1;
                } else {
                    frame = 2;
                }
            }
            InterfaceDrawer.drawSlotFrame(g, this.x - 26, this.y - 10, 52, 20, frame);
        }
        this.drawText(g, this.x, this.y - 6);
    }
    
    public final void drawAt(GraphicsWrapper g, int posX, int posY) {
        if (this.cooldown > 0) {
            this.cooldown--;
        }
        
        int frameNum = this.state;
        
        if (this.autoToggle && this.state == 0) {
            frameNum = PirateGame.frameCounter / 8 % 2;
        }
        
        if (this.backgroundSprite != null) {
            this.backgroundSprite.drawFrame(frameNum, posX, posY, 0, 3, g);
        } else {
            this.drawBox(g, posX, posY);
        }
        this.drawText(g, posX, posY - 6);
    }
    
    /**
     * Unlike the draw methods, leaves cooldown unchanged.
     */
    public final void drawLabel(GraphicsWrapper g, int x, int y) {
        this.drawText(g, x, y);
    }
    
    private void drawText(GraphicsWrapper g, int x, int y) {
        // Blinking hides the text for remainders 16 to 19, i.e. 4 of every 20 ticks.
        if (this.blinking && PirateGame.frameCounter % 20 > 15) {
            return;
        }
        
        // With tallHeight 46, three lines use offset 46/7*2 = 12 and step 92/7 = 13, giving y-12,
        // y+1, y+14. Two lines use 46/5 = 9 and step 18, giving y-9 and y+9. One line sits at y.
        if (this.style == styleWrapped) {
            int numLines = this.labelLines.length;
            // lines are spread vertically around y
            for (int i = 0; i < numLines; i++) {
                if (numLines == 3) {
                    InterfaceDrawer.drawTextWithStyle(g, this.labelLines[i], x, 
                            y - tallHeight / 7 * (numLines - 1) + i * ((tallHeight << 1) / 7), 
                            2, (byte) 0);
                } else {
                    InterfaceDrawer.drawTextWithStyle(g, this.labelLines[i], x, 
                            y - tallHeight / 5 * (numLines - 1) + i * ((tallHeight << 1) / 5), 
                            2, (byte) 0);
                }
            }
            return;
        }
        
        int iconOffset = 0;
        
        // The icon is centred just left of where the centred label starts, and the text moves
        // right by half the icon. With labelWidth 40 and iconWidth 20, the icon goes at x-21 and
        // the text centre at x+11.
        if (this.iconSprite != null) {
            this.iconSprite.drawFrame(
                    this.iconFrameOffset + PirateGame.frameTick % this.iconFrames, 
                    x - this.labelWidth / 2 - 1, 
                    y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                    0, 3, g);
            iconOffset = this.iconWidth / 2 + 1;
        } else if (this.spriteAttachment != null) {
            this.spriteAttachment.drawWithLevelDefault(g, 
                    x - this.labelWidth / 2 - 1, 
                    y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                    0, (byte) 7);
            
            // A width of exactly 20 marks the value as not yet measured. A measured 20 is stored
            // as 21 so the sprite is not measured again on later frames.
            if (this.iconWidth == 20 && this.spriteAttachment.createSprite() != null && 
                    this.spriteAttachment.createSprite().model != null) {
                this.iconWidth = ImageHolder.scaledWidth(
                        this.spriteAttachment.createSprite().model.image);
                if (this.iconWidth == 20) {
                    this.iconWidth = 21;
                }
            }
            iconOffset = this.iconWidth / 2 + 1;
        }
        
        String displayText = this.label;
        if (this.scroller.seconds > 0) {
            displayText = Countdown.formatTime(this.scroller.seconds);
            this.scroller.tick();
        }
        
        // Each style passes its own code to drawTextWithStyle. The small-screen font applies only
        // to the plain style.
        if (this.style == styleLeft) {
            InterfaceDrawer.drawTextWithStyle(g, displayText, x + iconOffset, y, 2, (byte) 1);
        } else if (this.style == styleRight) {
            InterfaceDrawer.drawTextWithStyle(g, displayText, x + iconOffset, y, 2, (byte) 6);
        } else if (this.style == styleClickArea) {
            InterfaceDrawer.drawTextWithStyle(g, displayText, x + iconOffset, y, 2, (byte) 5);
        } else if (PirateGame.smallScreen) {
            Fonts.smallFont.draw(g, displayText, x + iconOffset, y, 2);
        } else {
            InterfaceDrawer.drawTextWithStyle(g, displayText, x + iconOffset, y, 2, (byte) 0);
        }
    }
    
    /**
     * align 2 centres the label with the icon to its left; align 0 puts the icon at x and the text
     * iconWidth + 6 to its right. Any other align draws no icon and gives no offset.
     */
    public final void drawBox(GraphicsWrapper g, int x, int y, int align, boolean multiLine) {
        if (this.label == null) return;
        
        int iconOffset = 0;
        
        if (this.iconSprite != null) {
            if (align == 2) {
                this.iconSprite.drawFrame(
                        this.iconFrameOffset + PirateGame.frameTick % this.iconFrames, 
                        x - this.labelWidth / 2 - 1, 
                        y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                        0, 3, g);
                iconOffset = this.iconWidth / 2 + 1;
            } else if (align == 0) {
                this.iconSprite.drawFrame(
                        this.iconFrameOffset + PirateGame.frameTick % this.iconFrames, 
                        x + this.iconWidth / 2, 
                        y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                        0, 3, g);
                iconOffset = this.iconWidth + 6;
            }
        } else if (this.spriteAttachment != null) {
            if (align == 2) {
                this.spriteAttachment.drawWithLevelDefault(g, 
                        x - this.labelWidth / 2 - 1, 
                        y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                        0, (byte) 7);
                iconOffset = this.iconWidth / 2 + 1;
            } else if (align == 0) {
                this.spriteAttachment.drawWithLevelDefault(g, 
                        x + this.iconWidth / 2, 
                        y + this.iconHeight / 2 - 1 - this.baselineOffset, 
                        0, (byte) 7);
                iconOffset = this.iconWidth + 6;
            }
        } else if (this.itemId > 0) {
            // The item image is looked up on every call and skipped when the lookup or its model
            // is null.
            ModelRef ref = Item.findSprite(this.itemId);
            if (ref != null && ref.model != null) {
                if (align == 2) {
                    g.drawImage(ref.model, 
                            x - this.labelWidth / 2 - 1, 
                            y + this.iconHeight / 2 - 1 - this.baselineOffset, 3);
                    iconOffset = this.iconWidth / 2 + 1;
                } else if (align == 0) {
                    g.drawImage(ref.model, 
                            x + this.iconWidth / 2, 
                            y + this.iconHeight / 2 - 1 - this.baselineOffset, 3);
                    iconOffset = this.iconWidth + 6;
                }
            }
        }
        
        // Small screens always use the compact font. multiLine chooses bold, otherwise the font
        // from setFont or baseFont; only this last path can show the badge.
        if (PirateGame.smallScreen) {
            Fonts.compactFont.draw(g, this.label, x + iconOffset, y - 1, align);
        } else if (multiLine) {
            Fonts.boldFont.draw(g, this.label, x + iconOffset, y - 1, align);
        } else {
            if (this.font != null) {
                this.font.draw(g, this.label, x + iconOffset, y - 1, align);
            } else {
                Fonts.baseFont.draw(g, this.label, x + iconOffset, y - 1, align);
            }
            
            // The badge flashes on for 8 of every 10 ticks while a count is pending. It is placed
            // half the baseFont label width plus 4 to the right of x.
            if (this.badged && GameScene2.pendingCount > 0 && PirateGame.frameCounter % 10 < 8) {
                int labelWidth = Fonts.baseFont.width(this.label);
                x += labelWidth / 2 + 4;
                g.drawImage(ItemStoragePanel.flagIcon, x, y, 3);
            }
        }
    }
    
    /**
     * Takes the frame from the caller instead of frameTick, still wrapped by iconFrames.
     */
    public final void drawIcon(GraphicsWrapper g, int x, int y, byte frame) {
        this.iconSprite.drawFrame(this.iconFrameOffset + frame % this.iconFrames, x, y, 0, 3, g);
    }
    
    public final void activate2() {
        this.pressed = true;
    }
    
    /**
     * Acts only when pointer events exist. The hit box is the layout box plus 5 pixels on each
     * side, narrowed by 6 per indent level. Example: boxWidth 70 with indentLevel 1 gives w 64 and
     * a hit width of 74 starting at x-37.
     */
    public final void update() {
        if (PirateGame.hasPointerEvents) {
            if (this.style == styleClickArea) {
                if (PirateGame.isPointerHeldIn(this.clickX, this.clickY, this.clickWidth, this.clickHeight)) {
                    this.activate();
                    PirateGame.pointerReleased = false;
                    this.state = 0;
                    return;
                }
            } else {
                int w = this.boxWidth;
                if (this.indentLevel > 0) {
                    w -= this.indentLevel * 6;
                }
                
                if (PirateGame.pointerPressed || PirateGame.pointerMoving) {
                    if (PirateGame.isPointerAt(this.x - w / 2 - 5, this.y - this.boxHeight / 2 - 5, 
                            w + 10, this.boxHeight + 10)) {
                        this.state = 1;
                        this.hovered = true;
                    } else {
                        this.state = 0;
                        this.hovered = false;
                    }
                } else if (!PirateGame.isTouchMode()) {
                    this.hovered = false;
                    this.state = 0;
                }
                
                // Activation is tested separately from hover, so a held press inside the box fires
                // even on a frame where hover was just reset.
                if (PirateGame.isPointerHeldIn(this.x - w / 2 - 5, this.y - this.boxHeight / 2 - 5, 
                        w + 10, this.boxHeight + 10)) {
                    this.activate();
                    PirateGame.pointerReleased = false;
                    this.state = 0;
                }
            }
        }
    }
    
    /**
     * Same as update, but the box is shifted up by yOffset before testing, e.g. to follow a
     * scrolled list. The click-area rectangle is not shifted.
     */
    public final void updateWithOffset(int yOffset) {
        if (PirateGame.hasPointerEvents) {
            if (this.style == styleClickArea) {
                if (PirateGame.isPointerHeldIn(this.clickX, this.clickY, this.clickWidth, this.clickHeight)) {
                    this.activate();
                    PirateGame.pointerReleased = false;
                    this.state = 0;
                    return;
                }
            } else {
                int w = this.boxWidth;
                if (this.indentLevel > 0) {
                    w -= this.indentLevel * 6;
                }
                
                if (PirateGame.pointerPressed || PirateGame.pointerMoving) {
                    if (PirateGame.isPointerAt(this.x - w / 2 - 5, 
                            this.y - yOffset - this.boxHeight / 2 - 5, 
                            w + 10, this.boxHeight + 10)) {
                        this.state = 1;
                        this.hovered = true;
                    } else {
                        this.state = 0;
                        this.hovered = false;
                    }
                } else if (!PirateGame.isTouchMode()) {
                    this.hovered = false;
                    this.state = 0;
                }
                
                if (PirateGame.isPointerHeldIn(this.x - w / 2 - 5, 
                        this.y - yOffset - this.boxHeight / 2 - 5, 
                        w + 10, this.boxHeight + 10)) {
                    this.activate();
                    PirateGame.pointerReleased = false;
                    this.state = 0;
                }
            }
        }
    }
    
    /**
     * Tests at the given point and ignores boxHeight: a fixed 30-pixel-tall box starting 15 above
     * y. Hover needs a press without movement, and any movement clears it.
     */
    public final void updateAt(int x, int y) {
        int w = this.boxWidth;
        if (this.indentLevel > 0) {
            w -= this.indentLevel * 6;
        }
        
        if (PirateGame.pointerPressed && !PirateGame.pointerMoving) {
            if (PirateGame.isPointerAt(x - w / 2 - 5, y - 10 - 5, w + 10, 30)) {
                this.state = 1;
                this.hovered = true;
            } else {
                this.state = 0;
                this.hovered = false;
            }
        } else if (!PirateGame.isTouchMode() || PirateGame.pointerMoving) {
            this.hovered = false;
            this.state = 0;
        }
        
        if (PirateGame.isPointerHeldIn(x - w / 2 - 5, y - 10 - 5, w + 10, 30)) {
            this.activate();
            PirateGame.pointerReleased = false;
            this.state = 0;
        }
    }
    
    /**
     * Uses a 3-pixel margin and a horizontal shift of xOffset. It changes only state, never
     * hovered or activation, and does nothing for an unpositioned button.
     */
    public final void updateHover(int xOffset) {
        if (this.isPositioned()) {
            if (PirateGame.pointerPressed || PirateGame.pointerMoving) {
                if (PirateGame.isPointerAt(
                        this.x - this.boxWidth / 2 - 3 - xOffset, 
                        this.y - this.boxHeight / 2 - 3, 
                        this.boxWidth + 6, this.boxHeight + 6)) {
                    this.state = 1;
                    return;
                }
                this.state = 0;
            } else {
                this.state = 0;
            }
        }
    }
    
    /**
     * Here w is the frame height and h its width. w starts at 24; the defaultHeight cap of 30
     * leaves it at 24, and wrapped labels use tallHeight. h is defaultWidth - 2 = 68, less 6 per
     * indent level.
     */
    private void drawBox(GraphicsWrapper g, int x, int y) {
        if (this.style == styleClickArea) {
            return;
        }
        
        int w = 24;
        int h = defaultWidth - 2;
        
        if (this.indentLevel > 0) {
            h -= 6 * this.indentLevel;
        }
        
        if (this.style == styleWrapped) {
            w = tallHeight;
        } else if (w > defaultHeight) {
            w = defaultHeight;
        }
        
        int frame = 0;
        if (this.hovered || this.cooldown > 0) {
            if (PirateGame.frameCounter % 20 < 4) {
                frame = 0;
            } else if (PirateGame.frameCounter % 20 < 8) {
                frame = 1;
            } else {
                frame = 2;
            }
        }
        
        InterfaceDrawer.drawSlotFrame(g, x - h / 2, y - w / 2, h, w, frame);
    }
    
    /**
     * Both coordinates must be non-negative; the initial -1 values fail this.
     */
    public final boolean isPositioned() {
        return this.x >= 0 && this.y >= 0;
    }
    
    /**
     * After this every style code is 0, the same as the plain style, and the default sizes are 0.
     * initDefaults must run again before buttons are laid out or drawn.
     */
    public static void clears() {
        defaultWidth = 0;
        defaultHeight = 0;
        tallHeight = 0;
        styleWrapped = 0;
        styleClickArea = 0;
        styleRight = 0;
        styleLeft = 0;
    }
}
