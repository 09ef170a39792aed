/*
 * A pop-up dialog that can take several layouts: a message with buttons, a list of items, a quest
 * entry summary, a scrollable record with a learn button, a list of choices, or a unit's stats.
 * Each open method follows the same steps. It calls clearButtons, stores a layout kind in the
 * inherited `spacing` field, caps the width, adds up the height from wrapped text lines and button
 * rows, and places the buttons. On each tick, onTick grows the frame width toward its target or
 * shrinks it while closing, handles timeouts and countdowns, and reads keys through activateSlot.
 * drawAllSlots chooses its drawing branch from `spacing`, and onMove runs the action code of
 * whichever button was triggered. The effects list and its spawn point are static, so every
 * instance shares them.
 */
package game10;

public class PopupDialog extends OptionItem {
    /**
     * Index into buttons of the button highlighted by key navigation. layoutButtons resets it, and
     * activateSlot bounds it to the button count.
     */
    public int selectedOption;
    public ObjectList buttons = new ObjectList();
    /**
     * Effects shared by all dialogs. onTick advances them and drops expired ones, but only the
     * kind 0 and 9 branches paint them. clearButtons empties it, clears() sets it to null, and
     * initStatics2 creates it again.
     */
    private static ObjectList effects;
    public ObjectList emptyList = new ObjectList((byte) 0);
    /**
     * Usually the close button with action code 2. openRecord gives it code -1 and also makes it
     * the cancelButton.
     */
    public MenuItem2 label;
    public MenuItem2 secondaryLabel;
    public Fonts font = Fonts.FontRenderer;
    public static Sprite spinner;
    public static Sprite cursor;
    /**
     * Ticks spent in spinner kinds 1 and 8. The spinner frame is frameCounter / 2 modulo the frame
     * count, so at 10 ticks with 4 frames it shows frame 1. Past 1200 ticks the dialog closes with
     * an error.
     */
    public int frameCounter = 0;
    /**
     * Pixel height of one row: 22 for openList, and lineHeight + 4 for openStats.
     */
    public int rowHeight;
    public int extraHeight;
    public static int padding;
    private Npc sourceEntry;
    /**
     * Set by action code 2. From then on onTick only shrinks the frame, and activateSlot and
     * updateSlotTimers return at once, so no further input reaches the buttons while the dialog
     * closes.
     */
    public boolean closing = false;
    /**
     * When true, kinds 0, 7 and 9 draw the frame bottomBarHeight pixels higher so that a title
     * strip fits above the text.
     */
    private boolean hasTitle = false;
    public Scroller2 scrollBar = new Scroller2();
    public String title = "";
    /**
     * Spawn point for addEffect. Only openMessage and openStats set it, so effects added after
     * other open methods use whatever point was stored last.
     */
    private static int centerX;
    private static int centerY;
    private String flashText = "";
    private int flashWidth = 0;
    private int flashTimer = 0;
    /**
     * Countdown read by kind 6. It is replaced only when openWithIcon gets a positive number of
     * seconds.
     */
    private Countdown timer;
    private ObjectList listItems;
    public static boolean active;
    private UnitStats details;
    /**
     * URL opened by action code 0. Only showText sets it.
     */
    private String target = "";
    /**
     * Width the frame is currently drawn at. It starts at 5 when no dialog is showing, and grow
     * moves it toward targetWidth.
     */
    public int currentWidth;
    public int targetWidth = 160;
    /**
     * Pixels added or removed per tick by grow and shrink. It speeds up by 15 per tick, up to 100.
     */
    private int speed = 6;
    private Item3 entry;
    /**
     * Pixel width of each crew label in valueFont. Kind 10 uses it to start each value just after
     * its label.
     */
    private int[] columnOffsets;
    /**
     * Horizontal centre of the left button column, worked out by layoutButtons.
     */
    private int buttonX;
    private int buttonSpacing;
    public int border = 5;
    /**
     * lastTick and frameIndex animate the multi-frame icon in the stats layout.
     */
    private int lastTick = 0;
    private int frameIndex = 0;
    public long startTime;

    static {
        // The class is registered with Static and the static state is prepared before any instance
        // exists.
        Static.regClass(143);
        cinitclone();
    }

    /**
     * Creates a fresh shared effects list and clears the active flag. It runs at class load and
     * also restores the state after clears().
     */
    public  static void initStatics2() {
        effects = new ObjectList((byte) 0);
        active = false;
    }

    /**
     * Runs once from the static initialiser. It registers a value with IntList and then calls
     * initStatics2.
     */
    public  static void cinitclone() {
        IntList.addValue(25);
        initStatics2();
    }

