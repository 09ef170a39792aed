/*
 * Shows a scrollable character sheet for a PlayerInfo in four stacked sections: identity rows with
 * an animated item icon, stat rows, a list of potential stats with point buttons, and the wrapped
 * description. setBounds must run before rendering, because it caches the fonts, measures label
 * widths, wraps the description and sizes the scroller from the total row count. Touch input in
 * updateSlots and key input in activateSlot both lead to action widgets whose ids come back
 * through onRelease. onRelease then sends typed commands through GameMessageSender or opens a
 * notice prompt.
 */
package game23;

public final class CharacterPanel extends ChatPanel
{
    /**
     * Shared by every instance; filled from Fonts in setBounds and set to null by clears, so
     * setBounds has to run again after clears before anything is drawn.
     */
    private static Fonts labelFont;
    private static Fonts valueFont;
    public PlayerInfo hero;
    /**
     * Pixel width of each crewInfoLabels entry in labelFont, used as the x offset where that row's
     * value starts.
     */
    private int[] columnOffsets;
    /**
     * Hero description wrapped to the panel width; stays null when there is no hero, and then no
     * description lines are drawn.
     */
    private String[] descriptionLines;
    /**
     * The three action widgets are rebuilt on each setBounds; their ids are 2 for this one, 1 for
     * skillButton and 3 for levelUpButton, and onRelease receives those ids.
     */
    private Widget closeButton;
    private Widget skillButton;
    private Widget levelUpButton;
    /**
     * Row inside the potential section picked with the keys, sent as the stat index when the id-1
     * action fires.
     */
    private int selectedSkill = 0;
    /**
     * Prompt opened by action 2; action 4 reads its text field.
     */
    private PromptDialog popup;
    /**
     * Rows reserved for the description, never fewer than 2 even when the text wraps to fewer
     * lines.
     */
    private int rowCount = 2;
    /**
     * Frame count at the last icon frame change, paired with rollIndex, the icon frame currently
     * drawn.
     */
    private int lastRollTime = 0;
    private int rollIndex = 0;
    /**
     * Row, in rowHeight units, that updateScroll aims at for each section index.
     */
    private int[] rowOffsets = new int[] { 0, 4, 8, 16, 20, 20 };
    
    public CharacterPanel(String headerText, PlayerInfo info)
    {
        super(headerText, (byte)5);
        hero = info;
    }
    
