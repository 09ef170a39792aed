/*
 * Shows one list window over Player2.itemList, built lazily, with per-entry actions and an update
 * request sent through GameMessageSender. getInstance creates the window on first use and reuses
 * it until clearStatics drops the reference. The bottom row and the overlay depend on touch input.
 * Selection indexes entries directly, with no paging.
 */
package game23;

public final class RecordListView extends ListWindow {

    public static boolean ready;
    private Button useItemButton;
        
    private Button dropButton7;

    private static RecordListView instance;

    static {
        Static.regClass(113);
        initClass();
    }

    public static void resetFlags() {
        ready = false;
    }
    
    public static void initClass() {
        IntCollector.add(88);
        resetFlags();
    }

    public static RecordListView getInstance() {
        if (instance == null) {
            // Player2.itemList is captured only when the window is first created; later calls
            // return that same window.
            return instance = new RecordListView(Player2.itemList);
        }
        return instance;
    }

    private RecordListView(ObjectList items) {
        super((byte) -2, items, GameText.friendListLabel, 200, 180);

        useItemButton = new Button(GameText.deleteFriendLabel, 10, this);
        dropButton7 = new Button(GameText.updateLabel, 11, this);
       
        
        // Touch devices get the update button in the row and the close button as an overlay; other
        // devices get the ok and close buttons.
        buttons.clear();
        if (!GameCanvas.touchEnabled) {
            buttons.add(okButton);
        } else {
            buttons.add(dropButton7);
        }
        
        if (GameCanvas.touchEnabled) {
            overlay = closeButton;
        } else {
            buttons.add(closeButton);
        }
        slot3 = closeButton;
        slot4 = okButton;
        slot5 = okButton;
        buttonIndex = 0;
        layoutItems(0, buttons);
    }

  
    public void onRelease(int x, int y) {
        switch (x) {
            case 10:
                if (selectedEntry != null) {
                    // Code 10 sends action 1 with the selected entry's id; it sends nothing when
                    // no entry is selected.
                    GameMessageSender.getInstance().sendByteInt((byte) 1, selectedEntry.id);
                }
                return;
           
            case 11:
                // Code 11 sends action 2 with 0 and needs no selection.
                GameMessageSender.getInstance().sendByteInt((byte) 2, 0);
                return;
           
        }
        super.onRelease(x, y);
        return;
    }

    
    public void onSelect() {
        if (entries.size() == 0) {
            return;
        }
        // Bounds are checked against the whole list, since rows map straight to entries.
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selectedEntry = (Notice) entries.get(selectedRow);
            // no actions are offered on the local player's own row
            if (selectedEntry != null && selectedEntry.id != GameScreen2.localPlayer.id) {
                ObjectList list;
                (list = new ObjectList()).add(useButton);
                list.add(dropButton);
                list.add(useItemButton);
                list.add(cancelButton);
                GameCanvas.tipBox.showTip(list, 2, selectedEntry.title);
            }
        }
    }

    
    public void onConfirm() {
        ObjectList list = new ObjectList();
        String text = GameText.menuLabel;
        if (selectedRow >= 0 && selectedRow < entries.size()) {
            selectedEntry = (Notice) entries.get(selectedRow);
            if (selectedEntry != null) {
                list.add(useButton);
                list.add(dropButton);
                list.add(useItemButton);
                list.add(cancelButton);
                text = selectedEntry.title;
            }
        }
        
        // The update button is added even with nothing selected, so the menu is never empty.
        list.add(dropButton7);
        GameCanvas.tipBox.showTip(list, 2, text);        
    }

   
    public void drawEntry(ScaledGraphics c, Notice entry, int x, int y, int row, int width) {
        if (entry == null) {
            return;
        }
        String text = entry.title;
        if (entry.index >= 0) {
            // Example: an index of 5 yields the title, " - ", levelAbbrLabel and " 5"; a negative
            // index shows the title alone.
            text = new StringBuffer(String.valueOf(text)).append(" - ").append(GameText.levelAbbrLabel).append(" ").append(entry.index).toString();
        }
        
        PanelRenderer.textFormat77.draw(entry.prevKind, x + 25, y + 5, 0, 3, c);
       
        FontRenderer.baseFont.drawString(c, text, x + 30, y, 0);
      
        FontRenderer.smallFont.drawString(c, entry.subtitle, x + 25, y + GameCanvas.lineHeight, 0);
        // The avatar takes its three parts from the entry's width, height and depth fields.
        Character2.drawAvatar(c, entry.width, entry.height, entry.depth, x + 10, y + gap / 2 + 32, 0);
    }

    public static void clearStatics() {
        ready = false;
        // Clearing instance makes the next getInstance build a fresh window.
        instance = null;
    }
}
