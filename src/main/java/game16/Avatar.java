/*
 * Avatar is an on-map actor that draws its body in one of two ways: through the shared character
 * routine when kind is 1, or when kind is 0 from one vertical strip sprite animated by the global
 * frame counter. When kind is 0, mode adds overlays: a number label in mode 99, an item preview in
 * mode 98, and an aura placed from the static pose table. The pose table is built by the static
 * initializer and dropped by clears(), and findTableIndex must run after poseId and auraType are
 * set so paint reads the matching row. tick drives movement and, in path mode 4, the bobbing whose
 * offset shifts the drawn sprite and marker. Taps are routed by mode to a menu, an item dialog or
 * a target packet.
 */
package game16;

public final class Avatar extends Character2
{
  /**
   * Body drawing style: 1 goes through paintCharacter, 0 through the pose strip; any other value
   * draws no body.
   */
  private byte kind;
  /**
   * Random start offset added to the animation frame index so avatars sharing a pose do not
   * animate in step.
   */
  private byte phase;
  /**
   * Frame-counter ticks per animation frame; setPose restores 7 on every call, and only pose 66
   * raises it to 12.
   */
  private int speed = 7;
  /**
   * Source offsets inside the strip used by drawPreview to crop the 18x18 thumbnail; setPose sets
   * them for a few poses.
   */
  private int offsetY = 0;
  private int offsetX = 0;
  /**
   * Row of spriteTable used for aura placement; findTableIndex leaves it at its previous value,
   * initially 0, when no row matches poseId.
   */
  private int tableIndex;
  /**
   * Selects overlays and tap handling; modes 98 and 99 suppress the name plate.
   */
  public byte mode = 0;
  // each row: pose id, x offset, y offset, effect frame group, bob factor
  private static int[][] spriteTable;
  /**
   * frame and lastFrameTick step the multi-frame item preview drawn in mode 98.
   */
  private int lastFrameTick = 0;
  private int frame = 0;

  static
  {
    Static.regClass(0);
    cinitclone();
  }

  /**
   * Rows filled element by element leave unset fields at 0, so row 10 has effect group 2 but bob
   * factor 0, making its aura hold still, and row 0 uses effect group 0.
   */
  public static void initTable()
  {
    int[][] table = new int[31][];
    int[] entry = new int[5];
    entry[0] = 1;
    entry[1] = 8;
    entry[2] = -19;
    entry[4] = 1;
    table[0] = entry;
    table[1] = new int[] { 2, 2, -24, 1, 1 };
    table[2] = new int[] { 3, 8, -21, 1, 1 };
    table[3] = new int[] { 36, 10, -22, 3, 1 };
    table[4] = new int[] { 35, -10, -23, 4, 1 };
    entry = new int[5];
    entry[0] = 34;
    entry[1] = 5;
    entry[2] = -20;
    entry[4] = 1;
    table[5] = entry;
    table[6] = new int[] { 33, -1, -22, 1, 1 };
    table[7] = new int[] { 32, -7, -25, 1, 1 };
    table[8] = new int[] { 29, 6, -19, 3, 1 };
    table[9] = new int[] { 28, 8, -24, 4, 1 };
    entry = new int[5];
    entry[0] = 27;
    entry[1] = -8;
    entry[2] = -17;
    entry[3] = 2;
    table[10] = entry;
    entry = new int[5];
    entry[0] = 22;
    entry[1] = 4;
    entry[2] = -25;
    entry[4] = 1;
    table[11] = entry;
    table[12] = new int[] { 21, 10, -20, 1, 1 };
    table[13] = new int[] { 20, 8, -22, 1, 1 };
    entry = new int[5];
    entry[0] = 19;
    entry[1] = -8;
    entry[2] = -12;
    entry[3] = 2;
    table[14] = entry;
    entry = new int[5];
    entry[0] = 18;
    entry[1] = 8;
    entry[2] = -20;
    entry[4] = 1;
    table[15] = entry;
    entry = new int[5];
    entry[0] = 17;
    entry[2] = -10;
    entry[3] = 2;
    table[16] = entry;
    table[17] = new int[] { 16, 8, -24, 3, 1 };
    entry = new int[5];
    entry[0] = 15;
    entry[1] = -8;
    entry[2] = -17;
    entry[3] = 2;
    table[18] = entry;
    table[19] = new int[] { 14, 10, -21, 4, 1 };
    entry = new int[5];
    entry[0] = 13;
    entry[1] = -12;
    entry[2] = -17;
    entry[3] = 2;
    table[20] = entry;
    table[21] = new int[] { 12, 10, -25, 1, 1 };
    table[22] = new int[] { 11, -2, -23, 1, 1 };
    entry = new int[5];
    entry[0] = 10;
    entry[1] = -8;
    entry[2] = -17;
    entry[3] = 2;
    table[23] = entry;
    table[24] = new int[] { 9, -2, -19, 1, 1 };
    table[25] = new int[] { 37, 7, -27, 3, 1 };
    table[26] = new int[] { 38, 4, -25, 4, 1 };
    table[27] = new int[] { 39, 6, -27, 1, 1 };
    entry = new int[5];
    entry[0] = 60;
    entry[1] = 16;
    entry[2] = -10;
    entry[3] = 2;
    table[28] = entry;
    entry = new int[5];
    entry[0] = 59;
    entry[1] = 6;
    entry[2] = -22;
    entry[4] = 1;
    table[29] = entry;
    table[30] = new int[] { 58, 6, -22, 3, 1 };
    spriteTable = table;
  }

