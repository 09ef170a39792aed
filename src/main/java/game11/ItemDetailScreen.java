/*
 * A friend-list dialog, shared as one lazily built instance over Hero2.itemList, that draws each
 * SocialEntry row and sends friend commands through CommandSender. Selecting or confirming opens a
 * titled options menu whose extra button sends command 1 with the chosen entry's uid. The
 * always-present button sends command 2 with 0. Other actions fall through to SelectionDialog.
 */
package game11;

public final class ItemDetailScreen extends SelectionDialog {

    private Button primaryButton = new Button(GameText.deleteFriendLabel, 10, this);
    private Button secondaryButton = new Button(GameText.updateLabel, 11, this);
    private static ItemDetailScreen instance;
    public static boolean initialized;

    public static void resetInitialized() {
        initialized = false;
    }

    public static void cinitclone() {
        IntList.add(88);
        resetInitialized();
    }

    /**
     * The first call builds the dialog from Hero2.itemList. Later calls return that same object
     * until clears() drops it.
     */
    public static ItemDetailScreen getInstance() {
        if (instance == null) {
            instance = new ItemDetailScreen(Hero2.itemList);
        }
        return instance;
    }

    private ItemDetailScreen(ObjectList items) {
        super((byte) -2, items, GameText.friendListLabel, 200, 180);
        // Clearing first lets the button set depend only on input mode. Touch devices get the
        // update button, and the input field becomes the touch target. Key devices get the confirm
        // button and the input field as normal widgets.
        widgets.clear();
        if (!MainCanvas.hasPointerEvents) {
            widgets.add(confirmButton);
        } else {
            widgets.add(secondaryButton);
        }
        if (MainCanvas.hasPointerEvents) {
            touchInput = inputField;
        } else {
            widgets.add(inputField);
        }
        searchField = inputField;
        acceptButton = confirmButton;
        cancelButton = confirmButton;
        focusRow = 0;
        initFromData(0, widgets);
    }

    /**
     * Action 10 is a no-op until onSelect or onConfirm has stored selectedEntry.
     */
    public final void onClick(int actionId, int data) {
        switch (actionId) {
            case 10:
                if (selectedEntry != null) {
                    CommandSender.getInstance().sendByteInt((byte) 1, selectedEntry.uid);
                }
                return;

            case 11:
                CommandSender.getInstance().sendByteInt((byte) 2, 0);
                return;

            default:
                super.onClick(actionId, data);
                return;
        }
    }

    public final void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        if (selectedRow < 0 || selectedRow >= entries.size()) {
            return;
        }
        selectedEntry = (SocialEntry) entries.get(selectedRow);
        // Rows that are empty, out of range, or the local player's own entry open no menu, so
        // command 1 is never offered for oneself.
        if (selectedEntry == null || selectedEntry.uid == Actor.localPlayer.playerId) {
            return;
        }
        ObjectList options = new ObjectList();
        options.add(selectButton);
        options.add(deleteButton);
        options.add(primaryButton);
        options.add(closeButton);
        MainCanvas.tutorialPanel.openOptions(options, 2, selectedEntry.name);
    }

    /**
     * The update button is added last and outside the row check, so the menu opens with at least
     * that button even when the list is empty.
     */
    public final void onConfirm() {
        ObjectList options = new ObjectList();
        String title = GameText.menuLabel;
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selectedEntry = (SocialEntry) entries.get(selectedRow);
            if (selectedEntry != null) {
                options.add(selectButton);
                options.add(deleteButton);
                options.add(primaryButton);
                options.add(closeButton);
                title = selectedEntry.name;
            }
        }
        options.add(secondaryButton);
        MainCanvas.tutorialPanel.openOptions(options, 2, title);
    }

    public final void drawEntry(Painter p, SocialEntry entry, int x, int y, int row, int rowWidth) {
        if (entry == null) {
            return;
        }
        String displayText = entry.name;
        // A negative posZ hides the level. For example, name "Ann" with posZ 5 shows "Ann - "
        // followed by the level label, a space and "5".
        if (entry.posZ >= 0) {
            displayText = new StringBuffer(String.valueOf(displayText)).append(" - ").append(GameText.levelShortLabel).append(" ").append(entry.posZ).toString();
        }
        InterfaceDrawer.cachedFontJ.drawFrame(entry.slot, x + 25, y + 5, 0, 3, p);
        Fonts.smallFont.drawString(p, displayText, x + 30, y, 0);
        Fonts.FontRenderer.drawString(p, entry.previousName, x + 25, y + MainCanvas.lineHeight, 0);
        Actor.drawComposite(p, entry.styleA, entry.styleB, entry.styleC, x + 10, y + rowSpacing / 2 + 32, 0);
    }

    public static void clears() {
        initialized = false;
        instance = null;
    }

    static {
        Static.regClass(113);
        ItemDetailScreen.cinitclone();
    }
}
