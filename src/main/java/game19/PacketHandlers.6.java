/*
 * Decodes server packets for shop inventories, selectable lists, quest data and one character's
 * map cell, and turns them into client UI and game state. Each public handler reads its fields
 * from the packet's input stream in a fixed order, builds Item, MenuItem or Quest objects, and
 * installs them into shared static state: GameMain.sidePanel and GameMain.backupMenu for menus,
 * Hero.skillList for quests, GameMain.worldMap for cells. Fields are consumed one after another,
 * so a read that is skipped or reordered shifts every later field. Each handler catches its own
 * exceptions, so a malformed packet can leave state partly updated.
 */
package game19;

public final class PacketHandlers extends UiRenderer {

  /** Lit la liste d'articles d'une boutique puis ouvre le panneau correspondant. */
  public static void receiveShopItems(Packet packet) {
    try {
      // The header is shop type, shop name, item type and entry count, in that order; the item
      // type alone decides how each entry is parsed below.
      byte shopType = packet.getInputStream().readByte();
      String shopName = packet.getInputStream().readUTF();
      byte itemType = packet.getInputStream().readByte();
      short itemCount = packet.getInputStream().readShort();
      (new StringBuffer("nhan shop day typeShop=")).append(shopType).append(" nameshop=").append(shopName).append(" typeitem=").append(itemType).append("  size=").append(itemCount);
      ObjectList items = new ObjectList();
      // For types 4 and 8, entries that readItemStack returns as null are dropped. In the price
      // lines x is the beri price and weight the ruby price, and beri wins when both are positive:
      // x=500 gives "priceLabel 500 beriLabel" at style 5. If neither is positive, no price line
      // is added.
      if (itemType == 4 || itemType == 8) {
        for (int i = 0; i < itemCount; ++i) {
          Item item;
          if ((item = readItemStack(packet, true, itemType)) != null) {
            if (item.x > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
            } else if (item.weight > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
            }

            items.add(item);
          }
        }
      } else if (itemType == 3) {
        // Each type 3 entry is an item definition followed by a currency byte and an int price.
        // These two are read even when the item is null, which keeps the stream aligned for the
        // next entry. Currency 0 means beri and any other value means ruby.
        for (int i = 0; i < itemCount; ++i) {
          Item item = readItemDefinition(packet);
          byte currency = packet.getInputStream().readByte();
          int price = packet.getInputStream().readInt();
          if (item != null) {
            item.x = price;
            item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(currency == 0 ? GameStrings.beriLabel : GameStrings.rubyLabel).toString(), (byte)5);
            items.add(item);
          }
        }
      } else if (itemType == 7) {
        // Unlike the other branches, type 7 prints a ruby price whenever x is not positive, even
        // if weight is zero or negative.
        for (int i = 0; i < itemCount; ++i) {
          Item item;
          if ((item = readSpecialItem(packet, true)) != null) {
            if (item.x > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
            } else {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
            }

            items.add(item);
          }
        }
      } else if (itemType == 102) {
        for (int i = 0; i < itemCount; ++i) {
          Item item;
          (item = readSellEntry(packet)).x = packet.getInputStream().readInt();
          item.weight = packet.getInputStream().readShort();
          if (item != null) {
            if (item.x > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
            } else if (item.weight > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
            } else {
              // An unpriced entry counts as equipped when the local player's equippedIds holds its
              // value at its slotIndex. Equipped and owned entries both get category 1.
              boolean equipped = false;
              if (GameView.localPlayer.equippedIds != null) {
                // Every slot is scanned, but only the slot equal to item.slotIndex can match, so
                // at most one equipped line is added.
                for (int slot = 0; slot < GameView.localPlayer.equippedIds.length; ++slot) {
                  if (slot == item.slotIndex && item.value == GameView.localPlayer.equippedIds[slot]) {
                    item.insertLine(GameStrings.equippedLabel, (byte)4);
                    item.category = 1;
                    equipped = true;
                  }
                }
              }

              if (!equipped) {
                item.insertLine(GameStrings.ownedLabel, (byte)1);
                item.category = 1;
              }
            }

            items.add(item);
          }
        }

        Connection connection;
        (connection = Network.getConnection()).sendMessage((byte)-62);
        connection.flush();
      } else if (itemType == 103 || itemType == 108) {
        for (int i = 0; i < itemCount; ++i) {
          // Unpriced entries are compared against weaponId for type 103 and against shieldId for
          // type 108.
          short equippedId = GameView.localPlayer.weaponId;
          if (itemType == 108) {
            equippedId = GameView.localPlayer.shieldId;
          }

          Item item;
          // The entry with itemId 772 is made usable and also gets the enhancement description
          // text.
          if ((item = readNpcEntry(packet, itemType)).itemId == 772) {
            item.isUsable = true;
            item.addText(GameStrings.enhancementDescription);
          }

          item.x = packet.getInputStream().readInt();
          item.weight = packet.getInputStream().readShort();
          if (item != null) {
            if (item.x > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
            } else if (item.weight > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
            } else if (item.itemId == equippedId) {
              item.insertLine(GameStrings.equippedLabel, (byte)4);
              item.category = 4;
            } else {
              item.insertLine(GameStrings.ownedLabel, (byte)1);
              item.category = 1;
            }

            items.add(item);
          }
        }
      } else if (itemType == 105) {
        for (int i = 0; i < itemCount; ++i) {
          Item item;
          (item = readRecipeEntry(packet)).x = packet.getInputStream().readInt();
          item.weight = packet.getInputStream().readShort();
          item.enhanceLevel = packet.getInputStream().readByte();
          if (item != null) {
            if (item.x > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
            } else if (item.weight > 0) {
              item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
            } else if (item.x == -2) {
              item.insertLine(GameStrings.presentLabel, (byte)5);
            } else if (item.x == -1) {
              item.insertLine(GameStrings.notSoldLabel, (byte)6);
              item.category = 6;
            } else if (item.typeId == Hero.maxLevel && shopType != 114) {
              item.insertLine(GameStrings.equippedLabel, (byte)4);
              item.category = 4;
            } else {
              item.insertLine(GameStrings.ownedLabel, (byte)1);
              item.category = 1;
            }

            items.add(item);
          }
        }
      } else if (itemType == 107) {
        for (int i = 0; i < itemCount; ++i) {
          // Type 107 entries are raw fields passed to the Item2 constructor; the price line
          // depends on whatever that constructor leaves in x and weight.
          short firstId = packet.getInputStream().readShort();
          short secondId = packet.getInputStream().readShort();
          String name = packet.getInputStream().readUTF();
          String description = packet.getInputStream().readUTF();
          short amount = packet.getInputStream().readShort();
          Item item;
          if ((item = new Item2(firstId, secondId, name, description, amount)).x > 0) {
            item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.x).append(" ").append(GameStrings.beriLabel).toString(), (byte)5);
          } else if (item.weight > 0) {
            item.insertLine((new StringBuffer(String.valueOf(GameStrings.priceLabel))).append(" ").append(item.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte)5);
          }

          items.add(item);
        }
      } else if (itemType == 11) {
        for (int i = 0; i < itemCount; ++i) {
          Item item;
          (item = new Item()).typeId = packet.getInputStream().readShort();
          item.kind = packet.getInputStream().readByte();
          item.displayName = packet.getInputStream().readUTF();
          item.itemId = packet.getInputStream().readShort();
          String text = packet.getInputStream().readUTF();
          item.isUsable = true;
          item.addText(text);
          items.add(item);
        }
      }

      // shopGrid stays null for shopType 99, which keeps the markOpen call at the end from running
      // for that type.
      ItemGrid shopGrid = null;
      // Every shop packet replaces the side panel with a new ItemMenu.
      GameMain.sidePanel = new ItemMenu(HudScreen.originX);
      ObjectList tabs = new ObjectList();
      // Tab order: shopType 110 puts an inventory tab over Hero.equipment first; other shops,
      // except item type 107, put the shared menu button first; item type 107 outside shop 110
      // gets no leading tab.
      if (shopType == 110) {
        GameMain.sidePanel.highlighted = true;
        (GameMain.buttonA = new ShopTab(GameStrings.inventoryLabel, Hero.equipment, (byte)4, HudScreen.originX)).createButtons();
        tabs.add(GameMain.buttonA);
      } else if (itemType != 107) {
        tabs.add(GameMain.menuButton);
      } else {
        GameMain.sidePanel.highlighted = true;
      }

      // Shop type 99 does not use the parsed items; it shows Hero.inventoryB in an action grid and
      // sets up its buttons with fixed action ids.
      if (shopType == 99) {
        GameMain.menuButton.resetStyle((byte)2);
        ItemActionGrid actionGrid;
        ItemGrid grid = actionGrid = new ItemActionGrid(shopName, Hero.inventoryB, HudScreen.originX);
        new MenuItem(GameStrings.deleteLabel, 2, grid);
        ItemActionGrid.infoButton = new MenuItem(GameStrings.pickUpLabel, 4, grid);
        ItemActionGrid.sellButton = new MenuItem(GameStrings.pickUpLabel, 11, grid);
        ItemActionGrid.moveButton = new MenuItem(GameStrings.takeAllMaterialsLabel, 7, grid);
        ItemActionGrid.extraButton = new MenuItem(GameStrings.functionsLabel, 9, grid);
        grid.primaryButton = new MenuItem(GameStrings.selectLabel, 10, grid);
        ItemActionGrid.deleteButton = new MenuItem(GameStrings.takeAllGemsLabel, 13, grid);
        tabs.add(actionGrid);
      } else {
        GameMain.menuButton.resetStyle((byte)1);
        // Any other shop shows the parsed items in a Crop grid and passes the same list to
        // AutoOrder.
        shopGrid = new Crop(shopName, items, shopType, HudScreen.originX);
        tabs.add(shopGrid);
        AutoOrder.useRestaurantItems(shopName, items, shopType);
      }

      GameMain.sidePanel.setItems(tabs);
      // Index 1 selects the shop grid behind the leading tab. For item type 107, index 0 is the
      // only tab, or the inventory tab when shopType is 110.
      if (itemType != 107) {
        GameMain.sidePanel.selected = 1;
      } else {
        GameMain.sidePanel.selected = 0;
      }

      GameMain.sidePanel.setHud(GameMain.hud);
      if (shopType == 99) {
        GameMain.sidePanel.state = 0;
      } else {
        GameMain.sidePanel.state = 1;
      }

      // Called after items, selection, hud and state are all set on the new panel.
      GameMain.sidePanel.syncCurrent();
      if (shopType == 101 && shopGrid != null) {
        shopGrid.markOpen();
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Header fields are list type, menu id, tab mode, title and a byte entry count; a negative count
   * yields an empty list. Each entry starts with its label, and the list type decides which extra
   * fields follow it.
   */
  public static void receiveItemList(Packet packet) {
    try {
      byte listType = packet.getInputStream().readByte();
      short menuId = packet.getInputStream().readShort();
      byte tabMode = packet.getInputStream().readByte();
      String title = packet.getInputStream().readUTF();
      byte entryCount = packet.getInputStream().readByte();
      ObjectList entries = new ObjectList();

      for (int i = 0; i < entryCount; ++i) {
        MenuItem entry = new MenuItem(packet.getInputStream().readUTF());
        if (listType == 1) {
          byte frame = packet.getInputStream().readByte();
          byte fontIndex = packet.getInputStream().readByte();
          MenuItem target = entry;
          byte spriteFrame = frame;
          // A negative frame means the entry gets no sprite, but the font index is still applied.
          if (listType == 1 && spriteFrame >= 0) {
            target.setSpriteWithFrames(UiRenderer.fontSet74, 1, spriteFrame, 0);
          }

          entry = target;
          target.setFont(UiRenderer.selectTextFont(fontIndex));
        } else if (listType == 3) {
          short id = packet.getInputStream().readShort();
          byte iconType;
          // The id and icon type are read for every list type 3 entry. Type 7 looks up the
          // description cache under the decimal string of the id, and type 4 uses Item2 only when
          // it came from the database; other icon types leave the entry without an icon.
          if ((iconType = packet.getInputStream().readByte()) == 7) {
            Item cached;
            if ((cached = (Turret)Item.descCache.get(String.valueOf(id))) != null) {
              entry.setIcon(new Item(iconType, cached.itemId, (short)0));
            }
          } else {
            Item2 definition;
            if (iconType == 4 && (definition = Item2.getOrCreate(id)) != null && definition.fromDatabase) {
              entry.setIcon(new Item(iconType, definition.itemId, (short)0));
            }
          }
        } else if (listType == 4) {
          short id = packet.getInputStream().readShort();
          entry.setIcon(new Item((byte)104, id, (short)0));
        } else if (listType == 5) {
          short id = packet.getInputStream().readShort();
          // Types 5 and 6 build an icon of type 100 with the entry's index as well as the id; type
          // 6 also reads a font index.
          entry.setIcon(new Item((byte)100, (short)i, id, (short)0, (byte)0, (byte)0));
        } else if (listType == 6) {
          short id = packet.getInputStream().readShort();
          byte fontIndex = packet.getInputStream().readByte();
          entry.setIcon(new Item((byte)100, (short)i, id, (short)0, (byte)0, (byte)0));
          entry.setFont(UiRenderer.selectTextFont(fontIndex));
        }

        entries.add(entry);
      }

      // List type 2 opens with an empty title and fixed style 2, sets tabMode after opening, and
      // returns before the restaurant hook further down.
      if (listType == 2) {
        GameMain.backupMenu.openMenu(entries, "", menuId, (byte)2, false, 0, true);
        GameMain.backupMenu.tabMode = tabMode;
        AutoOrder.enterVillageIfPending();
        return;
      }

      // Four columns for list type 1, two for every other type.
      int columns = 2;
      if (listType == 1) {
        columns = 4;
      }

      GameMain.backupMenu.openMenu(entries, columns, tabMode, menuId, title);
      AutoOrder.enterRestaurantIfPending();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Nhan danh sach nhiem vu, them, xoa hoac mo mot nhiem vu.
   *
   * @param packet goi dang doc
   */
  public static void receiveQuestData(Packet packet) {
    try {
      ObjectList quests = new ObjectList();
      byte action;
      // Action 0 replaces Hero.skillList with three sections read in order: available quests
      // (status 0), quests in progress (status 1) and finished ones (status 2).
      if ((action = packet.getInputStream().readByte()) == 0) {
        byte count = packet.getInputStream().readByte();
        for (int i = 0; i < count; ++i) {
          quests.add(readQuestType0(packet));
        }

        byte progressCount = packet.getInputStream().readByte();
        for (int i = 0; i < progressCount; ++i) {
          quests.add(readQuestType1(packet));
        }

        byte doneCount = packet.getInputStream().readByte();
        for (int i = 0; i < doneCount; ++i) {
          quests.add(readQuestType2(packet));
        }

        Hero.skillList = quests;
      } else if (action == 1) {
        // Action 1 adds or replaces a single quest. A quest type outside 0 to 2 leaves quest null,
        // so nothing changes.
        byte questType = packet.getInputStream().readByte();
        Quest quest = null;
        if (questType == 0) {
          // A new available quest becomes Hero.tradeOffer unless its kind is 2.
          if ((quest = readQuestType0(packet)).kind != 2) {
            Hero.tradeOffer = quest;
          }
        } else if (questType == 1) {
          quest = readQuestType1(packet);
          if (GameView.lastMenuId == 14) {
            GameView.addSceneObject(14, 1);
          }
        } else if (questType == 2) {
          quest = readQuestType2(packet);
          if (GameView.lastMenuId == 14) {
            GameView.addSceneObject(14, 1);
          }
        }

        Quest previous;
        // Any stored quest with the same code is removed before the new one is added, so a code
        // appears once after the update.
        if (quest != null && (previous = Quest.findByCode(quest.questCode)) != null) {
          Hero.skillList.remove(previous);
        }

        if (quest != null) {
          Hero.skillList.add(quest);
        }
      } else if (action == 2) {
        Quest quest;
        if ((quest = Quest.findByCode(packet.getInputStream().readShort())) != null) {
          Hero.skillList.remove(quest);
        }
      } else {
        Quest quest;
        // Action 5 clears the screens and opens a dialog for the quest with that code; actions
        // other than 0, 1, 2 and 5 read nothing more.
        if (action == 5 && (quest = Quest.findByCode(packet.getInputStream().readShort())) != null) {
          GameMain.clearScreens();
          DialogWidget dialog;
          (dialog = new DialogWidget()).showEntry(quest, true);
          GameMain.setMenu(dialog);
        }
      }

      // Whatever the action, every entity of type 2 refreshes its quest status; the cast expects
      // each entity to be a Character.
      for (int i = 0; i < GameView.entities.size(); ++i) {
        Character character;
        if ((character = (Character)GameView.entities.get(i)).type == 2) {
          character.updateQuestStatus();
        }
      }

      // pending ends true exactly when some quest has status 0 or 2; the early return comes after
      // all other work is done.
      ListMenu.pending = false;

      for (int i = 0; i < Hero.skillList.size(); ++i) {
        Quest quest;
        if ((quest = (Quest)Hero.skillList.get(i)).status == 0 || quest.status == 2) {
          ListMenu.pending = true;
          return;
        }
      }

    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Layout: code, kind, an ignored byte, target name, map id, parent map id, dialog script,
   * objective kind, description, note, next scene. The single objective carries no counts. If an
   * exception occurs, the quest built so far is returned, or null if reading the code failed.
   */
  private static Quest readQuestType2(Packet packet) {
    Quest quest = null;

    try {
      short code = packet.getInputStream().readShort();
      (quest = new Quest(code)).status = 2;
      quest.kind = packet.getInputStream().readByte();
      packet.getInputStream().readByte();
      quest.targetName = packet.getInputStream().readUTF();
      quest.mapId = packet.getInputStream().readShort();
      quest.parentMapId = packet.getInputStream().readShort();
      quest.dialogScript = packet.getInputStream().readUTF();
      byte objectiveKind = packet.getInputStream().readByte();
      ProfileData objective = new ProfileData(objectiveKind);
      quest.panel.add(objective);
      quest.description = packet.getInputStream().readUTF();
      quest.note = packet.getInputStream().readUTF();
      quest.nextScene = packet.getInputStream().readUTF();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return quest;
  }

  /**
   * Layout: code, kind, an ignored byte, target name, map id, next scene, description, objectives,
   * note, reward. Kill and collect objectives (kinds 1 and 2) carry a target id, a required count
   * and a done count; other kinds carry only the kind byte.
   */
  private static Quest readQuestType1(Packet packet) {
    Quest quest = null;

    try {
      short code = packet.getInputStream().readShort();
      (quest = new Quest(code)).status = 1;
      quest.kind = packet.getInputStream().readByte();
      packet.getInputStream().readByte();
      quest.targetName = packet.getInputStream().readUTF();
      quest.mapId = packet.getInputStream().readShort();
      quest.nextScene = packet.getInputStream().readUTF();
      quest.description = packet.getInputStream().readUTF();
      byte objectiveCount = packet.getInputStream().readByte();

      for (int i = 0; i < objectiveCount; ++i) {
        byte objectiveKind = packet.getInputStream().readByte();
        ProfileData objective = new ProfileData(objectiveKind);
        if (objectiveKind == 2 || objectiveKind == 1) {
          short targetId = packet.getInputStream().readShort();
          short required = packet.getInputStream().readShort();
          short done = packet.getInputStream().readShort();
          objective.width = targetId;
          objective.height = required;
          objective.frames = done;
          // The done count is clamped to the required count: required 10 and done 12 store 10.
          if (objective.frames > objective.height) {
            objective.frames = objective.height;
          }

          // The name comes from the mob template for kind 1 and from ProfileData.codes for kind 2;
          // the choice follows objective.kind.
          if (objective.kind == 1) {
            objective.name = Mob.getTemplate(targetId).otherSizes;
          } else if (objective.kind == 2) {
            objective.name = ProfileData.codes[targetId];
          }
        }

        quest.panel.add(objective);
      }

      quest.note = packet.getInputStream().readUTF();
      quest.reward = packet.getInputStream().readShort();
      return quest;
    } catch (Exception e) {
      e.printStackTrace();
    }

    return quest;
  }

  /**
   * Same prefix as the other quest readers, then dialog script, objective kind, description, note
   * and required level. Here the description sits between the objective kind and the note.
   */
  private static Quest readQuestType0(Packet packet) {
    Quest quest = null;

    try {
      short code = packet.getInputStream().readShort();
      (quest = new Quest(code)).status = 0;
      quest.kind = packet.getInputStream().readByte();
      packet.getInputStream().readByte();
      quest.targetName = packet.getInputStream().readUTF();
      quest.mapId = packet.getInputStream().readShort();
      quest.dialogScript = packet.getInputStream().readUTF();
      byte objectiveKind = packet.getInputStream().readByte();
      quest.description = packet.getInputStream().readUTF();
      ProfileData objective = new ProfileData(objectiveKind);
      quest.panel.add(objective);
      quest.note = packet.getInputStream().readUTF();
      quest.requiredLevel = packet.getInputStream().readShort();
    } catch (Exception e) {
      e.printStackTrace();
    }

    return quest;
  }

  public static void receiveItemUpdate(Packet packet) {
    try {
      Character character;
      (character = Character.createCharacter(packet.getInputStream().readShort(), (byte)2)).guildId = packet.getInputStream().readShort();
      character.description = packet.getInputStream().readUTF();
      byte first = packet.getInputStream().readByte();
      byte second = packet.getInputStream().readByte();
      GameMain.worldMap.updateCell(character.x, character.y, first, second);
    } catch (Exception e) {
    }
  }
}
