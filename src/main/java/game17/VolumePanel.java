/*
 * Sound settings popup with a music slider, an effects slider and a two-way toggle, held in static
 * fields so other code and the saved settings can read them. Values change by arrow keys through
 * adjustValue or by pointer in updateWidgets, and each change echoes the new value as a toast. The
 * button with id 4 sets Player2.autoTarget, clears nitroA and nitroB on the game state, dismisses
 * the panel and saves the volumes. paint and updateWidgets share row offsets taken from itemHeight
 * and k = itemWidth+30.
 */
package game17;

public final class VolumePanel extends Dialog {

    /**
     * Both volumes run from 0 to 90 in steps of 10; static initialisation and resetValues set 30,
     * clears sets 0.
     */
    public static int effectsVolume;
    public static int musicVolume;
    /**
     * 0 or 1, the column of the marked toggle icon.
     */
    public static int toggleIndex;

    static {
        Static.regClass(7);
        cinitclone();
    }

    public static void cinitclone() {
        Initializer.load(94);
        resetValues();
    }
    
    public final void onMouseUp(int x, int y) {
        switch (x) {
            case 4:
                Player2.autoTarget = true;
                this.dismissed = true;
                GameScreen.gameState.nitroA = null;
                GameScreen.gameState.nitroB = null;
                Resources.saveVolume();
                break;
        }
    }

