/*
 * A modal dialog that shows either a wrapped prompt above one text field, or a column of labelled
 * text fields, and on confirm sends the typed strings with a stored command id through
 * OutgoingPackets. showMessage or showOptions must run first: it computes geometry, builds the
 * fields and places buttons in the base class's left, right and center widget slots. draw,
 * onAction, onReset, activateSelected and updateWidgets then branch on isOptionList. Pointer
 * devices get on-screen buttons and a corner close button, while key-only devices put the focused
 * field's input widget in the right slot. The static padding values are set by the constructor and
 * shared by every instance.
 */
package game18;

public final class ChoiceDialog extends OptionBase {

	/**
	 * Single text field used by showMessage; it is read on confirm only when optionFields is null.
	 */
	public Flags inputField;
	private Button okButton;

	/**
	 * One field per option label; on confirm these take precedence over inputField.
	 */
	public Flags[] optionFields;
	/**
	 * Chooses which field set the drawing, key, focus and update code works on.
	 */
	private boolean isOptionList = false;

	private String[] wrappedLines;
	private String title;
	/**
	 * Sent with the entered strings on confirm; only showOptions assigns it.
	 */
	private short commandId;

	private Fonts font = Fonts.statusFont;

	/**
	 * Extra height reserved below the field for an on-screen confirm button; it stays 0 without
	 * pointer events.
	 */
	private static int topPadding;
	/**
	 * Height of the title band, set to 15 by the constructor and added to every layout height.
	 */
	private static int headerHeight;

	/**
	 * Shared fallback confirm button, replaced by each new instance and set to null by clears; its
	 * index 0 triggers submission in onClick.
	 */
	private static Button defaultButton;

	/**
	 * Non-null only when showOptions finds the content taller than the space allowed for it.
	 */
	private DragScroller scrollBar;

	static {
		Static.regClass(9);
		cinitclone();
	}

	public static void resetStatics() {
		topPadding = 0;
		headerHeight = 0;
	}

	public static void cinitclone() {
		Class229.add(113);
		ChoiceDialog.resetStatics();
	}

	public static void clears() {
		ChoiceDialog.resetStatics();
		defaultButton = null;
	}

	public ChoiceDialog() {
		// The indices given here match the onClick cases: -1 closes and 0 submits.
		okButton = new Button(UiText.closeLabel, -1);
		defaultButton = new Button(UiText.doneLabel, 0);
		headerHeight = 15;
		if (MainCanvas.hasPointerEvents) {
			topPadding = 5 + Button.BUTTON_HEIGHT;
		}
	}

	@Override
	public void onClick(int idx, int parameter) {
		String[] opts;
		switch (idx) {
		// Closes one layer per click: an open popup first, otherwise the dialog itself.
		case -1:
			if (MainCanvas.popup != null) {
				MainCanvas.popup = null;
			} else {
				MainCanvas.dialog = null;
			}
			break;
		case 0:
			// With neither field set, the method returns before super.onClick runs.
			if (this.optionFields != null) {
				opts = new String[this.optionFields.length];
				for (int i = 0; i < this.optionFields.length; ++i) {
					opts[i] = this.optionFields[i].getText();
				}
			} else if (this.inputField != null) {
				opts = new String[1];
				opts[0] = this.inputField.getText();
			} else {
				return;
			}
			// After sending, every window is closed and a loading message replaces the dialog.
			OutgoingPackets.getInstance().sendStringArray(this.commandId, opts);
			MainCanvas.closeAll();
			MainCanvas.showLoading(UiText.pleaseWaitMessage, true);
		}
		super.onClick(idx, parameter);
	}

