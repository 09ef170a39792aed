/*
 * Runs a screen where up to three units stand on fixed slots and one is picked. The picked unit is
 * animated walking and jumping toward a shared goal creature, and the choice is sent through
 * PacketSender2. enter lays out the slots and buttons, reset advances the animation and speech
 * timers by one step, and drawPanel paints the scene. activateSlot and updateSlots turn key and
 * pointer input into MenuItem actions that arrive in onRelease. The static units list, firstSlot,
 * firstUnitId, partyMode and arrow state are shared by all instances and set up again by
 * resetState.
 */
package game19;

public final class PartyScreen extends MenuScreen
{
    /**
     * Slot index 0 to 2 that keys and the pointer move; it can sit one past the last unit, where
     * onRelease action 0 opens ChapterMenu instead of picking a unit.
     */
    private int selectedIndex;

    /**
     * RemotePlayer entries shown on the slots; entry i is placed at slotPositions[i] in enter, so
     * there must be at most three entries.
     */
    public static ObjectList units;

    private MenuItem leftButton;
    private MenuItem cancelButton;
    private MenuItem confirmButton;
    private MenuItem backButton;

    /**
     * Slot of the unit picked in phase 0, or -1 after resetState when none has been picked.
     */
    public static byte firstSlot;

    /**
     * Id of that picked unit; it is the first value of every sendShortByteShort call in this
     * class.
     */
    private static short firstUnitId;

    /**
     * When true, slots get per-unit action-4 items instead of empty-slot placeholders, and action
     * 0 only leaves this mode.
     */
    private static boolean partyMode;

    /**
     * Counts reset calls since enter; every 100 counts it drives the countdown speech of one slot.
     */
    private int tick = 0;

    private ObjectList buttons = new ObjectList((byte)0);

    /**
     * Selection step: 0 until a unit is picked in onRelease, then 2, at which point activateSlot
     * and updateSlots ignore input.
     */
    private byte phase = 0;

    /**
     * Frames played while a picked unit is in state 2; reset moves it to state 1 once stateTicks
     * passes the 15th entry.
     */
    private int[] walkFrames = new int[]{
        8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10
    };

    /**
     * Creature the picked unit walks to and jumps toward; its x is four sevenths of the screen
     * width, e.g. 240 wide gives 240 / 7 = 34, shifted left twice to 136.
     */
    private Creature goal = null;

    /**
     * Three x,y anchors filled in enter: slot 0 centred and 50 above the bottom, slots 1 and 2
     * sixty pixels to either side and 40 above the bottom.
     */
    private int[][] slotPositions;

    /**
     * Current frame of a multi-frame selection arrow, stepping between 0 and its last frame.
     */
    private static int arrowOffset;

    /**
     * Direction of that stepping; true counts up.
     */
    private static boolean arrowUp;

    static
    {
        // Registration and config loading run once, when the class is first loaded, before
        // resetState sets the static fields.
        Static.regClass(99);
        cinitclone();
    }

    /**
     * Pointer hit box for a slot: 40 wide centred on the slot x, and 80 tall, from 70 above the
     * slot y to 10 below it.
     */
    private int buttonWidth = 40;
    private int buttonHeight = 80;
    /**
     * bobStep moves bobOffset by 4 in each reset; bobOffset / 10 shifts the goal, and any unit
     * mounted on it, by up to 5 pixels.
     */
    private int bobStep;
    private int bobOffset;

    public PartyScreen()
    {
        this.bobStep = 4;
        // The goal is created once per instance; enter only makes it visible again.
        this.goal = new Creature((short)0, MainCanvas.screenWidth / 7 << 2, MainCanvas.screenHeight - 105, (byte)2);
    }

    public static void resetState()
    {
        // Initial state: an empty list, no picked slot (-1), party mode off, and the arrow
        // counting up from frame 0.
        units = new ObjectList((byte)0); firstSlot = -1; firstUnitId = 0; partyMode = false; arrowOffset = 0; arrowUp = true;
    }

    public static void cinitclone()
    {
        ConfigLoader.load(42);
        resetState();
    }

    public static PartyScreen getInstance()
    {
        // The single instance is kept in GameMain.ticker, so it is created on the first call and
        // reused afterwards.
        if (GameMain.ticker == null)
        {
            GameMain.ticker = new PartyScreen();
        }

        return GameMain.ticker;
    }

