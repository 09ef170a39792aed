/*
 * Shows a vertical, scrollable column of Card slots and lets the user pick one with direction keys
 * 1 and 3 or by tapping. The index in extraWidth is the selection: refreshSelection caches that
 * card and its diff attributes and places a tooltip beside the grid. paint draws only the rows
 * near the scroll window, highlights the selected one, then draws the tooltip, controls and
 * widgets. Confirming with widget id 3 sends the card's code and type through PacketSender3 and
 * closes every popup. Each update steps the scroll bar, then handles keys, then pointer input.
 */
package game17;

public final class ItemGridPanel extends Dialog {

    /**
     * Cards in row order; row i is drawn at itemHeight + i * lineSpacing, and every index check is
     * bounded by cards.size().
     */
    ObjectList cards;

    /**
     * Default tooltip size, used for the horizontal offset in refreshSelection and as the size
     * only when no card is set.
     */
    private int tipWidth = 100;

    private int tipHeight = 40;

    /**
     * Set together with selectedBounds in refreshSelection; paint draws the tooltip only while
     * this is non-null.
     */
    private Card selected;

    private ObjectList selectedBounds;

    /**
     * Top-left corner of the tooltip, already clamped to the screen margins.
     */
    private int tipX;

    private int tipY;

    int anchorSide;

    /**
     * Id 3 confirms the row at extraWidth; the popups close only when that row holds a card, and
     * every other id goes to Dialog.
     */
    public final void onMouseUp(int id, int extra) {
        switch (id) {
        case 3:
            Card card;
            if ((card = ( (Card) cards.get(extraWidth))) != null) {
                PacketSender3.getInstance().sendTwoBytesC(card.code, card.type);
                GameCanvas.closeAllPopups();
            }
            break;
        default:
            super.onMouseUp(id, extra);
            break;
        }
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas.resetTranslation(g);
        PanelRenderer.drawSlotFrame(g, this.itemWidth - 2 + 0 * 0 + this.itemX
                - this.itemX, this.itemHeight - 2, this.itemX + 2, this.itemY
                + 2, (byte) 1, 2);
        g.setClipArea(this.itemWidth, this.itemHeight, this.itemX, this.itemY);
        // Rows are laid out at unscrolled positions, so shifting up by the scroll target makes
        // them appear scrolled.
        g.translate(0, -this.scrollBar.target);
        // One row before the first visible one is included. With target 100 and spacing 40 this
        // gives 1, and with itemY 120 endLine is 1 + 3 + 2 = 6; the check below drops indices
        // outside the list.
        int startLine = this.scrollBar.target / this.lineSpacing - 1;// 开始切片

        int endLine = startLine + this.itemY / this.lineSpacing + 2;

        for (int i = startLine; i < endLine; i++) {
            if (i >= 0 && i < this.cards.size()) {
                Card card = (Card) this.cards.get(i);
                // Frame, aura and small card are drawn in that order at the slot centre, so the
                // card sits on top.
                card.drawFrame(g, this.itemWidth + lineSpacing / 2,
                        this.itemHeight + lineSpacing / 2 + i * this.lineSpacing,
                        this.lineSpacing - 3);
                card.drawAura(g, this.itemWidth + lineSpacing / 2,
                        this.itemHeight + lineSpacing / 2 + i * this.lineSpacing,
                        this.lineSpacing - 2);
                card.drawCardSmall(g, this.itemWidth + lineSpacing / 2,
                        this.itemHeight + lineSpacing / 2 + i * this.lineSpacing,
                        this.lineSpacing - 2, 1);

                // slot border with cut corners
                int boxX = this.itemWidth + 1;
                // The two half-spacing terms cancel, so boxY is the row top plus 1.
                int boxY = this.itemHeight + 1 + this.lineSpacing/2 - this.lineSpacing/2 + i*this.lineSpacing;
                int boxW = this.lineSpacing - 3;
                int boxH = this.lineSpacing - 3;
                g.setColor(0xfffaf3d4);
                // The four edges sit one pixel outside the box, inset one pixel from each corner,
                // and the four dots sit inside the corners, which gives the cut-corner look.
                g.fillRect(boxX + 1, boxY - 1, boxW - 2, 1);
                g.fillRect(boxX + 1, boxY + boxH, boxW - 2, 1);
                g.fillRect(boxX - 1, boxY + 1, 1, boxH - 2);
                g.fillRect(boxX + boxW, boxY + 1, 1, boxH - 2);
                g.fillRect(boxX, boxY, 1, 1);
                g.fillRect(boxX + boxW - 1, boxY, 1, 1);
                g.fillRect(boxX, boxY + boxH - 1, 1, 1);
                g.fillRect(boxX + boxW - 1, boxY + boxH - 1, 1, 1);

                // The selected row gets a white inner rectangle and a red rectangle one pixel
                // further out.
                if (i == extraWidth) {
                    g.setColor(0xffffffff);
                    g.drawRect(this.itemWidth + 1, this.itemHeight + this.lineSpacing/2 - this.lineSpacing/2 + 1 + i*this.lineSpacing,
                            this.lineSpacing-4, this.lineSpacing-4);
                    g.setColor(0xffdb0432);
                    g.drawRect(this.itemWidth, this.itemHeight + this.lineSpacing/2 - this.lineSpacing/2 + i*this.lineSpacing,
                            this.lineSpacing-2, this.lineSpacing-2);
                }
            }
        }

        // Drops the scroll offset so the tooltip, controls and widgets are drawn in screen
        // coordinates.
        GameCanvas.resetTranslation(g);
        if (this.selected != null) {
            HudPanel.drawCell(g, this.selected, this.selectedBounds, (byte) 0, this.tipX, this.tipY,
                    this.tipWidth , this.tipHeight, false, null, 0);
        }
        if (!GameCanvas.controlPanel.collapsed) {
            this.drawControls(g);
        }
        if (this.items != null) {
            for (int i = 0; i < this.items.size(); i++) {
                Widget item = (Widget) this.items.get(i);
                item.draw(g, item.anchorX, item.anchorY);
            }
        }
    }

