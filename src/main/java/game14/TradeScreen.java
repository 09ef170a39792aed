/*
 * Runs a two-party trade window: an inventory grid sits on the left and eight offer slots on the
 * right, four per party, with each party's name and money total above its row. Button presses in
 * onPress turn into PacketSender2.sendTypedItem calls whose first byte picks the action, and each
 * party's stage value (0, 1 or 2) decides which buttons are offered and which frames are drawn
 * around that party's slots. The field scrollOffset is shared by navigation, selection, drawing
 * and tooltips: 0 means the grid has focus and 1 means the offer slots do. layoutSlots must run
 * before any drawing or input, because it creates the parties, the buttons and every position
 * array.
 */
package game14;

public final class TradeScreen extends BuildingPanel {

   /**
    * The local party: layoutSlots fills its name from the session, and its offers fill slots 0 to
    * 3.
    */
   public Character sideOne;
   /**
    * The other party; its offers fill slots 4 to 7 and its name and money are drawn in rows 2 and
    * 3 of positions.
    */
   public Character sideTwo;
   /**
    * Four x/y anchors: row 0 is sideOne's name, row 1 sideOne's money, row 2 sideTwo's name, row 3
    * sideTwo's money.
    */
   private int[][] positions;
   private Button cancelButton5;
   private Button confirmButton3;
   private Button tradeButton;
   private Button messageField;
   private Button declineButton;
   private Button closeButton;
   private PromptDialog popup;
   /**
    * Top-left of the offer area; the slots, frames, speech bubbles and chat button are all placed
    * from it.
    */
   private int originX;
   private int originY;


   public TradeScreen() {
      super((byte)6, 1);
   }

