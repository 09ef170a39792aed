/*
 * Decodes server packets for several features and writes the results into static state held by
 * other screens: a team member list, PvP match timers, hero status values, the local player's Unit
 * with its TabbedWindow, a slot-transfer prompt, and floating Fighter labels. Each public handler
 * reads a leading action byte from the packet's data input, then reads the remaining fields in a
 * fixed order, so the read order must match what the server writes. The private helpers
 * handlePlayerInfo and readChatEntry each decode one repeated record and are called inside
 * handlePlayerUpdate loops, advancing the same stream. Every handler catches its own exceptions,
 * so a short or malformed packet stops decoding partway and keeps whatever was assigned before the
 * failure.
 */
package game18;

/**
 * handlePlayerUpdate and handleDialogPrompt are instance methods because they use this as a Button
 * listener and call updateShop; the other handlers are static.
 */
public final class PacketHandlers extends PanelRenderer {
   /**
    * Assigned from every team packet before the state branch, whatever the state value is.
    */
   public static short activeTab;
   /**
    * Holds the item code placed into craft slot 0 by handleDialogPrompt action 1; lastSlotY does
    * the same for slot 1.
    */
   private static short fromId;
   private static short lastSlotY;
   /**
    * Set by dialog action 3, read from the packet right after the title.
    */
   public static byte mapLayer;

