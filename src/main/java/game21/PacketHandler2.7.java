/*
 * Decodes server packets for the social lists, chat, character equipment, inventory, list windows,
 * speech bubbles, data-version checks and choice dialogs, and writes the results into shared
 * static client state such as PlayerUnit, BattleScreen and MainCanvas. Each public handler reads
 * fields from packet.getInput() in a fixed order, and later reads depend on earlier mode bytes and
 * counts, so the read order must match the server's layout exactly. The private readers build
 * SocialEntry records for the list packets. Every public handler catches its own exceptions, so a
 * malformed packet can leave state partly updated instead of failing upward.
 */
package game21;

public final class PacketHandler2 extends PanelRenderer {
    /**
     * Gives each newly added equipment record a slot number in handleItemUpdate2 mode 1 and is
     * then incremented. It starts at the static default 0, so the first three new items get slots
     * 0, 1 and 2.
     */
    private static short entryCounter;

    /**
     * The first byte selects the action: 5 replaces bonusList, 1 adds or updates one entry, 2
     * removes one, 3 clears the list, and 0 and 7 register a prompt without touching the list.
     */
    public static void handleFriendList2(PacketBuffer packet) {
        try {
            // Only the size is compared at the end, so an update that leaves the count unchanged
            // does not refresh the panel. For example, a mode 5 packet that replaces 3 entries
            // with 3 others leaves the size at 3 and skips the refresh.
            int size = PlayerUnit.bonusList.size();
            byte mode;
            if ((mode = packet.getInput().readByte()) == 5) {
                PlayerUnit.bonusList.clear();
                // The count is a signed byte, so a value above 127 reads as negative and the loop
                // adds nothing after the clear.
                byte count = packet.getInput().readByte();
                for (int i = 0; i < count; i++) {
                    // Each entry is a short id followed by a UTF string, a short and two bytes,
                    // read in the order setIdentity takes them.
                    short id = packet.getInput().readShort();
                    SocialEntry entry;
                    (entry = new SocialEntry(id)).setIdentity(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                    PlayerUnit.bonusList.add(entry);
                }
                // Copies tile coordinates from visible entities of type 0 whose id matches a
                // listed uid. Every entity is checked against every entry.
                for (int i1 = 0; i1 < BattleScreen.entities.size(); i1++) {
                    Character entity = (Character)BattleScreen.entities.get(i1);
                    for (int i2 = 0; i2 < PlayerUnit.bonusList.size(); i2++) {
                        SocialEntry other;
                        if ((other = (SocialEntry)PlayerUnit.bonusList.get(i2)).uid == entity.id && entity.type == 0) {
                            other.setPosition(entity.tileX, entity.tileY, entity.tileZ);
                        }
                    }
                }
            } else if (mode == 1) {
                short id;
                SocialEntry entry;
                // This works as an upsert: an existing entry with the same id is reused, otherwise
                // a new one is appended, and either way its identity is overwritten below.
                if ((entry = SocialEntry.findById(id = packet.getInput().readShort(), PlayerUnit.bonusList)) == null) {
                    entry = new SocialEntry(id);
                    PlayerUnit.bonusList.add(entry);
                }
                entry.setIdentity(packet.getInput().readUTF(), packet.getInput().readShort(), packet.getInput().readByte(), packet.getInput().readByte());
                for (int i1 = 0; i1 < BattleScreen.entities.size(); i1++) {
                    Character entity = (Character)BattleScreen.entities.get(i1);
                    if (id == entity.id && entity.type == 0) {
                        entry.setPosition(entity.tileX, entity.tileY, entity.tileZ);
                    }
                }
            } else if (mode == 2) {
                SocialEntry entry;
                // The id is read even when no entry matches, so the stream position does not
                // depend on list contents.
                if ((entry = SocialEntry.findById(packet.getInput().readShort(), PlayerUnit.bonusList)) != null) {
                    PlayerUnit.bonusList.remove(entry);
                }
            } else if (mode == 3) {
                PlayerUnit.bonusList.clear();
            } else if (mode == 0) {
                // The byte passed here (1, and 5 for mode 7) and the prompt text are the only
                // differences between the two register calls.
                SocialEntry.register(packet.getInput().readShort(), (byte)1, packet.getInput().readUTF(), TextResources.InvitePartyTitle, 0, 0);
            } else if (mode == 7) {
                SocialEntry.register(packet.getInput().readShort(), (byte)5, packet.getInput().readUTF(), TextResources.PartyJoinPrompt, 0, 0);
            }
            // Only refresh the open panel when the list size actually changed
            if (PlayerUnit.bonusList.size() == size || MainCanvas.baseScreen != MarketPanel.getInstance()) {
                return;
            }
            MarketPanel.getInstance().refresh();
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Looks up the speaker by a short id and a type byte. If no character matches, the method
     * returns before the text is read.
     */
    public static void handleChatUpdate(PacketBuffer packet) {
        try {
            Character entity;
            if ((entity = Character.findByIdAndType((int)packet.getInput().readShort(), packet.getInput().readByte())) == null) {
                return;
            }
            // The sanitized text is stored as the entity's speech for every entity type. Only type
            // 0 entities also get a "name: text" line under the incoming-messages channel.
            String text = Browser.sanitize(packet.getInput().readUTF());
            entity.speech = text;
            if (entity.type != 0) {
                return;
            }
            MainCanvas.chatBox.addMessage(TextResources.IncomingMessagesLabel, "", new StringBuffer(String.valueOf(entity.name)).append(": ").append(text).toString(), (byte)1, false);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Known channel labels are matched exactly with compareTo. Guild and party messages pass flag
     * 0, and the other known channels pass flag 1. An unknown channel uses the three-argument
     * overload and prefixes the text with "channel: ".
     */
    public static void handleChatMessage(PacketBuffer packet) {
        try {
            String channel = packet.getInput().readUTF();
            String text;
            // Text that is null after sanitizing, or only whitespace, is dropped before any
            // channel matching.
            if ((text = Browser.sanitize(packet.getInput().readUTF())) == null || text.trim().length() == 0) {
                return;
            }
            if (channel.compareTo(TextResources.IncomingMessagesLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, new StringBuffer(String.valueOf(TextResources.NotificationLabel)).append(": ").toString(), text, (byte)1, false);
                return;
            }
            if (channel.compareTo(TextResources.EventsLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)1, false);
                return;
            }
            if (channel.compareTo(TextResources.DeputyBoardLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)1, false);
                return;
            }
            if (channel.compareTo(TextResources.AnnouncementLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)1, false);
                return;
            }
            if (channel.compareTo(TextResources.GuildMasterLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)1, false);
                return;
            }
            if (channel.compareTo(TextResources.GuildLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)0, false);
                return;
            }
            if (channel.compareTo(TextResources.PartyLabel) == 0) {
                MainCanvas.chatBox.addMessage(channel, "", text, (byte)0, false);
                return;
            }
            MainCanvas.chatBox.addMessage(channel, new StringBuffer(String.valueOf(channel)).append(": ").toString(), text);
            return;
        } catch (Exception e) {
            // Unlike the other handlers, failures here are ignored without printing a trace.
            return;
        }
    }