    /**
     * Dispatches a widget id: 1 sends command 6 with selectedSkill, 2 opens a text prompt whose
     * confirm widget has id 4, 3 sends command 13, and 4 sends the entered text as command 5;
     * other ids do nothing.
     */
    public final void onRelease(int q1, int q2)
    {
        switch(q1)
        {
            case 1:
                GameMessageSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)(selectedSkill));
                break;
            case 2:
                popup = new PromptDialog();
                popup.showTextInput(GameText.enterCrewNoticeMsg, new Widget(GameText.notificationLabel, 4, this), false, GameText.crewNoticeLabel);
                GameCanvas.setDialog(popup);
                break;
            case 3:
                GameMessageSender.getInstance().sendTypedCommand((byte)13, "", 0, (byte)0);
                break;
            case 4:
                final String s5;
                // The id-4 widget is only created in case 2, which sets popup first; empty text
                // sends nothing, but the dialogs are still closed.
                if ((s5 = popup.textField.getText()).length() > 0)
                {
                    GameMessageSender.getInstance().sendTypedCommand((byte)5, s5, 0, (byte)0);
                }
                GameCanvas.closeAllDialogs();
                break;
        }
    }
    
    @Override
    public final void setBounds(int pointerX, int pointerY_, int i2, int j1, int j2, int k2)
    {
        x = pointerX;
        y = pointerY_;
        width = i2;
        height = j1;
        padding = j2;
        spacing = k2;
        rowHeight = GameCanvas.lineHeight + 4;
        labelFont = Fonts.labelFont;
        valueFont = Fonts.valueFont;
        // Label widths are measured again on every call, so the value column follows the current
        // fonts.
        columnOffsets = new int[GameText.crewInfoLabels.length];
        for (int l2 = 0; l2 < GameText.crewInfoLabels.length; l2++) {
            columnOffsets[l2] = labelFont.stringWidth(GameText.crewInfoLabels[l2]);
        }
        // Cleared first so a panel without a hero keeps no earlier description.
        descriptionLines = null;
        if (hero != null) {
            setDescription(hero.description, i2 - 6);
        }
        int l2 = GameText.crewInfoLabels.length + 3 +  GameText.statNames.length;
        rowCount = 2;
        if (descriptionLines != null) {
            rowCount = descriptionLines.length;
        }
        if (rowCount < 2) {
            rowCount = 2;
        }
        final int l1 = l2 + rowCount;
        // The scroll range is all rows times rowHeight plus 5, minus the visible height. For
        // example, 8 labels + 3 headers + 5 stat names + 3 description lines give 19 rows; at
        // rowHeight 16 and height 200 that is 19*16+5-200 = 109.
        scroller = new ScrollBar(pointerX, pointerY_, i2, j1, l1 * rowHeight + 5 - j1, true);
        selectedIndex = 0;
        skillButton = new Widget(GameText.addPointsTitle, 1, this);
        closeButton = new Widget(GameText.notificationLabel, 2, this);
        levelUpButton = new Widget(GameText.upgradeLevelLabel, 3, this);
    }
    
    /**
     * Wraps with valueFont, so valueFont must already be set, which setBounds does before calling
     * this; the second argument is the wrap width.
     */
    public final void setDescription(String description, int rightPadding)
    {
        descriptionLines = valueFont.wrapText(description, rightPadding);
    }
    
    @Override
    public final void renderIfVisible(ScaledGraphics g) {
        // The clip widens by padding on both sides, and content is shifted up by the scroll target
        // so rows are drawn in content coordinates.
        g.setClip(x - padding, y - 2, width + (padding << 1), height + 2);
        g.translate(0, -scroller.target);
        int gameCanvas = y;
        final int adjustedX = x + 2;
        // Each section opens with a background button sized to its rows and highlighted when
        // selectedIndex matches. The header sprite is drawn twice, meeting at the centre, with the
        // right copy using transform 2.
        this.drawButton(g, (byte)3, (byte)-1, 0, rowHeight << 2, gameCanvas, this.selectedIndex == 0);
        g.drawRegion(PanelRenderer.headerSprite, 0, 0, 51, 20, 0, x + width / 2 - 51, gameCanvas + 1, 0);
        g.drawRegion(PanelRenderer.headerSprite, 0, 0, 51, 20, 2, x + width / 2, gameCanvas + 1, 0);
        Fonts.titleFont.drawText(g, GameText.infoTitle, adjustedX + (width / 2), gameCanvas + 3, 2);
        gameCanvas += rowHeight + 2;
        for (int k = 0; k < 3; k++) {
            labelFont.drawText(g, GameText.crewInfoLabels[k], adjustedX, gameCanvas, 0);
            if (k == 0) {
                valueFont.drawText(g, hero.name, adjustedX + this.columnOffsets[k], gameCanvas, 0);
            }
            else if (k == 1) {
                valueFont.drawText(g, hero.title, adjustedX + this.columnOffsets[k], gameCanvas, 0);
            }
            else {
                final SpriteInfo icon;
                // Only row 2 has an icon, and it is skipped when the lookup gives no sprite or no
                // image.
                if (k == 2 && (icon = Item.lookupLargeIcon(hero.itemId)) != null && icon.image != null) {
                    if (icon.scale == -1) {
                        // A scale of -1 means not yet computed; afterwards scale is used as the
                        // number of frames stacked vertically in the image, each width by width.
                        icon.updateScale();
                    }
                    if (icon.scale <= 1) {
                        g.drawImage(icon.image, adjustedX + this.columnOffsets[k] + 11, gameCanvas + 4, 3);
                    }
                    else {
                        // Hold the last frame longer before the animation loops
                        final int m;
                        if (this.rollIndex >= icon.scale - 1) {
                            m = 15;
                        }
                        else {
                            m = 3;
                        }
                        // The frame advances once more than m frames have passed. With 4 frames,
                        // frames 0 to 2 each show for 4 ticks and frame 3 for 16, then rollIndex
                        // wraps to 0; abs keeps the animation moving if frameCount drops.
                        if (TrigMath.abs(GameCanvas.frameCount - this.lastRollTime) > m) {
                            ++this.rollIndex;
                            if (this.rollIndex >= icon.scale) {
                                this.rollIndex = 0;
                            }
                            this.lastRollTime = GameCanvas.frameCount;
                        }
                        g.drawRegion(icon.image, 0, this.rollIndex * icon.width, icon.width, icon.width, 0, adjustedX + this.columnOffsets[k] + 11, gameCanvas + 4, 3);
                    }
                }
            }
            gameCanvas += rowHeight;
        }
        this.drawButton(g, (byte)0, (byte)-1, 0, rowHeight * 5, gameCanvas, this.selectedIndex == 1);
        g.drawRegion(PanelRenderer.headerSprite, 0, 20, 51, 20, 0, x + width / 2 - 51, gameCanvas + 1, 0);
        g.drawRegion(PanelRenderer.headerSprite, 0, 20, 51, 20, 2, x + width / 2, gameCanvas + 1, 0);
        Fonts.titleFont.drawText(g, GameText.statsLabel, adjustedX + (width / 2), gameCanvas + 3, 2);
        gameCanvas += rowHeight + 2;
        // The level-up marker shows only for a hero tier above 0 in target mode 0. Its sheet is
        // loaded once into a shared field, and its frame steps every 3 frames, wrapping at
        // imageHeight.
        if (hero.tier > 0 && Player2.targetMode == 0) {
            if (PanelRenderer.levelUpAnimation == null) {
                PanelRenderer.levelUpAnimation = ImageLoader.load("/interface/clanlevelup.png", 12, 12);
            }
            PanelRenderer.levelUpAnimation.draw(GameCanvas.frameCount / 3 % PanelRenderer.levelUpAnimation.imageHeight, adjustedX + (width / 5 << 1) - 8, gameCanvas + 5, 0, 3, g);
        }
        // Rows 3 to 6 put a second label and value at two fifths of the width; with width 200 that
        // column starts at adjustedX + 80.
        for (int l = 3; l < 7; l++) {
            labelFont.drawText(g, GameText.crewInfoLabels[l], adjustedX, gameCanvas, 0);
            if (l == 3) {
                // Tier 2 in mode 0 replaces the health/attack pair with the rebirth label.
                if (hero.tier == 2 && Player2.targetMode == 0) {
                    valueFont.drawText(g, GameText.rebirthLabel, adjustedX + (width / 5 << 1), gameCanvas, 0);
                }
                else {
                    labelFont.drawText(g, GameText.xpPrefix, adjustedX + (width / 5 << 1), gameCanvas, 0);
                    final int n10 = labelFont.stringWidth(GameText.xpPrefix);
                    valueFont.drawText(g, String.valueOf(hero.health) + '/' + hero.attack, adjustedX + (width / 5 << 1) + n10, gameCanvas, 0);
                }
                valueFont.drawText(g, new StringBuffer().append(hero.level).toString(), adjustedX + this.columnOffsets[l], gameCanvas, 0);
            }
            else if (l == 4) {
                valueFont.drawText(g, String.valueOf(hero.experience) + '/' + hero.maxHealth, adjustedX + this.columnOffsets[l], gameCanvas, 0);
                labelFont.drawText(g, GameText.activityPrefix, adjustedX + (width / 5 << 1), gameCanvas, 0);
                final int n10 = labelFont.stringWidth(GameText.activityPrefix);
                valueFont.drawText(g, String.valueOf(hero.weight).toString(), adjustedX + (width / 5 << 1) + n10, gameCanvas, 0);
            }
            else if (l == 5) {
                labelFont.drawText(g, GameText.rebirthPrefix, adjustedX + (width / 5 << 1), gameCanvas, 0);
                final int n10 = labelFont.stringWidth(GameText.rebirthPrefix);
                valueFont.drawText(g, String.valueOf(hero.slot), adjustedX + (width / 5 << 1) + n10, gameCanvas, 0);
                valueFont.drawText(g, new StringBuffer().append(hero.defense).toString(), adjustedX + this.columnOffsets[l], gameCanvas, 0);
            }
            else if (l == 6) {
                valueFont.drawText(g, String.valueOf(hero.posX), adjustedX + this.columnOffsets[l], gameCanvas, 0);
                labelFont.drawText(g, String.valueOf(GameText.beriLabel) + ": ", adjustedX + (width / 5 << 1), gameCanvas, 0);
                final int n10 = labelFont.stringWidth(String.valueOf(GameText.beriLabel) + ": ");
                valueFont.drawText(g, String.valueOf(hero.posY), adjustedX + (width / 5 << 1) + n10, gameCanvas, 0);
            }
            gameCanvas += rowHeight;
        }
        this.drawButton(g, (byte)0, (byte)-1, 0, rowHeight * (GameText.statNames.length + 1), gameCanvas, this.selectedIndex == 2);
        g.drawRegion(PanelRenderer.headerSprite, 0, 20, 51, 20, 0, x + width / 2 - 51, gameCanvas + 1, 0);
        g.drawRegion(PanelRenderer.headerSprite, 0, 20, 51, 20, 2, x + width / 2, gameCanvas + 1, 0);
        Fonts.titleFont.drawText(g, GameText.potentialLabel, adjustedX + (width / 2), gameCanvas + 3, 2);
        // 1 when the hero has unspent points; the same value also picks the second 12-pixel row of
        // the point button sprite.
        final int n10 = ((hero.gold > 0) ? 1 : 0);
        if (n10 != 0) {
            Fonts.bigFont.drawText(g, "+" + hero.gold, adjustedX + width - 2, gameCanvas + 3, 1);
        }
        gameCanvas += rowHeight + 2;
        for (int bl = 0; bl < GameText.statNames.length; bl++) {
            labelFont.drawText(g, GameText.statNames[bl], adjustedX + 55, gameCanvas, 1);
            // Each stat gets a bar of hero.slots against hero.maxStack, 80 pixels narrower than
            // the panel.
            SlotRenderer.drawSlot(g, (byte)(103), hero.slots[bl], hero.maxStack, adjustedX + 59, gameCanvas + 1, 0, 10, width - 80, 0, false, 0, false, 0);
            if (Player2.targetMode == 0) {
                g.drawRegion(PanelRenderer.pointButtonSprite, 0, n10 * 12, 12, 12, 0, adjustedX + width - 10, gameCanvas + 6, 3);
                // Makes the selected stat's button blink by overlaying row 0 on 3 of every 10
                // frames while the potential section is selected.
                if (this.selectedIndex == 2 && GameCanvas.frameCount % 10 > 6 && bl == this.selectedSkill) {
                    g.drawRegion(PanelRenderer.pointButtonSprite, 0, 0, 12, 12, 0, adjustedX + width - 10, gameCanvas + 6, 3);
                }
            }
            gameCanvas += rowHeight;
        }
        this.drawButton(g, (byte)1, (byte)-1, 0, rowHeight * (this.rowCount + 1), gameCanvas, this.selectedIndex == 3);
        g.drawRegion(PanelRenderer.headerSprite, 0, 40, 51, 20, 0, x + width / 2 - 51, gameCanvas + 1, 0);
        g.drawRegion(PanelRenderer.headerSprite, 0, 40, 51, 20, 2, x + width / 2, gameCanvas + 1, 0);
        Fonts.titleFont.drawText(g, GameText.crewInfoLabels[7], adjustedX + (width / 2), gameCanvas + 3, 2);
        // The description header is drawn even when there are no lines.
        if (descriptionLines != null) {
            gameCanvas += rowHeight + 3;
            for (int h = 0; h < descriptionLines.length; h++) {
                valueFont.drawText(g, descriptionLines[h], adjustedX + 2, gameCanvas, 0);
                gameCanvas += rowHeight;
            }
        }
        super.renderIfVisible(g);
    }
    
    
    @Override
    public final void onShow() {
        scroller.applyMomentum();
    }
    
    
    /**
     * Tap areas are given in content rows and moved to screen space by subtracting scroller.target
     * and adding y. A hit clears pressActive, so one press triggers at most the actions tested
     * before it.
     */
    public final void updateSlots() {
        scroller.updateDrag();
        if (GameCanvas.pressActive && GameCanvas.isPointerInside(x, y, width, height)) {
            final int n1 = (GameText.crewInfoLabels.length + 1 + GameText.statNames.length + 1) * rowHeight;
            // Description area, one header row plus rowCount rows; opens the notice prompt in
            // target mode 0 or 1.
            if (GameCanvas.isTapped(x, n1 - scroller.target + y, width, (rowCount + 1) * rowHeight) && (Player2.targetMode == 0 || Player2.targetMode == 1)) {
                closeButton.activate();
                GameCanvas.pressActive = false;
            }
            final int n2 = 4 * rowHeight;
            // Stats area from row 4, spanning 5 rows; it checks the local player's tier, not the
            // shown hero's.
            if (GameCanvas.isTapped(x, n2 - scroller.target + y, width, 5 * rowHeight) && Player2.targetMode == 0 && GameScreen2.localPlayer.info.tier > 0) {
                levelUpButton.activate();
                GameCanvas.pressActive = false;
            }
            final int n3 = (GameText.crewInfoLabels.length + 2) * rowHeight;
            if (GameCanvas.isTapped(x, n3 - scroller.target + y, width, GameText.statNames.length * rowHeight) && GameScreen2.localPlayer.info.gold > 0 && Player2.targetMode == 0) {
                final int n4;
                // The row under the pointer picks the stat. With 8 labels and rowHeight 16 the
                // area starts at 160, so a pointer at content y 200 gives (200-160)/16 = stat 2.
                if ((n4 = (GameCanvas.pointerY - (n3 - scroller.target + y)) / rowHeight) >= 0 && n4 < GameText.statNames.length) {
                    GameMessageSender.getInstance().sendTypedCommand((byte)6, "", 1, (byte)(n4));
                }
                GameCanvas.pressActive = false;
            }
        }
    }
    
    /**
     * The key 2 and key 8 flags move the selection up and down and are cleared once read. In the
     * potential section, with points to spend in mode 0, they step through stats and leave the
     * section only past the first or last stat; otherwise they move between sections 0 to 3.
     */
    public final void activateSlot()
    {
        final int prevIndex = this.selectedIndex;
        if (this.selectedIndex == 2 && Player2.targetMode == 0 && this.hero.gold > 0)
        {
            if (GameCanvas.keyDown[2])
            {
                GameCanvas.clearKeyDown(2);
                if (this.selectedSkill > 0)
                {
                    --this.selectedSkill;
                }
                else
                {
                    --this.selectedIndex;
                    updateScroll();
                }
            }
            else if (GameCanvas.keyDown[8])
            {
                GameCanvas.clearKeyDown(8);
                if (this.selectedSkill < GameText.statNames.length - 1)
                {
                    ++this.selectedSkill;
                }
                else
                {
                    ++this.selectedIndex;
                    updateScroll();
                }
            }
        }
        else
        {
            if (GameCanvas.keyDown[2])
            {
                GameCanvas.clearKeyDown(2);
                if (this.selectedIndex > 0)
                {
                    --this.selectedIndex;
                }
            }
            else if (GameCanvas.keyDown[8])
            {
                GameCanvas.clearKeyDown(8);
                if (this.selectedIndex < 3)
                {
                    ++this.selectedIndex;
                }
            }
            if (prevIndex != this.selectedIndex)
            {
                this.updateScroll();
            }
        }
        // On a section change, the base class action slot gets that section's widget, or null when
        // that widget's conditions are not met.
        if (prevIndex != this.selectedIndex)
        {
            super.otherImages = null;
            if (this.selectedIndex == 2 && GameScreen2.localPlayer.info.gold > 0 && Player2.targetMode == 0) {
                this.otherImages = this.skillButton;
            }
            else if (this.selectedIndex == 1 && GameScreen2.localPlayer.info.tier > 0 && Player2.targetMode == 0) {
                this.otherImages = this.levelUpButton;
            }
            else if (this.selectedIndex == 3 && (Player2.targetMode == 0 || Player2.targetMode == 1)) {
                this.otherImages = this.closeButton;
            }
        }
        super.activateSlot();
    }
    
    /**
     * Places the chosen section's row a quarter of the panel height below the top; for section 2
     * with rowHeight 16 and height 160 that is 8*16 - 40 = 88. Section 0 always goes to the top
     * and section 3 to the end.
     */
    private void updateScroll()
    {
        int n1;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.rowOffsets.length)
        {
            n1 = this.rowOffsets[this.selectedIndex] * rowHeight - this.height / 4;
        }
        else
        {
            n1 = 0;
        }
        if (this.selectedIndex == 0) {
            n1 = 0;
        }
        if (this.selectedIndex == 3) {
            n1 = this.scroller.maxPosition;
        }
        this.scroller.setPosition(n1);
    }
    
    public static void initStatic()
    {
    }
    
    /**
     * Runs at class load from the static block, adding 90 to IntCollector before calling the empty
     * initStatic.
     */
    public static void cinitclone()
    {
        IntCollector.add(90);
        initStatic();
    }
    
    /**
     * Drops the cached fonts; the next setBounds loads them again.
     */
    public static void clears()
    {
        CharacterPanel.labelFont = null;
        CharacterPanel.valueFont = null;
    }
    
    static {
    	// Registers the class with Static before the rest of the static setup.
    	Static.regClass(93);
        cinitclone();
    }
}
