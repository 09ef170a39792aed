/*
 * Static handlers that each decode one incoming Packet and apply it to shared client state: Hero's
 * lists and action slots, WorldScene characters, the chat window, stored config data and whichever
 * screen or dialog is open. Each handler reads fields from packet.getInput() in strict wire order,
 * so a field must be read even when its value is ignored, or every later read is misaligned. Every
 * handler and reader catches its own exceptions, so a short or malformed packet ends that handler
 * early instead of propagating. The private readers build SocialEntry records for handleEntityList
 * and handleWindowOpen2. Several handlers refresh the screen on display only when it is the one
 * whose data changed.
 */
package game20;

public final class PacketHandlers
        extends PanelRenderer {
    /**
     * Counter used as the cooldown value for items that handleItemUpdate sees for the first time.
     * It starts at 0 and goes up by one per new item, so the first two new items get 0 and 1.
     */
    private static short cachedAnswer;

    /**
     * The first byte selects the operation on Hero.stashItemsA: 5 replaces the whole list, 1
     * inserts or updates one entry, 2 removes one, 3 clears it, and 0 and 7 create an entry
     * through SocialEntry.addEntry with types 1 and 5. ShopPanel2 is refreshed only when the list
     * size changed and that panel is the current screen. For example, updating an entry that
     * already exists leaves the size unchanged, so no refresh happens.
     */
    public static void handleCharacterList(Packet packet) {
        try {
            // The size is taken before any change so that the check at the end can tell whether
            // the list grew or shrank.
            int saveCount = Hero.stashItemsA.size();
            byte mode = packet.getInput().readByte();
            if (mode == 5) {
                Hero.stashItemsA.clear();
                // The count is a signed byte, so a value of 128 or more arrives as a negative
                // number and the loop adds no entries.
                byte totalCount = packet.getInput().readByte();
                for (int i = 0; i < totalCount; ++i) {
                    short id = packet.getInput().readShort();
                    SocialEntry sa = new SocialEntry(id);
                    // Java evaluates arguments left to right, so the string, short and two bytes
                    // are consumed in wire order.
                    sa.setDetails(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                    Hero.stashItemsA.add(sa);
                }
                // New entries take a position only from a character whose uid matches the key and
                // whose stateFlag is 0. Each entity is cast to Character, so the loop expects
                // WorldScene.entities to hold only characters.
                for (int i = 0; i < WorldScene.entities.size(); ++i) {
                    Character ch = (Character) WorldScene.entities.get(i);
                    for (int j = 0; j < Hero.stashItemsA.size(); ++j) {
                        SocialEntry s;
                        if ((s = (SocialEntry) Hero.stashItemsA.get(j)).key != ch.uid || ch.stateFlag != 0)
                            continue;
                        s.setPosition(ch.worldX, ch.worldY, ch.worldZ);
                    }
                }
            } else if (mode == 1) {
                short id = packet.getInput().readShort();
                // An id that is not in the list yet is created and appended. This makes mode 1 an
                // insert as well as an update.
                SocialEntry sa = SocialEntry.findById(id, Hero.stashItemsA);
                if (sa == null) {
                    sa = new SocialEntry(id);
                    Hero.stashItemsA.add(sa);
                }
                sa.setDetails(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                for (int i = 0; i < WorldScene.entities.size(); ++i) {
                    Character ch = (Character) WorldScene.entities.get(i);
                    if (id != ch.uid || ch.stateFlag != 0)
                        continue;
                    sa.setPosition(ch.worldX, ch.worldY, ch.worldZ);
                }
            } else if (mode == 2) {
                short id = packet.getInput().readShort();
                SocialEntry sa = SocialEntry.findById(id, Hero.stashItemsA);
                if (sa != null) {
                    Hero.stashItemsA.remove(sa);
                }
            } else if (mode == 3) {
                Hero.stashItemsA.clear();
            } else if (mode == 0) {
                // Modes 0 and 7 do not change stashItemsA, so they never lead to the ShopPanel2
                // refresh below.
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 1, packet.getInput().readUTF(), GameText.inviteGroupPanelLabel, 0, 0);
            } else if (mode == 7) {
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 5, packet.getInput().readUTF(), GameText.partyJoinPrompt, 0, 0);
            }
            if (Hero.stashItemsA.size() == saveCount)
                return;
            if (MainCanvas.loginScreen != ShopPanel2.getInstance())
                return;
            ShopPanel2.getInstance().refresh();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Finds the speaking character by short id and byte type and stores the filtered text as its
     * speech. The line is copied into the chat window as "name: text" only when the speaker's
     * stateFlag is 0. If the character is not found, the text field is left unread.
     */
    public static void handleSpeech(Packet packet) {
        try {
            Character ent = Character.findCharacter((int) packet.getInput().readShort(), packet.getInput().readByte());
            if (ent == null) {
                return;
            }
            String text = TextUtil.filter(packet.getInput().readUTF());
            ent.speech = text;
            if (ent.stateFlag != 0) return;
            MainCanvas.chatWindow.addMessage(GameText.incomingMessagesLabel, "", new StringBuffer().append(ent.name).append(": ").append(text).toString(), (byte) 1, false);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sends a message to the chat window based on its channel label. The notification channel gets
     * a "label: " prefix. Event, deputy board, notice and guild-master messages pass byte 1, while
     * guild and group messages pass byte 0. Any other channel uses the three-argument addMessage
     * with "channel: " as the prefix. Empty or blank messages are dropped, and errors are ignored
     * without logging.
     */
    public static void handleChatByType(Packet packet) {
        try {
            String channel = packet.getInput().readUTF();
            String msg = TextUtil.filter(packet.getInput().readUTF());
            if (msg == null) return;
            if (msg.trim().length() == 0) {
                return;
            }
            // compareTo returning 0 means the strings are equal, so each branch matches the
            // channel label exactly.
            if (channel.compareTo(GameText.incomingMessagesLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, new StringBuffer().append(GameText.notificationLabel).append(": ").toString(), msg, (byte) 1, false);
            } else if (channel.compareTo(GameText.eventLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 1, false);
            } else if (channel.compareTo(GameText.deputyBoardLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 1, false);
            } else if (channel.compareTo(GameText.noticeLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 1, false);
            } else if (channel.compareTo(GameText.guildMasterLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 1, false);
            } else if (channel.compareTo(GameText.guildLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 0, false);
            } else if (channel.compareTo(GameText.groupLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", msg, (byte) 0, false);
            } else {
                MainCanvas.chatWindow.addMessage(channel, new StringBuffer().append(channel).append(": ").toString(), msg);
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Reads a character's appearance: hat, cape, then one entry per equipment slot, and finally
     * four optional trailing ids. Each slot entry starts with a flag byte. When the flag is 1 and
     * the character is the local player, a full item record read by readEquipment comes before the
     * slot's short id. The slot ids are applied with applyWearingPair for type 1 and with
     * applyWearing for any other type.
     */
    public static void handleUnitUpdate(Packet packet) {
        try {
            int id = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            Character ch = Character.findCharacter(id, type);
            if (ch == null) {
                return;
            }
            String oldName = ch.name;
            ch.setHatId(packet.getInput().readShort());
            ch.setCapeId(packet.getInput().readShort());
            byte numBayLimit = packet.getInput().readByte();
            short[] charWearing = new short[numBayLimit];
            for (int i = 0; i < numBayLimit; ++i) {
                charWearing[i] = -1;
            }
            for (int i = 0; i < numBayLimit; ++i) {
                // The flag byte is always read because it is the first operand of the && check.
                // The item record is read only for the local player, so the packet for another
                // character must not contain one.
                if (packet.getInput().readByte() == 1 && ch == WorldScene.localPlayer) {
                    Item vie = readEquipment(packet);
                    // Items are keyed by the slot index as a string, so slot 3 is stored under
                    // "3". An item with levelMod 1 also sets visibleCount to that item's level.
                    WorldScene.localPlayer.viewW.put(String.valueOf(i), vie);
                    if (vie.levelMod == 1) {
                        WorldScene.localPlayer.visibleCount = vie.level;
                    }
                }
                charWearing[i] = packet.getInput().readShort();
            }
            if (type == 1) {
                ch.applyWearingPair(charWearing);
            } else {
                ch.applyWearing(charWearing);
            }
            // When the local player changes, every BattlePanel page is refreshed at once if the
            // page menu is showing. The page menu is also flagged for a later refresh, and the
            // quick slots are redrawn.
            if (ch == WorldScene.localPlayer) {
                if (MainCanvas.loginScreen == MainCanvas.pageMenu) {
                    for (int i = 0; i < MainCanvas.pageMenu.pages.size(); ++i) {
                        ((BattlePanel) MainCanvas.pageMenu.pages.get(i)).refresh();
                    }
                }
                PageMenu.refreshPending = true;
                QuickSlot.refreshAll(false);
            }
            // the trailing fields are optional; a missing one stays -1
            short zLayer = -1;

            try {
                zLayer = packet.getInput().readShort();
            } catch (Exception exception) {
            }
            // Each setter is still called when its field was missing, which passes -1.
            ch.setCapeLayer(zLayer);
            short wzgbody = -1;

            try {
                wzgbody = packet.getInput().readShort();
            } catch (Exception exception) {
            }
            ch.setBodyId(wzgbody);
            short wzgshield = -1;

            try {
                wzgshield = packet.getInput().readShort();
            } catch (Exception exception) {
            }
            ch.setShieldId(wzgshield);
            short wzgweapon = -1;

            try {
                wzgweapon = packet.getInput().readShort();
            } catch (Exception exception) {
            }
            ch.setWeaponId(wzgweapon);
            new StringBuffer().append("charWearing name = ").append(ch.name).append(" bay : ").append(zLayer).append(" ").append(wzgbody).append(" ").append(wzgshield).append(" ").append(wzgweapon);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Stores a block of raw bytes under a one-byte id in configLoader. The length is a signed
     * short, so a size of 0 or less (including lengths above 32767, which arrive as negative
     * numbers) stores null instead of an array.
     */
    public static void handleDataBlock(Packet packet) {
        try {
            byte idData = packet.getInput().readByte();
            short size = packet.getInput().readShort();
            byte[] buffer = null;
            if (size > 0) {
                buffer = new byte[size];
                for (int i = 0; i < buffer.length; ++i) {
                    buffer[i] = packet.getInput().readByte();
                }
            }
            MainCanvas.configLoader.store(idData, buffer);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The command byte selects the action. 0 shows a detail dialog for the item read from the
     * packet, 1 adds or replaces that item in Hero.shopItems, 2 updates weight7 of a known item,
     * and 3 removes an item and clears every action slot that points to it. Commands 0 and 1 also
     * update Hero.isBusy, and command 1 may place the item in an action slot or show a level-up
     * banner.
     */
    public static void handleItemUpdate(Packet packet) {
        try {
            byte commandId = packet.getInput().readByte();
            if (commandId == 0 || commandId == 1) {
                Item3 monster = readMonster(packet);
                // If readMonster gives null, the command ends here and no list or busy state
                // changes.
                if (monster == null) {
                    return;
                }
                if (commandId == 0) {
                    Dialog dl = new Dialog();
                    dl.showEntry(monster);
                    MainCanvas.showDialog(dl);
                } else if (commandId == 1) {
                    // A known item keeps its existing cooldown and the new record takes the old
                    // one's index. An unknown item gets the next cachedAnswer value and is
                    // appended. In both cases the list is then re-sorted.
                    Item item = Item3.findById(monster.itemId);
                    if (item != null) {
                        monster.cooldown = item.cooldown;
                        Hero.shopItems.set(monster, Hero.shopItems.indexOf(item));
                    } else {
                        monster.cooldown = cachedAnswer;
                        cachedAnswer += 1;
                        Hero.shopItems.add(monster);
                    }
                    Hero.shopItems = Item.sortItems(Hero.shopItems);
                }
                if (commandId == 1) {
                    if (monster.itemType == 1) {
                        // Rank 1 puts a new Action in the first slot of the current weapon set
                        // that has no actorTarget. The added flag stops the loop after one slot,
                        // so at most one slot is filled.
                        if (monster.rank == 1) {
                            boolean added = false;
                            for (int i = 0; i < Hero.actionSlots[0].length && !added; ++i) {
                                if (Hero.actionSlots[Hero.weaponSet][i].actorTarget != null) continue;
                                Action ireq = new Action(monster.itemId, (short) -1);
                                ireq.cooldown = monster.cooldown;
                                ireq.spriteId = monster.spriteId;
                                ireq.stackable = monster.itemType == 2;
                                Hero.setSlot(i, ireq, null);
                                added = true;
                            }
                        } else if (monster.rank > 1) {
                            // The banner gets a SpriteFrames built from the item's icon only when
                            // the icon and its sprite loaded. Otherwise the banner is shown
                            // without a picture.
                            FrameRef iFrame = Item3.loadIcon(monster.spriteId);
                            SpriteFrames spriteFrames = null;
                            if (iFrame != null && iFrame.sprite != null) {
                                spriteFrames = new SpriteFrames(iFrame.sprite, Picture.widthOf(iFrame.sprite.image), Picture.heightOf(iFrame.sprite.image));
                            }
                            // Placed at the local player's screen position, raised by heightPx so
                            // that it appears above the character.
                            WorldScene.showBanner(GameText.levelUpSuffix, WorldScene.localPlayer.screenX, WorldScene.localPlayer.screenY - WorldScene.localPlayer.heightPx, (byte) 2, spriteFrames, 0);
                        }
                    }
                    Hero.refreshShopSlots();
                }
                // Once busy, the flag stays set only while some item in the list has rank -1 and
                // is not a type 3 item whose ready count has reached Hero.reserveFlagA. If the
                // flag was not already set, it turns on when the new item has rank -1.
                if (Hero.isBusy) {
                    Hero.isBusy = false;
                    for (int i = 0; i < Hero.shopItems.size(); ++i) {
                        Item3 drop = (Item3) Hero.shopItems.get(i);
                        if (drop.rank != -1) continue;
                        if (drop.itemType == 3 && ReadyCounter.readyCount >= Hero.reserveFlagA) continue;
                        Hero.isBusy = true;
                        break;
                    }
                } else if (monster.rank == -1) {
                    Hero.isBusy = true;
                }
            }
            Item3 target;
            // Because of short-circuit evaluation, the id is read only for command 2. The new
            // weight is read only when that id matches a known item.
            if (commandId == 2 && (target = Item3.findById(packet.getInput().readShort())) != null) {
                target.weight7 = packet.getInput().readShort();
            }
            if (commandId == 3) {
                short removeId = packet.getInput().readShort();
                Item3 remove = Item3.findById(removeId);
                // Every row and column of actionSlots is scanned, so all shortcuts to the removed
                // id are cleared before the item leaves the list.
                for (int i = 0; i < Hero.actionSlots.length; ++i) {
                    for (int j = 0; j < Hero.actionSlots[i].length; ++j) {
                        ActionTarget slot = Hero.actionSlots[i][j];
                        if (slot.actorTarget == null || slot.actorTarget.id != removeId) continue;
                        slot.actorTarget = null;
                    }
                }
                Hero.shopItems.remove(remove);
                Hero.refreshShopSlots();
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The first byte selects an operation on Hero.stashItemsB: 0 creates a roster entry through
     * SocialEntry.addEntry, 1 removes the entry with a given int key, 2 replaces the whole list
     * and shows it in ShopScreen, and 3 appends one entry.
     */
    public static void handleEntityList(Packet packet) {
        int charIdByUserId;
        try {
            byte receiveData = packet.getInput().readByte();
            if (receiveData == 0) {
                SocialEntry.addEntry(packet.getInput().readShort(), (byte) 0, packet.getInput().readUTF(), GameText.rosterList, 0, 0);
                return;
            }
            if (receiveData == 1) {
                charIdByUserId = packet.getInput().readInt();
                for (int i = 0; i < Hero.stashItemsB.size(); ++i) {
                    SocialEntry sa = (SocialEntry) Hero.stashItemsB.get(i);
                    if (sa.key != charIdByUserId)
                        continue;
                    // The method returns right after removing the entry, so only the first
                    // matching key is removed and the loop never continues over shifted indices.
                    Hero.stashItemsB.remove(sa);
                    return;
                }
                return;
            }
            if (receiveData == 2) {
                ObjectList slist = new ObjectList();
                byte len = packet.getInput().readByte();
                for (int i = 0; i < len; ++i) {
                    SocialEntry itemPack = PacketHandlers.readEntity(packet);
                    // readEntity gives null only when the leading id cannot be read. A record that
                    // fails later is still returned, partly filled.
                    if (itemPack == null) continue;
                    slist.add(itemPack);
                }
                Hero.stashItemsB = slist;
                ShopScreen.loaded = true;
                ShopScreen.getInstance().items = Hero.stashItemsB;
                ShopScreen.getInstance().refresh();
                // SpamOptionsScreen.warned suppresses entering ShopScreen once, but the list is
                // still replaced and refreshed. The flag is then reset, so the next full list
                // opens the screen normally.
                if (!SpamOptionsScreen.warned) {
                    ShopScreen.getInstance().enterFrom(MainCanvas.returnScreen);
                }
                SpamOptionsScreen.warned = false;
                return;
            }
            if (receiveData == 3) {
                SocialEntry itemPack = PacketHandlers.readEntity(packet);
                if (itemPack == null) {
                    return;
                }
                Hero.stashItemsB.add(itemPack);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reads a window type, title, map id and a byte-counted list of entries, then opens the
     * matching screen from MainCanvas.returnScreen. The reader for each entry depends on the type:
     * wide types use readNamedEntity, type 9 uses readEntityWithStats, and all other types use
     * readEntity. Type 2 opens a SellDialog, type 9 opens a PickerScreen, and all other types open
     * a LevelSelectPanel that also receives the map id.
     */
    public static void handleWindowOpen2(Packet packet) {
        try {
            byte windowType = packet.getInput().readByte();
            String windowTitle = packet.getInput().readUTF();
            byte mapId = packet.getInput().readByte();
            ObjectList slist = new ObjectList();
            byte len = packet.getInput().readByte();
            for (int i = 0; i < len; ++i) {
                SocialEntry itemPack = LevelSelectPanel.isWideType(windowType) ? PacketHandlers.readNamedEntity(packet) : (windowType == 9 ? PacketHandlers.readEntityWithStats(packet) : PacketHandlers.readEntity(packet));
                if (itemPack == null) continue;
                slist.add(itemPack);
            }
            if (windowType == 2) {
                SellDialog.instance = new SellDialog(windowType, slist, windowTitle);
                SellDialog.instance.enterFrom(MainCanvas.returnScreen);
                SellDialog.instance.showSprite = false;
            } else if (windowType == 9) {
                PickerScreen charScreen = new PickerScreen(slist);
                charScreen.enterFrom(MainCanvas.returnScreen);
            } else {
                LevelSelectPanel.instance = new LevelSelectPanel(windowType, slist, windowTitle, mapId);
                LevelSelectPanel.instance.enterFrom(MainCanvas.returnScreen);
                LevelSelectPanel.instance.showSprite = false;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The wire layout is an int id, name, four shorts of colours, a pending-state byte, a display
     * name and a short timestamp. The entry is marked visible when its name equals the local
     * player's name. A partly read entry is returned when a later field fails.
     */
    private static SocialEntry readEntity(Packet packet) {
        SocialEntry sa = null;
        try {
            int userId = packet.getInput().readInt();
            sa = new SocialEntry(userId);
            sa.name = packet.getInput().readUTF();
            if (sa.name.compareTo(WorldScene.localPlayer.name) == 0) {
                sa.visible = true;
            }
            sa.colorA = packet.getInput().readShort();
            sa.colorB = packet.getInput().readShort();
            sa.colorC = packet.getInput().readShort();
            sa.colorD = packet.getInput().readShort();
            sa.pendingState = packet.getInput().readByte();
            sa.displayName = packet.getInput().readUTF();
            sa.timestamp = packet.getInput().readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sa;
    }

    /**
     * The wire layout is an int id, name, six equipment ids, then hp and mp as ints. These are
     * stored on a new Character in parent. Hat and cape go through their setters, while the other
     * ids are assigned directly.
     */
    private static SocialEntry readEntityWithStats(Packet packet) {
        SocialEntry sa = null;
        try {
            int charId = packet.getInput().readInt();
            sa = new SocialEntry(charId);
            sa.name = packet.getInput().readUTF();
            if (sa.name.compareTo(WorldScene.localPlayer.name) == 0) {
                sa.visible = true;
            }
            short hatId = packet.getInput().readShort();
            short capeId = packet.getInput().readShort();
            short bodyId = packet.getInput().readShort();
            short shieldId = packet.getInput().readShort();
            short weaponId = packet.getInput().readShort();
            short footId = packet.getInput().readShort();
            sa.parent = new Character();
            sa.parent.setHatId(hatId);
            sa.parent.setCapeId(capeId);
            sa.parent.bodyId = bodyId;
            sa.parent.shieldId = shieldId;
            sa.parent.weaponId = weaponId;
            sa.parent.footId = footId;
            sa.parent.hp = packet.getInput().readInt();
            sa.parent.mp = packet.getInput().readInt();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sa;
    }

    /**
     * Unlike the other readers, the id here is a short, and the name is passed through
     * TextUtil.filter. The name is followed by the display name, world and timestamp.
     */
    private static SocialEntry readNamedEntity(Packet packet) {
        SocialEntry sa = null;
        try {
            short charId = packet.getInput().readShort();
            sa = new SocialEntry(charId);
            sa.name = TextUtil.filter(packet.getInput().readUTF());
            sa.displayName = packet.getInput().readUTF();
            sa.world = packet.getInput().readShort();
            sa.timestamp = packet.getInput().readShort();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return sa;
    }

    /**
     * Type 0 picks a regular font and type 1 an outline font, each chosen by the mode byte. Any
     * other type passes a null font to chooseFont. Errors are dropped without logging.
     */
    public static void handleNotice(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            String message = TextUtil.filter(packet.getInput().readUTF());
            byte mode = packet.getInput().readByte();
            SpeechBubble notice = new SpeechBubble(message, type);
            Fonts mFont = null;
            if (type == 0) {
                mFont = PanelRenderer.getFont(mode);
            }
            if (type == 1) {
                mFont = PanelRenderer.getOutlineFont(mode);
            }
            notice.chooseFont(mFont);
            try {
                notice.lifetime = packet.getInput().readShort();
            } catch (Exception exception) {
                // the lifetime field is optional
            }
            BattleScreen.addNotice(notice);
        } catch (Exception exception) {
        }
    }

    /**
     * For each data table, the server's version is compared with the matching PacketSender2
     * counter. If they differ, the table is requested by sending its byte code. If they match, the
     * cached copy is loaded from ConfigLoader.openStream. For example, an attribute version equal
     * to counterC loads "dataAttri" locally, while any other value sends byte 2.
     */
    public static void handleDataVersions(Packet packet) {
        try {
            short ver1 = packet.getInput().readShort();
            short ver2 = packet.getInput().readShort();
            // The monster and potion tables are checked only when low graphics is off. In
            // low-graphics mode their two versions are still read, but only GameScreen.active is
            // set.
            if (!MainCanvas.lowGraphic) {
                if (ver1 != PacketSender2.counterA) {
                    PacketSender2.getInstance().sendByte((byte) 15);
                } else {
                    ItemDefinition.readItems(ConfigLoader.openStream("dataMon"), false);
                }
                if (ver2 != PacketSender2.counterB) {
                    PacketSender2.getInstance().sendByte((byte) 28);
                } else {
                    Item2.loadFromStream(ConfigLoader.openStream("dataPotion"), false, (byte) 4);
                }
            } else {
                GameScreen.active = true;
            }
            ver1 = packet.getInput().readShort();
            if (ver1 != PacketSender2.counterC) {
                PacketSender2.getInstance().sendByte((byte) 2);
            } else {
                Item.loadDefinitions(ConfigLoader.openStream("dataAttri"), false);
            }
            // This version is read only to keep the stream aligned. The next short is the one
            // compared with counterD.
            ver1 = packet.getInput().readShort();
            ver1 = packet.getInput().readShort();
            if (ver1 != PacketSender2.counterD) {
                PacketSender2.getInstance().sendByte((byte) 6);
            } else {
                WorldMap.loadNames(ConfigLoader.openStream("dataNameMap"), false);
            }
            ver1 = packet.getInput().readShort();
            if (ver1 != PacketSender2.counterF) {
                PacketSender2.getInstance().sendByte((byte) 7);
            } else {
                MenuEntry.loadStrings(ConfigLoader.openStream("dataNamePotionquest"), false);
            }
            // Discarded to keep alignment. Only the second short is compared for the image data.
            ver1 = packet.getInput().readShort();
            ver1 = packet.getInput().readShort();
            // A new image version is stored in counterH and saved. The cache is cleared only when
            // counterH already held a version, meaning it was not -1.
            if (ver1 != PacketSender2.counterH) {
                if (PacketSender2.counterH != -1) {
                    TextUtil.clearCache();
                }
                PacketSender2.counterH = ver1;
                ConfigLoader.save(ver1, "VerdataImageSave");
            }
            ver1 = packet.getInput().readShort();
            if (ver1 != PacketSender2.counterI) {
                PacketSender2.getInstance().sendByte((byte) 12);
            } else {
                UpgradeTable.readAll(ConfigLoader.openStream("dataUpgradeSave"), false);
            }
            ver1 = packet.getInput().readShort();
            if (ver1 != PacketSender2.counterJ) {
                PacketSender2.getInstance().sendByte((byte) 29);
            } else {
                Item2.loadFromStream(ConfigLoader.openStream("dataPotionClan"), false, (byte) 8);
            }
            // After all versions are handled, layout is refreshed and the login flow continues on
            // whichever of the two screens is showing.
            Background.loaded = true;
            MainCanvas.refreshLayout();
            if (MainCanvas.loginScreen == MainCanvas.background) {
                MainCanvas.background.configure(false, (byte) 0, MainCanvas.background.xSlider.getValue(), MainCanvas.background.ySlider.getValue());
            } else if (MainCanvas.loginScreen == MainCanvas.loginScreen2) {
                MainCanvas.loginScreen2.loadFirstLogin(true);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Type 21 carries a monster id before the title. Each entry holds a sprite byte, label, unique
     * id, int rank and item type, and becomes a Bullet indexed by its position. Types 23 and 24
     * spawn a gift-chest bullet at the local player that carries the entries. Type 22 opens a
     * choice dialog anchored to the player and stores it in MainCanvas.choiceDialog. Every other
     * type decrements the chest counter and shows the dialog only when auto-chest is off.
     */
    public static void handleMenuOpen(Packet packet) {
        try {
            byte type = packet.getInput().readByte();
            short monsterId = -1;
            if (type == 21) {
                monsterId = packet.getInput().readShort();
            }
            boolean usable = WorldScene.flagE;
            String title = packet.getInput().readUTF();
            String message = packet.getInput().readUTF();
            byte numEntries = packet.getInput().readByte();
            // A negative count from the signed byte makes the array constructor throw, which ends
            // the handler in the catch block.
            Bullet[] entries = new Bullet[numEntries];
            for (int i = 0; i < numEntries; ++i) {
                byte spriteId = packet.getInput().readByte();
                String label = packet.getInput().readUTF();
                short uniqueId = packet.getInput().readShort();
                int rank = packet.getInput().readInt();
                byte itemType = packet.getInput().readByte();
                entries[i] = new Bullet((short) i, spriteId, label, 0, 0, uniqueId, itemType);
                entries[i].rank = rank;
            }
            ChoiceDialog noticeDl = new ChoiceDialog();
            if (type == 23) {
                Bullet bullet = new Bullet((short) -1, (byte) 4, GameText.giftChestLabel, WorldScene.localPlayer.screenX, WorldScene.localPlayer.screenY, (short) 325, (byte) 4);
                bullet.choices = entries;
                WorldScene.addBullet(bullet);
            } else if (type == 24) {
                Bullet bullet = new Bullet((short) -1, (byte) 4, GameText.giftChestLabel, WorldScene.localPlayer.screenX, WorldScene.localPlayer.screenY, (short) 326, (byte) 4);
                bullet.choices = entries;
                WorldScene.addBullet(bullet);
            } else if (type == 22) {
                noticeDl.openAt(type, title, message, entries, monsterId, WorldScene.localPlayer);
                MainCanvas.choiceDialog = noticeDl;
            } else {
                AutoFeatures.decrementChestCount();
                if (!AutoFeatures.autoChestOn) {
                    noticeDl.open(type, title, message, entries, monsterId);
                    MainCanvas.showDialog(noticeDl);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
