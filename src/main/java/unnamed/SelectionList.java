/*
 * Shows a scrolling list of MessageEntry rows, each 30 pixels high, showing name, mode label,
 * value, slot, icon and state glyph. Selecting a row opens a CommandMenu for it. The update
 * button, or pulling the list down by more than a row, sends a refresh request and starts the
 * static flashFrames countdown. While flashFrames is positive, update counts it down and
 * drawWidgets shows a spinner instead of the rows.
 */
package unnamed;

public final class SelectionList extends ChatRow
{
    private Widget primaryButton;
    private Widget secondaryButton;
    private int entryCount;
    /**
     * Set to 40 on refresh and lowered by one per update. While it is positive, rows are hidden
     * and a new pull-to-refresh is ignored.
     */
    public static int flashFrames;
    
    public static void resetFlash() {
        flashFrames = 0;
    }
    
    public SelectionList(final String s) {
        super(s, (byte) 4);
    }
    
    public final void layout(final int n, final int n2, final int n3, final int n4, final int chatFontScale, final int padding) {
        this.posX = n;
        this.posY = n2;
        this.width = n3;
        this.height = n4;
        this.chatFontScale = chatFontScale;
        this.padding = padding;
        this.rowHeight = 30;
        // Scroll range = entries * 30 - height: 10 entries in a 200-pixel view give 100. A short
        // list gives a negative range.
        this.scrollBar = new Scroller(n, n2, n3, n4, this.entries.size() * this.rowHeight - n4, true);
        this.primaryButton = new Widget(TextResources.textView, 0, this);
        this.secondaryButton = new Widget(TextResources.textUpdate, 1, this);
        // Key-driven devices start with view active and update pending; the view button is also
        // the default.
        if (!MainCanvas.hasPointerEvents) {
            this.activeButton = this.primaryButton;
            this.pendingButton = this.secondaryButton;
        }
        this.defaultButton = this.primaryButton;
    }
    
    public final void resetTimer() {
        SelectionList.flashFrames = 0;
    }
    
