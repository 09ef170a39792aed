/*
 * Another player on the local map, as an Agent: its sprite choice, per-frame movement and drawing,
 * and the menu or firing that a tap or key on it triggers. The constructor sizes frames for the
 * current pathMode and records the spawn point, and setType swaps the sprite table. update() runs
 * each frame, starting queued PathWalker entries one at a time and snapping the player back to
 * spawn when it, its walk target and its spawn point are all off screen. paint and repaint share
 * the status-icon choice and differ in what an attackable player shows outside state 4.
 */
package game17;

public final class OtherPlayer extends Agent {
   /**
    * In pathMode 4 frames are 100 wide with setSpeed(4, 3), otherwise 26 wide with 7, 7. Walk
    * target and spawn start at the given point, so a new player has nowhere to walk; the first
    * frame is a random index below startFrames.length and the status icon defaults to 5.
    */
   public OtherPlayer(short playerNumber, byte kind, String name, int x, int y) {
      new ObjectList((byte)0);
      this.frameHeight = 52;
      if (MapRegion.pathMode == 4) {
         this.setSpeed(4, 3);
         this.frameWidth = 100;
      } else {
         this.setSpeed(7, 7);
         this.frameWidth = 26;
      }


      this.kind = kind;
      this.playerName = name;
      this.playerNumber = playerNumber;
      this.posX = x;
      this.posY = y;
      this.lastX = x;
      this.lastY = y;
      this.spawnX = x;
      this.spawnY = y;
      this.waitTicks3 = 0;
      this.frameIndex = MathUtil.randomBelow(startFrames.length);
      this.state = 0;
      this.defaultState = 5;
      this.loadSprites();
   }

   /**
    * animSpeed set here later divides the image height in drawSprite, so it counts frame rows.
    * Types 3, 5 and any unlisted index fall back to the default frames with 5; types 17 and 19
    * also reset effectOffset, which paint draws for type 19 in state 4.
    */
   public final void setType(byte index) {
      // cleared so the width is taken from the image again on the next draw
      this.frameWidth = 0;
      this.facing = index;
      switch(index) {
      case 0:
         this.animSpeed = 5;
         this.sprites = MonsterSprite2.type0Frames;
         break;
      case 1:
         this.animSpeed = 7;
         this.sprites = MonsterSprite2.type1Frames;
         break;
      case 2:
         this.animSpeed = 8;
         this.sprites = MonsterSprite2.type2Frames;
         break;
      case 3:
      case 5:
      default:
         this.animSpeed = 5;
         this.sprites = MonsterSprite2.defaultFrames;
         break;
      case 4:
         this.animSpeed = 7;
         this.sprites = MonsterSprite2.type4Frames;
         break;
      case 13:
         this.animSpeed = 9;
         this.sprites = Npc.walkFrames;
         break;
      case 17:
         this.animSpeed = 4;
         this.sprites = MonsterSprite2.type17Frames;
         this.effectOffset = 0;
         break;
      case 19:
         this.animSpeed = 2;
         this.sprites = MonsterSprite2.type19Frames;
         this.effectOffset = 0;
      }

      StringBuffer debugText = (new StringBuffer("other_player ")).append(this.playerName).append(" nFrame ");
      byte frames = this.animSpeed;
      debugText.append(frames).append(" type ").append(this.facing);
   }

