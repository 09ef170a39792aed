/*
 * Decodes server packets and applies them to shared static game state: the local player, scene
 * actors, login progress, the battle view, and the upgrade and event panels. Each handler reads
 * fields from the PacketBuffer's input stream in a fixed order, so the read sequence must match
 * the packet layout byte for byte, and an early return leaves the remaining bytes unread. Actors
 * are resolved by id and type through Player3.findActor or lookupActor, and several handlers drop
 * the packet when the actor reports isActive(). Exceptions are caught in every handler; some print
 * the stack trace and others discard it. The static amount field is written only by
 * handleMenuEvent, which is an instance method so it can pass this to the dialog buttons it
 * builds.
 */
package game10;

// Handlers for server packets. readEquipItem(PacketBuffer) is declared in another part of this class.
public final class PacketHandlers extends BoardPainter {
    /**
     * Holds the last short read by a type 1 menu event; it keeps that value until the next such
     * event.
     */
    private static short amount;

    /**
     * Only a leading status byte of 0 continues; any other value returns with the rest of the
     * packet unread.
     */
    public static void handleServerNotice(PacketBuffer sm) {
        try {
            if (sm.getInput().readByte() != 0) {
                return;
            }
            short entryId = sm.getInput().readShort();
            String text = sm.getInput().readUTF();
            short value = sm.getInput().readShort();
            byte extra = 0;
            // The trailing byte is optional: packets with and without it both parse, and extra
            // stays 0 when the stream is already exhausted.
            if (sm.getInput().available() > 0) {
                extra = sm.getInput().readByte();
            }
            // The entry is added with type 3 and the challenge invite label, plus the id, text,
            // value and optional byte read above.
            SocialEntry.addEntry(entryId, (byte) 3, text, GameTexts.challengeInviteLabel, value, extra);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a fixed header, then targetCount target ids resolved with the single targetType; one
     * SpriteEffect instance is created and shared by every target found.
     */
    public static void handleCharacterUpdate(PacketBuffer sm) {
        try {
            byte mode = sm.getInput().readByte();
            short effectId = sm.getInput().readShort();
            short casterId = sm.getInput().readShort();
            byte casterType = sm.getInput().readByte();
            short level = sm.getInput().readShort();
            short statusValue = sm.getInput().readShort();
            int startValue = sm.getInput().readInt();
            byte targetType = sm.getInput().readByte();
            byte targetCount = sm.getInput().readByte();
            Player3 caster;
            // In mode 1 the caster gets status 1 with statusValue, unless the caster is the local
            // player or cannot be found.
            if (mode == 1 && (caster = Player3.findActor((int) casterId, casterType)) != null
                    && caster != GameScene.localPlayer) {
                caster.applyStatus((byte) 1, statusValue, (short) 0);
            }

            SpriteEffect skillEffect;
            (skillEffect = new SpriteEffect(effectId)).start(startValue);
            // The level is set after start(startValue) has run on the new effect.
            skillEffect.level = level;
            ObjectList skillTargets = new ObjectList();

            int index;
            for (index = 0; index < targetCount; ++index) {
                Player3 target;
                // The target id is consumed even when no actor matches, so the loop stays aligned;
                // the binding block is read only after an id that resolves to the local player.
                if ((target = Player3.findActor((int) sm.getInput().readShort(), targetType)) != null) {
                    skillTargets.add(target);
                    if (target == GameScene.localPlayer) {
                        byte bindingCount = sm.getInput().readByte();

                        // Each binding takes a byte and a short from the stream, so a count of 2
                        // advances the input by 6 bytes; bindings go onto the shared effect's
                        // spareList.
                        for (int j = 0; j < bindingCount; ++j) {
                            ItemBinding binding = new ItemBinding(sm.getInput().readByte(), sm.getInput().readShort());
                            skillEffect.spareList.add(binding);
                        }
                    }

                    Player3 actor = target;
                    SpriteEffect effect = skillEffect;
                    // For effect kind 2057, each target also receives a SpriteAnimation2 with
                    // resource id 3 that lasts as long as the effect.
                    if (effect.kind == 2057) {
                        int duration = effect.duration;

                        // Only one animation with resource id 3 is kept on the actor
                        for (int i = 0; i < actor.effects.size(); ++i) {
                            SpriteAnimation2 spriteAnimation2;
                            if ((spriteAnimation2 = (SpriteAnimation2) actor.effects.get(i)) != null
                                    && spriteAnimation2.resId == 3) {
                                actor.effects.removeAt(i);
                            }
                        }

                        // The replacement animation takes the effect's duration, so its lifetime
                        // follows the packet's effect.
                        SpriteAnimation2 poison = new SpriteAnimation2((short) 3, duration);
                        actor.effects.add(poison);
                    }

                    // The same skillEffect object is added to every matched target, so a later
                    // change to it, such as the position block below, reaches all of them.
                    target.addEffect(skillEffect);
                }
            }

            // Only a trailing byte of 3 carries the three-short position block; any other value
            // ends parsing with the effect left non-looping.
            if (sm.getInput().readByte() == 3) {
                short head = sm.getInput().readShort();
                short body = sm.getInput().readShort();
                short leg = sm.getInput().readShort();
                short bodyValue = body;
                short headValue = head;
                SpriteEffect partsEffect = skillEffect;
                // Setting looping and posX, posY and posZ on skillEffect reaches every target,
                // because they all hold this one instance.
                skillEffect.looping = true;
                partsEffect.posX = headValue;
                partsEffect.posY = bodyValue;
                partsEffect.posZ = leg;
                StringBuffer debug;
                (debug = new StringBuffer("head=")).append(headValue);
                debug.append("  body=").append(bodyValue);
                debug.append("  leg=").append(leg);

                // Only actors that were found are in skillTargets, so unknown ids never receive
                // refreshState().
                for (index = 0; index < skillTargets.size(); ++index) {
                    ((Player3) skillTargets.get(index)).refreshState();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Switches back to the login screen and resets the world, then reloads the local player's
     * position, health, energy and screen settings from the packet.
     */
    public static void handlePlayerStats(PacketBuffer sm) {
        try {
            GameScreen.autoMode = 0;
            GameCanvas.loginScreen.show();
            MapRegion worldScreen;
            worldScreen = GameCanvas.worldScreen;
            // The current world id is copied into reserved before resetWorld() runs.
            worldScreen.reserved = worldScreen.currentId;
            GameScene.resetWorld();
            GameCanvas.loginScreen.stage = sm.getInput().readByte();
            byte slotIndex = sm.getInput().readByte();
            GameScene.localPlayer.targetInfo = null;
            GameScene.localPlayer.x = sm.getInput().readShort();
            GameScene.localPlayer.y = sm.getInput().readShort();
            // The order here is maxHp, hp, energy, maxEnergy, which differs from the order used in
            // handleCharacterInfo, so each must match its own packet.
            GameScene.localPlayer.maxHp = sm.getInput().readInt();
            GameScene.localPlayer.hp = sm.getInput().readInt();
            GameScene.localPlayer.energy = sm.getInput().readInt();
            GameScene.localPlayer.maxEnergy = sm.getInput().readInt();
            GameScreen.mode = sm.getInput().readByte();
            GameScreen.speed = sm.getInput().readShort();
            // paused is set only after every field has been read; a short packet skips it.
            GameScreen.paused = true;
            // The slot removal comes last, so if an earlier read throws, playerInfo is left
            // unchanged.
            GameCanvas.playerInfo.removeAt(slotIndex);
        } catch (Exception e) {
        }
    }

    /**
     * Replaces the equip id array of the actor found with type 0, using slotCount entries read as
     * shorts.
     */
    public static void handleItemSlots(PacketBuffer sm) {
        try {
            short actorId = sm.getInput().readShort();
            byte slotCount = sm.getInput().readByte();
            Player3 actor;
            (actor = Player3.lookupActor(actorId, (byte) 0)).equipIds = new short[slotCount];

            for (int i = 0; i < slotCount; ++i) {
                actor.equipIds[i] = sm.getInput().readShort();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads a signed length byte, so at most 127 data bytes follow; a negative length throws
     * before any overlay is shown.
     */
    public static void handleScriptData(PacketBuffer sm) {
        try {
            byte length;
            byte[] data = new byte[length = sm.getInput().readByte()];

            for (int i = 0; i < length; ++i) {
                data[i] = sm.getInput().readByte();
            }

            ItemListMenu panel;
            (panel = new ItemListMenu()).setItems(data, (byte) 0);
            GameCanvas.setOverlay(panel);
        } catch (Exception e) {
        }
    }

    public static void handleSystemMessage2(PacketBuffer sm) {
        try {
            // Only status 0 carries a message; the main menu selection is reset to the first entry
            // and its buttons are rebuilt before the notice appears.
            if (sm.getInput().readByte() == 0) {
                String message = sm.getInput().readUTF();
                GameCanvas.mainMenuScreen.selectedIndex = 0;
                GameCanvas.mainMenuScreen.rebuildButtons();
                GameCanvas.showNotice(message);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Updates the status flag and timer of every battle unit whose id matches the packet's object
     * id.
     */
    public static void handleObjectState(PacketBuffer sm) {
        try {
            short objectId = sm.getInput().readShort();

            for (int i = 0; i < Battle.units.size(); ++i) {
                Player3 unit;
                if ((unit = (Player3) Battle.units.get(i)).id == objectId) {
                    // The fields are read inside the loop, once per matching unit. A flag of 0
                    // clears the timer without reading an int; a nonzero flag reads a 4-byte
                    // timer.
                    unit.statusFlag = sm.getInput().readByte();
                    if (unit.statusFlag != 0) {
                        unit.statusTimer = sm.getInput().readInt();
                    } else {
                        unit.statusTimer = 0L;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Kills an actor of type 1 only when it is outside the horizontal camera span.
     */
    public static void handleObjectRemove(PacketBuffer sm) {
        try {
            Player3 actor;
            if ((actor = Player3.lookupActor(sm.getInput().readShort(), (byte) 1)) != null) {
                // With cameraX 100 and screenWidth 240, actors at x 100 through 340 inclusive are
                // left untouched and the handler returns.
                if (actor.x >= MenuScreen.sharedResource.cameraX
                        && actor.x <= MenuScreen.sharedResource.cameraX + FrameCanvas.screenWidth) {
                    return;
                }

                // An off-screen actor gets hp 0 and loses its target.
                actor.hp = 0;
                actor.setTarget((Player3) null);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows a progress notice such as "label name: 3/5", highlighted once current reaches
     * required.
     */
    public static void handleHpMessage(PacketBuffer sm) {
        try {
            short itemId = sm.getInput().readShort();
            byte kind = sm.getInput().readByte();
            short current = sm.getInput().readShort();
            short required = sm.getInput().readShort();
            Fonts font = Fonts.normalFont;
            // Equal values count as complete: current 5 with required 5 selects the highlight
            // font.
            if (current >= required) {
                font = Fonts.highlightFont;
            }

            // Kind 1 names the item through its definition; kind 5 indexes CodeEntry.codes; any
            // other kind shows nothing.
            if (kind == 1) {
                ItemDefinition definition = Creature.getItemDefinition(itemId);
                BattleView.setNoticeText((new StringBuffer(String.valueOf(GameTexts.knockOutLabel))).append(" ")
                        .append(definition.name).append(": ").append(current).append("/").append(required).toString(),
                        font);
            } else if (kind == 5) {
                // Ids at or past the end of the codes array end the handler without a notice.
                if (itemId >= CodeEntry.codes.length) {
                    return;
                }

                BattleView.setNoticeText((new StringBuffer(String.valueOf(GameTexts.gatherLabel))).append(" ")
                        .append(CodeEntry.codes[itemId]).append(": ").append(current).append("/").append(required)
                        .toString(), font);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every field is read before the actor lookup, so a missing or active actor drops the packet
     * with nothing left unread.
     */
    public static void handleSkillUse(PacketBuffer sm) {
        try {
            short actorId = sm.getInput().readShort();
            byte actorType = sm.getInput().readByte();
            short targetX = sm.getInput().readShort();
            short targetY = sm.getInput().readShort();
            Player3 actor;
            if ((actor = Player3.findActor((int) actorId, actorType)) == null) {
                return;
            }

            if (actor.isActive()) {
                return;
            }

            // Spawns effect 56 at the packet's target point, carrying the actor's id, type and
            // facing.
            GameScene.addEffect((short) 56, 0, targetX, targetY, actorId, actorType, (byte) actor.facing, actor);
        } catch (Exception e) {
        }
    }

    /**
     * The actor is resolved before the action fields are read; a missing or active actor returns
     * with the rest of the packet unread.
     */
    public static void handleMonsterAction(PacketBuffer sm) {
        try {
            short actorId = sm.getInput().readShort();
            byte actorType = sm.getInput().readByte();
            ObjectList frames = new ObjectList();
            ObjectList motions = new ObjectList();
            Player3 actor;
            if ((actor = Player3.findActor((int) actorId, actorType)) == null) {
                return;
            }

            if (actor.isActive()) {
                return;
            }

            short actionId = sm.getInput().readShort();
            AnimFrame frame = new AnimFrame(actor.id, actor.kind);
            short actionParam = sm.getInput().readShort();
            byte actionFlags = sm.getInput().readByte();
            Action action;
            short delay;
            switch (actionId) {
                // Action 10014 spawns effect 69 at origin 0,0 with no further fields; action 10016
                // skips two shorts, then spawns effect 70 at each of hitCount points.
                case 10014:
                    GameScene.addEffect((short) 69, 0, 0, 0, actorId, actorType, (byte) actor.facing, actor);
                    return;
                case 10016:
                    sm.getInput().readShort();
                    sm.getInput().readShort();
                    byte hitCount = sm.getInput().readByte();

                    for (int i = 0; i < hitCount; ++i) {
                        // Each hit point is an x,y pair of shorts, so 3 hits consume 12 bytes.
                        MotionState hit = new MotionState(sm.getInput().readShort(), sm.getInput().readShort());
                        GameScene.addEffect((short) 70, 0, hit.x, hit.y, actorId, actorType, (byte) actor.facing,
                                actor);
                    }

                    return;
                default:
                    // Only flags 0 and 2 are kept; any other value, for example 1, is normalised
                    // to 0.
                    if (actionFlags != 0 && actionFlags != 2) {
                        actionFlags = 0;
                    }

                    (action = new Action((short) -1, actionId)).configure((byte) 2, (short) 0, actionParam);
                    delay = sm.getInput().readShort();
                    short duration = sm.getInput().readShort();
                    byte motionCount = sm.getInput().readByte();

                    // Motion points are x,y short pairs that become the action's targets list.
                    for (int i = 0; i < motionCount; ++i) {
                        motions.add(new MotionState(sm.getInput().readShort(), sm.getInput().readShort()));
                    }

                    ObjectList targets = motions;
                    short durationValue = duration;
                    short delayValue = delay;
                    Action configured = action;
                    action.delay = delayValue;
                    configured.duration = durationValue;
                    configured.targets = targets;
                    configured.flags = actionFlags;
                    // The queued frame list holds the single AnimFrame built from the actor's id
                    // and kind.
                    frames.add(frame);
                    actor.queueAction(action, frames);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Applies a new hp and max hp to an actor and shows a floating label with the change, such as
     * "+20" or "-30".
     */
    public static void handleHpUpdate(PacketBuffer sm) {
        try {
            short actorId = sm.getInput().readShort();
            byte actorType = sm.getInput().readByte();
            int newHp = sm.getInput().readInt();
            int newMaxHp = sm.getInput().readInt();
            short effectId = sm.getInput().readShort();
            short effectParam = sm.getInput().readShort();
            Player3 actor;
            if ((actor = Player3.findActor((int) actorId, actorType)) == null) {
                return;
            }

            if (actor.isActive()) {
                return;
            }

            // maxHp is applied first, but hp is only overwritten below, so the difference is taken
            // against the old hp.
            actor.maxHp = newMaxHp;
            (new StringBuffer("add hp eff name=")).append(actor.name).append(" maxhp=").append(actor.maxHp);
            // A negative difference already prints its minus sign; only gains get a "+" prefix.
            // For example, old hp 80 and new hp 100 gives "+20".
            String label = (new StringBuffer()).append(newHp - actor.hp).toString();
            if (newHp > actor.hp) {
                label = (new StringBuffer("+")).append(newHp - actor.hp).toString();
            }

            // An unchanged hp produces no label. The label sits three quarters of the actor's
            // height above it using integer division, so a height of 50 gives 50/4*3 = 36.
            if (newHp - actor.hp != 0) {
                GameScene.addLabel(label, actor.x, actor.y - actor.height / 4 * 3, (byte) 3);
            }

            actor.hp = newHp;
            // An effect id of -1 means no effect is applied.
            if (effectId != -1) {
                actor.applyEffect(effectId, effectParam);
            }

            // When the update concerns the local player, its current coordinates are sent back
            // through PacketSender.
            if (actor == GameScene.localPlayer) {
                PacketSender.getInstance();
                PacketSender.sendCoords((short) actor.x, (short) actor.y);
            }

            (new StringBuffer("nhan update HP=")).append(newHp).append("  ").append(newMaxHp).append(" ideff = ")
                    .append(effectId);
        } catch (Exception e) {
        }
    }

    /**
     * Queues a named resource file whose body is every byte left in the packet.
     */
    public static void handleFileData(PacketBuffer sm) {
        try {
            // The counter is incremented before anything is read, so it rises even when the read
            // fails.
            Login.fileCount++;
            String name = sm.getInput().readUTF();
            // available() sizes the buffer to the rest of the payload after the name has been
            // read.
            byte[] data = new byte[sm.getInput().available()];
            sm.getInput().read(data);
            SendQueue.slowQueue.add(new ResourceFile(name, data));
        } catch (Exception e) {
        }
    }

    /**
     * Maps a resource name through a pair table, then shows a loading status and sets the progress
     * value from the following short.
     */
    public static void handleRedirect(PacketBuffer sm) {
        try {
            String name = sm.getInput().readUTF();
            int i = 0;

            // The array holds pairs: a matching entry is replaced by the one after it
            for (; i + 1 < GameTexts.resourceFolders.length; i += 2) {
                if (name.compareTo(GameTexts.resourceFolders[i]) == 0) {
                    name = GameTexts.resourceFolders[i + 1];
                    break;
                }
            }

            Login.showStatus((new StringBuffer(String.valueOf(GameTexts.loadingPrefix))).append(name).toString());
            Login.setProgress(sm.getInput().readShort());
        } catch (Exception e) {
        }
    }

    /**
     * Reads no packet data: sets loading step 3 and records the queued resource file count as the
     * number of files still pending.
     */
    public static void enterGame() {
        try {
            Login.showStatus(GameTexts.loadingDataMessage);
            Login.loadingStep = 3;
            Login.pendingFileCount = SendQueue.slowQueue.size();
            GameCanvas.inventoryScreen.refresh();
        } catch (Exception e) {
        }
    }

    /**
     * A count of 0 or less turns the ring off; a positive count replaces mapData with that many
     * shorts and starts a 30-tick flash.
     */
    public static void handleAttackList(PacketBuffer sm) {
        try {
            byte count;
            if ((count = sm.getInput().readByte()) <= 0) {
                BattleView.ringIdle = false;
                // targetIndexA and highlightIndex are reset on both paths, so a stale selection
                // never points into the new mapData.
                Player2.targetIndexA = -1;
                BattleView.highlightIndex = -1;
            } else {
                BattleView.ringIdle = true;
                Player2.targetIndexA = -1;
                Player2.mapData = new short[count];

                for (int i = 0; i < count; ++i) {
                    Player2.mapData[i] = sm.getInput().readShort();
                }

                BattleView.flashTimer = 30;
                BattleView.highlightIndex = -1;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds a standalone Player3 from the packet and shows it in a SlotPanel2 overlay; the scene
     * actors are left unchanged.
     */
    public static void handleCharacterInfo(PacketBuffer sm) {
        try {
            Player3 player;
            (player = new Player3()).name = sm.getInput().readUTF();
            player.maxHp = sm.getInput().readInt();
            // The order here is maxHp, energy, hp, maxEnergy, which differs from
            // handlePlayerStats, so each must match its own packet.
            player.energy = sm.getInput().readInt();
            player.hp = sm.getInput().readInt();
            player.maxEnergy = sm.getInput().readInt();
            player.level = sm.getInput().readShort();
            player.rank = sm.getInput().readShort();
            player.setFaction(sm.getInput().readShort());
            player.setClassId(sm.getInput().readShort());
            short statsType;
            // A negative stats type means no stats block follows; otherwise a parent id and an
            // encoded name are read and decoded.
            if ((statsType = sm.getInput().readShort()) >= 0) {
                player.stats = new UnitStats();
                player.stats.typeId = statsType;
                player.stats.parentId = sm.getInput().readShort();
                String statsName = ClientInfo.decodeString(sm.getInput().readUTF());
                player.stats.name = statsName;
            }

            byte slotCount = sm.getInput().readByte();
            // Every entry starts at -1, so slots without a worn item keep -1 when passed to
            // setEquipSlots.
            short[] wornIds = new short[slotCount];

            int i;
            for (i = 0; i < wornIds.length; ++i) {
                wornIds[i] = -1;
            }

            for (i = 0; i < slotCount; ++i) {
                byte isWorn;
                // A flag of 1 is followed by an item record read by readEquipItem and then a short
                // worn id; the item is stored under the slot index as a string key, such as "0".
                if ((isWorn = sm.getInput().readByte()) == 1) {
                    MapItem item = readEquipItem(sm);
                    player.equipMap.put(String.valueOf(i), item);
                    wornIds[i] = sm.getInput().readShort();
                }

                (new StringBuffer("isWear ")).append(isWorn).append(" mWear ").append(i).append(" = ")
                        .append(wornIds[i]);
            }

            player.setEquipSlots(wornIds);
            byte titleFlag = sm.getInput().readByte();
            // The title id is always read to keep the stream aligned, but it is applied only when
            // the flag is 0.
            short titleId = sm.getInput().readShort();
            if (titleFlag == 0) {
                player.titleId = titleId;
            }

            player.fullSetId = sm.getInput().readByte();
            (new StringBuffer("fullset = ")).append(player.fullSetId);
            GameCanvas.setOverlay(new SlotPanel2(player));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes every remaining payload byte to SpriteAnimation.parseAnimation as a single block.
     */
    public static void handleConfigData(PacketBuffer sm) {
        try {
            byte[] data = new byte[sm.getInput().available()];
            sm.getInput().read(data);
            SpriteAnimation.parseAnimation(data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Overwrites the local player's gold with the packet's int.
     */
    public static void handleMoneyUpdate(PacketBuffer sm) {
        try {
            GameScene.localPlayer.gold = sm.getInput().readInt();
        } catch (Exception e) {
        }
    }

    public static void handleSoundEvent(PacketBuffer sm) {
        // When graphics are low or the screen is busy, nothing is read and the packet is ignored.
        if (!GameCanvas.lowGraphics && !GameScreen.busy) {
            try {
                byte type = sm.getInput().readByte();
                byte level = sm.getInput().readByte();
                // A negative type removes the weather overlay; any other type replaces it with a
                // new overlay of that type and level.
                if (type < 0) {
                    GameScene.weatherOverlay = null;
                    return;
                }

                GameScene.weatherOverlay = new Overlay(type, level);
                // Type 9 shrinks the skill screen and sets busy, so later calls are ignored until
                // busy is cleared.
                if (type == 9) {
                    if (GameCanvas.skillScreenA != null) {
                        GameCanvas.skillScreenA.shrink();
                    }
                    GameScreen.busy = true;
                    return;
                }

                // Type 8 grows the skill screen, and type 1 clears its buttons; each does so only
                // if that screen exists.
                if (type == 8) {
                    if (GameCanvas.skillScreenA != null) {
                        GameCanvas.skillScreenA.grow();
                        return;
                    }
                    return;
                }

                if (type == 1 && GameCanvas.skillScreenA != null) {
                    GameCanvas.skillScreenA.clearButtons();
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Dispatches upgrade and event panel messages by a leading type byte; any type other than 7
     * first makes sure an UpgradePanel instance exists.
     */
    public final void handleMenuEvent(PacketBuffer sm) {
        try {
            byte type;
            if ((type = sm.getInput().readByte()) != 7
                    && UpgradePanel.instance == null) {
                // Types 2 through 6 rely on this instance; type 7 always replaces it, with its
                // buttons set from playerInfo.
                UpgradePanel.instance = new UpgradePanel((byte) 5, -1);
            }

            String text;
            if (type == 0) {
                GameCanvas.showNotice(sm.getInput().readUTF());
            } else {
                MenuItem2 item;
                if (type == 1) {
                    text = sm.getInput().readUTF();
                    int gold = sm.getInput().readInt();
                    short count = sm.getInput().readShort();
                    // The value is kept in the static amount field, where it outlives this dialog.
                    amount = sm.getInput().readShort();
                    ObjectList buttons = new ObjectList();
                    // Gold and count buttons appear only for positive values, using frames 0 and 1
                    // of font80. For example, gold 0 with count 3 gives a count button and the
                    // close button.
                    if (gold > 0) {
                        (item = new MenuItem2((new StringBuffer(String.valueOf(gold))).toString(), 1, 1, this))
                                .setSpriteWithFrames(BoardPainter.font80, 1, 0, 0);
                        buttons.add(item);
                    }

                    if (count > 0) {
                        (item = new MenuItem2((new StringBuffer(String.valueOf(count))).toString(), 1, 2, this))
                                .setSpriteWithFrames(BoardPainter.font80, 1, 1, 0);
                        buttons.add(item);
                    }

                    buttons.add(new MenuItem2(GameTexts.closeLabel, 1, 0, this));
                    GameCanvas.showDialog(text, buttons, false);
                } else if (type == 2) {
                    text = sm.getInput().readUTF();
                    UpgradePanel.instance.message = text;
                    UpgradePanel.instance.mode = 1;
                } else if (type == 3) {
                    text = sm.getInput().readUTF();
                    UpgradePanel.instance.message = text;
                    UpgradePanel.instance.mode = 2;
                } else {
                    Item found;
                    if (type == 4) {
                        short itemCode = sm.getInput().readShort();
                        // A matching kind 3 inventory item is copied with quantity 1 into slot 0,
                        // and the recipe slots are filled; selectItem runs whether or not it was
                        // found.
                        if ((found = Item.findByKindAndCode((byte) 3, itemCode, Player2.inventory)) != null) {
                            Item copy = new Item((byte) 3, found.code, found.spriteId, (short) 1, found.grade,
                                    found.enhanceLevel);
                            UpgradePanel.slots[0] = copy;
                            UpgradePanel.instance.fillRecipeSlots();
                        }

                        UpgradePanel.instance.selectItem();
                    } else if (type == 5) {
                        byte hasItem = sm.getInput().readByte();
                        short itemCode = sm.getInput().readShort();
                        // A flag of 0 empties slot 1 and resets the multiplier to 1. Category 4
                        // sets it to 10 and category 2 sets it to 20; any other category keeps the
                        // previous multiplier.
                        if (hasItem == 0) {
                            UpgradePanel.slots[1] = null;
                            UpgradePanel.costMultiplier = 1;
                        } else if ((found = Item.findByKindAndCode((byte) 7, itemCode, Player2.inventory)) != null) {
                            if (found.category == 4) {
                                UpgradePanel.costMultiplier = 10;
                            } else if (found.category == 2) {
                                UpgradePanel.costMultiplier = 20;
                            }

                            Item copy = new Item((byte) 7, found.code, found.spriteId, (short) 1, found.grade,
                                    found.enhanceLevel);
                            UpgradePanel.slots[1] = copy;
                        }

                        UpgradePanel.instance.selectItem();
                    } else if (type == 6) {
                        byte hasItem = sm.getInput().readByte();
                        short itemCode = sm.getInput().readShort();
                        // Slot 2 follows the same pattern as slot 1, but without any cost
                        // multiplier.
                        if (hasItem == 0) {
                            UpgradePanel.slots[2] = null;
                        } else if ((found = Item.findByKindAndCode((byte) 7, itemCode, Player2.inventory)) != null) {
                            Item copy = new Item((byte) 7, found.code, found.spriteId, (short) 1, found.grade,
                                    found.enhanceLevel);
                            UpgradePanel.slots[2] = copy;
                        }

                        UpgradePanel.instance.selectItem();
                    } else if (type == 7) {
                        UpgradePanel.instance = new UpgradePanel((byte) 5, -1);
                        UpgradePanel.instance.setButtons(GameCanvas.playerInfo);
                    } else if (type == 15) {
                        // Type 15 creates the event panel on first use and refills its entries
                        // from playerInfo.
                        if (EventPanel.instance6 == null) {
                            EventPanel.instance6 = new EventPanel();
                        }

                        EventPanel.instance6.setEntries(GameCanvas.playerInfo);
                    } else if (type == 16 || type == 17) {
                        text = sm.getInput().readUTF();
                        EventPanel.instance6.setState(type, text);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
