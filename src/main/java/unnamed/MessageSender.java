/*
 * Builds and sends the client's outgoing requests through one shared instance. Each send method
 * calls allocate with its own opcode byte, writes the request's fields in a fixed order to the
 * output stream of the inherited buffer, and then calls send. Exceptions thrown while writing are
 * caught inside each method, so send usually still runs with whatever fields were written before
 * the failure. Several opcodes are shared by more than one method, and a leading sub-command byte
 * or the type byte tells those requests apart. A few methods also change other game state around
 * the send, such as timers, the chat log or the please-wait notice.
 */
package unnamed;

public final class MessageSender extends StreamHolder {
   /**
    * The shared instance is created on the first getInstance call. clears sets it back to null, so
    * the next getInstance builds a fresh object.
    */
   private static MessageSender instance;
   /**
    * Set to false by resetFlags and by clears. Nothing in this class sets it to true.
    */
   public static boolean busyFlag;
   public static boolean waitingFlag;
   /**
    * The ten pendingShort fields are only zeroed, in clears. No method of this class reads or
    * writes them otherwise.
    */
   public static short pendingShort5;
   public static short pendingShort6;
   public static short pendingShort7;
   public static short pendingShort8;
   public static short pendingShort9;
   public static short pendingShort10;
   public static short pendingShort11;
   public static short pendingShort12;
   public static short pendingShort13;
   public static short pendingShort14;

   /**
    * Runs from cinitclone during class initialisation. clears does the same work and also drops
    * the instance and zeroes the pending shorts.
    */
   public static void resetFlags() {
      busyFlag = false;
      waitingFlag = false;
   }

   /**
    * Called from the static initialiser right after Static.regClass(47). It passes 12 to
    * Loader.addValue before clearing the two flags.
    */
   public static void cinitclone() {
      Loader.addValue(12);
      resetFlags();
   }

   /**
    * Returns the same object on every call until clears runs. The first call after clears creates
    * a new one.
    */
   public static MessageSender getInstance() {
      if (instance == null) {
         instance = new MessageSender();
      }

      return instance;
   }

   /**
    * Field order is fixed: the loginType byte comes first, then the two strings, then the scale byte, a
    * fixed version string, a zero byte, the last battle selection, the platform id and a fixed
    * trailing string. Reordering these changes the wire format.
    */
   public final void sendLogin(String username, String password, byte loginType) {
      // Opcode -2 opens the login message. Every field written below follows it in the buffer
      // until send.
      this.allocate((byte)-2);

      try {
         this.buffer.getOutputStream().writeByte(loginType);
         this.buffer.getOutputStream().writeUTF(username);
         this.buffer.getOutputStream().writeUTF(password);
         MainCanvas.isLegacyMode();
         // Painter.scale goes out as a single byte, right after the two credential strings.
         this.buffer.getOutputStream().writeByte(Painter.scale);
         this.buffer.getOutputStream().writeUTF("1.2.4");
         this.buffer.getOutputStream().writeByte(0);
         // BattleScreen.lastSelected is written as one byte, between the fixed zero byte and the
         // platform id string.
         this.buffer.getOutputStream().writeByte(BattleScreen.lastSelected);
         this.buffer.getOutputStream().writeUTF(Application.getPlatformId());
         this.buffer.getOutputStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
      } catch (Exception ex) {
         ex.printStackTrace();
      }

      this.send();
   }

   /**
    * Static and opcode-free. It only forwards the pair to Game.sendPosition, so no allocate or
    * send happens in this class for the call.
    */
   public static void sendCoords(short x, short y) {
      Game.sendPosition(x, y);
   }

