/*
 * Decodes server packets into client state. Each static handler reads fields in a fixed order from
 * the packet's input stream, then writes the decoded values into shared static state: the local
 * player, the world, canvas panels, the upgrade screen and the login loader. Read order must match
 * the sender byte for byte, because one skipped or extra read shifts every later field. Every
 * handler that reads a packet does so inside a try block, so a short or malformed packet stops
 * that handler at the failing read and keeps whatever it changed before that. The class's only
 * field of its own is lastReadValue, which the dialog handler sets.
 */
package unnamed;

/**
 * Extending InterfaceRenderer lets handleDialogMessage, the one instance method, pass this to each
 * Widget it builds.
 */
public final class PacketHandlers extends InterfaceRenderer {

    /** Last value read from a kind-1 dialog packet. */
    private static short lastReadValue;

    /** Reads an entry: flag(1), id(2), message(UTF), kind(2) and an optional trailing byte. */
    public static void handleSimpleMessage(final PacketBuffer packet) {
        try {
            final byte flag = packet.getInput().readByte();
            // Only flag 0 goes on; any other value returns before the rest of the packet is read.
            if (flag != 0) {
                return;
            }
            final short id = packet.getInput().readShort();
            final String targetMessage = packet.getInput().readUTF();
            final short kind = packet.getInput().readShort();
            byte shortInfo = 0;
            // The trailing byte is optional and is detected by available(); when it is absent,
            // shortInfo stays 0.
            if (packet.getInput().available() > 0) {
                shortInfo = packet.getInput().readByte();
            }

            // The entry is always added with type byte 3 and the duel-invite text, along with the
            // id, message, kind and trailing byte read above.
            MessageEntry.addEntry(id, (byte) 3, targetMessage, TextResources.textDuelInvite, kind, shortInfo);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a special effect and applies it to every listed target; an optional
     * trailing block sets the effect's head/body/leg values and refreshes the targets.
     */
    public static void handleCreatureInfo(final PacketBuffer packet) {
        try {
            final byte control = packet.getInput().readByte();
            final short effectId = packet.getInput().readShort();
            final short casterId = packet.getInput().readShort();
            final byte casterKind = packet.getInput().readByte();
            final short spriteIndex = packet.getInput().readShort();
            final short casterEffect = packet.getInput().readShort();
            final int duration = packet.getInput().readInt();
            final byte targetKind = packet.getInput().readByte();
            final byte targetCount = packet.getInput().readByte();
            // Only a control value of exactly 1 applies the caster's effect; for example, control
            // 0 skips it even when the caster exists.
            final boolean useDynamicData = (control == 1);
            Character caster;
            // The caster is looked up by id and casterKind, and the local player is excluded, so
            // this packet never applies a casting effect to it.
            if (useDynamicData && (caster = Character.findById(casterId, casterKind)) != null && caster != GameWorld.localPlayer) {
                caster.applyEffect((byte) 1, casterEffect, (short) 0);
            }

            SpecialEffect effect;
            (effect = new SpecialEffect(effectId)).start(duration);
            effect.spriteIndex = spriteIndex;
            final ObjectList targets = new ObjectList();
            // targetCount is a signed byte, so a count above 127 becomes negative and the loop
            // does not run.
            for (int i = 0; i < targetCount; i++) {
                Character target;
                // The target id is consumed even when the lookup fails, which keeps the next id
                // aligned; an unknown target is simply skipped.
                if ((target = Character.findById(packet.getInput().readShort(), targetKind)) != null) {
                    targets.add(target);
                    // Only the local player's entry carries a tag block: a count byte, then that
                    // many byte-plus-short pairs, all added to the shared effect's anchor.
                    if (target == GameWorld.localPlayer) {
                        final byte tagCount = packet.getInput().readByte();
                        for (int j = 0; j < tagCount; j++) {
                            final Tag tag = new Tag(packet.getInput().readByte(), packet.getInput().readShort());
                            effect.anchor.add(tag);
                        }
                    }
                    // Effect 2057 also gives the target a status entry with id 3, whose duration
                    // is taken from effect.duration as it stands after start.
                    if (effect.specialEffect == 2057) {
                        final int effectDuration = effect.duration;
                        // Replace any existing entry of id 3 with a fresh one
                        for (int k = 0; k < target.specialEntries.size(); ++k) {
                            final StatusEntry entry;
                            if ((entry = (StatusEntry) target.specialEntries.get(k)) != null && entry.specialId == 3) {
                                target.specialEntries.removeAt(k);
                            }
                        }
                        final StatusEntry newEntry = new StatusEntry((short) 3, effectDuration);
                        target.specialEntries.add(newEntry);
                    }
                    // Every target receives the same effect object, so the pause and spawn values
                    // set below are seen by all of them.
                    target.addEffect(effect);
                }
            }

            // A trailing marker byte of 3 introduces three shorts. If the byte is missing the read
            // throws, but targets already processed keep their effect.
            if (packet.getInput().readByte() == 3) {
                final short head = packet.getInput().readShort();
                final short body = packet.getInput().readShort();
                final short leg = packet.getInput().readShort();
                // The three shorts become the paused effect's spawn coordinates in order: head as
                // X, body as Y, leg as Z.
                effect.paused = true;
                effect.spawnX = head;
                effect.spawnY = body;
                effect.spawnZ = leg;
                new StringBuffer("head=").append(head).append("  body=").append(body).append("  leg=").append(leg);

                // Each collected target refreshes its view so it picks up the changed effect.
                for (int i = 0; i < targets.size(); ++i) {
                    ((Character) targets.get(i)).updateView();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the scene and loads the local player's position, HP and MP.
     * @param packet
     */
	public static void handlePlayerStats(final PacketBuffer packet) {
        try {
            // The scene mode, trade panel, quest counter and world are all reset before any field
            // is read, so a failed read leaves an empty world.
            GameScene2.mode = 0;
            MainCanvas.tradePanel.close();
            MainCanvas.questPanel.tickCounter = MainCanvas.questPanel.tileId;
            GameWorld.clearWorld();
            // The first byte is the trade state and the second is the chat mode; the chat mode is
            // applied only at the very end.
            MainCanvas.tradePanel.tradeState = packet.getInput().readByte();
            final byte chatMode = packet.getInput().readByte();
            GameWorld.localPlayer.speech = null;
            GameWorld.localPlayer.posX = packet.getInput().readShort();
            GameWorld.localPlayer.posY = packet.getInput().readShort();
            // Four ints follow in a fixed order: max HP, current HP, max MP, then mana.
            GameWorld.localPlayer.maxHp = packet.getInput().readInt();
            GameWorld.localPlayer.currentHp = packet.getInput().readInt();
            GameWorld.localPlayer.maxMp = packet.getInput().readInt();
            GameWorld.localPlayer.mana = packet.getInput().readInt();
            GameScene2.pendingAction = packet.getInput().readByte();
            GameScene2.pendingLevel = packet.getInput().readShort();
            // running becomes true only after every read has succeeded, so a short packet leaves
            // it unchanged.
            GameScene2.running = true;
            MainCanvas.chatPanel.setMode(chatMode);
        } catch (final Exception e) {
        }
    }

    /**
     * Stores the equipment id list of a character.
     * @param packet
     */
	public static void handleEquipmentList(final PacketBuffer packet) {
        try {
            final short characterId = packet.getInput().readShort();
            // count is a signed byte; a negative value makes the array allocation throw, and that
            // exception is swallowed.
            final byte count = packet.getInput().readByte();
            // The lookup uses kind 0. An unknown id makes the following statement throw, so no
            // equipment is stored and the remaining bytes stay unread.
            Character character;
            (character = Character.findById(characterId, (byte) 0)).equipIds = new short[count];

            // The array is sized exactly to count and filled with one short per slot, replacing
            // any previous list.
            for (int i = 0; i < count; ++i) {
                character.equipIds[i] = packet.getInput().readShort();
            }
        } catch (final Exception e) {
        }
    }

    /**
     * Reads a length-prefixed byte block and shows it as a selection menu.
     * @param packet
     */
    public static void handleBinaryPacket(final PacketBuffer packet) {
        try {
            // The signed length byte sizes the block, so a length above 127 throws and no menu is
            // shown.
            final byte[] data = new byte[packet.getInput().readByte()];

            for (int i = 0; i < data.length; ++i) {
                data[i] = packet.getInput().readByte();
            }

            final SelectionMenu menu = new SelectionMenu();
            // The menu is built from the raw block with mode byte 0 and then handed to the canvas
            // for display.
            menu.setup(data, (byte) 0);
            MainCanvas.showMenu(menu);
        } catch (final Exception e) {
        }
    }

    /**
     * Only when the leading flag byte is 0 does this reset the friends panel selection to the
     * first row, rebuild the list and show the server's text.
     */
    public static void handleStringCommand(final PacketBuffer packet) {
        try {
            final byte flag = packet.getInput().readByte();
            if (flag != 0) {
                return;
            }

            final String message = packet.getInput().readUTF();
            // The selection is reset before the rebuild, so the rebuilt list starts at index 0.
            MainCanvas.friendsPanel.selectedIndex = 0;
            MainCanvas.friendsPanel.rebuildList();
            MainCanvas.showMessage(message);
        }
        catch (final Exception e) {
	    }
    }

    /** Reads id + statusFlag for every unit with that id; a non-zero flag is
     *  followed by a 4-byte status time, a zero flag clears it. */
    public static void handleEntityFlags(final PacketBuffer packet) {
        try {
            final short unitId = packet.getInput().readShort();

            // Every battle unit is scanned. Each unit whose id matches consumes its own flag byte,
            // plus a status time when the flag is non-zero; with no match, nothing past the id is
            // read.
            for (int i = 0; i < BattleScreen.units.size(); ++i) {
                final Character unit;
                if ((unit = (Character) BattleScreen.units.get(i)).id == unitId) {
                    unit.statusFlag = packet.getInput().readByte();
                    if (unit.statusFlag != 0) 
                    {
                        unit.statusTime = packet.getInput().readInt();
                    }
                    else {
                        // statusTime is a long; the 4-byte int read above is widened into it, and
                        // a zero flag stores 0.
                        unit.statusTime = 0L;
                    }
                }
            }

        } catch (final Exception e) {
        }
    }

    /** Reads an entity id; if found and outside the visible range,
     *  sets its HP to 0 and clears its target. */
    public static void handleEntityRemove2(final PacketBuffer packet) {
        try {
            final short entityId = packet.getInput().readShort();
            final Character entity;
            // Only kind 1 is looked up, and the range test uses X alone. For example, with originX
            // 100 and screenWidth 240, posX 50 or 400 is hit but posX 200 is left alone.
            if ((entity = Character.findById(entityId, (byte) 1)) != null && (entity.posX < MenuPanel2.cachedSprites.originX || entity.posX > MenuPanel2.cachedSprites.originX + GameLoop.screenWidth)) {
                // Setting HP to 0 and clearing the target are the only changes made; the entity
                // itself stays in place.
                entity.currentHp = 0;
                entity.setTarget(null);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Sets the screen title to a progress line of the form "label name: current/total". Type 1
     * takes the name from the NPC definition, type 5 from Unit.names, and any other type reads the
     * fields but shows nothing.
     */
    public static void handleDamageMessage(final PacketBuffer packet) {
        try {
            final short id = packet.getInput().readShort();
            final byte type = packet.getInput().readByte();
            final short current = packet.getInput().readShort();
            final short total = packet.getInput().readShort();
            Fonts font = Fonts.normalFont;
            // The bold font marks completion. For example, 5/5 or 6/5 is bold, while 4/5 stays
            // normal.
            if (current >= total) {
                font = Fonts.boldFont;
            }
            if (type == 1) {
                final ItemDefinition2 definition = Npc.getDefinition(id);
                GameScreen.setTitle(new StringBuffer(String.valueOf(TextResources.textDemote)).append(" ").append(definition.name).append(": ").append(current).append("/").append(total).toString(), font);
            }
            else if (type == 5 && id < Unit.names.length) {
                GameScreen.setTitle(new StringBuffer(String.valueOf(TextResources.textCollect)).append(" ").append(Unit.names[id]).append(": ").append(current).append("/").append(total).toString(), font);
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues a skill action at the given position for the character.
     * @param packet
     */
    public static void handleSkillUse(final PacketBuffer packet) {
        try {
            final short characterId = packet.getInput().readShort();
            final byte characterKind = packet.getInput().readByte();
            final short targetX = packet.getInput().readShort();
            final short targetY = packet.getInput().readShort();
            final Character character;
            if ((character = Character.findById(characterId, characterKind)) != null) {
                // An active character ignores the packet entirely, and no action is queued.
                if (character.isActive()) {
                    return;
                }

                // Action code 56 is queued at the packet's target point, using the character's
                // current facing.
                GameWorld.queueAction((short) 56, 0, targetX, targetY, characterId, characterKind, (byte) character.facing, character);
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Reads an action result for a character and queues or plays the matching effect.
     * @param packet
     */
    public static void handleActionResult(final PacketBuffer packet) {
        try {
            final short characterId = packet.getInput().readShort();
            final byte characterKind = packet.getInput().readByte();
            final ObjectList renderTargets = new ObjectList();
            final ObjectList points = new ObjectList();
            final Character character;
            // If the character is not found, nothing beyond the id and kind is read.
            if ((character = Character.findById(characterId, characterKind)) != null) {
                // An active character returns before the action fields are read, so the rest of
                // the packet is ignored.
                if (character.isActive()) {
                    return;
                }
                final short actionId = packet.getInput().readShort();
                final EntityRenderData renderData = new EntityRenderData(character.id, character.kind);
                final short effectParam = packet.getInput().readShort();
                // modeValue is read for every action but is used only by the default branch.
                final byte modeValue = packet.getInput().readByte();
                byte mode = 0;
                switch (actionId) {
                    // For action 10016, two shorts are skipped, then each of particleCount
                    // coordinate pairs queues action 70 at that point; the Particle only carries
                    // the coordinates.
                    case 10016: {
                        packet.getInput().readShort();
                        packet.getInput().readShort();
                        final byte particleCount = packet.getInput().readByte();
                        for (int i = 0; i < particleCount; ++i) {
                            final Particle particle = new Particle(packet.getInput().readShort(), packet.getInput().readShort());
                            GameWorld.queueAction((short) 70, 0, particle.posX, particle.posY, characterId, characterKind, (byte) character.facing, character);
                        }
                        break;
                    }
                    // Action 10014 queues action 69 at the origin and reads no further fields.
                    case 10014: {
                        GameWorld.queueAction((short) 69, 0, 0, 0, characterId, characterKind, (byte) character.facing, character);
                        break;
                    }
                    default: {
                        // Only modes 0 and 2 are kept; anything else falls back to 0
                        if (modeValue == 0 || modeValue == 2) {
                            mode = modeValue;
                        }
                        // The effect is keyed by actionId, with -1 as its first argument, and its
                        // parameters are set to 2, 0 and the packet's effectParam.
                        final EffectData effectData;
                        (effectData = new EffectData((short) -1, actionId)).setParams((byte) 2, (short) 0, effectParam);
                        // A start point comes next, then a signed count of point pairs, all
                        // collected into one list attached to the effect.
                        final short startX = packet.getInput().readShort();
                        final short startY = packet.getInput().readShort();
                        final byte pointCount = packet.getInput().readByte();
                        for (int i = 0; i < pointCount; ++i) {
                            points.add(new Particle(packet.getInput().readShort(), packet.getInput().readShort()));
                        }
                        effectData.startX = startX;
                        effectData.startY = startY;
                        effectData.points = points;
                        effectData.mode = mode;
                        // The render list holds only this character's render data, so the effect
                        // plays for the acting character alone.
                        renderTargets.add(renderData);
                        character.playEffect(effectData, renderTargets);
                        break;
                    }
                }
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Updates a character's HP and max HP, shows the difference and applies an optional effect.
     * @param packet
     */
    public static void handleHpChange(final PacketBuffer packet) {
        try {
            final short characterId = packet.getInput().readShort();
            final byte characterKind = packet.getInput().readByte();
            final int newHp = packet.getInput().readInt();
            final int newMaxHp = packet.getInput().readInt();
            final short effectId = packet.getInput().readShort();
            final short effectValue = packet.getInput().readShort();
            final Character character;
            if ((character = Character.findById(characterId, characterKind)) != null) {
                // An active character keeps its current HP and max HP, and no delta text is shown.
                if (character.isActive()) {
                    return;
                }

                // Max HP is updated before the delta is computed; current HP stays at its old
                // value until after the text is shown.
                character.maxHp = newMaxHp;
                new StringBuffer("add hp eff name=").append(character.name).append(" maxhp=").append(character.maxHp);
                // The delta is new HP minus old HP. For example, 80 to 100 gives "+20" from the
                // branch below, while 80 to 60 gives "-20" because the negative int prints its own
                // sign.
                String delta = new StringBuffer().append(newHp - character.currentHp).toString();
                if (newHp > character.currentHp) {
                    delta = new StringBuffer("+").append(newHp - character.currentHp).toString();
                }
                // A zero change shows no text.
                if (newHp - character.currentHp != 0) {
                    // The text is placed above the character by three quarters of its body height,
                    // divided first. For example, bodyHeight 42 gives 42/4 = 10, times 3 = 30.
                    GameWorld.addChatMessage(delta, character.posX, character.posY - character.bodyHeight / 4 * 3, (byte) 3);
                }
                character.currentHp = newHp;
                // An effectId of -1 means no stat change; otherwise the stat is set to
                // effectValue.
                if (effectId != -1) {
                    character.setStat(effectId, effectValue);
                }
                // For the local player only, its current coordinates are sent back as shorts after
                // every HP update.
                if (character == GameWorld.localPlayer) {
                    MessageSender.getInstance();
                    MessageSender.sendCoords((short) character.posX, (short) character.posY);
                }
                new StringBuffer("nhan update HP=").append(newHp).append("  ").append(newMaxHp).append(" ideff = ").append(effectId);
            }
        } catch (final Exception ignored) {
        }
    }

    /**
     * Queues a named block of resource data.
     * @param packet
     */
    public static void handleFileData(final PacketBuffer packet) {
        try {
            // The counter is incremented before any read, so it also counts packets that fail to
            // parse.
            Login.fileCount++;
            final String name = packet.getInput().readUTF();
            // Every byte left after the name is treated as the data block.
            final byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            // The entry joins slowSendQueue, which showLoginScreen later polls.
            PacketSender.slowSendQueue.add(new ResourceEntry(name, data));
        }
        catch (final Exception e) {
        }
    }

    /**
     * Shows the loading message, translated through the key/value list, and the progress.
     * @param packet
     */
    public static void handleLocaleMessage(final PacketBuffer packet) {
        try {
            String text = packet.getInput().readUTF();
            // Each element is compared in turn; a match takes the element that follows it as the
            // display text. With no match, the raw text is shown.
            for (int i = 0; i < TextResources.arrayResourceFolders.length; ++i) {
                if (text.compareTo(TextResources.arrayResourceFolders[i]) == 0) {
                    text = TextResources.arrayResourceFolders[i + 1];
                    break;
                }
            }
            Login.setMessage(new StringBuffer(String.valueOf(TextResources.textLoadingPrefix)).append(text).toString());
            // The progress short is read after the message is set, so a packet missing it still
            // updates the message.
            Login.setProgress(packet.getInput().readShort());
        }
        catch (final Exception e) {
        }
    }

    /**
     * Shows the loading message and takes the next queued resource entry.
     */
    public static void showLoginScreen() {
        try {
            Login.setMessage(TextResources.msgLoadingData);
            // Stage 3 is set and the head of the queue that handleFileData fills becomes the
            // session; the status panel then refreshes.
            Login.stage = 3;
            Login.session = PacketSender.slowSendQueue.poll();
            MainCanvas.statusPanel.update();
        } catch (Exception ignored) {
        }
    }

    /** Parses the packet: count + count shorts into the hero's extra ids. */
    public static void handleSkillIds(final PacketBuffer packet) {
        try {
            final byte count;
            // The count is a signed byte, so any value of 0 or below, including bytes above 127,
            // turns the flag off and keeps the old id list.
            if ((count = packet.getInput().readByte()) <= 0) {
                GameScreen.animDone = false;
                Hero.lockedSlot = -1;
                GameScreen.currentIndex = -1;
                return;
            }
            // Both paths reset lockedSlot and currentIndex to -1; only this path replaces the
            // whole id list and sets 30 flash frames.
            GameScreen.animDone = true;
            Hero.lockedSlot = -1;
            Hero.extraIds = new short[count];
            for (int i = 0; i < count; ++i) {
                Hero.extraIds[i] = packet.getInput().readShort();
            }
            GameScreen.flashFrames = 30;
            GameScreen.currentIndex = -1;
        } catch (final Exception ignored) {
        }
    }

    /** Builds a character from its stats, optional NPC data and worn items, and shows it in a slot panel. */
    public static void handlePlayerInfo(final PacketBuffer packet) {
        try {
            // A fresh Character is built only from packet fields and handed to a slot panel.
            final Character character = new Character();
            character.name = packet.getInput().readUTF();
            character.maxHp = packet.getInput().readInt();
            character.maxMp = packet.getInput().readInt();
            character.currentHp = packet.getInput().readInt();
            character.mana = packet.getInput().readInt();
            character.attackPower = packet.getInput().readShort();
            character.defensePower = packet.getInput().readShort();
            // The weapon and off-hand ids are passed through their setters rather than stored
            // directly.
            character.setWeapon(packet.getInput().readShort());
            character.setOffHand(packet.getInput().readShort());
            final short npcId;
            // The NPC block is present only for a non-negative id; otherwise its variant and name
            // are not read.
            if ((npcId = packet.getInput().readShort()) >= 0) {
                character.npcDef = new NpcDef();
                character.npcDef.id = npcId;
                character.npcDef.variant = packet.getInput().readShort();
                final String npcName = Application.decodeText(packet.getInput().readUTF());
                character.npcDef.name = npcName;
            }
            final byte slotCount = packet.getInput().readByte();
            final short[] worn = new short[slotCount];
            // Slots start at -1, so a slot with nothing worn stays -1 in the array passed to
            // setEquipped.
            for (int i = 0; i < worn.length; ++i) {
                worn[i] = -1;
            }
            for (int i = 0; i < slotCount; ++i) {
                final byte isWear;
                // A wear byte of 1 is followed by a detailed item record and a worn id. Any other
                // value means the slot carries no more data.
                if ((isWear = packet.getInput().readByte()) == 1) {
                    final RentalItem item = readDetailedItem(packet);
                    // Items are keyed by slot index as a string; for example, slot 2 is stored
                    // under "2".
                    character.equipMap.put(String.valueOf(i), item);
                    worn[i] = packet.getInput().readShort();
                }
                new StringBuffer("isWear ").append(isWear).append(" mWear ").append(i).append(" = ").append(worn[i]);
            }
            character.setEquipped(worn);
            // Both title fields are always read, but the id is kept only when the flag is 0.
            final byte titleFlag = packet.getInput().readByte();
            final short titleId = packet.getInput().readShort();
            if (titleFlag == 0) {
                character.titleId = titleId;
            }
            character.fullSetFlag = packet.getInput().readByte();
            new StringBuffer("fullset = ").append(character.fullSetFlag);
            MainCanvas.showSlotPanel(new SlotPanel2(character));
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the remaining packet bytes to the sprite frame parser.
     * @param packet
     */
    public static void handleCompressedData(final PacketBuffer packet) {
        try {
            // The whole rest of the packet is handed to the frame parser as one array.
            final byte[] data = new byte[packet.getInput().available()];
            packet.getInput().read(data);
            AnimatedSprite.parseFrames(data);
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the local player's energy value.
     * @param packet
     */
    public static void handleExpUpdate(final PacketBuffer packet) {
        try {
            // A single int replaces the local player's energy; a short packet leaves the value
            // unchanged.
            GameWorld.localPlayer.energy = packet.getInput().readInt();
        } catch (Exception e) {
        }
    }

    /** Parses the menu packet: type + value; a negative type clears the pointer. */
    public static void handleMenuCommand(final PacketBuffer packet) {
        // Nothing is read while low graphics is on or a restart is requested. Since type 9 sets
        // that flag, later packets are skipped while it stays set.
        if (MainCanvas.lowGraphic || GameScene2.restartRequested) {
            return;
        }
        try {
            final byte type = packet.getInput().readByte();
            final byte value = packet.getInput().readByte();
            // A negative type clears the pointer and returns before any panel change.
            if (type < 0) {
                GameWorld.weatherA = null;
                return;
            }
            // The pointer is replaced for every non-negative type. Only types 9, 8 and 1 also
            // touch the shop panel, and only when it exists.
            GameWorld.weatherA = new Pointer(type, value);
            if (type == 9) {
                if (MainCanvas.shopPanelA != null) {
                    MainCanvas.shopPanelA.activate();
                }
                GameScene2.restartRequested = true;
            } else if (type == 8) {
                if (MainCanvas.shopPanelA != null) {
                    MainCanvas.shopPanelA.deactivate();
                }
            } else if (type == 1 && MainCanvas.shopPanelA != null) {
                MainCanvas.shopPanelA.refresh();
            }
        } catch (Exception ignored) {
        }
    }

    /** Handles dialog, upgrade screen and chat sub-commands selected by the first byte. */
    public final void handleDialogMessage(final PacketBuffer packet) {
        try {
            final byte command;
            // Any command other than 7 first makes sure an upgrade screen exists, so the branches
            // below can dereference it; command 7 always builds a new one.
            if ((command = packet.getInput().readByte()) != 7 && UpgradeScreen.instance == null) {
                UpgradeScreen.instance = new UpgradeScreen((byte) 5, -1);
            }
            if (command == 0) {
                final String message = packet.getInput().readUTF();
                MainCanvas.showMessage(message);
            } else if (command == 1) {
                // Command 1 reads a message, an int amount, a short amount and a short that is
                // stored in lastReadValue for later use.
                final String message = packet.getInput().readUTF();
                final int firstAmount = packet.getInput().readInt();
                final short secondAmount = packet.getInput().readShort();
                lastReadValue = packet.getInput().readShort();
                final ObjectList buttons = new ObjectList();
                // A button is added only for a positive amount, with ids 1 and 2 and sprite frames
                // 0 and 1. The close button, id 0, always comes last; for example, amounts 0 and
                // 50 give the buttons "50" and close.
                if (firstAmount > 0) {
                    final Widget firstButton;
                    (firstButton = new Widget(new StringBuffer(String.valueOf(firstAmount)).toString(), 1, 1, this)).setSpriteFrames(InterfaceRenderer.glyphSet80, 1, 0, 0);
                    buttons.add(firstButton);
                }
                if (secondAmount > 0) {
                    final Widget secondButton;
                    (secondButton = new Widget(new StringBuffer(String.valueOf(secondAmount)).toString(), 1, 2, this)).setSpriteFrames(InterfaceRenderer.glyphSet80, 1, 1, 0);
                    buttons.add(secondButton);
                }
                buttons.add(new Widget(TextResources.textClose, 1, 0, this));
                MainCanvas.showDialog(message, buttons, false);
            } else if (command == 2) {
                // Commands 2 and 3 both set the screen's message; they differ only in state, which
                // is 1 or 2.
                final String message = packet.getInput().readUTF();
                UpgradeScreen.instance.message = message;
                UpgradeScreen.instance.state = 1;
            } else if (command == 3) {
                final String message = packet.getInput().readUTF();
                UpgradeScreen.instance.message = message;
                UpgradeScreen.instance.state = 2;
            } else if (command == 4) {
                final Item found;
                // Command 4 copies a matching kind-3 hero item with quantity 1 into slot 0 and
                // rebuilds the recipe; selectItem runs even when no item matches.
                if ((found = Item.findItem((byte) 3, packet.getInput().readShort(), Hero.itemList)) != null) {
                    final Item slotItem = new Item((byte) 3, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel);
                    UpgradeScreen.slotItems[0] = slotItem;
                    UpgradeScreen.instance.buildRecipeItems();
                }
                UpgradeScreen.instance.selectItem();
            } else if (command == 5) {
                final byte present = packet.getInput().readByte();
                final short itemId = packet.getInput().readShort();
                // A present byte of 0 empties slot 1 and resets the divisor to 1. Otherwise rarity
                // 4 sets the divisor to 10 and rarity 2 sets it to 20, while other rarities leave
                // it unchanged.
                if (present == 0) {
                    UpgradeScreen.slotItems[1] = null;
                    UpgradeScreen.bonusDivisor = 1;
                } else {
                    final Item found;
                    if ((found = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
                        if (found.rarity == 4) {
                            UpgradeScreen.bonusDivisor = 10;
                        }
                        else if (found.rarity == 2) {
                            UpgradeScreen.bonusDivisor = 20;
                        }
                        final Item slotItem = new Item((byte) 7, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel);
                        UpgradeScreen.slotItems[1] = slotItem;
                    }
                }
                UpgradeScreen.instance.selectItem();
            } else if (command == 6) {
                // Command 6 fills or clears slot 2 the same way as command 5, but leaves the
                // divisor alone.
                final byte present = packet.getInput().readByte();
                final short itemId = packet.getInput().readShort();
                if (present == 0) {
                    UpgradeScreen.slotItems[2] = null;
                }
                else {
                    final Item found;
                    if ((found = Item.findItem((byte) 7, itemId, Hero.itemList)) != null) {
                        final Item slotItem = new Item((byte) 7, found.itemId, found.typeId, (short) 1, found.sellType, found.enhanceLevel);
                        UpgradeScreen.slotItems[2] = slotItem;
                    }
                }
                // selectItem runs whether or not the item was found.
                UpgradeScreen.instance.selectItem();
            } else if (command == 7) {
                (UpgradeScreen.instance = new UpgradeScreen((byte) 5, -1)).setAttachments(MainCanvas.chatPanel);
            } else if (command == 15) {
                // Chat2 is created only once and is attached to the chat panel on every command
                // 15.
                if (Chat2.instance == null) {
                    Chat2.instance = new Chat2();
                }
                Chat2.instance.attach(MainCanvas.chatPanel);
            } else if (command == 16 || command == 17) {
                // The command value itself is passed on, so Chat2 receives whether it was 16 or
                // 17.
                final String message = packet.getInput().readUTF();
                Chat2.instance.showMessage(command, message);
            }
        }
        catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
