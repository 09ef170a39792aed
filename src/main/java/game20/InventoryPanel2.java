/*
 * Shows a scrollable list of SocialEntry rows taken from the static members list, each row 48 px
 * tall inside a Scroller. Up/down keys or a tap choose a row, and the open button (event 0) opens
 * a MemberScreen for that entry. The update button, or pulling the scroll target more than one row
 * above the top, sends a one-byte request and starts a 40-tick flash during which drawAll shows
 * only a spinning icon. setBounds must run before drawing, ticking or input, because it builds the
 * scroller and both buttons. members and flashTimer are static, so every instance shares them.
 */
package game20;

/**
 * Displays a scrollable list of social entries; selecting one opens its
 * member screen, and a refresh of the list can be requested.
 */
public final class InventoryPanel2 extends Tile {
    private ActionButton openButton;
    private ActionButton closeButton;
    /**
     * Shared by all instances; initItems replaces it with an empty list and clears sets it to
     * null. Elements are cast to SocialEntry when read, so only SocialEntry objects belong here.
     */
    public static ObjectList members;
    /**
     * Ticks left in the refresh flash. Event 1 sets it to 40 and tick counts it down, while reset,
     * initItems and clears zero it. While it is positive, drawAll shows only the spinner and a
     * drag cannot trigger another refresh.
     */
    private static int flashTimer;

    static {
        // Runs cinitclone at class load so members exists before any instance reads it.
        Static.regClass(92);
        cinitclone();
    }

    public static void initItems() {
        members = new ObjectList();
        flashTimer = 0;
    }

    public static void cinitclone() {
        IdRegistry.register(133);
        initItems();
    }

    public InventoryPanel2(String name) {
        // Kind 4 is neither 0 nor 2, so Tile creates no caption and keeps the given title.
        super(name, (byte) 4);
    }

    public final void setBounds(int x, int y, int width, int height,
                                int padding, int fontHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.fontHeight = fontHeight;
        rowHeight = 48;
        // The scroll range is the full list height minus the visible height. For example, 10
        // entries with height 300 give 480 - 300 = 180. It is computed only here, so entries added
        // later are not covered until setBounds runs again.
        scroll = new Scroller(x, y, width, height,
                (members.size() * rowHeight) - height, true);
        // The event ids 0 and 1 come back to onMouseUp when the buttons are activated.
        openButton = new ActionButton(GameText.viewLabel, 0, this);
        closeButton = new ActionButton(GameText.updateLabel, 1, this);

        // Without a touch layout the soft keys carry the buttons: centre opens and left refreshes.
        // primaryButton is set to open in either layout.
        if (!MainCanvas.touchLayout) {
            centerButton = openButton;
            leftButton = closeButton;
        }

        primaryButton = openButton;
    }

    public final void reset() {
        flashTimer = 0;
    }

    public final void onMouseUp(int eventType, int intValue) {
        switch (eventType) {
            case 0:
                // Bounds check, because selectedRow can be stale after the shared list has shrunk.
                if ((selectedRow >= 0)
                        && (selectedRow < members.size())) {
                    SocialEntry contact = (SocialEntry) members.get(selectedRow);
                    MainCanvas.openScreen(
                            new MemberScreen(contact));
                }

                break;

            case 1:
                PacketSender2.getInstance().sendByteP((byte) 2);
                flashTimer = 40;

                break;
        }
    }

    public final void drawAll(Painter c) {
        // The clip extends by padding on both sides and 2 px above. Translating by the negative
        // scroll target makes row i, drawn at y + i*48, appear scrolled.
        c.setClipRect(x - padding, y - 2, width + (padding << 1), height + 2);
        c.translate(0, -scroll.targetPosition);

        if (members != null) {
            members.size();
        }

        if (flashTimer > 0) {
            // The spinner frame advances once every 6 canvas frames and wraps at frameCount. The
            // return skips the rows and super.drawAll.
            Dialog.animatedIcon.drawFrame(
                    (MainCanvas.frameCounter / 6) % Dialog.animatedIcon.frameCount,
                    x + (width / 2), y + (height / 2), 0, 3, c);

            return;
        }

        for (int i = 0; i < members.size(); i++) {
            // Each row is drawn 4 px wider than the panel, starting 2 px to its left.
            int yy = y + (i * rowHeight);
            int xx = x - 2;
            int w = width + 4;
            blitTile(c, xx, yy, w, (SocialEntry) members.get(i));
        }

        super.drawAll(c);
    }

