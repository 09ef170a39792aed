/*
 * Runs a character-creation screen: the player types a name into a text field and picks one of
 * five classes, and the create action sends the name with the chosen class and two of its
 * appearance values through MessageSender. One shared instance is built lazily by getInstance and
 * dropped by clears. The current choice lives in a single RemotePlayer preview, selected. Each
 * input path (the action-2 cycle, up and down key holds in activateSlot, and taps on the side list
 * in drawSlotIcons) sets its type and then calls setupItem to refresh its appearance values and
 * description. drawPanel paints the five class rows with the current one highlighted, then the
 * text field and the large preview.
 */
package game13;

public final class MenuScreen extends Screen
{

    /**
     * Shared instance returned by getInstance; null until the first call and again after clears.
     */
    public static MenuScreen instance;

    /**
     * Text field holding the typed name; its text is sent by action 0, emptied in linkPrevious and
     * cleared in reset.
     */
    private Menu inputField;

    private Button leftKey;

    private Button rightKey;

    /**
     * Y of the text field, 55 pixels above the bottom of the screen; the preview built in
     * linkPrevious stands 10 pixels above it.
     */
    private int panelHeight8;

    /**
     * Preview whose type is the current class choice. It is set in the constructor and replaced in
     * linkPrevious, and every draw and input method reads it.
     */
    private RemotePlayer selected;

    /**
     * Five fixed previews for classes 1 to 5 in order, so row i of the drawn list holds class i +
     * 1.
     */
    private ObjectList items;

    /**
     * Row pitch in pixels of the class list, used both to draw the rows and to map a tap's y back
     * to a row.
     */
    private int itemHeight;

    private static short[][] keyTable;

    static
    {
        Static.regClass(96);
        MenuScreen.initStatics();
    }

    public static void initKeyTable()
    {
        keyTable = (new short[][]
        {
            new short[]{1, 41}, new short[]{-1, 2, 42}, new short[]{3, 43}, new short[]{44, 4}, new short[]{45, 24}, new short[]{-1, 46, 25}, new short[]{47, 26}, new short[]{48, 27}, new short[]{49, 28}, new short[]{-1, 29, 50}, 
            new short[]{30, 51}, new short[]{31, 52}, new short[]{32, 53}, new short[]{-1, 33, 58}, new short[]{34, 55}, new short[]{35, 56}, new short[]{36, 57}, new short[]{-1, 37}, new short[]{38, 59}, new short[]{39, 60}
        });
    }

    public static void initStatics()
    {
        SiegeMap.addValueByVal(74);
        initKeyTable();
    }

    public static MenuScreen getInstance()
    {
        if (instance == null)
        {
            instance = new MenuScreen();
            return instance;
        }
        return instance;
    }

    public final void linkPrevious(Screen c)
    {
        super.linkPrevious(c);
        // Builds a fresh preview each time the screen is linked, so an earlier choice is not kept;
        // its class is picked at random and setupItem fills in the matching appearance.
        selected = new RemotePlayer((short) 0, (byte) 0, "", GameScreen2.centerX, panelHeight8 - 10);
        selected.type = (byte) MathUtil.randomRange(1, 6);
        selected = setupItem(selected, false);
        inputField.setText("");
    }

    public final void setModeTwo()
    {
        GameScreen3.scrollOffset = 2;
    }

