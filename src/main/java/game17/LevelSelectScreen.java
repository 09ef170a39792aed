/*
 * Runs a lobby screen that shows up to three character entries from the shared static levelList in
 * fixed slots and tracks a selected slot. It lets the player pick an entry, switch to a delete
 * mode, or open a menu from an empty slot, and it sends the choices through PacketSender3.
 * activate lays out the slots and soft-key widgets. Each tick, update runs a per-entry animation
 * state machine that walks a picked entry to the marker figure, and paint draws the result. Input
 * reaches onMouseUp as widget action codes, from direction keys in useQuickItem, or from slot taps
 * in updateWidgets. The static fields persist across instances, and clears and initStatics reset
 * them.
 */
package game17;

public final class LevelSelectScreen extends Screen {
    /**
     * Entries are cast to LobbyCharacter/Player3, and a list index doubles as a slot index into
     * the three-row slotPositions array, so activate assumes at most three entries.
     */
    public static ObjectList levelList;
    /**
     * Slot under the cursor, from 0 to 2; a value equal to levelList.size() points at the first
     * empty slot, which action 0 treats as the menu slot.
     */
    private int selectedIndex;
    /**
     * Filled by activate; for example, with centerX 120 and screenHeight 320 the slots are
     * (120,270), (60,280) and (180,280), so the middle slot sits 10 px lower.
     */
    private int[][] slotPositions;
    private Widget playButton;
    private Widget backButton;
    private Widget confirmButton;
    private Widget helpButton;
    private ObjectList buttons = new ObjectList((byte) 0);
    /**
     * Slot of the picked entry; it is -1 after initStatics and 0 after clears.
     */
    public static byte chosenSlot;
    /**
     * Id of the picked entry, sent as the first short of every sendShortByteShort call here.
     */
    private static short chosenLevelId;
    private static boolean showingDetails;
    /**
     * Branches test values 0, 1 and 2; a pick in phase 0 moves the screen to phase 2, where
     * rebuildButtons empties the soft keys and updateWidgets and useQuickItem ignore input.
     */
    private byte phase = 0;
    /**
     * Incremented once per update; each multiple of 100 chooses the slot (animTick/100)%3 for
     * overhead text.
     */
    private int animTick = 0;
    /**
     * Frame numbers played while an entry is in state 2; after the 15th the entry starts walking.
     */
    private int[] walkFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
    /**
     * The marker's x is (screenWidth/7)<<2, about four sevenths of the width; a width of 240 gives
     * 34<<2 = 136.
     */
    private Player marker = new Player((short) 0, (TouchGameCanvas.screenWidth / 7) << 2, TouchGameCanvas.screenHeight - 105, (byte) 2);
    /**
     * Vertical bob in tenths of a pixel, kept roughly between -52 and 4 by update, so bobY/10
     * ranges from -5 to 0.
     */
    private int bobY;
    private int bobStep = 4;
    /**
     * Frame index of the animated cursor, bounced between 0 and frameCount-1 by paint, with bobUp
     * holding the direction.
     */
    private static int bobOffset;
    private static boolean bobUp;
    /**
     * Size of the tap box around each slot, used by updateWidgets.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;

    static {
        // Static initialization resets the statics through cinitclone, so levelList is non-null
        // before the first instance is built.
        Static.regClass(99);
        cinitclone();
    }

    public static void initStatics() {
        levelList = new ObjectList((byte) 0);
        chosenSlot = -1;
        chosenLevelId = 0;
        showingDetails = false;
        bobOffset = 0;
        bobUp = true;
    }

    public static void cinitclone() {
        ClassLoaderRegistry.register(42);
        initStatics();
    }

    /**
     * One instance is kept in GameCanvas2.mapView and reused on later calls.
     */
    public static LevelSelectScreen getInstance() {
        if (GameCanvas2.mapView == null) {
            GameCanvas2.mapView = new LevelSelectScreen();
        }
        return GameCanvas2.mapView;
    }

