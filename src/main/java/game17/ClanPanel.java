/*
 * Shows a clan's details in a scrolling speech bubble split into four framed sections: info,
 * stats, potential bars and a wrapped description. setBounds must run before paint, because it
 * sets the shared fonts, the label offsets, the scroll range and the three action widgets.
 * scrollIndex, from 0 to 3, picks the highlighted section; useQuickItem moves it with keys 2 and
 * 8, first stepping selectedReward through the stat rows in section 2 when points can be spent,
 * and it picks the widget to activate. Taps in updateWidgets and the widgets' actions in onMouseUp
 * end in typed payloads sent through PacketSender3.
 */
package game17;

/**
 * Speech-bubble panel that displays clan information, stat point allocation,
 * the clan upgrade option and clan notice editing.
 */
public final class ClanPanel extends SpeechBubble {

    /**
     * Pixel width of each info label, used as the x offset of the value drawn after it.
     */
    private int[] columnOffsets;
    /**
     * Shared fonts that setBounds sets and clears releases.
     */
    private static Fonts labelFont;
    private static Fonts valueFont;
    public UnitInfo clan;
    private String[] descriptionLines;
    private Widget closeButton;
    private Widget memberButton;
    private Widget upgradeButton;
    /**
     * Index into powerNames of the stat highlighted in section 2, sent with action 1.
     */
    private int selectedReward = 0;
    /**
     * Notice prompt created by action 2; action 4 reads its input field, so action 2 must have run
     * first.
     */
    private PopupPrompt dialog;
    /**
     * Number of description rows, never below 2, used for the height and tap area of the last
     * section.
     */
    private int rowCount = 2;
    /**
     * Frame counter value and frame index of the animated thumbnail drawn in the info section.
     */
    private int lastTickTime = 0;
    private int rewardFrame = 0;
    // scroll offsets, in rows, for each section
    private int[] rowHeightFactors = {0, 4, 8, 16, 20, 20};
    
    static {
        Static.regClass(93);
        cinitclone();
    }
    
    public ClanPanel(String title, UnitInfo info) {
        super(title, (byte)5);
        clan = info;
    }

    /**
     * Action ids come from the widgets built in setBounds (1 to 3) and from the prompt's widget
     * (4).
     */
    public final void onMouseUp(int action, int origin) {
        switch(action) {
        case 1:
            PacketSender3.getInstance().sendTypedPayload((byte)6, "", 1, (byte)selectedReward);
            break;
        case 2:
            (dialog = new PopupPrompt()).showMessage(UiStrings.enterNewGuildNoticeMessage, new Widget(UiStrings.noticeLabel, 4, this), false, UiStrings.guildNoticeTitle);
            GameCanvas2.setOverlay(dialog);
            break;
        case 3:
            PacketSender3.getInstance().sendTypedPayload((byte)13, "", 0, (byte)0);
            break;
        case 4:
            String text;
            // An empty notice is not sent, but the popups are closed either way.
            if((text = dialog.inputField.getText()).length() > 0) {
                PacketSender3.getInstance().sendTypedPayload((byte)5, text, 0, (byte)0);
            }
            GameCanvas2.closeAllPopups();
        }
    }

    public final void setBounds(int absX, int absY, int w, int h, int lineHeight, int elasticity) {
        x = absX;
        y = absY;
        width = w;
        height = h;
        shadowOffset = lineHeight;
        padding = elasticity;
        // Rows are four pixels taller than the global line height.
        this.lineHeight = GameCanvas2.lineHeight + 4;
        labelFont = Fonts.labelFont;
        valueFont = Fonts.valueFont;
        columnOffsets = new int[UiStrings.iceInfoLabels.length];
        for(int i = 0; i < UiStrings.iceInfoLabels.length; i++) {
            columnOffsets[i] = labelFont.measureText(UiStrings.iceInfoLabels[i]);
        }
        descriptionLines = null;
        if(clan != null) {
            wrapDescription(clan.model, w - 6);
        }
        // Fixed rows that come before the description, used to size the scroll range.
        int startY = UiStrings.iceInfoLabels.length + 3 + UiStrings.powerNames.length;
        rowCount = 2;
        if(descriptionLines != null) {
            rowCount = descriptionLines.length;
        }
        if(rowCount < 2) {
            rowCount = 2;
        }
        int totalHeight = startY + rowCount;
        // The scroll range is the content height minus the view; for example 8 labels, 4 stats and
        // 3 description rows with 16-pixel rows and a 200-pixel view give 18 * 16 + 5 - 200 = 93.
        scrollBar = new ScrollState(absX, absY, w, h, totalHeight * this.lineHeight + 5 - h, true);
        scrollIndex = 0;
        // The numbers are the action ids that onMouseUp handles.
        memberButton = new Widget(UiStrings.addPointsTitle, 1, this);
        closeButton = new Widget(UiStrings.noticeLabel, 2, this);
        upgradeButton = new Widget(UiStrings.upgradeTitleLabel, 3, this);
    }
    
