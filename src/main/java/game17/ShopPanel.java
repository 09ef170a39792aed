/*
 * Shows a list of Card items as a menu and builds a set of action widgets that depends on the tab
 * type. It turns each widget's action id into another popup list, a confirmation message, an
 * amount dialog or a packet sent through PacketSender3. initButtons creates the widgets after the
 * tab type is set, loadItems makes the card at selectedIndex the selected one and returns its
 * extra menu entries, and onMouseUp dispatches on the clicked widget's action id and argument. The
 * static selectedItems list and selectedIndex2 quantity carry state from the step that prepares a
 * sale or discard to the later step that confirms it.
 */
package game17;

final public class ShopPanel extends ItemMenu {
	/**
	 * Chooses which widgets initButtons builds and how selectItem matches cards: 7 matches by code
	 * and every other value by level. In loadItems, 0 also builds diff attributes and 5 appends
	 * gemButton.
	 */
	private byte tabType;
	public Widget mainButton2;
	public Widget priceButton;
	public Widget countButton;
	public Widget upgradeButton;
	public Widget infoButton;
	public Widget slotButtonA;
	public Widget slotButtonB;
	public Widget quickSellButton;
	private Widget equipButton;
	private Widget statButtonA;
	public Widget backButton;
	public Widget confirmButton;
	public Widget cancelButton;
	public Widget sellButton;
	private Widget statButtonB;
	private Widget gemButton;
	public Widget closeButton;
	public static Widget filterLowButton;
	public static Widget filterHighButton;
	private static Widget confirmSellButton;
	/**
	 * baseCost, maxGold and costPerLevel are read here only by action 8 to price a sale, and
	 * clears resets them to zero.
	 */
	public static short baseCost;
	public static short maxGold;
	public static short costPerLevel;
	/**
	 * Quantity fixed by action 8 and reused when action 9 sends the sale or discard, so action 9
	 * sends whatever action 8 last stored.
	 */
	private static short selectedIndex2;
	/**
	 * Cards gathered by markSellable or markUpgradable; sellAll sends them when confirmSellButton
	 * (action 16) is pressed.
	 */
	private static ObjectList selectedItems;
	/**
	 * Upgrade level used for the preview toggled by action 31; afterPopup resets it to 0.
	 */
	public static int selectedIndex4;

	static {
		// Registers the class id, then runs the same setup that cinitclone offers, so the statics
		// hold their defaults from the first load.
		Static.regClass(83);
		cinitclone();
	}

	/**
	 * clears leaves selectedItems null, and markSellable, markUpgradable and sellAll all
	 * dereference it, so this has to run again after clears before those paths are used.
	 */
	public static void initStatics() {
		selectedIndex2 = 1;
		selectedItems = new ObjectList((byte) 0);
		selectedIndex4 = 0;
	}

	public static void cinitclone() {
		Loader.addValue(34);
		initStatics();
	}

	/**
	 * Passes Player2.maxHealth to ItemMenu as its third argument. No widgets are created here, so
	 * initButtons must be called before any button is shown.
	 */
	public ShopPanel(String title, ObjectList list, byte type, int height) {
		super(title, list, Player2.maxHealth, height);
		tabType = type;
		kind = 0;
	}

	/**
	 * Changing the type does not rebuild the widgets; initButtons must be called again to get the
	 * matching set.
	 */
	public final void setTabType(byte tabType) {
		this.tabType = tabType;
	}

