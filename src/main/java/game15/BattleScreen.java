/*
 * Drives a screen of up to three unit slots on which the player picks a unit, watches it play a
 * short animation, walk to a shared cursor sprite and jump beside or onto it, and then sends the
 * server the choice and starts a battle. The list of units and the selection state are static, so
 * they persist across screen instances. Each tick runs handleKeys and updateHover for input and
 * reset for animation, while paint draws from the same slot and unit state. Button presses come
 * back as numbered actions through onRelease, and rebuildButtons swaps the visible widgets
 * whenever the phase or the choosingTarget mode changes.
 */
package game15;

public final class BattleScreen extends BaseScreen {

    /**
     * Slot index the marker points at, from 0 to 2. A value equal to units.size() means the first
     * empty slot, which onRelease action 0 treats as a request to open InputScreen.
     */
    private int selectedIndex;
    /**
     * Holds up to three RemotePlayer entries, one per slot. init indexes slotPositions by list
     * position, so a fourth entry would overrun that array.
     */
    public static ObjectList units;
    /**
     * Width and height of the tap box around each slot used by updateHover.
     */
    private int buttonWidth;
    private int buttonHeight;
    /**
     * bobStep is added to bobOffset every tick. The rider and cursor heights use bobOffset / 10,
     * so a range of -52 to 4 becomes an offset of -5 to 0 pixels.
     */
    private int bobStep;
    private int bobOffset;
    /**
     * One [x, y] pair per slot: the centre slot, then a left and a right slot 60 pixels either
     * side and 10 pixels lower.
     */
    private int[][] slotPositions;
    private Widget fightButton;
    private Widget retreatButton;
    private Widget okButton;
    private Widget menuButton;

    private int frameCount = 0;
    private ObjectList buttons;
    // 0 = choosing a unit, 1 = choosing a support unit, 2 = waiting for the battle to start
    private byte phase;
    /**
     * Sprite frame indices played once while a unit is in state 2. Because reset increments frame
     * before the lookup, playback starts from entry 1.
     */
    private int[] attackFrames;
    /**
     * Shared sprite that every selected unit walks toward. In phase 1 it is hidden and attached to
     * the unit as its mount.
     */
    private Character cursor;
    /**
     * Frame currently shown by a multi-frame cursor sprite. cursorBobUp sets which way it is
     * moving.
     */
    private static int cursorBobOffset;
    private static boolean cursorBobUp;
    /**
     * Slot of the unit chosen in phase 0. resetStatics sets it to -1 and clears sets it to 0.
     */
    public static byte selectedSlot;
    private static short selectedUnitId;
    /**
     * True while the per-unit buttons with the delete label are shown. The action 0 button becomes
     * a back button in this mode.
     */
    private static boolean choosingTarget;
    static {
        Static.regClass(99);
        initClassStatics();
    }

    /**
     * Restores every static to its starting state, including a fresh empty units list. This must
     * run before init or paint, because both dereference units.
     */
    public static void resetStatics() {
        units = new ObjectList((byte) 0);
        selectedSlot = -1;
        selectedUnitId = 0;
        choosingTarget = false;
        cursorBobOffset = 0;
        cursorBobUp = true;
    }

    public static void initClassStatics() {
        IntList.add(42);
        resetStatics();
    }

    /**
     * Lazily creates the single instance and keeps it in GameMain.sceneBackground, so later calls
     * return the same object.
     */
    public static BattleScreen getInstance() {
        if (GameMain.sceneBackground == null) {
            GameMain.sceneBackground = new BattleScreen();
        }
        return GameMain.sceneBackground;
    }

    public BattleScreen() {
        buttonWidth = 40;
        buttonHeight = 80;
        bobStep = 4;
        phase = 0;
        attackFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
        // Places the cursor at four sevenths of the screen width, for example 240 / 7 = 34 and 34
        // << 2 = 136, and 105 pixels above the bottom.
        cursor = new Character((short) 0, (GameScreen2.screenWidth / 7) << 2, GameScreen2.screenHeight - 105, (byte) 2);
        buttons = new ObjectList((byte) 0);
    }

    public final void resetMode() {
        GameMain.scrollOffset = 2;
    }

