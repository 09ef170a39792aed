/*
 * Decodes incoming server packets and applies them to client state. The packets cover actor HP and
 * energy changes, attack-mode switches, combat action effects, batches of newly arrived
 * characters, and shop, badge and wheel panels. Each handler reads its fields from
 * packet.getDataInput() in a fixed order, so that order must match the sender's layout: a skipped
 * or extra read shifts every later field. Handlers find actors through Actor.findActorAt by id and
 * kind, then change shared static state in GameScene, HeroUnit, MainCanvas and PotionWheel. Each
 * handler catches its own exceptions, so a malformed packet keeps whatever was applied before the
 * failing read.
 */
package game18;

public final class PacketHandlers extends PanelRenderer
{
    /**
     * Staggers floating numbers vertically across successive applyHpUpdate calls. It cycles 0, 10,
     * 20, then 30 exceeds 20 and resets to 0, so up to three consecutive texts are drawn 10 pixels
     * apart instead of on top of each other.
     */
    private int hitsplatOffset = 0;

    /**
     * Layout is short id, byte kind, then ints maxHp, hp and hp delta. For every kind except 1,
     * three more ints follow: maxEnergy, energy and energy delta. If no actor matches, or
     * isTargetable() returns true, the method returns before reading the ints and leaves the rest
     * of the packet unread.
     */
    public final void applyHpUpdate(Packet packet) {
        try {
            int targetId = packet.getDataInput().readShort();
            byte targetKind = packet.getDataInput().readByte();

            Actor actor = Actor.findActorAt(targetId, targetKind);

            if (actor == null) return;
            if (actor.isTargetable()) {
                return;
            }

            // maxHp is stored immediately, while the new hp is held in a local until after the
            // floating text is queued.
            actor.maxHp = packet.getDataInput().readInt();
            int currentHp = packet.getDataInput().readInt();
            int damage = packet.getDataInput().readInt();

            // A zero delta shows no text. A positive delta gets an explicit plus sign, so 15
            // becomes "+15". A negative delta already carries its minus from String.valueOf, so
            // -15 stays "-15".
            if (damage != 0) {
                String text = String.valueOf(damage);
                if (damage > 0) {
                    text = "+" + String.valueOf(damage);
                }

                // Only the local player gets floating numbers, but hp, maxHp and the energy fields
                // are updated for every matched actor.
                if (actor == GameScene.localPlayer) {
                    // Text sits 12 pixels left of the actor and three quarters of its height above
                    // y, using integer division. With height 52: 52/4 = 13, times 3 = 39, so y -
                    // 39 - hitsplatOffset. Style byte 3 is used for HP, and 4 for energy below.
                    GameScene.queueText(text, 
                            actor.x - 12, 
                            actor.y - (actor.height / 4 * 3) - hitsplatOffset, (byte)3);
                }
            }

            actor.hp = currentHp;

            // An actor in state 4 that now has positive hp is reset, so a heal arriving in that
            // state brings the actor back through reset().
            if (actor.state == 4 && actor.hp > 0) {
                actor.reset();
            }

            // For kind 0 every MessageEntry in HeroUnit.upgrades whose id matches receives the new
            // hp, maxHp and level, not just the first match.
            if (targetKind == 0) {
                for (int i = 0; i < HeroUnit.upgrades.size(); i++) {
                    MessageEntry mobEntry = (MessageEntry) HeroUnit.upgrades.get(i);

                    if (mobEntry.id == targetId && targetKind == 0) {
                        mobEntry.setRange(currentHp, actor.maxHp, actor.level);
                    }
                }
            }

            // Kind 1 packets carry no energy block, so reading these three ints for kind 1 would
            // run past the packet's data.
            if (targetKind != 1) {
                actor.maxEnergy = packet.getDataInput().readInt();
                int currentEnergy = packet.getDataInput().readInt();
                int energyGain = packet.getDataInput().readInt();

                if (energyGain != 0) {
                    String energyText = String.valueOf(energyGain);
                    if (energyGain > 0) {
                        energyText = "+" + String.valueOf(energyGain);
                    }

                    if (actor == GameScene.localPlayer) {
                        // Energy text mirrors the HP text 12 pixels to the right of the actor, at
                        // the same height and stagger.
                        GameScene.queueText(energyText, 
                            actor.x + 12, 
                            actor.y - (actor.height / 4 * 3) - hitsplatOffset, (byte)4);
                    }
                }

                actor.energy = currentEnergy;
            }

            // The stagger advances on every applied update, even when the delta was zero and no
            // text was queued.
            hitsplatOffset += 10;
            if (hitsplatOffset > 20) {
                hitsplatOffset = 0;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout is short id, then bytes for actionType, actionArg and actionFlag, then a short that
     * is read and discarded, then bytes flagA and flagB. Only kind 0 actors are looked up. An
     * unmatched or isTargetable actor returns before the trailing fields are read.
     */
    public static void applyCharState(Packet packet)
    {
        try 
        {
            int targetId = packet.getDataInput().readShort();
            byte actionType = packet.getDataInput().readByte();
            byte actionArg = packet.getDataInput().readByte();
            byte actionFlag = packet.getDataInput().readByte();

            Actor entity = Actor.findActorAt(targetId, (byte)0);

            if (entity == null) return;

            if (entity.isTargetable()) {
                return;
            }

            // The previous actionType is kept so the status line below can compare the old and new
            // modes after the actor is overwritten.
            byte oldActionType = entity.actionType;
            entity.actionType = actionType;
            entity.actionArg = actionArg;
            entity.actionFlag = actionFlag;

            if (entity == GameScene.localPlayer) {
                // The left soft key shows slaughterLabel by default and switches to
                // disableSlaughterLabel when the new actionType is 0.
                MainCanvas.gameState.softKeyBar.leftWidget = UiText.slaughterLabel;
                if (entity.actionType == 0) {
                    MainCanvas.gameState.softKeyBar.leftWidget = UiText.disableSlaughterLabel;
                }

                // In path mode 1 the new actionType is echoed back to the server as two bytes,
                // with 1 as the second byte.
                if (TileMap.pathMode == 1) {
                    OutgoingPackets.getInstance().sendTwoBytes(actionType, (byte)1);
                }

                // Show a status line depending on the previous and new attack mode
                if (oldActionType == 0) {
                    // Transitions traced: 0 to 2 shows slaughterOffStatus; 2 to 0 shows
                    // slaughterOnStatus; 1 to 2 shows nothing, and so does 0 to 0, because the
                    // first branch already caught it.
                    MapScreen.setStatusLine(UiText.slaughterOffStatus, Fonts.smallFont);
                } else if (actionType == 0) {
                    MapScreen.setStatusLine(UiText.slaughterOnStatus, Fonts.smallFont);
                }
            }

            // This short must still be consumed so that flagA and flagB are read from their
            // correct offsets.
            packet.getDataInput().readShort();
            entity.flagA = packet.getDataInput().readByte();
            entity.flagB = packet.getDataInput().readByte();
        }
        catch (Exception ex) 
        {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a byte-length-prefixed array of shorts from the packet
     */
    public static void loadShortArray(Packet packet) {
        try {
            // The count is a signed byte, so values from 128 to 255 arrive negative. Creating the
            // array then throws, and the silent catch leaves pendingAllies as it was.
            int count = packet.getDataInput().readByte();
            // Each call replaces the whole array, and a count of 0 gives an empty one. If a read
            // fails partway, the array is already installed and its unread tail stays 0.
            HeroUnit.pendingAllies = new short[count];

            for (int i = 0; i < count; i++) {
                HeroUnit.pendingAllies[i] = packet.getDataInput().readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Layout is byte actionType, short id, byte kind, short param3, then extra fields that only
     * some action types read. param3 is passed through as a value to most effects, and some cases
     * divide it by 10.
     */
    public static void handleAction(Packet packet) {
        try {
            byte actionType = packet.getDataInput().readByte();
            short param1 = packet.getDataInput().readShort();
            byte param2 = packet.getDataInput().readByte();
            short param3 = packet.getDataInput().readShort();

            Actor entity = null;
            // For most cases this is the actor the effect attaches to. Cases 14, 15 and 19 also
            // pass id and kind through to the effect unchanged.
            entity = Actor.findActorAt(param1, param2);
            // Actions 16 to 18 work on all entities and do not need the source actor
            if ((entity == null || entity.isTargetable()) 
                && (actionType < 16 || actionType > 18)) {  
                return;
            }

            switch (actionType) {
                // For the local player this posts a notice, but only if the map type is 13 or the
                // player's level is 20. It then marks category 3 items whose stock equals the
                // player's level: their thresholdA entries get category 4. Effect 28 plays for any
                // matched actor.
                case 0:
                    if (entity == GameScene.localPlayer) {
                        if (GameScene.mapType == 13) {
                            GameScene.addNotice(13, 0);
                        } else if (GameScene.localPlayer.level == 20) {
                            GameScene.addNotice(19, 0);
                        }

                        for (int i = 0; i < HeroUnit.playerUnits.size(); i++) {
                            Item activeEffect = (Item)HeroUnit.playerUnits.get(i);
                            if (activeEffect.category == 3 && activeEffect.stock == GameScene.localPlayer.level) {
                                for (int j = 0; j < activeEffect.attributes.size(); j++) {
                                    ItemEntry achEntry = (ItemEntry)activeEffect.attributes.get(j);
                                    if (achEntry.level == ItemEntry.thresholdA) {
                                        achEntry.category = 4;
                                    }
                                }
                            }
                        }
                    }

                    GameScene.createEffectCopy((short)28, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 1:
                    // If a menu or list screen is showing when this applies to the local player,
                    // the game scene is activated again before the timer event is sent.
                    if (entity == GameScene.localPlayer && (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.listMenu)) {
                        MainCanvas.gameState.activate();
                    }

                    entity.sendTimerEvent((byte)3, (short)165, (short)0);
                    break;
                case 2:
                    int sx = packet.getDataInput().readShort();
                    int sy = packet.getDataInput().readShort();

                    // Coordinates arrive in 24-pixel tiles and are scaled to pixels, so tile (5,
                    // 7) becomes (120, 168). The short casts wrap tiles above 1365, because 1366 *
                    // 24 exceeds 32767.
                    sx *= 24;
                    sy *= 24;
                    entity.x = (short)sx;
                    entity.y = (short)sy;
                    entity.sendTimerEvent((byte)3, (short)17, (short)param3);
                    break;
                case 3:
                    if (entity == null) {
                        break;
                    }

                    GameScene.createEffectCopy((short)46, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 4:
                    // Cases 4 and 5 read an extra short and byte, which become the effect's id and
                    // kind arguments instead of the actor's own.
                    short segs1 = packet.getDataInput().readShort();
                    byte arg1 = packet.getDataInput().readByte();

                    GameScene.createEffectWithValue((short)96, 0, entity.x, entity.y, segs1, (byte)arg1, (byte)entity.variant, entity, (short)param3);
                    break;
                case 5:
                    short segs2 = packet.getDataInput().readShort();
                    byte arg2 = packet.getDataInput().readByte();

                    GameScene.createEffectWithValue((short)97, 0, entity.x, entity.y, segs2, (byte)arg2, (byte)entity.variant, entity, (short)param3);
                    break;
                case 6:
                    short param4 = packet.getDataInput().readShort();
                    byte param5 = packet.getDataInput().readByte();
                    // A second actor is read from the packet. When it exists, effect 101 starts at
                    // that actor's position but is tied to the first actor. onHitHook runs on the
                    // first actor whether or not the second was found.
                    Actor sourceEntity = Actor.findActorAt(param4, param5);

                    if (sourceEntity != null) {
                        GameScene.createEffectCopy((short)101, 0, sourceEntity.x, sourceEntity.y, sourceEntity.id, sourceEntity.kind, (byte)0, entity);
                    }

                    entity.onHitHook();
                    break;
                case 7:
                    GameScene.createEffectCopy((short)101, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 8:
                    // Cases 8 and 9 read one byte that becomes the effect's second argument, cast
                    // back to byte.
                    int segs8 = packet.getDataInput().readByte();

                    GameScene.createEffectCopy((short)104, (byte)segs8, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 9:
                    int segs9 = packet.getDataInput().readByte();

                    GameScene.createEffectCopy((short)105, (byte)segs9, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 10:
                    GameScene.createEffectCopy((short)106, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 11:
                    GameScene.createSpawnEffect((short)115, 0, entity.x, entity.y, 0, (byte)0, entity);
                    break;
                case 12:
                    short skillId1 = packet.getDataInput().readShort();
                    byte skillLv1 = packet.getDataInput().readByte();
                    short songId1 = packet.getDataInput().readShort();
                    // Maps the song id to a frame: 180→0, 181→1, 182→2, 193→3, 233→4, 234→5,
                    // 235→6, 577→7, 611→24. Any other id keeps frame 0. For example, 193 gives
                    // frame 3.
                    int songFrame1 = 0;

                    if (songId1 == 180) {
                        songFrame1 = 0;
                    } else if (songId1 == 181) {
                        songFrame1 = 1;
                    } else if (songId1 == 182) {
                        songFrame1 = 2;
                    } else if (songId1 == 193) {
                        songFrame1 = 3;
                    } else if (songId1 == 233) {
                        songFrame1 = 4;
                    } else if (songId1 == 234) {
                        songFrame1 = 5;
                    } else if (songId1 == 235) {
                        songFrame1 = 6;
                    } else if (songId1 == 577) {
                        songFrame1 = 7;
                    } else if (songId1 == 611) {
                        songFrame1 = 24;
                    }

                    StringBuffer songLog = new StringBuffer("con song >>>");
                    songLog.append(songId1).append(" frame ").append(songFrame1);

                    // Here the skill id and level take the id and kind arguments of the effect,
                    // rather than the actor's identity.
                    GameScene.createEffectCopy((short)127, songFrame1, entity.x, entity.y, skillId1, skillLv1, (byte)0, entity);
                    break;
                case 13:
                    short skillId2 = packet.getDataInput().readShort();
                    byte skillLv2 = packet.getDataInput().readByte();
                    short songId2 = packet.getDataInput().readShort();
                    // Same ids as case 12, but shifted into frames 10 to 17, with 611 still giving
                    // 24 and unknown ids defaulting to 10. For example, 193 gives 13.
                    int songFrame2 = 10;

                    if (songId2 == 180) {
                        songFrame2 = 10;
                    } else if (songId2 == 181) {
                        songFrame2 = 11;
                    } else if (songId2 == 182) {
                        songFrame2 = 12;
                    } else if (songId2 == 193) {
                        songFrame2 = 13;
                    } else if (songId2 == 233) {
                        songFrame2 = 14;
                    } else if (songId2 == 234) {
                        songFrame2 = 15;
                    } else if (songId2 == 235) {
                        songFrame2 = 16;
                    } else if (songId2 == 577) {
                        songFrame2 = 17;
                    } else if (songId2 == 611) {
                        songFrame2 = 24;
                    }

                    StringBuffer failLog = new StringBuffer("con song fali >>>");
                    failLog.append(songId2).append(" frame ").append(songFrame2);

                    GameScene.createEffectCopy((short)127, songFrame2, entity.x, entity.y, skillId2, skillLv2, (byte)0, entity);
                    break;
                case 14:
                    // Cases 14 and 15 pass the looked-up id and kind straight through, together
                    // with param3.
                    GameScene.createEffectWithValue((short)130, 0, entity.x, entity.y, param1, param2, (byte)0, entity, (short)param3);
                    break;
                case 15:
                    GameScene.createEffectWithValue((short)131, 0, entity.x, entity.y, param1, param2, (byte)0, entity, (short)param3);
                    break;
                case 16:
                    // Skips all entities except kind 0, and also those whose linkedItem has iconId
                    // equal to param6. Because && binds tighter than ||, kind 0 entities with no
                    // linkedItem are included. Each remaining entity gets timer 1 for param3 and
                    // effect 149.
                    int param6 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem != null && param6 == targetEntity.linkedItem.iconId) {
                            continue;
                        }

                        targetEntity.addTimer((short)1, (short)param3);
                        GameScene.createEffectWithValue((short)149, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, (short)param3);
                    }

                    break;
                case 17:
                    // Uses the same filter as case 16. Each remaining entity gets effect 151 with
                    // param3 and effect 150 with param3 / 10, so 250 gives 25.
                    int param7 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem != null && targetEntity.linkedItem.iconId == param7) {
                            continue;
                        }

                        GameScene.createEffectWithValue((short)151, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, (short)param3);
                        GameScene.createEffectWithValue((short)150, 0, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, param3 / 10);
                    }

                    break;
                case 18:
                    // This is the inverse selection: only kind 0 entities whose linkedItem exists
                    // and has iconId equal to param8. Each gets effect 151 with second argument 1,
                    // plus timer 11.
                    int param8 = packet.getDataInput().readShort();

                    for (int i = 0; i < GameScene.entities.size(); i++) {
                        Actor targetEntity = (Actor)GameScene.entities.get(i);

                        if (targetEntity.kind != 0 || targetEntity.linkedItem == null || targetEntity.linkedItem.iconId != param8) {
                            continue;
                        }

                        GameScene.createEffectWithValue((short)151, 1, targetEntity.x, targetEntity.y, targetEntity.id, targetEntity.kind, (byte)0, targetEntity, (short)param3);
                        targetEntity.addTimer((short)11, (short)param3);
                    }

                    break;
                case 19:
                    // The ground effect is placed half the actor's height above its y and is not
                    // attached to any actor. Effect 152 then receives param3 / 10.
                    GameScene.createGroundEffect((short)80, 0, entity.x, entity.y - entity.height / 2, (byte)0, (Actor)null);
                    GameScene.createEffectWithValue((short)152, 0, entity.x, entity.y, param1, param2, (byte)0, entity, param3 / 10);
                    break;
                case 20:
                    // Cases 20, 23 and 25 return from a menu or list screen to the game scene for
                    // any actor, not only the local player.
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.listMenu) {
                        MainCanvas.gameState.activate();
                    }

                    GameScene.createEffectCopy((short)153, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 21:
                    GameScene.createEffectWithValue((short)156, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity, (short)param3);
                    break;
                case 22:
                    GameScene.createEffectCopy((short)159, 0, entity.x, entity.y, entity.id, entity.kind, (byte)entity.variant, entity);
                    break;
                case 23:
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.listMenu) {
                        MainCanvas.gameState.activate();
                    }

                    GameScene.createEffectCopy((short)158, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 24:
                    // This effect is drawn 2 pixels above the actor's y.
                    GameScene.createEffectCopy((short)162, 0, entity.x, entity.y - 2, entity.id, entity.kind, (byte)0, entity);
                    break;
                case 25:
                    if (MainCanvas.currentScreen == MainCanvas.screenMenu || MainCanvas.currentScreen == MainCanvas.listMenu) {
                        MainCanvas.gameState.activate();
                    }

                    // The last case needs no break, because the switch ends here. Action types
                    // outside 0 to 25 are read and then ignored.
                    GameScene.createEffectCopy((short)178, 0, entity.x, entity.y, entity.id, entity.kind, (byte)0, entity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dead entities are removed before the batch is added. Each entry then has fixed fields
     * followed by either an appearance block (paladin nonzero) or an action pair. Entries are
     * added one by one, so a failing read keeps the entries already added.
     */
    public static void loadItemTemplates(Packet packet) {
        GameScene.removeDeadEntities();

        // Set once the follow-up request has been sent
        char greaterThanFixX = 0;

        try {
            int count = packet.getDataInput().readByte();

            for (int i = 0; i < count; i++) {
                short mobId = packet.getDataInput().readShort();
                String mobName = packet.getDataInput().readUTF();
                String shortDesc = packet.getDataInput().readUTF();
                String titleLabel = packet.getDataInput().readUTF();
                short sprite1 = packet.getDataInput().readShort();
                short sprite2 = packet.getDataInput().readShort();
                byte movementSetting = packet.getDataInput().readByte();
                byte level = packet.getDataInput().readByte();
                byte state = (byte)packet.getDataInput().readByte();
                byte elite = (byte)packet.getDataInput().readByte();
                byte paladin = (byte)packet.getDataInput().readByte();
                // movementSetting is stored in state14, titleLabel in title, and the level byte in
                // animation, outside the constructor.
                Character mobEntity = new Character(mobName, shortDesc, mobId, sprite1, sprite2, state, elite, paladin);
                mobEntity.state14 = movementSetting;
                mobEntity.title = titleLabel;
                mobEntity.animation = level;

                if (paladin != 0) {
                    mobEntity.setHead(packet.getDataInput().readShort());
                    mobEntity.setBody(packet.getDataInput().readShort());
                    // Entries with appearance data get a fixed 26 by 52 box. Path mode 4 widens it
                    // to 100.
                    mobEntity.height = 52;
                    mobEntity.width = 26;
                    if (TileMap.pathMode == 4) {
                        mobEntity.width = 100;
                    }

                    int wearingCount = packet.getDataInput().readByte();
                    // Every slot starts at -1, and a short follows only when a slot's flag byte is
                    // 1. Flags [1, 0, 1] followed by shorts 40 and 41 give [40, -1, 41].
                    short[] wSlot = new short[wearingCount];

                    for (int j = 0; j < wSlot.length; j++) {
                        wSlot[j] = -1;
                    }

                    for (int j = 0; j < wearingCount; j++) {
                        int slot = packet.getDataInput().readByte();

                        if (slot == 1) {
                            wSlot[j] = (short)packet.getDataInput().readShort();
                        }
                    }

                    mobEntity.setWearing(wSlot);
                } else {
                    byte segs = packet.getDataInput().readByte();
                    byte arg = packet.getDataInput().readByte();

                    mobEntity.setAction(segs, arg);
                }

                // New characters start hidden and off screen, and their faction is updated only
                // after they join GameScene.
                mobEntity.canBeSeen = false;
                mobEntity.offScreen = true;
                GameScene.addEntity(mobEntity);
                mobEntity.updateFaction();

                // However many entries carry movementSetting 98, packet 63 is sent at most once
                // per batch, guarded by the local flag.
                if (movementSetting == 98 && greaterThanFixX == 0) {
                    StreamHolder out = OutgoingPackets.getInstance();
                    out.createBuffer((byte)63);
                    out.flush();
                    greaterThanFixX = 1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches on the first byte. 0 builds a buy panel, 1 builds badge storage, 2 selects an
     * item in the existing shopPanel, and 3 drives the potion wheel. Any other value reads nothing
     * more.
     */
    public static void handleQuestPacket(Packet packet) {
        try {
            int controlAction = packet.getDataInput().readByte();

            if (controlAction == 0) {
                String panelTitle = packet.getDataInput().readUTF();
                int list1Count = packet.getDataInput().readShort();
                ObjectList shopItems = new ObjectList();

                for (int i = 0; i < list1Count; i++) {
                    short itemId = packet.getDataInput().readShort();
                    String itemName = packet.getDataInput().readUTF();
                    String itemDescription = packet.getDataInput().readUTF();
                    short itemPrice = packet.getDataInput().readShort();
                    String itemNote = packet.getDataInput().readUTF();
                    // Attributes read next are added with ItemEntry.thresholdD, and the note line
                    // is added only when the note is non-empty.
                    Item shopItem = new GameItem(itemId, itemPrice, itemName, itemDescription, (short)0);
                    int attrCount = packet.getDataInput().readByte();

                    for (int j = 0; j < attrCount; j++) {
                        byte attrId = packet.getDataInput().readByte();
                        short attrValue = packet.getDataInput().readShort();

                        shopItem.addEntry(attrId, attrValue, ItemEntry.thresholdD);
                    }

                    if (!"".equals(itemNote)) {
                        shopItem.addLine(itemNote, (byte)5);
                    }

                    // A positive cost takes precedence and is shown in beri. Rarity is shown in
                    // ruby only when cost is not positive. If neither is positive, no price line
                    // is added.
                    if (shopItem.cost > 0) {
                        shopItem.insertLine(String.valueOf(UiText.priceLabel) + " " + shopItem.cost + " " + UiText.beriCurrency, (byte)5);
                    } else if (shopItem.rarity > 0) {
                        shopItem.insertLine(String.valueOf(UiText.priceLabel) + " " + shopItem.rarity + " " + UiText.rubyCurrency, (byte)5);
                    }

                    shopItems.add(shopItem);
                }

                // A new ListMenu replaces any previous one each time. It holds a single panel and
                // is opened from the game scene.
                MainCanvas.listMenu = new ListMenu(InfoPanel.panelX);
                ObjectList equipList = new ObjectList();
                MainCanvas.listMenu.highlighted = true;
                MainCanvas.mainMenu.setTabType((byte)1);
                ToolbarSprite buyPanel = new ToolbarSprite(panelTitle, shopItems, (byte)107, InfoPanel.panelX);

                buyPanel.enabled = false;
                equipList.add(buyPanel);

                MainCanvas.listMenu.setItems(equipList);
                MainCanvas.listMenu.selectedIndex = 0;
                MainCanvas.listMenu.openFrom(MainCanvas.gameState);
                MainCanvas.listMenu.mode = 1;
                // Items, selected index, opening and mode are all set before selectCurrent, so it
                // acts on the one panel at index 0.
                MainCanvas.listMenu.selectCurrent();
            } else if (controlAction == 1) {
                int list2Count = packet.getDataInput().readShort();

                ObjectList badgeItems = new ObjectList();

                for (int i = 0; i < list2Count; i++) {
                    short orbId = packet.getDataInput().readShort();
                    String orbName = packet.getDataInput().readUTF();
                    String orbDesc = packet.getDataInput().readUTF();
                    short enchantLevel = packet.getDataInput().readShort();
                    Item enchantOrb = new Signpost(orbId, enchantLevel, orbName, orbDesc);
                    int isEquipped = packet.getDataInput().readByte();

                    // A flag of 1 marks the orb as equipped with a label line and variant 1. Any
                    // other value leaves it unmarked.
                    if (isEquipped == 1) {
                        enchantOrb.insertLine(UiText.equippedLabel, (byte)1);
                        enchantOrb.variant = 1;
                    }

                    int attrCount = packet.getDataInput().readByte();

                    for (int j = 0; j < attrCount; j++) {
                        byte attrId = packet.getDataInput().readByte();
                        short attrValue = packet.getDataInput().readShort();

                        enchantOrb.addEntry(attrId, attrValue, ItemEntry.thresholdD);
                    }

                    badgeItems.add(enchantOrb);
                }

                MainCanvas.listMenu = new ListMenu(InfoPanel.panelX);
                ObjectList badgeList = new ObjectList();
                MainCanvas.listMenu.highlighted = true;
                // The panel is kept in MainCanvas.shopPanel so that a later action 2 can select
                // items in it. Action 2 therefore depends on an earlier action 1.
                MainCanvas.shopPanel = new ShopPanel2(UiText.badgeStorageLabel, badgeItems, (byte)6, InfoPanel.panelX);

                MainCanvas.shopPanel.initButtons();
                badgeList.add(MainCanvas.shopPanel);

                MainCanvas.listMenu.setItems(badgeList);
                MainCanvas.listMenu.selectedIndex = 0;
                MainCanvas.listMenu.openFrom(MainCanvas.menuPanel);
                MainCanvas.listMenu.mode = 1;
                MainCanvas.listMenu.selectCurrent();
            } else if (controlAction == 2) {
                short touchedOrb = packet.getDataInput().readShort();

                MainCanvas.shopPanel.selectItem(touchedOrb);
            } else if (controlAction == 3) {
                int controlFlag = packet.getDataInput().readByte();

                if (controlFlag == 0) {
                    // Sub-flag 0 creates a fresh PotionWheel singleton around a new item. The
                    // item's id is then overwritten with itemSrcType.
                    short itemId = packet.getDataInput().readShort();
                    short itemNum = packet.getDataInput().readShort();
                    byte itemCategory = packet.getDataInput().readByte();
                    short itemSrcType = packet.getDataInput().readShort();

                    new StringBuffer("id num cat icon = ").append(itemId).append(" , ").append(itemNum).append(" , ").append(itemCategory).append(" , ").append(itemSrcType);

                    GameItem spItem = new GameItem(itemCategory, itemId, itemNum, false);
                    spItem.id = itemSrcType;
                    PotionWheel.instance = new PotionWheel();
                    PotionWheel.instance.potion = spItem;
                    PotionWheel.instance.setScene(MainCanvas.gameState);
                } else if (controlFlag == 1) {
                    // Sub-flag 1 depends on a wheel created by an earlier sub-flag 0. It updates
                    // the stack count, disables notices, and restarts the spin at speed 1 and
                    // angle 0.
                    MapScreen.noticesEnabled = false;
                    PotionWheel.instance.potion.stack = packet.getDataInput().readShort();
                    short itemIcon = packet.getDataInput().readShort();

                    StringBuffer remainingLog = new StringBuffer("xu hanh trinh con lai = ");
                    remainingLog.append(PotionWheel.instance.potion.stack);

                    // An icon of -1 means no selection, so no further byte is read. Otherwise one
                    // more byte is read and, together with the icon, builds selectedPotion, and
                    // potionUsed is set.
                    if (itemIcon == -1) {
                        PotionWheel.instance.potionUsed = false;
                        PotionWheel.instance.spinSpeed = 1;
                        PotionWheel.instance.spinAngle = 0;
                    } else {
                        byte nhan = packet.getDataInput().readByte();
                        GameItem selected = new GameItem(nhan, (short)-1, itemIcon, "", (byte)0);

                        new StringBuffer("potionNhan type ").append(controlFlag).append(" icon ").append(itemIcon);

                        PotionWheel.instance.selectedPotion = selected;
                        PotionWheel.instance.potionUsed = true;
                        PotionWheel.instance.spinSpeed = 1;
                        PotionWheel.instance.spinAngle = 0;
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
