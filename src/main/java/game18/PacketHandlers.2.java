/*
 * Turns incoming server packets into client state: sprite images go into SpriteCache buckets,
 * actor details go onto Actor objects found by id and category, and action packets trigger effects
 * or map transitions. A second family of packets is routed by a leading type byte and fills lookup
 * tables and flags. Many of these parse the raw bytes and then persist them with
 * Credentials.saveData under a fixed name. Every handler reads from packet.getDataInput() strictly
 * in wire order, so the order of reads is the packet format. Each handler catches its own
 * exceptions, so a malformed packet leaves whatever state was applied before the failing read.
 */
package game18;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class PacketHandlers extends PanelRenderer {

    /**
     * Running index given to each item that handleItemList keeps. It is reset to 0 at the start of
     * every list and counts only non-null items, so indices stay dense.
     */
    private static short nextIndex;

    /**
     * Reads a signed short sprite id and treats all remaining bytes as encoded image data. It
     * decodes them into a ScalableImage and stores a SpriteFrame in the bucket whose range holds
     * the id, keyed by the id minus the bucket base as a decimal string. For example, id 4523
     * matches the 4500 branch and is stored in sprites4500 under "23".
     */
    public static void handleSpawn(Packet packet) {
        short spriteId = 0;
        byte[] data = null;
        try {
            spriteId = packet.getDataInput().readShort();
            // The buffer is sized by available(), so the image must fill the rest of the packet.
            data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            // This runs on every spawn packet before decoding, so it still happens when decoding
            // then fails.
            SpriteCache.reset();
            ScalableImage image = ScalableImage.fromBytes(data);
            // The thresholds are tested from highest to lowest, so each id lands in the first
            // bucket whose base it reaches; reordering the branches would misfile ids. Ids of
            // 26000 and above share sprites10000 but are shifted to keys from "10000" up (26005
            // becomes "10005"). That keeps them apart from the "0" to "9999" keys written by the
            // 10000 branch.
            if (spriteId >= 26000) {
                SpriteCache.sprites10000.put(new StringBuffer().append(spriteId - 26000 + 10000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 25000) {
                SpriteCache.sprites25000.put(new StringBuffer().append(spriteId - 25000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 24000) {
                SpriteCache.sprites24000.put(new StringBuffer().append(spriteId - 24000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 23000) {
                SpriteCache.sprites23000.put(new StringBuffer().append(spriteId - 23000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 22000) {
                SpriteCache.sprites22000.put(new StringBuffer().append(spriteId - 22000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 21000) {
                // The 21000 to 21999 range is keyed by the full id (21050 stays "21050"), so it
                // cannot collide with the "0" to "499" keys of the 4000 branch in the same map.
                SpriteCache.sprites4000.put(String.valueOf(spriteId), new SpriteFrame(image));
                return;
            } else if (spriteId >= 20000) {
                SpriteCache.sprites20000.put(new StringBuffer().append(spriteId - 20000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 10000) {
                SpriteCache.sprites10000.put(new StringBuffer().append(spriteId - 10000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 9000) {
                SpriteCache.sprites9000.put(new StringBuffer().append(spriteId - 9000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 8000) {
                SpriteCache.sprites8000.put(new StringBuffer().append(spriteId - 8000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 7000) {
                SpriteCache.sprites7000.put(new StringBuffer().append(spriteId - 7000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 6500) {
                SpriteCache.sprites6500.put(new StringBuffer().append(spriteId - 6500).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 6000) {
                SpriteCache.sprites6000.put(new StringBuffer().append(spriteId - 6000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 5000) {
                SpriteCache.sprites5000.put(new StringBuffer().append(spriteId - 5000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 4500) {
                SpriteCache.sprites4500.put(new StringBuffer().append(spriteId - 4500).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 4000) {
                SpriteCache.sprites4000.put(new StringBuffer().append(spriteId - 4000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 3000) {
                SpriteCache.sprites3000.put(new StringBuffer().append(spriteId - 3000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 2000) {
                SpriteCache.sprites2000.put(new StringBuffer().append(spriteId - 2000).toString(), new SpriteFrame(image));
                return;
            } else if (spriteId >= 1000) {
                SpriteCache.sprites1000.put(new StringBuffer().append(spriteId - 1000).toString(), new SpriteFrame(image));
                return;
            } else {
                // Ids below 1000 are stored unshifted. Because readShort is signed, wire values
                // above 32767 arrive negative and also land here, keyed for example as "-5".
                SpriteCache.sprites0.put(String.valueOf(spriteId), new SpriteFrame(image));
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a subtype byte, a short id and the remaining bytes as an image. Every subtype is
     * decoded and triggers SpriteCache.reset, but only subtype 7 is stored.
     */
    public static void handleMapObject(Packet packet) {
        byte subType = 0;
        byte[] imageData = null;
        short id = 0;
        try {
            subType = packet.getDataInput().readByte();
            id = packet.getDataInput().readShort();
            imageData = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(imageData);
            SpriteCache.reset();
            byte type = subType;
            ScalableImage image = ScalableImage.fromBytes(imageData);
            // The key is the unshifted id, so id 12 here uses the same key "12" in sprites10000
            // that handleSpawn gives sprite 10012.
            if (type == 7) {
                SpriteCache.sprites10000.put(String.valueOf(id), new SpriteFrame(image));
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Applies a character-info packet to an existing actor. The header fields are fixed, then the
     * layout splits on playerType: types 2 and 3 carry animation and position fields, while other
     * types carry race, optional NPC strings and an optional byte. Up to four equipment shorts
     * follow for every type. The header category is read only to look the actor up; the actor's
     * own category comes from a later byte.
     */
    public static void handleCharInfo(Packet packet) {
        short actorId = 0;
        byte category = 0;
        Actor actor = null;
        byte pose = 0;
        byte flags = 0;
        byte facing = 0;
        byte direction = 0;
        short offset = 0;
        short shield = 0;
        short boots = 0;
        short cape = 0;
        short hat = 0;
        try {
            actorId = packet.getDataInput().readShort();
            category = packet.getDataInput().readByte();
            // When no actor matches the id and category, the rest of the packet is ignored and
            // nothing is changed.
            if ((actor = Actor.findActorAt(actorId, (byte) category)) != null) {
                pose = packet.getDataInput().readByte();
                // The wire order is appearance2 then appearance1. For types 2 and 3, appearance2
                // is overwritten below by the facing byte.
                actor.appearance2 = packet.getDataInput().readByte();
                actor.appearance1 = packet.getDataInput().readByte();
                flags = packet.getDataInput().readByte();
                actor.category = packet.getDataInput().readByte();
                actor.name = packet.getDataInput().readUTF();
                // playerType comes from the first byte after the lookup fields, which was held in
                // pose until now.
                actor.playerType = pose;
                actor.level = packet.getDataInput().readShort();
                actor.maxHp = packet.getDataInput().readInt();
                new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append("char info name=").append(actor.name).append(" maxhp=").append(actor.maxHp).append(" cat ").append(category).append(" typePlayer ").append(actor.playerType);
                actor.hp = packet.getDataInput().readInt();
                actor.extraStat = packet.getDataInput().readShort();
                actor.extraValue = packet.getDataInput().readInt();
                actor.rank = packet.getDataInput().readByte();
                // Type 1 gets animState 4 here. Types 2 and 3 set their own animState in the
                // branch below.
                if (actor.playerType == 1) {
                    actor.animState = 4;
                }
                // An hp of zero or less starts the dying sequence and marks the actor dead;
                // otherwise the actor's state is reset to 0.
                if (actor.hp <= 0) {
                    actor.startDying(null);
                    actor.dead = true;
                } else {
                    actor.state = 0;
                }
                if (actor.playerType == 2 || actor.playerType == 3) {
                    // For these types, a flag of 3 becomes -1 before it reaches onCommand at the
                    // end, so onCommand(-1) is called instead of onCommand(3).
                    if (flags == 3) {
                        flags = -1;
                    }
                    actor.animState = 4;
                    if (actor.playerType == 3) {
                        actor.animState = 2;
                    }
                    // The wire order for types 2 and 3 is: short animIndex, byte direction, short
                    // offset, byte facing.
                    actor.animIndex = packet.getDataInput().readShort();
                    direction = packet.getDataInput().readByte();
                    offset = packet.getDataInput().readShort();
                    facing = packet.getDataInput().readByte();
                    actor.setPose(2, 2);
                    actor.appearance2 = facing;
                    actor.frameOffset = offset;
                    actor.onByte(direction);
                    // In path mode 4, a PlayerSprite mount is created at the actor's current
                    // position and facing. In any other mode this branch leaves the existing mount
                    // as it is, unlike the branch below.
                    if (TileMap.pathMode == 4) {
                        actor.mount = new PlayerSprite(actor.id, actor.x, actor.y, (byte) actor.facing);
                        actor.verticalAccel = 4;
                    }
                } else {
                    // For other player types, path mode 4 gives a mount, pose (4,3) and a health
                    // bar width of 100. Any other mode clears the mount and uses pose (7,7) with a
                    // width of 26.
                    if (TileMap.pathMode == 4) {
                        actor.mount = new PlayerSprite(actor.id, actor.x, actor.y, (byte) actor.facing);
                        actor.setPose(4, 3);
                        actor.healthBarWidth = 100;
                        actor.verticalAccel = 4;
                    } else {
                        actor.mount = null;
                        actor.setPose(7, 7);
                        actor.healthBarWidth = 26;
                    }
                    actor.race = packet.getDataInput().readByte();
                    // This byte is read and ignored so that the reads after it stay aligned.
                    packet.getDataInput().readByte();
                    // This tests the category from the packet header, not actor.category. Two UTF
                    // strings follow only for category 2.
                    if (category == 2) {
                        actor.npcName = packet.getDataInput().readUTF();
                        actor.chatText = packet.getDataInput().readUTF();
                        new StringBuffer("NPC name ").append(actor.npcName).append(" chat ").append(actor.chatText);
                    }
                    // extraByte is read whenever any bytes remain. A packet carrying equipment
                    // shorts must therefore include this byte first.
                    if (packet.getDataInput().available() > 0) {
                        actor.extraByte = packet.getDataInput().readByte();
                    }
                    // In path mode 3, the actor id is sent back to the server and the actor's
                    // random offsets are initialised.
                    if (TileMap.pathMode == 3) {
                        OutgoingPackets.getInstance().sendShortOnly(actorId);
                        actor.initRandomOffsets();
                    }
                    // In view mode 1, slots are renumbered across all entities. This actor becomes
                    // the pointer target only when the mode-changed flag is set and no pointer
                    // entity exists yet.
                    if (GameScene.viewMode == 1) {
                        assignSlots();
                        if (GameScene.viewModeChanged && GameScene.pointerEntity == null) {
                            GameScene.pointerEntity = actor;
                        }
                    }
                }
                // The steps from here on apply to every player type.
                actor.canBeSeen = true;
                actor.onCommand(flags);
                actor.computeNameWidth();
                // Each equipment short is optional. If the packet ends early, the failing read
                // gives -1, and every later slot also gets -1 because its read fails too; for
                // example, a packet holding only shield and boots sets cape and hat to -1.
                try {
                    shield = packet.getDataInput().readShort();
                } catch (Exception e) {
                    shield = -1;
                }
                actor.setShield(shield);
                try {
                    boots = packet.getDataInput().readShort();
                } catch (Exception e) {
                    boots = -1;
                }
                actor.setBoots(boots);
                try {
                    cape = packet.getDataInput().readShort();
                } catch (Exception e) {
                    cape = -1;
                }
                actor.setCape(cape);
                try {
                    hat = packet.getDataInput().readShort();
                } catch (Exception e) {
                    hat = -1;
                }
                actor.setHat(hat);
                new StringBuffer("char_info name = ").append(actor.name).append(" bay : ").append(shield).append(" ").append(boots).append(" ").append(cape).append(" ").append(hat);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Numbers category 1 and category 2 entities separately, from 0, in list order; entities of
     * other categories keep their old slotIndex. For categories [1,2,1,3,2] the slots become
     * 0,0,1,(unchanged),1. The counters are bytes, so they wrap to negative after 127.
     */
    private static void assignSlots() {
        byte playerSlot = 0;
        byte mobSlot = 0;
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor entity = (Actor) GameScene.entities.get(i);
            if (entity.category == 1) {
                entity.slotIndex = playerSlot++;
            } else if (entity.category == 2) {
                entity.slotIndex = mobSlot++;
            }
        }
    }

    /**
     * Plays a visible action for another entity. A packet holding only the id is ignored, and so
     * are the local player's own actions. The lookup always uses category 0. An entity already
     * marked offScreen is skipped; otherwise it is marked, so further actions for it are ignored
     * while the flag stays set.
     */
    public static void handleCharAction(Packet packet) {
        short entityId = 0;
        byte actionType = 0;
        try {
            entityId = packet.getDataInput().readShort();
            if (packet.getDataInput().available() == 0) {
                return;
            }
            actionType = packet.getDataInput().readByte();
            if (entityId == GameScene.localPlayer.id) {
                return;
            }
            Actor entity = Actor.findActorAt(entityId, (byte) 0);
            if (entity != null && !entity.offScreen) {
                entity.offScreen = true;
                // With low graphics, no effect is drawn; the action is only reported as done
                // through markActionDone.
                if (MainCanvas.lowGraphic) {
                    GameScene.markActionDone(entityId);
                    return;
                }
                switch (actionType) {
                    // Action 1 always sets the speech timer, but effect 31 appears only when
                    // effects are enabled; otherwise the switch ends with nothing more.
                    case 1:
                        entity.speechTicks = 8;
                        if (GameScene.effectsEnabled) {
                            GameScene.createEffect((short) 31, 0, entity.x, entity.y, (byte) entity.facing, null);
                            return;
                        }
                        break;
                    case 2:
                        // Action 2 within 100 pixels of either map edge sends the entity toward
                        // that edge instead of drawing an effect. With pixelWidth 1000, x 950
                        // gives targetX 1000, and x 40 gives targetX 0.
                        if (entity.x < 100) {
                            entity.speechTicks = 10;
                            entity.targetX = 0;
                            return;
                        } else if (entity.x > MainCanvas.tileMap.pixelWidth - 100) {
                            entity.speechTicks = 10;
                            entity.targetX = MainCanvas.tileMap.pixelWidth;
                            return;
                        } else {
                            GameScene.createEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.facing, null);
                            return;
                        }
                    case 3:
                        // Action 3 on types 2 and 3 only sets the speech timer. For other types,
                        // the matching PlayerSprite supplies the x position, and the tileIdGrid
                        // row whose column 0 equals the current map id supplies the destination
                        // (column 2 minus 1) and the y position (column 4).
                        if (entity.playerType == 2 || entity.playerType == 3) {
                            entity.speechTicks = 80;
                            return;
                        }
                        for (int q = 0; q < GameScene.uiElements.size(); q++) {
                            // Every entry scanned before the match must be a PlayerSprite, or the
                            // cast throws and the outer catch prints it.
                            Actor otherEntity = (PlayerSprite) GameScene.uiElements.get(q);
                            if (otherEntity.id == entity.id) {
                                for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
                                    if (TileMap.tileIdGrid[i][0] == MainCanvas.tileMap.currentId) {
                                        entity.speechTicks = 80;
                                        entity.startMapTransition((byte) (TileMap.tileIdGrid[i][2] - 1), otherEntity.x, TileMap.tileIdGrid[i][4]);
                                        return;
                                    }
                                }
                                // This break leaves only the uiElements loop. Control then falls
                                // through to the default effect.
                                break;
                            }
                        }
                        // no matching exit found: fall through to the default effect
                    default:
                        GameScene.createEffect((short) 80, 0, entity.x, entity.y - entity.height / 2, (byte) entity.facing, null);
                        break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * The first byte selects the payload. Blob types copy all remaining bytes, parse them from an
     * in-memory stream and then save the exact raw bytes under a fixed name; since saving comes
     * after parsing, a parse failure skips the save. Count-prefixed types read a signed byte
     * count, so a count above 127 on the wire becomes negative, array creation throws, and the
     * outer catch drops the packet silently. Unknown types are ignored.
     */
    public final void handleDataPacket(Packet serverPacket) {
        byte dataType = 0;
        byte[] totalBytes = null;
        ByteArrayInputStream byteArrayInputStream = null;
        try {
            dataType = serverPacket.getDataInput().readByte();
            switch (dataType) {
                case 2:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        Item.loadTypes(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataAttri");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 3:
                    handleItemList(serverPacket);
                    return;
                case 4:
                    // Replaces the whole array, even when the new count is zero.
                    TileMap.levelBounds = new byte[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < TileMap.levelBounds.length; i++) {
                        TileMap.levelBounds[i] = serverPacket.getDataInput().readByte();
                    }
                    return;
                case 5:
                    loadCharPartData(serverPacket);
                    return;
                case 6:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        TileMap.loadNames(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataNameMap");
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 7:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        Location.loadStringTable(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataNamePotionquest");
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 8:
                    // Three shorts in this order: unit cost, maximum cost, multiplier.
                    ShopPanel2.unitCost = serverPacket.getDataInput().readShort();
                    ShopPanel2.maxCost = serverPacket.getDataInput().readShort();
                    ShopPanel2.costMultiplier = serverPacket.getDataInput().readShort();
                    return;
                case 9:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        TileMap.loadItemDefs(new DataInputStream(byteArrayInputStream));
                        Credentials.saveData(totalBytes, "dataItemMap");
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 10:
                    TileMap.blockedIds = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < TileMap.blockedIds.length; i++) {
                        TileMap.blockedIds[i] = serverPacket.getDataInput().readShort();
                    }
                    return;
                case 11:
                    byte itemCount = serverPacket.getDataInput().readByte();
                    for (int k = 0; k < itemCount; k++) {
                        // Java evaluates arguments left to right, so the wire order is byte, UTF,
                        // byte, byte, int, short, byte.
                        Item mount2 = new Mount2(serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readUTF(), serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readByte(), serverPacket.getDataInput().readInt(), serverPacket.getDataInput().readShort(), serverPacket.getDataInput().readByte());
                        // The key is the code as a decimal string, so an entry with a repeated
                        // code replaces the earlier one.
                        Item.cache2.put(new StringBuffer().append(mount2.code).toString(), mount2);
                    }
                    // busy is set only after every entry has been read; a failure part way through
                    // leaves it unchanged.
                    OutgoingPackets.busy = true;
                    return;
                case 12:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        AnimationData.load(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataUpgradeSave");
                        return;
                    } catch (Exception e) {
                        return;
                    }
                case 13:
                    // Each row is exactly six shorts. handleCharAction reads columns 0, 2 and 4 of
                    // these rows to find map exits.
                    TileMap.tileIdGrid = new short[serverPacket.getDataInput().readByte()][];
                    for (int i = 0; i < TileMap.tileIdGrid.length; i++) {
                        TileMap.tileIdGrid[i] = new short[6];
                        for (int c = 0; c < TileMap.tileIdGrid[i].length; c++) {
                            TileMap.tileIdGrid[i][c] = serverPacket.getDataInput().readShort();
                        }
                    }
                    return;
                case 15:
                    try {
                        totalBytes = new byte[serverPacket.getDataInput().available()];
                        serverPacket.getDataInput().read(totalBytes);
                        byteArrayInputStream = new ByteArrayInputStream(totalBytes);
                        ItemDefinition.readDefinitions(new DataInputStream(byteArrayInputStream), true);
                        Credentials.saveData(totalBytes, "dataMon");
                        return;
                    } catch (Exception e) {
                        e.printStackTrace();
                        return;
                    }
                case 17:
                    // Stores the gap between server time and the last local tick; for example, a
                    // server time of 5000 with lastTickMillis 4200 gives an offset of 800.
                    MainCanvas.timeOffset = (serverPacket.getDataInput().readLong() - MainCanvas.lastTickMillis);
                    return;
                case 18:
                    // Type 18 loads a table of size 8, saved as "dataPotionClan"; type 25 loads
                    // size 4, saved as "dataPotion".
                    loadPotionTable(serverPacket, (byte) 8);
                    return;
                case 19:
                    // Two count-prefixed lists are sent back to back, costs first and then
                    // bonuses.
                    CraftPanel.costs = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < CraftPanel.costs.length; i++) {
                        CraftPanel.costs[i] = serverPacket.getDataInput().readShort();
                    }
                    CraftPanel.bonuses = new short[serverPacket.getDataInput().readByte()];
                    for (int i = 0; i < CraftPanel.bonuses.length; i++) {
                        CraftPanel.bonuses[i] = serverPacket.getDataInput().readShort();
                    }
                    return;
                case 21:
                    byte layoutFlag = serverPacket.getDataInput().readByte();
                    // A value of 0 gives offset 0 and any other value gives 12. Controls and the
                    // player list are laid out again in both cases.
                    if (layoutFlag == 0) {
                        GameScene.panelOffsetY = 0;
                        MapScreen.layoutControls();
                    } else {
                        GameScene.panelOffsetY = 12;
                        MapScreen.layoutControls();
                    }
                    MapScreen.layoutPlayerList();
                    return;
                case 22:
                    byte modeFlag = serverPacket.getDataInput().readByte();
                    // Each value sets a different flag, and none of these branches clears one. A
                    // value other than 0, 1 or 2 breaks out with no change.
                    if (modeFlag == 1) {
                        GameScene.altModeEnabled = true;
                        return;
                    } else if (modeFlag == 0) {
                        GameScene.effectsEnabled = false;
                        return;
                    } else if (modeFlag == 2) {
                        GameScene.useAltPrefix = true;
                        return;
                    }
                    break;
                case 23:
                    loadCharPartData(serverPacket);
                    return;
                case 25:
                    loadPotionTable(serverPacket, (byte) 4);
                    return;
                case 26:
                    // paused is set before the names are read, so it stays set even if reading
                    // fails. The names are keyed by position: "0", "1", and so on.
                    OutgoingPackets.paused = true;
                    byte missionCount = serverPacket.getDataInput().readByte();
                    for (int y = 0; y < missionCount; y++) {
                        String mission = serverPacket.getDataInput().readUTF();
                        Item.nameCache.put(String.valueOf(y), mission);
                    }
                    return;
                case 27:
                    byte bForce = serverPacket.getDataInput().readByte();
                    // Only the value 1 sets pendingClose; any other value clears it.
                    if (bForce == 1) {
                        GameScene.pendingClose = true;
                        return;
                    } else {
                        GameScene.pendingClose = false;
                        return;
                    }
                case 28:
                    // Types 28 and 29 are handled the same way.
                    loadPotionData(serverPacket);
                    return;
                case 29:
                    loadPotionData(serverPacket);
                    return;
                case 30:
                    // The names array is replaced, and its length is the count sent.
                    byte cnt = serverPacket.getDataInput().readByte();
                    UiText.statusEffectNames = new String[cnt];
                    for (int i = 0; i < cnt; i++) {
                        UiText.statusEffectNames[i] = serverPacket.getDataInput().readUTF();
                    }
                    return;
                default:
                    return;
            }
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Shared by data types 5 and 23. The remaining bytes are parsed first and saved as
     * "dataCharPart" only if parsing succeeds; any error is swallowed without output.
     */
    private static void loadCharPartData(Packet packet) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            DataLoader.loadVersionData(dis);
            Credentials.saveData(data, "dataCharPart");
        } catch (Exception ex) {
            return;
        }
    }

    /**
     * tableSize is passed to readList and also chooses the save name: 4 saves as "dataPotion" and
     * 8 as "dataPotionClan". Any other size is parsed but not saved. Errors are swallowed without
     * output.
     */
    private static void loadPotionTable(Packet packet, byte tableSize) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            GameItem.readList(dis, true, tableSize);
            if (tableSize == 4) {
                Credentials.saveData(data, "dataPotion");
            } else if (tableSize != 8) {
                return;
            } else {
                Credentials.saveData(data, "dataPotionClan");
            }
        } catch (Exception e) {
        }
    }

    /**
     * Behaves like loadPotionTable with a size of 4: the table is parsed, then saved as
     * "dataPotion".
     */
    private static void loadPotionData(Packet packet) {
        try {
            byte[] data = new byte[packet.getDataInput().available()];
            packet.getDataInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bais);
            GameItem.readList(dis, true, (byte) 4);
            Credentials.saveData(data, "dataPotion");
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds HeroUnit.traps from a count-prefixed list, then sorts it and sends an empty
     * byte-array packet. It then sets isLoaded if any item still has slotIndex -1 and can be
     * placed, and finally refreshes item slots. For types 3 and 6, such an item counts only while
     * readyCount is below gridX; any other type always counts.
     */
    private static void handleItemList(Packet packet) {
        byte count = 0;
        try {
            nextIndex = 0;
            HeroUnit.traps.clear();
            count = packet.getDataInput().readByte();
            for (int n = 0; n < count; n++) {
                Building item;
                // readItem returns null only when constructing the item fails. An item whose later
                // fields fail to read is still returned and added.
                if ((item = readItem(packet)) != null) {
                    // minLevel records arrival order before sorting; for example, three kept items
                    // get 0, 1 and 2 whatever order sortItems produces.
                    item.minLevel = nextIndex;
                    HeroUnit.traps.add(item);
                    nextIndex++;
                }
            }
            HeroUnit.traps = Item.sortItems(HeroUnit.traps);
            OutgoingPackets.getInstance().sendByteArray((byte) 0, (byte) 0, null);
            HeroUnit.isLoaded = false;
            for (int i = 0; i < HeroUnit.traps.size(); i++) {
                Building item;
                // The scan stops at the first unplaced item that qualifies, so isLoaded reflects
                // whether at least one such item exists.
                if ((item = (Building) HeroUnit.traps.get(i)).slotIndex == -1) {
                    if (item.type == 3 || item.type == 6) {
                        if (StackMenuPanel.readyCount < HeroUnit.gridX) {
                            HeroUnit.isLoaded = true;
                            break;
                        }
                    } else {
                        HeroUnit.isLoaded = true;
                        break;
                    }
                }
            }
            HeroUnit.refreshItemSlots();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Parses one item. The fields are: eight constructor fields (short, short, short, byte, byte,
     * UTF, short, short); icon byte, stack short, current int, maximum short and price int; one
     * ignored byte; UTF, byte, short and byte for setStats; a count of byte/short effect pairs; an
     * extra byte, followed by two ignored shorts when it is positive; then kind and subKind.
     */
    private static Building readItem(Packet packet) {
        Building item = null;
        byte iconIndex = 0;
        short stackCount = 0;
        int curDurability = 0;
        short maxDurability = 0;
        int price = 0;
        try {
            // Arguments are evaluated left to right, so their order here is the wire order.
            item = new Building(packet.getDataInput().readShort(), packet.getDataInput().readShort(), packet.getDataInput().readShort(), packet.getDataInput().readByte(), packet.getDataInput().readByte(), packet.getDataInput().readUTF(), packet.getDataInput().readShort(), packet.getDataInput().readShort());
            iconIndex = packet.getDataInput().readByte();
            stackCount = packet.getDataInput().readShort();
            curDurability = packet.getDataInput().readInt();
            maxDurability = packet.getDataInput().readShort();
            price = packet.getDataInput().readInt();
            packet.getDataInput().readByte();
            item.setStats(iconIndex, stackCount, curDurability, maxDurability, price, packet.getDataInput().readUTF(), packet.getDataInput().readByte(), packet.getDataInput().readShort(), packet.getDataInput().readByte());
            // Effects are cleared before the counted pairs are added, so the list holds exactly
            // the pairs in this packet.
            item.effects.clear();
            byte effectCount = packet.getDataInput().readByte();
            for (int i = 0; i < effectCount; i++) {
                ConfigEntry entry = new ConfigEntry(packet.getDataInput().readByte(), packet.getDataInput().readShort());
                item.effects.add(entry);
            }
            item.extra = packet.getDataInput().readByte();
            // A positive extra value means two shorts follow, which are read and discarded; a
            // value of zero or less means none follow.
            if (item.extra > 0) {
                packet.getDataInput().readShort();
                packet.getDataInput().readShort();
            }
            item.kind = packet.getDataInput().readByte();
            item.subKind = packet.getDataInput().readByte();
            return item;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return item;
    }

}
