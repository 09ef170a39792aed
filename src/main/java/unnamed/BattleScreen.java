/*
 * Runs a three-slot character selection screen. The units list holds up to three RemotePlayer
 * figures drawn at fixed slots near the bottom of the screen, and one shared instance is kept in
 * MainCanvas.hudLayer. Input arrives through triggerWidget for keys, updateHover for taps on
 * slots, and onRelease, which dispatches widget action codes 0 to 5 and sends the resulting
 * requests through MessageSender. The phase byte and the static deploying flag, which turns on a
 * delete mode, decide which buttons rebuildButtons installs and which input is accepted. update
 * moves each unit through an idle, walk, move and hop state machine toward homeMarker, and
 * drawWidgets paints the scene, the units and a selection cursor from that state.
 */
package unnamed;

public final class BattleScreen extends MenuPanel2 {
   /**
    * Focused slot. A value equal to units.size() points at the first empty slot, which onRelease
    * treats as a request for the main menu.
    */
   private int selectedIndex;
   /**
    * Figures shown in the slots. enter indexes slotPositions by list position, so the list must
    * hold at most three entries.
    */
   public static ObjectList units;
   /**
    * Indexed as [slot][0] for x and [slot][1] for y. Only enter creates it, so drawing and hit
    * testing need enter to have run first.
    */
   private int[][] slotPositions;
   private Widget startButton;
   private Widget menuButton;
   private Widget backButton;
   private Widget confirmButton;
   /**
    * Slot of the unit picked in phase 0, or -1 after resetStatics when nothing has been picked.
    */
   public static byte lastSelected;
   /**
    * Id of the picked unit, sent as the first value of every sendShortByteShort call.
    */
   private static short selectedUnitId;
   /**
    * True while delete mode is on. It is static, so it outlives an instance, but enter clears it.
    */
   private static boolean deploying;
   private int frameCount = 0;
   /**
    * Widgets drawn and updated every frame. rebuildButtons clears it and, in delete mode on
    * pointer devices, fills it with one delete widget per unit.
    */
   private ObjectList widgets = new ObjectList((byte)0);
   private byte phase = 0;
   /**
    * Frames for walk state 2. Its 15 entries fix how many ticks a picked unit plays before it
    * starts moving.
    */
   private int[] walkFrames = {8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
   private PlayerSprite homeMarker;
   /**
    * Current frame of the ping-pong cursor animation, shared by all instances together with
    * pulseUp.
    */
   private static int pulseStep;
   private static boolean pulseUp;
   private int buttonWidth;
   private int buttonHeight;
   private int bobSpeed;
   /**
    * Always divided by 10 where it is applied. Its range of -54 to 4 therefore shifts sprites by
    * at most five pixels.
    */
   private int bobOffset;

   /**
    * Restores the static selection state for a new session. It runs from the static initialiser
    * through cinitclone.
    */
   public static void resetStatics() {
      units = new ObjectList((byte)0);
      lastSelected = -1;
      selectedUnitId = 0;
      deploying = false;
      pulseStep = 0;
      pulseUp = true;
   }

   static {
      Static.regClass(99);
      cinitclone();
   }

   public BattleScreen() {
      // Division binds tighter than the shift, so x is (screenWidth / 7) * 4. A 240-pixel screen
      // gives 34 << 2 = 136.
      this.homeMarker = new PlayerSprite((short)0, GameLoop.screenWidth / 7 << 2, GameLoop.screenHeight - 105, (byte)2);
      this.buttonWidth = 40;
      this.buttonHeight = 80;
      this.bobSpeed = 4;
   }

   /**
    * Lazily creates the screen in MainCanvas.hudLayer, so every caller shares one instance.
    */
   public static BattleScreen getInstance() {
      if (MainCanvas.hudLayer == null) {
         MainCanvas.hudLayer = new BattleScreen();
      }

      return MainCanvas.hudLayer;
   }

   public final void resetState() {
      MainCanvas.menuScrollOffset = 2;
   }

   /**
    * action picks the branch. pointerId is read only by case 4, as a slot index. Every path except
    * an out-of-range case 4 ends in super.onRelease.
    */
   public final void onRelease(int action, int pointerId) {
      switch(action) {
      case 0:
         // In delete mode the start button reads Back, so action 0 only leaves delete mode.
         if (deploying) {
            deploying = false;
            this.rebuildButtons();
            break;
         } else if (this.selectedIndex > units.size() - 1) {
            MainMenuPanel.getInstance().activateFrom(this);
            break;
         } else {
            RemotePlayer selected = (RemotePlayer)units.get(this.selectedIndex);
            // A unit with status 1 is not picked. A request with byte 1 and its id is sent
            // instead.
            if (selected.status == 1) {
               MessageSender.getInstance().sendByteShort((byte)1, selected.id);
            } else if (this.phase == 0) {
               lastSelected = (byte)this.selectedIndex;
               selectedUnitId = selected.id;
               selected.state = 2;
               selected.animFrame = 0;
               this.phase = 2;
               this.rebuildButtons();
            } else if (this.phase != 1) {
               // In phase 2 this action sends the picked id, byte 1 and this unit's id, then code
               // 3. It shows the wait notice and saves the name and password from friendsPanel.
               if (this.phase == 2) {
                  MessageSender.getInstance().sendShortByteShort(selectedUnitId, (byte)1, selected.id);
                  MessageSender.getInstance().sendByteCode((byte)3);
                  MainCanvas.showInfo(TextResources.msgPleaseWait, false);
                  ConfigSaver.save(MainCanvas.friendsPanel.nameInput.getText(), MainCanvas.friendsPanel.passwordInput.getText());
               }
            } else if (selected.id != selectedUnitId) {
               selected.state = 2;
               selected.animFrame = 0;
               this.phase = 2;
               selected.caption = TextResources.msgIWillHelp;
            }
         }
         break;
      case 1:
         MainCanvas.friendsPanel.enter();
         break;
      case 2:
         // Without pointer events there are no per-unit delete widgets, so the delete goes through
         // case 4 for the focused slot. Outside delete mode the dialog's Ok widget carries action
         // 3, which turns delete mode on.
         if (deploying) {
            if (!MainCanvas.hasPointerEvents) {
               this.onRelease(4, this.selectedIndex);
            }
         } else {
            MainCanvas.showDialogWithButton(TextResources.msgDeleteModeQuestion, new Widget("Ok", 3, this), true);
         }
         break;
      case 3:
         // Reached from the dialog's Ok widget. Buttons are rebuilt for delete mode before the
         // dialog closes.
         deploying = true;
         this.rebuildButtons();
         MainCanvas.closeDialogs();
         break;
      case 4:
         // pointerId is the slot index from a delete widget or from case 2. An index outside the
         // list returns without reaching super.
         this.selectedIndex = pointerId;
         if (this.selectedIndex >= 0 && this.selectedIndex < units.size()) {
            RemotePlayer unit = (RemotePlayer)units.get(this.selectedIndex);
            MessageSender.getInstance().sendByteShort((byte)0, unit.id);
            MainCanvas.showInfo(TextResources.msgPleaseWait, true);
            break;
         }
         return;
      case 5:
         // Sends the picked id with byte 0 and a zero third value, then code 3, and saves the
         // credentials as the phase 2 pick does.
         MessageSender.getInstance().sendShortByteShort(selectedUnitId, (byte)0, (short)0);
         MessageSender.getInstance().sendByteCode((byte)3);
         ConfigSaver.save(MainCanvas.friendsPanel.nameInput.getText(), MainCanvas.friendsPanel.passwordInput.getText());
      }

      super.onRelease(action, pointerId);
   }

   /**
    * Resets the state of each visit and rebuilds the layout. It must run before drawing or
    * updating, because it creates slotPositions and the buttons.
    */
   public final void enter() {
      this.activeWidget = null;
      this.moveImages = null;
      this.fireImages = null;
      this.otherImages = null;
      this.phase = 0;
      deploying = false;
      this.frameCount = 0;
      // Slot 0 sits centred 50 above the bottom. Slots 1 and 2 sit 60 to its left and right and 10
      // lower. With centerX 120 and height 320 they are (120,270), (60,280) and (180,280).
      this.slotPositions = new int[3][2];
      this.slotPositions[0][0] = GameLoop.centerX;
      this.slotPositions[0][1] = GameLoop.screenHeight - 50;
      this.slotPositions[1][0] = GameLoop.centerX - 60;
      this.slotPositions[1][1] = GameLoop.screenHeight - 40;
      this.slotPositions[2][0] = GameLoop.centerX + 60;
      this.slotPositions[2][1] = GameLoop.screenHeight - 40;
      this.startButton = new Widget(TextResources.textSelect, 0, this);
      this.menuButton = new Widget(TextResources.textExit, 1, this);
      this.menuButton = InterfaceRenderer.positionWidget(this.menuButton, 1);
      this.confirmButton = new Widget(TextResources.textEnterGame, 5, this);
      this.confirmButton = InterfaceRenderer.positionWidget(this.confirmButton, 0);
      // Without pointer events the confirm button is placed again at position 2, replacing the
      // placement at 0.
      if (!MainCanvas.hasPointerEvents) {
         this.confirmButton = InterfaceRenderer.positionWidget(this.confirmButton, 2);
      }

      this.backButton = new Widget(TextResources.textDeleteChar, 2, this);
      this.backButton = InterfaceRenderer.positionWidget(this.backButton, 2);
      this.rebuildButtons();

      // Each unit snaps to the slot that matches its list position. A fourth unit would index past
      // slotPositions.
      for(int i = 0; i < units.size(); ++i) {
         RemotePlayer unit = (RemotePlayer)units.get(i);
         unit.posX = this.slotPositions[i][0];
         unit.posY = this.slotPositions[i][1];
      }

      GameWorld.localPlayer = null;
      if (MainCanvas.shopPanelA == null) {
         MainCanvas.shopPanelA = new Dialog2();
      }

      // The scenery panel is reset unless the previous screen was friendsPanel or the main menu.
      if (MainCanvas.mainScreen != MainCanvas.friendsPanel && MainCanvas.mainScreen != MainMenuPanel.getInstance()) {
         MainCanvas.shopPanelA.reset();
      }

      // Coming from friendsPanel the focus restarts at slot 0. Any other entry keeps the previous
      // selectedIndex.
      if (MainCanvas.mainScreen == MainCanvas.friendsPanel) {
         this.selectedIndex = 0;
      }

      this.homeMarker.visible = true;
      // The pending flag triggers one image reload and is cleared, so the reload happens once.
      if (GameScene2.pendingFlag != 0) {
         GameScene2.pendingFlag = 0;
         ImageLoader.reloadImages();
      }

      super.enter();
      MainCanvas.resetInput();
   }

   /**
    * Paints back to front: scenery, background, widgets, marker, slots, cursor, foreground, names,
    * then fireImages on top. Exceptions from the scenery painting are swallowed so the rest still
    * draws.
    */
   public final void drawWidgets(Painter g) {
      try {
         if (MainCanvas.shopPanelA != null) {
            MainCanvas.shopPanelA.paintBackground(g);
            MainCanvas.shopPanelA.paintScenery(g);
         }
      } catch (Exception e) {
      }

      Background.draw(g, GameLoop.centerX);

      for(int i = 0; i < this.widgets.size(); ++i) {
         Widget button = (Widget)this.widgets.get(i);
         button.draw(g, button.x, button.y);
      }

      if (this.homeMarker.visible) {
         this.homeMarker.paintBack(g);
         this.homeMarker.paintMiddle(g);
         this.homeMarker.paintBody(g, MainCanvas.nightMode);
      }

      // Loops over all three slots rather than the units, so empty slots get their placeholder.
      for(int i = 0; i < 3; ++i) {
         if (i < units.size()) {
            RemotePlayer unit = (RemotePlayer)units.get(i);
            unit.paintShadow(g, unit.posX);
            // A mounted unit rides the bobbing marker, so its body y follows bobOffset / 10
            // instead of jumpHeight.
            int bodyYPosition = unit.posY - unit.jumpHeight;
            if (unit.mount != null) {
               unit.mount.paintBack(g);
               unit.mount.paintMiddle(g);
               bodyYPosition = unit.posY - this.bobOffset / 10;
            }

            unit.paintFigure(g, unit.posX, bodyYPosition, unit.facing, unit.frame);
            if (unit.mount != null) {
               unit.mount.paintBody(g, MainCanvas.nightMode);
            }
         } else if (!deploying) {
            g.drawImage(Character.slotImage, this.slotPositions[i][0] + 1, this.slotPositions[i][1], 3);
            if (i < 2 || units.size() > 1) {
               InterfaceRenderer.drawSlotFrame(g, this.slotPositions[i][0] - 18, this.slotPositions[i][1] - 32, 36, 16, (byte)1, 4);
               Fonts.label.drawString(g, TextResources.textCreate, this.slotPositions[i][0], this.slotPositions[i][1] - 30, 2);
            }
         }

         // The cursor appears only over the focused slot, 52 above its base.
         if (i == this.selectedIndex && MainCanvas.isTouchUiReady()) {
            if (deploying) {
               int yPos = this.slotPositions[i][1] - 52;
               g.drawImage(InterfaceRenderer.cursorImage, this.slotPositions[i][0], yPos, 3);
            } else if (InterfaceRenderer.cursorAnimation.frameCount == 1) {
               g.drawImage(InterfaceRenderer.cursorAnimation.image, this.slotPositions[i][0], this.slotPositions[i][1] - 52 - MainCanvas.frameCounter % 5, 3);
            } else {
               // swing the cursor animation back and forth
               if (pulseUp) {
                  // pulseStep changes once every third tick and turns at the last frame and at 0.
                  // With four frames it runs 0, 1, 2, 3, 2, 1, 0.
                  if (MainCanvas.frameCounter % 3 == 0) {
                     ++pulseStep;
                  }

                  if (pulseStep >= InterfaceRenderer.cursorAnimation.frameCount - 1) {
                     pulseUp = false;
                  }
               } else {
                  if (MainCanvas.frameCounter % 3 == 0) {
                     --pulseStep;
                  }

                  if (pulseStep <= 0) {
                     pulseUp = true;
                  }
               }

               InterfaceRenderer.cursorAnimation.drawFrame(pulseStep, this.slotPositions[i][0], this.slotPositions[i][1] - 52 - 3, 0, 3, g);
            }
         }
      }

      if (MainCanvas.shopPanelA != null) {
         MainCanvas.shopPanelA.paintForeground(g);
      }

      for(int i = 0; i < units.size(); ++i) {
         if (i < units.size()) {
            RemotePlayer unit = (RemotePlayer)units.get(i);
            byte state = 0;
            // Name and level style follow status: status 1 uses 6, status 2 uses 3, anything else
            // uses 0.
            if (unit.status == 1) {
               state = 6;
            } else if (unit.status == 2) {
               state = 3;
            }

            unit.paintName(g, state, -1);
            // The level label sits 28 above the head, counting jumpHeight and bodyHeight, so it
            // follows hops.
            InterfaceRenderer.drawTextStyled(g, TextResources.textLevelShort + " " + unit.level, unit.posX, unit.posY - unit.jumpHeight - unit.bodyHeight - 28, 2, state);
            if (unit.speechBubble != null) {
               unit.speechBubble.draw(g);
            }
         }
      }

      if (this.fireImages != null) {
         this.fireImages.draw(g, this.fireImages.x, this.fireImages.y);
      }

   }

   /**
    * Per-frame logic: background scroll, marker bob, rotating status captions and the unit state
    * machine. It ends by advancing frameCount and nudging the focus.
    */
   public final void update() {
      Background.update(Background.defaultSpeed);
      if (units.size() > 1) {
         MathUtil.sortNodes(units);
      }

      this.homeMarker.moveTo(GameLoop.screenWidth / 7 << 2, GameLoop.screenHeight - 105, this.bobOffset / 10, (byte)this.homeMarker.direction);
      // About one frame in 40 picks a random bob direction. The bound checks below still win,
      // which keeps bobOffset between -54 and 4.
      if (MathUtil.randomBelow(40) == 0) {
         if (MathUtil.randomBelow(2) == 0) {
            this.bobSpeed = 4;
         } else {
            this.bobSpeed = -4;
         }
      }

      if (this.bobOffset > 0 && this.bobSpeed > 0) {
         this.bobSpeed = -4;
      } else if (this.bobOffset < -50 && this.bobSpeed < 0) {
         this.bobSpeed = 4;
      }

      this.bobOffset += this.bobSpeed;
      if (MainCanvas.shopPanelA != null) {
         MainCanvas.shopPanelA.tick();
      }

      // every 100 frames the next slot shows its status caption
      if (this.frameCount % 100 == 0) {
         // index cycles 0, 1, 2 across 100-frame periods. A unit with neither status gets no
         // caption, and the jump of 90 brings the next check about 10 frames later. For example,
         // at 200 slot 2 is checked, frameCount becomes 291, and slot 0 follows at 300.
         int index = this.frameCount / 100 % 3;
         if (index < units.size()) {
            RemotePlayer unit = (RemotePlayer)units.get(index);
            if (unit.status == 1) {
               unit.caption = TextResources.textMinutesAgo + " " + MathUtil.formatDuration((int)unit.statusTime);
            } else if (unit.status == 2) {
               unit.caption = TextResources.textFree + " " + MathUtil.formatDuration((int)unit.statusTime);
            } else {
               this.frameCount += 90;
            }
         }
      }

      for(int index = 0; index < units.size(); ++index) {
         RemotePlayer entity = (RemotePlayer)units.get(index);
         Character unit = entity;
         // previousY is stored before any movement this frame. tick and updateBubble run for every
         // unit in any state.
         entity.previousY = entity.posY;
         unit.tick(14);
         unit.updateBubble();
         // animFrame advances before the state checks, so a frame reset to 0 is seen as 1 on the
         // next tick.
         ++unit.animFrame;
         if (unit.state == 0) {
            if (unit.animFrame > unit.idleFrames.length - 1) {
               unit.animFrame = 0;
            }

            unit.frame = unit.idleFrames[unit.animFrame];
         } else if (unit.state == 2) {
            // After the 15 walk frames the unit moves in state 1 toward a point offset by -10 and
            // +24 from the marker. In phase 2 startButton, which carries action 0, is activated.
            if (unit.animFrame > this.walkFrames.length - 1) {
               unit.animFrame = 0;
               unit.state = 1;
               unit.targetX = this.homeMarker.posX - 10;
               unit.targetY = this.homeMarker.posY + 24;
               if (this.phase == 2) {
                  this.startButton.activate();
               }
            } else {
               unit.frame = this.walkFrames[unit.animFrame];
            }
         } else if (unit.state == 1) {
            if (unit.animFrame > unit.moveFrames.length - 1) {
               unit.animFrame = 0;
            }

            unit.frame = unit.moveFrames[unit.animFrame];
            unit.posX += unit.velX;
            unit.posY += unit.velY;
            // Within 12 of the target the unit enters hop state 5, with a velocity of one sixth of
            // the remaining offset to its landing point.
            if (Character.distance(unit.posX, unit.posY, unit.targetX, unit.targetY) < 12) {
               unit.velX = 0;
               unit.velY = 0;
               unit.state = 5;
               if (this.phase == 1) {
                  unit.velX = (this.homeMarker.posX - 10 - unit.posX) / 6;
                  unit.velY = (this.homeMarker.posY - unit.posY) / 6;
               } else {
                  unit.velX = (this.homeMarker.posX - 10 - unit.posX) / 6;
                  unit.velY = (this.homeMarker.posY - 2 - unit.posY) / 6;
               }

               unit.animFrame = 0;
               unit.facing = 2;
               unit.direction = 2;
            } else {
               unit.chooseDirection();
            }
         } else if (unit.state == 5) {
            unit.posX += unit.velX;
            unit.posY += unit.velY;
            unit.frame = 60;
            // Hop height by animFrame: 1 gives 10, 2 and 3 give 12, 4 gives 12 - 5 = 7, 5 gives 2
            // and is then zeroed as the hop ends. Five velocity steps cover five sixths of the
            // offset, and the unit is then snapped onto its landing point.
            if (unit.animFrame < 2) {
               unit.jumpHeight = (unit.animFrame + 1) * 5;
            } else if (unit.animFrame == 2 || unit.animFrame == 3) {
               unit.jumpHeight = 12;
            } else if (unit.jumpHeight > 3) {
               unit.jumpHeight = 12 - (unit.animFrame - 3) * 5;
            }

            if (unit.animFrame == 5) {
               unit.jumpHeight = 0;
               unit.state = 0;
               unit.velX = 0;
               unit.velY = 0;
               // In phase 1 the unit lands on the marker, hides it and takes it as its mount.
               // Otherwise it stands at x - 30, y - 2 from the marker.
               if (this.phase == 1) {
                  unit.posX = this.homeMarker.posX - 10;
                  unit.posY = this.homeMarker.posY;
                  this.homeMarker.visible = false;
                  unit.mount = this.homeMarker;
                  if (units.size() > 1) {
                     unit.caption = TextResources.textReceive;
                  }
               } else {
                  unit.posX = this.homeMarker.posX - 30;
                  unit.posY = this.homeMarker.posY - 2;
               }

               // With a single unit the selection is sent on landing, with no button press.
               if (units.size() == 1) {
                  MessageSender.getInstance().sendShortByteShort(selectedUnitId, (byte)0, unit.id);
                  MessageSender.getInstance().sendByteCode((byte)3);
                  MainCanvas.showInfo(TextResources.msgPleaseWait, false);
               }

               // break leaves the unit loop, so units after the one that landed skip the rest of
               // this frame's loop.
               break;
            }
         }
      }

      ++this.frameCount;
      // In phase 1 with several units, the focus moves forward one slot per frame while it is out
      // of range or on the picked slot.
      if (this.phase == 1 && units.size() > 1 && (this.selectedIndex < 0 || this.selectedIndex >= units.size() || this.selectedIndex == lastSelected)) {
         ++this.selectedIndex;
      }

   }

   /**
    * Key navigation, ignored in phase 2. Skill key 0 cycles 0 to 1 to 2 to 0, and skill key 2
    * cycles 0 to 2 to 1 to 0.
    */
   public final void triggerWidget() {
      if (this.phase == 2) {
         return;
      }

      if (MainCanvas.isSkillKeyHeld(0)) {
         // In phase 1 the picked slot is skipped. With slot 1 picked, key 0 only wraps 2 to 0.
         if (this.phase == 1 && lastSelected == 1) {
            if (this.selectedIndex == 2) {
               this.selectedIndex = 0;
            }
         } else if (this.selectedIndex == 0 || units.size() > 1) {
            if (this.selectedIndex == 0) {
               this.selectedIndex = 1;
            } else if (this.selectedIndex == 1) {
               this.selectedIndex = 2;
            } else if (this.selectedIndex == 2) {
               this.selectedIndex = 0;
            }
         }

         MainCanvas.clearSkillKeys(0);
      } else if (MainCanvas.isSkillKeyHeld(2)) {
         if (this.phase == 1 && lastSelected == 0) {
            if (this.selectedIndex == 1) {
               this.selectedIndex = 2;
            }
         } else if (this.selectedIndex == 1 || units.size() > 1) {
            if (this.selectedIndex == 0) {
               this.selectedIndex = 2;
            } else if (this.selectedIndex == 1) {
               this.selectedIndex = 0;
            } else if (this.selectedIndex == 2) {
               this.selectedIndex = 1;
            }
         }

         MainCanvas.clearSkillKeys(2);
      }

      // The upper bound passed to clampIndex is the last unit index in delete mode, otherwise slot
      // 2.
      if (deploying) {
         this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, units.size() - 1, true);
      } else {
         this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, 2, true);
      }

