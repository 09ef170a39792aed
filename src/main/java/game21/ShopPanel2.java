/*
 * Shows the friend list as a single shared panel, created on the first getInstance call from
 * PlayerUnit.unusedListB and discarded by clears. Its two extra widgets send int-keyed messages.
 * Action 10 sends code 1 with the selected entry's uid, action 11 sends code 2 with 0, and all
 * other actions go to MenuDialog. onUse and onSelect fill the side menu with actions for the entry
 * under the cursor. drawEntry draws each friend row with a status frame, name, label and avatar.
 */
package game21;

public final class ShopPanel2 extends game21.MenuDialog
{
    public static boolean loaded;
    private game21.Widget buyButton;
    private game21.Widget closeButton22;
    private static game21.ShopPanel2 instance;
    
    public static void initFlags() {
        game21.ShopPanel2.loaded = false;
    }
    
    public static void initClassState() {
        game21.Loader.register(88);
        initFlags();
    }
    
    public static game21.ShopPanel2 getInstance() {
        if (game21.ShopPanel2.instance == null) {
            return game21.ShopPanel2.instance = new game21.ShopPanel2(game21.PlayerUnit.unusedListB);
        }
        return game21.ShopPanel2.instance;
    }
    
    /**
     * Private, so panels are built only through getInstance.
     */
    private ShopPanel2(final game21.ObjectList list) {
        super((byte)(-2), list, game21.TextResources.FriendListLabel, 200, 180);
        this.buyButton = new game21.Widget(game21.TextResources.RemoveFriendLabel, 10, this);
        this.closeButton22 = new game21.Widget(game21.TextResources.UpdateLabel, 11, this);
        this.buttons.clear();
        // Without pointer events, both the ok button and the input field sit in the button row.
        // With pointer events, the update widget is in the row and the input field is drawn
        // separately as the extra button.
        if (!game21.MainCanvas.hasPointerEvents) {
            this.buttons.add(this.okButton);
        }
        else {
            this.buttons.add(this.closeButton22);
        }
        if (game21.MainCanvas.hasPointerEvents) {
            this.extraButton = this.inputField;
        }
        else {
            this.buttons.add(this.inputField);
        }
        // Focus neighbours for key navigation: down leads to the input field, and sideways and up
        // lead to the ok button.
        this.lowerButton = this.inputField;
        this.lowerSideButton = this.okButton;
        this.upperButton = this.okButton;
        this.focusIndex = 0;
        this.layoutButtons(0, this.buttons);
    }
    
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case 10: {
                // With no entry selected, the remove action sends nothing.
                if (this.selectedItem != null) {
                    game21.MessageSender.getInstance().sendByteInt((byte)1, this.selectedItem.uid);
                    break;
                }
                break;
            }
            case 11: {
                game21.MessageSender.getInstance().sendByteInt((byte)2, 0);
                break;
            }
            default: {
                super.onRelease(n, n2);
                break;
            }
        }
    }
    
    public final void onUse() {
        if (this.items.size() == 0) {
            return;
        }
        // Indexes here are absolute rather than page-relative, so the cursor is range-checked
        // before items is read.
        if (this.selectedIndex < 0 || this.selectedIndex >= this.items.size()) {
            return;
        }
        this.selectedItem = (game21.SocialEntry)this.items.get(this.selectedIndex);
        // No menu opens for the local player's own entry, whose uid equals the player's id.
        if (this.selectedItem != null && this.selectedItem.uid != game21.BattleScreen.localPlayer.id) {
            final game21.ObjectList list;
            (list = new game21.ObjectList()).add(this.useButton);
            list.add(this.dropButton);
            list.add(this.buyButton);
            list.add(this.closeButton);
            game21.MainCanvas.rightPanel.addMenu(list, 2, this.selectedItem.name);
        }
    }
    
    public final void onSelect() {
        final game21.ObjectList list = new game21.ObjectList();
        String text = game21.TextResources.MenuLabel;
        if (this.selectedIndex >= 0 && this.selectedIndex < this.items.size()) {
            this.selectedItem = (game21.SocialEntry)this.items.get(this.selectedIndex);
            if (this.selectedItem != null) {
                list.add(this.useButton);
                list.add(this.dropButton);
                list.add(this.buyButton);
                list.add(this.closeButton);
                text = this.selectedItem.name;
            }
        }
        // The update widget is always offered under the plain menu label, even with no valid
        // selection.
        list.add(this.closeButton22);
        game21.MainCanvas.rightPanel.addMenu(list, 2, text);
    }
    
    public final void drawEntry(final game21.Painter painter, final game21.SocialEntry socialEntry, final int n, int n2, final int n3, final int n4) {
        if (socialEntry == null) {
            return;
        }
        String s = socialEntry.name;
        if (socialEntry.slot >= 0) {
            // A non-negative slot is shown with the level abbreviation, so slot 5 gives "name - ",
            // then the abbreviation, a space and 5.
            s = new StringBuffer(String.valueOf(s)).append(" - ").append(game21.TextResources.LevelAbbrev).append(" ").append(socialEntry.slot).toString();
        }
        // prevMode is used directly as the texture frame index.
        game21.PanelRenderer.spareTexture77.draw(socialEntry.prevMode, n + 25, n2 + 5, 0, 3, painter);
        game21.Fonts.bodyFont.drawString(painter, s, n + 30, n2, 0);
        game21.Fonts.caps.drawString(painter, socialEntry.label, n + 25, n2 + game21.MainCanvas.rowHeight, 0);
        final int n5 = 10;
        // The avatar is placed half a row below the text and 10 pixels from the left.
        n2 += this.rowHeight / 2;
        game21.Character.drawAvatar(painter, socialEntry.offsetX, socialEntry.offsetY, socialEntry.offsetZ, n + n5, n2 + 32, 0);
    }
    
    public static void clears() {
        // Resets both fields so the next getInstance call builds a fresh panel over the list.
        game21.ShopPanel2.loaded = false;
        game21.ShopPanel2.instance = null;
    }
    
    static {
        game21.Static.regClass(113);
        initClassState();
    }
}
