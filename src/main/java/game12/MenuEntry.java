/*
 * Models one tappable menu button: its label, optional icon (animated sprite, card model or
 * inventory item icon), on-screen box and click action. Setup is done through the constructors,
 * then the style and icon setters, then configure, which fixes the position and hit-box size. Each
 * frame a caller runs one of the update variants, which test pointer hover and press against that
 * box and call activate on a press. A draw variant then paints the background box or hover sprite
 * and the label. activate sends actionId and actionParam to the entry's own handler or to the
 * active dialog or scene, and resets shared pointer and key state on MainCanvas.
 */
package game12;

public final class MenuEntry {
    public String label;
    /**
     * x and y stay -1 until configure places the entry; isPlaced treats any negative coordinate as
     * not placed.
     */
    public int x;
    public int y;
    public int width;
    private int height;
    private int textWidth;
    /**
     * Hit-box size set by configure and used by update, updateWithOffset, updateHover and
     * checkHover; boxHeight is its height partner.
     */
    public int boxWidth;
    private int boxHeight;
    public boolean hovered;
    /**
     * Set to 5 by activate and reduced by one on each drawRegion or drawAt call, so the background
     * keeps its highlight for a few frames after a press.
     */
    public int cooldown;
    public InterfaceRenderer handler;
    public Listener target;
    public int actionId;
    public int actionParam;
    /**
     * Each unit narrows both the drawn box and the hit box by 6 pixels.
     */
    public int sizeReduction;
    /**
     * 0 is idle and 1 is pressed or hovered; it also picks the hover sprite frame.
     */
    public int state;
    public SpriteAnimation sprite;
    private SpriteAnimation hoverSprite;
    /**
     * The icon frame drawn is frameOffset plus a counter modulo frameCount, so an entry can cycle
     * through a sub-range of a shared sprite sheet.
     */
    private int frameCount;
    private int frameOffset;
    public static int defaultBoxWidth;
    public static int defaultBoxHeight;
    public static int tallBoxHeight;
    /**
     * Holds 0 for the default look or one of the STYLE_ values below; each value changes both
     * drawing and hit testing.
     */
    private byte style;
    private static byte STYLE_MULTILINE;
    private static byte STYLE_REGION;
    private static byte STYLE_SHADOW;
    private static byte STYLE_PLAIN;
    private boolean blinking;
    public boolean showIcon;
    public boolean locked;
    public boolean animated;
    public String[] lines;
    private Fonts font;
    public Card itemModel;
    /**
     * -1 means no inventory icon; drawTextIcon only looks up an icon when this is above 0.
     */
    private short itemId;
    private CountdownTimer textEffect;
    private boolean visible;
    private int areaX;
    private int areaY;
    private int areaWidth;
    private int areaHeight;
    /**
     * Pixels the icon is raised above the label's vertical centre.
     */
    private int verticalOffset;
    static {
        // Registration runs before cinitclone, so it is complete before any constant below is
        // assigned.
        Static.regClass(60);
    cinitclone();
    }
    /**
     * With these values, default boxes are 70 by 30 pixels and multiline boxes are 46 pixels tall.
     */
    public static void c_init()
    {
        defaultBoxWidth = 70;
        defaultBoxHeight = 30;
        tallBoxHeight = 46;
        STYLE_MULTILINE = 1;
        STYLE_REGION = 2;
        STYLE_SHADOW = 3;
        STYLE_PLAIN = 4;
    }
    public static void cinitclone()
    {
        StaticVars.register(130);
    c_init();
    }
    /**
     * Every constructor sets the same defaults, including x and y as -1 so the entry reads as
     * unplaced until configure is called.
     */
    public MenuEntry(String name)
    {
        this.actionParam = -1;
        this.hovered = false;
        this.sizeReduction = 0;
        this.x = -1;
        this.y = -1;
        this.style = 0;
        this.blinking = false;
        this.showIcon = false;
        this.locked = false;
        this.animated = false;
        this.itemId = -1;
        this.textEffect = new CountdownTimer();
        this.visible = false;
        this.verticalOffset = 0;
        this.label = name;
        this.target = null;
    }
    public MenuEntry(String name, int action)
    {
        this.actionParam = -1;
        this.hovered = false;
        this.sizeReduction = 0;
        this.x = -1;
        this.y = -1;
        this.style = 0;
        this.blinking = false;
        this.showIcon = false;
        this.locked = false;
        this.animated = false;
        this.itemId = -1;
        this.textEffect = new CountdownTimer();
        this.visible = false;
        this.verticalOffset = 0;
        this.label = name;
        // The cast keeps only the low byte, so actions outside -128 to 127 wrap, for example 200
        // becomes -56; the four-argument constructor keeps the full int.
        this.actionId = (byte)action;
    }
    public MenuEntry(String name, int action, InterfaceRenderer li)
    {
        this.actionParam = -1;
        this.hovered = false;
        this.sizeReduction = 0;
        this.x = -1;
        this.y = -1;
        this.style = 0;
        this.blinking = false;
        this.showIcon = false;
        this.locked = false;
        this.animated = false;
        this.itemId = -1;
        this.textEffect = new CountdownTimer();
        this.visible = false;
        this.verticalOffset = 0;
        this.label = name;
        this.actionId = (byte)action;
        this.handler = li;
    }
    public MenuEntry(String name, int action, int param, InterfaceRenderer li)
    {
        this.actionParam = -1;
        this.hovered = false;
        this.sizeReduction = 0;
        this.x = -1;
        this.y = -1;
        this.style = 0;
        this.blinking = false;
        this.showIcon = false;
        this.locked = false;
        this.animated = false;
        this.itemId = -1;
        this.textEffect = new CountdownTimer();
        this.visible = false;
        this.verticalOffset = 0;
        this.label = name;
        this.actionId = action;
        this.actionParam = param;
        this.handler = li;
    }
    /**
     * Wraps the label to the default box width minus 4 (66 pixels with the defaults) and switches
     * to multiline drawing; call it before configure so the tall box height is chosen.
     */
    public final void wrapText() {
        this.lines = Fonts.labelFont.splitLines(this.label, MenuEntry.defaultBoxWidth - 4);
        this.style = MenuEntry.STYLE_MULTILINE;
    }
    public final void setPlainStyle() {
        this.style = MenuEntry.STYLE_PLAIN;
    }
    public final void setShadowStyle() {
        this.style = MenuEntry.STYLE_SHADOW;
    }
    /**
     * Always returns to the default style; the argument is not read.
     */
    public final void resetStyle(byte s) {
        this.style = 0;
    }
    public final void enableBlinking() {
        this.blinking = true;
    }
    public final void setFont(Fonts f) {
        this.font = f;
    }
    /**
     * While this timer has seconds left, drawLabelText shows the formatted time in place of the
     * label.
     */
    public final void setTextEffect(int seconds) {
        this.textEffect.setSeconds(seconds);
    }
    /**
     * Uses a 20 by 20 icon slot and measures the label with the font that matches the screen size.
     * The icon is later drawn left of the centred label, so the measurement must match the label
     * that will be shown.
     */
    public final void setItemId(short id)
    {
        this.itemId = id;
        this.width = 20;
        this.height = 20;
        this.verticalOffset = 4;
        if(MainCanvas.smallScreen)
        {
            this.textWidth = Fonts.smallLabelFont.stringWidth(this.label);
        }
        else
        {
            this.textWidth = Fonts.labelFont.stringWidth(this.label);
        }
    }
    /**
     * Starts width at 20; the first label draw that finds a portrait replaces it with the portrait
     * image's real width.
     */
    public final void setItemModel(Card model)
    {
        this.itemModel = model;
        this.width = 20;
        this.height = 20;
        this.verticalOffset = 4;
        if(MainCanvas.smallScreen)
        {
            this.textWidth = Fonts.smallLabelFont.stringWidth(this.label);
        }
        else
        {
            this.textWidth = Fonts.labelFont.stringWidth(this.label);
        }
    }
    /**
     * Region style hit-tests this rectangle and not the centred box, and drawBackground skips the
     * box.
     */
    public final void setArea(int x, int y, int w, int h)
    {
        this.areaX = x;
        this.areaY = y;
        this.areaWidth = w;
        this.areaHeight = h;
        this.style = MenuEntry.STYLE_REGION;
    }
    /**
     * Takes icon size and frame count from the sprite and cycles through all of its frames from
     * frame 0.
     */
    public final void setSprite(SpriteAnimation spr)
    {
        this.sprite = spr;
        this.width = this.sprite.tileWidth;
        this.height = this.sprite.tileHeight;
        this.frameCount = this.sprite.frameCount;
        this.frameOffset = 0;
        if(MainCanvas.smallScreen)
        {
            this.textWidth = Fonts.smallLabelFont.stringWidth(this.label);
        }
        else
        {
            this.textWidth = Fonts.labelFont.stringWidth(this.label);
        }
    }
    /**
     * frameCount must be above zero, because the drawing code takes the frame counter modulo it.
     */
    public final void setSpriteWithArea(SpriteAnimation spr, int frameCount, int frameOffset, int yOffset)
    {
        this.sprite = spr;
        this.width = this.sprite.tileWidth;
        this.height = this.sprite.tileHeight;
        this.verticalOffset = yOffset;
        this.frameCount = frameCount;
        this.frameOffset = frameOffset;
        if(MainCanvas.smallScreen)
        {
            this.textWidth = Fonts.smallLabelFont.stringWidth(this.label);
        }
        else
        {
            this.textWidth = Fonts.labelFont.stringWidth(this.label);
        }
    }
    /**
     * Sets the label and centre point and sizes the hit box. A hover sprite gives its tile size,
     * but never below 28 by 28, so a 16 by 40 tile gives a 28 by 40 box. Without one, the box is
     * 70 by 30, or 70 by 46 for multiline. textWidth is not measured again here, so a new label
     * keeps the old icon offset.
     */
    public final void configure(int x, int y, SpriteAnimation hoverSpr, String label) {
        this.label = label;
        this.x = x;
        this.y = y;
        this.hoverSprite = hoverSpr;
        if(this.hoverSprite != null) {
            this.boxWidth = this.hoverSprite.tileWidth;
            this.boxHeight = this.hoverSprite.tileHeight;
            if(this.boxWidth < 28) {
                this.boxWidth = 28;
            }
            if(this.boxHeight < 28) {
                this.boxHeight = 28;
            }
        } else {
            this.boxWidth = MenuEntry.defaultBoxWidth;
            this.boxHeight = MenuEntry.defaultBoxHeight;
            if(this.style == MenuEntry.STYLE_MULTILINE) {
                this.boxHeight = MenuEntry.tallBoxHeight;
            }
        }
    }
    /**
     * The cooldown is restarted first so the pressed highlight shows whatever the dispatch does.
     * With a target set, nothing is dispatched and only the input state is reset. With only a
     * handler, the handler gets onRelease. Otherwise a press goes to the current dialog first,
     * then the menu screen when a request is pending, then a nested dialog, then the current
     * scene.
     */
    public final void activate() {
        this.cooldown = 5;
        if(this.target == null) {
            if(this.handler == null) {
                // No own handler: dispatch to whichever screen is currently active
                if(MainCanvas.currentDialog != null) {
                    MainCanvas.currentDialog.onPress((int)this.actionId, this.actionParam);
                    // Only the current-dialog path clears the click and key state before
                    // returning; the other fallback paths leave it set.
                    MainCanvas.pointerClicked = false;
                    MainCanvas.clearKeys();
                    MainCanvas.nextKey();
                } else if(MenuScreen.pendingRequest == true) {
                    MenuScreen.getInstance().onPress((int)this.actionId, this.actionParam);
                } else if(MainCanvas.nestedDialog != null) {
                    MainCanvas.nestedDialog.onPress(this.actionId, this.actionParam);
                } else {
                    MainCanvas.currentScene.onPress((int)this.actionId, this.actionParam);
                }
                return;
            }
            this.handler.onRelease((int)this.actionId, this.actionParam);
        }
        // Consumes the click and key input so the same press is not handled again later in the
        // frame.
        MainCanvas.pointerClicked = false;
        MainCanvas.clearKeys();
        MainCanvas.nextKey();
    }
    /**
     * The given x and y are used only while the entry is unplaced; after configure, its own
     * coordinates take priority.
     */
    public final void drawRegion(CanvasPainter g, int x, int y) {
        if(this.cooldown > 0) {
            this.cooldown--;
        }
        int effectiveState = this.state;
        if(this.animated && this.state == 0) {
            // An animated entry at rest toggles between frames 0 and 1 every 8 ticks: ticks 0-7
            // give 0, ticks 8-15 give 1.
            effectiveState = (MainCanvas.tickCounter / 8) % 2;
        }
        if(this.isPlaced()) {
            if(this.hoverSprite != null) {
                this.hoverSprite.drawFrame(effectiveState, this.x, this.y, 0, 3, g);
            } else {
                this.drawBackground(g, this.x, this.y);
            }
            // The label is drawn 6 pixels above the box centre.
            this.drawLabelText(g, this.x, this.y - 6);
            return;
        }
        if(this.hoverSprite != null) {
            this.hoverSprite.drawFrame(effectiveState, x, y, 0, 3, g);
        } else {
            this.drawBackground(g, x, y);
        }
        this.drawLabelText(g, x, y - 6);
    }
    /**
     * Draws at the entry's own position. State 0 needs a non-null hover sprite, while any other
     * state draws a fixed 52 by 20 palette box centred on x and y.
     */
    public final void drawRegion(CanvasPainter g) {
        if(this.cooldown > 0) {
            this.cooldown--;
        }
        int effectiveState = this.state;
        if(this.animated && this.state == 0) {
            effectiveState = (MainCanvas.tickCounter / 8) % 2;
        }
        if(effectiveState == 0) {
            this.hoverSprite.drawFrame(effectiveState, this.x, this.y, 0, 3, g);
        } else {
            int x = this.x;
            int y = this.y;
            int colorIdx = 0;
            // The highlight colour cycles with a 20-tick period: ticks 0-3 use colour 0, ticks 4-7
            // use colour 1, and ticks 8-19 use colour 2.
            if(this.hovered || this.cooldown > 0) {
                if(MainCanvas.tickCounter % 20 < 4) {
                    colorIdx = 0;
                } else if(MainCanvas.tickCounter % 20 < 8) {
                    colorIdx = 1;
                } else {
                    colorIdx = 2;
                }
            }
            InterfaceRenderer.drawPaletteBox(g, x - 26, y - 10, 52, 20, colorIdx);
        }
        this.drawLabelText(g, this.x, this.y - 6);
    }
    /**
     * Same as drawRegion but always at the given point, whether or not the entry is placed.
     */
    public final void drawAt(CanvasPainter g, int x, int y) {
        if(this.cooldown > 0) {
            this.cooldown--;
        }
        int effectiveState = this.state;
        if(this.animated && this.state == 0) {
            effectiveState = (MainCanvas.tickCounter / 8) % 2;
        }
        if(this.hoverSprite != null) {
            this.hoverSprite.drawFrame(effectiveState, x, y, 0, 3, g);
        } else {
            this.drawBackground(g, x, y);
        }
        this.drawLabelText(g, x, y - 6);
    }
    public final void drawLabel(CanvasPainter g, int x, int y) {
        this.drawLabelText(g, x, y);
    }
    private void drawLabelText(CanvasPainter g, int x, int y)
    {
        // Blinking labels are hidden on ticks 16 to 19 of every 20, which also hides any icon.
        if(this.blinking && MainCanvas.tickCounter % 20 > 15)
        {
            return;
        }
        if(this.style == MenuEntry.STYLE_MULTILINE)
        {
            int lineCount = this.lines.length;
            for(int i = 0; i < lineCount; i++)
            {
                // Lines are centred vertically on y. With a 46-pixel tall box, three lines start
                // 12 above y and step by 13 (y-12, y+1, y+14). Other counts use 46/5: two lines
                // fall at y-9 and y+9, and one line sits at y.
                if(lineCount == 3)
                {
                    InterfaceRenderer.drawTextStyled(g, this.lines[i], x, y - (MenuEntry.tallBoxHeight / 7 * (lineCount - 1)) + (i * ((MenuEntry.tallBoxHeight << 1) / 7)), 2, (byte)0);
                }
                else
                {
                    InterfaceRenderer.drawTextStyled(g, this.lines[i], x, y - (MenuEntry.tallBoxHeight / 5 * (lineCount - 1)) + (i * ((MenuEntry.tallBoxHeight << 1) / 5)), 2, (byte)0);
                }
            }
            return;
        }
        int textOffset = 0;
        if(this.sprite != null)
        {
            // The icon sits left of the centred text and the text is pushed right by half the icon
            // width plus 1, so icon and label together stay roughly centred on x.
            this.sprite.drawFrame(this.frameOffset + MainCanvas.frameIndex % this.frameCount, (x - this.textWidth / 2) - 1, ((y + this.height / 2) - 1) - this.verticalOffset, 0, 3, g);
            textOffset = this.width / 2 + 1;
        }
        else if(this.itemModel != null)
        {
            this.itemModel.drawCardFace(g, (x - this.textWidth / 2) - 1, ((y + this.height / 2) - 1) - this.verticalOffset, 0, (byte)7);
            // A width of exactly 20 means the portrait width has not been measured yet.
            if(this.width == 20 && this.itemModel.getPortrait() != null && this.itemModel.getPortrait().sprite != null)
            {
                this.width = GameImage.scaledWidth(this.itemModel.getPortrait().sprite.image);
                if(this.width == 20)
                {
                    // Moving a measured width of 20 to 21 keeps the measurement from running again
                    // on every frame.
                    this.width = 21;
                }
            }
            textOffset = this.width / 2 + 1;
        }
        String displayLabel = this.label;
        if(this.textEffect.seconds > 0)
        {
            displayLabel = CountdownTimer.formatTime(this.textEffect.seconds);
            // The countdown advances once per draw call, so its pace follows how often the label
            // is drawn.
            this.textEffect.tickCountdown();
        }
        // Each style maps to a drawTextStyled variant: plain 1, shadow 6, region 5. The default
        // style uses 0, or the small label font directly on small screens.
        if(this.style == MenuEntry.STYLE_PLAIN)
        {
            InterfaceRenderer.drawTextStyled(g, displayLabel, x + textOffset, y, 2, (byte)1);
        }
        else if(this.style == MenuEntry.STYLE_SHADOW)
        {
            InterfaceRenderer.drawTextStyled(g, displayLabel, x + textOffset, y, 2, (byte)6);
        }
        else if(this.style == MenuEntry.STYLE_REGION)
        {
            InterfaceRenderer.drawTextStyled(g, displayLabel, x + textOffset, y, 2, (byte)5);
        }
        else
        {
            if(MainCanvas.smallScreen)
            {
                Fonts.smallLabelFont.drawString(g, displayLabel, x + textOffset, y, 2);
            }
            else
            {
                InterfaceRenderer.drawTextStyled(g, displayLabel, x + textOffset, y, 2, (byte)0);
            }
        }
    }
    /**
     * Anchor 2 centres the icon-plus-label pair on x. Anchor 0 starts the icon at x and places the
     * text 6 pixels past it. Any other anchor draws no icon and does not offset the text.
     */
    public final void drawTextIcon(CanvasPainter g, int x, int y, int anchor, boolean outlined)
    {
        if(this.label == null)
        {
            return;
        }
        int textOffset = 0;
        if(this.sprite != null)
        {
            if(anchor == 2)
            {
                this.sprite.drawFrame(this.frameOffset + MainCanvas.frameIndex % this.frameCount, (x - this.textWidth / 2) - 1, ((y + this.height / 2) - 1) - this.verticalOffset, 0, 3, g);
                textOffset = this.width / 2 + 1;
            }
            else if(anchor == 0)
            {
                this.sprite.drawFrame(this.frameOffset + MainCanvas.frameIndex % this.frameCount, x + this.width / 2, ((y + this.height / 2) - 1) - this.verticalOffset, 0, 3, g);
                textOffset = this.width + 6;
            }
        }
        else if(this.itemModel != null)
        {
            if(anchor == 2)
            {
                this.itemModel.drawCardFace(g, (x - this.textWidth / 2) - 1, ((y + this.height / 2) - 1) - this.verticalOffset, 0, (byte)7);
                textOffset = this.width / 2 + 1;
            }
            else if(anchor == 0)
            {
                this.itemModel.drawCardFace(g, x + this.width / 2, ((y + this.height / 2) - 1) - this.verticalOffset, 0, (byte)7);
                textOffset = this.width + 6;
            }
        }
        else if(this.itemId > 0)
        {
            SpriteHandle iconSprite = InventoryItem.getIconSprite(this.itemId);
            if(iconSprite != null && iconSprite.sprite != null)
            {
                if(anchor == 2)
                {
                    g.drawImage(iconSprite.sprite, (x - this.textWidth / 2) - 1, ((y + this.height / 2) - 1) - this.verticalOffset, 3);
                    textOffset = this.width / 2 + 1;
                }
                else if(anchor == 0)
                {
                    g.drawImage(iconSprite.sprite, x + this.width / 2, ((y + this.height / 2) - 1) - this.verticalOffset, 3);
                    textOffset = this.width + 6;
                }
            }
        }
        // Font priority is small-screen font, then the outline font, then a font set with setFont,
        // then the default text font.
        if(MainCanvas.smallScreen)
        {
            Fonts.smallTextFont.drawString(g, this.label, textOffset + x, y - 1, anchor);
            return;
        }
        else if(outlined)
        {
            Fonts.outlineFont.drawString(g, this.label, textOffset + x, y - 1, anchor);
            return;
        }
        else if(this.font != null)
        {
            this.font.drawString(g, this.label, textOffset + x, y - 1, anchor);
        }
        else
        {
            Fonts.textFont.drawString(g, this.label, textOffset + x, y - 1, anchor);
        }
        // Blinking "new" badge to the right of the label
        if(this.showIcon && GameScene2.selectedCount > 0 && MainCanvas.tickCounter % 10 < 8)
        {
            // The badge position uses the default text font's width even when a custom font drew
            // the label.
            int newTextWidth = Fonts.textFont.stringWidth(this.label);
            g.drawImage(InventoryPanel3.newBadge, newTextWidth / 2 + x + 4, y, 3);
        }
    }
    /**
     * Requires a sprite with a non-zero frameCount; the frame is wrapped into the entry's range
     * like the animated icon.
     */
    public final void drawSprite(CanvasPainter g, int x, int y, byte frame) {
        this.sprite.drawFrame(this.frameOffset + (int)frame % this.frameCount, x, y, 0, 3, g);
    }
    /**
     * Does nothing while pointer input is off. Region style only checks for a press inside its
     * area.
     */
    public final void update() {
        if(!MainCanvas.pointerEnabled) {
            return;
        }
        if(this.style == MenuEntry.STYLE_REGION) {
            if(MainCanvas.isPressedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
                this.activate();
                MainCanvas.pointerClicked = false;
                this.state = 0;
                return;
            }
        } else {
            int effectiveWidth = this.boxWidth;
            if(this.sizeReduction > 0) {
                // The hit box pads the narrowed box by 5 pixels on every side. For example,
                // boxWidth 70, sizeReduction 2 and boxHeight 30 give a test rectangle 68 wide and
                // 40 tall, starting at x-34, y-20.
                effectiveWidth -= this.sizeReduction * 6;
            }
            if(MainCanvas.pointerPressed || MainCanvas.dragStarted) {
                if(MainCanvas.isHoveredIn(this.x - effectiveWidth / 2 - 5, this.y - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                    this.state = 1;
                    this.hovered = true;
                } else {
                    this.state = 0;
                    this.hovered = false;
                }
            } else if(!MainCanvas.isKeyInputEnabled()) {
                this.hovered = false;
                this.state = 0;
            }
            // Activation uses the same padded rectangle as hover, so any press that shows as
            // hovered can also fire the action.
            if(MainCanvas.isPressedIn(this.x - effectiveWidth / 2 - 5, this.y - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                this.activate();
                MainCanvas.pointerClicked = false;
                this.state = 0;
            }
        }
    }
    /**
     * Same as update, but the hit box is moved up by yOffset while the stored y stays the same.
     */
    public final void updateWithOffset(int yOffset) {
        if(!MainCanvas.pointerEnabled) {
            return;
        }
        if(this.style == MenuEntry.STYLE_REGION) {
            if(MainCanvas.isPressedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
                this.activate();
                MainCanvas.pointerClicked = false;
                this.state = 0;
                return;
            }
        } else {
            int effectiveWidth = this.boxWidth;
            if(this.sizeReduction > 0) {
                effectiveWidth -= this.sizeReduction * 6;
            }
            if(MainCanvas.pointerPressed || MainCanvas.dragStarted) {
                if(MainCanvas.isHoveredIn(this.x - effectiveWidth / 2 - 5, this.y - yOffset - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                    this.state = 1;
                    this.hovered = true;
                } else {
                    this.state = 0;
                    this.hovered = false;
                }
            } else if(!MainCanvas.isKeyInputEnabled()) {
                this.hovered = false;
                this.state = 0;
            }
            if(MainCanvas.isPressedIn(this.x - effectiveWidth / 2 - 5, this.y - yOffset - this.boxHeight / 2 - 5, effectiveWidth + 10, this.boxHeight + 10)) {
                this.activate();
                MainCanvas.pointerClicked = false;
                this.state = 0;
            }
        }
    }
    /**
     * Hit-tests around the given point with a fixed 30-pixel-tall box from y-15, ignoring
     * boxHeight. Hover shows only while pressed and not dragging, and any drag clears it.
     */
    public final void updateHover(int x, int y) {
        int effectiveWidth = this.boxWidth;
        if(this.sizeReduction > 0) {
            effectiveWidth -= this.sizeReduction * 6;
        }
        if(MainCanvas.pointerPressed && !MainCanvas.dragStarted) {
            if(MainCanvas.isHoveredIn(x - effectiveWidth / 2 - 5, y - 10 - 5, effectiveWidth + 10, 30)) {
                this.state = 1;
                this.hovered = true;
            } else {
                this.state = 0;
                this.hovered = false;
            }
        } else if(!MainCanvas.isKeyInputEnabled() || MainCanvas.dragStarted) {
            this.hovered = false;
            this.state = 0;
        }
        if(MainCanvas.isPressedIn(x - effectiveWidth / 2 - 5, y - 10 - 5, effectiveWidth + 10, 30)) {
            this.activate();
            MainCanvas.pointerClicked = false;
            this.state = 0;
        }
    }
    /**
     * Updates only state, with 3 pixels of padding and the box moved left by xOffset; hovered is
     * never changed and activation never happens here.
     */
    public final void checkHover(int xOffset) {
        if(!this.isPlaced()) {
            return;
        }
        if(MainCanvas.pointerPressed || MainCanvas.dragStarted) {
            if(MainCanvas.isHoveredIn(this.x - this.boxWidth / 2 - 3 - xOffset, this.y - this.boxHeight / 2 - 3, this.boxWidth + 6, this.boxHeight + 6)) {
                this.state = 1;
                return;
            }
            this.state = 0;
        } else {
            this.state = 0;
        }
    }
    /**
     * Region style draws nothing. The box is defaultBoxWidth-2 wide (68), less 6 per
     * sizeReduction, and 24 tall. It is 46 tall for multiline, or defaultBoxHeight when that is
     * under 24; with the default 30 it stays 24.
     */
    private void drawBackground(CanvasPainter g, int x, int y) {
        if(this.style == MenuEntry.STYLE_REGION) {
            return;
        }
        int boxH = 24;
        int boxW = MenuEntry.defaultBoxWidth - 2;
        if(this.sizeReduction > 0) {
            boxW -= 6 * this.sizeReduction;
        }
        if(this.style == MenuEntry.STYLE_MULTILINE) {
            boxH = MenuEntry.tallBoxHeight;
        } else if(24 > MenuEntry.defaultBoxHeight) {
            boxH = MenuEntry.defaultBoxHeight;
        }
        int colorIdx = 0;
        if(this.hovered || this.cooldown > 0) {
            if(MainCanvas.tickCounter % 20 < 4) {
                colorIdx = 0;
            } else if(MainCanvas.tickCounter % 20 < 8) {
                colorIdx = 1;
            } else {
                colorIdx = 2;
            }
        }
        InterfaceRenderer.drawPaletteBox(g, x - boxW / 2, y - boxH / 2, boxW, boxH, colorIdx);
    }
    public final boolean isPlaced() {
        if(this.x < 0 || this.y < 0) {
            return false;
        }
        return true;
    }
    /**
     * Sets every static to 0. After this all style constants equal the default style 0, so style
     * checks cannot tell the styles apart until c_init runs again.
     */
    public static void clears()
    {
        MenuEntry.defaultBoxWidth = 0;
        MenuEntry.defaultBoxHeight = 0;
        MenuEntry.tallBoxHeight = 0;
        MenuEntry.STYLE_MULTILINE = 0;
        MenuEntry.STYLE_REGION = 0;
        MenuEntry.STYLE_SHADOW = 0;
        MenuEntry.STYLE_PLAIN = 0;
    }
}
