/*
 * Draws a clickable labelled control and turns pointer taps on it into selection calls. The
 * control is a box or background animation with text, and can carry an icon from a sprite, an item
 * image or an item id. Setup calls (configure, loadLines, setArea, alignLeft/alignRight,
 * setItemId/setImage/setSprite) fill in the size, style and icon fields. Each frame, a render
 * method counts down the press highlight, picks a background frame from state, draws the box or
 * background, and then calls drawText. The update methods test the pointer against a hit rectangle
 * built from width, height and shrinkSteps, set state and hovered, and call activate on a tap. The
 * static sizes and style codes come from initConstants and are zeroed by clears, so layout and
 * drawing depend on initConstants having run.
 */
package game13;

public final class Widget {
	public String text;
	private Animation background;
	public Animation sprite;
	/**
	 * the value for the action to be selected when the button is pressed
	 */
	public int kind;
	/**
	 * Stays -1 unless the four-argument constructor sets it; activate always passes it alongside
	 * kind.
	 */
	public int subKind = -1;
	private Fonts font;
	public GameListener action;
	public Item image;
	/**
	 * Only values above 0 make drawLabel look up an item icon, and only when no sprite or image is
	 * set.
	 */
	private short itemId = -1;
	/**
	 * Holds 0 for plain or one of the style codes below; loadLines, alignLeft, alignRight and
	 * setArea each overwrite it, so the last call wins.
	 */
	private byte style = 0;
	public String[] lines;
	public boolean hovered = false;
	// each step narrows the box and its hit area by 6 pixels
	public int shrinkSteps = 0;

	/**
	 * Number of sprite frames to cycle through; it is the modulus applied to animFrame, so it must
	 * be nonzero before a sprite is drawn.
	 */
	private int columnWidth;

	/**
	 * First sprite frame of the cycle; frames run from here to columnOffset + columnWidth - 1.
	 */
	private int columnOffset;

	// frames left to show the pressed highlight
	public int pressTimer;

	/**
	 * While its remaining time is above 0, drawText shows the formatted time instead of text and
	 * ticks it once per draw.
	 */
	private Countdown typer = new Countdown();

	private boolean hidden = false;

	private boolean dirty = false;

	/**
	 * The icon setters set this to 20; drawText may swap that for the scaled width of the item
	 * model's image. A scaled width of exactly 20 is stored as 21 so the lookup is not repeated
	 * every frame.
	 */
	public int iconWidth;

	private int iconHeight;

	/**
	 * Lifts the icon above the text baseline by this many pixels.
	 */
	private int iconPadding = 0;

	/**
	 * Measured from text at icon setup time with the font the current screen size uses; the icon
	 * is drawn half this width to the left of the centre.
	 */
	private int textWidth;

	public boolean showCount = false;

	public boolean enabled = false;
	/**
	 * Box height for wrapped text, and the basis for the spacing between wrapped lines.
	 */
	public static int LINE_HEIGHT;

	public static int DEFAULT_WIDTH;
	//The width, height:
	public int width;

	/**
	 * Set by configure; updateInput, updateInputOffset and updateHover use it for the hit
	 * rectangle's height.
	 */
	private int height;
	/**
	 * Tap rectangle used instead of the position-based one when style is the boxed code.
	 */
	private int areaX;
	private int areaY;
	private int areaWidth;
	private int areaHeight;
	public static int DEFAULT_HEIGHT;
	/**
	 * posX and posY stay -1 until configure places the widget; hasPosition treats any negative
	 * value as unplaced.
	 */
	public int posX = -1;
	public int posY = -1;
	/**
	 * 0 when idle and 1 while the pointer is held over the widget; the render methods use it as
	 * the background frame.
	 */
	public int state;
	/**
	 * When set and state is 0, the background alternates frames 0 and 1 every 8 frames.
	 */
	public boolean animated = false;
	public PanelPainter handler;
	private static byte styleWrapped;
	private static byte styleBoxed;

	private static byte styleRight;

	private static byte styleLeft;

	static {
		Static.regClass(60);
		cinitclone();
	}

	public static void initConstants() {
		DEFAULT_WIDTH = 70;
		DEFAULT_HEIGHT = 30;
		LINE_HEIGHT = 46;
		styleWrapped = 1;
		styleBoxed = 2;
		styleRight = 3;
		styleLeft = 4;
	}

