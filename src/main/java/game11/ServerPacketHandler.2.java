/*
 * Decodes server messages from a PacketBuffer's input stream and applies them to static client
 * state: image blobs go into image caches chosen by id range, actor descriptions and exit notices
 * update Actor objects found by id, and a sub-opcode dispatcher fills lookup tables, settings and
 * the entry list. Every handler reads fields in a fixed order, so each read must match the
 * sender's layout exactly. Some handlers depend on each other: the block table filled by
 * sub-opcode 13 drives the warp in the exit handler, and the entry list is numbered through the
 * shared entryIndex counter. Large data blobs are parsed first and then saved through
 * Account.saveBlob under a fixed name.
 */
package game11;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;

public final class ServerPacketHandler extends InterfaceDrawer {
    /**
     * Running position given to each entry as its weight while loadEntries builds the list. It is
     * reset to zero at the start of every rebuild, so weights start at 0 and follow arrival order.
     */
    private static short entryIndex;

    /* Image data arrives keyed by short id; routed to one of many caches by id range */
    public static void handleSpawnPacket(PacketBuffer packet) {
        // Any read or decode failure is printed, and the packet is dropped without storing
        // anything.
        try {
            short id = packet.getInput().readShort();
            // The image body is whatever remains after the two-byte id, sized from available().
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            // The cache reset runs before every image is decoded, on every packet.
            ImageCache.reset();
            TileSheet chunk = TileSheet.fromBytes(data);

            // Ranges are tested from the highest lower bound down, so the first bound the id
            // reaches picks the cache. Within a cache the key is the id minus that range's base,
            // as a decimal string. Example: id 6720 fails every test down to 6500 and is stored in
            // cache6500 under "220". Because id is a signed short, values up to 32767 can reach
            // the top branch, and negative values fall through to cacheLow.
            if (id >= 26000) {
                // Ids from 26000 up share cache10000 with the 10000 range but are shifted upward.
                // Id 26005 becomes key "10005", which does not collide with keys 0–9999 from ids
                // 10000–19999.
                ImageCache.cache10000.put(String.valueOf(10000 + id - 26000), new FrameInfo(chunk));
            } else if (id >= 25000) {
                ImageCache.cache25000.put(String.valueOf(id - 25000), new FrameInfo(chunk));
            } else if (id >= 24000) {
                ImageCache.cache24000.put(String.valueOf(id - 24000), new FrameInfo(chunk));
            } else if (id >= 23000) {
                ImageCache.cache23000.put(String.valueOf(id - 23000), new FrameInfo(chunk));
            } else if (id >= 22000) {
                ImageCache.cache22000.put(String.valueOf(id - 22000), new FrameInfo(chunk));
            } else if (id >= 21000) {
                // This range is stored without subtracting a base. Id 21050 keeps key "21050" in
                // cache4000, apart from the keys 0–499 written by ids 4000–4499.
                ImageCache.cache4000.put(String.valueOf(id), new FrameInfo(chunk));
            } else if (id >= 20000) {
                ImageCache.cache20000.put(String.valueOf(id - 20000), new FrameInfo(chunk));
            } else if (id >= 10000) {
                ImageCache.cache10000.put(String.valueOf(id - 10000), new FrameInfo(chunk));
            } else if (id >= 9000) {
                ImageCache.cache9000.put(String.valueOf(id - 9000), new FrameInfo(chunk));
            } else if (id >= 8000) {
                ImageCache.cache8000.put(String.valueOf(id - 8000), new FrameInfo(chunk));
            } else if (id >= 7000) {
                ImageCache.cache7000.put(String.valueOf(id - 7000), new FrameInfo(chunk));
            } else if (id >= 6500) {
                ImageCache.cache6500.put(String.valueOf(id - 6500), new FrameInfo(chunk));
            } else if (id >= 6000) {
                ImageCache.cache6000.put(String.valueOf(id - 6000), new FrameInfo(chunk));
            } else if (id >= 5000) {
                ImageCache.cache5000.put(String.valueOf(id - 5000), new FrameInfo(chunk));
            } else if (id >= 4500) {
                ImageCache.cache4500.put(String.valueOf(id - 4500), new FrameInfo(chunk));
            } else if (id >= 4000) {
                ImageCache.cache4000.put(String.valueOf(id - 4000), new FrameInfo(chunk));
            } else if (id >= 3000) {
                ImageCache.cache3000.put(String.valueOf(id - 3000), new FrameInfo(chunk));
            } else if (id >= 2000) {
                ImageCache.cache2000.put(String.valueOf(id - 2000), new FrameInfo(chunk));
            } else if (id >= 1000) {
                ImageCache.cache1000.put(String.valueOf(id - 1000), new FrameInfo(chunk));
            } else {
                // Ids below 1000, including negative ones, use their own value as the key.
                ImageCache.cacheLow.put(String.valueOf(id), new FrameInfo(chunk));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads a category byte and an effect id ahead of the image blob. The blob is always decoded
     * and the cache is always reset, but only category 7 stores the frame. That frame goes into
     * cache10000 under the unshifted effect id, so effect 42 lands at key "42" beside keys written
     * by the spawn handler.
     */
    public static void handleEffectPacket2(PacketBuffer packet) {
        try {
            byte category = packet.getInput().readByte();
            short effectId = packet.getInput().readShort();
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ImageCache.reset();
            TileSheet chunk = TileSheet.fromBytes(data);
            if (category == 7) {
                ImageCache.cache10000.put(String.valueOf(effectId), new FrameInfo(chunk));
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Applies a full actor description to an existing actor matched by id and category; if no
     * actor matches, the rest of the packet is left unread. Which fields follow the fixed head
     * depends on flagB and category. The four trailing effect ids are optional.
     */
    public static void handleCharInfo(PacketBuffer packet) {
        Actor player;
        byte nClass;
        byte nPlayerData;
        try {
            short id = packet.getInput().readShort();
            byte category = packet.getInput().readByte();

            if ((player = Actor.findById((int) id, category)) != null) {
                // The class byte is held until after the name is read, and only then stored into
                // flagB. All later branches test flagB.
                nClass = packet.getInput().readByte();
                player.statusId = packet.getInput().readByte();
                player.iconId = packet.getInput().readByte();
                nPlayerData = packet.getInput().readByte();
                player.flagC = packet.getInput().readByte();
                player.name = packet.getInput().readUTF();
                player.flagB = nClass;
                player.level = packet.getInput().readShort();
                player.levelTarget = packet.getInput().readInt();
                new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append("char info name=").append(player.name).append(" maxhp=").append(player.levelTarget).append(" cat ").append(category).append(" typePlayer ").append(player.flagB);
                player.baseLevel = packet.getInput().readInt();
                player.rankPoints = packet.getInput().readShort();
                player.badgeType = packet.getInput().readInt();
                player.pipCount = packet.getInput().readByte();

                if (player.flagB == 1) {
                    player.nameColor = 4;
                }

                // A base level of zero or less shows the actor as already dead: onKilled runs with
                // no killer and launchDone is set. Otherwise the state is reset to 0.
                if (player.baseLevel <= 0) {
                    player.onKilled(null);
                    player.launchDone = true;
                } else {
                    player.state = 0;
                }

                // Actors with flagB 2 or 3 carry a short positional tail instead of the race and
                // appearance fields. Both get nameColor 4, which is then changed to 2 for flagB 3.
                if (player.flagB == 2 || player.flagB == 3) {
                    // For these actors, action code 3 becomes -1 before handleAction runs near the
                    // end.
                    if (nPlayerData == 3) {
                        nPlayerData = -1;
                    }

                    player.nameColor = 4;
                    if (player.flagB == 3) {
                        player.nameColor = 2;
                    }

                    player.requiredWeaponId = packet.getInput().readShort();
                    byte s_MapKind = packet.getInput().readByte();
                    short s_X = packet.getInput().readShort();
                    byte s_Y = packet.getInput().readByte();

                    player.setHitbox(2, 2);
                    // The y byte replaces the statusId read earlier from the head.
                    player.statusId = s_Y;
                    player.anchorX = s_X;
                    player.onStatus(s_MapKind);

                    // In pathMode 4 the actor gets a Hero mount built from its current id,
                    // position and direction.
                    if (MapRegion.pathMode == 4) {
                        player.rideMount = new Hero(player.playerId, player.posX, player.posY, (byte) player.direction);
                        player.bounceStep = 4;
                    }
                } else {
                    // For other actors, the mount and body size depend on pathMode. Mode 4 gives a
                    // mount, hitbox 4x3 and radius 100; any other mode removes the mount and uses
                    // hitbox 7x7 with radius 26.
                    if (MapRegion.pathMode == 4) {
                        player.rideMount = new Hero(player.playerId, player.posX, player.posY, (byte) player.direction);
                        player.setHitbox(4, 3);
                        player.radius = 100;
                        player.bounceStep = 4;
                    } else {
                        player.rideMount = null;
                        player.setHitbox(7, 7);
                        player.radius = 26;
                    }

                    player.race = packet.getInput().readByte();
                    // One byte after the race is read and discarded to keep the following reads
                    // aligned.
                    packet.getInput().readByte();

                    // Only category 2 carries the two extra strings, description first and
                    // greeting second.
                    if (category == 2) {
                        player.description = packet.getInput().readUTF();
                        player.greeting = packet.getInput().readUTF();
                        StringBuffer stringBuffer = new StringBuffer("NPC name ");
                        stringBuffer.append(player.description).append(" chat ").append(player.greeting);
                    }

                    // The shirt byte is optional; when no bytes remain, the actor keeps its
                    // current shirtId.
                    if(packet.getInput().available() > 0){
                        player.shirtId = packet.getInput().readByte();
                    }

                    // In pathMode 3 the actor id is sent back through CommandSender, and the
                    // actor's frames are randomized.
                    if (MapRegion.pathMode == 3) {
                        CommandSender.getInstance().sendShortOnly(id);
                        player.randomizeFrames();
                    }

                    // In camera mode 1 the group slots are renumbered across all entities after
                    // each actor update. With autoFocus on and nothing focused yet, this actor
                    // becomes the focus.
                    if (GameScene.cameraMode == 1) {
                        assignSlots();
                        if (GameScene.autoFocus && GameScene.focusEntity == null) {
                            GameScene.focusEntity = player;
                        }
                    }
                }

                // These three calls run for every matched actor, whichever branch applied.
                player.visibleToAll = true;
                player.handleAction(nPlayerData);
                player.measureName();

                short weaponFx;

                // The four effect ids are optional trailing shorts, read in the order weapon,
                // body, legs, hat. Once the stream runs out, that read throws, and every later
                // read throws too, so each missing id becomes -1.
                try {
                    weaponFx = packet.getInput().readShort();
                } catch (Exception exception) {
                    weaponFx = -1;
                }

                player.setWeaponFx(weaponFx);

                short bodyFx;

                try {
                    bodyFx = packet.getInput().readShort();
                } catch (Exception exception) {
                    bodyFx = -1;
                }

                player.setBodyFx(bodyFx);
                short pantsFx;

                try {
                    pantsFx = packet.getInput().readShort();
                } catch (Exception exception) {
                    pantsFx = -1;
                }

                player.setLegFx(pantsFx);
                short hatFx;

                try {
                    hatFx = packet.getInput().readShort();
                } catch (Exception exception) {
                    hatFx = -1;
                }

                player.setHatEffect(hatFx);
                StringBuffer s = new StringBuffer("char_info name = ");
                s.append(player.name).append(" bay : ").append(weaponFx).append(" ").append(bodyFx).append(" ").append(pantsFx).append(" ").append(hatFx);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Numbers the entities of each flagC group separately, in list order, and stores the index in
     * flagD; entities with any other flagC are skipped. Example: flagC values 1, 2, 1, 0 give
     * flagD 0, 0, 1 and leave the last entity untouched. Every element of GameScene.entities is
     * cast to Actor.
     */
    private static void assignSlots() {
        byte slotA = 0;
        byte slotB = 0;

        for (int i = 0; i < GameScene.entities.size(); i++) {
            Actor player;
            if ((player = (Actor) GameScene.entities.get(i)).flagC == 1) {
                player.flagD = slotA;
                slotA++;
            } else if (player.flagC == 2) {
                player.flagD = slotB;
                slotB++;
            }
        }
    }

    /**
     * Handles an actor leaving: reads the actor id and a kind byte, marks the actor removed, and
     * plays the exit matching the kind.
     */
    public static void handleActionPacket(PacketBuffer packet) {
        Actor player;
        short nId;
        byte ks;
        try {
            nId = packet.getInput().readShort();

            // A packet holding only the id has no kind byte and is ignored.
            if (packet.getInput().available() == 0) {
                return;
            }

            ks = packet.getInput().readByte();

            // Notices about the local player are ignored.
            if (nId == GameScene.localPlayer.playerId) {
                return;
            }

            // Only category-0 actors are looked up. The removed flag turns a repeat notice for the
            // same actor into a no-op.
            if ((player = Actor.findById(nId, (byte) 0)) != null && !player.removed) {
                player.removed = true;

                // In low graphics mode the entity is removed at once, with no exit animation.
                if (MainCanvas.lowGraphic) {
                    GameScene.removeEntity(nId);
                    return;
                }

                switch (ks) {
                    // Kind 1 sets a timer of 8 and shows effect 31 only when names are shown.
                    case 1:
                        player.invulnTimer = 8;
                        if (GameScene.showNames) {
                            GameScene.spawnEffectAt((short) 31, 0, player.posX, player.posY, (byte) player.direction, null);
                        }
                        break;

                    // Kind 2 makes an actor near a map edge walk off that edge: within 100 pixels
                    // of either side, the target becomes 0 or the map's pixel width. Example: on a
                    // 1000-pixel map, an actor at x 950 passes the 900 test and heads to x 1000.
                    // An actor at x 500 instead gets effect 80 at half its body height.
                    case 2:
                        if (player.posX < 100) {
                            player.invulnTimer = 10;
                            player.targetX = 0;
                        } else if (player.posX > MainCanvas.worldMap.pixelWidth - 100) {
                            player.invulnTimer = 10;
                            player.targetX = MainCanvas.worldMap.pixelWidth;
                        } else {
                            GameScene.spawnEffectAt((short) 80, 0, player.posX, player.posY - player.height / 2, (byte) player.direction, null);
                        }
                        break;

                    // Kind 3 only sets the timer for flagB 2 or 3. Other actors warp only if a
                    // hero with the same playerId exists and a blockTable row has column 0 equal
                    // to the current map id. The warp uses column 2 minus 1 as a byte, the hero's
                    // x and column 4, and then the method returns. With no such hero or row,
                    // effect 80 plays instead.
                    case 3:
                        if (player.flagB == 2 || player.flagB == 3) {
                            player.invulnTimer = 80;
                        } else {
                            for (int i = 0; i < GameScene.heroes.size(); i++) {
                                Actor hero;
                                if ((hero = (Hero) GameScene.heroes.get(i)).playerId == player.playerId) {
                                    for (int j = 0; j < MapRegion.blockTable.length; j++) {
                                        if (MapRegion.blockTable[j][0] == MainCanvas.worldMap.currentId) {
                                            player.invulnTimer = 80;
                                            player.warpTo((byte) (MapRegion.blockTable[j][2] - 1), hero.posX,
                                                    MapRegion.blockTable[j][4]);
                                            return;
                                        }
                                    }
                                    // The first hero with a matching id ends the search, whether
                                    // or not a row matched.
                                    break;
                                }
                            }
                            GameScene.spawnEffectAt((short) 80, 0, player.posX, player.posY - player.height / 2, (byte) player.direction, null);
                        }
                        break;

                    default:
                        GameScene.spawnEffectAt((short) 80, 0, player.posX, player.posY - player.height / 2, (byte) player.direction, null);
                        break;
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /* Sub-opcode selects which data table is read from the packet (and, for blobs, saved) */
    public final void handleDataPacket2(PacketBuffer packet) {
        ByteArrayInputStream bytes;
        DataInputStream dis;
        try {
            // The first byte picks the table, and unknown values read nothing more. An exception
            // that reaches the outer catch is printed and ends the packet, keeping whatever was
            // assigned before the failure.
            byte opt = packet.getInput().readByte();
            switch (opt) {
                // Blob cases read the rest of the packet, parse it from an in-memory stream, and
                // only then save the raw bytes under a fixed name, so a blob that fails to parse
                // is never saved.
                case 2:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        Item.loadDefinitions(dis, true);
                        Account.saveBlob(data, "dataAttri");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 3:
                    loadEntries(packet);
                    break;
                case 4:
                    // Length-prefixed tables use a signed count byte, so each holds at most 127
                    // entries. The old array is replaced before the entries are read.
                    byte len = packet.getInput().readByte();
                    MapRegion.levelData = new byte[len];
                    for (int i = 0; i < len; ++i) {
                        MapRegion.levelData[i] = packet.getInput().readByte();
                    }
                    break;
                case 5:
                    handleSkillEffectData(packet);
                    break;
                case 6:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        MapRegion.loadNames(dis, true);
                        Account.saveBlob(data, "dataNameMap");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 7:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        MenuOption.readNameTable(dis, true);
                        Account.saveBlob(data, "dataNamePotionquest");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 8:
                    ShopPanel.unitPriceFactor = packet.getInput().readShort();
                    ShopPanel.maxPrice = packet.getInput().readShort();
                    ShopPanel.unitPrice = packet.getInput().readShort();
                    break;
                case 9:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        MapRegion.loadItems(dis);
                        Account.saveBlob(data, "dataItemMap");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 10:
                    len = packet.getInput().readByte();
                    MapRegion.validIds = new short[len];
                    for (int i = 0; i < len; ++i) {
                        MapRegion.validIds[i] = packet.getInput().readShort();
                    }
                    break;
                case 11:
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; ++i) {
                        // Arguments are evaluated left to right, so the seven fields are read in
                        // order: byte, string, byte, byte, int, short, byte.
                        Npc npc = new Npc(packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readInt(), packet.getInput().readShort(), packet.getInput().readByte());
                        // Each NPC is keyed by its code as a string, so a repeated code overwrites
                        // the earlier NPC.
                        Item.spriteCache.put("" + npc.code, npc);
                    }
                    // The busy flag is set only after every NPC has been read; a failure part way
                    // through leaves it unchanged.
                    CommandSender.isBusy = true;
                    break;
                case 12:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        SpriteDef.load(dis, true);
                        Account.saveBlob(data, "dataUpgradeSave");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 13:
                    len = packet.getInput().readByte();
                    // Each block row holds exactly six shorts. handleActionPacket reads column 0
                    // as a map id and columns 2 and 4 as warp values.
                    MapRegion.blockTable = new short[len][];
                    for (int i = 0; i < len; ++i) {
                        MapRegion.blockTable[i] = new short[6];
                        for (int j = 0; j < MapRegion.blockTable[i].length; ++j) {
                            MapRegion.blockTable[i][j] = packet.getInput().readShort();
                        }
                    }
                    break;
                case 15:
                    try {
                        byte[] data = new byte[packet.getInput().available()];
                        packet.getInput().read(data);
                        bytes = new ByteArrayInputStream(data);
                        dis = new DataInputStream(bytes);
                        ItemDefinition.loadAll(dis, true);
                        Account.saveBlob(data, "dataMon");
                    } catch (Exception exception) {
                        exception.printStackTrace();
                    }
                    break;
                case 17:
                    // Stores the received time minus the last frame time. Example: a received
                    // value of 10,000 with lastFrameMillis 9,400 stores 600.
                    MainCanvas.lastSyncMillis = packet.getInput().readLong() - MainCanvas.lastFrameMillis;
                    break;
                case 18:
                    loadPotionOfType(packet, (byte) 8);
                    break;
                case 19:
                    // Two length-prefixed short tables follow one after the other, the primary
                    // first and the alternate second.
                    len = packet.getInput().readByte();
                    BuildingWindow.slotValues = new short[len];
                    for (int i = 0; i < len; ++i) {
                        BuildingWindow.slotValues[i] = packet.getInput().readShort();
                    }
                    len = packet.getInput().readByte();
                    BuildingWindow.slotValuesAlt = new short[len];
                    for (int i = 0; i < len; ++i) {
                        BuildingWindow.slotValuesAlt[i] = packet.getInput().readShort();
                    }
                    break;
                case 21:
                    // Zero gives camera shake 0 and any other value gives 12. The menu y layout is
                    // recomputed in both cases, then layoutLol runs.
                    byte b = packet.getInput().readByte();
                    if (b == 0) {
                        GameScene.cameraShake = 0;
                        GameHud.layoutMenuY();
                    } else {
                        GameScene.cameraShake = 12;
                        GameHud.layoutMenuY();
                    }
                    GameHud.layoutLol();
                    break;
                case 22:
                    // Only values 0, 1 and 2 change a flag, each a different one; other values do
                    // nothing.
                    byte b2 = packet.getInput().readByte();
                    if (b2 == 1) {
                        GameScene.showDamage = true;
                    } else if (b2 == 0) {
                        GameScene.showNames = false;
                    } else if (b2 == 2) {
                        GameScene.showNotices = true;
                    }
                    break;
                case 23:
                    // Sub-opcode 23 takes the same path as sub-opcode 5.
                    handleSkillEffectData(packet);
                    break;
                case 25:
                    loadPotionOfType(packet, (byte) 4);
                    break;
                case 26:
                    // The lock is set before the strings are read, so it stays set even if reading
                    // fails. Strings are keyed "0", "1" and so on by position; they overwrite
                    // entries with the same key and leave higher keys in place.
                    CommandSender.isLocked = true;
                    byte btnCount = packet.getInput().readByte();
                    for (int i = 0; i < btnCount; ++i) {
                        String txt = packet.getInput().readUTF();
                        Item.textTable.put(String.valueOf(i), txt);
                    }
                    break;
                case 27:
                    b2 = packet.getInput().readByte();
                    if (b2 == 1) {
                        GameScene.hideHud = true;
                    } else {
                        GameScene.hideHud = false;
                    }
                    break;
                case 28:
                    // Sub-opcodes 28 and 29 both load the item table as type 4.
                    loadPotion(packet);
                    break;
                case 29:
                    loadPotion(packet);
                    break;
                case 30:
                    len = packet.getInput().readByte();
                    GameText.statusEffectNames = new String[len];
                    for (int i = 0; i < len; ++i) {
                        GameText.statusEffectNames[i] = packet.getInput().readUTF();
                    }
                    break;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses the rest of the packet with EffectLoader and saves it as "dataCharPart"; this serves
     * sub-opcodes 5 and 23. Failures are printed and nothing is saved.
     */
    private static void handleSkillEffectData(PacketBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bytes);
            EffectLoader.loadVersionData(dis);
            Account.saveBlob(data, "dataCharPart");
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Parses the rest of the packet as Item2 records of the given type. Only types 4 and 8 are
     * saved, each under its own name, so any other type is parsed but not stored.
     */
    private static void loadPotionOfType(PacketBuffer packet, byte type) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bytes);
            Item2.loadAll(dis, true, type);
            if (type == 4) {
                Account.saveBlob(data, "dataPotion");
            }
            if (type == 8) {
                Account.saveBlob(data, "dataPotionClan");
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Does the same as loadPotionOfType with type 4: parses the records and saves them as
     * "dataPotion".
     */
    private static void loadPotion(PacketBuffer packet) {
        try {
            byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            ByteArrayInputStream bytes = new ByteArrayInputStream(data);
            DataInputStream dis = new DataInputStream(bytes);
            Item2.loadAll(dis, true, (byte) 4);
            Account.saveBlob(data, "dataPotion");
        } catch (Exception exception) {
        }
    }

    /* Rebuilds the entry list from the packet, numbering entries in arrival order */
    private static void loadEntries(PacketBuffer packet) {
        try {
            entryIndex = 0;
            // The list is cleared before the count is read, so a failed count read leaves it
            // empty.
            Hero2.shopItems.clear();
            byte entryCount = packet.getInput().readByte();
            for (int i = 0; i < entryCount; ++i) {
                Item3 entry = readEntry(packet);
                // A null entry is skipped without advancing entryIndex, so weights stay
                // contiguous. If the second of three entries fails, the other two get 0 and 1.
                if (entry != null) {
                    entry.weight = entryIndex;
                    Hero2.shopItems.add(entry);
                    ++entryIndex;
                }
            }
            // Sorting may reorder the list; weight still records arrival position.
            Hero2.shopItems = Item.sortItems(Hero2.shopItems);
            // Once the list is built, a byte-array message with two zero bytes and no payload is
            // sent.
            CommandSender.getInstance().sendByteArray((byte) 0, (byte) 0, null);
            Hero2.isDead = false;
            // isDead ends true when any entry has equipSlot -1, except kind 3 or 6 entries once
            // usedCount has reached requiredCount. Because && binds tighter than ||, an entry with
            // an equip slot is always skipped. Example: a kind 3 entry with slot -1, usedCount 2
            // and requiredCount 2 is skipped; with usedCount 1 it sets the flag.
            for (int j = 0; j < Hero2.shopItems.size(); ++j) {
                Item3 o = (Item3) Hero2.shopItems.get(j);
                if (o.equipSlot != -1 || (o.kind == 3 || o.kind == 6) && MenuPanel.usedCount >= Hero2.requiredCount) continue;
                Hero2.isDead = true;
                break;
            }
            // Quick slots are refreshed after the flag is computed.
            Hero2.refreshQuickSlots();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reads one entry in a fixed field order. The object exists once the eight head fields are
     * read, so a later failure returns it partly filled; the result is null only when reading the
     * head fails.
     */
    private static Item3 readEntry(PacketBuffer packet) {
        Item3 entry = null;
        try {
            entry = new Item3(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte(), packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readShort());
            byte effect = packet.getInput().readByte();
            short damage = packet.getInput().readShort();
            int cooldown = packet.getInput().readInt();
            short range = packet.getInput().readShort();
            int cost = packet.getInput().readInt();
            // A byte between cost and the next string is read and discarded.
            packet.getInput().readByte();
            entry.setValues(effect, damage, cooldown, range, cost, packet.getInput().readUTF(), packet.getInput().readByte(), packet.getInput().readShort(), packet.getInput().readByte());
            // The effect list is cleared before it is refilled, so only this packet's pairs
            // remain; each pair is a byte followed by a short.
            entry.effects.clear();
            byte extra = packet.getInput().readByte();
            for (int i = 0; i < extra; ++i) {
                ActionKey ae = new ActionKey(packet.getInput().readByte(), packet.getInput().readShort());
                entry.effects.add(ae);
            }
            entry.effectCount = packet.getInput().readByte();
            // When effectCount is positive, two shorts follow and are skipped; effectCount itself
            // is kept.
            if (entry.effectCount > 0) {
                packet.getInput().readShort();
                packet.getInput().readShort();
            }
            entry.hidden = packet.getInput().readByte();
            entry.linkType = packet.getInput().readByte();
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return entry;
    }
}
