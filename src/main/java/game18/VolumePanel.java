/*
 * Shows a settings dialog with two volume bars and a two-choice toggle, all kept in static fields
 * shared with other code. columnWidth picks the active row for keys: 0 is musicVolume, 1 is
 * sfxVolume, 2 is soundToggle. Each tick onReset ticks the caption, shrinks while closing,
 * otherwise grows the frame, applies key input, then pointer input; every change rewrites the
 * caption. The one handled button id, 4, sets HeroUnit.autoSpawn, starts closing, drops the local
 * player's two spells and clears the session.
 */
package game18;

// Settings dialog with two percentage sliders and a two-way toggle.
public final class VolumePanel extends DialogPanel {

    public static int sfxVolume;            // 0..90 in steps of 10
    public static int musicVolume;          // 0..90 in steps of 10
    public static int soundToggle;          // 0 or 1

    static { Static.regClass(7); cinitclone(); }
    /**
     * Both volumes start at 30 and the toggle at its first choice.
     */
    public static void initDefaults() { sfxVolume = 30; musicVolume = 30; soundToggle = 0; }
    public static void cinitclone() { Class229.add(94); initDefaults(); }

    @Override
    public final void onDrag(int whichButton, int childMode) {
        switch (whichButton) {
            case 4:
                HeroUnit.autoSpawn = true;
                closing = true;
                GameScene.localPlayer.primarySpell = null;
                GameScene.localPlayer.secondarySpell = null;
                Credentials.clearSession();
                break;
        }
    }