    /**
     * Handles each numbered widget action. Every case except an out-of-range action 4 finishes by
     * passing the action on to the base class.
     */
    public final void onRelease(int action, int target) {
        switch (action) {
            case 0:
                {
                    // In target mode, action 0 belongs to the back button, so it only leaves the
                    // mode.
                    if (choosingTarget) {
                        choosingTarget = false;
                        rebuildButtons();
                        break;
                    }
                    if (selectedIndex > units.size() - 1) {
                        InputScreen.getInstance().linkTo(this);
                        break;
                    }
                    // A unit with role 1 cannot be picked. Instead its id is sent with code 1, and
                    // selection stops there.
                    Character2 player = (RemotePlayer) units.get(selectedIndex);
                    if (player.role == 1) {
                        PacketSender2.getInstance().sendByteShort((byte) 1, player.id);
                        break;
                    }
                    // In phase 0, record the chosen slot and id and start the state 2 animation.
                    // reset later walks the unit to the cursor and activates fightButton when the
                    // animation ends.
                    if (phase == 0) {
                        selectedSlot = (byte) selectedIndex;
                        selectedUnitId = player.id;
                        player.state = 2;
                        player.frame = 0;
                        phase = 2;
                        rebuildButtons();
                        break;
                    }
                    if (phase == 1) {
                        // Picking the already chosen unit again does nothing. Any other unit
                        // animates and is captioned as a helper.
                        if (player.id != selectedUnitId) {
                            player.state = 2;
                            player.frame = 0;
                            phase = 2;
                            player.caption = GameStrings.helpYouPrompt;
                        }
                        break;
                    }
                    if (phase == 2) {
                        // This confirms the pair: the chosen unit id, code 1, and the tapped
                        // unit's id, followed by byte 3. Loading is shown before the battle
                        // starts.
                        PacketSender2.getInstance().sendWithCooldown(selectedUnitId, (byte) 1, player.id);
                        PacketSender2.getInstance().sendByte((byte) 3);
                        GameMain.showLoading(GameStrings.pleaseWaitMessage, false);
                        AssetManager.startBattle(GameMain.worldScene.selectedPlayer.chaseTarget(), GameMain.worldScene.hoverPlayer.chaseTarget());
                        break;
                    }
                }
                break;

            case 1:
                GameMain.worldScene.init();
                break;

            case 2:
                // Without touch, this key both enters target mode and confirms in it, so the
                // second press acts on the highlighted unit through action 4. With touch, the
                // per-unit buttons send action 4 directly.
                if (choosingTarget) {
                    if (!GameMain.touchEnabled) {
                        onRelease(4, selectedIndex);
                    }
                } else {
                    // The confirm popup's Ok widget fires action 3, which switches into target
                    // mode.
                    GameMain.showPopupWithCommand(GameStrings.exitConfirmPrompt, new Widget("Ok", 3, this), true);
                }
                break;

            case 3:
                choosingTarget = true;
                rebuildButtons();
                GameMain.refreshScreen();
                break;

            case 4:
                // target carries the unit index given to the per-unit widget. An index outside the
                // list returns early, so the base handler is skipped.
                selectedIndex = target;
                if (selectedIndex >= 0 && selectedIndex < units.size()) {
                    Character2 player = (RemotePlayer) units.get(selectedIndex);
                    PacketSender2.getInstance().sendByteShort((byte) 0, player.id);
                    GameMain.showLoading(GameStrings.pleaseWaitMessage, true);
                    break;
                }
                return;

            case 5:
                // This sends the chosen unit with code 0 and no partner id, then byte 3, and
                // starts the battle without waiting.
                PacketSender2.getInstance().sendWithCooldown(selectedUnitId, (byte) 0, (short) 0);
                PacketSender2.getInstance().sendByte((byte) 3);
                AssetManager.startBattle(GameMain.worldScene.selectedPlayer.chaseTarget(), GameMain.worldScene.hoverPlayer.chaseTarget());
                break;
        }
        super.onRelease(action, target);
    }

