package game25;

public final class RemotePlayer extends SpawnController {
  /**
   * Create a new remote player entity at the given world position.
   */
  public RemotePlayer(short index, byte kind, String name, int x, int y) {
    super();
    new ObjectList((byte) 0);
    this.height = 52;
    if (TileMap.modeFlag == 4) {
      this.setSize(4, 3);
          this.width = 100;
    } else {
      this.setSize(7, 7);
          this.width = 26;
    }
    this.kind = kind;
    this.name = name;
    this.index = index;
    this.posX = x;
    this.posY = y;
    this.destX = x;
    this.destY = y;
    // Home is the spawn point. onTick returns the player here when neither it, its destination nor
    // home is on screen.
    this.homeX = x;
    this.homeY = y;
    this.moveFlag = 0;
    this.frameIndex = MathUtil.randomInt(this.randomFrames.length);
    this.state = 0;
        this.drawMode = 5;
    this.initSpawn();
  }

  /**
   * Set the animation type (idle, walk, attack, jump, etc.).
   */
  public final void setType(byte type) {
    // Width 0 makes paintBody re-measure width and height from the image on the next draw.
    this.width = 0;
        this.type = type;
    switch (type) {
      // animFrame is the number of frame rows the image is split into. Unknown types fall back to
      // the hop timings with 5 rows.
      default:
        this.animFrame = 5;
            this.frames = Monster.hopDurations;
        break;
      case 17:
        this.animFrame = 4;
            this.frames = Monster.climbDurations;
        // The climb and fall types also reset effectIndex to 0.
        this.effectIndex = 0;
        break;
      case 1:
        this.animFrame = 7;
            this.frames = Monster.walkDurations;
        break;
      case 0:
        this.animFrame = 5;
            this.frames = Monster.idleDurations;
        break;
      case 13:
        this.animFrame = 9;
            this.frames = MobSprite.walkFrames;
        break;
      case 4:
        this.animFrame = 7;
            this.frames = Monster.jumpDurations;
        break;
      case 2:
        this.animFrame = 8;
            this.frames = Monster.attackDurations;
        break;
      case 19:
        this.animFrame = 2;
            this.frames = Monster.fallDurations;
        this.effectIndex = 0;
        break;
    }
    new StringBuffer("other_player ").append(this.name).append(" nFrame ").append(this.animFrame).append(" type ")
        .append(this.type);
  }

