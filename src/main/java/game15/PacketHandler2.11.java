/*
 * Decodes server packets for several features and writes the results into static state owned by
 * other classes. That state covers a member list screen, PvP scoreboard fields, bonus values, the
 * local player's group info and its hint panel tabs, a ruby transfer dialog and the fighters list.
 * Every handler first reads an action byte and then reads fields strictly in stream order, so each
 * branch must consume exactly the fields the server wrote for that action. Exceptions are caught
 * inside each handler, and some print a stack trace. Assignments made before a failing read
 * therefore stay in place.
 */
package game15;

public final class PacketHandler2 extends PanelRenderer {

   /**
    * Written by every member list packet, whatever its action, because the short is read before
    * the action is branched on.
    */
   public static short selectedSlot;
   /**
    * Inventory slot most recently placed into workshop slot 0 by ruby action 1; set only when a
    * matching template was found.
    */
   private static short fromSlot;
   /**
    * Inventory slot most recently placed into workshop slot 1 by ruby action 1, under the same
    * condition as fromSlot.
    */
   private static short pendingSlotB;
   /**
    * Set by ruby action 3 together with the result message.
    */
   public static byte byteA;

   /**
    * Action 0 rebuilds the whole list and opens a new OptionScreen. Action 1 sets state 1 on an
    * entry, action 2 clears the list and shows a message, and action 3 sets state 2 on an entry.
    * Any other action reads only the two leading fields.
    */
   public static void handleMemberList(Packet packet) {
      try {
         byte action = packet.getInputStream().readByte();
         selectedSlot = packet.getInputStream().readShort();
         if (action == 0) {
            // Reset before the rebuild so the warning is true only when the local player leads the
            // new list.
            OptionScreen.showWarning = false;
            OptionScreen.items15.clear();
            String title = packet.getInputStream().readUTF();
            // Count is a signed byte, so a value above 127 reads as negative and the loop adds
            // nothing.
            byte count = packet.getInputStream().readByte();

            for(int i = 0; i < count; ++i) {
               short entryId = packet.getInputStream().readShort();
               ChatEntry entry;
               (entry = new ChatEntry(entryId)).setValues(packet.getInputStream().readUTF(), packet.getInputStream().readShort(), (byte)0, (byte)0);
               // the first entry of the list is the leader
               if (i == 0) {
                  // Only the first entry gets state 1 here. Action 1 can later give state 1 to
                  // another entry without clearing it on this one.
                  entry.state = 1;
                  // Example: if the first entry has id 12 and the local player's id is 12,
                  // showWarning becomes true; otherwise it stays false from the reset above.
                  if (entry.entryId == GameScreen3.localPlayer.id) {
                     OptionScreen.showWarning = true;
                  }
               }

               // The list was cleared above, so it holds exactly this packet's entries in packet
               // order.
               OptionScreen.items15.add(entry);
            }

            (OptionScreen.instance = new OptionScreen(OptionScreen.items15, title)).show(GameMain.hud);
         } else {
            short entryId;
            if (action == 1) {
               entryId = packet.getInputStream().readShort();
               if (OptionScreen.items15 != null) {
                  for(int i = 0; i < OptionScreen.items15.size(); ++i) {
                     ChatEntry entry;
                     if ((entry = (ChatEntry)OptionScreen.items15.get(i)).entryId == entryId) {
                        entry.state = 1;
                        // The search stops at the first matching id, so with duplicate ids only
                        // the earliest entry changes.
                        return;
                     }
                  }
               }
            } else if (action == 2) {
               String message = packet.getInputStream().readUTF();
               OptionScreen.items15.clear();
               // GameMain.hud.hide() is called only when some screen other than the hud is
               // current; the message is shown in both cases.
               if (GameMain.currentScreen != GameMain.hud) {
                  GameMain.hud.hide();
               }

               GameMain.showMessage(message);
            } else if (action == 3) {
               entryId = packet.getInputStream().readShort();
               if (OptionScreen.items15 != null) {
                  for(int i = 0; i < OptionScreen.items15.size(); ++i) {
                     ChatEntry entry;
                     if ((entry = (ChatEntry)OptionScreen.items15.get(i)).entryId == entryId) {
                        // State 2 is written by the same first-match search as action 1, which
                        // writes state 1.
                        entry.state = 2;
                        return;
                     }
                  }
               }
            }

         }
      } catch (Exception e) {
      }
   }

