/*
 * Keeps item definitions that arrive from the server and applies them to item instances. The
 * static readers decode item records from a DataInputStream into cache1 or cache3. When an id is
 * not cached yet, getById returns a placeholder and requests the record. refreshAll then copies
 * each loaded cache entry onto the instances waiting in items. An instance whose description text
 * cannot be resolved waits in pending until updateName supplies it. The instance methods build
 * menu option lists for each context type, draw the icon with its count or a loading animation,
 * and send the use request while starting a cooldown keyed by minLevel.
 */
package game18;

import java.io.DataInputStream;

public final class GameItem extends Item {
  /**
   * Instances waiting for their cached definition to become loaded; refreshAll removes each one
   * once its definition is available.
   */
  public static ObjectList items;
  /**
   * Instances whose description lookup failed in refreshAll, held until updateName receives text
   * with a matching nameId.
   */
  public static ObjectList pending;
  public short bonus3 = 0;
  public byte flag41;
  /**
   * Set true by create when an object is built from a decoded record; placeholders made by getById
   * stay false, and refreshAll checks this flag.
   */
  public boolean loaded = false;
  public static ObjectMap registry;

  /**
   * Stores the first argument in code and the second in id, starts the item hidden and locked in
   * category 4, and uses the select label when rarity is 0, otherwise the buy label.
   */
  public GameItem(short id, short code, String name, String description, short rarity) {
    this.code = id;
    this.id = code;
    this.baseName = name;
    this.displayName = name;
    this.description = description;
    this.rarity = rarity;
    this.category = 4;
    this.locked = true;
    addDescription(description);
    this.hidden = true;
    if(rarity == 0) {
      this.extraText = UiText.selectLabel;
    } else {
      this.extraText = UiText.buyLabel;
    }
  }

  /**
   * Placeholder holding only the code, used by getById until the real record has been read.
   */
  private GameItem(short id) {
    this.code = id;
  }

  public GameItem(byte subType, short id, short count, boolean locked) {
    this.category = subType;
    this.code = id;
    this.stack = count;
    this.locked = locked;
  }

  public GameItem(byte subType, short id, short code, String name, byte rarity) {
    super(subType, id, code, name, rarity);
    this.sortKey = 0;
  }

  /**
   * Besides storing the fields, sets minLevel to 500 plus flag41, and onRefresh uses that value as
   * the cooldown timer key; flag41 2 gives 502. The display name gets an enchant suffix only when
   * enchant is positive, so base "Ring" with enchant 3 becomes "Ring +3".
   */
  public final void apply(int cost, short rarity, short cooldown, short bonus3, short fixedSize, byte flag41, String extraText) {
    this.cost = cost;
    this.rarity = rarity;
    this.cooldown = cooldown;
    this.bonus3 = bonus3;
    this.fixedSize = fixedSize;
    this.flag41 = flag41;
    this.extraText = extraText;
    this.minLevel = (short)(500 + flag41);
    if(enchant > 0) {
      this.displayName = this.baseName + " +" + this.enchant;
    } else {
      this.displayName = this.baseName;
    }
  }

  /**
   * The byte tier goes to the superclass constructor as rarity and is then overwritten by the
   * short rarity; loaded is set so refreshAll will accept the result.
   */
  private static GameItem create(short code, short id, String name, String description, byte tier, int cost, short rarity, byte flag41, short fixedSize, short cooldown, short bonus3, String extraText) {
    GameItem item = new GameItem((byte)4, code, id, name, tier);
    item.description = description;
    item.cost = cost;
    item.rarity = rarity;
    item.flag41 = flag41;
    item.fixedSize = fixedSize;
    item.bonus3 = bonus3;
    item.cooldown = cooldown;
    item.extraText = extraText;
    item.loaded = true;

    return item;
  }

  /**
   * Builds the buttons for one context type; types other than 0, 1, 2, 4 and 5 give an empty list.
   */
  public final ObjectList getUseOptions(byte type) {
    ObjectList list = new ObjectList();
    if(type == 0) {
      // An extraText equal to the literal text "null" means no labelled button. The shared item
      // button is relabelled in place, so its label follows the last item queried.
      if(extraText.compareTo("null") != 0) {
        MainCanvas.mainMenu.itemButton.label = extraText;
        list.add(MainCanvas.mainMenu.itemButton);
      }
      if(flag41 == 1 || flag41 == 2 || flag41 == 40 || flag41 == 84 || flag41 == 100) list.add(MainCanvas.mainMenu.useButton);
      if(flag41 == 12) {
        list.add(MainCanvas.mainMenu.detailButtonA);
      } else {

        list.add(MainCanvas.mainMenu.upgradeButtonB);
      }
    } else if(type == 1) {
      list.add(MainCanvas.mainMenu.detailButtonB);
    } else if(type == 2) {
      list.add(MainCanvas.mainMenu.equipButtonB);
      // Codes 44 through 79 also get the repair button; getExtraOptions uses the same range to
      // choose the stack button.
      if(code >= 44 && code <= 79) list.add(MainCanvas.mainMenu.repairButton);
    } else if(type == 4) {
      list.add(MainCanvas.shopPanel.itemButton);
    } else if(type == 5) {
      boolean listed = false;
      // Type 5 offers crafting only for codes 310 to 315, code 339, or a code found in palette1; a
      // null palette counts as not listed.
      if(Item.palette1 != null) for(int i = 0; i < Item.palette1.length; i++) {
          if(this.code == Item.palette1[i]) {
            listed = true;
            break;
          }
        }
      if(!(this.code >= 310 && this.code <= 315 || this.code == 339 || listed)) return list;
      list.add(MainCanvas.tradePanel.craftButton);
    }
    return list;
  }