	public static void cinitclone() {
		Bootstrap.register(130);
		initConstants();
	}

	public Widget(String label) {
		this.text = label;
		action = null;
	}

	/**
	 * The cast keeps only the low byte, so a type of 200 is stored as -56; the four-argument
	 * constructor does not cast.
	 */
	public Widget(String label, int type) {
		this.text = label;
		this.kind = (byte) type;
	}

	public Widget(String label, int action, PanelPainter handler) {
		this.text = label;
		this.kind = (byte) action;
		this.handler = handler;
	}

	public Widget(String label, int action, int selectIndex,
			PanelPainter handler) {
		this.text = label;
		this.kind = action;
		this.subKind = selectIndex;
		this.handler = handler;
	}

	/**
	 * Wraps text to DEFAULT_WIDTH - 4 pixels (66 with the defaults). Call it before configure so
	 * that a widget without a background gets LINE_HEIGHT as its height.
	 */
	public final void loadLines() {
		this.lines = Fonts.wrapFont.wrap(this.text, DEFAULT_WIDTH - 4);
		style = styleWrapped;
	}

	public final void alignLeft() {
		style = styleLeft;
	}

	public final void alignRight() {
		style = styleRight;
	}

	public final void clearStyle(byte flag) {
		style = 0;
	}

	public final void hide() {
		hidden = true;
	}

	public final void setFont(Fonts font) {
		this.font = font;
	}

	/**
	 * Starts the countdown that drawText shows in place of the label.
	 */
	public final void cancel(int delay) {
		this.typer.setRemaining(delay);
	}

	public final void setItemId(short id) {
		itemId = id;
		iconWidth = iconHeight = 20;
		iconPadding = 4;
		if (GameScreen3.SMALL_SCREEN) {
			this.textWidth = Fonts.measureFont.width(this.text);
		} else {
			this.textWidth = Fonts.wrapFont.width(this.text);
		}
	}

	public final void setImage(Item image) {
		this.image = image;
		iconWidth = iconHeight = 20;
		iconPadding = 4;
		if (GameScreen3.SMALL_SCREEN) {
			this.textWidth = Fonts.measureFont.width(this.text);
		} else {
			this.textWidth = Fonts.wrapFont.width(this.text);
		}
	}

	/**
	 * Setting a tap rectangle also switches to boxed style, which makes drawBox draw nothing.
	 */
	public final void setArea(int areaX, int areaY, int areaWidth, int areaHeight) {
		this.areaX = areaX;
		this.areaY = areaY;
		this.areaWidth = areaWidth;
		this.areaHeight = areaHeight;
		this.style = styleBoxed;
	}

	/**
	 * Cycles through every frame of the sprite, starting at frame 0.
	 */
	public final void setSprite(Animation sprite) {
		this.sprite = sprite;
		iconWidth = this.sprite.frameWidth;
		iconHeight = this.sprite.frameHeight;
		columnWidth = this.sprite.frameCount;
		columnOffset = 0;
		if (GameScreen3.SMALL_SCREEN) {
			this.textWidth = Fonts.measureFont.width(this.text);
		} else {
			this.textWidth = Fonts.wrapFont.width(this.text);
		}
	}

	/**
	 * Cycles through width frames starting at offset, e.g. width 4 and offset 8 show frames 8 to
	 * 11.
	 */
	public final void setSpriteSized(final Animation sprite, int width,
			int offset, int iconPadding) {
		this.sprite = sprite;
		iconWidth = this.sprite.frameWidth;
		iconHeight = this.sprite.frameHeight;
		this.iconPadding = iconPadding;
		columnWidth = width;
		columnOffset = offset;
		if (GameScreen3.SMALL_SCREEN) {
			this.textWidth = Fonts.measureFont.width(this.text);
		} else {
			this.textWidth = Fonts.wrapFont.width(this.text);
		}
	}