  public static void cinitclone()
  {
    Loader.addValue(26);
    initTable();
  }

  /**
   * Starts at full health of 100, registers a clock panel entry at the spawn point, and calls
   * initStats last so it sees the fields set above.
   */
  public Avatar(String name, String title, short id, short x, short y, byte entryKind, byte entryState, byte kind)
  {
    this.name = name;
    this.title = title;
    this.id = id;
    this.posX = x;
    this.posY = y;
    this.type = 2;
    this.kind = kind;
    this.hp = (this.maxHp = 100);
    this.idleTimer = 0;
    this.state = 0;
    GameCanvas2.clockPanel.addEntry(x, y, entryKind, entryState);
    this.phase = ((byte)MathUtil.nextInt(7));
    this.bodyType = 5;
    this.bobStep = 4;
    initStats();
  }

  /**
   * Only the listed poses change offsetX, offsetY or drawOffset; any other pose keeps whatever
   * values an earlier call left.
   */
  public final void setPose(byte pose, byte frames)
  {
    this.poseId = pose;
    this.frameCount = frames;
    this.speed = 7;
    if (this.poseId == 36) {
      this.offsetY = 12;
      return;
    }if (this.poseId == 18) {
      this.offsetY = 18;
      return;
    }if (this.poseId == 30) {
      this.offsetX = -8;
      this.offsetY = 3;
      return;
    }if (this.poseId == 31) {
      this.offsetX = -10;
      this.offsetY = 13;
      return;
    }if (this.poseId == 66) {
      this.drawOffset = 3;
      this.speed = 12;
      return;
    }if (this.poseId == 68)
      this.offsetY = 6;
  }

