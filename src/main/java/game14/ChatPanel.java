/*
 * Shows a scrolling chat log in which each message is stored as several rows in the inherited
 * messages list: a header row whose lineCount spans the whole message, its wrapped text rows, and
 * a trailing elapsed-time row. configure appends those rows and grows the scroll range, and
 * drawOverlay paints only the rows near the scroll offset. The key and pointer handlers move
 * selectedIndex onto header rows only. When the selected header has action 1, its sender and
 * ownerKey become selectedTarget, which the buttons built in setBounds use to show a join dialog
 * or send a reply packet. clearState refreshes elapsed times every 500 frames and then trims old
 * rows only when the log is scrolled to the bottom.
 */
package game14;

public final class ChatPanel extends SpeechBubble2 {
	private Button tabFirst;
	private Button tabSecond;
	private Button tabThird;
	private Button tabFourth;
	/**
	 * Sender name and ownerKey (kept in size) of the last selected header with action 1; onPress
	 * does nothing for buttons 0 to 2 while it is null.
	 */
	private ChatMessage selectedTarget;
	/**
	 * Set by activateSlot to the last entry it examined; scrollToSelection adds its lineCount so
	 * the view follows the end of the selected message.
	 */
	private RecentEntry selectedMessage;
	private int firstVisibleIndex;
	private int lastVisibleIndex;

	public ChatPanel(String title) {
		super(title, (byte)3);
	}

	public final void setBounds(int x, int y, int w, int h, int marginSize, int rows) {
		left = x;
		top = y;
		width = w;
		height = h;
		margin = marginSize;
		visibleRows = rows;
		// The scrollbar starts 60 pixels right of the panel, leaving the left corner for the gift
		// box that drawOverlay draws with width 60 - margin.
		this.scrollbar = new Scrollbar(x + 60, y + h - Scrollbar.getBottomMargin(), w - 60);
		this.scrollbar.setTitle(TextResources.Conversation);
		this.scrollbar.setVisible(true);
		this.updateScroll(0, (byte)0);
		// Button ids 0 to 3 are the cases handled by onPress.
		this.tabFirst = new Button(TextResources.View, 0, this);
		this.tabSecond = new Button(TextResources.Accept, 1, this);
		this.tabThird = new Button(TextResources.Reject, 2, this);
		this.tabFourth = new Button(TextResources.Chat, 3, this);
		if(!GameCanvas.touchScreen) {
			this.defaultButton = this.tabFourth;
		}

	}

	public final void onPress(int buttonId, int action) {
		switch(buttonId) {
		case 0:
			if(this.selectedTarget != null) {
				ObjectList choices;
				(choices = new ObjectList()).add(this.tabSecond);
				choices.add(this.tabThird);
				GameCanvas.showDialog(new StringBuffer(String.valueOf(this.selectedTarget.name)).append(TextResources.WantToJoinCrewMessage).toString(), choices, true);
				return;
			}
			break;
		case 1:
			// Popups close before the null check, so the dialog goes away even when no target is
			// set.
			GameCanvas.closePopups();
			if(this.selectedTarget != null) {
				// selectedTarget.size holds the header's ownerKey, narrowed back to a short for
				// the packet.
				PacketSender2.getInstance().sendMixed((byte)7, this.selectedTarget.name, (short)this.selectedTarget.size, (byte)0);
				return;
			}
			break;
		case 2:
			GameCanvas.closePopups();
			if(this.selectedTarget != null) {
				PacketSender2.getInstance().sendMixed((byte)16, this.selectedTarget.name, (short)this.selectedTarget.size, (byte)0);
				return;
			}
			break;
		case 3:
			this.openChat();
			break;
		default:
			break;
		}
	}

	public final void reset() {
		// Starts at the newest row and walks back to the nearest header; if no header exists the
		// index stays at size - 1, which is -1 on an empty list.
		this.selectedIndex = this.messages.size() - 1;

		for(int i = this.selectedIndex; i >= 0; --i) {
			if(((RecentEntry)this.messages.get(i)).lineCount > 0) {
				this.selectedIndex = i;
				break;
			}
		}

		this.trimMessages();
		this.scrollToSelection();
		this.updateTimers();
	}

