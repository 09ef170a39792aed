/*
 * Shows a shared, static list of ChatMessage entries as 48-pixel rows with alias, name, portrait,
 * category icon and slot number, and lets the user open one entry or ask for a refresh. setBounds
 * must run before the other instance methods, because it creates the scroller and both buttons
 * they use. Keys in activateSlot or taps in handleSlotClicks pick a row and press the buttons,
 * which call back into onPress. A refresh sets flashFrames: drawOverlay shows an animation instead
 * of the rows while it is positive, and clearState counts it down by one per call.
 */
package game14;

/**
 * ItemListPanel3 — list panel of entries that can be opened or refreshed.
 */
public final class ItemListPanel3 extends SpeechBubble2 {

    // --- Static initializers ---

    static {
        // Runs at class load, so entries is an empty list before any panel is built.
        Static.regClass(92);
        initStaticState();
    }

    // --- Static methods ---

    public static ObjectList entries;
    /**
     * Frames left of the refresh animation, shared by all panels like entries; 0 means the rows
     * are drawn.
     */
    private static int flashFrames;

    public static void initItemList() {
        entries = new ObjectList();
        flashFrames = 0;
    }

    public static void initStaticState() {
        Loader.add(133);
        initItemList();
    }

    // --- Fields ---

    private Button selectButton;
    private Button backButton;

    // --- Constructors ---

    public ItemListPanel3(String title) {
        super(title, (byte) 4);
    }

    // --- Public methods ---

    public final void setBounds(int x, int y, int width, int height, int margin, int lineHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.textHeight = lineHeight;
        this.rowHeight = 48;
        // Scroll range is total row height minus view height, e.g. 5 entries at 48 px in a 200 px
        // view gives 240 - 200 = 40; it uses the list size at this moment.
        this.scroller = new Scroller(this.x, this.y, this.width, this.height, (entries.size() * this.rowHeight) - this.height, true);

        // Action numbers 0 and 1 are the cases handled in onPress.
        this.selectButton = new Button(TextResources.View, 0, this);
        this.backButton = new Button(TextResources.Update, 1, this);
        // Without a touch screen both buttons also become soft tabs; the top tab is set either
        // way.
        if (!GameCanvas.touchScreen) {
            this.bottomTab = this.selectButton;
            this.leftTab = this.backButton;
        }
        this.topTab = this.selectButton;
    }

    public final void reset() {
        flashFrames = 0;
    }

