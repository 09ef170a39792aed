/*
 * Runs a character select screen with three slots along the bottom of the screen, holding the
 * entries of the shared static `levels` list. `handleDrag` turns button actions into screen-state
 * changes and outgoing packets. `reset` advances each entry's animation once per tick: a pick
 * animation, a walk to the floating `marker`, then a jump. `drawInfo` paints the result, and
 * `updateButtons` rebuilds the soft-key slots whenever `state` or `isPicking` changes. A separate
 * delete mode, `isPicking`, reuses the same slots to choose an entry to remove.
 */
package game22;

public final class LevelSelectScreen
    extends MenuScreen
{
    /**
     * Tick count driving the periodic status messages in `reset`; it jumps ahead by 90 when a slot
     * has no message to show.
     */
    private int frameCounter = 0;
    /**
     * Three rows of {x, y}, one per slot, so each entry's index must stay below 3.
     */
    private int[][] slotPositions;
    private ButtonWidget startButton;
    private ButtonWidget backButton;
    private ButtonWidget helpButton;
    private ButtonWidget confirmButton;
    private ObjectList buttons = new ObjectList((byte)0);
    /**
     * Screen phase read by every handler; 0 means nothing is chosen yet, and 2 locks input while
     * the pick animation plays, because `activateCurrent` and `updateWidgets` return at once in 2.
     */
    private byte state = 0;
    public static ObjectList levels;
    /**
     * Index of the first entry chosen in phase 0; `initStatics` sets it to -1, meaning no entry.
     */
    public static byte chosenIndex;
    /**
     * Id of the chosen entry, sent as the first field of every enter-game packet.
     */
    private static short chosenCode;
    private int selectedIndex;
    /**
     * True while the delete mode is active; it changes which buttons exist, what a slot click does
     * and how far the selection may move.
     */
    private static boolean isPicking;
    /**
     * Frame numbers for the pick animation (state 2 of an entry), one per tick, so it lasts 15
     * ticks.
     */
    private int[] idleFrames =
    {
        8, 8, 8, 9, 9, 9,
        10, 10, 10, 10, 10, 10, 10, 10, 10
    };
    /**
     * Floating mount the chosen entry walks to and jumps onto; its x is four sevenths of the
     * screen width.
     */
    private PlayerSprite marker = new PlayerSprite((short)0, GameCanvas.screenWidth / 7 << 2, GameCanvas.screenHeight - 105, (byte)2);
    /**
     * Current frame of the ping-pong selection indicator, moved one step every third canvas frame.
     */
    private static int bounceStep;
    private static boolean bounceUp;
    /**
     * Hit box of a slot for pointer clicks, 40 wide and 80 high, centred on the slot x and ending
     * 10 px below its y.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;
    /**
     * Vertical bob of the mount, kept roughly between -52 and 4; a tenth of it is used as pixels.
     */
    private int floatOffset;
    private int floatSpeed = 4;

    /**
     * Lazily creates the single instance and keeps it in `MainCanvas.hudBar`, so later calls
     * return the same screen.
     */
    public static LevelSelectScreen getInstance()
    {
        if(MainCanvas.hudBar == null)
            MainCanvas.hudBar = new LevelSelectScreen();
        return MainCanvas.hudBar;
    }

    public final void resetMode()
    {
        MainCanvas.textY = 2;
    }

    /**
     * Handles button actions: 0 select or back, 1 exit to lobby, 2 delete prompt, 3 enter delete
     * mode, 4 delete the slot at `index`, 5 enter the game with the chosen entry only.
     */
    public final void handleDrag(int action, int index)
    {
        switch (action)
        {
        case 0:
            // In delete mode, the action-0 button is labelled back, so it only leaves the mode.
            if(isPicking)
            {
                isPicking = false;
                updateButtons();
                break;
            }
            // A selection past the last entry is the first empty slot, which hands over to the
            // main menu.
            if(selectedIndex > levels.size() - 1)
            {
                MainMenu.getInstance().enterFrom(this);
                break;
            }
            RemotePlayer sel;
            // Entries of kind 1 are not animated; selecting one only sends a packet with tag 1 and
            // its id.
            if((sel = (RemotePlayer)levels.get(selectedIndex)).kind == 1)
            {
                PacketSender3.getInstance().sendByteShort((byte)1, sel.id);
                break;
            }
            // First pick: remember the entry and start its pick animation, and `reset` continues
            // it from there.
            if(state == 0)
            {
                chosenIndex = (byte)selectedIndex;
                chosenCode = sel.id;
                sel.state = 2;
                sel.frameIndex = 0;
                state = 2;
                updateButtons();
                break;
            }
            // A second pick of the same entry is ignored; a different one is animated and shows
            // the helper message.
            if(state == 1)
            {
                if(sel.id != chosenCode)
                {
                    sel.state = 2;
                    sel.frameIndex = 0;
                    state = 2;
                    sel.pendingMessage = GameTextTable.helperMessage;
                }
                break;
            }
            // Reached when the pick animation finishes and `reset` activates `startButton`; sends
            // the chosen id with the selected id, then the byte 3, and waits for the reply.
            if(state == 2)
            {
                PacketSender3.getInstance().sendShortByteShort(chosenCode, (byte)1, sel.id);
                PacketSender3.getInstance().sendByte((byte)3);
                MainCanvas.showPrompt(GameTextTable.waitMessage, false);
                Logger.logPair(MainCanvas.lobbyScreen.firstButton.getValue(), MainCanvas.lobbyScreen.secondButton.getValue());
            }
            break;

        // Out-of-range indices return before `super.handleDrag`, unlike every other action.
        case 4:
            selectedIndex = index;
            // `return` rather than `break`, so `super.handleDrag` is skipped for an out-of-range
            // index.
            if(selectedIndex < 0 || selectedIndex >= levels.size())
                return;
            PacketSender3.getInstance().sendByteShort((byte)0, (sel = (RemotePlayer)levels.get(selectedIndex)).id);
            MainCanvas.showPrompt(GameTextTable.waitMessage, true);
            break;

        // Triggered by the Ok of the delete dialog from action 2.
        case 3:
            isPicking = true;
            updateButtons();
            MainCanvas.closeAllScreens();
            break;

        // With no pointer, pressing delete in delete mode deletes the currently selected slot
        // directly.
        case 2:
            if(isPicking)
            {
                if(!MainCanvas.hasPointerEvents)
                    handleDrag(4, selectedIndex);
                break;
            }
            MainCanvas.showItemDialog(GameTextTable.deleteModeMessage, new ButtonWidget("Ok", 3, this), true);
            break;

        case 1:
            MainCanvas.lobbyScreen.open();
            break;

        // Enters with only the chosen entry; the third field is 0 instead of a second id.
        case 5:
            PacketSender3.getInstance().sendShortByteShort(chosenCode, (byte)0, (short)0);
            PacketSender3.getInstance().sendByte((byte)3);
            Logger.logPair(MainCanvas.lobbyScreen.firstButton.getValue(), MainCanvas.lobbyScreen.secondButton.getValue());
            break;
        }
        super.handleDrag(action, index);
    }

    /**
     * Resets the screen to phase 0 and rebuilds its buttons and slot positions. It must run before
     * the first `drawInfo`, `reset` or `updateWidgets`, which read `slotPositions` and the
     * buttons.
     */
    public final void open()
    {
        otherImages = null;
        moveImages = null;
        fireImages = null;
        topWidget = null;
        state = 0;
        isPicking = false;
        frameCounter = 0;
        // Slot 0 sits at the centre, 50 px above the bottom; slots 1 and 2 sit 60 px to each side,
        // 10 px lower.
        int count = 3;
        slotPositions = new int[count][2];
        slotPositions[0][0] = GameCanvas.centerX;
        slotPositions[0][1] = GameCanvas.screenHeight - 50;
        slotPositions[1][0] = GameCanvas.centerX - 60;
        slotPositions[1][1] = GameCanvas.screenHeight - 40;
        slotPositions[2][0] = GameCanvas.centerX + 60;
        slotPositions[2][1] = GameCanvas.screenHeight - 40;
        startButton = new ButtonWidget(GameTextTable.selectLabel, 0, this);
        backButton = new ButtonWidget(GameTextTable.exitLabel, 1, this);
        backButton = InterfaceDrawer.positionWidget(backButton, 1);
        confirmButton = new ButtonWidget(GameTextTable.enterGameLabel, 5, this);
        confirmButton = InterfaceDrawer.positionWidget(confirmButton, 0);
        // Without pointer events, the confirm button is moved again into position slot 2.
        if(!MainCanvas.hasPointerEvents)
            confirmButton = InterfaceDrawer.positionWidget(confirmButton, 2);
        helpButton = new ButtonWidget(GameTextTable.deleteCharacterLabel, 2, this);
        helpButton = InterfaceDrawer.positionWidget(helpButton, 2);
        updateButtons();
        // Places each entry at the slot of the same index.
        for(int i = 0; i < levels.size(); i++)
        {
            RemotePlayer sel;
            (sel = (RemotePlayer)levels.get(i)).posX = slotPositions[i][0];
            sel.posY = slotPositions[i][1];
        }
        WorldScreen.player = null;
        if(MainCanvas.spriteSetA == null)
            MainCanvas.spriteSetA = new Battle();
        // The shared battle backdrop restarts only when the screen is entered from somewhere other
        // than the lobby or the main menu.
        if(MainCanvas.mainScreen != MainCanvas.lobbyScreen && MainCanvas.mainScreen != MainMenu.getInstance())
            MainCanvas.spriteSetA.reset();
        // The selection goes back to slot 0 only when arriving from the lobby; otherwise the last
        // selection is kept.
        if(MainCanvas.mainScreen == MainCanvas.lobbyScreen)
            selectedIndex = 0;
        marker.visible5 = true;
        // A non-zero play mode means other resources are loaded, so it resets to 0 and reloads all
        // of them.
        if(PlayScreen2.mode != 0)
        {
            PlayScreen2.mode = 0;
            Resources.reloadAll();
        }
        super.open();
        MainCanvas.resetInput();
    }

    /**
     * Paints back to front: backdrop, background, buttons, mount, slots with their selection
     * marker, overlay, then names and levels on top.
     */
    public final void drawInfo(Painter g)
    {
        int y;
        int i;
        Creature4 sel;
        // Any exception from the backdrop is swallowed, so the rest of the screen still draws.
        try
        {
            if(MainCanvas.spriteSetA != null)
            {
                MainCanvas.spriteSetA.drawBack(g);
                MainCanvas.spriteSetA.drawFront(g);
            }
        }
        catch(Exception e) { }
        Background.draw(g, GameCanvas.centerX);
        for(i = 0; i < buttons.size(); i++)
        {
            ButtonWidget w;
            (w = (ButtonWidget)buttons.get(i)).drawButton(g, w.posX, w.posY);
        }
        if(marker.visible5)
        {
            marker.paintEffects(g);
            marker.paintBody(g);
            marker.paintOverlay(g, MainCanvas.nightMode);
        }
        for(i = 0; i < 3; i++)
        {
            // A filled slot draws its entry; an empty slot shows a placeholder, but only outside
            // delete mode.
            if(i < levels.size())
            {
                (sel = (RemotePlayer)levels.get(i)).drawAt(g, sel.posX);
                y = sel.posY - sel.altitude;
                // A mounted entry follows the mount's bob instead of its own jump altitude.
                if(sel.mount != null)
                {
                    sel.mount.paintEffects(g);
                    sel.mount.paintBody(g);
                    y = sel.posY - floatOffset / 10;
                }
                sel.drawModelWithFrame(g, sel.posX, y, sel.facing, sel.frame);
                if(sel.mount != null)
                    sel.mount.paintOverlay(g, MainCanvas.nightMode);
            } else
            if(!isPicking)
            {
                // The third slot gets the create label only when at least two entries exist. For
                // example, with one entry, slot 1 is labelled and slot 2 is not.
                g.drawImage(Creature4.sheetMain, slotPositions[i][0] + 1, slotPositions[i][1], 3);
                if(i < 2 || levels.size() > 1)
                {
                    InterfaceDrawer.drawSlotFrame(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte)1, 4);
                    Fonts.font.drawText(g, GameTextTable.createLabel, slotPositions[i][0], slotPositions[i][1] - 30, 2);
                }
            }
            // The marker above the selected slot shows only when soft keys are shown.
            if(i == selectedIndex && MainCanvas.shouldShowSoftKeys())
                if(isPicking)
                    g.drawImage(InterfaceDrawer.spriteSlot10, slotPositions[i][0], slotPositions[i][1] - 52, 3);
                else
                    /* Animated selection indicator above the selected slot */
                    {
                        // With a one-frame sprite, the image bobs 0 to 4 px using the canvas frame
                        // count; otherwise `bounceStep` runs up to count-1 and back to 0.
                        if(InterfaceDrawer.labelSlot76.count == 1)
                            g.drawImage(InterfaceDrawer.labelSlot76.sprite, slotPositions[i][0], slotPositions[i][1] - 52 - (MainCanvas.frameCounter % 5), 3);
                        else
                        {
                            if(bounceUp)
                            {
                                if(MainCanvas.frameCounter % 3 == 0)
                                    bounceStep++;
                                if(bounceStep >= InterfaceDrawer.labelSlot76.count - 1)
                                    bounceUp = false;
                            } else
                            {
                                if(MainCanvas.frameCounter % 3 == 0)
                                    bounceStep--;
                                if(bounceStep <= 0)
                                    bounceUp = true;
                            }
                            InterfaceDrawer.labelSlot76.drawFrame(bounceStep, slotPositions[i][0], slotPositions[i][1] - 55, 0, 3, g);
                        }
                    }
        }

        if(MainCanvas.spriteSetA != null)
            MainCanvas.spriteSetA.drawOverlay(g);
        // The name colour code is 6 for kind 1, 3 for kind 2 and 0 for other kinds, and the level
        // text uses the same code.
        for(i = 0; i < levels.size(); i++)
            if(i < levels.size())
            {
                sel = (RemotePlayer)levels.get(i);
                int x = 0;
                if(sel.kind == 1)
                    x = 6;
                else
                if(sel.kind == 2)
                    x = 3;
                sel.drawNameAndStatus(g, (byte)x, -1);
                InterfaceDrawer.drawHeavyText(g, new StringBuffer(String.valueOf(GameTextTable.levelAbbrev)).append(" ").append(sel.level).toString(), sel.posX, sel.posY - sel.altitude - sel.height - 28, 2, (byte)x);
                if(sel.speechBubble != null)
                    sel.speechBubble.draw(g);
            }

        if(fireImages != null)
            fireImages.drawButton(g, fireImages.posX, fireImages.posY);
    }

    /**
     * Advances one tick: bob the mount, run the backdrop, rotate the status messages, then animate
     * each entry.
     */
    public final void reset()
    {
        Background.setPattern(Background.defaultPattern);
        // Entries are re-sorted by priority every tick, so an entry's index, and with it its slot,
        // can change.
        if(levels.size() > 1)
            MathUtils.sortByPriority(levels);
        marker.reposition(GameCanvas.screenWidth / 7 << 2, GameCanvas.screenHeight - 105, floatOffset / 10, (byte)marker.moveDir);
        // Each tick has a 1 in 40 chance of picking a random bob direction; the bounds check below
        // still keeps the offset in range.
        if(MathUtils.randomBelow(40) == 0)
            if(MathUtils.randomBelow(2) == 0)
                this.floatSpeed = 4;
            else
                this.floatSpeed = -4;
        // Trace: starting at 0 with speed 4, the offset goes to 4, then turns down; below -50 it
        // turns up, so the offset swings between -52 and 4.
        if(this.floatOffset > 0 && this.floatSpeed > 0)
            this.floatSpeed = -4;
        else
        if(this.floatOffset < -50 && this.floatSpeed < 0)
            this.floatSpeed = 4;
        this.floatOffset += this.floatSpeed;
        if(MainCanvas.spriteSetA != null)
            MainCanvas.spriteSetA.tick();
        int index;
        // Every 100 ticks the next slot in turn (0, 1, 2) gets a message. A slot of another kind
        // adds 90, so the next slot is tried about 10 ticks later. For example, 100 becomes 190,
        // then 191 at the end of the tick, and reaches 200 nine calls later.
        if(frameCounter % 100 == 0 && (index = (frameCounter / 100) % 3) < levels.size()) {
            RemotePlayer sel;
            if((sel = (RemotePlayer)levels.get(index)).kind == 1)
                sel.pendingMessage = new StringBuffer(String.valueOf(GameTextTable.hourUnit)).append(" ").append(MathUtils.formatMinutes((int)sel.animTicks)).toString();
            else
            if(sel.kind == 2)
                sel.pendingMessage = new StringBuffer(String.valueOf(GameTextTable.minuteUnit)).append(" ").append(MathUtils.formatMinutes((int)sel.animTicks)).toString();
            else
                frameCounter += 90;
        }
        // Per-entry state machine: 0 idle loop, 2 pick animation, 1 walk to the mount, 5 jump.
        for(int j = 0; j < levels.size(); j++) {
            RemotePlayer sel;
            Creature4 actor;
            (actor = sel = (RemotePlayer)levels.get(j)).prevY = sel.posY;
            actor.tickSpeech(14);
            actor.updateFacing();
            actor.frameIndex++;
            if(actor.state == 0)
            {
                if(actor.frameIndex > actor.idleFrameList.length - 1)
                    actor.frameIndex = 0;
                actor.frame = actor.idleFrameList[actor.frameIndex];
            } else
            if(actor.state == 2)
            {
                // When the pick animation ends, the entry starts walking to 10 px left of the
                // mount and 24 px below it.
                if(actor.frameIndex > idleFrames.length - 1)
                {
                    actor.frameIndex = 0;
                    actor.state = 1;
                    actor.targetX = marker.posX - 10;
                    actor.targetY = marker.posY + 24;
                    // In phase 2 the finished animation presses `startButton`, which sends the
                    // enter packet through action 0.
                    if(state == 2)
                        startButton.activate();
                } else
                {
                    actor.frame = idleFrames[actor.frameIndex];
                }
            } else
            if(actor.state == 1)
            {
                // Frames wrap at the end of `walkFrames`.
                if(actor.frameIndex > actor.walkFrames.length - 1)
                    actor.frameIndex = 0;
                actor.frame = actor.walkFrames[actor.frameIndex];
                actor.posX += actor.velX;
                actor.posY += actor.velY;
                // Within 12 px of the target the walk ends and a jump starts. The jump velocity is
                // a sixth of the remaining gap, so the five jump ticks cover about five sixths of
                // it.
                if(Creature4.distance(actor.posX, actor.posY, actor.targetX, actor.targetY) < 12)
                {
                    actor.velX = 0;
                    actor.velY = 0;
                    actor.state = 5;
                    if(state == 1)
                    {
                        actor.velX = (marker.posX - 10 - actor.posX) / 6;
                        actor.velY = (marker.posY - actor.posY) / 6;
                    } else
                    {
                        actor.velX = (marker.posX - 10 - actor.posX) / 6;
                        actor.velY = (marker.posY - 2 - actor.posY) / 6;
                    }
                    actor.frameIndex = 0;
                    actor.facing = 2;
                    actor.moveDir = 2;
                } else
                {
                    actor.chooseMove();
                }
            } else
            if(actor.state == 5)
            {
                actor.posX += actor.velX;
                actor.posY += actor.velY;
                actor.frame = 60;
                // `frameIndex` is incremented before this check, so the altitudes run 10, 12, 12,
                // 7, 2 and the entry lands on the fifth tick.
                if(actor.frameIndex < 2)
                    actor.altitude = (actor.frameIndex + 1) * 5;
                else
                if(actor.frameIndex == 2 || actor.frameIndex == 3)
                    actor.altitude = 12;
                else
                if(actor.altitude > 3)
                    actor.altitude = 12 - (actor.frameIndex - 3) * 5;
                if(actor.frameIndex == 5)
                {
                    actor.altitude = 0;
                    actor.state = 0;
                    actor.velX = 0;
                    actor.velY = 0;
                    // In phase 1 the entry lands on the mount, which is hidden and drawn through
                    // the entry instead; otherwise it stands 30 px left of the mount.
                    if(state == 1)
                    {
                        actor.posX = marker.posX - 10;
                        actor.posY = marker.posY;
                        marker.visible5 = false;
                        actor.mount = marker;
                        if(levels.size() > 1)
                            actor.pendingMessage = GameTextTable.chooseCompanionMessage;
                    } else
                    {
                        actor.posX = marker.posX - 30;
                        actor.posY = marker.posY - 2;
                    }
                    // With a single entry there is no second pick, so landing sends the enter
                    // packet itself.
                    if(levels.size() == 1)
                    {
                        PacketSender3.getInstance().sendShortByteShort(chosenCode, (byte)0, actor.id);
                        PacketSender3.getInstance().sendByte((byte)3);
                        MainCanvas.showPrompt(GameTextTable.waitMessage, false);
                    }
                    // Ends the whole loop, so entries after this one are not animated on the tick
                    // a jump lands.
                    break;
                }
            }
        }
        frameCounter++;
        // In phase 1 the selection steps forward one per tick until it leaves the chosen slot and
        // lies on an existing entry.
        if(state == 1 && levels.size() > 1 && (selectedIndex < 0 || selectedIndex >= levels.size() || selectedIndex == chosenIndex))
            selectedIndex++;
    }

    /**
     * Key navigation, ignored in phase 2. Group 0 cycles the selection 0→1→2→0 and group 2 cycles
     * it 0→2→1→0.
     */
    public final void activateCurrent()
    {
        if(state == 2)
            return;
        // In phase 1 with the chosen entry in slot 1, the only move allowed is 2→0, so slot 1 is
        // never selected. With one entry, moving is allowed only from slot 0.
        if(MainCanvas.isGroupPressed(0))
        {
            if(state == 1 && chosenIndex == 1)
            {
                if(selectedIndex == 2)
                    selectedIndex = 0;
            } else
            if(selectedIndex == 0 || levels.size() > 1)
                if(selectedIndex == 0)
                    selectedIndex = 1;
                else
                if(selectedIndex == 1)
                    selectedIndex = 2;
                else
                if(selectedIndex == 2)
                    selectedIndex = 0;
            MainCanvas.clearGroup(0);
        } else
        if(MainCanvas.isGroupPressed(2))
        {
            if(state == 1 && chosenIndex == 0)
            {
                if(selectedIndex == 1)
                    selectedIndex = 2;
            } else
            if(selectedIndex == 1 || levels.size() > 1)
                if(selectedIndex == 0)
                    selectedIndex = 2;
                else
                if(selectedIndex == 1)
                    selectedIndex = 0;
                else
                if(selectedIndex == 2)
                    selectedIndex = 1;
            MainCanvas.clearGroup(2);
        }
        // In delete mode the selection is limited to filled slots; otherwise the first empty slots
        // can also be selected.
        if(isPicking)
            selectedIndex = InterfaceDrawer.clamp(selectedIndex, levels.size() - 1, true);
        else
            selectedIndex = InterfaceDrawer.clamp(selectedIndex, 2, true);
        super.activateCurrent();
    }

    /**
     * Pointer handling, ignored in phase 2; at most one slot takes a click, and the click is then
     * consumed.
     */
    public final void updateWidgets()
    {
        if(state == 2)
            return;
        if(MainCanvas.pointerClicked)
        {
            for(int k = 0; k < slotPositions.length; k++)
                if(MainCanvas.pointerIn(slotPositions[k][0] - buttonWidth / 2, slotPositions[k][1] - buttonHeight + 10, buttonWidth, buttonHeight))
                {
                    // In delete mode only filled slots react, through `helpButton`. Otherwise `k
                    // <= size` also accepts the first empty slot; for example, with one entry,
                    // slots 0 and 1 respond and slot 2 does not.
                    if(isPicking)
                    {
                        if(k < levels.size())
                        {
                            selectedIndex = k;
                            helpButton.activate();
                        }
                    } else
                    if(k <= levels.size())
                    {
                        selectedIndex = k;
                        startButton.activate();
                    }
                    MainCanvas.pointerClicked = false;
                    break;
                }

        }
        for(int i = 0; i < buttons.size(); i++)
            ((ButtonWidget)buttons.get(i)).updateInput();

        super.updateWidgets();
    }

    /**
     * Rebuilds `buttons` and the three soft-key slots from `isPicking` and `state`, so it must be
     * called after either changes.
     */
    private void updateButtons()
    {
        buttons.clear();
        // In delete mode the action-0 button becomes back, and with a pointer each entry gets a
        // delete button 92 px above it that carries its index.
        if(isPicking)
        {
            if(MainCanvas.shouldShowSoftKeys())
            {
                helpButton = new ButtonWidget(GameTextTable.deleteCharacterLabel, 2, this);
                otherImages = helpButton;
            }
            startButton = new ButtonWidget(GameTextTable.backLabel, 0, this);
            startButton = InterfaceDrawer.positionWidget(startButton, 2);
            fireImages = startButton;
            moveImages = backButton;
            if(MainCanvas.hasPointerEvents)
                for(int i = 0; i < levels.size(); i++)
                {
                    RemotePlayer sel = (RemotePlayer)levels.get(i);
                    ButtonWidget slotButton;
                    (slotButton = new ButtonWidget(GameTextTable.deleteLabel, 4, i, this)).configure(sel.posX, sel.posY - 92, null, slotButton.label);
                    slotButton.shrink = 3;
                    buttons.add(slotButton);
                }
        } else
        if(state == 0)
        {
            startButton = new ButtonWidget(GameTextTable.selectLabel, 0, this);
            if(MainCanvas.shouldShowSoftKeys())
                otherImages = startButton;
        } else
        if(state == 1)
        {
            // With one entry there is no companion to choose, so all soft keys are removed.
            if(levels.size() > 1)
            {
                startButton = new ButtonWidget(GameTextTable.chooseSupportLabel, 0, this);
                if(MainCanvas.shouldShowSoftKeys())
                    otherImages = startButton;
                moveImages = null;
                fireImages = confirmButton;
            } else
            {
                otherImages = null;
                moveImages = null;
                fireImages = null;
            }
        } else
        if(state == 2)
        {
            otherImages = null;
            moveImages = null;
            fireImages = null;
        }
    }

    /**
     * Drops the entry list; after this, `levels` is null, so `initStatics` must run before the
     * screen is used again.
     */
    public static void clears()
    {
        levels = null;
        chosenIndex = 0;
        chosenCode = 0;
        isPicking = false;
        bounceStep = 0;
        bounceUp = false;
    }

    /**
     * Starts with an empty list, no chosen entry (-1) and the indicator bouncing upward.
     */
    public static void initStatics()
    {
        levels = new ObjectList((byte)0);
        chosenIndex = -1;
        chosenCode = 0;
        isPicking = false;
        bounceStep = 0;
        bounceUp = true;
    }

    public static void cinitclone()
    {
        ClassRegistry.load(42);
        initStatics();
    }

    /**
     * Runs once on class load, registering the class and then setting up the statics.
     */
    static 
    {
        Static.regClass(99);
        cinitclone();
    }
}