	/**
	 * Types 7 and 6 get use, unequip and select widgets whose actions lead to the pet packets
	 * (34/35) or level packets (32/33). Type 4 gets only use and select, type 5 gets sell, select
	 * and the currency sell entry, and any other value gets the full inventory set. Fields not
	 * assigned for a type keep whatever they held before.
	 */
	public final void initButtons() {
		new StringBuffer("init tab type ").append(tabType);
		if (tabType == 7) {
			mainButton2 = new Widget(UiStrings.useLabel, 34, this);
			closeButton = new Widget(UiStrings.unequipLabel, 35, this);
			mainButton = new Widget(UiStrings.selectLabel, 10, this);
		} else if (tabType == 6) {
			mainButton2 = new Widget(UiStrings.useLabel, 32, this);
			closeButton = new Widget(UiStrings.unequipLabel, 33, this);
			mainButton = new Widget(UiStrings.selectLabel, 10, this);
		} else if (tabType == 4) {
			mainButton2 = new Widget(UiStrings.useLabel, 0, this);
			mainButton = new Widget(UiStrings.selectLabel, 10, this);
		} else if (tabType == 5) {
			sellButton = new Widget(UiStrings.sellLabel, 27, this);
			mainButton = new Widget(UiStrings.selectLabel, 10, this);
			gemButton = new Widget(UiStrings.sellBeryLabel, 29, this);
		} else {
			mainButton2 = new Widget(UiStrings.useLabel, 0, this);
			priceButton = new Widget(UiStrings.hotkeysLabel, 1, this);
			countButton = new Widget(UiStrings.useLabel, 7, this);
			infoButton = new Widget(UiStrings.sellLabel, 26, 0, this);
			upgradeButton = new Widget(UiStrings.discardLabel, 26, 1, this);
			quickSellButton = new Widget(UiStrings.quickSellLabel, 17, this);
			slotButtonA = new Widget(UiStrings.depositLabel, 11, 0, this);
			slotButtonB = new Widget(UiStrings.depositLabel, 21, 0, this);
			mainButton = new Widget(UiStrings.selectLabel, 10, this);
			new Widget(UiStrings.upgradeLabel, 18, this);
			equipButton = new Widget(UiStrings.autoCutLabel, 19, this);
			statButtonA = new Widget(UiStrings.cutAllMaterialsLabel, 28, 0, this);
			statButtonB = new Widget(UiStrings.cutAllStonesLabel, 28, 1, this);
			backButton = new Widget(UiStrings.functionsLabel, 23, this);
			confirmButton = new Widget(UiStrings.selectLabel, 24, this);
			cancelButton = new Widget(UiStrings.selectLabel, 25, this);
			filterLowButton = new Widget(UiStrings.whiteLabel, 14, this);
			filterHighButton = new Widget(UiStrings.whiteGreenLabel, 15, this);
			confirmSellButton = new Widget(UiStrings.sellLabel, 16, this);
			hoverButton = new Widget(UiStrings.plusPrefix, 31, this);
		}
	}