	/**
	 * The 5 frames of pressTimer drive the highlight in drawBox and renderCentered. With no action
	 * set, kind and subKind go to the handler, or else to the first match of active dialog,
	 * GameScreen.dirty, active popup, then main scene. The dialog path clears tap and key state
	 * itself; the GameScreen, popup and main scene paths return without clearing it. The handler
	 * path, and any call with action set, fall through to the clearing below.
	 */
	public final void activate() {
		this.pressTimer = 5;
		if (this.action == null) {
			if (this.handler != null) {
				this.handler.onDrag(this.kind, this.subKind);
			} else {
				if (GameScreen3.activeDialog != null) {
					GameScreen3.activeDialog.select(this.kind, this.subKind);
					GameScreen3.pointerTap = false;
					GameScreen3.clearKeyHolds();
					GameScreen3.clearKeyPresses();
					return;
				} else if (GameScreen.dirty) {
					GameScreen.getInstance().onMove(this.kind, this.subKind);
					return;
				} else if (GameScreen3.activePopup != null) {
					GameScreen3.activePopup.select(this.kind, this.subKind);
					return;
				} else {
					GameScreen3.mainScene.select(this.kind, this.subKind);
					return;
				}
			}
		}
		GameScreen3.pointerTap = false;
		GameScreen3.clearKeyHolds();
		GameScreen3.clearKeyPresses();
	}

	/**
	 * A background raises each side to at least 28, so a 20x16 frame gives a 28x28 widget. Without
	 * one the size is 70x30 by default, or 70x46 if loadLines already set wrapped style.
	 */
	public final void configure(int posX, int posY, Animation sprite, String label) {
		this.text = label;
		this.posX = posX;
		this.posY = posY;
		this.background = sprite;
		if (this.background != null) {
			this.width = this.background.frameWidth;
			this.height = this.background.frameHeight;
			if (this.width < 28) {
				this.width = 28;
			}

			if (this.height < 28) {
				this.height = 28;
			}
		} else {
			this.width = DEFAULT_WIDTH;
			this.height = DEFAULT_HEIGHT;
			if (this.style == styleWrapped) {
				this.height = LINE_HEIGHT;
			}
		}
	}

	public final void render(GfxContext gfx, int x, int y) {

		if (this.pressTimer > 0) {
			this.pressTimer--;
		}
		int frame = this.state;
		if (this.animated && this.state == 0) {
			// frameCounter 20 gives 20/8 = 2, so frame 0; 24 gives 3, so frame 1.
			frame = GameScreen3.frameCounter / 8 % 2;
		}

		// a placed widget draws at its own position
		if (this.hasPosition()) {
			if (this.background != null) {
				this.background.draw(frame, this.posX, this.posY, 0, 3, gfx);
			} else {
				this.drawBox(gfx, this.posX, this.posY);
			}
			this.drawText(gfx, this.posX, this.posY - 6);
			return;
		}
		if (this.background != null) {
			this.background.draw(frame, x, y, 0, 3, gfx);
		} else {
			this.drawBox(gfx, x, y);
		}
		this.drawText(gfx, x, y - 6);
	}

	/**
	 * Frame 0 draws the background, so configure must have been given one; any other frame draws a
	 * 52x20 edged box centred on the position.
	 */
	public final void renderCentered(GfxContext gfx) {

		if (this.pressTimer > 0) {
			this.pressTimer--;
		}
		int frame = this.state;
		if (this.animated && this.state == 0) {
			frame = GameScreen3.frameCounter / 8 % 2;
		}
		if (frame == 0) {
			this.background.draw(frame, this.posX, this.posY, 0, 3, gfx);
		} else {
			int highlight = 0;
			if (this.hovered || this.pressTimer > 0) {
				// Over each 20 frames the highlight is 0 for counter values 0-3, 1 for 4-7 and 2
				// for 8-19.
				if (GameScreen3.frameCounter % 20 < 4) {
					highlight = 0;
				} else if (GameScreen3.frameCounter % 20 < 8) {
					highlight = 1;
				} else {
					highlight = 2;
				}
			}
			PanelPainter.drawEdgedBox(gfx, this.posX - 26, this.posY - 10, 52, 20, highlight);
		}
		this.drawText(gfx, this.posX, this.posY - 6);
	}

	/**
	 * Ignores posX and posY and draws at the given point.
	 */
	public final void renderAt(GfxContext gfx, int x, int y) {

		if (this.pressTimer > 0) {
			this.pressTimer--;
		}
		int frame = this.state;
		if (this.animated && this.state == 0) {
			frame = GameScreen3.frameCounter / 8 % 2;
		}

		if (this.background != null) {
			this.background.draw(frame, x, y, 0, 3, gfx);
		} else {
			this.drawBox(gfx, x, y);
		}
		this.drawText(gfx, x, y - 6);
	}