    public final void wrapDescription(String text, int width) {
        descriptionLines = valueFont.wrapText(text, width);
    }
    
    public final void paint(GraphicsWrapper g) {
        g.setClipArea(x - shadowOffset, y - 2, width + (shadowOffset << 1), height + 2);
        g.translate(0, -scrollBar.target);
        int startY = y;
        int startX = x + 2;
        int currentY = startY;
        // Each section frame is highlighted when scrollIndex selects it; the header art is drawn
        // once left of centre and once more at the centre with transform 2.
        drawFrame(g, (byte)3, (byte)-1, 0, lineHeight << 2, currentY, scrollIndex == 0);
        g.drawRegion(UiAssets.headerImage, 0, 0, 51, 20, 0, x + width / 2 - 51, currentY + 1, 0);
        g.drawRegion(UiAssets.headerImage, 0, 0, 51, 20, 2, x + width / 2, currentY + 1, 0);
        Fonts.bodyFont.drawText(g, UiStrings.infoTitle, startX + width / 2, currentY + 3, 2);
        currentY += lineHeight + 2;
        for(int row = 0; row < 3; row++) {
            labelFont.drawText(g, UiStrings.iceInfoLabels[row], startX, currentY, 0);
            if(row == 0) {
                valueFont.drawText(g, clan.name, startX + columnOffsets[row], currentY, 0);
            } else if(row == 1) {
                valueFont.drawText(g, clan.description, startX + columnOffsets[row], currentY, 0);
            } else if(row == 2) {
                AnimationFrame rewardThumb;
                // The thumbnail image stacks its frames vertically as squares of its width;
                // frameCount is computed once, while it is still -1.
                if((rewardThumb = ThumbCache.lookupThumb(clan.modelId)) != null && rewardThumb.image != null) {
                    if(rewardThumb.frameCount == -1) {
                        rewardThumb.computeFrameCount();
                    }
                    if(rewardThumb.frameCount <= 1) {
                        g.drawImage(rewardThumb.image, startX + columnOffsets[row] + 11, currentY + 4, 3);
                    } else {
                        // hold the last frame longer than the others
                        int frameDelay;
                        if(rewardFrame >= rewardThumb.frameCount - 1) {
                            frameDelay = 15;
                        } else {
                            frameDelay = 3;
                        }
                        // The frame advances once more than frameDelay frames have passed, and
                        // MathUtil.abs keeps it advancing if the counter falls below lastTickTime.
                        // With 4 frames, frames 0 to 2 each last about 4 ticks and frame 3 about
                        // 16.
                        if(MathUtil.abs(GameCanvas2.frameCounter - lastTickTime) > frameDelay) {
                            rewardFrame++;
                            if(rewardFrame >= rewardThumb.frameCount) {
                                rewardFrame = 0;
                            }
                            lastTickTime = GameCanvas2.frameCounter;
                        }
                        g.drawRegion(rewardThumb.image, 0, rewardFrame * rewardThumb.width, rewardThumb.width, rewardThumb.width, 0, startX + columnOffsets[row] + 11, currentY + 4, 3);
                    }
                }
            }
            currentY += lineHeight;
        }
        drawFrame(g, (byte)0, (byte)-1, 0, lineHeight * 5, currentY, scrollIndex == 1);
        g.drawRegion(UiAssets.headerImage, 0, 20, 51, 20, 0, x + width / 2 - 51, currentY + 1, 0);
        g.drawRegion(UiAssets.headerImage, 0, 20, 51, 20, 2, x + width / 2, currentY + 1, 0);
        Fonts.bodyFont.drawText(g, UiStrings.statsLabel, startX + width / 2, currentY + 3, 2);
        int rewardOffsetY = currentY + lineHeight + 2;
        // The level-up sprite is loaded on first need and kept in UiAssets; its frame index
        // advances every 3 frames.
        if(clan.wieldFlag > 0 && Player2.cfgB == 0) {
            if(UiAssets.levelUpSprite == null) {
                UiAssets.levelUpSprite = Effect2.loadFrames("/interface/clanlevelup.png", 12, 12);
            }
            UiAssets.levelUpSprite.draw(GameCanvas2.frameCounter / 3 % UiAssets.levelUpSprite.height, startX + (width / 5 << 1) - 8, rewardOffsetY + 5, 0, 3, g);
        }
        for(int column = 3; column < 7; column++) {
            labelFont.drawText(g, UiStrings.iceInfoLabels[column], startX, rewardOffsetY, 0);
            if(column == 3) {
                // wieldFlag 2 replaces the XP progress with the rebirth label.
                if(clan.wieldFlag == 2 && Player2.cfgB == 0) {
                    valueFont.drawText(g, UiStrings.rebirthLabel, startX + (width / 5 << 1), rewardOffsetY, 0);
                } else {
                    labelFont.drawText(g, UiStrings.xpLabel, startX + (width / 5 << 1), rewardOffsetY, 0);
                    int prefixWidth = labelFont.measureText(UiStrings.xpLabel);
                    valueFont.drawText(g, new StringBuffer(String.valueOf(clan.defence)).append("/").append(clan.strength).toString(), startX + (width / 5 << 1) + prefixWidth, rewardOffsetY, 0);
                }
                valueFont.drawText(g, new StringBuffer().append(clan.weight).toString(), startX + columnOffsets[column], rewardOffsetY, 0);
            } else if(column == 4) {
                valueFont.drawText(g, new StringBuffer(String.valueOf(clan.cost)).append("/").append(clan.attack).toString(), startX + columnOffsets[column], rewardOffsetY, 0);
                labelFont.drawText(g, UiStrings.activityLabel, startX + (width / 5 << 1), rewardOffsetY, 0);
                int prefixWidth = labelFont.measureText(UiStrings.activityLabel);
                valueFont.drawText(g, new StringBuffer(String.valueOf(clan.count)).toString(), startX + (width / 5 << 1) + prefixWidth, rewardOffsetY, 0);
            } else if(column == 5) {
                labelFont.drawText(g, UiStrings.rebirthPrefix, startX + (width / 5 << 1), rewardOffsetY, 0);
                int prefixWidth = labelFont.measureText(UiStrings.rebirthPrefix);
                valueFont.drawText(g, new StringBuffer(String.valueOf(clan.stackFlag)).toString(), startX + (width / 5 << 1) + prefixWidth, rewardOffsetY, 0);
                valueFont.drawText(g, new StringBuffer().append(clan.hits).toString(), startX + columnOffsets[column], rewardOffsetY, 0);
            } else if(column == 6) {
                valueFont.drawText(g, new StringBuffer(String.valueOf(clan.level)).toString(), startX + columnOffsets[column], rewardOffsetY, 0);
                labelFont.drawText(g, new StringBuffer(String.valueOf(UiStrings.beriLabel)).append(": ").toString(), startX + (width / 5 << 1), rewardOffsetY, 0);
                int prefixWidth = labelFont.measureText(new StringBuffer(String.valueOf(UiStrings.beriLabel)).append(": ").toString());
                valueFont.drawText(g, new StringBuffer(String.valueOf(clan.price)).toString(), startX + (width / 5 << 1) + prefixWidth, rewardOffsetY, 0);
            }
            rewardOffsetY += lineHeight;
        }
        drawFrame(g, (byte)0, (byte)-1, 0, lineHeight * (UiStrings.powerNames.length + 1), rewardOffsetY, scrollIndex == 2);
        g.drawRegion(UiAssets.headerImage, 0, 20, 51, 20, 0, x + width / 2 - 51, rewardOffsetY + 1, 0);
        g.drawRegion(UiAssets.headerImage, 0, 20, 51, 20, 2, x + width / 2, rewardOffsetY + 1, 0);
        Fonts.bodyFont.drawText(g, UiStrings.potentialLabel, startX + width / 2, rewardOffsetY + 3, 2);
        int resetFrame;
        // Unspent points show as a plus count and switch the stat icons to their second row.
        if(clan.xp > 0) {
            resetFrame = 1;
            Fonts.accentFont.drawText(g, new StringBuffer("+").append(clan.xp).toString(), startX + width - 2, rewardOffsetY + 3, 1);
        } else {
            resetFrame = 0;
        }
        rewardOffsetY += lineHeight + 2;
        for(int stat = 0; stat < UiStrings.powerNames.length; stat++) {
            labelFont.drawText(g, UiStrings.powerNames[stat], startX + 55, rewardOffsetY, 1);
            PvpScreen.drawPanelBox(g, (byte)103, clan.offsets[stat], clan.maxHp, startX + 59, rewardOffsetY + 1, 0, 10, width - 80, 0, false, 0, false, 0);
            if(Player2.cfgB == 0) {
                g.drawRegion(UiAssets.iconImage, 0, resetFrame * 12, 12, 12, 0, startX + width - 10, rewardOffsetY + 6, 3);
                // In section 2 the selected stat's icon flashes, showing the first row for 3 of
                // every 10 frames.
                if(scrollIndex == 2 && GameCanvas2.frameCounter % 10 > 6 && stat == selectedReward) {
                    g.drawRegion(UiAssets.iconImage, 0, 0, 12, 12, 0, startX + width - 10, rewardOffsetY + 6, 3);
                }
            }
            rewardOffsetY += lineHeight;
        }
        // The last frame spans rowCount + 1 rows: the header plus at least two description rows.
        drawFrame(g, (byte)1, (byte)-1, 0, lineHeight * (rowCount + 1), rewardOffsetY, scrollIndex == 3);
        g.drawRegion(UiAssets.headerImage, 0, 40, 51, 20, 0, x + width / 2 - 51, rewardOffsetY + 1, 0);
        g.drawRegion(UiAssets.headerImage, 0, 40, 51, 20, 2, x + width / 2, rewardOffsetY + 1, 0);
        Fonts.bodyFont.drawText(g, UiStrings.iceInfoLabels[7], startX + width / 2, rewardOffsetY + 3, 2);
        rewardOffsetY += lineHeight + 3;
        if(descriptionLines != null) {
            for(int line = 0; line < descriptionLines.length; line++) {
                valueFont.drawText(g, descriptionLines[line], startX + 2, rewardOffsetY, 0);
                rewardOffsetY += lineHeight;
            }
        }
        // The base bubble is painted last, over the content.
        super.paint(g);
    }

