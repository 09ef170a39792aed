/*
 * Decodes server packets into client state: character HP and MP changes, status bytes, a list of
 * pending ally ids, action effects, monster definitions, and shop or potion screens. Every handler
 * reads fields from the packet's input stream in a fixed order, so the read order is the wire
 * layout and must match the sender exactly; an extra or missing read shifts every later field.
 * Handlers write into shared static state held by GameView, Hero, GameMain and the screen classes
 * rather than returning values. Read errors are caught inside each handler, so a short or
 * malformed packet stops decoding midway and leaves any fields already assigned in place.
 */
package game19;

/**
 * Only applyHpChange uses instance state, the floatOffset counter, so it must be called on the
 * same handler object each time for the staggering to cycle; every other handler is static.
 */
public final class PacketHandlers extends UiRenderer {

    // Staggers consecutive floating numbers vertically; cycles through 0, 10, 20
    private int floatOffset = 0;

    /**
     * Layout is a short link id and a byte entity id, then three ints for HP, then, for entity ids
     * other than 1, three more ints for MP. When the character is unknown or isActive() is true,
     * the method returns after the first two fields and the rest of the packet is left unread.
     */
    public final void applyHpChange(Packet packet) {
        try {
            short rawLinkId = packet.getInputStream().readShort();
            byte entityId = packet.getInputStream().readByte();
            Character target = Character.findCharacter(rawLinkId, entityId);
            if (target == null || target.isActive()) {
                return;
            }
            // The first HP int goes into hpBarFrame and the second into maxHp; the third is a
            // signed change used only for the floating number.
            target.hpBarFrame = packet.getInputStream().readInt();
            int maxHp = packet.getInputStream().readInt();
            int hpDelta;
            if ((hpDelta = packet.getInputStream().readInt()) != 0) {
                // String.valueOf already keeps the minus sign, so only positive values need a
                // prefix: 25 becomes "+25" while -7 stays "-7".
                String deltaTxt = String.valueOf(hpDelta);
                if (hpDelta > 0) {
                    deltaTxt = "+".concat(String.valueOf(hpDelta));
                }
                // Numbers appear only over the local player; HP uses style 3 and sits 12 pixels
                // left of centre. The height uses integer division, so hitHeight 52 gives 13 * 3 =
                // 39, and with floatOffset 10 the text is drawn at y - 49; hitHeight 50 gives 36.
                if (target == GameView.localPlayer) {
                    GameView.addFloatingText(deltaTxt, target.x - 12, target.y - ((target.hitHeight / 4) * 3) - floatOffset, (byte) 3);
                }
            }
            // maxHp is stored after the floating text is built but before the state check, so
            // reset15 sees the new value.
            target.maxHp = maxHp;
            // Only a character in state 4 that now has a positive maxHp is reset; a zero or
            // negative value leaves it as it is.
            if (target.state == 4 && target.maxHp > 0) {
                target.reset15();
            }
            // For entity id 0, every queued Contact whose key equals the packet's link id gets the
            // new values pushed into setRange, so duplicate keys are all updated.
            if (entityId == 0) {
                for (int i = 0; i < Hero.queuedItems.size(); i++) {
                    Contact entry;
                    if ((entry = (Contact) Hero.queuedItems.get(i)).key == rawLinkId && entityId == 0) {
                        entry.setRange(maxHp, target.hpBarFrame, target.levelNumber);
                    }
                }
            }
            // The MP block is read only when the entity id is not 1; its first int goes into
            // mpValue, the second into shieldValue, and the third is the signed change for the
            // floating number.
            if (entityId != 1) {
                target.mpValue = packet.getInputStream().readInt();
                int maxMp = packet.getInputStream().readInt();
                int mpDelta;
                if ((mpDelta = packet.getInputStream().readInt()) != 0) {
                    String deltaTxt = String.valueOf(mpDelta);
                    if (mpDelta > 0) {
                        deltaTxt = "+".concat(String.valueOf(mpDelta));
                    }
                    if (target == GameView.localPlayer) {
                        // MP changes use style 4 and sit 12 pixels right of centre, mirroring the
                        // HP number so both can show at once.
                        GameView.addFloatingText(deltaTxt, target.x + 12, target.y - ((target.hitHeight / 4) * 3) - floatOffset, (byte) 4);
                    }
                }
                target.shieldValue = maxMp;
            }
            // The offset advances once per handled packet, whether or not any text was shown, and
            // wraps 0, 10, 20, 0; packets for unknown or active characters return earlier and do
            // not advance it.
            floatOffset += 10;
            if (floatOffset > 20) {
                floatOffset = 0;
            }
            return;
        } catch (final Exception e) {
        }
    }

