/*
 * Runs the character-selection screen. It shows up to three RemotePlayer entries from the static
 * sharedItems list at fixed slots beside a bobbing mount, which is the cursor Hero. activate lays
 * out the slots and buttons, and getInstance keeps one instance in MainCanvas.cursor. Each frame,
 * onUpdate moves every entry through a small state machine: stand, jump, walk to the mount, then
 * hop on. Key and pointer input in triggerOption and updateHover picks a slot and activates
 * buttons, and onClick dispatches on the option code to send CommandSender requests. After any
 * change to phase or pickMode, rebuildButtons must run again so the soft-key images and per-entry
 * buttons match the new mode.
 */
package game11;

public final class SelectScene extends BaseScreen2 {

   /**
    * Frame counter advanced once per onUpdate; every 100 ticks it picks slot tick/100 % 3 to post
    * a status message.
    */
   private int tick = 0;
   private Button confirmButton;
   private Button optionsButton;
   private Button cancelButton;
   private Button backButton;
   /**
    * Per-entry delete buttons built only in pick mode with pointer input; draw renders them and
    * updateHover polls them each frame.
    */
   private ObjectList buttons = new ObjectList((byte)0);
   /**
    * Three [x, y] pairs filled in activate: index 0 is centred, 1 is 60 px left and 2 is 60 px
    * right, with the side slots 10 px lower on screen.
    */
   private int[][] slotPositions;
   public static ObjectList sharedItems;
   private Hero cursor;
   private int[] jumpFrames;
   /**
    * Slot index from 0 to 2; a value equal to sharedItems.size() points at the first empty
    * "create" slot.
    */
   private int selectedIndex;
   /**
    * 0 means nothing is chosen yet, 2 means a choice is being confirmed, and 1 means a second
    * entry is being picked to join the one stored in lastItemId.
    */
   private byte phase;
   /**
    * Slot confirmed in phase 0; resetStatics sets it to -1, so it matches no slot.
    */
   public static byte lastSelected;
   private static short lastItemId;
   private static boolean pickMode;
   private static int blinkCounter;
   private static boolean blinkUp;
   /**
    * Pointer hit box per slot: 40 px wide, centred on the slot x, running from 70 px above the
    * slot y to 10 px below it.
    */
   private int buttonWidth;
   private int buttonHeight;
   private int bounceSpeed;
   /**
    * Mount bob in tenths of a pixel; callers divide it by 10 before using it as a pixel offset.
    */
   private int bounceOffset;


   /**
    * Restores the shared statics and swaps sharedItems for a new empty list, so any entries loaded
    * earlier are dropped.
    */
   public static void resetStatics() {
      sharedItems = new ObjectList((byte)0);
      lastSelected = -1;
      lastItemId = 0;
      pickMode = false;
      blinkCounter = 0;
      blinkUp = true;
   }

   static {
      Static.regClass(99);
      cinitclone();
   }

   public static void cinitclone() {
      IntList.add(42);
      resetStatics();
   }

   /**
    * Lazily creates the single instance and stores it in MainCanvas.cursor; later calls return
    * that same object.
    */
   public static SelectScene getInstance() {
      if(MainCanvas.cursor == null) {
         MainCanvas.cursor = new SelectScene();
      }

      return MainCanvas.cursor;
   }

   public final void resetInputMode() {
      MainCanvas.drawY = 2;
   }

   public SelectScene() {
      // Jump animation frame indices for state 2; its 15 entries make the jump last 15 updates
      // before the walk starts.
      this.jumpFrames = new int[]{8, 8, 8, 9, 9, 9, 10, 10, 10, 10, 10, 10, 10, 10, 10};
      // Places the mount at x = (screenWidth / 7) << 2, about four sevenths across; for a width of
      // 240 this is 34 << 2 = 136, and it sits 105 px above the bottom.
      this.cursor = new Hero((short)0, GameView.screenWidth / 7 << 2, GameView.screenHeight - 105, (byte)2);
      this.phase = 0;
      this.buttonWidth = 40;
      this.buttonHeight = 80;
      this.bounceSpeed = 4;
   }

