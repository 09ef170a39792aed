/*
 * Decodes server packets from a PacketStream and applies them to client state: the party and
 * friend lists held on Hero, chat log lines, character looks and equipment, skill bar entries and
 * slots, list windows, text popups, data-table version checks and dialog options. Each public
 * handler reads its fields in a fixed wire order from packet.getInputStream() and then changes
 * static state on Hero, GameView, GameMain and window singletons. Most handlers end by refreshing
 * the screen they affect. Every handler catches all exceptions, so a short or malformed packet
 * stops processing partway and leaves the changes already made in place. The private readers build
 * one Contact per list entry for the list packets.
 */
package game19;

// Server packet handlers. Helpers used here that are declared in other sections of this class:
//   readCharEntry(PacketStream)
//   readItemDefinition(PacketStream)
public final class PacketHandlers extends UiRenderer {
    // Next slot number given to a newly added skill bar entry
    private static short cachedX;

    /**
     * Applies one party-list action to Hero.queuedItems. Actions 0 and 7 do not change the list;
     * they only post an invitation or message entry through Contact.updateEntry.
     */
    public static void updatePartyMembers(PacketStream packet) {
        try {
            // The size before the change is compared at the end, so an action 1 that updates an
            // existing contact (for example 3 entries before, 3 after) causes no refresh, while
            // one that adds a contact (3 to 4) does.
            int i = Hero.queuedItems.size();
            byte action;
            // Action 5 replaces the whole list; 1 adds or updates one entry, 2 removes one, 3 clears it
            if ((action = packet.getInputStream().readByte()) == 5) {
                Hero.queuedItems.clear();
                // The count is a signed byte, so a value above 127 arrives negative; the loop then
                // runs zero times and the list stays empty after the clear.
                byte count = packet.getInputStream().readByte();

                for (int index = 0; index < count; ++index) {
                    short key = packet.getInputStream().readShort();
                    Contact contact;
                    (contact = new Contact(key)).setDetails(packet.getInputStream().readUTF(),
                            packet.getInputStream().readShort(), packet.getInputStream().readByte(),
                            packet.getInputStream().readByte());
                    Hero.queuedItems.add(contact);
                }

                // Copies max HP, HP bar frame and level from each visible type 0 character to the
                // contact whose key equals its id; contacts with no visible character keep
                // whatever colour they had.
                for (int index = 0; index < GameView.entities.size(); ++index) {
                    Character character = (Character) GameView.entities.get(index);
                    for (int j = 0; j < Hero.queuedItems.size(); ++j) {
                        Contact contact;
                        if ((contact = (Contact) Hero.queuedItems.get(j)).key == character.id
                                && character.type == 0) {
                            contact.setColor(character.maxHp, character.hpBarFrame, character.levelNumber);
                        }
                    }
                }
            } else if (action == 1) {
                short key;
                Contact contact;
                // Looking the key up first means a repeated key updates the existing contact
                // instead of appending a second one.
                if ((contact = Contact.findByKey(key = packet.getInputStream().readShort(),
                        Hero.queuedItems)) == null) {
                    contact = new Contact(key);
                    Hero.queuedItems.add(contact);
                }

                contact.setDetails(packet.getInputStream().readUTF(), packet.getInputStream().readShort(),
                        packet.getInputStream().readByte(), packet.getInputStream().readByte());

                // Only the contact just added or updated is synced with visible characters here.
                for (int index = 0; index < GameView.entities.size(); ++index) {
                    Character character;
                    if (key == (character = (Character) GameView.entities.get(index)).id
                            && character.type == 0) {
                        contact.setColor(character.maxHp, character.hpBarFrame, character.levelNumber);
                    }
                }
            } else if (action == 2) {
                Contact contact;
                if ((contact = Contact.findByKey(packet.getInputStream().readShort(),
                        Hero.queuedItems)) != null) {
                    Hero.queuedItems.remove(contact);
                }
            } else if (action == 3) {
                Hero.queuedItems.clear();
            } else if (action == 0) {
                // Action 0 posts an entry of type 1 labelled with inviteGroupLabel; action 7 below
                // uses type 5 and partyMessage instead.
                Contact.updateEntry(packet.getInputStream().readShort(), (byte) 1,
                        packet.getInputStream().readUTF(), GameStrings.inviteGroupLabel, 0, 0);
            } else if (action == 7) {
                Contact.updateEntry(packet.getInputStream().readShort(), (byte) 5,
                        packet.getInputStream().readUTF(), GameStrings.partyMessage, 0, 0);
            }

            // The party screen is refreshed only when it is the current main screen and the list
            // size changed.
            if (Hero.queuedItems.size() != i && GameMain.mainScreen == ItemPager2Holder.instance()) {
                ItemPager2Holder.instance().refreshSelection();
            }

        } catch (Exception e) {
            // An exception after the list was cleared or edited leaves it in that partial state.
            e.printStackTrace();
        }
    }

