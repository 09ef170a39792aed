/*
 * A popup wheel that shows the stock of one potion, sends a spin request for it to the server and
 * plays a spin animation from a per-tick state machine. The constructor lays out the panel and its
 * play and close buttons, and onDrag handles their commands. draw paints the parent screen and
 * then the panel. advanceState moves the state from 0 through 4 and back to 0, driving frameIndex,
 * spinIndex, litCount and rotation, which paintWheel reads. The three wheel images are static and
 * shared until clears drops them.
 */
package game18;

public final class PotionWheel extends LuckyWheel {
   public static PotionWheel instance;
   private FrameSequence badgeImage;
   private static ScalableImage[] images4;
   public Item potion;
   public GameItem selectedPotion;
   public boolean potionUsed = false;
   private SpriteFrame potionInfo;
   private FrameSequence potionIcon;
   private int frameIndex = 0;

   /**
    * Layout derives from the clamped height: with height 230, rowHeight is (230 - 25) / 5 + 5 =
    * 46, and the play button sits 46 * 5 / 2 = 115 pixels below infoY.
    */
   public PotionWheel() {
      this.state = 0;
      this.width = 280;
      this.height = 230;
      if (this.height > GameCanvas.screenHeight) {
         this.height = GameCanvas.screenHeight;
      }

      this.wheelX = GameCanvas.centerX - this.width / 2;
      this.wheelY = GameCanvas.centerY - this.height / 2;
      this.centerX = this.wheelX + 110;
      this.centerY = this.wheelY + this.height / 2 + 6;
      this.rowHeight = (this.height - 25) / 5 + 5;
      this.infoX = this.wheelX + this.width - 50;
      this.infoY = this.wheelY + 22 + this.rowHeight;
      this.loadImages();
      this.closeButton = new Button(UiText.closeLabel, -1, this);
      this.playButton = new Button("", 1, this);
      this.playButton.configure(this.infoX + 1, this.infoY + this.rowHeight * 5 / 2, lucky6Image, "");
      this.buttons = new ObjectList();
      this.buttons.add(this.playButton);
      this.buttons.add(this.closeButton);
      // With pointer input, the close button goes at the panel's top-right corner, held at least 9
      // pixels inside the screen edge. Otherwise it becomes the right widget and is preselected,
      // because index 1 of buttons is the close button.
      if (MainCanvas.hasPointerEvents) {
         int closeX;
         if ((closeX = this.wheelX + this.width - 13) > GameCanvas.screenWidth - 9) {
            closeX = GameCanvas.screenWidth - 9;
         }

         this.closeButton.configure(closeX, this.wheelY + 13, InfoPanel.fontSmall, "");
      } else {
         PanelRenderer.positionWidget(this.closeButton, 2);
         this.rightWidget = this.closeButton;
         this.selectedButton = 1;
         this.playButton.animInLobby = true;
      }
   }

   /**
    * Command -1 comes from the close button and 1 from the play button, matching the codes given
    * to their constructors. Play reads potion.code, so potion must be set before play is pressed.
    */
   public final void onDrag(int command, int param) {
      switch(command) {
      case -1:
         if (this.parent != null) {
            this.parent.openFrom(this.parent.parent);
         } else {
            MainCanvas.gameState.activate();
         }
         break;
      case 1:
         OutgoingPackets.getInstance().sendByteByteShort((byte)3, (byte)1, this.potion.code);
      }
   }

   /**
    * The three shared images load only once; lucky6Image and badgeImage are rebuilt on every call.
    */
   public final void loadImages() {
      if (images4 == null) {
         images4 = new ScalableImage[3];

         for(int index = 0; index < images4.length; ++index) {
            images4[index] = ScalableImage.loadResource(new StringBuffer("/interface/huyhieu").append(index).append(".png").toString());
         }
      }

      lucky6Image = new FrameSequence(ScalableImage.loadResource("/interface/lucky6.png"), 40, 42);
      this.badgeImage = new FrameSequence(ScalableImage.loadResource("/interface/huyhieu3.png"), 12);
   }