   /**
    * Worked example: id = 10500 and offset = 10000 become 500 and 26000, so the value sent is
    * 26500. The sum is an int, and writeShort keeps only its low 16 bits, so a sum above 32767
    * arrives as a negative short. For example, 20000 + 20000 = 40000 is read back as -25536.
    */
   public final void sendShortSum(short id, short offset) {
      // values of 10000 and above with base 10000 are moved onto base 26000
      if (offset == 10000 && id >= 10000) {
         offset = 26000;
         id = (short)(id - 10000);
      }

      // Allocation comes after the remap above. The remap changes only the local copies of the
      // arguments, never the caller's values.
      this.allocate((byte)-51);

      try {
         // The pair is sent as one short holding the sum, so the receiver cannot recover id and
         // offset on their own.
         this.buffer.getOutputStream().writeShort(id + offset);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendShortOne(short value) {
      this.allocate((byte)-5);

      try {
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Opcode 4 carries a single short. sendRequestId (-13), sendRoomId (22), sendStageId (-44),
    * sendSkillId (34), sendAmount (-82) and sendLevel (-105) use the same layout under other
    * opcodes.
    */
   public final void sendValue(short id) {
      this.allocate((byte)4);

      try {
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendByteCode(byte value) {
      this.allocate((byte)-7);

      try {
         this.buffer.getOutputStream().writeByte(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Writes the id, the type, a byte count and then one typeId short per entry. Every element of
    * list must be an EntityRenderData, otherwise the cast throws and the exception is swallowed.
    */
   public final void sendItemList(short id, byte type, ObjectList list) {
      // Recorded before any writing, so the attack time is updated even when the list turns out to
      // be empty.
      AutoAttack.lastAttackTime = MainCanvas.lastFrameTime;
      this.allocate((byte)2);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
         // The size is cast to byte once, and that value drives both the written count and the
         // loop bound, so the two stay equal.
         byte count = (byte)list.size();
         this.buffer.getOutputStream().writeByte(count);
         // An empty list returns from inside the try block, so send below is skipped and nothing
         // goes out for this call.
         if (count == 0) {
            return;
         }

         for (int i = 0; i < count; i++) {
            EntityRenderData move = (EntityRenderData)list.get(i);
            this.buffer.getOutputStream().writeShort(move.typeId);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendFlag(byte action) {
      this.allocate((byte)6);

      try {
         this.buffer.getOutputStream().writeByte(action);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendMode(byte mode) {
      this.allocate((byte)9);

      try {
         this.buffer.getOutputStream().writeByte(mode);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendShortByteShort(short id, byte type, short value) {
      // Drops the call while delayTimer is still positive. In that case no message is allocated or
      // sent.
      if (MainCanvas.delayTimer > 0) {
         return;
      }

      this.allocate((byte)-9);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
      // Set only after a send, so further calls are dropped until other code brings delayTimer to
      // zero or below. Example: a call made with delayTimer at 0 sends and sets it to 100, and an
      // immediate second call finds 100 and returns.
      MainCanvas.delayTimer = 100;
   }

   public final void sendByteShort(byte type, short value) {
      this.allocate((byte)-37);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendNameByteShorts(String name, byte type, short first, short second) {
      this.allocate((byte)-8);

      try {
         this.buffer.getOutputStream().writeUTF(name);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(first);
         this.buffer.getOutputStream().writeShort(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Short followed by byte. sendStatusUpdate (12) and sendOpenWindow (-22) use the same layout
    * under their own opcodes.
    */
   public final void sendShortByte(short id, byte type) {
      this.allocate((byte)-11);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendStatusUpdate(short id, byte type) {
      this.allocate((byte)12);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRequestId(short id) {
      this.allocate((byte)-13);

      try {
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Two bytes under opcode 14. sendPairAction (-72), sendPairRequest (43), sendDoubleByte (75)
    * and sendPairFlag (-91) share this layout with different opcodes.
    */
   public final void sendBytePair(byte first, byte second) {
      this.allocate((byte)14);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSlotUpdate(byte type, short value) {
      this.allocate((byte)-16);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendShortPair(short first, short second) {
      this.allocate((byte)-17);

      try {
         this.buffer.getOutputStream().writeShort(first);
         this.buffer.getOutputStream().writeShort(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * The trailing byte extra is written only when type is 116 or 118. For other values it is
    * ignored.
    */
   public final void sendBytesShorts(byte type, short first, short second, byte extra) {
      this.allocate((byte)-18);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(first);
         this.buffer.getOutputStream().writeShort(second);
         // Example: type 116 gives 1 + 2 + 2 + 1 = 6 payload bytes, while type 5 gives 5 bytes and
         // the extra argument is dropped.
         if (type == 116 || type == 118) {
            this.buffer.getOutputStream().writeByte(extra);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendShortByteByte(short id, byte type, byte value) {
      this.allocate((byte)-20);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTargetInfo(short id) {
      // When a local player exists, its position is sent first through Game.sendPosition, so it
      // reaches the stream ahead of the -19 request.
      if (GameWorld.localPlayer != null) {
         short x = (short)GameWorld.localPlayer.posX;
         short y = (short)GameWorld.localPlayer.posY;
         Game.sendPosition(x, y);
      }

      this.allocate((byte)-19);

      try {
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendOpenWindow(short id, byte type) {
      this.allocate((byte)-22);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendByteShortByteShort(byte type, short id, byte subtype, short value) {
      this.allocate((byte)-21);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendMoveItem(byte type, short value) {
      this.allocate((byte)-23);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * The short is written only for type 0, 2, 4 or 6, so other values send one byte.
    */
   public final void sendOptionalShort(byte type, short value) {
      this.allocate((byte)-25);

      try {
         this.buffer.getOutputStream().writeByte(type);
         // Example: type 2 with value 9 sends three payload bytes. Type 1 sends only the type
         // byte, and value is discarded.
         if (type == 0 || type == 2 || type == 4 || type == 6) {
            this.buffer.getOutputStream().writeShort(value);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendChat(String text) {
      Game.isActive();
      this.allocate((byte)17);
      // The exact text "super" from a player whose form_id is 772, 773 or 774 triggers an extra
      // opcode-68 message with no fields before the chat goes out. This check and the echo below
      // read GameWorld.localPlayer, so it must be set.
      if (text.compareTo("super") == 0
         && (
            GameWorld.localPlayer.form_id == 772
               || GameWorld.localPlayer.form_id == 773
               || GameWorld.localPlayer.form_id == 774
         )) {
         this.allocate((byte)68);
         this.send();
         // Opcode 17 is allocated again after the extra send, so the text written below lands in a
         // chat message.
         this.allocate((byte)17);
      }

      try {
         this.buffer.getOutputStream().writeUTF(text);
      } catch (Exception ex) {
      }

      this.send();
      // Echoes the line into the local chat view as the player's name, a colon and the text. For
      // name P and text hi, the shown line is "P: hi".
      MainCanvas.registerScreen.appendChatMessage(TextResources.textMessageTo, "", GameWorld.localPlayer.name + ": " + text, (byte)1, false);
   }

   public final void sendTwoStrings(String first, String second) {
      this.allocate((byte)18);

      try {
         this.buffer.getOutputStream().writeUTF(first);
         this.buffer.getOutputStream().writeUTF(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRegister(String first, String second) {
      this.allocate((byte)-26);

      try {
         this.buffer.getOutputStream().writeUTF(first);
         this.buffer.getOutputStream().writeUTF(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendByteArray(byte type, byte subtype, byte[] data) {
      this.allocate((byte)-33);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         // With null data, only the two header bytes go out and no length field is written. With
         // data {7, 8}, the payload is type, subtype, the short 2, then 7 and 8.
         if (data != null) {
            int length = data.length;
            this.buffer.getOutputStream().writeShort(length);

            for (int i = 0; i < length; i++) {
               this.buffer.getOutputStream().writeByte(data[i]);
            }
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendByteInt(byte type, int value) {
      this.allocate((byte)-29);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeInt(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendThreeBytes(byte first, byte second, byte third) {
      this.allocate((byte)-30);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
         this.buffer.getOutputStream().writeByte(third);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendChestList(byte type, short id, byte subtype, int amount) {
      new StringBuffer()
         .append("chestList ")
         .append(type)
         .append(" ")
         .append(id)
         .append(" ")
         .append(subtype)
         .append(" ")
         .append(amount)
         .toString();
      // The payload is a byte, a short, a byte and a four-byte int amount, in that order.
      this.allocate((byte)-32);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeInt(amount);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Opcode -6 with no payload. sendHeartbeat (-45) and sendClose (-70) follow the same empty
    * pattern.
    */
   public final void sendNoArgs() {
      this.allocate((byte)-6);
      this.send();
   }

   public final void sendSlotAction(byte type, short value, byte extra) {
      this.allocate((byte)-35);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
         this.buffer.getOutputStream().writeByte(extra);
      } catch (Exception ex) {
      }

      this.send();
      // Set after the send, so the 4500 value is stored whether or not the payload writes
      // succeeded.
      MainCanvas.reconnectDelay = 4500;
   }

   public final void sendPartyList(short id, byte type, ObjectList list) {
      this.allocate((byte)20);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
         // Unlike sendItemList, the count here comes straight from list.size(), and an empty list
         // still sends the id, the type and a zero count.
         this.buffer.getOutputStream().writeByte(list.size());

         for (int i = 0; i < list.size(); i++) {
            EntityRenderData move = (EntityRenderData)list.get(i);
            this.buffer.getOutputStream().writeShort(move.typeId);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSlotIndex(short id) {
      this.allocate((byte)-28);

      try {
         // A leading zero byte comes before the id. sendSlotSwap (74), sendGiftId (49) and
         // sendCharId (-86) use the same zero-then-short layout.
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRoomId(short id) {
      this.allocate((byte)22);

      try {
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendCategory(byte type) {
      this.allocate((byte)23);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
      // Shown after send returns, so the wait notice appears only once the request has been handed
      // off.
      MainCanvas.showInfo(TextResources.msgPleaseWait, true);
   }

   public final void sendInt(int value) {
      this.allocate((byte)-36);

      try {
         this.buffer.getOutputStream().writeInt(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRefresh() {
      this.allocate((byte)-38);

      try {
         MainCanvas.isLegacyMode();
         // The same Painter.scale byte that the login carries, sent here on its own under opcode
         // -38.
         this.buffer.getOutputStream().writeByte(Painter.scale);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendString(String value) {
      this.allocate((byte)-42);

      try {
         this.buffer.getOutputStream().writeUTF(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendStageId(short value) {
      this.allocate((byte)-44);

      try {
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSlotSwap(short value) {
      this.allocate((byte)74);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendHeartbeat() {
      this.allocate((byte)-45);
      this.send();
   }

   public final void sendByteString(byte type, String text) {
      this.allocate((byte)-46);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeUTF(text);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendEquipSlot(byte type, short id, byte subtype) {
      this.allocate((byte)-48);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTrade(byte type, byte subtype, short id, byte extra, short value) {
      this.allocate((byte)-50);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(extra);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendUseItem(byte type, short value) {
      this.allocate((byte)79);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * The layout depends on type. For 1 and 6 it is a short, a byte and an int. For 2 it is the
    * string only. Every other value sends the type byte alone.
    */
   public final void sendDialogInfo(byte type, short id, byte subtype, int amount, String text) {
      this.allocate((byte)-49);

      try {
         this.buffer.getOutputStream().writeByte(type);
         if (type == 1 || type == 6) {
            this.buffer.getOutputStream().writeShort(id);
            this.buffer.getOutputStream().writeByte(subtype);
            this.buffer.getOutputStream().writeInt(amount);
         } else if (type == 2) {
            this.buffer.getOutputStream().writeUTF(text);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSubAction(byte type) {
      this.allocate((byte)-53);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTabIndex(byte type) {
      this.allocate((byte)-55);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendStatusInfo() {
      this.allocate((byte)0);

      try {
         // Reads MainCanvas.questPanel at call time. If it is null, the exception is swallowed and
         // opcode 0 goes out with no fields.
         this.buffer.getOutputStream().writeShort(MainCanvas.questPanel.panelId);
         this.buffer.getOutputStream().writeByte(0);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendStringArray(short id, String[] texts) {
      this.allocate((byte)-58);

      try {
         this.buffer.getOutputStream().writeShort(id);
         // The string count is written as one byte, followed by each string. The texts array and
         // its elements must be non-null.
         this.buffer.getOutputStream().writeByte(texts.length);

         for (int i = 0; i < texts.length; i++) {
            this.buffer.getOutputStream().writeUTF(texts[i]);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendFilter(byte type) {
      this.allocate((byte)-63);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTradeOffer(byte type, byte subtype, short id, byte extra, short value) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(extra);
         this.buffer.getOutputStream().writeShort(value);
         // A trailing -1 short ends every trade offer. This is the one difference from
         // sendTradeRequest's layout, which uses opcode 44.
         this.buffer.getOutputStream().writeShort(-1);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendBuyRequest(byte type, short id, byte subtype, short value) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(type);
         // A fixed 7 takes the place of the caller-chosen subtype that sendTradeOffer writes in
         // this position, and a fixed short 1 comes before the value.
         this.buffer.getOutputStream().writeByte(7);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(1);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSellRequest(byte type, short id, byte subtype, short value) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(7);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(1);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRename(String first, String second) {
      this.allocate((byte)-68);

      try {
         this.buffer.getOutputStream().writeUTF(first);
         this.buffer.getOutputStream().writeUTF(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendClose() {
      this.allocate((byte)-70);
      this.send();
   }

   public final void sendRequestAll() {
      this.allocate((byte)-71);

      try {
         this.buffer.getOutputStream().writeByte(1);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendPairAction(byte first, byte second) {
      this.allocate((byte)-72);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendShopItem(byte type) {
      this.allocate((byte)-74);

      try {
         this.buffer.getOutputStream().writeByte(type);
         // The second field comes from PacketHandlers.activeSlot at call time rather than from an
         // argument, so that slot must be set before calling.
         this.buffer.getOutputStream().writeShort(PacketHandlers.activeSlot);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * The layout depends on type. For 0, 1, 2, 3 and 5 it is a string plus a byte. For 10, 11 and
    * 12 it is an int. For 6 it is two bytes, with amount cut to its low 8 bits. For 7 and 16 it is a
    * string plus an int. For 14 it is a short from amount plus a byte. Any other type sends the type
    * byte alone.
    */
   public final void sendMultiField(byte type, String text, int amount, byte subtype) {
      this.allocate((byte)-52);

      try {
         this.buffer.getOutputStream().writeByte(type);
         if (type == 0 || type == 5 || type == 1 || type == 2 || type == 3) {
            this.buffer.getOutputStream().writeUTF(text);
            this.buffer.getOutputStream().writeByte(subtype);
         } else if (type == 11 || type == 10 || type == 12) {
            this.buffer.getOutputStream().writeInt(amount);
         } else if (type == 6) {
            this.buffer.getOutputStream().writeByte(subtype);
            // Example: amount 300 goes out as the byte 44, because 300 - 256 = 44.
            this.buffer.getOutputStream().writeByte(amount);
         } else if (type == 7 || type == 16) {
            this.buffer.getOutputStream().writeUTF(text);
            this.buffer.getOutputStream().writeInt(amount);
         } else if (type == 14) {
            // Example: amount 70000 goes out as the short 4464, because 70000 - 65536 = 4464.
            this.buffer.getOutputStream().writeShort(amount);
            this.buffer.getOutputStream().writeByte(subtype);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * The second short goes out only when type is 2 or 3.
    */
   public final void sendByteTwoShorts(byte type, short id, short value) {
      this.allocate((byte)-77);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         // Example: type 1 sends three payload bytes, while type 3 sends five.
         if (type == 2 || type == 3) {
            this.buffer.getOutputStream().writeShort(value);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendStrings(String[] texts) {
      this.allocate((byte)-103);

      try {
         // No count comes before the strings, so the receiver gets exactly texts.length strings
         // with nothing marking how many there are.
         for (int i = 0; i < texts.length; i++) {
            this.buffer.getOutputStream().writeUTF(texts[i]);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSkillId(short value) {
      this.allocate((byte)34);

      try {
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendQuantity(byte type) {
      this.allocate((byte)37);

      try {
         // A fixed leading 1 comes before the caller's type byte under opcode 37.
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendAmount(short value) {
      this.allocate((byte)-82);

      try {
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendLevel(short value) {
      this.allocate((byte)-105);

      try {
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendItemCount(short value) {
      this.allocate((byte)41);

      try {
         this.buffer.getOutputStream().writeShort(value);
         // A fixed trailing byte 2 always follows the short.
         this.buffer.getOutputStream().writeByte(2);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Maps a code that starts with "et" to a number using its next one or two characters. et0
    * through et9 give 20 to 29, et10 through et14 give 30 to 34, and anything else gives -1. Only
    * the prefix is compared, so trailing characters are ignored, and a null code throws.
    */
   public static short parsePetId(String code) {
      // Codes shorter than three characters, such as "et", skip every test and return -1.
      if (code.length() >= 3 && code.substring(0, 2).compareTo("et") == 0) {
         // The four-character checks run first, so "et12" yields 32 instead of matching the
         // three-character "et1" test below.
         if (code.length() >= 4) {
            String result;
            if ((result = code.substring(0, 4)).compareTo("et10") == 0) {
               return 30;
            }

            if (result.compareTo("et11") == 0) {
               return 31;
            }

            if (result.compareTo("et12") == 0) {
               return 32;
            }

            if (result.compareTo("et13") == 0) {
               return 33;
            }

            if (result.compareTo("et14") == 0) {
               return 34;
            }
         }

         String result;
         // Reached by three-character codes and by four-character ones outside et10 to et14. For
         // example, "et15" misses above, then matches "et1" here and returns 21.
         if ((result = code.substring(0, 3)).compareTo("et0") == 0) {
            return 20;
         }

         if (result.compareTo("et1") == 0) {
            return 21;
         }

         if (result.compareTo("et2") == 0) {
            return 22;
         }

         if (result.compareTo("et3") == 0) {
            return 23;
         }

         if (result.compareTo("et4") == 0) {
            return 24;
         }

         if (result.compareTo("et5") == 0) {
            return 25;
         }

         if (result.compareTo("et6") == 0) {
            return 26;
         }

         if (result.compareTo("et7") == 0) {
            return 27;
         }

         if (result.compareTo("et8") == 0) {
            return 28;
         }

         if (result.compareTo("et9") == 0) {
            return 29;
         }
      }

      return -1;
   }

   public final void sendPairRequest(byte first, byte second) {
      this.allocate((byte)43);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTradeRequest(byte type, byte subtype, short id, byte extra, short value) {
      this.allocate((byte)44);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(extra);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendItemIds(ObjectList list) {
      this.allocate((byte)46);

      try {
         for (int i = 0; i < list.size(); i++) {
            Character actor;
            // Every element must be a Character. Only those with kind 0 write their id, and no
            // count is sent, so entries of other kinds are simply absent from the payload.
            if ((actor = (Character)list.get(i)).kind == 0) {
               this.buffer.getOutputStream().writeShort(actor.id);
            }
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendPairWithShorts(byte type, short id, byte subtype, short value) {
      this.allocate((byte)45);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendOpcode(byte type) {
      this.allocate((byte)47);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendDoubleByte(byte first, byte second) {
      this.allocate((byte)75);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendObject(byte type, short value) {
      this.allocate((byte)48);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendGiftId(short value) {
      this.allocate((byte)49);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendCount(byte type) {
      this.allocate((byte)-85);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendCharId(short value) {
      this.allocate((byte)-86);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendRange(short first, short second) {
      this.allocate((byte)-87);

      try {
         this.buffer.getOutputStream().writeShort(first);
         this.buffer.getOutputStream().writeShort(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTypedText(byte type, byte subtype, String text) {
      this.allocate((byte)51);

      try {
         // A fixed leading 2 comes before type, subtype and the text under opcode 51.
         this.buffer.getOutputStream().writeByte(2);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeUTF(text);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendFlagB(byte type) {
      this.allocate((byte)54);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSlotB(byte type) {
      this.allocate((byte)82);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendKind(byte type) {
      this.allocate((byte)77);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendTypedId(byte type, byte subtype, short id) {
      new StringBuffer()
         .append("QUAY_HUY_HIEU>>>>>>>>>>> goilen=")
         .append(type)
         .append(" type = ")
         .append(subtype)
         .append(" id = ")
         .append(id)
         .toString();
      this.allocate((byte)-95);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendPet(byte type, short id) {
      new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id).toString();
      this.allocate((byte)-80);

      try {
         // Opcode -80 is shared with sendPetCount. The leading 4 here and the 3 there tell the two
         // apart.
         this.buffer.getOutputStream().writeByte(4);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendPetCount() {
      new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=3");
      this.allocate((byte)-80);

      try {
         this.buffer.getOutputStream().writeByte(3);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendBet(int amount, byte choice, byte extra) {
      new StringBuffer().append("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(amount).append(" cua = ").append(choice).toString();
      this.allocate((byte)80);

      try {
         // Opcode 80 is shared by sendBet, sendMarker and sendVote. A bet starts with 0 and 1, the
         // same two bytes sendMarker(1) writes, then adds the four-byte amount and two more bytes.
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeInt(amount);
         this.buffer.getOutputStream().writeByte(choice);
         this.buffer.getOutputStream().writeByte(extra);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendMarker(byte type) {
      this.allocate((byte)80);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendVote(byte status) {
      new StringBuffer().append("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status).toString();
      this.allocate((byte)80);

      try {
         // The leading 1, 1 sets a vote apart from the 0-prefixed bet and marker messages that
         // share opcode 80.
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(status);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendHalfOp(byte type, short id, byte subtype) {
      this.allocate((byte)59);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendDeal(byte type, short id, byte subtype) {
      this.allocate((byte)101);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendItemStates(ObjectList list) {
      // Shares opcode 101 with sendDeal. The leading 6 sits where sendDeal writes its type byte,
      // followed by a byte count and one key short per MessageEntry.
      this.allocate((byte)101);

      try {
         this.buffer.getOutputStream().writeByte(6);
         this.buffer.getOutputStream().writeByte(list.size());

         for (int i = 0; i < list.size(); i++) {
            MessageEntry entry = (MessageEntry)list.get(i);
            this.buffer.getOutputStream().writeShort(entry.key);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendMood(byte type) {
      this.allocate((byte)60);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendLoginInfo() {
      this.allocate((byte)61);

      try {
         // Sends the stored Application credentials rather than arguments, as two strings under
         // opcode 61.
         this.buffer.getOutputStream().writeUTF(Application.userName);
         this.buffer.getOutputStream().writeUTF(Application.password);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSlotCommand(byte type, short id, byte subtype, byte extra) {
      this.allocate((byte)66);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeByte(extra);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendUpgradeDial(byte type, short id, byte subtype, byte count) {
      new StringBuffer()
         .append(" gui Upgrade dial ")
         .append(type)
         .append(" ")
         .append(id)
         .append(" ")
         .append(subtype)
         .append(" num = ")
         .append(count)
         .toString();
      this.allocate((byte)-94);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeByte(count);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendUpgradeSkin(byte type, short id, byte subtype, byte count) {
      new StringBuffer()
         .append(" gui Upgrade skin 1")
         .append(" ")
         .append(type)
         .append(" ")
         .append(id)
         .append(" posItem ")
         .append(subtype)
         .append(" ")
         .append(count)
         .toString();
      // Opcode 81 is shared by four methods, and the leading byte selects the layout: 1 for this
      // upgrade, 4 for sendSkinId, 2 for sendSkinList and 6 for sendFashionList.
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(subtype);
         this.buffer.getOutputStream().writeByte(count);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSkinId(short value) {
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(4);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSkinList(ObjectList list) {
      new StringBuffer().append(" gui Upgrade skin size  ").append(list.size());
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(2);
         this.buffer.getOutputStream().writeByte(list.size());

         for (byte i = 0; i < list.size(); i++) {
            Item item = (Item)list.get(i);
            // Each Item contributes its itemId short and its category2 byte, three bytes per entry
            // after the count.
            this.buffer.getOutputStream().writeShort(item.itemId);
            this.buffer.getOutputStream().writeByte(item.category2);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendFashionList(short id, ObjectList list) {
      new StringBuffer().append(" gui Upgrade skin size  ").append(list.size()).append(" idFashion ").append(id);
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(6);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(list.size());

         for (byte i = 0; i < list.size(); i++) {
            Item item = (Item)list.get(i);
            // Only itemId shorts follow the fashion id and count here. No category byte is sent,
            // unlike sendSkinList.
            this.buffer.getOutputStream().writeShort(item.itemId);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendEquipState(short id, byte type, byte value) {
      this.allocate((byte)69);

      try {
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeByte(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendBuff(byte type, short value) {
      this.allocate((byte)-89);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(value);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendWanted(byte type, short id, byte action) {
      // Opcode -89 is shared with sendBuff. Both start with a type byte and a short, and this one
      // adds an action byte.
      this.allocate((byte)-89);
      new StringBuffer().append("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ").append(action);

      try {
         this.buffer.getOutputStream().writeByte(type);
         this.buffer.getOutputStream().writeShort(id);
         this.buffer.getOutputStream().writeByte(action);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendActionOne(byte type) {
      this.allocate((byte)-90);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendDelete(byte type) {
      this.allocate((byte)-108);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   /**
    * Shares opcode -108 with sendDelete. The case groups differ from sendMultiField, and zero
    * bytes take the place of its subtype byte. For 6, id goes out as its low 8 bits, and for 14 as its low
    * 16 bits. Any other type sends the type byte alone.
    */
   public final void sendSudoCmd(byte type, String name, int id) {
      new StringBuffer().append("gửi lên Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=").append(name).toString();
      this.allocate((byte)-108);

      try {
         this.buffer.getOutputStream().writeByte(type);
         if (type == 15 || type == 5 || type == 16 || type == 2 || type == 3) {
            this.buffer.getOutputStream().writeUTF(name);
            this.buffer.getOutputStream().writeByte(0);
         } else if (type == 19 || type == 10 || type == 12) {
            this.buffer.getOutputStream().writeInt(id);
         } else if (type == 6) {
            this.buffer.getOutputStream().writeByte(0);
            // Example: id 300 goes out as the byte 44, after the zero byte.
            this.buffer.getOutputStream().writeByte(id);
         } else if (type == 18 || type == 20) {
            this.buffer.getOutputStream().writeUTF(name);
            this.buffer.getOutputStream().writeInt(id);
         } else if (type == 14) {
            this.buffer.getOutputStream().writeShort(id);
            this.buffer.getOutputStream().writeByte(0);
         }
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendAccumulate(short cost) {
      this.allocate((byte)-97);
      new StringBuffer().append("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);

      try {
         // A leading 1 comes before cost, which is written as a short under opcode -97.
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeShort(cost);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendSelect(byte type) {
      this.allocate((byte)-96);

      try {
         // A leading 1 comes before the type byte, the same shape sendActionOne writes under
         // opcode -90.
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendPairFlag(byte first, byte second) {
      this.allocate((byte)-91);

      try {
         this.buffer.getOutputStream().writeByte(first);
         this.buffer.getOutputStream().writeByte(second);
      } catch (Exception ex) {
      }

      this.send();
   }

   public final void sendCommandType(byte cmd, byte type) {
      new StringBuffer().append("send cmd = ").append(cmd).append(" type = ").append(type);
      // The opcode comes from the caller, so this one method can emit any request whose payload is
      // a single byte.
      this.allocate(cmd);

      try {
         this.buffer.getOutputStream().writeByte(type);
      } catch (Exception ex) {
      }

      this.send();
   }

   public static void clears() {
      // Only the static reference is dropped. A caller still holding the old object keeps using
      // it, while getInstance builds a new one.
      instance = null;
      busyFlag = false;
      waitingFlag = false;
      pendingShort5 = 0;
      pendingShort6 = 0;
      pendingShort7 = 0;
      pendingShort8 = 0;
      pendingShort9 = 0;
      pendingShort10 = 0;
      pendingShort11 = 0;
      pendingShort12 = 0;
      pendingShort13 = 0;
      pendingShort14 = 0;
   }

   static {
      // Registers the class with id 47, then cinitclone resets the flags. Both run once, when the
      // class is first initialised.
      Static.regClass(47);
      cinitclone();
   }
}