	public final void drawOverlay(Painter painter) {
		if(this.scrollbar != null) {
			this.scrollbar.drawOverlay(painter);
		}

		WidgetRenderer.drawBorderedBox(painter, left, top + height - Scrollbar.getBottomMargin(), 60 - margin, Scrollbar.getBottomMargin() + 1, (byte)0, 1);
		if(GameCanvas.touchScreen) {
			painter.drawImage(WidgetRenderer.cachedSprite35, left + 30 - margin / 2, top + height - Scrollbar.getBottomMargin() + 2 + 7, 3);
			// When cacheE.count is above zero, cacheE draws itself in place of the Gift label;
			// touch and key layouts use different offsets.
			if(InfoPanel.cacheE.count <= 0) {
				Fonts.font.drawShadowedText(painter, TextResources.Gift, left + 30 - margin / 2, top + height - Scrollbar.getBottomMargin() + 17, 2);
			} else {
				InfoPanel.cacheE.drawAt(painter, Fonts.font, left + 18 - margin / 2, top + height - Scrollbar.getBottomMargin() + 17);
			}
		} else if(InfoPanel.cacheE.count <= 0) {
			painter.drawImage(WidgetRenderer.cachedSprite35, left + 10 - margin / 2, top + height - Scrollbar.getBottomMargin() + 2 + 10, 3);
			Fonts.font.drawShadowedText(painter, TextResources.Gift, left + 37 - margin / 2, top + height - Scrollbar.getBottomMargin() + 17 - 12, 2);
		} else {
			painter.drawImage(WidgetRenderer.cachedSprite35, left + 16 - margin / 2, top + height - Scrollbar.getBottomMargin() + 2 + 10, 3);
			InfoPanel.cacheE.drawAt(painter, Fonts.font, left + 39 - margin / 2, top + height - Scrollbar.getBottomMargin() + 17 - 11);
		}

		// The clip leaves out the scrollbar's text strip, or grows by margin without a scrollbar,
		// and the translate that follows lets rows be drawn at their unscrolled positions.
		painter.setClip(left - margin, top - 2, width + (margin << 1), height - (this.scrollbar != null?this.scrollbar.textHeight:-margin) + 2);
		painter.translate(0, -this.scrollPosition.value);
		// Starting four rows above the top row lets a header whose box spans several rows still
		// draw after its first row scrolls off; offset 100 and lineHeight 20 give rows 1 through 5
		// + visibleRows.
		this.firstVisibleIndex = this.scrollPosition.value / GameCanvas.lineHeight - 4;
		if(this.firstVisibleIndex < 0) {
			this.firstVisibleIndex = 0;
		}

		this.lastVisibleIndex = this.scrollPosition.value / GameCanvas.lineHeight + visibleRows;

		for(int row = this.firstVisibleIndex; row <= this.lastVisibleIndex; ++row) {
			if(row < this.messages.size() && row >= 0) {
				RecentEntry entry;
				if((entry = (RecentEntry)this.messages.get(row)).lineCount > 0) {
					// The header box is lineCount rows tall minus 2 pixels, so it covers the
					// message's text and time rows, and it is highlighted when it is the selected
					// row.
					this.drawButton(painter, entry.type, entry.color, margin, GameCanvas.lineHeight * entry.lineCount - 2, top + row * GameCanvas.lineHeight, row == this.selectedIndex);
					if(entry.type == 2) {
						WidgetRenderer.getFontByWeight(entry.kind).drawShadowedText(painter, entry.name, left + margin + 2, top + row * GameCanvas.lineHeight, 0);
					} else {
						WidgetRenderer.drawOutlinedText(painter, entry.name, left + margin + 2, top + row * GameCanvas.lineHeight + 1, 0, entry.kind, 7);
					}

					// The View tag sits on the header's last row, which is the time row.
					if(entry.action >= 0 && SpriteInfo.isValidMode()) {
						WidgetRenderer.drawBorderedBox(painter, left + margin + 2, top + row * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 30, GameCanvas.lineHeight - 5, (byte)3, 1);
						Fonts.font.drawShadowedText(painter, TextResources.View, left + margin + 2 + 15, top + row * GameCanvas.lineHeight + (entry.lineCount - 1) * GameCanvas.lineHeight - 2, 2);
					}
				} else if(entry.timestamp > -1L) {
					Fonts.secondaryFont.drawShadowedText(painter, entry.elapsedText, left - margin + width, top + row * GameCanvas.lineHeight - 2, 1);
				} else {
					WidgetRenderer.getFontByWeight(entry.kind).drawShadowedText(painter, entry.name, left + margin + 2, top + row * GameCanvas.lineHeight, 0);
				}

				if(entry.suffix.length() > 0) {
					Fonts.font.drawShadowedText(painter, entry.suffix, left + width - margin, top + row * GameCanvas.lineHeight + 1, 1);
				}
			}
		}

		super.drawOverlay(painter);
	}

