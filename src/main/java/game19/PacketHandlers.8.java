/*
 * Decodes server packets into client state. Each static handler reads fields from the packet's
 * input stream in a fixed order and writes them into shared static state held by GameView,
 * GameMain, PlayState, PlayScreen, Hero and CraftWindow. Because fields are read one after
 * another, the read order must match the packet layout, and skipping or adding a read shifts every
 * later field. Handlers catch all exceptions, some printing the stack trace and others staying
 * silent, so a short packet can leave its earlier assignments applied. handleFileData fills
 * PacketSender.throttledQueue and showStartupScreen polls it; handleDialog2 is the only instance
 * method, because it passes this as the listener of the menu items it builds.
 */
package game19;

// Packet handler implementations — each handler reads a specific packet type and updates game state.
public final class PacketHandlers extends UiRenderer {
    // Value read by the type 1 dialog command
    private static short airshipObstacleCount;

    // Reads a contact entry: duration, sender name, sender id and an optional direction byte
    public static void handleSystemNotice(Packet p) {
        try {
            // A non-zero first byte is treated as another sub-command, so the handler returns
            // before reading anything else or touching any entry.
            if (p.getInputStream().readByte() != 0)
                return;
            short duration = p.getInputStream().readShort();
            String senderName = p.getInputStream().readUTF();
            short senderId = p.getInputStream().readShort();
            byte senderDir = 0;
            // The direction byte is optional: it is read only when bytes remain, and 0 is passed
            // otherwise, so shorter packets are still accepted.
            if (p.getInputStream().available() > 0) {
                senderDir = p.getInputStream().readByte();
            }
            // Kind 3 and duelInviteLabel are fixed here, and only the other four values come from
            // the packet.
            Contact.updateEntry(duration, (byte) 3, senderName, GameStrings.duelInviteLabel, senderId,
                    senderDir);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads an effect, shows it on the caster and attaches it to each listed character
    public static void handleCreatureUpdate(Packet p) {
        try {
            // The layout is type, effect id, caster id, caster kind, variant, size, lifetime,
            // target kind and target count, then per-target data, then a trailing state byte.
            byte etype = p.getInputStream().readByte();
            short mobId = p.getInputStream().readShort();
            short level = p.getInputStream().readShort();
            byte partType = p.getInputStream().readByte();
            short slot = p.getInputStream().readShort();
            short sizeParam = p.getInputStream().readShort();
            int typeParam = p.getInputStream().readInt();
            byte refIndexB = p.getInputStream().readByte();
            byte listLength = p.getInputStream().readByte();
            Character tITP = null;
            Character tO = null;
            // Only type 1 has a caster: the value read into level serves as its id and partType as
            // its kind. The local player is never sent the caster effect.
            if (etype == 1) {
                tITP = Character.findCharacter((int) level, partType);
                if (tITP != null && tITP != GameView.localPlayer) {
                    tITP.sendEffect((byte) 1, sizeParam, (short) 0);
                }
            }
            EffectLayer skil;
            // A single EffectLayer is created and handed to every target through addEffect, so the
            // pivot and looping values set later reach all of them.
            skil = new EffectLayer(mobId);
            skil.setLifetime(typeParam);
            skil.variant = slot;
            ObjectList eT = new ObjectList();
            for (int i = 0; i < listLength; i++) {
                // Every target id is resolved with the same kind byte refIndexB. Only a target
                // that resolves to the local player consumes an action list, and other or
                // unresolved targets consume no bytes beyond their id.
                tO = Character.findCharacter((int) p.getInputStream().readShort(), refIndexB);
                if (tO != null) {
                    eT.add(tO);
                    if (tO == GameView.localPlayer) {
                        byte length = p.getInputStream().readByte();
                        for (int j = 0; j < length; j += 1) {
                            // Each action is a byte followed by a short. They are appended to the
                            // shared layer's items, so the list grows if the local player appears
                            // twice.
                            ActionDef is = new ActionDef(p.getInputStream().readByte(),p.getInputStream().readShort());
                            skil.items.add(is);
                        }
                    }
                    final Character affected = tO;
                    final EffectLayer effect = skil;
                    if (skil.type == 2057) {
                        // Replace any existing bubble of kind 3 with one that lasts as long as the effect
                        final int duration = effect.lifetime;
                        for (int k = 0; k < affected.bubbles.size();
                             k += 1) {
                            final Animation2 bubble = (Animation2) affected.bubbles
                                    .get(k);
                            if (bubble != null) {
                                if (bubble.effectId == 3) {
                                    affected.bubbles.removeAt(k);
                                    // Stepping k back after removeAt keeps the element that
                                    // shifted into slot k from being skipped. For example, kind 3
                                    // bubbles at indexes 0 and 1 are both removed.
                                    k -= 1;
                                }
                            }
                        }
                        // The replacement bubble uses the effect's lifetime, taken after
                        // setLifetime was called with the packet value.
                        final Animation2 newBubble = new Animation2(
                                (short) 3,
                                duration);
                        affected.bubbles.add(newBubble);
                    }
                    tO.addEffect(skil);
                }
            }
            // The state byte comes after all targets, and only the value 3 is followed by three
            // more shorts.
            byte latestState = p.getInputStream().readByte();
            if (latestState == 3) {
                short head = p.getInputStream().readShort();
                short body = p.getInputStream().readShort();
                short leg = p.getInputStream().readShort();
                // The three shorts become the shared layer's pivots, and every resolved target
                // then calls applyWearOverride.
                skil.looping = true;
                skil.pivotX = head;
                skil.pivotY = body;
                skil.pivotZ = leg;
                new StringBuffer("head=").append(head).append("  body=").append(body).append("  leg=").append(leg);
                for (int i = 0; i < eT.size(); i++) {
                    ((Character) eT.get(i)).applyWearOverride();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Resets the world and reads the local player's position, HP, MP, sound and music
    public static void handlePlayerStats(Packet p) {
        try {
            // The control mode reset, the message screen, the saved map id and the world reset all
            // happen before any field is read, so they apply even when the packet turns out short.
            PlayState.controlMode = 0;
            GameMain.messageScreen.enter();
            GameMain.worldMap.cycleCounter = GameMain.worldMap.currentId;
            GameView.resetWorld();
            // The first byte goes to the message screen's prevState. The second is the HUD mode,
            // which is applied only at the end through setMode.
            GameMain.messageScreen.prevState = p.getInputStream().readByte();
            byte mode = p.getInputStream().readByte();
            GameView.localPlayer.pendingText = null;
            GameView.localPlayer.x = p.getInputStream().readShort();
            GameView.localPlayer.y = p.getInputStream().readShort();
            // The four ints arrive in the order hpBarFrame, maxHp, mana, maxMana. handlePlayerData
            // reads a different order.
            GameView.localPlayer.hpBarFrame = p.getInputStream().readInt();
            GameView.localPlayer.maxHp = p.getInputStream().readInt();
            GameView.localPlayer.mana = p.getInputStream().readInt();
            GameView.localPlayer.maxMana = p.getInputStream().readInt();
            PlayState.sfxId = p.getInputStream().readByte();
            PlayState.musicId = p.getInputStream().readShort();
            // levelReady and the HUD mode are set only after every read succeeds. Otherwise the
            // empty catch skips them.
            PlayState.levelReady = true;
            GameMain.hud.setMode(mode);
        } catch (Exception e) {
        }
    }

    // Reads the slot id list of a character
    public static void handleSkillList3(Packet p) {
        try {
            Character tO = null;
            final short charId = p.getInputStream().readShort();
            final byte slotCount = p.getInputStream().readByte();
            // The character is looked up with kind 0. If it is not found, the assignment below
            // throws and the empty catch drops the packet.
            tO = Character.findCharacter(charId, (byte) 0);
            // The array is replaced, not extended, and sized by the count byte, so a count of 0
            // leaves an empty list.
            tO.slotIds = new short[slotCount];
            for (int i = 0; i < slotCount; i++) {
                tO.slotIds[i] = p.getInputStream().readShort();
            }
        } catch (Exception e) {
        }
    }

    // Reads a byte block and opens it in a grid menu
    public static void handleByteData(Packet p) {
        try {
            byte[] bArr;
            // The length is a signed byte, so a block can hold at most 127 bytes. A negative
            // length throws, and no menu is opened.
            byte len = p.getInputStream().readByte();
            bArr = new byte[len];
            for (int i = 0; i < bArr.length; i++) {
                bArr[i] = p.getInputStream().readByte();
            }
            GridMenu menu = new GridMenu();
            // The menu is filled with the data before it becomes the current menu.
            menu.open(bArr, (byte) 0);
            GameMain.setMenu(menu);
        } catch (Exception e) {
        }
    }

    // Handle text message packet
    public static void handleStringCommand(Packet p) {
        try {
            // As in handleSystemNotice, a non-zero sub-command byte ends the handler before the
            // message is read.
            if (p.getInputStream().readByte() != 0)
                return;
            String message = p.getInputStream().readUTF();
            // The world screen's selection goes back to the first entry and its buttons are
            // rebuilt before the message is shown.
            GameMain.worldScreen.selectedIndex = 0;
            GameMain.worldScreen.rebuildButtons();
            GameMain.showMessage(message);
        } catch (Exception e) {
        }
    }

    // Updates the flag and expiry of the units with the given id
    public static void handleEntityTimer(Packet p) {
        try {
            short partId = p.getInputStream().readShort();
            for (int i = 0; i < PartyScreen.units.size(); i++) {
                Character character = (Character) PartyScreen.units.get(i);
                // Bytes are read per matching unit: each match consumes a flag byte and, when that
                // flag is non-zero, an int. When nothing matches, nothing beyond the id is read.
                if (character.id == partId) {
                    character.flag = p.getInputStream().readByte();
                    if (character.flag != 0) {
                        // The int is widened to long. A zero flag sets expiry to 0 instead.
                        character.expiry = (long) p.getInputStream().readInt();
                    } else {
                        character.expiry = 0;
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    // Clears a mob's HP and target when it is outside the visible range
    public static void handleEntityRemove(Packet p) {
        try {
            Character mob = null;
            short mobId = p.getInputStream().readShort();
            mob = Character.findCharacter(mobId, (byte) 1);
            if (mob != null) {
                // Only x is tested against the band from viewX to viewX plus the screen width.
                // With viewX 100 and width 240, a mob at x 90 or 350 is cleared, while one at 200
                // keeps its values.
                if (mob.x < MenuScreen.cachedState.viewX
                        || mob.x > MenuScreen.cachedState.viewX
                        + MainCanvas.screenWidth
                ) {
                    mob.maxHp = 0;
                    mob.setTarget(null);
                }
            }
        } catch (Exception e) {
        }
    }

    // Shows a progress tip for a defeat or gather count
    public static void handleStatusMessage2(Packet p) {
        try {
            short effectId;
            byte dType;
            short di1, di2;
            String message = null;
            effectId = p.getInputStream().readShort();
            dType = p.getInputStream().readByte();
            di1 = p.getInputStream().readShort();
            di2 = p.getInputStream().readShort();
            Fonts f = Fonts.normalFont;
            // The warning font is chosen once the count reaches the goal. So 5/5 and 6/5 use
            // warnFont, while 4/5 uses normalFont.
            if (di1 >= di2) {
                f = Fonts.warnFont;
            }
            if (dType == 1) {
                // Type 1 looks the id up as a mob template and builds "label name: count/goal",
                // for example ": 3/10" after the name.
                ItemDef template = Mob.getTemplate(effectId);
                message = GameStrings.defeatLabel + " " + template.name + ": "
                        + di1 + "/" + di2;
                PlayScreen.setTip(message, f);
            } else if (dType == 5 && effectId < ProfileData.codes.length) {
                PlayScreen.setTip(GameStrings.gatherLabel + " "
                        + ProfileData.codes[effectId] + ": " + di1 + "/"
                        + di2, f);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Apply effect to target entity
    public static void handleEntityEffect(Packet p) {
        try {
            short targetId = p.getInputStream().readShort();
            byte targetType = p.getInputStream().readByte();
            short x = p.getInputStream().readShort();
            short y = p.getInputStream().readShort();
            Character target = null;
            target = Character.findCharacter((int) targetId, targetType);
            // Nothing is spawned when the target is missing or isActive returns true.
            if (target == null || target.isActive())
                return;
            // Effect 56 is spawned at the packet's coordinates, facing the target's current
            // direction.
            GameView.spawnEffectOnTarget((short) 56, 0, x, y, targetId,
                    targetType, (byte) target.direction, target);
        } catch (Exception e) {
        }
    }

    // Plays an attack on the target entity, or one of the special effects 10014 and 10016
    public static void handleAttackResult(Packet p) {
        try {
            short targetId = p.getInputStream().readShort();
            byte targetType = p.getInputStream().readByte();
            ObjectList listAs = new ObjectList();
            ObjectList list = new ObjectList();
            Character targetCharacter = null;
            targetCharacter = Character.findCharacter((int) targetId, targetType);
            // The target is checked before the effect id is read, and when the check fails the
            // rest of the packet is left unread.
            if (targetCharacter == null || targetCharacter.isActive())
                return;
            short effectId = p.getInputStream().readShort();
            // The sprite template copies the target's id and type. Only the default branch uses
            // it.
            SpriteTemplate as = new SpriteTemplate(
                    targetCharacter.id, targetCharacter.type);
            // targetX and mode are read for every effect id, including the two special ones that
            // ignore them, because they sit before the branch-specific data.
            short targetX = p.getInputStream().readShort();
            byte mode = p.getInputStream().readByte();
            short x;
            short y;
            switch (effectId) {
                case 10014:
                    // Effect 10014 spawns effect 69 at offset 0,0 on the target and reads nothing
                    // more.
                    GameView.spawnEffectOnTarget((short) 69, 0, 0, 0, targetId,
                            targetType, (byte) targetCharacter.direction,
                            targetCharacter);
                    break;

                case 10016: {
                    // Effect 10016 skips two shorts, then reads a count byte followed by that many
                    // x,y pairs, spawning effect 70 at each pair.
                    p.getInputStream().readShort();
                    p.getInputStream().readShort();
                    short countP = p.getInputStream().readByte();
                    for (int i = 0; i < countP; i++) {
                        Particle cP = new Particle(p.getInputStream().readShort(),
                                p.getInputStream().readShort());
                        GameView.spawnEffectOnTarget((short) 70, 0, cP.x,
                                cP.y, targetId, targetType, (byte) targetCharacter.direction, targetCharacter);
                    }
                }
                break;
                default: {
                    // Any mode other than 0 or 2 becomes 0, so 1 and 3 both end up as 0.
                    if (mode != 0 && mode != 2) {
                        mode = 0;
                    }
                    // The attack is initialised with targetX before its origin and points are
                    // read, and those are assigned after the loop.
                    AttackAction attack = new AttackAction((short) -1,
                            effectId);
                    attack.init((byte) 2, (short) 0, targetX);
                    x = p.getInputStream().readShort();
                    y = p.getInputStream().readShort();
                    byte particles = p.getInputStream().readByte();
                    Particle point;
                    for (int i = 0; i < particles; i++) {
                        point = new Particle(p.getInputStream().readShort(),
                                p.getInputStream().readShort());
                        list.add(point);
                    }
                    attack.originX = x;
                    attack.originY = y;
                    attack.points = list;
                    attack.mode = mode;
                    // The template list given to applyAttack holds only the target.
                    listAs.add(as);
                    targetCharacter.applyAttack(attack, listAs);
                }
                break;
            }
        } catch (Exception e) {
        }
    }

    // Updates a character's HP values and shows the change as floating text
    public static void handleHpUpdate(Packet p) {
        try {
            short mobId;
            byte dType;
            int di1, di2;
            short a, b;
            Character mob = null;
            mobId = p.getInputStream().readShort();
            dType = p.getInputStream().readByte();
            // The first int becomes the new maxHp, and the second goes straight to hpBarFrame.
            di1 = p.getInputStream().readInt();
            di2 = p.getInputStream().readInt();
            a = p.getInputStream().readShort();
            b = p.getInputStream().readShort();
            mob = Character.findCharacter((int) mobId, dType);
            if (mob == null || mob.isActive())
                return;
            mob.hpBarFrame = di2;
            new StringBuffer("add hp eff name=").append(mob.name).append(" maxhp=").append(mob.hpBarFrame);
            // The text is the difference from the old maxHp, with "+" added only when it is
            // positive. From 100, an update to 80 shows "-20" and an update to 130 shows "+30",
            // while no change shows nothing.
            String str = "" + (di1 - mob.maxHp);
            if (di1 > mob.maxHp) {
                str = "+" + (di1 - mob.maxHp);
            }
            if (di1 - mob.maxHp != 0) {
                // The text rises by three quarters of hitHeight, with the division done first. A
                // hitHeight of 10 gives 10/4 = 2, and 2*3 = 6.
                GameView.addFloatingText(str, mob.x, mob.y
                        - mob.hitHeight / 4 * 3, (byte) 3);
            }
            // The new value is stored only after the difference is computed, so the difference
            // always uses the old value.
            mob.maxHp = di1;
            // A status id of -1 means no status effect. Any other id is added with b as its second
            // value.
            if (a != -1) {
                mob.addStatusEffect(a, b);
            }
            // After each HP update for the local player, its current x and y are sent through
            // PacketSender2.
            if (mob == GameView.localPlayer) {
                PacketSender2.getInstance();
                PacketSender2.updatePosition(
                        (short) mob.x, (short) mob.y);
            }
            new StringBuffer("nhan update HP=").append(di1).append("  ").append(di2)
                    .append(" ideff = ").append(a);
        } catch (Exception e) {
        }
    }

    // Queues a received named resource
    public static void handleFileData(Packet p) {
        try {
            // The counter rises before any read, so it also counts packets whose read fails.
            GameClock.receivedFiles++;
            String name = p.getInputStream().readUTF();
            // Everything remaining after the name becomes the payload, sized by available().
            byte[] data = new byte[p.getInputStream().available()];
            p.getInputStream().read(data);
            Resource res = new Resource(name, data);
            // The resource is queued, and showStartupScreen later polls it from the same queue.
            PacketSender.throttledQueue.add(res);
        } catch (Exception e) {
        }
    }

    // Shows the loading status for a resource name, translated through the name pairs, and sets the progress
    public static void handleServerMessage(Packet p) {
        try {
            String name = p.getInputStream().readUTF();
            // Each entry is compared with the name, and on a match the next entry replaces it. If
            // entry i equals the name, entry i+1 is what gets shown.
            for (int i = 0; i < GameStrings.resourceFolderNames.length; i++) {
                if (name.compareTo(GameStrings.resourceFolderNames[i]) == 0) {
                    name = GameStrings.resourceFolderNames[i + 1];
                    break;
                }
            }
            GameClock.showStatus(GameStrings.loadingPrefix + name);
            // The progress short is read after the status text is shown.
            GameClock.setProgress(p.getInputStream().readShort());
        } catch (Exception e) {
        }
    }

    /**
     * Shows the loading-data status, moves GameClock to stage 3, takes the head of throttledQueue
     * (where handleFileData puts resources) into lastResult, and resets the map state. Any
     * exception is dropped.
     */
    public static void showStartupScreen() {
        try {
            GameClock.showStatus(GameStrings.loadingDataMessage);
            GameClock.stage = 3;
            GameClock.lastResult = PacketSender.throttledQueue
                    .poll();
            GameMain.mapState.reset();
        } catch (Exception e) {
        }
    }

    // Reads the effect id list, or clears the target state when the list is empty
    public static void handleTargetList(Packet p) {
        try {
            byte count = p.getInputStream().readByte();
            // A count of zero or less clears the state and leaves Hero.effectIds as it was.
            if (count <= 0) {
                PlayScreen.animDone = false;
                Hero.lockedTarget = -1;
                PlayScreen.highlightIndex = -1;
            } else {
                PlayScreen.animDone = true;
                Hero.lockedTarget = -1;
                // A positive count replaces the id array and sets flashCount to 30. lockedTarget
                // and highlightIndex become -1 in both branches.
                Hero.effectIds = new short[count];
                for (int i = 0; i < Hero.effectIds.length; i++) {
                    Hero.effectIds[i] = p.getInputStream().readShort();
                }
                PlayScreen.flashCount = 30;
            }
            PlayScreen.highlightIndex = -1;
        } catch (Exception e) {
        }
    }

    // Reads another player's name, stats, equipment and worn slots, and opens them in a slot dialog
    public static void handlePlayerData(Packet p) {
        try {
            // A new Character is built only to be shown in the dialog, and it is not looked up
            // among the existing characters.
            Character character = new Character();
            character.name = p.getInputStream().readUTF();
            // The ints are read in the order hpBarFrame, mana, maxHp, maxMana, which differs from
            // handlePlayerStats.
            character.hpBarFrame = p.getInputStream().readInt();
            character.mana = p.getInputStream().readInt();
            character.maxHp = p.getInputStream().readInt();
            character.maxMana = p.getInputStream().readInt();
            character.levelNumber = p.getInputStream().readShort();
            character.classId = p.getInputStream().readShort();
            character.setWeapon(p.getInputStream().readShort());
            character.setHead(p.getInputStream().readShort());
            short type = p.getInputStream().readShort();
            // A negative type means there is no equipment block, so the slot and label are not
            // read.
            if (type >= 0) {
                character.equipInfo = new ItemData();
                character.equipInfo.itemType = type;
                character.equipInfo.slot = p.getInputStream().readShort();
                String desc = TextUtil
                        .normalizeText(p.getInputStream().readUTF());
                character.equipInfo.label = desc;
            }
            byte slotCount = p.getInputStream().readByte();
            // Every slot starts at -1. Only a wear byte of 1 reads an item and a short, and the
            // item is stored under the slot index as a string, for example "2".
            short[] mWear = new short[slotCount];
            for (int i = 0; i < mWear.length; i++) {
                mWear[i] = (short) (-1);
            }
            for (int i = 0; i < slotCount; i++) {
                byte wear = p.getInputStream().readByte();
                if (wear == 1) {
                    TimedItem item  = readItemDefinition(p);
                    character.equipMap.put(String.valueOf(i), item);
                    mWear[i] = p.getInputStream().readShort();
                }
                new StringBuffer("isWear ").append(wear).append(" mWear ").append(i).append(" = ")
                        .append(mWear[i]);
            }
            character.setWearing(mWear);
            byte wC = p.getInputStream().readByte();
            // The short is always read, but it is used as altItemId only when the preceding byte
            // is 0.
            short mI = p.getInputStream().readShort();
            if (wC == 0) {
                character.altItemId = mI;
            }
            byte fW = p.getInputStream().readByte();
            character.weaponType = fW;
            new StringBuffer("fullset = ").append(character.weaponType);
            // The dialog is given the fully built character as the current menu.
            GameMain.setMenu(new SlotSelectDialog(character));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Passes the remaining bytes to the sprite loader
    public static void handleMapData(Packet p) {
        try {
            byte[] mapData = new byte[p.getInputStream().available()];
            p.getInputStream().read(mapData);
            AnimatedSprite.fromBytes(mapData);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a single int into the local player's dragTimer, and a failed read leaves the field
     * unchanged.
     */
    public static void handleExpUpdate(Packet p) {
        try {
            int n0 = p.getInputStream().readInt();
            GameView.localPlayer.dragTimer = n0;
        } catch (Exception e) {
        }
    }

    /**
     * Sets or clears GameView.weatherEffect from a type byte and an id byte and drives
     * GameMain.animationA by type. The packet is ignored before any read while lowGraphics or
     * PlayState.paused is set.
     */
    public static void handleMenuCommand(Packet p) {
        if (GameMain.lowGraphics || PlayState.paused)
            return;
        try {
            byte type = p.getInputStream().readByte();
            byte id = p.getInputStream().readByte();
            // A negative type clears the effect and leaves the animation untouched.
            if (type < 0) {
                GameView.weatherEffect = null;
                return;
            } else {
                GameView.weatherEffect = new Inventory(type, id);
                // Type 9 pauses the animation and sets PlayState.paused, so this handler ignores
                // every later packet until that flag is cleared. Type 8 stops the animation, type
                // 1 plays it, and other types only set the effect.
                if (type == (byte) 9) {
                    if (GameMain.animationA != null)
                        GameMain.animationA.pause();
                    PlayState.paused = true;
                } else if (type == (byte) 8) {
                    if (GameMain.animationA != null)
                        GameMain.animationA.stop();
                } else if (type == (byte) 1) {
                    if (GameMain.animationA != null)
                        GameMain.animationA.play();
                }

            }
        } catch (Exception e) {
        }
    }

    // Handles the crafting window and trip panel sub-commands by type
    public final void handleDialog2(Packet p) {
        try {
            byte type = p.getInputStream().readByte();

            // Every type except 7 creates CraftWindow.instance when it is missing, so types 2 to 6
            // below can use it. Type 7 always builds a new one.
            if (type != (byte) 7) {

                if (CraftWindow.instance == null)
                    CraftWindow.instance = new CraftWindow((byte) 5, -1);
            }
            if (type == (byte) 0) {
                String messageA = p.getInputStream().readUTF();
                GameMain.showMessage(messageA);
            } else if (type == (byte) 1) {
                String message = p.getInputStream().readUTF();
                int cX = p.getInputStream().readInt();
                short cY = p.getInputStream().readShort();
                // The fourth field is kept in the static airshipObstacleCount.
                airshipObstacleCount = p.getInputStream().readShort();
                ObjectList options;
                options = new ObjectList();
                // An option is added for each positive value, with ids 1 and 2 and sprite frames 0
                // and 1, and the close item with id 0 always comes last. For example, cX 500 and
                // cY 0 give the options "500" and close.
                if (cX > 0) {
                    MenuItem option = new MenuItem(cX + "", 1,
                            1, this);
                    option.setSpriteWithFrames(
                            UiRenderer.fontSet, 1, 0, 0);
                    options.add(option);

                }
                if (cY > 0) {
                    MenuItem option = new MenuItem(cY + "", 1,
                            2, this);
                    option.setSpriteWithFrames(
                            UiRenderer.fontSet, 1, 1, 0);
                    options.add(option);

                }
                MenuItem closeItem = new MenuItem(GameStrings.closeLabel, 1, 0, this);
                options.add(closeItem);
                GameMain.showOptions(message, options, false);
            } else if (type == (byte) 2) {
                String message = p.getInputStream().readUTF();
                // Types 2 and 3 store the text as soundKey and set phase to 1 and 2 respectively.
                CraftWindow.instance.soundKey = message;
                CraftWindow.instance.phase = 1;
            } else if (type == (byte) 3) {
                String message = p.getInputStream().readUTF();
                CraftWindow.instance.soundKey = message;
                CraftWindow.instance.phase = 2;
            } else if (type == (byte) 4) {
                short mI = p.getInputStream().readShort();
                // Type 4 looks for a kind 3 item with that id in Hero.inventoryA and puts a
                // one-unit copy in slot 0 before loading the recipe. selectItem runs whether or
                // not the item is found.
                Item found = Item.findByKindAndId((byte) 3,
                        mI, Hero.inventoryA);
                if (found != null) {
                    Item copy = new Item((byte) 3, found.typeId, found.itemId,
                            (short) 1,
                            found.category,
                            found.enhanceLevel);
                    CraftWindow.slotItems[0] = copy;
                    CraftWindow.instance.loadRecipe();
                }
                CraftWindow.instance.selectItem();
            } else if (type == (byte) 5) {

                byte isSet = p.getInputStream().readByte();
                short mI = p.getInputStream().readShort();
                // A zero flag empties slot 1 and resets bonusScale to 1. Otherwise a kind 7 item
                // sets bonusScale to 10 for tier 4 and 20 for tier 2, and leaves it unchanged for
                // other tiers.
                if (isSet == (byte) 0) {
                    CraftWindow.slotItems[1] = null;
                    CraftWindow.bonusScale = 1;
                } else {
                    Item found = Item.findByKindAndId((byte) 7,
                            mI, Hero.inventoryA);
                    if (found != null) {
                        if (found.tier == 4) {
                            CraftWindow.bonusScale = 10;
                        } else if (found.tier == 2) {
                            CraftWindow.bonusScale = 20;
                        }
                        Item copy = new Item((byte) 7, found.typeId, found.itemId, (short) 1,
                                found.category,
                                found.enhanceLevel);
                        CraftWindow.slotItems[1] = copy;
                    }
                }
                CraftWindow.instance.selectItem();
            } else if (type == (byte) 6) {

                byte isSet = p.getInputStream().readByte();
                short mI = p.getInputStream().readShort();
                // Type 6 mirrors type 5 for slot 2 but never changes bonusScale.
                if (isSet == (byte) 0) {
                    CraftWindow.slotItems[2] = null;
                } else {
                    Item found = Item.findByKindAndId((byte) 7,
                            mI, Hero.inventoryA);
                    if (found != null) {
                        Item copy = new Item((byte) 7, found.typeId, found.itemId, (short) 1,
                                found.category,
                                found.enhanceLevel);
                        CraftWindow.slotItems[2] = copy;

                    }
                }
                CraftWindow.instance.selectItem();
            } else if (type == (byte) 7) {

                // Type 7 replaces the window with a new one and attaches it to the HUD.
                CraftWindow.instance = new CraftWindow((byte) 5, -1);
                CraftWindow.instance.setChildren(GameMain.hud);
            } else if (type == (byte) 15) {
                // Type 15 creates the trip panel only when it is missing and attaches it to the
                // HUD. Types 16 and 17 pass their type and text to that panel's startRound.
                if (TripPanel.instance == null)
                    TripPanel.instance = new TripPanel();
                TripPanel.instance.attachHud(GameMain.hud);
            } else if (type == (byte) 16 || type == (byte) 17) {
                String text = p.getInputStream().readUTF();
                TripPanel.instance.startRound(type,
                        text);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
