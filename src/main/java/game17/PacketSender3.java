/*
 * Builds the client's outgoing messages and hands them to the connection. Nearly every method
 * follows the same steps: open a message with a one-byte command code through createPacket, write
 * its fields in a fixed order to packet.getOutput(), then call sendPacket. The packet field and
 * both calls come from the parent class, so fields written before createPacket or after sendPacket
 * do not belong to the message. Write errors are caught and, apart from sendLogin, ignored, after
 * which the message built so far is normally still sent. A single instance is created on demand by
 * getInstance, and clears drops it and resets the shared static flags and last-value fields.
 */
package game17;

/**
 * Each send method fixes its own command code and field layout. The receiver reads the fields back
 * in exactly this order, so reordering or retyping any write changes the message format.
 */
public final class PacketSender3 extends PacketSender2 {

	/**
	 * Shared static flags that start out false; resetFlags and clears set both back to false.
	 */
	public static boolean isBusy, isLocked;
	
	/**
	 * Ten static short fields that start at 0; clears sets all of them back to 0.
	 */
	public static short lastMapX, lastMapY, lastItemSlot, lastPetSlot, lastShopTab, lastWantedId, lastBetType, lastSkinId, lastFashionId, lastSudoId;
	
	static {
		// Runs once when the class is first loaded: registers the class with Static, then performs
		// the same setup that cinitclone does.
		Static.regClass(47);
		cinitclone();
	}
	
	/**
	 * Clears both shared flags without touching the instance or the last-value fields.
	 */
	public static void resetFlags()
	{	
		isBusy = false;
		isLocked = false;
	}
	
	/**
	 * Registers a value with Loader and clears the flags. The static initializer calls it at class
	 * load, and it can be called again later to repeat that setup.
	 */
	public static void cinitclone()
	{
		Loader.addValue(12);
		resetFlags();
	}
	
	/**
	 * Created lazily by getInstance and set to null by clears, so the next getInstance after a
	 * clear builds a new object.
	 */
	private static PacketSender3 instance;
	
	/**
	 * Creates the instance on the first call and returns that same object on every later call
	 * until clears resets the field.
	 */
	public static PacketSender3 getInstance() {
		if(instance == null) instance = new PacketSender3();
		return instance;
	}
	