    /**
     * Runs the action code `black`. Codes -1, 0, 1, 2 and 5 are the ones given to the buttons
     * built in this class, and only code 14 reads `hex`. Codes without a case do nothing.
     */
    public void onMove(int black, int hex) {
        // Input is reset before any action runs, even for codes that have no case.
        GameCanvas.resetInput();
        switch (black) {
            case -1:
                GameCanvas.closeDialogs();
                return;
            case 0:
                // If no URL was set, the download button does nothing and the dialog stays open.
                if (target.length() > 0) {
                    TextUtil.openUrl(target);
                    return;
                }
                return;
            case 1:
                // sourceEntry is set only by openEntry, so outside quest dialogs the cancel action
                // does nothing.
                if (sourceEntry == null) {
                    return;
                }
                PacketSender.getInstance().sendByteShortD((byte) 2, sourceEntry.id);
                GameCanvas.closeDialogs();
                return;
            case 2:
                // The dialog is not removed here. onTick shrinks it over several ticks, and shrink
                // calls close once the width reaches 5.
                closing = true;
                // The tutorial moves on only when the quest entry layout (kind 2) is closed while
                // the scene cursor icon is 18.
                if (spacing == 2 && GameScene.cursorIcon == 18) {
                    TutorialStep.advanceScene(false);
                    return;
                }
                return;
            case 5:
                // entry is set only by openRecord. Without it the learn action leaves the dialog
                // open.
                if (entry != null) {
                    PacketSender.getInstance().sendZeroShort(entry.itemId);
                    GameCanvas.closeDialogs();
                    return;
                }
                return;
            case 10:
                GameCanvas.closeMainDialog();
                // The match overlay is cleared and the group's target restored only when luck
                // equals the active group's map id. luck is then set to -1 so this cannot run
                // twice.
                if (Player2.activeGroup != null && Player2.luck == Player2.activeGroup.mapId) {
                    GameCanvas.matchOverlay.visible = false;
                    GameCanvas.matchOverlay.target = null;
                    Npc npc = Player2.activeGroup;
                    npc.updateTarget((short) npc.mapId);
                    Player2.luck = -1;
                    return;
                }
                return;
            case 11:
                if (DialogWindow.lastChoice != null) {
                    // The last choice's code is sent only if one exists, but the dialogs close
                    // either way.
                    PacketSender.getInstance().sendShortC(DialogWindow.lastChoice.code);
                }
                GameCanvas.closeDialogs();
                return;
            case 14:
                // hex is cast to a byte, so values outside -128..127 wrap around: 200 is sent as
                // -56.
                PacketSender.getInstance().sendByteO((byte) hex);
                return;
            case 15:
                GameCanvas.closeDialogs();
                BlockListPanel.saveState();
                return;
            default:
                return;
        }
    }

    /**
     * Resets the inherited image fields and the title flag, and empties the shared effects. The
     * buttons list is cleared in place, so a list a caller passed to an earlier open call is
     * emptied as well.
     */
    public final void clearButtons() {
        moveImages = null;
        fireImages = null;
        otherImages = null;
        hasTitle = false;
        buttons.clear();
        effects.clear();
        if (GameScene.world != null) {
            GameScene.world.resetWorld();
        }
    }

    /**
     * Builds one download button with code 0. open then adds a close button, so the dialog shows
     * two buttons side by side.
     */
    public final void showText(String message, String url) {
        target = url;
        ObjectList buttonList = new ObjectList();
        buttonList.add(new MenuItem2(GameTexts.downloadLabel, 0, this));
        open(message, buttonList, true, (byte) 0);
    }

    /**
     * Nothing is laid out if there are no buttons after the optional close button is added; all
     * dialogs are closed instead. Type 9 also sets the static active flag and the auto-click
     * count.
     */
    public final void open(String message, ObjectList btns, boolean hasClose, byte type) {
        clearButtons();
        spacing = type;
        if (type == 9) {
            active = true;
            AutoClicker.clickCount = 2;
        }
        if (btns != null) {
            buttons = btns;
        } else {
            buttons = new ObjectList();
        }
        if (hasClose) {
            label = new MenuItem2(GameTexts.closeLabel, 2, this);
            buttons.add(label);
            focusedButton = label;
        }
        // This check comes after the close button is added, so it only fires when hasClose is
        // false and btns was null or empty.
        if (buttons.size() == 0) {
            GameCanvas.closeDialogs();
            return;
        }
        // The width leaves 15 pixels on each side, up to 200. A 176-pixel screen gives 146, and a
        // 320-pixel screen gives 200.
        width = FrameCanvas.screenWidth - 30;
        if (width > 200) {
            width = 200;
        }
        targetWidth = width;
        // The frame grows from 5 pixels only when no main dialog is already shown. If one is
        // shown, the new content appears at full width at once.
        if (GameCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = targetWidth;
        }
        int buttonCount = buttons.size();
        labels = font.measure(message, width - 20);
        // Buttons sit two to a row, so there are (count - 1) / 2 + 1 rows. Three buttons make 2
        // rows, each defaultHeight + 5 tall.
        height = (GameCanvas.lineHeight * labels.length) + padding + (((((buttonCount - 1) / 2) + 1) * (MenuItem2.defaultHeight + 5)));
        left = FrameCanvas.centerX - (width / 2);
        // The bottom of the dialog is placed 5 pixels above a band twice the bottom bar's height.
        top = (FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) - height - 5;
        layoutButtons(0, false);
    }

    /**
     * A list layout (kind 7). The first item goes in the title strip and each other item gets its
     * own rowHeight row under the text. Only a close button is offered.
     */
    public final void openList(String message, ObjectList items) {
        clearButtons();
        spacing = 7;
        hasTitle = true;
        listItems = items;
        buttons = new ObjectList();
        label = new MenuItem2(GameTexts.closeLabel, 2, this);
        buttons.add(label);
        focusedButton = label;
        // This cannot be true here, because the close button was just added.
        if (buttons.size() == 0) {
            GameCanvas.closeDialogs();
            return;
        }
        rowHeight = 22;
        width = FrameCanvas.screenWidth - 30;
        if (width > 180) {
            width = 180;
        }
        targetWidth = width;
        if (GameCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = targetWidth;
        }
        int buttonCount = buttons.size();
        labels = font.measure(message, width - 20);
        // Only items after the first need a row, hence size() - 1. The extra 5 pixels pad the
        // single button row.
        height = (GameCanvas.lineHeight * labels.length) + ((listItems.size() - 1) * rowHeight) + ((((((buttonCount - 1) / 2) + 1) * (MenuItem2.defaultHeight + 5)) + 5));
        left = FrameCanvas.centerX - (width / 2);
        top = (FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) - height - 5;
        layoutButtons(0, false);
    }