    /**
     * Order matters: the scroll bar steps first, key input can then set a new scroll position, and
     * pointer input runs last.
     */
    public final void update() {
        if (this.scrollBar != null) {
           this.scrollBar.step();
        }

        this.useQuickItem();
        this.updateWidgets();

    }


    public final void useQuickItem() {

        boolean changed = false;
        // Only one direction is taken per call, and clearing it consumes the press so it is
        // handled once.
        if (GameCanvas.isDirectionPressed(1)) {
            this.extraWidth --;
            GameCanvas.clearDirection(1);
            changed = true;
        }else if (GameCanvas.isDirectionPressed(3)) {
            this.extraWidth ++;
            GameCanvas.clearDirection(3);
            changed = true;
        }

        if (changed) {
            // Keeps the index no higher than the last card index before the selection and scroll
            // use it.
            this.extraWidth  = PanelRenderer.clampIndex(this.extraWidth , this.cards.size() - 1, false);
            refreshSelection();
            // Scrolls so the selected row sits near the middle. Row 2 with spacing 40 and itemY
            // 120 gives 120 - 60 = 60.
            this.scrollBar.setPosition((extraWidth  + 1) *this.lineSpacing - this.itemY / 2);
        }


        super.useQuickItem();
        handleHotkeys();
    }

    /**
     * A tap in the grid maps to row (pointerY - itemHeight + target) / spacing; pointerY 150,
     * itemHeight 50, target 40 and spacing 40 give row 3. Tapping the row already selected
     * activates extraButton, while tapping another valid row only selects it.
     */
    public final void updateWidgets() {

        this.scrollBar.updatePrimary();
         if (GameCanvas.isPointerClickedIn(this.itemWidth, this.itemHeight,
         this.itemX, this.itemY)) {
            int i = (GameCanvas.pointerY - this.itemHeight + this.scrollBar.target)
                    / this.lineSpacing;
            if (i == this.extraWidth ) {
                this.extraButton.activate();
            } else {
                if (i >= 0 && i < this.cards.size()) {
                    this.extraWidth = i;
                    refreshSelection();
                }
            }
            // Consuming the tap here keeps the check below from also activating mainButton.
            GameCanvas.pointerTapped = false;
        }
        // A tap anywhere outside the grid activates mainButton.
        if (GameCanvas.pointerTapped && !GameCanvas.isPointerIn(this.itemWidth, this.itemHeight,
                this.itemX, this.itemY)) {
                       this.mainButton.activate();
        }

    }

    public final void refreshSelection() {
        // An out-of-range index clears selected, which hides the tooltip, but leaves
        // selectedBounds and the tooltip position as they were.
        if (this.extraWidth  >= 0 && this.extraWidth  < this.cards.size()) {
            Card it;
            if ((it = ((Card) this.cards.get(this.extraWidth  )) ) != null) {
                this.selected = it;
                this.selectedBounds = Card.buildDiffAttributes(this.selected);
                // place the tooltip beside the grid, kept inside the screen
                // anchorSide 0 puts the tooltip left of the grid, and any other value puts it
                // right. With spacing 40 and tipWidth 100 the offset is 130 to the right or -92 to
                // the left.
                int offsetX = ((this.lineSpacing << 1) + this.tipWidth / 2);
                if(this.anchorSide == 0) {
                    offsetX = -this.lineSpacing - this.tipWidth / 2 - 2;
                }
                Card sel = this.selected;
                int baseX = this.itemWidth + offsetX;
                int baseY = this.itemHeight;
                int x0 = baseX;
                Card s = sel;
                int w = this.tipWidth ;
                int h = this.tipHeight ;
                // Here s is the card just fetched and never null, so the card's own cell size
                // replaces the defaults.
                if (s != null) {
                    w = s.cellWidth;
                    h = s.cellHeight;
                }
                // The tooltip is centred on x0, then its right edge is kept 8 px inside the
                // screen. With screen width 320, width 100 and x0 300, tipX is 250; 350 exceeds
                // 312, so it becomes 212.
                this.tipX = x0 - w / 2;
                if (this.tipX  + w > TouchGameCanvas.screenWidth  - 8) {
                    this.tipX  = TouchGameCanvas.screenWidth  - w - 8;
                }
                // The left clamp runs last, so it wins when the tooltip is wider than the screen.
                if (this.tipX < 8) {
                    this.tipX = 8;
                }

                this.tipY = baseY;

                // The bottom edge must stay above the screen margin plus 8 px; the top clamp that
                // follows takes priority.
                if (this.tipY + h > TouchGameCanvas.screenHeight  - GameCanvas.screenMargin - 8) {
                    this.tipY = TouchGameCanvas.screenHeight  -GameCanvas.screenMargin - h - 8;
                }

                if (this.tipY < 8) {
                    this.tipY = 8;
                }
            }


        } else {
            this.selected = null;
        }
    }
}
