/*
 * A modal panel that shows a result slot and one or more ingredient slots, lets the player choose
 * a multiplier, sends a request through MessageSender and then plays an animation once select is
 * called. open must run first: it stores the items, builds the buttons and computes every slot and
 * button position from the screen size and the wrapped message. The integers passed to each Widget
 * match the cases handled in onRelease. select moves phase from 0 to 1, update runs the timed
 * effects and then swaps in a new button set for phase 2, and drawWidgets and the input methods
 * read that same phase.
 */
package unnamed;

public final class OptionMenu extends MenuPanel2 {
   /**
    * Index 0 is the result slot and every later index is an ingredient, so open, select and the
    * animation all rely on at least one entry.
    */
   private Item[] options;
   private int rowHeight;
   /**
    * Top-left x and y of each slot, in the same order as options.
    */
   private int[][] optionPositions;
   private PromptDialog textDialog;
   private ObjectList buttonList;
   private ObjectList effectList;
   private Widget closeButton;
   private Widget secondButton;
   private Widget firstButton;
   private Widget extraButton;
   private int width;
   private int itemSize;
   private int height;
   private int left;
   private int top;
   private int selectedIndex;
   private String[] lines;
   /**
    * Multiplier set by the quantity dialog and sent with the request; it also scales the
    * quantities drawn in each slot.
    */
   private short strength;
   public static OptionMenu instance;
   // 0 = waiting for input, 1 = combine animation running, 2 = animation finished
   private int phase;
   private int timer;
   /**
    * Zero means the flying effects have not been launched yet; otherwise it is the timer value at
    * which the animation ends.
    */
   private int deadline;


   static {
      Static.regClass(100);
      initStatics();
   }

   public OptionMenu() {
      // The effect list is created once here and is not reset by open, so effects still running
      // carry over into a reopened panel.
      this.effectList = new ObjectList((byte)0);
      this.strength = 1;
      this.phase = 0;
      this.timer = 0;
      this.deadline = 0;
   }

   public final void open(String message, Item[] items) {
      // An empty array is ignored, because slot 0 is read unconditionally below.
      if(items.length == 0) {
         return;
      }
      this.options = items;
      this.buttonList = new ObjectList();
      this.firstButton = new Widget(TextResources.textQuantity, 3, this);
      this.buttonList.add(this.firstButton);
      this.secondButton = new Widget(TextResources.textCombine, 1, this);
      this.buttonList.add(this.secondButton);
      this.closeButton = new Widget(TextResources.textClose, 0, this);
      this.buttonList.add(this.closeButton);
      this.extraButton = new Widget(TextResources.textCombineNext, 4, this);
      this.width = GameLoop.screenWidth;
      // Width is clamped to 190..210: a 320 wide screen gives 210 and a 176 wide screen gives 190.
      // Slots stay 28 pixels only at the full 210.
      if(GameLoop.screenWidth > 210) {
         this.width = 210;
      }

      if(this.width < 190) {
         this.width = 190;
      }

      this.rowHeight = 40;
      this.itemSize = 28;
      if(this.width < 210) {
         this.itemSize = 20;
      }

      this.lines = Fonts.FontRenderer.wrapText(message, this.width - 20);
      // Room for the title row plus the message lines, one 40 pixel row per ingredient below the
      // first, a button row and 40 pixels of margin; with 2 lines, lineHeight 12 and 3 items this
      // is 36 + 80 + defaultHeight + 40.
      this.height = (this.lines.length + 1) * MainCanvas.lineHeight + (items.length - 1) * this.rowHeight + Widget.defaultHeight + 40;
      if(MainCanvas.isTouchUiReady()) {
         this.height += Widget.defaultHeight;
      }

      this.left = GameLoop.centerX - this.width / 2;
      this.top = GameLoop.centerY - this.height / 2 - 5;
      int middle = this.left + this.width / 2;
      int rowTop = this.top + (this.lines.length + 1) * MainCanvas.lineHeight + 15;
      int count = items.length;
      this.optionPositions = new int[count][2];
      // The result slot sits a quarter width right of centre and ingredients a quarter width left;
      // at width 210 with left L these are L+143 and L+39.
      this.optionPositions[0][0] = middle + this.width / 4 - this.itemSize / 2;
      // Vertically centres the result against the ingredient column: with 3 items the ingredients
      // start at rowTop+20 and rowTop+60 and the result at rowTop+40, and with a single item it
      // sits at rowTop.
      this.optionPositions[0][1] = rowTop + (items.length - 1) * this.rowHeight / 2;

      for(int i = 1; i < items.length; ++i) {
         this.optionPositions[i][0] = middle - this.width / 4 - this.itemSize / 2;
         this.optionPositions[i][1] = rowTop + (i - 1) * this.rowHeight + this.rowHeight / 2;
      }

      this.selectedIndex = 0;
      if(!MainCanvas.isTouchUiReady()) {
         this.firstButton.configure(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.firstButton.label);
         this.secondButton.configure(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.secondButton.label);
         // Without the touch layout the close widget gets an image and an empty label, which
         // triggerWidget uses to skip it during keyboard selection.
         this.closeButton.configure(this.left + this.width - 10, this.top + 20, MenuPanel.imageSetA, "");
      } else {
         this.firstButton.configure(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.firstButton.label);
         this.firstButton.hovered = true;
         this.secondButton.configure(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.secondButton.label);
         this.closeButton.configure(this.left + this.width / 2, this.top + this.height + Widget.defaultHeight / 2 - 10 - Widget.defaultHeight, null, this.closeButton.label);
         this.firstButton.hovered = true;
         // In the touch layout, focusedWidget starts on the close button while the quantity button
         // is drawn as hovered.
         this.focusedWidget = this.closeButton;
      }

      this.phase = 0;
      this.strength = 1;
   }

