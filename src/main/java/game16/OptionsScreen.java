/*
 * Settings dialog for picking an auto-skill mode, switching individual support skills on or off
 * and toggling one extra option, then writing the choices into Player2 fields and saving them.
 * initialize loads the current Player2 values and spell book into this object's fields. Each
 * frame, update runs the open and close animation plus keyboard and pointer input, and draw
 * renders from the same fields. extraHeight holds the focused row: 0 mode, 1 skill grid, 2 option,
 * 3 confirm button. Nothing reaches Player2 until the confirm button fires action 9.
 */
package game16;

public final class OptionsScreen extends Dialog {

    /**
     * Spacing between rows; it is also the size of the selection outline around a skill icon.
     */
    private int rowHeight32;
    /**
     * Index into UiText.AutoSkillModes. Index 0 and 1 map to autoModeOn values 1 and 2, and any
     * other index turns the auto mode off.
     */
    private int modeIndex = 0;
    /**
     * 0 or 1, toggled by the option row and copied to Player2.bonusActive on confirm.
     */
    private int variant = 0;
    // each entry: [item id, enabled flag]
    public static short[][] items20;
    private int modeLabelWidth;
    private int otherLabelWidth;
    /**
     * Index into items20 of the skill the keyboard focus is on, kept within the array bounds.
     */
    private int selectedItem = 0;
    private Widget confirmButton;

    /**
     * Only action 9, from the confirm button, is handled. It starts the closing animation and
     * commits the edited fields to Player2 before saving.
     */
    public final void handleAction(int actionId, int index) {
        switch (actionId) {
            case 9:
                closing = true;
                // Keeps autoMode consistent with the chosen mode: an autoMode of 2 is downgraded
                // to 1 for mode 0, and 1 is raised to 2 for mode 1.
                if (modeIndex == 0) {
                    Player2.autoModeOn = 1;
                    if (Player2.autoMode == 2) {
                        Player2.autoMode = 1;
                    }
                } else if (modeIndex == 1) {
                    Player2.autoModeOn = 2;
                    if (Player2.autoMode == 1) {
                        Player2.autoMode = 2;
                    }
                } else {
                    Player2.autoMode = -1;
                    Player2.autoModeOn = -1;
                }
                // targetMode becomes 1 if at least one skill is still enabled, otherwise 0. With
                // no skill list it keeps its old value.
                if (items20 != null) {
                    Player2.targetMode = 0;
                    for (int i = 0; i < items20.length; i++) {
                        if (items20[i][1] == 1) {
                            Player2.targetMode = 1;
                        }
                    }
                }
                Player2.bonusActive = (byte) variant;
                ClientUtils.saveSettings();
                break;
        }
    }

    /**
     * Builds the button list and sizes the dialog. It then copies the current Player2 settings
     * into the editable fields, so cancelling the edits simply means never sending action 9.
     */
    public final void initialize() {
        font = Fonts.defaultFont;
        reset();
        buttons = new ItemList();
        confirmButton = new Widget(UiText.DoneButton, 9, this);
        buttons.add(confirmButton);
        // The dialog is as wide as the screen but at most 180 pixels. Drawing starts at 5 pixels
        // wide and grows toward targetWidth.
        x = GameCanvas.screenWidth;
        if (x > 180) {
            x = 180;
        }
        targetWidth = x;
        currentWidth = 5;
        rowHeight32 = 28;
        rowHeight = 24;
        y = 160;
        int count = 0;
        // Collects the ids of spell book entries that have a slot of 0 or more and are of type 2.
        short[] ids = new short[10];
        for (int i = 0; i < Player2.spellBook.size(); i++) {
            Equipment eq = (Equipment) Player2.spellBook.get(i);
            if (eq.slot >= 0 && eq.type == 2) {
                ids[count] = eq.itemId;
                count++;
            }
        }
        // Every collected skill starts out enabled, whatever was saved before.
        if (count > 0) {
            items20 = new short[count][];
            for (int i = 0; i < items20.length; i++) {
                items20[i] = new short[2];
                items20[i][0] = ids[i];
                items20[i][1] = 1;
            }
        }
        // Skills sit three to a row, so each row after the first adds rowHeight32. For example, 7
        // skills give (7-1)/3 = 2 extra rows, and the height becomes 160 + 56 = 216.
        if (count > 3) {
            y += rowHeight32 * ((count - 1) / 3);
        }
        // width and height hold the top-left corner that centres the dialog, not its size.
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2 - 5;
        selectedItem = 0;
        // Inverse of the mapping in handleAction: autoModeOn 1 → 0, 2 → 1, anything else → the
        // last mode.
        modeIndex = Player2.autoModeOn == 1 ? 0 : Player2.autoModeOn == 2 ? 1 : UiText.AutoSkillModes.length - 1;
        variant = Player2.bonusActive;
        modeLabelWidth = font.stringWidth(UiText.AttackLabel);
        otherLabelWidth = font.stringWidth(UiText.SupportLabel);
        layoutButtons(-2, false);
    }

