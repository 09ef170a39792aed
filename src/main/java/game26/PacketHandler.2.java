/*
 * Decodes incoming game packets and applies them to static client state. Image packets put a
 * decoded ImageHolder into one of the Cache maps, chosen by id range. Character-info and action
 * packets update a Character2 found by id. A data packet starts with a subtype byte and either
 * fills fixed tables or parses a blob of bytes, which it then saves through DataStore. Every
 * handler reads the packet input in a fixed field order, so the reads must match the sender's
 * layout exactly. Most handlers catch all exceptions, so a malformed packet can leave changes
 * partly applied.
 */
package game26;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandler extends InterfaceDrawer {

  /**
   * Running position given as the level of each entry that loadCharacters reads successfully; it
   * is reset to 0 at the start of every call.
   */
  private static short baseIndex;

  /**
   * Reads a short id, takes every remaining byte as image data, and stores the decoded image under
   * a string key. The range checks run from the highest base down, so the first match wins. For
   * example, p=6700 fails the 7000 test, matches 6500, and is stored in imageSlot8 under "200".
   */
  public static void dispatchPacket(Packet c)
  {

    try {
      short p     = c.getInput().readShort();
      // Everything after the id is treated as the image, so the sender must append nothing else.
      int   count = (int) c.getInput().available();
      byte[] bytes = new byte[count];
      c.getInput().read(bytes);
      Cache.clear();
      ImageHolder c2 = ImageHolder.fromBytes(bytes);
      // The id range selects the image cache; the range base is taken off the key.
      if (p >= 26000) {
        // Adding 10000 shifts ids from 26000 up to keys of 10000 and above. The 10000 range below
        // maps into the same imageSlot13 with keys 0 to 9999, so the two cannot collide. For
        // example, p=26005 gives "10005" and p=10005 gives "5".
        Cache.imageSlot13.put((new StringBuffer()).append(p - 26000 + 10000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 25000) {
        Cache.imageSlot17.put((new StringBuffer()).append(p - 25000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 24000) {
        Cache.imageSlot16.put((new StringBuffer()).append(p - 24000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 23000) {
        Cache.imageSlot15.put((new StringBuffer()).append(p - 23000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 22000) {
        Cache.imageSlot10.put((new StringBuffer()).append(p - 22000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 21000) {
        // This range keeps the full id as its key, for example "21003". Those keys cannot clash
        // with the 4000 range's keys 0 to 499 in the same imageSlot4.
        Cache.imageSlot4.put(String.valueOf(p), new ModelRef(c2));
        return;
      }
      if (p >= 20000) {
        Cache.imageSlot14.put((new StringBuffer()).append(p - 20000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 10000) {
        Cache.imageSlot13.put((new StringBuffer()).append(p - 10000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 9000) {
        Cache.imageSlot12.put((new StringBuffer()).append(p - 9000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 8000) {
        Cache.imageSlot11.put((new StringBuffer()).append(p - 8000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 7000) {
        Cache.imageSlot9.put((new StringBuffer()).append(p - 7000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 6500) {
        Cache.imageSlot8.put((new StringBuffer()).append(p - 6500).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 6000) {
        Cache.imageSlot7.put((new StringBuffer()).append(p - 6000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 5000) {
        Cache.imageSlot6.put((new StringBuffer()).append(p - 5000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 4500) {
        Cache.imageSlot5.put((new StringBuffer()).append(p - 4500).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 4000) {
        Cache.imageSlot4.put((new StringBuffer()).append(p - 4000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 3000) {
        Cache.imageSlot2.put((new StringBuffer()).append(p - 3000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 2000) {
        Cache.imageSlot3.put((new StringBuffer()).append(p - 2000).toString(), new ModelRef(c2));
        return;
      }
      if (p >= 1000) {
        Cache.imageSlot1.put((new StringBuffer()).append(p - 1000).toString(), new ModelRef(c2));
        return;
      }
      // Everything below 1000 lands here with its raw id, including negative shorts.
      Cache.imageSlot0.put(String.valueOf(p), new ModelRef(c2));
      return;
    }
    catch (Exception exception1) {
      // A failure anywhere stores nothing, but Cache.clear() may already have run.
      exception1.printStackTrace();
    }
    return;
  }


  /**
   * Reads a type byte, an id short and the image bytes. Only type 7 stores the image, in
   * imageSlot13 under the raw id. Other types still consume the packet and clear the cache, then
   * drop the image. The raw id here shares keys with dispatchPacket's 10000 range: id 5 here and
   * p=10005 there both write "5".
   */
  public static void handleNotice(Packet c)
  {
    try
    {
      byte type    = (byte)c.getInput().readByte();
      short  id      = (short)c.getInput().readShort();
      int    count   = (int)c.getInput().available();
      byte[] bytes   = new byte[count];
      c.getInput().read(bytes);
      Cache.clear();
      ImageHolder c2 = ImageHolder.fromBytes(bytes);
      if (type == 7) {
        Cache.imageSlot13.put(String.valueOf(id), new ModelRef(c2));
      }
      return;
    }
    catch (Exception exception1)
    {
      exception1.printStackTrace();
    }
  }


  /**
   * Looks up the character by id and category. If it is absent, the rest of the packet is never
   * read. Otherwise the fields are read in a fixed order: kind, tiers, two side bytes, name,
   * level, HP, power, experience and faction. Then comes a block that depends on kind, then up to
   * four optional equipment ids.
   */
  public static void readCharInfo(Packet c)
  {
    try {
      short id = c.getInput().readShort();
      byte cat = (byte) c.getInput().readByte();
      Character2 pm;
      if ((pm = Character2.findCharacter(id, (cat))) != null) {
        byte typeId = c.getInput().readByte();
        pm.tier = c.getInput().readByte();
        pm.subTier = c.getInput().readByte();
        // Two consecutive side bytes. The first stays local and is later passed to setSide. The
        // second goes straight into pm.side.
        byte side = c.getInput().readByte();
        pm.side = (byte) c.getInput().readByte();
        pm.name = c.getInput().readUTF();
        pm.kind = typeId;
        pm.level = c.getInput().readShort();
        pm.maxHp = c.getInput().readInt();
        StringBuffer sb = new StringBuffer(String.valueOf(GameScene2.session.name));
        sb.append("char info name=").append(pm.name).append(" maxhp=").append(pm.maxHp).append(" cat ").append(cat).append(" typePlayer ").append(pm.kind);
        pm.hp = c.getInput().readInt();
        pm.power = c.getInput().readShort();
        pm.exp = c.getInput().readInt();
        pm.faction = c.getInput().readByte();
        // Kinds 2 and 3 overwrite this animState further down.
        if (pm.kind == 1) {
          pm.animState = 4;
        }
        // A character with no HP left is marked dead and loses its target. Otherwise its state is
        // reset to 0.
        if (pm.hp <= 0) {
          pm.setTarget(null);
          pm.dead = true;
        } else {
          pm.state = 0;
        }
        // Kinds 2 and 3 carry a position block: destX short, stance byte, destY short, tier byte.
        // That tier byte replaces the tier read earlier. Only for these kinds is a local side of 3
        // turned into -1 before setSide. Kind 3 ends with animState 2, kind 2 with 4.
        if ((pm.kind == 2) || (pm.kind == 3)) {
          if ((side == 3)) {
            side = -1;
          }
          pm.animState = 4;
          if (pm.kind == 3) {
            pm.animState = 2;
          }
          pm.destX = c.getInput().readShort();
          byte b = c.getInput().readByte();
          short destY = c.getInput().readShort();
          byte b1 = c.getInput().readByte();
          pm.setAnimation(2, 2);
          pm.tier = b1;
          pm.destY = destY;
          pm.setStance(b);
          // In modeB 4 a twin Character is created at the character's current position and facing.
          if (WorldMap.modeB == 4) {
            pm.twin = new Character(pm.id, pm.x, pm.y, (byte) pm.facing);
            pm.frameSet = 4;
          }
        } else {
          // Other kinds choose their animation and moveDelay by modeB: (4,3) and 100 in mode 4,
          // (7,7) and 26 otherwise. In mode 4 they also get a twin.
          if (WorldMap.modeB == 4) {
            pm.twin = new Character(pm.id, pm.x, pm.y, (byte) pm.facing);
            pm.setAnimation(4, 3);
            pm.moveDelay = 100;
            pm.frameSet = 4;
          } else {
            pm.twin = null;
            pm.setAnimation(7, 7);
            pm.moveDelay = 26;
          }
          // The aiMode byte is followed by one byte that is read and discarded to keep the stream
          // aligned.
          pm.aiMode = c.getInput().readByte();
          c.getInput().readByte();
          // Only category 2 carries the extra NPC name and chat strings.
          if (cat == 2) {
            pm.npcName = c.getInput().readUTF();
            pm.chatText = c.getInput().readUTF();
            StringBuffer sb3 = new StringBuffer("NPC name ");
            sb3.append(pm.npcName).append(" chat ").append(pm.chatText);
          }
          // The emote byte is optional and is read only when any bytes remain.
          if (c.getInput().available() > 0) {
            pm.emoteId = (byte) c.getInput().readByte();
          }
          // In modeB 3 the id is sent back through PacketSender2 and the target is refreshed.
          if (WorldMap.modeB == 3) {
            PacketSender2.getInstance().sendShort6(id);
            pm.refreshTarget();
          }
          // In viewMode 1 all side slots are renumbered. During a transition with no camera
          // target, the camera takes this character.
          if (GameScene2.viewMode == 1) {
            assignSlots();
            if ((GameScene2.transitioning) && (GameScene2.cameraTarget == null)) {
              GameScene2.cameraTarget = pm;
            }
          }
        }
        // setSide takes the local side value, which for kinds 2 and 3 may have been remapped, and
        // equipment is updated before the optional items are applied.
        pm.canBeAttacked = true;
        pm.setSide(side);
        pm.updateEquipment();
        short gloves;
        // Each trailing equipment id is optional: any failed read yields -1, which is still passed
        // to the setter.
        try {
          gloves = c.getInput().readShort();
        } catch (Exception ex) {
          gloves = -1;
        }
        pm.setGloves(gloves);
        short boots;
        try {
          boots = c.getInput().readShort();
        } catch (Exception ex) {
          boots = -1;
        }
        pm.setBoots(boots);
        short cape;
        try {
          cape = c.getInput().readShort();
        } catch (Exception ex) {
          cape = -1;
        }
        pm.setCape(cape);
        short shield;
        try {
          shield = c.getInput().readShort();
        } catch (Exception ex) {
          shield = -1;
        }
        pm.setShield(shield);
        StringBuffer sb2 = new StringBuffer("char_info name = ");
        sb2.append(pm.name).append(" bay : ").append(gloves).append(" ").append(boots).append(" ").append(cape).append(" ").append(shield);
        return;
        }
      // Unknown character: the remaining bytes stay unread.
      return;
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Numbers the entities on side 1 and on side 2 separately, in list order, starting at 0, and
   * leaves other sides untouched. For example, sides [1,2,1,0,2] give sideIndex 0, 0, 1,
   * unchanged, 1. Every entity must be a Character2, or the cast throws.
   */
  private static void assignSlots() {
    byte leftIdx  = 0;
    byte rightIdx = 0;
    for (int i = 0; i < GameScene2.entities.size(); i++) {
      Character2 mob = (Character2) GameScene2.entities.get(i);
      if (mob.side == 1) {
        mob.sideIndex = leftIdx++;
      }
      else if (mob.side == 2) {
        mob.sideIndex = rightIdx++;
      }
    }
  }


  /**
   * Handles an action for another player's character. It ignores packets with no skill byte, the
   * session's own id, and characters not found in category 0 or already offScreen. Setting
   * offScreen before acting means a repeated action for the same character is dropped.
   */
  public static void handleAction(Packet c) {
    try {
      short playerId = (short) c.getInput().readShort();
      int available = c.getInput().available();
      if (available == 0) return;
      byte      skillId = (byte) c.getInput().readByte();
      if (playerId == GameScene2.session.id) return;
      Character2 pm;
      if ((pm = Character2.findCharacter(playerId, (byte) 0)) == null || pm.offScreen) return;
      pm.offScreen = true;
      // With low graphics the action is only marked done, and no effect plays.
      if (PirateGame.lowGraphic) {
        GameScene2.markPacketDone(playerId);
    } else {
      switch (skillId)
      {
        // Skill 1 shows speech briefly, and effect 31 plays only while flagB is set.
        case 1:
          pm.speechTime = 8;
          if (GameScene2.flagB) {
              GameScene2.queueEffect((short) 31, 0, pm.x, pm.y, (byte) pm.facing, null);
          }
          break;

        // For other kinds, the code looks for the HUD entry with the same id, then for the
        // tileData row whose column 0 equals the current region. If both are found, the character
        // walks to an exit: direction is column 2 minus 1, x is the HUD entry's, and the target is
        // column 4. The method then returns with no effect. Otherwise, including a HUD match with
        // no row because the inner break leaves the HUD loop, effect 80 plays at half height.
        case 3:
          if ((pm.kind == 2) || (pm.kind == 3)) {
            pm.speechTime = 80;
          } else {
            for (int k = 0; k < GameScene2.hudLayers.size(); k++) {
              Character mo = (Character) GameScene2.hudLayers.get(k);
              if (mo.id == pm.id) {
                for (int m = 0; m < WorldMap.tileData.length; m++) {
                  if (WorldMap.tileData[m][0] == PirateGame.worldMap.regionId) {
                    pm.speechTime = 80;
                    pm.moveToExit((byte) (WorldMap.tileData[m][2] - 1), mo.x, WorldMap.tileData[m][4]);
                    return;
                  }
                }
                break;
              }
            }
            GameScene2.queueEffect((short) 80, 0, pm.x, pm.y - pm.height / 2, (byte) pm.facing, null);
          }
          break;

        // A character within 100 px of either edge walks off that edge. For example, with
        // pixelWidth 800, x=750 sets targetX to 800. Elsewhere effect 80 plays instead.
        case 2:
          if (pm.x < 100) {
            pm.speechTime = 10;
            pm.targetX = 0;
          } else if (pm.x > PirateGame.worldMap.pixelWidth - 100) {
            pm.speechTime = 10;
            pm.targetX = PirateGame.worldMap.pixelWidth;
          } else {
              GameScene2.queueEffect((short) 80, 0, pm.x, pm.y - pm.height / 2, (byte) pm.facing, null);
          }
          break;

        default:
          GameScene2.queueEffect((short) 80, 0, pm.x, pm.y - pm.height / 2, (byte) pm.facing, null);
      }
    }
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Dispatches on a subtype byte. Blob subtypes read every remaining byte, parse it from a fresh
   * DataInputStream, and then store the raw bytes under a fixed DataStore key. Table subtypes read
   * a signed byte length followed by that many elements. Exceptions in the outer switch are
   * swallowed silently.
   */
  public final void loadStringData(Packet c)
  {
    try {
      switch (c.getInput().readByte()) {
        case 2:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            // Storing comes after parsing, so a blob whose parse throws is never saved.
            InventoryItem.loadTypes(new DataInputStream(stream), true);
            DataStore.store(itemData, "dataAttri");
            return;
          } catch (Exception exception) {
            exception.printStackTrace();
            return;
          }
        case 3:
          loadCharacters(c);
          return;
        case 4: {
          byte length;
          // The length is a signed byte. A value of 128 or more is negative and makes the array
          // allocation throw, so the previous table stays in place.
          WorldMap.levelTable = new byte[length = c.getInput().readByte()];
          for (int n = 0; n < length; n++) {
            WorldMap.levelTable[n] = (byte) c.getInput().readByte();
          }
          return;
        }
        case 5:
          loadCharParts(c);
          return;
        case 6:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            WorldMap.loadNames(new DataInputStream(stream), true);
            DataStore.store(itemData, "dataNameMap");
            return;
          } catch (Exception ex) {
            return;
          }
        case 7:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            DialogOption.loadStrings(new DataInputStream(stream), true);
            DataStore.store(itemData, "dataNamePotionquest");
            return;
          } catch (Exception ex) {
            return;
          }
        case 8:
          // Three shorts in fixed order: step, maximum, multiplier.
          ShopTabPanel.costStep = c.getInput().readShort();
          ShopTabPanel.maxCost = c.getInput().readShort();
          ShopTabPanel.costMultiplier = c.getInput().readShort();
          return;
        case 9:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            WorldMap.loadItems(new DataInputStream(stream));
            DataStore.store(itemData, "dataItemMap");
            return;
          } catch (Exception ex) {
            return;
          }
        case 10: {
          byte length;
          WorldMap.regionIds = new short[length = c.getInput().readByte()];
          for (int n = 0; n < length; n++) {
            WorldMap.regionIds[n] = (short) c.getInput().readShort();
          }
          return;
        }
        case 11: {
          // Each entry holds id, name, category, slot, price, discount and stack. It is stored
          // under its id's decimal string, so a repeated id overwrites the earlier entry.
          // pendingFlag is set only after every entry has been read.
          int count = (int) c.getInput().readByte();
          for(int j = 0; j < count; j++)
          {
            byte id            = (byte) c.getInput().readByte();
            String name        = (String) c.getInput().readUTF();
            byte category      = (byte) c.getInput().readByte();
            byte slot          = (byte) c.getInput().readByte();
            int price          = (int) c.getInput().readInt();
            short discount     = (short) c.getInput().readShort();
            byte stack         = (byte) c.getInput().readByte();
            InventoryItem obj  = new Tool(id, name, category, slot, price, discount, stack);
            InventoryItem.images.put(new StringBuffer().append(obj.id).toString(), obj);
          }
          PacketSender2.pendingFlag = true;
          return;
        }
        case 12:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            UpgradeTable.load(new DataInputStream(stream), true);
            DataStore.store(itemData, "dataUpgradeSave");
            return;
          } catch (Exception ex) {
            return;
          }
        case 13: {
          byte length;
          // Every row holds exactly 6 shorts, so a length of 3 reads 18 shorts. handleAction reads
          // columns 0, 2 and 4.
          WorldMap.tileData = new short[length = (byte) c.getInput().readByte()][];
          for (int n = 0; n < length; n++) {
            WorldMap.tileData[n] = new short[6];
            for (int k = 0; k < WorldMap.tileData[n].length; k++) {
              WorldMap.tileData[n][k] = (short) c.getInput().readShort();
            }
          }
          return;
        }
        case 15:
          try {
            int numBytes = (int) c.getInput().available();
            byte[] itemData = new byte[numBytes];
            c.getInput().read(itemData);
            ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
            ItemDefinition.loadAll(new DataInputStream(stream), true);
            DataStore.store(itemData, "dataMon");
            return;
          } catch (Exception ex) {
            ex.printStackTrace();
            return;
          }
        case 17:
          // The offset is the received time minus lastTimeMillis. For example, 1000500 minus
          // 1000000 gives 500.
          PirateGame.timeOffset = c.getInput().readLong() - PirateGame.lastTimeMillis;
          return;
        case 18:
          // Subtypes 18 and 25 differ only in the size passed, 8 or 4, which also picks the store
          // key.
          loadPotionsByType(c, (byte) 8);
          return;
        case 19: {
          byte length;
          CraftPanel.costs = new short[length = c.getInput().readByte()];
          for (int n = 0; n < length; n++) {
            CraftPanel.costs[n] = (short) c.getInput().readShort();
          }
          byte levelLength;
          CraftPanel.levelCosts = new short[levelLength = c.getInput().readByte()];
          for (int n = 0; n < levelLength; n++) {
            CraftPanel.levelCosts[n] = (short) c.getInput().readShort();
          }
          return;
        }
        case 21:
          // Any nonzero byte selects offset 12. Either way the slide and the spinner are reset.
          if (c.getInput().readByte() == 0) {
            GameScene2.panelOffset = 0;
            PlayScreen.resetSlide();
          } else {
            GameScene2.panelOffset = 12;
            PlayScreen.resetSlide();
          }
          PlayScreen.resetSpinner();
          return;
        case 22: {
          // Each packet touches only one flag: mode 1 sets flagC, 0 clears flagB, 2 sets flagE,
          // and any other value changes nothing.
          byte mode;
          if ((mode = c.getInput().readByte()) == 1) {
            GameScene2.flagC = true;
            return;
          }
          if (mode == 0) {
            GameScene2.flagB = false;
            return;
          }
          if (mode == 2) {
            GameScene2.flagE = true;
            return;
          }
          break;
        }
        case 23:
          loadCharParts(c);
          return;
        case 25:
          loadPotionsByType(c, (byte) 4);
          return;
        case 26: {
          // The flag is set before the names are read, so it stays set even if reading fails.
          // Names are keyed by position, "0", "1" and so on.
          PacketSender2.pendingAlt = true;
          byte itemCount = c.getInput().readByte();
          for (int i = 0; i < itemCount; i++) {
            String itemName = c.getInput().readUTF();
            InventoryItem.nameCache.put(String.valueOf(i), itemName);
          }
          return;
        }
        case 27:
          // flagK is true only for the value 1; any other byte clears it.
          if (c.getInput().readByte() == 1) {
            GameScene2.flagK = true;
            return;
          }
          GameScene2.flagK = false;
          return;
        case 28:
          loadPotions(c);
          return;
        case 29:
          loadPotions(c);
          return;
        case 30: {
          byte length;
          Strings.statusEffectNames = new String[length = c.getInput().readByte()];
          for (int n = 0; n < length; n++) {
            Strings.statusEffectNames[n] = c.getInput().readUTF();
          }
          return;
        }
        default:
          return;
      }
    } catch (Exception exception) {}
  }

  /**
   * Shared by subtypes 5 and 23. The raw bytes are stored only if ResourceLoader parses them
   * without throwing.
   */
  private static void loadCharParts(Packet packet)
  {
    try {
      int numBytes = (int) packet.getInput().available();
      byte[] itemData = new byte[numBytes];
      packet.getInput().read(itemData);

      ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
      DataInputStream stream2 = new DataInputStream(stream);
      ResourceLoader.loadVersion(stream2);

      DataStore.store(itemData, "dataCharPart");
    }catch (Exception ex)
    {
      return;
    }
  }

  /**
   * The size goes to Item.loadEntries and picks the store key. Sizes other than 4 or 8 are parsed
   * but never stored.
   */
  private static void loadPotionsByType(Packet packet, byte vz)
  {
    try {
      byte size = vz;
      int numBytes = (int) packet.getInput().available();
      byte[] itemData = new byte[numBytes];
      packet.getInput().read(itemData);
      ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
      DataInputStream dis = new DataInputStream(stream);
      Item.loadEntries(dis, true, size);
      if (size == 4) {
        DataStore.store(itemData, "dataPotion");
      }
      if (size == 8) {
        DataStore.store(itemData, "dataPotionClan");
      }
    }catch(Exception ex)
    {
      return;
    }
  }

  /**
   * Same as loadPotionsByType with size 4; used by subtypes 28 and 29.
   */
  private static void loadPotions(Packet packet)
  {
    try {
      byte size = 4;
      int numBytes = (int) packet.getInput().available();
      byte[] itemData = new byte[numBytes];
      packet.getInput().read(itemData);

      ByteArrayInputStream stream = new ByteArrayInputStream(itemData);
      DataInputStream dis = new DataInputStream(stream);
      Item.loadEntries(dis, true, size);
      DataStore.store(itemData, "dataPotion");
    }catch(Exception ex)
    {
      return;
    }
  }

  /**
   * Rebuilds the inventory from scratch. Each non-null entry gets the next consecutive level, so
   * if the second of three entries fails the levels are 0 and 1. The list is then sorted and a
   * message is sent. victory becomes true if any item has buyPrice -1 and either its kind is
   * neither 3 nor 6, or usableCount is below gold. Quick slots are refreshed last.
   */
  private static void loadCharacters(Packet packet)
  {
    try {
      baseIndex = 0;
      Player.inventory.clear();
      byte count = packet.getInput().readByte();
      for (int i = 0; i < count; i++) {
        InventoryItem obj;
        if ((obj = readMonster(packet)) != null) {
          obj.level = baseIndex;
          Player.inventory.add(obj);
          baseIndex += 1;
        }
      }
      Player.inventory = InventoryItem.sortByOrder(Player.inventory);
      PacketSender2.getInstance().sendByteBytes((byte) 0, (byte) 0, null);
      Player.victory = false;
      for (int i = 0; i < Player.inventory.size(); i++) {
        Equipment item;
        if (((item = (Equipment) Player.inventory.get(i)).buyPrice == -1) && (((item.kind != 3) && (item.kind != 6)) || (ItemMenu.usableCount < Player.gold))) {
          Player.victory = true;
          break;
        }
      }
      Player.refreshQuickSlots();
    } catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  /**
   * Java evaluates constructor arguments left to right, so the reads happen in order: three
   * shorts, two bytes, a UTF string, two shorts. The stats follow, with one byte skipped, then
   * effect pairs of a byte and a short, then a stack limit with two shorts skipped when positive,
   * then two position bytes. If a read throws, the method returns null when construction failed,
   * or a partly filled item otherwise. The stream is then left mid-record for the next entry.
   */
  private static Equipment readMonster(Packet packet)
  {
    Equipment equip = null;
    try {
      equip = new Equipment(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readShort());
      byte kind = (byte) packet.getInput().readByte();
      short qual     = (short) packet.getInput().readShort();
      int level    = (int) packet.getInput().readInt();
      short price    = (short) packet.getInput().readShort();
      int function = (int) packet.getInput().readInt();

      packet.getInput().readByte();

      equip.setStats(kind, qual, level, price, function, packet.getInput().readUTF(), (byte) packet.getInput().readByte(), packet.getInput().readShort(), (byte) packet.getInput().readByte());
      equip.effects.clear();

      byte count =  (byte) packet.getInput().readByte();

      for (int i = 0; i < count; i++) {
        ArgsHolder eff = new ArgsHolder(packet.getInput().readByte(), (packet.getInput().readShort()));
        equip.effects.add(eff);
      }
      equip.stackLimit = (byte) packet.getInput().readByte();
      if (equip.stackLimit > 0) {
        packet.getInput().readShort();
        packet.getInput().readShort();
      }
      equip.posX = (byte) packet.getInput().readByte();
      equip.posY = (byte) packet.getInput().readByte();
      return equip;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return equip;
  }
}
