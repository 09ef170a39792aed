/*
 * Routes each incoming server packet to the code that applies it, chosen by packet.kind. One
 * shared handler is built lazily by getInstance and dropped by clears, and loading the class first
 * registers it with Static and Loader. Most kinds are passed on, usually with the packet itself,
 * to a static PacketHandlers method or to the MainCanvas.gameData object. Three kinds are decoded
 * here instead: 80 drives TaiXiuTable.instance23 and the bet list, -72 loads challenge pictures
 * into PacketHandlers.pictures with their sizes and formats in ImageFormat, and -54 opens a paged
 * chat menu for a type-2 Character2. The start and stop callbacks both run
 * MainCanvas.showErrorMessage.
 */
package game12;

// defines a class that read packet from server

public final class PacketHandler extends Channel implements Listener
{

	/**
	 * Shared handler; null until getInstance first runs, and null again after clears.
	 */
	private static PacketHandler instance;
	/**
	 * Runs once when the class loads, before any instance exists: registers under 46 with Static,
	 * then cinitclone adds 136 to Loader.
	 */
	static
	{
		Static.regClass(46);
		cinitclone();
	}

	/**
	 * Builds a Placeholder and keeps no reference to it, so any effect comes from that
	 * constructor.
	 */
	public PacketHandler()
	{
		new Placeholder();
	}

	/**
	 * Creates the handler on the first call and returns that same object until clears sets the
	 * field to null; the call after that builds a new one.
	 */
	public static PacketHandler getInstance()
	{
		if (instance == null)
		{
			instance = new PacketHandler();
		}
		return instance;
	}

	/**
	 * The start and stop callbacks run the same MainCanvas.showErrorMessage, so either end of the
	 * channel leads to it.
	 */
	public final void onStart()
	{
		MainCanvas.showErrorMessage();
		return;
	}

	public final void onStop()
	{
		MainCanvas.showErrorMessage();
		return;
	}

