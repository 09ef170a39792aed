/*
 * A settings dialog with three rows of icon choices, each row's chosen index kept in the shared
 * static selectedIndices. setup builds the choice table and one done button, and sizes the panel.
 * reset runs each tick: it animates the width open or shut and, while open, handles keys (only
 * when Game.isPointerMode() is true) and pointer hits. drawWidgets paints the rows, a marker under
 * each selected choice, and the button. Pressing done sets Player.autoAttack, closes the panel and
 * clears the account session.
 */
package game24;

public final class ChoicePanel extends Dialog {

    /**
     * Icon frame numbers per row; the row lengths 4, 4 and 2 bound the values selectedIndices may
     * hold for each row.
     */
    private int[][] choices;
    /**
     * Static, so the selections outlive a single dialog; there is one entry per row of choices,
     * indexed by rowGap as the focused row.
     */
    public static int[] selectedIndices;
    private int rowHeight;

    /**
     * Only action id 6, from the done button, does anything; other ids are ignored and are not
     * passed on to the superclass.
     */
    public final void onDrag(int ckey, int cvk) {
        switch (ckey) {
            case 6:
                Player.autoAttack = true;
                closing = true;
                Account.clearSession();
                break;

            default:
                break;
        }
    }

    public final void setup() {
        choices = new int[][] {
                new int[] {
                        5, 7, 8, 6
                }, new int[] {
                        5, 1, 2, 6
                }, new int[] {
                        5, 6
                }
            };
        font = Fonts.FontRenderer;
        clearContent();
        items = new ObjectList();
        ActionButton okButton = new ActionButton(GameTexts.doneLabel, 6,
                this);
        items.add(okButton);
        doneButton = okButton;
        // Width is clamped into 190..210 whatever the screen width, so a 176-pixel screen still
        // gets 190.
        width = GameScreen.screenWidth;
        if (width > 210)
            width = 210;
        if (width < 190)
            width = 190;
        targetWidth = width;
        // currentWidth starts at 5 and growWidth widens it toward targetWidth in reset, which
        // gives the opening animation.
        currentWidth = 5;
        rowHeight = 28;
        // itemHeight serves here as the horizontal step between choice icons: 26 at full width, 20
        // when the panel is narrower than 210.
        itemHeight = 26;
        if (width < 210)
            itemHeight = 20;
        height = 160;
        x = GameScreen.centerX - width / 2;
        y = GameScreen.centerY - height / 2 - 5;
        if (Game.touchMode) {
            padding = 28;
        }
        layoutButtons(-2, false);
    }

    public final void drawWidgets(Painter g) {
        Game.renderFrame(g);
        int cy = y;
        int cx = x + 15;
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
        int frameY = cy + rowHeight;
        if (Game.isPointerMode()) {
            // highlight bar behind the focused row
            int highlightY = frameY - rowHeight / 4 - 1;
            g.setColor(-2458);
            // Adding rowGap*rowHeight moves the bar down onto the focused row, 0 to 2.
            g.fillRect((cx - padding) + 3, highlightY + rowGap
                    * rowHeight, (width - 36) + (padding << 1),
                    rowHeight);
        }
        for (int c = 0; c < choices.length; c++) {
            int frameX = cx + 70;
            Fonts.labelFont.drawText(g, GameTexts.pickupFilterNames[c],
                    frameX - 14, frameY, 1);
            // Each row is laid out left to right, itemHeight apart, with the marker drawn under
            // the icon whose index matches that row's selection.
            for (int i = 0; i < choices[c].length; i++) {
                if (i == selectedIndices[c]) {
                    g.drawImage(InterfaceDrawer.newInfoIcon, frameX,
                            frameY + 6, 3);
                }
                // The icon sheet is loaded lazily: on the call that finds it null, that one icon
                // is skipped, and the following icons draw from the loaded sheet.
                if (cursorSprite == null) {
                    cursorSprite = new SpriteSheet(LoadedImage.loadResource("/interface/automphp.png"), 20, 20);
                } else {
                    cursorSprite.drawFrame(choices[c][i], frameX, frameY + 6, 0, 3, g);
                }
                frameX += itemHeight;
            }
            frameY += rowHeight;
        }

        paintToast(g);
        if (items != null) {
            for (int c = 0; c < items.size(); c++) {
                ActionButton item = (ActionButton) items.get(c);
                item.drawAt(g, item.posX, item.posY);
            }
        }
    }

