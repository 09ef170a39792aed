/*
 * Turns incoming server packets into client state. Sprite images go into the numbered Sprites
 * maps, character info and departure actions update Character objects, and subtypes of the
 * server-data packet fill lookup tables, several of which are also cached through Account.save.
 * Every handler reads packet.getInput() strictly in sequence, so the order of reads is the wire
 * layout and must not be changed. Some state crosses handlers: the region table loaded by subtype
 * 13 is later searched by handleAttackAction. Failures are caught inside each handler and are
 * printed or ignored, so a bad packet never propagates to the caller.
 */
package game24;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandlers extends InterfaceDrawer {
    /**
     * Running index for entries accepted by loadItemList. It is reset to zero at the start of each
     * list load and counts only entries that were not null.
     */
    private static short lastSelection;

    /**
     * Stores a sprite image whose id range picks the target map and whose key is the id minus that
     * range's base. The short id comes first and every remaining byte is the image. The ranges are
     * tested from the highest downward, so each id lands in exactly one map. For example, 26005
     * becomes key "10005" in sprite13 and 10005 becomes key "5" in sprite13. A negative short
     * falls through to sprite0 under its own value.
     */
    public static void handleObjectSpawn(Packet packet) {
        try {
            short p2 = packet.getInput().readShort();
            // The image length is whatever remains after the id, so this handler must read the
            // rest of the packet.
            byte[] imgData = new byte[packet.getInput().available()];
            packet.getInput().read(imgData);

            // Sprites.flush runs before the new image is decoded and stored.
            Sprites.flush();
            LoadedImage img = LoadedImage.fromBytes(imgData);

            // The top range reaches the short maximum, so ids 26000 to 32767 map to keys 10000 to
            // 16767. Those keys sit above the 0 to 9999 keys that the 10000 range puts in the same
            // map.
            if (p2 >= 26000) {
                Sprites.sprite13.put(new StringBuffer().append(p2 - 26000 + 10000).toString(), new SpriteFrame(img));
            } else if (p2 >= 25000) {
                Sprites.sprite17.put(new StringBuffer().append(p2 - 25000).toString(), new SpriteFrame(img));
            } else if (p2 >= 24000) {
                Sprites.sprite16.put(new StringBuffer().append(p2 - 24000).toString(), new SpriteFrame(img));
            } else if (p2 >= 23000) {
                Sprites.sprite15.put(new StringBuffer().append(p2 - 23000).toString(), new SpriteFrame(img));
            } else if (p2 >= 22000) {
                Sprites.sprite10.put(new StringBuffer().append(p2 - 22000).toString(), new SpriteFrame(img));
            } else if (p2 >= 21000) {
                // This branch keys the map by the full id, not an offset, so its keys 21000 to
                // 21999 cannot collide with keys 0 to 499 that the 4000 range writes into sprite4.
                Sprites.sprite4.put(String.valueOf(p2), new SpriteFrame(img));
            } else if (p2 >= 20000) {
                Sprites.sprite14.put(new StringBuffer().append(p2 - 20000).toString(), new SpriteFrame(img));
            } else if (p2 >= 10000) {
                Sprites.sprite13.put(new StringBuffer().append(p2 - 10000).toString(), new SpriteFrame(img));
            } else if (p2 >= 9000) {
                Sprites.sprite12.put(new StringBuffer().append(p2 - 9000).toString(), new SpriteFrame(img));
            } else if (p2 >= 8000) {
                Sprites.sprite11.put(new StringBuffer().append(p2 - 8000).toString(), new SpriteFrame(img));
            } else if (p2 >= 7000) {
                Sprites.sprite9.put(new StringBuffer().append(p2 - 7000).toString(), new SpriteFrame(img));
            } else if (p2 >= 6500) {
                Sprites.sprite8.put(new StringBuffer().append(p2 - 6500).toString(), new SpriteFrame(img));
            } else if (p2 >= 6000) {
                Sprites.sprite7.put(new StringBuffer().append(p2 - 6000).toString(), new SpriteFrame(img));
            } else if (p2 >= 5000) {
                Sprites.sprite6.put(new StringBuffer().append(p2 - 5000).toString(), new SpriteFrame(img));
            } else if (p2 >= 4500) {
                Sprites.sprite5.put(new StringBuffer().append(p2 - 4500).toString(), new SpriteFrame(img));
            } else if (p2 >= 4000) {
                Sprites.sprite4.put(new StringBuffer().append(p2 - 4000).toString(), new SpriteFrame(img));
            } else if (p2 >= 3000) {
                Sprites.sprite2.put(new StringBuffer().append(p2 - 3000).toString(), new SpriteFrame(img));
            } else if (p2 >= 2000) {
                Sprites.sprite3.put(new StringBuffer().append(p2 - 2000).toString(), new SpriteFrame(img));
            } else if (p2 >= 1000) {
                Sprites.sprite1.put(new StringBuffer().append(p2 - 1000).toString(), new SpriteFrame(img));
            } else {
                Sprites.sprite0.put(String.valueOf(p2), new SpriteFrame(img));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a category byte, a short id and the remaining bytes as an image. The image is stored
     * in sprite13 under the plain id only when the category is 7.
     */
    public static void handleMessage(Packet packet) {
        try {
            byte category = packet.getInput().readByte();
            short id = packet.getInput().readShort();
            byte[] imgData = new byte[packet.getInput().available()];
            packet.getInput().read(imgData);

            // The flush and the image decode run for every category, before the category check.
            Sprites.flush();
            LoadedImage img = LoadedImage.fromBytes(imgData);

            if (category == 7) {
                Sprites.sprite13.put(String.valueOf(id), new SpriteFrame(img));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills in an existing Character located by id and category from a long packet of fixed
     * fields. It then reads a tail that depends on the player type, and finally up to four
     * optional bay shorts. If no character matches, the rest of the packet is left unread and
     * nothing changes. The read order below is the wire layout: role, stance, tier, status, side,
     * name, level, max hp, hp, mana, max mana and bonus.
     */
    public static void handleCharInfo(Packet packet) {
        try {
            Character character;
            short speciesId = packet.getInput().readShort();
            byte category = packet.getInput().readByte();
            if ((character = Character.find((int) speciesId, category)) != null) {
                byte roleCode = packet.getInput().readByte();

                // The stance read here can be overwritten later by the graphics type when the
                // player type is 2 or 3.
                character.stance = packet.getInput().readByte();
                character.tier = packet.getInput().readByte();
                byte playerStatus = packet.getInput().readByte();
                character.side = packet.getInput().readByte();
                character.name = packet.getInput().readUTF();
                character.playerType = roleCode;
                character.level = packet.getInput().readShort();
                character.maxHp = packet.getInput().readInt();
                new StringBuffer(String.valueOf(GameScreen.session.name)).append("char info name=").append(character.name).append(" maxhp=").append(character.maxHp).append(" cat ").append(category).append(" typePlayer ").append(character.playerType);
                character.hp = packet.getInput().readInt();
                character.mana = packet.getInput().readShort();
                character.maxMana = packet.getInput().readInt();
                character.bonus = packet.getInput().readByte();

                if (character.playerType == 1) {
                    character.animState = 4;
                }
                // A character with zero or negative hp loses its target and is marked dead.
                // Otherwise its state is reset to 0.
                if (character.hp <= 0) {
                    character.setTarget((Character) null);
                    character.dead = true;
                } else {
                    character.state = 0;
                }
                // Types 2 and 3 carry a graphics block of short, byte, short and byte. The
                // remaining types carry the idle, npc and pose fields instead.
                if (character.playerType == 2 || character.playerType == 3) {
                    // A status of 3 is turned into -1 before it reaches setMode at the end of the
                    // method.
                    if (playerStatus == 3) {
                        playerStatus = -1;
                    }

                    character.animState = 4;

                    if (character.playerType == 3) {
                        character.animState = 2;
                    }
                    character.gfxId = packet.getInput().readShort();
                    byte gfxDir = packet.getInput().readByte();
                    character.gfxParam = packet.getInput().readShort();
                    byte gfxType = packet.getInput().readByte();

                    character.setAnimation(2, 2);
                    character.stance = gfxType;
                    character.gfxParam = character.gfxParam;
                    character.setDirection(gfxDir);

                    // Only path mode 4 attaches a Vehicle, built at the character's current
                    // position and facing.
                    if (TileMap.pathMode == 4) {
                        character.mount = new Vehicle(character.speciesId, character.posX, character.posY, (byte) character.facing);
                        character.animSpeed = 4;
                    }
                } else {
                    // Without path mode 4 the mount is cleared and the character uses the 7,7
                    // animation with shadow size 26. Path mode 4 uses the 4,3 animation with
                    // shadow size 100.
                    if (TileMap.pathMode == 4) {
                        character.mount = new Vehicle(character.speciesId, character.posX, character.posY, (byte) character.facing);
                        character.setAnimation(4, 3);
                        character.shadowSize = 100;
                        character.animSpeed = 4;
                    } else {
                        character.mount = null;
                        character.setAnimation(7, 7);
                        character.shadowSize = 26;
                    }
                    character.idleTicks = packet.getInput().readByte();
                    // A byte that the wire layout places here is read and discarded to keep the
                    // stream aligned.
                    packet.getInput().readByte();
                    // Only category 2 carries the two strings for the npc name and chat.
                    if (category == 2) {
                        character.npcName = packet.getInput().readUTF();
                        character.npcChat = packet.getInput().readUTF();
                        new StringBuffer("NPC name ").append(character.npcName).append(" chat ").append(character.npcChat);
                    }
                    // The pose byte is optional and is read only while data remains. That keeps
                    // shorter packets valid.
                    if (packet.getInput().available() > 0) {
                        character.pose = packet.getInput().readByte();
                    }
                    // In path mode 3 the client answers with a short command carrying the id
                    // before running the spawn hook.
                    if (TileMap.pathMode == 3) {
                        MessageSender.getInstance().sendShortCmd(speciesId);
                        character.onSpawn();
                    }
                    // In team mode the slot numbers are rebuilt for all entities. The new
                    // character becomes the selected target only if auto select is on and nothing
                    // is selected yet.
                    if (GameScreen.teamMode == 1) {
                        assignSlotIndexes();
                        if (GameScreen.autoSelectTarget && GameScreen.selectedTarget == null) {
                            GameScreen.selectedTarget = character;
                        }
                    }
                }
                // setMode and handleCharUpdate run after all fields above are set, so both see the
                // final values.
                character.handled = true;
                character.setMode(playerStatus);
                character.handleCharUpdate();

                short bay1 = -1;
                short bay2 = -1;
                short bay3 = -1;
                short bay4 = -1;

                // Each bay read has its own try, so a packet that ends early leaves the missing
                // bays at -1. Once the stream is exhausted, every later read also fails, so all
                // remaining bays stay -1.
                try {
                    bay1 = packet.getInput().readShort();
                } catch (Exception ex) {
                }
                character.setBay1(bay1);

                try {
                    bay2 = packet.getInput().readShort();
                } catch (Exception ex) {
                }
                character.setBay2(bay2);

                try {
                    bay3 = packet.getInput().readShort();
                } catch (Exception ex) {
                }
                character.setBay3(bay3);

                try {
                    bay4 = packet.getInput().readShort();
                } catch (Exception ex) {
                }
                character.setBay4(bay4);

                new StringBuffer("char_info name = ").append(character.name).append(" bay : ").append(bay1).append(" ").append(bay2).append(" ").append(bay3).append(" ").append(bay4);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Numbers entities separately for side 1 and side 2 in list order, each side starting at 0.
     * Entities on other sides keep their old slotIndex. For example, sides 1,2,1,0 give slots
     * 0,0,1 and leave the last one unchanged. Every entry in the list is cast to Character.
     */
    private static void assignSlotIndexes() {
        byte s1Count = 0;
        byte s2Count = 0;
        for (int i = 0; i < GameScreen.entities.size(); i++) {
            Character entity;
            if ((entity = (Character) GameScreen.entities.get(i)).side == 1) {
                entity.slotIndex = s1Count++;
            } else if (entity.side == 2) {
                entity.slotIndex = s2Count++;
            }
        }
    }

    /**
     * Handles a character leaving, given by id, with an optional action type. It returns early
     * when only the id was sent, and it ignores the local player's own id. The leaving flag is set
     * before any other work, so repeated packets for the same character do nothing. While the game
     * is paused, the event is only marked done and no effect or movement is started.
     */
    public static void handleAttackAction(Packet packet) {
        try {
            Character character;
            short speciesId = packet.getInput().readShort();
            if (packet.getInput().available() == 0) {
                return;
            }
            byte actionType = packet.getInput().readByte();
            if (speciesId == GameScreen.session.speciesId) {
                return;
            }
            if ((character = Character.find(speciesId, (byte) 0)) != null && !character.leaving) {
                character.leaving = true;

                if (Game.paused) {
                    GameScreen.markEventDone(speciesId);
                    return;
                }

                // Action 0 and any unknown type spawn effect 80 at the character's mid height.
                switch (actionType) {
                    case 0:
                    default:
                        GameScreen.addEffectSimple((short) 80, 0, character.posX, character.posY - character.height / 2, (byte) character.facing, null);
                        break;
                    // Action 1 sets an 8-tick hide timer. It also adds effect 31 at the feet, but
                    // only when sound is enabled.
                    case 1:
                        character.hideTimer = 8;
                        if (GameScreen.soundEnabled) {
                            GameScreen.addEffectSimple((short) 31, 0, character.posX, character.posY, (byte) character.facing, null);
                            break;
                        }
                        break;
                    // Action 2 sends a character within 100 pixels of either map edge toward that
                    // edge with a 10-tick hide timer. For example, on an 800 pixel map, posX 750
                    // exceeds 700, so moveTarget becomes 800. Characters away from the edges get
                    // effect 80 instead.
                    case 2: {
                        if (character.posX < 100) {
                            character.hideTimer = 10;
                            character.moveTarget = 0;
                            break;
                        } else if (character.posX > Game.map.pixelWidth - 100) {
                            character.hideTimer = 10;
                            character.moveTarget = Game.map.pixelWidth;
                            break;
                        } else {
                            GameScreen.addEffectSimple((short) 80, 0, character.posX, character.posY - character.height / 2, (byte) character.facing, null);
                            break;
                        }
                    }
                    // Action 3 lets player types 2 and 3 simply hide for 80 ticks. The others look
                    // for their own Vehicle in the widget list and the region table row whose
                    // column 0 matches the current map region.
                    case 3: {
                        if (character.playerType == 2 || character.playerType == 3) {
                            character.hideTimer = 80;
                            return;
                        }

                        for (int i = 0; i < GameScreen.widgets.size(); i++) {
                            Character vehicle;
                            // Every widget is cast to Vehicle, and the first one with a matching
                            // id ends the search either way.
                            if ((vehicle = (Vehicle) GameScreen.widgets.get(i)).speciesId == character.speciesId) {
                                for (int j = 0; j < TileMap.regionTable.length; j++) {
                                    if (TileMap.regionTable[j][0] == Game.map.regionId) {
                                        character.hideTimer = 80;
                                        // Column 2 minus one is the byte argument, the vehicle's x
                                        // is the x argument, and column 4 is the third argument.
                                        // For example, a row of {5, 0, 3, 0, 240, 0} in region 5
                                        // calls startAttack(2, vehicleX, 240).
                                        character.startAttack((byte) (TileMap.regionTable[j][2] - 1), vehicle.posX, TileMap.regionTable[j][4]);
                                        return;
                                    }
                                }
                                // A matching vehicle with no region row leaves the loop and falls
                                // through to effect 80, as does a character that has no vehicle.
                                break;
                            }
                        }
                        GameScreen.addEffectSimple((short) 80, 0, character.posX, character.posY - character.height / 2, (byte) character.facing, null);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a subtype byte and loads the matching data table. Subtypes that are not listed are
     * ignored. Any exception escaping a case is swallowed with no output. Count fields are single
     * signed bytes, so a count above 127 reads as negative. The array allocation then throws, and
     * that exception is swallowed too.
     */
    public final void handleServerData(Packet packet) {
        try {
            int byteCount;
            switch (packet.getInput().readByte()) {
                case 2:
                    // Blob cases read the whole rest of the packet, parse it, and only then save
                    // the same bytes under a cache key. The cache is written only when the parse
                    // did not throw.
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);
                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
                        DataInputStream dis = new DataInputStream(bais);
                        Item.loadTable(dis, true);
                        Account.save(dataBytes, "dataAttri");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }

                case 3:
                    loadItemList(packet);
                    return;

                // A count byte followed by that many terrain bytes replaces the previous terrain
                // array.
                case 4:
                    TileMap.terrainData = new byte[byteCount = packet.getInput().readByte()];
                    for (int i = 0; i < byteCount; i++) {
                        TileMap.terrainData[i] = packet.getInput().readByte();
                    }

                    return;

                case 5:
                    loadCharPartData(packet);
                    return;

                case 6:
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);
                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
                        DataInputStream dis = new DataInputStream(bais);

                        TileMap.loadNames(dis, true);

                        Account.save(dataBytes, "dataNameMap");
                        return;
                    } catch (Exception e) {
                        // ignore
                    }
                    return;
                case 7:
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);
                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
                        DataInputStream dis = new DataInputStream(bais);
                        Npc.loadStrings(dis, true);
                        Account.save(dataBytes, "dataNamePotionquest");
                        return;
                    } catch (Exception e) {
                        // ignore
                    }
                    return;

                // Three shorts read in order: price step, max price and unit price.
                case 8:
                    ShopMenu.priceStep = packet.getInput().readShort();
                    ShopMenu.maxPrice = packet.getInput().readShort();
                    ShopMenu.unitPrice = packet.getInput().readShort();
                    return;
                case 9:
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);

                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
                        DataInputStream dis = new DataInputStream(bais);

                        TileMap.loadItemDefs(dis);

                        Account.save(dataBytes, "dataItemMap");
                        return;
                    } catch (Exception e) {
                        // ignore
                    }
                    return;
                case 10:
                    // Replaces the region id list with a count byte followed by that many shorts.
                    TileMap.regionIds = new short[byteCount = packet.getInput().readByte()];
                    for (int i = 0; i < byteCount; i++) {
                        TileMap.regionIds[i] = packet.getInput().readShort();
                    }

                    return;
                // Java evaluates constructor arguments left to right, so the argument order of
                // this Spell constructor is the wire order. Each spell is keyed by its item id,
                // and a repeated id overwrites the earlier entry.
                case 11:
                    byteCount = packet.getInput().readByte();
                    for (int i = 0; i < byteCount; i++) {
                        Item item = new Spell(packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte());
                        Item.itemsByKey.put(new StringBuffer().append(item.itemId).toString(), item);
                    }

                    MessageSender.pendingFlag = true;
                    return;
                case 12:
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);
                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);

                        DataInputStream dis = new DataInputStream(bais);
                        MapData.load(dis, true);

                        Account.save(dataBytes, "dataUpgradeSave");
                        return;
                    } catch (Exception e) {
                        // ignore
                    }
                    return;
                case 13:
                    // Each region row is exactly six shorts. handleAttackAction reads columns 0, 2
                    // and 4.
                    TileMap.regionTable = new short[byteCount = packet.getInput().readByte()][];
                    for (int i = 0; i < byteCount; i++) {
                        TileMap.regionTable[i] = new short[6];
                        for (int j = 0; j < TileMap.regionTable[i].length; j++) {
                            TileMap.regionTable[i][j] = packet.getInput().readShort();
                        }
                    }

                    return;
                case 15:
                    try {
                        byte[] dataBytes = new byte[packet.getInput().available()];
                        packet.getInput().read(dataBytes);

                        ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
                        DataInputStream dis = new DataInputStream(bais);
                        IconDefinition.readDefinitions(dis, true);

                        Account.save(dataBytes, "dataMon");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return;
                case 17:
                    // Stores the server clock minus the local start time. For example, a server
                    // value of 5000 with a startTime of 2000 gives an offset of 3000.
                    Game.timeOffset = packet.getInput().readLong() - Game.startTime;
                    return;
                case 18:
                    loadPotionData(packet, (byte) 8);
                    return;
                case 19:
                    // Two arrays in sequence, each made of a count byte followed by that many
                    // shorts: level bonuses first, then costs.
                    UpgradePanel2.levelBonus = new short[byteCount = packet.getInput().readByte()];
                    for (int i = 0; i < byteCount; i++) {
                        UpgradePanel2.levelBonus[i] = packet.getInput().readShort();
                    }

                    UpgradePanel2.costTable = new short[byteCount = packet.getInput().readByte()];
                    for (int i = 0; i < byteCount; i++) {
                        UpgradePanel2.costTable[i] = packet.getInput().readShort();
                    }
                    return;
                // A zero byte removes the panel offset and any other value sets it to 12. The
                // bottom layout is redone in both cases, and the top layout is redone afterwards.
                case 21:
                    if (packet.getInput().readByte() == 0) {
                        GameScreen.panelOffsetY = 0;
                        MapScreen.layoutBottom();
                    } else {
                        GameScreen.panelOffsetY = 12;
                        MapScreen.layoutBottom();
                    }

                    MapScreen.layoutTop();
                    return;
                // Value 1 turns music on, 0 turns sound off and 2 turns auto attack on. Any other
                // value changes nothing.
                case 22:
                    if ((byteCount = packet.getInput().readByte()) == 1) {
                        GameScreen.musicEnabled = true;
                        return;
                    } else if (byteCount == 0) {
                        GameScreen.soundEnabled = false;
                        return;
                    } else if (byteCount == 2) {
                        GameScreen.autoAttackEnabled = true;
                        return;
                    }
                    return;
                case 23:
                    loadCharPartData(packet);
                    return;
                case 25:
                    loadPotionData(packet, (byte) 4);
                    return;
                case 26:
                    MessageSender.cooldownFlag = true;

                    // Strings are keyed by their position, "0", "1" and so on. This loop does not
                    // remove keys beyond the new count.
                    byteCount = packet.getInput().readByte();
                    for (int i = 0; i < byteCount; i++) {
                        String s = packet.getInput().readUTF();
                        Item.stringTable.put(String.valueOf(i), s);
                    }

                    return;
                case 27:
                    if (packet.getInput().readByte() == 1) {
                        GameScreen.pendingRefresh = true;
                        return;
                    } else {
                        GameScreen.pendingRefresh = false;
                        return;
                    }
                // Subtypes 28 and 29 share this loader, just as 5 and 23 share loadCharPartData.
                case 28:
                    loadPotionDefaults(packet);
                    return;
                case 29:
                    loadPotionDefaults(packet);
                    return;
                case 30:
                    // Replaces the status effect name array with a count byte followed by that
                    // many UTF strings.
                    byteCount = packet.getInput().readByte();
                    GameTexts.statusEffectNames = new String[byteCount];
                    for (int k2 = 0; k2 < byteCount; k2++) {
                        GameTexts.statusEffectNames[k2] = packet.getInput().readUTF();
                    }

                    return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Parses the rest of the packet as a character part package and caches the bytes under
     * "dataCharPart". The cache is written only if parsing succeeded, and any failure is ignored.
     */
    private static void loadCharPartData(Packet packet) {
        try {
            byte[] dataBytes = new byte[packet.getInput().available()];
            packet.getInput().read(dataBytes);
            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
            DataInputStream dis = new DataInputStream(bais);

            CacheManager.readPackage(dis);

            Account.save(dataBytes, "dataCharPart");
            return;
        } catch (Exception e) {
        }
    }

    /**
     * Parses the remaining bytes as items of the given type. Type 4 is cached as "dataPotion" and
     * type 8 as "dataPotionClan". Other types are parsed but not cached. Subtype 18 passes 8 and
     * subtype 25 passes 4.
     */
    private static void loadPotionData(Packet packet, byte type) {
        try {
            byte[] dataBytes = new byte[packet.getInput().available()];
            packet.getInput().read(dataBytes);
            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
            DataInputStream dis = new DataInputStream(bais);

            Item2.loadItems(dis, true, type);
            if (type == 4) {
                Account.save(dataBytes, "dataPotion");
            }
            if (type != 8) {
                return;
            }

            Account.save(dataBytes, "dataPotionClan");
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Behaves like loadPotionData with type 4: the bytes are parsed as type 4 items and cached as
     * "dataPotion".
     */
    private static void loadPotionDefaults(Packet packet) {
        try {
            byte[] dataBytes = new byte[packet.getInput().available()];
            packet.getInput().read(dataBytes);

            ByteArrayInputStream bais = new ByteArrayInputStream(dataBytes);
            DataInputStream dis = new DataInputStream(bais);

            Item2.loadItems(dis, true, (byte) 4);

            Account.save(dataBytes, "dataPotion");
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Rebuilds the player's item list from a count byte and that many entries. Null entries are
     * skipped and get no index. Indexes are assigned before sorting, so they keep the arrival
     * order. After sorting, the client sends a 0,0 message and recomputes flagA before reloading
     * quick slots.
     */
    private static void loadItemList(Packet packet) {
        try {
            lastSelection = 0;
            Player.listA.clear();

            int count = packet.getInput().readByte();

            for (int i = 0; i < count; i++) {
                Item entry;
                if ((entry = readEntry(packet)) != null) {
                    entry.index = lastSelection;
                    Player.listA.add(entry);
                    lastSelection++;
                }
            }

            Player.listA = Item.sortItems(Player.listA);

            // The reply is sent after the list is sorted and before flagA and the quick slots are
            // updated.
            MessageSender.getInstance().sendByteByteString((byte) 0, (byte) 0, null);

            Player.flagA = false;
            // flagA becomes true as soon as one unslotted entry (slot -1) either has a kind other
            // than 3 or 6, or has kind 3 or 6 while availableCount is below statA. Every element
            // is cast to Item3.
            for (int i = 0; i < Player.listA.size(); i++) {
                Item3 entry;
                if ((entry = (Item3) Player.listA.get(i)).slot == -1 && (entry.kind19 != 3 && entry.kind19 != 6 || ItemMenu2.availableCount < Player.statA)) {
                    Player.flagA = true;
                    break;
                }
            }

            Player.loadQuickSlots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads one entry in wire order: eight constructor fields, nine stat fields, an effect list,
     * an optional pair of skipped shorts, and the group and subgroup bytes. If a read fails after
     * construction, the partly filled entry is still returned, and loadItemList adds it.
     */
    private static Item3 readEntry(Packet packet) {
        Item3 entry = null;

        try {
            // The constructor arguments are read left to right: three shorts, two bytes, a UTF
            // string and two shorts.
            entry = new Item3(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readShort());

            byte flags = packet.getInput().readByte();
            short field2 = packet.getInput().readShort();
            int field3 = packet.getInput().readInt();

            short field4 = packet.getInput().readShort();
            int field5 = packet.getInput().readInt();

            // This byte sits between the fifth and seventh stat fields in the layout and is
            // discarded.
            packet.getInput().readByte();
            String field7 = packet.getInput().readUTF();
            byte field8 = packet.getInput().readByte();
            short field9 = packet.getInput().readShort();
            byte field10 = packet.getInput().readByte();

            entry.setStats(flags, field2, field3, field4, field5, field7, field8, field9, field10);

            // The effect list is cleared first, so it holds only the pairs from this packet. Each
            // pair is a byte and a short.
            entry.effects.clear();

            byte effectCount = packet.getInput().readByte();
            for (int i = 0; i < effectCount; i++) {
                KeyBinding effect = new KeyBinding(packet.getInput().readByte(), packet.getInput().readShort());
                entry.effects.add(effect);
            }

            entry.extra = packet.getInput().readByte();

            // A positive extra byte means two more shorts follow. They are read only to keep the
            // stream aligned for the group byte.
            if (entry.extra > 0) {
                packet.getInput().readShort();
                packet.getInput().readShort();
            }

            entry.group = packet.getInput().readByte();

            entry.subgroup = packet.getInput().readByte();

        } catch (Exception e) {
            e.printStackTrace();
            return entry;
        }

        return entry;
    }
}
