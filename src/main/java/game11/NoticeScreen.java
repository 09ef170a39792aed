/*
 * A two-button notice dialog whose buttons send CommandSender.sendByteWithItem with 1 or 2. The
 * second button also resets the game scene. The static flag useAlternateLabel is read once, when a
 * dialog is built, to relabel the first button.
 */
package game11;

public final class NoticeScreen extends SelectionDialog {

    private Button closeButton3 = new Button(GameText.readyLabel, 0, this);
    private Button okButton = new Button(GameText.cancelLabel, 1, this);
    public static ObjectList cachedMessages;
    public static boolean useAlternateLabel;
    public static NoticeScreen instance;

    public static void resetStatics() {
        cachedMessages = new ObjectList((byte) 0);
        useAlternateLabel = false;
    }

    public static void cinitclone() {
        IntList.add(98);
        resetStatics();
    }

    public NoticeScreen(ObjectList items, String title) {
        super((byte) -4, items, title, 180, 180);
        widgets.clear();
        if (useAlternateLabel) {
            closeButton3.label = GameText.startLabel;
        }
        // With no touch input and only these two widgets, the dialog offers no text entry.
        touchInput = null;
        widgets.add(closeButton3);
        widgets.add(okButton);
        initFromData(0, widgets);
    }

    public final void onClick(int actionId, int data) {
        switch (actionId) {
            case 0:
                CommandSender.getInstance().sendByteWithItem((byte) 1);
                return;

            case 1:
                CommandSender.getInstance().sendByteWithItem((byte) 2);
                // The scene is reset only after command 2 is queued.
                MainCanvas.gameState.resetScene();
                return;

            default:
                super.onClick(actionId, data);
                return;
        }
    }

    public final void drawEntry(Painter p, SocialEntry entry, int x, int y, int row, int rowWidth) {
        String displayText = entry.name;
        if (entry.posZ >= 0) {
            displayText = new StringBuffer(String.valueOf(displayText)).append(" - ").append(entry.posZ).toString();
        }
        p.drawIcon(InterfaceDrawer.starIcon, x + 8, y + 6, 3);
        // Slot 1 overlays frame 2 and slot 2 overlays frame 1 on the star icon. Other slots show
        // the plain star.
        if (entry.slot == 1) {
            InterfaceDrawer.cachedFontG.drawFrame(2, x + 8, y + 6, 0, 3, p);
        }
        if (entry.slot == 2) {
            InterfaceDrawer.cachedFontG.drawFrame(1, x + 8, y + 6, 0, 3, p);
        }
        InterfaceDrawer.drawText(p, displayText, x + 20, y);
        Fonts.FontRenderer.drawString(p, MapRegion.getName(entry.world), x + padding, y + 17, 0);
    }

    /**
     * Unlike resetStatics, this leaves cachedMessages null rather than empty.
     */
    public static void clears() {
        cachedMessages = null;
        useAlternateLabel = false;
        instance = null;
    }

    static {
        Static.regClass(114);
        NoticeScreen.cinitclone();
    }
}
