/*
 * Encodes client requests into outgoing messages for the game server, with one method per request
 * layout. Almost every sender follows the same three steps inherited from MessageSender:
 * createMessage with a command byte, then the fields written in a fixed order through
 * message.writer(), then send(). The order of the writes is the layout the receiver reads, so
 * fields must not be reordered. When a write throws, the exception is caught and send() still runs
 * with whatever was already written. Several requests share one command byte and are told apart by
 * a leading sub-type byte, and getInstance lazily creates one instance and then reuses it until
 * clears drops it.
 */
package game11;

public final class CommandSender extends MessageSender {
	/**
	 * Filled lazily by getInstance and set back to null by clears, so the first getInstance after
	 * clears builds a fresh object.
	 */
	private static CommandSender instance;
	/**
	 * Static flags that only resetFlags and clears set, both to false; nothing in this class reads
	 * them.
	 */
	public static boolean isBusy;
	public static boolean isLocked;

	/**
	 * Clears both static flags. It is called from initClass when the class is set up, and clears
	 * repeats the same two assignments.
	 */
	public static void resetFlags() {
		isBusy = false;
		isLocked = false;
	}

	/**
	 * Runs from the static initializer: it records 12 in IntList and starts both flags at false.
	 */
	public static void initClass() {
		IntList.add(12);
		resetFlags();
	}

	/**
	 * Creates the instance on the first call and returns that same object on later calls until
	 * clears resets the field.
	 */
	public static CommandSender getInstance() {
		if (instance == null) {
			instance = new CommandSender();
		}
		return instance;
	}

	/**
	 * Builds the login request under command -2 in this order: login type, user name, password,
	 * Painter.scale as one byte, a client version string, a zero byte, the entry last selected in
	 * SelectScene, client info from TextUtil, and a fixed tag string. Unlike the other senders, a
	 * write failure here prints its stack trace, and the partial message is still sent.
	 */
	public final void sendLogin(String username, String password, byte loginType) {
		createMessage((byte) -2);

		try {
			message.writer().writeByte(loginType);
			message.writer().writeUTF(username);
			message.writer().writeUTF(password);
			// The result of isSoundMuted is discarded, so only the call itself has any effect
			// here.
			MainCanvas.isSoundMuted();
			message.writer().writeByte(Painter.scale);
			message.writer().writeUTF("1.2.4");
			message.writer().writeByte(0);
			message.writer().writeByte(SelectScene.lastSelected);
			message.writer().writeUTF(TextUtil.getClientInfo());
			message.writer().writeUTF("checkmodhaitac:android:isolatedSplits=true");
		} catch (Exception e) {
			e.printStackTrace();
		}

		send();
	}

	/**
	 * Builds no message itself and passes the coordinates straight to GameMain.sendPosition.
	 */
	public static void sendPair(short x, short y) {
		GameMain.sendPosition(x, y);
	}

	public final void sendShortPair(short value, short base) {
		// A value of 10000 or more on base 10000 is moved onto base 26000.
		if (base == 10000 && value >= 10000) {
			base = 26000;
			value -= 10000;
		}

		createMessage((byte) -51);

		try {
			// The sum is computed as an int before it is written as a short. For example, value
			// 10500 on base 10000 becomes 500 on base 26000, so 26500 is written.
			message.writer().writeShort(value + base);
		} catch (Exception e) {
		}

		send();
	}

