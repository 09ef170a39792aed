/*
 * Decodes server packets and applies them to client state: the local player and other characters,
 * buffs and auras, the battle and login screens, menus and the upgrade panel. Each handler reads
 * its Packet's input stream field by field in a fixed order that must match the sender's layout,
 * because one missed or extra read shifts every later field. Most handlers catch any exception and
 * silently drop the rest of the packet; a few print the stack trace. State is shared through
 * static fields of other classes such as WorldScene, MainCanvas, GameScreen, BattleScreen and
 * UpgradePanel, plus pendingValue here. handleDialog2 is the one instance method, because it
 * passes this to the buttons it creates.
 */
package game20;

public final class PacketHandlers extends PanelRenderer {

    /**
     * Written only by dialog command 1, from the last short of that command's payload.
     */
    private static short pendingValue;

    /**
     * Handles only packets whose first byte is 0. It then reads sender id, name and an extra id,
     * and adds a social entry of kind 3 with the duel-invite label.
     */
    public static void readNotice(Packet input) {
        try {
            if (input.getInput().readByte() != 0) {
                return;
            }
            short senderId = input.getInput().readShort();
            String name = input.getInput().readUTF();
            short extraId = input.getInput().readShort();
            byte flag = 0;
            // The trailing flag byte is optional: it is read only if bytes remain and defaults to
            // 0, so a packet that stops after the extra id still decodes.
            if (input.getInput().available() > 0) {
                flag = input.getInput().readByte();
            }
            SocialEntry.addEntry(senderId, (byte) 3, name, GameText.duelInviteLabel, extraId, flag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a header of mode, effectId, sourceId, sourceType, span, actionArg, duration,
     * targetType and targetCount. It builds a single Buff and adds that same instance to every
     * target it resolves, so extras and the later look fields are shared by all of them. A
     * trailing marker byte then decides whether a head/body/leg override follows.
     */
    public static void applyPlayerLook(Packet input) {
        try {
            byte mode = input.getInput().readByte();
            short effectId = input.getInput().readShort();
            short sourceId = input.getInput().readShort();
            byte sourceType = input.getInput().readByte();
            short span = input.getInput().readShort();
            short actionArg = input.getInput().readShort();
            int duration = input.getInput().readInt();
            byte targetType = input.getInput().readByte();
            byte targetCount = input.getInput().readByte();
            Character source;
            // In mode 1 the source character plays action 1 with actionArg, unless the source is
            // the local player or cannot be found.
            if (mode == 1 && (source = Character.findCharacter((int) sourceId, sourceType)) != null && source != WorldScene.localPlayer) {
                source.sendAction((byte) 1, actionArg, (short) 0);
            }

            Buff buff;
            (buff = new Buff(effectId)).setDuration(duration);
            buff.anchorSpan = span;
            ObjectList targets = new ObjectList();

            for (int i = 0; i < targetCount; ++i) {
                Character target;
                // Each target entry starts with its id. The extras list follows an id only when
                // that id resolves to the local player; an id that resolves to nothing consumes
                // only its own short.
                if ((target = Character.findCharacter((int) input.getInput().readShort(), targetType)) != null) {
                    targets.add(target);
                    if (target == WorldScene.localPlayer) {
                        // Extras go into the shared buff, so every target that receives this buff
                        // sees the local player's extras too.
                        byte extraCount = input.getInput().readByte();

                        for (int j = 0; j < extraCount; ++j) {
                            Token token = new Token(input.getInput().readByte(), input.getInput().readShort());
                            buff.extras.add(token);
                        }
                    }

                    // For effect id 2057 the target also gets an aura of type 3 whose lifetime is
                    // the buff duration read from the packet.
                    if (buff.effectId == 2057) {
                        int auraDuration = buff.duration;

                        // replace any existing type-3 aura with a fresh one
                        for (int k = 0; k < target.auras.size(); ++k) {
                            SpriteAnimation aura;
                            if ((aura = (SpriteAnimation) target.auras.get(k)) != null && aura.skillId == 3) {
                                target.auras.removeAt(k);
                            }
                        }

                        SpriteAnimation newAura = new SpriteAnimation((short) 3, auraDuration);
                        target.auras.add(newAura);
                    }

                    // Targets that could not be found get no buff and are left out of the targets
                    // list used for the wearing refresh.
                    target.addBuff(buff);
                }
            }

            // A trailing byte of 3 means three look shorts follow. Any other value returns with
            // the buff already applied, but not flagged and with no wearing refresh.
            if (input.getInput().readByte() != 3) {
                return;
            }

            short head = input.getInput().readShort();
            short body = input.getInput().readShort();
            short leg = input.getInput().readShort();
            // The override is stored on the shared buff before each collected target recomputes
            // its appearance through applyStatusWearing.
            buff.flagged = true;
            buff.auxX = head;
            buff.auxY = body;
            buff.auxFlags = leg;
            StringBuffer lookLog = new StringBuffer("head=");
            lookLog.append(head);
            lookLog.append("  body=");
            lookLog.append(body);
            lookLog.append("  leg=");
            lookLog.append(leg);

            for (int i = 0; i < targets.size(); ++i) {
                ((Character) targets.get(i)).applyStatusWearing();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the game screen to stage 0 and activates it, clears the world, then reads the local
     * player's position, HP, MP, a pending action and the level. GameScreen.ready becomes true and
     * the view mode is applied only after every field has been read. A failed read leaves both
     * untouched, and the exception is swallowed.
     */
    public static void loadPlayerStats(Packet data) {
        try {
            GameScreen.stage = 0;
            MainCanvas.gameScreen.activate();
            WorldMap map = MainCanvas.worldMap;
            // The current region is copied to lastRegion before clearWorld runs.
            map.lastRegion = map.regionId;
            WorldScene.clearWorld();
            MainCanvas.gameScreen.savedMode = data.getInput().readByte();
            // Read here but applied last, through setViewMode, once the rest of the player state
            // is in place.
            byte mode = data.getInput().readByte();
            WorldScene.localPlayer.title = null;
            WorldScene.localPlayer.x = data.getInput().readShort();
            WorldScene.localPlayer.y = data.getInput().readShort();
            WorldScene.localPlayer.maxHp = data.getInput().readInt();
            WorldScene.localPlayer.hp = data.getInput().readInt();
            WorldScene.localPlayer.maxMp = data.getInput().readInt();
            WorldScene.localPlayer.mp = data.getInput().readInt();
            GameScreen.pendingAction = data.getInput().readByte();
            GameScreen.level = data.getInput().readShort();
            GameScreen.ready = true;
            MainCanvas.worldScene.setViewMode(mode);
        } catch (Exception e) {
        }

    }

    /**
     * Replaces the wearing array of the type-0 character with the given id by count shorts read in
     * order. A negative count throws when the array is created, and the exception is swallowed.
     */
    public static void setEntityIds(Packet packet) {
        try {
            short entityId = packet.getInput().readShort();
            byte count = packet.getInput().readByte();
            Character entity = Character.findCharacter(entityId, (byte) 0);
            entity.wearing = new short[count];

            for (int k = 0; k < count; ++k) {
                entity.wearing[k] = packet.getInput().readShort();
            }
        } catch (Exception e) {
        }

    }

    /**
     * Reads a length-prefixed byte list, shows it in a new SelectionMenu set up with mode 0, and
     * opens that menu. The length is a signed byte, so at most 127 entries; a negative length
     * throws and is swallowed.
     */
    public static void handleByteBlob(Packet packet) {
        try {
            byte[] list = new byte[packet.getInput().readByte()];

            for (int i = 0; i < list.length; ++i) {
                list[i] = packet.getInput().readByte();
            }

            SelectionMenu menu;
            (menu = new SelectionMenu()).setup(list, (byte) 0);
            MainCanvas.showMenu(menu);
        } catch (Exception e) {
        }

    }

    /**
     * Acts only when the first byte is 0: zeroes the upgrade panel's width, recomputes its base
     * layout, then shows the message as a notice.
     */
    public static void resetWithMessage(Packet packet) {
        try {
            if (packet.getInput().readByte() != 0) {
                return;
            }
            String message = packet.getInput().readUTF();
            MainCanvas.upgradePanel.width = 0;
            MainCanvas.upgradePanel.updateBase();
            MainCanvas.showNotice(message);
        } catch (Exception e) {
        }

    }

    /**
     * Scans BattleScreen2.units for the given id. Each matching unit consumes a status byte, and
     * also an int timer when the status is nonzero. Example: status 0 sets the timer to 0 and
     * reads no int. With no match, nothing past the id is read.
     */
    public static void updateEntityFlag(Packet packet) {
        try {
            short entityId = packet.getInput().readShort();

            for (int k = 0; k < BattleScreen2.units.size(); ++k) {
                Character unit;
                if ((unit = (Character) BattleScreen2.units.get(k)).id == entityId) {
                    unit.status = packet.getInput().readByte();
                    if (unit.status != 0) {
                        unit.statusTimer = packet.getInput().readInt();
                    } else {
                        unit.statusTimer = 0L;
                    }
                }
            }
        } catch (Exception e) {
        }

    }

    /**
     * Looks up a type-1 character. If it lies outside the horizontal span from sharedBuffer.left
     * to left plus screenWidth, its hp is set to 0 and onAttacked is called with no attacker.
     */
    public static void removeEntity(Packet packet) {
        try {
            Character entity = Character.findCharacter(packet.getInput().readShort(), (byte) 1);
            // only entities outside the visible area are killed off
            if (entity != null && (entity.x < ScreenState.sharedBuffer.left || entity.x > ScreenState.sharedBuffer.left + GameCanvas.screenWidth)) {
                entity.hp = 0;
                entity.onAttacked((Character) null);
            }

        } catch (Exception e) {
        }
    }

    /**
     * Shows a progress tooltip. Step 1 uses the creature template's name with the knockout label,
     * step 5 uses ItemEntry.codes[id] with the gather label, and any other step shows nothing.
     */
    public static void showStatusMessage(Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte step = packet.getInput().readByte();
            short hp = packet.getInput().readShort();
            short maxHp = packet.getInput().readShort();
            Font danger = Font.normalFont;
            // The alert font is chosen once hp reaches maxHp. Example: 10/10 uses alertFont, 3/10
            // uses normalFont.
            if (hp >= maxHp) {
                danger = Font.alertFont;
            }

            if (step == 1) {
                ItemDefinition item = Creature.getTemplate(id);
                BattleScreen.setTooltip(new StringBuffer(String.valueOf(GameText.knockoutLabel)).append(" ").append(item.name).append(": ").append(hp).append("/").append(maxHp).toString(), danger);
            } else {
                // Step 5 also needs id to index into ItemEntry.codes; an out-of-range id returns
                // quietly instead of throwing.
                if (step != 5 || id >= ItemEntry.codes.length) {
                    return;
                }

                BattleScreen.setTooltip(new StringBuffer(String.valueOf(GameText.gatherLabel)).append(" ").append(ItemEntry.codes[id]).append(": ").append(hp).append("/").append(maxHp).toString(), danger);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads id, type and a target point, then queues action 56 at that point with the entity's
     * facing. Missing or interactable entities are skipped, after all four fields have been read.
     */
    public static void handleEntityAction(Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            short x = packet.getInput().readShort();
            short y = packet.getInput().readShort();
            Character entity = Character.findCharacter((int) id, type);
            if (entity != null && !entity.isInteractable()) {
                WorldScene.queueAction((short) 56, 0, x, y, id, type, (byte) entity.facing, entity);
            }

        } catch (Exception e) {
        }

    }

    /**
     * Reads id and type, then returns before reading anything else if the entity is missing or
     * interactable. Otherwise it reads act, val2 and moveMode. Act 10014 queues action 69 with no
     * coordinates, and act 10016 queues action 70 once per listed point. Any other act builds a
     * route Action, filled with an origin and target points, and passes it to onRouteStart.
     */
    public static void handleSkillUse(Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            ObjectList routes = new ObjectList();
            ObjectList points = new ObjectList();
            Character entity = Character.findCharacter((int) id, type);
            if (entity == null || entity.isInteractable()) {
                return;
            }

            short act = packet.getInput().readShort();
            // Built from the entity's id and level before the switch, but used only by the default
            // branch, as the sole element of routes.
            Sprite spr = new Sprite(entity.id, entity.level);
            short val2 = packet.getInput().readShort();
            byte moveMode = packet.getInput().readByte();
            switch (act) {
                case 10014: {
                    WorldScene.queueAction((short) 69, 0, 0, 0, id, type, (byte) entity.facing, entity);
                    return;
                }
                case 10016: {
                    // These two shorts have the same position as originX and originY in the
                    // default layout and are read only to move past them.
                    packet.getInput().readShort();
                    packet.getInput().readShort();
                    byte count = packet.getInput().readByte();

                    for (int i = 0; i < count; ++i) {
                        short px = packet.getInput().readShort();
                        short py = packet.getInput().readShort();
                        Particle p = new Particle(px, py);
                        WorldScene.queueAction((short) 70, 0, p.x, p.y, id, type, (byte) entity.facing, entity);
                    }

                    return;
                }
                default: {
                    // Only 0 and 2 are kept; any other value, such as 1, becomes 0.
                    if (moveMode != 0 && moveMode != 2) {
                        moveMode = 0;
                    }

                    // The route entry gets id -1 with act as its second argument, and setup(2, 0,
                    // val2). Its origin, targets and mode are filled in only after the points have
                    // been read.
                    Action routeEntry = new Action((short) -1, act);
                    routeEntry.setup((byte) 2, (short) 0, val2);
                    short originX = packet.getInput().readShort();
                    short originY = packet.getInput().readShort();
                    byte count = packet.getInput().readByte();

                    for (int t = 0; t < count; ++t) {
                        short targetX = packet.getInput().readShort();
                        short targetY = packet.getInput().readShort();
                        points.add(new Particle(targetX, targetY));
                    }

                    routeEntry.originX = originX;
                    routeEntry.originY = originY;
                    routeEntry.targets = points;
                    routeEntry.mode = moveMode;
                    routes.add(spr);
                    entity.onRouteStart(routeEntry, routes);
                }
            }

        } catch (Exception e) {
        }

    }

    /**
     * Reads all six fields before the lookup, so the packet is fully consumed even when the entity
     * is skipped. maxHp is set first; hp is overwritten only after the difference from the old hp
     * has been turned into floating text.
     */
    public static void updateHp(Packet packet) {
        try {
            short id = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            int hp = packet.getInput().readInt();
            int maxHp = packet.getInput().readInt();
            short effectId = packet.getInput().readShort();
            short effectArg = packet.getInput().readShort();
            Character entity = Character.findCharacter((int) id, type);
            if (entity != null && !entity.isInteractable()) {
                entity.maxHp = maxHp;
                StringBuffer effectLog = new StringBuffer("add hp eff name=");
                effectLog.append(entity.name);
                effectLog.append(" maxhp=");
                effectLog.append(entity.maxHp);
                // Example: old hp 50 and new hp 80 gives "+30"; new hp 30 gives "-20", because a
                // negative int already prints its own sign. No text is shown when the values are
                // equal.
                String hpText = (new StringBuffer()).append(hp - entity.hp).toString();
                if (hp > entity.hp) {
                    hpText = new StringBuffer("+").append(hp - entity.hp).toString();
                }

                if (hp - entity.hp != 0) {
                    // The text is placed three quarters of the entity's height above y, using
                    // integer math: a height of 30 gives 30/4*3 = 21.
                    WorldScene.showFloatingText(hpText, entity.x, entity.y - entity.height / 4 * 3, (byte) 3);
                }

                entity.hp = hp;
                // An effect id of -1 means no skill effect is attached.
                if (effectId != -1) {
                    entity.addSkill(effectId, effectArg);
                }

                // Only for the local player, the current position is sent back through
                // PacketSender2.sendPair.
                if (entity == WorldScene.localPlayer) {
                    PacketSender2.getInstance();
                    PacketSender2.sendPair((short) entity.x, (short) entity.y);
                }

                StringBuffer updateLog = new StringBuffer("nhan update HP=");
                updateLog.append(hp);
                updateLog.append("  ");
                updateLog.append(maxHp);
                updateLog.append(" ideff = ");
                updateLog.append(effectId);
            }
        } catch (Exception e) {
        }

    }

    /**
     * Increments LoginScreen.fileCount before reading, so the count rises even if decoding fails.
     * It then reads a name, takes the remaining bytes as the file body, and queues both as an
     * Asset on PacketSender.delayedQueue.
     */
    public static void receiveFile(Packet packet) {
        try {
            ++LoginScreen.fileCount;
            String name = packet.getInput().readUTF();
            byte[] buffer = new byte[packet.getInput().available()];
            packet.getInput().read(buffer);
            PacketSender.delayedQueue.add(new Asset(name, buffer));
        } catch (Exception e) {
        }

    }

    /**
     * Looks the received key up in GameText.resourceFolderPairs and, on an exact match, replaces
     * it with the element that follows. It then shows the loading prefix plus that text, and sets
     * progress from a trailing short.
     */
    public static void showServerMessage(Packet packet) {
        try {
            String key = packet.getInput().readUTF();

            for (int i = 0; i < GameText.resourceFolderPairs.length; ++i) {
                if (key.compareTo(GameText.resourceFolderPairs[i]) == 0) {
                    key = GameText.resourceFolderPairs[i + 1];
                    break;
                }
            }

            LoginScreen.showLoading(new StringBuffer(String.valueOf(GameText.loadingPrefix)).append(key).toString());
            LoginScreen.setProgress(packet.getInput().readShort());
        } catch (Exception e) {
        }

    }

    /**
     * Shows the loading-data message, moves LoginScreen to phase 3 and records how many assets are
     * currently waiting on PacketSender.delayedQueue as pendingCount. It then ticks the current
     * screen once.
     */
    public static void enterMainState() {
        try {
            LoginScreen.showLoading(GameText.loadingDataMessage);
            LoginScreen.phase = 3;
            LoginScreen.pendingCount = PacketSender.delayedQueue.size();
            MainCanvas.screen.tick();
        } catch (Exception e) {
        }

    }

    /**
     * A count of zero or less turns the spin off and resets highestUnlocked and spinIndex to -1. A
     * positive count fills Hero.scratchIds with that many shorts, marks the spin ready, sets
     * spinCount to 30 and resets both indices to -1.
     */
    public static void setTargetList(Packet packet) {
        try {
            byte count = packet.getInput().readByte();
            if (count <= 0) {
                BattleScreen.spinReady = false;
                Hero.highestUnlocked = -1;
                BattleScreen.spinIndex = -1;
                return;
            }

            BattleScreen.spinReady = true;

            Hero.highestUnlocked = -1;
            Hero.scratchIds = new short[count];
            for (int i = 0; i < count; i++) {
                Hero.scratchIds[i] = packet.getInput().readShort();
            }
            BattleScreen.spinCount = 30;
            BattleScreen.spinIndex = -1;
        } catch (Exception e) {
        }
    }

    /**
     * Builds a standalone Character, not one from the world, and opens it in a TrainingPanel.
     * Fields are read in order: name, HP and MP values, job, rank, hat, cape, an optional guild
     * block, the equipment slots, the weapon and the full-set flag.
     */
    public static void readCharacterData(Packet packet) {
        try {
            Character hero = new Character();
            hero.name = packet.getInput().readUTF();
            hero.maxHp = packet.getInput().readInt();
            hero.maxMp = packet.getInput().readInt();
            hero.hp = packet.getInput().readInt();
            hero.mp = packet.getInput().readInt();
            hero.job = packet.getInput().readShort();
            hero.rank = packet.getInput().readShort();
            hero.setHatId(packet.getInput().readShort());
            hero.setCapeId(packet.getInput().readShort());
            short guildId = packet.getInput().readShort();
            // The guild item id, slot and normalized name follow only when guildId is zero or
            // more; a negative id means the block is absent.
            if (guildId >= 0) {
                hero.info = new ActorInfo();
                hero.info.itemId = guildId;
                hero.info.slot = packet.getInput().readShort();
                String guildName = TextUtil.normalize(packet.getInput().readUTF());
                hero.info.name = guildName;
            }
            byte equipCount = packet.getInput().readByte();
            // Slots start at -1, so any slot whose worn byte is not 1 reaches applyWearing as -1.
            short[] slots = new short[equipCount];
            for (int i = 0; i < slots.length; i++) {
                slots[i] = -1;
            }
            for (int i = 0; i < equipCount; i++) {
                byte worn;
                // For a worn slot, readEquipment consumes the item data first, and a short slot
                // value follows it. The item is stored in equipment under the slot index as a
                // string, for example "0".
                if ((worn = packet.getInput().readByte()) == 1) {
                    Mount item = readEquipment(packet);
                    hero.equipment.put(String.valueOf(i), item);
                    slots[i] = packet.getInput().readShort();
                }

                StringBuffer wearLog = new StringBuffer("isWear ");
                wearLog.append(worn);
                wearLog.append(" mWear ");
                wearLog.append(i);
                wearLog.append(" = ");
                wearLog.append(slots[i]);
            }

            hero.applyWearing(slots);
            byte weaponFlag = packet.getInput().readByte();
            short weaponId = packet.getInput().readShort();
            // The weapon id is always read, which keeps the stream aligned, but it is applied only
            // when the flag byte is 0.
            if (weaponFlag == 0) {
                hero.weaponId = weaponId;
            }

            hero.fullSetFlag = packet.getInput().readByte();
            StringBuffer fullSetLog = new StringBuffer("fullset = ");
            fullSetLog.append(hero.fullSetFlag);
            MainCanvas.openPanel(new TrainingPanel(hero));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Takes every remaining byte of the packet as one buffer and hands it to
     * AnimatedSprite.parseFrameSet.
     */
    public static void handleRawData(Packet packet) {
        try {
            byte[] buffer = new byte[packet.getInput().available()];
            packet.getInput().read(buffer);
            AnimatedSprite.parseFrameSet(buffer);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Replaces the local player's gold with the int read.
     */
    public static void updateCurrency(Packet packet) {
        try {
            WorldScene.localPlayer.gold = packet.getInput().readInt();
        } catch (Exception e) {
        }
    }

    /**
     * Nothing is read when low graphics is on or an exit has been requested. A negative type
     * clears the overlay. Any other type sets the overlay to the type and arg pair, then type 9
     * slides the active screen closed and sets exitRequested, which blocks all later map events.
     * Type 8 slides it open and type 1 resets it.
     */
    public static void handleMapEvent(Packet packet) {
        if (!MainCanvas.lowGraphic && !GameScreen.exitRequested) {
            try {
                byte eventType = packet.getInput().readByte();
                byte eventArg = packet.getInput().readByte();
                if (eventType < 0) {
                    WorldScene.overlayEffect = null;
                    return;
                }

                WorldScene.overlayEffect = new Coordinate(eventType, eventArg);
                if (eventType == 9) {
                    if (MainCanvas.activeScreen != null) {
                        MainCanvas.activeScreen.slideClose();
                    }
                    GameScreen.exitRequested = true;
                    return;
                }

                if (eventType == 8) {
                    if (MainCanvas.activeScreen != null) {
                        MainCanvas.activeScreen.slideOpen();
                    }

                    return;
                }

                if (eventType == 1 && MainCanvas.activeScreen != null) {
                    MainCanvas.activeScreen.reset();
                    return;
                }
            } catch (Exception e) {
            }

        }
    }

    /**
     * The first byte selects a command. Every command except 7 first creates the upgrade panel if
     * it is missing; 7 always replaces it. Commands 0 to 6 drive the notice, the offer popup and
     * the panel's message and three slots, 15 opens the journey result panel and 16 or 17 show a
     * result on it. Any other value does nothing beyond that lazy creation.
     */
    public final void handleDialog2(Packet packet) {
        try {
            byte command = packet.getInput().readByte();
            if (command != 7 && UpgradePanel.instance == null) {
                UpgradePanel.instance = new UpgradePanel((byte) 5, -1);
            }

            String itemsStr;
            if (command == 0) {
                MainCanvas.showNotice(packet.getInput().readUTF());
                return;
            }

            if (command == 1) {
                String message = packet.getInput().readUTF();
                int gold = packet.getInput().readInt();
                short x = packet.getInput().readShort();
                // Kept in pendingValue, outside the popup, after message, gold and x have been
                // read.
                pendingValue = packet.getInput().readShort();
                ObjectList buttons = new ObjectList();
                // The gold and x buttons appear only for positive amounts, with ids 1 and 2 and
                // icon columns 0 and 1 of texture80. The close button, id 0, is always added last.
                if (gold > 0) {
                    ActionButton goldButton = new ActionButton(new StringBuffer(String.valueOf(gold)).toString(), 1, 1, this);
                    goldButton.setIconWithOffsets(PanelRenderer.texture80, 1, 0, 0);
                    buttons.add(goldButton);
                }

                if (x > 0) {
                    ActionButton xButton = new ActionButton(new StringBuffer(String.valueOf(x)).toString(), 1, 2, this);
                    xButton.setIconWithOffsets(PanelRenderer.texture80, 1, 1, 0);
                    buttons.add(xButton);
                }

                buttons.add(new ActionButton(GameText.closeLabel, 1, 0, this));
                MainCanvas.showItemsPopup(message, buttons, false);
            } else if (command == 2) {
                itemsStr = packet.getInput().readUTF();
                UpgradePanel.instance.messageText = itemsStr;
                UpgradePanel.instance.state = 1;
            } else if (command == 3) {
                itemsStr = packet.getInput().readUTF();
                UpgradePanel.instance.messageText = itemsStr;
                UpgradePanel.instance.state = 2;
            } else if (command == 4) {
                // Slot 0 receives a new category-3 Item that copies the found item's id, sprite,
                // subtype and level, with its short argument fixed at 1. The inventory entry
                // itself is not placed in the slot. selectItem runs whether or not the item was
                // found.
                Item item = Item.findByCategoryAndId((byte) 3, packet.getInput().readShort(), Hero.inventory);
                if (item != null) {
                    Item splitted = new Item((byte) 3, item.itemId, item.spriteId, (short) 1, item.subtype, item.level);
                    UpgradePanel.slotItems[0] = splitted;
                    UpgradePanel.instance.buildSlots();
                }

                UpgradePanel.instance.selectItem();
            } else {
                Item splitted;
                if (command == 5) {
                    byte slotFlag = packet.getInput().readByte();
                    short containerId = packet.getInput().readShort();
                    // A flag of 0 empties slot 1 and resets the cost multiplier to 1. Otherwise
                    // the found item sets the multiplier to 10 for group 4 and 20 for group 2, and
                    // leaves it unchanged for other groups. If the item is not found, both the
                    // slot and the multiplier stay as they were.
                    if (slotFlag == 0) {
                        UpgradePanel.slotItems[1] = null;
                        UpgradePanel.costMultiplier = 1;
                    } else {
                        splitted = Item.findByCategoryAndId((byte) 7, containerId, Hero.inventory);
                        if (splitted != null) {
                            if (splitted.group == 4) {
                                UpgradePanel.costMultiplier = 10;
                            } else if (splitted.group == 2) {
                                UpgradePanel.costMultiplier = 20;
                            }

                            Item itemCopy = new Item((byte) 7, splitted.itemId, splitted.spriteId, (short) 1, splitted.subtype, splitted.level);
                            UpgradePanel.slotItems[1] = itemCopy;
                        }
                    }

                    UpgradePanel.instance.selectItem();
                } else {
                    byte removeCluster;
                    short accId;
                    if (command == 6) {
                        removeCluster = packet.getInput().readByte();
                        accId = packet.getInput().readShort();
                        // A flag of 0 empties slot 2; otherwise slot 2 gets a copy of the
                        // category-7 item with the given id, built the same way as the other slot
                        // copies.
                        if (removeCluster == 0) {
                            UpgradePanel.slotItems[2] = null;
                        } else {
                            Item cluster = Item.findByCategoryAndId((byte) 7, accId, Hero.inventory);
                            if (cluster != null) {
                                Item clusterCopy = new Item((byte) 7, cluster.itemId, cluster.spriteId, (short) 1, cluster.subtype, cluster.level);
                                UpgradePanel.slotItems[2] = clusterCopy;
                            }
                        }

                        UpgradePanel.instance.selectItem();
                    } else if (command == 7) {
                        // Builds a new panel and calls setItems with the world scene on it.
                        UpgradePanel.instance = new UpgradePanel((byte) 5, -1);
                        UpgradePanel.instance.setItems(MainCanvas.worldScene);
                    } else if (command == 15) {
                        if (JourneyResultPanel.instance76 == null) {
                            JourneyResultPanel.instance76 = new JourneyResultPanel();
                        }

                        JourneyResultPanel.instance76.drawAll(MainCanvas.worldScene);
                    } else if (command == 16 || command == 17) {
                        itemsStr = packet.getInput().readUTF();
                        JourneyResultPanel.instance76.showResult(command, itemsStr);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