    public final void resetState() {
        GameCanvas2.messageY = 2;
    }

    /**
     * Action codes come from Widgets built with this screen as listener: 0 select/back, 1 exit, 2
     * delete, 3 confirm, 4 per-slot delete, 5 enter game; super.onMouseUp also sees every action
     * except an out-of-range action 4.
     */
    public final void onMouseUp(int action, int index) {
        switch (action) {
            case 0:
                // In delete mode, action 0 comes from the back button that rebuildButtons
                // installs, so it only leaves delete mode.
                if (showingDetails) {
                    showingDetails = false;
                    rebuildButtons();
                } else if (selectedIndex > levelList.size() - 1) {
                    // The selection is past the last entry, that is, on an empty slot.
                    MenuScreen.getInstance().open(this);
                } else {
                    Player3 player = (LobbyCharacter) levelList.get(selectedIndex);
                    // Type 1 entries, which paint shows in colour 6 with a countdown, are not
                    // picked; their id is sent with byte 1 instead.
                    if (player.type == 1) {
                        PacketSender3.getInstance().sendByteInt((byte) 1, player.id);
                    } else if (phase == 0) {
                        chosenSlot = (byte) selectedIndex;
                        chosenLevelId = player.id;
                        player.state = 2;
                        player.frameIndex = 0;
                        phase = 2;
                        rebuildButtons();
                    } else if (phase == 1) {
                        // Choosing the already chosen entry again does nothing.
                        if (player.id == chosenLevelId) {
                            break;
                        }
                        player.state = 2;
                        player.frameIndex = 0;
                        phase = 2;
                        player.overheadText = UiStrings.helpPromiseMessage;
                    } else if (phase == 2) {
                        // Sends the chosen id, byte 1 and this entry's id, then byte 3, and
                        // prepares resources from the game screen's two players.
                        PacketSender3.getInstance().sendShortByteShort(chosenLevelId, (byte) 1, player.id);
                        PacketSender3.getInstance().sendByte((byte) 3);
                        GameCanvas2.showToast(UiStrings.pleaseWaitMessage, false);
                        Resources.prepare(GameCanvas2.gameScreen.selectedPlayer.getAppearance(), GameCanvas2.gameScreen.followPlayer.getAppearance());
                    }
                }
                break;
            case 1:
                GameCanvas2.gameScreen.activate();
                break;
            case 2:
                if (showingDetails) {
                    // Without touch there are no per-slot delete widgets, so the current selection
                    // is fed to action 4 directly.
                    if (!GameCanvas2.touchEnabled) {
                        onMouseUp(4, selectedIndex);
                    }
                } else {
                    // The Ok widget fires action 3 back to this screen, which turns delete mode
                    // on.
                    GameCanvas2.showMessage(UiStrings.deleteModeQuestion, new Widget("Ok", 3, this), true);
                }
                break;
            case 3:
                showingDetails = true;
                rebuildButtons();
                GameCanvas2.closeAllPopups();
                break;
            case 4:
                selectedIndex = index;
                // Returning here also skips super.onMouseUp.
                if (selectedIndex < 0 || selectedIndex >= levelList.size()) {
                    return;
                } else {
                    Player3 player = (LobbyCharacter) levelList.get(selectedIndex);
                    PacketSender3.getInstance().sendByteInt((byte) 0, player.id);
                    GameCanvas2.showToast(UiStrings.pleaseWaitMessage, true);
                }
                break;
            case 5:
                // Unlike the phase-2 send, this passes byte 0 and a zero second id.
                PacketSender3.getInstance().sendShortByteShort(chosenLevelId, (byte) 0, (short) 0);
                PacketSender3.getInstance().sendByte((byte) 3);
                Resources.prepare(GameCanvas2.gameScreen.selectedPlayer.getAppearance(), GameCanvas2.gameScreen.followPlayer.getAppearance());
                break;
        }
        super.onMouseUp(action, index);
    }

