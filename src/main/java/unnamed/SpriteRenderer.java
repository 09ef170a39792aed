/*
 * Shows one MessageEntry card at a time inside a side frame that is drawn over the parent menu,
 * which keeps drawing and updating beneath it. The index picks the card. Skill keys 0 and 2, or a
 * click on the left or right half of the screen, step it back or forward without leaving the
 * list's bounds. The frame style reflects whether the card is the first, last, only or a middle
 * one. The close button hands control back to the parent menu, activating it from its own parent.
 */
package unnamed;

 public final class SpriteRenderer extends MenuPanel2 {

    /**
     * Despite its name, this is the close button with id -1, and it is also stored as rightButton.
     */
    private Widget cursor;
    private int originX;
    private int originY;
    private int width;
    private int height;
    /**
     * Starts at 0, and the stepping code never moves it below 0 or past the last card.
     */
    private int index;
    private ObjectList cards;

    static {
        Static.regClass(142);
        cinitclone();
    }

    /**
     * This constructor only creates an empty list, leaving the geometry and the close button
     * unset.
     */
    public SpriteRenderer() {
        cards = new ObjectList();
    }
    public SpriteRenderer(ObjectList cards) {
        this.cards = cards;
        this.width = InterfaceRenderer.sideFrameWidth;
        this.height = InterfaceRenderer.sideFrameHeight;
        this.originX = GameLoop.centerX - this.width / 2;
        this.originY = GameLoop.centerY - this.height / 2;
        this.cursor = new Widget(TextResources.textClose, -1, this);
        // The widget returned by positionWidget replaces the original one, and that is the one
        // kept.
        this.cursor = InterfaceRenderer.positionWidget(this.cursor, 2);
        this.rightButton = this.cursor;
    }

    public final void onRelease(int buttonId, int actionId) {
        switch (buttonId) {
            case -1:
                if (this.parentMenu != null) {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                }
                return;
            default:
                return;
        }
    }

    public final void drawWidgets(Painter painter) {
        if (this.parentMenu != null) {
            this.parentMenu.drawWidgets(painter);
        }

        MainCanvas.translateView(painter);
        // frame style: 3 = only card, 1 = first card, 0 = last card, 2 = in between
        int frameStyle = 2;
        // With 3 cards at index 1 none of these tests match, so the style stays 2; an empty list
        // gets style 1 because index is 0.
        if (this.cards.size() == 1) {
            frameStyle = 3;
        } else if (this.index == 0) {
            frameStyle = 1;
        } else if (this.index == this.cards.size() - 1) {
            frameStyle = 0;
        }

        InterfaceRenderer.drawSideFrame(painter, this.originX, this.originY, this.width, this.height, frameStyle);
        // The bounds check keeps an empty list from being read, so only the frame is drawn.
        if (this.index >= 0 && this.index < this.cards.size()) {
            drawCard(painter, (MessageEntry)this.cards.get(this.index), this.originX, this.originY, this.width);
        }

        super.drawWidgetsFrame(painter);
    }

    /**
     * Draws the name centred at y + 102, then the owner's entry at y + 80 and its amount at y +
     * 130, shifted 4 pixels right; without an owner only the name is drawn.
     */
    public static void drawCard(Painter painter, MessageEntry entry, int x, int y, int width) {
        if (entry == null) {
            return;
        }

        InterfaceRenderer.drawOutlinedText(painter, entry.name, x + width / 2, y + 102, 2, 0, 8);
        if (entry.owner == null) {
            return;
        }

        entry.owner.drawEntry(painter, x + width / 2, y + 80, false);
        ItemDefinition2.drawLargeAmount(painter, entry.owner.amount, x + width / 2 + 4, y + 130);
    }

    public final void update() {
        if (this.parentMenu != null) {
            this.parentMenu.update();
        }

        super.update();
    }

    public final void triggerWidget() {
        // Each key is cleared once handled, so one press moves the card by one step instead of on
        // every update.
        if (MainCanvas.isSkillKeyHeld(0)) {
            if (this.index > 0) {
                --this.index;
            }

            MainCanvas.clearSkillKeys(0);
        } else if (MainCanvas.isSkillKeyHeld(2)) {
            if (this.index < this.cards.size() - 1) {
                ++this.index;
            }

            MainCanvas.clearSkillKeys(2);
        }

        super.triggerWidget();
    }

    public final void updateHover() {
        super.updateHover();
        // Clearing pointerClicked consumes the click, so the right-half test below and the later
        // handlers cannot act on it as well.
        if (MainCanvas.pointerClicked && MainCanvas.isPointerWithin(0, 0, GameLoop.centerX, GameLoop.screenHeight)) {
            MainCanvas.pointerClicked = false;
            if (this.index > 0) {
                --this.index;
            }
        }

        if (MainCanvas.pointerClicked && MainCanvas.isPointerWithin(GameLoop.centerX, 0, GameLoop.centerX, GameLoop.screenHeight)) {
            MainCanvas.pointerClicked = false;
            if (this.index < this.cards.size() - 1) {
                ++this.index;
            }
        }

    }

    public static void setupStatics() {
    }

    /**
     * Run from the static initializer when the class loads.
     */
    public static void cinitclone() {
        Loader.addValue(37);
        setupStatics();
    }

    public static void clears() {
    }
}
