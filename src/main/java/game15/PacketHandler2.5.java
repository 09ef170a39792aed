/*
 * Reads server packets from a PacketBuffer's input stream and applies them to client state: hp, mp
 * and energy values, player pose flags, pending ally ids, numbered action effects, newly spawned
 * characters, and the quest, emblem-shop and potion-roll panels. Each handler reads its fields in
 * a fixed order, so every read must match the packet layout; dropping or reordering one read
 * shifts all later fields. Characters are found through Character2.findByType, and results are
 * written into shared static state in GameScene, Player, ScreenManager and PotionRollScreen. Each
 * handler catches its own exceptions, so a short packet stops partway and keeps any changes
 * already made.
 */
package game15;

// Handles server packets for stat changes, player state, action effects, character lists,
// and quest and shop panels.
public final class PacketHandler2 extends PanelRenderer {

    // Vertical shift for floating numbers so that consecutive ones do not overlap.
    private int offset = 0;

    //-------------------------------------------------------------------------
    public final void applyHpChange(PacketBuffer packet) {
        // Reads the entity id and type, then hp, an energy value and a signed change. The mp block
        // that follows is read only when type is not 1, so packets for type 1 are shorter.
        try {
            short entryId = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            Character2 ent = Character2.findByType(entryId, type);

            // Returns before hp is read when no entity matches or when canMove() is true, so the
            // rest of the packet is left unread and nothing changes.
            if (ent == null || ent.canMove()) {
                return;
            }

            // The second int goes into effectCount further down, not into the energy field; energy
            // is set from the mp block instead.
            ent.hp = packet.getInputStream().readInt();
            int energy = packet.getInputStream().readInt();
            int subEnergy = packet.getInputStream().readInt();
            // subEnergy is a change to display, and zero shows nothing. A positive value gets a
            // '+' prefix, while a negative value already carries '-' from String.valueOf. For
            // example, 15 becomes "+15" and -7 stays "-7".
            if (subEnergy != 0) {
                String subEnergyText = String.valueOf(subEnergy);
                if (subEnergy > 0) {
                    subEnergyText = '+' + subEnergyText;
                }
                // Only the local pet shows the text. It is drawn 12 pixels left of x and three
                // quarters of the height above y, less the stacking offset. With height 52,
                // integer division gives 52/4 = 13, times 3 = 39, so the text sits at y - 39 -
                // offset.
                if (ent == GameScene.pet) {
                    GameScene.showFloatText(subEnergyText, ent.x - 12, ent.y - 3 * (ent.height / 4) - offset, (byte) 3);
                }
            }
            ent.effectCount = energy;
            // Leaves state 4 through resetState only when the new value is positive; zero or a
            // negative value keeps state 4.
            if (ent.state == 4 && ent.effectCount > 0) {
                ent.resetState();
            }
            // For type 0, every Player.upgrades entry with a matching entryId gets the new energy,
            // hp and level through setPosition. Duplicate entries are all updated.
            if (type == 0) {
                for (int i = 0; i < Player.upgrades.size(); ++i) {
                    ChatEntry c = (ChatEntry) Player.upgrades.get(i);
                    if (c.entryId == entryId && type == 0) {
                        c.setPosition(energy, ent.hp, ent.level);
                    }
                }
            }
            // The mp block holds mp, then the value stored in ent.energy, then a signed change.
            // The change is drawn 12 pixels right of x with style 4, so the two numbers sit side
            // by side instead of on top of each other.
            if (type != 1) {
                ent.mp = packet.getInputStream().readInt();
                int toeplitz_matrix = packet.getInputStream().readInt();
                int tickEnergy = packet.getInputStream().readInt();
                if (tickEnergy != 0) {
                    String tickText = String.valueOf(tickEnergy);
                    if (tickEnergy > 0) {
                        tickText = '+' + tickText;
                    }
                    if (ent == GameScene.pet) {
                        GameScene.showFloatText(tickText, ent.x + 12, ent.y - 3 * (ent.height / 4) - offset, (byte) 4);
                    }
                }
                ent.energy = toeplitz_matrix;
            }
            // Only calls that reach this point advance the stacking offset, which cycles through
            // 0, 10 and 20. Starting from 0: a call uses 0 and leaves 10, the next uses 10 and
            // leaves 20, the next uses 20, reaches 30, and is reset to 0.
            offset += 10;
            if (offset <= 20) {
                return;
            }
            offset = 0;
        } catch (Exception visibleEntries) {
            // Read failures are dropped silently and the offset does not advance.
            return;
        }
    }

