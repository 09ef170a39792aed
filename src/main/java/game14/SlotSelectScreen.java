/*
 * Shows a two-slot panel with a portrait of the current session and a status line, and drives a
 * search flow through its buttons. setMode picks the status text, the visible controls and the
 * focus targets for each mode. onPress turns button presses into single-byte packets, or into a
 * send of the selected offer's title. The slots display LocalPlayer.tradeOffers, and clearState
 * counts down each active offer's timer every frame. Touch devices use pointer hit-tests and drawn
 * buttons, while key devices use selectedIndex plus focus targets handled by the superclass.
 */
package game14;

public final class SlotSelectScreen extends MenuScreen
{
    /**
     * Top-left corner of the 240x215 panel, centred on screen and raised 18 px on devices without
     * a touch screen.
     */
    private int originX;
    private int originY;
    private int width;
    private int height;
    /**
     * Side length of a slot's hit box and of the drawn item, in pixels.
     */
    private int itemSize;
    /**
     * Selected slot. It is -1, meaning none, on touch devices until a slot is tapped, and 0 on key
     * devices.
     */
    private int selectedIndex;
    private int mode;
    private String statusText;
    /**
     * Shared screen that setMode writes its status text into, so it must be assigned before
     * setMode is called.
     */
    public static SlotSelectScreen instance;
    /**
     * Buttons shown in the current mode. They are drawn and given pointer updates only through
     * this list.
     */
    private ObjectList controls;
    private ChatMessage portrait;
    private Button backButton;
    private Button startButton;
    private Button retryButton;
    private Button slotButton;
    /**
     * Centres of the two slots relative to the panel origin. drawOverlay indexes this array by
     * position in LocalPlayer.tradeOffers, so that array must hold at most two entries.
     */
    private int[][] slotPositions;
    
    public SlotSelectScreen() {
        this.statusText = "";
        this.controls = new ObjectList();
        this.itemSize = 56;
        this.selectedIndex = -1;
        this.slotPositions = new int[][] { { 190, 60 }, { 190, 125 } };
        this.width = 240;
        this.height = 215;
        this.originX = GameLoopCanvas.centerX - this.width / 2;
        this.originY = GameLoopCanvas.centerY - this.height / 2;
        if (!GameCanvas.touchScreen) {
            this.originY -= 18;
        }
        // Requires GameScene2.session to be non-null when the screen is built, because the
        // portrait copies its type, name and target.
        this.portrait = new ChatMessage(GameScene2.session.typeId);
        this.portrait.name = GameScene2.session.name;
        this.portrait.target = GameScene2.session;
        this.backButton = new Button(TextResources.Close, -1, this);
        this.startButton = new Button(TextResources.Search, 1, this);
        this.retryButton = new Button(TextResources.CancelSearch, 2, this);
        this.slotButton = new Button(TextResources.Open, 3, this);
        if (GameCanvas.touchScreen) {
            this.startButton.setLayout(this.originX + 190, this.originY + 169, null, this.startButton.label);
            this.retryButton.setLayout(this.originX + 190, this.originY + 169, null, this.retryButton.label);
            // On touch screens the start and retry buttons share one spot, because setMode shows
            // only one of them at a time.
            this.backButton.setLayout(this.originX + this.width - 13, this.originY + 13, InfoPanel.closeIcon, "");
        }
        else {
            WidgetRenderer.positionTab(this.startButton, 0);
            WidgetRenderer.positionTab(this.retryButton, 0);
            WidgetRenderer.positionTab(this.backButton, 2);
            WidgetRenderer.positionTab(this.slotButton, 1);
            this.selectedIndex = 0;
        }
    }
    
    /**
     * Only positive amounts are passed on to the start button's scroll delta, and only while that
     * button exists.
     */
    public final void updateButton(final int n) {
        if (n > 0 && this.startButton != null) {
            this.startButton.addScrollDelta(n);
        }
    }
    
