/*
 * A dialog listing the members of one party entry's worldInfo, sized from EntryListPanel2.instance
 * and centred on screen. The constructor pre-wraps each member's count and name and builds a
 * scroll range from memberCount. Paint draws the header lines, the clipped member rows shifted by
 * scrollBar.target, the ScrollBar2 cursor and the single close button. Directional keys move the
 * button focus and the member index that drives scrolling, and onMouseUp either reopens the entry
 * list or sends the party slot.
 */
package game17;

public final class PartyDialog extends RowLayout {

    // Sends the party slot
    public static final int ID_SUDO = 0;
    // Close button
    public static final int ID_CANCEL = -1;

    static {
        Static.regClass(110);
        initStaticState();
    }

    public PartyDialog(byte viewType, FriendEntry entry) {
        super(viewType);
        party = entry;
        // Panels wider than 180 lose 20 pixels so the dialog sits inside them; at 180 or less the
        // panel width is used as is.
        if (EntryListPanel2.instance.width > 180) {
            width = EntryListPanel2.instance.width - 20;
        } else {
            width = EntryListPanel2.instance.width;
        }
        height = EntryListPanel2.instance.height;
        x = TouchGameCanvas.centerX - width / 2;
        y = TouchGameCanvas.centerY - height / 2;

        buttonIndex = 0;
        memberIndex = 0;

        padding = 29;
        padding9 = 5;
        // The list height leaves 80 pixels for the title, the header lines and the frame offsets,
        // plus one button height.
        listHeight = height - 80 - Widget.defaultHeight;

        closeButton = new Widget(UiStrings.closeLabel, ID_CANCEL, this);
        
        buttons.clear();
        buttons.add(closeButton);
        layoutRow(0, buttons);

        // The range is all rows minus the view, plus padding9 at each end: 6 members at 29 in a
        // 120-pixel list give 174 - 120 + 10 = 64.
        int contentHeight = (entry.worldInfo.memberCount) * padding - listHeight + (padding9 << 1);

        // The scroll area starts at y + 68, the same top that paint uses for the slot frame and
        // the clip.
        scrollBar = new ScrollState(x + 10, y + 64 + 4, width - 20 - padding9, listHeight, contentHeight, true);

        // Scroll bar cursor
        cursor.init(x + width - 10, y + 69, listHeight);

        for (int i = 0; i < entry.worldInfo.members.size(); i++) {
            InfoPanel panel = (InfoPanel) entry.worldInfo.members.get(i);
            Card obj = panel;
            // Wrapping happens once here, to width - 70, so drawMembers only draws the stored
            // lines.
            panel.lines = Fonts.listFont.wrapText(obj.count + " " + obj.name, width - 70);
        }
    }
    
    public final void onMouseUp(int ID, int index) {
        switch (ID) {
            case ID_CANCEL:
                // Back to the entry list
                EntryListPanel2.instance.open(GameCanvas2.gameState);
                break;
            case ID_SUDO:
                // The slot is narrowed to a byte before it is sent.
                PacketSender3.getInstance().sendSudoByte((byte) party.slot);
                break;
        }
    }
    
