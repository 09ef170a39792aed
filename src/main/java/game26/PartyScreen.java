/*
 * A panel showing a ChatMessage's badge: the accumulated value as text and a scrollable list of
 * SignEntity rows from badge.pvpBars, with a single close button. Its size is copied from
 * ItemListWindow.instance, so that window must exist before construction, and closing re-enters
 * it. The constructor wraps each row's label once, and render draws only the stored lines. update
 * springs the scroller and feeds its position to infoPanel, which render shows as a scroll
 * indicator when the rows overflow. Keys move a button cursor and a scroll position, but no row is
 * ever selected.
 */
package game26;

public final class PartyScreen extends LayoutPanel {

    private Scroller2 scrollBar;
    private ChatMessage party;
    private ActionButton closeButton;
    private ObjectList buttons = new ObjectList();
    private int cursorIndex;
    /**
     * Row index used only to centre the scroll on key presses.
     */
    private int pageOffset = 0;
    private int listHeight;
    /**
     * Inner margin of the list, added to the scroll range and the row x position.
     */
    private int rowPadding;
    private ProgressBar infoPanel = new ProgressBar();

    public PartyScreen(byte b, ChatMessage message) {
        super(b);
        party = message;
        // The panel is 20 pixels narrower than the window when that window is wider than 180.
        if (ItemListWindow.instance.width > 180) {
            this.width = ItemListWindow.instance.width - 20;
        } else {
            this.width = ItemListWindow.instance.width;
        }
        this.height = ItemListWindow.instance.height;
        this.x = LoopCanvas.centerX - width / 2;
        this.y = LoopCanvas.centerY - height / 2;
        this.cursorIndex = 0;
        this.pageOffset = 0;
        this.padding = 29;
        this.rowPadding = 5;
        // 80 pixels go to the title and text header, and one more button row is taken off the
        // bottom.
        this.listHeight = height - 80 - ActionButton.defaultHeight;
        this.closeButton = new ActionButton(Strings.closeLabel, -1, this);
        buttons.clear();
        this.buttons.add(this.closeButton);
        layoutItems(0, buttons);
        // Row count comes from pvpIcons, so pvpBars needs at least that many items; 8 rows at 29
        // with listHeight 150 give 232 - 150 + 10 = 92.
        int needs = party.badge.pvpIcons * padding - listHeight + (rowPadding << 1);
        this.scrollBar = new Scroller2(x + 10, y + 68, width - 20 - rowPadding, listHeight, needs, true);
        // The indicator sits on the right edge beside the list, as tall as the list.
        this.infoPanel.setBounds(x + width - 10, y + 69, listHeight);
        for (int i = 0; i < party.badge.pvpBars.size(); i++) {
            SignEntity item = (SignEntity)party.badge.pvpBars.get(i);
            // Each label reads quantity, a space, then baseName, wrapped to width - 70.
            item.labelLines = Fonts.wrapFont.wrapText(new StringBuffer().append(item.quantity).append(" ").append(item.baseName).toString(), width - 70);
        }
    }

    public final void onRelease(int i, int i1) {
        switch (i) {
            case -1: 
                // Closing returns to the item list window, with the world screen as its parent.
                ItemListWindow.instance.enter(PirateGame.worldScreen);
                return;

            case 0: 
                // The cast to byte keeps only the low 8 bits of messageId.
                PacketSender2.getInstance().sendByteWithOne((byte)party.messageId);
                return;
        }
    }

