/*
 * Decodes incoming server packets and applies them to static client state: sprite images into
 * SpriteCache banks, character snapshots into Character objects, reactions to object actions, and
 * a family of typed data tables and settings. Each packet reader pulls fields from
 * packet.getInput() in a fixed order, so the sequence of reads is the wire format and must match
 * the sender exactly. Bulk tables are read as all remaining bytes, parsed from a fresh
 * DataInputStream and passed with a name to Logger.save. The public handlers catch their own
 * exceptions, so a malformed packet stops partway and leaves whatever was already assigned in
 * place.
 */
package game21;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * The static handlers are called directly; only handleDataPacket needs an instance, and it reads
 * and writes static state only.
 */
public final class PacketHandler2 extends PanelRenderer {
    /**
     * Running sequence number for the entries of the last character list; reset to 0 at the start
     * of loadCharacterList and advanced only for entries that were built.
     */
    private static short entryCounter = 0;

    /**
     * Reads a short code, treats every remaining byte as an encoded image, decodes it and files it
     * in the SpriteCache bank chosen by the code's range. Thresholds are tested from highest down,
     * so the first match wins.
     */
    public static void dispatchByCode(PacketBuffer packet) {
        try {
            short code = packet.getInput().readShort();
            byte[] spriteData = new byte[packet.getInput().available()];
            packet.getInput().read(spriteData);
            // Called before each decode, whichever bank ends up receiving the image.
            SpriteCache.clearCache();
            SpriteImage spriteImage = SpriteImage.fromBytes(spriteData);
            // The code range selects the sprite bank; the offset within the range is the key
            if (code >= 26000) {
                // Keys continue bank13's numbering past the 10000 range: code 26000 becomes key
                // 10000 and the short maximum 32767 becomes 16767, clear of keys 0 to 9999 that
                // come from codes 10000 to 19999.
                String key = new StringBuffer().append(code - 26000 + 10000).toString();
                SpriteCache.spriteBank13.put(key, new ImageRef(spriteImage));
            } else if (code >= 25000) {
                String key = new StringBuffer().append(code - 25000).toString();
                SpriteCache.spriteBank17.put(key, new ImageRef(spriteImage));
            } else if (code >= 24000) {
                String key = new StringBuffer().append(code - 24000).toString();
                SpriteCache.spriteBank16.put(key, new ImageRef(spriteImage));
            } else if (code >= 23000) {
                String key = new StringBuffer().append(code - 23000).toString();
                SpriteCache.spriteBank15.put(key, new ImageRef(spriteImage));
            } else if (code >= 22000) {
                String key = new StringBuffer().append(code - 22000).toString();
                SpriteCache.spriteBank10.put(key, new ImageRef(spriteImage));
            } else if (code >= 21000) {
                // Unlike the other ranges, the raw code is the key, so 21005 is stored as "21005".
                // Bank4's 4000 range only yields keys 0 to 499, so the two never collide.
                String key = String.valueOf(code);
                SpriteCache.spriteBank4.put(key, new ImageRef(spriteImage));
            } else if (code >= 20000) {
                String key = new StringBuffer().append(code - 20000).toString();
                SpriteCache.spriteBank14.put(key, new ImageRef(spriteImage));
            } else if (code >= 10000) {
                String key = new StringBuffer().append(code - 10000).toString();
                SpriteCache.spriteBank13.put(key, new ImageRef(spriteImage));
            } else if (code >= 9000) {
                String key = new StringBuffer().append(code - 9000).toString();
                SpriteCache.spriteBank12.put(key, new ImageRef(spriteImage));
            } else if (code >= 8000) {
                String key = new StringBuffer().append(code - 8000).toString();
                SpriteCache.spriteBank11.put(key, new ImageRef(spriteImage));
            } else if (code >= 7000) {
                String key = new StringBuffer().append(code - 7000).toString();
                SpriteCache.spriteBank9.put(key, new ImageRef(spriteImage));
            } else if (code >= 6500) {
                // The 6500 and 4500 ranges are only 500 wide, so code 6742 lands here with key
                // "242".
                String key = new StringBuffer().append(code - 6500).toString();
                SpriteCache.spriteBank8.put(key, new ImageRef(spriteImage));
            } else if (code >= 6000) {
                String key = new StringBuffer().append(code - 6000).toString();
                SpriteCache.spriteBank7.put(key, new ImageRef(spriteImage));
            } else if (code >= 5000) {
                String key = new StringBuffer().append(code - 5000).toString();
                SpriteCache.spriteBank6.put(key, new ImageRef(spriteImage));
            } else if (code >= 4500) {
                String key = new StringBuffer().append(code - 4500).toString();
                SpriteCache.spriteBank5.put(key, new ImageRef(spriteImage));
            } else if (code >= 4000) {
                String key = new StringBuffer().append(code - 4000).toString();
                SpriteCache.spriteBank4.put(key, new ImageRef(spriteImage));
            } else if (code >= 3000) {
                String key = new StringBuffer().append(code - 3000).toString();
                SpriteCache.spriteBank2.put(key, new ImageRef(spriteImage));
            } else if (code >= 2000) {
                String key = new StringBuffer().append(code - 2000).toString();
                SpriteCache.spriteBank3.put(key, new ImageRef(spriteImage));
            } else if (code >= 1000) {
                String key = new StringBuffer().append(code - 1000).toString();
                SpriteCache.spriteBank1.put(key, new ImageRef(spriteImage));
            } else {
                // Codes below 1000, including negative shorts, keep their own value as key, so -5
                // is stored as "-5".
                String key = String.valueOf(code);
                SpriteCache.spriteBank0.put(key, new ImageRef(spriteImage));
            }
        } catch (Exception e) {
            // Any read or decode failure is only printed; nothing is stored for that packet.
            e.printStackTrace();
        }
    }