  /**
   * Draws in this order: marker, body strip, label or preview overlay, aura, optional progress
   * bar, then the name plate, so later parts sit on top.
   */
  public final void paint(Painter g)
  {
    if ((this.mode == 1) || (this.mode == 98)) {
      // bobOffset stays about -52 to 4 once bob() has run, so dividing by 10 lifts the marker by
      // at most about 5 pixels.
      g.drawImage(markerSprite, this.posX + 1, this.posY - 3 - this.bobOffset / 10 + this.drawOffset, 3);
    }
    if (this.kind == 1) {
      paintCharacter(g, 0);
    }
    else if (this.kind == 0)
    {
      Sprite sprite;
      if ((sprite = ImageLoader.loadSprite(this.poseId, ImageLoader.sprites, (short)5000)).image != null)
      {
        // A width of 0 means the strip has not been measured; frame size is taken once from the
        // first loaded image, e.g. a 96-pixel-tall strip with 4 frames gives frameHeight 24.
        if (this.width == 0)
        {
          this.frameHeight = (ScaledImage.getScaledHeight(sprite.image.image) / this.frameCount);
          this.width = ScaledImage.getScaledWidth(sprite.image.image);
        }
        // Frame index is (phase + frameCounter / speed) % frameCount: phase 3, counter 70 and
        // speed 7 give (3 + 10) % 4 = 1, so the source y is one frameHeight down; a negative
        // bobOffset shortens the drawn height.
        g.drawRegion(sprite.image, 0, (this.phase + GameCanvas2.frameCounter / this.speed) % this.frameCount * this.frameHeight, this.width, this.frameHeight + this.bobOffset / 10, 0, this.posX, this.posY, 33);
      }
      if (this.mode == 99)
      {
        int i = 0;
        // In path mode 4 the number label is raised 3 more pixels.
        if (TileMap.pathMode == 4) {
          i = 3;
        }
        Fonts.smallFont.drawText(g, new StringBuffer().append(TileMap.plusOne(TileMap.phase)).toString(), this.posX, this.posY - 22 - this.bobOffset / 10 - i, 2);
      }
      else
      {
        Sprite preview;
        if ((this.mode == 98) && (GameScene2.minimapState != null) && (preview = ItemTemplate.findPreview(GameScene2.minimapState.iconId)) != null && (preview.image != null))
        {
          int i = 0;
          // On odd animation frames the preview shifts 2 pixels left, giving it a small jiggle in
          // time with the body.
          if ((this.phase + GameCanvas2.frameCounter / this.speed) % 2 == 1) i = -2;
          if (preview.ratio == -1) preview.updateRatio();
          // A ratio of 1 or less means a single image; otherwise the image holds ratio square
          // frames stacked vertically, each preview.width on a side.
          if (preview.ratio <= 1)
          {
            g.drawImage(preview.image, this.posX + i + 2, this.posY - 52, 3);
          }
          else
          {
            int j = 0;
            // The last frame is held for more than 15 ticks and the others for more than 3, so the
            // loop pauses before restarting.
            if (this.frame >= preview.ratio - 1) {
              j = 15;
            }
            else
              j = 3;
            // abs lets the frame still advance if the frame counter ends up below lastFrameTick.
            if (MathUtil.abs(GameCanvas2.frameCounter - this.lastFrameTick) > j)
            {
              this.frame += 1;
              if (this.frame >= preview.ratio) {
                this.frame = 0;
              }
              this.lastFrameTick = GameCanvas2.frameCounter;
            }

            g.drawRegion(preview.image, 0, this.frame * preview.width, preview.width, preview.width, 0, this.posX + i + 2, this.posY - 52, 3);
          }
        }
      }
      // Aura type 1 draws the first frame of the row's effect group (group * 3); type 2 alternates
      // frames 1 and 2 of that group every 4 ticks.
      if (this.auraType > 0)
      {
        Object painter = g;
        if (this.auraType == 1) {
          // Row 3 {36, 10, -22, 3, 1} draws frame 9 at posX + 10 and posY - 25, dropping 1 pixel
          // on alternate 7-tick steps by the row's bob factor.
          Draw.effectSprites.drawFrame(0 + spriteTable[this.tableIndex][3] * 3, this.posX + spriteTable[this.tableIndex][1], this.posY + spriteTable[this.tableIndex][2] - 3 + (this.phase + GameCanvas2.frameCounter / 7) % 2 * spriteTable[this.tableIndex][4], 0, 24, (Painter)painter);
        }
        if (this.auraType == 2) {
          Draw.effectSprites.drawFrame(1 + GameCanvas2.frameCounter / 4 % 2 + spriteTable[this.tableIndex][3] * 3, this.posX + spriteTable[this.tableIndex][1], this.posY + spriteTable[this.tableIndex][2] - 3 + (this.phase + GameCanvas2.frameCounter / 7) % 2 * spriteTable[this.tableIndex][4], 0, 24, (Painter)painter);
        }
      }
      // Avatar id -993 shows a bar: a fixed tick at posX + 20 and a moving tick at posX - 43 +
      // barValue, drawn only while barValue is below 87.
      if ((this.id == -993) && (GameScene2.playerState.barVisible)) {
        Draw.markerSprites.draw(2, this.posX, this.posY - this.frameHeight - 30, 0, 3, g);
        g.setColor(-16711822);
        g.fillRect(this.posX + 20, this.posY - this.frameHeight - 30 - 3, 3, 7);
        g.setColor(-196864);
        if (GameScene2.playerState.barValue < 87) {
          g.fillRect(this.posX - 43 + GameScene2.playerState.barValue, this.posY - this.frameHeight - 30 - 3, 1, 7);
        }
      }
    }
    if ((this.mode != 99) && (this.mode != 98))
      drawBody(g, this.bodyType, 0);
  }