    public final void onRelease(final int state, final int n) {
        switch (state) {
            case 0: {
                // The selection is range-checked, because it may be unset or point past a shrunken
                // list.
                if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
                    final MessageEntry messageEntry = (MessageEntry) this.entries.get(this.selectedIndex);
                    MainCanvas.setPopup(new CommandMenu(messageEntry));
                    break;
                }
                break;
            }
            case 1: {
                // Requests a fresh list with command 17 and shows the spinner for 40 frames.
                MessageSender.getInstance().sendMultiField((byte)17, "", 0, (byte)0);
                SelectionList.flashFrames = 40;
                break;
            }
        }
    }
    
    public final void drawWidgets(final Painter painter) {
        painter.setClip(this.posX - this.chatFontScale, this.posY - 2, this.width + (this.chatFontScale << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.displayValue);
        this.entryCount = 0;
        if (this.entries != null) {
            this.entryCount = this.entries.size();
        }
        if (SelectionList.flashFrames > 0) {
            // Each spinner frame stays up for 6 frames, cycling through frameCount.
            PopupWindow.spinner.drawFrame(MainCanvas.frameCounter / 6 % PopupWindow.spinner.frameCount, this.posX + this.width / 2, this.posY + this.height / 2, 0, 3, painter);
            return;
        }
        for (int i = 0; i <= this.entryCount; ++i) {
            if (i < this.entries.size() && i >= 0) {
                final MessageEntry messageEntry = (MessageEntry)this.entries.get(i);
                final int n = this.posY + i * this.rowHeight;
                int background = 4;
                // Rows whose name matches the local player use background 5, and all other rows
                // use 4. The fill behind the value box follows the same choice.
                if (messageEntry.name.compareTo(GameWorld.localPlayer.name) == 0) {
                    background = 5;
                }
                this.drawLineFrame(painter, (byte) background, (byte)(-1), 0, this.rowHeight - 2, n, i == this.selectedIndex);
                final int n2 = this.posX - 2;
                final int n3 = this.width + 4;
                painter.drawImage(InterfaceRenderer.uiSprite35, n2 + n3 - 47, n - 1 + 2, 0);
                int color = -12537804;
                if (background == 4) {
                    color = -6790581;
                }
                painter.setColor(color);
                painter.fillRect(n2 + n3 - 51, n - 1 + 17, 22, 9);
                painter.drawImage(InterfaceRenderer.uiSprite36, n2 + n3 - 28, n - 1 + 1, 0);
                InterfaceRenderer.drawOutlinedText(painter, messageEntry.name, this.posX + (this.chatFontScale << 1) + 16, n + this.chatFontScale / 2, 0, 0, 7);
                Fonts.modeFont.draw(painter, MessageEntry.typeName(messageEntry.mode), this.posX + (this.chatFontScale << 1) + 16 + 6, n + MainCanvas.lineHeight - 1, 0);
                Fonts.bodyFont.draw(painter, new StringBuffer(String.valueOf(messageEntry.value)).toString(), this.posX - 2 + this.width + 4 - 40, n + 15, 2);
                Fonts.wrapFont.draw(painter, new StringBuffer(String.valueOf(messageEntry.slot)).toString(), this.posX - 2 + this.width + 4 - 15, n + 7, 2);
                Character.drawIcon(painter, messageEntry.offsetX, messageEntry.offsetY, messageEntry.offsetZ, this.posX + (this.chatFontScale << 1) + 2, n + this.chatFontScale + 45, 2);
                InterfaceRenderer.glyphSet77.drawGlyph(messageEntry.state, this.posX + (this.chatFontScale << 1) + 16 + 1, n + this.chatFontScale + MainCanvas.lineHeight, 0, 3, painter);
            }
        }
        super.drawWidgets(painter);
    }
    
    public final void update() {
        this.scrollBar.applySpring();
        if (SelectionList.flashFrames > 0) {
            --SelectionList.flashFrames;
        }
    }
    
    public final void triggerWidget() {
        final int selectedIndex = this.selectedIndex;
        if (MainCanvas.keyActive[2]) {
            MainCanvas.clearKeyActive(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        }
        else if (MainCanvas.keyActive[8]) {
            MainCanvas.clearKeyActive(8);
            if (this.selectedIndex < this.entries.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (selectedIndex != this.selectedIndex) {
            final Scroller scrollBar = this.scrollBar;
            // Keeps the selected row a quarter of the view below the top: row 5 in a 200-pixel
            // view gives 150 - 50 = 100.
            final int n = this.selectedIndex * this.rowHeight - this.height / 4;
            scrollBar.setValue(n);
        }
        super.triggerWidget();
        this.focusLastButton();
    }
    
    public final void updateHover() {
        this.scrollBar.update();
        if (MainCanvas.pointerClicked && this.entries.size() > 0 && MainCanvas.isPointerWithin(this.posX, this.posY, this.width, this.height)) {
            MainCanvas.pointerClicked = false;
            // Click to row: pointerY 140, posY 50 and displayValue 0 give (140 - 50) / 30 = 3,
            // which selects row 3 and fires the view action.
            final int n = (MainCanvas.pointerY - this.posY + this.scrollBar.displayValue) / this.rowHeight;
            if (n >= 0 && n < this.entries.size()) {
                this.selectedIndex = n;
                this.primaryButton.activate();
            }
        }
        // pulling the list down past one row requests a refresh
        if (MainCanvas.pointerReleasedFlag && this.scrollBar.displayValue < -this.rowHeight && SelectionList.flashFrames <= 0) {
            this.secondaryButton.activate();
            MainCanvas.pointerReleasedFlag = false;
        }
    }
    
    /**
     * Raises the scroll limit only when the rows are taller than the view; otherwise the limit is
     * left as it was.
     */
    public final void updateScroll() {
        final int n = this.entries.size() * this.rowHeight - this.height;
        if (n > 0) {
            this.scrollBar.maxValue = n;
        }
    }
    
    static {
        Static.regClass(94);
        cinitclone();
    }
    
    public static void cinitclone() {
        Loader.addValue(91);
        resetFlash();
    }
    
    public static void clears() {
        SelectionList.flashFrames = 0;
    }
}