   /**
    * Option codes are: 0 choose or back, 1 exit to login, 2 delete toggle, 3 enter pick mode after
    * the dialog, 4 delete the slot given in value, 5 enter the game. Every case except an
    * out-of-range option 4 falls through to super.onClick.
    */
   public final void onClick(int option, int value) {
      switch(option) {
      case 0:
         // In pick mode, option 0 is the Back button, so it only leaves delete mode.
         if(pickMode) {
            pickMode = false;
            this.rebuildButtons();
            break;
         }

         // A selection past the last entry is an empty slot and opens the main menu instead; for
         // example, with size 2 and selectedIndex 2, 2 > 1.
         if(this.selectedIndex > sharedItems.size() - 1) {
            MainMenuScreen.getInstance().activateFrom(this);
            break;
         }

         RemotePlayer player;
         // An entry with flagA 1, which onUpdate labels with the deleted message, sends a request
         // with code 1 and its id instead of being chosen.
         if((player = (RemotePlayer)sharedItems.get(this.selectedIndex)).flagA == 1) {
            CommandSender.getInstance().sendByteShort((byte)1, player.playerId);
            break;
         }

         // Phase 0 stores the slot and id, then starts the jump (state 2). onUpdate activates
         // confirmButton once the jump finishes.
         if(this.phase == 0) {
            lastSelected = (byte)this.selectedIndex;
            lastItemId = player.playerId;
            player.state = 2;
            player.animCounter = 0;
            this.phase = 2;
            this.rebuildButtons();
         } else if(this.phase == 1) {
            // Phase 1 ignores a click on the entry already chosen.
            if(player.playerId != lastItemId) {
               player.state = 2;
               player.animCounter = 0;
               this.phase = 2;
               player.pendingMessage = GameText.supportText;
            }
         } else if(this.phase == 2) {
            // Phase 2 sends the stored id, code 1 and this entry's id, then a code-3 byte, shows a
            // wait notice and saves the login field texts.
            CommandSender.getInstance().sendShortByteShort(lastItemId, (byte)1, player.playerId);
            CommandSender.getInstance().sendByteAlt((byte)3);
            MainCanvas.showNotice(GameText.pleaseWaitMessage, false);
            Account.save(MainCanvas.loginScreen.accountInput.getText(), MainCanvas.loginScreen.passwordInput.getText());
         }
         break;
      case 1:
         MainCanvas.loginScreen.activate();
         break;
      case 2:
         if(pickMode) {
            // Without pointer input, option 2 in pick mode deletes the current selection by
            // running option 4.
            if(!MainCanvas.hasPointerEvents) {
               this.onClick(4, this.selectedIndex);
            }
            break;
         }

         // The dialog's Ok button carries option 3, which turns pick mode on.
         MainCanvas.showDialog(GameText.deleteModeMessage, new Button("Ok", 3, this), true);
         break;
      case 3:
         pickMode = true;
         this.rebuildButtons();
         MainCanvas.closeAllScreens();
         break;
      case 4:
         this.selectedIndex = value;
         // A slot with no entry returns here without reaching super.onClick.
         if(this.selectedIndex < 0 || this.selectedIndex >= sharedItems.size()) {
            return;
         }

         player = (RemotePlayer)sharedItems.get(this.selectedIndex);
         CommandSender.getInstance().sendByteShort((byte)0, player.playerId);
         MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
         break;
      case 5:
         // Option 5 sends the stored id with code 0 and a zero second id, so no partner entry is
         // named.
         CommandSender.getInstance().sendShortByteShort(lastItemId, (byte)0, (short)0);
         CommandSender.getInstance().sendByteAlt((byte)3);
         Account.save(MainCanvas.loginScreen.accountInput.getText(), MainCanvas.loginScreen.passwordInput.getText());
      }

      super.onClick(option, value);
   }

