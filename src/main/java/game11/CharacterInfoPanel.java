/*
 * Shows a unit's details in one scrolling panel split into four framed sections stacked top to
 * bottom: identity with an animated icon, a stats block, per-stat bars that can take spare points,
 * and the unit's wrapped description. setBounds must run before draw or input handling, since it
 * loads the shared fonts, wraps the description and builds the scroll bar and the three buttons.
 * Keys move selectedIndex between sections, or move selectedStat within the bars section, and pick
 * the button that super.triggerOption can fire. Pointer taps activate the same buttons directly,
 * and the buttons call back into onClick, which sends numbered commands or opens a text prompt.
 */
package game11;

public final class CharacterInfoPanel extends PanelBase
{

    /**
     * Dispatches the button action codes: 1 sends command type 6 for selectedStat, 2 opens a text
     * prompt whose confirm button comes back here as action 4, 3 sends command type 13 with no
     * payload, and 4 sends the entered text as command type 5.
     */
    public final void onClick(int action, int arg)
    {
        switch(action)
        {
        case 1:
            CommandSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)selectedStat);
            break;
        case 2:
            nameDialog = new PromptDialog();
            nameDialog.setupPrompt(GameText.crewAnnouncementPrompt, new Button(GameText.notificationLabel, 4, this), false, GameText.crewAnnouncementLabel);
            MainCanvas.showDialog(nameDialog);
            break;
        case 3:
            CommandSender.getInstance().sendTypedCommand((byte)13, "", 0, (byte)0);
            break;
        case 4:
            String s;
            // Empty text sends nothing, but all screens are still closed either way. nameDialog is
            // only set by action 2, so action 4 relies on that prompt having been opened first.
            if((s = nameDialog.textField.getText()).length() > 0)
                CommandSender.getInstance().sendTypedCommand((byte)5, s, 0, (byte)0);
            MainCanvas.closeAllScreens();
            break;
        }
    }

    public CharacterInfoPanel(String s, Unit unit)
    {
        super(s, (byte)5);
        // Starting row, in units of rowHeight, of each section that updateScroll scrolls to by
        // selectedIndex; triggerOption keeps selectedIndex within 0 to 3.
        int offsets[] = new int[6];
        offsets[1] = 4;
        offsets[2] = 8;
        offsets[3] = 16;
        offsets[4] = 20;
        offsets[5] = 20;
        rowOffsets = offsets;
        character = unit;
    }

    public final void setBounds(int newX, int newY, int newWidth, int newHeight, int newDepth, int newMargin)
    {
        x = newX;
        y = newY;
        width = newWidth;
        height = newHeight;
        depth = newDepth;
        margin = newMargin;
        rowHeight = MainCanvas.lineHeight + 4;
        // The fonts are static, so every instance shares them, and they are set again here after
        // clears has nulled them.
        labelFont = Fonts.labelFont;
        valueFont = Fonts.valueFont;
        // Each label's width gives the x offset at which its value starts, right after the label.
        columnOffsets = new int[GameText.crewInfoLabels.length];
        for(int n = 0; n < GameText.crewInfoLabels.length; n++)
            columnOffsets[n] = labelFont.width(GameText.crewInfoLabels[n]);

        notes = null;
        // valueFont must already be assigned above, since wrapNotes uses it; with no character,
        // notes stays null.
        if(character != null)
            wrapNotes(character.description, newWidth - 6);
        // Content height in rows: one row per label and per stat name, three more, and at least
        // two note rows. For example, 8 labels, 5 stat names and 3 note lines give 16 + 3 = 19
        // rows; with rowHeight 16 and height 200 the scroll range is 19 * 16 + 5 - 200 = 109.
        int fixedRows = GameText.crewInfoLabels.length + 3 + GameText.statNames.length;
        statCount = 2;
        if(notes != null)
            statCount = notes.length;
        // A short or missing description still reserves two rows, so the notes frame keeps a
        // minimum size.
        if(statCount < 2)
            statCount = 2;
        int rows = fixedRows + statCount;
        scrollBar = new Scrollbar(newX, newY, newWidth, newHeight, rows * rowHeight + 5 - newHeight, true);
        selectedIndex = 0;
        // Action codes 1, 2 and 3 tie each button to its case in onClick.
        statButton = new Button(GameText.addPointsTitle, 1, this);
        closeButton = new Button(GameText.notificationLabel, 2, this);
        levelUpButton = new Button(GameText.upgradeAction, 3, this);
    }

    /**
     * Splits the text into lines no wider than the given pixel width using valueFont and stores
     * them in notes for setBounds and draw.
     */
    public final void wrapNotes(String s, int i)
    {
        notes = valueFont.wrap(s, i);
    }

    /**
     * Draws in content coordinates: the clip covers the panel plus depth on each side, and
     * translating by the scroll target moves the content up. Each section's running y follows from
     * the one before, so the row counts here must match the offsets used by updateHover and
     * updateScroll.
     */
    public final void draw(Painter painter)
    {
        painter.setClip(x - depth, y - 2, width + (depth << 1), height + 2);
        painter.translate(0, -scrollBar.target);
        int top = y;
        int left = x + 2;
        // The section 0 frame spans four rows (title and three fields) and is highlighted when
        // selected; the title is centred between two mirrored header halves.
        drawFrame(painter, (byte)3, (byte)-1, 0, rowHeight << 2, top, selectedIndex == 0);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 0, 51, 20, 0, x + width / 2 - 51, top + 1, 0);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 0, 51, 20, 2, x + width / 2, top + 1, 0);
        Fonts.plainFont.draw(painter, GameText.informationTitle, left + width / 2, top + 3, 2);
        int rowY = top + (rowHeight + 2);
        for(int row = 0; row < 3; row++)
        {
            labelFont.draw(painter, GameText.crewInfoLabels[row], left, rowY, 0);
            if(row == 0)
                valueFont.draw(painter, character.name, left + columnOffsets[row], rowY, 0);
            else
            if(row == 1)
                valueFont.draw(painter, character.title, left + columnOffsets[row], rowY, 0);
            else
            {
                FrameInfo frameInfo;
                // Row 2 shows the icon for character.kind when one is found with an image; scale
                // serves as the frame count and is computed lazily while it is still -1.
                if(row == 2 && (frameInfo = Item2.findRare(character.kind)) != null && frameInfo.frame != null)
                {
                    if(frameInfo.scale == -1)
                        frameInfo.refreshScale();
                    // With one frame or fewer the whole image is drawn; otherwise the frames are
                    // stacked vertically as squares of frameInfo.width.
                    if(frameInfo.scale <= 1)
                        painter.drawImage(frameInfo.frame, left + columnOffsets[row] + 11, rowY + 4, 3);
                    else
                    {
                        // the last frame stays up longer before the animation restarts
                        int delay;
                        if(iconFrame >= frameInfo.scale - 1)
                            delay = 15;
                        else
                            delay = 3;
                        // Advances one frame once MathUtil.elapsedSince exceeds delay. With 4
                        // frames, frames 0 to 2 each wait for more than 3 and frame 3 for more
                        // than 15 before wrapping to 0.
                        if(MathUtil.elapsedSince(MainCanvas.frameCounter - lastFrameTime) > delay)
                        {
                            iconFrame++;
                            if(iconFrame >= frameInfo.scale)
                                iconFrame = 0;
                            lastFrameTime = MainCanvas.frameCounter;
                        }
                        // iconFrame * width is the source y of the current square frame.
                        painter.drawRegion(frameInfo.frame, 0, iconFrame * frameInfo.width, frameInfo.width, frameInfo.width, 0, left + columnOffsets[row] + 11, rowY + 4, 3);
                    }
                }
            }
            rowY += rowHeight;
        }

        // Section 1 spans five rows: its title and label rows 3 to 6.
        drawFrame(painter, (byte)0, (byte)-1, 0, rowHeight * 5, rowY, selectedIndex == 1);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 20, 51, 20, 0, x + width / 2 - 51, rowY + 1, 0);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 20, 51, 20, 2, x + width / 2, rowY + 1, 0);
        Fonts.plainFont.draw(painter, GameText.statsLabel, left + width / 2, rowY + 3, 2);
        int statsY = rowY + (rowHeight + 2);
        // An animated clan level-up marker appears only while flagA is positive and clanState is
        // 0; its image is loaded once and cached in InterfaceDrawer.
        if(character.flagA > 0 && Hero2.clanState == 0)
        {
            if(InterfaceDrawer.cachedFontAb == null)
                InterfaceDrawer.cachedFontAb = Level.loadImage("/interface/clanlevelup.png", 12, 12);
            InterfaceDrawer.cachedFontAb.drawAnimated(MainCanvas.frameCounter / 3 % InterfaceDrawer.cachedFontAb.frameCount, left + (width / 5 << 1) - 8, statsY + 5, 0, 3, painter);
        }
        for(int row = 3; row < 7; row++)
        {
            labelFont.draw(painter, GameText.crewInfoLabels[row], left, statsY, 0);
            if(row == 3)
            {
                // A flagA of 2 replaces the xp readout with the revive label.
                if(character.flagA == 2 && Hero2.clanState == 0)
                    valueFont.draw(painter, GameText.reviveLabel, left + (width / 5 << 1), statsY, 0);
                else
                {
                    // (width / 5 << 1) is two fifths of the width, where the right-hand column
                    // starts; with width 200 that is 80.
                    labelFont.draw(painter, GameText.xpLabel, left + (width / 5 << 1), statsY, 0);
                    int labelWidth = labelFont.width(GameText.xpLabel);
                    valueFont.draw(painter, (new StringBuffer(String.valueOf(character.maxHp))).append("/").append(character.attack).toString(), left + (width / 5 << 1) + labelWidth, statsY, 0);
                }
                valueFont.draw(painter, (new StringBuffer()).append(character.x).toString(), left + columnOffsets[row], statsY, 0);
            } else
            if(row == 4)
            {
                valueFont.draw(painter, (new StringBuffer(String.valueOf(character.y))).append("/").append(character.hp).toString(), left + columnOffsets[row], statsY, 0);
                labelFont.draw(painter, GameText.activityLabel, left + (width / 5 << 1), statsY, 0);
                int labelWidth = labelFont.width(GameText.activityLabel);
                valueFont.draw(painter, (new StringBuffer(String.valueOf(character.hatId))).toString(), left + (width / 5 << 1) + labelWidth, statsY, 0);
            } else
            if(row == 5)
            {
                labelFont.draw(painter, GameText.enhancePlusLabel, left + (width / 5 << 1), statsY, 0);
                int labelWidth = labelFont.width(GameText.enhancePlusLabel);
                valueFont.draw(painter, (new StringBuffer(String.valueOf(character.flagB))).toString(), left + (width / 5 << 1) + labelWidth, statsY, 0);
                valueFont.draw(painter, (new StringBuffer()).append(character.defense).toString(), left + columnOffsets[row], statsY, 0);
            } else
            if(row == 6)
            {
                valueFont.draw(painter, (new StringBuffer(String.valueOf(character.gold))).toString(), left + columnOffsets[row], statsY, 0);
                labelFont.draw(painter, (new StringBuffer(String.valueOf(GameText.beriCurrency))).append(": ").toString(), left + (width / 5 << 1), statsY, 0);
                int labelWidth = labelFont.width((new StringBuffer(String.valueOf(GameText.beriCurrency))).append(": ").toString());
                valueFont.draw(painter, (new StringBuffer(String.valueOf(character.mana))).toString(), left + (width / 5 << 1) + labelWidth, statsY, 0);
            }
            statsY += rowHeight;
        }

        // Section 2 holds a title row plus one row per stat name.
        drawFrame(painter, (byte)0, (byte)-1, 0, rowHeight * (GameText.statNames.length + 1), statsY, selectedIndex == 2);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 20, 51, 20, 0, x + width / 2 - 51, statsY + 1, 0);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 20, 51, 20, 2, x + width / 2, statsY + 1, 0);
        Fonts.plainFont.draw(painter, GameText.potentialLabel, left + width / 2, statsY + 3, 2);
        int pointsIcon = 0;
        // Unspent points appear as a right-aligned "+n" and switch every stat icon to the second
        // 12-pixel row of buttonIconB.
        if(character.exp > 0)
        {
            Fonts.highlightFont.draw(painter, (new StringBuffer("+")).append(character.exp).toString(), left + width - 2, statsY + 3, 1);
            pointsIcon = 1;
        }
        int potentialY = statsY + (rowHeight + 2);
        for(int stat = 0; stat < GameText.statNames.length; stat++)
        {
            labelFont.draw(painter, GameText.statNames[stat], left + 55, potentialY, 1);
            GameHud.paintStatBox(painter, (byte)103, character.stats[stat], character.speed, left + 59, potentialY + 1, 0, 10, width - 80, 0, false, 0, false, 0);
            if(Hero2.clanState == 0)
            {
                painter.drawRegion(InterfaceDrawer.buttonIconB, 0, pointsIcon * 12, 12, 12, 0, left + width - 10, potentialY + 6, 3);
                // The selected stat blinks by overlaying the first icon row on 3 of every 10
                // frames (counter remainders 7 to 9).
                if(selectedIndex == 2 && MainCanvas.frameCounter % 10 > 6 && stat == selectedStat)
                    painter.drawRegion(InterfaceDrawer.buttonIconB, 0, 0, 12, 12, 0, left + width - 10, potentialY + 6, 3);
            }
            potentialY += rowHeight;
        }

        // The notes frame reserves statCount + 1 rows, so at least three, even when notes is null.
        drawFrame(painter, (byte)1, (byte)-1, 0, rowHeight * (statCount + 1), potentialY, selectedIndex == 3);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 40, 51, 20, 0, x + width / 2 - 51, potentialY + 1, 0);
        painter.drawRegion(InterfaceDrawer.buttonIconA, 0, 40, 51, 20, 2, x + width / 2, potentialY + 1, 0);
        Fonts.plainFont.draw(painter, GameText.crewInfoLabels[7], left + width / 2, potentialY + 3, 2);
        int noteY = potentialY + (rowHeight + 3);
        if(notes != null)
        {
            for(int line = 0; line < notes.length; line++)
            {
                valueFont.draw(painter, notes[line], left + 2, noteY, 0);
                noteY += rowHeight;
            }
        }

        super.draw(painter);
    }

    public final void onUpdate()
    {
        scrollBar.step();
    }

    /**
     * Maps a pointer tap to a section by its scrolled position and activates that section's
     * button; each hit clears pointerClicked to mark the tap as used.
     */
    public final void updateHover()
    {
        scrollBar.updatePrimary();
        if(MainCanvas.pointerClicked && MainCanvas.isPointerAt(x, y, width, height))
        {
            // Top of the notes section, counted in rows from the panel top.
            int i = (GameText.crewInfoLabels.length + 1 + GameText.statNames.length + 1) * rowHeight;
            if(MainCanvas.isPointerHeldIn(x, (y + i) - scrollBar.target, width, (statCount + 1) * rowHeight) && (Hero2.clanState == 0 || Hero2.clanState == 1))
            {
                closeButton.activate();
                MainCanvas.pointerClicked = false;
            }
            // Section 1 starts four rows down and is five rows tall, matching rowOffsets[1] and
            // its frame in draw.
            i = 4 * rowHeight;
            if(MainCanvas.isPointerHeldIn(x, (y + i) - scrollBar.target, width, 5 * rowHeight) && Hero2.clanState == 0 && GameScene.localPlayer.clanInfo.flagA > 0)
            {
                levelUpButton.activate();
                MainCanvas.pointerClicked = false;
            }
            // Top of the first stat bar row.
            i = (GameText.crewInfoLabels.length + 2) * rowHeight;
            if(MainCanvas.isPointerHeldIn(x, (y + i) - scrollBar.target, width, GameText.statNames.length * rowHeight) && GameScene.localPlayer.clanInfo.exp > 0 && Hero2.clanState == 0)
            {
                int j;
                // Row index under the pointer: with rowHeight 16, a pointer 40 pixels below the
                // first bar row gives j = 2 and sends command 6 for stat 2. The range check drops
                // taps on the area's edge.
                if((j = (MainCanvas.pointerY - ((y + i) - scrollBar.target)) / rowHeight) >= 0 && j < GameText.statNames.length)
                    CommandSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)j);
                MainCanvas.pointerClicked = false;
            }
        }
    }

    /**
     * Keys 2 and 8 step up and down. In the bars section with unspent points they move
     * selectedStat and leave the section only when stepping past the first or last stat; elsewhere
     * they move between sections 0 to 3, clamped at both ends.
     */
    public final void triggerOption()
    {
        int i = selectedIndex;
        if(selectedIndex == 2 && Hero2.clanState == 0 && character.exp > 0)
        {
            if(MainCanvas.keyDown[2])
            {
                MainCanvas.releaseKeyDown(2);
                if(selectedStat > 0)
                    selectedStat--;
                else
                {
                    selectedIndex--;
                    updateScroll();
                }
            } else
            if(MainCanvas.keyDown[8])
            {
                MainCanvas.releaseKeyDown(8);
                if(selectedStat < GameText.statNames.length - 1)
                    selectedStat++;
                else
                {
                    selectedIndex++;
                    updateScroll();
                }
            }
        } else
        {
            if(MainCanvas.keyDown[2])
            {
                MainCanvas.releaseKeyDown(2);
                if(selectedIndex > 0)
                    selectedIndex--;
            } else
            if(MainCanvas.keyDown[8])
            {
                MainCanvas.releaseKeyDown(8);
                if(selectedIndex < 3)
                    selectedIndex++;
            }
            if(i != selectedIndex)
                updateScroll();
        }
        // On a section change the active button is chosen again from scratch: the stat button, the
        // level-up button or the prompt button, depending on the section and its conditions, or
        // none.
        if(i != selectedIndex)
        {
            activeButton = null;
            if(selectedIndex == 2 && GameScene.localPlayer.clanInfo.exp > 0 && Hero2.clanState == 0)
                this.activeButton = this.statButton;
            else
            if(this.selectedIndex == 1 && GameScene.localPlayer.clanInfo.flagA > 0 && Hero2.clanState == 0)
                this.activeButton = this.levelUpButton;
            else
            if(this.selectedIndex == 3 && (Hero2.clanState == 0 || Hero2.clanState == 1))
                this.activeButton = this.closeButton;
        }
        super.triggerOption();
    }

    /**
     * Scrolls so the selected section's first row sits a quarter of the panel height below the
     * top; section 2 with rowHeight 16 and height 200 gives 8 * 16 - 50 = 78. Section 0 pins to
     * the top and section 3 to the end of the range.
     */
    private void updateScroll()
    {
        int i = 0;
        if(selectedIndex >= 0 && selectedIndex < rowOffsets.length)
            i = rowOffsets[selectedIndex] * rowHeight - height / 4;
        if(selectedIndex == 0)
            i = 0;
        if(selectedIndex == 3)
            i = scrollBar.maxPosition;
        scrollBar.setPosition(i);
    }

    public static void initStatics()
    {
    }

    static 
    {
        Static.regClass(93);
        cinitclone();
    }

    public static void cinitclone()
    {
        IntList.add(90);
        initStatics();
    }

    /**
     * Releases the shared fonts; setBounds must run again before anything is drawn.
     */
    public static void clears()
    {
        labelFont = null;
        valueFont = null;
    }

    private int[] columnOffsets;
    private static Fonts labelFont;
    private static Fonts valueFont;
    public Unit character;
    /**
     * Wrapped description lines, or null when there is no character.
     */
    private String notes[];
    private Button closeButton;
    private Button statButton;
    private Button levelUpButton;
    /**
     * Index into GameText.statNames of the highlighted bar; triggerOption keeps it between 0 and
     * the last index.
     */
    private int selectedStat = 0;
    private PromptDialog nameDialog;
    /**
     * Rows reserved for notes, held at 2 or more by setBounds.
     */
    private int statCount = 2;
    /**
     * Animation state for the row 2 icon: the frame counter at the last advance, then the current
     * frame index.
     */
    private int lastFrameTime = 0;
    private int iconFrame = 0;
    private int rowOffsets[];

}