	// Handles the action ids carried by this panel's widgets.
	public final void onMouseUp(int action, int arg) {
		// Action 0 uses the selected card only when its type is 4 or 8; other types are ignored.
		if (action == 0) {
			if (selected == null) {
				return;
			}
			if (selected.type == 4 || selected.type == 8) {
				selected.use();

			}
		} else if (action == 1) {
			// Action 1 offers hotkey slots 3 and 4 as widgets with action 2. The number on each
			// label depends on input mode: touch shows count+1 (4, 5), key-label mode shows
			// keyLabels[3] and keyLabels[4], otherwise 2*count+1 (7, 9).
			ObjectList result = new ObjectList();
			for (int count = 3; count < 5; ++count) {
				Widget widget = null;
				if (GameCanvas2.touchEnabled) {
					widget = new Widget(new StringBuffer(String.valueOf(UiStrings.keyPrefix)).append(" ").append(count + 1).toString(), 2, count, this);
				} else if (ScrollBar3.useKeyLabels) {
					widget = new Widget(new StringBuffer(String.valueOf(UiStrings.keyPrefix)).append(" ").append(UiStrings.keyLabels[count]).toString(), 2, count, this);
				} else {
					widget = new Widget(new StringBuffer(String.valueOf(UiStrings.keyPrefix)).append(" ").append(2 * count + 1).toString(), 2, count, this);
				}
				result.add(widget);
			}
			GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.hotkeysLabel);
		} else if (action == 2) {
			if (selected == null) {
				return;
			}
			if (selected.type != 4) {
				return;
			}
			// Binds the selected type-4 card to hotkey slot arg, which is 3 or 4 when it comes
			// from action 1's list.
			Player2.setSlot(arg, null, selected);
			PvpScreen.timerCounter = 100;
		} else if (action == 7) {
			if (selected == null) {
				return;
			}
			PacketSender3.getInstance().sendShortByteB(selected.code, (byte) selected.type);
		} else if (action == 8) {
			if (selected == null) {
				return;
			}
			// Action 8 starts from quantity 1. For cards other than type 3, an amount typed into
			// countInput replaces it: a negative or unparsable entry becomes 1 and anything above
			// selected.count is cut to that count. Type 3 cards always use 1.
			selectedIndex2 = 1;
			if (selected.type != 3) {
				if (countInput != null) {
					try {
						selectedIndex2 = (short) Integer.parseInt(countInput.inputField.getText());
						if (selectedIndex2 < 0) {
							selectedIndex2 = 1;
						}
					} catch (Exception ex) {
						selectedIndex2 = 1;
					}
					if (selectedIndex2 > selected.count) {
						selectedIndex2 = (short) selected.count;
					}
				}
			}
			// For type 3 the price grows with kind and star: kind 2, star 25 and baseCost 10 give
			// 2*2+25/10+1 = 7, then 30+7*10 = 100, capped at maxGold. Other types cost
			// selectedIndex2 * costPerLevel.
			if (arg == 0) {
				int goldAmount;
				if (selected.type == 3) {
					goldAmount = selected.kind * 2 + selected.star / 10 + 1;
					goldAmount = 30 + goldAmount * baseCost;
					if (goldAmount > maxGold) {
						goldAmount = maxGold;
					}
				} else {
					goldAmount = selectedIndex2 * costPerLevel;
				}
				// The confirm widget carries action 9 with arg 0 for sell or arg 1 for discard, so
				// nothing is sent until the player confirms.
				GameCanvas2.showMessage(TextUtil.format(UiStrings.sellConfirmFormat, new String[]{
					new StringBuffer(String.valueOf(selectedIndex2)).toString(), selected.name, new StringBuffer(String.valueOf(goldAmount)).toString(), UiStrings.beriLabel
				}), new Widget(UiStrings.sellLabel, 9, 0, this), true);
			} else {
				GameCanvas2.showMessage(TextUtil.format(UiStrings.discardConfirmFormat, new String[]{
					new StringBuffer().append(selectedIndex2).toString(), selected.name
				}), new Widget(UiStrings.discardLabel, 9, 1, this), true);
			}
		} else if (action == 9) {
			if (selected == null) {
				return;
			}
			// Sends arg (0 sell, 1 discard) together with the selected card's code and type and
			// the quantity saved by action 8.
			PacketSender3.getInstance().sendByteShortByteShort((byte) arg, selected.code, (byte) selected.type, selectedIndex2);
			GameCanvas2.closeAllPopups();
		} else if (action == 10) {
			// Action 10 shows the selected card's extra entries; when loadItems returns null, no
			// list opens.
			ObjectList result = loadItems();
			if (result != null) {
				GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.menuLabel);
			}
		} else if (action != 11) {
			if (action == 12) {
				GameCanvas2.closeAllPopups();
				if (selected == null) {
					return;
				}
				// Action 12 sends a single card at once; for larger stacks it opens an amount
				// dialog whose confirm widget carries action 13.
				if (selected.count == 1) {
					PacketSender3.getInstance().sendByteShortByteInt((byte) 1, selected.code, (byte) selected.type, 1);
				} else {
					countInput = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.depositLabel, 13, 0, this), selected.label);
					GameCanvas2.subPopup = countInput;
				}
			} else if (action == 13) {
				if (selected == null) {
					return;
				}
				// Action 13 turns a negative or unparsable amount into 1 and caps it at the count
				// of the matching card in Player2.itemList. Typing 50 when that card holds 12
				// sends 12. If the card is not in that list, nothing is sent and the popups stay
				// open.
				int count = 1;
				try {
					count = Integer.parseInt(countInput.inputField.getText());
				} catch (Exception ex) {
					count = 1;
				}
				if (count < 0) {
					count = 1;
				}
				Card card = Card.findByTypeAndCode(selected.type, selected.code, Player2.itemList);
				if (card == null) {
					return;
				}
				if (count > card.count) {
					count = card.count;
				}
				GameCanvas2.closeAllPopups();
				PacketSender3.getInstance().sendByteShortByteInt((byte) 1, selected.code, (byte) selected.type, count);
			} else if (action == 14) {
				// Actions 14 and 15 only gather cards and ask for confirmation; action 16, from
				// confirmSellButton, performs the sale.
				markSellable(items);
			} else if (action == 15) {
				markUpgradable(items);
			} else if (action == 16) {
				sellAll();
			} else if (action != 17) {
				if (action == 18) {
					if (selected == null) {
						return;
					}

					// Action 18 sends only the selected card's code, with the fixed bytes 1 and 0.
					PacketSender3.getInstance().sendByteShortByteB((byte) 1, selected.code, (byte) 0);
				} else if (action == 19) {
					// Each option re-enters with action 20, and args 1 to 4 become the cfgD
					// setting.
					ObjectList list = new ObjectList();
					list.add(new Widget(UiStrings.materialsTabLabel, 20, 1, this));
					list.add(new Widget(UiStrings.inlaidStoneLabel, 20, 2, this));
					list.add(new Widget(UiStrings.bothLabel, 20, 3, this));
					list.add(new Widget(UiStrings.offPrefix, 20, 4, this));
					GameCanvas2.showMessage(UiStrings.autoPutMaterialsMessage, list, false);
				} else if (action == 20) {
					// Arg 4 means off: cfgD goes back to 0 and settings are applied with no
					// broadcast. For 1 to 3, value 1 triggers broadcastSeven, 2 triggers
					// broadcastFour and 3 triggers both.
					if (arg == 4) {
						Player2.cfgD = 0;
						Resources.applySettings();
						GameCanvas2.closeAllPopups();
					} else {
						Player2.cfgD = (byte) arg;
						Resources.applySettings();

						if (Player2.cfgD == 1 || Player2.cfgD == 3) {
							Player2.broadcastSeven();
						}
						if (Player2.cfgD == 2 || Player2.cfgD == 3) {
							Player2.broadcastFour();
						}

						GameCanvas2.closeAllPopups();
					}
				} else if (action == 21) {
					if (selected == null) {
						return;
					}
					// Action 21 sends a single card directly; for a stack it lets the player pick
					// All (action 22) or Quantity (action 12).
					if (selected.count == 1) {
						PacketSender3.getInstance().sendByteShortByteInt((byte) 1, selected.code, (byte) selected.type, 1);
					} else {
						ObjectList result = new ObjectList();
						result.add(new Widget(UiStrings.allLabel, 22, 0, this));
						result.add(new Widget(UiStrings.quantityLabel, 12, 0, this));
						GameCanvas2.showConfirm(new StringBuffer(String.valueOf(UiStrings.depositPrompt)).append(selected.label).toString(), result, selected.name);
					}
				} else if (action != 22) {
					if (action == 23) {
						ObjectList result = new ObjectList();
						// Action 23 lists the two stat entries (action 28, args 0 and 1) and the
						// auto-put entry (action 19).
						result.add(statButtonA);
						result.add(statButtonB);
						result.add(equipButton);
						GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.menuLabel);
					} else if (action == 24) {
						ObjectList result = new ObjectList();
						// Action 24 lists only the discard entry (action 26, arg 1), and action 25
						// lists only the sell entry (arg 0).
						result.add(upgradeButton);
						GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.menuLabel);
					} else if (action == 25) {
						ObjectList result = new ObjectList();
						result.add(infoButton);
						GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.menuLabel);
					} else if (action == 26) {
						// Type 3 cards skip the amount dialog and go straight to action 8's
						// confirmation with quantity 1. Other cards enter an amount first, and the
						// dialog's widget re-enters action 8 with the same arg.
						if (selected.type == 3) {
							onMouseUp(8, arg);
							return;
						}
						if (arg == 0) {
							countInput = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.sellLabel, 8, 0, this), selected.label);
						} else {
							countInput = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.discardLabel, 8, 1, this), selected.label);
						}
						GameCanvas2.subPopup = countInput;
					} else if (action == 27) {
						if (selected == null) {
							return;
						}
						// Action 27 sends a type 3 card at once with quantity 1 and the current
						// menuState; other types first ask for an amount through action 30 with
						// arg 1.
						if (selected.type == 3) {
							PacketSender3.getInstance().sendFiveFieldsB((byte) 10, menuState, selected.code, selected.type, (short) 1);
						} else {
							countInput = GameCanvas2.createDialog(UiStrings.enterAmountMessage, new Widget(UiStrings.sellLabel, 30, 1, this), selected.label);
							GameCanvas2.subPopup = countInput;
						}
					} else if (action != 28) {
						if (action == 29) {
							// Action 29 asks how much currency to sell; the dialog confirms
							// through action 30 with arg 0.
							countInput = GameCanvas2.createDialog(UiStrings.sellHowManyBeriPrompt, new Widget(UiStrings.sellLabel, 30, 0, this), UiStrings.beriLabel);
							GameCanvas2.subPopup = countInput;
						} else if (action == 30) {
							// Action 30 turns a negative or unparsable amount into 1 but sets no
							// upper limit. Arg 0 sends the amount with fixed code 0 and type 4;
							// arg 1 sends it for the selected card.
							int count = 1;
							try {
								count = Integer.parseInt(countInput.inputField.getText());
							} catch (Exception ex) {
								count = 1;
							}
							if (count < 0) {
								count = 1;
							}
							if (arg == 0) {
								PacketSender3.getInstance().sendFiveFieldsB((byte) 10, menuState, (short) 0, (byte) 4, (short) count);
							} else {
								if (selected == null) {
									return;
								}
								PacketSender3.getInstance().sendFiveFieldsB((byte) 10, menuState, selected.code, selected.type, (short) count);
							}
						} else if (action == 31) {
							// On the first press while ssItemSetting is 0, shows a message, stores
							// a one-byte record under SUB_SSITEM and sets the flag to 1, so this
							// block is skipped while the flag stays 1.
							if (GameCanvas2.ssItemSetting == 0) {
								GameCanvas2.showMessage(UiStrings.enterMoneyLabel);
								try {
									MathUtil.saveBytes("SUB_SSITEM", new byte[] {1});
								} catch (Exception ex) {
									ex.printStackTrace();
								}
								GameCanvas2.ssItemSetting = 1;
							}
							if (selected != null) {
								// Looks up the stored card whose key is selected.key as text. Arg
								// 0 previews attributes at that card's upgrade level and relabels
								// the button with the selected card's level and arg 1. Arg 1 shows
								// the diff view and switches back, so repeated presses alternate
								// between the two views.
								Card card = (Card)GameScreen.gameState.clipWidth.get(new StringBuffer().append(selected.key).toString());
								if (arg == 0) {
									selectedIndex4 = card.upgradeLevel;
									this.altItems = Card.buildPreviewAttributes(selected, selectedIndex4);
									hoverButton.label = new StringBuffer("  +").append(selected.upgradeLevel).toString();
									hoverButton.actionArg = 1;
								} else if (arg == 1) {
									selectedIndex4 = 0;
									this.altItems = Card.buildDiffAttributes(selected);
									hoverButton.label = new StringBuffer("  +").append(card.upgradeLevel).toString();
									hoverButton.actionArg = 0;
								}
							}
						} else if (action == 32) {
							// Actions 32 to 35 read the card at selectedIndex, not selected.
							// Actions 32 and 33 send its level with 1 or 0, and actions 34 and 35
							// send its code as a pet packet with 1 or 0.
							Card card = (Card)items.get(selectedIndex);
							PacketSender3.getInstance().sendByteByteShort((byte) 2, (byte) 1, card.level);
						} else if (action == 33) {
							Card card = (Card)items.get(selectedIndex);
							PacketSender3.getInstance().sendByteByteShort((byte) 2, (byte) 0, card.level);
						} else if (action == 34) {
							Card card = (Card)items.get(selectedIndex);
							PacketSender3.getInstance().sendPet((byte) 1, card.code);
						} else if (action == 35) {
							Card card = (Card)items.get(selectedIndex);
							PacketSender3.getInstance().sendPet((byte) 0, card.code);
						}
					} else {
						if (arg == 0) {
							// Action 28 with arg 0 calls broadcastSeven and with arg 1 calls
							// broadcastFour.
							Player2.broadcastSeven();
						}
						if (arg == 1) {
							Player2.broadcastFour();
						}
					}
				} else {
					if (selected == null) {
						return;
					}
					// Action 22 sends the whole stack only when arg is 0; the popups close either
					// way.
					if (arg == 0) {
						PacketSender3.getInstance().sendByteShortByteShort((byte) 1, selected.code, (byte) selected.type, (short) selected.count);
					}
					GameCanvas2.closeAllPopups();
				}
			} else {
				// Action 17 offers the two quick-sell filters, actions 14 and 15.
				ObjectList result = new ObjectList();
				result.add(filterLowButton);
				result.add(filterHighButton);
				GameCanvas2.controlPanelAlt.showList(result, 2, UiStrings.quickSellLabel);
			}
		} else {
			// Action 11 sends one unit of the selected card, the same packet actions 12 and 21
			// send for single cards.
			if (selected == null) {
				return;
			}
			PacketSender3.getInstance().sendByteShortByteInt((byte) 1, selected.code, (byte) selected.type, 1);
		}
	}

	/**
	 * Sends one packet per gathered card, with first byte 0 and quantity 1, then closes popups.
	 * selectedItems is not emptied here, so it keeps its cards until the next mark call.
	 */
	private static void sellAll() {
		for (int i = 0; i < selectedItems.size(); ++i) {
			Card card = (Card)selectedItems.get(i);
			PacketSender3.getInstance().sendByteShortByteShort((byte) 0, card.code, (byte) card.type, (short) 1);
		}
		GameCanvas2.closeAllPopups();
	}

	/**
	 * Rebuilds selectedItems from type 3 cards with kind 0 and key 0 to 5. If any match, it asks
	 * for confirmation through confirmSellButton; otherwise it shows the no-items message.
	 */
	private static void markSellable(ObjectList list) {
		selectedItems.clear();
		for (int i = 0; i < list.size(); ++i) {
			Card card = (Card)list.get(i);
			if (card.type == 3 && card.kind == 0 && card.key >= 0 && card.key <= 5) {
				selectedItems.add(card);
			}
		}
		if (selectedItems.size() > 0) {
			GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantToSellLabel)).append(selectedItems.size()).append(" ").append(UiStrings.itemsLabel).append(" ").append(UiStrings.whiteLabel).append("?").toString(), ShopPanel.confirmSellButton, true);
		} else {
			GameCanvas2.showMessage(UiStrings.noWhiteItemsMessage);
		}
	}

	/**
	 * Same as markSellable but also accepts kind 1 cards, using the white-green wording.
	 */
	private static void markUpgradable(ObjectList list) {
		selectedItems.clear();
		for (int i = 0; i < list.size(); ++i) {
			Card card = (Card)list.get(i);
			if (card.type == 3 && (card.kind == 0 || card.kind == 1) && card.key >= 0 && card.key <= 5) {
				selectedItems.add(card);
			}
		}
		if (selectedItems.size() > 0) {
			GameCanvas2.showMessage(new StringBuffer(String.valueOf(UiStrings.wantToSellLabel)).append(selectedItems.size()).append(" ").append(UiStrings.itemsLabel).append(" ").append(UiStrings.whiteGreenLabel).append("?").toString(), ShopPanel.confirmSellButton, true);
		} else {
			GameCanvas2.showMessage(UiStrings.noWhiteGreenItemsMessage);
		}
	}

	/**
	 * Makes the card at selectedIndex the selected one and returns its extra attributes for this
	 * tab. If that slot holds null, selected is left unchanged and null is returned. Tab 5 always
	 * ends with gemButton, and builds a fresh list when getExtraAttributes gives none.
	 */
	public final ObjectList loadItems() {
		Card card = null;
		ObjectList result = null;
		if ((card = (Card)items.get(selectedIndex)) != null) {
			selected = card;
			result = selected.getExtraAttributes(tabType);
			if (tabType == 0) {
				altItems = Card.buildDiffAttributes(selected);
			}
			if (tabType == 5) {
				if (result == null) {
					result = new ObjectList();
				}
				result.add(gemButton);
			}
		}
		return result;
	}

	/**
	 * The +level button is placed only when the selected card is type 3, its eventKind is 0 or
	 * less or equals tutorialTicks, and the stored card under its key has a different upgrade
	 * level. Otherwise the button is parked off-screen at (-50, -50) with empty text.
	 */
	public final void afterPopup() {
		selectedIndex4 = 0;
		if (selected == null || selected.type != 3 || selected.eventKind != GameScreen.gameState.tutorialTicks && selected.eventKind > 0) {
			if (hoverButton != null) {
				hoverButton.setup(-50, -50, PanelRenderer.font116, "");
			}
		} else {
			Card card = (Card)GameScreen.gameState.clipWidth.get(new StringBuffer().append(selected.key).toString());
			if (selected != null && card != null && selected.upgradeLevel != card.upgradeLevel) {
				hoverButton = new Widget(UiStrings.plusPrefix, 31, 0, this);
				// Places the button 10 pixels up and left of the point given by cellWidth and
				// cellHeight minus overflow, measured from the menu origin.
				int px = selected.cellHeight - selected.overflow;
				hoverButton.setup(menuX + selected.cellWidth - 10, menuY + px - 10, PanelRenderer.font116, new StringBuffer("  +").append(card.upgradeLevel).toString());
			} else if (hoverButton != null) {
				hoverButton.setup(-50, -50, PanelRenderer.font116, "");
			}
		}
	}

	/**
	 * Row count is (i-1)/columns+1: for example, 10 items in 4 columns give 9/4+1 = 3 rows, and 0
	 * items still give 1 row because -1/4 truncates to 0. The scroll range is rows*slotSpacing -
	 * innerHeight + visibleRows.
	 */
	public final void onLayout(int i) {
		tickCount = i;
		int h = (tickCount - 1) / ItemMenu.columns + 1;
		h = h * HudPanel.slotSpacing - innerHeight + visibleRows;
		scrollBar = new ScrollState(iconX, iconY, innerWidth, innerHeight, h, true);
		tooltip.setBounds(iconX + innerWidth + visibleRows, iconY + visibleRows / 2, innerHeight - (visibleRows << 1));
	}

	/**
	 * Marks matching cards with kind 1 and all others with 0, and leaves selectedIndex on the last
	 * match. Tab 7 matches on code and other tabs on level. With no match, selectedIndex stays as
	 * it was but every card is unmarked. The popup list is then refilled from loadItems.
	 */
	public final void selectItem(short code) {
		new StringBuffer("Use ").append(code).append(" size Shop ").append(items.size());
		for (int i = 0; i < items.size(); ++i) {
			Card card = (Card)items.get(i);
			if (tabType == 7) {
				if (card.code == code) {
					selectedIndex = i;
					card.kind = 1;
				} else {
					card.kind = 0;
				}
			} else if (card.level == code) {
				selectedIndex = i;
				card.kind = 1;
			} else {
				card.kind = 0;
			}
		}
		idle = false;
		setItems6(loadItems());
	}

	/**
	 * Afterwards selectedIndex2 is 0 rather than its default of 1, and selectedItems is null.
	 */
	public static void clears() {
		filterLowButton = null;
		filterHighButton = null;
		confirmSellButton = null;
		baseCost = 0;
		maxGold = 0;
		costPerLevel = 0;
		selectedIndex2 = 0;
		selectedItems = null;
		selectedIndex4 = 0;
	}
}