    // Stores a character's chat line; lines of type 0 characters also go to the chat log
    public static void receiveChatMessage(PacketStream packet) {
        try {
            // The id is read as a short and the type byte follows; both must match for a character
            // to be found.
            int id = packet.getInputStream().readShort();
            Character character;
            if ((character = Character.findByIdAndType(id, packet.getInputStream().readByte())) == null) {
                // For an unknown character the handler returns with the message string still
                // unread.
                return;
            }

            String message = TextUtil.sanitize(packet.getInputStream().readUTF());
            // Every found character gets the text as its pendingMessage; only type 0 characters
            // also reach the chat log.
            character.pendingMessage = message;
            if (character.type != 0) {
                return;
            }

            // The line is formed as name, colon and text, so a character named "Ann" saying "hi"
            // adds "Ann: hi" under incomingMessagesLabel.
            GameMain.loginScreen.addMessage(GameStrings.incomingMessagesLabel, "", character.name + ": " + message,
                    (byte) 1, false);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Adds a line to the chat log; the channel name decides the prefix and the message style
    public static void receiveChannelMessage(PacketStream packet) {
        try {
            String channel = packet.getInputStream().readUTF();
            String text = TextUtil.sanitize(packet.getInputStream().readUTF());
            // Empty or whitespace-only text is dropped before any channel matching.
            if (text == null || text.trim().length() == 0) {
                return;
            }

            // compareTo returning 0 means the channel equals the label exactly, so each branch is
            // an exact string match.
            if (channel.compareTo(GameStrings.incomingMessagesLabel) == 0) {
                // Only the incoming-messages channel gets the notification label as a prefix; the
                // other known channels use no prefix.
                GameMain.loginScreen.addMessage(channel, GameStrings.notificationLabel + ": ", text, (byte) 1, false);
            } else if (channel.compareTo(GameStrings.eventsLabel) == 0) {
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 1, false);
            } else if (channel.compareTo(GameStrings.deputyBoardLabel) == 0) {
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 1, false);
            } else if (channel.compareTo(GameStrings.announcementLabel) == 0) {
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 1, false);
            } else if (channel.compareTo(GameStrings.guildMasterLabel) == 0) {
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 1, false);
            } else if (channel.compareTo(GameStrings.guildLabel) == 0) {
                // The guild and group channels pass style 0, while the other named channels pass
                // 1.
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 0, false);
            } else if (channel.compareTo(GameStrings.groupLabel) == 0) {
                GameMain.loginScreen.addMessage(channel, "", text, (byte) 0, false);
            } else {
                // An unknown channel name becomes its own prefix, so channel "Trade" with text
                // "hello" is logged as "Trade: hello" through the three-argument overload.
                GameMain.loginScreen.addMessage(channel, channel + ": ", text);
            }

        } catch (Exception e) {
        }
    }

    // Character appearance update; the trailing four ids are optional
    public static void updateCharacterLook(PacketStream packet) {
        try {
            short id = packet.getInputStream().readShort();
            byte type = packet.getInputStream().readByte();

            Character character;
            // When no character matches the id and type, nothing further is read from the packet.
            if ((character = Character.findByIdAndType(id, type)) != null) {
                String name = character.name;
                // The weapon and head ids come first, before the slot count.
                character.setWeapon(packet.getInputStream().readShort());
                character.setHead(packet.getInputStream().readShort());

                // Read item slot set
                byte slotCount;
                // The slot count is a signed byte; a negative count makes the array allocation
                // throw, which the outer catch swallows, ending the handler.
                short[] slots = new short[slotCount = packet.getInputStream().readByte()];

                for (int i = 0; i < slotCount; ++i) {
                    slots[i] = -1;
                }

                for (int i = 0; i < slotCount; ++i) {
                    // Each slot starts with a flag byte. An item definition is read only when the
                    // flag is 1 and the character is the local player; because && short-circuits,
                    // no definition bytes are consumed for other characters.
                    if (packet.getInputStream().readByte() == 1 && character == GameView.localPlayer) {
                        Item item = readItemDefinition(packet);
                        // Equipment is keyed by the slot index as a string, so slot 3 is stored
                        // under "3".
                        GameView.localPlayer.equipment.put(String.valueOf(i), item);
                        // A definition with levelMod 1 sets the player's enhanceLevel; if several
                        // slots carry one, the last such slot wins.
                        if (item.levelMod == 1) {
                            GameView.localPlayer.enhanceLevel = item.enhanceLevel;
                        }
                    }

                    // The slot's display id is read after the optional definition.
                    slots[i] = packet.getInputStream().readShort();
                }

                // Type 1 characters take the ids as their appearance; all other types take them as
                // worn items.
                if (type == 1) {
                    character.setAppearance(slots);
                } else {
                    character.setWearing(slots);
                }

                if (character == GameView.localPlayer) {
                    // For the local player, every widget on the side panel is closed when that
                    // panel is the current main screen, and the item menu and action bars are
                    // flagged for refresh so they reflect the new equipment.
                    if (GameMain.mainScreen == GameMain.sidePanel) {
                        for (int i = 0; i < GameMain.sidePanel.widgets.size(); ++i) {
                            ((HudScreen) GameMain.sidePanel.widgets.get(i)).onClose();
                        }
                    }

                    ItemMenu.actionPending = true;
                    ActionBarGroup.refreshAll(false);
                }

                short weaponId;
                try {
                    // The four trailing ids are each read in their own try, so a packet that ends
                    // early sets each id it lacks to -1; for example, a packet carrying only the
                    // weapon and shield ids leaves the emblem and staff at -1.
                    weaponId = packet.getInputStream().readShort();
                } catch (Exception e) {
                    weaponId = -1;
                }
                character.setWeaponId(weaponId);
                short shieldId;
                try {
                    shieldId = packet.getInputStream().readShort();
                } catch (Exception e) {
                    shieldId = -1;
                }
                character.setShieldId(shieldId);
                short emblemId;
                try {
                    emblemId = packet.getInputStream().readShort();
                } catch (Exception e) {
                    emblemId = -1;
                }
                character.setEmblemId(emblemId);
                short staffId;
                try {
                    staffId = packet.getInputStream().readShort();
                } catch (Exception e) {
                    staffId = -1;
                }
                character.setStaffId(staffId);
                new StringBuffer("charWearing name = ").append(character.name).append(" bay : ")
                        .append(weaponId).append(" ").append(shieldId).append(" ").append(emblemId).append(" ")
                        .append(staffId);

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Reads an optional byte block and hands it to the config loader
    public static void receiveDataBlock(PacketStream packet) {
        try {
            byte dataType = packet.getInputStream().readByte();
            // A length of zero or less leaves data null, so applyData receives null rather than an
            // empty array; a length of 3 reads three bytes one at a time.
            short length = packet.getInputStream().readShort();
            byte[] data = null;
            if (length > 0) {
                data = new byte[length];

                for (int i = 0; i < data.length; ++i) {
                    data[i] = packet.getInputStream().readByte();
                }
            }

            ConfigLoader.applyData(dataType, data);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Types 0 and 1 carry a new entry, 2 updates an entry's speed, 3 removes an entry
    public static void updateInventoryItems(PacketStream packet) {
        try {
            byte invType;
            // Types 0 and 1 start with an entry read by readCharEntry; a null entry ends the
            // handler without touching the skill bar or busy flag.
            if ((invType = packet.getInputStream().readByte()) == 0 || invType == 1) {
                Structure entry;
                if ((entry = readCharEntry(packet)) == null) {
                    return;
                }

                DialogWidget dialog;
                if (invType == 0) {
                    (dialog = new DialogWidget()).showTrade(entry);
                    GameMain.setMenu(dialog);
                } else if (invType == 1) {
                    Item existing;
                    // An entry whose id already exists takes over the old slot number and the old
                    // list position; a new entry gets cachedX and bumps it, so with cachedX at 4
                    // the entry gets slot 4 and the next new one gets 5.
                    if ((existing = Structure.findById(entry.id)) != null) {
                        entry.slot = existing.slot;
                        Hero.skillBar.set(entry, Hero.skillBar.indexOf(existing));
                    } else {
                        entry.slot = PacketHandlers.cachedX;
                        ++PacketHandlers.cachedX;
                        Hero.skillBar.add(entry);
                    }

                    // The sorted result replaces Hero.skillBar, so list indexes used above no
                    // longer apply after this line.
                    Hero.skillBar = Item.sortItems(Hero.skillBar);
                }

                if (invType == 1) {
                    if (entry.type == 1) {
                        if (entry.amount == 1) {
                            // placed stops the loop at the first empty slot in the current row; if
                            // the row has no empty slot, the entry is not placed anywhere.
                            int placed = 0;

                            // Put the entry into the first free slot of the current slot row
                            for (int i = 0; i < Hero.skillSlots[0].length && placed == 0; ++i) {
                                if (Hero.skillSlots[Hero.slotIndex][i].widget == null) {
                                    AttackAction action;
                                    (action = new AttackAction(entry.id, (short) -1)).slot = entry.slot;
                                    action.spriteId = entry.spriteId;
                                    action.isEquipped = entry.type == 2;
                                    Hero.setSkillSlot(i, action, null);
                                    placed = 1;
                                }
                            }
                        } else if (entry.amount > 1) {
                            // Amounts above 1 show floating text over the local player, with the
                            // entry's sprite as an icon; the icon stays null when the sprite or
                            // its image is not loaded.
                            SpriteSlot spriteSlot = Structure.loadSprite(entry.spriteId);
                            Sprite icon = null;
                            if (spriteSlot != null && spriteSlot.sprite != null) {
                                icon = new Sprite(
                                        spriteSlot.sprite, GameImage.scaledWidth(spriteSlot.sprite.image),
                                        GameImage.scaledHeight(spriteSlot.sprite.image));
                            }

                            // The text is placed at the player's x and at y minus hitHeight, that
                            // is, above the character's hit box.
                            GameView.addFloatingTextWithIcon(GameStrings.levelUpSuffix, GameView.localPlayer.x,
                                    GameView.localPlayer.y - GameView.localPlayer.hitHeight, (byte) 2, icon, 0);
                        }
                    }

                    // Quick slots are rebuilt after every type 1 entry, whether it was placed,
                    // announced or neither.
                    Hero.rebuildQuickSlots();
                }

                // This also runs for type 0. A set busy flag is cleared and then set again only if
                // some skill bar entry still has amount -1 and is either not type 3 or
                // UnitMenuPanel.readyCount is below Hero.hudMode.
                if (Hero.busy) {
                    Hero.busy = false;

                    for (int i = 0; i < Hero.skillBar.size(); ++i) {
                        Structure structure;
                        if ((structure = (Structure) Hero.skillBar.get(i)).amount == -1
                                && (structure.type != 3 || UnitMenuPanel.readyCount < Hero.hudMode)) {
                            Hero.busy = true;
                            break;
                        }
                    }
                } else if (entry.amount == -1) {
                    // When busy was not set, an incoming entry with amount -1 sets it.
                    Hero.busy = true;
                }
            }

            Structure updated;
            // For type 2 the speed short is read only when the id matches an entry, so an unknown
            // id leaves that short unread.
            if (invType == 2 && (updated = Structure.findById(packet.getInputStream().readShort())) != null) {
                updated.speed = packet.getInputStream().readShort();
            }

            if (invType == 3) {
                short id;
                Structure removed = Structure.findById(id = packet.getInputStream().readShort());

                // Every row and column is scanned, so the removed id is cleared from all slot
                // rows, not just the current one.
                for (int row = 0; row < Hero.skillSlots.length; ++row) {
                    for (int column = 0; column < Hero.skillSlots[row].length; ++column) {
                        Slot slot;
                        if ((slot = Hero.skillSlots[row][column]).widget != null && slot.widget.id == id) {
                            slot.widget = null;
                        }
                    }
                }

                Hero.skillBar.remove(removed);
                // Quick slots are rebuilt after the slot widgets are cleared and the entry is
                // removed.
                Hero.rebuildQuickSlots();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Action 0 shows a request, 1 removes an entry by key, 2 replaces the list and opens it, 3 adds an entry
    public static void updateEntityList(PacketStream packet) {
        try {
            byte action;
            if ((action = packet.getInputStream().readByte()) == 0) {
                // Action 0 posts a friend request entry of type 0 using friendRequestLabel; the
                // friend list itself is unchanged.
                Contact.updateEntry(packet.getInputStream().readShort(), (byte) 0,
                        packet.getInputStream().readUTF(), GameStrings.friendRequestLabel, 0, 0);
            } else if (action == 1) {
                // The key here is an int, unlike the short keys used by the party list; only the
                // first contact with that key is removed.
                int key = packet.getInputStream().readInt();

                for (int i = 0; i < Hero.hiddenItems.size(); ++i) {
                    Contact contact;
                    if ((contact = (Contact) Hero.hiddenItems.get(i)).key == key) {
                        Hero.hiddenItems.remove(contact);
                        break;
                    }
                }
            } else if (action == 2) {
                // Action 2 builds a new list, skips entries whose reader returned null, and then
                // makes it both Hero.hiddenItems and the dialog's entries, so later adds and
                // removes show up in the dialog.
                ObjectList entries = new ObjectList();

                byte count = packet.getInputStream().readByte();
                for (int i = 0; i < count; ++i) {
                    Contact contact;
                    if ((contact = readPlayerEntry(packet)) != null) {
                        entries.add(contact);
                    }
                }

                Hero.hiddenItems = entries;
                ItemDialog2.needsRefresh = true;
                ItemDialog2.instance().entries = Hero.hiddenItems;
                ItemDialog2.instance().refreshSelection();
                // warnedSpam suppresses opening the dialog once; it is cleared right after, so the
                // next list refresh opens it again.
                if (!SpamMenu.warnedSpam) {
                    ItemDialog2.instance().enterFrom(GameMain.hud);
                }

                SpamMenu.warnedSpam = false;
            } else if (action == 3) {
                Contact contact;
                if ((contact = readPlayerEntry(packet)) == null) {
                    return;
                }

                // Action 3 appends without checking for an existing contact with the same key.
                Hero.hiddenItems.add(contact);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Opens a list window; the list type picks the entry format and the window
    public static void openEntityList(PacketStream packet) {
        try {
            // The wire order is list type, title, mode, entry count, then the entries.
            byte listType = packet.getInputStream().readByte();
            String title = packet.getInputStream().readUTF();
            byte mode = packet.getInputStream().readByte();
            ObjectList entries = new ObjectList();

            byte count = packet.getInputStream().readByte();
            for (int i = 0; i < count; ++i) {
                Contact entry;
                // The reader is chosen per entry: slot-type lists use the short-key format, type 9
                // uses the format with look and stats, and everything else uses the player format.
                // Entries that come back null are skipped.
                if (IndexedEntryWindow.isSlotType(listType)) {
                    entry = readSimpleEntry(packet);
                } else if (listType == 9) {
                    entry = readPlayerEntryWithStats(packet);
                } else {
                    entry = readPlayerEntry(packet);
                }

                if (entry != null) {
                    entries.add(entry);
                }
            }

            // The window follows from the list type: 2 opens a ListDialog, 9 an ItemPager, and any
            // other type an IndexedEntryWindow, which also receives the mode. Both singleton
            // windows have animating set to false right after they enter.
            if (listType == 2) {
                (ListDialog.instance = new ListDialog(listType, entries, title)).enterFrom(GameMain.hud);
                ListDialog.instance.animating = false;
            } else if (listType == 9) {
                (new ItemPager(entries)).enterFrom(GameMain.hud);
            } else {
                (IndexedEntryWindow.instance = new IndexedEntryWindow(listType, entries, title, mode))
                        .enterFrom(GameMain.hud);
                IndexedEntryWindow.instance.animating = false;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Helper: read player entry (item list format)
    private static Contact readPlayerEntry(PacketStream packet) {
        // If the key read fails, null is returned; a failure on a later field returns a Contact
        // with only the fields read so far.
        Contact entry = null;

        try {
            int key = packet.getInputStream().readInt();
            (entry = new Contact(key)).name = packet.getInputStream().readUTF();
            // The entry that carries the local player's name is marked pinned.
            if (entry.name.compareTo(GameView.localPlayer.name) == 0) {
                entry.pinned = true;
            }

            // The order is slot, three colour shorts, priority byte, note string, then posZ.
            entry.slot = packet.getInputStream().readShort();
            entry.colorR = packet.getInputStream().readShort();
            entry.colorG = packet.getInputStream().readShort();
            entry.colorB = packet.getInputStream().readShort();
            entry.priority = packet.getInputStream().readByte();
            entry.note = packet.getInputStream().readUTF();
            entry.posZ = packet.getInputStream().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    // Helper: read player entry with its character look and stats (list type 9)
    private static Contact readPlayerEntryWithStats(PacketStream packet) {
        Contact entry = null;

        try {
            int key = packet.getInputStream().readInt();
            (entry = new Contact(key)).name = packet.getInputStream().readUTF();
            if (entry.name.compareTo(GameView.localPlayer.name) == 0) {
                entry.pinned = true;
            }

            // The six look ids are read before the owner Character exists; the owner is a new
            // Character that only this entry refers to.
            short weaponId = packet.getInputStream().readShort();
            short headId = packet.getInputStream().readShort();
            short bodyId = packet.getInputStream().readShort();
            short hairId = packet.getInputStream().readShort();
            short legsId = packet.getInputStream().readShort();
            short faceId = packet.getInputStream().readShort();
            entry.owner = new Character();
            entry.owner.setWeapon(weaponId);
            entry.owner.setHead(headId);
            entry.owner.shirtId = bodyId;
            entry.owner.hairId = hairId;
            entry.owner.legsId = legsId;
            entry.owner.faceId = faceId;
            // Experience and gold are read as ints after the look ids.
            entry.owner.experience = packet.getInputStream().readInt();
            entry.owner.gold = packet.getInputStream().readInt();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    // Helper: read simple entry (slot list format)
    private static Contact readSimpleEntry(PacketStream packet) {
        Contact entry = null;

        try {
            // This format uses a short key, where the player formats use an int.
            short key = packet.getInputStream().readShort();
            entry = new Contact(key);
            // Only the name is sanitized; the note is stored as received.
            entry.name = TextUtil.sanitize(packet.getInputStream().readUTF());
            entry.note = packet.getInputStream().readUTF();
            entry.groupId = packet.getInputStream().readShort();
            entry.posZ = packet.getInputStream().readShort();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return entry;
    }

    // Builds a text popup whose font depends on its kind and hands it to the popup manager
    public static void receiveQuestState(PacketStream packet) {
        try {
            byte kind = packet.getInputStream().readByte();
            String str = TextUtil.sanitize(packet.getInputStream().readUTF());
            byte fontId = packet.getInputStream().readByte();
            TextPopup popup = new TextPopup(str, kind);
            Fonts font = null;

            // Kind 0 takes its font from selectFont and kind 1 from selectTextFont; any other kind
            // passes a null font to setFont.
            if (kind == 0) {
                font = UiRenderer.selectFont(fontId);
            }
            if (kind == 1) {
                font = UiRenderer.selectTextFont(fontId);
            }
            popup.setFont(font);

            // The trailing value is optional
            try {
                // When the trailing short is absent, the failed read is ignored and param keeps
                // its default.
                popup.param = packet.getInputStream().readShort();
            } catch (Exception e) {
            }

            // An exception earlier in this handler is swallowed silently, so no popup is shown.
            PopupManager.show(popup);

        } catch (Exception e) {
        }
    }

    // A version that differs from the cached one requests fresh data; otherwise the saved copy is loaded
    public static void checkDataVersions(PacketStream packet) {
        try {
            // For each data table, the server's version is compared with the cached version in
            // PacketSender2; a mismatch sends a tagged request byte, and a match loads the saved
            // copy from ConfigLoader. For example, a monVersion of 12 against a cached 11 sends
            // request 15, while equal values load "dataMon".
            short monVersion = packet.getInputStream().readShort();
            short version = packet.getInputStream().readShort();
            // In server mode the first two versions are read but not compared, and
            // PlayState.active is set instead.
            if (!GameMain.serverMode) {
                if (monVersion != PacketSender2.dataMonVersion) {
                    PacketSender2.getInstance().sendByteTagged((byte) 15);
                } else {
                    ItemDef.loadDefinitions(ConfigLoader.getData("dataMon"), false);
                }

                if (version != PacketSender2.cachedShortB) {
                    PacketSender2.getInstance().sendByteTagged((byte) 28);
                } else {
                    Item2.loadList(ConfigLoader.getData("dataPotion"), false, (byte) 4);
                }
            } else {
                PlayState.active = true;
            }

            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortC) {
                PacketSender2.getInstance().sendByteTagged((byte) 2);
            } else {
                Item.loadTable(ConfigLoader.getData("dataAttri"), false);
            }

            // One short is read and skipped before the version that is compared with cachedShortD;
            // the same happens before the image version below.
            version = packet.getInputStream().readShort();
            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortD) {
                PacketSender2.getInstance().sendByteTagged((byte) 6);
            } else {
                MapRegion.loadNames(ConfigLoader.getData("dataNameMap"), false);
            }

            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortF) {
                PacketSender2.getInstance().sendByteTagged((byte) 7);
            } else {
                Quest.loadFromStream(ConfigLoader.getData("dataNamePotionquest"), false);
            }

            version = packet.getInputStream().readShort();
            // The image version never sends a request. On a change, the text cache is cleared
            // unless the cached value was -1, and the new version is stored and saved under
            // "VerdataImageSave".
            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortH) {
                if (PacketSender2.cachedShortH != -1) {
                    TextUtil.clearCache();
                }

                PacketSender2.cachedShortH = version;
                ConfigLoader.saveVersion(version, "VerdataImageSave");
            }

            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortI) {
                PacketSender2.getInstance().sendByteTagged((byte) 12);
            } else {
                SaveRecord.load(ConfigLoader.getData("dataUpgradeSave"), false);
            }

            if ((version = packet.getInputStream().readShort()) != PacketSender2.cachedShortJ) {
                PacketSender2.getInstance().sendByteTagged((byte) 29);
            } else {
                Item2.loadList(ConfigLoader.getData("dataPotionClan"), false, (byte) 8);
            }

            // The screen refresh runs only if every version read above succeeded. After the
            // tables, the world screen is repositioned at its current offsets, or the first-login
            // view is loaded when the main menu is showing.
            Background.dirty = true;
            GameMain.clearScreens();
            if (GameMain.mainScreen == GameMain.worldScreen) {
                Background worldScreen = GameMain.worldScreen;
                Background.reposition(false, (byte) 0, GameMain.worldScreen.xOffset.getValue(),
                        GameMain.worldScreen.yOffset.getValue());
            } else if (GameMain.mainScreen == GameMain.mainMenu) {
                LoginScreen.loadFirstLogin(true);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Types 23 and 24 add a menu item holding the options, 22 opens a dialog anchored to the
    // local player, any other type opens a regular dialog unless auto-open is set
    public static void receiveDialogOptions(PacketStream packet) {
        try {
            byte dataType = packet.getInputStream().readByte();

            // The npc id is present on the wire only for type 21; every other type uses -1.
            short npcId = -1;
            if (dataType == 21) {
                npcId = packet.getInputStream().readShort();
            }

            boolean dialogFlag = GameView.dialogFlag;
            String header = packet.getInputStream().readUTF();
            String body_text = packet.getInputStream().readUTF();
            // The option count is a signed byte, so a negative value makes the array allocation
            // throw and the whole packet is skipped by the catch.
            short option_count = (short) packet.getInputStream().readByte();
            Projectile[] node = new Projectile[option_count];

            for (int i = 0; i < node.length; ++i) {
                // Each option is read as a kind byte, label, icon short, bonus int and colour
                // byte, and its position i becomes the option's id.
                int kind = packet.getInputStream().readByte();
                String label = packet.getInputStream().readUTF();
                short iconId = packet.getInputStream().readShort();
                int bonus = packet.getInputStream().readInt();
                byte colorByte = packet.getInputStream().readByte();
                node[i] = new Projectile((short) i, (byte) kind, label, 0, 0, iconId, colorByte);
                node[i].bonus = bonus;
            }

            // The dialog is created for every type, but types 23 and 24 never use it.
            ItemDialog dialog = new ItemDialog();
            // Types 23 and 24 differ only in the icon id passed. Both place a menu item at the
            // local player's position holding all options.
            if (dataType == 23) {
                Projectile gift_a = new Projectile((short) -1, (byte) 4, GameStrings.giftChestLabel, GameView.localPlayer.x,
                        GameView.localPlayer.y, (short) 325, (byte) 4);
                gift_a.options = node;
                GameView.addMenuItem(gift_a);
            } else if (dataType == 24) {
                Projectile gift_b = new Projectile((short) -1, (byte) 4, GameStrings.giftChestLabel, GameView.localPlayer.x,
                        GameView.localPlayer.y, (short) 326, (byte) 4);
                gift_b.options = node;
                GameView.addMenuItem(gift_b);
            } else if (dataType == 22) {
                // Type 22 becomes the secondary overlay instead of the current menu.
                dialog.openAnchored(dataType, header, body_text, node, npcId, GameView.localPlayer);
                GameMain.secondaryOverlay = dialog;
            } else {
                // The chest count is decremented for every other type, even when autoOpenChest
                // keeps the dialog from opening.
                AutoChestMenu.decrementChestCount();
                if(!AutoChestMenu.autoOpenChest) {
                    dialog.open(dataType, header, body_text, node, npcId);
                    GameMain.setMenu(dialog);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
