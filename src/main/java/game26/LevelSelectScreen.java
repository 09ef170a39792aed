/*
 * Runs a character-choice screen with three fixed slots. activate lays out the slot positions and
 * command buttons, update advances each character's animation and movement every frame, and render
 * draws the slots, characters, names and selection arrow. Key and pointer input move the selection
 * or trigger buttons whose command ids come back through onRelease, which sends choose, delete and
 * enter requests through PacketSender2. The public static list levels holds the shown characters,
 * and the phase field together with the static confirming flag decide which buttons refreshButtons
 * installs. activate must run before render, update or handlePointer, because it creates
 * slotPositions and the buttons they use.
 */
package game26;

public final class LevelSelectScreen extends Screen
{
  /**
   * Highlighted slot index, 0 to 2 outside confirm mode. An index at or past levels.size() stands
   * for an empty slot, which command 0 turns into a trip to the menu screen.
   */
  private int selected;

  public static ObjectList levels;

  /**
   * Per slot, [0] is x and [1] is y. Filled in activate, and indexed in step with levels.
   */
  private int[][] slotPositions;

  private ActionButton startButton;
  private ActionButton backButton;

  private ActionButton confirmButton;

  private ActionButton helpButton;


  /**
   * Slot index of the character chosen in phase 0. resetStatics sets it to -1 so that no slot
   * counts as chosen, while clears sets it to 0.
   */
  public static byte lastSelected;
  /**
   * Id of the chosen character, sent as the first argument of every enter request.
   */
  private static short lastLevelId;

  /**
   * True while delete mode is on. It changes which buttons exist, how far the selection may move
   * and whether empty slots are drawn.
   */
  private static boolean confirming;

  /**
   * Counts update calls. Each multiple of 100 picks the slot whose speech text is refreshed.
   */
  private int animTick = 0;

  /**
   * Per-character delete buttons, filled only in confirm mode with pointer events. They are drawn
   * in render and updated in handlePointer.
   */
  private ObjectList buttons = new ObjectList((byte)0);

  private byte phase = 0;


  /**
   * Fifteen-frame one-shot sequence for state 2. Running past its end switches the character to
   * walking.
   */
  private int[] idleFrames = { 8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10 };

  /**
   * Because / binds tighter than <<, x is (screenWidth / 7) * 4, e.g. 136 for a width of 240.
   * Walking characters head for this companion.
   */
  private Companion cursor = new Companion((short)0, LoopCanvas.screenWidth / 7 << 2, LoopCanvas.screenHeight - 105, (byte)2);

  /**
   * Frame index and direction of a multi-frame selection arrow. They are static, so the ping-pong
   * position survives a new instance.
   */
  private static int pulseOffset;
  private static boolean pulseRising;

  /**
   * Pointer hit box per slot: 40 wide centred on the slot x, and running from 70 above to 10 below
   * the slot y.
   */
  private int hitWidth = 40;
  private int hitHeight = 80;

  /**
   * bobOffset wanders in steps of 4 between -52 and 4, so bobOffset / 10 (truncated) stays between
   * -5 and 0. That value gives the height of the cursor and of any character carrying it.
   */
  private int bobStep = 4;
  private int bobOffset;


  /**
   * Puts the statics back to a fresh state: an empty list, no chosen slot, and the arrow rising
   * from frame 0.
   */
  public static void resetStatics()
  {
    levels = new ObjectList((byte)0);
    lastSelected = -1;
    lastLevelId = 0;
    confirming = false;
    pulseOffset = 0;
    pulseRising = true;
  }

  static
  {
    // Class initialisation ends in resetStatics through cinitclone, so levels is never null before
    // first use.
    Static.regClass(99);
    cinitclone();
  }

  /**
   * Public so the static state can be rebuilt again after clears.
   */
  public static void cinitclone() {
    Loader.addValue(42);


    resetStatics();
  }


  /**
   * Lazily creates the single instance, which is kept in PirateGame.levelSelectScreen.
   */
  public static LevelSelectScreen getInstance()
  {
    if (PirateGame.levelSelectScreen == null) {
      PirateGame.levelSelectScreen = new LevelSelectScreen();
    }

    return PirateGame.levelSelectScreen;
  }

  public void setNextScreen()
  {
    PirateGame.nextScreenState = 2;
  }