	public final void clearState() {
		this.scrollPosition.update();
		if(this.scrollbar != null) {
			this.scrollbar.clearState();
		}

		// Trimming only at the bottom keeps content from shifting under a reader who has scrolled
		// up.
		if(GameCanvas.frameCount % 500 == 0) {
			this.updateTimers();
			if(this.scrollPosition.value == this.scrollPosition.max) {
				this.trimMessages();
			}
		}

	}

	// walks from the newest entry backwards and drops everything older than the last 30 messages
	private void trimMessages() {
		int count = 0;

		for(int i = this.messages.size(); i >= 0; --i) {
			RecentEntry entry;
			// count stops rising after the 31st header, so that header and every newer row stay
			// while each older row, and any null entry, is removed.
			if((entry = (RecentEntry)this.messages.get(i)) != null && count <= 30) {
				if(entry.lineCount > 0) {
					++count;
				}
			} else {
				this.messages.removeAt(i);
			}
		}

		// Scroll range and position are recomputed only when rows were dropped for age.
		if(count > 30) {
			this.updateScrollRange();
			if(this.scrollRange > 0) {
				this.updateScroll(0, (byte)0);
			}

			this.scrollToSelection();
		}

	}

	private void updateTimers() {
		for(int i = 0; i < this.messages.size(); ++i) {
			RecentEntry entry;
			if((entry = (RecentEntry)this.messages.get(i)).timestamp > 0L) {
				entry.updateElapsed();
			}
		}

	}

	public final void activateSlot() {
		int index = this.selectedIndex;
		// Up is key 2 and down is key 8; the held state is cleared so one press moves one step.
		if(GameCanvas.keyHeldStates[2]) {
			GameCanvas.clearKeyState(2);
			if(index > 0) {
				--index;
			}
		} else if(GameCanvas.keyHeldStates[8]) {
			GameCanvas.clearKeyState(8);
			if(index < this.messages.size() - 1) {
				++index;
			}
		}

		if(index != this.selectedIndex) {
			RecentEntry entry = null;
			// The search keeps going in the direction of travel until it meets a header; if none
			// exists, selectedIndex keeps its old value.
			if(index < this.selectedIndex) {
				while(index >= 0) {
					if((entry = (RecentEntry)this.messages.get(index)).lineCount > 0) {
						this.selectedIndex = index;
						break;
					}

					--index;
				}
			} else {
				while(index < this.messages.size()) {
					if((entry = (RecentEntry)this.messages.get(index)).lineCount > 0) {
						this.selectedIndex = index;
						break;
					}

					++index;
				}
			}

			this.selectedMessage = entry;
			this.focusedButton = null;
			if(SpriteInfo.isValidMode()) {
				if(this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
					// Walks back to the selected row's header; only action 1 sets selectedTarget
					// and focuses the View button, and a negative action leaves no button focused.
					for(int i = this.selectedIndex; i >= 0; --i) {
						RecentEntry candidate;
						if((candidate = (RecentEntry)this.messages.get(i)).lineCount > 0) {
							if(candidate.action < 0) {
								break;
							}

							if(candidate.action == 1) {
								this.selectedTarget = new ChatMessage(candidate.id);
								this.selectedTarget.name = candidate.sender;
								this.selectedTarget.size = candidate.ownerKey;
								this.focusedButton = this.tabFirst;
							}

							break;
						}
					}
				}
			}

			this.scrollToSelection();
		}

		super.activateSlot();
	}

	private void scrollToSelection() {
		int position = this.selectedIndex;
		if(this.selectedMessage != null) {
			position += this.selectedMessage.lineCount;
		}

		// Example: selectedIndex 10, lineCount 3, lineHeight 16 and height 160 give 13 * 16 - 40 =
		// 168, placing the message end a quarter of the panel height below the top.
		position = position * GameCanvas.lineHeight - height / 4;
		this.scrollPosition.setValue(position);
	}

