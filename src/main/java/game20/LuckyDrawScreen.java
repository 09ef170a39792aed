/*
 * Lucky-draw panel built on LuckyWheelScreen. The constructor sizes and centres a 260 by 215
 * panel, places the wheel, two lucky buttons and a close button, and loads the shared sprites.
 * onMouseUp handles button presses: it either leaves the screen or sends a byte through
 * PacketSender2. Each drawAll first retries loading the extra image for imageId, then draws the
 * base screen and the remaining spin count beside the buttons.
 */
package game20;

public final class LuckyDrawScreen extends LuckyWheelScreen {
	public static LuckyDrawScreen instance;
	public short imageId = -1;
	public short spinsLeft = 0;
	public short totalSpins = 0;

	public LuckyDrawScreen() {
          this.state = 0;
          panelWidth37 = 260;
          panelHeight36 = 215;
          // Centres the panel on the canvas; the wheel centre sits 100 pixels in from the left and
          // 12 pixels below the panel's vertical middle.
          this.panelX = GameCanvas.centerX - panelWidth37 / 2;
          this.panelY = GameCanvas.centerY - panelHeight36 / 2;
          this.wheelX = this.panelX + 100;
          this.wheelY = this.panelY + panelHeight36 / 2 + 12;
          // With height 215 this gives (215 - 25) / 5 + 5 = 43, so lucky6 sits 86 and lucky7 129
          // pixels below buttonY.
          buttonSpacing = (panelHeight36 - 25) / 5 + 5;
          this.buttonX = this.panelX + panelWidth37 - 40;
          this.buttonY = this.panelY + 15 + buttonSpacing;
          images = null;
          // imageId is still -1 at this point, so loadExtraImage does nothing yet; drawAll retries
          // it on every frame.
          this.loadImages();
          this.loadExtraImage();
          this.closeButton = new ActionButton(GameText.closeLabel, -1, this);
          this.lucky6Button = new ActionButton("", 2, 1, this);
          this.lucky7Button = new ActionButton("", 2, 2, this);
          this.lucky6Button.setup(this.buttonX, this.buttonY + (buttonSpacing << 1), lucky6Image, "");
          this.lucky7Button.setup(this.buttonX, this.buttonY + buttonSpacing * 3, lucky7Image, "");
          buttons = new ObjectList();
          buttons.add(this.lucky6Button);
          buttons.add(this.lucky7Button);
          buttons.add(this.closeButton);
          // In compact HUD mode the close button is pinned near the panel's top right corner but
          // kept at least 9 pixels inside the screen's right edge.
          if(MainCanvas.compactHud) {
               int x = this.panelX + panelWidth37 - 13;
               if(x > GameCanvas.screenWidth - 9) {
                    x = GameCanvas.screenWidth - 9;
               }

               this.closeButton.setup(x, this.panelY + 13, BattlePanel.closeSprite, "");
          } else {
               PanelRenderer.placeWidget(this.closeButton, 2);
               defaultButton = this.closeButton;
               focusIndex = 1;
               this.lucky6Button.autoState = true;
          }

          LuckyWheelScreen.checkPrizes();
          prizes = null;
	}

	public final void onMouseUp(int action, int value) {
          switch(action) {
          // -1 is the close button: it returns to the screen this one was opened from, or
          // reconnects to the sub-server when there is none.
          case -1:
               if(previous != null) {
                    previous.enterFrom(previous.previous);
               } else {
                    MainCanvas.mainCanvas.connectSubServer();
               }
               break;
          case 1:
               PacketSender2.getInstance().sendByteK((byte)4);
               break;
          // Forwards the pressing button's own value as the byte.
          case 2:
               PacketSender2.getInstance().sendByteK((byte)value);
               break;
          }

	}

