/*
 * Turns server messages into client state. Image messages decode an image and store it in a sprite
 * bank chosen by id range. Character info and action messages update an entity found by id.
 * handlePacket reads a leading sub-type byte and fills static game tables. Several table messages
 * copy the rest of the payload, parse it, then save those same bytes locally under a fixed key, so
 * the saved copy is exactly what was parsed. Fields are read in one fixed wire order, and each
 * handler that reads a packet catches its own exceptions.
 */
package game10;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

/**
 * Handlers for server messages: sprite images, character info and actions,
 * and the game data tables that are also saved locally.
 */
public final class PacketHandlers extends BoardPainter {

    /**
     * Quest counter. loadQuests resets it to 0 and increments it once for each quest that reads
     * back non-null, so the quests get 0..n-1 in arrival order.
     */
    private static short nextQuestIndex;

    // Server sprite handlers

    /** Stores a received image in the sprite bank chosen by the range of its id. */
    public static void handleObjectList(Packet msg) {
        try {
            // The id comes first and alone decides the bank and key; every byte after it is image
            // data.
            short packetId = msg.getInput().readShort();
            // available() is the number of bytes left after the id, so the whole remainder becomes
            // the image.
            byte[] spriteData = new byte[msg.getInput().available()];
            msg.getInput().read(spriteData);
            SpriteLoader.ensureLoaded();
            ScaledImage img = ScaledImage.loadFromBytes(spriteData);
            // Ranges are tested from the highest down, so the first match wins, and the key is
            // usually the id minus the range base. For example 6723 fails 7000, matches 6500, and
            // goes to bank8 as "223". The exceptions are 21000–21999, which keep the full id in
            // bank4, and ids from 26000, which go to bank13 with 10000 added, so 26005 becomes
            // "10005" and cannot meet the keys 0..9999 that 10000–19999 put there. Ids below 1000,
            // negatives included, go to bank0 unchanged.
            if (packetId >= 26000)
                SpriteLoader.spriteBank13.put((packetId - ((short) 26000) + 10000) + "",
                        new SpriteRef(img));
            else if (packetId >= 25000)
                SpriteLoader.spriteBank17.put((packetId - ((short) 25000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 24000)
                SpriteLoader.spriteBank16.put((packetId - ((short) 24000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 23000)
                SpriteLoader.spriteBank15.put((packetId - ((short) 23000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 22000)
                SpriteLoader.spriteBank10.put((packetId - ((short) 22000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 21000)
                SpriteLoader.spriteBank4.put(packetId + "", new SpriteRef(img));
            else if (packetId >= 20000)
                SpriteLoader.spriteBank14.put((packetId - ((short) 20000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 10000)
                SpriteLoader.spriteBank13.put((packetId - ((short) 10000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 9000)
                SpriteLoader.spriteBank12.put((packetId - ((short) 9000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 8000)
                SpriteLoader.spriteBank11.put((packetId - ((short) 8000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 7000)
                SpriteLoader.spriteBank9.put((packetId - ((short) 7000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 6500)
                SpriteLoader.spriteBank8.put((packetId - ((short) 6500)) + "",
                        new SpriteRef(img));
            else if (packetId >= 6000)
                SpriteLoader.spriteBank7.put((packetId - ((short) 6000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 5000)
                SpriteLoader.spriteBank6.put((packetId - ((short) 5000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 4500)
                SpriteLoader.spriteBank5.put((packetId - ((short) 4500)) + "",
                        new SpriteRef(img));
            else if (packetId >= 4000)
                SpriteLoader.spriteBank4.put((packetId - ((short) 4000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 3000)
                SpriteLoader.spriteBank2.put((packetId - ((short) 3000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 2000)
                SpriteLoader.spriteBank3.put((packetId - ((short) 2000)) + "",
                        new SpriteRef(img));
            else if (packetId >= 1000)
                SpriteLoader.spriteBank1.put((packetId - ((short) 1000)) + "",
                        new SpriteRef(img));
            else
                SpriteLoader.spriteBank0.put(packetId + "", new SpriteRef(img));
        } catch (Exception ex) {
            // An error before the put leaves every bank as it was.
            ex.printStackTrace();
        }
    }

    /** Stores a received image of sheet type 7 under its index; other types are ignored. */
    public static void handleBuffer(Packet msg) {
        try {
            // Wire order is a type byte, an index short, then image bytes to the end.
            byte sheetType = msg.getInput().readByte();
            short sheetIndex = msg.getInput().readShort();
            byte[] spriteData = new byte[msg.getInput().available()];
            msg.getInput().read(spriteData);
            SpriteLoader.ensureLoaded();
            ScaledImage img = ScaledImage.loadFromBytes(spriteData);
            byte _t = sheetType;
            ScaledImage _i = img;
            // Only type 7 is kept, in bank13 under the raw index. That is the same bank and key
            // space handleObjectList uses for ids 10000–19999, so index 5 here and id 10005 there
            // both write key "5" and replace each other.
            if (_t == 7)
                SpriteLoader.spriteBank13.put(sheetIndex + "", new SpriteRef(_i));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * If no entity matches the id and kind, nothing more is read and nothing changes. Otherwise
     * common fields are read, then one of two layouts by playerType: types 2 and 3 carry a spawn
     * position, other types carry mood, NPC strings for kind 2 and an optional bubble byte. Role,
     * status and four optional stats follow.
     */
    public static void handleCharInfo(Packet msg) {
        try {
            short entityId = msg.getInput().readShort();
            byte kindId = msg.getInput().readByte();
            Player3 entity;
            // The whole update happens only for an entity that already exists on the client.
            if ((entity = Player3.findPlayer(entityId, kindId)) != null) {
                byte type = msg.getInput().readByte();
                entity.variant = msg.getInput().readByte();
                entity.bodyType = msg.getInput().readByte();
                // Role stays in a local until after the type branch, because types 2 and 3 may
                // remap it before setRole applies it.
                byte role = msg.getInput().readByte();
                entity.team = msg.getInput().readByte();
                entity.name = msg.getInput().readUTF();
                entity.playerType = type;
                entity.level = msg.getInput().readShort();
                entity.maxHp = msg.getInput().readInt();
                new StringBuffer(String.valueOf(GameScene.localPlayer.name))
                        .append("char info name=").append(entity.name)
                        .append(" maxhp=").append(entity.maxHp).append(" cat ").append(kindId)
                        .append(" typePlayer ").append(entity.playerType);
                entity.hp = msg.getInput().readInt();
                entity.mp = msg.getInput().readShort();
                entity.exp = msg.getInput().readInt();
                entity.rank = msg.getInput().readByte();
                // Type 1 gets frame 4 here, while types 2 and 3 get their frame set again below.
                if (entity.playerType == 1)
                    entity.animFrame = 4;
                // Zero or negative hp clears the target and marks the entity dead. Live entities
                // only get state reset to 0, and dead is not cleared here.
                if (entity.hp <= 0) {
                    entity.setTarget((Player3) null);
                    entity.dead = true;
                } else
                    entity.state = 0;
                if (entity.playerType == 2 || entity.playerType == 3) {
                    // Role 3 becomes -1 only for types 2 and 3.
                    if (role == 3)
                        role = -1;
                    entity.animFrame = 4;
                    if (entity.playerType == 3)
                        entity.animFrame = 2;
                    // The spawn fields arrive as x, direction, y, variant; this variant replaces
                    // the one read earlier in the message.
                    entity.spawnX = msg.getInput().readShort();
                    byte spawnDirection = msg.getInput().readByte();
                    short spawnY = msg.getInput().readShort();
                    byte spawnVariant = msg.getInput().readByte();
                    entity.setAnimation(2, 2);
                    entity.variant = spawnVariant;
                    entity.spawnY = spawnY;
                    entity.setDirection(spawnDirection);
                    // Only path mode 4 builds a Player view at the current position and facing.
                    // Otherwise this branch leaves playerView as it was, unlike the other branch,
                    // which clears it.
                    if (MapRegion.pathMode == 4) {
                        entity.playerView = new Player(entity.id,
                                entity.x, entity.y,
                                (byte) entity.facing);
                        entity.moveSpeed = 4;
                    }
                } else {
                    if (MapRegion.pathMode == 4) {
                        entity.playerView = new Player(entity.id,
                                entity.x, entity.y,
                                (byte) entity.facing);
                        entity.setAnimation(4, 3);
                        entity.labelOffset = 100;
                        entity.moveSpeed = 4;
                    } else {
                        entity.playerView = null;
                        entity.setAnimation(7, 7);
                        entity.labelOffset = 26;
                    }
                    // Mood is followed by one byte that is read only to keep the stream aligned.
                    entity.moodLevel = msg.getInput().readByte();
                    msg.getInput().readByte();
                    // Only kind 2 carries the NPC name and chat strings.
                    if (kindId == 2) {
                        entity.npcName = msg.getInput().readUTF();
                        entity.chatText = msg.getInput().readUTF();
                        new StringBuffer("NPC name ").append(entity.npcName)
                                .append(" chat ").append(entity.chatText);
                    }
                    // The bubble byte is optional; with no bytes left the old bubbleType stays.
                    if (msg.getInput().available() > 0)
                        entity.bubbleType = msg.getInput().readByte();
                    if (MapRegion.pathMode == 3) {
                        // In path mode 3 the entity id is sent back and its sprite refreshed.
                        PacketSender.getInstance().sendShortE(entityId);
                        entity.refreshSprite();
                    }
                    if (GameScene.viewMode == 1) {
                        // In view mode 1 team slots are renumbered over all entities, and during a
                        // cutscene with no camera focus this entity becomes the focus.
                        assignSlots();
                        if (GameScene.wasCutscene && GameScene.cameraFocus == null)
                            GameScene.cameraFocus = entity;
                    }
                }
                entity.visible = true;
                entity.setRole(role);
                entity.refreshStatus();
                // Each trailing short has its own try, so a shorter message still applies -1 for
                // what is missing. Once one read fails, all later reads fail too. For example a
                // message ending after two shorts gives A and B their values and C and D -1.
                short buffA;
                try {
                    buffA = msg.getInput().readShort();
                } catch (Exception ex) {
                    buffA = -1;
                }
                entity.setStatA(buffA);
                short buffB;
                try {
                    buffB = msg.getInput().readShort();
                } catch (Exception ex) {
                    buffB = -1;
                }
                entity.setStatB(buffB);
                short buffC;
                try {
                    buffC = msg.getInput().readShort();
                } catch (Exception ex) {
                    buffC = -1;
                }
                entity.setStatC(buffC);
                short buffD;
                try {
                    buffD = msg.getInput().readShort();
                } catch (Exception ex) {
                    buffD = -1;
                }
                entity.setStatD(buffD);
                new StringBuffer("char_info name = ").append(entity.name)
                        .append(" bay : ").append(buffA).append(" ")
                        .append(buffB).append(" ").append(buffC).append(" ")
                        .append(buffD);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /** Renumber teamIndex 0..n per team. */
    private static void assignSlots() {
        // Each team gets its own counter, following the order of the entity list. For teams
        // [1,2,1,3] the indices become 0, 0 and 1, and the team-3 entity keeps its old teamIndex.
        // Every list element is cast to Player3.
        byte team1Slot = 0;
        byte team2Slot = 0;
        for (int i = 0; i < GameScene.entities.size(); i++) {
            Player3 p = (Player3) GameScene.entities.get(i);
            if (p.team == 1) {
                p.teamIndex = team1Slot;
                team1Slot++;
            } else if (p.team == 2) {
                p.teamIndex = team2Slot;
                team2Slot++;
            }
        }
    }

    public static void handleCharAction(Packet msg) {
        try {
            short entityId = msg.getInput().readShort();
            // A message with only an id returns before any action is read.
            if (msg.getInput().available() == 0)
                return;
            byte actionType = msg.getInput().readByte();
            // The local player's own actions are ignored.
            if (entityId == GameScene.localPlayer.id)
                return;
            Player3 entity;
            // The lookup uses kind 0. Once an entity is marked offscreen, later actions for it are
            // dropped until something else clears the flag.
            if ((entity = Player3.findPlayer(entityId, (byte) 0)) == null
                    || entity.offscreen)
                return;
            entity.offscreen = true;
            // In low graphics the entity is still marked offscreen, but it is only reported as
            // done and no visuals are shown.
            if (GameCanvas.lowGraphics) {
                GameScene.markPendingDone(entityId);
                return;
            }
            switch (actionType) {
                // Action 1 sets a short hit timer; the effect is added only while chat bubbles are
                // shown.
                case 1:
                    entity.hitTimer = 8;
                    if (GameScene.showChatBubbles)
                        GameScene.addEffect((short) 31, 0, entity.x, entity.y,
                                (byte) entity.facing, null);
                    break;
                // For types other than 2 and 3, the registry entry with the same id is found. The
                // first tableData row whose column 0 equals the current screen id drives applyHit,
                // using column 2 minus 1, that entry's x and column 4, and then returns. If no row
                // matches, or there is no registry entry, effect 80 is shown at half height
                // instead.
                case 3:
                    if (entity.playerType != 2 && entity.playerType != 3) {
                        for (int i = 0; i < GameScene.entityRegistry.size(); i++) {
                            Player3 entityView;
                            if ((entityView = (Player) GameScene.entityRegistry
                                    .get(i)).id == entity.id) {
                                for (int row = 0; row < MapRegion.tableData.length; row++)
                                    if (MapRegion.tableData[row][0] == GameCanvas.worldScreen.currentId) {
                                        entity.hitTimer = 80;
                                        entity.applyHit(
                                                (byte) (MapRegion.tableData[row][2] - 1),
                                                entityView.x,
                                                MapRegion.tableData[row][4]);
                                        return;
                                    }
                                break;
                            }
                        }
                        GameScene.addEffect((short) 80, 0, entity.x,
                                entity.y - entity.height / 2,
                                (byte) entity.facing, null);
                    } else
                        entity.hitTimer = 80;
                    break;
                // Near an edge the entity is sent off that side. With pixelWidth 800, x=50 targets
                // 0 and x=750 targets 800 because 750 > 700; otherwise effect 80 is shown.
                case 2:
                    if (entity.x < 100) {
                        entity.hitTimer = 10;
                        entity.targetX = 0;
                    } else if (entity.x > GameCanvas.worldScreen.pixelWidth
                            - 100) {
                        entity.hitTimer = 10;
                        entity.targetX = GameCanvas.worldScreen.pixelWidth;
                    } else
                        GameScene.addEffect((short) 80, 0, entity.x,
                                entity.y - entity.height / 2,
                                (byte) entity.facing, null);
                    break;
                default:
                    GameScene.addEffect((short) 80, 0, entity.x,
                            entity.y - entity.height / 2, (byte) entity.facing,
                            null);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first byte picks the table; each case reads the rest of the payload itself. Any error
     * falls to the silent outer catch.
     */
    public final void handlePacket(Packet packet) {
        try {
            switch (packet.getInput().readByte()) {
                case 12: {
                    try {
                        // The rest of the payload is copied once so the same bytes are parsed and
                        // then saved. Because parsing comes first, a parse failure also skips the
                        // save; this holds for every blob case below.
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        SaveLoader.load(new DataInputStream(bais), true);
                        Account.saveData(data, "dataUpgradeSave");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 13: {
                    // A count byte is followed by rows of six shorts. handleCharAction reads
                    // columns 0, 2 and 4 of these rows. A negative count throws and is swallowed
                    // by the outer catch.
                    MapRegion.tableData = new short[packet.getInput().readByte()][];
                    for (int i = 0; i < MapRegion.tableData.length; i++) {
                        MapRegion.tableData[i] = new short[6];
                        for (int j = 0; j < MapRegion.tableData[i].length; j++)
                            MapRegion.tableData[i][j] = packet.getInput().readShort();
                    }
                    break;
                }
                case 19: {
                    // Two length-prefixed arrays arrive in order, costs then levels.
                    UpgradePanel.costs = new short[packet.getInput().readByte()];
                    for (int i = 0; i < UpgradePanel.costs.length; i++)
                        UpgradePanel.costs[i] = packet.getInput().readShort();
                    UpgradePanel.levels = new short[packet.getInput().readByte()];
                    for (int i = 0; i < UpgradePanel.levels.length; i++)
                        UpgradePanel.levels[i] = packet.getInput().readShort();
                    break;
                }
                // Sub-types 5 and 23 both load and save the same character-part data.
                case 5: {
                    loadCharParts(packet);
                    break;
                }
                case 30: {
                    GameTexts.statusEffects = new String[packet.getInput().readByte()];
                    for (int i = 0; i < GameTexts.statusEffects.length; i++)
                        GameTexts.statusEffects[i] = packet.getInput().readUTF();
                    break;
                }
                case 7: {
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        Npc.readStrings(new DataInputStream(bais), true);
                        Account.saveData(data, "dataNamePotionquest");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 11: {
                    // Java evaluates constructor arguments left to right, so the wire order
                    // matches the parameter order. Each entry is keyed by its code, so a repeated
                    // code replaces the earlier entry.
                    for (int i = 0, N = packet.getInput().readByte(); i < N; i++) {
                        Item itemList = new Structure(
                                packet.getInput().readByte(),
                                packet.getInput().readUTF(),
                                packet.getInput().readByte(),
                                packet.getInput().readByte(),
                                packet.getInput().readInt(),
                                packet.getInput().readShort(),
                                packet.getInput().readByte());
                        Item.nameCache.put("" + itemList.code, itemList);
                    }
                    // The busy flag is set after all entries are cached.
                    PacketSender.isBusy = true;
                    break;
                }
                // A count byte is followed by that many bytes.
                case 4: {
                    MapRegion.levelBounds = new byte[packet.getInput().readByte()];
                    for (int i = 0; i < MapRegion.levelBounds.length; i++)
                        MapRegion.levelBounds[i] = packet.getInput().readByte();
                    break;
                }
                case 3: {
                    loadQuests(packet);
                    break;
                }
                // Sub-types 28 and 29 are handled the same way, as potion data of kind 4.
                case 28: {
                    loadPotionData(packet);
                    break;
                }
                case 29: {
                    loadPotionData(packet);
                    break;
                }
                case 23: {
                    loadCharParts(packet);
                    break;
                }
                case 25: {
                    // Sub-type 25 loads kind 4 and sub-type 18 loads kind 8; each kind is saved
                    // under its own key.
                    loadPotions(packet, (byte) 4);
                    break;
                }
                case 18: {
                    loadPotions(packet, (byte) 8);
                    break;
                }
                case 8: {
                    // Three shorts arrive in order: step, cap, unit price.
                    PriceConfig.priceStep = packet.getInput().readShort();
                    PriceConfig.priceCap = packet.getInput().readShort();
                    PriceConfig.unitPrice = packet.getInput().readShort();
                    break;
                }
                case 10: {
                    MapRegion.blockedIds = new short[packet.getInput().readByte()];
                    for (int i = 0; i < MapRegion.blockedIds.length; i++)
                        MapRegion.blockedIds[i] = packet.getInput().readShort();
                    break;
                }
                case 15: {
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        // Sub-types 15 and 2 print their errors; the other blob cases fail
                        // silently.
                        ItemDefinition.loadAll(new DataInputStream(bais), true);
                        Account.saveData(data, "dataMon");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 2: {
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        Item.loadItemTypes(new DataInputStream(bais), true);
                        Account.saveData(data, "dataAttri");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                }
                case 22: {
                    byte effectId;

                    // Each value moves one flag in one direction only: 1 enables sounds, 0 hides
                    // chat bubbles, 2 shows labels. Any other value changes nothing.
                    if ((effectId = packet.getInput().readByte()) == 1) {
                        GameScene.allowSounds = true;
                        break;
                    }
                    if (effectId == 0) {
                        GameScene.showChatBubbles = false;
                        break;
                    }
                    if (effectId == 2) {
                        GameScene.showLabels = true;
                        break;
                    }
                    break;
                }
                case 21: {
                    // 0 selects offset 0 and any other value 12. HUD offsets update before the
                    // trade layout in both cases.
                    if (packet.getInput().readByte() == 0) {
                        GameScene.uiOffset = 0;
                        BattleView.updateHudOffsets();
                    } else {
                        GameScene.uiOffset = 12;
                        BattleView.updateHudOffsets();
                    }
                    BattleView.layoutTrade();
                    break;
                }
                case 9: {
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        MapRegion.loadObjectDefs(new DataInputStream(bais));
                        Account.saveData(data, "dataItemMap");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 27: {
                    // Only the value 1 sets reconnecting; anything else clears it.
                    if (packet.getInput().readByte() == 1)
                        GameScene.reconnecting = true;
                    else
                        GameScene.reconnecting = false;
                    break;
                }
                case 26: {
                    // Texts are stored under "0".."len-1" and overwrite earlier entries with the
                    // same index.
                    PacketSender.isLoading = true;
                    for (int i = 0, len = packet.getInput().readByte(); i < len; i++)
                        Item.textCache.put(i + "", packet.getInput().readUTF());
                    break;
                }
                case 6: {
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        ByteArrayInputStream bais = new ByteArrayInputStream(data);
                        MapRegion.loadNames(new DataInputStream(bais), true);
                        Account.saveData(data, "dataNameMap");
                    } catch (Exception e) {
                    }
                    break;
                }
                case 17: {
                    // The server's long minus the last frame time is kept as an offset. This is
                    // the last case, so no break is needed.
                    GameCanvas.lastTickTime = packet.getInput().readLong() - GameCanvas.lastFrameTime;
                }
            }
        } catch (Exception e) {
        }
    }

    private static void loadCharParts(Packet packet) {
        try {
            // The whole remainder is parsed and then saved under the character-part key; errors
            // are silent.
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            ResourceLoader.loadVerdata(new DataInputStream(bais));
            Account.saveData(data, "dataCharPart");
        } catch (Exception e) {
        }
    }

    private static void loadPotions(Packet packet, byte kind) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            PotionList.loadList(new DataInputStream(bais), true, kind);
            // Kind 4 is saved under one key and kind 8 under another; any other kind is parsed but
            // never saved.
            if (kind == 4)
                Account.saveData(data, "dataPotion");
            if (kind != 8)
                return;
            Account.saveData(data, "dataPotionClan");
        } catch (Exception e) {
        }
    }

    private static void loadPotionData(Packet packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bais = new ByteArrayInputStream(data);
            // Same as loadPotions with kind 4, so sub-types 28 and 29 overwrite the same saved
            // data as sub-type 25.
            PotionList.loadList(new DataInputStream(bais), true, (byte) 4);
            Account.saveData(data, "dataPotion");
        } catch (Exception e) {
        }
    }

    private static void loadQuests(Packet packet) {
        try {
            // The counter and list are reset before reading, so each message replaces the whole
            // quest list.
            nextQuestIndex = 0;
            Player2.shopItems.clear();
            for (int i = 0, len = packet.getInput().readByte(); i < len; i++) {
                Item quest;
                // readQuest returns null only if the constructor reads failed; a quest whose later
                // fields failed is still added.
                if ((quest = readQuest(packet)) != null) {
                    // minLevel records the arrival index before sorting.
                    quest.minLevel = nextQuestIndex;
                    Player2.shopItems.add(quest);
                    nextQuestIndex++;
                }
            }
            Player2.shopItems = Item.sortItems(Player2.shopItems);
            // The reply is sent only after the sorted list is in place.
            PacketSender.getInstance().sendByteArray((byte) 0, (byte) 0, null);
            // gameOver becomes true if any quest has slot -1 and either its kind2 is not 3 or 6,
            // or readyCount is below lives. For example slot -1, kind2 3, readyCount 2 and lives 3
            // gives true; with readyCount 3 that quest does not. Each element is cast to Item3.
            Player2.gameOver = false;
            for (int i = 0; i < Player2.shopItems.size(); i++) {
                Item3 quest;
                if ((quest = (Item3) Player2.shopItems.get(i)).slot == -1
                        && (quest.kind2 != 3 && quest.kind2 != 6 || ItemMenuScreen.readyCount < Player2.lives)) {
                    Player2.gameOver = true;
                    break;
                }
            }
            // Shop slots are refreshed after the flag is settled.
            Player2.refreshShopSlots();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Wire layout: eight constructor fields, then stats with one skipped byte, a counted list of
     * byte and short effect pairs, a lock byte with two extra shorts when it is positive, then
     * color and unlock level.
     */
    private static Item3 readQuest(Packet packet) {
        Item3 quest = null;
        try {
            quest = new Item3(
                    packet.getInput().readShort(),
                    packet.getInput().readShort(),
                    packet.getInput().readShort(),
                    packet.getInput().readByte(),
                    packet.getInput().readByte(),
                    packet.getInput().readUTF(),
                    packet.getInput().readShort(),
                    packet.getInput().readShort());
            byte effectId = packet.getInput().readByte();
            short mp = packet.getInput().readShort();
            int gold = packet.getInput().readInt();
            short points = packet.getInput().readShort();
            int exp = packet.getInput().readInt();
            // This byte sits between exp and the string and is discarded.
            packet.getInput().readByte();
            // Arguments are evaluated left to right, so the string, byte, short and byte follow
            // exp on the wire in that order.
            quest.setStats(effectId, mp, gold, points, exp, packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readByte());
            // Effects are cleared first so only this message's pairs remain.
            quest.effects.clear();
            for (int i = 0, len = packet.getInput().readByte(); i < len; i++) {
                ItemBinding effect = new ItemBinding(
                        packet.getInput().readByte(),
                        packet.getInput().readShort());
                quest.effects.add(effect);
            }
            quest.lockState = packet.getInput().readByte();
            // When locked, two shorts are read and dropped to keep later fields aligned.
            if (quest.lockState > 0) {
                packet.getInput().readShort();
                packet.getInput().readShort();
            }
            quest.color = packet.getInput().readByte();
            quest.unlockLevel = packet.getInput().readByte();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return quest;
    }

}