   /**
    * The action picks the target. Actions 0 and 2 set the left score's id and title, action 3 sets
    * the right score, and action 1 reads two timer ints. Action 4 sets left ranks, and action 5
    * sets them plus a round number.
    */
   public static void handleCharacterInfo(Packet packet) {
      try {
         byte action;
         short id;
         byte rankA;
         byte rankB;
         String title;
         if ((action = packet.getInputStream().readByte()) == 0 || action == 2) {
            id = packet.getInputStream().readShort();
            title = packet.getInputStream().readUTF();
            GameScreen.pvpScoreLeft.setId(id);
            GameScreen.pvpScoreLeft.title = title;
            // Mode stores the action itself, so the left score's mode here is 0 or 2.
            GameScreen.pvpScoreLeft.mode = action;
         } else if (action == 1) {
            GameScreen.pvpTimeA = packet.getInputStream().readInt();
            GameScreen.pvpTimeB = packet.getInputStream().readInt();
         } else if (action == 3) {
            id = packet.getInputStream().readShort();
            title = packet.getInputStream().readUTF();
            GameScreen.pvpScoreRight.setId(id);
            GameScreen.pvpScoreRight.title = title;
            GameScreen.pvpScoreRight.mode = action;
         } else if (action == 4) {
            GameScreen.pvpScoreLeft.mode = action;
            id = packet.getInputStream().readShort();
            rankA = packet.getInputStream().readByte();
            rankB = packet.getInputStream().readByte();
            GameScreen.pvpScoreLeft.setId(id);
            GameScreen.pvpScoreLeft.rankA = rankA;
            GameScreen.pvpScoreLeft.rankB = rankB;
         } else if (action == 5) {
            // Example: at width 240 the mode becomes 4 and gapWarned is left alone; at width 320
            // the mode is 5 and gapWarned becomes true. The reads below run in both cases, so the
            // stream is consumed the same way.
            if (GameScreen2.screenWidth >= 300) {
               GameScreen3.gapWarned = true;
               GameScreen.pvpScoreLeft.mode = action;
            } else {
               GameScreen.pvpScoreLeft.mode = 4;
            }

            id = packet.getInputStream().readShort();
            rankA = packet.getInputStream().readByte();
            rankB = packet.getInputStream().readByte();
            GameScreen.pvpScoreLeft.setId(id);
            GameScreen.pvpScoreLeft.rankA = rankA;
            GameScreen.pvpScoreLeft.rankB = rankB;
            // The round byte exists only in action 5 and is read after the ranks.
            GameScreen.pvpRound = packet.getInputStream().readByte();
         }

      } catch (Exception e) {
         // Fields assigned before a failing read keep their new values.
         e.printStackTrace();
      }
   }

   /**
    * Reads three shorts in a fixed order. updateBonus runs after bonusBase is stored but before
    * levelBonusPercent is read and stored.
    */
   public static void handleTimeSync(Packet packet) {
      try {
         Player.lastHitId = packet.getInputStream().readShort();
         Player.bonusBase = packet.getInputStream().readShort();
         Player.updateBonus();
         Player.levelBonusPercent = packet.getInputStream().readShort();
      } catch (Exception e) {
      }

   }

