/*
 * Decodes server packets for chat and log entries, a team roster, two score bars, hero bonus
 * values, group membership data, a two-slot item selection and battler entries. Each handler reads
 * fields from packet.getInputStream() strictly in sequence, so the read order must match the wire
 * layout exactly. Results are written into static state held elsewhere (SelectionPage, PlayScreen,
 * Hero, GameView, GameMain.pickerA) rather than returned. Each handler catches every exception, so
 * a short or malformed packet can leave that state partly updated. handleGameState and
 * readPlayerInfo share GameView.localPlayer.itemData, and most group actions need it to be
 * non-null.
 */
package game19;

public final class PacketHandlers extends UiRenderer {
	/**
	 * Overwritten by every handleTeamUpdate call, right after the sub-command byte, whatever the
	 * sub-command turns out to be.
	 */
	public static short serverFlags;
	/**
	 * cachedLevel and cachedHeight hold the item ids picked for slots 0 and 1 in handleSkillSelect
	 * sub-command 1, and are set only when that item is found in Hero.inventoryA.
	 */
	private static short cachedLevel;
	private static short cachedHeight;
	public static byte selectionMode;

	// mode 0 adds the entry to the message tab, mode 1 to the quest tab
	private static void handleChatEntry(PacketStream packet, int mode) {
		// All six fields are read before mode is checked, so a full record is consumed even for an
		// unknown mode or type. This keeps the stream aligned for the loops in handleGameState
		// that call this repeatedly.
		try {
			byte type = packet.getInputStream().readByte();
			short entryId = packet.getInputStream().readShort();
			short senderId = packet.getInputStream().readShort();
			String senderName = packet.getInputStream().readUTF();
			String text = packet.getInputStream().readUTF();
			// Converts server time to local time, e.g. raw 5000 with serverTimeOffset 1000 gives
			// 4000.
			long time = packet.getInputStream().readLong() - GameMain.serverTimeOffset;
			if (mode == 0) {
				MessagePanel messages = GameMain.pickerA.statsTab;
				Contact sender = GameMenu.findItemByName(senderName);
				String rankTitle = "";
				// The rank title comes from a contact matched by name; an unknown sender keeps the
				// empty title.
				if (sender != null) {
					rankTitle = Contact.getRankTitle(sender.rank);
				}
				// Type -1 passes style 1 for the local player's own messages and 0 for everyone
				// else's; types 1, -2, -3 and -4 use styles 3, 2, 3 and 5. Only type 1 passes 1 as
				// the sixth argument. Any other type adds nothing.
				if (type == -1) {
					if (senderId == GameView.localPlayer.id) {
						messages.addMessage(entryId, text, senderName, rankTitle, (byte) 1, (byte) -1, senderId, time);
					} else {
						messages.addMessage(entryId, text, senderName, rankTitle, (byte) 0, (byte) -1, senderId, time);
					}
				} else if (type == 1) {
					messages.addMessage(entryId, text, senderName, "", (byte) 3, (byte) 1, senderId, time);
				} else if (type == -2) {
					messages.addMessage(entryId, text, senderName, "", (byte) 2, (byte) -1, senderId, time);
				} else if (type == -3) {
					// For type -3 the system label takes the sender position and the sender name
					// goes where the rank title would be.
					messages.addMessage(entryId, text, GameStrings.systemLabel, senderName, (byte) 3, (byte) -1,
							senderId, time);
				} else if (type == -4) {
					messages.addMessage(entryId, text, senderName, rankTitle, (byte) 5, (byte) -1, senderId, time);
				}
			} else if (mode == 1) {
				ListPanel entries = GameMain.pickerA.questTab;
				Contact sender = GameMenu.findItemByName(senderName);
				String rankTitle = "";
				if (sender != null) {
					rankTitle = Contact.getRankTitle(sender.rank);
				}
				// Quest-tab entries always use style 9 and -1 whatever their type byte.
				entries.addMessage(entryId, text, senderName, rankTitle, (byte) 9, (byte) -1, senderId, time);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Sub-command 0 rebuilds the roster and shows it, 1 and 3 mark one member with priority 1 or
	 * 2, and 2 clears the roster, returns to the hud and shows a message. Failures are swallowed
	 * silently.
	 */
	public static void handleTeamUpdate(PacketStream packet) {
		try {
			byte subCommand = packet.getInputStream().readByte();
			serverFlags = packet.getInputStream().readShort();
			if (subCommand == 0) {
				SelectionPage.enabled = false;
				// Cleared before reading, so the shared list holds only this packet's members.
				SelectionPage.cache.clear();
				String adminName = packet.getInputStream().readUTF();
				byte memberCount = packet.getInputStream().readByte();
				for (int i = 0; i < memberCount; ++i) {
					short id = packet.getInputStream().readShort();
					Contact npc;
					(npc = new Contact(id)).setDetails(packet.getInputStream().readUTF(),
							packet.getInputStream().readShort(), (byte) 0, (byte) 0);
					// Only the first listed member gets priority 1, and only when that member is
					// the local player is the page enabled. For example, ids 7 then 12 with local
					// id 7 enable it.
					if (i == 0) {
						npc.priority = 1;
						if (npc.key == GameView.localPlayer.id) {
							SelectionPage.enabled = true;
						}
					}
					SelectionPage.cache.add(npc);
				}

				// The new page is built over the shared cache list itself and is shown on the hud.
				SelectionPage.instance = new SelectionPage(SelectionPage.cache, adminName);
				SelectionPage.instance.show(GameMain.hud);
			} else if (subCommand == 1) {
				short clanId = packet.getInputStream().readShort();
				if (SelectionPage.cache != null) {
					for (int i = 0; i < SelectionPage.cache.size(); ++i) {
						Contact temp;
						// Stops at the first member with the id; an id not in the roster changes
						// nothing.
						if ((temp = (Contact) SelectionPage.cache.get(i)).key == clanId) {
							temp.priority = 1;
							return;
						}
					}

				}
			} else if (subCommand == 2) {
				String disbandName = packet.getInputStream().readUTF();
				SelectionPage.cache.clear();
				// Hud resources are re-initialised only when another screen is in front.
				if (GameMain.mainScreen != GameMain.hud) {
					GameMain.hud.initResources();
				}

				GameMain.showMessage(disbandName);
			} else if (subCommand == 3) {
				short kickedId = packet.getInputStream().readShort();
				if (SelectionPage.cache != null) {
					for (int i = 0; i < SelectionPage.cache.size(); ++i) {
						Contact temp;
						if ((temp = (Contact) SelectionPage.cache.get(i)).key == kickedId) {
							temp.priority = 2;
							return;
						}
					}
				}
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Sub-types 0 and 2 set score bar A's id, text and status, and 3 does the same for bar B.
	 * Sub-type 1 sets the banner values, and 4 and 5 set bar A's id and two byte values. Sub-type
	 * 5 also reads maxTicks.
	 */
	public static void handleInventoryUpdate2(PacketStream packet) {
		try {
			byte subType;
			if((subType = packet.getInputStream().readByte()) == 0 || subType == 2) {
				short defenseA = packet.getInputStream().readShort();
				String nameA = packet.getInputStream().readUTF();
				PlayScreen.scoreBarA.setId(defenseA);
				PlayScreen.scoreBarA.text = nameA;
				// Status stores the sub-type itself, so bar A ends up with 0 or 2 here.
				PlayScreen.scoreBarA.status = subType;
			} else if(subType == 1) {
				PlayScreen.bannerBottom = packet.getInputStream().readInt();
				PlayScreen.bannerTop = packet.getInputStream().readInt();
			} else if(subType == 3) {
				short defenseB = packet.getInputStream().readShort();
				String nameB = packet.getInputStream().readUTF();
				PlayScreen.scoreBarB.setId(defenseB);
				PlayScreen.scoreBarB.text = nameB;
				PlayScreen.scoreBarB.status = subType;
			} else if(subType == 4) {
				PlayScreen.scoreBarA.status = subType;
				short mobId = packet.getInputStream().readShort();
				byte hP = packet.getInputStream().readByte();
				byte mp = packet.getInputStream().readByte();
				PlayScreen.scoreBarA.setId(mobId);
				PlayScreen.scoreBarA.valueA = hP;
				PlayScreen.scoreBarA.valueB = mp;
			} else if(subType == 5) {
				// Screens narrower than 300 pixels fall back to status 4 without targeting mode.
				// For example, width 240 gives status 4, but the same trailing fields, maxTicks
				// included, are still read.
				if(MainCanvas.screenWidth >= 300) {
					GameView.targetingMode = true;
					PlayScreen.scoreBarA.status = subType;
				} else {
					PlayScreen.scoreBarA.status = 4;
				}

				short mobId = packet.getInputStream().readShort();
				byte hP = packet.getInputStream().readByte();
				byte mp = packet.getInputStream().readByte();
				PlayScreen.scoreBarA.setId(mobId);
				PlayScreen.scoreBarA.valueA = hP;
				PlayScreen.scoreBarA.valueB = mp;
				PlayScreen.maxTicks = packet.getInputStream().readByte();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}

	}

	public static void handleTimeSync(PacketStream packet) {
		try {
			Hero.maxLevel = packet.getInputStream().readShort();
			Hero.bonusBase = packet.getInputStream().readShort();
			// updateBonus runs after maxLevel and bonusBase are stored but before bonusPermille is
			// replaced by this packet's value.
			Hero.updateBonus();
			Hero.bonusPermille = packet.getInputStream().readShort();
		} catch (Exception ex) {
		}

	}

	/**
	 * Action 0 creates or updates the local player's ItemData. Actions 1 to 4 need that data;
	 * without it they send a request with code 9 and return, leaving the rest of the packet
	 * unread. Codes 6, 18 and any code above 21 match no branch and read nothing further.
	 */
	public final void handleGameState(PacketStream packet) {
		try {
			byte actionCode;
			if((actionCode = packet.getInputStream().readByte()) == 0) {
				// The first packet creates the ItemData, and later ones overwrite itemType and
				// description on the existing object.
				if(GameView.localPlayer.itemData == null) {
					 short id = packet.getInputStream().readShort();
					 String description = packet.getInputStream().readUTF();
					 GameView.localPlayer.itemData = new ItemData(id, description);
				} else {
					 GameView.localPlayer.itemData.itemType = packet.getInputStream().readShort();
					 GameView.localPlayer.itemData.description = packet.getInputStream().readUTF();
				}

			} else {
				Contact temp;
				if(actionCode == 1) {
					if(GameView.localPlayer.itemData == null) {
						 PacketSender2.getInstance().sendMixedTyped((byte) 9, "", 0, (byte) 0);
						 return;
					}

					String name = packet.getInputStream().readUTF();
					byte clanLevel = packet.getInputStream().readByte();
					if((temp = GameMenu.findItemByName(name)) != null) {
						temp.rank = clanLevel;
						// compareTo == 0 means exact name equality; the local player's new rank is
						// also copied to Hero.hudRows.
						if(temp.name.compareTo(GameView.localPlayer.name) == 0) {
							Hero.hudRows = clanLevel;
						}
					}
				} else if(actionCode == 2) {
					 if(GameView.localPlayer.itemData == null) {
						 PacketSender2.getInstance().sendMixedTyped((byte) 9, "", 0, (byte) 0);
						 return;
					}

					 ItemData memberInfo = GameView.localPlayer.itemData;
					 // All nine fields are read into locals before any is stored, so reordering
					 // the assignments below does not affect parsing.
					 int slot = packet.getInputStream().readShort();
					 String name = packet.getInputStream().readUTF();
					 int level = packet.getInputStream().readShort();
					 int hpMax = packet.getInputStream().readInt();
					 int mpMax = packet.getInputStream().readInt();
					 int fatigue = packet.getInputStream().readByte();
					 int speed = packet.getInputStream().readByte();
					 int count = packet.getInputStream().readInt();
					 String tag = packet.getInputStream().readUTF();
					 memberInfo.slot = (short) slot;
					 memberInfo.name = name;
					 memberInfo.level = (short) level;
					 memberInfo.speed = hpMax;
					 memberInfo.price = mpMax;
					 memberInfo.power = (byte) fatigue;
					 memberInfo.defense = (byte) speed;
					 memberInfo.weight = count;
					 memberInfo.tag = TextUtil.normalizeText(tag);
					 // A lastMode of 0 means the menu has not yet been opened for this data.
					 // pickerA is created once, and lastMode becomes 1 so later packets don't
					 // switch tabs again.
					 if(Hero.lastMode == 0) {
						if(GameMain.pickerA == null) {
							GameMain.pickerA = new GameMenu(GameView.localPlayer.itemData);
						}

						GameMain.pickerA.selectTab(GameMain.hud);
						 Hero.lastMode = 1;
					 }

					 // Element and durability trail the block and must stay the last two reads of
					 // this action.
					 GameView.localPlayer.itemData.element = packet.getInputStream().readByte();
					 GameView.localPlayer.itemData.durability = packet.getInputStream().readInt();
				} else if(actionCode == 3) {
					if(GameView.localPlayer.itemData == null) {
						 PacketSender2.getInstance().sendMixedTyped((byte) 9, "", 0, (byte) 0);
						 return;
					}

					// Each readPlayerInfo call consumes exactly one member record.
					byte memberCount = packet.getInputStream().readByte();

					for(int i = 0; i < memberCount; ++i) {
						readPlayerInfo(packet);
					}

					ListDialog.highlightTimer = 10;
				} else if(actionCode == 4) {
					if(GameView.localPlayer.itemData == null) {
						PacketSender2.getInstance().sendMixedTyped((byte) 9, "", 0, (byte) 0);
						 return;
					}

					short maxFitness = packet.getInputStream().readShort();
					short fitness = packet.getInputStream().readShort();
					// Exactly five range shorts follow the fitness pair.
					short[] ranges = new short[5];

					for(int i = 0; i < 5; ++i) {
						ranges[i] = packet.getInputStream().readShort();
					}

					GameView.localPlayer.itemData.count = fitness;
					GameView.localPlayer.itemData.maxCount = maxFitness;
					GameView.localPlayer.itemData.ranges = ranges;
				} else {
					Character memInfo;
					byte membersCount;
					if(actionCode == 5) {
						// The character is looked up with kind 0; if it is not found, the
						// remaining fields of this action are skipped, and nothing else is read
						// from the packet.
						if((memInfo = Character.findById(packet.getInputStream().readShort(), (byte) 0)) != null) {
							short banditBase = packet.getInputStream().readShort();
							int mouseX = packet.getInputStream().readShort();
							// This byte is stored as rarity and, for the local player, also as
							// Hero.hudRows; the variable is then reused for the equipped byte.
							membersCount = (byte) packet.getInputStream().readByte();
							if(memInfo.itemData == null) {
								memInfo.itemData = new ItemData(banditBase, (short) mouseX, membersCount);
							} else {
								memInfo.itemData.itemType = banditBase;
								memInfo.itemData.slot = (short) mouseX;
								memInfo.itemData.rarity = membersCount;
							}

							if(memInfo == GameView.localPlayer) {
								Hero.hudRows = membersCount;
							}

							membersCount = packet.getInputStream().readByte();
							memInfo.itemData.equipped = membersCount;
						}

						if(memInfo != null && memInfo.mount != null) {
							memInfo.mount.checkTimeout();
						}

					} else if(actionCode == 8) {
						// Reads one message entry and shows the stats tab; without itemData or a
						// menu the packet is left unread.
						if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
							handleChatEntry(packet, 0);
							GameMain.pickerA.selectTab(GameMain.pickerA.statsTab);
						}
					} else {
						if(actionCode == 7) {
							// The int is read before the string, matching argument evaluation
							// order.
							Contact.showNotice(packet.getInputStream().readInt(), (byte) 6, packet.getInputStream().readUTF(),
									GameStrings.clanNoticeLabel, 0, 0);
						} else if(actionCode == 9) {
							if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
								// listB is cleared first, then entryCount records are passed to
								// handleChatEntry for the message tab.
								GameView.localPlayer.itemData.listB.clear();
								short entryCount = packet.getInputStream().readShort();

								for(int battleKey = 0; battleKey < entryCount; ++ battleKey) {
									handleChatEntry(packet, 0);
								}
							}
						} else if(actionCode == 11) {
							if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
								short banditBase = packet.getInputStream().readShort();
								GameMain.pickerA.statsTab.removeMessages(banditBase);
							}
						} else if(actionCode == 10) {
							memInfo = Character.findById(packet.getInputStream().readShort(), (byte) 0);
							if(memInfo != null && memInfo.itemData != null) {
								memInfo.itemData = null;
							}

							// Removing the local player's data while the menu is in front returns
							// to the hud, drops pickerA and sets lastMode to -1.
							if(memInfo == GameView.localPlayer && GameMain.mainScreen == GameMain.pickerA) {
								GameMain.hud.initResources();
								GameMain.pickerA = null;
								 Hero.lastMode = -1;
							}
						} else if(actionCode == 12) {
							if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
								// Sub-byte 0 adds or updates one member and 1 removes one by name;
								// other values read nothing more, but the items tab is still
								// selected.
								if((membersCount = packet.getInputStream().readByte()) == 0) {
									readPlayerInfo(packet);
								} else if(membersCount == 1) {
									GameMenu.removeItemByName(packet.getInputStream().readUTF());
								}

								GameMain.pickerA.selectTab(GameMain.pickerA.itemsTab);
							}
						} else if(actionCode == 13) {
							// Unlike most actions, this one runs without the itemData check. The
							// second int is stored in the local player's contact entry, if that
							// contact is listed.
							int amount = packet.getInputStream().readInt();
							HudScreen.shadowPaint.setValue(amount);
							int memberValue = packet.getInputStream().readInt();
							if((temp = GameMenu.findItemById(GameView.localPlayer.id)) != null) {
								temp.posX = memberValue;
							}
						} else if(actionCode == 14) {
							if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
								String tag = packet.getInputStream().readUTF();
								GameView.localPlayer.itemData.tag = tag;
								// Text is wrapped to the tab width minus 6.
								GameMain.pickerA.skillsTab.setText(tag, GameMain.pickerA.skillsTab.width - 6);
								GameMain.pickerA.selectTab(GameMain.pickerA.skillsTab);
							}
						} else if(actionCode == 15) {
							short[] values = new short[5];

							Loader attr;
							for(int i = 0; i < 5; ++i) {
								values[i] = packet.getInputStream().readShort();
							}

							// Only the first five effects receive values; any further entries keep
							// theirs.
							for(int i = 0; i < Hero.effects17.length; ++i) {
								attr = Hero.effects17[i];
								if(i < 5) {
									attr.value = values[i];
								}
							}
						} else if(actionCode == 16) {
							 // Actions 16 and 17 return silently, sending no request, when no data
							 // is present.
							 if(GameView.localPlayer.itemData == null) {
								 return;
							}

							 GameView.localPlayer.itemData.quality = packet.getInputStream().readByte();
							 GameView.localPlayer.itemData.speed = packet.getInputStream().readInt();
						} else if(actionCode == 17) {
							 if(GameView.localPlayer.itemData == null) {
								 return;
							}

							 GameView.localPlayer.itemData.minX = packet.getInputStream().readInt();
							 GameView.localPlayer.itemData.minY = packet.getInputStream().readInt();
						} else if(actionCode == 19) {
							 updateTrade(packet);
						} else if(actionCode == 20) {
							if(GameView.localPlayer.itemData != null && GameMain.pickerA != null) {
								 GameMain.pickerA.questTab.list.clear();

								// Reads quest entries until available() reports no bytes left,
								// each call consuming one full record.
								while(packet.getInputStream().available() > 0) {
									 handleChatEntry(packet, 1);
								}

								GameMain.pickerA.selectTab(GameMain.pickerA.questTab);
							}
						} else if(actionCode == 21) {
							String message = packet.getInputStream().readUTF();
							// The hud is restored only if the side panel is in front; the message
							// is shown either way.
							if(GameMain.mainScreen == GameMain.sidePanel) {
								 GameMain.hud.initResources();
							}

							GameMain.showMessage(message);
						}
					}
				}
			}
		} catch(Exception ex) {
			ex.printStackTrace();
		}

	}

	/**
	 * Reads one member record in this order: id, name, level, rank, three shorts, an int
	 * contribution, three colour shorts and a priority byte. The contact is matched by name, so an
	 * existing contact keeps its original key even if the id differs.
	 */
	private static void readPlayerInfo(PacketStream packet) {
		try {
			boolean newPlayer = false;
			short playerId = packet.getInputStream().readShort();
			String playerName = packet.getInputStream().readUTF();
			Contact player;
			if((player = GameMenu.findItemByName(playerName)) == null) {
				player = new Contact(playerId);
				newPlayer = true;
			}

			short playerLevel = packet.getInputStream().readShort();
			byte rank = packet.getInputStream().readByte();
			short daily = packet.getInputStream().readShort();
			short weekly = packet.getInputStream().readShort();
			short monthly = packet.getInputStream().readShort();
			int contribution = packet.getInputStream().readInt();
			player.name = playerName;
			player.level = (short) playerLevel;
			player.rank = rank;
			player.posX = (short) daily;
			player.retryCount = weekly;
			player.posY = (short) monthly;
			player.lastError = contribution;
			new StringBuffer("name=").append(playerName).append(" lv=").append(playerLevel).append("chucvu=")
			.append(player.rank).append("numdo=").append(daily).append("numq=")
			.append(monthly).append("numruby=").append(weekly).append("congHien=")
			.append(contribution);
			// The three colour shorts are read left to right as the arguments are evaluated.
			player.setColor(packet.getInputStream().readShort(), packet.getInputStream().readShort(),
					packet.getInputStream().readShort());
			player.priority = packet.getInputStream().readByte();
			// Only new contacts are appended, after all their fields are read, so a repeated name
			// updates in place instead of duplicating. This relies on itemData being non-null,
			// which both callers check.
			if(newPlayer) {
				GameView.localPlayer.itemData.listA.add(player);
			}

			if(playerName.compareTo(GameView.localPlayer.name) == 0) {
				Hero.hudRows = player.rank;
			}

			if(GameMain.pickerA == null) {
				return;
			}

			// The scroll refresh happens only when a menu exists.
			GameMain.pickerA.itemsTab.updateScroll();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Sub-command 0 creates a fresh ActionSlot of kind 7 and shows it. Any other sub-command
	 * creates one only if none exists, so branches 2 and 3 always have an instance to write into.
	 * Exceptions are swallowed.
	 */
	public final void handleSkillSelect(PacketStream packet) {
		try {
			byte selectedSlot;
			if((selectedSlot = packet.getInputStream().readByte()) != 0 && ActionSlot.instance65 == null) {
				ActionSlot.instance65 = new ActionSlot((byte) 7);
			}

			Item item;
			if(selectedSlot == 0) {
				ActionSlot.instance65 = new ActionSlot((byte) 7);
				ActionSlot.instance65.show(GameMain.hud);
			} else if(selectedSlot == 1) {
				byte slotIndex = packet.getInputStream().readByte();
				short itemId = packet.getInputStream().readShort();
				// The item is searched as kind 3 in inventoryA. If it is missing, both fields have
				// still been consumed and the slot stays unchanged.
				if((item = Item.findByKindAndId((byte) 3, itemId, Hero.inventoryA)) != null) {
					if(slotIndex == 0) {
					// Only slot indexes 0 and 1 update the cached ids, but any in-range index
					// fills its craft slot.
					cachedLevel = itemId;
					} else if(slotIndex == 1) {
						cachedHeight = itemId;
					}

					// Builds a copy with quantity 1 using the found item's type, id, category and
					// enhancement.
					Item copy = new Item((byte) 3, item.typeId, item.itemId, (short) 1, item.category, item.enhanceLevel);
					CraftWindow.slotItems[slotIndex] = copy;
				}
			} else if(selectedSlot == 3) {
				String instructions = packet.getInputStream().readUTF();
				ActionSlot.instance65.label = instructions;
				selectionMode = packet.getInputStream().readByte();
				// The label and mode are set before the state becomes 1.
				ActionSlot.instance65.state = 1;
			} else if(selectedSlot == 2) {
				ActionSlot.instance65.count = packet.getInputStream().readShort();
				ObjectList buttons = new ObjectList();
				MenuItem countButton;
				(countButton = new MenuItem(new StringBuffer().append(ActionSlot.instance65.count).toString(), 4, this))
				.setSpriteWithFrames(fontSet80, 1, 1, 0);
				buttons.add(countButton);
				buttons.add(new MenuItem(GameStrings.closeLabel, 1, 0, this));
				GameMain.showOptionList(new StringBuffer().append(GameStrings.transformTwoItemsMessage).append(ActionSlot.instance65.count).append(" ").append(GameStrings.rubyLabel).append("?").toString(), buttons, false);
			}
		} catch (Exception ex) {
		}

	}

	/**
	 * Sub-type 0 adds a Fighter for a side. Sub-types 1 to 3 update the first Fighter in
	 * GameView.clickables with that side. Every element is cast to Fighter, so the list is
	 * expected to hold only Fighters.
	 */
	public static void handleBuffUpdate(PacketStream packet) {
		try {
			byte subtype;
			if((subtype = packet.getInputStream().readByte()) == 0) {
				byte side = packet.getInputStream().readByte();
				int bonus1 = packet.getInputStream().readInt();
				int bonus2 = packet.getInputStream().readInt();
				Fighter battler;
				(battler = new Fighter(side)).hitboxHeight = bonus1;
				battler.attackWidth = bonus2;
				GameView.clickables.add(battler);
			} else if(subtype == 1) {
				byte side = packet.getInputStream().readByte();
				int hp = packet.getInputStream().readInt();
				int mp = packet.getInputStream().readInt();
				Fighter battler;
				// Only the first Fighter with the side is updated; an unmatched side changes
				// nothing.
				for(int i = 0; i < GameView.clickables.size(); ++i) {
					if((battler = (Fighter) GameView.clickables.get(i)).side == side) {
						battler.hitboxWidth = hp;
						battler.attackRange = mp;
						return;
					}
				}
			} else if(subtype == 2) {
				byte side = packet.getInputStream().readByte();
				int orient = packet.getInputStream().readInt();
				Fighter battler;
				for(int i = 0; i < GameView.clickables.size(); ++i) {
					if((battler = (Fighter) GameView.clickables.get(i)).side == side) {
						// State 1 is set before the rank value is stored.
						battler.setState((byte) 1);
						battler.rank = orient;
						return;
					}
				}
			} else if(subtype == 3) {
				byte side = packet.getInputStream().readByte();
				Fighter battler;
				for(int i = 0; i < GameView.clickables.size(); ++i) {
					if((battler = (Fighter) GameView.clickables.get(i)).side == side) {
						// Sub-type 3 carries no further fields and only sets state 3.
						battler.setState((byte) 3);
						return;
					}
				}
			}
		} catch (Exception ex) {
		}

	}
}
