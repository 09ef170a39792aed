/*
 * Lists auction entries as a table inside a ListDialog, with four columns: item icon and name,
 * current bid, buyout price, and remaining time. Each entry gets bid, buy and receive buttons with
 * action ids 7, 8 and 9, and onMouseUp sends the row key in a packet for each of them. The
 * constructor derives the column offsets from the width, places the three buttons for each row and
 * pre-wraps item names. tick counts remaining times down once per second and advances floating
 * labels in the static tasks list. updateBid patches one entry from new values, and updateHover
 * routes pointer input to the buttons that fit each row's state. The tasks list is shared by the
 * class: initTasks creates it at class load, clears drops it, and addTask reuses free slots.
 */
package game20;

public final class AuctionListScreen extends ListDialog
{
    public static AuctionListScreen instance;
    /**
     * One button per entry, indexed like entries; buyButtons and infoButtons follow the same
     * indexing.
     */
    private ObjectList bidButtons;
    private ObjectList buyButtons;
    private ObjectList infoButtons;
    private static ObjectList tasks;
    /**
     * X offsets of the four column starts, relative to originX.
     */
    private int[] columnX;
    /**
     * 10 in the keyboard layout: it pushes the bid and buyout figures down and stops drawRow from
     * printing wrapped names.
     */
    private int rowOffset;
    private int iconSize;
    /**
     * Time base for the once-per-second countdown in tick, advanced in whole 1000 ms steps.
     */
    private long lastSecondTick;
    /**
     * Wrapped item names per entry index, computed once in the constructor.
     */
    private String[][] rowLabels;
    private int rowGap;
    
    public AuctionListScreen(final ObjectList entries) {
        super((byte)0, entries, "", 320, 200);
        this.bidButtons = new ObjectList();
        this.buyButtons = new ObjectList();
        this.infoButtons = new ObjectList();
        this.columnX = new int[4];
        this.rowOffset = 0;
        this.iconSize = 29;
        this.rowGap = 2;
        // Touch layout keeps at least 250 px and shifts originX left by half the widening, e.g.
        // 212 becomes 250 with earlierOriginX 19; the keyboard layout instead uses screen width
        // minus 20.
        this.width = GameCanvas.screenWidth - 148 - 40;
        int earlierOriginX = 0;
        if (MainCanvas.touchLayout && this.width < 250) {
            earlierOriginX = (250 - this.width) / 2;
            this.width = 250;
        }
        if (!MainCanvas.touchLayout) {
            this.width = GameCanvas.screenWidth - 20;
            this.rowOffset = 10;
            this.originY += 10;
        }
        this.columnX[0] = 0;
        // Columns are cut in ninths of the width at 0, 3, 5 and 7 ninths, e.g. width 360 gives 0,
        // 120, 200, 280; integer division can leave a few pixels at the right.
        this.columnX[1] = this.width / 9 * 3;
        this.columnX[2] = this.columnX[1] + (this.width / 9 << 1);
        this.columnX[3] = this.columnX[2] + (this.width / 9 << 1);
        this.originX = GameCanvas.centerX - this.width / 2 - earlierOriginX;
        this.dropOffset = 35;
        this.gap = 38;
        this.listHeight = this.height - this.dropOffset - 10;
        this.emptyText = GameText.emptyListLabel;
        this.lastSecondTick = System.currentTimeMillis();
        // Action id 10 makes the use button open an InfoDialog in onMouseUp.
        this.useButton.actionId = 10;
        this.buttons.clear();
        // In the keyboard layout the ok button and the filter field sit in buttons; touch places
        // the filter field at the title's right edge, and drawAll draws it either way.
        if (!MainCanvas.touchLayout) {
            this.buttons.add(this.okButton);
        }
        if (MainCanvas.touchLayout) {
            this.filterField.init(this.originX + this.width, this.originY + 11 + 8, BattlePanel.inputFont, "");
        }
        else {
            this.buttons.add(this.filterField);
        }
        this.layoutChildren(this.buttons);
        this.rowLabels = new String[this.entries.size()][];
        for (int m = 0; m < this.entries.size(); ++m) {
            final SocialEntry mailMessage2 = (SocialEntry)this.entries.get(m);
            final ActionButton actionButton2 = new ActionButton(GameText.bidLabel, 7, m, this);
            // Row m's buttons sit at dropOffset + m × (gap + rowGap) + 26, e.g. m = 2 gives 35 +
            // 80 + 26 = 141 below originY. Bid and receive buttons share one spot in the bid
            // column, so drawRow and updateHover show only one of them per row.
            actionButton2.setup(this.originX + this.columnX[1] + 26 + 10, this.originY + this.dropOffset + (this.gap + this.rowGap) * m + 26, PanelRenderer.buttonSkin, actionButton2.label);
            // Group 1 gets the centered style, which updateBid also sets when the rosterList of
            // the local player matches.
            if (mailMessage2.group == 1) {
                actionButton2.setStyleCentered();
            }
            this.bidButtons.add(actionButton2);
            final ActionButton actionButton3 = new ActionButton(GameText.buyLabel, 8, m, this);
            actionButton3.setup(this.originX + this.columnX[2] + 26 + 10, this.originY + this.dropOffset + (this.gap + this.rowGap) * m + 26, PanelRenderer.buttonSkin, actionButton3.label);
            this.buyButtons.add(actionButton3);
            final ActionButton actionButton4 = new ActionButton(GameText.receiveLabel, 9, m, this);
            actionButton4.setup(this.originX + this.columnX[1] + 26 + 10, this.originY + this.dropOffset + (this.gap + this.rowGap) * m + 26, PanelRenderer.buttonSkin, actionButton4.label);
            actionButton4.setStyleFlat();
            this.infoButtons.add(actionButton4);
            // Names wrap to the first column width less the icon and 5 px of margin.
            this.rowLabels[m] = Fonts.smallFont.wrapText(mailMessage2.chatState.baseName, this.columnX[1] - 5 - this.iconSize);
        }
    }
    