   /**
    * Actions 1 to 4 need playerInfo to exist. When it is missing they call sendSudoLike((byte)9,
    * "", 0, (byte)0) and return without reading the rest of the packet. Action 0 creates or
    * updates playerInfo. Actions 8, 9, 11, 12, 14, 16, 17 and 20 silently skip when the required
    * objects are missing.
    */
   public final void handleGroupAction(Packet packet) {
      try {
         byte action;
         if ((action = packet.getInputStream().readByte()) == 0) {
            if (GameScreen3.localPlayer.playerInfo == null) {
               // Arguments are evaluated left to right, so the short is read before the UTF
               // string, matching the order in the update branch.
               GameScreen3.localPlayer.playerInfo = new PlayerInfo(packet.getInputStream().readShort(), packet.getInputStream().readUTF());
            } else {
               GameScreen3.localPlayer.playerInfo.itemId = packet.getInputStream().readShort();
               GameScreen3.localPlayer.playerInfo.label = packet.getInputStream().readUTF();
            }
         } else if (action == 1) {
            if (GameScreen3.localPlayer.playerInfo == null) {
               PacketSender2.getInstance().sendSudoLike((byte)9, "", 0, (byte)0);
               return;
            }

            String name = packet.getInputStream().readUTF();
            byte flags = packet.getInputStream().readByte();
            ChatEntry member;
            if ((member = TabPanel.findItemByName(name)) != null) {
               member.flags = flags;
               // When the named member is the local player, Player.rank follows the same flags.
               if (member.title.compareTo(GameScreen3.localPlayer.name) == 0) {
                  Player.rank = flags;
               }
            }
         } else if (action == 2) {
            if (GameScreen3.localPlayer.playerInfo == null) {
               PacketSender2.getInstance().sendSudoLike((byte)9, "", 0, (byte)0);
               return;
            }

            PlayerInfo info = GameScreen3.localPlayer.playerInfo;
            short slot = packet.getInputStream().readShort();
            String caption = packet.getInputStream().readUTF();
            short level = packet.getInputStream().readShort();
            int maxHealth = packet.getInputStream().readInt();
            int capacity = packet.getInputStream().readInt();
            byte kind = packet.getInputStream().readByte();
            byte tier = packet.getInputStream().readByte();
            int points = packet.getInputStream().readInt();
            // Every field is read into a local before any is stored, so a short packet throws
            // before playerInfo changes.
            String rawTooltip = packet.getInputStream().readUTF();
            info.slot = slot;
            info.caption = caption;
            info.level = level;
            info.maxHealth = maxHealth;
            info.capacity = capacity;
            info.kind = kind;
            info.tier = tier;
            info.points = points;
            // The tooltip is stored through TextUtil.convert here, while action 14 stores its text
            // unchanged.
            info.tooltip = TextUtil.convert(rawTooltip);
            // prevDir acts as a flag here: 0 means the panel has not yet been opened. After it
            // opens, the flag is set to 1 so later action 2 packets only refresh the info. Action
            // 10 sets the flag to -1.
            if (Player.prevDir == 0) {
               if (GameMain.hintPanel == null) {
                  GameMain.hintPanel = new TabPanel(GameScreen3.localPlayer.playerInfo);
               }

               GameMain.hintPanel.show(GameMain.hud);
               Player.prevDir = 1;
            }

            // Quality and weight follow the info fields in the stream but are stored after the
            // panel handling.
            GameScreen3.localPlayer.playerInfo.quality = packet.getInputStream().readByte();
            GameScreen3.localPlayer.playerInfo.weight = packet.getInputStream().readInt();
         } else {
            int i;
            short value;
            if (action == 3) {
               if (GameScreen3.localPlayer.playerInfo == null) {
                  PacketSender2.getInstance().sendSudoLike((byte)9, "", 0, (byte)0);
                  return;
               }

               // Signed byte count; each iteration consumes one member record.
               byte count = packet.getInputStream().readByte();

               for(i = 0; i < count; ++i) {
                  readMemberEntry(packet);
               }

               // The cooldown is reset to 10 after the whole batch has been read.
               CooldownPanel.cooldownTicks = 10;
            } else if (action == 4) {
               if (GameScreen3.localPlayer.playerInfo == null) {
                  PacketSender2.getInstance().sendSudoLike((byte)9, "", 0, (byte)0);
                  return;
               }

               value = packet.getInputStream().readShort();
               short minLevel = packet.getInputStream().readShort();
               // The packet always carries exactly five skill shorts after the two leading values.
               short[] skills = new short[5];

               for(i = 0; i < 5; ++i) {
                  skills[i] = packet.getInputStream().readShort();
               }

               GameScreen3.localPlayer.playerInfo.minLevel = minLevel;
               // The first short goes to maxStack and the second to minLevel.
               GameScreen3.localPlayer.playerInfo.maxStack = value;
               GameScreen3.localPlayer.playerInfo.skills = skills;
            } else if (action == 5) {
               Character2 character;
               if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte)0)) != null) {
                  value = packet.getInputStream().readShort();
                  short slot = packet.getInputStream().readShort();
                  byte mode = packet.getInputStream().readByte();
                  if (character.playerInfo == null) {
                     // A character without info gets a new PlayerInfo; otherwise itemId, slot and
                     // mode are overwritten in place.
                     character.playerInfo = new PlayerInfo(value, slot, mode);
                  } else {
                     character.playerInfo.itemId = value;
                     character.playerInfo.slot = slot;
                     character.playerInfo.mode = mode;
                  }

                  // The local player's rank mirrors the mode byte.
                  if (character == GameScreen3.localPlayer) {
                     Player.rank = mode;
                  }

                  // Category is read last and stored on playerInfo, which is non-null at this
                  // point in either branch.
                  byte category = packet.getInputStream().readByte();
                  character.playerInfo.category = category;
               }