	public final void renderContent(GfxContext gfx, int x, int y) {
		this.drawText(gfx, x, y);
	}

	private void drawText(GfxContext gfx, int x, int y) {
		// hidden text blinks off for part of every 20 frames
		if (hidden && GameScreen3.frameCounter % 20 > 15) {
			return;
		}
		if (this.style == styleWrapped) {
			final int length = this.lines.length;
			for (int i = 0; i < length; ++i) {
				// With LINE_HEIGHT 46, three lines use a step of 13 and start 12 up (offsets -12,
				// 1, 14). Other counts use a step of 18: two lines sit at -9 and +9, and one line
				// at 0.
				if (length == 3) {
					PanelPainter.drawShadowTextStyled(gfx, this.lines[i],
							x, y - LINE_HEIGHT / 7 * (length - 1)
									+ i * (LINE_HEIGHT * 2 / 7), 2,
							(byte) 0);
				} else {
					PanelPainter.drawShadowTextStyled(gfx, this.lines[i],
							x, y - LINE_HEIGHT / 5 * (length - 1)
									+ i * (LINE_HEIGHT * 2 / 5), 2,
							(byte) 0);
				}
			}
			return;
		}
		int offset = 0;
		if (this.sprite != null) {
			// The icon centre goes just left of the centred text's left edge, and the text then
			// shifts right by half the icon width plus 1.
			this.sprite.draw(this.columnOffset + GameScreen3.animFrame
							% this.columnWidth, x - textWidth / 2 - 1,
					y + this.iconHeight / 2 - 1 - this.iconPadding, 0, 3, gfx);
			offset = 1 + this.iconWidth / 2;
		} else if (this.image != null) {
			this.image.drawFull(gfx, x - textWidth / 2 - 1, y
					+ this.iconHeight / 2 - 1 - this.iconPadding, 0, (byte) 7);
			if (this.iconWidth == 20 && image.getModel() != null) {
			  if(image.getModel().image != null){
			    this.iconWidth = SizedImage.scaledWidth(image.getModel().image.image);
			    if (this.iconWidth == 20) {
			      this.iconWidth = 21;
			    }
			  }
			}
			offset = 1 + this.iconWidth / 2;
		}
		String text = this.text;
		if (this.typer.remaining > 0) {
			text = Countdown.formatTime(this.typer.remaining);
			this.typer.tick();
		}

		// Left, right and boxed styles each pass their own style byte; plain style uses the
		// measure font on small screens.
		if (this.style == styleLeft) {
			PanelPainter.drawShadowTextStyled(gfx, text, x + offset, y, 2, (byte) 1);
			return;
		}
		if (this.style == styleRight) {
			PanelPainter.drawShadowTextStyled(gfx, text, x + offset, y, 2, (byte) 6);
			return;
		}
		if (this.style == styleBoxed) {
			PanelPainter.drawShadowTextStyled(gfx, text, x + offset, y, 2, (byte) 5);
			return;
		}
		if ((GameScreen3.SMALL_SCREEN)) {
			Fonts.measureFont.drawText(gfx, text, x + offset, y, 2);
		} else {
			PanelPainter.drawShadowTextStyled(gfx, text, x + offset, y, 2, (byte) 0);
		}
	}