    /**
     * Rebuilds the layout from the current screen size and resets the per-visit state. Statics
     * such as units and selectedSlot are kept.
     */
    public final void init() {
        otherImages = null;
        moveImages = null;
        fireImages = null;
        extraWidget = null;
        phase = 0;
        choosingTarget = false;
        frameCount = 0;
        int slotCount = 3;
        slotPositions = new int[3][2];
        slotPositions[0][0] = GameScreen2.centerX;
        slotPositions[0][1] = GameScreen2.screenHeight - 50;
        slotPositions[1][0] = GameScreen2.centerX - 60;
        slotPositions[1][1] = GameScreen2.screenHeight - 40;
        slotPositions[2][0] = GameScreen2.centerX + 60;
        slotPositions[2][1] = GameScreen2.screenHeight - 40;
        fightButton = new Widget(GameStrings.selectLabel, 0, this);
        retreatButton = new Widget(GameStrings.exitLabel, 1, this);
        // placeWidget returns the widget to keep, so each result is stored back into its field.
        retreatButton = PanelRenderer.placeWidget(retreatButton, 1);
        menuButton = new Widget(GameStrings.enterGameLabel, 5, this);
        menuButton = PanelRenderer.placeWidget(menuButton, 0);
        if (!GameMain.touchEnabled) {
            menuButton = PanelRenderer.placeWidget(menuButton, 2);
        }
        okButton = new Widget(GameStrings.deleteCharacterLabel, 2, this);
        okButton = PanelRenderer.placeWidget(okButton, 2);
        rebuildButtons();
        // Moves each unit onto its slot. Unit i takes slot i, so this depends on units holding at
        // most three entries.
        for (int i = 0; i < units.size(); i++) {
            Character2 player = (RemotePlayer) units.get(i);
            player.x = slotPositions[i][0];
            player.y = slotPositions[i][1];
        }

        GameScreen3.localPlayer = null;
        if (GameMain.leftPanel == null) {
            GameMain.leftPanel = new SidePanel();
        }
        // The side panel is kept when returning from the world scene or from InputScreen, and
        // reset on any other entry.
        if (GameMain.mainScene != GameMain.worldScene && GameMain.mainScene != InputScreen.getInstance()) {
            GameMain.leftPanel.reset();
        }
        // selectedIndex keeps its old value when returning from InputScreen, so the marker stays
        // on the slot that opened it.
        if (GameMain.mainScene == GameMain.worldScene) {
            selectedIndex = 0;
        }
        cursor.visible = true;
        // A nonzero lastTarget is cleared together with the image cache before this screen draws.
        if (GameplayScreen.lastTarget != 0) {
            GameplayScreen.lastTarget = 0;
            ImageLoader2.clearCache();
        }
        super.init();
        GameMain.clearAllInput();
    }