    public final void activate() {
        // Empties the inherited soft-key slots; rebuildButtons below fills them again for the
        // current mode.
        this.moveImages = null;
        this.fireImages = null;
        this.otherImages = null;
        this.detailWidget = null;
        this.phase = 0;
        showingDetails = false;
        this.animTick = 0;
        this.slotPositions = new int[3][2];
        this.slotPositions[0][0] = TouchGameCanvas.centerX;
        this.slotPositions[0][1] = TouchGameCanvas.screenHeight - 50;
        this.slotPositions[1][0] = TouchGameCanvas.centerX - 60;
        this.slotPositions[1][1] = TouchGameCanvas.screenHeight - 40;
        this.slotPositions[2][0] = TouchGameCanvas.centerX + 60;
        this.slotPositions[2][1] = TouchGameCanvas.screenHeight - 40;
        this.playButton = new Widget(UiStrings.selectLabel, 0, this);
        this.backButton = new Widget(UiStrings.exitLabel, 1, this);
        // positionWidget's return value replaces the widget, so the reassignment is needed.
        this.backButton = PanelRenderer.positionWidget(this.backButton, 1);
        this.helpButton = new Widget(UiStrings.enterGameLabel, 5, this);
        this.helpButton = PanelRenderer.positionWidget(this.helpButton, 0);
        // Without touch the enter-game button is positioned again with layout 2 after layout 0.
        if (!GameCanvas2.touchEnabled) {
            this.helpButton = PanelRenderer.positionWidget(this.helpButton, 2);
        }
        this.confirmButton = new Widget(UiStrings.deleteCharacterLabel, 2, this);
        this.confirmButton = PanelRenderer.positionWidget(this.confirmButton, 2);
        this.rebuildButtons();
        // Entry i is placed at slotPositions[i]; a fourth entry would index past the array.
        for (int index = 0; index < levelList.size(); ++index) {
            Player3 player = (LobbyCharacter) levelList.get(index);
            player.x = slotPositions[index][0];
            player.y = slotPositions[index][1];
        }

        GameScreen.gameState = null;
        if (GameCanvas2.hudOverlay == null) {
            GameCanvas2.hudOverlay = new HudOverlay();
        }
        // The HUD overlay is reset unless the screen is entered from the game screen or the menu.
        if (GameCanvas2.currentScreen != GameCanvas2.gameScreen && GameCanvas2.currentScreen != MenuScreen.getInstance()) {
            GameCanvas2.hudOverlay.reset();
        }
        // Coming back from the game screen moves the cursor to slot 0; any other entry keeps the
        // previous selection.
        if (GameCanvas2.currentScreen == GameCanvas2.gameScreen) {
            this.selectedIndex = 0;
        }
        this.marker.visible = true;
        if (PlayScreen.phase != 0) {
            PlayScreen.phase = 0;
            Effect2.clearAll();
        }
        super.activate();
        // Runs after super.activate, so input held before activation does not carry into this
        // screen.
        GameCanvas2.resetInput();
    }