	/**
	 * Only alignment 2 (icon left of centred text) and 0 (icon after the x point, text pushed
	 * right by iconWidth + 6) draw an icon. Any other alignment draws the text alone. A sprite
	 * takes priority over an image, and an image over an item id.
	 */
	public final void drawLabel(GfxContext gfx, int x, int y, int alignment, boolean boxedStyle) {
		if (text == null) {
			return;
		}
		int offset = 0;
		if (this.sprite != null) {
			if (alignment == 2) {
				this.sprite.draw(this.columnOffset + GameScreen3.animFrame % this.columnWidth, x - textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.iconPadding, 0, 3, gfx);
				offset = 1 + this.iconWidth / 2;
			} else if (alignment == 0) {
				this.sprite.draw(this.columnOffset + GameScreen3.animFrame % this.columnWidth, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.iconPadding, 0, 3, gfx);
				offset = 6 + this.iconWidth;
			}
		} else if (this.image != null) {
			if (alignment == 2) {
				this.image.drawFull(gfx, x - textWidth / 2 - 1, y + this.iconHeight / 2 - 1 - this.iconPadding, 0, (byte) 7);
				offset = 1 + this.iconWidth / 2;
			} else if (alignment == 0) {
				this.image.drawFull(gfx, x + this.iconWidth / 2, y + this.iconHeight / 2 - 1 - this.iconPadding, 0, (byte) 7);
				offset = 6 + this.iconWidth;
			}
		} else if (this.itemId > 0) {
			final ImageHandle scaledSprite = Consumable.getIconInfo(itemId);
			if (scaledSprite != null) {
				if (scaledSprite.image != null) {
					if (alignment == 2) {
						gfx.drawImage(scaledSprite.image, x - textWidth / 2 - 1,
								y + this.iconHeight / 2 - 1 - this.iconPadding,
								3);
						offset = 1 + this.iconWidth / 2;
					} else if (alignment == 0) {
						gfx.drawImage(scaledSprite.image, x
								+ this.iconWidth / 2, y + this.iconHeight / 2
								- 1 - this.iconPadding, 3);
						offset = 6 + this.iconWidth;
					}
				}
			}
		}
		// Font choice runs: the small-screen renderer first, then the boxed font, then the custom
		// font, and plain last.
		if (GameScreen3.SMALL_SCREEN) {
			Fonts.FontRenderer.drawText(gfx, text, x + offset, y - 1, alignment);
		} else if (boxedStyle) {
			Fonts.boxedFont.drawText(gfx, text, x + offset, y - 1, alignment);
		} else {
			if(font != null) {
				font.drawText(gfx, text, x + offset, y - 1, alignment);
			} else {
				Fonts.plainFont.drawText(gfx, text, x + offset, y - 1, alignment);
			}
			// The count marker shows for 8 of every 10 frames, 4 pixels right of the label's
			// half-width as measured with the plain font.
			if (this.showCount && GameWorld.selectedCount > 0 && GameScreen3.frameCounter % 10 < 8 ) {
				int labelWidth = Fonts.plainFont.width(this.text);
				gfx.drawImage(FriendPanel.statusIcon, x + labelWidth / 2 + 4, y, 3);
			}
		}
	}

	public final void drawSprite(GfxContext ctx, int x, int y, byte frame) {
		// The frame argument is wrapped into this widget's own cycle, like the animated icon.
		this.sprite.draw(this.columnOffset + frame % this.columnWidth, x, y, 0, 3, ctx);
	}

