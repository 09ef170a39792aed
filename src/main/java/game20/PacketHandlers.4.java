/*
 * Decodes server packets that change nearby characters and the hero's item lists and currencies,
 * writing results straight into static state on Hero, WorldScene, MainCanvas and InventoryPanel.
 * Two handlers act on a character looked up by id and shape. The rest funnel into
 * applyInventoryUpdate, which branches on an action byte and a category byte and calls a
 * per-category reader to build each entry. updateInventory, updateChest and updateBank pass their
 * own list and a chest code (100, 99, 110) that switches the hero-only parts on or off. Every
 * reader consumes fields in a fixed wire order, so read order here must match the sender's
 * exactly.
 */
package game20;

public final class PacketHandlers
  extends PanelRenderer
{
  /**
   * Acts only while WorldMap.pathMode is 7. It reads a short id, a shape byte and a side byte,
   * then links the character to the first bubble whose side matches, or marks it dead when none
   * matches. All exceptions are swallowed.
   */
  public static void readSlotUpdate(Packet packet)
  {
    try { if (WorldMap.pathMode != 7) {
        return;
      }
      short uid = packet.getInput().readShort();
      byte sshape = packet.getInput().readByte();
      byte shp = packet.getInput().readByte();
      // If the found character is not a PlayerCharacter, the cast throws and the empty handler
      // drops the packet.
      Character playerentry = (PlayerCharacter)Character.findCharacter(uid, sshape);
      if ((playerentry == null) || (playerentry.isInteractable())) {
        return;
      }
      Opponent bubble = null;
      // Linear scan in list order, so with several bubbles on the same side the earliest one wins.
      for (int i = 0; i < WorldScene.bubbles.size(); i++) {
        Opponent e = (Opponent)WorldScene.bubbles.get(i);
        if (e.side == shp) {
          bubble = e;
          break;
        }
      }
      if (bubble != null) {
        playerentry.opponent = bubble;
      } else {
        playerentry.isDead = true;
      }
    } catch (Exception localException1) {}
  }

  /**
   * Reads a short id and a shape byte, then puts a living, non-local character into death state 2.
   * The local player is never marked dead by this packet.
   */
  public static void readSlotDrop(Packet packet) {
    try { short uid = packet.getInput().readShort();
      byte sshape = packet.getInput().readByte();
      Character personentry = Character.findCharacter(uid, sshape);
      if (personentry == WorldScene.localPlayer) {
        return;
      }
      if ((personentry == null) || (personentry.isDead)) {
        return;
      }
      personentry.isDead = true;
      personentry.deathState = 2;
    } catch (Exception e) { e.printStackTrace();
    }
  }

  /**
   * Action codes: 0 replaces a whole category, 1 inserts or replaces one entry, 2 removes one
   * entry by id, 3 reloads currencies and counters, 6 reads a limit. Categories 4 and 8 use
   * readItem, 3 readEquipment, 5 readSkillEntry and 7 readShopItem; other categories read nothing
   * further. Chest code 100 enables the hero inventory extras and 99 the chest-limit branch.
   */
  private static void applyInventoryUpdate(Packet packet, ObjectList list, byte typechest) { try { byte typeAction = packet.getInput().readByte();
      byte typeInven = packet.getInput().readByte();
      StringBuffer str = new StringBuffer("typeAction=").append(typeAction).append(" typeInven").append(typeInven).append("  typechest=").append(typechest);

      if (typeAction == 0) {
        // Every entry of the category is dropped before the count is read, so a count of 0 (or a
        // negative byte) leaves the category empty.
        Item.removeByCategory(typeInven, list);
        byte count = packet.getInput().readByte();
        if ((typeInven == 4) || (typeInven == 8)) {
          for (int i = 0; i < count; i++) {
            Item2 mitem = readItem(packet, false, typeInven);
            if (mitem != null) {
              list.add(mitem);
            }
          }
        } else if (typeInven == 3) {
          for (int i = 0; i < count; i++) {
            Mount empirereward = readEquipment(packet);
            if (empirereward != null) {
              list.add(empirereward);
            }
          }
        } else if (typeInven == 5) {
          for (int i = 0; i < count; i++) {
            Badge skill = readSkillEntry(packet);
            if (skill != null) {
              list.add(skill);
            }
          }
        } else if (typeInven == 7) {
          for (int i = 0; i < count; i++) {
            Npc midas = readShopItem(packet, false);
            if (midas != null) {
              list.add(midas);
            }
          }
        }
      } else if (typeAction == 1) {
        // Upsert by category and item id: an existing entry is overwritten at its own index so
        // list order is kept, otherwise the new entry is appended. A null from a reader returns at
        // once, skipping needsReload and the trailing refresh.
        if ((typeInven == 4) || (typeInven == 8)) {
          Item mitem = readItem(packet, false, typeInven);
          if (mitem == null) {
            return;
          }
          Item tempm = Item.findByCategoryAndId(typeInven, mitem.itemId, list);
          if (tempm == null) {
            list.add(mitem);
          } else {
            list.set(mitem, list.indexOf(tempm));
          }
        } else if (typeInven == 3) {
          Item empireequipment = readEquipment(packet);
          if (empireequipment == null) {
            return;
          }
          Item tempequipment = Item.findByCategoryAndId(typeInven, empireequipment.itemId, list);
          if (tempequipment == null) {
            list.add(empireequipment);
          } else {
            list.set(empireequipment, list.indexOf(tempequipment));
          }
        } else if (typeInven == 5) {
          Item skill = readSkillEntry(packet);
          if (skill == null) {
            return;
          }
          Item tempskill = Item.findByCategoryAndId(typeInven, skill.itemId, list);
          if (tempskill == null) {
            list.add(skill);
          } else {
            list.set(skill, list.indexOf(tempskill));
          }
        } else if (typeInven == 7) {
          Item shopitem = readShopItem(packet, false);
          if (shopitem == null) {
            return;
          }
          Item tempShopItem = Item.findByCategoryAndId(typeInven, shopitem.itemId, list);
          if (tempShopItem == null) {
            list.add(shopitem);
          } else {
            list.set(shopitem, list.indexOf(tempShopItem));
          }
        }
        InventoryPanel.needsReload = true;
      } else if (typeAction == 2) {
        // A found entry gets count 0 and isSelected set before leaving the list, so any holder
        // still pointing at that object sees an empty, selected item.
        short id = packet.getInput().readShort();
        Item itm = Item.findByCategoryAndId(typeInven, id, list);
        if (itm != null) {
          itm.count = 0;
          itm.isSelected = true;
          list.remove(itm);
        }
        // Only for the hero's main inventory in category 4: every action slot whose tile points at
        // the removed id is cleared.
        if (typechest == 100 && typeInven == 4) {
          for (int i = 0; i < Hero.actionSlots.length; i++) {
            for (int c = 0; c < Hero.actionSlots[i].length; c++) {
              ActionTarget as = Hero.actionSlots[i][c];
              if ((as.tileTarget != null) && (as.tileTarget.itemId == id)) {
                as.tileTarget = null;
              }
            }
          }
        }

        if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
          MainCanvas.topMenuButton.resetToIdle();
        }
      } else if (typeAction == 3) {
        // Wire order: long gold, int honor, then for chest 100 only short oil, short bonusSlot4,
        // byte bonusSlot3, byte bonusSlot6, byte bonusSlot2, byte bonusSlot5, then for every chest
        // int crystals, int gems, int tokens.
        long playerGold = packet.getInput().readLong();
        int playerHonor = packet.getInput().readInt();
        if (typechest == 100) {
          boolean hasItem = false;
          short playerOil = packet.getInput().readShort();
          if (WorldScene.localPlayer.goldAmount != playerGold) {
            // The delta text is signed from old minus new, e.g. 500 gold dropping to 450 gives
            // "-50", and 450 rising to 500 gives "+50". Which widget shows it depends on the
            // current screen.
            String textDis = WorldScene.localPlayer.goldAmount > playerGold ? new StringBuffer("-").append(WorldScene.localPlayer.goldAmount - playerGold).toString() : new StringBuffer("+").append(playerGold - WorldScene.localPlayer.goldAmount).toString();
            if ((MainCanvas.loginScreen == MainCanvas.mainMenu) || (MainCanvas.loginScreen == MainCanvas.popupScreen))
              PageMenu.addWidget(textDis, BattlePanel.anchorX - 20, BattlePanel.anchorY + 10, PanelRenderer.texture80, 0);
            else if (MainCanvas.loginScreen == MainCanvas.gameScreen)
              WorldScene.addFloatingText(textDis, WorldScene.localPlayer.textX, WorldScene.localPlayer.textY - WorldScene.localPlayer.textHeight, (byte)10, PanelRenderer.texture80, 0);
          }
          if (WorldScene.localPlayer.honorPoints != playerHonor) {
            String textDis = WorldScene.localPlayer.honorPoints > playerHonor ? new StringBuffer("-").append(WorldScene.localPlayer.honorPoints - playerHonor).toString() : new StringBuffer("+").append(playerHonor - WorldScene.localPlayer.honorPoints).toString();
            if ((MainCanvas.loginScreen == MainCanvas.mainMenu) || (MainCanvas.loginScreen == MainCanvas.popupScreen))
              PageMenu.addWidget(textDis, BattlePanel.anchorX - 20, BattlePanel.anchorY + 23, PanelRenderer.texture80, 1);
            else if (MainCanvas.loginScreen == MainCanvas.gameScreen) {
              WorldScene.addFloatingText(textDis, WorldScene.localPlayer.textX, WorldScene.localPlayer.textY - WorldScene.localPlayer.textHeight, (byte)10, PanelRenderer.texture80, 1);
              BattleScreen.slideDelay = 40;
              BattleScreen.statusTimer = 0;
            } else if (MainCanvas.loginScreen == LuckyWheelScreen2.instance77) {
              LuckyWheelScreen2.instance77.addFloatingText(textDis, BattlePanel.anchorX - 10, BattlePanel.anchorY + 36, (byte)10, PanelRenderer.texture80, 1);
            }
          }
          // Oil shows floating text only when it goes down, and only on the game screen; increases
          // are stored silently.
          if (Hero.bonusSlot1 > playerOil) {
            String textDis = new StringBuffer("-").append(Hero.bonusSlot1 - playerOil).toString();
            if (MainCanvas.loginScreen == MainCanvas.gameScreen) {
              WorldScene.addFloatingText(textDis, WorldScene.localPlayer.textX, WorldScene.localPlayer.textY - WorldScene.localPlayer.textHeight, (byte)10, PanelRenderer.texture80, 2);
              BattleScreen.slideDelay = 40;
              BattleScreen.statusTimer = 1;
            }
          }
          // The new values are stored only after every comparison above, because the delta texts
          // need the old values.
          WorldScene.localPlayer.goldAmount = playerGold;
          WorldScene.localPlayer.honorPoints = playerHonor;
          Hero.bonusSlot1 = playerOil;
          Hero.bonusSlot4 = packet.getInput().readShort();
          byte playerPumpkin = packet.getInput().readByte();
          // A change in either bonusSlot3 or bonusSlot2 raises hasItem, which later starts the
          // same status slide that honor and oil use.
          if (playerPumpkin != Hero.bonusSlot3) {
            hasItem = true;
          }
          Hero.bonusSlot6 = packet.getInput().readByte();
          Hero.bonusSlot3 = playerPumpkin;
          byte playerTurnip = packet.getInput().readByte();
          if (playerTurnip != Hero.bonusSlot2) {
            hasItem = true;
          }
          Hero.bonusSlot2 = playerTurnip;
          Hero.bonusSlot5 = packet.getInput().readByte();
          if (hasItem) {
            BattleScreen.slideDelay = 40;
            BattleScreen.statusTimer = 1;
          }
        }
        int crystal = packet.getInput().readInt();
        // The crystal delta appears only while the stats screen exists and is the current screen;
        // the new value is stored regardless.
        if ((crystal != WorldScene.localPlayer.crystals) && (MainCanvas.statsScreen != null))
          if (MainCanvas.loginScreen == MainCanvas.statsScreen) {
            String textDis = WorldScene.localPlayer.crystals > crystal ? new StringBuffer("-").append(WorldScene.localPlayer.crystals - crystal).toString() : new StringBuffer("+").append(crystal - WorldScene.localPlayer.crystals).toString();
            PageMenu.addWidget(textDis, BattlePanel.anchorX - 20, BattlePanel.anchorY + 36, PanelRenderer.texture80, 7);
          }
        WorldScene.localPlayer.crystals = crystal;
        int userGem = packet.getInput().readInt();
        // Gem and token deltas appear only while the auction list screen is current.
        if ((userGem != WorldScene.localPlayer.gems) && (MainCanvas.loginScreen == AuctionListScreen.instance)) {
          String textDis = WorldScene.localPlayer.gems > userGem ? new StringBuffer("-").append(WorldScene.localPlayer.gems - userGem).toString() : new StringBuffer("+").append(userGem - WorldScene.localPlayer.gems).toString();
          AuctionListScreen.addTask(textDis, BattlePanel.anchorX - 10, BattlePanel.anchorY + 36, PanelRenderer.texture80);
        }

        WorldScene.localPlayer.gems = userGem;

        int playerToken = packet.getInput().readInt();
        if ((playerToken != WorldScene.localPlayer.tokens) && (MainCanvas.loginScreen == AuctionListScreen.instance)) {
          String textDis = WorldScene.localPlayer.tokens > playerToken ? new StringBuffer("-").append(WorldScene.localPlayer.tokens - playerToken).toString() : new StringBuffer("+").append(playerToken - WorldScene.localPlayer.tokens).toString();
          PageMenu.addWidget(textDis, BattlePanel.anchorX - 20, BattlePanel.anchorY + 36, PanelRenderer.texture80, 9);
        }
        WorldScene.localPlayer.tokens = playerToken;
      }
      else if (typeAction == 6) {
        // Chest 100 reads the wave threshold and forwards it to the main menu panel; chest 99
        // reads the spawn limit and copies it into every popup page of unit type 7. Chest 110
        // reads nothing here.
        if (typechest == 100) {
          Hero.waveThreshold = packet.getInput().readShort();

          MainCanvas.mainMenu.menuPanel.onSelect(Hero.waveThreshold);
        }
        else if (typechest == 99) {
          Hero.spawnLimit = packet.getInput().readShort();
          if (MainCanvas.loginScreen == MainCanvas.popupScreen)
            for (int i = 0; i < MainCanvas.popupScreen.pages.size(); i++) {
              BattlePanel page = (BattlePanel)MainCanvas.popupScreen.pages.get(i);
              if (page.unitType == 7)
                page.unitLevel = Hero.spawnLimit;
            }
        }
      }
      // Reached by every action that did not return early, including unknown action codes.
      PageMenu.refreshPending = true;
      if (typechest == 100) {
        // For example, with a threshold of 30, an inventory that shrinks to 29 entries clears
        // finalWave.
        if ((Hero.finalWave) && (Hero.inventory.size() < Hero.waveThreshold))
          Hero.finalWave = false;
      }
      // Sorting happens only on the main menu or popup screen. On any other screen the flag stays
      // set, so the list is sorted by the next update that arrives while one of those screens is
      // showing.
      if ((InventoryPanel.needsReload) && (
        (MainCanvas.loginScreen == MainCanvas.mainMenu) || (MainCanvas.loginScreen == MainCanvas.popupScreen))) {
        Item.sortItems(list);
        InventoryPanel.needsReload = false;
      }
    } catch (Exception e) { e.printStackTrace();
    }
  }

  /**
   * Reads a short id and a short amount. Category 4 takes its template from Item2.getOrCreate and
   * category 8 from cacheC. A template loaded from the server is copied field by field into a
   * fresh entry. Otherwise a bare entry is built and added to Item2.items.
   */
  private static Item2 readItem(Packet packet, boolean isCompact, byte typeInventory) {
    Item2 item = null;
    try { short itemid = packet.getInput().readShort();
      short amount = packet.getInput().readShort();
      Item2 fromServer = null;
      if (typeInventory == 4) {
        fromServer = Item2.getOrCreate(itemid);
      }
      if (typeInventory == 8)
        fromServer = (Item2)Item.cacheC.get(String.valueOf(itemid));
      if (fromServer.fromServer) {
        item = new Item2(typeInventory, itemid, fromServer.spriteId, fromServer.baseName, fromServer.kindFlag);
        item.update(fromServer.extra, fromServer.tier, fromServer.offsetY, fromServer.extra5, fromServer.offsetX, fromServer.reserved, fromServer.description);

        item.count = amount;
        item.isCompact = isCompact;
        if (typeInventory == 8)
          item.cachedName = fromServer.cachedName;
        // Entries whose name cannot be resolved yet are queued in pendingItems.
        if (!item.loadName(fromServer.sid)) {
          Item2.pendingItems.add(item);
        }
      } else {
        item = new Item2(typeInventory, itemid, amount, isCompact);
        Item2.items.add(item);
      }
      // Receiving either of these two ids marks the lucky wheel data stale.
      if ((itemid == 232) || (itemid == 441))
        LuckyWheelScreen.luckyItemStale = true;
      // Action-slot tiles that match this item are swapped to the new instance, so slots keep
      // tracking the current count.
      ActionTarget.replaceMatchingTiles(item);
    } catch (Exception e) { e.printStackTrace();
    }
    return item;
  }

  /**
   * Wire order: byte category, UTF name, byte sprite, short amount, short id. Returns null if any
   * read fails.
   */
  private static Tree readNamedEntry(Packet packet) { Tree item = null;
    try { byte typeInventory = packet.getInput().readByte();
      String name = packet.getInput().readUTF();
      byte spriteId = packet.getInput().readByte();
      short amount = packet.getInput().readShort();
      short itemId = packet.getInput().readShort();
      item = new Tree(typeInventory, itemId, amount, name, spriteId);
    } catch (Exception e) { e.printStackTrace();
    }
    return item;
  }

  /**
   * Consumes all five fields in the same order as readNamedEntry, so the stream stays aligned even
   * though only some of them reach the Effect.
   */
  private static Effect readEntry(Packet packet, byte typeInventory) { Effect item = null;
    try { byte typeAction = packet.getInput().readByte();
      String name = packet.getInput().readUTF();
      byte spriteId = packet.getInput().readByte();
      short amount = packet.getInput().readShort();
      short itemId = packet.getInput().readShort();
      item = new Effect(typeAction, amount, name, typeInventory);
    } catch (Exception e) { e.printStackTrace();
    }
    return item;
  }

  /**
   * The parameter count is a byte followed by that many shorts; a negative count throws, and the
   * method returns null. The built recipe is marked compact and given its own cached name as its
   * description.
   */
  private static Plant2 readRecipe(Packet packet) { Plant2 recipe = null;
    try { byte type = packet.getInput().readByte();
      String name = packet.getInput().readUTF();
      String description = packet.getInput().readUTF();

      short recipeId = packet.getInput().readShort();
      byte paramsLength = packet.getInput().readByte();
      short[] recipeParams = new short[paramsLength];
      for (int i = 0; i < recipeParams.length; i++) {
        recipeParams[i] = packet.getInput().readShort();
      }
      recipe = new Plant2(type, recipeId, name, description, recipeParams);
      recipe.isCompact = true;
      recipe.addDescription(recipe.cachedName);
    } catch (Exception e) { e.printStackTrace();
    }
    return recipe;
  }

  /**
   * The id here is a single byte, unlike the short in readItem. The template is looked up in
   * cacheB by the id's decimal string; a missing template throws inside the try and yields null.
   */
  private static Npc readShopItem(Packet packet, boolean isCompact) { Npc item = null;
    try { byte itemid = packet.getInput().readByte();
      short amount = packet.getInput().readShort();
      Item fromServer = (Npc)Item.cacheB.get(String.valueOf(itemid));
      item = new Npc(itemid, fromServer.baseName, fromServer.group, (byte)fromServer.spriteId, amount, fromServer.extra, fromServer.tier, fromServer.kindFlag);

      item.isCompact = isCompact;
      item.addDescription(fromServer.cachedName);
    } catch (Exception e) { e.printStackTrace();
    }
    return item;
  }

  /**
   * Reads a long fixed record of scalars, then two token groups: typeGem innate tokens, then a
   * gemNum byte and that many socketed tokens, then an enhancement byte and a short array with a
   * byte length. For example, typeGem 2 and gemNum 1 give a three-slot array: innate copies at 0
   * and 1, the socketed token at 2.
   */
  private static Mount readEquipment(Packet packet) { Mount item = null;
    try { short uid = packet.getInput().readShort();
      String name = packet.getInput().readUTF();
      byte subtype = packet.getInput().readByte();
      byte typeItem = packet.getInput().readByte();
      short idPic = packet.getInput().readShort();
      short payMoney = packet.getInput().readShort();
      byte typeItem2 = packet.getInput().readByte();
      byte groupId = packet.getInput().readByte();
      byte active = packet.getInput().readByte();
      byte isNew = packet.getInput().readByte();
      byte forSell = packet.getInput().readByte();
      int avgCycle = packet.getInput().readInt();
      short avgRate = packet.getInput().readShort();
      byte booBox = packet.getInput().readByte();
      byte icons = packet.getInput().readByte();
      byte typeGem = packet.getInput().readByte();
      Token[] saP = new Token[typeGem];
      for (int id = 0; id < typeGem; id++) {
        byte idGem = packet.getInput().readByte();
        short prtGem = packet.getInput().readShort();
        saP[id] = new Token(idGem, prtGem);
        saP[id].extra = ItemConstants.innateTokenType;
      }
      byte gemNum = packet.getInput().readByte();
      // Innate tokens are copied rather than shared, so the combined array does not alias saP.
      Token[] sA = new Token[typeGem + gemNum];
      for (int id = 0; id < typeGem; id++)
        sA[id] = new Token(saP[id].kind, saP[id].value, saP[id].extra);
      for (int id = 0; id < gemNum; id++) {
        byte idGem = packet.getInput().readByte();
        short prtGem = packet.getInput().readShort();
        sA[(id + typeGem)] = new Token(idGem, prtGem);
        // A socketed token takes its type from the definitions table, falling back to 4 when the
        // table gives 0. A negative or out-of-range gem id throws and the whole entry becomes
        // null.
        if (Item.definitions[idGem].tokenType != 0)
          sA[(id + typeGem)].extra = Item.definitions[idGem].tokenType;
        else
          sA[(id + typeGem)].extra = 4;
      }
      byte enhancement = packet.getInput().readByte();
      byte size = packet.getInput().readByte();
      short[] sizes = new short[size];
      for (int i = 0; i < sizes.length; i++) {
        sizes[i] = packet.getInput().readShort();
      }
      item = new Mount(uid, idPic, name, active);
      item.rank = payMoney;
      item.stage = subtype;
      item.subtype = groupId;
      item.slot = avgCycle;
      item.code = typeItem;
      item.level = typeItem2;
      // A positive level is appended, e.g. base name "Sword" at level 3 becomes "Sword +3".
      if (item.level > 0) {
        item.displayName = (item.baseName + " " + '+' + item.level);
      } else {
        item.displayName = item.baseName;
      }
      item.hasTitle = enhancement;
      item.icons = sizes;
      item.power = avgRate;
      item.hasSubtitle = booBox;
      item.locked = icons;
      // Only for sprite 242 with a zero subtype, the subtype is derived from the level in tens,
      // e.g. level 25 gives subtype 2, and levelMod is set to 1.
      if ((item.spriteId == 242) && (item.subtype == 0)) {
        item.subtype = (byte)(item.level / 10);
        item.levelMod = 1;
      }
      item.defense = uid;
      item.isNew = isNew;
      if (item.isNew == 1)
        item.kindFlag = 1;
      item.durability = forSell;
      // Passes the combined tokens together with the innate count, so the innate ones can be told
      // apart from the socketed ones.
      item.addDetails(sA, typeGem);
    } catch (Exception e) { e.printStackTrace();
    }
    return item;
  }

  /**
   * Wire order: short id, UTF name, short amount. Failures are swallowed and return null, which
   * the update path treats as nothing to add.
   */
  private static Badge readSkillEntry(Packet packet) { Badge item = null;
    try { short id = packet.getInput().readShort();
      String name = packet.getInput().readUTF();
      short amt = packet.getInput().readShort();
      item = new Badge(id, name);
      item.count = amt;
      item.addDescription(GameText.questItemLabel);
    }
    catch (Exception localException1) {}
    return item;
  }

  /**
   * Chest code 100 turns on the hero-only currency fields, wave-threshold handling and action-slot
   * cleanup.
   */
  public final void updateInventory(Packet packet) { applyInventoryUpdate(packet, Hero.inventory, (byte)100); }

  public final void updateChest(Packet packet)
  {
    // Chest code 99 reads only the shared currency tail in action 3 and the spawn limit in action
    // 6.
    applyInventoryUpdate(packet, Hero.alliedItems, (byte)99);
    new StringBuffer("update_Chest size vec = ").append(Hero.alliedItems.size());
  }

  /**
   * Chest code 110 matches neither hero branch, so action 3 reads only the common fields and
   * action 6 consumes nothing.
   */
  private void updateBank(Packet packet) {
    applyInventoryUpdate(packet, Hero.reserveItems, (byte)110);
  }

  /**
   * Reads a short id and looks it up in category 4 of the hero inventory. The amount short is read
   * only when the item is found. Entries with reserved 1 or 2 trigger a battle effect on every
   * count change.
   */
  public static void removeInventoryItem(Packet packet)
  {
    try { short id = packet.getInput().readShort();
      Item item = Item.findByCategoryAndId((byte)4, id, Hero.inventory);
      if (item != null) {
        short amount = packet.getInput().readShort();
        item.count = amount;
        if ((item.reserved == 1) || (item.reserved == 2)) {
          BattleScreen.addEffect(item);
        }
        // At zero or below, both local skills are cleared, the item is removed and finalWave is
        // rechecked. Action slots pointing at the id are emptied too, as in the removal branch of
        // applyInventoryUpdate.
        if (amount <= 0) {
          WorldScene.localPlayer.skillOne = null;
          WorldScene.localPlayer.skillTwo = null;
          Hero.inventory.remove(item);
          if ((Hero.finalWave) && (Hero.inventory.size() < Hero.waveThreshold)) {
            Hero.finalWave = false;
          }
          for (int i = 0; i < Hero.actionSlots.length; i++)
            for (int c = 0; c < Hero.actionSlots[i].length; c++) {
              ActionTarget as = Hero.actionSlots[i][c];
              if ((as.tileTarget != null) && (as.tileTarget.itemId == id)) {
                as.tileTarget = null;
              }
            }
          if (MainCanvas.loginScreen == MainCanvas.mainMenu) {
            MainCanvas.topMenuButton.resetToIdle();
          }
        }
      }
    } catch (Exception localException1) {}
  }
}
