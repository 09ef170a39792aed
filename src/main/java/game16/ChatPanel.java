/*
 * Shows a scrolling list of chat messages above a text-entry bar, lets the user pick a message,
 * and turns join requests in messages into accept or reject commands sent through PacketSender.
 * onEvent adds each message as a start entry, its wrapped continuation lines and a timestamp
 * separator. The start's flags field holds the length of that block, and paint, updateScroll and
 * the selection walks all depend on it. trimMessages later drops whole old messages. The four
 * buttons call back into handleAction by their action number.
 */
package game16;

public final class ChatPanel extends ChatLine {

	private Widget talkButton;
    private Widget tradeButton;
    private Widget fightButton;
    private Widget leaveButton;
    private int firstVisible;
    private int lastVisible;
    private ChatEntry selectedTarget;
    /**
     * Entry last reached by the key search in onUpdate; updateScroll adds its flags so the scroll
     * aims below the whole block.
     */
    private ElapsedTime selectedMessage;

    public ChatPanel(final String string) {
        super(string, (byte) 3);
    }

    /**
     * The color argument lands in margin, which paint uses as the number of rows drawn past the
     * top visible row. The entry bar starts 60 pixels right of left, leaving room for the icon box
     * paint draws there. Without pointer events the leave button, whose action 3 sends the typed
     * text, is the default.
     */
    public final void layout(final int left, final int top, final int width, final int height, final int padding, final int color) {
        this.left = left;
        this.top = top;
        this.width = width;
        this.height = height;
        this.padding = padding;
        this.margin = color;
        bubble = new InputScreen(left + 60, top + height - InputScreen.getBarHeight(), width - 60);
        bubble.setPrompt(UiText.ConversationTab);
        bubble.setVisible(true);
        updateScroll(0, (byte) 0);
        talkButton = new Widget(UiText.ViewButton, 0, this);
        tradeButton = new Widget(UiText.AcceptButton, 1, this);
        fightButton = new Widget(UiText.RejectButton, 2, this);
        leaveButton = new Widget(UiText.ChatTab, 3, this);
        if (!GameCanvas2.hasPointerEvents) {
            defaultButton = leaveButton;
        }
    }

    @Override
	public final void handleAction(final int type, final int item) {
		// Action numbers match the buttons built in layout: 0 opens a dialog holding buttons 1 and
		// 2, which send the accept or reject command with the target's name and count.
		switch (type) {
            case 0: // Join
            	if (selectedTarget != null) {
            		ItemList2CommandGrp list = new ItemList2CommandGrp();
                    list.add(tradeButton);
                    list.add(fightButton);
                    GameCanvas2.showDialog(new StringBuffer(String.valueOf(selectedTarget.name)).append(UiText.JoinRequestMsg).toString(), list, true);
            	}
                return;

            case 1: // Accept Join
				// Dialogs close before the null check, so they close even when no target is held.
				GameCanvas2.closeAllDialogs();
                if (selectedTarget != null) {
                    PacketSender.getInstance().sendSudoCommand((byte) 18, selectedTarget.name, selectedTarget.count);
                }
                return;

            case 2: // Reject Join
				GameCanvas2.closeAllDialogs();
                if (selectedTarget != null) {
                    PacketSender.getInstance().sendSudoCommand((byte) 20, selectedTarget.name, selectedTarget.count);
                }
				return;

            case 3:
            	onExit();
                return;
		}
	}

    public final void resetCounter() {
    	// Walks back from the last entry to the newest message start. With entries 5 to 8 forming
    	// one block (start at 5), size 9 gives selected 5. With no start, selected stays at the
    	// last index, or -1 on an empty list.
    	selected = lines.size() - 1;
    	for (int i = selected; i >= 0; i--) {
            if (((ElapsedTime) lines.get(i)).flags > 0) {
                selected = i;
                break;
            }
        }
        trimMessages();
        updateScroll();
        tickMessages();
    }

