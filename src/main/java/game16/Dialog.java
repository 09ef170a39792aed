/*
 * Implements a modal popup panel that one instance reuses for several layouts: a message with
 * buttons, a download link, an item list, a titled box, a spinner or countdown, quest details, an
 * equipment description with scrolling, a choice list and crew stats. Each show method calls
 * reset, stores a layout code in lineCount, builds the button list and computes the box. The
 * inherited fields are used unusually: x holds the box width, y its height, width its left edge
 * and height its top edge. draw and update then switch on lineCount, and buttons report back
 * through handleAction. The effects list and the centerX/centerY spawn point are static, so every
 * instance shares them.
 */
package game16;

public class Dialog extends Panel
{

    /**
     * Starts growStep at 6 so the first grow call opens the box slowly before it speeds up. The
     * default Slider means scrollBar is never null until showItem replaces it.
     */
    public Dialog()
    {
        buttons = new ItemList();
        items = new ItemList((byte)0);
        font = Fonts.FontRenderer;
        animFrame = 0;
        closing = false;
        hasTitle = false;
        scrollBar = new Slider();
        title = "";
        tipText = "";
        tipWidth = 0;
        tipTimer = 0;
        link = "";
        targetWidth = 160;
        growStep = 6;
        padding = 5;
        lastTickTime = 0;
        frameIndex = 0;
    }

    /**
     * Dispatches the action code i that a Widget built with this dialog as its owner passes back.
     * The codes used in this class are 0 for the download button, 1 for cancel, 2 for most close
     * buttons, 5 for learn and -1 for the item close button. Codes 10, 11, 14 and 15 serve buttons
     * supplied by callers. j is read only by code 14. Any other code only clears input.
     */
    public void handleAction(int i, int j)
    {
        GameCanvas2.resetInput();
        switch(i)
        {
        default:
            break;

        // Closes every dialog at once with no shrink animation, unlike code 2.
        case -1: 
            GameCanvas2.closeAllDialogs();
            break;

        case 1: // '\001'
            // Needs the Npc stored by showMessage, because its id is the command argument; without
            // one the press does nothing.
            if(message == null)
            {
                return;
            } else
            {
                PacketSender.getInstance().sendByteShortCmd((byte)2, message.id);
                GameCanvas2.closeAllDialogs();
                return;
            }

        case 0: // '\0'
            // Opens the link only when showWithLink stored a non-empty one. Otherwise the press
            // just falls through, having only cleared input.
            if(link.length() > 0)
            {
                Screens.openLink(link);
                return;
            }
            break;

        case 2: // '\002'
            // Does not close straight away: update sees closing and calls shrink each frame until
            // the width is down to 5, and then dismissPopup runs.
            closing = true;
            if(lineCount == 2 && GameScene2.lastOption == 18)
            {
                TutorialStep.sendPendingAction(false);
                return;
            }
            break;

        case 5: // '\005'
            if(item != null)
            {
                PacketSender.getInstance().sendZeroShort(item.model);
                GameCanvas2.closeAllDialogs();
                return;
            }
            break;

        case 10: // '\n'
            GameCanvas2.closeDialog();
            // Acts only when Player2.lootBonus equals the trade target's mapId. It then hides the
            // popup, selects that target and sets lootBonus to -1 so the match cannot fire again.
            if(Player2.tradeTarget != null && Player2.lootBonus == Player2.tradeTarget.mapId)
            {
                GameCanvas2.popup.visible = false;
                GameCanvas2.popup.owner = null;
                Npc npc = Player2.tradeTarget;
                npc.onTargetSelected((short)npc.mapId);
                Player2.lootBonus = -1;
                return;
            }
            break;

        case 11: // '\013'
            if(ChoiceDialog.lastMenu != null)
            {
                // With no ChoiceDialog.lastMenu the command is skipped, but the dialogs are still
                // closed.
                PacketSender.getInstance().sendCommandByte(ChoiceDialog.lastMenu.commandId);
            }
            GameCanvas2.closeAllDialogs();
            return;

        case 14: // '\016'
            // The cast keeps only the low 8 bits of j, so a value such as 300 is sent as 44.
            PacketSender.getInstance().sendByteCmdK((byte)j);
            return;

        case 15: // '\017'
            GameCanvas2.closeAllDialogs();
            SpamFilterPanel.sendSpamSettings();
            break;
        }
    }

    /**
     * Clears the shared effects list and the player's world state as well as this dialog's
     * buttons. Because showDialog may store a caller's ItemList as buttons, the clear can empty
     * that caller's list too.
     */
    public final void reset()
    {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        hasTitle = false;
        buttons.clear();
        // effects is static and set to null by clears, so initStatics must have run before this
        // line.
        effects.clear();
        if(GameScene2.playerState != null)
        {
            GameScene2.playerState.clearWorld();
        }
    }

    /**
     * Stores the link for action 0 and shows a download button with a close button, in layout 0.
     */
    public final void showWithLink(String s, String s1)
    {
        link = s1;
        ItemList itemlist = new ItemList();
        Widget softbutton = new Widget(UiText.DownloadButton, 0, this);
        itemlist.add(softbutton);
        showDialog(s, itemlist, true, (byte)0);
    }

