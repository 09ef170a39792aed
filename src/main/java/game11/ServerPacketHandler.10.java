/*
 * Turns server packets into client state changes. Each static handler reads fields from
 * packet.getInput() in a fixed order, then updates shared static state such as
 * BattleState.instance11, ActionSlot.instance10, MessageDialog.instance, BuildingWindow.slotItems
 * and GameScene.localPlayer, or shows text through MainCanvas. The fields are read one after
 * another from a single stream, so the reads in each branch must follow the packet's layout
 * exactly: one read skipped or added shifts every later field. Most handlers catch every
 * exception, so a truncated packet keeps whatever updates ran before the failure. sendHeartbeat
 * and resetState work the other way and send commands through CommandSender.
 */
package game11;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;

// Handlers for packets received from the server.
public final class ServerPacketHandler extends InterfaceDrawer {
   /**
    * Holds posY of the last hero spawned by handleObjectSpawns. A spawn packet with a count of
    * zero leaves the old value in place.
    */
   public static int counter;
   /**
    * Filled by storeRawData with the bytes still unread in a packet. Each call replaces the
    * previous array.
    */
   private static byte[] cachedBytes;

   /**
    * Reads an action byte and a side byte, where 0 is the player's own offer and 1 is the
    * partner's. Action 0 opens a session, 1 adds or removes an offered item or stores a time, 2
    * sets a pending message, 3 and 4 set dirMode, 5 resets the scene with a message, and 6 adds a
    * social entry.
    */
   public static void handleSessionUpdate(Packet packet) {
      try {
         byte action = packet.getInput().readByte();
         byte side = packet.getInput().readByte();
         // Every action except 0 uses the session. Creating an empty one here lets the later
         // branches use BattleState.instance11 without null checks, even when no opening packet
         // arrived.
         if (action != 0 && BattleState.instance11 == null) {
            BattleState.instance11 = new BattleState();
         }

         // Action 0 always replaces any earlier session with a new one named after the partner.
         if (action == 0) {
            String partnerName = packet.getInput().readUTF();
            BattleState state = new BattleState();
            BattleState.instance11 = state;
            state.partnerOffer.name = partnerName;
            state.mode = 0;
            // With the touch UI, menuState 0 selects an initial menu. Otherwise -1 means no menu,
            // and the setMenu step below is skipped.
            if (MainCanvas.canShowTouchUi()) {
               state.menuState = 0;
            } else {
               state.menuState = -1;
            }

            if (state.menuState >= 0) {
               state.setMenu(state.selectItem());
            }

            BattleState.instance11.start(MainCanvas.gameState);
            return;
         }

         if (action == 1) {
            byte itemType;
            // Item type 6 carries only an int time, which is stored on the matching side. With a
            // side other than 0 or 1, the int is read and dropped.
            if ((itemType = packet.getInput().readByte()) == 6) {
               int time = packet.getInput().readInt();
               if (side == 0) {
                  BattleState.instance11.playerOffer.lastActionTime = time;
               } else if (side == 1) {
                  BattleState.instance11.partnerOffer.lastActionTime = time;
               }

               return;
            }

            // Operation 1 adds an item whose body is parsed according to its type (3, 7 or 4); any
            // other type leaves item null and changes nothing. Operation 0 removes an item and
            // carries only a short code.
            byte operation = packet.getInput().readByte();
            Item item = null;
            if (operation == 1) {
               if (itemType == 3) {
                  item = readWearableDefinition(packet);
               }

               if (itemType == 7) {
                  item = createSpecialItem(packet, false);
               }

               if (itemType == 4) {
                  item = createItemTemplate(packet, false, itemType);
               }
            } else if (operation == 0) {
               // This Item serves only as a key for matching by code and type in the removal loop
               // and is never stored.
               short code = packet.getInput().readShort();
               item = new Item(itemType, code, (short)0, (short)1, (byte)0, (byte)0);
            }

            if (item != null) {
               BattleState state = BattleState.instance11;
               Actor offer;
               // Here, unlike the other actions, any side other than 0 counts as the partner.
               if (side == 0) {
                  offer = state.playerOffer;
               } else {
                  offer = state.partnerOffer;
               }

               if (operation == 0) {
                  // Removes every entry with the same code and type, not just the first.
                  // Decrementing i after a removal re-checks the element that shifted into slot i.
                  // Example: buffs [A, A, B] removing A: at i=0 the first A goes, i drops to -1
                  // and rises back to 0, the second A goes, and B stays.
                  for(int i = 0; i < offer.buffs.size(); ++i) {
                     Item existing;
                     if ((existing = (Item)offer.buffs.get(i)).code == item.code && existing.type == item.type) {
                        offer.buffs.remove(existing);
                        --i;
                     }
                  }
               } else if (operation == 1) {
                  offer.buffs.add(item);
               }

               // Only changes to the player's own offer call consumeItems.
               if (side == 0) {
                  state.consumeItems();
               }
            }

            return;
         }

         // Actions 3 and 4 set dirMode to 1 or 2 on the given side. On the player's own side they
         // also switch the buttons, to trade buttons for 3 and to cancel only for 4.
         if (action == 3) {
            if (side == 0) {
               BattleState.instance11.playerOffer.dirMode = 1;
               BattleState.instance11.showTradeButtons();
            } else if (side == 1) {
               BattleState.instance11.partnerOffer.dirMode = 1;
            }

            return;
         }

         if (action == 4) {
            if (side == 0) {
               BattleState.instance11.playerOffer.dirMode = 2;
               BattleState.instance11.showCancelOnly();
            } else if (side == 1) {
               BattleState.instance11.partnerOffer.dirMode = 2;
            }

            return;
         }

         if (action == 2) {
            String message = packet.getInput().readUTF();
            if (side == 0) {
               BattleState.instance11.playerOffer.pendingMessage = message;
            } else if (side == 1) {
               BattleState.instance11.partnerOffer.pendingMessage = message;
            }

            return;
         }

         // Resets the scene and then shows the server's text. BattleState.instance11 is not
         // cleared here.
         if (action == 5) {
            String message = packet.getInput().readUTF();
            MainCanvas.gameState.resetScene();
            MainCanvas.showInfo(message);
            return;
         }

         // An unknown action returns here without reading any more of the packet.
         if (action != 6) {
            return;
         }

         // Java evaluates arguments left to right, so the short is read before the UTF string,
         // which matches the packet order.
         SocialEntry.addEntry(packet.getInput().readShort(), (byte)4, packet.getInput().readUTF(), GameText.tradeInviteLabel, 0, 0);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Every kind reads a kind byte and then a text. Kind 0 carries an extra short code after the
    * text and stores it as ItemGrid.savedItem with type 4, flagging a reselect when topBar is on
    * screen. Kind 1 resets the scene only when topBar is showing. Kinds other than 0, 1 and 2 drop
    * the text. Errors are ignored without a trace.
    */
   public static void handleStatusMessage2(Packet packet) {
      try {
         byte kind = packet.getInput().readByte();
         String message = packet.getInput().readUTF();
         if (kind == 0) {
            MainCanvas.showInfo(message);
            short code = packet.getInput().readShort();
            ItemGrid.savedItem = new Item((byte)4, (short)-1, code);
            if (MainCanvas.currentScreen == MainCanvas.topBar) {
               ItemGrid.reselectPending = true;
            }
         } else if (kind == 1) {
            if (MainCanvas.currentScreen == MainCanvas.topBar) {
               MainCanvas.gameState.resetScene();
            }

            MainCanvas.showInfo(message);
         } else if (kind == 2) {
            MainCanvas.showInfo(message);
         }
      } catch (Exception e) {
      }
   }

   /**
    * A result byte of zero or below unpauses Hero2 and opens menu 84 positioned 70 pixels above
    * the local player. A positive value clears the player's path, pauses Hero2, empties the skill
    * queue, posts a message and opens a dialog on the input box. Both branches prefill the input
    * box with the same text.
    */
   public static void handleLoginResult(Packet packet) {
      try {
         if (packet.getInput().readByte() <= 0) {
            Hero2.paused = false;
            GameScene.openMenu((short)84, 0, GameScene.localPlayer.posX, GameScene.localPlayer.posY - 70, (byte)GameScene.localPlayer.direction, GameScene.localPlayer);
            ImageCache.inputBox.setText("999");
         } else {
            ImageCache.inputBox.setText("999");
            GameScene.localPlayer.resetPath();
            Hero2.paused = true;
            Hero2.skillQueue.clear();
            ScrollingText2 text = new ScrollingText2(GameText.performSkillMessage, (byte)0);
            text.setFont(fontForStyle(0));
            GameHud.addMessage(text);
            ImageCache.openDialog((short)999, ImageCache.inputBox, (short)9000);
         }
      } catch (Exception e) {
      }
   }

   /**
    * The packet holds a count byte followed by that many records. Each record has three shorts for
    * the Hero constructor, a frame-count byte, and that many frame shorts. A frame count of zero
    * or below leaves hero.frames untouched. The count is a signed byte, so values above 127 arrive
    * negative and spawn nothing.
    */
   public static void handleObjectSpawns(Packet packet) {
      try {
         byte count;
         int frameCount;
         Hero hero;
         for(count = packet.getInput().readByte(); count > 0; --count) {
            // The constructor arguments are evaluated left to right, so the three shorts are read
            // in packet order.
            hero = new Hero(packet.getInput().readShort(), packet.getInput().readShort(), packet.getInput().readShort(), (byte)2);
            counter = hero.posY;
            if ((frameCount = packet.getInput().readByte()) > 0) {
               short[] frames = new short[frameCount];

               for(int i = 0; i < frames.length; ++i) {
                  frames[i] = packet.getInput().readShort();
               }

               hero.frames = frames;
            }

            GameScene.addHero(hero, false);
         }

         // When the local player is riding, focus moves to the first hero in the whole list whose
         // heroId equals the mount's playerId. The search covers heroes from earlier packets too,
         // not just the new ones.
         if (GameScene.localPlayer.rideMount != null) {
            for(int i = 0; i < GameScene.heroes.size(); ++i) {
               if ((hero = (Hero)GameScene.heroes.get(i)).heroId == GameScene.localPlayer.rideMount.playerId) {
                  GameScene.focusHero(hero);
                  break;
               }
            }
         }

         // Runs once after the loop, even when the count was zero.
         MathUtil.playTrack(MapRegion.layers[3]);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Sends a bare message of type 30, but only when Hero2.autoMode is zero or below and the local
    * player's state is 0. Any exception is ignored.
    */
   public static void sendHeartbeat() {
      try {
         if (Hero2.autoMode <= 0 && GameScene.localPlayer.state == 0) {
            MessageSender sender;
            (sender = CommandSender.getInstance()).createMessage((byte)30);
            sender.send();
         }
      } catch (Exception e) {
      }
   }

   public static void storeRawData(Packet packet) {
      try {
         // available() sizes the array to the bytes still unread in the packet, and the read then
         // fills it.
         cachedBytes = new byte[packet.getInput().available()];
         packet.getInput().read(cachedBytes);
      } catch (Exception e) {
      }
   }

   /**
    * Saves the account name from the packet together with the current server index under
    * "MAIN_frist_login". It then deletes the stored password and last-user entries, blanks both
    * login fields and clears Account.lastUser. Anything that reads the saved data must read a UTF
    * string first and then a byte.
    */
   public static void saveLoginCredentials(Packet packet) {
      try {
         String account = packet.getInput().readUTF();
         ByteArrayOutputStream buffer = new ByteArrayOutputStream();
         DataOutputStream output;
         (output = new DataOutputStream(buffer)).writeUTF(account);
         // The cast keeps only the low 8 bits, so a server index above 127 is stored as a negative
         // byte.
         output.writeByte((byte)MainCanvas.serverIndex);
         // DataOutputStream writes straight through to the ByteArrayOutputStream, so toByteArray
         // already holds both fields before close.
         MathUtil.saveData("MAIN_frist_login", buffer.toByteArray());
         output.close();
         TextUtil.removeStored("MAIN_user_pass");
         MainCanvas.loginScreen.accountField.setText("");
         MainCanvas.loginScreen.passwordField.setText("");
         TextUtil.removeStored("MAIN_user_last");
         Account.lastUser = "";
      } catch (Exception e) {
      }
   }

   /**
    * The packet holds a menu id, a title, a count byte and that many UTF options, and the new
    * choice replaces MainCanvas.overlay. A negative count throws NegativeArraySizeException, which
    * is caught and printed, and the overlay stays unchanged.
    */
   public static void handleMenuOptions(Packet packet) {
      try {
         short menuId = packet.getInput().readShort();
         String title = packet.getInput().readUTF();
         String[] options = new String[packet.getInput().readByte()];

         for(int i = 0; i < options.length; ++i) {
            options[i] = packet.getInput().readUTF();
         }

         MainCanvas.overlay = MainCanvas.createChoice(options, title, menuId);
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * Reads an account and a password, saves them through Account.saveAccount, and deletes the
    * "MAIN_frist_login" entry. It then shows the registration text followed by a line for the
    * account and a line for the password, each as "label: value".
    */
   public static void handleLoginError(Packet packet) {
      try {
         String account = packet.getInput().readUTF();
         String password = packet.getInput().readUTF();
         Account.saveAccount(account, password);
         TextUtil.removeStored("MAIN_frist_login");
         MainCanvas.showInfo(new StringBuffer(String.valueOf(GameText.registrationSuccessMessage)).append("\n").append(GameText.accountLabel).append(": ").append(account).append("\n").append(GameText.passwordLabel).append(": ").append(password).toString());
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The id and value go to onSelect on every topBar widget, but only while topBar is the current
    * screen; otherwise the packet is read and dropped. Each widget is cast to InfoPanel, so any
    * other type throws ClassCastException, which ends the loop and is printed.
    */
   public static void notifyWidgets(Packet packet) {
      try {
         short id = packet.getInput().readShort();
         byte value = packet.getInput().readByte();
         if (MainCanvas.currentScreen == MainCanvas.topBar) {
            for(int i = 0; i < MainCanvas.topBar.widgets.size(); ++i) {
               ((InfoPanel)MainCanvas.topBar.widgets.get(i)).onSelect(id, value);
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   /**
    * The kind byte picks the image set for the int value: 0 goes to imageSet1, 1 to imageSet3, 2
    * to imageSet2 and 3 to imageSet4. Any other kind drops the value.
    */
   public static void handleSkillXp2(Packet packet) {
      try {
         byte kind = packet.getInput().readByte();
         int value = packet.getInput().readInt();
         if (kind == 0) {
            InfoPanel.imageSet1.apply(value);
         }

         if (kind == 1) {
            InfoPanel.imageSet3.apply(value);
         }

         if (kind == 2) {
            InfoPanel.imageSet2.apply(value);
         }

         if (kind == 3) {
            InfoPanel.imageSet4.apply(value);
         }
      } catch (Exception e) {
      }
   }

   /**
    * Finds the actor by a short id and a byte kind; if none is found, the rest of the packet is
    * left unread. The actor's animFrameIds are replaced, and when the actor rides its own mount
    * (same playerId), the frames also go to the mount with the actor's statusId. If topBar is
    * showing, its widgets are refreshed afterwards.
    */
   public static void handleObjectUpdate(Packet packet) {
      try {
         Actor actor;
         if ((actor = Actor.findById((int)packet.getInput().readShort(), packet.getInput().readByte())) != null) {
            short[] frames = new short[packet.getInput().readByte()];

            for(int i = 0; i < frames.length; ++i) {
               frames[i] = packet.getInput().readShort();
            }

            actor.animFrameIds = frames;
            if (actor.rideMount != null && actor.rideMount.playerId == actor.playerId) {
               actor.rideMount.applyWearing(frames, actor.statusId);
            }

            if (MainCanvas.currentScreen == MainCanvas.topBar) {
               for(int i = 0; i < MainCanvas.topBar.widgets.size(); ++i) {
                  ((InfoPanel)MainCanvas.topBar.widgets.get(i)).onUpdate2();
               }
            }
         }
      } catch (Exception e) {
      }
   }

   /**
    * Sends command byte 3 through sendByteAlt only when SelectScene.lastSelected is 0 or more, and
    * always clears MessagePanel2.exiting.
    */
   public static void resetState() {
      if (SelectScene.lastSelected >= 0) {
         CommandSender.getInstance().sendByteAlt((byte)3);
      }

      MessagePanel2.exiting = false;
   }

   /**
    * Creates MessageDialog.instance if it is missing. Stage 3 reads an opponent name and race
    * byte, stage 4 reads an arrow byte, stage 6 reads a message and stage 0 reads a short level.
    * Every stage, including unknown ones, then reaches setState(stage).
    */
   public static void handleQuestProgress(Packet packet) {
      try {
         byte stage = packet.getInput().readByte();
         if (MessageDialog.instance == null) {
            MessageDialog.instance = new MessageDialog();
         }

         if (stage == 3) {
            String name = packet.getInput().readUTF();
            byte race = packet.getInput().readByte();
            RemotePlayer opponent;
            (opponent = new RemotePlayer((short)0, (byte)0, name, 0, 0)).race = race;
            MessageDialog dialog;
            (dialog = MessageDialog.instance).opponent = opponent;
            // Races 1 to 5 share one pattern: startIndex 0, overlayIndex -1, frameStart =
            // spriteBase + 2 and frameEnd = frameStart + 1. Example for race 2: base 24, start 26,
            // end 27. Only frameCount differs by race. Any other race keeps the values
            // RemotePlayer was constructed with.
            switch(dialog.opponent.race) {
            case 1:
               dialog.opponent.startIndex = 0;
               dialog.opponent.spriteBase = 1;
               dialog.opponent.overlayIndex = -1;
               dialog.opponent.frameStart = 3;
               dialog.opponent.frameEnd = 4;
               dialog.opponent.frameCount = -1;
               break;
            case 2:
               dialog.opponent.startIndex = 0;
               dialog.opponent.spriteBase = 24;
               dialog.opponent.overlayIndex = -1;
               dialog.opponent.frameStart = 26;
               dialog.opponent.frameEnd = 27;
               dialog.opponent.frameCount = 5;
               break;
            case 3:
               dialog.opponent.startIndex = 0;
               dialog.opponent.spriteBase = 28;
               dialog.opponent.overlayIndex = -1;
               dialog.opponent.frameStart = 30;
               dialog.opponent.frameEnd = 31;
               dialog.opponent.frameCount = 180;
               break;
            case 4:
               dialog.opponent.startIndex = 0;
               dialog.opponent.spriteBase = 32;
               dialog.opponent.overlayIndex = -1;
               dialog.opponent.frameStart = 34;
               dialog.opponent.frameEnd = 35;
               dialog.opponent.frameCount = 6;
               break;
            case 5:
               dialog.opponent.startIndex = 0;
               dialog.opponent.spriteBase = 36;
               dialog.opponent.overlayIndex = -1;
               dialog.opponent.frameStart = 38;
               dialog.opponent.frameEnd = 39;
               dialog.opponent.frameCount = 7;
            }
         } else if (stage == 4) {
            // A byte of 0 sets the left arrow and any other value sets the right one. Neither flag
            // is cleared here, so both can end up set.
            if (packet.getInput().readByte() == 0) {
               MessageDialog.instance.showLeftArrow = true;
            } else {
               MessageDialog.instance.showRightArrow = true;
            }
         } else if (stage == 6) {
            String message = packet.getInput().readUTF();
            MessageDialog.instance.setMessage(message);
         } else if (stage == 0) {
            MessageDialog.instance.level = packet.getInput().readShort();
         }

         MessageDialog.instance.setState(stage);
      } catch (Exception e) {
      }
   }

   public static void handleEntityName(Packet packet) {
      try {
         Actor actor;
         // The kind is fixed at 2. If the actor is unknown, the name is not read.
         if ((actor = Actor.findById(packet.getInput().readShort(), (byte)2)) == null) {
            return;
         }

         actor.description = packet.getInput().readUTF();
      } catch (Exception e) {
      }
   }

   public static void handleChatLine(Packet packet) {
      try {
         String text = packet.getInput().readUTF();
         // The text becomes a FloatingItem at 0, 0 with the value 7.
         MessagePanel2.addFloatingItem(new FloatingItem(text, 0, 0, 7));
      } catch (Exception e) {
      }
   }

   /**
    * Rebuilds the local player's action keys from a count byte followed by pairs of a byte kind
    * and a short code. pendingStage starts at 0 and takes the code of each key with kind 25, so
    * with several such keys the last one wins. updateCombo runs only after the whole list is read.
    * If reading fails partway, the keys read so far stay and updateCombo is skipped.
    */
   public static void handleItemList(Packet packet) {
      try {
         Hero2.pendingStage = 0;
         GameScene.localPlayer.actionKeys.clear();
         byte count = packet.getInput().readByte();

         for(int i = 0; i < count; ++i) {
            ActionKey key = new ActionKey(packet.getInput().readByte(), packet.getInput().readShort());
            GameScene.localPlayer.actionKeys.add(key);
            if (key.kind == 25) {
               Hero2.pendingStage = (short)key.code;
            }
         }

         Hero2.updateCombo();
      } catch (Exception e) {
      }
   }

   /**
    * Reads three ints in order: luckStat, then entityScanIndex[0], then entityScanIndex[1]. If the
    * packet is cut short, the earlier fields keep their new values.
    */
   public static void handleCoordinates(Packet packet) {
      try {
         GameScene.localPlayer.luckStat = packet.getInput().readInt();
         GameScene.localPlayer.entityScanIndex[0] = packet.getInput().readInt();
         GameScene.localPlayer.entityScanIndex[1] = packet.getInput().readInt();
      } catch (Exception e) {
      }
   }

   /**
    * Action 0 creates and starts a new ActionSlot; every other action is ignored when no
    * ActionSlot exists. Actions 1, 28 and 29 place items into BuildingWindow.slotItems, action 2
    * removes them, and most others call consumeItems and set the text with messageKind 1 or 3. An
    * action that matches no branch reads nothing more.
    */
   public static void handleWidgetUpdate(Packet packet) {
      try {
         // Items go into slot 0 unless a branch below selects slot 1.
         int slot = 0;
         byte action;
         if ((action = packet.getInput().readByte()) != 0 && ActionSlot.instance10 == null) {
            return;
         }

         if (action == 0) {
            byte slotKind = packet.getInput().readByte();
            ActionSlot.instance10 = new ActionSlot(slotKind);
            ActionSlot.instance10.start(MainCanvas.gameState);
            return;
         }

         short code;
         short count;
         Item template;
         if (action == 1) {
            code = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            // Slot 1 is used for items of a type other than 3 when the slot kind is 1, 10 or 11.
            if ((ActionSlot.instance10.slotKind == 1 || ActionSlot.instance10.slotKind == 10 || ActionSlot.instance10.slotKind == 11) && type != 3) {
               slot = 1;
            }

            count = packet.getInput().readShort();
            // id, level and variant are copied from the inventory item with the same type and
            // code, while count comes from the packet. Any type other than 3 gets variant 5. If
            // the item is not found, nothing is placed, but refreshFlags still runs.
            if ((template = Item.findByTypeAndCode(type, code, Hero2.inventory)) != null) {
               byte variant = template.variant;
               if (type != 3) {
                  variant = 5;
               }

               Item item = new Item(type, template.code, template.id, count, variant, template.level);
               item.extraRows = template.extraRows;
               BuildingWindow.slotItems[slot] = item;
            }

            ActionSlot.instance10.refreshFlags();
         } else if (action == 2) {
            code = packet.getInput().readShort();
            byte type = packet.getInput().readByte();

            // Clears every slot holding an item with this code and type.
            for(int i = 0; i < BuildingWindow.slotItems.length; ++i) {
               if (BuildingWindow.slotItems[i] != null && BuildingWindow.slotItems[i].code == code && BuildingWindow.slotItems[i].type == type) {
                  BuildingWindow.slotItems[i] = null;
               }
            }
         } else if (action == 3) {
            MainCanvas.showInfo(packet.getInput().readUTF());
         } else if (action == 4) {
            String text = packet.getInput().readUTF();
            ActionSlot.instance10.consumeItems();
            ActionSlot.instance10.text = text;
            ActionSlot.instance10.messageKind = 1;
         } else if (action == 5) {
            String text = packet.getInput().readUTF();
            ActionSlot.instance10.consumeItems();
            // This short is read only to keep the stream aligned and is thrown away.
            packet.getInput().readShort();
            code = packet.getInput().readShort();
            count = packet.getInput().readShort();
            byte type = packet.getInput().readByte();
            // The item is placed, marked selected, in slot 1 only when it is in the inventory and
            // its count is positive. The text is set in every case.
            if ((template = Item.findByTypeAndCode(type, code, Hero2.inventory)) != null && count > 0) {
               Item item = new Item(type, template.code, template.id, count, template.variant, template.level);
               item.selected = true;
               BuildingWindow.slotItems[1] = item;
            }

            ActionSlot.instance10.text = text;
            ActionSlot.instance10.messageKind = 1;
         } else if (action == 6) {
            String text = packet.getInput().readUTF();
            ActionSlot.instance10.consumeItems();
            ActionSlot.instance10.text = text;
            ActionSlot.instance10.messageKind = 1;
         } else if (action == 7) {
            String text = packet.getInput().readUTF();
            ActionSlot.instance10.consumeItems();
            ActionSlot.instance10.text = text;
            ActionSlot.instance10.messageKind = 1;
         } else if (action != 20 && action != 21 && action != 22 && action != 23) {
            if (action == 25) {
               String text = packet.getInput().readUTF();
               ActionSlot.instance10.consumeItems();
               ActionSlot.instance10.text = text;
               ActionSlot.instance10.messageKind = 1;
            } else if (action != 28 && action != 29) {
               if (action == 25) {
                  String text = packet.getInput().readUTF();
                  ActionSlot.instance10.consumeItems();
                  ActionSlot.instance10.text = text;
                  ActionSlot.instance10.messageKind = 1;
               } else if (action != 27 && action != 30) {
                  if (action == 31) {
                     String text = packet.getInput().readUTF();
                     // Action 31 also reads a target id that follows the text.
                     ActionSlot.instance10.targetId = packet.getInput().readShort();
                     ActionSlot.instance10.consumeItems();
                     ActionSlot.instance10.text = text;
                     ActionSlot.instance10.messageKind = 1;
                  } else if (action == 32) {
                     String text = packet.getInput().readUTF();
                     ActionSlot.instance10.consumeItems();
                     ActionSlot.instance10.text = text;
                     ActionSlot.instance10.messageKind = 3;
                  }
               } else {
                  String text = packet.getInput().readUTF();
                  ActionSlot.instance10.consumeItems();
                  ActionSlot.instance10.text = text;
                  // Action 30 uses messageKind 3, and action 27 uses 1.
                  if (action == 30) {
                     ActionSlot.instance10.messageKind = 3;
                  } else {
                     ActionSlot.instance10.messageKind = 1;
                  }
               }
            } else {
               // Action 28 fills slot 0 and action 29 fills slot 1. The record is a code, a type,
               // a count and a percent byte, and the percent is stored even when no inventory item
               // matches.
               if (action == 29) {
                  slot = 1;
               }

               code = packet.getInput().readShort();
               byte type = packet.getInput().readByte();
               count = packet.getInput().readShort();
               byte percent = packet.getInput().readByte();
               if ((template = Item.findByTypeAndCode(type, code, Hero2.inventory)) != null) {
                  byte variant = template.variant;
                  if (type != 3) {
                     variant = 5;
                  }

                  Item item = new Item(type, template.code, template.id, count, variant, template.level);
                  BuildingWindow.slotItems[slot] = item;
               }

               ActionSlot.instance10.percent = percent;
            }
         } else {
            String text = packet.getInput().readUTF();
            ActionSlot.instance10.consumeItems();
            ActionSlot.instance10.text = text;
            // Actions 21 and 23 use messageKind 3, while 20 and 22 use 1.
            if (action != 20 && action != 22) {
               ActionSlot.instance10.messageKind = 3;
            } else {
               ActionSlot.instance10.messageKind = 1;
            }
         }
      } catch (Exception e) {
         e.printStackTrace();
      }
   }

   public static void handleDialogMessage(Packet packet) {
      try {
         // The arguments are read left to right, so the text comes before the short.
         MainCanvas.showDialog(packet.getInput().readUTF(), true, packet.getInput().readShort(), null);
      } catch (Exception e) {
      }
   }

   public static void handleGameFlags(Packet packet) {
      try {
         // The first byte goes to flagA and the second to flagB.
         MapRegion.flagA = packet.getInput().readByte();
         MapRegion.flagB = packet.getInput().readByte();
      } catch (Exception e) {
      }
   }

   public static void handleCharacterStats(Packet packet) {
      try {
         // Only a leading byte of 1 is handled. It is followed by a short id, a byte kind and an
         // int timer.
         if (packet.getInput().readByte() != 1) {
            return;
         }

         short id = packet.getInput().readShort();
         byte kind = packet.getInput().readByte();
         int timer = packet.getInput().readInt();
         Actor actor;
         if ((actor = Actor.findById((int)id, kind)) == null) {
            return;
         }

         // The local player's autoMode changes from 0 to 1 only; any other value is kept.
         if (actor == GameScene.localPlayer && Hero2.autoMode == 0) {
            Hero2.autoMode = 1;
         }

         actor.safeTimer = timer;
         // Pairs the timer with the frame time at which the packet arrived.
         actor.safeStart = MainCanvas.lastFrameMillis;
      } catch (Exception e) {
         e.printStackTrace();
      }
   }
}
