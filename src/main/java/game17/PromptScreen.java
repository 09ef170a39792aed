/*
 * Shows the PvP matchmaking dialog over its parent screen. It displays the local player's
 * portrait, points and win/loss record, an optional opponent portrait that slides in, wrapped
 * status text and one or two buttons. setMode() enters each matchmaking state, choosing the
 * message, buttons and slide direction, and then lays out the buttons. update() moves the slide
 * and ticks a seconds countdown, and useQuickItem() handles key selection. Each button's id passes
 * through onMouseUp() and is sent to the server as a one-byte request.
 */
package game17;

// Class PromptScreen - Screen subclass for the PvP matchmaking dialog
// Displays a status message with up to two buttons over the parent screen.
public final class PromptScreen extends Screen {

    /**
     * The four buttons are built once in the constructor with ids 0 to 3. setMode() chooses which
     * of them go into options.
     */
    private Widget optionCancel;
    private Widget optionNo;
    private Widget optionRetry;
    private Widget optionYes;
    private ObjectList options;
    private String[] lines;

    /**
     * Baseline for the portraits, which sit 78 pixels below the panel top; names are drawn 60
     * pixels above it.
     */
    private int textY;
    /**
     * Horizontal distance of each portrait from the panel centre. It moves by slideSpeed per
     * update between 0 and panelWidth / 4.
     */
    private int slideOffset;
    private int slideSpeed;
    private boolean animating;
    public boolean leftActive;
    public boolean rightActive;
    public short number;
    /**
     * Seconds left, shown after the last text line while above zero.
     */
    private short countdown;
    private int panelWidth;
    private int panelHeight;
    private int panelY;
    private int panelX;
    /**
     * Time of the last counted second; it moves forward in 1000 ms steps.
     */
    private long lastSecond;
    private int selectedIndex;
    public Player3 partner;

    static {
        Static.regClass(140);
        initStatics();
    }

    public PromptScreen() {
        options = new ObjectList();

        leftActive = false;
        rightActive = false;
        animating = false;
        lastSecond = 0L;

        countdown = 0;
        panelWidth = 180;
        panelHeight = 190;
        // With a 180 by 190 panel, the panel is centred horizontally. Vertically it is centred and
        // then shifted down by half the screen margin.
        panelX = TouchGameCanvas.centerX - panelWidth / 2;
        panelY = TouchGameCanvas.centerY - panelHeight / 2 + GameCanvas2.screenMargin / 2;
        textY = panelY + 78;
        optionYes = new Widget(UiStrings.searchLabel, 0, this);
        optionNo = new Widget(UiStrings.cancelLabel, 1, this);
        optionRetry = new Widget(UiStrings.readyLabel, 2, this);
        optionCancel = new Widget(UiStrings.cancelSearchLabel, 3, this);
        // If any of the three dialog images is missing, they are loaded.
        if (PanelRenderer.image27 == null || PanelRenderer.image25 == null || PanelRenderer.image26 == null) {
            Effect2.loadImages();
        }
    }

