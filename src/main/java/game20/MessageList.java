/*
 * Keeps a scrolling message log whose messages are stored as rows in the inherited entries list.
 * handleEvent wraps each message into rows, marks the first row as a header whose state holds the
 * message's row count, and appends an age row stamped with the message time. drawAll paints only
 * rows near the scroller offset, plus a gold readout in the bottom bar's left 60 pixels. Key moves
 * and pointer releases select a header; a level-1 header in a valid mode fills selectedTarget so
 * the popup buttons can send accept or reject commands. tick refreshes age texts every 500 frames
 * and trims old messages when the view rests at the end.
 */
package game20;

public final class MessageList extends Tile {
	private ActionButton firstButton;
	private ActionButton secondButton;
	private ActionButton thirdButton;
	private ActionButton fourthButton;
	private int firstVisible;
	private int lastVisible;
	/**
	 * Row the last key move stopped on; syncScroller adds its state so the view follows the end of
	 * that message rather than its header.
	 */
	private TimedEntry focusedEntry;

	/**
	 * Entry currently selected for the accept/reject button actions.
	 */
	private SocialEntry selectedTarget;

	public MessageList(String s) {
		super(s, (byte) 3);
	}

	public final void setBounds(int x, int y, int width, int height, int padding, int fontHeight) {
		this.x = x;
		this.y = y;
		this.width = width;
		this.height = height;
		this.padding = padding;
		this.fontHeight = fontHeight;
		// The bar runs along the bottom edge starting 60 pixels in, leaving that corner for the
		// gold readout drawAll paints; removeEntries subtracts its height from the visible list
		// height.
		this.scrollBar = new MainScreen(x + 60, y + height - MainScreen.getBarWidth(), width - 60);
		this.scrollBar.setTitle(GameText.talkLabel);
		this.scrollBar.setVisible(true);
		this.updateScroll(0, (byte) 0);

		// The numbers 0 to 3 given here are the action codes onMouseUp switches on, one case per
		// button.
		this.firstButton = new ActionButton(GameText.viewLabel, 0, this);
		this.secondButton = new ActionButton(GameText.acceptLabel, 1, this);
		this.thirdButton = new ActionButton(GameText.rejectLabel, 2, this);
		this.fourthButton = new ActionButton(GameText.chatLabel, 3, this);

		if (!MainCanvas.compactLayout) {
			this.defaultButton = this.fourthButton;
		}
	}

	/**
	 * Handles popup button activation for social member actions.
	 */
	public final void onMouseUp(int action, int mouseX) {
		// Every case but the chat one does nothing without a selectedTarget, which only
		// activateShortcut or updateHover set, from a level-1 header.
		switch (action) {
			case 0: // First button - show the accept/reject popup
				if (this.selectedTarget != null) {
					ObjectList buttons;
					(buttons = new ObjectList()).add(this.secondButton);
					buttons.add(this.thirdButton);

					// The popup title is the target name followed by the join-request suffix, and
					// its two buttons lead back into cases 1 and 2.
					MainCanvas.showPopup(
							String.valueOf(new StringBuffer(String.valueOf(this.selectedTarget.name)).append(GameText.joinRequestSuffix)),
							buttons, true);
				}
				break;

			case 1: // Second button - accept request
				MainCanvas.clearPointerState();
				if (this.selectedTarget != null) {
					// Accept and reject differ only in the command byte, 7 versus 16; both send
					// the header label and the message count copied into lastSeen, the same count
					// removeEntries matches on.
					PacketSender2.getInstance().sendNamedCommand((byte) 7, this.selectedTarget.name, (short) this.selectedTarget.lastSeen, (byte) 0);
				}
				break;

			case 2: // Third button - reject request
				MainCanvas.clearPointerState();
				if (this.selectedTarget != null) {
					PacketSender2.getInstance().sendNamedCommand((byte) 16, this.selectedTarget.name, (short) this.selectedTarget.lastSeen, (byte) 0);
				}
				break;

			case 3: // Fourth button - chat action
				this.sendAndClear();
				break;
		}
	}

	public final void reset() {
		// Walks back from the last row to the nearest header so the newest message is selected; on
		// an empty list selectedIndex stays -1 and the loop does not run.
		this.selectedIndex = this.entries.size() - 1;

		int i;
		for (i = this.selectedIndex; i >= 0; --i) {
			if (((TimedEntry) this.entries.get(i)).state > 0) {
				this.selectedIndex = i;
				break;
			}
		}

		trimEntries();

		// Scrolls to the selection, then refreshes every age text at once instead of waiting for
		// the 500-frame tick.
		this.syncScroller();
		this.tickEntries();
	}