	public void showMessage(String prompt, Button confirmBtn, boolean editable, String title) {
		this.scrollBar = null;
		this.isOptionList = false;
		this.leftWidget = null;
		this.rightWidget = null;
		this.centerWidget = null;
		// A null confirm button also dismisses any open popup.
		if (confirmBtn == null) {
			MainCanvas.popup = null;
		}
		// The width is the screen width minus 30, capped at 200: a 176 px screen gives 146 and a
		// 320 px screen gives 200.
		this.width = GameCanvas.screenWidth - 30;
		if (this.width > 200) {
			this.width = 200;
		}
		this.labels = this.font.wrapText(prompt, this.width - 20);
		this.title = title;
		// With 3 wrapped lines, a field height of 20, a top bar of 20, zero topPadding and a
		// header of 15, the height is 10+45+20+20+0+15 = 110.
		this.height = 10 + 15 * this.labels.length + Flags.fieldHeight() + MainCanvas.topBarHeight;
		this.height += ChoiceDialog.topPadding + ChoiceDialog.headerHeight;
		this.x = GameCanvas.centerX - this.width / 2;
		// This places the bottom edge at screenHeight minus two top bars plus 15.
		this.y = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - this.height + 15;
		// The field sits 8 px above the bottom padding, so it ends just above the confirm button's
		// area.
		this.inputField = new Flags(this.x + 10,
				this.y + this.height - ChoiceDialog.topPadding - (Flags.fieldHeight() + 8), this.width - 20);
		this.inputField.setMaxLength(100);
		// Constraint 1 is applied only when editable; otherwise the field keeps its defaults.
		if (editable) {
			this.inputField.setConstraints(1);
		}
		this.inputField.setText("");
		// On pointer devices the confirm button is centred at the bottom and okButton sits in the
		// top-right corner as a close control. The lower widget pair mirrors the left and right
		// slots.
		if (MainCanvas.hasPointerEvents) {
			if (confirmBtn != null) confirmBtn.configure(this.x + this.width / 2,
					this.y + this.height - Button.BUTTON_HEIGHT / 2 - 5, null,
					confirmBtn.label);
			this.okButton.configure(this.x + this.width - 13, this.y + 13, InfoPanel.fontSmall, "");
			this.rightWidget = this.okButton;
			this.leftWidget = confirmBtn;
			this.inputField.hintText = prompt;
			if (MainCanvas.keyboardAvailable()) {
				this.inputField.setFocused(true);
			}
			this.lowerWidget = this.rightWidget;
			this.lowerAltWidget = this.leftWidget;
		} else {
			// Key-only devices map confirm, close and text entry to the center, left and right
			// slots.
			this.centerWidget = confirmBtn;
			this.leftWidget = this.okButton;
			this.inputField.setFocused(true);
			this.rightWidget = this.inputField.inputWidget;
		}
	}

