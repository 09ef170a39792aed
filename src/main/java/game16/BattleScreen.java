/*
 * Runs a three-slot unit selection screen. The static unitList holds the units. open() lays out
 * the slots and buttons, tick() moves each unit through its animation states, and paint() draws
 * them. Key, touch and button input all lead into handleCommand. Picking an occupied slot in phase
 * 0 stores it in lastSelected and selectedId, switches to phase 2 (input ignored) and starts that
 * unit's sequence: a fixed frame run, a walk to the cursor figure, then a hop. inSetup limits
 * selection to occupied slots, an empty slot opens InventoryScreen, and the chosen ids go out
 * through PacketSender.
 */
package game16;

public final class BattleScreen extends Screen2 {

    /**
     * Actor id of the unit picked in phase 0. It is static, so it survives reopening the screen,
     * and it is sent with the enter-game packets from handleCommand and tick.
     */
    private static short selectedId;
    /**
     * Slot of that unit. In phase 1, handleKeys and tick steer the selection away from it.
     * resetStatics sets it to -1 and clears sets it to 0.
     */
    public static byte lastSelected;
    /**
     * Delete mode: set by command 3 (the confirm dialog's Ok), cleared by command 0 and by open().
     */
    private static boolean inSetup;
    /**
     * Ping-pong state for the multi-frame selection arrow in paint. Being static, it is shared by
     * every instance.
     */
    private static boolean bobUp;
    private static int bobOffset;
    private ItemList buttons;
    /**
     * 0 while choosing. 2 once a unit has been picked, after which handleKeys and handleTouch
     * return early and rebuildButtons clears the soft buttons. tick and rebuildButtons also branch
     * on 1.
     */
    private byte phase;
    /**
     * Figure drawn at 4/7 of the screen width, 105 px above the bottom. Units walk to it, and in
     * phase 1 a unit takes it as its mount.
     */
    private Character2 cursor;
    /**
     * Played once by a unit in state 2. With 15 entries, the pick animation lasts about 15 ticks
     * before the walk starts.
     */
    private int[] idleFrames;

    /**
     * Ticks since open(). It drives the label refresh that happens every 100 ticks.
     */
    private int frameCounter;

    /**
     * [slot][0] is x and [slot][1] is y for the three slots built in open().
     */
    private int[][] slotPositions;

    private int selectedIndex; // slot index; at or past unitList.size() it is the empty "Create" slot

    private Widget startButton; // "Select" / "Select Support" / "Back"
    private Widget confirmButton; // "Delete"
    private Widget backButton; // "Exit"
    private Widget exitButton; // "Enter game"

    /**
     * tick keeps bobPosition a multiple of 4 between -52 and 4, so bobPosition / 10 gives a 0 to
     * -5 pixel bob for the cursor and mounted units.
     */
    private int bobSpeed = 4;
    private int bobPosition;
    /**
     * Touch box per slot, centred on the slot x and reaching upward from 10 px below the slot y.
     */
    private int hitWidth = 40;
    private int hitHeight = 80;
    /**
     * Unit i is drawn at slotPositions[i], so the list must hold no more than three units.
     */
    public static ItemList unitList;

    static {
        // Runs at class load so the statics start with the values set by resetStatics.
        Static.regClass(99);
        cinitclone();
    }

    public static void resetStatics() {
        // Assigns a new empty list rather than clearing the old one, so references held elsewhere
        // keep the old contents.
        unitList = new ItemList((byte) 0);

        lastSelected = -1;
        selectedId = 0;
        inSetup = false;
        bobOffset = 0;
        bobUp = true;
    }

    public static void cinitclone() {
        Loader.addValue(42);
        resetStatics();
    }

    /**
     * Builds only the per-instance parts. slotPositions and the buttons exist only after open(),
     * so paint and handleTouch need open() to run first.
     */
    public BattleScreen() {
        frameCounter = 0;
        buttons = new ItemList((byte) 0);

        phase = 0;

        idleFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        cursor = new Character2((short) 0, (GameCanvas.screenWidth / 7) * 4, GameCanvas.screenHeight - 105, (byte) 2);
    }

    /**
     * Created lazily and kept in GameCanvas2.dialogs, so every caller shares one instance.
     */
    public static BattleScreen getInstance() {
        if (GameCanvas2.dialogs == null) {
            GameCanvas2.dialogs = new BattleScreen();
        }
        return GameCanvas2.dialogs;
    }

    public final void resetState() {
        GameCanvas2.statusBarHeight = 2;
    }

