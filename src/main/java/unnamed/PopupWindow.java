/*
 * Shows a modal popup box whose look and behaviour depend on the inherited `flags` value, which
 * each `open*` method sets while sizing the box, positioning it and building its `children` widget
 * list. The `open*` methods call `reset` first, then wrap text into `labels`, compute `width` and
 * `height`, anchor the box near the bottom or the centre of the screen, and place the buttons.
 * Each frame `update` widens the box (or, once `finished`, narrows it until it dismisses itself),
 * runs timeouts for the spinner and countdown modes, handles key navigation and advances the
 * `Chaser` effects. `draw` picks a layout from `flags`, and `onRelease` turns a button's action id
 * into network requests or closing. The effects list and the effect spawn point are static, so
 * every instance shares them, and `reset` empties them.
 */
package unnamed;

public class PopupWindow extends Dialog3 {

    /**
     * Index into `children` of the widget that key navigation has highlighted. `layoutChildren`
     * and `triggerWidget` set it, and it is read when the activate key (index 5) is pressed.
     */
    public int focusIndex;
    /**
     * Widgets that are laid out, updated and drawn. Most `open*` methods replace this list;
     * `reset` clears the current list in place.
     */
    public ObjectList children = new ObjectList();
    /**
     * Static list of `Chaser` effects shared by all popups. `update` advances it, and only the
     * flags 0/9 layout draws it. `clears` sets it to null, so `resetStatics` must run again before
     * `reset`, `update` or `addEffect` touch it.
     */
    private static ObjectList effects;
    public ObjectList buffer = new ObjectList((byte) 0);
    /**
     * Close button (action 2, or -1 in `openTrade`). Each `open*` method recreates it and makes it
     * `focusWidget`.
     */
    public Widget primaryButton;
    public Widget extraButton;
    public FontRenderer font = FontRenderer.defaultFont;
    public static Animation spinner;
    public static Animation icon;
    /**
     * Counts update calls while `flags` is 1 or 8. It picks the spinner frame and triggers the
     * 1200-update timeout.
     */
    public int animTimer = 0;

    /**
     * Vertical spacing between rows: 22 for `openList` rows and `lineHeight + 4` for the stats
     * rows.
     */
    public int rowHeight;
    public int spacing;
    /**
     * Static extra height added to the text-and-button height in most layouts.
     */
    public static int extraHeight;
    /**
     * Task entry shown by `openEntry`. Action 1 sends its `uniqueId`.
     */
    private MenuEntry2 entry;
    /**
     * Set by action 2. While it is true, `update` only collapses the box, and `triggerWidget` and
     * `updateHover` ignore input.
     */
    public boolean finished = false;
    /**
     * When true, the flags 0/9 and 7 layouts reserve `topBarHeight` above the box for a title bar.
     */
    private boolean hasTitle = false;
    /**
     * Scroll state for the trade layout (flags 4). `openTrade` replaces it only when the
     * description overflows the screen.
     */
    public Scroller scrollBar = new Scroller();
    public String titleText = "";

    /**
     * Spawn point for new effects, shared by all instances. Only `openMessage` and `openStats` set
     * it.
     */
    private static int centerX;
    private static int centerY;

    /**
     * Toast text shown under the box; it is empty when no toast is shown.
     */
    private String toastText = "";
    /**
     * Measured toast text width plus 6 pixels of margin.
     */
    private int toastWidth = 0;
    /**
     * Update calls left before the toast clears.
     */
    private int toastTimer = 0;
    /**
     * Countdown for the flags 6 layout. `openWithIcon` creates it only when its last argument is
     * positive.
     */
    private CountdownTimer progress;

    /**
     * `Garment` rows for `openList`: element 0 is drawn in the title bar and the rest as icon
     * rows, so the list must not be empty.
     */
    private ObjectList lines;
    public static boolean forceClose;

    private NpcDef stats;

    /**
     * Text that action 0 passes to `Application.openUrl`. It is set by `open`.
     */
    private String message = "";

    /**
     * Box width as currently drawn. It grows toward `maxWidth` in `expand` and shrinks in
     * `collapse`, and `draw` clips content to it.
     */
    public int currentWidth;
    public int maxWidth = 160;
    /**
     * Per-call width change. It grows by 15 per call up to 100 and restarts near 15 at each end of
     * the animation. No `open*` method resets it, so a new animation starts from the value the
     * last one left.
     */
    private int widthStep = 6;

    /**
     * Offer shown by `openTrade`. Action 5 sends its `code`.
     */
    private Equipment tradeOffer;
    /**
     * Pixel width of each stats label in the header font. The stats layout draws each value that
     * far to the right of its label.
     */
    private int[] columnOffsets;

    /**
     * Left column position and gap for `layoutChildren`'s two-column grid.
     */
    private int column1X;
    private int columnGap;

    /**
     * Margin drawn around the box in several layouts; it doubles when added to the frame height.
     */
    public int padding = 5;
    /**
     * Frame counter value at the last change of the animated stats icon frame.
     */
    private int lastTick = 0;

    /**
     * Current frame index of the animated stats icon, in the range 0 to `ratio - 1`.
     */
    private int clickCount = 0;

    public long timestamp;

    static {
        Static.regClass(143);
        // Runs at class load, so `effects` exists before any instance calls `reset`.
        initStatics();
    }

    /**
     * Creates a fresh, empty effects list and clears `forceClose`. It must run again after
     * `clears` before the effects list is used.
     */
    public static void resetStatics() {
        effects = new ObjectList((byte) 0);
        forceClose = false;
    }

    public static void initStatics() {
        // Runs a loader call, then resets the static fields.
        Loader.addValue(25);
        resetStatics();
    }

