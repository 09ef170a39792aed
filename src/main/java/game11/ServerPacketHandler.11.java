/*
 * Decodes server packets for the group list, PvP scoreboards, hero counters, clan events, a guild
 * slot setting and side buffs. The decoded values go into static state owned by other classes:
 * NoticeScreen, GameHud, Hero2, the local player's clanInfo and GameScene.buffs. Each handler
 * reads a leading selector byte, then reads fields from the packet's input stream in a fixed
 * order; reading one field too many or too few shifts every later field. The private helpers
 * readMemberEntry and readMessageEntry each decode one record, and the clan handler calls them
 * repeatedly. Read failures are caught inside each handler, so a short packet leaves state partly
 * updated instead of throwing.
 */
package game11;

public final class ServerPacketHandler extends InterfaceDrawer {

	/**
	 * Overwritten by the second field of every group-list packet, whatever its action.
	 */
	public static short hoverItem;

	/**
	 * Remembers the item code placed in guild slot 0; onClick action 4 sends it with tempW.
	 */
	private static short tempReady;

	private static short tempW;

	/**
	 * Byte that arrives alongside the pending name in guild-setting flag 3.
	 */
	public static byte pendingFlag;

	/**
	 * After the action byte and hoverItem, action 0 replaces the whole member list and opens a new
	 * NoticeScreen. Actions 1 and 3 set an existing member's slot to 1 or 2, and action 2 clears
	 * the list and shows a message. Other actions and read errors are ignored silently.
	 */
	public static void handleGroupList(PacketBuffer packet) {
		try {
			byte action = packet.getInput().readByte();
			hoverItem = packet.getInput().readShort();
			if (action == 0) {
				// Reset before reading so it stays false unless the first entry turns out to be
				// the local player.
				NoticeScreen.sendMessage = false;
				NoticeScreen.members.clear();
				String title = packet.getInput().readUTF();
				byte count = packet.getInput().readByte();

				// count is a signed byte, so a zero or negative count gives an empty list, but a
				// screen is still opened.
				for (int i = 0; i < count; ++i) {
					short memberId = packet.getInput().readShort();
					SocialEntry member = new SocialEntry(memberId);
					String memberName = packet.getInput().readUTF();
					short memberLevel = packet.getInput().readShort();
					// Only name and level come from the packet; the two trailing identity bytes
					// are always zero here.
					member.setIdentity(memberName, memberLevel, (byte) 0, (byte) 0);
					// the first entry is the group leader
					if (i == 0) {
						member.slot = 1;
						if (member.uid == GameScene.localPlayer.playerId) {
							NoticeScreen.sendMessage = true;
						}
					}
					NoticeScreen.members.add(member);
				}

				// A fresh screen is built on every action 0 around the same static list that
				// actions 1 to 3 later modify in place.
				NoticeScreen.instance = new NoticeScreen(NoticeScreen.members, title);
				NoticeScreen.instance.open(MainCanvas.gameState);
				return;
			}

			if (action == 1) {
				short memberId = packet.getInput().readShort();
				// The lookup is by uid and stops at the first match; an unknown id changes
				// nothing, but its two bytes have still been consumed.
				if (NoticeScreen.members != null) {
					for (int i = 0; i < NoticeScreen.members.size(); ++i) {
						SocialEntry s;
						if ((s = (SocialEntry) NoticeScreen.members.get(i)).uid == memberId) {
							s.slot = 1;
							return;
						}
					}
				}
				return;
			}

			if (action == 2) {
				String message = packet.getInput().readUTF();
				NoticeScreen.members.clear();
				// gameState.close() is called only when another screen is current; in either case
				// the message is then shown.
				if (MainCanvas.currentScreen != MainCanvas.gameState) {
					MainCanvas.gameState.close();
				}
				MainCanvas.showInfo(message);
				return;
			}

			if (action == 3) {
				short memberId = packet.getInput().readShort();
				if (NoticeScreen.members != null) {
					for (int i = 0; i < NoticeScreen.members.size(); ++i) {
						SocialEntry s;
						if ((s = (SocialEntry) NoticeScreen.members.get(i)).uid == memberId) {
							s.slot = 2;
							return;
						}
					}
					return;
				}
			}
		} catch (Exception e) {
			return;
		}

	}