    /**
     * Builds the general message layout: the wrapped text s, the caller's buttons, plus a close
     * button with code 2 when flag is set. byte0 becomes lineCount and picks how draw and update
     * treat the box.
     */
    public final void showDialog(String s, ItemList itemlist, boolean flag, byte byte0)
    {
        reset();
        lineCount = byte0;
        // Layout 9 marks the tutorial as shown and sets AutoLogin.remaining. update then calls
        // AutoLogin.checkIdleTimer every frame while this layout is up.
        if(byte0 == 9)
        {
            tutorialShown = true;
            AutoLogin.remaining = 2;
        }
        if(itemlist != null)
        {
            // Stores the caller's list itself rather than a copy, so the close button added below
            // also appears in that list.
            buttons = itemlist;
        } else
        {
            buttons = new ItemList();
        }
        if(flag)
        {
            okButton = new Widget(UiText.CloseButton, 2, this);
            buttons.add(okButton);
            pvpIcons = okButton;
        }
        // With no buttons at all, every dialog is closed and the layout fields are left unchanged.
        // This can only happen when flag is false and the list is null or empty.
        if(buttons.size() == 0)
        {
            GameCanvas2.closeAllDialogs();
            return;
        }
        // The box is the screen width minus 30, capped at 200. A 176-pixel screen gives 146, and a
        // 240-pixel screen gives 210, which is cut to 200.
        x = GameCanvas.screenWidth - 30;
        if(x > 200)
        {
            x = 200;
        }
        targetWidth = x;
        // A fresh dialog starts 5 pixels wide so that grow animates it open. When another dialog
        // is already showing, the box appears at full width at once.
        if(GameCanvas2.activeDialog == null)
        {
            currentWidth = 5;
        } else
        {
            currentWidth = targetWidth;
        }
        int i = buttons.size();
        labels = font.wrap(s, x - 20);
        // Height is baseHeight plus one lineHeight per wrapped line plus one row per button pair,
        // each row Widget.defaultHeight + 5. For 3 buttons, (3-1)/2 = 1 extra row plus the base
        // row gives 2 rows.
        y = baseHeight + GameCanvas2.lineHeight * labels.length + (i - 1) / 2 * (Widget.defaultHeight + 5) + (Widget.defaultHeight + 5);
        // Centers the box horizontally. The top is set so the bottom edge sits 5 pixels plus two
        // header heights above the screen's bottom.
        width = GameCanvas.centerX - x / 2;
        height = (GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1)) - y - 5;
        layoutButtons(0, false);
    }

    /**
     * Shows text followed by an item list in layout 7. The first entry of itemlist is drawn in the
     * title bar and the rest as rows of rowHeight below the text. The only button is a close
     * button with code 2.
     */
    public final void showList(String s, ItemList itemlist)
    {
        reset();
        lineCount = 7;
        hasTitle = true;
        lines = itemlist;
        buttons = new ItemList();
        okButton = new Widget(UiText.CloseButton, 2, this);
        buttons.add(okButton);
        pvpIcons = okButton;
        if(buttons.size() == 0)
        {
            GameCanvas2.closeAllDialogs();
            return;
        }
        rowHeight = 22;
        x = GameCanvas.screenWidth - 30;
        if(x > 180)
        {
            x = 180;
        }
        targetWidth = x;
        if(GameCanvas2.activeDialog == null)
        {
            currentWidth = 5;
        } else
        {
            currentWidth = targetWidth;
        }
        int i = buttons.size();
        labels = font.wrap(s, x - 20);
        // Height covers the wrapped text, one 22-pixel row for each item after the first, one
        // button row (only the close button exists) and 5 pixels of margin.
        y = GameCanvas2.lineHeight * labels.length + (lines.size() - 1) * rowHeight + (((i - 1) / 2 + 1) * (Widget.defaultHeight + 5) + 5);
        width = GameCanvas.centerX - x / 2;
        height = (GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1)) - y - 5;
        layoutButtons(0, false);
    }

    /**
     * With pointer events, lays out the titled layout 0: the caller's buttons go in a single
     * centered row and a text-less close button sits in the top-right corner. Otherwise falls back
     * to showDialog with a close button and no title. flag is not read.
     */
    public final void showWithTitle(String s, ItemList itemlist, boolean flag, String s1)
    {
        if(GameCanvas2.hasPointerEvents)
        {
            reset();
            hasTitle = true;
            title = s1;
            lineCount = 0;
            if(itemlist != null)
            {
                buttons = itemlist;
            } else
            {
                buttons = new ItemList();
            }
            x = GameCanvas.screenWidth - 30;
            if(x > 200)
            {
                x = 200;
            }
            targetWidth = x;
            if(GameCanvas2.activeDialog == null)
            {
                currentWidth = 5;
            } else
            {
                currentWidth = targetWidth;
            }
            int i = buttons.size();
            labels = font.wrap(s, x - 20);
            y = GameCanvas2.lineHeight * labels.length + baseHeight + (Widget.defaultHeight + 5);
            width = GameCanvas.centerX - x / 2;
            height = (GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1)) - y - 5;
            // In a single row each button takes defaultWidth. An even count is shifted by half a
            // width so the row stays centered. With width 60, two buttons land at centerX-30 and
            // centerX+30, and three at centerX-60, centerX and centerX+60.
            int j = Widget.defaultWidth;
            int k = 0;
            if(i % 2 == 0)
            {
                k = j / 2;
            }
            int l = 0;
            while(l < i) 
            {
                Widget softbutton = (Widget)buttons.get(l);
                softbutton.hovered = false;
                softbutton.configure(GameCanvas.centerX - buttons.size() / 2 * j + l * j + k, (height + y) - GameCanvas2.headerHeight, null, softbutton.text);
                // Only the first row button starts highlighted. The close button is added after
                // this loop, so it is never preselected here.
                if(l == 0 && GameCanvas2.canUseTouch())
                {
                    softbutton.hovered = true;
                }
                l++;
            }
            okButton = new Widget(UiText.CloseButton, 2, this);
            // The close button gets empty text. handleInput moves the selection back to button 0
            // whenever it lands on a button with empty text, so key navigation skips this corner
            // button.
            okButton.configure(GameCanvas.centerX + (x - 50) / 2, (height - GameCanvas2.headerHeight / 2) + 7, MenuPanel.fontNormal, "");
            buttons.add(okButton);
            pvpIcons = okButton;
        } else
        {
            showDialog(s, itemlist, true, (byte)0);
        }
        // Sets the shared spawn point that addEffect uses: the horizontal middle of the box, three
        // header heights above its bottom edge.
        centerX = width + x / 2;
        centerY = (height + y) - GameCanvas2.headerHeight * 3;
    }

    /**
     * Shows text with an extra element below it, drawn in layout 1 or 8 as the spinner animation
     * and in layout 6 as the countdown. This layout is always drawn at full width with no opening
     * animation. A positive i gives the countdown that many seconds.
     */
    public final void showWithIcon(String s, ItemList itemlist, boolean flag, byte byte0, int i)
    {
        reset();
        lineCount = byte0;
        if(itemlist != null)
        {
            buttons = itemlist;
        } else
        {
            buttons = new ItemList();
        }
        if(flag)
        {
            okButton = new Widget(UiText.CloseButton, 2, this);
            buttons.add(okButton);
            pvpIcons = okButton;
        }
        x = GameCanvas.screenWidth - 30;
        if(x > 200)
        {
            x = 200;
        }
        targetWidth = x;
        currentWidth = targetWidth;
        int j = buttons.size();
        labels = font.wrap(s, x - 20);
        // Reserves 28 pixels for the extra element, plus one button height only when the close
        // button was added.
        y = 28 + (flag ? Widget.defaultHeight : 0) + baseHeight + GameCanvas2.lineHeight * labels.length;
        // The countdown adds 24 more pixels. In layout 6, update ticks it and dismisses the dialog
        // once its seconds reach zero, or at once if progress is null.
        if(i > 0)
        {
            y += 24;
            progress = new Countdown();
            progress.setSeconds(i);
        }
        width = GameCanvas.centerX - x / 2;
        height = (GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1)) - y - 5;
        int k = Widget.defaultWidth;
        int l = 0;
        if(j % 2 == 0)
        {
            l = k / 2;
        }
        int i1 = 0;
        while(i1 < j) 
        {
            Widget softbutton = (Widget)buttons.get(i1);
            softbutton.hovered = false;
            softbutton.configure(GameCanvas.centerX - buttons.size() / 2 * k + i1 * k + l, (height + y) - GameCanvas2.headerHeight, null, softbutton.text);
            if(i1 == 0 && GameCanvas2.canUseTouch())
            {
                softbutton.hovered = true;
            }
            i1++;
        }
        // layoutButtons calls configure for every button again, so the two-column grid it builds
        // is where the buttons are finally placed.
        layoutButtons(0, false);
    }

    /**
     * Shows quest details for npc in layout 2, with a title bar and left-aligned text. The Npc is
     * kept for action 1 and for drawing. flag set to true suppresses the cancel button even when
     * the quest is active.
     */
    public final void showMessage(Npc npc, boolean flag)
    {
        message = npc;
        font = Fonts.FontRenderer;
        reset();
        lineCount = 2;
        buttons = new ItemList();
        okButton = new Widget(UiText.CloseButton, 2, this);
        okButton.shrinkLevel = 1;
        // The cancel button, code 1, is offered only when both category and kind are non-zero. It
        // is added before the close button, so the close button is always last.
        if(npc.category != 0 && npc.kind != 0 && !flag)
        {
            Widget softbutton = new Widget(UiText.CancelCharButton, 1, this);
            softbutton.shrinkLevel = 1;
            buttons.add(softbutton);
        }
        buttons.add(okButton);
        pvpIcons = okButton;
        x = GameCanvas.screenWidth - 30;
        if(x > 160)
        {
            x = 160;
        }
        targetWidth = x;
        if(GameCanvas2.activeDialog == null)
        {
            currentWidth = 5;
        } else
        {
            currentWidth = targetWidth;
        }
        int i = buttons.size();
        String s = "";
        title = UiText.QuestInfoTitle;
        // kind 0 yields a new-quest prompt. kind 2 lists completion and turn-in lines. Any other
        // non-zero kind lists progress lines, one per tracked record.
        if(npc.kind != 0)
        {
            if(npc.kind == 2)
            {
                s = (new StringBuffer(String.valueOf(npc.title))).append("\n").append(npc.label).toString();
                boolean flag1 = false;
                // Only the first record of kind 1 or 2 matters here, because one is enough to add
                // the completed and turn-in lines.
                for(int j = 0; j < npc.menu.size(); j++)
                {
                    Record record;
                    if((record = (Record)npc.menu.get(j)).kind != 2 && record.kind != 1)
                    {
                        continue;
                    }
                    s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.CompletedLabel).toString();
                    flag1 = true;
                    break;
                }

                if(flag1)
                {
                    s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.TurnInQuestLabel).append(npc.note).toString();
                }
            } else
            {
                s = (new StringBuffer(String.valueOf(npc.title))).append("\n").append(npc.label).toString();
                boolean flag2 = false;
                for(int k = 0; k < npc.menu.size(); k++)
                {
                    Record record3;
                    if((record3 = (Record)npc.menu.get(k)).kind != 2 && record3.kind != 1)
                    {
                        continue;
                    }
                    if(!flag2)
                    {
                        // The map name in parentheses is added once, before the first progress
                        // line, and is left out for categories 2 and 3.
                        if(npc.category != 2 && npc.category != 3)
                        {
                            s = (new StringBuffer(String.valueOf(s))).append("(").append(TileMap.getName(npc.level)).append(")").toString();
                        }
                        s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.CompletionLevelLabel).toString();
                        flag2 = true;
                    }
                    if(record3.kind == 2)
                    {
                        // Each tracked record becomes a line such as "  Wolf: 3/10" from its
                        // label, stage and score.
                        s = (new StringBuffer(String.valueOf(s))).append("\n  ").append(record3.label).append(": ").append(record3.stage).append("/").append(record3.score).toString();
                    }
                    if(record3.kind == 1)
                    {
                        // An empty label on a kind 1 record is filled from Mob.getInfo(rank). The
                        // value is written back into the record, so later calls reuse it.
                        if(record3.label != null && record3.label.length() == 0)
                        {
                            Record record4 = record3;
                            if(record3.kind == 1)
                            {
                                record4.label = Mob.getInfo(record4.rank).otherSizes;
                            }
                        }
                        s = (new StringBuffer(String.valueOf(s))).append("\n  ").append(record3.label).append(": ").append(record3.stage).append("/").append(record3.score).toString();
                    }
                }

            }
        } else
        {
            title = (new StringBuffer(String.valueOf(UiText.NewQuestTitle))).append(npc.category == 0 ? npc.getCategoryName() : "").toString();
            s = Screens.formatMessage(UiText.GoMeetQuestGiverMsg, npc.note);
        }
        labels = font.wrap(s, x - 20);
        y = baseHeight + GameCanvas2.lineHeight * labels.length + (i - 1) / 2 * (Widget.defaultHeight + 5) + (Widget.defaultHeight + 5);
        // Adds one headerHeight for the title bar, then centers the box vertically on the screen.
        y += GameCanvas2.headerHeight;
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.screenHeight / 2 - y / 2;
        // Passing true highlights the last button, which here is always the close button.
        layoutButtons(0, true);
    }

    /**
     * Shows an equipment description in layout 4. Learn sends the item's model through action 5,
     * and close uses -1 to close every dialog. describe(x) is called before attributes.size() is
     * read, because the height depends on it.
     */
    public final void showItem(Equipment equipment)
    {
        item = equipment;
        font = Fonts.FontRenderer;
        reset();
        lineCount = 4;
        buttons = new ItemList();
        Widget softbutton;
        (softbutton = new Widget(UiText.LearnButton, 5, this)).shrinkLevel = 1;
        buttons.add(softbutton);
        okButton = new Widget(UiText.CloseButton, -1, this);
        okButton.shrinkLevel = 1;
        buttons.add(okButton);
        pvpIcons = okButton;
        x = GameCanvas.screenWidth - 30;
        if(x > 160)
        {
            x = 160;
        }
        targetWidth = x;
        int i = buttons.size();
        equipment.describe(x);
        y = GameCanvas2.lineHeight * equipment.attributes.size() + baseHeight + (i - 1) / 2 * (Widget.defaultHeight + 5) + (Widget.defaultHeight + 5);
        y += GameCanvas2.headerHeight;
        int j = 0;
        // Caps the height at the screen minus two header heights and keeps the overflow as the
        // slider range. With a 320-pixel screen and 20-pixel headers the cap is 280, so a needed
        // 350 gives y = 280 and a scroll range of 70.
        if(y > GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1))
        {
            j = y - (GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1));
            y = GameCanvas.screenHeight - (GameCanvas2.headerHeight << 1);
        }
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2;
        // When the text fits, no new Slider is made and scrollBar keeps its earlier object.
        if(j > 0)
        {
            scrollBar = new Slider(width, height, x, y, j, true);
        }
        // Layout 4 opens at full width; update calls the slider's applySpring instead of grow.
        currentWidth = targetWidth;
        layoutButtons(0, false);
        primaryButton = okButton;
    }

    /**
     * Shows a list of MenuEntry descriptions in layout 5 using the label font. A null or empty
     * list leaves the dialog untouched. Only a close button is added, to the list that reset has
     * just emptied.
     */
    public final void showChoices(ItemList itemlist)
    {
        if(itemlist == null || itemlist.size() == 0)
        {
            return;
        }
        reset();
        font = Fonts.labelFont;
        title = UiText.WhiteGreenLabel;
        lineCount = 5;
        okButton = new Widget(UiText.CloseButton, 2, this);
        buttons.add(okButton);
        pvpIcons = okButton;
        x = GameCanvas.screenWidth - 30;
        if(x > 160)
        {
            x = 160;
        }
        targetWidth = x;
        if(GameCanvas2.activeDialog == null)
        {
            currentWidth = 5;
        } else
        {
            currentWidth = targetWidth;
        }
        int i = buttons.size();
        labels = new String[itemlist.size()];
        for(int j = 0; j < itemlist.size(); j++)
        {
            MenuEntry dialogmenu = (MenuEntry)itemlist.get(j);
            labels[j] = Item.describeType(dialogmenu);
        }

        if(GameCanvas2.hasPointerEvents)
        {
            y = baseHeight + GameCanvas2.lineHeight * labels.length + (i - 1) / 2 * (Widget.defaultHeight + 15) + (Widget.defaultHeight + 15);
            y = baseHeight + GameCanvas2.lineHeight * labels.length + 20;
        } else
        {
            y = baseHeight + GameCanvas2.lineHeight * labels.length + (i - 1) / 2 * (Widget.defaultHeight + 15) + (Widget.defaultHeight + 15);
        }
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.centerY - y / 2;
        // With pointer events the close button goes to the top-right corner with no text.
        // Otherwise it is placed by the normal grid layout.
        if(GameCanvas2.hasPointerEvents)
        {
            okButton.configure(width + x - 25, height + 4 + 8, MenuPanel.fontNormal, "");
        } else
        {
            layoutButtons(0, false);
        }
    }

    /**
     * Shows a crew member's stats in layout 10 at a fixed height of 120. columnOffsets holds the
     * width of each CrewLabels entry, so draw can put each value just after its label.
     */
    public final void showStats(Entity entity)
    {
        playerStats = entity;
        columnOffsets = new int[UiText.CrewLabels.length];
        rowHeight = GameCanvas2.lineHeight + 4;
        for(int i = 0; i < UiText.CrewLabels.length; i++)
        {
            columnOffsets[i] = Fonts.labelFont.measure(UiText.CrewLabels[i]);
        }

        // reset runs after the offsets are measured; it does not touch columnOffsets, rowHeight or
        // playerStats.
        reset();
        hasTitle = true;
        title = (new StringBuffer(String.valueOf(UiText.CrewWord))).append(" ").append(playerStats.name).toString();
        lineCount = 10;
        buttons = new ItemList();
        x = GameCanvas.screenWidth - 30;
        if(x > 180)
        {
            x = 180;
        }
        targetWidth = x;
        if(GameCanvas2.activeDialog == null)
        {
            currentWidth = 5;
        } else
        {
            currentWidth = targetWidth;
        }
        y = 120;
        width = GameCanvas.centerX - x / 2;
        height = GameCanvas.screenHeight / 2 - y / 2 - 5;
        okButton = new Widget(UiText.CloseButton, 2, this);
        if(GameCanvas2.hasPointerEvents)
        {
            okButton.configure(GameCanvas.centerX + (x - 50) / 2, height + 4 + 7, MenuPanel.fontNormal, "");
        } else
        {
            // Without pointer events the close button is replaced by the widget that
            // Draw.decorateButton returns, so okButton must be taken from that result.
            okButton = Draw.decorateButton(okButton, 2);
        }
        buttons.add(okButton);
        pvpIcons = okButton;
        centerX = width + x / 2;
        centerY = (height + y) - GameCanvas2.headerHeight * 3;
    }

    /**
     * Places the buttons two to a row, bottom-aligned in the box, and sets the starting selection.
     * i is an extra vertical offset in pixels. flag true highlights the last button and false the
     * first, and only when GameCanvas2.canUseTouch() is true.
     */
    public final void layoutButtons(int i, boolean flag)
    {
        selectedButton = 0;
        if(buttons.size() > 0)
        {
            int j;
            // A single button sits on the box's horizontal middle. For more, the left column
            // starts half a gap and half a button left of the middle. With middle 120, width 60
            // and gap 10, the columns sit at 85 and 155, the same 35 pixels either side.
            if((j = buttons.size()) == 1)
            {
                valueX = width + x / 2;
                gap = 0;
            } else
            {
                gap = 10;
                valueX = (width + x / 2 - gap / 2) - Widget.defaultWidth / 2;
            }
            // Button k goes to column k%2 and row k/2. The top row is lifted (count-1)/2 rows
            // above the bottom, so the last row always sits at the box's bottom edge.
            for(int k = 0; k < j; k++)
            {
                Widget softbutton = (Widget)buttons.get(k);
                softbutton.hovered = false;
                // When there are exactly three buttons, the third is centered alone on the second
                // row instead of sitting in the left column.
                if(j == 3 && k == 2)
                {
                    softbutton.configure(width + x / 2, ((((height + y) - Widget.defaultHeight) - (j - 1) / 2 * (Widget.defaultHeight + 5)) + Widget.defaultHeight / 2 + 2 + (k / 2 * (Widget.defaultHeight + 5))) + i - 8, null, softbutton.text);
                } else
                {
                    softbutton.configure(valueX + k % 2 * (Widget.defaultWidth + gap), (((height + y) - Widget.defaultHeight / 2) - (j - 1) / 2 * (Widget.defaultHeight + 5)) + 2 + (k / 2 * (Widget.defaultHeight + 5)) + i - 8, null, softbutton.text);
                }
                if(flag)
                {
                    if(k == j - 1 && GameCanvas2.canUseTouch())
                    {
                        softbutton.hovered = true;
                        selectedButton = k;
                    }
                    continue;
                }
                if(k == 0 && GameCanvas2.canUseTouch())
                {
                    softbutton.hovered = true;
                    selectedButton = 0;
                }
            }

        }
    }

    /**
     * Draws the box for the current lineCount. Each case clips drawing to the current animated
     * width, so content is revealed as grow widens the box. Buttons are drawn last at their
     * configured positions. Any lineCount with no case draws nothing.
     */
    public void draw(Painter painter)
    {
        GameCanvas2.setClipToScreen(painter);
        int i = 0;
        switch(lineCount)
        {
        default:
            break;

        case 0: // '\0'
        case 9: // '\t'
            if(hasTitle)
            {
                i = GameCanvas2.headerHeight;
            }
            // A title adds one headerHeight above the box. padding pads the box on every side.
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - padding - i, currentWidth, y + (padding << 1) + i, 0);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            if(hasTitle)
            {
                painter.setColor(-805042);
                painter.fillRoundRect(width + 25, (height - i) + 12, x - 50, 16);
                Draw.drawText(painter, title, width + x / 2, (height + 15) - i, 2, 6, 5);
            }
            for(int k = 0; k < labels.length; k++)
            {
                font.drawString(painter, labels[k], GameCanvas.screenWidth / 2, height + 10 + k * GameCanvas2.lineHeight, 2);
            }

            // Shared effects are drawn only in layouts 0 and 9, though update advances them in
            // every layout.
            for(int i1 = 0; i1 < effects.size(); i1++)
            {
                ((SteeringAgent)effects.get(i1)).drawBackground(painter);
            }

            if(buttons != null)
            {
                for(int i2 = 0; i2 < buttons.size(); i2++)
                {
                    Widget softbutton1 = (Widget)buttons.get(i2);
                    softbutton1.draw(painter, softbutton1.posX, softbutton1.posY);
                }

                return;
            }
            break;

        case 1: // '\001'
        case 6: // '\006'
        case 8: // '\b'
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - padding, currentWidth, y + (padding << 1), 0);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            for(int j = 0; j < labels.length; j++)
            {
                font.drawString(painter, labels[j], GameCanvas.screenWidth / 2, height + 10 + j * GameCanvas2.lineHeight, 2);
            }

            if(lineCount == 1 || lineCount == 8)
            {
                // The spinner frame advances once every two updates, because animFrame is halved
                // before wrapping by frameCount.
                animation.draw(animFrame / 2 % animation.frameCount, GameCanvas.centerX, height + 22 + labels.length * GameCanvas2.lineHeight, 0, 3, painter);
            } else
            if(lineCount == 6 && progress != null)
            {
                progress.drawClock(painter, Fonts.smallFont, GameCanvas.centerX, height + 12 + labels.length * GameCanvas2.lineHeight);
            }
            if(buttons != null)
            {
                for(int j1 = 0; j1 < buttons.size(); j1++)
                {
                    Widget softbutton2 = (Widget)buttons.get(j1);
                    softbutton2.draw(painter, softbutton2.posX, softbutton2.posY);
                }

                return;
            }
            break;

        case 2: // '\002'
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height, currentWidth, y, 0);
            GameCanvas2.setClipToScreen(painter);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(width + 10, height + 12, x - 20, 16);
            if(message != null)
            {
                Draw.drawText(painter, title, width + x / 2, height + 15, 2, 6, 5);
            }
            for(int l = 0; l < labels.length; l++)
            {
                // The first line of an active quest, which comes from the Npc title, is centered
                // in the small font; every other line is left-aligned.
                if(l == 0 && message.kind != 0)
                {
                    Fonts.smallFont.drawString(painter, labels[l], GameCanvas.screenWidth / 2, height + GameCanvas2.headerHeight + 10 + l * GameCanvas2.lineHeight, 2);
                    continue;
                }
                font.drawString(painter, labels[l], width + 10, height + GameCanvas2.headerHeight + 10 + l * GameCanvas2.lineHeight, 0);
            }

            if(buttons != null)
            {
                for(int j2 = 0; j2 < buttons.size(); j2++)
                {
                    Widget softbutton3 = (Widget)buttons.get(j2);
                    softbutton3.draw(painter, softbutton3.posX, softbutton3.posY);
                }

                return;
            }
            break;

        case 4: // '\004'
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height, currentWidth, y, 0);
            painter.setColor(-2573687);
            painter.fillRoundRect(width + 10, height + 12, x - 20, 16);
            if(item != null)
            {
                short word0 = item.itemId;
                String s = item.name;
                int i3 = 0;
                int j3 = width + x / 2;
                int k3 = height + 15;
                Sprite sprite1;
                // When the icon has loaded, the name is shifted right by half the icon's width
                // plus one, and the icon is drawn left of the text.
                if((sprite1 = Equipment.loadIcon(word0)) != null && sprite1.image != null)
                {
                    int l3 = ScaledImage.getScaledWidth(sprite1.image.image);
                    int i4 = Fonts.smallFont.measure(s);
                    i3 = l3 / 2 + 1;
                    painter.drawImage(sprite1.image, j3 - i4 / 2 - 2, k3 + 5, 3);
                }
                Draw.drawText(painter, s, j3 + i3, k3, 2, 3, 5);
                // Clips the attribute lines to the space between the title bar and the buttons,
                // then offsets them by the slider's target value to scroll.
                painter.setClip(width, height + GameCanvas2.headerHeight + 10, x, y - (GameCanvas2.headerHeight + Widget.defaultHeight + 20));
                if(scrollBar != null)
                {
                    painter.translate(0, -scrollBar.target);
                }
                for(int k4 = 0; k4 < item.attributes.size(); k4++)
                {
                    ItemInfo itemeffect = (ItemInfo)item.attributes.get(k4);
                    font.drawString(painter, itemeffect.text, width + 12, height + GameCanvas2.headerHeight + 10 + k4 * GameCanvas2.lineHeight, 0);
                }

            }
            // Resets the clip so the buttons outside the text area are drawn.
            GameCanvas2.setClipToScreen(painter);
            if(buttons != null)
            {
                for(int l2 = 0; l2 < buttons.size(); l2++)
                {
                    Widget softbutton4 = (Widget)buttons.get(l2);
                    softbutton4.draw(painter, softbutton4.posX, softbutton4.posY);
                }

                return;
            }
            break;

        case 5: // '\005'
            Draw.drawFramedPanel(painter, GameCanvas.centerX - currentWidth / 2, height - padding, currentWidth, y + (padding << 1) - 5, (byte)1, 4);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(width + 25, height + 4, x - 50, 16);
            Draw.drawText(painter, title, width + x / 2, height + 7, 2, 6, 5);
            for(int i3 = 0; i3 < labels.length; i3++)
            {
                font.drawString(painter, labels[i3], width + 4, height + 27 + i3 * GameCanvas2.lineHeight, 0);
            }

            if(buttons != null)
            {
                for(int i4 = 0; i4 < buttons.size(); i4++)
                {
                    Widget softbutton5 = (Widget)buttons.get(i4);
                    softbutton5.draw(painter, softbutton5.posX, softbutton5.posY);
                }

                return;
            }
            break;

        case 7: // '\007'
            // Layout 7 takes its title bar from the first list item's icon and name, not from the
            // title field.
            if(hasTitle)
            {
                i = GameCanvas2.headerHeight;
            }
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - padding - i, currentWidth, y + (padding << 1) + i, 0);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            if(lines != null)
            {
                if(hasTitle)
                {
                    painter.setColor(-805042);
                    painter.fillRoundRect(width + 25, (height - i) + 10, x - 50, 20);
                    Item item1;
                    int l4 = Fonts.smallFont.measure((item1 = (Item)lines.get(0)).name);
                    item1.drawItemDefault(painter, width + x / 2 - l4 / 2, (height + 9 + rowHeight / 2) - i, rowHeight, (byte)0);
                    Draw.drawText(painter, item1.name, width + x / 2 + rowHeight / 2, (height + 15) - i, 2, 6, 5);
                }
                // j5 ends below the last text line, and the item rows start from there.
                int j5 = height + 10;
                for(int i5 = 0; i5 < labels.length; i5++)
                {
                    font.drawString(painter, labels[i5], GameCanvas.screenWidth / 2, j5, 2);
                    j5 += GameCanvas2.lineHeight;
                }

                // the first entry is the title, the rest are listed below the text
                for(int k5 = 1; k5 < lines.size(); k5++)
                {
                    Item item2;
                    (item2 = (Item)lines.get(k5)).drawItemDefault(painter, width + 10 + rowHeight / 2, j5 + 5 + (k5 - 1) * rowHeight, rowHeight, (byte)0);
                    Fonts.smallFont.drawString(painter, item2.name, width + 11 + rowHeight, j5 + (k5 - 1) * rowHeight, 0);
                }

            }
            if(buttons != null)
            {
                for(int l5 = 0; l5 < buttons.size(); l5++)
                {
                    Widget softbutton6 = (Widget)buttons.get(l5);
                    softbutton6.draw(painter, softbutton6.posX, softbutton6.posY);
                }

                return;
            }
            break;

        // Draws stats rows for CrewLabels entries 1 to 5; entry 0 is not drawn in this loop. Each
        // row's value starts columnOffsets[i3] to the right of its label, and rows are rowHeight
        // apart.
        case 10: // '\n'
            Draw.drawPanel(painter, GameCanvas.centerX - currentWidth / 2, height - padding, currentWidth, y + (padding << 1), 0);
            painter.setClip(GameCanvas.centerX - currentWidth / 2, 0, currentWidth, GameCanvas.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(width + 25, height + 4, x - 50, 16);
            Draw.drawText(painter, title, width + x / 2, height + 7, 2, 6, 5);
            int l1 = height + 10 + GameCanvas2.lineHeight;
            int k2 = width + 10;
            Sprite sprite = null;
            for(int i3 = 1; i3 < 6; i3++)
            {
                Fonts.FontRenderer.drawString(painter, UiText.CrewLabels[i3], k2, l1, 0);
                if(i3 == 1)
                {
                    Fonts.valueFont.drawString(painter, playerStats.description, k2 + columnOffsets[i3], l1, 0);
                } else
                if(i3 == 2)
                {
                    if((sprite = TemplateLookup.findPreview(playerStats.slot)) != null && sprite.image != null)
                    {
                        // A ratio of -1 means it has not been computed yet, so updateRatio runs
                        // once before it is used.
                        if(sprite.ratio == -1)
                        {
                            sprite.updateRatio();
                        }
                        // A ratio of 1 or less is one still image. Higher ratios are a vertical
                        // strip of square frames, each sprite.width tall, and frameIndex picks the
                        // strip row.
                        if(sprite.ratio <= 1)
                        {
                            painter.drawImage(sprite.image, k2 + columnOffsets[i3] + 14, l1 + 4, 3);
                        } else
                        {
                            // hold the last frame longer before looping the animation
                            int i6 = 3;
                            if(frameIndex >= sprite.ratio - 1)
                            {
                                i6 = 15;
                            }
                            // Frames advance when more than i6 ticks of GameCanvas2.frameCounter
                            // have passed. With a ratio of 4, frames 0 to 2 hold for about 4
                            // ticks, frame 3 for about 16, and then it wraps to 0.
                            if(MathUtil.abs(GameCanvas2.frameCounter - lastTickTime) > i6)
                            {
                                frameIndex++;
                                if(frameIndex >= sprite.ratio)
                                {
                                    frameIndex = 0;
                                }
                                lastTickTime = GameCanvas2.frameCounter;
                            }
                            painter.drawRegion(sprite.image, 0, frameIndex * sprite.width, sprite.width, sprite.width, 0, k2 + columnOffsets[i3] + 14, l1 + 4, 3);
                        }
                    }
                } else
                if(i3 == 3)
                {
                    Fonts.valueFont.drawString(painter, (new StringBuffer(String.valueOf(playerStats.level))).toString(), k2 + columnOffsets[3], l1, 0);
                } else
                if(i3 == 4)
                {
                    Fonts.valueFont.drawString(painter, (new StringBuffer(String.valueOf(playerStats.attack))).append("/").append(playerStats.defence).toString(), k2 + columnOffsets[4], l1, 0);
                } else
                if(i3 == 5)
                {
                    Fonts.valueFont.drawString(painter, (new StringBuffer(String.valueOf(playerStats.state))).toString(), k2 + columnOffsets[5], l1, 0);
                }
                l1 += rowHeight;
            }

            if(buttons != null)
            {
                for(int i7 = 0; i7 < buttons.size(); i7++)
                {
                    Widget softbutton7 = (Widget)buttons.get(i7);
                    softbutton7.draw(painter, softbutton7.posX, softbutton7.posY);
                }

                return;
            }
            break;
        }
    }

    /**
     * Widens currentWidth toward targetWidth by growStep, which grows by 15 each call up to 100.
     * From 5 with a step of 6 toward 200, the widths are 11, 32, 68, 119, 185 and then 200.
     * Reaching the target resets the step to 15, which then becomes 30, and shrink starts from
     * that.
     */
    public final void grow()
    {
        if(currentWidth < targetWidth)
        {
            currentWidth += growStep;
            if(currentWidth > targetWidth)
            {
                currentWidth = targetWidth;
                growStep = 15;
            }
            if(growStep < 100)
            {
                growStep += 15;
                if(growStep > 100)
                {
                    growStep = 100;
                    return;
                }
            }
        }
    }

    /**
     * Narrows the box by the shared growStep, never below 5, and speeds up the same way grow does.
     * From 200 with a step of 30 the widths are 170, 125, 65 and then 5. Only a call that starts
     * at 5 or less calls dismissPopup.
     */
    public final void shrink()
    {
        if(currentWidth > 0)
        {
            if(currentWidth <= 5)
            {
                dismissPopup();
            }
            currentWidth -= growStep;
            if(currentWidth < 5)
            {
                currentWidth = 5;
                growStep = 15;
            }
            if(growStep < 100)
            {
                growStep += 15;
                if(growStep > 100)
                {
                    growStep = 100;
                    return;
                }
            }
        }
    }

    /**
     * Runs one frame. A closing dialog only shrinks. Otherwise the layout-specific timers run, the
     * width or the slider is animated, input and buttons are processed, and the shared effects are
     * advanced.
     */
    public void update()
    {
        if(closing)
        {
            shrink();
            return;
        }
        if(lineCount == 1 || lineCount == 8)
        {
            animFrame++;
            // waiting dialog gives up after a fixed number of frames
            if(animFrame > 1200)
            {
                dismissPopup();
                Connection2 connection2;
                if((connection2 = Connection2.getInstance()).connecting && GameCanvas2.mainScreen != GameCanvas2.loginScreen && GameCanvas2.mainScreen != GameCanvas2.chatScreen)
                {
                    GameCanvas2.showNotice(UiText.DataFetchFailedMsg);
                } else
                {
                    GameCanvas2.showConnectionError();
                }
            }
        } else
        if(lineCount == 6)
        {
            if(progress != null)
            {
                progress.tick();
                if(progress.seconds <= 0)
                {
                    dismissPopup();
                }
            } else
            {
                dismissPopup();
            }
        } else
        if(lineCount == 9)
        {
            AutoLogin.checkIdleTimer(this);
        }
        // Layout 4 scrolls instead of growing, because showItem already set its full width.
        if(lineCount == 4)
        {
            if(scrollBar != null)
            {
                scrollBar.applySpring();
            }
        } else
        {
            grow();
        }
        handleInput();
        updateContent();
        for(int i = 0; i < effects.size(); i++)
        {
            // Finished effects are removed as they are met, and i is stepped back so the entry
            // that moves into the freed slot is not skipped.
            SteeringAgent effect;
            (effect = (SteeringAgent)effects.get(i)).advance();
            if(effect.finished)
            {
                effects.remove(effect);
                i--;
            }
        }

    }

    /**
     * Handles keys for this dialog; nothing happens while it is closing. In layout 4 up and down
     * scroll the text by one line. Left and right move the selection by one button, and up and
     * down move it by one row of two, but only when there is no scroll range. Key 5 activates the
     * selected button.
     */
    public void handleInput()
    {
        if(closing)
        {
            return;
        }
        if(lineCount == 4 && scrollBar != null)
        {
            if(GameCanvas2.isDirectionKeyHeld(1))
            {
                GameCanvas2.clearDirectionKeys(1);
                scrollBar.setValue(scrollBar.value - GameCanvas2.lineHeight);
            } else
            if(GameCanvas2.isDirectionKeyHeld(3))
            {
                GameCanvas2.clearDirectionKeys(3);
                scrollBar.setValue(scrollBar.value + GameCanvas2.lineHeight);
            }
        }
        if(buttons != null)
        {
            int i;
            if(GameCanvas2.canUseTouch() && (i = buttons.size()) > 0)
            {
                int j = selectedButton;
                if(GameCanvas2.isDirectionKeyHeld(0))
                {
                    selectedButton--;
                    GameCanvas2.clearDirectionKeys(0);
                } else
                if(GameCanvas2.isDirectionKeyHeld(2))
                {
                    selectedButton++;
                    GameCanvas2.clearDirectionKeys(2);
                }
                // When the slider can scroll, up and down keys belong to it, so they do not move
                // the button selection.
                if(scrollBar == null || scrollBar.maxValue <= 0)
                {
                    if(GameCanvas2.isDirectionKeyHeld(1))
                    {
                        GameCanvas2.clearDirectionKeys(1);
                        selectedButton -= 2;
                    } else
                    if(GameCanvas2.isDirectionKeyHeld(3))
                    {
                        GameCanvas2.clearDirectionKeys(3);
                        selectedButton += 2;
                    }
                }
                // Passes the last index i-1 as the bound to Draw.clamp.
                selectedButton = Draw.clamp(selectedButton, i - 1, false);
                int k;
                if(j != selectedButton && GameCanvas2.canUseTouch())
                {
                    // Landing on a button with empty text, such as the corner close buttons, sends
                    // the selection back to button 0.
                    if(((Widget)buttons.get(selectedButton)).text.length() == 0)
                    {
                        selectedButton = 0;
                    }
                    for(k = 0; k < i; k++)
                    {
                        Widget softbutton = (Widget)buttons.get(k);
                        if(k == selectedButton)
                        {
                            softbutton.hovered = true;
                        } else
                        {
                            softbutton.hovered = false;
                        }
                    }

                }
            }
        }
        // Clears key 5 after activating, so one press fires the button only once.
        if(GameCanvas2.keyPressed[5] && buttons != null && selectedButton < buttons.size())
        {
            ((Widget)buttons.get(selectedButton)).activate();
            GameCanvas2.clearKey(5);
        }
        super.handleInput();
        updateFocus();
    }

    /**
     * Lets each button process its own input after the slider update. Does nothing while closing.
     * Layout 4 relies on scrollBar not being null.
     */
    public void updateContent()
    {
        if(closing)
        {
            return;
        }
        if(lineCount == 4)
        {
            scrollBar.update();
        }
        if(buttons != null)
        {
            for(int i = 0; i < buttons.size(); i++)
            {
                ((Widget)buttons.get(i)).handleInput();
            }

            return;
        }
    }

    /**
     * Static, so it clears whichever slot is filled: activeDialog if set, or else secondaryDialog.
     * That is not necessarily the instance that calls it.
     */
    public static void dismissPopup()
    {
        if(GameCanvas2.activeDialog != null)
        {
            GameCanvas2.activeDialog = null;
            return;
        } else
        {
            GameCanvas2.secondaryDialog = null;
            return;
        }
    }

    /**
     * Puts the agent at the shared spawn point set by the most recent showWithTitle or showStats
     * and adds it to the list every dialog shares.
     */
    public static void addEffect(SteeringAgent steeringagent)
    {
        steeringagent.x = centerX;
        steeringagent.y = centerY;
        effects.add(steeringagent);
    }

    /**
     * Shows s for 100 updateTip calls. The 6 extra pixels pad the background bar around the
     * measured text.
     */
    public final void setTip(String s)
    {
        tipText = s;
        tipWidth = Fonts.labelFont.measure(s) + 6;
        tipTimer = 100;
    }

    public final void drawTip(Painter painter)
    {
        if(tipText.length() > 0)
        {
            // Draws the tip centered just below the box's bottom edge, with the text 5 pixels
            // under the top of the bar.
            GameScreen2.drawCenteredBar(painter, width + x / 2, height + y + 5, tipWidth);
            Fonts.labelFont.drawString(painter, tipText, width + x / 2, height + y + 10, 2);
        }
    }

    /**
     * Each call counts the tip down by one; it disappears after 100 calls from setTip.
     */
    public final void updateTip()
    {
        if(tipText.length() > 0)
        {
            tipTimer--;
            if(tipTimer == 0)
            {
                tipText = "";
            }
        }
    }

    /**
     * Runs only the Panel input handling, bypassing this class's button selection and scrolling.
     */
    public final void handleInputBase()
    {
        super.handleInput();
    }

    /**
     * Releases the static state. effects becomes null, so initStatics must run again before reset,
     * update or addEffect is used.
     */
    public static void clears()
    {
        effects = null;
        animation = null;
        spinnerSprite = null;
        baseHeight = 0;
        centerX = 0;
        centerY = 0;
        tutorialShown = false;
    }

    /**
     * Makes a fresh shared effects list and clears the tutorial flag.
     */
    public static void initStatics()
    {
        effects = new ItemList((byte)0);
        tutorialShown = false;
    }

    public static void cinitclone()
    {
        Loader.addValue(25);
        initStatics();
    }

    /**
     * Index into buttons of the highlighted button, the one key 5 activates.
     */
    public int selectedButton;
    public ItemList buttons;
    /**
     * Effects shared by every dialog, drawn in layouts 0 and 9 and advanced by update.
     */
    private static ItemList effects;
    public ItemList items;
    public Widget okButton;
    public Widget extraButton;
    public FontRenderer font;
    public static SpriteFrames animation;
    public static SpriteFrames spinnerSprite;
    /**
     * Update count in layouts 1 and 8; it drives the spinner frame and the 1200-frame timeout.
     */
    public int animFrame;
    public int rowHeight;
    public int extraHeight;
    /**
     * Extra height added in the message-style layouts; it is static and reset to 0 by clears.
     */
    public static int baseHeight;
    /**
     * Quest shown by showMessage; action 1 and layout 2 read it.
     */
    private Npc message;
    /**
     * Once set, update only shrinks the box and input and button handling stop.
     */
    public boolean closing;
    private boolean hasTitle;
    public Slider scrollBar;
    public String title;
    /**
     * Static spawn point for addEffect, set in showWithTitle and showStats.
     */
    private static int centerX;
    private static int centerY;
    private String tipText;
    private int tipWidth;
    private int tipTimer;
    /**
     * Countdown for layout 6, created only when showWithIcon gets a positive number of seconds.
     */
    private Countdown progress;
    /**
     * Items for layout 7; entry 0 is the title row.
     */
    private ItemList lines;
    public static boolean tutorialShown;
    private Entity playerStats;
    private String link;
    /**
     * Width actually drawn, animated toward targetWidth by grow and down to 5 by shrink.
     */
    public int currentWidth;
    public int targetWidth;
    /**
     * Step shared by grow and shrink, between 6 and 100.
     */
    private int growStep;
    private Equipment item;
    /**
     * Width of each CrewLabels entry, used as the value column in layout 10.
     */
    private int columnOffsets[];
    /**
     * Left column position and column gap computed by layoutButtons.
     */
    private int valueX;
    private int gap;
    public int padding;
    /**
     * Frame counter value at the last preview frame change, and the current frame, used in layout
     * 10.
     */
    private int lastTickTime;
    private int frameIndex;

    /**
     * Runs at class load: it registers the class with Static and then calls cinitclone, which sets
     * up the shared statics.
     */
    static 
    {
        Static.regClass(143);
        cinitclone();
    }

    public long startTime;
}
