package game25;

public class Dialog extends ItemBox {

    static {
        Static.regClass(143);
        cinitclone();
    }

    public static void resetStatics() {
        // The effects list and flagDemo are static and shared by every Dialog instance.
        widgets = new ObjectList((byte) 0);
        flagDemo = false;
    }

    public static void cinitclone() {
        IntRegistry.add(25);
        resetStatics();
    }





    /**
     * Action codes are the second argument of the Button constructors in this class: 0 download, 1
     * remove, 2 close, 5 learn and -1 for the trade close.
     */
    public void onRelease(int action, int param) {
        // Input is reset before any action runs.
        GameMain.resetInput();
        switch (action) {
            default:
                break;
            case -1:
                GameMain.closeAllDialogs();
                return;

            case 0:
                // With no URL set, the press does nothing.
                if (pendingUrl.length() > 0) {
                    TextUtil.openUrl(pendingUrl);
                    return;
                }
                break;
            case 1: // remove button of the entry dialog
                if (sourceEntry == null) return;
                PacketSender3.getInstance().sendByteShortB((byte) 2, sourceEntry.entryId);
                GameMain.closeAllDialogs();
                break;
            case 2: {
                // This starts the slide-out in onTick; dismissal follows once the width reaches 5.
                closing = true;
                // Only a mode 2 dialog with GameScreen.lastCursor at 18 continues the guide. The
                // slide-out has already been started either way.
                if (flags != 2 || GameScreen.lastCursor != 18) break;
                GuideStep.continueFlow(false);
                return;
            }
            case 5: {
                if (selectedItem == null) break;

                PacketSender3.getInstance().sendShortD(selectedItem.itemId5);
                GameMain.closeAllDialogs();
                return;
            }

            case 10: {
                GameMain.closeActiveDialog();
                // When no entry is active, or the active entry belongs to another location, only
                // the active dialog closes.
                if (Player.activeEntry == null || Player.activeLocationId != Player.activeEntry.locationId)
                    break;

                GameMain.menuPanel.visible = false;
                GameMain.menuPanel.target = null;
                LocationEntry entry = Player.activeEntry;
                entry.updateLinkTarget((short) entry.locationId);
                Player.activeLocationId = -1;
                return;
            }

            case 11: {
                // Dialogs close even when no account is known; in that case nothing is sent.
                if (PopupWindow.lastAccount != null)
                    PacketSender3.getInstance().sendShortC(PopupWindow.lastAccount.accountId);
                GameMain.closeAllDialogs();
                return;
            }
            case 14: {
                // param is narrowed to a byte, so only values from -128 to 127 arrive unchanged.
                PacketSender3.getInstance().sendByteL((byte) param);
                // The dialog stays open.
                return;
            }

            case 15: {
                // Dialogs close before the spam settings are sent.
                GameMain.closeAllDialogs();
                SpamFilterScreen.sendSpamSettings();
            }
            break;
        }
    }


