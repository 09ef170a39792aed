/*
 * Runs a screen where the user types a name and picks one of five looks for a new player, shown as
 * a preview player plus a list of five styled sample players. The look is picked by clicking a row
 * in the list, by the up/down keys in triggerWidget, or by widget 2. Every path changes
 * previewPlayer.type and then calls applyStyle, which fills in the body parts and colours for that
 * type. Pressing Create (widget 0) sends the name, type and two body parts through MessageSender.
 * Back (widget 1) returns to the parent menu or the friends panel. One shared instance comes from
 * getInstance, and the static block sets up the class's statics when it loads.
 */
package unnamed;

public final class MainMenuPanel extends MenuPanel2
{
    /**
     * Built lazily by getInstance; clearStatics sets it back to null, so the next getInstance call
     * builds a new panel.
     */
    public static MainMenuPanel mainMenuInstance;
    private TextField2 textField;
    private Widget leftButton8;
    private Widget rightButton8;
    private int panelTop;
    /**
     * Holds the chosen type and look, and these are what Create sends. After the constructor it is
     * the same object as the last (type 5) list entry; activateFrom replaces it with a separate
     * player.
     */
    private RemotePlayer previewPlayer;
    /**
     * One styled sample player per type 1..5, in order, so list row i shows type i + 1.
     */
    private ObjectList itemList = new ObjectList((byte)0);
    /**
     * Row height in pixels, used by both drawWidgets and the hit test in updateHover, so rows
     * drawn and rows clicked line up.
     */
    private int itemHeight = 30;
    /**
     * Rows of different lengths, filled by initLinkTable and nulled by clearStatics.
     */
    private static short[][] linkTable;

    public static void initLinkTable()
    {
        linkTable = new short[][] {{1, 41}, {-1, 2, 42}, {3, 43}, {44, 4}, {45, 24}, {-1, 46, 25}, {47, 26}, {48, 27}, {49, 28}, {-1, 29, 50}, {30, 51}, {31, 52}, {32, 53}, {-1, 33, 58}, {34, 55}, {35, 56}, {36, 57}, {-1, 37}, {38, 59}, {39, 60}};
    }

    /**
     * Called from the static block, and can be called again after clearStatics to rebuild
     * linkTable.
     */
    public static void initStatics()
    {
        Loader.addValue(74);
        initLinkTable();
    }

    public static MainMenuPanel getInstance()
    {
        if (mainMenuInstance == null)
        {
            mainMenuInstance = new MainMenuPanel();
            return mainMenuInstance;
        }
        else
        {
            return mainMenuInstance;
        }
    }

    /**
     * The new preview player is centred horizontally 10 px above the text field, gets a random
     * type and its style, and the name field is emptied, so every visit starts fresh.
     */
    public final void activateFrom(MenuPanel2 previous)
    {
        super.activateFrom(previous);
        this.previewPlayer = new RemotePlayer((short)0, (byte)0, "", GameLoop.centerX, this.panelTop - 10);
        this.previewPlayer.type = (byte)MathUtil.randomRange(1, 6);
        this.previewPlayer = applyStyle(this.previewPlayer, false);
        this.textField.setText("");
    }

    public final void resetState()
    {
        GameCanvas.menuScrollOffset = 2;
    }

    public MainMenuPanel()
    {
        // The text field sits 55 px above the screen bottom, e.g. a screen height of 320 gives
        // panelTop 265; it is 80 px wide and centred.
        this.panelTop = GameLoop.screenHeight - 55;
        this.textField = new TextField2(GameLoop.centerX - 40, this.panelTop, 80);
        this.textField.setHint(TextResources.textCharName);
        // The ids 0 and 1 given here are the widgetId values that onRelease switches on.
        this.leftButton8 = new Widget(TextResources.textCreate, 0, this);
        this.rightButton8 = new Widget(TextResources.textBack, 1, this);

        // Without pointer input, the left soft key is Back, the right soft key is the text field's
        // submit button, and the bottom button is Create as placed in slot 2, before it is placed
        // again in slot 0.
        if (!GameCanvas.hasPointerEvents)
        {
            this.rightButton8 = positionWidget(this.rightButton8, 1);
            this.leftButton8 = positionWidget(this.leftButton8, 2);
            this.bottomButton = this.leftButton8;
            this.leftButton8 = positionWidget(this.leftButton8, 0);
            this.rightButton = this.textField.submitButton;
            this.leftButton = this.rightButton8;
        }
        else
        {
            // With pointer input, Create is the left and top button and Back is the right and slot
            // button.
            this.rightButton8 = positionWidget(this.rightButton8, 2);
            this.leftButton8 = positionWidget(this.leftButton8, 1);
            this.leftButton = this.leftButton8;
            this.rightButton = this.rightButton8;
            this.slotButton = this.rightButton8;
            this.topButton = this.leftButton8;
        }

        if (GameCanvas.isTouchUiReady())
        {
            this.textField.setTouchMode(true);
        }

        // One preview entry per selectable style (1..5).
        if (this.itemList.size() == 0)
        {
            for (int styleType = 1; styleType < 6; ++styleType)
            {
                this.previewPlayer = new RemotePlayer((short)0, (byte)0, "", 0, 0);
                this.previewPlayer.type = (byte)styleType;
                this.previewPlayer = applyStyle(this.previewPlayer, false);
                this.itemList.add(this.previewPlayer);
            }
        }
    }

