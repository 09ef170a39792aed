/*
 * A settings dialog with two percentage sliders and a two-way priority toggle, whose values live
 * in static fields so they persist between openings. Keys move the focused row (rowGap 0..2) and
 * change its value, while pointer presses on a slider or clicks on the toggle set values directly.
 * Each change shows a toast. Pressing done turns sound on, clears the session's two sound fields,
 * closes the panel and saves the account.
 */
package game24;

public final class SliderPanel extends Dialog {

    /**
     * Key input keeps this within 0..90 in steps of 10, and the value is drawn multiplied by 10
     * against 100.
     */
    public static int secondValue;
    public static int firstValue;
    /**
     * Priority choice, 0 or 1; it sets the marker position and which potionUsageOptions label, 2
     * or 3, is shown.
     */
    public static int modeIndex;

    /**
     * Only id 4 is handled; other ids do nothing.
     */
    public final void onDrag(int ckey, int cvk) {
        switch (ckey) {
            case 4:
                Player.soundOn = true;
                closing = true;
                GameScene.session.sndA = null;
                GameScene.session.sndB = null;
                Account.saveAccount();
                break;

            default:
                break;
        }
    }

    public final void drawWidgets(Painter g) {
        Game.renderFrame(g);
        int cy = y;
        int cx = x + 30;
        InterfaceDrawer.drawPanel(g, GameScreen.centerX - currentWidth
                / 2, cy, currentWidth, height, 0);
        g.setClip(GameScreen.centerX - currentWidth / 2, 0,
                currentWidth, GameScreen.screenHeight);
        cy += 12;
        g.setColor(-805042);
        g.fillRoundRect(x + 10, cy, width - 20, 16);
        cy += 3;
        InterfaceDrawer.drawOutlinedText(g, GameTexts.settingsLabel, x + width / 2,
                cy, 2, 6, 5);
        int frameY = cy + itemHeight;
        if (Game.isPointerMode()) {
            // highlight bar behind the focused row
            int highlightY = frameY - itemHeight / 4 - 1;
            g.setColor(-2458);
            // Adding rowGap*itemHeight moves the bar onto the focused row, 0 to 2.
            g.fillRect((cx - itemHeight / 2) + padding / 2,
                    highlightY + rowGap * itemHeight, (100 + itemHeight)
                            - padding / 2, itemHeight);
        }
        g.drawRegion(MapScreen.iconImage, 0, 0, 10, 10, 0, cx + 4,
                frameY + 6, 3);
        // Each bar starts at cx+10 and is 90 pixels wide, the same strip that drawArrows hit-tests
        // for that slider.
        MapScreen.renderPlayerCard(g, (byte) 1, firstValue * 10,
                100, cx + 10, frameY, 0, 12, 90, 1, false, 0,
                false, 0);
        int secondY = frameY + itemHeight;
        g.drawRegion(MapScreen.iconImage, 0, 10, 10, 10, 0, cx + 4,
                secondY + 6, 3);
        MapScreen.renderPlayerCard(g, (byte) 2, secondValue * 10,
                100, cx + 10, secondY, 0, 12, 90, 1, false, 0,
                false, 0);
        int button = secondY + itemHeight;
        Fonts.labelFont.drawText(g, GameTexts.priorityLabel, cx, button,
                0);
        // The marker moves 30 pixels right per modeIndex, landing under the icon at cx+55 or
        // cx+85.
        g.drawImage(InterfaceDrawer.newInfoIcon, cx + 55
                + 30 * modeIndex, button + 6, 3);
        // The icon sheet is loaded on the first paint, so that frame shows the marker without the
        // two icons.
        if (cursorSprite == null) {
            cursorSprite = new SpriteSheet(LoadedImage.loadResource(
                    "/interface/automphp.png"), 20, 20);
        } else {
            cursorSprite.drawFrame(0, cx + 55, button + 6, 0, 3, g);
            cursorSprite.drawFrame(1, cx + 85, button + 6, 0, 3, g);
        }
        paintToast(g);
        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                ActionButton item = (ActionButton) items.get(i);
                item.drawAt(g, item.posX, item.posY);
            }
        }
    }

    public final void reset() {
        tickToast();
        if (closing) {
            shrinkWidth();
            return;
        } else {
            growWidth();
            if (Game.isPointerMode()) {
                activateSlot();
            }
            drawArrows();
            return;
        }
    }

    /**
     * Checks one input per tick in the order 1, 3, 0, 2, then key 5, and always calls
     * activateHotkey afterwards; keys 0 and 2 change the focused row's value through adjustValue.
     */
    public final void activateSlot() {
        if (Game.isHeld(1)) {
            if (rowGap > 0)
                rowGap--;
            Game.consumeInput(1);
        } else
        if (Game.isHeld(3)) {
            if (rowGap < 2)
                rowGap++;
            Game.consumeInput(3);
        } else
        if (Game.isHeld(0)) {
            adjustValue(-1);
            Game.consumeInput(0);
        } else
        if (Game.isHeld(2)) {
            adjustValue(1);
            Game.consumeInput(2);
        } else
        if (Game.keyStates[5]) {
            Game.consumeAction(5);
            if (items != null && selectedIndex < items.size())
                ((ActionButton) items.get(selectedIndex)).activate();
        }
        activateHotkey();
    }

    /**
     * Slider rows move by 10 and are clamped to 0..90, so 90 plus 10 stays 90. On the toggle row
     * either direction flips modeIndex between 0 and 1, because i is not used there.
     */
    private void adjustValue(int i) {
        if (rowGap == 0) {
            firstValue += i * 10;
            if (firstValue > 90)
                firstValue = 90;
            if (firstValue < 0)
                firstValue = 0;
            setToast((new StringBuffer()).append(GameTexts.potionUsageOptions[0]).append(firstValue).append("%").toString());
        } else
        if (rowGap == 1) {
            secondValue += i * 10;
            if (secondValue > 90)
                secondValue = 90;
            if (secondValue < 0)
                secondValue = 0;
            setToast((new StringBuffer()).append(GameTexts.potionUsageOptions[1]).append(secondValue).append("%").toString());
        } else
        if (rowGap == 2) {
            modeIndex++;
            if (modeIndex > 1)
                modeIndex = 0;
            setToast(GameTexts.potionUsageOptions[2 + modeIndex]);
        }
    }

    /**
     * cy lands one pixel below the top of drawWidgets' highlight bar for row 0, so the three hit
     * bands, each itemHeight tall, follow the painted rows.
     */
    public final void drawArrows() {
        int cy = y;
        int cx = x + 30;
        cy += 15 + itemHeight - itemHeight / 4;
        if (Game.hitTestArea(cx + 10, cy, 90, itemHeight)) {
            if (Game.mousePressed || Game.mouseReleased) {
                // pointer position on the bar snaps to steps of 10
                firstValue = InterfaceDrawer.clampIndex(
                        ((Game.mouseX - (cx + 10)) + 5) / 9 * 10, 90,
                        false);
                setToast((new StringBuffer()).append(GameTexts.potionUsageOptions[0]).append(firstValue).append("%").toString());
            }
        } else if (Game.hitTestArea(cx + 10, cy + itemHeight, 90, itemHeight)) {
            if (Game.mousePressed || Game.mouseReleased) {
                secondValue = InterfaceDrawer.clampIndex(
                        ((Game.mouseX - (cx + 10)) + 5) / 9 * 10, 90,
                        false);
                setToast((new StringBuffer()).append(GameTexts.potionUsageOptions[1]).append(secondValue).append("%").toString());
            }
        } else if (Game.hitTestWide(cx + 55 - 15, cy + (itemHeight << 1),
                60, itemHeight)) {
            if (Game.mouseClicked) {
                // A click left of cx+70, halfway between the icons at cx+55 and cx+85, picks 0;
                // otherwise it picks 1.
                if (Game.mouseX < cx + 55 + 15)
                    modeIndex = 0;
                else
                    modeIndex = 1;
                Game.mouseClicked = false;
                setToast(GameTexts.potionUsageOptions[2 + modeIndex]);
            }
        }
        super.drawArrows();
    }

    static {
        Static.regClass(7);
        initClassData();
    }

    public static void resetStatics() {
        // Both sliders start at 30 and the toggle at its first option.
        secondValue = 30;
        firstValue = 30;
        modeIndex = 0;
    }

    public static void initClassData() {
        IntegerRegistry.register(94);
        resetStatics();
    }

    public static void clearStatics() {
        secondValue = 0;
        firstValue = 0;
        modeIndex = 0;
    }
}
