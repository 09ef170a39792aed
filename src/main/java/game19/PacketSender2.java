/*
 * Builds and sends outgoing client messages through the inherited sink. Most sender methods follow
 * the same steps: createMessage with a one-byte opcode, write the fields in a fixed order to
 * sink.getOutput(), then call send(). Write exceptions are caught inside each method that writes
 * fields, so a failed write does not stop send() from running and the caller gets no error back.
 * Several opcodes are shared by more than one method, and a leading sub-code byte tells them
 * apart, so the field order must match what the receiver expects for that opcode and sub-code. The
 * class also keeps a lazily created singleton, static flags and cached shorts, which clears()
 * resets together, and a few senders change global game state such as timers.
 */
package game19;

// Class PacketSender2 - Extended packet sender set

public final class PacketSender2 extends MessageSender {
	
	// Initialize state
	static {
		// Runs once when the class is first loaded: it registers with Static and then runs
		// initState, so the flags are false before any sender is used.
		Static.regClass(47);
		initState();
	}
	
	/**
	 * Static flags shared by all callers. The only assignments in this class set them to false, in
	 * resetSendState and clears.
	 */
	public static boolean isSending;
	public static boolean isWaiting;
	
	/**
	 * Ten static cached shorts. This class never reads them and only writes zero to them, in
	 * clears().
	 */
	public static short cachedShortA;
	public static short cachedShortB;
	public static short cachedShortC;
	public static short cachedShortD;
	public static short cachedShortE;
	public static short cachedShortF;
	public static short cachedShortG;
	public static short cachedShortH;
	public static short cachedShortI;
	public static short cachedShortJ;
	
	// Cached singleton
	private static PacketSender2 instance;
	
	// Resets state of sending flags
	public static void resetSendState() {
		isSending = false;
		isWaiting = false;
	}
	
	/**
	 * Called from the static initializer. It adds to IntRegistry first and then resets the flags.
	 */
	public static void initState() {
		IntRegistry.addValue(12);
		resetSendState();
	}
	
	// Gets or creates singleton instance of PacketSender2
	public static PacketSender2 getInstance() {
		// Created on the first call and reused until clears() sets it back to null. The next call
		// after that builds a fresh instance.
		if (instance == null) {
			instance = new PacketSender2();
		}
		return instance;
	}
	
	// Clears state and releases singleton instance
	public static void clears() {
		// Unlike resetSendState, this also drops the singleton and zeroes every cached short, so
		// the class's static state is fully reset.
		instance = null;
		isSending = false;
		isWaiting = false;
		cachedShortA = 0;
		cachedShortB = 0;
		cachedShortC = 0;
		cachedShortD = 0;
		cachedShortE = 0;
		cachedShortF = 0;
		cachedShortG = 0;
		cachedShortH = 0;
		cachedShortI = 0;
		cachedShortJ = 0;
	}
	