    /**
     * Widget 2 steps the look forward. super.onRelease runs after every case, including unknown
     * ids.
     */
    public final void onRelease(int widgetId, int eventCode)
    {
        switch (widgetId)
        {
            case 0:
                // An empty name only shows a message and sends nothing.
                if (this.textField.getText().length() > 0)
                {
                    MessageSender.getInstance().sendNameByteShorts(this.textField.getText(), this.previewPlayer.type, this.previewPlayer.bodyPart8, this.previewPlayer.bodyPart9);
                }
                else
                {
                    GameCanvas.showMessage(TextResources.msgEmptyCharName);
                }

                break;

            case 1:
                // The grandparent is passed because activateFrom only sets parentMenu when its
                // argument is non-null, so the parent keeps its own parentMenu and does not point
                // back at this panel.
                if (this.parentMenu != null)
                {
                    this.parentMenu.activateFrom(this.parentMenu.parentMenu);
                }
                else
                {
                    GameCanvas.friendsPanel.enter();
                }

                break;

            case 2:
                // Steps 1..5 and wraps from 6 back to 1, e.g. 5 becomes 6, then 1.
                ++this.previewPlayer.type;

                if (this.previewPlayer.type > 5)
                {
                    this.previewPlayer.type = 1;
                }

                this.previewPlayer = applyStyle(this.previewPlayer, false);
            default:
        }

        super.onRelease(widgetId, eventCode);
    }

    public final void drawWidgets(Painter painter)
    {
        // Draws the shop panel first, so the list and preview are drawn on top of it.
        if (GameCanvas.shopPanelA != null)
        {
            GameCanvas.shopPanelA.drawBackground(painter);
            GameCanvas.shopPanelA.drawForeground(painter);
            GameCanvas.shopPanelA.drawItems(painter);
        }

        // Row i is centred at y = itemHeight/2 + i*itemHeight + listOffset; e.g. row 2 with offset
        // 0 is at 15 + 60 = 75. Frame 1 marks the row whose type matches the preview.
        for (int i = 0; i < this.itemList.size(); i++)
        {
            Actor entry = (RemotePlayer)this.itemList.get(i);
            int frame = 0;

            if (entry.type == this.previewPlayer.type)
            {
                frame = 1;
            }

            // The border image loads on the first pass, so that one row gets no border on that
            // frame; the rows after it and later frames draw it.
            if (glyphSet73 == null)
            {
                glyphSet73 = new Animation(GameImage.loadScaled("/interface/border.png"), 26, 26);
            }
            else
            {
                glyphSet73.draw(frame, this.itemHeight / 2, this.itemHeight / 2 + i * this.itemHeight + Viewport.listOffset, 0, 3, painter);
            }

            // Each row's icon is drawn 2 px right of and 37 px below the row centre.
            Actor.drawIcon(painter, entry.bodyPart8, entry.bodyPart9, entry.bodyPart10, this.itemHeight / 2 + 2, this.itemHeight / 2 + i * this.itemHeight + 37 + Viewport.listOffset, 2);
        }

        // The list is drawn before translateView, while the text field and preview player are
        // drawn after it.
        GameCanvas.translateView(painter);
        this.textField.draw(painter);
        this.previewPlayer.drawLabel(painter, this.previewPlayer.posX);
        this.previewPlayer.drawLabel(painter, this.previewPlayer.posX, this.previewPlayer.posY, true);

        if (this.previewPlayer.speechBubble != null)
        {
            this.previewPlayer.speechBubble.draw(painter);
        }

        super.drawWidgets(painter);
    }