   public final void activate() {
      // The four soft-key image fields are cleared here and reassigned by rebuildButtons below.
      this.otherImages = null;
      this.moveImages = null;
      this.fireImages = null;
      this.sideImages = null;
      this.phase = 0;
      pickMode = false;
      this.tick = 0;
      int slotCount = 3;
      this.slotPositions = new int[slotCount][2];
      this.slotPositions[0][0] = GameView.centerX;
      this.slotPositions[0][1] = GameView.screenHeight - 50;
      this.slotPositions[1][0] = GameView.centerX - 60;
      this.slotPositions[1][1] = GameView.screenHeight - 40;
      this.slotPositions[2][0] = GameView.centerX + 60;
      this.slotPositions[2][1] = GameView.screenHeight - 40;
      this.confirmButton = new Button(GameText.chooseLabel, 0, this);
      this.optionsButton = new Button(GameText.exitLabel, 1, this);
      // positionOption returns the button placed at the given soft-key position, so its result
      // replaces the field.
      this.optionsButton = InterfaceDrawer.positionOption(this.optionsButton, 1);
      this.backButton = new Button(GameText.enterGameLabel, 5, this);
      this.backButton = InterfaceDrawer.positionOption(this.backButton, 0);
      // Without pointer input, the enter button moves from position 0 to position 2.
      if(!MainCanvas.hasPointerEvents) {
         this.backButton = InterfaceDrawer.positionOption(this.backButton, 2);
      }

      this.cancelButton = new Button(GameText.deleteCharacterLabel, 2, this);
      this.cancelButton = InterfaceDrawer.positionOption(this.cancelButton, 2);
      this.rebuildButtons();

      int index;
      // Copies slot coordinates onto the entries; this indexes slotPositions by entry, so it
      // assumes at most three entries.
      for(index = 0; index < sharedItems.size(); ++index) {
         RemotePlayer player;
         (player = (RemotePlayer)sharedItems.get(index)).posX = this.slotPositions[index][0];
         player.posY = this.slotPositions[index][1];
      }

      Session.localPlayer = null;
      if(MainCanvas.musicPlayer == null) {
         MainCanvas.musicPlayer = new AudioPlayer();
      }

      if(MainCanvas.currentScreen != MainCanvas.loginScreen && MainCanvas.currentScreen != MainMenuScreen.getInstance()) {
         MainCanvas.musicPlayer.restart();
      }

      // Only arrival from the login screen resets the selection; other arrivals keep the previous
      // selectedIndex.
      if(MainCanvas.currentScreen == MainCanvas.loginScreen) {
         this.selectedIndex = 0;
      }

      this.cursor.visible = true;
      // A loaded level is unloaded so the selection screen starts from level 0.
      if(GameState.currentLevel != 0) {
         GameState.currentLevel = 0;
         Level.unload();
      }

      super.activate();
      MainCanvas.resetInput();
   }