    @Override
	public final void paint(final Painter painter) {
		if (bubble != null) {
            bubble.paint(painter);
        }
        Draw.drawBox(painter, left, (top + height) - InputScreen.getBarHeight(), 60 - padding, InputScreen.getBarHeight() + 1, (byte) 0, 1);
		if (GameCanvas2.hasPointerEvents) {
			painter.drawImage(Draw.iconImage, left + 30 - (padding / 2), (top + height) - InputScreen.getBarHeight() + 2 + 14 / 2, 3);
            if (MenuPanel.shadowPalette.count <= 0) {
                Fonts.smallFont.drawString(painter, UiText.GiftButton, left + 30 - (padding / 2), (top + height) - InputScreen.getBarHeight() + 15 + 2, 2);
            }
            else {
                MenuPanel.shadowPalette.drawWithFont(painter, Fonts.smallFont, left + 30 - (padding / 2) - 12, (top + height) - InputScreen.getBarHeight() + 15 + 2);
            }
		} else if (MenuPanel.shadowPalette.count <= 0) {
            painter.drawImage(Draw.iconImage, (left + 10) - (padding / 2), (top + height) - InputScreen.getBarHeight() + 2 + 10, 3);
            Fonts.smallFont.drawString(painter, UiText.GiftButton, left + 30 + 7 - (padding / 2), ((top + height) - InputScreen.getBarHeight() + 15 + 2) - 12, 2);
        } else {
            painter.drawImage(Draw.iconImage, left + 6 + 10 - (padding / 2), (top + height) - InputScreen.getBarHeight() + 2 + 10, 3);
            MenuPanel.shadowPalette.drawWithFont(painter, Fonts.smallFont, left + 39 - (padding / 2), ((top + height) - InputScreen.getBarHeight() + 15 + 2) - 11);
        }
        // Main panel : Chat messages
        painter.setClip(left - padding, top - 2, width + (padding << 1), height - (bubble != null ? InputScreen.getBarHeight() : -padding) + 2);
        painter.translate(0, -scrollBar.value);
        // Drawing starts four rows above the scroll top so that a message start up to four rows
        // above the view still paints its block box. Example: scroll 100 and lineHeight 20 give
        // first row 1 and last row 5 + margin.
        firstVisible = (scrollBar.value / GameCanvas2.lineHeight) - 4;
        if (firstVisible < 0) {
            firstVisible = 0;
        }
        lastVisible = (scrollBar.value / GameCanvas2.lineHeight) + margin;
        for (int i = firstVisible; i <= lastVisible; i++) {
            if (i > lines.size() - 1 || i < 0) {
                continue;
            }
            final ElapsedTime message = (ElapsedTime) lines.get(i);
            // A start entry's box spans its whole block. For example, a two-line message has flags
            // 3 and gets a box 3 * lineHeight - 2 high, which covers the separator too.
            if (message.flags > 0) {
                this.drawRow(painter, message.flagA, message.level, padding, GameCanvas2.lineHeight * message.flags - 2, top + i * GameCanvas2.lineHeight, i == selected);
                if (message.flagA == 2) {
                	Draw icon = Draw.getIcon(message.type);
                	icon.drawLabel(painter, message.name, left + padding + 2, top + i * GameCanvas2.lineHeight, 0);
                } else {
                    Draw.drawTextWithIcon(painter, message.name, left + padding + 2, top + i * GameCanvas2.lineHeight + 1, 0, message.type, 7);
                }
            	// A view box is drawn on the last line of the block, row i + flags - 1, for flagB
            	// 0 or more in valid mode.
            	if (message.flagB >= 0 && Entity.isValidMode()) {
                    Draw.drawBox(painter, left + padding + 2, top + i * GameCanvas2.lineHeight + (message.flags - 1) * GameCanvas2.lineHeight - 2, 30, GameCanvas2.lineHeight - 5, (byte) 3, 1);
                    Fonts.smallFont.drawString(painter, UiText.ViewButton, left + padding + 2 + 30 / 2, top + i * GameCanvas2.lineHeight + (message.flags - 1) * GameCanvas2.lineHeight - 2, 2);
            	}
            } else if (message.timestamp > -1L) {
                Fonts.FontRenderer.drawString(painter, message.text, left - padding + width, top + i * GameCanvas2.lineHeight - 2, 1);
            } else {
                final Draw icon2;
                (icon2 = Draw.getIcon(message.type)).drawLabel(painter, message.name, left + padding + 2, top + i * GameCanvas2.lineHeight, 0);
            }
            if (message.prefix.length() > 0) {
                Fonts.smallFont.drawString(painter, message.prefix, left + width - padding, top + i * GameCanvas2.lineHeight + 1, 1);
            }
        }
        super.paint(painter);
    }