    /**
     * Advances the toast, then either shrinks the panel while closing, or grows it and handles
     * input.
     */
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
     * Handles at most one input per tick, in a fixed order. Keys 1 and 3 move the focused row
     * within 0..2, keys 0 and 2 step that row's selection, and key 5 activates the selected
     * button.
     */
    public final void activateSlot() {
        if (Game.isHeld(1)) {
            if (rowGap > 0)
                rowGap--;
            Game.consumeInput(1);
            return;
        }
        if (Game.isHeld(3)) {
            if (rowGap < 2)
                rowGap++;
            Game.consumeInput(3);
            return;
        }
        if (Game.isHeld(0)) {
            changeSelection(-1);
            Game.consumeInput(0);
            return;
        }
        if (Game.isHeld(2)) {
            changeSelection(1);
            Game.consumeInput(2);
            return;
        }
        // Key 5 is read from keyStates directly, not through isHeld, and it activates the button
        // at selectedIndex only if that index exists.
        if (Game.keyStates[5]) {
            Game.consumeAction(5);
            if (items != null && selectedIndex < items.size())
                ((ActionButton) items.get(selectedIndex)).activate();
            return;
        } else {
            return;
        }
    }

    /**
     * Steps the focused row's selection, clamps it to that row's range and shows the option label
     * as a toast. In row 2, which has two choices, +1 from index 1 gives 2 and is clamped back to
     * 1.
     */
    private void changeSelection(int i) {
        selectedIndices[rowGap] += i;
        if (selectedIndices[rowGap] > choices[rowGap].length - 1)
            selectedIndices[rowGap] = choices[rowGap].length - 1;
        if (selectedIndices[rowGap] < 0)
            selectedIndices[rowGap] = 0;
        setToast(GameTexts.pickupOptionLabels[rowGap][selectedIndices[rowGap]]);
    }

    /**
     * Uses the same row origin as drawWidgets (y+15), so each cell, itemHeight wide and rowHeight
     * tall and centred on its icon, lines up with the painted icon. The first hit sets that row's
     * selection, clears mouseClicked and returns, skipping super.drawArrows on that tick.
     */
    public final void drawArrows() {
        int cy = y;
        int cx = x + 15;
        cy += 15;
        int frameY = cy + rowHeight;
        for (int r = 0; r < choices.length; r++) {
            int frameX = cx + 70;
            for (int c = 0; c < choices[r].length; c++) {
                if (Game.hitTest(frameX - itemHeight / 2, (frameY + 6)
                        - rowHeight / 2, itemHeight, rowHeight)) {
                    selectedIndices[r] = c;
                    Game.mouseClicked = false;
                    setToast(GameTexts.pickupOptionLabels[r][c]);
                    return;
                }
                frameX += itemHeight;
            }

            frameY += rowHeight;
        }

        super.drawArrows();
    }

    static {
        // Loading the class registers it and fills selectedIndices, so the array exists before any
        // dialog reads it.
        Static.regClass(6);
        initClassData();
    }

    public static void resetStatics() {
        // Three zeros, one per row of choices.
        selectedIndices = (new int[] {
            0, 0, 0
        });
    }

    public static void initClassData() {
        IntegerRegistry.register(118);
        resetStatics();
    }

    public static void clearStatics() {
        // Until resetStatics runs again, any draw or selection change would index a null array.
        selectedIndices = null;
    }
}