	/**
	 * The mode byte picks the layout. Modes 0 and 2 set this player and a label, 1 sets the
	 * cooldown pair, 3 sets the rival, and 4 sets this player's two scores. Mode 5 adds a point
	 * count to mode 4's fields. Unknown modes read nothing more.
	 */
	public static void handlePvpStats(PacketBuffer packet) {
		try {
			byte mode;
			if ((mode = packet.getInput().readByte()) == 0 || mode == 2) {
				short playerId = packet.getInput().readShort();
				String label = packet.getInput().readUTF();
				GameHud.myPvpStats.setPlayer(playerId);
				GameHud.myPvpStats.label = label;
				GameHud.myPvpStats.mode = mode;
				return;
			}

			if (mode == 1) {
				// Total is read before remaining; swapping these reads would swap the two values.
				GameHud.cooldownTotal = packet.getInput().readInt();
				GameHud.cooldownLeft = packet.getInput().readInt();
				return;
			}

			if (mode == 3) {
				short playerId = packet.getInput().readShort();
				String label = packet.getInput().readUTF();
				GameHud.rivalPvpStats.setPlayer(playerId);
				GameHud.rivalPvpStats.label = label;
				GameHud.rivalPvpStats.mode = mode;
				return;
			}

			if (mode == 4) {
				GameHud.myPvpStats.mode = mode;
				short playerId = packet.getInput().readShort();
				byte scoreA = packet.getInput().readByte();
				byte scoreB = packet.getInput().readByte();
				GameHud.myPvpStats.setPlayer(playerId);
				GameHud.myPvpStats.scoreA = scoreA;
				GameHud.myPvpStats.scoreB = scoreB;
				return;
			}

			if (mode != 5) {
				return;
			}

			// the extended mode is only used on wide enough screens
			if (ScreenInfo.width >= 300) {
				GameScene.levelRevealed = true;
				GameHud.myPvpStats.mode = mode;
			} else {
				// Narrow screens record mode 4 but still read the trailing point-count byte below,
				// so the stream is consumed the same way at any width.
				GameHud.myPvpStats.mode = 4;
			}

			short playerId = packet.getInput().readShort();
			byte scoreA = packet.getInput().readByte();
			byte scoreB = packet.getInput().readByte();
			GameHud.myPvpStats.setPlayer(playerId);
			GameHud.myPvpStats.scoreA = scoreA;
			GameHud.myPvpStats.scoreB = scoreB;
			GameHud.pvpPointCount = packet.getInput().readByte();
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Reads three shorts in order; updateCombo runs after guildId and issuedCount are set but
	 * before rewardPoints is replaced.
	 */
	public static void handleHeroCounters(PacketBuffer packet) {
		try {
			Hero2.guildId = packet.getInput().readShort();
			Hero2.issuedCount = packet.getInput().readShort();
			Hero2.updateCombo();
			Hero2.rewardPoints = packet.getInput().readShort();
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * A flag byte selects one clan event. Flags 1 to 4 need the local player's clanInfo; without
	 * it they send typed command 9 with empty arguments and read nothing more. Flags 8, 9, 11, 12,
	 * 14 and 20 also need the share screen and otherwise skip silently, leaving their fields
	 * unread.
	 */
	public final void handlePlayerEvent(PacketBuffer packet) {
		try {
			byte flag;
			if ((flag = packet.getInput().readByte()) == 0) {
				// Created only when absent; otherwise only id and name are updated in place, so
				// fields set by other flags survive.
				if (GameScene.localPlayer.clanInfo == null) {
					short clanId = packet.getInput().readShort();
					String clanName = packet.getInput().readUTF();
					GameScene.localPlayer.clanInfo = new Unit(clanId, clanName);
				} else {
					GameScene.localPlayer.clanInfo.id = packet.getInput().readShort();
					GameScene.localPlayer.clanInfo.name = packet.getInput().readUTF();
				}

			} else {
				String name;
				SocialEntry entry;
				if (flag == 1) {
					if (GameScene.localPlayer.clanInfo == null) {
						CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
						return;
					}

					name = packet.getInput().readUTF();
					byte rank = packet.getInput().readByte();
					// The rank goes to the listed member with that name, and also to Hero2.role
					// when that member is the local player.
					if ((entry = TabPanel.findByName(name)) != null) {
						entry.flags = rank;
						if (entry.name.compareTo(GameScene.localPlayer.name) == 0) {
							Hero2.role = rank;
						}
					}
				} else if (flag == 2) {
					if (GameScene.localPlayer.clanInfo == null) {
						CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
						return;
					}

					// The fields arrive in this order: kind, title, x, maxHp, attack, y, hp,
					// defense, description. flagB and maxMana follow after the screen step below.
					Unit clan = GameScene.localPlayer.clanInfo;
					short kind = packet.getInput().readShort();
					String title = packet.getInput().readUTF();
					short x = packet.getInput().readShort();
					int maxHp = packet.getInput().readInt();
					int attack = packet.getInput().readInt();
					byte y = packet.getInput().readByte();
					byte hp = packet.getInput().readByte();
					int defense = packet.getInput().readInt();
					name = packet.getInput().readUTF();
					clan.kind = kind;
					clan.title = title;
					clan.x = x;
					clan.maxHp = maxHp;
					clan.attack = attack;
					clan.y = y;
					clan.hp = hp;
					clan.defense = defense;
					clan.description = TextUtil.normalize(name);
					// Only while lastMode is 0 is the share screen created if missing and switched
					// to, and lastMode then becomes 1. Later detail packets only refresh the data.
					if (Hero2.lastMode == 0) {
						if (MainCanvas.shareScreen == null) {
							MainCanvas.shareScreen = new TabPanel(GameScene.localPlayer.clanInfo);
						}

						MainCanvas.shareScreen.onTabChanged(MainCanvas.gameState);
						Hero2.lastMode = 1;
					}

					// These two reads come after the screen switch but belong to the same record,
					// so they must stay last.
					GameScene.localPlayer.clanInfo.flagB = packet.getInput().readByte();
					GameScene.localPlayer.clanInfo.maxMana = packet.getInput().readInt();
				} else if (flag == 3) {
					if (GameScene.localPlayer.clanInfo == null) {
						CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
						return;
					}

					// Signed byte count, so one packet carries at most 127 member records.
					byte count = packet.getInput().readByte();

					for (int i = 0; i < count; ++i) {
						readMemberEntry(packet);
					}

					ShopPanel2.cooldownTicks = 10;
				} else if (flag == 4) {
					if (GameScene.localPlayer.clanInfo == null) {
						CommandSender.getInstance().sendTypedCommand((byte) 9, "", 0, (byte) 0);
						return;
					}

					short gold = packet.getInput().readShort();
					short speed = packet.getInput().readShort();
					// Exactly five shorts follow, and the new array replaces the previous stats
					// reference.
					short[] slotB = new short[5];

					for (int i = 0; i < 5; ++i) {
						slotB[i] = packet.getInput().readShort();
					}

					GameScene.localPlayer.clanInfo.speed = speed;
					GameScene.localPlayer.clanInfo.gold = gold;
					GameScene.localPlayer.clanInfo.stats = slotB;
				} else if (flag == 5) {
					Actor actor;
					// Any actor found by id with type 0 gets its clan id, kind and level set; for
					// the local player the level also becomes Hero2.role.
					if ((actor = Actor.findById(packet.getInput().readShort(), (byte) 0)) != null) {
						short clanId = packet.getInput().readShort();
						short kind = packet.getInput().readShort();
						byte level = packet.getInput().readByte();
						if (actor.clanInfo == null) {
							actor.clanInfo = new Unit(clanId, kind, level);
						} else {
							actor.clanInfo.id = clanId;
							actor.clanInfo.kind = kind;
							actor.clanInfo.level = level;
						}

						if (actor == GameScene.localPlayer) {
							Hero2.role = level;
						}

						byte flagC = packet.getInput().readByte();
						actor.clanInfo.flagC = flagC;
					}

					if (actor != null && actor.rideMount != null) {
						actor.rideMount.refresh();
					}

				} else {
					if (flag == 8) {
						if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
							// One message is added to the first tab, which is then reselected to
							// show it.
							readMessageEntry(packet, 0);
							MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabOne);
						}

					} else if (flag == 7) {
						int entryId = packet.getInput().readInt();
						name = packet.getInput().readUTF();
						// Adds an entry of type 6 with the invite label, taking its int id and
						// name from the packet.
						SocialEntry.addEntry(entryId, (byte) 6, name, GameText.crewInviteLabel, 0, 0);
					} else if (flag == 9) {
						if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
							// Clears slotB, then reads count message records; no tab is reselected
							// afterwards.
							GameScene.localPlayer.clanInfo.slotB.clear();
							short count = packet.getInput().readShort();

							for (int i = 0; i < count; ++i) {
								readMessageEntry(packet, 0);
							}

						}
					} else if (flag == 11) {
						if (GameScene.localPlayer.clanInfo != null && MainCanvas.shareScreen != null) {
							short messageId = packet.getInput().readShort();
							MainCanvas.shareScreen.tabOne.removeById(messageId);
						}
					} else {
						Actor actor;
						if (flag == 10) {
							if ((actor = Actor.findById(packet.getInput().readShort(), (byte) 0)) != null
									&& actor.clanInfo != null) {
								actor.clanInfo = null;
							}

							// When the cleared actor is the local player and the share screen is
							// showing, the screen is closed and dropped, and lastMode is set to
							// -1.
							if (actor == GameScene.localPlayer
									&& MainCanvas.currentScreen == MainCanvas.shareScreen) {
								MainCanvas.gameState.close();
								MainCanvas.shareScreen = null;
								Hero2.lastMode = -1;
							}

						} else {
							if (flag == 12) {
								if (GameScene.localPlayer.clanInfo != null
										&& MainCanvas.shareScreen != null) {
									byte change;
									// change 0 adds or updates one member record, change 1 removes
									// a member by name, and any other value reads nothing more;
									// the second tab is reselected in every case.
									if ((change = packet.getInput().readByte()) == 0) {
										readMemberEntry(packet);
									} else if (change == 1) {
										TabPanel.removeByName(packet.getInput().readUTF());
									}

									MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabTwo);
								}

							} else if (flag == 13) {
								// Sets the image value, then stores ticks on the local player's
								// listed entry, found by id rather than by name.
								int imageValue = packet.getInput().readInt();
								InfoPanel.imageSet5.setValue(imageValue);
								int ticks = packet.getInput().readInt();
								if ((entry = TabPanel.findById(
										GameScene.localPlayer.playerId)) != null) {
									entry.ticks = ticks;
								}

							} else if (flag == 14) {
								if (GameScene.localPlayer.clanInfo != null
										&& MainCanvas.shareScreen != null) {
									name = packet.getInput().readUTF();
									GameScene.localPlayer.clanInfo.description = name;
									// The description is wrapped to the tab's width minus 6 before
									// the tab is reselected.
									MainCanvas.shareScreen.tabThree.setText(name,
											MainCanvas.shareScreen.tabThree.width - 6);
									MainCanvas.shareScreen.onTabChanged(MainCanvas.shareScreen.tabThree);
								}

							} else {
								if (flag == 15) {
									short[] values = new short[5];

									for (int i = 0; i < 5; ++i) {
										values[i] = packet.getInput().readShort();
									}

									// Only the first five effects receive values; if there are
									// fewer than five, the extra values are read and dropped.
									for (int i = 0; i < Hero2.effects4.length; ++i) {
										Level effect = Hero2.effects4[i];
										if (i < 5) {
											effect.value = values[i];
										}
									}

								} else if (flag == 16) {
									// Flags 16 and 17 return silently without clan info, unlike
									// flags 1 to 4, which send command 9.
									if (GameScene.localPlayer.clanInfo == null) {
										return;
									}

									GameScene.localPlayer.clanInfo.flagA = packet.getInput()
											.readByte();
									GameScene.localPlayer.clanInfo.maxHp = packet.getInput().readInt();
								} else if (flag == 17) {
									if (GameScene.localPlayer.clanInfo == null) {
										return;
									}

									GameScene.localPlayer.clanInfo.progress = packet.getInput().readInt();
									GameScene.localPlayer.clanInfo.mana = packet.getInput().readInt();
								} else if (flag == 19) {
									handleTradeUpdate(packet);
								} else if (flag == 20) {
									if (GameScene.localPlayer.clanInfo != null
											&& MainCanvas.shareScreen != null) {
										MainCanvas.shareScreen.tabFour.messages.clear();

										// No count is sent, so records are read until the stream
										// reports no bytes available; everything left in the
										// packet must be message records.
										while (packet.getInput().available() > 0) {
											readMessageEntry(packet, 1);
										}

										MainCanvas.shareScreen.onTabChanged(
												MainCanvas.shareScreen.tabFour);
									}

								} else if (flag == 21) {
									name = packet.getInput().readUTF();
									// The game state is closed only when the top bar is current;
									// the text is shown either way. Flags 6, 18 and values above
									// 21 are ignored.
									if (MainCanvas.currentScreen == MainCanvas.topBar) {
										MainCanvas.gameState.close();
									}

									MainCanvas.showInfo(name);
								}
							}
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Decodes one member record: id, name, level, rank, three counts, an int contribution, three
	 * style shorts and a slot byte. An existing member is matched by name and updated in place,
	 * and the id is used only for a new entry.
	 */
	private static void readMemberEntry(PacketBuffer packet) {
		try {
			short entryId = packet.getInput().readShort();
			String name = packet.getInput().readUTF();
			SocialEntry entry;
			boolean isNew = (entry = TabPanel.findByName(name)) == null;
			if (entry == null) {
				entry = new SocialEntry(entryId);
			}

			short level = packet.getInput().readShort();
			byte rank = packet.getInput().readByte();
			short numDo = packet.getInput().readShort();
			short numRuby = packet.getInput().readShort();
			short numQ = packet.getInput().readShort();
			int contribution = packet.getInput().readInt();
			entry.name = name;
			entry.posZ = level;
			entry.flags = rank;
			entry.ticks = numDo;
			entry.score = numRuby;
			entry.delay = numQ;
			entry.rating = contribution;
			// debug description, built but never used
			new StringBuffer("name=").append(name).append(" lv=").append(level).append("chucvu=")
					.append(entry.flags).append("numdo=").append(numDo).append("numq=")
					.append(numQ).append("numruby=").append(numRuby).append("congHien=")
					.append(contribution);
			short styleA = packet.getInput().readShort();
			short styleB = packet.getInput().readShort();
			short styleC = packet.getInput().readShort();
			entry.setStyle(styleA, styleB, styleC);
			entry.slot = packet.getInput().readByte();
			// A new entry joins slotA only after every field has been read, so a failed read never
			// adds a half-filled member.
			if (isNew) {
				GameScene.localPlayer.clanInfo.slotA.add(entry);
			}

			// Keeps Hero2.role equal to the local player's rank whenever the player's own record
			// arrives.
			if (name.compareTo(GameScene.localPlayer.name) == 0) {
				Hero2.role = entry.flags;
			}

			if (MainCanvas.shareScreen == null) {
				return;
			}

			MainCanvas.shareScreen.tabTwo.updateScrollLimit();
			return;
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Decodes one chat record and hands it to the first tab (target 0) or the fourth tab (target
	 * 1), so the share screen must exist. Callers check that for flags 8, 9 and 20.
	 */
	private static void readMessageEntry(PacketBuffer packetBuffer, int target) {
		try {
			byte status = packetBuffer.getInput().readByte();
			short clientId = packetBuffer.getInput().readShort();
			short level = packetBuffer.getInput().readShort();
			String playerName = packetBuffer.getInput().readUTF();
			String message = packetBuffer.getInput().readUTF();
			long sentAt = packetBuffer.getInput().readLong();
			// Turns the send time into an offset from the last sync; for example, 5000 minus a
			// lastSyncMillis of 2000 gives 3000.
			sentAt -= MainCanvas.lastSyncMillis;
			if (target == 0) {
				ChatPanel2 panel = MainCanvas.shareScreen.tabOne;
				SocialEntry sender = TabPanel.findByName(playerName);
				String rankName = "";
				// Only senders present in the member list get a rank name; everyone else gets an
				// empty string.
				if (sender != null) {
					rankName = SocialEntry.typeName(sender.flags);
				}

				// For status -1 the kind is 1 when the field read as level equals the local
				// player's id, else 0. Status 1 gives kind 3, -2 gives 2 and -4 gives 5. Status -3
				// puts the announcement label in the name position and moves the sender into the
				// rank position. Any other status is read but not shown.
				if (status == -1) {
					if (level == GameScene.localPlayer.playerId) {
						panel.configure(clientId, message, playerName, rankName, (byte) 1, (byte) -1, level, sentAt);
					} else {
						panel.configure(clientId, message, playerName, rankName, (byte) 0, (byte) -1, level, sentAt);
					}

				} else if (status == 1) {
					panel.configure(clientId, message, playerName, "", (byte) 3, (byte) 1, level, sentAt);
				} else if (status == -2) {
					panel.configure(clientId, message, playerName, "", (byte) 2, (byte) -1, level, sentAt);
				} else if (status == -3) {
					panel.configure(clientId, message, GameText.crewAnnouncementLabel, playerName, (byte) 3, (byte) -1, level, sentAt);
				} else if (status == -4) {
					panel.configure(clientId, message, playerName, rankName, (byte) 5, (byte) -1, level, sentAt);
				}

			} else if (target == 1) {
				ChatPanel panel = MainCanvas.shareScreen.tabFour;
				SocialEntry sender = TabPanel.findByName(playerName);
				String rankName = "";
				if (sender != null) {
					rankName = SocialEntry.typeName(sender.flags);
				}

				// Every record for the fourth tab uses kind 9, whatever its status byte.
				panel.configure(clientId, message, playerName, rankName, (byte) 9, (byte) -1, level, sentAt);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Any non-zero flag first makes sure a type-7 instance10 exists so later writes have a target;
	 * flag 0 always replaces it with a fresh one and opens it.
	 */
	public final void handleGuildSetting(PacketBuffer packet) {
		try {
			byte flag;
			if ((flag = packet.getInput().readByte()) != 0 && ActionSlot.instance10 == null) {
				ActionSlot.instance10 = new ActionSlot((byte) 7);
			}

			if (flag == 0) {
				ActionSlot.instance10 = new ActionSlot((byte) 7);
				ActionSlot.instance10.open(MainCanvas.gameState);
				return;
			}

			if (flag == 1) {
				byte slot = packet.getInput().readByte();
				short itemCode = packet.getInput().readShort();
				// The slot is filled only when an inventory item of type 3 with this code exists.
				// It gets a new count-1 item copying that item's code, id, variant and level.
				Item found = Item.findByTypeAndCode((byte) 3, itemCode, Hero2.inventory);
				if (found != null) {
					if (slot == 0) {
						// Only slots 0 and 1 are remembered in fields, but any slot value is used
						// directly as the index into slotItems.
						tempReady = itemCode;
					} else if (slot == 1) {
						tempW = itemCode;
					}

					Item slotItem = new Item((byte) 3, found.code, found.id, (short) 1,
							found.variant, found.level);
					ItemSlotBar.slotItems[slot] = slotItem;
					return;
				}
			} else if (flag == 3) {
				// Stores the pending name and flag, and sets pendingStep to 1.
				String pendingName = packet.getInput().readUTF();
				ActionSlot.instance10.pendingName = pendingName;
				pendingFlag = packet.getInput().readByte();
				ActionSlot.instance10.pendingStep = 1;
				return;
			}

			if (flag != 2) {
				return;
			}

			// The count is shown both on a button with action 4 and inside the prompt; a count of
			// 50 gives the prompt text followed by "50 ", the currency name and "?". A close
			// button with action 1 sits beside it.
			ActionSlot.instance10.count = packet.getInput().readShort();
			ObjectList buttons = new ObjectList();
			Button countButton;
			(countButton = new Button(
					new StringBuffer(String.valueOf(ActionSlot.instance10.count)).toString(), 4,
					this)).setFont(InterfaceDrawer.cachedFontM, 1, 1, 0);
			buttons.add(countButton);
			buttons.add(new Button(GameText.closeLabel, 1, 0, this));
			MainCanvas.showChoice(new StringBuffer(String.valueOf(GameText.spendPrompt))
					.append(ActionSlot.instance10.count).append(" ").append(GameText.rubyCurrency)
					.append("?").toString(), buttons, false);
			return;
		} catch (Exception e) {
			return;
		}
	}

	/**
	 * Buffs are found by their side byte. Action 0 always appends a new one, so duplicates can
	 * exist and later actions affect only the first match. Action 1 sets width and offsetX, 2 sets
	 * state 1 and the score, 3 sets state 3, and an unknown side changes nothing.
	 */
	public static void handleBuffEvent(PacketBuffer packet) {
		try {
			byte action;
			if ((action = packet.getInput().readByte()) == 0) {
				byte side = packet.getInput().readByte();
				int hitHeight = packet.getInput().readInt();
				int offsetY = packet.getInput().readInt();
				Creature3 buff;
				(buff = new Creature3(side)).hitHeight = hitHeight;
				buff.offsetY = offsetY;
				GameScene.buffs.add(buff);
				return;
			}

			Creature3 buff;
			if (action == 1) {
				byte side = packet.getInput().readByte();
				int hitWidth = packet.getInput().readInt();
				int offsetX = packet.getInput().readInt();

				for (int i = 0; i < GameScene.buffs.size(); ++i) {
					if ((buff = (Creature3) GameScene.buffs.get(i)).side == side) {
						buff.hitWidth = hitWidth;
						buff.offsetX = offsetX;
						return;
					}
				}

				return;
			}

			if (action == 2) {
				byte side = packet.getInput().readByte();
				int score = packet.getInput().readInt();

				for (int i = 0; i < GameScene.buffs.size(); ++i) {
					if ((buff = (Creature3) GameScene.buffs.get(i)).side == side) {
						buff.setState((byte) 1);
						buff.score = score;
						return;
					}
				}

				return;
			}

			if (action == 3) {
				byte side = packet.getInput().readByte();

				for (int i = 0; i < GameScene.buffs.size(); ++i) {
					if ((buff = (Creature3) GameScene.buffs.get(i)).side == side) {
						buff.setState((byte) 3);
						return;
					}
				}
			}
		} catch (Exception e) {
			return;
		}
	}
}
