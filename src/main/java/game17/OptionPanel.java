/*
 * Settings popup with three rows of icon choices; the chosen column for each row lives in the
 * static selections array, so it outlasts the panel. setup builds the choice table, done button
 * and geometry. update animates the width and routes direction keys or taps to change a row's
 * choice, showing its label as a toast. The done button (id 6) sets Player2.autoFire, dismisses
 * the panel and saves settings. paint and updateWidgets lay rows out with the same offsets, so a
 * change to one must be mirrored in the other.
 */
package game17;

public final class OptionPanel extends Dialog {

    /**
     * Per row, the frame numbers drawn from altIconAnimation; each row's length bounds its
     * selection.
     */
    private int[][] choices;
    /**
     * One chosen column per row, indexed like choices; null after clears until resetSelections
     * runs.
     */
    public static int[] selections;
    private int rowHeight;

    static {
        Static.regClass(6);
        cinitclone();
    }

    public static void cinitclone() {
        Initializer.load(118);
        resetSelections();
    }
    
    public final void onMouseUp(int x, int y) {
        switch (x) {
            case 6:
                Player2.autoFire = true;
                this.dismissed = true;
                Resources.saveSettings();
                break;
        }
    }

    /**
     * Must run before paint or update. Width is the screen width clamped to 190..210 px;
     * currentWidth starts at 5 so growWidth can open the panel from a sliver.
     */
    public final void setup() {
        this.choices = new int[][]
{
{5, 7, 8, 6},
{5, 1, 2, 6},
{5, 6},
        }; 
        this.font = Fonts.font0;
        this.up();
        this.items = new ObjectList();
        Widget b = new Widget(UiStrings.doneLabel, 6, this);
        this.items.add(b);
        this.doneButton = b;
        
        this.itemX = TouchGameCanvas.screenWidth;
        if (this.itemX > 210) {
            this.itemX = 210;
        }
        if (this.itemX < 190) {
            this.itemX = 190;
        }
        this.maxWidth = this.itemX;
        this.currentWidth = 5;
        this.rowHeight = 28;
        this.lineSpacing = 26;
        // Narrower panels space icons 20 px apart instead of 26.
        if (this.itemX < 210) {
            this.lineSpacing = 20;
        }
        this.itemY = 160;
        this.itemWidth = TouchGameCanvas.centerX - this.itemX / 2;
        this.itemHeight = TouchGameCanvas.centerY - this.itemY / 2 - 5;
        if (GameCanvas2.touchEnabled) {
            this.padding = 28;
        }
        this.layoutButtons(-2, false);
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        int q = this.itemHeight;
        int k = this.itemWidth + 15;
        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, q, this.currentWidth, this.itemY, 0);
        g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
        
        q += 12;
        g.setColor(-805042);
        g.fillRoundRect(this.itemWidth + 10, q, this.itemX - 20, 16);
        q += 3;
        PanelRenderer.drawOutlinedText(g, UiStrings.settingsLabel, this.itemWidth + this.itemX / 2, q, 2, 6, 5);
        q += this.rowHeight;
        
        // Highlights the row held in extraWidth for key control, one rowHeight per row.
        if (GameCanvas2.isTouchControlOn()) {
            g.setColor(-2458);
            g.fillRect(k - this.padding + 3, (q - this.rowHeight / 4 - 1) + this.extraWidth * this.rowHeight, (this.itemX - 36) + (this.padding << 1), this.rowHeight);
        }
        
        for (int i = 0; i < this.choices.length; i++) {
            int s = k + 70;
            Fonts.labelFont.drawText(g, UiStrings.itemTypes[i], s - 14, q, 1);
            
            for (int j = 0; j < this.choices[i].length; j++) {
                // image9 marks the selected column under its icon.
                if (j == this.selections[i]) {
                    g.drawImage(PanelRenderer.image9, s, q + 6, 3);
                }
                
                // The sprite sheet loads lazily the first time it is needed; that one icon is
                // skipped for the frame and the rest draw normally.
                if (Dialog.altIconAnimation == null) {
                    Dialog.altIconAnimation = new TiledSprite(Picture.loadFromResource("/interface/automphp.png"), 20, 20);
                } else {
                    Dialog.altIconAnimation.draw(this.choices[i][j], s, q + 6, 0, 3, g);
                }
                
                s += this.lineSpacing;
            }
            
            q += this.rowHeight;
        }
        
