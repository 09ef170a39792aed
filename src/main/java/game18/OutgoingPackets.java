package game18;

public final class OutgoingPackets extends StreamHolder {
	static {
		Static.regClass(47);
		cinitclone();
	}

	private static OutgoingPackets instance;

	
	public static boolean busy;

	
	public static boolean paused;

	
	public static short cachedShort5;

	
	public static short cachedShort6;

	
	public static short cachedShort7;

	
	public static short cachedShort8;

	
	public static short cachedShort9;

	
	public static short cachedShort10;

	
	public static short cachedShort11;

	
	public static short cachedShort12;

	
	public static short cachedShort13;

	
	public static short cachedShort14;

	/**
	 * Clears only the two flags. The cached shorts and the singleton are reset only by clears().
	 */
	public static void resetFlags() {
		busy = false;
		paused = false;
	}

	public static void cinitclone() {
		Class229.add(12);
		resetFlags();
	}

	/**
	 * Created on first use. After clears() the next call builds a new instance.
	 */
	public static OutgoingPackets getInstance() {
		if (instance == null) {
			instance = new OutgoingPackets();
		}

		return instance;
	}

	/**
	 * Field order is login type, username, password, then client details. If any write throws, the
	 * trace is printed and whatever was written so far is still flushed.
	 */
	public final void sendLogin(String username, String password, byte loginType) {
		createBuffer((byte) -2);

		try {
			buffer.getDataOutput().writeByte(loginType);
			buffer.getDataOutput().writeUTF(username);
			buffer.getDataOutput().writeUTF(password);

			// Called right before Canvas2D.scale is written, the same pairing used in
			// sendBannerStatus. Keep the call ahead of the scale write.
			MainCanvas.isTrialMode();
			buffer.getDataOutput().writeByte(Canvas2D.scale);
			buffer.getDataOutput().writeUTF("1.2.4");
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeByte(BattleScreen.lastSelected);
			buffer.getDataOutput().writeUTF(Screens.getPlatformName());
			buffer.getDataOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		}

		catch (Exception ex) {
			ex.printStackTrace();
		}

		flush();
	}

	public static void moveTo(short x, short y) {
		HudOverlay.sendPosition(x, y);
	}

