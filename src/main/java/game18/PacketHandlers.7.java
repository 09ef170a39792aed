/*
 * Decodes incoming server packets and applies them to the client's shared static state. Each
 * handler reads fields from the packet's data input in a fixed order, then updates lists held on
 * HeroUnit, actors in GameScene, the chat window or the screen that is open. Most handlers start
 * with a sub-type byte that picks the branch, and so decides which fields follow, so every read
 * order must match the server's layout exactly. The private readers build MessageEntry objects for
 * the list and dialog handlers, and nextIndex hands out slot numbers to newly added traps. Each
 * handler catches its own exceptions, so a malformed packet keeps whatever changes were made
 * before the failing read.
 */
package game18;

public final class PacketHandlers extends PanelRenderer {
    /**
     * Slot number for the next trap whose id is not already in HeroUnit.traps. It starts at 0,
     * only ever grows, and is never reset in this class, so every new trap gets a slot number that
     * is distinct from earlier ones.
     */
    private static short nextIndex;

    /**
     * Applies a sub-command to HeroUnit.upgrades. 5 replaces the whole list, 1 adds or updates one
     * entry, 2 removes one and 3 clears it. 0 and 7 queue a notification with kind 1 or 5 and
     * leave the list alone. Entries are keyed by a short actor id. After 5 and 1, entries whose
     * actor is in GameScene.entities with kind 0 take that actor's hp, max hp and level.
     */
    public static void handleCharacterList(Packet c) {
        byte b;
        try {
            // The size is captured before any change, so the refresh at the end fires only when
            // entries were added or removed. Updating an existing entry in place keeps the size
            // the same and skips the refresh.
            int oldSize = HeroUnit.upgrades.size();
            b = c.getDataInput().readByte();
            if (b == 5) {
                // Full list replacement
                HeroUnit.upgrades.clear();
                // The count is a signed byte, so the loop runs 0 to 127 times. A negative count
                // reads no entries and leaves the list empty after the clear.
                byte bf = c.getDataInput().readByte();
                for (int i = 0; i < bf; i++) {
                    short actorId = c.getDataInput().readShort();
                    MessageEntry entry = new MessageEntry(actorId);
                    // Java evaluates arguments left to right, so the string, the short and the two
                    // bytes are read in wire order. That is why the reads can sit inline in the
                    // call.
                    entry.setValues(c.getDataInput().readUTF(),
                            c.getDataInput().readShort(),
                            c.getDataInput().readByte(),
                            c.getDataInput().readByte());
                    HeroUnit.upgrades.add(entry);
                }
                // Scans every entity against every entry, matching on id and requiring kind 0, and
                // copies live stats into each match. Entries with no such entity on the scene keep
                // only the values sent in the packet.
                for (int i = 0; i < GameScene.entities.size(); ++i) {
                    Actor actor = (Actor) GameScene.entities.get(i);
                    for (int j = 0; j < HeroUnit.upgrades.size(); ++j) {
                        MessageEntry entry = (MessageEntry) HeroUnit.upgrades.get(j);
                        if (entry.id != actor.id) continue;
                        if (actor.kind != 0) continue;
                        entry.setRange(actor.hp, actor.maxHp, actor.level);
                    }
                }
            } else if (b == 1) {
                // Add or update single entry
                short actorId = c.getDataInput().readShort();
                // Looking the id up first means a repeated id updates the existing entry instead
                // of adding a duplicate.
                MessageEntry entry = MessageEntry.findById(actorId, HeroUnit.upgrades);
                if (entry == null) {
                    entry = new MessageEntry(actorId);
                    HeroUnit.upgrades.add(entry);
                }
                entry.setValues(c.getDataInput().readUTF(),
                        c.getDataInput().readShort(),
                        c.getDataInput().readByte(),
                        c.getDataInput().readByte());
                // Only the single entry just written is synced, against entities with the same id
                // and kind 0.
                for (int i = 0; i < GameScene.entities.size(); ++i) {
                    Actor actor = (Actor) GameScene.entities.get(i);
                    if (actorId != actor.id) continue;
                    if (actor.kind != 0) continue;
                    entry.setRange(actor.hp, actor.maxHp, actor.level);
                }
            } else if (b == 2) {
                // Remove by actor id
                MessageEntry entry = MessageEntry.findById(c.getDataInput().readShort(), HeroUnit.upgrades);
                if (entry != null) {
                    HeroUnit.upgrades.remove(entry);
                }
            } else if (b == 3) {
                // Clear list
                HeroUnit.upgrades.clear();
            } else if (b == 0) {
                // Notification message
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                // Sub-commands 0 and 7 share the same wire layout, an actor id then text. They
                // differ only in the kind byte and the label passed to addNotification.
                MessageEntry.addNotification(actorId, (byte)1, text, UiText.messageNoticeLabel, 0, 0);
            } else if (b == 7) {
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                MessageEntry.addNotification(actorId, (byte)5, text, UiText.partyInvitePrefix, 0, 0);
            }
            // The check compares the current screen with the market window singleton by identity,
            // so the refresh only happens while that window is showing.
            if (HeroUnit.upgrades.size() != oldSize && MainCanvas.currentScreen == MarketWindow.getInstance()) {
                MarketWindow.getInstance().refresh();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets the chat text of the actor found by id and type byte, after passing it through
     * Screens.cleanText. Only actors of kind 0 also get a line in the chat window, prefixed with
     * the actor's name and ": ". If no actor matches, the handler returns before reading the text.
     */
    public static void handleChatUpdate(Packet c) {
        try {
            Actor actor = Actor.findActorAt((int) c.getDataInput().readShort(), c.getDataInput().readByte());
            if (actor == null) return;
            String text = Screens.cleanText(c.getDataInput().readUTF());
            actor.chatText = text;
            if (actor.kind != 0) return;
            MainCanvas.chatWindow.addMessage(UiText.incomingMessagesLabel, "", actor.name + ": " + text, (byte)1, false);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes a channel and message pair into the chat window. Known channel labels are matched
     * exactly with compareTo. The incoming-messages channel gets the notification label as prefix.
     * Guild and group pass flag byte 0, while the other known channels pass 1. An unknown channel
     * uses the three-argument addMessage with the channel name as prefix, so channel "X" yields
     * prefix "X: ".
     */
    public static void handleChatMessage(Packet c) {
        try {
            String channel = c.getDataInput().readUTF();
            String message = Screens.cleanText(c.getDataInput().readUTF());
            // Messages that come back null from cleanText, or that are only whitespace after
            // cleaning, are dropped before any routing.
            if (message == null || message.trim().length() == 0) return;
            if (channel.compareTo(UiText.incomingMessagesLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, UiText.notificationLabel + ": ", message, (byte)1, false);
            } else if (channel.compareTo(UiText.eventsLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.deputyBoardLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.noticeLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.guildMasterLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)1, false);
            } else if (channel.compareTo(UiText.guildLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)0, false);
            } else if (channel.compareTo(UiText.groupLabel) == 0) {
                MainCanvas.chatWindow.addMessage(channel, "", message, (byte)0, false);
            } else {
                // Unknown channels fall through to here, so a new server channel still shows up in
                // the chat window, just without the special prefix or flag handling above.
                MainCanvas.chatWindow.addMessage(channel, channel + ": ", message);
            }
        }
        catch (Exception exception) {
            // ignored
        }
    }

    /**
     * Reads an actor's body, weapon and a counted list of item ids, then four trailing slots. For
     * the local player, an entry may carry a full item template, which is stored in chatBubble
     * under the entry's index as a string: index 2 goes under "2". An enchant mode of 1 also
     * copies the item's enchant value into effectCount. Actor type 1 takes the ids as equipment,
     * other types as wearing.
     */
    public static void handleCharacterEquip(Packet c) {
        try {
            short actorId = c.getDataInput().readShort();
            byte actorType = c.getDataInput().readByte();
            Actor actor = Actor.findActorAt((int)actorId, actorType);
            if (actor == null) return;
            String name = actor.name;
            actor.setBody(c.getDataInput().readShort());
            actor.setWeapon(c.getDataInput().readShort());
            byte bf = c.getDataInput().readByte();
            short[] items = new short[(int)bf];
            for (int i = 0; i < bf; ++i) {
                items[i] = -1;
            }
            for (int i = 0; i < bf; ++i) {
                // Per-entry flag byte. The template is parsed only when the flag is 1 and the
                // actor is the local player. In every other case the next field read is the
                // entry's item id.
                int effectCount = c.getDataInput().readByte();
                if (effectCount == 1 && actor == GameScene.localPlayer) {
                    Item item = PacketHandlers.readItemTemplate(c);
                    GameScene.localPlayer.chatBubble.put(String.valueOf(i), item);
                    if (item.enchantMode == 1) {
                        GameScene.localPlayer.effectCount = item.enchant;
                    }
                }
                items[i] = c.getDataInput().readShort();
            }
            // The ids are applied only after the whole list has been read. A read failure inside
            // the loop therefore leaves the actor's previous equipment untouched.
            if (actorType == 1) {
                actor.setEquipment(items);
            } else {
                actor.setWearing(items);
            }
            // When the local player's gear changes, every info panel is refreshed if the panel
            // screen is current. List menus are flagged for refresh and all toolbar slots are
            // reset.
            if (actor == GameScene.localPlayer) {
                if (MainCanvas.currentScreen == MainCanvas.panelScreen) {
                    for (int i = 0; i < MainCanvas.panelScreen.panels.size(); ++i) {
                        ((InfoPanel)MainCanvas.panelScreen.panels.get(i)).onRefresh();
                    }
                }
                ListMenu.pendingRefresh = true;
                ToolbarSlots.resetAll(false);
            }
            // Each of the four trailing slots is read in its own try block. If the packet ends
            // before a field, that read throws and the slot falls back to -1. A shorter packet
            // without these fields still applies everything before them and sets the missing slots
            // to -1.
            short shield;
            try {
                shield = c.getDataInput().readShort();
            } catch (Exception e) {
                shield = (short)-1;
            }
            actor.setShield(shield);
            short boots;
            try {
                boots = c.getDataInput().readShort();
            } catch (Exception e) {
                boots = (short)-1;
            }
            actor.setBoots(boots);
            short cape;
            try {
                cape = c.getDataInput().readShort();
            } catch (Exception e) {
                cape = (short)-1;
            }
            actor.setCape(cape);
            short hat;
            try {
                hat = c.getDataInput().readShort();
            } catch (Exception e) {
                hat = (short)-1;
            }
            actor.setHat(hat);
            new StringBuffer("charWearing name = ").append(actor.name).append(" bay : ").append(shield).append(" ").append(boots).append(" ").append(cape).append(" ").append(hat);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads an id byte and a length-prefixed byte block and hands both to credentials.storeData.
     */
    public static void handleRawBytes(Packet c) {
        try {
            byte id = c.getDataInput().readByte();
            short len = c.getDataInput().readShort();
            byte[] data = null;
            // A length of zero or less leaves data null, so storeData gets null rather than an
            // empty array. The length is a signed short, so at most 32767 bytes are read.
            if (len > 0) {
                data = new byte[len];
                // Bytes are read one at a time. If the packet is shorter than the stated length,
                // the read throws before storeData is called, so nothing is stored.
                for (int i = 0; i < data.length; ++i) {
                    data[i] = c.getDataInput().readByte();
                }
            }
            MainCanvas.credentials.storeData(id, data);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sub-command 0 opens a trade dialog for a decoded item. 1 inserts or replaces the item in
     * HeroUnit.traps and re-sorts the list, and may place it in a free skill slot or show a
     * level-up text. 2 updates one trap's speed. 3 removes a trap and clears every skill slot that
     * points at it. 0 and 1 also recompute HeroUnit.isLoaded.
     */
    public static void handleItemList3(Packet c) {
        byte b;
        try {
            b = c.getDataInput().readByte();
            if (b == 0 || b == 1) {
                Building template = PacketHandlers.readItem(c);
                // A null decode ends the handler before any list, dialog or flag is changed.
                if (template == null) return;
                if (b == 0) {
                    DialogPanel panel = new DialogPanel();
                    panel.showTrade(template);
                    MainCanvas.setPanel(panel);
                } else if (b == 1) {
                    // A trap with the same id keeps its slot and is replaced at its current index,
                    // so only unseen ids use nextIndex. With nextIndex at 4, a new id gets slot 4
                    // and nextIndex becomes 5.
                    Item existing = Building.findById(template.id);
                    if (existing != null) {
                        template.slot = existing.slot;
                        HeroUnit.traps.set(template, HeroUnit.traps.indexOf(existing));
                    } else {
                        template.slot = nextIndex;
                        ++nextIndex;
                        HeroUnit.traps.add(template);
                    }
                    HeroUnit.traps = Item.sortItems(HeroUnit.traps);
                }
                if (b == 1) {
                    // A type 1 item with count 1 goes into the first free skill slot of the
                    // current skill set. A count above 1 instead shows the level-up text above the
                    // local player, offset upward by the player's height.
                    if (template.type == 1) {
                        if (template.count == 1) {
                            boolean slotted = false;
                            // A slot whose npc is non-null is occupied and skipped. The slotted
                            // flag ends the loop after one placement, so at most one slot is
                            // filled.
                            for (int i = 0; i < HeroUnit.skillSlots[0].length && !slotted; ++i) {
                                if (HeroUnit.skillSlots[HeroUnit.skillSet][i].npc != null) continue;
                                Action action = new Action(template.id, (short)-1);
                                action.slot = template.slot;
                                action.spriteId = template.spriteId;
                                action.highlighted = template.type == 2;
                                HeroUnit.applyOrderSlot(i, action, null);
                                slotted = true;
                            }
                        } else if (template.count > 1) {
                            SpriteFrame sprite = Building.loadSprite(template.spriteId);
                            FrameSequence seq = null;
                            // The icon sequence is built only when both the sprite and its image
                            // exist. Otherwise the text is queued with a null icon.
                            if (sprite != null && sprite.image != null) {
                                seq = new FrameSequence(sprite.image, ScalableImage.getScaledWidth(sprite.image.image), ScalableImage.getScaledHeight(sprite.image.image));
                            }
                            GameScene.queueTextWithIcon(UiText.levelUpSuffix, GameScene.localPlayer.x, GameScene.localPlayer.y - GameScene.localPlayer.height, (byte)2, seq, 0);
                        }
                    }
                    HeroUnit.refreshItemSlots();
                }
                // When isLoaded is already true it is recomputed from the whole list. It stays
                // true only if some trap has count -1 and is not a type 3 trap once readyCount has
                // reached gridX. When it is false, it turns true only if the item just decoded has
                // count -1.
                if (HeroUnit.isLoaded) {
                    HeroUnit.isLoaded = false;
                    for (int i = 0; i < HeroUnit.traps.size(); ++i) {
                        Building trap = (Building)HeroUnit.traps.get(i);
                        if (trap.count != -1) continue;
                        if (trap.type == 3 && StackMenuPanel.readyCount >= HeroUnit.gridX) continue;
                        HeroUnit.isLoaded = true;
                        break;
                    }
                } else if (template.count == -1) {
                    HeroUnit.isLoaded = true;
                }
            }
            if (b == 2) {
                // The speed short is read only when the trap exists. Nothing else is read after
                // it, so skipping it ends the handler.
                Building trap = Building.findById(c.getDataInput().readShort());
                if (trap != null) {
                    trap.speed = c.getDataInput().readShort();
                }
            }
            if (b == 3) {
                // Slots in every skill set are cleared where the slot's npc durability equals the
                // removed id. The trap is then dropped from the list and the item slots are
                // rebuilt.
                short removeId = c.getDataInput().readShort();
                Building trap = Building.findById(removeId);
                for (int i = 0; i < HeroUnit.skillSlots.length; ++i) {
                    for (int j = 0; j < HeroUnit.skillSlots[i].length; ++j) {
                        TargetSlot slot = HeroUnit.skillSlots[i][j];
                        if (slot.npc == null || slot.npc.durability != removeId) continue;
                        slot.npc = null;
                    }
                }
                HeroUnit.traps.remove(trap);
                HeroUnit.refreshItemSlots();
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maintains HeroUnit.sellList. 0 posts a notification with kind 0. 1 removes the first entry
     * whose int id matches. 2 replaces the whole list and pushes it to the shop screen. 3 appends
     * one entry decoded by readPlayer.
     */
    public static void handleActorList(Packet c) {
        byte b;
        try {
            b = c.getDataInput().readByte();
            if (b == 0) {
                short actorId = c.getDataInput().readShort();
                String text = c.getDataInput().readUTF();
                MessageEntry.addNotification(actorId, (byte)0, text, UiText.addFriendLabel, 0, 0);
            } else if (b == 1) {
                int id = c.getDataInput().readInt();
                for (int i = 0; i < HeroUnit.sellList.size(); ++i) {
                    MessageEntry entry = (MessageEntry) HeroUnit.sellList.get(i);
                    if (entry.id != id) continue;
                    HeroUnit.sellList.remove(entry);
                    break;
                }
            } else if (b == 2) {
                // Entries for which readPlayer returns null are skipped, so the new list can hold
                // fewer than count entries. It replaces sellList only after the loop ends.
                ObjectList list = new ObjectList();
                byte count = c.getDataInput().readByte();
                for (int i = 0; i < count; ++i) {
                    MessageEntry entry = PacketHandlers.readPlayer(c);
                    if (entry == null) continue;
                    list.add(entry);
                }
                HeroUnit.sellList = list;
                ShopScreen.instance = true;
                ShopScreen.getInstance().items = HeroUnit.sellList;
                ShopScreen.getInstance().refresh();
                // spamWarned suppresses opening the shop screen for one list update and is then
                // reset, so the next update opens it again.
                if (!SpamFilterMenu.spamWarned) {
                    ShopScreen.getInstance().open(MainCanvas.gameState);
                }
                SpamFilterMenu.spamWarned = false;
            } else if (b == 3) {
                MessageEntry entry = PacketHandlers.readPlayer(c);
                if (entry == null) return;
                HeroUnit.sellList.add(entry);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a dialog type, a title, a flags byte and a counted list of entries, then opens a
     * window chosen by type. Type 2 gets a UnitListDialog, 9 an ItemPager, and any other type an
     * ItemSlotsWindow that also receives the flags. The first and last are stored in their static
     * instance field and made non-dismissible.
     */
    public static void handleDialogOpen2(Packet c) {
        try {
            byte dialogType = c.getDataInput().readByte();
            String title = c.getDataInput().readUTF();
            byte flags = c.getDataInput().readByte();
            ObjectList items = new ObjectList();
            byte count = c.getDataInput().readByte();
            for (int i = 0; i < count; ++i) {
                MessageEntry entry;
                // isSpecialType is tested first, so for a type it accepts it chooses
                // readNamedEntry even where the type 9 check below would also match.
                if (ItemSlotsWindow.isSpecialType(dialogType)) {
                    entry = PacketHandlers.readNamedEntry(c);
                } else if (dialogType == 9) {
                    entry = PacketHandlers.readPlayerWithStats(c);
                } else {
                    entry = PacketHandlers.readPlayer(c);
                }
                if (entry == null) continue;
                items.add(entry);
            }
            if (dialogType == 2) {
                UnitListDialog.instance = new UnitListDialog(dialogType, items, title);
                UnitListDialog.instance.open(MainCanvas.gameState);
                UnitListDialog.instance.dismissible = false;
            } else if (dialogType == 9) {
                new ItemPager(items).open(MainCanvas.gameState);
            } else {
                ItemSlotsWindow.instance = new ItemSlotsWindow(dialogType, items, title, flags);
                ItemSlotsWindow.instance.open(MainCanvas.gameState);
                ItemSlotsWindow.instance.dismissible = false;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Decodes one entry keyed by an int id: name, four shorts, a byte, text and priority. The
     * entry is marked visible when its name equals the local player's. A failed read is printed
     * and the partly filled entry is returned, so callers get null only when the id itself could
     * not be read.
     */
    private static MessageEntry readPlayer(Packet c) {
        MessageEntry entry = null;
        try {
            int id = c.getDataInput().readInt();
            entry = new MessageEntry(id);
            entry.name = c.getDataInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.visible = true;
            }
            entry.selectedIndex = c.getDataInput().readShort();
            entry.width = c.getDataInput().readShort();
            entry.height = c.getDataInput().readShort();
            entry.depth = c.getDataInput().readShort();
            entry.previousKind = c.getDataInput().readByte();
            entry.text = c.getDataInput().readUTF();
            entry.priority = c.getDataInput().readShort();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Same id, name and visibility handling as readPlayer. It then reads six shorts into a new
     * owner Actor: body and weapon through setters, then shieldItem, bodyItem, legsItem and
     * hatItem set directly in wire order. Two ints for status start and end time follow.
     */
    private static MessageEntry readPlayerWithStats(Packet c) {
        MessageEntry entry = null;
        try {
            int id = c.getDataInput().readInt();
            entry = new MessageEntry(id);
            entry.name = c.getDataInput().readUTF();
            if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                entry.visible = true;
            }
            short body = c.getDataInput().readShort();
            short weapon = c.getDataInput().readShort();
            short shield = c.getDataInput().readShort();
            short boots = c.getDataInput().readShort();
            short bottom = c.getDataInput().readShort();
            short top = c.getDataInput().readShort();
            entry.owner = new Actor();
            entry.owner.setBody(body);
            entry.owner.setWeapon(weapon);
            entry.owner.shieldItem = shield;
            entry.owner.bodyItem = boots;
            entry.owner.legsItem = bottom;
            entry.owner.hatItem = top;
            entry.owner.statusStartTime = c.getDataInput().readInt();
            entry.owner.statusEndTime = c.getDataInput().readInt();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Reads a short id, a name cleaned by Screens.cleanText, text, level and priority. On a failed
     * read it also returns the partly filled entry, or null if the id was not read.
     */
    private static MessageEntry readNamedEntry(Packet c) {
        MessageEntry entry = null;
        try {
            short id = c.getDataInput().readShort();
            entry = new MessageEntry(id);
            entry.name = Screens.cleanText(c.getDataInput().readUTF());
            entry.text = c.getDataInput().readUTF();
            entry.level = c.getDataInput().readShort();
            entry.priority = c.getDataInput().readShort();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        return entry;
    }

    /**
     * Builds a speech bubble from a channel byte, cleaned text and a colour index, and adds it to
     * the map screen. Channel 0 picks its font by style index and channel 1 by colour index. Any
     * other channel leaves the font null.
     */
    public static void handleCommand(Packet c) {
        try {
            byte channel = c.getDataInput().readByte();
            String text = Screens.cleanText(c.getDataInput().readUTF());
            byte colorIndex = c.getDataInput().readByte();
            SpeechBubble notice = new SpeechBubble(text, channel);
            Fonts font = null;
            if (channel == 0) {
                font = PanelRenderer.fontForStyle(colorIndex);
            }
            if (channel == 1) {
                font = PanelRenderer.fontForColor(colorIndex);
            }
            notice.setFont(font);
            try {
                // The target id is the last field. If the packet ends before it, the read throws,
                // targetId keeps its prior value and the notice is still added.
                notice.targetId = c.getDataInput().readShort();
            } catch (Exception exception) {
                // the target id is optional
            }
            MapScreen.addNotice(notice);
        }
        catch (Exception exception) {
            // ignored
        }
    }

    // Compares the server's data versions with the cached ones: stale data is requested, current data is loaded locally.
    public static void handleDataVersions(Packet c) {
        try {
            short mon = c.getDataInput().readShort();
            short potion = c.getDataInput().readShort();
            // With low graphics the monster and potion checks are skipped and GameScene2.started
            // is set instead. Both versions have already been read, so the later fields stay
            // aligned.
            if (!MainCanvas.lowGraphic) {
                // Each mismatched version sends one request byte to the server. A matching version
                // loads the cached stream of that name with the flag false.
                if (mon != OutgoingPackets.monsterDataVersion) {
                    OutgoingPackets.getInstance().sendByte((byte)15);
                } else {
                    ItemDefinition.readDefinitions(Credentials.openDataStream("dataMon"), false);
                }
                if (potion != OutgoingPackets.potionDataVersion) {
                    OutgoingPackets.getInstance().sendByte((byte)28);
                } else {
                    GameItem.readList(Credentials.openDataStream("dataPotion"), false, (byte)4);
                }
            } else {
                GameScene2.started = true;
            }
            short attri = c.getDataInput().readShort();
            if (attri != OutgoingPackets.attributeDataVersion) {
                OutgoingPackets.getInstance().sendByte((byte)2);
            } else {
                Item.loadTypes(Credentials.openDataStream("dataAttri"), false);
            }
            short unused = c.getDataInput().readShort();
            short nameMap = c.getDataInput().readShort();
            if (nameMap != OutgoingPackets.mapNameDataVersion) {
                OutgoingPackets.getInstance().sendByte((byte)6);
            } else {
                TileMap.loadNames(Credentials.openDataStream("dataNameMap"), false);
            }
            short namePotion = c.getDataInput().readShort();
            if (namePotion != OutgoingPackets.questNameDataVersion) {
                OutgoingPackets.getInstance().sendByte((byte)7);
            } else {
                Location.loadStringTable(Credentials.openDataStream("dataNamePotionquest"), false);
            }
            short unused2 = c.getDataInput().readShort();
            short imageSave = c.getDataInput().readShort();
            // The image-save version is only recorded, never requested. A change clears the screen
            // caches unless no version was stored yet (-1), then saves the new value. Stored 3 and
            // received 4 clears the caches; stored -1 and received 4 only records 4.
            if (imageSave != OutgoingPackets.imageSaveVersion) {
                if (OutgoingPackets.imageSaveVersion != -1) {
                    Screens.clearCaches();
                }
                OutgoingPackets.imageSaveVersion = imageSave;
                Credentials.saveVersion(imageSave, "VerdataImageSave");
            }
            short upgrade = c.getDataInput().readShort();
            if (upgrade != OutgoingPackets.upgradeDataVersion) {
                OutgoingPackets.getInstance().sendByte((byte)12);
            } else {
                AnimationData.load(Credentials.openDataStream("dataUpgradeSave"), false);
            }
            short sandboxPotion = c.getDataInput().readShort();
            if (sandboxPotion != OutgoingPackets.clanPotionDataVersion) {
                OutgoingPackets.getInstance().sendByte((byte)29);
            } else {
                GameItem.readList(Credentials.openDataStream("dataPotionClan"), false, (byte)8);
            }
            // Once all versions are handled, all panels are closed. The chat screen respawns at
            // its spawn coordinates, or the login screen reloads the saved login.
            ActionSpawner.ready = true;
            MainCanvas.closeAll();
            if (MainCanvas.currentScreen == MainCanvas.chatScreen) {
                MainCanvas.chatScreen.spawn(false, (byte)0, MainCanvas.chatScreen.spawnX.getValue(), MainCanvas.chatScreen.spawnY.getValue());
            } else if (MainCanvas.currentScreen == MainCanvas.loginScreen) {
                LoginScreen.loadSavedLogin(true);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a menu type, a target index (only for type 21), a prompt, a title and a counted option
     * list. Types 23 and 24 add an entity at the local player's position carrying the options,
     * differing only in the short 325 or 326 they pass. Type 22 anchors the dialog to the local
     * player and leaves it in pendingDialog. Any other type decrements the AutoMenu open count and
     * shows the dialog unless auto-opening is on.
     */
    public static void handleScriptCall(Packet c) {
        try {
            byte type = c.getDataInput().readByte();
            short targetIndex = -1;
            if (type == 21) {
                targetIndex = c.getDataInput().readShort();
            }
            boolean isLocalPlayer = GameScene.interactionFlag;
            String prompt = c.getDataInput().readUTF();
            String title = c.getDataInput().readUTF();
            byte optionCount = c.getDataInput().readByte();
            Character2[] options = new Character2[optionCount];
            for (int i = 0; i < optionCount; ++i) {
                byte actionKind = c.getDataInput().readByte();
                String option = c.getDataInput().readUTF();
                short spriteId = c.getDataInput().readShort();
                int gold = c.getDataInput().readInt();
                byte descriptionLength = c.getDataInput().readByte();
                // Each option is numbered by its position in the list, and the int read after its
                // short is kept in stat.
                options[i] = new Character2((short)i, actionKind, option, 0, 0, spriteId, descriptionLength);
                options[i].stat = gold;
            }
            DialogBox dialog = new DialogBox();
            if (type == 23) {
                Character2 giftActor = new Character2((short)-1, (byte)4, UiText.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, (short)325, (byte)4);
                giftActor.options = options;
                GameScene.addEntity(giftActor);
            } else if (type == 24) {
                Character2 giftActor = new Character2((short)-1, (byte)4, UiText.giftChestLabel, GameScene.localPlayer.x, GameScene.localPlayer.y, (short)326, (byte)4);
                giftActor.options = options;
                GameScene.addEntity(giftActor);
            } else if (type == 22) {
                dialog.initWithAnchor(type, prompt, title, options, targetIndex, GameScene.localPlayer);
                MainCanvas.pendingDialog = dialog;
            } else {
                AutoMenu.decrementOpenCount();
                if (!AutoMenu.autoOpening) {
                    dialog.init(type, prompt, title, options, targetIndex);
                    MainCanvas.setPanel(dialog);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

}