    /**
     * Clears the inherited image references, the title flag, the child buttons
     * and the spawned effects.
     * Called by the open* methods before repopulating buttons.
     */
    public final void reset() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        hasTitle = false;
        // This empties the list object itself. When an earlier open call adopted a caller's button
        // list as children, that caller's list is emptied too.
        children.clear();
        widgets.clear();
        if (GameScreen.session != null) GameScreen.session.clearEntities();
    }



    public final void openPrompt(String message, String url) {
        pendingUrl = url;
        ObjectList buttons;
        (buttons = new ObjectList())
                .add(new Button(GameText.downloadLabel, 0, this));
        open(message, buttons, true, (byte) 0);
    }

    /**
     * Opens a standard dialog with the given message and optional buttons.
     *
     * @param message       the dialog body text
     * @param buttons       list of Button objects to display; null creates an empty list
     * @param withConfirm   true to add a close button at the end
     * @param mode          dialog mode (stored in Dialog.flags)
     */
    public final void open(String message, ObjectList buttons, boolean withConfirm, byte mode) {
        reset();
        flags = mode;
        // Mode 9 is the only mode for which onTick calls AutoLoginPrompt.tickSession. flagDemo
        // stays set until resetStatics or clears runs.
        if (mode == 9) {
            flagDemo = true;
            AutoLoginPrompt.clickCount = 2;
        }

        if (buttons != null) children = buttons;
        else children = new ObjectList();

        if (withConfirm) {
            confirmButton = new Button(GameText.closeLabel, 2, this);
            children.add(confirmButton);
            focusButton = confirmButton;
        }
        // With no buttons at all (withConfirm false and a null or empty list), all dialogs close
        // and no layout is done.
        if (children.size() == 0) { GameMain.closeAllDialogs(); return; }

        // Dialog width: screen width minus 30px, capped at 200px
        x = LoopCanvas.screenWidth - 30;
        // Any screen wider than 230px gets the 200px cap; a 176px screen gives 146.
        if (x > 200) x = 200;
        maxWidth = x;
        // A width of 5 makes slideIn grow the panel when no dialog is showing. A dialog that
        // replaces an active one appears at full width at once.
        if (GameMain.activeDialog == null) currentWidth = 5;
        else currentWidth = maxWidth;

        int numButtons = children.size();
        // The wrap width leaves 10px on each side. The height below counts (n - 1) / 2 + 1 button
        // rows: 1 or 2 buttons take one row and 3 or 4 take two, each row Button.defaultHeight + 5
        // tall.
        textLines = font.wrap(message, x - 20);

        // Compute dialog height to fit all message lines + button rows
        y = GameMain.lineHeight * textLines.length + headerHeight + ((numButtons - 1) / 2 + 1) * (Button.defaultHeight + 5);
        // Here x and y hold the panel's width and height, while width and height hold its left and
        // top edge. Every open method uses this swapped naming, and draw and layoutButtons rely on
        // it.
        width  = LoopCanvas.centerX - x / 2;
        // The panel is anchored above the bottom edge, with two header heights plus 5px below it.
        // With a 320px screen, GameMain.headerHeight 20 and y 100, the top edge is at 175.
        height = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - y - 5;
        layoutButtons(0, false);
    }

    /**
     * Opens a dialog with a title bar built from the first list element,
     * followed by text, the remaining list elements as rows and a close button.
     *
     * @param text   the body text
     * @param panel  list whose first element is drawn in the title bar and the rest as rows
     */
    public final void openWithPanel(String text, ObjectList panel) {
        reset();
        flags = 7;
        hasTitle = true;
        // panel must hold at least one element. Element 0 goes in the title bar and size() - 1
        // rows are added to the height.
        items = panel;

        children = new ObjectList();
        confirmButton = new Button(GameText.closeLabel, 2, this);
        children.add(confirmButton);
        focusButton = confirmButton;
        if (children.size() == 0) { GameMain.closeAllDialogs(); return; }

        // The same value is passed as the size argument to drawSimple for every row in draw.
        rowHeight = 22;
        x = LoopCanvas.screenWidth - 30;
        if (x > 180) x = 180;
        maxWidth = x;
        if (GameMain.activeDialog == null) currentWidth = 5;
        else currentWidth = maxWidth;

        int numButtons = children.size();
        // The height below has no headerHeight term. It is the text lines, the list rows, the
        // button rows and 5px of padding.
        textLines = font.wrap(text, x - 20);
        // Height includes message lines + one row per extra list element + button rows + padding
        y = GameMain.lineHeight * textLines.length + (items.size() - 1) * rowHeight + (((numButtons - 1) / 2 + 1) * (Button.defaultHeight + 5) + 5);
        width  = LoopCanvas.centerX - x / 2;
        height = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - y - 5;
        layoutButtons(0, false);
    }

    /**
     * Opens a dialog with a header bar. With pointer events the buttons are laid
     * out along the bottom and a close button sits in the header; otherwise a
     * standard dialog is opened.
     *
     * @param message       text shown below the header
     * @param buttons       optional additional buttons
     * @param withConfirm   not used by the pointer layout
     * @param headerText    text drawn in the header bar
     */
    public final void openDialog(String message, ObjectList buttons, boolean withConfirm, String headerText) {
        // Without pointer events, headerText and withConfirm are ignored and open() always adds a
        // close button.
        if (GameMain.hasPointerEvents) {
            // Pointer mode: title bar, bottom button row and a close button in the header
            reset();
            hasTitle  = true;
            titleText = headerText;
            flags     = 0;

            if (buttons != null) children = buttons;
            else children = new ObjectList();

            x = LoopCanvas.screenWidth - 30;
            if (x > 200) x = 200;
            maxWidth = x;
            if (GameMain.activeDialog == null) currentWidth = 5;
            else currentWidth = maxWidth;

            textLines = font.wrap(message, x - 20);
            int numButtons = children.size();
            // Only a single button row is reserved, matching the one-row layout below.
            y = GameMain.lineHeight * textLines.length + headerHeight + (Button.defaultHeight + 5);
            width  = LoopCanvas.centerX - x / 2;
            height = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - y - 5;

            // Lay out buttons along the bottom of this dialog
            int btnW = Button.defaultWidth;
            int x0   = 0;
            // Even counts shift by half a button so the row stays symmetric about centerX. With
            // centerX 120 and defaultWidth 60, two buttons get x 90 and 150, and three get 60, 120
            // and 180.
            if (numButtons % 2 == 0) x0 = btnW / 2;
            for (int i = 0; i < numButtons; i++) {
                Button btn = (Button) children.get(i);
                btn.hovered = false;
                btn.configure(
                        LoopCanvas.centerX - children.size() / 2 * btnW + i * btnW + x0,
                        height + y - GameMain.headerHeight,
                        null, btn.text);
                if (i == 0 && GameMain.canShowTouchUi()) btn.hovered = true;
            }
            // The close button is created after the row loop, so it is not part of the bottom row.
            // Its x works out to width + x - 25, the right end of the title bar drawn in draw.
            confirmButton = new Button(GameText.closeLabel, 2, this);
            confirmButton.configure(
                    LoopCanvas.centerX + (x - 50) / 2,
                    height - GameMain.headerHeight / 2 + 7,
                    HudPanel.normalFont, "");
            children.add(confirmButton);
            focusButton = confirmButton;

        } else {
            // Standard mode
            open(message, buttons, true, (byte) 0);
        }

        // Spawn point for effects added via addEffect
        anchorX = width + x / 2;
        // This runs for both branches. Effects start at the panel's horizontal center, three
        // header heights above its bottom edge.
        anchorY = height + y - GameMain.headerHeight * 3;
    }

    /**
     * Opens a dialog with message text, buttons along the bottom and an optional countdown.
     *
     * @param text        body text
     * @param buttons     button list; null creates an empty list
     * @param withConfirm true to add a close button
     * @param mode        dialog mode
     * @param timerSeconds if >0, adds a Countdown timer; 0 = no timer
     */
    public final void openLarge(String text, ObjectList buttons, boolean withConfirm, byte mode, int timerSeconds) {
        reset();
        flags = mode;

        if (buttons != null) children = buttons;
        else children = new ObjectList();

        if (withConfirm) {
            confirmButton = new Button(GameText.closeLabel, 2, this);
            children.add(confirmButton);
            focusButton = confirmButton;
        }

        x = LoopCanvas.screenWidth - 30;
        if (x > 200) x = 200;
        // The width is set straight to maxWidth, so this dialog does not slide in.
        maxWidth = x; currentWidth = maxWidth;

        textLines = font.wrap(text, x - 20);
        // There are 28px of fixed padding, plus one button height only when the close button is
        // added.
        y = GameMain.lineHeight * textLines.length + (withConfirm ? Button.defaultHeight : 0) + 28 + headerHeight;
        // Only mode 6 draws and ticks the countdown; in other modes it has no effect.
        if (timerSeconds > 0) {
            // Extra 24px for the countdown
            y += 24;
            countdown = new Countdown();
            countdown.setSeconds(timerSeconds);
        }

        width  = LoopCanvas.centerX - x / 2;
        height = LoopCanvas.screenHeight - (GameMain.headerHeight << 1) - y - 5;

        int numButtons = children.size();
        int btnW = Button.defaultWidth;
        int x0 = 0;
        if (numButtons % 2 == 0) x0 = btnW / 2;
        for (int i = 0; i < numButtons; i++) {
            Button b = (Button) children.get(i);
            b.hovered = false;
            b.configure(
                    LoopCanvas.centerX - children.size() / 2 * btnW + i * btnW + x0,
                    height + y - GameMain.headerHeight,
                    null, b.text);
            if (i == 0 && GameMain.canShowTouchUi()) b.hovered = true;
        }
        layoutButtons(0, false);
    }

    // -------------------------------------------------------------------------
    // openEntry() -- location entry info dialog (Dialog.flags=2)
    // -------------------------------------------------------------------------

    /**
     * Opens an info dialog for a location entry.
     * Shows the entry's description text and, where allowed, a remove button.
     *
     * @param entry    the entry being shown
     * @param noRquest if true, suppresses the remove button
     */
    public final void openEntry(LocationEntry entry, boolean noRquest) {
        sourceEntry = entry;
        font = Fonts.FontRenderer;
        reset();
        flags = 2;
        children = new ObjectList();
        confirmButton = new Button(GameText.closeLabel, 2, this);
        confirmButton.shrinkLevel = 1;

        // Entries with non-zero kind and type get a remove button
        if (entry.kind != 0 && entry.type != 0 && !noRquest) {
            Button rquestBtn = new Button(GameText.removeCharLabel, 1, this);
            rquestBtn.shrinkLevel = 1;
            children.add(rquestBtn);
        }
        // The remove button is added first, so with two buttons it takes the left column and close
        // takes the right. layoutButtons with preferLast true then selects close.
        children.add(confirmButton);
        focusButton = confirmButton;

        x = LoopCanvas.screenWidth - 30;
        if (x > 160) x = 160;
        maxWidth = x;
        if (GameMain.activeDialog == null) currentWidth = 5;
        else currentWidth = maxWidth;

        int numButtons = children.size();
        titleText = GameText.questInfoLabel;

        String description;
        if (entry.type != 0) {
            if (entry.type == 2) {
                // Type 2: only report whether any action is of kind 1 or 2
                description = new StringBuffer(String.valueOf(entry.label)).append("\n").append(entry.description).toString();
                boolean activeQuest = false;
                // The loop stops at the first action of kind 1 or 2, so the completed line and the
                // assign line are added at most once.
                for (int i = 0; i < entry.menu.size(); i++) {
                    CodeEntry action = (CodeEntry) entry.menu.get(i);
                    if (action.kind == 2 || action.kind == 1) {
                        description = new StringBuffer(String.valueOf(description)).append("\n ").append(GameText.completedLabel).toString();
                        activeQuest = true; break;
                    }
                }
                if (activeQuest)
                    description = new StringBuffer(String.valueOf(description)).append("\n ").append(GameText.questAssignLabel).append(entry.tooltip).toString();
            } else {
                // Other types -- show progress of each action
                description = new StringBuffer(String.valueOf(entry.label)).append("\n").append(entry.description).toString();
                boolean activeQuest = false;
                // Each action of kind 1 or 2 adds one line "label: duration/offsetY", for example
                // "Wolf: 3/10". The cost name and the progress header are added only once, before
                // the first such line.
                for (int i = 0; i < entry.menu.size(); i++) {
                    CodeEntry action = (CodeEntry) entry.menu.get(i);
                    if (action.kind == 2 || action.kind == 1) {
                        if (!activeQuest) {
                            // The cost name in parentheses is appended to the end of the
                            // description's last line, with no line break.
                            if (entry.kind != 2 && entry.kind != 3)
                                description = new StringBuffer(String.valueOf(description)).append("(").append(TileMap.getName(entry.cost)).append(")").toString();
                            description = new StringBuffer(String.valueOf(description)).append("\n ").append(GameText.progressLabel).toString();
                            activeQuest = true;
                        }
                        if (action.kind == 2)
                            description = new StringBuffer(String.valueOf(description)).append("\n  ").append(action.label).append(": ").append(action.duration).append("/").append(action.offsetY).toString();
                        if (action.kind == 1) {
                            // A blank label is replaced inside the action itself, so the creature
                            // name stays for later openings. A null label is left unchanged.
                            if (action.label != null && action.label.length() == 0) {
                                // Use creature name as label if blank
                                CodeEntry targetAction = action;
                                if (action.kind == 1) targetAction.label = Creature.getTemplate(targetAction.offsetX).displayName;
                            }
                            description = new StringBuffer(String.valueOf(description)).append("\n  ").append(action.label).append(": ").append(action.duration).append("/").append(action.offsetY).toString();
                        }
                    }
                }
            }
        } else {
            // Type 0 entry
            titleText = new StringBuffer(String.valueOf(GameText.newQuestLabel)).append(entry.kind == 0 ? entry.getKindLabel() : "").toString();
            description = TextUtil.format(GameText.meetNpcQuestMessage, entry.tooltip);
        }

        textLines = font.wrap(description, x - 20);
        y = GameMain.lineHeight * textLines.length + headerHeight + ((numButtons - 1) / 2 + 1) * (Button.defaultHeight + 5);
        // The extra header height makes room for the title bar, and draw case 2 offsets the text
        // by the same amount.
        y += GameMain.headerHeight;
        width  = LoopCanvas.centerX - x / 2;
        // This dialog is centered vertically, while open() anchors its dialog to the bottom.
        height = LoopCanvas.screenHeight / 2 - y / 2;
        layoutButtons(0, true);
    }

    /**
     * Opens a large item-info dialog with icon + name title and a scrollable list of skills.
     *
     * @param item the item whose skills list to display
     */
    public final void openTrade(InventoryItem item) {
        selectedItem = item;
        font = Fonts.FontRenderer;
        reset();
        flags = 4;

        children = new ObjectList();
        Button btn1 = new Button(GameText.learnLabel, 5, this);
        btn1.shrinkLevel = 1;
        children.add(btn1);
        // Action -1 closes all dialogs at once instead of starting the slide-out.
        confirmButton = new Button(GameText.closeLabel, -1, this);
        confirmButton.shrinkLevel = 1;
        children.add(confirmButton);
        focusButton = confirmButton;

        x = LoopCanvas.screenWidth - 30;
        if (x > 160) x = 160;
        maxWidth = x;

        int numButtons = children.size();
        // This is called before item.skills is read for the height.
        item.buildDescription(x);
        y = GameMain.lineHeight * item.skills.size() + headerHeight + ((numButtons - 1) / 2 + 1) * (Button.defaultHeight + 5);
        y += GameMain.headerHeight;
        int overflow = 0;
        // Example: on a 320px screen with GameMain.headerHeight 20 the cap is 280. A y of 340
        // becomes 280, and the 60px overflow becomes the scroll range.
        if (y > LoopCanvas.screenHeight - (GameMain.headerHeight << 1)) {
            overflow = y - (LoopCanvas.screenHeight - (GameMain.headerHeight << 1));
            y = LoopCanvas.screenHeight - (GameMain.headerHeight << 1);
        }
        width  = LoopCanvas.centerX - x / 2;
        height = LoopCanvas.centerY - y / 2;
        // Without overflow the existing scroller is kept. The field always holds an instance,
        // which updateButtons relies on in mode 4.
        if (overflow > 0) scroller = new Scrollbar(width, height, x, y, overflow, true);
        // Mode 4 never calls slideIn in onTick, so the full width has to be set here.
        currentWidth = maxWidth;
        layoutButtons(0, false);
        activeButton = confirmButton;
    }

    /**
     * Opens a compact list dialog (Dialog.flags=5).
     * Each line is built from a Token via Item.describeDefinition.
     *
     * @param menuItems list of Token objects; nothing happens when null or empty
     */
    public final void openMenu(ObjectList menuItems) {
        // A null or empty list returns before reset, so the current dialog stays as it is.
        if (menuItems == null || menuItems.size() == 0) return;
        reset();
        font = Fonts.smallFont;
        titleText = GameText.groupInternalPointsLabel;
        flags = 5;

        confirmButton = new Button(GameText.closeLabel, 2, this);
        // reset emptied children, so the close button becomes the list's only entry.
        children.add(confirmButton);
        focusButton = confirmButton;

        x = LoopCanvas.screenWidth - 30;
        if (x > 160) x = 160;
        maxWidth = x;
        if (GameMain.activeDialog == null) currentWidth = 5;
        else currentWidth = maxWidth;

        int numButtons = children.size();
        textLines = new String[menuItems.size()];
        for (int i = 0; i < menuItems.size(); i++) {
            Token entry = (Token) menuItems.get(i);
            // Each token gives one line and the lines are not wrapped. Anything past the panel
            // width is cut off by the clip in draw.
            textLines[i] = Item.describeDefinition(entry);
        }

        y = GameMain.lineHeight * textLines.length + headerHeight + ((numButtons - 1) / 2 + 1) * (Button.defaultHeight + 15);
        // With pointer events the button-row height is replaced by a flat 20px, because the close
        // button moves up into the title bar.
        if (GameMain.hasPointerEvents) y = GameMain.lineHeight * textLines.length + headerHeight + 20;
        width  = LoopCanvas.centerX - x / 2;
        height = LoopCanvas.centerY - y / 2;
        if (GameMain.hasPointerEvents) {
            // width + x - 25 is the right end of the title bar, which is drawn at width + 25 with
            // length x - 50.
            confirmButton.configure(width + x - 25, height + 4 + 8, HudPanel.normalFont, "");
        } else {
            layoutButtons(0, false);
        }
    }

    // -------------------------------------------------------------------------
    // openStats() -- stats dialog (Dialog.flags=10)
    // -------------------------------------------------------------------------

    /**
     * Opens a stats dialog with one labelled row per value of the record.
     *
     * @param stats the EntityDef record to display
     */
    public final void openStats(EntityDef stats) {
        statsEntry = stats;
        // There is one offset per label. guildInfoLabels needs at least 6 entries for rows 1 to 5
        // in draw; index 0 is measured but never drawn.
        columnOffsets = new int[GameText.guildInfoLabels.length];
        rowHeight = GameMain.lineHeight + 4;
        for (int i = 0; i < GameText.guildInfoLabels.length; i++)
            columnOffsets[i] = Fonts.smallFont.measure(GameText.guildInfoLabels[i]);

        reset();
        hasTitle = true;
        titleText = new StringBuffer(String.valueOf(GameText.iceLabel)).append(" ").append(statsEntry.label).toString();
        flags = 10;

        children = new ObjectList();

        x = LoopCanvas.screenWidth - 30;
        if (x > 180) x = 180;
        maxWidth = x;
        if (GameMain.activeDialog == null) currentWidth = 5;
        else currentWidth = maxWidth;

        // The height is a fixed 120px whatever the content.
        y = 120;
        width  = LoopCanvas.centerX - x / 2;
        height = LoopCanvas.screenHeight / 2 - y / 2 - 5;

        confirmButton = new Button(GameText.closeLabel, 2, this);
        if (GameMain.hasPointerEvents) {
            confirmButton.configure(LoopCanvas.centerX + (x - 50) / 2, height + 4 + 7, HudPanel.normalFont, "");
        } else {
            // The returned button replaces confirmButton, so the added and focused button is the
            // decorated one.
            confirmButton = InterfacePanel.decorateButton(confirmButton, 2);
        }
        children.add(confirmButton);
        focusButton = confirmButton;

        anchorX = width + x / 2;
        anchorY = height + y - GameMain.headerHeight * 3;
    }

    /**
     * Recomputes button positions within the current dialog rectangle.
     * Places up to two buttons per row; the third of three buttons is centered.
     *
     * @param extraY      additional Y offset applied to all button rows
     * @param preferLast  true = pre-select the last button; false = pre-select the first
     */
    public final void layoutButtons(int extraY, boolean preferLast) {
        // Selection always restarts at 0, and preferLast moves it only when canShowTouchUi is
        // true.
        selectedIndex = 0;
        if (children.size() > 0) {
            int numButtons;
            if ((numButtons = children.size()) == 1) {
                leftColumnX = width + x / 2;
                columnGap = 0;
            } else {
                columnGap = 10;
                // Example: left edge 20, x 200, defaultWidth 60. The panel center is 120, so the
                // left column is at 120 - 5 - 30 = 85 and the right column at 85 + 60 + 10 = 155.
                leftColumnX = width + x / 2 - columnGap / 2 - Button.defaultWidth / 2;
            }

            for (int i = 0; i < numButtons; i++) {
                Button btn = (Button) children.get(i);
                btn.hovered = false;
                // This formula subtracts defaultHeight and adds defaultHeight / 2, which comes to
                // the same y as the general formula for row i / 2. Only the x differs: the third
                // of three buttons sits at the panel center.
                if (numButtons == 3 && i == 2) {
                    // Center the third button on 3-button dialogs
                    btn.configure(width + x / 2,
                            height + y - Button.defaultHeight
                            - (numButtons - 1) / 2 * (Button.defaultHeight + 5)
                            + Button.defaultHeight / 2 + 2
                            + i / 2 * (Button.defaultHeight + 5)
                            + extraY - 8,
                            null, btn.text);
                } else {
                    // Row is i / 2 and column is i % 2. The last row sits near the bottom and
                    // earlier rows step up by defaultHeight + 5. Example: height 100, y 80,
                    // defaultHeight 20 and three buttons give row 0 at 139 and row 1 at 164.
                    btn.configure(leftColumnX + i % 2 * (Button.defaultWidth + columnGap),
                            height + y - Button.defaultHeight / 2
                            - (numButtons - 1) / 2 * (Button.defaultHeight + 5) + 2
                            + i / 2 * (Button.defaultHeight + 5)
                            + extraY - 8,
                            null, btn.text);
                }
                if (preferLast) {
                    if (i == numButtons - 1 && GameMain.canShowTouchUi()) { btn.hovered = true; selectedIndex = i; }
                } else {
                    if (i == 0 && GameMain.canShowTouchUi()) { btn.hovered = true; selectedIndex = 0; }
                }
            }
        }
    }

    /** Renders the dialog with mode-specific layout, text, and child widgets. */
    public void draw(Painter c) {
        GameMain.applyCameraOffset(c);
        int titleOffset = 0;
        int i;
        switch (flags) {
            default: break;
            case 0:
            case 9: {
                // Standard text dialog with optional title bar
                if (hasTitle) titleOffset = GameMain.headerHeight;
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2,
                        height - paddingY - titleOffset,
                        currentWidth, y + (paddingY << 1) + titleOffset, 0);
                // The clip follows currentWidth, so during slide-in and slide-out the text and
                // buttons are revealed and hidden together with the panel edges.
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);

                if (hasTitle) {
                    // Draw title bar / gold header
                    c.setColor(-805042);
                    c.fillRoundRect(width + 25, height - titleOffset + 12, x - 50, 16);
                    InterfacePanel.drawString(c, titleText, width + x / 2, height + 15 - titleOffset, 2, 6, 5);
                }

                for (i = 0; i < textLines.length; i++)
                    font.draw(c, textLines[i], LoopCanvas.screenWidth / 2, height + 10 + i * GameMain.lineHeight, 2);

                for (i = 0; i < widgets.size(); i++)
                    ((SteeringBody) widgets.get(i)).draw(c);

                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 1:
            case 6:
            case 8: {
                // Pending dialog with animated icon or countdown
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2,
                        height - paddingY,
                        currentWidth, y + (paddingY << 1), 0);
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);

                for (i = 0; i < textLines.length; i++)
                    font.draw(c, textLines[i], LoopCanvas.screenWidth / 2, height + 10 + i * GameMain.lineHeight, 2);

                // The icon advances every second tick. With 4 frames, animFrame 0 to 7 shows
                // frames 0,0,1,1,2,2,3,3.
                if (flags == 1 || flags == 8) {
                    // Animated icon
                    iconSprite.drawFrame(animFrame / 2 % iconSprite.frameCount, LoopCanvas.centerX,
                            height + 22 + textLines.length * GameMain.lineHeight, 0, 3, c);
                } else if (flags == 6 && countdown != null) {
                    // Countdown timer draw
                    countdown.drawTime(c, Fonts.boldFont, LoopCanvas.centerX, height + 12 + textLines.length * GameMain.lineHeight);
                }

                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 2: {
                // Location entry info dialog
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2, height, currentWidth, y, 0);
                GameMain.applyCameraOffset(c);
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
                // Draw gold title bar
                c.setColor(-805042);
                c.fillRoundRect(width + 10, height + 12, x - 20, 16);
                if (sourceEntry != null)
                    InterfacePanel.drawString(c, titleText, width + x / 2, height + 15, 2, 6, 5);
                for (i = 0; i < textLines.length; i++) {
                    // First line is bold and centered unless the entry is type 0; body lines are normal
                    if (i == 0 && sourceEntry.type != 0)
                        Fonts.boldFont.draw(c, textLines[i], LoopCanvas.screenWidth / 2, height + GameMain.headerHeight + 10 + i * GameMain.lineHeight, 2);
                    else
                        font.draw(c, textLines[i], width + 10, height + GameMain.headerHeight + 10 + i * GameMain.lineHeight, 0);
                }
                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 4: {
                // Large item-info dialog with scrollable skills list
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2, height, currentWidth, y, 0);
                c.setColor(-2573687);
                c.fillRoundRect(width + 10, height + 12, x - 20, 16);

                if (selectedItem != null) {
                    short iconId = selectedItem.spriteId;
                    String title = selectedItem.label;
                    int titleX = width + x / 2;
                    int titleY = height + 15;
                    int iconOffset = 0;
                    Painter g = c;
                    SpriteFrame sprite;
                    int sprW;
                    int titleW;
                    if ((sprite = InventoryItem.loadSprite(iconId)) != null && sprite.image != null) {
                        sprW = GameImage.scaledWidth(sprite.image.image);
                        titleW = Fonts.boldFont.measure(title);
                        // The title is shifted right by half the icon width plus 1, so the icon
                        // and text sit side by side around titleX.
                        iconOffset = sprW / 2 + 1;
                        g.drawSprite(sprite.image, titleX - titleW / 2 - 2, titleY + 5, 3);
                    }
                    InterfacePanel.drawString(g, title, titleX + iconOffset, titleY, 2, 3, 5);
                    // The clip covers the area between the title bar and the button row, so the
                    // scrolled list stays inside it.
                    c.setClip(width, height + GameMain.headerHeight + 10, x,
                            y - (GameMain.headerHeight + Button.defaultHeight + 20));
                    // The list is shifted by the scroller's target position, not its current
                    // position.
                    if (scroller != null) c.translate(0, -scroller.targetPosition);
                    for (i = 0; i < selectedItem.skills.size(); i++) {
                        SkillInfo skill = (SkillInfo) selectedItem.skills.get(i);
                        font.draw(c, skill.name, width + 12, height + GameMain.headerHeight + 10 + i * GameMain.lineHeight, 0);
                    }
                }
                GameMain.applyCameraOffset(c);
                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 5: {
                // Menu list dialog
                InterfacePanel.drawPanelStyled(c, LoopCanvas.centerX - currentWidth / 2, height - paddingY,
                        currentWidth, y + (paddingY << 1) - 5, (byte) 1, 4);
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
                c.setColor(-805042);
                c.fillRoundRect(width + 25, height + 4, x - 50, 16);
                InterfacePanel.drawString(c, titleText, width + x / 2, height + 7, 2, 6, 5);
                for (i = 0; i < textLines.length; i++)
                    font.draw(c, textLines[i], width + 4, height + 27 + i * GameMain.lineHeight, 0);
                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 7: {
                // Item-info panel
                if (hasTitle) titleOffset = GameMain.headerHeight;
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2,
                        height - paddingY - titleOffset,
                        currentWidth, y + (paddingY << 1) + titleOffset, 0);
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
                if (items != null) {
                    if (hasTitle) {
                        // Draw gold header bar with first item's name and icon
                        c.setColor(-805042);
                        c.fillRoundRect(width + 25, height - titleOffset + 10, x - 50, 20);
                        // items must be non-empty whenever hasTitle is set. Rows start from index
                        // 1 at (i - 1) * rowHeight below the text.
                        Item firstItem = (Item) items.get(0);
                        int nameW = Fonts.boldFont.measure(firstItem.baseName);
                        firstItem.drawSimple(c, width + x / 2 - nameW / 2, height + 9 + rowHeight / 2 - titleOffset, rowHeight, (byte) 0);
                        InterfacePanel.drawString(c, firstItem.baseName, width + x / 2 + rowHeight / 2, height + 15 - titleOffset, 2, 6, 5);
                    }
                    int lineY = height + 10;
                    for (i = 0; i < textLines.length; i++) {
                        font.draw(c, textLines[i], LoopCanvas.screenWidth / 2, lineY, 2);
                        lineY += GameMain.lineHeight;
                    }
                    // Draw remaining items as simple rows
                    for (i = 1; i < items.size(); i++) {
                        Item item = (Item) items.get(i);
                        item.drawSimple(c, width + 10 + rowHeight / 2, lineY + 5 + (i - 1) * rowHeight, rowHeight, (byte) 0);
                        Fonts.boldFont.draw(c, item.baseName, width + 11 + rowHeight, lineY + (i - 1) * rowHeight, 0);
                    }
                }
                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
            case 10: {
                // Stats panel
                InterfacePanel.drawPanel(c, LoopCanvas.centerX - currentWidth / 2, height - paddingY,
                        currentWidth, y + (paddingY << 1), 0);
                c.setClip(LoopCanvas.centerX - currentWidth / 2, 0, currentWidth, LoopCanvas.screenHeight);
                // Draw gold title bar
                c.setColor(-805042);
                c.fillRoundRect(width + 25, height + 4, x - 50, 16);
                InterfacePanel.drawString(c, titleText, width + x / 2, height + 7, 2, 6, 5);
                int rowY = height + 10 + GameMain.lineHeight;
                int labelX = width + 10;
                // Draw each stat row: label + value (different draw path per row)
                for (i = 1; i < 6; i++) {
                    Fonts.FontRenderer.draw(c, GameText.guildInfoLabels[i], labelX, rowY, 0);
                    if (i == 1)
                        // Row 1: title
                        Fonts.normalFont.draw(c, statsEntry.title, labelX + columnOffsets[i], rowY, 0);
                    else if (i == 2) {
                        // Row 2: model sprite (static or animated)
                        SpriteFrame spriteFrame;
                        if ((spriteFrame = ItemDefinition.findById(statsEntry.modelId)) != null && spriteFrame.image != null) {
                            // A frameCount of -1 means the frames have not been counted yet, so
                            // they are counted on first use.
                            if (spriteFrame.frameCount == -1) spriteFrame.refreshFrameCount();
                            if (spriteFrame.frameCount <= 1) {
                                c.drawSprite(spriteFrame.image, labelX + columnOffsets[i] + 14, rowY + 4, 3);
                            } else {
                                // Hold the last frame longer before restarting
                                int delay;
                                // The last frame is held until more than 15 frames have passed and
                                // the others until more than 3, then the animation wraps to frame
                                // 0.
                                if (spinFrame >= spriteFrame.frameCount - 1) delay = 15;
                                else delay = 3;
                                // The absolute difference keeps the delay working even if
                                // frameCounter ends up below lastTickTime.
                                if (MathUtil.abs(GameMain.frameCounter - lastTickTime) > delay) {
                                    ++spinFrame;
                                    if (spinFrame >= spriteFrame.frameCount) {
                                        spinFrame = 0;
                                    }
                                    lastTickTime = GameMain.frameCounter;
                                }
                                // Frames are stacked vertically in square cells. With a width of
                                // 16, frame 2 starts at source y 32.
                                c.drawRegion(spriteFrame.image, 0, spinFrame * spriteFrame.width,
                                        spriteFrame.width, spriteFrame.width, 0,
                                        labelX + columnOffsets[i] + 14, rowY + 4, 3);
                            }
                        }

                    } else if (i == 3)
                        // Row 3: level
                        Fonts.normalFont.draw(c, String.valueOf(statsEntry.level), labelX + columnOffsets[3], rowY, 0);
                    else if (i == 4)
                        // Row 4: two values shown as "hp/attack"
                        Fonts.normalFont.draw(c, "" + statsEntry.hp + "/" + statsEntry.attack, labelX + columnOffsets[4], rowY, 0);
                    else if (i == 5)
                        // Row 5: flags value
                        Fonts.normalFont.draw(c, String.valueOf(statsEntry.flagsB), labelX + columnOffsets[5], rowY, 0);
                    rowY += rowHeight;
                }
                if (children != null)
                    for (i = 0; i < children.size(); i++) {
                        Button btn;
                        (btn = (Button) children.get(i)).drawAtOrigin(c, btn.originX, btn.originY);
                    }
                return;
            }
        }


    }

    /** Widens the panel towards maxWidth with accelerating steps. */
    public final void slideIn() {
        if (currentWidth < maxWidth) {
            currentWidth += slideSpeed;
            // On reaching the target the speed is set to 15 and the next statement raises it to
            // 30, so the following slide starts at 30. From width 5 at speed 6 the widths run 11,
            // 32, 68 while the speed goes 21, 36, 51.
            if (currentWidth > maxWidth) { currentWidth = maxWidth; slideSpeed = 15; }
            if (slideSpeed < 100) { slideSpeed += 15; if (slideSpeed > 100) slideSpeed = 100; }
        }
    }

    /** Shrinks the panel with accelerating steps; dismisses when width reaches 5. */
    public final void slideOut() {
        if (currentWidth > 0) {
            // The check comes before the subtraction, so dismissal happens on the call after the
            // width was clamped to 5.
            if (currentWidth <= 5) dismissAll();
            currentWidth -= slideSpeed;
            if (currentWidth < 5) { currentWidth = 5; slideSpeed = 15; }
            if (slideSpeed < 100) { slideSpeed += 15; if (slideSpeed > 100) slideSpeed = 100; }
        }
    }

    /**
     * Per-frame update: advances slide animation, countdown, animated icon,
     * handles button selection via keyboard, and advances spawned widgets.
     */
    public void onTick() {
        // While closing, only the slide-out runs. Button input, the countdown, the icon timeout
        // and effect updates all stop.
        if (closing) { slideOut(); return; }

        if (flags == 1 || flags == 8) {
            // Animated icon: dismiss after 1200 frames
            animFrame++;
            // After 1200 ticks the wait ends. If the connection is still connecting and neither
            // the trade nor the auction screen is showing, the load failure message appears;
            // otherwise the pending message does.
            if (animFrame > 1200) {
                dismissAll();
                ServerConnection tcp = ServerConnection.getInstance();
                if (tcp.connecting && GameMain.screenManager != GameMain.tradeScreen && GameMain.screenManager != GameMain.auctionScreen)
                    GameMain.showMessage(GameText.loadDataFailedMessage);
                else GameMain.showPendingMessage();
            }
        } else if (flags == 6) {
            // Countdown mode: dismiss when the timer expires
            if (countdown != null) {
                countdown.tick();
                // In mode 6 without a countdown the dialog closes on the first tick.
                if (countdown.seconds <= 0) dismissAll();
            } else {
                dismissAll();
            }
        } else if (flags == 9) {
            AutoLoginPrompt.tickSession(this);
        }

        if (flags == 4) {
            // Momentum scrolling for item dialog
            if (scroller != null) scroller.applyMomentum();
        } else {
            slideIn();
        }
        pressKeyButton();
        updateButtons();

        for (int i = 0; i < widgets.size(); i++) {
            var wing = (SteeringBody) widgets.get(i);
            wing.advance();
            // Stepping i back keeps the loop on the same index after a removal, so the effect
            // after the removed one is not skipped.
            if (wing.arrived) { widgets.remove(wing); i--; }
        }
    }

    /** Handles keyboard navigation for this dialog's button list and activates the selected button. */
    public void pressKeyButton() {
        if (closing) return;

        // Item-info dialog: up/down scrolls the skill list
        if (flags == 4 && scroller != null) {
            // In mode 4, directions 1 and 3 scroll by one line. They are cleared here, so the
            // selection code below does not see them.
            if (GameMain.isDirectionHeld(1)) { GameMain.clearDirectionKeys(1); scroller.setPosition(scroller.position - GameMain.lineHeight); }
            else if (GameMain.isDirectionHeld(3)) { GameMain.clearDirectionKeys(3); scroller.setPosition(scroller.position + GameMain.lineHeight); }
        }

        if (children != null) {
            int numButtons = children.size();
            if (GameMain.canShowTouchUi() && numButtons > 0) {
                int prevIndex = selectedIndex;
                // Directions 0 and 2 move by one button. Directions 1 and 3 move by two, which is
                // one row in the two-column layout of layoutButtons.
                if (GameMain.isDirectionHeld(0)) { selectedIndex--; GameMain.clearDirectionKeys(0); }
                else if (GameMain.isDirectionHeld(2)) { selectedIndex++; GameMain.clearDirectionKeys(2); }

                if (scroller != null && scroller.maxPosition > 0) {
                    // Scrollable content: up/down do not move the selection
                } else if (GameMain.isDirectionHeld(1)) {
                    GameMain.clearDirectionKeys(1); selectedIndex -= 2;
                } else if (GameMain.isDirectionHeld(3)) {
                    GameMain.clearDirectionKeys(3); selectedIndex += 2;
                }

                // Clamp to valid range
                selectedIndex = InterfacePanel.clampIndex(selectedIndex, numButtons - 1, false);

                // Move hover to newly selected button
                if (prevIndex != selectedIndex && GameMain.canShowTouchUi()) {
                    // If the newly selected button has empty text, the selection goes back to 0.
                    if (((Button) children.get(selectedIndex)).text.length() == 0) selectedIndex = 0;
                    for (int i = 0; i < numButtons; i++) {
                        Button btn = (Button) children.get(i);
                        if (i == selectedIndex) btn.hovered = true;
                        else btn.hovered = false;
                    }
                }
            }
        }
        // Key 5 activates the selected button
        if (GameMain.keyTapped[5] && children != null && selectedIndex < children.size()) {
            ((Button) children.get(selectedIndex)).activate();
            // Clearing the tap stops the same press from activating the button again on the next
            // tick.
            GameMain.clearKeyTapped(5);
        }
        super.pressKeyButton();
        updateScroll();
    }

    /** Ticks all child buttons and, for flags==4, the scrollbar. */
    public void updateButtons() {
        if (closing) return;
        // Mode 4 relies on scroller being non-null. The field starts with an instance and nothing
        // here sets it to null.
        if (flags == 4) scroller.updateOnTick();
        if (children != null)
            for (int i = 0; i < children.size(); i++)
                ((Button) children.get(i)).updateInput();
    }

    /**
     * Dismisses whichever dialog is currently active (prefers activeDialog over overlayDialog).
     * Called from within dialog callbacks to close the dialog.
     */
    public static void dismissAll() {
        // An active dialog is always cleared first, whichever dialog makes the call. overlayDialog
        // is cleared only when no active dialog exists.
        if (GameMain.activeDialog != null) GameMain.activeDialog = null;
        else GameMain.overlayDialog = null;
    }

    /** Places an effect at the anchor point and adds it to the spawned widgets. */
    public static void addEffect(SteeringBody wing) {
        // anchorX and anchorY are static, so effects start at the anchor set by the most recent
        // openDialog or openStats on any Dialog. Before either has run they start at 0,0.
        wing.posX = anchorX;
        wing.posY = anchorY;
        widgets.add(wing);
    }

    /** Shows a brief toast notification string beneath the dialog for 100 ticks. */
    public final void setToast(String msg) {
        toastText = msg;
        // The frame is 6px wider than the text.
        toastWidth = Fonts.smallFont.measure(msg) + 6;
        toastTimer = 100;
    }

    /** Renders the toast notification centered below the dialog panel. */
    public final void drawToast(Painter c) {
        if (toastText.length() > 0) {
            NoticeFrame.paintNoticeFrameCentered(c, width + x / 2, height + y + 5, toastWidth);
            Fonts.smallFont.draw(c, toastText, width + x / 2, height + y + 10, 2);
        }
    }

    /** Counts down the toast timer and clears the toast string when it expires. */
    public final void tickToast() {
        if (toastText.length() > 0) {
            toastTimer--;
            // The timer runs only while text is set, so 100 calls after setToast clear it.
            if (toastTimer == 0) toastText = "";
        }
    }

    /** Runs only the base-class key handling. */
    public final void updateBase() {
        super.pressKeyButton();
    }

    public static void clears() {
        // After this call, draw, onTick, reset and addEffect throw a NullPointerException on
        // widgets until resetStatics runs again. Modes 1 and 8 also need iconSprite set again.
        widgets     = null;
        iconSprite  = null;
        spareSprite = null;
        headerHeight = 0;
        anchorX = anchorY = 0;
        flagDemo    = false;
    }

    // =========================================================================
    // Fields
    // =========================================================================

    public int            selectedIndex;   // index of the selected button
    public ObjectList     children       = new ObjectList(); // button list

    private static ObjectList widgets; // spawned effect objects

    public static boolean    flagDemo;       // set when a flags==9 dialog is opened

    public ObjectList extras     = new ObjectList((byte) 0);
    public Button confirmButton;  // close button
    public Button hintButton;
    public Fonts font         = Fonts.FontRenderer;
    public static SpriteSheet  iconSprite;        // animated icon for flags 1 and 8
    public static SpriteSheet  spareSprite;

    public int animFrame;   // frame counter for the animated icon

    public int rowHeight;  // row height for flags 7 and 10
    public int contentHeight;
    /**
     * This is distinct from GameMain.headerHeight, which the open methods use for the title bar
     * and the screen margins.
     */
    public static int headerHeight;  // extra height added to the dialog layout

    public boolean closing;  // true once the slide-out is running
    private boolean hasTitle;  // draw a title bar

    public String      titleText = ""; // title bar text

    private String     toastText = "";  // notification banner
    private int        toastWidth = 0;  // toast frame width
    private int        toastTimer = 0;  // ticks left for the toast
    private static int anchorX ; // spawn x for effects
    private static int anchorY ; // spawn y for effects

    private LocationEntry sourceEntry; // entry that opened this dialog (flags==2)
    public Scrollbar scroller = new Scrollbar(); // content scroller (flags==4)
    private InventoryItem selectedItem; // item shown in the flags==4 dialog

    private EntityDef  statsEntry; // record shown (flags==10)
    private ObjectList  items; // item list shown (flags==7)
    private int        lastTickTime = 0;  // frame counter at the last sprite frame change
    private int        spinFrame = 0;  // current sprite frame (flags==10)
    private Countdown  countdown;// timed-dismissal countdown (flags==6)
    private String     pendingUrl = ""; // opened by button 0
    public int currentWidth; // current panel width (animated)
    public int maxWidth = 160; // target panel width

    private int[] columnOffsets;  // pixel x-offsets for each stat row label column
    private int slideSpeed   = 6; // current slide step
    private int       leftColumnX; // left column x for button layout
    private int       columnGap; // gap between two-button columns
    public int paddingY = 5; // vertical panel padding
    public long timestamp;

}