   public final void draw(Painter painter) {
      // Exceptions from the music back layers are swallowed so the rest of the frame still draws.
      try {
         if(MainCanvas.musicPlayer != null) {
            MainCanvas.musicPlayer.drawBack(painter);
            MainCanvas.musicPlayer.drawMiddle(painter);
         }
      } catch (Exception e) {
         ;
      }

      Background.draw(painter, GameView.centerX);

      int index;
      Button button;
      for(index = 0; index < this.buttons.size(); ++index) {
         button = (Button)this.buttons.get(index);
         button.draw(painter, button.posX, button.posY);
      }

      if(this.cursor.visible) {
         this.cursor.drawUnder(painter);
         this.cursor.drawMain(painter);
         this.cursor.drawLayer(painter, MainCanvas.animTick);
      }

      // Always visits three slots: filled slots draw their entry, and empty ones draw a shadow and
      // create label unless pick mode is on.
      for(index = 0; index < 3; ++index) {
         if(index < sharedItems.size()) {
            RemotePlayer player = (RemotePlayer)sharedItems.get(index);
            player.drawLayer(painter, player.posX);
            // The entry is lifted by jumpVelocity, but a rider follows the mount bob instead; for
            // example, bounceOffset -30 gives posY + 3.
            int drawY = player.posY - player.jumpVelocity;
            if(player.rideMount != null) {
               player.rideMount.drawUnder(painter);
               player.rideMount.drawMain(painter);
               drawY = player.posY - this.bounceOffset / 10;
            }

            player.drawAt(painter, player.posX, drawY, player.direction, player.frame);
            if(player.rideMount != null) {
               player.rideMount.drawLayer(painter, MainCanvas.animTick);
            }
         } else if(!pickMode) {
            painter.drawImage(Actor.shadowImage, this.slotPositions[index][0] + 1, this.slotPositions[index][1], 3);
            // The third empty slot only offers "create" once more than one character exists
            if(index < 2 || sharedItems.size() > 1) {
               InterfaceDrawer.drawPanel(painter, this.slotPositions[index][0] - 18, this.slotPositions[index][1] - 32, 36, 16, (byte)1, 4);
               Fonts.small.drawString(painter, GameText.createLabel, this.slotPositions[index][0], this.slotPositions[index][1] - 30, 2);
            }
         }

         // Marker 52 px above the selected slot: a close icon in pick mode, otherwise the animated
         // pointer.
         if(index == this.selectedIndex && MainCanvas.canShowTouchUi()) {
            if(pickMode) {
               painter.drawImage(InterfaceDrawer.closeIcon, this.slotPositions[index][0], this.slotPositions[index][1] - 52, 3);
            } else {
               int baseX = this.slotPositions[index][0];
               int markerY = this.slotPositions[index][1] - 52;
               int markerX = baseX;
               Painter target = painter;
               if(InterfaceDrawer.cachedFontI.frameCount == 1) {
                  // A single-frame marker bobs by frameCounter % 5, which is 0 to 4 px.
                  target.drawImage(InterfaceDrawer.cachedFontI.singleFrame, markerX, markerY - MainCanvas.frameCounter % 5, 3);
               } else {
                  // Ping-pong through the marker's animation frames
                  if(blinkUp) {
                     // The counter moves once every third frame, so with 4 frames it runs 0, 1, 2,
                     // 3, 2, 1, 0.
                     if(MainCanvas.frameCounter % 3 == 0) {
                        ++blinkCounter;
                     }

                     if(blinkCounter >= InterfaceDrawer.cachedFontI.frameCount - 1) {
                        blinkUp = false;
                     }
                  } else {
                     if(MainCanvas.frameCounter % 3 == 0) {
                        --blinkCounter;
                     }

                     if(blinkCounter <= 0) {
                        blinkUp = true;
                     }
                  }

                  InterfaceDrawer.cachedFontI.drawFrame(blinkCounter, markerX, markerY - 3, 0, 3, target);
               }
            }
         }
      }

      if(MainCanvas.musicPlayer != null) {
         MainCanvas.musicPlayer.drawFront(painter);
      }

      // Status colour is 6 for flagA 1, 3 for flagA 2 and 0 otherwise. The level label sits 28 px
      // above the head, following the jump and the entry's height.
      for(index = 0; index < sharedItems.size(); ++index) {
         if(index < sharedItems.size()) {
            RemotePlayer player = (RemotePlayer)sharedItems.get(index);
            byte color = 0;
            if(player.flagA == 1) {
               color = 6;
            } else if(player.flagA == 2) {
               color = 3;
            }

            player.drawStatus(painter, color, -1);
            int labelColor = color;
            RemotePlayer owner = player;
            Painter target = painter;
            InterfaceDrawer.drawLabel(target, GameText.levelShortLabel + " " + owner.level, owner.posX, owner.posY - owner.jumpVelocity - owner.height - 28, 2, (byte)labelColor);
            if(player.speechBubble != null) {
               player.speechBubble.draw(painter);
            }
         }
      }

      // The fire soft-key button is drawn last, on top of everything else.
      if(this.fireImages != null) {
         this.fireImages.draw(painter, this.fireImages.posX, this.fireImages.posY);
      }

   }