    public final void onTick() {
    	scrollBar.applySpring();
		if (bubble != null) {
            bubble.update();
        }
		// Every 500 frames the elapsed-time texts are refreshed. Trimming runs only while the view
		// sits at the bottom of the scroll range.
		if (GameCanvas2.frameCounter % 500 == 0) {
        	tickMessages();
        	if (scrollBar.value == scrollBar.maxValue) {
        		trimMessages();
        	}
        }
    }
    
    private void tickMessages() {
        for (int i = 0; i < lines.size(); i++) {
            final ElapsedTime message = (ElapsedTime) lines.get(i);
            if (message.timestamp > 0L) {
                message.updateText();
            }
        }
    }

    public final void onUpdate() {
    	// The candidate moves one row up on key 2 or down on key 8, clamped to the list, and then
    	// becomes the start of the search.
    	int oldSelected = selected;
        if (GameCanvas2.keyHeld[2]) {
            GameCanvas2.clearHeldKey(2);
            if (oldSelected > 0) {
            	oldSelected--;
            }
        } else if (GameCanvas2.keyHeld[8]) {
            GameCanvas2.clearHeldKey(8);
            if (oldSelected < lines.size() - 1) {
            	oldSelected++;
            }
        }
        if (oldSelected != selected) {
            ElapsedTime selected = null;
            // The search walks backward when moving up and forward when moving down, until it
            // reaches an entry with flags above 0. From a start at 5, up gives 4, a separator, and
            // the walk stops at the previous start. If there is no start in that direction,
            // selected stays unchanged.
            if (oldSelected < this.selected) {
                for (oldSelected = oldSelected; oldSelected >= 0; --oldSelected) {
                    selected = (ElapsedTime) lines.get(oldSelected);
                    if (selected.flags > 0) {
                    	this.selected = oldSelected;
                        break;
                    }
                }
            } else {
                for (oldSelected = oldSelected; oldSelected < lines.size(); ++oldSelected) {
                    selected = (ElapsedTime) lines.get(oldSelected);
                    if (selected.flags > 0) {
                    	this.selected = oldSelected;
                        break;
                    }
                }
            }
            selectedMessage = selected;
            // activeButton stays null unless the selected message's start has flagB == 1. The
            // upward walk stops at the first message start.
            activeButton = null;
            if (Entity.isValidMode()) {
                if (this.selected >= 0 && this.selected < this.lines.size()) {
                    for (int i = this.selected; i >= 0; --i) {
                        selected = (ElapsedTime) this.lines.get(i);
                        if (selected.flags > 0) {
                            if (selected.flagB < 0) {
                                break;
                            }
                            if (selected.flagB == 1) {
                                this.selectedTarget = new ChatEntry(selected.id);
                                this.selectedTarget.name = selected.description;
                                this.selectedTarget.count = selected.count;
                                this.activeButton = this.talkButton;
                            }
                            break;
                        }
                    }
                }
            }
            updateScroll();
        }
        super.onUpdate();
    }
    
    private void updateScroll() {
        // Places the row after the selected block a quarter of the panel below the top. For
        // example, selected 10, flags 3, lineHeight 20 and height 200 give (10 + 3) * 20 - 50 =
        // 210.
        int target = selected;
        if (selectedMessage != null) {
        	target += selectedMessage.flags;
        }
        target = target * GameCanvas2.lineHeight - height / 4;
    	scrollBar.setValue(target);
    }

