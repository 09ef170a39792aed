/*
 * Represents a mission entry as an Item. One constructor builds a plain entry with sortKey 3; the
 * other builds a timed entry whose countdown starts from a minute count. addDetails fills the
 * lines shown in the detail view, and the option methods supply the context menus. drawIcon5 draws
 * the icon with a running countdown, an open label or a formatted duration. The static missions
 * list exists between init and clears, and removeExpired prunes it.
 */
package game18;

public final class Mission extends Item {
  public static ObjectList missions;

  public Mission(short id, short code, String name, byte rarity) {
    super((byte)3, id, code, name, rarity);
    this.sortKey = 3;
  }

  /**
   * A positive time is treated as minutes and converted to seconds through setDurability, so time
   * 2 becomes 120 and the timer is set to 120 seconds. Zero or negative values are kept as given
   * and decide which label drawIcon5 shows.
   */
  public Mission(byte subType, short id, short code, String name, short time, short minutes, short level) {
    super(subType, id, code, name, (byte)0);
    this.time = time;
    if(this.time > 0) setDurability(this.time * 60);
    this.minutes = minutes;
    this.rarity = level;
  }

  public final void addDetails(ConfigEntry[] rewards, int splitIndex) {
    // Clearing first means each call rebuilds the detail lines from scratch instead of appending
    // to earlier ones.
    this.attributes.clear();

    if(this.typeKey >= 0) {
      String name = Item.lookupName(this);

      String[] wrapped = Fonts.FontRenderer.wrapText(name, this.width);
      for(int normalIdx = 0; normalIdx < wrapped.length; normalIdx++) {
        addLine(wrapped[normalIdx], (byte)2);
      }
    }
    addStyledLine(UiText.infoHeader, (byte)5, ItemEntry.thresholdB);
    if(this.ownerKey != 10 && this.enchantMode != 1) {
      // The level line uses style 4 when the player's level is at least stock, otherwise style 3;
      // the line is skipped when ownerKey is 10 or enchantMode is 1.
      addStyledLine(UiText.levelLabel + ": " + this.stock, (this.stock <= GameScene.localPlayer.level ? (byte)4 : (byte)3), ItemEntry.thresholdA);
    }
    addLine(UiText.craftedByLabel + this.iconId, (byte)0);
    if(this.subType == 2) addLine(UiText.lockedLabel, (byte)3);

    // Enchant 11 to 15 adds enchant minus 10 bonus lines, styled from 101 upward and capped at
    // 105. Enchant 13 gives three lines styled 101, 102 and 103. At enchant 15 the fifth step also
    // adds bonusDescriptions[5], giving six lines.
    if(this.enchant >= 11 && this.enchant <= 15 && this.enchantMode != 1) {
      addStyledLine(UiText.fullSetHeader, (byte)5, ItemEntry.thresholdB);
      addStyledLine(UiText.enhancePlusLabel + this.enchant, (byte)7, (byte)(90 + this.enchant));
      for(int i = 0; i < this.enchant - 10; i++) {
        byte clr = (byte)(i + 101);
        if(clr > 105) clr = 105;
        addStyledLine(UiText.bonusDescriptions[i], (byte)7, clr);
        if(i == 4) {
          addStyledLine(UiText.bonusDescriptions[i + 1], (byte)7, clr);
        }
      }
    }

    addStyledLine(UiText.statsHeader, (byte)5, ItemEntry.thresholdC);
    // The gems header goes after the splitIndex-th reward, and only when more rewards follow. With
    // five rewards and splitIndex 3, it sits between the third and fourth; a splitIndex of 0, or
    // one at or past the length, adds no header.
    for(int i = 0; i < rewards.length; i++) {
      addAttribute(rewards[i].kind, rewards[i].amount, rewards[i].subKind);
      if(i == splitIndex - 1) {
        if(splitIndex < rewards.length) {
          addStyledLine(UiText.gemsHeader, (byte)5, ItemEntry.thresholdB);
        }
      }
    }
  }

  public final SpriteFrame getIcon() {
    return SpriteCache.getSprite(this.id, SpriteCache.sprites3000, (short)3000);
  }