   public final void onUpdate() {
      Background.update(Background.currentLayer);
      if(sharedItems.size() > 1) {
         MathUtil.sort(sharedItems);
      }

      // The mount is repositioned every frame, with the bob applied as bounceOffset / 10 pixels.
      this.cursor.reset(GameView.screenWidth / 7 << 2, GameView.screenHeight - 105, this.bounceOffset / 10, (byte)this.cursor.moveMode);
      // Bob the mount up and down, occasionally flipping direction at random
      if(MathUtil.random(40) == 0) {
         if(MathUtil.random(2) == 0) {
            this.bounceSpeed = 4;
         } else {
            this.bounceSpeed = -4;
         }
      }

      // Reversal at the limits keeps bounceOffset between -52 and 4 in steps of 4; for example,
      // -52 < -50 turns the speed back to 4. In pixels this is about -5 to 0.
      if(this.bounceOffset > 0 && this.bounceSpeed > 0) {
         this.bounceSpeed = -4;
      } else if(this.bounceOffset < -50 && this.bounceSpeed < 0) {
         this.bounceSpeed = 4;
      }

      this.bounceOffset += this.bounceSpeed;
      if(MainCanvas.musicPlayer != null) {
         MainCanvas.musicPlayer.update();
      }

      int index;
      // An entry without a flag skips ahead by 90, so the next check comes 10 ticks later: tick
      // 100 becomes 190, then 191, and 200 is reached in 9 more frames.
      if(this.tick % 100 == 0 && (index = this.tick / 100 % 3) < sharedItems.size()) {
         RemotePlayer player;
         if((player = (RemotePlayer)sharedItems.get(index)).flagA == 1) {
            player.pendingMessage = GameText.characterDeletedMessage + " " + MathUtil.formatTime((int)player.launchTime);
         } else if(player.flagA == 2) {
            player.pendingMessage = GameText.characterLockedMessage + " " + MathUtil.formatTime((int)player.launchTime);
         } else {
            this.tick += 90;
         }
      }

      for(index = 0; index < sharedItems.size(); ++index) {
         RemotePlayer player = (RemotePlayer)sharedItems.get(index);
         player.chatHeight = player.posY;
         player.updateAnimation(14);
         player.updateFacing();
         ++player.animCounter;
         // state 2: jump in place, 1: walk towards the mount, 5: hop onto it
         if(player.state == 0) {
            // State 0 loops through the entry's own standFrames.
            if(player.animCounter > player.standFrames.length - 1) {
               player.animCounter = 0;
            }

            player.frame = player.standFrames[player.animCounter];
         } else if(player.state == 2) {
            // When the jump ends, the walk target is 10 px left of the mount and 24 px below it.
            // In phase 2 the choose button is activated at this point, which sends option 0.
            if(player.animCounter > this.jumpFrames.length - 1) {
               player.animCounter = 0;
               player.state = 1;
               player.targetX = this.cursor.posX - 10;
               player.targetY = this.cursor.posY + 24;
               if(this.phase == 2) {
                  this.confirmButton.activate();
               }
            } else {
               player.frame = this.jumpFrames[player.animCounter];
            }
         } else if(player.state == 1) {
            if(player.animCounter > player.walkFrameTable.length - 1) {
               player.animCounter = 0;
            }

            player.frame = player.walkFrameTable[player.animCounter];
            player.posX += player.velX;
            player.posY += player.velY;
            // Within 12 px of the target, the entry switches to the hop. Its velocity covers the
            // remaining gap in 6 steps; for example, 30 px away gives 5 per step. Phase 1 aims at
            // the mount's y, other phases 2 px above it.
            if(Actor.distanceBetween(player.posX, player.posY, player.targetX, player.targetY) < 12) {
               player.velX = 0;
               player.velY = 0;
               player.state = 5;
               if(this.phase == 1) {
                  player.velX = (this.cursor.posX - 10 - player.posX) / 6;
                  player.velY = (this.cursor.posY - player.posY) / 6;
               } else {
                  player.velX = (this.cursor.posX - 10 - player.posX) / 6;
                  player.velY = (this.cursor.posY - 2 - player.posY) / 6;
               }

               player.animCounter = 0;
               player.direction = 2;
               player.moveMode = 2;
            } else {
               player.chooseMovement();
            }
         } else if(player.state == 5) {
            player.posX += player.velX;
            player.posY += player.velY;
            player.frame = 60;
            if(player.animCounter < 2) {
               // animCounter is already 1 on the first hop update, so the lift runs 10, 12, 12, 7
               // and then lands at step 5.
               player.jumpVelocity = (player.animCounter + 1) * 5;
            } else if(player.animCounter == 2 || player.animCounter == 3) {
               player.jumpVelocity = 12;
            } else if(player.jumpVelocity > 3) {
               player.jumpVelocity = 12 - (player.animCounter - 3) * 5;
            }

            // Landing: in phase 1 the entry snaps onto the mount, hides the cursor and rides it.
            // Otherwise it stands 30 px left of the mount. With a single entry, the selection is
            // sent at once.
            if(player.animCounter == 5) {
               player.jumpVelocity = 0;
               player.state = 0;
               player.velX = 0;
               player.velY = 0;
               if(this.phase == 1) {
                  player.posX = this.cursor.posX - 10;
                  player.posY = this.cursor.posY;
                  this.cursor.visible = false;
                  player.rideMount = this.cursor;
                  if(sharedItems.size() > 1) {
                     player.pendingMessage = GameText.chooseFriendPrompt;
                  }
               } else {
                  player.posX = this.cursor.posX - 30;
                  player.posY = this.cursor.posY - 2;
               }

               if(sharedItems.size() == 1) {
                  CommandSender.getInstance().sendShortByteShort(lastItemId, (byte)0, player.playerId);
                  CommandSender.getInstance().sendByteAlt((byte)3);
                  MainCanvas.showNotice(GameText.pleaseWaitMessage, false);
               }
               // Stops the entry loop for this frame, so entries after the one landing are not
               // updated until the next frame.
               break;
            }
         }
      }

      ++this.tick;
      // In phase 1 with several entries, the selection moves forward by one each frame while it is
      // out of range or on the already chosen slot.
      if(this.phase == 1 && sharedItems.size() > 1 && (this.selectedIndex < 0 || this.selectedIndex >= sharedItems.size() || this.selectedIndex == lastSelected)) {
         ++this.selectedIndex;
      }

   }