    /**
     * Reads a type byte, a short id and the remaining bytes as an image. The image is always
     * decoded, but only type 7 stores it, in bank13 keyed by the plain id, so id 12 overwrites the
     * entry that sprite code 10012 put there.
     */
    public static void handleChannelSeven(PacketBuffer packet) {
        try {
            byte typeCode = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            byte[] imageBytes = new byte[packet.getInput().available()];
            packet.getInput().read(imageBytes);
            SpriteCache.clearCache();
            SpriteImage decoded = SpriteImage.fromBytes(imageBytes);
            switch (typeCode) {
                case 7:
                    SpriteCache.spriteBank13.put(String.valueOf(id), new ImageRef(decoded));
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies a character snapshot to an existing Character found by id and kind; if none matches,
     * the rest of the packet is left unread. After the common fields the layout diverges. Players
     * of type 2 or 3 carry slot, layer, stance and variant fields. All others carry direction, an
     * ignored byte, optional NPC texts and a badge. Four optional equipment shorts close both
     * layouts.
     */
    public static void readCharInfo(PacketBuffer packet) {
        try {
            Character character;
            short entityId = packet.getInput().readShort();
            byte entityKind = packet.getInput().readByte();
            if ((character = Character.findById(entityId, entityKind)) != null) {
                // This first byte is the player type, assigned to playerType only after name and
                // group have been read.
                byte variantType = packet.getInput().readByte();
                character.variant = packet.getInput().readByte();
                character.colorIndex = packet.getInput().readByte();
                // Kept aside because types 2 and 3 remap it below before setClassId receives it.
                byte classCode = packet.getInput().readByte();
                character.group = packet.getInput().readByte();
                character.name = packet.getInput().readUTF();
                character.playerType = variantType;
                character.level = packet.getInput().readShort();
                character.maxHp = packet.getInput().readInt();
                new StringBuffer(String.valueOf(BattleScreen.localPlayer.name)).append("char info name=").append(character.name).append(" maxhp=").append(character.maxHp).append(" cat ").append(entityKind).append(" typePlayer ").append(character.playerType);
                character.hp = packet.getInput().readInt();
                character.mp = packet.getInput().readShort();
                character.gold = packet.getInput().readInt();
                character.rank = packet.getInput().readByte();
                // Type 1 starts with frame set 4; types 2 and 3 pick their own frame set in the
                // branch below.
                if (character.playerType == 1) {
                    character.frameSet = 4;
                }
                // Zero or negative hp marks the character dead and drops its target; otherwise
                // state is reset to 0.
                if (character.hp <= 0) {
                    character.setTarget((Character) null);
                    character.dead = true;
                } else {
                    character.state = 0;
                }
                if (character.playerType != 2 && character.playerType != 3) {
                    // In pathMode 4 the character gets an Enemy mount built at its current
                    // position and facing, with speed 100 and move type 4. Any other mode removes
                    // the mount and uses speed 26.
                    if (MapRegion.pathMode == 4) {
                        character.mount = new Enemy(character.id, character.posX, character.posY, (byte) character.facing);
                        character.setAnimation(4, 3);
                        character.speed = 100;
                        character.moveType = 4;
                    } else {
                        character.mount = null;
                        character.setAnimation(7, 7);
                        character.speed = 26;
                    }
                    character.direction = packet.getInput().readByte();
                    // One byte is consumed and discarded to keep the following reads aligned.
                    packet.getInput().readByte();
                    // Only entity kind 2 carries the NPC name and chat strings.
                    if (entityKind == 2) {
                        character.npcName = packet.getInput().readUTF();
                        character.npcChat = packet.getInput().readUTF();
                        new StringBuffer("NPC name ").append(character.npcName).append(" chat ").append(character.npcChat);
                    }
                    // The badge byte is optional and read only while bytes remain after the fields
                    // above.
                    if (packet.getInput().available() > 0) {
                        character.badge = packet.getInput().readByte();
                    }
                    // In pathMode 3 the client sends a message carrying this entity id and
                    // initialises the character's sprites.
                    if (MapRegion.pathMode == 3) {
                        MessageSender.getInstance().sendShortCode22b(entityId);
                        character.initSprites();
                    }
                    if (BattleScreen.viewMode == 1) {
                        // In view mode 1 every entity's sort index is renumbered. This character
                        // becomes the focus when the view has changed and no focus is set yet.
                        assignSlotIndices();
                        if (BattleScreen.viewChanged && BattleScreen.focusEntity == null) {
                            BattleScreen.focusEntity = character;
                        }
                    }
                } else {
                    short classId;
                    short facing;
                    byte stageValue;
                    byte smallParam;
                    // For these types class code 3 becomes -1 and any other value passes through
                    // unchanged, e.g. 5 stays 5.
                    if (classCode == 3) {
                        classId = -1;
                    } else {
                        classId = classCode;
                    }
                    character.frameSet = 4;
                    if (character.playerType == 3) {
                        character.frameSet = 2;
                    }
                    // Wire order here is slot, layer, stance, variant; the variant read here
                    // overwrites the value read earlier in the packet.
                    character.slot = packet.getInput().readShort();
                    stageValue = packet.getInput().readByte();
                    facing = packet.getInput().readShort();
                    smallParam = packet.getInput().readByte();
                    character.setAnimation(2, 2);
                    character.variant = smallParam;
                    character.stance = facing;
                    character.setLayer(stageValue);
                    if (MapRegion.pathMode == 4) {
                        character.mount = new Enemy(character.id, character.posX, character.posY, (byte) character.facing);
                        character.moveType = 4;
                    }
                    // Writing the remapped value back lets the shared setClassId call below use
                    // it.
                    classCode = (byte) classId;
                }
                character.active = true;
                short bootsSlot;
                short ringSlot;
                short amuletSlot;
                short shieldSlot;

                character.setClassId(classCode);
                character.refreshInfo();

                // Equipment slots are optional at the end of the packet; missing ones default to -1
                try {
                    // Each slot has its own try, so once a read throws, that slot and every later
                    // one get -1 while earlier ones keep their read values.
                    bootsSlot = packet.getInput().readShort();
                } catch (Exception e) {
                    bootsSlot = -1;
                }
                character.setBoots(bootsSlot);

                try {
                    ringSlot = packet.getInput().readShort();
                } catch (Exception u) {
                    ringSlot = -1;
                }
                character.setRing(ringSlot);

                try {
                    amuletSlot = packet.getInput().readShort();
                } catch (Exception u) {
                    amuletSlot = -1;
                }
                character.setAmulet(amuletSlot);

                try {
                    shieldSlot = packet.getInput().readShort();
                } catch (Exception u) {
                    shieldSlot = -1;
                }
                character.setShield(shieldSlot);
                new StringBuffer("char_info name = ").append(character.name).append(" bay : ").append(bootsSlot).append(" ").append(ringSlot).append(" ").append(amuletSlot).append(" ").append(shieldSlot);

            }
        } catch (Exception e) {
            // A failure before the equipment block abandons the rest of the update; fields already
            // assigned stay as they are.
            e.printStackTrace();
        }
    }

    /**
     * Numbers the members of group 1 and group 2 separately, in list order, starting at 0; other
     * groups keep their sortIndex. For groups 1, 2, 1, 3, 2 the indices become 0, 0, 1, unchanged,
     * 1.
     */
    private static void assignSlotIndices() {
        byte teamCounter1 = 0;
        byte teamCounter2 = 0;

        for (int i = 0; i < BattleScreen.entities.size(); i++) {
            Character character;
            if ((character = (Character) BattleScreen.entities.get(i)).group == 1) {
                character.sortIndex = teamCounter1;
                teamCounter1++;
            } else if (character.group == 2) {
                character.sortIndex = teamCounter2;
                teamCounter2++;
            }
        }
    }

    /**
     * Plays the reaction to an action on the character with the given id, looked up as kind 0. The
     * packet is ignored if it holds only the id, if the id is the local player's, if no character
     * matches, or if the character was already handled.
     */
    public static void handleObjectAction(PacketBuffer packet) {
        try {
            Character character;
            short skillId;
            byte modeIndex;
            short skillCode;

            skillId = packet.getInput().readShort();
            if (packet.getInput().available() == 0) {
                return;
            }
            // Read as a byte and widened to short, so values run from -128 to 127; codes other
            // than 1, 2 and 3 get the default effect.
            skillCode = packet.getInput().readByte();
            if (skillId == BattleScreen.localPlayer.id) {
                return;
            }
            if ((character = Character.findById(skillId, (byte) 0)) == null) {
                return;
            }
            if (character.handled) {
                return;
            }
            // Marking before acting means a repeated packet for the same character is dropped at
            // the check above.
            character.handled = true;
            // Low graphics mode skips every effect and removes the entity at once.
            if (MainCanvas.lowGraphic) {
                BattleScreen.removeEntity(skillId);
            } else {
                switch (skillCode) {
                    case 1:
                        // Code 1 sets timer 8, and spawns effect 31 at the character's position
                        // only while flagB is set.
                        character.effectTimer = 8;
                        if (BattleScreen.flagB) {
                            BattleScreen.spawnEffect((short) 31, 0, character.posX, character.posY, (byte) character.facing, null);
                        }
                        return;
                    case 2:
                        // Within 100 of either end of the list length, the character gets timer 10
                        // and scrollX pinned to that end. With length 1000, posX 950 pins to 1000,
                        // while posX 500 spawns effect 80 at posY minus half the height instead.
                        if (character.posX < 100) {
                            character.effectTimer = 10;
                            character.scrollX = 0;
                        } else if (character.posX > MainCanvas.listScreen.listLength - 100) {
                            character.effectTimer = 10;
                            character.scrollX = MainCanvas.listScreen.listLength;
                        } else {
                            BattleScreen.spawnEffect((short) 80, 0, character.posX, (character.posY - character.height / 2), (byte) character.facing, null);
                        }
                        return;
                    case 3:
                        // Types 2 and 3 only get the 80 timer; other types look for the Enemy
                        // widget with the same id.
                        if (character.playerType == 2 || character.playerType == 3) {
                            character.effectTimer = 80;
                        } else {
                            for (int j = 0; j < BattleScreen.widgets.size(); j++) {
                                Character enemy;
                                if ((enemy = (Enemy) BattleScreen.widgets.get(j)).id == character.id) {
                                    // The first tileOverlays row whose column 0 equals the current
                                    // mode supplies the mode index, column 2 minus 1, and column
                                    // 4. Both are passed to setMode together with the widget's x
                                    // position.
                                    for (int k = 0; k < MapRegion.tileOverlays.length; k++) {
                                        if (MapRegion.tileOverlays[k][0] == MainCanvas.listScreen.currentMode) {
                                            modeIndex = (byte) (MapRegion.tileOverlays[k][2] - 1);
                                            character.effectTimer = 80;
                                            character.setMode(modeIndex, enemy.posX, MapRegion.tileOverlays[k][4]);
                                            return;
                                        }
                                    }
                                    // A matching widget without an overlay row ends the search and
                                    // falls through to effect 80, the same as when no widget
                                    // matches.
                                    break;
                                }
                            }
                            BattleScreen.spawnEffect((short) 80, 0, character.posX, (character.posY - character.height / 2), (byte) character.facing, null);
                        }
                        return;
                    default:
                        BattleScreen.spawnEffect((short) 80, 0, character.posX, (character.posY - character.height / 2), (byte) character.facing, null);
                        return;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a sub-type byte and loads the matching table or setting into static state. Codes with
     * no case are ignored, and an exception from the direct reads is swallowed without output.
     */
    public final void handleDataPacket(PacketBuffer packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 2:
                    try {
                        // The bytes are copied out before parsing so the same buffer can be saved
                        // afterwards; if parsing throws, the save is skipped.
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        Item.loadDefinitions(new DataInputStream(stream), true);
                        Logger.save(data, "dataAttri");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 3:
                    loadCharacterList(packet);
                    return;
                case 4:
                    // A signed count byte sizes the array; a negative count throws before
                    // assignment, leaving the previous array in place.
                    MapRegion.typeBounds = new byte[packet.getInput().readByte()];
                    for (int i = 0; i < MapRegion.typeBounds.length; i++) {
                        MapRegion.typeBounds[i] = packet.getInput().readByte();
                    }
                    return;
                case 5:
                    loadCharPartData(packet);
                    return;
                case 6:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        MapRegion.loadNames(new DataInputStream(stream), true);
                        Logger.save(data, "dataNameMap");
                    } catch (Exception e) {
                    }
                    return;
                case 7:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        MapLocation.readStrings(new DataInputStream(stream), true);
                        Logger.save(data, "dataNamePotionquest");
                    } catch (Exception e) {
                    }
                    return;
                case 8:
                    ShopMenu.costStep = packet.getInput().readShort();
                    ShopMenu.costCap = packet.getInput().readShort();
                    ShopMenu.unitPrice = packet.getInput().readShort();
                    return;
                case 9:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        MapRegion.loadItemDefs(new DataInputStream(stream));
                        Logger.save(data, "dataItemMap");
                    } catch (Exception e) {
                    }
                    return;
                case 10:
                    MapRegion.knownRegionIds = new short[packet.getInput().readByte()];
                    for (int i = 0; i < MapRegion.knownRegionIds.length; i++) {
                        MapRegion.knownRegionIds[i] = packet.getInput().readShort();
                    }
                    return;
                case 11:
                    byte codeme13 = packet.getInput().readByte();
                    for (int i = 0; i < codeme13; i++) {
                        // Arguments are evaluated left to right, so the reads follow the order
                        // byte, UTF, byte, byte, int, short, byte. Each Spell is keyed by its id
                        // string, so a repeated id replaces the earlier entry.
                        Item item = new Spell(packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte());
                        Item.largeIconCache.put(new StringBuffer().append(item.id).toString(), item);
                    }
                    // Set only after the whole list has been read; a failed read leaves it as it
                    // was.
                    MessageSender.busy = true;
                    return;
                case 12:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        SaveSlot.load(new DataInputStream(stream), true);
                        Logger.save(data, "dataUpgradeSave");
                    } catch (Exception e) {
                    }
                    return;
                case 13:
                    // Each row holds exactly six shorts; handleObjectAction matches column 0
                    // against the current mode and uses columns 2 and 4.
                    MapRegion.tileOverlays = new short[packet.getInput().readByte()][];
                    for (int i = 0; i < MapRegion.tileOverlays.length; i++) {
                        MapRegion.tileOverlays[i] = new short[6];
                        for (int j = 0; j < MapRegion.tileOverlays[i].length; j++) {
                            MapRegion.tileOverlays[i][j] = packet.getInput().readShort();
                        }
                    }
                    return;
                case 15:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream stream = new ByteArrayInputStream(data);
                        ItemDefinition.readDefinitions(new DataInputStream(stream), true);
                        Logger.save(data, "dataMon");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 17:
                    // Stores the difference between the received long and the local tick time;
                    // 5000 against 4200 gives 800.
                    MainCanvas.lastSyncTime = packet.getInput().readLong() - MainCanvas.lastTickTime;
                    return;
                case 18:
                    loadPotionData(packet, (byte) 8);
                    return;
                case 19:
                    // Two length-prefixed short arrays follow in order, costs first, then limits.
                    UpgradePanel2.upgradeCosts = new short[packet.getInput().readByte()];
                    for (int i = 0; i < UpgradePanel2.upgradeCosts.length; i++) {
                        UpgradePanel2.upgradeCosts[i] = packet.getInput().readShort();
                    }
                    UpgradePanel2.upgradeLimits = new short[packet.getInput().readByte()];
                    for (int i = 0; i < UpgradePanel2.upgradeLimits.length; i++) {
                        UpgradePanel2.upgradeLimits[i] = packet.getInput().readShort();
                    }
                    return;
                case 21:
                    // A value of 0 clears the HUD offset and any other value sets it to 12; the
                    // layout is refreshed either way.
                    if (packet.getInput().readByte() == 0) {
                        BattleScreen.hudOffset = 0;
                        MainGameScreen.applyHudOffset();
                    } else {
                        BattleScreen.hudOffset = 12;
                        MainGameScreen.applyHudOffset();
                    }
                    MainGameScreen.refreshLayout();
                    return;
                case 22:
                    byte type = packet.getInput().readByte();
                    // Each value touches a different flag: 1 sets flagC, 0 clears flagB and 2 sets
                    // flagD; other values change nothing.
                    if (type == 1) {
                        BattleScreen.flagC = true;
                    } else if (type == 0) {
                        BattleScreen.flagB = false;
                    } else if (type == 2) {
                        BattleScreen.flagD = true;
                    }
                    return;
                case 23:
                    loadCharPartData(packet);
                    return;
                case 25:
                    loadPotionData(packet, (byte) 4);
                    return;
                case 26:
                    // Raised before the texts are read, so it stays set even if a read fails.
                    MessageSender.waiting = true;
                    byte textCount1 = packet.getInput().readByte();
                    for (int i = 0; i < textCount1; i++) {
                        String text1 = packet.getInput().readUTF();
                        // Texts are keyed by their position, "0" upward, overwriting entries with
                        // the same index from earlier packets.
                        Item.textCache.put(String.valueOf(i), text1);
                    }
                    return;
                case 27:
                    // Only 1 sets flagE; every other value clears it.
                    if (packet.getInput().readByte() == 1) {
                        BattleScreen.flagE = true;
                    } else {
                        BattleScreen.flagE = false;
                    }
                    return;
                case 28:
                    // Codes 28 and 29 load exactly as code 25 does.
                    loadPotionDataDefault(packet);
                    return;
                case 29:
                    loadPotionDataDefault(packet);
                    return;
                case 30:
                    byte count = packet.getInput().readByte();
                    // The array is replaced even for a count of zero; a negative count throws and
                    // keeps the old array.
                    TextResources.StatusEffectNames = new String[count];
                    for (int i = 0; i < TextResources.StatusEffectNames.length; i++) {
                        TextResources.StatusEffectNames[i] = packet.getInput().readUTF();
                    }
                    return;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shared by codes 5 and 23: parses the remaining bytes as version data, then saves them as
     * dataCharPart.
     */
    private static void loadCharPartData(PacketBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            EntryCache.readVersionData(new DataInputStream(stream));
            Logger.save(data, "dataCharPart");
        } catch (Exception e) {
        }
    }

    /**
     * The prefix goes to Item2.loadList and also picks the save name: 4 saves as dataPotion, 8 as
     * dataPotionClan, and any other value saves nothing.
     */
    private static void loadPotionData(PacketBuffer packet, byte prefix) {

        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            Item2.loadList(new DataInputStream(stream), true, prefix);
            if (prefix == 4) {
                Logger.save(data, "dataPotion");
            }
            switch (prefix) {
                case 8:
                    Logger.save(data, "dataPotionClan");
                    break;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Gives the same result as loadPotionData with prefix 4.
     */
    private static void loadPotionDataDefault(PacketBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream stream = new ByteArrayInputStream(data);
            Item2.loadList(new DataInputStream(stream), true, (byte) 4);
            Logger.save(data, "dataPotion");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the inventory from a counted list of entries, sorts it, sends a two-byte message
     * and recomputes gameOver before refreshing the quick slots.
     */
    private static void loadCharacterList(PacketBuffer packet) {
        try {
            entryCounter = 0;
            PlayerUnit.inventory.clear();
            byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                Item item;
                // A null entry is skipped without advancing entryCounter. Count values are
                // therefore consecutive over the kept entries and record arrival order, not sorted
                // order.
                if ((item = readCharacterEntry(packet)) != null) {
                    item.count = entryCounter;
                    PlayerUnit.inventory.add(item);
                    entryCounter++;
                }
            }
            PlayerUnit.inventory = Item.sortItems(PlayerUnit.inventory);
            MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 0, null);
            PlayerUnit.gameOver = false;
            for (int i = 0; i < PlayerUnit.inventory.size(); i++) {
                Equipment equip;
                // gameOver becomes true at the first entry with defense -1 that either is not of
                // kind 3 or 6, or is checked while readyCount is below unusedByteA. A kind 3 entry
                // with defense -1 counts only in the second case.
                if ((equip = (Equipment) PlayerUnit.inventory.get(i)).defense == -1 && (equip.kind != 3 && equip.kind != 6 || ItemScreen.readyCount < PlayerUnit.unusedByteA)) {
                    PlayerUnit.gameOver = true;
                    break;
                }
            }
            PlayerUnit.refreshQuickSlots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one entry in a fixed field order. It returns null only if the constructor's own reads
     * fail; a failure after that returns the partly filled entry.
     */
    private static Equipment readCharacterEntry(PacketBuffer packet) {
        Equipment item = null;
        try {
            item = new Equipment(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readShort());
            byte rank = packet.getInput().readByte();
            short attack = packet.getInput().readShort();
            int exp = packet.getInput().readInt();
            short attackSpeed = packet.getInput().readShort();
            int basePrice = packet.getInput().readInt();
            packet.getInput().readByte();
            // The byte read just before is discarded; the remaining setStats arguments read UTF,
            // byte, short and byte in that order.
            item.setStats(rank, attack, exp, attackSpeed, basePrice, packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readByte());
            item.effects.clear();
            // The effects list is replaced by a counted list of byte and short pairs.
            byte slotCount = packet.getInput().readByte();
            for (int i = 0; i < slotCount; i++) {
                Token slot = new Token(packet.getInput().readByte(), packet.getInput().readShort());
                item.effects.add(slot);
            }
            item.stack = packet.getInput().readByte();
            // A positive stack is followed by two shorts that are consumed and discarded.
            if (item.stack > 0) {
                packet.getInput().readShort();
                packet.getInput().readShort();
            }
            item.rating = packet.getInput().readByte();
            item.tier = packet.getInput().readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }
}