               if (character != null && character.linked != null) {
                  character.linked.refresh();
               }
            } else if (action == 8) {
               if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                  // Exactly one message record is read, routed to the stats tab, and then that tab
                  // is marked changed.
                  readMessageEntry(packet, 0);
                  GameMain.hintPanel.markChanged(GameMain.hintPanel.statsTab);
               }
            } else if (action == 7) {
               // Reads an int and a string and posts them as an entry of type 6 with the crew
               // invite label.
               ChatEntry.postEntry(packet.getInputStream().readInt(), (byte)6, packet.getInputStream().readUTF(), GameStrings.crewInviteLabel, 0, 0);
            } else if (action == 9) {
               if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                  // The equipment list is emptied first. A short count follows, and each record is
                  // passed to readMessageEntry with target 0.
                  GameScreen3.localPlayer.playerInfo.equipment.clear();
                  value = packet.getInputStream().readShort();

                  for(i = 0; i < value; ++i) {
                     readMessageEntry(packet, 0);
                  }

               }
            } else if (action == 11) {
               if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                  value = packet.getInputStream().readShort();
                  // The short is passed unchanged to removeEntries on the stats tab.
                  GameMain.hintPanel.statsTab.removeEntries(value);
               }
            } else if (action == 10) {
               Character2 character;
               if ((character = Character2.findByType(packet.getInputStream().readShort(), (byte)0)) != null && character.playerInfo != null) {
                  // Only the character's playerInfo is dropped; the character remains.
                  character.playerInfo = null;
               }

               // When the local player loses its info while the hint panel is current, the hud is
               // hidden and the panel discarded. prevDir becomes -1, and because action 2 opens
               // the panel only when prevDir is 0, later updates do not reopen it.
               if (character == GameScreen3.localPlayer && GameMain.currentScreen == GameMain.hintPanel) {
                  GameMain.hud.hide();
                  GameMain.hintPanel = null;
                  Player.prevDir = -1;
               }
            } else if (action == 12) {
               if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                  byte change;
                  if ((change = packet.getInputStream().readByte()) == 0) {
                     // Change 0 adds or updates one member record and change 1 removes a member by
                     // name. Any other value reads nothing more, but the bag tab is still marked
                     // changed.
                     readMemberEntry(packet);
                  } else if (change == 1) {
                     TabPanel.removeItem(packet.getInputStream().readUTF());
                  }

                  GameMain.hintPanel.markChanged(GameMain.hintPanel.bagTab);
               }
            } else if (action == 13) {
               // Here i holds an int count read from the stream, not a loop index.
               i = packet.getInputStream().readInt();
               ItemPanel.slotButton5.setCount(i);
               int timestamp = packet.getInputStream().readInt();
               ChatEntry member;
               // The timestamp is stored only when the local player appears in the member list.
               if ((member = TabPanel.findItem(GameScreen3.localPlayer.id)) != null) {
                  member.timestamp = timestamp;
               }
            } else {
               String text;
               if (action == 14) {
                  if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                     text = packet.getInputStream().readUTF();
                     GameScreen3.localPlayer.playerInfo.tooltip = text;
                     // The text is placed on the row six above the tab's height.
                     GameMain.hintPanel.equipTab.setTextAt(text, GameMain.hintPanel.equipTab.height - 6);
                     GameMain.hintPanel.markChanged(GameMain.hintPanel.equipTab);
                  }
               } else if (action == 15) {
                  short[] values = new short[5];

                  for(i = 0; i < 5; ++i) {
                     values[i] = packet.getInputStream().readShort();
                  }

                  // The first five effect slots get the packet values in order. Slots past index 4
                  // are untouched, and values beyond the array's length are not written.
                  for(i = 0; i < Player.effectSlots.length; ++i) {
                     ImageLoader2 slot = Player.effectSlots[i];
                     if (i < 5) {
                        slot.value = values[i];
                     }
                  }
               } else if (action == 16) {
                  if (GameScreen3.localPlayer.playerInfo != null) {
                     // Rarity and maxHealth are read only when playerInfo exists, so without it
                     // the rest of the packet stays unread.
                     GameScreen3.localPlayer.playerInfo.rarity = packet.getInputStream().readByte();
                     GameScreen3.localPlayer.playerInfo.maxHealth = packet.getInputStream().readInt();
                  }
               } else if (action == 17) {
                  if (GameScreen3.localPlayer.playerInfo != null) {
                     GameScreen3.localPlayer.playerInfo.count = packet.getInputStream().readInt();
                     GameScreen3.localPlayer.playerInfo.cooldown = packet.getInputStream().readInt();
                  }
               } else if (action == 19) {
                  onShopUpdate(packet);
               } else if (action == 20) {
                  if (GameScreen3.localPlayer.playerInfo != null && GameMain.hintPanel != null) {
                     GameMain.hintPanel.skillTab.entries.clear();

                     // No count is sent; message records are read until the stream has nothing
                     // left.
                     while(packet.getInputStream().available() > 0) {
                        readMessageEntry(packet, 1);
                     }

                     GameMain.hintPanel.markChanged(GameMain.hintPanel.skillTab);
                  }
               } else if (action == 21) {
                  text = packet.getInputStream().readUTF();
                  // The hud is hidden only when the sub menu is current; the message is shown
                  // either way.
                  if (GameMain.currentScreen == GameMain.subMenu) {
                     GameMain.hud.hide();
                  }

                  GameMain.showMessage(text);
               }
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Looks a member up by name and creates a ChatEntry with the packet's id only when none exists.
    * An existing member keeps its old entryId even if the packet carries a different one. All
    * remaining fields are read in stream order and overwrite the member's values.
    */
   private static void readMemberEntry(Packet packet) {
      try {
         short entryId = packet.getInputStream().readShort();
         String name;
         ChatEntry member = TabPanel.findItemByName(name = packet.getInputStream().readUTF());
         boolean isNew = false;
         if (member == null) {
            member = new ChatEntry(entryId);
            isNew = true;
         }

         short level = packet.getInputStream().readShort();
         byte flags = packet.getInputStream().readByte();
         short timestamp = packet.getInputStream().readShort();
         // Stream order is timestamp, retryCount, duration, then the int lastTick.
         short retryCount = packet.getInputStream().readShort();
         short duration = packet.getInputStream().readShort();
         int lastTick = packet.getInputStream().readInt();
         member.title = name;
         member.level = level;
         member.flags = flags;
         member.timestamp = timestamp;
         member.retryCount = retryCount;
         member.duration = duration;
         member.lastTick = lastTick;
         new StringBuffer("name=").append(name).append(" lv=").append(level).append("chucvu=").append(member.flags)
                 .append("numdo=").append(timestamp).append("numq=").append(duration).append("numruby=").append(retryCount)
                 .append("congHien=").append(lastTick);
         // Three shorts are passed straight to setCropRect in stream order, followed by the state
         // byte.
         member.setCropRect(packet.getInputStream().readShort(), packet.getInputStream().readShort(), packet.getInputStream().readShort());
         member.state = packet.getInputStream().readByte();
         // Only a newly created member is appended to the inventory; a member found by name is
         // updated in place.
         if (isNew) {
            GameScreen3.localPlayer.playerInfo.inventory.add(member);
         }

         // The local player's rank follows the flags of their own record.
         if (name.compareTo(GameScreen3.localPlayer.name) == 0) {
            Player.rank = member.flags;
         }

         if (GameMain.hintPanel != null) {
            // Called after every record so the bag tab's scroll reflects the updated list.
            GameMain.hintPanel.bagTab.updateScroll();
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Each record is a kind byte, message id, sender id, sender name, text and a long time. Target
    * 0 sends it to the stats tab with a style chosen by kind. Target 1 sends it to the skill tab
    * with a fixed style, and any other target only consumes the record.
    */
   private static void readMessageEntry(Packet packet, int target) {
      try {
         byte kind = packet.getInputStream().readByte();
         short messageId = packet.getInputStream().readShort();
         short senderId = packet.getInputStream().readShort();
         String senderName = packet.getInputStream().readUTF();
         String text = packet.getInputStream().readUTF();
         // server time converted to the local clock
         long time = packet.getInputStream().readLong() - GameMain.lastFrameMillis;
         if (target == 0) {
            ChatPanel panel = GameMain.hintPanel.statsTab;
            ChatEntry sender = TabPanel.findItemByName(senderName);
            String rankName = "";
            // The rank name stays empty when the sender is not in the member list.
            if (sender != null) {
               rankName = ChatEntry.typeName(sender.flags);
            }

            // Style bytes by kind: -1 gives 1 for the local player's own message and 0 otherwise,
            // 1 gives 3 with a second byte of 1, -2 gives 2, -3 gives 3 and -4 gives 5. Example:
            // kind -1 from sender id 7, when the local id is 7, uses style 1.
            if (kind == -1) {
               if (senderId == GameScreen3.localPlayer.id) {
                  panel.onEvent(messageId, text, senderName, rankName, (byte)1, (byte)-1, senderId, time);
                  return;
               }

               panel.onEvent(messageId, text, senderName, rankName, (byte)0, (byte)-1, senderId, time);
               return;
            }

            if (kind == 1) {
               panel.onEvent(messageId, text, senderName, "", (byte)3, (byte)1, senderId, time);
               return;
            }

            if (kind == -2) {
               panel.onEvent(messageId, text, senderName, "", (byte)2, (byte)-1, senderId, time);
               return;
            }

            if (kind == -3) {
               // For kind -3 the crew notice label takes the name position and the sender's name
               // takes the rank position.
               panel.onEvent(messageId, text, GameStrings.crewNoticeLabel, senderName, (byte)3, (byte)-1, senderId, time);
               return;
            }

            if (kind == -4) {
               panel.onEvent(messageId, text, senderName, rankName, (byte)5, (byte)-1, senderId, time);
            }

            // Records with any other kind are read in full but not shown.
            return;
         }

         if (target == 1) {
            MessageList list = GameMain.hintPanel.skillTab;
            ChatEntry sender = TabPanel.findItemByName(senderName);
            String rankName = "";
            if (sender != null) {
               rankName = ChatEntry.typeName(sender.flags);
            }

            // Every record for this tab uses style 9, whatever its kind byte.
            list.onEvent(messageId, text, senderName, rankName, (byte)9, (byte)-1, senderId, time);
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * A non-zero action makes sure a BattleSlot of type 7 exists before its fields are used. Action
    * 0 always replaces it with a new one and shows it. Action 1 places an item copy in a workshop
    * slot, action 2 shows a cost confirmation popup, and action 3 stores a result message.
    */
   public final void handleRubyAction(Packet packet) {
      try {
         byte action;
         if ((action = packet.getInputStream().readByte()) != 0 && BattleSlot.currentSlot == null) {
            BattleSlot.currentSlot = new BattleSlot((byte)7);
         }

         if (action == 0) {
            (BattleSlot.currentSlot = new BattleSlot((byte)7)).show(GameMain.hud);
         } else if (action == 1) {
            byte slotIndex = packet.getInputStream().readByte();
            short itemSlot = packet.getInputStream().readShort();
            ItemTemplate template;
            // The item is searched by type 3 and the packet's slot in the player's inventory; when
            // nothing matches, neither remembered slot nor the workshop slot changes.
            if ((template = ItemTemplate.findByType((byte)3, itemSlot, Player.inventory)) != null) {
               if (slotIndex == 0) {
                  fromSlot = itemSlot;
               } else if (slotIndex == 1) {
                  pendingSlotB = itemSlot;
               }

               // The copy always has count 1, so the workshop slot shows a single unit whatever
               // the inventory stack holds.
               ItemTemplate copy = new ItemTemplate((byte)3, template.typeId, template.itemId, (short)1, template.variant, template.level);
               Workshop.slotItems[slotIndex] = copy;
            }
         } else if (action != 3) {
            if (action == 2) {
               // The counter read here is the amount shown both on the confirm widget and in the
               // prompt.
               BattleSlot.currentSlot.counter = packet.getInputStream().readShort();
               ObjectList buttons = new ObjectList();
               Widget confirm;
               (confirm = new Widget((new StringBuffer(String.valueOf(BattleSlot.currentSlot.counter))).toString(), 4, this)).setSpriteLayout(PanelRenderer.icon80, 1, 1, 0);
               buttons.add(confirm);
               buttons.add(new Widget(GameStrings.closeLabel, 1, 0, this));
               // Example: with a counter of 50 the prompt is the transfer text followed by "50 ",
               // the ruby currency name and "?".
               GameMain.showPopup((new StringBuffer(String.valueOf(GameStrings.transferEnhanceTextPrompt))).append(BattleSlot.currentSlot.counter).append(" ").append(GameStrings.rubyCurrency).append("?").toString(), buttons, false);
            }

         } else {
            String message = packet.getInputStream().readUTF();
            BattleSlot.currentSlot.message = message;
            byteA = packet.getInputStream().readByte();
            // The state is set to 1 only after the message has been stored.
            BattleSlot.currentSlot.state = 1;
         }
      } catch (Exception e) {
      }
   }

   /**
    * Fighters are matched by their side byte. Action 0 always appends a new fighter with height
    * and Y offset and never checks for an existing side. Actions 1 to 3 update only the first
    * fighter with that side: width and X offset, state 1 with a score, or state 3. When no fighter
    * has the side, the packet changes nothing.
    */
   public static void handleSkillUpdate(Packet packet) {
      try {
         byte action;
         byte side;
         if ((action = packet.getInputStream().readByte()) == 0) {
            side = packet.getInputStream().readByte();
            int hurtboxH = packet.getInputStream().readInt();
            int hurtboxOffsetY = packet.getInputStream().readInt();
            Fighter fighter;
            (fighter = new Fighter(side)).hurtboxH = hurtboxH;
            fighter.hurtboxOffsetY = hurtboxOffsetY;
            GameScreen3.fighters.add(fighter);
         } else if (action == 1) {
            side = packet.getInputStream().readByte();
            int hurtboxW = packet.getInputStream().readInt();
            int hurtboxOffsetX = packet.getInputStream().readInt();

            for(int i = 0; i < GameScreen3.fighters.size(); ++i) {
               Fighter fighter;
               if ((fighter = (Fighter)GameScreen3.fighters.get(i)).side == side) {
                  fighter.hurtboxW = hurtboxW;
                  fighter.hurtboxOffsetX = hurtboxOffsetX;
                  return;
               }
            }
         } else {
            Fighter fighter;
            if (action == 2) {
               side = packet.getInputStream().readByte();
               int score = packet.getInputStream().readInt();

               for(int i = 0; i < GameScreen3.fighters.size(); ++i) {
                  if ((fighter = (Fighter)GameScreen3.fighters.get(i)).side == side) {
                     // The state is set before the score is stored, and both are applied only to
                     // the first match.
                     fighter.setState((byte)1);
                     fighter.score = score;
                     return;
                  }
               }
            } else if (action == 3) {
               side = packet.getInputStream().readByte();

               for(int i = 0; i < GameScreen3.fighters.size(); ++i) {
                  if ((fighter = (Fighter)GameScreen3.fighters.get(i)).side == side) {
                     fighter.setState((byte)3);
                     return;
                  }
               }
            }
         }

      } catch (Exception e) {
      }
   }
}