  public final void drawIcon(Canvas2D g, int x, int y, int alpha) {
    super.drawIcon(g, x, y, alpha);
  }

  public final ObjectList getUseOptions(byte type) {
    ObjectList list = new ObjectList();
    if(type == 0) {
      list.add(MainCanvas.mainMenu.sellButton);
      list.add(MainCanvas.mainMenu.upgradeButtonB);
    } else if(type == 1) {
      list.add(MainCanvas.mainMenu.upgradeButtonA);
      list.add(MainCanvas.mainMenu.infoButton);
    } else if(type == 2) {
      list.add(MainCanvas.mainMenu.equipButtonA);
    } else if(type == 5) {
      list.add(MainCanvas.tradePanel.craftButton);
    }
    return list;
  }

  public final ObjectList getSecondaryOptions(byte type) {
    ObjectList list = new ObjectList();
    list.add(ToolbarSprite.moveOption);
    return list;
  }

  public final ObjectList getExtraOptions() {
    ObjectList list = new ObjectList();
    list.add(ItemActionMenu.splitButton);
    list.add(ItemActionMenu.examineButton);
    return list;
  }

  public final ObjectList getSpecialOptions() {
    ObjectList list = new ObjectList();
    if(CraftPanel.instance != null) list.add(CraftPanel.instance.actionButton);
    return list;
  }

  public final ObjectList getHiddenOptions() {
    ObjectList list = new ObjectList();
    if(SlotScreen.instance58 != null) list.add(SlotScreen.instance58.actionButton);
    return list;
  }

  public final void drawIcon5(Canvas2D g, int x, int y, int height) {
    SpriteFrame sf2;
    // Draws the sprite from the 23000 set, or a loading-animation frame while that sprite or its
    // image is missing.
    if((sf2 = SpriteCache.getSprite(id, SpriteCache.sprites23000, (short)23000)) != null && sf2.image != null) {
      g.drawImage(sf2.image, x, y, 3);
    } else {
      PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, g);
    }

    // Overlay frames are skipped in low graphics mode, but the countdown and duration text are
    // still drawn.
    if(!MainCanvas.lowGraphic)
      g.drawImage(PanelRenderer.unusedSprites61[3], x, y - height / 2, 3);
    if(this.time > 0) {
      // The timer icon cycles through four 11-pixel frames, advancing one frame every 12 ticks.
      if(!MainCanvas.lowGraphic)
        g.drawRegion(PanelRenderer.unusedSprites61[2], 0, (MainCanvas.tickCounter / 12) % 4 * 11, 11, 11, 0, x - 22, y - height / 2, 3);
      this.timer.draw(g, Fonts.statusFont, x - 6, y - height / 2 - 5);
    } else if(this.time == 0) {
      Fonts.labelFont.drawText(g, UiText.openLabel, x, y - height / 2 - 5, 2);
    } else {
      // A negative time shows minutes as hours plus the leftover minutes, so 90 gives "1h30'" and
      // 120 gives "2h".
      String timeStr = (this.minutes / 60) + "h";
      if(this.minutes % 60 != 0) timeStr = timeStr + (this.minutes % 60) + "'";
      Fonts.smallFont.drawText(g, timeStr, x, y - height / 2 - 5, 2);
    }
  }

  public final void setDurability(int time) {
    this.time = time;
    this.timer.setSeconds(time);
  }

  /**
   * Removes each mission whose lookup name is non-empty, stepping the index back after a removal
   * so the next entry is not skipped.
   */
  public static void removeExpired() {
    for(int i = 0; i < missions.size(); i++) {
      Mission mission = (Mission)missions.get(i);
      String name = Item.lookupName(mission);
      if(name.length() > 0) {
        missions.remove(mission);
        i--;
      }
    }
  }

  static {
    Static.regClass(29);
    cinitclone();
  }

  public static void init() {
    missions = new ObjectList((byte)0);
  }

  public static void cinitclone() {
    Class229.add(82);
    init();
  }

  public static void clears() {
    missions = null;
  }
}
