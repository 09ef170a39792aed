package unnamed;

/**
 * Every sender follows one pattern: allocate() opens a message with the given opcode, the payload
 * is written to the buffer's output stream, and send() transmits it. Write exceptions are caught
 * and dropped, and send() still runs afterwards, so a failed write sends whatever was written
 * before it. Only sendLogin prints the exception. Several opcodes are shared by more than one
 * method, and for those the first payload byte tells the cases apart.
 */
public final class MessageSender extends StreamHolder {
   private static MessageSender instance;
   public static boolean busyFlag;
   public static boolean waitingFlag;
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

   public static void resetFlags() {
      busyFlag = false;
      waitingFlag = false;
   }

   public static void cinitclone() {
      Loader.addValue(12);
      resetFlags();
   }

   /**
    * Created on first call. After clears() the next call builds a new instance.
    */
   public static MessageSender getInstance() {
      if (instance == null) {
         instance = new MessageSender();
      }

      return instance;
   }

   /**
    * Field order is fixed: the var3 byte comes first, then the two strings, then the scale byte, a
    * fixed version string, a zero byte, the last battle selection, the platform id and a fixed
    * trailing string. Reordering these changes the wire format.
    */
   public final void sendLogin(String var1, String var2, byte var3) {
      this.allocate((byte)-2);

      try {
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeUTF(var1);
         this.buffer.getOutputStream().writeUTF(var2);
         MainCanvas.isLegacyMode();
         this.buffer.getOutputStream().writeByte(Painter.scale);
         this.buffer.getOutputStream().writeUTF("1.2.4");
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(BattleScreen.lastSelected);
         this.buffer.getOutputStream().writeUTF(Application.getPlatformId());
         this.buffer.getOutputStream().writeUTF("checkmodhaitac:android:isolatedSplits=true");
      } catch (Exception var4) {
         var4.printStackTrace();
      }

      this.send();
   }

   public static void sendCoords(short var0, short var1) {
      Game.sendPosition(var0, var1);
   }