    /**
     * The layout is: a short id, a mode byte, a weapon short, a helmet short, a slot count byte,
     * then for each slot a flag byte, an item record when the flag applies, and a part short,
     * followed by up to four trailing equipment shorts.
     */
    public static void handleCharacterUpdate(PacketBuffer packet) {
        try {
            short id = packet.getInput().readShort();
            byte mode = packet.getInput().readByte();
            Character entity;
            // The mode byte does two jobs: it is the type for the lookup and it later chooses
            // between appearance and wearing. If no character matches, the rest of the packet is
            // left unread.
            if ((entity = Character.findByIdAndType((int)id, mode)) != null) {
                String name = entity.name;
                entity.setWeapon(packet.getInput().readShort());
                entity.setHelmet(packet.getInput().readShort());
                byte count;
                short[] parts = new short[count = packet.getInput().readByte()];
                for (int i = 0; i < count; i++) {
                    parts[i] = -1;
                }
                for (int i = 0; i < count; i++) {
                    // An item record is read only when the flag is 1 and the entity is the local
                    // player. The packet must therefore carry item data only in that case, or
                    // every later field is read from the wrong place.
                    if (packet.getInput().readByte() == 1 && entity == BattleScreen.localPlayer) {
                        Item item = PacketHandler2.readEquipItem(packet);
                        // Items are keyed by the slot index as a string, so slot 0 is stored under
                        // "0".
                        BattleScreen.localPlayer.itemsByKey.put(String.valueOf(i), item);
                        // An item with displayMode 1 sets the player's active sprite count to that
                        // item's level.
                        if (item.displayMode == 1) {
                            BattleScreen.localPlayer.activeSpriteCount = item.level;
                        }
                    }
                    parts[i] = packet.getInput().readShort();
                }
                // Mode 1 applies the parts as appearance, and any other mode applies them as worn
                // equipment.
                if (mode == 1) {
                    entity.applyAppearance(parts);
                } else {
                    entity.applyWearing(parts);
                }
                if (entity == BattleScreen.localPlayer) {
                    // When the submenu is the base screen, each of its items is cast to CardPanel
                    // and closed, so every item there must be a CardPanel.
                    if (MainCanvas.baseScreen == MainCanvas.subMenu) {
                        for (int i = 0; i < MainCanvas.subMenu.items.size(); i++) {
                            ((CardPanel)MainCanvas.subMenu.items.get(i)).onClose();
                        }
                    }
                    SelectionMenu.needsRefresh = true;
                    ActionBar.updateSlots(false);
                }
                // The trailing slots are optional; a missing value falls back to -1
                short bootsId;
                // Each trailing read fails on its own. Once one is missing, the later ones fail
                // too. A packet that ends after the ring value gives boots and ring their values
                // and sets amulet and shield to -1.
                try {
                    bootsId = packet.getInput().readShort();
                } catch (Exception e) {
                    bootsId = -1;
                }
                entity.setBoots(bootsId);
                short ringId;
                try {
                    ringId = packet.getInput().readShort();
                } catch (Exception e) {
                    ringId = -1;
                }
                entity.setRing(ringId);
                short amuletId;
                try {
                    amuletId = packet.getInput().readShort();
                } catch (Exception e) {
                    amuletId = -1;
                }
                entity.setAmulet(amuletId);
                short shieldId;
                try {
                    shieldId = packet.getInput().readShort();
                } catch (Exception e) {
                    shieldId = -1;
                }
                entity.setShield(shieldId);
                new StringBuffer("charWearing name = ").append(entity.name).append(" bay : ").append(bootsId).append(" ").append(ringId).append(" ").append(amuletId).append(" ").append(shieldId);
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a type byte, a short length and that many bytes, then passes them on. A length of zero
     * or less passes null instead of an empty array.
     */
    public static void handleDataBlock(PacketBuffer packet) {
        try {
            byte type = packet.getInput().readByte();
            short length = packet.getInput().readShort();
            byte[] bytes = null;
            if (length > 0) {
                bytes = new byte[length];
                for (int i = 0; i < bytes.length; i++) {
                    bytes[i] = packet.getInput().readByte();
                }
            }
            Logger logger = MainCanvas.netHandler;
            Logger.write(type, bytes);
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Modes 0 and 1 read an equipment record: mode 0 shows it as an offer dialog, and mode 1
     * stores it in the inventory. Mode 2 sets an item's range, and mode 3 removes an item and
     * clears every weapon slot that holds it.
     */
    public static void handleItemUpdate2(PacketBuffer packet) {
        try {
            byte mode;
            if ((mode = packet.getInput().readByte()) == 0 || mode == 1) {
                Equipment equip;
                // A null record ends the handler before any dialog, inventory or gameOver change.
                if ((equip = readCharacterEntry(packet)) == null) {
                    return;
                }
                if (mode == 0) {
                    Dialog dialog;
                    (dialog = new Dialog()).openOffer(equip);
                    MainCanvas.setDialog(dialog);
                } else if (mode == 1) {
                    Item existing;
                    // A known id keeps its old slot number and replaces the old record at the same
                    // index. A new id takes the next counter value and is appended. The list is
                    // then re-sorted.
                    if ((existing = Equipment.findById(equip.id)) != null) {
                        equip.slot = ((Equipment)existing).slot;
                        PlayerUnit.inventory.set(equip, PlayerUnit.inventory.indexOf(existing));
                    } else {
                        equip.slot = entryCounter;
                        entryCounter++;
                        PlayerUnit.inventory.add(equip);
                    }
                    PlayerUnit.inventory = Item.sortItems(PlayerUnit.inventory);
                }
                if (mode == 1) {
                    // Only kind 1 items are handled here. A count of 1 places the item in the
                    // current weapon set, and a higher count shows a banner above the local player
                    // instead.
                    if (equip.kind == 1) {
                        if (equip.count == 1) {
                            // Put the new item into the first free slot of the current set
                            int found = 0;
                            // The bound comes from set 0 while the index is into the current set,
                            // so every set must be at least as long as set 0. The found flag stops
                            // the loop after the first empty slot is filled.
                            for (int i = 0; i < PlayerUnit.weaponSlots[0].length && found == 0; i++) {
                                if (PlayerUnit.weaponSlots[PlayerUnit.weaponSet][i].obj == null) {
                                    Action action;
                                    (action = new Action(equip.id, (short)-1)).slot = equip.slot;
                                    action.uid = equip.uid;
                                    action.stackable = equip.kind == 2;
                                    PlayerUnit.setWeaponSlot(i, action, null);
                                    found = 1;
                                }
                            }
                        } else if (equip.count > 1) {
                            ImageRef imageRef = Equipment.loadIcon(equip.uid);
                            AnimatedSprite sprite = null;
                            // The banner still appears when the icon or its image is missing, just
                            // with a null sprite.
                            if (imageRef != null && imageRef.image != null) {
                                sprite = new AnimatedSprite(imageRef.image, SpriteImage.scaledWidth(imageRef.image.image), SpriteImage.scaledHeight(imageRef.image.image));
                            }
                            BattleScreen.showBanner(TextResources.LevelUpLabel, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY - BattleScreen.localPlayer.spriteHeight, (byte)2, sprite, 0);
                        }
                    }
                    PlayerUnit.refreshQuickSlots();
                }
                // This runs for both mode 0 and mode 1. If gameOver is already set, it is cleared
                // and set again only if some inventory item has count -1 and is either not kind 3
                // or readyCount is below unusedByteA. If it is not set, a new record with count -1
                // sets it.
                if (PlayerUnit.gameOver) {
                    PlayerUnit.gameOver = false;
                    for (int i = 0; i < PlayerUnit.inventory.size(); i++) {
                        Equipment other;
                        if ((other = (Equipment)PlayerUnit.inventory.get(i)).count == -1) {
                            if (other.kind != 3 || ItemScreen.readyCount < PlayerUnit.unusedByteA) {
                                PlayerUnit.gameOver = true;
                                break;
                            }
                        }
                    }
                } else if (equip.count == -1) {
                    PlayerUnit.gameOver = true;
                }
            }
            Equipment target;
            // The range short is read only when the id is found. Nothing follows it in this
            // handler, so skipping it changes nothing else.
            if (mode == 2 && (target = Equipment.findById(packet.getInput().readShort())) != null) {
                target.range = packet.getInput().readShort();
            }
            if (mode == 3) {
                short id;
                Equipment found = Equipment.findById(id = packet.getInput().readShort());
                // Scans every slot of every weapon set by item id, so the removed item cannot stay
                // equipped in any set.
                for (int i = 0; i < PlayerUnit.weaponSlots.length; i++) {
                    for (int i1 = 0; i1 < PlayerUnit.weaponSlots[i].length; i1++) {
                        ActorSlot slot;
                        if ((slot = PlayerUnit.weaponSlots[i][i1]).obj != null && slot.obj.itemId == id) {
                            slot.obj = null;
                        }
                    }
                }
                PlayerUnit.inventory.remove(found);
                PlayerUnit.refreshQuickSlots();
                return;
            }
            return;
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Mode 0 registers a request prompt. Mode 1 removes the first entry whose uid matches an int.
     * Mode 2 replaces the whole list and shows ShopPanel2. Mode 3 appends one entry.
     */
    public static void handlePartyUpdate(PacketBuffer packet) {
        try {
            byte mode;
            if ((mode = packet.getInput().readByte()) == 0) {
                SocialEntry.register(packet.getInput().readShort(), (byte)0, packet.getInput().readUTF(), TextResources.FriendRequestLabel, 0, 0);
                return;
            } else if (mode == 1) {
                int id = packet.getInput().readInt();
                // Only the first entry with the id is removed, and then the method returns.
                for (int i = 0; i < PlayerUnit.unusedListB.size(); i++) {
                    SocialEntry entry;
                    if ((entry = (SocialEntry)PlayerUnit.unusedListB.get(i)).uid == id) {
                        PlayerUnit.unusedListB.remove(entry);
                        return;
                    }
                }
                return;
            } else {
                if (mode == 2) {
                    ObjectList list = new ObjectList();
                    byte count = packet.getInput().readByte();
                    for (int i = 0; i < count; i++) {
                        SocialEntry entry;
                        // The reader returns null only when it fails before creating the entry. An
                        // entry that fails partway is still added with its remaining fields unset.
                        if ((entry = PacketHandler2.readPlayerEntry2(packet)) != null) {
                            list.add(entry);
                        }
                    }
                    PlayerUnit.unusedListB = list;
                    ShopPanel2.loaded = true;
                    ShopPanel2.getInstance().items = PlayerUnit.unusedListB;
                    ShopPanel2.getInstance().refresh();
                    // The warned flag suppresses opening the panel once and is then cleared, so
                    // the next full list opens it again.
                    if (!SpamBlockScreen.warned) {
                        ShopPanel2.getInstance().enter(MainCanvas.gameState);
                    }
                    SpamBlockScreen.warned = false;
                    return;
                }
                SocialEntry entry;
                // Any mode above 3, or an entry that cannot be read, is ignored.
                if (mode != 3 || (entry = PacketHandler2.readPlayerEntry2(packet)) == null) {
                    return;
                }
                PlayerUnit.unusedListB.add(entry);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Header fields are kind, title, extra and count. The kind picks both the entry format and the
     * window that displays the list.
     */
    public static void handleListWindow(PacketBuffer packet) {
        try {
            byte kind = packet.getInput().readByte();
            String title = packet.getInput().readUTF();
            byte extra = packet.getInput().readByte();
            ObjectList list = new ObjectList();
            byte count = packet.getInput().readByte();
            for (int i = 0; i < count; i++) {
                SocialEntry entry;
                // isSpecialType is checked first, so it decides the format even for kind 9 if it
                // returns true for it.
                if (SlotSelectPanel.isSpecialType(kind)) {
                    entry = PacketHandler2.readNameEntry(packet);
                } else if (kind == 9) {
                    entry = PacketHandler2.readPlayerEntryWithStats(packet);
                } else {
                    entry = PacketHandler2.readPlayerEntry2(packet);
                }
                if (entry != null) {
                    list.add(entry);
                }
            }
            if (kind == 2) {
                (ShopDialog.instance = new ShopDialog(kind, list, title)).enter(MainCanvas.gameState);
                ShopDialog.instance.visible = false;
                return;
            } else if (kind == 9) {
                new PagedView(list).enter(MainCanvas.gameState);
                return;
            } else {
                (SlotSelectPanel.instance = new SlotSelectPanel(kind, list, title, extra)).enter(MainCanvas.gameState);
                SlotSelectPanel.instance.visible = false;
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads an int id, a name, a slot short, three offset shorts, a prevMode byte, a label and a
     * cost short. If a read fails, the partly filled entry is returned and the stream is left
     * mid-record.
     */
    private static SocialEntry readPlayerEntry2(PacketBuffer packet) {
        SocialEntry entry = null;
        try {
            int id = packet.getInput().readInt();
            (entry = new SocialEntry(id)).name = packet.getInput().readUTF();
            // The exact, case-sensitive match against the local player's name marks the player's
            // own row as pending.
            if (entry.name.compareTo(BattleScreen.localPlayer.name) == 0) {
                entry.pending = true;
            }
            entry.slot = packet.getInput().readShort();
            entry.offsetX = packet.getInput().readShort();
            entry.offsetY = packet.getInput().readShort();
            entry.offsetZ = packet.getInput().readShort();
            entry.prevMode = packet.getInput().readByte();
            entry.label = packet.getInput().readUTF();
            entry.cost = packet.getInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Reads an int id, a name, six appearance shorts (weapon, helmet, body, face, hair, skin),
     * then int experience and int gold, which are stored on a new Character held as the entry's
     * target.
     */
    private static SocialEntry readPlayerEntryWithStats(PacketBuffer packet) {
        SocialEntry entry = null;
        try {
            int id = packet.getInput().readInt();
            (entry = new SocialEntry(id)).name = packet.getInput().readUTF();
            if (entry.name.compareTo(BattleScreen.localPlayer.name) == 0) {
                entry.pending = true;
            }
            short weapon = packet.getInput().readShort();
            short helmet = packet.getInput().readShort();
            short bodyId = packet.getInput().readShort();
            short faceId = packet.getInput().readShort();
            short hairId = packet.getInput().readShort();
            short skinId = packet.getInput().readShort();
            short savedHair = hairId;
            short savedFace = faceId;
            short savedBody = bodyId;
            short savedHelmet = helmet;
            short savedWeapon = weapon;
            SocialEntry sameEntry = entry;
            // The target is created only after all six shorts are read, so a failure in those
            // reads leaves target null.
            entry.target = new Character();
            sameEntry.target.setWeapon(savedWeapon);
            sameEntry.target.setHelmet(savedHelmet);
            sameEntry.target.bodyId = savedBody;
            sameEntry.target.faceId = savedFace;
            sameEntry.target.hairId = savedHair;
            sameEntry.target.skinId = skinId;
            entry.target.experience = packet.getInput().readInt();
            entry.target.gold = packet.getInput().readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Unlike the other two readers, this one reads a short id and sanitizes the name. It reads the
     * label, worldId and cost in that order.
     */
    private static SocialEntry readNameEntry(PacketBuffer packet) {
        SocialEntry entry = null;
        try {
            short id = packet.getInput().readShort();
            entry = new SocialEntry(id);
            entry.name = Browser.sanitize(packet.getInput().readUTF());
            entry.label = packet.getInput().readUTF();
            entry.worldId = packet.getInput().readShort();
            entry.cost = packet.getInput().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Reads a kind byte, a sanitized text and a font slot byte. Kind 0 selects the plain font and
     * kind 1 the shadow font for that slot. Any other kind passes a null font to resolveFont.
     */
    public static void handleTaskUpdate(PacketBuffer packet) {
        try {
            byte kind = packet.getInput().readByte();
            String text = Browser.sanitize(packet.getInput().readUTF());
            byte slot = packet.getInput().readByte();
            SpeechBubble bubble = new SpeechBubble(text, kind);
            Fonts font = null;
            if (kind == 0) {
                font = PanelRenderer.getFont(slot);
            }
            if (kind == 1) {
                font = PanelRenderer.getShadowFont(slot);
            }
            bubble.resolveFont(font);
            // The offset is optional in the packet
            try {
                bubble.offsetX = packet.getInput().readShort();
            } catch (Exception e) {}
            // The bubble is queued whether or not the optional offset was present, and offsetX
            // keeps its default when it was absent.
            MainGameScreen.enqueueBubble(bubble);
            return;
        } catch (Exception e) {
            return;
        }
    }

    /**
     * Reads a sequence of version shorts in a fixed order and compares each with a cached counter.
     * A mismatch requests fresh data by sending that type's request byte, and a match loads the
     * locally saved file instead.
     */
    public static void checkDataVersions(PacketBuffer packet) {
        try {
            short monsterVer = packet.getInput().readShort();
            short potionVer = packet.getInput().readShort();
            // In low-graphics mode the monster and potion versions are read but ignored, which
            // keeps the stream aligned, and PlayState.armed is set instead.
            if (!MainCanvas.lowGraphic) {
                if (monsterVer != MessageSender.counter5) {
                    MessageSender.getInstance().sendByte((byte)15);
                } else {
                    ItemDefinition.readDefinitions(Logger.open("dataMon"), false);
                }
                if (potionVer != MessageSender.counter6) {
                    MessageSender.getInstance().sendByte((byte)28);
                } else {
                    Item2.loadList(Logger.open("dataPotion"), false, (byte)4);
                }
            } else {
                PlayState.armed = true;
            }
            if (packet.getInput().readShort() != MessageSender.counter7) {
                MessageSender.getInstance().sendByte((byte)2);
            } else {
                Item.loadDefinitions(Logger.open("dataAttri"), false);
            }
            // This version is read only to advance the stream. It is not compared with anything.
            packet.getInput().readShort();
            if (packet.getInput().readShort() != MessageSender.counter8) {
                MessageSender.getInstance().sendByte((byte)6);
            } else {
                MapRegion.loadNames(Logger.open("dataNameMap"), false);
            }
            if (packet.getInput().readShort() != MessageSender.counter10) {
                MessageSender.getInstance().sendByte((byte)7);
            } else {
                MapLocation.readStrings(Logger.open("dataNamePotionquest"), false);
            }
            // This value is also skipped, so the image version that follows is read from the right
            // position.
            packet.getInput().readShort();
            short imageVer;
            // A changed image version clears the browser cache only if a version was cached before
            // (counter not -1), then stores the new version. From -1 the cache is not cleared, and
            // the value is simply saved.
            if ((imageVer = packet.getInput().readShort()) != MessageSender.counter12) {
                if (MessageSender.counter12 != -1) {
                    Browser.clear();
                }
                MessageSender.counter12 = imageVer;
                Logger.save(imageVer, "VerdataImageSave");
            }
            if (packet.getInput().readShort() != MessageSender.counter13) {
                MessageSender.getInstance().sendByte((byte)12);
            } else {
                SaveSlot.load(Logger.open("dataUpgradeSave"), false);
            }
            if (packet.getInput().readShort() != MessageSender.counter14) {
                MessageSender.getInstance().sendByte((byte)29);
            } else {
                Item2.loadList(Logger.open("dataPotionClan"), false, (byte)8);
            }
            // After all versions are handled, loaded is set and dialogs are closed. Then the world
            // screen gets its view reset with its list sizes, the hud screen reloads the last
            // user, and any other screen gets nothing further.
            SoundSpawner.loaded = true;
            MainCanvas.closeAllDialogs();
            if (MainCanvas.baseScreen == MainCanvas.worldScreen) {
                SoundSpawner spawner = MainCanvas.worldScreen;
                SoundSpawner.setView(false, (byte)0, MainCanvas.worldScreen.leftList.getSize(), MainCanvas.worldScreen.rightList.getSize());
                return;
            } else if (MainCanvas.baseScreen != MainCanvas.hud) {
                return;
            } else {
                LoginScreen.loadLastUser(true);
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }

    /**
     * Reads a kind byte, an id short only for kind 21, a title, a body and a count. Each option
     * then reads a type byte, text, icon short, level int and kind byte, and its index becomes the
     * projectile id.
     */
    public static void handleDialogOptions2(PacketBuffer packet) {
        try {
            byte kind = packet.getInput().readByte();
            short id = -1;
            if (kind == 21) {
                id = packet.getInput().readShort();
            }
            boolean enabled = BattleScreen.enabled;
            String title = packet.getInput().readUTF();
            String body = packet.getInput().readUTF();
            byte count;
            Projectile[] options = new Projectile[count = packet.getInput().readByte()];
            for (int i = 0; i < count; i++) {
                byte optionType = packet.getInput().readByte();
                String optionText = packet.getInput().readUTF();
                short optionIcon = packet.getInput().readShort();
                int optionLevel = packet.getInput().readInt();
                byte optionKind = packet.getInput().readByte();
                options[i] = new Projectile((short)i, optionType, optionText, 0, 0, optionIcon, optionKind);
                options[i].level = optionLevel;
            }
            ChoiceDialog dialog = new ChoiceDialog();
            // Kinds 23 and 24 drop a gift-chest projectile at the local player's position, with
            // the options as its subItems. The two kinds differ only in the short value passed.
            if (kind == 23) {
                Projectile projectile;
                (projectile = new Projectile((short)(-1), (byte)4, TextResources.GiftChestLabel, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, (short)325, (byte)4)).subItems = options;
                BattleScreen.addProjectile(projectile);
                return;
            }
            if (kind == 24) {
                Projectile projectile;
                (projectile = new Projectile((short)(-1), (byte)4, TextResources.GiftChestLabel, BattleScreen.localPlayer.posX, BattleScreen.localPlayer.posY, (short)326, (byte)4)).subItems = options;
                BattleScreen.addProjectile(projectile);
                return;
            } else if (kind == 22) {
                dialog.initWithAnchor(kind, title, body, options, id, BattleScreen.localPlayer);
                MainCanvas.topDialog = dialog;
                return;
            } else {
                // Every other kind decrements the use count first. The dialog is shown only when
                // automatic chest opening is off.
                AutoMenu.decrementUseCount();
                if (!AutoMenu.autoOpenChest) {
                    dialog.init(kind, title, body, options, id);
                    MainCanvas.setDialog(dialog);
                }
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
    }
}
