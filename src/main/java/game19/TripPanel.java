/*
 * Runs a panel whose confirm button sends a packet; a later startRound with kind 16 or 17 plays an
 * emblem animation cut from UiRenderer.lawSprites. reset advances one tick: it steps and prunes
 * effects, counts frames and, while animating, grows the reveal sizes that drawPanel uses to cut
 * sprite pieces around the emblem centre. The state field drives both methods. In state 0 the
 * buttons show and take input while an idle sprite loops. State 2 follows confirm and falls back
 * to 0 after 80 ticks. State 1 is set only by startRound, and when its frames run out the stored
 * message is shown.
 */
package game19;

public final class TripPanel extends CraftWindow {
   public static TripPanel instance;
   private String message = "";
   private Item lastReward;
   private int contentOffsetY = 0;
   private MenuItem confirmButton;
   private int[] idleFrames;
   private int[] activeFrames;
   /**
    * 0 means idle with live buttons, 1 means animating, 2 means waiting after confirm. See reset
    * for the transitions.
    */
   private int state;
   /**
    * Index into idleFrames or activeFrames, advanced once per reset.
    */
   private int frame;
   /**
    * Reveal sizes in pixels for the animation pieces, recomputed from frame on each state-1 tick.
    * A value of zero or less means the piece is not drawn yet.
    */
   private int wedgeTop;
   private int wedgeRight;
   private int wedgeBottom;
   private int wedgeLeft;
   private int arcTop;
   private int arcLeft;
   private int crossBars;
   private int innerLeft;
   private int innerTop;
   private int innerRight;
   private int innerBottom;

   static {
      Static.regClass(131);
      cinitclone();
   }