  /**
   * Draws the name plate: a background sliced from barSheet, up to two badges above it and the
   * name text, then paintInfo.
   */
  public final void drawBody(Painter g, byte style, int variant)
  {
    if (GameScene2.isBlocked((byte)0)) {
      return;
    }
    // In variant 0 the plate is skipped for the current target actor.
    if ((GameScene2.targetActor != null) && (GameScene2.targetActor == this) && (variant == 0)) return;
    if ((this.mode != 99) && (this.mode != 98))
    {
      int i = 0;
      // In state 4 the plate sits 5 pixels lower.
      if (this.state == 4) {
        i = 5;
      }
      int j = this.posY - this.verticalSpeed - this.frameHeight - 18 + i;
      // Wide plates are stitched from 4-pixel end caps and 40-pixel middle tiles, the last tile
      // cut to (nameWidth - 8) % 40; nameWidth 100 gives 92 / 40 = 2, so tiles 0 and 1 are full
      // and tile 2 is 12 pixels wide.
      if (this.nameWidth > 51)
      {
        g.drawRegion(Draw.barSheet, 0, 2, 4, 13, 0, this.posX - this.nameWidth / 2 + 2, j + 6, 3);
        g.drawRegion(Draw.barSheet, 47, 2, 4, 13, 0, this.posX + this.nameWidth / 2 - 2, j + 6, 3);
        int k = (this.nameWidth - 8) / 40;
        for (int l = 0; l <= (this.nameWidth - 8) / 40; l++) if (l == k)
            g.drawRegion(Draw.barSheet, 4, 2, (this.nameWidth - 8) % 40, 13, 0, this.posX - this.nameWidth / 2 + 4 + 20 + l * 40 - 20 + (this.nameWidth - 8) % 40 / 2, j + 6, 3);
          else
            g.drawRegion(Draw.barSheet, 4, 2, 40, 13, 0, this.posX - this.nameWidth / 2 + 4 + 20 + l * 40, j + 6, 3);
      }
      else {
        g.drawRegion(Draw.barSheet, 0, 2, 51, 13, 0, this.posX, j + 6, 3);
      }
      // With a secondary badge the primary one moves 10 pixels left and the secondary goes 20
      // pixels after it; with no primary the secondary is centred on posX.
      int k = this.posX;
      if (this.secondaryBadge > 0) k -= 10;
      if (this.primaryBadge >= 0)
      {
        Object painter = g;
        Draw.badgeSprites.draw(this.primaryBadge, k, this.posY - this.frameHeight - 30, 0, 3, (Painter)painter);
        k += 20;
      }
      else {
        k = this.posX;
      }
      // The secondary badge blinks, shown for 12 of every 14 ticks.
      if ((this.secondaryBadge > 0) && (GameCanvas2.frameCounter % 14 < 12))
      {
        Object painter = g;
        Draw.iconSprites.draw(this.secondaryBadge, k, this.posY - this.frameHeight - 30 - 1, 0, 3, (Painter)painter);
      }
      if (variant == 1) {
        Draw.drawText(g, this.name, this.posX, j, 2, style, 7);
      }
      else {
        Draw.drawText(g, this.name, this.posX, j, 2, style); }
      paintInfo(g);
    }
  }