      super.triggerWidget();
   }

   /**
    * Handles taps on slots, ignored in phase 2.
    */
   public final void updateHover() {
      if (this.phase == 2) {
         return;
      }

      int slotX;
      if (MainCanvas.pointerClicked) {
         for(slotX = 0; slotX < this.slotPositions.length; ++slotX) {
            // The hit box is 40 by 80, centred on the slot's x and reaching from 70 above the
            // slot's y to 10 below it.
            if (MainCanvas.isPointerWithin(this.slotPositions[slotX][0] - this.buttonWidth / 2, this.slotPositions[slotX][1] - this.buttonHeight + 10, this.buttonWidth, this.buttonHeight)) {
               // In delete mode only occupied slots respond, and they trigger backButton (action
               // 2). Otherwise occupied slots and the first empty one trigger startButton.
               // pointerClicked is cleared only when a slot is hit, so the tap is used once.
               if (deploying) {
                  if (slotX < units.size()) {
                     this.selectedIndex = slotX;
                     this.backButton.activate();
                  }
               } else if (slotX <= units.size()) {
                  this.selectedIndex = slotX;
                  this.startButton.activate();
               }

               MainCanvas.pointerClicked = false;
               break;
            }
         }
      }

      for(slotX = 0; slotX < this.widgets.size(); ++slotX) {
         Widget button = (Widget)this.widgets.get(slotX);
         button.update();
      }

      super.updateHover();
   }

   /**
    * Picks the buttons for the current mode and phase, filling the parent's otherImages,
    * moveImages and fireImages and refilling widgets. It must run again whenever deploying or
    * phase changes.
    */
   private void rebuildButtons() {
      this.widgets.clear();
      if (deploying) {
         if (MainCanvas.isTouchUiReady()) {
            this.backButton = new Widget(TextResources.textDeleteChar, 2, this);
            this.otherImages = this.backButton;
         }

         // In delete mode the start button becomes Back at position 2, and the exit button fills
         // moveImages.
         this.startButton = new Widget(TextResources.textBack, 0, this);
         this.startButton = InterfaceRenderer.positionWidget(this.startButton, 2);
         this.fireImages = this.startButton;
         this.moveImages = this.menuButton;
         if (MainCanvas.hasPointerEvents) {
            for(int i = 0; i < units.size(); ++i) {
               RemotePlayer unit = (RemotePlayer)units.get(i);
               // One delete widget per unit, 92 above it, carrying action 4 and the index i that
               // case 4 of onRelease reads as the slot.
               Widget deleteButton = new Widget(TextResources.textDelete, 4, i, this);
               deleteButton.configure(unit.posX, unit.posY - 92, null, deleteButton.label);
               deleteButton.shrinkLevel = 3;
               this.widgets.add(deleteButton);
            }
         }
      } else {
         if (this.phase == 0) {
            this.startButton = new Widget(TextResources.textSelect, 0, this);
            if (MainCanvas.isTouchUiReady()) {
               this.otherImages = this.startButton;
            }
         } else if (this.phase == 1) {
            // Phase 1 with several units offers the support choice plus the confirm button. With
            // one unit all three button slots are emptied.
            if (units.size() > 1) {
               this.startButton = new Widget(TextResources.textChooseSupport, 0, this);
               if (MainCanvas.isTouchUiReady()) {
                  this.otherImages = this.startButton;
               }

               this.moveImages = null;
               this.fireImages = this.confirmButton;
            } else {
               this.otherImages = null;
               this.moveImages = null;
               this.fireImages = null;
            }
         } else if (this.phase == 2) {
            // No button slots are filled in phase 2.
            this.otherImages = null;
            this.moveImages = null;
            this.fireImages = null;
         }

      }
   }

   /**
    * Unlike resetStatics, this sets units to null, lastSelected to 0 and pulseUp to false. Any
    * enter, draw or update before resetStatics runs again would dereference a null list.
    */
   public static void clears() {
      units = null;
      lastSelected = 0;
      selectedUnitId = 0;
      deploying = false;
      pulseStep = 0;
      pulseUp = false;
   }

   /**
    * Runs from the static initialiser and ends by calling resetStatics.
    */
   public static void cinitclone() {
      Loader.addValue(42);
      resetStatics();
   }
}