    /**
     * Mode 0 and mode 3 show the same controls, but mode 0 also calls show on the shared instance.
     * Mode 1 swaps the start button for the retry button. Mode 2 leaves no controls and clears
     * every focus target. Any other value empties the controls and leaves the text and focus
     * unchanged.
     */
    public final void setMode(final byte mode) {
        this.controls.removeAll();
        if ((this.mode = mode) == 0) {
            SlotSelectScreen.instance.show(GameCanvas.gameState);
            SlotSelectScreen.instance.statusText = TextResources.SearchWhenReady;
            this.controls.add(this.startButton);
            this.controls.add(this.backButton);
            this.focusSelect = this.startButton;
            this.focusLeft = this.backButton;
            this.focusDown = this.startButton;
            this.focusRight = this.backButton;
            // Resets the start button's cooldown and hover flag so it is ready to press again when
            // search mode is re-entered.
            this.startButton.cooldown = 0;
            this.startButton.hovered = false;
        }
        else if (mode == 1) {
            SlotSelectScreen.instance.statusText = TextResources.SearchingOpponent;
            this.controls.add(this.retryButton);
            this.controls.add(this.backButton);
            this.focusSelect = this.retryButton;
            this.focusLeft = this.backButton;
            this.focusDown = this.retryButton;
            this.focusRight = this.backButton;
        }
        else if (mode == 2) {
            SlotSelectScreen.instance.statusText = TextResources.MatchInProgress;
            this.focusSelect = null;
            this.focusLeft = null;
            this.focusDown = null;
            this.focusRight = null;
        }
        else if (mode == 3) {
            SlotSelectScreen.instance.statusText = TextResources.SearchWhenReady;
            this.controls.add(this.startButton);
            this.controls.add(this.backButton);
            this.focusSelect = this.startButton;
            this.focusLeft = this.backButton;
            this.focusDown = this.startButton;
            this.focusRight = this.backButton;
            this.startButton.cooldown = 0;
            this.startButton.hovered = false;
        }
    }
    
    /**
     * Button 1 sends byte 1 and button 2 sends byte 3. Close, built as -1, sends -1 and shows a
     * wait dialog. Button 3 sends the title of the selected offer, and only if that slot holds
     * one.
     */
    public final void onPress(final int n, final int n2) {
        switch (n) {
            case 1: {
                PacketSender2.getInstance().sendByteI((byte)1);
                break;
            }
            case 2: {
                PacketSender2.getInstance().sendByteI((byte)3);
                break;
            }
            case -1: {
                PacketSender2.getInstance().sendByteI((byte)(-1));
                GameCanvas.showWaitDialog(TextResources.PleaseWait, true);
                break;
            }
            case 3: {
                if (LocalPlayer.tradeOffers[this.selectedIndex] != null) {
                    PacketSender2.getInstance().sendByteK(LocalPlayer.tradeOffers[this.selectedIndex].title);
                    break;
                }
                break;
            }
        }
        super.onPress(n, n2);
    }
    
    public final void drawOverlay(final Painter painter) {
        // The screen underneath is drawn first so this panel overlays it.
        if (this.parent != null) {
            this.parent.drawOverlay(painter);
        }
        GameCanvas.applyCamera(painter);
        if (!GameCanvas.smallScreen) {
            WidgetRenderer.drawPanel(painter, this.originX, this.originY, this.width, this.height);
        }
        // Low-graphics mode widens the scroll frame by 6 px.
        if (GameCanvas.lowGraphic) {
            WidgetRenderer.drawScrollFrame(painter, this.originX + 22, this.originY + 30, WidgetRenderer.panelWidth + 6, WidgetRenderer.panelHeight, 3);
        }
        else {
            WidgetRenderer.drawScrollFrame(painter, this.originX + 22, this.originY + 30, WidgetRenderer.panelWidth, WidgetRenderer.panelHeight, 3);
        }
        PageViewScreen.drawPage(painter, this.portrait, this.originX + 22, this.originY + 30, WidgetRenderer.panelWidth);
        WidgetRenderer.drawBorderedBox(painter, this.originX + 22, this.originY + this.height - 22 - 5, this.width - 44, 20, (byte)1, 1);
        String statusText = this.statusText;
        // While searching, one to two dots are appended, cycling every 6 frames. At frameCount 14
        // the count is 14/6 % 3 = 2, giving two dots. A count of 0 gives no dots.
        if (this.mode == 1) {
            for (int i = 0; i < GameCanvas.frameCount / 6 % 3; ++i) {
                statusText = String.valueOf(statusText) + ".";
            }
        }
        Fonts.mainFont.drawShadowedText(painter, statusText, this.originX + this.width / 2, this.originY + this.height - 12 - 6 - 5, 2);
        for (int j = 0; j < LocalPlayer.tradeOffers.length; ++j) {
            if (GameCanvas.lowGraphic) {
                painter.setColor(-8440780);
                // slot+3-30 gives slot-27, so the 54 px square is centred on the slot. The
                // selection square, at slot+2-30 with side 56, sits one pixel outside it.
                painter.drawRect(this.originX + this.slotPositions[j][0] + 3 - 30, this.originY + this.slotPositions[j][1] + 3 - 30, 54, 54);
                if (j == this.selectedIndex) {
                    painter.setColor(-6798);
                    painter.drawRect(this.originX + this.slotPositions[j][0] + 2 - 30, this.originY + this.slotPositions[j][1] + 2 - 30, 56, 56);
                }
                if (LocalPlayer.tradeOffers[j] != null) {
                    LocalPlayer.tradeOffers[j].drawItem(painter, this.originX + this.slotPositions[j][0] + 1, this.originY + this.slotPositions[j][1], this.itemSize);
                }
            }
            else {
                painter.drawImage(WidgetRenderer.slotSprites[0], this.originX + this.slotPositions[j][0], this.originY + this.slotPositions[j][1], 3);
                if (LocalPlayer.tradeOffers[j] != null) {
                    LocalPlayer.tradeOffers[j].drawItem(painter, this.originX + this.slotPositions[j][0] + 1, this.originY + this.slotPositions[j][1], this.itemSize);
                }
                else {
                    painter.drawImage(WidgetRenderer.slotSprites[1], this.originX + this.slotPositions[j][0], this.originY + this.slotPositions[j][1], 3);
                }
                if (!GameCanvas.touchScreen && j == this.selectedIndex) {
                    // The highlight sprite alternates between rows 0 and 70 of its sheet every 4
                    // frames, since 70 * (frameCount/4 % 2) is 0 or 70.
                    painter.drawRegion(WidgetRenderer.slotSprites[4], 0, 70 * (GameCanvas.frameCount / 4 % 2), 72, 70, 0, this.originX + this.slotPositions[j][0], this.originY + this.slotPositions[j][1], 3);
                }
            }
        }
        if (GameCanvas.touchScreen) {
            for (int k = 0; k < this.controls.size(); ++k) {
                final Button button = (Button)this.controls.get(k);
                button.draw(painter, button.x, button.y);
            }
        }
        else {
            super.drawOverlay(painter);
        }
    }
    