    //-------------------------------------------------------------------------
    public static void applyPlayerState(PacketBuffer packet) {
        try {
            // Fields are read in order: entity id, new pose flags, subPose and aux. The lookup
            // always uses type 0.
            short entryId = packet.getInputStream().readShort();
            byte flags = packet.getInputStream().readByte();
            byte subPose = packet.getInputStream().readByte();
            byte assassin = packet.getInputStream().readByte();
            Character2 ent = Character2.findByType(entryId, (byte) 0);
            if (ent == null || ent.canMove()) {
                return;
            }
            // The old pose is kept before it is overwritten, so the message below can compare the
            // previous value with the new one.
            byte id = ent.pose;
            ent.pose = flags;
            ent.subPose = subPose;
            ent.aux = assassin;
            if (ent == GameScene.pet) {
                // The label is reset to slaughterLabel on every packet and switched to
                // disableSlaughterLabel only when the new flags are 0.
                ScreenManager.hud.slaughterButton.label = GameStrings.slaughterLabel;
                if (flags == 0) {
                    ScreenManager.hud.slaughterButton.label = GameStrings.disableSlaughterLabel;
                }
                // In display mode 1, the new flags are sent back with a second byte of 1.
                if (TileMap.displayMode == 1) {
                    PacketSender2.getInstance().sendBytePair(flags, (byte) 1);
                }
                // A previous pose of 0 always shows switchToTouchLabel, whatever the new flags
                // are. Otherwise, new flags of 0 show slaughterEnabledMessage, and a change from
                // one nonzero value to another shows no message.
                if (id == 0) {
                    MessageBox.initLayout(GameStrings.switchToTouchLabel, Fonts.bodyFont);
                } else if (flags == 0) {
                    MessageBox.initLayout(GameStrings.slaughterEnabledMessage, Fonts.bodyFont);
                }
            }
            // Reads and discards a short to reach the two flag bytes. These trailing fields are
            // read for every matched entity, not only the pet.
            packet.getInputStream().readShort();
            ent.redLineFlag = packet.getInputStream().readByte();
            ent.reviveFlag = packet.getInputStream().readByte();
        } catch (Exception e) {
            // Read failures are printed, and any fields already assigned stay changed.
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    public static void readShortArray(PacketBuffer packet) {
        try {
            // The length is a signed byte, so a count above 127 is negative; new short[] then
            // throws NegativeArraySizeException, which the catch below absorbs.
            short[] ids = new short[packet.getInputStream().readByte()];
            // The array is published before it is filled, so a short packet leaves
            // Player.pendingAllyIds with zeros in every unread slot.
            Player.pendingAllyIds = ids;
            for (int i = 0; i < ids.length; ++i) {
                Player.pendingAllyIds[i] = packet.getInputStream().readShort();
            }
        } catch (Exception id) {
            return;
        }
    }

    //-------------------------------------------------------------------------
    public static void handleActionCode(PacketBuffer packet) {
        // Every action packet begins with action code, entry id, type and duration. Some cases
        // then read more fields of their own, and codes outside 0 to 25 match no case and do
        // nothing after the header.
        try {
            byte action = packet.getInputStream().readByte();
            short entryId = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();
            short duration = packet.getInputStream().readShort();
            Character2 ent;
            // Actions 16 to 18 work on other players and do not need the sender.
            if (((ent = Character2.findByType(entryId, type)) == null || ent.canMove()) && (action < 16 || action > 18)) {
                return;
            }
            switch (action) {
                case 0:
                    if (ent == GameScene.pet) {
                        // For the pet, stage 13 is replayed when it is the current stage;
                        // otherwise stage 19 plays only when the pet is exactly level 20.
                        if (GameScene.stage == 13) {
                            GameScene.playStage(13, 0);
                        } else if (GameScene.pet.level == 20) {
                            GameScene.playStage(19, 0);
                        }

                        // Items of type 3 whose maxLevel equals the pet's level have their
                        // StatEntry lines at tier StatEntry.tierLow set to minLevel 4.
                        for (int i = 0; i < Player.inventory.size(); ++i) {
                            ItemTemplate item = (ItemTemplate) Player.inventory.get(i);
                            if (item.type == 3 && item.maxLevel == GameScene.pet.level) {
                                for (int j = 0; j < item.entries.size(); ++j) {
                                    StatEntry stat = (StatEntry) item.entries.get(j);
                                    if (stat.maxLevel == StatEntry.tierLow) {
                                        stat.minLevel = 4;
                                    }
                                }
                            }
                        }
                    }

                    // Effect 28 is spawned for any entity, not only the pet.
                    GameScene.spawnEffect((short) 28, 0, ent.x, ent.y, ent.id, ent.type, (byte) ent.displayIndex, ent);
                    break;
                case 1:
                    // Repaints the target only for the pet while the main or sub menu is showing;
                    // cases 20, 23 and 25 repaint for any entity.
                    if (ent == GameScene.pet && (ScreenManager.currentScreen == ScreenManager.mainMenu || ScreenManager.currentScreen == ScreenManager.subMenu)) {
                        ScreenManager.hud.paintTarget();
                    }

                    ent.playAnimation((byte) 3, (short) 165, (short) 0);
                    break;
                case 2:
                    // Positions arrive in tiles of 24 pixels.
                    short newX = (short) (packet.getInputStream().readShort() * 24);
                    // The short cast wraps large values: tile 10 gives 240, but tile 1400 gives
                    // 33600, which wraps to a negative short.
                    short newY = (short) (packet.getInputStream().readShort() * 24);
                    ent.x = newX;
                    ent.y = newY;
                    ent.playAnimation((byte) 3, (short) 17, duration);
                    break;
                case 3:
                    if (ent == null) {
                        break;
                    }

                    GameScene.spawnEffect((short) 46, 0, ent.x, ent.y, ent.id, ent.type, (byte) ent.displayIndex, ent);
                    break;
                case 4:
                    short targetId = packet.getInputStream().readShort();
                    byte targetType = packet.getInputStream().readByte();
                    // Cases 4 and 5 read a target and spawn the effect from the sender's position
                    // toward that target, lasting for duration.
                    GameScene.spawnEffect((short) 96, 0, ent.x, ent.y, targetId, targetType, (byte) ent.displayIndex, ent, duration);
                    break;
                case 5:
                    // These reuse the variables declared in case 4, because all cases share one
                    // switch scope.
                    targetId = packet.getInputStream().readShort();
                    targetType = packet.getInputStream().readByte();
                    GameScene.spawnEffect((short) 97, 0, ent.x, ent.y, targetId, targetType, (byte) ent.displayIndex, ent, duration);
                    break;
                case 6:
                    Character2 target;
                    // Java evaluates arguments left to right, so the short id is read before the
                    // type byte. When no target is found, no effect spawns, but clearPending still
                    // runs.
                    if ((target = Character2.findByType(packet.getInputStream().readShort(), packet.getInputStream().readByte())) != null) {
                        GameScene.spawnEffect((short) 101, 0, target.x, target.y, target.id, target.type, (byte) 0, ent);
                    }

                    ent.clearPending();
                    break;
                case 7:
                    GameScene.spawnEffect((short) 101, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 8:
                    // Cases 8 and 9 read one more byte and pass it as the effect's second
                    // argument.
                    GameScene.spawnEffect((short) 104, packet.getInputStream().readByte(), ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 9:
                    GameScene.spawnEffect((short) 105, packet.getInputStream().readByte(), ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 10:
                    GameScene.spawnEffect((short) 106, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 11:
                    // Case 11 uses the spawnEffect overload without a target type argument.
                    GameScene.spawnEffect((short) 115, 0, ent.x, ent.y, 0, (byte) 0, ent);
                    break;
                case 12:
                    targetId = packet.getInputStream().readShort();
                    targetType = packet.getInputStream().readByte();
                    // Maps the skill id to the frame of the effect.
                    short skillId;
                    int frame;
                    // Nine skill ids map to frames 0 to 7 and 24; any other id falls back to frame
                    // 0. For example, skill 233 gives frame 4.
                    if ((skillId = packet.getInputStream().readShort()) == 180) {
                        frame = 0;
                    } else if (skillId == 181) {
                        frame = 1;
                    } else if (skillId == 182) {
                        frame = 2;
                    } else if (skillId == 193) {
                        frame = 3;
                    } else if (skillId == 233) {
                        frame = 4;
                    } else if (skillId == 234) {
                        frame = 5;
                    } else if (skillId == 235) {
                        frame = 6;
                    } else if (skillId == 577) {
                        frame = 7;
                    } else {
                        frame = skillId == 611 ? 24 : 0;
                    }

                    new StringBuffer("con song >>>").append(skillId).append(" frame ").append(frame);
                    GameScene.spawnEffect((short) 127, frame, ent.x, ent.y, targetId, targetType, (byte) 0, ent);
                    break;
                case 13:
                    targetId = packet.getInputStream().readShort();
                    targetType = packet.getInputStream().readByte();
                    // Uses the same skill list as case 12, but with frames 10 to 17. Skill 611
                    // still gives 24, and unknown ids fall back to 10, so skill 233 gives frame 14
                    // here.
                    if ((skillId = packet.getInputStream().readShort()) == 180) {
                        frame = 10;
                    } else if (skillId == 181) {
                        frame = 11;
                    } else if (skillId == 182) {
                        frame = 12;
                    } else if (skillId == 193) {
                        frame = 13;
                    } else if (skillId == 233) {
                        frame = 14;
                    } else if (skillId == 234) {
                        frame = 15;
                    } else if (skillId == 235) {
                        frame = 16;
                    } else if (skillId == 577) {
                        frame = 17;
                    } else {
                        frame = skillId == 611 ? 24 : 10;
                    }

                    new StringBuffer("con song fali >>>").append(skillId).append(" frame ").append(frame);
                    GameScene.spawnEffect((short) 127, frame, ent.x, ent.y, targetId, targetType, (byte) 0, ent);
                    break;
                case 14:
                    // Cases 14 and 15 target the sender's own entry id and type, with duration.
                    GameScene.spawnEffect((short) 130, 0, ent.x, ent.y, entryId, type, (byte) 0, ent, duration);
                    break;
                case 15:
                    GameScene.spawnEffect((short) 131, 0, ent.x, ent.y, entryId, type, (byte) 0, ent, duration);
                    break;
                case 16:
                    // Every type-0 player outside group groupId gets script 1 and effect 149,
                    // including players with no group and possibly the sender. The loop overwrites
                    // ent, so the sender is no longer held after this case.
                    short groupId = packet.getInputStream().readShort();

                    for (int i = 0; i < GameScene.players.size(); ++i) {
                        if ((ent = (Character2) GameScene.players.get(i)).type == 0 && (ent.group == null || groupId != ent.group.groupId)) {
                            ent.addScript((short) 1, duration);
                            GameScene.spawnEffect((short) 149, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent, duration);
                        }
                    }
                    break;
                case 17:
                    groupId = packet.getInputStream().readShort();

                    for (int i = 0; i < GameScene.players.size(); ++i) {
                        if ((ent = (Character2) GameScene.players.get(i)).type == 0 && (ent.group == null || ent.group.groupId != groupId)) {
                            GameScene.spawnEffect((short) 151, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent, duration);
                            // The second effect lasts a tenth of duration, using integer division:
                            // 95 gives 9, and any value below 10 gives 0.
                            GameScene.spawnEffect((short) 150, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent, duration / 10);
                        }
                    }
                    break;
                case 18:
                    groupId = packet.getInputStream().readShort();

                    for (int i = 0; i < GameScene.players.size(); ++i) {
                        // The inverse of cases 16 and 17: only type-0 players whose group id
                        // equals groupId get effect 151 variant 1 and script 11.
                        if ((ent = (Character2) GameScene.players.get(i)).type == 0 && ent.group != null && ent.group.groupId == groupId) {
                            GameScene.spawnEffect((short) 151, 1, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent, duration);
                            ent.addScript((short) 11, duration);
                        }
                    }
                    break;
                case 19:
                    // Effect 80 is placed half the entity's height above y, with no owner. Effect
                    // 152 then lasts a tenth of duration.
                    GameScene.spawnEffect((short) 80, 0, ent.x, ent.y - ent.height / 2, (byte) 0, null);
                    GameScene.spawnEffect((short) 152, 0, ent.x, ent.y, entryId, type, (byte) 0, ent, duration / 10);
                    break;
                case 20:
                    // Unlike case 1, the repaint here does not require the entity to be the pet.
                    if (ScreenManager.currentScreen == ScreenManager.mainMenu || ScreenManager.currentScreen == ScreenManager.subMenu) {
                        ScreenManager.hud.paintTarget();
                    }

                    GameScene.spawnEffect((short) 153, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 21:
                    GameScene.spawnEffect((short) 156, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent, duration);
                    break;
                case 22:
                    GameScene.spawnEffect((short) 159, 0, ent.x, ent.y, ent.id, ent.type, (byte) ent.displayIndex, ent);
                    break;
                case 23:
                    if (ScreenManager.currentScreen == ScreenManager.mainMenu || ScreenManager.currentScreen == ScreenManager.subMenu) {
                        ScreenManager.hud.paintTarget();
                    }

                    GameScene.spawnEffect((short) 158, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 24:
                    // Effect 162 is drawn 2 pixels above the entity's y.
                    GameScene.spawnEffect((short) 162, 0, ent.x, ent.y - 2, ent.id, ent.type, (byte) 0, ent);
                    break;
                case 25:
                    if (ScreenManager.currentScreen == ScreenManager.mainMenu || ScreenManager.currentScreen == ScreenManager.subMenu) {
                        ScreenManager.hud.paintTarget();
                    }

                    GameScene.spawnEffect((short) 178, 0, ent.x, ent.y, ent.id, ent.type, (byte) 0, ent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //-------------------------------------------------------------------------
    public static void readMonsterList(PacketBuffer packet) {
        // Dead players are removed before anything is read, so this runs even when the packet
        // fails.
        GameScene.removeDeadPlayers();

        try {
            // The count is a signed byte, so a value above 127 is negative and the loop does not
            // run.
            byte count = packet.getInputStream().readByte();
            // Limits opcode 63 to at most one send per packet, however many category-98 entries
            // arrive.
            boolean sentRequest = false;

            for (int i = 0; i < count; ++i) {
                short id = packet.getInputStream().readShort();
                String name = packet.getInputStream().readUTF();
                String monster = packet.getInputStream().readUTF();
                String title = packet.getInputStream().readUTF();
                short posX = packet.getInputStream().readShort();
                short posY = packet.getInputStream().readShort();
                byte category = packet.getInputStream().readByte();
                byte mode = packet.getInputStream().readByte();
                byte kind = packet.getInputStream().readByte();
                byte look = packet.getInputStream().readByte();
                byte outfitMode = packet.getInputStream().readByte();
                Pet character;
                (character = new Pet(name, monster, id, posX, posY, kind, look, outfitMode)).category = category;
                character.title = title;
                character.mode = mode;
                // A nonzero outfitMode reads hat and face ids and sets a fixed 26x52 size, widened
                // to 100 in display mode 4, followed by a slot list.
                if (outfitMode != 0) {
                    character.setHatId(packet.getInputStream().readShort());
                    character.setFaceId(packet.getInputStream().readShort());
                    character.height = 52;
                    character.width = 26;
                    if (TileMap.displayMode == 4) {
                        character.width = 100;
                    }

                    byte slotCount = packet.getInputStream().readByte();
                    short[] wearing = new short[slotCount];

                    int j;
                    for (j = 0; j < wearing.length; ++j) {
                        // Slots start at -1 so empty ones keep that value. For example, 3 slots
                        // with flags 1, 0, 1 give [a, -1, b], and the 0 flag reads no id.
                        wearing[j] = -1;
                    }

                    // Each slot is sent as a presence flag followed by the item id.
                    for (j = 0; j < slotCount; ++j) {
                        // Only a flag of exactly 1 is followed by an item id; any other flag value
                        // reads nothing more for that slot.
                        if (packet.getInputStream().readByte() == 1) {
                            wearing[j] = packet.getInputStream().readShort();
                        }
                    }

                    character.setWearing(wearing);
                } else {
                    // Without an outfit, two bytes go to setAction, read left to right in argument
                    // order.
                    character.setAction(packet.getInputStream().readByte(),
                            packet.getInputStream().readByte());
                }

                // The flags are set before addPlayer, and findFollowers runs only after the
                // character has been added.
                character.frozen = false;
                character.active = true;
                GameScene.addPlayer(character);
                character.findFollowers();
                if (category == 98 && !sentRequest) {
                    StreamHolder sender = PacketSender2.getInstance();
                    sender.open((byte) 63);
                    sender.flush();
                    sentRequest = true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    //-------------------------------------------------------------------------
    public static void handleQuestPacket(PacketBuffer packet) {
        try {
            // Subtype 0 builds a quest item panel, 1 builds the emblem shop, 2 selects an item in
            // that shop, and 3 drives the potion roll. Any other subtype does nothing.
            byte subType = packet.getInputStream().readByte();
            if (subType == 0) {
                String title = packet.getInputStream().readUTF(); // tiêu đề ?
                short size = packet.getInputStream().readShort();  // số item 
                ObjectList itemDefs = new ObjectList();
                for (int i = 0; i < size; i++) {

                    short id = packet.getInputStream().readShort(); //id
                    String name = packet.getInputStream().readUTF(); //tên
                    String description = packet.getInputStream().readUTF();
                    short type = packet.getInputStream().readShort();
                    String expire = packet.getInputStream().readUTF();

                    // Each entry becomes an ItemDef whose stat lines are all added at tier
                    // StatEntry.tierTop.
                    ItemTemplate item = new ItemDef(id, type, name, description, (short) 0);
                    byte lineCount = packet.getInputStream().readByte();
                    for (int j = 0; j < lineCount; j++) {
                        byte index = packet.getInputStream().readByte();
                        short value = packet.getInputStream().readShort();
                        item.addStatLine(index, value, StatEntry.tierTop);
                    }
                    // A nonempty expiry text is added as a line with style 5.
                    if (!expire.equals("")) {
                        item.addLine(expire, (byte) 5);
                    }
                    // A positive extra gives a beri price line and takes priority; otherwise a
                    // positive minLevel gives a ruby line. For example, extra 0 and minLevel 50
                    // produce "priceLabel 50 rubyCurrency"; when both are 0, no price line is
                    // added.
                    if (item.extra > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.extra).append(" ").append(GameStrings.beriCurrency).toString(), (byte) 5);
                    } else if (item.minLevel > 0) {
                        item.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(item.minLevel).append(" ").append(GameStrings.rubyCurrency).toString(), (byte) 5);
                    }

                    itemDefs.add(item);
                }

                // Every packet replaces subMenu with a new MenuScreen. Items and the index are set
                // before state 1 and updateSelection, so the selection is computed on the new
                // panel list.
                ScreenManager.subMenu = new MenuScreen(Layout.panelX);
                ObjectList panels = new ObjectList();
                ScreenManager.subMenu.confirmed = true;
                ScreenManager.inventoryButton.setActive((byte) 1);

                // The quest panel uses kind 107 with canAct false and is linked back to the hud.
                Pet2 panel = new Pet2(title, itemDefs, (byte) 107, Layout.panelX);
                panel.canAct = false;
                panels.add(panel);
                ScreenManager.subMenu.setItems(panels);
                ScreenManager.subMenu.selectedIndex = 0;
                ScreenManager.subMenu.linkTo(ScreenManager.hud);
                ScreenManager.subMenu.state = 1;
                ScreenManager.subMenu.updateSelection();

            } else if (subType == 1) {
                short size = packet.getInputStream().readShort();  // số item 
                ObjectList itemDefs = new ObjectList();
                for (int i = 0; i < size; i++) {
                    short id = packet.getInputStream().readShort(); //id
                    String name = packet.getInputStream().readUTF(); //tên
                    String description = packet.getInputStream().readUTF();
                    short type = packet.getInputStream().readShort();
                    // Entries here are Lever items. An equipped flag of 1 inserts the equipped
                    // label and sets variant 1.
                    ItemTemplate item = new Lever(id, type, name, description);
                    byte equipped = packet.getInputStream().readByte();
                    if (equipped == (byte) 1) {
                        item.insertLine(GameStrings.equippedLabel, (byte) 1);
                        item.variant = (byte) 1;
                    }

                    byte lineCount = packet.getInputStream().readByte();
                    for (int j = 0; j < lineCount; j++) {
                        byte index = packet.getInputStream().readByte();
                        short value = packet.getInputStream().readShort();
                        item.addStatLine(index, value, StatEntry.tierTop);
                    }
                    itemDefs.add(item);

                }

                ScreenManager.subMenu = new MenuScreen(Layout.panelX);
                ObjectList panels = new ObjectList();
                ScreenManager.subMenu.confirmed = true;
                // The shop is stored in ScreenManager.skillButton, which is where subtype 2 later
                // finds it. Its buttons are created before it is added to the menu, which is
                // linked to the hint panel.
                ScreenManager.skillButton = new ShopPanel(GameStrings.beriEmblemLabel, itemDefs, (byte) 6, Layout.panelX);
                ScreenManager.skillButton.createButtons();
                panels.add(ScreenManager.skillButton);
                ScreenManager.subMenu.setItems(panels);
                ScreenManager.subMenu.selectedIndex = 0;
                ScreenManager.subMenu.linkTo(ScreenManager.hintPanel);
                ScreenManager.subMenu.state = 1;
                ScreenManager.subMenu.updateSelection();

            } else if (subType == 2) {
                short selected = packet.getInputStream().readShort();
                // Acts on whichever ShopPanel the most recent subtype 1 stored.
                ScreenManager.skillButton.selectItem(selected);

            } else if (subType == 3) {
                byte typepotion = packet.getInputStream().readByte();
                // Potion subtype 0 builds an ItemDef from the type, tienberi and number fields,
                // then opens a new PotionRollScreen that replaces any earlier one and paints it on
                // the hud.
                if (typepotion == 0) {
                    short tienberi = packet.getInputStream().readShort();
                    short number = packet.getInputStream().readShort();
                    byte type = packet.getInputStream().readByte();

                    short id = packet.getInputStream().readShort();
                    new StringBuffer("id num cat icon = ").append(tienberi).append(" , ").append(number).append(" , ").append(type).append(" , ").append(id);
                    ItemDef potion = new ItemDef(type, tienberi, number, false);
                    potion.itemId = id;
                    PotionRollScreen.instance = new PotionRollScreen();
                    PotionRollScreen.instance.potion = potion;
                    PotionRollScreen.instance.paint(ScreenManager.hud);
                } else if (typepotion == 1) {
                    // Subtype 1 relies on the instance created by an earlier subtype 0. It clears
                    // the waiting flag and updates the remaining count.
                    MessageBox.waiting = false;
                    PotionRollScreen.instance.potion.currentCount = packet.getInputStream().readShort();
                    short potionNhan = packet.getInputStream().readShort(); //icon
                    new StringBuffer("xu hanh trinh con lai = ").append(PotionRollScreen.instance.potion.currentCount);
                    // A value of -1 means no potion was received, and no type byte follows. Any
                    // other value is an icon followed by a type byte, and becomes selectedPotion.
                    if (potionNhan == -1) {
                        PotionRollScreen.instance.potionReceived = false;
                        PotionRollScreen.instance.phase = 1;
                        PotionRollScreen.instance.progress = 0;

                    } else {
                        byte yesType = packet.getInputStream().readByte();
                        ItemDef yes = new ItemDef(yesType, (short) -1, potionNhan, "", (byte) 0);
                        new StringBuffer("potionNhan type ").append(typepotion).append(" icon ").append(potionNhan);
                        PotionRollScreen.instance.selectedPotion = yes;
                        PotionRollScreen.instance.potionReceived = true;
                        PotionRollScreen.instance.phase = 1;
                        // Both outcomes set phase 1 and reset progress to 0, so the roll animation
                        // starts over either way.
                        PotionRollScreen.instance.progress = 0;

                    }
                }
            }
        } catch (Exception n) {
            // Read failures are printed, and any panel or screen already replaced stays in place.
            n.printStackTrace();
        }
    }
}