    public static void initStatics() {
        Loader.addValue(58);
        noopInit();
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * x is the id of the pressed button. Search sends 1, ready sends 4 and cancel search sends 2.
     * Cancel sends 5 and also reopens the parent over its own parent. Any other id sends nothing.
     */
    public final void onMouseUp(int x, int index) {
        switch (x) {
            case 0:
                PacketSender3.getInstance().sendByteI((byte) 1);
                return;
            case 1:
                PacketSender3.getInstance().sendByteI((byte) 5);
                if (parent != null) parent.open(parent.parent);

                return;
            case 2:
                PacketSender3.getInstance().sendByteI((byte) 4);
                return;
            case 3:
                PacketSender3.getInstance().sendByteI((byte) 2);
            default:
        }
    }

    /**
     * Every call turns off the dot animation and empties the buttons before the chosen mode adds
     * new ones. Mode 5 therefore leaves no buttons. Mode 4 with neither side ready changes neither
     * the text nor the buttons.
     */
    public final void setMode(byte x) {
        animating = false;
        options.clear();
        switch (x) {
            case 0:
                slideSpeed = slideOffset = 0;
                countdown = 0;

                partner = null;
                leftActive = rightActive = false;

                options.add(optionYes);
                options.add(optionNo);
                // The welcome text includes the waiting room count held in number.
                setText(new StringBuffer(String.valueOf(UiStrings.pvpWelcomeMessage)).append(" ").append(number).append(UiStrings.peopleInWaitingRoomSuffix).toString());

                // The dialog is opened over the game state only when the static instance already
                // exists.
                if (instance != null) instance.open(GameCanvas2.gameState);

                break;
            case 1:
                animating = true;
                rightActive = leftActive = false;
                // A positive speed slides the portraits apart until they reach 45 pixels for a
                // 180-pixel panel. Modes 2 and 6 slide them back with -5.
                slideSpeed = 5;
                setText(UiStrings.searchingOpponentMessage);
                options.add(optionCancel);
                break;
            case 2:
                rightActive = leftActive = false;
                slideSpeed = -5;
                setText(UiStrings.cancelledSearchMessage);
                options.add(optionYes);
                options.add(optionNo);
                countdown = 0;
                break;
            case 3:
                lastSecond = GameCanvas2.lastUpdateMillis;
                // The 30-second countdown starts from now; update() removes one second per elapsed
                // 1000 ms.
                countdown = 30;
                setText(UiStrings.thirtySecondsReadyMessage);
                options.add(optionRetry);
                options.add(optionNo);
                break;
            case 4:
                // Both sides ready means the match is entering, and only the local side ready
                // means waiting. Either way no button is added. If only the opponent is ready, the
                // ready and cancel buttons are offered.
                if (leftActive && rightActive) {
                    countdown = 0;
                    setText(UiStrings.enteringMatchMessage);
                } else if (leftActive) {
                    countdown = 0;
                    setText(UiStrings.waitOpponentReadyMessage);
                } else if (rightActive) {
                    options.add(optionRetry);
                    options.add(optionNo);
                    setText(UiStrings.opponentReadyMessage);
                }
                break;
            case 6:
                partner = null;
                rightActive = leftActive = false;
                slideSpeed = -5;
                options.add(optionYes);
                options.add(optionNo);
                countdown = 0;
                break;
            case 5:
        }
        // Buttons sit on the panel's bottom row. One button is centred, while two sit half a
        // default width either side of centre. Without touch input the first button starts
        // hovered.
        selectedIndex = 0;
        if (this.options.size() == 1) {
            Widget first;
            (first = (Widget) this.options.get(0)).setup(TouchGameCanvas.centerX, this.panelY + this.panelHeight - Widget.defaultHeight, null, first.label);
            if (!GameCanvas2.touchEnabled) first.hovered = true;
            this.primaryButton = first;
        } else if (this.options.size() == 2) {
            Widget first;
            (first = (Widget) this.options.get(0)).setup(TouchGameCanvas.centerX - Widget.defaultWidth / 2, this.panelY + this.panelHeight - Widget.defaultHeight, null, first.label);
            if (!GameCanvas2.touchEnabled) first.hovered = true;
            this.primaryButton = first;

            Widget secondary;
            (secondary = (Widget) this.options.get(1)).setup(TouchGameCanvas.centerX + Widget.defaultWidth / 2, this.panelY + this.panelHeight - Widget.defaultHeight, null, secondary.label);
            if (!GameCanvas2.touchEnabled) secondary.hovered = false;
            this.secondaryButton = secondary;
        }
    }

    public final void setText(String x) {
        // The text is wrapped to the panel width less 10 pixels.
        lines = Fonts.FontRenderer.wrap(x, panelWidth - 10);
    }

    public final void paint(Graphics2 g) {
        // The parent is drawn first so the dialog appears on top of it.
        if (parent != null) parent.paint(g);
        GameCanvas2.resetTranslation(g);

        PanelRenderer.drawPanelFrame(g, panelX - 12, panelY - 20, panelWidth + 24, panelHeight + 25, 2);

        GameScreen.gameState.draw(g, panelX + panelWidth / 2 - slideOffset, textY, true);
        Fonts.FontRenderer.drawText(g, GameScreen.gameState.name, panelX + panelWidth / 2 - slideOffset, textY - 60, 2);

        if (partner != null) {
            partner.draw(g, panelX + panelWidth / 2 + slideOffset, textY, true);
            Fonts.FontRenderer.drawText(g, partner.name, panelX + panelWidth / 2 + slideOffset, textY - 60, 2);
        } else if (slideOffset == panelWidth / 4 || slideSpeed != 0) {
            g.drawImage(PanelRenderer.image27, panelX + panelWidth / 2 + slideOffset, textY + 2, 33);
        }
        // The middle image appears once the portraits are more than 12 pixels from centre.
        if (slideOffset > 12) g.drawImage(PanelRenderer.image25, panelX + panelWidth / 2, textY - 24, 3);

        if (leftActive) g.drawImage(PanelRenderer.image26, panelX + panelWidth / 2 - slideOffset - 20, textY, 33);

        if (rightActive) {
            // If the ready mark image is missing, it is loaded on this frame instead of drawn.
            if (PanelRenderer.image26 == null) {
                Effect2.loadImages();
            } else {
                g.drawImage(PanelRenderer.image26, panelX + panelWidth / 2 + slideOffset + 20, textY, 33);
            }
        }

        int y;
        Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(UiStrings.pvpPointsLabel)).append(GameScreen.gameState.points).toString(), panelX + 10, y = textY + GameCanvas2.lineHeight / 2, 0);
        Fonts.FontRenderer.drawText(g, new StringBuffer(String.valueOf(UiStrings.winLoseLabel)).append(GameScreen.gameState.scores[0]).append("/").append(GameScreen.gameState.scores[1]).toString(), panelX + 10, y += GameCanvas2.lineHeight, 0);