    public MenuScreen()
    {
        super();
        items = new ObjectList((byte) 0);
        itemHeight = 30;
        panelHeight8 = GameScreen2.screenHeight - 55;
        // Centred field 80 pixels wide: x is centerX minus half the width.
        inputField = new Menu(GameScreen2.centerX - 40, panelHeight8, 80);
        inputField.setTitle(GameStrings.characterName);
        leftKey = new Button(GameStrings.create, 0, this);
        rightKey = new Button(GameStrings.back, 1, this);
        // Without pointer input the soft keys are wired to buttons: create in the centre, the
        // field's own button on the right and back on the left. With pointer input the two buttons
        // are placed side by side and also serve as the secondary and tertiary actions.
        if (!GameScreen3.hasPointerEvents)
        {
            // key-driven layout
            rightKey = PanelPainter.attachSlot(rightKey, 1);
            leftKey = PanelPainter.attachSlot(leftKey, 2);
            centerButton = leftKey;
            leftKey = PanelPainter.attachSlot(leftKey, 0);
            rightButton = inputField.button;
            leftButton = rightKey;
        }
        else
        {
            rightKey = PanelPainter.attachSlot(rightKey, 2);
            leftKey = PanelPainter.attachSlot(leftKey, 1);
            leftButton = leftKey;
            rightButton = rightKey;
            secondaryButton = rightKey;
            tertiaryButton = leftKey;
        }
        if (GameScreen3.isLayoutVisible())
        {
            inputField.setEnabled(true);
        }
        // Fills the list with classes 1 to 5; selected is left pointing at the class 5 preview
        // until linkPrevious replaces it.
        if (items.size() == 0)
        {
            // one preview entry per selectable class
            for (int j = 1; j < 6; j++)
            {
                selected = new RemotePlayer((short) 0, (byte) 0, "", 0, 0);
                selected.type = (byte) j;
                selected = setupItem(selected, false);
                items.add(selected);
            }
        }
    }

    public final void onDrag(int actionA, int actionB)
    {
        // Values 0 and 1 are the ids the create and back buttons were built with; 2 steps to the
        // next class.
        switch (actionA)
        {
            case 0: // '\0'
            {
                // An empty name is refused with a message instead of being sent.
                if (inputField.getText().length() > 0)
                {
                    MessageSender.getInstance().sendStringByteTwoShorts(inputField.getText(), selected.type, selected.actionA, selected.actionB);
                }
                else
                {
                    GameScreen3.showMessage(GameStrings.characterNameRequired);
                }
                break;
            }
            case 1: // '\001'
            {
                // Goes back by relinking the previous screen with its own previous, so its back
                // chain stays as it was; with no previous screen it enters slotA instead.
                if (previous != null)
                {
                    previous.linkPrevious(previous.previous);
                }
                else
                {
                    GameScreen3.slotA.enter();
                }
                break;
            }
            case 2: // '\002'
            {
                // Steps to the next class and wraps after 5: from 5 the type becomes 6, which is
                // above 5, so it resets to 1.
                selected.type++;
                if (selected.type > 5)
                {
                    selected.type = 1;
                }
                selected = setupItem(selected, false);
                break;
            }
            default:
            {
                break;
            }
        }
        // The base handler still runs for every action.
        super.onDrag(actionA, actionB);
    }

    public final void drawPanel(Graphics2 c)
    {
        if (GameScreen3.backdrop != null)
        {
            GameScreen3.backdrop.drawBackground(c);
            GameScreen3.backdrop.drawBorder(c);
            GameScreen3.backdrop.drawFrame(c);
        }
        for (int i = 0; i < items.size(); i++)
        {
            RemotePlayer c1 = (RemotePlayer) items.get(i);
            int j = 0;
            // Frame 1 of the border marks the row whose class matches the preview; the other rows
            // use frame 0.
            if (c1.type == selected.type)
            {
                j = 1;
            }
            // The border sprite is loaded on first use; on that pass no border is drawn for the
            // current row, and borders appear from the next frame.
            if (PanelPainter.borderSprite == null)
            {
                PanelPainter.borderSprite = new Sprite(SizedImage.loadScaled("/interface/border.png"), 26, 26);
            }
            else
            {
                // Rows are itemHeight apart and shifted by listOffset: with itemHeight 30, row 2
                // has its border at y 15 + 60 + listOffset = 75 + listOffset.
                PanelPainter.borderSprite.draw(j, itemHeight / 2, (itemHeight / 2 + i * itemHeight) + GameWorld.listOffset, 0, 3, c);
            }
            // The class entry sits 37 pixels lower than its border, for example at 112 +
            // listOffset for row 2 with itemHeight 30.
            Actor3.drawSlotEntry(c, c1.actionA, c1.actionB, c1.actionC, itemHeight / 2 + 2, ((37 + itemHeight / 2) + i * itemHeight) + GameWorld.listOffset, 2);
        }
        GameScreen3.drawPanel(c);
        inputField.draw(c);
        selected.drawLabel(c, selected.x);
        selected.drawSpriteAt(c, selected.x, selected.y, true);
        if (selected.speechBubble != null)
        {
            selected.speechBubble.draw(c);
        }
        super.drawPanel(c);
    }