   public final void select(Item item, byte mode) {
      if(this.options != null && this.options.length > 0) {
         // The given item replaces slot 0 and is hidden: drawWidgets skips the icon of any slot
         // whose item has isStackable set, until phase 2 clears it.
         this.options[0] = item;
         this.options[0].isStackable = true;

         for(int i = 1; i < this.options.length; ++i) {
            if(mode == 0) {
               // Mode 0 scales each ingredient by the result quantity (2 per unit times 5 gives
               // 10); any other mode uses strength. The short cast wraps results above 32767.
               this.options[i].quantity = (short)(this.options[i].quantity * this.options[0].quantity);
            } else {
               this.options[i].quantity = (short)(this.options[i].quantity * this.strength);
            }
         }
      }

      this.phase = 1;
   }

   public final void onRelease(int action, int arg) {
      switch(action) {
         case 0:
            if(this.parentMenu != null) {
               // Returns to the parent menu if there is one, otherwise to the game screen.
               this.parentMenu.activateFrom(this.parentMenu.parentMenu);
               return;
            }

            MainCanvas.gameScreen.activate();
            return;
         case 1:
            // A parsed amount above 32767 can wrap to a negative short (40000 becomes -25536),
            // which this check turns into a message instead of a request.
            if(this.strength <= 0) {
               MainCanvas.showMessage(TextResources.msgNoCombineQty);
               return;
            }

            MainCanvas.closeDialogs();
            MainCanvas.showInfo(TextResources.msgPleaseWait, true);
            MessageSender.getInstance().sendTrade((byte)1, (byte)1, this.options[0].itemId, this.options[0].category2, this.strength);
            return;
         case 2:
            if(this.options[0] == null) {
               return;
            }

            short amount;
            try {
               // Non-numeric input, values beyond int range and non-positive values all fall back
               // to 1; 70000 is cast to 4464.
               if((amount = (short)Integer.parseInt(this.textDialog.inputField.getText())) <= 0) {
                  amount = 1;
               }
            } catch (Exception e) {
               amount = 1;
            }

            this.strength = amount;
            MainCanvas.closeDialogs();
            return;
         case 3:
            // The confirm widget carries action 2, which reads this dialog's input field back into
            // strength.
            this.textDialog = MainCanvas.createInputBox(TextResources.msgEnterCombineQty, new Widget(TextResources.textConfirm, 2, 0, this), TextResources.textCombineMaterial);
            MainCanvas.dialog = this.textDialog;
            return;
         case 4:
            MainCanvas.closeDialogs();
            MessageSender.getInstance().sendTrade((byte)1, (byte)4, (short)0, (byte)0, (short)0);
            return;
         default:
            super.onRelease(action, arg);
      }
   }