    public final void onEnter() {
    	scrollBar.updateTick();
		if (bubble != null) {
            bubble.onEnter();
        }
        // A click counts only inside the panel on a non-empty list, and it is consumed there. For
        // example, pointerY - top 45, scroll 100 and lineHeight 20 give row 7.
        if (GameCanvas2.pointerClicked && lines.size() > 0 && GameCanvas2.isPointerInside(left, top, width, height)) {
            GameCanvas2.pointerClicked = false;
            final int position = (GameCanvas2.pointerY - top + scrollBar.value) / GameCanvas2.lineHeight;
            if (position >= 0 && position < lines.size()) {
                selected = position;
                Object o = null;
            	if (this.selected >= 0 && this.selected < this.lines.size()) {
                    // The selection moves up to the enclosing message start. Only flagB 1 in valid
                    // mode with Player2.maxStance 0, 1 or 2 stores the target and activates the
                    // talk button.
                    for (int i = this.selected; i >= 0; --i) {
                        o = this.lines.get(i);
                        if (((ElapsedTime)o).flags > 0) {
                            this.selected = i;
                            if (((ElapsedTime)o).flagB < 0) {
                                return;
                            }
                            if (((ElapsedTime)o).flagB == 1 && Entity.isValidMode() && (Player2.maxStance == 0 || Player2.maxStance == 1 || Player2.maxStance == 2)) {
                                this.selectedTarget = new ChatEntry(((ElapsedTime)o).id);
                                this.selectedTarget.name = ((ElapsedTime)o).description;
                                this.selectedTarget.count = ((ElapsedTime)o).count;
                                this.talkButton.activate();
                                return;
                            }
                            return;
                        }
                    }
                }
            }
        }
    }
    
    public final void onEvent(final short key, final String name, final String type, final String msg, final byte level, final byte flag0, final short flag1, final long n9) {
    	// Events with an empty name are ignored. Level 2 puts type and name on one line; other
    	// levels separate them with a newline before wrapping.
    	if (name.length() > 0) {
    		String msg2;
            if (level == 2) {
                msg2 = new StringBuffer(String.valueOf(type)).append(" ").append(name).toString();
            }
            else {
                msg2 = new StringBuffer(String.valueOf(type)).append("\n").append(name).toString();
            }
        	// Create lines
            final String[] wrapped = Fonts.wrapFont.wrap(msg2, GameCanvas2.worldMap.width - 12);
            final ElapsedTime[] created = ChatLine.createLines(wrapped, (byte)0);
            if (created != null) {
                for (int i = 0; i < created.length; i++) {
                    // Only the first line becomes the message start. Unless level is 2, it gets
                    // the prefix and a level mapped 1 to 1 and 0 to 2. It also stores the block
                    // length (lines + 1, counting the separator) and the values used later for
                    // drawing and for the join target.
                    if (i == 0) {
                        if (level != 2) {
                            created[0].prefix = msg;
                            if (level == 1) {
                                created[0].level = 1;
                            } else if (level == 0) {
                                created[0].level = 2;
                            }
                        }
                        created[0].flags = (byte)(created.length + 1);
                        created[0].flagA = level;
                        created[0].flagB = flag0;
                        created[0].description = type;
                        created[0].id = flag1;
                        if (created[0].name.compareTo(GameScene2.playerState.playerName) == 0) {
                            created[0].name = UiText.YouWord;
                            created[0].type = 4;
                        }
                    }
                    // Every line and the separator carry key, which becomes the count sent with
                    // join replies.
                    created[i].count = key;
                    lines.add(created[i]);
                }
                final ElapsedTime separator = new ElapsedTime("", (byte)0);
                separator.timestamp = n9;
                separator.updateText();
                separator.count = key;
                lines.add(separator);
            }
            updateOverflow();
            if (overflow > 0) {
                updateScroll(wrapped.length, (byte)1);
            }
        }

	}

	private void trimMessages() {
		int messages = 0;
		// Walks from the end toward index 0 counting message starts, and removes every earlier
		// entry once 30 are counted; null entries are removed too. A start comes before its own
		// lines, so the cut falls between whole messages.
		for (int i = lines.size(); i >= 0; i--) {
            final ElapsedTime message;
            if ((message = (ElapsedTime) lines.get(i)) == null || messages >= 30) {
            	lines.removeAt(i);
            } else if (message.flags > 0) {
                messages++;
            }
        }
		// Reaching 30 messages means something may have been removed, so the scroll is recomputed.
		if (messages >= 30) {
            updateOverflow();
            if (overflow > 0) {
                updateScroll(0, (byte)0);
            }
            updateScroll();
			
		}
	}

	public final void onExit() {
    	// Sends only non-empty text and only for kind 3, the kind this class passes up, then
    	// clears the bar.
    	if (bubble != null && bubble.getText().length() > 0 && kind == 3) { 
			PacketSender.getInstance().sendSudoCommand((byte) 15, bubble.getText(), 0);
    		bubble.setText("");
    	}
    }
}