    public final void paint(GraphicsWrapper g) {
        GameCanvas2.resetTranslation(g);
        int q = this.itemHeight;
        int k = this.itemWidth + 30;
        PanelRenderer.drawScrollPanel(g, TouchGameCanvas.centerX - this.currentWidth / 2, q, this.currentWidth, this.itemY, 0);
        g.setClipArea(TouchGameCanvas.centerX - this.currentWidth / 2, 0, this.currentWidth, TouchGameCanvas.screenHeight);
        
        q += 12;
        g.setColor(-805042);
        g.fillRoundRect(this.itemWidth + 10, q, this.itemX - 20, 16);
        q += 3;
        PanelRenderer.drawOutlinedText(g, UiStrings.settingsLabel, this.itemWidth + this.itemX / 2, q, 2, 6, 5);
        q += this.lineSpacing;
        
        // Row highlight for key control: extraWidth 0 is music, 1 effects, 2 the toggle.
        if (GameCanvas2.isTouchControlOn()) {
            g.setColor(-2458);
            g.fillRect(k - this.lineSpacing / 2 + this.padding / 2, (q - this.lineSpacing / 4 - 1) + this.extraWidth * this.lineSpacing, 100 + this.lineSpacing - this.padding / 2, this.lineSpacing);
        }
        
        // Music and effects use the first and second 10x10 tiles of iconNormal as row icons; their
        // bars start at k+10 and are 90 px wide.
        g.drawRegion(PvpScreen.iconNormal, 0, 0, 10, 10, 0, k + 4, q + 6, 3);
        PvpScreen.drawPanelBox(g, (byte)1, VolumePanel.musicVolume * 10, 100, k + 10, q, 0, 12, 90, 1, false, 0, false, 0);
        q += this.lineSpacing;
        
        g.drawRegion(PvpScreen.iconNormal, 0, 10, 10, 10, 0, k + 4, q + 6, 3);
        PvpScreen.drawPanelBox(g, (byte)2, VolumePanel.effectsVolume * 10, 100, k + 10, q, 0, 12, 90, 1, false, 0, false, 0);
        q += this.lineSpacing;
        
        Fonts.labelFont.drawText(g, UiStrings.priorityLabel, k, q, 0);
        // The marker sits under whichever of the two icons toggleIndex selects; they are 30 px
        // apart, at k+55 and k+85.
        g.drawImage(PanelRenderer.image9, k + 55 + 30 * VolumePanel.toggleIndex, q + 6, 3);
        
        // Lazy load as in the settings panel: the frame that loads the sheet draws no toggle
        // icons.
        if (Dialog.altIconAnimation == null) {
            Dialog.altIconAnimation = new TiledSprite(Picture.loadFromResource("/interface/automphp.png"), 20, 20);
        } else {
            Dialog.altIconAnimation.draw(0, k + 55, q + 6, 0, 3, g);
            Dialog.altIconAnimation.draw(1, k + 85, q + 6, 0, 3, g);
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
     * At most one of the key branches runs per frame, but useHotkeyItem is called every time.
     */
    public final void useQuickItem() {
        if (GameCanvas2.isDirectionPressed(1)) {
            if (this.extraWidth > 0) {
                --this.extraWidth;
            }
            GameCanvas2.clearDirection(1);
        } else if (GameCanvas2.isDirectionPressed(3)) {
            if (this.extraWidth < 2) {
                ++this.extraWidth;
            }
            GameCanvas2.clearDirection(3);
        } else if (GameCanvas2.isDirectionPressed(0)) {
            this.adjustValue(-1);
            GameCanvas2.clearDirection(0);
        } else if (GameCanvas2.isDirectionPressed(2)) {
            this.adjustValue(1);
            GameCanvas2.clearDirection(2);
        } else if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (this.items != null && this.selectedIndex < this.items.size()) {
                ((Widget)this.items.get(this.selectedIndex)).activate();
            }
        }
        
        this.useHotkeyItem();
    }
    
    /**
     * q is -1 or 1. Rows 0 and 1 move by 10 and clamp to 0..90, so music 30 with q -1 becomes 20.
     * Row 2 flips toggleIndex between 0 and 1 whatever q's sign.
     */
    private void adjustValue(int q) {
        if (this.extraWidth == 0) {
            VolumePanel.musicVolume += q * 10;
            if (VolumePanel.musicVolume > 90) {
                VolumePanel.musicVolume = 90;
            }
            if (VolumePanel.musicVolume < 0) {
                VolumePanel.musicVolume = 0;
            }
            this.showToast(new StringBuffer(String.valueOf(UiStrings.potionUsage[0])).append(VolumePanel.musicVolume).append("%").toString());
        } else if (this.extraWidth == 1) {
            VolumePanel.effectsVolume += q * 10;
            if (VolumePanel.effectsVolume > 90) {
                VolumePanel.effectsVolume = 90;
            }
            if (VolumePanel.effectsVolume < 0) {
                VolumePanel.effectsVolume = 0;
            }
            this.showToast(new StringBuffer(String.valueOf(UiStrings.potionUsage[1])).append(VolumePanel.effectsVolume).append("%").toString());
        } else if (this.extraWidth == 2) {
            ++VolumePanel.toggleIndex;
            if (VolumePanel.toggleIndex > 1) {
                VolumePanel.toggleIndex = 0;
            }
            this.showToast(UiStrings.potionUsage[2 + VolumePanel.toggleIndex]);
        }
    }
    
    public final void updateWidgets() {
        int q = this.itemHeight;
        int k = this.itemWidth + 30;
        q += 15;
        q += this.lineSpacing;
        // Shifts q to the row's top edge, matching the highlight band in paint.
        q -= this.lineSpacing / 4;
        
        // A press that started on a bar keeps driving it while held or dragged. Position maps in 9
        // px steps: 43 px past the bar's left edge gives (43+5)/9*10 = 50, which then goes to
        // clampIndex with 90.
        if (GameCanvas2.wasPressStartIn(k + 10, q, 90, this.lineSpacing)) {
            if (GameCanvas2.pointerDown || GameCanvas2.pointerDragging) {
                VolumePanel.musicVolume = PanelRenderer.clampIndex((GameCanvas2.pointerX - (k + 10) + 5) / 9 * 10, 90, false);
                this.showToast(new StringBuffer(String.valueOf(UiStrings.potionUsage[0])).append(VolumePanel.musicVolume).append("%").toString());
            }
        } else if (GameCanvas2.wasPressStartIn(k + 10, q + this.lineSpacing, 90, this.lineSpacing)) {
            if (GameCanvas2.pointerDown || GameCanvas2.pointerDragging) {
                VolumePanel.effectsVolume = PanelRenderer.clampIndex((GameCanvas2.pointerX - (k + 10) + 5) / 9 * 10, 90, false);
                this.showToast(new StringBuffer(String.valueOf(UiStrings.potionUsage[1])).append(VolumePanel.effectsVolume).append("%").toString());
            }
        } else if (GameCanvas2.isPointerIn(k + 55 - 15, q + (this.lineSpacing << 1), 60, this.lineSpacing) && GameCanvas2.pointerTapped) {
            if (GameCanvas2.pointerX < k + 55 + 15) {
                VolumePanel.toggleIndex = 0;
            } else {
                VolumePanel.toggleIndex = 1;
            }
            GameCanvas2.pointerTapped = false;
            this.showToast(UiStrings.potionUsage[2 + VolumePanel.toggleIndex]);
        }
        super.updateWidgets();
    }
    
    public static void clears() {
        VolumePanel.effectsVolume = 0;
        VolumePanel.musicVolume = 0;
        VolumePanel.toggleIndex = 0;
    }
    
    public static void resetValues() {
        VolumePanel.effectsVolume = 30;
        VolumePanel.musicVolume = 30;
        VolumePanel.toggleIndex = 0;
    }
}