    public final void update()
    {
        this.textField.update();
        this.previewPlayer.setDelay(10);

        if (GameCanvas.shopPanelA != null)
        {
            GameCanvas.shopPanelA.loadSprites();
        }
    }

    /**
     * The type is read before super.triggerWidget runs. The key flag is cleared so one press moves
     * the selection by only one step.
     */
    public final void triggerWidget()
    {
        int type = this.previewPlayer.type;
        super.triggerWidget();

        if (GameCanvas.keyActive[8])
        {
            GameCanvas.clearKeyActive(8);
            ++type;
        }
        else if (GameCanvas.keyActive[2])
        {
            GameCanvas.clearKeyActive(2);
            --type;
        }

        // Wrap around within the styles 1..5.
        if (type != this.previewPlayer.type)
        {
            // Wraps at both ends: 6 becomes 1 and 0 becomes 5, so the value stays in 1..5.
            if (type > 5)
            {
                this.previewPlayer.type = 1;
            }
            else if (type <= 0)
            {
                this.previewPlayer.type = 5;
            }
            else
            {
                this.previewPlayer.type = (byte)type;
            }

            this.previewPlayer = applyStyle(this.previewPlayer, false);
        }
    }

    public final void updateHover()
    {
        this.textField.updateHover();

        // Selects the style whose row in the list was clicked.
        if (GameCanvas.isClickedIn(0, 0 + Viewport.listOffset, this.itemHeight, this.itemHeight * 5))
        {
            int row;

            if ((row = (GameCanvas.pointerY - Viewport.listOffset) / this.itemHeight) > 4)
            {
                row = 4;
            }

            this.previewPlayer.type = (byte)(row + 1);
            this.previewPlayer = applyStyle(this.previewPlayer, false);
            GameCanvas.pointerClicked = false;
        }

        super.updateHover();
    }

    /**
     * Every key goes to the name field.
     */
    public final void onKeyPressed(int keyCode)
    {
        this.textField.onKeyPressed(keyCode);
    }

    /**
     * Sets the body parts and colours for types 1..6 and returns the same object; any other type
     * keeps its current parts. The tutorial text is set only when the type is a valid index into
     * arrayTutorialTexts.
     */
    private static RemotePlayer applyStyle(RemotePlayer player, boolean force)
    {
        switch (player.type)
        {
            case 1:
                player.bodyPart8 = 0;
                player.bodyPart9 = 1;
                player.bodyPart10 = -1;
                player.color3 = 3;
                player.color5 = 4;
                player.color4 = -1;
                player.bodyPart15 = 33;
                break;

            case 2:
                player.bodyPart8 = 0;
                player.bodyPart9 = 24;
                player.bodyPart10 = -1;
                player.color3 = 26;
                player.color5 = 27;
                player.color4 = 5;
                player.bodyPart15 = 15;
                break;

            case 3:
                player.bodyPart8 = 0;
                player.bodyPart9 = 28;
                player.bodyPart10 = -1;
                player.color3 = 30;
                player.color5 = 31;
                player.color4 = 180;
                player.bodyPart15 = 44;
                break;

            case 4:
                player.bodyPart8 = 0;
                player.bodyPart9 = 32;
                player.bodyPart10 = -1;
                player.color3 = 34;
                player.color5 = 35;
                player.color4 = 6;
                player.bodyPart15 = 51;
                break;

            case 5:
                player.bodyPart8 = 0;
                player.bodyPart9 = 36;
                player.bodyPart10 = -1;
                player.color3 = 38;
                player.color5 = 39;
                player.color4 = 7;
                player.bodyPart15 = 7;
                break;

            case 6:
                player.bodyPart8 = 8;
                player.bodyPart9 = -1;
                player.bodyPart10 = 11;
                player.color3 = 9;
                player.color5 = 10;
                player.color4 = -1;
                player.bodyPart15 = 7;
        }

        if (player.type < TextResources.arrayTutorialTexts.length)
        {
            player.tutorialText = TextResources.arrayTutorialTexts[player.type];
        }

        return player;
    }

    public static void clearStatics()
    {
        mainMenuInstance = null;
        linkTable = null;
    }

    /**
     * Registers the class and runs initStatics when the class loads.
     */
    static
    {
        Static.regClass(96);
        initStatics();
    }
}
