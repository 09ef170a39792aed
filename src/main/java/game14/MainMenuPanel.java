/*
 * Shows a scrolling profile panel in three stacked sections: the player's header and body, four
 * info rows from menuItems with a rank bar, and stat lines from menuItems index 4 on. Keys move
 * selectedIndex from 0 to 3, scroll to a matching offset and choose which of three action buttons
 * becomes the bottom tab. Taps on regions of the content press those buttons or send a stat
 * request directly. Button actions end in onPress, which sends requests through PacketSender2 or
 * opens an announcement prompt whose confirm button calls back with action 4. setBounds must run
 * before drawing or input, since it builds the scroller and buttons.
 */
package game14;

public final class MainMenuPanel extends SpeechBubble2 {

    // --- Fields ---

    public static MainMenuPanel instance;
    /**
     * Width of each GuildInfoLabels entry in the regular font, filled by setBounds.
     */
    private int[] widths;
    private static Fonts font;
    private Button primaryButton;
    private Button secondaryButton;
    private Button tertiaryButton;
    private int offset;
    private PromptDialog dialog;
    /**
     * Drawn against a maximum of 100 in the info section's rank bar.
     */
    public short rank;
    /**
     * Rows given to the stats section; initScroller always sets it to 2.
     */
    private int visibleRows;
    public static ObjectList menuItems;
    /**
     * Scroll offset in rows for each selectedIndex; only entries 1 and 2 take effect, because
     * index 0 is forced to the top, index 3 to the end, and the index never passes 3.
     */
    private int[] rowMultipliers;

    // --- Static initializers ---

    static {
        // Runs at class load, so menuItems is an empty list before any panel draws.
        Static.regClass(91);
        initStaticState();
    }

    // --- Static methods ---

    public static void initMenuItems() {
        menuItems = new ObjectList();
    }

    public static void initStaticState() {
        Loader.add(119);
        initMenuItems();
    }

    // --- Constructors ---

    public MainMenuPanel(String title, ChatSource source) {
        super(title, (byte) 5);
        this.offset = 0;
        this.rank = 0;
        this.visibleRows = 2;
        this.rowMultipliers = new int[]{0, 4, 8, 16, 20, 20};
        // Each new panel replaces the previous one in instance.
        instance = this;
    }

    // --- Callbacks ---

    public final void onPress(int action, int arg) {
        switch (action) {
            case 1:
                // Request 6 with argument 1 and index 0; a tap on a stat row in handleSlotClicks
                // sends the same request with that stat's index.
                PacketSender2.getInstance().sendMixed((byte) 6, "", 1, (byte) 0);
                return;
            case 2:
                this.dialog = new PromptDialog();
                // The prompt's confirm button carries action 4, so its text comes back to case 4
                // below; the dialog is kept in a field for that read.
                this.dialog.initTextPrompt(TextResources.CrewNewAnnouncementMessage, new Button(TextResources.Notice, 4, this), false, TextResources.CrewAnnouncement);
                GameCanvas.setPopup(this.dialog);
                return;
            case 3:
                PacketSender2.getInstance().sendMixed((byte) 13, "", 0, (byte) 0);
                return;
            case 4:
                String text;
                // Empty text sends nothing, but the popups close either way.
                if ((text = this.dialog.inputField.getText()).length() > 0) {
                    PacketSender2.getInstance().sendMixed((byte) 5, text, 0, (byte) 0);
                }
                GameCanvas.closePopups();
                return;
            default:
                return;
        }
    }

    // --- Public methods ---