    /**
     * Handles a released button: `i` is the widget's action id, and `j` is used only by action 14.
     * Input is reset first, for every id.
     */
    public void onRelease(int i, int j) {
        MainCanvas.resetInput();
        // Ids not listed fall to `default` and do nothing beyond the input reset.
        switch (i) {
        default:
            break;
        case 15:
            // Action 15 closes all dialogs, then saves the spam filter settings.
            MainCanvas.closeDialogs();
            SpamFilterPanel.saveSettings();
            break;
        case 14:
            // Action 14 sends `j` cast to a byte without closing, so only its low 8 bits go out.
            // For example, 300 is sent as 44.
            Network.getInstance().sendMood((byte) j);
            return;
        case -1:
            MainCanvas.closeDialogs();
            return;
        case 5:
            // Action 5 sends the offer code and closes only when an offer is set; otherwise
            // nothing happens.
            if (tradeOffer != null) {
                Network.getInstance().sendSlotIndex(tradeOffer.code);
                MainCanvas.closeDialogs();
                return;
            }
            break;
        case 11:
            // Action 11 always closes, and sends the last chosen item id first only if there is
            // one.
            if (DialogBox.lastChosen != null) {
                Network.getInstance().sendRequestId(DialogBox.lastChosen.itemId);
            }
            MainCanvas.closeDialogs();
            return;
        case 0:
            // Action 0 opens the stored message text and leaves the popup open; it does nothing
            // when the text is empty.
            if (message.length() > 0)
                Application.openUrl(message);
            break;
        case 10:
            // Action 10 closes one dialog. If the active trade's target id equals `Hero.speedMod`,
            // it also closes the player menu, selects that trade entry and sets `speedMod` to -1,
            // so the selection happens only once.
            MainCanvas.closeDialog();
            if (Hero.activeTrade != null && Hero.speedMod == Hero.activeTrade.targetId) {
                MainCanvas.playerMenu.open = false;
                MainCanvas.playerMenu.selected = null;
                MenuEntry2 selectedEntry = Hero.activeTrade;
                selectedEntry.selectEntry((short) selectedEntry.targetId);
                Hero.speedMod = -1;
            }
            return;
        case 1:
            // Action 1 needs the task entry from `openEntry`; without one it does nothing.
            if (entry == null)
                return;
            Network.getInstance().sendMoveItem((byte) 2, entry.uniqueId);
            MainCanvas.closeDialogs();
            return;
        case 2:
            // Action 2 sets `finished`, so later updates collapse the box and then dismiss it.
            finished = true;
            // In the task layout (flags 2), when the last menu type is 18, the tutorial is told of
            // the screen change.
            if (flags == 2 && GameWorld.lastMenuType == 18) {
                TutorialStep.onScreenChange(false);
                return;
            }
            break;
        }
    }

    /**
     * Clears the hover, press and selection references inherited from `Dialog3`, the title flag,
     * the current children and the shared effects, and stops the local player moving. Because
     * `children` is cleared in place, a caller that passes this same list object back to an
     * `open*` method gets an empty list.
     */
    public final void reset() {
        hoverWidget = null;
        pressedWidget = null;
        selectedWidget = null;
        hasTitle = false;
        children.clear();
        effects.clear();
        if (GameWorld.localPlayer != null)
            GameWorld.localPlayer.stopMoving();
    }

    /**
     * Shows `s` with one button (action 0) that opens `s1` through `Application.openUrl`, plus the
     * close button, in the plain flags 0 layout.
     */
    public final void open(String s, String s1) {
        message = s1;
        ObjectList objectlist;
        (objectlist = new ObjectList()).add(new Widget(TextResources.textLoad, 0, this));
        openWith(s, objectlist, true, (byte) 0);
    }

    /**
     * Shows wrapped text with the given buttons, anchored above the bottom bars. `flag` adds the
     * close button (action 2) and focuses it. A null list counts as empty, and an empty result
     * closes all dialogs instead of opening.
     */
    public final void openWith(String s, ObjectList objectlist, boolean flag, byte flags) {
        reset();
        this.flags = flags;
        // Mode 9 also sets `forceClose` and primes the auto-login click count; `update` later
        // hands this popup to `AutoLoginState.tickIdleTimer` in this mode.
        if (flags == 9) {
            forceClose = true;
            AutoLoginState.autoClickCount = 2;
        }
        if (objectlist != null)
            children = objectlist;
        else
            children = new ObjectList();
        if (flag) {
            primaryButton = new Widget(TextResources.textClose, 2, this);
            children.add(primaryButton);
            focusWidget = primaryButton;
        }
        if (children.size() == 0) {
            MainCanvas.closeDialogs();
            return;
        }
        // Width is the screen width minus 30, capped at 200. For example, a 176-pixel screen gives
        // 146, and a 240-pixel screen gives 200.
        width = GameLoop.screenWidth - 30;
        if (width > 200)
            width = 200;
        maxWidth = width;
        // With no other dialog open, the box starts 5 pixels wide so `expand` can animate it open.
        // Otherwise it appears at full width.
        if (MainCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = maxWidth;
        }
        int j1 = children.size();
        labels = font.wrapText(s, width - 20);
        // Buttons sit two per row, so there are `(n - 1) / 2 + 1` rows. For example, 3 buttons
        // need 2 rows, each `defaultHeight + 5` tall.
        height = MainCanvas.lineHeight * labels.length + extraHeight + ((j1 - 1) / 2 + 1) * (Widget.defaultHeight + 5);
        x = GameLoop.centerX - width / 2;
        // Puts the bottom edge 5 pixels above the space kept for two top-bar heights
        // (`topBarHeight << 1`).
        y = (GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) - height - 5;
        layoutChildren(0, false);
    }

