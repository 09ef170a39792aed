/*
 * Shows a paged, ranked list of members whose behaviour depends on kind, with level as the
 * zero-based page number. The next and previous page commands ask the server for the neighbouring
 * page of the same kind. Kind 15 is a reordering mode. There, selecting a row offers numbered
 * slots whose command swaps sequence values between two members, and the done command sorts the
 * list, sends it and presses the primary button. drawMember draws a rank cell followed by
 * kind-specific content, including animated icons for the category kinds.
 */
package h;

public final class ImageCache2 extends BasePanel2 {

    private Button nextButton;
    private Button prevButton;
    private Button closeButton11;
    private Button confirmButton5;
    private Button deleteButton3;

    /**
     * Zero-based page number; the title shows it plus one.
     */
    private byte level;

    public static ImageCache2 instance;

    /**
     * Frame time and icon frame shared by every row drawn, so all animated icons in the list step
     * together.
     */
    private int lastFrameTime;
    private int animFrame;

    public ImageCache2(byte kind, ObjectList members, String caption, byte level) {
        super(kind, members, caption, 200, 180);
        lastFrameTime = 0;
        animFrame = 0;
        this.level = level;
        nextButton = new Button(Strings.NextPageButton, 12, this);
        prevButton = new Button(Strings.PrevPageButton, 13, this);
        closeButton11 = new Button(Strings.UpdateButton, 14, this);
        confirmButton5 = new Button(Strings.SortButton, 15, this);
        deleteButton3 = new Button(Strings.DoneButton, 17, this);
        // On pointer devices the primary button sits just above the panel's top-right corner and
        // serves as the right soft key.
        if (GameState2.hasPointerEvents) {
            primaryButton.configure(x + 20 + width - 34, y - 10, Widget.fontNormal, "");
            rightButton = primaryButton;
        }
        // Kind 15 replaces the default button row with the primary, sort and done buttons, and the
        // sort button is left out on pointer devices.
        if (kind == 15) {
            confirmButton5 = Draw.withIndex(confirmButton5, 0);
            deleteButton3 = Draw.withIndex(deleteButton3, 1);
            centerButton = confirmButton5;
            leftButton = deleteButton3;
            buttons.clear();
            buttons.add(primaryButton);
            if (!GameState2.hasPointerEvents) {
                buttons.add(confirmButton5);
            }
            buttons.add(deleteButton3);
        }
        else {
            layoutRowAt(GameState2.headerHeight + 12, buttons);
        }
    }

    public void onCommand(int cmd, int param) {
        switch (cmd) {
            case 12: {
                // Paging sends message 3 with the kind and the target page, and returns without
                // calling the base handler.
                Network.getInstance().sendByteIntByte((byte) 3, kind, (byte) (level + 1));
                return;
            }
            case 13: {
                Network.getInstance().sendByteIntByte((byte) 3, kind, (byte) (level - 1));
                return;
            }
            case 14: {
                GameState2.messageBox.instance.activate();
                // Besides activating the message box, this sets showingPortrait on the panel.
                showingPortrait = true;
                return;
            }
            case 15: {
                buildNumberedButtons();
                break;
            }
            case 16: {
                // swap slot numbers between the selected member and the one holding the chosen slot
                if (selectedMember != null) {
                    // Swaps slots: if the selected member has sequence 4 and slot 1 is chosen, the
                    // member holding 1 gets 4 and the selected one gets 1.
                    int prevSlot = selectedMember.sequence;
                    for (int i = 0; i < members.size(); i++) {
                        Item m = (Item) members.get(i);
                        if (m.sequence == param) {
                            m.sequence = prevSlot;
                        }
                    }
                    selectedMember.sequence = param;
                    break;
                }
                break;
            }
            case 17: {
                // The list is sorted before being sent, then the primary button is activated.
                RandomUtil.sortEntries(members);
                Network.getInstance().sendItemListCmd(members);
                primaryButton.activate();
                break;
            }
            default: {
                break;
            }
        }
        super.onCommand(cmd, param);
    }

