/*
 * Sets up and runs a smaller wheel panel on the shared LuckyWheelScene. The constructor centres
 * the panel on the screen, loads the shared images and wires three buttons, then the scene calls
 * back into layoutWheelItems, drawInfo and handleDrag. Button presses become one-byte requests
 * through PacketSender3. imageId, ticketCount and prizeValue are public: this class only sets them
 * to defaults in the constructor and reads them when drawing. The wheel images live in static
 * fields of LuckyWheelScene, so any other wheel screen that loads them shares them.
 */
package game22;

public final class SpinScreen extends LuckyWheelScene
{
    /**
     * Sprite id for the badge kept in images slot 5; while it is -1, loadBadgeImage does nothing.
     */
    public short imageId;
    public short ticketCount;
    public short prizeValue;
    public static SpinScreen instance;
    
    public SpinScreen() {
        this.imageId = -1;
        this.ticketCount = 0;
        this.prizeValue = 0;
        // Resets the shared state machine so a new screen starts from state 0.
        LuckyWheelScene.state = 0;
        this.panelWidth = 260;
        this.panelHeight = 215;
        this.originX = GameCanvas.centerX - this.panelWidth / 2;
        this.originY = GameCanvas.centerY - this.panelHeight / 2;
        this.centerX = this.originX + 100;
        this.centerY = this.originY + this.panelHeight / 2 + 12;
        // With panelHeight 215, rowHeight is (215 - 25) / 5 + 5 = 43, so labelY is originY + 58
        // and the two wheel buttons sit 86 and 129 pixels below it.
        this.rowHeight = (this.panelHeight - 25) / 5 + 5;
        this.labelX = this.originX + this.panelWidth - 40;
        this.labelY = this.originY + 15 + this.rowHeight;
        // Clearing the shared array makes loadImages reload slots 0 to 4, which also drops any
        // badge left in slot 5 by an earlier screen.
        LuckyWheelScene.images = null;
        this.loadImages();
        this.loadBadgeImage();
        this.backButton = new ButtonWidget(GameTextTable.closeLabel, -1, this);
        this.leftButton = new ButtonWidget("", 2, 1, this);
        this.rightButton = new ButtonWidget("", 2, 2, this);
        this.leftButton.configure(this.labelX, this.labelY + (this.rowHeight << 1), LuckyWheelScene.lucky6Image, "");
        this.rightButton.configure(this.labelX, this.labelY + this.rowHeight * 3, LuckyWheelScene.lucky7Image, "");
        this.buttons = new ObjectList();
        this.buttons.add(this.leftButton);
        this.buttons.add(this.rightButton);
        this.buttons.add(this.backButton);
        if (MainCanvas.hasPointerEvents) {
            // With a pointer, the close button goes to the panel's top-right corner, pulled in so
            // it stays at least 9 pixels from the right edge of the screen.
            int originX = this.originX + this.panelWidth - 13;
            if (originX > GameCanvas.screenWidth - 9) {
                originX = GameCanvas.screenWidth - 9;
            }
            this.backButton.configure(originX, this.originY + 13, GamePanel.buttonA, "");
        }
        else {
            // Without a pointer, InterfaceDrawer places the close button and it becomes the
            // default button.
            InterfaceDrawer.positionWidget(this.backButton, 2);
            this.defaultButton = this.backButton;
            this.selectedButton = 1;
            this.leftButton.autoFrame = true;
        }
        LuckyWheelScene.checkBonusReady();
        LuckyWheelScene.items = null;
    }
    
    @Override
    public final void handleDrag(final int action, final int param) {
        // Action -1 returns to the screen this one was opened from, or opens the chat box when
        // there is none; action 1 always sends 4 and action 2 sends its param, each as the single
        // byte of sendByte13.
        switch (action) {
            case -1: {
                if (this.previous != null) {
                    this.previous.enterFrom(this.previous.previous);
                    break;
                }
                MainCanvas.chatBox.open();
                break;
            }
            case 1: {
                PacketSender3.getInstance().sendByte13((byte)4);
                break;
            }
            case 2: {
                PacketSender3.getInstance().sendByte13((byte)param);
                break;
            }
        }
    }
    