  /**
   * Only mode 1 draws a preview: a crop of at most 18x18 from the strip's first frame, centred
   * horizontally and shifted by the pose offsets.
   */
  public final void drawPreview(Painter g, int x, int y, int flags)
  {
    if (this.mode != 1) return;
    if (this.kind == 1)
    {
      drawFrame(g, this.sheetImage, this.sheetX, this.sheetY, x, y + 38, flags);
    }
    else
    {
      Sprite sprite;
      if ((sprite = ImageLoader.loadSprite(this.poseId, ImageLoader.sprites, (short)5000)).image != null)
      {
        if (this.width == 0)
        {
          this.frameHeight = (ScaledImage.getScaledHeight(sprite.image.image) / this.frameCount);
          this.width = ScaledImage.getScaledWidth(sprite.image.image);
        }
        int i = 18;
        int j = 18;
        if (18 > this.frameHeight) i = this.frameHeight;
        if (18 > this.width) j = this.width;
        g.drawRegion(sprite.image, this.width / 2 - j / 2 + this.offsetX, this.offsetY, j, i, 0, x, y, 3);
      }
    }
  }

  /**
   * Bounces bobOffset by 4 per tick; once in range it turns down after passing 0 and up after
   * passing -50, so it stays about -52 to 4, and a 1-in-40 roll picks a random direction.
   */
  public final void bob()
  {
    if (this.id == -119) return;
    if (MathUtil.nextInt(40) == 0) if (MathUtil.nextInt(2) == 0) this.bobStep = 4; else this.bobStep = -4;
    if ((this.bobOffset > 0) && (this.bobStep > 0)) this.bobStep = -4; else if ((this.bobOffset < -50) && (this.bobStep < 0)) this.bobStep = 4;
    this.bobOffset += this.bobStep;
  }

  public final void tick()
  {
    updateMovement();
    setFacing(this.facing);
    if (TileMap.pathMode == 4) bob();
    // While targeted in mode 99, a command packet goes out once every 100 frames.
    if ((GameScene2.targetActor != null) && (GameScene2.targetActor == this) && (this.mode == 99) && (GameCanvas2.frameCounter % 100 == 0))
      PacketSender.getInstance().sendSimpleCommandAlt();
  }

  /**
   * In mode 98 a player whose clan matches the minimap item's clan sends a target packet, and
   * anyone else gets the item dialog; modes 1 and 2 open the menu, and every other mode sends a
   * target packet.
   */
  public final void onTouch()
  {
    Dialog dialog;
    if (this.mode == 98)
    {
      if (GameScene2.minimapState != null)
      {
        if (GameScene2.playerState.clan != null)
          new StringBuffer("vao day 222222222 clan=").append(GameScene2.playerState.clan.clanId).append("  ").append(GameScene2.minimapState.clanId);
        if ((GameScene2.playerState.clan != null) && (GameScene2.playerState.clan.clanId == GameScene2.minimapState.clanId))
          PacketSender.getInstance().sendTargetShort(this.id);
        else {
          dialog = new Dialog();
          dialog.showItem(GameScene2.minimapState);
          GameCanvas2.setActiveDialog(dialog);
        }
      }
    }
    else
    {
      if ((this.mode == 2) || (this.mode == 1))
        openMenu();
      else
        PacketSender.getInstance().sendTargetShort(this.id);
    }
  }

  public final Widget getCursor()
  {
    return GameScene2.cancelMenuEntry;
  }

  /**
   * When at most one nearby player remains, this acts as a tap and resets the list timer.
   */
  public final void checkIdle()
  {
    if (GameScreen2.nearbyPlayers.size() <= 1)
    {
      handleAction(2);
      GameScreen2.listTimer = 0;
    }
  }

  public final void handleAction(int action)
  {
    if (action == 2) onTouch();
  }

  /**
   * Returns mode, not the kind field.
   */
  public final int getKind()
  {
    return this.mode;
  }

  /**
   * Linear search for the first row whose pose id equals poseId; runs only for aura types 1 and 2.
   */
  public final void findTableIndex()
  {
    if ((this.auraType == 1) || (this.auraType == 2))
    {
      for (int i = 0; i < spriteTable.length; i++) if (this.poseId == spriteTable[i][0]) { this.tableIndex = i; return; }

    }
  }

  /**
   * After this, aura drawing must wait until initTable rebuilds the table.
   */
  public static void clears()
  {
    spriteTable = null;
  }
}
