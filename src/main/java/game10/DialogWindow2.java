/*
 * Chat-style message panel with a text input along its bottom edge. configure appends each
 * incoming message as a header row, any wrapped continuation rows and a timestamp row.
 * drawAllSlots paints only the rows near the scroll position. Key presses (activateSlot) and taps
 * (updateSlotTimers) move the selection between header rows only. When a selected header has flagB
 * == 1, its sender is copied into sel so the view, accept and refuse buttons can send a command
 * naming that sender; trimEntries keeps the list bounded, and onTick refreshes time labels and
 * trims only while the view sits at the bottom.
 */
package game10;

public final class DialogWindow2 extends TextPanel {
	
	private Button viewButton;
	private Button acceptButton;
	private Button refuseButton;
	private Button chatButton;
	/**
	 * Sender picked from a header row: name comes from the header's note, score from its count
	 * (the group id) and the constructor argument from its slot; onMove sends name and score with
	 * commands 18 and 20.
	 */
	private SocialEntry sel;
	/**
	 * Last entry examined by the selection search in activateSlot; syncScroll adds its flagC so
	 * the whole selected group, not just its header, is scrolled into view.
	 */
	private MessageEntry ce;
	
	/**
	 * Row range drawn in the latest frame, recomputed from the scroll position on every draw.
	 */
	private int firstVisible;
	private int lastVisible;

	public DialogWindow2(String title) {
		super(title, (byte) 3);
	}
	
	public final void setLayout(int x, int y, int w, int h, int m, int p) {
		this.x = x;
		this.y = y;
		width = w;
		height = h;
		shadowOffset = m;
		padding = p;
		
		// The input field sits on the bottom line starting 60 pixels in from the left edge; that
		// strip is left for the icon and label painted in drawAllSlots.
		this.titleLabel = new Scrollbar(x + 60, y + h - Scrollbar.getHeight(), w - 60);
		titleLabel.setPlaceholder(GameTexts.chatTalkLabel);
		titleLabel.setFocused(true);
		this.updateScroll(0, (byte) 0);
		
		// Button indices 0 to 3 match the cases of the switch in onMove, which runs on its first
		// argument.
		viewButton = new Button(GameTexts.viewLabel, 0, this);
		acceptButton = new Button(GameTexts.acceptLabel, 1, this);
		refuseButton = new Button(GameTexts.refuseLabel, 2, this);
		chatButton = new Button(GameTexts.chatLabel, 3, this);
		
		// Without touch input the chat button becomes the primary command; with touch, no primary
		// command is set here.
		if (!GameCanvas.touchEnabled) 
			this.primaryCommand = chatButton;		
	}
	
	public final void onMove(int y, int actionIndex) {
		switch(y) {
			case 0:
				// Case 0 only opens a menu offering accept and refuse; nothing is sent until one
				// of those is chosen.
				if (sel != null) {
					ObjectList menu = new ObjectList();
					menu.add(acceptButton);
					menu.add(refuseButton);
					GameCanvas.showDialog(new StringBuffer(String.valueOf(sel.name)).append(GameTexts.crewApplyPrompt).toString(), menu, true);
				}
			break;

			case 1:
				// Accept and refuse both close the dialog first, then send the stored name and
				// score; if sel was never set, nothing is sent.
				GameCanvas.closeDialogs();
				if (sel != null)
					PacketSender.getInstance().sendSudoCmd((byte) 18, sel.name, sel.score);
			break;

			case 2:
				GameCanvas.closeDialogs();
				if (sel != null)
					PacketSender.getInstance().sendSudoCmd((byte) 20, sel.name, sel.score);
					break;
					
			case 3:
				flushSpeech();			
			break;

		}
	}

	/**
	 * Selects the newest header row by scanning from the end; if no row has flagC > 0,
	 * selectedIndex stays at size - 1, which is -1 for an empty list.
	 */
	public final void reset() {
		this.selectedIndex = this.entries.size() - 1;
		for (int n = this.selectedIndex; n >= 0; --n) {
			MessageEntry entry = (MessageEntry) this.entries.get(n);
			if (entry.flagC > 0) {
				this.selectedIndex = n;
				break;
			}
		}
		trimEntries();
		syncScroll();
		tickTimers();
	}
	