    @Override
    public final void layoutWheelItems() {
        for (int i = 0; i < LuckyWheelScene.wheelItems.size(); ++i) {
            final Item item = (Item) LuckyWheelScene.wheelItems.get(i);
            if (i < 8) {
                // The first eight items sit on a ring of radius 66 at 45-degree steps, so item 3
                // is at 135 degrees; the product is divided by 1000 to give a pixel offset.
                item.posX = this.centerX + (66 * MathUtils.cos(MathUtils.normalizeAngle(360 * i / 8))) / 1000;
                item.posY = this.centerY + (66 * MathUtils.sin(MathUtils.normalizeAngle(360 * i / 8))) / 1000;
            }
            else if (i % 2 == 0) {
                item.posX = this.centerX + 1 + (32 * MathUtils.cos(MathUtils.normalizeAngle(30 + 360 * (i / 2) / 6))) / 1000;
                item.posY = this.centerY + (32 * MathUtils.sin(MathUtils.normalizeAngle(30 + 360 * (i / 2) / 6))) / 1000;
            }
            else {
                item.posX = this.centerX + 1 + (32 * MathUtils.cos(MathUtils.normalizeAngle(210 + 360 * (i / 2) / 6))) / 1000;
                item.posY = this.centerY + (32 * MathUtils.sin(MathUtils.normalizeAngle(210 + 360 * (i / 2) / 6))) / 1000;
            }
        }
    }
    
    @Override
    public final void loadImages() {
        if (LuckyWheelScene.images == null) {
            LuckyWheelScene.images = new Picture[6];
            for (int i = 0; i < LuckyWheelScene.images.length; ++i) {
                // Slot 5 is skipped because loadBadgeImage fills it from the image cache, not from
                // a resource.
                if (i != 5) {
                    LuckyWheelScene.images[i] = Picture.loadFromResource("/interface/lucky" + i + ".png");
                }
            }
        }
        // All three frame sequences load together, keyed on lucky8Image alone, so they reload only
        // after that field is cleared.
        if (LuckyWheelScene.lucky8Image == null) {
            LuckyWheelScene.lucky8Image =new FrameSequence( Picture.loadFromResource("/interface/lucky8.png"), 37,  27);            
            LuckyWheelScene.lucky6Image =new FrameSequence( Picture.loadFromResource("/interface/lucky6.png"), 40,  42);
            LuckyWheelScene.lucky7Image =new FrameSequence( Picture.loadFromResource("/interface/lucky7.png"), 40,  42);
        }
    }
    
    private void loadBadgeImage() {
        // Runs from the constructor and again on every drawInfo, so the badge appears once imageId
        // is set and the cache returns the sprite; a null sprite just leaves the slot empty until
        // the next frame.
        if (LuckyWheelScene.images[5] == null && this.imageId != -1) {
            final SpriteFrame sprite;
            if ((sprite = ImageCache.getSprite(this.imageId, ImageCache.spriteType, (short)23000)) != null) {
                LuckyWheelScene.images[5] = sprite.image;
            }
        }
    }
    
    @Override
    public final void drawInfo(final Painter painter) {
        this.loadBadgeImage();
        super.drawInfo(painter);
        // The label sits 12 pixels above the ticket count box, which is one row below labelY.
        Fonts.largeFont.drawShadowText(painter, "QUAY", this.labelX, this.labelY + this.rowHeight + 5 - 12, 2);
        InterfaceDrawer.drawTextBox(painter, new StringBuffer().append(this.ticketCount).toString(), this.labelX, this.labelY + this.rowHeight + 5, 2, 4);
    }
    
    @Override
    public final int getLuckyValue() {
        return this.prizeValue;
    }
    
    public static void initStatics()
    {
    }
    
    public static void cinitclone()
    {
        IntList.add(84);
        initStatics();
    }
    
    public static void clears()
    {
        // Only the instance reference is dropped; the shared images stay loaded.
        SpinScreen.instance = null;
    }
    
    static
   {
    // Runs once at class load: registers the class, then runs cinitclone.
    Static.regClass(135);
    cinitclone();
}
}
