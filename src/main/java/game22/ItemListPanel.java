package game22;

/**
 * Rows are a fixed 48 pixels. A refresh shows an animation in place of the list while flashTimer
 * runs.
 */
public final class ItemListPanel extends ChatLine
{
    public static ObjectList items;
    private ButtonWidget useButton;
    private ButtonWidget dropButton;
    private static int flashTimer;

    static {
        Static.regClass(92);
        cinitclone();
    }

    public static void initEntries() {
        items = new ObjectList();
        flashTimer = 0;
    }

    //-- Widget Method
    public final void setBounds(int var1, int var2, int var3, int var4, int var5, int var6) {
        x = var1;
        y = var2;
        width = var3;
        height = var4;
        shadowWidth = var5;
        margin = var6;
        rowHeight = 48;
        // The scroll range comes from items.size() at the time the bounds are set.
        scrollBar = new DragScroller(x, y, width, height, items.size() * rowHeight - height, true);
        useButton = new ButtonWidget(GameTextTable.viewLabel, 0, this);
        dropButton = new ButtonWidget(GameTextTable.updateLabel, 1, this);
        // Without a pointer, the keys reach view and refresh through the center and left slots.
        if (!GameCanvas.hasPointerEvents) {
            centerWidget = useButton;
            leftWidget = dropButton;
        }

        topWidget = useButton;
    }

    public final void reset24() {
        flashTimer = 0;
    }

    public final void handleDrag(int var1, int var2) {
        switch (var1) {
            case 0:
                // Only a selection inside the list opens a screen.
                if (selectedIndex >= 0 && selectedIndex < items.size()) {
                    Message var3 = (Message) items.get(selectedIndex);
                    GameCanvas.setOverlay(new MemberScreen(var3));
                }
                break;
            case 1:
                PacketSender3.getInstance().sendByte19((byte) 2);
                // The list is hidden for 40 ticks. reset() takes one tick off per call.
                flashTimer = 40;
        }

    }

    public ItemListPanel(String var1) {
        super(var1, (byte) 4);
    }

    //-- Widget Method
    public final void drawInfo(Painter var1) {
        var1.setClip(x - shadowWidth, y - 2, width + (shadowWidth << 1), height + 2);
        var1.translate(0, -scrollBar.targetOffset);
        int var2 = items != null ? items.size() : 0;
        // While the timer runs, the animation advances a frame every 6 frames, and the list and
        // super.drawInfo are skipped.
        if (flashTimer > 0) {
            PopupPanel.animation.drawFrame(GameCanvas.frameCounter / 6 % PopupPanel.animation.frameCount, x + width / 2, y + height / 2, 0, 3, var1);
        } else {
            for (var2 = 0; var2 < items.size(); ++var2) {
                int var3 = y + var2 * rowHeight;
                Message var4 = (Message) items.get(var2);
                int var5 = x - 2;
                int var6 = width + 4;
                int var7 = var3;
                int var8 = var5;
                Message var10 = var4;
                Painter var11 = var1;
                // A null item leaves its row empty but keeps its place.
                if (var10 != null) {
                    InterfaceDrawer.drawSlotFrame(var11, var8, var7, var6 - 1, 40, (byte) 1, 3);
                    InterfaceDrawer.drawSlotFrame(var11, var8 + 45, var7 + 2, var6 - 42 - 10, 14, (byte) 1, 1);
                    Fonts.largeFont.drawText(var11, var10.altName, var8 + 45 + (var6 - 52) / 2, var7 + 3, 2);
                    Fonts.mediumFont.drawText(var11, var10.name, var8 + 45 + (var6 - 52) / 2, var7 + 3 + 19, 2);
                    var11.drawImage(InterfaceDrawer.portraitFrame, var8 + 4 + 16, var7 + 4 + 16, 3);
                    Creature4.drawWearings(var11, var10.red, var10.green, var10.blue, var8 + 2 + 16, var7 + 54, 0);
                    InterfaceDrawer.iconSprites.drawFrame(var10.prevKind, var8 + 45 + (var6 - 52) / 10, var7 + 3 + 19 + 6, 0, 3, var11);
                    var11.drawImage(InterfaceDrawer.countIcon, var8 + 45 + ((var6 - 52) / 5 << 2) + 5, var7 + 3 + 19 - 5, 0);
                    Fonts.mediumFont.drawText(var11, new StringBuffer(String.valueOf(var10.posZ)).toString(), var8 + 45 + ((var6 - 52) / 5 << 2) + 18, var7 + 3 + 19 + 2, 2);
                }
            }

            super.drawInfo(var1);
        }
    }

    //-- Core Method
    public final void reset() {
        scrollBar.applyMomentum();
        if (flashTimer > 0) {
            --flashTimer;
        }

    }

    //-- Widget Method
    public final void activateCurrent() {
        int var1 = selectedIndex;
        if (GameCanvas.keyPressed[2]) {
            GameCanvas.clearKeyPressedAt(2);
            if (selectedIndex > 0) {
                --selectedIndex;
            }
        } else if (GameCanvas.keyPressed[8]) {
            GameCanvas.clearKeyPressedAt(8);
            if (selectedIndex < items.size() - 1) {
                ++selectedIndex;
            }
        }

        if (var1 != selectedIndex) {
            // Keeps the selection a quarter of the height below the top. Index 3 with height 200
            // gives 144 - 50 = 94.
            scrollBar.setOffset(selectedIndex * rowHeight - height / 4);
        }

        super.activateCurrent();
        activateLower();
    }

    //-- Widget Method
    public final void updateWidgets() {
        scrollBar.updateDragPrimary();
        if (GameCanvas.pointerClicked && items.size() > 0 && GameCanvas.pointerIn(x, y, width, height)) {
            // Any tap inside the panel is consumed, even below the last row.
            GameCanvas.pointerClicked = false;
            int var1;
            // Tapped row in list coordinates. With offset 60, a tap 30 pixels below y gives 90 /
            // 48 = 1.
            if ((var1 = (GameCanvas.pointerY - y + scrollBar.targetOffset) / rowHeight) >= 0 && var1 < items.size()) {
                selectedIndex = var1;
                useButton.activate();
            }
        }

        // pulling the list down past one row requests a refresh
        if (GameCanvas.pointerReleased && scrollBar.targetOffset < -rowHeight && flashTimer <= 0) {
            dropButton.activate();
            GameCanvas.pointerReleased = false;
        }

    }

    public static void clears() {
        items = null;
        flashTimer = 0;
    }

    public static void cinitclone() {
        Loader.progress(133);
        initEntries();
    }
}
