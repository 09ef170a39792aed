/*
 * A matchmaking panel drawn over its parent screen. It shows the local player's portrait, a status
 * line and two item slots backed by `Player2.triggers`. `setMode2` chooses which buttons are live
 * and which soft-key commands are bound for the waiting, searching and entering states. `onMove`
 * turns button actions into single packets sent through `PacketSender`. `onTick` runs each locked
 * slot's countdown, and the slots can be selected with keys or a tap.
 */
package game10;

public final class SlotMenuScreen extends MenuScreen {
    public static SlotMenuScreen instance;
    private String statusText = "";
    private ObjectList widgets = new ObjectList();
    private SocialEntry portrait;
    private int left;
    private int top;
    private int width;
    private int height;
    /**
     * Side of the square used both to draw slot icons and as the tap area around each slot centre.
     */
    private int iconSize = 56;
    /**
     * Index into `Player2.triggers`; -1 means no slot chosen. Keypad layouts start at 0, and touch
     * layouts stay at -1 until a slot is tapped.
     */
    private int selectedSlot = -1;
    private int mode;
    private MenuItem2 backButton;
    private MenuItem2 startButton;
    private MenuItem2 loadButton;
    private MenuItem2 deleteButton;
    /**
     * Slot centres relative to the panel's top-left; drawing iterates over `Player2.triggers`, so
     * that array must not be longer than these two entries.
     */
    private int[][] slotPositions = new int[][]{{190, 60}, {190, 125}};


/**
 * Needs `GameScene.localPlayer` to be set, since the portrait is built from its id, name and
 * owner.
 */
public SlotMenuScreen(){
        this.width = 240;
        this.height = 215;
        this.left = FrameCanvas.centerX - this.width / 2;
        this.top = FrameCanvas.centerY - this.height / 2;

        if (!GameCanvas.touchEnabled) {
        this.top -= 18;
       }

        this.portrait = new SocialEntry(GameScene.localPlayer.id);
        this.portrait.name = GameScene.localPlayer.name;
        this.portrait.owner = GameScene.localPlayer;
        this.backButton = new MenuItem2(GameTexts.closeLabel, -1, this);
        this.startButton = new MenuItem2(GameTexts.searchLabel, 1, this);
        this.loadButton = new MenuItem2(GameTexts.cancelSearchLabel, 2, this);
        this.deleteButton = new MenuItem2(GameTexts.openLabel, 3, this);

        if (GameCanvas.touchEnabled) {
        // Start and load share one spot because `setMode2` never puts both into `widgets` at the
        // same time.
        this.startButton.setContent(this.left + 190, this.top + 169, null, this.startButton.text);
        this.loadButton.setContent(this.left + 190, this.top + 169, null, this.loadButton.text);
        this.backButton.setContent(this.left + this.width - 13, this.top + 13, Sprites.closeIcon, "");
        }
        else {
        BoardPainter.placeButton(this.startButton, 0);
        BoardPainter.placeButton(this.loadButton, 0);
        BoardPainter.placeButton(this.backButton, 2);
        BoardPainter.placeButton(this.deleteButton, 1);
        this.selectedSlot = 0;
        }

}
    /**
     * Non-positive lengths are ignored, leaving the start button's ticker as it was.
     */
    public final void setButtonState(int length) {
        if (length > 0 && this.startButton != null) {
            this.startButton.setTickerLength(length);
        }

    }
    /**
     * Clears `widgets` and refills it for the new mode: 0 and 3 show start and back, 1 shows the
     * cancel button and back, and 2 shows no buttons and unbinds every soft key. Only mode 0 also
     * opens `playerInfo`. Any other value leaves `widgets` empty but keeps the previous soft-key
     * bindings. The status text is written through the static `instance`, so it must be set
     * beforehand.
     */
    public final void setMode2(byte newMode) {
        this.widgets.clear();
        this.mode = newMode;
        if(newMode == 0) {
            instance.open(GameCanvas.playerInfo);
            instance.statusText = GameTexts.pressSearchWhenReadyHint;
            this.widgets.add(this.startButton);
            this.widgets.add(this.backButton);
            this.leftKey = this.startButton;
            this.rightKey = this.backButton;
            this.leftCommand = this.startButton;
            this.rightCommand = this.backButton;
            // Clearing cooldown and hover lets the start button be pressed again right away after
            // returning to the waiting state.
            this.startButton.cooldown = 0;
            this.startButton.hovered=false;
        }
        else if(newMode == 1) {
            instance.statusText = GameTexts.searchingForYouMessage;
            this.widgets.add(this.loadButton);
            this.widgets.add(this.backButton);
            this.leftKey = this.loadButton;
            this.rightKey = this.backButton;
            this.leftCommand = this.loadButton;
            this.rightCommand = this.backButton;
        }
        else if(newMode == 2) {
            instance.statusText = GameTexts.enteringMatchMessage2;
            this.leftKey = null;
            this.rightKey = null;
            this.leftCommand = null;
            this.rightCommand = null;
        }
        else if(newMode == 3) {
            instance.statusText = GameTexts.pressSearchWhenReadyHint;
            this.widgets.add(this.startButton);
            this.widgets.add(this.backButton);
            this.leftKey = this.startButton;
            this.rightKey = this.backButton;
            this.leftCommand = this.startButton;
            this.rightCommand = this.backButton;
            this.startButton.cooldown = 0;
            this.startButton.hovered=false;
        }

    }

