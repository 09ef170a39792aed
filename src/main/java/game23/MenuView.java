/*
 * Shows a list of Notice entries with a ready/start button and a cancel button, each sending a
 * byte through sendByteWithShop. The static highlight flag, read only in the constructor, switches
 * the first button's label to startLabel. resetStatics and clearStatics both clear it.
 */
package game23;

public final class MenuView extends ListWindow {

    private Button startButton;
    private Button exitButton;
    public static ObjectList entries16;
    public static boolean highlight;
    public static MenuView instance;

    static {
        Static.regClass(114);
        initClass();
    }

    public static void resetStatics() {
        entries16 = new ObjectList((byte) 0);
        highlight = false;
    }
    
    public static void initClass() {
        IntCollector.add(98);
        resetStatics();
    }

    public MenuView(ObjectList items, String title) {
        super((byte) -4, items, title, 180, 180);
        startButton = new Button(GameText.readyLabel, 0, this);
        exitButton = new Button(GameText.cancelLabel, 1, this);
        
        // Inherited buttons are discarded so only start and cancel appear, and the overlay is
        // removed.
        buttons.clear();
        if (highlight) {
            startButton.label = GameText.startLabel;
        }
        overlay = null;
        buttons.add(startButton);
        buttons.add(exitButton);
        layoutItems(0, buttons);
    }

    public void onRelease(int x, int y) {
        switch (x) {
            case 0:
                GameMessageSender.getInstance().sendByteWithShop((byte) 1);
                return;
            case 1:
                GameMessageSender.getInstance().sendByteWithShop((byte) 2);
                // Cancel also resets the state manager after sending 2.
                GameCanvas.stateManager.reset();
                return;
            
        }
        // Any other code falls back to the base window's handling.
        super.onRelease(x, y);
        return;
    }

   
    public void drawEntry(ScaledGraphics c, Notice entry, int x, int y, int row, int width) {
        String text = entry.title;
        // A non-negative index is appended, giving for example the title followed by " - 3".
        if (entry.index >= 0) {
            text = new StringBuffer(String.valueOf(text)).append(" - ").append(entry.index).toString();
        }
        c.drawImage(PanelRenderer.sprite23, x + 8, y + 6, 3);
        // prevKind 1 or 2 draws frame 2 or frame 1 of textFormat74 over the base sprite; other
        // values draw only the sprite.
        if (entry.prevKind == 1) {
            PanelRenderer.textFormat74.draw(2, x + 8, y + 6, 0, 3, c);
        }
        if (entry.prevKind == 2) {
            PanelRenderer.textFormat74.draw(1, x + 8, y + 6, 0, 3, c);
        }
        PanelRenderer.drawTextOutlined(c, text, x + 20, y);
        FontRenderer.smallFont.drawString(c, TileMap.getName(entry.tier), x + indent, y + 17, 0);
    }

    public static void clearStatics() {
        entries16 = null;
        highlight = false;
        instance = null;
    }
}