    public final void render(GraphicsWrapper graphicswrapper) {
        if (previousScreen != null) {
            previousScreen.render(graphicswrapper);
        }
        PirateGame.translateGraphics(graphicswrapper);
        int i = x + 10;
        int j = y + 38;
        InterfaceDrawer.drawFramedPanel(graphicswrapper, x, y, width, height, 0);
        graphicswrapper.setColor(0xfff3b74e);
        graphicswrapper.fillRoundRect(x + 10, y + 8 + 8, width - 20, 16);
        InterfaceDrawer.drawOutlinedText(graphicswrapper, Strings.rechargeBonusLabel, x + width / 2, y + 9 + 9, 2, 6, 5);
        // Reads rechargeAccumulatedLabel, the amount formatted by Hud.formatAmount, then
        // extolLabel.
        Fonts.FontRenderer.drawText(graphicswrapper, new StringBuffer().append(Strings.rechargeAccumulatedLabel).append(" ").append(Hud.formatAmount(party.badge.value)).append(" ").append(Strings.extolLabel).toString(), i, j, 0);
        Fonts.FontRenderer.drawText(graphicswrapper, Strings.receivedLabel, i, j + 14, 0);
        InterfaceDrawer.drawFrame(graphicswrapper, i, j + 30, width - 20 - rowPadding, listHeight, (byte)0, 4);
        PirateGame.translateGraphics(graphicswrapper);
        // The clip matches the list frame, and rows start at y + 73, 5 pixels below its top.
        graphicswrapper.setClip(x + 10, y + 68, width - 20 - rowPadding, listHeight);
        graphicswrapper.translate(0, -scrollBar.targetOffset);
        renderRows(graphicswrapper, x + 10, y + 73);
        PirateGame.translateGraphics(graphicswrapper);
        PirateGame.translateGraphics(graphicswrapper);
        // The indicator appears only when the rows exceed the list height.
        if (scrollBar.maxOffset > 0) {
            infoPanel.draw(graphicswrapper);
        }
        if (buttons != null) {
            for (int k = 0; k < buttons.size(); k++) {
                ActionButton actionbutton1 = (ActionButton)buttons.get(k);
                actionbutton1.draw(graphicswrapper, actionbutton1.x, actionbutton1.y);
            }

        }
    }

    private void renderRows(GraphicsWrapper graphicswrapper, int i, int j) {
        if (party == null) {
            return;
        }
        // Row k is drawn 29 * k pixels below the first.
        for (int k = 0; k < party.badge.pvpIcons; k++) {
            SignEntity item = (SignEntity)party.badge.pvpBars.get(k);
            item.drawLabel(graphicswrapper, i + rowPadding, j);
            j += padding;
        }

    }

    public final void update() {
        if (previousScreen != null) {
            previousScreen.update();
        }
        super.update();
        scrollBar.applySpring();
        // Feeds the scroll position and maximum to the indicator each frame, after the spring
        // step.
        infoPanel.setValue(scrollBar.targetOffset, scrollBar.maxOffset);
    }

    public final void activateSelected() {
        if (buttons != null) {
            int i = buttons.size();
            if (PirateGame.isInputEnabled() && i > 0) {
                // cursorIndex moves over the button row in the same way focusIndex does in
                // ItemListScreen.
                int j = cursorIndex;
                if (PirateGame.isMoveGroupHeld(0)) {
                    cursorIndex--;
                    PirateGame.releaseMoveGroup(0);
                } else
                if (PirateGame.isMoveGroupHeld(2)) {
                    cursorIndex++;
                    PirateGame.releaseMoveGroup(2);
                }
                cursorIndex = InterfaceDrawer.clamp(cursorIndex, i - 1, false);
                if (j != cursorIndex && PirateGame.isInputEnabled()) {
                    for (int k = 0; k < i; k++) {
                        ActionButton actionbutton = (ActionButton)buttons.get(k);
                        if (k == cursorIndex) {
                            actionbutton.hovered = true;
                        } else {
                            actionbutton.hovered = false;
                        }
                    }

                }
            }
        }
        boolean flag = false;
        if (PirateGame.isMoveGroupHeld(1)) {
            pageOffset--;
            PirateGame.releaseMoveGroup(1);
            flag = true;
        } else
        if (PirateGame.isMoveGroupHeld(3)) {
            pageOffset++;
            PirateGame.releaseMoveGroup(3);
            flag = true;
        }
        if (flag) {
            // Centres the scroll on pageOffset; row 4 with listHeight 150 gives 145 - 75 = 70.
            pageOffset = InterfaceDrawer.clamp(pageOffset, party.badge.pvpIcons - 1, false);
            scrollBar.setOffset((pageOffset + 1) * padding - listHeight / 2);
        }
        if (PirateGame.keyHit[5]) {
            PirateGame.clearKeyHit(5);
            if (buttons != null && cursorIndex < buttons.size()) {
                ((ActionButton)buttons.get(cursorIndex)).activate();
            }
        }
        handleInput();
    }

    public final void updateHover() {
        // Rows do not react to taps; only the scroller and the buttons take pointer input.
        super.updateHover();
        scrollBar.updateTrackingPrimary();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ActionButton actionbutton = (ActionButton)buttons.get(i);
                actionbutton.update();
            }

        }
    }

    public static void initLayout() {
    }

    static {
        Static.regClass(110);
        initClass();
    }

    public static void initClass() {
        Loader.addValue(75);
        initLayout();
    }

    public static void clearStatics() {
    }
}