        this.drawToast(g);
        if (this.items == null) {
            return;
        }
        for (int i = 0; i < this.items.size(); i++) {
            Widget sw;
            (sw = (Widget)this.items.get(i)).draw(g, sw.anchorX, sw.anchorY);
        }
    }

    public final void update() {
        this.tickToast();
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
     * Each branch consumes its input and returns, so only one action happens per frame. Up and
     * down move the row between 0 and 2, left and right change that row's choice, and key 5
     * activates the focused widget.
     */
    public final void useQuickItem() {
        if (GameCanvas2.isDirectionPressed(1)) {
            if (this.extraWidth > 0) {
                --this.extraWidth;
            }
            GameCanvas2.clearDirection(1);
            return;
        }
        if (GameCanvas2.isDirectionPressed(3)) {
            if (this.extraWidth < 2) {
                ++this.extraWidth;
            }
            GameCanvas2.clearDirection(3);
            return;
        }
        if (GameCanvas2.isDirectionPressed(0)) {
            this.changeSelection(-1);
            GameCanvas2.clearDirection(0);
            return;
        }
        if (GameCanvas2.isDirectionPressed(2)) {
            this.changeSelection(1);
            GameCanvas2.clearDirection(2);
            return;
        }
        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Widget)this.items.get(this.selectedIndex)).activate();
                return;
            }
        }
    }
    
    /**
     * Example: row 2 has two choices, so moving right from 1 gives 2, which is clamped back to 1;
     * the toast then shows nestedOptions for the kept choice.
     */
    private void changeSelection(int q) {
        final int[] selections = OptionPanel.selections;
        final int extraWidth = this.extraWidth;
        selections[extraWidth] += q;
        if (OptionPanel.selections[this.extraWidth] > this.choices[this.extraWidth].length - 1) {
            OptionPanel.selections[this.extraWidth] = this.choices[this.extraWidth].length - 1;
        }
        if (OptionPanel.selections[this.extraWidth] < 0) {
            OptionPanel.selections[this.extraWidth] = 0;
        }
        this.showToast(UiStrings.nestedOptions[this.extraWidth][OptionPanel.selections[this.extraWidth]]);
    }
    
    public final void updateWidgets() {
        // Recomputes the row positions used by paint: q starts at itemHeight+15+rowHeight, the
        // same as 12+3+rowHeight there.
        int q = this.itemHeight;
        int k = this.itemWidth + 15;
        q += 15;
        q += this.rowHeight;
        
        for (int i = 0; i < this.choices.length; i++) {
            int s = k + 70;
            
            for (int j = 0; j < this.choices[i].length; j++) {
                // The hit box is one lineSpacing wide, centred on the icon, and one rowHeight
                // tall, centred on its drawn y (q+6).
                if (GameCanvas2.wasPointerTappedIn(s - this.lineSpacing / 2, q + 6 - this.rowHeight / 2, this.lineSpacing, this.rowHeight)) {
                    OptionPanel.selections[i] = j;
                    GameCanvas2.pointerTapped = false;
                    this.showToast(UiStrings.nestedOptions[i][j]);
                    // Returning here skips super.updateWidgets for this frame, so a tap on an icon
                    // cannot also press a button.
                    return;
                }
                
                s += this.lineSpacing;
            }
            
            q += this.rowHeight;
        }
        super.updateWidgets();
    }
    
    public static void clears() {
        OptionPanel.selections = null;
    }
    
    public static void resetSelections() {
        OptionPanel.selections = new int[3];
    }
}