  /**
   * Dispatches the command ids of the buttons built here: 0 choose or cancel, 1 exit, 2 delete, 3
   * dialog Ok, 4 per-slot delete, 5 enter game. super.onRelease runs afterwards, except when
   * command 4 returns early on a bad index.
   */
  public void onRelease(int commandId, int itemIndex)
  {
    switch (commandId) {
    case 3:

      // The Ok of the delete question lands here. Entering confirm mode rebuilds the buttons so
      // that cancel and the per-slot delete buttons appear.
      confirming = true;


      refreshButtons();


      PirateGame.closeAllDialogs();
      break;

    case 2:

      // In confirm mode with keys only, the highlighted slot is deleted through command 4. With
      // pointer events, the per-slot buttons do that instead.
      if (confirming) {
        if (!PirateGame.hasPointerEvents)
          onRelease(4, selected);
      } else {
        PirateGame.showDialog(Texts.deleteCharacterModeQuestion, new ActionButton("Ok", 3, this), true);
      }

      break;

    case 0:
      // In confirm mode the command 0 button is the cancel button built by refreshButtons, so it
      // only leaves delete mode.
      if (confirming) {
        confirming = false;


        refreshButtons();

        break;
      }

      // With two characters and selected 2, for example, the empty third slot was picked, so the
      // menu screen is entered.
      if (selected > levels.size() - 1) {
        MenuScreen.getInstance().enter(this);
        break;
      }
      Character2 player = (RemotePlayer)levels.get(selected);

      // A kind 1 character is not chosen locally. Its id goes out with request byte 1 instead.
      if (player.kind == 1) {
        PacketSender2.getInstance().sendByteShort((byte)1, player.id);
        break;
      }if (phase == 0) {
        lastSelected = (byte)selected;
        lastLevelId = player.id;
        player.state = 2;
        player.frameIndex = 0;

        phase = 2;


        refreshButtons();

        break;
      }if (phase == 1) {
        // A second choice only counts if it differs from the first chosen character.
        if (player.id != lastLevelId) {
          player.state = 2;
          player.frameIndex = 0;

          phase = 2;
          player.speechText = Texts.supportChosenMessage;
        }


        break;
      }

      // update calls startButton.activate when the state 2 animation ends in phase 2. This branch
      // then sends the enter request pairing lastLevelId with this character's id.
      if (phase == 2) {
        PacketSender2.getInstance().sendByteByteShort(lastLevelId, (byte)1, player.id);
        PacketSender2.getInstance().sendByte((byte)3);
        PirateGame.showDialog(Texts.pleaseWaitMessage, false);
        Regions.applyRegions(PirateGame.gameScene.selected.getId(), PirateGame.gameScene.focusEntity.getId());
      }

      break;
    case 4:
      // The slot index comes from the button itself. An index outside levels returns before
      // super.onRelease is reached.
      selected = itemIndex;

      if ((selected < 0) || (selected >= levels.size())) return;
      player = (RemotePlayer)levels.get(selected);



      PacketSender2.getInstance().sendByteShort((byte)0, player.id);
      PirateGame.showDialog(Texts.pleaseWaitMessage, true);

      break;

    case 5:

      // Enters with 0 in place of a second character id.
      PacketSender2.getInstance().sendByteByteShort(lastLevelId, (byte)0, (short)0);
      PacketSender2.getInstance().sendByte((byte)3);
      Regions.applyRegions(PirateGame.gameScene.selected.getId(), PirateGame.gameScene.focusEntity.getId());

      break;
    case 1:
      PirateGame.gameScene.activate();
      break;
    default:
      break;
    }

    super.onRelease(commandId, itemIndex);
  }