    public final void onMove(int index, int value) {
        switch (index) {
            case -1:
              // Closing sends -1 and shows a waiting message until a reply arrives; the cancel
              // button (action 2) sends byte 3 rather than 2.
              PacketSender.getInstance().sendByteK((byte)-1);
              GameCanvas.showWaiting(GameTexts.pleaseWaitMessage, true);
              break;
            case 1:
              PacketSender.getInstance().sendByteK((byte)1);
              break;
            case 2:
              PacketSender.getInstance().sendByteK((byte)3);
        
              break;
            case 3: {
            // Sends the item id of the selected slot only when that slot holds a trigger.
            if (Player2.triggers[selectedSlot] != null)
            PacketSender.getInstance().sendZeroShortI(Player2.triggers[selectedSlot].itemId);
            
            break;
            }
            default:
              break;
          }
        super.onMove(index, value);
    }

    public final void drawAllSlots(ScreenGraphics g) {
        // The parent screen is painted first, so this panel appears on top of it.
        if (this.parent != null) {
            this.parent.drawAllSlots(g);
        }
        GameCanvas.translateCamera(g);
        if (!GameCanvas.smallScreen) {
            BoardPainter.drawPanelFrame(g, this.left, this.top, this.width, this.height);
        }

        if (GameCanvas.lowGraphics) {
        // Low-graphics mode draws the portrait card 6 pixels wider.
        BoardPainter.drawDialog(g, this.left + 22, this.top + 30, BoardPainter.cardWidth+6, BoardPainter.cardHeight, 3);
        } else {
        BoardPainter.drawDialog(g, this.left + 22, this.top + 30, BoardPainter.cardWidth, BoardPainter.cardHeight, 3);
        }
        PortraitPainter.paintOrCachePortrait(g, this.portrait, this.left + 22, this.top + 30, BoardPainter.cardWidth);
        BoardPainter.drawCardFrame(g, this.left + 22, (this.top + this.height - 22) - 5, this.width - 44, 20, (byte)1, 1);
        
        String status = this.statusText;
        if (this.mode == 1) {
            // Animated trailing dots while searching
            for(int dots = 0; dots < GameCanvas.tickCounter / 6 % 3; ++dots) {
                status = new StringBuffer(String.valueOf(status)).append(".").toString();
            }
        }

        Fonts.normalFont.drawString(g, status, this.left + this.width / 2, this.top + this.height - 12 - 6 - 5, 2);
        


        for(int slot = 0; slot < Player2.triggers.length; ++slot) {
            if (GameCanvas.lowGraphics) {
                g.setColor(-8440780);
                // The outline is 54 pixels square with its corner at centre-27, and the selected
                // outline is 56 square at centre-28, so the highlight surrounds it by one pixel.
                g.drawRect(this.left + this.slotPositions[slot][0] + 3 - 30, this.top + this.slotPositions[slot][1] + 3 - 30, 54, 54);

                if (slot == this.selectedSlot) {
                    g.setColor(-6798);
                    g.drawRect(this.left + this.slotPositions[slot][0] + 2 - 30, this.top + this.slotPositions[slot][1] + 2 - 30, 56, 56);
                }
                if (Player2.triggers[slot] != null) {
                Player2.triggers[slot].drawIcon(g, this.left + this.slotPositions[slot][0] + 1, this.top + this.slotPositions[slot][1], this.iconSize);
                }

            } else {
            g.drawImage(BoardPainter.imageSet61[0], this.left + this.slotPositions[slot][0], this.top + this.slotPositions[slot][1], 3);

            if (Player2.triggers[slot] != null) {
                Player2.triggers[slot].drawIcon(g, this.left + this.slotPositions[slot][0] + 1, this.top + this.slotPositions[slot][1], this.iconSize);
            } else {
                g.drawImage(BoardPainter.imageSet61[1], this.left + this.slotPositions[slot][0], this.top + this.slotPositions[slot][1], 3);
            }
            if (!GameCanvas.touchEnabled && slot == this.selectedSlot) {
                // Picks row 0 or row 1 of the 70-pixel-high highlight strip, switching every 4
                // ticks.
                g.drawRegion(BoardPainter.imageSet61[4], 0, 70 * (GameCanvas.tickCounter / 4 % 2), 72, 70, 0, this.left + this.slotPositions[slot][0], this.top + this.slotPositions[slot][1], 3);
            }
        }

        }

        // Touch layouts draw their buttons directly; otherwise the superclass handles drawing.
        if (GameCanvas.touchEnabled) {
            for(int i = 0; i < this.widgets.size(); ++i) {
                MenuItem2 widget = (MenuItem2)this.widgets.get(i);
                widget.draw(g, widget.centerX, widget.centerY);
            }
        } else {
            super.drawAllSlots(g);
        }
    }
    public final void onTick() {
        // The start button's hover is cleared on every tick while its cooldown is zero.
        if (this.startButton != null && this.startButton.cooldown == 0) {
        this.startButton.hovered=false;
        }

        if (this.parent != null) {
            this.parent.onTick();
        }
        // Only slots with a positive `lockState` are ticked. A countdown already at zero gives
        // state -1, so the lock stays. One that reaches zero on this tick gives state 0 and
        // releases the lock.
        for(int slot = 0; slot < Player2.triggers.length; ++slot) {
            if (Player2.triggers[slot] != null && Player2.triggers[slot].lockState > 0) {
                Countdown countdown;
                int state;
                if ((countdown = Player2.triggers[slot].countdown).seconds > 0) {
                    countdown.tick();
                    state = countdown.seconds > 0 ? 1 : 0;
                } else {
                    state = -1;
                }

                // The countdown has just run out
                if (state == 0) {
                    Player2.triggers[slot].lockState = 0;
                }
            }
        }
    }

