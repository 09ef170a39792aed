/*
 * Shows a two-button dialog over a list of social entries and turns each button press into a shop
 * message to the server. The constructor replaces the inherited buttons with a confirm widget and
 * a cancel widget. Their action ids 0 and 1 are what onRelease switches on, and every other id
 * goes to MenuDialog. drawEntry renders each row with an icon, a mode overlay, the entry's name
 * and its world name. The static list, compact flag and instance are set up by initFields and
 * wiped by clears.
 */
package game21;

public final class MessagePanel extends game21.MenuDialog
{
    private game21.Widget firstButton;
    private game21.Widget secondButton;
    public static game21.ObjectList list;
    public static boolean compact;
    public static game21.MessagePanel instance;
    
    public MessagePanel(final game21.ObjectList list, final String s) {
        super((byte)(-4), list, s, 180, 180);
        this.firstButton = new game21.Widget(game21.TextResources.ReadyLabel, 0, this);
        this.secondButton = new game21.Widget(game21.TextResources.CancelLabel, 1, this);
        // Inherited buttons are dropped so that only the two widgets below are laid out, with the
        // confirm widget first.
        this.buttons.clear();
        // When compact is set, the confirm button keeps action 0 but shows the start label instead
        // of the ready label.
        if (game21.MessagePanel.compact) {
            this.firstButton.text = game21.TextResources.StartLabel;
        }
        this.extraButton = null;
        this.buttons.add(this.firstButton);
        this.buttons.add(this.secondButton);
        this.layoutButtons(0, this.buttons);
    }
    
    public final void onRelease(final int n, final int n2) {
        switch (n) {
            case 0: {
                game21.MessageSender.getInstance().sendByteShop((byte)1);
                break;
            }
            case 1: {
                game21.MessageSender.getInstance().sendByteShop((byte)2);
                // Cancel sends code 2 and then resets the game screen, so the reset always follows
                // the message.
                game21.MainCanvas.gameState.resetScreen();
                break;
            }
            default: {
                super.onRelease(n, n2);
                break;
            }
        }
    }
    
    public final void drawEntry(final game21.Painter painter, final game21.SocialEntry socialEntry, int n, final int n2, final int n3, final int n4) {
        String s = socialEntry.name;
        if (socialEntry.slot >= 0) {
            // A non-negative slot is appended, so slot 3 gives "name - 3"; a negative slot leaves
            // the bare name.
            s = new StringBuffer(String.valueOf(s)).append(" - ").append(socialEntry.slot).toString();
        }
        painter.drawImage(game21.PanelRenderer.spareSprite23, n + 8, n2 + 6, 3);
        // prevMode 1 overlays frame 2 and prevMode 2 overlays frame 1 of the same texture at the
        // icon's position; any other mode shows the icon alone.
        if (socialEntry.prevMode == 1) {
            game21.PanelRenderer.spareTexture74.draw(2, n + 8, n2 + 6, 0, 3, painter);
        }
        if (socialEntry.prevMode == 2) {
            game21.PanelRenderer.spareTexture74.draw(1, n + 8, n2 + 6, 0, 3, painter);
        }
        final String s2 = s;
        game21.PanelRenderer.drawBoldText(painter, s2, n + 20, n2);
        game21.Fonts.caps.drawString(painter, game21.MapRegion.getName(socialEntry.worldId), n + game21.PanelRenderer.gap5, n2 + 17, 0);
    }
    
    public static void initFields() {
        game21.MessagePanel.list = new game21.ObjectList((byte)0);
        game21.MessagePanel.compact = false;
    }
    
    public static void clears() {
        game21.MessagePanel.list = null;
        game21.MessagePanel.compact = false;
        game21.MessagePanel.instance = null;
    }
    
    public static void initClassState() {
        game21.Loader.register(98);
        initFields();
    }
    
    static {
        game21.Static.regClass(114);
        initClassState();
    }
}