  /**
   * Resets the soft keys, phase, delete mode and tick counter, then rebuilds layout and buttons
   * before placing the characters.
   */
  public void activate()
  {
    centerButton = null;
    leftButton = null;
    rightButton = null;

    activeWidget = null;

    phase = 0;
    confirming = false;
    animTick = 0;

    int slotCount = 3;
    // Slot 0 sits at centerX, 50 above the bottom, and slots 1 and 2 sit 60 px to each side and 10
    // px lower. For centerX 120 and height 320 that gives (120,270), (60,280) and (180,280).
    slotPositions = new int[3][2];
    slotPositions[0][0] = LoopCanvas.centerX;
    slotPositions[0][1] = (LoopCanvas.screenHeight - 50);

    slotPositions[1][0] = (LoopCanvas.centerX - 60);
    slotPositions[1][1] = (LoopCanvas.screenHeight - 40);

    slotPositions[2][0] = (LoopCanvas.centerX + 60);
    slotPositions[2][1] = (LoopCanvas.screenHeight - 40);

    startButton = new ActionButton(Texts.chooseLabel, 0, this);

    backButton = new ActionButton(Texts.exitLabel, 1, this);
    backButton = InterfaceDrawer.positionWidget(backButton, 1);

    helpButton = new ActionButton(Texts.enterGameLabel, 5, this);
    helpButton = InterfaceDrawer.positionWidget(helpButton, 0);

    // Without pointer events, the enter button moves to position 2 instead of 0.
    if (!PirateGame.hasPointerEvents)
      helpButton = InterfaceDrawer.positionWidget(helpButton, 2);
    confirmButton = new ActionButton(Texts.deleteCharacterLabel, 2, this);
    confirmButton = InterfaceDrawer.positionWidget(confirmButton, 2);

    refreshButtons();

    // Entry i takes slot i, so levels must hold at most three characters here.
    for (int i = 0; i < levels.size(); i++) {
      Character2 player = (RemotePlayer)levels.get(i);
      player.x = slotPositions[i][0];
      player.y = slotPositions[i][1];
    }

    GameScene2.session = null;

    if (PirateGame.overlay == null)
      PirateGame.overlay = new Overlay();
    // Coming back from the game scene or the menu keeps the overlay state. Any other previous
    // screen resets it.
    if ((PirateGame.mainScreen != PirateGame.gameScene) && (PirateGame.mainScreen != MenuScreen.getInstance()))
    {
      PirateGame.overlay.reset();
    }

    if (PirateGame.mainScreen == PirateGame.gameScene) {
      selected = 0;
    }
    cursor.visible = true;

    if (GameStage.currentAction != 0) {
      GameStage.currentAction = 0;
      ImageLoader.clearCache();
    }

    super.activate();

    // Pending input is cleared after super.activate, so presses from the previous screen are not
    // handled here.
    PirateGame.clearAllInput();
  }

