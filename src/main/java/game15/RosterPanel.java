/*
 * Shows a shared, static list of ChatEntry members as 48 px rows, each with a name, status,
 * avatar, class icon and points. layout must run first, because it creates the scroller and the
 * two widgets that every other method uses. A tap or key press selects a row. The primary widget
 * (id 0) opens a MemberInfoPanel for the selected entry. The secondary widget (id 1) sends a
 * request and starts flashTimer, which replaces the rows with an animation until reset has counted
 * it down. initEntries and clears reset the static state; after clears, entries is null until
 * initEntries runs again.
 */
package game15;

public final class RosterPanel extends ChatBox {
    private Widget primaryButton;
    private Widget secondaryButton;
    public static ObjectList entries;
    private static int flashTimer;

    public static void initEntries() {
        entries = new ObjectList();
        flashTimer = 0;
    }

    public static void cinitclone() {
        IntList.add(133);
        initEntries();
    }

    public RosterPanel(String title) {
        super(title, (byte) 4);
    }

    @Override
    public final void layout(int x, int y, int width, int height, int inset, int padding) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.inset = inset;
        this.padding = padding;
        this.rowHeight = 48;
        // The scroll span is the total row height minus the view. For example, five entries and
        // height 200 give 240 - 200 = 40.
        this.scrollBar = new ScrollPhysics(x, y, width, height, entries.size() * this.rowHeight - height, true);
        this.primaryButton = new Widget(GameStrings.viewLabel, 0, this);
        this.secondaryButton = new Widget(GameStrings.updateLabel, 1, this);
        // Without touch input, both widgets are also placed in the inherited tertiaryWidget and
        // primaryWidget slots. slotWidget5 always gets the primary widget.
        if (!GameMain.touchEnabled) {
            this.tertiaryWidget = this.primaryButton;
            this.primaryWidget = this.secondaryButton;
        }
        this.slotWidget5 = this.primaryButton;
    }

    @Override
    public final void reset13() {
        flashTimer = 0;
    }

    @Override
    public final void onRelease(int v, int v2) {
        switch (v) {
            case 0: {
                // Guards against a selection left over from a longer list, since entries can
                // shrink between layout and release.
                if (this.selectedIndex >= 0 && this.selectedIndex < entries.size()) {
                    ChatEntry entry = (ChatEntry) entries.get(this.selectedIndex);
                    GameMain.setSubPopup(new MemberInfoPanel(entry));
                    break;
                }
                break;
            }
            case 1: {
                PacketSender2.getInstance().sendByteNineteen((byte) 2);
                // The 40 ticks are counted down in reset, and while they last both painting and
                // drag-to-refresh are suspended.
                flashTimer = 40;
                break;
            }
        }
    }

    @Override
    public final void paint(Painter painter) {
        // The clip is widened by inset on both sides and 2 px above the top, so frames drawn at x
        // - 2 are not cut off.
        painter.setClip(this.x - this.inset, this.y - 2, this.width + (this.inset << 1), this.height + 2);
        painter.translate(0, -this.scrollBar.target);
        if (entries != null) {
            entries.size();
        }
        // While flashing, the animation advances one frame every 6 frames, and the early return
        // also skips super.paint.
        if (flashTimer > 0) {
            Popup.animation.drawFrame(GameMain.frameCounter / 6 % Popup.animation.frameCount, this.x + this.width / 2, this.y + this.height / 2, 0, 3, painter);
            return;
        }
        for (int i = 0; i < entries.size(); ++i) {
            int rowTop = this.y + i * this.rowHeight;
            int left = this.x - 2;
            int rowWidth = this.width + 4;
            ChatEntry entry = (ChatEntry) entries.get(i);
            if (entry != null) {
                // Each row frame is 40 px tall inside a 48 px row, leaving an 8 px gap. Text is
                // centred in the area right of the 45 px avatar column. With width 200, rowWidth
                // 204 puts the centre at left + 45 + 76, and the points icon at left + 45 + 120 +
                // 5.
                PanelRenderer.drawFrame(painter, left, rowTop, rowWidth - 1, 40, (byte) 1, 3);
                PanelRenderer.drawFrame(painter, left + 45, rowTop + 2, rowWidth - 42 - 10, 14, (byte) 1, 1);
                Fonts.titleFont.drawText(painter, entry.name, left + 45 + (rowWidth - 52) / 2, rowTop + 3, 2);
                Fonts.valueFont.drawText(painter, entry.status, left + 45 + (rowWidth - 52) / 2, rowTop + 22, 2);
                painter.drawImage(PanelRenderer.avatarFrame, left + 4 + 16, rowTop + 4 + 16, 3);
                AvatarRenderer.drawAvatar(painter, entry.avatarHead, entry.avatarBody, entry.avatarLegs, left + 2 + 16, rowTop + 54, 0);
                PanelRenderer.classIcons.drawFrame(entry.classIcon, left + 45 + (rowWidth - 52) / 10, rowTop + 22 + 6, 0, 3, painter);
                painter.drawImage(PanelRenderer.pointsIcon, left + 45 + ((rowWidth - 52) / 5 << 2) + 5, rowTop + 22 - 5, 0);
                Fonts.valueFont.drawText(painter, String.valueOf(entry.points),
                        left + 45 + ((rowWidth - 52) / 5 << 2) + 18, rowTop + 22 + 2, 2);
            }
        }
        super.paint(painter);
    }

    @Override
    public final void reset() {
        // Called once per tick to advance the scroll animation and the flash countdown.
        this.scrollBar.step();
        if (flashTimer > 0) {
            --flashTimer;
        }
    }

    @Override
    public final void handleKeys() {
        int previous = this.selectedIndex;
        // Each key flag is cleared as it is handled so one press moves the selection by one row.
        // Index 2 moves back and index 8 forward, both clamped to the list.
        if (GameMain.keyState[2]) {
            GameMain.clearKeyStateAt(2);
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
        } else if (GameMain.keyState[8]) {
            GameMain.clearKeyStateAt(8);
            if (this.selectedIndex < entries.size() - 1) {
                ++this.selectedIndex;
            }
        }
        if (previous != this.selectedIndex) {
            int offset = 0;
            // Keeps the selected row a quarter of the view below the top. For example, index 3
            // with height 200 gives 144 - 50 = 94.
            offset = this.selectedIndex * this.rowHeight - this.height / 4;
            this.scrollBar.setOffset(offset);
        }
        super.handleKeys();
        this.handleMouse();
    }

    @Override
    public final void updateHover() {
        this.scrollBar.updateVertical();
        if (GameMain.pointerReleased && entries.size() > 0 && GameMain.isPointerAt(this.x, this.y, this.width, this.height)) {
            GameMain.pointerReleased = false;
            int row;
            // The tap's screen y is shifted by the scroll target to find the row. For example, 30
            // px below y with target 100 gives 130 / 48 = row 2. Clearing pointerReleased stops
            // other handlers from reusing the tap.
            if ((row = (GameMain.pointerY - this.y + this.scrollBar.target) / this.rowHeight) >= 0 && row < entries.size()) {
                this.selectedIndex = row;
                this.primaryButton.activate();
            }
        }
        // Pulling the list more than one row past its top triggers a refresh, unless a refresh
        // animation is already running.
        if (GameMain.pointerDragged && this.scrollBar.target < -this.rowHeight && flashTimer <= 0) {
            this.secondaryButton.activate();
            GameMain.pointerDragged = false;
        }
    }

    public static void clears() {
        entries = null;
        flashTimer = 0;
    }

    static {
        Static.regClass(92);
        cinitclone();
    }
}
