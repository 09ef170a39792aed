/*
 * Settings dialog with two level sliders and a two-way toggle, each kept in a static field so the
 * values outlive the dialog. In key mode, move groups 1 and 3 choose the row in extraHeight
 * (0..2), groups 0 and 2 change that row's value, and key 5 activates the selected button. With a
 * pointer, dragging along a slider track sets its level and tapping a toggle side picks that
 * option. Each change shows a tooltip with the option label. Event 4 sets Player.autoBuild, closes
 * the dialog, clears the session's shoot and hit sounds and refreshes the cache.
 */
package game26;

public final class LevelSliderPage extends Dialog {

    /**
     * Levels move in steps of 10 within 0..90; class initialization sets both to 30.
     */
    public static int secondLevel;
    public static int firstLevel;
    /**
     * 0 or 1; picks which of the two option icons is marked.
     */
    public static int toggleMode;

    public static void initStatics() {
        secondLevel = 30;
        firstLevel = 30;
        toggleMode = 0;
    }

    public static void cinitclone() {
        Loader.addValue(94);
        initStatics();
    }

    public void render(GraphicsWrapper g) {
        PirateGame.translateGraphics(g);
        int y = posY;
        int x = posX + 30;

        InterfaceDrawer.drawFramedPanel(g, LoopCanvas.centerX - currentWidth / 2, y, currentWidth, height, 0);
        g.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
        y += 12;

        g.setColor(-805042);
        g.fillRoundRect(posX + 10, y, width - 20, 16);
        y += 3;
        InterfaceDrawer.drawOutlinedText(g, Strings.settingsLabel, posX + width / 2, y, 2, 6, 5);
        int lineY = y + rowHeight;
        if (PirateGame.isInputActive()) {
            g.setColor(0xfffff666);
            // The highlight bar moves down one row height per step of extraHeight.
            g.fillRect(x - rowHeight / 2 + margin / 2, lineY - rowHeight / 4 - 1 + extraHeight * rowHeight, 100 + rowHeight - margin / 2, rowHeight);
        }

        g.drawRegion(PlayScreen.iconSprite, 0, 0, 10, 10, 0, x + 4, lineY + 6, 3);
        PlayScreen.drawProgressBar(g, (byte) 1, firstLevel * 10, 100, x + 10, lineY, 0, 12, 90, 1, false, 0, false, 0);
        lineY += rowHeight;

        g.drawRegion(PlayScreen.iconSprite, 0, 10, 10, 10, 0, x + 4, lineY + 6, 3);
        PlayScreen.drawProgressBar(g, (byte) 2, secondLevel * 10, 100, x + 10, lineY, 0, 12, 90, 1, false, 0, false, 0);
        lineY += rowHeight;

        Fonts.fontRegular.drawText(g, Strings.priorityLabel, x, lineY, 0);
        // The selection marker sits over the left icon at x+55 or the right one at x+85, 30 pixels
        // apart.
        g.drawImage(InterfaceDrawer.uiSprite9, x + 55 + 30 * toggleMode, lineY + 6, 3);
        // The sprite is loaded lazily; frames are drawn once it exists
        if (frameSprite == null)
            frameSprite = new Animation(ImageHolder.loadFromResource("/interface/automphp.png"), 20, 20);
        else {
            frameSprite.drawFrame(0, x + 55, lineY + 6, 0, 3, g);
            frameSprite.drawFrame(1, x + 85, lineY + 6, 0, 3, g);
        }

        drawTooltip(g);
        if (widgets != null)
            for (int i = 0; i < widgets.size(); i++) {
                ActionButton button;
                (button = (ActionButton)widgets.get(i)).draw(g, button.x, button.y);
            }
    }

    public void update() {
        tickTooltip();
        if (closing) {
            slideClose();
            return;
        }
        slideOpen();
        if (PirateGame.isInputActive())
            activateSelected();
        updateHover();
    }