    @Override
    public final void resetMode()
    {
        GameMain.extraOffset = 2;
    }

    @Override
    public final void onRelease(int action, int value)
    {
        Object selected;
        // Action codes match the MenuItem numbers built here: 0 leftButton, 1 cancelButton, 2
        // confirmButton, 3 the confirmation's Ok item, 4 per-unit items with the slot as value,
        // and 5 backButton.
        switch (action)
        {
        case 0:
            // In party mode, action 0 comes from the back item, so it only leaves the mode and
            // restores the normal buttons.
            if (PartyScreen.partyMode)
            {
                PartyScreen.partyMode = false;
                this.rebuildButtons();
                break;
            }

            // A selection past the last unit is an empty slot, so it goes to ChapterMenu rather
            // than indexing units.
            if (this.selectedIndex > units.size() - 1)
            {
                ChapterMenu.getInstance().enterFrom(this);

                break;
            }

            selected = (RemotePlayer)units.get(this.selectedIndex);

            // A unit of kind 1 is not picked; its id is sent with code 1 and the phase stays
            // unchanged.
            if (((RemotePlayer)selected).kind == 1)
            {
                PacketSender2.getInstance().sendByteShort((byte)1, ((RemotePlayer)selected).id);
            }
            else if (this.phase == 0)
            {
                // Records the pick and starts its state 2 animation, which reset later turns into
                // a walk to the goal; phase goes straight to 2, which blocks further slot input.
                PartyScreen.firstSlot = (byte)this.selectedIndex;
                PartyScreen.firstUnitId = ((RemotePlayer)selected).id;
                ((RemotePlayer)selected).state = 2;
                ((RemotePlayer)selected).stateTicks = 0;
                this.phase = 2;
                this.rebuildButtons();
            }
            else if (this.phase == 1)
            {
                // The unit already picked cannot be chosen again as the second one.
                if (((RemotePlayer)selected).id != PartyScreen.firstUnitId)
                {
                    ((RemotePlayer)selected).state = 2;
                    ((RemotePlayer)selected).stateTicks = 0;
                    this.phase = 2;
                    ((RemotePlayer)selected).pendingMessage = GameStrings.supportMessage;
                }
            }
            else if (this.phase == 2)
            {
                // Sends the first and the current unit ids with code 1, then tag 3, and saves the
                // world screen's selected and hovered keys.
                PacketSender2.getInstance().sendShortByteShort(PartyScreen.firstUnitId, (byte)1, ((RemotePlayer)selected).id);
                PacketSender2.getInstance().sendByteTagged((byte)3);
                GameMain.showNotice(GameStrings.pleaseWaitMessage, false);
                SelectionStore.save(GameMain.worldScreen.selectedEntity.getKey(), GameMain.worldScreen.hoveredEntity.getKey());
            }

            break;

        case 1:
            GameMain.worldScreen.resetFrameState();

            break;

        case 2:
            if (PartyScreen.partyMode)
            {
                // Without a pointer there are no per-unit items, so this key sends the request for
                // the selected slot directly.
                if (!GameMain.hasPointer)
                {
                    this.onRelease(4, this.selectedIndex);
                }

                break;
            }

            // Party mode is entered only through this confirmation, whose Ok item comes back here
            // as action 3.
            GameMain.showConfirm(GameStrings.switchDeleteModeMessage, new MenuItem("Ok", 3, this), true);

            break;

        case 3:
            PartyScreen.partyMode = true;
            this.rebuildButtons();
            GameMain.clearScreens();

            break;

        case 4:
            this.selectedIndex = value;

            // Negative or too-large values, e.g. 2 with two units, reach the early return instead.
            if (this.selectedIndex >= 0 && this.selectedIndex < units.size())
            {
                selected = (RemotePlayer)units.get(this.selectedIndex);

                PacketSender2.getInstance().sendByteShort((byte)0, ((RemotePlayer)selected).id);

                GameMain.showNotice(GameStrings.pleaseWaitMessage, true);

                break;
            }

            // an out-of-range slot is ignored without passing the action on
            return;

        case 5:
            // Sends the first unit id with code 0 and a zero second id, followed by the same tag 3
            // and key save as the phase 2 pick.
            PacketSender2.getInstance().sendShortByteShort(PartyScreen.firstUnitId, (byte)0, (short)0);
            PacketSender2.getInstance().sendByteTagged((byte)3);
            SelectionStore.save(GameMain.worldScreen.selectedEntity.getKey(), GameMain.worldScreen.hoveredEntity.getKey());
        }

        // Every action except an out-of-range action 4 is also passed on to MenuScreen.
        super.onRelease(action, value);
    }

