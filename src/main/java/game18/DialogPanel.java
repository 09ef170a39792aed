/*
 * Implements a modal panel that one instance reuses for several dialog kinds, selected by the
 * inherited spacing field. The kinds are text with buttons, options, quest details, scrolling
 * building info, item selection, crew stats, an item list, a timed spinner and a countdown. Each
 * show method clears the previous content, fills items with Buttons, sizes the panel from the
 * screen width and the wrapped text, then positions the buttons. Every tick, onReset runs the
 * frame's open or close animation, mode timers, keyboard focus and button input, and draw renders
 * the frame for the current mode. Buttons call back into onDrag with their action code, which
 * sends packets or closes the panel through the static closeAll.
 */
package game18;

public class DialogPanel extends OptionBase
{
    /**
     * Index into items of the button holding keyboard focus; layoutItems resets it and
     * activateSelected moves and clamps it.
     */
    public int selectedIndex;
    /**
     * Buttons of the current dialog in layout order; a show method either replaces this list or,
     * through clearDialog, empties it first.
     */
    public ObjectList items;
    /**
     * Moving effects shared by every panel: addEffect starts each one at centerX, centerY, onReset
     * steps them and removes blocked ones, and only modes 0 and 9 paint them.
     */
    private static ObjectList activeEffects;
    public ObjectList reserveItems;

    /**
     * Close button of the current dialog; each show method that creates it also stores it as
     * lowerWidget.
     */
    public Button footerButton;
    public Button confirmButton;
    public Fonts font;

    public static FrameSequence iconSheet;
    public static FrameSequence secondaryIconSheet;
    /**
     * Ticks spent in spinner modes 1 and 8; it picks the spinner frame (two ticks per frame) and
     * closes the panel after 1200.
     */
    public int animTick;
    /**
     * Vertical step between rows: 22 pixels for list rows in mode 7, lineHeight + 4 for stat rows
     * in mode 10.
     */
    public int rowHeight;
    public int columnWidth;
    public static int headerHeight;
    /**
     * Quest shown by showPlayerInfo; onDrag action 1 sends its code.
     */
    private Location entry;
    /**
     * Set by the close button (action 2); once true, onReset only runs shrink and the input
     * methods return early.
     */
    public boolean closing;
    private boolean hasTitle;
    public DragScroller scrollbar;
    public String titleText;
    /**
     * Spawn point for effects passed to addEffect, set by showOptionsDialog and showStats to the
     * panel's horizontal middle, three top-bar heights above its bottom edge.
     */
    private static int centerX;
    private static int centerY;
    /**
     * Caption shown under the panel; setCaption sets it with a 100-tick countdown, and tickCaption
     * clears it when the count reaches zero.
     */
    private String toastText;
    private int toastWidth;
    private int toastTimer;
    /**
     * Countdown used by mode 6; showIconDialog creates it only for a positive seconds argument.
     */
    private CountdownTimer progressBar;
    /**
     * Items listed by showListDialog: element 0 is drawn in the title band and the rest as rows
     * below the text.
     */
    private ObjectList listRows;
    public static boolean transitioning;
    private Unit statsRef;
    private String pendingAction;
    /**
     * Current on-screen width of the frame in pixels; draw centres the frame on GameCanvas.centerX
     * at this width while it animates toward targetHeight.
     */
    public int currentHeight;
    public int targetHeight;
    /**
     * Pixels added or removed per tick by updateGrowth and shrink; it rises by 15 each tick up to
     * 100 and drops back to 15 when the frame reaches its end size.
     */
    private int slideSpeed;
    private Building tradeRef;
    private int[] columnOffsets;
    /**
     * Centre x of the left button column, and the gap between the two columns, as computed by
     * layoutItems.
     */
    private int iconX;
    private int iconGap;
    public int padding;
    /**
     * Tick of the last frame change and the current frame index of the animated image in the stats
     * view.
     */
    private int lastSpinTime;
    private int spinFrame;
    public long openedAt;

    /**
     * Runs when the class loads, so the shared effect list exists before any panel is built.
     */
    static
    {
        Static.regClass(143);
        cinitclone();
    }

    /**
     * Replaces the shared effect list with an empty one and clears transitioning; clears leaves
     * the list null, so this must run again before a panel is cleared, drawn or ticked.
     */
    public static void resetState()
    {
        activeEffects = new ObjectList((byte) 0);
        transitioning = false;
    }

    /**
     * Sets defaults that the first show method overwrites: empty lists and strings, a 160-pixel
     * frame target, slide speed 6 and 5 pixels of padding.
     */
    public DialogPanel()
    {
        items = new ObjectList();
        reserveItems = new ObjectList((byte) 0);
        font = Fonts.FontRenderer;
        animTick = 0;
        closing = false;
        hasTitle = false;
        scrollbar = new DragScroller();
        titleText = "";
        toastText = "";
        toastWidth = 0;
        toastTimer = 0;
        pendingAction = "";
        targetHeight = 160;
        slideSpeed = 6;
        padding = 5;
        lastSpinTime = 0;
        spinFrame = 0;
    }

    /**
     * Called from the static initializer; its resetState call creates the shared effect list.
     */
    public static void cinitclone()
    {
        Class229.add(25);
        resetState();
    }