   /**
    * The parent is painted first so this panel overlays it. The item box is a 32x32 square centred
    * on infoX and boxY, which is 69 pixels below infoY when rowHeight is 46.
    */
   public final void draw(Canvas2D g) {
      if (this.parent != null) {
         this.parent.draw(g);
      }

      MainCanvas.resetClipToScreen(g);
      PanelRenderer.drawPanelFrame(g, this.wheelX, this.wheelY, this.width, this.height, 0);
      PanelRenderer.drawGlowText(g, UiText.journeyBadgeLabel, GameCanvas.centerX, this.wheelY - 20, 2, 6, 5);
      this.paintWheel(g);
      int boxY;
      PanelRenderer.drawFramedBox(g, this.infoX - 16, (boxY = this.infoY + this.rowHeight * 3 / 2) - 16, 32, 32, (byte)1, 4);
      if (this.potion != null) {
         this.potion.draw(g, this.infoX, boxY);
      }

      for(int index = 0; index < this.buttons.size(); ++index) {
         Button button;
         (button = (Button)this.buttons.get(index)).draw(g, button.posX, button.posY);
      }

      InfoPanel.drawStatsPanel(g, GameCanvas.screenWidth - 78, 4 + GameScene.panelOffsetY, false);
      this.paintEffects(g);
   }

   /**
    * If the shared images are missing, this call only reloads them and skips painting for that
    * frame. Otherwise potion must be non-null, since its stack is drawn.
    */
   public final void paintWheel(Canvas2D g) {
      if (images4 == null) {
         this.loadImages();
      } else {
         g.drawImage(images4[2], this.infoX, this.infoY, 3);
         // debug message that is built but never printed
         new StringBuffer("numpotion quay ").append(this.potion.stack);
         PanelRenderer.drawStringWithBorder(g, new StringBuffer().append(this.potion.stack).toString(), this.infoX + 1, this.infoY + 13, 2, 5);
         Fonts.smallFont.drawText(g, "0", this.infoX + 1, this.infoY + 23, 2);
         // Outside state 3 the first strip column and highlight row are used. In state 3 they come
         // from flashFrames and highlightFrames at spinIndex, which advanceState keeps within
         // bounds.
         int column = 0;
         int highlightRow = 0;
         if (this.state == 3) {
            column = flashFrames[this.spinIndex];
            highlightRow = highlightFrames[this.spinIndex];
         }

         // The same 90x180 strip is drawn left of the centre and again at the centre with
         // transform 2, giving the two halves of the wheel.
         g.drawRegion(images4[0], column * 90, 0, 90, 180, 0, this.centerX - 89, this.centerY - 89, 0);
         g.drawRegion(images4[0], column * 90, 0, 90, 180, 2, this.centerX, this.centerY - 89, 0);
         g.drawRegion(images4[1], 0, highlightRow * 105, 105, 105, 0, this.centerX, this.centerY, 3);
         this.badgeImage.drawFrame(this.frameIndex, this.centerX + 3, this.centerY - 8, 0, 3, g);
      }
   }