    public final void paint(GraphicsWrapper g) {
        if (parent != null) {
            parent.paint(g);
        }
        GameCanvas2.resetTranslation(g);
        PanelRenderer.drawScrollPanel(g, x, y, width, height, 0);
        g.setColor(-805042);
        g.fillRoundRect(x + 10, y + 16, width - 20, 16);
        PanelRenderer.drawOutlinedText(g, UiStrings.partyTitle, x + width / 2, y + 18, 2, 6, 5);
        // The header rows at y + 38 and y + 52 show the formatted world code and the received
        // label.
        Fonts.wrapFont.drawText(g, UiStrings.worldPrefix + " " + PvpScreen.formatWorld(party.worldInfo.worldCode) + " " + UiStrings.extolLabel, x + 10, y + 38, 0);
        Fonts.wrapFont.drawText(g, UiStrings.receivedLabel, x + 10, y + 38 + 14, 0);
        PanelRenderer.drawSlotFrame(g, x + 10, y + 68, width - 20 - padding9, listHeight, (byte) 0, 4);
        GameCanvas2.resetTranslation(g);
        g.setClipArea(x + 10, y + 68, width - 20 - padding9, listHeight);
        g.translate(0, -scrollBar.target);
        drawMembers(g, x + 10, y + 68 + 5);
        GameCanvas2.resetTranslation(g);
        GameCanvas2.resetTranslation(g);

        // The cursor is drawn only when there is something to scroll.
        if (this.scrollBar.maxPosition > 0) {
            this.cursor.draw(g);
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                Widget button = (Widget) buttons.get(i);
                button.draw(g, button.anchorX, button.anchorY);
            }
        }
    }

    private void drawMembers(GraphicsWrapper g, int x, int y) {
        if (party == null) {
            return;
        }
        // Rows are spaced by padding (29) and indented by padding9; paint sets the list clip and
        // translation beforehand.
        for (int i = 0; i < party.worldInfo.memberCount; i++) {
            ((InfoPanel) party.worldInfo.members.get(i)).drawLines(g, x + padding9, y);
            y += padding;
        }
    }
    
    public final void update() {
        if (parent != null) {
            parent.update();
        }
        super.update();
        // The scroll steps before the cursor fill is read, so the cursor shows this frame's
        // position.
        scrollBar.step();
        cursor.updateFill(scrollBar.target, scrollBar.maxPosition);
    }
    
    public final void useQuickItem() {
        if (buttons != null) {
            int buttonsLength = buttons.size();
            if ((GameCanvas2.isTouchControlOn() && buttonsLength > 0)) {
                int currentButtonIndex = buttonIndex;
                // Directions 0 and 2 move the button focus
                if (GameCanvas2.isDirectionPressed(0)) {
                    buttonIndex--;
                    GameCanvas2.clearDirection(0);
                } else if (GameCanvas2.isDirectionPressed(2)) {
                    buttonIndex++;
                    GameCanvas2.clearDirection(2);
                }
                // Bounded through clampIndex with the last button index; hover flags change only
                // when the focus moved.
                buttonIndex = PanelRenderer.clampIndex(buttonIndex, buttonsLength - 1, false);
                if (currentButtonIndex != buttonIndex) {
                    if (GameCanvas2.isTouchControlOn()) {
                        for (int i = 0; i < buttonsLength; i++) {
                            Widget button = (Widget) buttons.get(i);
                            if (i == buttonIndex) {
                                button.hovered = true;
                            } else {
                                button.hovered = false;
                            }
                        }
                    }
                }
            }
        }
        // Directions 1 and 3 move through the member list
        boolean directionPressed2;
        if (GameCanvas2.isDirectionPressed(1)) {
            directionPressed2 = true;
            memberIndex--;
            GameCanvas2.clearDirection(1);
        } else if (GameCanvas2.isDirectionPressed(3)) {
            directionPressed2 = true;
            memberIndex++;
            GameCanvas2.clearDirection(3);
        } else {
            directionPressed2 = false;
        }
        if (directionPressed2) {
            // With memberIndex 4 the target is 5 * 29 - listHeight / 2, so 145 - 60 = 85 for a
            // 120-pixel list.
            memberIndex = PanelRenderer.clampIndex(memberIndex, party.worldInfo.memberCount - 1, false);
            // Keep the selected member centred in the list
            int p3 = (memberIndex + 1) * padding;
            scrollBar.setPosition(p3 - listHeight / 2);
        }
        // Key 5 activates the focused button
        if (GameCanvas2.keyJustPressed[5]) {
            GameCanvas2.clearKeyJustPressed(5);
            if (buttons != null && buttonIndex < buttons.size()) {
                ((Widget) buttons.get(buttonIndex)).activate();
            }
        }
        processInput();
    }
    
    public final void updateWidgets() {
        super.updateWidgets();
        scrollBar.updatePrimary();
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                ((Widget) buttons.get(i)).updateHover();
            }
        }
    }

    public static void initStatics() {
    }

    public static void initStaticState() {
        Loader.addValue(75);
        initStatics();
    }

    public static void clearStaticState() {
    }

    private ScrollState scrollBar;
    // The party shown
    private FriendEntry party;
    private Widget closeButton;
    private ObjectList buttons = new ObjectList();
    // Focused button
    private int buttonIndex;
    // Selected member row
    private int memberIndex = 0;
    /**
     * Height of the visible member list, set once in the constructor.
     */
    private int listHeight;
    /**
     * A 5-pixel inset that trims the frame width, indents the rows and pads the scroll range.
     */
    private int padding9;
    // Scroll bar cursor
    private ScrollBar2 cursor = new ScrollBar2();
}