    public final void paint(Painter painter) {
        try {
            // Exceptions from the side panel are swallowed so the rest of the frame still draws.
            if (GameMain.leftPanel != null) {
                GameMain.leftPanel.paintBack(painter);
                GameMain.leftPanel.paintFront(painter);
            }
        } catch (Exception e) {
        }
        BackgroundPainter.drawBackground(painter, GameScreen2.centerX);
        for (int i = 0; i < buttons.size(); i++) {
            Widget w = (Widget) buttons.get(i);
            w.drawAt(painter, w.posX, w.posY);
        }

        if (cursor.visible) {
            cursor.paintEffects(painter);
            cursor.paintWeapon(painter);
            cursor.paintBadge(painter, GameMain.nightLevel);
        }
        // Always visits all three slots. Occupied slots draw their unit, and empty slots draw a
        // placeholder only outside target mode.
        for (int i = 0; i < 3; i++) {
            if (i < units.size()) {
                Character2 player = (RemotePlayer) units.get(i);
                player.drawAt(painter, player.x);
                int yOffset = player.y - player.jumpHeight;
                if (player.attachment != null) {
                    player.attachment.paintEffects(painter);
                    player.attachment.paintWeapon(painter);
                    // A mounted unit rides the shared bob instead of its own jump height.
                    yOffset = player.y - bobOffset / 10;
                }
                player.drawSprite(painter, player.x, yOffset, player.facing, player.frameIndex);
                if (player.attachment != null) {
                    player.attachment.paintBadge(painter, GameMain.nightLevel);
                }
            } else if (!choosingTarget) {
                painter.drawImage(Character2.emptySlotImage, slotPositions[i][0] + 1, slotPositions[i][1], 3);
                // The create label shows on slots 0 and 1 always, and on slot 2 only when at least
                // two units exist. With one unit, only slot 1 gets the label.
                if (i < 2 || units.size() > 1) {
                    PanelRenderer.drawFrame(painter, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.defaultFont.drawText(painter, GameStrings.createLabel, slotPositions[i][0], slotPositions[i][1] - 30, 2);
                }
            }
            if (i == selectedIndex && GameMain.canUseTouch()) {
                if (choosingTarget) {
                    painter.drawImage(PanelRenderer.markerImage, slotPositions[i][0], slotPositions[i][1] - 52, 3);
                } else {
                    int x = slotPositions[i][0];
                    int y = slotPositions[i][1] - 52;
                    if (PanelRenderer.cursorSprite.frameCount == 1) {
                        // A single-frame cursor bobs from 0 to 4 pixels upward, following
                        // frameCounter % 5.
                        painter.drawImage(PanelRenderer.cursorSprite.image, x, y - GameMain.frameCounter % 5, 3);
                    } else {
                        // step the cursor animation back and forth through its frames
                        if (cursorBobUp) {
                            // This advances one frame every third tick and reverses at the ends.
                            // With 4 frames the sequence is 0, 1, 2, 3, 2, 1, 0 and so on.
                            if (GameMain.frameCounter % 3 == 0) {
                                cursorBobOffset++;
                            }
                            if (cursorBobOffset >= PanelRenderer.cursorSprite.frameCount - 1) {
                                cursorBobUp = false;
                            }
                        } else {
                            if (GameMain.frameCounter % 3 == 0) {
                                cursorBobOffset--;
                            }
                            if (cursorBobOffset <= 0) {
                                cursorBobUp = true;
                            }
                        }
                        PanelRenderer.cursorSprite.drawAnimFrame(cursorBobOffset, x, y - 3, 0, 3, painter);
                    }
                }
            }
        }

        if (GameMain.leftPanel != null) {
            GameMain.leftPanel.paintOverlay(painter);
        }
        for (int i = 0; i < units.size(); i++) {
            if (i < units.size()) {
                Character2 player = (RemotePlayer) units.get(i);
                // The colour follows the role: 6 for role 1, 3 for role 2, and 0 for any other
                // role. The same colour is used for the status and the level text.
                byte colorIndex = 0;
                if (player.role == 1) {
                    colorIndex = 6;
                } else if (player.role == 2) {
                    colorIndex = 3;
                }
                player.drawStatus(painter, colorIndex, -1);
            PanelRenderer.drawTextStyled(painter, GameStrings.levelLabel + " " + player.level, player.x, player.y - player.jumpHeight - player.nameHeight - 28, 2, colorIndex);
                if (player.nameTag != null) {
                    player.nameTag.paint(painter);
                }
            }
        }
        if (fireImages != null) {
            fireImages.drawAt(painter, fireImages.posX, fireImages.posY);
        }
    }

    /**
     * Per-tick update: sorts the units by Y, moves the bob and the cursor, cycles status captions,
     * and steps each unit's state machine.
     */
    public final void reset() {
        BackgroundPainter.setBackground(BackgroundPainter.defaultStyle);
        if (units.size() > 1) {
            MathUtil.sortByY(units);
        }
        cursor.reset((GameScreen2.screenWidth / 7) << 2, GameScreen2.screenHeight - 105, bobOffset / 10, (byte) cursor.appearance);
        // There is a 1 in 40 chance each tick of picking a random bob direction. The bounds checks
        // below still keep the offset between -52 and 4.
        if (MathUtil.nextBelow(40) == 0) {
            if (MathUtil.nextBelow(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }
        if (bobOffset > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobOffset < -50 && bobStep < 0) {
            bobStep = 4;
        }
        bobOffset += bobStep;

        if (GameMain.leftPanel != null) {
            GameMain.leftPanel.update();
        }
        // Every 100 ticks the next slot in turn, (frameCount / 100) % 3, gets a caption with its
        // remaining time. For a unit with neither role, 90 is added so the next slot is checked
        // after about ten ticks instead of a hundred.
        if (frameCount % 100 == 0) {
            int idx = (frameCount / 100) % 3;
            if (idx < units.size()) {
                Character2 player = (RemotePlayer) units.get(idx);
                if (player.role == 1) {
                    player.caption = GameStrings.characterDeletedMessage + " " + MathUtil.formatDuration((int) player.remainingTime);
                } else if (player.role == 2) {
                    player.caption = GameStrings.characterLockedMessage + " " + MathUtil.formatDuration((int) player.remainingTime);
                } else {
                    frameCount += 90;
                }
            }
        }
        for (int i = 0; i < units.size(); i++) {
            Character2 player = (RemotePlayer) units.get(i);
            // prevY stores the height from before this tick's move.
            player.prevY = player.y;
            player.setSpeed(14);
            player.updateAnimation();
            player.frame++;
            if (player.state == 0) {
                if (player.frame > player.idleFrames.length - 1) {
                    player.frame = 0;
                }
                player.frameIndex = player.idleFrames[player.frame];
            } else if (player.state == 2) {
                // When the attack frames run out, the unit switches to walking toward a point 10
                // pixels left of and 24 pixels below the cursor.
                if (player.frame > attackFrames.length - 1) {
                    player.frame = 0;
                    player.state = 1;
                    player.targetX = cursor.x - 10;
                    player.targetY = cursor.y + 24;
                    if (phase == 2) {
                        fightButton.activate();
                    }
                } else {
                    player.frameIndex = attackFrames[player.frame];
                }
            } else if (player.state == 1) {
                if (player.frame > player.walkFrames.length - 1) {
                    player.frame = 0;
                }
                player.frameIndex = player.walkFrames[player.frame];
                player.x += player.velX;
                player.y += player.velY;
                // Within 12 pixels of the target the walk ends, and the jump covers the rest in
                // six equal steps, ending at the cursor or 2 pixels above it.
                if (Character2.distanceBetween(player.x, player.y, player.targetX, player.targetY) < 12) {
                    player.velX = 0;
                    player.velY = 0;
                    player.state = 5;
                    if (phase == 1) {
                        player.velX = (cursor.x - 10 - player.x) / 6;
                        player.velY = (cursor.y - player.y) / 6;
                    } else {
                        player.velX = (cursor.x - 10 - player.x) / 6;
                        player.velY = (cursor.y - 2 - player.y) / 6;
                    }
                    player.frame = 0;
                    player.facing = 2;
                    player.appearance = 2;
                } else {
                    player.moveTowardTarget();
                }
            } else if (player.state == 5) {
                // jump onto the cursor
                player.x += player.velX;
                player.y += player.velY;
                player.frameIndex = 60;
                // The frame was incremented before this point, so jump heights run 10, 12, 12, 7
                // for frames 1 to 4, and the unit lands at frame 5.
                if (player.frame < 2) {
                    player.jumpHeight = (player.frame + 1) * 5;
                } else if (player.frame == 2 || player.frame == 3) {
                    player.jumpHeight = 12;
                } else if (player.jumpHeight > 3) {
                    player.jumpHeight = 12 - (player.frame - 3) * 5;
                }
                if (player.frame == 5) {
                    player.jumpHeight = 0;
                    player.state = 0;
                    player.velX = 0;
                    player.velY = 0;
                    // In phase 1 the unit lands on the cursor, hides it, and keeps it as its
                    // mount. Otherwise the unit stands 30 pixels to its left.
                    if (phase == 1) {
                        player.x = cursor.x - 10;
                        player.y = cursor.y;
                        cursor.visible = false;
                        player.attachment = cursor;
                        if (units.size() > 1) {
                            player.caption = GameStrings.chooseFriendPrompt;
                        }
                    } else {
                        player.x = cursor.x - 30;
                        player.y = cursor.y - 2;
                    }
                    // With only one unit there is no partner to choose, so the choice is sent on
                    // landing.
                    if (units.size() == 1) {
                        PacketSender2.getInstance().sendWithCooldown(selectedUnitId, (byte) 0, player.id);
                        PacketSender2.getInstance().sendByte((byte) 3);
                        GameMain.showLoading(GameStrings.pleaseWaitMessage, false);
                    }
                    // Ends the unit loop for this tick, so units after the one that landed skip
                    // their update until the next tick.
                    break;
                }
            }
        }
        frameCount++;

        // Moves the marker off the chosen unit, or off an invalid index, by one slot per tick
        // while a partner is being picked.
        if (phase == 1 && units.size() > 1 && (selectedIndex < 0 || selectedIndex >= units.size() || selectedIndex == selectedSlot)) {
            selectedIndex++;
        }
    }

    /**
     * Key input is ignored once the choice is made in phase 2. Each handled direction moves the
     * marker one slot and then releases the key, so a held key moves it only once.
     */
    public final void handleKeys() {
        if (phase == 2) {
            return;
        }
        if (GameMain.isDirectionHeld(0)) {
            // While picking a partner, this skips over the chosen slot. With slot 1 chosen,
            // direction 0 only moves from 2 to 0.
            if (phase == 1 && selectedSlot == 1) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else if (selectedIndex == 0 || units.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else if (selectedIndex == 1) {
                    selectedIndex = 2;
                } else if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            }
            GameMain.releaseDirection(0);
        } else if (GameMain.isDirectionHeld(2)) {
            if (phase == 1 && selectedSlot == 0) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else if (selectedIndex == 1 || units.size() > 1) {
                if (selectedIndex == 0) {
                    selectedIndex = 2;
                } else if (selectedIndex == 1) {
                    selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    selectedIndex = 1;
                }
            }
            GameMain.releaseDirection(2);
        }
        // The upper bound is the last unit index in target mode and slot 2 otherwise.
        if (choosingTarget) {
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, units.size() - 1, true);
        } else {
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, 2, true);
        }
        super.handleKeys();
    }

    public final void updateHover() {
        if (phase == 2) {
            return;
        }
        if (GameMain.pointerReleased) {
            for (int i = 0; i < slotPositions.length; i++) {
                // The tap box is 40 by 80 pixels, centred on the slot's x and running from 70
                // pixels above its y to 10 below. For a slot at (120, 270) this covers x 100 to
                // 140 and y 200 to 280.
                if (GameMain.isPointerAt(slotPositions[i][0] - buttonWidth / 2, slotPositions[i][1] - buttonHeight + 10, buttonWidth, buttonHeight)) {
                    if (choosingTarget) {
                        if (i < units.size()) {
                            selectedIndex = i;
                            okButton.activate();
                        }
                    } else if (i <= units.size()) {
                        selectedIndex = i;
                        fightButton.activate();
                    }
                    // The release is consumed so no other handler acts on the same tap.
                    GameMain.pointerReleased = false;
                    break;
                }
            }
        }
        for (int i = 0; i < buttons.size(); i++) {
            ((Widget) buttons.get(i)).updateInput();
        }
        super.updateHover();
    }

    /**
     * Refills the per-unit button list and assigns the otherImages, moveImages and fireImages
     * widget slots to match choosingTarget and phase.
     */
    private void rebuildButtons() {
        buttons.clear();
        if (choosingTarget) {
            if (GameMain.canUseTouch()) {
                okButton = new Widget(GameStrings.deleteCharacterLabel, 2, this);
                otherImages = okButton;
            }
            // fightButton is recreated with the back label, so action 0 leaves target mode.
            fightButton = new Widget(GameStrings.backLabel, 0, this);
            fightButton = PanelRenderer.placeWidget(fightButton, 2);
            fireImages = fightButton;
            moveImages = retreatButton;
            if (GameMain.touchEnabled) {
                for (int i = 0; i < units.size(); i++) {
                    Character2 player = (RemotePlayer) units.get(i);
                    Widget deleteBtn = new Widget(GameStrings.deleteLabel, 4, i, this);
                    // Each per-unit button sits 92 pixels above its unit and carries the unit's
                    // index as the action 4 target.
                    deleteBtn.configure(player.x, player.y - 92, null, deleteBtn.text);
                    deleteBtn.reduction = 3;
                    buttons.add(deleteBtn);
                }
            }
        } else {
            if (phase == 0) {
                fightButton = new Widget(GameStrings.selectLabel, 0, this);
                if (GameMain.canUseTouch()) {
                    otherImages = fightButton;
                }
            } else if (phase == 1) {
                // A partner can only be chosen when more than one unit exists. Otherwise all three
                // widget slots are emptied.
                if (units.size() > 1) {
                    fightButton = new Widget(GameStrings.chooseSupportLabel, 0, this);
                    if (GameMain.canUseTouch()) {
                        otherImages = fightButton;
                    }
                    moveImages = null;
                    fireImages = menuButton;
                } else {
                    otherImages = null;
                    moveImages = null;
                    fireImages = null;
                }
            } else if (phase == 2) {
                otherImages = null;
                moveImages = null;
                fireImages = null;
            }
        }
    }

    /**
     * Sets units to null, so units must be replaced, for example by resetStatics, before init,
     * paint or reset run again.
     */
    public static void clears() {
        units = null;
        selectedSlot = 0;
        selectedUnitId = 0;
        choosingTarget = false;
        cursorBobOffset = 0;
        cursorBobUp = false;
    }
}