    public final void paint(GraphicsWrapper graphics) {
        try {
            // Any exception from HUD painting is swallowed, so the rest of the frame still draws.
            if (GameCanvas2.hudOverlay != null) {
                GameCanvas2.hudOverlay.paintBase(graphics);
                GameCanvas2.hudOverlay.paintDecor(graphics);
            }
        } catch (Exception e) {
        }
        Background.paint(graphics, TouchGameCanvas.centerX);
        for (int index = 0; index < this.buttons.size(); ++index) {
            Widget widget = (Widget) buttons.get(index);
            widget.draw(graphics, widget.anchorX, widget.anchorY);
        }
        if (this.marker.visible) {
            this.marker.paintEffects(graphics);
            this.marker.paintIcon(graphics);
            this.marker.paintFace(graphics, GameCanvas2.nightFlag);
        }
        // Always walks the three slots: a filled slot draws its entry, and an empty slot draws a
        // placeholder unless delete mode is on.
        for (int index = 0; index < 3; ++index) {
            if (index < levelList.size()) {
                Player3 player = (LobbyCharacter) levelList.get(index);
                player.paintShadow(graphics, player.x);
                int drawY = player.y - player.heightOffset;
                if (player.mirror != null) {
                    player.mirror.paintEffects(graphics);
                    player.mirror.paintIcon(graphics);
                    // An entry carrying the marker as mirror bobs with it; bobY of -52 gives drawY
                    // = y + 5.
                    drawY = player.y - this.bobY / 10;
                }
                player.paintBody(graphics, player.x, drawY, player.flip, player.frame);
                if (player.mirror != null) {
                    player.mirror.paintFace(graphics, GameCanvas2.nightFlag);
                }
            } else if (!showingDetails) {
                graphics.drawImage(Player3.markerImage, slotPositions[index][0] + 1, slotPositions[index][1], 3);
                // The create label appears on slots 0 and 1 and on slot 2 only with two or more
                // entries; with one entry, slot 2 shows just the marker image.
                if (index < 2 || levelList.size() > 1) {
                    PanelRenderer.drawSlotFrame(graphics, slotPositions[index][0] - 18, slotPositions[index][1] - 32, 36, 16, (byte) 1, 4);
                    Fonts.labelFont.drawString(graphics, UiStrings.createLabel, slotPositions[index][0], slotPositions[index][1] - 30, 2);
                }
            }
            if (index == this.selectedIndex && GameCanvas2.isTouchControlOn()) {
                if (showingDetails) {
                    graphics.drawImage(PanelRenderer.selectArrowImage, slotPositions[index][0], slotPositions[index][1] - 52, 3);
                } else {
                    int markerX = slotPositions[index][0];
                    int markerY = slotPositions[index][1] - 52;
                    // A single-frame cursor bobs by tickCount%5 px instead of animating.
                    if (PanelRenderer.cursorSprite.frameCount == 1) {
                        graphics.drawImage(PanelRenderer.cursorSprite.image, markerX, markerY - GameCanvas2.tickCount % 5, 3);
                    } else {
                        // ping-pong through the cursor frames, one step every third tick
                        if (bobUp) {
                            if (GameCanvas2.tickCount % 3 == 0) {
                                bobOffset++;
                            }
                            if (bobOffset >= PanelRenderer.cursorSprite.frameCount - 1) {
                                bobUp = false;
                            }
                        } else {
                            if (GameCanvas2.tickCount % 3 == 0) {
                                bobOffset--;
                            }
                            if (bobOffset <= 0) {
                                bobUp = true;
                            }
                        }
                        PanelRenderer.cursorSprite.drawFrame(bobOffset, markerX, markerY - 3, 0, 3, graphics);
                    }
                }
            }
        }
        if (GameCanvas2.hudOverlay != null) {
            GameCanvas2.hudOverlay.paintForeground(graphics);
        }
        for (int index = 0; index < levelList.size(); ++index) {
            if (index < levelList.size()) {
                Player3 player = (LobbyCharacter) levelList.get(index);
                int color = 0;
                // Type 1 uses colour 6, type 2 colour 3, and any other type 0; the same colour
                // tints the level label 28 px above the entry's top.
                if (player.type == 1) {
                    color = 6;
                } else if (player.type == 2) {
                    color = 3;
                }
                player.paintStatus(graphics, (byte) color, -1);
                PanelRenderer.drawShadowTextColored(graphics, new StringBuffer().append(UiStrings.levelAbbrLabel).append(" ").append(player.level).toString(), player.x, player.y - player.heightOffset - player.height - 28, 2, (byte) color);
                if (player.overlay != null) {
                    player.overlay.paint(graphics);
                }
            }
        }
        // Drawn last so it sits above the HUD and labels.
        if (this.fireImages != null) {
            this.fireImages.draw(graphics, this.fireImages.anchorX, this.fireImages.anchorY);
        }
    }