	public final void drawAll(Painter g) {
		if (this.scrollBar != null) {
			this.scrollBar.drawAll(g);
		}

		PanelRenderer.drawSlotFrame(g, this.x, this.y + this.height - MainScreen.getBarWidth(), 60 - this.padding,
				MainScreen.getBarWidth() + 1, (byte) 0, 1);

		// Compact layout stacks the icon over either the gift label or the amount; the full layout
		// puts the icon left of the gift label when the amount is zero or less, otherwise left of
		// the amount.
		if (MainCanvas.compactLayout) {
			g.drawImage(PanelRenderer.goldIcon, this.x + 30 - this.padding / 2,
					this.y + this.height - MainScreen.getBarWidth() + 2 + 7, 3);
			if (Widget.goldCounter.amount <= 0) {
				Fonts.labelFont.draw(g, GameText.giftLabel, this.x + 30 - this.padding / 2,
						this.y + this.height - MainScreen.getBarWidth() + 17, 2);
			} else {
				Widget.goldCounter.drawValue(g, Fonts.labelFont, this.x + 18 - this.padding / 2,
						this.y + this.height - MainScreen.getBarWidth() + 17);
			}
		} else if (Widget.goldCounter.amount <= 0) {
			g.drawImage(PanelRenderer.goldIcon, this.x + 10 - this.padding / 2,
					this.y + this.height - MainScreen.getBarWidth() + 2 + 10, 3);
			Fonts.labelFont.draw(g, GameText.giftLabel, this.x + 37 - this.padding / 2,
					this.y + this.height - MainScreen.getBarWidth() + 17 - 12, 2);
		} else {
			g.drawImage(PanelRenderer.goldIcon, this.x + 16 - this.padding / 2,
					this.y + this.height - MainScreen.getBarWidth() + 2 + 10, 3);
			Widget.goldCounter.drawValue(g, Fonts.labelFont, this.x + 39 - this.padding / 2,
					this.y + this.height - MainScreen.getBarWidth() + 17 - 11);
		}

		// The fill stops above the bottom bar when it exists, else reaches one padding lower; the
		// translate after it lets rows be drawn at their unscrolled y.
		g.fillRect(this.x - this.padding, this.y - 2, this.width + (this.padding << 1),
				this.height - (this.scrollBar != null ? this.scrollBar.height : -this.padding) + 2);
		g.translate(0, -this.scroller.offset);

		// Starts four rows above the top row in view so a header just above the view, whose
		// background spans the rows under it, still draws; e.g. offset 160 with lineHeight 16
		// gives row 10 - 4 = 6.
		this.firstVisible = this.scroller.offset / MainCanvas.lineHeight - 4;
		if (this.firstVisible < 0) {
			this.firstVisible = 0;
		}

		// fontHeight serves as the number of rows scanned past the first row in view.
		this.lastVisible = this.scroller.offset / MainCanvas.lineHeight + this.fontHeight;

		for (int i = this.firstVisible; i <= this.lastVisible; ++i) {
			if (i < this.entries.size() && i >= 0) {
				TimedEntry c1;
				// A header's background is lineHeight times state minus 2 high, covering every row
				// of its message.
				if ((c1 = (TimedEntry) this.entries.get(i)).state > 0) {
					this.drawEntryBackground(g, c1.flags, c1.slot, this.padding,
							MainCanvas.lineHeight * c1.state - 2, this.y + i * MainCanvas.lineHeight,
							i == this.selectedIndex);

					if (c1.flags == 2) {
						PanelRenderer.getOutlineFont(c1.type).draw(g, c1.name,
								this.x + this.padding + 2, this.y + i * MainCanvas.lineHeight, 0);
					} else {
						PanelRenderer.drawTextWithOutline(g, c1.name, this.x + this.padding + 2,
								this.y + i * MainCanvas.lineHeight + 1, 0, c1.type, 7);
					}

					// The view frame goes state - 1 rows below the header, which is the age row
					// handleEvent appends last, so it shares that row with the right-aligned age
					// text.
					if (c1.level >= 0 && ActorInfo.isValidMode()) {
						PanelRenderer.drawSlotFrame(g, this.x + this.padding + 2,
								this.y + i * MainCanvas.lineHeight + (c1.state - 1) * MainCanvas.lineHeight - 2,
								30, MainCanvas.lineHeight - 5, (byte) 3, 1);
						Fonts.labelFont.draw(g, GameText.viewLabel, this.x + this.padding + 2 + 15,
								this.y + i * MainCanvas.lineHeight + (c1.state - 1) * MainCanvas.lineHeight - 2, 2);
					}
				} else if (c1.timestamp > -1L) {
					Fonts.FontRenderer.draw(g, c1.ageText, this.x - this.padding + this.width,
							this.y + i * MainCanvas.lineHeight - 2, 1);
				} else {
					PanelRenderer.getOutlineFont(c1.type).draw(g, c1.name, this.x + this.padding + 2,
							this.y + i * MainCanvas.lineHeight, 0);
				}

				// Only handleEvent sets the tag, and only on header rows when flags is not 2.
				if (c1.tag.length() > 0) {
					Fonts.labelFont.draw(g, c1.tag, this.x + this.width - this.padding,
							this.y + i * MainCanvas.lineHeight + 1, 1);
				}
			}
		}

		super.drawAll(g);
	}