  public void render(GraphicsWrapper g)
  {
    // Exceptions from overlay drawing are swallowed so the rest of the screen still draws.
    try {
      if (PirateGame.overlay != null) {
        PirateGame.overlay.drawBackdrop(g);
        PirateGame.overlay.drawOverlay(g);
      }
    }
    catch (Exception ignored) {
    }
    ClanPanel2.drawPanel(g, LoopCanvas.centerX);


    for (int i = 0; i < buttons.size(); i++) {
      ActionButton button = (ActionButton)buttons.get(i);
      button.draw(g, button.x, button.y);
    }


    if (cursor.visible) {
      cursor.paintEffects(g);
      cursor.paintWeapon(g);
      cursor.paintBody(g, PirateGame.nightMode);
    }


    // All three slots are visited, so an empty slot still gets its placeholder and arrow.
    for (int i = 0; i < 3; i++) {
      Character2 player;
      if (i < levels.size()) {
        player = (RemotePlayer)levels.get(i);
        player.renderAt(g, player.x);
        // A character carrying the cursor takes its height from bobOffset / 10, the same value the
        // cursor uses, so the two bob together.
        int lift = player.y - player.lift;
        if (player.attachedCharacter != null) {
          player.attachedCharacter.paintEffects(g);
          player.attachedCharacter.paintWeapon(g);
          lift = player.y - bobOffset / 10;
        }
        // The attached companion's effects and weapon are drawn before the carrier and its body
        // after, so the carrier is layered between them.
        player.drawSpriteAt(g, player.x, lift, player.drawMode, player.frame);
        if (player.attachedCharacter != null)
        {
          player.attachedCharacter.paintBody(g, PirateGame.nightMode);
        }
      }
      else if (!confirming) {
        g.drawImage(Character2.Colour, slotPositions[i][0] + 1, slotPositions[i][1], 3);


        // the third empty slot only gets a label once there is more than one character
        if ((i < 2) || (levels.size() > 1)) {
          InterfaceDrawer.drawFrame(g, slotPositions[i][0] - 18, slotPositions[i][1] - 32, 36, 16, (byte)1, 4);

          Fonts.main.drawText(g, Texts.createLabel, slotPositions[i][0], slotPositions[i][1] - 30, 2);
        }
      }


      // The arrow sits 52 px above the selected slot. In confirm mode it is replaced by a still
      // frame.
      if ((i == selected) && (PirateGame.canShowControls()))
      {
        if (confirming) {
          g.drawImage(InterfaceDrawer.contClanPositiveFrame, slotPositions[i][0], slotPositions[i][1] - 52, 3);
        }
        else {
          int x = slotPositions[i][0];
          int y = slotPositions[i][1] - 52;

          int jx = x;

          GraphicsWrapper gw = g;

          if (InterfaceDrawer.selectionArrow.frameCount == 1)
          {
            // A single-frame arrow bobs up by frameCounter % 5, from 0 to 4 px.
            gw.drawImage(InterfaceDrawer.selectionArrow.frameImage, jx, y - PirateGame.frameCounter % 5, 3);
          } else {
            // step the arrow animation back and forth every third frame
            if (pulseRising) {
              if (PirateGame.frameCounter % 3 == 0) {
                pulseOffset += 1;
              }
              // With a frameCount of 4, for example, pulseOffset climbs 0, 1, 2, 3 and then falls
              // back to 0.
              if (pulseOffset >= InterfaceDrawer.selectionArrow.frameCount - 1) {
                pulseRising = false;
              }
            } else {
              if (PirateGame.frameCounter % 3 == 0) {
                pulseOffset -= 1;
              }
              if (pulseOffset <= 0) {
                pulseRising = true;
              }
            }
            InterfaceDrawer.selectionArrow.drawFrameAt(pulseOffset, jx, y - 3, 0, 3, gw);
          }
        }
      }
    }

    if (PirateGame.overlay != null) PirateGame.overlay.drawLabels(g);


    for (int i = 0; i < levels.size(); i++) {
      if (i < levels.size()) {
        Character2 player = (RemotePlayer)levels.get(i);

        // Kind 1 draws with mode 6, kind 2 with mode 3 and any other kind with mode 0. The same
        // style is used for the level label.
        int drawMode = 0;
        if (player.kind == 1)
          drawMode = 6;
        else if (player.kind == 2) {
          drawMode = 3;
        }

        player.drawName(g, (byte)drawMode, -1);


        int style = drawMode;
        GraphicsWrapper gw = g;
        Character2 p2 = player;
        // The label is levelShortLabel, a space and the name, drawn 28 px above the top of the
        // lifted sprite.
        InterfaceDrawer.drawShadowTextStyled(gw,
            new StringBuffer(String.valueOf(Texts.levelShortLabel)).append(" ").append(p2.name).toString(),
            p2.x, p2.y - p2.lift - p2.height - 28, 2, (byte)style);

        if (player.badge != null) {
          player.badge.render(g);
        }
      }
    }

    // The right soft key is drawn last so nothing covers it.
    if (rightButton != null)
      rightButton.draw(g, rightButton.x, rightButton.y);
  }