    @Override
	public final void onMouseUp(final int n, final int n2) {
        final SocialEntry mailMessage = (SocialEntry)this.entries.get(n2);
        switch (n) {
            case 7: {
                PacketSender2.getInstance().sendByteByteE((byte)1, (byte)mailMessage.key);
                break;
            }
            case 8: {
                PacketSender2.getInstance().sendByteByteE((byte)3, (byte)mailMessage.key);
                break;
            }
            case 9: {
                PacketSender2.getInstance().sendByteByteE((byte)2, (byte)mailMessage.key);
                break;
            }
            case 10: {
                new InfoDialog(this.kind, (SocialEntry)this.entries.get(this.selectedRow)).enterFrom(this);
                break;
            }
            case 2: {
                PacketSender2.getInstance().sendCmdType((byte)(-91), (byte)4);
                break;
            }
        }
        super.onMouseUp(n, n2);
    }
    
    @Override
	public final void onSelectRow() {
        if (this.entries.size() == 0) {
            return;
        }
        this.selected = (SocialEntry)this.entries.get(this.selectedRow);
        if (this.selected != null) {
            final ObjectList vector = new ObjectList();
            vector.add(this.useButton);
            MainCanvas.actionMenu.showMenu(vector, 2, GameText.infoLabel);
        }
    }
    
    @Override
	public final void onConfirm() {
        final ObjectList vector = new ObjectList();
        final String s = GameText.menuLabel;
        if (this.entries.size() > 0) {
            this.selected = (SocialEntry)this.entries.get(this.selectedRow);
            if (this.selected != null) {
                if (!MainCanvas.touchLayout) {
                    vector.add(this.useButton);
                    if (this.selected.group == 1) {
                        vector.add((ActionButton)this.infoButtons.get(this.selectedRow));
                    }
                    final ActionButton actionButton = (ActionButton)this.bidButtons.get(this.selectedRow);
                    final ActionButton actionButton2 = (ActionButton)this.buyButtons.get(this.selectedRow);
                    vector.add(actionButton);
                    vector.add(actionButton2);
                }
            }
        }
        MainCanvas.actionMenu.showMenu(vector, 2, s);
    }
    