	public void showOptions(String[] options, String title, short cmdId, Button primaryBtn, String infoText) {
		// Falls back to the shared button, which is null until some instance has been constructed,
		// and again after clears.
		if (primaryBtn == null) {
			primaryBtn = ChoiceDialog.defaultButton;
		}
		this.scrollBar = null;
		this.wrappedLines = null;
		this.commandId = cmdId;
		this.isOptionList = true;
		this.leftWidget = null;
		this.rightWidget = null;
		this.centerWidget = null;
		this.width = GameCanvas.screenWidth - 30;
		if (this.width > 160) {
			this.width = 160;
		}
		this.optionFields = new Flags[options.length];
		this.labels = options;
		this.title = title;
		// Each option row is fieldHeight+18 tall; for 3 options with a field height of 20 that is
		// 114, plus 6 and a top bar.
		this.height = 6 + (Flags.fieldHeight() + 18) * this.labels.length + MainCanvas.topBarHeight;
		this.height += ChoiceDialog.topPadding + ChoiceDialog.headerHeight;
		if (infoText != null && infoText.length() > 0) {
			// Info text is wrapped 10 px narrower than the dialog and adds one lineHeight per
			// line.
			this.wrappedLines = Fonts.textFont.wrapText(infoText, this.width - 10);
			this.height += MainCanvas.lineHeight * this.wrappedLines.length;
		}
		// content taller than the screen is clipped and made scrollable
		int originalHeight = 0;
		// Pointer devices may use the screen minus one top bar, key devices minus two.
		// originalHeight keeps the full height so the scroll range is their difference: 300 on a
		// 240 screen with a 20 bar gives a height of 220 and a range of 80.
		if (MainCanvas.hasPointerEvents) {
			if (this.height > GameCanvas.screenHeight - MainCanvas.topBarHeight) {
				originalHeight = this.height;
				this.height = GameCanvas.screenHeight - MainCanvas.topBarHeight;
			}
		} else if (this.height > GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1)) {
			originalHeight = this.height;
			this.height = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1);
		}
		this.x = GameCanvas.centerX - this.width / 2;
		this.y = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - this.height + 15;
		if (originalHeight > 0) {
			if (MainCanvas.hasPointerEvents) {
				// For a clipped pointer dialog the bottom edge moves down by one top bar, into the
				// space freed by the taller limit.
				this.y = GameCanvas.screenHeight - MainCanvas.topBarHeight - this.height + 15;
			} else {
				this.y = GameCanvas.screenHeight - (MainCanvas.topBarHeight << 1) - this.height + 15;
			}
			this.scrollBar = new DragScroller(this.x, this.y, this.width, this.height, originalHeight - this.height,
					true);
		}
		for (int i = 0; i < this.optionFields.length; ++i) {
			// Fields start below the header and top bar, 13 px under the label that draw places at
			// contentY-5 in the same row.
			this.optionFields[i] = new Flags(this.x + 10,
					this.y + 8 + (Flags.fieldHeight() + 18) * i + ChoiceDialog.headerHeight + MainCanvas.topBarHeight,
					this.width - 20);
			this.optionFields[i].setText("");
		}
		if (MainCanvas.hasPointerEvents) {
			this.okButton.configure(this.x + this.width - 13, this.y + 13, InfoPanel.fontSmall, "");
			this.rightWidget = this.okButton;
			primaryBtn.configure(this.x + this.width / 2,
					this.y + this.height - Button.BUTTON_HEIGHT / 2 - 3, null,
					primaryBtn.label);
			this.leftWidget = primaryBtn;
			// On pointer devices the first field takes focus only when a keyboard is available.
			if (MainCanvas.keyboardAvailable()) {
				this.optionFields[0].setFocused(true);
				this.lowerWidget = this.rightWidget;
				this.lowerAltWidget = this.leftWidget;
			}
		} else {
			this.centerWidget = primaryBtn;
			this.leftWidget = this.okButton;
		}
		if (!MainCanvas.hasPointerEvents) {
			this.optionFields[0].setFocused(true);
			this.rightWidget = this.optionFields[0].inputWidget;
		}
	}

	@Override
	public void draw(Canvas2D canvas) {
		MainCanvas.resetClipToScreen(canvas);
		PanelRenderer.drawFramedBox(canvas, this.x, this.y, this.width, this.height, (byte) 2, 4);
		canvas.setColor(-805042);
		canvas.fillRoundRect(this.x + 15, this.y + 5, this.width - 25, 16);
		Fonts.titleFont.drawText(canvas, this.title, this.x + this.width / 2, this.y + 7, 2);
		int contentY = this.y + ChoiceDialog.headerHeight + MainCanvas.topBarHeight;
		// When scrolling, the content is clipped to the area under the title and shifted up by the
		// scroll target. The clip height shrinks by the same bars that limited the dialog height.
		if (this.scrollBar != null) {
			if (MainCanvas.hasPointerEvents) {
				canvas.setClip(this.x, contentY - MainCanvas.topBarHeight / 2, this.width, this.height
						- (MainCanvas.topBarHeight << 1) - MainCanvas.topBarHeight / 2);
			} else {
				canvas.setClip(this.x, contentY - MainCanvas.topBarHeight / 2, this.width,
						this.height - MainCanvas.topBarHeight - MainCanvas.topBarHeight / 2);
			}
			canvas.translate(0, -this.scrollBar.target);
		}
		if (this.isOptionList) {
			for (int i = 0; i < this.optionFields.length; ++i) {
				this.font.drawText(canvas, this.labels[i], GameCanvas.screenWidth / 2,
						contentY - 5 + i * (Flags.fieldHeight() + 18), 2);
				this.optionFields[i].draw(canvas);
			}
			if (this.wrappedLines != null) {
				int infoY = contentY - 5 + this.optionFields.length * (Flags.fieldHeight() + 18);
				for (int j = 0; j < this.wrappedLines.length; ++j) {
					Fonts.textFont.drawText(canvas, this.wrappedLines[j], this.x + 5,
							infoY + j * MainCanvas.lineHeight, 0);
				}
			}
		} else {
			for (int i = 0; i < this.labels.length; ++i) {
				this.font.drawText(canvas, this.labels[i], GameCanvas.screenWidth / 2, contentY + i * 15 - 5, 2);
			}
			this.inputField.draw(canvas);
		}
		// The clip is restored so the buttons drawn by drawWidgets are not cut off by the content
		// area.
		if (this.scrollBar != null) {
			MainCanvas.resetClipToScreen(canvas);
		}
		super.drawWidgets(canvas);
	}

	@Override
	public void onAction(int key) {
		// Only the focused option field receives the key; with none focused the key is dropped.
		if (this.isOptionList) {
			for (int i = 0; i < this.optionFields.length; ++i) {
				if (this.optionFields[i].isFocused()) {
					this.optionFields[i].handleKey(key);
					return;
				}
			}
		} else {
			this.inputField.handleKey(key);
		}
	}

	@Override
	public void onReset() {
		// Key navigation runs first, then the widget updates, then the scroll settling and field
		// updates.
		this.activateSelected();
		this.updateWidgets();
		if (this.isOptionList) {
			if (this.scrollBar != null) {
				this.scrollBar.settle();
			}
			for (int i = 0; i < this.optionFields.length; ++i) {
				this.optionFields[i].update();
			}
		} else if (this.inputField != null) {
			this.inputField.update();
			// On key-only devices the right slot is pointed back at the field's input widget if
			// something else replaced it.
			if (!MainCanvas.hasPointerEvents && this.rightWidget != this.inputField.inputWidget) {
				this.rightWidget = this.inputField.inputWidget;
			}
		}
		super.onReset();
	}

	@Override
	public void activateSelected() {
		if (this.isOptionList) {
			// Held key 8 moves focus to the next field and wraps from last to first; held key 2
			// moves it back and wraps from first to last. Each key is released after one step, so
			// holding it does not skip fields.
			if (MainCanvas.keyHeld[8]) {
				for (int i = 0; i < this.optionFields.length; ++i) {
					if (this.optionFields[i].isFocused()) {
						this.optionFields[i].setFocused(false);
						if (i < this.optionFields.length - 1) {
							this.optionFields[i + 1].setFocused(true);
							if (!MainCanvas.hasPointerEvents) {
								this.rightWidget = this.optionFields[i + 1].inputWidget;
							}
							if (this.scrollBar != null) {
								// The scroll keeps the focused row about a quarter of the height
								// from the top: index 2 with a 38 px row and a height of 200 gives
								// 76-50 = 26.
								this.scrollBar.setValue((i + 1) * (Flags.fieldHeight() + 18) - this.height / 4);
							}
						} else {
							this.optionFields[0].setFocused(true);
							if (!MainCanvas.hasPointerEvents) {
								this.rightWidget = this.optionFields[0].inputWidget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setValue(0);
							}
						}
						break;
					}
				}
				MainCanvas.releaseHeldKey(8);
			} else if (MainCanvas.keyHeld[2]) {
				for (int i = 0; i < this.optionFields.length; ++i) {
					if (this.optionFields[i].isFocused()) {
						this.optionFields[i].setFocused(false);
						if (i > 0) {
							this.optionFields[i - 1].setFocused(true);
							if (!MainCanvas.hasPointerEvents) {
								this.rightWidget = this.optionFields[i - 1].inputWidget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setValue((i - 1) * (Flags.fieldHeight() + 18) - this.height / 4);
							}
						} else {
							this.optionFields[this.optionFields.length - 1].setFocused(true);
							if (!MainCanvas.hasPointerEvents) {
								this.rightWidget = this.optionFields[this.optionFields.length - 1].inputWidget;
							}
							if (this.scrollBar != null) {
								this.scrollBar.setValue(this.scrollBar.maxValue);
							}
						}
						break;
					}
				}
				MainCanvas.releaseHeldKey(2);
			}
		}
		// Base selection handling and keyed activation run after any focus change.
		super.activateSelected();
		this.activateKeyed();
	}

	@Override
	public void updateWidgets() {
		if (this.isOptionList) {
			// Without scrolling the fields update normally. With scrolling, the drag is tracked
			// and pointer input inside the content area reaches the fields with the scroll offset,
			// so their hit tests match the translated drawing.
			if (this.scrollBar == null) {
				for (int i = 0; i < this.optionFields.length; ++i) {
					this.optionFields[i].update();
				}
			} else {
				this.scrollBar.trackDragPrimary();
				int contentY = this.y + ChoiceDialog.headerHeight + MainCanvas.topBarHeight / 2;
				if (MainCanvas.isPointerIn(this.x, contentY, this.width,
						this.height - (MainCanvas.topBarHeight << 1))) {
					for (int i = 0; i < this.optionFields.length; ++i) {
						this.optionFields[i].handlePointerScrolled(this.scrollBar.target);
					}
				}
			}
		} else if (this.inputField != null) {
			this.inputField.update();
		}
		super.updateWidgets();
	}
}
