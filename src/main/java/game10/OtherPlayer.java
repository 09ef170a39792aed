/*
 * Represents another player in the world. It sizes and places itself by map type, picks frame
 * tables per animation type, and draws its body, face or label together with a relationship icon.
 * onTick runs its movement, takes queued PathFollower objects one at a time, navigates them once
 * the player reaches its current target, and pings the server while the player is hidden. Menu
 * methods open the communicate options or pass slot use to GameScene.localPlayer.
 */
package game10;

public final class OtherPlayer extends Hunter {

   /**
    * Map type 4 uses size 4 by 3 and width 100; other maps use 7 by 7 and width 26. Target and
    * spawn start at the given point. frameTick starts at a random index below character.length, so
    * players do not animate in step.
    */
   public OtherPlayer(short id, byte kind, String name, int x, int y) {
      new ObjectList((byte)0);
      this.height = 52;
      if(GameCanvas.mapType == 4) {
         this.setSize(4, 3);
         this.width = 100;
      } else {
         this.setSize(7, 7);
         this.width = 26;
      }

      this.kind = kind;
      this.name = name;
      this.id = id;
      this.x = x;
      this.y = y;
      this.targetX = x;
      this.targetY = y;
      this.spawnX = x;
      this.spawnY = y;
      this.idleTimer = 0;
      this.frameTick = MathUtil.randomBelow(this.character.length);
      this.state = 0;
      this.defaultIcon = 5;
      this.refreshAnimation();
   }