    @Override
	public final void drawAll(final Painter g) {
        if (this.previous != null) {
            this.previous.drawAll(g);
        }
        MainCanvas.resetDrawState(g);
        this.drawTitle(g);
        this.filterField.draw(g, this.filterField.anchorX, this.filterField.anchorY);
        final int originX = this.originX + 10;
        int originY = this.originY + this.dropOffset;
        this.drawDropBar(g);
        if (this.entries.size() != 0) {
            if (this.selectedRow >= 0) {
                this.drawRowHighlight(g, originX, originY - 1, this.width - 20);
            }
            // Rows keep a fixed pitch of gap + rowGap; the test allows one gap of slack on each
            // side, so rows partly inside the list area are still drawn.
            for (int i = 0; i < this.entries.size(); ++i) {
                // only rows inside the visible list area are drawn
                if (originY - this.scrollBar.targetPosition + this.gap >= this.dropOffset + this.originY
                        && originY - this.scrollBar.targetPosition - this.gap <= this.dropOffset + this.listHeight + this.originY) {
                    this.drawRow(g, (SocialEntry)this.entries.get(i), originX, originY, i, this.width - 20);
                }
                originY += this.gap + this.rowGap;
            }
        }
        else {
            Fonts.FontRenderer.drawString(g, this.emptyText, this.originX + this.width / 2, this.originY + (this.height - 20) / 2, 2);
        }
        MainCanvas.resetDrawState(g);
        if (this.buttons != null) {
            for (int j = 0; j < this.buttons.size(); ++j) {
                final ActionButton actionButton = (ActionButton)this.buttons.get(j);
                actionButton.draw(g, actionButton.anchorX, actionButton.anchorY);
            }
        }
        if (this.rightButton != null) {
            this.rightButton.draw(g, this.rightButton.anchorX, this.rightButton.anchorY);
        }
        BattlePanel.drawButtons(g, GameCanvas.screenWidth - 78, 4 + WorldScene.uiOffsetY);
        // Floating labels are drawn last so they sit above the table; null slots and labels
        // flagged active or hidden are skipped.
        for (int k = 0; k < AuctionListScreen.tasks.size(); ++k) {
            final SteeringBehaviour floatingLabel = (SteeringBehaviour)AuctionListScreen.tasks.get(k);
            if (floatingLabel != null) {
                if (!floatingLabel.active) {
                    if (!floatingLabel.hidden) {
                        floatingLabel.draw(g);
                    }
                }
            }
        }
    }
    
    /**
     * n, n2 are the row's top-left corner, n3 its entry index and n4 its width; the buttons used
     * are looked up by n3.
     */
    public final void drawRow(final Painter g, final SocialEntry mailMessage, final int n, final int n2, final int n3, final int n4) {
        if (mailMessage == null) {
            return;
        }
        g.setColor(-2573687);
        PanelRenderer.drawRoundedBox(g, n, n2, n4, this.gap);
        mailMessage.chatState.drawItem(g, n + 4 + this.iconSize / 2, n2 + 4 + this.iconSize / 2, this.iconSize);
        // Names print only when rowOffset is 0 (touch layout), one line every 12 px beside the
        // icon.
        if (this.rowOffset == 0 && this.rowLabels[n3] != null) {
            int n5 = n2 + 5;
            for (int i = 0; i < this.rowLabels[n3].length; ++i) {
                Fonts.smallFont.drawString(g, this.rowLabels[n3][i], n + 2 + 33, n5, 0);
                n5 += 12;
            }
        }
        int originX = n;
        // The keyboard layout measures columns from the dialog edge rather than the row edge,
        // placing figures 10 px further left.
        if (!MainCanvas.touchLayout) {
            originX = this.originX;
        }
        PanelRenderer.iconStrip.draw(8, originX + this.columnX[1] + 2, n2 + 2 + this.rowOffset, 0, 0, g);
        PanelRenderer.drawStyledText(g, new StringBuffer().append(mailMessage.chatState.currentBid).toString(), originX + this.columnX[1] + 15, n2 + 3 + this.rowOffset, 0, (byte)5);
        Fonts font = Fonts.defaultFont;
        if (MainCanvas.useFontRenderer) {
            font = Fonts.FontRenderer;
        }
        // A remaining time of -1 marks an entry with no timer and shows noPriceLabel; any other
        // value is formatted as a time, centered in the last column.
        if (mailMessage.chatState.remainingTime == -1) {
            Fonts.accentFont.drawString(g, GameText.noPriceLabel, originX + this.columnX[3] + (n4 - this.columnX[3]) / 2, n2 + 13, 2);
        }
        else {
            font.drawString(g, BattleScreen.formatTime(mailMessage.chatState.remainingTime), originX + this.columnX[3] + (n4 - this.columnX[3]) / 2, n2 + 13, 2);
        }
        // Without a buyout price, "---" stands in the buyout column.
        if (mailMessage.chatState.buyoutPrice > 0) {
            PanelRenderer.iconStrip.draw(8, originX + this.columnX[2] + 2, n2 + 2 + this.rowOffset, 0, 0, g);
            PanelRenderer.drawStyledText(g, new StringBuffer().append(mailMessage.chatState.buyoutPrice).toString(), originX + this.columnX[2] + 15, n2 + 3 + this.rowOffset, 0, (byte)5);
        }
        else {
            Fonts.FontRenderer.drawString(g, "---", originX + this.columnX[2] + 26, n2 + 13, 2);
        }
        if (MainCanvas.touchLayout) {
            // Rows whose time ran out with a nonzero group show the receive frame only for group
            // 1; running rows and group 0 rows show the bid frame. The buy frame depends only on a
            // positive buyout price.
            if (mailMessage.chatState.remainingTime <= 0 && mailMessage.group != 0) {
                if (mailMessage.group == 1) {
                    ((ActionButton)this.infoButtons.get(n3)).drawFrame(g);
                }
            }
            else {
                ((ActionButton)this.bidButtons.get(n3)).drawFrame(g);
            }
            if (mailMessage.chatState.buyoutPrice > 0) {
                ((ActionButton)this.buyButtons.get(n3)).drawFrame(g);
            }
        }
        // The expired mark appears at zero or below, except for the -1 no-timer value.
        if (mailMessage.chatState.remainingTime <= 0 && mailMessage.chatState.remainingTime != -1) {
            g.drawImage(PanelRenderer.expiredMark, n + this.iconSize + 8, n2 + 1, 0);
        }
    }
    