    @Override
    public final void enter()
    {
        // All soft keys are cleared so that rebuildButtons below sets only the ones the current
        // mode uses.
        super.centerKey = null;
        super.leftKey = null;
        super.rightKey = null;
        super.extraKey = null;
        this.phase = 0;
        PartyScreen.partyMode = false;
        this.tick = 0;
        byte slotCount = 3;
        this.slotPositions = new int[slotCount][2];
        this.slotPositions[0][0] = MainCanvas.centerX;
        this.slotPositions[0][1] = MainCanvas.screenHeight - 50;
        this.slotPositions[1][0] = MainCanvas.centerX - 60;
        this.slotPositions[1][1] = MainCanvas.screenHeight - 40;
        this.slotPositions[2][0] = MainCanvas.centerX + 60;
        this.slotPositions[2][1] = MainCanvas.screenHeight - 40;
        this.leftButton = new MenuItem(GameStrings.selectLabel, 0, this);
        this.cancelButton = new MenuItem(GameStrings.exitLabel, 1, this);
        // positionSlot returns the item to keep, so each result replaces the field.
        this.cancelButton = UiRenderer.positionSlot(this.cancelButton, 1);
        this.backButton = new MenuItem(GameStrings.enterGameLabel, 5, this);
        this.backButton = UiRenderer.positionSlot(this.backButton, 0);

        // Without a pointer, the back button is moved to slot 2 instead.
        if (!GameMain.hasPointer)
        {
            this.backButton = UiRenderer.positionSlot(this.backButton, 2);
        }

        this.confirmButton = new MenuItem(GameStrings.deleteCharLabel, 2, this);
        this.confirmButton = UiRenderer.positionSlot(this.confirmButton, 2);
        this.rebuildButtons();

        // Units snap to their slot anchors; a fourth entry would index past slotPositions.
        for (int i = 0; i < units.size(); ++i)
        {
            ((RemotePlayer)units.get(i)).x = this.slotPositions[i][0];
            ((RemotePlayer)units.get(i)).y = this.slotPositions[i][1];
        }

        GameView.localPlayer = null;

        if (GameMain.sceneAnimation == null)
        {
            GameMain.sceneAnimation = new Animation();
        }

        // The scene animation keeps its state when arriving from the world screen or ChapterMenu,
        // and is cleared when arriving from anywhere else.
        if (GameMain.mainScreen != GameMain.worldScreen && GameMain.mainScreen != ChapterMenu.getInstance())
        {
            GameMain.sceneAnimation.clear();
        }

        // selectedIndex is reset only when coming from the world screen; other ways in keep the
        // last selection.
        if (GameMain.mainScreen == GameMain.worldScreen)
        {
            this.selectedIndex = 0;
        }

        this.goal.visible = true;

        // A nonzero PlayState.selectedSlot is cleared together with a loader reset.
        if (PlayState.selectedSlot != 0)
        {
            PlayState.selectedSlot = 0;
            Loader.resetLoader();
        }

        super.enter();
        GameMain.resetInput();
    }