  public void update()
  {
    ClanPanel2.selectTab(ClanPanel2.selectedTab);




    // Sorting happens only when there is more than one character.
    if (levels.size() > 1) {
      MathUtil.sortByDepth(levels);
    }



    // The cursor is placed back at its fixed spot every frame, with bobOffset / 10 as its height.
    cursor.reset(LoopCanvas.screenWidth / 7 << 2, LoopCanvas.screenHeight - 105, bobOffset / 10, (byte)cursor.facing);

    // A 1 in 40 chance flips the direction at random, but the bound checks that follow override it
    // and keep bobOffset in range.
    if (MathUtil.nextIntBelow(40) == 0) {
      if (MathUtil.nextIntBelow(2) == 0)
        bobStep = 4;
      else
        bobStep = -4;
    }
    if ((bobOffset > 0) && (bobStep > 0))
      bobStep = -4;
    else if ((bobOffset < -50) && (bobStep < 0)) {
      bobStep = 4;
    }

    bobOffset += bobStep;

    if (PirateGame.overlay != null) PirateGame.overlay.update();

    if (animTick % 100 == 0) {
      // Slots take turns: tick 0 is slot 0, tick 100 slot 1, tick 200 slot 2. For a kind other
      // than 1 or 2, animTick jumps by 90, so the next slot is checked 10 frames later instead of
      // 100.
      int i = animTick / 100 % 3;
      Character2 player;
      if (i < levels.size()) {
        player = (RemotePlayer)levels.get(i);
        if (player.kind == 1) {
          player.speechText = (Texts.helpOfferMessage + " " + MathUtil.formatTime((int)player.timeLeft));
        } else if (player.kind == 2) {
          player.speechText = (Texts.characterLockedMessage + " " + MathUtil.formatTime((int)player.timeLeft));
        } else {
          animTick += 90;
        }
      }
    }

    for (int i = 0; i < levels.size(); i++) {
      Character2 player = (RemotePlayer)levels.get(i);


      Character2 p = player;

      player.prevY = player.y;

      p.slide(14);
      p.advanceState();

      // State machine: 0 loops standing frames; 2 plays idleFrames once and then walks (1) toward
      // the cursor until within 12 px; 5 hops to a spot beside the cursor and lands back in 0.
      p.frameIndex += 1;
      if (p.state == 0) {
        if (p.frameIndex > p.standFrames.length - 1) {
          p.frameIndex = 0;
        }
        p.frame = p.standFrames[p.frameIndex];
      }
      else if (p.state == 2) {
        if (p.frameIndex > idleFrames.length - 1) {
          p.frameIndex = 0;
          p.state = 1;
          p.targetX = (cursor.x - 10);
          p.targetY = (cursor.y + 24);
          if (phase == 2)
            startButton.activate();
        } else {
          p.frame = idleFrames[p.frameIndex];
        }
      }
      else if (p.state == 1) {
        if (p.frameIndex > p.walkFrames.length - 1) {
          p.frameIndex = 0;
        }
        p.frame = p.walkFrames[p.frameIndex];

        p.x += p.velocityX;
        p.y += p.velocityY;

        // The hop velocity covers the remaining distance in sixths with integer division, e.g. 30
        // px gives 5 per frame. The landing then snaps to the exact spot.
        if (Character2.distanceTo(p.x, p.y, p.targetX, p.targetY) < 12)
        {
          p.velocityX = 0;
          p.velocityY = 0;

          p.state = 5;

          if (phase == 1) {
            p.velocityX = ((cursor.x - 10 - p.x) / 6);
            p.velocityY = ((cursor.y - p.y) / 6);
          } else {
            p.velocityX = ((cursor.x - 10 - p.x) / 6);
            p.velocityY = ((cursor.y - 2 - p.y) / 6);
          }

          p.frameIndex = 0;
          p.drawMode = 2;

          p.facing = 2;
        } else {
          p.stepMove();
        }
      }
      else if (p.state == 5) {
        p.x += p.velocityX;
        p.y += p.velocityY;

        p.frame = 60;

        // frameIndex is already 1 on the first hop frame, so lift runs 10, 12, 12, 7 and drops to
        // 0 on landing at frame 5.
        if (p.frameIndex < 2)
          p.lift = (5 * (p.frameIndex + 1));
        else if ((p.frameIndex == 2) || (p.frameIndex == 3))
          p.lift = 12;
        else if (p.lift > 3) {
          p.lift = (12 - (p.frameIndex - 3) * 5);
        }
        if (p.frameIndex == 5) {
          p.lift = 0;
          p.state = 0;
          p.velocityX = 0;
          p.velocityY = 0;

          if (phase == 1) {
            p.x = (cursor.x - 10);
            p.y = cursor.y;

            cursor.visible = false;
            p.attachedCharacter = cursor;
            if (levels.size() > 1)
              p.speechText = Texts.chooseFriendPrompt;
          }
          else {
            p.x = (cursor.x - 30);
            p.y = (cursor.y - 2);
          }

          // With a single character, the enter request goes out as soon as it lands, using its own
          // id as the second id.
          if (levels.size() == 1) {
            PacketSender2.getInstance().sendByteByteShort(lastLevelId, (byte)0, p.id);
            PacketSender2.getInstance().sendByte((byte)3);
            PirateGame.showDialog(Texts.pleaseWaitMessage, false);
          }
          // The break ends the loop, so characters after a landing one skip their update this
          // frame.
          break;
        }
      }
    }

    animTick += 1;

    // In phase 1, the selection steps one slot per frame off the first choice or off an index
    // outside levels.
    if ((phase == 1) && (levels.size() > 1) && ((
      (selected < 0) || (selected >= levels.size()) || (selected == lastSelected)))) {
      selected += 1;
    }
  }