	/**
	 * The hit box is the shrunk width and height grown by 5 pixels on every side. With width 70
	 * and shrinkSteps 2 it spans 68 pixels, from posX - 34. Clearing pointerTap after activate
	 * stops later widgets in the same frame from firing on the same tap.
	 */
	public final void updateInput() {
		if (GameScreen3.hasPointerEvents) {
			if (this.style == styleBoxed) {
				if (GameScreen3.isTappedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
					this.activate();
					GameScreen3.pointerTap = false;
					this.state = 0;
					return;
				}
			} else {
				int n3 = this.width;
				if (this.shrinkSteps > 0) {
					n3 -= this.shrinkSteps * 6;
				}
				if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
					if (GameScreen3.isPointerAt(this.posX - n3 / 2 - 5, this.posY
						- this.height / 2 - 5, n3 + 10, this.height + 10)) {
						this.state = 1;
						this.hovered = true;
					} else {
						this.state = 0;
						this.hovered = false;
					}
				} else if (!GameScreen3.isKeyInputEnabled()) {
					this.hovered = false;
					this.state = 0;
				}
				if (GameScreen3.isTappedIn(this.posX - n3 / 2 - 5, this.posY
					- this.height / 2 - 5, n3 + 10, this.height + 10)) {
					this.activate();
					GameScreen3.pointerTap = false;
					this.state = 0;
				}
			}
		}
	}

	/**
	 * Same as updateInput, but the position hit box is moved up by offset pixels to match a widget
	 * drawn that far above posY.
	 */
	public final void updateInputOffset(int offset) {
		if (GameScreen3.hasPointerEvents) {
			if (this.style == styleBoxed) {
				if (GameScreen3.isTappedIn(this.areaX, this.areaY, this.areaWidth, this.areaHeight)) {
					this.activate();
					GameScreen3.pointerTap = false;
					this.state = 0;
					return;
				}
			} else {
				int hitWidth = this.width;
				if (this.shrinkSteps > 0) {
					hitWidth -= this.shrinkSteps * 6;
				}
				if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
					if (GameScreen3.isPointerAt(this.posX - hitWidth / 2 - 5, this.posY
							- offset - this.height / 2 - 5, hitWidth + 10,
							this.height + 10)) {
						this.state = 1;
						this.hovered = true;
					} else {
						this.state = 0;
						this.hovered = false;
					}
				} else if (!GameScreen3.isKeyInputEnabled()) {
					this.hovered = false;
					this.state = 0;
				}
				if (GameScreen3.isTappedIn(this.posX - hitWidth / 2 - 5, this.posY
						- offset - this.height / 2 - 5, hitWidth + 10,
						this.height + 10)) {
					this.activate();
					GameScreen3.pointerTap = false;
					this.state = 0;
				}
			}
		}
	}

	/**
	 * Uses the given point and a fixed 30-pixel-tall box from y - 15 to y + 15, ignoring height
	 * and style. A drag clears the pressed look instead of tracking the pointer.
	 */
	public final void updateInputAt(int x, int y) {
		int width = this.width;
		if (this.shrinkSteps > 0) {
			width -= this.shrinkSteps * 6;
		}
		if (GameScreen3.pointerDown && !GameScreen3.dragStarted) {
			if (GameScreen3.isPointerAt(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
				this.state = 1;
				this.hovered = true;
			} else {
				this.state = 0;
				this.hovered = false;
			}
		} else if (!GameScreen3.isKeyInputEnabled() || GameScreen3.dragStarted) {
			this.hovered = false;
			this.state = 0;
		}

		if (GameScreen3.isTappedIn(x - width / 2 - 5, y - 10 - 5, width + 10, 30)) {
			this.activate();
			GameScreen3.pointerTap = false;
			this.state = 0;
		}
	}

	/**
	 * Updates only state, never hovered. The box has a 3-pixel margin, and n moves its left edge
	 * further left without widening it.
	 */
	public final void updateHover(int n) {
		if (!this.hasPosition()) {
			return;
		}
		if (GameScreen3.pointerDown || GameScreen3.dragStarted) {
			if (GameScreen3.isPointerAt(this.posX - this.width / 2 - 3 - n,
				this.posY - this.height / 2 - 3, this.width + 6, this.height + 6)) {
				this.state = 1;
			} else {
				this.state = 0;
			}
		} else {
			this.state = 0;
		}
	}

	/**
	 * Boxed style draws no box. Width is DEFAULT_WIDTH - 2 (68) less 6 per shrink step. Height is
	 * 24, LINE_HEIGHT when wrapped, or DEFAULT_HEIGHT only if that is below 24.
	 */
	private void drawBox(GfxContext gfx, int x, int y) {
		if (this.style == styleBoxed) {
			return;
		}
		int height = 24;
		int width = DEFAULT_WIDTH - 2;
		if (this.shrinkSteps > 0) {
			width -= 6 * this.shrinkSteps;
		}
		if (this.style == styleWrapped) {
			height = LINE_HEIGHT;
		} else if (24 > DEFAULT_HEIGHT) {
			height = DEFAULT_HEIGHT;
		}
		int highlight = 0;
		if (this.hovered || this.pressTimer > 0) {
			if (GameScreen3.frameCounter % 20 < 4) {
				highlight = 0;
			} else if (GameScreen3.frameCounter % 20 < 8) {
				highlight = 1;
			} else {
				highlight = 2;
			}
		}
		PanelPainter.drawEdgedBox(gfx, x - width / 2, y - height / 2, width,
				height, highlight);
	}

	public final boolean hasPosition() {
		return this.posX >= 0 && this.posY >= 0;
	}

	/**
	 * After this call every style code equals 0 and the sizes are zero, so initConstants must run
	 * again before widgets are laid out or drawn.
	 */
	public static void clears() {
		DEFAULT_WIDTH = 0;
		DEFAULT_HEIGHT = 0;
		LINE_HEIGHT = 0;
		styleWrapped = 0;
		styleBoxed = 0;
		styleRight = 0;
		styleLeft = 0;
	}

}