    // Draws one list row: frames, name, description, avatar, icon and level.
    private static void blitTile(Painter c, int x, int y, int w, SocialEntry entry) {
        // A row is 40 px tall inside the 48 px stride. Text is centred in the area right of the 45
        // px portrait column. With w = 204, the text centre is x + 45 + 76, and the level icon
        // sits at 4/5 of that width: (152/5)<<2 = 120, giving x + 170.
        if (entry != null) {
            PanelRenderer.drawSlotFrame(c, x, y, w - 1, 40, (byte) 1, 3);
            PanelRenderer.drawSlotFrame(c, x + 45, y + 2, w - 42 - 10, 14, (byte) 1, 1);
            Fonts.headerFont.drawText(c, entry.name, x + 45 + (w - 52) / 2, y + 3, 2);
            Fonts.smallFont.drawText(c, entry.description, x + 45 + (w - 52) / 2, y + 22, 2);
            c.drawImage(PanelRenderer.portraitFrame, x + 4 + 16, y + 4 + 16, 3);
            AvatarPainter.drawAvatar(c, entry.avatarShape, entry.avatarStyle, entry.avatarColor,
                    x + 2 + 16, y + 54, 0);
            PanelRenderer.entryIcons.drawFrame(entry.iconIndex, x + 45 + (w - 52) / 10, y + 22 + 6, 0, 3, c);
            c.drawImage(PanelRenderer.levelIcon, x + 45 + ((w - 52) / 5 << 2) + 5, y + 22 - 5, 0);
            Fonts.smallFont.drawText(c, String.valueOf(entry.level),
                    x + 45 + ((w - 52) / 5 << 2) + 18, y + 22 + 2, 2);
        }
    }

    /**
     * Advances the scroller's motion and counts the refresh flash down by one per tick.
     */
    public final void tick() {
        scroll.stepPhysics();

        if (flashTimer > 0) {
            flashTimer--;
        }
    }

    public final void activateShortcut() {
        int oldRow = selectedRow;

        // Key 2 moves the selection up one row and key 8 moves it down, clamped to the list. Each
        // key is consumed so it acts once.
        if (MainCanvas.keyPressed[2]) {
            MainCanvas.consumeKey(2);

            if (selectedRow > 0) {
                selectedRow--;
            }
        } else if (MainCanvas.keyPressed[8]) {
            MainCanvas.consumeKey(8);

            if (selectedRow < (members.size() - 1)) {
                selectedRow++;
            }
        }

        if (oldRow != selectedRow) {
            // Scrolls so the selected row sits about a quarter of the height below the top. For
            // example, row 5 with height 200 gives 240 - 50 = 190.
            int py = (selectedRow * rowHeight) - (height / 4);
            scroll.setPosition(py);
        }

        super.activateShortcut();
        // updateSelection runs after the inherited shortcut handling so it sees the final
        // selectedRow.
        updateSelection();
    }

    public final void updateHover() {
        scroll.updateOnTick();

        if (MainCanvas.pointerReleased &&
                (members.size() > 0) &&
                MainCanvas.isPointerInside(x, y, width, height)) {
            MainCanvas.pointerReleased = false;

            // Converts the pointer into content space by adding back the scroll offset, then
            // divides by the row pitch. For example, pointerY 130, y 100 and target 40 give (130 -
            // 60)/48 = 1. The release is consumed, and the open button fires at once.
            int index = (MainCanvas.pointerY - (y - scroll.targetPosition)) / rowHeight;

            if ((index >= 0) && (index < members.size())) {
                selectedRow = index;
                openButton.activate();
            }
        }

        // Pull-to-refresh: a drag while the target is more than one row above the top activates
        // the update button, unless a flash is already running.
        if (MainCanvas.pointerDragged &&
                (scroll.targetPosition < (-rowHeight)) &&
                (flashTimer <= 0)) {
            closeButton.activate();
            MainCanvas.pointerDragged = false;
        }
    }

    /**
     * Drops the shared list. initItems must run again before any instance draws or handles input.
     */
    public static void clears() {
        members = null;
        flashTimer = 0;
    }
}