    public final void update() {
        scrollBar.step();
    }

    public final void updateWidgets() {
        scrollBar.updatePrimary();
        // Tap areas are in content coordinates, shifted by the scroll target and the panel's y.
        if(GameCanvas2.pointerTapped && GameCanvas2.isPointerIn(x, y, width, height)) {
            // Notice section: it opens the notice prompt when cfgB is 0 or 1.
            int closeTop = (UiStrings.iceInfoLabels.length + 1 + UiStrings.powerNames.length + 1) * lineHeight;
            if(GameCanvas2.wasPointerPressedIn(x, closeTop - scrollBar.target + y, width, (rowCount + 1) * lineHeight) && (Player2.cfgB == 0 || Player2.cfgB == 1)) {
                closeButton.activate();
                GameCanvas2.pointerTapped = false;
            }
            // Stats section: the upgrade is offered only when there are free upgrade slots.
            closeTop = 4 * lineHeight;
            if(GameCanvas2.wasPointerPressedIn(x, closeTop - scrollBar.target + y, width, 5 * lineHeight) && Player2.cfgB == 0 && GameScreen.gameState.clanStats.upgradeSlots > 0) {
                upgradeButton.activate();
                GameCanvas2.pointerTapped = false;
            }
            closeTop = (UiStrings.iceInfoLabels.length + 2) * lineHeight;
            if(GameCanvas2.wasPointerPressedIn(x, closeTop - scrollBar.target + y, width, UiStrings.powerNames.length * lineHeight) && GameScreen.gameState.clanStats.pendingPoints > 0 && Player2.cfgB == 0) {
                int clickIndex;
                // The row under the pointer picks the stat; for example, 40 pixels below the
                // area's top with 16-pixel rows gives stat 2.
                if((clickIndex = (GameCanvas2.pointerY - (closeTop - scrollBar.target + y)) / lineHeight) >= 0 && clickIndex < UiStrings.powerNames.length) {
                    PacketSender3.getInstance().sendTypedPayload((byte)6, "", 1, (byte)clickIndex);
                }
                GameCanvas2.pointerTapped = false;
            }
        }
    }