    public final void update() {
        Background.scroll(Background.scrollPosition);
        if (levelList.size() > 1) {
            // Sorting by depth reorders levelList each tick when it holds two or more entries.
            MathUtil.sortByDepth(levelList);
        }
        marker.reset(TouchGameCanvas.screenWidth / 7 << 2, TouchGameCanvas.screenHeight - 105, bobY / 10, (byte) marker.direction);
        // Each tick has a 1-in-40 chance to pick a random bob direction; the bounds below can
        // still override it.
        if (MathUtil.randomBelow(40) == 0) {
            if (MathUtil.randomBelow(2) == 0) {
                bobStep = 4;
            } else {
                bobStep = -4;
            }
        }
        if (bobY > 0 && bobStep > 0) {
            bobStep = -4;
        } else if (bobY < -50 && bobStep < 0) {
            bobStep = 4;
        }

        bobY += bobStep;
        if (GameCanvas2.hudOverlay != null) {
            GameCanvas2.hudOverlay.update();
        }
        int slot;
        // Cycles slots 0, 1, 2 every 100 ticks. When an entry of another type has no countdown, 90
        // is added: at tick 100 this gives 190, then 191, so the next slot is checked 9 ticks
        // later.
        if (animTick % 100 == 0 && (slot = animTick / 100 % 3) < levelList.size()) {
            Player3 player = (LobbyCharacter) levelList.get(slot);
            if (player.type == 1) {
                player.overheadText = new StringBuffer().append(UiStrings.characterDeletedForeverMessage).append(" ").append(MathUtil.formatDuration((int) player.timeLeft)).toString();
            } else if (player.type == 2) {
                player.overheadText = new StringBuffer().append(UiStrings.characterLockedMessage).append(" ").append(MathUtil.formatDuration((int) player.timeLeft)).toString();
            } else {
                animTick += 90;
            }
        }
        // state 0: idle, 2: picked up, 1: walking to the marker, 5: jumping onto it
        for (int index = 0; index < this.levelList.size(); ++index) {
            Player3 player = (LobbyCharacter) levelList.get(index);
            // Saved before updateMotion so the previous position is available after this tick
            // moves the entry.
            player.previousY = player.y;
            player.updateMotion(14);
            player.updateEffects();
            player.frameIndex++;
            if (player.state == 0) {
                if (player.frameIndex > player.idleFrames.length - 1) {
                    player.frameIndex = 0;
                }
                player.frame = player.idleFrames[player.frameIndex];
            } else if (player.state == 2) {
                // After all 15 frames the entry walks to a point 10 px left of and 24 px below the
                // marker; in phase 2, activating playButton fires action 0, which takes the send
                // branch.
                if (player.frameIndex > walkFrames.length - 1) {
                    player.frameIndex = 0;
                    player.state = 1;
                    player.lastX = marker.x - 10;
                    player.lastY = marker.y + 24;
                    if (phase == 2) {
                        playButton.activate();
                    }
                } else {
                    player.frame = walkFrames[player.frameIndex];
                }
            } else if (player.state == 1) {
                if (player.frameIndex > player.moveFrames.length - 1) {
                    player.frameIndex = 0;
                }
                player.frame = player.moveFrames[player.frameIndex];
                player.x += player.velocityX;
                player.y += player.velocityY;
                // Within 12 px the walk ends and a jump starts whose velocity covers a sixth of
                // the gap per tick; marker.x 136 and x 100 give (126-100)/6 = 4.
                if (Player3.distance(player.x, player.y, player.lastX, player.lastY) < 12) {
                    player.velocityX = 0;
                    player.velocityY = 0;
                    player.state = 5;
                    if (phase == 1) {
                        player.velocityX = (marker.x - 10 - player.x) / 6;
                        player.velocityY = (marker.y - player.y) / 6;
                    } else {
                        player.velocityX = (marker.x - 10 - player.x) / 6;
                        player.velocityY = (marker.y - 2 - player.y) / 6;
                    }
                    player.frameIndex = 0;
                    player.flip = 2;
                    player.direction = 2;
                } else {
                    player.updateFacing();
                }
            } else if (player.state == 5) {
                player.x += player.velocityX;
                player.y += player.velocityY;
                player.frame = 60;
                // Jump arc by frameIndex 1 to 4: heights 10, 12, 12, 7; at frame 5 the entry lands
                // and snaps into place.
                if (player.frameIndex < 2) {
                    player.heightOffset = (player.frameIndex + 1) * 5;
                } else if (player.frameIndex == 2 || player.frameIndex == 3) {
                    player.heightOffset = 12;
                } else if (player.heightOffset > 3) {
                    player.heightOffset = 12 - (player.frameIndex - 3) * 5;
                }
                if (player.frameIndex == 5) {
                    player.heightOffset = 0;
                    player.state = 0;
                    player.velocityX = 0;
                    player.velocityY = 0;
                    // In phase 1 the entry lands on the marker, hides it and carries it as mirror,
                    // and paint then draws the marker with that entry.
                    if (phase == 1) {
                        player.x = marker.x - 10;
                        player.y = marker.y;
                        marker.visible = false;
                        player.mirror = marker;
                        if (levelList.size() > 1) {
                            player.overheadText = UiStrings.chooseFriendMessage;
                        }
                    } else {
                        player.x = marker.x - 30;
                        player.y = marker.y - 2;
                    }
                    // With a single entry the selection is sent automatically on landing, with
                    // byte 0 and the entry's own id.
                    if (levelList.size() == 1) {
                        PacketSender3.getInstance().sendShortByteShort(chosenLevelId, (byte) 0, player.id);
                        PacketSender3.getInstance().sendByte((byte) 3);
                        GameCanvas2.showToast(UiStrings.pleaseWaitMessage, false);
                    }
                    // Stops updating the remaining entries for this tick.
                    break;
                }
            }
        }
        ++animTick;
        // In phase 1 with several entries, a cursor on the chosen slot or out of range advances
        // one step per tick.
        if (phase == 1 && levelList.size() > 1) {
            if (selectedIndex < 0 || selectedIndex >= levelList.size() || selectedIndex == chosenSlot) {
                ++selectedIndex;
            }
        }
    }