        y += GameCanvas2.lineHeight;
        if (lines != null)
            for (int i = 0, x = y; i < lines.length; ++i) {
                String line = lines[i];
                // The dot animation cycles every 20 frames. Frames 0 to 4 add one dot, 5 to 9 add
                // two, 10 to 14 add three, and 15 to 19 add none.
                if (animating)
                    if (GameCanvas2.frameCounter % 20 < 5) {
                        line = new StringBuffer(String.valueOf(line)).append(".").toString();
                    } else if (GameCanvas2.frameCounter % 20 < 10) {
                        line = new StringBuffer(String.valueOf(line)).append("..").toString();
                    } else if (GameCanvas2.frameCounter % 20 < 15) {
                        line = new StringBuffer(String.valueOf(line)).append("...").toString();
                    }
                // For example, 12 seconds left turns the final line into "text 12s.".
                if (countdown > 0 && i == lines.length - 1) line = new StringBuffer(String.valueOf(line)).append(" ").append(countdown).append("s.").toString();
                Fonts.FontRenderer.drawText(g, line, panelX + panelWidth / 2, x, 2);

                x += GameCanvas2.lineHeight;
            }
        PvpScreen.drawTimerBox(g, TouchGameCanvas.centerX - PvpScreen.barWidth / 2, 0 + GameScreen.scrollOffset, false, 1);

        for (int i = 0; i < options.size(); ++i) {
            Widget button;
            (button = (Widget) options.get(i)).draw(g, button.anchorX, button.anchorY);
        }
    }

    public final void update() {
        // The parent keeps updating underneath the dialog.
        if (parent != null) parent.update();
        if (slideSpeed > 0) {
            // From 0 at speed 5 the offset passes through 5, 10, ..., 45. The following tick pins
            // it to 45 and stops the slide.
            if (slideOffset < panelWidth / 4) {
                slideOffset += slideSpeed;
            } else {
                slideOffset = panelWidth / 4;
                slideSpeed = 0;
            }
        } else if (slideSpeed < 0) {
            if (slideOffset > 0) {
                slideOffset += slideSpeed;
            } else {
                slideOffset = 0;
                slideSpeed = 0;
            }
        }
        // Advancing lastSecond by 1000 rather than to now lets a long gap catch up. For example,
        // with lastSecond 0 at 2500 ms, one second is removed and lastSecond becomes 1000; the
        // next update past 2000 ms removes another.
        if (countdown > 0 && GameCanvas2.lastUpdateMillis - lastSecond > 1000L) {
            --countdown;
            lastSecond += 1000L;
        }
    }

    /**
     * Without touch input, directions 0 and 2 move the selection and the result is passed through
     * clampIndex(). Key 5 activates the selected button, and layout is refreshed afterwards.
     */
    public final void useQuickItem() {
        int size = options.size();
        if (!GameCanvas2.touchEnabled && size > 0) {
            int index = selectedIndex;
            if (GameCanvas2.isDirectionPressed(0)) {
                --selectedIndex;
                GameCanvas2.clearDirection(0);
            } else if (GameCanvas2.isDirectionPressed(2)) {
                ++selectedIndex;
                GameCanvas2.clearDirection(2);
            }
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, size - 1, false);
            // Hover flags are refreshed only when the selection changed and touch control is on.
            if (index != selectedIndex && GameCanvas2.isTouchControlOn())
                for (int i = 0; i < size; ++i) {
                    Widget button = (Widget) options.get(i);
                    if (i == selectedIndex) {
                        button.hovered = true;
                    } else {
                        button.hovered = false;
                    }
                }
        }
        if (GameCanvas2.keyJustPressed[5] && selectedIndex < options.size()) {
            ((Widget) options.get(selectedIndex)).activate();
            GameCanvas2.clearKeyJustPressed(5);
        }
        updateLayout();
    }

    public final void updateWidgets() {
        // Each button's hover is updated before the base class updates its widgets.
        for (int i = 0; i < options.size(); ++i) ((Widget) options.get(i)).updateHover();

        super.updateWidgets();
    }

    public static void clearStatics() {
        instance = null;
    }

    public static void noopInit() {
    }

    public static PromptScreen instance;
}