   public final void layoutSlots(byte mode, int arg) {
      // Caps cellSize so that eight cells fit in width minus 30; for example, width 270 with
      // cellSize 40 gives 320 > 240, so cellSize becomes 240 / 8 = 30.
      if(this.cellSize << 3 > this.width - 30) {
         this.cellSize = (this.width - 30) / 8;
      }

      // Trims the grid to a whole number of cells, so with cellSize 30 a gridWidth of 100 becomes
      // 90.
      this.gridWidth -= this.gridWidth % this.cellSize;
      // Centers the offer area in the space right of the grid, then moves it left by two cell
      // pitches (2 * (cellSize + 2)) so that four slots straddle the center, plus a 5-pixel nudge.
      this.originX = this.x + this.gridWidth + (this.width - this.gridWidth) / 2 - (this.cellSize + 2 << 1) + 5;
      this.originY = this.gridY;
      byte rowCount = 4;
      this.positions = new int[rowCount][2];
      this.positions[0][0] = this.originX;
      this.positions[0][1] = this.originY;
      this.positions[1][0] = this.originX;
      // With cellSize 30 and originY 0, the rows land at y = 0, 49, 61 and 111, so each money line
      // sits just below its party's slot row.
      this.positions[1][1] = this.originY + 18 + this.cellSize + 1;
      this.positions[2][0] = this.originX;
      this.positions[2][1] = this.originY + 18 + this.cellSize + 13;
      this.positions[3][0] = this.originX;
      this.positions[3][1] = this.originY + 18 + this.cellSize + 15 + this.cellSize + 18;
      byte slotTotal = 8;
      this.slotPositions = new int[slotTotal][2];

      for(int i = 0; i < this.slotPositions.length; ++i) {
         this.slotPositions[i][0] = this.originX + i % 4 * (this.cellSize + 2);
         // Slot i goes in column i % 4, with a pitch of cellSize + 2, and in row i / 4; the rows
         // sit at originY + 15 and originY + 45 + cellSize, which are the same offsets the stage
         // frames in drawBackground use.
         this.slotPositions[i][1] = this.originY + 15 + i / 4 * (30 + this.cellSize);
      }

      this.columns = this.gridWidth / this.cellSize;
      // Scroll range is the pixel height of enough rows for threatLimit cells minus the visible
      // height; for example, 20 cells in 3 columns need (19 / 3 + 1) = 7 rows, so 210 pixels minus
      // gridHeight.
      int contentHeight = ((LocalPlayer.threatLimit - 1) / this.columns + 1) * this.cellSize - this.gridHeight;
      this.scrollBar = new Scroller(this.gridX, this.gridY, this.gridWidth, this.gridHeight, contentHeight, true);
      this.sideOne = new Character();
      this.sideOne.name = GameScene2.session.name;
      // Names longer than 12 characters are cut to their first 8 characters followed by "...".
      if(this.sideOne.name.length() > 12) {
         this.sideOne.name = new StringBuffer(String.valueOf(GameScene2.session.name.substring(0, 8))).append("...").toString();
      }

      this.sideTwo = new Character();
      this.popup = new PromptDialog();
      // The second constructor argument is the id that onPress receives for that button; -1 on
      // statusButton is routed to the close branch.
      this.actionButton = new Button(TextResources.PutIn, 0, this);
      this.confirmButton3 = new Button(TextResources.Lock, 1, this);
      this.cancelButton5 = new Button(TextResources.DepositMoney, 2, this);
      this.tradeButton = new Button(TextResources.Trading, 4, this);
      this.declineButton = new Button(TextResources.Cancel, 5, this);
      this.messageField = new Button(TextResources.Conversation, 6, this);
      this.closeButton = new Button(TextResources.Menu, 8, this);
      this.statusButton = new Button(TextResources.Close, -1, this);
      if(GameCanvas.touchScreen) {
         this.statusButton.setLayout(this.x + this.width - 15, this.y - 15 + 10 + 8, InfoPanel.buttonA, "");
         // On touch screens the lock, money, trade and decline buttons share the bottom row,
         // centered in the right-hand region; which of them are actually shown depends on the
         // stage (see setButtons).
         this.confirmButton3.setLayout(this.x + this.gridWidth + (this.width - this.gridWidth) / 2 - 4 + Button.defaultWidth / 2 + 7, this.y + this.height - Button.defaultHeight / 2 - 5, (Animation)null, this.confirmButton3.label);
         this.cancelButton5.setLayout(this.x + this.gridWidth + (this.width - this.gridWidth) / 2 - Button.defaultWidth / 2 + 4 + 7, this.y + this.height - Button.defaultHeight / 2 - 5, (Animation)null, this.cancelButton5.label);
         this.children.add(this.confirmButton3);
         this.children.add(this.cancelButton5);
         this.declineButton.setLayout(this.x + this.gridWidth + (this.width - this.gridWidth) / 2 + Button.defaultWidth / 2 - 4, this.y + this.height - Button.defaultHeight / 2 - 5, (Animation)null, this.declineButton.label);
         this.tradeButton.setLayout(this.x + this.gridWidth + (this.width - this.gridWidth) / 2 - Button.defaultWidth / 2 + 4 + 5, this.y + this.height - Button.defaultHeight / 2 - 5, (Animation)null, this.tradeButton.label);
         int nameWidth = Fonts.standardFont.measure(this.sideOne.name);
         // The chat button sits just right of the local name, using the top half of the sprite
         // sheet as its image.
         this.messageField.setLayout(this.originX + nameWidth + 13, this.originY + 4, new Animation(GameScreen.otherImages[1], SpriteImage.unscaledWidth(GameScreen.otherImages[1].image), SpriteImage.unscaledHeight(GameScreen.otherImages[1].image) / 2), "");
         this.children.add(this.messageField);
         this.activateButtons();
      }

      // One shared item slot per offer position, sized to match slotPositions.
      BuildingPanel.slotItems = new Item[this.slotPositions.length];
      this.title = TextResources.Trading;
      // Without touch, the soft keys take the status and action buttons; the assignments below
      // apply on both input types.
      if(!GameCanvas.touchScreen) {
         this.leftButton = this.statusButton;
         this.secondaryButton = this.actionButton;
      }


      this.centerButton = this.actionButton;
      this.footerButton = this.closeButton;
      this.rightButton = this.statusButton;
   }

   /**
    * Marks every current child button with shrinkLevel 1; called whenever the child list is
    * rebuilt, so new buttons get the same setting.
    */
   private void activateButtons() {
      for(int i = 0; i < this.children.size(); ++i) {
         ((Button)this.children.get(i)).shrinkLevel = 1;
      }

   }