    /**
     * index is the widget's command id; value is used only by command 4, where it is a slot index.
     * Every path except an out-of-range command 4 ends in super.handleCommand.
     */
    public final void handleCommand(int index, int value) {
        switch (index) {
            case 0:
                if (inSetup) {
                    inSetup = false;
                    rebuildButtons();
                    break;
                }
                // Any index past the last unit is the empty Create slot.
                if (selectedIndex > (BattleScreen.unitList.size() - 1)) {
                    InventoryScreen.getInstance().openFrom(this);
                    break;
                }
                RemotePlayer unit = (RemotePlayer) BattleScreen.unitList.get(selectedIndex);
                // Units of kind 1, which tick labels with the deletion countdown, send only a
                // single packet and get no animation.
                if (unit.kind == 1) {
                    PacketSender.getInstance().sendByteShort((byte) 1, unit.actorId);
                } else {
                    // First pick: remember the slot and actor id and start the state-2 run. tick
                    // later calls startButton.activate() when the run ends while phase is 2, which
                    // comes back here.
                    if (phase == 0) {
                        lastSelected = (byte) selectedIndex;
                        selectedId = unit.actorId;
                        unit.state = 2;
                        unit.stateTimer = 0;
                        phase = 2;
                        rebuildButtons();
                    } else if (phase == 1) {
                        // During a phase 1 support pick, the unit already chosen is ignored.
                        if (unit.actorId != selectedId) {
                            unit.state = 2;
                            unit.stateTimer = 0;
                            phase = 2;
                            unit.label = UiText.WillHelpMsg;
                        }
                    } else if (phase == 2) {
                        // Same two-packet sequence as command 5, but with flag 1 and this unit's
                        // id as the second actor. The login fields are stored afterwards.
                        PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 1, unit.actorId);
                        PacketSender.getInstance().sendByte((byte) 3);
                        GameCanvas2.showLoading(UiText.PleaseWaitMsg, false);
                        ClientUtils.saveCredentials(GameCanvas2.loginScreen.accountField.getText(), GameCanvas2.loginScreen.passwordField.getText());
                    }
                }
                break;

            case 2:
                if (inSetup) {
                    // Keypad devices get no per-unit Delete widgets (rebuildButtons builds them
                    // only with pointer events), so Delete acts on the highlighted slot through
                    // command 4.
                    if (!GameCanvas2.hasPointerEvents) {
                        handleCommand(4, selectedIndex);
                    }
                } else {
                    // The dialog's Ok widget carries command 3, which turns delete mode on.
                    GameCanvas2.showDialogWithButton(UiText.DeleteCharModePrompt, new Widget("Ok", 3, this), true);
                }
                break;

            case 3:
                inSetup = true;
                rebuildButtons();
                GameCanvas2.closeAllDialogs();
                break;

            case 1:
                GameCanvas2.loginScreen.open();
                break;

            case 4:
                // value comes either from a per-unit Delete widget or from case 2 passing
                // selectedIndex.
                selectedIndex = value;
                if (selectedIndex >= 0 && selectedIndex < BattleScreen.unitList.size()) {
                    RemotePlayer unit1 = (RemotePlayer) BattleScreen.unitList.get(selectedIndex);
                    PacketSender.getInstance().sendByteShort((byte) 0, unit1.actorId);
                    GameCanvas2.showLoading(UiText.PleaseWaitMsg, true);
                    break;
                }
                // An invalid index returns without calling super.handleCommand.
                return;

            case 5:
                // Enters the game with selectedId and flag 0; short 0 stands for no second actor.
                PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 0, (short) 0);
                PacketSender.getInstance().sendByte((byte) 3);
                ClientUtils.saveCredentials(GameCanvas2.loginScreen.accountField.getText(), GameCanvas2.loginScreen.passwordField.getText());
                break;
        }
        super.handleCommand(index, value);
    }

    public final void open() {
        otherImages = null;
        moveImages = null;
        fireImages = null;
        extraButtons = null;
        phase = 0;
        inSetup = false;
        frameCounter = 0;
        // The centre slot sits 10 px higher than the side slots, which are 60 px out. For example,
        // with centerX 120 and screenHeight 320 the slots are (120,270), (60,280) and (180,280).
        int slotCount = 3;
        slotPositions = new int[slotCount][2];
        int slot = 0;
        slotPositions[slot][0] = GameCanvas.centerX;
        slotPositions[slot++][1] = (GameCanvas.screenHeight - 50);
        slotPositions[slot][0] = GameCanvas.centerX - 60;
        slotPositions[slot++][1] = (GameCanvas.screenHeight - 40);
        slotPositions[slot][0] = GameCanvas.centerX + 60;
        slotPositions[slot++][1] = (GameCanvas.screenHeight - 40);
        startButton = new Widget(UiText.SelectButton, 0, this);
        backButton = new Widget(UiText.ExitButton, 1, this);
        backButton = Draw.layoutButton(backButton, 1);
        exitButton = new Widget(UiText.EnterGameButton, 5, this);
        exitButton = Draw.layoutButton(exitButton, 0);
        // On keypad devices, exitButton is laid out a second time with 2.
        if (!GameCanvas2.hasPointerEvents) {
            exitButton = Draw.layoutButton(exitButton, 2);
        }
        confirmButton = new Widget(UiText.DeleteCharButton, 2, this);
        confirmButton = Draw.layoutButton(confirmButton, 2);
        rebuildButtons();
        // Rebuilding the unit positions here is what the per-unit Delete widgets in rebuildButtons
        // rely on.
        for (int i = 0; i < BattleScreen.unitList.size(); i++) {
            RemotePlayer unit4 = (RemotePlayer) BattleScreen.unitList.get(i);
            unit4.posX = slotPositions[i][0];
            unit4.posY = slotPositions[i][1];
        }
        PanelCache.dummy = null;
        if (GameCanvas2.leftPanel == null) {
            GameCanvas2.leftPanel = new HudOverlay();
        }
        // The left panel stays visible only when arriving from the login screen or
        // InventoryScreen.
        if (GameCanvas2.mainScreen != GameCanvas2.loginScreen && GameCanvas2.mainScreen != InventoryScreen.getInstance()) {
            GameCanvas2.leftPanel.hide();
        }
        // Coming from login resets the selection. Returning from InventoryScreen keeps the Create
        // slot that opened it.
        if (GameCanvas2.mainScreen == GameCanvas2.loginScreen) {
            selectedIndex = 0;
        }
        cursor.visible = true;
        // The images are reloaded only when selectedSlot was non-zero.
        if (GameScreen3.selectedSlot != 0) {
            GameScreen3.selectedSlot = 0;
            ImageLoader2.reloadImages();
        }
        super.open();
        GameCanvas2.resetInput();
    }

    public final void paint(Painter g) {
        // Exceptions from the panel's back layers are swallowed so the rest of the frame still
        // draws.
        try {
            if (GameCanvas2.leftPanel != null) {
                GameCanvas2.leftPanel.drawLeft(g);
                GameCanvas2.leftPanel.drawBack(g);
            }
        } catch (Exception ex) {
        }

        Backdrop.drawBackdrop(g, GameCanvas.centerX);
        for (int p = 0; p < buttons.size(); p++) {
            Widget b = (Widget) buttons.get(p);
            b.draw(g, b.posX, b.posY);
        }
        if (cursor.visible) {
            cursor.drawEffects(g);
            cursor.drawBody(g);
            cursor.drawOverlay(g, GameCanvas2.nightFlag);
        }

        for (int i = 0; i < 3; i++) {
            if (i < BattleScreen.unitList.size()) {
                RemotePlayer unit4 = (RemotePlayer) BattleScreen.unitList.get(i);
                unit4.paintCharacter(g, unit4.posX);
                // Unmounted units rise by verticalSpeed during a hop. Mounted units follow
                // bobPosition / 10, like the cursor.
                int bobY = unit4.posY - unit4.verticalSpeed;
                if (unit4.mount != null) {
                    unit4.mount.drawEffects(g);
                    unit4.mount.drawBody(g);
                    bobY = unit4.posY - bobPosition / 10;
                }
                unit4.paintAt(g, unit4.posX, bobY, unit4.facing, unit4.frame);
                if (unit4.mount != null) {
                    unit4.mount.drawOverlay(g, GameCanvas2.nightFlag);
                }
            } else if (!inSetup) {
                g.drawImage(Character2.markerImage, slotPositions[i][0] + 1, slotPositions[i][1], 3);

                // The third slot's Create label needs at least two units. With one unit only slot
                // 1 is offered, matching handleKeys, which keeps the selection in slots 0 and 1.
                if (i < 2 || BattleScreen.unitList.size() > 1) {
                    Draw.drawPanel(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.font.drawText(g, UiText.CreateButton, slotPositions[i][0], slotPositions[i][1] - 30, 2);
                }
            }
            // The indicator is drawn only over the highlighted slot, and only when canUseTouch
            // returns true.
            if (i != selectedIndex || !GameCanvas2.canUseTouch()) {
                continue;
            }
            if (inSetup) {
                g.drawImage(Draw.cursorImage, slotPositions[i][0], slotPositions[i][1] - 52, 3);
                continue;
            }
            int cx = slotPositions[i][0];
            int cy = slotPositions[i][1] - 52;
            if (Draw.arrow.frameCount == 1) {
                // A single-frame arrow bounces 0 to 4 px with the global frame counter.
                g.drawImage(Draw.arrow.image, cx, cy - (GameCanvas2.frameCounter % 5), 3);
                continue;
            }
            // bobOffset steps every third global frame and turns at both ends. For example, with
            // frameCount 4 it runs 0,1,2,3,2,1,0.
            if (bobUp) {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    bobOffset++;
                }
                if (bobOffset >= Draw.arrow.frameCount - 1) {
                    bobUp = false;
                }
            } else {
                if (GameCanvas2.frameCounter % 3 == 0) {
                    bobOffset--;
                }
                if (bobOffset <= 0) {
                    bobUp = true;
                }
            }
            Draw.arrow.drawFrame(bobOffset, cx, cy - 3, 0, 3, g);
        }
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.drawFront(g);
        }

        // Icons and labels are drawn after the left panel's front layer so they stay on top.
        for (int i = 0; i < BattleScreen.unitList.size(); i++) {
            if (i >= BattleScreen.unitList.size()) {
                continue;
            }
            RemotePlayer unit4 = (RemotePlayer) BattleScreen.unitList.get(i);
            // The tone depends on kind: 1 gives 6, 2 gives 3, anything else gives 0. These are the
            // same kinds that get countdown labels in tick.
            byte tone = 0;
            if (unit4.kind == 1) {
                tone = 6;
            } else if (unit4.kind == 2) {
                tone = 3;
            }
            unit4.paintIcon(g, tone, -1);
            Draw.drawLabel(g, UiText.LevelAbbrev + " " + unit4.headId, unit4.posX, unit4.posY - unit4.verticalSpeed - unit4.height - 28, 2, tone);
            if (unit4.nameTag == null) {
                continue;
            }
            unit4.nameTag.drawDefault(g);
        }
        if (fireImages != null) {
            fireImages.draw(g, fireImages.posX, fireImages.posY);
        }
    }

    public final void tick() {
        Backdrop.updateBackdrop(Backdrop.scrollOffset);
        if (BattleScreen.unitList.size() > 1) {
            MathUtil.sortDrawables(BattleScreen.unitList);
        }
        cursor.setPosition((GameCanvas.screenWidth / 7) * 4, GameCanvas.screenHeight - 105, bobPosition / 10, (byte) cursor.pose);
        // Each tick has a 1 in 40 chance of a random direction. The clamps below then reverse the
        // direction past 0 or -50, for example -48 to -52 and then back up.
        if (MathUtil.nextInt(40) == 0) {
            if (MathUtil.nextInt(2) == 0) {
                bobSpeed = 4;
            } else {
                bobSpeed = -4;
            }
        }
        if (bobPosition > 0 && bobSpeed > 0) {
            bobSpeed = -4;
        } else if (bobPosition < -50 && bobSpeed < 0) {
            bobSpeed = 4;
        }
        bobPosition += bobSpeed;
        if (GameCanvas2.leftPanel != null) {
            GameCanvas2.leftPanel.update();
        }
        int index;
        // Every 100 ticks, the label of unit frameCounter/100%3 is refreshed. A unit without a
        // countdown makes frameCounter jump 90, so the next slot is checked soon: at 100 it
        // becomes 190, then 191 after the increment, and slot 2 is checked at 200.
        if (frameCounter % 100 == 0 && (index = frameCounter / 100 % 3) < BattleScreen.unitList.size()) {
            RemotePlayer unit;
            if ((unit = (RemotePlayer) BattleScreen.unitList.get(index)).kind == 1) {
                unit.label = UiText.CharDeletedAfterMsg + " " + MathUtil.formatDuration((int) unit.remainingTime);
            } else if (unit.kind == 2) {
                unit.label = UiText.CharLockedUntilMsg + " " + MathUtil.formatDuration((int) unit.remainingTime);
            } else {
                frameCounter += 90;
            }
        }
        int i;
        for (i = 0; i < BattleScreen.unitList.size(); i++) {
            RemotePlayer unit = (RemotePlayer) BattleScreen.unitList.get(i);
            RemotePlayer unit2 = unit;
            unit.prevPosY = unit.posY;
            unit2.tickAnimation(14);
            unit2.updateFacing();
            // The timer is bumped before the state checks, so a state entered with the timer at 0
            // shows its index-1 frame on the next tick.
            unit.stateTimer++;
            if (unit.state == 0) {
                if (unit.stateTimer > unit.idleAnim.length - 1) {
                    unit.stateTimer = 0;
                }
                unit.frame = unit.idleAnim[unit.stateTimer];
            } else if (unit.state == 2) {
                if (unit.stateTimer > idleFrames.length - 1) {
                    unit.stateTimer = 0;
                    unit.state = 1;
                    unit.targetX = cursor.posX - 10;
                    unit.targetY = cursor.posY + 24;
                    if (phase == 2) {
                        startButton.activate();
                    }
                } else {
                    unit.frame = idleFrames[unit.stateTimer];
                }
            } else if (unit.state == 1) {
                if (unit.stateTimer > unit.walkAnim.length - 1) {
                    unit.stateTimer = 0;
                }
                unit.frame = unit.walkAnim[unit.stateTimer];
                unit2.posX += unit.velX;
                unit2.posY += unit.velY;
                // Within 12 px the walk ends. The velocity is then set to cover the rest of the
                // gap to the cursor in six steps, and integer division truncates it.
                if (Character2.distance(unit2.posX, unit2.posY, unit.targetX, unit.targetY) < 12) {
                    unit2.velX = 0;
                    unit2.velY = 0;
                    unit.state = 5;
                    if (phase == 1) {
                        unit.velX = (cursor.posX - 10 - unit2.posX) / 6;
                        unit.velY = (cursor.posY - unit2.posY) / 6;
                    } else {
                        unit.velX = (cursor.posX - 10 - unit2.posX) / 6;
                        unit.velY = (cursor.posY - 2 - unit2.posY) / 6;
                    }
                    unit.stateTimer = 0;
                    unit.facing = 2;
                    unit.pose = 2;
                } else {
                    unit2.moveAlongPath();
                }
            } else if (unit.state == 5) {
                // The hop lift follows the timer: 10, 12, 12, 7, 2, and at timer 5 the unit lands
                // with verticalSpeed 0 and returns to idle.
                unit2.posX += unit.velX;
                unit2.posY += unit.velY;
                unit.frame = 60;
                if (unit.stateTimer < 2) {
                    unit2.verticalSpeed = (unit.stateTimer + 1) * 5;
                } else if (unit.stateTimer == 2 || unit.stateTimer == 3) {
                    unit2.verticalSpeed = 12;
                } else if (unit2.verticalSpeed > 3) {
                    unit2.verticalSpeed = 12 - (unit.stateTimer - 3) * 5;
                }
                if (unit.stateTimer != 5) {
                    continue;
                }
                unit2.verticalSpeed = 0;
                unit.state = 0;
                unit.velX = 0;
                unit.velY = 0;
                // In phase 1 the unit lands on the cursor and keeps it as its mount. The cursor is
                // hidden, so paint draws it only as the mount.
                if (phase == 1) {
                    unit2.posX = cursor.posX - 10;
                    unit2.posY = cursor.posY;
                    cursor.visible = false;
                    unit2.mount = cursor;
                    if (BattleScreen.unitList.size() > 1) {
                        unit.label = UiText.ChooseFriendPrompt;
                    }
                } else {
                    unit2.posX = cursor.posX - 30;
                    unit2.posY = cursor.posY - 2;
                }
                // With only one unit there is no support to pick, so the enter-game packets go out
                // directly with its own id.
                if (BattleScreen.unitList.size() == 1) {
                    PacketSender.getInstance().sendShortByteShort(selectedId, (byte) 0, unit.actorId);
                    PacketSender.getInstance().sendByte((byte) 3);
                    GameCanvas2.showLoading(UiText.PleaseWaitMsg, false);
                }
                // The break ends the loop, so units after the landing one skip this tick.
                break;
            }
        }
        frameCounter++;
        // In phase 1 with several units, the selection moves forward one slot per tick while it is
        // out of range or on lastSelected.
        if (phase != 1 || BattleScreen.unitList.size() <= 1
                || selectedIndex >= 0 && selectedIndex < BattleScreen.unitList.size()
                && selectedIndex != lastSelected) {
            return;
        }
        selectedIndex++;
    }

    public final void handleKeys() {
        if (phase == 2) {
            return;
        }
        // Direction 0 cycles 0→1→2→0 and direction 2 cycles the other way. In phase 1 the moves
        // are limited to skip past lastSelected.
        if (GameCanvas2.isDirectionKeyHeld(0)) {
            if (phase == 1 && lastSelected == 1) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else if (selectedIndex == 0 || BattleScreen.unitList.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else if (selectedIndex == 1) {
                    selectedIndex = 2;
                } else if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            }
            GameCanvas2.clearDirectionKeys(0);
        } else if (GameCanvas2.isDirectionKeyHeld(2)) {
            if (phase == 1 && lastSelected == 0) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else if (selectedIndex == 1 || BattleScreen.unitList.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 2;
                } else if (selectedIndex == 1) {
                    selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    selectedIndex = 1;
                }
            }
            GameCanvas2.clearDirectionKeys(2);
        }
        // The index is then bounded by the occupied slots in delete mode, or by all three slots
        // otherwise.
        if (inSetup) {
            selectedIndex = Draw.wrapIndex(selectedIndex, BattleScreen.unitList.size() - 1, true);
        } else {
            selectedIndex = Draw.wrapIndex(selectedIndex, 2, true);
        }
        super.handleKeys();
    }

    public final void handleTouch() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas2.pointerClicked) {
            for (int i = 0; i < slotPositions.length; i++) {
                // For example, a slot at (120,270) accepts clicks with x in 100–140 and y in
                // 200–280.
                if (GameCanvas2.isPointerInside(slotPositions[i][0] - hitWidth / 2, slotPositions[i][1] - hitHeight + 10, hitWidth, hitHeight)) {
                    if (inSetup) {
                        if (i < BattleScreen.unitList.size()) {
                            selectedIndex = i;
                            confirmButton.activate();
                        }
                    } else if (i <= BattleScreen.unitList.size()) {
                        selectedIndex = i;
                        startButton.activate();
                    }
                    // The click is consumed so it is not handled again.
                    GameCanvas2.pointerClicked = false;
                    break;
                }
            }
        }
        for (int global = 0; global < buttons.size(); global++) {
            Widget btn = (Widget) buttons.get(global);
            btn.handleInput();
        }
        super.handleTouch();
    }

    /**
     * The inherited otherImages, moveImages and fireImages slots are refilled for the current
     * mode. buttons holds only the per-unit Delete widgets.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (inSetup) {
            if (GameCanvas2.canUseTouch()) {
                confirmButton = new Widget(UiText.DeleteCharButton, 2, this);
                otherImages = confirmButton;
            }
            startButton = new Widget(UiText.BackButton, 0, this);
            startButton = Draw.layoutButton(startButton, 2);
            fireImages = startButton;
            moveImages = backButton;
            if (GameCanvas2.hasPointerEvents) {
                for (int i = 0; i < BattleScreen.unitList.size(); i++) {
                    RemotePlayer unit = (RemotePlayer) BattleScreen.unitList.get(i);
                    // Each widget carries command 4 with slot i and sits 92 px above the unit,
                    // using the positions set in open().
                    Widget b = new Widget(UiText.Delete, 4, i, this);
                    b.configure(unit.posX, unit.posY - 92, null, b.text);
                    b.shrinkLevel = 3;
                    buttons.add(b);
                }
            }
        } else if (phase == 0) {
            startButton = new Widget(UiText.SelectButton, 0, this);
            if (GameCanvas2.canUseTouch()) {
                otherImages = startButton;
            }
            confirmButton = Draw.layoutButton(confirmButton, 2);
            fireImages = confirmButton;
        } else if (phase == 1) {
            if (BattleScreen.unitList.size() > 1) {
                startButton = new Widget(UiText.SelectSupportTitle, 0, this);
                if (GameCanvas2.canUseTouch()) {
                    otherImages = startButton;
                }
                moveImages = null;
                fireImages = exitButton;
            } else {
                otherImages = null;
                moveImages = null;
                fireImages = null;
            }
        } else if (phase == 2) {
            // Phase 2 clears every soft slot, so nothing can be pressed during the pick animation.
            otherImages = null;
            moveImages = null;
            fireImages = null;
        }
    }

    /**
     * Sets unitList to null. paint, tick and the handlers all dereference it, so resetStatics or a
     * new assignment must run before the screen is used again.
     */
    public static void clears() {
        unitList = null;
        lastSelected = 0;
        selectedId = 0;
        inSetup = false;
        bobOffset = 0;
        bobUp = false;
    }

}