    public void activateSelected() {
        // The else-if chain handles only one held group or key per frame.
        if (PirateGame.isMoveGroupHeld(1)) {
            if (extraHeight > 0)
                extraHeight--;
            PirateGame.releaseMoveGroup(1);
        } else if (PirateGame.isMoveGroupHeld(3)) {
            if (extraHeight < 2)
                extraHeight++;
            PirateGame.releaseMoveGroup(3);
        } else if (PirateGame.isMoveGroupHeld(0)) {
            adjustValue(-1);
            PirateGame.releaseMoveGroup(0);
        } else if (PirateGame.isMoveGroupHeld(2)) {
            adjustValue(1);
            PirateGame.releaseMoveGroup(2);
        } else if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (widgets != null && selectedIndex < widgets.size())
                ((ActionButton)widgets.get(selectedIndex)).activate();
        }
        updateLabel();
    }

    private void adjustValue(int axisLeft) {
        if (extraHeight == 0) {
            // Out-of-range steps are clamped, not wrapped: 90 + 10 becomes 90, and 0 - 10 becomes
            // 0.
            firstLevel += axisLeft * 10;
            if (firstLevel > 90)
                firstLevel = 90;
            if (firstLevel < 0)
                firstLevel = 0;
            setTooltip(new StringBuffer(String.valueOf(Strings.potionUsageOptions[0])).append(firstLevel).append("%").toString());
            return;
        }
        if (extraHeight == 1) {
            secondLevel += axisLeft * 10;
            if (secondLevel > 90)
                secondLevel = 90;
            if (secondLevel < 0)
                secondLevel = 0;
            setTooltip(new StringBuffer(String.valueOf(Strings.potionUsageOptions[1])).append(secondLevel).append("%").toString());
            return;
        }
        if (extraHeight == 2) {
            // The toggle flips on either direction because the sign of axisLeft is not used.
            toggleMode++;
            if (toggleMode > 1)
                toggleMode = 0;
            setTooltip(Strings.potionUsageOptions[2 + toggleMode]);
        }
    }

    public void updateHover() {
        int y = posY;
        int x = posX + 30;
        // Matches render's first slider row: posY+12+3 plus a row height, raised by a quarter row
        // to cover the bar.
        int lineY = y + (15 + rowHeight - rowHeight / 4);
        if (PirateGame.wasPressedIn(x + 10, lineY, 90, rowHeight)) {
            if (PirateGame.pointerPressed || PirateGame.pointerMoving) {
                // Each 9 pixels along the track is one step of 10, rounded with +5. Example: a
                // pointer 50 pixels into the track gives 55/9 = 6, so 60 goes to clamp with 90 as
                // the limit.
                int amount = (PirateGame.pointerX - (x + 10) + 5) / 9;
                firstLevel = InterfaceDrawer.clamp(10 * amount, 90, false);
                setTooltip(new StringBuffer(String.valueOf(Strings.potionUsageOptions[0])).append(firstLevel).append("%").toString());
            }
        } else if (PirateGame.wasPressedIn(x + 10, lineY + rowHeight, 90, rowHeight)) {
            if (PirateGame.pointerPressed || PirateGame.pointerMoving) {
                int amount = (PirateGame.pointerX - (x + 10) + 5) / 9;
                secondLevel = InterfaceDrawer.clamp(10 * amount, 90, false);
                setTooltip(new StringBuffer(String.valueOf(Strings.potionUsageOptions[1])).append(secondLevel).append("%").toString());
            }
        } else if (PirateGame.isPointerAt(x + 55 - 15, lineY + (rowHeight << 1), 60, rowHeight) && PirateGame.pointerReleased) {
            if (PirateGame.pointerX < x + 55 + 15)
                toggleMode = 0;
            else
                toggleMode = 1;
            // The release is consumed so the base hover handling does not also act on it.
            PirateGame.pointerReleased = false;
            setTooltip(Strings.potionUsageOptions[2 + toggleMode]);
        }
        super.updateHover();
    }

    public void onRelease(int event, int i) {
        switch (event) {
            default:
                break;

            case 4:
                // Before closing, the dialog turns on Player.autoBuild, clears the session's shoot
                // and hit sounds and refreshes the cache.
                Player.autoBuild = true;
                closing = true;
                GameScene2.session.shootSound = null;
                GameScene2.session.hitSound = null;
                CloneTarget190.refreshCache();
                break;
        }
    }

    /**
     * Sets both levels and the toggle to 0.
     */
    public static void clears() {
        secondLevel = 0;
        firstLevel = 0;
        toggleMode = 0;
    }

    static {
        Static.regClass(7);
        cinitclone();
    }
}