	public final void tick() {
		this.scroller.tick();
		if (this.scrollBar != null) {
			this.scrollBar.tick();
		}

		// Trimming waits until the scroller sits at its extent, so rows are not cut while the view
		// is scrolled up.
		if (MainCanvas.frameCounter % 500 == 0) {
			this.tickEntries();
			if (this.scroller.offset == this.scroller.extent) {
				this.trimEntries();
			}
		}
	}

	private void tickEntries() {
		for (int i = 0; i < this.entries.size(); ++i) {
			TimedEntry c;
			if ((c = (TimedEntry) this.entries.get(i)).timestamp > 0L) {
				c.formatAge();
			}
		}

	}

	public final void activateShortcut() {
		int i = this.selectedIndex;
		// Key 2 moves up one row and key 8 down one, clamped to the list, and the key is consumed.
		if (MainCanvas.keyPressed[2]) {
			MainCanvas.consumeKey(2);
			if (i > 0) {
				--i;
			}
		} else if (MainCanvas.keyPressed[8]) {
			MainCanvas.consumeKey(8);
			if (i < this.entries.size() - 1) {
				++i;
			}
		}

		if (i != this.selectedIndex) {
			TimedEntry c = null;
			// The scan continues in the move's direction until it meets a header; e.g. header 10
			// with rows 11 to 13, pressing down tries 11, 12, 13 and stops at header 14. If none
			// is found selectedIndex is unchanged but focusedEntry still takes the last row
			// examined.
			if (i < this.selectedIndex) {
				while (i >= 0) {
					if ((c = (TimedEntry) this.entries.get(i)).state > 0) {
						this.selectedIndex = i;
						break;
					}
					--i;
				}
			} else {
				while (i < this.entries.size()) {
					if ((c = (TimedEntry) this.entries.get(i)).state > 0) {
						this.selectedIndex = i;
						break;
					}
					++i;
				}
			}

			this.focusedEntry = c;
			this.activeButton = null;

			/**
			 * Tracks selected social member and enables first action when eligible.
			 */
			if (ActorInfo.isValidMode()) {
				if (selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
					// Walk back from the selection to its own header and stop there. A level-1
					// header becomes the accept/reject target.
					for (int i1 = this.selectedIndex; i1 >= 0; --i1) {
						TimedEntry c2;
						if ((c2 = (TimedEntry) this.entries.get(i1)).state > 0) {
							if (c2.level < 0) {
								break;
							}

							if (c2.level == 1) {
								this.selectedTarget = new SocialEntry(c2.index);
								this.selectedTarget.name = c2.label;
								this.selectedTarget.lastSeen = c2.count;
								this.activeButton = this.firstButton;
							}
							break;
						}
					}
				}
			}

			this.syncScroller();
		}

		super.activateShortcut();
	}

	/**
	 * Aligns the entry scroller with the active selection.
	 */
	private void syncScroller() {
		// Aims at the row just past the focused message, placed a quarter of the list height below
		// the top; e.g. selectedIndex 10, state 4, lineHeight 16, height 200 gives 14 * 16 - 50 =
		// 174.
		int i = this.selectedIndex;
		if (this.focusedEntry != null) {
			i += this.focusedEntry.state;
		}

		int i1 = i * MainCanvas.lineHeight - this.height / 4;
		this.scroller.scrollTo(i1);
	}

