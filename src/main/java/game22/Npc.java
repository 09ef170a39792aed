package game22;

public final class Npc extends Monster {
   /**
    * direction and spawnY hold the spawn point. randomizeSpawn2 picks its targets around that
    * point.
    */
   public Npc(short id, int x, int y, ItemDefinition definition) {
      super(id, x, y);
      this.lastUpdate = MainCanvas.lastTimeMillis;
      this.kind = 1;
      this.appearance = 6;
      this.typeId = definition.itemId;
      this.id = id;
      this.direction = x;
      this.spawnY = y;
      this.posX = x;
      this.posY = y;
      this.targetX = x;
      this.targetY = y;
      this.homeX = x;
      this.homeY = y;
      this.moveDir = 0;
      this.idleTicks = 0;
      // Speed and width depend on TileMap.pathMode. Mode 4 uses width 100; every other mode uses
      // 26.
      if(TileMap.pathMode == 4) {
         this.setSpeed(4, 3);
         this.width = 100;
      } else if(TileMap.pathMode == 6) {
         this.setSpeed(3, 3);
         this.width = 26;
      } else {
         this.setSpeed(5, 5);
         this.width = 26;
      }

      this.aggroRange = 60;
      this.chaseDelay = MathUtils.randomInRange(100, 150);
      this.wanderRange = 80;
      this.giveUpTime = 3000;
      this.attackRange = 30;
      this.moveCooldown = 0;
      // Definition fields are read here only if already loaded. spriteReady is set only by
      // onNotify, so until then drawInfo shows the placeholder.
      if(definition.loaded) {
         this.onNotify(definition);
      }

      this.computeLabelWidth();
   }

   public final void drawInfo(Painter painter) {
      if(!this.spriteReady) {
         painter.drawImage(InterfaceDrawer.spriteSlot46, this.posX, this.posY, 33);
      } else if(this.state == 4) {
         if(!this.hidden) {
            this.drawShadowLayer(painter, this.animX - 1, this.animY, this.shadowLayer);
            this.drawSprite(painter, this.animX, this.animY - this.animZ);
         }

      } else {
         if(!this.hidden) {
            this.drawBody(painter, 0);
            this.drawFull(painter, this.shadowLayer);
            this.renderComponents(painter);
         }

      }
   }

   /**
    * While isBoss is set, the NPC moves by its velocity each tick and skips the rest of the
    * update. When chooseMove returns zero velocity, speed drops back to 5 and the flag is cleared.
    */
   public final void reset() {
      this.tickAnimation();
      Npc self = this;
      if(this.isBoss) {
         self.chooseMove();
         self.posX += self.velX;
         self.posY += self.velY;
         if(self.velX == 0 && self.velY == 0) {
            self.setSpeed(5, 5);
            self.isBoss = false;
         }
      } else if(self.walkSpeed > 5) {
         self.setSpeed(5, 5);
      }

      if(this.isBoss) {
         return;
      } else {
         // A pause holds the NPC still for the remaining ticks.
         if(this.pauseTicks > 0) {
            --this.pauseTicks;
            this.velX = 0;
            this.velY = 0;
         } else if(this.state == 4) {
            ;
         } else {
            if(this.trade != null) {
               if(this.state != 2) {
                  this.chooseMove();
               }

               if(this.trade.finished) {
                  this.trade = null;
               } else if(MathUtils.abs(this.posX - this.targetX) < this.walkSpeed && MathUtils.abs(this.posY - this.targetY) < this.walkSpeed) {
                  this.trade.advance();
               }
            } else if(this.state == 2 || this.state == 3 || this.walkPath != null) {
               if(this.walkPath != null && this.state != 2) {
                  this.state = 2;
               }
            } else if(!Creature4.isOnScreen(this) && !Creature4.isInView(this.targetX, this.targetY, this.width, this.height) && TileMap.pathMode != 6) {
               // off screen: jump to the target and head back home
               this.posX = this.targetX;
               this.posY = this.targetY;
               this.targetX = this.homeX;
               this.targetY = this.homeY;
               this.velX = 0;
               this.velY = 0;
               if(this.state != 4) {
                  this.state = 0;
               }
            } else {
               this.snapToTarget();
            }

            // Walkability only steers movement outside states 2 and 3.
            if(this.state != 2 && this.state != 3) {
               this.handleMoveInput(MainCanvas.friendPanel.getWalkability(this.posX + this.velX, this.posY + this.velY));
            }
         }

         this.tickDeath();
         this.checkRespawn();
         super.reset();
         this.tickKnockback();
         this.applyKnockback();
         if(TileMap.pathMode != 6) {
            this.updateFacing5();
         }

         this.tick();
      }
   }

