/*
 * Shows a centred popup grid of Projectile entries in 46 px cells, four per row, with a title bar,
 * an action button and a close button. Once there are 12 or more entries it can also scroll. init
 * sizes the panel and builds the buttons, update drives the grow/shrink animation and input, paint
 * draws only the rows in view, and onMouseUp turns button ids into packets. When itemCount equals
 * the static selectMode, the cell picked by tap or arrow key is kept in extraWidth and confirmed
 * through a message box before it is sent along with target.
 */
package game17;

public final class ItemGridPanel2 extends Dialog {
    private int headerHeight;
    private Projectile[] items25;
    private Card target;
    /**
     * Compared against itemCount to switch on cell selection; static initialisation and
     * resetSelectMode set it to 1, clears sets it to 0.
     */
    private static byte selectMode;

    static {
        Static.regClass(8);
        cinitclone();
    }

    public static void cinitclone() {
        Initializer.load(117);
        resetSelectMode();
    }
    
    public ItemGridPanel2() {
        this.headerHeight = 22;
    }
    
    /**
     * Must run before paint or update, since it sets items25, the geometry and the buttons they
     * all read. choice becomes itemCount, which picks between sending the action directly (0) and
     * select mode.
     */
    public final void init(byte choice, String header, Projectile[] col, String label, Card drop) {
        this.itemCount = choice;
        this.items25 = col;
        this.title = header;
        this.target = drop;
        this.lineSpacing = 46;
        this.headerHeight = 22;
        // Panel width starts at 212 px, capped at the screen width.
        this.itemX = 212;
        if (this.itemX > TouchGameCanvas.screenWidth) {
            this.itemX = TouchGameCanvas.screenWidth;
        }
        // four columns per row
        if (col.length < 4) {
            // Narrow lists shrink the panel to fit their cells: 2 entries give 2*46+28 = 120 px.
            this.itemX = col.length * 46 + 28;
        }
        // Height is 46 px per row after the first plus 97 px of header and footer. 9 entries give
        // (8/4)*46+97 = 189, and anything past 200 is capped; an empty array gives 97, since -1/4
        // is 0 in Java.
        this.itemY = (col.length - 1) / 4 * 46 + 2 * this.lineSpacing + 5;
        if (this.itemY > 200) {
            this.itemY = 200;
        }
        this.maxWidth = this.itemX;
        // itemWidth and itemHeight hold the panel's left and top edges, centred on screen with the
        // top raised 5 px.
        this.itemWidth = TouchGameCanvas.centerX - this.itemX / 2;
        this.itemHeight = TouchGameCanvas.centerY - this.itemY / 2 - 5;
        // A scroll bar appears from 12 entries. m is the visible grid height (itemY less 43) and
        // the last argument the scroll range: 13 entries give itemY 200, m 157 and 4*46-152 = 32
        // px.
        if ((col.length) / 4 >= 3) {
            int m = this.itemY - this.headerHeight - this.headerHeight / 2 - 10;
            this.scrollBar = new ScrollBar(this.itemWidth, 10 + this.headerHeight, this.itemX, m, ((col.length - 1) / 4 + 1) * this.lineSpacing - (m - 5), false);
        }
        
        // The action button reports id 14 to onMouseUp; the close button uses 10, or -1 in select
        // mode.
        Widget b3 = new Widget(label, 14, 0, this);
        this.items.add(b3);
        this.mainButton = new Widget(UiStrings.closeLabel, 10, this);
        if (choice == ItemGridPanel2.selectMode) {
            this.mainButton = new Widget(UiStrings.closeLabel, -1, this);
        }
        this.items.add(this.mainButton);
        if (GameCanvas2.isTouchControlOn()) {
            this.otherImages = b3;
            this.fireImages = this.mainButton;
            this.mainButton = PanelRenderer.positionWidget(this.mainButton, 2);
        }
        
        if (GameCanvas2.touchEnabled) {
            this.mainButton.setup(this.itemWidth + this.itemX - 20, this.itemHeight + 15 + 4, HudPanel.frameTop, "");
        }
        PanelRenderer.positionWidget(b3, 0);
        this.currentWidth = this.itemX;
        // -1 marks that no cell is selected yet.
        this.extraWidth = -1;
    }
    