    /**
     * Runs each frame. It clears the start button's hover once its cooldown is zero, forwards
     * clearState to the parent, and ticks every countdown of each offer whose message is positive.
     */
    public final void clearState() {
        if (this.startButton != null && this.startButton.cooldown == 0) {
            this.startButton.hovered = false;
        }
        if (this.parent != null) {
            this.parent.clearState();
        }
        for (int i = 0; i < LocalPlayer.tradeOffers.length; ++i) {
            if (LocalPlayer.tradeOffers[i] != null && LocalPlayer.tradeOffers[i].message > 0) {
                final Countdown countdown = LocalPlayer.tradeOffers[i].countdown;
                final int n;
                // n is 1 while time remains after the tick, 0 on the tick that reaches zero, and
                // -1 if the countdown was already at zero. Only the 0 case clears the message, so
                // it is cleared on the tick that reaches zero.
                if (countdown.seconds > 0) {
                    countdown.tick();
                    n = (countdown.seconds > 0) ? 1 : 0;
                }
                else {
                    n = -1;
                }
                if (n == 0) {
                    LocalPlayer.tradeOffers[i].message = 0;
                }
            }
        }
    }
    
    /**
     * Direction 1 moves left but not below 0. Direction 3 moves right only from 0 or below, so -1
     * becomes 0, 0 becomes 1, and 1 stays. After a move, the open action is offered as focus only
     * when the selected slot holds an offer.
     */
    public final void activateSlot() {
        boolean b = false;
        if (GameCanvas.isDirectionHeld(1)) {
            if (this.selectedIndex > 0) {
                --this.selectedIndex;
            }
            GameCanvas.clearDirectionKeys(1);
            b = true;
        }
        else if (GameCanvas.isDirectionHeld(3)) {
            if (this.selectedIndex <= 0) {
                ++this.selectedIndex;
            }
            GameCanvas.clearDirectionKeys(3);
            b = true;
        }
        if (b && this.selectedIndex >= 0) {
            if (LocalPlayer.tradeOffers[this.selectedIndex] != null) {
                this.focusUp = this.slotButton;
                this.focusAction = this.slotButton;
            }
            else {
                this.focusUp = null;
                this.focusAction = null;
            }
        }
        super.activateSlot();
    }
    
    public final void handleSlotClicks() {
        for (int i = 0; i < this.slotPositions.length; ++i) {
            // The hit box is itemSize square, centred on the slot. Clearing pointerMoved on a hit
            // makes the test fail for the remaining slots, so one pointer event selects at most
            // one slot. Tapping a filled slot also presses the open button.
            if (GameCanvas.pointerMoved && GameCanvas.isPointerIn(this.originX + this.slotPositions[i][0] - this.itemSize / 2, this.originY + this.slotPositions[i][1] - this.itemSize / 2, this.itemSize, this.itemSize)) {
                GameCanvas.pointerMoved = false;
                this.selectedIndex = i;
                if (LocalPlayer.tradeOffers[i] != null) {
                    this.slotButton.activate();
                }
            }
        }
        for (int j = 0; j < this.controls.size(); ++j) {
            ((Button)this.controls.get(j)).updateMouse();
        }
        super.handleSlotClicks();
    }
    
    /**
     * Has no body.
     */
    public static void initStatics() {
    }
    
    public static void clears() {
        SlotSelectScreen.instance = null;
    }
    
    static {
        // Registers the class and runs cinitclone.
        Static.regClass(105);
        cinitclone();
    }
    
    public static void cinitclone() {
        Loader.add(80);
        initStatics();
    }
}