	public final void drawAllSlots(ScreenGraphics g) {
		if (titleLabel != null)
			this.titleLabel.draw(g);
		
		// Frames the 60-pixel strip to the left of the input field.
		BoardPainter.drawCardFrame(g, this.x, this.y + this.height - Scrollbar.getHeight(), 60 - this.shadowOffset, Scrollbar.getHeight() + 1, (byte) 0, 1);

		// When penShadow.count is positive its styled value replaces the gift label; touch and key
		// layouts place the same pieces at different offsets.
		if (GameCanvas.touchEnabled) {
			g.drawImage(BoardPainter.iconImage, this.x + 30 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 2 + 7, 3);
			if (InfoPanel2.penShadow.count > 0) {
				InfoPanel2.penShadow.drawStyled(g, Fonts.smallFont, this.x + 18 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 17);
			} else {
				Fonts.smallFont.drawText(g, GameTexts.giftGiveLabel, this.x + 30 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 17, 2);
			}

		} else if (InfoPanel2.penShadow.count <= 0) {
			g.drawImage(BoardPainter.iconImage, this.x + 10 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 2 + 10, 3);
			Fonts.smallFont.drawText(g, GameTexts.giftGiveLabel, this.x + 37 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 17 - 12, 2);
		} else {
			g.drawImage(BoardPainter.iconImage, this.x + 16 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 2 + 10, 3);
			InfoPanel2.penShadow.drawStyled(g, Fonts.smallFont, this.x + 39 - this.shadowOffset / 2, this.y + this.height - Scrollbar.getHeight() + 17 - 11);
		}
		
		// The clip leaves out the input bar when it exists; without one it reaches shadowOffset
		// pixels lower instead.
		g.setClip(this.x - this.shadowOffset, this.y - 2, this.width + (this.shadowOffset << 1), this.height - (this.titleLabel != null ? Scrollbar.getHeight() : -this.shadowOffset) + 2);
		// Shifting by the scroll position lets each row be drawn at its content coordinate y + n *
		// lineHeight.
		g.translate(0, -this.scroller.targetPosition);
		
		// Starting four rows above the first row in view means a header whose background reaches
		// down into the view is still painted. Example: targetPosition 200, lineHeight 20 and
		// padding 12 draw rows 6 to 22.
		this.firstVisible = this.scroller.targetPosition / GameCanvas.lineHeight - 4;
		if (this.firstVisible < 0)
			this.firstVisible = 0;
		// padding is used as the number of rows drawn past the first row in view.
		this.lastVisible = this.scroller.targetPosition / GameCanvas.lineHeight + this.padding;
		
		for (int n = this.firstVisible; n <= this.lastVisible; ++n) {
			if (n < this.entries.size() && n >= 0) {
				MessageEntry entry = (MessageEntry) this.entries.get(n);
				// A header paints one background spanning all flagC rows of its message, wrapped
				// lines plus timestamp row, highlighted when it is the selected row.
				if (entry.flagC > 0) {
					drawButton(g, entry.flagA, entry.rank, this.shadowOffset, GameCanvas.lineHeight * entry.flagC - 2, this.y + n * GameCanvas.lineHeight, n == this.selectedIndex);
					
					if (entry.flagA == 2) {
						BoardPainter.fontForIndex(entry.kind).drawText(g, entry.name, this.x + this.shadowOffset + 2, this.y + n * GameCanvas.lineHeight, 0);
					} else {
						BoardPainter.drawOutlinedText(g, entry.name, this.x + this.shadowOffset + 2, this.y + n * GameCanvas.lineHeight + 1, 0, entry.kind, 7);
					}
					
					// The view marker is drawn on the group's last row, the timestamp row, flagC -
					// 1 rows below the header.
					if (entry.flagB >= 0 && UnitStats.isValidMode()) {
						BoardPainter.drawCardFrame(g, this.x + this.shadowOffset + 2, this.y + n * GameCanvas.lineHeight + (entry.flagC - 1) * GameCanvas.lineHeight - 2, 30, GameCanvas.lineHeight - 5, (byte) 3, 1);
						Fonts.smallFont.drawText(g, GameTexts.viewLabel, this.x + this.shadowOffset + 2 + 15, this.y + n * GameCanvas.lineHeight + (entry.flagC - 1) * GameCanvas.lineHeight - 2, 2);
					}
				} else if (entry.timestamp > -1L) {
					// Rows with timestamp > -1 show their right-aligned elapsed time; the
					// remaining rows are wrapped continuation lines.
					Fonts.FontRenderer.drawText(g, entry.timeAgo, this.x - this.shadowOffset + this.width, this.y + n * GameCanvas.lineHeight - 2, 1);
				} else {
					BoardPainter.fontForIndex(entry.kind).drawText(g, entry.name, this.x + this.shadowOffset + 2, this.y + n * GameCanvas.lineHeight, 0);
				}

				// For message kinds other than 2, the header's text holds the version string,
				// drawn right-aligned.
				if (entry.text.length() > 0)
					Fonts.smallFont.drawText(g, entry.text, this.x + this.width - this.shadowOffset, this.y + n * GameCanvas.lineHeight + 1, 1);
			}
		}
		
		super.drawAllSlots(g);
		
	}