    public final void useQuickItem() {
        int previousIndex = scrollIndex;
        // With points to spend, keys in section 2 first move through the stats and leave the
        // section only past the first or last one.
        if(scrollIndex == 2 && Player2.cfgB == 0 && clan.xp > 0) {
            if(GameCanvas2.keyJustPressed[2]) {
                GameCanvas2.clearKeyJustPressed(2);
                if(selectedReward > 0) {
                    selectedReward--;
                } else {
                    scrollIndex--;
                    scrollToSelection();
                }
            } else if(GameCanvas2.keyJustPressed[8]) {
                GameCanvas2.clearKeyJustPressed(8);
                if(selectedReward < UiStrings.powerNames.length - 1) {
                    selectedReward++;
                } else {
                    scrollIndex++;
                    scrollToSelection();
                }
            }
        } else {
            if(GameCanvas2.keyJustPressed[2]) {
                GameCanvas2.clearKeyJustPressed(2);
                if(scrollIndex > 0) {
                    scrollIndex--;
                }
            } else if(GameCanvas2.keyJustPressed[8]) {
                GameCanvas2.clearKeyJustPressed(8);
                if(scrollIndex < 3) {
                    scrollIndex++;
                }
            }
            // Outside that mode, keys move between sections 0 and 3 and scroll only when the
            // section changes.
            if(previousIndex != scrollIndex) {
                scrollToSelection();
            }
        }
        // Any change of section drops the previous widget, and only a section whose action is
        // currently allowed gets a new one.
        if(previousIndex != scrollIndex) {
            activeWidget = null;
            if(scrollIndex == 2 && GameScreen.gameState.clanStats.pendingPoints > 0 && Player2.cfgB == 0) {
                this.activeWidget = this.memberButton;
            } else if(this.scrollIndex == 1 && GameScreen.gameState.clanStats.upgradeSlots > 0 && Player2.cfgB == 0) {
                this.activeWidget = this.upgradeButton;
            } else if(this.scrollIndex == 3 && (Player2.cfgB == 0 || Player2.cfgB == 1)) {
                this.activeWidget = this.closeButton;
            }
        }
        super.useQuickItem();
    }

    /**
     * Sections 1 and 2 scroll to their row in rowHeightFactors less a quarter of the view, for
     * example 4 * 16 - 200 / 4 = 14; section 0 goes to the top and section 3 to the bottom.
     */
    private void scrollToSelection() {
        int scrollTo = 0;
        if(scrollIndex >= 0 && scrollIndex < rowHeightFactors.length) {
            scrollTo = rowHeightFactors[scrollIndex] * lineHeight - height / 4;
        }
        if(scrollIndex == 0) {
            scrollTo = 0;
        }
        if(scrollIndex == 3) {
            scrollTo = scrollBar.maxPosition;
        }
        scrollBar.setPosition(scrollTo);
    }
    
    
    public static void initStatics() {
    }
    
    public static void cinitclone() {
        Loader.addValue(90);
        initStatics();
    }
    
    /**
     * After this call, setBounds must run again before paint, because paint uses these fonts.
     */
    public static void clears() {
        labelFont = null;
        valueFont = null;
    }
}