   /**
    * buttonId values 3 and 7 come from the confirm buttons of prompts opened here; value tells
    * case 3 whether the prompt was for money (0) or for an item (1).
    */
   public final void onPress(int buttonId, int value) {
      switch (buttonId) {
         default:
            break;
         case 0:
            if(this.selectedItem != null) {
               // Items of category 3, and items that the local side already offers, are sent at
               // once with quantity 1 and no quantity prompt; this is the path the TakeOutItem
               // label set in selectItem leads to.
               if(this.selectedItem.category != 3 && !this.containsPiece(this.selectedItem)) {
                  this.popup.initTextPrompt(TextResources.TradeQuantityMessage, new Button(TextResources.Confirm, 3, 1, this), true, TextResources.Item);
                  GameCanvas.popup = this.popup;
               } else {
                  PacketSender2.getInstance().sendTypedItem((byte)1, this.selectedItem.typeId, this.selectedItem.category, 1, "");
               }
            }
            break;
         case 1:
            // Lock sends action code 3 with empty item fields.
            PacketSender2.getInstance().sendTypedItem((byte)3, (short)0, (byte)0, 1, "");
            break;
         case 2:
            this.popup.initTextPrompt(TextResources.TransferAmountMessage, new Button(TextResources.Confirm, 3, 0, this), true, TextResources.DepositMoney);
            GameCanvas.popup = this.popup;
            break;
         case 3:
            int quantity;
            try {
               // Input that cannot be parsed and negative numbers both become 0, so a quantity is
               // always sent; for example, "abc" or "-5" both send 0.
               quantity = Integer.parseInt(this.popup.inputField.getText());
               if(quantity < 0) {
                  quantity = 0;
               }
            } catch (Exception e) {
               quantity = 0;
            }

            if(value == 0) {
               // Money goes out as category 6 with typeId 0, and the amount rides in the quantity
               // field.
               PacketSender2.getInstance().sendTypedItem((byte)1, (short)0, (byte)6, quantity, "");
            } else if(value == 1) {
               PacketSender2.getInstance().sendTypedItem((byte)1, this.selectedItem.typeId, this.selectedItem.category, quantity, "");
            }

            GameCanvas.closePopups();
            // A fresh dialog replaces the closed one, so the next prompt does not start with old
            // input.
            this.popup = new PromptDialog();
            break;
         case 4:
            PacketSender2.getInstance().sendTypedItem((byte)4, (short)0, (byte)0, 1, "");
            break;
         case 5:
            PacketSender2.getInstance().sendTypedItem((byte)5, (short)0, (byte)0, 1, "");
            if(this.parent != null) {
               // Cancel sends action code 5 and then returns to the parent's own parent panel, or
               // to the game state when there is no parent; the close branch (-1) does the same
               // two steps in the reverse order.
               this.parent.show(this.parent.parent);
            } else {
               GameCanvas.gameState.enter();
            }
            break;
         case 6:
            this.popup.initTextPrompt(TextResources.EnterContent, new Button(TextResources.Chat, 7, this), false, TextResources.Conversation);
            GameCanvas.popup = this.popup;
            break;
         case 7:
            String message = this.popup.inputField.getText();
            // Empty chat input sends nothing; a sent message is also queued as pendingMessage so
            // that clearState shows it in the local bubble.
            if(message != null && message.length() > 0) {
               PacketSender2.getInstance().sendTypedItem((byte)2, (short)0, (byte)0, 1, message);
               this.sideOne.pendingMessage = message;
            }

            GameCanvas.closePopups();
            this.popup = new PromptDialog();
            break;
         case 8:
            ObjectList menu = new ObjectList();
            // The chat entry gets back its text label here, because clearState empties it on touch
            // screens while the menu is closed.
            this.messageField.label = TextResources.Conversation;
            menu.add(this.messageField);
            // Stage 0 offers money and lock, stage 1 offers trade and decline, and stage 2 offers
            // only decline; any other stage value leaves only the chat entry.
            if(this.sideOne.stage == 0) {
               menu.add(this.cancelButton5);
               menu.add(this.confirmButton3);
            } else if(this.sideOne.stage == 1) {
               menu.add(this.tradeButton);
               menu.add(this.declineButton);
            } else if(this.sideOne.stage == 2) {
               menu.add(this.declineButton);
            }

            GameCanvas.menuControllerAlt.openMenu(menu, 2, TextResources.FunctionsTitle);
            break;
         case -1:
            if(this.parent != null) {
               this.parent.show(this.parent.parent);
            } else {
               GameCanvas.gameState.enter();
            }

            PacketSender2.getInstance().sendTypedItem((byte)5, (short)0, (byte)0, 1, "");
      }

   }