	/**
	 * Every 500 ticks time labels are refreshed; trimming then runs only when the scroller target
	 * equals its maximum, so rows aren't removed while older messages are being read.
	 */
	public final void onTick() {
		this.scroller.settle();
		if (this.titleLabel != null)
			this.titleLabel.onTick();
		if (GameCanvas.tickCounter % 500 == 0) {
			tickTimers();
			if (this.scroller.targetPosition == this.scroller.maxPosition)
				trimEntries();
		}
	}

	/**
	 * Only rows with a positive timestamp, the timestamp rows added by configure, recompute their
	 * elapsed-time text.
	 */
	private void tickTimers() {
		for (int n = 0; n < this.entries.size(); ++n) {
			MessageEntry entry = (MessageEntry) this.entries.get(n);
			if (entry.timestamp > 0L)
				entry.updateTimeAgo();
		}
	}

	/**
	 * Key 2 moves the candidate one row up and key 8 one row down, each clamped to the list, and
	 * the key is cleared so one press moves once.
	 */
	public final void activateSlot() {
		int target = this.selectedIndex;
		if (GameCanvas.keyState[2]) {
			GameCanvas.clearKey(2);
			if (target > 0)
				--target;
		} else if (GameCanvas.keyState[8]) {
			GameCanvas.clearKey(8);
			if (target < this.entries.size() - 1)
				++target;
		}
		if (target != this.selectedIndex) {
			ce = null;
			// The search goes on in the direction of travel until it meets a header; if none is
			// found, selectedIndex keeps its old value while ce holds the last entry checked.
			if (target < this.selectedIndex) {
				for (; target >= 0; --target) {
					ce = (MessageEntry) this.entries.get(target);
					if (ce.flagC > 0) {
						this.selectedIndex = target;
						break;
					}
				}

			} else {
				for (; target < this.entries.size(); ++target) {
					ce = (MessageEntry) this.entries.get(target);
					if (ce.flagC > 0) {
						this.selectedIndex = target;
						break;
					}
				}
			}
			this.ce = ce;
			// The upward walk stops at the selected message's header; only a flagB == 1 header
			// sets sel.
			this.secondaryCommand = null;
			
			// secondaryCommand is cleared before this lookup, so the view command only appears
			// while the new selection qualifies; sel itself keeps its previous value when it
			// doesn't.
			if (UnitStats.isValidMode()) {
				int n = this.selectedIndex;
				MessageEntry pe;
				if (n >= 0 && n < this.entries.size()) {
					for (n = this.selectedIndex; n >= 0; --n) {
						pe = (MessageEntry) this.entries.get(n);
						if (pe.flagC > 0) {
							if (pe.flagB < 0)
								break;
							if (pe.flagB == 1) {
								this.sel = new SocialEntry(pe.slot);
								this.sel.name = pe.note;
								this.sel.score = pe.count;
								this.secondaryCommand = this.viewButton;
							}
							break;
						}
					}
				}
			}
			syncScroll();
			
		}
		super.activateSlot();
		
	}

	/**
	 * Puts the end of the selected group a quarter of the panel height below the top. Example:
	 * selectedIndex 10, ce.flagC 3, lineHeight 20 and height 200 give 13 * 20 - 50 = 210.
	 */
	private void syncScroll() {
		int n = this.selectedIndex;
		if (ce != null)
			n += ce.flagC;
		n = n * GameCanvas.lineHeight - this.height / 4;
		this.scroller.setPosition(n);
	}