    /**
     * Handles a button press: i is the action code the Button was built with, and j is an extra
     * value read only by action 14. Input is reset first for every code, and codes without a case
     * do nothing.
     */
    public void onDrag(int i, int j)
    {
        MainCanvas.resetInput();
        switch(i)
        {
        case -1:
            MainCanvas.closeAll();
            break;

        case 2: // '\002'
            // Closing is animated: onReset sees closing and runs shrink until the frame is 5
            // pixels wide, which calls closeAll.
            closing = true;
            // In the quest view (mode 2) on map type 18, closing also resumes the tutorial step.
            if(spacing == 2 && GameScene.mapType == 18)
                TutorialStep.resumeStep(false);
            break;

        case 11: // '\013'
            // Sends the code of the choice held by DialogBox, if there is one, then closes.
            if(DialogBox.previousChoice != null)
                OutgoingPackets.getInstance().sendShortC(DialogBox.previousChoice.code);
            MainCanvas.closeAll();
            break;

        case 1: // '\001'
            if(entry != null)
            {
                // Cancel button from showPlayerInfo: sends byte 2 with the quest code and closes;
                // with no quest set nothing happens.
                OutgoingPackets.getInstance().sendByteShortC((byte) 2, entry.code);
                MainCanvas.closeAll();
            }
            break;

        case 0: // '\0'
            // Opens the link stored by showTextDialog; an empty link does nothing.
            if(pendingAction.length() > 0)
                Screens.openLink(pendingAction);
            break;

        case 10: // '\n'
            MainCanvas.closeScreen();
            // Only when the current wave's mapId equals bonusCount: hide the list menu, pass that
            // id to the wave, then set bonusCount to -1.
            if(HeroUnit.currentWave != null && HeroUnit.bonusCount == HeroUnit.currentWave.mapId)
            {
                MainCanvas.listMenu.visible = false;
                MainCanvas.listMenu.activeTarget = null;
                HeroUnit.currentWave.onTargetSelected((short) HeroUnit.currentWave.mapId);
                HeroUnit.bonusCount = -1;
            }
            break;

        case 5: // '\005'
            if(tradeRef != null)
            {
                // Learn button from showTrade: sends the building's size field and closes.
                OutgoingPackets.getInstance().sendShortZero(tradeRef.size);
                MainCanvas.closeAll();
            }
            break;

        case 3: // '\003'
        case 4: // '\004'
        case 6: // '\006'
        case 7: // '\007'
        case 8: // '\b'
        case 9: // '\t'
        case 13: // '\r'
        default:
            break;

        case 15: // '\017'
            // Closes first, then saves the spam-filter state.
            MainCanvas.closeAll();
            SpamFilterMenu.saveSpamState();
            break;

        case 14: // '\016'
            // The cast keeps the low 8 bits of j, so values outside -128..127 wrap; 200, for
            // example, is sent as -56.
            OutgoingPackets.getInstance().sendByteSeventeen((byte) j);
            break;
        }
    }

    /**
     * Resets content before a new dialog: removes the side widgets, the title flag, all buttons
     * and every shared effect, and resets the local player's animation. The list emptied is
     * whatever items refers to, which may be a list passed to an earlier show call.
     */
    public final void clearDialog()
    {
        leftWidget = null;
        rightWidget = null;
        centerWidget = null;
        hasTitle = false;
        items.clear();
        activeEffects.clear();
        if(GameScene.localPlayer != null)
            GameScene.localPlayer.resetAnim();
    }

    /**
     * Mode 0 text with a download button (action 0) that opens link, plus the close button.
     */
    public final void showTextDialog(String s, String link)
    {
        pendingAction = link;
        ObjectList vector;
        (vector = new ObjectList()).add(new Button(UiText.downloadLabel, 0, this));
        showDialog(s, vector, true, (byte) 0);
    }

    /**
     * Builds a text dialog in the given mode; a null list means no extra buttons, and with
     * addClose false and no buttons the panel closes instead of showing. Width is the screen width
     * minus 30, capped at 200.
     */
    public final void showDialog(String s, ObjectList vector, boolean addClose, byte mode)
    {
        clearDialog();
        spacing = mode;
        // Mode 9 sets the shared transitioning flag and gives AutoLoginHint two clicks; onReset
        // then ticks its timeout.
        if(mode == 9)
        {
            transitioning = true;
            AutoLoginHint.remainingClicks = 2;
        }
        if(vector != null)
            items = vector;
        else
            items = new ObjectList();
        if(addClose)
        {
            footerButton = new Button(UiText.closeLabel, 2, this);
            items.add(footerButton);
            lowerWidget = footerButton;
        }
        if(items.size() == 0)
        {
            MainCanvas.closeAll();
            return;
        }
        width = GameCanvas.screenWidth - 30;
        if(width > 200)
            width = 200;
        targetHeight = width;
        // With no popup open the frame starts 5 pixels wide and grows in updateGrowth; over a
        // popup it appears at full width at once.
        if(MainCanvas.popup == null)
            currentHeight = 5;
        else
            currentHeight = targetHeight;
        int i = items.size();
        labels = font.wrapText(s, width - 20);
        // Header, one line per wrapped label, and one button row per two buttons: 3 buttons give
        // (3 - 1) / 2 + 1 = 2 rows.
        height = (headerHeight + MainCanvas.lineHeight * labels.length) + ((i - 1) / 2 + 1) * (Button.BUTTON_HEIGHT + 5);
        x = GameCanvas.centerX - width / 2;
        // The panel's bottom edge sits 5 pixels above a band two top bars high at the bottom of
        // the screen.
        y = (GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - height) - 5;
        layoutItems(0, false);
    }

    /**
     * Mode 7: wrapped text above the rows of vector, with only a close button and width capped at
     * 180. Height counts listRows.size() - 1 rows of 22 pixels, because element 0 goes in the
     * title band.
     */
    public final void showListDialog(String s, ObjectList vector)
    {
        clearDialog();
        spacing = 7;
        hasTitle = true;
        listRows = vector;
        items = new ObjectList();
        footerButton = new Button(UiText.closeLabel, 2, this);
        items.add(footerButton);
        lowerWidget = footerButton;
        if(items.size() == 0)
        {
            MainCanvas.closeAll();
            return;
        }
        rowHeight = 22;
        width = GameCanvas.screenWidth - 30;
        if(width > 180)
            width = 180;
        targetHeight = width;
        if(MainCanvas.popup == null)
            currentHeight = 5;
        else
            currentHeight = targetHeight;
        int i = items.size();
        labels = font.wrapText(s, width - 20);
        height = (MainCanvas.lineHeight * labels.length + (listRows.size() - 1) * rowHeight) + ((i - 1) / 2 + 1) * (Button.BUTTON_HEIGHT + 5) + 5;
        x = GameCanvas.centerX - width / 2;
        y = (GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - height) - 5;
        layoutItems(0, false);
    }