  public final ObjectList getSecondaryOptions(byte type) {
    ObjectList list = new ObjectList();
    // Type 101 gives both the item and use options; otherwise a hidden item gets the take option
    // and a visible one gets the attack option.
    if(type == 101) {
      list.add(ToolbarSprite.itemOption);
      list.add(ToolbarSprite.useOption);
    } else if(this.hidden) {
      list.add(ToolbarSprite.takeOption);
    } else {
      list.add(ToolbarSprite.attackOption);
    }
    return list;
  }

  public final ObjectList getExtraOptions() {
    ObjectList list = new ObjectList();
    list.add(ItemActionMenu.dropButton);
    if(this.code >= 44 && this.code <= 79) {
      list.add(ItemActionMenu.stackButton);
    } else {
      list.add(ItemActionMenu.examineButton);
    }
    return list;
  }

  public final ObjectList getHiddenOptions() {
    ObjectList list = new ObjectList();
    // The action button is added only for screen kinds 1, 4, 8, 10, 11, 13, 14 and 21, for kind 2
    // when the code is 323 or 339, and for kind 19 when the code is 457.
    if(SlotScreen.instance58 != null && SlotScreen.instance58.actionButton != null &&
        (SlotScreen.instance58.kind == 1 || SlotScreen.instance58.kind == 4 ||
            SlotScreen.instance58.kind == 8 || SlotScreen.instance58.kind == 10 ||
            SlotScreen.instance58.kind == 11 || SlotScreen.instance58.kind == 13 ||
            SlotScreen.instance58.kind == 14 || (SlotScreen.instance58.kind == 2 && (this.code == 323 || this.code == 339)) ||
            (SlotScreen.instance58.kind == 19 && this.code == 457) || SlotScreen.instance58.kind == 21))

      list.add(SlotScreen.instance58.actionButton);
    return list;
  }