    @Override
    public final void drawPanel(ScreenGraphics graphics)
    {
        // Exceptions from the background animation layers are swallowed so that the rest of the
        // panel still draws.
        try
        {
            if (GameMain.sceneAnimation != null)
            {
                GameMain.sceneAnimation.drawBehind(graphics);
                GameMain.sceneAnimation.drawEffects(graphics);
            }
        }
        catch (Exception e)
        {
        }

        Background.drawScene(graphics, MainCanvas.centerX);

        MenuItem button;

        for (int i = 0; i < this.buttons.size(); ++i)
        {
            button = (MenuItem)this.buttons.get(i);
            button.drawAt(graphics, button.posX, button.posY);
        }

        if (this.goal.visible)
        {
            this.goal.paintEffects(graphics);
            this.goal.paintFrames(graphics);
            this.goal.paintLabel(graphics, GameMain.animationTick);
        }

        // Visits all three slots: occupied ones draw their unit, empty ones draw a placeholder
        // outside party mode, and the selected one gets a marker when virtual keys are used.
        for (int i = 0; i < 3; ++i)
        {
            Character character;

            if (i < units.size())
            {
                character = (RemotePlayer)units.get(i);
                character.drawAt(graphics, character.x);

                // A jumping unit is raised by jumpHeight; a mounted one instead follows the goal's
                // bob.
                int y = character.y - character.jumpHeight;

                if (character.mount != null)
                {
                    character.mount.paintEffects(graphics);
                    character.mount.paintFrames(graphics);
                    y = character.y - this.bobOffset / 10;
                }

                character.drawCharacter(graphics, character.x, y, character.facing, character.frame);

                if (character.mount != null)
                {
                    character.mount.paintLabel(graphics, GameMain.animationTick);
                }
            }
            else if (!PartyScreen.partyMode)
            {
                graphics.drawImage(Character.sheet, this.slotPositions[i][0] + 1, this.slotPositions[i][1], 3);

                // The third slot's label shows only when two units exist; with one unit, slot 1
                // gets the label but slot 2 gets only the bare image.
                if (i < 2 || units.size() > 1)
                {
                    UiRenderer.drawBorderedBox(graphics, this.slotPositions[i][0] - 18, this.slotPositions[i][1] - 32, 36, 16, (byte)1, 4);
                    Fonts.small.drawText(graphics, GameStrings.createLabel, this.slotPositions[i][0], this.slotPositions[i][1] - 30, 2);
                }
            }

            if (i == this.selectedIndex && GameMain.usesVirtualKeys())
            {
                if (PartyScreen.partyMode)
                {
                    graphics.drawImage(UiRenderer.selectionMarker, this.slotPositions[i][0], this.slotPositions[i][1] - 52, 3);
                }
                else
                {
                    int x = this.slotPositions[i][0];
                    int y = this.slotPositions[i][1] - 52;
                    ScreenGraphics g = graphics;
                    int startX = x;

                    // A single-frame arrow bobs by frameCounter % 5 pixels, 0 to 4; a multi-frame
                    // one moves its frame index back and forth instead.
                    if (UiRenderer.selectionArrow.frameCount == 1)
                    {
                        g.drawImage(UiRenderer.selectionArrow.image, startX, y - GameMain.frameCounter % 5, 3);
                    }
                    else
                    {
                        // The frame index changes every third frame and reverses at 0 and at
                        // frameCount - 1, e.g. 4 frames give 0,1,2,3,2,1,0; the state is static,
                        // so it carries over between visits.
                        if (PartyScreen.arrowUp)
                        {
                            if (GameMain.frameCounter % 3 == 0)
                            {
                                ++PartyScreen.arrowOffset;
                            }

                            if (PartyScreen.arrowOffset >= UiRenderer.selectionArrow.frameCount - 1)
                            {
                                PartyScreen.arrowUp = false;
                            }
                        }
                        else
                        {
                            if (GameMain.frameCounter % 3 == 0)
                            {
                                --PartyScreen.arrowOffset;
                            }

                            if (PartyScreen.arrowOffset <= 0)
                            {
                                PartyScreen.arrowUp = true;
                            }
                        }

                        UiRenderer.selectionArrow.drawFrame(PartyScreen.arrowOffset, startX, y - 3, 0, 3, g);
                    }
                }
            }
        }

        if (GameMain.sceneAnimation != null)
        {
            GameMain.sceneAnimation.drawFront(graphics);
        }

        Character character;

        for (int i = 0; i < units.size(); ++i)
        {
            if (i < units.size())
            {
                character = (RemotePlayer)units.get(i);
                // Colour code is 6 for kind 1, 3 for kind 2 and 0 otherwise; it is used for both
                // the status icon and the level text.
                int statusType = 0;

                if (character.kind == 1)
                {
                    statusType = 6;
                }
                else if (character.kind == 2)
                {
                    statusType = 3;
                }

                character.drawStatus(graphics, (byte)statusType, -1);

                // The level text sits 28 pixels above the unit's head and rises with its jump.
                UiRenderer.drawColoredText(graphics,
                               new StringBuffer(String.valueOf(GameStrings.levelLabel)).append(" ").append(character.levelNumber).toString(),
                               character.x,
                               character.y - character.jumpHeight - character.hitHeight - 28, 2, (byte)statusType);

                if (character.speechBubble != null)
                {
                    character.speechBubble.draw(graphics);
                }
            }
        }

        if (super.rightKey != null)
        {
            super.rightKey.drawAt(graphics, super.rightKey.posX, super.rightKey.posY);
        }
    }