  /**
   * Move group 0 cycles 0, 1, 2 and group 2 the reverse. With one character or none, the selection
   * only moves between slots 0 and 1.
   */
  public void handleKeys()
  {
    if (phase == 2) return;

    if (PirateGame.isMoveGroupHeld(0))
    {
      if ((phase == 1) && (lastSelected == 1)) {
        if (selected == 2)
          selected = 0;
      }
      else if ((selected == 0) || (levels.size() > 1)) {
        if (selected == 0)
          selected = 1;
        else if (selected == 1)
          selected = 2;
        else if (selected == 2)
          selected = 0;
      }
      PirateGame.releaseMoveGroup(0);
    }
    else if (PirateGame.isMoveGroupHeld(2))
    {
      if ((phase == 1) && (lastSelected == 0)) {
        if (selected == 1)
          selected = 2;
      }
      else if ((selected == 1) || (levels.size() > 1)) {
        if (selected == 0)
          selected = 2;
        else if (selected == 1)
          selected = 0;
        else if (selected == 2)
          selected = 1;
      }
      PirateGame.releaseMoveGroup(2);
    }

    // In confirm mode the bound is the last character index, since only existing characters can be
    // deleted. Otherwise it is 2, covering all three slots.
    if (confirming)
      selected = InterfaceDrawer.clamp(selected, levels.size() - 1, true);
    else {
      selected = InterfaceDrawer.clamp(selected, 2, true);
    }
    super.handleKeys();
  }

  public void handlePointer()
  {
    if (phase == 2) return;

    if (PirateGame.pointerReleased)
    {
      for (int i = 0; i < slotPositions.length; i++) {
        // In confirm mode only filled slots respond. Otherwise a filled slot or the first empty
        // one (i equal to levels.size()) triggers the choose button. The release is consumed so
        // nothing else handles it.
        if (PirateGame.isPointerAt(slotPositions[i][0] - hitWidth / 2, slotPositions[i][1] - hitHeight + 10, hitWidth, hitHeight)) {
          if (confirming) {
            if (i < levels.size()) {
              selected = i;
              confirmButton.activate();
            }
          }
          else if (i <= levels.size()) {
            selected = i;
            startButton.activate();
          }
          PirateGame.pointerReleased = false;
          break;
        }
      }
    }

    for (int i = 0; i < buttons.size(); i++) {
      ((ActionButton)buttons.get(i)).update();
    }
    super.handlePointer();
  }

  /**
   * Rebuilds the delete buttons and soft keys for the current mode. In confirm mode the cancel
   * button reuses command 0, and with pointer events each character gets a delete button 92 px
   * above it.
   */
  private void refreshButtons()
  {
    buttons.clear();

    int i;
    if (confirming) {
      if (PirateGame.canShowControls()) {
        confirmButton = new ActionButton(Texts.deleteCharacterLabel, 2, this);
        centerButton = confirmButton;
      }


      startButton = new ActionButton(Texts.cancelLabel, 0, this);
      startButton = InterfaceDrawer.positionWidget(startButton, 2);
      rightButton = startButton;
      leftButton = backButton;

      if (PirateGame.hasPointerEvents)
      {
        for (i = 0; i < levels.size(); i++) {
          Character2 player = (RemotePlayer)levels.get(i);
          ActionButton button = new ActionButton(Texts.deleteLabel, 4, i, this);
          button.setLayout(player.x, player.y - 92, null, button.label);
          button.indentLevel = 3;
          buttons.add(button);
        }
        return;
      }
    }
    else if (phase == 0) {
      startButton = new ActionButton(Texts.chooseLabel, 0, this);
      if (PirateGame.canShowControls()) {
        centerButton = startButton;
        return;
      }
    }
    else {
      if (phase == 1) {
        if (levels.size() > 1) {
          startButton = new ActionButton(Texts.chooseSupportLabel, 0, this);
          if (PirateGame.canShowControls()) {
            centerButton = startButton;
          }

          leftButton = null;

          rightButton = helpButton;
          return;
        }
        centerButton = null;

        leftButton = null;

        rightButton = null;
        return;
      }
      if (phase == 2)
      {
        centerButton = null;

        leftButton = null;

        rightButton = null;
      }
    }
  }

  /**
   * Unlike resetStatics, this sets levels to null, so levels must be assigned again before the
   * screen is activated or drawn.
   */
  public static void clears()
  {
    levels = null;
    lastSelected = 0;
    lastLevelId = 0;
    confirming = false;
    pulseOffset = 0;
    pulseRising = false;
  }
}