    @Override
	public final void drawRowHighlight(final Painter g, final int n, final int n2, final int rowWidth) {
        g.setColor(-4840926);
        g.drawRect(n - 1, n2 + this.selectedRow * (this.gap + this.rowGap), rowWidth + 1, this.gap + 1);
    }
    
    @Override
	public final void drawTitle(final Painter g) {
        PanelRenderer.drawPanel(g, this.originX, this.originY, this.width, this.height, 0);
        g.setColor(-805042);
        g.fillRoundRect(this.originX + 5, this.originY + 12, this.width - 10, 16);
        PanelRenderer.drawTextWithOutline(g, MainCanvas.touchLayout ? GameText.touchSlotHeader : GameText.slotHeader, this.originX + this.columnX[0] + (this.columnX[1] - this.columnX[0]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawTextWithOutline(g, MainCanvas.touchLayout ? GameText.bidLabel : GameText.bidHeader, this.originX + this.columnX[1] + (this.columnX[2] - this.columnX[1]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawTextWithOutline(g, MainCanvas.touchLayout ? GameText.buyNowLabel : GameText.buyNowHeader, this.originX + this.columnX[2] + (this.columnX[3] - this.columnX[2]) / 2, this.originY + 14, 2, 6, 5);
        PanelRenderer.drawTextWithOutline(g, MainCanvas.touchLayout ? GameText.detailLabel : GameText.detailHeader, this.originX + this.columnX[3] + (this.width - this.columnX[3]) / 2 - 5, this.originY + 14, 2, 6, 5);
    }
    
    @Override
	public final void updateHover() {
        this.scrollBar.updateOnTick();
        // In the touch layout, each soft button not placed on screen reacts to a press in its
        // bottom strip: left corner, right corner or center, each 2 × itemHeight wide.
        if (MainCanvas.touchLayout) {
            if (this.leftButton != null) {
                if (this.leftButton.isPositioned()) {
                    this.leftButton.handleInput();
                }
                else if (MainCanvas.isPressedIn(0, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    this.leftButton.activate();
                }
            }
            if (this.rightButton != null) {
                if (this.rightButton.isPositioned()) {
                    this.rightButton.handleInput();
                }
                else if (MainCanvas.isPressedIn(GameCanvas.screenWidth - (MainCanvas.itemHeight << 1), GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    this.rightButton.activate();
                }
            }
            if (this.centerButton != null) {
                if (this.centerButton.isPositioned()) {
                    this.centerButton.handleInput();
                }
                else if (MainCanvas.isPressedIn(GameCanvas.centerX - MainCanvas.itemHeight, GameCanvas.screenHeight - MainCanvas.bottomMargin - 5, MainCanvas.itemHeight << 1, MainCanvas.bottomMargin + 10)) {
                    this.centerButton.activate();
                }
            }
        }
        if (this.buttons != null) {
            for (int i = 0; i < this.buttons.size(); ++i) {
                final ActionButton actionButton = (ActionButton)this.buttons.get(i);
                actionButton.handleInput();
            }
        }
        // Running rows take input on bid, and on buy when a buyout exists; finished group 1 rows
        // take input on receive; offsets follow the scroll.
        for (int j = 0; j < this.entries.size(); ++j) {
            final SocialEntry mailMessage = (SocialEntry)this.entries.get(j);
            if (mailMessage.chatState.remainingTime > 0) {
                ((ActionButton)this.bidButtons.get(j)).handleInputOffset(this.scrollBar.targetPosition);
                if (mailMessage.chatState.buyoutPrice > 0) {
                    ((ActionButton)this.buyButtons.get(j)).handleInputOffset(this.scrollBar.targetPosition);
                }
            }
            else if (mailMessage.group == 1) {
                ((ActionButton)this.infoButtons.get(j)).handleInputOffset(this.scrollBar.targetPosition);
            }
        }
        // The release is consumed, then mapped to a row, e.g. 75 px below the list top with scroll
        // 45 and pitch 40 gives row 3. The first tap selects and returns; a tap on the selected
        // row calls onSelectRow.
        if (MainCanvas.pointerReleased && this.entries.size() > 0 && MainCanvas.isReleasedIn(this.originX, this.originY + this.dropOffset, this.width, this.listHeight)) {
            MainCanvas.pointerReleased = false;
            final int n = (MainCanvas.pointerY - (this.originY + this.dropOffset) + this.scrollBar.targetPosition) / (this.gap + this.rowGap);
            if (n >= 0) {
                if (n < this.entries.size()) {
                    if (this.selectedRow != n) {
                        this.selectedRow = n;
                        return;
                    }
                    this.onSelectRow();
                }
            }
        }
    }
    
    @Override
	public final void rebuildScrollBar() {
        // Scroll range is total row height minus the visible height plus padding, and the start
        // position centers the selected row.
        final int n = this.entries.size() * (this.gap + this.rowGap) - this.listHeight + this.padding;
        this.scrollBar = new Scroller(this.originX + 10, this.originY + this.dropOffset, this.width - 20, this.listHeight, n, true);
        this.scrollBar.setPosition((this.selectedRow + 1) * (this.gap + this.rowGap) - this.listHeight / 2);
    }
    
    @Override
	public final void tick() {
        super.tick();
        // count down the remaining time of every running entry once per second
        if (MainCanvas.lastTimeMillis - this.lastSecondTick >= 1000L) {
            this.lastSecondTick += 1000L;
            for (int i = 0; i < this.entries.size(); ++i) {
                final SocialEntry mailMessage = (SocialEntry)this.entries.get(i);
                if (mailMessage.chatState.remainingTime > 0) {
                    final SocialEntry mailMessage2 = mailMessage;
                    --mailMessage2.chatState.remainingTime;
                }
            }
        }
        for (int j = 0; j < AuctionListScreen.tasks.size(); ++j) {
            final SteeringBehaviour floatingLabel = (SteeringBehaviour)AuctionListScreen.tasks.get(j);
            if (floatingLabel != null) {
                if (!floatingLabel.active) {
                    if (!floatingLabel.hidden) {
                        floatingLabel.advance();
                    }
                }
            }
        }
    }
    
    /**
     * b is the entry key, n is compared with the local player's rosterList to pick group 1 or 0
     * and the button style, n2 becomes the current bid and n3 the remaining time; only the first
     * matching entry changes.
     */
    public final void updateBid(final byte b, final short n, final int n2, final int n3) {
        new StringBuffer().append("id = ").append(b).append(" Set new value dau gia = ").append(n2).append(" time = ").append(n3);
        for (int i = 0; i < this.entries.size(); ++i) {
            final SocialEntry mailMessage = (SocialEntry)this.entries.get(i);
            if (mailMessage.key == b) {
                if (n == WorldScene.localPlayer.rosterList) {
                    mailMessage.group = 1;
                    ((ActionButton)this.bidButtons.get(i)).setStyleCentered();
                }
                else {
                    mailMessage.group = 0;
                    ((ActionButton)this.bidButtons.get(i)).resetStyle((byte)0);
                }
                mailMessage.chatState.currentBid = n2;
                mailMessage.chatState.remainingTime = n3;
                return;
            }
        }
    }
    
    public static void initTasks() {
        AuctionListScreen.tasks = new ObjectList();
    }
    
    /**
     * The label goes in the slot findFreeSlot returns, and is appended when that index equals the
     * list size.
     */
    public static void addTask(final String text, final int x, final int y, final SpriteFrames sprites) {
        final FloatingLabel floatingLabel = new FloatingLabel(text, x, y, 10, sprites, 8);
        final int n;
        if ((n = WorldScene.findFreeSlot(AuctionListScreen.tasks)) == AuctionListScreen.tasks.size()) {
            AuctionListScreen.tasks.add(floatingLabel);
            return;
        }
        AuctionListScreen.tasks.set(floatingLabel, n);
    }
    
    public static void clears() {
        // After this, tasks must be re-created by initTasks before tick, drawAll or addTask run.
        AuctionListScreen.instance = null;
        AuctionListScreen.tasks = null;
    }

    static {
        // Registers the class when it loads, then cinitclone creates the shared tasks list.
        Static.regClass(122);
        cinitclone();
    }

    public static void cinitclone() {
        IdRegistry.register(87);
        initTasks();
    }
}