    /**
     * x carries the id of the pressed widget, and y is a value sent as one byte when itemCount is
     * 0. That test runs first, so if selectMode is 0 the direct send wins.
     */
    public final void onMouseUp(int x, int y) {
        switch (x) {
            case 14:
                if (this.itemCount == 0) {
                    PacketSender3.getInstance().sendByteM((byte) y);
                } else if (this.itemCount == ItemGridPanel2.selectMode) {
                    // Only a real cell index reaches the confirm dialog, whose button feeds id 16
                    // back here.
                    if (this.extraWidth >= 0 && this.extraWidth <= this.items25.length - 1) {
                        String names[] = new String[2];
                        names[0] = this.items25[this.extraWidth].name;
                        names[1] = this.target.name;
                        
                        ObjectList items;
                        (items = new ObjectList()).add(new Widget(UiStrings.confirmLabel, 16, this));
                        GameCanvas2.showMessage(TextUtil.format(UiStrings.chooseTakeFromFormat , names), items, true);                        
                    } else {
                        GameCanvas2.showMessage(UiStrings.noItemChosenGiftBoxMessage);
                    }
                }
                break;
            case 16:
                // Sends the target's code and type with the chosen index, then closes every popup
                // whether or not target was set.
                if (this.target != null) {
                    PacketSender3.getInstance().sendShortTwoBytesB(this.target.code, this.target.type, (byte) this.extraWidth);
                }
                
                GameCanvas2.closeAllPopups();
                break;
            default:
                super.onMouseUp(x, y);
                break;
        }
    }
    