	public final void sendSumShorts(short id, short offset) {
		// Rebases only when offset is exactly 10000 and id is at least 10000. For example, id
		// 10005 with offset 10000 becomes id 5 with offset 26000, so 26005 is sent instead of
		// 20005.
		if ((offset == 10000) && (id >= 10000)) {
			offset = 26000;
			id = (short) (id - 10000);
		}

		createBuffer((byte) -51);

		try {
			// The int sum is cut to its low 16 bits. For example, 30000 + 10000 = 40000 is read
			// back as -25536 by a signed reader.
			buffer.getDataOutput().writeShort(id + offset);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShort(short value) {
		createBuffer((byte) -5);

		try {
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTargetId(short id) {
		createBuffer((byte) 4);

		try {
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByte(byte value) {
		createBuffer((byte) -7);

		try {
			buffer.getDataOutput().writeByte(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortByteList(short id, byte type, ObjectList list) {
		// The shot time is stamped before the packet is built, so it is set even if a write fails.
		AutoTarget.lastShotTime = MainCanvas.lastTickMillis;

		createBuffer((byte) 2);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);

			// The size is narrowed to a byte. A list of 200 entries becomes -56, so the loop
			// writes no ids.
			byte count = (byte) list.size();
			buffer.getDataOutput().writeByte(count);

			if (count == 0) {
				return;
			}

			for (int i = 0; i < count; ++i) {
				MovementData move = (MovementData) list.get(i);
				buffer.getDataOutput().writeShort(move.itemId);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendActionByte(byte action) {
		createBuffer((byte) 6);

		try {
			buffer.getDataOutput().writeByte(action);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendModeByte(byte mode) {
		createBuffer((byte) 9);

		try {
			buffer.getDataOutput().writeByte(mode);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortByteShort(short id, byte type, short value) {
		// Drops the request entirely while messageTimer is above zero.
		if (MainCanvas.messageTimer > 0) {
			return;
		}

		createBuffer((byte) -9);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
		// Re-arms the gate after sending. Further calls are ignored until messageTimer is brought
		// back to zero or below.
		MainCanvas.messageTimer = 100;
	}

	public final void sendByteShort(byte type, short value) {
		createBuffer((byte) -37);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendStringByteTwoShorts(String name, byte type, short first, short second) {
		createBuffer((byte) -8);

		try {
			buffer.getDataOutput().writeUTF(name);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(first);
			buffer.getDataOutput().writeShort(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortByte(short id, byte type) {
		createBuffer((byte) -11);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortByteAlt(short id, byte type) {
		createBuffer((byte) 12);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortC(short id) {
		createBuffer((byte) -13);

		try {
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoBytes(byte first, byte second) {
		createBuffer((byte) 14);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortAlt(byte type, short value) {
		createBuffer((byte) -16);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoShorts(short first, short second) {
		createBuffer((byte) -17);

		try {
			buffer.getDataOutput().writeShort(first);
			buffer.getDataOutput().writeShort(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteTwoShortsByte(byte type, short first, short second, byte extra) {
		createBuffer((byte) -18);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(first);
			buffer.getDataOutput().writeShort(second);

			// The trailing byte exists only for types 116 and 118. For other types the packet ends
			// after the second short and extra is ignored.
			if ((type == 116) || (type == 118)) {
				buffer.getDataOutput().writeByte(extra);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortTwoBytes(short id, byte type, byte value) {
		createBuffer((byte) -20);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortWithPos(short id) {
		if (GameScene.localPlayer != null) {
			// Coordinates are narrowed to short before being reported. The position is sent ahead
			// of the id packet, and only when a local player exists.
			short x = (short) GameScene.localPlayer.x;
			short y = (short) GameScene.localPlayer.y;
			short startX = x;
			HudOverlay.sendPosition(x, y);
		}

		createBuffer((byte) -19);

		try {
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortByteC(short id, byte type) {
		createBuffer((byte) -22);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortByteShort(byte type, short id, byte subtype, short value) {
		createBuffer((byte) -21);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortC(byte type, short value) {
		createBuffer((byte) -23);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortIfType(byte type, short value) {
		createBuffer((byte) -25);

		try {
			buffer.getDataOutput().writeByte(type);

			// The short follows only for types 0, 2, 4 and 6. Any other type sends the type byte
			// alone.
			if ((type == 0) || (type == 2) || (type == 4) || (type == 6)) {
				buffer.getDataOutput().writeShort(value);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * text must be non-null, and GameScene.localPlayer must be set because the local echo below
	 * reads its name.
	 */
	public final void sendChatText(String text) {
		HudOverlay.isAvailable();
		createBuffer((byte) 17);

		// Exact, case-sensitive match on "super".
		if (text.compareTo("super") == 0) {
			// With weapon item 772, 773 or 774, an empty packet 68 is built and flushed before the
			// chat text is written.
			if ((GameScene.localPlayer.weaponItem == 772) || (GameScene.localPlayer.weaponItem == 773)
					|| (GameScene.localPlayer.weaponItem == 774)) {
				this.createBuffer((byte) 68);
				this.flush();
				this.createBuffer((byte) 17);
			}
		}

		try {
			buffer.getDataOutput().writeUTF(text);
		}

		catch (Exception ex) {
		}

		flush();
		// Echoes the sent line locally as "name: text". String.valueOf turns a null name into
		// "null".
		MainCanvas.chatPanel.addMessage(UiText.incomingMessagesLabel, "",
				new StringBuffer(String.valueOf(GameScene.localPlayer.name)).append(": ").append(text).toString(),
				(byte) 1, false);
	}

	public final void sendTwoStrings(String first, String second) {
		createBuffer((byte) 18);

		try {
			buffer.getDataOutput().writeUTF(first);
			buffer.getDataOutput().writeUTF(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoStringsAlt(String first, String second) {
		createBuffer((byte) -26);

		try {
			buffer.getDataOutput().writeUTF(first);
			buffer.getDataOutput().writeUTF(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteArray(byte type, byte subtype, byte[] data) {
		createBuffer((byte) -33);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);

			// A null array sends only type and subtype with no length field. Otherwise a 16-bit
			// length precedes the bytes, so lengths above 65535 wrap.
			if (data != null) {
				int i = data.length;
				buffer.getDataOutput().writeShort(i);

				for (int j = 0; j < i; ++j) {
					buffer.getDataOutput().writeByte(data[j]);
				}
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteInt(byte type, int value) {
		createBuffer((byte) -29);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeInt(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendThreeBytes(byte first, byte second, byte third) {
		createBuffer((byte) -30);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
			buffer.getDataOutput().writeByte(third);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortByteInt(byte type, short id, byte subtype, int amount) {
		// The built string is discarded. Only the four fields below go on the wire.
		new StringBuffer("chestList ").append(type).append(" ").append(id).append(" ").append(subtype).append(" ")
				.append(amount);
		createBuffer((byte) -32);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeInt(amount);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendEmpty() {
		createBuffer((byte) -6);
		flush();
	}

	public final void sendByteShortByte(byte type, short value, byte extra) {
		createBuffer((byte) -35);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
			buffer.getDataOutput().writeByte(extra);
		}

		catch (Exception ex) {
		}

		flush();
		// Sets the input timeout to 4500 after every send, including one whose writes failed.
		MainCanvas.inputTimeout = 4500;
	}

	public final void sendShortByteItems(short id, byte type, ObjectList list) {
		createBuffer((byte) 20);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
			// Writes only the low 8 bits of the size, while the loop still writes every entry.
			buffer.getDataOutput().writeByte(list.size());

			for (int i = 0; i < list.size(); ++i) {
				MovementData move = (MovementData) list.get(i);
				buffer.getDataOutput().writeShort(move.itemId);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortZero(short id) {
		createBuffer((byte) -28);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortOnly(short id) {
		createBuffer((byte) 22);

		try {
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteZero(byte type) {
		createBuffer((byte) 23);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
		// Shows the waiting screen right after sending, regardless of write failures.
		MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
	}

	public final void sendInt(int value) {
		createBuffer((byte) -36);

		try {
			buffer.getDataOutput().writeInt(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendBannerStatus() {
		createBuffer((byte) -38);

		try {
			MainCanvas.isTrialMode();
			buffer.getDataOutput().writeByte(Canvas2D.scale);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendString(String value) {
		createBuffer((byte) -42);

		try {
			buffer.getDataOutput().writeUTF(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortSix(short value) {
		createBuffer((byte) -44);

		try {
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortZeroPrefix(short value) {
		createBuffer((byte) 74);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendEmptyTwo() {
		createBuffer((byte) -45);
		flush();
	}

	public final void sendByteString(byte type, String text) {
		createBuffer((byte) -46);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeUTF(text);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortByteAlt(byte type, short id, byte subtype) {
		createBuffer((byte) -48);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFiveFields(byte type, byte subtype, short id, byte extra, short value) {
		createBuffer((byte) -50);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(extra);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortD(byte type, short value) {
		createBuffer((byte) 79);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendComplexItem(byte type, short id, byte subtype, int amount, String text) {
		createBuffer((byte) -49);

		try {
			buffer.getDataOutput().writeByte(type);

			// Types 1 and 6 carry short id, byte subtype and int amount. Type 2 carries only the
			// text. Any other type sends the type byte alone.
			if ((type == 1) || (type == 6)) {
				buffer.getDataOutput().writeShort(id);
				buffer.getDataOutput().writeByte(subtype);
				buffer.getDataOutput().writeInt(amount);
			} else if (type == 2) {
				buffer.getDataOutput().writeUTF(text);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteE(byte type) {
		createBuffer((byte) -53);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteF(byte type) {
		createBuffer((byte) -55);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShopItems() {
		createBuffer((byte) 0);

		try {
			buffer.getDataOutput().writeShort(MainCanvas.tileMap.currentId);
			buffer.getDataOutput().writeByte(0);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendStringArray(short id, String[] texts) {
		createBuffer((byte) -58);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(texts.length);

			for (int i = 0; i < texts.length; ++i) {
				buffer.getDataOutput().writeUTF(texts[i]);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteG(byte type) {
		createBuffer((byte) -63);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFiveFieldsWithNeg(byte type, byte subtype, short id, byte extra, short value) {
		createBuffer((byte) -67);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(extra);
			buffer.getDataOutput().writeShort(value);
			// A fixed trailing -1 goes out as 0xFFFF. This opcode is shared with sendFourFieldsA
			// and sendFourFieldsB, whose layouts differ.
			buffer.getDataOutput().writeShort(-1);
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * Same opcode -67 as sendFiveFieldsWithNeg. The second byte is fixed at 7 and a constant short
	 * 1 precedes value.
	 */
	public final void sendFourFieldsA(byte type, short id, byte subtype, short value) {
		createBuffer((byte) -67);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(7);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(1);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFourFieldsB(byte type, short id, byte subtype, short value) {
		createBuffer((byte) -67);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(7);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(1);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoStringsB(String first, String second) {
		createBuffer((byte) -68);

		try {
			buffer.getDataOutput().writeUTF(first);
			buffer.getDataOutput().writeUTF(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendEmptyThree() {
		createBuffer((byte) -70);
		flush();
	}

	public final void sendOne() {
		createBuffer((byte) -71);

		try {
			buffer.getDataOutput().writeByte(1);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoBytesAlt(byte first, byte second) {
		createBuffer((byte) -72);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * The short comes from PacketHandlers.activeTab at send time, not from a parameter.
	 */
	public final void sendByteWithValue(byte type) {
		createBuffer((byte) -74);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(PacketHandlers.activeTab);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTypedPayload(byte type, String text, int amount, byte subtype) {
		createBuffer((byte) -52);

		try {
			buffer.getDataOutput().writeByte(type);

			// Types 0, 1, 2, 3 and 5 send text plus subtype. Types 10, 11 and 12 send amount as an
			// int. Other listed types are handled below, and unlisted types send the type byte
			// alone.
			if ((type == 0) || (type == 5) || (type == 1) || (type == 2) || (type == 3)) {
				buffer.getDataOutput().writeUTF(text);
				buffer.getDataOutput().writeByte(subtype);
			} else if ((type == 11) || (type == 10) || (type == 12)) {
				buffer.getDataOutput().writeInt(amount);
			} else if (type == 6) {
				buffer.getDataOutput().writeByte(subtype);
				// Only the low 8 bits of amount are sent. For example, 300 goes out as 44.
				buffer.getDataOutput().writeByte(amount);
			} else if ((type == 7) || (type == 16)) {
				buffer.getDataOutput().writeUTF(text);
				buffer.getDataOutput().writeInt(amount);
			} else if (type == 14) {
				// Only the low 16 bits of amount are sent. For example, 70000 goes out as 4464.
				buffer.getDataOutput().writeShort(amount);
				buffer.getDataOutput().writeByte(subtype);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortShort(byte type, short id, short value) {
		createBuffer((byte) -77);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);

			// value follows id only for types 2 and 3.
			if ((type == 2) || (type == 3)) {
				buffer.getDataOutput().writeShort(value);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * There is no count prefix. The receiver must know how many strings to read, and a null
	 * element throws, which flushes the strings written before it.
	 */
	public final void sendStrings(String[] texts) {
		createBuffer((byte) -103);

		try {
			for (int i = 0; i < texts.length; ++i) {
				buffer.getDataOutput().writeUTF(texts[i]);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortEight(short value) {
		createBuffer((byte) 34);

		try {
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteOneFirst(byte type) {
		createBuffer((byte) 37);

		try {
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortNine(short value) {
		createBuffer((byte) -82);

		try {
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortTen(short value) {
		createBuffer((byte) -105);

		try {
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortWithTwo(short value) {
		createBuffer((byte) 41);

		try {
			buffer.getDataOutput().writeShort(value);
			buffer.getDataOutput().writeByte(2);
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * Maps "et0".."et14" prefixes to 20..34 and returns -1 for anything else. code must be
	 * non-null.
	 */
	public static short parseEtCode(String code) {
		// Needs at least three characters starting with "et". For example, "et" and "ab5" both
		// return -1.
		if ((code.length() >= 3) && (code.substring(0, 2).compareTo("et") == 0)) {
			String result;

			// Two-digit codes are tested first because "et10".."et14" also start with "et1".
			// Moving this block after the one-digit checks would map "et12" to 21 instead of 32.
			if (code.length() >= 4) {
				result = code.substring(0, 4);

				if (result.compareTo("et10") == 0) {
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

			// Only the first three characters count here. For example, "et15" and "et1x" both
			// return 21, and "et7abc" returns 27.
			result = code.substring(0, 3);

			if (result.compareTo("et0") == 0) {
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

	public final void sendTwoBytesB(byte first, byte second) {
		createBuffer((byte) 43);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFiveFieldsB(byte type, byte subtype, short id, byte extra, short value) {
		createBuffer((byte) 44);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(extra);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendItemsFiltered(ObjectList list) {
		createBuffer((byte) 46);

		try {
			// Only actors with kind 0 are written. There is no count field, so the receiver must
			// infer the number of ids from the packet length.
			for (int i = 0; i < list.size(); ++i) {
				Actor actor = (Actor) list.get(i);

				if (actor.kind == 0) {
					buffer.getDataOutput().writeShort(actor.id);
				}
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFourFieldsC(byte type, short id, byte subtype, short value) {
		createBuffer((byte) 45);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteTen(byte type) {
		createBuffer((byte) 47);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoBytesC(byte first, byte second) {
		createBuffer((byte) 75);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortE(byte type, short value) {
		createBuffer((byte) 48);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortTwelve(short value) {
		createBuffer((byte) 49);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteEleven(byte type) {
		createBuffer((byte) -85);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortThirteen(short value) {
		createBuffer((byte) -86);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoShortsB(short first, short second) {
		createBuffer((byte) -87);

		try {
			buffer.getDataOutput().writeShort(first);
			buffer.getDataOutput().writeShort(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoBytesString(byte type, byte subtype, String text) {
		createBuffer((byte) 51);

		try {
			buffer.getDataOutput().writeByte(2);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeUTF(text);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteTwelve(byte type) {
		createBuffer((byte) 54);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteThirteen(byte type) {
		createBuffer((byte) 82);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteFourteen(byte type) {
		createBuffer((byte) 77);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteByteShort(byte type, byte subtype, short id) {
		new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(type).append(" type = ").append(subtype)
				.append(" id = ").append(id);
		createBuffer((byte) -95);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeShort(id);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendPetCommand(byte type, short type2) {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ")
				.append(type2);
		createBuffer((byte) -80);

		try {
			// Opcode -80 carries a leading sub-command byte: 4 for a pet command with type and id,
			// 3 for the bare form below.
			buffer.getDataOutput().writeByte(4);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(type2);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendPetEmpty() {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
		createBuffer((byte) -80);

		try {
			buffer.getDataOutput().writeByte(3);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTaiXiuBet(int amount, byte choice, byte extra) {
		new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(amount).append(" cua = ")
				.append(choice);
		// Opcode 80 is shared with sendByteFifteen and sendBreadStatus. The leading bytes tell
		// them apart: 0,1 then bet fields here, 0 then type there, and 1,1 then status for the
		// bread form.
		createBuffer((byte) 80);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeInt(amount);
			buffer.getDataOutput().writeByte(choice);
			buffer.getDataOutput().writeByte(extra);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteFifteen(byte type) {
		createBuffer((byte) 80);

		try {
			buffer.getDataOutput().writeByte(0);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendBreadStatus(byte status) {
		new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
		createBuffer((byte) 80);

		try {
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(status);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortByteC(byte type, short id, byte subtype) {
		createBuffer((byte) 59);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortByteD(byte type, short id, byte subtype) {
		createBuffer((byte) 101);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendPetList(ObjectList list) {
		createBuffer((byte) 101);

		try {
			// Opcode 101 is shared with sendByteShortByteD. Here the first byte is fixed at 6,
			// followed by an 8-bit count and the entry ids.
			buffer.getDataOutput().writeByte(6);
			buffer.getDataOutput().writeByte(list.size());

			for (int i = 0; i < list.size(); ++i) {
				MessageEntry entry = (MessageEntry) list.get(i);
				buffer.getDataOutput().writeShort(entry.id);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteSeventeen(byte type) {
		createBuffer((byte) 60);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendNamePair() {
		createBuffer((byte) 61);

		try {
			// Sends whatever Screens holds for session id and token at call time. A null value
			// throws inside the try and the packet is flushed empty.
			buffer.getDataOutput().writeUTF(Screens.sessionId);
			buffer.getDataOutput().writeUTF(Screens.sessionToken);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortTwoBytes(byte type, short id, byte subtype, byte extra) {
		createBuffer((byte) 66);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeByte(extra);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendUpgradeDial(byte type, short id, byte subtype, byte count) {
		new StringBuffer(" gui Upgrade dial ").append(type).append(" ").append(id).append(" ").append(subtype)
				.append(" num = ").append(count);
		createBuffer((byte) -94);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeByte(count);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendUpgradeSkin(byte type, short id, byte subtype, byte count) {
		new StringBuffer(" gui Upgrade skin 1").append(" ").append(type).append(" ").append(id).append(" posItem ")
				.append(subtype).append(" ").append(count);
		createBuffer((byte) 81);

		try {
			// Opcode 81 is shared by four senders, told apart by the first byte: 1 here, 4 in
			// sendShortFourteen, 2 in sendSkinSizeList and 6 in sendFashionList.
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(subtype);
			buffer.getDataOutput().writeByte(count);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortFourteen(short value) {
		createBuffer((byte) 81);

		try {
			buffer.getDataOutput().writeByte(4);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendSkinSizeList(ObjectList list) {
		new StringBuffer(" gui Upgrade skin size  ").append(list.size());
		createBuffer((byte) 81);

		try {
			// Each entry carries code as a short and category as a byte after the 8-bit count.
			buffer.getDataOutput().writeByte(2);
			buffer.getDataOutput().writeByte(list.size());

			for (byte i = 0; i < list.size(); ++i) {
				Item item = (Item) list.get(i);
				buffer.getDataOutput().writeShort(item.code);
				buffer.getDataOutput().writeByte(item.category);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendFashionList(short id, ObjectList list) {
		new StringBuffer(" gui Upgrade skin size  ").append(list.size()).append(" idFashion ").append(id);
		createBuffer((byte) 81);

		try {
			buffer.getDataOutput().writeByte(6);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(list.size());

			for (byte i = 0; i < list.size(); ++i) {
				Item item = (Item) list.get(i);
				buffer.getDataOutput().writeShort(item.code);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendShortTwoBytesB(short id, byte type, byte value) {
		createBuffer((byte) 69);

		try {
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeByte(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteShortF(byte type, short value) {
		createBuffer((byte) -89);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(value);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendWantedAction(byte type, short id, byte action) {
		// Same opcode -89 as sendByteShortF. The layout differs by the trailing action byte.
		createBuffer((byte) -89);
		new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ")
				.append(action);

		try {
			buffer.getDataOutput().writeByte(type);
			buffer.getDataOutput().writeShort(id);
			buffer.getDataOutput().writeByte(action);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteEighteen(byte type) {
		createBuffer((byte) -90);

		try {
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteNineteen(byte type) {
		createBuffer((byte) -108);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendSudoCmd(byte type, String name, int id) {
		new StringBuffer("gửi lên Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=")
				.append(name);
		createBuffer((byte) -108);

		try {
			buffer.getDataOutput().writeByte(type);

			// Types 2, 3, 5, 15 and 16 send name plus a zero byte. Types 10, 12 and 19 send id as
			// an int. Unlisted types send only the type byte.
			if ((type == 15) || (type == 5) || (type == 16) || (type == 2) || (type == 3)) {
				buffer.getDataOutput().writeUTF(name);
				buffer.getDataOutput().writeByte(0);
			} else if ((type == 19) || (type == 10) || (type == 12)) {
				buffer.getDataOutput().writeInt(id);
			} else if (type == 6) {
				buffer.getDataOutput().writeByte(0);
				// Only the low 8 bits of id are sent here, after a zero byte.
				buffer.getDataOutput().writeByte(id);
			} else if ((type == 18) || (type == 20)) {
				buffer.getDataOutput().writeUTF(name);
				buffer.getDataOutput().writeInt(id);
			} else if (type == 14) {
				// Only the low 16 bits of id are sent, followed by a zero byte.
				buffer.getDataOutput().writeShort(id);
				buffer.getDataOutput().writeByte(0);
			}
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendAccumulatedCost(short cost) {
		createBuffer((byte) -97);
		new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);

		try {
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeShort(cost);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendByteTwenty(byte type) {
		createBuffer((byte) -96);

		try {
			buffer.getDataOutput().writeByte(1);
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendTwoBytesD(byte first, byte second) {
		createBuffer((byte) -91);

		try {
			buffer.getDataOutput().writeByte(first);
			buffer.getDataOutput().writeByte(second);
		}

		catch (Exception ex) {
		}

		flush();
	}

	public final void sendCmdType(byte cmd, byte type) {
		new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
		// The opcode comes from the caller, so one method can emit any single-byte command.
		createBuffer(cmd);

		try {
			buffer.getDataOutput().writeByte(type);
		}

		catch (Exception ex) {
		}

		flush();
	}

	/**
	 * Drops the singleton and zeroes all static state, so the next getInstance starts fresh.
	 */
	public static void clears() {
		instance = null;
		busy = false;
		paused = false;
		cachedShort5 = 0;
		cachedShort6 = 0;
		cachedShort7 = 0;
		cachedShort8 = 0;
		cachedShort9 = 0;
		cachedShort10 = 0;
		cachedShort11 = 0;
		cachedShort12 = 0;
		cachedShort13 = 0;
		cachedShort14 = 0;
	}
}