	/**
	 * Called once per incoming packet and runs the matching handler on the same thread before
	 * returning, so packets are applied in arrival order. Kinds with no case, such as 8, 34, 43 or
	 * 68, end in default. Only cases 80, -72 and -54 read fields here; every other case hands off
	 * the whole packet, or nothing, and leaves the reading to the called method.
	 */
	public final void onMessage(Packet packet)
	{
		PacketHandlers dataObj;
		switch (packet.kind)
		{
		case 0:
			dataObj = MainCanvas.gameData;
			// Kind 0 calls an instance method on the shared game data object, and this case has no
			// try, so a null MainCanvas.gameData throws out of onMessage.
			dataObj.readPacket(packet);
			break;

		case 1:
			PacketHandlers.readStatUpdates(packet);
			break;

		case 2:
			PacketHandlers.handleSyncRequest(packet);
			break;

		case 3:
			PacketHandlers.handleAction(packet);
			break;

		case 4:
			PacketHandlers.handleUpdatePlayer(packet);
			break;

		case 5:
			PacketHandlers.handleRemoveObject(packet);
			break;

		case 6:
			PacketHandlers.handleObjectStats(packet);
			break;

		case 7:
			PacketHandlers.handleMoveObject(packet);
			break;

		case 9:
			PacketHandlers.handleMapOffset(packet);
			break;

		case 10:
			PacketHandlers.handleXpGain(packet);
			break;

		case 11:
			PacketHandlers.handleSpawnItems(packet);
			break;

		case 12:
			PacketHandlers.handleHitEffect(packet);
			break;

		case 13:
			PacketHandlers.handleObjectRemoval(packet);
			break;

		case 14:
			PacketHandlers.updateObjectState(packet);
			break;

		case 15:
			PacketHandlers.loadItemIds(packet);
			break;

		case 16:
			PacketHandlers.loadItemTemplates(packet);
			break;

		case 17:
			PacketHandlers.handlePacket17(packet);
			break;

		case 18:
			PacketHandlers.handlePacket18(packet);
			break;

		case 19:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacket19(packet);
			break;

		case 20:
			PacketHandlers.handleEquipChange(packet);
			break;

		case 21:
			PacketHandlers.handleLoginStats(packet);
			break;

		case 22:
			PacketHandlers.handleItemSlots(packet);
			break;

		case 23:
			PacketHandlers.handleRawData(packet);
			break;

		case 24:
			PacketHandlers.handleRemoveEntity(packet);
			break;

		case 25:
			PacketHandlers.handleScoreNotice(packet);
			break;

		case 26:
			PacketHandlers.handleAction2(packet);
			break;

		case 27:
			PacketHandlers.handleActionResult(packet);
			break;

		case 28:
			PacketHandlers.handleHpUpdate(packet);
			break;

		case 29:
			PacketHandlers.handleSkillBar(packet);
			break;

		case 30:
			// Kinds 30, 50, 61, -88, -40 and -2 pass no packet on; their methods run with no
			// arguments.
			PacketHandlers.sendHeartbeat();
			break;

		case 31:
			PacketHandlers.handleEntityName(packet);
			break;

		case 32:
			PacketHandlers.handleInventoryUpdate(packet);
			break;

		case 33:
			PacketHandlers.handleObjectState2(packet);
			break;

		case 35:
			dataObj = MainCanvas.gameData;
			dataObj.handleNpcAction(packet);
			break;

		case 36:
			PacketHandlers.handleScreenMode(packet);
			break;

		case 37:
			PacketHandlers.handleQuestUpdate(packet);
			break;

		case 38:
			PacketHandlers.handleDialogChoices(packet);
			break;

		case 39:
			PacketHandlers.handleObjectState(packet);
			break;

		case 40:
			PacketHandlers.handleMessageBox(packet);
			break;

		case 41:
			PacketHandlers.handleObjectFlag(packet);
			break;

		case 42:
			PacketHandlers.handleItemDrop(packet);
			break;

		case 44:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handleShopWindow(packet);
			break;

		case 45:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handleRegionPacket(packet);
			break;

		case 47:
			PacketHandlers.handleMusicPacket(packet);
			break;

		case 48:
			PacketHandlers.handleDataPacket(packet);
			break;

		case 49:
			PacketHandlers.handleSkillPacket(packet);
			break;

		case 50:
			PacketHandlers.resetChatView();
			break;

		case 51:
			PacketHandlers.handleConfigPacket(packet);
			break;

		case 52:
			PacketHandlers.handleMessagePacket(packet);
			break;

		case 53:
			PacketHandlers.handleObjectPacket(packet);
			break;

		case 54:
			PacketHandlers.handleItemListUpdate(packet);
			break;

		case 55:
			dataObj = MainCanvas.gameData;
			dataObj.handleDamagePacket(packet);
			break;

		case 57:
			PacketHandlers.handleEventPacket(packet);
			break;

		case 58:
			PacketHandlers.setBuffSlot(packet);
			break;

		case 59:
			PacketHandlers.setStatus(packet);
			break;

		case 60:
			PacketHandlers.handleShopOpen(packet);
			break;

		case 61:
			PacketHandlers.resetState();
			break;

		case 62:
			PacketHandlers.handleFriendList(packet);
			break;

		case 63:
			PacketHandlers.handleCharacterInfo(packet);
			break;

		case 64:
			PacketHandlers.handleObjectEffects(packet);
			break;

		case 65:
			PacketHandlers.handleObjectStatus(packet);
			break;

		case 66:
			dataObj = MainCanvas.gameData;
			dataObj.handleEquipUpdate(packet);
			break;

		case 67:
			PacketHandlers.ignoreByte(packet);
			break;

		case 69:
			PacketHandlers.handleShopOpenWithItem(packet);
			break;

		case 70:
			PacketHandlers.handleSkillXp(packet);
			break;

		case 71:
			PacketHandlers.handleItemTimerPacket(packet);
			break;

		case 72:
			PacketHandlers.readShortArrays(packet);
			break;

		case 73:
			PacketHandlers.readViewSettings(packet);
			break;

		case 74:
		// Kinds 74 and 76 share one reader, which receives the same packet object in both cases.
		case 76:
			PacketHandlers.readItemUpdate(packet);
			break;

		case 75:
			PacketHandlers.handleSoundBatchPacket(packet);
			break;

		case 77:
			PacketHandlers.handleTextUpdate(packet);
			break;

		case 79:
			PacketHandlers.handleMinimapUpdate(packet);
			break;

		case 80:
		{
			dataObj = MainCanvas.gameData;
			// Every read for kind 80 is inside this try. A short or malformed packet prints a
			// stack trace and leaves in place whatever was already set before the failing read.
			try
			{
				// The first byte selects the table type and the second the action within it. Type
				// 0 handles actions 0 to 4, type 1 handles only action 0, and any other pair is
				// read and then ignored.
				byte tableType = packet.getInput().readByte();
				byte tableAction = packet.getInput().readByte();
				new StringBuffer("type ").append(tableType).append(" action ").append(tableAction);
				if (tableType == 0)
				{
					if (tableAction == 0)
					{
						// Action 0 wire order: UTF title, short sprite id, three ints (action,
						// type, data), then five bytes (index, zone, argCount, enabled, flag).
						String title = packet.getInput().readUTF();
						short spriteId = packet.getInput().readShort();
						int action = packet.getInput().readInt();
						int type = packet.getInput().readInt();
						int data = packet.getInput().readInt();
						byte index = packet.getInput().readByte();
						byte zone = packet.getInput().readByte();
						byte argCount = packet.getInput().readByte();
						byte enabled = packet.getInput().readByte();
						byte flag = packet.getInput().readByte();
						// The constructor takes type before action, the reverse of the read order.
						// It also replaces any earlier table, so later actions work on the newest
						// one.
						TaiXiuTable.instance23 = new TaiXiuTable(title, type, action, data, index, spriteId);
						// The five trailing bytes go to setDiceTargets with false as the last
						// argument; action 2 calls the same method with true.
						TaiXiuTable.instance23.setDiceTargets(zone, argCount, enabled, flag, false);
						TaiXiuTable.instance23.attach(MainCanvas.playerState);
					}
					else if (tableAction == 1)
					{
						// Actions 1 to 3 use the instance23 created by an earlier action 0;
						// without one the call throws NullPointerException, which the catch below
						// prints. The fields are read as id, ret, round, dice, but setBets takes
						// ret first.
						int bId = packet.getInput().readInt();
						int ret = packet.getInput().readInt();
						int round = packet.getInput().readInt();
						byte dice1 = packet.getInput().readByte();
						TaiXiuTable.instance23.setBets(ret, bId, round, dice1);
					}
					else if (tableAction == 2)
					{
						// All four values are signed bytes, so a wire value above 127 reads as
						// negative.
						byte dice1_1 = packet.getInput().readByte();
						byte dice2 = packet.getInput().readByte();
						byte dice3 = packet.getInput().readByte();
						byte diceTotal = packet.getInput().readByte();
						TaiXiuTable.instance23.setDiceTargets(dice1_1, dice2, dice3, diceTotal, true);
					}
					else if (tableAction == 3)
					{
						// The packet carries the bet before the player id, while setPlayerBets
						// takes the id first.
						int playerBet = packet.getInput().readInt();
						int playerId = packet.getInput().readInt();
						TaiXiuTable.instance23.setPlayerBets(playerId, playerBet);
					}
					else if (tableAction == 4)
					{
						// The count is a signed byte, so 0 or a negative count gives an empty list
						// and at most 127 names are read.
						byte betListLength = packet.getInput().readByte();
						ObjectList betEntries = new ObjectList();
						for (int i = 0; i < betListLength; i++)
						{
							String betListUser = packet.getInput().readUTF();
							// Each name becomes a menu entry with code 100 bound to the game data
							// object. The finished list is shown with 2 and the bet history title.
							betEntries.add(new MenuEntry(betListUser, 100, dataObj));
						}
						//show menu
						MainCanvas.menuPanelAlt.showList(betEntries, 2, GameStrings.betHistoryLabel);
					}
				}
				else if (tableType == 1 && tableAction == 0)
				{
					// Type 1 action 0 carries no payload and only sets the player state to active.
					MainCanvas.playerState.setActive(true);
				}
			}
			catch (Exception e)
			{
				// Failures are only printed; the switch then breaks and the next packet is handled
				// normally.
				e.printStackTrace();
			}
			break;
		}

		case 81:
			dataObj = MainCanvas.gameData;
			dataObj.handleShopUpdate(packet);
			break;

		case 82:
			PacketHandlers.handleLabelUpdate(packet);
			break;

		case 99:
			PacketHandlers.ignoreString(packet);
			break;

		case 100:
			PacketHandlers.handleChatForwardPacket(packet);
			break;

		case 101:
			dataObj = MainCanvas.gameData;
			dataObj.handleMessageList(packet);
			break;

		case -103:
			PacketHandlers.handleUiSetup(packet);
			break;

		case -104:
			PacketHandlers.handleObjectUpdate(packet);
			break;

		case -105:
			PacketHandlers.handleStringPacket(packet);
			break;

		case -108:
			dataObj = MainCanvas.gameData;
			dataObj.handleMessage(packet);
			break;

		case -101:
		case -51:
			dataObj = MainCanvas.gameData;
			// Kinds -101 and -51 share handlePacketNeg101, and kinds -93 and -92 share
			// handlePacketNeg93.
			PacketHandlers.handlePacketNeg101(packet);
			break;

		case -100:
			PacketHandlers.handlePacketNeg100(packet);
			break;

		case -97:
			PacketHandlers.handlePacketNeg97(packet);
			break;

		case -96:
			PacketHandlers.handlePacketNeg96(packet);
			break;

		case -95:
			PacketHandlers.handlePacketNeg95(packet);
			break;

		case -94:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg94(packet);
			break;

		case -93:
		case -92:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg93(packet);
			break;

		case -91:
			PacketHandlers.handlePacketNeg91(packet);
			break;

		case -90:
			PacketHandlers.handlePacketNeg90(packet);
			break;

		case -89:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg89(packet);
			break;

		case -88:
			PacketHandlers.handlePacketNeg88();
			break;

		case -86:
			PacketHandlers.handlePacketNeg86(packet);
			break;

		case -85:
			PacketHandlers.handlePacketNeg85(packet);
			break;

		case -84:
			PacketHandlers.handlePacketNeg84(packet);
			break;

		case -83:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg83(packet);
			break;

		case -82:
			PacketHandlers.handlePacketNeg82(packet);
			break;

		case -81:
			PacketHandlers.handlePacketNeg81(packet);
			break;

		case -80:
			PacketHandlers.handlePacketNeg80(packet);
			break;

		case -79:
			PacketHandlers.handlePacketNeg79(packet);
			break;

		case -78:
			PacketHandlers.handlePacketNeg78(packet);
			break;

		case -77:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg77(packet);
			break;

		case -75:
			PacketHandlers.handlePacketNeg75(packet);
			break;

		case -74:
			PacketHandlers.handlePacketNeg74(packet);
			break;

		case -73:
			PacketHandlers.handlePacketNeg73(packet);
			break;

		case -72:
		{
			try
			{
				// The result byte picks the reply. 0 and 3 carry pictures, 1, 2, 4 and 5 clear
				// them and show a notice, and other values are ignored. Every branch returns, so
				// the break after the catch is reached only after an exception.
				byte result = packet.getInput().readByte();
				if (result == 0)
				{
					// A negative count fails at the first array allocation, after setState(0) has
					// already run, so the previous pictures stay in place and the catch prints the
					// error.
					byte count = packet.getInput().readByte();
					ChallengeScreen.setState((byte)0);
					// Three parallel arrays share the index b: decoded picture, byte length and
					// detected format. With count at most 127, the byte loop counter cannot
					// overflow.
					PacketHandlers.pictures = new Picture[count];
					ImageFormat.sizes = new int[count];
					ImageFormat.types = new byte[count];
					for (byte b = 0; b < count; b++)
					{
						int size = packet.getInput().readInt();
						// The size is checked against the bytes still available after its own int
						// was read. For example, size 200 with 150 bytes left throws here before
						// any buffer is allocated, and the catch prints it.
						if (size < 0 || size > packet.getInput().available())
						{
							throw new IllegalArgumentException("picture size " + size);
						}
						byte[] bytes = new byte[size];
						packet.getInput().read(bytes);
						PacketHandlers.pictures[b] = Picture.decode(bytes);
						// Format detection runs on the same raw bytes that were passed to decode.
						byte format = ImageFormat.detect(bytes);
						ImageFormat.sizes[b] = size;
						ImageFormat.types[b] = format;
					}
					// The int duration follows the last picture. The start time comes from the
					// client's tick clock, so timing is measured locally from when the reply
					// arrived.
					ChallengeScreen.duration = packet.getInput().readInt();
					ChallengeScreen.startTime = MainCanvas.lastTickTime;
					// Clears the pending request marker and resets selection to 0 before
					// returning.
					Session.pendingRequest = -1;
					ChallengeScreen.selection = 0;
					return;
				}
				if (result == 1)
				{
					// Results 1 and 2 differ only in the notice text and in the state passed to
					// ChallengeScreen.setState.
					PacketHandlers.pictures = null;
					Notice.show(GameStrings.challengeReply1Text, Fonts.messageFont);
					Session.pendingRequest = -1;
					ChallengeScreen.setState((byte)1);
					return;
				}
				if (result == 2)
				{
					PacketHandlers.pictures = null;
					Notice.show(GameStrings.challengeReply2Text, Fonts.messageFont);
					Session.pendingRequest = -1;
					ChallengeScreen.setState((byte)2);
					return;
				}
				if (result == 3)
				{
					// Result 3 reads the same layout as result 0, but sets the current screen's
					// mode to 1 instead of calling ChallengeScreen.setState.
					byte count = packet.getInput().readByte();
					Screens.current.mode = 1;
					PacketHandlers.pictures = new Picture[count];
					ImageFormat.sizes = new int[count];
					ImageFormat.types = new byte[count];
					for (byte b = 0; b < count; b++)
					{
						int size = packet.getInput().readInt();
						if (size < 0 || size > packet.getInput().available())
						{
							throw new IllegalArgumentException("picture size " + size);
						}
						byte[] bytes = new byte[size];
						packet.getInput().read(bytes);
						PacketHandlers.pictures[b] = Picture.decode(bytes);
						byte format = ImageFormat.detect(bytes);
						ImageFormat.sizes[b] = size;
						ImageFormat.types[b] = format;
					}
					ChallengeScreen.duration = packet.getInput().readInt();
					ChallengeScreen.startTime = MainCanvas.lastTickTime;
					Session.pendingRequest = -1;
					ChallengeScreen.selection = 0;
					return;
				}
				if (result == 5)
				{
					PacketHandlers.pictures = null;
					Notice.show(GameStrings.challengeReply5Text, Fonts.messageFont);
					Session.pendingRequest = -1;
					// Result 5 sets state 3 on the dialog when screen 8 is current or on the popup
					// when screen 12 is current. On any other screen, only the notice and the
					// request reset take effect.
					if (ScreenState.currentScreen == 8)
					{
						ChallengeDialog.setState((byte)3);
						return;
					}
					if (ScreenState.currentScreen == 12)
					{
						ChallengePopup.setState((byte)3);
						return;
					}
					return;
				}
				// Only result 4 gets past this check; values such as 6 or negatives return without
				// changing any state.
				if (result != 4)
				{
					return;
				}
				PacketHandlers.pictures = null;
				Notice.show(GameStrings.challengeReply4Text, Fonts.messageFont);
				Session.pendingRequest = -1;
				// Result 4 sets ChallengeDialog to state 2 whatever screen is current.
				ChallengeDialog.setState((byte)2);
			}
			catch (Exception e)
			{
				// As with kind 80, a failed read only prints; fields assigned before the failure
				// keep their new values.
				e.printStackTrace();
			}
			break;
		}

		case -71:
			PacketHandlers.handlePacketNeg71(packet);
			break;

		case -70:
			PacketHandlers.handlePacketNeg70(packet);
			break;

		case -69:
			PacketHandlers.handlePacketNeg69(packet);
			break;

		case -67:
			PacketHandlers.handlePacketNeg67(packet);
			break;

		case -66:
			PacketHandlers.handlePacketNeg66(packet);
			break;

		case -64:
			PacketHandlers.handlePacketNeg64(packet);
			break;

		case -63:
			PacketHandlers.handlePacketNeg63(packet);
			break;

		case -62:
			PacketHandlers.handlePacketNeg62(packet);
			break;

		case -61:
			PacketHandlers.handlePacketNeg61(packet);
			break;

		case -60:
			PacketHandlers.handlePacketNeg60(packet);
			break;

		case -59:
			PacketHandlers.handlePacketNeg59(packet);
			break;

		case -58:
			PacketHandlers.handlePacketNeg58(packet);
			break;

		case -57:
			PacketHandlers.handlePacketNeg57(packet);
			break;

		case -56:
			PacketHandlers.handlePacketNeg56(packet);
			break;

		case -55:
			PacketHandlers.handlePacketNeg55(packet);
			break;

		case -54:
		{
			dataObj = MainCanvas.gameData;
			try
			{
				// The short id must name a type-2 Character2 that is on screen. Otherwise the text
				// after the id is left unread and nothing is shown.
				short characterId = packet.getInput().readShort();
				Character2 character2 = Character2.findByType(characterId, (byte)2);
				if(character2 == null || character2.offscreen)
				{
					break;
				}
				// The UTF text is split on backspace characters into pages, and chatIndex 0 marks
				// the first page, which is shown now. The menu holds one Next entry carrying code
				// 3 and the character id.
				Character2.chatParts = Fonts.split(packet.getInput().readUTF(), "\b");
				Character2.chatIndex = 0;
				ObjectList entries = new ObjectList();
				entries.add(new MenuEntry(GameStrings.nextLabel, 3, characterId, dataObj));
				//show menu
				MainCanvas.menuPanelAlt.showMenu(entries, Character2.chatParts[0], characterId, (byte)2, true, 2, false);
			}
			catch (Exception e)
			{
				// malformed packet: ignored
			}
			// Unlike kinds 80 and -72, failures in this case are swallowed without printing
			// anything.
			break;
		}

		case -53:
			PacketHandlers.handlePacketNeg53(packet);
			break;

		case -52:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg52(packet);
			break;

		case -50:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg50(packet);
			break;

		case -49:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg49(packet);
			break;

		case -48:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg48(packet);
			break;

		case -47:
			PacketHandlers.handlePacketNeg47(packet);
			break;

		case -45:
			PacketHandlers.handlePacketNeg45(packet);
			break;

		case -44:
			PacketHandlers.handlePacketNeg44(packet);
			break;

		case -42:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg42(packet);
			break;

		case -41:
			PacketHandlers.handlePacketNeg41(packet);
			break;

		case -40:
			PacketHandlers.handlePacketNeg40();
			break;

		case -39:
			PacketHandlers.handlePacketNeg39(packet);
			break;

		case -37:
			PacketHandlers.handlePacketNeg37(packet);
			break;

		case -35:
			PacketHandlers.handlePacketNeg35(packet);
			break;

		case -34:
			PacketHandlers.handlePacketNeg34(packet);
			break;

		case -33:
			PacketHandlers.handlePacketNeg33(packet);
			break;

		case -32:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg32(packet);
			break;

		case -31:
			PacketHandlers.handlePacketNeg31(packet);
			break;

		case -30:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg30(packet);
			break;

		case -29:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg29(packet);
			break;

		case -28:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg28(packet);
			break;

		case -26:
			PacketHandlers.handlePacketNeg26(packet);
			break;

		case -25:
			PacketHandlers.handlePacketNeg25(packet);
			break;

		case -24:
			PacketHandlers.handlePacketNeg24(packet);
			break;

		case -23:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg23(packet);
			break;

		case -20:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg20(packet);
			break;

		case -19:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg19(packet);
			break;

		case -15:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg15(packet);
			break;

		case -13:
			PacketHandlers.handlePacketNeg13(packet);
			break;

		case -12:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg12(packet);
			break;

		case -11:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg11(packet);
			break;

		case -10:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg10(packet);
			break;

		case -7:
			dataObj = MainCanvas.gameData;
			dataObj.handlePacketNeg7(packet);
			break;

		case -6:
			PacketHandlers.handlePacketNeg6(packet);
			break;

		case -5:
			dataObj = MainCanvas.gameData;
			PacketHandlers.handlePacketNeg5(packet);
			break;

		case -4:
			PacketHandlers.handlePacketNeg4(packet);
			break;

		case -2:
			PacketHandlers.handlePacketNeg2();
			break;

		// Kinds without a case end here and change no game state in this method.
		default:
			new StringBuffer(">>>>>>>>client k co cmd=").append(packet.kind);
			break;
		}
	}

	public static void preload()
	{
	}

	/**
	 * Called from the static initializer: adds 136 to Loader, then runs preload.
	 */
	public static void cinitclone()
	{
		Loader.addValue(136);
		preload();
	}

	/**
	 * Drops the shared handler so the next getInstance builds a new one; references already handed
	 * out keep pointing at the old object.
	 */
	public static void clears()
	{
		instance = null;
	}
}