    /**
     * With touch enabled, the buttons go in one centred horizontal row and the close button sits
     * in the title bar. Otherwise the call falls back to a plain kind 0 open with a close button,
     * and `str` is not shown. Both paths end by setting the effect spawn point.
     */
    public final void openMessage(String message, ObjectList btns, boolean hasClose, String str) {
        if (GameCanvas.touchEnabled) {
            clearButtons();
            hasTitle = true;
            title = str;
            spacing = 0;
            if (btns != null) {
                buttons = btns;
            } else {
                buttons = new ObjectList();
            }
            width = FrameCanvas.screenWidth - 30;
            if (width > 200) {
                width = 200;
            }
            targetWidth = width;
            if (GameCanvas.dialog == null) {
                currentWidth = 5;
            } else {
                currentWidth = targetWidth;
            }
            int buttonCount = buttons.size();
            labels = font.measure(message, width - 20);
            // Only one button row's height is added, because this layout puts all buttons on one
            // line.
            height = (GameCanvas.lineHeight * labels.length) + padding + (MenuItem2.defaultHeight + 5);
            left = FrameCanvas.centerX - (width / 2);
            top = (FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) - height - 5;
            int buttonWidth = MenuItem2.defaultWidth;
            int centerOffset = 0;
            // For an even count the row is shifted by half a button. With width w and centre cx, 2
            // buttons land at cx - w/2 and cx + w/2, and 3 buttons land at cx - w, cx and cx + w.
            if (buttonCount % 2 == 0) {
                centerOffset = buttonWidth / 2;
            }
            for (int i = 0; i < buttonCount; i++) {
                MenuItem2 button = (MenuItem2) buttons.get(i);
                button.hovered = false;
                button.setContent((FrameCanvas.centerX - ((buttons.size() / 2) * buttonWidth)) + (i * buttonWidth) + centerOffset, (top + height) - GameCanvas.bottomBarHeight, null, button.text);
                // On touch-enabled input the first row button starts highlighted.
                if (i == 0 && GameCanvas.isTouchAllowed()) {
                    button.hovered = true;
                }
            }
            // touch layout: close button sits in the title bar
            label = new MenuItem2(GameTexts.closeLabel, 2, this);
            // The close button is added after the row loop, so it keeps this header position. Its
            // empty text makes activateSlot skip it during key navigation.
            label.setContent(FrameCanvas.centerX + ((width - 50) / 2), ((top - (GameCanvas.bottomBarHeight / 2)) + 7), UiImages.headerPanel, "");
            buttons.add(label);
            focusedButton = label;
        } else {
            open(message, btns, true, (byte) 0);
        }
        centerX = left + (width / 2);
        centerY = (top + height) - (GameCanvas.bottomBarHeight * 3);
    }

    /**
     * No empty-buttons check here, and the frame starts at full width instead of growing. A
     * positive `seconds` adds 24 pixels and starts a fresh countdown, which kind 6 shows and uses
     * to close the dialog.
     */
    public final void openWithIcon(String message, ObjectList btns, boolean hasClose, byte type, int seconds) {
        clearButtons();
        spacing = type;
        if (btns != null) {
            buttons = btns;
        } else {
            buttons = new ObjectList();
        }
        if (hasClose) {
            label = new MenuItem2(GameTexts.closeLabel, 2, this);
            buttons.add(label);
            focusedButton = label;
        }
        width = FrameCanvas.screenWidth - 30;
        if (width > 200) {
            width = 200;
        }
        targetWidth = width;
        currentWidth = targetWidth;
        labels = font.measure(message, width - 20);
        // The close button's height is counted only when one is added. The fixed 28 pixels come on
        // top of padding.
        height = (GameCanvas.lineHeight * labels.length) + (hasClose ? MenuItem2.defaultHeight : 0) + 28 + padding;
        if (seconds > 0) {
            height += 24;
            timer = new Countdown();
            timer.setSeconds(seconds);
        }
        left = FrameCanvas.centerX - (width / 2);
        top = (FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) - height - 5;
        int buttonCount = buttons.size();
        int buttonWidth = MenuItem2.defaultWidth;
        int centerOffset = 0;
        if (buttonCount % 2 == 0) {
            centerOffset = buttonWidth / 2;
        }
        for (int i = 0; i < buttonCount; i++) {
            MenuItem2 button = (MenuItem2) buttons.get(i);
            button.hovered = false;
            button.setContent((FrameCanvas.centerX - ((buttons.size() / 2) * buttonWidth)) + (i * buttonWidth) + centerOffset, (top + height) - GameCanvas.bottomBarHeight, null, button.text);
            if (i == 0 && GameCanvas.isTouchAllowed()) {
                button.hovered = true;
            }
        }
        // layoutButtons sets every button's position again, so the final placement is its
        // two-column grid.
        layoutButtons(0, false);
    }