   public final void drawWidgets(Painter g) {
      if(this.parentMenu != null) {
         // The parent menu is drawn first so this panel appears on top of it.
         this.parentMenu.drawWidgets(g);
      }

      MainCanvas.translateView(g);
      int y = this.top;
      InterfaceRenderer.drawScrollBar(g, GameLoop.centerX - this.width / 2, y, this.width, this.height, 0);
      GameScreen.drawHeaderIcons(g, -GameScreen.buttonX + 8, -GameScreen.buttonY + 3);
      // Clips drawing to the panel's column for the header, message, slots and buttons.
      g.setClip(GameLoop.centerX - this.width / 2, 0, this.width, GameLoop.screenHeight);
      y += 12;
      g.setColor(-2573687);
      g.fillRoundRect(this.left + 10, y, this.width - 20, 16);
      y += 3;
      Fonts.boldFont.drawText(g, TextResources.textCombineMaterial, this.left + this.width / 2, y, 2);
      y += MainCanvas.lineHeight;

      for(int i = 0; i < this.lines.length; ++i) {
         Fonts.FontRenderer.drawText(g, this.lines[i], GameLoop.screenWidth / 2, y + 10, 2);
         y += MainCanvas.lineHeight;
      }

      if(this.phase == 0) {
         if(InterfaceRenderer.uiSprite16 == null) {
            // The arrow image is loaded lazily, so it is not drawn on the frame that loads it.
            InterfaceRenderer.uiSprite16 = GameImage.loadScaled("/interface/muiten.png");
         } else {
            g.drawImage(InterfaceRenderer.uiSprite16, this.left + this.width / 2, this.optionPositions[0][1] + this.itemSize / 2, 3);
         }
      }

      for(int i = 0; i < this.optionPositions.length; ++i) {
         InterfaceRenderer.drawSlotFrame(g, this.optionPositions[i][0], this.optionPositions[i][1], this.itemSize, this.itemSize, (byte)1, 3);
         if(this.options[i] != null && !this.options[i].isStackable) {
            this.options[i].drawIcon(g, this.optionPositions[i][0] + this.itemSize / 2, this.optionPositions[i][1] + this.itemSize / 2, this.itemSize - 1);
            // The quantity drawn is the preview for the chosen multiplier, for example 3 per unit
            // times strength 4 shows 12.
            this.options[i].drawStackIcon(g, this.optionPositions[i][0] + this.itemSize / 2, this.optionPositions[i][1] + this.itemSize / 2, this.itemSize, this.options[i].sellType, (short)(this.options[i].quantity * this.strength));
         }
      }

      if(this.buttonList != null) {
         for(int i = 0; i < this.buttonList.size(); ++i) {
            Widget widget = (Widget)this.buttonList.get(i);
            widget.draw(g, widget.x, widget.y);
         }
      }

      MainCanvas.translateView(g);

      for(int i = 0; i < this.effectList.size(); ++i) {
         Chaser effect = (Chaser)this.effectList.get(i);
         // Effects with a negative zoom are kept in the list but not drawn.
         if(effect.zoom >= 0) {
            effect.render(g);
         }
      }

   }

