/*
 * A list screen of ChatMessage entries built on ItemListScreen, which owns selection, scrolling
 * and input, while this class supplies the row drawing and the prompts. Each row shows a state
 * icon, the sender with an optional level suffix, the message text and a hue bar. onOpen and
 * onConfirm build button lists for PirateGame.dialog3.openPrompt. An extra button with id 14
 * activates the world screen's buttonTrade2 and sets showingImage, so the base render shows a
 * spinner instead of rows.
 */
package game26;

public final class CharacterListScreen extends ItemListScreen {

    private ActionButton actionButton6;

    public CharacterListScreen(byte b, ObjectList objectlist, String s) {
        super(b, objectlist, s, 200, 180);
        // Id 14 is handled in this class's onRelease, and every other id falls through to
        // ItemListScreen.onRelease.
        actionButton6 = new ActionButton(Strings.updateLabel, 14, this);
    }

    public final void onRelease(int i, int j) {
        switch (i) {
            case 14:
                PirateGame.worldScreen.buttonTrade2.activate();
                // showingImage makes ItemListScreen.render draw the animated spinner in place of
                // the list.
                showingImage = true;
                return;
        }
        super.onRelease(i, j);
    }

    public final void onConfirm() {
        // With no entries, entries.get(selectedRow) would have no row to return, so confirm does
        // nothing.
        if (entries.size() == 0) {
            return;
        }
        selectedEntry = (ChatMessage)entries.get(selectedRow);
        // The entry whose messageId equals the session's selfId gets no prompt.
        if (selectedEntry != null && selectedEntry.messageId != GameScene2.session.selfId) {
            ObjectList objectlist = new ObjectList();
            objectlist.add(actionButton);
            objectlist.add(closeButton);
            if (objectlist.size() > 0) {
                PirateGame.dialog3.openPrompt(objectlist, 2, selectedEntry.sender);
            }
        }
    }

    public final void onOpen() {
        ObjectList objectlist = new ObjectList();
        String s = Strings.menuLabel;
        if (entries.size() > 0) {
            selectedEntry = (ChatMessage)entries.get(selectedRow);
            // Without pointer events, the selected entry's action button joins the menu and the
            // sender becomes the prompt title; with pointer events the title stays menuLabel.
            if (selectedEntry != null && !PirateGame.hasPointerEvents) {
                objectlist.add(actionButton);
                s = selectedEntry.sender;
            }
        }
        objectlist.add(actionButton6);
        if (!PirateGame.hasPointerEvents) {
            objectlist.add(closeButton);
        }
        PirateGame.dialog3.openPrompt(objectlist, 2, s);
    }

    public final void drawEntry(GraphicsWrapper g, ChatMessage chatmessage, int i, int j, int k, int l) {
        if (chatmessage == null) {
            return;
        }
        String s = chatmessage.sender;
        // A negative posIndex means no suffix; sender X with posIndex 7 is shown as "X - " +
        // levelShortLabel + " 7".
        if (chatmessage.posIndex >= 0) {
            s = (new StringBuffer()).append(s).append(" - ").append(Strings.levelShortLabel).append(" ").append(chatmessage.posIndex).toString();
        }
        InterfaceDrawer.stateIcons.drawFrames(chatmessage.state, i + 25, j + 5, 0, 3, g);
        Fonts.labelFont.drawText(g, s, i + 30, j, 0);
        Fonts.FontRenderer.drawText(g, chatmessage.text, i + 25, j + PirateGame.lineHeight, 0);
        // With the base padding of 34, the bar's y works out to j + 17 - 2 + 34 = j + 49.
        Character2.drawHueBar(g, chatmessage.hue, chatmessage.saturation, chatmessage.brightness, i + 10, (j + padding / 2) - 2 + 34, 0);
    }

    public static CharacterListScreen instance;

    public static void initStatics() {
    }

    static {
        Static.regClass(111);
        initClass();
    }

    public static void initClass() {
        Loader.addValue(76);
        initStatics();
    }

    public static void clearStatics() {
        // Only the shared instance reference is cleared; initStatics sets nothing.
        instance = null;
    }
}