   /**
    * The status icon starts at defaultState, becomes 4 when the name exactly matches an entry in
    * Player2.upgradesA, and 6 when playerNumber is in activeSlots, so 6 wins over 4. Attackable
    * players in state 4 show a shadow or the carry sheet, in other states a badge; the rest draw a
    * type-19 effect in state 4 and their sprite in any other state.
    */
   public final void paint(GraphicsWrapper g) {
      if(!this.onScreen) {
         return;
      }
   
      byte statusIcon = this.defaultState;
      if(Player2.upgradesA.size() > 0) {
         for(int i = 0; i < Player2.upgradesA.size(); ++i) {
            if(((FriendEntry)Player2.upgradesA.get(i)).name.compareTo(this.playerName) == 0) {
               statusIcon = 4;
               break;
            }
         }
      }
   
      if(Player2.activeSlots.length > 0) {
         for(int i = 0; i < Player2.activeSlots.length; ++i) {
            if(this.playerNumber == Player2.activeSlots[i]) {
               statusIcon = 6;
            }
         }
      }
   
   
      if(this.isAttackable()) {
         if(this.state == 4) {
            if(!this.carrying) {
               g.drawImage(Player3.shadowImage, this.shadowX + 1, this.shadowY, 3);
               this.drawShadow(g, this.shadowX, this.shadowY - this.shadowOffset);
            } else {
               if(MapRegion.pathMode != 4) {
                  this.drawOverhead(g, this.posX);
               }
               // The source offset steps every 5 frameIndex counts: frameIndex 12 with 4 columns
               // and frameWidth 30 gives (12 / 5 % 4) * 30 = 60.
               g.drawRegion(PanelRenderer.carrySheet.image, 0, this.frameIndex / 5 % PanelRenderer.carrySheet.columns * PanelRenderer.carrySheet.frameWidth, PanelRenderer.carrySheet.frameY, PanelRenderer.carrySheet.frameWidth - 2 + this.barOffset / 10, 0, this.posX - 4, this.posY - this.heightOffset, 36);
            }
         } else {
            this.drawBadge(g, 0);
         }
      } else {
         if(this.facing == 19) {
            if(this.state == 4) {
               if(this.effectOffset >= 0) {
                  this.drawEffectAt(g, this.posX, 0, this.effectOffset);
               }
   
               AnimationFrame frame;
               if((frame = ImageCache.getFrames(this.spriteType, ImageCache.fireImages, (short)1000)) != null && frame.image != null) {
                  g.drawRegion(frame.image, 0, this.sprites[this.state][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, this.direction == 2?2:0, this.posX, this.posY - this.heightOffset, 33);
               }
            }
   
            // For type 19, heightOffset is cleared on every paint, after the state-4 frame has
            // used it.
            this.heightOffset = 0;
         }
   
         if(this.state != 4) {
            this.drawSprite(g);
         }
   
      }

   
      this.drawStatusIcon(g, statusIcon, 0);
   }

   /**
    * Same icon choice and branches as paint, except that an attackable player outside state 4 gets
    * drawLabel instead of drawBadge, and the uncarried state-4 case draws only the shadow image.
    */
   public final void repaint(GraphicsWrapper g) {
      if(!this.onScreen) {
         return;
      }
   
      byte statusIcon = this.defaultState;
      if(Player2.upgradesA.size() > 0) {
         for(int i = 0; i < Player2.upgradesA.size(); ++i) {
            if(((FriendEntry)Player2.upgradesA.get(i)).name.compareTo(this.playerName) == 0) {
               statusIcon = 4;
               break;
            }
         }
      }
   
      if(Player2.activeSlots.length > 0) {
         for(int i = 0; i < Player2.activeSlots.length; ++i) {
            if(this.playerNumber == Player2.activeSlots[i]) {
               statusIcon = 6;
            }
         }
      }
   
   
      if(this.isAttackable()) {
         if(this.state == 4) {
            if(!this.carrying) {
               g.drawImage(Player3.shadowImage, this.shadowX + 1, this.shadowY, 3);
            } else {
               if(MapRegion.pathMode != 4) {
                  this.drawOverhead(g, this.posX);
               }
               g.drawRegion(PanelRenderer.carrySheet.image, 0, this.frameIndex / 5 % PanelRenderer.carrySheet.columns * PanelRenderer.carrySheet.frameWidth, PanelRenderer.carrySheet.frameY, PanelRenderer.carrySheet.frameWidth - 2 + this.barOffset / 10, 0, this.posX - 4, this.posY - this.heightOffset, 36);
            }
         } else {
            this.drawLabel(g);
         }
      } else {
         if(this.facing == 19) {
            if(this.state == 4) {
               if(this.effectOffset >= 0) {
                  this.drawEffectAt(g, this.posX, 0, this.effectOffset);
               }
   
               AnimationFrame frame;
               if((frame = ImageCache.getFrames(this.spriteType, ImageCache.fireImages, (short)1000)) != null && frame.image != null) {
                  g.drawRegion(frame.image, 0, this.sprites[this.state][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, this.direction == 2?2:0, this.posX, this.posY - this.heightOffset, 33);
               }
            }
   
            this.heightOffset = 0;
         }
   
         if(this.state != 4) {
            this.drawSprite(g);
         }
   
      }

   
      this.drawStatusIcon(g, statusIcon, 0);
   }

   /**
    * Draws the shared shadow first and the spawn marker over it at the current position.
    */
   public final void drawSpawnMarker(GraphicsWrapper g) {
      g.drawImage(Player3.shadowImage, this.posX, this.posY, 3);
      g.drawImage(PanelRenderer.spawnMarkerImage, this.posX, this.posY, 33);
   }

   /**
    * Nothing is drawn without a sprite table. The row is the state, forced to 0 for state 1 when a
    * mirror exists in pathMode 4 or follow mode; a row or frameIndex past the table falls back to
    * 0, and frameIndex is reset in place.
    */
   private void drawSprite(GraphicsWrapper g) {
      if(this.sprites == null) {
         return;
      }
   
      AnimationFrame frame = ImageCache.getFrames(this.spriteType, ImageCache.fireImages, (short)1000);
      int row = this.state;
      if((MapRegion.pathMode == 4 || this.followMode != 0) && this.mirror != null && this.state == 1) {
         row = 0;
      }
   
      if(row > this.sprites.length - 1) {
         row = 0;
      }
   
      if(this.frameIndex > this.sprites[row].length - 1) {
         this.frameIndex = 0;
      }
   
      GraphicsWrapper target = g;
      // spriteType 999 skips the ground image under the player.
      if(this.spriteType != 999) {
         target.drawImage(PanelRenderer.groundImage, this.posX, this.posY - 3, 3);
      }
   
      if(frame != null && frame.image != null) {
         if(this.frameWidth <= 0 || this.frameHeight <= 0) {
            // An unset frame size comes from the image: a scaled height of 208 with animSpeed 8
            // gives frameHeight 26, and the source offset is then sprites[row][frameIndex] times
            // 26.
            this.frameHeight = Picture.getScaledHeight(frame.image.image) / this.animSpeed;
            this.frameWidth = Picture.getScaledWidth(frame.image.image);
         }
   
         int drawY = this.posY - this.heightOffset;
         // a mirrored player of the same number is drawn instead of this one
         if((MapRegion.pathMode == 4 || this.followMode != 0) && this.mirror != null && this.mirror.playerNumber == this.playerNumber) {
            this.mirror.drawSprite(g);
            this.mirror.drawLabels(g);
            this.mirror.drawBubble(g);
            this.mirror.drawFooter(g);
         } else {
            g.drawRegion(frame.image, 0, this.sprites[row][this.frameIndex] * this.frameHeight, this.frameWidth, this.frameHeight, this.flip, this.posX, drawY, 33);
            // badgeType 1 draws icon 0 on the left, 2 draws icon 1 on the right, 3 draws both, and
            // 4 draws icon 2 left, right and above; side icons sit frameHeight / 2 + 5 above
            // drawY, the top one frameHeight / 2 + 20.
            if(this.badgeType > 0) {
               if(this.badgeType == 1 || this.badgeType == 3) {
                  PanelRenderer.badgeIcons.drawIcon(0, this.posX - 20, drawY - this.frameHeight / 2 - 5, 0, 3, g);
               }

   
               if(this.badgeType == 2 || this.badgeType == 3) {
                  PanelRenderer.badgeIcons.drawIcon(1, this.posX + 20, drawY - this.frameHeight / 2 - 5, 0, 3, g);
               }

   
               if(this.badgeType == 4) {
                  PanelRenderer.badgeIcons.drawIcon(2, this.posX - 20, drawY - this.frameHeight / 2 - 5, 0, 3, g);
                  PanelRenderer.badgeIcons.drawIcon(2, this.posX + 20, drawY - this.frameHeight / 2 - 5, 0, 3, g);
                  PanelRenderer.badgeIcons.drawIcon(2, this.posX, drawY - this.frameHeight / 2 - 20, 0, 3, g);
               }

            }
         }
      }
   }

   /**
    * State 4 runs only the combat update, and only when attackable. Otherwise follow mode ticks
    * and moves the follower, pathMode 3 adds wandering, attackable players take the combat update
    * and the rest get movement plus gravity outside state 2. Every path ends in super.update()
    * except the reset to spawn, which returns first.
    */
   public final void update() {
      if(this.state == 4) {
         if(this.isAttackable()) {
            this.updateCombat();
         }
      } else {
         if(this.followMode != 0) {
            this.tick();
            if(this.state != 5) {
               this.moveFollower();
            }
         }

   
         this.checkTimeout();
         if(MapRegion.pathMode == 3) {
            this.wander();
         }
   
         // Off screen, on every 20th frame and once more than 10 whole seconds have passed since
         // the last send, the player number is sent; with the integer division a gap of 10999 ms
         // still counts as 10 and sends nothing.
         if(!this.onScreen && GameCanvas2.frameCounter % 20 == 0 && (GameCanvas2.lastUpdateMillis - this.lastSaveTime) / 1000L > 10L) {
            this.lastSaveTime = GameCanvas2.lastUpdateMillis;
            PacketSender3.getInstance().sendInt(this.playerNumber);
         }
   
         if(this.isAttackable()) {
            this.updateCombat();
         } else {
            this.setMoving(false);
            this.updateMovement();
            if(this.state != 2) {
               this.applyGravity();
            }
         }
   
         // Only one PathWalker runs at a time: the next queued one starts when none is active, is
         // initialised and reset, and only then leaves the queue.
         if(this.currentBubble == null && this.pendingPaths.size() > 0) {
            this.currentBubble = (PathWalker)this.pendingPaths.get(0);
            this.initPath();
            this.resetPath();
            this.pendingPaths.removeAt(0);
         }
   
         if(this.currentBubble != null) {
            if(this.currentBubble.finished) {
               this.currentBubble = null;
            } else if(MathUtil.abs(this.posX - this.lastX) < this.walkSpeed && MathUtil.abs(this.posY - this.lastY) < this.walkSpeed) {
               this.stepPath();
               this.currentBubble.pursue();
            }
         }
   
         // off screen, with target and spawn point off screen too: return to the spawn point
         if(!Player3.isOnScreenEntity(this) && !Player3.isOnScreen(this.lastX, this.lastY, this.frameWidth, this.frameHeight) && !Player3.isOnScreen(this.spawnX, this.spawnY, this.frameWidth, this.frameHeight)) {
            // Walk target and position both jump to spawn with movement cleared, and the return
            // skips the terrain step and super.update().
            this.lastX = this.spawnX;
            this.lastY = this.spawnY;
            this.posX = this.lastX;
            this.posY = this.lastY;
            this.moveDx = 0;
            this.moveDy = 0;
            if(this.state != 4) {
               this.state = 0;
            }
            return;
         }

         if(this.followMode == 0 && this.state != 2) {
            this.applyMove();
            // Terrain is looked up at posX + moveDx, posY + moveDy as they stand after applyMove.
            this.applyTerrain(GameCanvas2.mapRegion.getTileFlag(this.posX + this.moveDx, this.posY + this.moveDy));
         }
      }

      super.update();
   }

   /**
    * Kind 2 opens the deliver menu. Otherwise menuState 0 builds the communicate menu, 1 and 2
    * each send a fixed text, and any other value does nothing.
    */
   public final void sendStatus() {
      if(this.kind == 2) {
         this.openDeliverMenu();
      } else {
         byte menu;
         if((menu = this.menuState) == 0) {
            // The menu opens with the targeted player selected; the back entry, labelled with the
            // map name, appears only while a tab is active, and the speed toggle only when
            // worldServerMode is 0.
            GameScreen.selectedPlayer = GameScreen.targetPlayer;
            ObjectList entries = new ObjectList();
            if(PacketHandler2.activeTab >= 0) {
               GameCanvas2.gameState.menuBack.text = PacketHandler2.mapName;
               entries.add(GameCanvas2.gameState.menuBack);
            }
   
            entries.add(GameCanvas2.gameState.menuLogout);
            if(GameCanvas2.worldServerMode == 0) {
               entries.add(GameCanvas2.gameState.menuSpeedToggle);
            }
   
            entries.add(GameCanvas2.gameState.menuClan);
            entries.add(GameCanvas2.gameState.menuTradeAlt);
            entries.add(GameCanvas2.gameState.menuTeleport);
            if(GameScreen.cursorMode == 1) {
               ;
            }

   
            entries.add(GameCanvas2.gameState.menuMap);
            entries.add(GameCanvas2.gameState.menuHelp);
            // Message shows only when the local player has a partner and this one has none,
            // Messages only in the reverse case, so at most one of the two appears.
            if(this.partner == null && GameScreen.gameState.partner != null) {
               entries.add(GameCanvas2.gameState.menuMessage);
            }
   
            if(this.partner != null && GameScreen.gameState.partner == null) {
               entries.add(GameCanvas2.gameState.menuMessages);
            }
   
            entries.add(GameCanvas2.gameState.menuCastle);
            GameCanvas2.controlPanelAlt.open(entries, 2, UiStrings.communicateLabel);
         } else if(menu == 1) {
            this.sendText(UiStrings.iAmHelperLabel);
         } else {
            if(menu == 2) {
               this.sendText(UiStrings.iAmDelivererLabel);
            }

         }
      }
   }

   /**
    * pointerTapped is cleared either way; a quick fire follows only when this player can be
    * targeted.
    */
   public final void quitIfActive() {
      if(GameScreen.gameState.canTarget(this)) {
         GameCanvas2.pointerTapped = false;
         GameScreen.gameState.tryQuickFire();
      } else {
         GameCanvas2.pointerTapped = false;
      }
   }

   /**
    * Keys go to fireSlotIndex while this player is targetable outside a special region; otherwise
    * only keyCode 2 does anything, opening the status menu.
    */
   public final void handleKey(int keyCode) {
      if(GameScreen.gameState.canTarget(this) && !GameCanvas2.mapRegion.isSpecialRegion()) {
         GameScreen.gameState.fireSlotIndex(keyCode);
      } else if(keyCode == 2) {
         this.sendStatus();
      }

   }
}