    public final void activateSlot() {
            boolean moved = false;
            // Key 1 steps down but never below 0. Key 3 steps up only from -1 or 0, so the
            // selection stays within 0..1 once set: -1 goes to 0, 0 to 1, and 1 stays.
            if (GameCanvas.isSkillHeld(1)) {
                if (this.selectedSlot > 0) {
                    --this.selectedSlot;
                }
                GameCanvas.clearSkillKeys(1);
                moved = true;
            } else if (GameCanvas.isSkillHeld(3)) {
                if (this.selectedSlot <= 0) {
                    ++this.selectedSlot;
                }
                GameCanvas.clearSkillKeys(3);
                moved = true;
            }

           // The centre key is bound to the open action only while the selected slot holds a
           // trigger.
           if (moved && this.selectedSlot >= 0) {
                if (Player2.triggers[ selectedSlot] != null) {
                    this.centerCommand = this.deleteButton;
                    this.centerKey = this.deleteButton;
                } else {
                    this.centerCommand = null;
                    this.centerKey = null;
                }
            }
        super.activateSlot();
    }

    public final void updateSlotTimers() {
        int i;
        for(i = 0; i < this.slotPositions.length; ++i) {
            // A release inside the iconSize square around a slot centre is consumed and selects
            // that slot. For slot 0 the box spans left+162 to left+218 and top+32 to top+88.
            if (GameCanvas.pointerReleased && GameCanvas.isPointerAt(this.left + this.slotPositions[i][0] - this.iconSize / 2, this.top + this.slotPositions[i][1] - this.iconSize / 2, this.iconSize, this.iconSize)) {
                
                GameCanvas.pointerReleased = false;
                this.selectedSlot = i;
                // Tapping a filled slot activates the open button right away, with `selectedSlot`
                // already pointing at that slot.
                if (Player2.triggers[i] != null) {
                        this.deleteButton.activate();
                    }

            }
        }


        for(i = 0; i < this.widgets.size(); ++i) {
            ((MenuItem2)this.widgets.get(i)).updateInput();
        }
        super.updateSlotTimers();
    }
    public static void doNothing() {
    }

    public static void cinitclone() {
        IntList.addValue(80);
        doNothing();
    }

    /**
     * Drops the shared instance so that a later screen must set it again before `setMode2` is
     * used.
     */
    public static void clears() {
        instance = null;
    }

static {
    Static.regClass(105);

    cinitclone();
 }
}