   /**
    * Worked example: var1 = 10500 and var2 = 10000 become 500 and 26000, so the value sent is
    * 26500. The sum is an int, and writeShort keeps only its low 16 bits, so a sum above 32767
    * arrives as a negative short. For example, 20000 + 20000 = 40000 is read back as -25536.
    */
   public final void sendShortSum(short var1, short var2) {
      // values of 10000 and above with base 10000 are moved onto base 26000
      if (var2 == 10000 && var1 >= 10000) {
         var2 = 26000;
         var1 = (short)(var1 - 10000);
      }

      this.allocate((byte)-51);

      try {
         // The pair is sent as one short holding the sum, so the receiver cannot recover var1 and
         // var2 on their own.
         this.buffer.getOutputStream().writeShort(var1 + var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendShortOne(short var1) {
      this.allocate((byte)-5);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendValue(short var1) {
      this.allocate((byte)4);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendByteCode(byte var1) {
      this.allocate((byte)-7);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Records the attack time in AutoAttack before building the message, so the timestamp is set
    * even if the write fails.
    */
   public final void sendItemList(short var1, byte var2, ObjectList var3) {
      AutoAttack.lastAttackTime = MainCanvas.lastFrameTime;
      this.allocate((byte)2);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
         // The count is cast to byte before it is written and before the loop runs. A list of 130
         // entries becomes -126, and then the loop writes no ids.
         byte var5 = (byte)var3.size();
         this.buffer.getOutputStream().writeByte(var5);
         if (var5 == 0) {
            return;
         }

         for (int var4 = 0; var4 < var5; var4++) {
            // Every entry must be an EntityRenderData, because a different type throws
            // ClassCastException inside the try and cuts the payload short.
            EntityRenderData var6 = (EntityRenderData)var3.get(var4);
            this.buffer.getOutputStream().writeShort(var6.typeId);
         }
      } catch (Exception var7) {
      }

      this.send();
   }

   public final void sendFlag(byte var1) {
      this.allocate((byte)6);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendMode(byte var1) {
      this.allocate((byte)9);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Throttled. Calls made while MainCanvas.delayTimer is positive are dropped without sending
    * anything, and each send resets the timer to 100.
    */
   public final void sendShortByteShort(short var1, byte var2, short var3) {
      if (MainCanvas.delayTimer > 0) {
         return;
      }

      this.allocate((byte)-9);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
      } catch (Exception var5) {
      }

      this.send();
      // The timer is set after send(), so the message that starts the delay still goes out.
      MainCanvas.delayTimer = 100;
   }

   public final void sendByteShort(byte var1, short var2) {
      this.allocate((byte)-37);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendNameByteShorts(String var1, byte var2, short var3, short var4) {
      this.allocate((byte)-8);

      try {
         this.buffer.getOutputStream().writeUTF(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
         this.buffer.getOutputStream().writeShort(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendShortByte(short var1, byte var2) {
      this.allocate((byte)-11);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendStatusUpdate(short var1, byte var2) {
      this.allocate((byte)12);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendRequestId(short var1) {
      this.allocate((byte)-13);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendBytePair(byte var1, byte var2) {
      this.allocate((byte)14);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendSlotUpdate(byte var1, short var2) {
      this.allocate((byte)-16);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendShortPair(short var1, short var2) {
      this.allocate((byte)-17);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * The trailing byte var4 is written only when var1 is 116 or 118. For other values it is
    * ignored.
    */
   public final void sendBytesShorts(byte var1, short var2, short var3, byte var4) {
      this.allocate((byte)-18);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeShort(var3);
         if (var1 == 116 || var1 == 118) {
            this.buffer.getOutputStream().writeByte(var4);
         }
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendShortByteByte(short var1, byte var2, byte var3) {
      this.allocate((byte)-20);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   /**
    * When a local player exists, its position is sent before the target message, cast to short, so
    * coordinates above 32767 wrap.
    */
   public final void sendTargetInfo(short var1) {
      if (GameWorld.localPlayer != null) {
         short var2 = (short)GameWorld.localPlayer.posX;
         short var3 = (short)GameWorld.localPlayer.posY;
         short var4 = var2;
         Game.sendPosition(var2, var3);
      }

      this.allocate((byte)-19);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendOpenWindow(short var1, byte var2) {
      this.allocate((byte)-22);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendByteShortByteShort(byte var1, short var2, byte var3, short var4) {
      this.allocate((byte)-21);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeShort(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendMoveItem(byte var1, short var2) {
      this.allocate((byte)-23);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * The short is written only for var1 of 0, 2, 4 or 6, so other values send one byte.
    */
   public final void sendOptionalShort(byte var1, short var2) {
      this.allocate((byte)-25);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         if (var1 == 0 || var1 == 2 || var1 == 4 || var1 == 6) {
            this.buffer.getOutputStream().writeShort(var2);
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * localPlayer must be non-null, because it is dereferenced for form_id and name with no check.
    */
   public final void sendChat(String var1) {
      Game.isActive();
      this.allocate((byte)17);
      // The text "super" from a player whose form_id is 772, 773 or 774 first sends an empty
      // message with opcode 68.
      if (var1.compareTo("super") == 0
         && (
            GameWorld.localPlayer.form_id == 772
               || GameWorld.localPlayer.form_id == 773
               || GameWorld.localPlayer.form_id == 774
         )) {
         this.allocate((byte)68);
         this.send();
         this.allocate((byte)17);
      }

      try {
         this.buffer.getOutputStream().writeUTF(var1);
      } catch (Exception var2) {
      }

      this.send();
      // The sent text is echoed into the local chat, prefixed by the player's name, after send().
      MainCanvas.registerScreen.appendChatMessage(TextResources.textMessageTo, "", GameWorld.localPlayer.name + ": " + var1, (byte)1, false);
   }

   public final void sendTwoStrings(String var1, String var2) {
      this.allocate((byte)18);

      try {
         this.buffer.getOutputStream().writeUTF(var1);
         this.buffer.getOutputStream().writeUTF(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendRegister(String var1, String var2) {
      this.allocate((byte)-26);

      try {
         this.buffer.getOutputStream().writeUTF(var1);
         this.buffer.getOutputStream().writeUTF(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * When the array is null, neither the length nor the bytes are written, and the message ends
    * after the two leading bytes. Otherwise the length is sent as a short before the data.
    */
   public final void sendByteArray(byte var1, byte var2, byte[] var3) {
      this.allocate((byte)-33);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         if (var3 != null) {
            int var4 = var3.length;
            this.buffer.getOutputStream().writeShort(var4);

            for (int var5 = 0; var5 < var4; var5++) {
               this.buffer.getOutputStream().writeByte(var3[var5]);
            }
         }
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendByteInt(byte var1, int var2) {
      this.allocate((byte)-29);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeInt(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendThreeBytes(byte var1, byte var2, byte var3) {
      this.allocate((byte)-30);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendChestList(byte var1, short var2, byte var3, int var4) {
      new StringBuffer()
         .append("chestList ")
         .append(var1)
         .append(" ")
         .append(var2)
         .append(" ")
         .append(var3)
         .append(" ")
         .append(var4)
         .toString();
      this.allocate((byte)-32);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeInt(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendNoArgs() {
      this.allocate((byte)-6);
      this.send();
   }

   /**
    * After sending, this sets MainCanvas.reconnectDelay to 4500.
    */
   public final void sendSlotAction(byte var1, short var2, byte var3) {
      this.allocate((byte)-35);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
      MainCanvas.reconnectDelay = 4500;
   }

   /**
    * writeByte keeps only the low 8 bits of size(), but the loop writes every entry. The count
    * field therefore matches the entries only for lists of 255 or fewer.
    */
   public final void sendPartyList(short var1, byte var2, ObjectList var3) {
      this.allocate((byte)20);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeByte(var3.size());

         for (int var4 = 0; var4 < var3.size(); var4++) {
            EntityRenderData var5 = (EntityRenderData)var3.get(var4);
            this.buffer.getOutputStream().writeShort(var5.typeId);
         }
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendSlotIndex(short var1) {
      this.allocate((byte)-28);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendRoomId(short var1) {
      this.allocate((byte)22);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendCategory(byte var1) {
      this.allocate((byte)23);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
      // The wait notice is shown only after the request has been handed to send().
      MainCanvas.showInfo(TextResources.msgPleaseWait, true);
   }

   public final void sendInt(int var1) {
      this.allocate((byte)-36);

      try {
         this.buffer.getOutputStream().writeInt(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendRefresh() {
      this.allocate((byte)-38);

      try {
         MainCanvas.isLegacyMode();
         this.buffer.getOutputStream().writeByte(Painter.scale);
      } catch (Exception var2) {
      }

      this.send();
   }

   public final void sendString(String var1) {
      this.allocate((byte)-42);

      try {
         this.buffer.getOutputStream().writeUTF(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendStageId(short var1) {
      this.allocate((byte)-44);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendSlotSwap(short var1) {
      this.allocate((byte)74);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendHeartbeat() {
      this.allocate((byte)-45);
      this.send();
   }

   public final void sendByteString(byte var1, String var2) {
      this.allocate((byte)-46);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeUTF(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendEquipSlot(byte var1, short var2, byte var3) {
      this.allocate((byte)-48);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendTrade(byte var1, byte var2, short var3, byte var4, short var5) {
      this.allocate((byte)-50);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
         this.buffer.getOutputStream().writeByte(var4);
         this.buffer.getOutputStream().writeShort(var5);
      } catch (Exception var7) {
      }

      this.send();
   }

   public final void sendUseItem(byte var1, short var2) {
      this.allocate((byte)79);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * The layout depends on var1. For 1 and 6 it is a short, a byte and an int. For 2 it is the
    * string only. Every other value sends the type byte alone.
    */
   public final void sendDialogInfo(byte var1, short var2, byte var3, int var4, String var5) {
      this.allocate((byte)-49);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         if (var1 == 1 || var1 == 6) {
            this.buffer.getOutputStream().writeShort(var2);
            this.buffer.getOutputStream().writeByte(var3);
            this.buffer.getOutputStream().writeInt(var4);
         } else if (var1 == 2) {
            this.buffer.getOutputStream().writeUTF(var5);
         }
      } catch (Exception var7) {
      }

      this.send();
   }

   public final void sendSubAction(byte var1) {
      this.allocate((byte)-53);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendTabIndex(byte var1) {
      this.allocate((byte)-55);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * MainCanvas.questPanel is read inside the try, so a null panel sends opcode 0 with an empty
    * body.
    */
   public final void sendStatusInfo() {
      this.allocate((byte)0);

      try {
         this.buffer.getOutputStream().writeShort(MainCanvas.questPanel.panelId);
         this.buffer.getOutputStream().writeByte(0);
      } catch (Exception var2) {
      }

      this.send();
   }

   /**
    * The array length goes out as a single byte ahead of the strings, so the count matches only
    * for 255 or fewer elements. A null array throws inside the try and sends an empty body.
    */
   public final void sendStringArray(short var1, String[] var2) {
      this.allocate((byte)-58);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2.length);

         for (int var3 = 0; var3 < var2.length; var3++) {
            this.buffer.getOutputStream().writeUTF(var2[var3]);
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendFilter(byte var1) {
      this.allocate((byte)-63);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Opcode -67 is shared with the buy and sell requests. This variant ends with a fixed short of
    * -1.
    */
   public final void sendTradeOffer(byte var1, byte var2, short var3, byte var4, short var5) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
         this.buffer.getOutputStream().writeByte(var4);
         this.buffer.getOutputStream().writeShort(var5);
         this.buffer.getOutputStream().writeShort(-1);
      } catch (Exception var7) {
      }

      this.send();
   }

   /**
    * Sub-type 7 and a quantity of 1 are fixed, and only the caller's fields vary.
    */
   public final void sendBuyRequest(byte var1, short var2, byte var3, short var4) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(7);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeShort(1);
         this.buffer.getOutputStream().writeShort(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendSellRequest(byte var1, short var2, byte var3, short var4) {
      this.allocate((byte)-67);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(7);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeShort(1);
         this.buffer.getOutputStream().writeShort(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendRename(String var1, String var2) {
      this.allocate((byte)-68);

      try {
         this.buffer.getOutputStream().writeUTF(var1);
         this.buffer.getOutputStream().writeUTF(var2);
      } catch (Exception var4) {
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
      } catch (Exception var2) {
      }

      this.send();
   }

   public final void sendPairAction(byte var1, byte var2) {
      this.allocate((byte)-72);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendShopItem(byte var1) {
      this.allocate((byte)-74);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         // The short is PacketHandlers.activeSlot at call time, not a parameter.
         this.buffer.getOutputStream().writeShort(PacketHandlers.activeSlot);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * The layout depends on var1. For 0, 1, 2, 3 and 5 it is a string plus a byte. For 10, 11 and
    * 12 it is an int. For 6 it is two bytes, with var3 cut to its low 8 bits. For 7 and 16 it is a
    * string plus an int. For 14 it is a short from var3 plus a byte. Any other var1 sends the type
    * byte alone.
    */
   public final void sendMultiField(byte var1, String var2, int var3, byte var4) {
      this.allocate((byte)-52);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         if (var1 == 0 || var1 == 5 || var1 == 1 || var1 == 2 || var1 == 3) {
            this.buffer.getOutputStream().writeUTF(var2);
            this.buffer.getOutputStream().writeByte(var4);
         } else if (var1 == 11 || var1 == 10 || var1 == 12) {
            this.buffer.getOutputStream().writeInt(var3);
         } else if (var1 == 6) {
            this.buffer.getOutputStream().writeByte(var4);
            this.buffer.getOutputStream().writeByte(var3);
         } else if (var1 == 7 || var1 == 16) {
            this.buffer.getOutputStream().writeUTF(var2);
            this.buffer.getOutputStream().writeInt(var3);
         } else if (var1 == 14) {
            this.buffer.getOutputStream().writeShort(var3);
            this.buffer.getOutputStream().writeByte(var4);
         }
      } catch (Exception var6) {
      }

      this.send();
   }

   /**
    * The second short goes out only when var1 is 2 or 3.
    */
   public final void sendByteTwoShorts(byte var1, short var2, short var3) {
      this.allocate((byte)-77);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         if (var1 == 2 || var1 == 3) {
            this.buffer.getOutputStream().writeShort(var3);
         }
      } catch (Exception var5) {
      }

      this.send();
   }

   /**
    * No count precedes the strings, so the receiver must know how many to expect.
    */
   public final void sendStrings(String[] var1) {
      this.allocate((byte)-103);

      try {
         for (int var2 = 0; var2 < var1.length; var2++) {
            this.buffer.getOutputStream().writeUTF(var1[var2]);
         }
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendSkillId(short var1) {
      this.allocate((byte)34);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendQuantity(byte var1) {
      this.allocate((byte)37);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendAmount(short var1) {
      this.allocate((byte)-82);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendLevel(short var1) {
      this.allocate((byte)-105);

      try {
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendItemCount(short var1) {
      this.allocate((byte)41);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(2);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Maps a name prefix to an id: "et0" to "et9" give 20 to 29, and "et10" to "et14" give 30 to
    * 34. Any other input gives -1. The four-character prefixes are checked first so that "et12..."
    * returns 32 and not 21. A prefix such as "et15" misses that group and falls through to "et1",
    * returning 21. A null argument throws.
    */
   public static short parsePetId(String var0) {
      // Inputs shorter than three characters, or not starting with "et", skip straight to -1. This
      // length check keeps substring(0, 3) from throwing.
      if (var0.length() >= 3 && var0.substring(0, 2).compareTo("et") == 0) {
         // The four-character test runs only when there are at least four characters. A
         // three-character "et1" therefore goes directly to the three-character checks.
         if (var0.length() >= 4) {
            String var1;
            if ((var1 = var0.substring(0, 4)).compareTo("et10") == 0) {
               return 30;
            }

            if (var1.compareTo("et11") == 0) {
               return 31;
            }

            if (var1.compareTo("et12") == 0) {
               return 32;
            }

            if (var1.compareTo("et13") == 0) {
               return 33;
            }

            if (var1.compareTo("et14") == 0) {
               return 34;
            }
         }

         String var2;
         if ((var2 = var0.substring(0, 3)).compareTo("et0") == 0) {
            return 20;
         }

         if (var2.compareTo("et1") == 0) {
            return 21;
         }

         if (var2.compareTo("et2") == 0) {
            return 22;
         }

         if (var2.compareTo("et3") == 0) {
            return 23;
         }

         if (var2.compareTo("et4") == 0) {
            return 24;
         }

         if (var2.compareTo("et5") == 0) {
            return 25;
         }

         if (var2.compareTo("et6") == 0) {
            return 26;
         }

         if (var2.compareTo("et7") == 0) {
            return 27;
         }

         if (var2.compareTo("et8") == 0) {
            return 28;
         }

         if (var2.compareTo("et9") == 0) {
            return 29;
         }
      }

      return -1;
   }

   public final void sendPairRequest(byte var1, byte var2) {
      this.allocate((byte)43);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendTradeRequest(byte var1, byte var2, short var3, byte var4, short var5) {
      this.allocate((byte)44);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
         this.buffer.getOutputStream().writeByte(var4);
         this.buffer.getOutputStream().writeShort(var5);
      } catch (Exception var7) {
      }

      this.send();
   }

   /**
    * Only entries whose kind is 0 are written, and no count is sent. The number of ids on the wire
    * can therefore be smaller than the list size.
    */
   public final void sendItemIds(ObjectList var1) {
      this.allocate((byte)46);

      try {
         for (int var2 = 0; var2 < var1.size(); var2++) {
            Character var3;
            if ((var3 = (Character)var1.get(var2)).kind == 0) {
               this.buffer.getOutputStream().writeShort(var3.id);
            }
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendPairWithShorts(byte var1, short var2, byte var3, short var4) {
      this.allocate((byte)45);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeShort(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendOpcode(byte var1) {
      this.allocate((byte)47);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendDoubleByte(byte var1, byte var2) {
      this.allocate((byte)75);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendObject(byte var1, short var2) {
      this.allocate((byte)48);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendGiftId(short var1) {
      this.allocate((byte)49);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendCount(byte var1) {
      this.allocate((byte)-85);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendCharId(short var1) {
      this.allocate((byte)-86);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendRange(short var1, short var2) {
      this.allocate((byte)-87);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendTypedText(byte var1, byte var2, String var3) {
      this.allocate((byte)51);

      try {
         this.buffer.getOutputStream().writeByte(2);
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeUTF(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendFlagB(byte var1) {
      this.allocate((byte)54);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendSlotB(byte var1) {
      this.allocate((byte)82);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendKind(byte var1) {
      this.allocate((byte)77);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendTypedId(byte var1, byte var2, short var3) {
      new StringBuffer()
         .append("QUAY_HUY_HIEU>>>>>>>>>>> goilen=")
         .append(var1)
         .append(" type = ")
         .append(var2)
         .append(" id = ")
         .append(var3)
         .toString();
      this.allocate((byte)-95);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeShort(var3);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendPet(byte var1, short var2) {
      new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(var1).append(" id = ").append(var2).toString();
      // Opcode -80 carries sub-code 4 here and 3 in sendPetCount.
      this.allocate((byte)-80);

      try {
         this.buffer.getOutputStream().writeByte(4);
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendPetCount() {
      new StringBuffer().append("Send_Pet>>>>>>>>>>> goilen=3");
      this.allocate((byte)-80);

      try {
         this.buffer.getOutputStream().writeByte(3);
      } catch (Exception var1) {
      }

      this.send();
   }

   /**
    * Opcode 80 is shared with sendMarker and sendVote. Bet and marker both start with 0, while
    * vote starts with 1.
    */
   public final void sendBet(int var1, byte var2, byte var3) {
      new StringBuffer().append("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(var1).append(" cua = ").append(var2).toString();
      this.allocate((byte)80);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeInt(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendMarker(byte var1) {
      this.allocate((byte)80);

      try {
         this.buffer.getOutputStream().writeByte(0);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendVote(byte var1) {
      new StringBuffer().append("Vot banh >>>>>>>>>>> action=1").append(" status=").append(var1).toString();
      this.allocate((byte)80);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var2) {
      }

      this.send();
   }

   public final void sendHalfOp(byte var1, short var2, byte var3) {
      this.allocate((byte)59);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendDeal(byte var1, short var2, byte var3) {
      this.allocate((byte)101);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendItemStates(ObjectList var1) {
      // Shares opcode 101 with sendDeal, where sub-code 6 marks this form. The count is one byte.
      this.allocate((byte)101);

      try {
         this.buffer.getOutputStream().writeByte(6);
         this.buffer.getOutputStream().writeByte(var1.size());

         for (int var2 = 0; var2 < var1.size(); var2++) {
            MessageEntry var3 = (MessageEntry)var1.get(var2);
            this.buffer.getOutputStream().writeShort(var3.key);
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendMood(byte var1) {
      this.allocate((byte)60);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Sends the stored Application credentials. A null field throws inside the try, and the message
    * goes out incomplete.
    */
   public final void sendLoginInfo() {
      this.allocate((byte)61);

      try {
         this.buffer.getOutputStream().writeUTF(Application.userName);
         this.buffer.getOutputStream().writeUTF(Application.password);
      } catch (Exception var2) {
      }

      this.send();
   }

   public final void sendSlotCommand(byte var1, short var2, byte var3, byte var4) {
      this.allocate((byte)66);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeByte(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendUpgradeDial(byte var1, short var2, byte var3, byte var4) {
      new StringBuffer()
         .append(" gui Upgrade dial ")
         .append(var1)
         .append(" ")
         .append(var2)
         .append(" ")
         .append(var3)
         .append(" num = ")
         .append(var4)
         .toString();
      this.allocate((byte)-94);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeByte(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendUpgradeSkin(byte var1, short var2, byte var3, byte var4) {
      new StringBuffer()
         .append(" gui Upgrade skin 1")
         .append(" ")
         .append(var1)
         .append(" ")
         .append(var2)
         .append(" posItem ")
         .append(var3)
         .append(" ")
         .append(var4)
         .toString();
      // Opcode 81 is shared with sendSkinId, sendSkinList and sendFashionList, whose sub-codes are
      // 1, 4, 2 and 6.
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
         this.buffer.getOutputStream().writeByte(var4);
      } catch (Exception var6) {
      }

      this.send();
   }

   public final void sendSkinId(short var1) {
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(4);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendSkinList(ObjectList var1) {
      new StringBuffer().append(" gui Upgrade skin size  ").append(var1.size());
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(2);
         this.buffer.getOutputStream().writeByte(var1.size());

         // The loop index is a byte, so a list longer than 127 makes it wrap negative before it
         // reaches size(), and get() is then called with a negative index. The count byte has the
         // same 8-bit limit.
         for (byte var2 = 0; var2 < var1.size(); var2++) {
            Item var3 = (Item)var1.get(var2);
            this.buffer.getOutputStream().writeShort(var3.itemId);
            this.buffer.getOutputStream().writeByte(var3.category2);
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendFashionList(short var1, ObjectList var2) {
      new StringBuffer().append(" gui Upgrade skin size  ").append(var2.size()).append(" idFashion ").append(var1);
      this.allocate((byte)81);

      try {
         this.buffer.getOutputStream().writeByte(6);
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2.size());

         for (byte var3 = 0; var3 < var2.size(); var3++) {
            Item var4 = (Item)var2.get(var3);
            this.buffer.getOutputStream().writeShort(var4.itemId);
         }
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendEquipState(short var1, byte var2, byte var3) {
      this.allocate((byte)69);

      try {
         this.buffer.getOutputStream().writeShort(var1);
         this.buffer.getOutputStream().writeByte(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendBuff(byte var1, short var2) {
      this.allocate((byte)-89);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   /**
    * Shares opcode -89 with sendBuff and adds a trailing action byte.
    */
   public final void sendWanted(byte var1, short var2, byte var3) {
      this.allocate((byte)-89);
      new StringBuffer().append("Send wanted action type = ").append(var1).append(" id ").append(var2).append(" action ").append(var3);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeShort(var2);
         this.buffer.getOutputStream().writeByte(var3);
      } catch (Exception var5) {
      }

      this.send();
   }

   public final void sendActionOne(byte var1) {
      this.allocate((byte)-90);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendDelete(byte var1) {
      this.allocate((byte)-108);

      try {
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Shares opcode -108 with sendDelete. The case groups differ from sendMultiField, and zero
    * bytes take the place of var4. For 6, var3 goes out as its low 8 bits, and for 14 as its low
    * 16 bits. Any other type sends the type byte alone.
    */
   public final void sendSudoCmd(byte var1, String var2, int var3) {
      new StringBuffer().append("gửi lên Sudo_CMD type=").append(var1).append(" id=").append(var3).append("  name=").append(var2).toString();
      this.allocate((byte)-108);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         if (var1 == 15 || var1 == 5 || var1 == 16 || var1 == 2 || var1 == 3) {
            this.buffer.getOutputStream().writeUTF(var2);
            this.buffer.getOutputStream().writeByte(0);
         } else if (var1 == 19 || var1 == 10 || var1 == 12) {
            this.buffer.getOutputStream().writeInt(var3);
         } else if (var1 == 6) {
            this.buffer.getOutputStream().writeByte(0);
            this.buffer.getOutputStream().writeByte(var3);
         } else if (var1 == 18 || var1 == 20) {
            this.buffer.getOutputStream().writeUTF(var2);
            this.buffer.getOutputStream().writeInt(var3);
         } else if (var1 == 14) {
            this.buffer.getOutputStream().writeShort(var3);
            this.buffer.getOutputStream().writeByte(0);
         }
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendAccumulate(short var1) {
      this.allocate((byte)-97);
      new StringBuffer().append("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(var1);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeShort(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendSelect(byte var1) {
      this.allocate((byte)-96);

      try {
         this.buffer.getOutputStream().writeByte(1);
         this.buffer.getOutputStream().writeByte(var1);
      } catch (Exception var3) {
      }

      this.send();
   }

   public final void sendPairFlag(byte var1, byte var2) {
      this.allocate((byte)-91);

      try {
         this.buffer.getOutputStream().writeByte(var1);
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var4) {
      }

      this.send();
   }

   public final void sendCommandType(byte var1, byte var2) {
      new StringBuffer().append("send cmd = ").append(var1).append(" type = ").append(var2);
      // The opcode comes from the caller and is not fixed here, so any code can be sent with a
      // one-byte body.
      this.allocate(var1);

      try {
         this.buffer.getOutputStream().writeByte(var2);
      } catch (Exception var3) {
      }

      this.send();
   }

   /**
    * Drops the instance and zeroes every static, returning the class to its freshly loaded state.
    */
   public static void clears() {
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
      // Runs once at class load, registering the class and then resetting the flags through
      // cinitclone().
      Static.regClass(47);
      cinitclone();
   }
}