  /**
   * Render this remote player at its current position.
   */
  public final void paint(Painter gfx) {
    if (!this.active) {
      return;
    }
    // A friend name with an exact compareTo match gives colour 4. Blocked ids give 6 and win
    // because they are checked last.
    byte labelColor = this.drawMode;
    if (Player.nameList.size() > 0) {
      for (int i = 0; i < Player.nameList.size(); i++) {
        if (((ChatItem) Player.nameList.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (Player.blockedIds.length > 0) {
      for (int i = 0; i < Player.blockedIds.length; i++) {
        if (this.index == Player.blockedIds[i]) {
          labelColor = 6;
        }
      }
    }
    // Attackable in state 4: either the sheet sprite with its label, or an icon85 frame whose row
    // advances every five frameIndex steps and wraps at icon85.height.
    if (this.isAttackable()) {
      if (this.state == 4) {
        if (!this.usesIcon) {
          gfx.drawSprite(Mob.sheet, this.sheetX + 1, this.sheetY, 3);
          this.drawLabel(gfx, this.sheetX, this.sheetY - this.sheetOffset);
        } else {
          if (TileMap.modeFlag != 4) {
            // No shadow is drawn in modeFlag 4.
            this.drawShadow(gfx, this.posX);
          }
          gfx.drawRegion(
              InterfacePanel.icon85.image,
              0,
              this.frameIndex / 5 % InterfacePanel.icon85.height * InterfacePanel.icon85.width,
              InterfacePanel.icon85.frameWidth,
              InterfacePanel.icon85.width - 2 + this.verticalSpeed / 10,
              0,
              this.posX - 4,
              this.posY - this.verticalOffset,
              36);
        }
      } else {
        this.drawStatus(gfx, 0);
      }
    } else {
      if (this.type == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawEffect(gfx, this.posX, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  ImageCache.get(
                      this.imageKey,
                      ImageCache.fireImages,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frames[this.state][this.frameIndex] * this.height,
                this.width,
                this.height,
                this.flipMode == 2 ? 2 : 0,
                this.posX,
                this.posY - this.verticalOffset,
                33);
          }
        }
        // Type 19 always clears verticalOffset after painting, whatever the state.
        this.verticalOffset = 0;
      }
      // State 4 never draws the body.
      if (this.state != 4) {
        this.paintBody(gfx);
      }
    }
    this.drawOverlay(gfx, labelColor, 0);
  }

  /**
   * Render variant of paint that skips the label and draws the target
   * marker instead of the status.
   */
  public final void paintAlt(Painter gfx) {
    if (!this.active) {
      return;
    }
    // The colour rules match paint(). This variant draws no label in the icon-less state 4, and it
    // shows paintTarget instead of the status.
    byte labelColor = this.drawMode;
    if (Player.nameList.size() > 0) {
      for (int i = 0; i < Player.nameList.size(); i++) {
        if (((ChatItem) Player.nameList.get(i)).name.compareTo(this.name) == 0) {
          labelColor = 4;
          break;
        }
      }
    }
    if (Player.blockedIds.length > 0) {
      for (int i = 0; i < Player.blockedIds.length; i++) {
        if (this.index == Player.blockedIds[i]) {
          labelColor = 6;
        }
      }
    }
    if (this.isAttackable()) {
      if (this.state == 4) {
        if (!this.usesIcon) {
          gfx.drawSprite(Mob.sheet, this.sheetX + 1, this.sheetY, 3);
        } else {
          if (TileMap.modeFlag != 4) {
            this.drawShadow(gfx, this.posX);
          }
          gfx.drawRegion(
              InterfacePanel.icon85.image,
              0,
              this.frameIndex / 5 % InterfacePanel.icon85.height * InterfacePanel.icon85.width,
              InterfacePanel.icon85.frameWidth,
              InterfacePanel.icon85.width - 2 + this.verticalSpeed / 10,
              0,
              this.posX - 4,
              this.posY - this.verticalOffset,
              36);
        }
      } else {
        this.paintTarget(gfx);
      }
    } else {
      if (this.type == 19) {
        if (this.state == 4) {
          if (this.effectIndex >= 0) {
            this.drawEffect(gfx, this.posX, 0, this.effectIndex);
          }
          SpriteFrame bmp;
          if ((bmp =
                  ImageCache.get(
                      this.imageKey,
                      ImageCache.fireImages,
                      (short) 1000))
              != null
              && bmp.image != null) {
            gfx.drawRegion(
                bmp.image,
                0,
                this.frames[this.state][this.frameIndex] * this.height,
                this.width,
                this.height,
                this.flipMode == 2 ? 2 : 0,
                this.posX,
                this.posY - this.verticalOffset,
                33);
          }
        }
        this.verticalOffset = 0;
      }
      if (this.state != 4) {
        this.paintBody(gfx);
      }
    }
    this.drawOverlay(gfx, labelColor, 0);
  }

  /**
   * Draw the sheet sprite and the slot 46 image at the player's position.
   */
  public final void drawHighlight(Painter gfx) {
    gfx.drawSprite(Mob.sheet, this.posX, this.posY, 3);
    gfx.drawSprite(InterfacePanel.slotImage46, this.posX, this.posY, 33);
  }

  /**
   * Draw the player's body sprite and status icons.
   */
  private void paintBody(Painter painter) {
    if (this.frames == null) {
      return;
    }
    SpriteFrame effectImg =
        ImageCache.get(this.imageKey, ImageCache.fireImages, (short) 1000);
    int animState = this.state;
    // A paired player (partner set, with modeFlag 4 or special) standing in state 1 is drawn with
    // the state 0 frames.
    if ((TileMap.modeFlag == 4 || this.special != 0)
        && this.partner != null
        && this.state == 1) {
      animState = 0;
    }
    // An out-of-range state or frame index is reset to 0 rather than reading past the timing
    // table.
    if (animState > this.frames.length - 1) {
      animState = 0;
    }
    if (this.frameIndex > this.frames[animState].length - 1) {
      this.frameIndex = 0;
    }
    // imageKey 999 skips the slotImage20 marker.
    if (this.imageKey != 999) {
      painter.drawSprite(InterfacePanel.slotImage20, this.posX, this.posY - 3, 3);
    }
    if (effectImg.image != null) {
      // Height is one frame row: a 260-pixel image with animFrame 5 gives 52.
      if (this.width <= 0 || this.height <= 0) {
        this.height = GameImage.scaledHeight(effectImg.image.image) / this.animFrame;
        this.width = GameImage.scaledWidth(effectImg.image.image);
      }
      int drawY = this.posY - this.verticalOffset;
      // When the partner has this player's index, the partner draws instead, and this body and its
      // status icons are skipped.
      if ((TileMap.modeFlag == 4 || this.special != 0)
          && this.partner != null
          && this.partner.index == this.index) {
        this.partner.paintBody(painter);
        this.partner.paintShadow(painter);
        this.partner.paintAura(painter);
        this.partner.paintName(painter);
        return;
      }
      painter.drawRegion(
          effectImg.image,
          0,
          this.frames[animState][this.frameIndex] * this.height,
          this.width,
          this.height,
          this.facing,
          this.posX,
          drawY,
          33);
      // statusIcons 1 and 2 draw one icon, on the left or right, and 3 draws both. 4 draws icon 2
      // on the left, on the right, and centred 15 pixels higher.
      if (this.statusIcons > 0) {
        if (this.statusIcons == 1 || this.statusIcons == 3) {
          InterfacePanel.icon119.drawIcon(0, this.posX - 20, drawY - this.height / 2 - 5, 0, 3, painter);
        }
        if (this.statusIcons == 2 || this.statusIcons == 3) {
          InterfacePanel.icon119.drawIcon(1, this.posX + 20, drawY - this.height / 2 - 5, 0, 3, painter);
        }
        if (this.statusIcons == 4) {
          InterfacePanel.icon119.drawIcon(2, this.posX - 20, drawY - this.height / 2 - 5, 0, 3, painter);
          InterfacePanel.icon119.drawIcon(2, this.posX + 20, drawY - this.height / 2 - 5, 0, 3, painter);
          InterfacePanel.icon119.drawIcon(2, this.posX, drawY - this.height / 2 - 20, 0, 3, painter);
        }
      }
    }
  }

  /**
   * Tick the player -- handles combat state timers and effect queue.
   */
  public final void onTick() {
    // State 4 only updates combat, then still reaches super.onTick.
    if (this.state == 4) {
      if (this.isAttackable()) {
        this.updateCombat();
      }
    } else {
      if (this.special != 0) {
        this.updateBehavior();
        if (this.state != 5) {
          this.resetSpawn();
        }
      }
      this.checkTimeout();
      if (TileMap.modeFlag == 3) {
        this.updateSpawning();
      }
      // This is checked every 20th frame. Because of the whole-second division, 10999 ms since
      // lastSeen does not send, but 11000 ms does.
      if (!this.active
          && GameMain.frameCounter % 20 == 0
          && (GameMain.lastTimeMillis - this.lastSeen) / 1000L > 10L) {
        this.lastSeen = GameMain.lastTimeMillis;
        PacketSender3.getInstance().sendInt(this.index);
      }
      if (this.isAttackable()) {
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
      if (this.pathWalker == null && this.pendingPaths.size() > 0) {
        this.pathWalker = (PathWalker) this.pendingPaths.get(0);
        this.stopMoving();
        this.loadSpawn();
        this.pendingPaths.removeAt(0);
      }
      if (this.pathWalker != null) {
        // A walker runs seek() only once the player is within reach of its destination on both
        // axes.
        if (this.pathWalker.done) {
          this.pathWalker = null;
        } else if (MathUtil.abs(this.posX - this.destX) < this.reach
            && MathUtil.abs(this.posY - this.destY) < this.reach) {
          this.returnToSpawn();
          this.pathWalker.seek();
        }
      }
      // Off screen, the player jumps home, stops, drops to state 0 unless it is in state 4, and
      // skips super.onTick.
      if (Mob.isOnScreen(this) || Mob.isOnScreen(this.destX, this.destY, this.width, this.height)
          || Mob.isOnScreen(this.homeX, this.homeY, this.width, this.height)) {
        // Only non-special players outside state 2 read the tile at their next position.
        if (this.special == 0 && this.state != 2) {
          this.resetPath();
          this.applyTile(GameMain.friendList.walkableAt(this.posX + this.velX, this.posY + this.velY));
        }
      } else {
        this.destX = this.homeX;
        this.destY = this.homeY;
        this.posX = this.destX;
        this.posY = this.destY;
        this.velX = 0;
        this.velY = 0;
        if (this.state != 4) {
          this.state = 0;
        }
        return;
      }
    }
    super.onTick();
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
      GameScreen.selected = GameScreen.target;
      // The add order is the menu order. The account entry needs PacketHandlers.mode >= 0, and the
      // music toggle needs serverVariant 0.
      ObjectList actions = new ObjectList();
      if (PacketHandlers.mode >= 0) {
        GameMain.chatPanel.menuAccount.text = PacketHandlers.mapName;
        actions.add(GameMain.chatPanel.menuAccount);
      }
      actions.add(GameMain.chatPanel.menuReport);
      if (GameMain.serverVariant == 0) {
        actions.add(GameMain.chatPanel.menuToggleMusic);
      }
      actions.add(GameMain.chatPanel.menuMagic);
      actions.add(GameMain.chatPanel.menuIgnore);
      actions.add(GameMain.chatPanel.menuSettings);
      int lastAction = GameScreen.lastAction;
      actions.add(GameMain.chatPanel.menuHelp);
      actions.add(GameMain.chatPanel.menuTrade);
      // The follow entries depend on which side holds an item; if both or neither hold one,
      // neither entry is added.
      if (this.heldItem == null && GameScreen.session.heldItem != null) {
        actions.add(GameMain.chatPanel.menuFollow);
      }
      if (this.heldItem != null && GameScreen.session.heldItem == null) {
        actions.add(GameMain.chatPanel.menuFollowHint);
      }
      actions.add(GameMain.chatPanel.menuScreenshot);
      GameMain.tipPanel.showMenu(actions, 2, GameText.communicationLabel);
    } else if (this.actionMode == 1) {
      this.say(GameText.supportIAmMessage);
    } else if (this.actionMode == 2) {
      this.say(GameText.iAmDelivererMessage);
    }
  }

  /**
   * Handle release -- clears the pointer flag and, if this player is the session's target, auto-casts.
   */
  public final void onRelease() {
    if (GameScreen.session.isTargetOf(this)) {
      // pointerClicked is cleared either way.
      GameMain.pointerClicked = false;
      GameScreen.session.autoCastAbilities();
    } else {
      GameMain.pointerClicked = false;
    }
  }

  /**
   * Handle a key press on the remote player.
   */
  public final void onKey(int keyCode) {
    // While the session targets this player and matchesCurrentId is false, every key goes to the
    // session. Otherwise only key 2 acts, opening the actions.
    if (GameScreen.session.isTargetOf(this) && !GameMain.friendList.matchesCurrentId()) {
      GameScreen.session.handleKey(keyCode);
    } else if (keyCode == 2) {
      this.sendAction();
    }
  }
}