   /**
    * Width is reset to 0 so that the next drawBody call recomputes width and height from the
    * sprite image. Types 17 and 19 also reset subFrame. Any type not listed falls back to 5 frames
    * of defaultFrames.
    */
   public final void setType(byte type) {
      this.width = 0;
      this.animType = type;
      switch(type) {
      case 0:
         this.frameCount = 5;
         this.frames = Monster3.moveFramesA;
         break;
      case 1:
         this.frameCount = 7;
         this.frames = Monster3.moveFramesB;
         break;
      case 2:
         this.frameCount = 8;
         this.frames = Monster3.moveFramesE;
         break;
      case 4:
         this.frameCount = 7;
         this.frames = Monster3.moveFramesF;
         break;
      case 13:
         this.frameCount = 9;
         this.frames = Follower.mainTiming;
         break;
      case 17:
         this.frameCount = 4;
         this.frames = Monster3.walkFramesA;
         this.subFrame = 0;
         break;
      case 19:
         this.frameCount = 2;
         this.frames = Monster3.idleFramesA;
         this.subFrame = 0;
         break;
      default:
         this.frameCount = 5;
         this.frames = Monster3.defaultFrames;
         break;
      }

      new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.frameCount).append(" type ").append(this.animType);
   }

   /**
    * Icon 4 marks a name found in Player2.pendingDrops and icon 6 an id found in
    * Player2.friendIds. The friend check runs second, so a player in both lists shows icon 6.
    */
   public final void drawAllSlots(ScreenGraphics g) {
      if(this.visible) {
         byte icon = this.defaultIcon;
         if(Player2.pendingDrops.size() > 0) {
            for(int i = 0; i < Player2.pendingDrops.size(); ++i) {
               if(((SocialEntry)Player2.pendingDrops.get(i)).name.compareTo(this.name) == 0) {
                  icon = 4;
                  break;
               }
            }
         }

         if(Player2.friendIds.length > 0) {
            for(int i = 0; i < Player2.friendIds.length; ++i) {
               if(this.id == Player2.friendIds[i]) {
                  icon = 6;
               }
            }
         }

         // An alive player in state 4 shows either the icon with its name label or the face
         // sprite, and an alive player in any other state is drawn walking. A player that is not
         // alive goes through drawBody unless it is in state 4.
         if(this.isAlive()) {
            if(this.state == 4) {
               if(!this.showFace) {
                  g.drawImage(Player3.iconImage, this.labelX + 1, this.labelY, 3);
                  this.drawNameLabel(g, this.labelX, this.labelY - this.labelOffset);
               } else {
                  if(GameCanvas.mapType != 4) {
                     this.drawStatus(g, this.x);
                  }

                  // The face source offset steps one frame every 5 ticks and wraps at
                  // faceSprites.frameCount. For example, frameTick 12 with 4 frames gives 12/5 =
                  // 2, an offset of two frame widths.
                  g.drawRegion(BoardPainter.faceSprites.image, 0, (this.frameTick / 5 % BoardPainter.faceSprites.frameCount) * BoardPainter.faceSprites.frameWidth, BoardPainter.faceSprites.frameHeight, BoardPainter.faceSprites.frameWidth - 2 + this.barProgress / 10, 0, this.x - 4, this.y - this.airHeight, 36);
               }
            } else {
               this.drawWalking(g, 0);
            }
         } else {
            // Only animation type 19 draws the overlay and fire sprite in state 4, and that type
            // always clears airHeight here.
            if(this.animType == 19) {
               if(this.state == 4) {
                  if(this.subFrame >= 0) {
                     this.drawOverlay(g, this.x, 0, this.subFrame);
                  }

                  SpriteRef sprite = SpriteLoader.getSprite(this.spriteId, SpriteLoader.fireImages, (short)1000);
                  if(sprite != null && sprite.sprite != null) {
                     // renderFlags 2 is passed on as transform 2; any other value draws with
                     // transform 0.
                     g.drawRegion(sprite.sprite, 0, this.frames[this.state][this.frameTick] * this.height, this.width, this.height, this.renderFlags == 2?2:0, this.x, this.y - this.airHeight, 33);
                  }
               }

               this.airHeight = 0;
            }

            if(this.state != 4) {
               this.drawBody(g);
            }
         }

         this.drawStatusIcon(g, icon, 0);
      }
   }

   /**
    * Picks the icon and branches the same way as drawAllSlots. The differences are that the state
    * 4 icon is drawn without the name label and that moving players are drawn by drawMoving.
    */
   public final void drawAllSlotsAlt(ScreenGraphics g) {
      if(this.visible) {
         byte icon = this.defaultIcon;
         if(Player2.pendingDrops.size() > 0) {
            for(int i = 0; i < Player2.pendingDrops.size(); ++i) {
               if(((SocialEntry)Player2.pendingDrops.get(i)).name.compareTo(this.name) == 0) {
                  icon = 4;
                  break;
               }
            }
         }

         if(Player2.friendIds.length > 0) {
            for(int i = 0; i < Player2.friendIds.length; ++i) {
               if(this.id == Player2.friendIds[i]) {
                  icon = 6;
               }
            }
         }

         if(this.isAlive()) {
            if(this.state == 4) {
               if(!this.showFace) {
                  g.drawImage(Player3.iconImage, this.labelX + 1, this.labelY, 3);
               } else {
                  if(GameCanvas.mapType != 4) {
                     this.drawStatus(g, this.x);
                  }

                  g.drawRegion(BoardPainter.faceSprites.image, 0, (this.frameTick / 5 % BoardPainter.faceSprites.frameCount) * BoardPainter.faceSprites.frameWidth, BoardPainter.faceSprites.frameHeight, BoardPainter.faceSprites.frameWidth - 2 + this.barProgress / 10, 0, this.x - 4, this.y - this.airHeight, 36);
               }
            } else {
               this.drawMoving(g);
            }
         } else {
            if(this.animType == 19) {
               if(this.state == 4) {
                  if(this.subFrame >= 0) {
                     this.drawOverlay(g, this.x, 0, this.subFrame);
                  }

                  SpriteRef sprite = SpriteLoader.getSprite(this.spriteId, SpriteLoader.fireImages, (short)1000);
                  if(sprite != null && sprite.sprite != null) {
                     g.drawRegion(sprite.sprite, 0, this.frames[this.state][this.frameTick] * this.height, this.width, this.height, this.renderFlags == 2?2:0, this.x, this.y - this.airHeight, 33);
                  }
               }

               this.airHeight = 0;
            }

            if(this.state != 4) {
               this.drawBody(g);
            }
         }

         this.drawStatusIcon(g, icon, 0);
      }
   }

   public final void drawSelection(ScreenGraphics g) {
      g.drawImage(Player3.iconImage, this.x, this.y, 3);
      g.drawImage(BoardPainter.selectionImage, this.x, this.y, 33);
   }

   /**
    * Takes the frame row from state, but uses row 0 for state 1 when a linked player exists on map
    * type 4 or during auto-move. Row and frameTick drop to 0 when they would index past the frame
    * table.
    */
   private void drawBody(ScreenGraphics g) {
      if(this.frames != null) {
         SpriteRef sprite = SpriteLoader.getSprite(this.spriteId, SpriteLoader.fireImages, (short)1000);
         int row = this.state;
         if((GameCanvas.mapType == 4 || this.autoMoving != 0) && this.linkedPlayer != null && this.state == 1) {
            row = 0;
         }

         if(row > this.frames.length - 1) {
            row = 0;
         }

         if(this.frameTick > this.frames[row].length - 1) {
            this.frameTick = 0;
         }

         // Sprite id 999 is drawn without a shadow.
         if(this.spriteId != 999) {
            g.drawImage(BoardPainter.shadowImage, this.x, this.y - 3, 3);
         }

         if(sprite != null && sprite.sprite != null) {
            // Size is worked out lazily from the image: a scaled height of 260 with frameCount 5
            // gives a frame height of 52.
            if(this.width <= 0 || this.height <= 0) {
               this.height = ScaledImage.scaledHeight(sprite.sprite.image) / this.frameCount;
               this.width = ScaledImage.scaledWidth(sprite.sprite.image);
            }

            int top = this.y - this.airHeight;
            // When the linked player carries this player's id, that player draws its own body,
            // panels, effect and floating texts instead. This body and its status icons are then
            // skipped.
            if((GameCanvas.mapType == 4 || this.autoMoving != 0) && this.linkedPlayer != null && this.linkedPlayer.id == this.id) {
               this.linkedPlayer.drawBody(g);
               this.linkedPlayer.drawInfoPanels(g);
               this.linkedPlayer.drawEffect(g);
               this.linkedPlayer.drawFloatingTexts(g);
               return;
            }

            g.drawRegion(sprite.sprite, 0, this.frames[row][this.frameTick] * this.height, this.width, this.height, this.facing, this.x, top, 33);
            // statusFlags 1 draws icon 0 on the left, 2 draws icon 1 on the right, and 3 draws
            // both. 4 draws three copies of icon 2 in a triangle over the head, and other positive
            // values draw nothing.
            if(this.statusFlags > 0) {
               if(this.statusFlags == 1 || this.statusFlags == 3) {
                  BoardPainter.statusIcons.drawIcon(0, this.x - 20, top - this.height / 2 - 5, 0, 3, g);
               }

               if(this.statusFlags == 2 || this.statusFlags == 3) {
                  BoardPainter.statusIcons.drawIcon(1, this.x + 20, top - this.height / 2 - 5, 0, 3, g);
               }

               if(this.statusFlags == 4) {
                  BoardPainter.statusIcons.drawIcon(2, this.x - 20, top - this.height / 2 - 5, 0, 3, g);
                  BoardPainter.statusIcons.drawIcon(2, this.x + 20, top - this.height / 2 - 5, 0, 3, g);
                  BoardPainter.statusIcons.drawIcon(2, this.x, top - this.height / 2 - 20, 0, 3, g);
               }
            }

         }
      }
   }

   /**
    * In state 4 the tick only runs respawnTick when alive, then the base tick. Every other state
    * runs auto-move, the timeout check, map 3 AI, hidden pings, gravity for a not-alive player
    * outside state 2, and the path queue, then finishes with the position check.
    */
   public final void onTick() {
      if(this.state == 4) {
         if(this.isAlive()) {
            this.respawnTick();
         }

         super.onTick();
      } else {
         if(this.autoMoving != 0) {
            this.updateMode();
            if(this.state != 5) {
               this.moveTowardTarget();
            }
         }

         this.checkTimeout();
         if(GameCanvas.mapType == 3) {
            this.updateAi();
         }

         // A ping needs a hidden player, every 20th tick, and a gap that exceeds 10 after dividing
         // by 1000. A gap of 10999 gives 10 and waits, while 11000 gives 11 and sends the id.
         if(!this.visible && GameCanvas.tickCounter % 20 == 0 && (GameCanvas.lastFrameTime - this.lastPingTime) / 1000L > 10L) {
            this.lastPingTime = GameCanvas.lastFrameTime;
            PacketSender.getInstance().sendInt(this.id);
         }

         if(this.isAlive()) {
            this.respawnTick();
         } else {
            this.setMoving(false);
            this.updateNearby();
            if(this.state != 2) {
               this.applyGravity();
            }
         }

         // Queued followers run first in, first out. The head becomes active only when none is
         // active; movement then stops, the path is recalculated, and the head is removed from the
         // queue.
         if(this.pathFollower == null && this.pendingPaths.size() > 0) {
            this.pathFollower = (PathFollower)this.pendingPaths.get(0);
            this.stopMovement();
            this.recalcPath();
            this.pendingPaths.removeAt(0);
         }

         // A finished follower is dropped. An unfinished one is navigated only once the player is
         // within arriveDist of its target on both axes.
         if(this.pathFollower != null) {
            if(this.pathFollower.finished) {
               this.pathFollower = null;
            } else if(MathUtil.abs(this.x - this.targetX) < this.arriveDist && MathUtil.abs(this.y - this.targetY) < this.arriveDist) {
               this.prepareStep();
               this.pathFollower.navigate();
            }
         }

         // When none of the three position checks holds, the player returns to its spawn point
         // with zero velocity and skips the base tick this time.
         if(Player3.collides(this) || Player3.overlapsRect(this.targetX, this.targetY, this.width, this.height) || Player3.overlapsRect(this.spawnX, this.spawnY, this.width, this.height)) {
            if(this.autoMoving == 0 && this.state != 2) {
               this.updateFacing();
               this.applyTile(GameCanvas.worldScreen.tileAt(this.x + this.velocityX, this.y + this.velocityY));
            }

            super.onTick();
         } else {
            this.targetX = this.spawnX;
            this.targetY = this.spawnY;
            this.x = this.targetX;
            this.y = this.targetY;
            this.velocityX = 0;
            this.velocityY = 0;
            if(this.state != 4) {
               this.state = 0;
            }

         }
      }
   }

   /**
    * Kind 2 runs the special action. For other kinds, pendingAction 0 builds the communicate menu,
    * 1 and 2 show fixed texts, and other values do nothing.
    */
   public final void performAction() {
      if(this.kind == 2) {
         this.performSpecialAction();
      } else if(this.pendingAction == 0) {
         GameScene.selectedEntity = GameScene.targetEntity;
         ObjectList options = new ObjectList();
         // The drop button appears only when layerHeight is not negative, and it is labelled with
         // labelText.
         if(PacketHandlers.layerHeight >= 0) {
            GameCanvas.playerInfo.dropButton.text = PacketHandlers.labelText;
            options.add(GameCanvas.playerInfo.dropButton);
         }

         options.add(GameCanvas.playerInfo.setupButton);
         if(GameCanvas.serverType == 0) {
            options.add(GameCanvas.playerInfo.emoteButton);
         }

         options.add(GameCanvas.playerInfo.tradeButton);
         options.add(GameCanvas.playerInfo.prayerButton);
         options.add(GameCanvas.playerInfo.minimapButton);
         int pendingCount = GameScene.pendingCount;
         options.add(GameCanvas.playerInfo.sleepButton);
         options.add(GameCanvas.playerInfo.soundButton);
         // At most one of the two cycle buttons is offered, chosen by which side currently has a
         // chat target.
         if(this.chatTarget == null && GameScene.localPlayer.chatTarget != null) {
            options.add(GameCanvas.playerInfo.cycleAltButton);
         }

         if(this.chatTarget != null && GameScene.localPlayer.chatTarget == null) {
            options.add(GameCanvas.playerInfo.cycleButton);
         }

         options.add(GameCanvas.playerInfo.reportButton);
         GameCanvas.menuOverlay.showOptions(options, 2, GameTexts.communicateLabel);
      } else if(this.pendingAction == 1) {
         this.showText(GameTexts.supportHelperText);
      } else if(this.pendingAction == 2) {
         this.showText(GameTexts.courierText);
      }

   }

   /**
    * pointerReleased is cleared either way. The local player's auto action runs only when it can
    * attack this player.
    */
   public final void clearSelection() {
      if(GameScene.localPlayer.canAttack(this)) {
         GameCanvas.pointerReleased = false;
         GameScene.localPlayer.tryAutoAction();
      } else {
         GameCanvas.pointerReleased = false;
      }

   }

   /**
    * Slot use goes to the local player when it can attack and the world screen is not blocked.
    * Otherwise only option 2 opens performAction, and other options are ignored.
    */
   public final void handleMenuOption(int option) {
      if(GameScene.localPlayer.canAttack(this) && !GameCanvas.worldScreen.isBlocked()) {
         GameScene.localPlayer.useSlot(option);
      } else if(option == 2) {
         this.performAction();
      }

   }
}
