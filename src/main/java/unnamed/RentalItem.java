/*
 * Models timed items whose slot field holds remaining seconds and drives a countdown model.
 * drawIcon shows that countdown, an open label, or a duration in hours and minutes, depending on
 * the sign of slot. drawDetails fills the tooltip lines from name, level, enhancement and tag
 * data. The static instances list is created at class load, purgeNamed prunes it, and clears
 * empties it.
 */
package unnamed;

public final class RentalItem extends Item {
  /**
   * purgeNamed drops an entry as soon as a name is cached for it.
   */
  public static ObjectList  instances;

  static {
    Static.regClass(29);
    cinitclone();
  }

  public static void initCache() {
    instances = new ObjectList((byte) 0);
  }
  /**
   * Passes 3 as the first Item argument and sorts with order 3.
   */
  public RentalItem(short itemId, short typeId, String baseName, byte kind) {
    super((byte) 3, itemId, typeId, baseName, kind);
    sortOrder = 3;
  }

  public RentalItem(byte category, short itemId, short quantity, String description,
      short slot, short defense, short durability) {
    super(category, itemId, quantity, description, (byte)0);
    // The raw value is stored first, so zero and negative values reach drawIcon unchanged. Only
    // positive values are converted, so 5 becomes 300 through setSlot.
    this.slot = slot;
    // remaining time is kept in minutes, the model frame in seconds
    if (slot > 0)
      setSlot(slot * 60);
    this.defense = defense;
    this.durability = durability;
  }

  /**
   * Clears and rebuilds the lines. The name is wrapped to tooltipWidth only when spriteIndex is
   * non-negative. The level line uses colour 4 when maxDurability is at or below the player's
   * threshold, and 3 otherwise.
   */
  public final void drawDetails(Tag[] tags, int splitted) {
    lines.clear();

    if (spriteIndex >= 0) {
      String s = Item.getCachedName(this);
      String[] parts = Fonts.FontRenderer.wrap(s, tooltipWidth);
      for (int i = 0; i < parts.length; i++)
        addLine(parts[i], (byte) 2);
    }
    addLine(TextResources.textInfoSep, (byte) 5, MenuEntry.lowB);

    if (itemType != 10 && enhanceDisplayMode != 1) {
      addLine(TextResources.textLevelShort + ": " + maxDurability,
          (byte) (maxDurability <= GameWorld.localPlayer.durabilityThreshold ? 4
              : 3), MenuEntry.lowA);
    }

    addLine(TextResources.textAuthor + minLevel, (byte) 0);
    if (kind == 2)
      addLine(TextResources.textLocked, (byte) 3);

        // Enhancement L adds L - 10 bonus lines with colours from 101; at the fifth one the next
        // bonus is added too. With L = 15, bonuses 0 to 5 are listed in colours 101 to 105.
        if (enhanceLevel >= 11 && enhanceLevel <= 15 && enhanceDisplayMode != 1) {
            addLine(TextResources.textFullSet, (byte) 5, MenuEntry.lowB);
            addLine(TextResources.textStrengthenPlus + enhanceLevel, (byte) 7,
                    (byte) (90 + enhanceLevel));

            for (int i = 0; i < enhanceLevel - 10; i++) {

                byte color = (byte) (101 + i);
                if (color > 105)
                    color = 105;
                addLine(TextResources.arrayEquipBonuses[i], (byte) 7, color);
                if (i == 4)
                    addLine(TextResources.arrayEquipBonuses[i + 1], (byte) 7,
                            color);
            }

        }

    addLine(TextResources.textStatusSep, (byte) 5, MenuEntry.lowC);
    // A separator goes after tag number splitted. With 5 tags and splitted 2 it follows the second
    // tag; splitted 0 or at least the tag count adds none.
    for (int i = 0; i < tags.length; i++) {
      addTagLine(tags[i].kind, tags[i].count, tags[i].slot);
      if (i == splitted - 1 && splitted < tags.length) {
        addLine(TextResources.textKhamSep, (byte) 5, MenuEntry.lowB);
      }
    }
  }

