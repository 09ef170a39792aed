/*
 * Decodes server packets and applies them to shared static game state: it spawns creatures,
 * records kills, shows experience gains, rebuilds the local player on login, opens server dialogs,
 * scatters dropped items and advances quest counters when an item is picked up. Each handler reads
 * fields from packet.getInput() in a fixed order that must match the sender's layout. It then
 * looks up existing characters through Character.findCharacter by id and type byte, and either
 * mutates them or adds new entities to BattleScreen. Every handler catches Exception, so a short
 * or malformed packet stops partway and leaves whatever was already applied. readDialog is the
 * only instance method; it passes itself to the widgets it builds.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {
    /**
     * Written by readDialog from the first short of a dialog packet; because it is static, each
     * later dialog packet overwrites it.
     */
    private static short selectedSlot;

    /**
     * Field order is id, a short kept for the last argument of Creature.create, two shorts passed
     * straight to create, kindCode, pendingMoves (int), targetX (int), an action short,
     * spawnDelay, facing (byte), then an optional rank byte. Nothing is read unless
     * GameSession.ready is set, so the whole packet is ignored before the session is ready.
     */
    public static void readEntitySpawn(Packet packet) {
        try {
            if (GameSession.ready) {
                short readShort = packet.getInput().readShort();
                short readShort1 = packet.getInput().readShort();
                Character existing;

                // An existing type-1 character with the same id is only flagged as removed, not
                // taken out here, so a repeated spawn replaces the old creature instead of
                // stacking a second one.
                if ((existing = Character.findCharacter(readShort, (byte) 1)) != null) {
                    existing.removed = true;
                }

                Character spawned;
                // The stream order differs from the argument order: the second short read above
                // goes last. If create returns null, the remaining spawn fields are left unread
                // and nothing is added.
                if ((spawned = Creature.create(readShort, packet.getInput().readShort(), packet.getInput().readShort(), readShort1)) != null) {
                    spawned.kindCode = packet.getInput().readShort();
                    spawned.pendingMoves = packet.getInput().readInt();
                    spawned.targetX = packet.getInput().readInt();
                    short readShort2 = packet.getInput().readShort();
                    spawned.currentAction = new Action((short) -1, readShort2);
                    spawned.spawnDelay = packet.getInput().readShort();
                    spawned.facing = packet.getInput().readByte();
                    spawned.synced = true;
                    // Rank is optional, and the remaining byte count decides whether it was sent.
                    // A rank of 0 or less leaves the name unchanged; rank 2 on "Wolf" gives "Wolf"
                    // + RankSuffix + "2", and refreshNameLabel is then called to update the label.
                    if (packet.getInput().available() > 0) {
                        spawned.rank = packet.getInput().readByte();
                        if (spawned.rank > 0) {
                            spawned.name = new StringBuffer(String.valueOf(spawned.name)).append(TextResources.RankSuffix).append(spawned.rank).toString();
                            spawned.refreshNameLabel();
                        }
                    }
                    // The creature is added only after every field, including the ranked name, has
                    // been filled in.
                    BattleScreen.addEntity(spawned);

                    if (spawned.effectCount > 0) {
                        BattleScreen.spawnEffect((short) 32, 0, spawned.posX, spawned.posY, spawned.id, spawned.type, (byte) spawned.direction, null);
                    }

                    // A blocked creature with no pending moves is marked introduced at once and
                    // has lastSeen reset to 0.
                    if (spawned.isBlocked() && spawned.pendingMoves <= 0) {
                        spawned.introduced = true;
                        spawned.lastSeen = 0L;
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Queues the packet on BattleScreen.incomingPackets with pending set to 1; nothing is sent
     * here. On low graphics, once the queue holds more than 20 entries, the entry at index 1 is
     * dropped before the add, so this method keeps it at 21 while index 0 is preserved.
     */
    public static void flushSendQueue(Packet packet) {
        try {
            if (GameSession.ready) {
                if (MainCanvas.lowGraphic && BattleScreen.incomingPackets.size() > 20) {
                    BattleScreen.incomingPackets.removeAt(1);
                }
                packet.pending = 1;
                BattleScreen.incomingPackets.add(packet);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads one id and looks it up as type 1. The cast to Creature throws if the found character
     * is some other subclass, and that exception is swallowed silently. Work is done only when
     * isAlive() returns false.
     */
    public static void clearEntity(Packet packet) {
        try {
            Creature creature;
            if ((creature = (Creature) Character.findCharacter(packet.getInput().readShort(), (byte) 1)) != null && !creature.isAlive()) {
                // In state 4 a negative spawnDelay leaves the creature untouched; otherwise it is
                // reset before its order and targets are cleared.
                if (creature.state == 4) {
                    if (creature.spawnDelay < 0) {
                        return;
                    }
                    creature.reset();
                }
                if (creature.currentOrder != null) {
                    creature.finishOrder();
                }
                creature.hasPendingOrder = false;
                creature.target = null;
                creature.lastTarget = null;
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads killer id and type, victim id and type, and a short value. Both lookups run before any
     * check, so the killer update below happens even when the victim is missing.
     */
    public static void updateEntityPosition(Packet packet) {
        try {
            short killerId = packet.getInput().readShort();
            byte killerType = packet.getInput().readByte();
            short victimId = packet.getInput().readShort();
            byte victimType = packet.getInput().readByte();
            short killerValue = packet.getInput().readShort();
            Character victim = Character.findCharacter((int) victimId, victimType);
            Character killer = Character.findCharacter((int) killerId, killerType);
            // Only a type-0 killer that is found and for which isAlive() returns false stores the
            // short in lastUpdate.
            if (killerType == 0 && killer != null && !killer.isAlive()) {
                killer.lastUpdate = killerValue;
            }
            if (victim == null || victim.isAlive()) {
                return;
            }
            // pendingMoves is zeroed before onDeath, so a repeated packet for the same victim
            // stops at this check and onDeath runs once. The killer passed to onDeath may be null
            // when it was not found.
            if (victim.pendingMoves <= 0) {
                return;
            }
            victim.pendingMoves = 0;
            victim.onDeath(killer);
            if (victim != BattleScreen.localPlayer && (victim.type != 0 || MathUtil.randomInt(3) != 0) || victim.subtype == 4) {
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads id, type and then targetX and targetY as ints, and calls reset. When the character is
     * missing or isAlive() is true, the coordinates stay unread.
     */
    public static void updateEntityXp(Packet packet) {
        try {
            Character character;
            if ((character = Character.findCharacter((int) packet.getInput().readShort(), packet.getInput().readByte())) != null) {
                if (character.isAlive()) {
                    return;
                }
                character.targetX = packet.getInput().readInt();
                character.targetY = packet.getInput().readInt();
                character.reset();
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Looks up a type-0 character and stops if isAlive() is true. Otherwise it reads a roll short,
     * then the gained amount as an int; 250 becomes the floating text "250xp".
     */
    public static void onExpGain(Packet packet) {
        try {
            Character character;
            if ((character = Character.findCharacter(packet.getInput().readShort(), (byte) 0)) != null) {
                if (character.isAlive()) {
                    return;
                }
                // Both branches read one short, so the stream stays aligned whichever field
                // receives it.
                if (character.kindCode == 100) {
                    character.damageRoll = packet.getInput().readShort();
                } else {
                    character.armorRoll = packet.getInput().readShort();
                }
                int readInt = packet.getInput().readInt();
                // On low graphics only the local player's gain floats; the chat line also needs
                // showXpText and the local player.
                if (!MainCanvas.lowGraphic || character == BattleScreen.localPlayer) {
                    BattleScreen.addFloatingMessage(new StringBuffer().append(readInt).append("xp").toString(), character.posX, character.posY - character.heightOffset, (byte) 1);
                }
                if (character == BattleScreen.localPlayer) {
                    if (BattleScreen.showXpText) {
                        MainCanvas.chatBox.addMessage(TextResources.AdminTestLabel, "+Xp: ", String.valueOf(readInt), (byte) 1, false);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Same layout as onExpGain without the roll short; the floating text uses style byte 24 and
     * the chat label "+XpSkill: ".
     */
    public static void onSkillExpGain(Packet packet) {
        try {
            Character character;
            if ((character = Character.findCharacter(packet.getInput().readShort(), (byte) 0)) != null) {
                if (character.isAlive()) {
                    return;
                }
                int readInt = packet.getInput().readInt();
                if (!MainCanvas.lowGraphic || character == BattleScreen.localPlayer) {
                    BattleScreen.addFloatingMessage(new StringBuffer().append(readInt).append("xp").toString(), character.posX, character.posY - character.heightOffset, (byte) 24);
                }
                if (character == BattleScreen.localPlayer) {
                    if (BattleScreen.showXpText) {
                        MainCanvas.chatBox.addMessage(TextResources.AdminTestLabel, "+XpSkill: ", String.valueOf(readInt), (byte) 1, false);
                    }
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * If the second read fails, statusB has already been updated while statusC keeps its old
     * value.
     */
    public static void readWorldCoords(Packet packet) {
        try {
            MapRegion.statusB = packet.getInput().readInt();
            MapRegion.statusC = packet.getInput().readInt();
        } catch (Exception ex) {
        }
    }

    /**
     * The reset block runs only while no local player exists; later login packets skip it and only
     * overwrite the player fields read below.
     */
    public static void readLoginState(Packet packet) {
        try {
            if (BattleScreen.localPlayer == null) {
                BattleScreen.localPlayer = new PlayerUnit();
                Logger.initWorld(MainCanvas.worldScreen.selectedEntity.chooseTarget(), MainCanvas.worldScreen.nearestEntity.chooseTarget());
                // The new player is put into the entity list before its fields arrive, so it
                // shares the same object that the reads below fill in.
                BattleScreen.entities.add(BattleScreen.localPlayer);
                MainCanvas.chatBox.entries.clear();
                PlayerUnit.bonusList.clear();
                PlayerUnit.allowedFactions = new short[0];
                MainCanvas.mainMenu.activeTab = 0;
                MainCanvas.mainMenu.onOpen();
                MainCanvas.mainMenu.subMenu.resetMode();
                MainGameScreen.queueB.clear();
                MainGameScreen.bannerQueue.clear();
                MainGameScreen.middleBanner = null;
                MainGameScreen.bottomBanner = null;
                MainGameScreen.topBanner = null;
                MainGameScreen.spareBanner = null;
                ModeScreen.instance = null;
                MapRegion.itemDefinitions.initTables();
                MapRegion.loadCount = 0;
                PlayerUnit.unusedListC.clear();
                PlayerUnit.allEntitiesSecond.clear();
                PlayerUnit.allEntities.clear();
                PlayerUnit.pickupList.clear();
                PlayerUnit.unusedShorts = null;
                PlayerUnit.unusedByteD = 0;
                PlayerUnit.paused = false;
                PlayerUnit.displayScore = 0L;
                CardPanel.textPalette.setValue(0);
                CardPanel.borderPalette.setValue(0);
                CardPanel.palette.setValue(0);
                CardPanel.highlightPalette.setValue(0);
                MapRegion.pathMode = 0;
                BattleScreen.lastAction = -1;
                BattleScreen.eventQueue = null;
                MainCanvas.chatBox.addMessage(TextResources.LoadingPrefix, "", TextResources.NotificationLabel, (byte) 1, false);
                MainCanvas.chatBox.removeAt(0);
                MainCanvas.chatBox.reset();
                BattleScreen.pendingSignalCount = 0;
                ChatWindow.loaded = false;
                PlayerUnit.autoAttackEnabled = true;
                PlayerUnit.soundEnabled = true;
                PlayerUnit.actionIdle = 1;
                PlayerUnit.pendingAction = 0;
                PlayerUnit.lastAction = -1;

                // Every spawn point slot is cleared while the array keeps its length.
                for (int i = 0; i < PlayerUnit.spawnPoints.length; i++) {
                    PlayerUnit.spawnPoints[i] = null;
                }

                BattleScreen.localPlayer.pendingOffer = null;
                MainCanvas.tabPanel = null;
                OptionsPanel.entries9 = null;
                ItemListScreen.instance82 = null;
                PlayerUnit.setTarget(false);
                // Ten requests go out, all with first byte 0, in the order 1, 8, 2 to 7, 9, 10.
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 1, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 8, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 2, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 3, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 4, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 5, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 6, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 7, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 9, null);
                MessageSender.getInstance().sendTwoBytesString((byte) 0, (byte) 10, null);

                if (PlayerUnit.invulnerable == 1) {
                    MainGameScreen.showToast(TextResources.AutoReviveOnMessage, Fonts.defaultFont);
                }

            }
            // These reads run for every login packet and must follow the sender's field order
            // exactly.
            BattleScreen.localPlayer.id = packet.getInput().readShort();
            BattleScreen.localPlayer.name = packet.getInput().readUTF();
            Logger.printMessage(BattleScreen.localPlayer.name);
            BattleScreen.localPlayer.targetX = packet.getInput().readInt();
            BattleScreen.localPlayer.targetY = packet.getInput().readInt();
            BattleScreen.localPlayer.pendingMoves = packet.getInput().readInt();
            int readInt = packet.getInput().readInt();
            BattleScreen.localPlayer.hpMax = readInt;
            BattleScreen.localPlayer.kindCode = packet.getInput().readShort();
            BattleScreen.localPlayer.armorRoll = packet.getInput().readShort();
            BattleScreen.localPlayer.rank = packet.getInput().readShort();
            BattleScreen.localPlayer.damageRoll = packet.getInput().readShort();
            BattleScreen.localPlayer.xp = packet.getInput().readInt();
            BattleScreen.localPlayer.subtype = packet.getInput().readByte();
            BattleScreen.localPlayer.synced = true;
            BattleScreen.localPlayer.lastUpdate = packet.getInput().readInt();
            PlayerUnit.reloadRate = packet.getInput().readShort();
            BattleScreen.localPlayer.alignment = packet.getInput().readByte();
            // This byte is read and discarded only to keep the stream aligned for the fields that
            // follow.
            packet.getInput().readByte();
            PlayerUnit.unusedByteA = packet.getInput().readByte();
            BattleScreen.localPlayer.shakeY = packet.getInput().readByte();
            // bonusA starts at 0 and changes only if a token of kind 25 arrives in the loop below.
            PlayerUnit.bonusA = 0;

            // readStatusEffects consumes its section in the middle of this packet and catches its
            // own exceptions, so a failure there leaves the stream at an unknown position for the
            // reads that follow here.
            readStatusEffects(packet);

            PlayerUnit.unusedRange = packet.getInput().readShort();

            byte readByte3;
            // One count byte sizes both arrays: all levels come first, then all cooldowns. A
            // negative count throws, and the outer catch abandons the rest of the packet.
            PlayerUnit.skillLevels = new byte[readByte3 = packet.getInput().readByte()];
            PlayerUnit.skillCooldowns = new byte[readByte3];

            for (int i = 0; i < PlayerUnit.skillLevels.length; ++i) {
                PlayerUnit.skillLevels[i] = packet.getInput().readByte();
            }

            for (int i = 0; i < PlayerUnit.skillCooldowns.length; ++i) {
                PlayerUnit.skillCooldowns[i] = packet.getInput().readByte();
            }

            // Tokens of kinds 5 to 9 are not kept in the list but still update levelTable and are
            // still checked for kind 25.
            BattleScreen.localPlayer.tokens.clear();
            byte readByte2 = packet.getInput().readByte();
            for (int j = 0; j < readByte2; ++j) {
                Token token;
                if ((token = new Token(packet.getInput().readByte(), packet.getInput().readInt())).kind <= 4 || token.kind >= 10) {
                    BattleScreen.localPlayer.tokens.add(token);
                }
                // Row 0 of levelTable holds token kinds; a match writes the count into the same
                // column of row 1. If a kind appears twice, the later count wins.
                for (int i1 = 0; i1 < PlayerUnit.levelTable[0].length; ++i1) {
                    if (token.kind == PlayerUnit.levelTable[0][i1]) {
                        PlayerUnit.levelTable[1][i1] = token.count;
                    }
                }
                if (token.kind == 25) {
                    PlayerUnit.bonusA = (short) token.count;
                }
            }

            PlayerUnit.updateBonus();
            PlayerUnit.menuLabels[0] = Item.formatValue(PlayerUnit.levelTable[1][0], (byte) 0);
            PlayerUnit.menuLabels[1] = Item.formatValue(PlayerUnit.levelTable[1][1], (byte) 1);
            int n = PlayerUnit.levelTable[1][2];
            int n2 = PlayerUnit.levelTable[1][3];
            // Integer math with truncation: n 200 and n2 150 give 200 + 30000/1000 = 230.
            PlayerUnit.menuLabels[2] = new StringBuffer().append(n + n * n2 / 1000).toString();
            PlayerUnit.menuLabels[3] = Item.formatValue(PlayerUnit.levelTable[1][4], (byte) 1);
            PlayerUnit.menuLabels[4] = Item.formatValue(PlayerUnit.levelTable[1][5], (byte) 1);
            PlayerUnit.menuLabels[5] = Item.formatValue(PlayerUnit.levelTable[1][6], (byte) 1);
            // The four slot values are optional at the end of the packet
            short readShort;
            // Each read has its own try, so a missing value still reaches its setter as -1. Once
            // the stream is exhausted, every remaining slot gets -1.
            try {
                readShort = packet.getInput().readShort();
            } catch (Exception ex) {
                readShort = -1;
            }
            BattleScreen.localPlayer.setSlotA(readShort);
            short readShort2;
            try {
                readShort2 = packet.getInput().readShort();
            } catch (Exception ex) {
                readShort2 = -1;
            }
            BattleScreen.localPlayer.setSlotB(readShort2);
            short readShort3;
            try {
                readShort3 = packet.getInput().readShort();
            } catch (Exception ex) {
                readShort3 = -1;
            }
            BattleScreen.localPlayer.setSlotC(readShort3);
            short readShort4;
            try {
                readShort4 = packet.getInput().readShort();
            } catch (Exception ex) {
                readShort4 = -1;
            }
            BattleScreen.localPlayer.setSlotD(readShort4);
            new StringBuffer().append("Main_char_Info name = ").append(BattleScreen.localPlayer.name).append(" bay : ").append(readShort).append(" ").append(readShort2).append(" ").append(readShort3).append(" ").append(readShort4);
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Format: a count byte, then for each row a UTF string, two shorts, a token count byte and
     * that many tokens (byte kind, int count). UpgradePanel.setRows is called only after the whole
     * section parses; any failure leaves the rows unchanged.
     */
    public static void readStatusEffects(Packet packet) {
        try {
            byte readByte;
            Renderer[] array = new Renderer[readByte = packet.getInput().readByte()];
            int n = 0;
            while (n < readByte) {
                String readUTF = packet.getInput().readUTF();
                short readShort = packet.getInput().readShort();
                short readShort2 = packet.getInput().readShort();
                // A negative token count throws here, and the exception is swallowed with no rows
                // set.
                Token[] array2 = new Token[packet.getInput().readByte()];
                int n2 = 0;
                while (n2 < array2.length) {
                    array2[n2] = new Token(packet.getInput().readByte(), packet.getInput().readInt());
                    ++n2;
                }
                array[n] = new Renderer(readShort, readShort2, readUTF, array2);
                ++n;
            }
            UpgradePanel.setRows(array);
        } catch (Exception ex) {
        }
    }

    /**
     * While the timer panel is the base screen, both dialog slots are cleared and the packet is
     * not read at all.
     */
    public final void readDialog(Packet packet) {
        if (MainCanvas.baseScreen == MainCanvas.timerPanel) {
            MainCanvas.dialog = null;
            MainCanvas.subDialog = null;
            return;
        }
        try {
            // Layout: slot short, mode byte, two UTF strings, a button count byte, then per button
            // a label UTF, an id byte and an overlay byte. Mode-specific data comes after the
            // buttons.
            selectedSlot = packet.getInput().readShort();
            byte readByte = packet.getInput().readByte();
            String tempReadUTF = packet.getInput().readUTF();
            String readUTF = packet.getInput().readUTF();
            ObjectList list = new ObjectList();
            byte readByte2 = packet.getInput().readByte();
            for (int i = 0; i < readByte2; ++i) {
                String tempReadUTF2 = packet.getInput().readUTF();
                byte readByte3 = packet.getInput().readByte();
                Widget widget = new Widget(tempReadUTF2, 0, readByte3, this);
                byte overlayId;
                // A negative overlay byte means the button gets no overlay item.
                if ((overlayId = packet.getInput().readByte()) >= 0) {
                    widget.setOverlay(new Item((byte) 100, overlayId, (short) 0));
                }
                list.add(widget);
            }

            // Modes 0 and 2 differ only in the boolean passed to showDialog. Mode 1 ignores the
            // parsed buttons, and mode 3 reads an extra int. Any other mode value consumes the
            // packet and shows nothing.
            if (readByte == 0) {
                MainCanvas.showDialog(readUTF, list, true);
            } else if (readByte == 1) {
                Dialog dialog;
                (dialog = new Dialog()).open(readUTF, tempReadUTF);
                MainCanvas.setDialog(dialog);
            } else if (readByte == 2) {
                MainCanvas.showDialog(readUTF, list, false);
            } else if (readByte == 3) {
                MainCanvas.showSelectDialog(readUTF, false, packet.getInput().readInt(), list);
            } else if (readByte == 4) {
                byte readByte5;
                // Each choice holds a byte, a UTF name, a short, an int stored as level and a
                // byte; its loop index becomes its id.
                Projectile[] array2 = new Projectile[readByte5 = packet.getInput().readByte()];
                for (int i = 0; i < readByte5; ++i) {
                    byte readByte6 = packet.getInput().readByte();
                    String readUTF2 = packet.getInput().readUTF();
                    short readShort2 = packet.getInput().readShort();
                    int readInt2 = packet.getInput().readInt();
                    byte readByte7 = packet.getInput().readByte();
                    array2[i] = new Projectile((short) i, readByte6, readUTF2, 0, 0, readShort2, readByte7);
                    array2[i].level = readInt2;
                }
                ChoiceDialog choiceDialog = new ChoiceDialog();
                Dialog dialog = choiceDialog;
                // The components are replaced with the packet's buttons after init and before
                // layoutButtons, so the layout uses the buttons that were sent.
                choiceDialog.init((byte) 1, tempReadUTF, readUTF, array2, (short) -1);
                dialog.components = list;
                dialog.layoutButtons(-2, false);
                MainCanvas.setDialog(dialog);
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Reads the item entries, then an anchor id and type, then a fallback type-0 id. The drop
     * centres on the anchor, else on the fallback, else on the fixed point (456, 240).
     */
    public static void readMapObjects(Packet packet) {
        try {
            ObjectList items = new ObjectList();
            byte readByte = packet.getInput().readByte();

            // Each entry: short, byte, short, byte variant, UTF name. A negative count skips the
            // loop and the anchor fields are read next.
            for (int i = 0; i < readByte; ++i) {
                short readShort = packet.getInput().readShort();
                byte readByte3 = packet.getInput().readByte();
                short readShort2 = packet.getInput().readShort();
                byte readByte4 = packet.getInput().readByte();
                String readUTF = packet.getInput().readUTF();
                Item item;
                (item = new Item(readByte3, readShort, readShort2, readUTF, (byte) 0)).variant = readByte4;
                items.add(item);
            }
            short readShort4 = packet.getInput().readShort();
            byte readByte5 = packet.getInput().readByte();
            short readShort3 = packet.getInput().readShort();
            int centerX = 456;
            int centerY = 240;
            Character anchor;
            if ((anchor = Character.findCharacter((int) readShort4, readByte5)) != null) {
                centerX = anchor.posX;
                centerY = anchor.posY;
            } else if ((anchor = Character.findCharacter(readShort3, (byte) 0)) != null) {
                centerX = anchor.posX;
                centerY = anchor.posY;
            }
            // Drops of three or fewer items all spawn at the centre point.
            if (items.size() <= 3) {
                for (int i = 0; i < items.size(); ++i) {
                    Item item = (Item) items.get(i);
                    BattleScreen.addEntity(new Projectile(item.id, item.type, item.name, centerX, centerY, item.templateId, item.variant));
                }
                return;
            }
            // Larger drops are scattered on widening rings around the anchor
            int radius = 40;
            // The rings hold 8 items at radius 40 with 45-degree steps (360), 12 at 60 with 30
            // (360), 16 at 80 with 22 (352), then radius 100 with 15-degree steps from item 36 on.
            // Each ring starts at a random offset below its step, and items past 59 keep going
            // around the outer ring.
            int angleStep = 45;
            int angle = MathUtil.randomInt(45);
            for (int i = 0; i < items.size(); ++i) {
                if (i == 8) {
                    radius = 60;
                    angleStep = 30;
                    angle = MathUtil.randomInt(30);
                } else if (i == 20) {
                    radius = 80;
                    angleStep = 22;
                    angle = MathUtil.randomInt(22);
                } else if (i == 36) {
                    radius = 100;
                    angleStep = 15;
                    angle = MathUtil.randomInt(15);
                }
                // The cos and sin results are scaled by radius and divided by 1000 with
                // truncation; a value of 707 at radius 60 gives an offset of 42.
                int posX = centerX + MathUtil.cos(MathUtil.normalizeAngle(angle)) * radius / 1000;
                int posY = centerY + MathUtil.sin(MathUtil.normalizeAngle(angle)) * radius / 1000;
                Item item = (Item) items.get(i);
                // Each scattered projectile receives both the centre point and its ring position.
                Projectile projectile = new Projectile(item.id, item.type, item.name, centerX, centerY, item.templateId, item.variant, posX, posY);
                BattleScreen.addEntity(projectile);
                // The angle can grow past one turn, so normalizeAngle is applied before each
                // lookup.
                angle += angleStep;
            }
        } catch (Exception ex2) {
            ex2.printStackTrace();
        }
    }

    /**
     * Reads an object id and type, then a type-0 receiver id. Nothing happens unless the object is
     * found and its isAlive() is false. A found object that is not a Projectile throws on the
     * cast, and the exception is swallowed.
     */
    public static void readCombatHit(Packet packet) {
        try {
            short readShort = packet.getInput().readShort();
            byte readByte = packet.getInput().readByte();
            short readShort2 = packet.getInput().readShort();
            Projectile projectile;
            if ((projectile = (Projectile) Character.findCharacter((int) readShort, readByte)) != null && !projectile.isAlive()) {
                Character receiver;
                if ((receiver = Character.findCharacter(readShort2, (byte) 0)) != null && !receiver.isAlive()) {
                    // For the local player, tutorial steps of kind 8 are closed, and the scene
                    // ends first when the last action was 9.
                    if (receiver == BattleScreen.localPlayer) {
                        if (BattleScreen.lastAction == 9) {
                            TutorialStep.handleSceneEnd(false);
                        }
                        TutorialStep.closeAllOfKind(8);
                    }
                    if (!MainCanvas.lowGraphic || receiver == BattleScreen.localPlayer) {
                        // Type 4 with hitKind 5 uses a textured message. Types 3 and 4 with a
                        // positive hitKind use the negated hitKind as the style, so 2 becomes -2.
                        // Anything else uses style 5. Text is placed at half the receiver's
                        // heightOffset.
                        if (projectile.type == 4 && projectile.hitKind == 5) {
                            BattleScreen.addFloatingMessage(projectile.name, receiver.posX, receiver.posY - receiver.heightOffset / 2, (byte) 10, PanelRenderer.spareTexture80, 0);
                        } else if ((projectile.type == 3 || projectile.type == 4) && projectile.hitKind > 0) {
                            BattleScreen.addFloatingMessage(projectile.name, receiver.posX, receiver.posY - receiver.heightOffset / 2, (byte) -projectile.hitKind);
                        } else {
                            BattleScreen.addFloatingMessage(projectile.name, receiver.posX, receiver.posY - receiver.heightOffset / 2, (byte) 5);
                        }
                    }
                    projectile.target = receiver;
                    // Quest counting only runs when the local player receives a type-5 object.
                    if (receiver != BattleScreen.localPlayer || readByte != 5) {
                        return;
                    }
                    short questKey = projectile.questKey;
                    MapLocation quest = null;
                    int found = 0;
                    int n2 = 0;
                    // Scans category-1 entries for a kind-2 item whose originX equals questKey and
                    // whose frameCount is still below originY. A later candidate replaces the pick
                    // when its type is not greater, so equal types let the later one win. The
                    // first type-1 match stops the scan.
                    while (n2 < PlayerUnit.buffList.size() && found == 0) {
                        MapLocation candidate;
                        if ((candidate = (MapLocation) PlayerUnit.buffList.get(n2)).category == 1) {
                            if (quest == null || quest.type >= candidate.type) {
                                int n3 = 0;
                                while (n3 < candidate.menu.size()) {
                                    ItemInfo rewardInfo;
                                    if ((rewardInfo = (ItemInfo) candidate.menu.get(n3)).kind == 2 && rewardInfo.originX == questKey
                                            && rewardInfo.frameCount < rewardInfo.originY) {
                                        quest = candidate;
                                        if (candidate.type == 1) {
                                            found = 1;
                                        }
                                        break;
                                    }
                                    ++n3;
                                }
                            }
                        }
                        ++n2;
                    }
                    // Only the first matching item in the chosen quest goes up by one, and the
                    // frameCount < originY check stops it from passing originY.
                    if (quest != null) {
                        int n4 = 0;
                        while (n4 < quest.menu.size()) {
                            ItemInfo rewardInfo3;
                            if ((rewardInfo3 = (ItemInfo) quest.menu.get(n4)).kind == 2 && rewardInfo3.originX == questKey
                                    && rewardInfo3.frameCount < rewardInfo3.originY) {
                                ++rewardInfo3.frameCount;
                                return;
                            }
                            ++n4;
                        }
                        return;
                    }
                    return;
                } else {
                    // When the receiver is missing or its isAlive() is true, the object is flagged
                    // as removed instead.
                    projectile.removed = true;
                    return;
                }
            }
        } catch (Exception ex2) {
        }
    }

}