    public final void setBounds(int x, int y, int width, int height, int margin, int lineHeight) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.margin = margin;
        this.textHeight = lineHeight;
        // Rows are 4 px taller than one text line.
        this.rowHeight = GameCanvas.lineHeight + 4;
        font = Fonts.regular;
        this.widths = new int[TextResources.GuildInfoLabels.length];
        for (int i = 0; i < TextResources.GuildInfoLabels.length; i++) {
            this.widths[i] = font.measure(TextResources.GuildInfoLabels[i]);
        }
        // Needs rowHeight and the bounds set above, since the scroll range is computed from them.
        initScroller();
        this.selectedIndex = 0;
        this.secondaryButton = new Button(TextResources.AddPointsTitle, 1, this);
        this.primaryButton = new Button(TextResources.Notice, 2, this);
        this.tertiaryButton = new Button(TextResources.UpgradeLabel, 3, this);
    }

    public final void initScroller() {
        // Example: 4 labels and 6 stats give 13 rows, plus visibleRows - 1 makes 14; with 20 px
        // rows in a 200 px view the range is 14*20 + 5 - 200 = 85.
        int rowCount = TextResources.GuildInfoLabels.length + 3 + TextResources.StatNames.length;
        this.visibleRows = 2;
        if (this.visibleRows < 2) {
            this.visibleRows = 2;
        }
        int totalRows = rowCount + (this.visibleRows - 1);
        this.scroller = new Scroller(this.x, this.y, this.width, this.height, totalRows * this.rowHeight + 5 - this.height, true);
    }

    public final void drawOverlay(Painter painter) {
        painter.setClip(this.x - this.margin, this.y - 2, this.width + (this.margin << 1), this.height + 2);
        painter.translate(0, -this.scroller.target);
        int screenY = this.y;
        int px = this.x + 2;
        // The player section box is six rows tall, uses theme 3 with no side arrow, and blinks
        // when selectedIndex is 0.
        drawButton(painter, (byte) 3, (byte) -1, 0, this.rowHeight * 6, screenY, this.selectedIndex == 0);
        // The 51x20 header strip is drawn once ending at the centre and again with transform 2
        // starting there, so each header is 102 px wide; source y 0, 20 and 40 pick the strip for
        // each section.
        painter.drawRegion(WidgetRenderer.headerImage, 0, 0, 51, 20, 0, (this.x + (this.width / 2)) - 51, screenY + 1, 0);
        painter.drawRegion(WidgetRenderer.headerImage, 0, 0, 51, 20, 2, this.x + (this.width / 2), screenY + 1, 0);
        Fonts.heading.drawText(painter, TextResources.Player, px + (this.width / 2), screenY + 3, 2);
        int yPos = screenY + (this.rowHeight + 2);
        WidgetRenderer.drawBorderedBox(painter, px + (this.width / 2) + (-30), yPos, 60, 66, (byte) 0, 4);
        GameScene2.session.drawBody(painter, px + (this.width / 2), yPos + 40 + (GameScene2.session.marginY / 4) + 5, true);
        Fonts.heading.drawText(painter, GameScene2.session.name, px + (this.width / 2), yPos + 72, 2);
        // The info section starts five rows below the first content line.
        int screenY2 = yPos + (this.rowHeight * 5);
        drawButton(painter, (byte) 0, (byte) -1, 0, this.rowHeight * 5, screenY2, this.selectedIndex == 1);
        painter.drawRegion(WidgetRenderer.headerImage, 0, 20, 51, 20, 0, (this.x + (this.width / 2)) - 51, screenY2 + 1, 0);
        painter.drawRegion(WidgetRenderer.headerImage, 0, 20, 51, 20, 2, this.x + (this.width / 2), screenY2 + 1, 0);
        Fonts.heading.drawText(painter, TextResources.InfoTitle, px + (this.width / 2), screenY2 + 3, 2);
        int yPos2 = screenY2 + (this.rowHeight + 2);
        // Whenever the list is non-empty this reads entries 0 to 3: 0 as a label, 1 with its code
        // beside it, 2 as plain text, 3 with the rank bar.
        if (menuItems.size() > 0) {
            for (int i = 0; i < 4; i++) {
                CommandEntry entry = (CommandEntry) menuItems.get(i);
                if (i == 0) {
                    Fonts.label.drawText(painter, entry.key, px + 5, yPos2, 0);
                } else if (i == 1) {
                    Fonts.regular.drawText(painter, entry.key, px + 5, yPos2, 0);
                    Fonts.small.drawText(painter, new StringBuffer(String.valueOf(entry.code)).toString(), px + 80, yPos2, 0);
                } else if (i == 2) {
                    Fonts.regular.drawText(painter, entry.key, px + 5, yPos2, 0);
                } else {
                    Fonts.small.drawText(painter, entry.key, px + 5, yPos2, 0);
                    GameScreen.paintBar(painter, (byte) 2, this.rank, 100, this.x + (this.width / 3), yPos2, 0, (this.margin << 1) + 2, (this.width / 5) * 3, 1, false, 0, false, 0);
                }
                yPos2 += this.rowHeight;
            }
        }
        int screenY3 = yPos2;
        // With visibleRows at 2 the stats box is five rows tall; it blinks when selectedIndex is
        // 3.
        drawButton(painter, (byte) 1, (byte) -1, 0, this.rowHeight * ((this.visibleRows << 1) + 1), screenY3, this.selectedIndex == 3);
        painter.drawRegion(WidgetRenderer.headerImage, 0, 40, 51, 20, 0, (this.x + (this.width / 2)) - 51, screenY3 + 1, 0);
        painter.drawRegion(WidgetRenderer.headerImage, 0, 40, 51, 20, 2, this.x + (this.width / 2), screenY3 + 1, 0);
        Fonts.heading.drawText(painter, TextResources.Stats, px + (this.width / 2), screenY3 + 3, 2);
        int yPos3 = screenY3 + (this.rowHeight + 2);
        // Stat lines take every entry from index 4 to the end, each prefixed with a dash.
        if (menuItems.size() >= 4) {
            for (int i2 = 4; i2 < menuItems.size(); i2++) {
                CommandEntry entry2 = (CommandEntry) menuItems.get(i2);
                Fonts.label.drawText(painter, new StringBuffer("- ").append(entry2.key).toString(), px + 5, yPos3, 0);
                yPos3 += this.rowHeight;
            }
        }
        super.drawOverlay(painter);
    }

    public final void clearState() {
        this.scroller.applyInertia();
    }

    public final void handleSlotClicks() {
        this.scroller.updateDrag();
        if (GameCanvas.pointerMoved && GameCanvas.isPointerIn(this.x, this.y, this.width, this.height)) {
            // Regions are laid out in content coordinates, so each subtracts scroller.target and
            // adds y to reach the screen; this one starts after the labels, the stats and two more
            // rows, spans visibleRows + 1 rows and opens the announcement prompt when speedStep is
            // 0 or 1.
            int sy = (TextResources.GuildInfoLabels.length + 1 + TextResources.StatNames.length + 1) * this.rowHeight;
            if (GameCanvas.isPointerHeldIn(this.x, (sy - this.scroller.target) + this.y, this.width, (this.visibleRows + 1) * this.rowHeight) && (LocalPlayer.speedStep == 0 || LocalPlayer.speedStep == 1)) {
                this.primaryButton.activate();
                GameCanvas.pointerMoved = false;
            }
            // The region from row 4, five rows tall, presses the action 3 button only when
            // upgrades are available and speedStep is 0.
            int sy2 = 4 * this.rowHeight;
            if (GameCanvas.isPointerHeldIn(this.x, (sy2 - this.scroller.target) + this.y, this.width, 5 * this.rowHeight) && LocalPlayer.speedStep == 0 && GameScene2.session.conversion.upgradeCount > 0) {
                this.tertiaryButton.activate();
                GameCanvas.pointerMoved = false;
            }
            // Stat rows begin two rows after the labels; the pointer's row in the region picks the
            // stat, e.g. 45 px in with 20 px rows sends index 2.
            int sy3 = (TextResources.GuildInfoLabels.length + 2) * this.rowHeight;
            if (GameCanvas.isPointerHeldIn(this.x, (sy3 - this.scroller.target) + this.y, this.width, TextResources.StatNames.length * this.rowHeight) && GameScene2.session.conversion.addCount > 0 && LocalPlayer.speedStep == 0) {
                int index = (GameCanvas.pointerY - ((sy3 - this.scroller.target) + this.y)) / this.rowHeight;
                if (index >= 0 && index < TextResources.StatNames.length) {
                    PacketSender2.getInstance().sendMixed((byte) 6, "", 1, (byte) index);
                }
                // pointerMoved is cleared even when the index check sent nothing.
                GameCanvas.pointerMoved = false;
            }
        }
    }

    public final void activateSlot() {
        int lastSelected = this.selectedIndex;
        if (GameCanvas.keyHeldStates[2]) {
            GameCanvas.clearKeyState(2);
            if (this.selectedIndex > 0) {
                this.selectedIndex--;
            }
        } else if (GameCanvas.keyHeldStates[8]) {
            GameCanvas.clearKeyState(8);
            // The selection stops at 3, the last index that the scroll and tab choices below
            // handle.
            if (this.selectedIndex < 3) {
                this.selectedIndex++;
            }
        }
        if (lastSelected != this.selectedIndex) {
            int newPosition = 0;
            if (this.selectedIndex >= 0 && this.selectedIndex < this.rowMultipliers.length) {
                // Puts the section's offset a quarter view below the top, e.g. index 2 with 20 px
                // rows in a 160 px view gives 8*20 - 40 = 120.
                newPosition = (this.rowMultipliers[this.selectedIndex] * this.rowHeight) - (this.height / 4);
            }
            if (this.selectedIndex == 0) {
                newPosition = 0;
            }
            if (this.selectedIndex == 3) {
                newPosition = this.scroller.maxPosition;
            }
            this.scroller.setPosition(newPosition);
        }
        if (lastSelected != this.selectedIndex) {
            // The bottom tab is cleared and rebuilt only when the selection changes, and stays
            // empty when the condition for that index fails.
            this.bottomTab = null;
            if (this.selectedIndex == 2 && GameScene2.session.conversion.addCount > 0 && LocalPlayer.speedStep == 0) {
                this.bottomTab = this.secondaryButton;
            } else if (this.selectedIndex == 1 && GameScene2.session.conversion.upgradeCount > 0 && LocalPlayer.speedStep == 0) {
                this.bottomTab = this.tertiaryButton;
            } else if (this.selectedIndex == 3 && (LocalPlayer.speedStep == 0 || LocalPlayer.speedStep == 1)) {
                this.bottomTab = this.primaryButton;
            }
        }
        super.activateSlot();
    }

    // --- Static methods ---

    public static void clearStatics() {
        // Drops the panel, the font and the list; initStaticState rebuilds only menuItems.
        instance = null;
        font = null;
        menuItems = null;
    }

}