   /**
    * State 0 rebuilds the whole member list and opens a new MenuScreen, states 1 and 3 mark one
    * member by id, and state 2 clears the list and shows a message; exceptions are dropped without
    * a trace.
    */
   public static void handleTeamUpdate(Packet p) {
      try {
         byte state = p.getDataInput().readByte();
         activeTab = p.getDataInput().readShort();
         if (state == 0) {
            // Reset first so that only a leader match in the loop re-enables it; if the local
            // player is listed second, the menu stays disabled.
            MenuScreen.enabled = false;
            MenuScreen.buttons.clear();
            String myMember = p.getDataInput().readUTF();
            // A signed byte, so a count above 127 arrives negative and the loop runs zero times.
            byte memberCount = p.getDataInput().readByte();

            for (int count = 0; count < memberCount; count++) {
               short id = p.getDataInput().readShort();
               // Each member record is a short id, a UTF name and a short; the last two setValues
               // arguments are always zero.
               MessageEntry me;
               (me = new MessageEntry(id))
                  .setValues(
                     p.getDataInput().readUTF(), p.getDataInput().readShort(), (byte)0, (byte)0
                  );
               // the first member listed is the leader
               if (count == 0) {
                  me.previousKind = 1;
                  // Enabled only when the local player's id equals the id of the leader, the
                  // member at index 0.
                  if (me.id == GameScene.localPlayer.id) {
                     MenuScreen.enabled = true;
                  }
               }

               // Added in packet order, so index 0 of the shared list stays the leader.
               MenuScreen.buttons.add(me);
            }

            (MenuScreen.instance = new MenuScreen(MenuScreen.buttons, myMember)).open(MainCanvas.gameState);
         } else if (state == 1) {
            // The loop stops at the first match, so with duplicate ids only the earliest entry is
            // marked.
            short memberId = p.getDataInput().readShort();
            // When the list is null the id is still consumed and nothing else changes.
            if (MenuScreen.buttons != null) {
               for (int i = 0; i < MenuScreen.buttons.size(); i++) {
                  MessageEntry entry = (MessageEntry)MenuScreen.buttons.get(i);
                  if (entry.id == memberId) {
                     entry.previousKind = 1;
                     break;
                  }
               }
            }
         } else if (state == 2) {
            String message = p.getDataInput().readUTF();
            MenuScreen.buttons.clear();
            // The game state is activated only when another screen is current, then the message is
            // shown over it.
            if (MainCanvas.currentScreen != MainCanvas.gameState) {
               MainCanvas.gameState.activate();
            }

            MainCanvas.showMessage(message);
         } else if (state == 3) {
            // Mirrors state 1, but marks the member with previousKind 2 instead of 1.
            short memberId = p.getDataInput().readShort();
            if (MenuScreen.buttons != null) {
               for (int i = 0; i < MenuScreen.buttons.size(); i++) {
                  MessageEntry entry = (MessageEntry)MenuScreen.buttons.get(i);
                  if (entry.id == memberId) {
                     entry.previousKind = 2;
                     break;
                  }
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Updates MapScreen PvP data: actions 0 and 2 set the local timer, 3 sets the remote timer, 1
    * sets the countdown, and 4 and 5 set the local timer's values.
    */
   public static void handleInventoryUpdate(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action == 0 || action == 2) {
            short matchId = p.getDataInput().readShort();
            String message = p.getDataInput().readUTF();
            MapScreen.localPvpTimer.setTimerId(matchId);
            MapScreen.localPvpTimer.message = message;
            // The action byte itself becomes the state, so the local timer ends in state 0, 2, 4
            // or 5 and the remote timer in state 3.
            MapScreen.localPvpTimer.state = action;
         } else if (action == 1) {
            MapScreen.countdownValue = p.getDataInput().readInt();
            MapScreen.countdownItem = p.getDataInput().readInt();
         } else if (action == 3) {
            short matchId = p.getDataInput().readShort();
            String message = p.getDataInput().readUTF();
            MapScreen.remotePvpTimer.setTimerId(matchId);
            MapScreen.remotePvpTimer.message = message;
            MapScreen.remotePvpTimer.state = action;
         } else if (action == 4) {
            // State is set before the reads, so if a read fails the timer is in state 4 but keeps
            // its old id and values.
            MapScreen.localPvpTimer.state = action;
            short matchId = p.getDataInput().readShort();
            byte value = p.getDataInput().readByte();
            byte extra = p.getDataInput().readByte();
            MapScreen.localPvpTimer.setTimerId(matchId);
            MapScreen.localPvpTimer.lastValue = value;
            MapScreen.localPvpTimer.extra = extra;
         } else if (action == 5) {
            // narrow screens fall back to the plain timer state
            if (DisplayInfo.screenWidth >= 300) {
               GameScene.followingTarget = true;
               MapScreen.localPvpTimer.state = action;
            } else {
               MapScreen.localPvpTimer.state = 4;
            }

            short matchId = p.getDataInput().readShort();
            byte value = p.getDataInput().readByte();
            byte extra = p.getDataInput().readByte();
            MapScreen.localPvpTimer.setTimerId(matchId);
            MapScreen.localPvpTimer.lastValue = value;
            MapScreen.localPvpTimer.extra = extra;
            // Only action 5 carries this trailing byte, so its packet is one byte longer than an
            // action 4 packet.
            MapScreen.maxStars = p.getDataInput().readByte();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleStatusUpdate(Packet p) {
      try {
         HeroUnit.lastTarget = p.getDataInput().readShort();
         HeroUnit.goldRate = p.getDataInput().readShort();
         // Called between the reads, so it sees the new lastTarget and goldRate but the previous
         // costPercent.
         HeroUnit.updateComboDamage();
         HeroUnit.costPercent = p.getDataInput().readShort();
      } catch (Exception e) {
      }
   }

   /**
    * Dispatches on the action byte; many branches need the local player's Unit, and actions 1 to 4
    * send typed payload 9 instead of reading when it is missing, leaving the rest of the packet
    * unread.
    */
   public final void handlePlayerUpdate(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action == 0) {
            // Action 0 creates the Unit on first use and afterwards only overwrites its code and
            // name.
            if (GameScene.localPlayer.unit == null) {
               GameScene.localPlayer.unit = new Unit(p.getDataInput().readShort(), p.getDataInput().readUTF());
            } else {
               GameScene.localPlayer.unit.code = p.getDataInput().readShort();
               GameScene.localPlayer.unit.name = p.getDataInput().readUTF();
            }
         } else if (action == 1) {
            if (GameScene.localPlayer.unit == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               String name = p.getDataInput().readUTF();
               byte state = p.getDataInput().readByte();
               MessageEntry entry;
               // The state is applied only when a member with that name exists; compareTo
               // returning 0 means exact string equality with the local name.
               if (null != (entry = TabbedWindow.findByName(name))) {
                  entry.state = state;
                  if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
                     HeroUnit.gridY = state;
                  }
               }
            }
         } else if (action == 2) {
            if (GameScene.localPlayer.unit == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // All fields are read into locals before any assignment, so a failed read leaves
               // the Unit unchanged up to this point.
               Unit unit = GameScene.localPlayer.unit;
               short parentCode = p.getDataInput().readShort();
               String description = p.getDataInput().readUTF();
               short level = p.getDataInput().readShort();
               int defense = p.getDataInput().readInt();
               int speed = p.getDataInput().readInt();
               byte hp = p.getDataInput().readByte();
               byte attack = p.getDataInput().readByte();
               int cost = p.getDataInput().readInt();
               String notice = p.getDataInput().readUTF();
               unit.parentCode = parentCode;
               unit.description = description;
               unit.level = level;
               unit.defense = defense;
               unit.speed = speed;
               unit.hp = hp;
               unit.attack = attack;
               unit.cost = cost;
               // The notice is stored through Screens.formatIcon here, whereas action 14 stores
               // the raw string.
               unit.notice = Screens.formatIcon(notice);
               // A lastAction of 0 means the window was never opened; the first detail packet
               // opens it and sets 1. Action 10 resets this to -1, not 0, so this branch does not
               // reopen the window afterwards.
               if (HeroUnit.lastAction == 0) {
                  if (MainCanvas.tabWindow == null) {
                     MainCanvas.tabWindow = new TabbedWindow(GameScene.localPlayer.unit);
                  }

                  MainCanvas.tabWindow.open(MainCanvas.gameState);
                  HeroUnit.lastAction = 1;
               }

               // These two fields follow the notice on the wire and are read after the window may
               // have opened.
               GameScene.localPlayer.unit.flagsByte = p.getDataInput().readByte();
               GameScene.localPlayer.unit.range = p.getDataInput().readInt();
            }
         } else if (action == 3) {
            if (GameScene.localPlayer.unit == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // Each iteration consumes one full member record through handlePlayerInfo.
               byte memberCount = p.getDataInput().readByte();

               for (int i = 0; i < memberCount; i++) {
                  handlePlayerInfo(p);
               }

               ItemListBox.flashFrames = 10;
            }
         } else if (action == 4) {
            if (GameScene.localPlayer.unit == null) {
               OutgoingPackets.getInstance().sendTypedPayload((byte)9, "", 0, (byte)0);
            } else {
               // Capacity precedes count on the wire, although they are assigned in the reverse
               // order.
               short capacity = p.getDataInput().readShort();
               short count = p.getDataInput().readShort();
               // Always exactly five shorts; a fresh array replaces the Unit's stats array each
               // time.
               short[] stats = new short[5];

               for (int i = 0; i < 5; i++) {
                  stats[i] = p.getDataInput().readShort();
               }

               GameScene.localPlayer.unit.count = count;
               GameScene.localPlayer.unit.capacity = capacity;
               GameScene.localPlayer.unit.stats = stats;
            }
         } else if (action == 5) {
            Actor actor;
            // The actor is looked up by a short id with layer 0; if none is found, the code,
            // parent code, type and stance are left unread.
            if (null != (actor = Actor.findActorAt(p.getDataInput().readShort(), (byte)0))) {
               short code = p.getDataInput().readShort();
               short parentCode = p.getDataInput().readShort();
               byte type = p.getDataInput().readByte();
               if (actor.unit == null) {
                  actor.unit = new Unit(code, parentCode, type);
               } else {
                  actor.unit.code = code;
                  actor.unit.parentCode = parentCode;
                  actor.unit.type = type;
               }

               // For the local player, gridY mirrors the new unit type, as action 1 does with the
               // member state.
               if (actor == GameScene.localPlayer) {
                  HeroUnit.gridY = type;
               }

               byte stance = p.getDataInput().readByte();
               actor.unit.stance = stance;
            }

            if (actor.mount != null) {
               actor.mount.refresh();
            }
         } else if (action == 8) {
            // Actions 8, 9, 11, 12, 14 and 20 need both the Unit and the window, and return
            // without reading otherwise.
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            readChatEntry(p, 0);
            MainCanvas.tabWindow.markDirty(MainCanvas.tabWindow.tabFirst);
         } else if (action == 7) {
            // Action 7 needs neither the Unit nor the window; it queues a notification of kind 6
            // carrying the invite id and name.
            int inviteId = p.getDataInput().readInt();
            String name = p.getDataInput().readUTF();
            MessageEntry.addNotification(inviteId, (byte)6, name, UiText.crewInviteLabel, 0, 0);
         } else if (action == 9) {
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            // The list is emptied before a short count of entries is read, each through
            // readChatEntry into the first tab.
            GameScene.localPlayer.unit.primaryList.clear();
            short count = p.getDataInput().readShort();

            for (int i = 0; i < count; i++) {
               readChatEntry(p, 0);
            }
         } else if (action == 11) {
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            short value = p.getDataInput().readShort();
            MainCanvas.tabWindow.tabFirst.setText(value);
         } else if (action == 10) {
            Actor actor;
            // Action 10 drops the actor's Unit; when the actor is the local player and the tab
            // window is showing, the game state is restored, the window discarded and lastAction
            // set to -1.
            if (null != (actor = Actor.findActorAt(p.getDataInput().readShort(), (byte)0)) && actor.unit != null) {
               actor.unit = null;
            }

            if (actor == GameScene.localPlayer && MainCanvas.currentScreen == MainCanvas.tabWindow) {
               MainCanvas.gameState.activate();
               MainCanvas.tabWindow = null;
               HeroUnit.lastAction = -1;
            }
         } else if (action == 12) {
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            byte subAction;
            // Sub-action 0 inserts or updates one member record, 1 removes a member by name, and
            // any other value only marks the tab dirty.
            if ((subAction = p.getDataInput().readByte()) == 0) {
               handlePlayerInfo(p);
            } else if (subAction == 1) {
               String name = p.getDataInput().readUTF();
               TabbedWindow.removeByName(name);
            }

            MainCanvas.tabWindow.markDirty(MainCanvas.tabWindow.tabSecond);
         } else if (action == 13) {
            int points = p.getDataInput().readInt();
            // The counter is set first; flags are stored only if the local player's id is found in
            // the member list.
            PlayerData.counter.setValue(points);
            int flags = p.getDataInput().readInt();
            MessageEntry entry;
            if (null != (entry = TabbedWindow.findById(GameScene.localPlayer.id))) {
               entry.flags = flags;
            }
         } else if (action == 14) {
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            String notice = p.getDataInput().readUTF();
            GameScene.localPlayer.unit.notice = notice;
            // The text is inserted at the third tab's slot minus 6, and the tab is then marked
            // dirty.
            MainCanvas.tabWindow.tabThird.addText(notice, MainCanvas.tabWindow.tabThird.slot - 6);
            MainCanvas.tabWindow.markDirty(MainCanvas.tabWindow.tabThird);
         } else if (action == 15) {
            // Always reads five shorts; if there are fewer than five buildings the extra values
            // are dropped, and any beyond index 4 keep their value.
            short[] values = new short[5];

            for (int i = 0; i < 5; i++) {
               values[i] = p.getDataInput().readShort();
            }

            for (int i = 0; i < HeroUnit.buildings.length; i++) {
               ImageLoader building = HeroUnit.buildings[i];
               if (i < 5) {
                  building.value = values[i];
               }
            }
         } else if (action == 16) {
            if (GameScene.localPlayer.unit == null) {
               return;
            }

            // Action 16 sets tier and defense, and action 17 sets posX and posY; both return early
            // without reading when there is no Unit.
            GameScene.localPlayer.unit.tier = p.getDataInput().readByte();
            GameScene.localPlayer.unit.defense = p.getDataInput().readInt();
         } else if (action == 17) {
            if (GameScene.localPlayer.unit == null) {
               return;
            }

            GameScene.localPlayer.unit.posX = p.getDataInput().readInt();
            GameScene.localPlayer.unit.posY = p.getDataInput().readInt();
         } else if (action == 19) {
            // The rest of the packet is left to updateShop.
            updateShop(p);
            return;
         } else if (action == 20) {
            if (GameScene.localPlayer.unit == null || MainCanvas.tabWindow == null) {
               return;
            }

            // There is no count field, so the fourth tab is cleared and records are read until the
            // stream has no bytes left.
            MainCanvas.tabWindow.tabFourth.entries.clear();

            // entries fill the rest of the packet
            while (p.getDataInput().available() > 0) {
               readChatEntry(p, 1);
            }

            MainCanvas.tabWindow.markDirty(MainCanvas.tabWindow.tabFourth);
         } else if (action == 21) {
            String message = p.getDataInput().readUTF();
            // The game state replaces the loading screen only when that screen is current;
            // otherwise the message is shown over whatever is open.
            if (MainCanvas.currentScreen == MainCanvas.loadingScreen) {
               MainCanvas.gameState.activate();
            }

            MainCanvas.showMessage(message);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Members are matched by name, not id, so the id is used only when a new entry is created; an
    * existing entry keeps its id.
    */
   private static void handlePlayerInfo(Packet p) {
      try {
         short id = p.getDataInput().readShort();
         String str = p.getDataInput().readUTF();
         MessageEntry be = TabbedWindow.findByName(str);
         byte isNew = 0;
         if (be == null) {
            be = new MessageEntry(id);
            isNew = 1;
         }

         short level = p.getDataInput().readShort();
         byte role = p.getDataInput().readByte();
         // The wire order is level, role, pro, score, time and fn; they are stored as level,
         // state, flags, score, timeout and elapsed.
         short pro = p.getDataInput().readShort();
         short score = p.getDataInput().readShort();
         short time = p.getDataInput().readShort();
         int fn = p.getDataInput().readInt();
         be.name = str;
         be.level = level;
         be.state = role;
         be.flags = pro;
         be.score = score;
         be.timeout = time;
         be.elapsed = fn;
         new StringBuffer("name=")
            .append(str)
            .append(" lv=")
            .append(level)
            .append("chucvu=")
            .append(role)
            .append("numdo=")
            .append(pro)
            .append("numq=")
            .append(time)
            .append("numruby=")
            .append(score)
            .append("congHien=")
            .append(fn);
         // Three shorts for setDimensions follow, then previousKind as a byte.
         be.setDimensions(p.getDataInput().readShort(), p.getDataInput().readShort(), p.getDataInput().readShort());
         be.previousKind = p.getDataInput().readByte();
         // Only a newly created entry is appended, so updating a known member never adds it twice.
         if (isNew != 0) {
            GameScene.localPlayer.unit.memberList.add(be);
         }

         // The local player's gridY follows its own role value, as in action 1.
         if (str.compareTo(GameScene.localPlayer.name) == 0) {
            HeroUnit.gridY = be.state;
         }

         // The list is updated even without a window; only the scroll refresh needs one.
         if (MainCanvas.tabWindow == null) {
            return;
         }

         MainCanvas.tabWindow.tabSecond.updateScroll();
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   // type 0 adds the entry to the first tab, type 1 to the fourth
   private static void readChatEntry(Packet p, int type) {
      try {
         // Record layout: chatType byte, playerId short, extra short, name and msg as UTF, then a
         // long server time.
         byte chatType = p.getDataInput().readByte();
         short playerId = p.getDataInput().readShort();
         short extra = p.getDataInput().readShort();
         String name = p.getDataInput().readUTF();
         String msg = p.getDataInput().readUTF();
         // The server time is shifted by serverTimeOffset; for example, 10000 with an offset of
         // 500 gives 9500.
         long deliverAt = p.getDataInput().readLong() - MainCanvas.serverTimeOffset;
         if (type == 0) {
            ChatBox box = MainCanvas.tabWindow.tabFirst;
            MessageEntry me = TabbedWindow.findByName(name);
            String instanceText = "";
            if (me != null) {
               // The label comes from the sender's member state and is empty when the sender is
               // not a listed member.
               instanceText = MessageEntry.getTypeLabel(me.state);
            }

            // For chatType -1 the kind is 1 when extra equals the local player's id and 0
            // otherwise. Types 1, -2, -3 and -4 map to kinds 3, 2, 3 and 5. Other types are
            // consumed without effect.
            if (chatType == -1) {
               if (extra == GameScene.localPlayer.id) {
                  box.onEvent(playerId, msg, name, instanceText, (byte)1, (byte)-1, extra, deliverAt);
               } else {
                  box.onEvent(playerId, msg, name, instanceText, (byte)0, (byte)-1, extra, deliverAt);
               }
            } else if (chatType == 1) {
               box.onEvent(playerId, msg, name, "", (byte)3, (byte)1, extra, deliverAt);
            } else if (chatType == -2) {
               box.onEvent(playerId, msg, name, "", (byte)2, (byte)-1, extra, deliverAt);
            } else if (chatType == -3) {
               // Here the announcement label takes the name position and the sender's name goes in
               // the label position.
               box.onEvent(playerId, msg, UiText.crewAnnouncementLabel, name, (byte)3, (byte)-1, extra, deliverAt);
            } else if (chatType == -4) {
               box.onEvent(playerId, msg, name, instanceText, (byte)5, (byte)-1, extra, deliverAt);
            }
         } else if (type == 1) {
            String instanceText = "";
            MessageEntry me = TabbedWindow.findByName(name);
            if (me != null) {
               instanceText = MessageEntry.getTypeLabel(me.state);
            }

            // Fourth-tab entries always use kind 9, whatever chatType was read.
            MainCanvas.tabWindow.tabFourth.onEvent(playerId, msg, name, instanceText, (byte)9, (byte)-1, extra, deliverAt);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Action 0 always creates and opens a new SlotScreen; any other action creates one lazily
    * without opening it, so its fields can be set before display.
    */
   public final void handleDialogPrompt(Packet p) {
      try {
         byte action = p.getDataInput().readByte();
         if (action != 0 && SlotScreen.instance == null) {
            SlotScreen.instance = new SlotScreen((byte)7);
         }

         if (action == 0) {
            SlotScreen.instance = new SlotScreen((byte)7);
            SlotScreen.instance.open(MainCanvas.gameState);
         } else if (action == 1) {
            byte slotIndex = p.getDataInput().readByte();
            short itemCode = p.getDataInput().readShort();
            Item item;
            // The item is looked up among the player units by category 3 and the code; if it is
            // not found, neither the slot nor the remembered codes change.
            if (null != (item = Item.findByCategoryAndCode((byte)3, itemCode, HeroUnit.playerUnits))) {
               if (slotIndex == 0) {
                  fromId = itemCode;
               } else if (slotIndex == 1) {
                  lastSlotY = itemCode;
               }

               // The slot receives a copy with quantity 1. Only slot indexes 0 and 1 are also
               // remembered in fromId and lastSlotY.
               Item cbi = new Item((byte)3, item.code, item.id, (short)1, item.variant, item.enchant);
               CraftPanel.slots[slotIndex] = cbi;
            }
         } else if (action == 3) {
            String content = p.getDataInput().readUTF();
            SlotScreen.instance.title = content;
            mapLayer = p.getDataInput().readByte();
            SlotScreen.instance.state = 1;
         } else if (action == 2) {
            // The count feeds both the button label and the message; a count of 50 gives a button
            // "50" and a message of the transfer text, then "50 ", the ruby currency and "?".
            SlotScreen.instance.count = p.getDataInput().readShort();
            ObjectList buttons = new ObjectList();
            Button bt = new Button(new StringBuffer(String.valueOf(SlotScreen.instance.count)).toString(), 4, this);
            bt.setSpriteWithFrames(PanelRenderer.slotTexture, 1, 1, 0);
            buttons.add(bt);
            buttons.add(new Button(UiText.closeLabel, 1, 0, this));
            MainCanvas.showPopup(
               new StringBuffer(String.valueOf(UiText.transferEnhanceMessage))
                  .append(SlotScreen.instance.count)
                  .append(" ")
                  .append(UiText.rubyCurrency)
                  .append("?")
                  .toString(),
               buttons,
               false
            );
         }
      } catch (Exception e) {
      }
   }

   /**
    * Keeps GameScene.floatingLabels: entry 0 adds a new Fighter, while 1, 2 and 3 update the first
    * Fighter whose id equals the type byte.
    */
   public static void handleEntryList(Packet p) {
      try {
         byte entryId = p.getDataInput().readByte();
         if (entryId == 0) {
            byte type = p.getDataInput().readByte();
            int valueA = p.getDataInput().readInt();
            int valueB = p.getDataInput().readInt();
            Fighter bs = new Fighter(type);
            bs.valueA = valueA;
            bs.valueB = valueB;
            // Adding does not check for duplicates; since the lookups stop at the first match,
            // later Fighters with the same id are never updated.
            GameScene.floatingLabels.add(bs);
         } else if (entryId == 1) {
            byte type = p.getDataInput().readByte();
            int valueA = p.getDataInput().readInt();
            int valueB = p.getDataInput().readInt();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  bs.counterA = valueA;
                  bs.counterB = valueB;
                  break;
               }
            }
         } else if (entryId == 2) {
            byte type = p.getDataInput().readByte();
            // The delay is read before the search, so it is consumed even when no Fighter matches.
            int delay = p.getDataInput().readInt();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  bs.setState((byte)1);
                  bs.delay = delay;
                  break;
               }
            }
         } else if (entryId == 3) {
            byte type = p.getDataInput().readByte();

            for (int i = 0; i < GameScene.floatingLabels.size(); i++) {
               Fighter bs = (Fighter)GameScene.floatingLabels.get(i);
               if (bs.id == type) {
                  // Unlike entry 2, this only changes the state and reads nothing beyond the type.
                  bs.setState((byte)3);
                  break;
               }
            }
         }
      } catch (Exception e) {
      }
   }
}