  public final void drawIcon(Canvas2D g, int x, int y, int alpha) {
    // A hidden item draws its sprite from the 7000 set. While that sprite or its image is missing,
    // it draws a loading-animation frame chosen by tickCounter modulo frameCount.
    if(this.hidden) {
      SpriteFrame sf;
      if((sf = loadImage(this.id)) != null && sf.image != null) {
        drawTexture(g, sf, x, y);
      } else {
        PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, g);
      }
    } else {
      super.drawIcon(g, x, y, alpha);
      drawWithCount(g, x, y);

      // Ids 210 to 239 and 319 to 324 get an extra animated overlay driven by the slower tick.
      if((this.id >= 210 && this.id <= 239) || (this.id >= 319 && this.id <= 324)) PanelRenderer.textureSlot115.drawFrame(MainCanvas.tickSlow % PanelRenderer.textureSlot115.frameCount, x, y, 0, 3, g);
    }
  }

  public final void draw(Canvas2D g, int x, int y) {
    if(this.hidden) {
      SpriteFrame sf;
      if((sf = loadImage(this.id)) != null && sf.image != null) {
        drawTexture(g, sf, x, y);
      } else {
        PanelRenderer.textureSlot75.drawFrame(MainCanvas.tickCounter % PanelRenderer.textureSlot75.frameCount, x, y, 0, 3, g);
      }
    } else {
      super.drawIcon(g, x, y, 32);
      short count = this.stack;
      // When maxCharges is set, the label shows the count held over the count required, so stack 2
      // and maxCharges 5 draws "2/5"; otherwise only the stack count is drawn.
      if(this.maxCharges > 0) {
        g.drawImage(PanelRenderer.iconSprite29, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 6, 3);
        // shown in the warning font while fewer than required are held
        Fonts font = Fonts.smallFont;
        if(this.maxCharges > this.stack) {
          font = Fonts.font18;
        }
        font.drawText(g, this.stack + "/" + this.maxCharges, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 9 - 2, 2);
      } else {
        g.drawImage(PanelRenderer.iconSprite29, x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 6, 3);
        Fonts.smallFont.drawText(g, String.valueOf(count), x + InfoPanel.baseX / 2 - 11, y + InfoPanel.baseX / 2 - 9 - 2, 2);
      }

      if((this.id >= 210 && this.id <= 239) || (this.id >= 319 && this.id <= 324)) PanelRenderer.textureSlot115.drawFrame(MainCanvas.tickSlow % PanelRenderer.textureSlot115.frameCount, x, y, 0, 3, g);
    }
  }

  /**
   * An id of -1 means no image and returns null without touching the cache; loadLargeImage follows
   * the same rule for the 22000 set.
   */
  public static SpriteFrame loadImage(short id) {
    if(id == -1) return null;
    return SpriteCache.getSprite(id, SpriteCache.sprites7000, (short)7000);
  }

  public static SpriteFrame loadLargeImage(short id) {
    if(id == -1) return null;
    return SpriteCache.getSprite(id, SpriteCache.sprites22000, (short)22000);
  }

  /**
   * On a cache miss, a placeholder is stored before the request (byte 4 with the id) is sent, so
   * repeated calls for one id send only one request. readOne later replaces the cache entry with
   * the loaded definition.
   */
  public static GameItem getById(short id) {
    GameItem myItem = (GameItem)cache1.get(String.valueOf(id));
    if(myItem == null) {
      myItem = new GameItem(id);
      cache1.put(String.valueOf(id), myItem);

      OutgoingPackets.getInstance().sendByteShortE((byte)4, id);
    }

    return myItem;
  }

  public final SpriteFrame getIcon() {
    SpriteFrame sf = null;
    // Any exception from the sprite lookup is printed and null is returned.
    try {
      if(id == -1) return null;
      sf = SpriteCache.getSprite(id, SpriteCache.sprites2000, (short)2000);
    } catch(Exception e) {
      e.printStackTrace();
    }
    return sf;
  }

  public final void drawAt(Canvas2D g, int x, int y, int bitmapSize, int halfBitmapSize) {
    super.drawIcon(g, x, y, bitmapSize);
    // The count badge is drawn only for a stack of zero or more.
    if(this.stack >= 0) {
      g.drawImage(PanelRenderer.iconSprite29, x, y + 18 + halfBitmapSize, 3);
      Fonts.smallFont.drawText(g, new StringBuilder().append(this.stack).toString(), x, y + 13 + halfBitmapSize, 2);
    }
  }

  public final void onRefresh() {
    // Category 8 items are sent as a typed payload and skip all the cooldown checks below.
    if(category == 8) {
      OutgoingPackets.getInstance().sendTypedPayload((byte)14, "", code, category);
    } else {

      // flag41 40 targets the nearest enemy. The cooldown starts whether or not an enemy was
      // found, so the no-monster case also uses it up.
      if(flag41 == 40 && CooldownTimer.getTimer(minLevel).isExhausted()) {
        short nearestId = GameScene.findNearestEnemy();
        if(nearestId == -1) {
          MainCanvas.showMessage(UiText.noMonsterNearMessage);
        } else {
          OutgoingPackets.getInstance().sendTwoShortsB(this.code, nearestId);
        }
        HeroUnit.setCooldown(this.minLevel, this.fixedSize, true, (byte)0);

      }

      else if((GameScene.localPlayer.state != 4 || (this.flag41 != 1 && this.flag41 != 2)) &&
          CooldownTimer.getTimer(this.minLevel).isExhausted()) {
        // Other items are used only after their cooldown has run out, and flag41 1 and 2 are
        // blocked while the player state is 4. A full HP or MP bar shows a tip instead and starts
        // no cooldown.
        if(this.flag41 == 1 && GameScene.localPlayer.hp == GameScene.localPlayer.maxHp) {
          MapScreen.showTip(UiText.hpFullMessage, Fonts.statusFont);
        } else if(this.flag41 == 2 && GameScene.localPlayer.mp == GameScene.localPlayer.maxMp) {
          MapScreen.showTip(UiText.energyFullMessage, Fonts.statusFont);
        } else {
          OutgoingPackets.getInstance().sendShortC(this.code);
          // Items with flag41 3 or 4 are stored in DialogBox.previousChoice after the use request
          // is sent.
          if(this.flag41 == 3 || this.flag41 == 4) {
            DialogBox.previousChoice = this;
          }

          HeroUnit.setCooldown(this.minLevel, this.fixedSize, true, (byte)0);
        }
      }
    }
  }

  /**
   * A null stream sends the matching request (28 for type 4, 29 for type 8) and reads nothing.
   * Otherwise each record holds: short id, short, UTF name, then a short nameId for type 4 or a
   * UTF description for other types, then int cost, short rarity, byte tier, byte flag41, shorts
   * fixedSize, cooldown and bonus3, and finally UTF extraText.
   */
  public static void readList(DataInputStream dis, boolean save, byte type) {
    if(dis == null) {
      if(type == 4) {
        OutgoingPackets.getInstance().sendByte((byte)28);
      }
      if(type == 8) {
        OutgoingPackets.getInstance().sendByte((byte)29);
      }
      return;
    }

    try {
      short count = dis.readShort();
      for(int i = 0; i < count; i++) {
        short id = dis.readShort();
        short name = dis.readShort();
        String item = dis.readUTF();
        short rawId = -1;
        String rawData = "";
        if(type == 4) {
          rawId = dis.readShort();
        } else {
          rawData = dis.readUTF();
        }
        int bonus = dis.readInt();
        short minLevel = dis.readShort();
        // Java evaluates arguments left to right, so these inline reads take tier, flag41,
        // fixedSize, cooldown, bonus3 and extraText in stream order; reordering the arguments
        // would misread the record.
        GameItem gameItem = create(id, name, item, rawData, dis.readByte(), bonus, minLevel, dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readUTF());
        // For types other than 4, nameId stays -1.
        gameItem.nameId = rawId;
        if(type == 4) {
          cache1.put(String.valueOf(id), gameItem);
        }
        if(type == 8) {
          cache3.put(String.valueOf(id), gameItem);
        }
      }
      // When save is set, a trailing short follows the records; it is kept in OutgoingPackets and
      // persisted under the key for that list type.
      if(save) {
        if(type == 4) {
          short potionId = dis.readShort();
          OutgoingPackets.cachedShort6 = potionId;
          Credentials.saveVersion(potionId, "VerdataPotion");
        }
        if(type == 8) {
          short potionId = dis.readShort();
          OutgoingPackets.cachedShort14 = potionId;
          Credentials.saveVersion(potionId, "VerdataPotionClan");
        }
      }
      dis.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Reads one record in the type 4 layout with an empty description and stores it in cache1,
   * replacing any placeholder.
   */
  public static void readOne(DataInputStream dis) {
    try {
      short id = dis.readShort();
      short name = dis.readShort();
      String item = dis.readUTF();
      String rawData = "";
      short rawId = dis.readShort();
      int bonus = dis.readInt();
      short minLevel = dis.readShort();
      GameItem gameItem = create(id, name, item, rawData, dis.readByte(), bonus, minLevel, dis.readByte(), dis.readShort(), dis.readShort(), dis.readShort(), dis.readUTF());
      gameItem.nameId = rawId;
      gameItem.loaded = true;

      cache1.put(String.valueOf(id), gameItem);

      dis.close();
    } catch(Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * For each waiting item whose cached definition is loaded, copies id, baseName and subType and
   * reapplies the stats. The item moves to pending if loadDescription reports failure, and it
   * leaves items either way.
   */
  public static void refreshAll() {
    for(int i = 0; i < items.size(); i++) {
      GameItem itemToCheck = (GameItem)items.get(i);
      GameItem cachedItem;
      if((cachedItem = (GameItem)cache1.get(new StringBuilder().append(itemToCheck.code).toString())).loaded) {
        itemToCheck.id = cachedItem.id;
        itemToCheck.baseName = cachedItem.baseName;
        itemToCheck.subType = cachedItem.subType;

        itemToCheck.apply(cachedItem.cost, cachedItem.rarity, cachedItem.cooldown, cachedItem.bonus3, cachedItem.fixedSize, cachedItem.flag41, cachedItem.extraText);
        if(!itemToCheck.loadDescription(cachedItem.nameId)) pending.add(itemToCheck);
        items.removeAt(i);
        // Steps back so the element shifted into slot i by the removal is not skipped.
        i--;
      }
    }
  }

  /**
   * Gives every pending item with a matching nameId this text as its description and removes it
   * from pending, stepping the index back after each removal.
   */
  public static void updateName(short id, String name) {
    for(int i = 0; i < pending.size(); i++) {
      GameItem item = (GameItem)pending.get(i);
      if(item.nameId == id) {
        item.description = name;
        item.addDescription(name);
        pending.remove(item);
        i--;
      }
    }
  }

  /**
   * Must run before items, pending or registry is used; clears sets all three back to null.
   */
  public static void init() {
    items = new ObjectList((byte)0);
    pending = new ObjectList((byte)0);
    registry = new ObjectMap();
  }

  public static void clears() {
    items = null;
    pending = null;
    registry = null;
  }

  public static void cinitclone() {
    Class229.add(28);
    init();
  }
  static {
    Static.regClass(30);
    cinitclone();
  }
}
