package game18;

public final class RemotePlayer extends Agent {
  /**
   * Create a new remote player entity at the given world position.
   */
  public RemotePlayer(short index, byte kind, String name, int x, int y) {
    super();
    new ObjectList((byte) 0);
    this.height = 52;
    if (TileMap.pathMode == 4) {
      this.setSize(4, 3);
          this.cachedWidth = 100;
    } else {
      this.setSize(7, 7);
          this.cachedWidth = 26;
    }
    this.kind = kind;
    this.name = name;
    this.id = index;
    this.x = x;
    this.y = y;
    this.homeX = x;
    this.homeY = y;
    // Home is the spawn point. onTick returns the player here when neither it, its destination nor
    // home is on screen.
    this.facingBias = x;
    this.facingBiasY = y;
    this.moveFlag = 0;
    this.animTick = Trig.randomBelow(this.randomFrames.length);
    this.state = 0;
        this.drawMode = 5;
    this.initSpawn();
  }

  /**
   * Set the animation type (idle, walk, attack, jump, etc.).
   */
  public final void setType(byte type) {
    // Width 0 makes paintBody re-measure width and height from the image on the next draw.
    this.cachedWidth = 0;
        this.race = type;
    switch (type) {
      // animFrame is the number of frame rows the image is split into. Unknown types fall back to
      // the hop timings with 5 rows.
      default:
        this.animFrame = 5;
            this.frames = FrameMonster.framesType3;
        break;
      case 17:
        this.animFrame = 4;
            this.frames = FrameMonster.framesPulse;
        // The climb and fall types also reset effectIndex to 0.
        this.effectIndex = 0;
        break;
      case 1:
        this.animFrame = 7;
            this.frames = FrameMonster.framesType1;
        break;
      case 0:
        this.animFrame = 5;
            this.frames = FrameMonster.framesType3;
        break;
      case 13:
        this.animFrame = 9;
            this.frames = Npc.idleFrames;
        break;
      case 4:
        this.animFrame = 7;
            this.frames = FrameMonster.framesType4;
        break;
      case 2:
        this.animFrame = 8;
            this.frames = FrameMonster.framesLongCycle;
        break;
      case 19:
        this.animFrame = 2;
            this.frames = FrameMonster.framesType19;
        this.effectIndex = 0;
        break;
    }
    new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.animFrame).append(" type ")
        .append(this.race);
  }

  /**
   * Render this remote player at its current position.
   */
  public final void draw(Canvas2D gfx) {
    if (!this.dirty) {
      return;
    }
    // A friend name with an exact compareTo match gives colour 4. Blocked ids give 6 and win
    // because they are checked last.
    byte labelColor = this.drawMode;
    if (HeroUnit.nameList.size() > 0) {
      for (int i = 0; i < HeroUnit.nameList.size(); i++) {
        if (((MessageEntry) HeroUnit.nameList.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (HeroUnit.blockedIds.length > 0) {
      for (int i = 0; i < HeroUnit.blockedIds.length; i++) {
        if (this.id == HeroUnit.blockedIds[i]) {
          labelColor = 6;
        }
      }
    }
    // Attackable in state 4: either the sheet sprite with its label, or an icon85 frame whose row
    // advances every five frameIndex steps and wraps at icon85.height.
    if (this.isSelectable()) {
      if (this.state == 4) {
        if (!this.usesIcon) {
          gfx.drawImage(Actor.sprite, this.sheetX + 1, this.sheetY, 3);
          this.drawShadowText(gfx, this.sheetX, this.sheetY - this.sheetOffset);
        } else {
          if (TileMap.pathMode != 4) {
            // No shadow is drawn in modeFlag 4.
            this.drawShadow(gfx, this.x);
          }
          gfx.drawRegion(
              PanelRenderer.textureSlot85.source,
              0,
              this.animTick / 5 % PanelRenderer.textureSlot85.height * PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameWidth - 2 + this.verticalSpeed / 10,
              0,
              this.x - 4,
              this.y - this.verticalOffset,
              36);
        }
      } else {
        this.drawStatus(gfx, 0);
      }
    } else {
      if (this.race == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawEffect(gfx, this.x, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  SpriteCache.getSprite(
                      this.imageKey,
                      SpriteCache.fireImages,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frames[this.state][this.animTick] * this.height,
                this.cachedWidth,
                this.height,
                this.flipMode == 2 ? 2 : 0,
                this.x,
                this.y - this.verticalOffset,
                33);
          }
        }
        // Type 19 always clears verticalOffset after painting, whatever the state.
        this.verticalOffset = 0;
      }
      // State 4 never draws the body.
      if (this.state != 4) {
        this.drawFrames(gfx);
      }
    }
    this.drawOverlay(gfx, labelColor, 0);
  }

  /**
   * Render variant of paint that skips the label and draws the target
   * marker instead of the status.
   */
  public final void paintAlt(Canvas2D gfx) {
    if (!this.dirty) {
      return;
    }
    // The colour rules match paint(). This variant draws no label in the icon-less state 4, and it
    // shows paintTarget instead of the status.
    byte labelColor = this.drawMode;
    if (HeroUnit.nameList.size() > 0) {
      for (int i = 0; i < HeroUnit.nameList.size(); i++) {
        if (((MessageEntry) HeroUnit.nameList.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (HeroUnit.blockedIds.length > 0) {
      for (int i = 0; i < HeroUnit.blockedIds.length; i++) {
        if (this.id == HeroUnit.blockedIds[i]) {
          labelColor = 6;
        }
      }
    }
    if (this.isSelectable()) {
      if (this.state == 4) {
        if (!this.usesIcon) {
          gfx.drawImage(Actor.sprite, this.sheetX + 1, this.sheetY, 3);
        } else {
          if (TileMap.pathMode != 4) {
            this.drawShadow(gfx, this.x);
          }
          gfx.drawRegion(
              PanelRenderer.textureSlot85.source,
              0,
              this.animTick / 5 % PanelRenderer.textureSlot85.height * PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameWidth,
              PanelRenderer.textureSlot85.frameWidth - 2 + this.verticalSpeed / 10,
              0,
              this.x - 4,
              this.y - this.verticalOffset,
              36);
        }
      } else {
        this.paintTarget(gfx);
      }
    } else {
      if (this.race == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawEffect(gfx, this.x, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  SpriteCache.getSprite(
                      this.imageKey,
                      SpriteCache.fireImages,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frames[this.state][this.animTick] * this.height,
                this.cachedWidth,
                this.height,
                this.flipMode == 2 ? 2 : 0,
                this.x,
                this.y - this.verticalOffset,
                33);
          }
        }
        this.verticalOffset = 0;
      }
      if (this.state != 4) {
        this.drawFrames(gfx);
      }
    }
    this.drawOverlay(gfx, labelColor, 0);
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
    if (this.frames == null) {
      return;
    }
    SpriteFrame effectImg =
        SpriteCache.getSprite(this.imageKey, SpriteCache.fireImages, (short) 1000);
    int animState = this.state;
    // A paired player (partner set, with modeFlag 4 or special) standing in state 1 is drawn with
    // the state 0 frames.
    if ((TileMap.pathMode == 4 || this.special != 0)
        && this.partner != null
        && this.state == 1) {
      animState = 0;
    }
    // An out-of-range state or frame index is reset to 0 rather than reading past the timing
    // table.
    if (animState > this.frames.length - 1) {
      animState = 0;
    }
    if (this.animTick > this.frames[animState].length - 1) {
      this.animTick = 0;
    }
    // imageKey 999 skips the slotImage20 marker.
    if (this.imageKey != 999) {
      painter.drawImage(PanelRenderer.iconSprite20, this.x, this.y - 3, 3);
    }
    if (effectImg.image != null) {
      // Height is one frame row: a 260-pixel image with animFrame 5 gives 52.
      if (this.cachedWidth <= 0 || this.height <= 0) {
        this.height = ScalableImage.getScaledHeight(effectImg.image.image) / this.animFrame;
        this.cachedWidth = ScalableImage.getScaledWidth(effectImg.image.image);
      }
      int drawY = this.y - this.verticalOffset;
      // When the partner has this player's index, the partner draws instead, and this body and its
      // status icons are skipped.
      if ((TileMap.pathMode == 4 || this.special != 0)
          && this.partner != null
          && this.partner.image == this.id) {
        this.partner.drawFrames(painter);
        this.partner.paintShadow(painter);
        this.partner.drawChargeBars(painter);
        this.partner.drawLayer(painter);
        return;
      }
      painter.drawRegion(
          effectImg.image,
          0,
          this.frames[animState][this.animTick] * this.height,
          this.cachedWidth,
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
        this.updateCombat();
      }
    } else {
      if (this.special != 0) {
        this.onTickHook();
        if (this.state != 5) {
          this.resetSpawn();
        }
      }
      this.checkTimeout();
      if (TileMap.pathMode == 3) {
        this.updateAi();
      }
      // This is checked every 20th frame. Because of the whole-second division, 10999 ms since
      // lastSeen does not send, but 11000 ms does.
      if (!this.dirty
          && MainCanvas.tickCounter % 20 == 0
          && (MainCanvas.lastTickMillis - this.lastSeen) / 1000L > 10L) {
        this.lastSeen = MainCanvas.lastTickMillis;
        OutgoingPackets.getInstance().sendInt(this.id);
      }
      if (this.isSelectable()) {
        this.updateCombat();
      } else {
        this.setTargetMode(false);
        this.updateTargeting();
        if (this.state != 2) {
          this.updateCooldowns();
        }
      }
      // Walkers run one at a time, first in first out. Walkers still queued make a mode-0 walker
      // act at once in seek().
      if (this.currentAction == null && this.pendingPaths.size() > 0) {
        this.currentAction = (ChaseBehavior) this.pendingPaths.get(0);
        this.snapToTarget();
        this.loadSpawnPoint();
        this.pendingPaths.removeAt(0);
      }
      if (this.currentAction != null) {
        // A walker runs seek() only once the player is within reach of its destination on both
        // axes.
        if (this.currentAction.finished) {
          this.currentAction = null;
        } else if (Trig.abs(this.x - this.homeX) < this.reach
            && Trig.abs(this.y - this.homeY) < this.reach) {
          this.checkSpawnDrift();
          this.currentAction.seek();
        }
      }
      // Off screen, the player jumps home, stops, drops to state 0 unless it is in state 4, and
      // skips super.onTick.
      if (Actor.isNearViewport(this) || Actor.isNearViewport(this.homeX, this.homeY, this.cachedWidth, this.height)
          || Actor.isNearViewport(this.facingBias, this.facingBiasY, this.cachedWidth, this.height)) {
        // Only non-special players outside state 2 read the tile at their next position.
        if (this.special == 0 && this.state != 2) {
          this.stepTowardTarget();
          this.applyTile(MainCanvas.tileMap.getWalkFlag(this.x + this.velX, this.y + this.velY));
        }
      } else {
        this.homeX = this.facingBias;
        this.homeY = this.facingBiasY;
        this.x = this.homeX;
        this.y = this.homeY;
        this.velX = 0;
        this.velY = 0;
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
  public final void sendAction() {
    // Kind 2 players take the delivery action instead of the menu.
    if (this.kind == 2) {
      this.sendDelivery();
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
      if (this.heldItem == null && GameScene.localPlayer.heldItem != null) {
        actions.add(MainCanvas.gameState.menuFollow);
      }
      if (this.heldItem != null && GameScene.localPlayer.heldItem == null) {
        actions.add(MainCanvas.gameState.menuFollowHint);
      }
      actions.add(MainCanvas.gameState.menuScreenshot);
      MainCanvas.gameScene.showMenu(actions, 2, UiText.communicateLabel);
    } else if (this.actionMode == 1) {
      this.say(UiText.supportMessage);
    } else if (this.actionMode == 2) {
      this.say(UiText.transportLabel);
    }
  }

  /**
   * Handle release -- clears the pointer flag and, if this player is the session's target, auto-casts.
   */
  public final void onDrag() {
    if (GameScene.localPlayer.isTargetOf(this)) {
      // pointerClicked is cleared either way.
      MainCanvas.pointerTapped = false;
      GameScene.localPlayer.autoCastAbilities();
    } else {
      MainCanvas.pointerTapped = false;
    }
  }

  /**
   * Handle a key press on the remote player.
   */
  public final void onKey(int keyCode) {
    // While the session targets this player and matchesCurrentId is false, every key goes to the
    // session. Otherwise only key 2 acts, opening the actions.
    if (GameScene.localPlayer.isTargetOf(this) && !MainCanvas.tileMap.isBlockedId()) {
      GameScene.localPlayer.handleKey(keyCode);
    } else if (keyCode == 2) {
      this.sendAction();
    }
  }
}