	public final void updateSlotTimers() {
		this.scroller.update();
		
		if (titleLabel != null)
			titleLabel.updateTimers();
		
		// Consuming pointerReleased keeps the same release from being handled again elsewhere.
		if (GameCanvas.pointerReleased && this.entries.size() > 0 && GameCanvas.isPointerAt(this.x, this.y, this.width, this.height)) {
			GameCanvas.pointerReleased = false;
			int n;
			// Row under the pointer in content coordinates: pointerY 150, y 50, targetPosition 40
			// and lineHeight 20 give row 7.
			if ((n = (GameCanvas.pointerY - this.y + this.scroller.targetPosition) / GameCanvas.lineHeight) >= 0 && n < this.entries.size()) {
				this.selectedIndex = n;
				int i;
				MessageEntry pe;
				if (this.selectedIndex >= 0 && this.selectedIndex < this.entries.size()) {
					// A tap on a continuation or timestamp row is moved up to its message's
					// header.
					for (i = this.selectedIndex; i >= 0; --i) {
						pe = (MessageEntry) this.entries.get(i);
						if (pe.flagC > 0) {
							this.selectedIndex = i;
							// Unlike the key path, a tap also needs Player2.maxHealth of 0, 1 or
							// 2, and it activates the view button at once instead of offering it
							// as a command.
							if (pe.flagB >= 0 && pe.flagB == 1 && UnitStats.isValidMode() && (Player2.maxHealth == 0 || Player2.maxHealth == 1 || Player2.maxHealth == 2)) {
								this.sel = new SocialEntry(pe.slot);
								this.sel.name = pe.note;
								this.sel.score = pe.count;
								this.viewButton.activate();
							}
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * Joins name and mapId with a newline, or with a space when kind is 2, wraps the result to the
	 * HUD panel width minus 12 and adds one entry per wrapped line plus a timestamp row; an empty
	 * mapId adds nothing.
	 */
	public final void configure(short groupId, String mapId, String name, String version, byte kind, byte segment, short code, long timestamp) {
		if (mapId.length() > 0) {
			String text;
			if (kind != 2) {
				text = new StringBuffer(String.valueOf(name)).append("\n").append(mapId).toString();
			} else {
				text = new StringBuffer(String.valueOf(name)).append(" ").append(mapId).toString();
			}
			String[] lines = Fonts.wrapFont.wrap(text, GameCanvas.hudScreen.panelWidth - 12);
			MessageEntry[] entries;
			if ((entries = toEntries(lines, (byte) 0)) != null) {
				for (int n = 0; n < entries.length; ++n) { //多行设置多个entry
					if (n == 0) { //第一行
						if (kind != 2) {
							entries[0].text = version;
							// Kind 1 gets rank 1 and kind 0 rank 2; other kinds keep the rank
							// toEntries gave.
							if (kind == 1) {
								entries[0].rank = 1;
							} else if (kind == 0) {
								entries[0].rank = 2;
							}
						}
						
						// Counts the wrapped rows plus the timestamp row, so a two-line message
						// gets 3; drawing and scrolling use it as the group's height in rows.
						entries[0].flagC = (byte) (entries.length + 1);						
						entries[0].flagA = kind;
						entries[0].flagB = segment;
						entries[0].note = name;
						entries[0].slot = code;
						// A first row equal to the local player's name is shown as the "you" label
						// in style 4, while note keeps the real name for sel.
						if (entries[0].name.compareTo(GameScene.localPlayer.name) == 0) {
							entries[0].name = GameTexts.youLabel;
							entries[0].kind = 4;
						}
					}
					// Every row of one message, and its timestamp row, share the group id in
					// count.
					entries[n].count = groupId;
					
					this.entries.add(entries[n]);
				}

				MessageEntry Stamp;
				(Stamp = new MessageEntry("", (byte) 0)).timestamp = timestamp;
				Stamp.updateTimeAgo();
				Stamp.count = groupId;
				this.entries.add(Stamp); //时间 
			}

			updateExtent();
			// Once the content outgrows the panel, the scroll is updated with the number of rows
			// just added.
			if (overflow > 0) {
				this.updateScroll(lines.length, (byte) 1);
			}
		}
	}

	/**
	 * Walks from the newest row backwards counting headers; after 31 headers, every older row is
	 * removed, as is any null row. selectedIndex is lowered for each removal at or below it, but
	 * never under 0.
	 */
	private void trimEntries() {
		int visibleCount = 0;
		for (int n = this.entries.size() - 1; n >= 0; --n) {
			MessageEntry entry;
			if ((entry = (MessageEntry) this.entries.get(n)) != null && visibleCount <= 30) {
				if (entry.flagC > 0)
					++visibleCount;
			} else {
				this.entries.removeAt(n);
				if (this.selectedIndex >= n && this.selectedIndex > 0)
					--this.selectedIndex;
			}
		}
		// Scroll extent and position are recomputed only when that header count went past 30.
		if (visibleCount > 30) {
			updateExtent();
			if (this.overflow > 0) {
				this.updateScroll(0, (byte) 0);
			}
			syncScroll();
			
		}
		
	}
	
	/**
	 * Sends the typed text with command 15 and clears the field, only for non-empty text and when
	 * kind is 3.
	 */
	public final void flushSpeech() {
		if (this.titleLabel != null && this.titleLabel.getText().length() > 0 && this.kind == 3) {
			PacketSender.getInstance().sendSudoCmd((byte) 15, this.titleLabel.getText(), 0);
			this.titleLabel.setText("");
		}
	}
	
}