	/**
	 * The first eight items go on an outer ring at 45-degree steps, 66 pixels out when the trig
	 * value is 1000, and later items go on an inner 32-pixel ring (the << 5). Even inner indices
	 * use 30 + (index / 2) * 60 degrees, so index 8 gives 270. Odd ones use 210 + (index / 2) *
	 * 60, so index 9 gives 450 before normalizeAngle. Each x lands in flags and each y in
	 * timeLeft.
	 */
	public final void layoutWheel() {
		for (int index = 0; index < wheelItems.size(); ++index) {
			Item item = (Item) wheelItems.get(index);
			int step;
			if (index < 8) {
				step = 360 / 8;
				item.flags = this.wheelX
						+ MathUtil.cos(MathUtil.normalizeAngle(index * step)) * 66 / 1000;
				item.timeLeft = this.wheelY
						+ MathUtil.sin(MathUtil.normalizeAngle(index * step)) * 66 / 1000;
			} else {
				step = 360 / 6;
				if (index % 2 == 0) {
					item.flags = this.wheelX
							+ 1
							+ (MathUtil.cos(MathUtil.normalizeAngle(step / 2 + (index / 2) * step)) << 5)
							/ 1000;
					item.timeLeft = this.wheelY
							+ (MathUtil.sin(MathUtil.normalizeAngle(step / 2 + (index / 2) * step)) << 5)
							/ 1000;
				} else {
					item.flags = this.wheelX
							+ 1
							+ (MathUtil.cos(MathUtil
									.normalizeAngle(210 + (index / 2) * step)) << 5)
							/ 1000;
					item.timeLeft = this.wheelY
							+ (MathUtil.sin(MathUtil.normalizeAngle(210
									+ (index / 2)
									* step)) << 5) / 1000;
				}
			}
		}

	}

	/**
	 * Slot 5 is left empty here because loadExtraImage fills it from imageId. The sprite sheets
	 * load only while lucky8Image is null.
	 */
	public final void loadImages() {
          int index;
          if(images == null) {
               images = new Picture[6];

               for(index = 0; index < images.length; ++index) {
                    if(index != 5) {
                         images[index] = Picture.loadResource("/interface/lucky" + index + ".png");
                    }
               }
          }

          if(lucky8Image == null) {
               Picture picture = Picture.loadResource("/interface/lucky8.png");
               lucky8Image = new SpriteFrames(picture, 37, 27);
               picture = Picture.loadResource("/interface/lucky6.png");
               lucky6Image = new SpriteFrames(picture, 40, 42);
               picture = Picture.loadResource("/interface/lucky7.png");
               lucky7Image = new SpriteFrames(picture, 40, 42);
          }
	}

	private void loadExtraImage() {
          // Runs only while slot 5 is empty and an image id has been set, so the lookups stop once
          // the frame is found.
          if(images[5] == null && this.imageId != -1) {
               FrameRef frame = ImageLoader.loadFrame(this.imageId, ImageLoader.frameGroup, (short)23000);
               if(frame != null) {
                    images[5] = frame.sprite;
               }
          }

	}

	public final void drawAll(Painter painter) {
		this.loadExtraImage();
		super.drawAll(painter);
		// The label sits 12 pixels above the spin count drawn below it; both come after
		// super.drawAll so they are drawn on top.
		GameFont.labelFont.drawString(painter, "QUAY", this.buttonX, this.buttonY
			+ buttonSpacing + 5 - 12, 2);
		PanelRenderer
			.drawTextOutline(painter, new StringBuffer().append(this.spinsLeft)
				.toString(), this.buttonX, this.buttonY + buttonSpacing + 5, 2, 4);
	}

	/**
	 * Reports totalSpins, while drawAll displays spinsLeft.
	 */
	public final int getLuckyValue() {
          return this.totalSpins;
	}

	public static void clears() {
          instance = null;
	}
    static {
        Static.regClass(135);
        cinitclone();
    }
    public static void staticNoop() {}
    public static void cinitclone() {
        IdRegistry.register(84);
        staticNoop();
    }
}