    @Override
    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);
        int ty = y;
        int tx = x + 30;
        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - (currentHeight / 2), ty, currentHeight, height, 0);
        g.setClip(GameCanvas.centerX - (currentHeight / 2), 0, currentHeight, GameCanvas.screenHeight);

        ty += 12;
        g.setColor(-805042);
        g.fillRoundRect(x + 10, ty, width - 20, 16);
        ty += 3;
        PanelRenderer.drawGlowText(g, UiText.settingsLabel, x + (width / 2), ty, 2, 6, 5);

        ty += rowHeight;
        if (MainCanvas.keyboardAvailable()) {
            g.setColor(-2458);
            int w = 100 + rowHeight;
            // One rowHeight-tall band per row, shifted down by columnWidth rows; padding trims
            // only its left side.
            g.fillRect(tx - (rowHeight / 2) + (padding / 2), (ty - (rowHeight / 4) - 1) + (columnWidth * rowHeight), w - (padding / 2), rowHeight);
        }

        // Row 0 uses the top 10x10 region of goldIcon beside the music bar, row 1 the region below
        // it.
        g.drawRegion(MapScreen.goldIcon, 0, 0, 10, 10, 0, tx + 4, ty + 6, 3);
        MapScreen.drawItemBar(g, (byte)1, musicVolume * 10, 100, tx + 10, ty, 0, 12, 90, 1, false, 0, false, 0);

        ty += rowHeight;
        g.drawRegion(MapScreen.goldIcon, 0, 10, 10, 10, 0, tx + 4, ty + 6, 3);
        MapScreen.drawItemBar(g, (byte)2, sfxVolume * 10, 100, tx + 10, ty, 0, 12, 90, 1, false, 0, false, 0);

        ty += rowHeight;
        Fonts.labelFont.drawText(g, UiText.priorityLabel, tx, ty, 0);
        // The marker sits under the icon at tx+55 or tx+85, 30 pixels per toggle step.
        g.drawImage(PanelRenderer.infoSprite9, tx + 55 + (30 * soundToggle), ty + 6, 3);
        if (DialogPanel.secondaryIconSheet == null) {
            DialogPanel.secondaryIconSheet = new FrameSequence(ScalableImage.loadResource("/interface/automphp.png"), 20, 20);
        } else {
            DialogPanel.secondaryIconSheet.drawFrame(0, tx + 55, ty + 6, 0, 3, g);
            DialogPanel.secondaryIconSheet.drawFrame(1, tx + 85, ty + 6, 0, 3, g);
        }

        drawCaption(g);
        if (items == null) return;
        for (int i = 0; i < items.size(); ++i) {
            Button btn = (Button) items.get(i);
            btn.draw(g, btn.posX, btn.posY);
        }
    }

    @Override
    public final void onReset() {
        tickCaption();
        if (closing) {
            shrink();
            return;
        }
        updateGrowth();
        if (MainCanvas.keyboardAvailable()) {
            activateSelected();
        }
        updateWidgets();
    }

    public final void activateSelected() {
        // One action per tick, released once used so a held key acts once: 1 and 3 move between
        // rows 0 and 2, 0 and 2 change the active row's value, key 5 presses the button at
        // selectedIndex.
        if (MainCanvas.isActionHeld(1)) {
            if (columnWidth > 0) --columnWidth;
            MainCanvas.releaseAction(1);
        } else if (MainCanvas.isActionHeld(3)) {
            if (columnWidth < 2) ++columnWidth;
            MainCanvas.releaseAction(3);
        } else if (MainCanvas.isActionHeld(0)) {
            adjustValue(-1);
            MainCanvas.releaseAction(0);
        } else if (MainCanvas.isActionHeld(2)) {
            adjustValue(1);
            MainCanvas.releaseAction(2);
        } else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            // handleInputBase still runs on this early exit, as on every other path.
            if (items == null || selectedIndex >= items.size()) { handleInputBase(); return; }
            Button btn = (Button) items.get(selectedIndex);
            btn.performAction();
        }

        handleInputBase();
    }

    private void adjustValue(int direction) {
        if (columnWidth == 0) {
            // Steps of 10 held to 0..90: 90 plus a step gives 100, pulled back to 90.
            musicVolume += direction * 10;
            if (musicVolume > 90) musicVolume = 90;
            if (musicVolume < 0) musicVolume = 0;
            setCaption(new StringBuffer(String.valueOf(UiText.potionUsageOptions[0])).append(musicVolume).append("%").toString());
            return;
        }
        if (columnWidth == 1) {
            sfxVolume += direction * 10;
            if (sfxVolume > 90) sfxVolume = 90;
            if (sfxVolume < 0) sfxVolume = 0;
            setCaption(new StringBuffer(String.valueOf(UiText.potionUsageOptions[1])).append(sfxVolume).append("%").toString());
            return;
        }
        if (columnWidth == 2) {
            // Direction is ignored here; any step flips 0 to 1 or 1 to 0.
            ++soundToggle;
            if (soundToggle > 1) soundToggle = 0;
            // Entries 2 and 3 of potionUsageOptions name the toggle choices; 0 and 1 prefix the
            // two volume percentages.
            setCaption(UiText.potionUsageOptions[2 + soundToggle]);
        }
    }

    @Override
    public final void updateWidgets() { // mouse slider dragging
        int ty = y;
        int tx = x + 30;
        ty += 15;
        // Hit rows start a quarter rowHeight above each drawn row.
        ty += rowHeight - (rowHeight / 4);
        if (MainCanvas.isPressIn(tx + 10, ty, 90, rowHeight)) {
            if (MainCanvas.pointerPressed || MainCanvas.pointerDragging) {
                // Bar offset maps to tens at 9 pixels per step: a press 40 pixels in gives
                // (40+5)/9 = 5, so 50, then passes through PanelRenderer.clamp with 90.
                musicVolume = PanelRenderer.clamp(((MainCanvas.pointerX - (tx + 10) + 5) / 9) * 10, 90, false);
                setCaption(new StringBuffer(String.valueOf(UiText.potionUsageOptions[0])).append(musicVolume).append("%").toString());
            }
        } else if (MainCanvas.isPressIn(tx + 10, ty + rowHeight, 90, rowHeight)) {
            if (MainCanvas.pointerPressed || MainCanvas.pointerDragging) {
                sfxVolume = PanelRenderer.clamp(((MainCanvas.pointerX - (tx + 10) + 5) / 9) * 10, 90, false);
                setCaption(new StringBuffer(String.valueOf(UiText.potionUsageOptions[1])).append(sfxVolume).append("%").toString());
            }
        } else if (MainCanvas.isPointerIn(((tx + 55) - 15), ty + (rowHeight << 1), 60, rowHeight) && MainCanvas.pointerTapped) {
            if (MainCanvas.pointerX < tx + 55 + 15) soundToggle = 0; else soundToggle = 1;
            MainCanvas.pointerTapped = false;
            setCaption(UiText.potionUsageOptions[2 + soundToggle]);
        }

        super.updateWidgets();
    }

    public static void clears() { sfxVolume = 0; musicVolume = 0; soundToggle = 0; }
}