    /**
     * Shows a quest entry (kind 2) as a title and a text body. A cancel button with code 1 is
     * added only when the entry's kind and category are both non-zero and hideButton is false. The
     * close button is focused and placed last.
     */
    public final void openEntry(Npc e, boolean hideButton) {
        sourceEntry = e;
        font = Fonts.FontRenderer;
        clearButtons();
        spacing = 2;
        buttons = new ObjectList();
        label = new MenuItem2(GameTexts.closeLabel, 2, this);
        label.indentLevel = 1;
        if (!(e.kind == 0 || e.category == 0 || hideButton)) {
            MenuItem2 button = new MenuItem2(GameTexts.cancelNvLabel, 1, this);
            button.indentLevel = 1;
            buttons.add(button);
        }
        buttons.add(label);
        focusedButton = label;
        width = FrameCanvas.screenWidth - 30;
        if (width > 160) {
            width = 160;
        }
        targetWidth = width;
        if (GameCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = targetWidth;
        }
        int buttonCount = buttons.size();
        title = GameTexts.questInfoLabel;
        String str;
        // Category 0 is a new quest. Category 2 shows the name, the prompt and a turn-in line.
        // Other categories list progress for each menu code.
        if (e.category != 0) {
            int showReward = 0;
            if (e.category == 2) {
                str = new StringBuffer(String.valueOf(e.name)).append("\n").append(e.prompt).toString();
                for (int i = 0; i < e.menu.size(); i++) {
                    CodeEntry code = (CodeEntry) e.menu.get(i);
                    // One menu code of type 1 or 2 is enough to add the completed line and the
                    // turn-in line; the loop stops at the first such code.
                    if (code.type == 2 || code.type == 1) {
                        str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameTexts.completedLabel).toString();
                        showReward = 1;
                        break;
                    }
                }
                if (showReward != 0) {
                    str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameTexts.turnInQuestLabel).append(e.caption).toString();
                }
            } else {
                str = new StringBuffer(String.valueOf(e.name)).append("\n").append(e.prompt).toString();
                boolean wroteHeader = false;
                for (int i = 0; i < e.menu.size(); i++) {
                    CodeEntry code = (CodeEntry) e.menu.get(i);
                    if (code.type == 2 || code.type == 1) {
                        // The header, and the region name for entry kinds other than 2 and 3, is
                        // written once, before the first progress line.
                        if (!wroteHeader) {
                            if (!(e.kind == 2 || e.kind == 3)) {
                                str = new StringBuffer(String.valueOf(str)).append("(").append(MapRegion.getName(e.rank)).append(")").toString();
                            }
                            str = new StringBuffer(String.valueOf(str)).append("\n ").append(GameTexts.completionLevelLabel).toString();
                            wroteHeader = true;
                        }
                        if (code.type == 2) {
                            // Each progress line reads "label: speed/posY".
                            str = new StringBuffer(String.valueOf(str)).append("\n  ").append(code.label).append(": ").append(code.speed).append("/").append(code.posY).toString();
                        }
                        if (code.type == 1) {
                            // an empty label is filled in from the creature definition
                            if (code.label != null && code.label.length() == 0 && code.type == 1) {
                                // The creature name is written back into the CodeEntry, so later
                                // openings skip the lookup.
                                code.label = Creature.findCreature(code.posX).name;
                            }
                            str = new StringBuffer(String.valueOf(str)).append("\n  ").append(code.label).append(": ").append(code.speed).append("/").append(code.posY).toString();
                        }
                    }
                }
            }
        } else {
            // The category name is added to the title only when the entry kind is 0.
            title = new StringBuffer(String.valueOf(GameTexts.newQuestLabel)).append(e.kind == 0 ? e.getCategoryName() : "").toString();
            str = TextUtil.fillTemplate(GameTexts.goMeetQuestMessage, e.caption);
        }
        labels = font.measure(str, width - 20);
        height = (GameCanvas.lineHeight * labels.length) + padding + ((((((buttonCount - 1) / 2) + 1) * (MenuItem2.defaultHeight + 5))));
        // The extra bottomBarHeight makes room for the title strip, which kind 2 draws inside the
        // frame.
        height += GameCanvas.bottomBarHeight;
        left = FrameCanvas.centerX - (width / 2);
        top = (FrameCanvas.screenHeight / 2) - (height / 2);
        // end is true, so on touch-enabled input the last button, the close button, starts
        // highlighted.
        layoutButtons(0, true);
    }

    /**
     * Shows a record (kind 4) with a learn button (code 5) and a close button (code -1). It is
     * vertically centred. If its info lines do not fit, the overflow becomes the scroll range.
     */
    public final void openRecord(Item3 e) {
        entry = e;
        font = Fonts.FontRenderer;
        clearButtons();
        spacing = 4;
        buttons = new ObjectList();
        MenuItem2 button = new MenuItem2(GameTexts.learnLabel, 5, this);
        button.indentLevel = 1;
        buttons.add(button);
        label = new MenuItem2(GameTexts.closeLabel, -1, this);
        label.indentLevel = 1;
        buttons.add(label);
        focusedButton = label;
        width = FrameCanvas.screenWidth - 30;
        if (width > 160) {
            width = 160;
        }
        targetWidth = width;
        int buttonCount = buttons.size();
        // The width is handed to the record before infoList is read, because the height depends on
        // that list's size.
        e.setWidth(width);
        height = (GameCanvas.lineHeight * e.infoList.size()) + padding + ((((((buttonCount - 1) / 2) + 1) * (MenuItem2.defaultHeight + 5))));
        height += GameCanvas.bottomBarHeight;
        // overflow beyond the screen becomes the scroll range
        int i = 0;
        if (height > FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1)) {
            // The maximum height is the screen minus two bottom bars. With a 208-pixel screen and
            // a 20-pixel bar the cap is 168, so a height of 200 becomes 168 with a scroll range of
            // 32.
            i = height - (FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1));
            height = FrameCanvas.screenHeight - (GameCanvas.bottomBarHeight << 1);
        }
        left = FrameCanvas.centerX - (width / 2);
        top = FrameCanvas.centerY - (height / 2);
        if (i > 0) {
            // The scroller is replaced only on overflow. Otherwise the dialog keeps the Scroller2
            // it already had.
            scrollBar = new Scroller2(left, top, width, height, i, true);
        }
        currentWidth = targetWidth;
        layoutButtons(0, false);
        cancelButton = label;
    }

    /**
     * Lists one described line per ItemBinding in valueFont, unwrapped, under an invite title
     * (kind 5). A null or empty list leaves the dialog unchanged, without even clearing it.
     */
    public final void openChoices(ObjectList list) {
        if (list != null && list.size() != 0) {
            clearButtons();
            font = Fonts.valueFont;
            title = GameTexts.inviteGroupPrompt;
            spacing = 5;
            label = new MenuItem2(GameTexts.closeLabel, 2, this);
            // buttons is not replaced here; clearButtons emptied it in place just before.
            buttons.add(label);
            focusedButton = label;
            width = FrameCanvas.screenWidth - 30;
            if (width > 160) {
                width = 160;
            }
            targetWidth = width;
            if (GameCanvas.dialog == null) {
                currentWidth = 5;
            } else {
                currentWidth = targetWidth;
            }
            int buttonCount = buttons.size();
            labels = new String[list.size()];
            for (int i = 0; i < list.size(); i++) {
                ItemBinding type = (ItemBinding) list.get(i);
                labels[i] = Item.describeTypeOf(type);
            }
            // Rows are counted with 15 pixels of spacing. On touch-enabled input this height is
            // replaced by a fixed 20 pixels, because the close button then sits in the header
            // instead of in a row.
            height = (GameCanvas.lineHeight * labels.length) + padding + ((((((buttonCount - 1) / 2) + 1) * (MenuItem2.defaultHeight + 15))));
            if (GameCanvas.touchEnabled) {
                height = (GameCanvas.lineHeight * labels.length) + padding + 20;
            }
            left = FrameCanvas.centerX - (width / 2);
            top = FrameCanvas.centerY - (height / 2);
            if (GameCanvas.touchEnabled) {
                label.setContent((left + width) - 25, top + 4 + 8, UiImages.headerPanel, "");
            } else {
                layoutButtons(0, false);
            }
        }
    }

    /**
     * Shows a unit's stats (kind 10) in a frame of fixed 120-pixel height. The column offsets are
     * measured before clearButtons, and kind 10 reads them while drawing.
     */
    public final void openStats(UnitStats st) {
        details = st;
        columnOffsets = new int[GameTexts.crewLabels.length];
        rowHeight = GameCanvas.lineHeight + 4;
        for (int i = 0; i < GameTexts.crewLabels.length; i++) {
            columnOffsets[i] = Fonts.valueFont.measure(GameTexts.crewLabels[i]);
        }
        clearButtons();
        hasTitle = true;
        title = new StringBuffer(String.valueOf(GameTexts.crewLabel)).append(" ").append(details.name).toString();
        spacing = 10;
        buttons = new ObjectList();
        width = FrameCanvas.screenWidth - 30;
        if (width > 180) {
            width = 180;
        }
        targetWidth = width;
        if (GameCanvas.dialog == null) {
            currentWidth = 5;
        } else {
            currentWidth = targetWidth;
        }
        // The stats rows do not wrap, so the height is fixed instead of measured.
        height = 120;
        left = FrameCanvas.centerX - (width / 2);
        top = ((FrameCanvas.screenHeight / 2) - (height / 2)) - 5;
        label = new MenuItem2(GameTexts.closeLabel, 2, this);
        if (GameCanvas.touchEnabled) {
            label.setContent(FrameCanvas.centerX + ((width - 50) / 2), top + 4 + 7, UiImages.headerPanel, "");
        } else {
            // Without touch, BoardPainter.placeButton returns the button that is stored and
            // focused.
            label = BoardPainter.placeButton(label, 2);
        }
        buttons.add(label);
        focusedButton = label;
        centerX = left + (width / 2);
        centerY = (top + height) - (GameCanvas.bottomBarHeight * 3);
    }

    /**
     * Places the buttons in two columns, filling rows from the bottom of the frame up, and resets
     * the selection. `offset` moves every button down by that many pixels. `end` picks whether the
     * first or the last button starts highlighted on touch-enabled input.
     */
    public final void layoutButtons(int offset, boolean end) {
        selectedOption = 0;
        if (buttons.size() > 0) {
            int buttonCount = buttons.size();
            if (buttonCount == 1) {
                // A single button is centred with no gap.
                buttonX = left + (width / 2);
                buttonSpacing = 0;
            } else {
                buttonSpacing = 10;
                // The left column centre sits half a gap and half a button left of the frame
                // centre. With left 20, width 200 and defaultWidth 60, buttonX is 120 - 5 - 30 =
                // 85, and the right column is at 85 + 60 + 10 = 155.
                buttonX = ((left + (width / 2)) - (buttonSpacing / 2)) - (MenuItem2.defaultWidth / 2);
            }
            for (int i = 0; i < buttonCount; i++) {
                MenuItem2 button = (MenuItem2) buttons.get(i);
                button.hovered = false;
                if (buttonCount == 3 && i == 2) {
                    // the third of three buttons is centred on its own row
                    int verticalCenter = (top + height) - MenuItem2.defaultHeight;
                    int lastIndex = buttonCount - 1;
                    // This gives the same y as the general formula: both reduce to top + height -
                    // defaultHeight / 2 - 6 for the second row. Only x changes, so the button is
                    // centred instead of sitting in the left column.
                    button.setContent(left + (width / 2), ((verticalCenter - ((lastIndex / 2) * (MenuItem2.defaultHeight + 5))) + (MenuItem2.defaultHeight / 2) + 2 + (((i / 2) * (MenuItem2.defaultHeight + 5))) + offset) - 8, null, button.text);
                } else {
                    // Row i / 2 is placed relative to the bottom row. The number of rows above it
                    // is (count - 1) / 2, and each row steps by defaultHeight + 5.
                    button.setContent(buttonX + ((i % 2) * (MenuItem2.defaultWidth + buttonSpacing)), ((((top + height) - (MenuItem2.defaultHeight / 2)) - (((buttonCount - 1) / 2) * (MenuItem2.defaultHeight + 5))) + 2 + (((i / 2) * (MenuItem2.defaultHeight + 5))) + offset) - 8, null, button.text);
                }
                if (end) {
                    if (i == buttonCount - 1 && GameCanvas.isTouchAllowed()) {
                        button.hovered = true;
                        selectedOption = i;
                    }
                } else if (i == 0 && GameCanvas.isTouchAllowed()) {
                    button.hovered = true;
                    selectedOption = 0;
                }
            }
        }
    }

    /**
     * Draws the layout picked by `spacing`. Each branch draws a frame currentWidth wide and clips
     * to it, so the content appears as grow widens the frame. Unknown kinds draw nothing.
     */
    public void drawAllSlots(ScreenGraphics g) {
        GameCanvas.translateCamera(g);
        int i = 0;
        switch (spacing) {
            case 0:
            case 9:
                // i first holds the title offset, then serves as the loop index.
                if (hasTitle) {
                    i = GameCanvas.bottomBarHeight;
                }
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top - border - i, currentWidth, height + (border << 1) + i, 0);
                // The clip covers the full screen height but only the animated width.
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                if (hasTitle) {
                    g.setColor(-805042);
                    g.fillRoundRect(left + 25, (top + 12) - i, width - 50, 16);
                    BoardPainter.drawOutlinedText(g, title, left + (width / 2), (top + 15) - i, 2, 6, 5);
                }
                for (i = 0; i < labels.length; i++) {
                    font.drawString(g, labels[i], FrameCanvas.screenWidth / 2, top + 10 + (i * GameCanvas.lineHeight), 2);
                }
                // Only these kinds paint the shared effects.
                for (int j = 0; j < effects.size(); j++) {
                    ((SteeringAgent) effects.get(j)).paint(g);
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 1:
            case 6:
            case 8:
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top - border, currentWidth, height + (border << 1), 0);
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                for (i = 0; i < labels.length; i++) {
                    font.drawString(g, labels[i], FrameCanvas.screenWidth / 2, top + 10 + (i * GameCanvas.lineHeight), 2);
                }
                if (spacing == 1 || spacing == 8) {
                    // The spinner sits just below the text and changes frame every second tick.
                    spinner.draw((frameCounter / 2) % spinner.frameCount, FrameCanvas.centerX, top + 22 + (labels.length * GameCanvas.lineHeight), 0, 3, g);
                } else if (spacing == 6 && timer != null) {
                    timer.draw(g, Fonts.smallFont, FrameCanvas.centerX, (top + 12) + (labels.length * GameCanvas.lineHeight));
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 2:
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top, currentWidth, height, 0);
                GameCanvas.translateCamera(g);
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                g.setColor(-805042);
                g.fillRoundRect(left + 10, top + 12, width - 20, 16);
                if (sourceEntry != null) {
                    BoardPainter.drawOutlinedText(g, title, left + (width / 2), top + 15, 2, 6, 5);
                }
                for (i = 0; i < labels.length; i++) {
                    // For a quest in progress, the first line, the name, is centred in the small
                    // font. All other lines are left-aligned.
                    if (i != 0 || sourceEntry.category == 0) {
                        font.drawString(g, labels[i], left + 10, (top + GameCanvas.bottomBarHeight) + 10 + (i * GameCanvas.lineHeight), 0);
                    } else {
                        Fonts.smallFont.drawString(g, labels[i], FrameCanvas.screenWidth / 2, (top + GameCanvas.bottomBarHeight) + 10 + (i * GameCanvas.lineHeight), 2);
                    }
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 4:
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top, currentWidth, height, 0);
                g.setColor(-2573687);
                g.fillRoundRect(left + 10, top + 12, width - 20, 16);
                // Without an entry only the frame, the header strip and the buttons are drawn.
                if (entry != null) {
                    short iconId = entry.iconId;
                    String str = entry.name;
                    int centerX = left + (width / 2);
                    int centerY = top + 15;
                    int iconWidth = 0;
                    SpriteRef ui_icons = Item3.loadDefinition(iconId);
                    if (ui_icons != null && ui_icons.sprite != null) {
                        iconWidth = ScaledImage.scaledWidth(ui_icons.sprite.image);
                        int textWidth = Fonts.smallFont.measure(str);
                        // The name moves right by half the icon width plus 1, so the icon drawn
                        // left of the text does not overlap it.
                        iconWidth = (iconWidth / 2) + 1;
                        g.drawImage(ui_icons.sprite, (centerX - (textWidth / 2)) - 2, centerY + 5, 3);
                    }
                    BoardPainter.drawOutlinedText(g, str, centerX + iconWidth, centerY, 2, 3, 5);
                    // The clip leaves room for the header strip above and a button row plus 20
                    // pixels below, so scrolled lines stay inside the info area.
                    g.setClip(left, (top + GameCanvas.bottomBarHeight) + 10, width, height - ((GameCanvas.bottomBarHeight + MenuItem2.defaultHeight) + 20));
                    if (scrollBar != null) {
                        g.translate(0, -scrollBar.targetPosition);
                    }
                    for (i = 0; i < entry.infoList.size(); i++) {
                        ItemInfo info = (ItemInfo) entry.infoList.get(i);
                        font.drawString(g, info.name, left + 12, (top + GameCanvas.bottomBarHeight) + 10 + (i * GameCanvas.lineHeight), 0);
                    }
                }
                // The camera translation is applied again after the scrolled list and before the
                // buttons, so the buttons do not take the scroll offset.
                GameCanvas.translateCamera(g);
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 5:
                // This frame is 5 pixels shorter and uses drawCardFrame instead of the tall
                // border.
                BoardPainter.drawCardFrame(g, FrameCanvas.centerX - (currentWidth / 2), top - border, currentWidth, (height + (border << 1)) - 5, (byte) 1, 4);
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                g.setColor(-805042);
                g.fillRoundRect(left + 25, top + 4, width - 50, 16);
                BoardPainter.drawOutlinedText(g, title, left + (width / 2), top + 7, 2, 6, 5);
                for (i = 0; i < labels.length; i++) {
                    font.drawString(g, labels[i], left + 4, (top + 27) + (i * GameCanvas.lineHeight), 0);
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 7:
                // As in kinds 0 and 9, i first holds the title offset and is then reused as the
                // loop index.
                if (hasTitle) {
                    i = GameCanvas.bottomBarHeight;
                }
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top - border - i, currentWidth, height + (border << 1) + i, 0);
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                if (listItems != null) {
                    if (hasTitle) {
                        // the first list item is shown in the title bar
                        g.setColor(-805042);
                        g.fillRoundRect(left + 25, (top + 10) - i, width - 50, 20);
                        // The first list item's icon is drawn to the left of its name, which is
                        // shifted right by half a row.
                        Item n = (Item) listItems.get(0);
                        int tw = Fonts.smallFont.measure(n.baseName);
                        n.drawItemDefault(g, (left + (width / 2)) - (tw / 2), ((top + 9) + (rowHeight / 2)) - i, rowHeight, (byte) 0);
                        BoardPainter.drawOutlinedText(g, n.baseName, left + (width / 2) + (rowHeight / 2), top + 15 - i, 2, 6, 5);
                    }
                    int yy = top + 10;
                    for (i = 0; i < labels.length; i++) {
                        font.drawString(g, labels[i], FrameCanvas.screenWidth / 2, yy, 2);
                        yy += GameCanvas.lineHeight;
                    }
                    // Items after the first each get a rowHeight row under the wrapped text, with
                    // the icon before the name.
                    for (i = 1; i < listItems.size(); i++) {
                        Item item = (Item) listItems.get(i);
                        item.drawItemDefault(g, left + 10 + (rowHeight / 2), (yy + 5) + ((i - 1) * rowHeight), rowHeight, (byte) 0);
                        Fonts.smallFont.drawString(g, item.baseName, left + 11 + rowHeight, yy + ((i - 1) * rowHeight), 0);
                    }
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            case 10:
                BoardPainter.drawCardBorderTall(g, FrameCanvas.centerX - (currentWidth / 2), top - border, currentWidth, height + (border << 1), 0);
                g.setClip(FrameCanvas.centerX - (currentWidth / 2), 0, currentWidth, FrameCanvas.screenHeight);
                g.setColor(-805042);
                g.fillRoundRect(left + 25, top + 4, width - 50, 16);
                BoardPainter.drawOutlinedText(g, title, left + (width / 2), top + 7, 2, 6, 5);
                int yy = (top + 10) + GameCanvas.lineHeight;
                int x = left + 10;
                // Only labels 1 to 5 are drawn. Index 0 is measured but not shown, since the title
                // already names the unit.
                for (i = 1; i < 6; i++) {
                    Fonts.FontRenderer.drawString(g, GameTexts.crewLabels[i], x, yy, 0);
                    if (i == 1) {
                        Fonts.boldFont.drawString(g, details.title, x + columnOffsets[i], yy, 0);
                    } else if (i == 2) {
                        SpriteRef ui_icons = Item2.lookupSecondary(details.parentId);
                        if (!(ui_icons == null || ui_icons.sprite == null)) {
                            // A frame count of -1 is filled in by refreshFrames before it is used.
                            if (ui_icons.frameCount == -1) {
                                ui_icons.refreshFrames();
                            }
                            if (ui_icons.frameCount <= 1) {
                                g.drawImage(ui_icons.sprite, x + columnOffsets[i] + 14, yy + 4, 3);
                            } else {
                                // the last frame is held longer than the others
                                int speed;
                                // The last frame is held for more than 15 ticks and the others for
                                // more than 3. abs keeps the animation moving even if the tick
                                // counter jumps backwards.
                                if (frameIndex >= ui_icons.frameCount - 1) {
                                    speed = 15;
                                } else {
                                    speed = 3;
                                }
                                if (MathUtil.abs(GameCanvas.tickCounter - lastTick) > speed) {
                                    frameIndex++;
                                    if (frameIndex >= ui_icons.frameCount) {
                                        frameIndex = 0;
                                    }
                                    lastTick = GameCanvas.tickCounter;
                                }
                                // Frames are stacked vertically as squares ui_icons.width on a
                                // side, so frame n starts at y = n * width.
                                g.drawRegion(ui_icons.sprite, 0, frameIndex * ui_icons.width, ui_icons.width, ui_icons.width, 0, x + columnOffsets[i] + 14, yy + 4, 3);
                            }
                        }
                    } else if (i == 3) {
                        Fonts.boldFont.drawString(g, new StringBuffer(String.valueOf(details.attack)).toString(), x + columnOffsets[3], yy, 0);
                    } else if (i == 4) {
                        Fonts.boldFont.drawString(g, new StringBuffer(String.valueOf(details.hp)).append("/").append(details.maxHp).toString(), x + columnOffsets[4], yy, 0);
                    } else if (i == 5) {
                        Fonts.boldFont.drawString(g, new StringBuffer(String.valueOf(details.tier)).toString(), x + columnOffsets[5], yy, 0);
                    }
                    yy += rowHeight;
                }
                if (buttons != null) {
                    for (i = 0; i < buttons.size(); i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        n.draw(g, n.centerX, n.centerY);
                    }
                    return;
                }
                return;
            default:
                return;
        }
    }

    /**
     * Widens the frame by the current speed, then speeds up by 15, up to 100. From 5 toward 160,
     * starting at speed 6, the width goes 11, 32, 68, 119 and then reaches 160 on the fifth tick.
     */
    public final void grow() {
        if (currentWidth < targetWidth) {
            currentWidth += speed;
            if (currentWidth > targetWidth) {
                // Reaching the target resets the speed to 15, and the step below then raises it to
                // 30.
                currentWidth = targetWidth;
                speed = 15;
            }
            if (speed < 100) {
                speed += 15;
                if (speed > 100) {
                    speed = 100;
                }
            }
        }
    }

    /**
     * Narrows the frame the same way grow widens it. The width never goes below 5, and close is
     * called on the first tick that begins with the width at 5 or less.
     */
    public final void shrink() {
        if (currentWidth > 0) {
            if (currentWidth <= 5) {
                close();
            }
            currentWidth -= speed;
            if (currentWidth < 5) {
                currentWidth = 5;
                speed = 15;
            }
            if (speed < 100) {
                speed += 15;
                if (speed > 100) {
                    speed = 100;
                }
            }
        }
    }

    public void onTick() {
        // While closing, only the shrink runs. Input, effects and timeouts are skipped.
        if (closing) {
            shrink();
            return;
        }
        if (spacing == 1 || spacing == 8) {
            frameCounter++;
            // After 1200 ticks without a reply the dialog closes. A notice is shown if a
            // connection is still being made outside the main menu and login screens; otherwise a
            // general error is shown.
            if (frameCounter > 1200) {
                close();
                PacketConnection conn = PacketConnection.getInstance();
                if (conn.connecting && GameCanvas.currentScreen != GameCanvas.mainMenuScreen && GameCanvas.currentScreen != GameCanvas.loginScreen) {
                    GameCanvas.showNotice(GameTexts.dataFetchFailedMessage);
                } else {
                    GameCanvas.showErrorMessage();
                }
            }
        } else if (spacing == 6) {
            if (timer != null) {
                timer.tick();
                if (timer.seconds <= 0) {
                    close();
                }
            } else {
                // A countdown dialog with no timer closes on its first tick.
                close();
            }
        } else if (spacing == 9) {
            AutoClicker.checkIdle(this);
        }
        // The record layout starts at full width, so it settles its scroller instead of growing.
        if (spacing == 4) {
            if (scrollBar != null) {
                scrollBar.settle();
            }
        } else {
            grow();
        }
        activateSlot();
        updateSlotTimers();
        for (int i = 0; i < effects.size(); i++) {
            SteeringAgent eff = (SteeringAgent) effects.get(i);
            eff.advance();
            // After a removal, i is moved back so the element that shifted into this slot is not
            // skipped.
            if (eff.expired) {
                effects.remove(eff);
                i--;
            }
        }
    }

    /**
     * Reads keys for the buttons. Keys 0 and 2 move one button, and keys 1 and 3 move two, which
     * is one row in the two-column grid, unless they scroll the record. Key 5 triggers the
     * selected button. The superclass handling and processInput then run.
     */
    public void activateSlot() {
        if (closing) {
            return;
        }
        if (spacing == 4 && scrollBar != null) {
            // In the record layout keys 1 and 3 scroll by one text line and are cleared here, so
            // the row step below does not see them.
            if (GameCanvas.isSkillHeld(1)) {
                GameCanvas.clearSkillKeys(1);
                scrollBar.setPosition(scrollBar.position - GameCanvas.lineHeight);
            } else if (GameCanvas.isSkillHeld(3)) {
                GameCanvas.clearSkillKeys(3);
                scrollBar.setPosition(scrollBar.position + GameCanvas.lineHeight);
            }
        }
        if (buttons != null) {
            int buttonCount = buttons.size();
            if (GameCanvas.isTouchAllowed() && buttonCount > 0) {
                int oldSel = selectedOption;
                if (GameCanvas.isSkillHeld(0)) {
                    selectedOption--;
                    GameCanvas.clearSkillKeys(0);
                } else if (GameCanvas.isSkillHeld(2)) {
                    selectedOption++;
                    GameCanvas.clearSkillKeys(2);
                }

                // up/down move by a row unless they are used for scrolling
                if (scrollBar == null || scrollBar.maxPosition <= 0) {
                    if (GameCanvas.isSkillHeld(1)) {
                        GameCanvas.clearSkillKeys(1);
                        selectedOption -= 2;
                    } else if (GameCanvas.isSkillHeld(3)) {
                        GameCanvas.clearSkillKeys(3);
                        selectedOption += 2;
                    }
                }

                // The new index is bounded against the last button's index.
                selectedOption = BoardPainter.clampIndex(selectedOption, buttonCount - 1, false);
                if (oldSel != selectedOption && GameCanvas.isTouchAllowed()) {
                    // Buttons with empty text, such as a close button placed in the header, cannot
                    // be selected by keys; the selection falls back to the first button.
                    if (((MenuItem2) buttons.get(selectedOption)).text.length() == 0) {
                        selectedOption = 0;
                    }
                    for (int i = 0; i < buttonCount; i++) {
                        MenuItem2 n = (MenuItem2) buttons.get(i);
                        if (i == selectedOption) {
                            n.hovered = true;
                        } else {
                            n.hovered = false;
                        }
                    }
                }
            }
        }
        if (GameCanvas.keyState[5]) {
            // The bounds check guards against a selection left over from a longer button list.
            if (buttons != null && selectedOption < buttons.size()) {
                ((MenuItem2) buttons.get(selectedOption)).activate();
                GameCanvas.clearKey(5);
            }
        }
        super.activateSlot();
        processInput();
    }

    public void updateSlotTimers() {
        if (closing) {
            return;
        }
        // Only the record layout updates its scroller here.
        if (spacing == 4) {
            scrollBar.update();
        }
        if (buttons != null) {
            for (int i = 0; i < buttons.size(); i++) {
                MenuItem2 n = (MenuItem2) buttons.get(i);
                n.updateInput();
            }
        }
    }

    /**
     * Clears the main dialog if one is set, otherwise the sub dialog. It does not check which one
     * this instance is.
     */
    public static void close() {
        if (GameCanvas.dialog != null) {
            GameCanvas.dialog = null;
        } else {
            GameCanvas.subDialog = null;
        }
    }

    /**
     * The effect starts at the shared spawn point and is shown by whichever kind 0 or 9 dialog is
     * drawn.
     */
    public static void addEffect(SteeringAgent a) {
        a.posX = centerX;
        a.posY = centerY;
        effects.add(a);
    }

    public final void setFlash(String text) {
        flashText = text;
        // Six pixels are added to the measured width as margin for the notice box. The text stays
        // up for 100 calls to tickFlash.
        flashWidth = Fonts.valueFont.measure(text) + 6;
        flashTimer = 100;
    }

    public final void paintFlash(ScreenGraphics g) {
        if (flashText.length() > 0) {
            // The flash box is centred under the dialog's bottom edge.
            BattleView.drawNoticeBox(g, (left + (width / 2)), (top + height) + 5, flashWidth);
            Fonts.valueFont.drawString(g, flashText, left + (width / 2), (top + height) + 10, 2);
        }
    }

    public final void tickFlash() {
        if (flashText.length() > 0) {
            flashTimer--;
            // The text is cleared when the count reaches exactly zero. Flashes started with
            // setFlash always count down from 100.
            if (flashTimer == 0) {
                flashText = "";
            }
        }
    }

    /**
     * Runs only the superclass input handling, without this class's key navigation or
     * processInput.
     */
    public final void handleBaseInput() {
        super.activateSlot();
    }

    /**
     * Drops the static state. effects stays null until initStatics2 runs again.
     */
    public static void clears() {
        effects = null;
        spinner = null;
        cursor = null;
        padding = 0;
        centerX = 0;
        centerY = 0;
        active = false;
    }
}