	// Sends a login message
	public final void sendLogin(String username, String password, byte deviceType) {
		// Field order after opcode -2: device type byte, username, password, screen scale byte,
		// client version string, a zero byte, PartyScreen.firstSlot, the device info string, then
		// a fixed platform string.
		createMessage((byte) -2);
		try {
			sink.getOutput().writeByte(deviceType);
			sink.getOutput().writeUTF(username);
			sink.getOutput().writeUTF(password);
			GameMain.isDebugMode();
			sink.getOutput().writeByte(ScreenGraphics.scale);
			sink.getOutput().writeUTF("1.2.4"); // Version string
			sink.getOutput().writeByte((byte) 0);
			sink.getOutput().writeByte(PartyScreen.firstSlot);
			String deviceInfo = TextUtil.getDeviceInfo();
			sink.getOutput().writeUTF(deviceInfo);
			sink.getOutput().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (Exception ex) {
			// Unlike the other senders, a write failure here is printed, and the partly written
			// message is still passed to send().
			ex.printStackTrace();
		}
		send();
	}
	
	// Send current position to server
	public static void updatePosition(short x, short y) {
		// A static shortcut that needs no instance; it hands the pair straight to
		// GameSession.sendPosition.
		GameSession.sendPosition(x, y);
	}
	
	// Sends coordinates
	public final void sendCoordinates(short x, short y) {
		// Both values go out as one short, x + y. When y is 10000 and x is at least 10000, 10000
		// moves out of x and y becomes 26000. For example x = 10005, y = 10000 becomes x = 5, y =
		// 26000 and writes 26005, where the plain sum would be 20005. An ordinary pair such as x =
		// 3, y = 200 writes 203.
		if (y == 10000 && x >= 10000) {
			y = 26000;
			x -= 10000;
		}
		createMessage((byte) -51);
		try {
			sink.getOutput().writeShort(x + y);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShort
	public final void sendShort(short value) {
		// A single short under opcode -5. sendShortTagged, sendShortOp2, sendShortOp4,
		// sendShortOp6, sendShortOp8, sendShortOp9 and sendShortOp10 write the same body under
		// opcodes 4, -13, 22, -44, 34, -82 and -105.
		createMessage((byte) -5);
		try {
			sink.getOutput().writeShort(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortTagged
	public final void sendShortTagged(short value) {
		createMessage((byte) 4);
		try {
			sink.getOutput().writeShort(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteTagged
	public final void sendByteTagged(byte value) {
		// A single byte under opcode -7. sendByteOp2, sendByteOp3 and the later sendByteOpN
		// methods write the same one-byte body under their own opcodes.
		createMessage((byte) -7);
		try {
			sink.getOutput().writeByte(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteList
	public final void sendShortByteList(short shortVal, byte byteVal, ObjectList list) {
		// The walk time is stamped before the message is built, so it is recorded even when the
		// list is empty and nothing is sent.
		AutoWalk.lastWalkTime = GameMain.lastTickMillis;
		createMessage((byte) 2);
		try {
			sink.getOutput().writeShort(shortVal);
			sink.getOutput().writeByte(byteVal);
			// The list size is cast to a byte, then written and used as the loop bound. With 3
			// items, 3 ids are written. With 200 items the count becomes -56 and no ids are
			// written. With 256 items the count becomes 0.
			byte size = (byte) list.size();
			sink.getOutput().writeByte(size);
			// Returning here skips send(), so when the cast size is 0 the started message is never
			// sent. sendShortByteList2 has no such early return.
			if (size == 0) return;
			for (int i = 0; i < size; i++) {
				// Each element is cast to SpriteTemplate, and only its id goes on the wire.
				SpriteTemplate item = (SpriteTemplate) list.get(i);
				sink.getOutput().writeShort(item.id);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp2
	public final void sendByteOp2(byte value) {
		createMessage((byte) 6);
		try {
			sink.getOutput().writeByte(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp3
	public final void sendByteOp3(byte value) {
		createMessage((byte) 9);
		try {
			sink.getOutput().writeByte(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteShort
	public final void sendShortByteShort(short shortA, byte byteA, short shortB) {
		// Throttle: while GameMain.toastTimer is above zero, the call is dropped before any
		// message is built.
		if (GameMain.toastTimer > 0) {
			return;
		}
		createMessage((byte) -9);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
		// The timer is set only after a send, so calls made while it stays above zero are ignored.
		// Nothing in this method counts it down.
		GameMain.toastTimer = 100;
	}
	
	// sendByteShort
	public final void sendByteShort(byte byteA, short shortA) {
		createMessage((byte) -37);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendStringByteShorts
	public final void sendStringByteShorts(String str, byte byteA, short shortA, short shortB) {
		createMessage((byte) -8);
		try {
			sink.getOutput().writeUTF(str);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByte
	public final void sendShortByte(short shortA, byte byteA) {
		createMessage((byte) -11);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteAnother
	public final void sendShortByteAnother(short shortA, byte byteA) {
		createMessage((byte) 12);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp2
	public final void sendShortOp2(short value) {
		createMessage((byte) -13);
		try {
			sink.getOutput().writeShort(value);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendBytePair
	public final void sendBytePair(byte byteA, byte byteB) {
		createMessage((byte) 14);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortAnother
	public final void sendByteShortAnother(byte byteA, short shortA) {
		createMessage((byte) -16);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortPair2
	public final void sendShortPair2(short shortA, short shortB) {
		createMessage((byte) -17);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortsByte
	public final void sendByteShortsByte(byte byteA, short shortA, short shortB, byte byteB) {
		createMessage((byte) -18);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeShort(shortB);
			// The trailing byte is written only for sub-codes 116 and 118. For any other first
			// byte, byteB is ignored.
			if (byteA == 116 || byteA == 118) {
				sink.getOutput().writeByte(byteB);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteByte
	public final void sendShortByteByte(short shortA, byte byteA, byte byteB) {
		createMessage((byte) -20);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithTarget
	public final void sendShortWithTarget(short shortA) {
		// If a local player exists, its position is sent first as a separate message, so the
		// receiver gets the current x and y before the -19 message. The coordinates are narrowed
		// to short.
		if (GameView.localPlayer != null) {
			short localX = (short) GameView.localPlayer.x;
			short localY = (short) GameView.localPlayer.y;
			GameSession.sendPosition(localX, localY);
		}
		createMessage((byte) -19);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteOp2
	public final void sendShortByteOp2(short shortA, byte byteA) {
		createMessage((byte) -22);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteShort
	public final void sendByteShortByteShort(byte byteA, short shortA, byte byteB, short shortB) {
		createMessage((byte) -21);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortOp2
	public final void sendByteShortOp2(byte byteA, short shortA) {
		createMessage((byte) -23);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortOp3
	public final void sendByteShortOp3(byte byteA, short shortA) {
		createMessage((byte) -25);
		try {
			sink.getOutput().writeByte(byteA);
			// The short follows only for sub-codes 0, 2, 4 and 6. Any other sub-code sends just
			// the byte.
			if (byteA == 0 || byteA == 2 || byteA == 4 || byteA == 6) {
				sink.getOutput().writeShort(shortA);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendChatCommand
	public final void sendChatCommand(String command) {
		// Session state is cleared before the command message is started.
		GameSession.resetAllState();
		createMessage((byte) 17);
		// For the exact text super, a player whose charClass is 772, 773 or 774 first sends an
		// empty opcode 68 message. The opcode 17 message is then started again, so the command
		// goes out after it.
		if (command.compareTo("super") == 0) {
			if (GameView.localPlayer.charClass == 772 || GameView.localPlayer.charClass == 773 || GameView.localPlayer.charClass == 774) {
				this.createMessage((byte) 68);
				this.send();
				this.createMessage((byte) 17);
			}
		}
		try {
			sink.getOutput().writeUTF(command);
		} catch (Exception ex) {
			
		}
		send();
		// After sending, the command is echoed into the local incoming-messages list, prefixed
		// with the player's name.
		GameMain.loginScreen.addMessage(GameStrings.incomingMessagesLabel, "", GameView.localPlayer.name + ": " + command, (byte) 1, false);
	}
	
	// sendStringPair
	public final void sendStringPair(String a, String b) {
		createMessage((byte) 18);
		try {
			sink.getOutput().writeUTF(a);
			sink.getOutput().writeUTF(b);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendStringPairAnother
	public final void sendStringPairAnother(String a, String b) {
		createMessage((byte) -26);
		try {
			sink.getOutput().writeUTF(a);
			sink.getOutput().writeUTF(b);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteArray
	public final void sendByteArray(byte byteA, byte byteB, byte[] array) {
		createMessage((byte) -33);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			// A null array sends only the two leading bytes, with no length. Otherwise the length
			// goes out as a short, followed by each byte, so an empty array writes a length of 0
			// and nothing more.
			if (array != null) {
				int len = array.length;
				sink.getOutput().writeShort(len);
				for (int i = 0; i < len; i++) {
					sink.getOutput().writeByte(array[i]);
				}
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteInt
	public final void sendByteInt(byte byteA, int intA) {
		createMessage((byte) -29);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeInt(intA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteTriple
	public final void sendByteTriple(byte byteA, byte byteB, byte byteC) {
		createMessage((byte) -30);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeByte(byteC);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteInt
	public final void sendByteShortByteInt(byte byteA, short shortA, byte byteB, int intA) {
		StringBuffer sb = new StringBuffer("chestList ");
		sb.append(byteA).append(" ").append(shortA).append(" ").append(byteB).append(" ").append(intA);
		createMessage((byte) -32);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeInt(intA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendEmptyOp3
	public final void sendEmptyOp3() {
		// The opcode alone, with no payload. sendEmptyOp5 and sendEmptyOp7 do the same for opcodes
		// -45 and -70.
		createMessage((byte) -6);
		send();
	}
	
	// sendByteShortByte
	public final void sendByteShortByte(byte byteA, short shortA, byte byteB) {
		createMessage((byte) -35);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
		// GameMain.reconnectDelay is set to 4500 only after the send call.
		GameMain.reconnectDelay = 4500;
	}
	
	// sendShortByteList2
	public final void sendShortByteList2(short shortA, byte byteA, ObjectList list) {
		createMessage((byte) 20);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
			// The count is cast to a byte, but the loop runs over the real list size, so with more
			// than 127 items the written count and the number of ids differ. An empty list still
			// sends the short, the byte and a zero count.
			byte size = (byte) list.size();
			sink.getOutput().writeByte(size);
			for (int i = 0; i < list.size(); i++) {
				SpriteTemplate item = (SpriteTemplate) list.get(i);
				sink.getOutput().writeShort(item.id);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithZero
	public final void sendShortWithZero(short shortA) {
		createMessage((byte) -28);
		try {
			// A zero byte comes before the short. sendShortWithZeroAlt, sendShortWithZeroOp12 and
			// sendShortWithZeroOp13 write the same layout under opcodes 74, 49 and -86.
			sink.getOutput().writeByte(0);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp4
	public final void sendShortOp4(short shortA) {
		createMessage((byte) 22);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteWithZero
	public final void sendByteWithZero(byte byteA) {
		createMessage((byte) 23);
		try {
			sink.getOutput().writeByte(0);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
		// Once the message has been sent, the please-wait notice is shown with flag true.
		GameMain.showNotice(GameStrings.pleaseWaitMessage, true);
	}
	
	// sendInt
	public final void sendInt(int intA) {
		createMessage((byte) -36);
		try {
			sink.getOutput().writeInt(intA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendMapInfo
	public final void sendMapInfo() {
		createMessage((byte) -38);
		try {
			GameMain.isDebugMode();
			// Only the screen scale byte is sent, the same value the login message carries.
			sink.getOutput().writeByte(ScreenGraphics.scale);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendString
	public final void sendString(String str) {
		createMessage((byte) -42);
		try {
			sink.getOutput().writeUTF(str);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp6
	public final void sendShortOp6(short shortA) {
		createMessage((byte) -44);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithZeroAlt
	public final void sendShortWithZeroAlt(short shortA) {
		createMessage((byte) 74);
		try {
			sink.getOutput().writeByte(0);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendEmptyOp5
	public final void sendEmptyOp5() {
		createMessage((byte) -45);
		send();
	}
	
	// sendByteString
	public final void sendByteString(byte byteA, String str) {
		createMessage((byte) -46);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeUTF(str);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteAlt
	public final void sendByteShortByteAlt(byte byteA, short shortA, byte byteB) {
		createMessage((byte) -48);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendFiveFields
	public final void sendFiveFields(byte byteA, byte byteB, short shortA, byte byteC, short shortB) {
		createMessage((byte) -50);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteC);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortOp4
	public final void sendByteShortOp4(byte byteA, short shortA) {
		createMessage((byte) 79);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendTypedItemData
	public final void sendTypedItemData(byte kind, short shortA, byte byteA, int intA, String str) {
		createMessage((byte) -49);
		try {
			sink.getOutput().writeByte(kind);
			// Kinds 1 and 6 carry the short, the byte and the int. Kind 2 carries only the string.
			// Any other kind sends just the kind byte and ignores the remaining arguments.
			if (kind == 1 || kind == 6) {
				sink.getOutput().writeShort(shortA);
				sink.getOutput().writeByte(byteA);
				sink.getOutput().writeInt(intA);
			} else if (kind == 2) {
				sink.getOutput().writeUTF(str);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp5
	public final void sendByteOp5(byte byteA) {
		createMessage((byte) -53);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp6
	public final void sendByteOp6(byte byteA) {
		createMessage((byte) -55);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendSkinInfo
	public final void sendSkinInfo() {
		createMessage((byte) 0);
		try {
			// Opcode 0 carries the world map's centerY as a short, followed by a zero byte.
			sink.getOutput().writeShort(GameMain.worldMap.centerY);
			sink.getOutput().writeByte(0);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendStringArray
	public final void sendStringArray(short shortA, String[] arr) {
		createMessage((byte) -58);
		try {
			sink.getOutput().writeShort(shortA);
			// The string count goes out as one byte ahead of the strings, telling the receiver how
			// many to read.
			sink.getOutput().writeByte(arr.length);
			for (int i = 0; i < arr.length; i++) {
				sink.getOutput().writeUTF(arr[i]);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp7
	public final void sendByteOp7(byte byteA) {
		createMessage((byte) -63);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendFiveFieldsMinusOne
	public final void sendFiveFieldsMinusOne(byte byteA, byte byteB, short shortA, byte byteC, short shortB) {
		createMessage((byte) -67);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteC);
			sink.getOutput().writeShort(shortB);
			// Ends with a fixed short of -1, after the same five fields that sendFiveFields
			// writes.
			sink.getOutput().writeShort(-1);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteShortWithOne
	public final void sendByteShortByteShortWithOne(byte byteA, short shortA, byte byteB, short shortB) {
		// Shares opcode -67 with sendFiveFieldsMinusOne but fills the slots differently: byteA, a
		// fixed 7, shortA, byteB, a fixed short 1, then shortB, with no trailing -1.
		createMessage((byte) -67);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(7);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(1);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteShortAlt
	public final void sendByteShortByteShortAlt(byte byteA, short shortA, byte byteB, short shortB) {
		// Writes exactly the same layout as sendByteShortByteShortWithOne, under the same opcode.
		createMessage((byte) -67);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(7);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(1);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendStringPairAnotherAlt
	public final void sendStringPairAnotherAlt(String a, String b) {
		createMessage((byte) -68);
		try {
			sink.getOutput().writeUTF(a);
			sink.getOutput().writeUTF(b);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendEmptyOp7
	public final void sendEmptyOp7() {
		createMessage((byte) -70);
		send();
	}
	
	// sendOneByte
	public final void sendOneByte() {
		createMessage((byte) -71);
		try {
			sink.getOutput().writeByte(1);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteGroupAlt
	public final void sendByteGroupAlt(byte byteA, byte byteB) {
		createMessage((byte) -72);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteWithStorage
	public final void sendByteWithStorage(byte byteA) {
		createMessage((byte) -74);
		try {
			sink.getOutput().writeByte(byteA);
			// PacketHandlers.cachedFlags is appended as a short, so whatever value it holds at
			// call time is what goes out.
			sink.getOutput().writeShort(PacketHandlers.cachedFlags);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendMixedTyped
	public final void sendMixedTyped(byte kind, String str, int intA, byte byteA) {
		createMessage((byte) -52);
		try {
			sink.getOutput().writeByte(kind);
			// The layout depends on kind. Kinds 0, 1, 2, 3 and 5 send str then byteA. Kinds 10, 11
			// and 12 send intA as an int. Kind 6 sends byteA, then intA narrowed to a byte. Kinds
			// 7 and 16 send str then intA. Kind 14 sends intA as a short, then byteA. Any other
			// kind sends only the kind byte. For example, kind 14 with intA 300 and byteA 2 writes
			// 14, then 300 as a short, then 2.
			if (kind != 0 && kind != 5 && kind != 1 && kind != 2 && kind != 3) {
				if (kind != 11 && kind != 10 && kind != 12) {
					if (kind == 6) {
						sink.getOutput().writeByte(byteA);
						sink.getOutput().writeByte(intA);
					} else if (kind == 7 || kind == 16) {
						sink.getOutput().writeUTF(str);
						sink.getOutput().writeInt(intA);
					} else if (kind == 14) {
						sink.getOutput().writeShort(intA);
						sink.getOutput().writeByte(byteA);
					}
				} else {
					sink.getOutput().writeInt(intA);
				}
			} else {
				sink.getOutput().writeUTF(str);
				sink.getOutput().writeByte(byteA);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteTwoShorts
	public final void sendByteTwoShorts(byte byteA, short shortA, short shortB) {
		createMessage((byte) -77);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			// The second short follows only for sub-codes 2 and 3.
			if (byteA == 2 || byteA == 3) {
				sink.getOutput().writeShort(shortB);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendStringList
	public final void sendStringList(String[] arr) {
		createMessage((byte) -103);
		try {
			// No count is written, so the receiver must already know how many strings to read. An
			// empty array sends just the opcode.
			for (int i = 0; i < arr.length; i++) {
				sink.getOutput().writeUTF(arr[i]);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp8
	public final void sendShortOp8(short shortA) {
		createMessage((byte) 34);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendOneAndByte
	public final void sendOneAndByte(byte byteA) {
		createMessage((byte) 37);
		try {
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp9
	public final void sendShortOp9(short shortA) {
		createMessage((byte) -82);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortOp10
	public final void sendShortOp10(short shortA) {
		createMessage((byte) -105);
		try {
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithTwo
	public final void sendShortWithTwo(short shortA) {
		createMessage((byte) 41);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(2);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// parseFashionId
	public static short parseFashionId(String str) {
		// Returns -1 unless str has at least three characters and starts with et. A null str
		// throws at the length call.
		if (str.length() < 3 || str.substring(0, 2).compareTo("et") != 0) {
			return -1;
		}
		// The two-digit forms are checked first, so et10 to et14 map to 30 to 34 instead of
		// matching the et1 test below. For example, et12x gives 32, while et15 is not listed here,
		// falls through to et1 and gives 21.
		if (str.length() >= 4) {
			String sub4 = str.substring(0, 4);
			if (sub4.compareTo("et10") == 0) return 30;
			if (sub4.compareTo("et11") == 0) return 31;
			if (sub4.compareTo("et12") == 0) return 32;
			if (sub4.compareTo("et13") == 0) return 33;
			if (sub4.compareTo("et14") == 0) return 34;
		}
		// A single digit maps to 20 plus the digit, so et0 gives 20 and et7 gives 27. Any other
		// third character, as in etx, gives -1.
		String sub3 = str.substring(0, 3);
		if (sub3.compareTo("et0") == 0) return 20;
		if (sub3.compareTo("et1") == 0) return 21;
		if (sub3.compareTo("et2") == 0) return 22;
		if (sub3.compareTo("et3") == 0) return 23;
		if (sub3.compareTo("et4") == 0) return 24;
		if (sub3.compareTo("et5") == 0) return 25;
		if (sub3.compareTo("et6") == 0) return 26;
		if (sub3.compareTo("et7") == 0) return 27;
		if (sub3.compareTo("et8") == 0) return 28;
		if (sub3.compareTo("et9") == 0) return 29;
		return -1;
	}
	
	// sendByteGroupOp2
	public final void sendByteGroupOp2(byte byteA, byte byteB) {
		createMessage((byte) 43);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendFiveFieldsOp2
	public final void sendFiveFieldsOp2(byte byteA, byte byteB, short shortA, byte byteC, short shortB) {
		createMessage((byte) 44);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteC);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendItemList
	public final void sendItemList(ObjectList itemList) {
		createMessage((byte) 46);
		try {
			// Only elements whose type is 0 write their id, and no count comes first, so the
			// receiver sees only the run of ids.
			for (int i = 0; i < itemList.size(); i++) {
				Character item = (Character) itemList.get(i);
				if (item.type == 0) {
					sink.getOutput().writeShort(item.id);
				}
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteShortOp3
	public final void sendByteShortByteShortOp3(byte byteA, short shortA, byte byteB, short shortB) {
		createMessage((byte) 45);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp10
	public final void sendByteOp10(byte byteA) {
		createMessage((byte) 47);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteGroupOp3
	public final void sendByteGroupOp3(byte byteA, byte byteB) {
		createMessage((byte) 75);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortOp5
	public final void sendByteShortOp5(byte byteA, short shortA) {
		createMessage((byte) 48);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithZeroOp12
	public final void sendShortWithZeroOp12(short shortA) {
		createMessage((byte) 49);
		try {
			sink.getOutput().writeByte(0);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp11
	public final void sendByteOp11(byte byteA) {
		createMessage((byte) -85);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithZeroOp13
	public final void sendShortWithZeroOp13(short shortA) {
		createMessage((byte) -86);
		try {
			sink.getOutput().writeByte(0);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortPair
	public final void sendShortPair(short shortA, short shortB) {
		createMessage((byte) -87);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeShort(shortB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteByteString
	public final void sendByteByteString(byte byteA, byte byteB, String str) {
		createMessage((byte) 51);
		try {
			// A fixed byte 2 comes before byteA, byteB and the string under opcode 51.
			sink.getOutput().writeByte(2);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeUTF(str);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp12
	public final void sendByteOp12(byte byteA) {
		createMessage((byte) 54);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp13
	public final void sendByteOp13(byte byteA) {
		createMessage((byte) 82);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp14
	public final void sendByteOp14(byte byteA) {
		createMessage((byte) 77);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteByteShort
	public final void sendByteByteShort(byte byteA, byte byteB, short shortA) {
		StringBuffer sb = new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=");
		sb.append(byteA).append(" type = ").append(byteB).append(" id = ").append(shortA);
		createMessage((byte) -95);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendPetInfo
	public final void sendPetInfo(byte byteA, short shortA) {
		StringBuffer sb = new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4");
		sb.append(" type = ").append(byteA).append(" id = ").append(shortA);
		createMessage((byte) -80);
		try {
			// Opcode -80 is shared with sendPetQuery, and the first byte selects the action.
			// Sub-code 4 here adds the type byte and the id short; sendPetQuery sends sub-code 3
			// alone.
			sink.getOutput().writeByte(4);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendPetQuery
	public final void sendPetQuery() {
		String msg = "Send_Pet>>>>>>>>>>> goilen=3";
		createMessage((byte) -80);
		try {
			sink.getOutput().writeByte(3);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendGamble (tai xiu)
	public final void sendGamble(int amount, byte choice, byte game) {
		StringBuffer sb = new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1");
		sb.append(" tienDatCuoc = ").append(amount).append(" cua = ").append(choice);
		createMessage((byte) 80);
		try {
			// Opcode 80 is shared with sendByteOp15 and sendBannerVote. Here the first two bytes
			// are 0 then 1, followed by the amount as an int, the choice byte and the game byte.
			// sendByteOp15 writes 0 then its own byte, and sendBannerVote writes 1, 1 and the
			// status.
			sink.getOutput().writeByte(0);
			sink.getOutput().writeByte(1);
			sink.getOutput().writeInt(amount);
			sink.getOutput().writeByte(choice);
			sink.getOutput().writeByte(game);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp15
	public final void sendByteOp15(byte byteA) {
		createMessage((byte) 80);
		try {
			sink.getOutput().writeByte(0);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendBannerVote
	public final void sendBannerVote(byte status) {
		String msg = "Vot banh >>>>>>>>>>> action=1";
		StringBuffer sb = new StringBuffer(msg).append(" status=").append(status);
		createMessage((byte) 80);
		try {
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(status);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteOp2
	public final void sendByteShortByteOp2(byte byteA, short shortA, byte byteB) {
		createMessage((byte) 59);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteOp3
	public final void sendByteShortByteOp3(byte byteA, short shortA, byte byteB) {
		createMessage((byte) 101);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendItemListAlt
	public final void sendItemListAlt(ObjectList itemList) {
		createMessage((byte) 101);
		try {
			// Opcode 101 also carries sendByteShortByteOp3. This variant leads with 6, then a
			// one-byte count, then each Contact's key as a short.
			sink.getOutput().writeByte(6);
			sink.getOutput().writeByte(itemList.size());
			for (int i = 0; i < itemList.size(); i++) {
				Contact item = (Contact) itemList.get(i);
				sink.getOutput().writeShort(item.key);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp17
	public final void sendByteOp17(byte byteA) {
		createMessage((byte) 60);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendTimeInfo
	public final void sendTimeInfo() {
		createMessage((byte) 61);
		try {
			// The client id and token held in TextUtil go out as two strings.
			sink.getOutput().writeUTF(TextUtil.clientId);
			sink.getOutput().writeUTF(TextUtil.clientToken);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteByte
	public final void sendByteShortByteByte(byte byteA, short shortA, byte byteB, byte byteC) {
		createMessage((byte) 66);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeByte(byteC);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortByteByteAlt
	public final void sendByteShortByteByteAlt(byte byteA, short shortA, byte byteB, byte byteC) {
		StringBuffer sb = new StringBuffer(" gui Upgrade dial ");
		sb.append(byteA).append(" ").append(shortA).append(" ").append(byteB).append(" num = ").append(byteC);
		createMessage((byte) -94);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeByte(byteC);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendSkinUpgrade
	public final void sendSkinUpgrade(byte byteA, short shortA, byte byteB, byte byteC) {
		StringBuffer sb = new StringBuffer(" gui Upgrade skin 1");
		sb.append(" ").append(byteA).append(" ").append(shortA).append(" posItem ").append(byteB).append(" ").append(byteC);
		createMessage((byte) 81);
		try {
			// Opcode 81 is shared by four senders, told apart by the first byte: 1 here for the
			// item fields, 4 in sendShortWithFour, 2 in sendSkinList and 6 in sendFashionList.
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
			sink.getOutput().writeByte(byteC);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortWithFour
	public final void sendShortWithFour(short shortA) {
		createMessage((byte) 81);
		try {
			sink.getOutput().writeByte(4);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendSkinList
	public final void sendSkinList(ObjectList itemList) {
		StringBuffer sb = new StringBuffer(" gui Upgrade skin size  ");
		sb.append(itemList.size());
		createMessage((byte) 81);
		try {
			// After sub-code 2 and a one-byte count, each Item contributes its typeId as a short
			// and its kind as a byte.
			sink.getOutput().writeByte(2);
			sink.getOutput().writeByte(itemList.size());
			for (byte i = 0; i < itemList.size(); i++) {
				Item item = (Item) itemList.get(i);
				sink.getOutput().writeShort(item.typeId);
				sink.getOutput().writeByte(item.kind);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendFashionList
	public final void sendFashionList(short shortA, ObjectList itemList) {
		StringBuffer sb = new StringBuffer(" gui Upgrade skin size  ");
		sb.append(itemList.size()).append(" idFashion ").append(shortA);
		createMessage((byte) 81);
		try {
			// Sub-code 6 carries the fashion id first, then a count and only each Item's typeId,
			// without the kind byte that sendSkinList adds.
			sink.getOutput().writeByte(6);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(itemList.size());
			for (byte i = 0; i < itemList.size(); i++) {
				Item item = (Item) itemList.get(i);
				sink.getOutput().writeShort(item.typeId);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendShortByteByteAlt
	public final void sendShortByteByteAlt(short shortA, byte byteA, byte byteB) {
		createMessage((byte) 69);
		try {
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteShortOp7
	public final void sendByteShortOp7(byte byteA, short shortA) {
		createMessage((byte) -89);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendWantedAction
	public final void sendWantedAction(byte byteA, short shortA, byte byteB) {
		// Same opcode -89 as sendByteShortOp7, but this one appends an action byte after the byte
		// and the short.
		createMessage((byte) -89);
		StringBuffer sb = new StringBuffer("Send wanted action type = ");
		sb.append(byteA).append(" id ").append(shortA).append(" action ").append(byteB);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeShort(shortA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp18
	public final void sendByteOp18(byte byteA) {
		createMessage((byte) -90);
		try {
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp19
	public final void sendByteOp19(byte byteA) {
		createMessage((byte) -108);
		try {
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendSudoCommand
	public final void sendSudoCommand(byte byteA, String str, int intA) {
		StringBuffer sb = new StringBuffer("g\u1eddi l\u00ean Sudo_CMD type=");
		sb.append(byteA).append(" id=").append(intA).append("  name=").append(str);
		createMessage((byte) -108);
		try {
			sink.getOutput().writeByte(byteA);
			// The layout depends on type. Types 15, 5, 16, 2 and 3 send str then a zero byte.
			// Types 19, 10 and 12 send intA as an int. Type 6 sends a zero byte, then intA
			// narrowed to a byte. Types 18 and 20 send str then intA. Type 14 sends intA as a
			// short, then a zero byte. Any other type sends only the type byte. The opcode -108 is
			// shared with sendByteOp19, which sends a single byte.
			if (byteA == 15 || byteA == 5 || byteA == 16 || byteA == 2 || byteA == 3) {
				sink.getOutput().writeUTF(str);
				sink.getOutput().writeByte(0);
			} else if (byteA == 19 || byteA == 10 || byteA == 12) {
				sink.getOutput().writeInt(intA);
			} else if (byteA == 6) {
				sink.getOutput().writeByte(0);
				sink.getOutput().writeByte(intA);
			} else if (byteA == 18 || byteA == 20) {
				sink.getOutput().writeUTF(str);
				sink.getOutput().writeInt(intA);
			} else if (byteA == 14) {
				sink.getOutput().writeShort(intA);
				sink.getOutput().writeByte(0);
			}
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendCostAccumulate
	public final void sendCostAccumulate(short shortA) {
		createMessage((byte) -97);
		StringBuffer sb = new StringBuffer("TICH_LUY_CONG_DON type = 1");
		sb.append(" cost = ").append(shortA);
		try {
			// Sub-code 1, then the cost as a short.
			sink.getOutput().writeByte(1);
			sink.getOutput().writeShort(shortA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteOp20
	public final void sendByteOp20(byte byteA) {
		createMessage((byte) -96);
		try {
			sink.getOutput().writeByte(1);
			sink.getOutput().writeByte(byteA);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteGroupOp4
	public final void sendByteGroupOp4(byte byteA, byte byteB) {
		createMessage((byte) -91);
		try {
			sink.getOutput().writeByte(byteA);
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
	
	// sendByteGroupOp5
	public final void sendByteGroupOp5(byte byteA, byte byteB) {
		StringBuffer sb = new StringBuffer("send cmd = ");
		sb.append(byteA).append(" type = ").append(byteB);
		// The opcode is the caller's byteA rather than a constant, so this method can emit any
		// one-byte opcode followed by byteB.
		createMessage(byteA);
		try {
			sink.getOutput().writeByte(byteB);
		} catch (Exception ex) {
			
		}
		send();
	}
}