   public final void update() {
      if(this.parentMenu != null) {
         this.parentMenu.update();
      }

      if(MainCanvas.dialog == null) {
         // While a dialog is open, this panel's buttons and key handling are paused.
         this.triggerWidget();
         this.updateHover();
      }

      if(this.phase == 1) {
         this.timer++;
         if(this.deadline == 0) {
            // Buttons are cleared on every tick until the effects launch, so nothing can be
            // pressed during the animation.
            this.buttonList.clear();
            this.strength = 1;
            // The timer restarts at 0 after each animation, so the effects launch on its tenth
            // tick, and at that moment the ingredient icons are hidden.
            if(this.timer % 10 == 0) {
               // send an effect from every ingredient slot towards the result slot
               for(int i = 1; i < this.optionPositions.length; ++i) {
                  this.effectList.add(GameWorld.createEffect((short)78, 0, this.optionPositions[i][0] + this.itemSize / 2, this.optionPositions[i][1] + this.itemSize / 2, this.optionPositions[0][0] + this.itemSize / 2, this.optionPositions[0][1] + this.itemSize / 2));
                  this.options[i].isStackable = true;
               }

               // Animation length grows with panel width: 11 + 105/8 gives 24 ticks at width 210,
               // and 22 at width 190.
               this.deadline = this.timer + 11 + this.width / 2 / 8;
            }
         } else if(this.timer >= this.deadline) {
            // A burst effect starts and ends on the result slot, which becomes visible again
            // below.
            this.effectList.add(GameWorld.createEffect((short)53, 0, this.optionPositions[0][0] + this.itemSize / 2, this.optionPositions[0][1] + this.itemSize / 2, this.optionPositions[0][0] + this.itemSize / 2, this.optionPositions[0][1] + this.itemSize / 2));
            this.phase = 2;
            this.timer = 0;
            this.deadline = 0;
            this.strength = 1;
            if(this.options != null && this.options.length > 0) {
               this.options[0].isStackable = false;
            }

            // Phase 2 offers only the repeat button (action 4) and the close button, at positions
            // that depend on the touch layout.
            this.buttonList.clear();
            this.buttonList.add(this.extraButton);
            this.buttonList.add(this.closeButton);
            this.selectedIndex = 0;
            if(!MainCanvas.isTouchUiReady()) {
               this.extraButton.configure(this.left + this.width / 2, this.top + this.height - Widget.defaultHeight / 2 - 5, null, this.extraButton.label);
            } else {
               this.extraButton.configure(this.left + this.width / 2 - Widget.defaultWidth / 2 - 10, this.top + this.height - 10 - Widget.defaultHeight, null, this.extraButton.label);
               this.extraButton.hovered = true;
               this.closeButton.configure(this.left + this.width / 2 + Widget.defaultWidth / 2 + 10, this.top + this.height - 10 - Widget.defaultHeight, null, this.closeButton.label);
            }
         }
      }

      for(int i = 0; i < this.effectList.size(); ++i) {
         Chaser effect;
         (effect = (Chaser)this.effectList.get(i)).advance();
         if(effect.locked) {
            // Removing the effect shifts the next one into index i, so i is stepped back to avoid
            // skipping it.
            this.effectList.remove(effect);
            --i;
         }
      }

   }

   public final void triggerWidget() {
      // No input is handled while the animation runs.
      if(this.phase != 1) {
         if(this.buttonList != null) {
            int count = this.buttonList.size();
            if(MainCanvas.isTouchUiReady() && count > 0) {
               int previous = this.selectedIndex;
               if(MainCanvas.isSkillKeyHeld(0)) {
                  --this.selectedIndex;
                  MainCanvas.clearSkillKeys(0);
               } else if(MainCanvas.isSkillKeyHeld(2)) {
                  ++this.selectedIndex;
                  MainCanvas.clearSkillKeys(2);
               }

               // Skill keys 0 and 2 step the selection, and the result is clamped to a valid
               // button index.
               this.selectedIndex = InterfaceRenderer.clampIndex(this.selectedIndex, count - 1, false);
               // A button with an empty label cannot stay selected; selection returns to index 0.
               if(((Widget)this.buttonList.get(this.selectedIndex)).label.length() == 0) {
                  this.selectedIndex = 0;
               }

               // Hover flags are rewritten only when the selection changes, so a hover set
               // elsewhere stays in place until then.
               if(previous != this.selectedIndex && MainCanvas.isTouchUiReady()) {
                  for(int i = 0; i < count; ++i) {
                     Widget widget = (Widget)this.buttonList.get(i);
                     if(i == this.selectedIndex) {
                        widget.hovered = true;
                     } else {
                        widget.hovered = false;
                     }
                  }
               }
            }
         }

         if(MainCanvas.keyActive[5]) {
            MainCanvas.clearKeyActive(5);
            // Key 5 activates the selected button, after a bounds check because the button list
            // shrinks in phase 2.
            if(this.buttonList != null && this.selectedIndex < this.buttonList.size()) {
               ((Widget)this.buttonList.get(this.selectedIndex)).activate();
            }
         }

         this.handleInput();
      }
   }

   public final void updateHover() {
      if(this.phase != 1) {
         if(this.buttonList != null) {
            for(int i = 0; i < this.buttonList.size(); ++i) {
               ((Widget)this.buttonList.get(i)).update();
            }

         }
      }
   }

   public static void noOp() {}

   public static void initStatics() {
      Loader.addValue(46);
      noOp();
   }

   public static void clears() {
      // Drops the static reference held in instance.
      instance = null;
   }
}