   /**
    * A path from the packet replaces the current target and forces state 2.
    */
   public final void onPacketResponse(Command2 command, ObjectList path) {
      this.walkPath = new Actor2(command, this, path);
      this.clearTarget();
      this.state = 2;
   }

   public final void resetState() {
      // When the run frames are used up, the NPC returns to state 0 on walk frame 0.
      if(this.frameIndex > this.runFrames.length - 1) {
         this.state = 0;
         this.frameIndex = 0;
         this.frame = this.walkFrames[this.frameIndex];
      } else {
         this.frame = this.runFrames[this.frameIndex];
      }
   }

   /**
    * Enters at speed 10 with isBoss set. reset restores speed 5 when the walk ends.
    */
   public final void randomizeSpawn2() {
      this.isBoss = true;
      this.homeX = this.posX;
      this.homeY = this.posY;
      this.velX = 0;
      this.velY = 0;
      this.setSpeed(10, 10);
      int attempts = 0;

      // pick a walkable target near the spawn point, giving up after 15 tries
      boolean found;
      do {
         this.targetX = this.direction + MathUtils.randomSigned(48);
         this.targetY = this.spawnY + MathUtils.randomSigned(48);
         int walkability;
         // Walkability values 1 and -1 are rejected. Once attempts exceeds 15, the latest draw is
         // replaced by the spawn point even if it was walkable.
         found = (walkability = MainCanvas.friendPanel.getWalkability(this.targetX, this.targetY)) != 1 && walkability != -1;
         ++attempts;
         if(attempts > 15) {
            found = true;
            this.targetX = this.direction;
            this.targetY = this.spawnY;
         }
      } while(!found);

      // enter from just outside the left or right edge of the view
      if(MathUtils.randomBelow(2) == 0) {
         // Starts 30 pixels beyond the view edge, clamped to 0..pixelWidth.
         this.posX = MenuScreen.cachedView.viewX - 30;
      } else {
         this.posX = MenuScreen.cachedView.viewX + GameCanvas.screenWidth + 30;
      }

      if(this.posX < 0) {
         this.posX = 0;
      }

      if(this.posX > MainCanvas.friendPanel.pixelWidth) {
         this.posX = MainCanvas.friendPanel.pixelWidth;
      }

      this.posY = this.targetY;
      // If the target is not in view, the walk-in is skipped and the NPC is placed on the target
      // directly.
      if(!Creature4.isInView(this.targetX, this.targetY, this.width, this.height)) {
         this.isBoss = false;
         this.setSpeed(5, 5);
         this.posX = this.targetX;
         this.posY = this.targetY;
      }
   }

   public final void finishPath() {
      if(this.trade != null) {
         this.handleDrag(this.trade.targetX, this.trade.targetY);
         // The finished flag makes reset drop the trade on its next tick.
         this.trade.finished = true;
      }
   }

   public final void onNotify(ItemDefinition definition) {
      this.gender = definition.category;
      this.name = definition.name;
      // Applied only when prestige is positive. The suffix is built from the definition name.
      if(this.prestige > 0) {
         this.name = new StringBuffer(String.valueOf(definition.name)).append(GameTextTable.levelSuffixBac).append(this.prestige).toString();
      }

      this.hpCap = definition.price;
      this.hasOptions = definition.hasOptions;
      this.forcedSlot = definition.flags;
      // Health starts at the cap.
      this.hp = definition.price;
      this.level = definition.stackLimit;
      this.height = definition.weight;
      this.setHat(definition.extraA);
      this.setShield(definition.extraB);
      this.setWearing(definition.optionValues);
      // shadowLayer is passed to drawShadowLayer and drawFull in drawInfo.
      if(this.bodyId != 778 && this.bodyId != 781 && this.bodyId != 784 && this.bodyId != 788 && this.bodyId != 791 && this.bodyId != 794) {
         this.shadowLayer = 0;
      } else {
         this.shadowLayer = 4;
      }

      this.spriteReady = true;
   }
}