	public final void handleSlotClicks() {
		this.scrollPosition.handleClicks();
		if(this.scrollbar != null) {
			this.scrollbar.update();
		}

		if(GameCanvas.pointerMoved && this.messages.size() > 0 && GameCanvas.isPointerIn(left, top, width, height)) {
			GameCanvas.pointerMoved = false;
			int row;
			// The pointer's y plus the scroll offset picks the row; pointerY - top = 30, offset 50
			// and lineHeight 20 give row 4.
			if((row = (GameCanvas.pointerY - top + this.scrollPosition.value) / GameCanvas.lineHeight) >= 0 && row < this.messages.size()) {
				this.selectedIndex = row;
				if(this.selectedIndex >= 0 && this.selectedIndex < this.messages.size()) {
					for(int i = this.selectedIndex; i >= 0; --i) {
						RecentEntry entry;
						if((entry = (RecentEntry)this.messages.get(i)).lineCount > 0) {
							this.selectedIndex = i;
							// A click on a continuation row selects its header; a header with
							// action 1 in valid sprite mode and speedStep 0 to 2 also fills
							// selectedTarget and activates the View button.
							if(entry.action >= 0 && entry.action == 1 && SpriteInfo.isValidMode() && (Player.speedStep == 0 || Player.speedStep == 1 || Player.speedStep == 2)) {
								this.selectedTarget = new ChatMessage(entry.id);
								this.selectedTarget.name = entry.sender;
								this.selectedTarget.size = entry.ownerKey;
								this.tabFirst.activate();
								return;
							}

							return;
						}
					}
				}
			}
		}

	}

	public final void removeMessages(short ownerKey) {
		boolean removed = false;

		int i;
		// Only the first contiguous run with this ownerKey is removed, since the loop stops at the
		// first non-matching row after a removal; i steps back because removeAt shifts later rows
		// down.
		for(i = 0; i < this.messages.size(); ++i) {
			if(((RecentEntry)this.messages.get(i)).ownerKey == ownerKey) {
				this.messages.removeAt(i);
				--i;
				removed = true;
			} else if(removed) {
				break;
			}
		}

		int available = height;
		if(this.scrollbar != null) {
			available -= this.scrollbar.textHeight;
		}

		// Example: 20 rows at lineHeight 15 with height 200 and a 20-pixel strip give 300 - 180 =
		// 120; a range of zero or less leaves max unchanged.
		this.scrollRange = this.messages.size() * GameCanvas.lineHeight - available;
		if(this.scrollRange > 0 && this.scrollRange != this.scrollPosition.max) {
			this.scrollPosition.max = this.scrollRange;
		}

	}

	public final void configure(short ownerKey, String text, String sender, String suffix, byte type, byte action, short id, long timestamp) {
		if(text.length() > 0) {
			// Type 2 keeps sender and text on one line; other types put the sender on a line of
			// its own.
			String[] lines = Fonts.wrapper.wrap(type != 2?new StringBuffer(String.valueOf(sender)).append("\n").append(text).toString():new StringBuffer(String.valueOf(sender)).append(" ").append(text).toString(), GameCanvas.loginScreen.items - 12);
			RecentEntry[] entries;
			// If no rows are created, nothing is added but the scroll range is still recomputed.
			if((entries = SpeechBubble2.createLines(lines, (byte)0)) != null) {
				for(int i = 0; i < entries.length; ++i) {
					if(i == 0) {
						if(type != 2) {
							entries[0].suffix = suffix;
							if(type == 1) {
								entries[0].color = 1;
							} else if(type == 0) {
								entries[0].color = 2;
							}
						}

						// The extra one counts the time row added after the loop, so a three-line
						// message spans four rows.
						entries[0].lineCount = (byte)(entries.length + 1);
						entries[0].type = type;
						entries[0].action = action;
						entries[0].sender = sender;
						entries[0].id = id;
						// The local player's own messages show the You label with kind 4.
						if(entries[0].name.compareTo(GameState3.session.name) == 0) {
							entries[0].name = TextResources.You;
							entries[0].kind = 4;
						}
					}

					// Every row carries ownerKey so removeMessages can find all rows of the
					// message.
					entries[i].ownerKey = ownerKey;
					this.messages.add(entries[i]);
				}

				RecentEntry timeEntry;
				(timeEntry = new RecentEntry("", (byte)0)).timestamp = timestamp;
				timeEntry.updateElapsed();
				timeEntry.ownerKey = ownerKey;
				this.messages.add(timeEntry);
			}

			this.updateScrollRange();
			if(this.scrollRange > 0) {
				// updateScroll receives the wrapped line count only when content is taller than
				// the view.
				this.updateScroll(lines.length, (byte)1);
			}
		}

	}
}