    /**
     * Shows a list layout (flags 7): `s` as wrapped text, then one icon row per `Garment` after
     * the first, with the first `Garment` shown in the title bar.
     */
    public final void openList(String s, ObjectList objectlist) {
        reset();
        flags = 7;
        hasTitle = true;
        lines = objectlist;
        children = new ObjectList();
        primaryButton = new Widget(TextResources.textClose, 2, this);
        children.add(primaryButton);
        focusWidget = primaryButton;
        if (children.size() == 0) {
            MainCanvas.closeDialogs();
            return;
        }
        rowHeight = 22;
        width = GameLoop.screenWidth - 30;
        if (width > 180)
            width = 180;
        maxWidth = width;
        if (MainCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = maxWidth;
        }
        int i = children.size();
        labels = font.wrapText(s, width - 20);
        // The first line goes in the title, so only `size - 1` rows add `rowHeight`. For example,
        // 4 entries add `3 * 22 = 66` pixels, plus 5 pixels of margin.
        height = MainCanvas.lineHeight * labels.length + (lines.size() - 1) * rowHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5) + 5;
        x = GameLoop.centerX - width / 2;
        y = (GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) - height - 5;
        layoutChildren(0, false);
    }

    /**
     * On devices without pointer events, falls back to `openWith` with a close button. Otherwise
     * it shows a titled box with the buttons in one centred row and a close icon at the top right.
     * The `flag` argument is not read.
     */
    public final void openMessage(String s, ObjectList objectlist, boolean flag, String s1) {
        if (!MainCanvas.hasPointerEvents) {
            openWith(s, objectlist, true, (byte) 0);
        } else {
            int open;
            reset();
            hasTitle = true;
            titleText = s1;
            flags = 0;
            if (objectlist != null)
                children = objectlist;
            else
                children = new ObjectList();
            width = GameLoop.screenWidth - 30;
            if (width > 200) {
                width = 200;
            }
            maxWidth = width;
            if (MainCanvas.dialog == null) {
                currentWidth = 5;
            } else {
                currentWidth = maxWidth;
            }
            open = children.size();
            labels = font.wrapText(s, width - 20);
            // Height reserves only one button row, because the buttons are placed in a single row
            // below.
            height = MainCanvas.lineHeight * labels.length + extraHeight + (Widget.defaultHeight + 5);
            x = GameLoop.centerX - width / 2;
            y = (GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) - height - 5;
            int l = Widget.defaultWidth;
            int offset = 0;
            // An even count shifts the row by half a button width so it stays centred. With width
            // `l` and 2 buttons, the x values are `cx - l/2` and `cx + l/2`; with 3 buttons they
            // are `cx - l`, `cx` and `cx + l`.
            if (open % 2 == 0) {
                offset = l / 2;
            }
            for (int i = 0; i < open; i++) {
                Widget button = (Widget) children.get(i);
                button.hovered = false;
                button.configure(GameLoop.centerX - (children.size() / 2) * l + (i * l) + offset, (y + height - MainCanvas.topBarHeight), null, button.label);
                if (i == 0)
                    if (MainCanvas.isTouchUiReady())
                        button.hovered = true;
            }
            primaryButton = new Widget(TextResources.textClose, 2, this);
            // The close button becomes an image with an empty label near the top right corner. Key
            // navigation sends focus back to index 0 when it lands on an empty label.
            primaryButton.configure(GameLoop.centerX + (width - 50) / 2, (y - MainCanvas.topBarHeight / 2) + 7, MenuPanel.imageSetA, "");
            children.add(primaryButton);
            focusWidget = primaryButton;
        }
        // Saves the box centre (near its lower part) as the spawn point for `addEffect`. In the
        // fallback branch this uses the position computed by `openWith`.
        centerX = x + width / 2;
        centerY = (y + height) - MainCanvas.topBarHeight * 3;
    }

    /**
     * Shows text with optional buttons at full width straight away, with no opening animation. A
     * positive `i` adds 24 pixels and starts the countdown drawn in the flags 6 layout.
     */
    public final void openWithIcon(String s, ObjectList objectlist, boolean flag, byte flags, int i) {
        reset();
        this.flags = flags;
        if (objectlist != null)
            children = objectlist;
        else
            children = new ObjectList();
        if (flag) {
            primaryButton = new Widget(TextResources.textClose, 2, this);
            children.add(primaryButton);
            focusWidget = primaryButton;
        }
        width = GameLoop.screenWidth - 30;
        if (width > 200)
            width = 200;
        maxWidth = width;
        currentWidth = maxWidth;
        labels = font.wrapText(s, width - 20);
        // 28 pixels of fixed space, plus one button height when the close button is added.
        height = MainCanvas.lineHeight * labels.length + extraHeight + 28 + (flag ? Widget.defaultHeight : 0);
        if (i > 0) {
            height += 24;
            progress = new CountdownTimer();
            progress.reset(i);
        }
        x = GameLoop.centerX - width / 2;
        y = (GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) - height - 5;
        int j = children.size();
        int l = Widget.defaultWidth;
        int offsetX = 0;
        if (j % 2 == 0) {
            offsetX = l / 2;
        }
        // Places the buttons in a centred row as `openMessage` does. The `layoutChildren` call
        // that follows repositions every child into the two-column grid, which replaces these
        // positions.
        for (int i1 = 0; i1 < j; i1++) {
            Widget button = (Widget) children.get(i1);
            button.hovered = false;
            button.configure(GameLoop.centerX - (children.size() / 2) * l + (i1 * l) + offsetX, (y + height - MainCanvas.topBarHeight), null, button.label);
            if (i1 == 0) {
                if (MainCanvas.isTouchUiReady()) {
                    button.hovered = true;
                }
            }
        }
        layoutChildren(0, false);
    }

    /**
     * Shows task details (flags 2), centred vertically. The text depends on the entry's status. A
     * cancel button (action 1) is added only when the category and status are both non-zero and
     * `flag` is false. The close button comes last and receives the initial highlight.
     */
    public final void openEntry(MenuEntry2 menuentry, boolean flag) {
        entry = menuentry;
        font = FontRenderer.defaultFont;
        reset();
        flags = 2;
        children = new ObjectList();
        primaryButton = new Widget(TextResources.textClose, 2, this);
        primaryButton.shrinkLevel = 1;
        if (menuentry.category != 0 && menuentry.status != 0 && !flag) {
            Widget widget1;
            (widget1 = new Widget(TextResources.textCancelNv, 1, this)).shrinkLevel = 1;
            children.add(widget1);
        }
        children.add(primaryButton);
        focusWidget = primaryButton;
        width = GameLoop.screenWidth - 30;
        if (width > 160)
            width = 160;
        maxWidth = width;
        if (MainCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = maxWidth;
        }
        int i = children.size();
        titleText = TextResources.textTaskInfo;
        String s;
        // Status 0 shows a "go meet" message instead of progress. Status 2 adds a completion line
        // and the reply text when any unit has type 1 or 2. Other statuses list each type 1 or 2
        // unit as `label: depth/height`.
        if (menuentry.status != 0) {
            if (menuentry.status == 2) {
                s = new StringBuffer(String.valueOf(menuentry.title)).append("\n").append(menuentry.note).toString();
                boolean completed = false;
                for (int j = 0; j < menuentry.panel.size(); j++) {
                    Unit unit;
                    if ((unit = (Unit) menuentry.panel.get(j)).type == 2 || unit.type == 1) {
                        s = new StringBuffer(String.valueOf(s)).append("\n ").append(TextResources.textCompleted).toString();
                        completed = true;
                        break;
                    }
                }
                if (completed)
                    s = new StringBuffer(String.valueOf(s)).append("\n ").append(TextResources.textTaskReplyPrefix).append(menuentry.extraText).toString();
            } else {
                s = new StringBuffer(String.valueOf(menuentry.title)).append("\n").append(menuentry.note).toString();
                boolean hasTasks = false;
                for (int k = 0; k < menuentry.panel.size(); k++) {
                    Unit unit1;
                    if ((unit1 = (Unit) menuentry.panel.get(k)).type == 2 || unit1.type == 1) {
                        // Header text is added once, before the first counted unit. The map name
                        // in brackets is left out for categories 2 and 3.
                        if (!hasTasks) {
                            if (menuentry.category != 2 && menuentry.category != 3)
                                s = new StringBuffer(String.valueOf(s)).append("(").append(GameMap.getName(menuentry.level)).append(")").toString();
                            s = new StringBuffer(String.valueOf(s)).append("\n ").append(TextResources.textCompletionLevel).toString();
                            hasTasks = true;
                        }
                        if (unit1.type == 2) {
                            s = new StringBuffer(String.valueOf(s)).append("\n  ").append(unit1.label).append(": ").append(unit1.depthUnits).append("/").append(unit1.heightUnits).toString();
                        }
                        if (unit1.type == 1) {
                            // A type 1 unit with an empty label gets its label from the NPC
                            // definition for `widthUnits`. The change is stored on the unit, so
                            // the next open reuses it.
                            if (unit1.label != null && unit1.label.length() == 0) {
                                Unit unitCopy;
                                if ((unitCopy = unit1).type == 1) {
                                    unitCopy.label = Npc.getDefinition(unitCopy.widthUnits).label;
                                }
                            }
                            s = new StringBuffer(String.valueOf(s)).append("\n  ").append(unit1.label).append(": ").append(unit1.depthUnits).append("/").append(unit1.heightUnits).toString();
                        }
                    }
                }
            }
        } else {
            // The category name is appended only when the category is 0.
            titleText = new StringBuffer(String.valueOf(TextResources.textInternalSkill)).append(menuentry.category == 0 ? menuentry.getCategoryName() : "").toString();
            s = Application.formatMessage(TextResources.msgGoMeetForTask, menuentry.extraText);
        }
        labels = font.wrapText(s, width - 20);
        height = MainCanvas.lineHeight * labels.length + extraHeight + ((i - 1) / 2 + 1) * (Widget.defaultHeight + 5);
        // Adds room for the title bar drawn inside the box's top.
        height += MainCanvas.topBarHeight;
        x = GameLoop.centerX - width / 2;
        y = GameLoop.screenHeight / 2 - height / 2;
        // `true` makes the last child, the close button, the initial highlight.
        layoutChildren(0, true);
    }

    /**
     * Shows an offer's description (flags 4) with a "learn" button (action 5) and a close button
     * (action -1). The description scrolls when it is taller than the screen.
     */
    public final void openTrade(Equipment tradeOffer) {
        this.tradeOffer = tradeOffer;
        font = FontRenderer.defaultFont;
        reset();
        flags = 4;
        children = new ObjectList();
        Widget widget;
        (widget = new Widget(TextResources.textLearn, 5, this)).shrinkLevel = 1;
        children.add(widget);
        primaryButton = new Widget(TextResources.textClose, -1, this);
        primaryButton.shrinkLevel = 1;
        children.add(primaryButton);
        focusWidget = primaryButton;
        width = GameLoop.screenWidth - 30;
        if (width > 160)
            width = 160;
        maxWidth = width;
        int j = children.size();
        // Fills the offer's `entries` with lines wrapped to this width; the height is derived from
        // how many there are.
        tradeOffer.buildDescription(width);
        height = MainCanvas.lineHeight * tradeOffer.entries.size() + extraHeight + ((j - 1) / 2 + 1) * (Widget.defaultHeight + 5);
        height += MainCanvas.topBarHeight;
        int i = 0;
        // Height is capped at the screen height minus two top bars, and the overflow becomes the
        // scroll range. For example, with a 320-pixel screen and 20-pixel bars the cap is 280, so
        // a 350-pixel box gets a range of 70.
        if (height > GameLoop.screenHeight - (MainCanvas.topBarHeight << 1)) {
            i = height - (GameLoop.screenHeight - (MainCanvas.topBarHeight << 1));
            height = GameLoop.screenHeight - (MainCanvas.topBarHeight << 1);
        }
        x = GameLoop.centerX - width / 2;
        y = GameLoop.centerY - height / 2;
        if (i > 0) {
            scrollBar = new Scroller(x, y, width, height, i, true);
        }
        currentWidth = maxWidth;
        layoutChildren(0, false);
        defaultWidget = primaryButton;
    }

    /**
     * Shows a header-font list of tag names (flags 5), one label per tag with no wrapping. It does
     * nothing for a null or empty list.
     */
    public final void openOptions(ObjectList objectlist) {
        if (objectlist == null || objectlist.size() == 0) {
            return;
        }
        reset();
        // The font change persists: only `openEntry` and `openTrade` set it back to the default
        // font, so a later `openWith` would wrap with the header font.
        font = FontRenderer.headerFont;
        titleText = TextResources.textInternalGroupPoints;
        flags = 5;
        primaryButton = new Widget(TextResources.textClose, 2, this);
        // `reset` emptied `children` in place, so the close button becomes its only entry.
        children.add(primaryButton);
        focusWidget = primaryButton;
        width = GameLoop.screenWidth - 30;
        if (width > 160)
            width = 160;
        maxWidth = width;
        if (MainCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = maxWidth;
        }
        int xFlag = children.size();
        labels = new String[objectlist.size()];
        for (int i = 0; i < objectlist.size(); i++) {
            Tag tag = (Tag) objectlist.get(i);
            labels[i] = Garment.tagName(tag);
        }
        height = MainCanvas.lineHeight * labels.length + extraHeight + ((xFlag - 1) / 2 + 1) * (Widget.defaultHeight + 15);
        // Pointer devices drop the button rows and draw the close button as an icon at the top
        // right instead of using the grid.
        if (MainCanvas.hasPointerEvents)
            height = MainCanvas.lineHeight * labels.length + extraHeight + 20;
        x = GameLoop.centerX - width / 2;
        y = GameLoop.centerY - height / 2;
        if (MainCanvas.hasPointerEvents) {
            primaryButton.configure(x + width - 25, y + 4 + 8, MenuPanel.imageSetA, "");
            return;
        } else {
            layoutChildren(0, false);
            return;
        }
    }

    /**
     * Shows a fixed 120-pixel stats panel (flags 10) for an NPC definition, titled with its name.
     * The label widths are measured before `reset` because only the title and children need
     * resetting.
     */
    public final void openStats(NpcDef npcdef) {
        stats = npcdef;
        columnOffsets = new int[TextResources.arrayGangLabels.length];
        rowHeight = MainCanvas.lineHeight + 4;
        for (int i = 0; i < TextResources.arrayGangLabels.length; i++) {
            columnOffsets[i] = FontRenderer.headerFont.measureWidth(TextResources.arrayGangLabels[i]);
        }
        reset();
        hasTitle = true;
        titleText = new StringBuffer(String.valueOf(TextResources.textGang)).append(" ").append(stats.name).toString();
        flags = 10;
        children = new ObjectList();
        width = GameLoop.screenWidth - 30;
        if (width > 180)
            width = 180;
        height = 120;
        x = GameLoop.centerX - width / 2;
        y = GameLoop.screenHeight / 2 - height / 2 - 5;
        maxWidth = width;
        if (MainCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = maxWidth;
        }
        primaryButton = new Widget(TextResources.textClose, 2, this);
        // Pointer devices get the close icon at the top right; other devices let
        // `InterfaceRenderer` position the button. `layoutChildren` is not called here.
        if (MainCanvas.hasPointerEvents)
            primaryButton.configure(GameLoop.centerX + (width - 50) / 2, (y + 4) + 7, MenuPanel.imageSetA, "");
        else
            primaryButton = InterfaceRenderer.positionWidget(primaryButton, 2);
        children.add(primaryButton);
        focusWidget = primaryButton;
        // Updates the effect spawn point from this box's position.
        centerX = x + width / 2;
        centerY = (y + height) - MainCanvas.topBarHeight * 3;
    }

    /**
     * Lays the children out in a two-column grid at the bottom of the box; `i` is added to every
     * child's y. `flag` picks which child starts highlighted on touch-ready UI: the last one when
     * true, the first one when false.
     */
    public final void layoutChildren(int i, boolean flag) {
        focusIndex = 0;
        if (children.size() > 0) {
            int xFlag;
            // A single child is centred with no gap. Otherwise the columns sit `defaultWidth + 10`
            // apart, with the first starting 5 plus half a button width left of the centre.
            if ((xFlag = children.size()) == 1) {
                column1X = x + width / 2;
                columnGap = 0;
            } else {
                columnGap = 10;
                column1X = (x + width / 2 - columnGap / 2) - Widget.defaultWidth / 2;
            }
            for (int index = 0; index < xFlag; index++) {
                Widget child = (Widget) children.get(index);
                child.hovered = false;
                // With exactly 3 children the third is centred alone on the second row. Every
                // other child uses column `index % 2` and row `index / 2`.
                if (xFlag == 3 && index == 2) {
                    child.configure(x + width / 2, ((y + height) - Widget.defaultHeight - ((xFlag - 1) / 2) * (Widget.defaultHeight + 5) + Widget.defaultHeight / 2 + 2 + (index / 2) * (Widget.defaultHeight + 5) + i) - 8, null, child.label);
                } else {
                    child.configure(column1X + index % 2 * (Widget.defaultWidth + columnGap), ((y + height) - Widget.defaultHeight / 2 - ((xFlag - 1) / 2) * (Widget.defaultHeight + 5) + 2 + (index / 2) * (Widget.defaultHeight + 5) + i) - 8, null, child.label);
                }
                if (flag) {
                    if (index == xFlag - 1) {
                        if (MainCanvas.isTouchUiReady()) {
                            child.hovered = true;
                            focusIndex = index;
                        }
                    }
                } else if (index == 0) {
                    if (MainCanvas.isTouchUiReady()) {
                        child.hovered = true;
                        focusIndex = 0;
                    }
                }
            }
        }
    }

    /**
     * Draws the box for the current `flags`. Most modes clip horizontally to `currentWidth` around
     * the screen centre, so content is revealed as the box widens. Children are drawn last in
     * every mode.
     */
    public void draw(Painter painter) {
        MainCanvas.translateView(painter);
        int j1;
        switch (flags) {
        // Plain layout (modes 0 and 9): optional title bar above the box, centred text, the shared
        // effects, then buttons.
        case 0:
        case 9:
            j1 = 0;
            if (hasTitle) {
                j1 = MainCanvas.topBarHeight;
            }
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y - padding - j1, currentWidth, height + (padding << 1) + j1, 0);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            if (hasTitle) {
                painter.setColor(-805042);
                painter.fillRoundRect(x + 25, y - j1 + 12, width - 50, 16);
                InterfaceRenderer.drawOutlinedText(painter, titleText, x + width / 2, y + 15 - j1, 2, 6, 5);
            }
            for (int i6 = 0; i6 < labels.length; i6++) {
                font.drawText(painter, labels[i6], GameLoop.screenWidth / 2, y + 10 + i6 * MainCanvas.lineHeight, 2);
            }

            for (int i7 = 0; i7 < effects.size(); i7++) {
                ((Chaser) effects.get(i7)).render(painter);
            }

            if (children != null) {
                for (int l7 = 0; l7 < children.size(); l7++) {
                    Widget widget2 = (Widget) children.get(l7);
                    widget2.draw(painter, widget2.x, widget2.y);
                }

            }
            break;
        // Task layout: the title bar sits inside the box, and the text starts below it. The first
        // wrapped line is drawn centred in the label font when the entry status is non-zero, and
        // the others are left-aligned.
        case 2:
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y, currentWidth, height, 0);
            MainCanvas.translateView(painter);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(x + 10, y + 12, width - 20, 16);
            if (entry != null) {
                InterfaceRenderer.drawOutlinedText(painter, titleText, x + width / 2, y + 15, 2, 6, 5);
            }
            for (int j = 0; j < labels.length; j++) {
                if (j == 0 && entry.status != 0) {
                    FontRenderer.labelFont.drawText(painter, labels[j], GameLoop.screenWidth / 2, y + MainCanvas.topBarHeight + 10 + j * MainCanvas.lineHeight, 2);
                } else {
                    font.drawText(painter, labels[j], x + 10, y + MainCanvas.topBarHeight + 10 + j * MainCanvas.lineHeight, 0);
                }
            }

            if (children != null) {
                for (int k = 0; k < children.size(); k++) {
                    Widget widget = (Widget) children.get(k);
                    widget.draw(painter, widget.x, widget.y);
                }
            }
            break;
        // Status layouts: modes 1 and 8 show a spinner under the text; mode 6 shows the countdown
        // when one exists.
        case 6:
        case 8:
        case 1:
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1), 0);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            for (int k1 = 0; k1 < labels.length; k1++) {
                font.drawText(painter, labels[k1], GameLoop.screenWidth / 2, y + 10 + k1 * MainCanvas.lineHeight, 2);
            }
            if (flags == 1 || flags == 8)/* show spinner */ {
                // The frame advances every two updates. For example, with `animTimer` 9 and 4
                // frames, 9/2 = 4 and 4 % 4 = 0, so frame 0 is drawn.
                spinner.draw(animTimer / 2 % spinner.frameCount, GameLoop.centerX, y + 22 + (labels.length) * MainCanvas.lineHeight, 0, 3, painter);
            } else if (flags == 6) {
                if (progress != null) {
                    progress.drawShort(painter, FontRenderer.labelFont, GameLoop.centerX, y + 12 + (labels.length) * MainCanvas.lineHeight);
                }
            }
            if (children != null) {
                for (int l1 = 0; l1 < children.size(); l1++) {
                    Widget widget1 = (Widget) children.get(l1);
                    widget1.draw(painter, widget1.x, widget1.y);
                }
            }
            break;
        // Trade layout: icon and name in the title bar, then the description clipped between the
        // title and the buttons and shifted up by the scroll position.
        case 4:
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y, currentWidth, height, 0);
            painter.setColor(-2573687);
            painter.fillRoundRect(x + 10, y + 12, width - 20, 16);
            if (tradeOffer != null) {
                short genId = tradeOffer.iconId;
                String itemName = tradeOffer.name;
                int marginX = x + width / 2;
                int marginY = y + 15;
                int imgOffsetX = marginX;
                String nameText = itemName;
                short imageCode = genId;
                Painter gfx = painter;
                int lineSpace = 0;
                CachedImage cached;
                if ((cached = Equipment.loadSprite(imageCode)) != null && cached.image != null) {
                    int imgWidth = GameImage.scaledWidth(cached.image.image);
                    int padding = FontRenderer.labelFont.measureWidth(nameText);
                    // With an icon, the name moves right by half the icon width plus 1, and the
                    // icon is drawn left of where the name is measured to start.
                    lineSpace = imgWidth / 2 + 1;
                    gfx.drawImage(cached.image, imgOffsetX - padding / 2 - 2, marginY + 5, 3);
                }
                InterfaceRenderer.drawOutlinedText(gfx, nameText, imgOffsetX + lineSpace, marginY, 2, 3, 5);
                painter.setClip(x, y + MainCanvas.topBarHeight + 10, width, height - (MainCanvas.topBarHeight + Widget.defaultHeight + 20));
                if (scrollBar != null)
                    painter.translate(0, -scrollBar.displayValue);
                for (int m2 = 0; m2 < tradeOffer.entries.size(); m2++) {
                    MenuEntry line = (MenuEntry) tradeOffer.entries.get(m2);
                    font.drawText(painter, line.label, x + 12, y + MainCanvas.topBarHeight + 10 + m2 * MainCanvas.lineHeight, 0);
                }
            }

            // Resets the view translation so the buttons are drawn without the scroll shift.
            MainCanvas.translateView(painter);
            if (children != null) {
                for (int l2 = 0; l2 < children.size(); l2++) {
                    Widget widget3 = (Widget) children.get(l2);
                    widget3.draw(painter, widget3.x, widget3.y);
                }
            }
            break;
        // Options layout: a slot frame with a title bar, and the tag names left-aligned below it.
        case 5:
            InterfaceRenderer.drawSlotFrame(painter, GameLoop.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1) - 5, (byte) 1, 4);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(x + 25, y + 4, width - 50, 16);
            InterfaceRenderer.drawOutlinedText(painter, titleText, x + width / 2, y + 7, 2, 6, 5);
            for (int i3 = 0; i3 < labels.length; i3++) {
                font.drawText(painter, labels[i3], x + 4, (y + 27) + i3 * MainCanvas.lineHeight, 0);
            }

            if (children != null) {
                for (int j3 = 0; j3 < children.size(); j3++) {
                    Widget widget4 = (Widget) children.get(j3);
                    widget4.draw(painter, widget4.x, widget4.y);
                }
            }
            break;
        // Stats layout: rows 1 to 5 of the label array, each with its value drawn at the measured
        // label width and separated by `rowHeight`.
        case 10:
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y - padding, currentWidth, height + (padding << 1), 0);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            painter.setColor(-805042);
            painter.fillRoundRect(x + 25, y + 4, width - 50, 16);
            InterfaceRenderer.drawOutlinedText(painter, titleText, x + width / 2, y + 7, 2, 6, 5);
            int lineY = y + 10 + MainCanvas.lineHeight;
            int margin = x + 10;
            for (int i = 1; i < 6; i++) {
                FontRenderer.defaultFont.drawText(painter, TextResources.arrayGangLabels[i], margin, lineY, 0);
                if (i == 1) {
                    FontRenderer.valueFont.drawText(painter, stats.description, margin + columnOffsets[i], lineY, 0);
                } else if (i == 2) {
                    CachedImage img;
                    if ((img = ItemDefinition.lookupSecondaryIcon(stats.variant)) != null && img.image != null) {
                        // A ratio of -1 means the size has not been read yet, so it is refreshed
                        // before use.
                        if (img.ratio == -1) {
                            img.refreshSizeAndRatio();
                        }
                        // A ratio of 1 or less means a single image. Larger ratios hold frames
                        // stacked vertically, each `width` by `width`, and frame `clickCount` is
                        // cut out.
                        if (img.ratio <= 1) {
                            painter.drawImage(img.image, margin + columnOffsets[i] + 14, lineY + 4, 3);
                        } else {
                            // Each frame stays for more than 3 frame-counter ticks, and the last
                            // one for more than 15 before wrapping to 0. With ratio 4, frames 0 to
                            // 2 flash quickly and frame 3 pauses.
                            int delay = clickCount >= img.ratio - 1 ? 15 : 3;
                            if (MathUtil.abs(MainCanvas.frameCounter - lastTick) > delay) {
                                clickCount++;
                                if (clickCount >= img.ratio) {
                                    clickCount = 0;
                                }
                                lastTick = MainCanvas.frameCounter;
                            }
                            painter.drawRegion(img.image, 0, clickCount * img.width, img.width, img.width, 0, margin + columnOffsets[i] + 14, lineY + 4, 3);
                        }
                    }
                } else if (i == 3) {
                    FontRenderer.valueFont.drawText(painter, new StringBuffer(String.valueOf(stats.modelWidth)).toString(), margin + columnOffsets[i], lineY, 0);
                } else if (i == 4) {
                    FontRenderer.valueFont.drawText(painter, new StringBuffer(String.valueOf(stats.modelHeight)).append("/").append(stats.modelPitch).toString(), margin + columnOffsets[i], lineY, 0);
                } else if (i == 5) {
                    FontRenderer.valueFont.drawText(painter, new StringBuffer(String.valueOf(stats.flagsB)).toString(), margin + columnOffsets[i], lineY, 0);
                }

                lineY += rowHeight;
            }

            if (children != null) {
                for (int j = 0; j < children.size(); j++) {
                    Widget widget = (Widget) children.get(j);
                    widget.draw(painter, widget.x, widget.y);
                }
            }
            break;
        // List layout: the first `Garment`'s icon and name go in the title bar when `hasTitle` is
        // set, the wrapped text follows, and the remaining entries are drawn as icon rows
        // `rowHeight` apart.
        case 7:
            j1 = 0;
            if (hasTitle) {
                j1 = MainCanvas.topBarHeight;
            }
            InterfaceRenderer.drawScrollBar(painter, GameLoop.centerX - currentWidth / 2, y - padding - j1, currentWidth, height + (padding << 1) + j1, 0);
            painter.setClip(GameLoop.centerX - currentWidth / 2, 0, currentWidth, GameLoop.screenHeight);
            if (lines != null) {
                if (hasTitle) {
                    painter.setColor(-805042);
                    painter.fillRoundRect(x + 25, y - j1 + 10, width - 50, 20);
                    Garment garment = (Garment) lines.get(0);
                    int j4 = FontRenderer.labelFont.measureWidth(garment.displayName);
                    garment.drawIcon(painter, x + width / 2 - j4 / 2, y + 9 + rowHeight / 2 - j1, rowHeight, (byte) 0);
                    InterfaceRenderer.drawOutlinedText(painter, garment.displayName, x + width / 2 + rowHeight / 2, y + 15 - j1, 2, 6, 5);
                }
                int i = y + 10;
                for (int k4 = 0; k4 < labels.length; k4++) {
                    font.drawText(painter, labels[k4], GameLoop.screenWidth / 2, i, 2);
                    i += MainCanvas.lineHeight;
                }

                for (int l4 = 1; l4 < lines.size(); l4++) {
                    Garment garment1 = (Garment) lines.get(l4);
                    garment1.drawIcon(painter, x + 10 + rowHeight / 2, i + 5 + (l4 - 1) * rowHeight, rowHeight, (byte) 0);
                    FontRenderer.labelFont.drawText(painter, garment1.displayName, x + 11 + rowHeight, i + (l4 - 1) * rowHeight, 0);
                }

            }
            if (children != null) {
                for (int i1 = 0; i1 < children.size(); i1++) {
                    Widget widget5 = (Widget) children.get(i1);
                    widget5.draw(painter, widget5.x, widget5.y);
                }
            }
            break;
        default:
            break;
        }
    }

    /**
     * Widens the box by `widthStep`, which grows by 15 each call up to 100. Reaching `maxWidth`
     * clamps the width and restarts the step. From 5 with step 6 toward 200, the widths are 11,
     * 32, 68, 119, 185, then 200, and the step is left at 30, because the increase still runs
     * after the restart to 15.
     */
    public final void expand() {
        if (currentWidth < maxWidth) {
            currentWidth += widthStep;
            if (currentWidth > maxWidth) {
                currentWidth = maxWidth;
                widthStep = 15;
            }
            if (widthStep < 100) {
                widthStep += 15;
                if (widthStep > 100) {
                    widthStep = 100;
                }
            }
        }
    }

    /**
     * Narrows the box until it reaches 5 pixels; the call after that dismisses it. From 200 with
     * step 30, the widths are 170, 125, 65, then 5, and the next call dismisses.
     */
    public final void collapse() {
        if (currentWidth > 0) {
            if (currentWidth <= 5) {
                dismiss();
            }
            currentWidth -= widthStep;
            if (currentWidth < 5) {
                currentWidth = 5;
                widthStep = 15;
            }
            if (widthStep < 100) {
                widthStep += 15;
                if (widthStep > 100) {
                    widthStep = 100;
                }
            }
        }
    }

    /**
     * Per-frame step. A finished popup only collapses. Otherwise the mode-specific timers run, the
     * width animates or the trade scroll springs, input and hover are processed, and the effects
     * advance.
     */
    public void update() {
        if (finished) {
            collapse();
            return;
        }
        if (flags == 1 || flags == 8) {
            animTimer++;
            // Spinner modes give up after 1200 updates. A "fetch failed" message is shown while
            // the client is connecting and the main screen is neither the friends nor the trade
            // panel; otherwise a generic error is shown.
            if (animTimer > 1200) {
                dismiss();
                NetworkClient net = NetworkClient.getInstance();
                if (net.connecting && MainCanvas.mainScreen != MainCanvas.friendsPanel && MainCanvas.mainScreen != MainCanvas.tradePanel) {
                    MainCanvas.showMessage(TextResources.msgFetchDataFailed);
                } else {
                    MainCanvas.showErrorMessage();
                }
            }
        } else if (flags == 6) {
            // The countdown mode closes when the countdown reaches zero, and closes at once if no
            // countdown was created.
            if (progress != null) {
                progress.tick();
                if (progress.seconds <= 0) {
                    dismiss();
                }
            } else {
                dismiss();
            }
        } else if (flags == 9) {
            AutoLoginState.tickIdleTimer(this);
        }
        // The trade layout opens at full width, so it springs its scroll bar instead of expanding.
        if (flags == 4) {
            if (scrollBar != null)
                scrollBar.applySpring();
        } else {
            expand();
        }
        triggerWidget();
        updateHover();
        for (int j = 0; j < effects.size(); j++) {
            Chaser chaser;
            (chaser = (Chaser) effects.get(j)).advance();
            // Locked effects are removed, and the index steps back so the element that moves into
            // this slot is not skipped.
            if (chaser.locked) {
                effects.remove(chaser);
                j--;
            }
        }

    }

    /**
     * Handles keys. In the trade layout, keys 1 and 3 scroll by one line. On touch-ready UI, keys
     * 0 and 2 move the highlight by one, and keys 1 and 3 move it by two (one grid row) unless the
     * scroll bar has a positive range. Key 5 activates the highlighted child.
     */
    public void triggerWidget() {
        if (finished) {
            return;
        }
        if (flags == 4) {
            if (scrollBar != null) {
                if (MainCanvas.isSkillKeyHeld(1)) {
                    // Clearing the key here stops the navigation code below from also moving the
                    // highlight by a row.
                    MainCanvas.clearSkillKeys(1);
                    scrollBar.setValue(scrollBar.value - MainCanvas.lineHeight);
                } else if (MainCanvas.isSkillKeyHeld(3)) {
                    MainCanvas.clearSkillKeys(3);
                    scrollBar.setValue(scrollBar.value + MainCanvas.lineHeight);
                }
            }
        }
        if (children != null) {
            int itemCount = children.size();
            if (MainCanvas.isTouchUiReady() && itemCount > 0) {
                int index;
                int prev = index = focusIndex;
                if (MainCanvas.isSkillKeyHeld(0)) {
                    index--;
                    MainCanvas.clearSkillKeys(0);
                } else if (MainCanvas.isSkillKeyHeld(2)) {
                    index++;
                    MainCanvas.clearSkillKeys(2);
                }
                if (scrollBar == null || scrollBar.maxValue <= 0) {
                    if (MainCanvas.isSkillKeyHeld(1)) {
                        MainCanvas.clearSkillKeys(1);
                        index -= 2;
                    } else if (MainCanvas.isSkillKeyHeld(3)) {
                        MainCanvas.clearSkillKeys(3);
                        index += 2;
                    }
                }
                // The new index goes through `clampIndex` with `itemCount - 1` as its limit before
                // it is stored.
                focusIndex = InterfaceRenderer.clampIndex(index, itemCount - 1, false);
                if (prev != focusIndex && MainCanvas.isTouchUiReady()) {
                    // Landing on a child with an empty label, such as the close icon, sends the
                    // highlight back to index 0.
                    if (((Widget) children.get(focusIndex)).label.length() == 0) {
                        focusIndex = 0;
                    }
                    for (int j = 0; j < itemCount; j++) {
                        Widget widget = (Widget) children.get(j);
                        if (j == focusIndex) {
                            widget.hovered = true;
                        } else {
                            widget.hovered = false;
                        }
                    }
                }
            }
        }
        // Activates the highlighted child and clears the key, so it fires once per press.
        if (MainCanvas.keyActive[5] && children != null && focusIndex < children.size()) {
            ((Widget) children.get(focusIndex)).activate();
            MainCanvas.clearKeyActive(5);
        }
        // The base class input handling runs after this class's own keys, and `updateFocus` runs
        // last.
        super.triggerWidget();
        updateFocus();
    }

    /**
     * Updates the trade scroll bar and every child unless the popup is finishing.
     */
    public void updateHover() {
        if (finished) {
            return;
        }
        if (flags == 4) {
            scrollBar.update();
        }
        if (children != null) {
            for (int i = 0; i < children.size(); i++) {
                ((Widget) children.get(i)).update();
            }
        }
    }

    /* Closes the dialog if one is open, otherwise the popup. */
    public static void dismiss() {
        if (MainCanvas.dialog != null) {
            MainCanvas.dialog = null;
        } else {
            MainCanvas.popupDialog = null;
        }
    }

    /**
     * Places a new effect at the spawn point saved by the last `openMessage` or `openStats`; after
     * `clears` that point is 0,0. The next `reset` empties the list.
     */
    public static void addEffect(Chaser chaser) {
        chaser.posX = centerX;
        chaser.posY = centerY;
        effects.add(chaser);
    }

    /**
     * Shows a toast under the box for 100 `updateToast` calls; the width includes 6 pixels of
     * margin.
     */
    public final void setToast(String s) {
        toastText = s;
        toastWidth = FontRenderer.headerFont.measureWidth(s);
        toastWidth += 6;
        toastTimer = 100;
    }

    public final void drawToast(Painter painter) {
        if (toastText.length() > 0) {
            // The toast sits 5 pixels below the bottom of the box, with its text 5 pixels lower.
            GameScreen.drawTitleBar(painter, x + width / 2, y + height + 5, toastWidth);
            FontRenderer.headerFont.drawText(painter, toastText, x + width / 2, y + height + 10, 2);
        }
    }

    public final void updateToast() {
        if (toastText.length() > 0) {
            toastTimer--;
            // The check runs only while text is set, so the timer stops at 0 and the text is
            // cleared exactly once.
            if (toastTimer == 0) {
                toastText = "";
            }
        }
    }

    /**
     * Runs only the base class input handling, without this class's navigation, scrolling,
     * activation or `updateFocus`.
     */
    public final void processInputSuper() {
        super.triggerWidget();
    }

    /**
     * Drops all static state. Effects become null, so `resetStatics` must run before the next
     * `reset`, `update` or `addEffect`.
     */
    public static void clears() {
        effects = null;
        spinner = null;
        icon = null;
        extraHeight = 0;
        centerX = 0;
        centerY = 0;
        forceClose = false;
    }

}