    public final void paint(GraphicsWrapper g) {
        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, this.itemHeight, this.currentWidth, this.itemY, 0);
        GameCanvas2.resetTranslation(g);
        // i is the grid's top edge, shared with the hit test in updateWidgets.
        int i = this.itemHeight + this.headerHeight + 10;
        g.setColor(-805042);
        g.fillRoundRect(this.itemWidth + 10 + 10, this.itemHeight + 12, this.itemX - 20 - 20, 16);
        PanelRenderer.drawOutlinedText(g, this.title, this.itemWidth + this.itemX / 2, this.itemHeight + 15, 2, 6, 5);
        PanelRenderer.drawSlotFrame(g, this.itemWidth + 10, i, 
                this.itemX - 20, this.itemY - this.headerHeight - this.headerHeight / 2 - 10, (byte) 0, 4);
        // Clips drawing to the frame interior so scrolled rows don't spill over the header or
        // buttons.
        g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, i + 2, this.currentWidth, this.itemY - this.headerHeight - this.headerHeight / 2 - 10 - 4);
        
        if (this.scrollBar != null) {
            g.translate(0, -this.scrollBar.target);
        }
        
        for (int j = 0; j < this.items25.length; ++j) {
            // Skips rows outside the view: with target 92, rows 2 through 5 are drawn (from 92/46
            // = 2 up to (92+23)/46+4 = 6, exclusive).
            if (this.scrollBar == null || (j / 4 >= this.scrollBar.target / this.lineSpacing && j / 4 < (this.scrollBar.target + this.lineSpacing / 2) / this.lineSpacing + 4)) {
                // k and m are the cell's centre: columns step 46 px from itemWidth+39, rows step
                // 46 px from i+28.
                int k = this.itemWidth + 14 + this.lineSpacing / 2 + j % 4 * this.lineSpacing + 2;
                int m = i + this.lineSpacing / 2 + j / 4 * this.lineSpacing + 5;
                Projectile em = this.items25[j];
                int border = 1;
                int color = -8628420;
                // An entry with flags 1, or the current selection, gets the thicker border and the
                // other name-strip colour.
                if (em.flags == 1 || (this.itemCount == ItemGridPanel2.selectMode && this.extraWidth == j)) {
                    border = 2;
                    color = -14689466;
                }
                
                PanelRenderer.drawBorderedSlot(g, k - this.lineSpacing
                        / 2, m - this.lineSpacing / 2, this.lineSpacing
                        - 4, this.lineSpacing - 4, border);
                // A negative index leaves the cell as an empty frame.
                if (em.index >= 0) {
                    em.drawAt(g, k + 3, m - 8);
                    if (em.flags == 2) {
                        Dialog.altIconAnimation.draw(4, k - 9, m - 8, 0, 3, g);
                    } else {
                        Fonts.countFont.drawText(g, new StringBuffer(String.valueOf(em.score)).toString(), k - 13, m - 12, 2);                        
                    }
                    
                    g.setColor(color);
                    g.fillRoundRect(k - this.lineSpacing / 2 + 2, m + this.lineSpacing / 2 - 15, this.lineSpacing - 8, 10);
                    Fonts.nameFont.drawText(g, em.name, k - 2, m + this.lineSpacing / 2 - 16, 2);
                }
            }
        }
        // Buttons are drawn after the translation is reset, so they stay fixed while the grid
        // scrolls.
        GameCanvas2.resetTranslation(g);
        for (int j = 0; j < this.items.size(); ++j) {
            Widget b;
            (b = (Widget) this.items.get(j)).draw(g, b.anchorX, b.anchorY);
        }
    }
    
    /**
     * Scrolling keeps stepping while the panel shrinks away; input and widget updates stop once
     * dismissed.
     */
    public final void update() {
        if (this.scrollBar != null) {
            this.scrollBar.step();
        }
        if (this.dismissed) {
            this.shrinkWidth();
            return;
        }
        this.growWidth();
        if (GameCanvas2.isTouchControlOn()) {
            this.useQuickItem();
        }
        this.updateWidgets();
    }
    
    /**
     * Directions 1 and 3 scroll by one text line. In select mode, 0 and 2 move the selection one
     * cell back or forward within the list, and from -1 either press lands on cell 0.
     */
    public final void useQuickItem() {
        if (this.scrollBar != null) {
            if (GameCanvas2.isDirectionPressed(1)) {
                GameCanvas2.clearDirection(1);
                this.scrollBar.setPosition(this.scrollBar.position - GameCanvas2.lineHeight);
            } else if (GameCanvas2.isDirectionPressed(3)) {
                GameCanvas2.clearDirection(3);
                this.scrollBar.setPosition(this.scrollBar.position + GameCanvas2.lineHeight);
            }
        }
        if (this.itemCount == ItemGridPanel2.selectMode) {
            if (GameCanvas2.isDirectionPressed(0)) {
                GameCanvas2.clearDirection(0);
                if (this.extraWidth > 0) {
                    --this.extraWidth;
                }
                if (this.extraWidth == -1) {
                    this.extraWidth = 0;
                }
            } else if (GameCanvas2.isDirectionPressed(2)) {
                GameCanvas2.clearDirection(2);
                if (this.extraWidth < this.items25.length - 1) {
                    ++this.extraWidth;
                }
            }
        }
        this.handleInputBase();
    }
    
    public final void updateWidgets() {
        if (this.scrollBar != null) {
            this.scrollBar.updatePrimary();
        }
        if (this.itemCount == ItemGridPanel2.selectMode) {
            int i = this.itemHeight + this.headerHeight + 10;
            
            for (int j = 0; j < this.items25.length; ++j) {
                // The box's left and top equal the slot frame drawn in paint: itemWidth+16+col*46
                // and i+5+row*46 less the scroll target, 46 px square.
                if (GameCanvas2.wasPointerTappedIn(this.itemWidth + 14 + j % 4 * this.lineSpacing + 2, i + j / 4 * this.lineSpacing + 5 - (this.scrollBar != null ? this.scrollBar.target : 0), this.lineSpacing, this.lineSpacing)) {
                    // The tapped cell becomes the selection; taps outside every cell keep the old
                    // one.
                    this.extraWidth = j;
                }
            }
        }
        super.updateWidgets();
    }
    
    public static void clears() {
        ItemGridPanel2.selectMode = 0;
    }
    
    public static void resetSelectMode() {
        ItemGridPanel2.selectMode = 1;
    }
}