   /**
    * Runs once per tick. The potion icon is rebuilt from selectedPotion on each call, before the
    * state logic.
    */
   public final void advanceState() {
      if (this.selectedPotion != null) {
         this.potionInfo = GameItem.loadImage(this.selectedPotion.id);
      }

      if (this.potionInfo != null && this.potionInfo.image != null) {
         int iconSize = ScalableImage.getScaledWidth(this.potionInfo.image.image);
         // only square frames stacked vertically are cut into an icon sequence
         if (ScalableImage.getScaledHeight(this.potionInfo.image.image) / 2 >= iconSize) {
            this.potionIcon = new FrameSequence(this.potionInfo.image, iconSize, iconSize);
         }
      }

      ++this.stateTimer;
      if (this.state == 0) {
         // While idle, the badge cycles through frames 0 to 5, changing every 4 ticks; at tick 10
         // it shows frame 2.
         this.frameIndex = this.stateTimer / 4 % 6;
      } else if (this.state == 1) {
         this.frameIndex = 0;
         if (this.stateTimer == 5) {
            // When bonusFlag is 0 the effect starts at the play button; any other value starts it
            // at the auto button.
            if (this.bonusFlag == 0) {
               this.effects.add(GameScene.createEffect((short)78, 1, this.playButton.posX, this.playButton.posY, this.centerX - 5, this.centerY - 5));
            } else {
               this.effects.add(GameScene.createEffect((short)78, 2, this.autoButton.posX, this.autoButton.posY, this.centerX - 5, this.centerY - 5));
            }
         }

         // The move to state 2 happens at tick 33, or at tick 100 or later if the timer had
         // already passed 33. The timer restarts at -10, delaying spinIndex by 10 ticks.
         if (this.stateTimer == 33) {
            this.state = 2;
            this.stateTimer = -10;
            this.spinIndex = 0;
            this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            this.litCount = 0;
         }

         if (this.stateTimer >= 100) {
            this.state = 2;
            this.stateTimer = -10;
            this.spinIndex = 0;
            this.effects.add(GameScene.createEffect((short)53, 0, this.centerX, this.centerY, this.centerX, this.centerY));
            this.litCount = 0;
         }
      } else if (this.state == 2) {
         if (this.stateTimer >= 0) {
            ++this.spinIndex;
         }

         if (this.spinIndex >= stageFrames.length) {
            this.spinIndex = stageFrames.length - 1;
         }

         // After 10 counted ticks the state moves to 3 with a 5-tick delay. The timer becomes -5
         // before the lit logic below, so that logic is skipped on that tick.
         if (this.stateTimer >= 10) {
            this.state = 3;
            this.stateTimer = -5;
            this.spinIndex = 0;
         }

         // Within state 2 the timer runs from 0 to 9, so litCount rises at ticks 0 and 5, then at
         // 6 and 9, for four steps in all.
         if (this.stateTimer >= 0) {
            int previousLitCount = this.litCount;
            if (this.stateTimer < 6) {
               if (this.stateTimer % 5 == 0) {
                  ++this.litCount;
               }
            } else if (this.stateTimer < 16) {
               if (this.stateTimer % 3 == 0) {
                  ++this.litCount;
               }
            } else if (this.stateTimer % 2 == 0) {
               ++this.litCount;
            }

            if (this.litCount != previousLitCount) {
               return;
            }
         }
      } else if (this.state == 3) {
         // Rotation advances on every second global tick and wraps to 0 at the size of wheelItems.
         if (MainCanvas.tickCounter % 2 == 0) {
            ++this.rotation;
         }

         if (LuckyWheel.wheelItems != null && this.rotation >= LuckyWheel.wheelItems.size()) {
            this.rotation = 0;
         }

         if (this.stateTimer >= 0) {
            ++this.spinIndex;
         }

         if (this.spinIndex >= flashFrames.length) {
            this.spinIndex = flashFrames.length - 1;
         }

         if (this.stateTimer >= 100) {
            this.state = 4;
            this.stateTimer = 0;
         }
      } else if (this.state == 4) {
         this.litCount = 0;
         // The reveal plays frames 0 to 11, changing every 3 ticks.
         if (this.stateTimer < 36) {
            this.frameIndex = this.stateTimer / 3;
         }

         if (this.stateTimer == 36) {
            MapScreen.noticesEnabled = true;
            // When no potion was used, effects 79 and 77 play 5 pixels above the centre, with
            // variant 3 on server variant 1 and variant 1 otherwise. Otherwise selectedPotion must
            // be non-null; its icon floats up and potionUsed resets for the next spin.
            if (!this.potionUsed) {
               int effectVariant = 1;
               if (MainCanvas.serverVariant == 1) {
                  effectVariant = 3;
               }

               this.sendEffect((short)79, effectVariant, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
               this.sendEffect((short)77, 0, this.centerX + 3, this.centerY - 15 + 10, this.centerX + 3, this.centerY - 15 + 10);
            } else {
               // debug message that is built but never printed
               new StringBuffer("potionNhan cat ").append(this.selectedPotion.category).append(" icon ").append(this.selectedPotion.id);
               this.sendEffect((short)53, 0, this.centerX + 3, this.centerY - 15, this.centerX + 3, this.centerY - 15);
               this.addEffect("", this.centerX + 3, this.centerY - 15, (byte)3, this.potionIcon, 0);
               this.potionUsed = false;
            }
         }

         if (this.stateTimer == 100) {
            this.state = 0;
            this.stateTimer = 0;
         }
      }
   }

   /**
    * Wraps the arguments in an AttackPattern and adds it to the local effects list; nothing is
    * sent over the network.
    */
   private void sendEffect(short type, int variant, int fromX, int fromY, int toX, int toY) {
      AttackPattern pattern = new AttackPattern(type, (byte)variant, fromX, fromY, toX, toY, (byte)0, null);
      this.effects.add(pattern);
   }

   public static void initStaticState() {
   }

   public static void cinitclone() {
      Class229.add(55);
      initStaticState();
   }

   /**
    * Clearing the shared images makes the next loadImages call reload them.
    */
   public static void clears() {
      instance = null;
      images4 = null;
   }

   static {
      // On class load, 136 is registered and cinitclone runs, which also adds 55 to Class229.
      Static.regClass(136);
      cinitclone();
   }
}