	/**
	 * Sends the login message under command code 0xFE, which is -2 as a signed byte. The field
	 * order is a type byte, username, password, current scale byte, a fixed version string, a zero
	 * byte, the chosen slot, login info text and a fixed tag string.
	 */
	public final void sendLogin(String username, String password, byte type) {
		createPacket((byte) 0xFE);
		try {
			packet.getOutput().writeByte(type);
			packet.getOutput().writeUTF(username);
			packet.getOutput().writeUTF(password);
			// The scale is refreshed first so the byte written next matches the current screen
			// rather than a stale value.
			GameCanvas2.updateScale();
			packet.getOutput().writeByte(GraphicsWrapper.scale);
			packet.getOutput().writeUTF("1.2.4");
			packet.getOutput().writeByte(0);
			packet.getOutput().writeByte(LevelSelectScreen.chosenSlot);
			packet.getOutput().writeUTF(TextUtil.getLoginInfo());
			packet.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (Exception ex) {
			// Unlike the other send methods, this one prints the failure. The message is still
			// sent afterwards with whatever fields were written before the error.
			ex.printStackTrace();
		}
		sendPacket();
	}
	
	/**
	 * Static pass-through that leaves all position handling to PositionSender. It does not use
	 * this class's packet.
	 */
	public static void sendPosition(short x, short y) {
		PositionSender.sendPosition(x, y);
	}
	
	/**
	 * Sends one short under code 205, formed as the sum packedId + offset. For example, 42 with
	 * offset 10000 is sent as 10042. With the remap, 10005 with offset 10000 becomes 5 + 26000 =
	 * 26005.
	 */
	public final void sendPackedValue(short packedId, short offset) {
		// ids from 10000 upward with offset 10000 are moved into the 26000 range
		if (offset == 10000 && packedId >= 10000) {
			offset = 26000;
			packedId = (short) (packedId - 10000);
		}
		createPacket((byte) 205);
		try {
			// writeShort keeps only the low 16 bits of the int sum. Sums above 32767, such as
			// 22767 + 26000, reach the receiver as a negative short.
			packet.getOutput().writeShort(packedId + offset);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShort(short value) { // Signature: (S)V
		createPacket((byte) -5);
		try {
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendTarget(short targetId) { // Signature: (S)V
		createPacket((byte) 4);
		try {
			packet.getOutput().writeShort(targetId);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendByte(byte value) { // Signature: (B)V
		createPacket((byte) -7);
		try {
			packet.getOutput().writeByte(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends an entity id, an action byte, a count byte and then one short per item, under code 2.
	 * Before building the message, it stamps ActionTimer with the canvas's last update time.
	 */
	public final void sendShortByteList(short entityId, byte actionId, ObjectList items) {
		ActionTimer.lastTimerValue = GameCanvas2.lastUpdateMillis;
		createPacket((byte) 2);
		try {
			packet.getOutput().writeShort(entityId);
			packet.getOutput().writeByte(actionId);
			// The count is cast to a byte, so the loop matches the list only while it holds at
			// most 127 items.
			byte count = (byte) items.size();
			packet.getOutput().writeByte(count);
			if (count == 0) {
				return;
			}
			for (int i = 0; i < count; i++) {
				// Every element must be a MapItem. A failed cast is caught by the handler below,
				// which leaves a message holding only the items written before the failure.
				MapItem item = (MapItem) items.get(i);
				packet.getOutput().writeShort(item.type);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendCommandByte(byte value) { // Signature: (B)V
		createPacket((byte) 6);
		try {
			packet.getOutput().writeByte(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendFlagByte(byte flag) { // Signature: (B)V
		createPacket((byte) 9);
		try {
			packet.getOutput().writeByte(flag);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Rate-limits this message through GameCanvas2.idleTimer. A call made while the timer is above
	 * zero is dropped without sending anything.
	 */
	public final void sendTimedAction(short zero, byte actionType, short targetId) {
		if (GameCanvas2.idleTimer > 0) {
			return;
		}
		createPacket((byte) -9);
		try {
			packet.getOutput().writeShort(zero);
			packet.getOutput().writeByte(actionType);
			packet.getOutput().writeShort(targetId);
		} catch (Exception ex) {
		}
		sendPacket();
		// Setting the timer to 100 after sending blocks further calls until other code brings
		// idleTimer back to zero or below.
		GameCanvas2.idleTimer = 100;
	}
	
	public final void sendByteShort(byte zero, short value) { // Signature: (BS)V
		createPacket((byte) -37);
		try {
			packet.getOutput().writeByte(zero);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends a text, a level byte and two shorts under code -8.
	 */
	public final void sendStringByteShorts(String text, byte level, short a, short b) {
		createPacket((byte) -8);
		try {
			packet.getOutput().writeUTF(text);
			packet.getOutput().writeByte(level);
			packet.getOutput().writeShort(a);
			packet.getOutput().writeShort(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortByte(short value, byte percent) { // Signature: (SB)V
		createPacket((byte) -11);
		try {
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(percent);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortByteAlt(short value, byte page) { // Signature: (SB)V
		createPacket((byte) 12);
		try {
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(page);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortTwo(short value) { // Signature: (S)V
		createPacket((byte) -13);
		try {
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendTwoBytes(byte type, byte subtype) { // Signature: (BB)V
		createPacket((byte) 14);
		try {
			packet.getOutput().writeByte(type);
			packet.getOutput().writeByte(subtype);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendByteShortAlt(byte zero, short value) { // Signature: (BS)V
		createPacket((byte) -16);
		try {
			packet.getOutput().writeByte(zero);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendTwoShorts(short a, short b) { // Signature: (SS)V
		createPacket((byte) -17);
		try {
			packet.getOutput().writeShort(a);
			packet.getOutput().writeShort(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends a command byte, sender id and value under code -18. An extra trailing byte is added
	 * only for command types 116 and 118: type 116 gives a 6-byte body, while type 5 gives 5 bytes
	 * and ignores extra.
	 */
	public final void sendBytesShorts(byte cmdType, short senderId, short value, byte extra) {
		createPacket((byte) -18);
		try {
			packet.getOutput().writeByte(cmdType);
			packet.getOutput().writeShort(senderId);
			packet.getOutput().writeShort(value);
			if (cmdType == 116 || cmdType == 118) {
				packet.getOutput().writeByte(extra);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortTwoBytes(short value, byte header, byte extra) {
		createPacket((byte) -20);
		try {
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(header);
			packet.getOutput().writeByte(extra);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * When a game state exists, the current position goes out through PositionSender first, so the
	 * receiver has it before the code -19 message. With no game state, only the code -19 message
	 * is sent.
	 */
	public final void sendShortWithCoords(short opcode) {
		if (GameScreen.gameState != null) {
			// The coordinates are narrowed to short, which keeps only their low 16 bits.
			short posX = (short) GameScreen.gameState.x;
			short posY = (short) GameScreen.gameState.y;
			short savedX = posX;
			PositionSender.sendPosition(posX, posY);
		}
		createPacket((byte) -19);
		try {
			packet.getOutput().writeShort(opcode);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortByteB(short value, byte flags) {
		createPacket((byte) -22);
		try {
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(flags);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendByteShortByteShort(byte zero, short a, byte b, short c) {
		createPacket((byte) -21);
		try {
			packet.getOutput().writeByte(zero);
			packet.getOutput().writeShort(a);
			packet.getOutput().writeByte(b);
			packet.getOutput().writeShort(c);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendByteShortC(byte cmdType, short value) {
		createPacket((byte) -23);
		try {
			packet.getOutput().writeByte(cmdType);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * The header byte decides whether the value follows. Headers 0, 2, 4 and 6 add the short:
	 * header 2 gives a 3-byte body, and header 1 sends the header byte alone.
	 */
	public final void sendByteOptionalShort(byte header, short value) {
		createPacket((byte) -25);
		try {
			packet.getOutput().writeByte(header);
			if (header == 0 || header == 2 || header == 4 || header == 6) {
				packet.getOutput().writeShort(value);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends a chat line under code 17 and then echoes it into the local chat list. message must
	 * not be null, because compareTo runs outside the try block and its exception would escape the
	 * method.
	 */
	public final void sendChat(String message) {
		PositionSender.isEnabled();
		createPacket((byte) 17);
		// For the exact text "super" in game-state mode 772, 773 or 774, a bodiless code-68
		// message is sent first. Code 17 is then reopened so the text itself goes into a fresh
		// message.
		if (message.compareTo("super") == 0) {
			if (GameScreen.gameState.mode == 772 || GameScreen.gameState.mode == 773 || GameScreen.gameState.mode == 774) {
				createPacket((byte) 68);
				sendPacket();
				createPacket((byte) 17);
			}
		}
		try {
			packet.getOutput().writeUTF(message);
		} catch (Exception ex) {
		}
		sendPacket();
		// The local echo is prefixed with the player's name. With a name "P" and message "hi", the
		// line added is "P: hi". This step and the mode check both need GameScreen.gameState to be
		// non-null.
		GameCanvas2.loginScreen.addChatMessage(
			UiStrings.incomingMessagesLabel,
			"",
			GameScreen.gameState.name + ": " + message,
			(byte) 1,
			false
		);
	}
	
	public final void sendTwoStrings(String str1, String str2) {
		createPacket((byte) 18);
		try {
			packet.getOutput().writeUTF(str1);
			packet.getOutput().writeUTF(str2);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendTwoStringsAlt(String a, String b) {
		createPacket((byte) -26);
		try {
			packet.getOutput().writeUTF(a);
			packet.getOutput().writeUTF(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends a category and a command byte under code -33, optionally followed by a data block.
	 * When data is null, the body is just those two bytes. Otherwise a short length comes next,
	 * then each byte: a 3-byte array gives a 7-byte body.
	 */
	public final void sendByteArray(byte category, byte command, byte data[]) {
		createPacket((byte) -33);
		try {
			packet.getOutput().writeByte(category);
			packet.getOutput().writeByte(command);
			if (data != null) {
				int len = data.length;
				packet.getOutput().writeShort(len);
				for (int i = 0; i < len; i++) {
					packet.getOutput().writeByte(data[i]);
				}
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendByteInt(byte header, int value) { // Signature: (BI)V
		createPacket((byte) -29);
		try {
			packet.getOutput().writeByte(header);
			packet.getOutput().writeInt(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendThreeBytes(byte value1, byte value2, byte value3) {
		createPacket((byte) -30);
		try {
			packet.getOutput().writeByte(value1);
			packet.getOutput().writeByte(value2);
			packet.getOutput().writeByte(value3);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends four mixed fields under code -32. The StringBuffer line builds a string that does not
	 * affect what is sent.
	 */
	public final void sendByteShortByteInt(byte a, short b, byte c, int d) {
		new StringBuffer("chestList ").append(a).append(" ").append(b).append(" ").append(c).append(" ").append(d);
		createPacket((byte) -32);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeShort(b);
			packet.getOutput().writeByte(c);
			packet.getOutput().writeInt(d);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendEmpty() {
		createPacket((byte) -6);
		sendPacket();
	}
	
	/**
	 * After sending, it sets GameCanvas2.inputIdleTimer to 4500. Other code reading that timer
	 * sees the new value right after this call.
	 */
	public final void sendByteShortByte(byte header, short value, byte page) {
		createPacket((byte) -35);
		try {
			packet.getOutput().writeByte(header);
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(page);
		} catch (Exception ex) {
		}
		sendPacket();

		GameCanvas2.inputIdleTimer = 4500;
	}
	
	/**
	 * Sends a command id, an action byte, a count and one short per MapItem under code 20, without
	 * the timer stamp used by sendShortByteList. An empty list writes a count of 0 and is still
	 * sent.
	 */
	public final void sendShortByteList2(short cmdId, byte actionId, ObjectList items) {
		createPacket((byte) 20);
		try {
			packet.getOutput().writeShort(cmdId);
			packet.getOutput().writeByte(actionId);
			// writeByte keeps only the low 8 bits of the size, so a list of 300 would be counted
			// as 44 while 300 shorts still follow.
			packet.getOutput().writeByte(items.size());
			for (int i = 0; i < items.size(); i++) {
				MapItem item = (MapItem) items.get(i);
				packet.getOutput().writeShort(item.type);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendZeroByteShort(short value) { // Signature: (S)V
		createPacket((byte) -28);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	public final void sendShortAlt2(short value) { // Signature: (S)V
		createPacket((byte) 22);
		try {
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}
	
	/**
	 * Sends a leading zero byte and then the value under code 23, and then shows the please-wait
	 * toast. The toast appears only after the message has been handed to sendPacket.
	 */
	public final void sendByteZero(byte value) { // Signature: (B)V
		createPacket((byte) 23);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeByte(value);
		} catch (Exception ex) {
		}
		sendPacket();
		GameCanvas2.showToast(UiStrings.pleaseWaitMessage, true);
	}

	public final void sendInt(int value) { // Signature: (I)V
		createPacket((byte) -36);
		try {
			packet.getOutput().writeInt(value);
		} catch (Exception ex) {
		}

		sendPacket();
	}
	
	/**
	 * Despite its name, this sends only the refreshed screen scale byte, under code -38. It is the
	 * same value the login message carries.
	 */
	public final void sendItemSlot() {
		createPacket((byte) -38);

		try {
			GameCanvas2.updateScale();
			packet.getOutput().writeByte(GraphicsWrapper.scale);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendString(String str) { // Signature: (Ljava/lang/String;)V
		createPacket((byte) -42);
		try {
			packet.getOutput().writeUTF(str);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendShortC(short value) { // Signature: (S)V
		createPacket((byte) -44);
		try {
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendZeroShort(short value) { // Signature: (S)V
		createPacket((byte) 74);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendEmptyCommand() {
		createPacket((byte) -45);
		sendPacket();
	}
	public final void sendByteString(byte category, String name) {
		createPacket((byte) -46);
		try {
			packet.getOutput().writeByte(category);
			packet.getOutput().writeUTF(name);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortByteB(byte a, short b, byte c) { 
		createPacket((byte) -48);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeShort(b);
			packet.getOutput().writeByte(c);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendFiveFields(byte a, byte b, short c, byte d, short e) { // Signature: (BBSBS)V
		createPacket((byte) -50);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
			packet.getOutput().writeShort(c);
			packet.getOutput().writeByte(d);
			packet.getOutput().writeShort(e);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortD(byte cmdType, short value) { // Signature: (BS)V
		createPacket((byte) 79);
		try {
			packet.getOutput().writeByte(cmdType);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * The command byte chooses the body. Commands 1 and 6 add an id short, a flag byte and a
	 * four-byte count, and command 2 adds the text. Any other command sends the command byte
	 * alone.
	 */
	public final void sendComplexItem(byte cmd, short id, byte flag, int count, String text) {
		createPacket((byte) -49);
		try {
			packet.getOutput().writeByte(cmd);
			if (cmd == 1 || cmd == 6) {
				packet.getOutput().writeShort(id);
				packet.getOutput().writeByte(flag);
				packet.getOutput().writeInt(count);
			} else if (cmd == 2) {
				packet.getOutput().writeUTF(text);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteE(byte cmdType) { // Signature: (B)V
		createPacket((byte) -53);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteF(byte cmdType) {
		createPacket((byte) -55);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Uses code 0 and reads the slot from GameCanvas2.selectedEntity. If no entity is selected,
	 * the resulting exception is caught and a message with an empty body is still sent.
	 */
	public final void sendShopItemRequest() {
		createPacket((byte) 0);
		try {
			packet.getOutput().writeShort(GameCanvas2.selectedEntity.slot);
			packet.getOutput().writeByte(0);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Writes the header short, the number of strings as one byte and then each string in order.
	 * Arrays longer than 255 entries have their count truncated to the low 8 bits.
	 */
	public final void sendStringArray(short header, String[] texts) {
		createPacket((byte) -58);
		try {
			packet.getOutput().writeShort(header);
			packet.getOutput().writeByte(texts.length);
			for (int i = 0; i < texts.length; i++) {
				packet.getOutput().writeUTF(texts[i]);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteG(byte type) { // Signature: (B)V
		createPacket((byte) -63);
		try {
			packet.getOutput().writeByte(type);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Shares code -67 with the two four-field senders below and always ends with a short of -1
	 * after the five caller fields.
	 */
	public final void sendFiveFieldsAlt(byte a, byte b, short c, byte d, short e) { // Signature: (BBSBS)V
		createPacket((byte) -67);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
			packet.getOutput().writeShort(c);
			packet.getOutput().writeByte(d);
			packet.getOutput().writeShort(e);
			packet.getOutput().writeShort(-1);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Uses the same code and layout as sendFiveFieldsAlt, with fixed values filled in. The second
	 * byte is always 7, and a short of 1 is placed where that method puts e. The caller's d then
	 * takes the trailing slot that sendFiveFieldsAlt fills with -1. For example, (3, 10, 2, 5)
	 * writes 3, 7, 10, 2, 1, 5.
	 */
	public final void sendFourFields(byte a, short b, byte c, short d) { // Signature: (BSBS)V
		createPacket((byte) -67);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(7);
			packet.getOutput().writeShort(b);
			packet.getOutput().writeByte(c);
			packet.getOutput().writeShort(1);
			packet.getOutput().writeShort(d);
		} catch (Exception ex) {
		}
                
		sendPacket();
	}

	/**
	 * Writes the same bytes as sendFourFields for the same arguments.
	 */
	public final void sendFourFieldsAlt(byte a, short b, byte c, short d) { // Signature: (BSBS)V
		createPacket((byte) -67);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(7);
			packet.getOutput().writeShort(b);
			packet.getOutput().writeByte(c);
			packet.getOutput().writeShort(1);
			packet.getOutput().writeShort(d);
		} catch (Exception ex) {
		}
                
		sendPacket();
	}

	public final void sendTwoStringsB(String str1, String str2) {
		createPacket((byte) -68);
		try {
			packet.getOutput().writeUTF(str1);
			packet.getOutput().writeUTF(str2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendEmptyB() {
		createPacket((byte) -70);
		sendPacket();
	}

	public final void sendOne() {
		createPacket((byte) -71);
		try {
			packet.getOutput().writeByte(1);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendTwoBytesB(byte val1, byte val2) {
		createPacket((byte) -72);
		try {
			packet.getOutput().writeByte(val1);
			packet.getOutput().writeByte(val2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Appends PacketHandler2.currentMapId as a short after the caller's byte, so the map id sent
	 * is whatever that field holds at call time.
	 */
	public final void sendByteAndBankId(byte value) {
		createPacket((byte) -74);
		try {
			packet.getOutput().writeByte(value);
			packet.getOutput().writeShort(PacketHandler2.currentMapId);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends a sub-command id under code -52, and the id chooses which fields follow. Ids 0, 1, 2,
	 * 3 and 5 add the text and the flags byte, while ids 10, 11 and 12 add intVal as a four-byte
	 * int. Id 6 adds flags and then the low 8 bits of intVal, ids 7 and 16 add the text and the
	 * int, and id 14 adds the low 16 bits of intVal and the flags. Any other id sends the id byte
	 * alone.
	 */
	public final void sendTypedPayload(byte id, String text, int intVal, byte flags) {
		createPacket((byte) -52);
		try {
			packet.getOutput().writeByte(id);
			if (id == 0 || id == 5 || id == 1 || id == 2 || id == 3) {
				packet.getOutput().writeUTF(text);
				packet.getOutput().writeByte(flags);
			} else if (id == 11 || id == 10 || id == 12) {
				packet.getOutput().writeInt(intVal);
			} else if (id == 6) {
				packet.getOutput().writeByte(flags);
				packet.getOutput().writeByte(intVal);
			} else if (id == 7 || id == 16) {
				packet.getOutput().writeUTF(text);
				packet.getOutput().writeInt(intVal);
			} else if (id == 14) {
				packet.getOutput().writeShort(intVal);
				packet.getOutput().writeByte(flags);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * The level short is written only for categories 2 and 3. Category 1 therefore gives a 3-byte
	 * body, and category 2 gives 5.
	 */
	public final void sendByteShortShort(byte category, short value, short level) { // Signature: (BSS)V
		createPacket((byte) -77);
		try {
			packet.getOutput().writeByte(category);
			packet.getOutput().writeShort(value);
			if (category == 2 || category == 3) {
				packet.getOutput().writeShort(level);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Writes the strings back to back under code -103 with no count in front. The message body
	 * alone does not record how many strings were sent.
	 */
	public final void sendStrings(String[] texts) {
		createPacket((byte) -103);
		try {
			for (int i = 0; i < texts.length; i++) {
				packet.getOutput().writeUTF(texts[i]);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendShortD(short value) {
		createPacket((byte) 34);
		try {
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Always puts a constant 1 byte before the caller's type.
	 */
	public final void sendOneByte(byte type) {
		createPacket((byte) 37);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(type);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendShortE(short id) {
		createPacket((byte) -82);
		try {
			packet.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendShortF(short id) {
		createPacket((byte) -105);
		try {
			packet.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Always appends a constant 2 byte after the id.
	 */
	public final void sendShortWithTwo(short id) {
		createPacket((byte) 41);
		try {
			packet.getOutput().writeShort(id);
			packet.getOutput().writeByte(2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	// maps "et0".."et14" prefixes to 20..34, anything else to -1
	public static short parseEtIndex(String etStr) {
		String substring;
		// Input shorter than three characters, or not starting with "et", falls through to -1. A
		// null string throws before any check.
		if (etStr.length() >= 3 && (substring = etStr.substring(0, 2)).compareTo("et") == 0) {
			// The four-character prefixes are tested before the three-character ones, so "et12"
			// maps to 32 and not to 21. Any other four-character prefix, such as "et15", falls
			// through to the shorter test and maps to 21.
			if (etStr.length() >= 4) {
				if ((substring = etStr.substring(0, 4)).compareTo("et10") == 0) {
					return 30;
				}
				if (substring.compareTo("et11") == 0) {
					return 31;
				}
				if (substring.compareTo("et12") == 0) {
					return 32;
				}
				if (substring.compareTo("et13") == 0) {
					return 33;
				}
				if (substring.compareTo("et14") == 0) {
					return 34;
				}
			}
			// Only the first three characters count here. "et3x" gives 23, and "etx" matches
			// nothing and gives -1.
			if ((substring = etStr.substring(0, 3)).compareTo("et0") == 0) {
				return (short) 20;
			}
			if (substring.compareTo("et1") == 0) {
				return (short) 21;
			}
			if (substring.compareTo("et2") == 0) {
				return (short) 22;
			}
			if (substring.compareTo("et3") == 0) {
				return (short) 23;
			}
			if (substring.compareTo("et4") == 0) {
				return (short) 24;
			}
			if (substring.compareTo("et5") == 0) {
				return (short) 25;
			}
			if (substring.compareTo("et6") == 0) {
				return (short) 26;
			}
			if (substring.compareTo("et7") == 0) {
				return (short) 27;
			}
			if (substring.compareTo("et8") == 0) {
				return (short) 28;
			}
			if (substring.compareTo("et9") == 0) {
				return (short) 29;
			}
		}
		return -1;
	}

	public final void sendTwoBytesC(byte a, byte b) { // Signature: (BB)V
		createPacket((byte) 43);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendFiveFieldsB(byte cmd, byte index, short value1, byte value2, short value3) { // Signature: (BBSBS)V
		createPacket((byte) 44);
		try {
			packet.getOutput().writeByte(cmd);
			packet.getOutput().writeByte(index);
			packet.getOutput().writeShort(value1);
			packet.getOutput().writeByte(value2);
			packet.getOutput().writeShort(value3);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Writes an id short only for elements whose type is 0, with no count in front, under code 46.
	 * A list in which no element has type 0 sends an empty body. Each element must be a Player3.
	 */
	public final void sendItemList(ObjectList items) {
		createPacket((byte) 46);
		try {
			for (int i = 0; i < items.size(); i++) {
				Player3 item = (Player3) items.get(i);
				if (item.type == 0) {
					packet.getOutput().writeShort(item.id);
				}
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendFourFieldsB(byte cmd, short value1, byte value2, short value3) { // Signature: (BSBS)V
		createPacket((byte) 45);
		try {
			packet.getOutput().writeByte(cmd);
			packet.getOutput().writeShort(value1);
			packet.getOutput().writeByte(value2);
			packet.getOutput().writeShort(value3);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteH(byte cmdType) { // Signature: (B)V
		createPacket((byte) 47);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendTwoBytesD(byte a, byte b) {
		createPacket((byte) 75);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortE(byte val1, short val2) { // Signature: (BS)V
		createPacket((byte) 48);
		try {
			packet.getOutput().writeByte(val1);
			packet.getOutput().writeShort(val2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendZeroShortB(short value) {
		createPacket((byte) 49);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteI(byte cmdType) { // Signature: (B)V
		createPacket((byte) -85);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendZeroShortC(short value) {
		createPacket((byte) -86);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeShort(value);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendTwoShortsB(short a, short b) { 
		createPacket((byte) -87);
		try {
			packet.getOutput().writeShort(a);
			packet.getOutput().writeShort(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Puts a constant 2 byte before the caller's two bytes and the text.
	 */
	public final void sendBytesString(byte a, byte b, String text) {
		createPacket((byte) 51);
		try {
			packet.getOutput().writeByte(2);
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
			packet.getOutput().writeUTF(text);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteJ(byte cmdType) { // Signature: (B)V
		createPacket((byte) 54);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteK(byte cmdType) {
		createPacket((byte) 82);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteL(byte cmdType) { // Signature: (B)V
		createPacket((byte) 77);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends the three fields in parameter order under code -95. The StringBuffer line does not
	 * change the message.
	 */
	public final void sendByteByteShort(byte goilen, byte type, short id) { // Signature: (BBS)V
		new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(goilen).append(" type = ").append(type).append(" id = ").append(id);
		createPacket((byte) -95);
		try {
			packet.getOutput().writeByte(goilen);
			packet.getOutput().writeByte(type);
			packet.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Shares code -80 with sendPetEmpty. A leading 4 here marks a message that carries type and
	 * id, while sendPetEmpty sends the lead byte 3 alone.
	 */
	public final void sendPet(byte type, short id) {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id);
		createPacket((byte) -80);
		try {
			packet.getOutput().writeByte(4);
			packet.getOutput().writeByte(type);
			packet.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendPetEmpty() {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
		createPacket((byte) -80);
		try {
			packet.getOutput().writeByte(3);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * One of three senders on code 80, which are told apart by their first two bytes: 0,1 here, 0
	 * followed by the caller's byte in sendBetByte, and 1,1 in sendBreadStatus. This one then adds
	 * the amount as a four-byte int and two more bytes.
	 */
	public final void sendBetting(int tienDatCuoc, byte cua, byte thoivangLand) {
		new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ")
			.append(tienDatCuoc).append(" cua = ").append(cua);

		createPacket((byte) 80);
		try {

			packet.getOutput().writeByte(0);
			packet.getOutput().writeByte(1);
			packet.getOutput().writeInt(tienDatCuoc);
			packet.getOutput().writeByte(cua);
			packet.getOutput().writeByte(thoivangLand);

		} catch (Exception ex) {
		}
		sendPacket();

	}

	/**
	 * If the caller passes 1, the first two bytes match sendBetting's, but no amount or further
	 * bytes follow.
	 */
	public final void sendBetByte(byte cmdType) { // Signature: (B)V
		createPacket((byte) 80);
		try {
			packet.getOutput().writeByte(0);
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Starts with two constant 1 bytes and then the status byte.
	 */
	public final void sendBreadStatus(byte cua) {
		new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(cua);
		createPacket((byte) 80);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(cua);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends the world type, map id and combat mode in that order under code 59.
	 */
	public final void sendByteShortByteC(byte worldType, short mapID, byte combatMode) { 
		createPacket((byte) 59);
		try {
			packet.getOutput().writeByte(worldType);
			packet.getOutput().writeShort(mapID);
			packet.getOutput().writeByte(combatMode);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortByteD(byte category, short value1, byte value2) { // Signature: (BSB)V
		createPacket((byte) 101);
		try {
			packet.getOutput().writeByte(category);
			packet.getOutput().writeShort(value1);
			packet.getOutput().writeByte(value2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Shares code 101 with sendByteShortByteD and uses a leading 6 as its sub-command. That byte
	 * is followed by a count byte and then one slot short per FriendEntry.
	 */
	public final void sendPlayerList(ObjectList items) {
		createPacket((byte) 101);
		try {
			packet.getOutput().writeByte(6);
			packet.getOutput().writeByte(items.size());
			for (int i = 0; i < items.size(); i++) {
				FriendEntry item = (FriendEntry) items.get(i);
				packet.getOutput().writeShort(item.slot);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendMonsterType(byte monsterType) { // Signature: (B)V
		createPacket((byte) 60);
		try {
			packet.getOutput().writeByte(monsterType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends the two device strings held in TextUtil at call time.
	 */
	public final void sendDeviceInfo() {
		createPacket((byte) 61);
		try {
			packet.getOutput().writeUTF(TextUtil.deviceInfo);
			packet.getOutput().writeUTF(TextUtil.deviceExtra);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortTwoBytes(byte cmdType, short senderId, byte flag, byte extra) { // Signature: (BSBB)V
		createPacket((byte) 66);
		try {
			packet.getOutput().writeByte(cmdType);
			packet.getOutput().writeShort(senderId);
			packet.getOutput().writeByte(flag);
			packet.getOutput().writeByte(extra);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends the four fields under code -94 in parameter order. The StringBuffer line does not
	 * affect the bytes.
	 */
	public final void sendUpgradeDial(byte b, short idSource, byte posSource, byte numRequire) {
		new StringBuffer(" gui Upgrade dial ").append(b).append(" ").append(idSource).append(" ").append(posSource).append(" num = ").append(numRequire);
		createPacket((byte) -94);
		try {
			packet.getOutput().writeByte(b);
			packet.getOutput().writeShort(idSource);
			packet.getOutput().writeByte(posSource);
			packet.getOutput().writeByte(numRequire);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Code 81 is shared by four senders, told apart by the first byte: 1 here, 4 in
	 * sendByteShortF, 2 in sendSkinList and 6 in sendFashionList.
	 */
	public final void sendUpgradeSkin(byte typeCard, short idSource, byte posSource, byte num) {
		new StringBuffer(" gui Upgrade skin 1").append(" ").append(typeCard).append(" ").append(idSource).append(" posItem ").append(posSource).append(" ").append(num);
		createPacket((byte) 81);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(typeCard);
			packet.getOutput().writeShort(idSource);
			packet.getOutput().writeByte(posSource);
			packet.getOutput().writeByte(num);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteShortF(short posSelect) {
		createPacket((byte) 81);
		try {
			packet.getOutput().writeByte(4);
			packet.getOutput().writeShort(posSelect);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Each Card adds its code as a short and its type as a byte, so two cards give a body of 2 + 2
	 * × 3 = 8 bytes.
	 */
	public final void sendSkinList(ObjectList items) {
		new StringBuffer(" gui Upgrade skin size  ").append(items.size());
		createPacket((byte) 81);
		try {
			packet.getOutput().writeByte(2);
			packet.getOutput().writeByte(items.size());
			for (byte i = 0; i < items.size(); i++) {
				Card item = (Card) items.get(i);
				packet.getOutput().writeShort(item.code);
				packet.getOutput().writeByte(item.type);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Puts the fashion id before the count, and each Card adds only its code short. Two cards
	 * therefore give 1 + 2 + 1 + 4 = 8 bytes.
	 */
	public final void sendFashionList(short fashion, ObjectList items) {
		new StringBuffer(" gui Upgrade skin size  ").append(items.size()).append(" idFashion ").append(fashion);
		createPacket((byte) 81);
		try {
			packet.getOutput().writeByte(6);
			packet.getOutput().writeShort(fashion);
			packet.getOutput().writeByte(items.size());
			for (byte i = 0; i < items.size(); i++) {
				Card item = (Card) items.get(i);
				packet.getOutput().writeShort(item.code);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendShortByteList3(short value, byte flag, byte value2) { // Signature: (SBB)V
		createPacket((byte) 69);
		try {
			packet.getOutput().writeShort(value);
			packet.getOutput().writeByte(flag);
			packet.getOutput().writeByte(value2);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Shares code -89 with sendWantedAction, which sends the same two fields followed by an action
	 * byte.
	 */
	public final void sendByteShortG(byte cmd, short id) {
		createPacket((byte) -89);
		try {
			packet.getOutput().writeByte(cmd);
			packet.getOutput().writeShort(id);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * The StringBuffer line is built after createPacket but does not write to the packet. It
	 * leaves the message layout unchanged.
	 */
	public final void sendWantedAction(byte cmd, short id, byte action) {
		createPacket((byte) -89);
		new StringBuffer("Send wanted action type = ").append(cmd).append(" id ").append(id).append(" action ").append(action);
		try {
			packet.getOutput().writeByte(cmd);
			packet.getOutput().writeShort(id);
			packet.getOutput().writeByte(action);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteO(byte type) {
		createPacket((byte) -90);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(type);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Shares code -108 with sendSudoCommand, whose first byte is likewise the caller's command
	 * type.
	 */
	public final void sendByteN(byte cmdType) {
		createPacket((byte) -108);
		try {
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Uses the same branching as sendTypedPayload on a different id set. Ids 2, 3, 5, 15 and 16
	 * add the text and a zero byte, while ids 10, 12 and 19 add id as an int. Id 6 adds a zero
	 * byte and the low 8 bits of id, ids 18 and 20 add the text and the int, and id 14 adds the
	 * low 16 bits of id and a zero byte. Any other value sends the type byte alone.
	 */
	public final void sendSudoCommand(byte i, String str, int id) {
		new StringBuffer("gửi lên Sudo_CMD type=").append(i).append(" id=").append(id).append("  name=").append(str);
		createPacket((byte) -108);
		try {
			packet.getOutput().writeByte(i);
			if (i == 15 || i == 5 || i == 16 || i == 2 || i == 3) {
				packet.getOutput().writeUTF(str);
				packet.getOutput().writeByte(0);
			} else if (i == 19 || i == 10 || i == 12) {
				packet.getOutput().writeInt(id);
			} else if (i == 6) {
				packet.getOutput().writeByte(0);
				packet.getOutput().writeByte(id);
			} else if (i == 18 || i == 20) {
				packet.getOutput().writeUTF(str);
				packet.getOutput().writeInt(id);
			} else if (i == 14) {
				packet.getOutput().writeShort(id);
				packet.getOutput().writeByte(0);
			}
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Sends a constant 1 and then the cost short under code -97.
	 */
	public final void sendAccumulate(short cost) {
		createPacket((byte) -97);
		new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeShort(cost);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendByteO2(byte cmdType) { // Signature: (B)V
		createPacket((byte) -96);
		try {
			packet.getOutput().writeByte(1);
			packet.getOutput().writeByte(cmdType);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	public final void sendTwoBytesE(byte a, byte b) { // Signature: (BB)V
		createPacket((byte) -91);
		try {
			packet.getOutput().writeByte(a);
			packet.getOutput().writeByte(b);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * The caller chooses the command code itself, so this can open a message on any code with a
	 * one-byte body. The receiver must expect exactly that layout for the code given.
	 */
	public final void sendCommandType(byte cmd, byte type) { // Signature: (BB)V
		new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
		createPacket(cmd);
		try {
			packet.getOutput().writeByte(type);
		} catch (Exception ex) {
		}
		sendPacket();
	}

	/**
	 * Resets the shared state. The next getInstance call then creates a new instance, and the two
	 * flags and all ten last-value fields start again from false and 0.
	 */
	public static void clears() {
		instance = null;
		PacketSender3.isBusy = false;
		PacketSender3.isLocked = false;
		lastMapX = 0;
		lastMapY = 0;
		lastItemSlot = 0;
		lastPetSlot = 0;
		lastShopTab = 0;
		lastWantedId = 0;
		lastBetType = 0;
		lastSkinId = 0;
		lastFashionId = 0;
		lastSudoId = 0;
	}

}