   /**
    * Ignored in phase 2. Key group 0 cycles the slot 0, 1, 2, 0 and key group 2 cycles 0, 2, 1, 0.
    * With one entry, the only move is from a filled slot to the first empty one. wrapClamp then
    * limits the index to the entries in pick mode, or to 2 otherwise.
    */
   public final void triggerOption() {
      if(this.phase == 2) {
         return;
      }

      if(MainCanvas.isKeyGroupHeld(0)) {
         // In phase 1, when slot 1 was chosen first, this key only moves from 2 to 0, skipping the
         // chosen slot.
         if(this.phase == 1 && lastSelected == 1) {
            if(this.selectedIndex == 2) {
               this.selectedIndex = 0;
            }
         } else if(this.selectedIndex == 0 || sharedItems.size() > 1) {
            if(this.selectedIndex == 0) {
               this.selectedIndex = 1;
            } else if(this.selectedIndex == 1) {
               this.selectedIndex = 2;
            } else if(this.selectedIndex == 2) {
               this.selectedIndex = 0;
            }
         }

         MainCanvas.clearKeyGroup(0);
      } else if(MainCanvas.isKeyGroupHeld(2)) {
         // Mirror of the rule above: when slot 0 was chosen first, this key only moves from 1 to
         // 2.
         if(this.phase == 1 && lastSelected == 0) {
            if(this.selectedIndex == 1) {
               this.selectedIndex = 2;
            }
         } else if(this.selectedIndex == 1 || sharedItems.size() > 1) {
            if(this.selectedIndex == 0) {
               this.selectedIndex = 2;
            } else if(this.selectedIndex == 1) {
               this.selectedIndex = 0;
            } else if(this.selectedIndex == 2) {
               this.selectedIndex = 1;
            }
         }

         MainCanvas.clearKeyGroup(2);
      }

      if(pickMode) {
         this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, sharedItems.size() - 1, true);
      } else {
         this.selectedIndex = InterfaceDrawer.wrapClamp(this.selectedIndex, 2, true);
      }