    /**
     * Lays rows out top to bottom: title, mode, skill grid, option row, then the tip and the
     * buttons. The dialogY offsets here must match the hit boxes in updateContent.
     */
    public final void draw(Painter painter) {
        int textX;
        GameCanvas2.setClipToScreen(painter);
        int dialogY = height;
        textX = width + 15;
        Draw.drawBackground(painter, GameCanvas.centerX - currentWidth / 2, dialogY, currentWidth, y, 0);
        // Clipping to the current animated width reveals the content as the background grows.
        painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
        dialogY += 12;
        painter.setColor(0xFFF3B74E);
        painter.fillRoundRect(width + 10, dialogY, x - 20, 16);
        dialogY += 3;
        Draw.drawAlignedText(painter, UiText.SettingsTitle, width + x / 2, dialogY, 2, 6, 5);
        int itemRows;
        if (items20 == null) {
            itemRows = 0;
        } else {
            // Number of skill rows beyond the first. For example, 4 skills give 1.
            itemRows = (items20.length - 1) / 3;
        }
        dialogY += rowHeight32;
        // Highlights the focused row. Row 1 spans every skill row, and row 2 is pushed down past
        // all of them. With itemRows 1, row 2 starts 3 rows below the mode row. Row 3 gets no
        // frame because the button shows it through hovered.
        if (GameCanvas2.canUseTouch() && extraHeight < 3) {
            int frameH = rowHeight32;
            int frameY = (dialogY - rowHeight32 / 4) - 1 + extraHeight * rowHeight32;
            if (extraHeight == 1) {
                frameH = rowHeight32 * (itemRows + 1);
            }
            if (extraHeight == 2) {
                frameY = (dialogY - rowHeight32 / 4) - 1 + (extraHeight + itemRows) * rowHeight32;
            }
            drawFrame(painter, width, frameY, x, frameH);
        }
        Fonts.labelFont.draw(painter, UiText.AttackLabel, textX, dialogY, 0);
        Draw.drawText(painter, new StringBuffer(" ").append(UiText.AutoSkillModes[modeIndex]).toString(), textX + modeLabelWidth, dialogY);
        dialogY += rowHeight32;
        Fonts.labelFont.draw(painter, UiText.SupportLabel, textX, dialogY, 0);
        if (items20 != null) {
            for (int i = 0; i < items20.length; i++) {
                Item item = Equipment.findById(items20[i][0]);
                // Icon centres lie 32 pixels apart (rowHeight + 8) across three columns. Skill 4,
                // for example, sits in column 1 of row 1.
                int iconX = textX + otherLabelWidth + rowHeight / 2 + (rowHeight + 8) * (i % 3);
                int iconY = dialogY + rowHeight / 4 + i / 3 * rowHeight32;
                // The outline is shown only while the grid row has focus: white outer, black
                // inner.
                if (extraHeight == 1 && selectedItem == i) {
                    painter.setColor(0xFFFFFFFF);
                    painter.drawRect(iconX - rowHeight32 / 2 - 1, iconY - rowHeight32 / 2 - 1, rowHeight32 + 1, rowHeight32);
                    painter.setColor(0);
                    painter.drawRect(iconX - rowHeight32 / 2, iconY - rowHeight32 / 2, rowHeight32 - 2 + 1, rowHeight32 - 2);
                }
                Equipment.paintAt(painter, iconX, iconY, item.imageId, item.rangeMin);
                // A disabled skill gets frame 0 of iconSprite drawn over its icon.
                if (items20[i][1] == 0) {
                    Draw.iconSprite.draw(0, iconX, iconY, 0, 3, painter);
                }
            }
        } else {
            Fonts.FontRenderer.draw(painter, new StringBuffer().append(" ").append(UiText.NoSupportSkillMsg).toString(), textX + otherLabelWidth, dialogY, 0);
        }
        // Skips past every skill row, so the option row always sits below the grid.
        dialogY += rowHeight32 * (itemRows + 1);
        painter.drawLine(Draw.accentColor, textX + 5, dialogY + 5, 3);
        if (variant == 1) {
            Draw.highlightSprite.draw(2, textX + 5, dialogY + 5, 0, 3, painter);
        }
        Fonts.labelFont.draw(painter, UiText.AutoUseReviveOption, textX + 15, dialogY, 0);
        drawTip(painter);
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget btn = (Widget) buttons.get(i);
                btn.draw(painter, btn.posX, btn.posY);
            }
        }
    }

    /**
     * Fills the row highlight, inset by padding on both sides.
     */
    public final void drawFrame(Painter painter, int frameX, int frameY, int frameW, int frameH) {
        painter.setColor(0xFFFFF666);
        painter.fillRect(frameX + padding, frameY, frameW - (padding << 1), frameH);
    }

    /**
     * When closing, the dialog only shrinks and ignores input. Otherwise it grows, reads keys and
     * pointer, and marks the confirm button hovered exactly when row 3 has focus.
     */
    public final void update() {
        updateTip();
        if (closing) {
            shrink();
            return;
        }
        grow();
        if (GameCanvas2.canUseTouch()) {
            handleInput();
        }
        updateContent();
        if (GameCanvas2.canUseTouch()) {
            if (extraHeight == 3) {
                confirmButton.hovered = true;
            } else {
                confirmButton.hovered = false;
            }
        }
    }

    /**
     * Direction codes 1 and 3 move the row focus between 0 and 3. Codes 0 and 2 change the value
     * inside the focused row. Clearing each key afterwards makes one press count as one step.
     */
    public final void handleInput() {
        if (GameCanvas2.isDirectionKeyHeld(1)) {
            if (extraHeight > 0) {
                extraHeight--;
            }
            GameCanvas2.clearDirectionKeys(1);
        } else if (GameCanvas2.isDirectionKeyHeld(3)) {
            if (extraHeight < 3) {
                extraHeight++;
            }
            GameCanvas2.clearDirectionKeys(3);
        } else if (GameCanvas2.isDirectionKeyHeld(0)) {
            moveSelection(-1);
            GameCanvas2.clearDirectionKeys(0);
        } else if (GameCanvas2.isDirectionKeyHeld(2)) {
            moveSelection(1);
            GameCanvas2.clearDirectionKeys(2);
        } else if (GameCanvas2.keyHeld[5]) {
            GameCanvas2.clearHeldKey(5);
            if (extraHeight == 1) {
                if (items20 != null) {
                    if (items20[selectedItem][1] == 0) {
                        items20[selectedItem][1] = 1;
                    } else {
                        items20[selectedItem][1] = 0;
                    }
                    Item item;
                    if ((item = Equipment.findById(items20[selectedItem][0])) != null) {
                        setTip(new StringBuffer().append(UiText.AutoAttackModes[3 + items20[selectedItem][1]]).append(item.name).toString());
                    }
                }
            } else if (extraHeight == 3 && buttons != null && selectedButton < buttons.size()) {
                ((Widget) buttons.get(selectedButton)).activate();
            }
        }
        refreshSelection();
    }

    /**
     * Keyboard edits stop at both ends of the mode list, whereas pointer clicks in updateContent
     * wrap around.
     */
    private void moveSelection(int delta) {
        Item item;
        if (extraHeight == 0) {
            modeIndex += delta;
            if (modeIndex < 0) {
                modeIndex = 0;
            }
            if (modeIndex >= UiText.AutoSkillModes.length) {
                modeIndex = UiText.AutoSkillModes.length - 1;
            }
            String tipText = UiText.AutoAttackModes[modeIndex];
            // For mode 1 the tip names the first spell book entry.
            if (modeIndex == 1 && (item = (Equipment) Player2.spellBook.get(0)) != null) {
                tipText = new StringBuffer().append(tipText).append(item.name).toString();
            }
            setTip(tipText);
        } else if (extraHeight == 1) {
            if (items20 != null) {
                selectedItem += delta;
                if (selectedItem < 0) {
                    selectedItem = 0;
                }
                if (selectedItem >= items20.length) {
                    selectedItem = items20.length - 1;
                }
            }
        } else if (extraHeight == 2) {
            if (variant == 0) {
                variant = 1;
            } else {
                variant = 0;
            }
            setTip(UiText.AutoReviveDescMsg);
        }
    }

    /**
     * Pointer hit-testing for the three editable rows. Each hit clears pointerClicked, so the base
     * updateContent that runs afterwards sees no pending click.
     */
    public final void updateContent() {
        int dialogY = height;
        int listX = width + 15;
        // Equals height + 33 with rowHeight 24, the top of the mode row's hit box.
        int listY = dialogY + (15 + rowHeight - rowHeight / 4);
        if (GameCanvas2.pointerClicked) {
            Item item;
            // A click on the mode row steps to the next mode and wraps. With three modes, index 2
            // goes to 0.
            if (GameCanvas2.isPointerInside(listX + 10, listY, x, rowHeight32)) {
                modeIndex++;
                if (modeIndex >= UiText.AutoSkillModes.length) {
                    modeIndex = 0;
                }
                String tipText = UiText.AutoAttackModes[modeIndex];
                GameCanvas2.pointerClicked = false;
                if (modeIndex == 1 && (item = (Equipment) Player2.spellBook.get(0)) != null) {
                    tipText = new StringBuffer().append(tipText).append(item.name).toString();
                }
                setTip(tipText);
            }
            int itemRows;
            if (items20 == null) {
                itemRows = 0;
            } else {
                itemRows = (items20.length - 1) / 3;
            }
            int blockH = (itemRows + 1) * rowHeight32;
            // The outer test bounds the whole grid. The inner loop then finds the clicked icon
            // with boxes laid out on the same 32-pixel columns and 28-pixel rows as draw.
            if (GameCanvas2.isPointerInside(listX + 10, listY + rowHeight32, x, blockH) && items20 != null) {
                if (items20 != null) {
                    for (int i = 0; i < items20.length; i++) {
                        if (GameCanvas2.isPointerInside(listX + otherLabelWidth + (rowHeight + 8) * (i % 3) - 4, listY + rowHeight32 - rowHeight / 4 + i / 3 * rowHeight32, rowHeight32 + 8, rowHeight32)) {
                            if (items20[i][1] == 0) {
                                items20[i][1] = 1;
                            } else {
                                items20[i][1] = 0;
                            }
                            if ((item = Equipment.findById(items20[i][0])) != null) {
                                setTip(new StringBuffer().append(UiText.AutoAttackModes[3 + items20[i][1]]).append(item.name).toString());
                            }
                        }
                    }
                }
                GameCanvas2.pointerClicked = false;
            }
            // The option row's hit box lies directly under the grid, so it moves down as skill
            // rows are added.
            if (GameCanvas2.isPointerInside(listX, listY + rowHeight32 + blockH, x, rowHeight32)) {
                if (variant == 0) {
                    variant = 1;
                } else {
                    variant = 0;
                }
                setTip(UiText.AutoReviveDescMsg);
                GameCanvas2.pointerClicked = false;
            }
        }
        super.updateContent();
    }

    public static void init() {}

    /**
     * Registers a value of 100 with Loader and runs the empty init hook.
     */
    public static void initValues() {
        int cap = 100;
        Loader.addValue(cap);
        init();
    }

    /**
     * Drops the static skill list. A later initialize that finds no qualifying skills then leaves
     * it null and shows the no-skill message.
     */
    public static void clearItems() {
        items20 = null;
    }

    static {
        // Runs once when the class loads, registering it under 2 before initValues.
        Static.regClass(2);
        initValues();
    }
}