   /**
    * The money icon is centered half its width to the right of the row anchor, 5 pixels lower, and
    * the amount text starts one pixel past the icon.
    */
   public final void drawBackground(Painter g) {
      Fonts.standardFont.draw(g, this.sideOne.name, this.positions[0][0], this.positions[0][1], 0);
      WidgetRenderer.resource80.draw(0, this.positions[1][0] + WidgetRenderer.resource80.width / 2, this.positions[1][1] + 5, 0, 3, g);
      Fonts.FontRenderer.draw(g, WidgetRenderer.formatDecimal(this.sideOne.amount), this.positions[1][0] + WidgetRenderer.resource80.width + 1, this.positions[1][1], 0);
      Fonts.standardFont.draw(g, this.sideTwo.name, this.positions[2][0], this.positions[2][1], 0);
      WidgetRenderer.resource80.draw(0, this.positions[3][0] + WidgetRenderer.resource80.width / 2, this.positions[3][1] + 5, 0, 3, g);
      Fonts.FontRenderer.draw(g, WidgetRenderer.formatDecimal(this.sideTwo.amount), this.positions[3][0] + WidgetRenderer.resource80.width + 1, this.positions[3][1], 0);
      // Any stage above 0 draws an inner frame around the party's four slots, 4 * (cellSize + 2) +
      // 4 wide; stage 2 adds a second frame in a different color one pixel further out.
      if(this.sideOne.stage > 0) {
         g.setColor(-65536);
         g.drawRect(this.originX - 2, this.originY - 2 + 15, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
      }

      if(this.sideOne.stage == 2) {
         g.setColor(-16776961);
         g.drawRect(this.originX - 3, this.originY - 3 + 15, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
      }

      if(this.sideTwo.stage > 0) {
         g.setColor(-65536);
         g.drawRect(this.originX - 2, this.originY - 2 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 4, this.cellSize + 4);
      }

      if(this.sideTwo.stage == 2) {
         g.setColor(-16776961);
         g.drawRect(this.originX - 3, this.originY - 3 + 45 + this.cellSize, (this.cellSize + 2 << 2) + 6, this.cellSize + 6);
      }

   }

   public final void drawSlots5(Painter g) {
      for(int i = 0; i < this.slotPositions.length; ++i) {
         WidgetRenderer.drawBorderedBox(g, this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize, (byte)1, 3);
      }

      Item item;
      // sideOne's offers are drawn into slots 0 to 3 by list order, with icons centered in the
      // cell; items of category 3 get a sprite drawn under their icon.
      for(int i = 0; i < this.sideOne.offers.size(); ++i) {
         item = (Item)this.sideOne.offers.get(i);
         if(item.category == 3) {
            item.drawSprite(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
         }

         item.drawIcon(g, this.slotPositions[i][0] + this.cellSize / 2, this.slotPositions[i][1] + this.cellSize / 2, this.cellSize);
      }

      // sideTwo's offers are shifted by 4 so that they land in the lower row of slots.
      for(int i = 0; i < this.sideTwo.offers.size(); ++i) {
         item = (Item)this.sideTwo.offers.get(i);
         if(item.category == 3) {
            item.drawSprite(g, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
         }

         item.drawIcon(g, this.slotPositions[i + 4][0] + this.cellSize / 2, this.slotPositions[i + 4][1] + this.cellSize / 2, this.cellSize);
      }

      // The selection outline is drawn only while the offer slots have focus; large screens get a
      // second, inner outline.
      if(this.scrollOffset == 1) {
         for(int i = 0; i < this.slotPositions.length; ++i) {
            if(this.selected == i) {
               g.setColor(-1);
               g.drawRect(this.slotPositions[i][0] + 1, this.slotPositions[i][1] + 1, this.cellSize - 2, this.cellSize - 2);
               if(!GameCanvas.smallScreen) {
                  g.drawRect(this.slotPositions[i][0] + 2, this.slotPositions[i][1] + 2, this.cellSize - 4, this.cellSize - 4);
               }
            }
         }
      }

   }

   public final void drawOverlay2(Painter g) {
      if(this.sideOne.bubble != null) {
         this.sideOne.bubble.drawOverlay(g);
      }

      if(this.sideTwo.bubble != null) {
         this.sideTwo.bubble.drawOverlay(g);
      }

   }

   public final void drawHighlight(Painter g, int x, int y, Item item) {
      // Marks grid items that the local side already offers; the first call only loads the marker
      // image, so the marker appears from the next frame on.
      if(this.containsPiece(item)) {
         if(WidgetRenderer.cachedSprite19 == null) {
            WidgetRenderer.cachedSprite19 = SpriteImage.loadResource("/interface/icontrade2.png");
         } else {
            g.drawImage(WidgetRenderer.cachedSprite19, x, y, 36);
         }
      }

   }

   public final void clearState() {
      super.clearState();
      // Runs every pass, so new chat messages become bubbles and expired bubbles are dropped.
      this.updateLabel(this.sideOne);
      this.updateLabel(this.sideTwo);
      // The chat button's text label, set when the menu is built in onPress case 8, is cleared
      // again once that menu is no longer open.
      if(GameCanvas.touchScreen && !GameCanvas.menuControllerAlt.parent && this.messageField.label.length() > 0) {
         this.messageField.label = "";
      }

   }

   public final void activateSlot() {
      boolean moved = false;
      // Grid navigation: directions 1 and 3 move by a whole row and stay put at the top or bottom
      // edge.
      if(this.scrollOffset == 0) {
         if(GameCanvas.isDirectionHeld(0)) {
            --this.selected;
            GameCanvas.clearDirectionKeys(0);
            moved = true;
         } else if(GameCanvas.isDirectionHeld(2)) {
            // Moving forward past the last column or the last item moves focus into the offer
            // slots at slot 0.
            if(this.selected % this.columns != this.columns - 1 && this.selected < LocalPlayer.entities.size() - 1) {
               ++this.selected;
            } else {
               this.scrollOffset = 1;
               this.selected = 0;
            }

            GameCanvas.clearDirectionKeys(2);
            moved = true;
         } else if(GameCanvas.isDirectionHeld(1)) {
            if(this.selected >= this.columns) {
               this.selected -= this.columns;
            }

            GameCanvas.clearDirectionKeys(1);
            moved = true;
         } else if(GameCanvas.isDirectionHeld(3)) {
            if(this.selected < LocalPlayer.entities.size() - this.columns) {
               this.selected += this.columns;
            }

            GameCanvas.clearDirectionKeys(3);
            moved = true;
         }
      } else if(this.scrollOffset == 1) {
         // Slot navigation: moving back from column 0 of either row returns focus to the grid at
         // item 0.
         if(GameCanvas.isDirectionHeld(0)) {
            if(this.selected % 4 == 0) {
               this.scrollOffset = 0;
               this.selected = 0;
            } else {
               --this.selected;
            }

            GameCanvas.clearDirectionKeys(0);
            moved = true;
         } else if(GameCanvas.isDirectionHeld(2)) {
            // In the last column this branch consumes the key without setting moved, so
            // selectIndex is not called.
            if(this.selected % 4 < 3) {
               ++this.selected;
               moved = true;
            }

            GameCanvas.clearDirectionKeys(2);
         } else if(GameCanvas.isDirectionHeld(1)) {
            if(this.selected >= 4) {
               this.selected -= 4;
            }

            GameCanvas.clearDirectionKeys(1);
            moved = true;
         } else if(GameCanvas.isDirectionHeld(3)) {
            // Vertical moves only switch between the two rows of four: slot 2 goes to 6 and back.
            if(this.selected < 4) {
               this.selected += 4;
            }

            GameCanvas.clearDirectionKeys(3);
            moved = true;
         }
      }

      if(moved) {
         this.selectIndex();
      }

      // The base class handling runs after the local move on every call, whether or not a key
      // moved the selection.
      super.activateSlot();
      this.refreshSelection();
   }

   public final void handleSlotClicks() {
      // A click outside the grid is tested against every offer slot, and the first slot hit takes
      // focus; a click inside the grid returns focus to the grid before the base class handles it.
      if(!GameCanvas.isPointerClickedIn(this.gridX, this.gridY, this.gridWidth, this.gridHeight)) {
         for(int i = 0; i < this.slotPositions.length; ++i) {
            if(GameCanvas.isPointerClickedIn(this.slotPositions[i][0], this.slotPositions[i][1], this.cellSize, this.cellSize)) {
               this.scrollOffset = 1;
               this.selected = i;
               this.selectIndex();
               break;
            }
         }
      } else {
         this.scrollOffset = 0;
      }

      super.handleSlotClicks();
   }

   public final void selectIndex() {
      this.tooltipShown = false;
      if(this.scrollOffset == 0) {
         // Keeps the grid index between 0 and the last inventory entry, then scrolls so that the
         // selected row sits near the middle of the view when there is no touch screen.
         this.selected = WidgetRenderer.clampIndex(this.selected, LocalPlayer.entities.size() - 1, false);
         if(!GameCanvas.touchScreen) {
            this.scrollBar.setPosition((this.selected / this.columns + 1) * this.cellSize - this.height / 2);
         }
      }

      // A negative index, for example after clamping an empty inventory, leaves the buttons
      // unchanged.
      if(this.selected >= 0) {
         this.setButtons(this.selectItem());
      }

   }

   /**
    * Returns the inventory actions for a grid selection and null for a slot selection, so
    * setButtons then shows only the trade controls.
    */
   public final ObjectList selectItem() {
      ObjectList buttons = null;
      Item item;
      if(this.scrollOffset == 0) {
         item = (Item)LocalPlayer.entities.get(this.selected);
         // A null grid entry keeps the previous selectedItem rather than clearing it.
         if(item != null) {
            this.selectedItem = item;
         }

         if(this.selectedItem != null) {
            this.actionButton.label = TextResources.PutIn;
            // The same action button removes an item when the local side already offers a piece of
            // that type and category.
            if(this.containsPiece(this.selectedItem)) {
               this.actionButton.label = TextResources.TakeOutItem;
            }

            buttons = Item.getInventoryList();
         }
      } else if(this.scrollOffset == 1) {
         // Slot selection starts from null, so an empty slot leaves no item selected.
         this.selectedItem = null;
         if(this.selected < 4) {
            if(this.selected < this.sideOne.offers.size()) {
               item = (Item)this.sideOne.offers.get(this.selected);
               if(item != null) {
                  this.selectedItem = item;
               }
            }
         } else if(this.selected < 8 && this.selected - 4 < this.sideTwo.offers.size()) {
            item = (Item)this.sideTwo.offers.get(this.selected - 4);
            if(item != null) {
               this.selectedItem = item;
            }
         }
      }

      return buttons;
   }

   public final void setButtons(ObjectList buttons) {
      // Clears both soft-key slots and every child before rebuilding them from the new list.
      this.secondaryButton = this.primaryButton = null;
      this.children.removeAll();
      Button button;
      if(buttons != null) {
         if(GameCanvas.touchScreen) {
            // On touch screens the given list itself becomes the child list, and its first two
            // buttons are placed as tabs 1 and 2.
            this.children = buttons;

            for(int i = 0; i < this.children.size(); ++i) {
               button = (Button)this.children.get(i);
               if(i == 0) {
                  button = WidgetRenderer.positionTab(button, 1);
               }

               if(i == 1) {
                  WidgetRenderer.positionTab(button, 2);
               }
            }
         } else {
            // Without touch, only the first two buttons are used, as the primary and secondary
            // soft keys.
            for(int i = 0; i < buttons.size(); ++i) {
               button = (Button)buttons.get(i);
               if(i == 0) {
                  this.primaryButton = button;
               }

               if(i == 1) {
                  this.secondaryButton = button;
               }
            }
         }
      }

      // The close, chat and stage-specific buttons are appended after the item actions, following
      // the same stage rules as the menu in onPress case 8.
      if(GameCanvas.touchScreen) {
         this.children.add(this.statusButton);
         this.children.add(this.messageField);
         if(this.sideOne.stage == 0) {
            this.children.add(this.confirmButton3);
            this.children.add(this.cancelButton5);
         } else if(this.sideOne.stage == 1) {
            this.children.add(this.tradeButton);
            this.children.add(this.declineButton);
         } else if(this.sideOne.stage == 2) {
            this.children.add(this.declineButton);
         }
      } else {
         this.leftButton = this.statusButton;
         // This overrides the secondary button chosen above, so without touch the second item
         // action never stays on a soft key.
         this.secondaryButton = this.closeButton;
      }

      this.activateButtons();
   }

   /**
    * Reports no match for any type and category.
    */
   public final boolean containsSlot(short typeId, byte category) {
      return false;
   }

   public final void onConfirm() {
      this.tooltipShown = false;
      this.selectIndex();
   }

   public final void updateState() {}

   /**
    * Matches on typeId and category only, and only against the local side's offers.
    */
   private boolean containsPiece(Item item) {
      for(int i = 0; i < this.sideOne.offers.size(); ++i) {
         Item offered = (Item)this.sideOne.offers.get(i);
         if(offered.typeId == item.typeId && offered.category == item.category) {
            return true;
         }
      }

      return false;
   }

   /**
    * Removes every child except the close button and then shows trade and decline, with chat added
    * on touch screens.
    */
   public final void showMainButtons() {
      Button button;
      for(int i = 0; i < this.children.size(); ++i) {
         button = (Button)this.children.get(i);
         if(button != this.statusButton) {
            // Stepping i back after a removal keeps the loop from skipping the element that moved
            // into this index.
            this.children.remove(button);
            --i;
         }
      }

      this.children.add(this.tradeButton);
      this.children.add(this.declineButton);
      if(GameCanvas.touchScreen) {
         this.children.add(this.messageField);
      }

      this.activateButtons();
   }

   public final void showCancelOnly() {
      Button button;
      for(int i = 0; i < this.children.size(); ++i) {
         button = (Button)this.children.get(i);
         if(button != this.statusButton) {
            this.children.remove(button);
            --i;
         }
      }

      // Centers the lone decline button in the right-hand region instead of keeping its place
      // beside the trade button.
      this.declineButton.setLayout(this.x + this.gridWidth + (this.width - this.gridWidth) / 2, this.y + this.height - Button.defaultHeight / 2 - 5, (Animation)null, this.declineButton.label);
      this.children.add(this.declineButton);
      if(GameCanvas.touchScreen) {
         this.children.add(this.messageField);
      }

      this.activateButtons();
   }

   /**
    * Turns a queued message into a speech bubble once and then clears the queue, so each message
    * is set only one time.
    */
   private void updateLabel(Character person) {
      if(person.pendingMessage != null) {
         String message = person.pendingMessage;
         if(person.bubble == null) {
            person.bubble = new SpeechBubble();
         }

         person.bubble.setText(message, true);
         if(person == this.sideOne) {
            // The bubble is centered half its width right of the offer area and sits 5 pixels
            // above its party's name row.
            person.bubble.setPosition(this.originX + person.bubble.width / 2, this.positions[0][1] - 5);
         } else {
            person.bubble.setPosition(this.originX + person.bubble.width / 2, this.positions[2][1] - 5);
         }

         person.pendingMessage = null;
      }

      // A bubble whose time has passed is dropped, and drawOverlay2 then skips it.
      if(person.bubble != null && person.bubble.isExpired()) {
         person.bubble = null;
      }

   }

   public final void refreshTooltip() {
      if(this.scrollOffset == 0) {
         // Grid tooltips go just below the selected row, adjusted by the scroll bar's target
         // position.
         this.placeTooltip(this.selectedItem, this.gridX, this.gridY + (this.selected / this.columns + 1) * this.cellSize - this.scrollBar.target + 4);
      } else if(this.scrollOffset == 1) {
         // Slot tooltips are right-aligned to the grid's edge and use the same row offset as
         // slotPositions.
         this.placeTooltip(this.selectedItem, this.gridX + this.gridWidth - this.selectedItem.width, this.gridY + 15 + this.selected / 4 * (30 + this.cellSize) + 4);
      }

   }

   public final void drawItemExtra(Painter g, Item item, int x, int y) {
      // Items with a nonzero subtype get an extra overlay drawn across the whole cell.
      if(item.subtype != 0) {
         g.drawRegion(WidgetRenderer.cachedSprite11, 0, 0, this.cellSize, this.cellSize, 0, x, y, 3);
      }

   }

   static {
      // Registers the class with the game's loaders when it is first loaded.
      Static.regClass(127);
      cinitclone();
   }
   /**
    * A shared static reference to this screen, set back to null by clears.
    */
   public static TradeScreen instance;
   public static void noop3() {
   }

   public static void cinitclone() {
      Loader.add(121);
      noop3();
   }
   public static void clears() {
      instance = null;
   }
}