    @Override
    public final void reset()
    {
        Background.setScene(Background.partyScene);

        // Sorting sets the list order that selectedIndex and the 100-tick speech cycle index into.
        if (units.size() > 1)
        {
            MathUtil.sortUnits(units);
        }

        this.goal.relocate(MainCanvas.screenWidth / 7 << 2, MainCanvas.screenHeight - 105, this.bobOffset / 10, (byte)this.goal.moveMode);

        // About one call in 40 picks a random direction; the limits below can override it.
        if (MathUtil.randomBelow(40) == 0)
        {
            if (MathUtil.randomBelow(2) == 0)
            {
                this.bobStep = 4;
            }
            else
            {
                this.bobStep = -4;
            }
        }

        // The direction flips above 0 or below -50, so starting from 0 in steps of 4 the offset
        // stays within -52 to 4; at -52 the step flips to +4, giving -48.
        if (this.bobOffset > 0 && this.bobStep > 0)
        {
            this.bobStep = -4;
        }
        else if (this.bobOffset < -50 && this.bobStep < 0)
        {
            this.bobStep = 4;
        }

        this.bobOffset += this.bobStep;

        if (GameMain.sceneAnimation != null)
        {
            GameMain.sceneAnimation.advance();
        }

        int idx;

        Character character;

        // Every 100 ticks, slot tick / 100 % 3 gets a countdown message if its unit is of kind 1
        // or 2; for any other unit 90 is added, so the next slot is tried 10 ticks later. E.g.
        // tick 100 checks slot 1, a normal unit there lifts tick to 190, and tick 200 checks slot
        // 2.
        if (this.tick % 100 == 0 && (idx = this.tick / 100 % 3) < units.size())
        {
            character = (RemotePlayer)units.get(idx);

            if (character.kind == 1)
            {
                character.pendingMessage = new StringBuffer(String.valueOf(GameStrings.charDeletedAfterMessage)).append(" ").append(MathUtil.formatMinutes((int)character.minutesLeft)).toString();
            }
            else if (character.kind == 2)
            {
                character.pendingMessage = new StringBuffer(String.valueOf(GameStrings.charLockedMessage)).append(" ").append(MathUtil.formatMinutes((int)character.minutesLeft)).toString();
            }
            else
            {
                this.tick += 90;
            }
        }

        for (int i = 0; i < units.size(); ++i)
        {
            character = (RemotePlayer)units.get(i);
            character.prevY = character.y;
            character.findOwner(14);
            character.updateFacing();
            // stateTicks is raised before each state reads it, so a state entered with 0 is first
            // read at 1.
            character.stateTicks++;

            if (character.state == 0)
            {
                if (character.stateTicks > character.standFrames.length - 1)
                {
                    character.stateTicks = 0;
                }

                character.frame = character.standFrames[character.stateTicks];
            }
            else if (character.state == 2)
            {
                // After the 15 walkFrames, the unit starts walking to a point 10 left of and 24
                // below the goal.
                if (character.stateTicks > this.walkFrames.length - 1)
                {
                    character.stateTicks = 0;
                    character.state = 1;
                    character.targetX = this.goal.x - 10;
                    character.targetY = this.goal.y + 24;

                    if (this.phase == 2)
                    {
                        this.leftButton.activate();
                    }
                }
                else
                {
                    character.frame = this.walkFrames[character.stateTicks];
                }
            }
            else if (character.state == 1)
            {
                if (character.stateTicks > character.walkFrames.length - 1)
                {
                    character.stateTicks = 0;
                }

                character.frame = character.walkFrames[character.stateTicks];
                character.x += character.dx;
                character.y += character.dy;

                // Within 12 pixels of the target the walk ends and a jump begins, covering a sixth
                // of the remaining gap per tick toward the goal, aiming 2 higher outside phase 1.
                if (Character.distance(character.x, character.y, character.targetX, character.targetY) < 12)
                {
                    character.dx = 0;
                    character.dy = 0;
                    character.state = 5;

                    if (this.phase == 1)
                    {
                        character.dx = (this.goal.x - 10 - character.x) / 6;
                        character.dy = (this.goal.y - character.y) / 6;
                    }
                    else
                    {
                        character.dx = (this.goal.x - 10 - character.x) / 6;
                        character.dy = (this.goal.y - 2 - character.y) / 6;
                    }

                    character.stateTicks = 0;
                    character.facing = 2;
                    character.moveMode = 2;
                }
                else
                {
                    character.stepTowardTarget();
                }
            }

            else if (character.state == 5)
            {
                character.x += character.dx;
                character.y += character.dy;
                character.frame = 60;

                // Jump height per tick is 10, 12, 12, 7, then 2, before landing at tick 5 sets it
                // to 0.
                if (character.stateTicks < 2)
                {
                    character.jumpHeight = (character.stateTicks + 1) * 5;
                }
                else if (character.stateTicks != 2 && character.stateTicks != 3)
                {
                    if (character.jumpHeight > 3)
                    {
                        character.jumpHeight = 12 - (character.stateTicks - 3) * 5;
                    }
                }
                else
                {
                    character.jumpHeight = 12;
                }

                // Five ticks cover five sixths of the gap, so landing snaps the unit to its final
                // spot.
                if (character.stateTicks == 5)
                {
                    character.jumpHeight = 0;
                    character.state = 0;
                    character.dx = 0;
                    character.dy = 0;

                    if (this.phase == 1)
                    {
                        character.x = this.goal.x - 10;
                        character.y = this.goal.y;
                        this.goal.visible = false;
                        character.mount = this.goal;

                        if (units.size() > 1)
                        {
                            character.pendingMessage = GameStrings.chooseFriendMessage;
                        }
                    }
                    else
                    {
                        character.x = this.goal.x - 30;
                        character.y = this.goal.y - 2;
                    }

                    // With a single unit there is no second choice, so landing sends the first
                    // unit id with code 0 and this unit's id right away.
                    if (units.size() == 1)
                    {
                        PacketSender2.getInstance().sendShortByteShort(PartyScreen.firstUnitId, (byte)0, character.id);
                        PacketSender2.getInstance().sendByteTagged((byte)3);
                        GameMain.showNotice(GameStrings.pleaseWaitMessage, false);
                    }

                    // break leaves the unit loop, so any later units miss this update.
                    break;
                }
            }
        }

        ++this.tick;

        // In phase 1 the selection moves one slot per call until it rests on a valid slot other
        // than firstSlot.
        if (this.phase == 1 && units.size() > 1 && (this.selectedIndex < 0 || this.selectedIndex >= units.size() || this.selectedIndex == PartyScreen.firstSlot))
        {
            ++this.selectedIndex;
        }
    }