  /**
   * Types 0, 1, 2 and 5 map to fixed buttons, and any other type gives an empty list.
   */
  public final ObjectList getActions(byte type) {
    ObjectList c = new ObjectList();

    if (type == 0) {
      c.add(MainCanvas.inventoryButton.closeButton);
      c.add(MainCanvas.inventoryButton.equipButton);
    }
    else if (type == 1) {
      c.add(MainCanvas.inventoryButton.infoButton);
      c.add(MainCanvas.inventoryButton.extendButton);
    }
    else if (type == 2) {
      c.add(MainCanvas.inventoryButton.tradeButton);
    }
    else if (type == 5) {
      c.add(MainCanvas.chatButton.chatOptionButton);
    }
    return c;
  }

  public final ObjectList getMenu(byte type) {
    ObjectList c = new ObjectList();
    c.add(Summon.healthBar);
    return c;
  }

  public final ObjectList getMenuDefault() {
    ObjectList c = new ObjectList();
    c.add(InventoryMenu.sellButton);
    c.add(InventoryMenu.closeButton);
    return c;
  }

  public final ObjectList getLeftOption() {
    ObjectList commands = new ObjectList();
    if (UpgradeScreen.instance != null)
      commands.add(UpgradeScreen.instance.actionButton);
    return commands;
  }

  /**
   * Offers the craft button whenever a craft panel exists, with no upgrade-type filter.
   */
  public final ObjectList getRightOption() {
    ObjectList commands = new ObjectList();
    if (CraftPanel.instance != null)
      commands.add(CraftPanel.instance.actionButton);
    return commands;
  }

  public final CachedImage getIconObject() {
    return ImageCache.lookup(typeId, ImageCache.itemIcons, (short) 3000);
  }

  public final void draw(Painter g, int x, int y, int iconSize) {
    super.draw(g, x, y, iconSize);

  }

  /**
   * Draws the overlay icon, or the loading glyph while it is missing, and a hover sprite above it
   * unless lowGraphic is set.
   */
  public final void drawIcon(Painter g, int x, int y, int iconSize) {
    CachedImage image = ImageCache.lookup(typeId, ImageCache.overlayIcons, (short) 23000);
    if(image != null && image.image != null) {
        g.drawImage(image.image, x, y, 3);
    }
    else {
        InterfaceRenderer.loadingGlyphs.drawGlyph(MainCanvas.frameCounter % InterfaceRenderer.loadingGlyphs.frameCount, x, y, 0, 3, g);
    }

    if (!MainCanvas.lowGraphic)
      g.drawImage(InterfaceRenderer.hoverSprites[3], x, y - (iconSize / 2),
          3);

    if (slot > 0) {
      if (!MainCanvas.lowGraphic)
        g.drawRegion(InterfaceRenderer.hoverSprites[2], 0, ( MainCanvas.frameCounter / 12 % 4 ) * 11,
            11, 11, 0, x - 22, y - (iconSize / 2), 3);
      model.drawAt(g, Fonts.fontBody, x - 6, y - (iconSize / 2) - 5);
    }
    else if (slot == 0) {
      Fonts.fontHeader.drawText(g, TextResources.textOpen, x,
          y - (iconSize / 2) - 5, 2);
    }
    else {
      // duration shown as hours and minutes
      String string1 = (defense / 60) + "h";
      if (defense % 60 != 0)
        string1 += defense % 60 + "'";
      Fonts.fontCaption.drawText(g, string1, x, y - (iconSize / 2) - 5,
          2);
    }
  }

  /**
   * Keeps slot and the model's frame in step, so slot changes should go through this method.
   */
  public final void setSlot(int slot) {
    this.slot = slot;
    model.setFrame(slot);
  }

  public static void purgeNamed() {
    // i is decremented after each removal so the entry that moves into the freed index is checked.
    for (int i = 0; i < instances.size(); i++) {
      RentalItem inst = (RentalItem) instances.get(i);
      String s = Item.getCachedName(inst);
      if (s.length() > 0) {
        instances.remove(inst);
        i--;
      }
    }
  }

  public static void clears() {
    instances = null;
  }

  public static void cinitclone() {
    // Registers a loader value, then creates the empty instances list.
    Loader.addValue(82);
    initCache();
  }
}
