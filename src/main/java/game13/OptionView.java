/*
 * Shows a list of entries, each with a mark box and a second line naming a map. Its two buttons
 * send a byte through MessageSender: 1 for ready and 2 for cancel, and cancel also enters the
 * client state. The static useAltLabel switches the first button's label to start when an instance
 * is built.
 */
package game13;

public final class OptionView extends SelectionWindow
{
    private Widget firstButton;
    private Widget secondButton;
    public static ObjectList sharedEntries;
    public static boolean useAltLabel;
    public static OptionView instance;

    static
    {
        Static.regClass(114);
        cinitclone();
    }
    
    public static void resetStatics()
    {
        sharedEntries = new ObjectList((byte)0);
        useAltLabel = false;
    }

    public static void cinitclone()
    {
        ClassInit.ensure(98);
        resetStatics();
    }
    
    public OptionView(ObjectList items, String subtitle)
    {
        super((byte)-4, items, subtitle, 180, 180);
        
        firstButton = new Widget(GameStrings.ready, 0, this);
        secondButton = new Widget(GameStrings.cancel, 1, this);

        // The inherited controls are removed, so that only these two buttons are laid out and
        // drawn.
        controls.clear();
        
        if(useAltLabel)
            firstButton.text = GameStrings.start;
        
        overlay = null;
        controls.add(firstButton);
        controls.add(secondButton);
        
        layoutItems(0, controls);
    }
    
    public final void onDrag(int button, int item)
    {
        switch(button)
        {
        case 0:
            MessageSender.getInstance().sendByteWithShop((byte)1);            
            break;
            
        case 1:
            MessageSender.getInstance().sendByteWithShop((byte)2);
            GameScreen3.clientState.enter();
            break;
            
        default:
            super.onDrag(button, item);
            break;
        }

    }
    
    public final void paintRow(GfxContext context, ChatEntry item, int x, int y, int slot, int width)
    {
        String labelText = item.name;

        // A non-negative slot is appended to the label, for example "name - 2".
        if(item.slot >= 0)
            labelText = new StringBuffer(String.valueOf(labelText)).append(" - ").append(item.slot)
                                                                   .toString();

        context.drawImage(PanelPainter.markBoxImage, x + 8, y + 6, 3);

        // State 1 draws icon 2 over the mark box and state 2 draws icon 1; any other state leaves
        // the box empty.
        if(item.state == 1)        
            PanelPainter.markIcons.drawIcon(2, x + 8, y + 6, 0, 3, context);
        
        if(item.state == 2)        
            PanelPainter.markIcons.drawIcon(1, x + 8, y + 6, 0, 3, context);
                
        PanelPainter.drawPlainText(context, labelText, x + 20, y);
        Fonts.FontRenderer.drawString(context, GameMap.getName(item.groupId), x + indent, y + 17, 0);
    }

    public static void clears()
    {
        sharedEntries = null;
        useAltLabel = false;
        instance = null;
    }
}