    public final void useQuickItem() {
        // No navigation while the phase-2 animation runs.
        if (phase == 2) {
            return;
        }
        if (GameCanvas2.isDirectionPressed(0)) {
            // In phase 1 with slot 1 chosen, only a move from slot 2 (to 0) is allowed, which
            // keeps the cursor off the chosen slot.
            if (phase == 1 && chosenSlot == 1) {
                if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            } else if (selectedIndex != 0 && levelList.size() <= 1) {
            } else {
                if (selectedIndex == 0) {
                    selectedIndex = 1;
                } else if (selectedIndex == 1) {
                    selectedIndex = 2;
                } else if (selectedIndex == 2) {
                    selectedIndex = 0;
                }
            }
            GameCanvas2.clearDirection(0);
        } else if (GameCanvas2.isDirectionPressed(2)) {
            if (phase == 1 && chosenSlot == 0) {
                if (selectedIndex == 1) {
                    selectedIndex = 2;
                }
            } else if (selectedIndex != 1 && levelList.size() <= 1) {
            } else {
                if (selectedIndex == 0) {
                    selectedIndex = 2;
                } else if (selectedIndex == 1) {
                    selectedIndex = 0;
                } else if (selectedIndex == 2) {
                    selectedIndex = 1;
                }
            }
            GameCanvas2.clearDirection(2);
        }
        if (showingDetails) {
            // Delete mode limits the cursor to existing entries; otherwise all three slots are
            // allowed.
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, levelList.size() - 1, true);
        } else {
            selectedIndex = PanelRenderer.clampIndex(selectedIndex, 2, true);
        }
        super.useQuickItem();
    }

    public final void updateWidgets() {
        if (phase == 2) {
            return;
        }
        if (GameCanvas2.pointerTapped) {
            for (int index = 0; index < slotPositions.length; ++index) {
                // The tap box spans x ± 20 and from y - 70 to y + 10; slot (120,270) covers
                // 100..140 by 200..280.
                if (GameCanvas2.isPointerIn(slotPositions[index][0] - buttonWidth / 2, slotPositions[index][1] - buttonHeight + 10, buttonWidth, buttonHeight)) {
                    if (showingDetails) {
                        // Delete mode reacts only to filled slots; otherwise the first empty slot
                        // also counts (index <= size), so one entry makes slots 0 and 1 tappable.
                        if (index < levelList.size()) {
                            selectedIndex = index;
                            confirmButton.activate();
                        }
                    } else if (index <= levelList.size()) {
                        selectedIndex = index;
                        playButton.activate();
                    }
                    // The tap is consumed and only the first matching slot is handled.
                    GameCanvas2.pointerTapped = false;
                    break;
                }
            }
        }

        for (int index = 0; index < this.buttons.size(); ++index) {
            ((Widget) buttons.get(index)).updateHover();
        }
        super.updateWidgets();
    }

    private void rebuildButtons() {
        // Clears the per-slot widgets and reassigns the inherited soft-key slots for the current
        // mode; any slot not assigned keeps its old value.
        this.buttons.clear();
        if (showingDetails) {
            if (GameCanvas2.isTouchControlOn()) {
                this.confirmButton = new Widget(UiStrings.deleteCharacterLabel, 2, this);
                this.otherImages = this.confirmButton;
            }
            // In delete mode, action 0 from this back button leaves delete mode.
            this.playButton = new Widget(UiStrings.backLabel, 0, this);
            this.playButton = PanelRenderer.positionWidget(this.playButton, 2);
            this.fireImages = this.playButton;
            this.moveImages = this.backButton;
            if (GameCanvas2.touchEnabled) {
                for (int index = 0; index < this.levelList.size(); ++index) {
                    Player3 player = (LobbyCharacter) levelList.get(index);
                    // Each per-entry delete widget carries its slot index as action 4's index and
                    // is drawn 92 px above the entry.
                    Widget widget = new Widget(UiStrings.deleteLabel, 4, index, this);
                    widget.setup(player.x, player.y - 92, null, widget.label);
                    widget.indentLevel = 3;
                    this.buttons.add(widget);
                }
            }
        } else if (this.phase == 0) {
            this.playButton = new Widget(UiStrings.selectLabel, 0, this);
            // Only with touch control is the select button shown as a soft key.
            if (GameCanvas2.isTouchControlOn()) {
                this.otherImages = this.playButton;
            }
        } else if (this.phase == 1) {
            // With one entry, phase 1 offers no buttons; the landing in update sends the choice.
            if (levelList.size() > 1) {
                this.playButton = new Widget(UiStrings.chooseHelperLabel, 0, this);
                if (GameCanvas2.isTouchControlOn()) {
                    this.otherImages = this.playButton;
                }
                this.moveImages = null;
                this.fireImages = this.helpButton;
            } else {
                this.otherImages = null;
                this.moveImages = null;
                this.fireImages = null;
            }
        } else if (this.phase == 2) {
            this.otherImages = null;
            this.moveImages = null;
            this.fireImages = null;
        }
    }

    public static void clears() {
        // After this, levelList is null, and activate, paint and update dereference it, so
        // initStatics must run first; chosenSlot becomes 0 and bobUp false here, versus -1 and
        // true in initStatics.
        levelList = null;
        chosenSlot = 0;
        chosenLevelId = 0;
        showingDetails = false;
        bobOffset = 0;
        bobUp = false;
    }

}