    /**
     * With pointer input, builds a titled mode 0 dialog whose buttons share one centred row and
     * whose close button sits top right; otherwise falls back to showDialog with a close button.
     * Both paths record the effect spawn point.
     */
    public final void showOptionsDialog(String s, ObjectList vector, boolean addClose, String title)
    {
        if(MainCanvas.hasPointerEvents)
        {
            clearDialog();
            hasTitle = true;
            titleText = title;
            spacing = 0;
            if(vector != null)
                items = vector;
            else
                items = new ObjectList();
            width = GameCanvas.screenWidth - 30;
            if(width > 200)
                width = 200;
            targetHeight = width;
            if(MainCanvas.popup == null)
                currentHeight = 5;
            else
                currentHeight = targetHeight;
            int i = items.size();
            labels = font.wrapText(s, width - 20);
            // Only one button row is reserved, since all buttons share one line.
            height = (headerHeight + MainCanvas.lineHeight * labels.length) + (Button.BUTTON_HEIGHT + 5);
            x = GameCanvas.centerX - width / 2;
            y = (GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - height) - 5;
            int j = Button.BUTTON_WIDTH;
            int k = 0;
            // Centres the row: with 2 buttons of width w the x values are centerX - w + l*w + w/2,
            // giving centerX - w/2 and centerX + w/2; with 3 they are centerX - w, centerX and
            // centerX + w.
            if(i % 2 == 0)
                k = j / 2;
            for(int l = 0; l < i; l++)
            {
                Button button;
                (button = (Button) items.get(l)).hovered = false;
                button.configure(GameCanvas.centerX - items.size() / 2 * j + l * j + k, (y + height) - MainCanvas.topBarHeight, null, button.label);
                // With a keyboard, focus starts on the first button.
                if(l == 0 && MainCanvas.keyboardAvailable())
                    button.hovered = true;
            }

            footerButton = new Button(UiText.closeLabel, 2, this);
            // The close button goes in the top-right corner, in the small font.
            footerButton.configure(GameCanvas.centerX + (width - 50) / 2, (y - MainCanvas.topBarHeight / 2 + 7) - 1 + 1, InfoPanel.fontSmall, "");
            items.add(footerButton);
            lowerWidget = footerButton;
        } else
        {
            showDialog(s, vector, true, (byte) 0);
        }
        // Effects added later with addEffect start from this point.
        centerX = x + width / 2;
        centerY = (y + height) - MainCanvas.topBarHeight * 3;
    }

    /**
     * Text dialog with room for a spinner or countdown under the text, opened at full width with
     * no grow step. A positive i starts a CountdownTimer of i seconds and adds 24 pixels to the
     * height.
     */
    public final void showIconDialog(String s, ObjectList vector, boolean addClose, byte mode, int i)
    {
        clearDialog();
        spacing = mode;
        if(vector != null)
            items = vector;
        else
            items = new ObjectList();
        if(addClose)
        {
            footerButton = new Button(UiText.closeLabel, 2, this);
            items.add(footerButton);
            lowerWidget = footerButton;
        }
        width = GameCanvas.screenWidth - 30;
        if(width > 200)
            width = 200;
        targetHeight = width;
        currentHeight = targetHeight;
        labels = font.wrapText(s, width - 20);
        // 28 pixels are kept for the spinner or timer row, plus one button height when a close
        // button is added.
        height = ((addClose ? Button.BUTTON_HEIGHT : 0) + 28 + headerHeight + MainCanvas.lineHeight * labels.length);
        if(i > 0)
        {
            height += 24;
            progressBar = new CountdownTimer();
            progressBar.setSeconds(i);
        }
        x = GameCanvas.centerX - width / 2;
        y = (GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - height) - 5;
        int j = items.size();
        int k = Button.BUTTON_WIDTH;
        int l = 0;
        if(j % 2 == 0)
            l = k / 2;
        for(int buttonIndex = 0; buttonIndex < j; buttonIndex++)
        {
            Button button;
            (button = (Button) items.get(buttonIndex)).hovered = false;
            button.configure(GameCanvas.centerX - items.size() / 2 * k + buttonIndex * k + l, (y + height) - MainCanvas.topBarHeight, null, button.label);
            if(buttonIndex == 0 && MainCanvas.keyboardAvailable())
                button.hovered = true;
        }

        // Places every button again in the two-column grid and gives focus to the first.
        layoutItems(0, false);
    }