    @Override
    public final void activateSlot()
    {
        if (this.phase == 2)
        {
            return;
        }

        // Action 0 cycles 0,1,2,0 and action 2 cycles 0,2,1,0; with at most one unit they move
        // only from slot 0 and slot 1 respectively, e.g. action 0 takes slot 0 to 1 and then
        // stops.
        if (GameMain.isActionDown(0))
        {
            if (this.phase == 1 && PartyScreen.firstSlot == 1)
            {
                if (this.selectedIndex == 2)
                {
                    this.selectedIndex = 0;
                }
            }
            else if (this.selectedIndex == 0 || units.size() > 1)
            {
                if (this.selectedIndex == 0)
                {
                    this.selectedIndex = 1;
                }
                else if (this.selectedIndex == 1)
                {
                    this.selectedIndex = 2;
                }
                else if (this.selectedIndex == 2)
                {
                    this.selectedIndex = 0;
                }
            }

            GameMain.clearAction(0);
        }
        else if (GameMain.isActionDown(2))
        {
            if (this.phase == 1 && PartyScreen.firstSlot == 0)
            {
                if (this.selectedIndex == 1)
                {
                    this.selectedIndex = 2;
                }
            }
            else if (this.selectedIndex == 1 || units.size() > 1)
            {
                if (this.selectedIndex == 0)
                {
                    this.selectedIndex = 2;
                }
                else if (this.selectedIndex == 1)
                {
                    this.selectedIndex = 0;
                }
                else if (this.selectedIndex == 2)
                {
                    this.selectedIndex = 1;
                }
            }

            GameMain.clearAction(2);
        }

        // Party mode limits the range to existing units; otherwise all three slots, empty ones
        // included, can be selected.
        if (PartyScreen.partyMode)
        {
            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, units.size() - 1, true);
        }
        else
        {
            this.selectedIndex = UiRenderer.clampIndex(this.selectedIndex, 2, true);
        }

