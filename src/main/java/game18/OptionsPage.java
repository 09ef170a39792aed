package game18;

public final class OptionsPage
     extends DialogPanel {

    // Options dialog: a mode selector row, a row of items that can be
    // switched on and off, and an on/off option row.

    private int height2;
    private int modeIndex = 0;
    private int toggleState = 0;
    /**
     * One entry per offered item: [0] is the item code, [1] is 1 when switched on and 0 when off.
     * It is static, so the on/off marks outlive the dialog until clears() or the next setup() with
     * items.
     */
    public  static short[][] items28;
    private int labelWidth;
    private int itemTextStartX;
    private int currentIndex = 0;

    private Button doneButton;

    public OptionsPage() { }

    /**
     * Only command 9, the id given to the done button in setup(), applies the choices.
     */
    public final void onDrag(int commandId, int velocityX) {
        switch (commandId) {
          case 9:
            { // big brackets are part of a switch case
                closing = true;
                // Choosing mode 1 or 2 changes the current moveMode only when it is the other of
                // the two. Any other current value is kept, and the third option sets both to -1.
                if (modeIndex == 0) {
                    HeroUnit.defaultMoveMode = 1;
                    if (HeroUnit.moveMode == 2) {
                        HeroUnit.moveMode = 1;
                    }
                }
                else if (modeIndex == 1) {
                    HeroUnit.defaultMoveMode = 2;
                    if (HeroUnit.moveMode == 1) {
                        HeroUnit.moveMode = 2;
                    }
                }
                else  {
                    HeroUnit.defaultMoveMode = -1;
                    HeroUnit.moveMode = -1;
                }

                // targetMode becomes 1 if at least one item is still switched on, and 0 when all
                // are off. With no items, targetMode is left as it was.
                if (items28 != null) {
                    HeroUnit.targetMode = 0;
                    for (int i = 0; i < items28.length; i++) {
                        if (items28[i][1] == 1) {
                            HeroUnit.targetMode = 1;
                        }
                    }
                }

                // the revive option:
                HeroUnit.autoBuyEnabled = (byte) toggleState;
                // Saved only after every hero setting above has been written.
                Credentials.save();
            }
            break;
          default:
        }
    }

    static {
        Static.regClass(2);
        cinitclone();
    }

    public final void setup() {
        font = Fonts.statusFont;
        clearDialog();

        // button(s) for the page
        items = new ObjectList();
        doneButton = new Button(UiText.doneLabel,
                                                    9, this);

        // adds the buttons to the buttons list
        items.add(doneButton);
        width = GameCanvas.screenWidth;
        // The panel is the screen width but never wider than 180 pixels.
        if (width > 180)
            width = 180;
        targetHeight = width;
        // draw() clips to currentHeight, centred on the screen, so the panel starts 5 pixels wide
        // and is drawn up to targetHeight.
        currentHeight = 5;
        height2 = 28;
        rowHeight = 24;
        height = 160;
        int slen = 0;
        // collect the codes of the in-stock items of type 2
        short[] tarr = new short[HeroUnit.traps.size()];
        // Only traps with stock of at least 0 and type 2 are offered.
        for (int i = 0;  i < HeroUnit.traps.size(); i++) {
            Building s;
            if ((s = (Building) HeroUnit.traps.get(i)).stock >= 0
                && s.type == 2) {
                tarr[slen] = s.code;
                slen++;
            }
        }

        items28 = null;
        if (slen > 0) {
            items28 = new short[slen][];
            for (int i = 0; i < items28.length; i++) {
                items28[ i ] = new short[2];
                // item code
                items28[ i ][0] = tarr[i];
                // and a cell to mark them on/off
                // .. all on, or all off when the saved targetMode is 0.
                items28[ i ][1] = (short) (HeroUnit.targetMode == 0 ? 0 : 1);
            }
        }

        // One extra row of height for every three items beyond the first three.
        if (slen > 3) {
            // add extra room for the further rows of the items.
            height += height2 * ((slen - 1) / 3);
        }

        x = GameCanvas.centerX - width / 2;
        // The panel is centred, then raised 5 pixels.
        y = GameCanvas.centerY - height / 2
            - 5;

        currentIndex = 0;
        modeIndex = HeroUnit.defaultMoveMode == 1 ? 0 : HeroUnit.defaultMoveMode == 2 ? 1 : UiText.skillOptions.length - 1;

        // The revive checkbox starts from the saved value and is written back as a byte on done.
        toggleState = HeroUnit.autoBuyEnabled;

        labelWidth = font.measure(UiText.attackLabel);

        // itemTextStartX is where the items start after the row label
        itemTextStartX = font.measure(UiText.supportLabel);

        layoutItems(-2, false);
    }

    public final void draw(Canvas2D g) {
        MainCanvas.resetClipToScreen(g);

        int sy = y;
        int tx = x + 15;

        PanelRenderer.drawCurvedFrame(g, GameCanvas.centerX - (currentHeight / 2),
                                           sy, currentHeight, height, 0);

        // clip to the panel's current width
        g.setClip(GameCanvas.centerX - (currentHeight / 2), 0,
                    currentHeight, GameCanvas.screenHeight);

        sy += 12;

        // the title Bar:
        g.setColor(0xFFF3B74E);
        g.fillRoundRect(x + 10, sy,
                          width - 20, 16);
        sy += 3;

        PanelRenderer.drawGlowText(g, UiText.settingsLabel, x + width / 2, sy,
                               2, 6,
                               5);

        int slen;
        if (items28 == null) {
            slen = 0;
        }
        else{
            // Items are laid out three per row, so this counts the rows after the first: 1 to 3
            // items give 0, 4 to 6 give 1, 7 give 2.
            slen = (items28.length - 1) / 3;
        }

        sy += height2;

        // Rows are selected by columnWidth: 0 is mode, 1 is items, 2 is revive, 3 is the done
        // button, which gets no highlight. The item row box is slen + 1 rows tall, and the revive
        // box is pushed down by slen rows. For example, with 5 items (slen 1) the revive box
        // starts 3 * 28 below the first row.
        if ( MainCanvas.keyboardAvailable()
             && columnWidth < 3) {
            int boxHeight = height2;
            // height2 / 4 + 1 = 8 pixels above the text baseline, so the box surrounds the row
            // text.
            int boxY = sy
                     - height2 / 4 - 1
                     + (columnWidth * height2);
            if (columnWidth == 1) {
                boxHeight = height2 * (slen + 1);
            }
            if (columnWidth == 2) {
                boxY = sy
                     - height2 / 4 - 1
                     + ((columnWidth + slen) * height2);
            }
           drawHighlight(g, x,
                                            boxY, width, boxHeight);
        }

        // first row, movement mode label
        Fonts.labelFont.drawText(g, UiText.attackLabel,
                               tx, sy, 0);
        // modeIndex is always kept within skillOptions by the clamp in changeSetting() and the
        // wrap on tap.
        PanelRenderer.drawLabel(g, " "
                                   + UiText.skillOptions[modeIndex]
                                   , tx + labelWidth, sy);

        // second row, attack items
        sy += height2;
        Fonts.labelFont.drawText(g,
                               UiText.supportLabel, tx, sy, 0);

        if (items28 != null) {
            for (int i = 0; i < items28.length; i++) {
                Item mi = Building.findById(items28[i][0]);

                // Icons are spaced rowHeight + 8 = 32 pixels apart in columns 0 to 2. They are
                // centred half an icon to the right of the label width.
                int dx = tx + itemTextStartX
                         + rowHeight / 2
                         + (rowHeight + 8) * (i % 3);
                int dy = sy + rowHeight / 4
                         + height2 * (i / 3);
                if (columnWidth == 1
                    && currentIndex == i) {
                    // draw mini menu cursor
                    g.setColor(0xFFFFFFFF);
                    g.drawRect(dx
                                 - height2 / 2 - 1,
                                 dy
                                 - height2 / 2 - 1,
                                 height2 + 1,
                                 height2);

                    g.setColor(0);
                    g.drawRect(dx
                                 - height2 / 2,
                                 dy
                                 - height2 / 2,
                                 height2 - 2 + 1,
                                 height2 - 2);
                }
                Building.drawItem(g, dx, dy,
                                     mi.id, mi.tier);
                if (items28[i][1] == 0) {
                    // mark the item as switched off
                    PanelRenderer.textureSlot84.drawFrame(0,
                        dx, dy, 0, 3, g);
                }
            }
        }
        else {
            // no items available
            Fonts.FontRenderer.drawText(g, " "
                                    + UiText.supportNotLearnedMessage,
                                    itemTextStartX + tx, sy, 0);
        }


        // the revive option row:
        sy += height2 * (slen + 1);
        g.drawImage(PanelRenderer.iconSprite23, tx + 5, sy + 5, 3);
        if (toggleState == 1) {
            PanelRenderer.textureSlot74.drawFrame(2,
                tx + 5, sy + 5, 0,
                3, g);
        }
        Fonts.labelFont.drawText(g,
                               UiText.reviveLabel, tx + 15, sy, 0);

        drawCaption(g);

        if (items != null) {
            for (int i = 0; i < items.size(); i++) {
                Button btn = (Button)items.get(i);
                btn.draw(g, btn.posX, btn.posY);
            }
        }
    }

    public final void drawHighlight(Canvas2D g, int x, int y,
                                   int width, int height) {
        g.setColor(0xFFFFF666);
        g.fillRect(x + padding, y, width - (padding << 1), height);
    }

    public final void onReset() {
        tickCaption();
        // While closing, the panel only shrinks and ignores input.
        if (closing) {
            shrink();
            return;
        }
        // Keys are handled before taps, and hovered is set again every frame from columnWidth,
        // so the done button shows as selected only on row 3.
        updateGrowth();
        if (MainCanvas.keyboardAvailable()) {
            activateSelected();
        }
        updateWidgets();
        if (MainCanvas.keyboardAvailable()) {
            if (columnWidth == 3) {
                doneButton.hovered = true;
            }
            else {
                doneButton.hovered = false;
            }
        }
    }


    public final void activateSelected() {
        // move between rows
        if (MainCanvas.isActionHeld(1)) {
            if (columnWidth > 0) {
                columnWidth--;
            }
            // Releasing the action makes a held key move one row per press, not one per frame.
            MainCanvas.releaseAction(1);
        }
        else if (MainCanvas.isActionHeld(3)) {
            if (columnWidth < 3) {
                columnWidth++;
            }
            MainCanvas.releaseAction(3);
        }
        // change the setting of the current row
        else if (MainCanvas.isActionHeld(0)) {
            changeSetting(-1);
            MainCanvas.releaseAction(0);
        }
        else if (MainCanvas.isActionHeld(2)) {
            changeSetting(1);
            MainCanvas.releaseAction(2);
        }
        else if (MainCanvas.keyHeld[5]) {
            MainCanvas.releaseHeldKey(5);
            if (columnWidth == 1) {
                if (items28 != null) {
                    // toggle.
                    if (items28[currentIndex][1] == 0) {
                        items28[currentIndex][1] = 1;
                    }
                    else {
                        items28[currentIndex][1] = 0;
                    }
                    Item mi = Building.findById(items28[currentIndex][0]);
                    if (mi != null) {
                        // attackOptions[3] is the caption for switched off and [4] for switched
                        // on, picked by the item's new state.
                        setCaption(UiText.attackOptions [3 + items28[currentIndex][1]]
                                   + mi.baseName);
                    }
                }
            }
            else if (columnWidth == 3) {
                if (items != null
                    && selectedIndex < items.size()) {
                    ( (Button)items.get(selectedIndex)).performAction();
                }
            }
        }
        handleInputBase();
    }

    private void changeSetting(int delta) {
        if (columnWidth == 0) {
            modeIndex += delta;
            // Keys clamp the mode at both ends, while a tap on the row wraps from the last mode
            // back to 0.
            if (modeIndex < 0 ) {
                modeIndex = 0;
            }
            if (modeIndex >= UiText.skillOptions.length ) {
                modeIndex = UiText.skillOptions.length - 1;
            }
            // caption for the selected mode:
            String formatStr = UiText.attackOptions [modeIndex];

            // Mode 1's caption is followed by the name of the first trap in the hero's list.
            if (modeIndex == 1) {
                Item b = (Building)
                    HeroUnit.traps.get(0);
                if (b != null) {
                        formatStr += b.baseName;
                }
            }
            setCaption(formatStr);

        }
        else if (columnWidth == 1) {
            if (items28 != null) {
                currentIndex += delta;

                if (currentIndex < 0) {
                    currentIndex = 0;
                }
                if (currentIndex >= items28.length) {
                    currentIndex = items28.length - 1;
                }
            }
        }
        else if (columnWidth == 2) {
            // toggle
            if (toggleState == 0) {
                toggleState = 1;
            }
            else {
                toggleState = 0;
            }
            setCaption(UiText.reviveItemMessage);
        }
    }

    /**
     * Handles pointer taps.
     */
    public final void updateWidgets() {
        int sy = y;
        int tx = x + 15;
        int yOff = 15;
        // With rowHeight 24 the first tap row starts 15 + 24 - 6 = 33 pixels below y. This is a
        // different offset from the one draw() uses.
        sy += yOff + rowHeight
              - (rowHeight / 4);
        if (MainCanvas.pointerTapped) {
            // first row, movement mode cycle
            if (MainCanvas.isPointerIn(tx + 10, sy,
                                width, height2)) {
                modeIndex += 1;
                if (modeIndex >= UiText.skillOptions.length)
                {
                    modeIndex = 0;
                }
                String formatStr = UiText.attackOptions [modeIndex];
                MainCanvas.pointerTapped = false;

                if (modeIndex == 1) {
                    Item b = (Building)
                        HeroUnit.traps.get(0);
                    if (b != null) {
                            formatStr += b.baseName;
                    }
                }
                setCaption(formatStr);
            }

            // second row, items
            int slen;
            if (items28 == null) {
                slen = 0;
            }
            else {
                slen = (items28.length - 1) / 3;
            }

            sy += height2;

            {
                // The tap is consumed whenever it lands in the item area, even between icons, so
                // it toggles at most the items it hits.
                if (MainCanvas
                    .isPointerIn(tx + 10, sy,
                                width, height2 * (slen + 1))
                    && items28 != null) {
                    if (items28 != null) {
                        for (int i = 0; i < items28.length; i++) {
                            // The hit box starts 4 pixels left of the icon column and is rowHeight +
                            // 7 = 31 wide and height2 - 1 tall, so boxes 32 and 28 pixels apart
                            // never share a pixel (isPointerIn includes both edges).
                            int dx = -4
                                     + tx
                                     + itemTextStartX
                                     + (rowHeight + 8) * (i % 3);
                            int dy = sy
                                     - rowHeight / 4
                                     + (height2 * (i / 3));

                            if (MainCanvas
                                .isPointerIn(
                                    dx, dy,
                                    rowHeight + 7, height2 - 1)) {
                                if (items28[i][1] == 0) {
                                    items28[i][1] = 1;
                                }
                                else {
                                    items28[i][1] = 0;
                                }
                                Item mi = Building.findById(items28[i][0]);
                                if (mi != null) {
                                    setCaption(UiText.attackOptions[3
                                               + items28[i][1]]
                                        + mi.baseName);
                                }
                            }
                        }
                    }
                    MainCanvas.pointerTapped = false;
                }
            }

            // the revive option row:
            sy += height2 * (slen + 1);
            if (MainCanvas.isPointerIn(tx, sy,
                                    width, height2)) {
                if (toggleState == 0) {
                    toggleState = 1;
                }
                else {
                    toggleState = 0;
                }
                setCaption(UiText.reviveItemMessage);
                MainCanvas.pointerTapped = false;
            }
        }
        // The option rows are checked before the base widgets handle the tap.
        super.updateWidgets();
    }

    public static void initStatics() {}

    public static void cinitclone() {
        Class229.add(100);
        initStatics();
    }

    static public void clears() {
        items28 = null;
    }


}