    private void buildNumberedButtons() {
        if (selectedMember != null) {
            ObjectList op = new ObjectList();
            int count = members.size();
            for (int i = 0; i < count; i++) {
                // Button labels count from 1, but the command parameter is the zero-based slot.
                op.add(new Button(String.valueOf(Strings.SlotPositionLabel) + (i + 1), 16, i, this));
            }
            // Uses the popup rather than the tooltip used by the other menus.
            GameState2.popup.showOptions(op, (byte) 2, Strings.SortButton);
        }
    }

    public void onSelect() {
        if (members.size() == 0) {
            return;
        }
        selectedMember = (Item) members.get(selectedRow);
        if (kind == 15) {
            buildNumberedButtons();
        }
        else if (selectedMember != null && selectedMember.key != GameState3.playerState.id) {
            ObjectList op = new ObjectList();
            // Members at stage 1 get the action button, and kind 2 adds the close button; no popup
            // opens when neither applies.
            if (selectedMember.stage == 1) {
                op.add(actionButton);
            }
            if (kind == 2) {
                op.add(closeButton);
            }
            if (op.size() > 0) {
                GameState2.tooltip.showOptions(op, (byte) 2, selectedMember.name);
            }
        }
    }

    public void onConfirm() {
        ObjectList op = new ObjectList();
        String header = Strings.MenuButton;
        if (members.size() > 0) {
            selectedMember = (Item) members.get(selectedRow);
            if (selectedMember != null && !GameState2.hasPointerEvents) {
                op.add(actionButton);
                header = selectedMember.name;
            }
        }
        // Paged kinds get next and previous buttons, kind 2 gets its update button, and kind 15
        // gets the sort button.
        if (kind == 7 || kind == 6 || kind == 4 || kind == 11 || kind == 12 || kind == 13 || kind == 14 || kind == 17 || kind == 16) {
            op.add(nextButton);
            op.add(prevButton);
        }
        else if (kind == 2) {
            op.add(closeButton11);
            if (!GameState2.hasPointerEvents) {
                op.add(closeButton);
            }
        }
        else if (kind == 15) {
            op.add(confirmButton5);
        }
        GameState2.tooltip.showOptions(op, (byte) 2, header);
    }