    /**
     * Reads a link id and three status bytes, looks the character up with entity type 0, and
     * stores all three; the trailing short and two bytes are read only when the character was
     * found.
     */
    public static void applyCharState(Packet packet) {
        try {
            short linkId = packet.getInputStream().readShort();
            byte typeA = packet.getInputStream().readByte();
            byte typeB = packet.getInputStream().readByte();
            byte typeC = packet.getInputStream().readByte();
            Character character;
            if ((character = Character.findCharacter(linkId, (byte) 0)) == null || character.isActive()) {
                return;
            }
            // The previous statusA is kept so the tip can reflect a change between zero and
            // non-zero.
            byte oldType = character.statusA;
            character.statusA = typeA;
            character.statusB = typeB;
            character.statusC = typeC;
            if (character == GameView.localPlayer) {
                // The status bar label defaults to butcherLabel and switches to
                // disableButcherLabel only when the new statusA is 0.
                GameMain.hud.statusBar.label = GameStrings.butcherLabel;
                if (typeA == 0) {
                    GameMain.hud.statusBar.label = GameStrings.disableButcherLabel;
                }

                // In path mode 1 the new statusA is echoed back to the server with a second byte
                // of 1.
                if (Hud.pathMode == 1) {
                    PacketSender2.getInstance().sendBytePair(typeA, (byte) 1);
                }

                // The old value is tested first: going from 0 to anything, including 0 again,
                // shows disableButcherStateLabel; only a non-zero old value turning to 0 shows
                // butcherStateOnLabel, and non-zero to non-zero shows no tip.
                if (oldType == 0) {
                    PlayScreen.setTip(GameStrings.disableButcherStateLabel, Fonts.fontBold);
                } else if (typeA == 0) {
                    PlayScreen.setTip(GameStrings.butcherStateOnLabel, Fonts.fontBold);
                }
            }
            // This short is read and discarded to keep the stream aligned before the last two
            // status bytes.
            packet.getInputStream().readShort();
            character.statusD = packet.getInputStream().readByte();
            character.statusE = packet.getInputStream().readByte();
            return;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The count is a signed byte, so at most 127 ids fit and 0 gives an empty array. A negative
     * count makes the array allocation throw before the assignment, leaving the previous
     * Hero.pendingAllyIds in place.
     */
    public static void loadShortTable(Packet packet) {
        try {
            byte count;
            // The old array is replaced rather than merged; a read failure partway leaves the new
            // array with zeros in the unread slots.
            Hero.pendingAllyIds = new short[count = packet.getInputStream().readByte()];
            for (int i = 0; i < count; i++) {
                Hero.pendingAllyIds[i] = packet.getInputStream().readShort();
            }
            return;
        } catch (final Exception e) {
        }
    }

    /**
     * Every action starts with an action byte, a short and a byte that identify the target, and a
     * short data value; some actions then read more fields inside their case. Unknown action
     * numbers fall into default and return without reading further.
     */
    public static void performAction(Packet packet) {
        try {
            byte actionType = packet.getInputStream().readByte();
            short effectId = packet.getInputStream().readShort();
            byte linkType = packet.getInputStream().readByte();
            short dataId = packet.getInputStream().readShort();
            // effectId and linkType are the lookup keys for findCharacter; actions 14, 15 and 19
            // also pass them straight to the effect instead of target.id and target.type.
            Character target = Character.findCharacter(effectId, linkType);
            // Actions 16 to 18 act on all entities and do not need the target
            if ((target == null || target.isActive()) && (actionType < 16 || actionType > 18)) {
                return;
            }
            switch (actionType) {
                case 0:
                    // Only for the local player: a scene object is added based on the last menu id
                    // or on level 20, and event items are updated before the shared effect plays.
                    if (target == GameView.localPlayer) {
                        if (GameView.lastMenuId == 13) {
                            GameView.addSceneObject(13, 0);
                        } else if (GameView.localPlayer.levelNumber == 20) {
                            GameView.addSceneObject(19, 0);
                        }
                        for (int i = 0; i < Hero.inventoryA.size(); i++) {
                            Item eventItem;
                            eventItem = (Item) Hero.inventoryA.get(i);
                            // Items of kind 3 whose durability equals the player's level have each
                            // tag whose maxLevel equals ItemTag.thresholdMin set to minLevel 4.
                            if (eventItem.kind == 3 && eventItem.durability == GameView.localPlayer.levelNumber) {
                                for (int j = 0; j < eventItem.entries.size(); j++) {
                                    ItemTag tag;
                                    tag = (ItemTag) eventItem.entries.get(j);
                                    if (tag.maxLevel == ItemTag.thresholdMin) {
                                        tag.minLevel = 4;
                                    }
                                }
                            }
                        }
                    }
                    // The effect plays for any target, local or not, and uses the target's facing
                    // direction.
                    GameView.spawnEffect((short) 28, 0, target.x, target.y, target.id, target.type, (byte) target.direction, target);
                    return;

                case 1:
                    // The HUD input is refreshed only when the target is the local player while
                    // the main screen is the root or side panel.
                    if (target == GameView.localPlayer && (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel)) {
                        GameMain.hud.updateInput();
                    }
                    target.sendEffect((byte) 3, (short) 165, (short) 0);
                    return;

                case 2: {
                    // Coordinates arrive as cell numbers and are multiplied by 24, so a value of
                    // 10 becomes 240. The product is cast to short, so cell numbers above 1365
                    // wrap negative, as 1366 * 24 = 32784.
                    short posX = (short) (packet.getInputStream().readShort() * 24);
                    short posY = (short) (packet.getInputStream().readShort() * 24);
                    target.x = posX;
                    target.y = posY;
                    target.sendEffect((byte) 3, (short) 17, dataId);
                    return;
                }
                case 3:
                    if (target != null) {
                        GameView.spawnEffect((short) 46, 0, target.x, target.y, target.id, target.type, (byte) target.direction, target);
                        return;
                    }
                    break;

                case 4: {
                    // Actions 4 and 5 read a second link id and type, which the effect receives as
                    // its partner instead of the target's own id.
                    short svrLink = packet.getInputStream().readShort();
                    byte svrType = packet.getInputStream().readByte();
                    GameView.spawnEffect((short) 96, 0, target.x, target.y, svrLink, svrType, (byte) target.direction, target, dataId);
                    return;
                }
                case 5: {
                    short svrLink = packet.getInputStream().readShort();
                    byte svrType = packet.getInputStream().readByte();
                    GameView.spawnEffect((short) 97, 0, target.x, target.y, svrLink, svrType, (byte) target.direction, target, dataId);
                    return;
                }
                case 6: {
                    Character attacker;
                    // Java evaluates arguments left to right, so the short is read before the
                    // byte. The effect is placed at the attacker but tied to the target, and the
                    // target is refreshed even when no attacker is found.
                    if ((attacker = Character.findCharacter(packet.getInputStream().readShort(), packet.getInputStream().readByte())) != null) {
                        GameView.spawnEffect((short) 101, 0, attacker.x, attacker.y, attacker.id, attacker.type, (byte) 0, target);
                    }
                    target.refreshEntity();
                    return;
                }
                case 7:
                    GameView.spawnEffect((short) 101, 0, target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 8:
                    // Actions 8 and 9 read one extra byte that is passed as the effect's second
                    // argument.
                    GameView.spawnEffect((short) 104, packet.getInputStream().readByte(), target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 9:
                    GameView.spawnEffect((short) 105, packet.getInputStream().readByte(), target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 10:
                    GameView.spawnEffect((short) 106, 0, target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 11:
                    // This uses a shorter spawnEffect overload without the target's id and type.
                    GameView.spawnEffect((short) 115, 0, target.x, target.y, 0, (byte) 0, target);
                    return;

                case 12: {
                    short casterId = packet.getInputStream().readShort();
                    byte casterType = packet.getInputStream().readByte();
                    int iconFrame = 0;
                    short musicId = packet.getInputStream().readShort();
                    // Known song ids map to frames 0 to 7, and 611 to 24; any other id keeps frame
                    // 0. For example 193 gives frame 3.
                    if (musicId == 180) {
                        iconFrame = 0;
                    } else if (musicId == 181) {
                        iconFrame = 1;
                    } else if (musicId == 182) {
                        iconFrame = 2;
                    } else if (musicId == 193) {
                        iconFrame = 3;
                    } else if (musicId == 233) {
                        iconFrame = 4;
                    } else if (musicId == 234) {
                        iconFrame = 5;
                    } else if (musicId == 235) {
                        iconFrame = 6;
                    }else if (musicId == 577) {
                        iconFrame = 7;
                    }else if (musicId == 611) {
                        iconFrame = 24;
                    } 
                    new StringBuffer("con song >>>").append(musicId).append(" frame ").append(iconFrame);
                    GameView.spawnEffect((short) 127, iconFrame, target.x, target.y, casterId, casterType, (byte) 0, target);
                    return;
                }
                case 13: {
                    short casterId = packet.getInputStream().readShort();
                    byte casterType = packet.getInputStream().readByte();
                    // Same mapping as action 12 shifted by 10, so 233 gives 14 and unknown ids
                    // keep 10, but 611 still maps to 24.
                    int iconFrame = 10;
                    short musicId = packet.getInputStream().readShort();
                    if (musicId == 180) {
                        iconFrame = 10;
                    } else if (musicId == 181) {
                        iconFrame = 11;
                    } else if (musicId == 182) {
                        iconFrame = 12;
                    } else if (musicId == 193) {
                        iconFrame = 13;
                    } else if (musicId == 233) {
                        iconFrame = 14;
                    } else if (musicId == 234) {
                        iconFrame = 15;
                    } else if (musicId == 235) {
                        iconFrame = 16;
                    }else if (musicId == 577) {
                        iconFrame = 17;
                    }else if (musicId == 611) {
                        iconFrame = 24;
                    } 
                    new StringBuffer("con song fali >>>").append(musicId).append(" frame ").append(iconFrame);
                    GameView.spawnEffect((short) 127, iconFrame, target.x, target.y, casterId, casterType, (byte) 0, target);
                    return;
                }
                case 14:
                    GameView.spawnEffect((short) 130, 0, target.x, target.y, effectId, linkType, (byte) 0, target, dataId);
                    return;

                case 15:
                    GameView.spawnEffect((short) 131, 0, target.x, target.y, effectId, linkType, (byte) 0, target, dataId);
                    return;

                case 16:
                    // Actions 16 to 18 may run with a null target and act on every entity of type
                    // 0 in GameView.entities. Here each one linked to nothing, or not linked to
                    // the caster, gets status effect 1 and an effect; an entity that is not a
                    // Character ends the loop through the catch.
                    short casterId = packet.getInputStream().readShort();
                    for (int i = 0; i < GameView.entities.size(); i++) {
                        Character eventNpc;
                        eventNpc = (Character) GameView.entities.get(i);
                        if (eventNpc.type == 0 && (eventNpc.linkedEntity == null || casterId != eventNpc.linkedEntity.linkId)) {
                            eventNpc.addStatusEffect((short) 1, dataId);
                            GameView.spawnEffect((short) 149, 0, eventNpc.x, eventNpc.y, eventNpc.id, eventNpc.type, (byte) 0, eventNpc, dataId);
                        }
                    }
                    return;

                case 17:
                    short swordId = packet.getInputStream().readShort();
                    for (int i = 0; i < GameView.entities.size(); i++) {
                        Character eventNpc;
                        eventNpc = (Character) GameView.entities.get(i);
                        if (eventNpc.type == 0 && (eventNpc.linkedEntity == null || eventNpc.linkedEntity.linkId != swordId)) {
                            GameView.spawnEffect((short) 151, 0, eventNpc.x, eventNpc.y, eventNpc.id, eventNpc.type, (byte) 0, eventNpc, dataId);
                            // The second effect gets dataId divided by ten with integer division,
                            // so 125 becomes 12.
                            GameView.spawnEffect((short) 150, 0, eventNpc.x, eventNpc.y, eventNpc.id, eventNpc.type, (byte) 0, eventNpc, dataId / 10);
                        }
                    }
                    return;

                case 18:
                    swordId = packet.getInputStream().readShort();
                    for (int i = 0; i < GameView.entities.size(); i++) {
                        Character eventNpc;
                        eventNpc = (Character) GameView.entities.get(i);
                        // The filter is the reverse of action 17: only type 0 entities linked to
                        // this id are affected.
                        if (eventNpc.type == 0 && eventNpc.linkedEntity != null && eventNpc.linkedEntity.linkId == swordId) {
                            GameView.spawnEffect((short) 151, 1, eventNpc.x, eventNpc.y, eventNpc.id, eventNpc.type, (byte) 0, eventNpc, dataId);
                            eventNpc.addStatusEffect((short) 11, dataId);
                        }
                    }
                    return;

                case 19:
                    // The first effect is drawn at half the target's height and has no owner; the
                    // second gets dataId / 10 like action 17.
                    GameView.spawnEffect((short) 80, 0, target.x, target.y - (target.hitHeight / 2), (byte) 0, null);
                    GameView.spawnEffect((short) 152, 0, target.x, target.y, effectId, linkType, (byte) 0, target, dataId / 10);
                    return;

                case 20:
                    // Unlike action 1, actions 20, 23 and 25 refresh HUD input for any target, as
                    // long as the root or side panel is the main screen.
                    if (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel) {
                        GameMain.hud.updateInput();
                    }
                    GameView.spawnEffect((short) 153, 0, target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 21:
                    GameView.spawnEffect((short) 156, 0, target.x, target.y, target.id, target.type, (byte) 0, target, dataId);
                    return;

                case 22:
                    GameView.spawnEffect((short) 159, 0, target.x, target.y, target.id, target.type, (byte) target.direction, target);
                    return;

                case 23:
                    if (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel) {
                        GameMain.hud.updateInput();
                    }
                    GameView.spawnEffect((short) 158, 0, target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                case 24:
                    // The effect is drawn 2 pixels above the target's position.
                    GameView.spawnEffect((short) 162, 0, target.x, target.y - 2, target.id, target.type, (byte) 0, target);
                    return;

                case 25:
                    if (GameMain.mainScreen == GameMain.rootPanel || GameMain.mainScreen == GameMain.sidePanel) {
                        GameMain.hud.updateInput();
                    }
                    GameView.spawnEffect((short) 178, 0, target.x, target.y, target.id, target.type, (byte) 0, target);
                    return;

                default:
                    return;
            }
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dead entities are removed before decoding, outside the try, so they are cleared even if the
     * packet fails. The count is a signed byte, and zero or negative counts add nothing.
     */
    public static void loadNpcDefs(Packet packet) {
        GameView.removeDeadEntities();
        try {
            boolean actionFound0 = false;
            byte count = packet.getInputStream().readByte();
            for (int i = 0; i < count; i++) {
                short defId = packet.getInputStream().readShort();
                String custom = packet.getInputStream().readUTF();
                String label = packet.getInputStream().readUTF();
                String desc = packet.getInputStream().readUTF();
                short maxHp = packet.getInputStream().readShort();
                short maxMp = packet.getInputStream().readShort();
                byte level = packet.getInputStream().readByte();
                byte action = packet.getInputStream().readByte();
                byte barColor = packet.getInputStream().readByte();
                byte mapWidth = packet.getInputStream().readByte();
                byte mapHeight = packet.getInputStream().readByte();
                short[] wear;
                Monster monster;
                // Each record is built into a Monster and added to GameView, so a failure partway
                // keeps the records already added.
                monster = new Monster(custom, label, defId, maxHp, maxMp, barColor, mapWidth, mapHeight);
                monster.state16 = level;
                monster.chatText = desc;
                monster.variant = action;
                // A non-zero mapHeight selects the longer layout: head and legs shorts, a fixed 52
                // by 26 hit box (100 wide in path mode 4), then the wear list; zero reads just two
                // appearance bytes.
                if (mapHeight != 0) {
                    monster.setHead(packet.getInputStream().readShort());
                    monster.setLegs(packet.getInputStream().readShort());
                    monster.hitHeight = 52;
                    monster.hitWidth = 26;
                    if (Hud.pathMode == 4) {
                        monster.hitWidth = 100;
                    }
                    byte flagCount;
                    wear = new short[flagCount = packet.getInputStream().readByte()];
                    // Slots are filled with -1 first so any slot whose flag is not 1 stays empty.
                    // For flags 1, 0, 1 the loop reads three flag bytes and two shorts, giving {a,
                    // -1, b}.
                    for (int k = 0; k < wear.length; k++) {
                        wear[k] = -1;
                    }
                    for (int j = 0; j < flagCount; j++) {
                        byte hasItem = packet.getInputStream().readByte();
                        if (hasItem == 1) {
                            wear[j] = packet.getInputStream().readShort();
                        }
                    }
                    monster.setWearing(wear);
                } else {
                    monster.setAppearance(packet.getInputStream().readByte(), packet.getInputStream().readByte());
                }
                // The monster is marked on screen and visible before it is added, and its quest
                // status is computed after it is in the entity list.
                monster.leftScreen = false;
                monster.visible = true;
                GameView.addEntity(monster);
                monster.updateQuestStatus();
                // The flag is local, so message 63 is sent at most once per packet even when
                // several monsters have level 98.
                if (level == 98 && !actionFound0) {
                    actionFound0 = true;
                    MessageSender msg;
                    (msg = PacketSender2.getInstance()).createMessage((byte) 63);
                    msg.send();
                }
            }
            return;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first byte picks a sub-command: 0 and 1 build a new side panel item menu, 2 selects an
     * item in the current shop tab, and 3 drives the potion screen; any other value is ignored.
     */
    public static void handleTaskPacket(Packet packet) {
        try {
            short count;
            int i;
            ObjectList itemList;
            Item entry;
            byte tagCount;

            byte taskType;
            if ((taskType = packet.getInputStream().readByte()) == 0) {
                String title = packet.getInputStream().readUTF();
                count = packet.getInputStream().readShort();
                itemList = new ObjectList();
                for (i = 0; i < count; i++) {
                    short itemId = packet.getInputStream().readShort();
                    String rawText = packet.getInputStream().readUTF();
                    String name = packet.getInputStream().readUTF();
                    short itemDef = packet.getInputStream().readShort();
                    String extra = packet.getInputStream().readUTF();
                    // Each entry is an Item2 with stat tags at ItemTag.thresholdHigh; a non-empty
                    // extra string adds a line.
                    entry = new Item2(itemId, itemDef, rawText, name, (short) 0);
                    tagCount = packet.getInputStream().readByte();
                    for (int k = 0; k < tagCount; k++) {
                        byte tagId = packet.getInputStream().readByte();
                        short minVal = packet.getInputStream().readShort();
                        entry.addStatEntry(tagId, minVal, ItemTag.thresholdHigh);
                    }
                    if (!"".equals(extra)) {
                        entry.addLine(extra, (byte) 5);
                    }
                    // The price line uses x with the beri label when positive, otherwise weight
                    // with the ruby label, and is skipped when both are zero or less.
                    if (entry.x > 0) {
                        entry.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(entry.x).append(" ").append(GameStrings.beriLabel).toString(), (byte) 5);
                    } else if (entry.weight > 0) {
                        entry.insertLine(new StringBuffer(String.valueOf(GameStrings.priceLabel)).append(" ").append(entry.weight).append(" ").append(GameStrings.rubyLabel).toString(), (byte) 5);
                    }
                    itemList.add(entry);
                }
                // A fresh ItemMenu replaces GameMain.sidePanel; it holds a single inactive Crop
                // tab and is attached to the HUD and synced only after its items and selection are
                // set.
                GameMain.sidePanel = new ItemMenu(HudScreen.originX);
                ObjectList menuEntries = new ObjectList();
                GameMain.sidePanel.highlighted = true;
                GameMain.menuButton.setFlag((byte) 1);
                Crop crop = new Crop(title, itemList, (byte) 107, HudScreen.originX);
                crop.active = false;
                menuEntries.add(crop);
                GameMain.sidePanel.setItems(menuEntries);
                GameMain.sidePanel.selected = 0;
                GameMain.sidePanel.attachHud(GameMain.hud);
                GameMain.sidePanel.state = (byte) 1;
                GameMain.sidePanel.syncCurrent();

            } else if (taskType == 1) {
                count = packet.getInputStream().readShort();
                itemList = new ObjectList();
                for (i = 0; i < count; i++) {
                    short itemId = packet.getInputStream().readShort();
                    String rawText = packet.getInputStream().readUTF();
                    String name = packet.getInputStream().readUTF();
                    short itemDef = packet.getInputStream().readShort();
                    // Shop entries are Gate items; an equipped flag of 1 adds the equipped line
                    // and sets category 1 before the stat entries are added.
                    Item item = new Gate(itemId, itemDef, rawText, name);
                    byte equipped = packet.getInputStream().readByte();
                    if (equipped == 1) {
                        item.insertLine(GameStrings.equippedLabel, (byte) 1);
                        item.category = 1;
                    }
                    byte flag0 = packet.getInputStream().readByte();
                    for (int j = 0; j < flag0; j++) {
                        byte max;
                        max = packet.getInputStream().readByte();
                        short value = packet.getInputStream().readShort();
                        item.addStatEntry(max, value, ItemTag.thresholdHigh);
                    }
                    itemList.add(item);
                }
                GameMain.sidePanel = new ItemMenu(HudScreen.originX);
                ObjectList menuEntries = new ObjectList();
                GameMain.sidePanel.highlighted = true;
                // The shop tab is kept in GameMain.buttonA so that sub-command 2 can select in it
                // later; this panel is attached to pickerA rather than the HUD.
                GameMain.buttonA = new ShopTab(GameStrings.shopTitleLabel, itemList, (byte) 6, HudScreen.originX);
                GameMain.buttonA.createButtons();
                menuEntries.add(GameMain.buttonA);
                GameMain.sidePanel.setItems(menuEntries);
                GameMain.sidePanel.selected = 0;
                GameMain.sidePanel.attachHud(GameMain.pickerA);
                GameMain.sidePanel.state = (byte) 1;
                GameMain.sidePanel.syncCurrent();
            } else {
                if (taskType == 2) {
                    short optionIdx;
                    optionIdx = packet.getInputStream().readShort();
                    // This relies on buttonA from an earlier sub-command 1; if GameMain.buttonA is
                    // null the NullPointerException is caught and nothing is selected.
                    GameMain.buttonA.selectItemById(optionIdx);
                    return;
                } else if (taskType == 3) {
                    // Subtype 0 creates the PotionScreen, while subtype 1 updates
                    // PotionScreen.instance71, so it must come after a subtype 0.
                    byte type = packet.getInputStream().readByte();
                    if (type == 0) {
                        short potionId = packet.getInputStream().readShort();
                        short auxId = packet.getInputStream().readShort();
                        tagCount = packet.getInputStream().readByte();
                        short iconId = packet.getInputStream().readShort();
                        new StringBuffer("id num cat icon = ").append(potionId).append(" , ").append(auxId).append(" , ").append(tagCount).append(" , ").append(iconId);
                        // The category value read into tagCount is passed as the first constructor
                        // argument, and the icon id is set afterwards.
                        Item2 item = new Item2(tagCount, potionId, auxId, false);
                        item.itemId = iconId;
                        PotionScreen.instance71 = new PotionScreen();
                        PotionScreen.instance71.potion = item;
                        PotionScreen.instance71.attachHud(GameMain.hud);
                        return;
                    }
                    if (type == 1) {
                        PlayScreen.showBottom = false;
                        PotionScreen.instance71.potion.quantity = packet.getInputStream().readShort();
                        short idx = packet.getInputStream().readShort();
                        new StringBuffer("xu hanh trinh con lai = ").append(PotionScreen.instance71.potion.quantity);
                        // An index of -1 means no item follows and no icon byte is read; the
                        // screen moves to phase 1 with received false and its timer reset.
                        if (idx == -1) {
                            PotionScreen.instance71.received = false;
                            PotionScreen.instance71.phase = (byte) 1;
                            PotionScreen.instance71.timer = 0;
                            return;
                        }
                        // Otherwise an icon byte follows, and the new item is stored as the
                        // selected potion with received true.
                        byte iconId = packet.getInputStream().readByte();
                        Item2 item = new Item2(iconId, (short) -1, idx, "", (byte) 0);
                        new StringBuffer("potionNhan type ").append(type).append(" icon ").append(idx);
                        PotionScreen.instance71.selectedPotion = item;
                        PotionScreen.instance71.received = true;
                        PotionScreen.instance71.phase = (byte) 1;
                        PotionScreen.instance71.timer = 0;
                        return;
                    }
                }
                return;
            }

            return;
        } catch (final Exception e) {
            e.printStackTrace();
        }
    }

}
