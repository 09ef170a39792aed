package game18;

public final class RemotePlayer extends Agent {
  // No copy declares these three; the code below reads them as the shadow style, the status
  // icon set and the action mode.
  public int effectIndex;
  public byte statusIcons;
  public byte actionMode;

  /**
   * Create a new remote player entity at the given world position.
   */
  public RemotePlayer(short index, byte kind, String name, int x, int y) {
    super();
    new ObjectList((byte) 0);
    this.height = 52;
    if (TileMap.pathMode == 4) {
      this.setSpeed(4, 3);
          this.width = 100;
    } else {
      this.setSpeed(7, 7);
          this.width = 26;
    }
    this.kind = kind;
    this.name = name;
    this.id = index;
    this.x = x;
    this.y = y;
    this.targetX = x;
    this.targetY = y;
    // Home is the spawn point. onTick returns the player here when neither it, its destination nor
    // home is on screen.
    this.facingBias = x;
    this.facingBiasY = y;
    this.idleTicks3 = 0;
    this.animTick = Trig.randomBelow(this.idleFrames.length);
    this.state = 0;
        this.nameColor = 5;
    this.computeNameWidth();
  }

  /**
   * Set the animation type (idle, walk, attack, jump, etc.).
   */
  public final void setType(byte type) {
    // Width 0 makes paintBody re-measure width and height from the image on the next draw.
    this.width = 0;
        this.race = type;
    switch (type) {
      // frameDivisor is the number of frame rows the image is split into. Unknown types fall back to
      // the hop timings with 5 rows.
      default:
        this.frameDivisor = 5;
            this.frameTable = FrameMonster.framesType3;
        break;
      case 17:
        this.frameDivisor = 4;
            this.frameTable = FrameMonster.framesPulse;
        // The climb and fall types also reset effectIndex to 0.
        this.effectIndex = 0;
        break;
      case 1:
        this.frameDivisor = 7;
            this.frameTable = FrameMonster.framesType1;
        break;
      case 0:
        this.frameDivisor = 5;
            this.frameTable = FrameMonster.framesType3;
        break;
      case 13:
        this.frameDivisor = 9;
            this.frameTable = Npc.idleFrames;
        break;
      case 4:
        this.frameDivisor = 7;
            this.frameTable = FrameMonster.framesType4;
        break;
      case 2:
        this.frameDivisor = 8;
            this.frameTable = FrameMonster.framesLongCycle;
        break;
      case 19:
        this.frameDivisor = 2;
            this.frameTable = FrameMonster.framesType19;
        this.effectIndex = 0;
        break;
    }
    new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.frameDivisor).append(" type ")
        .append(this.race);
  }

  /**
   * Render this remote player at its current position.
   */
  public final void draw(Canvas2D gfx) {
    if (!this.canBeSeen) {
      return;
    }
    // A friend name with an exact compareTo match gives colour 4. Blocked ids give 6 and win
    // because they are checked last.
    byte labelColor = this.nameColor;
    if (HeroUnit.upgrades.size() > 0) {
      for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
        if (((MessageEntry) HeroUnit.upgrades.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (HeroUnit.allies.length > 0) {
      for (int i = 0; i < HeroUnit.allies.length; i++) {
        if (this.id == HeroUnit.allies[i]) {
          labelColor = 6;
        }
      }
    }
    // Attackable in state 4: either the sheet sprite with its label, or an icon85 frame whose row
    // advances every five animTick steps and wraps at icon85.frameCount.
    if (this.isSelectable()) {
      if (this.state == 4) {
        if (!this.dead) {
          gfx.drawImage(Actor.sprite, this.animX + 1, this.animY, 3);
          this.drawBody(gfx, this.animX, this.animY - this.animZ);
        } else {
          if (TileMap.pathMode != 4) {
            // No shadow is drawn in modeFlag 4.
            this.drawAt(gfx, this.x);
          }
          gfx.drawRegion(
              PanelRenderer.textureSlot85.source,
              0,
              this.animTick / 5 % PanelRenderer.textureSlot85.frameCount * PanelRenderer.textureSlot85.frameHeight,
              PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameHeight - 2 + this.verticalSpeed / 10,
              0,
              this.x - 4,
              this.y - this.jumpHeight,
              36);
        }
      } else {
        this.drawSprite(gfx, 0);
      }
    } else {
      if (this.race == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawMarker(gfx, this.x, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  SpriteCache.getSprite(
                      this.spriteKind,
                      SpriteCache.sprites1000,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frameTable[this.state][this.animTick] * this.height,
                this.width,
                this.height,
                this.facing == 2 ? 2 : 0,
                this.x,
                this.y - this.jumpHeight,
                33);
          }
        }
        // Type 19 always clears jumpHeight after painting, whatever the state.
        this.jumpHeight = 0;
      }
      // State 4 never draws the body.
      if (this.state != 4) {
        this.drawFrames(gfx);
      }
    }
    this.drawLayer(gfx, labelColor, 0);
  }

  /**
   * Render variant of paint that skips the label and draws the target
   * marker instead of the status.
   */
  public final void paintAlt(Canvas2D gfx) {
    if (!this.canBeSeen) {
      return;
    }
    // The colour rules match paint(). This variant draws no label in the icon-less state 4, and it
    // shows paintTarget instead of the status.
    byte labelColor = this.nameColor;
    if (HeroUnit.upgrades.size() > 0) {
      for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
        if (((MessageEntry) HeroUnit.upgrades.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (HeroUnit.allies.length > 0) {
      for (int i = 0; i < HeroUnit.allies.length; i++) {
        if (this.id == HeroUnit.allies[i]) {
          labelColor = 6;
        }
      }
    }
    if (this.isSelectable()) {
      if (this.state == 4) {
        if (!this.dead) {
          gfx.drawImage(Actor.sprite, this.animX + 1, this.animY, 3);
        } else {
          if (TileMap.pathMode != 4) {
            this.drawAt(gfx, this.x);
          }
          gfx.drawRegion(
              PanelRenderer.textureSlot85.source,
              0,
              this.animTick / 5 % PanelRenderer.textureSlot85.frameCount * PanelRenderer.textureSlot85.frameHeight,
              PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameHeight - 2 + this.verticalSpeed / 10,
              0,
              this.x - 4,
              this.y - this.jumpHeight,
              36);
        }
      } else {
        this.drawBase(gfx);
      }
    } else {
      if (this.race == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawMarker(gfx, this.x, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  SpriteCache.getSprite(
                      this.spriteKind,
                      SpriteCache.sprites1000,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frameTable[this.state][this.animTick] * this.height,
                this.width,
                this.height,
                this.facing == 2 ? 2 : 0,
                this.x,
                this.y - this.jumpHeight,
                33);
          }
        }
        this.jumpHeight = 0;
      }
      if (this.state != 4) {
        this.drawFrames(gfx);
      }
    }
    this.drawLayer(gfx, labelColor, 0);
  }

  /**
   * Draw the sheet sprite and the slot 46 image at the player's position.
   */
  public final void drawHighlight(Canvas2D gfx) {
    gfx.drawImage(Actor.sprite, this.x, this.y, 3);
    gfx.drawImage(PanelRenderer.iconSprite46, this.x, this.y, 33);
  }

  /**
   * Draw the player's body sprite and status icons.
   */
  private void drawFrames(Canvas2D painter) {
    if (this.frameTable == null) {
      return;
    }
    SpriteFrame effectImg =
        SpriteCache.getSprite(this.spriteKind, SpriteCache.sprites1000, (short) 1000);
    int animState = this.state;
    // A paired player (mount set, with pathMode 4 or moveLocked) standing in state 1 is drawn with
    // the state 0 frames.
    if ((TileMap.pathMode == 4 || this.moveLocked != 0)
        && this.mount != null
        && this.state == 1) {
      animState = 0;
    }
    // An out-of-range state or frame index is reset to 0 rather than reading past the timing
    // table.
    if (animState > this.frameTable.length - 1) {
      animState = 0;
    }
    if (this.animTick > this.frameTable[animState].length - 1) {
      this.animTick = 0;
    }
    // spriteKind 999 skips the slotImage20 marker.
    if (this.spriteKind != 999) {
      painter.drawImage(PanelRenderer.iconSprite20, this.x, this.y - 3, 3);
    }
    if (effectImg.image != null) {
      // Height is one frame row: a 260-pixel image with frameDivisor 5 gives 52.
      if (this.width <= 0 || this.height <= 0) {
        this.height = ScalableImage.getScaledHeight(effectImg.image.image) / this.frameDivisor;
        this.width = ScalableImage.getScaledWidth(effectImg.image.image);
      }
      int drawY = this.y - this.jumpHeight;
      // When the mount has this player's id, the mount draws instead, and this body and its
      // status icons are skipped.
      if ((TileMap.pathMode == 4 || this.moveLocked != 0)
          && this.mount != null
          && this.mount.id == this.id) {
        this.mount.drawFrames(painter);
        this.mount.paintShadow(painter);
        this.mount.drawEffects(painter);
        this.mount.drawStatus(painter);
        return;
      }
      painter.drawRegion(
          effectImg.image,
          0,
          this.frameTable[animState][this.animTick] * this.height,
          this.width,
          this.height,
          this.drawPriority,
          this.x,
          drawY,
          33);
      // statusIcons 1 and 2 draw one icon, on the left or right, and 3 draws both. 4 draws icon 2
      // on the left, on the right, and centred 15 pixels higher.
      if (this.statusIcons > 0) {
        if (this.statusIcons == 1 || this.statusIcons == 3) {
          PanelRenderer.textureSlot119.drawFrame(0, this.x - 20, drawY - this.height / 2 - 5, 0, 3, painter);
        }
        if (this.statusIcons == 2 || this.statusIcons == 3) {
          PanelRenderer.textureSlot119.drawFrame(1, this.x + 20, drawY - this.height / 2 - 5, 0, 3, painter);
        }
        if (this.statusIcons == 4) {
          PanelRenderer.textureSlot119.drawFrame(2, this.x - 20, drawY - this.height / 2 - 5, 0, 3, painter);
          PanelRenderer.textureSlot119.drawFrame(2, this.x + 20, drawY - this.height / 2 - 5, 0, 3, painter);
          PanelRenderer.textureSlot119.drawFrame(2, this.x, drawY - this.height / 2 - 20, 0, 3, painter);
        }
      }
    }
  }

  /**
   * Tick the player -- handles combat state timers and effect queue.
   */
  public final void onReset() {
    // State 4 only updates combat, then still reaches super.onTick.
    if (this.state == 4) {
      if (this.isSelectable()) {
        this.playAnimation();
      }
    } else {
      if (this.moveLocked != 0) {
        this.onTickHook();
        if (this.state != 5) {
          this.moveTowardTarget();
        }
      }
      this.checkTimeout();
      if (TileMap.pathMode == 3) {
        this.updateAi();
      }
      // This is checked every 20th frame. Because of the whole-second division, 10999 ms since
      // lastPingTime does not send, but 11000 ms does.
      if (!this.canBeSeen
          && MainCanvas.tickCounter % 20 == 0
          && (MainCanvas.lastTickMillis - this.lastPingTime) / 1000L > 10L) {
        this.lastPingTime = MainCanvas.lastTickMillis;
        OutgoingPackets.getInstance().sendInt(this.id);
      }
      if (this.isSelectable()) {
        this.playAnimation();
      } else {
        this.advanceAnim(false);
        this.updateFacing();
        if (this.state != 2) {
          this.updateJump();
        }
      }
      // Walkers run one at a time, first in first out. Walkers still queued make a mode-0 walker
      // act at once in seek().
      if (this.currentAction == null && this.actionQueue.size() > 0) {
        this.currentAction = (ChaseBehavior) this.actionQueue.get(0);
        this.snapToTarget();
        this.loadSpawnPoint();
        this.actionQueue.removeAt(0);
      }
      if (this.currentAction != null) {
        // A walker runs seek() only once the player is within reach of its destination on both
        // axes.
        if (this.currentAction.finished) {
          this.currentAction = null;
        } else if (Trig.abs(this.x - this.targetX) < this.speed
            && Trig.abs(this.y - this.targetY) < this.speed) {
          this.checkSpawnDrift();
          this.currentAction.seek();
        }
      }
      // Off screen, the player jumps home, stops, drops to state 0 unless it is in state 4, and
      // skips super.onTick.
      if (Actor.isNearViewportActor(this) || Actor.isNearViewport(this.targetX, this.targetY, this.width, this.height)
          || Actor.isNearViewport(this.facingBias, this.facingBiasY, this.width, this.height)) {
        // Only players that are not move-locked outside state 2 read the tile at their next position.
        if (this.moveLocked == 0 && this.state != 2) {
          this.stepTowardTarget();
          this.setFlag(MainCanvas.tileMap.getWalkFlag(this.x + this.dx, this.y + this.dy));
        }
      } else {
        this.targetX = this.facingBias;
        this.targetY = this.facingBiasY;
        this.x = this.targetX;
        this.y = this.targetY;
        this.dx = 0;
        this.dy = 0;
        if (this.state != 4) {
          this.state = 0;
        }
        return;
      }
    }
    super.onReset();
  }

  /**
   * Show the action menu for this player, or a message depending on the action mode.
   */
  public final void onSpawn() {
    // Kind 2 players take the delivery action instead of the menu.
    if (this.kind == 2) {
      this.showPopup();
      return;
    }
    if (this.actionMode == 0) {
      GameScene.selected = GameScene.target;
      // The add order is the menu order. The account entry needs PacketHandlers.mode >= 0, and the
      // music toggle needs serverVariant 0.
      ObjectList actions = new ObjectList();
      if (PacketHandlers.displayMode >= 0) {
        MainCanvas.gameState.menuAccount.label = PacketHandlers.serverLabel;
        actions.add(MainCanvas.gameState.menuAccount);
      }
      actions.add(MainCanvas.gameState.menuReport);
      if (MainCanvas.serverVariant == 0) {
        actions.add(MainCanvas.gameState.menuToggleMusic);
      }
      actions.add(MainCanvas.gameState.menuMagic);
      actions.add(MainCanvas.gameState.menuIgnore);
      actions.add(MainCanvas.gameState.menuSettings);
      int lastAction = GameScene.lastAction;
      actions.add(MainCanvas.gameState.menuHelp);
      actions.add(MainCanvas.gameState.menuTrade);
      // The follow entries depend on which side holds an item; if both or neither hold one,
      // neither entry is added.
      if (this.displayItem == null && GameScene.localPlayer.displayItem != null) {
        actions.add(MainCanvas.gameState.menuFollow);
      }
      if (this.displayItem != null && GameScene.localPlayer.displayItem == null) {
        actions.add(MainCanvas.gameState.menuFollowHint);
      }
      actions.add(MainCanvas.gameState.menuScreenshot);
      MainCanvas.secondaryListMenu.openMenu(actions, 2, UiText.communicateLabel);
    } else if (this.actionMode == 1) {
      this.say(UiText.supportMessage);
    } else if (this.actionMode == 2) {
      this.say(UiText.delivererMessage);
    }
  }

  /**
   * Handle release -- clears the pointer flag and, if this player is the session's target, auto-casts.
   */
  public final void onSelected() {
    if (GameScene.localPlayer.canAttack(this)) {
      // pointerClicked is cleared either way.
      MainCanvas.pointerTapped = false;
      GameScene.localPlayer.castFirstReady();
    } else {
      MainCanvas.pointerTapped = false;
    }
  }

  /**
   * Handle a key press on the remote player.
   */
  public final void onInt(int keyCode) {
    // While the session targets this player and matchesCurrentId is false, every key goes to the
    // session. Otherwise only key 2 acts, opening the actions.
    if (GameScene.localPlayer.canAttack(this) && !MainCanvas.tileMap.isBlockedId()) {
      GameScene.localPlayer.castSlot(keyCode);
    } else if (keyCode == 2) {
      this.onSpawn();
    }
  }
}