    public void drawMember(Graphics2 g, Item m, int x, int y, int i, int barWidth) {
        if (m == null) {
            return;
        }
        g.setColor(-4942486);
        // The row has two cells: a 28-pixel rank cell, and a content cell 32 pixels in whose width
        // depends on the panel width.
        g.fillRect(x, y - 1, 28, 29);
        g.fillRect(x + 32, y - 1, width - 32 - 60, 29);
        g.setColor(-7373732);
        g.fillRect(x + 1, y, 26, 27);
        g.fillRect(x + 32 + 1, y, width - 34 - 60, 27);
        // rank cell: plain number when sorting, medal icon for the top places otherwise
        if (kind == 15) {
            // Sequences are zero-based, so the rank shown is sequence plus one.
            Fonts.numberFont.drawText(g, new StringBuffer(String.valueOf(m.sequence + 1)).toString(), x + 14, y + 8, 2);
        }
        else if (m.sequence < 10) {
            if (Draw.rankIcons == null) {
                // The icon sheet is loaded the first time a top-ten row is drawn, and no icon is
                // shown for that row in that frame.
                Draw.rankIcons = new Sprite(Image2.loadScaled("/interface/icontop.png"), 24, 24);
            }
            else if (m.sequence < 3) {
                // Places 0 to 2 use their own icon frames, and places 3 to 9 share frame 3.
                Draw.rankIcons.draw(m.sequence, x + 14, y + 14, 0, 3, g);
            }
            else {
                Draw.rankIcons.draw(3, x + 14, y + 14, 0, 3, g);
            }
        }
        else {
            Fonts.numberFont.drawText(g, new StringBuffer(String.valueOf(m.sequence + 1)).toString(), x + 14, y + 8, 2);
        }
        x += 32;
        if (isCategoryItem(kind)) {
            ImageData icon;
            if ((icon = ShopItem.findIcon(m.sortKey)) != null && icon.image != null) {
                // A ratio of -1 means the frame count has not been worked out yet.
                if (icon.ratio == -1) {
                    icon.updateRatio();
                }
                if (icon.ratio <= 1) {
                    g.drawImage(icon.image, x + 10, y + 8, 3);
                }
                else {
                    // animated icon: frames stacked vertically, the last frame is held longer
                    int frameDelay = (animFrame >= icon.ratio - 1) ? 15 : 3;
                    if (RandomUtil.abs(GameState2.frameCounter - lastFrameTime) > frameDelay) {
                        ++animFrame;
                        if (animFrame >= icon.ratio) {
                            animFrame = 0;
                        }
                        lastFrameTime = GameState2.frameCounter;
                    }
                    // Frames are squares stacked down the image, so frame n starts n times the
                    // width from the top.
                    g.drawRegion(icon.image, 0, (animFrame % icon.ratio) * icon.width, icon.width, icon.width, 0, x + 10, y + 8, 3);
                }
            }
            Fonts.regularFont.drawText(g, m.name, x + 20, y + 2, 0);
            Fonts.smallFont.drawText(g, m.label, x + 2, y + 1 + GameState2.lineHeight, 0);
        }
        else if (kind == 15) {
            String name = m.name;
            if (m.hidden) {
                Draw.drawTextStyled(g, name, x + 31 + 20, y, 2, 0, 7);
            }
            else {
                Fonts.regularFont.drawText(g, name, x + 30 + 20, y, 2);
            }
            Fonts.smallFont.drawText(g, m.label, x + 25 + 25, y + GameState2.lineHeight, 2);
        }
        else {
            String name = m.name;
            // Other kinds show a stage icon, the name, the label and a figure drawn from the
            // member's anchor values.
            Draw.stageIcons.draw(m.stage, 19 + x + 6, y + 5, 0, 3, g);
            if (m.hidden) {
                Draw.drawTextStyled(g, name, 19 + x + 12, y, 0, 0, 7);
            }
            else {
                Fonts.regularFont.drawText(g, name, 19 + x + 11, y, 0);
            }
            Fonts.smallFont.drawText(g, m.label, 19 + x + 6, y + GameState2.lineHeight, 0);
            Character2.drawAnchored(g, m.anchorX, m.anchorY, m.anchorZ, x + 10, y + (rowHeight / 2) + 32, 0);
        }
    }

    public void drawTitle(Graphics2 g) {
        Draw.drawOutlinedBox(g, x, y - 20, width, height + 20, 1);
        Fonts.headerFont.drawText(g, caption, x + (width / 2), y + (GameState2.headerHeight / 2) + 3, 2);
        if (kind != 15) {
            // The page number is shown one-based at the bottom, except in the reordering mode.
            Fonts.regularFont.drawText(g, new StringBuffer(String.valueOf(Strings.PageLabel)).append(level + 1).toString(), x + (width / 2), y + height - (GameState2.headerHeight / 2) - 20, 2);
        }
    }

    public void drawRowBackground(Graphics2 g, int x, int y, int barWidth) {
        g.setColor(-4840926);
        // Highlights both the rank cell and the content cell of the selected row.
        g.fillRect(x, y + selectedRow * rowHeight, 29, 30);
        g.fillRect(x + 31, y + selectedRow * rowHeight, width - 32 - 60 + 1, 30);
    }

    public static boolean isCategoryItem(byte k) {
        // Kinds 6, 11, 12, 13 and 14 show an icon and name layout; all of them are also paged in
        // onConfirm.
        return k == 6 || k == 11 || k == 12 || k == 14 || k == 13;
    }

    public static void initStatic() {
    }

    public static void cinitclone() {
        Loader.addValue(49);
        initStatic();
    }

    public static void clears() {
        instance = null;
    }

    static {
        Static.regClass(119);
        cinitclone();
    }
}