   public TripPanel() {
      // Each sprite row lasts seven ticks, so one loop takes 21 ticks; the rows are 50 px tall in
      // lawSprites[6].
      this.idleFrames = new int[]{0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
      // These 178 entries set the animation length: it ends at frame 178, effects fire between
      // frames 128 and 158, and flicker starts at 115.
      this.activeFrames = new int[]{
         0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
         0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
         0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2,
         1, 1, 1, 1, 1, 2, 2, 2, 2, 0, 0, 0, 0, 1, 1, 1, 2, 2, 2, 0, 0, 1, 1, 2, 2,
         0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
         0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
         0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
         0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2, 0, 1, 2,
         0, 1, 2, 0, 1, 2, 0, 1, 2,
         0, 0, 0, 0, 0, 0, 0, 1, 1, 1, 1, 1, 1, 1, 2, 2, 2, 2, 2, 2, 2};
      this.state = 0;
      this.frame = 0;
      this.wedgeTop = 0;
      this.wedgeRight = 0;
      this.wedgeBottom = 0;
      this.wedgeLeft = 0;
      this.arcTop = 0;
      this.arcLeft = 0;
      this.crossBars = 0;
      this.innerLeft = 0;
      this.innerTop = 0;
      this.innerRight = 0;
      this.innerBottom = 0;
      this.panelWidth = 150;
      this.panelHeight = 190;
      // The height includes the top bar. The pointer layout of the confirm button subtracts it
      // again to sit the button near the bottom.
      this.panelHeight += GameMain.topBarHeight;
      this.panelX = MainCanvas.centerX - this.panelWidth / 2;
      this.panelY = MainCanvas.centerY - this.panelHeight / 2 - 5;
      this.contentOffsetY = 10;
      // Without a pointer the panel is 30 px shorter and the emblem centre drops 12 px, so
      // contentOffsetY becomes 22.
      if (!GameMain.hasPointer) {
         this.panelHeight -= 30;
         this.contentOffsetY += 12;
      }

      this.children = new ObjectList();
      this.closeButton = new MenuItem(GameStrings.closeLabel, 0, this);
      this.confirmButton = new MenuItem(GameStrings.openButtonLabel, 1, this);
      this.children.add(this.closeButton);
      this.children.add(this.confirmButton);
      if (GameMain.hasPointer) {
         this.closeButton.setLayout(this.panelX + this.panelWidth / 2 + 60, this.panelY + 20, HudScreen.fontTiny, "");
         this.confirmButton.setLayout(this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight - GameMain.topBarHeight + 5, HudScreen.fontSmall, "");
         this.closeSlot = this.closeButton;
         this.confirmSlot = this.confirmButton;
      } else {
         // positionSlot returns the button used from here on. Without a pointer, both buttons go
         // to otherImages and fireImages instead of closeSlot and confirmSlot.
         this.closeButton = UiRenderer.positionSlot(this.closeButton, 2);
         this.confirmButton = UiRenderer.positionSlot(this.confirmButton, 0);
         this.otherImages = this.closeButton;
         this.fireImages = this.confirmButton;
      }

      Item reward;
      // Only an item stored under "7" whose levelMod is 1 is kept. Otherwise lastReward stays null
      // and drawPanel skips its two text lines.
      if ((reward = (Item)GameView.localPlayer.clipW.lookup("7")) != null && reward.levelMod == 1) {
         this.lastReward = reward;
      }

   }

   /**
    * Action 0 re-enters the previous screen, or refreshes HUD input when there is none. Action 1
    * sends a packet built from 15, -1 and 0, then enters state 2 with its timer at 0.
    */
   public final void onRelease(int action, int param) {
      switch(action) {
      case 0:
         if (this.previous != null) {
            this.previous.enterFrom(this.previous.previous);
            return;
         }

         GameMain.hud.updateInput();
         return;
      case 1:
         PacketSender2.getInstance().sendByteShortByteAlt((byte)15, (short)-1, (byte)0);
         this.state = 2;
         this.phaseTimer = 0;
         return;
      default:
      }
   }

   public final void drawPanel(ScreenGraphics g) {
      if (this.previous != null) {
         this.previous.drawPanel(g);
      }

      GameMain.paintScene(g);
      Hud.drawTradeBar(g, MainCanvas.centerX - 160, 3 + GameView.menuY);
      UiRenderer.drawScrollBar(g, MainCanvas.centerX - this.panelWidth / 2, this.panelY, this.panelWidth, this.panelHeight, UiRenderer.paperIndex);
      ScreenGraphics target = g;
      if (this.lastReward != null) {
         Fonts.rewardFont.drawText(target, GameStrings.enhanceLabel + ": +" + this.lastReward.enhanceLevel, this.panelX + 10, this.panelY + 33, 0);
         Fonts.rewardFont.drawText(target, new StringBuffer(String.valueOf(GameStrings.craftLabel)).append(this.lastReward.flags).toString(), this.panelX + 10, this.panelY + 33 + GameMain.rowHeight, 0);
      }

      // lawSprites is loaded on first use.
      if (UiRenderer.lawSprites == null) {
         UiRenderer.loadPaperImages();
      }

      g.drawImage(UiRenderer.lawSprites[7], this.panelX + this.panelWidth / 2, this.panelY + 20, 3);
      g.drawImage(UiRenderer.lawSprites[0], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 3);
      // States 0 and 2 loop the idle sprite. State 1 draws the reveal pieces and steps through
      // activeFrames.
      if (this.state != 0 && this.state != 2) {
         if (this.state == 1) {
            // From frame 115 on, the pieces are skipped on every third global frame, so they
            // flicker.
            if (this.frame < 115 || GameMain.frameCounter % 3 != 0) {
               // Each of the four wedges shows one 55-px quadrant of the 110-px lawSprites[1]:
               // top-left, top-right, bottom-right, then bottom-left. Each square grows from a
               // different end of the centre cross. For example, the first is pinned at the
               // cross's left end and grows up and right.
               if (this.wedgeTop > 0) {
                  g.drawRegion(UiRenderer.lawSprites[1], 0, 55 - this.wedgeTop, this.wedgeTop, this.wedgeTop, 0, this.panelX + this.panelWidth / 2 - 55, this.panelY + this.panelHeight / 2 + this.contentOffsetY - this.wedgeTop, 0);
               }

               if (this.wedgeRight > 0) {
                  g.drawRegion(UiRenderer.lawSprites[1], 55, 0, this.wedgeRight, this.wedgeRight, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY - 55, 0);
               }

               if (this.wedgeBottom > 0) {
                  g.drawRegion(UiRenderer.lawSprites[1], 110 - this.wedgeBottom, 55, this.wedgeBottom, this.wedgeBottom, 0, this.panelX + this.panelWidth / 2 + 55 - this.wedgeBottom, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 0);
               }

               if (this.wedgeLeft > 0) {
                  g.drawRegion(UiRenderer.lawSprites[1], 55 - this.wedgeLeft, 110 - this.wedgeLeft, this.wedgeLeft, this.wedgeLeft, 0, this.panelX + this.panelWidth / 2 - this.wedgeLeft, this.panelY + this.panelHeight / 2 + this.contentOffsetY + 55 - this.wedgeLeft, 0);
               }

               // arcTop reveals a 90-px-wide strip of lawSprites[2] from its top edge downward,
               // centred on the emblem.
               if (this.arcTop > 0) {
                  g.drawRegion(UiRenderer.lawSprites[2], 0, 0, 90, this.arcTop, 0, this.panelX + this.panelWidth / 2 - 45, this.panelY + this.panelHeight / 2 + this.contentOffsetY - 45, 0);
               }

               // arcLeft reveals lawSprites[3] from its top-left corner, up to 63 px. crossBars
               // then draws its 2-px right column and bottom row up to 64 px, which completes the
               // 64-px square.
               if (this.arcLeft > 0) {
                  g.drawRegion(UiRenderer.lawSprites[3], 0, 0, this.arcLeft, this.arcLeft, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.contentOffsetY - 32, 0);
               }

               if (this.crossBars > 0) {
                  g.drawRegion(UiRenderer.lawSprites[3], 62, 0, 2, this.crossBars, 0, this.panelX + this.panelWidth / 2 + 32 - 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY - 32, 0);
                  g.drawRegion(UiRenderer.lawSprites[3], 0, 62, this.crossBars, 2, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.contentOffsetY + 32 - 2, 0);
               }

               // The inner pieces repeat the wedge scheme on the 64-px lawSprites[4] with 32-px
               // quadrants, in the order top-left, bottom-left, bottom-right, top-right.
               if (this.innerLeft > 0) {
                  g.drawRegion(UiRenderer.lawSprites[4], 32 - this.innerLeft, 0, this.innerLeft, this.innerLeft, 0, this.panelX + this.panelWidth / 2 - this.innerLeft, this.panelY + this.panelHeight / 2 + this.contentOffsetY - 32, 0);
               }

               if (this.innerTop > 0) {
                  g.drawRegion(UiRenderer.lawSprites[4], 0, 32, this.innerTop, this.innerTop, 0, this.panelX + this.panelWidth / 2 - 32, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 0);
               }

               if (this.innerRight > 0) {
                  g.drawRegion(UiRenderer.lawSprites[4], 32, 64 - this.innerRight, this.innerRight, this.innerRight, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY + 32 - this.innerRight, 0);
               }

               if (this.innerBottom > 0) {
                  g.drawRegion(UiRenderer.lawSprites[4], 64 - this.innerBottom, 32 - this.innerBottom, this.innerBottom, this.innerBottom, 0, this.panelX + this.panelWidth / 2 + 32 - this.innerBottom, this.panelY + this.panelHeight / 2 + this.contentOffsetY - this.innerBottom, 0);
               }
            }

            // activeFrames[frame] picks the 50-px row. frame stays below 178 here because reset
            // wraps it to 0 before the next draw.
            g.drawRegion(UiRenderer.lawSprites[6], 0, 50 * this.activeFrames[this.frame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 3);
         }
      } else {
         g.drawRegion(UiRenderer.lawSprites[6], 0, 50 * this.idleFrames[this.frame], 48, 50, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 3);
      }

      // lawSprites[5] is drawn over the emblem in every state.
      g.drawImage(UiRenderer.lawSprites[5], this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, 3);
      GameMain.paintScene(g);

      // Effects whose delay is -1 stay in the list but are not drawn.
      for(int i = 0; i < this.effects.size(); ++i) {
         Pursuit effect;
         if ((effect = (Pursuit)this.effects.get(i)).delay != -1) {
            effect.draw(g);
            effect.drawAt(g, 0, 0);
         }
      }

      // Buttons show only in state 0, as in updateSlots and activateSlot, so input is ignored
      // while waiting or animating.
      if (this.state == 0 && this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            MenuItem item;
            (item = (MenuItem)this.children.get(i)).drawAt(g, item.posX, item.posY);
         }
      }

   }

   /**
    * Per-tick update: the previous screen advances first, then the effects, the timers and the
    * animation.
    */
   public final void reset() {
      if (this.previous != null) {
         this.previous.reset();
      }

      for(int i = 0; i < this.effects.size(); ++i) {
         Pursuit effect = (Pursuit)this.effects.get(i);
         // A paused effect is removed once stepped. The --i revisits the index that the next
         // effect shifts into.
         effect.step();
         if (effect.paused) {
            this.effects.remove(effect);
            --i;
         }
      }

      // State 2 lasts 80 ticks: after confirm, the 80th reset returns it to state 0, unless
      // startRound has already switched to state 1.
      if (this.state == 2) {
         ++this.phaseTimer;
         if (this.phaseTimer >= 80) {
            this.state = 0;
         }
      }

      ++this.frame;
      if (this.state != 0 && this.state != 2) {
         if (this.state == 1) {
            // Each piece starts at its own frame and grows 5 px per tick up to its cap. Before its
            // start the value is negative and the piece is not drawn. For example, wedgeRight is 0
            // at frame 11 and reaches 55 at frame 22, just as wedgeBottom starts.
            this.wedgeTop = this.frame * 5;
            if (this.wedgeTop > 55) {
               this.wedgeTop = 55;
            }

            this.wedgeRight = (this.frame - 11) * 5;
            if (this.wedgeRight > 55) {
               this.wedgeRight = 55;
            }

            this.wedgeBottom = (this.frame - 22) * 5;
            if (this.wedgeBottom > 55) {
               this.wedgeBottom = 55;
            }

            this.wedgeLeft = (this.frame - 33) * 5;
            if (this.wedgeLeft > 55) {
               this.wedgeLeft = 55;
            }

            // arcTop grows from frame 44 to 62. arcLeft starts at frame 59, and at frame 72 its
            // value of 65 is clamped to 63.
            this.arcTop = (this.frame - 44) * 5;
            if (this.arcTop > 90) {
               this.arcTop = 90;
            }

            this.arcLeft = (this.frame - 59) * 5;
            if (this.arcLeft > 63) {
               this.arcLeft = 63;
            }

            this.crossBars = (this.frame - 72) * 5;
            if (this.crossBars > 64) {
               this.crossBars = 64;
            }

            // The inner pieces start 6 ticks apart, at frames 85, 91, 97 and 103. innerBottom
            // reaches its 32-px cap at frame 110, five ticks before the flicker begins.
            this.innerLeft = (this.frame - 85) * 5;
            if (this.innerLeft > 32) {
               this.innerLeft = 32;
            }

            this.innerTop = (this.frame - 91) * 5;
            if (this.innerTop > 32) {
               this.innerTop = 32;
            }

            this.innerRight = (this.frame - 97) * 5;
            if (this.innerRight > 32) {
               this.innerRight = 32;
            }

            this.innerBottom = (this.frame - 103) * 5;
            if (this.innerBottom > 32) {
               this.innerBottom = 32;
            }

            // Frame 178 ends the run. State returns to 0, the item under "7" is looked up again
            // for drawPanel, and the text passed to startRound is shown. Only three sizes are
            // zeroed here; startRound zeroes all of them before the next run.
            if (this.frame >= this.activeFrames.length) {
               this.frame = 0;
               this.wedgeTop = 0;
               this.wedgeRight = 0;
               this.arcTop = 0;
               this.state = 0;
               Item reward;
               if ((reward = (Item)GameView.localPlayer.clipW.lookup("7")) != null && reward.levelMod == 1) {
                  this.lastReward = reward;
               }

               GameMain.showMessage(this.message);  //显示消息框
            }

            // With 178 frames, this adds an effect of kind 10 at frames 130, 135, 140, 145, 150
            // and 155.
            if (this.frame >= this.activeFrames.length - 50 && this.frame <= this.activeFrames.length - 20 && this.frame % 5 == 0) {
               this.addEffect((short)10, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + 5);
            }

            // At frame 158 the final effects depend on the kind given to startRound. Kind 16 adds
            // effects 79, 76 and 53; kind 17 adds 79 and 77. serverMode 1 raises the variant of
            // effect 79 by 2.
            if (this.frame == this.activeFrames.length - 20) {
               if (this.phase == 16) {
                  int variant = 0;
                  if (GameMain.serverMode == 1) {
                     variant = 2;
                  }

                  this.addEffect((short)79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY);
                  this.addEffect((short)76, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY);
                  this.addEffect((short)53, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY);
               } else if (this.phase == 17) {
                  int variant = 1;
                  if (GameMain.serverMode == 1) {
                     variant = 3;
                  }

                  this.addEffect((short)79, variant, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY);
                  this.addEffect((short)77, 0, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY, this.panelX + this.panelWidth / 2, this.panelY + this.panelHeight / 2 + this.contentOffsetY);
               }
            }
         }
      } else if (this.frame >= this.idleFrames.length) {
         this.frame = 0;
      }

   }

   public final void updateSlots() {
      if (this.state == 0 && this.children != null) {
         for(int i = 0; i < this.children.size(); ++i) {
            ((MenuItem)this.children.get(i)).updateInput();
         }

      }
   }

   public final void activateSlot() { //激活插槽
      if (this.state == 0) {
         super.handleKeysBase();
      }

   }

   /**
    * Kinds 16 and 17 restart the animation from frame 0 with every size zeroed, and store the kind
    * in phase for the frame-158 effects. Any other kind only updates the message. In both cases
    * the confirm button's hover and state are cleared.
    */
   public final void startRound(byte kind, String text) {
      if (kind == 16 || kind == 17) {
         this.frame = 0;
         this.wedgeTop = 0;
         this.wedgeRight = 0;
         this.wedgeBottom = 0;
         this.wedgeLeft = 0;
         this.arcTop = 0;
         this.arcLeft = 0;
         this.crossBars = 0;
         this.innerLeft = 0;
         this.innerTop = 0;
         this.innerRight = 0;
         this.innerBottom = 0;
         this.state = 1;
         this.phase = kind;
      }

      this.message = text;
      if (this.confirmButton != null) {
         this.confirmButton.hovered = false;
         this.confirmButton.state = 0;
      }

   }

   public static void initStatics() {
   }

   /**
    * Runs from the static initializer; initStatics has no body.
    */
   public static void cinitclone() {
      IntRegistry.addValue(102);
      initStatics();
   }

   public static void clears() {
      instance = null;
   }
}