    public final void reset()
    {
        inputField.clear();
        // Also puts a cooldown of 10 on the preview.
        selected.setCooldown(10);
        if (GameScreen3.backdrop != null)
        {
            GameScreen3.backdrop.update();
        }
    }

    public final void activateSlot()
    {
        // The class is read before the base call so that a change from a held key can be detected
        // by comparing against it.
        int i = selected.type;
        super.activateSlot();
        // Key 8 steps forward and key 2 back; each hold is cleared once used, so one press moves
        // one class.
        if (GameScreen3.keyHeld[8])
        {
            GameScreen3.clearKeyHold(8);
            i++;
        }
        else if (GameScreen3.keyHeld[2])
        {
            GameScreen3.clearKeyHold(2);
            i--;
        }
        if (i != selected.type)
        {
            // wrap around between classes 1 and 5
            if (i > 5)
            {
                selected.type = 1;
            }
            else if (i <= 0)
            {
                selected.type = 5;
            }
            else
            {
                selected.type = (byte) i;
            }
            // setupItem runs only when the class actually changed.
            selected = setupItem(selected, false);
        }
    }

    public final void drawSlotIcons()
    {
        inputField.draw();
        // A tap inside the list area, one itemHeight wide and five rows tall starting at
        // listOffset, picks a class.
        if (GameScreen3.isTappedIn(0, 0 + GameWorld.listOffset, itemHeight, 5 * itemHeight))
        {
            // Row from the tap's y: with listOffset 20, itemHeight 30 and pointerY 115, (115 - 20)
            // / 30 = 3, giving class 4. The clamp keeps a tap on the bottom edge on row 4.
            int i = (GameScreen3.pointerY - GameWorld.listOffset) / itemHeight;
            if (i > 4)
            {
                i = 4;
            }
            selected.type = (byte) (i + 1);
            selected = setupItem(selected, false);
            // Clears the tap flag once the class has been picked from it.
            GameScreen3.pointerTap = false;
        }
        super.drawSlotIcons();
    }

    public final void onScroll(int i)
    {
        inputField.scroll(i);
    }

    /**
     * Sets the appearance values and description matching the player's class.
     */
    private static RemotePlayer setupItem(RemotePlayer c, boolean flag)
    {
        // Sets the three action values, three frame values and the sprite id for classes 1 to 6;
        // any other type leaves them as they were.
        switch (c.type)
        {
            case 1: // '\001'
            {
                c.actionA = 0;
                c.actionB = 1;
                c.actionC = -1;
                c.frameA = 3;
                c.frameB = 4;
                c.frameC = -1;
                c.spriteId = 33;
                break;
            }
            case 2: // '\002'
            {
                c.actionA = 0;
                c.actionB = 24;
                c.actionC = -1;
                c.frameA = 26;
                c.frameB = 27;
                c.frameC = 5;
                c.spriteId = 15;
                break;
            }
            case 3: // '\003'
            {
                c.actionA = 0;
                c.actionB = 28;
                c.actionC = -1;
                c.frameA = 30;
                c.frameB = 31;
                c.frameC = 180;
                c.spriteId = 44;
                break;
            }
            case 4: // '\004'
            {
                c.actionA = 0;
                c.actionB = 32;
                c.actionC = -1;
                c.frameA = 34;
                c.frameB = 35;
                c.frameC = 6;
                c.spriteId = 51;
                break;
            }
            case 5: // '\005'
            {
                c.actionA = 0;
                c.actionB = 36;
                c.actionC = -1;
                c.frameA = 38;
                c.frameB = 39;
                c.frameC = 7;
                c.spriteId = 7;
                break;
            }
            case 6: // '\006'
            {
                c.actionA = 8;
                c.actionB = -1;
                c.actionC = 11;
                c.frameA = 9;
                c.frameB = 10;
                c.frameC = -1;
                c.spriteId = 7;
                break;
            }
        }
        // The description array is indexed by class number directly, and a class past its end
        // keeps its old description.
        if (c.type < GameStrings.classDescriptions.length)
        {
            c.description = GameStrings.classDescriptions[c.type];
        }
        return c;
    }

    public static void clears()
    {
        // After this, getInstance builds a new screen, and keyTable stays null until initKeyTable
        // runs again.
        instance = null;
        keyTable = null;
    }
}