	public final void updateHover() {
		this.scroller.update();
		if (this.scrollBar != null) {
			this.scrollBar.updateHover();
		}

		if (MainCanvas.pointerReleased && this.entries.size() > 0
				&& MainCanvas.isPointerInside(this.x, this.y, this.width, this.height)) {
			MainCanvas.pointerReleased = false;
			int i;
			// Pointer y plus the scroll offset gives the row; e.g. pointerY 150, y 50, offset 32,
			// lineHeight 16 gives row 8.
			if ((i = (MainCanvas.pointerY - this.y + this.scroller.offset) / MainCanvas.lineHeight) >= 0
					&& i < this.entries.size()) {
				this.selectedIndex = i;
				/**
				 * Refreshes selection after pointer release.
				 */
				if (selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
					// Walks back to the tapped row's header so a tap anywhere in a message selects
					// it; only a level-1 header in a valid mode with regenRate 0, 1 or 2 sets
					// selectedTarget and activates the first button.
					for (int i1 = this.selectedIndex; i1 >= 0; --i1) {
						TimedEntry c1;
						if ((c1 = (TimedEntry) this.entries.get(i1)).state > 0) {
							this.selectedIndex = i1;
							if (c1.level >= 0 && c1.level == 1 && ActorInfo.isValidMode() && (Hero.regenRate == 0 || Hero.regenRate == 1 || Hero.regenRate == 2)) {
								this.selectedTarget = new SocialEntry(c1.index);
								this.selectedTarget.name = c1.label;
								this.selectedTarget.lastSeen = c1.count;
								this.firstButton.activate();
								return;
							}
							return;
						}
					}
				}
			}
		}
	}

	public final void handleEvent(short count, String text, String label, String tag, byte flags, byte level,
			short index, long timestamp) {
		if (text.length() > 0) {
			String s5;
			// Unless flags is 2 the label gets its own first line with the text below it.
			if (flags != 2) {
				s5 = String.valueOf(new StringBuffer(String.valueOf(label)).append("\n").append(text));
			} else {
				s5 = String.valueOf(new StringBuffer(String.valueOf(label)).append(" ").append(text));
			}

			String[] ss;
			TimedEntry[] cs;
			// When toEntries returns null no rows are added, yet the scroll update below still
			// runs.
			if ((cs = Tile.toEntries(ss = Fonts.wrapFont.wrapText(s5, MainCanvas.screen.width - 12), (byte) 0)) != null) {
				for (int i = 0; i < cs.length; ++i) {
					if (i == 0) {
						if (flags != 2) {
							cs[0].tag = tag;
							if (flags == 1) {
								cs[0].slot = 1;
							} else if (flags == 0) {
								cs[0].slot = 2;
							}
						}

						// state counts the wrapped rows plus the age row added after the loop, so
						// a message wrapped into 3 lines gets state 4.
						cs[0].state = (byte) (cs.length + 1);
						cs[0].flags = flags;
						cs[0].level = level;
						cs[0].label = label;
						cs[0].index = index;

						if (cs[0].name.compareTo(WorldScene.localPlayer.name) == 0) {
							cs[0].name = GameText.youLabel;
							cs[0].type = 4;
						}
					}

					// Every row, the age row included, carries this count, which removeEntries
					// uses to delete the whole message.
					cs[i].count = count;
					this.entries.add(cs[i]);
				}

				TimedEntry c;
				(c = new TimedEntry("", (byte) 0)).timestamp = timestamp;
				c.formatAge();
				c.count = count;
				this.entries.add(c);
			}

			this.updateMaxScroll();
			if (this.overflow > 0) {
				this.updateScroll(ss.length, (byte) 1);
			}
		}
	}

	public final void removeEntries(short count) {
		int i = 0;
		TimedEntry c;
		// Removes only the first contiguous run with that count; the index steps back after each
		// removal because later rows shift down.
		for (int i1 = 0; i1 < this.entries.size(); ++i1) {
			if ((c = (TimedEntry) this.entries.get(i1)).count == count) {
				this.entries.removeAt(i1);
				--i1;
				i = 1;
			} else if (i != 0) {
				break;
			}
		}

		int i1 = this.height;
		if (this.scrollBar != null) {
			i1 -= this.scrollBar.height;
		}

		// E.g. 20 rows, lineHeight 16, height 250 and a bar of 26 give 320 - 224 = 96; a
		// non-positive overflow leaves the extent as it was.
		this.overflow = this.entries.size() * MainCanvas.lineHeight - i1;
		if (this.overflow > 0 && this.overflow != this.scroller.extent) {
			this.scroller.extent = this.overflow;
		}

	}

	/**
	 * Trims oldest entries when the list grows too long.
	 */
	private void trimEntries() {
		int i = 0;

		int i1 = this.entries.size();

		TimedEntry c;
		// Walks from the end counting headers; once more than 30 are counted every earlier row is
		// removed, as is any null row, so with 35 headers the 31 newest messages stay.
		for (; i1 >= 0; i1--) {
			if ((c = (TimedEntry) this.entries.get(i1)) == null || i > 30) {
				this.entries.removeAt(i1);
			} else if (c.state > 0) {
				++i;
			}
		}

		if (i > 30) {
			this.updateMaxScroll();
			if (this.overflow > 0) {
				this.updateScroll(0, (byte) 0);
			}

			this.syncScroller();
		}
	}
}