    /**
     * Mode 2 quest view. It stores the quest for action 1, adds a cancel button when kind and type
     * are nonzero and readOnly is false, and always adds a close button. It builds the text from
     * the quest state, centres the panel vertically and puts focus on the last button, the close
     * button.
     */
    public final void showPlayerInfo(Location location, boolean readOnly)
    {
        entry = location;
        font = Fonts.FontRenderer;
        clearDialog();
        spacing = 2;
        items = new ObjectList();
        footerButton = new Button(UiText.closeLabel, 2, this);
        footerButton.indent = 1;
        if(location.kind != 0 && location.type != 0 && !readOnly)
        {
            Button button;
            (button = new Button(UiText.cancelQuestLabel, 1, this)).indent = 1;
            items.add(button);
        }
        items.add(footerButton);
        lowerWidget = footerButton;
        width = GameCanvas.screenWidth - 30;
        if(width > 160)
            width = 160;
        targetHeight = width;
        if(MainCanvas.popup == null)
            currentHeight = 5;
        else
            currentHeight = targetHeight;
        int i = items.size();
        titleText = UiText.questTitleLabel;
        String s;
        // Type 0 is a new quest: the title names the kind only when kind is 0, and the text is the
        // go-to message with the quest note.
        if(location.type != 0)
        {
            // Type 2 shows name and description, and once any record has kind 1 or 2 it adds the
            // completed line and the return note.
            if(location.type == 2)
            {
                s = (new StringBuffer(String.valueOf(location.name))).append("\n").append(location.description).toString();
                boolean completed = false;
                for(int j = 0; j < location.menu.size(); j++)
                {
                    Record record;
                    if((record = (Record) location.menu.get(j)).kind == 2 || record.kind == 1)
                    {
                        s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.completedLabel).toString();
                        completed = true;
                        break;
                    }
                }

                if(completed)
                    s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.questReturnLabel).append(location.note).toString();
            } else
            {
                // Other types list one progress line per record of kind 1 or 2.
                s = (new StringBuffer(String.valueOf(location.name))).append("\n").append(location.description).toString();
                boolean headerAdded = false;
                for(int k = 0; k < location.menu.size(); k++)
                {
                    Record record;
                    if((record = (Record) location.menu.get(k)).kind == 2 || record.kind == 1)
                    {
                        // The header, with the tier name in brackets unless kind is 2 or 3, is
                        // added once, before the first progress line.
                        if(!headerAdded)
                        {
                            if(location.kind != 2 && location.kind != 3)
                                s = (new StringBuffer(String.valueOf(s))).append("(").append(TileMap.getName(location.tier)).append(")").toString();
                            s = (new StringBuffer(String.valueOf(s))).append("\n ").append(UiText.completionLevelLabel).toString();
                            headerAdded = true;
                        }
                        // Progress reads label: depth/height, so a record with depth 3 and height
                        // 10 adds its label followed by ': 3/10'.
                        if(record.kind == 2)
                            s = (new StringBuffer(String.valueOf(s))).append("\n  ").append(record.label).append(": ").append(record.depth).append("/").append(record.height).toString();
                        if(record.kind == 1)
                        {
                            // An empty label on a kind 1 record is filled from the Mob definition
                            // chosen by the record's width and is then kept; a null label is left
                            // as is.
                            if(record.label != null && record.label.length() == 0)
                            {
                                if(record.kind == 1)
                                    record.label = Mob.getDefinition(record.width).name;
                            }
                            s = (new StringBuffer(String.valueOf(s))).append("\n  ").append(record.label).append(": ").append(record.depth).append("/").append(record.height).toString();
                        }
                    }
                }

            }
        } else
        {
            titleText = (new StringBuffer(String.valueOf(UiText.newQuestLabel))).append(location.kind == 0 ? location.getKindName() : "").toString();
            s = Screens.format(UiText.questGoToFormat, location.note);
        }
        labels = font.wrapText(s, width - 20);
        // The extra top-bar height makes room for the title band drawn in mode 2.
        height = (headerHeight + MainCanvas.lineHeight * labels.length) + ((i - 1) / 2 + 1) * (Button.BUTTON_HEIGHT + 5);
        height += MainCanvas.topBarHeight;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight / 2 - height / 2;
        // true puts keyboard focus on the last button.
        layoutItems(0, true);
    }

    /**
     * Mode 10 crew view for one unit: a fixed 120-pixel panel with a title and five label/value
     * rows drawn by draw. Its close button is placed top right with pointer input, or by
     * PanelRenderer.positionWidget otherwise.
     */
    public final void showStats(Unit unit)
    {
        statsRef = unit;
        // Each entry holds a label's width in FontRenderer and serves as the x offset of the value
        // drawn after that label. draw reads only indices 1 to 5.
        columnOffsets = new int[UiText.guildInfoLabels.length];
        rowHeight = MainCanvas.lineHeight + 4;
        for(int i = 0; i < UiText.guildInfoLabels.length; i++)
            columnOffsets[i] = Fonts.FontRenderer.measure(UiText.guildInfoLabels[i]);

        clearDialog();
        hasTitle = true;
        titleText = (new StringBuffer(String.valueOf(UiText.crewLabel))).append(" ").append(statsRef.name).toString();
        spacing = 10;
        items = new ObjectList();
        width = GameCanvas.screenWidth - 30;
        if(width > 180)
            width = 180;
        targetHeight = width;
        if(MainCanvas.popup == null)
            currentHeight = 5;
        else
            currentHeight = targetHeight;
        height = 120;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.screenHeight / 2 - height / 2 - 5;
        footerButton = new Button(UiText.closeLabel, 2, this);
        if(MainCanvas.hasPointerEvents)
            footerButton.configure(GameCanvas.centerX + (width - 50) / 2, y + 4 + 7, InfoPanel.fontSmall, "");
        else
            footerButton = PanelRenderer.positionWidget(footerButton, 2);
        items.add(footerButton);
        lowerWidget = footerButton;
        centerX = x + width / 2;
        centerY = (y + height) - MainCanvas.topBarHeight * 3;
    }

    /**
     * Mode 4 building view with a learn button (action 5) and a close button whose action -1
     * closes at once, with no shrink animation. building.addInfoLines supplies the lines that set
     * the height; when that exceeds the screen height less two top bars, the panel is capped and
     * the overflow becomes the scroll range.
     */
    public final void showTrade(Building building)
    {
        tradeRef = building;
        font = Fonts.FontRenderer;
        clearDialog();
        spacing = 4;
        items = new ObjectList();
        Button button;
        (button = new Button(UiText.learnLabel, 5, this)).indent = 1;
        items.add(button);
        footerButton = new Button(UiText.closeLabel, -1, this);
        footerButton.indent = 1;
        items.add(footerButton);
        lowerWidget = footerButton;
        width = GameCanvas.screenWidth - 30;
        if(width > 160)
            width = 160;
        targetHeight = width;
        int i = items.size();
        building.addInfoLines(width);
        height = (headerHeight + MainCanvas.lineHeight * building.attributes.size()) + ((i - 1) / 2 + 1) * (Button.BUTTON_HEIGHT + 5);
        height += MainCanvas.topBarHeight;
        int j = 0;
        if(height > GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1))
        {
            // With a screen 320 pixels high and a 20-pixel top bar the limit is 280, so a
            // 350-pixel panel becomes 280 with 70 pixels to scroll.
            j = height - (GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1));
            height = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        // Without overflow the existing scroller is kept; updateWidgets uses it in mode 4 without
        // a null check.
        if(j > 0)
            scrollbar = new DragScroller(x, y, width, height, j, true);
        // Opened at full width: in mode 4 onReset settles the scroller instead of calling
        // updateGrowth, so the frame would not grow.
        currentHeight = targetHeight;
        layoutItems(0, false);
        lowerWidget = footerButton;
    }

    /**
     * Mode 5 list of item-type descriptions, one label per ConfigEntry, in the status font; a null
     * or empty list leaves the current dialog untouched.
     */
    public final void showSelection(ObjectList vector)
    {
        if(vector == null || vector.size() == 0)
            return;
        clearDialog();
        font = Fonts.statusFont;
        titleText = UiText.groupInnerPointsLabel;
        spacing = 5;
        footerButton = new Button(UiText.closeLabel, 2, this);
        // clearDialog has emptied items, so the close button is its only entry.
        items.add(footerButton);
        lowerWidget = footerButton;
        width = GameCanvas.screenWidth - 30;
        if(width > 160)
            width = 160;
        targetHeight = width;
        if(MainCanvas.popup == null)
            currentHeight = 5;
        else
            currentHeight = targetHeight;
        int i = items.size();
        labels = new String[vector.size()];
        for(int j = 0; j < vector.size(); j++)
        {
            ConfigEntry itemConfig = (ConfigEntry) vector.get(j);
            labels[j] = Item.describeType(itemConfig);
        }

        // With pointer input the button rows are replaced by 20 pixels, since the close button
        // sits in the top-right corner.
        height = (headerHeight + MainCanvas.lineHeight * labels.length) + ((i - 1) / 2 + 1) * (Button.BUTTON_HEIGHT + 15);
        if(MainCanvas.hasPointerEvents)
            height = headerHeight + MainCanvas.lineHeight * labels.length + 20;
        x = GameCanvas.centerX - width / 2;
        y = GameCanvas.centerY - height / 2;
        if(MainCanvas.hasPointerEvents)
        {
            footerButton.configure((x + width) - 25, y + 4 + 8, InfoPanel.fontSmall, "");
            return;
        } else
        {
            layoutItems(0, false);
            return;
        }
    }

    /**
     * Places buttons in a two-column grid, rows filled left to right with the last row near the
     * panel bottom; i moves every row down by i pixels. One button is centred, and with three the
     * third is centred on its own row. Focus goes to the first button, or the last when selectLast
     * is true, and only with a keyboard.
     */
    public final void layoutItems(int i, boolean selectLast)
    {
        selectedIndex = 0;
        if(items.size() > 0)
        {
            int j;
            if((j = items.size()) == 1)
            {
                iconX = x + width / 2;
                iconGap = 0;
            } else
            {
                // The left column centre is half a button width plus half the gap left of the
                // middle: with x 20, width 200 and BUTTON_WIDTH 60, iconX is 120 - 5 - 30 = 85,
                // and the right column centre is 85 + 70 = 155.
                iconGap = 10;
                iconX = x + width / 2 - iconGap / 2 - Button.BUTTON_WIDTH / 2;
            }
            for(int k = 0; k < j; k++)
            {
                Button button;
                (button = (Button) items.get(k)).hovered = false;
                // The top row starts (j - 1) / 2 steps of BUTTON_HEIGHT + 5 above the bottom one,
                // and row k / 2 moves down one step each; with 4 buttons, buttons 0 and 1 sit one
                // step above buttons 2 and 3.
                if(j == 3 && k == 2)
                    button.configure(x + width / 2, ((y + height) - Button.BUTTON_HEIGHT - (j - 1) / 2 * (Button.BUTTON_HEIGHT + 5) + Button.BUTTON_HEIGHT / 2 + 2 + (k / 2) * (Button.BUTTON_HEIGHT + 5) + i) - 8 - 1 + 1, null, button.label);
                else
                    button.configure(iconX + k % 2 * (Button.BUTTON_WIDTH + iconGap), (y + height) - Button.BUTTON_HEIGHT / 2 - (j - 1) / 2 * (Button.BUTTON_HEIGHT + 5) + 2 + (k / 2) * (Button.BUTTON_HEIGHT + 5) + i - 8 - 1 + 1, null, button.label);
                if(selectLast)
                {
                    if(k == j - 1 && MainCanvas.keyboardAvailable())
                    {
                        button.hovered = true;
                        selectedIndex = k;
                    }
                } else
                if(k == 0 && MainCanvas.keyboardAvailable())
                {
                    button.hovered = true;
                    selectedIndex = 0;
                }
            }

        }
    }

    /**
     * Draws the panel for its mode; the frame is currentHeight wide and centred on the screen, and
     * a clip of that width keeps content inside while the frame animates. Modes without a case
     * draw nothing.
     */
    public void draw(Canvas2D graphics)
    {
        MainCanvas.resetClipToScreen(graphics);
        int i = 0;
        switch(spacing)
        {
        case 6: // '\006'
        case 8: // '\b'
        case 1: // '\001'
            // Spinner and countdown modes: centred text, with the spinner (modes 1 and 8) or the
            // countdown (mode 6) under it.
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, y - padding, currentHeight, height + (padding << 1), 0);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            for(int j = 0; j < labels.length; j++)
                font.drawText(graphics, labels[j], GameCanvas.screenWidth / 2, y + 10 + j * MainCanvas.lineHeight, 2);

            // animTick / 2 advances the spinner one frame every two ticks and wraps at frameCount.
            if(spacing == 1 || spacing == 8)
                iconSheet.drawFrame((animTick / 2) % iconSheet.frameCount, GameCanvas.centerX, y + 22 + labels.length * MainCanvas.lineHeight, 0, 3, graphics);
            else
            if(spacing == 6 && progressBar != null)
                progressBar.draw(graphics, Fonts.smallFont, GameCanvas.centerX, y + 12 + labels.length * MainCanvas.lineHeight);
            if(items != null)
            {
                for(int k = 0; k < items.size(); k++)
                    ((Button) items.get(k)).draw(graphics, ((Button) items.get(k)).posX, ((Button) items.get(k)).posY);

            }
            break;

        case 9: // '\t'
        case 0: // '\0'
            if(hasTitle)
                i = MainCanvas.topBarHeight;
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, (y - padding) - i, currentHeight, height + (padding << 1) + i, 0);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            if(hasTitle)
            {
                graphics.setColor(-805042);
                graphics.fillRoundRect(x + 25, (y - i) + 12, width - 50, 16);
                PanelRenderer.drawGlowText(graphics, titleText, x + width / 2, y + 15 - i, 2, 6, 5);
            }
            for(int l = 0; l < labels.length; l++)
                font.drawText(graphics, labels[l], GameCanvas.screenWidth / 2, y + 10 + l * MainCanvas.lineHeight, 2);

            // These are the only modes that paint the shared effects.
            for(int effectIndex = 0; effectIndex < activeEffects.size(); effectIndex++)
                ((SteeringAgent) activeEffects.get(effectIndex)).paint(graphics);

            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;

        case 2: // '\002'
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, y, currentHeight, height, 0);
            MainCanvas.resetClipToScreen(graphics);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            graphics.setColor(-805042);
            graphics.fillRoundRect(x + 10, y + 12, width - 20, 16);
            if(entry != null)
                PanelRenderer.drawGlowText(graphics, titleText, x + width / 2, y + 15, 2, 6, 5);
            // With a quest of nonzero type the first wrapped line is centred in the small font;
            // all other lines are left-aligned.
            for(int line = 0; line < labels.length; line++)
                if(line == 0 && entry.type != 0)
                    Fonts.smallFont.drawText(graphics, labels[line], GameCanvas.screenWidth / 2, (y + MainCanvas.topBarHeight + 10) - 1 + 1 + line * MainCanvas.lineHeight, 2);
                else
                    font.drawText(graphics, labels[line], x + 10, (y + MainCanvas.topBarHeight + 10) - 1 + 1 + line * MainCanvas.lineHeight, 0);

            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;

        case 4: // '\004'
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, y, currentHeight, height, 0);
            graphics.setColor(-2573687);
            graphics.fillRoundRect(x + 10, y + 12, width - 20, 16);
            if(tradeRef != null)
            {
                short spriteId = tradeRef.id;
                String s = tradeRef.baseName;
                int titleX = x + width / 2;
                int titleY = y + 15;
                int textShift = 0;
                SpriteFrame gameSprite;
                if((gameSprite = Building.loadSprite(spriteId)) != null && gameSprite.image != null)
                {
                    int iconWidth = ScalableImage.getScaledWidth(gameSprite.image.image);
                    int textWidth = Fonts.smallFont.measure(s);
                    // The sprite goes left of the title text, and the text moves right by half the
                    // icon width plus one.
                    textShift = iconWidth / 2 + 1;
                    graphics.drawImage(gameSprite.image, titleX - textWidth / 2 - 2, titleY + 5, 3);
                }
                PanelRenderer.drawGlowText(graphics, s, titleX + textShift, titleY, 2, 3, 5);
                // Rows are clipped between the title band and the button area, then shifted up by
                // the scroller's target offset.
                graphics.setClip(x, y + MainCanvas.topBarHeight + 10, width, height - (MainCanvas.topBarHeight + Button.BUTTON_HEIGHT + 20));
                if(scrollbar != null)
                    graphics.translate(0, -scrollbar.target);
                for(int row = 0; row < tradeRef.attributes.size(); row++)
                {
                    ItemEntry inventorySlot = (ItemEntry) tradeRef.attributes.get(row);
                    font.drawText(graphics, inventorySlot.text, x + 12, y + MainCanvas.topBarHeight + 10 + row * MainCanvas.lineHeight, 0);
                }

            }
            MainCanvas.resetClipToScreen(graphics);
            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;

        case 5: // '\005'
            PanelRenderer.drawFramedBox(graphics, GameCanvas.centerX - currentHeight / 2, y - padding, currentHeight, height + (padding << 1) - 5, (byte) 1, 4);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            graphics.setColor(-805042);
            graphics.fillRoundRect(x + 25, y + 4, width - 50, 16);
            PanelRenderer.drawGlowText(graphics, titleText, x + width / 2, y + 7, 2, 6, 5);
            for(int line = 0; line < labels.length; line++)
                font.drawText(graphics, labels[line], x + 4, y + 27 + line * MainCanvas.lineHeight, 0);

            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;

        case 10: // '\n'
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, y - padding, currentHeight, height + (padding << 1), 0);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            graphics.setColor(-805042);
            graphics.fillRoundRect(x + 25, y + 4, width - 50, 16);
            PanelRenderer.drawGlowText(graphics, titleText, x + width / 2, y + 7, 2, 6, 5);
            int rowY = y + 10 + MainCanvas.lineHeight;
            int rowX = x + 10;
            // Rows 1 to 5 show description, image, level, hp/attack and flagsByte; label 0 is not
            // drawn.
            for(int labelIndex = 1; labelIndex < 6; labelIndex++)
            {
                Fonts.FontRenderer.drawText(graphics, UiText.guildInfoLabels[labelIndex], rowX, rowY, 0);
                if(labelIndex == 1)
                    Fonts.titleFont.drawText(graphics, statsRef.description, rowX + columnOffsets[labelIndex], rowY, 0);
                else
                if(labelIndex == 2)
                {
                    SpriteFrame largeImage;
                    if((largeImage = GameItem.loadLargeImage(statsRef.parentCode)) != null && largeImage.image != null)
                    {
                        // frameCount -1 marks an image whose frames are not loaded yet, so load
                        // runs before they are read.
                        if(largeImage.frameCount == -1)
                            largeImage.load();
                        if(largeImage.frameCount <= 1)
                        {
                            graphics.drawImage(largeImage.image, rowX + columnOffsets[labelIndex] + 14, rowY + 4, 3);
                        } else
                        {
                            // the last frame is held longer before the animation restarts
                            int frameDelay;
                            if(spinFrame >= largeImage.frameCount - 1)
                                frameDelay = 15;
                            else
                                frameDelay = 3;
                            // With 4 frames, frames 0 to 2 each stay 4 ticks (a difference above
                            // 3) and frame 3 stays 16, then it wraps to 0; the absolute difference
                            // still advances the frame if the tick counter restarts lower.
                            if(Trig.abs(MainCanvas.tickCounter - lastSpinTime) > frameDelay)
                            {
                                spinFrame++;
                                if(spinFrame >= largeImage.frameCount)
                                    spinFrame = 0;
                                lastSpinTime = MainCanvas.tickCounter;
                            }
                            // Frames are stacked vertically as squares, so frame n starts n *
                            // frameWidth pixels down the image.
                            graphics.drawRegion(largeImage.image, 0, spinFrame * largeImage.frameWidth, largeImage.frameWidth, largeImage.frameWidth, 0, rowX + columnOffsets[labelIndex] + 14, rowY + 4, 3);
                        }
                    }
                } else
                if(labelIndex == 3)
                {
                    Fonts.titleFont.drawText(graphics, (new StringBuffer(String.valueOf(statsRef.level))).toString(), rowX + columnOffsets[3], rowY, 0);
                } else
                if(labelIndex == 4)
                {
                    Fonts.titleFont.drawText(graphics, (new StringBuffer(String.valueOf(statsRef.hp))).append("/").append(statsRef.attack).toString(), rowX + columnOffsets[4], rowY, 0);
                } else
                if(labelIndex == 5)
                    Fonts.titleFont.drawText(graphics, (new StringBuffer(String.valueOf(statsRef.flagsByte))).toString(), rowX + columnOffsets[5], rowY, 0);
                rowY += rowHeight;
            }

            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;

        case 7: // '\007'
            if(hasTitle)
                i = MainCanvas.topBarHeight;
            PanelRenderer.drawCurvedFrame(graphics, GameCanvas.centerX - currentHeight / 2, (y - padding) - i, currentHeight, height + (padding << 1) + i, 0);
            graphics.setClip(GameCanvas.centerX - currentHeight / 2, 0, currentHeight, GameCanvas.screenHeight);
            if(listRows != null)
            {
                if(hasTitle)
                {
                    graphics.setColor(-805042);
                    graphics.fillRoundRect(x + 25, ((y - i + 10) - 1) + 1, width - 50, 20);
                    // Element 0 of listRows supplies the icon and name in the title band.
                    Item titleItem = (Item) listRows.get(0);
                    int titleWidth = Fonts.smallFont.measure(titleItem.baseName);
                    titleItem.drawItemLevel(graphics, x + width / 2 - titleWidth / 2, y + 9 + rowHeight / 2 - i, rowHeight, (byte) 0);
                    PanelRenderer.drawGlowText(graphics, titleItem.baseName, x + width / 2 + rowHeight / 2, y + 15 - i, 2, 6, 5);
                }
                int textY = y + 10;
                for(int line = 0; line < labels.length; line++)
                {
                    font.drawText(graphics, labels[line], GameCanvas.screenWidth / 2, textY, 2);
                    textY += MainCanvas.lineHeight;
                }

                // Rows start at element 1, one rowHeight apart, under the last line of text.
                for(int row = 1; row < listRows.size(); row++)
                {
                    Item item;
                    (item = (Item) listRows.get(row)).drawItemLevel(graphics, x + 10 + rowHeight / 2, textY + 5 + (row - 1) * rowHeight, rowHeight, (byte) 0);
                    Fonts.smallFont.drawText(graphics, item.baseName, (x + 11 + rowHeight) - 1 + 1, textY + (row - 1) * rowHeight, 0);
                }

            }
            if(items != null)
            {
                for(int buttonIndex = 0; buttonIndex < items.size(); buttonIndex++)
                    ((Button) items.get(buttonIndex)).draw(graphics, ((Button) items.get(buttonIndex)).posX, ((Button) items.get(buttonIndex)).posY);

            }
            break;
        }
    }

    /**
     * Widens the frame toward targetHeight, speeding up by 15 per tick to at most 100. From 5
     * pixels at speed 6 toward 200 it goes 11, 32, 68, 119, 185, then 200; the speed is then reset
     * to 15 and raised to 30, the speed shrink starts with.
     */
    public final void updateGrowth()
    {
        if(currentHeight < targetHeight)
        {
            currentHeight += slideSpeed;
            if(currentHeight > targetHeight)
            {
                currentHeight = targetHeight;
                slideSpeed = 15;
            }
            if(slideSpeed < 100)
            {
                slideSpeed += 15;
                if(slideSpeed > 100)
                    slideSpeed = 100;
            }
        }
    }

    /**
     * Narrows the frame, speeding up the same way, never below 5 pixels, and calls closeAll on a
     * tick that starts at 5 or less. From 200 at speed 30 it goes 170, 125, 65, 5, and the next
     * tick closes.
     */
    public final void shrink()
    {
        if(currentHeight > 0)
        {
            if(currentHeight <= 5)
                closeAll();
            currentHeight -= slideSpeed;
            if(currentHeight < 5)
            {
                currentHeight = 5;
                slideSpeed = 15;
            }
            if(slideSpeed < 100)
            {
                slideSpeed += 15;
                if(slideSpeed > 100)
                    slideSpeed = 100;
            }
        }
    }

    /**
     * Per-tick update. While closing only shrink runs; otherwise, in order: the mode timers, the
     * grow animation (or scroller settling in mode 4), keyboard and pointer input, then the shared
     * effects.
     */
    public void onReset()
    {
        if(closing)
        {
            shrink();
            return;
        }
        if(spacing == 1 || spacing == 8)
        {
            animTick++;
            // After 1200 spinner ticks the panel closes; if connected and not on the chat or
            // friend screen it shows the load-failure message, otherwise the pending message.
            if(animTick > 1200)
            {
                closeAll();
                NetworkConnection connection;
                if((connection = NetworkConnection.getInstance()).connected && MainCanvas.currentScreen != MainCanvas.chatScreen && MainCanvas.currentScreen != MainCanvas.friendScreen)
                    MainCanvas.showMessage(UiText.dataLoadFailedMessage);
                else
                    MainCanvas.showPendingMessage();
            }
        } else
        if(spacing == 6)
        {
            if(progressBar != null)
            {
                progressBar.tick();
                // Closes when the countdown reaches zero; when progressBar is null, mode 6 closes
                // on the first tick.
                if(progressBar.seconds <= 0)
                    closeAll();
            } else
            {
                closeAll();
            }
        } else
        if(spacing == 9)
            AutoLoginHint.tickTimeout(this);
        if(spacing == 4)
        {
            if(scrollbar != null)
                scrollbar.settle();
        } else
        {
            updateGrowth();
        }
        activateSelected();
        updateWidgets();
        for(int i = 0; i < activeEffects.size(); i++)
        {
            SteeringAgent agent;
            (agent = (SteeringAgent) activeEffects.get(i)).step();
            if(agent.blocked)
            {
                activeEffects.remove(agent);
                // Stepping back after a removal stops the next effect, now at index i, from being
                // skipped.
                i--;
            }
        }

    }

    /**
     * Keyboard focus handling. Left and right (actions 0 and 2) move focus by one button; up and
     * down (1 and 3) move it by two, one grid row, unless a scroll range exists. Does nothing
     * while closing.
     */
    public void activateSelected()
    {
        if(closing)
            return;
        // In mode 4, up and down scroll by one line and are released, so the focus step below does
        // not also see them.
        if(spacing == 4 && scrollbar != null)
        {
            if(MainCanvas.isActionHeld(1))
            {
                MainCanvas.releaseAction(1);
                scrollbar.setValue(scrollbar.value - MainCanvas.lineHeight);
            } else
            if(MainCanvas.isActionHeld(3))
            {
                MainCanvas.releaseAction(3);
                scrollbar.setValue(scrollbar.value + MainCanvas.lineHeight);
            }
        }
        if(items != null)
        {
            int size;
            if(MainCanvas.keyboardAvailable() && (size = items.size()) > 0)
            {
                int old = selectedIndex;
                if(MainCanvas.isActionHeld(0))
                {
                    selectedIndex--;
                    MainCanvas.releaseAction(0);
                } else
                if(MainCanvas.isActionHeld(2))
                {
                    selectedIndex++;
                    MainCanvas.releaseAction(2);
                }
                if(scrollbar == null || scrollbar.maxValue <= 0)
                {
                    if(MainCanvas.isActionHeld(1))
                    {
                        MainCanvas.releaseAction(1);
                        selectedIndex -= 2;
                    } else
                    if(MainCanvas.isActionHeld(3))
                    {
                        MainCanvas.releaseAction(3);
                        selectedIndex += 2;
                    }
                }
                selectedIndex = PanelRenderer.clamp(selectedIndex, size - 1, false);
                if(old != selectedIndex && MainCanvas.keyboardAvailable())
                {
                    // A button with an empty label cannot keep focus; focus returns to the first
                    // button.
                    if(((Button) items.get(selectedIndex)).label.length() == 0)
                        selectedIndex = 0;
                    // Exactly one button ends up hovered, the focused one.
                    for(int i = 0; i < size; i++)
                        if(i == selectedIndex)
                            ((Button) items.get(i)).hovered = true;
                        else
                            ((Button) items.get(i)).hovered = false;

                }
            }
        }
        // Key 5 triggers the focused button and is released so it fires once.
        if(MainCanvas.keyHeld[5])
            if(items != null && selectedIndex < items.size())
            {
                ((Button) items.get(selectedIndex)).performAction();
                MainCanvas.releaseHeldKey(5);
            }
        // Then the base class and activateKeyed handle their own input.
        super.activateSelected();
        activateKeyed();
    }

    /**
     * Lets the mode 4 scroller track drags and every button read input; does nothing while
     * closing.
     */
    public void updateWidgets()
    {
        if(closing)
            return;
        if(spacing == 4)
            scrollbar.trackDragPrimary();
        if(items != null)
        {
            for(int i = 0; i < items.size(); i++)
                ((Button) items.get(i)).handleInput();

        }
    }

    /**
     * Closes whichever slot is in use: an open popup is cleared first, and the main dialog is
     * cleared only when there is no popup.
     */
    public static void closeAll()
    {
        if(MainCanvas.popup != null)
        {
            MainCanvas.popup = null;
            return;
        } else
        {
            MainCanvas.dialog = null;
            return;
        }
    }

    /**
     * Starts an effect at the spawn point from the last showOptionsDialog or showStats call and
     * adds it to the shared list, so any panel drawn in mode 0 or 9 paints it.
     */
    public static void addEffect(SteeringAgent movableDialog)
    {
        movableDialog.posX = centerX;
        movableDialog.posY = centerY;
        activeEffects.add(movableDialog);
    }

    /**
     * Shows s under the panel for 100 calls of tickCaption, with a bar 6 pixels wider than the
     * text.
     */
    public final void setCaption(String s)
    {
        toastText = s;
        toastWidth = Fonts.statusFont.measure(s) + 6;
        toastTimer = 100;
    }

    /**
     * Draws the caption bar centred 5 pixels below the panel while a caption is set.
     */
    public final void drawCaption(Canvas2D g)
    {
        if(toastText.length() > 0)
        {
            MapScreen.drawCenteredBar(g, x + width / 2, y + height + 5, toastWidth);
            Fonts.statusFont.drawText(g, toastText, x + width / 2, y + height + 10, 2);
        }
    }

    public final void tickCaption()
    {
        if(toastText.length() > 0)
        {
            toastTimer--;
            if(toastTimer == 0)
                toastText = "";
        }
    }

    /**
     * Runs only the base class input handling, without this class's keyboard focus logic.
     */
    public final void handleInputBase()
    {
        super.activateSelected();
    }

    /**
     * Drops all static state; activeEffects stays null until resetState runs again.
     */
    public static void clears()
    {
        activeEffects = null;
        iconSheet = null;
        secondaryIconSheet = null;
        headerHeight = 0;
        centerX = 0;
        centerY = 0;
        transitioning = false;
    }

}
