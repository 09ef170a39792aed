/*
 * Decodes incoming server messages from a DataBuffer's data stream and applies them to client-wide
 * static state. The static handlers cover image downloads, character info and per-actor actions.
 * handlePacket reads one sub-type byte and routes the rest to table loaders, several of which copy
 * the remaining bytes, parse them and then persist the raw copy via ClientUtils.saveData under a
 * fixed key. Each handler reads fields strictly in stream order, so adding or removing a read
 * shifts every later field. Failures are caught inside each handler, so a bad message leaves in
 * place whatever state was already written before the failing read.
 */
package game16;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * handlePacket is the only instance method; the other handlers are static and share state only
 * through cachedX and the static fields of other classes.
 */
public final class PacketHandler extends Draw {
    /**
     * Running index given to each decoded entry as its power value; reset to zero at the start of
     * every loadQuestEntries call and incremented only for entries that decode to non-null.
     */
    private static short cachedX;

    /**
     * Reads a short image id and treats every remaining byte as encoded image data. It flushes
     * ImageLoader before decoding, then stores a new Sprite keyed by the id's offset within its
     * range. For example, id 4520 falls in the 4500 range and is stored in imageCache5 under key
     * 20. Any exception, including a decode failure, is printed and nothing is stored.
     */
    public static void dispatchMessage(DataBuffer buffer) {
        try {
            short imageId = buffer.getDataIn().readShort();
            // The array is sized to the bytes still available, so the image must be the last thing
            // in the message.
            byte[] imageData = new byte[buffer.getDataIn().available()];
            buffer.getDataIn().read(imageData);
            ImageLoader.flush();
            ScaledImage image = ScaledImage.fromBytes(imageData);
            // The id range selects the image cache the sprite is stored in.
            if (imageId >= 26000) {
                // Ids from 26000 up share imageCache13 with the 10000 range but are shifted to
                // keys 10000 and above. For example, 26005 becomes key 10005, which stays apart
                // from keys 0 to 9999 used by ids 10000 to 19999.
                ImageLoader.imageCache13.add(new StringBuffer().append(imageId - 26000 + 10000).toString(), new Sprite(image));
            } else if (imageId >= 25000) {
                ImageLoader.imageCache17.add(new StringBuffer().append(imageId - 25000).toString(), new Sprite(image));
            } else if (imageId >= 24000) {
                ImageLoader.imageCache16.add(new StringBuffer().append(imageId - 24000).toString(), new Sprite(image));
            } else if (imageId >= 23000) {
                ImageLoader.imageCache15.add(new StringBuffer().append(imageId - 23000).toString(), new Sprite(image));
            } else if (imageId >= 22000) {
                ImageLoader.imageCache10.add(new StringBuffer().append(imageId - 22000).toString(), new Sprite(image));
            } else if (imageId >= 21000) {
                // Unlike the other ranges, this one keeps the full id as its key, so these sprites
                // land in imageCache4 as keys 21000 and up, apart from the 4000 range's keys 0 to
                // 499.
                ImageLoader.imageCache4.add(String.valueOf(imageId), new Sprite(image));
            } else if (imageId >= 20000) {
                ImageLoader.imageCache14.add(new StringBuffer().append(imageId - 20000).toString(), new Sprite(image));
            } else if (imageId >= 10000) {
                ImageLoader.imageCache13.add(new StringBuffer().append(imageId - 10000).toString(), new Sprite(image));
            } else if (imageId >= 9000) {
                ImageLoader.imageCache12.add(new StringBuffer().append(imageId - 9000).toString(), new Sprite(image));
            } else if (imageId >= 8000) {
                ImageLoader.imageCache11.add(new StringBuffer().append(imageId - 8000).toString(), new Sprite(image));
            } else if (imageId >= 7000) {
                ImageLoader.imageCache9.add(new StringBuffer().append(imageId - 7000).toString(), new Sprite(image));
            } else if (imageId >= 6500) {
                ImageLoader.imageCache8.add(new StringBuffer().append(imageId - 6500).toString(), new Sprite(image));
            } else if (imageId >= 6000) {
                ImageLoader.imageCache7.add(new StringBuffer().append(imageId - 6000).toString(), new Sprite(image));
            } else if (imageId >= 5000) {
                ImageLoader.imageCache6.add(new StringBuffer().append(imageId - 5000).toString(), new Sprite(image));
            } else if (imageId >= 4500) {
                ImageLoader.imageCache5.add(new StringBuffer().append(imageId - 4500).toString(), new Sprite(image));
            } else if (imageId >= 4000) {
                ImageLoader.imageCache4.add(new StringBuffer().append(imageId - 4000).toString(), new Sprite(image));
            } else if (imageId >= 3000) {
                ImageLoader.imageCache2.add(new StringBuffer().append(imageId - 3000).toString(), new Sprite(image));
            } else if (imageId >= 2000) {
                ImageLoader.imageCache3.add(new StringBuffer().append(imageId - 2000).toString(), new Sprite(image));
            } else if (imageId >= 1000) {
                ImageLoader.imageCache1.add(new StringBuffer().append(imageId - 1000).toString(), new Sprite(image));
            } else {
                // Ids below 1000, including negative ids since readShort is signed, are stored
                // under the id itself.
                ImageLoader.imageCache0.add(String.valueOf(imageId), new Sprite(image));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a priority byte, a message id and the rest as image bytes. The image is decoded for
     * every priority, but only priority 7 stores it: it goes into imageCache13 under the unshifted
     * message id, the same key space that dispatchMessage's 10000 range uses.
     */
    public static void handleNotice(DataBuffer buffer) {
        try {
            byte priority = buffer.getDataIn().readByte();
            short messageId = buffer.getDataIn().readShort();
            byte[] messageData = new byte[buffer.getDataIn().available()];
            buffer.getDataIn().read(messageData);
            ImageLoader.flush();
            ScaledImage noticeImage = ScaledImage.fromBytes(messageData);
            byte currentPriority = priority;
            ScaledImage savedImage = noticeImage;
            if (currentPriority == 7) {
                ImageLoader.imageCache13.add(String.valueOf(messageId), new Sprite(savedImage));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Updates an existing character found by id and key byte; if none is found, the rest of the
     * message is ignored. Which fields follow depends on playerType. Types 2 and 3 carry a
     * movement block. Other types carry sub-state bytes, NPC texts when the key is 2, and an
     * optional extra byte. Four trailing shorts fill the bay slots.
     */
    public static void handleCharInfo(DataBuffer buffer) {
        try {
            short charId = buffer.getDataIn().readShort();
            byte charKey = buffer.getDataIn().readByte();
            Character2 character;
            if ((character = Character2.findCharacter((int) charId, charKey)) != null) {
                // playerType is held locally and assigned after the name is read; only its
                // position on the stream is fixed.
                byte playerType = buffer.getDataIn().readByte();
                character.appearance = buffer.getDataIn().readByte();
                character.style = buffer.getDataIn().readByte();
                byte bodyType = buffer.getDataIn().readByte();
                character.group = buffer.getDataIn().readByte();
                character.name = buffer.getDataIn().readUTF();
                character.playerType = playerType;
                character.level = buffer.getDataIn().readShort();
                character.maxHp = buffer.getDataIn().readInt();
                new StringBuffer(String.valueOf(GameScene2.playerState.name)).append("char info name=").append(character.name).append(" maxhp=").append(character.maxHp).append(" cat ").append(charKey).append(" typePlayer ").append(character.playerType);
                character.hp = buffer.getDataIn().readInt();
                character.mp = buffer.getDataIn().readShort();
                character.exp = buffer.getDataIn().readInt();
                character.rank = buffer.getDataIn().readByte();
                // Type 1 gets animType 4 here; types 2 and 3 have animType set again further down.
                if (character.playerType == 1) {
                    character.animType = 4;
                }
                // Zero or negative hp clears the target and marks the character dead; otherwise
                // state is reset to 0, and dead is left as it was.
                if (character.hp <= 0) {
                    character.setTarget((Character2) null);
                    character.dead = true;
                } else {
                    character.state = 0;
                }
                if (character.playerType == 2 || character.playerType == 3) {
                    // bodyType 3 becomes -1 for these types before it reaches setSlotType at the
                    // end.
                    if (bodyType == 3) {
                        bodyType = -1;
                    }
                    character.animType = 4;
                    if (character.playerType == 3) {
                        character.animType = 2;
                    }
                    // The movement block is read as x, direction, y and an animation byte, in that
                    // order; the animation byte replaces the appearance read earlier.
                    character.moveX = buffer.getDataIn().readShort();
                    byte direction = buffer.getDataIn().readByte();
                    short moveY = buffer.getDataIn().readShort();
                    byte animationId = buffer.getDataIn().readByte();
                    character.setHitbox(2, 2);
                    character.appearance = animationId;
                    character.moveY = moveY;
                    character.setMoveMode(direction);
                    // When pathMode is 4, a mount Character is built from the character's current
                    // id, position and facing, in both branches.
                    if (TileMap.pathMode == 4) {
                        character.mount = new Character(character.id, character.posX, character.posY, (byte) character.facing);
                        character.bodyType = 4;
                    }
                } else {
                    if (TileMap.pathMode == 4) {
                        character.mount = new Character(character.id, character.posX, character.posY, (byte) character.facing);
                        character.setHitbox(4, 3);
                        character.shadowSize = 100;
                        character.bodyType = 4;
                    } else {
                        character.mount = null;
                        character.setHitbox(7, 7);
                        character.shadowSize = 26;
                    }
                    // subState is followed by one byte that is read and discarded so later fields
                    // stay aligned.
                    character.subState = buffer.getDataIn().readByte();
                    buffer.getDataIn().readByte();
                    if (charKey == 2) {
                        character.npcName = buffer.getDataIn().readUTF();
                        character.chatText = buffer.getDataIn().readUTF();
                        new StringBuffer("NPC name ").append(character.npcName).append(" chat ").append(character.chatText);
                    }
                    // The extra byte is optional and read only if bytes remain; when NPC strings
                    // are present, it comes after them.
                    if (buffer.getDataIn().available() > 0) {
                        character.extraByte = buffer.getDataIn().readByte();
                    }
                    // In pathMode 3, a short command carrying the character id is sent before
                    // refreshLayout.
                    if (TileMap.pathMode == 3) {
                        PacketSender.getInstance().sendShortCmdAlt(charId);
                        character.refreshLayout();
                    }
                    // In viewMode 1, every actor's group slot is renumbered. The new character
                    // becomes spotActor only if viewChanged is set and no spotActor is chosen yet.
                    if (GameScene2.viewMode == 1) {
                        assignSlots();
                        if (GameScene2.viewChanged && GameScene2.spotActor == null) {
                            GameScene2.spotActor = character;
                        }
                    }
                }
                character.selectable = true;
                character.setSlotType(bodyType);
                character.refreshWearing();
                // Each bay short is read in its own try. A read failure, such as the message
                // ending early, sets that slot and the ones after it to -1 instead of abandoning
                // the handler.
                short baySlot1;
                try {
                    baySlot1 = buffer.getDataIn().readShort();
                } catch (Exception exception) {
                    baySlot1 = -1;
                }
                character.setBay1(baySlot1);
                short bayNpc;
                try {
                    bayNpc = buffer.getDataIn().readShort();
                } catch (Exception exception) {
                    bayNpc = -1;
                }
                character.setBay2(bayNpc);
                short bayMount;
                try {
                    bayMount = buffer.getDataIn().readShort();
                } catch (Exception exception) {
                    bayMount = -1;
                }
                character.setBay3(bayMount);
                short bayFollower;
                try {
                    bayFollower = buffer.getDataIn().readShort();
                } catch (Exception exception) {
                    bayFollower = -1;
                }
                character.setBay4(bayFollower);
                new StringBuffer("char_info name = ").append(character.name).append(" bay : ").append(baySlot1).append(" ").append(bayNpc).append(" ").append(bayMount).append(" ").append(bayFollower);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Gives group-1 and group-2 actors separate zero-based slot numbers in list order; actors in
     * other groups keep their slot. For groups 1, 2, 1, 0, 2 the slots become 0, 0, 1, unchanged,
     * 1.
     */
    private static void assignSlots() {
        byte counter1 = 0;
        byte counter2 = 0;
        for (int i = 0; i < GameScene2.actors.size(); i++) {
            Character2 actor;
            if ((actor = (Character2) GameScene2.actors.get(i)).group == 1) {
                actor.groupSlot = counter1;
                counter1++;
            } else if (actor.group == 2) {
                actor.groupSlot = counter2;
                counter2++;
            }
        }
    }

    /**
     * Plays the visual response to an action on another actor. The handled flag set below makes
     * later messages for the same actor return early while it stays true. The method also returns
     * without effect when no action byte follows the id, when the id is the player's own, or when
     * no actor with key 0 exists. In low-graphic mode, the actor is marked done in GameScene2 and
     * no effect is shown.
     */
    public static void handleAction(DataBuffer buffer) {
        try {
            short actorId = buffer.getDataIn().readShort();
            if (buffer.getDataIn().available() == 0) {
                return;
            }
            byte actionType = buffer.getDataIn().readByte();
            if (actorId == GameScene2.playerState.id) {
                return;
            }
            Character2 actor;
            if ((actor = Character2.findCharacter(actorId, (byte) 0)) == null || actor.handled) {
                return;
            }
            actor.handled = true;
            if (GameCanvas2.lowGraphic) {
                GameScene2.markPacketDone(actorId);
                return;
            }
            switch (actionType) {
                case 1:
                    // Action 1 sets effectTimer to 8 and adds effect 31 only when flagA is set.
                    actor.effectTimer = 8;
                    if (GameScene2.flagA) {
                        GameScene2.addEffectShort((short) 31, 0, actor.posX, actor.posY, (byte) actor.facing, null);
                        return;
                    }
                    return;
                case 2:
                    // Within 100 units of either map edge, no effect is drawn and the bar value is
                    // pinned to that edge: 0 on the left, mapWidth on the right. For example, with
                    // mapWidth 800, posX 750 gives barValue 800.
                    if (actor.posX < 100) {
                        actor.effectTimer = 10;
                        actor.barValue = 0;
                        return;
                    }
                    if (actor.posX > GameCanvas2.clockPanel.mapWidth - 100) {
                        actor.effectTimer = 10;
                        actor.barValue = GameCanvas2.clockPanel.mapWidth;
                        return;
                    }
                    // Effect 80 is placed half the actor's height above its position.
                    GameScene2.addEffectShort((short) 80, 0, actor.posX, actor.posY - actor.height / 2, (byte) actor.facing, null);
                    return;
                case 3:
                    // For types other than 2 and 3, the drawable with the actor's id is looked up.
                    // Then the first tileTable row whose column 0 equals the current map drives
                    // startMove, using column 2 minus 1 as direction, the drawable's x, and column
                    // 4.
                    if (actor.playerType != 2 && actor.playerType != 3) {
                        for (int i = 0; i < GameScene2.drawables.size(); i++) {
                            Character sprite;
                            if ((sprite = (Character) GameScene2.drawables.get(i)).id == actor.id) {
                                for (int j = 0; j < TileMap.tileTable.length; j++) {
                                    if (TileMap.tileTable[j][0] == GameCanvas2.clockPanel.currentMap) {
                                        actor.effectTimer = 80;
                                        actor.startMove((byte) (TileMap.tileTable[j][2] - 1), sprite.posX, TileMap.tileTable[j][4]);
                                        return;
                                    }
                                }
                                // If the drawable is found but no row matches, this leaves the
                                // search and falls through to effect 80; not finding the drawable
                                // at all ends the same way.
                                break;
                            }
                        }
                        GameScene2.addEffectShort((short) 80, 0, actor.posX, actor.posY - actor.height / 2, (byte) actor.facing, null);
                        return;
                    }
                    // Types 2 and 3 only set the timer.
                    actor.effectTimer = 80;
                    return;
                default:
                    GameScene2.addEffectShort((short) 80, 0, actor.posX, actor.posY - actor.height / 2, (byte) actor.facing, null);
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one sub-type byte and applies the matching table or setting; sub-types without a case
     * are ignored. Any exception not caught inside a case is swallowed silently, so a truncated
     * message leaves the case's earlier fields already applied.
     */
    public final void handlePacket(DataBuffer buffer) {
        try {
            switch (buffer.getDataIn().readByte()) {
                case 2:
                    try {
                        // Blob cases copy every remaining byte, parse them from a fresh stream and
                        // only then save the raw copy; if parsing throws, the save is skipped.
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        Item.loadTypes(new DataInputStream(bais), true);
                        ClientUtils.saveData(payload, "dataAttri");
                        break;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        break;
                    }
                case 3:
                    loadQuestEntries(buffer);
                    break;
                case 4:
                    // Count-prefixed arrays start with a signed byte count followed by that many
                    // elements, so at most 127 elements fit.
                    TileMap.levelBounds = new byte[buffer.getDataIn().readByte()];
                    for (int i = 0; i < TileMap.levelBounds.length; i++) {
                        TileMap.levelBounds[i] = buffer.getDataIn().readByte();
                    }
                    break;
                case 5:
                // Sub-types 5 and 23 are handled identically.
                case 23:
                    loadCharPart(buffer);
                    break;
                case 6:
                    try {
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        TileMap.loadNames(new DataInputStream(bais), true);
                        ClientUtils.saveData(payload, "dataNameMap");
                        break;
                    } catch (Exception exception) {
                        // Unlike cases 2 and 15, failures here are dropped without printing.
                        break;
                    }
                case 7:
                    try {
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        Npc.loadStrings(new DataInputStream(bais), true);
                        ClientUtils.saveData(payload, "dataNamePotionquest");
                        break;
                    } catch (Exception exception) {
                        break;
                    }
                case 8:
                    ShopPanel.priceMultiplier = buffer.getDataIn().readShort();
                    ShopPanel.maxPrice = buffer.getDataIn().readShort();
                    ShopPanel.unitPrice = buffer.getDataIn().readShort();
                    break;
                case 9:
                    try {
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        TileMap.loadItems(new DataInputStream(bais));
                        ClientUtils.saveData(payload, "dataItemMap");
                        break;
                    } catch (Exception exception) {
                        break;
                    }
                case 10:
                    TileMap.visibleIds = new short[buffer.getDataIn().readByte()];
                    for (int i = 0; i < TileMap.visibleIds.length; i++) {
                        TileMap.visibleIds[i] = buffer.getDataIn().readShort();
                    }
                    break;
                case 11:
                    // Each entry builds a Tool from seven fields read in argument order and caches
                    // it under its id as a string. PacketSender.flagA is set afterwards, even when
                    // the count is zero.
                    byte cards = buffer.getDataIn().readByte();
                    for (int i = 0; i < cards; i++) {
                        Item tool = new Tool(buffer.getDataIn().readByte(), buffer.getDataIn().readUTF(), buffer.getDataIn().readByte(), buffer.getDataIn().readByte(), buffer.getDataIn().readInt(), buffer.getDataIn().readShort(), buffer.getDataIn().readByte());
                        Item.spriteCache.put(new StringBuffer().append(tool.id).toString(), tool);
                    }
                    PacketSender.flagA = true;
                    break;
                case 12:
                    try {
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        SaveData.load(new DataInputStream(bais), true);
                        ClientUtils.saveData(payload, "dataUpgradeSave");
                        break;
                    } catch (Exception exception) {
                        break;
                    }
                case 13:
                    // Every tileTable row is exactly six shorts; handleAction reads columns 0, 2
                    // and 4.
                    TileMap.tileTable = new short[buffer.getDataIn().readByte()][];
                    for (int i = 0; i < TileMap.tileTable.length; i++) {
                        TileMap.tileTable[i] = new short[6];
                        for (int j = 0; j < TileMap.tileTable[i].length; j++) {
                            TileMap.tileTable[i][j] = buffer.getDataIn().readShort();
                        }
                    }
                    break;
                case 15:
                    try {
                        byte[] payload = new byte[buffer.getDataIn().available()];
                        buffer.getDataIn().read(payload);
                        ByteArrayInputStream bais = new ByteArrayInputStream(payload);
                        ItemDefinition.loadItems(new DataInputStream(bais), true);
                        ClientUtils.saveData(payload, "dataMon");
                        break;
                    } catch (Exception exception) {
                        exception.printStackTrace();
                        break;
                    }
                case 17:
                    // Stores the offset between the received long and lastTimeMillis; for example,
                    // 5000 received against 4200 gives 800.
                    GameCanvas2.lastTimeCheck = buffer.getDataIn().readLong() - GameCanvas2.lastTimeMillis;
                    break;
                case 18:
                    // Type 8 is saved as dataPotionClan, while case 25 passes type 4.
                    loadPotionsByType(buffer, (byte) 8);
                    break;
                case 19:
                    // Two count-prefixed short arrays follow back to back, values before costs.
                    BuildingPanel2.upgradeValues = new short[buffer.getDataIn().readByte()];
                    for (int i = 0; i < BuildingPanel2.upgradeValues.length; i++) {
                        BuildingPanel2.upgradeValues[i] = buffer.getDataIn().readShort();
                    }
                    BuildingPanel2.upgradeCosts = new short[buffer.getDataIn().readByte()];
                    for (int i = 0; i < BuildingPanel2.upgradeCosts.length; i++) {
                        BuildingPanel2.upgradeCosts[i] = buffer.getDataIn().readShort();
                    }
                    break;
                case 21:
                    // A 0 byte sets hudOffset to 0 and any other value sets it to 12; in both
                    // branches the layout offsets are refreshed before the info layout.
                    if (buffer.getDataIn().readByte() == 0) {
                        GameScene2.hudOffset = 0;
                        GameScreen2.updateLayoutOffsets();
                    } else {
                        GameScene2.hudOffset = 12;
                        GameScreen2.updateLayoutOffsets();
                    }
                    GameScreen2.updateInfoLayout();
                    break;
                case 22:
                    // Value 0 clears flagA, 1 sets flagB and 2 sets flagD; other values change
                    // nothing, and none of them undo the others.
                    switch (buffer.getDataIn().readByte()) {
                        case 0:
                            GameScene2.flagA = false;
                            break;
                        case 1:
                            GameScene2.flagB = true;
                            break;
                        case 2:
                            GameScene2.flagD = true;
                            break;
                    }
                    break;
                case 25:
                    loadPotionsByType(buffer, (byte) 4);
                    break;
                case 26:
                    PacketSender.flagB = true;
                    // flagB is set before any name is read, so it stays set even if reading fails.
                    // Names are keyed by their zero-based position, so a later list overwrites
                    // keys with the same index.
                    byte size = buffer.getDataIn().readByte();
                    for (int i = 0; i < size; i++) {
                        String name = buffer.getDataIn().readUTF();
                        Item.nameCache.put(String.valueOf(i), name);
                    }
                    break;
                case 27:
                    // Only the value 1 sets flagO; any other byte clears it.
                    if (buffer.getDataIn().readByte() == 1) {
                        GameScene2.flagO = true;
                        break;
                    } else {
                        GameScene2.flagO = false;
                        break;
                    }
                case 28:
                // Behaves the same as loadPotionsByType with type 4.
                case 29:
                    loadPotions(buffer);
                    break;
                case 30:
                    UiText.statusEffectNames = new String[buffer.getDataIn().readByte()];
                    for (int i = 0; i < UiText.statusEffectNames.length; i++) {
                        UiText.statusEffectNames[i] = buffer.getDataIn().readUTF();
                    }
                    break;
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Parses the remaining bytes as version data and saves them as dataCharPart; errors are
     * ignored silently.
     */
    private static void loadCharPart(DataBuffer buffer) {
        try {
            byte[] payload = new byte[buffer.getDataIn().available()];
            buffer.getDataIn().read(payload);
            ByteArrayInputStream bais = new ByteArrayInputStream(payload);
            VersionData.readVersionData(new DataInputStream(bais));
            ClientUtils.saveData(payload, "dataCharPart");
        } catch (Exception exception) {
        }
    }

    /**
     * Every type is parsed, but only types 4 and 8 persist the raw bytes, as dataPotion and
     * dataPotionClan; other types are kept in memory only.
     */
    private static void loadPotionsByType(DataBuffer buffer, byte type) {
        try {
            byte[] payload = new byte[buffer.getDataIn().available()];
            buffer.getDataIn().read(payload);
            ByteArrayInputStream bais = new ByteArrayInputStream(payload);
            ItemTemplate.loadList(new DataInputStream(bais), true, type);
            if (type == 4) {
                ClientUtils.saveData(payload, "dataPotion");
            }
            if (type != 8) {
                return;
            }
            ClientUtils.saveData(payload, "dataPotionClan");
        } catch (Exception exception) {
        }
    }

    private static void loadPotions(DataBuffer buffer) {
        try {
            byte[] payload = new byte[buffer.getDataIn().available()];
            buffer.getDataIn().read(payload);
            ByteArrayInputStream bais = new ByteArrayInputStream(payload);
            ItemTemplate.loadList(new DataInputStream(bais), true, (byte) 4);
            ClientUtils.saveData(payload, "dataPotion");
        } catch (Exception exception) {
        }
    }

    /**
     * Rebuilds Player2.spellBook from scratch from a signed entry count followed by that many
     * entries. Decoded entries get power 0, 1, 2 and so on before sorting, so power records the
     * arrival order. After sorting, a request with two zero bytes and a null string is sent, then
     * hasLoot is recomputed and quick slots are refreshed.
     */
    private static void loadQuestEntries(DataBuffer buffer) {
        try {
            cachedX = 0;
            Player2.spellBook.clear();
            byte entryCount = buffer.getDataIn().readByte();
            for (int i = 0; i < entryCount; i++) {
                Item entry;
                // A null entry is skipped and takes no power number; with entries A, null, B, A
                // gets 0 and B gets 1.
                if ((entry = readQuestEntry(buffer)) != null) {
                    entry.power = cachedX;
                    Player2.spellBook.add(entry);
                    cachedX++;
                }
            }
            Player2.spellBook = Item.sortItems(Player2.spellBook);
            PacketSender.getInstance().sendByteByteString((byte) 0, (byte) 0, null);
            Player2.hasLoot = false;
            for (int i = 0; i < Player2.spellBook.size(); i++) {
                Equipment equipment;
                // hasLoot turns true at the first entry whose speed is -1 and whose type is
                // neither 3 nor 6. An entry of type 3 or 6 with speed -1 also counts, but only
                // when AvailableCount.value is below Player2.stance.
                if ((equipment = (Equipment) Player2.spellBook.get(i)).speed == -1 && (equipment.type != 3 && equipment.type != 6 || AvailableCount.value < Player2.stance)) {
                    Player2.hasLoot = true;
                    break;
                }
            }
            Player2.refreshQuickSlots();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one entry in strict field order: eight constructor fields, five stats, a discarded
     * byte, four more stats, an effect list, then uses and the range bytes. If a read fails after
     * construction, the partly filled entry is still returned; null comes back only when the
     * constructor's reads fail.
     */
    private static Equipment readQuestEntry(DataBuffer buffer) {
        Equipment entry = null;

        try {
            entry = new Equipment(buffer.getDataIn().readShort(), buffer.getDataIn().readShort(), buffer.getDataIn().readShort(), buffer.getDataIn().readByte(), buffer.getDataIn().readByte(), buffer.getDataIn().readUTF(), buffer.getDataIn().readShort(), buffer.getDataIn().readShort());
            byte statByte = buffer.getDataIn().readByte();
            short statShort = buffer.getDataIn().readShort();
            int statInt = buffer.getDataIn().readInt();
            short statShort2 = buffer.getDataIn().readShort();
            int statInt2 = buffer.getDataIn().readInt();
            // This byte is read and discarded.
            buffer.getDataIn().readByte();
            // setStats receives the five values read above plus a string, byte, short and byte
            // read here in argument order.
            entry.setStats(statByte, statShort, statInt, statShort2, statInt2, buffer.getDataIn().readUTF(), buffer.getDataIn().readByte(), buffer.getDataIn().readShort(), buffer.getDataIn().readByte());
            entry.effects.clear();
            // Effects are cleared first so the list holds only this message's pairs, each a byte
            // and a short.
            byte effectCount = buffer.getDataIn().readByte();

            for (int i = 0; i < effectCount; ++i) {
                MenuEntry effect = new MenuEntry(buffer.getDataIn().readByte(), buffer.getDataIn().readShort());
                entry.effects.add(effect);
            }

            entry.uses = buffer.getDataIn().readByte();
            // The two skipped shorts are present only when uses is positive, so whether they are
            // read depends on that byte.
            if (entry.uses > 0) {
                // Two shorts follow that are read and discarded.
                buffer.getDataIn().readShort();
                buffer.getDataIn().readShort();
            }

            // rangeMin and rangeMax close the entry, so the next entry starts right after them.
            entry.rangeMin = buffer.getDataIn().readByte();
            entry.rangeMax = buffer.getDataIn().readByte();
            return entry;
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return entry;
    }
}