	/**
	 * Command -5 carries one short. The same one-field layout repeats below under other command
	 * bytes, and only the command byte tells those requests apart.
	 */
	public final void sendShort(short value) {
		createMessage((byte) -5);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortAlt(short value) {
		createMessage((byte) 4);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteAlt(byte value) {
		createMessage((byte) -7);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendItemList(short id, byte type, ObjectList itemList) {
		// Copies the current canvas state into RequestState.snapshot before the request is built,
		// so it holds the state at the time of this request.
		RequestState.snapshot = MainCanvas.currentState;
		createMessage((byte) 2);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
			// The list size is cast to byte, so the count and the loop bound both come from that
			// cast value; they match the real size only for sizes 0 to 127.
			byte count = (byte) itemList.size();
			message.writer().writeByte(count);
			// An empty list returns from inside the try, so send() below is not reached and the
			// message built so far does not go out.
			if (count == 0) {
				return;
			}

			for (int i = 0; i < count; ++i) {
				FrameData frame = (FrameData) itemList.get(i);
				// Each entry is cast to FrameData, and only its width field is written, as a
				// short.
				message.writer().writeShort(frame.width);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteBare(byte value) {
		createMessage((byte) 6);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteNine(byte value) {
		createMessage((byte) 9);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByteShort(short id, byte type, short arg) {
		// Calls are dropped silently while MainCanvas.cooldown is above zero. After a send the
		// cooldown is set to 100, so later calls are refused until it is back at zero or below.
		if (MainCanvas.cooldown > 0) {
			return;
		}

		createMessage((byte) -9);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
			message.writer().writeShort(arg);
		} catch (Exception e) {
		}

		send();
		MainCanvas.cooldown = 100;
	}

	public final void sendByteShort(byte type, short value) {
		createMessage((byte) -37);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendStringByteShorts(String text, byte type, short first, short second) {
		createMessage((byte) -8);

		try {
			message.writer().writeUTF(text);
			message.writer().writeByte(type);
			message.writer().writeShort(first);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByte(short id, byte type) {
		createMessage((byte) -11);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByteAlt(short id, byte type) {
		createMessage((byte) 12);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortBare(short value) {
		createMessage((byte) -13);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteByte(byte first, byte second) {
		createMessage((byte) 14);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortAlt(byte type, short value) {
		createMessage((byte) -16);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortShort(short first, short second) {
		createMessage((byte) -17);

		try {
			message.writer().writeShort(first);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortsByte(byte type, short first, short second, byte extra) {
		createMessage((byte) -18);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(first);
			message.writer().writeShort(second);
			// The trailing byte is written only for types 116 and 118. For any other type, extra
			// is ignored and the message ends after the second short.
			if (type == 116 || type == 118) {
				message.writer().writeByte(extra);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByteByte(short id, byte first, byte second) {
		createMessage((byte) -20);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortWithLevel(short value) {
		// When a local player exists, its position is cast to short and passed to
		// GameMain.sendPosition before the -19 message is created. With no local player, only the
		// -19 message is built.
		if (GameScene.localPlayer != null) {
			short x = (short) GameScene.localPlayer.posX;
			short y = (short) GameScene.localPlayer.posY;
			short copyX = x;
			GameMain.sendPosition(x, y);
		}

		createMessage((byte) -19);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByteBare(short id, byte type) {
		createMessage((byte) -22);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortByteShort(byte type, short first, byte extra, short second) {
		createMessage((byte) -21);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortBare(byte type, short value) {
		createMessage((byte) -23);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortConditional(byte type, short value) {
		createMessage((byte) -25);

		try {
			message.writer().writeByte(type);
			// The value is included only for types 0, 2, 4 and 6; every other type sends the type
			// byte alone.
			if (type == 0 || type == 2 || type == 4 || type == 6) {
				message.writer().writeShort(value);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendChat(String text) {
		// GameMain.beforeChat runs before any message is built.
		GameMain.beforeChat();
		createMessage((byte) 17);
		// If the text is exactly "super" and the local player holds weapon 772, 773 or 774, an
		// empty command 68 is sent first. A new command 17 is then started so that the text still
		// goes out afterwards. This path needs a non-null localPlayer.
		if (text.compareTo("super") == 0) {

			if (GameScene.localPlayer.weaponId == 772 || GameScene.localPlayer.weaponId == 773 || GameScene.localPlayer.weaponId == 774) {
				this.createMessage((byte) 68);
				this.send();
				this.createMessage((byte) 17);
			}
		}

		try {
			message.writer().writeUTF(text);
		} catch (Exception e) {
		}

		send();
		// After sending, the text is echoed locally as "name: text" into the background message
		// list. This reads localPlayer.name, so a null localPlayer fails here.
		MainCanvas.background.addMessage(GameText.incomingMessagesLabel, "",
			(new StringBuffer(String.valueOf(GameScene.localPlayer.name))).append(": ").append(text).toString(), (byte) 1,
			false);
	}

	public final void sendTwoStrings(String first, String second) {
		createMessage((byte) 18);

		try {
			message.writer().writeUTF(first);
			message.writer().writeUTF(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendTwoStringsAlt(String first, String second) {
		createMessage((byte) -26);

		try {
			message.writer().writeUTF(first);
			message.writer().writeUTF(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteArray(byte first, byte second, byte[] data) {
		createMessage((byte) -33);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
			// With null data, only the two leading bytes are sent. Otherwise the length comes
			// first as a short, then each byte; a three-byte array adds the length 3 and then its
			// three bytes.
			if (data != null) {
				int length = data.length;
				message.writer().writeShort(length);

				for (int i = 0; i < length; ++i) {
					message.writer().writeByte(data[i]);
				}
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteInt(byte type, int value) {
		createMessage((byte) -29);

		try {
			message.writer().writeByte(type);
			message.writer().writeInt(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendThreeBytes(byte first, byte second, byte third) {
		createMessage((byte) -30);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
			message.writer().writeByte(third);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortByteInt(byte type, short id, byte extra, int value) {
		new StringBuffer("chestList ").append(type).append(" ").append(id).append(" ").append(extra).append(" ").append(value);

		createMessage((byte) -32);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(extra);
			message.writer().writeInt(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendEmptyA() {
		// Sends command -6 without writing any fields.
		createMessage((byte) -6);
		send();
	}

	public final void sendByteShortByte(byte type, short id, byte extra) {
		createMessage((byte) -35);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
		// After sending, cooldownTimer is set to 4500; this method does not check that timer
		// beforehand.
		MainCanvas.cooldownTimer = 4500;
	}

	public final void sendShortByteList(short id, byte type, ObjectList itemList) {
		createMessage((byte) 20);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(type);
			// The size is passed to writeByte as the count, and the loop then walks the full list,
			// writing each FrameData width as a short.
			message.writer().writeByte(itemList.size());

			for (int i = 0; i < itemList.size(); ++i) {
				FrameData frame = (FrameData) itemList.get(i);
				message.writer().writeShort(frame.width);
			}
		} catch (Exception e) {
		}

		send();
	}

	/**
	 * A fixed zero byte comes before the value. sendZeroShortSeven, sendZeroShortTwelve and
	 * sendZeroShortThirteen use the same layout under commands 74, 49 and -86.
	 */
	public final void sendZeroShort(short value) {
		createMessage((byte) -28);

		try {
			message.writer().writeByte(0);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortOnly(short value) {
		createMessage((byte) 22);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendZeroByte(byte value) {
		createMessage((byte) 23);

		try {
			message.writer().writeByte(0);
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
		// The please-wait notice is shown only after the request has gone out.
		MainCanvas.showNotice(GameText.pleaseWaitMessage, true);
	}

	public final void sendInt(int value) {
		createMessage((byte) -36);

		try {
			message.writer().writeInt(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendBytePair() {
		createMessage((byte) -38);

		try {
			// The result of isSoundMuted is unused, so the body is just Painter.scale as a single
			// byte.
			MainCanvas.isSoundMuted();
			message.writer().writeByte(Painter.scale);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendString(String text) {
		createMessage((byte) -42);

		try {
			message.writer().writeUTF(text);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortSix(short value) {
		createMessage((byte) -44);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendZeroShortSeven(short value) {
		createMessage((byte) 74);

		try {
			message.writer().writeByte(0);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendEmptyB() {
		createMessage((byte) -45);
		send();
	}

	public final void sendByteString(byte type, String text) {
		createMessage((byte) -46);

		try {
			message.writer().writeByte(type);
			message.writer().writeUTF(text);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortByteAlt(byte type, short id, byte extra) {
		createMessage((byte) -48);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFiveFields(byte type, byte subType, short first, byte extra, short second) {
		// Writes type, subType, first, extra and second in that order. sendFiveFieldsBeta writes
		// the same layout under command 44.
		createMessage((byte) -50);

		try {
			message.writer().writeByte(type);
			message.writer().writeByte(subType);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortFour(byte type, short value) {
		createMessage((byte) 79);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendItemAction(byte action, short id, byte extra, int value, String text) {
		createMessage((byte) -49);

		try {
			message.writer().writeByte(action);
			// The layout depends on action. Actions 1 and 6 send id, extra and value; action 2
			// sends only the text; any other action sends the action byte alone. For example,
			// action 2 with text "x" writes the action byte and then "x".
			if (action != 1 && action != 6) {
				if (action == 2) {
					message.writer().writeUTF(text);
				}
			} else {
				message.writer().writeShort(id);
				message.writer().writeByte(extra);
				message.writer().writeInt(value);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteFive(byte value) {
		createMessage((byte) -53);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteSix(byte value) {
		createMessage((byte) -55);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortFromData() {
		createMessage((byte) 0);

		try {
			// Reads the map id from MainCanvas.worldMap, so worldMap must be set before this is
			// called. A zero byte follows the id.
			message.writer().writeShort(MainCanvas.worldMap.mapId);
			message.writer().writeByte(0);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendStringArray(short id, String[] texts) {
		createMessage((byte) -58);

		try {
			message.writer().writeShort(id);
			// The number of strings is written as one byte, then each string in array order.
			message.writer().writeByte(texts.length);

			for (int i = 0; i < texts.length; ++i) {
				message.writer().writeUTF(texts[i]);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteSeven(byte value) {
		createMessage((byte) -63);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFiveFieldsWithMinusOne(byte type, byte subType, short first, byte extra, short second) {
		createMessage((byte) -67);

		try {
			message.writer().writeByte(type);
			message.writer().writeByte(subType);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(second);
			// Uses the same command -67 as the two four-field senders below. This layout ends with
			// a fixed short -1 after the second short.
			message.writer().writeShort(-1);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFourFieldsOne(byte type, short first, byte extra, short second) {
		createMessage((byte) -67);

		try {
			message.writer().writeByte(type);
			// A fixed sub-type 7 and a fixed short 1 sit between the caller's fields, so the
			// receiver sees type, 7, first, extra, 1, second. sendFourFieldsTwo writes exactly the
			// same fields.
			message.writer().writeByte(7);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(1);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFourFieldsTwo(byte type, short first, byte extra, short second) {
		createMessage((byte) -67);

		try {
			message.writer().writeByte(type);
			message.writer().writeByte(7);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(1);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendTwoStringsBeta(String first, String second) {
		createMessage((byte) -68);

		try {
			message.writer().writeUTF(first);
			message.writer().writeUTF(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendEmptyC() {
		createMessage((byte) -70);
		send();
	}

	public final void sendOneByte() {
		createMessage((byte) -71);

		try {
			// The only field is a fixed 1.
			message.writer().writeByte(1);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendTwoBytes(byte first, byte second) {
		createMessage((byte) -72);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteWithItem(byte value) {
		createMessage((byte) -74);

		try {
			message.writer().writeByte(value);
			// The value is followed by ServerPacketHandler.focusIndex as a short, so that field
			// must be set before this call.
			message.writer().writeShort(ServerPacketHandler.focusIndex);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendTypedCommand(byte type, String text, int value, byte extra) {
		createMessage((byte) -52);

		try {
			message.writer().writeByte(type);
			// Branches on type. Types 0, 1, 2, 3 and 5 send text then extra; 10, 11 and 12 send
			// value as an int; 6 sends extra then value through writeByte; 7 and 16 send text then
			// value as an int; 14 sends value as a short then extra. Any other type sends the type
			// byte alone. For example, type 14 with value 9 and extra 2 writes 14, the short 9,
			// then 2.
			if (type != 0 && type != 5 && type != 1 && type != 2 && type != 3) {
				if (type != 11 && type != 10 && type != 12) {
					if (type == 6) {
						message.writer().writeByte(extra);
						message.writer().writeByte(value);
					} else if (type != 7 && type != 16) {
						if (type == 14) {
							message.writer().writeShort(value);
							message.writer().writeByte(extra);
						}
					} else {
						message.writer().writeUTF(text);
						message.writer().writeInt(value);
					}
				} else {
					message.writer().writeInt(value);
				}
			} else {
				message.writer().writeUTF(text);
				message.writer().writeByte(extra);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortShort(byte type, short first, short second) {
		createMessage((byte) -77);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(first);
			// The second short follows only for types 2 and 3.
			if (type == 2 || type == 3) {
				message.writer().writeShort(second);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendStringsLoop(String[] texts) {
		// No count is written, only the strings one after another, so the receiver must already
		// know how many to read.
		createMessage((byte) -103);
		int i = 0;

		try {
			for (; i < texts.length; ++i) {
				message.writer().writeUTF(texts[i]);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortEight(short value) {
		createMessage((byte) 34);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendOneOneByte(byte value) {
		createMessage((byte) 37);

		try {
			message.writer().writeByte(1);
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortNine(short value) {
		createMessage((byte) -82);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortTen(short value) {
		createMessage((byte) -105);

		try {
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortWithTwo(short value) {
		createMessage((byte) 41);

		try {
			message.writer().writeShort(value);
			// A fixed 2 follows the value.
			message.writer().writeByte(2);
		} catch (Exception e) {
		}

		send();
	}

	// Maps the prefixes "et10".."et14" to 30..34 and "et0".."et9" to 20..29; -1 otherwise.
	public static short parseFashionCode(String code) {
		// A code shorter than three characters, or not starting with "et", returns -1. A null code
		// throws at length().
		if (code.length() >= 3) {
			String start = code.substring(0, 2);
			if (start.compareTo("et") == 0) {
				String prefix;
				// The four-character check runs first so that "et10" to "et14" win over the
				// three-character "et1". For example, "et12x" returns 32, while "et15" fails this
				// step, falls through to "et1" and returns 21.
				if (code.length() >= 4 && ((prefix = code.substring(0, 4)).compareTo("et10") == 0
					? true
					: (prefix.compareTo("et11") == 0 ? true
					: (prefix.compareTo("et12") == 0 ? true
					: (prefix.compareTo("et13") == 0 ? true
					: (prefix.compareTo("et14") == 0 ? true : false)))))) {
					if (prefix.compareTo("et10") == 0) {
						return 30;
					}

					if (prefix.compareTo("et11") == 0) {
						return 31;
					}

					if (prefix.compareTo("et12") == 0) {
						return 32;
					}

					if (prefix.compareTo("et13") == 0) {
						return 33;
					}

					if (prefix.compareTo("et14") == 0) {
						return 34;
					}
				}

				// Any code reaching here starts with "et" and has at least three characters; a
				// third character that is not a digit, as in "etX", ends at -1.
				if (((prefix = code.substring(0, 3)).compareTo("et0") == 0
					? true
					: (prefix.compareTo("et1") == 0 ? true
					: (prefix.compareTo("et2") == 0 ? true
					: (prefix.compareTo("et3") == 0 ? true
					: (prefix.compareTo("et4") == 0 ? true
					: (prefix.compareTo("et5") == 0 ? true
					: (prefix.compareTo("et6") == 0 ? true
					: (prefix.compareTo("et7") == 0 ? true
					: (prefix.compareTo("et8") == 0 ? true
					: (prefix.compareTo("et9") == 0 ? true : false))))))))))) {
					if (prefix.compareTo("et0") == 0) {
						return 20;
					}

					if (prefix.compareTo("et1") == 0) {
						return 21;
					}

					if (prefix.compareTo("et2") == 0) {
						return 22;
					}

					if (prefix.compareTo("et3") == 0) {
						return 23;
					}

					if (prefix.compareTo("et4") == 0) {
						return 24;
					}

					if (prefix.compareTo("et5") == 0) {
						return 25;
					}

					if (prefix.compareTo("et6") == 0) {
						return 26;
					}

					if (prefix.compareTo("et7") == 0) {
						return 27;
					}

					if (prefix.compareTo("et8") == 0) {
						return 28;
					}

					if (prefix.compareTo("et9") == 0) {
						return 29;
					}
				}
			}
		}

		return -1;
	}

	public final void sendByteByteBeta(byte first, byte second) {
		createMessage((byte) 43);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFiveFieldsBeta(byte type, byte subType, short first, byte extra, short second) {
		createMessage((byte) 44);

		try {
			message.writer().writeByte(type);
			message.writer().writeByte(subType);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendPetList(ObjectList petList) {
		createMessage((byte) 46);
		int i = 0;

		try {
			for (; i < petList.size(); ++i) {
				Actor actor;
				// Only actors with actorType 0 are written, as playerId shorts, and no count comes
				// before them. A list with no type-0 actors sends an empty body.
				if ((actor = (Actor) petList.get(i)).actorType == 0) {
					message.writer().writeShort(actor.playerId);
				}
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFourFieldsThree(byte type, short first, byte extra, short second) {
		createMessage((byte) 45);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(first);
			message.writer().writeByte(extra);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteTen(byte value) {
		createMessage((byte) 47);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendTwoBytesBeta(byte first, byte second) {
		createMessage((byte) 75);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortFive(byte type, short value) {
		createMessage((byte) 48);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendZeroShortTwelve(short value) {
		createMessage((byte) 49);

		try {
			message.writer().writeByte(0);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteEleven(byte value) {
		createMessage((byte) -85);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendZeroShortThirteen(short value) {
		createMessage((byte) -86);

		try {
			message.writer().writeByte(0);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortPairBeta(short first, short second) {
		createMessage((byte) -87);

		try {
			message.writer().writeShort(first);
			message.writer().writeShort(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteByteString(byte first, byte second, String text) {
		createMessage((byte) 51);

		try {
			// A fixed 2 comes before the two bytes and the text.
			message.writer().writeByte(2);
			message.writer().writeByte(first);
			message.writer().writeByte(second);
			message.writer().writeUTF(text);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteTwelve(byte value) {
		createMessage((byte) 54);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteThirteen(byte value) {
		createMessage((byte) 82);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteFourteen(byte value) {
		createMessage((byte) 77);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteByteShort(byte action, byte type, short id) {
		new StringBuffer("QUAY_HUY_HIEU>>>>>>>>>>> goilen=").append(action).append(" type = ").append(type).append(" id = ")
			.append(id);
		createMessage((byte) -95);

		try {
			message.writer().writeByte(action);
			message.writer().writeByte(type);
			message.writer().writeShort(id);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendPetAction(byte type, short id) {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=4").append(" type = ").append(type).append(" id = ").append(id);
		createMessage((byte) -80);

		try {
			// Command -80 takes a leading sub-type: 4 here, followed by type and id, and 3 in
			// sendPetEmpty, with nothing after it.
			message.writer().writeByte((byte) 4);
			message.writer().writeByte(type);
			message.writer().writeShort(id);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendPetEmpty() {
		new StringBuffer("Send_Pet>>>>>>>>>>> goilen=3");
		createMessage((byte) -80);

		try {
			message.writer().writeByte((byte) 3);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendDiceBet(int amount, byte side, byte extra) {
		new StringBuffer("Tai Xiu >>>>>>>>>>> goilen=1").append(" tienDatCuoc = ").append(amount).append(" cua = ").append(side);
		createMessage((byte) 80);

		try {
			// Command 80 is shared. This request writes 0 and 1 before the amount, side and extra;
			// sendZeroByteFifteen writes 0 and then one byte; sendBreadStatus writes 1, 1 and a
			// status byte. The leading bytes tell the layouts apart.
			message.writer().writeByte((byte) 0);
			message.writer().writeByte(1);
			message.writer().writeInt(amount);
			message.writer().writeByte(side);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendZeroByteFifteen(byte value) {
		createMessage((byte) 80);

		try {
			message.writer().writeByte((byte) 0);
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendBreadStatus(byte status) {
		new StringBuffer("Vot banh >>>>>>>>>>> action=1").append(" status=").append(status);
		createMessage((byte) 80);

		try {
			message.writer().writeByte((byte) 1);
			message.writer().writeByte(1);
			message.writer().writeByte(status);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortByteTwo(byte type, short id, byte extra) {
		createMessage((byte) 59);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortByteThree(byte type, short id, byte extra) {
		createMessage((byte) 101);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendPetListAlt(ObjectList petList) {
		createMessage((byte) 101);

		try {
			// Command 101 with a leading 6 separates this list layout from sendByteShortByteThree,
			// which also uses 101. The count goes through writeByte, followed by each SocialEntry
			// uid as a short.
			message.writer().writeByte(6);
			message.writer().writeByte(petList.size());

			for (int i = 0; i < petList.size(); ++i) {
				SocialEntry entry = (SocialEntry) petList.get(i);
				message.writer().writeShort(entry.uid);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteSeventeen(byte value) {
		createMessage((byte) 60);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendServerInfo() {
		createMessage((byte) 61);

		try {
			// Both lines are read from TextUtil static fields at send time.
			message.writer().writeUTF(TextUtil.infoLine1);
			message.writer().writeUTF(TextUtil.infoLine2);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFourFieldsFour(byte type, short id, byte first, byte second) {
		createMessage((byte) 66);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendUpgradeDial(byte type, short id, byte position, byte count) {
		new StringBuffer(" gui Upgrade dial ").append(type).append(" ").append(id).append(" ").append(position).append(" num = ")
			.append(count);
		createMessage((byte) -94);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(position);
			message.writer().writeByte(count);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendUpgradeSkin(byte type, short id, byte position, byte extra) {
		new StringBuffer(" gui Upgrade skin 1").append(" ").append(type).append(" ").append(id).append(" posItem ")
			.append(position).append(" ").append(extra);
		createMessage((byte) 81);

		try {
			// Command 81 is shared by four senders with different first bytes: 1 for the single
			// item here, 2 for the item list, 4 for a lone short, and 6 for the fashion list.
			message.writer().writeByte((byte) 1);
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(position);
			message.writer().writeByte(extra);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortFourteen(short value) {
		createMessage((byte) 81);

		try {
			message.writer().writeByte((byte) 4);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendUpgradeSkinList(ObjectList itemList) {
		new StringBuffer(" gui Upgrade skin size  ").append(itemList.size());
		createMessage((byte) 81);

		try {
			message.writer().writeByte((byte) 2);
			message.writer().writeByte(itemList.size());

			for (byte i = 0; i < itemList.size(); ++i) {
				Item item = (Item) itemList.get(i);
				// Each Item contributes its code as a short and its type as a byte, after a
				// one-byte count.
				message.writer().writeShort(item.code);
				message.writer().writeByte(item.type);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendFashionList(short fashionId, ObjectList itemList) {
		new StringBuffer(" gui Upgrade skin size  ").append(itemList.size()).append(" idFashion ").append(fashionId);
		createMessage((byte) 81);

		try {
			message.writer().writeByte((byte) 6);
			message.writer().writeShort(fashionId);
			message.writer().writeByte(itemList.size());

			for (byte i = 0; i < itemList.size(); ++i) {
				Item item = (Item) itemList.get(i);
				// After the fashion id and a one-byte count, only item codes follow; item types
				// are not sent here.
				message.writer().writeShort(item.code);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendShortByteByteAlt(short id, byte first, byte second) {
		createMessage((byte) 69);

		try {
			message.writer().writeShort(id);
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteShortSeven(byte type, short value) {
		createMessage((byte) -89);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendWantedAction(byte type, short id, byte action) {
		// Shares command -89 with sendByteShortSeven but adds an action byte after the id, so the
		// two layouts differ in length.
		createMessage((byte) -89);
		new StringBuffer("Send wanted action type = ").append(type).append(" id ").append(id).append(" action ").append(action);

		try {
			message.writer().writeByte(type);
			message.writer().writeShort(id);
			message.writer().writeByte(action);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteEighteen(byte value) {
		createMessage((byte) -90);

		try {
			// A fixed 1 comes before the value; sendByteTwenty uses the same layout under command
			// -96.
			message.writer().writeByte((byte) 1);
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteNineteen(byte value) {
		createMessage((byte) -108);

		try {
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendSudoCommand(byte type, String name, int id) {
		new StringBuffer("g\u1eddi l\u00ean Sudo_CMD type=").append(type).append(" id=").append(id).append("  name=")
			.append(name);
		createMessage((byte) -108);

		try {
			message.writer().writeByte(type);
			// Branches like sendTypedCommand but over different type numbers. Types 2, 3, 5, 15
			// and 16 send name and a zero byte; 10, 12 and 19 send id as an int; 6 sends a zero
			// byte then id through writeByte; 18 and 20 send name then id as an int; 14 sends id
			// as a short then a zero byte. Any other type sends only the type byte. This shares
			// command -108 with sendByteNineteen.
			if (type != 15 && type != 5 && type != 16 && type != 2 && type != 3) {
				if (type != 19 && type != 10 && type != 12) {
					if (type == 6) {
						message.writer().writeByte((byte) 0);
						message.writer().writeByte(id);
					} else if (type != 18 && type != 20) {
						if (type == 14) {
							message.writer().writeShort(id);
							message.writer().writeByte((byte) 0);
						}
					} else {
						message.writer().writeUTF(name);
						message.writer().writeInt(id);
					}
				} else {
					message.writer().writeInt(id);
				}
			} else {
				message.writer().writeUTF(name);
				message.writer().writeByte((byte) 0);
			}
		} catch (Exception e) {
		}

		send();
	}

	public final void sendCostTotal(short cost) {
		createMessage((byte) -97);
		new StringBuffer("TICH_LUY_CONG_DON type = 1").append(" cost = ").append(cost);

		try {
			// A fixed 1 comes before the cost short.
			message.writer().writeByte((byte) 1);
			message.writer().writeShort(cost);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteTwenty(byte value) {
		createMessage((byte) -96);

		try {
			message.writer().writeByte((byte) 1);
			message.writer().writeByte(value);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendByteByteFour(byte first, byte second) {
		createMessage((byte) -91);

		try {
			message.writer().writeByte(first);
			message.writer().writeByte(second);
		} catch (Exception e) {
		}

		send();
	}

	public final void sendCmdType(byte cmd, byte type) {
		new StringBuffer("send cmd = ").append(cmd).append(" type = ").append(type);
		// The command byte comes from the caller instead of being fixed, and one type byte follows
		// it.
		createMessage(cmd);

		try {
			message.writer().writeByte(type);
		} catch (Exception e) {
		}

		send();
	}

	public static void clears() {
		// Dropping the instance makes the next getInstance build a new object. Both flags and all
		// ten slot values go back to their zero state.
		instance = null;
		isBusy = false;
		isLocked = false;
		slot5 = 0;
		slot6 = 0;
		slot7 = 0;
		slot8 = 0;
		slot9 = 0;
		slot10 = 0;
		slot11 = 0;
		slot12 = 0;
		slot13 = 0;
		slot14 = 0;
	}

	/**
	 * Static shorts that this class only resets, in clears; nothing here reads them.
	 */
	public static short slot5;
	public static short slot6;
	public static short slot7;
	public static short slot8;
	public static short slot9;
	public static short slot10;
	public static short slot11;
	public static short slot12;
	public static short slot13;
	public static short slot14;

	static {
		// Loading the class registers it with Static under 47 and then runs initClass, so the
		// flags start cleared.
		Static.regClass(47);
		initClass();
	}
}