        super.activateSlot();
    }

    @Override
    public final void updateSlots()
    {
        if (this.phase == 2)
        {
            return;
        }

        // A release is tested against each slot's hit box and is consumed only when one of them is
        // hit.
        if (GameMain.pointerReleased)
        {
            for (int i = 0; i < this.slotPositions.length; ++i)
            {
                if (GameMain.isPointerInside(this.slotPositions[i][0] - this.buttonWidth / 2, this.slotPositions[i][1] - this.buttonHeight + 10, this.buttonWidth, this.buttonHeight))
                {
                    if (PartyScreen.partyMode)
                    {
                        if (i < units.size())
                        {
                            this.selectedIndex = i;
                            this.confirmButton.activate();
                        }
                    }
                    else if (i <= units.size())
                    {
                        this.selectedIndex = i;
                        this.leftButton.activate();
                    }

                    GameMain.pointerReleased = false;

                    break;
                }
            }
        }

        MenuItem buttonItem;

        for (int i = 0; i < this.buttons.size(); ++i)
        {
            buttonItem = (MenuItem)this.buttons.get(i);
            buttonItem.updateInput();
        }

        super.updateSlots();
    }

    private void rebuildButtons()
    {
        // The list is rebuilt from scratch; soft keys that are not set below keep their previous
        // values.
        this.buttons.clear();

        if (PartyScreen.partyMode)
        {
            if (GameMain.usesVirtualKeys())
            {
                this.confirmButton = new MenuItem(GameStrings.deleteCharLabel, 2, this);
                super.centerKey = this.confirmButton;
            }

            // In party mode, action 0 acts as back and replaces the select button.
            this.leftButton = new MenuItem(GameStrings.backLabel, 0, this);

            this.leftButton = UiRenderer.positionSlot(this.leftButton, 2);
            super.rightKey = this.leftButton;
            super.leftKey = this.cancelButton;

            if (GameMain.hasPointer)
            {
                MenuItem deleteButton;
                for (int i = 0; i < units.size(); ++i)
                {
                    RemotePlayer character = (RemotePlayer)units.get(i);
                    // Each per-unit item carries its slot as the value read by action 4, and sits
                    // 92 pixels above its unit.
                    deleteButton = new MenuItem(GameStrings.deleteLabel, 4, i, this);
                    deleteButton.setLayout(character.x, character.y - 92, null, deleteButton.label);
                    deleteButton.widthPenalty = 3;
                    this.buttons.add(deleteButton);
                }
            }
        }
        else if (this.phase == 0)
        {
            this.leftButton = new MenuItem(GameStrings.selectLabel, 0, this);

            if (GameMain.usesVirtualKeys())
            {
                super.centerKey = this.leftButton;
            }
        }
        else if (this.phase == 1)
        {
            if (units.size() > 1)
            {
                this.leftButton = new MenuItem(GameStrings.chooseSupportLabel, 0, this);

                if (GameMain.usesVirtualKeys())
                {
                    super.centerKey = this.leftButton;
                }

                super.leftKey = null;
                super.rightKey = this.backButton;
            }
            else
            {
                super.centerKey = null;
                super.leftKey = null;
                super.rightKey = null;
            }
        }

        else if (this.phase == 2)
        {
            super.centerKey = null;
            super.leftKey = null;
            super.rightKey = null;
        }
    }

    public static void clears()
    {
        // Leaves units null, so resetState must run before the screen is entered again; unlike
        // resetState, this sets firstSlot to 0 and arrowUp to false.
        units = null;
        PartyScreen.firstSlot = 0;
        PartyScreen.firstUnitId = 0;
        PartyScreen.partyMode = false;
        PartyScreen.arrowOffset = 0;
        PartyScreen.arrowUp = false;
    }
}