      super.triggerOption();
   }

   /**
    * Ignored in phase 2. A click inside a slot's hit box selects it. Pick mode accepts only filled
    * slots and activates the delete button, while normal mode also accepts the first empty slot
    * (slot <= size) and activates confirm. The click is then consumed.
    */
   public final void updateHover() {
      if(this.phase == 2) {
         return;
      }

      if(MainCanvas.pointerClicked) {
         for(int slot = 0; slot < this.slotPositions.length; ++slot) {
            if(MainCanvas.isPointerAt(this.slotPositions[slot][0] - this.buttonWidth / 2, this.slotPositions[slot][1] - this.buttonHeight + 10, this.buttonWidth, this.buttonHeight)) {
               if(pickMode) {
                  if(slot < sharedItems.size()) {
                     this.selectedIndex = slot;
                     this.cancelButton.activate();
                  }
               } else if(slot <= sharedItems.size()) {
                  this.selectedIndex = slot;
                  this.confirmButton.activate();
               }

               MainCanvas.pointerClicked = false;
               break;
            }
         }
      }

      for(int index = 0; index < this.buttons.size(); ++index) {
         ((Button)this.buttons.get(index)).updateInput();
      }

      super.updateHover();
   }

   /**
    * Rebuilds the soft-key assignment (otherImages, moveImages, fireImages) for the current
    * pickMode and phase. Pick mode takes precedence over phase. Each per-entry delete button sits
    * 92 px above its entry and carries option 4 with its index.
    */
   private void rebuildButtons() {
      this.buttons.clear();
      if(pickMode) {
         if(MainCanvas.canShowTouchUi()) {
            this.cancelButton = new Button(GameText.deleteCharacterLabel, 2, this);
            this.otherImages = this.cancelButton;
         }

         this.confirmButton = new Button(GameText.backLabel, 0, this);
         this.confirmButton = InterfaceDrawer.positionOption(this.confirmButton, 2);
         this.fireImages = this.confirmButton;
         this.moveImages = this.optionsButton;
         if(MainCanvas.hasPointerEvents) {
            for(int index = 0; index < sharedItems.size(); ++index) {
               RemotePlayer player = (RemotePlayer)sharedItems.get(index);
               Button deleteButton = new Button(GameText.deleteLabel, 4, index, this);
               deleteButton.setup(player.posX, player.posY - 92, null, deleteButton.style);
               deleteButton.align = 3;
               this.buttons.add(deleteButton);
            }
         }
      } else if(this.phase == 0) {
         this.confirmButton = new Button(GameText.chooseLabel, 0, this);
         this.fireImages = this.cancelButton;
         if(MainCanvas.canShowTouchUi()) {
            this.otherImages = this.confirmButton;
         }
      } else if(this.phase == 1) {
         // With one entry there is nothing to pair, so all soft keys are cleared while the landing
         // sends the selection.
         if(sharedItems.size() > 1) {
            this.confirmButton = new Button(GameText.chooseSupportLabel, 0, this);
            if(MainCanvas.canShowTouchUi()) {
               this.otherImages = this.confirmButton;
            }

            this.moveImages = null;
            this.fireImages = this.backButton;
         } else {
            this.otherImages = null;
            this.moveImages = null;
            this.fireImages = null;
         }
      } else if(this.phase == 2) {
         this.otherImages = null;
         this.moveImages = null;
         this.fireImages = null;
      }

   }

   /**
    * Unlike resetStatics, sets sharedItems to null, lastSelected to 0 and blinkUp to false.
    * resetStatics must run again before any method that reads sharedItems.
    */
   public static void clears() {
      sharedItems = null;
      lastSelected = 0;
      lastItemId = 0;
      pickMode = false;
      blinkCounter = 0;
      blinkUp = false;
   }
}