    public final void onPress(int action, int arg) {
        switch (action) {
            case 0:
                // An empty list or an index left over from a longer list opens nothing.
                if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
                    ChatMessage item = (ChatMessage) entries.get(this.selectedIndex);
                    GameCanvas.setSubPopup(new MemberMenuScreen(item));
                }
                return;
            case 1:
                PacketSender2 pk = PacketSender2.getInstance();
                // Sends request byte 2, then 40 frames of animation replace the rows until
                // clearState has counted them down.
                pk.sendByteP((byte) 2);
                flashFrames = 40;
                return;
            default:
                return;
        }
    }

    public final void drawOverlay(Painter painter) {
        // The clip spans the margin on both sides and 2 px above the top; the translate shifts
        // content up by the scroll target, so row i is drawn at y + i*48.
        painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
        painter.translate(0, -this.scroller.target);
        if (entries != null) {
            entries.size();
        }
        if (flashFrames > 0) {
            // Each sprite frame is held for 6 canvas frames, centred in the panel; on this path
            // super.drawOverlay is not called.
            MessageBox.animatedSprite.drawFrame((GameCanvas.frameCount / 6) % MessageBox.animatedSprite.frameCount, this.x + (this.width / 2), this.y + (this.height / 2), 0, 3, painter);
            return;
        } else {
            for (int i = 0; i < entries.size(); i++) {
                int yPos = this.y + (i * this.rowHeight);
                int panelX = this.x - 2;
                int panelWidth = this.width + 4;
                ChatMessage item2 = (ChatMessage) entries.get(i);
                if (item2 != null) {
                    // A 40 px box in each 48 px row leaves an 8 px gap; the text column starts 45
                    // px in, past the portrait frame drawn at panelX + 20.
                    WidgetRenderer.drawBorderedBox(painter, panelX, yPos, panelWidth - 1, 40, (byte) 1, 3);
                    WidgetRenderer.drawBorderedBox(painter, panelX + 45, yPos + 2, (panelWidth - 42) - 10, 14, (byte) 1, 1);
                    Fonts.heading.drawText(painter, item2.alias, (panelX + 45) + ((panelWidth - 52) / 2), yPos + 3, 2);
                    Fonts.small.drawText(painter, item2.name, (panelX + 45) + ((panelWidth - 52) / 2), yPos + 22, 2);
                    painter.drawImage(WidgetRenderer.portraitFrame, panelX + 4 + 16, yPos + 4 + 16, 3);
                    CropRenderer.drawCropped(painter, item2.cropX, item2.cropY, item2.cropWidth, panelX + 2 + 16, yPos + 54, 0);
                    WidgetRenderer.categoryIcons.drawFrame(item2.lastCategory, (panelX + 45) + ((panelWidth - 52) / 10), yPos + 22 + 6, 0, 3, painter);
                    // The count icon and slot number sit at four fifths of the text column width,
                    // e.g. a 152 px column gives (152/5)*4 = 120 px in.
                    painter.drawImage(WidgetRenderer.countIcon, (panelX + 45) + (((panelWidth - 52) / 5) << 2) + 5, yPos + 22 - 5, 0);
                    Fonts.small.drawText(painter, new StringBuffer(String.valueOf(item2.slot)).toString(), ((panelX + 45) + (((panelWidth - 52) / 5) << 2)) + 18, yPos + 22 + 2, 2);
                }
            }
        }
        super.drawOverlay(painter);
    }

    public final void clearState() {
        // Each call lets the scroller coast and removes one frame of the refresh animation,
        // stopping at 0.
        this.scroller.applyInertia();
        if (flashFrames > 0) {
            flashFrames--;
        }
    }

    public final void activateSlot() {
        int oldIndex = this.selectedIndex;
        if (GameCanvas.keyHeldStates[2]) {
            GameCanvas.clearKeyState(2);
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        } else if (GameCanvas.keyHeldStates[8]) {
            GameCanvas.clearKeyState(8);
            if (this.selectedIndex < entries.size() - 1) {
                this.selectedIndex++;
            }
        }
        if (oldIndex != this.selectedIndex) {
            // Keeps the new row a quarter view below the top, e.g. index 3 in a 200 px view
            // scrolls to 144 - 50 = 94.
            int newPos = (this.selectedIndex * this.rowHeight) - (this.height / 4);
            this.scroller.setPosition(newPos);
        }
        super.activateSlot();
        activateTab();
    }

    public final void handleSlotClicks() {
        this.scroller.updateDrag();
        if (GameCanvas.pointerMoved && entries.size() > 0 && GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
            GameCanvas.pointerMoved = false;
            // Row under the pointer in content space, e.g. a pointer 30 px below the top with
            // target 100 gives (30 + 100) / 48 = 2.
            int sel = (GameCanvas.pointerY - this.y + this.scroller.target) / this.rowHeight;
            if (sel >= 0 && sel < entries.size()) {
                this.selectedIndex = sel;
                this.selectButton.activate();
            }
        }
        // Pulling the list down more than one row past its top starts a refresh, but not while one
        // is still animating; pointerDragging is cleared once the refresh fires.
        if (GameCanvas.pointerDragging && this.scroller.target < (-this.rowHeight) && flashFrames <= 0) {
            this.backButton.activate();
            GameCanvas.pointerDragging = false;
        }
    }

    // --- Static methods ---

    public static void clearStatics() {
        // Leaves entries null, so initStaticState has to run again before the list is used.
        entries = null;
        flashFrames = 0;
    }

}
